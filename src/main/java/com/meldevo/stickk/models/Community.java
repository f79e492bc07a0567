/*
 * Adds one field to CommunityDetails, read from the capitalized key ThumbnailImageUrl, so the
 * key's case must match the reply.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A community of the community index: the CommunityDetails keys plus a thumbnail.
 */
public class Community extends CommunityDetails {
    @SerializedName("ThumbnailImageUrl")
    @Expose
    private String thumbnailImageUrl;

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }
}

/*
 * Read-only Gson model of an id, a title, a description and an image link, each set only when
 * parsed, with keys equal to the field names and null when absent.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * A commitment a community offers to make.
 */
public class CommunityContract {
    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

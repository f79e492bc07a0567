/*
 * Wraps a response into a status string and a CommunityInfo payload, which Gson reads from the
 * keys "status" and "data"; getCommunityInfo returns the "data" object.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunityType {
    @SerializedName("data")
    @Expose
    private CommunityInfo data;
    @SerializedName("status")
    @Expose
    private String status;

    public CommunityInfo getCommunityInfo() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setCommunityInfo(CommunityInfo communityInfo) {
        this.data = communityInfo;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

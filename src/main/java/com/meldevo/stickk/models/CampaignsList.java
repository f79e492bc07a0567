/*
 * Read-only envelope: Gson turns the JSON data array into a list of campaigns and keeps status
 * beside it; a missing data key leaves the list null.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of the campaign list reply (also the reply to activating a campaign code).
 */
public class CampaignsList {
    @Expose
    @SerializedName("data")
    private List<CampaignCommitments> data;
    @Expose
    private String status;

    public List<CampaignCommitments> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}

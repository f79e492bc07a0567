/*
 * Gson fills every field from the reply, with keys equal to the field names. Setters exist for
 * everything except id, so an instance built in code keeps id 0 and holds only what is set on it.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Gson model of a campaign and the goals it offers. modified is a time in milliseconds, as text.
 */
public class CampaignCommitments {
    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    private String imageUrl;
    /**
     * Kept as text, so it must be parsed, for example with Long.parseLong, before it is compared
     * as a time.
     */
    @Expose
    private String modified;
    @Expose
    private List<CampaignCommitmentItem> campaignCommitments;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getModified() {
        return modified;
    }

    public List<CampaignCommitmentItem> getCampaignCommitments() {
        return campaignCommitments;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setCampaignCommitments(List<CampaignCommitmentItem> campaignCommitments) {
        this.campaignCommitments = campaignCommitments;
    }
}

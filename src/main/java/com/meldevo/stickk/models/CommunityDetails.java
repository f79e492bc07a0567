/*
 * Models one community's profile as Gson reads it from JSON: quote and blurb texts, code, ID,
 * name, header image URL, modification stamp and two counts. Each @SerializedName fixes the JSON
 * key, so a Java field can be renamed freely while its key cannot. Every value, the counts
 * included, is kept as a string.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunityDetails {
    @SerializedName("blurbQuoteBy")
    @Expose
    private String blurbQuoteBy;
    /**
     * The JSON keys carry underscores ("blurbText_1", "blurbText_2") that the field names drop;
     * the annotation bridges the two.
     */
    @SerializedName("blurbText_1")
    @Expose
    private String blurbText1;
    @SerializedName("blurbText_2")
    @Expose
    private String blurbText2;
    @SerializedName("blurbTitle")
    @Expose
    private String blurbTitle;
    /**
     * Keys from here on start with a capital letter, and Gson matches keys case-sensitively, so
     * "communityCode" in the JSON would leave this field null.
     */
    @SerializedName("CommunityCode")
    @Expose
    private String communityCode;
    @SerializedName("CommunityID")
    @Expose
    private String communityID;
    @SerializedName("CommunityName")
    @Expose
    private String communityName;
    @SerializedName("HeaderImageUrl")
    @Expose
    private String HeaderImageUrl;
    @SerializedName("Modified")
    @Expose
    private String Modified;
    /**
     * Both counts arrive as strings; turning them into numbers, and handling null or non-numeric
     * text, is left to the caller.
     */
    @SerializedName("SuccessfulContractPeriodCount")
    @Expose
    private String SuccessfulContractPeriodCount;
    @SerializedName("UserCount")
    @Expose
    private String UserCount;

    public String getBlurbQuoteBy() {
        return blurbQuoteBy;
    }

    public String getBlurbText1() {
        return blurbText1;
    }

    public String getBlurbText2() {
        return blurbText2;
    }

    public String getBlurbTitle() {
        return blurbTitle;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public String getCommunityID() {
        return communityID;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getHeaderImageUrl() {
        return HeaderImageUrl;
    }

    public String getModified() {
        return Modified;
    }

    public String getSuccessfulContractPeriodCount() {
        return SuccessfulContractPeriodCount;
    }

    public String getUserCount() {
        return UserCount;
    }

    public void setBlurbQuoteBy(String blurbQuoteBy) {
        this.blurbQuoteBy = blurbQuoteBy;
    }

    public void setBlurbText1(String blurbText1) {
        this.blurbText1 = blurbText1;
    }

    public void setBlurbText2(String blurbText2) {
        this.blurbText2 = blurbText2;
    }

    public void setBlurbTitle(String blurbTitle) {
        this.blurbTitle = blurbTitle;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    public void setCommunityID(String communityID) {
        this.communityID = communityID;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    /**
     * Fields named with a leading capital differ from their lowercase parameters, so the bare
     * assignment here reaches the field without this.
     */
    public void setHeaderImageUrl(String headerImageUrl) {
        HeaderImageUrl = headerImageUrl;
    }

    public void setModified(String modified) {
        Modified = modified;
    }

    public void setSuccessfulContractPeriodCount(String successfulContractPeriodCount) {
        SuccessfulContractPeriodCount = successfulContractPeriodCount;
    }

    public void setUserCount(String userCount) {
        UserCount = userCount;
    }
}

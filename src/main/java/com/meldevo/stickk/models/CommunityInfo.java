/*
 * Models the payload describing a community: its CommunityDetails, a contract-creation URL, user
 * and successful-period counts as strings, and three lists of commitments, journal entries and
 * contracts. Gson fills each field from the key named in its @SerializedName. The getters and
 * setters only read or replace the stored references.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommunityInfo {
    /**
     * Stored under the JSON key "community" but read and written through getCommunityDetails and
     * setCommunityDetails.
     */
    @SerializedName("community")
    @Expose
    private CommunityDetails community;
    @SerializedName("contractCreationUrl")
    @Expose
    private String contractCreationUrl;
    /**
     * The lowercase key "successfulContractPeriodCount" is separate from CommunityDetails'
     * capitalized "SuccessfulContractPeriodCount"; the two values are parsed and stored apart.
     */
    @SerializedName("successfulContractPeriodCount")
    @Expose
    private String successfulContractPeriodCount;
    @SerializedName("userCount")
    @Expose
    private String userCount;
    /**
     * The lists default to null and stay null when their keys are absent, so callers must check
     * for null before iterating.
     */
    @SerializedName("whosStickkingCommitments")
    @Expose
    private ArrayList<WhoStickkingCommitments> whosStickkingCommitments = null;
    @SerializedName("communityJournal")
    @Expose
    private ArrayList<CommunityJournal> communityJournal = null;
    @SerializedName("communityContracts")
    @Expose
    private ArrayList<CommunityContract> communityContracts = null;

    public ArrayList<CommunityContract> getCommunityContracts() {
        return communityContracts;
    }

    public CommunityDetails getCommunityDetails() {
        return community;
    }

    public ArrayList<CommunityJournal> getCommunityJournal() {
        return communityJournal;
    }

    public String getContractCreationUrl() {
        return contractCreationUrl;
    }

    public String getSuccessfulContractPeriodCount() {
        return successfulContractPeriodCount;
    }

    public String getUserCount() {
        return userCount;
    }

    public ArrayList<WhoStickkingCommitments> getWhosStickkingCommitments() {
        return whosStickkingCommitments;
    }

    public void setCommunityContracts(ArrayList<CommunityContract> communityContracts) {
        this.communityContracts = communityContracts;
    }

    public void setCommunityDetails(CommunityDetails communityDetails) {
        this.community = communityDetails;
    }

    public void setCommunityJournal(ArrayList<CommunityJournal> communityJournal) {
        this.communityJournal = communityJournal;
    }

    public void setContractCreationUrl(String contractCreationUrl) {
        this.contractCreationUrl = contractCreationUrl;
    }

    public void setSuccessfulContractPeriodCount(String successfulContractPeriodCount) {
        this.successfulContractPeriodCount = successfulContractPeriodCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public void setWhosStickkingCommitments(ArrayList<WhoStickkingCommitments> whosStickkingCommitments) {
        this.whosStickkingCommitments = whosStickkingCommitments;
    }
}

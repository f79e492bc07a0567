/*
 * Describes the setup data for creating a commitment as Gson reads it. That covers ids, a minimum
 * date, referee rules, allowed referees, nested contract-engine data, and one-shot and weekly date
 * limits. Only getters exist, so values come solely from deserialization. toString joins
 * everything for logging and calls the nested types' own toString methods.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CreateCommitmentGoalDetail {
    @SerializedName("minDate")
    @Expose
    private String minDate;
    @SerializedName("typeID")
    @Expose
    private String typeID;
    @SerializedName("refereeRequirements")
    @Expose
    private String refereeRequirements;
    @SerializedName("cid")
    @Expose
    private String cid;
    @SerializedName("customContractID")
    @Expose
    private String customContractID;


    /**
     * Initialised to null, not an empty list, so getAllowedReferees returns null when the reply
     * lacks the key and callers must check for it.
     */
    @SerializedName("allowedReferees")
    @Expose
    private ArrayList<AllowedReferee> allowedReferees = null;

    @SerializedName("contractEngineData")
    @Expose
    private CreateCommitmentGoalDetailContractEngineData contractEngineData;

    @Expose
    private CreateCommitmentOneShotDate oneShot;

    @Expose
    private CreateCommitmentWeeklyDate weekly;

    public String getRefereeRequirements() {
        return refereeRequirements;
    }

    public ArrayList<AllowedReferee> getAllowedReferees() {
        return allowedReferees;
    }

    public String getCid() {
        return cid;
    }

    public String getCustomContractID() {
        return customContractID;
    }

    public String getMinDate() {
        return minDate;
    }

    public CreateCommitmentGoalDetailContractEngineData getContractEngineData() {
        return contractEngineData;
    }

    public String getTypeID() {
        return typeID;
    }

    public CreateCommitmentOneShotDate getOneShot() { return oneShot; }

    public CreateCommitmentWeeklyDate getWeekly() { return weekly; }

    /**
     * Declared after the getters, but Gson maps it like the other fields, because field position
     * in the class does not matter.
     */
    @Expose
    private String campaignID;
    public String getCampaignID() { return campaignID; }

    @Override
    public String toString() {

        StringBuilder result = new StringBuilder();
        result.append("> campaignID=");
        result.append(campaignID);

        result.append(", customContractID=");
        result.append(customContractID);

        result.append(", cid=");
        result.append(cid);

        result.append(", minDate=");
        result.append(minDate);

        result.append(", refereeRequirements=");
        result.append(refereeRequirements);

        result.append(", typeID=");
        result.append(typeID);

        result.append(", allowedReferees.size=");
        // The ternary mixes null with an int, so its value is an Integer or null. append prints
        // "null" for a missing list and, for three referees, "allowedReferees.size=3".
        result.append(allowedReferees == null ? null : allowedReferees.size());

        result.append(", contractEngineData=");
        result.append(contractEngineData == null ? null : contractEngineData.toString());

        result.append(", oneShotDate=");
        result.append(oneShot == null ? null : oneShot.toString());

        result.append(", CreateCommitmentWeeklyDate=");
        result.append(weekly == null ? null : weekly.toString());

        return result.toString();
    }
}

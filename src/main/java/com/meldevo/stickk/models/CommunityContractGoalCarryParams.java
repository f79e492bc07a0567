package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommunityContractGoalCarryParams {
    // This field carries communities list to next screen
    @Expose
    @SerializedName("matchedCommunities")
    private ArrayList<Integer> matchedCommunities;
    // This field carries custom goal description to next screen
    @Expose
    @SerializedName("cCustomGoal")
    private String cCustomGoal = "";
    // This field carries custom goal title to next screen
    @Expose
    @SerializedName("cCustomGoalTitle")
    private String cCustomGoalTitle = "";

    /**
     * Null until set; no empty list is created here.
     */
    public ArrayList<Integer> getMatchedCommunities() {
        return matchedCommunities;
    }

    public String getcCustomGoal() {
        return cCustomGoal;
    }

    public String getcCustomGoalTitle() {
        return cCustomGoalTitle;
    }

    public void setMatchedCommunities(ArrayList<Integer> matchedCommunities) {
        this.matchedCommunities = matchedCommunities;
    }

    public void setcCustomGoal(String cCustomGoal) {
        this.cCustomGoal = cCustomGoal;
    }

    public void setcCustomGoalTitle(String cCustomGoalTitle) {
        this.cCustomGoalTitle = cCustomGoalTitle;
    }
}

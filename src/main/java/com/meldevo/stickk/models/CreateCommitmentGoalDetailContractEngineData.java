/*
 * Holds the contract-engine part of a goal detail: a title, allowed duration strings, the
 * commitment description and the goal template. Gson fills these through @SerializedName keys.
 * Fields are package-private with getters only. toString reports the list by size and delegates to
 * the two nested types.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateCommitmentGoalDetailContractEngineData {

    @SerializedName("title")
    @Expose
    String title;
    @SerializedName("allowedDurations")
    @Expose
    List<String> allowedDurations;
    @SerializedName("iCommitTo")
    @Expose
    CreateCommitmentGoalDetailContractEngineDataDescription iCommitTo;
    @SerializedName("goal")
    @Expose
    CreateCommitmentGoalDetailContractEngineDataGoal goal;

    public List<String> getAllowedDurations() {
        return allowedDurations;
    }

    public CreateCommitmentGoalDetailContractEngineDataGoal getGoal() {
        return goal;
    }

    public CreateCommitmentGoalDetailContractEngineDataDescription getICommitTo() {
        return iCommitTo;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append("title=");
        result.append(title);

        result.append(", allowedDurations size=");
        // Only the count is printed. Durations ["1","4","8"] give "allowedDurations size=3", and
        // an absent key gives "null".
        result.append(allowedDurations == null ? null : allowedDurations.size());

        result.append(", iCommitTo=");
        result.append(iCommitTo == null ? null : iCommitTo.toString());

        result.append(", goal=");
        result.append(goal == null ? null : goal.toString());

        return result.toString();
    }
}

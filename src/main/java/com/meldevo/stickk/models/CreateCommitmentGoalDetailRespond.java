/*
 * Wraps a goal-detail reply: Gson puts the "data" payload into a CreateCommitmentGoalDetail and
 * keeps the status string, and both are read through getters.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCommitmentGoalDetailRespond {

    @Expose
    @SerializedName("data")
    private CreateCommitmentGoalDetail data;
    @Expose
    private String status;

    public CreateCommitmentGoalDetail getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

}

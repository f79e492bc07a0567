/*
 * Wraps a share-info reply: Gson places the "data" object into a CreateCommitmentShareInfoDetail
 * and the status into a string. The setters let callers build or replace either part.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCommitmentShareInfo {

    @Expose
    @SerializedName("data")
    private CreateCommitmentShareInfoDetail data;
    @Expose
    private String status;

    public CreateCommitmentShareInfoDetail getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(CreateCommitmentShareInfoDetail data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Wraps a JSON response holding a CommunityContractGoal under the key data, next to a status
 * string. Both fields are null until the JSON or a setter provides them.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataCommunityContractGoal {

    @SerializedName("data")
    @Expose
    private CommunityContractGoal data;
    @SerializedName("status")
    @Expose
    private String status;

    public CommunityContractGoal getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(CommunityContractGoal data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

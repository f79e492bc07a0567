/*
 * Holds a status string and a list of DataUpdatePnsToken entries that Gson reads from the "status"
 * and "data" keys of a response.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpdatePnsToken {
    @SerializedName("status")
    @Expose
    private String status;

    public List<DataUpdatePnsToken> getData() {
        return data;
    }

    @SerializedName("data")
    @Expose
    private ArrayList<DataUpdatePnsToken> data = null;

    public String getStatus() {
        return status;
    }

    public void setData(ArrayList<DataUpdatePnsToken> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

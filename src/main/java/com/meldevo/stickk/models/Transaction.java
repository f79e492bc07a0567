/*
 * Wraps a JSON object's "data" member, held as a DataTransaction, together with its "status"
 * string; Gson reads both from those keys.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transaction {
    @Expose
    @SerializedName("data")
    private DataTransaction data;
    @Expose
    @SerializedName("status")
    private String status;

    public DataTransaction getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataTransaction data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

/*
 * Envelope holding a status string and a DataCreditCard payload read from the JSON key data.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseAddPayment {
    /**
     * The key is fixed as data; when it is absent, getData returns null, so callers should check
     * before use.
     */
    @Expose
    @SerializedName("data")
    private DataCreditCard data;
    @Expose
    private String status;

    public DataCreditCard getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(DataCreditCard data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

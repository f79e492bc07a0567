/*
 * Envelope pairing a status string with a DataPaymentOptions payload mapped from the JSON key
 * data.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponsePaymentOptions {
    /**
     * The annotation pins the key to data regardless of the field name; a reply without it leaves
     * the field null.
     */
    @Expose
    @SerializedName("data")
    private DataPaymentOptions data;
    @Expose
    private String status;

    public DataPaymentOptions getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(DataPaymentOptions data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

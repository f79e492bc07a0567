/*
 * Envelope pairing a status string with a DataCreditCardError payload mapped from the JSON key
 * data.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseErrorAddPayment {
    /**
     * The annotation keeps the key data stable; a reply without it leaves the field null for
     * getData to return.
     */
    @Expose
    @SerializedName("data")
    private DataCreditCardError data;
    @Expose
    private String status;

    public DataCreditCardError getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(DataCreditCardError data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Envelope pairing a status string with a DataAcceptAlertInvitation payload read from the JSON key
 * data.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseAcceptAlertInvitation {
    /**
     * The explicit name pins the key to data even if the field is renamed; if the key is missing,
     * data stays null.
     */
    @Expose
    @SerializedName("data")
    private DataAcceptAlertInvitation data;
    @Expose
    private String status;

    public DataAcceptAlertInvitation getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(DataAcceptAlertInvitation data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

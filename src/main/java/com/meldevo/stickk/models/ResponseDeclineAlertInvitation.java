/*
 * Envelope pairing a status string with a DataDeclineAlertInvitation payload mapped from the JSON
 * key data.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseDeclineAlertInvitation {
    /**
     * The annotation fixes the key as data independent of the field name; an absent key leaves the
     * field null.
     */
    @Expose
    @SerializedName("data")
    private DataDeclineAlertInvitation data;
    @Expose
    private String status;

    public DataDeclineAlertInvitation getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(DataDeclineAlertInvitation data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

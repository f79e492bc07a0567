/*
 * Envelope pairing a status string with a DataDeleteAlertUserNotification payload read from the
 * JSON key data.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseDeleteAlertUserNotification {
    /**
     * The explicit name keeps the key data under renaming; a reply without that key leaves this
     * field null.
     */
    @Expose
    @SerializedName("data")
    private DataDeleteAlertUserNotification data;
    @Expose
    private String status;

    public DataDeleteAlertUserNotification getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(DataDeleteAlertUserNotification data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

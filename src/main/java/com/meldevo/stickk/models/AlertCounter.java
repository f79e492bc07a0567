/*
 * Read-only Gson model: data holds the counts and status the outcome, both set only by
 * deserialization since there are no setters.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the message count reply.
 */
public class AlertCounter {
    @Expose
    @SerializedName("data")
    private DataAlertCounter data;
    @Expose
    private String status;

    public DataAlertCounter getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}

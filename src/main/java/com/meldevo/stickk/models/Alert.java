/*
 * Read-only Gson model: Expose takes effect only when the parser excludes unexposed fields, and
 * both fields are set only during parsing and stay null if their keys are missing.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the alert messages reply: friend requests, invitations, notifications and
 * suggestions under data.
 */
public class Alert {
    @Expose
    @SerializedName("data")
    private DataAlert data;
    @Expose
    private String status;

    public DataAlert getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}

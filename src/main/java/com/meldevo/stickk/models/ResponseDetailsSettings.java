/*
 * Envelope pairing a status string with a payload of type DataPrivacySettings, read from the JSON
 * key data.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseDetailsSettings {
    /**
     * The key is pinned to data; when it is absent, getData returns null, so check it before
     * reading settings.
     */
    @Expose
    @SerializedName("data")
    private DataPrivacySettings data;
    @Expose
    private String status;

    public DataPrivacySettings getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(DataPrivacySettings data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Envelope holding a status string and a DataAccountInfo payload mapped from the JSON key data.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseAccountInfo {
    /**
     * The key stays data even if the field is renamed; if it is absent, getData returns null.
     */
    @Expose
    @SerializedName("data")
    private DataAccountInfo data;
    @Expose
    private String status;

    public DataAccountInfo getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(DataAccountInfo data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

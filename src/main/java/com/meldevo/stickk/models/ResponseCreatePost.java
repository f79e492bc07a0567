/*
 * Envelope holding a status string and a DataCreatePost payload read from the JSON key data.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseCreatePost {
    /**
     * The key is pinned to data; if the reply omits it, getData returns null.
     */
    @Expose
    @SerializedName("data")
    private DataCreatePost data;
    @Expose
    private String status;

    public DataCreatePost getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(DataCreatePost data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

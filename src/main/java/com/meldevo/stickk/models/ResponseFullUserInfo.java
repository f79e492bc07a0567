/*
 * Envelope holding a status string and a DataFullUserInfo payload read from the JSON key data.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseFullUserInfo {
    /**
     * The key is fixed as data; if it is missing, getData returns null.
     */
    @Expose
    @SerializedName("data")
    private DataFullUserInfo data;
    @Expose
    private String status;

    public DataFullUserInfo getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(DataFullUserInfo data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

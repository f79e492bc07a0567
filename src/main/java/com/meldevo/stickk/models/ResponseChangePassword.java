/*
 * Envelope pairing a status string with a DataChangePassword payload mapped from the JSON key
 * data.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseChangePassword {
    /**
     * The annotation keeps the key data stable under renaming; a reply with no data leaves the
     * field null.
     */
    @Expose
    @SerializedName("data")
    private DataChangePassword data;
    @Expose
    private String status;

    public DataChangePassword getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(DataChangePassword data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

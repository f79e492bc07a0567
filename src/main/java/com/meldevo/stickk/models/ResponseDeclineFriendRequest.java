/*
 * Envelope pairing a status string with a DataDeclineFriendRequest payload mapped from the JSON
 * key data.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseDeclineFriendRequest {
    /**
     * The key stays data even if the field is renamed; a reply lacking it leaves data null.
     */
    @Expose
    @SerializedName("data")
    private DataDeclineFriendRequest data;
    @Expose
    private String status;

    public DataDeclineFriendRequest getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(DataDeclineFriendRequest data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

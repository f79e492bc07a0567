/*
 * Envelope pairing a status string with a DataAcceptFriendRequest payload taken from the JSON key
 * data.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseAcceptFriendRequest {
    /**
     * The annotation fixes the key as data regardless of the field name; a reply without it leaves
     * data null.
     */
    @Expose
    @SerializedName("data")
    private DataAcceptFriendRequest data;
    @Expose
    private String status;

    public DataAcceptFriendRequest getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(DataAcceptFriendRequest data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

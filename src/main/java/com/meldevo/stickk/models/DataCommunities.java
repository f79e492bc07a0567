/*
 * Wraps a response that carries a Communities object under the key data, next to a status string.
 * getCommunities and setCommunities read and write the data field.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataCommunities {

    @SerializedName("data")
    @Expose
    private Communities data;
    @SerializedName("status")
    @Expose
    private String status;

    public Communities getCommunities() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setCommunities(Communities data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

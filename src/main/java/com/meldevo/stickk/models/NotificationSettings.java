/*
 * Wraps a Gson-decoded response made of a status string and a list of DataNotificationSettings
 * entries under the data key.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationSettings {

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Stays null, not empty, when the response has no data key, so callers must null-check before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<DataNotificationSettings> data = null;


    public ArrayList<DataNotificationSettings> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }


    public void setData(ArrayList<DataNotificationSettings> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

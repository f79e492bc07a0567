/*
 * Wraps a Gson-decoded response holding a status string and a DataPreferences object under data.
 * Either is null when its key is missing.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreferencesSettings {

    @SerializedName("data")
    @Expose
    private DataPreferences data;
    @SerializedName("status")
    @Expose
    private String status;

    public DataPreferences getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataPreferences data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

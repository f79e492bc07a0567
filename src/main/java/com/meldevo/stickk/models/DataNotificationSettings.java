/*
 * Holds one notification category: its name and the list of Settings under it. Gson reads them
 * from the keys categoryName and settings.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataNotificationSettings {
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("settings")
    @Expose
    private ArrayList<Settings> settings = null;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<Settings> getSettings() {
        return settings;
    }

    public void setSettings(ArrayList<Settings> settings) {
        this.settings = settings;
    }
}

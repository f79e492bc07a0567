/*
 * Pairs a category name with its Settings object, both bound by Gson to the categoryName and
 * settings keys. The accessors just read and assign.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationStickk {

    @SerializedName("categoryName")
    @Expose
    private String categoryName;

    /**
     * Null when the key is absent, so reading through getSettings needs a null check.
     */
    @SerializedName("settings")
    @Expose
    private Settings settings;


    public String getCategoryName() {
        return categoryName;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

}

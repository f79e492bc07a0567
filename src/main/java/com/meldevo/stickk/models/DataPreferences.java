/*
 * Pairs a message string with a UserPrefs object, both filled by Gson from keys of the same names.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class DataPreferences {

    @Expose
    private String message;
    @Expose
    private UserPrefs userPrefs;

    public String getMessage() {
        return message;
    }

    public UserPrefs getUserPrefs() {
        return userPrefs;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserPrefs(UserPrefs userPrefs) {
        this.userPrefs = userPrefs;
    }
}

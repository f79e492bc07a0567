/*
 * Mutable holder for eight string values: album, cookie, visible and five weight entries. Each has
 * a plain getter and setter.
 */
package com.meldevo.stickk.models;

public class ResponsePrivacySettings {
    private String album;
    private String cookie;
    /**
     * Weights are kept as strings rather than numbers, so callers must parse them. A blank or
     * non-numeric value is passed through unchanged.
     */
    private String currentWeight;
    private String initialWeight;
    private String showWeight;
    private String targetWeight;
    private String visible;
    private String weeklyWeight;

    public String getAlbum() {
        return this.album;
    }

    public String getCookie() {
        return this.cookie;
    }

    public String getCurrentWeight() {
        return this.currentWeight;
    }

    public String getInitialWeight() {
        return this.initialWeight;
    }

    public String getShowWeight() {
        return this.showWeight;
    }

    public String getTargetWeight() {
        return this.targetWeight;
    }

    public String getVisible() {
        return this.visible;
    }

    public String getWeeklyWeight() {
        return this.weeklyWeight;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setCurrentWeight(String currentWeight) {
        this.currentWeight = currentWeight;
    }

    public void setInitialWeight(String initialWeight) {
        this.initialWeight = initialWeight;
    }

    public void setShowWeight(String showWeight) {
        this.showWeight = showWeight;
    }

    public void setTargetWeight(String targetWeight) {
        this.targetWeight = targetWeight;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public void setWeeklyWeight(String weeklyWeight) {
        this.weeklyWeight = weeklyWeight;
    }
}

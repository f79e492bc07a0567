/*
 * Holds three text messages (general, friend and alert) that Gson maps from a JSON object, using
 * the field names as keys. There is no logic beyond the getters and setters.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class DataAcceptAlertInvitation {

    @Expose
    private String message;
    @Expose
    private String friendMessage;
    @Expose
    private String alertMessage;

    public String getAlertMessage() {
        return alertMessage;
    }

    public String getFriendMessage() {
        return friendMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public void setFriendMessage(String friendMessage) {
        this.friendMessage = friendMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

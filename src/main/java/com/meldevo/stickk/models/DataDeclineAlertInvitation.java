/*
 * Carries a general message and an alert message, which Gson maps from keys of the same names. It
 * matches DataAcceptAlertInvitation without the friend message.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class DataDeclineAlertInvitation {
    @Expose
    private String message;
    @Expose
    private String alertMessage;

    public String getAlertMessage() {
        return alertMessage;
    }
    public String getMessage() {
        return message;
    }
    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }
    public void setMessage(String message) {
        this.message = message;
    }
}

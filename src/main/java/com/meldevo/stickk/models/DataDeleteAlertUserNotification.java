/*
 * Only the message key is read; it stays null when absent.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * Reply data of deleting a notification.
 */
public class DataDeleteAlertUserNotification {
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}

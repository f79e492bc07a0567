/*
 * Holds a card-assignment reply as read by Gson; each field stays null when its key is missing
 * from the JSON.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * Reply of assigning a card to a commitment: success is "success" when it worked, message is
 * shown either way. The card delete and profile picture replies have the same shape.
 */
public class ResponseChangeCardPayment {
    @Expose
    private String success;
    @Expose
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}

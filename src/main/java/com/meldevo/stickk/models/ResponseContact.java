/*
 * Holds the contact form reply as read by Gson; success is a primitive, so a missing key reads as
 * false.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * Reply of the contact form; unlike the other {success, message} replies, success is a boolean.
 */
public class ResponseContact {
    @Expose
    private boolean success;
    @Expose
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Read-only Gson model; value is text, so compare it with "1" rather than parsing it as a number.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * The e-mail switch of a notification setting: id is the preference id to send when it changes,
 * value is "1" when enabled and "0" when not.
 */
public class Email {
    @Expose
    private String id;
    @Expose
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}

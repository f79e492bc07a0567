/*
 * Gson model pairing an inserted string and a message with a UserAlert read from the JSON key
 * user. Every field starts as null, so absent keys stay null after parsing.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Request {
    @Expose
    private String inserted = null;
    @Expose
    private String message = null;
    /**
     * The explicit name repeats the field name, keeping the key user if the field is renamed.
     */
    @Expose
    @SerializedName("user")
    private UserAlert user = null;

    public String getInserted() {
        return this.inserted;
    }

    public String getMessage() {
        return this.message;
    }

    public UserAlert getUser() {
        return this.user;
    }

    public void setInserted(String inserted) {
        this.inserted = inserted;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUser(UserAlert user) {
        this.user = user;
    }
}

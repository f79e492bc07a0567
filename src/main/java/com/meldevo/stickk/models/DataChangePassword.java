package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * Reply data of a password change: a message on success, the error text under errors on failure.
 */
public class DataChangePassword {
    @Expose
    private String message;
    @Expose
    private String errors;

    public String getMessage() {
        return message;
    }

    public String getErrors() {
        return errors;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }
}

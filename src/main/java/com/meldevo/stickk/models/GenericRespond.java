/*
 * Read-only Gson model of the three status keys, each null when the reply lacks it.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * Status part of the usual reply envelope: status is "success", "fail" or "error"; an error
 * carries a message and a code.
 */
public class GenericRespond {
    @Expose
    private String status;
    @Expose
    private String message;
    @Expose
    private String code;

    @Override
    public String toString() {
        // Example: a reply with status "fail" and no message or code prints "> status=fail,
        // message=null, code=null".
        return "> status=" + status + ", message=" + message + ", code=" + code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }
}

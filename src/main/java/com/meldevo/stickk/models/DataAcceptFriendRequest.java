/*
 * Read-only Gson model of a title and a message; both stay null when the reply lacks them.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * Reply data of accepting a friend request.
 */
public class DataAcceptFriendRequest {
    @Expose
    private String title;
    @Expose
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}

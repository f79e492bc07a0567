/*
 * Holds an id, username and avatar URL that Gson fills by field name; the fields sit after the
 * accessors, which makes no difference to Gson.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class UserAlert {

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * All three fields stay null when their keys are absent.
     */
    @Expose
    private String id;
    @Expose
    private String username;
    @Expose
    private String avatarUrl;
}

/*
 * Holds a supporter's id, username and avatar link, filled either by Gson or by the three-argument
 * constructor.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class Supporter {
    @Expose
    private String id;
    @Expose
    private String username;
    @Expose
    private String avatarUrl;

    public Supporter() {
    }

    /**
     * Parameters run id, avatarUrl, username, which is not the field order; passing the username
     * second swaps it with the avatar link without any error.
     */
    public Supporter(String id, String avatarUrl, String username) {
        this.id = id;
        this.avatarUrl = avatarUrl;
        this.username = username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}

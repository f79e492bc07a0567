/*
 * Holds only a supporter's id and avatar link, each read by Gson from a JSON key spelled like the
 * field.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class Supporters {
    @Expose
    private String id;
    @Expose
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getId() {
        return id;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

}

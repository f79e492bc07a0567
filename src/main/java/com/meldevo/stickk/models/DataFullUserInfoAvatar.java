/*
 * Only the avatarUrl key is read, as text; it is null when absent.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * The avatar part of the user details reply.
 */
public class DataFullUserInfoAvatar {
    @Expose
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }
}

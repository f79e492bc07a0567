/*
 * Holds the poster's id, name and avatar thumbnail URL for a WallPost, read by Gson.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserWallPost {

    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("Username")
    @Expose
    private String username;
    @Expose
    private String avatarThumbnailUrl;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

}

/*
 * Holds one commitment row as read by Gson: the commitment's own id and title next to its owner's
 * id, name and avatar URL; every getter returns the parsed value unchanged.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A commitment shown under "who is committing": its id and title, its owner, and whether the
 * signed-in user watches (stars) it.
 */
public class WhoStickkingCommitments {
    /**
     * The capitalized keys ID, UserID and Username are mapped by SerializedName, while title,
     * avatarUrl and watching are matched by field name.
     */
    @SerializedName("ID")
    @Expose
    private String iD;
    @Expose
    private String title;
    @SerializedName("UserID")
    @Expose
    private String userID;
    @SerializedName("Username")
    @Expose
    private String username;
    @Expose
    private String avatarUrl;
    /**
     * Null when the key is absent.
     */
    @Expose
    private Boolean watching;

    public String getID() {
        return iD;
    }

    public String getTitle() {
        return title;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Returns the boxed value, so a caller must check for null before using it as a plain boolean.
     */
    public Boolean getWatching() {
        return watching;
    }
}

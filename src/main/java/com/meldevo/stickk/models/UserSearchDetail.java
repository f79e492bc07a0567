/*
 * Holds one user search result. It has getters but no setters, so its fields are set only by Gson,
 * which writes private fields through reflection.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class UserSearchDetail {

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getModified() {
        return modified;
    }

    public String getJoined() {
        return joined;
    }

    public PrivacySettings getPrivacySettings() {
        return privacySettings;
    }

    @Expose
    private String id;
    @Expose
    private String username;
    @Expose
    private String name;
    @Expose
    private String avatarUrl;
    @Expose
    private String modified;
    @Expose
    private String joined;

    /**
     * A nested object read from the "privacySettings" key; it stays null if the key is absent.
     */
    @Expose
    private PrivacySettings privacySettings;
}

/*
 * Gson fills the exposed fields from the referee list, while the full constructor builds a referee
 * in code and leaves addField null. Getters cover every field except email and addField.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * Gson model of a referee the user may choose when creating a commitment. It has the identity
 * fields of FriendDetail, but id is public because callers read it directly.
 */
public class AllowedReferee {
    @Expose
    public String id;
    @Expose
    private String username;
    @Expose
    private String name;
    @Expose
    private String email;
    @Expose
    private String avatarUrl;

    /**
     * Public and without Expose: the typed e-mail or name of a referee who is not in the list.
     */
    public String addField;

    /**
     * Kept for Gson, which creates the object and then sets its fields directly.
     */
    public AllowedReferee() {
    }

    public AllowedReferee(String id, String username, String name, String email, String avatarUrl) {
        this.id = id;
        this.username = username;
        this.name = name;
        this.email = email;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String toString() {
        // Debug text of every field, including email and addField, which have no getter; a null
        // field prints as "null".
        return "> id=" + id + ", username=" + username + ", name=" + name
                + ", email=" + email + ", avatarUrl=" + avatarUrl + ", addField=" + addField;
    }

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
}

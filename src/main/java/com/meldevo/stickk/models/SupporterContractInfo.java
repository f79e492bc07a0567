/*
 * Holds a supporter's id and avatar link as Gson maps them, reading the id from the capitalized
 * key "ID" and the link from "avatarUrl".
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupporterContractInfo {
    @Expose
    @SerializedName("ID")
    private String id;
    @Expose
    @SerializedName("avatarUrl")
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

    public void setId(String ID) {
        this.id = ID;
    }

}

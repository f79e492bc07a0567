/*
 * Holds one suggestion notification as Gson maps it from JSON: who it concerns, a type code, a
 * hash, the insert time, a message, a short link, and the goal text with its type. Each field
 * names its JSON key through @SerializedName, spelled the same as the field, and is reached
 * through plain accessors.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuggestNotification {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("user")
    private UserAlert user;
    /**
     * A primitive int, so a missing key leaves 0. Gson still accepts a quoted number such as "3",
     * while non-numeric text fails the parse.
     */
    @Expose
    @SerializedName("typeid")
    private int typeid;
    @Expose
    @SerializedName("hash")
    private String hash;
    @Expose
    @SerializedName("inserted")
    private String inserted;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("shortUrl")
    private String shortUrl;
    /**
     * goal and goalType stay strings, and no check here ties a goalType value to the goal text.
     */
    @Expose
    @SerializedName("goal")
    private String goal;
    @Expose
    @SerializedName("goalType")
    private String goalType;

    public String getGoal() {
        return goal;
    }

    public String getGoalType() {
        return goalType;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getId() {
        return id;
    }

    public String getInserted() {
        return inserted;
    }

    public String getMessage() {
        return message;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public int getTypeid() {
        return typeid;
    }

    public UserAlert getUser() {
        return user;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public void setGoalType(String goalType) {
        this.goalType = goalType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInserted(String inserted) {
        this.inserted = inserted;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public void setUser(UserAlert user) {
        this.user = user;
    }

}

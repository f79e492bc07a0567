/*
 * Holds the result of a push token update as Gson maps it. It carries a status, the user ID, the
 * token, and four fields describing a category: key, ID, name and description. Every field is a
 * String, including UserID and pnsCategoryID, so callers compare them as text.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataUpdatePnsToken {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The JSON key is UserID with capitals, while every other key here starts lowercase.
     */
    @SerializedName("UserID")
    @Expose
    private String userID;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * The four pns fields describe one category from the response. Each stays null when its key is
     * absent.
     */
    @SerializedName("pnsCatKey")
    @Expose
    private String pnsCatKey;
    @SerializedName("pnsCategoryID")
    @Expose
    private String pnsCategoryID;
    @SerializedName("pnsCategoryDesc")
    @Expose
    private String pnsCategoryDesc;
    @SerializedName("pnsCategoryName")
    @Expose
    private String pnsCategoryName;

    public String getPnsCatKey() {
        return pnsCatKey;
    }

    public String getPnsCategoryDesc() {
        return pnsCategoryDesc;
    }

    public String getPnsCategoryID() {
        return pnsCategoryID;
    }

    public String getPnsCategoryName() {
        return pnsCategoryName;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUserID() {
        return userID;
    }

    public void setPnsCatKey(String pnsCatKey) {
        this.pnsCatKey = pnsCatKey;
    }

    public void setPnsCategoryDesc(String pnsCategoryDesc) {
        this.pnsCategoryDesc = pnsCategoryDesc;
    }

    public void setPnsCategoryID(String pnsCategoryID) {
        this.pnsCategoryID = pnsCategoryID;
    }

    public void setPnsCategoryName(String pnsCategoryName) {
        this.pnsCategoryName = pnsCategoryName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

/*
 * Models one community journal entry as Gson reads it from JSON: poster avatar URL, contract ID,
 * message, posted stamp, user ID and username, all kept as strings.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunityJournal {

    /**
     * Only "avatarUrl" starts lowercase; the other keys are capitalized, and Gson matches keys
     * case-sensitively, so each annotation must mirror the JSON exactly.
     */
    @SerializedName("avatarUrl")
    @Expose
    private String avatarUrl;
    @SerializedName("ContractID")
    @Expose
    private String contractID;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * The posted stamp is stored as raw text with no date parsing.
     */
    @SerializedName("Posted")
    @Expose
    private String posted;
    @SerializedName("UserID")
    @Expose
    private String userID;
    @SerializedName("Username")
    @Expose
    private String username;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getContractID() {
        return contractID;
    }

    public String getMessage() {
        return message;
    }

    public String getPosted() {
        return posted;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPosted(String posted) {
        this.posted = posted;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

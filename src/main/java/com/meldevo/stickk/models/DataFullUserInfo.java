/*
 * Combines three parts of a user's data, read from the JSON keys userDetails, profile and avatar.
 * They become DataPrivacySettings, AccountInfo and DataFullUserInfoAvatar objects.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataFullUserInfo {

    @SerializedName("userDetails")
    private DataPrivacySettings userDetails;

    @SerializedName("profile")
    @Expose
    private AccountInfo userInfo;

    @SerializedName("avatar")
    private DataFullUserInfoAvatar avatarInfo;


    public DataPrivacySettings getUserDetails() {
        return userDetails;
    }

    public AccountInfo getUserInfo() {
        return userInfo;
    }

    public DataFullUserInfoAvatar getAvatarInfo() {
        return avatarInfo;
    }

    public void setUserDetails(DataPrivacySettings userDetails) {
        this.userDetails = userDetails;
    }


    public void setUserInfo(AccountInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setAvatarInfo(DataFullUserInfoAvatar avatarInfo){
        this.avatarInfo = avatarInfo;
    }


}

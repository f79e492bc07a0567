/*
 * Pairs an AccountInfo under the key userInfo with an AccountInfoError under the key errors. One
 * JSON body can carry the user data, the errors, or both.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataAccountInfo {
    @SerializedName("userInfo")
    @Expose
    private AccountInfo userInfo;
    @SerializedName("errors")
    @Expose
    private AccountInfoError errors;

    /**
     * These accessors read and write the errors field under other names. Gson maps the field
     * itself, so the accessor names do not affect parsing.
     */
    public AccountInfoError getErrosInfo() {
        return errors;
    }

    public AccountInfo getUserInfo() {
        return userInfo;
    }

    public void setErrosInfo(AccountInfoError errors) {
        this.errors = errors;
    }
    public void setUserInfo(AccountInfo userInfo) {
        this.userInfo = userInfo;
    }
}

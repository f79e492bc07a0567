/*
 * Holds one user's account record as Gson maps it from and to JSON, with a getter and a setter for
 * each field and no other logic. Fields tagged @SerializedName read and write the capitalized key
 * given there. The untagged fields use their own field name under Gson's default naming. Nothing
 * is validated or converted, so values arrive exactly as the JSON carried them, and object fields
 * stay null when their key is absent.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StakeUserInfo {

    /**
     * The JSON key "ID" fills this field; getID and setID reach it, and the lower-case field name
     * is only the Java side of that mapping.
     */
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("Username")
    @Expose
    private String username;
    @SerializedName("EMail")
    @Expose
    private String eMail;
    @SerializedName("Password")
    @Expose
    private String password;
    @Expose
    private String detectedTimezone;
    @Expose
    private String detectedTimeOffset;
    /**
     * Typed Object because the JSON type is left open: Gson fills it with a String, Double,
     * Boolean, a map or list for nested JSON, or null, and callers must check the runtime type
     * before casting. The same holds for userConfirmedOffsetOn, chooseYouID and portalGroupID.
     */
    @Expose
    private Object userConfirmedOffset;
    @Expose
    private Object userConfirmedOffsetOn;
    @SerializedName("ChooseYouID")
    @Expose
    private Object chooseYouID;
    @SerializedName("FName")
    @Expose
    private String fName;
    @SerializedName("LName")
    @Expose
    private String lName;

    /**
     * Kept as the raw JSON string with no date parsing here, so callers that compare join times
     * must parse it themselves.
     */
    @SerializedName("Joined")
    @Expose
    private String joined;
    @SerializedName("GroupID")
    @Expose
    private String groupID;

    /**
     * Matched by its own name "avatarUrl", as facebookID is below.
     */
    @Expose
    private String avatarUrl;
    @SerializedName("ValidKey")
    @Expose
    private String validKey;
    /**
     * "TimeOffset" is a separate key from detectedTimeOffset above; both are plain strings and
     * nothing here reconciles them.
     */
    @SerializedName("TimeOffset")
    @Expose
    private String timeOffset;
    @SerializedName("CountryCode")
    @Expose
    private String countryCode;
    @SerializedName("GeoCity")
    @Expose
    private String geoCity;
    @SerializedName("PortalGroupID")
    @Expose
    private Object portalGroupID;


    @SerializedName("TwitterID")
    @Expose
    private String twitterID;
    @Expose
    private String facebookID;

    /**
     * A primitive int, so an absent or null "owner" key leaves it at 0, and a real 0 cannot be
     * told apart from a missing value. Uinf and SupporterRequest hold the same field as a nullable
     * Integer instead.
     */
    @Expose
     private int owner;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Object getChooseYouID() {
        return chooseYouID;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDetectedTimeOffset() {
        return detectedTimeOffset;
    }

    public String getDetectedTimezone() {
        return detectedTimezone;
    }

    public String getEMail() {
        return eMail;
    }

    public String getFName() {
        return fName;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public String getGeoCity() {
        return geoCity;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getID() {
        return iD;
    }

    public String getJoined() {
        return joined;
    }

    public String getLName() {
        return lName;
    }

    public int getOwner() {
        return owner;
    }

    public String getPassword() {
        return password;
    }

    public Object getPortalGroupID() {
        return portalGroupID;
    }

    public String getTimeOffset() {
        return timeOffset;
    }

    public String getTwitterID() {
        return twitterID;
    }

    public Object getUserConfirmedOffset() {
        return userConfirmedOffset;
    }

    public Object getUserConfirmedOffsetOn() {
        return userConfirmedOffsetOn;
    }

    public String getUsername() {
        return username;
    }

    public String getValidKey() {
        return validKey;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setChooseYouID(Object chooseYouID) {
        this.chooseYouID = chooseYouID;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDetectedTimeOffset(String detectedTimeOffset) {
        this.detectedTimeOffset = detectedTimeOffset;
    }

    public void setDetectedTimezone(String detectedTimezone) {
        this.detectedTimezone = detectedTimezone;
    }

    public void setEMail(String eMail) {
        this.eMail = eMail;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
    }

    public void setGeoCity(String geoCity) {
        this.geoCity = geoCity;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public void setJoined(String joined) {
        this.joined = joined;
    }

    public void setLName(String lName) {
        this.lName = lName;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPortalGroupID(Object portalGroupID) {
        this.portalGroupID = portalGroupID;
    }

    public void setTimeOffset(String timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setTwitterID(String twitterID) {
        this.twitterID = twitterID;
    }

    public void setUserConfirmedOffset(Object userConfirmedOffset) {
        this.userConfirmedOffset = userConfirmedOffset;
    }

    public void setUserConfirmedOffsetOn(Object userConfirmedOffsetOn) {
        this.userConfirmedOffsetOn = userConfirmedOffsetOn;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setValidKey(String validKey) {
        this.validKey = validKey;
    }

}

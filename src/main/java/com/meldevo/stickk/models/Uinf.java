/*
 * Holds a user-account record as Gson maps it from and to JSON, with one getter and one setter per
 * field and no other logic. Most keys are capitalized through @SerializedName, such as "ID",
 * "EMail" and "FName". facebookID, detectedTimeOffset, detectedTimezone, owner,
 * userConfirmedOffset and userConfirmedOffsetOn use their own names instead. The fields match
 * StakeUserInfo, except that avatarUrl is absent and owner is a nullable Integer.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Uinf {
    /**
     * The JSON key "ID" fills iD, and getID returns it.
     */
    @Expose
    @SerializedName("ID")
    private String iD;
    @Expose
    private String facebookID;
    @Expose
    @SerializedName("GroupID")
    private String groupID;
    @Expose
    @SerializedName("EMail")
    private String eMail;
    @Expose
    @SerializedName("FName")
    private String fName;
    @Expose
    @SerializedName("ValidKey")
    private String validKey;
    @Expose
    @SerializedName("Username")
    private String username;
    @Expose
    @SerializedName("LName")
    private String lName;
    @Expose
    @SerializedName("TwitterID")
    private String twitterID;
    /**
     * Typed Object, so Gson fills it with a String, Double, Boolean, map, list or null according
     * to the JSON, and callers must check the type before casting. portalGroupID,
     * userConfirmedOffset and userConfirmedOffsetOn work the same way.
     */
    @Expose
    @SerializedName("ChooseYouID")
    private Object chooseYouID;
    @Expose
    @SerializedName("Password")
    private String password;
    @Expose
    @SerializedName("PortalGroupID")
    private Object portalGroupID;
    @Expose
    @SerializedName("TimeOffset")
    private String timeOffset;
    @Expose
    @SerializedName("GeoCity")
    private String geoCity;
    /**
     * "Joined" stays the raw JSON string, with no date parsing here.
     */
    @Expose
    @SerializedName("Joined")
    private String joined;
    @Expose
    @SerializedName("CountryCode")
    private String countryCode;
    /**
     * detectedTimeOffset is kept apart from the capitalized "TimeOffset" value above, and nothing
     * here chooses between them.
     */
    @Expose
    private String detectedTimeOffset;
    @Expose
    private String detectedTimezone;
    /**
     * An Integer, so an absent or null "owner" leaves it null rather than 0, and unboxing
     * getOwner() into an int then throws NullPointerException.
     */
    @Expose
    private Integer owner;
    @Expose
    private Object userConfirmedOffset;
    @Expose
    private Object userConfirmedOffsetOn;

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

    public Integer getOwner() {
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

    /**
     * Returns the String read from "TwitterID". SupporterRequest holds twitterID as Object, so
     * copying across needs a conversion.
     */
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

    /**
     * Accepts null, which restores the absent state that getOwner reports as null.
     */
    public void setOwner(Integer owner) {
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

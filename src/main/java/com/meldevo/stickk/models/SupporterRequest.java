/*
 * Holds one supporter request as Gson maps it from JSON, plus a second set of user-account fields
 * with plain accessors. Only the first seven fields carry @Expose. When Gson is built to require
 * @Expose, just those seven are read and written, and the account fields stay null unless set in
 * code. Several pairs differ only by case, such as id and iD or email and eMail; they are separate
 * fields with separate accessors, so getId and getID can return different values.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupporterRequest {

    @Expose
    private String id;
    @Expose
    private String ikey;
    @Expose
    private String email;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    private String avatarUrl;
    /**
     * source and inserted are raw strings, and inserted is not parsed as a date here.
     */
    @Expose
    private String source;
    @Expose
    private String inserted;
    private String iD;
    private String validKey;
    private String password;
    /**
     * eMail is separate from email above, and setEMail does not change what getEmail returns, so a
     * caller must fill whichever one its reader uses.
     */
    private String eMail;
    private String detectedTimezone;
    private String detectedTimeOffset;
    /**
     * These Object fields, along with chooseYouID, portalGroupID and twitterID, hold whatever
     * runtime type was assigned, and callers must check that type before casting.
     */
    private Object userConfirmedOffset;
    private Object userConfirmedOffsetOn;
    private Object chooseYouID;
    private String fName;
    private String lName;
    /**
     * A nullable Integer, so getOwner can return null, and unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer owner;
    private String joined;
    private String groupID;
    private Object portalGroupID;
    private String timeOffset;
    private String countryCode;
    private String geoCity;
    private String facebookID;
    /**
     * Typed Object here, while StakeUserInfo and Uinf type twitterID as String, so copying between
     * them needs a cast or toString.
     */
    private Object twitterID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIkey() {
        return ikey;
    }

    public void setIkey(String ikey) {
        this.ikey = ikey;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getInserted() {
        return inserted;
    }

    public void setInserted(String inserted) {
        this.inserted = inserted;
    }

    /**
     * getID returns the unexposed iD field, not id; the two accessors differ only in case.
     */
    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getValidKey() {
        return validKey;
    }

    public void setValidKey(String validKey) {
        this.validKey = validKey;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEMail() {
        return eMail;
    }

    public void setEMail(String eMail) {
        this.eMail = eMail;
    }

    public String getDetectedTimezone() {
        return detectedTimezone;
    }

    public void setDetectedTimezone(String detectedTimezone) {
        this.detectedTimezone = detectedTimezone;
    }

    public String getDetectedTimeOffset() {
        return detectedTimeOffset;
    }

    public void setDetectedTimeOffset(String detectedTimeOffset) {
        this.detectedTimeOffset = detectedTimeOffset;
    }

    public Object getUserConfirmedOffset() {
        return userConfirmedOffset;
    }

    public void setUserConfirmedOffset(Object userConfirmedOffset) {
        this.userConfirmedOffset = userConfirmedOffset;
    }

    public Object getUserConfirmedOffsetOn() {
        return userConfirmedOffsetOn;
    }

    public void setUserConfirmedOffsetOn(Object userConfirmedOffsetOn) {
        this.userConfirmedOffsetOn = userConfirmedOffsetOn;
    }

    public Object getChooseYouID() {
        return chooseYouID;
    }

    public void setChooseYouID(Object chooseYouID) {
        this.chooseYouID = chooseYouID;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getLName() {
        return lName;
    }

    public void setLName(String lName) {
        this.lName = lName;
    }

    public Integer getOwner() {
        return owner;
    }

    public void setOwner(Integer owner) {
        this.owner = owner;
    }

    public String getJoined() {
        return joined;
    }

    public void setJoined(String joined) {
        this.joined = joined;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public Object getPortalGroupID() {
        return portalGroupID;
    }

    public void setPortalGroupID(Object portalGroupID) {
        this.portalGroupID = portalGroupID;
    }

    public String getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(String timeOffset) {
        this.timeOffset = timeOffset;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getGeoCity() {
        return geoCity;
    }

    public void setGeoCity(String geoCity) {
        this.geoCity = geoCity;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
    }

    public Object getTwitterID() {
        return twitterID;
    }

    public void setTwitterID(Object twitterID) {
        this.twitterID = twitterID;
    }

}

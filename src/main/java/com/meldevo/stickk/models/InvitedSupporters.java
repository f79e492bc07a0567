package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvitedSupporters {

  @Expose
  private String avatarUrl;
  private Object chooseYouID;
  private String countryCode;
  private String detectedTimeOffset;
  private String detectedTimezone;
  /**
   * Both eMail and email exist. They map to different keys ("eMail" and "email"), and only email
   * is exposed, so the two can hold different values.
   */
  private String eMail;
  @Expose
  private String email;
  private String fName;
  private String facebookID;
  private String geoCity;
  private String groupID;
  /**
   * Same split as eMail/email: iD (key "iD", unexposed) and id (key "id", exposed) are independent
   * fields with separate accessors.
   */
  private String iD;
  @Expose
  private String id;
  @Expose
  private String ikey;
  @Expose
  private String inserted;
  private String joined;
  private String lName;
  /**
   * Boxed Integer, unlike the int in InvitedRefereeUser, so a missing value stays null. Unboxing
   * getOwner() into an int would throw NullPointerException.
   */
  private Integer owner;
  private String password;
  private Object portalGroupID;
  /**
   * Exposed and keyed as "source". This field has no counterpart in InvitedRefereeUser.
   */
  @Expose
  private String source;
  private String timeOffset;
  /**
   * Object here but String in InvitedRefereeUser, so code shared between the two models cannot
   * assume the same type.
   */
  private Object twitterID;
  private Object userConfirmedOffset;
  private Object userConfirmedOffsetOn;
  /**
   * The key is capital "Username", while email, id and ikey use lower-case keys.
   */
  @SerializedName("Username")
  @Expose
  private String username;
  private String validKey;

  /**
   * @return The avatarUrl
   */
  public String getAvatarUrl() {
    return avatarUrl;
  }

  /**
   * @param avatarUrl The avatarUrl
   */
  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  /**
   * @return The chooseYouID
   */
  public Object getChooseYouID() {
    return chooseYouID;
  }

  /**
   * @param chooseYouID The ChooseYouID
   */
  public void setChooseYouID(Object chooseYouID) {
    this.chooseYouID = chooseYouID;
  }

  /**
   * @return The countryCode
   */
  public String getCountryCode() {
    return countryCode;
  }

  /**
   * @param countryCode The CountryCode
   */
  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  /**
   * @return The detectedTimeOffset
   */
  public String getDetectedTimeOffset() {
    return detectedTimeOffset;
  }

  /**
   * @param detectedTimeOffset The detectedTimeOffset
   */
  public void setDetectedTimeOffset(String detectedTimeOffset) {
    this.detectedTimeOffset = detectedTimeOffset;
  }

  /**
   * @return The detectedTimezone
   */
  public String getDetectedTimezone() {
    return detectedTimezone;
  }

  /**
   * @param detectedTimezone The detectedTimezone
   */
  public void setDetectedTimezone(String detectedTimezone) {
    this.detectedTimezone = detectedTimezone;
  }

  /**
   * @return The eMail
   */
  public String getEMail() {
    return eMail;
  }

  /**
   * @param eMail The EMail
   */
  public void setEMail(String eMail) {
    this.eMail = eMail;
  }

  /**
   * @return The email
   */
  public String getEmail() {
    return email;
  }

  /**
   * @param email The email
   */
  public void setEmail(String email) {
    this.email = email;
  }

  /**
   * @return The fName
   */
  public String getFName() {
    return fName;
  }

  /**
   * @param fName The FName
   */
  public void setFName(String fName) {
    this.fName = fName;
  }

  /**
   * @return The facebookID
   */
  public String getFacebookID() {
    return facebookID;
  }

  /**
   * @param facebookID The facebookID
   */
  public void setFacebookID(String facebookID) {
    this.facebookID = facebookID;
  }

  /**
   * @return The geoCity
   */
  public String getGeoCity() {
    return geoCity;
  }

  /**
   * @param geoCity The GeoCity
   */
  public void setGeoCity(String geoCity) {
    this.geoCity = geoCity;
  }

  /**
   * @return The groupID
   */
  public String getGroupID() {
    return groupID;
  }

  /**
   * @param groupID The GroupID
   */
  public void setGroupID(String groupID) {
    this.groupID = groupID;
  }

  /**
   * @return The iD
   */
  public String getID() {
    return iD;
  }

  /**
   * @param iD The ID
   */
  public void setID(String iD) {
    this.iD = iD;
  }

  /**
   * @return The id
   */
  public String getId() {
    return id;
  }

  /**
   * @param id The id
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * @return The ikey
   */
  public String getIkey() {
    return ikey;
  }

  /**
   * @param ikey The ikey
   */
  public void setIkey(String ikey) {
    this.ikey = ikey;
  }

  /**
   * @return The inserted
   */
  public String getInserted() {
    return inserted;
  }

  /**
   * @param inserted The inserted
   */
  public void setInserted(String inserted) {
    this.inserted = inserted;
  }

  /**
   * @return The joined
   */
  public String getJoined() {
    return joined;
  }

  /**
   * @param joined The Joined
   */
  public void setJoined(String joined) {
    this.joined = joined;
  }

  /**
   * @return The lName
   */
  public String getLName() {
    return lName;
  }

  /**
   * @param lName The LName
   */
  public void setLName(String lName) {
    this.lName = lName;
  }

  /**
   * @return The owner
   */
  public Integer getOwner() {
    return owner;
  }

  /**
   * @param owner The owner
   */
  public void setOwner(Integer owner) {
    this.owner = owner;
  }

  /**
   * @return The password
   */
  public String getPassword() {
    return password;
  }

  /**
   * @param password The Password
   */
  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * @return The portalGroupID
   */
  public Object getPortalGroupID() {
    return portalGroupID;
  }

  /**
   * @param portalGroupID The portalGroupID
   */
  public void setPortalGroupID(Object portalGroupID) {
    this.portalGroupID = portalGroupID;
  }

  /**
   * @return The source
   */
  public String getSource() {
    return source;
  }

  /**
   * @param source The source
   */
  public void setSource(String source) {
    this.source = source;
  }

  /**
   * @return The timeOffset
   */
  public String getTimeOffset() {
    return timeOffset;
  }

  /**
   * @param timeOffset The timeOffset
   */
  public void setTimeOffset(String timeOffset) {
    this.timeOffset = timeOffset;
  }

  /**
   * @return The twitterID
   */
  public Object getTwitterID() {
    return twitterID;
  }

  /**
   * @param twitterID The twitterID
   */
  public void setTwitterID(Object twitterID) {
    this.twitterID = twitterID;
  }

  /**
   * @return The userConfirmedOffset
   */
  public Object getUserConfirmedOffset() {
    return userConfirmedOffset;
  }

  /**
   * @param userConfirmedOffset The userConfirmedOffset
   */
  public void setUserConfirmedOffset(Object userConfirmedOffset) {
    this.userConfirmedOffset = userConfirmedOffset;
  }

  /**
   * @return The userConfirmedOffsetOn
   */
  public Object getUserConfirmedOffsetOn() {
    return userConfirmedOffsetOn;
  }

  /**
   * @param userConfirmedOffsetOn The userConfirmedOffsetOn
   */
  public void setUserConfirmedOffsetOn(Object userConfirmedOffsetOn) {
    this.userConfirmedOffsetOn = userConfirmedOffsetOn;
  }

  /**
   * @return The username
   */
  public String getUsername() {
    return username;
  }

  /**
   * @param username The username
   */
  public void setUsername(String username) {
    this.username = username;
  }

  /**
   * @return The validKey
   */
  public String getValidKey() {
    return validKey;
  }

  /**
   * @param validKey The ValidKey
   */
  public void setValidKey(String validKey) {
    this.validKey = validKey;
  }

}

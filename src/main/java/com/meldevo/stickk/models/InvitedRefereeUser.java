package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvitedRefereeUser {

  @Expose
  private String avatarUrl;
  /**
   * Declared as Object, so Gson fills it with whatever JSON type arrives (null, string, number or
   * map). Callers must check the runtime type before casting.
   */
  @SerializedName("ChooseYouID")
  @Expose
  private Object chooseYouID;
  @SerializedName("CountryCode")
  @Expose
  private String countryCode;
  @Expose
  private String detectedTimeOffset;
  @Expose
  private String detectedTimezone;
  /**
   * The JSON key is "EMail"; the field name is lower-case eMail, so the getter is getEMail.
   */
  @SerializedName("EMail")
  @Expose
  private String eMail;
  @SerializedName("FName")
  @Expose
  private String fName;
  @Expose
  private String facebookID;
  @SerializedName("GeoCity")
  @Expose
  private String geoCity;
  @SerializedName("GroupID")
  @Expose
  private String groupID;
  /**
   * The key is "ID". The field is iD, with accessors getID and setID.
   */
  @SerializedName("ID")
  @Expose
  private String iD;
  @SerializedName("Joined")
  @Expose
  private String joined;
  @SerializedName("LName")
  @Expose
  private String lName;
  /**
   * A primitive int, so a missing "owner" key leaves it at 0 rather than null. Callers cannot tell
   * absent from zero.
   */
  @Expose
  private int owner;
  @SerializedName("Password")
  @Expose
  private String password;
  /**
   * Object-typed like chooseYouID: the runtime type depends on the JSON value received.
   */
  @SerializedName("PortalGroupID")
  @Expose
  private Object portalGroupID;
  /**
   * A string, separate from detectedTimeOffset; the two come from different keys ("TimeOffset" and
   * "detectedTimeOffset") and are never reconciled here.
   */
  @SerializedName("TimeOffset")
  @Expose
  private String timeOffset;
  @SerializedName("TwitterID")
  @Expose
  private String twitterID;
  @Expose
  private Object userConfirmedOffset;
  @Expose
  private Object userConfirmedOffsetOn;
  @SerializedName("Username")
  @Expose
  private String username;
  @SerializedName("ValidKey")
  @Expose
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
  public int getOwner() {
    return owner;
  }

  /**
   * @param owner The owner
   */
  public void setOwner(int owner) {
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
   * @param portalGroupID The PortalGroupID
   */
  public void setPortalGroupID(Object portalGroupID) {
    this.portalGroupID = portalGroupID;
  }

  /**
   * @return The timeOffset
   */
  public String getTimeOffset() {
    return timeOffset;
  }

  /**
   * @param timeOffset The TimeOffset
   */
  public void setTimeOffset(String timeOffset) {
    this.timeOffset = timeOffset;
  }

  /**
   * @return The twitterID
   */
  public String getTwitterID() {
    return twitterID;
  }

  /**
   * @param twitterID The TwitterID
   */
  public void setTwitterID(String twitterID) {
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
   * @param username The Username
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

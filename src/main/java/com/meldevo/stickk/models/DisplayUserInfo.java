package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a user's profile; most JSON keys are capitalised, so the SerializedName
 * annotations, not the field names, fix the wire format.
 */
public class DisplayUserInfo {

	@Expose
	private String avatarUrl;
	/**
	 * The key is FName with a capital F; without the annotation Gson would look for fName and
	 * leave the field null.
	 */
	@Expose
	@SerializedName("FName")
	private String fName;
	/**
	 * Object because the JSON type of this value is not fixed; it and userConfirmedOffsetOn have
	 * no SerializedName and use the camel-case key as written.
	 */
	@Expose
	private Object userConfirmedOffset;
	@Expose
	@SerializedName("CountryCode")
	private String countryCode;
	@Expose
	@SerializedName("TwitterID")
	private String twitterID;
	@Expose
	@SerializedName("ValidKey")
	private String validKey;
	@Expose
	@SerializedName("TimeOffset")
	private String timeOffset;
	@Expose
	@SerializedName("Joined")
	private String joined;
	@Expose
	@SerializedName("LName")
	private String lName;
	@Expose
	private Object userConfirmedOffsetOn;
	@Expose
	@SerializedName("PortalGroupID")
	private Object portalGroupID;
	@Expose
	@SerializedName("GroupID")
	private String groupID;
	/**
	 * The Java field is iD so that its getter reads getID, while the JSON key is ID.
	 */
	@Expose
	@SerializedName("ID")
	private String iD;
	/**
	 * These two detected values and facebookID use lower-case keys, unlike the capitalised
	 * TimeOffset and the other profile fields.
	 */
	@Expose
	private String detectedTimezone;
	@Expose
	private String facebookID;
	@Expose
	@SerializedName("ChooseYouID")
	private Object chooseYouID;
	@Expose
	@SerializedName("GeoCity")
	private String geoCity;
	@Expose
	@SerializedName("Username")
	private String username;
	@Expose
	@SerializedName("EMail")
	private String eMail;
	@Expose
	private String detectedTimeOffset;
	/**
	 * The password is an ordinary exposed string, so it is written out whenever this object is
	 * serialised with Gson.
	 */
	@Expose
	@SerializedName("Password")
	private String password;
	/**
	 * A primitive int, so a missing owner key reads as 0 and cannot be told apart from a real 0.
	 */
	@Expose
	private int owner;

	/**
	 * @return The avatarUrl
	 */
	public String getAvatarUrl() {
		return avatarUrl;
	}

	/**
	 * @return The fName
	 */
	public String getFName() {
		return fName;
	}

	/**
	 * @return The userConfirmedOffset
	 */
	public Object getUserConfirmedOffset() {
		return userConfirmedOffset;
	}

	/**
	 * @return The countryCode
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * @return The twitterID
	 */
	public String getTwitterID() {
		return twitterID;
	}

	/**
	 * @return The validKey
	 */
	public String getValidKey() {
		return validKey;
	}

	/**
	 * @return The timeOffset
	 */
	public String getTimeOffset() {
		return timeOffset;
	}

	/**
	 * @return The joined
	 */
	public String getJoined() {
		return joined;
	}

	/**
	 * @return The lName
	 */
	public String getLName() {
		return lName;
	}

	/**
	 * @return The userConfirmedOffsetOn
	 */
	public Object getUserConfirmedOffsetOn() {
		return userConfirmedOffsetOn;
	}

	/**
	 * @return The portalGroupID
	 */
	public Object getPortalGroupID() {
		return portalGroupID;
	}

	/**
	 * @return The groupID
	 */
	public String getGroupID() {
		return groupID;
	}

	/**
	 * @return The iD
	 */
	public String getID() {
		return iD;
	}

	/**
	 * @return The detectedTimezone
	 */
	public String getDetectedTimezone() {
		return detectedTimezone;
	}

	/**
	 * @return The facebookID
	 */
	public String getFacebookID() {
		return facebookID;
	}

	/**
	 * @return The chooseYouID
	 */
	public Object getChooseYouID() {
		return chooseYouID;
	}

	/**
	 * @return The geoCity
	 */
	public String getGeoCity() {
		return geoCity;
	}

	/**
	 * @return The username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @return The eMail
	 */
	public String getEMail() {
		return eMail;
	}

	/**
	 * @return The detectedTimeOffset
	 */
	public String getDetectedTimeOffset() {
		return detectedTimeOffset;
	}

	/**
	 * @return The password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @return The owner
	 */
	public int getOwner() {
		return owner;
	}

	/**
	 * @param avatarUrl
	 *            The avatarUrl
	 */
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	/**
	 * @param fName
	 *            The FName
	 */
	public void setFName(String fName) {
		this.fName = fName;
	}

	/**
	 * @param userConfirmedOffset
	 *            The userConfirmedOffset
	 */
	public void setUserConfirmedOffset(Object userConfirmedOffset) {
		this.userConfirmedOffset = userConfirmedOffset;
	}

	/**
	 * @param countryCode
	 *            The CountryCode
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * @param twitterID
	 *            The TwitterID
	 */
	public void setTwitterID(String twitterID) {
		this.twitterID = twitterID;
	}

	/**
	 * @param validKey
	 *            The ValidKey
	 */
	public void setValidKey(String validKey) {
		this.validKey = validKey;
	}

	/**
	 * @param timeOffset
	 *            The TimeOffset
	 */
	public void setTimeOffset(String timeOffset) {
		this.timeOffset = timeOffset;
	}

	/**
	 * @param joined
	 *            The joined
	 */
	public void setJoined(String joined) {
		this.joined = joined;
	}

	/**
	 * @param lName
	 *            The LName
	 */
	public void setLName(String lName) {
		this.lName = lName;
	}

	/**
	 * @param userConfirmedOffsetOn
	 *            The userConfirmedOffsetOn
	 */
	public void setUserConfirmedOffsetOn(Object userConfirmedOffsetOn) {
		this.userConfirmedOffsetOn = userConfirmedOffsetOn;
	}

	/**
	 * @param portalGroupID
	 *            The PortalGroupID
	 */
	public void setPortalGroupID(Object portalGroupID) {
		this.portalGroupID = portalGroupID;
	}

	/**
	 * @param groupID
	 *            The GroupID
	 */
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	/**
	 * @param iD
	 *            The ID
	 */
	public void setID(String iD) {
		this.iD = iD;
	}

	/**
	 * @param detectedTimezone
	 *            The detectedTimezone
	 */
	public void setDetectedTimezone(String detectedTimezone) {
		this.detectedTimezone = detectedTimezone;
	}

	/**
	 * @param facebookID
	 *            The facebookID
	 */
	public void setFacebookID(String facebookID) {
		this.facebookID = facebookID;
	}

	/**
	 * @param chooseYouID
	 *            The ChooseYouID
	 */
	public void setChooseYouID(Object chooseYouID) {
		this.chooseYouID = chooseYouID;
	}

	/**
	 * @param geoCity
	 *            The GeoCity
	 */
	public void setGeoCity(String geoCity) {
		this.geoCity = geoCity;
	}

	/**
	 * @param username
	 *            The Username
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @param eMail
	 *            The EMail
	 */
	public void setEMail(String eMail) {
		this.eMail = eMail;
	}

	/**
	 * @param detectedTimeOffset
	 *            The detectedTimeOffset
	 */
	public void setDetectedTimeOffset(String detectedTimeOffset) {
		this.detectedTimeOffset = detectedTimeOffset;
	}

	/**
	 * @param password
	 *            The Password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @param owner
	 *            The owner
	 */
	public void setOwner(int owner) {
		this.owner = owner;
	}

}

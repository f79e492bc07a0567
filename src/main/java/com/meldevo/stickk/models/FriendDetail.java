package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * Gson model of a friend entry returned in friend lists.
 */
public class FriendDetail {
	@Expose
	private String id;
	@Expose
	private String username;
	@Expose
	private String name;
	@Expose
	private String email;
	@Expose
	private String becameFriendsOn;
	@Expose
	private String modified;
	@Expose
	private String avatarUrl;
	@Expose
	private String joined;
	/**
	 * A primitive int, so a missing key reads as 0.
	 */
	@Expose
	private int friendshipStatus;
	@Expose
	private String hometown;
	@Expose
	private PrivacySettings privacySettings;

	/**
	 * Public and without Expose, so it is set only in code and is not written by a Gson that
	 * requires Expose.
	 */
	public String addField;

	/**
	 * Prints only id, username, name, email and avatarUrl; the other fields are left out.
	 */
	@Override
	public String toString() {
		return "> id=" + id + ", username=" + username + ", name=" + name
				+ ", email=" + email + ", avatarUrl=" + avatarUrl;

	}

	/**
	 * @return The avatarUrl
	 */
	public String getAvatarUrl() {
		return avatarUrl;
	}

	/**
	 * @return The becameFriendsOn
	 */
	public String getBecameFriendsOn() {
		return becameFriendsOn;
	}

	/**
	 * @return The email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @return The friendshipStatus
	 */
	public int getFriendshipStatus() {
		return friendshipStatus;
	}

	/**
	 * @return The hometown
	 */
	public String getHometown() {
		return hometown;
	}

	/**
	 * @return The id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return The joined
	 */
	public String getJoined() {
		return joined;
	}

	/**
	 * @return The modified
	 */
	public String getModified() {
		return modified;
	}

	/**
	 * @return The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return The privacySettings
	 */
	public PrivacySettings getPrivacySettings() {
		return privacySettings;
	}

	/**
	 * @return The username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param addField
	 *            The addField
	 */
	public void setAddField(String addField) {
		this.addField = addField;
	}

	/**
	 * @param avatarUrl
	 *            The avatarUrl
	 */
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	/**
	 * @param becameFriendsOn
	 *            The becameFriendsOn
	 */
	public void setBecameFriendsOn(String becameFriendsOn) {
		this.becameFriendsOn = becameFriendsOn;
	}

	/**
	 * @param email
	 *            The email
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @param friendshipStatus
	 *            The friendshipStatus
	 */
	public void setFriendshipStatus(int friendshipStatus) {
		this.friendshipStatus = friendshipStatus;
	}

	/**
	 * @param hometown
	 *            The hometown
	 */
	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	/**
	 * @param id
	 *            The id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param joined
	 *            The joined
	 */
	public void setJoined(String joined) {
		this.joined = joined;
	}

	/**
	 * @param modified
	 *            The modified
	 */
	public void setModified(String modified) {
		this.modified = modified;
	}

	/**
	 * @param name
	 *            The name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param privacySettings
	 *            The privacySettings
	 */
	public void setPrivacySettings(PrivacySettings privacySettings) {
		this.privacySettings = privacySettings;
	}

	/**
	 * @param username
	 *            The username
	 */
	public void setUsername(String username) {
		this.username = username;
	}

}

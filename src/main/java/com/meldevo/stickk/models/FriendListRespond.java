/*
 * Reads a friends response as a data object plus a status string.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FriendListRespond {

	/**
	 * The name given matches the field's own name, so the JSON key stays data even if the field is
	 * renamed.
	 */
	@Expose
	@SerializedName("data")
	private FriendListDetail data;
	@Expose
	private String status;

	/**
	 * @return The data
	 */
	public FriendListDetail getData() {
		return data;
	}

	/**
	 * @return The status
	 */
	public String getStatus() {
		return status;
	}

}

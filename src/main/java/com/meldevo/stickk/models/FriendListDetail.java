/*
 * Wraps a list of friends; the list has no default, so getFriends returns null when it is absent.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class FriendListDetail {
	@Expose
	private ArrayList<FriendDetail> friends;

	/**
	 * @return The friends
	 */
	public ArrayList<FriendDetail> getFriends() {
		return friends;
	}

}

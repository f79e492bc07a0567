package com.meldevo.stickk.models;

/**
 * The referee of a commitment: id, username and avatarUrl, as on an alert's user.
 */
public class RefereeUserInfo extends UserAlert {
}

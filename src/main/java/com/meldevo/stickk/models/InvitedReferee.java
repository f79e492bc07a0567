package com.meldevo.stickk.models;

/**
 * The referee invited to a commitment; the same user record as InvitedRefereeUser.
 */
public class InvitedReferee extends InvitedRefereeUser {
}

package com.meldevo.stickk.models;

/**
 * Reply data of declining a friend request; same keys as declining an invitation.
 */
public class DataDeclineFriendRequest extends DataDeclineAlertInvitation {
}

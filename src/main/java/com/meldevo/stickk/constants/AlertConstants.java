/*
 * Integer codes and string keys for alert and notification items, with item types spaced by tens
 * and payout history placed next to payout at 41.
 */
package com.meldevo.stickk.constants;

public class AlertConstants {

	/*
	 * Define constants for notification type.
	 */
	public static final int ALERT_OBJECT_TYPE_HEADER = 0;
	public static final int ALERT_OBJECT_TYPE_INVITE = 10;
	public static final int ALERT_OBJECT_TYPE_REQUEST = 20;
	public static final int ALERT_OBJECT_TYPE_STICKK_NOTIFICATION = 30;
	public static final int ALERT_OBJECT_TYPE_PAYOUT = 40;
	public static final int ALERT_OBJECT_TYPE_PAYOUT_HISTORY = 41;
	public static final String ALERT_PAYOUT_SERVER_TEXT = "FriendFoe payout due";
	public static final String ALERT_PAYOUT_HISTORY_SERVER_TEXT = "paymentTransaction";
	/**
	 * This value is negative, so it cannot match any of the item type codes.
	 */
	public static final int ALERT_OBJECT_TYPE_LOAD_MORE = -1;
	
	/*
	 * Suggest stickk constant
	 */
	public static final int ALERT_OBJECT_TYPE_STICKK_SUGGEST = 50;
	
	/**
	 * A separate small range of payout screen types, independent of the alert item type codes.
	 */
	public static final int TYPE_SUBMIT_PAYOUT = 1;
	public static final int TYPE_PAYOUT_HISTORY = 2;
	
	/**
	 * Friend Request Item
	 */
	public interface FriendRequest
	{
		public static final String INVITATION_ID = "ik";
		public static final String USER_ID = "userId";
	}
	
	/** Code values */
	public static final int CODE_ACCEPT = 10;
	/**
	 * The action codes start at 10, the same value as ALERT_OBJECT_TYPE_INVITE, so action codes
	 * and item type codes must not be tested in the same switch.
	 */
	public static final int CODE_DECLINE = 11;
	public static final int CODE_VIEW_NOTIFICATION = 12;
	public static final int CODE_VIEW_TRANSACTION = 13;

	public static final String CODE_ACTION_COLLECT = "collect";
	public static final String CODE_ACTION_PENDING = "pending";

	/** Notification ID */
	public static final String NOTIFICATION_ID = "notificationId";
}

/*
 * Shows the badge with a given count, or hides it.
 */
package com.meldevo.stickk.interfaces;

/**
 * A view with a notification badge.
 */
public interface NotificationIndicatorContainer {
    void setIndicatorNotificationScreen(int counter);

    void hideIndicatorNotification();
}

package com.meldevo.stickk.interfaces;

/**
 * A screen that shows the notification count.
 */
public interface NotificationContainer {
    /**
     * @param isForceUsingPreference true to show the count stored in the preferences
     */
    void refreshNotificationIndication(boolean isForceUsingPreference);
}

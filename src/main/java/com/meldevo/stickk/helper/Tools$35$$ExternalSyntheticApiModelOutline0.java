/*
 * Creates a NotificationChannel from an id, a name and an importance level; the no-argument m does
 * nothing.
 */
package com.meldevo.stickk.helper;

import android.app.NotificationChannel;

public final class Tools$35$$ExternalSyntheticApiModelOutline0 {
    public static NotificationChannel m(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static void m() {}
}

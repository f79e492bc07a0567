package com.meldevo.stickk.helper;

import android.util.Log;

import com.example.filepicker.utilities.Util;

public class MediaHelper {
    private static final String TAG = "MediaHelper";

    /**
     * A player position in milliseconds as "m:ss" (or "h:mm:ss").
     */
    public static String timeForPlayer(int millis) {
        Log.d(TAG, "method timeForPlayer");
        return Util.getReadableDuration(millis);
    }
}

package com.meldevo.stickk.helper;

import com.example.filepicker.utilities.Util;

public class MediaHelper {

    /**
     * A player position in milliseconds as "m:ss" (or "h:mm:ss").
     */
    public static String timeForPlayer(int millis) {
        return Util.getReadableDuration(millis);
    }
}

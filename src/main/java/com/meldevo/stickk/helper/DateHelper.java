/*
 * Turns timestamps into short relative labels for display: a today or tomorrow string resource, or
 * a weekday name when a date lies within a given number of days. Every comparison uses the
 * device's default Calendar and time zone.
 */
package com.meldevo.stickk.helper;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;

import com.meldevo.stickk.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DateHelper {

    private static final String TAG = "DateHelper";

    /**
     * Returns the today label, otherwise the tomorrow label, and null when the date is neither
     * today nor tomorrow.
     */
    public static String getTodayOrTomorrow(Context context, long startDate) {
        Log.d(TAG, "method getTodayOrTomorrow: targetTime=" + startDate);

        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startDate);

        Calendar todayCal = Calendar.getInstance();

        String result = null;

        if (DateUtils.isToday(startDate)) {
            result = context.getString(R.string.label_today);
        } else {
            if (isTomorrow(startDate)) {
                result = context.getString(R.string.label_tomorrow);
            }
        }

        Log.d(TAG, "method getTodayOrTomorrow: result=" + result);

        return result;
    }

    public static boolean isTomorrow(long startDate) {
        Calendar todayCal = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startDate);
        // Adds one day to now and then compares the year, month and day fields, so Calendar
        // handles month and year rollovers.
        todayCal.add(Calendar.DAY_OF_MONTH, 1);

        return (todayCal.get(Calendar.YEAR) == startCal.get(Calendar.YEAR))
                && (todayCal.get(Calendar.MONTH) == startCal.get(Calendar.MONTH))
                && (todayCal.get(Calendar.DAY_OF_MONTH) == startCal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns the full weekday name of target when maxValidDate is positive and the whole-day
     * difference is at most maxValidDate; otherwise it returns defaultText. A past date gives a
     * negative difference and so also passes.
     */
    public static String getDayText(Calendar target, int maxValidDate, String defaultText) {

        Log.d(TAG, "method getDayText: defaultValue=" + defaultText);

        if (target != null) {
            int deltaDay = getDeltaDay(target.getTimeInMillis(), System.currentTimeMillis());
            Log.d(TAG, "method getDayText: maxValidDate=" + maxValidDate
                    + ", deltaDays=" + deltaDay);
            if (maxValidDate > 0) {
                if (deltaDay <= maxValidDate) {
                    defaultText = (String) DateFormat.format("EEEE", target);
                }
            }
        }

        Log.d(TAG, "method getDayText: result=" + defaultText);

        return defaultText;
    }

    public static int getDeltaDay(long targetTime, long systemTime) {
        // toDays truncates toward zero, so 36 hours ahead gives 1, 36 hours behind gives -1, and
        // anything under a day in either direction gives 0.
        int deltaDays = (int) TimeUnit.MILLISECONDS.toDays(targetTime - systemTime);

        return deltaDays;
    }

}

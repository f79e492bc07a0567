package com.meldevo.stickk.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.meldevo.stickk.App;
import com.meldevo.stickk.service.AlertService;

/**
 * Repeating wakeup alarm that also toggles the boot receiver on when set and off when cancelled.
 */
public class AlertAlarmReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = AlertAlarmReceiver.class.getSimpleName();

    private AlarmManager alertAlarmManager;
    private PendingIntent alertAlarmIntent;

    /**
     * This Receiver start when the alarm by setAlarm function has been woken up.
     *
     * @param context the context of the receiver
     * @param intent  the intent of the receiver
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "method onReceive");
        startWakefulService(context, new Intent(context, AlertService.class));
    }

    /**
     * Set the alarm for receiver.
     * If the context is null ==> set the context with the application context
     * The receiver will executed at every 61 minutes
     *
     * @param context the context of the receiver
     */
    public void setAlarm(Context context) {
        Log.d(TAG, "method setAlarm");
        if (context == null)
            context = App.getContext();
        alertAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlertAlarmReceiver.class);
        // Request code 0, so repeated calls reuse the same pending broadcast and cancel matches it.
        alertAlarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // This is the thread's CPU time in milliseconds, not wall-clock time, so under RTC_WAKEUP
        // the first trigger lies in the past and fires at once.
        long firstMillis = SystemClock.currentThreadTimeMillis();
        alertAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis,
                3600000 + 60000, alertAlarmIntent);

        // Enable {@code StickkBootReceiver} to automatically restart the alarm when the
        // device is rebooted.
        ComponentName receiver = new ComponentName(context, StickkBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        Log.d(TAG, " start Alarm");
    }

    /**
     * Cancel the alarm for Receiver.
     * If the context is null ==> set the context with the application context
     *
     * @param context the context of the receiver
     */
    public void cancelAlarm(Context context) {
        Log.d(TAG, "method cancelAlarm");
        if (context == null)
            context = App.getContext();
        // Rebuild the manager and the pending broadcast the same way as setAlarm, so any instance
        // can cancel the alarm.
        alertAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alertAlarmIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, AlertAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        if (alertAlarmManager != null) {
            alertAlarmManager.cancel(alertAlarmIntent);
            Log.d(TAG, " stop Alarm");
        }
        // Disable {@code StickkBootReceiver} so that it doesn't automatically restart the
        // alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, StickkBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

    }
}

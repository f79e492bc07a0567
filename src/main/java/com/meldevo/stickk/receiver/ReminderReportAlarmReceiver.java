/*
 * Schedules an hourly, inexact RTC_WAKEUP repeating broadcast to this receiver, and on each one
 * starts ReminderService while WakefulBroadcastReceiver holds a wake lock. setAlarm enables
 * StickkBootReceiver and cancelAlarm disables it. Both methods rebuild the pending broadcast the
 * same way, so any instance, including a new one, can cancel an alarm another instance set.
 */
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
import com.meldevo.stickk.service.ReminderService;

public class ReminderReportAlarmReceiver extends WakefulBroadcastReceiver {

    private final static String TAG = ReminderReportAlarmReceiver.class.getSimpleName();
    /**
     * Reassigned by both setAlarm and cancelAlarm; neither method relies on values left by an
     * earlier call.
     */
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, ReminderService.class);
        // The service runs under the receiver's wake lock and is expected to release it with
        // completeWakefulIntent.
        startWakefulService(context, serviceIntent);
    }

    public void setAlarm(Context context) {
        // A null context falls back to the application context from App.
        if (context == null)
            context = App.getContext();
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReminderReportAlarmReceiver.class);
        // Request code 0, so calling again replaces this receiver's alarm rather than adding one.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        long firstMillis = SystemClock.currentThreadTimeMillis();
        // setInexactRepeating lets the system batch deliveries, so the one-hour interval is
        // approximate.
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis,
                AlarmManager.INTERVAL_HOUR, alarmIntent);
        // Enable {@code StickkBootReceiver} to automatically restart the alarm when the
        // device is rebooted.
        ComponentName receiver = new ComponentName(context, StickkBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // DONT_KILL_APP keeps the running process alive while the component state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        Log.d(TAG, " start Alarm");
    }

    public void cancelAlarm(Context context) {
        if (context == null)
            context = App.getContext();
        // Rebuild the manager and the pending broadcast the same way as setAlarm, so any instance
        // can cancel the alarm.
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ReminderReportAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        if (alarmMgr != null) {
            alarmMgr.cancel(alarmIntent);
            Log.d(TAG, " stop Alarm");
        }
        ComponentName receiver = new ComponentName(context, StickkBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

    }

}

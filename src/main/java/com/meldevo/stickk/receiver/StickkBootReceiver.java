/*
 * Waits for the boot-completed broadcast and then asks both alarm receivers to set their alarms
 * again, since alarms set through the system do not survive a reboot; any other action is ignored.
 */
package com.meldevo.stickk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Enabled by the alarm receivers while their alarms are set: re-arms both alarms after a reboot.
 */
public class StickkBootReceiver extends BroadcastReceiver {

    private static final String TAG = StickkBootReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "method onReceive");
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.d(TAG, "method onReceive: restart alarms");
            new AlertAlarmReceiver().setAlarm(context);
            new ReminderReportAlarmReceiver().setAlarm(context);
        }
    }
}

package com.meldevo.stickk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.constants.ReportConstants;
import com.meldevo.stickk.helper.Tools;

/**
 * Class check whenever the Notifications of Commitment Journals is cancelled.
 * If the notification is cancelled ==> remove its cid from the commitment journal notification list
 *
 */

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = NotificationBroadcastReceiver.class.getSimpleName();

    //-----------------------------------
    //-----------CONSTRUCTOR-------------
    //-----------------------------------
    public NotificationBroadcastReceiver() {
        Log.d(TAG, "method NotificationBroadcastReceiver ");
    }

    /**
     * check when press button dismiss in the notification or auto when the notification auto dismiss
     *
     * @param context
     * @param intent
     */

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "method onReceive : action = " + action);
        if (ReportConstants.INTENT_ACTION_NOTIFICATION_CANCELLED.equals(action)) {
            // With no extras nothing is removed.
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                String cid = bundle.getString(CommitmentConstants.CID);
                // A missing flag reads as false, so only notifications marked as commitment
                // journal ones remove their cid.
                boolean fromNotification = bundle.getBoolean(ReportConstants.FROM_PNS_COMMITMENT_JOURNAL);
                Log.d(TAG, "method onReceive : cid =" + cid + " is pns commitment journal = " + fromNotification);
                if (fromNotification) {
                    // The cid can be null here when the extra is absent.
                    Tools.removeCidInListNotificationCommitmentJournal(cid);
                }
            }
        }
    }

}

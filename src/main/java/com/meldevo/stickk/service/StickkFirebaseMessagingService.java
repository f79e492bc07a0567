/*
 * Receives Firebase Cloud Messaging data messages and token refreshes. A new token is saved in App
 * preferences next to the previous one, and is sent to the server through PushNotificationService
 * when the session is valid. Each data message is filtered against two lists kept on App, one of
 * message ids and one of commitment-journal cids. A message that passes is shown as a system
 * notification; tapping it opens RedirectionActivity with the message's click_action URL. A
 * PNS_COMMIT_RECEIVED broadcast then carries the notification id, and the static
 * NOTIFICATION_ID_ALERT holds the latest id so deleteAlertNotification can cancel it.
 */
package com.meldevo.stickk.service;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.RedirectionActivity;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.constants.ReportConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.receiver.NotificationBroadcastReceiver;

import java.util.ArrayList;
import java.util.Date;

public class StickkFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = StickkFirebaseMessagingService.class.getSimpleName();
    /**
     * Reassigned from the system service on every sendNotification call.
     */
    private NotificationManager notificationManager;
    /**
     * Every notification uses this one channel id. On Oreo and later, creating a channel whose id
     * already exists does not change its importance, lights or vibration, so edits to those
     * settings reach only devices where the channel is new.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    /**
     * Mutable and shared: getNotificationId overwrites it with each new id, and
     * deleteAlertNotification reads it, so it always names the most recently posted notification.
     */
    public static int NOTIFICATION_ID_ALERT = 133;

    /**
     * In Android's pattern format the first value is the delay before vibrating, and the rest
     * alternate between on and off durations in milliseconds. It goes on the channel for Oreo and
     * later, and on the builder for earlier versions.
     */
    private long vibrationPattern[] = {
            100,
            200,
            300,
            400,
            500,
            400,
            300,
            200,
            400
    };

    public StickkFirebaseMessagingService() {
        Log.d(TAG, "method StickkFirebaseMessagingService");
    }

    @Override
    public void onNewToken(String refreshedToken) {
        Log.d(TAG, "method onTokenRefresh");
        //set oldToken
        String oldToken = TextUtils.isEmpty(App.getPreferences().getPNSToken()) ? "22363863837777" :
                App.getPreferences().getPNSToken();
        App.getPreferences().setOldTokenPNS(oldToken);
        App.getPreferences().setPNSToken(refreshedToken);

        // Without a valid session, the refreshed token is only stored in preferences.
        if (ConnectivityHelper.haveSessionValid()) {
            updateToken();
        }

    }

    public void updateToken() {
        Log.d(TAG, "method updateToken");
        PushNotificationService.updateToken(App.getContext());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "method onMessageReceived : Message id = " + remoteMessage.getMessageId());
        // Runs before the other checks, and it also records the id, so a redelivered message id is
        // dropped at this point.
        if (isAlreadySentNotification(remoteMessage.getMessageId())) return;

        if (remoteMessage == null) return;
        if (remoteMessage.getData() == null) return;
        // Messages with no data payload produce no notification and no broadcast.
        if (remoteMessage.getData().size() <= 0) return;
        Log.d(TAG, "method onMessageReceived : From = " + remoteMessage.getFrom());
        Log.d(TAG, "method onMessageReceived : data remoteMessage = " + remoteMessage.getData().toString());

        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");
        String urlPNS = remoteMessage.getData().get("click_action");
        // A missing click_action becomes "". The contains checks below then work, and
        // sendNotification skips posting and returns 0.
        if (urlPNS == null) urlPNS = "";
        String icon = remoteMessage.getData().get("icon");
        Log.d(TAG, "Title : " + title);
        Log.d(TAG, "Body : " + body);
        Log.d(TAG, "Url : " + urlPNS);
        Log.d(TAG, "Icon : " + icon);
        Log.d(TAG, "method onMessageReceived :  App.CurrentlyInCIDJournal=" + App.CurrentlyInCIDJournal + ", cid opened=" + urlPNS.contains("details/" + App.CurrentlyInCIDJournal + "#"));
        // Drops a commitment-journal message whose cid has already been seen in this process.
        if (isSameNotificationCommitmentJournal(urlPNS)) return;

        // The id is 0 when the url, title or body is empty. The broadcast below is still sent in
        // that case.
        int notificationId = sendNotification(urlPNS, title, body);
        String cid = Tools.retrieveCIDinUrl(urlPNS);
        Log.d(TAG, "method onMessageReceived : getContext=" + App.getContext());
        if (App.getContext() != null) {
            Intent intent = new Intent("PNS_COMMIT_RECEIVED");
            // notification for the journal currently open: pass its cid along with the broadcast
            if (urlPNS.contains("details/" + App.CurrentlyInCIDJournal + "#")) {
                intent.putExtra("PNS_CID", App.CurrentlyInCIDJournal);
            } else if (cid != null && Tools.getIntegerValueOf(cid) != 0) {
                // Cids with integer value 0 are not recorded, and neither are messages for the
                // journal currently open.
                App.PnsNotification.put(Tools.getIntegerValueOf(cid), notificationId);
            }
            intent.putExtra("PNS_NOTIFICATION_ID", notificationId);
            App.getContext().sendBroadcast(intent);
        }
    }

    //check Notification duplicate
    private boolean isAlreadySentNotification(String notificationID) {
        if ((!TextUtils.isEmpty(notificationID) && (null != App.listNewNotification) && (App.listNewNotification.size() > 0))) {

            boolean isSameNotification = false;
            for (String data : App.listNewNotification) {
                if (data.equals(notificationID)) {
                    isSameNotification = true;
                }
            }
            // The id is appended even when it is a duplicate, so the list grows by one entry for
            // every message.
            App.listNewNotification.add(notificationID);
            Log.d(TAG, "method isAlreadySentNotification : size list = " + App.listNewNotification.size());
            Log.d(TAG, "method isAlreadySentNotification : status = " + isSameNotification + " id notification = " + notificationID);

            return isSameNotification;
        }
        // Reached for an empty id as well, which is then stored like any other id.
        if (null == App.listNewNotification) {
            App.listNewNotification = new ArrayList<String>();
        }
        App.listNewNotification.add(notificationID);

        Log.d(TAG, "method isAlreadySentNotification : size list = " + App.listNewNotification.size());
        Log.d(TAG, "method isAlreadySentNotification : status = " + false + " id notification = " + notificationID);
        return false;
    }

    /**
     * Case-insensitive substring match on the whole URL, so the marker may sit in the path,
     * fragment or query.
     */
    private boolean isActionCommitmentJournal(String url) {
        if (url.toLowerCase().contains("commitmentJournalContainer".toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * For a journal URL with a non-empty cid, returns true if that cid is already listed.
     * Otherwise it records the cid and returns false. For example, two journal messages for cid 42
     * return false and then true.
     */
    private boolean isSameNotificationCommitmentJournal(String pnsUrl) {
        String cid = Tools.retrieveCIDinUrl(pnsUrl);
        Tools.getRedirectAction(pnsUrl);
        if (isActionCommitmentJournal(pnsUrl) && !TextUtils.isEmpty(cid)) {
            if ((null != App.listNewCommitmentJournal) && (App.listNewCommitmentJournal.size() > 0)) {
                Log.d(TAG, "method isSameNotificationCommitmentJournal : size list = " + App.listNewCommitmentJournal.size());
                for (String workCID : App.listNewCommitmentJournal) {
                    if (cid.equals(workCID)) {
                        Log.d(TAG, "method isSameNotificationCommitmentJournal : is same action commitment journal = " + true + ", cid = " + cid);
                        return true;
                    }
                }
            }
        }
        // Reached for non-journal URLs too, so their cid, possibly null or empty, is also
        // appended.
        App.listNewCommitmentJournal.add(cid);
        Log.d(TAG, "method isSameNotificationCommitmentJournal : size list = " + App.listNewCommitmentJournal.size());
        Log.d(TAG, "method isSameNotificationCommitmentJournal : is same action commitment journal = " + false + " cid = " + cid);
        return false;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private int sendNotification(String url, String title, String body) {
        Log.d(TAG, "method sendNotification");
        // A message lacking any of the three fields posts nothing, and 0 is returned as its id.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) {
            return 0;
        }

        Context context = App.getContext();

        Intent intent = new Intent(context, RedirectionActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The request code is the previous notification's id, because getNotificationId only runs
        // further down. FLAG_UPDATE_CURRENT lets a matching PendingIntent take this intent's
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID_ALERT, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentText(body)
                .setContentIntent(pendingIntent);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Oreo and later, colour and vibration come from the channel. Between Lollipop and Oreo
        // the accent colour is set on the builder instead.
        if (Tools.isAtLeastOreo()) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getResources().getString(R.string.app_name), importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(ContextCompat.getColor(context, R.color.orange));
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(vibrationPattern);
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(mChannel);
        } else if (Tools.isAtLeastLollipop()) {
            notificationBuilder.setColor(ContextCompat.getColor(context, R.color.orange));
        }

        // Older versions have no channels, so the vibration pattern must be set on each
        // notification.
        if (!Tools.isAtLeastOreo()) {
            notificationBuilder.setVibrate(vibrationPattern);
        }

        Tools.setNotificationIcon(context, notificationBuilder);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder.setSound(defaultSoundUri);
        // The new id is stored in NOTIFICATION_ID_ALERT as a side effect.
        int notificationID = getNotificationId();
        // Must run before build(), since the delete intent is part of the built notification.
        setListenerNotificationDelete(notificationBuilder, url);
        notificationManager.notify(notificationID, notificationBuilder.build());
        return notificationID;
    }

    private Integer getNotificationId() {
        // Seconds since the epoch, wrapped into int range. For example, 1700000000123 ms becomes
        // 1700000000 s, which stays 1700000000 after % Integer.MAX_VALUE. Two notifications posted
        // within the same second share an id, so the later one replaces the earlier.
        long time = new Date().getTime();
        NOTIFICATION_ID_ALERT = (int) (time / 1000L % Integer.MAX_VALUE);
        Log.d(TAG, "method getNotificationId : NOTIFICATION_ID_ALERT =" + NOTIFICATION_ID_ALERT);
        return NOTIFICATION_ID_ALERT;
    }

    public static void deleteAlertNotification(Context context) {
        Log.d(TAG, "method deleteAlertNotification");
        // Cancels only the notification whose id is currently in NOTIFICATION_ID_ALERT.
        NotificationManagerCompat.from(context).cancel(StickkFirebaseMessagingService.NOTIFICATION_ID_ALERT);
    }

    protected void setListenerNotificationDelete(NotificationCompat.Builder builder, String url) {

        String cid = Tools.retrieveCIDinUrl(url);
        boolean isPNSCommitmentJournal = isActionCommitmentJournal(url);

        // Only commitment-journal notifications that carry a cid get a delete listener.
        if (!isPNSCommitmentJournal || TextUtils.isEmpty(cid)) {
            return;
        }

        if (builder != null) {
            Log.d(TAG, "method setListenerNotificationDelete : cid =" + cid + " is pns commitment journal = " + isPNSCommitmentJournal);
            Intent broadcastIntent = new Intent(App.getContext(), NotificationBroadcastReceiver.class);
            broadcastIntent.setAction(ReportConstants.INTENT_ACTION_NOTIFICATION_CANCELLED);
            Bundle bundle = new Bundle();
            bundle.putString(CommitmentConstants.CID, cid);
            bundle.putBoolean(ReportConstants.FROM_PNS_COMMITMENT_JOURNAL, isPNSCommitmentJournal);
            broadcastIntent.putExtras(bundle);

            // Every call uses request code 0 with the same action and component.
            // FLAG_CANCEL_CURRENT discards the existing matching PendingIntent, so this
            // notification's cid extras replace the earlier ones.
            PendingIntent actionNotificationDelete = PendingIntent.getBroadcast(
                    App.getContext(),
                    0,
                    broadcastIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            builder.setDeleteIntent(actionNotificationDelete);
        }
    }

}

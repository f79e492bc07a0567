/*
 * Checks the server for pending alerts and report-due commitments and turns them into system
 * notifications that open the home screen's alert view. onHandleIntent calls sendWakefulWork,
 * which calls checkAlerts; that starts an asynchronous download only on Wi-Fi. The reply comes
 * back through onDataJsonTaskComplete, which routes it by task key to setALertNotification or
 * setReportNow. If a download fails, the first failure sends a login request, and a logged-in
 * reply starts the alert download again. The context field, the counters held statically on App
 * and the last-notified timestamp in Preferences are shared across these calls, so context must be
 * set before any download starts.
 */
package com.meldevo.stickk.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.interfaces.NotificationContainer;
import com.meldevo.stickk.models.ActivePeriod;
import com.meldevo.stickk.models.Alert;
import com.meldevo.stickk.models.Commitment;
import com.meldevo.stickk.models.ContractInfoActive;
import com.meldevo.stickk.models.ContractInfoRef;
import com.meldevo.stickk.models.Invite;
import com.meldevo.stickk.models.Request;
import com.meldevo.stickk.models.ResponseLogin;
import com.meldevo.stickk.models.StickkNotification;
import com.meldevo.stickk.receiver.AlertAlarmReceiver;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Implements IDataJsonListener so that each DownLoadJsonTask it starts reports back to this same
 * instance. The task key given to the task decides which branch of onDataJsonTaskComplete handles
 * the reply.
 */
public class AlertService extends IntentService implements IDataJsonListener {

    /**
     * Base notification id. The three ids below are offsets from it (32, 33 and 34), so each kind
     * of notification replaces only its own earlier instance and can be cancelled on its own.
     */
    public static final int NOTIFICATION_ID = 31;
    public static final int NOTIFICATION_ID_RECIPIENT_PAYOUT = NOTIFICATION_ID + 1;
    public static final int NOTIFICATION_ID_ALERT = NOTIFICATION_ID + 2;
    public static final int NOTIFICATION_ID_REPORT_DUE = NOTIFICATION_ID + 3;
    private static final String TAG = "AlertService";
    /**
     * Channel id used for the alert notification on Android 8 and later. ensureAlertChannel
     * registers it before the notification is built.
     */
    private static final String CHANNEL_ID_ALERT = "stickk_alerts";

    private NotificationManagerCompat notificationManager;
    /**
     * Context used for downloads, notifications and the NotificationContainer check. Most methods
     * overwrite it with their argument and fall back to App.getContext() when that argument is
     * null, so it holds the most recently passed non-null context.
     */
    private Context context;
    /**
     * Lets onDataJsonTaskCancel send a login only on the first failed download of this instance.
     * After that, further failures are only logged.
     */
    private boolean isFirstSession = true;

    /**
     * Creates an IntentService.
     *
     */
    public AlertService() {
        // IntentService uses this name for the worker thread that runs onHandleIntent.
        super("AlertService");
        Log.d(TAG, "method AlertService");
    }

    /**
     * Method for clearing the alert notification
     *
     * @param context
     */
    public static void deleteAlertNotification(Context context) {
        Log.d(TAG, "method deleteAlertNotification");
        // Works without a running instance of the service because it builds its own manager from
        // the given context. Cancelling an id that has no notification showing does nothing.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(NOTIFICATION_ID_ALERT);
    }


    /**
     * Method for clearing the recipient payout notification
     *
     * @param context
     */
    public static void deleteNotificationRecipientPayout(Context context) {
        Log.d(TAG, "method deleteNotificationRecipientPayout");
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(NOTIFICATION_ID_RECIPIENT_PAYOUT);
    }

    /**
     * Method for clearing the report due notification
     *
     * @param context
     */
    public static void deleteReportDueNotification(Context context) {
        Log.d(TAG, "method deleteReportDueNotification");
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(NOTIFICATION_ID_REPORT_DUE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "method onHandleIntent");
        // Passes the service itself as the context, so downloads and notifications run against it
        // rather than App.getContext().
        sendWakefulWork(this);
        if (intent != null) {
            // Releases the wake lock that AlertAlarmReceiver holds for this intent. It runs as
            // soon as checkAlerts has started the download, not when the reply arrives.
            AlertAlarmReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Method for starting the alert check
     * @param context
     */
    public void sendWakefulWork(Context context) {
        Log.d(TAG, "method sendWakefulWork");
        // Stored before checkAlerts because checkAlerts and the download callbacks read the field,
        // not a parameter.
        this.context = context;
        if (context == null) {
            this.context = App.getContext();
        }

        checkAlerts();
    }

    private void ensureAlertChannel() {
        // On Android 8 and later a notification needs a registered channel. Registering the same
        // id again before each alert does not create a second channel.
        if (Tools.isAtLeastOreo()) {
            NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID_ALERT,
                        this.context.getString(R.string.title_notification_alert_service), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    private void showAlertNotification(Context context) {
        Log.d(TAG, "method showAlertNotification");
        this.context = context;
        if (context == null) {
            this.context = App.getContext();
        }

        // Opens HomeActivity with extras naming the alert screen.
        Intent intent = new Intent(this.context, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("itemCode", HomeActivity.SHOW_ALERT_SCREEN);
        bundle.putInt("option menu", 90);
        intent.putExtras(bundle);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK is required to start an activity from a service context. CLEAR_TASK replaces
        // the app's existing task, so a tap lands on a fresh home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The notification id doubles as the request code, so each notification kind gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and recent
        // Android versions reject a PendingIntent that has no mutability flag.
        PendingIntent pendingInten = PendingIntent.getActivity(
                this.context, AlertService.NOTIFICATION_ID_ALERT, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Picks the label by count: an App.AlertCount of 3 gives the plural label, and 1 gives the
        // singular one. This method is only reached from setALertNotification when the count is
        // above 0.
        String suffix = App.AlertCount > 1 ?
                App.getContext().getString(
                R.string.message_label_alert_service) :
                App.getContext().getString(R.string.message_label_alert_service_without_s);

        // The format string receives the count as text plus the label, for example "3" and the
        // plural label.
        String message = String.format(
                App.getContext().getString(
                        R.string.message_label_you_have_alert_service),
                        String.valueOf(App.AlertCount), suffix);

        ensureAlertChannel();
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this.context, CHANNEL_ID_ALERT)
                        .setContentTitle(App.getContext().getString(R.string.title_notification_alert_service))
                        .setContentText(message)
                        .setContentIntent(pendingInten);
        // Must come before build(), because the builder's settings are copied into the
        // Notification at that point.
        Tools.setNotificationIcon(this.context, mBuilder);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(notificationSound);
        // The pattern means wait 1000 ms, then vibrate for 1000 ms. On Android 8 and later the
        // channel's settings decide sound and vibration rather than these builder calls.
        mBuilder.setVibrate(new long[] {1000, 1000 });

        Notification notification = mBuilder.build();
        // notify with the same id replaces an alert notification that is still showing instead of
        // adding a second one.
        notificationManager = NotificationManagerCompat.from(this.context);
        notificationManager.notify(
                NOTIFICATION_ID_ALERT, notification);
    }

    private void showPayoutNotification(Context context) {
        Log.d(TAG, "method showPayoutNotification");
        this.context = context;
        if (context == null) {
            this.context = App.getContext();
        }

        Intent intent = new Intent(this.context, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("itemCode", HomeActivity.SHOW_ALERT_SCREEN);
        bundle.putInt("option menu", 90);
        intent.putExtras(bundle);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Uses a separate request code from the alert notification, so the two PendingIntents do
        // not overwrite each other's extras.
        PendingIntent pendingInten = PendingIntent.getActivity(
                this.context, AlertService.NOTIFICATION_ID_RECIPIENT_PAYOUT, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Preferences pref = App.getPreferences();

        String message = "";
        // With no stored payout username, the text stays empty and only the title is shown.
        if (pref.getRecipientPayoutUsername() != null) {
            message = String.format(
                    App.getContext().getString(R.string.message_info_recipient_payout_service), pref.getRecipientPayoutUsername());
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this.context)
                        .setContentTitle(App.getContext().getString(R.string.title_notification_recipient_payout_service))
                        .setContentText(message)
                        .setContentIntent(pendingInten);
        Tools.setNotificationIcon(this.context, mBuilder);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(notificationSound);
        mBuilder.setVibrate(new long[] {1000, 1000 });

        Notification notification = mBuilder.build();
        notificationManager = NotificationManagerCompat.from(this.context);
        notificationManager.notify(
                NOTIFICATION_ID_RECIPIENT_PAYOUT, notification);
    }

    private void showReportDueNotification(Context context) {
        Log.d(TAG, "method showReportDueNotification");
        this.context = context;
        if (context == null) {
            this.context = App.getContext();
        }

        Intent intent = new Intent(this.context, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("itemCode", HomeActivity.SHOW_ALERT_SCREEN);
        bundle.putInt("option menu", 90);
        intent.putExtras(bundle);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Uses its own request code, for the same reason as the other two notifications.
        PendingIntent pendingInten = PendingIntent.getActivity(
                this.context, AlertService.NOTIFICATION_ID_REPORT_DUE, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this.context)
                        .setSmallIcon(R.drawable.stickk_notification)
                        .setContentTitle(App.getContext().getString(R.string.title_notification_invite_report_due))
                        .setContentText(App.getContext().getString(R.string.message_notification_invite_report_due))
                        .setContentIntent(pendingInten);
        Tools.setNotificationIcon(this.context, mBuilder);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(notificationSound);
        mBuilder.setVibrate(new long[]{1000, 1000});

        Notification notification = mBuilder.build();
        // Set autocancel
        notificationManager = NotificationManagerCompat.from(this.context);
        // Makes the notification disappear once tapped. It is set on the built Notification, so it
        // must come after build(). The alert and payout notifications do not set it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(
                NOTIFICATION_ID_REPORT_DUE, notification);
    }

    /**
     * Starts a download only on Wi-Fi. With any other connection, or none, nothing happens until
     * the next run. The key LOAD_ALERT_MESSAGES routes the reply to setALertNotification.
     */
    public void checkAlerts() {
        Log.d(TAG, "method checkAlerts");
        if (context == null) {
            context = App.getContext();
        }

        if (StickkUtils.haveWifiNetworkConnection(context)) {
            DownLoadJsonTask task = new DownLoadJsonTask(context, this, AppConstants.LOAD_ALERT_MESSAGES, null);
            task.execute(new String[]{"https://www.pledge-app.example/rest/v1/messages/alert/"});
        }
    }

    public void checkRecipientPayout() {
        Log.d(TAG, "method checkRecipientPayout");
        if (context == null) {
            context = App.getContext();
        }

        // Same Wi-Fi rule as checkAlerts. The reply comes back keyed LOAD_ALERT_PAYOUTS.
        if (StickkUtils.haveWifiNetworkConnection(context)) {
            DownLoadJsonTask task = new DownLoadJsonTask(context, this, AppConstants.LOAD_ALERT_PAYOUTS, null);
            task.execute(new String[]{"https://www.pledge-app.example/rest/v1/messages/alert/"});
        }
    }

    public void checkReportDue() {
        Log.d(TAG, "method checkReportDue");
        if (context == null) {
            context = App.getContext();
        }

        // Same Wi-Fi rule as checkAlerts. The key LOAD_ALERT_REPORT_DUE routes the reply to
        // setReportNow.
        if (StickkUtils.haveWifiNetworkConnection(context)) {
            DownLoadJsonTask task = new DownLoadJsonTask(context, this, AppConstants.LOAD_ALERT_REPORT_DUE, null);
            task.execute(new String[]{"https://www.pledge-app.example/rest/v1/commitment"});
        }
    }


    public boolean isReportNowForUser(ActivePeriod activePeriod) {
        Log.d(TAG, "method isReportNowForUser");
        boolean isNow = false;
        if (activePeriod != null) {
            String end = activePeriod.getEnd();
            long now = Tools.getCurrentTimeInSecond();
            // A period is due when its end time in seconds has passed and its response is "0".
            // Example: end "1000", now 1200 and response "0" gives true and increments
            // App.AlertReportDueUserCount. A response of "1", or a now of 900, gives false.
            if (end != null && !TextUtils.isEmpty(end) &&
                    now >= Tools.getLongValueOf(end) && "0".equalsIgnoreCase(activePeriod.getResponse()) ) {
                isNow = true;
                // This counter is what setReportNow checks. It does not use the returned flag.
                App.AlertReportDueUserCount++;
            }
        }
        return isNow;
    }

    public boolean isReportNowForReferee(ContractInfoRef contractInfoRef) {
        Log.d(TAG, "method isReportNowForReferee");
        boolean isNow = false;
        if (contractInfoRef != null) {
            // Counts every non-null contract passed in, whatever getAwaitingReport returns.
            // setReportNow filters the contracts before calling, so the count follows that filter.
            App.AlertReportDueRefereeCount++;
            isNow = contractInfoRef.getAwaitingReport();
        }
        return isNow;
    }

    public void setReportNow(Context context, String response) {
        Log.d(TAG, "method setReportNow");
        this.context = context;
        if (context == null) {
            this.context = App.getContext();
        }

        try {
            Commitment commitment = StickkUtils.retrieveAllCommitments(response);
            if (commitment != null) {
                List<ContractInfoActive> contractInfoActiveList = commitment.getContractInfoActive();
                List<ContractInfoRef> contractInfoReferList = commitment.getContractInfoRef();
                // Called only for its effect on App.AlertReportDueUserCount.
                for (ContractInfoActive c : contractInfoActiveList) {
                    isReportNowForUser(c.getActivePeriod());
                }
                for (ContractInfoRef c : contractInfoReferList) {
                    // A referee contract is counted when billed is "0", or when billed is "1" and
                    // it is still awaiting a report. Any other billed value skips it.
                    if ((c != null && "0".equalsIgnoreCase(c.getBilled())) ||
                            (c != null && "1".equalsIgnoreCase(c.getBilled()) && c.getAwaitingReport())) {
                        isReportNowForReferee(c);
                    }
                }
                Preferences pref = App.getPreferences();
                // && binds tighter than ||, so this reads: pref present and (user count > 0 with
                // the user reminder set to CODE_YES, or referee count > 0 with the referee
                // reminder set to CODE_YES). Example: a user count of 0, a referee count of 2 and
                // the referee reminder on posts the notification.
                if (pref != null &&
                        ((App.AlertReportDueUserCount > 0 && AppConstants.CODE_YES.equalsIgnoreCase(pref.getNotificationReminderReport())) ||
                                App.AlertReportDueRefereeCount > 0 && AppConstants.CODE_YES.equalsIgnoreCase(pref.getNotificationReminderRefereeReport()))) {
                    // The service does not implement NotificationContainer, so this refresh only
                    // happens when a caller passed another context, such as a screen showing an
                    // indicator.
                    if (this.context instanceof NotificationContainer) {
                        ((NotificationContainer) this.context).refreshNotificationIndication(false);
                    }
                    showReportDueNotification(this.context);
                    Log.d(TAG, "method sendWakefulWork : display StickkNotification");
                }
            }
        } catch (JsonSyntaxException ex) {
            // A malformed reply is only logged, and no notification is posted.
            Log.d(TAG, "method setReportNow : Json Syntax Exception occur : " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public void setRecipientPayout(Context context, String response) {
        Log.d(TAG, "method setRecipientPayout");
        this.context = context;
        if (context == null) {
            this.context = App.getContext();
        }
    }

    public void setALertNotification(Context context, String response) {
        Log.d(TAG, "method setALertNotification");
        this.context = context;
        if (context == null) {
            this.context = App.getContext();
        }

        Alert alert = StickkUtils.retrieveAlert(response);
        // Continues only for a "success" reply that has data and at least one invite, request or
        // notification.
        if (alert != null && "success".equalsIgnoreCase(alert.getStatus()) && alert.getData() != null &&
                (alert.getData().getInvites().size() != 0 || alert.getData().getRequests().size() != 0 || alert.getData().getNotifications().size() != 0)) {
            Preferences pref = App.getPreferences();
            if (pref != null) {
                int notificationSize = 0;
                // Notifications count toward the total only when the journal e-mail preference is
                // CODE_YES, while invites and requests always count. Example: 2 notifications, 1
                // request and 3 invites give 6 with the preference on and 4 with it off.
                if (pref.getNotificationEmailJournal() != null && AppConstants.CODE_YES.equalsIgnoreCase(pref.getNotificationEmailJournal())) {
                    notificationSize = alert.getData().getNotifications().size();
                }
                App.AlertCount = notificationSize + alert.getData().getRequests().size() + alert.getData().getInvites().size();
                // isNewNotification runs only when the count is positive. It saves the newest
                // timestamp as a side effect, so the same items do not raise a second notification
                // on a later run.
                if (App.AlertCount > 0 && isNewNotification(alert)) {
                    if (this.context instanceof NotificationContainer) {
                        ((NotificationContainer) this.context).refreshNotificationIndication(false);
                    }
                    showAlertNotification(this.context);
                }
            }
        }
    }

    /**
     * Check if there is a new notification received.
     *
     * @param alert
     * @return
     */
    private boolean isNewNotification(Alert alert) {
        Log.d(TAG, "method isNewNotification");
        boolean isNotification = false;
        // Gets one entry per non-null list, holding that list's newest timestamp. An empty list
        // contributes 0.
        List<Long> timesNotify = new ArrayList<Long>();
        if (alert != null) {
            if (alert.getData().getInvites() != null) {
                long lastTimeInvite = getLastInvite(alert.getData().getInvites());
                timesNotify.add(lastTimeInvite);
            }
            if (alert.getData().getRequests() != null) {
                long lastTimeRequest = getLastRequest(alert.getData().getRequests());
                timesNotify.add(lastTimeRequest);
            }
            if (alert.getData().getNotifications() != null) {
                long lastTimeNotification = getLastNotification(alert.getData().getNotifications());
                timesNotify.add(lastTimeNotification);
            }

            if (timesNotify.size() > 0) {
                // Example: newest invite 500, request 0 and notification 700 give 700. That is new
                // only if it is greater than the stored last-notify date, and it is then saved for
                // the logged-in user.
                long lastUpdate = Collections.max(timesNotify);
                Log.d(TAG, "method getLastInvite : timestamp last update notification = " + lastUpdate);
                Preferences pref = App.getPreferences();
                if (pref != null && lastUpdate > pref.getDateLastNotify()) {
                    isNotification = true;
                    Log.d(TAG, "method isNewNotification : new notification incoming = " + isNotification);
                    pref.setDateLastNotify(pref.getUserLogin(), lastUpdate);
                }
            }

        }

        return isNotification;
    }

    /**
     * Returns the largest "inserted" value, or 0 for a null list, an empty list or one with only
     * blank values. It converts with Long.parseLong, so a non-numeric value throws
     * NumberFormatException out of this method. The other two getters use Tools.getLongValueOf.
     */
    public long getLastInvite(ArrayList<Invite> arrInvite) {
        Log.d(TAG, "method getLastInvite");
        long lastTimeStamp = 0;
        if (arrInvite != null) {
            List<Long> timesStamp = new ArrayList<Long>();
            for (Invite i : arrInvite) {
                if (!TextUtils.isEmpty(i.getInserted())) {
                    timesStamp.add(Long.parseLong(i.getInserted()));
                }
            }
            if (timesStamp.size() > 0) {
                lastTimeStamp = Collections.max(timesStamp);
                Log.d(TAG, "method getLastInvite : timestamp last update notification = " + lastTimeStamp);
            }
        }
        return lastTimeStamp;
    }

    /**
     * Same selection as getLastInvite, but converts with Tools.getLongValueOf. Example: inserted
     * values "300", "" and "450" give 450.
     */
    public long getLastRequest(ArrayList<Request> arrRequest) {
        Log.d(TAG, "method getLastRequest");
        long lastTimeStamp = 0;
        if (arrRequest != null) {
            List<Long> timesStamp = new ArrayList<Long>();
            for (Request r : arrRequest) {
                if (!TextUtils.isEmpty(r.getInserted())) {
                    timesStamp.add(Tools.getLongValueOf(r.getInserted()));
                }

            }
            if (timesStamp.size() > 0) {
                lastTimeStamp = Collections.max(timesStamp);
                Log.d(TAG, "method getLastInvite : timestamp last update notification = " + lastTimeStamp);
            }
        }
        return lastTimeStamp;
    }

    /**
     * Same selection as getLastRequest, applied to the notification items.
     */
    public long getLastNotification(ArrayList<StickkNotification> arrNotification) {
        Log.d(TAG, "method getLastNotification");
        long lastTimeStamp = 0;
        if (arrNotification != null) {
            List<Long> timesStamp = new ArrayList<Long>();
            for (StickkNotification n : arrNotification) {
                if (!TextUtils.isEmpty(n.getInserted())) {
                    timesStamp.add(Tools.getLongValueOf(n.getInserted()));
                }
            }

            if (timesStamp.size() > 0) {
                lastTimeStamp = Collections.max(timesStamp);
                Log.d(TAG, "method getLastInvite : timestamp last update notification = " + lastTimeStamp);
            }
        }
        return lastTimeStamp;
    }


    /**
     * Implementation of interface IDataJsonListener
     *
     * @param response - server response
     * @param keyTask  - task key
     */
    @Override
    public void onDataJsonTaskComplete(String response, String keyTask) {
        Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + keyTask + ", data=" + response);

        // ALERT_MESSAGES, ALERT_PAYOUTS and ALERT_REPORT_DUE carry a login reply. If the user is
        // logged in, each starts the matching LOAD_ download. LOAD_ALERT_MESSAGES and
        // LOAD_ALERT_REPORT_DUE carry data and go to their handlers. A null response or any other
        // key is ignored.
        if (response != null && AppConstants.ALERT_MESSAGES.equalsIgnoreCase(keyTask)) {
            ResponseLogin responseLogin = StickkUtils.retrieveLoginResponse(response);
            // Compared as the exact, case-sensitive string "true", unlike the case-insensitive key
            // checks.
            if (responseLogin != null && "true".equals(responseLogin.getUserLoggedIn())) {
                DownLoadJsonTask task = new DownLoadJsonTask(context, this, AppConstants.LOAD_ALERT_MESSAGES, null);
                task.execute(new String[]{"https://www.pledge-app.example/rest/v1/messages/alert/"});
            }
        } else if (response != null && AppConstants.LOAD_ALERT_MESSAGES.equalsIgnoreCase(keyTask)) {
            setALertNotification(context, response);
        } else if (response != null && AppConstants.ALERT_PAYOUTS.equalsIgnoreCase(keyTask)) {
            ResponseLogin responseLogin = StickkUtils.retrieveLoginResponse(response);
            if (responseLogin != null && "true".equals(responseLogin.getUserLoggedIn())) {
                DownLoadJsonTask task = new DownLoadJsonTask(context, this, AppConstants.LOAD_ALERT_PAYOUTS, null);
                task.execute(new String[]{"https://www.pledge-app.example/rest/v1/messages/alert/"});
            }
        } else if (response != null && AppConstants.ALERT_REPORT_DUE.equalsIgnoreCase(keyTask)) {
            ResponseLogin responseLogin = StickkUtils.retrieveLoginResponse(response);
            if (responseLogin != null && "true".equals(responseLogin.getUserLoggedIn())) {
                DownLoadJsonTask task = new DownLoadJsonTask(context, this, AppConstants.LOAD_ALERT_REPORT_DUE, null);
                task.execute(new String[]{"https://www.pledge-app.example/rest/v1/commitment"});
            }
        } else if (response != null && AppConstants.LOAD_ALERT_REPORT_DUE.equalsIgnoreCase(keyTask)) {
            setReportNow(context, response);
        }
    }

    /**
     * Called when an error occurred during downloading or parsing. Sends a login request once.
     *
     * @param url
     * @param keyTask
     */
    @Override
    public void onDataJsonTaskCancel(String url, String keyTask) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        // isFirstSession belongs to the instance, so at most one login is attempted per instance.
        // The login reply comes back keyed ALERT_MESSAGES and retries only the alert download,
        // whichever download failed.
        if (isFirstSession) {
            isFirstSession = false;
            sendLogin();
        }
    }

    /**
     * Method sent for login.
     */
    private void sendLogin() {
        Log.d(TAG, "method sendLogin");
        Preferences pref = App.getPreferences();

        ArrayList<NameValuePair> params = RequestHelper.getLoginParams(pref.getUserLogin(), pref.getPasswordLogin(), "");
        // Keyed ALERT_MESSAGES so the reply reaches the login branch of onDataJsonTaskComplete,
        // which then requests the alerts again.
        DownLoadJsonTask task = new DownLoadJsonTask(context, this, AppConstants.ALERT_MESSAGES, params);
        task.execute(new String[]{"https://www.pledge-app.example/login?json=1"});
    }

}

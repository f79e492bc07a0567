/*
 * Decides whether a report for an active commitment is due and, if the user has reminders turned
 * on, posts a notification that opens that commitment's reports. Each intent runs sendWakefulWork
 * and then checkReportDue. On Wi-Fi, that check either reuses the saved home-screen data when it
 * is under five minutes old or downloads the commitment list. setReportNow picks the active
 * contract whose period ends first, stores that end as the due time in preferences and keeps its
 * id in cid, which showNotification then uses. When a download is cancelled, the service logs in
 * once with the saved credentials and, if the login reply says the user is logged in, downloads
 * the list again.
 */
package com.meldevo.stickk.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.ReportConstants;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.ResponseLogin;
import com.meldevo.stickk.receiver.ReminderReportAlarmReceiver;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderService extends IntentService implements IDataJsonListener {


    private final static String TAG = ReminderService.class.getSimpleName();
    private Context context;
    public static final int NOTIFICATION_ID_REMINDER = 15;
    public static final int NOT_REPORT_DUE = 0;
    /**
     * Id of the contract chosen by setReportNow; showNotification reads it both for the tap target
     * and for the once-per-contract check, so setReportNow has to set it first.
     */
    private String cid=null;
    /**
     * Cleared by the first cancelled download, so each service instance attempts at most one login
     * retry.
     */
    private boolean isFirstSession=true;

    public ReminderService() {
        super(ReminderService.class.getSimpleName());
        Log.d(TAG, "method ReminderService");

    }


    /**
     * Cancels by the same fixed NOTIFICATION_ID_REMINDER used to post, so it removes whichever
     * reminder is currently shown.
     */
    public static void deleteNotification(Context context) {

        Log.d(TAG, "method deleteNotification");
        NotificationManagerCompat notificationManager =NotificationManagerCompat.from(context);
        notificationManager.cancel(NOTIFICATION_ID_REMINDER);

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Log.d(TAG, "method onHandleIntent");
        Context context = this;
        sendWakefulWork(context);

        // completeWakefulIntent is handed the intent only when one was delivered; the check above
        // runs either way.
        if (intent != null) {
            ReminderReportAlarmReceiver.completeWakefulIntent(intent);
        }

    }

    public void sendWakefulWork(Context context) {


        this.context=context;
        Log.d(TAG, "method sendWakefulWork");
        if(this.context==null){
            this.context = App.getContext();
        }

            checkReportDue();

    }

    public void checkReportDue(){
        Log.d(TAG, "method checkReportDue");

        if(context==null){
            context = App.getContext();
        }


        // Without Wi-Fi nothing is fetched, the due time in preferences is left as it was, and no
        // notification is shown.
        if (StickkUtils.haveWifiNetworkConnection(context)) {
            String data = null;
            long lastTimeFetchData = App.getPreferences().getLastTimeSaveCommitment();
            // commitments are fetched again when the saved copy is older than 5 minutes
            boolean needToFetchCommitment = (System.currentTimeMillis() - 300000L) > lastTimeFetchData;
            data = App.getPreferences().getScreenHomeData();
            Log.d(TAG, ": checkReportDue: lastTimeFetchData=" + lastTimeFetchData
                    + ", COMMITEMENT_DELAY_BETWEEN_FETCHED=" + 300000L
                    + ", needToFecthNewValue=" + needToFetchCommitment
                    + ", data=" + data);

            // Example: saved at 1,000,000 ms and now 1,400,000 ms gives 1,400,000 - 300,000 =
            // 1,100,000, which is greater than 1,000,000, so the list is downloaded; missing
            // cached data also forces a download.
            if (needToFetchCommitment || data == null) {

                Tools.speedTest(false, TAG, "1");

                // The LOAD_REPORT_DUE key routes the downloaded body to setReportNow through
                // onDataJsonTaskComplete; no parameters are sent.
                DownLoadJsonTask loadJsonTask = new DownLoadJsonTask(context, this, AppConstants.LOAD_REPORT_DUE, null);
                loadJsonTask.execute("https://www.habit-service.example/rest/v1/commitment");

            } else {

                Tools.speedTest(false, TAG, "6");

                setReportNow(data);

                Tools.speedTest(false, TAG, "7");

            }
        }
    }

    private void showNotification(Context context){

        Log.d(TAG, "method showNotification: cid="+cid);

        this.context=context;
        if(this.context==null){
            this.context = App.getContext();
        }
        // A contract already recorded as notified is skipped, and App.addReportNotified records it
        // after posting, so each cid is announced at most once while that record lasts.
        if(App.isReportNotified(cid)){
            return;
        }
        Intent intent = new Intent(this.context, CommitmentDetailActivity.class);
        Bundle bundle = Tools.getArgumentCommitmentDetail(cid,1000, "reports", false);

        bundle.putBoolean(ReportConstants.FROM_NOTIFICATION,true);
        intent.putExtras(bundle);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK makes the
        // detail screen the only activity of that task when it opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Using NOTIFICATION_ID_REMINDER as request code with FLAG_UPDATE_CURRENT reuses one
        // PendingIntent, so its extras are replaced by the latest cid; FLAG_IMMUTABLE keeps them
        // fixed after creation.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context,
                NOTIFICATION_ID_REMINDER, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder =new NotificationCompat.Builder(this.context)
                .setSmallIcon(R.drawable.stickk_notification)
                .setContentTitle(App.getContext().getString(R.string.title_notification_invite_report_due))
                .setContentText(App.getContext().getString(R.string.message_notification_invite_report_due))
                .setContentIntent(pendingIntent);

        Tools.setNotificationIcon(this.context,notificationBuilder);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The pattern is read as a 1000 ms wait, then 1000 ms of vibration.
        notificationBuilder.setVibrate(new long[]{1000, 1000});
        Notification notification = notificationBuilder.build();
        NotificationManagerCompat notificationManager=NotificationManagerCompat.from(this.context);
        // FLAG_AUTO_CANCEL removes the notification when it is tapped; posting under the fixed id
        // replaces any earlier reminder rather than adding another.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(NOTIFICATION_ID_REMINDER,notification);
        App.addReportNotified(cid, NOTIFICATION_ID_REMINDER);

    }

    /**
     * Example: a due time of 1000 with the current time at 1000 or later gives true, and a current
     * time of 999 gives false; a stored due time of 0 always gives false.
     */
    public boolean isReportNow() {
        Log.d(TAG, "method isReportNow");
        Preferences preferences = App.getPreferences();
        if (preferences != null && (Tools.getCurrentTimeInSecond() >= preferences.getTimeInSecondReportDue()) && preferences.getTimeInSecondReportDue() != 0) {
            Log.d(TAG, "method isReportNow() : true");
            return true;
        }
        Log.d(TAG, "method isReportNow() : false");
        return false;
    }

    public void setReportNow(final String data) {

        long lowestEndTimeInMillis =0L;
        Log.d(TAG, "method setReportNow");
            try {
                // The body must hold data.contractInfoActive as an array; a missing key throws
                // JSONException, which is logged, and the reminder check after the catch still
                // runs on whatever due time preferences already held.
                JSONObject jsonObject = new JSONObject(data);
                JSONObject objectData = jsonObject.getJSONObject("data");
                JSONArray arrayActiveContracts = objectData.getJSONArray("contractInfoActive");
                Preferences preferences = App.getPreferences();
                if (arrayActiveContracts != null && arrayActiveContracts.length() > 0) {
                    // The first contract seeds the minimum. If it has no activePeriod, the minimum
                    // stays 0 and the first later end found seeds it instead.
                    JSONObject objectContract=arrayActiveContracts.getJSONObject(0);
                    cid=objectContract.getString("id");
                    if(!objectContract.isNull("activePeriod")) {
                        JSONObject objectActivePeriod = objectContract.getJSONObject("activePeriod");
                        String sEndTimeInMillis = objectActivePeriod.getString("end");
                        // A non-numeric end gives 0, and the minimum is then seeded in the loop below.
                        lowestEndTimeInMillis = Tools.getLongValueOf(sEndTimeInMillis);
                    }
                    // pick the active contract whose period ends first
                    for(int i=0;i<arrayActiveContracts.length();i++){

                        JSONObject object = arrayActiveContracts.getJSONObject(i);
                        if (object != null) {
                            final String id=object.getString("id");
                            if(!object.isNull("activePeriod")){
                                JSONObject objectActivePeriod=object.getJSONObject("activePeriod");
                                // Contracts without an end value are skipped and cannot become the
                                // chosen one.
                                if (!objectActivePeriod.isNull("end") && !TextUtils.isEmpty(objectActivePeriod.getString("end"))) {
                                    String endTime = objectActivePeriod.getString("end");
                                    long convertEndTimeInSecond = Tools.getLongValueOf(endTime);
                                    // Example with ends 500, 300 and 800: the minimum is seeded at
                                    // 500, the first entry ties and keeps it, 300 replaces it with
                                    // the second id, and 800 does not, so the stored due time is
                                    // 300.
                                    if (lowestEndTimeInMillis == 0L || lowestEndTimeInMillis > convertEndTimeInSecond) {
                                        lowestEndTimeInMillis = convertEndTimeInSecond;
                                        cid=id;
                                    }
                                }
                            }
                            else{
                                preferences.setTimeInSecondReportDue(0L);
                            }
                        }
                        else{
                            preferences.setTimeInSecondReportDue(0L);
                        }
                    }

                    Log.d(TAG, "method setReportNow() : time next report = " + lowestEndTimeInMillis);
                    Log.d(TAG, "method setReportNow() : current time = " + Tools.getCurrentTimeInSecond());
                    // The minimum is written whether or not the loop changed it, so a list where
                    // no contract has an activePeriod stores 0 and isReportNow then returns false.
                    preferences.setTimeInSecondReportDue(lowestEndTimeInMillis);
                }
                else{
                    Log.d(TAG, "method setReportNow() : time next report = " + 0);
                    // An empty active list clears the due time, so no reminder fires until a later
                    // fetch finds a contract.
                    preferences.setTimeInSecondReportDue(0L);
                }
            } catch (JSONException ex) {
                Log.d(TAG, "method setReportNow() : JSON Exception occur = " + ex.getMessage());
                ex.printStackTrace();
            }

       Preferences preferences= App.getPreferences();
        Log.d(TAG, "method setReportNow : enable report reminder = " + Boolean.valueOf(preferences.getReportReminder()));

        // Both conditions must hold: the due time has passed and the report-reminder preference
        // reads as true.
        if (isReportNow() && preferences!=null) {

            if (Boolean.valueOf(preferences.getReportReminder())) {

                showNotification(this.context);

                Log.d(TAG, "method sendWakefulWork : display StickkNotification");
            }
          }

    }


    @Override
    public void onDataJsonTaskComplete(String data, String nameData) {

        Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + nameData+", data="+data);
        Tools.speedTest(false, TAG, "2", "nameData=" + nameData);

        // REMINDER_REPORT_DUE marks the reply to sendLogin; only a userLoggedIn of exactly "true"
        // retries the commitment download, and anything else ends the chain.
        if (data != null && AppConstants.REMINDER_REPORT_DUE.equalsIgnoreCase(nameData)) {

                ResponseLogin mLoginResponse = StickkUtils.retrieveLoginResponse(data);
                Tools.speedTest(false, TAG, "3", "mLoginResponse=" + (mLoginResponse == null ? null : mLoginResponse.toString()));
                if (mLoginResponse != null) {
                    String userLoggedIn = mLoginResponse.getUserLoggedIn();
                    if ("true".equals(userLoggedIn)) {

                        Tools.speedTest(false, TAG, "4", "getUserLoggedIn=" + mLoginResponse.getUserLoggedIn());

                        DownLoadJsonTask loadJsonTask = new DownLoadJsonTask(context, this, AppConstants.LOAD_REPORT_DUE, null);
                        loadJsonTask.execute("https://www.habit-service.example/rest/v1/commitment");
                    }
                }

        }

        // The commitment list, from either the first download or the post-login retry, ends up
        // here in setReportNow.
        if (data != null && AppConstants.LOAD_REPORT_DUE.equalsIgnoreCase(nameData)) {
            Tools.speedTest(false, TAG, "5");
            setReportNow(data);
        }


    }

    @Override
    public void onDataJsonTaskCancel(String data, String cancelNumber) {
        Log.d(TAG,"method onDataJsonTaskCancel");

        // The first cancel triggers one login attempt; later cancels in the same instance,
        // including one from the retried download, are only logged.
        if(isFirstSession){
            isFirstSession=false;
            sendLogin();

        }

    }

    private void sendLogin() {

        Log.d(TAG,"method sendLogin");

        Preferences preferences = App.getPreferences();

        // Logs in with the user name and password saved in preferences and an empty third
        // argument; the reply comes back to onDataJsonTaskComplete tagged REMINDER_REPORT_DUE.
        ArrayList<NameValuePair> params = RequestHelper.getLoginParams(preferences.getUserLogin(), preferences.getPasswordLogin(), "");

        DownLoadJsonTask loadJsonTask = new DownLoadJsonTask(this.context, this, AppConstants.REMINDER_REPORT_DUE,params);

        loadJsonTask.execute("https://www.habit-service.example/login?json=1");

    }
}

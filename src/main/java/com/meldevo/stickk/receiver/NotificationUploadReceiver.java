/*
 * Shows and updates a system notification for a video upload as results arrive through a
 * ResultReceiver. The four-argument constructor builds the pending intent for the commitment
 * detail screen, then posts an ongoing notification with an indeterminate bar. onReceiveResult
 * sends progress codes to progressUpload and finish codes to showResponseServer. That method
 * parses the server JSON and marks the notification finished with a view or try-again action.
 * Builder and notify work runs on the handler's thread under the static NOTIFICATION_ID_REMINDER.
 * The three-argument constructor builds no notification, so later updates on such an instance do
 * nothing.
 */
package com.meldevo.stickk.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.constants.ReportConstants;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.service.UploadVideoService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receiver and notification counting/display Upload video
 */
public class NotificationUploadReceiver extends ResultReceiver {

    private static final String TAG = NotificationUploadReceiver.class
            .getSimpleName();

    /**
     * Static, so it holds the id from the latest four-argument construction, which sets it to
     * Tools.getIntegerValueOf(cid).
     */
    public static int NOTIFICATION_ID_REMINDER = 121;

    /**
     * Both stay null until the constructor's posted runnable runs; progressUpload and
     * statusNotificationUpload check mBuilder, so updates before then are dropped.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;

    private Context context;
    private String cid;

    /**
     * Opens the commitment detail screen; it is the content intent at first and becomes the action
     * button once the upload ends.
     */
    private PendingIntent replyPendingIntent;

    /**
     * Builder changes and notify calls are posted here, so they run in posting order on this
     * handler's thread.
     */
    private Handler handler;

    /**
     * Constructor
     *
     * @param handler
     * @param context
     * @param cid
     */
    public NotificationUploadReceiver(Handler handler, Context context,
                                      String cid) {
        super(handler);
        Log.d(TAG, "method NotificationUploadReceiver : with 3 parameters");
        this.context = context;
        this.cid = cid;
        this.handler = handler;
    }

    /**
     * Constructor
     *
     * @param handler
     * @param context
     * @param cid
     * @param sizeFile text shown as the notification content
     */
    public NotificationUploadReceiver(Handler handler, final Context context,
                                      String cid, final String sizeFile) {
        super(handler);
        Log.d(TAG, "method NotificationUploadReceiver: with 4 parameters");
        this.context = context;
        this.cid = cid;
        this.handler = handler;
        // Must be set before setPendingIntentDetailCommitment, which uses it as the request code,
        // and before the posted notify.
        NOTIFICATION_ID_REMINDER = Tools.getIntegerValueOf(cid);
        setPendingIntentDetailCommitment();

        // Deferred to the handler thread; mBuilder and mNotifyManager are assigned only when this
        // runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mNotifyManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setContentTitle(App.getContext().getString(R.string.submitting_video_stickk_flic))
                        .setContentText(sizeFile).setOngoing(true)
                        .setAutoCancel(true)
                        .setContentIntent(replyPendingIntent);
                Tools.setNotificationIcon(context, mBuilder);

                mBuilder.setSound(RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                // Vibrate pattern: wait 1000 ms, then vibrate 1000 ms.
                long[] pattern = {1000, 1000};
                mBuilder.setVibrate(pattern);
                // Max 0 with indeterminate true shows an animated bar until the first progress
                // result replaces it with a 0 to 100 bar.
                mBuilder.setProgress(0, 0, true);

                mNotifyManager.notify(NOTIFICATION_ID_REMINDER, mBuilder.build());
            }
        });

    }

    /**
     * Set pending intent view detail commitment
     */
    private void setPendingIntentDetailCommitment() {

        Intent notificationIntent = new Intent(context,
                CommitmentDetailActivity.class);
        Bundle bundle = Tools.getArgumentCommitmentDetail(cid, 1000, "details",
                false);
        bundle.putBoolean(ReportConstants.FROM_NOTIFICATION, true);
        notificationIntent.putExtras(bundle);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK is needed to start an activity from a notification, and CLEAR_TASK with it
        // replaces any existing task, so the detail screen starts fresh.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The cid-based request code gives each cid its own pending intent, and
        // FLAG_UPDATE_CURRENT refreshes the extras when the same cid is uploaded again.
        replyPendingIntent = PendingIntent.getActivity(context,
                NOTIFICATION_ID_REMINDER, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Handle progress (RESULT_CODE_PROGRESS) and finish (RESULT_CODE_FINISH) results of the upload
     */
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        Log.d(TAG, "method onReceiveResult");
        // check code upload
        if (resultCode == UploadVideoService.RESULT_CODE_PROGRESS && resultData != null) {
            // Other result codes and null bundles are ignored; a missing progress data key reads
            // as 0.
            progressUpload(resultData.getInt("progress data"));
        } else if (resultCode == UploadVideoService.RESULT_CODE_FINISH
                && resultData != null) {
            showResponseServer(resultData.getString("finish data"));
        }
    }

    /**
     * Set and update progress value of the upload notification
     *
     * @param progress
     */
    public void progressUpload(final int progress) {
        // Skips updates until the constructor's runnable has built the notification, which never
        // happens on an instance from the three-argument constructor.
        if (mBuilder != null && mNotifyManager != null) {
            Log.d(TAG, "method progressUpload");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Determinate bar against a max of 100, e.g. progress 42 fills 42 percent.
                    mBuilder.setProgress(100, progress, false);
                    mNotifyManager.notify(NOTIFICATION_ID_REMINDER, mBuilder.build());

                }
            });
        }
    }

    /**
     * Update status Notification upload Completed
     *
     * @param title
     */
    public void statusNotificationUpload(final String title, final String nameAction) {
        // Needs both the pending intent and the builder, which only the four-argument constructor
        // provides.
        if (replyPendingIntent != null && mBuilder != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "method statusNotificationUpload");
                    // Finishes the notification: no longer ongoing, so it can be swiped away, the
                    // bar full at 100 of 100, and an action opening the detail screen.
                    mBuilder.setContentTitle(title)
                            .setOngoing(false).setProgress(100, 100, false)
                            .addAction(0, nameAction, replyPendingIntent);

                    mNotifyManager.notify(NOTIFICATION_ID_REMINDER, mBuilder.build());
                }
            });
        }
    }

    /**
     * Show String result get from server when resultcode == finish (upload)
     *
     * @param json
     */
    public void showResponseServer(String json) {
        Log.d(TAG, "method showResponseServer : json =" + json);
        // TextUtils.isEmpty covers both null and empty, and either is shown as a failed upload
        // with a try-again action.
        if (!TextUtils.isEmpty(json)) {
            displayMessageUploadForNofitication(json);
        } else {
            Log.d(TAG, "method showResponseServer");
            statusNotificationUpload(App.getContext().getString(R.string.submitting_video_fail_stickk_flic),
                    App.getContext().getString(R.string.txt_btn_notification_try_again));
        }
    }

    /**
     * Handle Display message and error Upload Video when finished upload
     *
     * @param data when finished upload
     */

    private void displayMessageUploadForNofitication(String data) {
        Log.d(TAG, "method displayResponse : data = " + data);
        try {
            // Html.fromHtml strips markup and decodes entities before parsing, so a JSON body
            // escaped as HTML still parses.
            JSONObject json = new JSONObject(Html.fromHtml(data).toString());
            // Success needs status "success" in any case and a missing or null top-level
            // statusText. The two data reads then only check that data.statusText and
            // data.successMessage exist; if either is missing, getString throws into the failure
            // catch. E.g. {"status":"success","data":{"statusText":"a","successMessage":"b"}}
            // shows success.
            if ("success".equalsIgnoreCase(json.getString("status"))
                    && json.isNull("statusText")) {
                json.getJSONObject("data").getString("statusText");
                json.getJSONObject("data").getString(
                        "successMessage");
                statusNotificationUpload(App.getContext().getString(R.string.submitting_video_success_stickk_flic),
                        App.getContext().getString(R.string.txt_btn_notification_view));

            } else if ("fail".equalsIgnoreCase(json
                    .getString("status")) && json.isNull("video-blob")) {
                // The fail, error and fallback branches all show the same failure title and
                // try-again button.
                statusNotificationUpload(App.getContext().getString(R.string.submitting_video_fail_stickk_flic),
                        App.getContext().getString(R.string.txt_btn_notification_try_again));

            } else if ("error".equalsIgnoreCase(json
                    .getString("status")) && json.isNull("message")
                    && json.isNull("code")) {
                statusNotificationUpload(App.getContext().getString(R.string.submitting_video_fail_stickk_flic),
                        App.getContext().getString(R.string.txt_btn_notification_try_again));

            } else {
                statusNotificationUpload(App.getContext().getString(R.string.submitting_video_fail_stickk_flic),
                        App.getContext().getString(R.string.txt_btn_notification_try_again));
            }

        } catch (JSONException e) {
            // Reached when the body isn't JSON, lacks status, or reports success without the data
            // fields; each case is shown as a failed upload.
            statusNotificationUpload(App.getContext().getString(R.string.submitting_video_fail_stickk_flic),
                    App.getContext().getString(R.string.txt_btn_notification_try_again));
            Tools.logUserException(e);
        } catch (NullPointerException e) {
            statusNotificationUpload(App.getContext().getString(R.string.submitting_video_fail_stickk_flic),
                    App.getContext().getString(R.string.txt_btn_notification_try_again));
            Tools.logUserException(e);
        }
    }

    /**
     * Delete notification of cid
     */
    public static void deleteNotification(Context mContext, String cid) {
        Log.d(TAG, "method deleteNotification");
        // Uses the same cid-to-int conversion as the constructor, so it removes that cid's
        // notification without needing a receiver instance.
        NotificationManagerCompat.from(mContext).cancel(Tools.getIntegerValueOf(cid));
    }

    private PendingIntent getPendingIntentDetailCommitment() {
        return replyPendingIntent;
    }

}

/*
 * Passes upload broadcasts to one static listener: FINISH_VIDEO hands over the finish data string,
 * START_VIDEO the start data flag and PROGRESS_VIDEO the progress data int. Broadcasts with other
 * actions, or arriving while no listener is set, are only logged. The listener field is shared by
 * every receiver instance, so whichever component set it last gets the callbacks.
 */
package com.meldevo.stickk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UploadVideoReceiver extends BroadcastReceiver {

    /**
     * Class UploadVideoReceiver receives the upload video broadcasts (start, progress, finish)
     * and forwards them to the registered listener.
     *
     */

    private static final String TAG = UploadVideoReceiver.class.getSimpleName();
    public static UploadVideoReceiverListener uploadVideoReceiverListener;

    //-----------------------------------
    //-----------CONSTRUCTOR-------------
    //-----------------------------------
    public UploadVideoReceiver() {
        Log.d(TAG, "method UploadVideoReceiver");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "method onReceive ");
        // getAction and getExtras are dereferenced without checks, so each broadcast must carry an
        // action, and the three handled ones must carry extras.
        if (intent.getAction().equals("com.meldevo.stickk.FINISH_VIDEO")) {
            String json = intent.getExtras().getString("finish data");
            Log.d(TAG, "method onReceive : json finish = " + json);
            if (uploadVideoReceiverListener != null) {
                uploadVideoReceiverListener.onUploadVideoFinish(json);
            }
        } else if (intent.getAction().equals("com.meldevo.stickk.START_VIDEO")) {
            // Missing keys read as Bundle defaults: false for start, 0 for progress, and null for
            // the finish string.
            boolean isStartUpload = intent.getExtras().getBoolean("start data");
            Log.d(TAG, "method onReceive : start upload = " + isStartUpload);
            if (uploadVideoReceiverListener != null) {
                uploadVideoReceiverListener.onUploadVideoStart(isStartUpload);
            }
        } else if (intent.getAction().equals("com.meldevo.stickk.PROGRESS_VIDEO")) {
            int process = intent.getExtras().getInt("progress data");
            Log.d(TAG, "method onReceive : progress upload = " + process);
            if (uploadVideoReceiverListener != null) {
                uploadVideoReceiverListener.onUploadVideoProgress(process);
            }
        }
    }


    /**
     * Callbacks run inside onReceive, on the thread that delivers the broadcast.
     */
    public interface UploadVideoReceiverListener {
        /**
         * Method Listener when finished upload video
         *
         * @param data
         */
        void onUploadVideoFinish(String data);

        /**
         * Method Listener when progress logo notification upload video
         *
         * @param progress
         */
        void onUploadVideoProgress(int progress);

        /**
         * Method Listener when start upload video
         *
         * @param isStartUpload
         */
        void onUploadVideoStart(boolean isStartUpload);
    }
}

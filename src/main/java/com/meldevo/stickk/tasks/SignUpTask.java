/*
 * Sends sign-up data with StickkUtils.getSignupData off the main thread and reports the reply to
 * an IDataJsonListener tagged with nameData. Unlike the other JSON tasks, onPostExecute checks
 * only for an empty result and does not filter status codes.
 */
package com.meldevo.stickk.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.ProgressWheel;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class SignUpTask extends AsyncTask<String, Void, String> {
    private final static String TAG = "SignUpTask";

    private Context context;
    private ArrayList<NameValuePair> nvp;
    private IDataJsonListener listener = null;
    private LinearLayout progressContainer;
    private ProgressWheel progress;
    private String nameData;

    /**
     * The listener must be non-null, since onPostExecute calls it directly on both the success and
     * the error path.
     */
    public SignUpTask(Context context,
                      IDataJsonListener listener,
                      String nameData,
                      ArrayList<NameValuePair> nvp) {

        Log.d(TAG, "constructor with 4 parameters");
        this.context = context;
        this.listener = listener;
        this.nvp = nvp;
        this.nameData = nameData;
        Tools.configureCrashReports(context);
    }

    public SignUpTask(Context context,
                      IDataJsonListener listener,
                      String nameData,
                      ArrayList<NameValuePair> nvp,
                      LinearLayout progressContainer,
                      ProgressWheel progress) {

        Log.d(TAG, "constructor with 6 parameters");
        this.context = context;
        this.listener = listener;
        this.nvp = nvp;
        this.nameData = nameData;

        this.progressContainer = progressContainer;
        this.progress = progress;
        Tools.configureCrashReports(context);

    }

    @Override
    protected String doInBackground(String... params) {
        Log.d(TAG, "method doInBackground");
        String responseBody = null;
        try {
            // An exception leaves responseBody null, which becomes an error callback with code
            // "500".
            responseBody = StickkUtils.getSignupData(this.context, params[0], this.nvp);
        } catch (Exception e) {
            Log.d(TAG, "method doInBackground : Error: " + e.getMessage());
            Tools.logUserException(e);
        }

        return responseBody;
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "method onPreExecute");


    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(TAG, "method onPostExecute, result:" + result);
        // Any non-empty text counts as success. A reply of "400" or "500" would therefore reach
        // onDataJsonTaskComplete unchanged.
        if (!TextUtils.isEmpty(result)) {
            listener.onDataJsonTaskComplete(result, this.nameData);
        } else {
            listener.onDataJsonTaskCancel(this.nameData, String.valueOf(HttpURLConnection.HTTP_INTERNAL_ERROR));
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        Log.d(TAG, "method doInBackground");
    }

    @Override
    protected void onCancelled() {
        // Cancellation only logs, so the listener gets no callback after cancel().
        Log.d(TAG, "method doInBackground");
    }
}

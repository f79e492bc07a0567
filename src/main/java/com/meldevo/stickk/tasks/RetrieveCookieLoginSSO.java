/*
 * Runs the SSO login request off the main thread and hands the response text to an
 * IDataJsonListener keyed by nameData. doInBackground calls StickkUtils.loginSSO with TAG, the
 * context, params[0] and the nvp pairs. onPostExecute applies the same status-code split as the
 * other JSON tasks. One of five error codes, or an empty result, goes to onDataJsonTaskCancel;
 * anything else goes to onDataJsonTaskComplete.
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

public class RetrieveCookieLoginSSO extends AsyncTask<String, Void, String> {
    private final static String TAG = "RetrieveCookieLoginSSO";

    private Context context;
    private ArrayList<NameValuePair> nvp;
    private IDataJsonListener listener = null;
    private LinearLayout progressContainer;
    private ProgressWheel progress;
    private String nameData;

    /**
     * onPostExecute calls the listener without a null check, so a non-null listener must be passed
     * for the task to finish without an exception.
     */
    public RetrieveCookieLoginSSO(Context context,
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

    public RetrieveCookieLoginSSO(Context context,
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
            // An exception here leaves responseBody null, and onPostExecute later reports that as
            // code "500".
            responseBody = StickkUtils.loginSSO(TAG, this.context, params[0], this.nvp);
        } catch (Exception e) {
            Log.d(TAG, "method doInBackground : Error: " + e.getMessage());
            Tools.logUserException(e);
        }

        return responseBody;
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "method doInBackground");
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(TAG, "method doInBackground");
        if (!TextUtils.isEmpty(result)) {
            // Only exact matches of "403", "400", "504", "502" or "500" count as errors, and the
            // matching code is passed to the listener unchanged.
            if (String.valueOf(HttpURLConnection.HTTP_FORBIDDEN).equals(result) ||
                String.valueOf(HttpURLConnection.HTTP_BAD_REQUEST).equals(result) ||
                String.valueOf(HttpURLConnection.HTTP_GATEWAY_TIMEOUT).equals(result) ||
                String.valueOf(HttpURLConnection.HTTP_BAD_GATEWAY).equals(result) ||
                String.valueOf(HttpURLConnection.HTTP_INTERNAL_ERROR).equals(result)) {
                listener.onDataJsonTaskCancel(this.nameData, result);
            } else {
                listener.onDataJsonTaskComplete(result, this.nameData);
            }
        } else {
            // The null case covers both an exception in doInBackground and a null or empty value
            // returned by loginSSO.
            listener.onDataJsonTaskCancel(this.nameData, String.valueOf(HttpURLConnection.HTTP_INTERNAL_ERROR));
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        Log.d(TAG, "method doInBackground");
    }

    @Override
    protected void onCancelled() {
        // After cancel(), AsyncTask skips onPostExecute and this override only logs. A cancelled
        // login therefore sends no callback to the listener.
        Log.d(TAG, "method doInBackground");
    }
}

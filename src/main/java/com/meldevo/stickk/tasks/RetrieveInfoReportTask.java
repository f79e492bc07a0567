/*
 * Fetches report data with StickkUtils.downloadData off the main thread. While it runs, it shows
 * the report progress on an optional MyCommitmentsFragment. onPreExecute calls
 * showProgressReportNow and onCancelled calls hideProgressReportNow. onPostExecute routes the
 * result to the listener using the same five status codes as the other JSON tasks. The
 * four-argument constructor leaves the fragment null, so both progress calls are skipped.
 */
package com.meldevo.stickk.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.meldevo.stickk.fragments.MyCommitmentsFragment;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.utils.StickkUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class RetrieveInfoReportTask extends AsyncTask<String, Void, String> {
    private final static String TAG = "RetrieveInfoReportTask";

    private Context context;
    private ArrayList<NameValuePair> nvp;
    private IDataJsonListener listener = null;
    private MyCommitmentsFragment fragment;
    private String nameData;

    public RetrieveInfoReportTask(Context context,
                                  IDataJsonListener listener,
                                  String nameData,
                                  ArrayList<NameValuePair> nvp) {

        Log.d(TAG, "constructor with 4 parameters");
        this.context = context;
        this.listener = listener;
        this.nvp = nvp;
        this.nameData = nameData;
    }

    /**
     * Only this constructor sets the fragment and configures crash reports for the context.
     */
    public RetrieveInfoReportTask(Context context,
                                  IDataJsonListener listener,
                                  String nameData,
                                  ArrayList<NameValuePair> nvp,
                                  MyCommitmentsFragment fragment) {

        Log.d(TAG, "constructor with 6 parameters");
        this.context = context;
        this.listener = listener;
        this.nvp = nvp;
        this.nameData = nameData;

        this.fragment = fragment;
        Tools.configureCrashReports(context);
    }

    @Override
    protected String doInBackground(String... params) {
        String responseBody = null;
        Log.d(TAG, "method doInBackground");
        try {
            // An exception leaves responseBody null, and onPostExecute then reports code "500" to
            // the listener.
            responseBody = StickkUtils.downloadData(this.context, params[0], this.nvp);
        } catch (Exception e) {
            Log.d(TAG, "method doInBackground : Error: " + e.getMessage());
            Tools.logUserException(e);
        }

        return responseBody;
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "method doInBackground onPreExecute");
        // This runs on the main thread before doInBackground starts, so the fragment can change
        // its views here.
        if (this.fragment != null) {
            this.fragment.showProgressReportNow();
        }
    }

    /**
     * This method does not call hideProgressReportNow; only the cancel path hides the fragment's
     * progress.
     */
    @Override
    protected void onPostExecute(String result) {
        Log.d(TAG, "method doInBackground onPostExecute result=" + result);
        // The listener is called without a null check here, unlike the fragment, so it must be set
        // for this task.
        if (!TextUtils.isEmpty(result)) {
            // Example: a result of "403" goes to onDataJsonTaskCancel(nameData, "403"), while a
            // JSON body goes to onDataJsonTaskComplete(body, nameData).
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
            listener.onDataJsonTaskCancel(this.nameData, String.valueOf(HttpURLConnection.HTTP_INTERNAL_ERROR));
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        Log.d(TAG, "method doInBackground onProgressUpdate values=" + values.toString());
    }

    @Override
    protected void onCancelled() {
        Log.d(TAG, "method doInBackground onCancelled");
        // AsyncTask calls this instead of onPostExecute after cancel(), so on this path no
        // listener callback is made.
        if (this.fragment != null) {
            this.fragment.hideProgressReportNow();
        }
    }
}

/*
 * Downloads JSON off the main thread and reports it to an IDataJsonListener tagged with nameData.
 * doInBackground passes params[0] and the nvp pairs to StickkUtils.downloadData. onPostExecute
 * then sorts the returned text into a success or an error callback. Cancellation is reported as an
 * error with code "500". The listener, nameData and nvp are set once in a constructor and read by
 * every later callback; with the two-argument constructor the listener stays null and no callback
 * fires.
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
import com.wang.avi.AVLoadingIndicatorView;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class DownLoadJsonTask extends AsyncTask<String, Void, String> {
    private final static String TAG = "DownLoadJsonTask";

    private ArrayList<NameValuePair> nvp;
    private Context context;
    private String nameData;
    private IDataJsonListener listener = null;

    public DownLoadJsonTask(Context context, IDataJsonListener listener, String nameData, ArrayList<NameValuePair> nvp) {
        Log.d(TAG, "constructor with 4 parameters");
        this.context = context;
        this.listener = listener;
        this.nvp = nvp;
        this.nameData = nameData;

        // Crash reporting is configured for this context up front; doInBackground later reports
        // caught exceptions through Tools.logUserException.
        Tools.configureCrashReports(context);
    }
    public DownLoadJsonTask(Context context,
                            IDataJsonListener listener,
                            String nameData,
                            ArrayList<NameValuePair> nvp,
                            LinearLayout progressContainer,
                            AVLoadingIndicatorView progress) {
        Log.d(TAG, "constructor with 6 parameters");
        this.context = context;
        this.listener = listener;
        this.nvp = nvp;
        this.nameData = nameData;
        Tools.configureCrashReports(context);
    }

    /**
     * Leaves listener and nameData null, so the setErrorListener and setSuccessListener guards
     * skip every callback for a task built this way.
     */
    public DownLoadJsonTask(Context context, ArrayList<NameValuePair> nvp) {
        Log.d(TAG, "constructor with 6 parameters");
        this.context = context;
        this.nvp = nvp;
        Tools.configureCrashReports(context);
    }



    @Override
    protected String doInBackground(String... params) {
        Log.d(TAG, "method doInBackground");
        Log.d(TAG, "method doInBackground: nvp=" + (this.nvp == null ? null : this.nvp.toString()));
        String responseBody = null;
        // Pairs with the "2" call in onPostExecute under the same TAG and nameData, so the two
        // calls bracket the download.
        Tools.speedTest(false, TAG, "1", "doInBackground: nameData=" + this.nameData, "url=" + params[0]);
        try {
            responseBody = StickkUtils.downloadData(this.context, params[0], this.nvp);
            Log.d(TAG, "method doInBackground: serverCode=" + responseBody);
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
        Tools.speedTest(false, TAG, "2", " nameData=" + this.nameData);
        // A null or empty result means the download produced nothing, and it is reported as HTTP
        // 500.
        if (!TextUtils.isEmpty(result)) {
            // The whole result text is compared against five status codes: 403, 400, 504, 502 and
            // 500. For example, "502" leads to setErrorListener("502"). A JSON body, or any other
            // code such as "404", is passed on as success.
            if (String.valueOf(HttpURLConnection.HTTP_FORBIDDEN).equals(result) ||
                String.valueOf(HttpURLConnection.HTTP_BAD_REQUEST).equals(result) ||
                String.valueOf(HttpURLConnection.HTTP_GATEWAY_TIMEOUT).equals(result) ||
                String.valueOf(HttpURLConnection.HTTP_BAD_GATEWAY).equals(result) ||
                String.valueOf(HttpURLConnection.HTTP_INTERNAL_ERROR).equals(result)) {
                setErrorListener(result);
            } else {
                setSuccessListener(result);
            }
        } else {
            setErrorListener(String.valueOf(HttpURLConnection.HTTP_INTERNAL_ERROR));
        }
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after cancel(), so the listener still gets
        // exactly one error callback, with code "500".
        super.onCancelled();
        if (this.listener != null) {
            this.listener.onDataJsonTaskCancel(this.nameData, String.valueOf(HttpURLConnection.HTTP_INTERNAL_ERROR));
        }
    }

    /**
     * The argument order here is nameData, then code. That is the reverse of
     * onDataJsonTaskComplete(result, nameData) used for success.
     */
    private void setErrorListener(String responseCode) {
        if (this.listener != null) {
            this.listener.onDataJsonTaskCancel(this.nameData, responseCode);
        }
    }

    private void setSuccessListener(String result) {
        if (this.listener != null) {
            this.listener.onDataJsonTaskComplete(result, this.nameData);
        }
    }
}

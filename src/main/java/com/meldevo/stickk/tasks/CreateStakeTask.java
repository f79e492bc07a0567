/*
 * Runs a server call through StickkUtils.getCodeServer with the URL given to execute and the
 * stored pairs, and shows a loading indicator while it runs. onPostExecute treats an empty result,
 * or a result equal to one of the codes 400, 403, 500, 502 or 504 as text, as a cancel and hides
 * the indicator; any other text goes to onDataJsonTaskComplete with the indicator left showing.
 * Cancellation reports 500 and hides the indicator too.
 */
package com.meldevo.stickk.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.utils.StickkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class CreateStakeTask extends AsyncTask<String, Void, String> {

    private Context context;
    private LinearLayout progressContainer;
    private AVLoadingIndicatorView progress;
    private IDataJsonListener listener;
    private ArrayList<NameValuePair> nvp;
    private String nameData;
    private static final String TAG = CreateStakeTask.class.getSimpleName();

    /**
     * This constructor leaves both progress views null, so showProgressBar and hideProgressBar do
     * nothing, and it skips crash-report setup.
     */
    public CreateStakeTask(Context context, IDataJsonListener listener, String nameData, ArrayList<NameValuePair> valuePairs)
    {
        this.context = context;
        this.listener = listener;
        this.nvp = valuePairs;
        this.nameData = nameData;
    }

    public CreateStakeTask(Context context, IDataJsonListener listener, String nameData, ArrayList<NameValuePair> valuePairs, LinearLayout progressContainer, AVLoadingIndicatorView progress)
    {
        this.context = context;
        this.listener = listener;
        this.nvp = valuePairs;
        this.nameData = nameData;
        this.progressContainer = progressContainer;
        this.progress = progress;

        //1) Config Crash Reports
        Tools.configureCrashReports(context);
    }

    @Override
    protected String doInBackground(String... source)
    {
        try
        {
           String url = source[0];
           // Any exception from getCodeServer is logged and becomes null, which onPostExecute
           // reports as 500.
           return StickkUtils.getCodeServer(context,url,nvp);
        }
        catch (Exception e)
        {
            Log.d(TAG, "Error: " + e.getMessage());
            Tools.logUserException(e); //Sending message to log crashlytics.
        }
        return null;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        showProgressBar();
    }

    @Override
    protected void onPostExecute(String jsonReponse)
    {
        super.onPostExecute(jsonReponse);
        if (!TextUtils.isEmpty(jsonReponse))
        {
            // Error status codes returned by the server cancel the task
            if( !String.valueOf(403).equals(jsonReponse) &&
                !String.valueOf(400).equals(jsonReponse) &&
                !String.valueOf(504).equals(jsonReponse)&&
                !String.valueOf(502).equals(jsonReponse)&&
                !String.valueOf(500).equals(jsonReponse)) {
                // Reached for any non-empty text other than the five codes, e.g. a JSON body or
                // 404; the indicator is not hidden on this path.
                listener.onDataJsonTaskComplete(jsonReponse, nameData);
            }
            else{
                listener.onDataJsonTaskCancel(nameData, jsonReponse);
                hideProgressBar();
            }
        }
        else
        {
            // A null or empty result is reported as the text 500 rather than passing the empty
            // value on.
            listener.onDataJsonTaskCancel(nameData, String.valueOf(500));
            hideProgressBar();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values)
    {
        super.onProgressUpdate(values);

    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        listener.onDataJsonTaskCancel(nameData, String.valueOf(500));
        hideProgressBar();
    }

    public void showProgressBar()
    {
        // By operator precedence this reads as: both views and context non-null and the container
        // INVISIBLE or GONE; an already VISIBLE container is left as it is.
        if ((progress != null && progressContainer != null && progressContainer.getVisibility() == View.INVISIBLE && context != null) || (progress != null && progressContainer != null && progressContainer.getVisibility() == View.GONE) && context != null)
        {
            Log.d(TAG, "method showRequestInviteProgressBar");
            // A Handler made with no arguments binds to the calling thread's looper, so when
            // called from onPreExecute the change runs on the UI thread after the current message.
            new android.os.Handler().post(new Runnable()
            {
                public void run()
                {
                    progressContainer.setVisibility(View.VISIBLE);
                    progress.show();
                }
            });
        }
    }


    public void hideProgressBar()
    {
        // Visibility is checked when the method is called, so only a container that is VISIBLE at
        // that moment is hidden; the change itself is posted the same way as in showProgressBar.
        if (progress != null && progressContainer != null && progressContainer.getVisibility() == View.VISIBLE && context != null)
        {
            Log.d(TAG, "method hideProgress");
            new android.os.Handler().post(new Runnable()
            {
                public void run()
                {
                    progress.hide();
                    progressContainer.setVisibility(View.GONE);
                }
            });
        }
    }
}

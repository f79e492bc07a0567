/*
 * Sends a form POST built from name-value pairs to the URL given to execute, on a background
 * thread, and returns the reply text to an IDataJsonListener. doInBackground reads a PHPSESSID
 * value with StickkUtils.retrieveCookie, saves it, and builds the request with it; a response
 * handler converts only 2xx replies to a String. Any exception, including the one thrown for a
 * non-2xx status, is logged and turned into null, and onPostExecute reports null or empty text as
 * a cancel tagged with nameData.
 */
package com.meldevo.stickk.tasks;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.utils.StickkUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/*Class to call the webservice in stickk, in secondary thread,
 * where we implement this class
 */
public class ContactUsTask extends AsyncTask<String, Void, String>
{
    private Context context;
    private IDataJsonListener listener;
    private String nameData;
    private static final String TAG = ContactUsTask.class.getSimpleName();
    private ArrayList<NameValuePair> nvp;

    /**
     * context is used both for crash-report setup and by the response handler, which refuses to
     * convert the body when it is null.
     */
    public ContactUsTask(Context context, IDataJsonListener listener, String nameData, ArrayList<NameValuePair> valuePairs)
    {
        this.context = context;
        this.listener = listener;
        this.nvp = valuePairs;
        this.nameData = nameData;

        //1- Config Crash Reports
        Tools.configureCrashReports(context);
    }

    @Override
    protected String doInBackground(String... source)
    {
        try
        {
            //1- Creating Post Method Request
            DefaultHttpClient mHttpClient = (DefaultHttpClient) StickkUtils.getHttpClient();
            String url = source[0];

            Tools.showInformationRequest(TAG,"",url,nvp);

            //Retrieve and save the "PHPSESSID" cookie used by the request
            String oldPhp_id = StickkUtils.retrieveCookie(nvp);
            // The value read from nvp is saved and then passed to getMethodPost, so the post is
            // built with the same value that was just stored.
            StickkUtils.savePHPSESSID(nvp, oldPhp_id);

            HttpPost method = StickkUtils.getMethodPost(url, nvp, oldPhp_id);

            ResponseHandler<String> rh = new ResponseHandler<String>()
            {
                @Override
                public String handleResponse(final HttpResponse httpResponse) throws ClientProtocolException, IOException
                {
                    final int status = httpResponse.getStatusLine().getStatusCode();
                    // Only 200 to 299 is accepted; e.g. a 302 or a 500 throws
                    // ClientProtocolException, which is an IOException and lands in the
                    // IOException catch below, giving a null result.
                    if (status >= 200 && status < 300 && context != null)
                    {
                        return StickkUtils.convertInputStreamToString(context, httpResponse);
                    }
                    else
                    {
                        throw new ClientProtocolException("method doInBackground : Unexpected response status: " + status);
                    }
                }
            };

            // Execute HTTP Post Request
            String jsonResp = mHttpClient.execute(method, rh);
            return jsonResp;
        }
        catch (NullPointerException nullPointerException)
        {
            Log.d(TAG, "method ParseException error when build read a httpResponse.getEntity()" + nullPointerException);
            nullPointerException.printStackTrace();

            /*To Debug in production add NonFatal Error to Crashlytics*/
            Tools.logUserException(nullPointerException); // we are sending this to crashlytics.
        }
        catch (ParseException parseException)
        {
            Log.d(TAG, "method ParseException error when build read a httpResponse.getEntity()" + parseException);
            parseException.printStackTrace();

            /*To Debug in production add NonFatal Error to Crashlytics*/
            Tools.logUserException(parseException);//Sending message to log crashlytics.
        }
        catch (IOException ioException)
        {
            Log.d(TAG, "IOException error when build read a httpResponse.getEntity()" + ioException);
            ioException.printStackTrace();

            /*To Debug in production add NonFatal Error to Crashlytics*/
            Tools.logUserException(ioException);
        }
        catch (Exception exception)
        {
            Log.d(TAG, " Error when create HttpClient or HttpPost " + exception);
            exception.printStackTrace();

            /*To Debug in production add NonFatal Error to Crashlytics*/
            Tools.logUserException(exception);
        }
        return null;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String jsonReponse)
    {
        super.onPostExecute(jsonReponse);
        // A null result from a failed request and an empty body both go to onDataJsonTaskCancel.
        if (!TextUtils.isEmpty(jsonReponse))
        {
            listener.onDataJsonTaskComplete(jsonReponse, nameData);
        }
        else
        {
            listener.onDataJsonTaskCancel(nameData, jsonReponse);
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

    }
}

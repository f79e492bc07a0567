/*
 * Uploads a local image file as a multipart POST to the URL passed to execute, and hands the
 * server's reply back through an IDataJsonListener. doInBackground reads the whole file into
 * memory with readFile, builds a form from fixed text fields plus the image bytes, and executes
 * the request with a response handler that delegates to getResponse. getResponse gunzips a 200
 * reply into a String and also writes that text to the file returned by
 * StickkUtils.createPathImage; any other status, or a caught exception, yields null. onPostExecute
 * then calls onDataJsonTaskComplete for non-empty text and onDataJsonTaskCancel otherwise, both
 * tagged with nameData.
 */
package com.meldevo.stickk.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.VersionHelper;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.utils.StickkUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;

public class ChangePictureForProfileTask extends AsyncTask<String, Void, String>
{  
    /**
     * Kept so the response handler can pass its base context into getResponse.
     */
    private  Activity activity = null;
    private  IDataJsonListener listener;
    private  ArrayList<NameValuePair> nvp;
    private String fileName, nameData;
    private static final String TAG = ChangePictureForProfileTask.class.getSimpleName();
    private DefaultHttpClient mHttpClient;

    /**
     * Only this constructor sets listener and nameData, which onPostExecute uses to report the
     * result.
     */
    public ChangePictureForProfileTask(Activity activity, IDataJsonListener listener, String fileName, String nameData) {
        this.activity = activity;
        this.listener = listener;
        this.fileName = fileName;
        this.nameData =  nameData;
        Tools.configureCrashReports(activity.getBaseContext());
    }

    public ChangePictureForProfileTask(Activity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;

        //1- Config Crash Reports
        Tools.configureCrashReports(activity.getBaseContext());
    }

    /**
     * Stores the pairs in nvp, but doInBackground builds its form only from fixed fields and the
     * file and never reads nvp; fileName stays null with this constructor.
     */
    public ChangePictureForProfileTask(Activity activity, ArrayList<NameValuePair> valuePairs) {
        this.activity = activity;
        this.nvp = valuePairs;

        //1- Config Crash Reports
        Tools.configureCrashReports(activity.getBaseContext());
    }

    /**
     * Sizes the array from file.length() and fills it with a single read call;
     * FileNotFoundException and IOException are logged and swallowed, so the caller gets an array
     * back rather than an exception. A missing file has length 0, so the result is then an empty
     * array.
     */
    public static byte[] readFile(File file) throws IOException {
        //Read file Convert to bytes
        byte[] b = new byte[(int) file.length()];
        try
        {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            bis.read(b, 0, b.length);
            bis.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            Tools.logUserException(e);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Tools.logUserException(e);
        }

        return b;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... source)
    {
        // The shared client from StickkUtils is cast to DefaultHttpClient; only the first execute
        // argument, the upload URL, is used.
        mHttpClient = (DefaultHttpClient) StickkUtils.getHttpClient();
        String url = source[0];

        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("User-Agent", VersionHelper.getVersionApp());

        try
        {
            //Add the file to upload
            File file = new File(fileName);
            //Multipart Content
            String BOUNDARY = "------------------" + System.currentTimeMillis();
            // Asks for a compressed reply because getResponse always reads a 200 body through
            // GZIPInputStream.
            httpPost.setHeader("Accept-Encoding", "gzip, deflate");

            MultipartEntityBuilder mpEntityBuilder = MultipartEntityBuilder.create();
            // The boundary is a dash prefix followed by System.currentTimeMillis(), so each upload
            // gets a different separator between its parts.
            mpEntityBuilder.setBoundary(BOUNDARY);
            // Fixed form fields sent with every upload; sid is always sent as an empty value.
            mpEntityBuilder.addTextBody("Action", "avatar");
            mpEntityBuilder.addTextBody("sid", "");
            mpEntityBuilder.addTextBody("ajaxcall", "/members/elements/user-info-box-run.inc.php");
            mpEntityBuilder.addTextBody("avatarSubmit", "Change my Profile Picture");
            mpEntityBuilder.addTextBody("good", "1");

            // The whole image is held in memory; if readFile hit an error the part is still added
            // with whatever it returned, e.g. zero bytes for a missing file.
            byte[] bufferFile = readFile(file);
            //Make sure the uploaded file name has an extension.
            mpEntityBuilder.addBinaryBody("usrfile", bufferFile, ContentType.create("image/jpeg"), checkExtensionFile(file.getName()));

            HttpEntity httpEntity = mpEntityBuilder.build();
            httpPost.setEntity(httpEntity);

            /*Data in HttpEntity to String for debugging*/
            ByteArrayOutputStream outPutForDebug = new ByteArrayOutputStream((int) httpEntity.getContentLength());
            // Writing the entity to a buffer serialises the full multipart body, image bytes
            // included, only so it can be logged; the buffer's starting size comes from
            // getContentLength().
            httpEntity.writeTo(outPutForDebug);
            String multipartEntitty = new String(outPutForDebug.toByteArray());
            Log.d(TAG,"doInBackground: multipartEntitty = " + multipartEntitty);
            /*end debug data in HttpEntity*/

            Log.d(TAG,"doInBackground: path file = " + file.getPath() +" size file = "+ file.length()+" file name = "+file.getName());
            Log.d(TAG, "doInBackground : size multipartEntity content = " + httpEntity.getContentLength());

            //Send POST request
            ResponseHandler<String> rh = new ResponseHandler<String>()
            {
                @Override
                public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException
                {
                    // Any real HTTP status is positive, so every reply goes to getResponse, which
                    // itself returns null unless the code is 200; the exception branch is reached
                    // only for a non-positive code.
                    final int status = response.getStatusLine().getStatusCode();
                    if (status > 0)
                    {
                        return getResponse(activity.getBaseContext(), response);
                    }
                    else
                    {
                        throw new ClientProtocolException("Unexpected response status: " + status);
                    }
                }
            };

            // Execute HTTP Post Request
            return mHttpClient.execute(httpPost, rh);

        }
        catch (FileNotFoundException fileNotFound){
            fileNotFound.printStackTrace();
            // Concatenating with an empty string turns a null message or cause into the text null
            // instead of throwing; getStackTrace() concatenated this way prints the array
            // reference, not the frames.
            String messageError = fileNotFound.getMessage()+"",causedError = fileNotFound.getCause()+"",traceError = fileNotFound.getStackTrace()+"";
            String exception = "method doInBackground : File not found. Error message FileNotFoundException = "+messageError+" caused error FileNotFoundException = "+causedError+" trace error = " + traceError;
            Log.d(TAG,exception);

            /*To Debug in production add NonFatal Error to Crashlytics*/
            Tools.logUserException(fileNotFound);//Sending message to log crashlytics.

        }
        catch (IOException ioException){
            String messageError = ioException+"",causedError = ioException.getCause()+"",traceError = ioException.getStackTrace()+"";
            String exception = "method doInBackground :  error IOException = "+messageError+" caused error = "+causedError+" trace error = " + traceError;
            Log.d(TAG,exception);

            /*To Debug in production add NonFatal Error to Crashlytics*/
            Tools.logUserException(ioException);//Sending message to log crashlytics.
        }
        catch (NullPointerException nullPointerException){
            // Also catches the NullPointerException that new File throws when fileName was never
            // set, as with the two-argument pair constructor.
            String messageError = nullPointerException+"",causedError = nullPointerException.getCause()+"",traceError = nullPointerException.getStackTrace()+"";
            String exception = "method doInBackground :  error NullPointerException = "+messageError+" caused error = "+causedError+" trace error = " + traceError;
            Log.d(TAG,exception);

            /*To Debug in production add NonFatal Error to Crashlytics*/
            Tools.logUserException(nullPointerException);//Sending message to log crashlytics.
        }
        // Reached after any caught exception; onPostExecute treats the null as a cancel.
        return null;
    }


    /**
     * Get response when our request is success
     * @param httpResponse Type HttpResponse response from server (read as gzip)
     * @return Type String response in JSON, or null when the request did not succeed
     */
    private String getResponse(Context context, HttpResponse httpResponse)
    {
        // Declared outside the try so the 200 branch can assign it; it is closed only on that
        // success path.
        BufferedReader reader = null;
        try
        {
            // A null response is only logged and falls through to the final return null.
            if (httpResponse == null)
            {
                Log.d(TAG, "method getResponse : httpResponse in http client = null");
            }
            else
            {
                Log.d(TAG, "method getResponse : get data in httpResponse");

                StickkUtils.displayHeaderResponse(httpResponse);

                 //Get the data in the entity
                 HttpEntity httpEntity = httpResponse.getEntity();
                //Read the server response and return it as a String

                int code = httpResponse.getStatusLine().getStatusCode();
                Log.d(TAG, "method getResponse : code response upload " + code);
                Log.d(TAG, "method getResponse : reason response upload " + httpResponse.getStatusLine().getReasonPhrase());

                 // Only 200 is read; any other code, including other 2xx codes, skips the body and
                 // returns null, which onPostExecute reports as a cancel.
                 if (code == HttpStatus.SC_OK)
                 {
                     String line;
                     StringBuilder stringBuilder = new StringBuilder();
                     // Assumes a gzip-encoded body, matching the Accept-Encoding header set in
                     // doInBackground; a body that is not gzip makes GZIPInputStream throw
                     // IOException, caught below.
                     GZIPInputStream inputStream = new GZIPInputStream(httpEntity.getContent());
                     reader = new BufferedReader(new InputStreamReader(inputStream));


                     //Read the file line by line and put it in the StringBuilder
                     while ((line = reader.readLine()) != null)
                     {
                         // readLine strips line terminators, so a multi-line reply is joined into
                         // one line, e.g. the two lines ab and cd become abcd.
                         stringBuilder.append(line);
                     }

                     //Create the file
                     File file = StickkUtils.createPathImage();
                     // The reply text is written to the file from StickkUtils.createPathImage
                     // before returning; if that write throws IOException the caller gets null
                     // even though the body was already read.
                     FileOutputStream fos = new FileOutputStream(file);
                     PrintWriter  writer = new PrintWriter(fos);
                     writer.write(stringBuilder.toString());
                     writer.flush();
                     writer.close();
                     fos.close();

                     Log.d(TAG,"method getResponse : in the create file");
                     Log.d(TAG, "method getResponse : data json response upload = " +stringBuilder.toString());

                     inputStream.close();
                     reader.close();

                     Log.d(TAG,"data response change picture profile : "+ stringBuilder.toString());

                     return stringBuilder.toString();
                 }
            }
        }
        catch (ClientProtocolException clientProtocolException){
            String messageError = clientProtocolException+"",causedError = clientProtocolException.getCause()+"",traceError = clientProtocolException.getStackTrace()+"";
            String exception = "method getResponse :  error ClientProtocolException = "+messageError+" caused error = "+causedError+" trace error = " + traceError;
            Log.d(TAG,exception);

            /*To Debug in production add NonFatal Error to Crashlytics*/
            Tools.logUserException(clientProtocolException);//Sending message to log crashlytics.

        }
        catch (IOException ioException){
            String messageError = ioException+"",causedError = ioException.getCause()+"",traceError = ioException.getStackTrace()+"";
            String exception = "method getResponse :  error IOException = "+messageError+" caused error = "+causedError+" trace error = " + traceError;
            Log.d(TAG,exception);

            /*To Debug in production add NonFatal Error to Crashlytics*/
            Tools.logUserException(ioException); //Sending message to log crashlytics.
        }

        // Reached for a null response, a non-200 code or a caught exception.
        return null;
    }

    /**
     * This method pass the response http client in string related to the view method
     * @param s Type String http response from method httpPost (HttpResponse)
     */
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);
        // TextUtils.isEmpty treats null and an empty string alike, so a failed request and an
        // empty body both go to onDataJsonTaskCancel with s as its second argument.
        if (!TextUtils.isEmpty(s))
        {
            listener.onDataJsonTaskComplete(s, nameData);
        }
        else
        {
            listener.onDataJsonTaskCancel(nameData, s);
        }
    }


    /**
     * Appends .jpg only when the name has no dot anywhere, e.g. avatar becomes avatar.jpg while
     * photo.png and my.pic stay unchanged; the part is typed image/jpeg whatever the extension.
     */
    public String checkExtensionFile(String nameFileInSdcard){
        if(!nameFileInSdcard.contains(".")) {
            nameFileInSdcard += ".jpg";
        }
        return nameFileInSdcard;
    }

}

/*
 * Uploads a recorded video file to a server as a multipart POST on the IntentService worker
 * thread. startservice packs the server URL, cid and file path into the intent extras, together
 * with a NotificationUploadReceiver sized to the file. onHandleIntent copies these into fields,
 * announces the start, performs the upload and reports the result. The result reaches two
 * listeners: the ResultReceiver from the intent gets RESULT_CODE_FINISH, and an explicit FINISH
 * broadcast to UploadVideoReceiver carries the same response string. Intents are handled one at a
 * time, and each one overwrites the per-upload fields.
 */
package com.meldevo.stickk.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.meldevo.stickk.App;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.VersionHelper;
import com.meldevo.stickk.receiver.NotificationUploadReceiver;
import com.meldevo.stickk.utils.AndroidMultiPartEntity;
import com.meldevo.stickk.utils.StickkUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UploadVideoService extends IntentService {

    private static final String TAG = UploadVideoService.class.getSimpleName();

    /**
     * Extra keys used by startservice and read back by onHandleIntent.
     */
    public static final String URL_SERVER = "urlServer";
    public static final String FILEPATH = "filepath";
    public static final String CID = "cid";
    public static final String UPLOAD_RECEIVER = "upload receiver";
    /**
     * Broadcast actions for UploadVideoReceiver. PROGRESS also serves as the bundle key for
     * progress sent to the ResultReceiver.
     */
    public static final String START = "com.meldevo.stickk.START_VIDEO";
    public static final String PROGRESS = "com.meldevo.stickk.PROGRESS_VIDEO";
    public static final String FINISH = "com.meldevo.stickk.FINISH_VIDEO";
    public static final String PROGRESS_DATA = "progress data";
    public static final String FINISH_DATA = "finish data";
    public static final String START_DATA = "start data";
    public static final int CODE_DELETE_NOTIFICATION = 22;
    /**
     * Result codes passed to ResultReceiver.send for the start, progress and finish stages.
     */
    public static final int RESULT_CODE_START = 19;
    public static final int RESULT_CODE_PROGRESS = 20;
    public static final int RESULT_CODE_FINISH = 21;

    public final int MAX_PERCENT = 100;

    private String urlServer;
    private String cid;
    private String pathFile;
    private ResultReceiver resultReceiver;
    private Context context;
    private DefaultHttpClient mHttpClient = null;
    private HttpPost httpPost = null;
    private String responseServer = null;
    private long totalSize = 0;
    private int interval_count = 1;

    public UploadVideoService() {
        super("UploadVideoService");
        Log.d(TAG, "method UploadVideoService");
    }

    /**
     * The file size is read on the calling thread. The receiver is built with new Handler(), which
     * needs a Looper on that thread, so this must be called from the main thread or another Looper
     * thread.
     */
    public static void startservice(Context context, String urlServer, String cid, String pathFile) {
        Log.d(TAG, "method startservice");
        Intent intent = new Intent(context, UploadVideoService.class);
        Bundle bundle = new Bundle();
        bundle.putString(CID, cid);
        bundle.putString(FILEPATH, pathFile);
        bundle.putString(URL_SERVER, urlServer);
        intent.putExtras(bundle);
        intent.putExtra(UPLOAD_RECEIVER, new NotificationUploadReceiver(new Handler(), context, cid, Tools.getSizeFile(pathFile)));
        context.startService(intent);
    }


    @Override
    public void onCreate() {
        Log.d(TAG, "method onCreate");
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "method onHandleIntent");

        context = App.getContext();
        if (intent.getExtras() != null) {
            urlServer = intent.getExtras().getString(URL_SERVER);
            cid = intent.getExtras().getString(CID);
            pathFile = intent.getExtras().getString(FILEPATH);
            resultReceiver = intent.getParcelableExtra(UPLOAD_RECEIVER);
            sendBroadStartUpload();
            doFileUpload(urlServer, cid, pathFile);
        }

    }

    public void doFileUpload(String url, String cid, String pathFile) {
        Log.d(TAG, "method doFileUpload");
        responseServer = null;
        try {
            Log.d(TAG, "method doFileUpload : url server video = " + url);

            // The cast assumes StickkUtils returns a DefaultHttpClient; any other client type
            // throws ClassCastException, which none of the catches below handles.
            mHttpClient = (DefaultHttpClient) StickkUtils.getHttpClient();
            // With an empty url nothing is sent and the finish is still reported, carrying
            // a null response.
            if (!TextUtils.isEmpty(url)) {
                httpPost = new HttpPost(url);
                httpPost.setHeader("Connection", "Keep-Alive");
                // The app version string is sent as the User-Agent.
                httpPost.setHeader("User-Agent", VersionHelper.getVersionApp());

                AndroidMultiPartEntity multipartEntity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            // Bytes written are not forwarded, so listeners only see the start and
                            // finish stages.
                            @Override
                            public void transferred(long num) {
                                // progress is not reported
                            }
                        });

                File fileVideo = new File(pathFile);
                FileBody fileBodyVideo = new FileBody(fileVideo);

                // Three parts are sent: the cid as contractId, a text part literally named
                // Content-Type, and the file as video-blob.
                multipartEntity.addPart("contractId", new StringBody(cid));
                multipartEntity.addPart("Content-Type", new StringBody("video*//*"));
                multipartEntity.addPart("video-blob", fileBodyVideo);

                // Measured before the request is sent; the progress listener does not read it.
                totalSize = multipartEntity.getContentLength();
                httpPost.setEntity(multipartEntity);

                Log.d(TAG, "method doInBackground : multipartEntity = " + multipartEntity.getContentLength());
                ResponseHandler<String> handlerResponse = new ResponseHandler<String>() {
                    @Override
                    public String handleResponse(HttpResponse response) throws ClientProtocolException,
                            IOException {

                        int status = response.getStatusLine().getStatusCode();
                        Log.d(TAG, "method doInBackground : handleResponse status code Server = " + status);
                        // Any positive status, error codes included, returns the body as a string.
                        // A server error page therefore reaches listeners as the response.
                        if (status > 0) {
                            HttpEntity entity = response.getEntity();
                            return EntityUtils.toString(entity);
                        }
                        return null;
                    }

                };
                if (null != httpPost && null != mHttpClient)
                    responseServer = mHttpClient.execute(httpPost, handlerResponse);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            Tools.logUserException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Tools.logUserException(e);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Tools.logUserException(e);
        } catch (IOException e) {
            e.printStackTrace();
            Tools.logUserException(e);
        }

        Log.d(TAG, "method doFileUpload : response Server after upload video = " + responseServer);
        // responseServer is a field and an IntentService reuses the instance for queued intents,
        // so it is cleared at the start of each upload and a failed upload reports null.
        getResponseServer(responseServer);

    }

    private void sendBroadStartUpload() {
        Log.d(TAG, "method sendBroadStartUpload  ");
        // Sent before the upload begins, with START_DATA set to true.
        Intent responseIntent = new Intent();
        responseIntent.setAction(START);

        Bundle bundle = new Bundle();
        bundle.putBoolean(START_DATA, true);
        responseIntent.putExtras(bundle);
        // An explicit component means only UploadVideoReceiver in this package receives it.
        responseIntent.setComponent(new ComponentName(getPackageName(), "com.meldevo.stickk.receiver.UploadVideoReceiver"));
        sendBroadcast(responseIntent);
    }

    /**
     * Sends the given progress under PROGRESS_DATA to UploadVideoReceiver.
     */
    private void sendBroadCastProgressUpload(int progress) {
        Log.d(TAG, "method sendBroadCastProgressUpload  ");
        Intent responseIntent = new Intent();
        responseIntent.setAction(PROGRESS);

        Bundle bundle = new Bundle();
        bundle.putInt(PROGRESS_DATA, progress);
        responseIntent.putExtras(bundle);
        responseIntent.setComponent(new ComponentName(getPackageName(), "com.meldevo.stickk.receiver.UploadVideoReceiver"));
        sendBroadcast(responseIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "method onDestroy");
    }

    private void updateProgress(int progress) {
        Log.d(TAG, "method updateProgress");
        updateResultReceiver(progress);
    }

    /**
     * Sends progress with RESULT_CODE_PROGRESS, and does nothing when the intent carried no
     * receiver.
     */
    private void updateResultReceiver(int progress) {
        Log.d(TAG, "method updateResultReceiver");
        if (resultReceiver == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt(PROGRESS, progress);
        resultReceiver.send(RESULT_CODE_PROGRESS, bundle);
    }

    /**
     * The ResultReceiver is notified first and the broadcast second; both get the same response
     * string, which may be null.
     */
    private void getResponseServer(String responseServer) {
        finishUploadResultReceiver(responseServer);
        sendBroadCastResponseServer(responseServer);
    }

    /**
     * The response goes under FINISH_DATA, so a null response is delivered as a null string.
     */
    private void finishUploadResultReceiver(String responseServer) {
        Log.d(TAG, "method finishUploadResultReceiver");
        if (resultReceiver == null) return;
        Bundle bundle = new Bundle();
        bundle.putString(FINISH_DATA, responseServer);
        resultReceiver.send(RESULT_CODE_FINISH, bundle);
    }

    private void sendBroadCastResponseServer(String responseServer) {
        Log.d(TAG, "method sendBroadCastResponseServer  ");
        Intent responseIntent = new Intent();
        responseIntent.setAction(FINISH);

        Bundle bundle = new Bundle();
        bundle.putString(FINISH_DATA, responseServer);
        responseIntent.putExtras(bundle);
        responseIntent.setComponent(new ComponentName(getPackageName(), "com.meldevo.stickk.receiver.UploadVideoReceiver"));
        sendBroadcast(responseIntent);
    }

    /**
     * Builds a two-part entity, with the cid as contractId and the file as video-blob, using
     * MultipartEntityBuilder. Returns null when the path or cid is empty.
     */
    private HttpEntity createEntityVideo(String path, String cid) {
        Log.d(TAG, "method createEntityVideo");
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(cid)) return null;

        File fileVideo = new File(path);
        FileBody fileBodyVideo = new FileBody(fileVideo);
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();

        builder.addTextBody("contractId", cid);
        builder.addPart("video-blob", fileBodyVideo);
        Log.d(TAG, "method createEntityVideo" + " : cid = " + cid + " file path = " + fileVideo.getPath() + " file length = " + fileVideo.length()
                + " file name = " + fileVideo.getName());

        return builder.build();
    }

}

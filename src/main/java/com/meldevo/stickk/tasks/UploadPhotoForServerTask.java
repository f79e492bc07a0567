/*
 * Posts a local photo file to the server in the background and tells an IUploadPhotoListener
 * whether it worked. doInBackground builds the upload URL from params[0], albumId and messageId.
 * It attaches the multipart body from createEntity and runs the request through a response handler
 * whose return value becomes finishUpload. onPostExecute then calls onUploadPhotoTaskComplete on
 * success or onUploadPhotoTaskCancel on failure. Both callbacks receive pathFile and messageId.
 */
package com.meldevo.stickk.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.VersionHelper;
import com.meldevo.stickk.interfaces.IUploadPhotoListener;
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
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Uploads one photo as multipart POST to params[0] extended with the album and message ids; the
 * Boolean result means the server answered without a 4xx or 5xx status.
 */
public class UploadPhotoForServerTask extends AsyncTask<String, Void, Boolean>{
    private final static String TAG = "UploadPhotoForServerTask";

    private IUploadPhotoListener listener;
    /**
     * This flag starts false and is set only from the handler's return value, so any caught
     * exception leaves the result false.
     */
    private boolean finishUpload = false;
    private Context context;
    private String pathFile;
    private String url;
    private HttpPost post;
    private DefaultHttpClient mHttpClient;
    private String albumId;
    private String messageId;

    public UploadPhotoForServerTask(Context context,
                                    IUploadPhotoListener listener,
                                    String pathFile,
                                    String albumId,
                                    String messageId) {
        this.context = context;
        this.listener = listener;
        this.pathFile = pathFile;
        this.albumId = albumId;
        this.messageId = messageId;
        Tools.configureCrashReports(context);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            this.url = params[0] +
                            "/albumId/" +
                            this.albumId +
                            "/messageId/" +
                            this.messageId +
                            "/json=1";
            Log.d(TAG, "method doInBackground : url send photo = " + this.url);
            mHttpClient = (DefaultHttpClient) StickkUtils.getHttpClient();
            if (!TextUtils.isEmpty(this.url)) {
                post = new HttpPost(this.url);
                post.setHeader("Connection", "Keep-Alive");
                // The User-Agent header carries the app version string from VersionHelper.
                post.setHeader("User-Agent", VersionHelper.getVersionApp());
            }
            HttpEntity multipartEntity = this.createEntity(this.pathFile);
            // With an empty pathFile, createEntity returns null, no entity is set, and the POST is
            // sent without a body.
            if (multipartEntity != null) {
                post.setEntity(multipartEntity);
                Log.d(TAG, "doInBackground : multipartEntity = " + multipartEntity.getContentLength());
            }
            // Create a response handler
            ResponseHandler<Boolean> responseHandler = new ResponseHandler<Boolean>() {
                @Override
                public Boolean handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
                    int httpStatus = response.getStatusLine().getStatusCode();
                    // A response with a 4xx or 5xx status (or no valid status) is treated as a
                    // failed upload; any other response returns true.
                    if (httpStatus <= 0 || httpStatus >= 400){
                        // The message is posted to the main thread, since the request runs on a
                        // background thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Tools.showMessage(context, true, Html.fromHtml(App.getContext().getString(R.string.server_error_unavailable)).toString());
                            }
                        });
                        // The thrown exception leaves execute and is caught below as
                        // ClientProtocolException, so finishUpload stays false. Example: status
                        // 503 shows the unavailable message and then the upload reports cancel,
                        // while status 200 returns true.
                        throw new ClientProtocolException("Unexpected response status: " + httpStatus);
                    }
                    // para la respuesta en el Log.d
                    StickkUtils.displayHeaderResponse(response);
                    return true;
                }
            };
            // execute returns the handler's value, so true here means the status was between 1 and
            // 399.
            finishUpload = mHttpClient.execute(post, responseHandler);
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
        Log.d(TAG, " method uploadPicture : status finish upload = " + finishUpload);
        return finishUpload;
    }

    @Override
    protected void onPostExecute(Boolean responseBody) {
        super.onPostExecute(responseBody);
        // Success needs both a true result and a listener. Every other case calls
        // onUploadPhotoTaskCancel, so a listener is expected on that path too. LABEL_UPLOAD_PHOTO
        // tags the completion callback.
        if (responseBody && listener != null) {
            listener.onUploadPhotoTaskComplete(responseBody, AppConstants.LABEL_UPLOAD_PHOTO, this.pathFile, this.messageId);
        } else {
            this.listener.onUploadPhotoTaskCancel(this.pathFile, this.messageId);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Builds the multipart entity for the file at the given path, or returns null if the path is empty.
     */
    private HttpEntity createEntity (String pathname) {
        MultipartEntityBuilder multipartEntityBuilder = null;
        if (!TextUtils.isEmpty(pathname)) {
            File file = new File(pathname);
            FileBody file_body = new FileBody(file);
            // time-based boundary string
            String sBoundary = "------------------" + System.currentTimeMillis();

            // construct multipart entity
            multipartEntityBuilder = MultipartEntityBuilder.create();

            // set the boundary string
            multipartEntityBuilder.setBoundary(sBoundary);

            // Besides the file part, three plain text fields are sent. "name" and "file" both
            // carry the file name, and "Content-Type" carries image/jpeg as a form field, not as a
            // header.
            multipartEntityBuilder.addTextBody("name", file.getName());
            multipartEntityBuilder.addTextBody("file", file.getName());
            multipartEntityBuilder.addTextBody("Content-Type", "image/jpeg");

            // The file part reuses the field name "file", so the request holds a text field and a
            // file part under the same name.
            multipartEntityBuilder.addPart("file", file_body);

            Log.d(TAG, "method createEntity : file.getPath() = " + file.getPath() + " file.length() = " + file.length() + " file.getName() = " + file.getName());
        }
        // build() is reached only when a path was given; otherwise the caller gets null and skips
        // setEntity.
        return (multipartEntityBuilder != null) ? multipartEntityBuilder.build() : null;
    }
}

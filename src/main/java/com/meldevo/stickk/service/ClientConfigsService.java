/*
 * Fetches the server's client configuration from a URL passed in the start intent and copies
 * contract and StickkFlic limits into Preferences. startservice packs the URL into the intent.
 * onHandleIntent reads it back and, when any network is available, starts a download keyed
 * SERVER_CONFIG. The reply returns to onDataJsonTaskComplete, which hands it to
 * retrieveDataServerConfig for parsing and storage.
 */
package com.meldevo.stickk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meldevo.stickk.App;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.DataClientConfigs;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;

/**
 * Service used to get server configs information.
 *
 */
public class ClientConfigsService extends IntentService implements IDataJsonListener {

    private static final String TAG = "ClientConfigsService";

    /**
     * Extra key under which startservice stores the URL and onHandleIntent reads it back.
     */
    private static final String URL_SERVER = "urlServer";

    private String urlServer;
    private Context context;

    public ClientConfigsService() {
        super("ClientConfigsService");
        Log.d(TAG, "method ClientConfigsService");
    }

    /**
     * Function for starts clientConfigs service.
     *
     * @param context
     * @param urlServer
     */
    public static void startservice(Context context, String urlServer) {
        Log.d(TAG, "method startservice");
        Intent intent = new Intent(context, ClientConfigsService.class);
        Bundle b = new Bundle();
        b.putString(URL_SERVER, urlServer);
        intent.putExtras(b);
        // IntentService then runs onHandleIntent on its own worker thread, off the main thread.
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // An intent without extras, such as one not built by startservice, is ignored.
        if (intent.getExtras() != null) {
            Bundle b = intent.getExtras();
            urlServer = b.getString(URL_SERVER);
            context = App.getContext();
            // Any connection type is enough here, unlike AlertService, which requires Wi-Fi. The
            // service is passed as both context and listener, so the reply returns to this
            // instance.
            if (ConnectivityHelper.haveNetworkConnection(this)) {
                DownLoadJsonTask mTask = new DownLoadJsonTask(this, this, "SERVER_CONFIG", null);
                mTask.execute(new String[] {urlServer });
            }
        }
    }


    private void retrieveDataServerConfig(String response) {
        Log.d(TAG, "method retrieveServerConfig");
        DataClientConfigs configs = StickkUtils.retrieveClientConfigs(response);
        // A null parse result leaves the stored limits unchanged. Otherwise each setter overwrites
        // the previous value.
        if (configs != null) {
            Preferences pref = App.getPreferences();
            pref.setMaxNumberOfCommunitiesCustomGoal(configs.getContract().getMaxNumberOfCommunities());
            pref.setMaxDurationStickkFlic(configs.getStickkFlic().getMaxDurationSeconds());
            pref.setMaxSizeBytesStickkFlic(configs.getStickkFlic().getMaxSizeBytes());
            pref.setMinWidthStickkFlic(configs.getStickkFlic().getMinWidth());
            pref.setMinHeightStickkFlic(configs.getStickkFlic().getMinHeight());

            Log.d(TAG, "method retrieveServerConfig : Max Number Of Communities Custom Goal =" + pref.getMaxNumberOfCommunitiesCustomGoal());
            Log.d(TAG, "method retrieveServerConfig : Max Duration StickkFlic =" + pref.getMaxDurationStickkFlic());
            Log.d(TAG, "method retrieveServerConfig : Max Size Bytes StickkFlic =" + pref.getMaxSizeBytesStickkFlic());
            Log.d(TAG, "method retrieveServerConfig : Min Width StickkFlic =" + pref.getMinWidthStickkFlic());
            Log.d(TAG, "method retrieveServerConfig : Min Height StickkFlic =" + pref.getMinHeightStickkFlic());

        }
    }

    /**
     * Implementation of interface IDataJsonListener
     *
     * @param response - server response
     * @param keyTask  - task key
     */
    @Override
    public void onDataJsonTaskComplete(String response, String keyTask) {
        Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + keyTask + ", data=" + response);
        // The key must match, case-sensitively, the string given to the task in onHandleIntent.
        if (response != null && "SERVER_CONFIG".equals(keyTask)) {
            retrieveDataServerConfig(response);
        }
    }

    /**
     * Called when an error occurred during downloading or parsing. Only logs the event.
     *
     * @param url
     * @param keyTask
     */
    @Override
    public void onDataJsonTaskCancel(String url, String keyTask) {
        // Failures are only logged. The stored limits keep their earlier values until a later
        // start succeeds.
        Log.d(TAG, "method onDataJsonTaskCancel");
    }

}

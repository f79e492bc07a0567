/*
 * Registers or removes this device's push-notification token with the server from a background
 * IntentService. Callers use the static updateToken or deleteToken, which start the service with
 * an ACTION_PNS extra. onHandleIntent reads that extra on the worker thread and routes to
 * sendTokenToServer or requestDeleteToken. Both build form parameters around the token held in App
 * preferences and hand them to loadData, which runs a DownLoadJsonTask with this service as
 * listener. The reply reaches onDataJsonTaskComplete, where the nameModel key tells an update
 * reply from a delete reply: a successful update saves each returned category entry, and any
 * parsed delete reply calls getNewToken.
 */
package com.meldevo.stickk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.DataUpdatePnsToken;
import com.meldevo.stickk.models.UpdatePnsToken;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationService extends IntentService implements IDataJsonListener {

    private Context context;
    private String urlServer;
    private final static String TAG = PushNotificationService.class.getSimpleName();
    /**
     * Extra key whose value selects the work onHandleIntent does; UPDATE_TOKEN_PNS and
     * DELETE_TOKEN_PNS are the only values it handles.
     */
    private static final String ACTION_PNS = "ACTION_PNS";
    private static final String UPDATE_TOKEN_PNS = "UPDATE_TOKEN_PNS";
    private static final String DELETE_TOKEN_PNS = "DELETE_TOKEN_PNS";

    public PushNotificationService() {
        super(PushNotificationService.class.getSimpleName());
        Log.d(TAG, "method PushNotificationService");
    }

    /**
     * Only the action goes on the intent; the token is read later from preferences, so the one
     * saved before this call is the one sent, and with none stored no request is made.
     */
    public static void updateToken(Context context){
        Log.d(TAG, "method updateToken : ");
        Intent i=new Intent(context, PushNotificationService.class);
        Bundle bundle=new Bundle();
        bundle.putString(ACTION_PNS,UPDATE_TOKEN_PNS);
        i.putExtras(bundle);
        context.startService(i);
    }

    public static void deleteToken(Context context){
        Log.d(TAG, "method deleteToken : ");
        Intent i=new Intent(context, PushNotificationService.class);
        Bundle bundle=new Bundle();
        bundle.putString(ACTION_PNS,DELETE_TOKEN_PNS);
        i.putExtras(bundle);
        context.startService(i);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "method onHandleIntent ");
        Bundle bundle=intent.getExtras();
        // An action that matches neither value falls through both branches and the intent is
        // dropped.
        String action=bundle.getString(ACTION_PNS);

        if(UPDATE_TOKEN_PNS.equals(action)){
            // The fixed strings "1" and "2" are passed as the userID and token arguments, and
            // requestDeleteToken passes the same two strings to its parameter builder.
            sendTokenToServer(this,String.valueOf(1),String.valueOf(2));
        }
        else if(DELETE_TOKEN_PNS.equals(action)){

            requestDeleteToken(this);
        }

    }


    public void sendTokenToServer(Context context,String userID, String token){
        Log.d(TAG, "method sendTokenToServer : new token ="+App.getPreferences().getPNSToken());
        // Without a connection nothing is sent and no listener callback follows; loadData repeats
        // the same check before starting the download.
        if (ConnectivityHelper.haveNetworkConnection(context)) {

            // An empty stored token means there is nothing to register, so the request is skipped
            // and getNewToken runs instead.
            if(!TextUtils.isEmpty(App.getPreferences().getPNSToken())) {

                ArrayList<NameValuePair> params = RequestHelper.getParamsUpdatePNSToken(App.getPreferences().getPNSToken(),"",userID, token);
                Tools.showInformationRequest(TAG,"url request update PNS token : ","https://www.habit-service.example/rest/v1/userPNSDevice/updateToken",params);

                // The AppConstants.PNS_UPDATE_TOKEN key given here is what onDataJsonTaskComplete
                // matches to treat the reply as an update result.
                loadData(context,AppConstants.PNS_UPDATE_TOKEN,"https://www.habit-service.example/rest/v1/userPNSDevice/updateToken", params);
            }
            else{
                   getNewToken();
            }
        }
    }

    public void requestDeleteToken(Context context){
        String oldToken=App.getPreferences().getPNSToken();
        Log.d(TAG, "method requestDeleteToken : token ="+oldToken);
        // Deletion needs both a stored token and a connection; if either is missing the method
        // returns silently and getNewToken is never reached.
        if(!TextUtils.isEmpty(oldToken)) {
            if (ConnectivityHelper.haveNetworkConnection(context)) {
                ArrayList<NameValuePair> params = RequestHelper.getParamsDeletePNSToken(oldToken,String.valueOf(1),String.valueOf(2));
                Tools.showInformationRequest(TAG, "url request delete PNS token : ", "https://www.habit-service.example/rest/v1/userPNSDevice/deleteToken", params);
                loadData(context, AppConstants.PNS_DELETE_TOKEN, "https://www.habit-service.example/rest/v1/userPNSDevice/deleteToken", params);
            }
        }
    }

    public class newTokenAsyntask extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... params) {
            App.isFirstUpgradeApp=false;
            return null;
        }
    }

    /**
     * getNewToken
     * clears the first-upgrade flag in the background
     */
    public void getNewToken(){
        Log.d(TAG, "method getNewToken ");
        // A new task object is built on each call because an AsyncTask instance can be executed
        // only once.
        newTokenAsyntask asyntask=new newTokenAsyntask();
        asyntask.execute();
    }

    public void loadData(Context context, String nameModel, String urlServer, ArrayList<NameValuePair> params) {

        if (ConnectivityHelper.haveNetworkConnection(context)) {
            // The service passes itself as IDataJsonListener, so the finished download reports
            // back through onDataJsonTaskComplete or onDataJsonTaskCancel on this instance.
            DownLoadJsonTask loadJsonTask = new DownLoadJsonTask(context, this, nameModel, params);
            loadJsonTask.execute(urlServer);
        }

    }

    @Override
    public void onDataJsonTaskComplete(String data, String nameModel) {

        Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + nameModel+", data="+data);
        try {

            // A null body matches neither branch and is ignored; the keys are compared
            // case-insensitively.
            if (data != null && AppConstants.PNS_UPDATE_TOKEN.equalsIgnoreCase(nameModel)) {
                Log.d(TAG, "method onDataJsonTaskComplete : update push notification settings ="+data);
                JSONObject jsonObject=new JSONObject(data);
                // getString throws JSONException when the reply has no status field, which lands
                // in the catch below without saving anything.
                String status=jsonObject.getString("status");
                // Only the exact lowercase "success" counts; any other status is logged and
                // nothing is saved.
                if("success".equals(status)) {
                    UpdatePnsToken updatePnsToken = StickkUtils.retrieveUpdatePNSToken(data);
                    if(updatePnsToken!=null){
                        List<DataUpdatePnsToken> listDataUpdatePns=updatePnsToken.getData();
                        // Entries are saved one at a time through Tools.saveConfigPNSDevice in the
                        // order the server lists them; a null or empty list saves nothing.
                        if(listDataUpdatePns!=null && listDataUpdatePns.size()>0){
                            for(DataUpdatePnsToken dataUpdatePns: listDataUpdatePns){
                                Log.d(TAG,"method saveConfigPNSDevice : UserId ="+dataUpdatePns.getUserID());
                                Log.d(TAG,"method saveConfigPNSDevice : token ="+dataUpdatePns.getToken());
                                Log.d(TAG,"method saveConfigPNSDevice : type categorie ="+dataUpdatePns.getPnsCatKey());
                                Log.d(TAG,"method saveConfigPNSDevice : name categorie ="+dataUpdatePns.getPnsCategoryName());
                                Log.d(TAG,"method saveConfigPNSDevice : pns categorie ID ="+dataUpdatePns.getPnsCategoryID());
                                Log.d(TAG,"method saveConfigPNSDevice : status ="+dataUpdatePns.getStatus());
                                Log.d(TAG,"method saveConfigPNSDevice : description categorie ="+dataUpdatePns.getPnsCategoryDesc());
                                Tools.saveConfigPNSDevice(dataUpdatePns);
                            }
                        }

                    }
                }
                else{
                    Log.d(TAG, "method onDataJsonTaskComplete : error retrieve push notification settings ="+data);
                }
            }
            else if (data != null && AppConstants.PNS_DELETE_TOKEN.equalsIgnoreCase(nameModel)) {
                Log.d(TAG, "method onDataJsonTaskComplete : delete token pns ="+data);
                JSONObject jsonObject=new JSONObject(data);
                String status=jsonObject.getString("status");
                // Both branches call getNewToken, so a delete reply with any status leads to the
                // same follow-up; only an unparseable reply skips it.
                if("success".equals(status)){
                       getNewToken();
                }
                else{
                    Log.d(TAG, "method onDataJsonTaskComplete : error delete token pns ="+data);
                        getNewToken();
                }
            }

        } catch (JsonSyntaxException ex) {
            Log.d(TAG, "method onDataJsonTaskComplete : data UpdatePnsToken dont exist");
            Tools.logUserException(ex);
        } catch (JSONException ex) {
            Log.d(TAG, "method onDataJsonTaskComplete : error retrieve data for request delete token");
            Tools.logUserException(ex);
        }

    }

    @Override
    public void onDataJsonTaskCancel(String data, String cancelNumber) {

        // A cancelled request is only logged here; no retry is started.
        Log.d(TAG, "method onDataJsonTaskCancel : codeError =" + cancelNumber);

        int cancelValue = Tools.getIntegerValueOf(cancelNumber);

    }


}

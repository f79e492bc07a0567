/*
 * Receives new messaging tokens, keeps the previous token as the old one, stores the new one and,
 * when the session is valid, asks PushNotificationService to send it to the server.
 */
package com.meldevo.stickk.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.meldevo.stickk.App;
import com.meldevo.stickk.helper.ConnectivityHelper;

public class StickkFirebaseInstanceIDService extends FirebaseMessagingService {
    private static final  String TAG  = "StickkFirebaseInstanceIDService";

    public StickkFirebaseInstanceIDService() {

    }

    /**
     * Called when a new messaging token is generated.
     */
    @Override
    public void onNewToken(String refreshedToken) {

        Log.d(TAG, "method onTokenRefresh : token ="+refreshedToken);

        // With no token stored yet, a fixed string is saved as the old token instead.
        String oldToken=TextUtils.isEmpty(App.getPreferences().getPNSToken()) ? "22363863837777" : App.getPreferences().getPNSToken();
        App.getPreferences().setOldTokenPNS(oldToken);//save current token before save new token
        App.getPreferences().setPNSToken(refreshedToken);

       if(ConnectivityHelper.haveSessionValid())
           updateToken();

    }

    public void updateToken(){
        Log.d(TAG, "method updateToken");

        // Runs after setPNSToken, because PushNotificationService reads the token from
        // preferences.
        PushNotificationService.updateToken(App.getContext());
    }
}

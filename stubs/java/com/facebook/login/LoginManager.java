// Stand-in for the Facebook SDK (an outside sign-in and share service that can't be reached here): logs in through the service's screen and answers the registered callback with the token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Only clears the token in this stub; the SDK's logOut also clears the current profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Passes every name on as asked; the SDK first checks that each is a publish permission and
     * throws FacebookException when a read permission, such as email, is given.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_ACTION, FacebookActivity.ACTION_LOGIN)
                .putExtra(FacebookActivity.EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(FacebookActivity.EXTRA_ACCESS_TOKEN)) {
                    String[] granted = data.getStringArrayExtra(FacebookActivity.EXTRA_PERMISSIONS);
                    AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN),
                            data.getStringExtra(FacebookActivity.EXTRA_USER_ID),
                            new HashSet<>(granted != null ? Arrays.asList(granted) : Arrays.<String>asList()));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } else {
                    callback.onError(new FacebookException("Login failed: no access token in the result"));
                }
                return true;
            }
        });
    }
}

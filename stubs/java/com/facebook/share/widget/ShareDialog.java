// Stand-in for the Facebook SDK (an outside sign-in and share service that can't be reached here): hands a link to the service's screen and reports the post to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private final Activity activity;

    public ShareDialog(Activity activity) {
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(FacebookActivity.EXTRA_POST_ID)) {
                    callback.onSuccess(new Sharer.Result(data.getStringExtra(FacebookActivity.EXTRA_POST_ID)));
                } else {
                    callback.onError(new FacebookException("Share failed: no post id in the result"));
                }
                return true;
            }
        });
    }

    public int getRequestCode() {
        return CallbackManagerImpl.SHARE_REQUEST_CODE;
    }

    /**
     * Always opens the stub screen, which posts at once; the SDK chooses between the native app
     * and a web dialog, either of which the user can cancel.
     */
    public void show(ShareLinkContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_ACTION, FacebookActivity.ACTION_SHARE)
                .putExtra(FacebookActivity.EXTRA_TITLE, content.getContentTitle())
                .putExtra(FacebookActivity.EXTRA_DESCRIPTION, content.getContentDescription())
                .putExtra(FacebookActivity.EXTRA_URL, content.getContentUrl() != null ? content.getContentUrl().toString() : null);
        activity.startActivityForResult(intent, CallbackManagerImpl.SHARE_REQUEST_CODE);
    }
}

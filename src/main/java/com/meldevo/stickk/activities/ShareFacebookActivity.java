/*
 * Shares a commitment link to Facebook. onCreate reads the title, message, links and avatar from
 * the launching intent, or from saved state when the intent has no extras, then logs out any
 * current session and starts a login that asks for publish permission. A successful login calls
 * postStatusUpdate, which builds link content and opens the share dialog. The login and share
 * callbacks are both registered on one CallbackManager, and onActivityResult must forward every
 * result to it for either one to fire. Outcomes go to an optional listener, and the activity
 * finishes on login cancel, on dismissing a login error alert, and on a successful share result.
 */
package com.meldevo.stickk.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IActionShareFacebookListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class ShareFacebookActivity extends AppCompatActivity {
    public static final String TAG = "ShareFacebookActivity";

    /**
     * The single permission requested by logInWithPublishPermissions.
     */
    private static final String[] PERMISSION = new String[] { "publish_actions" };
    /**
     * Keys for the launching intent's extras; onCreate reads six of them.
     */
    public static String TITLE = "facebookTitle";
    public static String MESSAGE = "facebookMessage";
    public static String AVATAR = "facebookAvatar";
    public static String COMMITMENT_TITLE = "commitmentTitle";
    public static String COMMITMENT_LINK = "commitmentLink";
    public static String SHORT_URL = "shortUrl";
    public static String WALLPHOTOS = "photo";

    private String link;
    private String title;
    private String message;
    private String commitmentTitle;
    private String urlCommitment;
    private String avatar;

    private ShareDialog shareDialog;
    /**
     * Stays null unless setListener is called. Every use checks for null, so without a listener
     * the results only end in logging and finishing.
     */
    private IActionShareFacebookListener listener;

    private CallbackManager callbackManager;

    @Override
    public void onStart() {
        Log.d(TAG, "method onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "method onStop");
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Tools.configureCrashReports(this);
        // The SDK is initialized before CallbackManager, LoginManager and ShareDialog are used
        // below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        Log.d(TAG, "method onCreate");

        // Intent extras take priority over saved state: the bundle is read only when the intent
        // carried no extras at all. A recreated activity normally gets its original intent back,
        // so the extras still apply.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            title = extras.getString(TITLE);
            message = extras.getString(MESSAGE);
            commitmentTitle = extras.getString(COMMITMENT_TITLE);
            avatar = extras.getString(AVATAR);
            link = extras.getString(COMMITMENT_LINK);
            urlCommitment = extras.getString(SHORT_URL);
        }
        else {
            if(savedInstanceState != null) {
                title = savedInstanceState.getString("title");
                message = savedInstanceState.getString("message");
                commitmentTitle = savedInstanceState.getString("commitmentTitle");
                avatar = savedInstanceState.getString("avatar");
                link = savedInstanceState.getString("link");
                urlCommitment = savedInstanceState.getString("urlCommitment");
            }
        }
        Log.d(TAG, "method onCreate : commitment title = " + commitmentTitle);
        Log.d(TAG, "commitment description = " + message);
        Log.d(TAG, "commitment link = " + link);
        Log.d(TAG, "avatar = " + avatar);
        Log.d(TAG, "commitment url = " + urlCommitment);
        Log.d(TAG, "title = " + title);

        // Only writes the signing key hashes to the log; it has no effect on the login flow.
        getHashKeyForFacebook();
        callbackManager = CallbackManager.Factory.create();
        // Logging out first means every opening starts from a logged-out session before the
        // publish login is requested.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithPublishPermissions(
                this, Arrays.asList(PERMISSION));
        // The callback can be registered after the login has started because the login result
        // arrives later, through onActivityResult and callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "FacebookCallback<LoginResult> : method onSuccess");
                postStatusUpdate();
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "FacebookCallback<LoginResult> : method onCancel");
                if(listener != null)
                    listener.onDataShareFacebookCancel();
                Tools.logUserMessage(TAG, "FacebookCallback<LoginResult> : method onCancel");
                finish();
            }

            @Override
            public void onError(FacebookException exception) {
                // exception.getMessage may be null. In that case showAlert draws nothing and the
                // activity stays open without finishing.
                Log.d(TAG, "FacebookCallback<LoginResult> : method onError " + exception.getMessage());
                if(listener != null)
                    listener.onDataShareFacebookFail();
                Tools.logUserException(exception);
                showAlert(App.getContext().getString(R.string.label_title_login_facebook), exception.getMessage());
            }

            private void showAlert(String title, String message) {
                Log.d(TAG, "FacebookCallback<LoginResult> : method showAlert");
                // Both strings must be non-empty. The title comes from a resource, so in practice
                // the message decides whether the alert appears.
                if(TextUtils.isEmpty(message) == false && TextUtils.isEmpty(title) == false) {
                    new AlertDialog.Builder(ShareFacebookActivity.this)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .show();
                }
            }
        });
        // shareCallback is set by a field initializer, so it already exists when it is registered
        // here; both callbacks share callbackManager.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);
        setContentView(R.layout.share_facebook);
    }

    private void getHashKeyForFacebook() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // One Base64 SHA-1 digest is logged per signing certificate ("SHA" is the Java digest
            // name for SHA-1). Lookup or digest failures are reported through Tools and otherwise
            // ignored.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d(TAG, "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Tools.logUserException(e);
        } catch (NoSuchAlgorithmException e) {
            Tools.logUserException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Saves the six fields under plain keys, which onCreate reads back only when the intent
        // has no extras.
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("commitmentTitle", commitmentTitle);
        outState.putString("avatar", avatar);
        outState.putString("link", link);
        outState.putString("urlCommitment", urlCommitment);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "method onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.putString("title", title);
        savedInstanceState.putString("message", message);
        savedInstanceState.putString("commitmentTitle", commitmentTitle);
        savedInstanceState.putString("avatar", avatar);
        savedInstanceState.putString("link", link);
        savedInstanceState.putString("urlCommitment", urlCommitment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "method onActivityResult");
        // Forwarding first lets the login or share callback run for this result before the code
        // below acts on the result code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the share dialog reports success and closes the screen; RESULT_OK from
        // login leaves the screen open for the share dialog.
        // RESULT_CANCELED only notifies the listener and keeps the screen open.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode != shareDialog.getRequestCode())
                return;
            if(listener != null)
                listener.onDataShareFacebookSuccess();
            finish();
        }
        else if(resultCode == Activity.RESULT_CANCELED) {
            if(listener != null)
                listener.onDataShareFacebookCancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "method onPause");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "method onDestroy");
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "method onBackPressed");
        super.onBackPressed();
        finish();
    }

    private void postStatusUpdate() {
        Log.d(TAG, "method postStatusUpdate");
        ShareLinkContent.Builder shareBuilder = new ShareLinkContent.Builder();
        // Each part falls back in turn: title is preferred over commitmentTitle, and link over
        // urlCommitment, and a part stays unset when both of its values are empty. Example: an
        // empty title with commitmentTitle "Run 5k" gives the content title "Run 5k".
        if(TextUtils.isEmpty(title) == false)
            shareBuilder.setContentTitle(title);
        else if(TextUtils.isEmpty(commitmentTitle) == false)
            shareBuilder.setContentTitle(commitmentTitle);
        if(TextUtils.isEmpty(message) == false)
            shareBuilder.setContentDescription(message);
        if(TextUtils.isEmpty(link) == false)
            shareBuilder.setContentUrl(Uri.parse(link));
        else if(TextUtils.isEmpty(urlCommitment) == false)
            shareBuilder.setContentUrl(Uri.parse(urlCommitment));
        ShareLinkContent content = shareBuilder.build();
        // The dialog's outcome comes back through onActivityResult, which passes it on to
        // shareCallback via callbackManager.
        shareDialog.show(content);
    }

    /**
     * Handles the share dialog's result. Only success reaches the listener, and none of these
     * methods finishes the activity; that is left to onActivityResult.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {

        @Override
        public void onCancel() {
            Log.d(TAG, "FacebookCallback<Sharer.Result> method onCanceled");
        }

        @Override
        public void onError(FacebookException error) {
            // An error is logged and reported through Tools but is not passed to the listener, and
            // the screen stays open.
            Log.d(TAG, "FacebookCallback<Sharer.Result> " + String.format("Error: %s", error.toString()));
            Tools.logUserException(error);
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d(TAG, "FacebookCallback<Sharer.Result> method onSuccess");
            if(listener != null)
                listener.onDataShareFacebookSuccess();
        }

        private void showResult(String title, String alertMessage) {
            Log.d(TAG, "FacebookCallback<Sharer.Result> method showResult");
            new AlertDialog.Builder(ShareFacebookActivity.this)
                    .setTitle(title)
                    .setMessage(alertMessage)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    };

    public IActionShareFacebookListener getListener() {
        return listener;
    }

    public void setListener(IActionShareFacebookListener listener) {
        this.listener = listener;
    }
}

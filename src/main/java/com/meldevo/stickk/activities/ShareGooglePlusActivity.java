/*
 * Shares a message and link through an installed Google+ app. onCreate takes both strings from the
 * intent extras, or from saved state when there are none, then looks for a matching ACTION_SEND
 * handler. If one is found, the text is sent straight to that activity and this screen finishes
 * once a result comes back. Otherwise, or when the message or link is empty, a toast asks the user
 * to install or update the app and the activity finishes.
 */
package com.meldevo.stickk.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.Tools;

import java.util.List;

public class ShareGooglePlusActivity extends Activity {
    private static String TAG = "ShareGooglePlusActivity";

    public static String TITLE_GPLUS = "title";
    public static String MESSAGE_GPLUS = "message";
    public static String COMMITMENT_TITLE_GPLUS = "commitmentTitle";
    public static String COMMITMENT_LINK_GPLUS = "commitmentLink";
    public static String SHORT_URL_GPLUS = "shortUrl";
    public static String AVATAR_GPLUS = "avatar";
    public static String WALLPHOTOS_GPLUS = "photo";

    private String link;
    private String message;

    /**
     * Set by isGooglePlusAppAvailable to the matched handler and read by sendPostViaAppInstalled,
     * so the check has to run first.
     */
    private ResolveInfo mResolveInfo;

    @Override
    public void onStart() {
        Log.d(TAG,"method onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(TAG,"method onStop");
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d(TAG,"method onCreate");
        setContentView(R.layout.share_google_plus);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            message = extras.getString(MESSAGE_GPLUS);
            link = extras.getString(COMMITMENT_LINK_GPLUS);
        }
        else {
            if(savedInstanceState != null) {
                message = savedInstanceState.getString("message");
                link = savedInstanceState.getString("link");
            }
        }
        // When no matching app is found, the install or update message is shown and the activity
        // closes.
        if (isGooglePlusAppAvailable()) {
            sendPostViaAppInstalled();
        } else {
            showMessageGooglePlusUnavailable();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"method onResume");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG,"method onDestroy");
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG,"method onActivityResult");
        // Finishes whatever the result code is, including a cancel.
        finish();
    }

    public boolean isGooglePlusAppAvailable() {
        Log.d(TAG,"method isGooglePlusAppAvailable");
        boolean isAppInstalled = false;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Lists every activity that accepts plain-text ACTION_SEND and takes the first whose
        // package name is the Google+ package or contains "g+" or "google+"; later matches are
        // ignored.
        List<ResolveInfo> appList = getApplicationContext().getPackageManager().
                queryIntentActivities(intent, 0);
        for (int i=0; i<appList.size(); i++) {
            ResolveInfo info = appList.get(i);
            String sourceDir = info.activityInfo.packageName;
            if (sourceDir.equals("com.google.android.apps.plus") || sourceDir.contains("g+") || sourceDir.contains("google+")) {
                mResolveInfo = info;
                isAppInstalled = true;
                break;
            }
        }
        return isAppInstalled;
    }

    public void sendPostViaAppInstalled() {
        Log.d(TAG,"method sendPostViaAppInstalled");
        // Both strings must be non-empty; a missing message or link ends in the unavailable toast
        // even when the app was found.
        if (mResolveInfo != null && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(link)) {
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                // setClassName makes the intent explicit, so no chooser appears and only the
                // matched activity receives it.
                i.setClassName(mResolveInfo.activityInfo.packageName,
                        mResolveInfo.activityInfo.name);
                i.putExtra(Intent.EXTRA_SUBJECT,
                        App.getContext().getString(R.string.message_subject_invite_send_mail_by));
                // Example: message "Join me" and link "abc" give the text "Join me", a blank line,
                // then "abc".
                i.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + link);
                startActivityForResult(i, 0);
            } catch (java.lang.ClassCastException e) {
                Tools.logUserException(e);
                showMessageGooglePlusUnavailable();
            }
        } else {
            showMessageGooglePlusUnavailable();
        }
    }

    public void showMessageGooglePlusUnavailable() {
        Log.d(TAG,"method showMessageGooglePlusUnavailable");
        Toast.makeText(this, App.getContext().getString(R.string.label_please_install_or_update_google_plus),
                Toast.LENGTH_LONG).show();
        // The toast is queued before finish, so it still shows after this screen closes.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // The saved keys match the ones onCreate reads when the intent has no extras.
        outState.putString("message", message);
        outState.putString("link", link);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "method onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.putString("message", message);
        savedInstanceState.putString("link", link);
    }
}

/*
 * JavaScript bridge for a WebView: page script calls showMessage or goBack. Each method hands its
 * work to the activity's UI thread, because the WebView and the activity's views may only be
 * touched there. Both methods act on the activity and WebView given at construction.
 */
package com.meldevo.stickk.webviews;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.meldevo.stickk.helper.Tools;

/**
 * Bridge the sign-up page calls from JavaScript: show a message in the app and go back from the
 * page. Calls arrive on a background thread and are passed to the UI thread.
 */
public class StickkJavaScriptInterface {

    private final FragmentActivity activity;
    private final WebView webView;

    public StickkJavaScriptInterface(FragmentActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Only methods with this annotation are reachable from page script; the message goes to
     * Tools.showMessage with its flag set to true.
     */
    @JavascriptInterface
    public void showMessage(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tools.showMessage(activity, true, message);
            }
        });
    }

    /**
     * Goes back in the page history, or leaves the screen when there is none.
     */
    @JavascriptInterface
    public void goBack() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // canGoBack also has to be read on the UI thread, which is why the check sits
                // inside the Runnable and not before it.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.onBackPressed();
                }
            }
        });
    }
}

/*
 * Loads one fixed page in a WebView with JavaScript on and a device-specific user agent. A loading
 * spinner shows from each page start until that page finishes. The page history survives
 * recreation through the saved-state bundle, and the WebView is destroyed along with the activity.
 */
package com.meldevo.stickk.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.VersionHelper;
import com.meldevo.stickk.webviews.StickkWebChromeClient;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Shows the YouTube channel in a WebView; links stay inside the view and back walks the page
 * history before leaving the screen.
 */
public class YoutubeWebviewActivity extends AppCompatActivity {
    private static final String TAG = "YoutubeWebviewActivity";

    private WebView webView;
    private AVLoadingIndicatorView progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "method onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_webview);
        webView = findViewById(R.id.youtube_webview);
        progress = findViewById(R.id.progress_youtube_webview);
        // The action bar icon behaves exactly like the system back key, so it too walks the page
        // history first.
        findViewById(R.id.img_icon_actionbar_page_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(VersionHelper.getInfoUserAgentDevice());
        // Overriding the client also keeps links inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.hide();
            }
        });
        webView.setWebChromeClient(new StickkWebChromeClient(this));
        // A recreated screen restores its pages and history from the bundle instead of reloading
        // the start page.
        if (savedInstanceState == null) {
            webView.loadUrl(AppConstants.URL_STICKK_YOUTUBE);
        } else {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Saving the WebView state here is what lets the restoreState call in onCreate bring the
        // history back.
        webView.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "method onBackPressed");
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            // The slide animation runs only when the screen actually closes, not on each step back
            // through the pages.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "method onDestroy");
        // The WebView is destroyed before the superclass call, so it must not be touched after
        // this point.
        webView.destroy();
        super.onDestroy();
    }
}

/*
 * Shows a recipient-payout web page inside a WebView, with an action-bar title, a close icon and a
 * loading indicator. The cid and url come from the constructor and are restored from the
 * saved-instance bundle after recreation. initialize looks up the views, then onActivityCreated
 * configures mWebView and loads the url. After each page finishes, injected script hides several
 * site elements and the indicator is hidden. FAQ links are intercepted and opened in a dialog
 * holding a second WebView. onDestroy removes cookies and tears down both WebViews.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.webviews.StickkWebChromeClient;
import com.wang.avi.AVLoadingIndicatorView;

public class ReceiveRecipientStakesFragment extends Fragment implements View.OnClickListener {
    private static String TAG = "ReceiveRecipientStakesFragment";
    private AVLoadingIndicatorView progress;
    private RobotoTextView titleActionBar;
    private ImageView iconMenu;
    private String title, contractType, cid, url;
    private boolean isReceiveRecipientStake = false;
    /**
     * Elapsed-realtime milliseconds of the last accepted click, used by onClick to drop taps that
     * come within 1000 ms of it.
     */
    private long mLastClickTime = 0;
    /**
     * mWebView shows the main page; webViewLink stays null until showAlertDialog creates it, which
     * is why onDestroy checks it.
     */
    private WebView mWebView, webViewLink;

    public ReceiveRecipientStakesFragment(String cid, String url) {
        this.cid = cid;
        this.url = url;
    }

    /**
     * Leaves cid and url null; when the system recreates the fragment through this constructor,
     * onCreate fills them back in from the bundle.
     */
    public ReceiveRecipientStakesFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only on recreation; on a first launch the constructor values are
        // kept.
        if (savedInstanceState != null) {
            cid = savedInstanceState.getString("cid");
            url = savedInstanceState.getString("url");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putString("cid", cid);
        outState.putString("url", url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.webview_recipient_payout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must run before onActivityCreated, which dereferences every field set here.
        initialize(view);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The static exit flag is cleared on entering this screen and again in close and back.
        HomeActivity.isExit = false;
        title = "Recipient payout";
        titleActionBar.setText(title);
        iconMenu.setOnClickListener(this);
        // Shows the indicator only if it is currently GONE or INVISIBLE.
        showProgressBar();

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Exposes the host activity to page script under the name "Android".
        mWebView.addJavascriptInterface(getActivity(), "Android");

        mWebView.setWebViewClient(new WebViewClient() {
            // Runs for every page that finishes loading, including pages reached by links, so the
            // hiding script is applied each time.
            @Override
            public void onPageFinished(WebView view, String url) {
                    // Hide the site's own navigation, tabs and footer inside the embedded page
                    mWebView.evaluateJavascript("javascript:{" +
                            "document.getElementsByClassName('m_footer')[0].style.display=\"none\";" +
                            "document.getElementsByClassName('userbar_row')[0].style.display=\"none\";" +
                            "document.getElementsByClassName('mail_topnav')[0].style.display=\"none\";" +
                            "document.getElementsByClassName('tab1')[0].style.display=\"none\";" +
                            "document.getElementsByClassName('tab2')[0].style.display=\"none\";" +
                            "document.getElementsByClassName('tab3')[0].style.display=\"none\";" +
                            "document.getElementsByClassName('tab4')[0].style.display=\"none\";" +
                            "document.getElementsByClassName('tab5')[0].style.display=\"none\";" +
                            "document.getElementsByClassName('what_is_Stickk')[0].style.display=\"none\";" +
                                "}", null);

                // The indicator is hidden before the WebView is made visible.
                hideProgressBar();
                mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "in shouldOverrideUrlLoading methode");
                Log.d(TAG, "url is "+ url);

                // Substring match, so any URL containing this address followed by a CID value is
                // caught. Returning true keeps mWebView on its current page while the dialog shows
                // the link.
                if (url.contains("https://www.pledgesite.example/faq/ffoe/index.php?CID=")) {
                    mWebView.stopLoading();
                    showAlertDialog(url);
                    return true;
                }

                // Exact, case-insensitive match. The address is reloaded through
                // StickkUtils.serverUrl, then control still falls through to the default return
                // below.
                if ("https://m.pledgesite.example/mobile/_iphone/members/mail.php/m/bill/st/4/cm/1/tb/mail".equalsIgnoreCase(url)) {
                    mWebView.loadUrl(StickkUtils.serverUrl(url));
                    mWebView.setVisibility(View.VISIBLE);
                    hideProgressBar();
                    Log.d(TAG, "In create commitment page https://m.pledgesite.example/mobile/_iphone/members/commitment-create.php");
                }

                // The default WebViewClient result is false, which lets the WebView load the URL
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });


        mWebView.setWebChromeClient(new StickkWebChromeClient(getActivity()));
        // Like every load in this class, the address first passes through StickkUtils.serverUrl.
        mWebView.loadUrl(StickkUtils.serverUrl(url));
    }

    public void initialize (View view) {
        mWebView = (WebView) view.findViewById(R.id.webView_recipient_payout);
        iconMenu = (ImageView) view.findViewById(R.id.img_icon_actionbar_page_sign_up);
        titleActionBar = (RobotoTextView) view.findViewById(R.id.title_actionbar);
        progress = (AVLoadingIndicatorView) view.findViewById(R.id.progress_webview_recipient_payout);
    }


    public void showProgressBar() {
        // Traced through both ifs, the method returns unless progress and the activity are
        // non-null and the visibility is GONE or INVISIBLE; a VISIBLE indicator is left alone.
        if (progress == null || (progress != null && progress.getVisibility() != View.GONE) || getActivity() == null) {
            if (progress == null || (progress != null && progress.getVisibility() != View.INVISIBLE) || getActivity() == null) {
                return;
            }
        }
        Log.d(TAG, "method showRequestInviteProgressBar");
        // Posting to the UI thread lets this be called from WebView callbacks.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.VISIBLE);
                progress.show();
            }
        });
    }

    public void hideProgressBar() {
        // Acts only when the indicator is VISIBLE, so repeated page finishes do nothing after the
        // first hide.
        if (progress != null && progress.getVisibility() == View.VISIBLE && getActivity() != null) {
            Log.d(TAG, "method hideProgress");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress.hide();
                    progress.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        // Example: a tap at 5400 ms after one accepted at 5000 ms is dropped, because 400 < 1000.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The menu icon is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.img_icon_actionbar_page_sign_up:
                close();
                break;
        }

    }

    public void close() {
        HomeActivity.isExit = false;
        getActivity().finish();
    }

    /**
     * Does the same as close, but also sets isReceiveRecipientStake first.
     */
    public void back() {
        isReceiveRecipientStake = true;
        HomeActivity.isExit = false;
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // CookieManager is app-wide, so this removes cookies for every WebView in the app, not
        // only this one.
        CookieManager.getInstance().removeAllCookie();
        mWebView.clearHistory();
        mWebView.clearCache(true);
        mWebView.destroy();
        // webViewLink exists only if a FAQ link opened the dialog.
        if (webViewLink != null) {
            webViewLink.clearHistory();
            webViewLink.clearCache(true);
            webViewLink.destroy();
        }
        super.onDestroy();
    }


    /**
     * Each call replaces webViewLink with a new WebView, so onDestroy tears down only the most
     * recent one.
     */
    public void showAlertDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(getActivity());
        // Inflated with a null root because the dialog supplies the parent through setView.
        View v = inflater.inflate(R.layout.layout_webview, null);
        webViewLink = (WebView) v.findViewById(R.id.webview_info);
        webViewLink.getSettings().setJavaScriptEnabled(true);
        webViewLink.loadUrl(StickkUtils.serverUrl(url));

        builder.setView(v);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // OK only cancels the dialog; the inner WebView stays referenced by webViewLink
                // until onDestroy.
                dialogInterface.cancel();
            }
        });

        builder.show();
    }

}

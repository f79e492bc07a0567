/*
 * Shows the points store page in a WebView, loading it only when a network connection is reported
 * and otherwise showing a network-settings message. The WebViewClient ties the progress overlay to
 * page loads: it is shown when a page starts and hidden when it finishes. The header icon goes to
 * backHome, and taps on it are limited to one per second. backHome may reopen HomeActivity before
 * it finishes the hosting activity. onDestroyView destroys the WebView, so the view fields are
 * usable only between onViewCreated and onDestroyView.
 */
package com.meldevo.stickk.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.constants.ServerConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.VersionHelper;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.webviews.StickkWebChromeClient;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Points store: the store web page in a WebView, with the same header and way back as
 * PointsHistoryFragment.
 */
public class PointsStoreFragment extends Fragment implements View.OnClickListener {

    private static String TAG = "PointsStoreFragment";
    /**
     * Only the two-argument constructor sets this, and it is not saved in the fragment arguments,
     * so an instance built with the no-argument constructor always just finishes in backHome.
     */
    private boolean isBackHome = false;
    private WebView webView;
    private View progressContainer;
    private AVLoadingIndicatorView progressStore;
    private View iconMenu;
    /**
     * Holds the elapsedRealtime of the last accepted tap. Starting at 0 lets the first tap
     * through.
     */
    private long mLastClickTime = 0;

    /**
     * The FragmentManager argument is not used. Only isBackHome is kept.
     */
    public PointsStoreFragment(FragmentManager fm, boolean isBackHome) {
        Log.d(TAG, "method PointsStoreFragment");
        this.isBackHome = isBackHome;
    }

    public PointsStoreFragment() {
        Log.d(TAG, "method PointsStoreFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        return inflater.inflate(R.layout.points_store_fragment, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        webView = v.findViewById(R.id.webView_store);
        progressContainer = v.findViewById(R.id.container_store_progress);
        progressStore = v.findViewById(R.id.progress_points);
        iconMenu = v.findViewById(R.id.img_icon_actionbar_page_sign_up);
        iconMenu.setOnClickListener(this);

        // JavaScript and the user agent are set before loadUrl, so the very first request already
        // carries them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(VersionHelper.getInfoUserAgentDevice());
        // With this client set, links followed inside the store also load in this WebView, so the
        // overlay appears and disappears again on each navigation.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgressBar(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showProgressBar(false);
            }
        });
        webView.setWebChromeClient(new StickkWebChromeClient(getActivity()));
        // When offline no page is loaded and onPageStarted never fires, so the overlay keeps
        // whatever visibility the layout gives it.
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            webView.loadUrl(StickkUtils.serverUrl(ServerConstants.URL_GET_STORE_POINTS));
        } else {
            StickkUtils.showMessageSettingNetwork(getActivity());
        }
    }

    private void showProgressBar(boolean show) {
        Log.d(TAG, "method showProgressBar: show=" + show);
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            progressStore.show();
        } else {
            progressStore.hide();
        }
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        // Taps within 1000 ms of the last accepted tap are ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == iconMenu.getId()) {
            backHome();
        }
    }

    /**
     * Same way back as PointsHistoryFragment.backHome: home when opened with isBackHome, else
     * just finish.
     */
    public void backHome() {
        Log.d(TAG, "method backHome");
        if (isBackHome) {
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            // CLEAR_TOP finishes any activities above an existing HomeActivity in the task instead
            // of stacking a new copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle extras = new Bundle();
            extras.putInt("itemCode", HomeActivity.SHOW_HOME_SCREEN);
            extras.putInt("option menu", HomeActivity.OPTION_MYCOMMITMENT_HOME_SCREEN);
            intent.putExtras(extras);
            startActivity(intent);
        }
        // The activity finishes in both cases. overridePendingTransition is called after finish so
        // the slide-left animation applies to this exit.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "method onDestroyView");
        // The WebView is released before super. It must not be touched afterwards, and the next
        // onViewCreated finds a new one.
        webView.destroy();
        super.onDestroyView();
    }
}

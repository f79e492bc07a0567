/*
 * Hosts the community screens: a list fragment and a detail fragment swapped into one content
 * frame, over a timed banner background and an overlay image fetched by URL. The field
 * currentLoadedFragment records which screen is shown and steers back navigation, alpha caching
 * and result handling. Fragments report scroll position, app-bar offset and alpha through the
 * setters here, and the activity keeps those values so the list screen can read them back after
 * the detail screen has replaced it. Top-bar clicks arrive through a listener registered only
 * between onResume and onPause, and JSON task results arrive through the IDataJsonListener
 * callbacks.
 */
package com.meldevo.stickk.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Callback;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.fragments.CommitmentSuggestDialogFragment;
import com.meldevo.stickk.fragments.CommunityDetailFragment;
import com.meldevo.stickk.fragments.CommunityFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IActionBarParentListener;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.AlertCounter;
import com.meldevo.stickk.models.CommunityDetails;
import com.meldevo.stickk.receiver.ConnectionReceiver;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.ImageSwitcherCustomAnimation;
import com.meldevo.stickk.widgets.TopBarView;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;

public class CommunityActivity extends AppCompatActivity implements IDataJsonListener, ConnectionReceiver.ConnectionReceiverListener, IActionBarParentListener, TopBarView.TopBarViewListener {

    public static final String TAG = "CommunityActivity";

    private static final int FRAGMENT_ANIMATION_IN = R.anim.push_left_in;
    private static final int FRAGMENT_ANIMATION_OUT = R.anim.push_left_out;

    /**
     * Values of currentLoadedFragment, which stays 0 until showMainScreen first runs in onCreate.
     */
    public static final int FRAGMENT_COMMUNITY_INDEX = 1;
    public static final int FRAGMENT_COMMUNITY_DETAIL = 2;
    Point size;
    private View root;
    private TopBarView topBarView;
    private ImageSwitcher imageSwitcher;
    private ImageView mainDetailBg;
    private RobotoTextView warningTextView;
    ImageSwitcherCustomAnimation imageSwitcherCustomAnimation;
    CommunityFragment communityFragment;
    CommunityDetailFragment communityDetailFragment;
    private int currentLoadedFragment = 0;
    /**
     * Last alpha set while the list screen was shown, kept as an absolute value and reapplied by
     * showMainScreen when coming back from the detail screen.
     */
    private float actionBarAlpha = 0.0f;
    private boolean communityFragmentAppbarCollapse = false;
    private int communityFragmentAppBarOffsetY = 0;
    private int communityFragmentScrollPosition = 0;
    /**
     * Elapsed-realtime value of the last accepted notification tap, used by onNotificationClick to
     * drop repeats.
     */
    public long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        // Must run before showMainScreen, which calls setDetailBg and setActionBarAlpha and so
        // needs mainDetailBg and topBarView already looked up.
        initialize();
        showMainScreen();
        loadNotification();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume");
        // Paired with the unregister in onPause, so top-bar clicks reach this activity only while
        // it is in the foreground.
        topBarView.registerListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "method onPause");
        topBarView.unregisterListener(this);
    }



    private void initialize() {
        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        // size receives the display width and height in pixels.
        display.getSize(size);
        root = findViewById(R.id.root);
        topBarView = (TopBarView) findViewById(R.id.top_bar_view);
        // init the top Bar Instance
        topBarView.setTopBarDisplay(50);
        mainDetailBg = findViewById(R.id.main_home_overlay_bg);
        warningTextView = findViewById(R.id.warning_text);
        imageSwitcher = findViewById(R.id.main_bg);
        imageSwitcherCustomAnimation = new ImageSwitcherCustomAnimation();
        // The switcher gets its image list and settings here, before start() is called on the next
        // line.
        initSwitchBackground();
        imageSwitcherCustomAnimation.start();
    }

    public void initSwitchBackground() {
        // Ten banner drawables for the background switcher to cycle through.
        ArrayList<Integer> mListResBG = new ArrayList<>(Arrays.asList(R.drawable.banner_m_career,
                R.drawable.banner_m_diet_healthy_eating, R.drawable.banner_m_education_knowledge,
                R.drawable.banner_m_exercise_fitness, R.drawable.banner_m_family_relationships,
                R.drawable.banner_m_green_initiatives, R.drawable.banner_m_health_lifestyle,
                R.drawable.banner_m_money_finance, R.drawable.banner_m_sports_hobbies_recreation,
                R.drawable.banner_m_weight_loss));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The last argument is half the display height in pixels, for example 960 on a screen 1920
        // pixels tall.
        imageSwitcherCustomAnimation.initImageSwitcherAnimation(this, imageSwitcher,
                mListResBG, 5000L, 5000L,
                ImageView.ScaleType.CENTER_CROP, displayMetrics.heightPixels / 2);
    }



    @Override
    public boolean isUsingInternalToolbar() {
        return false;
    }

    public void showMainScreen() {
        // The list fragment is created once and reused, so every return to the list screen puts
        // back the same instance rather than a fresh one.
        if (communityFragment == null) {
            communityFragment = new CommunityFragment();
        }
        // Passing null only hides the detail overlay if it is showing, so the list screen never
        // keeps a detail background.
        setDetailBg(null);
        // Reapplies the cached list-screen alpha, since the detail screen may have left a
        // different alpha on the top bar.
        setActionBarAlpha(actionBarAlpha);
        currentLoadedFragment = FRAGMENT_COMMUNITY_INDEX;
        // Each call replaces the content frame and also pushes a back-stack entry; the back key is
        // handled by onBackPressed, which does not pop this stack.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.staystill, FRAGMENT_ANIMATION_OUT, R.anim.staystill, FRAGMENT_ANIMATION_OUT)
                .replace(R.id.content_frame, communityFragment, CommunityFragment.TAG)
                .addToBackStack(CommunityFragment.TAG).commit();
    }

    public void showDetailFragment(CommunityDetails community) {
        // With no network connection only the warning is shown, and currentLoadedFragment and the
        // visible fragment stay as they were.
        if (ConnectivityHelper.haveNetworkConnection(this)) {
            currentLoadedFragment = FRAGMENT_COMMUNITY_DETAIL;
            Log.d(TAG, "method showDetailFragment: community=" + (community == null ? null : community.getCommunityCode()));
            // A new detail fragment is built on every call and given the community, which may be
            // null.
            communityDetailFragment = new CommunityDetailFragment();
            communityDetailFragment.setCommunity(community);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.staystill, FRAGMENT_ANIMATION_OUT, R.anim.staystill, FRAGMENT_ANIMATION_OUT)
                    .replace(R.id.content_frame, communityDetailFragment, "CommunityDetailFragment")
                    .addToBackStack("CommunityDetailFragment").commit();
        } else {
            showMessageNoConnection();
        }
    }

    public void loadNotification() {
        Log.d(TAG, "method loadNotification");
    }

    private void loadData(Context context, String label, String url, ArrayList<NameValuePair> nameValuePairs) {
        Log.d(TAG, "method loadData");
        if (ConnectivityHelper.haveNetworkConnection(this)) {
            DownLoadJsonTask taskJsonAsync = new DownLoadJsonTask(context, this, label, nameValuePairs);
            taskJsonAsync.execute(url);
        } else {
            showMessageNoConnection();
        }
    }

    private void internetWarningDisplay(boolean displayIt) {
        Log.d(TAG, ", internetWarningDisplay: show=" + displayIt + ", isConnected=" + ConnectionReceiver.isConnected(this));
        if (displayIt) {
            // A view cannot be GONE and INVISIBLE at once, so this condition holds only when
            // warningTextView is null; any non-null view slides in and is set visible, even if it
            // already was.
            if ((warningTextView == null || warningTextView.getVisibility() == View.GONE)
                    && (warningTextView == null || warningTextView.getVisibility() == View.INVISIBLE)) {
                return;
            }
            warningTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in));
            warningTextView.setVisibility(View.VISIBLE);
        } else {
            // Only a currently visible view is animated out, so repeated hide calls do nothing.
            if (warningTextView != null && (warningTextView.getVisibility() == View.VISIBLE)) {
                warningTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out));
                warningTextView.setVisibility(View.GONE);
            }
        }
    }

    public void showMessageNoConnection() {
        Log.d(TAG, "method showMessageNoConnectionDefault");
        // root is set in initialize; a call before that shows nothing.
        if (root != null) {
            Tools.showMessageNoConnectionDefault(root, App.getContext().getString(R.string.network_missing), App.getContext().getString(R.string.label_ok));
        }
    }

    public void setDetailBg(String detailUrlBg) {
        Log.d(TAG, "method setMainOverlayBg: detailUrlBg=" + detailUrlBg);
        // A null or empty URL skips loading and only fades out an overlay that is showing.
        if (!TextUtils.isEmpty(detailUrlBg)) {
            StickkUtils.loadImageWithCallback(this, detailUrlBg, mainDetailBg, new Callback() {
                @Override
                public void onSuccess() {
                    // Fades in only when not yet visible, so loading a second URL does not replay
                    // the animation.
                    if (mainDetailBg != null && mainDetailBg.getVisibility() != View.VISIBLE) {
                        mainDetailBg.startAnimation(AnimationUtils.loadAnimation(CommunityActivity.this, R.anim.fade_in));
                        mainDetailBg.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A failed load hides an overlay that is showing, so no stale image stays on
                    // screen.
                    if (mainDetailBg != null && mainDetailBg.getVisibility() == View.VISIBLE) {
                        mainDetailBg.startAnimation(AnimationUtils.loadAnimation(CommunityActivity.this, R.anim.fade_out));
                        mainDetailBg.setVisibility(View.GONE);
                    }
                }
            }, false, 0,  R.drawable.background_transparent,  R.drawable.background_transparent);
        } else {
            if (mainDetailBg != null && mainDetailBg.getVisibility() == View.VISIBLE) {
                mainDetailBg.startAnimation(AnimationUtils.loadAnimation(CommunityActivity.this, R.anim.fade_out));
                mainDetailBg.setVisibility(View.GONE);
            }
        }
    }

    public void setRecyclerViewScroll(int scrollY) {
        Log.d(TAG, "method setActionBarAlpha: communityFragmentScrollPosition=" + scrollY);
        // Stored only, to be read back through getCommunityFragmentScrollPosition.
        communityFragmentScrollPosition = scrollY;
    }

    public void setActionBarAlphaWithOffset(float alpha, int verticalOffset, boolean collapse) {
        Log.d(TAG, "method setActionBarAlpha: communityFragmentAppBarOffsetY=" + verticalOffset + ", communityFragmentAppbarCollapse=" + collapse);
        // Collapse flag and offset are stored before the alpha is applied, for the list fragment
        // to read back through the getters below.
        communityFragmentAppbarCollapse = collapse;
        communityFragmentAppBarOffsetY = verticalOffset;
        setActionBarAlpha(alpha);
    }

    @Override
    public void setActionBarAlpha(float alpha) {
        Log.d(TAG, "method setActionBarAlpha: alpha=" + alpha);
        // Only list-screen alphas are cached, so changes made on the detail screen never overwrite
        // the value showMainScreen restores; the top bar still gets the raw value, so -0.4 reaches
        // the top bar while 0.4 is cached.
        if (currentLoadedFragment == FRAGMENT_COMMUNITY_INDEX) {
            actionBarAlpha = Math.abs(alpha);
        }
        topBarView.setActionBarAlpha(alpha);
    }

    public int getCommunityFragmentAppBarOffsetY() {
        return communityFragmentAppBarOffsetY;
    }

    public int getCommunityFragmentScrollPosition() {
        return communityFragmentScrollPosition;
    }

    public boolean isCommunityFragmentAppbarCollapse() {
        return communityFragmentAppbarCollapse;
    }

    @Override
    public void setActionBarDefaultBackground() {
        topBarView.setActionBarDefaultBackground();
    }

    @Override
    public void setActionBarBackground(int colorID) {
        Log.d(TAG, "method setActionBarBackground: resId=" + colorID);
        // Any exception from the top bar falls back to the default background instead of
        // propagating.
        try {
            topBarView.setActionBarBackground(colorID);
        } catch (Exception e) {
            e.printStackTrace();
            setActionBarDefaultBackground();
        }
    }

    @Override
    public void setActionBarAlphaBackground(int colorID) {
        Log.d(TAG, "method setActionBarBackground: resId=" + colorID);
        try {
            // Same fallback as setActionBarBackground: any exception resets the default
            // background.
            topBarView.setActionBarAlphaBackground(colorID);
        } catch (Exception e) {
            e.printStackTrace();
            setActionBarDefaultBackground();
        }
    }

    @Override
    public void onBackPressed() {
        // On the list screen back closes the activity; from the detail screen it returns to the
        // list through showMainScreen.
        if (currentLoadedFragment == FRAGMENT_COMMUNITY_INDEX) {
            Log.d(TAG, "method onBackPressed: App.isRefreshMyCommitment=" + App.isRefreshMyCommitment);
            finish();
        } else {
            showMainScreen();
        }
    }

    public void openAlertScreen() {
        Log.d(TAG, "method openAlertScreen");
        Intent intent = DynamicFragmentActivity.getShowIntent(this, DynamicFragmentActivity.FRAGMENT_NOTIFICATION,
                App.getContext().getString(R.string.label_title_actionbar_alert), null,
                -1, -1, TAG, false, true, null);
        // Opens the notification screen of DynamicFragmentActivity under request code 10.
        startActivityForResult(intent, 10);
    }

    @Override
    public void onDataJsonTaskComplete(String jsonData, String label) {
        Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + label + ", data=" + jsonData);
        try {
            Preferences preferences = App.getPreferences();
            // Null data and labels other than the alert counter are ignored.
            if (jsonData != null) {
                if (AppConstants.LABEL_ALERT_COUNTER.equalsIgnoreCase(label)) {
                    // The raw JSON is saved before parsing, so it stays stored even when parsing
                    // throws the JsonSyntaxException caught below.
                    preferences.setScreenAlertCounterData(jsonData);
                    AlertCounter alertCounter = StickkUtils.retrieveAlertCounter(jsonData);
                    if (alertCounter != null && "success".equalsIgnoreCase(alertCounter.getStatus()) && alertCounter.getData() != null) {
                        alertCounter.getData().getFriendRequests();
                        alertCounter.getData().getInvites();
                        alertCounter.getData().getInvitationSuggestions();
                        alertCounter.getData().getReimbursement();
                        alertCounter.getData().getCommitmentJournalPosts();
                        alertCounter.getData().getBillingAlerts();
                        alertCounter.getData().getPayout();
                    }
                }
            }
        } catch (JsonSyntaxException ex) {
            Tools.logUserException(ex);
        }
    }

    @Override
    public void onDataJsonTaskCancel(String jsonData, String label) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        // A cancelled task shows a connection error message for its label.
        Tools.messageConnectionError(this, label);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.d(TAG, "method onNetworkConnectionChanged: isConnected=" + isConnected);
        // The warning is shown when the connection drops and hidden when it comes back.
        internetWarningDisplay(!isConnected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "method onActivityResult : request  Code =" + requestCode + ", resultCode=" + resultCode);
        if (requestCode == 13) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "result code = " + resultCode);
                // Request 13 refreshes only when the detail fragment is the one shown; RESULT_OK
                // passes the refresh on to this activity's own caller.
                if (currentLoadedFragment == FRAGMENT_COMMUNITY_DETAIL && communityDetailFragment != null) {
                    // perform only if we are on detail fragment
                    communityDetailFragment.onRefresh();
                    App.isRefreshMyCommitment = true;
                    setResult(RESULT_OK);
                }
            }
        } else if (requestCode == 192) {
            // Request 192 marks the refresh and sets RESULT_OK whichever fragment is shown.
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "result code = " + resultCode);
                App.isRefreshMyCommitment = true;
                setResult(RESULT_OK);
            }
        }
    }

    @Override
    public void onMenuClick() {
        // The top-bar menu button behaves exactly like the back key.
        onBackPressed();
    }

    @Override
    public void onSuggestClick() {
        CommitmentSuggestDialogFragment commitmentSuggestDialogFragment = new CommitmentSuggestDialogFragment(CommunityActivity.this, null);
        // Shown through the support fragment manager under its own tag.
        commitmentSuggestDialogFragment.show(getSupportFragmentManager(), "suggestDialogFragment");
    }

    @Override
    public void onNotificationClick() {
        // ignore repeated taps within half a second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        openAlertScreen();
    }

    @Override
    public void onCommunityClick() {

    }
}

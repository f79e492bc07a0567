/*
 * Acts as an entry screen that shows a loading indicator, reads the launching intent and then
 * forwards the user to one other activity before finishing itself. onCreate calls initialize,
 * showProgressBar and runApp in that order. runApp uses checkIntentAction and intentParamAnalyser
 * to fill the shared fields action, url, cid, isActionEmailLink and isLoginAction, then branches
 * on session validity, network availability and the kind of action. A launch with no action that
 * does not match the link host goes through doInit, which opens home or login after a short delay.
 * Some branches first fetch commitment or contract JSON through DownLoadJsonTask, and
 * onDataJsonTaskComplete picks the next screen from the response.
 */
package com.meldevo.stickk.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RedirectionActivity extends AppCompatActivity implements IDataJsonListener {
    private static final String TAG = RedirectionActivity.class.getSimpleName();

    /**
     * Container that hideProgressBar sets to GONE. Show and hide both do nothing unless this view
     * and progressLoader were found by initialize.
     */
    private LinearLayout layoutProgress;
    private AVLoadingIndicatorView progressLoader;

    /**
     * cid, url and action are filled only by intentParamAnalyser and stay null when the intent
     * carries no data URI. They are read again later, when the download callback or
     * startLoginScreen runs, and they are kept across instance-state saves.
     */
    private String cid = null;
    private String url = null;
    private String action = null;

    /**
     * True only for an ACTION_VIEW intent whose data URI host equals the expected web host. When
     * action is empty, this flag alone decides whether runApp treats the launch as a link.
     */
    private boolean isActionEmailLink = false;
    /**
     * Set when any path segment equals "login", ignoring case. startLoginScreen uses it to choose
     * the login screen over registration.
     */
    private boolean isLoginAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "method onCreate");
        // The layout must be inflated before initialize runs, because findViewById returns null
        // before that, and the progress methods would then skip their work.
        setContentView(R.layout.redirection_activity);
        // instanciation
        initialize();
        showProgressBar();
        // runApp runs after showProgressBar, so the indicator stays visible while the intent is
        // analysed and while any download is pending.
        runApp();
    }

    public void initialize() {
        Log.d(TAG, "method initialize");
        layoutProgress = findViewById(R.id.layout_splash_commitment);
        progressLoader = findViewById(R.id.progress_redirection_activity);
    }

    public void showProgressBar() {
        Log.d(TAG, " method showRequestInviteProgressBar");
        // Both views must be non-null. The work is posted through runOnUiThread, so the method can
        // also be called from a background thread.
        if(progressLoader != null && layoutProgress != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Log.d(TAG, " method showRequestInviteProgressBar: progressLoader.show");
                    progressLoader.setVisibility(View.VISIBLE);
                    progressLoader.invalidate();
                    progressLoader.show();
                }
            });
        }
    }

    public void hideProgressBar() {
        Log.d(TAG, " method hideProgress");
        // Unlike showProgressBar, this also hides the whole container, so the splash area no
        // longer takes up space.
        if(progressLoader != null && layoutProgress != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Log.d(TAG, " method hideProgress: progressLoader.hide");
                    progressLoader.hide();
                    layoutProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    private void checkIntentAction(Intent intent) {
        Log.d(TAG, "method checkIntentAction ");
        // With a null intent the flag keeps its previous value, which is false on a fresh
        // instance.
        if (intent != null) {
            isActionEmailLink = (Intent.ACTION_VIEW.equals(intent.getAction())
                    && intent.getData() != null
                    && TextUtils.isEmpty(intent.getData().getHost()) == false
                    && "www.commitments.example".equals(intent.getData().getHost()));
        }
        Log.d(TAG, "method checkIntentAction : is Action Email Link = " + isActionEmailLink);
    }

    /**
     * Reads the intent's data URI into the shared fields. For example, a URI whose path is
     * /login/abc gives the segments "login" and "abc", so isLoginAction becomes true. With no data
     * URI, every field is left unchanged.
     */
    private void intentParamAnalyser() {
        Intent intent = this.getIntent();
        Log.d(TAG, "method intent=" + (intent != null));
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            String uriScheme = uri.getScheme();
            String uriHost = uri.getHost();
            List<String> uriParams = uri.getPathSegments();
            Log.d(TAG, "method intentParamAnalyser: scheme=" + uriScheme);
            Log.d(TAG, "method intentParamAnalyser: host=" + uriHost);
            Log.d(TAG, "method intentParamAnalyser: params=" + (uriParams == null ? null : uriParams.size()));
            // check for a login path segment
            int size = uriParams == null ? 0 : uriParams.size();
            // Every segment is checked and none stops the loop, so a "login" segment anywhere in
            // the path sets the flag.
            for (int i = 0; i < size; i++) {
                if ("login".equalsIgnoreCase(uriParams.get(i))) {
                    isLoginAction = true;
                }
                Log.d(TAG, "method intentParamAnalyser: i=" + i + ", value="
                        + uriParams.get(i));
            }
            // get an action
            url = Tools.retrievePathInUrl(intent);
            Log.d(TAG, "method intentParamAnalyser: getAction=" + intent.getAction());
            Log.d(TAG, "method intentParamAnalyser: data=" + uri.toString());
            // url ends up holding the full URI string, and both action and cid are parsed from it.
            url = uri.toString();
            action = Tools.getRedirectAction(url);
            Log.d(TAG, "method runApp: action=" + action);
            // get a cid
            cid = Tools.retrieveCIDinUrl(url);
            Log.d(TAG, "method runApp: cid=" + cid);
        }
    }

    private void runApp() {
        Log.d(TAG, "method runApp");
        Intent intent = this.getIntent();
        Preferences preferences = App.getPreferences();
        // check action intent
        checkIntentAction(intent);
        // check intent data
        intentParamAnalyser();
        // Example: a normal launcher start has no data, so action stays null and the flag stays
        // false, which leads to doInit. A link to the expected host with an empty action still
        // takes the else branch.
        if (TextUtils.isEmpty(action) && isActionEmailLink == false) {
            doInit();
        } else {
            // Link details go into preferences before any branching, so every screen opened
            // afterwards can read them. A null cid is stored as an empty string.
            preferences.setEmailUserInDataIntent(null);
            preferences.setStatusLaunchAppSinceWebEmail(true);
            preferences.setUrlInDataIntent(url);
            preferences.setStatusLaunchAppSinceWebEmail(true);
            preferences.setCidInDataIntent(this.cid == null ? "" : this.cid);
            /**
             * If an open app from email link
             */
            if (ConnectivityHelper.haveSessionValid() == true) {
                // The openScreen call is posted to the handler, so it runs after onCreate returns.
                // Without a network, this case falls back to the home screen.
                if (Tools.isNoActionViewCommitmentDetail(action)) {
                    if (ConnectivityHelper.haveNetworkConnection(this)) {
                        new Handler().post(() -> {
                            hideProgressBar();
                            Tools.openScreen(RedirectionActivity.this, action, null, 5000);
                        });
                    } else {
                        startHomeScreen();
                    }
                } else if (Tools.isActionRegisterFromHome(action)) {
                    showActivateCampaign();
                } else if (Tools.isActionResetPassword(action)) {
                    startResetPasswordScreen();
                } else if (Tools.isActionOpenCommunity(action)) {
                    showCommunities();
                } else if (Tools.isActionCommunityMakeCommitment(action) && !TextUtils.isEmpty(url)) {
                    makeCommitmentCommunity(Tools.getCustomContractId(url));
                } else if (Tools.isActionCheck(action, AppConstants.PNS_PROFILE_NOTIFICATION_PREFERENCE)) {
                    startProfileNotificationScreen();
                } else if (Tools.isActionCheck(action, AppConstants.PNS_PROFILE_NOTIFICATION_PREFERENCE)) {
                    startProfileNotificationScreen();
                } else if (Tools.isLogoStickkLink(action)) {
                    startHomeScreen();
                } else if (Tools.isActivateStickkLink(url) || !TextUtils.isEmpty(action) && action.equals(AppConstants.PNS_CREATE_ACTIVATE_SAAS)) {
                    showActivateCampaign();
                } else if (!TextUtils.isEmpty(this.cid)) {
                    /**
                     * look up the user's role for this commitment
                     */
                    getTypeUserWithCid(cid);
                } else {
                    startHomeScreen();
                }
            } else {
                // Without a valid session, only a reset-password action is handled directly.
                // Everything else goes to startLoginScreen, which itself decides between FAQ,
                // reset, login and registration.
                if (Tools.isActionResetPassword(action)) {
                    startResetPasswordScreen();
                } else {
                    startLoginScreen();
                }
            }
        }
    }

    /**
     * The full url is passed only for the SAAS-activation and register-from-home actions. Any
     * other activation link gets the literal "activate". finish keeps this screen out of the back
     * stack.
     */
    public void showActivateCampaign() {
        Log.d(TAG, "method showCommunities ");
        Intent activity = new Intent(this, CreateCommitmentActivity.class);
        if (AppConstants.PNS_CREATE_ACTIVATE_SAAS.equals(action) || AppConstants.PNS_REGISTER_FROM_HOME.equals(action)) {
            activity.putExtra("url", url);
        } else {
            activity.putExtra("url", "activate");
        }
        activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(activity);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    public void showCommunities() {
        Log.d(TAG, "method showCommunities ");
        // SINGLE_TOP reuses the community activity if it is already on top, instead of creating
        // another one.
        Intent activity = new Intent(this, CommunityActivity.class);
        activity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(activity);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    /**
     * Needs both a network and a non-empty contractId. It then requests the contract goal under
     * the label COMMUNITY_MAKE_COMMITMENT, and the result returns through onDataJsonTaskComplete.
     * Otherwise it opens home only with a valid session and cached home data, and opens login in
     * every other case.
     */
    public void makeCommitmentCommunity(String contractId) {
        Log.d(TAG, "method makeCommitmentCommunity : contractId = " + contractId);
        Preferences preferences = App.getPreferences();
        if (ConnectivityHelper.haveNetworkConnection(this) && TextUtils.isEmpty(contractId) == false) {
            Tools.showInformationRequest(TAG,
                    "show details commitment",
                    "https://www.commitments.example/rest/v1/commitment/details/cid/" + cid, null);
            loadData(this,
                    "COMMUNITY_MAKE_COMMITMENT",
                    "https://www.commitments.example/rest/v1/contract/goal?cccId=" + contractId, null);
        } else {
            if (ConnectivityHelper.haveSessionValid() && preferences != null && TextUtils.isEmpty(preferences.getScreenHomeData()) == false) {
                startHomeScreen();
            } else {
                startLoginScreen();
            }
        }
    }

    /**
     * Opens HomeActivity on its settings item with the notification-preferences option
     * preselected, using the same bundle keys that startHomeScreen uses.
     */
    private void startProfileNotificationScreen() {
        Log.d(TAG, "method startProfileNotificationScreen ");
        Intent activity = new Intent(this, HomeActivity.class);
        activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("itemCode", HomeActivity.SHOW_SETTINGS);
        bundle.putInt("option menu", HomeActivity.OPTION_SETTINGS_CHANGE_NOTIFICATION);
        activity.putExtras(bundle);
        startActivity(activity);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    private void startResetPasswordScreen() {
        Log.d(TAG, "method startResetPasswordScreen ");
        // The indicator is hidden before leaving, so it is not left showing if this activity comes
        // back.
        hideProgressBar();
        Intent intent = new Intent(this, ChangeSettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // HomeActivity constants are not used here; the option value is a raw number read by
        // ChangeSettingsActivity.
        bundle.putInt("option menu", 61);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    /**
     * Clears the stored link-email info through Tools.resetInfoLinkEmail, then waits 1000 ms
     * before opening home with a valid session, or 1500 ms before opening login without one. The
     * Handler is created on the main thread, so the runnable runs there.
     */
    private void doInit() {
        Log.d(TAG, "method doInit : run app");
        hideProgressBar();
        Tools.resetInfoLinkEmail();
        if (ConnectivityHelper.haveSessionValid()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startHomeScreen();
                }
            }, 1000L);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLoginScreen();
                }
            }, 1500L);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets App.isRefreshMyCommitment before leaving. Home opens only when there is a network or
     * cached home-screen data exists. For example, offline with empty cached data, the user goes
     * to login instead.
     */
    public void startHomeScreen() {
        Log.d(TAG, "method startHomeScreen");
        hideProgressBar();
        App.isRefreshMyCommitment = true;
        Preferences preferences = App.getPreferences();
        if (ConnectivityHelper.haveNetworkConnection(this) == false &&
                (preferences == null || TextUtils.isEmpty(preferences.getScreenHomeData()))) {
            startLoginScreen();
        } else {
            Intent activity = new Intent(this, HomeActivity.class);
            activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putInt("itemCode", HomeActivity.SHOW_HOME_SCREEN);
            bundle.putInt("option menu", HomeActivity.OPTION_MYCOMMITMENT_HOME_SCREEN);
            activity.putExtras(bundle);
            startActivity(activity);
            overridePendingTransition(R.anim.fade_in_half, R.anim.staystill);
            finish();
        }
    }

    /**
     * Online, this requests the commitment details under LABEL_SHOW_DETAILS_COMMITMENT for the
     * role check in onDataJsonTaskComplete. Offline, it calls
     * removeCidInListNotificationCommitmentJournal with the cid, then opens home when a session
     * and cached home data exist, and login otherwise.
     */
    public void getTypeUserWithCid(String cid) {
        Log.d(TAG, "method getTypeUserWithCid");
        Preferences preferences = App.getPreferences();
        if (ConnectivityHelper.haveNetworkConnection(this)) {
            Tools.showInformationRequest(TAG,
                    "show details commitment",
                    "https://www.commitments.example/rest/v1/commitment/details/cid/" + cid, null);
            loadData(this,
                    AppConstants.LABEL_SHOW_DETAILS_COMMITMENT,
                    "https://www.commitments.example/rest/v1/commitment/details/cid/" + cid, null);
        } else {
            if (ConnectivityHelper.haveSessionValid() && preferences != null && TextUtils.isEmpty(preferences.getScreenHomeData()) == false) {
                Tools.removeCidInListNotificationCommitmentJournal(cid);
                startHomeScreen();
            } else {
                Tools.removeCidInListNotificationCommitmentJournal(cid);
                startLoginScreen();
            }
        }
    }

    public void loadData(Context context, String label, String urlSettings,
                         ArrayList<NameValuePair> parameters) {
        Log.d(TAG, "method loadData urlSettings: " + urlSettings);
        // Callers check the network first. When offline, no task is created here, so neither
        // callback follows.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            new DownLoadJsonTask(context, this, label, parameters).execute(urlSettings);
        }
    }

    /**
     * The label given to loadData chooses the branch. For the details label, the role checks run
     * in the order owner, referee, supporter, recipient and then none, and the first match wins.
     * Each passes a different last argument to openScreen, from 1000 up to 5000. A
     * COMMUNITY_MAKE_COMMITMENT result goes to retrieveMakeCommitmentResult. Null data or any
     * other label leads to startLoginScreen.
     */
    @Override
    public void onDataJsonTaskComplete(String data, String name) {
        Log.d(TAG, "method onDataJsonTaskComplete : name date =" + name + " data = " + data);
        if (data != null && AppConstants.LABEL_SHOW_DETAILS_COMMITMENT.equals(name)) {
            hideProgressBar();
            // When both action and cid are empty there is nothing to open, so the login flow is
            // used instead.
            if (TextUtils.isEmpty(action) == false || TextUtils.isEmpty(cid) == false) {
                if (Tools.isOwnerForCommitment(data)) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Tools.openScreen(RedirectionActivity.this, action, cid, 1000);
                        }
                    });
                } else if (Tools.isRefereeForCommitment(data)) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Tools.openScreen(RedirectionActivity.this, action, cid, 2000);
                        }
                    });
                } else if (Tools.isSupporterForCommitment(data)) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Tools.openScreen(RedirectionActivity.this, action, cid, 3000);
                        }
                    });
                } else if (Tools.isRecipientForCommitment(data)) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Tools.openScreen(RedirectionActivity.this, action, cid, 4000);
                        }
                    });
                } else {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Tools.openScreen(RedirectionActivity.this, action, cid, 5000);
                        }
                    });
                }
            } else {
                startLoginScreen();
            }
        } else {
            // This label is matched ignoring case, while the details label above uses an exact
            // equals.
            if (data != null && "COMMUNITY_MAKE_COMMITMENT".equalsIgnoreCase(name)) {
                Log.d(TAG, "method onDataJsonTaskComplete : data  = " + data);
                hideProgressBar();
                Tools.retrieveMakeCommitmentResult(this, data);
            } else {
                startLoginScreen();
            }
        }
    }

    /**
     * A cancelled download falls back to the same delayed home-or-login start as a plain launch.
     */
    @Override
    public void onDataJsonTaskCancel(String data, String name) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        doInit();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "method onBackPressed");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume: ");
    }

    /**
     * The checks run in a fixed order: a FAQ action first, then reset password through openScreen,
     * then login when a "login" path segment was seen, and registration in every other case.
     * action may be null here, so the FAQ check tests emptiness before comparing.
     */
    protected void startLoginScreen() {
        Log.d(TAG, "method startLoginScreen: isLoginAction=" + isLoginAction);
        hideProgressBar();
        if (!TextUtils.isEmpty(action) && AppConstants.PNS_FAQ.equalsIgnoreCase(action)) {
            startFaqScreen();
        } else if (Tools.isActionResetPassword(action)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Tools.openScreen(RedirectionActivity.this, action, null, 5000);
                }
            });
        } else if (isLoginAction) {
            showLoginScreen();
        } else {
            showRegistrationScreen();
        }
    }

    /**
     * Opens LoginActivity on its FAQ item. CLEAR_TOP and finish leave no redirection screen
     * underneath it.
     */
    protected void startFaqScreen() {
        Log.d(TAG, "method startFaqScreen");
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("itemCode", LoginActivity.SHOW_FAQ_SCREEN);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.staystill);
        finish();
    }

    /**
     * Adds a url extra using the same rules as showActivateCampaign, but only for activation links
     * or the SAAS or register-from-home actions. Other launches send just the item code.
     */
    protected void showRegistrationScreen() {
        Log.d(TAG, "method showRegistrationScreen");
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("itemCode", LoginActivity.SHOW_REGISTRATION_SCREEN);
        if (Tools.isActivateStickkLink(url) || AppConstants.PNS_CREATE_ACTIVATE_SAAS.equals(action)
                || Tools.isActionRegisterFromHome(action)) {
            if (AppConstants.PNS_CREATE_ACTIVATE_SAAS.equals(action) || AppConstants.PNS_REGISTER_FROM_HOME.equals(action)) {
                bundle.putString("url", url);
            } else {
                bundle.putString("url", "activate");
            }
        }
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.staystill);
        finish();
    }

    /**
     * Builds the same extras as showRegistrationScreen, but with the login item code.
     */
    protected void showLoginScreen() {
        Log.d(TAG, "method showLoginScreen");
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("itemCode", LoginActivity.SHOW_LOGIN_SCREEN);
        if (Tools.isActivateStickkLink(url) || AppConstants.PNS_CREATE_ACTIVATE_SAAS.equals(action)
                || Tools.isActionRegisterFromHome(action)) {
            if (AppConstants.PNS_CREATE_ACTIVATE_SAAS.equals(action) || AppConstants.PNS_REGISTER_FROM_HOME.equals(action)) {
                bundle.putString("url", url);
            } else {
                bundle.putString("url", "activate");
            }
        }
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.staystill);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "method onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "method onPause");
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "method onStart");
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Only non-empty values are saved. Missing keys then come back as null from
        // Bundle.getString on restore.
        if (TextUtils.isEmpty(action) == false) {
            outState.putString("action", action);
        }
        if (TextUtils.isEmpty(cid) == false) {
            outState.putString(CommitmentConstants.CID, cid);
        }
        if (TextUtils.isEmpty(url) == false) {
            outState.putString("url", url);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "method onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        this.action = savedInstanceState.getString("action");
        this.cid = savedInstanceState.getString(CommitmentConstants.CID);
        this.url = savedInstanceState.getString("url");
    }
}

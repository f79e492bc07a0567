/*
 * Hosts one of five full-screen content fragments, chosen by an integer code, under a configurable
 * header of title, subtitle and logos. Callers build the launch intent with getShowIntent;
 * onCreate reads the extras back, lays out the header, builds the fragment and either reuses a
 * restored one or commits the new one under a tag equal to its code. The loaded fragment then
 * receives forwarded network, state-saving and activity-result callbacks. The back and close
 * buttons end the activity through onBackPressed, which picks a finish path from the fragment type
 * and the stored return target.
 */
package com.meldevo.stickk.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.factories.StickkFragment;
import com.meldevo.stickk.fragments.AboutCreditsFragment;
import com.meldevo.stickk.fragments.AlertFragment;
import com.meldevo.stickk.fragments.CommunitySeeMoreFragment;
import com.meldevo.stickk.fragments.DetailAboutFragment;
import com.meldevo.stickk.fragments.InvitationSupporterFragment;
import com.meldevo.stickk.fragments.NewDetailsFragment;
import com.meldevo.stickk.fragments.WebViewFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.receiver.ConnectionReceiver;

public class DynamicFragmentActivity extends AppCompatActivity implements
        ConnectionReceiver.ConnectionReceiverListener, View.OnClickListener {

    /**
     * Fragment codes, passed as "itemCode" and also used as the fragment tag; they must stay
     * non-negative, since getShowIntent rejects negative codes.
     */
    public static final int FRAGMENT_NOTIFICATION = 10;
    public static final int FRAGMENT_ABOUT_INFO = 11;
    public static final int FRAGMENT_WEBVIEW = 12;
    public static final int FRAGMENT_COMMUNITY_SEE_MORE = 13;
    public static final int FRAGMENT_ABOUT_CREDITS = 14;

    public static final String TAG = "DynamicFragmentActivity";
    public static final String FRAGMENT_TITLE = "FRAGMENT_TITLE";
    public static final String ARGS_WEBVIEW_URL_VALUE = "ARGS_WEBVIEW_URL_VALUE";
    public static final String FRAGMENT_TITLE_SUB = "FRAGMENT_TITLE_SUB";
    public static final String FRAGMENT_TITLE_LOGO = "FRAGMENT_TITLE_LOGO";
    public static final String FRAGMENT_TITLE_SUB_LOGO = "FRAGMENT_TITLE_SUB_LOGO";
    public static final String FRAGMENT_SETUP_SHOW_FULLSCREEN = "FRAGMENT_SETUP_SHOW_FULLSCREEN";
    public static final String FRAGMENT_SETUP_SHOW_TOP_SEPARATOR = "FRAGMENT_SETUP_SHOW_TOP_SEPARATOR";

    /**
     * Stays -1 until initiate reads "itemCode"; onCreate uses it to look up a restored fragment,
     * and onClick uses it to gate the option button.
     */
    int fragmentIdToLoad = -1;
    private AlertFragment alertFragment;
    private CommunitySeeMoreFragment communitySeeMoreFragment;
    private DetailAboutFragment detailAboutFragment;
    private WebViewFragment webViewFragment;
    private AboutCreditsFragment aboutLibrary;

    /**
     * Return target from the "RETURN_TO" extra; onBackPressed compares it case-insensitively to
     * choose a finish path, and an empty value gives a plain finish.
     */
    private String returnTo = "";
    boolean isFullScreen = false;

    TextView title;
    TextView subTitle;
    ImageView titleLogo;
    ImageView subTitleLogo;
    View closeBtn;
    ImageView optionBtn;

    //the loaded fragment to save the instance
    Fragment loadedFragment;

    /**
     * Returns null when fragmentItem is negative or context is null, so callers must check the
     * result. Header settings are written into fragmentArgs itself, so the caller's bundle is
     * changed and the fragment later sees these keys among its arguments. Example: code 12 with
     * title "Help" gives extras with itemCode 12 and FRAGMENT_TITLE "Help".
     */
    public static Intent getShowIntent(Context context,
                                       int fragmentItem,
                                       String fragmentTitle,
                                       String fragmentTitleSub,
                                       int fragmentTitleLogo,
                                       int fragmentTitleSubLogo,
                                       String returnTo,
                                       boolean isFullScreen,
                                       boolean addTopSeparator,
                                       Bundle fragmentArgs
    ) {
        Log.d(TAG, "method show: fragmentToLoad=" + fragmentItem + ", fragmentTitle=" + fragmentTitle);

        if (fragmentItem < 0 || context == null)
            return null;

        Intent intent = new Intent(context, DynamicFragmentActivity.class);
        // Single-top means a launch that finds this activity already on top reuses it rather than
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (fragmentArgs == null)
            fragmentArgs = new Bundle();

        fragmentArgs.putString(FRAGMENT_TITLE, fragmentTitle);
        fragmentArgs.putString(FRAGMENT_TITLE_SUB, fragmentTitleSub);
        fragmentArgs.putInt(FRAGMENT_TITLE_LOGO, fragmentTitleLogo);
        fragmentArgs.putInt(FRAGMENT_TITLE_SUB_LOGO, fragmentTitleSubLogo);
        fragmentArgs.putInt("itemCode", fragmentItem);
        fragmentArgs.putBoolean(FRAGMENT_SETUP_SHOW_FULLSCREEN, isFullScreen);
        fragmentArgs.putBoolean(FRAGMENT_SETUP_SHOW_TOP_SEPARATOR, addTopSeparator);
        fragmentArgs.putString("RETURN_TO", returnTo);

        intent.putExtras(fragmentArgs);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.configureCrashReports(this);
        Log.d(TAG, "method onCreate");
        // finish() only schedules the close, so the rest of onCreate still runs with the null
        // extras.
        if (getIntent().getExtras() == null) finish();

        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // launch animation when activity onCreate
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.staystill);

        setContentView(R.layout.dynamic_fragment_containter);
        Bundle bundle = getIntent().getExtras();
        initiate(bundle);
        setListener();

        // A restored fragment is found only when the activity is recreated, and only under the
        // same tag that startFragment committed it with.
        Fragment restored = savedInstanceState == null ? null
                : getSupportFragmentManager().findFragmentByTag(String.valueOf(fragmentIdToLoad));
        // Runs even when a restored fragment is kept, because it also sets the option button's
        // visibility and icon for this code; the new instance is then dropped.
        loadedFragment = getFragmentToLoad(fragmentIdToLoad, bundle);
        // A restored fragment is kept, except the community list, which keeps its type and url
        // only in fields and is therefore built again.
        if (restored != null && !(restored instanceof CommunitySeeMoreFragment)) {
            loadedFragment = restored;
            // Re-binds alertFragment so closeWithResult can still read its dataChanged flag after
            // recreation.
            if (restored instanceof AlertFragment) alertFragment = (AlertFragment) restored;
            return;
        }
        startFragment(loadedFragment, String.valueOf(fragmentIdToLoad));
    }

    /**
     * Reads the launch extras into fields and lays out the header. With null extras the first read
     * throws, the catch logs it, and the header keeps its layout defaults.
     */
    private void initiate(Bundle b) {
        Log.d(TAG, "method initiate");
        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.sub_title);
        closeBtn = findViewById(R.id.close_button);
        optionBtn = (ImageView) findViewById(R.id.option_button);
        titleLogo = (ImageView) findViewById(R.id.title_logo);
        subTitleLogo = (ImageView) findViewById(R.id.subtitle_logo);

        try {
            fragmentIdToLoad = b.getInt("itemCode", -1);
            isFullScreen = b.getBoolean(FRAGMENT_SETUP_SHOW_FULLSCREEN, false);
            String titleText = b.getString(FRAGMENT_TITLE, "");
            String subTitleText = b.getString(FRAGMENT_TITLE_SUB, "");
            int titleLogoResID = b.getInt(FRAGMENT_TITLE_LOGO, -1);
            int subTitleLogoResID = b.getInt(FRAGMENT_TITLE_SUB_LOGO, -1);
            // Defaults to showing the separator; getShowIntent always writes this key, so the
            // default applies only to intents built some other way.
            boolean addTopSeparator = b.getBoolean(FRAGMENT_SETUP_SHOW_TOP_SEPARATOR, true);
            returnTo = b.getString("RETURN_TO", "");

            if (isFullScreen) {
                findViewById(R.id.header).setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(titleText)) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setText(titleText);
                    title.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(subTitleText)) {
                    subTitle.setVisibility(View.GONE);
                } else {
                    subTitle.setText(subTitleText);
                    subTitle.setVisibility(View.VISIBLE);
                }

                // Only positive values count as resource ids, so the -1 default (or the 0
                // getShowIntent may pass) hides the logo.
                if (titleLogoResID > 0) {
                    titleLogo.setVisibility(View.VISIBLE);
                    titleLogo.setImageResource(titleLogoResID);
                } else {
                    titleLogo.setVisibility(View.GONE);
                }

                if (subTitleLogoResID > 0) {
                    subTitleLogo.setVisibility(View.VISIBLE);
                    subTitleLogo.setImageResource(subTitleLogoResID);
                } else {
                    subTitleLogo.setVisibility(View.GONE);
                }

                // The separator is hidden when all four header items are hidden, or when the
                // caller turned it off. Example: empty title and subtitle with logo ids 0 hide it
                // even if addTopSeparator is true.
                if ((title.getVisibility() != View.VISIBLE
                        && subTitle.getVisibility() != View.VISIBLE
                        && titleLogo.getVisibility() != View.VISIBLE
                        && subTitleLogo.getVisibility() != View.VISIBLE) || !addTopSeparator) {
                    findViewById(R.id.separator).setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setListener() {
        Log.d(TAG, "method setListener");
        optionBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        // Registers this activity as the single, static connection listener and replaces any
        // listener set earlier.
        this.setConnectionListener(this);
    }

    /**
     * Builds a new fragment for the code and configures the option button as a side effect. An
     * unknown code returns null, so startFragment does nothing and the activity stays empty.
     */
    private Fragment getFragmentToLoad(int targetFragment, Bundle args) {
        Log.d(TAG, "method getFragmentToLoad: target=" + targetFragment);

        String url;
        Fragment loadedFragment = null;
        int loadingTypeID;

        switch (targetFragment) {
            case FRAGMENT_WEBVIEW:
                optionBtn.setVisibility(View.GONE);
                url = (args != null) ? args.getString(ARGS_WEBVIEW_URL_VALUE) : null;
                // An empty or missing url falls back to a fixed default address.
                url = TextUtils.isEmpty(url) ? "www.stickk.com" : url;
                loadedFragment = webViewFragment = new WebViewFragment(url, false);
                break;
            case FRAGMENT_ABOUT_CREDITS:
                optionBtn.setVisibility(View.GONE);
                loadedFragment = this.aboutLibrary = new AboutCreditsFragment();

                if (args != null) {
                    loadedFragment.setArguments(args);
                }
                break;
            case FRAGMENT_ABOUT_INFO:
                optionBtn.setVisibility(View.GONE);
                loadedFragment = detailAboutFragment = new DetailAboutFragment();

                if (args != null) {
                    loadedFragment.setArguments(args);
                }
                break;
            case FRAGMENT_NOTIFICATION:
                optionBtn.setVisibility(View.VISIBLE);
                optionBtn.setImageResource(R.drawable.notification_settings);
                loadedFragment = alertFragment = new AlertFragment();

                if (args != null)
                    loadedFragment.setArguments(args);
                break;
            case FRAGMENT_COMMUNITY_SEE_MORE:
                optionBtn.setVisibility(View.GONE);

                loadingTypeID = -1;
                url = null;

                if (args != null) {
                    // getInt returns 0 when the key is absent, which fails the check below and
                    // closes the activity.
                    loadingTypeID = args.getInt("ARGS_COMMUNITY_SEE_MORE_TYPE_ID");
                    url = args.getString("ARGS_COMMUNITY_SEE_MORE_URL");
                }

                Log.d(TAG, "method getFragmentToLoad: loadingTypeID=" + loadingTypeID);

                // Example: type id 3 builds the list; 0 or -1 finishes the activity and returns
                // null.
                if (loadingTypeID > 0) {
                    communitySeeMoreFragment = new CommunitySeeMoreFragment(loadingTypeID, url);
                    Log.d(TAG, "method getFragmentToLoad: communitySeeMoreFragment=" + communitySeeMoreFragment);

                    if (communitySeeMoreFragment != null) {
                        if (args != null) {
                            communitySeeMoreFragment.setArguments(args);
                        }
                        loadedFragment = communitySeeMoreFragment;
                    } else {
                        finishActivity();
                    }
                } else {
                    finishActivity();
                }
                break;
            default:
                break;
        }

        return loadedFragment;
    }

    private void startFragment(Fragment f, String fragmentTag) {
        Log.d(TAG, "method startFragment: fragment=" + (f != null) + ", fragmentTag=" + fragmentTag);

        if (f == null)
            return;

        // Replace swaps out any fragment already in the content frame. The tag is the code as
        // text, which onCreate uses to find the fragment after recreation.
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, f, fragmentTag)
                .addToBackStack(fragmentTag)
                .commit();
    }

    public void setConnectionListener(ConnectionReceiver.ConnectionReceiverListener listener) {
        Log.d(TAG, "method setConnectionListener");
        ConnectionReceiver.connectionReceiverListener = listener;
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener only when it still points here, so a listener registered
        // later by another screen is left in place.
        if (ConnectionReceiver.connectionReceiverListener == this) {
            setConnectionListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.d(TAG, "method onNetworkConnectionChanged");
        // Only fragments of the StickkFragment type get the change; any other fragment ignores
        // connection events.
        if (loadedFragment != null && loadedFragment instanceof StickkFragment) {
            StickkFragment activeFragment = (StickkFragment) loadedFragment;
            activeFragment.onConnectionChange(isConnected);
        }
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        int id = v.getId();
        if (id == R.id.close_button) {
            onBackPressed();
        } else if (id == R.id.option_button && fragmentIdToLoad == FRAGMENT_NOTIFICATION) {
            Intent intent = new Intent(this, DetailSettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putInt("itemCode", DetailSettingsActivity.NOTIFICATION);
            bundle.putString(CommitmentConstants.CID, "");
            bundle.putBoolean("backToSettings", true);
            bundle.putString(CommitmentConstants.CONTRACT_TYPE, "");
            intent.putExtras(bundle);
            startActivityForResult(intent, 1300);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "method onSaveInstanceState");
        // The fragment writes into the activity's own bundle, so its keys share one namespace with
        // the activity's saved state.
        if (loadedFragment != null && loadedFragment instanceof StickkFragment) {
            StickkFragment activeFragment = (StickkFragment) loadedFragment;
            activeFragment.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "method onRestoreInstanceState");
        // The framework calls this after onCreate, so loadedFragment is already the restored or
        // new fragment.
        if (loadedFragment != null && loadedFragment instanceof StickkFragment) {
            StickkFragment activeFragment = (StickkFragment) loadedFragment;
            activeFragment.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "method onActivityResult");
        if (loadedFragment != null)
        {
            try{
                // Errors thrown by the fragment while it handles the result are logged and do not
                // end the activity.
                loadedFragment.onActivityResult(requestCode, resultCode, data);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "method onBackPressed");

        // For the notification list, the return target decides how to leave: home, finish with a
        // possible result, or plain finish. Any other target also ends in a plain finish.
        if (loadedFragment instanceof AlertFragment && alertFragment != null) {
            if (Tools.TAG.equalsIgnoreCase(returnTo)) {
                // This goes home only when a network connection exists; otherwise the press has no
                // effect and the activity stays open.
                startHomeActivity();
            } else if ("HomeActivity".equalsIgnoreCase(returnTo) ||
                    NewDetailsFragment.TAG.equalsIgnoreCase(returnTo)
                    || "CommunityActivity".equalsIgnoreCase(returnTo)
            ) {
                closeWithResult();
            } else if ("ALERT_SUGGEST_COMMITMENT".equalsIgnoreCase(returnTo)) {
                finishActivity();
            } else {
                finishActivity();
            }
        } else if (loadedFragment instanceof CommunitySeeMoreFragment &&
                communitySeeMoreFragment != null) {
            closeWithResult();
        } else if (loadedFragment instanceof DetailAboutFragment &&
                detailAboutFragment != null) {
            finishActivity();
        } else {
            finishActivity();
        }
    }

    /**
     * Sets RESULT_OK only when the alert or community fragment reports changed data; it resets the
     * flag first so a later close does not report it again. Otherwise the caller gets the default
     * result.
     */
    private void closeWithResult() {
        Log.d(TAG, "method closeWithResult");

        if (alertFragment != null && alertFragment.dataChanged) {
            alertFragment.dataChanged = false;
            finishWithResult(RESULT_OK);
        } else if (communitySeeMoreFragment != null && communitySeeMoreFragment.dataChanged) {
            communitySeeMoreFragment.dataChanged = false;
            finishWithResult(RESULT_OK);
        } else {
            finishActivity();
        }
    }

    private void startHomeActivity() {
        Log.d(TAG, "method startHomeActivity");
        if (ConnectivityHelper.haveNetworkConnection(this)) {
            // Open the home page
            Tools.goBackHome = false;
            InvitationSupporterFragment.skipInvitation = false;
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putInt("itemCode", HomeActivity.SHOW_HOME_SCREEN);
            bundle.putInt("option menu", HomeActivity.OPTION_MYCOMMITMENT_HOME_SCREEN);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * The result has to be set before finish for the caller to receive it.
     */
    public void finishWithResult(int result) {
        Log.d(TAG, "method finishWithResult");
        setResult(result);
        finishActivity();
    }

    /**
     * Every exit path goes through here, so each close plays the slide-down animation that mirrors
     * the slide-up entry in onCreate.
     */
    public void finishActivity() {
        Log.d(TAG, "method finishActivity");
        finish();
        overridePendingTransition(R.anim.staystill, R.anim.slide_bottom_out);
    }
}

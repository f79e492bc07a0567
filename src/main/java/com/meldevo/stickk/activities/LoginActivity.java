/*
 * Hosts the sign-in and registration screens in one activity and switches between them. onCreate
 * reads a screen code from the "itemCode" intent extra or from saved state, then opens the login
 * popup, the registration fragment or the FAQ. After that, the signup and signin buttons, the back
 * key and the exit warning move between screens. currentLoadFragment and
 * currentRegistrationLoadFragment track which screen and which registration step are showing; each
 * open method sets them before animateNewView reads them to set view visibility. The static
 * progress views and the static isExitApp flag are reached through the class, and the data map
 * carries registration input across recreation.
 */
package com.meldevo.stickk.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.fragments.AboutYourselfFragment;
import com.meldevo.stickk.fragments.LoginFragment;
import com.meldevo.stickk.fragments.SignUpFragment;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.utils.ImageSwitcherCustomAnimation;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    /**
     * Screen codes read from the "itemCode" extra; onCreate acts on 50, 30 and 40, while 41 only
     * marks the about-yourself step in currentRegistrationLoadFragment.
     */
    public static final int SHOW_LOGIN_SCREEN = 50;
    public static final int SHOW_FAQ_SCREEN = 30;
    public static final int SHOW_REGISTRATION_SCREEN = 40;
    public static final int SHOW_REGISTRATION_ABOUT_YOURSEF = 41;

    // currentLoadFragment == SHOW_LOGIN_SCREEN || currentLoadFragment == SHOW_REGISTRATION_SCREEN
    private int currentLoadFragment = -1;
    /*
     * Registration has 2 fragment (signup and about yourself) so we need to check if showing
     * signup or about
     * set default load fragment is sign up (SHOW_REGISTRATION_SCREEN)
     */
    private int currentRegistrationLoadFragment = SHOW_REGISTRATION_SCREEN;
    // Whether login is shown as a popup AlertDialog instead of a login fragment
    private boolean isLoginPopupMode = true;
    /**
     * Screen code from the launching intent or saved state; it stays 0 when the intent has no
     * extras or no "itemCode" key, which matches no case in onCreate, so no screen is opened.
     */
    private int itemScreen;
    private LinearLayout registrationFragmentContainer;
    private LinearLayout loginFragmentContainer;
    private RobotoButton signin;
    private RobotoButton signup;
    private RobotoTextView contactUs;
    /**
     * Static so the static progress and no-connection helpers can reach them; they hold the views
     * of whichever instance ran initialize last and stay null until one has.
     */
    private static View root;
    private static LinearLayout progressContainer;
    private static AVLoadingIndicatorView progressBar;

    private ImageSwitcher imageSwitcher;
    private ImageSwitcherCustomAnimation imageSwitcherCustomAnimation;

    /**
     * Value of the "url" extra, refreshed on each onResume and returned by getUrlDeeplink; null
     * when the intent never carried one.
     */
    private String urlDeepLink;

    /**
     * Set to true by openLoginScreen and cleared just before finish in onBackPressed; being
     * static, it keeps its value across instances of this activity.
     */
    public static boolean isExitApp;
    /**
     * Built once by openLoginScreen in popup mode and reused after that; dismissed and set to null
     * in onDestroy.
     */
    AlertDialog loginPopupDialog = null;

    /**
     * Registration input keyed by names such as valueEmail; created in onCreate on a fresh start,
     * read from the "HashMap" entry on recreation, and left null if a restored bundle lacks that
     * entry.
     */
    private HashMap<String, String> data;

    /**
     * Each stays null until its open method first runs; onClick tests them to decide whether a
     * fragment still has to be created.
     */
    LoginFragment loginFragment;
    SignUpFragment signUpFragment;
    AboutYourselfFragment aboutYourselfFragment;

    public LoginActivity() {}

    /**
     * Returns the live map rather than a copy, so changes callers make are what
     * onSaveInstanceState later stores.
     */
    public HashMap<String, String> getData() { return data; }

    public static void showProgressBar() {
        // Operator precedence groups this as two full checks joined by ||, so it passes when both
        // views exist and the container is either GONE or INVISIBLE; it does nothing if the views
        // are missing or already visible.
        if (progressBar != null
                && progressContainer != null
                && progressContainer.getVisibility() == View.GONE
                || (progressBar != null
                && progressContainer != null
                && progressContainer.getVisibility() == View.INVISIBLE)) {
            Log.d(TAG, "method showRequestInviteProgressBar");
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one; the change then runs on that thread after the current message.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    progressContainer.setVisibility(View.VISIBLE);
                    progressBar.show();
                }
            });
        }
    }

    public static void hideProgressBar() {
        // Only a visible container is hidden, so repeated calls, or calls made before initialize,
        // do nothing.
        if (progressBar != null
                && progressContainer != null
                && progressContainer.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "method hideProgress");
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    progressBar.hide();
                    progressContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    public static void showMessageNoConnection() {
        Log.d(TAG, "method showMessageNoConnectionDefault");
        // Uses the static root, so initialize must have run in some instance first; otherwise root
        // is null.
        Tools.showMessageNoConnectionDefault(root,
                App.getContext().getString(R.string.network_missing),
                App.getContext().getString(R.string.label_ok));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "method onCreate");
        setContentView(R.layout.login_activity);
        // initialize must come before setListener, because setListener attaches listeners to the
        // buttons that initialize looks up.
        initialize();
        setListener();
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                itemScreen = extras.getInt("itemCode");
                Log.d(TAG, "method onCreate : new instance run and itemScreen=" + itemScreen);
            }
            // Holds the input data so it can be saved and restored with the instance state
            data = new HashMap<>();
        } else {
            itemScreen = savedInstanceState.getInt("itemCode");
            Log.d(TAG, "method onCreate : same instance reuse and itemScreen=" + itemScreen);
            // Without this entry, data keeps its null default and setData drops whatever input it
            // is given.
            if (savedInstanceState.getSerializable("HashMap") != null)
                data = (HashMap<String, String>) savedInstanceState.getSerializable("HashMap");
            // The screens are opened again below, so the restored ones leave with their back stack
            // entries instead of staying under the new ones.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Example: itemCode 50 in popup mode first puts the signup fragment into the registration
        // container, then shows the login dialog over it; 41 or any unlisted code falls to default
        // and opens nothing.
        switch (itemScreen) {
            case SHOW_LOGIN_SCREEN:
                if (isLoginPopupMode) {
                    // If login activity in AlertDialog mode, init registration container
                    openRegistrationScreen();
                }
                openLoginScreen();
                // Runs after the open calls because it reads the currentLoadFragment value they
                // set.
                animateNewView();
                break;
            case SHOW_FAQ_SCREEN:
                showFaq();
                break;
            case SHOW_REGISTRATION_SCREEN:
                openRegistrationScreen();
                animateNewView();
                break;
            default:
                break;
        }
    }

    public void initialize() {
        Log.d(TAG, "method initialize");
        // The static view fields are overwritten here, so a newer instance replaces the views an
        // older one set.
        root = findViewById(R.id.root);
        signup = findViewById(R.id.login_signup_btn);
        signin = findViewById(R.id.login_signin_btn);
        contactUs = findViewById(R.id.login_contact_us);
        registrationFragmentContainer = findViewById(R.id.login_frament_container_registration);
        loginFragmentContainer = findViewById(R.id.login_frament_container_login);

        progressBar = findViewById(R.id.login_loading);
        progressContainer = findViewById(R.id.login_progress);

        imageSwitcher = findViewById(R.id.login_imageSwitcher);
        imageSwitcherCustomAnimation = new ImageSwitcherCustomAnimation();

        ArrayList<Integer> images = new ArrayList<>(
                Arrays.asList(R.drawable.signin_bg_a, R.drawable.signin_bg_b, R.drawable.signin_bg_c));
        // Passes the three background drawables, two 5000 ms values and a flag to the switcher
        // animation, then starts it.
        imageSwitcherCustomAnimation.initImageSwitcherAnimation(this, imageSwitcher, images, 5000L, 5000L, true);
        imageSwitcherCustomAnimation.start();
    }

    private void setListener() {
        // OnSingleClickListener is given 1000 ms, and showContactUs runs from its onSingleClick
        // callback rather than from onClick.
        contactUs.setOnClickListener(new OnSingleClickListener(1000L) {
            @Override
            protected void onSingleClick(View v) {
                showContactUs();
            }
        });
        signup.setOnClickListener(this);
        signin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_signup_btn) {
            Log.d(TAG, "method onClick: currentLoadFragment=" + currentLoadFragment);
            // Signup button click
            if (currentLoadFragment != SHOW_REGISTRATION_SCREEN) {
                // A fragment is only created while the step's field is still null; otherwise the
                // existing one in the registration container is kept, and animateNewView just
                // makes the container visible.
                if (currentRegistrationLoadFragment == SHOW_REGISTRATION_SCREEN
                        && signUpFragment == null) {
                    // Show signup fragment
                    openRegistrationScreen();
                } else if (currentRegistrationLoadFragment == SHOW_REGISTRATION_ABOUT_YOURSEF
                        && aboutYourselfFragment == null) {
                    // Show about signup fragment
                    showAboutYourselfScreen();
                }
                // Update value of fragment currently show
                currentLoadFragment = SHOW_REGISTRATION_SCREEN;
                // Try to hide current fragment and display new fragment sliding in
                // from right or from left tab to tab
                animateNewView();
            }
        } else if (id == R.id.login_signin_btn) {
            Log.d(TAG, "method onClick: currentLoadFragment=" + currentLoadFragment);
            Log.d(TAG, "method onClick: loginPopupDialog.isShowing=" +
                    (loginPopupDialog == null ? null : loginPopupDialog.isShowing()));
            Log.d(TAG, "method onClick: condition=" + (isLoginPopupMode
                    && loginPopupDialog != null
                    && !loginPopupDialog.isShowing()));
            // Login button click
            if (currentLoadFragment != SHOW_LOGIN_SCREEN) {
                // The dialog's dismiss listener sets currentLoadFragment back to registration, so
                // the next signin click reaches here again; in popup mode loginFragment is never
                // assigned, so openLoginScreen runs each time and shows the same dialog.
                if (loginFragment == null) {
                    // Show login fragment
                    openLoginScreen();
                }
                // Update currently showing fragment
                currentLoadFragment = SHOW_LOGIN_SCREEN;
            }
            // Hide current fragment and display new fragment sliding
            // in from right or from left tab to tab
            animateNewView();
        }
    }

    // Switches the visible views between login and registration
    private void animateNewView() {
        Log.d(TAG, "method animateNewView: currentLoadFragment=" + currentLoadFragment);
        // In both branches signin and signup end up with opposite visibility, and the two
        // containers are switched as a pair.
        if (isLoginPopupMode) {
            // In popup mode the registration container stays visible and login is shown as a popup
            signin.setVisibility(View.VISIBLE);
            registrationFragmentContainer.setVisibility(View.VISIBLE);
            loginFragmentContainer.setVisibility(View.GONE);
            signup.setVisibility(View.GONE);
            Log.d(TAG, "method animateNewView: loginPopupDialog.isShowing=" +
                    (loginPopupDialog == null ? null : loginPopupDialog.isShowing()));
            // Show login popup
            if (loginPopupDialog != null && !loginPopupDialog.isShowing()) {
                loginPopupDialog.show();
            }
        } else {
            loginFragmentContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            // Bouncing in and out animations for the buttons
            Animation anim_push_top_in = AnimationUtils.loadAnimation(LoginActivity.this,
                    R.anim.anim_bouncing_in);
            Animation anim_push_top_out = AnimationUtils.loadAnimation(LoginActivity.this,
                    R.anim.anim_bouncing_out);
            // The visibility test stops the slide from replaying when login is already showing;
            // any other state goes to the registration branch, which acts only while that
            // container is hidden.
            if (currentLoadFragment == SHOW_LOGIN_SCREEN && loginFragmentContainer.getVisibility() != View.VISIBLE) {
                signin.startAnimation(anim_push_top_out);
                signin.setVisibility(View.GONE);
                signup.startAnimation(anim_push_top_in);
                signup.setVisibility(View.VISIBLE);
                // slide the view from right to left
                Animation anim_push_left_in = AnimationUtils.loadAnimation(LoginActivity.this,
                        R.anim.push_left_in);
                Animation anim_push_left_out = AnimationUtils.loadAnimation(LoginActivity.this,
                        R.anim.push_left_out);
                loginFragmentContainer.startAnimation(anim_push_left_in);
                loginFragmentContainer.setVisibility(View.VISIBLE);
                registrationFragmentContainer.startAnimation(anim_push_left_out);
                registrationFragmentContainer.setVisibility(View.GONE);
            } else if (registrationFragmentContainer.getVisibility() != View.VISIBLE) {
                signin.startAnimation(anim_push_top_in);
                signin.setVisibility(View.VISIBLE);
                signup.startAnimation(anim_push_top_out);
                signup.setVisibility(View.GONE);
                // slide the view from left to right
                Animation anim_push_right_in = AnimationUtils.loadAnimation(LoginActivity.this,
                        R.anim.push_right_in);
                Animation anim_push_right_out = AnimationUtils.loadAnimation(LoginActivity.this,
                        R.anim.push_right_out);
                loginFragmentContainer.startAnimation(anim_push_right_out);
                loginFragmentContainer.setVisibility(View.GONE);
                registrationFragmentContainer.startAnimation(anim_push_right_in);
                registrationFragmentContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showContactUs() {
        Log.d(TAG, "method showContactUs");
        // Opens the contact section of FaqContactActivity, selected through the same "itemCode"
        // extra key that this activity reads.
        Intent intent = new Intent(this, FaqContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("itemCode", FaqContactActivity.CONTACT);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "method onSaveInstanceState");
        super.onSaveInstanceState(savedInstanceState);
        // The key must match the one onCreate reads back; a null data map is not saved.
        savedInstanceState.putInt("itemCode", itemScreen);
        if (data != null)
            savedInstanceState.putSerializable("HashMap", data);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, " method onRestoreInstanceState ");
        // Runs after onCreate on recreation and assigns data again from the same "HashMap" entry.
        if (savedInstanceState != null)
            data = (HashMap<String, String>) savedInstanceState.getSerializable("HashMap");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume");
        // Reads the intent on every resume, so urlDeepLink reflects whatever intent getIntent
        // returns at that point.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("url")) {
            urlDeepLink = extras.getString("url");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "method onPause");
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "method onBackPressed: itemScreen=" + itemScreen
                + ", currentLoadFragment=" + currentLoadFragment
                + ", isExitApp=" + isExitApp);
        // Login path: isExitApp was set by openLoginScreen. Example: if the activity was opened
        // with itemCode 40 and then switched to login, back returns to signup; if it was opened
        // with 50, back clears the static flag and finishes.
        if (currentLoadFragment == SHOW_LOGIN_SCREEN) {
            if (isExitApp) {
                // Go back to sign up instead of exiting if the activity was opened on the registration screen
               if (itemScreen == SHOW_REGISTRATION_SCREEN) {
                   onClick(signup);
               } else {
                   // Handle to exit
                   isExitApp = false;
                   finish();
               }
            } else {
                // Just go back to login screen from sign up
                onClick(signin);
            }
        } else if (currentLoadFragment == SHOW_REGISTRATION_SCREEN) {
            // Registration path: the about-yourself step pops a back stack entry when more than
            // one is counted, the signup step finishes the activity, and the remaining case asks
            // before discarding input through showPopupWarningExit.
            Log.d(TAG, "method onBackPressed: currentRegistrationLoadFragment="
                    + currentRegistrationLoadFragment
                    + ", getBackStackEntryCount()=" + getFragmentManager().getBackStackEntryCount());
            // Signup has multiple sub fragment so we need to check it
            if (currentRegistrationLoadFragment == SHOW_REGISTRATION_ABOUT_YOURSEF
                    && getFragmentManager().getBackStackEntryCount() > 1) {
                // Just go back in fragment transaction stacks if pressed back button
                getFragmentManager().popBackStack();
            } else if (currentRegistrationLoadFragment == SHOW_REGISTRATION_SCREEN) {
                // Finish activity if pressed back in sign up screen
                finish();
            } else {
                // Ask for confirmation before leaving the about yourself step
                showPopupWarningExit();
            }
        }
    }

    /**
     * True only when email, username and password are all empty; TextUtils.isEmpty also counts the
     * null returned for a missing key as empty. Requires data to be non-null.
     */
    public boolean noData() {
        boolean noData = TextUtils.isEmpty(data.get("valueEmail")) &&
                TextUtils.isEmpty(data.get("valueUsername")) &&
                TextUtils.isEmpty(data.get("valuePassword"));
        Log.d(TAG, "method noData : have Date = " + noData);
        return noData;
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "method onDestroy");
        super.onDestroy();
        if (data != null)
            data.clear();
        // Dismissing here keeps the dialog window from outliving the activity, and nulling the
        // field stops anything from reusing it.
        if (loginPopupDialog != null) {
            loginPopupDialog.dismiss();
            loginPopupDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "method onKeyDown");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Values are only kept after onCreate has created or restored the map; while data is null the
     * call is ignored.
     */
    public void setData(String key, String value) {
        Log.d(TAG, "method setData: key=" + key);
        if (data != null)
            data.put(key, value);
    }

    public void showFaq() {
        Log.d(TAG, "method showFaq");
        // Sets the transition, then hands off to StickkUtils.showZendeskFAQ with this activity.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

        StickkUtils.showZendeskFAQ(this);
    }

    private void openRegistrationScreen() {
       Log.d(TAG, "method openRegistrationScreen");
        // The isFinishing guard skips fragment work once the activity is being closed.
        if (!isFinishing()) {
            // Set default fragment is currently showing fragment
            currentLoadFragment = LoginActivity.SHOW_REGISTRATION_SCREEN;
            currentRegistrationLoadFragment = LoginActivity.SHOW_REGISTRATION_SCREEN;
            // A fresh SignUpFragment replaces whatever the registration container holds, including
            // an about-yourself fragment, whose back stack entry keeps it reachable by popping.
            signUpFragment = new SignUpFragment();
            // fragment manager handle stacking of fragment.
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Uses commit rather than commitAllowingStateLoss, so this must run before instance
            // state is saved, or the fragment manager throws IllegalStateException.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.anim_bouncing_in, R.anim.anim_bouncing_out,
                            R.anim.anim_bouncing_in, R.anim.anim_bouncing_out)
                    // Get fragment
                    .replace(R.id.login_frament_container_registration, signUpFragment)
                    // Add it in back fragment stack
                    .addToBackStack(SignUpFragment.TAG)
                    // Commit the transaction
                    .commit();
        }
    }

    public void showAboutYourselfScreen() {
       Log.d(TAG, "method showAboutYourselfScreen");
        if (!isFinishing()) {
            // Set default fragment is currently showing fragment
            currentLoadFragment = LoginActivity.SHOW_REGISTRATION_SCREEN;
            currentRegistrationLoadFragment = LoginActivity.SHOW_REGISTRATION_ABOUT_YOURSEF;
            // setCustomAnimations takes enter, exit, popEnter and popExit in that order, so on
            // back the removed about-yourself view uses staystill while the revealed one uses
            // anim_bouncing_out.
            aboutYourselfFragment = new AboutYourselfFragment();
            // fragment manager handle stacking of fragment.
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.anim_bouncing_in, R.anim.anim_bouncing_out,
                            R.anim.anim_bouncing_out, R.anim.staystill)
                    // Get fragment
                    .replace(R.id.login_frament_container_registration, aboutYourselfFragment)
                    // Add it in back fragment stack
                    .addToBackStack(AboutYourselfFragment.TAG)
                    // Commit the transaction
                    .commitAllowingStateLoss();
        }
    }

    public void openLoginScreen() {
        Log.d(TAG, "method openLoginScreen: isLoginPopupMode=" + isLoginPopupMode);
        if (!isFinishing()) {
            // Marks that a back press on login may finish the activity; onBackPressed reads and
            // clears it.
            isExitApp = true;
            // Set current view is login
            currentLoadFragment = LoginActivity.SHOW_LOGIN_SCREEN;
            if (isLoginPopupMode) {
                // The dialog is inflated only once; later calls reuse it, so its dismiss listener
                // and window settings are attached a single time.
                if (loginPopupDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(LayoutInflater.from(this).inflate(R.layout.login_fragment_dialog, null));
                    loginPopupDialog = builder.create();
                    DialogHelper.setDialogDefaultAnimation(loginPopupDialog);
                    DialogHelper.setDialogDefaultSetup(loginPopupDialog);
                    DialogHelper.removeDimBackground(loginPopupDialog);
                    // A touch outside cancels and so dismisses the dialog, which fires the
                    // listener below.
                    loginPopupDialog.setCanceledOnTouchOutside(true);
                    loginPopupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Log.d(TAG, "method onDismiss");
                            // Reset current fragment to sign up screen as default
                            currentLoadFragment = LoginActivity.SHOW_REGISTRATION_SCREEN;
                        }
                    });
                }
                if (loginPopupDialog != null && !loginPopupDialog.isShowing()) {
                    // Show popup dialog
                    loginPopupDialog.show();
                }
            } else {
                // Non-popup mode adds a new LoginFragment to the login container with an unnamed
                // back stack entry, committing even after state has been saved.
                loginFragment = new LoginFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.login_frament_container_login, loginFragment)
                        .addToBackStack(null).commitAllowingStateLoss();
            }
        }
    }

    /**
     * While pLogging is true the shown dialog cannot be cancelled, so back or an outside touch
     * does not close it during a login; there is no effect when the dialog is absent or hidden.
     */
    public void setLogging(boolean pLogging) {
        if (loginPopupDialog != null && loginPopupDialog.isShowing()) {
            loginPopupDialog.setCancelable(!pLogging);
        }
    }

    public void showPopupWarningExit() {
        Log.d(TAG, "method showPopupWarningExit");
        DialogHelper.GenDialogCallBack genDialogCallBack = new DialogHelper.GenDialogCallBack() {
            @Override
            public void onPositive(View rootView) {
                // Confirming wipes the about-yourself input, replaces it with a new signup
                // fragment and shows the registration container; negative and cancel leave the
                // step as it is.
                if (aboutYourselfFragment != null)
                    aboutYourselfFragment.eraseAllInput();
                openRegistrationScreen();
                animateNewView();
            }

            @Override
            public void onNegative(View rootView) {
            }

            @Override
            public void onCancel(View rootView) {
            }
        };
        AlertDialog genDialog = DialogHelper.getGenDialog(
                this,
                App.getContext().getString(R.string.gen_are_you_sure),
                App.getContext().getString(R.string.message_warning_exit_sign_up),
                null,
                App.getContext().getString(R.string.gen_confirm),
                App.getContext().getString(R.string.gen_cancel),
                genDialogCallBack, null, false, true, true);
        if (genDialog != null) {
            genDialog.show();
        }
    }

    public String getUrlDeeplink() {
        return urlDeepLink;
    }
}

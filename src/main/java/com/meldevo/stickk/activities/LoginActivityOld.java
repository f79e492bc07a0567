/*
 * Hosts a login fragment in a single activity. onCreate reads a screen code from the "itemCode"
 * extra or from saved state and either adds a LoginFragment to the login container or opens the
 * FAQ screen. onResume adds the login fragment whenever the container is empty. onBackPressed
 * finishes once openLoginScreen has set the static isExitApp flag, and showPopupWarningExit asks
 * first and, on confirm, goes through that same back logic.
 */
package com.meldevo.stickk.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.fragments.LoginFragment;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Tools;

public class LoginActivityOld extends AppCompatActivity {

    private static final String TAG = "LoginActivityOld";

    /**
     * Both flags are static and shared by every instance; this class only ever clears
     * isExitSignUp.
     */
    public static boolean isExitApp;
    public static boolean isExitSignUp;
    /**
     * These codes differ from LoginActivity's 50 and 30, so a launching intent must use this
     * class's values.
     */
    public static final int SHOW_LOGIN_SCREEN = 38;
    public static final int SHOW_FAQ_SCREEN = 39;
    private int itemScreen;
    /**
     * Static so showMessageNoConnection can use it; set by initialize.
     */
    private static View root;

    public LoginActivityOld() {
    }

    public static void showMessageNoConnection() {
        Log.d(TAG, "method showMessageNoConnectionDefault");
        Tools.showMessageNoConnectionDefault(root,
                App.getContext().getString(R.string.network_missing),
                App.getContext().getString(R.string.label_ok));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "method onCreate");
        setContentView(R.layout.login_activity);
        initialize();
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                itemScreen = extras.getInt("itemCode");
                Log.d(TAG, "method onCreate : new instance run and item screen = " + itemScreen);
            }
        } else {
            itemScreen = savedInstanceState.getInt("itemCode");
            Log.d(TAG, "method onCreate : same instance reuse and item screen = " + itemScreen);
        }
        // Any code other than 38 or 39, including the 0 returned when the extra is missing, opens
        // nothing here and leaves onResume to add the login fragment.
        switch (itemScreen) {
            case SHOW_LOGIN_SCREEN:
                openLoginScreen();
                break;
            case SHOW_FAQ_SCREEN:
                showFaq();
                break;
            default:
                break;
        }
    }

    public void initialize() {
        Log.d(TAG, "method initialize");
        root = findViewById(R.id.root);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.d(TAG, "method onSaveInstanceState");
        savedInstanceState.putInt("itemCode", itemScreen);
    }

    public void showFaq() {
        Log.d(TAG, "method showFaq");
        // Uses the same extra key as this activity, with FaqContactActivity.FAQ selecting the FAQ
        // section.
        Intent intent = new Intent(this, FaqContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("itemCode", FaqContactActivity.FAQ);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void openLoginScreen() {
        Log.d(TAG, "method openLoginScreen");
        if (!isFinishing()) {
            isExitApp = true;

            // Every call adds a new fragment and back stack entry; commitAllowingStateLoss lets it
            // run even after state is saved.
            LoginFragment loginFragment = new LoginFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.login_frament_container_login, loginFragment).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume");
        // The login fragment is only added when the container does not already hold one.
        if (getSupportFragmentManager().findFragmentById(R.id.login_frament_container_login) == null) {
            openLoginScreen();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "method onPause");
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "method onBackPressed");
        // openLoginScreen always sets isExitApp, so after a login screen opens the first back
        // press clears the flag and finishes; the other branch runs only while the flag is false.
        if (isExitApp) {
            isExitApp = false;
            finish();
        } else {
            openLoginScreen();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "method onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "method onKeyDown");
        return super.onKeyDown(keyCode, event);
    }

    public void showPopupWarningExit() {
        Log.d(TAG, "method showPopupWarningExit");
        DialogHelper.GenDialogCallBack genDialogCallBack = new DialogHelper.GenDialogCallBack() {
            @Override
            public void onPositive(View rootView) {
                // Confirming clears isExitSignUp and reuses the back logic, which finishes when
                // isExitApp is set and reopens login otherwise.
                isExitSignUp = false;
                LoginActivityOld.this.onBackPressed();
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
}

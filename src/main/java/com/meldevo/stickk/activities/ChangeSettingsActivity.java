/*
 * Shows one account password screen chosen by the int extra "option menu". MODIFY_PASSWORD opens a
 * change-password dialog fragment, RESET_PASSWORD places ResetPasswordFragment in the container,
 * and any other value opens nothing. The option survives recreation through the saved bundle.
 * Pressing back checks the reset fragment for unsaved changes before finishing with RESULT_OK and
 * setting HomeActivity.isExit. The layout root sits in a static field so the static
 * showMessageNoConnection can show its message on it.
 */
package com.meldevo.stickk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.fragments.ChangePasswordSettingsDialogFragment;
import com.meldevo.stickk.fragments.ResetPasswordFragment;
import com.meldevo.stickk.helper.Tools;

public class ChangeSettingsActivity extends AppCompatActivity implements View.OnClickListener {

  private static final String TAG = ChangeSettingsActivity.class.getSimpleName();

  public static final int MODIFY_PASSWORD = 60;
  public static final int RESET_PASSWORD = 61;
  private ResetPasswordFragment mResetPasswordFragment = null;
  private int options;
  /**
   * Being static, it points at the root of the most recently created instance and keeps that view
   * until the next initialize call.
   */
  private static LinearLayout root;

  public static void showMessageNoConnection(){
    Log.d(TAG, "method showMessageNoConnectionDefault");

    Tools.showMessageNoConnectionDefault(root, App.getContext().getString(R.string.network_missing)
        , App.getContext().getString(R.string.label_ok));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d(TAG, "method onCreate");
    setContentView(R.layout.change_settings_activity);

    initialize();
    setListener();


    if (savedInstanceState == null) {
      // Assumes the launching intent carries extras; a missing "option menu" key reads as 0, which
      // matches no case in callOptionsSettings, so no screen opens.
      options = getIntent().getExtras().getInt("option menu");
    } else {
      options = savedInstanceState.getInt("option menu");
    }

    // After a restore the reset screen comes back from the fragment manager with what was typed
    // in it, so it is kept; otherwise the chosen screen is opened.
    mResetPasswordFragment = (ResetPasswordFragment) getSupportFragmentManager().findFragmentByTag("ResetPasswordFragment");
    if (mResetPasswordFragment == null) {
      callOptionsSettings(options);
    }
  }

  @Override
  public void onClick(View v) {
  }

  public void initialize() {
    Log.d(TAG, "method initialize");

    root = (LinearLayout)findViewById(R.id.change_settings_container);
  }


  public void setListener() {
    Log.d(TAG, "method setlistener");
  }

  public void callOptionsSettings(int param) {

    Log.d(TAG, "method callOptionsSettings");

    switch (param) {
      case MODIFY_PASSWORD: {
        openChangePasswordSettingsFragment();
        break;
      }
      case RESET_PASSWORD: {
        openResetPasswordSettingsFragment();
        break;
      }
    }
  }

  public void openChangePictureSettingsFragment() {
    Log.d(TAG, "method openChangePictureSettingsFragment");
    Intent intent = new Intent(this, PicturePreviewActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
  }

  public void openChangePasswordSettingsFragment() {
    Log.d(TAG, "method openChangePasswordSettingsFragment");

    ChangePasswordSettingsDialogFragment.ChangePasswordDialogFragmentCallBack callback = new ChangePasswordSettingsDialogFragment.ChangePasswordDialogFragmentCallBack() {
      @Override
      public void onPasswordChange() {
        Toast.makeText(ChangeSettingsActivity.this, R.string.message_update_password_account_info, Toast.LENGTH_LONG)
            .show();
      }

      @Override
      public void onCancel() {
        onBackPressed();
      }
    };
    ChangePasswordSettingsDialogFragment changePasswordDialogFragment = new ChangePasswordSettingsDialogFragment(callback);
    // Shown through the framework fragment manager, unlike the reset screen; its onCancel routes
    // to onBackPressed, which finishes the activity unless a reset fragment with unsaved changes
    // is present.
    changePasswordDialogFragment.show(getFragmentManager(), "ChangePasswordSettingsDialogFragment");
  }

  public void openResetPasswordSettingsFragment() {
    Log.d(TAG, "method openChangePasswordSettingsFragment");

    FragmentManager fragmentManager = getSupportFragmentManager();
    mResetPasswordFragment = new ResetPasswordFragment();
    // The tag must match the one onCreate looks up on restore; commitAllowingStateLoss lets the
    // commit go through even after state was saved, in which case the transaction can be lost on
    // recreation.
    fragmentManager.beginTransaction().replace(R.id.change_settings_container, mResetPasswordFragment, "ResetPasswordFragment").addToBackStack(null).commitAllowingStateLoss();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("option menu", options);
  }

  @Override
  protected void onResume() {
    Log.d(TAG, "method onResume");
    super.onResume();
  }

  @Override
  protected void onPause() {
    Log.d(TAG, "method onPause");
    super.onPause();
  }

  @Override
  public void onBackPressed() {
    Log.d(TAG, "method onBackPressed");
    // super.onBackPressed is never called, so the back-stack entry added with the reset fragment
    // is not popped; back either asks about discarding changes or finishes the whole activity.
    if (mResetPasswordFragment != null && mResetPasswordFragment.isDiscardChange()) {
      mResetPasswordFragment.showPopupDiscardChange();
    } else {
      HomeActivity.isExit = true;
      setResult(Activity.RESULT_OK);
      this.finish();
      overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
  }

  @Override
  protected void onDestroy() {
    Log.d(TAG, "method onDestroy");
    super.onDestroy();
  }
}

/*
 * Hosts the registration flow. It starts the background image animation, exposes a progress
 * overlay through static methods other code can call, and keeps a string map of values entered
 * during sign-up. The map is created in onCreate or taken from saved state, and it survives
 * recreation through onSaveInstanceState. onBackPressed decides how to leave: on the about screen
 * it pops the fragment back stack, it goes straight to the login screen when email, username and
 * password are all empty, and otherwise it asks for confirmation first.
 */
package com.meldevo.stickk.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.utils.ImageSwitcherCustomAnimation;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener{
   private static final String TAG = "RegistrationActivity";
   /**
    * These are static so that showProgressBar, hideProgressBar and showMessageNoConnection can
    * reach the views without an instance. They are null until initialize runs, and the two
    * progress methods check for that.
    */
   private static LinearLayout progressContainer, root;
   private static AVLoadingIndicatorView progressBar;
   private HashMap<String, String> data;
   private ImageSwitcher imageSwitcher;
   private ImageSwitcherCustomAnimation imageSwitcherCustomAnimation;

   public enum REGISTERFRAGMENTNAME {
      SIGNUP,
      ABOUT;
   }

   /**
    * Starts at SIGNUP; within this class only showAboutYourselfScreen changes it, and
    * onBackPressed reads it to decide whether to pop the back stack.
    */
   private REGISTERFRAGMENTNAME fragment = REGISTERFRAGMENTNAME.SIGNUP;

   private FragmentManager fragmentManager;

   /**
    * Goes on only when both views exist and the container is GONE or INVISIBLE; the nested checks
    * return when either view is null or the container is already VISIBLE. The change is posted
    * through a Handler on the calling thread's looper, so it runs on a later pass of that loop
    * rather than inline.
    */
   public static void showProgressBar() {
      if( progressBar == null || progressContainer == null
              || progressContainer.getVisibility() != View.GONE )
         if(  progressBar == null || progressContainer == null
                 || progressContainer.getVisibility() != View.INVISIBLE )
            return;
      Log.d(TAG, "method showRequestInviteProgressBar");
      new Handler().post(new Runnable() {
         public void run() {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.show();
         }
      });
   }

   /**
    * Mirrors showProgressBar: it acts only when the container is VISIBLE and posts the hide so it
    * runs after the current message. It leaves the container GONE, which is a state
    * showProgressBar will show from again.
    */
   public static void hideProgressBar() {
      if (progressBar != null && progressContainer != null && progressContainer.getVisibility() == View.VISIBLE) {
         Log.d(TAG, "method hideProgress");
         new Handler().post(new Runnable() {
            public void run() {
               progressBar.hide();
               progressContainer.setVisibility(View.GONE);
            }
         });
      }
   }

   /**
    * Uses root as the anchor for the message, so it depends on initialize having set it.
    */
   public static void showMessageNoConnection() {
      Log.d(TAG, "method showMessageNoConnectionDefault");
      Tools.showMessageNoConnectionDefault(root,
              App.getContext().getString(R.string.network_missing),
              App.getContext().getString(R.string.label_ok));
   }

   /**
    * Writes are dropped while data is null, which happens when the activity was recreated from a
    * bundle that held no "HashMap" entry.
    */
   public void setData(String key, String value) {
      Log.d(TAG, "method setData");
      if(data != null)
         data.put(key, value);
   }

   @Override
   public void onStart() {
      Log.d(TAG, "method onStart");
      super.onStart();
   }

   @Override
   public void onStop() {
      Log.d(TAG, "method onStop");
      super.onStop();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Log.d(TAG, "method onCreate");
      setContentView(R.layout.registration_activity);
      initialize();
      setListener();
      // A fresh map is made only on first creation. On recreation, data stays null if the bundle
      // lacks the key; setData then ignores writes and onBackPressed goes straight to the warning
      // dialog.
      if(savedInstanceState == null)
         data = new HashMap<>();
      else {
         if(savedInstanceState.getSerializable("HashMap") != null)
            data = (HashMap<String, String>) savedInstanceState.getSerializable("HashMap");
      }
      openSignUp();
   }

   public void initialize() {
      Log.d(TAG, "method initialize");
      fragmentManager = getSupportFragmentManager();
      // These assignments fill the static fields, so the static helpers only start working from
      // here on.
      progressContainer = (LinearLayout) findViewById(R.id.layout_registration_progress);
      progressBar = (AVLoadingIndicatorView) findViewById(R.id.progress_registration);
      root = (LinearLayout) findViewById(R.id.registration_container);
      imageSwitcher = (ImageSwitcher) findViewById(R.id.image_switcher_registration);
      imageSwitcherCustomAnimation = new ImageSwitcherCustomAnimation();
      // Three background drawables are handed to ImageSwitcherCustomAnimation, which is started at
      // once, before onCreate returns.
      ArrayList<Integer> listImages = new ArrayList<>(Arrays.asList(R.drawable.signin_bg_a,
              R.drawable.signin_bg_b, R.drawable.signin_bg_c));
      imageSwitcherCustomAnimation.initImageSwitcherAnimation(this, imageSwitcher,
              listImages, 5000L, 5000L, false);
      imageSwitcherCustomAnimation.start();
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // A copy is saved: a recreation in the same process gets this bundle back unparcelled, and
      // onDestroy clears the map itself.
      if(data != null)
        outState.putSerializable("HashMap", new HashMap<>(data));
   }

   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      Log.d(TAG, " method onRestoreInstanceState ");
      if(savedInstanceState != null) {
         // Replaces whatever onCreate set. This runs after onStart, and the map becomes null if
         // the bundle has no "HashMap" entry.
         data = (HashMap<String, String>) savedInstanceState.getSerializable("HashMap");
      }
   }

   public void setListener() {
      Log.d(TAG, "method setlistener");
   }

   public void showPopupWarningExit() {
      Log.d(TAG, "method showPopupWarningExit");
      DialogHelper.GenDialogCallBack dialogDeleteCallBack = new DialogHelper.GenDialogCallBack() {
         @Override
         public void onPositive(View view) {
            android.os.Handler handler = new android.os.Handler();
            // The exit runs 500 ms after the confirm button is pressed. Negative and cancel do
            // nothing, which leaves the user on the screen.
            handler.postDelayed(new Runnable() {
               public void run() {
                  exitRegistrationScreen();
               }
            }, 500);
         }

         @Override
         public void onNegative(View view) {

         }

         @Override
         public void onCancel(View view) {

         }
      };
      // The dialog is shown only when DialogHelper returns one; a null result leaves the screen
      // with no prompt at all.
      AlertDialog confirmDialog = DialogHelper.getGenDialog(RegistrationActivity.this,
              App.getContext().getString(R.string.gen_are_you_sure),
              App.getContext().getString(R.string.message_warning_exit_sign_up), null,
              App.getContext().getString(R.string.gen_confirm),
              App.getContext().getString(R.string.gen_cancel), dialogDeleteCallBack,
              null, false, true, true);
      if (confirmDialog != null)
         confirmDialog.show();
   }

   public void exitRegistrationScreen() {
      Log.d(TAG, "method exitRegistrationScreen");
      // Clears the shared Tools.goBackHome flag before leaving. FLAG_ACTIVITY_CLEAR_TOP brings an
      // existing LoginActivity in the task forward and closes the activities above it, and the
      // itemCode extra asks it for its login screen.
      Tools.goBackHome = false;
      Intent intent = new Intent(this, LoginActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      Bundle uriBundle = new Bundle();
      uriBundle.putInt("itemCode", LoginActivity.SHOW_LOGIN_SCREEN);
      intent.putExtras(uriBundle);

      startActivity(intent);
      finish();
      // Called after startActivity and finish so that the slide animation applies to this
      // transition.
      overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
   }

   @Override
   protected void onResume() {
      super.onResume();
      Log.d(TAG, "method onResume");
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      Log.d(TAG, "method onNewIntent");
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      Log.d(TAG, "method onConfigurationChanged");
   }

   private void openSignUp() {
      Log.d(TAG, "method openSignUp");
   }

   public void showAboutYourselfScreen() {
      Log.d(TAG, "method showAboutYourselfScreen");
      fragment = REGISTERFRAGMENTNAME.ABOUT;
   }

   @Override
   protected void onPause() {
      super.onPause();
      Log.d(TAG, "method onPause");
   }

   @Override
   public void onBackPressed() {
      Log.d(TAG, "method onBackPressed");
      // Pops only when more than one entry is on the stack, so the last fragment is never popped
      // from here; in every other case the data check decides.
      if(fragment == REGISTERFRAGMENTNAME.ABOUT && fragmentManager.getBackStackEntryCount() > 1) {
         fragmentManager.popBackStack();
      }
      else {
         // Example: with only valueEmail set to a non-empty address, noData returns false and the
         // confirmation dialog appears; with none of the three keys set, the screen exits at once.
         // A null map also leads to the dialog.
         if (data != null && noData())
            exitRegistrationScreen();
         else
            showPopupWarningExit();
      }
   }

   /**
    * Returns true when the email, username and password entries are all missing or empty; other
    * keys are ignored. It reads data directly, so the caller must make sure the map is not null,
    * as onBackPressed does.
    */
   public boolean noData() {
      boolean result =  TextUtils.isEmpty(data.get("valueEmail")) &&
              TextUtils.isEmpty(data.get("valueUsername")) &&
              TextUtils.isEmpty(data.get("valuePassword"));
      Log.d(TAG, "method noData : have Date = " + result);
      return result;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Empties the map in place, so anyone holding the reference returned by getData also sees it
      // empty.
      if(data != null)
         data.clear();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      Log.d(TAG, "method onKeyDown");
      return super.onKeyDown(keyCode, event);
   }

   /**
    * Returns the live map, not a copy, so a caller's changes affect what noData sees.
    */
   public HashMap<String, String> getData() {
      return data;
   }

   @Override
   public void onClick(View view) {

   }
}

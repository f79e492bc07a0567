package com.meldevo.stickk.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.devspark.robototextview.style.RobotoTypefaceSpan;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.ServerConstants;
import com.meldevo.stickk.fragments.StickkTutorialFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.VersionHelper;
import com.meldevo.stickk.service.ClientConfigsService;
import com.meldevo.stickk.service.PushNotificationService;
import com.meldevo.stickk.utils.StickkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Calendar;

/**
 *
 * initial start up screen that shows the tutorial on first launch and then
 * opens the home or login screen
 *
 */
public class SplashscreenActivity extends AppCompatActivity {

	/**
	 * Package-private so DontShowAgainCallback can log under the same tag.
	 */
	static final String TAG = SplashscreenActivity.class.getSimpleName();
	// Splash screen timer in milliseconds
	private int SPLASH_SCREEN_DURATION = 1000;
	/**
	 * Doubles as a marker that the tutorial has already been shown. Each onResume posts a new
	 * delayed runnable from doInit, but only the first one to run finds callback null and opens
	 * the dialog.
	 */
	StickkTutorialFragment.StickkTutorialFragmentCallBack callback;
	/**
	 * Kept so showButtonExit does not stack a second snackbar while one is still visible.
	 */
	Snackbar snackbar;
	private AVLoadingIndicatorView splashScreenCircle;
	private RobotoTextView yearVersion;
	/**
	 * Holds the PREF_FIRST_HOW_IT_WORKS flag, which doInit reads and runApp clears.
	 */
	private SharedPreferences preferenceManager;
	/**
	 * When true, onResume skips doInit, and doInit is reached instead through
	 * DontShowAgainCallback.onPositive.
	 */
	private boolean showPopup = false;

	/**
	 * Same literal key that DontShowAgainCallback writes the user's choice under.
	 */
	private final static String PREF_BELOW_API19_DONT_SHOW_AGAIN = "PREF_BELOW_API19_DONT_SHOW_AGAIN";

	/**
	 * Asks PushNotificationService for a new token only when App.isFirstUpgradeApp is true and
	 * either the version-code test or the empty-stored-token test passes.
	 */
	private void generatePNSTokenWhenUpdateApp() {

		Log.d(TAG, "method generatePNSTokenWhenUpdateApp : version code=" +
				VersionHelper.getAppVersionCode());
		if (VersionHelper.getAppVersionCode() == 164 || TextUtils.isEmpty(App.getPreferences().getPNSToken())) {
			if (App.isFirstUpgradeApp) {
				PushNotificationService pushNotificationService = new PushNotificationService();
				pushNotificationService.getNewToken();
			}

		}

	}

	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		Log.d(TAG, "method onCreate");

		// Firebase is initialized before generatePNSTokenWhenUpdateApp runs further down in this
		// method.
		FirebaseApp.initializeApp(this);
		preferenceManager = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.splashscreen_activity);
		splashScreenCircle = findViewById(R.id.splash_screen_circle);
		splashScreenCircle.show();
		yearVersion = findViewById(R.id.stickk_year_version);
		String copyrightYearText = App.getContext().getString(R.string.stickk_year_splash_screen, Calendar.getInstance().get(Calendar.YEAR));
		SpannableString copyrightYearStyle = SpannableString.valueOf(copyrightYearText);
		String stickkText = App.getContext().getString(R.string.label_stickk);
		RobotoTypefaceSpan typefaceSpan = new RobotoTypefaceSpan(this, 8);
		copyrightYearStyle.setSpan(typefaceSpan, copyrightYearStyle.toString().indexOf(stickkText), copyrightYearStyle.toString().indexOf(stickkText) + stickkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		yearVersion.setText(copyrightYearStyle, TextView.BufferType.SPANNABLE);

		generatePNSTokenWhenUpdateApp();
		// The configuration request is started here and runs while the splash delays are counting
		// down.
		ClientConfigsService.startservice(this, ServerConstants.URL_REQUEST_SERVER_CONFIGS);
		Log.d(TAG, "method onCreate: Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT + ", Build.VERSION.RELEASE=" + Build.VERSION.RELEASE);

		App.getPreferences();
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
	protected void onSaveInstanceState(Bundle bundle) {
		Log.d(TAG, "method onSaveInstanceState");
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		Log.d(TAG, "method onRestoreInstanceState");
		super.onRestoreInstanceState(bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "method onResume: showPopup=" + showPopup);

		// Because this runs on every resume, coming back to the screen re-enters doInit. The
		// callback check and the isFinishing checks keep that from opening duplicate screens.
		if (!showPopup) {
			doInit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "method onDestroy");
		// Releases the drawables under the root view once the activity is gone.
		StickkUtils.unbindDrawables(findViewById(R.id.root_splash));
	}

	@Override
	public void onBackPressed() {
		Log.d(TAG, "method onBackPressed");
		// Finishing here makes the isFinishing checks in the pending runnables true, so no next
		// screen is launched after the user backs out.
		finish();
	}

	/**
	 * Show the login screen.
	 */
	protected void showRegistrationScreen() {
		Log.d(TAG, "method showRegistrationScreen");
		final Intent landingScreenIntent = new Intent(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		// LoginActivity reads the itemCode extra to decide which of its screens to show.
		bundle.putInt("itemCode", LoginActivity.SHOW_REGISTRATION_SCREEN);
		landingScreenIntent.putExtras(bundle);
		landingScreenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(landingScreenIntent);
		overridePendingTransition(R.anim.fade_in, R.anim.staystill);
		// Finishing removes the splash from the back stack, so back from the login screen does not
		// return here.
		finish();

	}

	private void showHowItWorks() {
		Log.d(TAG, "method showHowItWorks");
		// Only onLastPage acts: it offers the exit snackbar that leads to runApp.
		callback = new StickkTutorialFragment.StickkTutorialFragmentCallBack() {
			public void onLastPage(StickkTutorialFragment dialog) {
				Log.d(StickkTutorialFragment.class.getSimpleName(), "method onLastPage");
				showButtonExit(dialog);
			}

			public void onFirstPage(StickkTutorialFragment dialog) {
				Log.d(StickkTutorialFragment.class.getSimpleName(), "method onFirstPage");

			}

			public void onDismiss(StickkTutorialFragment dialog) {
				Log.d(StickkTutorialFragment.class.getSimpleName(), "method onDismiss");
			}
		};
		// Skips showing the dialog when the activity is already finishing, for example after a
		// back press during the delay.
		if (!isFinishing()) {
			StickkTutorialFragment dialog = new StickkTutorialFragment(callback, false, true, false);
			dialog.show(getFragmentManager(), StickkTutorialFragment.class.getSimpleName());
		}
	}

	private void showButtonExit(StickkTutorialFragment dialog) {
		Log.d(TAG, "method showButtonExit : ");
		// Requires the dialog's view to be attached, because the snackbar is anchored to it.
		if (dialog != null && dialog.getView() != null && (snackbar == null || !snackbar.isShown())) {
			snackbar = Tools.showSnackBarHowItWorks(dialog.getView(), App.getContext().getString(R.string.label_how_it_works_app), App.getContext().getString(R.string.gen_ok), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();

					}
					SplashscreenActivity.this.SPLASH_SCREEN_DURATION = 0;
					// runApp persists the cleared tutorial flag, so later doInit calls go straight
					// to runApp.
					runApp();
				}
			}, 10000);
		}
	}

	/**
	 * Also called by DontShowAgainCallback.onPositive. Example: on first launch the key is absent,
	 * so the default true applies and the tutorial opens after 1000 ms; after runApp has stored
	 * false, doInit calls runApp at once.
	 */
	final void doInit() {
		Log.d(TAG, "method doInit");
		boolean showPopupHowItWorks = preferenceManager.getBoolean("PREF_FIRST_HOW_IT_WORKS", true);
		Log.d(TAG, "method doInit: showPopupHowItWorks=" + showPopupHowItWorks);
		if (showPopupHowItWorks) {
			(new Handler()).postDelayed(new Runnable() {
				public void run() {
					if (callback == null) {
						showHowItWorks();
					}
				}
			}, SPLASH_SCREEN_DURATION);
		} else {
			runApp();
		}
	}

	private void runApp() {
		Log.d(TAG, "method runApp");
		// commit() writes synchronously, so the flag is stored before navigation starts.
		preferenceManager.edit().putBoolean("PREF_FIRST_HOW_IT_WORKS", false).commit();
		Tools.resetInfoLinkEmail();

		// A valid session waits 1000 ms before opening home; otherwise the wait is 2000 ms before
		// opening login.
		if (ConnectivityHelper.haveSessionValid()) {
			new Handler().postDelayed(new Runnable() {

				public void run()

				{
					// Skips navigation if the activity was finished during the delay.
					if (!isFinishing()) {
						startHomeScreen();
					}
				}

			}, 1000);
		} else {
			new Handler().postDelayed(new Runnable() {

				public void run()

				{
					// Same isFinishing guard as the session branch.
					if (!isFinishing()) {
						showRegistrationScreen();
					}
				}

			}, 2000);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the home screen, or the login screen when offline without cached
	 * home data.
	 */
	public void startHomeScreen() {
		Log.d(TAG, "method startHomeScreen");
		App.isRefreshMyCommitment = true;
		Preferences preferences = App.getPreferences();
		// Offline with no cached home data falls back to login. Offline with cached data, or any
		// online case, opens home.
		if (!ConnectivityHelper.haveNetworkConnection(SplashscreenActivity.this) && (preferences == null || TextUtils.isEmpty(preferences.getScreenHomeData()))) {
			showRegistrationScreen();
		} else {
			Intent buildCommit = new Intent(this, HomeActivity.class);
			buildCommit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putInt("itemCode", HomeActivity.SHOW_HOME_SCREEN);
			// Extras are plain string keys that HomeActivity must read under the same names,
			// including the key containing a space.
			bundle.putInt("option menu", HomeActivity.OPTION_MYCOMMITMENT_HOME_SCREEN);
			buildCommit.putExtras(bundle);
			startActivity(buildCommit);
			overridePendingTransition(R.anim.fade_in_half, R.anim.staystill);
			// Finishing keeps the splash out of the back stack behind HomeActivity.
			finish();
		}
	}

}

package com.meldevo.stickk.activities;

import android.util.Log;
import android.view.View;

import com.meldevo.stickk.App;
import com.meldevo.stickk.helper.DialogHelper;

/**
 * Callback used when user is prompt to not see the message again.
 * It is used to set the preference value.
 *
 */
class DontShowAgainCallback implements DialogHelper.GenDialogDontShowAgainCallBack {

	final SplashscreenActivity activity;

	/**
	 * Creates a new callback to save the user choice.
	 *
	 * @param activity instance of calling activity
	 */

	DontShowAgainCallback(SplashscreenActivity activity) {
		// Holds the splash activity so that its init flow can continue after the dialog closes.
		this.activity = activity;
	}

	/**
	 * Updates the preference so that user is not prompt next time.
	 *
	 * @param view ignored argument
	 */

	@Override
	public void onPositive(View view, boolean dontShowAgain) {
		// Save preference for user
		if (App.getPreferences() != null) {
			Log.d(SplashscreenActivity.TAG, "method onCreate: onPositive: dontShowAgain=" + dontShowAgain);
			// The key matches the private constant of the same name in SplashscreenActivity and is
			// written only when preferences are available.
			App.getPreferences().setBooleanPreference("PREF_BELOW_API19_DONT_SHOW_AGAIN", dontShowAgain);
		}
		// Startup resumes after a positive answer, whether or not the choice was saved.
		activity.doInit();
	}

	@Override
	public void onNegative(View view, boolean dontShowAgain) {

	}

	@Override
	public void onCancel(View view, boolean dontShowAgain) {

	}
}

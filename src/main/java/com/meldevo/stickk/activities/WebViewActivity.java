/*
 * Hosts the commitment-creation screen. onCreate inflates a layout and reads an item code and a
 * return-to-home flag from the extras or saved state. When the code equals CREATE_COMMITMENT, it
 * shows SelectGoalFragment if the network is up, or a no-connection message if not. Back handling
 * is split: onKeyDown intercepts the back key to ask for confirmation while the static
 * isExitCreationCommitmentInStake flag is set, and onBackPressed finishes with a slide animation
 * either way, clearing the static return-to-home flag on one path.
 */
package com.meldevo.stickk.activities;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.fragments.SelectGoalFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Tools;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
	public static final int CREATE_COMMITMENT = 10;
	public static final String TAG = "WebViewActivity";
	/**
	 * Static so that the static showMessageNoConnection can reach it; it holds the container of
	 * the instance that last ran initialize.
	 */
	static private LinearLayout root;
	private RobotoTextView titleActionBar;
	private ImageView iconMenu;
	/**
	 * Defaults to 10, which equals CREATE_COMMITMENT, so a launch without extras still opens the
	 * creation screen; extras without "itemCode" give 0 instead.
	 */
	private int itemSettings = 10;
	/**
	 * Both flags are static and shared by every instance. This class only clears the exit flag,
	 * which onKeyDown reads, while the return flag is set from the extras or saved state.
	 */
	public static boolean isExitCreationCommitmentInStake = false;
	public static boolean isWebviewBackToHome = false;

	/**
	 * alert dialog the internet connection is missing
	 */
	public static void showMessageNoConnection(){
		Log.d(TAG, "method showMessageNoConnectionDefault");
		Tools.showMessageNoConnectionDefault(root, App.getContext().getString(R.string.network_missing),App.getContext().getString(R.string.label_ok));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Forcing portrait orientation
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d(TAG, "method onCreate");
		this.setContentView(R.layout.webview_activity);
		// initialize must run first, because setListener uses iconMenu, which it looks up.
		initialize();
		setListener();
		if(savedInstanceState == null) {
			// Read intent bundle
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				itemSettings = extras.getInt("itemCode");
				isWebviewBackToHome = extras.getBoolean("RETURN_TO");
			}
		} else {
			itemSettings = savedInstanceState.getInt("itemCode");
			isWebviewBackToHome = savedInstanceState.getBoolean("RETURN_TO");
		}
		// This also runs after recreation; a restored fragment is kept instead of being replaced.
		if (itemSettings == CREATE_COMMITMENT) {
			openCreateCommitment();
		}
	}

	/**
	 * Save the current item and return target
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d(TAG, "method onSaveInstanceState");
		outState.putInt("itemCode", itemSettings);
		outState.putBoolean("RETURN_TO", isWebviewBackToHome);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d(TAG, "method onRestoreInstanceState");

		itemSettings = savedInstanceState.getInt("itemCode");
		isWebviewBackToHome = savedInstanceState.getBoolean("RETURN_TO");
	}


	/**
	 * Method initialize views
	 */
	public void initialize() {
		Log.d(TAG, "method initialize");
		root = findViewById(R.id.webview_activity_container);

		iconMenu = findViewById(R.id.img_icon_actionbar_page_sign_up);

		titleActionBar = findViewById(R.id.title_actionbar);
	}


	/**
	 * Method set listener for user interface interaction
	 */
	public void setListener() {
		Log.d(TAG, "method setListener");
		iconMenu.setOnClickListener(this);
	}

	@Override
	public void onStop() {
		Log.d(TAG, "method onStop");
		super.onStop();
	}

	@Override
	protected void onStart() {
		Log.d(TAG, " method onStart ");
		super.onStart();
	}

	public void openCreateCommitment() {
		Log.d(TAG, "method openCreateCommitment");
		titleActionBar.setText(App.getContext().getString(R.string.name_create_commitment_menu));
		if(ConnectivityHelper.haveNetworkConnection(this)) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// The tag lookup keeps a second SelectGoalFragment from being stacked, for instance
			// when onCreate runs again after recreation.
			if (fragmentManager != null && fragmentManager.findFragmentByTag("selectGoalFragment") == null) {
				SelectGoalFragment selectGoalFragment = new SelectGoalFragment(TAG);
				fragmentManager.beginTransaction().replace(R.id.webview_activity_container, selectGoalFragment, "selectGoalFragment").addToBackStack("selectGoalFragment").commit();
			}
		} else {
			showMessageNoConnection();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		Log.d(TAG, "method onDestroy");
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onBackPressed(){
		// Both branches finish with the same push_left animation; this one also clears the static
		// flag so that later back presses take the other branch.
		if(isWebviewBackToHome){
			isWebviewBackToHome = false;
			backToHome();
		} else {
			finish();
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The warning is shown and the back key is consumed; otherwise the key is passed to the
		// superclass, which may already handle back on its own.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(isExitCreationCommitmentInStake){
				showPopupWarningExit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	public void showPopupWarningExit(){
		DialogHelper.GenDialogCallBack callBack = new DialogHelper.GenDialogCallBack() {

			@Override
			public void onPositive(View view) {
				// onBackPressed runs before the flag is cleared, and it ends the activity either
				// way.
				onBackPressed();
				isExitCreationCommitmentInStake = false;
			}

			@Override
			public void onNegative(View view) {
			}

			@Override
			public void onCancel(View view) {
			}
		};

		final AlertDialog myPopUp = DialogHelper.getGenDialog(this, App.getContext().getString(R.string.gen_are_you_sure), App.getContext().getString(R.string.message_warning_exit_create_commitment), null, App.getContext().getString(R.string.gen_confirm), App.getContext().getString(R.string.gen_cancel), callBack, null, false, true, true);
		// getGenDialog can return null, in which case no dialog is shown.
		if(myPopUp!=null) {
			myPopUp.show();
		}
	}

	public void backToHome() {
		finish();
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}


	/**
	 * Action when user click in a button
	 */

	@Override
	public void onClick(View v) {
		// Only the action-bar menu icon is wired to this listener, and it behaves like a back
		// press.
		if(v.getId() == iconMenu.getId()){
			onBackPressed();
		}
	}
}

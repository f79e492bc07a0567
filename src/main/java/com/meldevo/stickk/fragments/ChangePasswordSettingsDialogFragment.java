/*
 * Shows a full-screen dialog that collects the current password, a new password and its retype,
 * and sends them to the server. A submit click passes a one-second debounce and a non-empty check
 * of each field. sendPassword then shows the progress overlay and starts a DownLoadJsonTask, with
 * this fragment as its listener. The reply comes back through onDataJsonTaskComplete, which hands
 * it to displayResponse. On a success status the trimmed new password is stored in Preferences and
 * the callback hears onPasswordChange; on any other status an error message is shown.
 */
package com.meldevo.stickk.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoEditText;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.ChangeSettingsActivity;
import com.meldevo.stickk.activities.ControllerPaymentActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, editor-action, focus and JSON-task listener, so the shared fields below
 * are read from several entry points.
 */
public class ChangePasswordSettingsDialogFragment extends DialogFragment implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener, IDataJsonListener,View.OnFocusChangeListener{
	private static String TAG=ChangePasswordSettingsDialogFragment.class.getSimpleName();

	/**
	 * Made visible over the form while a request runs and hidden again when the progress overlay
	 * goes away.
	 */
	private View clickScreen;
	/**
	 * Dimmed to half alpha during a request; the back key only dismisses the dialog while this
	 * container is visible.
	 */
	private LinearLayout changePasswordInfoContainer;
	
	private RobotoEditText currentPassword;
	private RobotoEditText newPassword;
	private RobotoEditText retypeNewPassword;
	private View cancel;
	private View close;
	private RobotoButton submit;
	private AVLoadingIndicatorView progressAlert;
	private LinearLayout progressContainer;
	
	/**
	 * Receives the new password once the server reports success.
	 */
	private Preferences prefs;
	/**
	 * Null when the no-argument constructor is used, so every use is guarded by a null check.
	 */
	private ChangePasswordDialogFragmentCallBack callBack;
    /**
     * Shared by onEditorAction and submit clicks, so either event within 1000 ms of the other is
     * ignored; a submit at 5000 ms followed by one at 5600 ms gives 600 < 1000, and the second is
     * dropped.
     */
    private long mLastClickTime = 0;

	public ChangePasswordSettingsDialogFragment(ChangePasswordDialogFragmentCallBack callBack){
        Log.d(TAG, "method ChangePasswordSettingsDialogFragment");
		this.callBack=callBack;
		prefs=App.getPreferences();
	}

	/**
	 * Leaves callBack null, so password-change and cancel notices from this instance reach no one.
	 */
	public ChangePasswordSettingsDialogFragment(){
		prefs=App.getPreferences();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.Dialog_NoTitle);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			// Applied on every start, once the dialog window exists, so the dialog covers the
			// whole screen.
			int width = ViewGroup.LayoutParams.FILL_PARENT;
			int height = ViewGroup.LayoutParams.FILL_PARENT;
			dialog.getWindow().setLayout(width, height);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateDialog");
		Tools.configureCrashReports(getActivity());
		// Inflated without attaching, since the dialog fragment places the returned view itself.
		View view=inflater.inflate(R.layout.change_password_dialogfragment, container,false);
		
		initialize(view);
        setListener();
        
		
		// Outside touches and the normal back handling cannot cancel the dialog; the key listener
		// below decides what back does.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setCancelable(false);
	    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
	    @Override
	    	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
		        // Back is always consumed, whether or not it dismissed the dialog; every other key
		        // is passed on.
		        if (keyCode == KeyEvent.KEYCODE_BACK) {	 
		        	if(changePasswordInfoContainer!=null && changePasswordInfoContainer.getVisibility()==View.VISIBLE){
		        		dismiss();
		           }
		        	return true; // pretend we've processed it 
		        } else {
		        	return false; // pass on to be processed as usual
		        }
		    }
		});
		
		DialogHelper.setDialogDefaultSetup(getDialog());
		DialogHelper.showDialogInFullScreenDefault(getDialog());
		
		return view;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if(callBack!=null){
			callBack.onCancel();
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if(callBack!=null){
			callBack.onCancel();
		}
	}
	
	/**
	 * Method to initialize components
	 * 
	 * @param view
	 */
	private void initialize(View view) {

		// Must run before setListener, which dereferences these fields.
		clickScreen = view.findViewById(R.id.changePassword_click_screen);
		changePasswordInfoContainer = (LinearLayout) view
				.findViewById(R.id.changePassword_InfoContainer);

		currentPassword = (RobotoEditText) view
				.findViewById(R.id.changePassword_currentPassword);
		newPassword = (RobotoEditText) view
				.findViewById(R.id.changePassword_newPassword);
		retypeNewPassword = (RobotoEditText) view
				.findViewById(R.id.changePassword_retypeNewPassword);
        submit = (RobotoButton) view.findViewById(R.id.changePassword_primary_button);
		cancel = (View) view.findViewById(R.id.changePassword_secondary_button);
		close=view.findViewById(R.id.changePassword_back_button);

		progressContainer=(LinearLayout)view.findViewById(R.id.changePassword_progress);
		progressAlert=(AVLoadingIndicatorView)view.findViewById(R.id.changePassword_progressAV);
		
		ViewAnimations.setLayoutTransitionType(changePasswordInfoContainer);
	}

	/**
	 * Method to add listeners
	 */
	public void setListener() {
        Log.d(TAG, "method setlistener");
        submit.setOnClickListener(this);
		newPassword.setOnFocusChangeListener(this);
		retypeNewPassword.setOnFocusChangeListener(this);
		cancel.setOnClickListener(this);
		close.setOnClickListener(this);
		// A clickable overlay absorbs touches, so controls beneath it get no taps while a request
		// is in progress.
		progressContainer.setClickable(true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Uses the same debounce as submit; an ignored event returns false so default handling goes
	 * on, and only IME_ACTION_DONE is reported as handled.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return false;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			hideKeyboard();
			handled = true;
		}
		return handled;
	}

	/**
	 * Hide all keyboard in the focus of the EditText fields are in the Layout
	 * 
	 */
	public void hideKeyboard() {
		// Needs all three fields, so it does nothing if it is called before initialize.
		if (currentPassword != null && newPassword != null
				&& retypeNewPassword != null) {
			final InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			// Posted to the current thread's message loop, so the keyboard is hidden and focus
			// cleared after the current event finishes processing.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					imm.hideSoftInputFromWindow(
							currentPassword.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(newPassword.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(
							retypeNewPassword.getWindowToken(), 0);
					currentPassword.clearFocus();
					newPassword.clearFocus();
					retypeNewPassword.clearFocus();
				}
			});
		}
	}

	/**
	 * Method to update information from Settings in
	 * SharedPreferences
	 * 
	 * @param password
	 */
	private void setSettingsInPreferences(String password) {
		// Stores first and then notifies, so the callback sees the new password already saved.
		Log.d(TAG, "method setSettingsInPreferences");
		prefs.setPasswordLogin(password);
		if(callBack!=null){
			callBack.onPasswordChange();
		}
	}

	/**
	 * Method that displays server response
	 * 
	 * @param response
	 */
	private void displayResponse(String response) {
		// A reply with no status key shows nothing. "success" stores the password. "fail" shows
		// data.errors, with HTML removed through Html.fromHtml, or a generic message when data is
		// absent. Any other status gets the generic message. For example,
		// {"status":"fail","data":{"errors":"<b>Wrong</b>"}} shows "Wrong".
		Log.d(TAG, "method displayResponse");
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has("status")) {
				if ("success".equalsIgnoreCase(jsonObject
						.getString("status"))) {
					// Hidden before storing, so the overlay is gone by the time the callback runs.
					hideProgressBar();
					setSettingsInPreferences(newPassword.getText().toString().trim());
				} else if ("fail"
						.equalsIgnoreCase(jsonObject.getString("status"))) {
					String message = null;
					if (jsonObject.has("data")) {
						JSONObject jsonObjectData = jsonObject
								.getJSONObject("data");

						message = jsonObjectData.getString("errors");

					} else {
						message = App.getContext()
								.getString(
										R.string.message_error_password_settings);
					}
					Tools.showMessage(getActivity(), true, Html.fromHtml(
							message).toString());
				} else {
					// status not recognized
					Tools.showMessage(getActivity(), true, App.getContext()
							.getString(
									R.string.message_error_password_settings));
				}
			}

		} catch (JsonSyntaxException e) {
			Tools.showMessage(getActivity(), true, App.getContext()
					.getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		} catch (JSONException e) {
			Tools.showMessage(getActivity(), true, App.getContext()
					.getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		} catch (NullPointerException e) {
			Tools.showMessage(getActivity(), true, App.getContext()
					.getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}

	}

	
	public void clearInfo(){
        Log.d(TAG, "method clearInfo");
		newPassword.setText("");
		retypeNewPassword.setText("");
		currentPassword.setText("");
	}
	
	/**
	 * Method to send the password change to server
	 * 
	 * @param currentPassword
	 * @param newPassoword
	 * @param retypePassword
	 */
	public void sendPassword(String currentPassword,String newPassoword,String retypePassword) {
		// Without a network only the no-connection message appears, and no progress overlay is
		// shown.
		Log.d(TAG, "method sendPassword");
		// Verifying network connectivity
		if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
			// Shown before the task starts and hidden again in onDataJsonTaskComplete or
			// onDataJsonTaskCancel.
			showProgressBar();
			ArrayList<NameValuePair> params = RequestHelper
					.paramsChangePassowrd(currentPassword,newPassoword,retypePassword);
			String urlData = "https://www.habit-app.example/rest/v1/profile/changepassword/";

			// The label passed here is what onDataJsonTaskComplete checks before routing the reply
			// to displayResponse.
			new DownLoadJsonTask(getActivity(), this,
					AppConstants.LABEL_CHANGE_PASSWORD, params).execute(urlData);
		} else {
			ChangeSettingsActivity.showMessageNoConnection();
		}
	}
	
	/**
	 * Method to send request to server
	 * 
	 * @param context
	 *            current context
	 * @param nameRequest
	 *            text identifier of request
	 * @param urlData
	 *            url to access data through server
	 * @param params
	 *            information to send
	 */
	private void loadData(Context context, String nameRequest, String urlData,
			ArrayList<NameValuePair> params) {
		if (ConnectivityHelper.haveNetworkConnection(context)) {
			new DownLoadJsonTask(context, this, nameRequest, params).execute(urlData);
		} else {
			ControllerPaymentActivity.showMessageNoConnection();
		}
	}

	/*
	 * Progress Bar Management
	 * */
	
	public void showProgressBar(){
		// Runs only when both views exist and the container is GONE or INVISIBLE, so a repeat call
		// while the overlay is showing does nothing.
		if(progressAlert!=null && progressContainer!=null && progressContainer.getVisibility()==View.GONE || 
				(progressAlert!=null && progressContainer!=null && progressContainer.getVisibility()==View.INVISIBLE)){
			Log.d(TAG, "method showRequestInviteProgressBar");
			if(getActivity()==null){
				return;
			}
			// runOnUiThread lets this be called from any thread; a detached fragment returns
			// first, since there is no activity to post to.
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					clickScreen.setVisibility(View.VISIBLE);
					changePasswordInfoContainer.setAlpha(0.50f);
					progressContainer.setVisibility(View.VISIBLE);
					progressAlert.show();
				}
			});
		}
	}
	public void hideProgressBar(){
		// Checks visibility on the calling thread; after displayResponse has already hidden the
		// overlay on the UI thread, the later call in onDataJsonTaskComplete finds it GONE and
		// returns.
		if(progressAlert!=null && progressContainer!=null && progressContainer.getVisibility()==View.VISIBLE){
			Log.d(TAG, "method hideProgress");
			if(getActivity()==null){
				return;
			}
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					clickScreen.setVisibility(View.GONE);
					changePasswordInfoContainer.setAlpha(1.0f);
					progressAlert.hide();
					progressContainer.setVisibility(View.GONE);
				}
			});				
		}
	}

	/**
	 * Controls all buttons clicks
	 */
	@Override
	public void onClick(View v) {
        Log.d(TAG, "method onClick");

		// The keyboard is hidden for every button, before the button is identified.
		hideKeyboard();
		
		// Only submit is debounced; cancel and close always reach the callback.
		if (v.getId() == submit.getId()) {
			if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();
						
			submitChangePassword();

		} else if (v.getId() == cancel.getId()) {

        	if(callBack!=null){
        		callBack.onCancel();
        	}
						
		}else if (v.getId() == close.getId()) {
        	if(callBack!=null){
        		callBack.onCancel();
        	}
		}
	}
	
	public void submitChangePassword(){
        Log.d(TAG, "method submitChangePassword");

		// Fields are checked in order after trimming, and the first empty one stops with its own
		// message; a field holding only spaces counts as empty. The values sent are the untrimmed
		// texts.
		if(TextUtils.isEmpty(currentPassword.getText().toString().trim())){
			Tools.showMessage(getActivity(), false, App
					.getContext().getString(
							R.string.message_error_current_password_settings));
			return;
		}
		if(TextUtils.isEmpty(newPassword.getText().toString().trim())){
			Tools.showMessage(getActivity(), false, App
					.getContext().getString(
							R.string.message_error_new_password_settings));
			return;
		}
		if(TextUtils.isEmpty(retypeNewPassword.getText().toString().trim())){
			Tools.showMessage(getActivity(), false, App
					.getContext().getString(
							R.string.message_error_confirm_password_settings));
			return;
		}
		sendPassword(
				currentPassword.getText().toString(),
				newPassword.getText().toString(), 
				retypeNewPassword.getText().toString());
		
	}

	/*
	 * INTERFACE IDATAJSONLISTENER - BEGIN
	 */
	@Override
	public void onDataJsonTaskComplete(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskComplete: nameData="+nameData);
		// Returns early only when there is no activity and the fragment is also not added.
		if (getActivity()==null&&!isAdded()) {
			return;
		}

		try {
			// A null reply, or one labelled for another request, shows the server-unavailable
			// message instead of being parsed.
			if (data != null
					&& AppConstants.LABEL_CHANGE_PASSWORD.equalsIgnoreCase(nameData)) {
				displayResponse(data);
			} else {
				Tools.showMessage(getActivity(), true, App.getContext()
						.getString(R.string.server_error_unavailable));
			}
			// Reached after either branch, so the overlay is cleared whatever the reply was.
			hideProgressBar();
		} catch (JsonSyntaxException e) {
			hideProgressBar();
			Tools.showMessage(getActivity(), true,
					getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		} catch (NullPointerException e) {
			hideProgressBar();
			Tools.showMessage(getActivity(), true,
					getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}

	@Override
	public void onDataJsonTaskCancel(String currentUrl, String nameData) {
        Log.d(TAG, "method onDataJsonTaskCancel");
		// A cancelled task clears the overlay and leaves the error wording to
		// Tools.messageConnectionError for the request label.
		if (getActivity()==null&&!isAdded()) {
			return;
		}
		hideProgressBar();
		Tools.messageConnectionError(getActivity(), nameData);	}
	/*
	 * INTERFACE IDATAJSONLISTENER - END
	 */


	/*
	 * Interfaces
	 */
	public interface ChangePasswordDialogFragmentCallBack {		
		/**
		 * Called after the new password has been saved in Preferences.
		 */
		void onPasswordChange();		
		/**
		 * Called by the cancel and close buttons and from both onCancel and onDismiss.
		 */
		void onCancel();
	}	
}

/*
 * Collects the last registration step (first name, last name, gender and birth year), sends the
 * sign-up request, and on success saves the new session and opens the home screen. As the user
 * types or picks a gender, each value is copied into the hosting LoginActivity's data map through
 * setData. showDefaultValue reads that map back once the activity exists, which is also how the
 * email, password and username from earlier steps reach this fragment. Listeners are attached in
 * onActivityCreated and text watchers in onResume. The Done button or the keyboard Done action
 * runs validation, then registerNewUser builds the parameters and loadData starts a SignUpTask,
 * whose result comes back through onDataJsonTaskComplete or onDataJsonTaskCancel.
 */
package com.meldevo.stickk.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoRadioButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.LoginActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.ProfileConstants;
import com.meldevo.stickk.factories.RegisterFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.service.ReminderService;
import com.meldevo.stickk.tasks.SignUpTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This instance is registered as the listener for the gender radio group, the last-name keyboard
 * action, and clicks on the container, the birth-year info text and the Done button.
 */
public class AboutYourselfFragment extends RegisterFragment implements
		RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener {

	public static String TAG = "AboutYourselfFragment";
	/**
	 * valueEmail, valuePassword and valueUsername are only ever filled from the activity's data
	 * map. valueDay and valueMonth are only set, to fixed values, in registerNewUser.
	 */
	private String valueEmail, valuePassword, valueUsername, valueFirstname,
			valueLastname, valueDay, valueMonth, valueYear;

	private RobotoEditText firstname;
	private RobotoEditText lastname;
	private RobotoEditText year;
	private RobotoRadioButton male;
	private RobotoRadioButton female;

	private RobotoButton btnDone;
	private LinearLayout container;
	private RobotoTextView infosBirthYear;
	/**
	 * Holds the view id of the checked radio button rather than a gender code, with -1 meaning
	 * none chosen yet. registerNewUser turns it into ProfileConstants.MALE or FEMALE by comparing
	 * it with male.getId().
	 */
	private int sex = -1;
	/**
	 * Shared by onClick and onEditorAction. A Done tap followed by a keyboard Done within one
	 * second is therefore also ignored.
	 */
	private long mLastClickTime = 0;

	HashMap<String, String> data;

	public AboutYourselfFragment() {
		super();
		Log.d(TAG, "method constructor AboutYourselfFragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() == null) {
			getActivity().finish();
		}
		Tools.configureCrashReports(getActivity());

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "method onCreateView");
		View view = inflater.inflate(R.layout.about_yourself_fragment,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.d(TAG, "method onViewCreated");
		initialize(view);
	}

	/**
	 * Looks up every view this fragment touches. onViewCreated runs before onActivityCreated, so
	 * these fields are set before setListener and showDefaultValue dereference them.
	 */
	@Override
	public void initialize(View view) {
		Log.d(TAG, "method initialize");
		container = (LinearLayout) view.findViewById(R.id.parent_about_yourself);
		firstname = (RobotoEditText) view.findViewById(R.id.edit_type_your_firstname_registration);
		lastname = (RobotoEditText) view.findViewById(R.id.edit_type_your_lastname_registration);
		year = (RobotoEditText) view.findViewById(R.id.edit_type_date_of_birth_registration);
		((RadioGroup) view.findViewById(R.id.radioGroup_registration)).setOnCheckedChangeListener(this);
		male = (RobotoRadioButton) view.findViewById(R.id.radio_male_registration);
		female = (RobotoRadioButton) view.findViewById(R.id.radio_female_registration);
		btnDone = (RobotoButton) view.findViewById(R.id.button_done);
		infosBirthYear = (RobotoTextView) view.findViewById(R.id.txt_infos_year_signin);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "method onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		setListener();
		showDefaultValue();
	}

	@Override
	public void setListener() {
		Log.d(TAG, "method setListener");
		container.setOnClickListener(this);
		// Only the last-name field gets the editor listener, so the keyboard Done action submits
		// from there.
		lastname.setOnEditorActionListener(this);
		infosBirthYear.setOnClickListener(this);
		btnDone.setOnClickListener(this);
	}

	/**
	 * Refills the form from the activity's map. Each key is applied only when its value is
	 * non-empty, so entries cleared by eraseAllInput leave the fields as they are.
	 */
	@Override
	public void showDefaultValue() {
		HashMap<String, String> data = null;
		if (getActivity() != null
				&& getActivity() instanceof LoginActivity) {
			data = ((LoginActivity) getActivity()).getData();
		}
		Log.d(TAG, "method showDefaultValue: hasData=" + (data != null));

		if (data != null) {
			if (!TextUtils.isEmpty(data.get("valueEmail"))) {
				valueEmail = data.get("valueEmail");
			}
			if (!TextUtils.isEmpty(data.get("valuePassword"))) {
				valuePassword = data.get("valuePassword");
			}
			if (!TextUtils.isEmpty(data.get("valueUsername"))) {
				valueUsername = data.get("valueUsername");
				firstname.setText(valueFirstname);
			}
			if (!TextUtils.isEmpty(data.get("valueFirstname"))) {
				valueFirstname = data
						.get("valueFirstname");
				firstname.setText(valueFirstname);
			}
			if (!TextUtils.isEmpty(data.get("valueLastname"))) {
				valueLastname = data.get("valueLastname");
				lastname.setText(valueLastname);
			}

			if (!TextUtils.isEmpty(data.get("valueYear"))) {
				valueYear = data.get("valueYear");
				year.setText(valueYear);
			}

			// The stored sex is the string form of a radio button id written by onCheckedChanged.
			// When it matches neither button, neither is changed, and when it is empty both are
			// unchecked.
			if (!TextUtils.isEmpty(data.get("sex"))) {
				sex = Tools.getIntegerValueOf(data.get("sex"));
				if (sex == male.getId()) {
					male.setChecked(true);
					female.setChecked(false);
				} else if (sex == female.getId()) {
					male.setChecked(false);
					female.setChecked(true);
				}
			} else {
				male.setChecked(false);
				female.setChecked(false);
			}
		}
	}

	/**
	 * Clears the four values owned by this step but keeps email, password and username. Because
	 * showDefaultValue skips empty strings, these fields are no longer refilled from the map
	 * afterwards.
	 */
	public void eraseAllInput() {
		if (getActivity() != null
				&& getActivity() instanceof LoginActivity) {
			((LoginActivity) getActivity()).setData(
					"valueFirstname", "");
			((LoginActivity) getActivity()).setData(
					"valueLastname", "");
			((LoginActivity) getActivity()).setData(
					"valueYear", "");
			((LoginActivity) getActivity()).setData(
					"sex", "");
		}
	}

	/**
	 * Writes only non-empty strings, but always writes sex, including -1 when no gender was
	 * picked.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "method onSaveInstanceState");
		if (!TextUtils.isEmpty(valueEmail)) {
			outState.putString("valueEmail", valueEmail);
		}
		if (!TextUtils.isEmpty(valuePassword)) {
			outState.putString("valuePassword", valuePassword);
		}
		if (!TextUtils.isEmpty(valueUsername)) {
			outState.putString("valueUsername", valueUsername);
		}
		outState.putInt("sex", sex);
		if (!TextUtils.isEmpty(valueDay)) {
			outState.putString("valueDay", valueDay);
		}
		if (!TextUtils.isEmpty(valueMonth)) {
			outState.putString("valueMonth", valueMonth);

		}
		if (!TextUtils.isEmpty(valueYear)) {
			outState.putString("valueYear", valueYear);
		}
	}

	/**
	 * Each watcher detaches itself while handling a change and then reattaches. Without this, the
	 * year watcher's own setText call would re-enter onTextChanged.
	 */
	private void setTextChanged() {

		firstname.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				firstname.removeTextChangedListener(this);
				// Both conditions mean empty text, which is stored as "" rather than null so the
				// map always gets a string.
				if (firstname.getText().length() < 1 || TextUtils.isEmpty(firstname.getText().toString())) {
					valueFirstname = "";
				} else {
					valueFirstname = firstname.getText().toString();
				}
				if (getActivity() != null
						&& getActivity() instanceof LoginActivity) {
					((LoginActivity) getActivity()).setData(
							"valueFirstname", valueFirstname);
				}
				firstname.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		lastname.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				lastname.removeTextChangedListener(this);
				if (lastname.getText().length() < 1 || TextUtils.isEmpty(lastname.getText().toString())) {
					valueLastname = "";
				} else {
					valueLastname = lastname.getText().toString();
				}
				if (getActivity() != null
						&& getActivity() instanceof LoginActivity) {
					((LoginActivity) getActivity()).setData(
							"valueLastname", valueLastname);
				}

				lastname.addTextChangedListener(this);
			}
		});

		year.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				year.removeTextChangedListener(this);
				// Keep at most four digits; revert to the last valid year otherwise
				if (s.length() <= 4) {
					// Example: with valueYear "1984", typing a fifth digit gives s of length 5.
					// The field is reset to "1984", and valueYear keeps that value for the map.
					valueYear = s.toString();
				} else {
					year.setText(valueYear);
					// Puts the cursor back at the end after the text is replaced, so typing
					// continues after the last digit.
					year.setSelection(year.getText().length());
				}
				if (getActivity() != null
						&& getActivity() instanceof LoginActivity) {
					((LoginActivity) getActivity()).setData(
							"valueYear", valueYear);
				}

				year.addTextChangedListener(this);
			}
		});

	}

	/**
	 * Checks first name, last name, gender and birth year in that order and stops at the first
	 * failure, so only one message shows at a time. The year is checked only for being non-empty;
	 * the four-digit limit comes from the year watcher.
	 */
	public void checkAndSubmitRegistration() {
		Log.d(TAG, "method checkAndSubmitRegistration");
		if (TextUtils.isEmpty(firstname.getText().toString())) {
			Tools.showMessage(getActivity(), false,
					getString(R.string.label_message_empty_firstname_registration));
			return;
		}
		if (TextUtils.isEmpty(lastname.getText().toString())) {
			Tools.showMessage(getActivity(), false,
					getString(R.string.label_message_empty_lastname_registration));
			return;
		}
		if (!male.isChecked() && !female.isChecked()) {
			Tools.showMessage(getActivity(), false,
					getString(R.string.label_message_empty_gender_registration));
			return;
		}
		if (TextUtils.isEmpty(year.getText().toString())) {
			Tools.showMessage(getActivity(), false,
					getString(R.string.label_message_info_popup_birthday_registration));
			return;
		}
		registerNewUser();
	}
	
	/**
	 * Birth day and month are always sent as "01", with the year taken from the field. Email and
	 * password are each passed twice. Validation has already required a checked button, so a sex
	 * that does not match male maps to FEMALE.
	 */
	public void registerNewUser() {
		Log.d(TAG, "method registerNewUser");
        LoginActivity loginActivity = (LoginActivity) getActivity();
        LoginActivity.showProgressBar();
        valueDay = "01";
        valueMonth = "01";
        valueYear = year.getText().toString();
        String firstName = firstname.getText().toString();
        String lastName = lastname.getText().toString();

        ArrayList<NameValuePair> data = RequestHelper.paramsRegisterUser(firstName, lastName, valueEmail,
        		valueEmail, valueUsername, valuePassword, valuePassword, 
        		(sex == male.getId())?ProfileConstants.MALE:ProfileConstants.FEMALE,
        		valueDay, valueMonth, valueYear, "1");
        // The label goes into the task and comes back to onDataJsonTaskComplete, which acts only
        // on this label.
        this.loadData(getActivity(), AppConstants.LABEL_REGISTER_NEW_USER,
        		"https://www.commitment-site.example/rest/v1/site/register", data);
    }
	
	
	/**
     * Starts the sign-up request when a network connection is available.
     */
    private void loadData(Context httpContext, String label, String url, ArrayList<NameValuePair> data) {
        //------------------------
        // If Connection exist Load data and wait for the JSONObject result.
        //------------------------
        if (ConnectivityHelper.haveNetworkConnection(httpContext)) {

            // The progress bar is already showing from registerNewUser. The offline branch hides
            // it before showing the no-connection message, so it never stays up without a request
            // running.
            LoginActivity loginActivity = (LoginActivity) getActivity();
            LoginActivity.showProgressBar();

            SignUpTask requestRegister = new SignUpTask(httpContext, this, label, data);
            requestRegister.execute(url);
        } else {
            LoginActivity loginActivity = (LoginActivity) getActivity();
            LoginActivity.hideProgressBar();
            loginActivity = (LoginActivity) getActivity();
            LoginActivity.showMessageNoConnection();
        }
    }
	
    /**
     * configNewSession runs before startHomeScreen so the stored credentials and names are in
     * place before the home activity starts.
     */
    private void nextStep() {
		Log.d(TAG, "method nextStep");
		if (getActivity() != null) {
			configNewSession();
			startHomeScreen();

		}
	}

	/**
	 * Checks connectivity again before leaving. The extras ask HomeActivity for the home screen
	 * and its commitment menu option, and finishing this activity keeps Back from returning to
	 * registration.
	 */
	public void startHomeScreen() {
		Log.d(TAG, "method startHomeScreen");
		if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
			App.isRefreshMyCommitment = true;
			Intent i = new Intent(getActivity(), HomeActivity.class);
			// Closing all the Activities from stack
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle kb = new Bundle();

			kb.putInt("itemCode", HomeActivity.SHOW_HOME_SCREEN);
			kb.putInt("option menu", HomeActivity.OPTION_MYCOMMITMENT_HOME_SCREEN);
			i.putExtras(kb);

			// Starting Home Activity
			startActivity(i);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			getActivity().finish();
		} else {
			LoginActivity loginActivity = (LoginActivity) getActivity();
			LoginActivity.showMessageNoConnection();
		}
	}

	/**
	 * Clears notifications and the cache left by any earlier user, then stores the credentials
	 * with remember-me on. Spaces are stripped from the login, so "a b" is saved as "ab".
	 */
	private void configNewSession() {
		Log.d(TAG, "method configNewSession");
		// Clear Notifications in case of any notifications for the previous
		// user
		ReminderService.deleteNotification(getActivity());

		// Remove old cache
		Tools.clearLastSessionCache();
		Preferences preferences = App.getPreferences();
		preferences.setUserLogin(valueEmail.replace(" ", ""));
		preferences.setPasswordLogin(valuePassword);
		preferences.setRememberMe(true);
		preferences.setScreenName(valueUsername);
		// Names come from the values kept by the watchers or read from the map, not from
		// re-reading the fields.
		preferences.setFirstName(valueFirstname);
		preferences.setLastName(valueLastname);
		preferences.setAllName(String.format(
				App.getContext().getString(R.string.label_full_name),
				valueFirstname, valueLastname));
	}

	@Override
	public void onDetach() {
		Log.d(TAG, "method onDetach");
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "method onDestroy");
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Log.d(TAG, "method onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "method onResume");
		super.onResume();
		// Text watchers are attached here, once the fields exist, so typing keeps the activity's
		// map up to date.
		setTextChanged();
	}

	/**
	 * Returns early only when there is neither an activity nor an attached fragment. Otherwise a
	 * null result or a different label shows the generic server error.
	 */
	@Override
	public void onDataJsonTaskComplete(String data, String label) {
		Log.d(TAG, "method onDataJsonTaskComplete");
		Log.d(TAG, "data name = " + label + " data json :" + data);
		if (getActivity() == null && !isAdded()) {
			return;
		}
		try {
			// ------------------------
			// If Data is null, just show the page with error
			// ------------------------
			if (data != null && label
					.equalsIgnoreCase(AppConstants.LABEL_REGISTER_NEW_USER)) {
				LoginActivity loginActivity = (LoginActivity) getActivity();
				LoginActivity.hideProgressBar();
				
				// A missing "status", "message" or "data" key, or a body that is not JSON, throws
				// JSONException and ends in the catch block's generic message.
				JSONObject json = new JSONObject(data);
				
				String response = json.getString("status");
				Log.d(TAG, "response = " + response);
				if (response != null && "success".equalsIgnoreCase(response)) {
					nextStep();
				} else if ("error".equalsIgnoreCase(response)) {
					// For status "error", the server's own message is shown when it is non-empty,
					// otherwise the generic one. Html.fromHtml turns any markup into plain text
					// first.
					String errorMessage = App.getContext().getString(
							R.string.server_error_unavailable);
					if (!TextUtils.isEmpty(json.getString("message"))) {
						errorMessage = json.getString("message");
					}
					Tools.showMessage(getActivity(), true, Html.fromHtml(errorMessage).toString());
				} else if ("fail".equalsIgnoreCase(response)) {
					// For status "fail", the registration still goes ahead when none of the error
					// keys in "data" names a registration field. Otherwise the collected field
					// errors are shown in a dialog.
					if (isValideSecondStep(json.getJSONObject("data"))) {
						nextStep();
					} else {
						showConfirmationMessagePopup(
								getActivity(),
								App.getContext().getString(R.string.app_name),
								retrieveError(json.getJSONObject("data")),
								App.getContext().getString(R.string.label_ok));
					}
				} else {
					Tools.showMessage(getActivity(), true, App.getContext()
							.getString(R.string.server_error_unavailable));
				}

			} else {
				LoginActivity loginActivity = (LoginActivity) getActivity();
				LoginActivity.hideProgressBar();
				Tools.showMessage(getActivity(), true, App.getContext()
						.getString(R.string.server_error_unavailable));
			}
		} catch (JSONException e) {
			Log.d(TAG, "method onDataJsonTaskComplete : " + e.getMessage());
			Tools.showMessage(getActivity(), true, App.getContext()
					.getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}
	}

	/**
	 * Falls back to the application context when no activity is available, and to the generic
	 * server error when the message is empty.
	 */
	private void showConfirmationMessagePopup(Context context, String title,
			String message, String strBtOK) {

		if (context == null) {
			context = App.getContext();
		}
		if (TextUtils.isEmpty(message)) {
			message = App.getContext().getString(
					R.string.server_error_unavailable);
		}
		AlertDialog dialog = DialogHelper.getGenDialog(context, title, message,
				null, strBtOK, null, null, null, false, true, true);

		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * A cancelled task hides the progress bar and shows a connection error chosen by the label.
	 */
	@Override
	public void onDataJsonTaskCancel(String data, String label) {
		Log.d(TAG, "method onDataJsonTaskCancel");
		if (getActivity() == null && !isAdded()) {
			return;
		}
		LoginActivity loginActivity = (LoginActivity) getActivity();
		LoginActivity.hideProgressBar();

		Tools.messageConnectionError(getActivity(), label);
	}

	/**
	 * Concatenates every string in each key's array with double quotes removed, adding a newline
	 * after each key, in the order json.keys() yields them. Example:
	 * {"FName":["Required"],"EMail":["Bad","Taken"]} gives "Required\nBadTaken\n". A key whose
	 * value is not an array is logged and skipped.
	 */
	private String retrieveError(JSONObject json) {
		Log.d(TAG, "method retrieveError");
		Iterator<String> iter = json.keys();
		StringBuffer error_message = new StringBuffer();
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				JSONArray array = json.getJSONArray(key);
				for (int i = 0; i < array.length(); i++) {
					error_message.append(((String) (array.get(i))).replace("\"",
							""));
				}
				error_message.append("\n");
			} catch (JSONException e) {
				Log.d(TAG, "method retrieveError : JSONException error = "
						+ e.getMessage());
				e.printStackTrace();
				Tools.logUserException(e);
			}
		}
		Log.d(TAG, "all message retrieve  = " + error_message.toString());
		return error_message.toString();
	}

	/**
	 * Returns false as soon as any key contains one of the listed field names as a substring, and
	 * true for a null or empty object. Example: a key "Username_taken" gives false, while a lone
	 * key "Other" gives true.
	 */
	private boolean isValideSecondStep(JSONObject json) {
		Log.d(TAG, "method retrieveError");
		boolean isValid = true;
		if (json != null) {
			Iterator<String> iter = json.keys();

			while (iter.hasNext()) {
				String key = iter.next();

				if (key.contains("FName") || key.contains("LName")
						|| key.contains("EMail") || key.contains("conf_EMail")
						|| key.contains("Gender") || key.contains("Birth_d")
						|| key.contains("Birth_m") || key.contains("Birth_y")
						|| key.contains("TERMS_CONDITIONS")) {
					isValid = false;
				}
				if (key.contains("Username") || key.contains("Password")
						|| key.contains("conf_Password")) {
					isValid = false;
				}

			}

		}
		return isValid;
	}

	public void enableButtonSignUp() {
		btnDone.setBackgroundResource(R.drawable.background_orange_new_button);
	}

	public void disableButtonSignUp() {
		btnDone.setBackgroundResource(R.drawable.background_orange_new_button);
	}

	/**
	 * Every click hides the keyboard first. Done uses elapsedRealtime, which keeps counting
	 * regardless of wall-clock changes: a tap at 5000 ms followed by one at 5600 ms is 600 ms
	 * apart and is dropped.
	 */
	@Override
	public void onClick(View v) {
		Log.d(TAG, "method onClick");
		hideKeyboard();
		if (v.getId() == btnDone.getId()) {

			// Ignore repeated taps within one second
			if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();
			checkAndSubmitRegistration();

		} else if (v.getId() == container.getId()) {
			hideKeyboard();

		}
	}

	/**
	 * The Handler is bound to the calling UI thread's looper. Posting delays hiding the keyboard
	 * and clearing focus until the current event has been handled.
	 */
	public void hideKeyboard() {
		if (firstname != null && lastname != null) {
			final InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			Handler handler = new Handler();
			handler.post(new Runnable() {
				public void run() {
					imm.hideSoftInputFromWindow(firstname.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(lastname.getWindowToken(), 0);
					firstname.clearFocus();
					lastname.clearFocus();
				}
			});
		}
	}

	/**
	 * The debounce runs before the action id is checked, so any editor action resets
	 * mLastClickTime. Only Done returns true; other actions are left to the default handling.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
			return false;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			hideKeyboard();
			checkAndSubmitRegistration();
			handled = true;
		}
		return handled;
	}

	/**
	 * Any checked id other than the male button's is treated as female. The id is stored as a
	 * string in the map, and showDefaultValue parses it back.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Log.d(TAG, "method onCheckedChanged");

		if (checkedId == male.getId()) {
			sex = male.getId();
			male.setChecked(true);
			female.setChecked(false);
			if (getActivity() != null
					&& getActivity() instanceof LoginActivity) {
				((LoginActivity) getActivity()).setData(
						"sex", String.valueOf(sex));
			}

		} else {
			sex = female.getId();
			female.setChecked(true);
			male.setChecked(false);
			if (getActivity() != null
					&& getActivity() instanceof LoginActivity) {
				((LoginActivity) getActivity()).setData(
						"sex", String.valueOf(sex));
			}
		}
	}

}

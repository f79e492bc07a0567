/*
 * Collects an email, password and username for account registration, checks them locally, posts
 * them to the registration endpoint and, once the server accepts them, hands them to the hosting
 * LoginActivity and opens its about-yourself screen. Views are looked up in onViewCreated. Click
 * and editor listeners, the terms link and any values restored from the activity are set in
 * onActivityCreated. Text watchers that keep the cached value fields in sync are added in
 * onResume. A signup tap or the keyboard Done action runs checkBeforeSubmit, which starts
 * SignUpTask through loadData; the JSON reply reaches onDataJsonTaskComplete, which either shows
 * server messages or calls nextStep.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.LoginActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.factories.RegisterFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.tasks.SignUpTask;
import com.meldevo.stickk.utils.MyClickableSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpFragment extends RegisterFragment implements TextView.OnEditorActionListener
{
	public SignUpFragment() {
		Log.d(TAG, "method constructor SignUpFragment");
	}

	public static String TAG = "SignUpFragment";
	private RobotoEditText email, password, username;
	private RobotoButton btnSignup;
	/**
	 * True while the password field is masked; hidePassword and showPassword are the only writers,
	 * and hideOrShow reads it to decide which one to call.
	 */
	private boolean isStatusHidePassword = false;
	private RobotoTextView labelHideOrShow, termsOfUse;
	private LinearLayout container;
	/**
	 * Cached field values: the text watchers and showDefaultValue fill them, and registerNewUser
	 * sends these cached values rather than reading the widgets.
	 */
	private String valueEmail, valuePassword, valueUsername;
	private long mLastClickTime = 0; // used to ignore rapid repeated clicks

	private boolean isEditChanged = false;
	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		Log.d(TAG, "method onCreate");
		super.onCreate(savedInstanceState);
		Tools.configureCrashReports(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		Log.d(TAG, "method onCreateView");
		return inflater.inflate(R.layout.signup_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		Log.d(TAG, "method onViewCreated");
		initialize(view);


	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		Log.d(TAG, "method onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		setListener();
		showDefaultValue();
		
	}

	/**
	 * Must run before setListener and showDefaultValue, which use the views found here.
	 */
	@Override
	public void initialize(View view) 
	{
		Log.d(TAG, "method initialize");
		container = (LinearLayout) view.findViewById(R.id.parent_signup);
		email = (RobotoEditText) view.findViewById(R.id.edit_type_your_mail_registration);
		password = (RobotoEditText) view.findViewById(R.id.edit_type_your_password_registration);
		
		labelHideOrShow = (RobotoTextView) view.findViewById(R.id.txt_type_your_password_registration);
		// Called here because it needs both password and labelHideOrShow, which are assigned just
		// above; the field therefore starts masked, with the label offering "show".
		hidePassword();
		username = (RobotoEditText) view.findViewById(R.id.edit_type_your_username_registration);
		termsOfUse = (RobotoTextView) view.findViewById(R.id.txt_infos_terms_of_us_signup);
		btnSignup = (RobotoButton) view.findViewById(R.id.button_signup);
		
		
	}

	@Override
	public void setListener() 
	{
		Log.d(TAG, "method setlistener");
		container.setOnClickListener(this);

		// Only the username field reports editor actions, so the Done key submits from that field
		// alone.
		username.setOnEditorActionListener(this);
		labelHideOrShow.setOnClickListener(this);
		btnSignup.setOnClickListener(this);
	}

	@Override
	public void showDefaultValue()
	{
		// Stays null when the host is not a LoginActivity, which leads to the disabled-button
		// branch below.
		HashMap<String, String> myData = null;
		if (getActivity() != null)
		{
			if (getActivity() instanceof LoginActivity)
			{
				myData = ((LoginActivity)getActivity()).getData();
			
			}
		}
		String label = App.getContext().getString(R.string.label_infos_terms_of_us_signup);
		final SpannableString ss = SpannableString.valueOf(label);
		// Makes the terms-of-use substring of the label clickable, opening the terms page in a web
		// view.
		StringHelper.applySpan(ss, App.getContext().getString(R.string.label_terms_of_use), new MyClickableSpan(App.getContext().getResources().getColor(R.color.stickk_mint_cream)){

			@Override
			public void onClick(View view) {
				
				Tools.showTermsAndConditionInWebview(getActivity(), "https://www.pledgeapp.example/faq/tou/");
			}
		});
		
		termsOfUse.setText(ss);
		// Without LinkMovementMethod the TextView would not deliver taps to the clickable span.
		termsOfUse.setMovementMethod(LinkMovementMethod.getInstance());
		termsOfUse.setText(ss);
		
		if (myData != null)
		{
			valueEmail = myData.get("valueEmail");
			valuePassword = myData.get("valuePassword");
			valueUsername = myData.get("valueUsername");
			
			// Restores the fields only when all three saved values are non-empty; if the map
			// exists but any value is empty, nothing is restored and the button state is left
			// unchanged.
			if (!TextUtils.isEmpty(valueEmail) && !TextUtils.isEmpty(valuePassword) && !TextUtils.isEmpty(valueUsername))
			{
				email.setText(valueEmail);
					
				password.setText(valuePassword);
				
				username.setText(valueUsername);
				enableButtonSignUp();
			}
		}
		else
		{
			disableButtonSignUp();
		}
	}
	/**
	 * Checks the widgets in order (email present, email well-formed, password present, username
	 * present) and shows only the first failing message. The email is trimmed, but the password
	 * and username are only tested for emptiness as typed.
	 */
	private void checkBeforeSubmit()
	{
		Log.d(TAG, "method checkBeforeSubmit");
		if (TextUtils.isEmpty(email.getText().toString().trim()))
		{
			Tools.showMessage(getActivity(), false, App.getContext().getString(R.string.label_message_empty_email_registration));

		}
		else if (!Tools.isEmailAddress(email.getText().toString().trim()))
		{
			Tools.showMessage(getActivity(), false, App.getContext().getString(R.string.label_message_not_valid_email_registration));
		}
		else if (TextUtils.isEmpty(password.getText().toString()))
		{
			Tools.showMessage(getActivity(), false, App.getContext().getString(R.string.label_message_empty_password_registration));
		}
		else if (TextUtils.isEmpty(username.getText().toString()))
		{
			Tools.showMessage(getActivity(), false, App.getContext().getString(R.string.label_message_empty_username_registration));
		}
		else
		{
			registerNewUser();
		}
	
	}
	public void registerNewUser()
	{
		// Builds the form parameters from the cached fields, sending the email and password twice
		// each, along with fixed literal values for the other parameters. The username sent is the
		// space-stripped value cached by its watcher.
		ArrayList<NameValuePair> nameValuePairs = RequestHelper.paramsRegisterUser("Test", "Test", valueEmail, valueEmail, valueUsername, valuePassword, valuePassword, "", "01", "01", "1980", "");
		loadData(getActivity(), AppConstants.LABEL_REGISTER_NEW_USER, "https://www.pledgeapp.example/rest/v1/site/register", nameValuePairs);
	}
	/**
	 * Launch asyntask request
	 * @param context
	 * @param nameData
	 * @param url
	 * @param nameValuePairs
	 */
	private void loadData(Context context, String nameData, String url, ArrayList<NameValuePair> nameValuePairs)
	{
		// Without a connection no task starts; the progress bar is hidden and the no-connection
		// message is shown.
		if (ConnectivityHelper.haveNetworkConnection(context))
		{
			LoginActivity.showProgressBar();
			// The fragment and the label are passed to the task so the result callbacks below can
			// recognise this request.
			new SignUpTask(context, this, nameData, nameValuePairs).execute(url);
		}
		else
		{
			LoginActivity.hideProgressBar();
			LoginActivity.showMessageNoConnection();
		}
	}
	/**
	 * Runs after the server accepts the data. It re-reads the widgets, not the cached fields, so
	 * the username saved to the activity keeps any spaces the request value dropped. It stores the
	 * values in the activity before repeating the local checks.
	 */
	private void nextStep ()
	{
		Log.d(TAG, "method nextStep");
		LoginActivity.hideProgressBar();
		valueEmail = email.getText().toString().trim();
		valuePassword = password.getText().toString();
		valueUsername = username.getText().toString();
		
		if (getActivity() != null){
			
			if (getActivity() instanceof LoginActivity)
			{
				((LoginActivity)getActivity()).setData("valueEmail", valueEmail);
				((LoginActivity)getActivity()).setData("valuePassword", valuePassword);
				((LoginActivity)getActivity()).setData("valueUsername", valueUsername);
			}
		}
		if (TextUtils.isEmpty(valueEmail))
		{
			Tools.showMessage(getActivity(), false, App.getContext().getString(R.string.label_message_empty_email_registration));

		}
		else if (!Tools.isEmailAddress(valueEmail))
		{
			Tools.showMessage(getActivity(), false, App.getContext().getString(R.string.label_message_not_valid_email_registration));
		}
		else if (TextUtils.isEmpty(valuePassword))
		{
			Tools.showMessage(getActivity(), false, App.getContext().getString(R.string.label_message_empty_password_registration));
		}
		else if (TextUtils.isEmpty(valueUsername))
		{
			Tools.showMessage(getActivity(), false, App.getContext().getString(R.string.label_message_empty_username_registration));
		}
		else
		{
			openAboutYourselfScreen();
		}
	
	}
	/**
	 * Opens the about-yourself screen
	 */
	public void openAboutYourselfScreen ()
	{
		Log.d(TAG, "method showAboutYourselfScreen");
		
		if (getActivity() != null){
		
			if (getActivity() instanceof LoginActivity)
			{
				((LoginActivity)getActivity()).showAboutYourselfScreen();
			}
		}
	}


	@Override
	public void onAttach(Activity activity) {

		Log.d(TAG, "method onAttach");
		super.onAttach(activity);

	}

	@Override
	public void onDetach() {
		Log.d(TAG, "method onDetach");

		super.onDetach();

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "method onDestroy ");
	}

	@Override
	public void onPause() {
		Log.d(TAG, "method onPause");
		super.onPause();
		
	}
	/**
	 * Both methods set the same background resource, so the button's look does not change between
	 * the two states.
	 */
	public void enableButtonSignUp()
	{
		btnSignup.setBackgroundResource(R.drawable.background_orange_new_button);
	}
	public void disableButtonSignUp()
	{
		btnSignup.setBackgroundResource(R.drawable.background_orange_new_button);
		
	}

	@Override
	public void onResume() {
		Log.d(TAG, "method onResume");
		super.onResume();
		setTextChanged();

	}

	/**
	 * Runs on every onResume. Each watcher detaches itself while it runs and re-attaches at the
	 * end, then refreshes its cached value. Blank input is stored as an empty string.
	 */
	private void setTextChanged() {
			
			email.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					email.removeTextChangedListener(this);
					if (email.getText().toString().trim().length() >= 1 && !TextUtils.isEmpty(email.getText().toString().trim())) {
						
							valueEmail = email.getText().toString().trim();
							enableButtonSignUp();
					} else {
						valueEmail = "";
						disableButtonSignUp();
					}
					
					isEditChanged = true;
					email.addTextChangedListener(this);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			
		password.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					password.removeTextChangedListener(this);
					// The password is stored as typed, spaces included, the same way nextStep reads it.
					if (password.getText().toString().trim().length() >= 1 && !TextUtils.isEmpty(password.getText().toString().replace(" ", ""))) {
						valuePassword = password.getText().toString();
						enableButtonSignUp();
					} else {
						valuePassword = "";
						disableButtonSignUp();
					}
					isEditChanged = true;
					password.addTextChangedListener(this);
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			username.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					username.removeTextChangedListener(this);
					// Spaces are removed before caching, so "jo hn" caches "john", and a username
					// made only of spaces caches "".
					if (username.getText().toString().trim().length() >= 1 && !TextUtils.isEmpty(username.getText().toString().replace(" ", ""))) {
						valueUsername  = username.getText().toString().replace(" ", "");
							enableButtonSignUp();
					} else {
						valueUsername = "";
						disableButtonSignUp();
					}
					
					isEditChanged = true;
					username.addTextChangedListener(this);
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		// Only logs; nothing is written to outState.
		Log.d(TAG, "method onSaveInstanceState");
	}
	
	@Override
	public void onStart()
	{
		Log.d(TAG, "method onStart");
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		Log.d(TAG, "method onStop");
		super.onStop();
	}
	/**
	 * function for print message errors
	 * @param obj
	 * @return
	 */
	private String retrieveError(JSONObject obj)
	{
		Log.d(TAG, "method retrieveError");
		if (obj != null)
		{
			Iterator<String> iter = obj.keys();
			StringBuffer sbMessage = new StringBuffer();
			
			while (iter.hasNext())
			{
				String key = iter.next();
			
				if (key.contains("EMail") || key.contains("conf_EMail") || key.contains("Password") || key.contains("conf_Password") || key.contains("Username")) 
				{
					// A JSON error on one key is logged and reported, and the loop goes on with
					// the remaining keys.
					try 
					{
						JSONArray array = obj.getJSONArray(key);
						for (int i =0; i < array.length(); i++)
						{
							sbMessage.append(Html.fromHtml((String)array.get(i)).toString().replace("\"", ""));
						}
						sbMessage.append("\n");
					} catch (JSONException e) {
						Log.d(TAG, "method retrieveError : JSONException error = " + e.getMessage());
						e.printStackTrace();
						Tools.logUserException(e);
					}
				}
			}
			Log.d(TAG, "all message retrieve  = " + sbMessage.toString());
			return sbMessage.toString();
		}
		return "";
	}
	
	/**
	 * Uses the same key test as retrieveError. It returns false at the first key naming the email,
	 * password or username field, and true for null input or when no such key exists.
	 */
	private boolean isValideFirststep(JSONObject obj)
	{
		Log.d(TAG, "method retrieveError");
		if (obj != null)
		{
			Iterator<String> iter = obj.keys();
			StringBuffer sbMessage = new StringBuffer();
			
			while (iter.hasNext())
			{
				String key = iter.next();
			
				if (key.contains("EMail") || key.contains("conf_EMail") || key.contains("Password") || key.contains("conf_Password") || key.contains("Username")) 
				{
					return false;
				}
			}
			Log.d(TAG, "all message retrieve  = " + sbMessage.toString());

		}
		return true;
	}

	@Override
	public void onDataJsonTaskComplete(String result, String nameData) {
		Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + nameData + ", data="+ result);
		// Returns early only when the fragment has no activity and is also not added.
		if (getActivity() == null && !isAdded())
		{
			return;
		}
		if (result != null && nameData.equalsIgnoreCase(AppConstants.LABEL_REGISTER_NEW_USER))
		{
			LoginActivity.hideProgressBar();
			try 
			{
				// The reply's "status" decides the path. On "success" the flow goes to nextStep.
				// On "error" the server "message" is shown, or a generic text if it is empty. On
				// "fail" the flow goes to nextStep when the "data" object names none of the three
				// fields, and shows their errors otherwise. Any other status shows the generic
				// error.
				JSONObject obj = new JSONObject(result);
				String response = obj.getString("status");
				Log.d(TAG, "response = " + response);
				if (response != null && "success".equalsIgnoreCase(response))
				{
					Log.d(TAG, "method onDataJsonTaskComplete : status register new user = success");
					nextStep();
					
				}
				else if (response != null && "error".equalsIgnoreCase(response))
				{
					Log.d(TAG, "method onDataJsonTaskComplete : status register new user = error");
					
					String result_text;
					// getString throws if "message" is missing, which the catch below turns into
					// the generic unavailable message.
					if (TextUtils.isEmpty(obj.getString("message")))
					{
						result_text = App.getContext().getString(R.string.server_error_unavailable);
					}
					else
					{
						result_text = obj.getString("message");
					}
					Tools.showMessage(getActivity(), true, Html.fromHtml(result_text).toString());
				
				}
				else if (response != null && ("fail".equalsIgnoreCase(response)))
				{
					Log.d(TAG, "method onDataJsonTaskComplete : status register new user = fail");

					if (isValideFirststep(obj.getJSONObject("data")))
					{
						nextStep();
					}
					else
					{
						Tools.showMessage(getActivity(), true, retrieveError(obj.getJSONObject("data")));

					}
				}
				else
				{
					Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
				}
					
			}
			catch (JSONException e) 
			{
				Log.d(TAG, "method onDataJsonTaskComplete : " + e.getMessage());
				Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
				Tools.logUserException(e);
			}	
			
		}
		else
		{
			// Reached when the result is null or belongs to another request label.
			LoginActivity.hideProgressBar();
			Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
			
		}
	}

	@Override
	public void onDataJsonTaskCancel(String message, String nameData) {
		Log.d(TAG, "method onDataJsonTaskCancel");
		if (getActivity() == null && !isAdded())
		{
			return;
		}
		// On cancellation the progress bar is hidden and a connection error for the request label
		// is shown.
		LoginActivity.hideProgressBar();
		Tools.messageConnectionError(getActivity(), nameData);
	}
	@Override
	public void onClick(View v)
	{
		Log.d(TAG, "method onClick");
		if (v.getId() == btnSignup.getId()) // click button signup
		{
			// Ignores taps less than 1000 ms after the last accepted one. A tap at 600 ms is
			// dropped, and a tap at 1200 ms is accepted and resets the timer.
			if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L)
			{
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();
			hideKeyboard();
			// Submission goes through the local checks first; the network request starts only if
			// they all pass.
			checkBeforeSubmit();
		}
		else if (v.getId() == labelHideOrShow.getId()) // show/hide password
		{
			hideOrShow();
		}
		else if (v.getId() == container.getId()) // click on layout main
		{
			hideKeyboard();
		}
	}
	/**
	 * function show/hide password
	 */
	public void hideOrShow()
	{
		// Toggles the masking: a masked field is shown, and a shown field is masked.
		if (isStatusHidePassword)
		{
			showPassword();
		}
		else
		{
			hidePassword();
		}
		
	}
	/**
	 * function hide password
	 */
	private void hidePassword()
	{
		Log.d(TAG, "method hidePassword");
		password.setTransformationMethod(new PasswordTransformationMethod());
		labelHideOrShow.setText(R.string.label_show_registration);
		isStatusHidePassword = true;
	}
	/**
	 * function show password
	 */
	private void showPassword()
	{
		Log.d(TAG, "method showPassword");
		// A null transformation displays the raw text.
		password.setTransformationMethod(null);
		labelHideOrShow.setText(R.string.label_hide_registration);
		isStatusHidePassword = false;
	}
	/**
	 * function to hide keyboard
	 */
	public void hideKeyboard()
	{
		if (getActivity() == null)
		{
			return;
		}
		// Does nothing before initialize has found all three fields.
		if (email != null && password != null && username != null)
		{
			final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			Handler handler = new Handler();

			// The hiding and focus clearing are posted to a Handler rather than run inline. The
			// Handler is created on the calling thread.
			handler.post(new Runnable() {

			    @Override
			    public void run() {
			        imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
			    	imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(username.getWindowToken(), 0);
					email.clearFocus();
					password.clearFocus();
					username.clearFocus();
			    }
			});
			
		}
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Shares mLastClickTime with onClick, so a Done press within a second of a signup tap is
		// ignored and returns false. Any action that passes this check restarts the interval, Done
		// or not.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L)
		{
			return false;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			hideKeyboard();
			checkBeforeSubmit();
			handled = true;
		}
		return handled;
	}
	/**
	 * The getters and setters touch only the cached values, not the text in the widgets.
	 */
	public String getValueEmail() {
		return valueEmail;
	}
	public String getValuePassword() {
		return valuePassword;
	}
	public String getValueUsername() {
		return valueUsername;
	}
	public void setValueEmail(String valueEmail) {
		this.valueEmail = valueEmail;
	}
	public void setValuePassword(String valuePassword) {
		this.valuePassword = valuePassword;
	}
	public void setValueUsername(String valueUsername) {
		this.valueUsername = valueUsername;
	}
	

}

/*
 * Collects the money at stake and the recipient for a commitment being created, checks them, and
 * hands them on to a confirmation screen. Views are bound in onViewCreated, then onActivityCreated
 * attaches listeners, restores saved values and fills the form, and onResume attaches the amount
 * watchers. The watchers keep the totalMoney and moneyPerWeek fields up to date, and nextStep
 * validates those fields. Valid values are written to CreateCommitmentActivity's static setData
 * store before StakesConfirmationFragment replaces this one. A friend-or-foe username is first
 * checked over the network, and the flow resumes in onDataJsonTaskComplete.
 */
package com.meldevo.stickk.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CreateCommitmentActivity;
import com.meldevo.stickk.adapters.ContactListAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.factories.CreateCommitmentFragment;
import com.meldevo.stickk.helper.CharityHelper;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.CreateCommitmentMaster;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.PermissionUtil;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectRecipientStakesFragment extends CreateCommitmentFragment implements TextView.OnEditorActionListener {

	private static String TAG = "SelectRecipientStakesFragment";
	private TextView numberWeekStake, totalMoneyOnline, txtNameRecipient, noStake, titleCharity;
	private RelativeLayout ongoing, oneshot, containerOption;
	private View containerSelectStake, next;
	private ImageView imgTitleCharity;
	private LinearLayout containerAntiCharity, containerCharity, containerFriendOrFoe, progressContainerStep1;
	private FragmentManager fragmentManager;
	private EditText moneyOnlineOnShot, moneyOnlineOngoing;
	private AutoCompleteTextView recipientOfMoneyFoe;
	private AlertDialog dialog;
	/**
	 * One timestamp is shared by onClick and onEditorAction, so a tap and an editor action
	 * together fall inside the same 1000 ms ignore window.
	 */
	private long mLastClickTime = 0;
	private Preferences prefs;
	/**
	 * Set by searchContact and held here so onDestroy can close the contact cursor that the
	 * adapter reads from.
	 */
	private Cursor mCursor;
	private AVLoadingIndicatorView progressStep1;
	/**
	 * In one-shot mode moneyPerWeek always mirrors totalMoney. In ongoing mode totalMoney is
	 * moneyPerWeek times totalWeek.
	 */
	private float totalMoney = 0, moneyPerWeek = 0;
	private int typeCommitment, totalWeek;
	private String typeCharity, nameRecipient,cid;
	/**
	 * Cleared on the first tap of the recipient field, so the permission check and contact query
	 * run at most once for each instance.
	 */
	private boolean isFirstTimeAsk = true;

	/**
	 * onRequestPermissionsResult matches this code. Both entries in permissions must be granted
	 * before contacts are loaded.
	 */
	private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 104;
	private final String[] permissions={Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS};

	
	/**
	 * Android uses this no-argument form when it recreates the fragment. Form values then come
	 * only from the Bundle read in onActivityCreated.
	 */
	public SelectRecipientStakesFragment(){
		Log.d(TAG, "method constructor SelectStakeFragment without parameter");
		prefs = App.getPreferences();
	}
	

	
	/**
	 * The Float arguments are unboxed into float fields, so they must not be null. While the
	 * constructor runs the fragment is not attached, so getActivity() returns null and the else
	 * branch runs. If that also yields null, onActivityCreated fills fragmentManager later.
	 */
	public SelectRecipientStakesFragment(String cid,int typeCommitment,String typeCharity, String nameRecipient ,Float moneyPerWeek,Float totalMoney, int totalWeek) {
		Log.d(TAG, "method constructor SelectStakeFragment with 3 parameters");
		this.cid=cid;
		this.totalMoney = totalMoney;
		this.moneyPerWeek = moneyPerWeek;
		this.typeCharity = typeCharity;
		this.nameRecipient = nameRecipient; 
		this.typeCommitment = typeCommitment;
		
		this.totalWeek = totalWeek; 
		
		//init fragment manager
		if(getActivity() != null){
			fragmentManager = getActivity().getSupportFragmentManager();
		}else{
			fragmentManager = getFragmentManager();
		}
		
		prefs = App.getPreferences();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tools.configureCrashReports(getActivity());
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
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.d(TAG, "method onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.select_recipient_stakes, container,false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		Log.d(TAG, "method onViewCreated");
        // Initilize the UI
    	initialize(view);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "method onActivityCreated");
		super.onActivityCreated(savedInstanceState);	
		// the fragment is not attached yet when the constructor runs
		if(fragmentManager == null && getActivity() != null){
			fragmentManager = getActivity().getSupportFragmentManager();
		}
		//set Listener
		setListener();
		
		//get Data
		if(savedInstanceState != null){
			cid = savedInstanceState.getString(CommitmentConstants.CID);
			typeCharity=savedInstanceState.getString("typeCharity");
			nameRecipient =savedInstanceState.getString("nameRecipient");
			totalMoney=savedInstanceState.getFloat("totalMoney");
			moneyPerWeek=savedInstanceState.getFloat("moneyPerWeek");
			typeCommitment = savedInstanceState.getInt("typeCommitment");
			totalWeek = savedInstanceState.getInt("totalWeek");
		}
		
		
		//display default value
		showDefaultValue();
	}
	
	/**
	 * From API 23 (M) contact access is granted at runtime and must be checked. Below that it is
	 * granted at install, so the query runs directly.
	 */
	private void checkAndroidVersion(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkContactAndroidVersion();
		}else{
			searchContact();
		}
	}

    private void checkContactAndroidVersion(){
		Log.d(TAG, "method checkContactAndroidVersion ");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Asking for the first time and asking after an earlier denial both send the same
			// request. The disabled state only shows an explanation, and a granted permission
			// loads the contacts at once.
			PermissionUtil.checkPermission(getActivity(), Manifest.permission.READ_CONTACTS, new PermissionUtil.PermissionAskListener() {
				@Override
				public void onPermissionAsk() {
					ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
				}

				@Override
				public void onPermissionPreviouslyDenied() {
                    Log.d(TAG, "method onPermissionPreviouslyDenied");
					ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
				}

				@Override
				public void onPermissionDisabled() {
					PermissionUtil.showMessagePermissionsNeed(getActivity());
				}

				@Override
				public void onPermissionGranted() {
                    Log.d(TAG, "method onPermissionGranted");
					searchContact();
				}
			});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
				for(int i = 0; i < permissions.length; i++) {
					if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						PermissionUtil.showMessagePermissionsNeed(getActivity());
						return; // exit and do nothing
					}
				}
				searchContact();
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public void initialize(View view) {
		Log.d(TAG, "method initialize");
		// The progress views are found through the activity, not this fragment's view, so they
		// must exist in the hosting activity's layout.
		progressContainerStep1 = (LinearLayout)getActivity().findViewById(R.id.layout_select_recipient_stake_progress);
		progressStep1 = (AVLoadingIndicatorView)getActivity().findViewById(R.id.progress_select_recipient_stake_goal);
		containerSelectStake = (LinearLayout)view.findViewById(R.id.container_select_stake);
		oneshot = (RelativeLayout)view.findViewById(R.id.container_stake_one_shot);
		ongoing = (RelativeLayout)view.findViewById(R.id.container_stake_ongoing);
		numberWeekStake = (TextView)view.findViewById(R.id.txt_number_week_stake);
		totalMoneyOnline = (TextView)view.findViewById(R.id.txt_total_money_online_stake);
		txtNameRecipient=(TextView)view.findViewById(R.id.txt_name_recipient_anti_charity_stake_goal);
		moneyOnlineOngoing = (EditText)view.findViewById(R.id.edit_money_online_stake_ongoing);
		moneyOnlineOnShot = (EditText)view.findViewById(R.id.edit_money_online_stake_one_shot);	
		next = (View)view.findViewById(R.id.btn_go_next_step_goal);
		containerOption = (RelativeLayout)view.findViewById(R.id.container_option_charity);
		noStake = (TextView)view.findViewById(R.id.label_no_stake);
		
		//init view charity
		imgTitleCharity = (ImageView)view.findViewById(R.id.img_option_title_charity);
		titleCharity = (TextView)view.findViewById(R.id.txt_option_title_charity);
		
		//init view

		containerAntiCharity =(LinearLayout)view.findViewById(R.id.viewpager_anti_charity);
		// All three recipient panels start hidden. openOptionCharity then reveals at most one of
		// them.
		containerAntiCharity.setVisibility(View.GONE);
		containerCharity = (LinearLayout)view.findViewById(R.id.viewpager_charity);
		containerCharity.setVisibility(View.GONE);
		containerFriendOrFoe = (LinearLayout)view.findViewById(R.id.viewpager_friend_or_foe);
		containerFriendOrFoe.setVisibility(View.GONE);
		
		recipientOfMoneyFoe = (AutoCompleteTextView)view.findViewById(R.id.edit_recipient_of_money_friend_or_foe_stake);
		
	}
	
	
	@Override
    public void setListener() {
		
		Log.d(TAG, "method setlistener");
		containerSelectStake.setOnClickListener(this);
		// The next button has its own single-click guard, while the other views are routed to
		// onClick with its 1000 ms debounce.
		next.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(View v) {
				sendData();
			}
		});
		noStake.setOnClickListener(this);
		recipientOfMoneyFoe.setOnEditorActionListener(this);
		// A tap here lets onClick start the contact permission flow on the first tap.
		recipientOfMoneyFoe.setOnClickListener(this);
	}
	
	
	
	
	public void showDefaultValue(){
		
		if(getActivity() != null && getActivity() instanceof CreateCommitmentActivity){
			((CreateCommitmentActivity)getActivity()).setTitle(getActivity().getResources().getString(R.string.label_header_stakes), 0, true);
		}
		
		// The value 222 selects the ongoing layout, which shows the week count and a read-only
		// total. Any other value shows the one-shot layout.
		if(typeCommitment == 222){		
			oneshot.setVisibility(View.GONE);
			ongoing.setVisibility(View.VISIBLE);
			numberWeekStake.setText(String.valueOf(totalWeek));
			
			// A zero or negative amount leaves the field empty instead of showing 0.0.
			if(moneyPerWeek > 0){
				moneyOnlineOngoing.setText(String.valueOf(moneyPerWeek));
			}else{
				moneyOnlineOngoing.setText("");
			}
				
			
			if(totalMoney > 0){
				// For example, totalMoney 40.0 is passed as "40.0" to displayFloatWith2Decimal and
				// inserted into label_money_format1. Non-positive totals show "0.00".
				totalMoneyOnline.setText(String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))));
				
			}else{
				totalMoneyOnline.setText(String.format(App.getContext().getString(R.string.label_money_format1), "0.00"));
				
			}
			
		}else{
			oneshot.setVisibility(View.VISIBLE);
			ongoing.setVisibility(View.GONE);
			if(totalMoney > 0){
				// Copying the single amount into moneyPerWeek lets nextStep apply its per-week
				// minimum and maximum to one-shot stakes as well.
				moneyPerWeek = totalMoney;
				moneyOnlineOnShot.setText(String.valueOf(totalMoney));
			}else{
				moneyPerWeek = 0;
				moneyOnlineOnShot.setText("");
			}
		} 
		
		//show option charity
		openOptionCharity(typeCharity);	
		
	}
	
	public void fillData(){
		
		Log.d(TAG, "method fillData");
		//Listener money online for ongoing commitment
		moneyOnlineOngoing.addTextChangedListener(new TextWatcher() {
        	@Override
			public void afterTextChanged(Editable s) {		
				// The watcher detaches itself while it may call setText, because setText would
				// otherwise call afterTextChanged again. It reattaches at the end.
				moneyOnlineOngoing.removeTextChangedListener(this);	

				if((moneyOnlineOngoing != null && moneyOnlineOngoing.getText().length() < 1) || TextUtils.isEmpty(moneyOnlineOngoing.getText().toString())){
					moneyOnlineOngoing.setText("");
					moneyPerWeek = 0;
				
				}else {
					 // Text that is not a number shows an error and keeps the previous
					 // moneyPerWeek, so the total is recomputed from the last valid value.
					 if(Tools.isFloatNumber(s.toString())){
					    	moneyPerWeek = Tools.getFloatValueOf(s.toString());
					    }else {
					    	Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_number_input));
					   }
				}
							
				// For example, typing 12.5 with totalWeek 4 gives totalMoney 50.0, shown as the
				// formatted "50.00" amount. An empty field gives 0.
				totalMoney = moneyPerWeek * totalWeek;
				totalMoneyOnline.setText(String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))));
				

				moneyOnlineOngoing.addTextChangedListener(this);			
			}
			
        	@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
														
			}
        	
        	@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {			
			}
		});
		//Listener money online for oneshot commitment
		moneyOnlineOnShot.addTextChangedListener(new TextWatcher() {
        	@Override
			public void afterTextChanged(Editable s) {		
				moneyOnlineOnShot.removeTextChangedListener(this);	

				if((moneyOnlineOnShot != null && moneyOnlineOnShot.getText().length() < 1) || TextUtils.isEmpty(moneyOnlineOnShot.getText().toString())){
					moneyOnlineOnShot.setText("");
					totalMoney = 0;
					moneyPerWeek = totalMoney;
				
				}else {
					 if(Tools.isFloatNumber(s.toString())){
						 totalMoney = Tools.getFloatValueOf(s.toString());
					    }else {
					    	Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_number_input));
					   }	
				}
				
				
				// Runs on both branches, so moneyPerWeek equals totalMoney after every edit,
				// including an edit with invalid text.
				moneyPerWeek = totalMoney;
			
				moneyOnlineOnShot.addTextChangedListener(this);			
			}
        	
        	@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {		
														
			}
        	
        	@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {			
			}
		});


	}
	
	
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		Log.d(TAG, "method onDestroy ");
		
		// The dialog is cancelled and the contacts cursor closed so neither outlives the fragment.
		if(dialog != null){
			dialog.cancel();
		}
		
		if (mCursor != null) {
			mCursor.close();
		}
	}
	


	
	/**
	 * Writes every value as a string into the activity's shared store for the confirmation screen.
	 * Amounts go through displayFloatWith2Decimal, and the HTML bold tags end up inside the
	 * "stake" summary string.
	 */
	private void storeData(String nameRecipient , int statusCommitment, int totalWeek, Float moneyPerWeek,Float totalMoney) {		

		CreateCommitmentActivity.setData("nameRecipient", nameRecipient);
		CreateCommitmentActivity.setData("totalWeek", String.valueOf(totalWeek));
		
		// In the 222 branch the per-week and total amounts differ, so "totalAmountAtStake" shows
		// the per-week amount, the week count and the total together.
		if(statusCommitment == 222 ){
			CreateCommitmentActivity.setData("moneyPerWeek", StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek)));
			CreateCommitmentActivity.setData("totalMoney", StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney)));
			CreateCommitmentActivity.setData("typeCommitment",String.valueOf(statusCommitment));
			CreateCommitmentActivity.setData("amountAtStake", String.format(App.getContext().getString(R.string.label_money_format1_per_week),  StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek))));
			CreateCommitmentActivity.setData("totalAmountAtStake", String.format(App.getContext().getString(R.string.label_money_format1_per_xweek),  StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek)),String.valueOf(totalWeek),  StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))));
			String amount = "<b>"+String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek)))+"</b>";
			// totalWeek of 2 or more picks the plural label. Any smaller count, including 0, picks
			// the singular one.
			String reordPeriod = totalWeek >= 2 ? "<b>"+String.format(App.getContext().getString(R.string.label_x_weeks), String.valueOf(totalWeek))+"</b>" : "<b>"+String.format(App.getContext().getString(R.string.label_x_week), String.valueOf(totalWeek))+"</b>";		
			String totalAmount = "<b>"+String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney)))+"</b>";		
			CreateCommitmentActivity.setData("stake", String.format(getString(R.string.label_stakes_per_reporting_period), amount,reordPeriod,totalAmount));
		}else{
			CreateCommitmentActivity.setData("moneyPerWeek", StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney)));
			CreateCommitmentActivity.setData("moneyPerWeek", StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek)));
			CreateCommitmentActivity.setData("totalMoney",  StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney)));
			CreateCommitmentActivity.setData("typeCommitment", String.valueOf(statusCommitment));
			// In this branch both "amountAtStake" and "totalAmountAtStake" use the per-week label
			// filled with totalMoney.
			CreateCommitmentActivity.setData("amountAtStake", String.format(App.getContext().getString(R.string.label_money_format1_per_week),  StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))));
			CreateCommitmentActivity.setData("totalAmountAtStake", String.format(App.getContext().getString(R.string.label_money_format1_per_week),  StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney))));
			String amount = "<b>"+String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(moneyPerWeek)))+"</b>";
			String reordPeriod = totalWeek >= 2 ? "<b>"+String.format(App.getContext().getString(R.string.label_x_weeks), String.valueOf(totalWeek))+"</b>" : "<b>"+String.format(App.getContext().getString(R.string.label_x_week), String.valueOf(totalWeek))+"</b>";		
			String totalAmount = "<b>"+String.format(App.getContext().getString(R.string.label_money_format1), StringHelper.displayFloatWith2Decimal(String.valueOf(totalMoney)))+"</b>";		
			CreateCommitmentActivity.setData("stake", String.format(getString(R.string.label_stakes_per_reporting_period), amount,reordPeriod,totalAmount));
		}
	
	}
	
	/**
	 * The checks run in order and the first failure shows its message and returns. The amount
	 * checks therefore come before the recipient checks, and nothing is stored unless all of them
	 * pass.
	 */
	private void nextStep(){
		Log.d(TAG, "method nextStep : type charity ="+typeCharity);

		// The minimum is inclusive: 4.99 is rejected and 5 is accepted.
		if (moneyPerWeek < 5 ) {
			Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_minimun_amount_at_stake));
			return;
		} 
		
		// Both moneyPerWeek and totalMoney are compared with the same AMOUNT_PER_REPORTING_MAX,
		// and reaching it exactly is already rejected.
		if(moneyPerWeek >= AppConstants.AMOUNT_PER_REPORTING_MAX){
			Tools.showMessage(getActivity(), false, getString(R.string.label_wrong_value_amount_per_reporting));
			return;
		}
		
		if(totalMoney <= 0){
			Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_total_money_select_stake));
			return;
		}
		
		if(totalMoney >= AppConstants.AMOUNT_PER_REPORTING_MAX){
			Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_max_total_money_select_stake));
			return;
		}
		
		if(TextUtils.isEmpty(nameRecipient)){
			Tools.showMessage(getActivity(), false, getString(R.string.label_message_empty_recipient_name_select_stake));
			return;
			
		}
		
		// A missing recipient type returns without any message.
		if(TextUtils.isEmpty(typeCharity)){
			return;
		}
		Log.d(TAG, "method nextStep :  name recipient = "+nameRecipient);
		
		// These three checks compare the trimmed text of the recipient field, ignoring case, with
		// the user's login, screen name and full name. Any match blocks the step, whatever the
		// recipient type.
		if(recipientOfMoneyFoe != null && prefs != null && recipientOfMoneyFoe.getText().toString().trim().equalsIgnoreCase(prefs.getUserLogin())){			
			Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_invite_recipient_of_money_as_yourself));
			return;
		}
		
		if(recipientOfMoneyFoe != null && prefs != null && recipientOfMoneyFoe.getText().toString().trim().equalsIgnoreCase(prefs.getScreenName())){			
			Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_invite_recipient_of_money_as_yourself));
			return;
		}
		
		if(recipientOfMoneyFoe != null && prefs != null && recipientOfMoneyFoe.getText().toString().trim().equalsIgnoreCase(prefs.getAllName())){			
			Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_invite_recipient_of_money_as_yourself));
			return;
		}
		

		// Storing before the transaction means the confirmation fragment can read the values from
		// the activity's store.
		storeData(nameRecipient,typeCommitment,totalWeek,moneyPerWeek, totalMoney);
		
		if(fragmentManager != null){
			//go to the next step.
			StakesConfirmationFragment stakesConfirmationFragment = new StakesConfirmationFragment(cid, typeCharity, nameRecipient);
			// Adding to the back stack lets the back button return to this form.
			fragmentManager.beginTransaction().replace(R.id.content_frame, stakesConfirmationFragment, "stakesConfirmationFragment").addToBackStack("stakesConfirmationFragment").commit();
		}
	}
	

	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, "method onAttach");
		super.onAttach(activity);
		
	}
	
	private void searchContact(){
		// Queries email data rows with the adapter's projection. The cursor stays open for the
		// adapter and is closed in onDestroy.
		mCursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, ContactListAdapter.PEOPLE_PROJECTION, null, null, null);
		ContactListAdapter adapter = new ContactListAdapter(getActivity(), mCursor);
		recipientOfMoneyFoe.setAdapter(adapter);
	}
	
	@Override
	public void onDetach() {
		Log.d(TAG, "method onDetach");
		super.onDetach();
		
	}
	
	@Override
	public void onPause()
	{		
		Log.d(TAG, "method onPause");
		super.onPause();
	}
	
	@Override
	public void onResume() 
	{				
		Log.d(TAG, "method onResume");		
		super.onResume();	
		// The amount watchers are attached here, after onActivityCreated has already filled the
		// fields.
		fillData();
		
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
		
		Log.d(TAG, "method onSaveInstanceState");
		// Strings are saved only when non-null. The numbers are always saved, and
		// onActivityCreated reads them back under the same keys.
		if(cid != null){
			outState.putString(CommitmentConstants.CID, cid);
		}
		if(typeCharity != null){
			outState.putString("typeCharity", typeCharity);
		}
		if(nameRecipient != null){
			outState.putString("nameRecipient", nameRecipient);
		}
		
		
		outState.putFloat("totalMoney", totalMoney);
		outState.putFloat("moneyPerWeek", moneyPerWeek);
		outState.putInt("typeCommitment", typeCommitment);
		outState.putInt("totalWeek", totalWeek);

	}
	
	@Override
	public void onClick(View v) {
		Log.d(TAG, "method onClick");
		
		// For example, a tap at 10 000 ms followed by one at 10 600 ms gives a 600 ms gap, so the
		// second tap is ignored.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
	        return;
	    }
		mLastClickTime = SystemClock.elapsedRealtime();
		
		// The view IDs are compared in separate if statements, so each branch is tested on its
		// own.
		if (v.getId() == noStake.getId()) {
			hideKeyboard();
			showSummaryCommitment();
		}
		if (v.getId() == containerSelectStake.getId()) {
			hideKeyboard();
		}
		// Only the first tap on the recipient field starts the permission and contact flow,
		// because isFirstTimeAsk is cleared before it runs.
		if (v.getId() == recipientOfMoneyFoe.getId() && isFirstTimeAsk) {
			isFirstTimeAsk = false;
			checkAndroidVersion();

		}
	}
	
	
	/**
	 * The no-stake path writes zeroed values and an empty recipient, with group "0", and skips
	 * every validation in nextStep.
	 */
	private void showSummaryCommitment(){
		String resultCharity =  getString(R.string.label_no_thanks);		
		CreateCommitmentActivity.setData("fTypeGroup", "0");
		CreateCommitmentActivity.setData("typeCharity", resultCharity);
		CreateCommitmentActivity.setData("nameRecipient", "");
		CreateCommitmentActivity.setData("typeCommitment",String.valueOf(typeCommitment));
		CreateCommitmentActivity.setData("totalMoney", "0.00");
		CreateCommitmentActivity.setData("amountAtStake", String.format(App.getContext().getString(R.string.label_money_format1), "0.00"));
		CreateCommitmentActivity.setData("totalAmountAtStake", String.format(App.getContext().getString(R.string.label_money_format1), "0.00"));
		
		if(fragmentManager != null){
			//go to confirmation.
			StakesConfirmationFragment stakesConfirmationFragment = new StakesConfirmationFragment(cid, resultCharity, "");
			fragmentManager.beginTransaction().replace(R.id.content_frame, stakesConfirmationFragment, "stakesConfirmationFragment").addToBackStack("stakesConfirmationFragment").commit();
		}
	}
	
	public void hideKeyboard(){
		
		// Returns before initialize has bound the views, so calling it early does nothing.
		if(moneyOnlineOngoing == null ||  moneyOnlineOnShot == null 
			|| recipientOfMoneyFoe == null){
			return;
		}
		
		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The Handler is bound to the calling thread's looper. Posting runs the hiding after the
        // current event is handled.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
        
		        //hide Virtual keyboard 
			 	imm.hideSoftInputFromWindow(moneyOnlineOngoing.getWindowToken(), 0);				 
				imm.hideSoftInputFromWindow(moneyOnlineOnShot.getWindowToken(), 0);				
				imm.hideSoftInputFromWindow(recipientOfMoneyFoe.getWindowToken(), 0);
				
				//clean focus
				moneyOnlineOngoing.clearFocus();
				moneyOnlineOnShot.clearFocus();	
				recipientOfMoneyFoe.clearFocus();
			}
		});
	}
	/**
	 * show select charity for commitment
	 */
	private void showSelectCharity(){		
		// Shows the charity panel, records group "4", and sets a fixed string resource as
		// nameRecipient, so the empty-recipient check in nextStep passes.
		containerOption.setVisibility(View.VISIBLE);
		containerAntiCharity.setVisibility(View.GONE);
		containerCharity.setVisibility(View.VISIBLE);
		containerFriendOrFoe.setVisibility(View.GONE);
		
		CreateCommitmentActivity.setData("fTypeGroup", "4");
		imgTitleCharity.setImageResource(CharityHelper.getCharityIcon());
		titleCharity.setText(CharityHelper.getCharityTitle());
		typeCharity=CharityHelper.getCharityTitle();

		nameRecipient = App.getContext().getString(R.string.label_message_charity_stake) ;

	}
	/**
	 * show select anti charity for commitment
	 */
	private void showSelectAntiCharity(){
		// nameRecipient is kept as passed in and only displayed here, so an empty name will still
		// fail nextStep.
		containerOption.setVisibility(View.VISIBLE);
		containerAntiCharity.setVisibility(View.VISIBLE);
		containerCharity.setVisibility(View.GONE);
		containerFriendOrFoe.setVisibility(View.GONE);
		
		CreateCommitmentActivity.setData("fTypeGroup", "-1");
		imgTitleCharity.setImageResource(CharityHelper.getStickKStakeIcon());
		titleCharity.setText(CharityHelper.getAntiCharityTitle());
		typeCharity=CharityHelper.getAntiCharityTitle();

		txtNameRecipient.setText(nameRecipient);
	}
	
	
		/**
	 * show select friend or foe for commitment
	 */
	private void showSelectFriendOrFoe(){
		// Records group "2". nameRecipient is not set here; checkValideFriendOrFoe later sets it
		// from the recipient field.
		containerOption.setVisibility(View.VISIBLE);
		containerAntiCharity.setVisibility(View.GONE);
		containerCharity.setVisibility(View.GONE);
		containerFriendOrFoe.setVisibility(View.VISIBLE);
		
		CreateCommitmentActivity.setData("fTypeGroup", "2");
		imgTitleCharity.setImageResource(CharityHelper.getFriendOrFoeIcon());
		titleCharity.setText(CharityHelper.getFriendOrFoeTitle());
		typeCharity = CharityHelper.getFriendOrFoeTitle();
	}
	

	/**
	 * show select stickk stake for commitment
	 */
	private void showSelectStickkStake(){
		// Hides all three panels, records group "7", and sets nameRecipient from a string
		// resource.
		containerOption.setVisibility(View.VISIBLE);
		containerAntiCharity.setVisibility(View.GONE);
		containerCharity.setVisibility(View.GONE);
		containerFriendOrFoe.setVisibility(View.GONE);
		
		
		CreateCommitmentActivity.setData("fTypeGroup", "7");
		imgTitleCharity.setImageResource(CharityHelper.getStickKStakeIcon());
		titleCharity.setText(CharityHelper.getStickKStakeTitle());
		
		typeCharity = CharityHelper.getStickKStakeTitle();
		  
		nameRecipient = App.getContext().getString(R.string.label_title_stickk_stake);

	}

	
	/**
	 * The first matching predicate wins. If none matches, the panels stay hidden and the shared
	 * fields keep their earlier values.
	 */
	private void openOptionCharity(String typeCharity){
		if(CharityHelper.isAntiCharityType(typeCharity)){
			showSelectAntiCharity();
		}else if(CharityHelper.isCharityType(typeCharity)){
			showSelectCharity();
		}else if(CharityHelper.isFriendOrFoeType(typeCharity)){
			showSelectFriendOrFoe();
		}else if(CharityHelper.isStickKCharityType(typeCharity)){
			showSelectStickkStake();
		}
	}
	
	public void checkValideFriendOrFoe(String username){
		Log.d(TAG, "method checkValideFriendOrFoe");
		// An email address is accepted locally and goes straight to nextStep. Any other text is
		// formatted as a username and checked by the network request, and its reply continues in
		// onDataJsonTaskComplete.
		if(Tools.isEmailAddress(username)){//check friend or foe by email
			nameRecipient = recipientOfMoneyFoe.getText().toString().trim();
			nextStep();
		}else{//check friend or foe by username
			nameRecipient = Tools.formatUsernameWithSpace(username);
			Log.d(TAG, "method nextStep :  name recipient = "+nameRecipient);
			// The task name passed here must equal the one that onDataJsonTaskComplete compares
			// against, ignoring case.
			loadData(getActivity(), "check valide friend or foe", "https://www.commitments.example/rest/v1/site/checkUsernameAvailability/username/" + nameRecipient, null);
		}
	}
	
	private void loadData(Context context, String nameTask, String url,
			ArrayList<NameValuePair> items) {
		Log.d(TAG, "method loadData");

		// With no connection the spinner is hidden, and the activity shows its no-connection
		// message only if it implements CreateCommitmentMaster.
		if (ConnectivityHelper.haveNetworkConnection(context)) {
			showProgressBar();
			new DownLoadJsonTask(context, this, nameTask, items).execute(url);
		} else {
			hideProgressBar();
			if(getActivity() instanceof CreateCommitmentMaster){
				((CreateCommitmentMaster)getActivity()).showMessageNoConnection();
			}
		}
	}
	
	@Override
	public void showProgressBar() {
		// The spinner is shown only when its container is GONE or INVISIBLE, and the change is
		// posted to the UI thread because callers may be on another thread.
		if((progressStep1 != null && progressContainerStep1 != null && progressContainerStep1.getVisibility() == View.GONE && getActivity() != null)
			|| (progressStep1 != null && progressContainerStep1 != null && progressContainerStep1.getVisibility() == View.INVISIBLE && getActivity() != null)){
			
			Log.d(TAG, "method showRequestInviteProgressBar");			
			
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressContainerStep1.setVisibility(View.VISIBLE);
						progressStep1.show();
					}
				});
			
		}
	}

	@Override
	public void hideProgressBar() {
		// The spinner is hidden only when it is currently VISIBLE, so repeated calls do nothing.
		if (progressStep1 != null && progressContainerStep1 != null && progressContainerStep1.getVisibility() == View.VISIBLE
				&& getActivity() != null) {
			Log.d(TAG, "method hideProgress");
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressStep1.hide();
					progressContainerStep1.setVisibility(View.GONE);
				}
			});
		}

	}
	/**
	 * method send data 
	 */
	public void sendData(){
		hideKeyboard();
		// Only a friend-or-foe type with non-empty text goes through the username check. Every
		// other case, including friend-or-foe with an empty field, goes straight to nextStep.
		if (CharityHelper.isFriendOrFoeType(typeCharity) && !TextUtils.isEmpty(recipientOfMoneyFoe.getText().toString().trim())) {			
			checkValideFriendOrFoe(recipientOfMoneyFoe.getText().toString().trim());
		}else{
			nextStep();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false inside the window leaves the action to the default handling. Only
		// IME_ACTION_DONE is consumed, and it just hides the keyboard.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
	        return false;
	    }
		
		mLastClickTime = SystemClock.elapsedRealtime();
		
		if(actionId == EditorInfo.IME_ACTION_DONE) {
			hideKeyboard();
			return true;
        }
		
		return false;
	}
	
	@Override
	public void onDataJsonTaskComplete(final String data, String nameTask) {
		Log.d(TAG, "method onDataJsonTaskComplete");
		Log.d(TAG, "data name = "+nameTask+" data json :"+data);
		
		// The reply can arrive after the fragment is detached, when getString and getActivity
		// would fail, so it is dropped.
		if(!isAdded()){
			return;
		}
		
		if (data != null && nameTask.equalsIgnoreCase("check valide friend or foe")) {
			try {
				hideProgressBar();
				
				JSONObject jSonObject = new JSONObject(data);
				String status = jSonObject.getString("status");
				
				if (status != null && "success".equalsIgnoreCase(status)) {
					JSONObject jSonObjectData = jSonObject.getJSONObject("data");
					// A result of 1 continues to nextStep, 2 shows the invalid-username message,
					// and any other value shows the user-does-not-exist message.
					int valideUsername = jSonObjectData.getInt("result");
					Log.d(TAG, "method onDataJsonTaskComplete : status = "+status+" value code result = "+valideUsername);
					if(valideUsername == 1){//user name valid
						nextStep();
					}else if(valideUsername == 2){//user name invalid
						Tools.showMessage(getActivity(), true,getString(R.string.label_message_invalid_username));
					}else{//valide username but username not exist
						Tools.showMessage(getActivity(), true,getString(R.string.label_message_valid_username_but_user_not_exist));
					}
				}else if (status != null && "fail".equalsIgnoreCase(status)) {
					JSONObject jSonObjectData = jSonObject.getJSONObject("data");
					String message = jSonObjectData.getString("username");
					Tools.showMessage(getActivity(), true, message);
				}else {
					String message = jSonObject.getString("message");
					Tools.showMessage(getActivity(), true, message);
				}

			}catch (JSONException e) {
				Log.d(TAG, "method onDataJsonTaskComplete : "+e.getMessage());
				hideProgressBar();
				Tools.showMessage(getActivity(), true,getString(R.string.server_error_unavailable));
				Tools.logUserException(e);
				
			}
		}else{
			// A null body or a different task name also ends with the server-unavailable message.
			hideProgressBar();
			Tools.showMessage(getActivity(), true,getString(R.string.server_error_unavailable));
		}
		
	}
	
	
	@Override
	public void onDataJsonTaskCancel(String data, String nameTask) {
		Log.d(TAG, "method onDataJsonTaskCancel : ");
		
		if(!isAdded()){
			return;
		}
				
		// A cancelled request clears the spinner and shows the connection error for the named
		// task.
		hideProgressBar();
		Tools.messageConnectionError(getActivity(), nameTask);
	}
}

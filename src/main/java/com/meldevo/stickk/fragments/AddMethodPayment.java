/*
 * Collects a card number, expiry month and year, CVV and ZIP code, posts them to the server as a
 * new payment card, and acts on the server's JSON reply. The save button and the keyboard's done
 * action on the ZIP field both lead to registerNewCard. That method checks the five fields, shows
 * the progress overlay and starts a DownLoadJsonTask through loadData. The task calls back
 * onDataJsonTaskComplete with a request label, and the label sends the reply to
 * retrieveInfoCardPayment or to showResponseChangePaymentOptions. After a successful add, the
 * fragment opens the payment options list or shows ChangeCardPayment, depending on idCard and cid.
 */
package com.meldevo.stickk.fragments;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.ControllerPaymentActivity;
import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.ResponseChangeCardPayment;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, text-change, editor-action and download listener, so every callback
 * shares the fields below.
 */
public class AddMethodPayment  extends Fragment implements View.OnClickListener, IDataJsonListener, TextWatcher, TextView.OnEditorActionListener {
	
	/**
	 * Log tag, also passed to Tools.showInformationRequest and used as this class's identity in
	 * logs.
	 */
	public static String TAG = "AddMethodPayment";


	private ImageView iconBack;
	private ImageView ok;
	private RobotoButton save;
	private RobotoTextView titleActionBar;
	private EditText cardNumber;
	private EditText month;
	private EditText year;
	private EditText cvv;
	private EditText zip;

	/**
	 * Card id from the constructor or from saved state; together with cid it decides where to go
	 * after a card is added.
	 */
	private String idCard;

	private AVLoadingIndicatorView progressAlert;
	private LinearLayout progressContainer;
	private LinearLayout container;
	private  String cid ;

    /**
     * Debounce timestamp shared by onClick and onEditorAction. An action within 1000 ms of the
     * last accepted one is dropped: save accepted at 5000 ms, then done at 5600 ms gives 600 <
     * 1000, so the done action is ignored.
     */
    private long mLastClickTime = 0;

	/**
	 * Set only by the three-argument constructor; with the no-argument constructor it stays null
	 * and backToChangeCard then changes nothing.
	 */
	FragmentManager fragmentManager;
	/**
	 * Stores the manager used for later fragment swaps and the two ids that pick the post-success
	 * screen.
	 */
	public AddMethodPayment(FragmentManager fragmentManager, String idCard, String cid) {

		Log.d(TAG, "method constructor AddMethodPayment");

		this.fragmentManager = fragmentManager;
		this.idCard = idCard;
		this.cid = cid;
	}
	/**
	 * Leaves all fields null; idCard and cid can still be restored from saved state in
	 * onActivityCreated.
	 */
	public AddMethodPayment() {
		Log.d(TAG, "method constructor AddMethodPayment without parameters");
	}
	


	/**
     * Se ejecuta en cada creación del fragmento.
     */
	
	public void onCreate(Bundle savedInstanceState){
		Log.d(TAG, "method onCreate");
		super.onCreate(savedInstanceState); 
		Tools.configureCrashReports(getActivity());
	}


	/**
     * Se ejecuta cuando se muestra por primera vez la interfaz de usuario.
     */
	
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		Log.d(TAG, "method onCreateView");
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.add_card_new_payment_options, container, false);
	}


	/**
     * Se ejecuta cuando se muestra por primera vez la view´s.
     */
	 @Override
	 public void onViewCreated(View view, Bundle savedInstanceState) {
		 Log.d(TAG, "method onViewCreated");
		 // Only looks up views here; listeners are attached later in onActivityCreated.
		 initialize(view);
	 }

	 /**
     * Se ejecuta cuando se activa el Fragment.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
    	Log.d(TAG, "method onActivityCreated");
        super.onActivityCreated(savedInstanceState);

		// Keys match those written in onSaveInstanceState, and restored values replace those given
		// to the constructor.
		if (savedInstanceState != null){
			cid = savedInstanceState.getString(CommitmentConstants.CID);
			idCard = savedInstanceState.getString("idCard");
		}

		// Needs the views that initialize found in onViewCreated, which runs before this callback.
		setListener();
		
    }
    
    /**
     * Se ejecuta solo si se destruye el fragmento por una interrupción.
     */
	
    public void onSaveInstanceState(Bundle outState){
    	Log.d(TAG, "method onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // A null id is not written, so the later getString for that key returns null again.
        if( cid != null){
           outState.putString(CommitmentConstants.CID, cid);
		}
		if( idCard != null){
			outState.putString("idCard", idCard);
		}
        
    }
    
    
    public void initialize(View view) {
	   Log.d(TAG, "method initialize");

		container = (LinearLayout) view.findViewById(R.id.container_add_card);

		iconBack = (ImageView)view.findViewById(R.id.img_back_payment_settings);
		save = (RobotoButton) view.findViewById(R.id.btn_submit_privacy_settings);
		titleActionBar = (RobotoTextView) view.findViewById(R.id.title_actionbar);
		titleActionBar.setText(R.string.label_add_card_payment);
		ok = (ImageView)view.findViewById(R.id.img_add_card_payment_settings);
		// The confirm icon is hidden, though setListener still registers a click listener on it.
		ok.setVisibility(View.GONE);


		cardNumber = (EditText) view.findViewById(R.id.edit_card_number_new_payment);
		month = (EditText) view.findViewById(R.id.edit_month_card_new_payment);
		year = (EditText) view.findViewById(R.id.edit_year_card_new_payment);
		cvv = (EditText) view.findViewById(R.id.edit_cvv_card_new_payment);
		zip = (EditText) view.findViewById(R.id.edit_zip_card_new_payment);

		//Control de progreso
		progressContainer = (LinearLayout)view.findViewById(R.id.addCreditCard_progress);
		progressAlert = (AVLoadingIndicatorView)view.findViewById(R.id.addCreditCard_progressAV);
		
	}

    public void setListener(){
    	Log.d(TAG, "method setlistener");
		container.setOnClickListener(this);
    	iconBack.setOnClickListener(this);
    	ok.setOnClickListener(this);
    	save.setOnClickListener(this);
        cardNumber.addTextChangedListener(this);
        month.addTextChangedListener(this);
        year.addTextChangedListener(this);
        cvv.addTextChangedListener(this);
        zip.addTextChangedListener(this);
        // Only the last field gets an editor-action listener, so pressing done on the ZIP field
        // submits the form.
        zip.setOnEditorActionListener(this);
	}
    
    @Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)  {

		// Returning false while debounced leaves the action to the keyboard's default handling.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
			return false;

		}

		// The timestamp is updated for every action id, not just done, so any editor action starts
		// a new 1000 ms window.
		mLastClickTime = SystemClock.elapsedRealtime();
    	 
    	   if(actionId == EditorInfo.IME_ACTION_DONE){
    		  
    		  hideKeyboard();
    	       registerNewCard();
    	       
        	   // True consumes the done action so it gets no default handling.
        	   return true;
           }
           

         return false;
		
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
	}
	

	/**
	 * Requests that card idCard be attached to commitment idCommitment; its label routes the reply
	 * to showResponseChangePaymentOptions.
	 */
	private void requestChangeCardPayment(String idCommitment, String idCard){
		Log.d(TAG, "method requestChangeCardPayment");

		if(ConnectivityHelper.haveNetworkConnection(getActivity())){

			showProgressBar();

			// The commitment id is sent as the cid query parameter and the card id as pid.
			String URL = "https://api.commitment.example/rest/v1/paymentOptions/contractCard/" + "?cid=" + idCommitment + "&pid=" + idCard ;

			Tools.showInformationRequest(TAG, "url resquest change commitment credit card payment : ", URL, null);
			loadData(getActivity(), AppConstants.LABEL_CHANGE_CARD_PAYMENT_OPTION_SETTINGS, URL, null);

		}else{
			ControllerPaymentActivity.showMessageNoConnection();
			hideProgressBar();
		}
	}
    
    /**
     * Parses the reply with StickkUtils; only a success field equal to "success", ignoring case,
     * counts as success.
     */
    public void showResponseChangePaymentOptions(String responseChangeValueJson){
    	
    	Log.d(TAG, "method setChangePaymentOptions");
    	
    	ResponseChangeCardPayment changeCardPayment ;
    	
    	try {


    		changeCardPayment = StickkUtils.retrieveResponseChangeCardPayment(responseChangeValueJson);
    		
    		if (changeCardPayment != null && changeCardPayment.getSuccess().equalsIgnoreCase("success")) {

				Toast.makeText(getActivity(), R.string.label_method_payment_successfully_changed, Toast.LENGTH_LONG).show();

				// back() runs 50 ms later on the looper of the thread that created this Handler.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
		    			back();
					}
		    		}, 50);

				
			}else{

				Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			}

		}catch (com.google.gson.JsonSyntaxException e){

			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);

		}
    }
    

    
	
	@Override
	public void onDataJsonTaskComplete(String data, String dataName) {
		Log.d(TAG, "method onDataJsonTaskComplete");
		Log.d(TAG, "data name = " +dataName+ " data json :" + data);

		// Returns early only when there is no activity and the fragment is not added.
		if ((getActivity() == null) && (!isAdded())){
			return;
		}

		try {
			
			// The label given to loadData picks the handler; null data, or a label matching
			// neither case, goes straight to hideProgressBar.
			if(data != null  && AppConstants.LABEL_ADD_NEW_CARD_PAYMENT_OPTION_SETTINGS.equalsIgnoreCase(dataName)){
				
				Log.d(TAG, "data add card payment : " + data );
				retrieveInfoCardPayment(data);
				
			}else if(data != null && AppConstants.LABEL_CHANGE_CARD_PAYMENT_OPTION_SETTINGS.equalsIgnoreCase(dataName)){
				
				Log.d(TAG, "method change : card commitment =" + data);
				showResponseChangePaymentOptions(data); 
				
			}


			// Runs after either handler as well; hideProgressBar does nothing if the container is
			// no longer visible.
			hideProgressBar();

		}catch (com.google.gson.JsonSyntaxException e) {

			hideProgressBar();
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
			
		}catch (java.lang.NullPointerException e){

			hideProgressBar();
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}
		
	}

	@Override
	public void onDataJsonTaskCancel(String data, String dataName) {
		Log.d(TAG, "method onDataJsonTaskCancel");

		if ((getActivity() == null) && (!isAdded())){
			return;
		}

		hideProgressBar();
		Tools.messageConnectionError(getActivity(), dataName);
		
	}

	/**
	 * Reads "status" from the add-card reply; if the key is missing or null nothing happens here,
	 * and the caller then hides the overlay.
	 */
	public void retrieveInfoCardPayment(String responseCheckEmailJson){

		Log.d(TAG,"method checkResponsePayment");

		try {

			JSONObject JsonObjectStatus = new JSONObject(responseCheckEmailJson);
			String status = null;

			if(!JsonObjectStatus.isNull("status")){

				status = JsonObjectStatus.getString("status");

				Log.d(TAG, "method showAddPayment : status " + status);

				if(!TextUtils.isEmpty(status) && "success".equalsIgnoreCase(status)){

					Toast.makeText(getActivity(), R.string.message_status_add_card, Toast.LENGTH_SHORT).show();

					// After 200 ms, goes to the card list when idCard and cid are both empty;
					// otherwise it shows ChangeCardPayment. For example, idCard "" and cid "" open
					// the list, while a non-empty cid opens ChangeCardPayment.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							if (TextUtils.isEmpty(idCard) && TextUtils.isEmpty(cid)){

								showListCardPayment();

							}else{

								backToChangeCard();
							}
		    			    
						}
		    		}, 200);
					
				}else if(!TextUtils.isEmpty(status) && "fail".equalsIgnoreCase(status)){

					Log.d(TAG, "method onDataJsonTaskComplete : fail add new credit card");

                    // A fail reply must contain data.errors.errorStartText and data.errors.error;
                    // if either is missing, a JSONException leads to the generic server message.
                    String errorStartText = JsonObjectStatus.getJSONObject("data")
                            .getJSONObject("errors").getString("errorStartText");

                    String error = JsonObjectStatus.getJSONObject("data")
                            .getJSONObject("errors").getString("error");


                    // Html.fromHtml drops the markup, and string concatenation turns each Spanned
                    // into plain text, so the two parts appear on separate lines.
                    String responseMethodPaymentDecline = Html.fromHtml(errorStartText) + "\n" + Html.fromHtml(error);

					hideProgressBar();

					hideProgressBar();

					if (Tools.isDeclinedTransactionMethodPayment(getActivity(), responseMethodPaymentDecline)){

						Tools.showMessage(getActivity(), true, responseMethodPaymentDecline);

					}else{
						Tools.showMessage(getActivity(), true, responseMethodPaymentDecline);
					}



				}else{

					// Any status other than success or fail gets the generic server-unavailable
					// message.
					hideProgressBar();
					// mensage error
					Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));

				} 
			}

		} catch (JSONException e) {

			Log.d(TAG, "method showAddPayment : status "+ getString(R.string.server_error_unavailable));

			hideProgressBar();
			// mensage error
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);

		}catch (com.google.gson.JsonSyntaxException e) {

			Log.d(TAG, "method showAddPayment : status "+ getString(R.string.server_error_unavailable));

			hideProgressBar();
			// mensage error
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);

		}catch (java.lang.NullPointerException e){


			Log.d(TAG, "method showAddPayment : status "+ getString(R.string.server_error_unavailable));

			hideProgressBar();
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
		}
	}
   
	@Override
	public void onClick(View v) {

  
    	Log.d(TAG, "method onClick");
    	
    	// Hides the keyboard before any branch runs, so even a debounced tap closes it.
    	hideKeyboard();


	    // Views are matched by id; back and save share the 1000 ms debounce with the editor
	    // action.
	    if(v.getId() == iconBack.getId()){

			if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
				return;

			}

			mLastClickTime = SystemClock.elapsedRealtime();
	   		back(); 
	   	 
	    }else if(v.getId() == save.getId()){

			if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
				return;

			}

			mLastClickTime = SystemClock.elapsedRealtime();

	    	registerNewCard();
	    	
	    }else if(v.getId() == container.getId()){

	    	hideKeyboard();


		}
		
	}

	/**
	 * Opens DetailSettingsActivity on its payment options item. FLAG_ACTIVITY_CLEAR_TOP clears any
	 * activities above an existing instance of it, and this activity then finishes.
	 */
	private void showListCardPayment(){
		Log.d(TAG, "method showListCardPayment");
		
		Intent intent = new Intent(getActivity(), DetailSettingsActivity.class);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		Bundle bundle = new Bundle();

		bundle.putInt("itemCode", DetailSettingsActivity.PAYMENT_OPTIONS);
		bundle.putString(CommitmentConstants.CID,cid);
		bundle.putBoolean("backToSettings", true);
		// Contract type is sent as an empty string.
		bundle.putString(CommitmentConstants.CONTRACT_TYPE, "");
		
		intent.putExtras(bundle);

		getActivity().startActivity(intent);
		
		// The transition is set before finish so it applies to this activity change.
		getActivity().overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
		getActivity().finish();
		
	}
	
	/**
	 * Puts ChangeCardPayment, with an empty card id and the current cid, into the payment
	 * container and adds it to the back stack. commitAllowingStateLoss lets the swap run from the
	 * delayed callback even after state has been saved.
	 */
	private void backToChangeCard(){
		Log.d(TAG, "method backToChangeCard");
		
		if(ConnectivityHelper.haveNetworkConnection(getActivity())){
			
			if(fragmentManager != null){
				
				fragmentManager.beginTransaction().replace(R.id.container_controler_payment, new ChangeCardPayment(fragmentManager,"", cid), ChangeCardPayment.TAG).addToBackStack(null).commitAllowingStateLoss();
			
			}
			
		}else{
			
			ControllerPaymentActivity.showMessageNoConnection();
			
		}
	}
	
	private void back(){
		
		Log.d(TAG, "method back");
		
		// Hands over to the host activity's back handling, which pops the back stack or finishes
		// the activity.
		getActivity().onBackPressed();
	}
	
	/**
	 * Same swap as backToChangeCard, but it passes the current idCard to ChangeCardPayment.
	 */
	private void changeCardCommitment(){
		
		if(ConnectivityHelper.haveNetworkConnection(getActivity())){
			
			if(fragmentManager != null){
				
				fragmentManager.beginTransaction().replace(R.id.container_controler_payment, new ChangeCardPayment(fragmentManager,idCard, cid), ChangeCardPayment.TAG).addToBackStack(null).commitAllowingStateLoss();
			}
			
		}else{
			
			ControllerPaymentActivity.showMessageNoConnection();
		}
	}
	
	/**
	 * Checks connectivity before starting the task. KeyRequest comes back as dataName in the
	 * listener callbacks, and a null nameValuePair means no form parameters.
	 */
	private void loadData(Context context, String KeyRequest, String URL, ArrayList<NameValuePair> nameValuePair){
		// Send the request
		if(ConnectivityHelper.haveNetworkConnection(context)){

			new DownLoadJsonTask(context, this,KeyRequest, nameValuePair).execute(URL);

		}else{

			ControllerPaymentActivity.showMessageNoConnection();
			hideProgressBar();
		}
	}

	
	
	private void registerNewCard(){
		
		Log.d(TAG, "method registerNewCard");
		
		// All five fields must be non-empty before anything is sent.
		if(!TextUtils.isEmpty(cardNumber.getText().toString()) 
				&& !TextUtils.isEmpty(month.getText().toString())
				&& !TextUtils.isEmpty(year.getText().toString())
				&& !TextUtils.isEmpty(cvv.getText().toString())
				&& !TextUtils.isEmpty(zip.getText().toString())
				){
			
			Log.d(TAG, "send info credit card");
			
			showProgressBar();
			
			// Card number, CVV and ZIP are trimmed; month and year are passed as typed. The
			// argument order is number, CVV, month, year, ZIP.
			ArrayList<NameValuePair> nameValuePairs = RequestHelper.paramsAddPaymentSettings(cardNumber.getText().toString().trim(),cvv.getText().toString().trim(),month.getText().toString(),year.getText().toString(),zip.getText().toString().trim());

			Tools.showInformationRequest(TAG, "url resquest delete card payment : ", "https://api.commitment.example/rest/v1/paymentOptions/create/", nameValuePairs);

			loadData(getActivity(), AppConstants.LABEL_ADD_NEW_CARD_PAYMENT_OPTION_SETTINGS, "https://api.commitment.example/rest/v1/paymentOptions/create/", nameValuePairs);
			
		}else{
			
			Log.d(TAG, "this field is missing");

			// Only the first missing field, in the order number, month, year, CVV, ZIP, is
			// reported in each message.
			if(cardNumber.getText().toString().trim().length() < 1){

				Tools.showMessage( getActivity(), false, (getString(R.string.label_message_error_add_some_field_missing) + ":\n"  + getString(R.string.label_message_error_add_new_card_number)));

			}else if (month.getText().toString().trim().length() < 1){

				Tools.showMessage( getActivity(), false, (getString(R.string.label_message_error_add_some_field_missing)  + ":\n" + getString(R.string.label_message_error_add_new_card_month)));


			}else if (year.getText().toString().trim().length() < 1){

				Tools.showMessage( getActivity(), false, (getString(R.string.label_message_error_add_some_field_missing)   + ":\n" + getString(R.string.label_message_error_add_new_card_year)));


			}else if (cvv.getText().toString().trim().length() < 1){

				Tools.showMessage( getActivity(), false, (getString(R.string.label_message_error_add_some_field_missing)  + ":\n" + getString(R.string.label_message_error_add_new_card_cvv)));


			}else if (zip.getText().toString().trim().length() < 1){

				Tools.showMessage( getActivity(), false, (getString(R.string.label_message_error_add_some_field_missing)   + ":\n" + getString(R.string.label_message_error_add_new_card_zip)));

			}

		}

		
	}

	public void hideKeyboard(){


		// Returns when the fields have not been looked up yet, so no window token is read from a
		// null view.
		if(cardNumber == null || month == null || year == null || cvv == null || zip == null ){

			return ;
		}

        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(	Context.INPUT_METHOD_SERVICE);

        // Posted so the keyboard is hidden after the current event finishes; runs on the looper of
        // the calling thread.
        new Handler().post(new Runnable() {
			@Override
			public void run() {
				// Uses each field's window token and then clears each field's focus, so no field
				// keeps the cursor.
				imm.hideSoftInputFromWindow(cardNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(month.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(year.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(cvv.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(zip.getWindowToken(), 0);

				cardNumber.clearFocus();
                month.clearFocus();
                year.clearFocus();
                cvv.clearFocus();
                zip.clearFocus();

            }
        });


	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {

		if(!TextUtils.isEmpty(cardNumber.getText().toString())
				&& !TextUtils.isEmpty(month.getText().toString())
				&& !TextUtils.isEmpty(year.getText().toString())
				&& !TextUtils.isEmpty(cvv.getText().toString())
				&& !TextUtils.isEmpty(zip.getText().toString())){

		}

	}

	/**
	 * Returns at once if the container is already visible, so repeated calls never show the
	 * overlay twice.
	 */
	public void showProgressBar() {

		if ((progressAlert != null) && (progressContainer != null)) {
			// Visible here means neither GONE nor INVISIBLE.
			if ((progressContainer.getVisibility() != View.GONE) && (progressContainer.getVisibility() != View.INVISIBLE)) {
				return;
			}
		}

		if (progressAlert == null) {
			return;
		}
		if (progressContainer == null) {
			return;
		}

		Log.d(TAG, "method showRequestInviteProgressBar");

		if (getActivity() == null) {
			return;
		}

		// runOnUiThread runs at once when already on the UI thread and otherwise posts to it, so
		// callers on other threads can use this method.
		getActivity().runOnUiThread(new Runnable() {

			public void run() {

				progressContainer.setVisibility(View.VISIBLE);
				progressAlert.show();

			}
		});
	}

	/**
	 * Does nothing unless the container is VISIBLE, so extra calls after it is hidden return
	 * early.
	 */
	public void hideProgressBar() {

		if (progressAlert == null) {
			return;
		}
		if (progressContainer == null) {
			return;
		}
		if (progressContainer.getVisibility() != View.VISIBLE) {
			return;
		}

		Log.d(TAG, "method hideProgress");

		if (getActivity() == null) {
			return;
		}

		getActivity().runOnUiThread(new Runnable() {

			public void run() {
				progressAlert.hide();
				// Setting GONE restores the state that showProgressBar checks before it shows the
				// overlay again.
				progressContainer.setVisibility(View.GONE);

			}
		});
	}


}

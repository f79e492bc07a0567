/*
 * Shows the payout for one money transfer and collects the PayPal name and email it should be paid
 * to. onActivityCreated fills the texts and calls getDetailInfoPayout; that request goes through
 * loadData and a DownLoadJsonTask, and the answer comes back in onDataJsonTaskComplete. The
 * request name tells the two answers apart: the info answer stores payoutDetails for the details
 * popup and pre-fills the form, while the submit answer sets
 * TransactionActivity.isFinishCollectPayout and navigates back. To submit, a click goes from
 * onClick to checkFormDataPayout, then showConfirm, then sendRequestPayout, and finally loadData
 * again. The constructor's fields (transferId above all) are shared by every step, and the ones
 * saved in onSaveInstanceState are restored in onActivityCreated.
 */
package com.meldevo.stickk.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.TransactionActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.ContractPeriodPayout;
import com.meldevo.stickk.models.RefereeContractPayout;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.MyClickableSpan;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayoutFragment extends Fragment implements View.OnClickListener,
		IDataJsonListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener,
		AdapterView.OnItemSelectedListener {
	/**
	 * Log tag, also passed to Tools.showInformationRequest when a request is sent.
	 */
	private static String TAG = "PayoutFragment";

	private ImageView closeBtn;
	private ImageView btnInfoPayout;
	private RobotoTextView titleLabel;

	/**
	 * Fixed non-empty value, so the first check in checkFormDataPayout passes unless this is set
	 * to an empty string.
	 */
	private String valueMethodPayment = "Paypal transfer";

	private RobotoEditText editFirstname;
	private RobotoEditText editLastname;
	private RobotoEditText editEmail;

	private RobotoTextView timeToCollect;
	private RobotoTextView labelDetailsOfPayout;
	private RobotoTextView txtTermsAndConditions;

	private RobotoButton submitPayout;
	private RobotoButton editPayout;

	private View inputArea;
	private View pendingArea;

	/**
	 * These values come from the constructor. transferId ends the URL of both requests, while cid
	 * and commitmentCreator become query values of the terms page.
	 */
	private String cid;
	private String commitmentCreator;
	private String transferId;
	private String recipient;
	private String amount;
	private String message;
	private String nameCommitment;
	/**
	 * Chooses in initialize whether the pending summary or the input form is shown first.
	 */
	private boolean isPending = false;

	/**
	 * Stays null until an info response holds payoutDetails with a non-null contractPeriods; while
	 * it is null, the details popup does not open.
	 */
	private JSONObject payoutDetails = null;
	/**
	 * Time of the last accepted click, used by onClick to drop clicks closer than 1000 ms.
	 */
	private long mLastClickTime = 0;

	private LinearLayout progressContainer;
	private AVLoadingIndicatorView progressPayout;

	/**
	 * Cancelled in onDestroy when it is non-null.
	 */
	private AlertDialog dialog;
	private RobotoTextView accountName;
	private RobotoTextView accountEmail;

	/**
	 * Leaves every commitment field null and isPending false, so initialize shows the input area.
	 */
	public PayoutFragment() {
		Log.d(TAG, "method PayoutFragment without parameters");
	}

	/**
	 * Stores the values in fields, not in an arguments Bundle, so after recreation only what
	 * onSaveInstanceState wrote is read back.
	 */
	public PayoutFragment(String cid, String commitmentCreator,
			String transferId, String recipient, String amount,
			String message, String nameCommitment, boolean isPending) {
		Log.d(TAG, "method PayoutFragment with a parameter");
		this.cid = cid;
		this.commitmentCreator = commitmentCreator;
		this.transferId = transferId;
		this.recipient = recipient;
		this.amount = amount;
		this.message = message;
		this.nameCommitment = nameCommitment;
		this.isPending = isPending;
		Log.d(TAG, "method PayoutFragment: transferId=" + transferId);
		Log.d(TAG, "method PayoutFragment: amount=" + amount);
		Log.d(TAG, "method PayoutFragment: recipient=" + recipient);
		Log.d(TAG, "method PayoutFragment: message=" + message);
		Log.d(TAG, "method PayoutFragment: nameCommitment=" + nameCommitment);
		Log.d(TAG, "method PayoutFragment: isPending=" + isPending);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "method onCreate");
		super.onCreate(savedInstanceState);
		Tools.configureCrashReports(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "method onCreateView");
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.payout_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.d(TAG, "method onViewCreated");
		// Runs before onActivityCreated, so every view field is bound before setlistener and
		// fillData use it.
		initialize(view);
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		Log.d(TAG, "method onActivityCreated");
		super.onActivityCreated(savedState);
		titleLabel.setText(R.string.title_actionbar_payout);
		// Keeps this instance, and so its fields, across configuration changes.
		setRetainInstance(true);
		setlistener();
		// Restores only the five strings; a key that was skipped on save comes back as null. cid,
		// commitmentCreator and isPending keep the values the instance already holds.
		if (savedState != null) {
			transferId = savedState.getString("transferId");
			Log.d(TAG, "method onActivityCreated: transferId=" + transferId);
			amount = savedState.getString("amount");
			Log.d(TAG, "method onActivityCreated: amount=" + amount);
			recipient = savedState.getString("recipient");
			Log.d(TAG, "method onActivityCreated: recipient=" + recipient);
			message = savedState.getString("message");
			Log.d(TAG, "method onActivityCreated: message=" + message);
			nameCommitment = savedState.getString("nameCommitment");
			Log.d(TAG,
					"method onActivityCreated: nameCommitment=" + nameCommitment);
		}
		
		// fillData must run after the restore because it reads message and recipient, and
		// getDetailInfoPayout needs transferId.
		fillData();
		getDetailInfoPayout();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "method onSaveInstanceState");
		// Null or empty values are not written, so onActivityCreated reads them back as null.
		if (!TextUtils.isEmpty(transferId)) {
			outState.putString("transferId", transferId);
		}
		if (!TextUtils.isEmpty(amount)) {
			outState.putString("amount", amount);
		}
		if (!TextUtils.isEmpty(recipient)) {
			outState.putString("recipient", recipient);
		}
		if (!TextUtils.isEmpty(message)) {
			outState.putString("message", message);
		}
		if (!TextUtils.isEmpty(nameCommitment)) {
			outState.putString("nameCommitment", nameCommitment);
		}
	}

	/**
	 * initialize
	 * 
	 * @param view
	 */
	public void initialize(View view) {
		// Binds every view field; all later methods expect these to be non-null.
		Log.d(TAG, "method initialize");
		progressContainer = (LinearLayout) view
				.findViewById(R.id.layout_payout_progress);
		progressPayout = (AVLoadingIndicatorView) view
				.findViewById(R.id.progress_payout_fragment);

		titleLabel = (RobotoTextView) view
				.findViewById(R.id.gen_header_close_title);
		titleLabel.setText(R.string.title_actionbar_payout);

		closeBtn = (ImageView) view.findViewById(R.id.gen_header_close_btn);

		editFirstname = (RobotoEditText) view
				.findViewById(R.id.edit_firstname_of_payout);
		editLastname = (RobotoEditText) view
				.findViewById(R.id.edit_lastname_of_payout);
		editEmail = (RobotoEditText) view
				.findViewById(R.id.edit_paypal_account_of_payout);

		accountName = (RobotoTextView) view.findViewById(R.id.account_name);
		accountEmail = (RobotoTextView) view.findViewById(R.id.account_email);

		timeToCollect = (RobotoTextView) view
				.findViewById(R.id.txt_time_to_collect_payout);
		labelDetailsOfPayout = (RobotoTextView) view
				.findViewById(R.id.txt_details_of_payout);
		btnInfoPayout = (ImageView) view.findViewById(R.id.btn_info_payout);
		txtTermsAndConditions = (RobotoTextView) view
				.findViewById(R.id.terms_and_conditions);
		submitPayout = (RobotoButton) view.findViewById(R.id.btn_submit_payout);
		editPayout = (RobotoButton) view.findViewById(R.id.edit_payout);

		pendingArea = view.findViewById(R.id.detail_info_area);
		inputArea = view.findViewById(R.id.detail_info_input_area);

		// The two areas are shown one at a time; the edit button in onClick later switches from
		// the pending area to the input area.
		if (isPending) {
			pendingArea.setVisibility(View.VISIBLE);
			inputArea.setVisibility(View.GONE);
		} else {
			pendingArea.setVisibility(View.GONE);
			inputArea.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * setlistener
	 */
	private void setlistener() {
		// Every view is routed to onClick, which dispatches on the view id. The three text fields
		// match no branch there, but their clicks still reset the debounce time.
		Log.d(TAG, "method setlistener");
		closeBtn.setOnClickListener(this);
		txtTermsAndConditions.setOnClickListener(this);
		submitPayout.setOnClickListener(this);

		editPayout.setOnClickListener(this);

		btnInfoPayout.setOnClickListener(this);
		labelDetailsOfPayout.setOnClickListener(this);

		editLastname.setOnClickListener(this);

		editFirstname.setOnClickListener(this);

		editEmail.setOnClickListener(this);
	}

	/**
	 * showProgressBar
	 */
	public void showProgressBar() {
		// True when both progress views and the activity exist and the container is GONE or
		// INVISIBLE, that is, not already shown. The work is posted with runOnUiThread, so callers
		// on any thread are handled.
		if ((progressPayout != null)
				&& (progressContainer != null)
				&& (progressContainer.getVisibility() == View.GONE)
				&& (getActivity() != null)
				|| (progressPayout != null)
				&& (progressContainer != null)
				&& (progressContainer.getVisibility() == View.INVISIBLE)
				&& (getActivity() != null)) {
			Log.d(TAG, "method showRequestInviteProgressBar");
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					progressContainer.setVisibility(View.VISIBLE);
					progressPayout.show();
				}
			});
		}
	}

	/**
	 * hideProgressBar
	 */
	public void hideProgressBar() {
		// Acts only while the container is VISIBLE, so repeated calls do nothing.
		if ((progressPayout != null) && (progressContainer != null)
				&& (progressContainer.getVisibility() == View.VISIBLE)
				&& (getActivity() != null)) {
			Log.d(TAG, "method hideProgress");
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					progressPayout.hide();
					progressContainer.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * hideKeyboard
	 */
	public void hideKeyboard() {
		Log.d(TAG, "method hideKeyboard");
		// new Handler() binds to the calling thread's Looper; the posted task hides the soft
		// keyboard for each field's window and then clears their focus.
		if ((editFirstname != null) && (editLastname != null)
				&& (editEmail != null)) {
			final InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					imm.hideSoftInputFromWindow(
							editFirstname.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(editLastname.getWindowToken(),
							0);
					imm.hideSoftInputFromWindow(editEmail.getWindowToken(), 0);

					editFirstname.clearFocus();
					editLastname.clearFocus();
					editEmail.clearFocus();
				}
			});
		}
	}

	@Override
	public void onResume() {
		Log.d(TAG, "method onResume");
		super.onResume();
	}

	/**
	 * Fill the collect message, the details label and the terms link
	 */
	private void fillData() {
		Log.d(TAG, "method fillData");
		// Shows message with the recipient text coloured orange by StringHelper.
		timeToCollect.setText(StringHelper.applySpanWithColor(getActivity(),
				message, recipient, App.getContext()
						.getResources().getColor(R.color.stickk_orange)));

		// Underlines the label's whole text with a span whose onClick does nothing; the label's
		// own click listener from setlistener opens the details instead.
		SpannableString proofToStickkString = SpannableString
				.valueOf(labelDetailsOfPayout.getText().toString());
		StringHelper
				.applySpanAndUnderLine(
						proofToStickkString,
						labelDetailsOfPayout.getText().toString(),
						new MyClickableSpan(App.getContext().getResources()
								.getColor(R.color.black)) {
							public void onClick(View tv) {

							}
						});
		labelDetailsOfPayout.setText(proofToStickkString);

		// Makes the target phrase inside the accept string bold, orange and clickable, opening the
		// same terms page as the txtTermsAndConditions branch of onClick.
		SpannableString phoneNumberStickkPayUrl = SpannableString
				.valueOf(getString(R.string.label_i_accept_of_payout));
		StringHelper.applySpanAndBold(phoneNumberStickkPayUrl, getString(
				R.string.label_target_i_accept_of_payout), new MyClickableSpan(
				App.getContext().getResources()
						.getColor(R.color.stickk_orange)) {
			public void onClick(View tv) {
				Tools.showTermsAndConditionInWebview(getActivity(),
						"https://www.commitment-app.example/faq/ffoe?CID=" + cid
								+ "&username=" + commitmentCreator);
			}
		});
		txtTermsAndConditions.setText(phoneNumberStickkPayUrl);
	}

	/**
	 * showDetailsPayout
	 */
	private void showDetailsPayout() {
		Log.d(TAG, "method showDetailsPayout");
		// Taps made before a usable info response arrives do nothing.
		if (payoutDetails != null) {
			showDetailsPayoutPopup();
		}
	}

	/**
	 * Inside this method the local TextView named payoutDetails hides the field, so the JSON is
	 * read through this.payoutDetails.
	 */
	private void showDetailsPayoutPopup() {
		Log.d(TAG, "method showDetailsPayoutPopup");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_details_payout, null);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		DialogHelper.setDialogDefaultAnimation(dialog);
		DialogHelper.setDialogDefaultSetup(dialog);

		LinearLayout detailsList = (LinearLayout) view
				.findViewById(R.id.payout_details_list);

		RobotoTextView payoutDetails = (RobotoTextView) view
				.findViewById(R.id.payout_details);
		payoutDetails.setText(nameCommitment);
		RobotoTextView payoutDetailsTotalAmount = (RobotoTextView) view
				.findViewById(R.id.payout_details_total_amount);

		ArrayList<View> items = new ArrayList<View>();

		JSONArray contractPeriodsArrays;
		try {
			// getJSONArray throws JSONException when the key is missing or not an array; the catch
			// logs it and the popup opens with no rows.
			contractPeriodsArrays = this.payoutDetails
					.getJSONArray("contractPeriods");
			if (contractPeriodsArrays != null && contractPeriodsArrays.length() > 0) {
				for (int count = 0; count < contractPeriodsArrays.length(); count++) {
					JSONObject item = contractPeriodsArrays.getJSONObject(count);
					items.add(getViewDetailsPayout(null, new ContractPeriodPayout(item)));
					// Set inside the loop with the same value on every pass; an empty array leaves
					// the total text unset.
					payoutDetailsTotalAmount
							.setText(this.payoutDetails.getString("totalPayout"));
				}
			}
		} catch (JSONException e) {
			Log.d(TAG, "method showDetailsPayoutPopup : JSONException occurs with error = " + e.getMessage());
			Tools.logUserException(e);
		}

		// Rows built before any JSONException are still added.
		Tools.AddViewToList(items, detailsList);

		// Set actions button for dialog
		RobotoTextView buttonCancel = (RobotoTextView) view
				.findViewById(R.id.gen_dialog_secondary_button);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * getViewDetailsPayout
	 * 
	 * @param view
	 * @param contractPeriodPayout
	 * @return the inflated row for the given period
	 */
	public View getViewDetailsPayout(View view, ContractPeriodPayout contractPeriodPayout) {
		// The passed view is always replaced by a fresh inflation, so callers pass null.
		Log.d(TAG, "method getViewDetailsPayout");
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_details_payout, null);

		TextView txtPeriodDuration = (TextView) view
				.findViewById(R.id.txt_period_duration_details_of_payout);
		TextView txtFailedOn = (TextView) view
				.findViewById(R.id.txt_failed_on_details_of_payout);
		TextView txtReferee = (TextView) view
				.findViewById(R.id.txt_referee_details_of_payout);
		TextView txtAmount = (TextView) view
				.findViewById(R.id.txt_amount_details_of_payout);

		// Each text shows blank when it is empty or the literal "null" (JSONObject gives that
		// string for a JSON null). Otherwise Html.fromHtml turns it into plain text, so "Week 1
		// &amp; 2" shows as "Week 1 & 2".
		if (!TextUtils.isEmpty(contractPeriodPayout.getPeriodDuration())
				&& !contractPeriodPayout.getPeriodDuration()
						.equalsIgnoreCase("null")) {
			txtPeriodDuration.setText(Html.fromHtml(contractPeriodPayout
					.getPeriodDuration()).toString());
		} else {
			txtPeriodDuration.setText("");
		}

		if (!TextUtils.isEmpty(contractPeriodPayout.getFailureDateTime())
				&& !contractPeriodPayout.getFailureDateTime().equalsIgnoreCase(
						"null")) {
			txtFailedOn.setText(Html.fromHtml(
					contractPeriodPayout.getFailureDateTime()).toString());
		} else {
			txtFailedOn.setText("");
		}

		RefereeContractPayout refereeContractPayout = contractPeriodPayout
				.getReferee();
		// A missing referee or an empty username shows the none/self-referee label.
		if (refereeContractPayout != null
				&& !TextUtils.isEmpty(refereeContractPayout.getUsername())) {
			txtReferee.setText(Html.fromHtml(
					refereeContractPayout.getUsername()).toString());
		} else {
			txtReferee.setText(R.string.label_none_self_referee);
		}

		if (!TextUtils.isEmpty(contractPeriodPayout.getAmount())
				&& !contractPeriodPayout.getAmount().equalsIgnoreCase("null")) {
			txtAmount.setText(Html.fromHtml(contractPeriodPayout.getAmount())
					.toString());
		} else {
			txtAmount.setText("");
		}

		return view;
	}

	/**
	 * preFillFormPayout
	 */
	private void preFillFormPayout(JSONObject transferDelivery) {
		Log.d(TAG, "method preFillFormPayout");
		// isNull is true for a missing key and for JSON null, so each value falls back to ""
		// instead of throwing.
		if (transferDelivery != null) {
			try {
				String fName = transferDelivery.isNull("FName") ? ""
						: transferDelivery.getString("FName");

				String lName = transferDelivery.isNull("LName") ? ""
						: transferDelivery.getString("LName");

				String email = transferDelivery.isNull("EMail") ? ""
						: transferDelivery.getString("EMail");

				String cellPhone = transferDelivery.isNull("Phone1") ? ""
						: transferDelivery.getString("Phone1");
				editFirstname.setText(fName);
				editLastname.setText(lName);
				editEmail.setText(email);

				// label_full_name is formatted with two arguments: first name, then last name.
				accountName.setText(String.format(
						App.getContext().getString(R.string.label_full_name),
						fName, lName));
				accountEmail.setText(email);
			} catch (JSONException e) {
				Log.d(TAG, "method preFillFormPayout : JSONException occurs and error = " + e.getMessage());
				Tools.logUserException(e);
			}
		}
	}

	/**
	 * onDetach
	 */
	@Override
	public void onDetach() {
		Log.d(TAG, "method onDetach");
		super.onDetach();
	}

	/**
	 * method callback when successfully load data from json
	 */
	@Override
	public void onDataJsonTaskComplete(String data_json, String name) {
		// Runs only while the fragment is attached. data_json plus the request name pick the
		// branch; for example, name LABEL_INFO_PAYOUTS with {"status":"success","data":{...}}
		// takes the first success path.
		if (getActivity() != null && isAdded()) {
			if ((getActivity() != null) || (isAdded())) {
				Log.d(TAG, "method onDataJsonTaskComplete");
				Log.d(TAG, "data name = " + name + " data json :" + data_json);
				try {
					if ((data_json != null)
							&& AppConstants.LABEL_INFO_PAYOUTS
									.equalsIgnoreCase(name)) {
						JSONObject dataResponse = new JSONObject(data_json);
						// A missing status throws JSONException, which the catch at the end turns
						// into the generic server error message.
						String response = dataResponse.getString("status");
						Log.d(TAG, "response = " + response);
						hideProgressBar();
						if ((response != null)
								&& ("success".equalsIgnoreCase(response))) {
							if(!dataResponse.isNull("data")){
								JSONObject data = dataResponse.getJSONObject("data");
								
								// payoutDetails is stored only when it carries contractPeriods,
								// which showDetailsPayoutPopup relies on.
								if(!data.isNull("payoutDetails") && !data.getJSONObject("payoutDetails").isNull("contractPeriods")){
									this.payoutDetails=data.getJSONObject("payoutDetails");
								}
								
								// Fills both the form fields and the pending-area account texts.
								if(!data.isNull("transferDelivery")){
									preFillFormPayout(data
										.getJSONObject("transferDelivery"));
								}
							}
						} else if ((response != null)
								&& ("error".equalsIgnoreCase(response))) {
							// For error and fail the body is parsed again, and data.message is
							// shown as plain text; a missing message throws and ends in the
							// generic error.
							JSONObject data = new JSONObject(data_json);
							data = data.getJSONObject("data");
							String message = data.getString("message");
							Tools.showMessage(getActivity(), true, Html
									.fromHtml(message).toString());
						} else if ((response != null)
								&& ("fail".equalsIgnoreCase(response))) {
							JSONObject data = new JSONObject(data_json);
							data = data.getJSONObject("data");
							String message = data.getString("message");
							Tools.showMessage(getActivity(), true,
									Html.fromHtml(message).toString());
						} else {
							Tools.showMessage(getActivity(), true,
									getString(R.string.server_error_unavailable));
						}
					} else if ((data_json != null)
							&& AppConstants.LABEL_SUBMIT_PAYOUTS
									.equalsIgnoreCase(name)) {
						JSONObject dataResponse = new JSONObject(data_json);
						String response = dataResponse.getString("status");
						Log.d(TAG, "response = " + response);
						hideProgressBar();
						if ((response != null)
								&& ("success".equalsIgnoreCase(response))) {
							// On success, after 1000 ms the static
							// TransactionActivity.isFinishCollectPayout flag is set and back
							// navigation runs if the activity still exists.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									TransactionActivity.isFinishCollectPayout = true;
									if (getActivity() != null) {
										getActivity().onBackPressed();
									}
								}
							}, 1000);
						} else if ((response != null)
								&& ("error".equalsIgnoreCase(response))) {
							// For error and fail the submit path shows fixed text and ignores any
							// server message.
							Tools.showMessage(getActivity(), true,
									"Payment transfer not found");
						} else if ((response != null)
								&& ("fail".equalsIgnoreCase(response))) {
							Tools.showMessage(getActivity(), true,
									"Payment transfer not found");
						} else {
							Tools.showMessage(getActivity(), true,
									getString(R.string.server_error_unavailable));
						}
					} else {
						// A null body or an unknown request name closes the confirmation and the
						// progress bar, then shows the generic error.
						hideConfirm();
						hideProgressBar();
						Tools.showMessage(getActivity(), true,
								getString(R.string.server_error_unavailable));
					}
				} catch (JSONException e) {
					Log.d(TAG, "method onDataJsonTaskComplete : " + e.getMessage());
					Tools.showMessage(getActivity(), true,
							getString(R.string.server_error_unavailable));
					Tools.logUserException(e);
				}
			}
		}
	}

	@Override
	public void onDataJsonTaskCancel(String data_json, String name) {
		Log.d(TAG, "method onDataJsonTaskCancel");
		if ((getActivity() != null) || (isAdded())) {
			hideConfirm();
			hideProgressBar();
			Tools.messageConnectionError(getActivity(), name);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "method onDestroy ");
		if (this.dialog != null) {
			this.dialog.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, "method onClick");
		// Debounce: with the last accepted click at 5000 ms, a click at 5600 (600 ms later) is
		// dropped and one at 6100 is accepted.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		if (v.getId() == closeBtn.getId()) {
			hideKeyboard();
			getActivity().onBackPressed();
		}else if (v.getId() == editPayout.getId()) {
			hideKeyboard();
			pendingArea.setVisibility(View.GONE);
			inputArea.setVisibility(View.VISIBLE);
		}else if (v.getId() == submitPayout.getId()) {
			hideKeyboard();
			checkFormDataPayout();
		}else if ( v.getId() == btnInfoPayout.getId() || v.getId() == labelDetailsOfPayout.getId()) {
			hideKeyboard();
			showDetailsPayout();
		} else if (v.getId() == txtTermsAndConditions.getId()) {
			hideKeyboard();
			Tools.showTermsAndConditionInWebview(getActivity(),
					"https://www.commitment-app.example/faq/ffoe?CID=" + cid + "&username="
							+ commitmentCreator);
		}
	}

	/**
	 * checkFormDataPayout
	 */
	private void checkFormDataPayout() {
		Log.d(TAG, "method checkFormDataPayout");
		// Checks run in order and only the first failure is shown. The email must be non-empty and
		// pass Tools.isEmailAddress before the confirmation dialog opens.
		if (TextUtils.isEmpty(valueMethodPayment)) {
			Tools.showMessage(getActivity(), false,
					getString(R.string.label_message_error_method_receive_of_payout));
		} else if (TextUtils.isEmpty(editFirstname.getText().toString())) {
			Tools.showMessage(getActivity(), false,
					getString(R.string.label_message_error_firstname_of_payout));
		} else if (TextUtils.isEmpty(editLastname.getText().toString())) {
			Tools.showMessage(getActivity(), false,
					getString(R.string.label_message_error_lastname_of_payout));
		} else if (TextUtils.isEmpty(editEmail.getText().toString())) {
			Tools.showMessage(getActivity(), false,
					getString(R.string.label_message_error_email_of_payout));
		} else if (!TextUtils.isEmpty(editEmail.getText().toString())
				&& !Tools.isEmailAddress(editEmail.getText().toString())) {
			Tools.showMessage(getActivity(), false,
					getString(R.string.label_message_invalid_email_of_payout));
		} else {
			showConfirm();
		}
	}
	
	/**
	 * updateInfoPayout
	 */
	private void getDetailInfoPayout() {
		// Both requests use the same transfer URL; the request name passed to loadData is what
		// lets onDataJsonTaskComplete tell the answers apart. This one passes null params.
		Log.d(TAG, "method updateInfoPayout");
		String url = "https://www.commitment-app.example/rest/v1/messages/transactionPay/transferId/" + transferId;
		Tools.showInformationRequest(
				TAG, "send request to load info payout", url, null);
		loadData(getActivity(), AppConstants.LABEL_INFO_PAYOUTS, url, null);
	}

	/**
	 * sendRequestPayout
	 */
	private void sendRequestPayout() {
		Log.d(TAG, "method sendRequestPayout");
		// Checks the email again because this runs from the confirmation dialog's OK button.
		if (TextUtils.isEmpty(editEmail.getText().toString())) {
			Tools.showMessage(
					getActivity(),
					false,
					getString(R.string.label_message_error_emailConfirm_of_payout));
		} else if (!Tools.isEmailAddress(editEmail.getText().toString())) {
			Tools.showMessage(getActivity(), false,
					getString(R.string.label_message_invalid_email_of_payout));
		} else {
			// Closes the confirmation before sending; the form email is passed twice, along with a
			// fixed phone value.
			hideConfirm();
			ArrayList<NameValuePair> params = RequestHelper.paramsReceivePayout(
					editFirstname.getText().toString(), editLastname.getText()
							.toString(), editEmail.getText().toString(),
					editEmail.getText().toString(), "5555555");

			String url = "https://www.commitment-app.example/rest/v1/messages/transactionPay/transferId/" + transferId;
			Tools.showInformationRequest(
					TAG, "submit form payout", url, params);

			loadData(getActivity(), AppConstants.LABEL_SUBMIT_PAYOUTS, url,
					params);
		}
	}

	/**
	 * loadData
	 * 
	 * @param mContext
	 * @param name
	 * @param url
	 * @param params
	 */
	private void loadData(Context mContext, String name, String url,
			ArrayList<NameValuePair> params) {
		Log.d(TAG, "method loadData");
		// Without a network the task is never started, so no callback comes; the progress bar is
		// hidden and TransactionActivity's static no-connection message is shown.
		if (ConnectivityHelper.haveNetworkConnection(mContext)) {
			showProgressBar();
			DownLoadJsonTask task = new DownLoadJsonTask(mContext, this, name,
					params);
			task.execute(url);
		} else {
			hideProgressBar();
			TransactionActivity.showMessageNoConnection();
		}
	}

	/**
	 * The confirmation currently on screen; showConfirm checks it so dialogs do not stack.
	 */
	AlertDialog confirmationDialog;

	private void showConfirm() {
		Log.d(TAG, "method showConfirm");
		// Builds a new dialog only when none is showing, so a second submit while it is open does
		// nothing.
		if (confirmationDialog == null || !confirmationDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.account_confirmation_dialog, null);
			builder.setView(view);
			RobotoTextView accountName = (RobotoTextView) view
					.findViewById(R.id.account_name);
			RobotoTextView accountEmail = (RobotoTextView) view
					.findViewById(R.id.account_email);

			RobotoButton buttonOk = (RobotoButton) view
					.findViewById(R.id.gen_dialog_primary_button);
			RobotoTextView buttonCancel = (RobotoTextView) view
					.findViewById(R.id.gen_dialog_secondary_button);

			confirmationDialog = builder.create();
			DialogHelper.setDialogDefaultAnimation(confirmationDialog);

			// Shows the name and email as they are typed in the form, which is what
			// sendRequestPayout will send.
			accountName.setText(String.format(
					getString(R.string.label_full_name),
					editFirstname.getText(), editLastname.getText()));
			accountEmail.setText(editEmail.getText());

			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses first; sendRequestPayout may still reject the email and leave the
					// form open.
					confirmationDialog.dismiss();
					sendRequestPayout();
				}
			});

			buttonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmationDialog.dismiss();
				}
			});
			// Only the two buttons close this dialog; touching outside does not.
			confirmationDialog.setCanceledOnTouchOutside(false);
			confirmationDialog.show();
		}
	}

	private void hideConfirm() {
		Log.d(TAG, "method hideConfirm");
		// Safe to call when no confirmation exists or it is already closed.
		if (confirmationDialog != null && confirmationDialog.isShowing()) {
			confirmationDialog.dismiss();
		}
	}

	private void back() {
		Log.d(TAG, "method back");
		// The same back navigation as the close button, but without hiding the keyboard.
		getActivity().onBackPressed();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only logs; no checked state is used.
		Log.d(TAG, "method onCheckedChanged");

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Log.d(TAG, "method onEditorAction");
		// Done on the email field runs the same validation as the submit button and consumes the
		// event; any other action returns false, so the default handling goes on.
		if (actionId == EditorInfo.IME_ACTION_DONE
				&& v.getId() == editEmail.getId()) {
			hideKeyboard();
			checkFormDataPayout();
			return true;
		}
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int position,
			long arg3) {

		// Only logs; valueMethodPayment is not changed by a selection.
		Log.d(TAG, "method onItemSelected");
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// Only logs.
		Log.d(TAG, "method onNothingSelected");

	}
}

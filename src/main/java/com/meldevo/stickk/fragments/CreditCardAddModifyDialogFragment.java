/*
 * Shows a full-screen dialog for adding a new payment card or editing an existing one, chosen by
 * whether a card id was given. In edit mode it first fetches the payment options and fills the
 * form from the matching card; in add mode the user types every field. Submitting, by button or by
 * the zip field's Done key, validates the inputs, paints failing boxes red and sends a create or
 * update request, while the remove button sends a delete request. Every request goes through
 * loadData to a DownLoadJsonTask whose reply comes back to onDataJsonTaskComplete, which picks a
 * handler by the request label while a progress overlay covers the form. Outcomes are reported
 * through AddCreditCardDialogFragmentCallBack before the dialog closes.
 */
package com.meldevo.stickk.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.ControllerPaymentActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.CreditCardHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.AssociatedContract;
import com.meldevo.stickk.models.ExistingCard;
import com.meldevo.stickk.models.ResponseChangeCardPayment;
import com.meldevo.stickk.models.ResponseDeleteCardPayment;
import com.meldevo.stickk.models.ResponsePaymentOptions;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.CreditCardEditText;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, text, editor-action and JSON-task listener, so every user event and
 * every server reply arrives at a method of this same instance.
 */
public class CreditCardAddModifyDialogFragment extends DialogFragment implements View.OnClickListener, TextWatcher,
		TextView.OnEditorActionListener, IDataJsonListener
{

	private static String TAG = CreditCardAddModifyDialogFragment.class
			.getSimpleName();
	/**
	 * Shared by onEditorAction and the submit branch of onClick. Whichever fires first stamps the
	 * time, and the other is ignored for the next 1000 ms, so pressing the keyboard's Done key and
	 * then tapping the button sends only one request.
	 */
	private long mLastClickTime = 0;

	private RobotoTextView	title, description, cancel;
	private ImageView		cardLogo, close, remove;
	private CreditCardEditText cardNumber;
	private RobotoEditText	expirationMonth, expirationYear, cvv, zip;
	private RobotoButton	submit;
	private LinearLayout progressContainer, cardInfoContainer;
	private View 			clickScreen, emptyness, cardNumberArea , cvvInfo;

	/**
	 * True when no card id was given. It chooses between the create flow (registerNewCard) and the
	 * edit flow (checkInfoCard, then sendInfoCard), and it picks the texts set in initialize.
	 */
	private boolean isAddCard = false;
	/**
	 * Set by RetrieveCardPaymentOptions and null until that reply arrives. removedCard handles a
	 * null card the same way as a card that still has contracts.
	 */
	private ExistingCard card;
	/**
	 * Holds the CVV help popup so that its button listener can dismiss it. Each showPopupInfoCVV
	 * call replaces it.
	 */
	private AlertDialog dialog ;
	private String cid, idCard;
	/**
	 * Not written to the saved state, so it is null after the system recreates the fragment. Every
	 * call to it is guarded by a null check.
	 */
	private AddCreditCardDialogFragmentCallBack callBack;

	private AVLoadingIndicatorView progressAlert;
	
	/**
	 * Each method receives the current idCard, which is null or empty in add mode.
	 */
	public interface AddCreditCardDialogFragmentCallBack
	{
		public void onCardDelete(String id);
		public void onCardCreated();
		public void onCardChange(String id);
		public void onCancel(String id);
		public void onDismiss(String id);
	}

	/**
	 * The order matters only to hideKeyboard, which hides the keyboard from the first of these
	 * views whose input method is active.
	 */
	private View[] input ;
	/**
	 * Starts true and becomes false the first time zip gains focus. Until then, losing focus does
	 * not validate a field, so boxes are not marked red while the user is still filling in the
	 * form.
	 */
	private boolean isOverlapHackOn = true;
	/**
	 * Mask character passed to the card number field and used for the last-four hint in
	 * fillCardInfoData.
	 */
	private final String defaultSymbol = "x";

	private CreditCardEditText.CreditCardTextWatchCallback creditCardTextWatchCallback ;


	/**
	 * The framework recreates fragments through this public no-argument constructor. The ids then
	 * come back from the saved Bundle in onCreateView.
	 */
	public CreditCardAddModifyDialogFragment()
	{
	}

	/**
	 * A null or empty idCard selects add mode. cid is stored for the edit request and the card
	 * lookup in RetrieveCardPaymentOptions.
	 */
	public CreditCardAddModifyDialogFragment(AddCreditCardDialogFragmentCallBack callBack, String idCard, String cid)
	{
		Log.d(TAG, "method constructor CreditCardAddModifyDialogFragmentOld");
		this.callBack = callBack;
		this.idCard = idCard;
		this.cid = cid;
		if(TextUtils.isEmpty(idCard))
		 isAddCard = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "method onSaveInstanceState");
		super.onSaveInstanceState(outState);
		// Only non-null values are stored. onCreateView reads them back and recomputes isAddCard
		// from idCard.
		if(cid != null)outState.putString(CommitmentConstants.CID, cid);
		if(idCard != null)outState.putString("idCard", idCard);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Applied in onCreate because the style must be set before the dialog is built.
		setStyle(STYLE_NORMAL, R.style.Dialog_NoTitle);
	}
	

	@Override
	public void onStart()
	{
		Log.d(TAG, "method onStart");
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null)
		{
			// Stretches the dialog window to fill the screen in both directions.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		// Open keyboard on view when launch the alert dialog
		if(cardNumber != null)
		{
			cardNumber.requestFocus();
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(cardNumber, InputMethodManager.SHOW_IMPLICIT);
			// Selects the whole current text so that typing replaces it. With an empty field the
			// selection runs from 0 to 0.
			cardNumber.setSelection(0,cardNumber.getText().length());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.d(TAG, "method onCreateDialog");
		// After recreation the values from the argument constructor are gone, so the ids are taken
		// from the Bundle written in onSaveInstanceState.
		if(savedInstanceState != null)
		{
			cid = savedInstanceState.getString(CommitmentConstants.CID);
			idCard = savedInstanceState.getString("idCard");
			isAddCard = TextUtils.isEmpty(idCard);
		}

		View view = inflater.inflate(R.layout.creditcard_add_dialogfragment, container, false);

		initialize(view);
		setListener();
		// Neither an outside tap nor the framework's own back handling cancels the dialog. The
		// buttons and the key listener below are the only ways out.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setCancelable(false);

		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Back is always consumed. It closes the dialog only while cardInfoContainer is
				// visible, and otherwise does nothing.
				if(keyCode == KeyEvent.KEYCODE_BACK)
				{
					if (cardInfoContainer != null && cardInfoContainer.getVisibility() == View.VISIBLE)
					{
						dismiss();
					}
					return true; // pretend we've processed it
				}
				else
					return false; // pass on to be processed as normal
			}
		});

		DialogHelper.setDialogDefaultSetup(getDialog());

		DialogHelper.showDialogInFullScreenDefault(getDialog());

		// Keeps the keyboard shown when the dialog opens, and pans the window instead of resizing
		// it when the keyboard appears.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if(callBack != null) callBack.onCancel(idCard);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if(callBack != null) callBack.onDismiss(idCard);
	}
	
	/**
	 * Looks up every view and sets the add or edit texts. In edit mode it also starts loading the
	 * card list, so the fields are filled when that reply arrives.
	 */
	private void initialize(View view)
	{
		this.clickScreen = view.findViewById(R.id.addCreditCard_click_screen);
		this.emptyness = view.findViewById(R.id.addCreditCard_emptyness);
		this.title = (RobotoTextView) view.findViewById(R.id.addCreditCard_Title);
		this.description = (RobotoTextView) view.findViewById(R.id.addCreditCard_Desc);
		this.cardLogo = (ImageView) view.findViewById(R.id.addCreditCard_CardLogo);
		this.cardInfoContainer = (LinearLayout) view.findViewById(R.id.addCreditCard_InfoContainer);
		this.cardNumberArea = view.findViewById(R.id.addCreditCard_CardNumber_area);
		this.cardNumber = (CreditCardEditText) view.findViewById(R.id.addCreditCard_CardNumber);
		this.expirationMonth = (RobotoEditText) view.findViewById(R.id.addCreditCard_ExpirationMonth);
		this.expirationYear = (RobotoEditText) view.findViewById(R.id.addCreditCard_ExpirationYear);
		this.cvvInfo = view.findViewById(R.id.addCreditCard_CVV_Lable);
		this.cvv = (RobotoEditText) view.findViewById(R.id.addCreditCard_CVV);
		this.zip = (RobotoEditText) view.findViewById(R.id.addCreditCard_PostalCode);
		this.submit = (RobotoButton) view.findViewById(R.id.addCreditCard_primary_button);
		this.cancel = (RobotoTextView) view.findViewById(R.id.addCreditCard_secondary_button);
		this.remove = (ImageView) view.findViewById(R.id.addCreditCard_remove_button);
		this.close = (ImageView) view.findViewById(R.id.addCreditCard_back_button);
		this.progressContainer = (LinearLayout) view.findViewById(R.id.addCreditCard_progress);
		this.progressAlert = (AVLoadingIndicatorView) view.findViewById(R.id.addCreditCard_progressAV);
		ViewAnimations.setLayoutTransitionType(cardInfoContainer);
		if(isAddCard)
		{
			title.setText(R.string.label_btn_new_add_payment_settings);
			description.setText(R.string.label_btn_new_add_payment_settings_desc);
			this.submit.setText(R.string.label_add_card_payment_settings);
		}
		else
		{
			title.setText(R.string.label_edit_card_payment_settings);
			description.setText(R.string.label_edit_card_payment_settings_desc);
			this.submit.setText(R.string.label_btn_change_payment_settings);
			// Starts the request whose reply RetrieveCardPaymentOptions uses to fill the form. The
			// progress overlay stays up meanwhile, or the no-connection message is shown.
			updateCard(getActivity());
		}

		this.input = new View[]{cardNumber,expirationMonth,expirationYear,cvv,zip};

	}
	
	/**
	 * Must run after initialize, because it attaches listeners to the views found there.
	 */
	public void setListener()
	{
		Log.d(TAG, "method setListener");
		cardInfoContainer.setOnClickListener(this);
		// The card number field reports a detected prefix through this callback, and setCardType
		// swaps the logo to match.
		this.creditCardTextWatchCallback = new CreditCardEditText.CreditCardTextWatchCallback() {
			@Override
			public void fireSetCardType(String prefix) {
				setCardType(prefix);
			}
		};

		cardNumber.setCallBack(creditCardTextWatchCallback, defaultSymbol);

		// In edit mode the watcher stays off until fillCardInfoData has written the loaded values,
		// and fillCardInfoData then turns it back on.
		if(!isAddCard)cardNumber.disableTextWatcher();

		// One listener is shared by all five inputs and tells them apart by identity. Gaining
		// focus matters only for zip, while losing focus triggers validation once the zip field
		// has been visited.
		View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.d(TAG, "method setListener: hasFocus=" + hasFocus);
				boolean valid = false;

				if (hasFocus)
				{
					// When zip gains focus, the spacer view appears and Done becomes its keyboard
					// action. From then on, every field is validated when it loses focus.
					if (v == zip)
					{
						emptyness.setVisibility(View.VISIBLE);
						zip.setImeOptions(EditorInfo.IME_ACTION_DONE);
						isOverlapHackOn = false;
					}
				}
				else
				{
					// Skipped until zip has been focused once. In that case valid stays false, so
					// the expiry block below does nothing.
					if (!isOverlapHackOn)
					{
						valid = validateSpecificInputField(v, true);
					}

					if(v == expirationMonth || v == expirationYear)
					{
						// The combined date check runs only when the field just left passed its
						// own check and both boxes hold text. For example, month "12" with an
						// empty year skips it.
						if( valid
								&& !(expirationMonth).getText().toString().isEmpty()
								&& !(expirationYear).getText().toString().isEmpty())
						{
							if(CreditCardHelper.isValidExpirationDate(expirationMonth.getText().toString(), expirationYear.getText().toString()))
							{
								expirationYear.setBackgroundResource(R.drawable.background_edit_grey);
								expirationMonth.setBackgroundResource(R.drawable.background_edit_grey);
							}
							else
							{
								Log.d(TAG, "method setListener: isValidExpirationDate failed");
								expirationMonth.setBackgroundResource(R.drawable.background_edit_grey_error);
								// The month box is always marked red here. The year box is marked
								// only when its text equals CreditCardHelper.getCurrentYear().
								if(expirationYear.getText().toString().equalsIgnoreCase(String.valueOf(CreditCardHelper.getCurrentYear())))
								{
									expirationYear.setBackgroundResource(R.drawable.background_edit_grey_error);
								}
							}
						}
					}

					// Leaving zip hides the spacer that appeared when it gained focus.
					if (v == zip) {
						emptyness.setVisibility(View.GONE);
						isOverlapHackOn = false;
					}
				}
			}
		};

		cardNumber.setOnFocusChangeListener(focusChangeListener);
		expirationMonth.setOnFocusChangeListener(focusChangeListener);
		expirationYear.setOnFocusChangeListener(focusChangeListener);
		cvv.setOnFocusChangeListener(focusChangeListener);
		zip.setOnFocusChangeListener(focusChangeListener);

		// This fragment's TextWatcher methods only log, so these registrations have no other
		// effect.
		expirationMonth.addTextChangedListener(this);
		expirationYear.addTextChangedListener(this);
		cvv.addTextChangedListener(this);
		zip.addTextChangedListener(this);
		// Only zip handles editor actions. Its Done key submits through onEditorAction.
		zip.setOnEditorActionListener(this);

		cvvInfo.setOnClickListener(this);
		submit.setOnClickListener(this);
		cancel.setOnClickListener(this);
		remove.setOnClickListener(this);
		close.setOnClickListener(this);
		// A clickable overlay consumes touches, so taps made during a request do not reach the
		// form beneath it.
		progressContainer.setClickable(true);

	}

	/**
	 * Checks one input by a rule chosen by its identity, and may pad a month or year with a
	 * leading zero. With highlightError true it paints the checked view grey or red. Any view
	 * other than the five inputs returns false.
	 */
	private boolean validateSpecificInputField(View v, boolean highlightError)
	{
		Log.d(TAG, "method validateSpecificInputField: highlightError="+ highlightError);
		boolean result = false;

		if(v == cardNumber)
		{
			// Spacing characters are removed before counting. A value passes with 11 or more
			// characters, so 16 digits pass and 10 digits fail.
			String raw = TextUtils.isEmpty(cardNumber.getText().toString()) ? "" : cardNumber.getText().toString().replace(CreditCardHelper.SPACING_CHAR, "");
			result = (raw.trim().length() > 10) ;
			// The background change below goes to the surrounding area, not to the text field
			// itself.
			v = cardNumberArea;
		}
		else if(v == expirationMonth)
		{
			result = CreditCardHelper.isValidCardMonth(expirationMonth.getText().toString());

			// Pads a single digit, so "5" becomes "05". Padding happens after the check, so result
			// reflects the text as the user left it.
			if(expirationMonth.getText().toString().length() == 1)
			{
				expirationMonth.setText("0"+expirationMonth.getText().toString().trim());
			}
		}
		else if(v == expirationYear)
		{
			// An empty year leaves result false. A single digit such as "7" is padded to "07"
			// before it is checked.
			if(!TextUtils.isEmpty(expirationYear.getText().toString()) && expirationYear.getText().toString().length() > 0)
			{
				if(expirationYear.getText().toString().length() == 1)
				{
					expirationYear.setText("0"+expirationYear.getText().toString().trim());
				}
				result = CreditCardHelper.isValidCardYear(expirationYear.getText().toString());
			}
		}
		else if(v == cvv)
		{
			String raw = TextUtils.isEmpty(cvv.getText().toString()) ? "" : cvv.getText().toString().replace(CreditCardHelper.SPACING_CHAR, "");
			// Three or four characters pass after spacing is removed: "123" and "1234" pass, while
			// "12" and "12345" fail.
			result = raw.length() >= 3 && raw.length() <= 4;
		}
		else if(v == zip)
		{
			// Any non-empty zip passes, whatever its format.
			result = !TextUtils.isEmpty(zip.getText().toString());
		}

		Log.d(TAG, "method validateSpecificInputField: result=" + result);

		if(highlightError) {
			if (result) {
				v.setBackgroundResource(R.drawable.background_edit_grey);
			} else {
				v.setBackgroundResource(R.drawable.background_edit_grey_error);
			}
		}
		return result;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{

		// The same 1000 ms window as the submit button, through the shared mLastClickTime. A
		// second trigger inside it is reported as not handled.
		if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
			return false;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		boolean handled = false;
		// Only Done submits. Other editor actions return false so the system handles them.
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			hideKeyboard();
			if (isAddCard) registerNewCard();
			else checkInfoCard();
			handled = true;
		}
		return handled;
	}

	/**
	 * Returns early when the views are not bound yet, for example if dismiss runs before
	 * onCreateView.
	 */
	public void hideKeyboard()
	{
		Log.d(TAG, "method A hideKeyboard");

		if(cardNumber == null || expirationMonth == null || expirationYear == null || cvv == null || zip == null ) return;

		// On KitKat, as decided by Tools.isKitkat, the activity window is flagged so it stops
		// taking keyboard input, instead of hiding the keyboard from one view.
		if(Tools.isKitkat())
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM );
		}
		else
		{
			for (View v : input)
			{
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				Log.d(TAG, "method A hideKeyboard: imm.isActive=" + imm.isActive(v) + ", v=" + v.getTag());
				// Stops at the first input the input method is serving and uses that view's window
				// token to hide the keyboard.
				if (imm.isActive(v))
				{
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					break;
				}
			}
		}
	}

	/**
	 * Validates every field with highlighting and gathers one message line per failure. The create
	 * request is sent only when nothing failed.
	 */
	private void registerNewCard()
	{
		Log.d(TAG, "method registerNewCard");

		// check if card number is valid
		String missingFieldsText = "";
		boolean isValidField = validateSpecificInputField(cardNumber, true);
		if(!isValidField)
		{
			// Each failure adds a line that starts with a newline. With a bad month and a bad CVV,
			// the text becomes newline, month message, newline, CVV message.
			missingFieldsText = "\n"+getString(R.string.label_message_error_add_new_card_number);
		}
		// check if expiration month is valid
		isValidField = validateSpecificInputField(expirationMonth, true);
		if(!isValidField)
		{
			missingFieldsText = missingFieldsText+"\n"+getString(R.string.label_message_error_add_new_card_month);
		}
		// check if expiration year is valid
		isValidField = validateSpecificInputField(expirationYear, true);
		if(!isValidField)
		{
			missingFieldsText = missingFieldsText+"\n"+getString(R.string.label_message_error_add_new_card_year);
		}
		// check if expiration date is valid for expiration month and year
		if(validateSpecificInputField(expirationYear, false) && validateSpecificInputField(expirationMonth, false))
		{
			if(!CreditCardHelper.isValidExpirationDate(expirationMonth.getText().toString(), expirationYear.getText().toString()))
			{
				missingFieldsText = missingFieldsText+"\n"+getString(R.string.label_message_error_add_expiration_date);
				expirationYear.setBackgroundResource(R.drawable.background_edit_grey_error);
				expirationMonth.setBackgroundResource(R.drawable.background_edit_grey_error);
			}
		}
		// check if cvv is valid
		isValidField = validateSpecificInputField(cvv, true);
		if(!isValidField)
		{
			missingFieldsText = missingFieldsText+"\n"+getString(R.string.label_message_error_add_new_card_cvv);
		}
		// check if zip is valid
		isValidField = validateSpecificInputField(zip, true);
		if(!isValidField)
		{
			missingFieldsText = missingFieldsText+"\n"+getString(R.string.label_message_error_add_new_card_zip);
		}

		Log.d(TAG, "method registerNewCard: missingFieldsText=" + missingFieldsText);
		// Any message means no request is sent. The user sees the general invalid-field label, a
		// colon and the gathered lines.
		if(!TextUtils.isEmpty(missingFieldsText))
		{
			Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_add_invalid_field)+":"+missingFieldsText);
		}
		else
		{
			Log.d(TAG, "send info credit card");
			showProgressBar();
			// The card number is sent without spacing characters. The typed two-digit year gets a
			// "20" prefix, so the server receives a four-digit year.
			ArrayList<NameValuePair> listAddPayment = RequestHelper.paramsAddPaymentSettings(
					cardNumber.getText().toString().trim().replace(CreditCardHelper.SPACING_CHAR, ""),
					cvv.getText().toString().trim(),
					expirationMonth.getText().toString(),
					"20"+expirationYear.getText().toString(),
					zip.getText().toString().trim()
			);
			Tools.showInformationRequest(TAG, "url resquest delete card payment : ",
					"https://www.service.example/rest/v1/paymentOptions/create/", null);

			// The label makes onDataJsonTaskComplete route the reply to retrieveInfoCardPayment.
			loadData(getActivity(),
					AppConstants.LABEL_ADD_NEW_CARD_PAYMENT_OPTION_SETTINGS,
					"https://www.service.example/rest/v1/paymentOptions/create/",
					listAddPayment
			);

			// Every box returns to grey once the request is under way, which clears red marks from
			// earlier attempts.
			cardNumberArea.setBackgroundResource(R.drawable.background_edit_grey);
			expirationMonth.setBackgroundResource(R.drawable.background_edit_grey);
			expirationYear.setBackgroundResource(R.drawable.background_edit_grey);
			cvv.setBackgroundResource(R.drawable.background_edit_grey);
			zip.setBackgroundResource(R.drawable.background_edit_grey);
		}
	}

	/**
	 * Asks the server to delete the card only when it can be removed; otherwise it explains why
	 * not in a dialog.
	 */
	private void removedCard()
	{
		Log.d(TAG, "method removedCard");
		if (!ConnectivityHelper.haveNetworkConnection(getActivity()))
		{
			ControllerPaymentActivity.showMessageNoConnection();
			hideProgressBar();
		}
		else
		{
			// Deletion is requested only for a loaded card with an empty contract list. A null
			// card, a null list or a non-empty list shows the error dialog instead.
			if(card != null
					&& card.getAssociatedContracts() != null
					&& card.getAssociatedContracts().size() == 0)
			{
				showProgressBar();
				Tools.showInformationRequest(TAG, "url resquest delete card payment : ",
						"https://www.service.example/rest/v1/paymentOptions/delete/?pid="+idCard, null);
				// The card id goes in the pid query parameter, and the reply is routed by its
				// label to showResponseDeletePayment.
				loadData(getActivity(),
						AppConstants.LABEL_DELETE_CARD_PAYMENT_OPTION_SETTINGS,
						"https://www.service.example/rest/v1/paymentOptions/delete/?pid="+idCard, null);
			}
			else
			{
				AlertDialog dialog = DialogHelper.getGenDialog(getActivity(), App.getContext().getString(R.string.app_name), App.getContext().getString(R.string.creditcard_delete_error_msg), null,
						App.getContext().getString(R.string.gen_ok), null, null, null, false, false, true);
				if (dialog != null) dialog.show();
			}
		}
	}


	/**
	 * The edit-mode counterpart of registerNewCard. It checks month, year, date, CVV and zip but
	 * not the card number, paints each box here rather than inside validateSpecificInputField, and
	 * calls sendInfoCard only when nothing failed.
	 */
	private void checkInfoCard()
	{
		Log.d(TAG, "method checkInfoCard");

		String missingFieldsText = "";
		// check if expiration month is valid
		boolean isValidField = validateSpecificInputField(expirationMonth, false);
		if(!isValidField)
		{
			missingFieldsText = missingFieldsText+"\n"+getString(R.string.label_message_error_add_new_card_month);
			expirationMonth.setBackgroundResource(R.drawable.background_edit_grey_error);
		}
		else expirationMonth.setBackgroundResource(R.drawable.background_edit_grey);
		// check if expiration year is valid
		isValidField = validateSpecificInputField(expirationYear, false);
		if(!isValidField)
		{
			missingFieldsText = missingFieldsText+"\n"+getString(R.string.label_message_error_add_new_card_year);
			expirationYear.setBackgroundResource(R.drawable.background_edit_grey_error);
		}
		else expirationYear.setBackgroundResource(R.drawable.background_edit_grey);
		// check if expiration date is valid for expiration month and year
		if(validateSpecificInputField(expirationYear, false) && validateSpecificInputField(expirationMonth, false))
		{
			if(!CreditCardHelper.isValidExpirationDate(expirationMonth.getText().toString(), expirationYear.getText().toString()))
			{
				missingFieldsText = missingFieldsText+"\n"+getString(R.string.label_message_error_add_expiration_date);
				expirationYear.setBackgroundResource(R.drawable.background_edit_grey_error);
			}
			else expirationYear.setBackgroundResource(R.drawable.background_edit_grey);
		}
		// check if cvv is valid
		isValidField = validateSpecificInputField(cvv, false);
		if(!isValidField)
		{
			missingFieldsText = missingFieldsText+"\n"+getString(R.string.label_message_error_add_new_card_cvv);
			cvv.setBackgroundResource(R.drawable.background_edit_grey_error);
		}
		else cvv.setBackgroundResource(R.drawable.background_edit_grey);
		// check if zip is valid
		isValidField = validateSpecificInputField(zip, false);
		if(!isValidField)
		{
			missingFieldsText = missingFieldsText+"\n"+getString(R.string.label_message_error_add_new_card_zip);
			zip.setBackgroundResource(R.drawable.background_edit_grey_error);
		}
		else zip.setBackgroundResource(R.drawable.background_edit_grey);

		Log.d(TAG, "method checkInfoCard: missingFieldsText=" + missingFieldsText);
		if(!TextUtils.isEmpty(missingFieldsText))
		{
			Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_add_invalid_field)+":"+missingFieldsText);
		}
		else
		{
			Log.d(TAG, "send info credit card");
			sendInfoCard();
		}
	}
	
	private void sendInfoCard()
	{
		Log.d(TAG, "method sendInfoCard");
		// Without a connection the shared no-connection message is shown and no request is
		// started.
		if (!ConnectivityHelper.haveNetworkConnection(getActivity()))
		{
			ControllerPaymentActivity.showMessageNoConnection();
			hideProgressBar();
		}
		else
		{
			showProgressBar();
			// Arguments follow the order RequestHelper.paramsEditPaymentSettings takes them in.
			// The year again gets the "20" prefix, and the reply is routed by label to
			// showResponseSavePayment.
			ArrayList<NameValuePair> listEditPayment = RequestHelper.paramsEditPaymentSettings(
					idCard,
					cid,
					cvv.getText().toString().trim(),
					expirationMonth.getText().toString().trim(),
					"20"+expirationYear.getText().toString().trim(),
					idCard,
					"",
					zip.getText().toString().trim());

			Tools.showInformationRequest(TAG, "url resquest edit card payment : ",
					"https://www.service.example/rest/v1/paymentOptions/update/?pid="+idCard, null);
			loadData(getActivity(),
			AppConstants.LABEL_EDIT_CARD_PAYMENT_OPTION_SETTINGS,
				"https://www.service.example/rest/v1/paymentOptions/update/?pid="+idCard,
				listEditPayment);
		}
	}

	/**
	 * Loads the list of payment options, whose reply reaches RetrieveCardPaymentOptions through
	 * onDataJsonTaskComplete. The context is passed in because initialize calls this before the
	 * form is shown.
	 */
	public void updateCard(Context context)
	{
		Log.d(TAG, "method updateCard");
		if (!ConnectivityHelper.haveNetworkConnection(context))
		{
			ControllerPaymentActivity.showMessageNoConnection();
			hideProgressBar();
		}
		else
		{
			showProgressBar();
			Tools.showInformationRequest(TAG, "update payments option settings",
					"https://www.service.example/rest/v1/paymentOptions/", null);
			loadData(context, AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS,
					"https://www.service.example/rest/v1/paymentOptions/", null);
		}
	}

	/**
	 * Starts a DownLoadJsonTask with this fragment as its listener. strWebService is the label
	 * that comes back as nameData to select the handler, linkedWithClaim is the URL given to
	 * execute, and stringParameter is null for requests without parameters.
	 */
	private void loadData(Context context, String strWebService, String linkedWithClaim, ArrayList<NameValuePair> stringParameter)
	{
		if(ConnectivityHelper.haveNetworkConnection(context))
		{
			(new DownLoadJsonTask(context, this, strWebService, stringParameter)).
			execute(linkedWithClaim);
		}
		else{
			ControllerPaymentActivity.showMessageNoConnection();
		}
	}

	/**
	 * Does nothing when the overlay is already showing, so repeated calls change nothing. The view
	 * changes are posted to the UI thread, and nothing is posted once the fragment is detached.
	 */
	public void showProgressBar()
	{
		if (progressAlert == null || progressContainer == null || (progressContainer.getVisibility() != View.GONE && progressContainer.getVisibility() != View.INVISIBLE)) return;
		Log.d(TAG, "method showRequestInviteProgressBar");
		if (getActivity() == null || !isAdded()) return;
		getActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				clickScreen.setVisibility(View.VISIBLE);
				cardInfoContainer.setAlpha(0.500f);
				progressContainer.setVisibility(View.VISIBLE);
				progressAlert.show();
			}
		});
	}

	/**
	 * Mirrors showProgressBar. It acts only while the overlay is visible, then restores full
	 * opacity and removes the touch-blocking views.
	 */
	public void hideProgressBar()
	{
		if (progressAlert == null || progressContainer == null || progressContainer.getVisibility() != View.VISIBLE) return;
		Log.d(TAG, "method hideProgress");
		if(getActivity() == null || !isAdded()) return;
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				clickScreen.setVisibility(View.GONE);
				cardInfoContainer.setAlpha(1.0f);
				progressAlert.hide();
				progressContainer.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Dispatches on view id. The submit branch shares the debounce with onEditorAction, and the
	 * other buttons act immediately.
	 */
	@Override
	public void onClick(View v) {
		Log.d(TAG, "method onClick");
		// The keyboard is hidden on every click, before the target is checked.
		hideKeyboard();
		if(v.getId() == submit.getId())
		{
			if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000)
				return;
			mLastClickTime = SystemClock.elapsedRealtime();

			if (isAddCard) registerNewCard();
			else checkInfoCard();
		}
		else if(v.getId() == cancel.getId())
		{
			// After onCancel is reported, dismiss also reaches the onDismiss override above, so
			// the callback hears onCancel followed by onDismiss.
			if(callBack != null)callBack.onCancel(idCard);
			dismiss();
		}
		else if(v.getId() == close.getId())
		{
			if(callBack != null)callBack.onDismiss(idCard);
			dismiss();
		}
		else if(v.getId() == remove.getId())
		{
			// Connectivity and the card's contracts are checked before any request is made.
			removedCard();
		}
		else if(v.getId() == cvvInfo.getId())
		{
			showPopupInfoCVV();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after)
	{
		// Logging only, like the other two TextWatcher methods.
		Log.d(TAG, "method beforeTextChanged");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		Log.d(TAG, "method onTextChanged");
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.d(TAG, "method afterTextChanged");
	}

	/**
	 * Routes each reply by the label that was given to loadData, and a null data is ignored. Gson
	 * syntax errors and null values inside the handlers end in the generic server-unavailable
	 * message.
	 */
	@Override
	public void onDataJsonTaskComplete(String data, String nameData) {
		Log.d(TAG, "method onDataJsonTaskComplete: nameData=" +nameData + ", data=" + data);
		if (getActivity() == null &&!isAdded()) return;
		try
		{
			if (data != null && nameData.equalsIgnoreCase(AppConstants.LABEL_ADD_NEW_CARD_PAYMENT_OPTION_SETTINGS))
			{
				Log.d(TAG, "method onDataJsonTaskComplete: data add card payment : " + data);
				retrieveInfoCardPayment(data);
			}
			else if (data != null && nameData.equalsIgnoreCase(AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS))
			{
				RetrieveCardPaymentOptions(data);
			}
			else if (data != null && nameData.equalsIgnoreCase(AppConstants.LABEL_EDIT_CARD_PAYMENT_OPTION_SETTINGS))
			{
				showResponseSavePayment(data);
			}
			else if (data != null && nameData.equalsIgnoreCase(AppConstants.LABEL_DELETE_CARD_PAYMENT_OPTION_SETTINGS))
			{
				showResponseDeletePayment(data);
			}
			// Runs after every routed reply. hideProgressBar returns early if a handler has
			// already hidden the overlay.
			hideProgressBar();
		}
		catch (JsonSyntaxException e)
		{
			hideProgressBar();
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}
		catch (NullPointerException e)
		{
			hideProgressBar();
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}
	}

	/**
	 * Parses the reply through StickkUtils. On a "success" value it shows a toast and, after 50
	 * ms, reports onDismiss and closes; any other result shows the server-unavailable message.
	 */
	public void showResponseChangePaymentOptions(String reponse)
	{
		Log.d(TAG, "method setChangePaymentOptions");
		String strStatus;
		try
		{
			ResponseChangeCardPayment responseChangeCardPayment = StickkUtils.retrieveResponseChangeCardPayment(reponse);
			if(responseChangeCardPayment != null
					&& responseChangeCardPayment.getSuccess().equalsIgnoreCase("success"))
			{
				Toast.makeText(getActivity(), R.string.label_method_payment_successfully_changed, Toast.LENGTH_LONG).show();
				// Dismiss this FragmentDialog
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) callBack.onDismiss(idCard);
						dismiss();
					}
				}, 50);
			}
			else
			{
				strStatus = getString(R.string.server_error_unavailable);
				Tools.showMessage(getActivity(), true, strStatus);
			}
		}
		catch(JsonSyntaxException e)
		{
			strStatus = getString(R.string.server_error_unavailable);
			Tools.showMessage(getActivity(), true, strStatus);
			Tools.logUserException(e);
		}
	}

	/**
	 * Handles the edit reply from raw JSON by its "status" value: success closes the dialog, fail
	 * shows the server's error text, and anything else shows the generic message.
	 */
	public void showResponseSavePayment(String reponse)
	{
		Log.d(TAG, "method showResponseSavePayment");
		String strStatus;
		try
		{
			JSONObject data = new JSONObject(reponse);
			// getString throws JSONException when status is missing, which leads to the generic
			// message in the catch below.
			strStatus = data.getString("status");
			Log.d(TAG, "method showAddPayment : status " + strStatus);
			if (strStatus.equalsIgnoreCase("success"))
			{
				hideProgressBar();
				Toast.makeText(getActivity(), R.string.message_status_edit_card, Toast.LENGTH_SHORT).show();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if (callBack != null)
						{
							// With a card id, a saved edit is reported through onCancel. Without
							// one, it is reported through onDismiss.
							if(!TextUtils.isEmpty(idCard))callBack.onCancel(idCard);
							else callBack.onDismiss(idCard);
						}
						dismiss();
					}
				}, 200);
			}
			else if (strStatus.equalsIgnoreCase("fail"))
			{
				Log.d(TAG, "method onDataJsonTaskComplete : fail add new credit card");
				// Fail replies carry data.errors.errorStartText and data.errors.error. Both are
				// stripped of HTML and shown on two lines, and a missing key ends in the
				// JSONException catch.
				strStatus = data.getJSONObject("data").getJSONObject("errors").getString("errorStartText");
				String strError = data.getJSONObject("data").getJSONObject("errors").getString("error");
				hideProgressBar();
				Tools.showMessage(getActivity(), true,
						Html.fromHtml(strStatus).toString()+"\n"+Html.fromHtml(strError).toString());
			}
			else
			{
				hideProgressBar();
				strStatus = getString(R.string.server_error_unavailable);
				Tools.showMessage(getActivity(), true, strStatus);
			}
		}
		catch (JSONException e)
		{
			strStatus = getString(R.string.server_error_unavailable);
			Log.d(TAG, "method showAddPayment : status " + strStatus);
			hideProgressBar();
			Tools.showMessage(getActivity(), true, strStatus);
			Tools.logUserException(e);
		}
		catch(JsonSyntaxException e)
		{
			strStatus = getString(R.string.server_error_unavailable);
			Log.d(TAG, "method showAddPayment : status " + strStatus);
			hideProgressBar();
			Tools.showMessage(getActivity(), true, strStatus);
			Tools.logUserException(e);
		}
	}

	/**
	 * Handles the delete reply. On success it shows the server's message and closes with
	 * onCardDelete; otherwise it shows the server's message if there is one.
	 */
	public void showResponseDeletePayment(String reponse)
	{
		Log.d(TAG, "method showResponseDeletePayment");
		String strStatus;
		try
		{
			ResponseDeleteCardPayment responseDeleteCardPayment = StickkUtils.retrieveResponseDeleteCardPayment(reponse);
			if(responseDeleteCardPayment != null
					&& responseDeleteCardPayment.getSuccess().equalsIgnoreCase("success"))
			{
				strStatus = Html.fromHtml(responseDeleteCardPayment.getMessage()).toString();
				Toast.makeText(getActivity(), strStatus, Toast.LENGTH_LONG).show();
				// Dismiss this FragmentDialog
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if(callBack != null)
						{
							// Without a card id, the delete is reported as a plain onDismiss
							// instead.
							if(!TextUtils.isEmpty(idCard))callBack.onCardDelete(idCard);
							else callBack.onDismiss(idCard);
						}
						dismiss();
					}
				}, 200);

			}
			else if(responseDeleteCardPayment != null
					&& !TextUtils.isEmpty(responseDeleteCardPayment.getMessage()))
			{
				// A failed delete that has a message shows it with HTML removed and backslashes
				// stripped. A reply with neither success nor a message only hides the overlay.
				strStatus = Html.fromHtml(responseDeleteCardPayment.getMessage()).toString();
				strStatus = strStatus.replace("\\","");
				Tools.showMessage(getActivity(), true,  strStatus);
				Log.d(TAG, "response erreur delete card payment : "+responseDeleteCardPayment.getMessage());
			}
			hideProgressBar();
		}
		catch(JsonSyntaxException e)
		{
			hideProgressBar();
			strStatus = getString(R.string.server_error_unavailable);
			Tools.showMessage(getActivity(), true, strStatus);
			Tools.logUserException(e);
		}
		catch (NullPointerException e)
		{
			hideProgressBar();
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}
	}

	/**
	 * Runs when the download task is cancelled. It hides the overlay and lets
	 * Tools.messageConnectionError choose the text from the request label.
	 */
	@Override
	public void onDataJsonTaskCancel(String data, String nameData) {

		Log.d(TAG, "method onDataJsonTaskCancel");
		if(getActivity() == null &&!isAdded()) return;
		hideProgressBar();
		Tools.messageConnectionError(getActivity(), nameData);
	}

	/**
	 * Handles the create reply from raw JSON. A missing or null status does nothing here, and
	 * onDataJsonTaskComplete still hides the overlay afterwards.
	 */
	public void retrieveInfoCardPayment(String strResponse)
	{
		Log.d(TAG, "method retrieveInfoCardPayment");

		try {
			JSONObject data = new JSONObject(strResponse);
			if(!data.isNull("status"))
			{
				String strStatus = data.getString("status");
				Log.d(TAG, "method retrieveInfoCardPayment : status " + strStatus);
				Log.d(TAG, "method retrieveInfoCardPayment : idCard=" + idCard + ", cid=" + cid);
				if(!TextUtils.isEmpty(strStatus) && "success".equalsIgnoreCase(strStatus))
				{
					Toast.makeText(getActivity(), R.string.message_status_add_card, Toast.LENGTH_SHORT).show();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// onCardCreated is reported only when neither a card id nor a
							// commitment id was given. In every case the dialog closes 200 ms
							// after the toast.
							if (TextUtils.isEmpty(idCard)
							&& TextUtils.isEmpty(cid)
							&& callBack != null)
								callBack.onCardCreated();

							dismiss();

						}
					}, 200);
				}
				else if(!TextUtils.isEmpty(strStatus) && "fail".equalsIgnoreCase(strStatus))
				{
					Log.d(TAG, "method retrieveInfoCardPayment : fail add new credit card");
					// Error text comes from data.errors.errorStartText and data.errors.error. Each
					// is stripped of HTML, and they are joined with a newline.
					strStatus = data.getJSONObject("data").getJSONObject("errors").getString("errorStartText");
					String strError = data.getJSONObject("data").getJSONObject("errors").getString("error");
					hideProgressBar();
					strStatus = Html.fromHtml(strStatus).toString()+"\n"+Html.fromHtml(strError).toString();
					hideProgressBar();
					if (Tools.isDeclinedTransactionMethodPayment(getActivity(), strStatus)) Tools.showMessage(getActivity(), true, strStatus);
					else Tools.showMessage(getActivity(), true, strStatus);
				}
				else
				{
					hideProgressBar();
					strStatus = getString(R.string.server_error_unavailable);
					Tools.showMessage(getActivity(), true, strStatus);
				}
			}
		}
		catch (JSONException e)
		{
			String strStatus = getString(R.string.server_error_unavailable);
			Log.d(TAG, "method retrieveInfoCardPayment : status " + strStatus);
			hideProgressBar();
			Tools.showMessage(getActivity(), true, strStatus);
			Tools.logUserException(e);
		}
		catch(JsonSyntaxException e)
		{
			String strStatus = getString(R.string.server_error_unavailable);
			Log.d(TAG, "method retrieveInfoCardPayment : status " + strStatus);
			hideProgressBar();
			Tools.showMessage(getActivity(), true, strStatus);
			Tools.logUserException(e);
		}
		catch (NullPointerException e)
		{
			String strStatus = getString(R.string.server_error_unavailable);
			Log.d(TAG, "method retrieveInfoCardPayment : status " + strStatus);
			hideProgressBar();
			Tools.showMessage(getActivity(), true, strStatus);
		}
	}

	/**
	 * Picks the card this dialog edits out of the payment-options reply and fills the form from
	 * it. A status other than "success" shows the server-unavailable message.
	 */
	public void RetrieveCardPaymentOptions(String strResponse)
	{
		Log.d(TAG, "method RetrieveCardPaymentOptions");
		try
		{
			ResponsePaymentOptions responsePaymentOptions = StickkUtils.retrieveResponsePaymentOptions(strResponse);
			if(responsePaymentOptions != null && responsePaymentOptions.getStatus().equalsIgnoreCase("success"))
			{
				ArrayList<ExistingCard> cards = (ArrayList<ExistingCard>) responsePaymentOptions.getData().getExistingCards();
				if (cards != null && cards.size() > 0)
				{
					// Without a card id, the card linked to cid is chosen: the first card whose
					// contracts include that id. stopLoop keeps later matches from replacing it.
					if(TextUtils.isEmpty(idCard))
					{
						boolean stopLoop = false;
						for(int i=0; i<cards.size();i++)
						{
							if(checkCommitmentWithCardId(cid, cards.get(i)) && !stopLoop)
							{
								card = cards.get(i);
								fillCardInfoData();
								stopLoop = true;
							}
						}
					}
					else
					{
						// With a card id, every card whose id matches, ignoring case, fills the
						// form. If ids are duplicated, the last match stays in card.
						for (ExistingCard cardSelect : cards)
						{
							if (cardSelect.getId().equalsIgnoreCase(idCard))
							{
								card = cardSelect;
								fillCardInfoData();
							}
						}
					}
				}
				// An empty list, or no match, leaves the form as it was and only hides the
				// overlay.
				hideProgressBar();
			}
			else
			{
				hideProgressBar();
				Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
				Log.d(TAG, "reponse : Server is unavailable.Try later !!");
			}
		}
		catch(JsonSyntaxException e)
		{
			hideProgressBar();
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}
	}

	/**
	 * Searches the card's associated contracts one by one for an id equal to cid, ignoring case. A
	 * null list gives false, and the first match ends the search.
	 */
	public boolean checkCommitmentWithCardId(String cid, ExistingCard card)
	{
		Log.d(TAG, "method checkCommitmentWithCardId ");
		boolean hasCommitment = false;
		ArrayList<AssociatedContract> associatedContracts = card.getAssociatedContracts();
		if(associatedContracts != null)
		{
			for(AssociatedContract contract : associatedContracts)
			{
				if(contract.getId().equalsIgnoreCase(cid))
				{
					hasCommitment = true;
					break;
				}
			}
		}
		return hasCommitment;
	}

	/**
	 * A null or empty prefix resets the logo to the generic image.
	 */
	private void setCardType(String prefix)
	{
		Log.d(TAG, "method setCardType: type=" + prefix);
		if(!TextUtils.isEmpty(prefix))
		{
			CreditCardHelper.setCardImageResource(prefix, cardLogo, true);
		}
		else
		{
			cardLogo.setImageResource(R.drawable.logo_small_generic);
		}
	}

	/**
	 * Copies the loaded card into the form. The card number gets only a hint built from the last
	 * four digits and defaultSymbol, or it is cleared when lastFour is empty.
	 */
	private void fillCardInfoData()
	{
		Log.d(TAG, "method fillCardInfoData");
		if (card != null)
		{
			if(!TextUtils.isEmpty(card.getLastFour()))
			{
				setCardType(card.getCardType());
				cardNumber.setHint(CreditCardHelper.getFormatLastFourDigit(card.getLastFour(), defaultSymbol));
			}
			else
			{
				cardNumber.setText("");
			}
			if (!TextUtils.isEmpty(card.getExpMonth()))
			{
				// A one-digit month is padded, so "3" becomes "03", matching what
				// validateSpecificInputField produces for typed input.
				if(card.getExpMonth().length() == 1)
				{
					expirationMonth.setText("0"+card.getExpMonth());
				}
				else
				{
					expirationMonth.setText(card.getExpMonth());
				}
			}
			else
			{
				expirationMonth.setText("");
			}
			if (!TextUtils.isEmpty(card.getExpYear()))
			{
				expirationYear.setText(card.getExpYear());
			}
			else
			{
				expirationYear.setText("");
			}
			// card.getAddress() must be non-null here. An empty zip leaves the field unchanged.
			if(!TextUtils.isEmpty(card.getAddress().getZipcode()))
			{
				zip.setText(card.getAddress().getZipcode());
			}
		}
		// Turns the card number watcher back on after setListener switched it off for edit mode.
		// This runs even when card is null.
		if(!isAddCard) cardNumber.enableTextWatcher();
	}

	/**
	 * Builds the CVV help popup from the gen_dialog layout each time it opens. The popup is stored
	 * in the dialog field so its close button can dismiss it, and that button ignores repeat taps
	 * within 1000 ms. Tapping outside also closes it.
	 */
	public void showPopupInfoCVV()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		int layout = R.layout.gen_dialog;
		LayoutInflater li = LayoutInflater.from(getActivity());
		View v = li.inflate(layout, null);

		RobotoTextView title, message;
		RobotoButton btnPrimary;

		title = (RobotoTextView) v.findViewById(R.id.gen_dialog_title);
		message = (RobotoTextView) v.findViewById(R.id.gen_dialog_message);
		btnPrimary = (RobotoButton) v.findViewById(R.id.gen_dialog_primary_button);

		title.setText(R.string.label_cvv_detail);
		message.setText(Html.fromHtml(App.getContext().getString(R.string.label_message_info_cvv)));
		btnPrimary.setText(R.string.gen_close);
		btnPrimary.setOnClickListener(new OnSingleClickListener(1000L){
			@Override
			public void onSingleClick(View v) {
				dialog.dismiss();
			}
		});

		alertDialog.setView(v);
		dialog =  alertDialog.create();
		DialogHelper.setDialogDefaultAnimation(dialog);
		DialogHelper.setDialogDefaultSetup(dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Hides the keyboard before closing, so that every path out of the dialog, including the
	 * delayed closes after server replies, leaves no keyboard showing.
	 */
	@Override
	public void dismiss() {
		Log.d(TAG, "method A dismiss");
		hideKeyboard();
		super.dismiss();
	}
}

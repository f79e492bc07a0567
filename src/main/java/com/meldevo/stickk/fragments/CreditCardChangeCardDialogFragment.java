/*
 * Shows a full-screen dialog that lists the user's saved payment cards, leaving out the card
 * identified by idCard, and lets the user pick a replacement. Building the view starts a
 * payment-options download through DownLoadJsonTask. onDataJsonTaskComplete routes each JSON reply
 * by its label: a card list fills ChangeCardAdapter, and an empty list opens the add-card dialog
 * instead. Picking a card either reports it straight to the callback (choose-only mode) or sends a
 * contract-card request for cid, whose success reports the card and dismisses. While the progress
 * overlay is visible the back key cannot close the dialog, and only cid and idCard are carried
 * through the saved-instance bundle.
 */
package com.meldevo.stickk.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.ControllerPaymentActivity;
import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.CreditCardHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.ExistingCard;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardChangeCardDialogFragment extends DialogFragment implements View.OnClickListener, IDataJsonListener, AdapterView.OnItemClickListener {

	/**
	 * Tag for every log line here, also passed to Tools and RequestHelper so their output names
	 * this dialog.
	 */
	private static String TAG = CreditCardChangeCardDialogFragment.class.getSimpleName();

	/**
	 * Stays null when the no-argument constructor is used, so each use is guarded and the close
	 * button then only dismisses.
	 */
	private ChangeCreditCardDialogFragmentCallBack callBack;

	private RobotoTextView titleLabel;

	private RobotoTextView addCard;

	private ListView list;

	private LinearLayout progressContainer;

	private AVLoadingIndicatorView progressAlert;

	private ImageView close;
	
	/**
	 * Set in onItemClick and read later by the delayed runnable in setChangePaymentOptions, which
	 * passes it to the callback after the server confirms the change.
	 */
	private ExistingCard changedCard;
	
	/**
	 * Starts as the id of the card being replaced, which is filtered out of the list. onItemClick
	 * overwrites it with the picked card's id, so later callbacks report the new id.
	 */
	private String idCard;
	
	/**
	 * Sent as the cid query parameter of the contract-card request; unused in choose-only mode.
	 */
	private String cid;
	
	/**
	 * When true, a tapped card goes straight to the callback with no server request.
	 */
	private boolean modeChooseCardOnly;
	
	private SpannableString title;

	public interface ChangeCreditCardDialogFragmentCallBack {
		void onCancel(String id);
		void onCardChange(String id, ExistingCard card);
	}

	/**
	 * Leaves every field null or false, so nothing is hidden from the list, no title is set and
	 * close only dismisses.
	 */
	public CreditCardChangeCardDialogFragment() {
	}

	public CreditCardChangeCardDialogFragment(ChangeCreditCardDialogFragmentCallBack callBack, String idCard, String cid, boolean modeChooseCardOnly, SpannableString title) {
		Log.d(TAG, "method constructor CreditCardChangeCardDialogFragment : cid = " + cid + " idcard = " + idCard);
		this.callBack = callBack;
		this.idCard = idCard;
		this.cid = cid;
		this.modeChooseCardOnly = modeChooseCardOnly;
		this.title = title;
	}

	/**
	 * Only the two ids are kept across recreation; a null one is skipped and so comes back null
	 * from getString in onCreateView.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "method onSaveInstanceState");
		super.onSaveInstanceState(outState);
		if (cid != null) {
			outState.putString(CommitmentConstants.CID, cid);
		}
		if (idCard != null) {
			outState.putString("idCard", idCard);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_NoTitle);
	}

	@Override
	public void onStart() {
		super.onStart();
		// getDialog() is null when the fragment is not shown as a dialog, hence the check before
		// stretching the window to full screen.
		final Dialog d = getDialog();
		if (d != null) {
			d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "method onCreateDialog");
		// Restores the ids before initialize runs, because initialize calls updateCard, which
		// filters the list by idCard.
		if (savedInstanceState != null) {
			cid = savedInstanceState.getString(CommitmentConstants.CID);
			idCard = savedInstanceState.getString("idCard");
		}
		View v = inflater.inflate(R.layout.creditcard_change_dialogfragment, container, false);
		initialize(v);
		setListener();
		// Touching outside and the default back handling are both disabled, so only the close
		// button, the key listener below, a successful change or choose-only selection close the
		// dialog.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setCancelable(false);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The back key is always consumed. It dismisses only when no request is in
				// progress, and unlike the close button it does not call callBack.onCancel.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (progressContainer.getVisibility() != View.VISIBLE) {
						dismiss();
					}
					return true;
				}
				return false;
			}
		});
		DialogHelper.setDialogDefaultSetup(getDialog());
		DialogHelper.showDialogInFullScreenDefault(getDialog());
		return v;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	/**
	 * The list stays hidden until cards arrive. The last step starts the download, so the request
	 * is already running before setListener attaches the click handlers.
	 */
	private void initialize(View v) {
		list = (ListView) v.findViewById(R.id.change_credit_card_commitment_associated_list);
		list.setVisibility(View.GONE);
		titleLabel = (RobotoTextView) v.findViewById(R.id.change_credit_card_title);
		addCard = (RobotoTextView) v.findViewById(R.id.change_credit_card_add_button);
		close = (ImageView) v.findViewById(R.id.change_credit_card_back_button);

		progressContainer = (LinearLayout) v.findViewById(R.id.change_credit_card_progress);
		progressAlert = (AVLoadingIndicatorView) v.findViewById(R.id.change_credit_card_progressAV);
		final View transitionsContainer = v.findViewById(R.id.change_credit_card_container);
		ViewAnimations.setLayoutTransitionType(transitionsContainer);
		if (!TextUtils.isEmpty(title)) {
			titleLabel.setText(title, TextView.BufferType.SPANNABLE);
		}
		updateCard(getActivity());
	}

	public void setListener() {
		Log.d(TAG, "method setlistener");
		close.setOnClickListener(this);
		addCard.setOnClickListener(this);
	}

	/**
	 * Shows the overlay before starting the download; onDataJsonTaskComplete or
	 * onDataJsonTaskCancel hides it again. With no connection it shows the offline message
	 * instead.
	 */
	public void updateCard(Context context) {
		Log.d(TAG, "method updateCard");
		if (ConnectivityHelper.haveNetworkConnection(context)) {
			showProgressBar();
			Tools.showInformationRequest(TAG, "update payments option settings", "https://www.commitments.example/rest/v1/paymentOptions/", null);
			loadData(context, AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS, "https://www.commitments.example/rest/v1/paymentOptions/", null);
		} else {
			ControllerPaymentActivity.showMessageNoConnection();
			hideProgressBar();
		}
	}
	
	/**
	 * Connectivity is checked again here. The reply comes back asynchronously to
	 * onDataJsonTaskComplete or onDataJsonTaskCancel, tagged with label so the handler can tell
	 * which request finished.
	 */
	private void loadData(Context context, String label, String url, ArrayList<NameValuePair> parameters) {
		if (ConnectivityHelper.haveNetworkConnection(context)) {
			new DownLoadJsonTask(context, this, label, parameters).execute(url);
		} else {
			ControllerPaymentActivity.showMessageNoConnection();
		}
	}

	/**
	 * Returns at once if the overlay is already visible, so repeated calls do nothing. The change
	 * is posted to the UI thread because this is also reached from task callbacks.
	 */
	public void showProgressBar() {
		// Only shown when the progress container is currently hidden (GONE or INVISIBLE)
		if (progressAlert == null || progressContainer == null
				|| (progressContainer.getVisibility() != View.GONE && progressContainer.getVisibility() != View.INVISIBLE)) {
			return;
		}
		Log.d(TAG, "method showRequestInviteProgressBar");
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressContainer.setVisibility(View.VISIBLE);
				progressAlert.show();
			}
		});
	}

	/**
	 * Mirror of showProgressBar: does nothing unless the overlay is visible, so calling it twice
	 * in a row, as the fail path of retrieveInfoCardPayment does, is harmless.
	 */
	public void hideProgressBar() {
		if (progressAlert == null || progressContainer == null || progressContainer.getVisibility() != View.VISIBLE) {
			return;
		}
		Log.d(TAG, "method hideProgress");
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressAlert.hide();
				progressContainer.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, "method onClick");
		// Views are matched by id rather than by reference; close reports the original idCard to
		// the callback before dismissing.
		if (v.getId() == close.getId()) {
			if (callBack != null) {
				callBack.onCancel(idCard);
			}
			dismiss();
		} else if (v.getId() == addCard.getId()) {
			addCard();
		}
	}

	/**
	 * Opens the add/modify card dialog. Creating, changing or deleting a card there reloads this
	 * list through updateCard, while cancel and dismiss only log.
	 */
	private void addCard() {
		if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
			Log.d(TAG, "method addCard");
			CreditCardAddModifyDialogFragment.AddCreditCardDialogFragmentCallBack dialogAddCardBack = new CreditCardAddModifyDialogFragment.AddCreditCardDialogFragmentCallBack() {
				@Override
				public void onCardCreated() {
					Log.d(TAG, "method addCard : onCardCreated");
					updateCard(getActivity());
				}

				@Override
				public void onCardChange(String idCard) {
					Log.d(TAG, "method addCard : onCardCreated : id card = " + idCard);
					updateCard(getActivity());
				}
				
				@Override
				public void onCardDelete(String idCard) {
					Log.d(TAG, "method addCard : onCardCreated : id card = " + idCard);
					updateCard(getActivity());
				}

				@Override
				public void onCancel(String idCard) {
					Log.d(TAG, "method addCard : onCardCreated : id card = " + idCard);
				}

				@Override
				public void onDismiss(String idCard) {
					Log.d(TAG, "method addCard : onDismiss : id card = " + idCard);
				}
			};
			CreditCardAddModifyDialogFragment addCardFragment = new CreditCardAddModifyDialogFragment(dialogAddCardBack, null, null);
			addCardFragment.show(getActivity().getFragmentManager(), CreditCardAddModifyDialogFragment.class.getSimpleName());
		} else {
			DetailSettingsActivity.showMessageNoConnection();
		}
	}

	@Override
	public void onDataJsonTaskComplete(String result, String nameData) {
		Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + nameData + ", data=" + result);
		// Bails out only when the fragment has no activity and is also not added; otherwise the
		// reply is processed.
		if (getActivity() == null && !isAdded()) {
			return;
		}
		try {
			// Dispatches on the request label; a null result matches no branch and only the
			// progress overlay is hidden.
			if (result != null && nameData.equalsIgnoreCase(AppConstants.LABEL_ADD_NEW_CARD_PAYMENT_OPTION_SETTINGS)) {
				Log.d(TAG, "method onDataJsonTaskComplete: data add card payment : " + result);
				retrieveInfoCardPayment(result);
			} else if (result != null && nameData.equalsIgnoreCase(AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS)) {
				RetrieveCardPaymentOptions(result);
			} else if (result != null && nameData.equalsIgnoreCase(AppConstants.LABEL_CHANGE_CARD_PAYMENT_OPTION_SETTINGS)) {
				Log.d(TAG, "method change : card commitment =" + result);
				setChangePaymentOptions(result);
			}
			// Runs after whichever handler ran, so the overlay is also cleared for unknown labels
			// or null results.
			hideProgressBar();
		} catch (JsonSyntaxException jse) {
			hideProgressBar();
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(jse);
		} catch (NullPointerException npe) {
			hideProgressBar();
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(npe);
		}
	}

	@Override
	public void onDataJsonTaskCancel(String result, String nameData) {
		Log.d(TAG, "method onDataJsonTaskCancel");
		if (getActivity() == null && !isAdded()) {
			return;
		}
		hideProgressBar();
		Tools.messageConnectionError(getActivity(), nameData);
	}
	
	/**
	 * Reads the reply's status. On "success" it toasts and reloads the list 50 ms later. On "fail"
	 * it joins data.errors.errorStartText and data.errors.error, each stripped of HTML, with a
	 * newline; for example "<b>Declined</b>" and "Try again" become "Declined\nTry again". Any
	 * other status shows the generic error. A null status shows nothing, and
	 * onDataJsonTaskComplete hides the overlay afterwards.
	 */
	public void retrieveInfoCardPayment(String result) {
		Log.d(TAG, "method retrieveInfoCardPayment");
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("status")) {
				String status = json.getString("status");
				Log.d(TAG, "method retrieveInfoCardPayment : status " + status);
				Log.d(TAG, "method retrieveInfoCardPayment : idCard=" + idCard + ", cid=" + cid);
				if (!TextUtils.isEmpty(status) && "success".equalsIgnoreCase(status)) {
					Toast.makeText(getActivity(), R.string.message_status_add_card, Toast.LENGTH_SHORT).show();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							updateCard(getActivity());
						}
					}, 50);
				} else if (!TextUtils.isEmpty(status) && "fail".equalsIgnoreCase(status)) {
					Log.d(TAG, "method retrieveInfoCardPayment : fail add new credit card");
					String errorStartText = json.getJSONObject("data").getJSONObject("errors").getString("errorStartText");
					String error = json.getJSONObject("data").getJSONObject("errors").getString("error");
					hideProgressBar();
					String message = Html.fromHtml(errorStartText).toString() + "\n" + Html.fromHtml(error).toString();
					hideProgressBar();
					if (Tools.isDeclinedTransactionMethodPayment(getActivity(), message)){
						Tools.showMessage(getActivity(), true, message);
					} else {
						Tools.showMessage(getActivity(), true, message);
					}
				} else {
					hideProgressBar();
					Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
				}
			}
		} catch (JSONException e) {
			Log.d(TAG, "method retrieveInfoCardPayment : status " + getString(R.string.server_error_unavailable));
			hideProgressBar();
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		} catch (JsonSyntaxException e) {
			Log.d(TAG, "method retrieveInfoCardPayment : status " + getString(R.string.server_error_unavailable));
			hideProgressBar();
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		} catch (NullPointerException e) {
			Log.d(TAG, "method retrieveInfoCardPayment : status " + getString(R.string.server_error_unavailable));
			hideProgressBar();
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
		}
	}
	
	/**
	 * Parses the reply once to read its status. Only "success" parses it again for the existing
	 * cards; "fail" and "error" go to RequestHelper, and any other status is silently ignored.
	 */
	public void RetrieveCardPaymentOptions(String result) {
		Log.d(TAG, "method showUpdatePaymentOptions");
		try {
			GenericRespond genericFail = StickkUtils.retrieveGenericRespondList(result);
			if (genericFail.getStatus().equalsIgnoreCase("success")) {
				ArrayList<ExistingCard> listPaymentOptions = (ArrayList<ExistingCard>) StickkUtils.retrieveResponsePaymentOptions(result).getData().getExistingCards();
				loadListCardPayment(listPaymentOptions);
			} else if (genericFail.getStatus().equalsIgnoreCase("fail")) {
				RequestHelper.processGenericFail(getActivity(), TAG, result, false);
			} else if (genericFail.getStatus().equalsIgnoreCase("error")) {
				RequestHelper.processGenericError(getActivity(), TAG, genericFail, false);
			}
		} catch (JsonSyntaxException e) {
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}
		// Reached after every handled status and after a JsonSyntaxException, so the overlay is
		// always cleared here; a NullPointerException skips it and is handled by the caller.
		hideProgressBar();
	}
	
	/**
	 * The status is read from a key named "success", not "status". On success the callback
	 * receives idCard, which is now the picked card's id, together with changedCard 50 ms after
	 * the toast, and the dialog is dismissed. The overlay itself is hidden by
	 * onDataJsonTaskComplete.
	 */
	public void setChangePaymentOptions(String result) {
		Log.d(TAG, "method setChangePaymentOptions");
		try {
			JSONObject jsonPayment = new JSONObject(result);
			if (jsonPayment.has("success")) {
				if ("success".equalsIgnoreCase(jsonPayment.getString("success"))) {
					Toast.makeText(getActivity(), R.string.label_method_payment_successfully_changed, Toast.LENGTH_LONG).show();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (callBack != null) {
								callBack.onCardChange(idCard, changedCard);
							}
							dismiss();
						}
					}, 50);
				} else if ("fail".equalsIgnoreCase(jsonPayment.getString("success")) && jsonPayment.has("message")) {
					String message = jsonPayment.getString("message");
					Tools.showMessage(getActivity(), true, message);
				} else {
					Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
				}
			} else {
				Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			}
		} catch (JSONException e) {
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}
	}
	
	/**
	 * Emptiness is checked before filtering. If the only card returned is the one being replaced,
	 * an empty list is shown and the add-card prompt does not fire.
	 */
	public void loadListCardPayment(ArrayList<ExistingCard> listPaymentOptions) {
		Log.d(TAG, "method loadListCardPayment");
		if (listPaymentOptions != null && listPaymentOptions.size() > 0) {
			Log.d(TAG, "method loadListCardPayment() : size of list card payment " + listPaymentOptions.size());
			ArrayList<ExistingCard> updateListPaymentOptions = hideCardToChangeInList(listPaymentOptions);
			ChangeCardAdapter cardAdapter = new ChangeCardAdapter(getActivity(), updateListPaymentOptions);
			list.setAdapter(cardAdapter);
			list.setOnItemClickListener(this);
			list.setVisibility(View.VISIBLE);
			// Called after the adapter is set, since the list height depends on the rows it now
			// holds.
			Tools.setListViewHeightBasedOnChildren(list);
		} else {
			// No Card Add card
			Log.d(TAG, "method there is no card, call add right aways");
			// With no cards at all, the add-card button is clicked after 1000 ms, but only if the
			// fragment is still attached by then.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isAdded()) {
						addCard.callOnClick();
					}
				}
			}, 1000);
		}
	}
	
	/**
	 * Adapter over the filtered cards. It shows a brand logo and the last four digits for each
	 * card.
	 */
	private class ChangeCardAdapter extends BaseAdapter {

		private Context context;

		private ArrayList<ExistingCard> data;

		private ChangeCardAdapter(Context context, ArrayList<ExistingCard> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			// Treats a null list as empty, since hideCardToChangeInList returns null for null
			// input.
			if (data != null && data.size() > 0) {
				return data.size();
			} else {
				return 0;
			}
		}

		@Override
		public ExistingCard getItem(int position) {
			if (data != null) {
				return data.get(position);
			} else {
				return null;
			}
		}

		/**
		 * Always 0; onItemClick looks items up by position, never by this id.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				// Inflated with a null parent, so root layout parameters from the item XML are not
				// applied. The holder is cached in the view's tag for reuse.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_change_card_payment, null);

				mViewHolder = new ViewHolder();
				mViewHolder.cardLogo = (ImageView) convertView.findViewById(R.id.creditCardDetail_cardLogo);
				mViewHolder.name = (RobotoTextView) convertView.findViewById(R.id.creditCardDetail_number);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			ExistingCard selectedValue = getItem(position);
			if (selectedValue != null) {
				if (!TextUtils.isEmpty(selectedValue.getCardType())) {
					// The card type is lower-cased before CreditCardHelper picks the logo; an
					// empty type falls back to the generic logo.
					CreditCardHelper.setCardImageResource(selectedValue.getCardType().toLowerCase(), mViewHolder.cardLogo, false);
				} else {
					mViewHolder.cardLogo.setImageResource(R.drawable.logo_big_generic);
				}
				if (!TextUtils.isEmpty(selectedValue.getLastFour())) {
					mViewHolder.name.setText(selectedValue.getLastFour());
				} else {
					// "####" replaces a missing last-four value so the row is never blank.
					mViewHolder.name.setText("####");
				}
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		private ImageView cardLogo;
		private RobotoTextView name;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d(TAG, "method onItemClick");
		// The item comes from the adapter, so it is taken from the filtered list that excludes the
		// card being replaced.
		ExistingCard changeCard = (ExistingCard) parent.getAdapter().getItem(position);
		changedCard = changeCard;
		if (changedCard != null) {
			// idCard is replaced before either branch runs, so both the immediate callback and the
			// later server-confirmed one report the chosen card's id.
			idCard = changedCard.getId();
			if (modeChooseCardOnly) {
				if (callBack != null) {
					callBack.onCardChange(idCard, changedCard);
				}
				dismiss();
			} else {
				requestChangeCardPayment(cid, changedCard.getId());
			}
		}
	}
	
	/**
	 * Builds the contract-card URL by plain concatenation with no encoding; for example cid "12"
	 * and pid "7" give ".../contractCard/?cid=12&pid=7". The reply arrives labelled as a change
	 * request.
	 */
	private void requestChangeCardPayment(String cid, String pid) {
		Log.d(TAG, "method requestChangeCardPayment");
		if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
			showProgressBar();
			String urlChangePayment = "https://www.commitments.example/rest/v1/paymentOptions/contractCard/?cid=" + cid + "&pid=" + pid;
			Tools.showInformationRequest(TAG, "url request change commitment credit card payment : ", urlChangePayment, null);
			loadData(getActivity(), AppConstants.LABEL_CHANGE_CARD_PAYMENT_OPTION_SETTINGS, urlChangePayment, null);
		} else {
			ControllerPaymentActivity.showMessageNoConnection();
			hideProgressBar();
		}
	}
	
	/**
	 * True only when idCard is non-empty and equals the card's id. With an empty or null idCard no
	 * card is ever hidden.
	 */
	private boolean isCardToChange(ExistingCard card) {
		boolean isCardToChange = false;
		if (card != null) {
			if (!TextUtils.isEmpty(idCard) && card.getId().equals(idCard)) {
				isCardToChange = true;
			}
			Log.d(TAG, "method isCardToChange : " + isCardToChange + " card id = " + idCard + " type card = " + card.getCardType());
		}
		return isCardToChange;
	}
	
	/**
	 * Keeps the server's order and drops every card matching idCard, duplicates included. Returns
	 * null for a null input and an empty list for an empty input.
	 */
	private ArrayList<ExistingCard> hideCardToChangeInList(ArrayList<ExistingCard> listCard) {
		ArrayList<ExistingCard> listFiltered = null;
		if (listCard != null) {
			listFiltered = new ArrayList<ExistingCard>();
			Log.d(TAG, "method hideCardToChangeInList : list size before = " + listCard.size());
			for (ExistingCard card : listCard) {
				if (!isCardToChange(card)) {
					listFiltered.add(card);
				}
			}
			Log.d(TAG, "method hideCardToChangeInList : list size after = " + listFiltered.size());
		}
		return listFiltered;
	}

}

/*
 * Shows the user's saved payment cards that are not yet linked to the current commitment, plus an
 * "add a new card" row, and switches the commitment to the chosen card. update fetches payment
 * options through DownLoadJsonTask, and the response returns to onDataJsonTaskComplete, which
 * routes it by its data name either to RetrieveInfoPaymentOptions, which builds the rows, or to
 * setChangePaymentOptions, which reports the change result. Tapping a row records the choice in
 * cardSelected and isCardSelected through getItem. Continue then reads that state and either
 * requests the change or opens AddMethodPayment. The loader is shown before each request and
 * hidden when its result or cancellation arrives.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.ControllerPaymentActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.CreditCardHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.AssociatedContract;
import com.meldevo.stickk.models.ExistingCard;
import com.meldevo.stickk.models.ResponseChangeCardPayment;
import com.meldevo.stickk.models.ResponsePaymentOptions;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Acts both as the click handler for its own buttons and as the listener that DownLoadJsonTask
 * reports responses to.
 */
public class ChangeCardPayment extends Fragment implements View.OnClickListener, IDataJsonListener {

	/**
	 * Keeps the child views of one inflated card row so they are looked up once, when the row is
	 * built.
	 */
	private static class ViewHolder {
		private LinearLayout parent;
		private RadioButton select;
		private ImageView cardLogo;
		private TextView number;
	}

	/**
	 * These values are not put into the fragment arguments, so after the framework recreates the
	 * fragment through the no-arg constructor they come back only through onSaveInstanceState, and
	 * the manager is reassigned in onActivityCreated.
	 */
	public ChangeCardPayment(FragmentManager fg, String cardId, String commitment_id) {
		Log.d(TAG, "method constructor SelectMethodPayment");
		this.fragmentManager = fg;
		this.idCard = cardId;
		this.cid = commitment_id;
	}

	public ChangeCardPayment() {
		Log.d(TAG, "method constructor SelectMethodPayment");
	}

	public static String TAG = ChangeCardPayment.class.getSimpleName();

	/**
	 * Elapsed-realtime milliseconds of the last click onClick accepted, used for its one-second
	 * debounce.
	 */
	private long mLastClickTime = 0;

	private RobotoTextView iconChange;
	private ImageView iconBack;
	private LinearLayout list;
	private Button btnContinue;

	// loader
	private AVLoadingIndicatorView progressDetails;
	private LinearLayout layoutProgressDetails;

	/**
	 * Filtered cards in row order, so row i maps to index i; the trailing "add new" row's index is
	 * one past the end, and the list is null when fewer than two cards came back.
	 */
	private ArrayList<ExistingCard> listCardPayment;

	private FragmentManager fragmentManager;

	/**
	 * idCard decides what follows a successful change, cardSelected holds the id of the tapped
	 * card or null for the add row, and cid is the commitment used to filter cards and in the
	 * change request.
	 */
	private String idCard, cardSelected, cid;
	/**
	 * Becomes true once any row is tapped, including the add row.
	 */
	private boolean isCardSelected = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "method onCreate");
		super.onCreate(savedInstanceState);
		Tools.configureCrashReports(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "method onCreateView");
		View layout = inflater.inflate(R.layout.change_card_new_payment_options, container, false);
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.d(TAG, "method onViewCreated");
		initialize(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "method onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// Keys must match those written in onSaveInstanceState; a key that was never written reads
		// back as null.
		if (savedInstanceState != null) {
			cid = savedInstanceState.getString(CommitmentConstants.CID);
			idCard = savedInstanceState.getString("idCard");
			cardSelected = savedInstanceState.getString("cardSelected");
			isCardSelected = savedInstanceState.getBoolean("isCardSelected");
		}
		// Null when the fragment was built with the no-arg constructor.
		if (fragmentManager == null)
			fragmentManager = getFragmentManager();
		// The views used here were found by initialize in onViewCreated, which runs before this
		// callback.
		setListener();
		// onResume also calls update, so the list is fetched again on each return to the screen.
		update(getActivity());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only non-null strings are stored, so a restore leaves absent values null.
		if (cid != null)
			outState.putString(CommitmentConstants.CID, cid);
		if (idCard != null)
			outState.putString("idCard", idCard);
		if (cardSelected != null)
			outState.putString("cardSelected", cardSelected);
		outState.putBoolean("isCardSelected", isCardSelected);
	}

	public void initialize(View view) {

		Log.d(TAG, "method initialize");
		
		//icon back
		iconBack = (ImageView) view.findViewById(R.id.img_back_payment_settings);
		
		// title label
		RobotoTextView title = (RobotoTextView) view.findViewById(R.id.title_actionbar);
		title.setText(R.string.label_select_card_payment);
		
		//edit button
		iconChange = (RobotoTextView) view.findViewById(R.id.txt_button_edit_payment);
		iconChange.setVisibility(View.INVISIBLE);
		
		list = (LinearLayout) view.findViewById(R.id.list_card_for_select_payment);
		
		//btn continue 
		btnContinue = (Button) view.findViewById(R.id.btn_continue_select_payment);
		
		// The container and indicator are switched together by showProgressBar and
		// hideProgressBar.
		layoutProgressDetails = (LinearLayout) view.findViewById(R.id.layout_card_for_select_payment);
		progressDetails = (AVLoadingIndicatorView) view.findViewById(R.id.progress_card_for_select_payment);

	}

	public void setListener() {

		Log.d(TAG, "method setListener");
		
		iconBack.setOnClickListener(this);
		iconChange.setOnClickListener(this);
		btnContinue.setOnClickListener(this);

	}

	private void update(Context context) {
		Log.d(TAG, "method update");
		// Without a network the loader is never shown; the hide call only acts if it is already
		// visible.
		if (ConnectivityHelper.haveNetworkConnection(context)) {
			
			showProgressBar();
			
			String url = "https://www.habit-service.example/rest/v1/paymentOptions/";
			Tools.showInformationRequest(TAG, "update payments option settings", url, null);
			// The label tags the response so onDataJsonTaskComplete sends it to
			// RetrieveInfoPaymentOptions.
			loadData(context, AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS, url, null);
			
		} else {
			
			ControllerPaymentActivity.showMessageNoConnection();
			hideProgressBar();
		}
	}

	/**
	 * Checks connectivity again; the task later calls onDataJsonTaskComplete or
	 * onDataJsonTaskCancel on this fragment with nameData as the data name.
	 */
	private void loadData(Context context, String nameData, String url, ArrayList<NameValuePair> params) {
		if (ConnectivityHelper.haveNetworkConnection(context)) {
			
			new DownLoadJsonTask(context, this, nameData, params).execute(url);
			
		} else {
			
			ControllerPaymentActivity.showMessageNoConnection();
		}
	}

	public void showProgressBar() {
		// Acts only while the container is GONE or INVISIBLE, so repeated calls while it is
		// visible do nothing, and it returns quietly when the fragment is detached; posting to the
		// UI thread lets the method be called from any thread.
		if ((progressDetails != null && layoutProgressDetails != null && layoutProgressDetails.getVisibility() == View.GONE) || (progressDetails != null && layoutProgressDetails != null && layoutProgressDetails.getVisibility() == View.INVISIBLE)) {
			Log.d(TAG, "method showRequestInviteProgressBar");

			if (getActivity() == null)
				return;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					layoutProgressDetails.setVisibility(View.VISIBLE);
					progressDetails.show();
				}
			});
		}
	}

	public void hideProgressBar() {
		// Mirrors showProgressBar: it acts only while the container is VISIBLE, so a second call
		// does nothing.
		if (progressDetails != null && layoutProgressDetails != null && layoutProgressDetails.getVisibility() == View.VISIBLE) {
			Log.d(TAG, "method hideProgress");

			if (getActivity() == null)
				return;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDetails.hide();
					layoutProgressDetails.setVisibility(View.GONE);
				}
			});
		}
	}

	private void back() {
		
		Log.d(TAG, "method back");
		
		// The slide transition is set right after finish so it applies to this activity's exit.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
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
		// Refetches so cards changed elsewhere are shown when the screen comes back.
		update(getActivity());
	}

	private void RetrieveInfoPaymentOptions(String data) {

		Log.d(TAG, "method RetrieveInfoPaymentOptions");

		try {
			ResponsePaymentOptions retriever = StickkUtils.retrieveResponsePaymentOptions(data);
			// The status is compared with "success" ignoring case; on success
			// loadChangeCardPayment hides the loader itself.
			if (retriever != null && retriever.getStatus().equalsIgnoreCase("success")) {
				loadChangeCardPayment(retriever);
			} else {
				hideProgressBar();
				Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
				Log.d(TAG, "reponse : Server is unavailable.Try later !!");
			}

		} catch (JsonSyntaxException e) {
			hideProgressBar();
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}
	}

	@Override
	public void onDataJsonTaskComplete(String data, String dataName) {
		Log.d(TAG, "method onDataJsonTaskComplete");
		Log.d(TAG, "data name = " + dataName + " data json :" + data);
		// Returns only when the activity is null and the fragment is also not added.
		if (getActivity() == null && !isAdded())
			return;
		try {
			// The data name picks the parser; null data skips both branches, but the loader is
			// still hidden below.
			if (data != null && dataName.equalsIgnoreCase(AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS)) {
				Log.d(TAG, "method update : payment option settings =" + data);
				this.RetrieveInfoPaymentOptions(data);
			} else if (data != null && dataName.equalsIgnoreCase(AppConstants.LABEL_CHANGE_CARD_PAYMENT_OPTION_SETTINGS)) {
				Log.d(TAG, "method change : card commitment =" + data);
				setChangePaymentOptions(data);
			}
			// After the update path the loader may already be hidden, in which case this call does
			// nothing.
			hideProgressBar();
		} catch (JsonSyntaxException e) {
			hideProgressBar();
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}
	}

	@Override
	public void onDataJsonTaskCancel(String data, String dataName) {
		Log.d(TAG, "method onDataJsonTaskCancel");
		if (getActivity() == null && !isAdded())
			return;
		// A cancelled request hides the loader and shows a connection error for the named request.
		hideProgressBar();
		Tools.messageConnectionError(getActivity(), dataName);

	}

	public void setChangePaymentOptions(String data) {
		Log.d(TAG, "method setChangePaymentOptions");
		try {
			ResponseChangeCardPayment retriever = StickkUtils.retrieveResponseChangeCardPayment(data);
			// This response reports its result through getSuccess, not getStatus as in the payment
			// options response.
			if (retriever != null && retriever.getSuccess().equalsIgnoreCase("success")) {
				Toast.makeText(getActivity(), R.string.label_method_payment_successfully_changed,
						Toast.LENGTH_LONG).show();
				// After 50 ms the card dialog opens for idCard when one was passed in; otherwise
				// the host activity closes.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!TextUtils.isEmpty(idCard))
							showCardPayment();
						else
							back();
					}

				}, 50);
			} else {
				Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			}

		} catch (JsonSyntaxException e) {
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}
	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, "method onClick");
		// ignore clicks repeated within one second
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		if (v.getId() == iconBack.getId()) {
			// The static flag is cleared before leaving so it does not affect the next back press;
			// this route also returns RESULT_OK.
			if (AlertFragment.isNotification) {
				AlertFragment.isNotification = false;
				backAlertScreenFromNotifcation();
			} else
				back();

		} else if (v.getId() == btnContinue.getId()) {
			// A tapped card requests the change, the tapped add row opens the add-card screen, and
			// with no row tapped the user is asked to choose.
			if (doSelectCard()) {
				requestChangeCardPayment(cid, cardSelected);
			} else if (doActionNewCard()) {
				addNewCard();
			} else {
				Tools.showMessage(getActivity(), false, getString(R.string.label_message_choose_option_card_payment));
			}
		}
	}

	/**
	 * if user select one card
	 */
	private boolean doSelectCard() {

		// Both this and doActionNewCard stay false until a row is tapped, and they never hold at
		// the same time.
		return (isCardSelected) && (!TextUtils.isEmpty(cardSelected));

	}

	/**
	 * if user choose add new card payment
	 */
	private boolean doActionNewCard() {

		return (isCardSelected) && (TextUtils.isEmpty(cardSelected));

	}

	/**
	 * Handle go back to alert screen
	 */
	private void backAlertScreenFromNotifcation() {

		Log.d(TAG, "method backAlertScreenFromNotifcation");

		// RESULT_OK tells the calling screen that the user came back from the alert flow.
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

	/**
	 * add new card payment
	 */
	private void addNewCard() {

		Log.d(TAG, "method addCard");

		// The add-card screen gets the same card and commitment ids; the back stack entry returns
		// to this list, and commitAllowingStateLoss lets the commit run even after state has been
		// saved.
		fragmentManager.beginTransaction()
				.replace(R.id.container_controler_payment, new AddMethodPayment(fragmentManager, idCard, cid), AddMethodPayment.TAG)
				.addToBackStack(null).commitAllowingStateLoss();

	}

	/**
	 * Display dialog card payment
	 */
	private void showCardPayment() {

		Log.d(TAG, "method showCardPayment");
		if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
			// A change or deletion in the dialog refetches the list, while cancel and dismiss
			// leave it as it is.
			CreditCardViewModifyDialogFragment.ViewCreditCardDialogFragmentCallBack callback = new CreditCardViewModifyDialogFragment.ViewCreditCardDialogFragmentCallBack() {

				@Override
				public void onCardChange(String number) {
					update(getActivity());
				}

				@Override
				public void onCancel(String number) {

				}

				@Override
				public void onCardDelete(String number) {
					update(getActivity());
				}

				@Override
				public void onDismiss(String number) {

				}
			};
			CreditCardViewModifyDialogFragment dialog = new CreditCardViewModifyDialogFragment(callback, idCard, cid);
			dialog.show(getActivity().getFragmentManager(), "CreditCardViewModifyDialogFragment");
		} else {
			ControllerPaymentActivity.showMessageNoConnection();
		}
	}

	/**
	 * add layout to linear layout
	 * 
	 * @param views
	 * @param list
	 */
	public void AddViewToListCard(final ArrayList<View> views, LinearLayout list) {

		Log.d(TAG, "method AddViewToListCard");

		// Clears the old rows so that a refetch replaces them rather than adding to them.
		list.removeAllViews();

		for (int i = 0; i < views.size(); i++) {

			list.addView(views.get(i), i);

			views.get(i).setClickable(true);
			// The position string replaces the ViewHolder tag set earlier, and the listener
			// compares these tags to find the tapped row.
			views.get(i).setTag("" + i);
			View.OnClickListener o = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Example: with three rows, tapping the row tagged "1" turns rows 0 and 2 off
					// and turns row 1 on through setStateItemSelected, which records the choice
					// with getItem(1).
					for (int j = 0; j < views.size(); j++) {

						if (v.getTag().equals(views.get(j).getTag())) {
							final RadioButton button = (RadioButton) v.findViewById(R.id.item_radio_credit_card_select_payment);
							setStateItemSelected(button, j);

						} else {
							final RadioButton button = (RadioButton) views.get(j).findViewById(R.id.item_radio_credit_card_select_payment);
							setStateItemUnSelected(button);

						}
					}

				}
			};

			views.get(i).setOnClickListener(o);
		}

	}

	/**
	 * Handle display list card payment
	 * 
	 * @param responsePaymentOptions
	 */
	public void loadChangeCardPayment(ResponsePaymentOptions responsePaymentOptions) {

		Log.d(TAG, "method loadChangeCardPayment");

		ArrayList<ExistingCard> list = (ArrayList<ExistingCard>) responsePaymentOptions.getData().getExistingCards();

		// With zero or one card, only the add row is built and listCardPayment is nulled, so any
		// tap means adding a new card.
		if (list != null && list.size() > 1) {
			Log.d(TAG, "method loadChangeCardPayment : size of list card payment " + list.size());
			ArrayList<View> listResult = new ArrayList<View>();
			// Example: three cards, one already linked to cid, leave two rows at positions 0 and
			// 1, and the add row becomes position 2.
			ArrayList<ExistingCard> listCardId = setListCardToChange(list);
			listCardPayment = listCardId;
			if (listCardId != null && listCardId.size() > 0) {
				for (int i = 0; i < listCardPayment.size(); i++) {
					View view = getViewChangeCardPayment(null, listCardPayment.get(i), i);
					listResult.add(view);
				}
			
				if (listResult.size() > 0) {
					// The add row's position equals the number of card rows, past the end of
					// listCardPayment, so tapping it makes getItem record no card.
					View view = getViewChangeCardPayment(null, null, listResult.size());
					listResult.add(view);
				} else {
					View view = getViewChangeCardPayment(null, null, 0);
					listResult.add(view);
				}
				AddViewToListCard(listResult, this.list);
			} else {
				// Reached when every card is already linked to this commitment, so only the add
				// row is offered.
				View view = getViewChangeCardPayment(null, null, 0);
				listResult.add(view);
				AddViewToListCard(listResult, this.list);
			}
			hideProgressBar();
		} else {
			listCardPayment = null;
			ArrayList<View> listResult = new ArrayList<View>();
			View view = getViewChangeCardPayment(null, null, 0);
			listResult.add(view);
			AddViewToListCard(listResult, this.list);
			hideProgressBar();

		}

	}

	/**
	 * Get view of item list card payment
	 * 
	 * @param rowView
	 * @param data
	 * @param position
	 */
	public View getViewChangeCardPayment(View rowView, ExistingCard data, int position) {

		Log.d(TAG, "method getViewChangeCardPayment");

		ViewHolder viewHolder = null;

		// Both callers pass null, so a new row is inflated each time.
		if (rowView == null) {
			rowView = LayoutInflater.from(getActivity()).inflate(R.layout.item_card_for_select_method_payment, null);
			viewHolder = new ViewHolder();

			viewHolder.parent = (LinearLayout) rowView.findViewById(R.id.root_credit_card_select_payment);
			viewHolder.select = (RadioButton) rowView.findViewById(R.id.item_radio_credit_card_select_payment);
			viewHolder.cardLogo = (ImageView) rowView.findViewById(R.id.logo_credit_card_select_payment);
			viewHolder.number = (TextView) rowView.findViewById(R.id.credit_card_number_select_payment);
			rowView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) rowView.getTag();

		}

		if (data != null) {

			// A card with no last four digits gets blank text; otherwise its type, lowercased,
			// picks the logo, and a missing type gets the generic logo.
			if (!TextUtils.isEmpty(data.getLastFour())) {
				viewHolder.number.setText(CreditCardHelper.getFormatLastFourDigit(data.getLastFour(), null));
				if (!TextUtils.isEmpty(data.getCardType()))
					CreditCardHelper.setCardImageResource(data.getCardType().toLowerCase(), viewHolder.cardLogo, true);
				else
					viewHolder.cardLogo.setImageResource(R.drawable.logo_small_generic);

			} else {
				viewHolder.number.setText("");

			}

		} else {
			// A null card marks the add row: its logo is hidden and the label text is shown
			// instead.
			viewHolder.select.setVisibility(View.VISIBLE);
			viewHolder.cardLogo.setVisibility(View.GONE);
			viewHolder.number.setText(R.string.label_add_a_new_card_payment);
			viewHolder.number.setVisibility(View.VISIBLE);

		}

		return rowView;
	}

	private ExistingCard getItem(int position) {

		ExistingCard item = null;

		// An in-range position records that card's id; any other position, or a null list, clears
		// cardSelected. Both cases set isCardSelected, so with two cards position 2 leads
		// doActionNewCard to return true.
		if (listCardPayment != null && position >= 0 && listCardPayment.size() > position) {

			item = listCardPayment.get(position);
			cardSelected = item.getId();
			isCardSelected = true;

		} else {
			item = null;
			cardSelected = null;
			isCardSelected = true;

		}

		return item;

	}

	/**
	 * change state of item row when user select this row
	 * 
	 * @param radio
	 * @param position
	 */
	private void setStateItemSelected(RadioButton radio, int position) {
		Log.d(TAG, "method setStateItemSelected");
		getItem(position);
		radio.setButtonDrawable(R.drawable.radio_button_on);

	}

	/**
	 * change state of item row when user unselect this row
	 * 
	 * @param radio
	 */
	private void setStateItemUnSelected(RadioButton radio) {
		Log.d(TAG, "method setStateItemUnSelected");

		radio.setButtonDrawable(R.drawable.radio_button_off);

	}

	/**
	 * select cards not linked to this commitment
	 * 
	 * @param list
	 */
	private ArrayList<ExistingCard> setListCardToChange(ArrayList<ExistingCard> list) {

		Log.d(TAG, "method setListCardToChange");

		ArrayList<ExistingCard> listCardId = null;
		// Returns null with fewer than two cards; otherwise it keeps only the cards whose
		// contracts do not include cid.
		if (list != null && list.size() >= 2) {
			listCardId = new ArrayList<ExistingCard>();
			for (ExistingCard existingCard : list) {

				if (!checkCommitmentWithCardId(cid, existingCard)) {
					Log.d(TAG, "method setListCardToChange : card id = " + existingCard.getId() + " removed");
					listCardId.add(existingCard);
				}
			}
		}

		return listCardId;
	}

	/**
	 * check if card is exist in list card commitment
	 * 
	 * @param cid
	 * @param data
	 */
	public boolean checkCommitmentWithCardId(String cid, ExistingCard data) {

		Log.d(TAG, "method checkCommitmentWithCardId ");

		ArrayList<AssociatedContract> list = data.getAssociatedContracts();

		// A card with no contract list counts as not linked; ids are compared ignoring case.
		if (list != null)
			for (AssociatedContract associatedContract : list) {

				if (associatedContract.getId().equalsIgnoreCase(cid))
					return true;

			}

		return false;
	}

	/**
	 * change payment method of commitment
	 * 
	 * @param cid
	 * @param pid
	 */
	private void requestChangeCardPayment(String cid, String pid) {

		Log.d(TAG, "method requestChangeCardPayment");

        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {

            showProgressBar();

            // The response is tagged with the change label, so onDataJsonTaskComplete passes it to
            // setChangePaymentOptions.
            String url = "https://www.habit-service.example/rest/v1/paymentOptions/contractCard/?cid=" + cid + "&pid=" + pid;

            Tools.showInformationRequest(TAG, "url resquest change commitment credit card payment : ", url, null);
            loadData(getActivity(), AppConstants.LABEL_CHANGE_CARD_PAYMENT_OPTION_SETTINGS, url, null);

        } else {
            ControllerPaymentActivity.showMessageNoConnection();
            hideProgressBar();
        }
	}

}

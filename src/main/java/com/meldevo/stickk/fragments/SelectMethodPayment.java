/*
 * Shows the payment cards saved for one commitment, keyed by cid, and keeps that list current. The
 * fragment first draws the JSON cached in Preferences, then update starts a DownLoadJsonTask whose
 * answer comes back in onDataJsonTaskComplete, is cached again, and is parsed into a
 * CardPaymentAdapter. Tapping a row opens the view and modify dialog, the add controls open the
 * add dialog, and both dialogs' callbacks call update to reload the list. onViewCreated must look
 * up the views before onActivityCreated runs setListener and restoreLastSession, because both use
 * them. The fragment also shares static state with ConnectionReceiver's listener slot and
 * AlertFragment.isNotification.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.CreditCardHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.ExistingCard;
import com.meldevo.stickk.models.ResponsePaymentOptions;
import com.meldevo.stickk.receiver.ConnectionReceiver;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Acts as its own click, row-click, JSON-task and connectivity listener, so every callback arrives
 * on this one instance.
 */
public class SelectMethodPayment extends Fragment implements
        View.OnClickListener,
        IDataJsonListener,
        AdapterView.OnItemClickListener,
        ConnectionReceiver.ConnectionReceiverListener {

    /**
     * Log tag for every message here; loadData has a parameter of the same name that hides this
     * field there, and that parameter carries the request label instead.
     */
    public static String TAG = "SelectMethodPayment";

    public static int ACTION = 111;

    // Time of the last accepted click, used to ignore double taps.
    private long mLastClickTime = 0;

    private ImageView iconBack;

    private RobotoTextView titleActionBar;

    private ImageView iconAddCard;

    private TextView txtAddCard;

    private ImageView btnAddCard;

    private View emptyListView;

    private ListView list;

    // This is the id of the commitment
    private String cid;

    // Layout containing the progress indicator
    private LinearLayout layoutProgressDetails;

    private AVLoadingIndicatorView progressDetails;

    /**
     * A cid set here would be lost when the framework recreates the fragment through the
     * no-argument constructor, which is why onSaveInstanceState writes it out and
     * onActivityCreated reads it back.
     */
    public SelectMethodPayment(String cid) {
        Log.d(TAG, "method constructor SelectMethodPayment");
        this.cid = cid;
    }

    /**
     * Used on recreation; cid stays null until onActivityCreated restores it from the saved
     * bundle.
     */
    public SelectMethodPayment() {
        Log.d(TAG, "method constructor SelectMethodPayment without parameters");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "method onCreate");
        super.onCreate(savedInstanceState);
        Tools.configureCrashReports(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.new_payment_options_settings, container, false);
    }

    /**
     * This method loads the payment option settings from the server
     */
    public void update(Context context) {
        Log.d(TAG, "method update");

        // Shows the spinner and starts an asynchronous request with no parameters; the answer
        // returns to onDataJsonTaskComplete under LABEL_UPDATE_PAYMENT_OPTION_SETTINGS, which is
        // how that method recognises it. Offline, the spinner is hidden instead, so a refresh
        // started without a network never leaves it spinning.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            showProgressBar();
            StringBuffer url_commitment = new StringBuffer("https://www.commitments.example/rest/v1/paymentOptions/");

            Tools.showInformationRequest(TAG,
                    "update payments option settings",
                    url_commitment.toString(),
                    null);

            loadData(context, AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS, url_commitment.toString(), null);
        } else {
            DetailSettingsActivity.showMessageNoConnection();
            hideProgressBar();
        }
    }

    /**
     * Checks connectivity again because it can be reached on its own. The label passed as TAG
     * becomes the name handed back to onDataJsonTaskComplete or onDataJsonTaskCancel, and params
     * may be null when the request carries no form data.
     */
    private void loadData(Context context, String TAG, String urlToLoad, ArrayList<NameValuePair> params) {
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            new DownLoadJsonTask(context, this, TAG, params).execute(urlToLoad);
        } else {
            DetailSettingsActivity.showMessageNoConnection();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        // Views are found here, before onActivityCreated, so setListener and restoreLastSession
        // see them non-null.
        initialize(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "method onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Only a recreated fragment receives a bundle; a fresh one keeps the cid given to its
        // constructor.
        if (savedInstanceState != null) {
            cid = savedInstanceState.getString(CommitmentConstants.CID);
        }
        setListener(); // Call this method to set the listeners
        restoreLastSession();
    }

    private void restoreLastSession() {
        Log.d(TAG, "method restoreLastSession:");
        // Drawing the cache first lets cards appear before the network answers; whatever update
        // brings back later overwrites both the cache and the list.
        Preferences preferences = App.getPreferences();
        // The cached list is drawn first, then refreshed from the server in both branches.
        if (!TextUtils.isEmpty(preferences.getPaymentAccountSettings())) {
            retrieveInfoPayment(preferences.getPaymentAccountSettings());
            update(getActivity());
        } else {
            // We don't have records locally we need to request for them
            update(getActivity());
        }
    }

    public void initialize(View view) {
        Log.d(TAG, "method initialize");

        this.iconBack = (ImageView) view.findViewById(R.id.img_back_payment_settings);
        this.titleActionBar = (RobotoTextView) view.findViewById(R.id.title_actionbar);
        titleActionBar.setText(R.string.label_payment);

        this.iconAddCard = (ImageView) view.findViewById(R.id.img_add_card_payment_settings);
        // The add icon keeps its place in the layout but is not drawn; btnAddCard and txtAddCard
        // are the visible ways to add a card.
        this.iconAddCard.setVisibility(View.INVISIBLE);

        this.txtAddCard = (TextView) view.findViewById(R.id.txt_add_payment_settings);
        this.btnAddCard = (ImageView) view.findViewById(R.id.btn_add_payment_settings);

        this.emptyListView = view.findViewById(R.id.list_empty);
        // The list and the empty view both start hidden, so neither appears until
        // loadListCardPayment or showNoInfoPayment chooses one.
        this.emptyListView.setVisibility(View.GONE);

        this.list = (ListView) view.findViewById(R.id.list_credit_card_payment_settings);
        this.list.setVisibility(View.GONE);

        // Progress bar
        this.layoutProgressDetails = (LinearLayout) view.findViewById(R.id.layout_payment_settings_progress);
        this.progressDetails = (AVLoadingIndicatorView) view.findViewById(R.id.progress_select_method_card_payment);
    }

    public void showProgressBar() {
        // Traced case by case, execution gets past this block only when both views exist, the
        // activity is attached and the layout is not VISIBLE. For example, if the layout is
        // already VISIBLE, the inner check fails and the method returns, so repeated calls during
        // one load do not restart the animation.
        if ((progressDetails == null)
                || (layoutProgressDetails == null)
                || (layoutProgressDetails.getVisibility() == View.VISIBLE)
                || (getActivity() == null)) {
            if (progressDetails == null) {
                return;
            }
            if (!((layoutProgressDetails != null) && (layoutProgressDetails.getVisibility() == View.INVISIBLE)
                    && (getActivity() != null))) {
                return;
            }
        }
        Log.d(TAG, "method showRequestInviteProgressBar");
        // Posting through runOnUiThread lets callers on any thread use this, while the views
        // themselves change only on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                layoutProgressDetails.setVisibility(View.VISIBLE);
                progressDetails.show();
            }
        });
    }

    public void hideProgressBar() {
        // Does nothing unless the layout is VISIBLE and the activity is attached, so after the
        // first call, further calls on the same path have no effect.
        if ((progressDetails == null)
                || (layoutProgressDetails == null)
                || (layoutProgressDetails.getVisibility() == View.INVISIBLE)
                || (layoutProgressDetails.getVisibility() == View.GONE)
                || (getActivity() == null)) {
            return;
        }
        Log.d(TAG, "method hideProgress");
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The animation is stopped before the layout is removed from view.
                progressDetails.hide();
                layoutProgressDetails.setVisibility(View.GONE);
            }
        });
    }

    private void back() {
        Log.d(TAG, "method back");
        // The transition is set right after finish so the closing screen slides out to the left.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "method onDestroy");
        // The receiver keeps one static listener. It is cleared only while it still points here,
        // so a screen that registered itself later keeps its registration.
        if (ConnectionReceiver.connectionReceiverListener == this) {
            setConnectionListener(null);
        }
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
        // On first display this runs after the update in restoreLastSession, so a connected device
        // sends the request twice; each later resume refreshes once more.
        update(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // With a null cid the key is left out, and the getString in onActivityCreated then returns
        // null, which gives the same value back.
        if (cid != null) outState.putString(CommitmentConstants.CID, cid);
    }

    public void retrieveInfoPayment(String settingsJson) {

        Log.d(TAG, "method retrieveInfoPayment");

        ResponsePaymentOptions response;

        try {

            // A response is accepted only if it is non-null and its status equals "success"
            // ignoring case. For example, "SUCCESS" passes, while "error" shows the
            // server-unavailable message.
            response = StickkUtils.retrieveResponsePaymentOptions(settingsJson);

            if ((response == null) || (!response.getStatus().equalsIgnoreCase("success"))) {
                hideProgressBar();
                Tools.showMessage(getActivity(), true,
                        getString(R.string.server_error_unavailable));
                Log.d(TAG, "reponse : Server is unavailable.Try later !!");
            } else {
                loadListCardPayment((ArrayList<ExistingCard>) response.getData().getExistingCards());
            }
        } catch (JsonSyntaxException ex) {
            // Malformed JSON, such as a truncated cached string, lands here instead of crashing,
            // and shows the same message as a bad status.
            hideProgressBar();
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(ex);
        }
    }

    public void loadListCardPayment(ArrayList<ExistingCard> list) {
        Log.d(TAG, "method loadListCardPayment");
        // Check the size of the list
        if ((list != null) && (list.size() > 0)) {
            Log.d(TAG, "method loadListCardPayment() : size of list card payment " + list.size());
            // A new adapter is built on each call, so the displayed list is replaced entirely
            // rather than merged with the old one.
            CardPaymentAdapter adapter = new CardPaymentAdapter(
                    getActivity(),
                    list);
            this.list.setAdapter(adapter);
            this.list.setOnItemClickListener(this);
            this.list.setVisibility(View.VISIBLE);
            this.emptyListView.setVisibility(View.GONE);
            hideProgressBar();
        } else {
            // A null or empty list shows the empty view. The spinner is left to the caller, and
            // onDataJsonTaskComplete hides it after this returns.
            showNoInfoPayment();
        }
    }

    /**
     * This method shows the payment options list is empty
     */
    public void showNoInfoPayment() {
        Log.d(TAG, "method showNoInfoPayment");
        this.list.setVisibility(View.GONE);
        this.emptyListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataJsonTaskComplete(String dataResponse, String name) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        Log.d(TAG, "data name = " + name
                + " data json :" + dataResponse);

        // Ignore the result when the fragment is no longer attached
        if ((getActivity() == null) && (!isAdded())) {
            return;
        }

        // A non-null body is cached in Preferences before parsing, so restoreLastSession can draw
        // it next time. A null body, or any other label, goes straight to hiding the spinner.
        try {
            if (dataResponse != null) {
                if (name.equalsIgnoreCase(AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS)) {
                    Log.d(TAG, "method update : payment option settings =" + dataResponse);
                    App.getPreferences().setPaymentAccountSettings(dataResponse);
                    retrieveInfoPayment(dataResponse);
                }
            }
            // Hide the progress bar
            hideProgressBar();
        } catch (JsonSyntaxException ex) {
            hideProgressBar();
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(ex);
        }
    }

    @Override
    public void onDataJsonTaskCancel(String dataResponse, String name) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        // Ignore the result when the fragment is no longer attached
        if ((getActivity() == null) && (!isAdded())) {
            return;
        }
        // Hide the progress bar
        hideProgressBar();
        // The spinner is hidden first, then the request label from loadData is passed on with the
        // error.
        Tools.messageConnectionError(getActivity(), name);
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "method onClick");

        // Prevent spamming, double-tap issue
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
            return;
        }
        // Only an accepted tap moves the timestamp. For example, a tap at 5000 ms followed by one
        // at 5600 ms gives a gap of 600, below 1000, so the second tap is ignored; a third tap at
        // 6100 ms is accepted.
        mLastClickTime = SystemClock.elapsedRealtime();

        // Go back
        if (view.getId() == this.iconBack.getId()) {
            // Check if the user is coming from the alert screen and a notification was sent
            if (AlertFragment.isNotification) {
                // The static flag is cleared before leaving, so the next exit from this screen
                // goes back the normal way.
                AlertFragment.isNotification = false;
                backAlertScreenFromNotifcation();
            } else {
                back();
            }
        }

        // Add a new card payment option
        if ((view.getId() == this.iconAddCard.getId())
                || (view.getId() == this.btnAddCard.getId())
                || (view.getId() == this.txtAddCard.getId())) {
            // All three add controls share this branch, so a tap on any of them opens the same
            // dialog.
            addCard();
        }
    }

    private void backAlertScreenFromNotifcation() {
        Log.d(TAG, "method backAlertScreenFromNotifcation");
        // Differs from back() only in setting RESULT_OK before finishing.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * This method shows a screen to add a new credit card
     */
    private void addCard() {
        Log.d(TAG, "method addCard");
        if (ConnectivityHelper.haveNetworkConnection(this.getActivity())) {

            // Creating, changing or deleting a card reloads the list; cancel and dismiss leave it
            // as it is.
            CreditCardAddModifyDialogFragment.AddCreditCardDialogFragmentCallBack callback =
                    new CreditCardAddModifyDialogFragment.AddCreditCardDialogFragmentCallBack() {
                        @Override
                        public void onCardCreated() {
                            update(getActivity());
                        }

                        @Override
                        public void onCardChange(String id) {
                            update(getActivity());
                        }

                        @Override
                        public void onCardDelete(String id) {
                            update(getActivity());
                        }

                        @Override
                        public void onCancel(String id) {

                        }

                        @Override
                        public void onDismiss(String id) {

                        }
                    };
            // The two nulls sit where showCardPayment passes a card id and the commitment id. The
            // dialog is shown through the activity's framework fragment manager.
            CreditCardAddModifyDialogFragment dialog = new CreditCardAddModifyDialogFragment(callback, null, null);
            dialog.show(this.getActivity().getFragmentManager(), "CreditCardAddModifyDialogFragmentOld");
        } else {
            DetailSettingsActivity.showMessageNoConnection();
        }
    }

    public void setListener() {
        Log.d(TAG, "method setListener");
        this.iconBack.setOnClickListener(this);
        this.iconAddCard.setOnClickListener(this);
        this.btnAddCard.setOnClickListener(this);
        this.txtAddCard.setOnClickListener(this);
        // Takes the single static receiver slot and replaces any earlier listener; onDestroy gives
        // it back.
        setConnectionListener(this);
    }

    public void setConnectionListener(ConnectionReceiver.ConnectionReceiverListener listener) {
        Log.d(TAG, "method setConnectionListener");
        ConnectionReceiver.connectionReceiverListener = listener;
    }

    /**
     * Show the Method payment details
     *
     * @param id ID that represents the method payment
     */
    private void showCardPayment(String id) {
        Log.d(TAG, "method showCardPayment");
        if (ConnectivityHelper.haveNetworkConnection(this.getActivity())) {

            // Every outcome, cancel and dismiss included, triggers a reload here, unlike the
            // callbacks of the add dialog.
            CreditCardViewModifyDialogFragment.ViewCreditCardDialogFragmentCallBack callback =
                    new CreditCardViewModifyDialogFragment.ViewCreditCardDialogFragmentCallBack() {
                        @Override
                        public void onCardChange(String id) {
                            Log.d(TAG, "method showCardPayment : onCardChange : id card = "
                                    + id);
                            update(getActivity());
                        }

                        @Override
                        public void onCardDelete(String id) {
                            Log.d(TAG, "method showCardPayment : onCardDelete : id card = "
                                    + id);
                            update(getActivity());
                        }


                        @Override
                        public void onCancel(String id) {
                            Log.d(TAG, "method showCardPayment : onCancel : id card = "
                                    + id);
                            update(getActivity());
                        }


                        @Override
                        public void onDismiss(String id) {
                            Log.d(TAG, "method showCardPayment : onDismiss : id card = "
                                    + id);
                            update(getActivity());
                        }
                    };

            // Passes the tapped card's id together with this screen's cid, which may be null if it
            // was never set or restored.
            CreditCardViewModifyDialogFragment dialog = new CreditCardViewModifyDialogFragment(callback, id, cid);
            dialog.show(this.getActivity().getFragmentManager(), "CreditCardViewModifyDialogFragment");
        } else {
            DetailSettingsActivity.showMessageNoConnection();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "method onItemClick");
        // The card is read from the adapter, so the position matches the row that was tapped.
        ExistingCard cardPaymet = (ExistingCard) parent.getAdapter().getItem(position);
        if (cardPaymet != null) showCardPayment(cardPaymet.getId());
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.d(TAG, "method onNetworkConnectionChanged: isConnected=" + isConnected);
        // A reconnect refreshes at once, while a lost connection only shows a message and keeps
        // the list already drawn.
        if (isConnected) {
            Log.d(TAG, "method onNetworkConnectionChanged:");
            update(getActivity());
        } else {
            // Show a message when is no connection
            DetailSettingsActivity.showMessageNoConnection();
        }
    }

    /**
     * Simple ViewHolder for this list
     */
    private static class ViewHolder {
        private RobotoTextView name;
        private RobotoTextView associatedCommitments;
        /**
         * Typed as a plain View because only its background is set.
         */
        private View cardLogo;
    }

    /**
     * This adapter shows the list of payment methods
     */
    private class CardPaymentAdapter extends BaseAdapter {

        private Context context;
        /**
         * The list passed in is held directly, not copied.
         */
        private ArrayList<ExistingCard> data;

        /**
         * Constructor of the CardPaymentAdapter class
         *
         * @param context Context from the parent activity
         * @param data    List that contains all the credit card payment options
         */
        private CardPaymentAdapter(Context context, ArrayList<ExistingCard> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list, so the ListView draws no rows instead of failing.
            return ((data != null) && (data.size() > 0)) ? data.size() : 0;
        }

        @Override
        public ExistingCard getItem(int position) {
            // For a non-null list, a position outside it throws from ArrayList.get.
            return (data != null) ? data.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so onItemClick finds the card by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its holder in the view's tag, so the findViewById lookups run
            // once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_preview_card_payment, null);
                holder = new ViewHolder();
                holder.cardLogo = convertView.findViewById(R.id.creditCardDetail_cardArea);
                holder.name = (RobotoTextView) convertView.findViewById(R.id.creditCardDetail_number);
                holder.associatedCommitments = (RobotoTextView) convertView.findViewById(R.id.creditCardDetail_associatedNumber);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the last row shows the bottom spacer; with 3 cards that is position 2. Both
            // branches set visibility because a recycled row keeps its previous setting.
            if (position == (getCount() - 1)) {
                convertView.findViewById(R.id.creditCardDetail_bottom_space).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.creditCardDetail_bottom_space).setVisibility(View.GONE);
            }

            ExistingCard item = getItem(position);
            if (item != null) {
                // Card type
                if (!TextUtils.isEmpty(item.getCardType())) {
                    // The type is lowercased before CreditCardHelper chooses a background; an
                    // empty type falls back to the generic card background.
                    String tmp = item.getCardType().toLowerCase();
                    Log.d(TAG, "method getView: getCardType=" + tmp);
                    CreditCardHelper.setCardBackgroundResource(tmp, holder.cardLogo);
                } else {
                    holder.cardLogo.setBackgroundResource(R.drawable.card_bg_generic);
                }

                // CC last four numbers
                if (!TextUtils.isEmpty(item.getLastFour())) {
                    holder.name.setText(item.getLastFour());
                } else {
                    // A fixed placeholder is shown when the last four digits are missing.
                    holder.name.setText("####");
                }

                // Shows how many contracts are linked to this card, written as a number.
                holder.associatedCommitments.setText(String.valueOf(item.getAssociatedContracts().size()));
            }
            return convertView;
        }


    }
}

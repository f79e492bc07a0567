/*
 * Runs the stakes confirmation step of creating a commitment. It shows a summary of the
 * commitment, lets the user pick or add a payment card, and, once the user agrees to the terms,
 * posts a stake request or a no-stake request to the server. The lifecycle wires it up in a fixed
 * order: onViewCreated finds the views and sets the listeners, then onActivityCreated restores
 * saved fields and calls showDefaultValue. showDefaultValue picks a layout by recipient type,
 * writes charity codes into the shared CreateCommitmentActivity data map and requests the card
 * list. Network work goes through loadData and sendStake, and their tasks report back to
 * onDataJsonTaskComplete under a name that selects how the reply is handled. The card picked in
 * the list is kept in the card field and read when the request is built, and the dialog field
 * holds whichever popup was built last.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.devspark.robototextview.style.RobotoTypefaceSpan;
import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CreateCommitmentActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.factories.CreateCommitmentFragment;
import com.meldevo.stickk.helper.CharityHelper;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.CreateCommitmentMaster;
import com.meldevo.stickk.models.AntiCharity;
import com.meldevo.stickk.models.ExistingCard;
import com.meldevo.stickk.models.ResponsePaymentOptions;
import com.meldevo.stickk.popupmenu.PopupMenuCompat;
import com.meldevo.stickk.spinnerwheel.AbstractWheel;
import com.meldevo.stickk.spinnerwheel.ArrayHeightWheelAdapter;
import com.meldevo.stickk.spinnerwheel.OnWheelScrollListener;
import com.meldevo.stickk.spinnerwheel.WheelVerticalView;
import com.meldevo.stickk.tasks.CreateStakeTask;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.MyClickableSpan;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.wang.avi.AVLoadingIndicatorView;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stakes confirmation step of the commitment creation.
 */

public class StakesConfirmationFragment extends CreateCommitmentFragment {
    private static String TAG = "StakesConfirmationFragment";
    /**
     * Support fragment manager of the host activity, taken in onCreate. back() pops it, and
     * openInvitation only refills it when it is null.
     */
    private FragmentManager fragmentManager;
    private TextView title;
    private TextView subtitle;
    private TextView labelAntiCharity;
    private TextView labelTotalAmountAtStake;
    private TextView labelAmountAtStake;
    private TextView messageUnsuccessful;
    private LinearLayout containerBillingInfo;
    /**
     * containerListCard is the card section that is shown or hidden as a whole.
     * containerCreditCard is the inner layout that AddViewToListTypeStake refills with one row per
     * card.
     */
    private LinearLayout containerListCard;
    private LinearLayout containerCreditCard;

    /**
     * builderAddNewCard and viewAddCard act as the cache of the add-card popup. While both are
     * non-null, showPopupAddCreditCard reuses the built dialog along with the values already
     * typed. resetFormAddNewCard nulls them so the next showing builds a fresh form.
     */
    private AlertDialog.Builder builderAddNewCard;
    private View viewAddCard;
    private LinearLayout containerAddNewCard;
    private TextView addNewCard;
    private WheelVerticalView monthExpiration;
    private WheelVerticalView yearExpiration;
    private EditText cardNumber;
    private EditText cvv;
    private ImageView infoCVV;
    private EditText zip;
    private Button btnAddNewCard;

    /**
     * Cards from the last successful payment-options reply, null until that reply arrives. While
     * it is null or empty, the next button refuses to continue for charity, anti-charity and
     * friend-or-foe recipients.
     */
    private ArrayList<ExistingCard> listCardPayment;
    private TextView amountAtStake;
    private TextView totalAmountAtStake;
    /**
     * Found in the activity layout rather than this fragment's view, and also handed to
     * CreateStakeTask together with the indicator.
     */
    private LinearLayout progressContainerStep1;
    private View next;
    private AVLoadingIndicatorView progressStep1;
    /**
     * Card currently selected in the list, set by getItem whenever a row is marked selected; row 0
     * is marked on every rebuild. createStake and createNoStake read its expiry, address id and
     * id, and send empty strings while it is null.
     */
    private ExistingCard card;
    private TextView headerTitleGoal;
    private TextView titleGoal;
    private TextView headerICommit;
    private TextView iCommitTo;
    private TextView headerDateStart;
    private TextView dateStart;
    private TextView headerDateEnd;
    private TextView dateEnd;
    private TextView headerFirstReportDue;
    private TextView firstReportDue;
    /**
     * Shared by every popup built in this class, and each show method overwrites it. The dismiss
     * calls in the button listeners and the cancel in onDestroy therefore act on the popup created
     * most recently.
     */
    private AlertDialog dialog;

    /**
     * Recipient type, tested through CharityHelper in most methods. It decides the layout, the
     * card check before continuing, and which request shape is sent.
     */
    private String typeCharity;
    private String nameRecipient;
    /**
     * Set to "0" for every type except anti-charity, where it takes the id stored under
     * idNameCharity in the shared data map. It is saved and restored with the instance state.
     */
    private String idNameCharity;
    /**
     * Commitment id that is appended to the stakes request path.
     */
    private String cid;
    private CompoundButton.OnCheckedChangeListener listenerOnChecked;
    private ImageView closePopup;
    private AlertDialog dialogAddNewCArd;
    PopupMenuCompat menuMonthExpiration;
    PopupMenuCompat menuYearExpiration;
    private ArrayHeightWheelAdapter monthExpirationAdapter;
    private ArrayHeightWheelAdapter yearExpirationAdapter;
    /**
     * Expiry values read back from the wheels. They are set to the first item when the popup is
     * built and updated whenever a wheel stops scrolling; addNewCardPayment sends them.
     */
    private String valueMonthExpiration;
    private String valueYearExpiration;
    /**
     * True while either expiry wheel is scrolling, as set by the scroll listeners in
     * showPopupAddCreditCard.
     */
    private boolean wheelScrolled = false;
    /**
     * elapsedRealtime, in milliseconds, of the last accepted tap on the terms link. Taps that come
     * within one second of it are dropped.
     */
    private long mLastClickTime = 0;

    /**
     * Stores the commitment id and recipient details that drive the whole screen. They are also
     * written to the saved instance state, so they survive when the fragment is recreated.
     */
    public StakesConfirmationFragment(String cid, String typeRecipient, String nameRecipient) {
        super();
        Log.d(TAG, "method constructor StakesConfirmationFragment with 3 parameters");
        this.cid = cid;
        this.typeCharity = typeRecipient;
        this.nameRecipient = nameRecipient;
    }

    /**
     * No-argument form that the framework uses when it recreates the fragment. The fields stay
     * null until onActivityCreated restores them from the saved bundle.
     */
    public StakesConfirmationFragment() {
        super();
        Log.d(TAG, "method constructor StakesConfirmationFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "method onCreate");
        Tools.configureCrashReports(getActivity());
        // Needs a non-null activity at creation, because the support fragment manager is read from
        // it here.
        fragmentManager = getActivity().getSupportFragmentManager();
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        // Views are found before the listeners are wired, and both happen before onActivityCreated
        // calls showDefaultValue, which writes into these views.
        initialize(view);
        setListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        // Inflates without attaching (false), because the fragment system adds the returned view
        // to the container itself.
        return inflater.inflate(R.layout.ros_confirmation, container, false);
    }

    @Override
    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        // The progress container and indicator come from the activity's layout, not from this
        // fragment's view, so they exist only if the host layout provides them. Every other view
        // comes from the inflated fragment layout.
        progressContainerStep1 = (LinearLayout) getActivity().findViewById(R.id.layout_ros_confirmation_progress);
        progressStep1 = (AVLoadingIndicatorView) getActivity().findViewById(R.id.progress_ros_confirmation);
        title = (TextView) view.findViewById(R.id.txt_name_your_select_ros_confirmation);
        subtitle = (TextView) view.findViewById(R.id.txt_name_recipient_ros_confirmation);
        labelAntiCharity = (TextView) view.findViewById(R.id.txt_as_your_anti_charity_ros_confirmation);
        messageUnsuccessful = (TextView) view.findViewById(R.id.txt_message_unsuccessful_ros_confirmation);
        containerBillingInfo = (LinearLayout) view.findViewById(R.id.container_billing_information_ros_confirmation);
        containerListCard = (LinearLayout) view.findViewById(R.id.container_list_credit_card);
        containerCreditCard = (LinearLayout) view.findViewById(R.id.parent_list_credit_card);
        addNewCard = (TextView) view.findViewById(R.id.txt_add_a_new_card_ros_confirmation);
        next = view.findViewById(R.id.txt_btn_next_step_goal);

        headerTitleGoal = (TextView) view.findViewById(R.id.txt_header_commitment_summary);
        titleGoal = (TextView) view.findViewById(R.id.txt_title_commitment_summary);
        headerICommit = (TextView) view.findViewById(R.id.txt_header_i_commit_to_commitment_summary);
        iCommitTo = (TextView) view.findViewById(R.id.txt_i_commit_to_commitment_summary);
        headerDateStart = (TextView) view.findViewById(R.id.txt_header_start_date_commitment_summary);
        dateStart = (TextView) view.findViewById(R.id.txt_start_date_commitment_summary);
        headerDateEnd = (TextView) view.findViewById(R.id.txt_header_end_date_commitment_summary);
        dateEnd = (TextView) view.findViewById(R.id.txt_end_date_commitment_summary);
        headerFirstReportDue = (TextView) view.findViewById(R.id.txt_header_first_report_due_commitment_summary);
        firstReportDue = (TextView) view.findViewById(R.id.txt_first_report_due_commitment_summary);
        labelAmountAtStake = (TextView) view.findViewById(R.id.label_amount_at_stake_commitment_summary);
        labelTotalAmountAtStake = (TextView) view.findViewById(R.id.label_total_amount_at_stake_commitment_summary);
        amountAtStake = (TextView) view.findViewById(R.id.txt_amount_at_stake_commitment_summary);
        totalAmountAtStake = (TextView) view.findViewById(R.id.txt_total_amount_at_stake_commitment_summary);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "method onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        //check if it is a non destructive on configuration change
        if (savedInstanceState != null) {
            cid = savedInstanceState.getString(CommitmentConstants.CID);
            typeCharity = savedInstanceState.getString("typeCharity");
            nameRecipient = savedInstanceState.getString("nameRecipient");
            idNameCharity = savedInstanceState.getString("idNameCharity");
        }

        // Runs on first creation and on recreation alike, so the layout, the charity codes, the
        // summary and the card request are all rebuilt each time.
        showDefaultValue();
    }

    /**
     * Looks up the chosen anti-charity in the JSON list held by the host and copies its id and
     * country into the shared data map. Nothing is written when the host is not a
     * CreateCommitmentMaster, the JSON or the id is empty, or no entry matches; the id match
     * ignores case. A country of "us", in any case, fills charityType_US and sets charityType_UK
     * to "0", and any other country does the reverse. If several entries match, the last one wins.
     */
    private void setCodeAntiCharity() {
        Log.d(TAG, "method setCodeAntiCharity");
        idNameCharity = (String) CreateCommitmentActivity.getData().get("idNameCharity");
        String jsonData = null;
        // Without a CreateCommitmentMaster host, jsonData stays null and the list parse below is
        // skipped.
        if(getActivity() instanceof CreateCommitmentMaster) {
            jsonData = ((CreateCommitmentMaster) getActivity()).getJsonData();
        }
        ArrayList<AntiCharity> list = null;
        if(!TextUtils.isEmpty(jsonData)) {
            list = StickkUtils.retrieveListAntiCharity(jsonData);
        }
        if(!TextUtils.isEmpty(idNameCharity) && list != null && list.size() > 0) {
            for (AntiCharity antiCharity : list) {
                if (antiCharity.getId().equalsIgnoreCase(idNameCharity)) {
                    CreateCommitmentActivity.setData("charityType", antiCharity.getId());
                    if ("us".equalsIgnoreCase(antiCharity.getCountry())) {
                        CreateCommitmentActivity.setData("charityType_US", antiCharity.getId());
                        CreateCommitmentActivity.setData("countryCharityType", antiCharity.getCountry());
                        CreateCommitmentActivity.setData("charityType_UK", "0");
                    } else {
                        CreateCommitmentActivity.setData("charityType_UK", antiCharity.getId());
                        CreateCommitmentActivity.setData("countryCharityType", antiCharity.getCountry());
                        CreateCommitmentActivity.setData("charityType_US", "0");
                    }
                }
            }
        }
    }

    /**
     * Resets idNameCharity and every charity code to "0", with the country set to "US". setCodeFOE
     * and setCodeNoCharity write exactly the same values.
     */
    private void setCodeCharity() {
        Log.d(TAG, "method setCodeCharity");
        idNameCharity = "0";
        CreateCommitmentActivity.setData("charityType", "0");
        CreateCommitmentActivity.setData("charityType_US", "0");
        CreateCommitmentActivity.setData("countryCharityType", "US");
        CreateCommitmentActivity.setData("charityType_UK", "0");
    }

    private void setCodeFOE() {
        Log.d(TAG, "method setCodeFOE");
        idNameCharity = "0";
        CreateCommitmentActivity.setData("charityType", "0");
        CreateCommitmentActivity.setData("charityType_US", "0");
        CreateCommitmentActivity.setData("countryCharityType", "US");
        CreateCommitmentActivity.setData("charityType_UK", "0");
    }

    /**
     * Writes the same values as setCodeCharity except charityType_US, which gets "7" here.
     */
    private void setCodeStickkCharity() {
        idNameCharity = "0";
        Log.d(TAG, "method setCodeStickkCharity");
        CreateCommitmentActivity.setData("charityType", "0");
        CreateCommitmentActivity.setData("charityType_US", "7");
        CreateCommitmentActivity.setData("countryCharityType", "US");
        CreateCommitmentActivity.setData("charityType_UK", "0");
    }

    private void setCodeNoCharity() {
        idNameCharity = "0";
        Log.d(TAG, "method setCodeNoCharity");
        CreateCommitmentActivity.setData("charityType", "0");
        CreateCommitmentActivity.setData("charityType_US", "0");
        CreateCommitmentActivity.setData("countryCharityType", "US");
        CreateCommitmentActivity.setData("charityType_UK", "0");
    }

    /**
     * Picks the layout by testing typeCharity in a fixed order: anti-charity, charity, friend or
     * foe, isStickKCharityType, and anything else as no stake. Each branch sets which header,
     * recipient, billing and unsuccessful-message views are visible, and calls the matching
     * setCode method so that createStake later reads codes that agree with the shown type. Calling
     * it again refreshes the whole screen and starts a new payment-options request.
     */
    public void showDefaultValue() {
        Log.d(TAG, "method showDefaultValue");
        //format title header
        if(getActivity() != null && getActivity() instanceof CreateCommitmentActivity) {
            String title = getActivity().getResources().getString(R.string.label_header_ros_confirmation);
            ((CreateCommitmentActivity)getActivity()).setTitle(title, 0, true);
        }

        if(CharityHelper.isAntiCharityType(typeCharity)) {
            title.setVisibility(View.VISIBLE);
            subtitle.setText(nameRecipient);
            subtitle.setVisibility(View.VISIBLE);
            labelAntiCharity.setVisibility(View.VISIBLE);
            messageUnsuccessful.setVisibility(View.VISIBLE);
            containerBillingInfo.setVisibility(View.VISIBLE);

            setCodeAntiCharity();

            /** set on text view */
            SpannableString ss1 = SpannableString.valueOf(App.getContext().getString(R.string.label_message_anti_charity_unsuccessful_ros_confirmation));
            String messageLabel = App.getContext().getString(R.string.label_unsuccessful_ros_confirmation);
            // The label to emphasise must appear inside the message string. When it does not,
            // indexOf returns -1 and setSpan rejects the negative start with an exception. The
            // same holds in the other branches.
            ss1.setSpan(new RobotoTypefaceSpan(this.getContext(), 8), ss1.toString().indexOf(messageLabel), ss1.toString().indexOf(messageLabel) + messageLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // apply
            StringHelper.applySpan(ss1, messageLabel, new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
                @Override
                public void onClick(View view) {
                    showUnsuccessfulMessage();
                }
            });

            messageUnsuccessful.setText(ss1);
            // LinkMovementMethod is what passes taps on to the clickable spans. Without it the
            // spans are drawn but do not respond.
            messageUnsuccessful.setMovementMethod(LinkMovementMethod.getInstance());
        } else if(CharityHelper.isCharityType(typeCharity)) {
            title.setVisibility(View.VISIBLE);
            subtitle.setText(R.string.label_title_charity_stake);
            subtitle.setVisibility(View.VISIBLE);
            labelAntiCharity.setText(R.string.label_as_the_recipient_lost_stakes);
            labelAntiCharity.setVisibility(View.VISIBLE);
            containerBillingInfo.setVisibility(View.VISIBLE);
            messageUnsuccessful.setVisibility(View.VISIBLE);

            setCodeCharity();

            /** set on text view */
            SpannableString ss2 = SpannableString.valueOf(App.getContext().getString(R.string.label_message_unsucessful_stakes_charities));
            RobotoTypefaceSpan span = new RobotoTypefaceSpan(this.getContext(), 8);
            String messageLabel = App.getContext().getString(R.string.label_unsuccessful);
            ss2.setSpan(span, ss2.toString().indexOf(messageLabel), ss2.toString().indexOf(messageLabel) + messageLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // apply
            StringHelper.applySpan(ss2, messageLabel, new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
                @Override
                public void onClick(View view) {
                    showUnsuccessfulMessage();
                }
            });

            // The charity message carries a second clickable phrase, which opens the charity list
            // dialog instead of the billing dialog.
            String stList = App.getContext().getString(R.string.label_message_unsucessful_stakes_list_of_charities_highlight);
            ss2.setSpan(span, ss2.toString().indexOf(stList), ss2.toString().indexOf(stList) + stList.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            StringHelper.applySpan(ss2, stList, new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
                @Override
                public void onClick(View view) {
                    showUnsuccessfulMessageCharity();
                }
            });

            messageUnsuccessful.setText(ss2);
            messageUnsuccessful.setMovementMethod(LinkMovementMethod.getInstance());
        } else if(CharityHelper.isFriendOrFoeType(typeCharity)) {
            title.setVisibility(View.VISIBLE);
            subtitle.setText(nameRecipient);
            subtitle.setVisibility(View.VISIBLE);
            labelAntiCharity.setText(R.string.label_as_the_recipient_lost_stakes);
            labelAntiCharity.setVisibility(View.VISIBLE);
            containerBillingInfo.setVisibility(View.VISIBLE);
            messageUnsuccessful.setVisibility(View.VISIBLE);

            setCodeFOE();

            /** set on text view */
            SpannableString ss3 = SpannableString.valueOf(App.getContext().getString(R.string.label_message_friend_or_foe_unsuccessful_ros_confirmation));
            String messageLabel = App.getContext().getString(R.string.label_unsuccessful_ros_confirmation);
            ss3.setSpan(new RobotoTypefaceSpan(this.getContext(), 8), ss3.toString().indexOf(messageLabel), ss3.toString().indexOf(messageLabel) + messageLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // apply
            StringHelper.applySpan(ss3, messageLabel, new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
                @Override
                public void onClick(View view) {
                    showUnsuccessfulMessage();
                }
            });

            messageUnsuccessful.setText(ss3);
            messageUnsuccessful.setMovementMethod(LinkMovementMethod.getInstance());

        } else if(CharityHelper.isStickKCharityType(typeCharity)) {
            title.setVisibility(View.VISIBLE);
            subtitle.setText(R.string.label_title_stickk_stake);
            subtitle.setVisibility(View.VISIBLE);
            labelAntiCharity.setText(R.string.label_as_the_recipient_lost_stakes);
            labelAntiCharity.setVisibility(View.VISIBLE);
            containerBillingInfo.setVisibility(View.VISIBLE);
            messageUnsuccessful.setVisibility(View.VISIBLE);

            setCodeStickkCharity();

            /** set on text view */
            SpannableString ss4 = SpannableString.valueOf(App.getContext().getString(R.string.label_message_unsucessful_stakes_stickk));
            String messageLabel = App.getContext().getString(R.string.label_unsuccessful_ros_confirmation);
            ss4.setSpan(new RobotoTypefaceSpan(this.getContext(), 8), ss4.toString().indexOf(messageLabel), ss4.toString().indexOf(messageLabel) + messageLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // apply
            StringHelper.applySpan(ss4, messageLabel, new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
                @Override
                public void onClick(View view) {
                    showUnsuccessfulMessage();
                }
            });

            messageUnsuccessful.setText(ss4);
            messageUnsuccessful.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // No-stake layout: a green call-to-commit title replaces the recipient lines, and the
            // billing section and the unsuccessful message are removed from the layout (GONE).
            title.setVisibility(View.VISIBLE);
            title.setText(R.string.label_its_time_to_commit);
            title.setTextColor(App.getContext().getResources().getColor(R.color.apple_green));
            subtitle.setVisibility(View.GONE);
            labelAntiCharity.setText(R.string.label_review_your_commitment_summary);
            labelAntiCharity.setVisibility(View.GONE);
            messageUnsuccessful.setVisibility(View.GONE);
            containerBillingInfo.setVisibility(View.GONE);

            setCodeNoCharity();
        }

        showViewCommitmentSummary2();
        requestUpdateListPaymentCard();
    }

    /**
     * Starts a DownLoadJsonTask with this fragment as the callback. onDataJsonTaskComplete
     * dispatches on the same name to decide how the reply is handled. When offline, no task starts
     * and the host, if it is a CreateCommitmentMaster, shows its no-connection message.
     */
    private void loadData(Context context, String name, String url, ArrayList<NameValuePair> params) {
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            showProgressBar();
            new DownLoadJsonTask(context, this, name, params).execute(new String[]{url});
        } else if (getActivity() instanceof CreateCommitmentMaster) {
            ((CreateCommitmentMaster) getActivity()).showMessageNoConnection();
        }
    }

    /**
     * Same pattern as loadData, but uses CreateStakeTask, which also receives the progress views;
     * its reply is handled under the given name. When offline, the progress bar is hidden before
     * the no-connection message.
     */
    private void sendStake(Context context, String name, String url, ArrayList<NameValuePair> params) {
        Log.d(TAG, "method sendStake");
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            showProgressBar();
            new CreateStakeTask(context, this, name, params, progressContainerStep1, progressStep1).execute(new String[]{url});
        } else {
            hideProgressBar();
            if (getActivity() instanceof CreateCommitmentMaster) {
                ((CreateCommitmentMaster) getActivity()).showMessageNoConnection();
            }
        }
    }

    /**
     * Reloads the saved cards. It is called on screen setup, after a card is added in this
     * fragment, and when the card dialog reports a created or changed card. A successful reply
     * replaces listCardPayment and rebuilds the card rows.
     */
    private void requestUpdateListPaymentCard() {
        Log.d(TAG, "method requestUpdateListPaymentCard");
        Tools.showInformationRequest(TAG, "update payments option settings", "https://www.commitment-app.example/rest/v1/paymentOptions/", null);
        loadData(getActivity(), AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS, "https://www.commitment-app.example/rest/v1/paymentOptions/", null);
    }

    @Override
    public void setListener() {
        Log.d(TAG, "method setlistener");
        // Opens the card dialog fragment with both extra arguments null. Only a created or changed
        // card reloads the list; cancel, delete and dismiss leave it as it is.
        addNewCard.setOnClickListener(new OnSingleClickListener(1000L) {
            @Override
            protected void onSingleClick(View v) {
                CreditCardAddModifyDialogFragment.AddCreditCardDialogFragmentCallBack listener = new CreditCardAddModifyDialogFragment.AddCreditCardDialogFragmentCallBack() {

                    @Override
                    public void onCardCreated() {
                        requestUpdateListPaymentCard();
                    }

                    @Override
                    public void onCardChange(String tag) {
                        requestUpdateListPaymentCard();
                    }

                    @Override
                    public void onCancel(String tag) {
                    }

                    @Override
                    public void onCardDelete(String tag) {
                    }

                    @Override
                    public void onDismiss(String tag) {
                    }
                };
                CreditCardAddModifyDialogFragment dialogFragment = new CreditCardAddModifyDialogFragment(listener, null, null);
                // Shown through the activity's platform fragment manager, not the support manager
                // kept in fragmentManager.
                dialogFragment.show(getActivity().getFragmentManager(), "CreditCardAddModifyDialogFragment");
            }
        });

        // Charity, anti-charity and friend-or-foe need at least one saved card before the terms
        // popup opens. The isStickKCharityType type and the no-stake case go straight to the popup
        // without that check.
        next.setOnClickListener(new OnSingleClickListener(750L) {
            @Override
            protected void onSingleClick(View v) {
                    if (CharityHelper.isCharityType(typeCharity) || CharityHelper.isAntiCharityType(typeCharity) || CharityHelper.isFriendOrFoeType(typeCharity)) {
                        if (listCardPayment == null || listCardPayment.size() < 1) {
                            Tools.showMessage(getActivity(), false, App.getContext().getString(R.string.label_message_error_add_a_new_card_ros_confirmation));
                        } else {
                            showPopupTermsAndCondition();
                        }
                }else{
                    showPopupTermsAndCondition();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showProgressBar() {
        // Shows the spinner only when both views exist, the activity is present, and the container
        // is GONE or INVISIBLE; the INVISIBLE case also requires the activity not to be finishing.
        // A container that is already VISIBLE is left alone. The change is posted with
        // runOnUiThread, so task callbacks on other threads can call this.
        if((progressStep1 != null && progressContainerStep1 != null && progressContainerStep1.getVisibility() == View.GONE && getActivity() != null)
                || (progressStep1 != null && progressContainerStep1!= null && progressContainerStep1.getVisibility() == View.INVISIBLE && getActivity() != null && !getActivity().isFinishing())){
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
        // Counterpart of showProgressBar. It acts only while the container is VISIBLE and the
        // activity is present and not finishing, then hides the indicator and removes the
        // container from the layout.
        if(progressStep1 != null && progressContainerStep1 != null && progressContainerStep1.getVisibility() == View.VISIBLE && getActivity() != null && !getActivity().isFinishing()){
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

    private void nextStep() {
        // Reached when the stake request answers "200".
        Log.d(TAG, "method nextStep");
        openInvitation();
    }

    private void openInvitation() {
        // Fetches fragmentManager again from the activity, but only when the field is null and the
        // activity is present and not finishing.
        if(getActivity() != null && !getActivity().isFinishing() && fragmentManager == null) {
            fragmentManager = getActivity().getSupportFragmentManager();
        }
    }

    /**
     * Builds the agreement dialog from the generic dialog layout. The message is first set as raw
     * text containing <br> tags. underLineTermsAndCondition then reads it back, may append the
     * stake sentence, and parses the HTML, so these two calls must run in this order.
     */
    public void showPopupTermsAndCondition() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.gen_dialog, null);

        RobotoTextView title = (RobotoTextView) convertView.findViewById(R.id.gen_dialog_title);
        RobotoTextView message = (RobotoTextView) convertView.findViewById(R.id.gen_dialog_message);
        RobotoButton btnOk = (RobotoButton) convertView.findViewById(R.id.gen_dialog_primary_button);
        RobotoTextView btnCancel = (RobotoTextView) convertView.findViewById(R.id.gen_dialog_secondary_button);

        /** get message */
        String string_agree_about_answer = App.getContext().getString(R.string.label_message_popup_title_terms_and_conditions);

        title.setText(string_agree_about_answer);
        btnOk.setText(R.string.label_i_agree_terms_and_conditions);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setText(R.string.gen_cancel);

        String agreeMessage = App.getContext().getString(R.string.label_message_popup_please_note_terms_and_conditions)
                + "<br>" + "<br>" + App.getContext().getString(R.string.label_message_popup_privacy_policy_terms_and_conditions);
        message.setText(agreeMessage);

        Log.d(TAG, "method showPopupOptionNo: message=" + agreeMessage);

        underLineTermsAndCondition(message);

        btnCancel.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            protected void onSingleClick(View v) {
                dialog.dismiss();
            }
        });
        // OK dismisses the dialog first, then sends the request. Charity, anti-charity,
        // friend-or-foe and isStickKCharityType go through createStake; any other type goes
        // through createNoStake.
        btnOk.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                if (CharityHelper.isCharityType(typeCharity)) {
                    createStake();
                } else if (CharityHelper.isAntiCharityType(typeCharity)) {
                    createStake();
                } else if (CharityHelper.isFriendOrFoeType(typeCharity)) {
                    createStake();
                } else if (CharityHelper.isStickKCharityType(typeCharity)) {
                    createStake();
                } else {
                    createNoStake();
                }

            }
        });

        builder.setView(convertView);
        // Stored in the shared dialog field, which both button listeners above dismiss when
        // tapped.
        dialog = builder.create();
        DialogHelper.setDialogDefaultAnimation(dialog);
        DialogHelper.setDialogDefaultSetup(dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Turns the dialog message into styled, clickable text and does nothing for a null view. For
     * charity, anti-charity and friend-or-foe, a stake sentence is appended only when
     * totalAmountAtStake is present in the shared data, but the sentence itself is formatted with
     * the totalMoney value. The combined text is parsed as HTML, the b, i and u tags are passed to
     * DialogHelper.applySpannable, and the terms title becomes a link opened by Tools in a web
     * view.
     */
    private void underLineTermsAndCondition(final TextView message) {
        if(message == null) {
            return;
        }
        String agreeMessage = message.getText().toString();

        Log.d(TAG, "method showPopupOptionNo: agreeMessage=" + agreeMessage);
        if (CharityHelper.isCharityType(typeCharity) || CharityHelper.isAntiCharityType(typeCharity) || CharityHelper.isFriendOrFoeType(typeCharity)) {
            HashMap<String, String> data = CreateCommitmentActivity.getData();
            if (data.get("totalAmountAtStake") != null) {
                String stakeMsg = String.format(App.getContext().getString(R.string.label_message_with_stake_popup_privacy_policy_terms_and_conditions),
                        data.get("totalMoney"));

                Log.d(TAG, "method showPopupOptionNo: stakeMsg=" + stakeMsg);
                agreeMessage = agreeMessage + " " + stakeMsg;
            }
        }

        // apply span
        SpannableString ss = SpannableString.valueOf(Html.fromHtml(agreeMessage));
        DialogHelper.applySpannable(ss, agreeMessage, "b");
        DialogHelper.applySpannable(ss, agreeMessage, "i");
        DialogHelper.applySpannable(ss, agreeMessage, "u");

        // span term and condition
        String termsTitle = App.getContext().getString(R.string.label_message_popup_title_terms_and_conditions);
        StringHelper.applySpan(ss, termsTitle, new MyClickableSpan(App.getContext().getResources().getColor(R.color.black)) {
            @Override
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Tools.showTermsAndConditionInWebview(getActivity(), "https://www.commitment-app.example/faq/tac/");
            }
        });

        message.setText(ss);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setText(ss);
    }

    /**
     * Copies each summary value from the shared data map into its TextView, writing an empty
     * string for missing or empty keys so that old text is cleared. The amount and total rows are
     * filled for every type but shown only for charity, anti-charity and friend-or-foe, and are
     * GONE otherwise. Nothing changes when the map is null.
     */
    public void showViewCommitmentSummary() {

        HashMap<String, String> data = CreateCommitmentActivity.getData();
        if (data != null) {
            if(!TextUtils.isEmpty(data.get("titleGoal"))) {
                titleGoal.setText(data.get("titleGoal"));
            } else {
                titleGoal.setText("");
            }
            if(!TextUtils.isEmpty(data.get("iCommitTo"))) {
                iCommitTo.setText(data.get("iCommitTo"));
            } else {
                iCommitTo.setText("");
            }
            if(!TextUtils.isEmpty(data.get("dateStart"))) {
                dateStart.setText(data.get("dateStart"));
            } else {
                dateStart.setText("");
            }
            if(!TextUtils.isEmpty(data.get("dateEnd"))) {
                dateEnd.setText(data.get("dateEnd"));
            } else {
                dateEnd.setText("");
            }
            if(!TextUtils.isEmpty(data.get("firstReportDue"))) {
                firstReportDue.setText(data.get("firstReportDue"));
            } else {
                firstReportDue.setText("");
            }
            if (CharityHelper.isCharityType(typeCharity) || CharityHelper.isAntiCharityType(typeCharity) || CharityHelper.isFriendOrFoeType(typeCharity)) {
                //set text amoutToStake
                if(!TextUtils.isEmpty(data.get("amountAtStake"))) {
                    amountAtStake.setText(data.get("amountAtStake"));
                } else {
                    amountAtStake.setText("");
                }
                labelAmountAtStake.setVisibility(View.VISIBLE);
                amountAtStake.setVisibility(View.VISIBLE);
            } else {
                if(!TextUtils.isEmpty(data.get("amountAtStake"))) {
                    amountAtStake.setText(data.get("amountAtStake"));
                } else {
                    amountAtStake.setText("");
                }
                labelAmountAtStake.setVisibility(View.GONE);
                amountAtStake.setVisibility(View.GONE);
            }
            if (CharityHelper.isCharityType(typeCharity) || CharityHelper.isAntiCharityType(typeCharity) || CharityHelper.isFriendOrFoeType(typeCharity)) {
                //set text amoutToStake
                if(!TextUtils.isEmpty(data.get("totalAmountAtStake"))) {
                    totalAmountAtStake.setText(data.get("totalAmountAtStake"));
                } else {
                    totalAmountAtStake.setText("");
                }
                labelTotalAmountAtStake.setVisibility(View.VISIBLE);
                totalAmountAtStake.setVisibility(View.VISIBLE);
            } else {
                if(!TextUtils.isEmpty(data.get("totalAmountAtStake"))) {
                    totalAmountAtStake.setText(data.get("totalAmountAtStake"));
                } else {
                    totalAmountAtStake.setText("");
                }
                labelTotalAmountAtStake.setVisibility(View.GONE);
                totalAmountAtStake.setVisibility(View.GONE);
            }
        }

    }

    /** Fills the commitment summary panel from the data collected in the previous steps. */
    public void showViewCommitmentSummary2() {
        HashMap<String, String> data = CreateCommitmentActivity.getData();
        // Hides every header and optional row first, so each later branch only has to turn on the
        // rows it fills. Three headers use INVISIBLE, which keeps their space; the others use
        // GONE.
        headerTitleGoal.setVisibility(View.GONE);
        titleGoal.setVisibility(View.GONE);
        headerICommit.setVisibility(View.INVISIBLE);
        headerDateStart.setVisibility(View.INVISIBLE);
        headerDateEnd.setVisibility(View.INVISIBLE);
        headerFirstReportDue.setVisibility(View.GONE);
        firstReportDue.setVisibility(View.GONE);
        labelAmountAtStake.setVisibility(View.GONE);
        labelTotalAmountAtStake.setVisibility(View.GONE);
        totalAmountAtStake.setVisibility(View.GONE);

        if (data != null) {
            // numberWeek decides the report wording and the stake line. With "3", the summary
            // shows first-report and last-report lines plus the per-week stake. With "1", it shows
            // a single report-due line, no end line, and the per-week stake. With "0", it shows
            // the single report line and the total at stake instead.
            int weeksLeftToReport = Tools.getIntegerValueOf(data.get("numberWeek"));
            String typeOfCommitment = data.get("type");

            // The goal title appears only for custom commitments that have one, bolded inside the
            // label template.
            if("custom".equalsIgnoreCase(typeOfCommitment)
                    && !TextUtils.isEmpty(data.get("titleGoal"))) {
                String lb_title_goal = App.getContext().getString(R.string.label_goal_title);
                lb_title_goal = String.format(lb_title_goal, "<b>" + data.get("titleGoal") + "</b>");

                titleGoal.setText(Html.fromHtml(lb_title_goal));
                headerTitleGoal.setVisibility(View.INVISIBLE);
                titleGoal.setVisibility(View.VISIBLE);
            }

            // The commit line is chosen in order. Marathon shows iCommitTo2 as HTML unchanged.
            // Smoking with zero weeks puts the end date into the template. Every other case with
            // iCommitTo2 puts the start date. Without iCommitTo2 the line is hidden.
            if("marathon".equalsIgnoreCase(typeOfCommitment)
                    && !TextUtils.isEmpty(data.get("iCommitTo2"))) {
                String lb_iCommitTo = (String) data.get("iCommitTo2");

                iCommitTo.setText(Html.fromHtml(lb_iCommitTo));
                iCommitTo.setVisibility(View.VISIBLE);

            } else if("smoking".equalsIgnoreCase(typeOfCommitment) && weeksLeftToReport == 0
                    && !TextUtils.isEmpty(data.get("iCommitTo2"))) {
                String lb_iCommitTo = App.getContext().getString(R.string.label_i_commit_to_date);
                lb_iCommitTo = String.format(lb_iCommitTo, data.get("iCommitTo2"), "<strong>" + data.get("dateEnd") + "</strong>" );

                iCommitTo.setText(Html.fromHtml(lb_iCommitTo));
                iCommitTo.setVisibility(View.VISIBLE);

            } else if(!TextUtils.isEmpty(data.get("iCommitTo2"))) {
                Log.d(TAG, "method showViewCommitmentSummary2: DATE_START=" + data.get("dateStart"));
                String lb_iCommitTo = App.getContext().getString(R.string.label_i_commit_to_date);
                lb_iCommitTo = String.format(lb_iCommitTo, data.get("iCommitTo2"), "<strong>" + data.get("dateStart") + "</strong>" );

                iCommitTo.setText(Html.fromHtml(lb_iCommitTo));
                iCommitTo.setVisibility(View.VISIBLE);

            } else {
                iCommitTo.setVisibility(View.GONE);
            }

            // The first report line reuses the dateStart view. Two or more weeks use the
            // first-report wording; fewer weeks use the single-report wording.
            if(!TextUtils.isEmpty(data.get("firstReportDue"))) {
                if(weeksLeftToReport >= 2) {
                    String lb_dateStart = App.getContext().getString(R.string.label_my_first_report_is_due);
                    lb_dateStart = String.format(lb_dateStart, "<b>" + data.get("firstReportDue") + "</b>");

                    dateStart.setText(Html.fromHtml(lb_dateStart));
                } else {
                    String lb_dateStart = App.getContext().getString(R.string.label_my_report_is_due);
                    lb_dateStart = String.format(lb_dateStart, "<b>" + data.get("firstReportDue") + "</b>");

                    dateStart.setText(Html.fromHtml(lb_dateStart));
                }

                dateStart.setVisibility(View.VISIBLE);
            } else {
                dateStart.setVisibility((View.GONE));
            }

            // The last report line appears only with two or more weeks. In that case
            // labelAmountAtStake turns INVISIBLE, so it keeps its space rather than collapsing.
            if(!TextUtils.isEmpty(data.get("dateEnd"))) {
                if(weeksLeftToReport >= 2) {
                    String lb_dateEnd = App.getContext().getString(R.string.label_my_last_report_is_due);
                    lb_dateEnd = String.format(lb_dateEnd, "<b>" + data.get("dateEnd") + "</b>");

                    dateEnd.setText(Html.fromHtml(lb_dateEnd));
                    dateEnd.setVisibility(View.VISIBLE);

                    labelAmountAtStake.setVisibility(View.INVISIBLE);

                } else {
                    dateEnd.setVisibility((View.GONE));
                }
            } else {
                dateEnd.setVisibility((View.GONE));
            }

            // Amounts appear only for charity, anti-charity and friend-or-foe. With at least one
            // week, the ready-made stake HTML is shown; with zero weeks, the total at stake is
            // shown inside its label template. An empty value hides the row.
            if(CharityHelper.isCharityType(typeCharity) || CharityHelper.isAntiCharityType(typeCharity) || CharityHelper.isFriendOrFoeType(typeCharity)) {
                if (weeksLeftToReport >= 1) {
                    if (!TextUtils.isEmpty(data.get("stake"))) {
                        amountAtStake.setText(Html.fromHtml(data.get("stake")));
                        amountAtStake.setVisibility(View.VISIBLE);
                    } else {
                        amountAtStake.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(data.get("totalAmountAtStake"))) {
                        String lb_total_at_stake = App.getContext().getString(R.string.label_total_amount_at_stake_2);
                        lb_total_at_stake = String.format(lb_total_at_stake, "<b>" + data.get("totalAmountAtStake") + "</b>");

                        amountAtStake.setText(Html.fromHtml(lb_total_at_stake));
                        amountAtStake.setVisibility(View.VISIBLE);
                    } else {
                        amountAtStake.setVisibility(View.GONE);
                    }
                }
            } else {
                amountAtStake.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Dialog about the billing consequence. The highlight is formatted with amountAtStake and a
     * "$" sign, or with label_money_format1 filled with "0" when the key is absent. The dialog is
     * kept in the shared dialog field, which its close button dismisses.
     */
    public void showUnsuccessfulMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.message_unsuccessful, null);

        RobotoTextView highlight = (RobotoTextView) convertView.findViewById(R.id.gen_dialog_higlight);
        RobotoButton btnClose = (RobotoButton) convertView.findViewById(R.id.gen_dialog_primary_button);

        /** set value money */
        HashMap<String, String> data = CreateCommitmentActivity.getData();
        if (data.get("amountAtStake") != null) {
            highlight.setText(String.format(App.getContext().getString(R.string.label_you_will_be_billed), data.get("amountAtStake"), "$"));
        } else {
            highlight.setText(String.format(App.getContext().getString(R.string.label_you_will_be_billed), String.format(App.getContext().getString(R.string.label_money_format1), "0"), "$"));
        }

        btnClose.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });

        builder.setView(convertView);
        dialog = builder.create();
        // The animation style is set only when the window and its attributes are available.
        if(dialog.getWindow()!=null && dialog.getWindow().getAttributes()!=null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        dialog.setCanceledOnTouchOutside(true);
        DialogHelper.setDialogDefaultSetup(dialog);
        dialog.show();
    }

    /**
     * Opens the contact dialog only when there is a network connection. Otherwise a
     * CreateCommitmentMaster host shows its no-connection message.
     */
    public void openFAQ() {
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            ContactFragment.showAlertDialog(getActivity());
        } else if (getActivity() instanceof CreateCommitmentMaster) {
            ((CreateCommitmentMaster) getActivity()).showMessageNoConnection();
        }
    }

    /**
     * Charity list dialog with an info icon that toggles a tooltip panel using 150 ms fades. Taps
     * on the dialog root or on the message hide an open panel but never open it; only the icon
     * opens it.
     */
    public void showUnsuccessfulMessageCharity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.message_unsuccessful_charity, null);

        RobotoTextView btnClose = (RobotoTextView) convertView.findViewById(R.id.charity_list_close);
        ImageView infoCharityList = (ImageView) convertView.findViewById(R.id.charity_list_info);
        final RelativeLayout infoContainer = (RelativeLayout) convertView.findViewById(R.id.tooltip_container);
        RelativeLayout container = (RelativeLayout) convertView.findViewById(R.id.root_container);
        View messageUnsuccess = (View) convertView.findViewById(R.id.gen_dialog_message);
        final Animation aniOut = AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_out);
        aniOut.setDuration(150L);
        final Animation aniIn = AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_in);
        aniIn.setDuration(150L);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoContainer.getVisibility() == View.VISIBLE) {
                    infoContainer.startAnimation(aniOut);
                    infoContainer.setVisibility(View.GONE);
                }
            }
        });

        messageUnsuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoContainer.getVisibility() == View.VISIBLE) {
                    infoContainer.startAnimation(aniOut);
                    infoContainer.setVisibility(View.GONE);
                }
            }
        });

        btnClose.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });
        infoCharityList.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                if (infoContainer.getVisibility() == View.GONE) {
                    infoContainer.startAnimation(aniIn);
                    infoContainer.setVisibility(View.VISIBLE);
                } else {
                    infoContainer.startAnimation(aniOut);
                    infoContainer.setVisibility(View.GONE);
                }
            }
        });

        builder.setView(convertView);
        dialog = builder.create();
        DialogHelper.setDialogDefaultAnimation(dialog);
        DialogHelper.setDialogDefaultSetup(dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Static helper that shows a tooltip below attachedView. It returns early on a null context, a
     * null view or an empty message. Any touch closes the tooltip and is consumed, and
     * showShortest decides whether an overlay is drawn.
     */
    public static void showMessageInfoTooltip(Context mContext, View attachedView, String message, boolean showShortest) {
        Log.d(TAG, "method showActivationMessageInfoTooltip");
        // check argument
        if (mContext == null || attachedView == null || TextUtils.isEmpty(message)) {
            return;
        }

        Tooltip.make(mContext,
                new Tooltip.Builder(101)
                        .anchor(attachedView, Tooltip.Gravity.BOTTOM)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0L)
                        .withStyleId(R.style.tooltip_type1B)
                        .text(message)
                        .showDelay(50L)
                        .fitToScreen(true)
                        .withArrow(true)
                        .withOverlay(showShortest)
                        .build()
        ).show();
    }

    /**
     * CVV help dialog whose OK button reopens the add-card popup. Together with the infoCVV
     * listener in showPopupAddCreditCard, this swaps between the two dialogs while the cached card
     * form keeps what was typed.
     */
    public void showPopupInfoCVV() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.gen_dialog, null);

        RobotoTextView title = (RobotoTextView) convertView.findViewById(R.id.gen_dialog_title);
        RobotoTextView message = (RobotoTextView) convertView.findViewById(R.id.gen_dialog_message);
        RobotoButton btnOk = (RobotoButton) convertView.findViewById(R.id.gen_dialog_primary_button);

        title.setText(R.string.label_cvv_detail);
        message.setText(Html.fromHtml(App.getContext().getString(R.string.label_message_info_cvv)));

        btnOk.setText(R.string.gen_ok);

        btnOk.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                showPopupAddCreditCard();
            }
        });

        builder.setView(convertView);
        dialog = builder.create();
        DialogHelper.setDialogDefaultAnimation(dialog);
        DialogHelper.setDialogDefaultSetup(dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void showPopupAddCreditCard() {
        // Builds the add-card form only when the cached builder or view is missing. Reopening
        // therefore keeps the typed values until a successful add resets the cache. The listeners
        // below are attached on every call, after the dialog is shown.
        if(builderAddNewCard == null || viewAddCard == null) {
            builderAddNewCard = new AlertDialog.Builder(getActivity());
            viewAddCard = LayoutInflater.from(getActivity()).inflate(R.layout.popup_add_new_card, null);

            containerAddNewCard = (LinearLayout) viewAddCard.findViewById(R.id.parent_add_new_card);
            closePopup = (ImageView) viewAddCard.findViewById(R.id.img_close_popup_card);
            monthExpiration = (WheelVerticalView) viewAddCard.findViewById(R.id.spinner_month_expiration_ros_confirmation);
            yearExpiration = (WheelVerticalView) viewAddCard.findViewById(R.id.spinner_year_expiration_ros_confirmation);
            cardNumber = (EditText) viewAddCard.findViewById(R.id.edit_card_number_ros_confirmation);
            cvv = (EditText) viewAddCard.findViewById(R.id.edit_cvv_ros_confirmation);
            infoCVV = (ImageView) viewAddCard.findViewById(R.id.img_info_ros_confirmation);
            zip = (EditText) viewAddCard.findViewById(R.id.edit_zip_ros_confirmation);
            btnAddNewCard = (Button) viewAddCard.findViewById(R.id.btn_yes_popup_add_new_card);

            // Months come from a string array resource and years from Tools.getCardExpiredYear.
            // Each wheel's value is read back through its adapter's getDay.
            ArrayList<String> listItems = new ArrayList<>(Arrays.asList(App.getContext().getResources().getStringArray(R.array.month)));
            ArrayList<String> listItems2 = Tools.getCardExpiredYear();

            // create expiration month wheel view
            monthExpirationAdapter = new ArrayHeightWheelAdapter(this.getActivity(), R.layout.time_picker_custom_day, listItems);
            monthExpiration.setViewAdapter(monthExpirationAdapter);
            // Each wheel starts on its first item, and that item is stored at once, so the expiry
            // values are set even if the user never scrolls.
            monthExpiration.setCurrentItem(0);
            setValueMonthExpiration(monthExpirationAdapter.getDay(monthExpiration.getCurrentItem()));

            // create expiration year wheel view
            yearExpirationAdapter = new ArrayHeightWheelAdapter(this.getActivity(), R.layout.time_picker_custom_day, listItems2);
            yearExpiration.setViewAdapter(yearExpirationAdapter);
            yearExpiration.setCurrentItem(0);
            setValueYearExpiration(yearExpirationAdapter.getDay(yearExpiration.getCurrentItem()));

            builderAddNewCard.setView(viewAddCard);
            dialogAddNewCArd = builderAddNewCard.create();
            DialogHelper.setDialogDefaultAnimation(dialogAddNewCArd);
            DialogHelper.setDialogDefaultSetup(dialogAddNewCArd);
            dialogAddNewCArd.setCanceledOnTouchOutside(true);
        }
        dialogAddNewCArd.show();

        // Dismisses the form before showing the CVV help; the help dialog's OK reopens this same
        // cached form.
        infoCVV.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            protected void onSingleClick(View v) {
                dialogAddNewCArd.dismiss();
                showPopupInfoCVV();
            }
        });

        monthExpiration.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                wheelScrolled = true;
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                wheelScrolled = false;
                setValueMonthExpiration(monthExpirationAdapter.getDay(monthExpiration.getCurrentItem()));
            }
        });

        yearExpiration.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                wheelScrolled = true;
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                wheelScrolled = false;
                setValueYearExpiration(yearExpirationAdapter.getDay(yearExpiration.getCurrentItem()));
            }
        });

        // Tapping the form background hides the keyboard.
        containerAddNewCard.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                hideKeyboard();
            }
        });

        closePopup.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            protected void onSingleClick(View v) {
                hideKeyboard();
                dialogAddNewCArd.dismiss();
            }
        });
        // Submit hides the keyboard before validating and sending the card.
        btnAddNewCard.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            protected void onSingleClick(View v) {
                hideKeyboard();
                addNewCardPayment();
            }
        });
    }

    private void back() {
        Log.d(TAG, "method back");
        // Pops only when the back stack holds more than one entry, so its first entry is never
        // removed here.
        if(fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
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
        Log.d(TAG, "method onDestroy");
        super.onDestroy();
        // Cancels whichever popup the shared dialog field holds at that moment.
        if (dialog != null) dialog.cancel();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "method onPause");
        super.onPause();
        // Hides the progress bar when the fragment pauses.
        hideProgressBar();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "method onResume");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Log.d(TAG, "method onSaveInstanceState");
        if (cid != null)
            bundle.putString(CommitmentConstants.CID, cid);
        if (typeCharity != null)
            bundle.putString("typeCharity", typeCharity);
        if (nameRecipient != null)
            bundle.putString("nameRecipient", nameRecipient);
        if (idNameCharity != null)
            bundle.putString("idNameCharity", idNameCharity);
    }

    /**
     * Sends a new card to the server when online. The card number, CVV and zip must each be longer
     * than one character, and both expiry values must be non-empty. The reply is handled in
     * onDataJsonTaskComplete under LABEL_ADD_NEW_CARD_PAYMENT_OPTION_SETTINGS.
     */
    public void addNewCardPayment() {
        Log.d(TAG, "method addNewCardPayment");
        if(ConnectivityHelper.haveNetworkConnection(getActivity())) {
            /**
             * check field information credit card
             * */
            if (cardNumber.getText().toString().length() > 1
                    && cvv.getText().toString().length() > 1
                    && getValueMonthExpiration().length() >= 1
                    && getValueYearExpiration().length() >= 1
                    && zip.getText().toString().length() > 1
                    ) {

                Log.d(TAG, "send info credit card");
                showProgressBar();
                // Card values go from the form fields and the stored wheel values straight into
                // the request parameters.
                ArrayList<NameValuePair> pairs = RequestHelper.paramsAddPaymentSettings(cardNumber.getText().toString(), cvv.getText().toString(),
                        getValueMonthExpiration(), getValueYearExpiration(), zip.getText().toString());
                // the card data is kept out of the request log
                Tools.showInformationRequest(TAG, "url resquest delete card payment : ", "https://www.commitment-app.example/rest/v1/paymentOptions/create/", null);
                loadData(getActivity(), AppConstants.LABEL_ADD_NEW_CARD_PAYMENT_OPTION_SETTINGS, "https://www.commitment-app.example/rest/v1/paymentOptions/create/", pairs);
            } else {

                // The error text names only fields that are blank after trimming, each prefixed by
                // a colon and a newline. For example, an empty number and zip give the number
                // message followed by the zip message. Nothing is shown when no field is blank.
                Log.d(TAG, "this field is missing");
                /* show message specific of which field is missing   */
                String mess = "";
                if (cardNumber.getText().toString().trim().length() < 1) {
                    mess = mess + ":\n" + getString(R.string.label_message_error_add_new_card_number);
                }
                if (cvv.getText().toString().trim().length() < 1) {
                    mess = mess + ":\n" + getString(R.string.label_message_error_add_new_card_cvv);
                }
                if (zip.getText().toString().trim().length() < 1) {
                    mess = mess + ":\n" + getString(R.string.label_message_error_add_new_card_zip);
                }

                if(!TextUtils.isEmpty(mess))
                    Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_add_invalid_field) + mess);
            }
        } else {
            // Offline: a CreateCommitmentMaster host shows its no-connection message, and any
            // visible progress is hidden.
            if(getActivity() instanceof CreateCommitmentMaster) {
                ((CreateCommitmentMaster) getActivity()).showMessageNoConnection();
            }
            hideProgressBar();
        }
    }

    /**
     * Sends a stake request without money. It uses the fixed minimum "5", the commitment type from
     * the shared data, and the address id of the selected card, or an empty string when no card is
     * selected. The reply is handled under "invite referee", the same as a paid stake.
     */
    private void createNoStake() {

        String typeOfCommitment = (String) CreateCommitmentActivity.getData().get("type");
        String minimumStake = "5";
        String userAddressId = "";
        if (card != null) {
            userAddressId = card.getUserAddressID();
        }
        //create params for request no stake
        ArrayList<NameValuePair> params = RequestHelper.paramsCreateNoStakeStep2(minimumStake, typeOfCommitment, userAddressId);
        Tools.showInformationRequest(TAG, "create commitment without stake", "https://www.commitment-app.example/rest/v1/contract/stakes/cid/" + cid, null);
        sendStake(getActivity(), "invite referee", "https://www.commitment-app.example/rest/v1/contract/stakes/cid/" + cid, params);
    }

    /**
     * Collects stake values from the shared data map and the selected card, then sends one of two
     * request shapes: a friend-or-foe request that names the recipient, or the charity request
     * with the group, charity codes and country. Each value starts at a default (empty, "0" or
     * "US") that is replaced only when the map holds the key. Being synchronized, two calls on
     * this fragment never build parameters at the same time.
     */
    private synchronized void createStake() {
        String expyear = "";
        String expYear = "";
        String expMonth = "";
        String userAddressID = "";
        String amount = "";
        String moneyPerWeek = "";
        String numberWeek = "";
        String id = "";
        String minimumStake = "5";
        String typeOfCommitment;
        String charityType = "0";
        String charityType_UK = "0";
        String charityType_US = "0";
        String countryCharityType = "US";

        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            /** create params for request with stake */

            CreateCommitmentActivity.setData("minimumStake", minimumStake);
            typeOfCommitment = (String) CreateCommitmentActivity.getData().get("type");

            /**
             * get information saved
             * */
            if (CreateCommitmentActivity.getData().get("charityType_US") != null) {
                charityType_US = (String) CreateCommitmentActivity.getData().get("charityType_US");
            }
            if (CreateCommitmentActivity.getData().get("charityType_UK") != null) {
                charityType_UK = (String) CreateCommitmentActivity.getData().get("charityType_UK");
            }
            if (CreateCommitmentActivity.getData().get("charityType") != null) {
                charityType = (String) CreateCommitmentActivity.getData().get("charityType");
            }
            //set country charity
            if (CreateCommitmentActivity.getData().get("countryCharityType") != null) {
                countryCharityType = (String) CreateCommitmentActivity.getData().get("countryCharityType");
            }

            // A typeCommitment of "111" sends totalMoney as the per-week amount, with an empty
            // total and one week. Any other value sends moneyPerWeek, totalMoney and totalWeek,
            // and a missing week count is sent empty. The map must hold typeCommitment here,
            // because the value is compared without a null check.
            if (((String) CreateCommitmentActivity.getData().get("typeCommitment")).equals(String.valueOf(111))) {
                if (CreateCommitmentActivity.getData().get("totalMoney") != null) {
                    moneyPerWeek = (String) CreateCommitmentActivity.getData().get("totalMoney");
                }
                amount = "";
                numberWeek = "1";
            } else {
                if (CreateCommitmentActivity.getData().get("moneyPerWeek") != null) {
                    moneyPerWeek = (String) CreateCommitmentActivity.getData().get("moneyPerWeek");
                }
                if (CreateCommitmentActivity.getData().get("totalMoney") != null) {
                    amount = (String) CreateCommitmentActivity.getData().get("totalMoney");
                }
                if (CreateCommitmentActivity.getData().get("totalWeek") != null) {
                    numberWeek = (String) CreateCommitmentActivity.getData().get("totalWeek");
                } else {
                    numberWeek = "";
                }
            }

            String fTypeGroup = "";
            String fTypeGroup_2 = "";

            if (CreateCommitmentActivity.getData().get("fTypeGroup") != null) {
                fTypeGroup = (String) CreateCommitmentActivity.getData().get("fTypeGroup");
                fTypeGroup_2 = fTypeGroup;
            }

            // data of the selected card
            if (card != null) {
                expMonth = card.getExpMonth();
                expyear = ">" + card.getExpYear();
                expYear = ">" + card.getExpYear();
                userAddressID = card.getUserAddressID();
                id = card.getId();
            }
            //FRIEND OR FOE
            if (CharityHelper.isFriendOrFoeType(typeCharity)) {
                String moneyPerWeekFF = moneyPerWeek;
                String amountFF = amount;

                // Decimal commas become dots before sending, so "12,50" becomes "12.50". The other
                // branch does the same.
                moneyPerWeekFF = moneyPerWeekFF.replace(",", ".");
                amountFF = amountFF.replace(",", ".");
                ArrayList<NameValuePair> params = RequestHelper.paramsCreateStakeForFriendStep2(nameRecipient, minimumStake, typeOfCommitment, moneyPerWeekFF, expMonth, expyear, userAddressID, amountFF, numberWeek, id);
                sendStake(getActivity(), "invite referee", "https://www.commitment-app.example/rest/v1/contract/stakes/cid/" + cid, params);

            } else {
                //ANTICHARITY
                String moneyPerWeekNew = moneyPerWeek;
                String amountNew = amount;
                moneyPerWeekNew = moneyPerWeekNew.replace(",", ".");
                amountNew = amountNew.replace(",", ".");
                ArrayList<NameValuePair> params = RequestHelper.paramsCreateStakeAntiCharityStep2(fTypeGroup,fTypeGroup_2, charityType, charityType_UK, charityType_US, countryCharityType, expMonth, expMonth, expyear, expYear, minimumStake, moneyPerWeekNew, amountNew, numberWeek, id, typeOfCommitment, userAddressID);
                Tools.showInformationRequest(TAG, "create commitment with stake", "https://www.commitment-app.example/rest/v1/contract/stakes/cid/" + cid, params);
                sendStake(getActivity(), "invite referee", "https://www.commitment-app.example/rest/v1/contract/stakes/cid/" + cid, params);
            }
        } else if(getActivity() instanceof CreateCommitmentMaster) {
            ((CreateCommitmentMaster) getActivity()).showMessageNoConnection();
        }

    }

    private void hideListcard() {
        containerListCard.setVisibility(View.GONE);
    }

    /**
     * Single callback for the requests started here, dispatched on the request name: the
     * payment-option list, the add-card result, and the "invite referee" stake reply. A reply with
     * null data or an unknown name gets the server-unavailable message. The progress bar is hidden
     * on every path.
     */
    @Override
    public void onDataJsonTaskComplete(String data, String name) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        Log.d(TAG, "data name = " + name + " data json :" + data);
        if(getActivity() == null && !isAdded()) return;
        // get a list of existing payment defined in the account
        if (data != null && name.equalsIgnoreCase(AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS)) {//get list payment option info from json

            try {
                ResponsePaymentOptions response = null;
                response = StickkUtils.retrieveResponsePaymentOptions(data);

                // Only a "success" status replaces listCardPayment; other statuses leave the old
                // list and rows untouched. A success with no cards hides the card section, which
                // keeps the next button blocked for paid types.
                if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                    ArrayList<ExistingCard> items = (ArrayList<ExistingCard>) response.getData().getExistingCards();
                    listCardPayment = items;
                    if (listCardPayment != null && listCardPayment.size() >= 1) {
                        Log.d(TAG, "method loadListCardPayment() : size of list card payment " + listCardPayment.size());
                        //creat list card
                        showCreditCard(listCardPayment);
                    } else {
                        hideListcard();
                    }
                }

            } catch (JsonSyntaxException e) {
                // Malformed JSON shows the server-unavailable message and logs the exception.
                Log.d(TAG, "method onDataJsonTaskComplete : " + e.getMessage());
                hideProgressBar();
                Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                Tools.logUserException(e);
            }

            hideProgressBar();
        } else if (data != null && name.equalsIgnoreCase(AppConstants.LABEL_ADD_NEW_CARD_PAYMENT_OPTION_SETTINGS)) {
            Log.d(TAG, "data add card payment : " + data);
            try {
                JSONObject Jobj;
                Jobj = new JSONObject(data);
                String status = null;
                status = Jobj.getString("status");
                Log.d(TAG, "method showAddPayment : status " + status);

                // After a successful add, the popup is closed and its cache reset, so the next
                // opening shows an empty form. The card list is then reloaded so the new card
                // appears.
                if ("success".equalsIgnoreCase(status)) {
                    Toast toast = Toast.makeText(getActivity(), R.string.message_status_add_card, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);
                    toast.show();
                    dialogAddNewCArd.dismiss();
                    resetFormAddNewCard();
                    requestUpdateListPaymentCard();
                } else if ("fail".equalsIgnoreCase(status)) {
                    // A "fail" status carries its messages under data.errors. errorStartText and
                    // error are stripped of HTML and joined with a newline. A missing key there
                    // throws JSONException, which leads to the generic message below.
                    Log.d(TAG, "method onDataJsonTaskComplete : fail add new credit card");
                    String data2 = Jobj.getJSONObject("data").getJSONObject("errors").getString("errorStartText");
                    String data3 = Jobj.getJSONObject("data").getJSONObject("errors").getString("error");

                    String message = Html.fromHtml(data2).toString() + "\n" + Html.fromHtml(data3).toString();
                    hideProgressBar();
                    if(Tools.isDeclinedTransactionMethodPayment(getActivity(), message)) {
                        Tools.showMessage(getActivity(), true, message);
                    } else {
                        Tools.showMessage(getActivity(), true, message);
                    }
                } else {
                    hideProgressBar();
                    Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                }

            } catch (JSONException e) {
                Log.d(TAG, "method showAddPayment : status " + App.getContext().getString(R.string.server_error_unavailable));

                hideProgressBar();
                Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                Tools.logUserException(e);
            } catch (JsonSyntaxException e) {
                Log.d(TAG, "method showAddPayment : status " + App.getContext().getString(R.string.server_error_unavailable));

                hideProgressBar();
                Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                Tools.logUserException(e);
            }
            hideProgressBar();
        } else if (data != null && "invite referee".equalsIgnoreCase(name)) {
            hideProgressBar();
            // The stake reply arrives as a status code string. "200" moves to the next step,
            // "500", "400" and "300" show the access-forbidden alert, and anything else shows the
            // generic error.
            if ("200".equalsIgnoreCase(data)) {
                nextStep();
            } else if ("500".equalsIgnoreCase(data)
                    || "400".equalsIgnoreCase(data)
                    || "300".equalsIgnoreCase(data)) {
                Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.message_access_forbidden_alert));
            } else {
                Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
            }
        } else {
            hideProgressBar();
            Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
        }

    }

    @Override
    public void onDataJsonTaskCancel(String data, String errorCode) {
        // Failure path of the tasks: it hides the progress bar and lets Tools choose the
        // connection error message from errorCode.
        Log.d(TAG, "method onDataJsonTaskCancel : code error =" + errorCode);
        if(getActivity() == null && !isAdded()) return;
        hideProgressBar();
        /** show message connection error */
        Tools.messageConnectionError(getActivity(), errorCode);
    }

    public void hideKeyboard() {
        // Works only after the add-card form has been built, because it needs all three fields.
        // The hide and clearFocus calls are posted to the current thread's looper, so they run
        // after the event being handled finishes.
        if (cardNumber != null && cvv != null && zip != null) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            Handler h = new Handler();
            h.post(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(cardNumber.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(cvv.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(zip.getWindowToken(), 0);
                    cardNumber.clearFocus();
                    cvv.clearFocus();
                    zip.clearFocus();
                }
            });
        }
    }

    /**
     * Dropping the cached builder and view makes the next showPopupAddCreditCard inflate a fresh
     * form, with empty fields and both wheels on their first items.
     */
    private void resetFormAddNewCard() {
        builderAddNewCard = null;
        viewAddCard = null;
    }

    /**
     * Return the expiry values stored from the wheels, which are null until the add-card popup is
     * first built.
     */
    public String getValueMonthExpiration() {
        return valueMonthExpiration;
    }

    public String getValueYearExpiration() {
        return valueYearExpiration;
    }

    public void setValueMonthExpiration(String valueMonthExpiration) {
        this.valueMonthExpiration = valueMonthExpiration;
    }

    public void setValueYearExpiration(String valueYearExpiration) {
        this.valueYearExpiration = valueYearExpiration;
    }

    /**
     * Shows the list of the user's credit cards, or hides it when there is none.
     *
     * @param listCardPayment
     */
    private void showCreditCard(ArrayList<ExistingCard> listCardPayment) {
        Log.d(TAG, "method showCreditCard");
        if (listCardPayment != null && listCardPayment.size() > 0) {
            containerListCard.setVisibility(View.VISIBLE);
            ArrayList<View> listCreditCardFN = new ArrayList<>();
            // Each row is built with its list index, and getView marks index 0 as selected, which
            // also makes the first card the selected card.
            for (int i = 0; i < listCardPayment.size(); i++) {
                ExistingCard card = listCardPayment.get(i);
                View view = getView(null, card, i);
                listCreditCardFN.add(view);
            }
            //show list credit card
            AddViewToListTypeStake(listCreditCardFN, containerCreditCard);
        } else {
            containerListCard.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the card rows: old rows are removed, each new row gets its index as a string tag,
     * and a click marks the tapped row selected and every other row unselected. Rows and
     * listCardPayment share the same order, so the index j passed to setStateItemSelected picks
     * the matching card through getItem. For example, tapping the row tagged "2" sets card to
     * listCardPayment.get(2) and turns off every other row.
     */
    private void AddViewToListTypeStake(final ArrayList<View> views, LinearLayout container) {
        container.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            container.addView(views.get(i), i);

            //set view that viewItem is clickable
            views.get(i).setClickable(true);
            // This tag replaces the ViewCreditHolder that getView stored, so from here on the
            // row's tag holds only its index string.
            views.get(i).setTag("" + i);

            OnSingleClickListener listner = new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    //seleced view
                    for (int j = 0; j < views.size(); j++) {
                        // Tags are compared as strings, and the index strings set above keep them
                        // unique for each row.
                        if (v.getTag().equals(views.get(j).getTag())) {
                            //show seleced view
                            RadioButton radioSelected = (RadioButton) v.findViewById(R.id.item_radio_credit_card_confirmation_ros);
                            TextView nameSelected = (TextView) v.findViewById(R.id.item_name_credit_card_confirmation_ros);
                            TextView digitsSelected = (TextView) v.findViewById(R.id.item_last_digits_credit_card_confirmation_ros);
                            TextView expires = (TextView) v.findViewById(R.id.item_expires_credit_card_confirmation_ros);

                            setStateItemSelected(v, j, radioSelected, nameSelected, digitsSelected, expires);
                        }
                        //hide unseleced view
                        else {
                            View viewUnselected = views.get(j);
                            RadioButton radioUnselected = (RadioButton) viewUnselected.findViewById(R.id.item_radio_credit_card_confirmation_ros);
                            TextView nameUnselected = (TextView) viewUnselected.findViewById(R.id.item_name_credit_card_confirmation_ros);
                            TextView digitsUnselected = (TextView) viewUnselected.findViewById(R.id.item_last_digits_credit_card_confirmation_ros);
                            TextView expires = (TextView) viewUnselected.findViewById(R.id.item_expires_credit_card_confirmation_ros);

                            setStateItemUnSelected(viewUnselected, radioUnselected, nameUnselected, digitsUnselected, expires);
                        }
                    }

                }
            };
            views.get(i).setOnClickListener(listner);
        }

    }

    /**
     * Inflates a card row and fills it with the card type, the last four characters of the number,
     * and a month plus two-digit-year expiry. For example, number "12345678" shows "5678", and a
     * four-character year shows its last two characters. A number shorter than four characters, or
     * a year shorter than two, makes substring throw: "987" gives a start index of -1. In that
     * case both digits and expiry are cleared and the exception is logged.
     */
    private View getView(View convertView, final ExistingCard items, int position) {

        ViewCreditHolder holder;
        if (convertView == null && getActivity() != null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_credit_card_confirmation_ros, null);
            holder = new ViewCreditHolder();

            holder.icon = (RadioButton) convertView.findViewById(R.id.item_radio_credit_card_confirmation_ros);
            holder.name = (TextView) convertView.findViewById(R.id.item_name_credit_card_confirmation_ros);
            holder.digits = (TextView) convertView.findViewById(R.id.item_last_digits_credit_card_confirmation_ros);
            holder.expires = (TextView) convertView.findViewById(R.id.item_expires_credit_card_confirmation_ros);

            convertView.setTag(holder);
        } else {
            holder = (ViewCreditHolder) convertView.getTag();
        }
        if (items != null) {
            holder.name.setText(items.getCardType());
            try {
                String digits = items.getCardNumber().substring(items.getCardNumber().length() - 4, items.getCardNumber().length());
                String exp = items.getExpYear().substring(items.getExpYear().length() - 2, items.getExpYear().length());
                holder.digits.setText(TextUtils.isEmpty(digits) ? "" : digits);
                String dateExpires = !TextUtils.isEmpty(exp) ? String.format(App.getContext().getString(R.string.label_date_format5), items.getExpMonth(), exp) : "";
                holder.expires.setText(dateExpires);
            } catch (IndexOutOfBoundsException e) {
                holder.digits.setText("");
                holder.expires.setText("");
                Tools.logUserException(e);
            }
        }
        // Row 0 starts selected, which also sets card to the first list entry through
        // setStateItemSelected.
        if (position == 0) {
            setStateItemSelected(convertView, position, holder.icon, holder.name, holder.digits, holder.expires);
        }

        return convertView;
    }

    /**
     * Marking a row selected first updates the card field through getItem, then switches the radio
     * drawable on. The text views passed in are not changed here.
     */
    private void setStateItemSelected(View convertView, int position, RadioButton radioBtn, TextView textName, TextView textDigits, TextView textExpires) {
        getItem(position);
        radioBtn.setButtonDrawable(R.drawable.radio_button_on);
    }

    private void setStateItemUnSelected(View convertView, RadioButton radioBtn, TextView textName, TextView textDigits, TextView textExpires) {
        radioBtn.setButtonDrawable(R.drawable.radio_button_off);
    }

    /**
     * Holds a row's views. getView stores it as the row tag before AddViewToListTypeStake replaces
     * that tag with the index.
     */
    private static class ViewCreditHolder {
        private RadioButton icon;
        private TextView name;
        private TextView digits;
        private TextView expires;
    }

    /**
     * For a non-negative index with a non-empty list, sets card to that entry and returns it.
     * Otherwise it returns the previously selected card unchanged. The index must lie within
     * listCardPayment, since get throws for an index past its end.
     */
    private ExistingCard getItem(int index) {
        if (index >= 0) {
            if (listCardPayment.size() > 0) {
                card = this.listCardPayment.get(index);
                Log.d(TAG, "method getItem : card number = " + card.getCardNumber() +" card type = "+ card.getCardType());
            }
        }
        return card;
    }

}

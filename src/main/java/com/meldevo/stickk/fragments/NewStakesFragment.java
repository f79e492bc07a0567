/*
 * Shows the stakes tab of a commitment: who gets the money, a message about what each failed
 * reporting period costs, and four money totals, plus actions to change the recipient or the
 * credit card. onCreate restores the commitment id, raw JSON and user type from the arguments or
 * saved state, onViewCreated binds the views, and onActivityCreated wires listeners, draws from
 * the JSON already held, then requests fresh details. Every network result comes back through
 * onDataJsonTaskComplete, routed by a label string: a details result is stored in the host
 * activity and redrawn, while a "change recipient" result shows the server's message and triggers
 * a refresh. The change-recipient dialog fills its autocomplete from contact emails once
 * READ_CONTACTS is granted. Clicks anywhere in the fragment share one 1000 ms debounce timestamp.
 */
package com.meldevo.stickk.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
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
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.ControllerPaymentActivity;
import com.meldevo.stickk.activities.FaqContactActivity;
import com.meldevo.stickk.adapters.ContactListAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.factories.CommitmentDetailFragment;
import com.meldevo.stickk.helper.CharityHelper;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.CurContractAttribs;
import com.meldevo.stickk.models.DetailCid;
import com.meldevo.stickk.models.ExistingCard;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.PermissionUtil;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.MultiSwipeRefreshLayout;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.RoundedImageView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header close button and the three stake action buttons,
 * as the JSON task listener, and as the pull-to-refresh listener.
 */
public class NewStakesFragment extends CommitmentDetailFragment implements
		View.OnClickListener, IDataJsonListener, SwipeRefreshLayout.OnRefreshListener {
	// LOG TAGS
	public static String TAG = "NewStakesFragment";

	// CONTROL
	// ACTIVITY
	private CommitmentDetailActivity activity;
	/**
	 * Email contacts cursor set by searchContact and given to the autocomplete adapter; onDestroy
	 * closes it.
	 */
	private Cursor mCursor;
	/**
	 * Shared by onClick, the dialog's cancel and invite buttons and its editor action, so any of
	 * them within 1000 ms of the last accepted one is ignored. Example: accepted at 5000 ms, next
	 * tap at 5600 ms gives 600 < 1000 and returns early.
	 */
	private long mLastClickTime = 0;
	// BUNDLE
	private String cid;
	/**
	 * Raw JSON from the arguments or saved state. fillData reads it only when there is no host
	 * activity; refresh results are stored in the activity, not here, so this keeps the JSON first
	 * received.
	 */
	private String jsonDataCommitment;
	/**
	 * Rebuilt from JSON on each fillData, and on recreation, since the model itself is not saved;
	 * drawing is skipped when it is null.
	 */
	private DetailCid mDetailCid;
	private int typeCommitment;
	/**
	 * A value of 1000 keeps the edit buttons visible and lets a reverted stake show its own text;
	 * any other value hides the buttons and shows the generic no-stakes title.
	 */
	private int typeUserOfCommitment;
	// WIDGET LAYOUT
	private RobotoTextView nameCommitment;
	/**
	 * Header close button; onClick sends it back to the details view through the host activity.
	 */
	private ImageView btnCancel;
	// WIDGET TAB CHANGE RECIPIENT
	private RobotoTextView title;
	/**
	 * Recipient block, shown for every money stake type and hidden for reverted stakes.
	 */
	private LinearLayout containerAmountToFriend;
	/**
	 * Hidden from the start; it is passed as the shared view when a recipient profile is opened.
	 */
	private RoundedImageView avatar;
	/**
	 * Receives the styled recipient message built by formatStakeMsgUi.
	 */
	private RobotoTextView recipientStake;
	//edit name recipient in dialog
	private AutoCompleteTextView editNameRecipient;
	/**
	 * disableActionStakes hides all three action buttons for users who are not type 1000; the
	 * stake-type methods also switch the change-recipient and change-card buttons.
	 */
	private RobotoTextView btnChangeRecipient;
	private RobotoTextView btnEditCreditCard;
	private RobotoTextView btnChangeCreditCard;
	/**
	 * The four summary fields are filled by displaySummaryMoneyStakes, each falling back to "0.00"
	 * when its value is missing.
	 */
	private RobotoTextView totalAmount;
	private RobotoTextView amountReportingPeriod;
	private RobotoTextView AmountRemaining;
	private RobotoTextView AmountLost;
	// Permissions
	private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 0x00AE;
	/**
	 * Both permissions are requested together, and contacts load only if every one of them is
	 * granted.
	 */
	private final String[] permissions = new String[] { Manifest.permission.READ_CONTACTS,
			Manifest.permission.GET_ACCOUNTS };
	/**
	 * A field and not per dialog, so only the first tap on the recipient field in the fragment's
	 * lifetime runs the permission check again.
	 */
	private boolean isFirstTimeAsk = true;
	// SWIPE
	private MultiSwipeRefreshLayout mSwipeRefresh;

	/**
	 * Leaves activity null; fillData picks up the host from getActivity when it is a
	 * CommitmentDetailActivity.
	 */
	public NewStakesFragment() {
		Log.d(TAG, "method NewStakesFragment : constructor without parameter");
	}

	/**
	 * Keeps the host activity directly, so fillData and the close button can use it before
	 * attachment lookups.
	 */
	public NewStakesFragment(CommitmentDetailActivity activity) {
		super();
		Log.d(TAG, "method NewStakesFragment : constructor with 2 parameters");
		this.activity = activity;
	}

	/**
	 * A fresh start reads the arguments, while recreation reads the four values saved by
	 * onSaveInstanceState; both sides must use the same keys.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Tools.configureCrashReports(getActivity());

		if (savedInstanceState == null) {			
			getData(getArguments());
		} else {
			cid = savedInstanceState.getString(CommitmentConstants.CID);
			jsonDataCommitment = savedInstanceState.getString("jsonData");
			typeCommitment = savedInstanceState.getInt("typeCommitment");
			typeUserOfCommitment = savedInstanceState.getInt("typeUserOfCommitment");

            // The parsed model is not part of the saved state, so it is rebuilt from the saved
            // JSON.
            mDetailCid = StickkUtils.retrieveDetailCid(jsonDataCommitment);
        }
	}

	/**
	 * With a null bundle every field keeps its default, so cid stays null and updateData and
	 * refreshData send no request.
	 */
	private void getData(Bundle bundle) {

		if (bundle != null) {
			cid = bundle.getString(CommitmentConstants.CID);
			jsonDataCommitment = bundle.getString("jsonData");
			typeCommitment = bundle.getInt("typeCommitment");
			typeUserOfCommitment = bundle.getInt("typeUserOfCommitment");

            mDetailCid = StickkUtils.retrieveDetailCid(jsonDataCommitment);
        }
	}

	/**
	 * Saves the raw inputs under the same keys that onCreate reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

		Log.d(TAG, "method onSaveInstanceState");
		outState.putString(CommitmentConstants.CID, cid);
		outState.putString("jsonData", jsonDataCommitment);
		outState.putInt("typeCommitment", typeCommitment);
		outState.putInt("typeUserOfCommitment", typeUserOfCommitment);
	}

	/**
	 * Restoring is done in onCreate instead, so this override stays empty.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Nothing
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "method onCreateView");
		// Inflated without attaching; the container attaches it.
		return inflater.inflate(R.layout.new_stakes_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.d(TAG, "method onViewCreated");
		// Binds the views here so they exist before onActivityCreated sets listeners and draws
		// data.
		initialize(view);
	}

	/**
	 * The order matters: setListener needs the views from initialize, fillData shows the data
	 * already held at once, and updateData then fetches the latest copy, which redraws when it
	 * arrives.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "method onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		setListener();
		fillData();
		updateData();
	}

	/*
	 * UPDATE DATA TO FRAGMENT _DETAILS
	 * with cid only get data necessary for tab stakes
	 */
	public void updateData() {

		Log.d(TAG, "method updateData");
		// An empty or null cid sends nothing, since the details URL needs it.
		if (!TextUtils.isEmpty(cid)) {
			// Tagged with LABEL_REFRESH_DATA_COMMITMENT so onDataJsonTaskComplete stores the
			// result and calls fillData.
			loadData(getActivity(), AppConstants.LABEL_REFRESH_DATA_COMMITMENT, "https://www.goals.example/rest/v1/commitment/details/cid/" + cid, null);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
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

	// [START] Change recipient
	private void searchContact() {
		Log.d(TAG, "method searchContact");

		mCursor = getActivity().getContentResolver()
                .query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, ContactListAdapter.PEOPLE_PROJECTION, null, null, null);
		// Set up the adapter to populate the suggestions with the contacts
		if (editNameRecipient != null) {
			ContactListAdapter mCourseListAdapter = new ContactListAdapter(getActivity(), mCursor);
			editNameRecipient.setAdapter(mCourseListAdapter);
		}
	}

	@Override
	public void onLowMemory() {
		Log.d(TAG, "method onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "method onResume");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "method onDestroy");
		super.onDestroy();
		// Releases the contacts cursor when the fragment is destroyed.
		if(mCursor != null) {
            mCursor.close();
        }
	}

	/**
	 * Needs initialize to have run, since every button field is read here.
	 */
	@Override
	public void setListener() {
		btnChangeRecipient.setOnClickListener(this);
		btnEditCreditCard.setOnClickListener(this);
		btnChangeCreditCard.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void initialize(View v) {
		Log.d(TAG, "method initialize");

		// The refresh gesture only starts from the scroll view named as the swipeable child, and
		// the spinner uses the app's accent color.
		mSwipeRefresh = v.findViewById(R.id.swiperefresh_stakes_tab);
		mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.stickk_water_melon));
		mSwipeRefresh.setSwipeableChildren(R.id.scrollview_stakes_tab);
		mSwipeRefresh.setOnRefreshListener(this);

		// HEADER
		btnCancel = (ImageView) v.findViewById(R.id.gen_header_close_btn);
		nameCommitment = (RobotoTextView) v.findViewById(R.id.gen_header_close_title);
		// Tab change recipient
		title = (RobotoTextView) v.findViewById(R.id.txt_title_stakes);

		// recipient
		containerAmountToFriend = (LinearLayout) v.findViewById(R.id.root_recipient_of_stakes);
		avatar = (RoundedImageView) v.findViewById(R.id.img_recipient_of_stakes);
		// Stays hidden; no shown path makes it visible again.
		avatar.setVisibility(View.GONE);
		recipientStake = (RobotoTextView) v.findViewById(R.id.txt_name_recipient_of_stakes);
		btnChangeRecipient = (RobotoTextView) v.findViewById(R.id.btn_change_recipient_stakes);
		btnEditCreditCard = (RobotoTextView) v.findViewById(R.id.btn_edit_credit_card_stakes);
		btnChangeCreditCard = (RobotoTextView) v.findViewById(R.id.btn_change_credit_card_stakes);

		totalAmount = (RobotoTextView) v.findViewById(R.id.amount_total_stakes);
		amountReportingPeriod = (RobotoTextView) v.findViewById(R.id.amount_at_stake_per_reporting);
		AmountRemaining = (RobotoTextView) v.findViewById(R.id.remaining_stakes);
		AmountLost = (RobotoTextView) v.findViewById(R.id.total_money_lost_stakes);
	}

	/**
	 * Turns the spinner on first; it is turned off by onDataJsonTaskComplete,
	 * onDataJsonTaskCancel, or at once in loadData when there is no connection.
	 */
	@Override
	public void refreshData() {
		Log.d(TAG, "method updateCommitmentJournal");
		if (!TextUtils.isEmpty(cid)) {
			showSwipeRefresh();
			loadData(getActivity(), AppConstants.LABEL_REFRESH_DATA_COMMITMENT, "https://www.goals.example/rest/v1/commitment/details/cid/" + cid, null);
		}
	}

	/**
	 * Runs the download asynchronously and reports back through onDataJsonTaskComplete or
	 * onDataJsonTaskCancel with the same label. Without a connection no task starts, the spinner
	 * is cleared and the activity shows its no-connection message.
	 */
	private void loadData(Context context, String label, String url, ArrayList<NameValuePair> params) {

        if(ConnectivityHelper.haveNetworkConnection(context)) { //Have Connection
            DownLoadJsonTask downLoadJsonTask = new DownLoadJsonTask(context, this, label, params);
            downLoadJsonTask.execute(url);
        } else { //Have not Connection
            hideSwipeRefresh();
            CommitmentDetailActivity.showMessageNoConnection();
        }
    }

	/**
	 * Redraws the whole tab from the current JSON; it runs on creation and after each successful
	 * details refresh.
	 */
	@Override
	public void fillData() {
		// data from json
        if (activity == null && getActivity() instanceof CommitmentDetailActivity) {
            activity = (CommitmentDetailActivity) getActivity();
        }
        // Prefers the activity's JSON because refresh results are stored there, and falls back to
        // this fragment's own copy.
        mDetailCid = StickkUtils.retrieveDetailCid(activity != null ? activity.getJsonCommitment() : jsonDataCommitment);
        if (activity != null) {
            // The host receives the freshly parsed model before any drawing, so its permission
            // checks follow the latest data.
            activity.checkGrantedRightForCommitment(mDetailCid);
        }
        if (mDetailCid != null) {
			//Title of commitment
			setTiTleCommitment();
			//Display recipient and others info of stakes
			displayStakesInfo();
			//if user just associate with commitment, disable action edit, edit card, change recipient,...
			if (typeUserOfCommitment != 1000) {
				// Runs after displayStakesInfo, so it overrides any VISIBLE that a stake-type
				// method set on the action buttons.
				disableActionStakes();
			}
		}
	}

	//Title of commitment
	private void setTiTleCommitment() {
		//title
		nameCommitment.setText(Html.fromHtml(mDetailCid.getTitle()).toString());
		//avatar
		if (mDetailCid.getStakeUserInfo() != null && !TextUtils.isEmpty(mDetailCid.getStakeUserInfo().getAvatarUrl())) {
			setAvatarRecipient(mDetailCid.getStakeUserInfo().getAvatarUrl());
		}
	}

	// SET AVATAR of the container money to friend
	private void setAvatarMoneyToFriend(final String urlAvatar) {
		Log.d(TAG, "method setAvatarMoneyToFriend: mDetailCid.getInvitedRecipient=" + mDetailCid.getInvitedRecipient());
		//change recipient by email
		if (mDetailCid.getInvitedRecipient() != null && !TextUtils.isEmpty(mDetailCid.getInvitedRecipient().getInvitedRecipientText())) {
			//set default image profile
			setAvatarStakes();

			Log.d(TAG, "method setAvatarMoneyToFriend: getInvitedRecipientText=" + mDetailCid.getInvitedRecipient().getInvitedRecipientText());
			containerAmountToFriend.setOnClickListener(null);
		}
		// recipient is user in the app
		else {
			Log.d(TAG, "method setAvatarMoneyToFriend: urlAvatar=" + urlAvatar);
			containerAmountToFriend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					//goal TYPE stakes = money_to_friend
					if (mDetailCid.getUser() != null && mDetailCid.getStakeUserInfo() != null
							&& !TextUtils.isEmpty(mDetailCid.getStakeUserInfo().getID())){
                        Log.d(TAG, "method setAvatarMoneyToFriend: mDetailCid.getStakeUserInfo().getID()=" + mDetailCid.getStakeUserInfo().getID());//show profile of the recipient
                        Tools.showDetailProfile(getActivity(), avatar, mDetailCid.getStakeUserInfo().getID(), urlAvatar);
                    }
				}
			});
		}
	}

	// SET AVATAR of the tab change recipient
	private void setAvatarStakes() {

		Log.d(TAG, "method setAvatarStakes");
		avatar.setVisibility(View.GONE);
	}

	public void setAvatarRecipient(String urlAvatar) {
		Log.d(TAG, "method setAvatarRecipient");
	}

	//disable action edit, edit card, change recipient,...
	public void disableActionStakes() {
		Log.d(TAG, "method disableActionStakes");
		btnChangeRecipient.setVisibility(View.GONE);
		btnEditCreditCard.setVisibility(View.GONE);
		btnChangeCreditCard.setVisibility(View.GONE);
	}

	//Display info about recipient and stakes
	public void displayStakesInfo() {
		Log.d(TAG, "method displayStakesInfo");

		// 2=Money to Friend, 4=Charity
		// 6=Money to a Group, 7=Money to stickk
		// 20, 40=Reverted to non financial
		if (mDetailCid.getStakesTypeId() != null) {
			int idTypeStakes = Tools.getIntegerValueOf(mDetailCid.getStakesTypeId());
			switch (idTypeStakes) {
			//	MONEY TO STICKK	
			case 7: {
				showMoneyToStickk();
				break;
			}
			//	MONEY TO GROUP	
			case 6: {
				showMoneyToGroup();
				break;
			}
			// MONEY TO CHARITY
			case 4: {
				showMoneyToCharity();
				break;
			}
			//	MONEY TO FRIEND
			case 2: {
				showMoneyToFriend();
				break;
			}
			// REVERTED TO NON FINANCIAL
			case 40: {
				showRevertedNonFinancial();
				break;
			}
			case 20: {
				showRevertedNonFinancial();
				break;
			}
			default:
				break;
			}
		}
	}

	//	MONEY TO STICKK
	public void showMoneyToStickk() {
		Log.d(TAG, "method showMoneyToStickk");
		title.setText(R.string.label_money_to_stickk);
		btnChangeRecipient.setVisibility(View.GONE);
		btnChangeCreditCard.setVisibility(View.VISIBLE);
		// set info of recipient stakes
		containerAmountToFriend.setVisibility(View.VISIBLE);
		String nameRecipient = App.getContext().getString(R.string.label_stickk);

		// With no per-period amount the message step is skipped and recipientStake keeps its
		// earlier text; the summary is still drawn.
		if (!TextUtils.isEmpty(mDetailCid.getStakesPerPeriod())) {
			String amount = StringHelper.displayFloatWith2Decimal(mDetailCid.getStakesPerPeriod());
			String message = String.format(App.getContext().getString(R.string.label_failed_reporting_period_msg), String.format(App.getContext()
							.getString(R.string.label_money_format1), amount), nameRecipient);
			formatStakeMsgUi(message, amount, nameRecipient);
		}

		//display summary
		displaySummaryMoneyStakes();
	}

	//	MONEY TO GROUP
	public void showMoneyToGroup() {
		Log.d(TAG, "method showMoneyToGroup");
		title.setText(R.string.label_title_money_in_a_group_contract);
		btnChangeRecipient.setVisibility(View.GONE);
		btnChangeCreditCard.setVisibility(View.VISIBLE);

		// set info of recipient stakes
		containerAmountToFriend.setVisibility(View.VISIBLE);

		String nameRecipient = App.getContext().getString(R.string.label_group);		

		if (!TextUtils.isEmpty(mDetailCid.getStakesPerPeriod())) {
			String amount = StringHelper.displayFloatWith2Decimal(mDetailCid.getStakesPerPeriod());
			String message = String.format(App.getContext().getString(R.string.label_failed_reporting_period_msg), String.format(App.getContext()
							.getString(R.string.label_money_format1), amount), nameRecipient);			

			formatStakeMsgUi(message, amount, nameRecipient);
		}

		//display summary
		displaySummaryMoneyStakes();
	}

	//	MONEY TO CHARITY
	public void showMoneyToCharity() {
		Log.d(TAG, "method showMoneyToCharity");		
		btnChangeRecipient.setVisibility(View.GONE);
		btnChangeCreditCard.setVisibility(View.VISIBLE);
		// set info of recipient stakes
		containerAmountToFriend.setVisibility(View.VISIBLE);

		// Without current contract attributes there is no title or message update, only the
		// summary.
		if (mDetailCid.getContracts().getCurContractAttribs() != null) {
			CurContractAttribs curContractAttribs = mDetailCid.getContracts().getCurContractAttribs();
			
			if(CharityHelper.isAntiCharityType(curContractAttribs.getStakecharitytypename())){
				title.setText(R.string.label_title_money_to_a_anti_charity);
			} else {
				title.setText(R.string.label_title_money_to_a_charity);
			}
			
			// Stays null when the type name is null; formatStakeMsgUi then leaves the message
			// without name line breaks.
			String nameRecipient = null;

			if (curContractAttribs.getStakecharitytypename() != null){
				nameRecipient = Html.fromHtml(curContractAttribs.getStakecharitytypename()).toString();
			}

			if (!TextUtils.isEmpty(mDetailCid.getStakesPerPeriod())) {

				String amount = StringHelper.displayFloatWith2Decimal(mDetailCid.getStakesPerPeriod());
				String message = String.format(App.getContext().getString(R.string.label_failed_reporting_period_msg), String.format(App.getContext()
								.getString(R.string.label_money_format1), amount), nameRecipient);
				formatStakeMsgUi(message, amount, nameRecipient);
			}

		}

		//display summary
		displaySummaryMoneyStakes();
	}

	//	MONEY TO FRIEND
	public void showMoneyToFriend() {
		Log.d(TAG, "method showMoneyToFriend");
		title.setText(R.string.label_title_money_to_a_friend);

		// RECIPIENT INVITED (name or email, with the invitation text from the server)
		if(mDetailCid.getInvitedRecipient() != null && (!TextUtils.isEmpty(mDetailCid.getInvitedRecipient().getUsername())
				|| !TextUtils.isEmpty(mDetailCid.getInvitedRecipient().getEmail())) 
				&& !TextUtils.isEmpty(mDetailCid.getInvitedRecipient().getInvitedRecipientText())){
			//Show name recipient if name recipient not empty, otherwise show email
			String nameContact = TextUtils.isEmpty(mDetailCid.getInvitedRecipient().getUsername()) ? "" : Html.fromHtml(mDetailCid.getInvitedRecipient().getUsername()).toString();
			// The username is used after HTML is removed; if it is empty, the invite email is
			// shown instead.
			if(TextUtils.isEmpty(nameContact)){
				nameContact = mDetailCid.getInvitedRecipient().getEmail();
			}
			// set Text recipient
			formatStakeMsgUi(mDetailCid.getInvitedRecipient().getInvitedRecipientText(), "", nameContact);
			btnChangeRecipient.setVisibility(View.VISIBLE);
		}
		// RECIPIENT WITH USERNAME
		else if (mDetailCid.getStakeUserInfo() != null && !TextUtils.isEmpty(mDetailCid.getStakeUserInfo().getUsername()) 
				&& mDetailCid.getStakesPerPeriod() != null){
			String nameContact = mDetailCid.getStakeUserInfo().getUsername();
			
			String amount = StringHelper.displayFloatWith2Decimal(mDetailCid.getStakesPerPeriod());
			String message = String.format(App.getContext().getString(R.string.label_failed_reporting_period_msg), String.format(App.getContext()
							.getString(R.string.label_money_format1), amount), nameContact);
			formatStakeMsgUi(message, amount, nameContact);

			btnChangeRecipient.setVisibility(View.GONE);

		// RECIPIENT WITH EMAIL
		}else if (mDetailCid.getStakeUserInfo() != null && !TextUtils.isEmpty(mDetailCid.getStakeUserInfo().getEMail()) 
				&& mDetailCid.getStakesPerPeriod() != null){
			String nameContact = mDetailCid.getStakeUserInfo().getEMail();
			
			String amount = StringHelper.displayFloatWith2Decimal(mDetailCid.getStakesPerPeriod());
			String message = String.format(App.getContext().getString(R.string.label_failed_reporting_period_msg), String.format(App.getContext()
							.getString(R.string.label_money_format1), amount), nameContact);
			formatStakeMsgUi(message, amount, nameContact);
			btnChangeRecipient.setVisibility(View.GONE);
		}

		//display summary
		displaySummaryMoneyStakes();		
	}

	//format text stakes on the UI: change color, text size
	private void formatStakeMsgUi(String message, String amount, String nameContact){

		Log.d(TAG, "method showMoneyToFriend: message=" + message);
		//SET RECIPIENT Summary
		if(message.contains(" - ")){
			amount = message.substring(0, message.indexOf(" - "));
			message = message.replace(" - ", "<br/>");
		} else if(message.contains("$")){
			amount = message.substring(0, message.indexOf(" "));
			message = message.replace(amount + " ", amount + "<br/>");
		} else {
			amount = "";
		}

		Log.d(TAG, "method showMoneyToFriend: amount=" + amount);

		// When the message has "...", each "..." becomes a line break; otherwise the contact name
		// is put on its own line, with a break after it unless it ends the message. A null
		// nameContact, which the charity path passes when the charity type name is null, leaves
		// the message as it is.
		message = message.contains("...") ? (message.replace("...", "<br/>")) : ((nameContact != null && message.contains(nameContact)) ? ((message.endsWith(nameContact)) ? message.replace(nameContact, "<br/>" + nameContact) : message.replace(nameContact, "<br/>" + nameContact + "<br/>")) : message);			
		// Html.fromHtml turns the inserted breaks into newlines, and toString drops the markup so
		// the spans below start from plain text.
		String text = Html.fromHtml(message).toString();
		Log.d(TAG, "method showMoneyToFriend: format message=" + text);

		//apply color
		SpannableString ss = new SpannableString(text);
		// The contact name gets double size in peach and the amount triple size in black; an empty
		// amount from the else branch above has nothing to style.
		StringHelper.applySpanSizeAndColor(ss, nameContact, null, 2.0f, App.getContext().getResources().getColor(R.color.stickk_orange_peach));
		StringHelper.applySpanSizeAndColor(ss, amount, null, 3f, App.getContext().getResources().getColor(R.color.stickk_black));					

		recipientStake.setText(ss);
	}

	//	REVERTED TO NON FINANCIAL
	public void showRevertedNonFinancial() {
		Log.d(TAG, "method showRevertedNonFinancial");
		if(typeUserOfCommitment != 1000){
			title.setText(R.string.label_message_for_another_user_no_stakes);
		} else{
			// The stake is read only when the attributes exist; a missing attribs object or stake
			// string leaves the title text empty.
			String contentReverted = mDetailCid.getContracts().getCurContractAttribs() != null ? mDetailCid.getContracts().getCurContractAttribs().getStake() : null;
			if (contentReverted != null
					&& contentReverted.toLowerCase().contains(App.getContext().getString(R.string.label_reverted))) {
				String reverteddate = Tools.formatDateWithTime(mDetailCid.getContracts().getCurContractAttribs().getRevertedToNonFinancialDate());
				String temp = String.format(App.getContext().getString(R.string.message_no_stakes_reverted_to_non_financial), reverteddate);
				title.setText(temp);
			} else{
				title.setText(contentReverted);
			}
		}

		btnChangeRecipient.setVisibility(View.GONE);
		// The change-card button is shown here, but for users other than the owner fillData hides
		// it again through disableActionStakes.
		btnChangeCreditCard.setVisibility(View.VISIBLE);

		// set info of recipient stakes
		containerAmountToFriend.setVisibility(View.GONE);
		//display summary
		displaySummaryMoneyStakes();
	}

	/**
	 * Builds a fresh dialog on each call; the recipient text can be sent either with the
	 * keyboard's Done action or with the invite button, and both go through sendInviteRecipient.
	 */
	public void showDialogChangeRecipient(final DetailCid data) {
		Log.d(TAG, "method showDialogAddOrChangeReferee");
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater mLauncherInflater = LayoutInflater.from(getActivity());
		final View vShowDialog = mLauncherInflater.inflate(R.layout.dialog_change_recipient, null);
		builder.setView(vShowDialog);
		final AlertDialog dialog = builder.create();

		DialogHelper.setDialogDefaultSetup(dialog);
		DialogHelper.setDialogDefaultAnimation(dialog);
		dialog.setCanceledOnTouchOutside(true);

		LinearLayout root_invite_email_recipient = (LinearLayout) vShowDialog.findViewById(R.id.root_email_to_invite_recipient);

		RobotoTextView info_change_recipient = (RobotoTextView) vShowDialog.findViewById(R.id.info_change_recipient);
		String infoChangeRecipient1 = getActivity().getString(R.string.txt_info1_change_recipient);
		String infoChangeRecipient2 = App.getContext().getString(R.string.txt_info2_change_recipient);
		String title = Html.fromHtml(data.getCTitle()).toString();
		// No space is added before the second part, so any spacing must come from that string
		// resource. Example: parts "Change the recipient of" and "?" around title "Run" give
		// "Change the recipient of Run?".
		String contentTxt = infoChangeRecipient1 + " " + title + infoChangeRecipient2;
		info_change_recipient.setText(contentTxt);

		// Stored in the field so searchContact, hideKeyboard and the send paths work on this
		// dialog's field.
		editNameRecipient = (AutoCompleteTextView) vShowDialog.findViewById(R.id.edit_change_recipient);
		
		// Checks the permission as soon as the dialog opens, so when it is already granted the
		// suggestions are attached right away.
		checkContactAndroidVersion();

		editNameRecipient.setOnClickListener(this);

		View btn_cancel_change_recipient = (View) vShowDialog.findViewById(R.id.btn_cancel_change_recipient);
		RobotoButton btn_save_change_recipient = (RobotoButton) vShowDialog.findViewById(R.id.btn_invite_recipient);

		//request access permission when the EditText is select
		editNameRecipient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// request permission READ_CONTACT for Android version 6 (or later)
				if(isFirstTimeAsk) {
					isFirstTimeAsk = false;
					checkContactAndroidVersion();
				}
			}
		});
		//handle Edittext
		editNameRecipient.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Shares the fragment-wide timestamp, so Done pressed within 1000 ms of any other
				// accepted click is ignored and left to default handling.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return false;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

                boolean handled = false;
                // Only the Done action sends. Any other action returns false, and the dialog stays
                // open after sending.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendInviteRecipient(editNameRecipient.getText().toString());
                    handled = true;
                }
                return handled;
			}
		});
		// Cancel dialog
		btn_cancel_change_recipient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same shared debounce as the other buttons before closing the dialog.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				hideKeyboard();
				dialog.dismiss();

			}
		});

		// Set up parent
		root_invite_email_recipient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A tap on the empty area of the form only hides the keyboard.
				hideKeyboard();
			}
		});

		// Invite
		btn_save_change_recipient.setOnClickListener(new OnSingleClickListener() {

			@Override
			protected void onSingleClick(View v) {

				// Adds the shared 1000 ms check on top of OnSingleClickListener, so a recent click
				// elsewhere in the fragment also blocks it.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
                hideKeyboard();
                // The dialog closes before the request starts; success or error is reported later
                // by a message from onDataJsonTaskComplete.
                dialog.dismiss();

                sendInviteRecipient(editNameRecipient.getText().toString());

			}
		});

		dialog.show();
	}

	/*
	 * Request Permission for READ_CONTACTS
	 * with Android 6.0 or later
	 */
	private void checkContactAndroidVersion() {
		Log.d(TAG, "method checkContactAndroidVersion ");
		// request permission get contact for android version 6 (or later)
		if (Build.VERSION.SDK_INT >= 23) {
			PermissionUtil.checkPermission(getActivity(), Manifest.permission.READ_CONTACTS, new PermissionUtil.PermissionAskListener() {
				@Override
				public void onPermissionAsk() {
					NewStakesFragment.this.requestPermissions(permissions, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
				}
				@Override
				public void onPermissionPreviouslyDenied() {
					Log.d(TAG, "method onPermissionPreviouslyDenied");
					NewStakesFragment.this.requestPermissions(permissions, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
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
		} else {
			//request permission for READ_CONTACT not require because android version < 6.0
			searchContact();
		}
	}

	/*
	* Callback that will be hit after the requestPermissions() call is completed.
	* This check the result of the requestPermissions call and executes the
	* required functions.
	*/
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {

			Log.d(TAG, "method onRequestPermissionsResult ");

			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					PermissionUtil.showMessagePermissionsNeed(getActivity());
					Log.d(TAG, "method onRequestPermissionsResult : Some Permission is Denied ");
					return;
				}
			}
			searchContact();
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	//INVITE RECIPIENT
	private void sendInviteRecipient(String direcipient) {
		Log.d(TAG, "method sendInviteRecipient");
		hideKeyboard();

		if (!TextUtils.isEmpty(direcipient)) {

			ArrayList<NameValuePair> params = RequestHelper.paramsChangeRecipientStakes(String.valueOf(mDetailCid.getCid()), direcipient);

			Tools.showInformationRequest(TAG, "request change recipient of stakes",
					"https://www.goals.example/contract/changeChallenger", params);

			Log.d(TAG, "method sendInviteRecipient :  name recipient = " + direcipient);

			loadData(getActivity(), "change recipient", "https://www.goals.example/contract/changeChallenger", params);

		} else {
			Tools.showMessage(getActivity(), App.getContext().getString(R.string.label_change_recipient),
                    getString(R.string.label_recipient_is_required));
		}
	}

	/**
	 * Posted to a Handler on the calling thread, so it runs after the current click handling
	 * finishes, for example after the dialog is dismissed.
	 */
	public void hideKeyboard() {

		Log.d(TAG, "method hideKeyboard");
		if (editNameRecipient != null) {

			final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

			Handler mHandler = new Handler();
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					imm.hideSoftInputFromWindow(editNameRecipient.getWindowToken(), 0);
					editNameRecipient.clearFocus();
				}
			});
		}
	}

	//CALL CONTACT STICKK
	public void callContactStickk() {
		Log.d(TAG, "method callContactStickk");
		Intent intent = new Intent(getActivity(), FaqContactActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Bundle bundle = new Bundle();
		// contact stickk
		bundle.putInt("itemCode", FaqContactActivity.CONTACT);
		intent.putExtras(bundle);

		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	// [END] Change recipient

	// Display the total, per period, remaining and lost amounts of the stakes
	public void displaySummaryMoneyStakes() {
		Log.d(TAG, "method displaySummaryMoneyStakes");

		if (!TextUtils.isEmpty(mDetailCid.getTotalAmount())) {

			String totalAmountStr = StringHelper.displayFloatWith2Decimal(mDetailCid.getTotalAmount());
			totalAmount.setText(String.format(App.getContext().getString(R.string.label_money_format1), totalAmountStr));
		} else{

			String temp = "0.00";
			String totalAmountStr = StringHelper.displayFloatWith2Decimal(temp);
			totalAmount.setText(String.format(App.getContext().getString(R.string.label_money_format1), totalAmountStr));
		}

		if (!TextUtils.isEmpty(mDetailCid.getStakesPerPeriod())) {

			String amountReportingPeriodStr = StringHelper.displayFloatWith2Decimal(mDetailCid.getStakesPerPeriod());
			amountReportingPeriod.setText(String.format(App.getContext().getString(R.string.label_money_format1), amountReportingPeriodStr));
		} else{

			String temp = "0.00";
			String amountReportingPeriodStr = StringHelper.displayFloatWith2Decimal(temp);
			amountReportingPeriod.setText(String.format(App.getContext().getString(R.string.label_money_format1), amountReportingPeriodStr));
		}

		if (!TextUtils.isEmpty(mDetailCid.getRemainingstakes())) {

			String amountRemainingStr = StringHelper.displayFloatWith2Decimal(mDetailCid.getRemainingstakes());
			AmountRemaining.setText(String.format(App.getContext().getString(R.string.label_money_format1), amountRemainingStr));
		} else{

			String temp = "0.00";
			String amountRemainingStr = StringHelper.displayFloatWith2Decimal(temp);
			AmountRemaining.setText(String.format(App.getContext().getString(R.string.label_money_format1), amountRemainingStr));
		}

		if (!TextUtils.isEmpty(mDetailCid.getLost())) {

			String amountLostStr = StringHelper.displayFloatWith2Decimal(mDetailCid.getLost());
			AmountLost.setText(String.format(App.getContext().getString(R.string.label_money_format1), amountLostStr));
		} else{

			String temp = "0.00";
			String amountLostStr = StringHelper.displayFloatWith2Decimal(temp);
			AmountLost.setText(String.format(App.getContext().getString(R.string.label_money_format1), amountLostStr));
		}
	}

	/**
	 * Ignores taps within 1000 ms of the last accepted click, then matches the clicked view by id,
	 * so each handled button needs a distinct id.
	 */
	@Override
	public void onClick(View v) {

		Log.d(TAG, "method onClick");
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		if (v.getId() == btnChangeRecipient.getId()) {
            showDialogChangeRecipient(mDetailCid);
        } else if (v.getId() == btnEditCreditCard.getId()) {
            editCreditCardStakes();
        } else if (v.getId() == btnChangeCreditCard.getId()) {
            changeCreditCardStakes();
        } else if (v.getId() == btnCancel.getId()) {
            // When no CommitmentDetailActivity host was found, the close button does nothing.
            if (activity != null) {
                activity.showDetails(true);
            }
        }
	}

	/**
	 * Edit credit card stakes
	 */
	public void editCreditCardStakes() {
		Log.d(TAG, "method editCreditCardStakes");

		if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
			Intent intent = new Intent(getActivity(), ControllerPaymentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Bundle bundle = new Bundle();

			bundle.putInt("option menu", 30);
			bundle.putString(CommitmentConstants.CID, String.valueOf(mDetailCid.getCid()));
			bundle.putString("idCard", ""); // id card exist to edit

			intent.putExtras(bundle);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
		} else {
			StickkUtils.showMessageSettingNetwork(getActivity());
		}
	}

	/**
	 * Show the dialog to change the credit card of the stakes
	 */
	public void changeCreditCardStakes() {
		Log.d(TAG, "method changeCreditCardStakes");

		if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
			// CALLBACK:
			// Cancel select other card
			// Get data about id of card is changed
			CreditCardChangeCardDialogFragment.ChangeCreditCardDialogFragmentCallBack changeCreditCardDialogFragmentCallBack;
			changeCreditCardDialogFragmentCallBack = new CreditCardChangeCardDialogFragment.ChangeCreditCardDialogFragmentCallBack() {

				@Override
				public void onCardChange(String cardSelectId,
                                         ExistingCard card) {
				}

				@Override
				public void onCancel(String cardExist) {
				}
			};
			CreditCardChangeCardDialogFragment creditCardChangeCardDialogFragment = new CreditCardChangeCardDialogFragment(
					changeCreditCardDialogFragmentCallBack, "",
					String.valueOf(mDetailCid.getCid()), false,null);
			creditCardChangeCardDialogFragment.show(getActivity().getFragmentManager(), "creditCardChangeCardDialogFragment");
		} else {
			StickkUtils.showMessageSettingNetwork(getActivity());
		}
	}
	//Handle Data from Sever

	@Override
	public void onDataJsonTaskComplete(String result, String label) {
		if(!isAdded()) return;

		try {

			hideSwipeRefresh();
			if (result != null && label.equalsIgnoreCase(AppConstants.LABEL_REFRESH_DATA_COMMITMENT)) {
				//set commitment info for the container
				activity.setJsonCommitment(result);
				fillData();
			} else if (result != null && label.equalsIgnoreCase("change recipient")) {
				Log.d(TAG, "method onDataJsonTaskComplete : data change recipient of stakes = " + result);
				JSONObject jo = new JSONObject(result);
				// getString throws JSONException when the key is missing, which falls into the
				// catch below with the generic server message.
				String status = jo.getString("status");
				if (status != null && "success".equalsIgnoreCase(status)) {
					// message success
					String message = jo.getJSONObject("data").getString("message");
					Log.d(TAG, "method onDataJsonTaskComplete : message change recipient of stakes = " + message);
					Tools.showMessage(getActivity(),
                            App.getContext().getString(R.string.label_change_recipient), Html.fromHtml(message).toString());
					// update data now
					refreshData();

				} else if (status != null && "error".equalsIgnoreCase(status)) {
					// error message
					String message = jo.getString("message");
					Log.d(TAG, "method onDataJsonTaskComplete : message change recipient of stakes = " + message);
					Tools.showMessage(getActivity(), App.getContext().getString(R.string.label_change_recipient),
                            Html.fromHtml(message).toString());
				}

			}
		} catch (JsonSyntaxException e) {
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			hideSwipeRefresh();
			Tools.logUserException(e);
		} catch (JSONException e) {
			Log.d(TAG, "method onDataJsonTaskComplete : " + e.getMessage());
			hideSwipeRefresh();
			Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
			Tools.logUserException(e);
		}
	}

	@Override
	public void onDataJsonTaskCancel(String result, String label) {
		Log.d(TAG, "method onDataJsonTaskCancel");
		if(!isAdded()) return;

		hideSwipeRefresh();
		Tools.messageConnectionError(getActivity(), label);
	}

	@Override
	public void onRefresh() {
		refreshData();
	}

	@Override
	public void hideSwipeRefresh() {
		if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing() && getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mSwipeRefresh.setRefreshing(false);
				}
			});
		}
	}

	@Override
	public void showSwipeRefresh() {
		if (mSwipeRefresh != null && !mSwipeRefresh.isRefreshing() && getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mSwipeRefresh.setRefreshing(true);
				}
			});
		}
	}

	@Override
	public void onConnectionChange(boolean connection) {

	}
}

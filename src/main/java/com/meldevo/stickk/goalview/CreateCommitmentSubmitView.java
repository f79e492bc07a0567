package com.meldevo.stickk.goalview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.factories.GoalGenericChildView;
import com.meldevo.stickk.factories.GoalGenericMasterView;
import com.meldevo.stickk.helper.CharityHelper;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.AllowedReferee;
import com.meldevo.stickk.models.CreateCommitmentShareInfoDetail;
import com.meldevo.stickk.models.FriendDetail;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.MyClickableSpan;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * This represent step 5 of buyer goal flow - show the terms and condition of the
 * contract and the submit button - plus also make all the models submit to the server
 */
public class CreateCommitmentSubmitView extends GoalGenericChildView implements
    IDataJsonListener {
  
  private static final String SEND_REQUEST_GOAL_DATA =
      "SEND_REQUEST_GOAL_DATA";
  private static final String SEND_REQUEST_STAKE =
      "SEND_REQUEST_STAKE";
  private static final String SEND_REQUEST_REFEREE =
      "SEND_REQUEST_REFEREE";
  private static final String SEND_REQUEST_SUPPORTER_LINK =
      "SEND_REQUEST_SUPPORTER";
  /**
   * This holds the same string as SEND_REQUEST_SUPPORTER_LINK. So the share-info request and every
   * supporter invite come back under one name, and they all go through the same
   * SEND_REQUEST_SUPPORTER branch of onDataJsonTaskComplete.
   */
  private static final String SEND_REQUEST_SUPPORTER=
      "SEND_REQUEST_SUPPORTER";
  private static final String SEND_REQUEST_AUTO_ACCEPT_SUPPORTERS =
      "SEND_REQUEST_AUTO_ACCEPT_SUPPORTERS";
  
  private static String TAG = "CreateCommitmentSubmitView";
  /**
   * The step codes are used only by starFinalizeProcess. Each step is started only after the
   * request of the step before it succeeds: goal data, then stake, then referee, then auto-accept,
   * then supporters, then done. SUBMIT_STEP_DONE is 9 rather than 5. Any code that matches no case
   * falls to the default branch and resends the goal data.
   */
  private final int SUBMIT_STEP_0_SEND_GOAL_DATA = 0;
  private final int SUBMIT_STEP_1_SEND_CHARITY = 1;
  private final int SUBMIT_STEP_2_SEND_REFEREE = 2;
  private final int SUBMIT_STEP_3_SEND_AUTO_ACCEPT_SUPPORTERS = 3;
  private final int SUBMIT_STEP_4_SEND_SUPPORTER= 4;
  private final int SUBMIT_STEP_DONE = 9;
  
  private View submitButton;
  
  private GoalGenericMasterView goalGenericMasterView;
  private GoalGenericMasterView.CreateCommitmentRequiredInfo info;
  private AlertDialog dialog;
  
  // stuff for sending supporter link
  private boolean startAddingSupportProcess = false;
  private FriendDetail supporterInProcess;
  
  private List<FriendDetail> supporterList;
  /**
   * Stays null until the first supporter invite fails. On the first failure it is created with the
   * error title, and each later failure adds one line to it. It is never reset here, so messages
   * collect for the life of this view.
   */
  private StringBuilder addSupporterFailedMsg;
  
  //Share info
  String defaultMessage;
  String shortUrl;
  private CreateCommitmentShareInfoDetail shareInfoDetail;   
  
  public CreateCommitmentSubmitView(Context context) {
    super(context);
    initView();
  }

  public CreateCommitmentSubmitView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }
  
  public CreateCommitmentSubmitView(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }
  
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Cancels the terms dialog if the view leaves the window while the dialog is open. This stops
    // the dialog from outliving the view that owns it.
    if (dialog != null) {
      dialog.cancel();
    }
  }

  @Override
  public void initView() {
    Log.d(TAG, "method initView");

    LayoutInflater inflater = (LayoutInflater)this.getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootView =
        inflater.inflate(R.layout.create_commitment_submit_view, this, true);
    
    // enable the auto animation for all layout changes inside the static
    // layout
    ViewAnimations.setLayoutTransitionType((LinearLayout)rootView
        .findViewById(R.id.billing_view_root));
    
    submitButton = (View) rootView.findViewById(R.id.submit_button);
    
    setListener();
  }

  @Override
  public void setListener() {
    Log.d(TAG, "method setListener");
    submitButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == submitButton.getId()) {
      // The info is read again on every tap, so the finalize steps always use the latest data from
      // the master view. If info is null, nothing is shown and nothing is sent.
      info = goalGenericMasterView.getCreateCommitmentRequiredInfo();
      Log.d(TAG, "method setListener: submitButton: info=" + info);
      
      if (info != null) {
        // show the popup dialog of terms and condition, when user press ok
        showPopupTermsAndCondition();
      }
    }
  }
  
  /**
   * show the popup of Terms and Conditions
   */
  public void showPopupTermsAndCondition() {
    Log.d(TAG, "method showPopupTermsAndCondition");
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

    View v =
        LayoutInflater.from(getContext()).inflate(R.layout.gen_dialog, null);
    RobotoTextView title = (RobotoTextView)v.findViewById(R.id.gen_dialog_title);
    RobotoTextView message =
        (RobotoTextView)v.findViewById(R.id.gen_dialog_message);
    RobotoButton ok = (RobotoButton)v.findViewById(R.id.gen_dialog_primary_button);
    RobotoTextView cancel =
        (RobotoTextView)v.findViewById(R.id.gen_dialog_secondary_button);

    title.setText(App.getContext().getString(R.string.terms_and_condition_title));
    ok.setText(R.string.terms_and_condition_submit);
    
    cancel.setVisibility(View.VISIBLE);
    cancel.setText(R.string.terms_and_condition_cancel);

    String messageStr;
    
    // check the payment method
    boolean isPaymentCardEntered =
        info.getSelectedPaymentCard() != null ? true : false;
    
    if (isPaymentCardEntered) {
      messageStr = String.format(App.getContext().getString(R.string.terms_and_condition_description_charged),
          ok.getText().toString());
    } else {
      messageStr = String.format(App.getContext().getString(R.string.terms_and_condition_description),
          ok.getText().toString());
    }
    message.setText(messageStr);
    
    Log.d(TAG, "method showPopupOptionNo: message=" + messageStr);
    // underline terms and condition
    underLineTermsAndCondition(message,
        SpannableString.valueOf(Html.fromHtml(messageStr)));
    
    // The 1000 ms single-click guard stops a double tap from dismissing the dialog twice.
    cancel.setOnClickListener(new OnSingleClickListener(1000) {

      @Override
      protected void onSingleClick(View v) {
        dialog.dismiss();
      }
    });
    
    // The same 1000 ms guard stops a second tap from starting a second finalize chain. That would
    // send the goal data and the stake twice.
    ok.setOnClickListener(new OnSingleClickListener(1000) {

      @Override
      public void onSingleClick(View v) {
        dialog.dismiss();
        
        // start finalize process - with resend the info of goal to server
        // first
        starFinalizeProcess(SUBMIT_STEP_0_SEND_GOAL_DATA);
      }
    });
     
    builder.setView(v);
    // The dialog is kept in a field because both button listeners and onDetachedFromWindow dismiss
    // or cancel it through this reference.
    dialog = builder.create();
    DialogHelper.setDialogDefaultAnimation(dialog);
    
    DialogHelper.setDialogDefaultSetup(dialog);
    
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }
  
  /**
   * underline the terms and condition section
   * @param message  the message view
   * @param spannable  the message string
   */
  private void underLineTermsAndCondition(TextView message, SpannableString spannable) {

    // The span is applied only to the part of the text that matches the terms title string. If the
    // message does not contain that title, no link is added.
    if (message == null)
      return;

    StringHelper.applySpan(spannable,
        App.getContext().getString(R.string.terms_and_condition_title),
        new MyClickableSpan(App.getContext().getResources()
            .getColor(R.color.stickk_orange)) {

      @Override
      public void onClick(View widget) {
        // This debounce is kept by hand because a ClickableSpan cannot use OnSingleClickListener.
        // It uses the view's shared mLastClickTime, so a tap on the link within 1000 ms of the
        // last recorded tap is ignored.
        if (SystemClock.elapsedRealtime() - CreateCommitmentSubmitView.this.mLastClickTime < 1000) {
          return;
        }
        CreateCommitmentSubmitView.this.mLastClickTime = SystemClock.elapsedRealtime();
        Tools.showTermsAndConditionInWebview(getContext(),
            "https://www.goalservice.example/faq/tac/");
      }
    });
    // show the string on screen
    message.setText(spannable);
    // LinkMovementMethod is needed so that taps on the ClickableSpan reach onClick. Without it the
    // underlined text shows but cannot be tapped.
    message.setMovementMethod(LinkMovementMethod.getInstance());

    message.setText(spannable);
  }
  
  /**
   * this function manage the finalize process to make sure that all 
   * finalize step follow the sequence: goal data, charity, referee, and supporter
   * @param step  the step we need to do right after the previous step is done
   */
  private void starFinalizeProcess(int step) {
    Log.d(TAG, "method starFinalizeProcess: step=" + step);
    switch (step) {
      case SUBMIT_STEP_0_SEND_GOAL_DATA:
        // resend the goal data
        resendGoalData();
        break;
      case SUBMIT_STEP_1_SEND_CHARITY:
        // A null charity means no stake is chosen, and the no-stake request is sent. A completed
        // charity sends a real stake.
        if (info.getSelectedCharity() == null) {// none
          sendCharity(null);
        } else if (info.getSelectedCharity().isCharityInfoCompleted) { // donate,
                                                                       // friend
                                                                       // or foe
          sendCharity(info.getSelectedCharity());
        } else if (goalGenericMasterView.isAllRequireDataFilledToFinalizeCommitment()) { // don\'t
                                                                                         // save
                                                                                         // -
                                                                                         // just
                                                                                         // show
                                                                                         // popup
                                                                                         // and
                                                                                         // finish
          // this is the case that all info is filled but user just want to see
          // the preview of terms and condition
        } else { // not fill require data and still finish the info of goal
                 // (step 1-4) without save
          Log.d(TAG, "method starFinalizeProcess: hideProgressBar SUBMIT_STEP_1_SEND_CHARITY");
          // In this branch no request is sent. The chain stops here after the progress bar is
          // hidden, so the referee and supporter steps are not reached.
          hideProgress();
        }
        break;
      case SUBMIT_STEP_2_SEND_REFEREE:
        sendReferee();
        break;
      case SUBMIT_STEP_3_SEND_AUTO_ACCEPT_SUPPORTERS:
        sendAutoAcceptSupporters();
        break;
      case SUBMIT_STEP_4_SEND_SUPPORTER:
        sendSupporter();
        break;
      case SUBMIT_STEP_DONE:
        Log.d(TAG, "method starFinalizeProcess: hideProgressBar SUBMIT_STEP_DONE");
        // hide the progress
        hideProgress();
        // The master view is told that the commitment was created only after every step before
        // this one has run.
        goalGenericMasterView.onCreatedCommitmentSuccessful();
        break;
      default:
        // resend the goal data
        resendGoalData();
        break;
    }
  }
  
  /**
   * re-send again the goal data to server - this is used to make sure that the
   * data is sent - so not matter if user edited info or not, we still make sure
   * that the data is updated
   */
  private void resendGoalData() {
    // If the goal URL is empty or the params are null, nothing is sent. Then no callback comes and
    // the chain stops at step 0 without any message.
    if (!TextUtils.isEmpty(info.getGoalUrl()) && info.getGoalParams() != null) {
      Tools.showInformationRequest(TAG, "create commitment resend goal data", info.getGoalUrl(), info.getGoalParams());
      loadData(getContext(), SEND_REQUEST_GOAL_DATA, info.getGoalUrl(),
          info.getGoalParams());
    }
  }
  
  /**
   * Send charity data to server for finalize the commitment
   * @param selectedCharity
   */
  private void sendCharity(CreateCommitmentCharityView.CharityObject selectedCharity) {
    Log.d(TAG, "method sendCharity selectedCharity=" + selectedCharity);
    // If the type name matches none of the four charity helpers, no request is sent and the chain
    // stops.
    if (selectedCharity == null) { // none
      createNoStake();
    } else if (CharityHelper.isCharityType(selectedCharity.getTypeName())) { // donate
      createStake();
    } else if (CharityHelper.isAntiCharityType(selectedCharity.getTypeName())) { // anti-donate
      createStake();
    } else if (CharityHelper.isFriendOrFoeType(selectedCharity.getTypeName())) { // friend/foe
      createStake();
    } else if (CharityHelper.isStickKCharityType(selectedCharity.getTypeName())) { // built-in
                                                                                   // charity
      createStake();
    }
  }

  /**
   * create a stake in the finalize process  
   */
   private synchronized void createStake() {
    Log.d(TAG, "method createStake");
    // With no network, no request is sent and no callback comes, so the chain stops here. loadData
    // checks the network again before it sends.
    if (ConnectivityHelper.haveNetworkConnection(getContext())) {
      String rSource = info.getTypeId();
      String charityType = info.getSelectedCharity().charityType;
      String charityTypeUS = info.getSelectedCharity().charityType_US;
      String charityTypeUK = info.getSelectedCharity().charityType_UK;
      String rCycle = info.getSelectedCharity().charityCountry;

      String rCreditCardNum = "";
      String rCreditCardExpiryMonth = "";

      String rCreditCardNum_US = "";
      String rCreditCardExpiryMonth_US = "";

      String rAmount = "";
      String rAmountTot = "";
      String rNumPeriods = "";
      // Worked example, recurring goal: 5 per week over 10 weeks gives rAmount 5.00, rAmountTot
      // 50.00 and rNumPeriods 10. A one-shot goal sends the total as rAmount, leaves rAmountTot
      // empty, and sends rNumPeriods as 1.
      if (info.isGoalOneShot()) { // one-shot payment.
        rAmount = StringHelper.displayFloatWith2Decimal(String
            .valueOf(info.getSelectedCharity().getTotalMoney()));
        rNumPeriods = "1"; // total number of charges. always one for one-shot
                           // charge.
      } else { // non-discretionary
        rAmount = StringHelper.displayFloatWith2Decimal(String
            .valueOf(info.getSelectedCharity().getMoneyPerWeek()));
        // $amount that is actually charged
        rAmountTot = StringHelper.displayFloatWith2Decimal(String
            .valueOf(info.getSelectedCharity().getTotalMoney()));
        rNumPeriods = String.valueOf(info.getSelectedCharity().getTotalWeeks()); // total
                                                                                 // number
                                                                                 // of
                                                                                 // charges.
      }

      Log.d(TAG,
          "method createStake: isGoalOneShot=" + info.isGoalOneShot()
              + ", rAmount=" + rAmount + ", rAmountTot=" + rAmountTot
              + ", rNumPeriods=" + rNumPeriods);

      String rCurrencyDemandItem = info.getSelectedCharity().fTypeGroup;
      // payment card info
      String rPayOptionId = "";
      String rUserAddressID = "";
      if (info.getSelectedPaymentCard() != null) {
        rCreditCardNum = info.getSelectedPaymentCard().getExpMonth();
        rCreditCardNum_US = info.getSelectedPaymentCard().getExpMonth();
        rCreditCardExpiryMonth = ">"
            + info.getSelectedPaymentCard().getExpYear();
        rCreditCardExpiryMonth_US = ">"
            + info.getSelectedPaymentCard().getExpYear();
        rUserAddressID = info.getSelectedPaymentCard().getUserAddressID();
        rPayOptionId = info.getSelectedPaymentCard().getId();
      }

      if (CharityHelper.isFriendOrFoeType(info.getSelectedCharity()
          .getTypeName())) {// friend or foe charity
        // $amount that is actually charged
        rAmount = rAmount.replace(",", ".");
        rAmountTot = rAmountTot.replace(",", ".");
        
        String rFriendEmail = info.getSelectedCharity().getFriendOrFoe()
            .getUsername();
        // for case the add friend does not support
        rFriendEmail = TextUtils.isEmpty(rFriendEmail) ? info
            .getSelectedCharity().getFriendOrFoe().addField : rFriendEmail;
        
        //[a] Create a Stake for a Friend
        ArrayList<NameValuePair> params = RequestHelper
            .paramsCreateStakeForFriendStep2(rFriendEmail, "5",
                rSource, rAmount, rCreditCardNum, rCreditCardExpiryMonth,
                rUserAddressID, rAmountTot, rNumPeriods, rPayOptionId);
        
        loadData(getContext(), SEND_REQUEST_STAKE,
            "https://www.goalservice.example/rest/v1/contract/stakes/cid/" + info.getCid(), params);
      } else { // donate/anti-donate (for other) or built-in charity
        // [b] Create a Charity Stake for a Charity
        // $amount that is actually charged
        rAmount = rAmount.replace(",", ".");
        rAmountTot = rAmountTot.replace(",", ".");
        
        ArrayList<NameValuePair> params =
            RequestHelper.paramsCreateStakeAntiCharityStep2(rCurrencyDemandItem,
                rCurrencyDemandItem, charityType, charityTypeUK, charityTypeUS, rCycle,
                rCreditCardNum, rCreditCardNum_US, rCreditCardExpiryMonth,
                rCreditCardExpiryMonth_US, "5", rAmount,
                rAmountTot, rNumPeriods,
                rPayOptionId, rSource, rUserAddressID);

        Tools.showInformationRequest(
            TAG,
            "create commitment with stake",
            "https://www.goalservice.example/rest/v1/contract/stakes/cid/" + info.getCid(),
            params);
        
        loadData(getContext(), SEND_REQUEST_STAKE,
            "https://www.goalservice.example/rest/v1/contract/stakes/cid/" + info.getCid(),
            params);
      }
    }
   }

  /**
   * send info about No stake to server
   */
  private void createNoStake() {
    Log.d(TAG, "method createNoStake");
    String rUserAddressID = "";
    String rSource = info.getTypeId();
    // The time zone id is always sent as "5", the same literal the stake requests use.
    String rTimeZoneID = "5";
    if (info.getSelectedPaymentCard() != null) {
      rUserAddressID = info.getSelectedPaymentCard().getUserAddressID();
    }
    //[c] Create a Stake in the 'No Stakes' Category
    ArrayList<NameValuePair> params =
        RequestHelper.paramsCreateNoStakeStep2(rTimeZoneID, rSource, rUserAddressID);
    
    Tools.showInformationRequest(
        TAG,
        "create commitment without stake",
        "https://www.goalservice.example/rest/v1/contract/stakes/cid/" + info.getCid(),
        params);
    
    loadData(getContext(), SEND_REQUEST_STAKE,
        "https://www.goalservice.example/rest/v1/contract/stakes/cid/" + info.getCid(), params);
  }
  
  /**
   * this is to send the referee info to the server
   */
  private void sendReferee() {
    Log.d(TAG, "sendReferee");
    AllowedReferee selectedReferee = info.getSelectedReferee();
    String email = "";
    String friendId = null;
    if (selectedReferee != null) {
      Log.d(TAG, "sendReferee: selectedReferee=" + (selectedReferee == null ? null : selectedReferee.toString()));
      email = selectedReferee.getUsername();
      email = TextUtils.isEmpty(email) ? selectedReferee.addField : email; // for case the add friend does not support
      // only add if we have id here
      friendId = selectedReferee.id;
    }
    // Referee type is "2" when the referee has a friend id. Otherwise it is "1", and that includes
    // the case where no referee is selected at all, when the email is sent as empty.
    String refereeType = "2";
    // if no id so we don't have to add it
    if (TextUtils.isEmpty(friendId)) {
      refereeType = "1";
    }
    
    // send message
    ArrayList<NameValuePair> params =
        RequestHelper.paramsInviteRefereeStep3(email, info.getCid(), refereeType);

    loadData(getContext(), SEND_REQUEST_REFEREE,
        "https://www.goalservice.example/rest/v1/contract/referee/", params);        
  }
  
  /**
   * start sending supporter invite link to the server
   */
  private void sendSupporter() {
    Log.d(TAG, "sendSupporter");
    
    // With no supporters, the share-info request is skipped and the chain goes straight to done.
    if (info.getSupporterList() == null || info.getSupporterList().size() == 0) {
      starFinalizeProcess(SUBMIT_STEP_DONE);
    } else {
      // This list is the same one the info object holds, and startAddingSupportProcess removes
      // items from it. So after a run, info.getSupporterList() is emptied as well.
      supporterList = info.getSupporterList();        
      getInfoShare();
    }
  }
  
  /**
   * start sending auto accept supporters to the server
   */
  private void sendAutoAcceptSupporters() {
    Log.d(TAG, ":sendAutoAcceptSupporters");
    info.getSupporterList();
    // true - 1, false - 0 on the server
    boolean isEnable = info.isAutoAcceptSupportersEnabled();
    // The server takes "1" for enabled and "0" for disabled.
    String autoAccept = (isEnable) ? "1" : "0";
    ArrayList<NameValuePair> params =
        RequestHelper.paramsToggleAutoAcceptSupporters(info.getCid(), autoAccept);
    loadData(getContext(), SEND_REQUEST_AUTO_ACCEPT_SUPPORTERS,
        "https://www.goalservice.example/rest/v1/commitment/setAutoSupporting/", params);
  }
  
  /**
   * start process of sending supporter link - get the share info first and then add the supporter link
   */
  private void getInfoShare() {
    Log.d(TAG, "method getInfoShare");
    Tools.showInformationRequest(
        TAG,
        "Request info to share indirect link",
        "https://www.goalservice.example/rest/v1/contract/supporters/cid/" + info.getCid(),
        null);
    
    // No params are sent. This only fetches the share message and short URL that are used in every
    // invite.
    loadData(getContext(), SEND_REQUEST_SUPPORTER,
        "https://www.goalservice.example/rest/v1/contract/supporters/cid/" + info.getCid(), null);
  }
  
  /**
   * start the process of adding support into a commitment
   */
  private void startAddingSupportProcess() {
    Log.d(TAG, "startAddingSupportProcess");
    Log.d(TAG, "startAddingSupportProcess: supporterList size="
        + (supporterList == null ? null : supporterList.size()));
    
    if (supporterList != null && supporterList.size() > 0) {
      startAddingSupportProcess = true;
      
      // get the support that is to be added as supporter into commitment =>
      // remove the support in list
      supporterInProcess = supporterList.get(0);
      supporterList.remove(0);

      Log.d(TAG, "startAddingSupportProcess: supporterInProcess="
          + (supporterInProcess == null ? null : supporterInProcess.toString()));
      String userName = supporterInProcess.getUsername();
      userName = TextUtils.isEmpty(userName) ? supporterInProcess.addField
          : userName; // for case the add friend does not support
      
      // The address or number is passed through Tools.getListContactEmail before it is sent.
      userName = Tools.getListContactEmail(userName);
      
      Log.d(TAG, "startAddingSupportProcess: userName=" + userName);

      // The share fields are decoded from HTML on every pass. Empty or null values become "", so
      // the invite text is never "null". Worked example: an empty default message with a short URL
      // gives "\n\n" followed by the URL.
      defaultMessage = TextUtils.isEmpty(defaultMessage) ? "" : Html.fromHtml(defaultMessage).toString();
      shortUrl = TextUtils.isEmpty(shortUrl) ? "" : Html.fromHtml(shortUrl).toString();
      String inviteMessage = defaultMessage + "\n\n" + shortUrl;
      Log.d(TAG, "startAddingSupportProcess: inviteMessage=" + inviteMessage);

      String commitmentUrl = "";
      // The commitment link depends on the app name. If the name contains none of the three keys,
      // an empty URL is sent.
      if (App.getContext().getString(R.string.app_name).contains("stickK")) {
        commitmentUrl = "https://www.goalservice.example/commitment/details/" +
            info.getCid();
      } else if (App.getContext().getString(R.string.app_name).contains("fisep")) {
        commitmentUrl = "https://partner-a.goalservice.example/commitment/details/" +
            info.getCid();
      } else if (App.getContext().getString(R.string.app_name).contains("Econtrack")) {
        commitmentUrl = "https://partner-b.goalservice.example/commitment/details/" +
            info.getCid();
      }

      // send message
      ArrayList<NameValuePair> params =
          RequestHelper.paramsInviteSupporterStep4(info.getCid(), userName,
              commitmentUrl,
              inviteMessage);

      loadData(getContext(), SEND_REQUEST_SUPPORTER,
          "https://www.goalservice.example/rest/v1/contract/supporters/cid/" + info.getCid(),
          params);
    } else {
      // The list is empty here. If invites were being sent, the collected failures are shown
      // first, or the chain goes to done. If no invite was started, the progress bar is hidden and
      // the chain goes to done through the redirect.
      if (startAddingSupportProcess) {
        // now check if any supporter can not be added
        Log.d(TAG, "startAddingSupportProcess: is any failed=" + (addSupporterFailedMsg == null ? false : true));
        
        
        if (addSupporterFailedMsg != null && !TextUtils.isEmpty(addSupporterFailedMsg)) {
          DialogHelper.GenDialogCallBack callback =
              new DialogHelper.GenDialogCallBack() {

                @Override
                public void onPositive(View v) {
                  // Only the positive button goes on to done. With cancel not allowed, the other
                  // callbacks do nothing.
                  hideProgressWithRedirect(SEND_REQUEST_SUPPORTER);
                }

                @Override
                public void onNegative(View v) {
                }

                @Override
                public void onCancel(View v) {
                }
              };
              
          String msg = null;
          Log.d(TAG, "startAddingSupportProcess: addSupporterFailedMsg=" + addSupporterFailedMsg.toString());
          msg = addSupporterFailedMsg.toString().replace("<br />", "\n");
          Log.d(TAG, "startAddingSupportProcess: failedMsg=" + msg);
          // show the popup with error from server and continue the process
          AlertDialog dialog =
              DialogHelper
                  .getGenDialog(
                      getContext(),
                      App.getContext().getString(R.string.label_oops),
                      msg,
                      getContext()
                          .getString(
                              R.string.add_friends_invite_supporter_error_msg_note),
                              App.getContext().getString(R.string.gen_ok),
                      null, callback, null,
                      false, false, false);

          if (dialog != null) {
            dialog.show();
          }
          
          
        } else {
          starFinalizeProcess(SUBMIT_STEP_DONE);
        }
        
        // The flag is cleared so that a later empty-list call is not taken as the end of a batch.
        startAddingSupportProcess = false;
      } else {
        hideProgressWithRedirect(SEND_REQUEST_SUPPORTER);
      }
    }
  }
  
  private void loadData(Context context, String nameData,
      String urlSettings, ArrayList<NameValuePair> nameValuePairs) {
    Log.d(TAG, "method loadData: nameData=" + nameData + ", urlSettings="+urlSettings);
    // With no network, no progress is shown, no task runs and no callback comes.
    if (ConnectivityHelper.haveNetworkConnection(context)) {
      // show progress bar in parent view
      showProgress();

      DownLoadJsonTask dLoadJsonTask =
          new DownLoadJsonTask(context, this, nameData, nameValuePairs);
      dLoadJsonTask.execute(urlSettings);
    }
  }

  @Override
  public void onDataJsonTaskComplete(String data, String nameData) {
    Log.d(TAG, "method onDataJsonTaskComplete: data=" + data + ", nameData="
        + nameData);
    GenericRespond respond = null;
    if (data != null) {
      // Every supporter response comes here, whether it is for share info or an invite. On success
      // it moves on to the next supporter. On failure it records the error and still moves on, so
      // one bad contact does not stop the rest.
      if (nameData.equalsIgnoreCase(SEND_REQUEST_SUPPORTER)) {
        respond = StickkUtils.retrieveGenericRespondList(data);
        if (respond == null) {
          Tools.showMessage(
              getContext(),
              true,
              getContext().getString(R.string.server_error_unavailable));
          hideProgressWithRedirect(nameData);
        } else if (respond != null && respond.getStatus()
            .equalsIgnoreCase("success")) {
          // start process of sending supporter link
          if (startAddingSupportProcess) {
            startAddingSupportProcess();
          } else {
            processSuccess(data, nameData);
          }
        } else {
          String tmp = null;
          // supporterInProcess is set only once an invite has been sent. A failed share-info
          // response comes here while it is still null.
          if (supporterInProcess == null) {
            tmp = null;
          } else if (TextUtils.isEmpty(supporterInProcess.getUsername())) {
            tmp =
                supporterInProcess.addField; // receive msisdn from mobile
                                             // contact
          } else {
            tmp = supporterInProcess.getUsername();// receive email of store
                                                   // contact
          }
          
          if (addSupporterFailedMsg == null) {
            addSupporterFailedMsg = new StringBuilder(
                    getContext().getString(R.string.add_friends_invite_supporter_error_msg_title));
          }
          
          if (respond.getStatus().equalsIgnoreCase("fail")) {
            addSupporterFailedMsg.append("\n" + RequestHelper.processGenericFail(getContext(), TAG, data, true));
          } else if (respond.getStatus().equalsIgnoreCase("error")) {
            addSupporterFailedMsg.append("\n" + RequestHelper.processGenericError(getContext(), TAG, respond, true));
          }
          
          Log.d(TAG, "method onDataJsonTaskComplete: SEND_REQUEST_SUPPORTER > addSupporterFailedMsg=" + addSupporterFailedMsg);
          startAddingSupportProcess();
        }
      } else {
        respond = StickkUtils.retrieveGenericRespondList(data);

        // Outside the supporter branch, a status other than success, fail or error is not handled
        // here, and in that case the chain gets no next step.
        if (respond == null) {
          Tools.showMessage(
              getContext(),
              true,
              getContext().getString(R.string.server_error_unavailable));
          hideProgressWithRedirect(nameData);
        } else if (respond.getStatus().equalsIgnoreCase("success")) {
          processSuccess(data, nameData);
        } else if (respond.getStatus().equalsIgnoreCase("fail")) {
          String msg = RequestHelper.processGenericFail(getContext(), TAG, data, false);
          Log.d(TAG, "method onDataJsonTaskComplete: hideProgressBar");
          // hide the progress
          hideProgressWithRedirect(nameData);
        } else if (respond.getStatus().equalsIgnoreCase("error")) {
          String msg = RequestHelper.processGenericError(getContext(), TAG, respond, false);
          Log.d(TAG, "method onDataJsonTaskComplete: hideProgressBar");
          // hide the progress
          hideProgressWithRedirect(nameData);
        }
      }
    } else {
      Tools.showMessage(
          getContext(),
          true,
          getContext().getString(
              R.string.server_error_unavailable));
      hideProgressWithRedirect(nameData);
    }
  }
  
  /**
   * show progress bar
   */
  private void showProgress() { 
    if (goalGenericMasterView != null) {
      goalGenericMasterView.showProgressBar();
    }
  }
  
  /**
   * hide progress bar
   */
  private void hideProgress() {
    if (goalGenericMasterView != null) {
      goalGenericMasterView.hideProgressBar();
    }
  }

  /**
   * hide progress bar and move to next step
   * @param nameData  the previous task data to make sure we do the right step
   *                  after that task
   */
  private void hideProgressWithRedirect(String nameData) {

    Log.d(TAG, "method hideProgressWithRedirect: nameData="+nameData);
    // hide the progress that is shown on process
    // the previous calling
    if (goalGenericMasterView != null) {
      goalGenericMasterView.hideProgressBar();
    }
    hideProgress();
    
    // Only a referee or supporter result moves on to done after a failure. A failed goal, stake or
    // auto-accept request just stops the chain with the progress bar hidden.
    if (nameData.equalsIgnoreCase(SEND_REQUEST_REFEREE)
        || nameData.equalsIgnoreCase(SEND_REQUEST_SUPPORTER)) {
      starFinalizeProcess(SUBMIT_STEP_DONE);
    }
  }

  @Override
  public void onDataJsonTaskCancel(String nameData, String codeError) {
    Log.d(TAG, "method onDataJsonTaskCancel: nameData=" + nameData
        + ", codeError=" + codeError);
    if (nameData.equalsIgnoreCase(SEND_REQUEST_REFEREE)) {
      hideProgressWithRedirect(nameData);
    } else if (nameData.equalsIgnoreCase(SEND_REQUEST_SUPPORTER)) {      
      //This function is called only Cancel take place 
      String msg = null;
      // check the error to show the message
      if (!TextUtils.isDigitsOnly(codeError)) {
        // cancel because of internet connection
      } else {
        int code = Integer.parseInt(codeError);
        // Only 400, 403, 500, 502 and 504 have their own text. Any other number falls back to the
        // unavailable message.
        switch (code) {
          case 500:
            msg = getContext().getString(R.string.server_error_500);
            break;
          case 403:
            msg = getContext().getString(R.string.server_error_403);
            break;
          case 400:
            msg = getContext().getString(R.string.server_error_400);
            break;
          case 502:
            msg = getContext().getString(R.string.server_error_502);
            break;
          case 504:
            msg = getContext().getString(R.string.server_error_504);
            break;
        }
      }
      
      if (TextUtils.isEmpty(msg)) {
        msg =
            getContext().getString(R.string.server_error_unavailable);
      }
      
      if (addSupporterFailedMsg == null) {
        addSupporterFailedMsg = new StringBuilder(
                getContext().getString(R.string.add_friends_invite_supporter_error_msg_title));
      }
      addSupporterFailedMsg.append("\n" + msg);
      Log.d(TAG, "method onDataJsonTaskCancel: addSupporterFailedMsg=" + addSupporterFailedMsg);
      // The list is cleared so that the next call takes the empty branch. That ends the batch and
      // shows the collected errors instead of sending any more invites.
      supporterList = null;// stop sending the next supporter
      startAddingSupportProcess();
    } else {
      Log.d(TAG, "method onDataJsonTaskCancel: hideProgressBar");
      hideProgress();
      Tools.messageConnectionError(getContext(), codeError);
    }
  }
  
  //************************* handle all the process after sending some info goal to the server  *****************
  private void processSuccess(String data, String nameData) {
    Log.d(TAG, "method processSuccess: data=" + data + ", nameData=" + nameData);
    if (data == null || nameData == null) {
      return;
    }
    
    // Each success starts the next step in order: goal data, then charity, then referee, then
    // auto-accept, then supporters.
    if (nameData.equalsIgnoreCase(SEND_REQUEST_GOAL_DATA)) { // if success
                                                             // then we
                                                             // continue to
                                                             // step of
                                                             // charity
      starFinalizeProcess(SUBMIT_STEP_1_SEND_CHARITY);
    } else if (nameData.equalsIgnoreCase(SEND_REQUEST_STAKE)) { // if
                                                                // success
                                                                // then we
                                                                // continue
                                                                // to send
                                                                // referee
      starFinalizeProcess(SUBMIT_STEP_2_SEND_REFEREE);
    } else if (nameData.equalsIgnoreCase(SEND_REQUEST_SUPPORTER)) {
      // The share-info result is stored before the invites start, because every invite message is
      // built from defaultMessage and shortUrl.
      this.shareInfoDetail = StickkUtils
          .retrieveCreateCommitmentShareInfoRespond((data)).getData();
      
      defaultMessage = shareInfoDetail.getDefaultMessage();
      shortUrl = shareInfoDetail.getShortUrl();
      
      // done with the previous steps - so start the process of sending supporter
      startAddingSupportProcess();
    } else if (nameData.equalsIgnoreCase(SEND_REQUEST_REFEREE)) {
      starFinalizeProcess(SUBMIT_STEP_3_SEND_AUTO_ACCEPT_SUPPORTERS);
    } else if (nameData.equalsIgnoreCase(SEND_REQUEST_AUTO_ACCEPT_SUPPORTERS)) {
      starFinalizeProcess(SUBMIT_STEP_4_SEND_SUPPORTER);
    } else {
      Log.d(TAG, "method processSuccess: hideProgressBar");
      hideProgress();
    }
  }
  
  public void initInfo(GoalGenericMasterView goalGenericMasterView) {
    
    // This must be called before any tap. Without it, onClick has no master view to read info
    // from.
    this.goalGenericMasterView = goalGenericMasterView;
  }
}

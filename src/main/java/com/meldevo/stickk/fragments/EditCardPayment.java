/*
 * Lets the user edit a saved payment card's expiry, CVV and zip code, save the changes, or delete
 * the card through the server's payment options endpoints. After the view is built, update()
 * fetches the user's payment options. RetrieveCardPaymentOptions then picks the card by cardId, or
 * by its link to commitment cid when cardId is empty, and fillData copies it into the form. Save
 * and remove clicks send requests through loadData. Every reply returns to onDataJsonTaskComplete,
 * which routes it by label to the matching handler.
 */
package com.meldevo.stickk.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.ControllerPaymentActivity;
import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.CreditCardHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.AssociatedContract;
import com.meldevo.stickk.models.ExistingCard;
import com.meldevo.stickk.models.ResponseDeleteCardPayment;
import com.meldevo.stickk.models.ResponsePaymentOptions;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is both the click listener for its form and the listener for its JSON download
 * tasks, so every network result comes back into this class.
 */
public class EditCardPayment extends Fragment implements View.OnClickListener,IDataJsonListener{
    public static String TAG = "EditCardPayment";
    /**
     * Elapsed-realtime stamp of the last accepted click, shared by the cancel, save and remove
     * buttons. A click on any of them within 1000 ms of the previous accepted one is dropped. For
     * example, cancel at 5000 and then save at 5600 gives 600 < 1000, so the save is ignored.
     */
    private long mLastClickTime = 0;

    /**
     * Used only by cancel() to swap in DetailCardPayment. It is not written in
     * onSaveInstanceState, so after recreation through the no-argument constructor it stays null
     * and cancel() does nothing.
     */
    private FragmentManager fragmentManager;
    /**
     * Id of the card to edit. When empty, the card is looked up by its link to cid. It also
     * decides where the screen goes on leaving: a non-empty value returns to the card detail or
     * card list, an empty one finishes the activity.
     */
    private String cardId ;
    /**
     * Commitment id, used to find the linked card and sent with the save request and to the card
     * list screen.
     */
    private String cid;
//______________________________________________________________________________________________
//                   start controls of Edit credit card (add new card payment options)
//_____________________________________________________________________________________________

    private Button cancel;
    private Button removeCard;
    private Button save;
    private ImageView cardLogo;
    private TextView nameCard;
    private EditText month;
    private EditText year;
    /**
     * Cleared in initialize and never filled by fillData, so the user must type the CVV for every
     * save.
     */
    private EditText cvv;
    private EditText zip;
    private LinearLayout progressContainer;
    private AVLoadingIndicatorView progressAlert;
    private LinearLayout containerEditCard;
    /**
     * The card shown in the form. It is null until a payment options reply has matched one, and
     * until then save and remove use cardId alone as the card id.
     */
    private ExistingCard card;

    //_____________________________________________________________________________________________
    //                   end controls of Edit credit card (add new card payment options)
    //_____________________________________________________________________________________________


    // Required by API for Fragments:
    public EditCardPayment() {
        Log.d(TAG,"method constructor EditCardPayment without parameters");
    }

    /**
     * Stores the arguments only in fields. cid and cardId survive recreation through the saved
     * state bundle; the fragment manager does not.
     */
    public EditCardPayment(FragmentManager fragmentManager,String cardId,String cid){

        Log.d(TAG,"method constructor EditCardPayment");

        this.fragmentManager = fragmentManager;
        this.cardId = cardId;
        this.cid = cid;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.d(TAG,"method onCreate");

        super.onCreate(savedInstanceState);
        Tools.configureCrashReports(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

        Log.d(TAG,"method onCreateView");

        // Inflate the layout:
        return inflater.inflate(R.layout.edit_card_new_payment_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Log.d(TAG,"method onViewCreated");

        // Initialize controls:
        initialize(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        Log.d(TAG,"method onActivityCreated");

        // By this point onViewCreated has run initialize, so setListener and update below can use
        // the views. update is also called from onResume, so on first display the request is
        // started from both places.
        super.onActivityCreated(savedInstanceState);

        // Restore state:
        if (savedInstanceState != null) {
            // These keys must match those written in onSaveInstanceState: the CID constant and the
            // literal "id".
            this.cid = savedInstanceState.getString(CommitmentConstants.CID) ;
            this.cardId = savedInstanceState.getString("id") ;
        }

        //set the listener
        setListener();
        //load data and update information
        update(getActivity());
    }

    /**
     * Looks up every form view from the inflated layout. It must run before setListener, fillData,
     * hideKeyboard or the progress methods, which all read these fields.
     */
    public void initialize(View view) {
        Log.d(TAG,"method initialize");

        containerEditCard = view.findViewById(R.id.container_edit_card);

        //______________________________________________________________________________________________
        //                        start declaration controls of Edit credit card
        //_____________________________________________________________________________________________

        cancel = view.findViewById(R.id.btn_cancel_payment_settings);
        save = view.findViewById(R.id.btn_save_payment_settings);

        cardLogo= view.findViewById(R.id.logo_card_payment_settings);
        nameCard= view.findViewById(R.id.title_card_payment_settings);

        month = view.findViewById(R.id.edit_month_card_new_payment);
        year = view.findViewById(R.id.edit_year_card_new_payment);

        cvv = view.findViewById(R.id.edit_cvv_card_new_payment);

        zip = view.findViewById(R.id.edit_zip_card_new_payment);
        cvv.setText("");

        progressContainer = view.findViewById(R.id.layout_edit_card_progress);
        progressAlert =  view.findViewById(R.id.progress_edit_card);

        removeCard = view.findViewById(R.id.btn_remove_card_payment);
        //_____________________________________________________________________________________________
        //                        end declaration controls of Edit credit card
        //_____________________________________________________________________________________________

    }

    /**
     * The outer container gets the same listener, so tapping outside the fields dismisses the
     * keyboard.
     */
    private void setListener() {

        Log.d(TAG,"method setlistener");

        // Set onClick listeners
        containerEditCard.setOnClickListener(this);
        cancel.setOnClickListener(this);
        save.setOnClickListener(this);
        removeCard.setOnClickListener(this);

    }
    /**
     * Fetches all of the user's payment options with no parameters. The reply arrives in
     * onDataJsonTaskComplete under the update label and goes to RetrieveCardPaymentOptions, which
     * hides the progress bar again.
     */
    public void update(Context context) {

        Log.d(TAG,"method update");

        // Fire off asynch task to retrieve data:
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            //update data
            showProgressBar();
            Tools.showInformationRequest(TAG, "update payments option settings", "https://www.commitapp.example/rest/v1/paymentOptions/", null);
            loadData(context, AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS, "https://www.commitapp.example/rest/v1/paymentOptions/", null);
        } else {
            //hint no connection available
            ControllerPaymentActivity.showMessageNoConnection();
            hideProgressBar();
        }
    }
    /**
     * Copies card into the form and does nothing while card is null. The logo comes from the
     * lowercased card type, or a generic logo when the type is empty. The title shows the last
     * four digits as formatted by CreditCardHelper, or is blank when they are missing.
     */
    private void fillData(){
        Log.d(TAG,"method fillData");

        if (card != null){
            //set data for the fields
            if (!TextUtils.isEmpty(card.getLastFour())){
                if (!TextUtils.isEmpty(card.getCardType())){
                    CreditCardHelper.setCardImageResource(card.getCardType().toLowerCase(),cardLogo,true);
                }else{
                    cardLogo.setImageResource(R.drawable.logo_small_generic);
                }
                nameCard.setText(CreditCardHelper.getFormatLastFourDigit(card.getLastFour(),null));
            }else{
                nameCard.setText("");
            }
            if (!TextUtils.isEmpty(card.getExpMonth())){
               // pad single-digit months with a leading zero
               if(card.getExpMonth().length() == 1){
                   // For example, an expiry month of "3" is shown as "03"; a two-character month
                   // is shown as it is.
                   month.setText("0"+card.getExpMonth());
               }else{
                   month.setText(card.getExpMonth());
               }
            }else{
                month.setText("");
            }
            if (!TextUtils.isEmpty(card.getExpYear())){
                year.setText(card.getExpYear());
            }else{
                year.setText("");
            }

            // The zip is written only when present, so an empty zip leaves whatever the field
            // already holds.
            if (!TextUtils.isEmpty(card.getAddress().getZipcode())) {
                zip.setText(card.getAddress().getZipcode());
            }
        }
    }
    /**
     * Shows the progress container on the UI thread when it is GONE (the state hideProgressBar
     * leaves) or INVISIBLE. It does nothing when the container is already VISIBLE, when the views
     * are not yet found, or when the fragment has no activity, so repeated calls do not stack.
     */
    public void showProgressBar() {
        //   show progress request taking commitment :
        if ((progressAlert != null) && (progressContainer != null) && (progressContainer.getVisibility() == View.GONE) && (getActivity() != null)) {
            Log.d(TAG, "method showRequestInviteProgressBar");

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressContainer.setVisibility(View.VISIBLE);
                    progressAlert.show();
                }
            });
            return;
        }else{
            // Reached when the container is not GONE. Only an INVISIBLE container falls through to
            // the second show below.
            if ((progressAlert == null) || (progressContainer == null) || (progressContainer.getVisibility() != View.INVISIBLE) || (getActivity() == null))
                return;
        }

        Log.d(TAG, "method showRequestInviteProgressBar");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressContainer.setVisibility(View.VISIBLE);
                progressAlert.show();
            }
        });
    }
    /**
     * Acts only when the container is VISIBLE, and sets it to GONE so the next showProgressBar
     * takes its first branch. The views are changed on the UI thread through runOnUiThread.
     */
    public void hideProgressBar() {
        if ((progressAlert != null) && (progressContainer != null) && (progressContainer.getVisibility() == View.VISIBLE) && (getActivity() != null)) {
            Log.d(TAG, "method hideProgress");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressAlert.hide();
                    progressContainer.setVisibility(View.GONE);
                }
            });
        }
    }
    /**
     * Null values are skipped, so after a restore the matching field reads back as null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        Log.d(TAG,"method onSaveInstanceState");

        super.onSaveInstanceState(outState);

        // Save state:
        if( cid != null )
            outState.putString(CommitmentConstants.CID ,cid);

        if( cardId != null )
            outState.putString( "id", cardId);
    }
    @Override
    public void onStart() {

        Log.d(TAG,"method onStart");

        // Start fragment:
        super.onStart();
    }
    @Override
    public void onStop() {

        Log.d(TAG,"method onStop");

        // Stop fragment:
        super.onStop();
    }

    /*
      *
      * edit credit card payment options
      *
      */
    public void showEditPaymentOptions(String json){
        Log.d(TAG, "method showChangePaymentOptions");

        // Parses the reply as ResponsePaymentOptions. A "success" status, in any case, shows the
        // card-added message. Any other status, a null result, or malformed JSON hides the
        // progress bar and shows the server-unavailable message.
        try{
            ResponsePaymentOptions response = StickkUtils.retrieveResponsePaymentOptions(json);
            if ((response != null)&& (response.getStatus().equalsIgnoreCase("success"))){
                Tools.showMessage(getActivity(), true, getString(R.string.message_status_add_card));
            }
            else{
                hideProgressBar();
                Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
                Log.d(TAG, "reponse : Server is unavailable.Try later !!");
            }
        }catch (JsonSyntaxException e) {
            hideProgressBar();
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }
    }

    /**
     * Scans the card's associated contracts for one whose id equals the commitment id, ignoring
     * case, and stops at the first match. A null contract list or no match gives false.
     */
    public boolean checkCommitmentWithCardId(String CommitementId,ExistingCard card){
        Log.d(TAG, "method checkCommitmentWithCardId ");
        boolean hasAssociatedContratct = false;
        ArrayList<AssociatedContract> associatedContractList = card.getAssociatedContracts();
        if (associatedContractList != null) {
            for (AssociatedContract contract : associatedContractList) {
                if (contract.getId().equalsIgnoreCase(CommitementId)) {
                    hasAssociatedContratct = true;
                    break;
                }
            }
        }
        return hasAssociatedContratct;
    }
    /**
     * Selects the card to show from the existing cards in a success reply. A null or empty list
     * leaves card unchanged but still hides the progress bar.
     */
    public void RetrieveCardPaymentOptions(String json){
        Log.d(TAG, "method showUpdatePaymentOptions");


        try{
            ResponsePaymentOptions response = StickkUtils.retrieveResponsePaymentOptions(json);
            if ((response != null)&& (response.getStatus().equalsIgnoreCase("success"))){
                //show data if exist in the model
                ArrayList<ExistingCard> cardList = (ArrayList<ExistingCard>)response.getData().getExistingCards();
                if ((cardList != null) && (cardList.size() > 0)){
                    // With no cardId, the first card in list order that is linked to cid is taken
                    // and later linked cards are skipped. For example, if cards A and B are both
                    // linked, the form shows A.
                    if (TextUtils.isEmpty(cardId)){
                        boolean cardfound = false;
                        // check card is assigned to this commitement
                        for (int i = 0; i < cardList.size(); i++) {
                            if(checkCommitmentWithCardId(cid,cardList.get(i))){
                               if (!cardfound){
                                   this.card = cardList.get(i);
                                   fillData();
                                   cardfound = true;
                               }
                            }
                        }
                    }else{

                        // load information of the credit card for the current card id

                        for(ExistingCard card:cardList){
                            // With a cardId, every case-insensitive id match calls fillData, so if
                            // ids repeat, the last match is the one left in card.
                            if(card.getId().equalsIgnoreCase(cardId)){
                                this.card = card;
                                fillData();
                            }
                        }
                    }

               }
                hideProgressBar();

            }
            else{
                hideProgressBar();
                Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
                Log.d(TAG, "reponse : Server is unavailable.Try later !!");
            }
        }catch (JsonSyntaxException e) {
            hideProgressBar();
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }
    }
    @Override
    public void onDataJsonTaskComplete(String json, String label) {
        Log.d(TAG,"method onDataJsonTaskComplete");

        Log.d(TAG,"data name = "+label+" data json :"+json);

        // Returns only when there is no activity and the fragment is also not added; in every
        // other case the reply is handled.
        if ( (getActivity() == null) && (!isAdded()) ) {
            return;

        }

        try {

            // The label given to loadData picks the handler. A null json or an unknown label is
            // ignored, and the progress bar is then left as it was.
            if ((json != null) && label.equalsIgnoreCase(AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS)) {
                RetrieveCardPaymentOptions(json);
            }else if ((json != null) && label.equalsIgnoreCase(AppConstants.LABEL_EDIT_CARD_PAYMENT_OPTION_SETTINGS)) {
                showResponseSavePayment(json);

            }else if ((json != null) && label.equalsIgnoreCase(AppConstants.LABEL_DELETE_CARD_PAYMENT_OPTION_SETTINGS)) {

                showResponseDeletePayment(json);

            }
        }catch(JsonSyntaxException e) {
              hideProgressBar();
              Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
              Tools.logUserException(e);
          }
}
    /**
     * Called for a download that did not complete. It hides the progress bar and passes the
     * request label to Tools for the connection error message.
     */
    @Override
    public void onDataJsonTaskCancel(String json, String label) {

        Log.d(TAG,"method onDataJsonTaskCancel");

        // Do nothing if fragment is detached from activity:
        if ( (getActivity() == null) && (!isAdded()) ) {
            return;
        }
        hideProgressBar();
        // Display connection error/notification to user:
        Tools.messageConnectionError(getActivity(),label);
    }

    /**
     * Reads the status field of the raw JSON reply. On "success" it shows a toast, then after 200
     * ms returns to the card detail when cardId is set or closes the activity otherwise.
     */
    public void showResponseSavePayment(String json) {
        Log.d(TAG, "method showResponseSavePayment");

        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            Log.d(TAG, "method showAddPayment : status "+status);
            if (status.equalsIgnoreCase("success")) {
                hideProgressBar();
                Toast.makeText(getActivity(), R.string.message_status_add_card, Toast.LENGTH_SHORT).show();
                // Leave the edit screen after a short delay:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       if(!TextUtils.isEmpty(cardId)) {
                           cancel();
                       }else{
                           back();
                       }
                    }
                }, 200);
            } else if (status.equalsIgnoreCase("fail")) {
                    Log.d(TAG, "method onDataJsonTaskComplete : fail add new credit card");


                // On "fail", the reply must hold data.errors.errorStartText and data.errors.error.
                // Both are stripped of HTML and joined with a newline. A missing key throws
                // JSONException and falls through to the generic server message below.
                String errorStartText =  jsonObject.getJSONObject("data").getJSONObject("errors").getString("errorStartText");
                        String error =  jsonObject.getJSONObject("data").getJSONObject("errors").getString("error");
                        hideProgressBar();
                        Tools.showMessage(getActivity(), true, Html.fromHtml(errorStartText).toString()+"\n"+ Html.fromHtml(error).toString());

                    }else {
                        // Any other status string is treated as a server failure.
                        hideProgressBar();
                        Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));

                    }
                } catch (JSONException e) {
                    //hide progress
                    Log.d(TAG, "method showAddPayment : status "+getString(R.string.server_error_unavailable));
                    hideProgressBar();
                    Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
                    Tools.logUserException(e);
                } catch (JsonSyntaxException e) {
                    //hide progress
                    Log.d(TAG, "method showAddPayment : status "+getString(R.string.server_error_unavailable));
                    hideProgressBar();
                    Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
                    Tools.logUserException(e);
                }
            }

    public void showResponseDeletePayment(String json) {

        Log.d(TAG, "method showResponseDeletePayment");

        String message;

        try {

            // On success, the server's message is shown with HTML stripped as a long toast. After
            // 200 ms the payment options list opens when cardId is set, or the activity finishes
            // otherwise.
            ResponseDeleteCardPayment response = StickkUtils.retrieveResponseDeleteCardPayment(json);

            if ((response != null) && (response.getSuccess().equalsIgnoreCase("success"))) {
                message =  Html.fromHtml(response.getMessage()).toString();
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                // Leave the edit screen after a short delay:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!TextUtils.isEmpty(cardId)){
                           showListCardPayment();
                        }else{
                           back();
                        }
                    }
                }, 200);
            } else if ((response != null) && (!TextUtils.isEmpty(response.getMessage()))) {

                // A non-success reply that has a message has its HTML stripped and backslashes
                // removed before it is shown. A non-success reply without a message shows nothing.
                message =  Html.fromHtml(response.getMessage()).toString().replace("\\","");
                // Display message to user:
               Tools.showMessage(getActivity(), true, message);
               Log.d(TAG, "response erreur delete card payment : "+response.getMessage());
            }
             // Runs for every reply that parses, including success, so the progress bar is hidden
             // before the delayed navigation fires.
             hideProgressBar();
        } catch (JsonSyntaxException e) {
            hideProgressBar();
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }catch (NullPointerException e) {
            hideProgressBar();
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }
    }

    /**
     * Opens DetailSettingsActivity on its payment options item with CLEAR_TOP, passing cid,
     * backToSettings set to true and an empty contract type, then finishes this activity. When
     * offline it only shows the no-connection message and stays on this screen.
     */
    private void showListCardPayment() {
        // start activity detail settings create list Task controller
        Log.d(TAG, "method openDetailSettingsActivity");

        if (ConnectivityHelper.haveNetworkConnection(getActivity())){
            // create intent and add data to the view Task
            Intent intent = new Intent(getActivity(), DetailSettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle b = new Bundle();
            b.putInt("itemCode", DetailSettingsActivity.PAYMENT_OPTIONS);
            b.putString(CommitmentConstants.CID ,cid);
            b.putBoolean("backToSettings",true);
            b.putString(CommitmentConstants.CONTRACT_TYPE ,"");
            intent.putExtras(b);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
            getActivity().finish();
        }else{
            ControllerPaymentActivity.showMessageNoConnection();
        }
    }
//______________________________________________________________________________________________
//                               start listener for Edit credit card
//______________________________________________________________________________________________
    @Override
    public void onClick(View v) {
        Log.d(TAG,"method onClick");

        // The keyboard is dismissed for every click, before the button is identified.
        hideKeyboard();

        //_____________________________________________________________________________________________
        //                               start listener for Edit credit card
        //______________________________________________________________________________________________

        //button back to controler payment
        if (v.getId() == cancel.getId()) {
            // ignore repeated clicks within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // A card opened by id returns to its detail fragment; a card found through the
            // commitment closes the activity instead.
            if (!TextUtils.isEmpty(cardId)){
                cancel();
            }else{
                back();
            }
        }
        //button save change to credit card to the server
        if (v.getId() == save.getId()) {
            // ignore repeated clicks within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // Only fields that pass checkInfoCard reach sendInfoCard.
            checkInfoCard();
        }

        // button remove credit card from the server
        if (v.getId() == removeCard.getId()) {
            // ignore repeated clicks within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
             removedCard();
        }

        // hide keyboard
        if (v.getId() == containerEditCard.getId()) {
            hideKeyboard();
        }
    }
/**
 * Reloads the payment options every time the fragment resumes, so fillData runs again with the
 * server's current card data.
 */
@Override
    public void onResume(){
        Log.d(TAG, "method onResume");

        super.onResume();

        //reload data
        update(getActivity());

    }
    /**
     * Closes the hosting activity with a slide animation; getActivity() must be non-null when this
     * runs.
     */
    private void back(){

     Log.d(TAG, "method back");

     getActivity().finish();
     getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    /**
     * Replaces this fragment in the payment controller container with DetailCardPayment for the
     * same card and commitment, and adds it to the back stack. commitAllowingStateLoss lets the
     * commit go through even after the activity's state has been saved.
     */
    private void cancel() {
     Log.d(TAG, "method cancel");

     //check connectivity
      if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
          if (fragmentManager != null) {
              fragmentManager.beginTransaction()
                      .replace(R.id.container_controler_payment, new DetailCardPayment(fragmentManager,cardId,cid), DetailCardPayment.TAG)
                      .addToBackStack(null)
                      .commitAllowingStateLoss();
          }
      }else {
          //hint no connection available
          ControllerPaymentActivity.showMessageNoConnection();
      }
    }
    private void sendInfoCard() {

        Log.d(TAG, "method sendInfoCard");

        // check connectivity
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            // Display loading dialog:
            showProgressBar();
            // Create parameters for request:
            ArrayList<NameValuePair> cardPaymentOptionsParams;
            // The id falls back to the loaded card's id only when cardId is empty and a card was
            // matched. For example, cardId "" with a card whose id is "42" sends "42", while
            // cardId "7" sends "7" whatever card holds.
            String id = (TextUtils.isEmpty(cardId) && card != null) ? card.getId() : cardId;
            // All field values are trimmed before they are sent. The card id is passed both as the
            // first argument and as the sixth.
            cardPaymentOptionsParams = RequestHelper.paramsEditPaymentSettings(id,cid,cvv.getText().toString().trim(),month.getText().toString().trim(),year.getText().toString().trim(),id,"",zip.getText().toString().trim());
            //load data
            Tools.showInformationRequest(TAG,"url resquest edit card payment : ","https://www.commitapp.example/rest/v1/paymentOptions/update/?pid="+id, cardPaymentOptionsParams);
            // The card is chosen by the pid query parameter, which is the shown card's id.
            loadData(getActivity(), AppConstants.LABEL_EDIT_CARD_PAYMENT_OPTION_SETTINGS, "https://www.commitapp.example/rest/v1/paymentOptions/update/?pid="+id, cardPaymentOptionsParams);
        }else {
            //hint no connection available
            ControllerPaymentActivity.showMessageNoConnection();
            // When offline, hideProgressBar only has an effect if a bar from an earlier request is
            // still visible.
            hideProgressBar();
        }
    }
    /**
     * Sends only when month, year, CVV and zip are all non-empty as typed; whitespace counts as
     * content here, although the values are trimmed when sent. Otherwise one missing field is
     * named in the message, checked in the order month, year, CVV, zip.
     */
    private void checkInfoCard() {

        Log.d(TAG, "method checkInfoCard");

        if( ((!TextUtils.isEmpty(month.getText().toString()))  && (!TextUtils.isEmpty(year.getText().toString())) && (!TextUtils.isEmpty(cvv.getText().toString())) && (!TextUtils.isEmpty(zip.getText().toString()) ))) {
            Log.d(TAG, "send info credit card");
            sendInfoCard();
        } else {

            Log.d(TAG, "this field is missing");
            if (month.getText().toString().trim().length() < 1) {
                Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_add_some_field_missing) + ":\n" + getString(R.string.label_message_error_add_new_card_month));

            } else if (year.getText().toString().trim().length() < 1) {
                Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_add_some_field_missing) + ":\n" + getString(R.string.label_message_error_add_new_card_year));

            } else if (cvv.getText().toString().trim().length() < 1) {
                Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_add_some_field_missing) + ":\n" + getString(R.string.label_message_error_add_new_card_cvv));

            } else if (zip.getText().toString().trim().length() < 1) {
                Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_add_some_field_missing) + ":\n" + getString(R.string.label_message_error_add_new_card_zip));
            }
        }
   }
    /**
     * Uses the same id fallback as sendInfoCard and requests deletion of that card with no
     * parameters. The reply goes to showResponseDeletePayment.
     */
    private void removedCard() {

        Log.d(TAG, "method removedCard");
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            showProgressBar();
            //load data
            String id = (TextUtils.isEmpty(cardId) && card != null) ? card.getId() : cardId;
            Tools.showInformationRequest(TAG,"url resquest delete card payment : ","https://www.commitapp.example/rest/v1/paymentOptions/delete/?pid="+id, null);
            loadData(getActivity(), AppConstants.LABEL_DELETE_CARD_PAYMENT_OPTION_SETTINGS, "https://www.commitapp.example/rest/v1/paymentOptions/delete/?pid="+id, null);
        } else {
            //hint no connection available
            ControllerPaymentActivity.showMessageNoConnection();
            hideProgressBar();
        }
    }
    /**
     * Checks connectivity again and starts a DownLoadJsonTask with this fragment as its listener.
     * The label travels with the task so that the reply can be routed in onDataJsonTaskComplete or
     * onDataJsonTaskCancel.
     */
    private void loadData(Context context, String label, String url, ArrayList<NameValuePair> params) {

        if (ConnectivityHelper.haveNetworkConnection(context)) {
            new DownLoadJsonTask(context, this, label, params).execute(url);
        }else {
            // Display no available connection:
            ControllerPaymentActivity.showMessageNoConnection();
        }
    }
    //______________________________________________________________________________________________
    //                               end listener for Edit credit card
    //______________________________________________________________________________________________


    public void hideKeyboard() {

        // Returns early while any field is still unset, that is, before initialize has run.
        if( month == null || year == null || cvv == null || zip == null )
            return;

        // Get input method:
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hide onscreen keyboard:
        new Handler().post(new Runnable() {
            // Posted to the current thread's Handler so it runs after the click now being handled.
            // Each field's window token is passed because any of them may hold focus, and clearing
            // focus removes the cursor.
            @Override
            public void run() {
                // Hide keyboard:
                imm.hideSoftInputFromWindow(month.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(year.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(cvv.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(zip.getWindowToken(), 0);
                // Hide cursor:
                month.clearFocus();
                year.clearFocus();
                cvv.clearFocus();
                zip.clearFocus();
            }
        });
    }// end Hide keyboard
}

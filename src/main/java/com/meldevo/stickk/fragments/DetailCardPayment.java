/*
 * Shows one saved payment card, picked by idCard, in read-only fields, along with the commitments
 * that use it. onActivityCreated and onResume both call update, which fetches the payment options
 * through DownLoadJsonTask. The task reports back through onDataJsonTaskComplete, which passes the
 * JSON to RetrieveCardPaymentOptions; that method finds the matching card and calls fillData to
 * fill the fields and build the rows of associated contracts. Each row can open that commitment's
 * detail screen or switch to ChangeCardPayment, and the edit button opens a dialog whose callbacks
 * reload or leave the screen. A single mLastClickTime is shared by every click handler, so only
 * one tap per second is accepted anywhere on the screen.
 */
package com.meldevo.stickk.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.ControllerPaymentActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.CreditCardHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.AssociatedContract;
import com.meldevo.stickk.models.ExistingCard;
import com.meldevo.stickk.models.ResponsePaymentOptions;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Acts as the click listener for the back and edit buttons and as the receiver of DownLoadJsonTask
 * results, so every request this fragment starts comes back through onDataJsonTaskComplete or
 * onDataJsonTaskCancel.
 */
public class DetailCardPayment extends Fragment implements View.OnClickListener, IDataJsonListener {
    public static String TAG="DetailCardPayment";
    private FragmentManager fragmentManager;
    /**
     * Shared by onClick and both row listeners, so an accepted tap on any of them blocks every
     * other tap for the next 1000 ms.
     */
    private long mLastClickTime = 0;
    /**
     * idCard selects which card in the server list is shown; cid is overwritten with a contract id
     * when a row is tapped, and both are passed to ChangeCardPayment and the edit dialog.
     */
    private String idCard, cid;
    /**
     * Taken from the link text of the last row whose change button was tapped, and kept across
     * recreation through the saved state.
     */
    private String nameCommitment;
    private ExistingCard card;
    private RobotoTextView nameCard, editCard;
    private EditText month, year, cvv, zip;
    private ImageView cardLogo,iconBack;
    private LinearLayout container,containerCardUsed,progressContainer;
    private AVLoadingIndicatorView progressAlert;

    /**
     * When the framework recreates the fragment it uses the no-argument constructor, so idCard and
     * cid then come back only from the saved bundle, and fragmentManager from onCreate.
     */
    public DetailCardPayment(FragmentManager fm, String idCard, String cid) {
        super();
        Log.d(TAG, "method constructor DetailCardPayment");
        this.fragmentManager = fm;
        this.idCard = idCard;
        this.cid = cid;
    }
    /**
     * Leaves idCard, cid and fragmentManager null until onCreate and onActivityCreated restore
     * them.
     */
    public DetailCardPayment(){
        Log.d(TAG, "method constructor DetailCardPayment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "method onCreate");
        super.onCreate(savedInstanceState);
        // Needed when the no-argument constructor was used; otherwise the manager passed in by the
        // creator is kept.
        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }
        Tools.configureCrashReports(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        return inflater.inflate(R.layout.detail_card_new_payment_options, container, false);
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
        // On first creation the bundle is null and the constructor values stay; after recreation
        // the restored idCard must be set before update so that the right card is matched.
        if(savedInstanceState!=null) {
            cid = savedInstanceState.getString(CommitmentConstants.CID);
            idCard = savedInstanceState.getString("idCard");
            nameCommitment= savedInstanceState.getString("nameCommitment");
        }
        setListener();
        update(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Keys are written only for non-null values, so after restore a missing key gives null,
        // the same as before saving.
        if(cid!=null) {
            outState.putString(CommitmentConstants.CID, cid);
        }
        if(idCard!=null) {
            outState.putString("idCard", idCard);
        }
        if(nameCommitment!=null) {
            outState.putString("nameCommitment", nameCommitment);
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "method onResume");
        super.onResume();
        // Reloads the card each time the fragment returns to the foreground, for example after
        // going back from ChangeCardPayment; on first start onActivityCreated and onResume both
        // send the request.
        update(getActivity());
    }

    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        iconBack = view.findViewById(R.id.img_back_payment_settings);
        cardLogo = view.findViewById(R.id.logo_card_payment);
        RobotoTextView titleActionBar = view.findViewById(R.id.title_actionbar);
        titleActionBar.setText(R.string.label_card_details_payment);
        nameCard = view.findViewById(R.id.txt_title_name_card);
        editCard = view.findViewById(R.id.txt_button_edit_payment);
        containerCardUsed=view.findViewById(R.id.container_list_card_used);
        // The used-by section stays hidden until loadListCardUsed builds at least one row.
        hideListCardUsed();
        container = view.findViewById(R.id.list_card_used_payment);
        month = view.findViewById(R.id.edit_month_card_new_payment);
        year = view.findViewById(R.id.edit_year_card_new_payment);
        cvv = view.findViewById(R.id.edit_cvv_card_new_payment);
        zip = view.findViewById(R.id.edit_zip_card_new_payment);
        // The fields only display values; all editing goes through the dialog opened by the edit
        // button.
        month.setFocusable(false);
        year.setFocusable(false);
        cvv.setFocusable(false);
        zip.setFocusable(false);
        progressContainer=view.findViewById(R.id.layout_detail_card_progress);
        progressAlert= view.findViewById(R.id.progress_detail_card);

    }
    private void showListCardUsed(){
        containerCardUsed.setVisibility(View.VISIBLE);
    }
    private void hideListCardUsed(){
        containerCardUsed.setVisibility(View.GONE);
    }

    /**
     * Calls the same endpoint as update but with the edit label; onDataJsonTaskComplete parses
     * only the update label, so completion of this request just hides the progress indicator.
     */
    public void editCardCommitment (Context context){
        Log.d(TAG, "method editCardCommitment");
        if(ConnectivityHelper.haveNetworkConnection(context)) {
            showProgressBar();
            String url = "https://www.commitments.example/rest/v1/paymentOptions/";
            String logInformation = "edit card commitment";
            Tools.showInformationRequest(TAG,logInformation,url,null);
            loadData(context,AppConstants.LABEL_EDIT_CARD_COMMITMENT,url,null);
        }
        else{
            ControllerPaymentActivity.showMessageNoConnection();
        }
    }
    /**
     * Checks the connection again before starting the task; TYPE goes back to
     * onDataJsonTaskComplete as TypeData, which is how each response is routed.
     */
    private void loadData(Context context, final String TYPE,String url,ArrayList<NameValuePair> pairs) {
        if(ConnectivityHelper.haveNetworkConnection(context)){
            DownLoadJsonTask downLoadJsonTask=new DownLoadJsonTask(context,this,TYPE,pairs);
            downLoadJsonTask.execute(url);
        }else {
            ControllerPaymentActivity.showMessageNoConnection();
        }
    }

    private void setListener() {
        Log.d(TAG, "method setlistener");
        iconBack.setOnClickListener(this);
        editCard.setOnClickListener(this);
    }

    /**
     * The progress indicator is shown before the request and hidden again in the no-connection
     * branch, so it never stays up when no request was sent.
     */
    public void update(Context context) {
      Log.d(TAG, "method update");
      if(ConnectivityHelper.haveNetworkConnection(context)) {
          showProgressBar();
          String url = "https://www.commitments.example/rest/v1/paymentOptions/";
          String logInformation = "update payments option settings";
          Tools.showInformationRequest(TAG,logInformation,url,null);
          loadData(context,AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS,url,null);
      }
      else {
          ControllerPaymentActivity.showMessageNoConnection();
          hideProgressBar();
      }
    }

    /**
     * Shows the card only when the status is "success" (any case) and a card id matches idCard; if
     * nothing matches, the fields keep their previous values and the caller hides the progress
     * indicator. A null response, another status, bad JSON or a NullPointerException all show the
     * same server-unavailable message.
     */
    public void RetrieveCardPaymentOptions(String s) {
        Log.d(TAG, "method RetrieveCardPaymentOptions");
        try {
            ResponsePaymentOptions response = StickkUtils.retrieveResponsePaymentOptions(s);
            if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                ArrayList<ExistingCard> cards = (ArrayList<ExistingCard>) response.getData().getExistingCards();
                if (cards != null && cards.size() >0) {
                    for (ExistingCard c : cards) {
                        // Case-insensitive, so an idCard of "ab12" matches a card id of "AB12"; a
                        // null card id throws here and is caught by the NullPointerException
                        // handler below.
                        if (c.getId().equalsIgnoreCase(idCard)) {
                            this.card = c;
                            fillData();
                        }
                    }
                }
            }
            else {
                hideProgressBar();
                Tools.showMessage(getActivity(), true,getString(R.string.server_error_unavailable));
                Log.d(TAG, "reponse : Server is unavailable.Try later !!");
            }
        } catch (JsonSyntaxException e) {
            hideProgressBar();
            Tools.showMessage(getActivity(), true,getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }catch (NullPointerException e){
            hideProgressBar();
            Tools.showMessage(getActivity(), true,getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }
    }

    /**
     * Runs inside RetrieveCardPaymentOptions's try block, so a null address here ends up in that
     * method's NullPointerException handler.
     */
    private void fillData() {
        Log.d(TAG, "method fillData");
        if (card != null) {
            loadListCardUsed(card);
            // With no last four digits, the logo is left as it was and the name is cleared.
            if (!TextUtils.isEmpty(card.getLastFour())) {
                if (!TextUtils.isEmpty(card.getCardType())) {
                    CreditCardHelper.setCardImageResource(card.getCardType().toLowerCase(),cardLogo,true);
                } else {
                    cardLogo.setImageResource(R.drawable.logo_small_generic);
                }
                nameCard.setText(CreditCardHelper.getFormatLastFourDigit(card.getLastFour(),null));
            } else {
                nameCard.setText("");
            }
            if (!TextUtils.isEmpty(card.getExpMonth())) {
                // Pads single-digit months to two characters: "7" becomes "07", while "12" is left
                // as it is.
                if(card.getExpMonth().length()==1){
                    month.setText("0"+card.getExpMonth());
                }else {
                    month.setText(card.getExpMonth());
                }
            } else {
                month.setText("");
            }
            if (!TextUtils.isEmpty(card.getExpYear())) {
                year.setText(card.getExpYear());
            } else {
                year.setText("");
            }
            // The real CVV is never shown; the field always shows the same mask.
            cvv.setText("***");
            // Unlike month and year, the zip field is not cleared when the value is empty, so it
            // keeps whatever it showed before.
            if (!TextUtils.isEmpty(card.getAddress().getZipcode())) {
                zip.setText(card.getAddress().getZipcode());
            }
        }
    }

    /**
     * Holds a row's two text views in the view tag; getViewCurrentUsedCard is only called with
     * null here, so every row is newly inflated.
     */
    private static class ViewHolder {
        public TextView goal;
        public TextView change;
    }

    /**
     * Builds one row for each contract that is non-null and has link text. The container is
     * emptied before the rows are added, so a reload replaces the rows instead of appending to
     * them. When every contract lacks link text, the section keeps its earlier visibility. A
     * NullPointerException is only logged.
     */
    public void loadListCardUsed(ExistingCard card){
        Log.d(TAG, "method loadListCardUsed");
        if(card==null) return;
        try{
            ArrayList<AssociatedContract> associatedContracts= (ArrayList<AssociatedContract>) card.getAssociatedContracts();
            if(associatedContracts!=null && associatedContracts.size() > 0) {
                Log.d(TAG, "method loadListCardUsed() : size of list used card "+associatedContracts.size());
                ArrayList<View> listView = new ArrayList<>();
                for (AssociatedContract associatedCard : associatedContracts) {
                    if(associatedCard!=null && associatedCard.getDetailsLinkText()!=null) {
                        View view = getViewCurrentUsedCard(null, associatedCard);
                        listView.add(view);
                    }
                }
                if(listView.size()>=1) {
                    showListCardUsed();
                    AddViewToListCard(listView, container);
                }
            }else {
                hideListCardUsed();
            }
        }catch (NullPointerException e){
            Log.d(TAG, "method loadListCardUsed : NullPointerException occurs ");
        }
    }

    public View getViewCurrentUsedCard(View view, final AssociatedContract contract) {
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent; the row is attached later by AddViewToListCard.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.item_card_associated_commitment, null);
            holder = new ViewHolder();
            holder.goal = view.findViewById(R.id.name_goal_used_card_payment);
            holder.change = view.findViewById(R.id.btn_change_payment_settings);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        if (contract!=null) {
            holder.goal.setText(contract.getDetailsLinkText());
        }
        // The listener keeps this row's contract; an accepted tap stores its id in cid and opens
        // that commitment, while an empty id does nothing.
        holder.goal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if(!TextUtils.isEmpty(contract.getId())) {
                    cid=contract.getId();
                    viewCommitment(cid);
                }
            }
        });
        holder.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if(!TextUtils.isEmpty(contract.getId())) {
                    cid=contract.getId();
                    changeCardCommitment();

                }
                // Runs even when the contract id is empty, so nameCommitment can change without a
                // navigation happening.
                nameCommitment=contract.getDetailsLinkText();
                Log.d(TAG,"name Commitment = "+nameCommitment);
            }
        });
        return view;
    }

    /**
     * Replaces the payment container with ChangeCardPayment and adds the change to the back stack,
     * so Back returns here and onResume reloads the card.
     */
    private void changeCardCommitment() {
        if(ConnectivityHelper.haveNetworkConnection(getActivity())){
            if (fragmentManager != null) {
                // commitAllowingStateLoss lets the replace run after state has been saved. If the
                // fragment was built with the no-argument constructor, fragmentManager is taken
                // from getFragmentManager() in onCreate.
                fragmentManager.beginTransaction().replace(R.id.container_controler_payment, new ChangeCardPayment(fragmentManager,idCard,cid), ChangeCardPayment.TAG).addToBackStack(null).commitAllowingStateLoss();
            }
        }else {
            ControllerPaymentActivity.showMessageNoConnection();
        }
    }

    /**
     * Clears the container first, so calling this again with a new list never leaves duplicate
     * rows.
     */
    public void AddViewToListCard(ArrayList<View> totalView, LinearLayout container) {
        Log.d(TAG, "method AddViewToListCard");
        container.removeAllViews();
        for (int j = 0; j < totalView.size(); j++) {
            container.addView(totalView.get(j));
        }
    }

    /**
     * Acts only when the indicator container is GONE or INVISIBLE and the views and activity
     * exist, so calling it while the indicator is visible does nothing. The change is posted to
     * the UI thread.
     */
    public void showProgressBar(){
        if (progressAlert !=null && progressContainer!=null &&progressContainer.getVisibility()== View.GONE && getActivity()!=null
                || (progressAlert !=null &&  progressContainer!=null &&progressContainer.getVisibility()==View.INVISIBLE && getActivity()!=null)) {
            Log.d(TAG, "method showRequestInviteProgressBar");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                     progressContainer.setVisibility(View.VISIBLE);
                     progressAlert.show();
                }
            });
        }
    }

    public void hideProgressBar() {
        // Acts only when the container is VISIBLE; the hide is posted to the UI thread like the
        // show.
        if ( progressAlert !=null &&progressContainer!=null && progressContainer.getVisibility()==View.VISIBLE && getActivity()!=null){
            Log.d(TAG, "method hideProgress");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                     progressAlert.hide();
                     progressContainer.setVisibility(View.GONE);
                }
            });
        }
    }
    @Override
    public void onClick(View view) {
        Log.d(TAG, "method onClick");
        // Example: accepted taps at 5000 ms and then 5600 ms; the second is ignored because 600 <
        // 1000, and a tap at 6100 ms is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (view.getId() == editCard.getId()) {
            // A created or changed card triggers a reload of this screen; deleting it returns to
            // the previous screen; cancel and dismiss do nothing.
            CreditCardAddModifyDialogFragment.AddCreditCardDialogFragmentCallBack callBack=new CreditCardAddModifyDialogFragment.AddCreditCardDialogFragmentCallBack() {
                @Override
                public void onCardCreated() {
                    update(getActivity());
                }

                @Override
                public void onCardChange(String accountChanged) {
                    update(getActivity());
                }

                @Override
                public void onCardDelete(String account) {
                    getActivity().onBackPressed();
                }

                @Override
                public void onCancel(String cancel) {

                }

                @Override
                public void onDismiss(String dismiss) {

                }
            };
            CreditCardAddModifyDialogFragment dialogFragment = new CreditCardAddModifyDialogFragment(callBack,idCard,cid);
            // Uses the activity's framework fragment manager, not the fragmentManager field used
            // for the replace transactions.
            dialogFragment.show(getActivity().getFragmentManager(), "CreditCardAddModifyDialogFragment");
        }
        if (view.getId() == iconBack.getId()) {
            getActivity().onBackPressed();
        }

    }
    /**
     * Works like changeCardCommitment but opens EditCardPayment with the same idCard and cid.
     */
    private void editCard() {
        if(ConnectivityHelper.haveNetworkConnection(getActivity())) {
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().replace(R.id.container_controler_payment, new EditCardPayment(fragmentManager,idCard,cid), EditCardPayment.TAG).addToBackStack(null).commitAllowingStateLoss();
            }
        }else {
            ControllerPaymentActivity.showMessageNoConnection();
        }
    }

    /**
     * Opens CommitmentDetailActivity for the given cid, with arguments built by
     * Tools.getArgumentCommitmentDetail, and applies the push-right animation; with no connection,
     * only the no-connection message is shown.
     */
    public void viewCommitment(String cid) {
        Log.d(TAG, "method viewCommitment");
        if(ConnectivityHelper.haveNetworkConnection(getActivity())) {
            Intent intent = new Intent(getActivity(), CommitmentDetailActivity.class);
            Bundle bundle=Tools.getArgumentCommitmentDetail(cid,1000,"details",false);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        }
        else{
            ControllerPaymentActivity.showMessageNoConnection();
        }
    }
    @Override
    public void onDataJsonTaskComplete(String jsonResponse,String TypeData) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        Log.d(TAG,"data name = "+TypeData+" data json :"+jsonResponse);
        // Leaves without doing anything when the fragment has no activity and is not attached, so
        // no views or resources are touched.
        if(getActivity()==null && !isAdded()) return;
        try {
            if(jsonResponse!=null){
                // Only the update label is parsed; a null response or any other label falls
                // through to hideProgressBar.
                if(TypeData.equalsIgnoreCase(AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS)){
                    Log.d(TAG, "method update : payment option settings ="+jsonResponse);
                    RetrieveCardPaymentOptions(jsonResponse);
                }
            }
            // Also covers a successful response where no card matched, a case in which
            // RetrieveCardPaymentOptions never hides the indicator itself.
            hideProgressBar();
        }
        catch (JsonSyntaxException e) {
            hideProgressBar();
            Tools.showMessage(getActivity(), true,getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }
    }

    @Override
    public void onDataJsonTaskCancel(String typeTaskLoad,String typeError) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        if(getActivity()==null && !isAdded()) return;
        hideProgressBar();
        Tools.messageConnectionError(getActivity(),typeError);
    }
}

/*
 * Shows one saved payment card in a dialog, fetches the account's card list from the server when
 * the view is built, and lets the user edit or delete that card or move a listed contract to
 * another card. onCreateView restores cid, idCard and isCardChange, and initialize then calls
 * updateCard, which starts a DownLoadJsonTask. Its result comes back through
 * onDataJsonTaskComplete and is routed by task label either to RetrieveCardPaymentOptions, which
 * picks the card and fills the card view and contract list, or to showResponseDeletePayment. The
 * progress container acts as a busy flag: while it is visible, BACK is swallowed and
 * showProgressBar does nothing. Results reach the host through
 * ViewCreditCardDialogFragmentCallBack, always with the idCard current at that moment.
 */
package com.meldevo.stickk.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.ControllerPaymentActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.CreditCardHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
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

public class CreditCardViewModifyDialogFragment extends DialogFragment implements View.OnClickListener, IDataJsonListener
{
    /**
     * Log tag, also passed to Tools.showInformationRequest and used by the nested adapter's
     * callbacks through the outer class name.
     */
    private static String TAG = "CreditCardViewModifyDialogFragment";

    private ListView contractsList;
    private RobotoTextView associatedContractsCounter;
    private View cardArea;
    private LinearLayout actionArea;
    private ImageView edit;
    private ImageView remove;
    private View cardLogo;
    private View topSeparator;
    private RobotoTextView cardNumber;
    private RobotoTextView contractTitleLable;

    /**
     * Card currently shown. Only RetrieveCardPaymentOptions assigns it, and it is never reset, so
     * while it is null fillCardInfoData and loadListCardPayment do nothing.
     */
    private ExistingCard card;

    /**
     * Card to show. When it is empty the card is chosen by cid instead. It is sent as the pid of
     * the delete request and is replaced by the id reported back from the change-card dialog.
     */
    private String idCard;
    /**
     * Commitment id used to pick a card when idCard is empty. Tapping a contract's change button
     * overwrites it with that contract's id.
     */
    private String cid;

    private RobotoTextView close;

    private AVLoadingIndicatorView progressAlert;
    private LinearLayout progressContainer;

    /**
     * Set to true when the edit dialog reports a change, and carried across state save and
     * restore.
     */
    private boolean isCardChange = false;

    private ViewCreditCardDialogFragmentCallBack callBack;

    /**
     * Empty constructor for the framework's re-creation of the fragment. Built this way, callBack
     * stays null, which is why every callback call below is null-guarded.
     */
    public CreditCardViewModifyDialogFragment()
    {
    }

    /**
     * The callback is not saved in onSaveInstanceState, so after re-creation only the ids and
     * isCardChange come back; the callback does not.
     */
    public CreditCardViewModifyDialogFragment(ViewCreditCardDialogFragmentCallBack callBack, String idCard, String cid)
    {
        Log.d(TAG, "method constructor CreditCardViewModifyDialogFragment");
        this.callBack = callBack;
        this.idCard = idCard;
        this.cid = cid;
    }

    /**
     * Host notifications. Pressing close calls onDismiss directly and then dismiss() runs the
     * onDismiss override, which calls it again, so a host can receive onDismiss twice for one
     * close.
     */
    public interface ViewCreditCardDialogFragmentCallBack
    {
        void onDismiss(String idCard);

        void onCancel(String idCard);

        void onCardDelete(String idCard);

        void onCardChange(String idCard);

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {

        Log.d(TAG, "method onSaveInstanceState");
        super.onSaveInstanceState(outState);

        // Null ids are skipped. On restore, getString on a missing key returns null, so they come
        // back as null.
        if (cid != null) outState.putString(CommitmentConstants.CID, cid);
        if (idCard != null) outState.putString("idCard", idCard);
        outState.putBoolean("isCardChange", isCardChange);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the no-title style to apply.
        setStyle(STYLE_NORMAL, R.style.Dialog_NoTitle);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null)
        {
            final Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(TAG, "method onCreateDialog");

        // Restored values replace whatever the constructor set. After re-creation the no-argument
        // constructor left them unset anyway.
        if (savedInstanceState != null)
        {
            cid = savedInstanceState.getString(CommitmentConstants.CID);
            idCard = savedInstanceState.getString("idCard");
            isCardChange = savedInstanceState.getBoolean("isCardChange", false);
        }

        View v = inflater.inflate(R.layout.creditcard_view_dialogfragment, container, false);

        // initialize views
        initialize(v);

        // set listener
        setListener();

        // With both outside touch and system cancel disabled, BACK is handled only by the key
        // listener below, and that listener dismisses rather than cancels.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        // BACK is consumed while the progress bar is showing; otherwise it dismisses the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {

                    // A visible progress container means a request is running, so BACK is consumed
                    // without closing the dialog.
                    if (progressContainer.getVisibility() != View.VISIBLE)
                    {
                        dismiss();
                    }

                    return true;
                }
                return false;
            }
        });

        // Set default setup to Dialog
        DialogHelper.setDialogDefaultSetup(getDialog());

        return v;
    }
    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        Log.d(TAG, "method onCancel");
        // The host receives the card id current at cancel time, which may differ from the one
        // passed to the constructor.
        if(callBack!=null)callBack.onCancel(idCard);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        Log.d(TAG, "method onDismiss");
        if(callBack!=null)callBack.onDismiss(idCard);
    }

    private void initialize(View v)
    {
        Log.d(TAG, "method initialize");

        cardArea = v.findViewById(R.id.viewCreditCard_CardContainer);
        actionArea = (LinearLayout) v.findViewById(R.id.creditCardDetail_actionArea);
        // Forced visible here. removedCard hides it during a delete, and the delete response and
        // cancel handlers show it again.
        actionArea.setVisibility(View.VISIBLE);

        edit = (ImageView) v.findViewById(R.id.creditCardDetail_actionEdit);
        remove = (ImageView) v.findViewById(R.id.creditCardDetail_actionDelete);
        cardLogo = v.findViewById(R.id.creditCardDetail_cardArea);
        topSeparator = v.findViewById(R.id.viewCreditCard_top_separator);

        cardNumber = (RobotoTextView) v.findViewById(R.id.creditCardDetail_number);
        contractTitleLable = (RobotoTextView) v.findViewById(R.id.viewCreditCard_commitmentAssociatedLable);
        associatedContractsCounter = (RobotoTextView) v.findViewById(R.id.creditCardDetail_associatedNumber);
        // Hidden until RetrieveCardPaymentOptions handles a successful response.
        contractTitleLable.setVisibility(View.GONE);

        contractsList = (ListView) v.findViewById(R.id.viewCreditCard_commitmentAssociatedList);


        close = (RobotoTextView) v.findViewById(R.id.viewCreditCard_close_button);
        progressContainer = (LinearLayout) v.findViewById(R.id.viewCreditCard_progress);
        progressAlert = (AVLoadingIndicatorView) v.findViewById(R.id.viewCreditCard_progressAV);

        ViewAnimations.setLayoutTransitionType(v.findViewById(R.id.viewCreditCard_root));

        // The first server load starts here, so every view must already be looked up above before
        // the asynchronous response handlers use them.
        updateCard(getActivity());
    }

    public void setListener()
    {
        Log.d(TAG, "method setlistener");
        edit.setOnClickListener(this);
        remove.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    private void removedCard()
    {
        Log.d(TAG, "method removedCard");
        // Network is checked here and again in loadData. With no network, nothing is hidden and
        // only the message is shown.
        if (ConnectivityHelper.haveNetworkConnection(getActivity()))
        {
            // Actions, list and close button are hidden so nothing can be tapped during the
            // delete. showResponseDeletePayment or onDataJsonTaskCancel restore them.
            actionArea.setVisibility(View.GONE);
            contractsList.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
            showProgressBar();

            Tools.showInformationRequest(TAG, "url resquest delete card payment : ", "https://www.service.example/rest/v1/paymentOptions/delete/?pid=" + idCard,
                null);
            // The card id goes in the pid query parameter and no body parameters are sent. The
            // response arrives labeled as a delete task.
            loadData(getActivity(), AppConstants.LABEL_DELETE_CARD_PAYMENT_OPTION_SETTINGS, "https://www.service.example/rest/v1/paymentOptions/delete/?pid=" + idCard,
                null);
        }
        else
        {
            ControllerPaymentActivity.showMessageNoConnection();
            // Clears any progress still showing from an earlier request.
            hideProgressBar();
        }
    }

    /**
     * Public and called again after the edit and change-card dialogs report changes, so the whole
     * card list is fetched again each time.
     */
    public void updateCard(Context context)
    {
        Log.d(TAG, "method updateCard");
        if (ConnectivityHelper.haveNetworkConnection(context))
        {
            showProgressBar();
            Tools.showInformationRequest(TAG, "update payments option settings", "https://www.service.example/rest/v1/paymentOptions/", null);
            loadData(context, AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS, "https://www.service.example/rest/v1/paymentOptions/", null);
        }
        else
        {
            ControllerPaymentActivity.showMessageNoConnection();
            hideProgressBar();
        }
    }

    /**
     * Asynchronous: the task reports back to this fragment's onDataJsonTaskComplete or
     * onDataJsonTaskCancel, with labelTask passed as nameTask. When offline, only the
     * no-connection message is shown.
     */
    private void loadData(Context context, String labelTask, String url, ArrayList<NameValuePair> params)
    {
        if (ConnectivityHelper.haveNetworkConnection(context))
        {
            new DownLoadJsonTask(context, this, labelTask, params).execute(url);
        }
        else ControllerPaymentActivity.showMessageNoConnection();
    }

    public void showProgressBar()
    {
        // only shown when the progress container is currently GONE or INVISIBLE
        if (progressAlert == null || progressContainer == null
            || (progressContainer.getVisibility() != View.GONE && progressContainer.getVisibility() != View.INVISIBLE)) return;
        Log.d(TAG, "method showRequestInviteProgressBar");
        // runOnUiThread needs an attached activity, so a detached fragment skips showing progress.
        // The posted runnable lets callers on any thread use it.
        if (getActivity() == null || !isAdded()) return;
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                progressContainer.setVisibility(View.VISIBLE);
                progressAlert.show();
            }
        });
    }

    public void hideProgressBar()
    {
        // Mirrors showProgressBar: it returns early unless progress is visible, so repeated calls
        // after a response do nothing.
        if (progressAlert == null || progressContainer == null || progressContainer.getVisibility() != View.VISIBLE) return;
        Log.d(TAG, "method hideProgress");
        if (getActivity() == null || !isAdded()) return;
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                progressAlert.hide();
                progressContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        Log.d(TAG, "method onClick");
        // Compared by view id, so the edit, delete and close views need distinct ids in the
        // layout.
        if (v.getId() == close.getId())
        {
            if(callBack!=null)callBack.onDismiss(idCard);
            dismiss();
        }
        else if (v.getId() == edit.getId())
        {
            editCard();
        }
        else if (v.getId() == remove.getId())
        {

            // Only the positive button starts the delete. Negative and cancel leave the card and
            // this dialog unchanged.
            DialogHelper.GenDialogCallBack confirmExitCallBack = new DialogHelper.GenDialogCallBack()
            {

                @Override
                public void onPositive(View v)
                {

                    removedCard();

                }

                @Override
                public void onNegative(View v)
                {

                }

                @Override
                public void onCancel(View v)
                {

                }
            };

            String RELEASE = Build.VERSION.RELEASE;

            String message = DialogHelper.getStringFromResID(getActivity(), R.string.gen_current_device_version, null, false);

            message = String.format(message, RELEASE);
            // Confirmation dialog with yes and cancel labels and no title. The helper can return
            // null, hence the check before show().
            AlertDialog confirmExitDialog = DialogHelper.getGenDialog(getActivity(), null,
                DialogHelper.getStringFromResID(getActivity(), R.string.message_confirm_delete_credit_card, null, false), null, DialogHelper
                .getStringFromResID(getActivity(), R.string.label_yes_confirm_delete_credit_card, null, false), DialogHelper.getStringFromResID(getActivity(),
                R.string.label_cancel_confirm_delete_credit_card, null, false), confirmExitCallBack, null, false, false, true);

            if (confirmExitDialog != null)
            {
                confirmExitDialog.show();
            }
        }
    }

    /**
     * Opens the add/modify dialog for the same idCard and cid. Its callbacks reload this dialog's
     * data or close the screen, but never change idCard.
     */
    private void editCard()
    {

        Log.d(TAG, "method editCard");

        CreditCardAddModifyDialogFragment.AddCreditCardDialogFragmentCallBack callBack = new CreditCardAddModifyDialogFragment.AddCreditCardDialogFragmentCallBack()
        {
            @Override
            public void onCardCreated()
            {
                Log.d(TAG, "method editCard : onCardCreated");
                updateCard(getActivity());
            }

            @Override
            public void onCardChange(String cardId)
            {
                Log.d(TAG, "method editCard : onCardChange: id card =" + cardId);
                isCardChange = true;
                // A reload replaces the shown card with the server's current data for idCard.
                updateCard(getActivity());
            }

            @Override
            public void onCardDelete(String cardId)
            {
                Log.d(TAG, "method editCard : onCardDelete: id card =" + cardId);
                // A delete from the edit dialog goes through the activity's back handling instead
                // of this fragment's callback.
                getActivity().onBackPressed();
            }

            @Override
            public void onCancel(String cardId)
            {
                Log.d(TAG, "method editCard : onCancel: id card =" + cardId);
            }

            @Override
            public void onDismiss(String cardId)
            {
                Log.d(TAG, "method editCard : onDismiss: id card =" + cardId);
            }
        };
        CreditCardAddModifyDialogFragment dialogFragment = new CreditCardAddModifyDialogFragment(callBack, idCard, cid);
        // Shown through the activity's fragment manager, so it appears on top of this dialog,
        // which stays open underneath.
        dialogFragment.show(getActivity().getFragmentManager(), CreditCardAddModifyDialogFragment.class.getSimpleName());
    }

    /**
     * Routes results by label, ignoring case. With null data neither branch runs and only the
     * progress is hidden. Parse and null-pointer failures from either handler, including ones they
     * do not catch themselves, end here with the server-unavailable message.
     */
    @Override
    public void onDataJsonTaskComplete(String data, String nameTask)
    {
        Log.d(TAG, "method onDataJsonTaskComplete: data name = " + nameTask + " data json :" + data);
        if (getActivity() == null && !isAdded()) return;
        try
        {
            if (data != null && nameTask.equalsIgnoreCase(AppConstants.LABEL_UPDATE_PAYMENT_OPTION_SETTINGS))
            {
                RetrieveCardPaymentOptions(data);
            }
            else if (data != null && nameTask.equalsIgnoreCase(AppConstants.LABEL_DELETE_CARD_PAYMENT_OPTION_SETTINGS))
            {
                showResponseDeletePayment(data);
            }
            // Both handlers already hide progress. Hiding again does nothing because
            // hideProgressBar returns when the container is not visible.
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
     * Delete result. The success field must equal "success", ignoring case. A null success field
     * throws a NullPointerException that is caught below. On success it shows a toast and then, 10
     * ms later, notifies and dismisses. Otherwise it shows the server's message if there is one.
     * In every case the hidden controls are restored at the end.
     */
    public void showResponseDeletePayment(String data)
    {
        Log.d(TAG, "method showResponseDeletePayment");
        try
        {
            ResponseDeleteCardPayment responseDeleteCardPayment = StickkUtils.retrieveResponseDeleteCardPayment(data);
            if (responseDeleteCardPayment != null && responseDeleteCardPayment.getSuccess().equalsIgnoreCase("success"))
            {
                String message = Html.fromHtml(responseDeleteCardPayment.getMessage()).toString();
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                // The handler is bound to the looper of the thread running this code, so the
                // delayed runnable runs on that thread.
                Handler handler = new Handler();
                Runnable mRunnable = new Runnable()
                {
                    public void run()
                    {
                        if (callBack != null)
                        {
                            // A non-empty id is reported as a deletion, otherwise as a plain
                            // dismiss. The following dismiss() also fires the onDismiss override,
                            // so the host gets onDismiss as well.
                            if(!TextUtils.isEmpty(idCard)) callBack.onCardDelete(idCard);
                            else
                                callBack.onDismiss(idCard);
                        }
                        dismiss();
                    }
                };
                handler.postDelayed(mRunnable, 10);
            }
            else if (responseDeleteCardPayment != null && !TextUtils.isEmpty(responseDeleteCardPayment.getMessage()))
            {

                String message = Html.fromHtml(responseDeleteCardPayment.getMessage()).toString();
                // HTML is decoded first, then stray backslashes are removed, for example "Can\'t"
                // becomes "Can't".
                message = message.replace("\\", "");
                Tools.showMessage(getActivity(), true, message);
                Log.d(TAG, "response erreur delete card payment : " + responseDeleteCardPayment.getMessage());
            }
        }
        catch (JsonSyntaxException e)
        {
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }
        catch (NullPointerException e)
        {
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }

        hideProgressBar();
        actionArea.setVisibility(View.VISIBLE);
        // The list is shown again only if it has rows. A ListView with no adapter yet reports 0,
        // so it stays hidden.
        if (contractsList.getCount() > 0)
        {
            contractsList.setVisibility(View.VISIBLE);
        }
        close.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataJsonTaskCancel(String data, String errorCode)
    {
        Log.d(TAG, "method onDataJsonTaskCancel : codeError = " + errorCode);
        // Like the delete path, this restores the action area, any non-empty list and the close
        // button, then reports the error code through Tools.messageConnectionError.
        if (getActivity() == null && !isAdded()) return;
        hideProgressBar();
        actionArea.setVisibility(View.VISIBLE);
        if (contractsList.getCount() > 0)
        {
            contractsList.setVisibility(View.VISIBLE);
        }
        close.setVisibility(View.VISIBLE);
        Tools.messageConnectionError(getActivity(), errorCode);

    }

    /**
     * Handles the card-list response. The status check is written constant-first, so a null status
     * counts as failure and does not throw. A null getData() throws a NullPointerException that is
     * not caught here; onDataJsonTaskComplete handles it. The list is cast to ArrayList, so
     * another List type would fail the cast.
     */
    public void RetrieveCardPaymentOptions(String data)
    {
        Log.d(TAG, "method RetrieveCardPaymentOptions : info = " + data);
        try
        {
            ResponsePaymentOptions responsePaymentOptions = StickkUtils.retrieveResponsePaymentOptions(data);
            if (responsePaymentOptions != null && "success".equalsIgnoreCase(responsePaymentOptions.getStatus()))
            {

                ArrayList<ExistingCard> cards = (ArrayList<ExistingCard>) responsePaymentOptions.getData().getExistingCards();

                if (cards != null && cards.size() > 0)
                {
                    Log.d(TAG, "method RetrieveCardPaymentOptions : id card = " + idCard);
                    // Without a card id, the first card whose contracts include cid is shown. For
                    // example, with cards A (contract 5) and B (contracts 7 and 9) and cid "9", B
                    // is filled in. The loop still checks later cards, but isFill stops a second
                    // fill.
                    if (TextUtils.isEmpty(idCard))
                    {
                        boolean isFill = false;
                        for (int i = 0; i < cards.size(); i++)
                        {
                            boolean isView = checkCommitmentWithCardId(cid, cards.get(i));

                            if (isView && !isFill)
                            {
                                card = cards.get(i);
                                fillCardInfoData();
                                isFill = true;
                            }
                        }
                    }
                    else
                    {
                        // With a card id, every card whose id matches (ignoring case) is filled
                        // in, so with duplicate ids the last one wins. existingCard.getId() must be
                        // non-null or this throws.
                        for (ExistingCard existingCard : cards)
                        {

                            if (existingCard.getId().equalsIgnoreCase(idCard))
                            {
                                card = existingCard;
                                fillCardInfoData();
                            }
                        }
                    }
                }

                // Title and list become visible on any successful response, even when no card
                // matched.
                contractTitleLable.setVisibility(View.VISIBLE);
                contractsList.setVisibility(View.VISIBLE);

                // When nothing matched in this response, card keeps the value from an earlier
                // load, so that card's contracts are listed again.
                if (card != null)
                {
                    loadListCardPayment();
                    // The "not used" label appears only for an empty list. A null list and a
                    // non-empty list both get the "used in" label.
                    if (card.getAssociatedContracts() != null && card.getAssociatedContracts().size() == 0)
                    {
                        contractTitleLable.setText(R.string.label_currently_no_used_in_contacts);
                    }
                    else
                    {
                        contractTitleLable.setText(R.string.label_currently_used_in_contacts);
                    }

                }
            }
            else
            {
                Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
                Log.d(TAG, "reponse : Server is unavailable.Try later !!");
            }

        }

        catch (JsonSyntaxException e)
        {

            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }
        hideProgressBar();
    }

    /**
     * Returns true when any associated contract id equals idCommitment, ignoring case. It returns
     * false for a null contract list or a null idCommitment, since equalsIgnoreCase(null) is
     * false. A contract with a null id throws.
     */
    public boolean checkCommitmentWithCardId(String idCommitment, ExistingCard existingCard)
    {

        boolean isView = false;

        ArrayList<AssociatedContract> contracts = existingCard.getAssociatedContracts();
        Log.d(TAG, "method checkCommitmentWithCardId : cid = " + idCommitment);
        if (contracts != null)
        {
            for (AssociatedContract contract : contracts)
            {
                Log.d(TAG, "method checkCommitmentWithCardId : id card = " + contract.getId());
                if (contract.getId().equalsIgnoreCase(idCommitment))
                {
                    isView = true;
                    break;
                }
            }
        }
        return isView;
    }

    private void fillCardInfoData()
    {
        Log.d(TAG, "method fillCardInfoData");
        if (card != null)
        {

            // With no last four digits, the number shows the "####" placeholder and the card
            // background is left as it was.
            if (!TextUtils.isEmpty(card.getLastFour()))
            {
                if (!TextUtils.isEmpty(card.getCardType()))
                {
                    // The type is lowercased before the helper chooses a background, so "VISA" and
                    // "visa" are treated the same.
                    CreditCardHelper.setCardBackgroundResource(card.getCardType().toLowerCase(), cardLogo);
                }
                else
                {
                    cardLogo.setBackgroundResource(R.drawable.card_bg_generic);
                }
                cardNumber.setText(card.getLastFour());
            }
            else
            {
                cardNumber.setText(("####"));
            }

            // The card area and its separator are shown only after a card has been filled in.
            cardArea.setVisibility(View.VISIBLE);

            topSeparator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh adapter on each call. The height helper runs after setAdapter because it
     * needs the adapter's rows.
     */
    public void loadListCardPayment()
    {
        Log.d(TAG, "method loadListCardPayment");

        if (card != null && card.getAssociatedContracts() != null && card.getAssociatedContracts().size() > 0)
        {
            Log.d(TAG, "method loadListCardPayment: card.getAssociatedContracts()=" + card.getAssociatedContracts().size());
            AssociatedContractAdapter associatedContractAdapter = new AssociatedContractAdapter(getActivity(), card.getAssociatedContracts());
            contractsList.setAdapter(associatedContractAdapter);
            contractsList.setVisibility(View.VISIBLE);
            Tools.setListViewHeightBasedOnChildren(contractsList);
        }
        // Runs even when the list branch above is skipped; the counter is only set when the card
        // has an associated-contracts list.
        if (card != null && card.getAssociatedContracts() != null)
        {
            associatedContractsCounter.setText(String.valueOf(card.getAssociatedContracts().size()));
        }
    }

    /**
     * Adapter over the chosen card's associated contracts. Each row shows the goal name and the
     * contract id with a "#" prefix, plus a button that opens the change-card dialog for that
     * contract.
     */
    private class AssociatedContractAdapter extends BaseAdapter
    {
        private String TAG = AssociatedContractAdapter.class.getSimpleName();
        private ArrayList<AssociatedContract> data;
        private Context context;

        private AssociatedContractAdapter(Context context, ArrayList<AssociatedContract> data)
        {
            Log.d(TAG, "method AssociatedContractAdapter");
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount()
        {
            int count = 0;
            // A null or empty list gives 0 rows.
            if (data != null && data.size() > 0) count = data.size();
            Log.d(TAG, "method getCount size = " + count);
            return count;
        }

        @Override
        public AssociatedContract getItem(int position)
        {
            return data != null ? data.get(position) : null;
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            Log.d(TAG, "method getView ");
            // View-holder reuse: a new row is inflated and tagged with its holder, and a recycled
            // row gets its holder back from the tag.
            if (convertView == null)
            {
                // Inflated with a null parent, so the root's layout parameters from the row file
                // are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_associated_contract_payment, null);
                holder = new ViewHolder();

                holder.goalName = (RobotoTextView) convertView.findViewById(R.id.itemAssociated_goalTitle);
                holder.contractId = (RobotoTextView) convertView.findViewById(R.id.itemAssociated_contractId);
                holder.changeCardBtn = (RobotoTextView) convertView.findViewById(R.id.itemAssociated_changeCardBtn);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            final AssociatedContract ac = getItem(position);

            if (ac != null)
            {
                holder.goalName.setText(ac.getName());
                holder.contractId.setText("#" + ac.getId());
            }

            // The listener is rebound on every getView so that a recycled row acts on the contract
            // it now shows.
            holder.changeCardBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CreditCardChangeCardDialogFragment.ChangeCreditCardDialogFragmentCallBack callBack = new CreditCardChangeCardDialogFragment.ChangeCreditCardDialogFragmentCallBack()
                    {
                        @Override
                        public void onCardChange(String idCard, ExistingCard card)
                        {
                            Log.d(CreditCardViewModifyDialogFragment.TAG, "method onCardChange: id card =" + idCard);
                            // The change dialog reports the card the contract now uses. That id
                            // replaces idCard, so the reload shows that card.
                            CreditCardViewModifyDialogFragment.this.idCard = idCard;
                            updateCard(getActivity());
                        }

                        @Override
                        public void onCancel(String idCard)
                        {
                            Log.d(CreditCardViewModifyDialogFragment.TAG, "method onCancel: id card =" + idCard);
                            // On cancel, the id reported by the dialog is also copied back into
                            // idCard.
                            CreditCardViewModifyDialogFragment.this.idCard = idCard;
                        }
                    };

                    // Overwrites the fragment's cid with the tapped contract's id. The new value
                    // persists, is saved with the instance state, and drives card selection in
                    // later loads whenever idCard is empty.
                    cid = ac.getId();

                    CreditCardChangeCardDialogFragment dialogFragment = new CreditCardChangeCardDialogFragment(callBack, idCard, cid, false, null);
                    dialogFragment.show(getActivity().getFragmentManager(), "creditCardChangeCardDialogFragment");
                }
            });

            return convertView;
        }
    }

    /**
     * Static holder for the three text views of one contract row, stored as the row view's tag.
     */
    private static class ViewHolder
    {
        private RobotoTextView goalName;
        private RobotoTextView contractId;
        private RobotoTextView changeCardBtn;

    }

}

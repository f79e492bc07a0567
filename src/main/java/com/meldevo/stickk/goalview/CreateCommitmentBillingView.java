/*
 * Lets the user pick the card that pays for a commitment. initView reuses a card-detail layout
 * inside this view, hiding its extra info, spacing and delete action. Tapping edit or choose opens
 * CreditCardChangeCardDialogFragment, or a network-settings message when offline. The dialog's
 * callback stores the chosen card, swaps the choose button for the card summary, fills in the
 * card's logo background, last four digits and associated-contract count, then calls done.
 * initInfo must run before the first tap, because the dialog is shown through the fragment manager
 * it supplies.
 */
package com.meldevo.stickk.goalview;

import android.app.FragmentManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.devspark.robototextview.style.RobotoTypefaceSpan;
import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.R;
import com.meldevo.stickk.factories.GoalGenericChildView;
import com.meldevo.stickk.fragments.CreditCardChangeCardDialogFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.CreditCardHelper;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.models.ExistingCard;
import com.meldevo.stickk.utils.StickkUtils;

public class CreateCommitmentBillingView  extends GoalGenericChildView {

    private View rootView;

    private static String TAG = CreateCommitmentBillingView.class.getSimpleName();

    private View selectedCardView;
    private View cardLogo;
    private RobotoTextView name;
    private RobotoTextView associatedCommitments;
    private View editCard;
    private RobotoButton chooseCreditCard;
    private LinearLayout cardList;
    /**
     * Set only by the dialog callback and read by getSelectedCard. It stays null until a card is
     * picked.
     */
    private ExistingCard selectedCard;

    /**
     * Supplied by initInfo and needed whenever the picker dialog is shown.
     */
    private FragmentManager fragmentManager;
    private BillingViewCallBack callback;
    private String cid;


    public CreateCommitmentBillingView(Context context) {
        super(context);
        initView();
    }


    public CreateCommitmentBillingView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }

    public CreateCommitmentBillingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    @Override
    public void initView() {
        Log.d(TAG, "method initView");
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.create_commitment_billing_view, this, true);
        final LinearLayout rootLayout = rootView.findViewById(R.id.billing_view_root);
        ViewAnimations.setLayoutTransitionType(rootLayout);

        selectedCardView = rootView.findViewById(R.id.billing_selected_card);
        // The shared card-detail layout is trimmed so only the card face and the edit action
        // remain visible.
        selectedCardView.findViewById(R.id.creditCardDetail_extraInfoArea).setVisibility(View.GONE);
        selectedCardView.findViewById(R.id.creditCardDetail_bottom_space).setVisibility(View.GONE);
        selectedCardView.findViewById(R.id.creditCardDetail_actionDelete).setVisibility(View.GONE);
        selectedCardView.findViewById(R.id.creditCardDetail_actionArea).setVisibility(View.VISIBLE);

        cardLogo = selectedCardView.findViewById(R.id.creditCardDetail_cardArea);
        name = selectedCardView.findViewById(R.id.creditCardDetail_number);
        associatedCommitments = selectedCardView.findViewById(R.id.creditCardDetail_associatedNumber);

        editCard = selectedCardView.findViewById(R.id.creditCardDetail_actionEdit);
        chooseCreditCard = rootView.findViewById(R.id.billing_choose_card);
        setListener();
    }

    @Override
    public void setListener() {
        Log.d(TAG, "method setListener");
        editCard.setOnClickListener(this);
        chooseCreditCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        // The edit action and the choose button both open the same card picker.
        if (id == editCard.getId() || id == chooseCreditCard.getId() || id == selectedCardView.getId() ) {
            // Offline, no dialog is created; a prompt pointing to the network settings is shown
            // instead.
            if (ConnectivityHelper.haveNetworkConnection(getContext())) {

                CreditCardChangeCardDialogFragment.ChangeCreditCardDialogFragmentCallBack callBack = new CreditCardChangeCardDialogFragment.ChangeCreditCardDialogFragmentCallBack() {
                    @Override
                    public void onCardChange(String idCard, final ExistingCard card) {
                        Log.d(TAG, "method onCardChange: idCard=" + idCard);
                        // Assigned before the null check, so a null card clears the stored
                        // selection while leaving the views as they were.
                        selectedCard = card;

                        if (card != null) {
                            Log.d(TAG, "method onCardChange: getLastFour=" + card.getLastFour());
                            // Once a card exists, the summary replaces the choose button.
                            selectedCardView.setVisibility(VISIBLE);
                            chooseCreditCard.setVisibility(GONE);

                            if (!TextUtils.isEmpty(card.getCardType())) {
                                // The card type is lowercased before CreditCardHelper chooses a
                                // background. An empty type falls back to the generic card
                                // background.
                                final String cardType = card.getCardType().toLowerCase();
                                Log.d(TAG, "method getView: getCardType=" + cardType);
                                CreditCardHelper.setCardBackgroundResource(cardType, cardLogo);
                            }
                            else {
                                cardLogo.setBackgroundResource(R.drawable.card_bg_generic);
                            }

                            if (!TextUtils.isEmpty(card.getLastFour())) {
                                name.setText(card.getLastFour());
                            }
                            else {
                                // Placeholder text when the card reports no last four digits.
                                name.setText("####");
                            }

                            // Shows how many contracts are already linked to this card.
                            associatedCommitments.setText(String.valueOf((int) card.getAssociatedContracts().size()));

                            // done is sent only after a non-null card has been fully drawn.
                            if (callback != null) {
                                callback.done();
                            }
                        }
                    }

                    @Override
                    public void onCancel(String idCard) {

                    }
                };

                RobotoTypefaceSpan CardTypeface = new RobotoTypefaceSpan(getContext(), 8);
                RobotoTypefaceSpan restTypeface = new RobotoTypefaceSpan(getContext(), 0);
                final String titleString = "Payment Methods";
                // Dialog title text with two typeface spans, applied to the ranges given below.
                SpannableString title = new SpannableString(titleString);
                // first word ("Payment") gets its own typeface, the rest the plain one
                title.setSpan(CardTypeface, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setSpan(restTypeface, 7, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A new dialog is built on each tap, with the local callback and the styled title,
                // and shown under a fixed tag.
                final CreditCardChangeCardDialogFragment changCreditCard = new CreditCardChangeCardDialogFragment(callBack, "", null, true, title);
                Log.d(TAG, "method onClick: choose card");
                changCreditCard.show(fragmentManager, "creditCardChangeCardDialogFragment");
            }
            else {
                StickkUtils.showMessageSettingNetwork(getContext());
            }
        }
    }

    // ----------------------------------------------------------------------------------------------------------------------------
    //                                                      PUBLIC API
    // ----------------------------------------------------------------------------------------------------------------------------

    public ExistingCard getSelectedCard() {
        return selectedCard;
    }

    @Override
    public View getView() {
        return rootView;
    }


    /**
     * Must be called before any tap opens the picker; the callback may be null, in which case done
     * is skipped.
     */
    public void initInfo(FragmentManager fm, BillingViewCallBack callBack) {
        this.fragmentManager = fm;
        this.callback = callBack;
    }

    //----------------------------------------------------------------------------------------------------------------------------
    //                                                          CALLBACK
    //----------------------------------------------------------------------------------------------------------------------------
    public interface BillingViewCallBack {
        /**
         * Called after each non-null card chosen in the dialog has been applied.
         */
        void done();
    }
}

/*
 * Hosts one of three payout screens, chosen by the itemCode value: a payout form, a payout-history
 * list, or a pending-payout view. On a fresh start the transaction details come from the intent
 * extras. After recreation they come from the saved bundle, which onSaveInstanceState fills with
 * the non-null fields under the same keys. A static reference to the root layout lets the static
 * showMessageNoConnection show a no-connection message on the current screen. The back button ends
 * the activity with RESULT_OK or RESULT_CANCELED, depending on a static flag that it resets.
 */
package com.meldevo.stickk.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.fragments.PayoutFragment;
import com.meldevo.stickk.fragments.PayoutsHistoryFragment;
import com.meldevo.stickk.helper.Tools;

public class TransactionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Accepted itemCode values, matched in showOptionsTransaction. Any other value leaves the
     * container empty.
     */
    public static final int FORM_PAYOUT = 48;
    public static final int LIST_TRANSACTION = 49;
    public static final int PENDIND_PAYOUT_TRANSACTION = 50;

    /**
     * When true at back press, the activity returns RESULT_OK and resets this to false. Being
     * static, it persists across instances until reset.
     */
    public static boolean isFinishCollectPayout;
    private static final String TAG = TransactionActivity.class.getSimpleName();
    /**
     * Static so showMessageNoConnection can reach it. It is set on every onCreate, so it refers to
     * the most recently created instance's layout, and it is null before any instance exists.
     */
    private static LinearLayout root;
    /**
     * itemCode value that selects the fragment. It is saved and restored with the other fields.
     */
    private int option;
    private String data;
    private String transactionId;
    private String cid;
    private String amount;
    private String recipient;
    private String message;
    private String nameCommitment;
    private String commitmentCreator;

    /**
     * Static so callers can show the message without a reference to this activity. It depends on
     * initialize having set root.
     */
    public static void showMessageNoConnection() {
        Log.d(TAG, "method showMessageNoConnectionDefault");
        Tools.showMessageNoConnectionDefault(root,
                App.getContext().getString(R.string.network_missing),
                App.getContext().getString(R.string.label_ok));
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Locks the screen to portrait, so rotation does not trigger recreation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d(TAG, "method onCreate");
        setContentView(R.layout.transaction_activity);
        // Runs before the fragment is shown, so root is available to showMessageNoConnection.
        initialize();
        // initialize  listener
        setListener();
        Bundle extras;
        // With no saved state the intent must carry extras; getInt on null extras throws. A
        // missing itemCode reads as 0, which matches no case.
        if (saved == null) {
            extras = getIntent().getExtras();
            Log.d(TAG, "method oncreate : not data in bundle");
            option = extras.getInt("itemCode");
            data = extras.getString("jsonData");
            cid = extras.getString("CID");
            commitmentCreator = extras.getString("COMMITMENT_CREATOR");
            transactionId = extras.getString("transactionId");
            amount = extras.getString("amount");
            recipient = extras.getString("recipient");
            message = extras.getString("message");
            nameCommitment = extras.getString("nameCommitment");
        } else {
            Log.d(TAG, "method oncreate : data in bundle not null");
            option = saved.getInt("itemCode");
            data = saved.getString("jsonData");
            cid = saved.getString("CID");
            commitmentCreator = saved.getString("COMMITMENT_CREATOR");
            transactionId = saved.getString("transactionId");
            amount = saved.getString("amount");
            recipient = saved.getString("recipient");
            message = saved.getString("message");
            nameCommitment = saved.getString("nameCommitment");
        }

        // Runs on recreation as well, so the selected fragment is placed again.
        showOptionsTransaction(option);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "method onSaveInstanceState");
        // option is always saved; string fields are saved only when non-null.
        outState.putInt("itemCode", option);
        if (data != null) {
            outState.putString("jsonData", data);
        }
        if (transactionId != null) {
            outState.putString("transactionId", transactionId);
        }
        if (cid != null) {
            outState.putString("CID", cid);
        }
        if (commitmentCreator != null) {
            outState.putString("COMMITMENT_CREATOR", commitmentCreator);
        }
        if (amount != null) {
            outState.putString("amount", amount);
        }
        if (recipient != null) {
            outState.putString("recipient", recipient);
        }
        if (message != null) {
            outState.putString("message", message);
        }
        if (nameCommitment != null) {
            outState.putString("nameCommitment", nameCommitment);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "method onRestoreInstanceState");
        // Runs after onCreate with the same bundle, and overwrites string fields only when a value
        // was saved.
        option = savedInstanceState.getInt("itemCode");
        // reset data
        if (savedInstanceState.getString("jsonData") != null) {
            data = savedInstanceState.getString("jsonData");
        }
        if (savedInstanceState.getString("CID") != null) {
            cid = savedInstanceState.getString("CID");
        }
        if (savedInstanceState.getString("COMMITMENT_CREATOR") != null) {
            commitmentCreator = savedInstanceState.getString("COMMITMENT_CREATOR");
        }
        if (savedInstanceState.getString("transactionId") != null) {
            transactionId = savedInstanceState.getString("transactionId");
        }
        if (savedInstanceState.getString("amount") != null) {
            amount = savedInstanceState.getString("amount");
        }
        if (savedInstanceState.getString("recipient") != null) {
            recipient = savedInstanceState.getString("recipient");
        }
        if (savedInstanceState.getString("message") != null) {
            message = savedInstanceState.getString("message");
        }
        if (savedInstanceState.getString("nameCommitment") != null) {
            nameCommitment = savedInstanceState.getString("nameCommitment");
        }
    }

    /**
     * Initializes the root layout.
     */
    public void initialize() {
        Log.d(TAG, "method initialize");
        // root layout
        root = (LinearLayout) findViewById(R.id.transaction_activity_container);
    }

    /**
     * Set  listener
     */
    public void setListener() {
        Log.d(TAG, "method setlistener");

    }

    /**
     * Shows the fragment for the given transaction option.
     */
    public void showOptionsTransaction(int optionsTransaction) {
        Log.d(TAG, "method callOptionsSettings");
        switch (optionsTransaction) {

            case FORM_PAYOUT:
                showFromPayoutFragment();
                break;
            case LIST_TRANSACTION:
                showListTransactionFragment();
                break;
            // This case has no break and falls through to default, which only breaks.
            case PENDIND_PAYOUT_TRANSACTION:
                showPendingPayoutFragment();
            default:
                break;
        }
    }

    /**
     * setup fragment list transaction
     */
    public void showListTransactionFragment() {
        Log.d(TAG, "method showListTransactionFragment");
        PayoutsHistoryFragment fragment = new PayoutsHistoryFragment();

        // replace swaps whatever fragment is in the container. commitAllowingStateLoss lets the
        // commit go ahead even after state has been saved. onBackPressed does not call super, so
        // this back stack is never popped by the back button.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.transaction_activity_container, fragment, PayoutsHistoryFragment.class.getSimpleName()).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * setup fragment form
     */
    public void showFromPayoutFragment() {
        Log.d(TAG, "method showFromPayoutFragment");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The final false selects the form mode. showPendingPayoutFragment passes the same details
        // with true.
        PayoutFragment fragment =
                new PayoutFragment(cid, commitmentCreator,
                        transactionId, recipient, amount, message, nameCommitment,
                        false);
        fragmentManager.beginTransaction()
                .replace(R.id.transaction_activity_container, fragment, PayoutFragment.class.getSimpleName()).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * setup fragment pending
     */
    public void showPendingPayoutFragment() {
        Log.d(TAG, "method showPendingPayoutFragment");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Same arguments as the form, with the final flag set to true for the pending view.
        PayoutFragment fragment =
                new PayoutFragment(cid, commitmentCreator,
                        transactionId, recipient, amount, message, nameCommitment,
                        true);
        fragmentManager.beginTransaction()
                .replace(R.id.transaction_activity_container, fragment, PayoutFragment.class.getSimpleName()).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Destroy the transaction activity
     */

    @Override
    protected void onDestroy() {
        // Only logs; there is no extra cleanup.
        Log.d(TAG, "method onDestroy");
        super.onDestroy();
    }

    /**
     * This overridden method defines what action is taken when controls are
     * clicked
     */

    @Override
    public void onClick(View view) {

        Log.d(TAG, "method onDestroy");
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "method onBackPressed");
        // Example: with the flag true, back resets it to false and returns RESULT_OK; with it
        // false, back returns RESULT_CANCELED.
        if (isFinishCollectPayout) {
            isFinishCollectPayout = false;
            refreshScreenNotifcation();
        } else {
            backToPreviousScreenNotifcation();
        }
    }

    private void refreshScreenNotifcation() {
        Log.d(TAG, "method refreshScreenNotifcation");
        // RESULT_OK reaches the activity that started this one through its onActivityResult.
        setResult(RESULT_OK);
        finish();
        // Called after finish, so the push-left animation applies to leaving this screen.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void backToPreviousScreenNotifcation() {
        Log.d(TAG, "method backToPreviousScreenNotifcation");
        // RESULT_CANCELED tells the starting activity that no payout was completed.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}

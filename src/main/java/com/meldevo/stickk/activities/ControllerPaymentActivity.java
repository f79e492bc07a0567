/*
 * Opens one payment-card screen chosen by the integer extra "option menu", passing along the card
 * id and cid read from the launch intent or, after recreation, from the saved state. The add,
 * change and edit screens are fragments put into the container layout; the detail screen is a
 * dialog whose callback ends the activity, with RESULT_OK after a card change or delete and
 * without it after cancel or dismiss. onSaveInstanceState writes the same three keys onCreate
 * reads, so the chosen screen is opened again when the activity is recreated. The back key always
 * finishes the activity.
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
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.fragments.AddMethodPayment;
import com.meldevo.stickk.fragments.ChangeCardPayment;
import com.meldevo.stickk.fragments.CreditCardViewModifyDialogFragment;
import com.meldevo.stickk.fragments.EditCardPayment;
import com.meldevo.stickk.helper.Tools;

public class ControllerPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ControllerPaymentActivity";
    /**
     * Values of the "option menu" extra; callOptionsSettings opens no screen for any other value.
     */
    public static final int ADD_CARD = 10;
    public static final int CHANGE_CARD = 20;
    public static final int EDIT_CARD = 30;
    public static final int DETAIL_CARD = 40;

    private String idCard;
    private String cid;
    private int option;
    /**
     * Static so showMessageNoConnection can run without an instance; it holds the container from
     * the most recent initialize call and is null before any.
     */
    private static LinearLayout root;

    public static void showMessageNoConnection() {
        Log.d(TAG, "method showMessageNoConnectionDefault");
        // Uses the static root, so the message appears in the layout of the most recently created
        // instance.
        Tools.showMessageNoConnectionDefault(root, App.getContext().getString(R.string.network_missing), App.getContext().getString(R.string.label_ok));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d(TAG, "method onCreate");
        setContentView(R.layout.controler_payment_activity);
        initialize();
        setListener();
        /*Verifica si savedInstanceState es null (se crea la directiva), de lo contrario lo obtiene de la saveInstanceState*/
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            Log.d(TAG, "method oncreate : not data in bundle");
            // These keys must match those written in onSaveInstanceState; a missing string key
            // reads as null.
            option = extras.getInt("option menu");
            cid = extras.getString(CommitmentConstants.CID);
            idCard = extras.getString("idCard");
        } else {
            Log.d(TAG, "method oncreate : data in bundle not null");
            option = savedInstanceState.getInt("option menu");
            cid = savedInstanceState.getString(CommitmentConstants.CID);
            idCard = savedInstanceState.getString("idCard");
        }
        callOptionsSettings(option);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "method onSaveInstanceState");
        outState.putInt("option menu", option);
        // Null strings are not written, and on restore the missing keys read back as null,
        // matching the values they had.
        if (cid != null) {
            outState.putString(CommitmentConstants.CID, cid);
        }
        if (idCard != null) {
            outState.putString("idCard", idCard);
        }
    }

    public void initialize() {
        Log.d(TAG, "method initialize");
        root = (LinearLayout) findViewById(R.id.container_controler_payment);
    }

    public void setListener() {
        Log.d(TAG, "method setlistener");
    }

    public void callOptionsSettings(int option) {
        Log.d(TAG, "method callOptionsSettings");
        switch (option) {
            case ADD_CARD:
                openScreenAddCard();
                break;
            case CHANGE_CARD:
                openScreenChangeCard();
                break;
            case EDIT_CARD:
                openScreenEditCard();
                break;
            case DETAIL_CARD:
                openScreenDetailCard();
                break;
        }
    }

    private void backAndRefresh() {
        Log.d(TAG, "method backAndRefresh");
        // RESULT_OK tells the caller the card data changed; back leaves the result unset.
        setResult(RESULT_OK);
        finish();
        // Called after finish so the closing transition uses these push animations.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void back() {
        Log.d(TAG, "method back");
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "method onPause");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "method onDestroy");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "method onBackPressed");
        // Finishes directly instead of popping the fragment back stack, so the back key never
        // steps through the entries added by the openScreen methods.
        back();
    }

    public void openScreenAddCard() {
        Log.d(TAG, "method openScreenAddCard");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Commits even if the activity state has already been saved; such a transaction is not
        // kept across recreation.
        fragmentManager.beginTransaction()
                .replace(R.id.container_controler_payment, new AddMethodPayment(fragmentManager, idCard, cid), AddMethodPayment.TAG)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    public void openScreenDetailCard() {
        Log.d(TAG, "method openScreenDetailCard");
        // Change and delete finish with RESULT_OK; cancel and dismiss finish without setting a
        // result.
        CreditCardViewModifyDialogFragment.ViewCreditCardDialogFragmentCallBack callBack = new CreditCardViewModifyDialogFragment.ViewCreditCardDialogFragmentCallBack() {
            @Override
            public void onCardChange(String s) {
                backAndRefresh();
            }

            @Override
            public void onCardDelete(String s) {
                backAndRefresh();
            }

            @Override
            public void onCancel(String s) {
                back();
            }

            @Override
            public void onDismiss(String s) {
                back();
            }
        };
        CreditCardViewModifyDialogFragment dialogFragment = new CreditCardViewModifyDialogFragment(callBack, idCard, cid);
        // Shown through the framework fragment manager from getFragmentManager, not the support
        // manager the other screens use.
        dialogFragment.show(getFragmentManager(), "CreditCardViewModifyDialogFragment");
    }

    public void openScreenChangeCard() {
        Log.d(TAG, "method openScreenChangeCard");
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container_controler_payment, new ChangeCardPayment(fragmentManager, idCard, cid), ChangeCardPayment.TAG)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    public void openScreenEditCard() {
        Log.d(TAG, "method openScreenEditCard");
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container_controler_payment, new EditCardPayment(fragmentManager, idCard, cid), EditCardPayment.TAG)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {

    }
}

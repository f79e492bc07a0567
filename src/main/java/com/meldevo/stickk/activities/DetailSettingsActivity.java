/*
 * Shows one settings screen, chosen by an integer item code, inside the detail_settings_container
 * layout. The code comes from the launch extras or from saved state, and callOptionsSettings maps
 * it to a fragment replacement, or to a separate activity for pictures. The activity registers
 * itself as ConnectionReceiver's static listener, clears that registration on destroy only while
 * it still holds it, and shows a no-connection message anchored to a static root layout. Back
 * handling reads static flags owned by PicturePreviewActivity, AlertFragment and
 * NewDetailsFragment to pick the exit animation and reset those flags, and every path sets
 * RESULT_OK before finishing.
 */
package com.meldevo.stickk.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.constants.ReportConstants;
import com.meldevo.stickk.fragments.AccountInfoSettingsFragment;
import com.meldevo.stickk.fragments.AccountSettingsFragment;
import com.meldevo.stickk.fragments.AlertFragment;
import com.meldevo.stickk.fragments.NewDetailsFragment;
import com.meldevo.stickk.fragments.NotificationSettingsFragment;
import com.meldevo.stickk.fragments.PrivacyAccountSettingsFragment;
import com.meldevo.stickk.fragments.PrivacyCommitmentSettingsFragment;
import com.meldevo.stickk.fragments.ReceiveRecipientStakesFragment;
import com.meldevo.stickk.fragments.SelectMethodPayment;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.receiver.ConnectionReceiver;

public class DetailSettingsActivity extends AppCompatActivity implements View.OnClickListener, ConnectionReceiver.ConnectionReceiverListener
{
    /**
     * Static because the static showMessageNoConnection logs with it too.
     */
    private static final String TAG = "DetailSettingsActivity";

    /* item settings */
    public static final int PREFERENCES = 400;
    /**
     * These codes, together with PREFERENCES, are the values callOptionsSettings switches on. Any
     * other value, including 0 when the "itemCode" extra is absent, opens nothing.
     */
    public static final int PAYMENT_OPTIONS =500;
    public static final int PICTURES = 600;
    public static final int PRIVACY_SETTINGS = 800;
    public static final int RECIPIENT_OF_STAKES = 900;
    public static final int NOTIFICATION = 1300;    // For settings
    public static final int GENERAL_PRIVACY_SETTINGS = 1400;    // For settings
    public static final int ACCOUNT_INFO = 1800;    // For Account Info settings

    /**
     * Neither of these codes is a case in callOptionsSettings, so passing one there opens no
     * screen.
     */
    public static final int CHANGE_CARD_PAYMENT_OPTIONS = 1100;
    public static final int EDIT_CARD_PAYMENT_OPTIONS =1500;
    
    /**
     * Static so that showMessageNoConnection can reach it without an instance. initialize
     * reassigns it on every onCreate, so it refers to the container of the most recently created
     * instance.
     */
    private static LinearLayout root;

    /**
     * Code of the screen to show. It is written to saved state and read back on recreation, so the
     * same screen is known after a rotation or process restore.
     */
    private int itemSettings;
    /**
     * Each is set when its screen is opened, or found by tag on recreation. onBackPressed treats a
     * non-null value as a sign that the screen was shown.
     */
    private AccountInfoSettingsFragment mAccountInfoSettingsFragment;
    private PrivacyAccountSettingsFragment mPreferencesSettingsFragment;
    private NotificationSettingsFragment mNotificationSettingsFragment;
    
    /**
     * These come from the launch extras and are passed into the payment, privacy and recipient
     * fragments through their constructors.
     */
    private String cid;
    private String commitmentName;
    private String contractType;
    /**
     * Carried through saved state and exposed only through isBackToSettings and setBackToSettings.
     */
    private boolean isBackToSettings = false;
    
    /**
     * Strings come from the application context, so this works without an activity instance. It
     * relies on initialize having set root.
     */
    public static void showMessageNoConnection()
    {
        Log.d(TAG, "method showMessageNoConnectionDefault");
        Tools.showMessageNoConnectionDefault(root, App.getContext().getString(R.string.network_missing), App.getContext().getString(R.string.label_ok));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "method onCreate");

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.detail_settings_activity);

        // initialize must follow setContentView because it looks up the container view.
        // setListener then makes this instance the receiver's network listener.
        initialize();
        setListener();

        if (savedInstanceState == null)
        {
            Bundle bundle = this.getIntent().getExtras();
            Log.d(TAG, "method oncreate : not data in bundle");
            // A missing key yields 0, false or null, so a launch without "itemCode" leaves
            // itemSettings at 0 and no screen is opened.
            itemSettings = bundle.getInt("itemCode");
            cid = bundle.getString(CommitmentConstants.CID);
            commitmentName = bundle.getString(ReportConstants.CNAME);
            isBackToSettings = bundle.getBoolean("backToSettings");
            contractType = bundle.getString(CommitmentConstants.CONTRACT_TYPE);
        }
        else
        {
            Log.d(TAG, "method oncreate : data in bundle not null");
            itemSettings = savedInstanceState.getInt("itemCode");
            cid = savedInstanceState.getString(CommitmentConstants.CID);
            commitmentName = savedInstanceState.getString(ReportConstants.CNAME);
            isBackToSettings = savedInstanceState.getBoolean("backToSettings");
            contractType =  savedInstanceState.getString(CommitmentConstants.CONTRACT_TYPE);
            // These lookups use the same tags the open methods pass to replace, so the fields
            // point at the fragments the manager restored. A field stays null when its screen was
            // not the one shown.
            mAccountInfoSettingsFragment = (AccountInfoSettingsFragment) getSupportFragmentManager().findFragmentByTag("AccountInfoSettingsFragment");
            mNotificationSettingsFragment = (NotificationSettingsFragment) getSupportFragmentManager().findFragmentByTag("NotificationSettingsFragment");
            mPreferencesSettingsFragment = (PrivacyAccountSettingsFragment) getSupportFragmentManager().findFragmentByTag("PrivacyAccountSettingsFragment");
        }

        // Runs on first launch only; on recreation the fragment manager restores the previous one.
        // The privacy screen keeps its arguments only in fields, so it is opened again.
        if (savedInstanceState == null || itemSettings == PRIVACY_SETTINGS
                || itemSettings == GENERAL_PRIVACY_SETTINGS)
            callOptionsSettings(itemSettings);
    }

    /**
     * Required by View.OnClickListener; it takes no action for any view.
     */
    @Override
    public void onClick(View v)
    {
    }

    public void initialize()
    {
        Log.d(TAG, "method initialize");
        // This container is also the fragment host that every open method replaces into.
        root = (LinearLayout) findViewById(R.id.detail_settings_container);
    }

    public void setListener()
    {
        Log.d(TAG, "method setlistener");
        setConnectionListener(this);
    }

    public void setConnectionListener(ConnectionReceiver.ConnectionReceiverListener listener)
    {
        Log.d(TAG, "method setConnectionListener");
        // The receiver holds a single static listener, so whichever activity registers last
        // replaces the previous one.
        ConnectionReceiver.connectionReceiverListener = listener;
    }

    @Override
    protected void onDestroy()
    {
        Log.d(TAG, "method onDestroy");
        // The listener is cleared only if it is still this instance. A newer activity that
        // registered in the meantime is therefore left registered.
        if (ConnectionReceiver.connectionReceiverListener == this) {
            ConnectionReceiver.connectionReceiverListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "method onSaveInstanceState");

        // These keys match the ones read in onCreate and onRestoreInstanceState. Null strings are
        // skipped, and reading them back then yields null.
        outState.putInt("itemCode", itemSettings);
        outState.putBoolean("backToSettings", isBackToSettings);

        if (cid != null)
        {
            outState.putString(CommitmentConstants.CID, cid);
        }

        if (commitmentName != null)
        {
            outState.putString(ReportConstants.CNAME, commitmentName);
        }

        if (contractType != null)
        {
            outState.putString(CommitmentConstants.CONTRACT_TYPE, contractType);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Log.d(TAG, "method onNewIntent");
    }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
        Log.d(TAG, "method onConfigurationChanged");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "method onRestoreInstanceState");
        // Runs after onCreate and reads the same keys again. The string fields are overwritten
        // only when present, so an absent key keeps the value onCreate set.
        itemSettings = savedInstanceState.getInt("itemCode");
        isBackToSettings = savedInstanceState.getBoolean("backToSettings");

        if (savedInstanceState.getString(CommitmentConstants.CID) != null)
        {
            cid = savedInstanceState.getString(CommitmentConstants.CID);
        }

        if (savedInstanceState.getString(CommitmentConstants.CONTRACT_TYPE) != null)
        {
            contractType =  savedInstanceState.getString(CommitmentConstants.CONTRACT_TYPE);
        }
    }

    /**
     * Both 800 and 1400 open the same privacy fragment, and 600 starts PicturePreviewActivity
     * instead of replacing a fragment. Each fragment case adds a back stack entry, so calling this
     * again stacks another screen on top.
     */
    public void callOptionsSettings(int optionSettings)
    {
        Log.d(TAG, "method callOptionsSettings: optionSettings=" + optionSettings);
        switch (optionSettings)
        {
            case PREFERENCES:
                openPreferencesSettingsFragment();
                break;
            case PAYMENT_OPTIONS:
                openPaymentSettingsFragment();
                break;
            case PICTURES:
                openChangePictureSettingsFragment();
                break;
            case PRIVACY_SETTINGS:
                openPrivacySettingsFragment();
                break;
            case RECIPIENT_OF_STAKES:
                openReceiveRecipientStakesFragment();
                break;
            case GENERAL_PRIVACY_SETTINGS:
                openPrivacySettingsFragment();
                break;
            case NOTIFICATION:
                openNotificationFragment();
                break;
            case ACCOUNT_INFO:
                openAccountInfoSettings();
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d(TAG, "method onResume");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.d(TAG, "method onPause");
    }

    @Override
    public void onBackPressed()
    {
        Log.d(TAG, "method onBackPressed");
        // Checked first, and both picture flags are reset before leaving so the next visit starts
        // clean. onBackPressed never calls super, so fragment back stack entries are never popped
        // and back always finishes the activity.
        if (PicturePreviewActivity.isProfilePictureChanged)
        {
            PicturePreviewActivity.isRequestFromMenu = false;
            PicturePreviewActivity.isProfilePictureChanged = false;
            backAndRefreshHome();
        }
        else if (mAccountInfoSettingsFragment != null && App.getContext().getString(R.string.label_account_info).equalsIgnoreCase(AccountSettingsFragment.ITEMNAME))
        {
            // Reached only when the account info fragment exists and
            // AccountSettingsFragment.ITEMNAME matches its label, ignoring case. The result is the
            // same as the default branch.
            backAndRefreshHome();
        }
        else if (mNotificationSettingsFragment != null && App.getContext().getString(R.string.label_notifications_notification_setting).equalsIgnoreCase(AccountSettingsFragment.ITEMNAME))
        {
            backAndRefreshHome();
        }
        else if(AlertFragment.isNotification == true)
        {
            // The notification flag is reset here so a later back press does not take this branch
            // again.
            AlertFragment.isNotification = false;
            backAndRefreshHome();
        }
        else if (NewDetailsFragment.goBack == true)
        {
            // This is the only branch that leaves with the slide-top animation instead of
            // push-left.
            NewDetailsFragment.goBack = false;
            backCommitmentDetail();
        }
        else
        {
            backAndRefreshHome();
        }
    }
    
    private void backAndRefreshHome()
    {
        Log.d(TAG, "method backAndRefresh");
        // RESULT_OK is set before finish so the caller sees it. The transition is overridden right
        // after finish to replace the default exit animation.
        setResult(Activity.RESULT_OK);
        finish();
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    
    private void backCommitmentDetail()
    {
        Log.d(TAG, "method backCommitmentDetail");
        setResult(Activity.RESULT_OK);
        finish();
        this.overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);
    }

    @Override
    protected void onStart()
    {
        Log.d(TAG, "method onStart");
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        Log.d(TAG, "method onStop");
        super.onStop();
    }

    public void backToPreviousScreen()
    {
        Log.d(TAG, "method backToPreviousScreen");
        // No result is set here, so the caller receives whatever result was last set, which is
        // RESULT_CANCELED if none was.
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void openAccountInfoSettings()
    {
        Log.d(TAG, "method openAccountInfoSettings");
        mAccountInfoSettingsFragment = new AccountInfoSettingsFragment();
        // commitAllowingStateLoss lets this run even after state has been saved. The tag is the
        // one onCreate uses to find the fragment again.
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_settings_container, mAccountInfoSettingsFragment, "AccountInfoSettingsFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    public void openNotificationFragment()
    {
        Log.d(TAG, "method openNotificationFragment");
        mNotificationSettingsFragment = new NotificationSettingsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_settings_container, mNotificationSettingsFragment, "NotificationSettingsFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    public void openPreferencesSettingsFragment()
    {
        Log.d(TAG, "method openPreferencesSettingsFragment");
        mPreferencesSettingsFragment = new PrivacyAccountSettingsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_settings_container, mPreferencesSettingsFragment, "PrivacyAccountSettingsFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    public void openChangePictureSettingsFragment()
    {
        Log.d(TAG, "method openChangePictureSettingsFragment");

        // This activity stays underneath. PicturePreviewActivity's static isProfilePictureChanged
        // flag is read when back is pressed here.
        Intent intent = new Intent(DetailSettingsActivity.this, PicturePreviewActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void openPaymentSettingsFragment()
    {
        Log.d(TAG, "method openPaymentSettingsFragment");
        
        // The fragment's tag comes from SelectMethodPayment.TAG rather than a literal like the
        // other screens.
        SelectMethodPayment selectMethodPayment = new SelectMethodPayment(cid);
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_settings_container, selectMethodPayment, SelectMethodPayment.TAG).addToBackStack(null).commitAllowingStateLoss();
    }

    public void openPrivacySettingsFragment()
    {
        Log.d(TAG, "method openPrivacySettingsFragment");
        // The fragment reads commitmentName, cid and contractType at construction, so onCreate
        // must have filled them first.
        PrivacyCommitmentSettingsFragment privacyCommitmentSettingsFragment = new PrivacyCommitmentSettingsFragment(commitmentName, cid, contractType);
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_settings_container, privacyCommitmentSettingsFragment, "PrivacyCommitmentSettingsFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    public void openReceiveRecipientStakesFragment()
    {
        Log.d(TAG, "method openReceiveRecipientStakesFragment");
        // The fragment gets cid and a fixed address string.
        ReceiveRecipientStakesFragment receiveRecipientStakesFragment = new ReceiveRecipientStakesFragment(cid, "https://m.stickk.com/mobile/_iphone/members/mail.php/m/bill/st/4/cm/1/tb/mail");
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_settings_container, receiveRecipientStakesFragment, "ReceiveRecipientStakesFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    public void showPopupWarningExit()
    {
        Log.d(TAG, "method showPopupWarningExit");
        DialogHelper.GenDialogCallBack gen = new DialogHelper.GenDialogCallBack()
        {
            @Override
            public void onPositive(View view)
            {
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onNegative(View view)
            {

            }

            @Override
            public void onCancel(View view)
            {

            }
        };

        // The positive button finishes without setting a result. The negative and cancel callbacks
        // do nothing, so the dialog simply closes. Any returned null dialog is skipped.
        AlertDialog alert = DialogHelper.getGenDialog(DetailSettingsActivity.this, App.getContext().getString(R.string.gen_are_you_sure), App.getContext().getString(R.string.label_discard_changes), null
                , App.getContext().getString(R.string.gen_discard), App.getContext().getString(R.string.gen_cancel), gen, null, false, true, true);

        if (alert != null)
            alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "method onActivityResult: requestCode=" + requestCode);
        // A successful result from the payment flow opens a fresh payment fragment on top of the
        // current one.
        if (requestCode == SelectMethodPayment.ACTION)
        {
            if (resultCode == RESULT_OK)
                openPaymentSettingsFragment();
        }
        /* forward the result to the account info fragment */
        else if(requestCode == 110)
        {
            // Only request code 110 reaches here. If the account info fragment was never opened,
            // or was not found on recreation, the result is dropped.
            Log.d(TAG, "method onActivityResult: mAccountInfoSettingsFragment=" + mAccountInfoSettingsFragment);
            if(mAccountInfoSettingsFragment != null)
            {
                mAccountInfoSettingsFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected)
    {
        Log.d(TAG, "method onNetworkConnectionChanged: isConnected=" + isConnected);
        // Only a lost connection shows a message; a restored one is only logged.
        if (!isConnected)
            showMessageNoConnection();
    }

    public boolean isBackToSettings()
    {
        return isBackToSettings;
    }

    public void setBackToSettings(boolean backToSettings)
    {
        isBackToSettings = backToSettings;
    }
    
}

/*
 * Shows a list of four account settings entries and, when one is tapped, opens a detail settings
 * screen for it. The lifecycle inflates the layout, looks up the list view and then fills it with
 * localized labels. A tap turns the label back into a DetailSettingsActivity code held in the
 * itemCode field. OpenScreen then starts the detail screen only if the device is online or
 * preferences already hold data for that code. Progress show and hide helpers change the loading
 * views on the UI thread.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.adapters.AccountSettingsAdapter;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class AccountSettingsFragment extends Fragment implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
    private static String TAG = AccountSettingsFragment.class.getSimpleName();
    /**
     * Public and static, so the last tapped label is shared by every instance and stays set after
     * this fragment is destroyed.
     */
    public static String ITEMNAME = "";
    private AlertDialog dialog;
    /**
     * Written by openItemAccountSettings and then read by haveDataInCache and OpenScreen, so it
     * must be set before those two run.
     */
    private int itemCode;

    private LinearLayout layoutProgressDetails;
    private AVLoadingIndicatorView progressDetails;

    private ListView listAccountSettings;

    public AccountSettingsFragment() {
        Log.d(TAG, "method constructor without parameter");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        return inflater.inflate(R.layout.new_option_account_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        initialize(view);
    }

    /**
     * This runs after onViewCreated, so initialize has already assigned listAccountSettings by the
     * time configOptionsAccountSettings uses it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "method onActivityCreated");
        configOptionsAccountSettings();
    }

    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        listAccountSettings = (ListView) view.findViewById(R.id.list_new_account_settings);
    }

    /**
     * The labels come from the same string resources that openItemAccountSettings compares
     * against, so a tapped row always matches one of its branches.
     */
    private void configOptionsAccountSettings(){
        List<String> listItems = new ArrayList<>();
        listItems.add(App.getContext().getString(R.string.label_account_info));
        listItems.add(App.getContext().getString(R.string.label_notifications_notification_setting));
        listItems.add(App.getContext().getString(R.string.label_privacy_new_account_title));
        listItems.add(App.getContext().getString(R.string.label_payment));

        listAccountSettings.setAdapter(new AccountSettingsAdapter(getActivity(), listItems));
        listAccountSettings.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "method onClick");

    }

    /**
     * Cancels a dialog only if one was created, so the window does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "method onDestroy ");
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Sets the static exit flag on HomeActivity before finishing, then returns RESULT_OK to the
     * caller and plays the left push animation.
     */
    private void backHomeScreen() {
        Log.d(TAG, "method backHomeScreen");
        HomeActivity.isExit = true;
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * All three of the views and the attached activity must be non-null, or the method does
     * nothing.
     */
    public void showProgressBar() {
        // Only shows when the progress layout is currently gone or invisible
        if (progressDetails == null || layoutProgressDetails == null
                || layoutProgressDetails.getVisibility() != View.GONE
                || getActivity() == null) {
            if (progressDetails == null || layoutProgressDetails == null
                    || layoutProgressDetails.getVisibility() != View.INVISIBLE
                    || getActivity() == null) {
                return;
            }
        }
        Log.d(TAG, "method showRequestInviteProgressBar");
        // The visibility change is posted to the UI thread, so this method can be called from a
        // background callback.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                layoutProgressDetails.setVisibility(View.VISIBLE);
                progressDetails.show();
            }
        });
    }

    /**
     * Acts only when the progress layout is VISIBLE, so calling it twice or before a show is
     * harmless.
     */
    public void hideProgressBar() {
        if (progressDetails != null && layoutProgressDetails != null
                && layoutProgressDetails.getVisibility() == View.VISIBLE
                && getActivity() != null && getActivity() != null) {
            Log.d(TAG, "method hideProgress");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    progressDetails.hide();
                    layoutProgressDetails.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "method onItemClick");
        // The adapter item is the label string itself, so the cast holds for the list built in
        // configOptionsAccountSettings.
        ITEMNAME = (String) parent.getAdapter().getItem(position);
        openItemAccountSettings(ITEMNAME);
    }

    /**
     * Compares the label with each resource string in turn. For example, the payment label sets
     * itemCode to PAYMENT_OPTIONS. A label that matches none leaves itemCode as it was, which is 0
     * before the first match, and OpenScreen is still called with that value.
     */
    public void openItemAccountSettings(String item) {
        Log.d(TAG, "method openItemAccountSettings");
        if (item.equals(App.getContext().getString(R.string.label_account_info))) {
            itemCode = DetailSettingsActivity.ACCOUNT_INFO;
        } else if (item.equals(App.getContext().getString(R.string.label_notifications_notification_setting))) {
            itemCode = DetailSettingsActivity.NOTIFICATION;
        } else if (item.equals(App.getContext().getString(R.string.label_privacy_new_account_title))) {
            itemCode = DetailSettingsActivity.PREFERENCES;
        } else if (item.equals(App.getContext().getString(R.string.label_payment))) {
            itemCode = DetailSettingsActivity.PAYMENT_OPTIONS;
        }
        OpenScreen();
    }

    /**
     * Checks only the preference string that belongs to the current itemCode and returns true when
     * that string is non-empty. A code that matches no branch returns false.
     */
    private boolean haveDataInCache() {
        boolean status = false;

        if (itemCode == DetailSettingsActivity.ACCOUNT_INFO) {
            status = !android.text.TextUtils.isEmpty(App.getPreferences().getAccountInfo());
        }
        if (itemCode == DetailSettingsActivity.NOTIFICATION) {
            status = !android.text.TextUtils.isEmpty(App.getPreferences().getNotificationAccountSettings());
        }
        if (itemCode == DetailSettingsActivity.PREFERENCES) {
            status = !android.text.TextUtils.isEmpty(App.getPreferences().getPrivacyAccountSettings());
        }
        if (itemCode == DetailSettingsActivity.PAYMENT_OPTIONS) {
            status = !android.text.TextUtils.isEmpty(App.getPreferences().getPaymentAccountSettings());
        }
        Log.d(TAG, ": haveDataInCache: itemCode = " + itemCode + " status =" + status);
        return status;
    }

    private void OpenScreen() {
        // Offline with no cached data, the tap does nothing and shows no message.
        if (ConnectivityHelper.haveNetworkConnection(getActivity()) || haveDataInCache()) {
            Log.d(TAG, ": OpenScreen: itemCode=" + itemCode);
            Intent myIntent = new Intent(getActivity(),
                    DetailSettingsActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP makes an existing DetailSettingsActivity in the task come to
            // the front, and any activities above it are closed.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            // The detail screen reads these extras to choose its section. backToSettings is always
            // true when the screen is opened from here.
            bundle.putInt("itemCode", itemCode);
            bundle.putBoolean("backToSettings", true);
            myIntent.putExtras(bundle);
            getActivity().startActivity(myIntent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

/*
 * A settings screen that inflates the payment options layout and reacts to JSON data callbacks and
 * clicks. After the activity is created, it runs setlistener, showProgressBar and fillData in that
 * order. When a JSON task completes, the swipe refresh is stopped and the progress bar and
 * reconnect button are hidden. A JSON parse error instead shows the reconnect button and an
 * unavailable-server message. A cancelled task hides the progress bar and reports a connection
 * error. Clicks are debounced through mLastClickTime, which is the one piece of state kept between
 * calls.
 */
package com.meldevo.stickk.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.factories.SettingsFragment;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;

public class MethodPaymentFragment extends SettingsFragment implements
        View.OnClickListener, IDataJsonListener {

    //region PROPERTY
    private static String TAG = "MethodPaymentFragment";
    //endregion

    // time of the last accepted click, used to ignore double clicks
    private long mLastClickTime = 0;

    //region CONSTRUCTOR
    public MethodPaymentFragment() {
        super();
        Log.d(TAG, "method constructor MethodPaymentFragment");
    }
    //endregion

    //region LIFE CYCLE
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "method onCreate");
        super.onCreate(savedInstanceState);
        Tools.configureCrashReports(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        return inflater.inflate(R.layout.new_payment_options_settings, container, false);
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
        // Listeners are set and the progress bar shown before fillData starts loading, so the
        // loading state is visible while data is requested.
        setlistener();
        showProgressBar();
        fillData();
    }
    //endregion



    //region INITIALIZE
    @Override
    public void initialize(View view) {
        Log.d(TAG, "method initialize");

    }

    private void setlistener() {
        Log.d(TAG, "method setlistener");
    }

    private void fillData() {
        Log.d(TAG, "method fillData");

    }
    //endregion

    //region METHOD PROGRESSBAR
    @Override
    public void showProgressBar() {
        Log.d(TAG, "method showRequestInviteProgressBar");

    }

    @Override
    public void hideProgressBar() {
        Log.d(TAG, "method hideProgress");

    }

    private void showButtonReconnect() {
        Log.d(TAG, "method showButtonReconnect");

    }

    private void hideButtonReconnect() {
        Log.d(TAG, "method hideButtonReconnect");

    }

    private void stopSwipeRefresh() {
        Log.d(TAG, "method stopSwipeRefresh");

    }

    //endregion


    //region ALERT DIALOG

    public void showPopupWith2Button() {
        Log.d(TAG, "method showPopupWith2Button");
    }


    public void showPopupWith1Button() {
        Log.d(TAG, "method showPopupWith1Button");
    }


    //endregion

    private void nextStep() {
        Log.d(TAG, "method nextStep");
    }

    private void back() {
        Log.d(TAG, "method back");
    }

    public void hideKeyboard() {

    }

    //region LIFE CYCLE CONTINUED
    @Override
    public void onDetach() {
        Log.d(TAG, "method onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "method onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "method onPause");
        super.onPause();

    }

    @Override
    public void onResume() {
        Log.d(TAG, "method onResume");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        super.onSaveInstanceState(outState);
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
    //endregion

    //region INTERFACE IDataJsonListener

    @Override
    public void onDataJsonTaskComplete(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        Log.d(TAG, "data name = " + nameData + " data json :" + data);
        if (getActivity() == null && !isAdded())
            return;

        // Only JsonSyntaxException is caught. If it is thrown, the success steps below are skipped
        // and the catch block shows the reconnect button in their place.
        try {
            stopSwipeRefresh();

            if (data != null) {
                if (AppConstants.LABEL_ALERT.equalsIgnoreCase(nameData)) {
                }
            }

            hideProgressBar();
            hideButtonReconnect();

        } catch (JsonSyntaxException e) {

            hideProgressBar();
            showButtonReconnect();
            // The user sees a generic server-unavailable message; the exception itself goes to
            // Tools.logUserException.
            Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
            stopSwipeRefresh();
            Tools.logUserException(e);
        }
    }



    @Override
    public void update(Context arg0) {

    }

    @Override
    public void setListener() {

    }

    //endregion


    @Override
    public void onDataJsonTaskCancel(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        if (getActivity() == null && !isAdded())
            return;
        hideProgressBar();
        // nameData, the name of the cancelled request, is passed along with the activity so the
        // error message can be shown for that request.
        Tools.messageConnectionError(getActivity(), nameData);
    }


    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        // elapsedRealtime counts milliseconds since boot and is not moved by clock changes.
        // Example: with an accepted click at 5000 and a new one at 5600, the gap is 600 < 1000, so
        // it is ignored and 5000 is kept; a click at 6100 gives 1100 and is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
    }

}

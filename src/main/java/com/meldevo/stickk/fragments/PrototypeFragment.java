/*
 * Shows a privacy-settings screen with seven dropdown spinners and reacts to JSON request
 * callbacks and clicks. onCreateView inflates the layout, and onViewCreated calls initialize,
 * which binds each spinner to its own adapter. onActivityCreated then calls setlistener,
 * showProgressBar and fillData in that order, and all three only log. When a JSON task finishes or
 * is cancelled, the callbacks switch the progress and reconnect helpers, and a JsonSyntaxException
 * leads to a server-unavailable message. onClick only records the time of each click it accepts,
 * so that repeated taps are filtered out.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;

public class PrototypeFragment extends Fragment implements View.OnClickListener, IDataJsonListener {
    private static String TAG = "PrototypeFragment";
    /**
     * Filled by initialize from the inflated view; all seven are null until onViewCreated has run.
     */
    private Spinner visiblePrivacySettings , albumPrivacySettings, showWeight, currentWeight,
            targetWeight, initialWeight, weeklyLossWeight;
    /**
     * The visibility and album adapters read the privacy_settings array, and the five weight
     * adapters read privacy_settings_weight; each spinner gets its own adapter instance even when
     * two share the same array.
     */
    private ArrayAdapter<CharSequence> adapterVisible, adapterAlbum, adapterShowWeight,
            adapterTarget, adapterInitial, adapterCurrent, adapterWeekly;
    /**
     * Holds the elapsedRealtime value of the last accepted click. It starts at 0, so the first
     * click passes unless the device booted less than a second earlier.
     */
    private long mLastClickTime = 0;

    public PrototypeFragment() {
        Log.d(TAG, "method constructor PrototypeFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "method onCreate");
        super.onCreate(savedInstanceState);
        // Called in onCreate, after the fragment is attached, so getActivity returns the host
        // activity here.
        Tools.configureCrashReports(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.new_privacy_settings_commitment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        // Binding happens here, before onActivityCreated, so the spinners already exist when
        // setlistener and fillData run.
        initialize(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "method onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        setlistener();
        showProgressBar();
        fillData();
    }

    /**
     * The view must be the one inflated from new_privacy_settings_commitment; if any of these ids
     * is missing, findViewById gives null and the setAdapter calls below throw.
     */
    public void initialize (View view) {
        Log.d(TAG, "method initialize");

        visiblePrivacySettings = (Spinner) view.findViewById(R.id.edit_visible_privacy_settings);
        albumPrivacySettings = (Spinner) view.findViewById(R.id.edit_album_visible_privacy_settings);
        showWeight = (Spinner) view.findViewById(R.id.edit_show_my_weight_privacy_settings);
        currentWeight = (Spinner) view.findViewById(R.id.edit_current_weight_privacy_settings);
        targetWeight = (Spinner) view.findViewById(R.id.edit_target_weight_privacy_settings);
        initialWeight = (Spinner) view.findViewById(R.id.edit_initial_weight_privacy_settings);
        weeklyLossWeight = (Spinner) view.findViewById(R.id.edit_weekly_weight_privacy_settings);


        // createFromResource builds the adapter from the string array, and item_spinner draws the
        // closed spinner while item_spinner_dropdown draws each row of the open list.
        adapterVisible = ArrayAdapter.createFromResource(getActivity(), R.array.
                privacy_settings, R.layout.item_spinner);
        adapterVisible.setDropDownViewResource(R.layout.item_spinner_dropdown);

        adapterAlbum = ArrayAdapter.createFromResource(getActivity(), R.array.
                privacy_settings, R.layout.item_spinner);
        adapterAlbum.setDropDownViewResource(R.layout.item_spinner_dropdown);

        adapterShowWeight = ArrayAdapter.createFromResource(getActivity(), R.array.
                privacy_settings_weight, R.layout.item_spinner);
        adapterShowWeight.setDropDownViewResource(R.layout.item_spinner_dropdown);

        adapterTarget = ArrayAdapter.createFromResource(getActivity(), R.array.
                privacy_settings_weight, R.layout.item_spinner);
        adapterTarget.setDropDownViewResource(R.layout.item_spinner_dropdown);

        adapterInitial = ArrayAdapter.createFromResource(getActivity(), R.array.
                privacy_settings_weight, R.layout.item_spinner);
        adapterInitial.setDropDownViewResource(R.layout.item_spinner_dropdown);

        adapterCurrent = ArrayAdapter.createFromResource(getActivity(), R.array.
                privacy_settings_weight, R.layout.item_spinner);
        adapterCurrent.setDropDownViewResource(R.layout.item_spinner_dropdown);

        adapterWeekly = ArrayAdapter.createFromResource(getActivity(), R.array.
                privacy_settings_weight, R.layout.item_spinner);
        adapterWeekly.setDropDownViewResource(R.layout.item_spinner_dropdown);

        // Adapters are attached only after all of them are built; each spinner shows the first
        // entry of its array until something else is selected.
        visiblePrivacySettings.setAdapter(adapterVisible);
        albumPrivacySettings.setAdapter(adapterAlbum);
        showWeight.setAdapter(adapterShowWeight);
        currentWeight.setAdapter(adapterCurrent);
        targetWeight.setAdapter(adapterTarget);
        initialWeight.setAdapter(adapterInitial);
        weeklyLossWeight.setAdapter(adapterWeekly);

    }

    private void setlistener() {
        Log.d(TAG, "method setlistener");
    }

    private void fillData() {
        Log.d(TAG, "method fillData");
    }

    private void showProgressBar() {
        Log.d(TAG, "method showRequestInviteProgressBar");
    }

    private void hideProgressBar() {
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

    public void showPopupWith2Button(){
        Log.d(TAG, "method showPopupWith2Button");
    }

    public void showPopupWith1Button(){
        Log.d(TAG, "method showPopupWith1Button");
    }

    public void hideKeyboard() {
    }

    private void nextStep(){
        Log.d(TAG, "method nextStep");
    }

    private void back(){
        Log.d(TAG, "method back");
    }


    @Override
    public void onAttach(@NonNull Activity activity) {
        Log.d(TAG, "method onAttach");
        super.onAttach(activity);
    }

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
    public void onSaveInstanceState(@NonNull Bundle outState) {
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


    @Override
    public void onDataJsonTaskComplete(String data, String name) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        Log.d(TAG, "data name = "+name+" data json :"+data);
        // Returns only when there is no activity and the fragment is also not added; if either one
        // holds, the UI calls below still run.
        if (getActivity() == null && !isAdded()) {
            return;
        }
        try {
            // On success the swipe refresh stops first, and then the progress bar and reconnect
            // button are both hidden.
            stopSwipeRefresh();
            if (data != null && name.equalsIgnoreCase(AppConstants.LABEL_ALERT)) {
            }
            hideProgressBar();
            hideButtonReconnect();
        } catch (JsonSyntaxException ex){
            hideProgressBar();
            showButtonReconnect();
            Tools.showMessage(getActivity(), true, App.getContext()
                    .getString(R.string.server_error_unavailable));
            stopSwipeRefresh();
            Tools.logUserException(ex);
        }
    }

    @Override
    public void onDataJsonTaskCancel(String data, String name) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        // Uses the same guard as onDataJsonTaskComplete before touching any views.
        if (getActivity() == null && !isAdded()) {
            return;
        }
        hideProgressBar();
        // The request name is passed along with the activity so the shared helper can build its
        // connection-error message.
        Tools.messageConnectionError(getActivity(), name);
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "method onClick");
        // Ignores clicks within 1000 ms of the last accepted one. For example, an accepted click
        // at 5000 ms stores 5000; a click at 5600 gives 600 and is dropped without changing the
        // stored time; a click at 6100 gives 1100 and is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
    }
}

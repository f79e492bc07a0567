/*
 * Shows the user's push notification settings in a list, built from a JSON string cached in
 * preferences and from a server request. When the activity is created, restoreLastSession either
 * renders the cached JSON at once and then asks for a refresh, or, with nothing cached, asks for
 * the settings fresh. The download task reports back to onDataJsonTaskComplete with a label. The
 * initial-load label goes to fillData, which builds a new adapter, and the refresh label goes to
 * updateData, which pushes rows into the existing adapter. A successful response is written back
 * to the cache, while a non-success status or an empty settings list leads to deleteToken.
 */
package com.meldevo.stickk.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.adapters.PnsAccountSettingsAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.service.PushNotificationService;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.utils.VerticalSpaceItemDecoration;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingsFragment extends Fragment implements View.OnClickListener,
        IDataJsonListener {

    /**
     * Used as the log tag and also passed to Tools.showInformationRequest to label request
     * logging.
     */
    private static String TAG = "NotificationSettingsFragment";

    private ImageView iconMenu;
    private RobotoButton save;
    private RecyclerView recycler;
    private LinearLayout layoutProgressDetails, layoutOwnerReport, layoutRefereeReport, layoutCommitmentJournal;
    private AVLoadingIndicatorView progressDetails;
    /**
     * Created inside the runnable posted by fillData and reused by updateData. It stays null until
     * that runnable has run, so updateData checks it before updating.
     */
    private PnsAccountSettingsAdapter adapter;


    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and take no parameters.
     */
    public NotificationSettingsFragment() {
        Log.d(TAG, "method constructor without parameter");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.new_notification_account_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        // Views are bound here, before onActivityCreated, because restoreLastSession and
        // setListener dereference iconMenu, recycler and the progress views.
        initialize(view);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "method onActivityCreated");

        // Both calls need the views bound by initialize in onViewCreated.
        restoreLastSession();
        setListener();
    }

    /**
     * A non-empty cache is rendered right away and then refreshed with the refresh label, so the
     * response updates the existing adapter instead of replacing it. TextUtils.isEmpty treats null
     * as empty, so a missing cache takes the plain GET path.
     */
    private void restoreLastSession(){
        Log.d(TAG, "method restoreLastSession:");
        Preferences pref = App.getPreferences();
        if (!TextUtils.isEmpty(pref.getNotificationAccountSettings())){
            fillData(pref.getNotificationAccountSettings());
            refreshCurrentNotificationSettings();
        }else{
            getCurrentNotificationSettings();
        }
    }




    /**
     * The recycler gets a vertical linear layout, a fixed-size hint so adapter changes don't
     * re-measure the RecyclerView itself, and a vertical gap of 10 between rows.
     */
    public void initialize(View view) {
        Log.d(TAG, "method initialize");

        this.iconMenu = (ImageView) view.findViewById(R.id.img_icon_actionbar_page_sign_up);
        RobotoTextView title = (RobotoTextView) view.findViewById(R.id.title_actionbar);
        title.setText(R.string.label_notifications_notification_setting);
        save = (RobotoButton) view.findViewById(R.id.btn_submit_privacy_settings);
        this.save.setVisibility(View.GONE);
        this.recycler = (RecyclerView) view.findViewById(R.id.list_options_push_notification);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        recycler.addItemDecoration(new VerticalSpaceItemDecoration(10));

        layoutProgressDetails = (LinearLayout) view.findViewById(R.id.layout_pns_notification_settings_progress);
        progressDetails = (AVLoadingIndicatorView) view.findViewById(R.id.progress_new_pns_notification_account_settings);

    }

    /**
     * Reached when the server answers with a non-success status or no settings can be parsed.
     * Without a network it only shows the host activity's no-connection message.
     */
    private void deleteToken(){
        Log.d(TAG, "method deleteToken");
        if (ConnectivityHelper.haveNetworkConnection(getActivity())){
            PushNotificationService.deleteToken(getActivity());
        }else{
            DetailSettingsActivity.showMessageNoConnection();
        }
    }




    /**
     * Without a network this does nothing; each caller checks connectivity first and reports it.
     * The label travels with the task and comes back as dataName, so the callback can tell the
     * initial load from the refresh.
     */
    private void loadData(final Context context, final String labelData, final String url,
                          final ArrayList<NameValuePair> paramsList) {
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            DownLoadJsonTask task = new DownLoadJsonTask(context, this, labelData, paramsList);
            task.execute(url);
        }
    }

    private void setListener() {
        Log.d(TAG, "method setListener");
        iconMenu.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        Log.d(TAG, "method onClick");
        if (view.getId() == iconMenu.getId()) {
            backToAccountSettings();
        }


    }

    /**
     * Casts the host to DetailSettingsActivity, so this fragment assumes it is hosted there.
     */
    public void backToAccountSettings() {
        Log.d(TAG, "method backAccountSettings");
        if (getActivity() != null) {
            ((DetailSettingsActivity) getActivity()).onBackPressed();
        }
    }



    @Override
    public void onDataJsonTaskComplete(String dataResult, String dataName) {
        Log.d(TAG,"method onDataJsonTaskComplete: nameData="+dataName+", data="+dataResult);
        // Returns early only when there is no activity and the fragment is also not added.
        if (getActivity() == null && !isAdded()) {
            return;
        }
        try {
            // The progress indicator is hidden first, whichever label arrived.
            hideProgressBar();
            if (dataResult != null && AppConstants.GET_NOTIFICATION_SETTINGS.equalsIgnoreCase(dataName)){
                Log.d(TAG,"method onDataJsonTaskComplete : get notifications settings ="+dataResult);
                JSONObject jsonObject = new JSONObject(dataResult);
                // get("status") throws JSONException when the key is missing, which the catch
                // below reports as the server being unavailable. A body such as {"status":"error"}
                // goes to deleteToken instead.
                if ("success".equals(jsonObject.get("status"))){
                    // The raw response is cached before rendering, so the next restoreLastSession
                    // can show it without waiting for the network.
                    App.getPreferences().setNotificationAccountSettings(dataResult);
                    fillData(dataResult);
                }else{
                    deleteToken();
                }
            }else if (dataResult != null && AppConstants.REFRESH_NOTIFICATION_SETTINGS.equalsIgnoreCase(dataName)){
                Log.d(TAG,"method onDataJsonTaskComplete : refresh notifications settings ="+dataResult);
                JSONObject jsonObject = new JSONObject(dataResult);
                if ("success".equals(jsonObject.get("status"))){
                    App.getPreferences().setNotificationAccountSettings(dataResult);
                    updateData(dataResult);
                }else{
                    deleteToken();
                }
            }
        } catch (JSONException e) {
            hideProgressBar();
            Tools.showMessage(getActivity(), true,
                    App.getContext().getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        } catch (NullPointerException e) {
            hideProgressBar();
            Tools.showMessage(getActivity(), true,
                    App.getContext().getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }
    }

    @Override
    public void onDataJsonTaskCancel(String labelData, String labelMessage) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        if (getActivity() == null && !isAdded()) {
            return;
        }
        hideProgressBar();
        Tools.messageConnectionError(getActivity(), labelMessage);
    }




    /**
     * The adapter is built in a runnable posted through a Handler on the calling thread's looper,
     * so it attaches after the current message finishes. A null or empty parsed list goes to
     * deleteToken instead of showing an empty screen.
     */
    public void fillData(String dataNotification){
        Log.d(TAG, "method fillData");

        final ArrayList data = StickkUtils.retrieveCurrentNotificationSettings(dataNotification);
        try{
            if (data != null && data.size() > 0) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        adapter = new PnsAccountSettingsAdapter(NotificationSettingsFragment.this, data);
                        recycler.setAdapter(adapter);

                    }
                });
            }else{
                deleteToken();
            }
        }catch (NullPointerException e){
            Log.d(TAG,"method fillData : NullPointerException occurs and message = " + e.getMessage());
            Tools.logUserException(e);
        }

    }

    /**
     * If the runnable from fillData has not yet created the adapter, this update is dropped
     * without error. An empty result goes to deleteToken, just as in fillData.
     */
    public void updateData(String dataNotification){
        Log.d(TAG, "method updateData");

        final ArrayList data = StickkUtils.retrieveCurrentNotificationSettings(dataNotification);
        try{
            if (data != null && data.size() > 0) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        if (adapter != null && recycler != null){
                            adapter.update(data);
                        }

                    }
                });
            }else{
                deleteToken();
            }
        }catch (NullPointerException e){
            Log.d(TAG,"method fillData : NullPointerException occurs and message = " + e.getMessage());
            Tools.logUserException(e);
        }

    }


    /**
     * The progress indicator is shown before the request and hidden again when there is no
     * network. The response arrives under the GET label and is handled by fillData.
     */
    private void getCurrentNotificationSettings(){
        Log.d(TAG,"method getCurrentNotificationSettings");
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            showProgressBar();
            ArrayList<NameValuePair> arrayList = RequestHelper.getParamsListCategoryPNS(App.getPreferences().getPNSToken(), String.valueOf(1), String.valueOf(2));
            Tools.showInformationRequest(TAG,"url resquest get current notifications settings : ","https://www.goalpledge.example/rest/v1/profile/notificationSettings",arrayList);
            loadData(getActivity(), AppConstants.GET_NOTIFICATION_SETTINGS, "https://www.goalpledge.example/rest/v1/profile/notificationSettings", arrayList);
        } else {
            DetailSettingsActivity.showMessageNoConnection();
            hideProgressBar();
        }
    }


    /**
     * Sends the same request as getCurrentNotificationSettings but under the refresh label, so the
     * callback routes the response to updateData.
     */
    public void refreshCurrentNotificationSettings(){
        Log.d(TAG,"method getCurrentNotificationSettings");
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            showProgressBar();
            ArrayList<NameValuePair> arrayList = RequestHelper.getParamsListCategoryPNS(App.getPreferences().getPNSToken(), String.valueOf(1), String.valueOf(2));
            Tools.showInformationRequest(TAG,"url resquest get current notifications settings : ","https://www.goalpledge.example/rest/v1/profile/notificationSettings",arrayList);
            loadData(getActivity(), AppConstants.REFRESH_NOTIFICATION_SETTINGS, "https://www.goalpledge.example/rest/v1/profile/notificationSettings", arrayList);
        } else {
            DetailSettingsActivity.showMessageNoConnection();
            hideProgressBar();
        }
    }


    /**
     * Acts only when the layout is GONE or INVISIBLE; if it is already VISIBLE, nothing happens.
     * Both branches do the same work through runOnUiThread, so this can be called from any thread.
     */
    public void showProgressBar() {

        if (progressDetails != null && layoutProgressDetails != null
                && layoutProgressDetails.getVisibility() == View.GONE && getActivity() != null) {
            Log.d(TAG, "method showRequestInviteProgressBar");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    layoutProgressDetails.setVisibility(View.VISIBLE);
                    progressDetails.show();

                }
            });

        } else if (progressDetails != null && layoutProgressDetails != null
                && layoutProgressDetails.getVisibility() == View.INVISIBLE
                && getActivity() != null) {
            Log.d(TAG, "method showRequestInviteProgressBar");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    layoutProgressDetails.setVisibility(View.VISIBLE);
                    progressDetails.show();

                }
            });
        }

    }


    /**
     * Acts only when the layout is VISIBLE. Setting it to GONE lets the next showProgressBar take
     * its first branch.
     */
    public void hideProgressBar() {
        if (progressDetails != null && layoutProgressDetails != null
                && layoutProgressDetails.getVisibility() == View.VISIBLE
                && getActivity() != null && getActivity() != null) {
            Log.d(TAG, "method hideProgress");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDetails.hide();
                    layoutProgressDetails.setVisibility(View.GONE);

                }
            });
        }

    }


    /**
     * These lifecycle overrides only log; this fragment keeps no state of its own to save or
     * release here.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume");
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "method onPause");
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "method onStop");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "method onDestroy");
    }


}

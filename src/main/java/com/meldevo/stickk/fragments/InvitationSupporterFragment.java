/*
 * Runs the invite-supporters step of creating a commitment. The user types contact emails, with
 * autocomplete from the device's email contacts once contacts permission is granted, and sends
 * them to the server, or shares a prepared message by mail, SMS, Facebook, Twitter, Google+ or the
 * clipboard. When the activity is created, the fragment requests the commitment's share texts for
 * cid. The reply fills fields that storeDataToShare copies into the dataLink map on a background
 * thread, and the send button and every share method read that map through getData. Both server
 * calls go through loadData and return to onDataJsonTaskComplete, which tells them apart by the
 * tag "commitment link" or "final".
 */
package com.meldevo.stickk.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;


import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.CreateCommitmentActivity;
import com.meldevo.stickk.activities.ShareFacebookActivity;
import com.meldevo.stickk.activities.ShareGooglePlusActivity;
import com.meldevo.stickk.activities.TwitterShareActivity;
import com.meldevo.stickk.adapters.ContactListAdapter;
import com.meldevo.stickk.adapters.InviteAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.factories.CreateCommitmentFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.CreateCommitmentMaster;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.PermissionUtil;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click, editor-action and grid-item listener for its own views, and as the callback
 * of DownLoadJsonTask through the overridden onDataJsonTaskComplete and onDataJsonTaskCancel.
 */
public class InvitationSupporterFragment extends CreateCommitmentFragment implements
        TextView.OnEditorActionListener, AdapterView.OnItemClickListener  {
    private View containerContact, next;
    private MultiAutoCompleteTextView mAutoComplete;
    /**
     * Email-contacts cursor that backs the autocomplete adapter; it stays open while the adapter
     * uses it and is closed in onDestroy.
     */
    private Cursor mCursor;
    private TextView labelButtonNextStep, skipSupporter;
    private TextView seeOthersSharing;
    private static String TAG = InvitationSupporterFragment.class.getSimpleName();
    /**
     * Holds the network-settings dialog returned by StickkUtils.showMessageSettingNetwork so that
     * onDestroy can cancel it.
     */
    private AlertDialog dialog;
    /**
     * Static, so it outlives this instance; viewCommitment sets it to true when the user skips
     * this step, and nothing in this class sets it back.
     */
    public static boolean skipInvitation = false;

    /**
     * This field and the share texts below are filled from the data object of the "commitment
     * link" reply, then copied into dataLink by storeDataToShare, mostly with HTML stripped.
     */
    private String defaultMessage;

    private String twitterMessage;

    private String commitmentTitle;

    /**
     * Starts empty and is set from the "commitment link" reply. startNextStep overwrites it when
     * the app name matches one of its markers; otherwise the earlier value is sent as is.
     */
    private String commitmentLink = "";

    private String facebookTitle;

    private String facebookMessage;

    private String facebookAvatar;

    /**
     * Several methods declare a local with this same name, and they read the map instead; only
     * storeDataToShare reads this field.
     */
    private String shortUrl;

    /**
     * Share texts keyed by constants of ShareFacebookActivity and TwitterShareActivity, plus the
     * literal "defaultMessage". The map is created in initialize, so before that setData ignores
     * writes and getData returns null.
     */
    private HashMap<String, String> dataLink;
    /**
     * Commitment id, taken from the one-argument constructor or, after recreation, from saved
     * state under "cid"; it is appended to both server URLs and to the commitment link.
     */
    private String cid;
    /**
     * Time from SystemClock.elapsedRealtime of the last accepted action, shared by onClick and
     * stopRepeatAction for a one-second debounce.
     */
    private long mLastClickTime = 0;

    private AVLoadingIndicatorView progressSupporter;
    private LinearLayout progressContainerSupporter;
    /**
     * Request code used for every share activity started here; onActivityResult only hides the
     * keyboard when it comes back.
     */
    private final int CODE_RETURN  = 888;
    /**
     * Request code for the contacts permission request; its result leads to searchContact only
     * when every requested permission is granted.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private final int REQUEST_CODE_ASK_SMS_PERMISSIONS = 125;
    /**
     * Both permissions are requested together, though PermissionUtil.checkPermission is consulted
     * for READ_CONTACTS only.
     */
    private final String[] permissions = new String[]
            {Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS};
    /**
     * Lets only the first tap on the autocomplete field start the permission and contact-search
     * flow. It is never set back to true, so later taps do nothing, even after a denial.
     */
    private boolean isFirstTimeAsk = true;


    /**
     * Leaves cid null, so getInfoShare sends no request unless onCreate restores cid from saved
     * state.
     */
    public InvitationSupporterFragment(){
        Log.d(TAG, "method constructor SendContactFragment");
    }

    public InvitationSupporterFragment(String cId){
        Log.d(TAG, "method constructor SendContactFragment");
        cid = cId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Saved state takes precedence, because the system recreates fragments through the
        // no-argument constructor and the constructor argument is then lost.
        if (savedInstanceState != null) {
            cid = savedInstanceState.getString("cid");
        }
        Tools.configureCrashReports(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        Log.d(TAG, "method onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.invite_supporter_with_share, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        Log.d(TAG, "method onViewCreated");
        // initialize runs here, before onActivityCreated, so setListener there finds the views
        // already assigned.
        initialize(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        Log.d(TAG, "method onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        setListener();
        // Requests the share texts right away so the map can be filled before the user taps a
        // share icon.
        getInfoShare();
    }

    /**
     * Below API 23 permissions are granted at install time, so the contacts are queried straight
     * away.
     */
    private void checkAndroidVersion(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkContactAndroidVersion();
        }else{
            searchContact();
        }
    }

    private void checkContactAndroidVersion(){
        Log.d(TAG, "method checkContactAndroidVersion ");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // PermissionUtil decides which of the four callbacks applies: asking and previously
            // denied both request the permissions, granted searches the contacts, and disabled
            // offers the settings screen.
            PermissionUtil.checkPermission(getActivity(), Manifest.permission.READ_CONTACTS,
                    new PermissionUtil.PermissionAskListener() {
                @Override
                public void onPermissionAsk() {
                    // The fragment's own requestPermissions is used so that the result arrives in
                    // this fragment's onRequestPermissionsResult.
                    InvitationSupporterFragment.this.requestPermissions(permissions, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
                @Override
                public void onPermissionPreviouslyDenied() {
                    Log.d(TAG, "method onPermissionPreviouslyDenied");
                    InvitationSupporterFragment.this.requestPermissions(permissions, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
                @Override
                public void onPermissionDisabled() {
                    //need to go to the settings (call other dialog to action the user to enable permission manually)
                    DialogHelper.GenDialogCallBack callBack = new DialogHelper.GenDialogCallBack() {
                        @Override
                        public void onPositive(View view) {
                            // After 500 ms, opens this app's details page in system settings,
                            // where the user can enable the permission by hand; the negative and
                            // cancel callbacks do nothing.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                    startActivity(intent);
                                }
                            }, 500);
                        }

                        @Override
                        public void onNegative(View view) {

                        }

                        @Override
                        public void onCancel(View view) {

                        }
                    };
                    AlertDialog messageCannotGetContact = null;
                    messageCannotGetContact = DialogHelper.getGenDialog(getActivity(), App.getContext().getString(R.string.label_oops),
                            App.getContext().getString(R.string.message_info_contact_disable_permissions), null,
                            App.getContext().getString(R.string.gen_settings),
                            App.getContext().getString(R.string.gen_close), callBack, null, false, false, true);
                    if(messageCannotGetContact != null)
                        messageCannotGetContact.show();
                }
                @Override
                public void onPermissionGranted() {
                    Log.d(TAG, "method onPermissionGranted");
                    searchContact();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "method onRequestPermissionsResult ");
        switch (requestCode){
            // The grant results are checked per permission, and a single denial stops the flow. If
            // the request was interrupted, both arrays are empty and nothing was granted, so the
            // contacts are not searched.
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                if (grantResults.length == 0) return;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        PermissionUtil.showMessagePermissionsNeed(getActivity());
                        return;
                    }
                }
                searchContact();
                break;
            case REQUEST_CODE_ASK_SMS_PERMISSIONS:
                Log.d(TAG, "method onRequestPermissionsResult ");
                // Each result is checked as in the contacts case. With empty arrays, sendWithSMS
                // runs directly, as it only hands the text to an SMS app.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        PermissionUtil.showMessagePermissionsNeed(getActivity());
                        return;
                    }
                }
                sendWithSMS();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void initialize(View v){
        Log.d(TAG, "method initialize");
        // The progress views are looked up on the activity, not on v, so they come from the host
        // layout. They may be null, and the progress methods check for that.
        progressContainerSupporter = (LinearLayout) getActivity().findViewById(
                R.id.layout_invite_supporter_new_commitment_progress);
        progressSupporter = (AVLoadingIndicatorView) getActivity().findViewById(
                R.id.progress_invite_supporter);
        containerContact = (View)v.findViewById(R.id.container_invite_supporter_new_commitment);
        mAutoComplete = (MultiAutoCompleteTextView) v.findViewById(R.id.edit_to_send_contact);
        // CommaTokenizer lets several addresses be entered in one field, with each completed entry
        // followed by a comma and a space.
        mAutoComplete.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        labelButtonNextStep = (TextView) v.findViewById(R.id.txt_btn_next_step_goal);
        labelButtonNextStep.setText(R.string.label_send);
        skipSupporter = (TextView) v.findViewById(R.id.txt_message_type_invite_supporter);

        //config gridview
        InviteAdapter adapter = new InviteAdapter(getActivity(),
                AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON);
        // InviteAdapter is given ITEM_SELECT_SHAREABLE_LINKS_ICON, and onItemClick casts each item
        // to Integer and matches it against that same array.
        GridView gallery = (GridView) v.findViewById(R.id.gallery_share_to);
        gallery.setAdapter(adapter);
        gallery.setOnItemClickListener(this);
        seeOthersSharing = (TextView) v.findViewById(R.id.txt_see_all_sharing);
        dataLink = new HashMap<>();
        // The header title is set only when the host is CreateCommitmentActivity; any other host
        // keeps its own title.
        if(getActivity() != null && getActivity() instanceof CreateCommitmentActivity){
            ((CreateCommitmentActivity) getActivity()).setTitle(
                    getActivity().getResources().getString(R.string.label_header_invite_supporters),
                    0, true);
        }
    }

    @Override
    public void setListener(){
        Log.d(TAG, "method setlistener");
        containerContact.setOnClickListener(this);
        // The send button uses OnSingleClickListener rather than this fragment's onClick, so the
        // mLastClickTime debounce does not apply to it.
        labelButtonNextStep.setOnClickListener(new OnSingleClickListener(){
            @Override
            protected void onSingleClick(View v) {
                hideKeyboard();
                startNextStep();
            }
        });
        // Taps on the field reach onClick, which starts the contacts flow on the first tap only.
        mAutoComplete.setOnClickListener(this);
        mAutoComplete.setOnEditorActionListener(this);
        skipSupporter.setOnClickListener(this);
        seeOthersSharing.setOnClickListener(this);
    }

    public void fillData(){
        Log.d(TAG, "method fillData");
    }

    @Override
    public void showProgressBar(){
        // Shows the overlay only when it is GONE or INVISIBLE, and both branches do the same work.
        // A VISIBLE overlay, a missing view or a missing activity makes the call a no-op. The
        // change is posted through runOnUiThread.
        if(progressSupporter != null && progressContainerSupporter != null &&
                progressContainerSupporter.getVisibility() == View.GONE && getActivity() != null){
            Log.d(TAG, "method showRequestInviteProgressBar");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  progressContainerSupporter.setVisibility(View.VISIBLE);
                    progressSupporter.show();
                }
            });
        }else if (progressSupporter != null && progressContainerSupporter != null &&
                progressContainerSupporter.getVisibility() == View.INVISIBLE && getActivity() != null){
            Log.d(TAG, "method showRequestInviteProgressBar");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressContainerSupporter.setVisibility(View.VISIBLE);
                    progressSupporter.show();
                }
            });
        }
    }

    @Override
    public void hideProgressBar(){
        // Acts only when the overlay is VISIBLE: it stops the indicator first and then removes the
        // container from layout with GONE.
        if(progressSupporter != null && progressContainerSupporter != null &&
                progressContainerSupporter.getVisibility() == View.VISIBLE && getActivity() != null){
            Log.d(TAG, "method hideProgress");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressSupporter.hide();
                    progressContainerSupporter.setVisibility(View.GONE);
                }
            });
        }
    }

    private void searchContact(){
        showProgressBar();
        // Queries every email row with ContactListAdapter.PEOPLE_PROJECTION, with no filter and
        // default order. The query runs on the calling thread, between showing and hiding the
        // progress overlay.
        mCursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                ContactListAdapter.PEOPLE_PROJECTION, null, null, null);
        ContactListAdapter cListAdapter = new ContactListAdapter(getActivity(), mCursor);
        mAutoComplete.setAdapter(cListAdapter);
        hideProgressBar();
    }

    @Override
    public void onDetach(){
        Log.d(TAG, "method onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroy(){
        Log.d(TAG, "method onDestroy");
        super.onDestroy();
        // Closes the contacts cursor that backed the autocomplete adapter and cancels any kept
        // network dialog.
        if (mCursor != null){
            mCursor.close();
        }
        if (dialog != null){
            dialog.cancel();
        }
    }
    @Override
    public void onPause(){
        Log.d(TAG, "method onPause");
        super.onPause();
    }
    @Override
    public void onResume(){
        Log.d(TAG, "method onResume");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        Log.d(TAG, "method onSaveInstanceState");
        // Stores cid so that onCreate can restore it after recreation.
        outState.putString("cid", cid);
    }

    @Override
    public void onStart(){
        Log.d(TAG, "method onStart");
        super.onStart();
    }
    @Override
    public void onStop(){
        Log.d(TAG, "method onStop");
        super.onStop();
    }

    private void startNextStep(){
        // Blank input shows an error message and sends nothing.
        if(TextUtils.isEmpty(mAutoComplete.getText().toString())){
            Tools.showMessage(getActivity(), false,
                    App.getContext().getString(R.string.label_message_error_invite_supporter));
        }else {
            String emailContact = mAutoComplete.getText().toString();
            String emailSend = Tools.getListContactEmail(emailContact);
            // The post and the short URL come from the map. A missing value becomes an empty
            // string, and the others are HTML-stripped. For a post "Join me" with no short URL,
            // noticePost is "Join me" followed by two newlines.
            String post = getData().get(
                    "defaultMessage");
            String shortUrl = getData().get(
                    TwitterShareActivity.SHORT_URL);

            if(TextUtils.isEmpty(post)){
                post = "";
            }else{
                post = Html.fromHtml(post).toString();
            }
            if(TextUtils.isEmpty(shortUrl)){
                shortUrl = "";
            }else{
                shortUrl = Html.fromHtml(shortUrl).toString();
            }
            String noticePost = post + "\n\n" + shortUrl;
            // Picks the link host by which marker the app_name string contains, checked in order,
            // and the first match wins. With no match, commitmentLink keeps its value from the
            // share-info reply, or the empty string.
            if(App.getContext().getString(R.string.app_name).contains("stickK")){
                commitmentLink = "https://www.commitments.example/commitment/details/" + cid;
            }else if(App.getContext().getString(R.string.app_name).contains("fisep")){
                commitmentLink = "https://partner-a.commitments.example/commitment/details/" + cid;
            }else if(App.getContext().getString(R.string.app_name).contains("Econtrack")){
                commitmentLink = "https://partner-b.commitments.example/commitment/details/" + cid;
            }
            ArrayList<NameValuePair> datapost = RequestHelper.paramsInviteSupporterStep4(
                    cid, emailSend, commitmentLink, noticePost);

            // Same URL as getInfoShare. This request carries the datapost parameters and the tag
            // "final", which onDataJsonTaskComplete uses to tell the two replies apart.
            String url = "https://www.commitments.example/rest/v1/contract/supporters/cid/" + cid;
            loadData(getActivity(), "final", url, datapost);
        }
    }

    private void loadData(Context context, String dataName, String url, ArrayList<NameValuePair> param){
        // Without a connection nothing is requested and no callback follows; the message appears
        // only if the host implements CreateCommitmentMaster.
        if (ConnectivityHelper.haveNetworkConnection(context)){
            showProgressBar();
            // This fragment is handed in as the callback, and the reply is dispatched on dataName.
            DownLoadJsonTask dataTask = new DownLoadJsonTask(context,
                    this, dataName, param);
            dataTask.execute(url);
        }else {
            if(getActivity() instanceof CreateCommitmentMaster){
                ((CreateCommitmentMaster) getActivity()).showMessageNoConnection();
            }
        }
    }

    @Override
    public void onDataJsonTaskComplete(
            String json,
            String dataName) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        Log.d(TAG, "data name = " + dataName + " data json :" + json);
        if(getActivity() == null && !isAdded())
            return;

        // On success, a "final" reply shows the server's notice without HTML and clears the
        // address field. On failure, it shows the notice and the message joined by a blank line. A
        // missing key throws JSONException and leads to the generic server error.
        if (json != null && dataName.equalsIgnoreCase("final")) {
            hideProgressBar();
            try {
                String response = new JSONObject(json).getString("status");
                Log.d(TAG, "response = " + response);
                if (response != null && "success".equalsIgnoreCase(response)) {
                    String notice = new JSONObject(json).getString("notice");
                    Tools.showMessage(getActivity(), true,
                            Html.fromHtml(notice).toString());
                    mAutoComplete.setText("");
                } else {
                    String message = new JSONObject(json).getString("message");
                    String notice = new JSONObject(json).getString("notice");
                    notice = Html.fromHtml(notice).toString();
                    message = Html.fromHtml(message).toString();
                    Tools.showMessage(getActivity(), true,notice + "\n\n" + message);
                }
            } catch (JSONException e) {
                Log.d(TAG, "method onDataJsonTaskComplete : " + e.getMessage());
                Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
                Tools.logUserException(e);
            }
        }else if(json != null && dataName.equalsIgnoreCase("commitment link")){
            // On success, the eight strings are copied from data in order; a missing key throws
            // and leaves only the fields before it updated. An "error" status still runs
            // storeDataToShare, which then stores whatever the fields already held.
            try{
                String response = new JSONObject(json).getString("status");
                Log.d(TAG, "method onDataJsonTaskComplete : response = " + response);
                if (response != null && "success".equalsIgnoreCase(response)) {
                    defaultMessage = new JSONObject(json).getJSONObject("data").getString(
                            "defaultMessage");
                    twitterMessage = new JSONObject(json).getJSONObject("data").getString(
                            "twitterMessage");
                    facebookTitle = new JSONObject(json).getJSONObject("data").getString(
                            "facebookTitle");
                    facebookMessage = new JSONObject(json).getJSONObject("data").getString(
                            "facebookMessage");
                    facebookAvatar = new JSONObject(json).getJSONObject("data").getString(
                            "facebookAvatar");
                    commitmentTitle = new JSONObject(json).getJSONObject("data").getString(
                            "commitmentTitle");
                    commitmentLink = new JSONObject(json).getJSONObject("data").getString(
                            "commitmentLink");
                    shortUrl = new JSONObject(json).getJSONObject("data").getString(
                            "shortUrl");
                    storeDataToShare();
                    hideProgressBar();
                }else if("error".equalsIgnoreCase(response)){
                    storeDataToShare();
                    hideProgressBar();
                }else{
                    hideProgressBar();
                    Tools.showMessage(getActivity(), true,
                            getString(R.string.server_error_unavailable));
                }
            } catch (JSONException e) {
                Log.d(TAG, "method onDataJsonTaskComplete : " + e.getMessage());
                hideProgressBar();
                Tools.showMessage(getActivity(), true,
                        getString(R.string.server_error_unavailable));
                Tools.logUserException(e);
            }
        }else{
            // Reached when json is null or when the tag matches neither name.
            Tools.showMessage(getActivity(), true,
                                getString(R.string.server_error_unavailable));
            hideProgressBar();
        }
    }

    @Override
    public void onDataJsonTaskCancel(String json, String dataName) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        // don't do anything if not attached to an activity
        if(getActivity() == null && !isAdded())
            return;
        // Hides the overlay and lets Tools.messageConnectionError choose the error message for the
        // given dataName.
        hideProgressBar();
        Tools.messageConnectionError(getActivity(), dataName);
    }

    @Override
    public void onClick(View v){
        Log.d(TAG, "method onClick");
        // Drops clicks within 1000 ms of the last accepted one. With an accepted click at 5000 ms,
        // a click at 5600 ms returns here and one at 6100 ms goes through.
        if(SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }else{
            mLastClickTime = SystemClock.elapsedRealtime();
        }
        // Dispatches on view id: the container only hides the keyboard, skip opens the commitment,
        // and the field starts the contacts flow once.
        if(v.getId() == containerContact.getId()){
            hideKeyboard();
        }else if(v.getId() == skipSupporter.getId()){
            hideKeyboard();
            viewCommitment();
        }else if(v.getId() == mAutoComplete.getId()){
            if(isFirstTimeAsk) {
                isFirstTimeAsk = false;
                checkAndroidVersion();
            }
        }
    }

    private void viewCommitment(){
        Log.d(TAG, "method nextStep");
        skipInvitation = true;
        Intent i = new Intent(getActivity(), CommitmentDetailActivity.class);
        // CLEAR_TOP reuses a CommitmentDetailActivity already in the task and closes the
        // activities above it; this activity is then finished as well.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtras(Tools.getArgumentCommitmentDetail(cid,
                1000, "", false));
        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
        getActivity().finish();
    }

    public void hideKeyboard(){
        if(mAutoComplete != null){
            final InputMethodManager imm = (InputMethodManager)getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // new Handler() binds to the calling thread's looper, so hiding the keyboard and
            // clearing focus happen in a later message rather than right away.
            Handler h = new Handler();
            h.post(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(mAutoComplete.getWindowToken(), 0);
                    mAutoComplete.clearFocus();
                }
            });
        }
    }

    private boolean stopRepeatAction(){
        // Uses the same one-second window as onClick; it returns true and stamps the time only
        // when the action is allowed.
        if(SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return false;
        }else{
            mLastClickTime = SystemClock.elapsedRealtime();
            return true;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The result is unused, but the call still stamps mLastClickTime when more than a second
        // has passed, so a tap handled by onClick right after the editor action is dropped.
        stopRepeatAction();
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
            // Returning true consumes Done so the default editor handling does not run; other
            // actions return false and are handled normally.
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        Log.d(TAG, "method onItemClick");
        Object obj = parent.getAdapter().getItem(position);
        // The cast requires the grid items to be Integers; any other item type throws
        // ClassCastException.
        openItemTypeGoal((Integer) obj);
    }

    public void openItemTypeGoal(Integer typeGoal){
        Log.d(TAG, "method openItemTypeGoal");
        // Indices 0 to 5 of ITEM_SELECT_SHAREABLE_LINKS_ICON select mail, SMS, Facebook, Twitter,
        // Google+ and copy link. The checks are separate ifs, not else-ifs, so a value equal to
        // more than one entry runs each matching action.
        if(typeGoal.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[0])){
         if(ConnectivityHelper.haveNetworkConnection(getActivity())){
            sendWithMail();
         }else{
            if(getActivity() instanceof CreateCommitmentMaster){
                ((CreateCommitmentMaster) getActivity()).showMessageNoConnection();
            }
         }
        }
        if(typeGoal.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[1])){
            // SMS is the only option with no connectivity check.
            sendWithSMS();
        }//end sendwithSMS
        if(typeGoal.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[2])){
            if(ConnectivityHelper.haveNetworkConnection(getActivity())){
                sendWithFacebook();
            }else{
                // showMessageSettingNetwork is called once for the null check and again for the
                // kept dialog; the second result is stored so that onDestroy can cancel it.
                if(StickkUtils.showMessageSettingNetwork(getActivity()) != null){
                    dialog = StickkUtils.showMessageSettingNetwork(getActivity());
                }
            }
        }//end sendwithFacebook
        if(typeGoal.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[3])){
            if(ConnectivityHelper.haveNetworkConnection(getActivity())){
                sendWithTwitter();
            }else{
                if(StickkUtils.showMessageSettingNetwork(getActivity()) != null){
                    dialog = StickkUtils.showMessageSettingNetwork(getActivity());
                }
            }
        }//end sendwithTwitter
        if(typeGoal.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[4])){
            if(ConnectivityHelper.haveNetworkConnection(getActivity())){
                sendWithGooglePlus();
            }else{
                if(StickkUtils.showMessageSettingNetwork(getActivity()) != null){
                    dialog = StickkUtils.showMessageSettingNetwork(getActivity());
                }
            }
        }//end sendwithGoogle
        if(typeGoal.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[5])){
            if(ConnectivityHelper.haveNetworkConnection(getActivity())){
                sendWithCopyLink();
            }else{
                if(StickkUtils.showMessageSettingNetwork(getActivity()) != null){
                    dialog = StickkUtils.showMessageSettingNetwork(getActivity());
                }
            }
        }//end copylink
    }//end openItemTypeGoal

    private void sendWithMail(){
        Log.d(TAG, "method sendWithMail");
        String defaultMessage = getData().
                get("defaultMessage");
        String shortUrl = getData().get(TwitterShareActivity.SHORT_URL);
        String body = "";
        // Mail needs both the message and the short URL; if either is missing, only an empty-post
        // message appears.
        if(TextUtils.isEmpty(defaultMessage) || TextUtils.isEmpty(shortUrl)){
            Tools.showMessage(getActivity(), true,
                    getString(R.string.label_post_is_empty));
        }else {
            body = defaultMessage + "\n\n" + shortUrl;
            // ACTION_SENDTO with a bare mailto: URI narrows the choice to mail apps and leaves the
            // recipient for the user to fill in.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse("mailto:"));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.message_subject_invite_send_mail_by));
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);
            try {
                // If no activity can take the chooser, a failure message is shown and the
                // exception is logged.
                startActivityForResult(Intent.createChooser(sendIntent,
                                getString(R.string.message_send_mail_by)),
                        CODE_RETURN);
            } catch (android.content.ActivityNotFoundException ex) {
                Tools.showMessage(getActivity(), true,
                        getString(R.string.message_mail_failed));
                Tools.logUserException(ex);
            }
        }
    }

    private void sendWithSMS(){
        Log.d(TAG, "method sendWithSMS");
        String defaultMessage = getData().get("defaultMessage");
        String shortUrl = getData().get(TwitterShareActivity.SHORT_URL);
        Log.d(TAG, "method sendWithSMS : message =" + defaultMessage);
        Log.d(TAG, "method sendWithSMS : short url =" + shortUrl);
        if(TextUtils.isEmpty(defaultMessage) || TextUtils.isEmpty(shortUrl)){
            Log.d(TAG, "method sendWithSMS : post is empty");
            Tools.showMessage(getActivity(), true,
                    getString(R.string.label_post_is_empty));
        }else {
            // Built like the mail body: for a message "Join me" and short URL u, the text is "Join
            // me", a blank line, then u.
            final String sms_body = defaultMessage + "\n\n" + shortUrl;
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("smsto:"));
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("sms_body", sms_body);
            try {
                startActivityForResult(sendIntent, CODE_RETURN);
            } catch (ActivityNotFoundException ex){
                Log.d(TAG, "method sendWithSMS : ActivityNotFoundException occur =" + ex.getMessage());
                final String myPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());
                Intent sendIntent2 = new Intent(Intent.ACTION_VIEW);
                sendIntent2.setData(Uri.parse("smsto:"));
                sendIntent2.putExtra("sms_body", sms_body);
                if (myPackageName != null) {
                    sendIntent2.setPackage(myPackageName);
                    startActivityForResult(sendIntent2, CODE_RETURN);
                } else {
                    Tools.showMessage(getActivity(), true,
                            getString(R.string.message_sms_failed));
                }
                Tools.logUserException(ex);
            }//end catch
        }//end else
    }//end sendWithSMS

    private void sendWithFacebook(){
        Log.d(TAG, "method sendWithFacebook");
        Intent intent = new Intent(getActivity(), ShareFacebookActivity.class);
        Bundle b = new Bundle();
        String title = getData().get(ShareFacebookActivity.TITLE);
        String message = getData().get(ShareFacebookActivity.MESSAGE);
        String avatar  = getData().get(ShareFacebookActivity.AVATAR);
        String commitTitle = getData().get(ShareFacebookActivity.COMMITMENT_TITLE);
        String commitLink = getData().get(ShareFacebookActivity.COMMITMENT_LINK);
        String shortUrl = getData().get(ShareFacebookActivity.SHORT_URL);
        // Sharing is refused only when all five texts are empty. The avatar is not checked, and
        // any missing value is passed on as null.
        if(TextUtils.isEmpty(title) && TextUtils.isEmpty(message) &&
                TextUtils.isEmpty(commitTitle) && TextUtils.isEmpty(commitLink) &&
                TextUtils.isEmpty(shortUrl)){
            Tools.showMessage(getActivity(), true, getString(R.string.label_post_is_empty));
        }else{
            b.putString(ShareFacebookActivity.TITLE, title);
            b.putString(ShareFacebookActivity.MESSAGE, message);
            b.putString(ShareFacebookActivity.COMMITMENT_TITLE, commitTitle);
            b.putString(ShareFacebookActivity.COMMITMENT_LINK, commitLink);
            b.putString(ShareFacebookActivity.AVATAR, avatar);
            b.putString(ShareFacebookActivity.SHORT_URL, shortUrl);
            b.putStringArrayList(ShareFacebookActivity.WALLPHOTOS, null);
            intent.putExtras(b);
            startActivityForResult(intent, CODE_RETURN);
        }
    }

    private void sendWithGooglePlus(){
        Log.d(TAG, "method sendWithGooglePlus");
        Intent intent = new Intent(getActivity(), ShareGooglePlusActivity.class);
        Bundle b = new Bundle();
        String message = getData().get("defaultMessage");
        String url = getData().get("shortUrl");
        if(TextUtils.isEmpty(message) || TextUtils.isEmpty(url)){
            Tools.showMessage(getActivity(), true, getString(R.string.label_post_is_empty));
        }else {
            b.putString(ShareGooglePlusActivity.MESSAGE_GPLUS, message);
            b.putString(ShareGooglePlusActivity.COMMITMENT_LINK_GPLUS, url);
            intent.putExtras(b);
            startActivityForResult(intent, CODE_RETURN);
        }
    }

    private void sendWithTwitter(){
        Log.d(TAG, "method sendWithTwitter");
        Intent intent = new Intent(getActivity(), TwitterShareActivity.class);
        Bundle b = new Bundle();
        // Twitter needs both the tweet text and the short URL, each read under
        // TwitterShareActivity's own keys.
        String message = getData().get(TwitterShareActivity.TWEETMESSAGE);
        String shortUrl = getData().get(TwitterShareActivity.SHORT_URL);
        if(TextUtils.isEmpty(message) || TextUtils.isEmpty(shortUrl)){
            Tools.showMessage(getActivity(), true, getString(R.string.label_post_is_empty));
        }else {
            b.putString(TwitterShareActivity.TWEETMESSAGE, message);
            b.putString(TwitterShareActivity.SHORT_URL, shortUrl);
            intent.putExtras(b);
            startActivityForResult(intent, CODE_RETURN);
        }
    }

    private void sendWithCopyLink(){
        Log.d(TAG, "method sendWithCopyLink");
        String defaultMessage = getData().get(
                "defaultMessage");
        String shortUrl = getData().get(TwitterShareActivity.SHORT_URL);

        if(TextUtils.isEmpty(defaultMessage) || TextUtils.isEmpty(shortUrl)){
            Tools.showMessage(getActivity(), true,
                    getString(R.string.label_post_is_empty));
        }else {
            // Joined by a single newline here, unlike the blank line used for mail and SMS; the
            // text goes to the primary clipboard under the label "Copied Text".
            String paste = defaultMessage + "\n" + shortUrl;
            ClipboardManager clipboard =
                    (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", paste);
            clipboard.setPrimaryClip(clip);
            Log.d(TAG, "method sendWithCopyLink : option 2 - Copied Text =" + paste);
            Toast.makeText(getActivity(),
                    getString(R.string.label_message_share_with_copy_link),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.d(TAG, "method onActivityResult : requestCode = " + requestCode
                + " resultCode = " + resultCode);
        // Any CODE_RETURN result, whatever its resultCode, only hides the keyboard; the returned
        // data is not read.
        if(requestCode == CODE_RETURN){
            hideKeyboard();
        }
    }
    private void getInfoShare ()
    {
        Log.d(TAG, "method getInfoShare");
        // Without a cid no request is made, so no reply fills the map and the grid's share options
        // report an empty post.
        if(!TextUtils.isEmpty(cid)){
            String url = "https://www.commitments.example/rest/v1/contract/supporters/cid/" + cid;
            Tools.showInformationRequest(TAG, "Request info to share indirect link", url, null);
            loadData(getActivity(), "commitment link", url, null);
        }
    }

    public void setData(final String key, final String value)
    {
        // The null check covers calls made before initialize has created the map.
        if (dataLink != null)
            dataLink.put(key, value);
    }

    public void storeDataToShare()
    {
        Log.d(TAG, "method storeDataToShare");
        // The copy runs on a new thread, so the map is filled after this method returns. Only
        // non-empty fields are written, so an empty field leaves any earlier entry in place. Texts
        // are HTML-stripped, while the avatar, commitment link and short URL are stored as they
        // are.
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                if(!TextUtils.isEmpty(defaultMessage))
                    setData("defaultMessage", Html.fromHtml(defaultMessage).toString());
                if(!TextUtils.isEmpty(twitterMessage))
                    setData(TwitterShareActivity.TWEETMESSAGE,
                            Html.fromHtml(twitterMessage).toString());
                if(!TextUtils.isEmpty(facebookTitle))
                    setData(ShareFacebookActivity.TITLE,
                            Html.fromHtml(facebookTitle).toString());
                if(!TextUtils.isEmpty(facebookMessage))
                    setData(ShareFacebookActivity.MESSAGE,
                            Html.fromHtml(facebookMessage).toString());
                if(!TextUtils.isEmpty(facebookAvatar))
                    setData(ShareFacebookActivity.AVATAR, facebookAvatar);
                if(!TextUtils.isEmpty(commitmentTitle))
                    setData(ShareFacebookActivity.COMMITMENT_TITLE,
                            Html.fromHtml(commitmentTitle).toString());
                if(!TextUtils.isEmpty(commitmentLink))
                    setData(ShareFacebookActivity.COMMITMENT_LINK,commitmentLink);
                if(!TextUtils.isEmpty(shortUrl))
                    setData(TwitterShareActivity.SHORT_URL, shortUrl);
            }
        };
        thread.start();
    }

    public void shareWithOther(){
        Log.d(TAG, "method shareWithOther");
        // Builds a chooser from a message/rfc822 ACTION_SEND and adds a plain-text ACTION_SEND for
        // each other app that accepts text/plain. Without a connection, only the host's
        // no-connection message is shown.
        if(ConnectivityHelper.haveNetworkConnection(getActivity())){
            Resources res = App.getContext().getResources();
            String defaultMessage = getData().
                    get("defaultMessage");
            String shortUrl = getData().get(TwitterShareActivity.SHORT_URL);

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.message_subject_invite_send_mail_by));
            share.putExtra(Intent.EXTRA_TEXT, defaultMessage + "\n\n" + shortUrl);
            share.setType("message/rfc822");
            Intent intentShare = Intent.createChooser(share,
                    res.getString(R.string.label_share_to));
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            PackageManager packageManager = getActivity().getPackageManager();
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(sendIntent, 0);
            List<LabeledIntent> intentList = new ArrayList<>();
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo resolveInfo = resolveInfos.get(i);
                String packagename = resolveInfo.activityInfo.packageName;
                // Package names are matched by substring, so any package whose name contains one
                // of these four words is left out.
                if(packagename.contains("twitter") ||
                        packagename.contains("facebook") ||
                        packagename.contains("mms") ||
                        packagename.contains("sms")){
                    // skip these packages
                }else{
                    // A package whose name contains "android.email" becomes the target package of
                    // the rfc822 intent instead of getting its own entry.
                    if(packagename.contains("android.email")){
                        share.setPackage(packagename);
                    }else{
                        Intent genericIntent = new Intent();
                        genericIntent.setComponent(new ComponentName(packagename,
                                resolveInfo.activityInfo.name));
                        genericIntent.setAction(Intent.ACTION_SEND);
                        genericIntent.setType("text/plain");

                        genericIntent.putExtra(Intent.EXTRA_SUBJECT,
                                getString(R.string.message_subject_invite_send_mail_by));
                        genericIntent.putExtra(Intent.EXTRA_TEXT, defaultMessage + "\n\n" + shortUrl);
                        intentList.add(new LabeledIntent(genericIntent,
                                packagename, resolveInfo.loadLabel(packageManager), resolveInfo.icon));
                    }//end else if(packagename.contains("android.email")){
                }//end if(packagename
            }//end for (int i = 0; i < resolveInfos.size(); i++)
            // Passed as EXTRA_INITIAL_INTENTS, these labelled entries appear in the chooser
            // alongside the apps that match the rfc822 intent.
            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[
                    intentList.size()]);
            intentShare.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            startActivityForResult(intentShare, CODE_RETURN);
            // Applies the slide animation to the transition into the chooser.
            getActivity().overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);
        }else{
            if(getActivity() instanceof CreateCommitmentMaster){
                ((CreateCommitmentMaster) getActivity()).showMessageNoConnection();
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so readers see entries as storeDataToShare adds
     * them, and null before initialize.
     */
    public HashMap<String, String> getData(){
        return dataLink;
    }
}

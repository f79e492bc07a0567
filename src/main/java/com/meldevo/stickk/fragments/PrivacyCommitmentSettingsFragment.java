/*
 * Lets a user set who may see one commitment and its album and, for the two weight contract types,
 * whether each weight figure is shown. The flow is: onViewCreated calls initialize to bind views
 * and spinner adapters; onActivityCreated calls fillData to load stored preferences into the
 * spinners, then setListener, and then fills the title and the clickable disclaimer. Submitting
 * maps spinner positions to string codes, stores them in the value fields and posts them through
 * DownLoadJsonTask. The result comes back in onDataJsonTaskComplete, which writes those same
 * fields to preferences only on a success reply. contractType decides which spinner group is
 * shown, sent and saved.
 */
package com.meldevo.stickk.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.factories.SettingsFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.receiver.ConnectionReceiver;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.MyClickableSpan;
import com.meldevo.stickk.utils.StickkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Acts as the click listener for its own views and as the single static network listener of
 * ConnectionReceiver while it is registered.
 */
public class PrivacyCommitmentSettingsFragment extends SettingsFragment implements ConnectionReceiver.ConnectionReceiverListener {

    private static String TAG = "PrivacyCommitmentSettingsFragment";

    private ImageView iconMenu;


    private RobotoTextView commitmentTitle;
    private RobotoTextView commitmentContractId;
    private RobotoTextView privacyDisclaimer;

    private Spinner visiblePrivacySettings;
    private Spinner albumPrivacySettings;
    private Spinner showWeight;

    private Spinner currentWeight;
    private Spinner targetWeight;
    private Spinner initialWeight;
    private Spinner weeklyLossWeight;

    private RobotoButton submit;

    private RobotoTextView titleActionBar;

    private LinearLayout privacyLoseWeight;
    private LinearLayout privacyMaintainWeight;
    private LinearLayout layoutProgressDetails;

    private AVLoadingIndicatorView progressDetails;

    /**
     * Compared case-insensitively with "weight" and "weightm" to choose the visible spinner group,
     * the request builder and the preference keys to save; any other value, including null in
     * fillData, gets only the visibility and album settings.
     */
    private String contractType;

    /**
     * Contract id, used in the request URL, the request parameters and the formatted subtitle.
     */
    private String cid;
    private String commitmentName;

    /**
     * Codes computed in sendPrivacySettings and kept until a success reply, so that
     * savePrivacySettingsInPreferences stores exactly what was sent; fields for groups not used by
     * the current contract type stay unset.
     */
    private String valueVisible;
    private String valueAlbumVisibility;
    private String valueTarget;
    private String valueCurrent;
    private String valueInitial;
    private String valueWeekly;
    private String valueshowWeight;
    /**
     * Elapsed-realtime timestamp of the last accepted click, used by onClick to drop repeats
     * within one second.
     */
    private long mLastClickTime = 0;


    /**
     * Supplies the display name, the id and the type before the fragment is attached; everything
     * later reads these fields.
     */
    public PrivacyCommitmentSettingsFragment(String commitmentName, String contractId, String contractType) {
        this.commitmentName = commitmentName;
        this.cid = contractId;
        this.contractType = contractType;
    }

    /**
     * Framework-usable constructor; with it, cid, commitmentName and contractType stay null.
     */
    public PrivacyCommitmentSettingsFragment() {

    }

    /**
     * Marks the first occurrence of the given text inside span with spanItem; the text is matched
     * literally with indexOf, not as a pattern, and must be present in span.
     */
    private static void applySpan(SpannableString span,
                                  String regex, ClickableSpan spanItem) {
        String spanableText = span.toString();
        // For example, with span "Read more, click here" and regex "click here", pos is 11 and the
        // span covers characters 11 to 21.
        int pos = spanableText.indexOf(regex);
        span.setSpan(spanItem, pos, pos + regex.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void showPopupDisclaimerDetails(String disclaimerDetails) {

        // Builds a dialog with the privacy-settings title, the full disclaimer text and a single
        // OK button; the helper may return null, hence the check below.
        final AlertDialog dialog = DialogHelper.getGenDialog(getActivity(),
                App.getContext().getString(R.string.label_privacy_settings),
                disclaimerDetails,
                null,
                App.getContext().getString(R.string.gen_ok),
                null,
                null, null,
                false, true, true);

        if (dialog != null) {
            dialog.show();
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "method onCreate");
        super.onCreate(savedInstanceState);
        Tools.configureCrashReports(getActivity());

        // Applies the translucent status bar flag to the hosting activity's whole window, not just
        // this fragment.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.privacy_settings_commitment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Views are bound here, before onActivityCreated uses them in fillData and setListener.
        initialize(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // fillData must follow initialize because it writes into the spinners and layouts bound
        // there.
        fillData();
        setListener();

        final String tagTitle = App.getContext().getString(R.string.privacy_settings_contract_id);
        // The resource is a format string; cid is substituted into it to build the contract id
        // line.
        String contractID = String.format(tagTitle, cid);

        titleActionBar.setText(R.string.label_privacy_settings_commitment);


        // With a name, the title shows the name and the subtitle shows the id; without one, the id
        // becomes the title and the subtitle is hidden.
        if (!TextUtils.isEmpty(commitmentName)) {
            commitmentTitle.setText(commitmentName);
            commitmentContractId.setText(contractID);
        } else {
            commitmentTitle.setText(contractID);
            commitmentContractId.setVisibility(View.GONE);
        }

        final SpannableString termsAndPrivacy = SpannableString.valueOf(App.getContext()
                .getString(R.string.label_privacy_disclaimer_short));

        final String disclaimerDetails = App.getContext().getString(R.string.label_privacy_disclaimer_details);

        // Turns the "click here" phrase of the short disclaimer into an orange link that opens the
        // full disclaimer in a dialog.
        applySpan(termsAndPrivacy,
                getActivity().getString(R.string.label_click_here_settings),
                new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
                    @Override
                    public void onClick(View widget) {
                        showPopupDisclaimerDetails(disclaimerDetails);
                    }
                });

        privacyDisclaimer.setText(termsAndPrivacy);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        privacyDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());


    }

    /**
     * Puts nothing into outState, so this screen keeps no state of its own across recreation
     * through the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void setListener() {

        iconMenu.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Registers this fragment as the single network listener; onNetworkConnectionChanged is
        // then called on connectivity changes.
        setConnectionListener(this);

    }

    /**
     * Stores the listener in a static field of ConnectionReceiver, so a later registration by
     * another screen replaces this one.
     */
    public void setConnectionListener(ConnectionReceiver.ConnectionReceiverListener connectionListener) {
        Log.d(TAG, "method setConnectionListener");
        ConnectionReceiver.connectionReceiverListener = connectionListener;

    }

    @Override
    public void initialize(View rootView) {

        iconMenu = (ImageView) rootView.findViewById(R.id.close_button);
        titleActionBar = (RobotoTextView) rootView.findViewById(R.id.title_actionbar);

        privacyLoseWeight = (LinearLayout) rootView.findViewById(R.id.privacy_lose);
        privacyMaintainWeight = (LinearLayout) rootView.findViewById(R.id.privacy_maintain);

        submit = (RobotoButton) rootView.findViewById(R.id.btn_submit_privacy_settings);

        commitmentTitle = (RobotoTextView) rootView.findViewById(R.id.privacy_settings_commitment_title);
        commitmentContractId = (RobotoTextView) rootView.findViewById(R.id.privacy_settings_contract_id);
        privacyDisclaimer = (RobotoTextView) rootView.findViewById(R.id.label_privacy_disclaimer);

        visiblePrivacySettings = (Spinner) rootView.findViewById(R.id.edit_visible_privacy_settings);
        albumPrivacySettings = (Spinner) rootView.findViewById(R.id.edit_album_visible_privacy_settings);
        showWeight = (Spinner) rootView.findViewById(R.id.edit_show_my_weight_privacy_settings);
        currentWeight = (Spinner) rootView.findViewById(R.id.edit_current_weight_privacy_settings);
        targetWeight = (Spinner) rootView.findViewById(R.id.edit_target_weight_privacy_settings);
        initialWeight = (Spinner) rootView.findViewById(R.id.edit_initial_weight_privacy_settings);
        weeklyLossWeight = (Spinner) rootView.findViewById(R.id.edit_weekly_weight_privacy_settings);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapterVisibility = ArrayAdapter.createFromResource(getActivity(),
                R.array.privacy_settings, R.layout.item_spinner);
        // Each spinner gets its own adapter; the visibility and album spinners use the
        // privacy_settings array, and the five weight spinners below use privacy_settings_weight.
        adapterVisibility.setDropDownViewResource(R.layout.item_spinner_dropdown);

        ArrayAdapter<CharSequence> adapterAlbum = ArrayAdapter.createFromResource(getActivity(),
                R.array.privacy_settings, R.layout.item_spinner);
        adapterAlbum.setDropDownViewResource(R.layout.item_spinner_dropdown);

        ArrayAdapter<CharSequence> adapterShowWeight = ArrayAdapter.createFromResource(getActivity(),
                R.array.privacy_settings_weight, R.layout.item_spinner);
        adapterShowWeight.setDropDownViewResource(R.layout.item_spinner_dropdown);

        ArrayAdapter<CharSequence> adapterTargetWeight = ArrayAdapter.createFromResource(getActivity(),
                R.array.privacy_settings_weight, R.layout.item_spinner);
        adapterTargetWeight.setDropDownViewResource(R.layout.item_spinner_dropdown);

        ArrayAdapter<CharSequence> adapterInitialWeight = ArrayAdapter.createFromResource(getActivity(),
                R.array.privacy_settings_weight, R.layout.item_spinner);
        adapterInitialWeight.setDropDownViewResource(R.layout.item_spinner_dropdown);

        ArrayAdapter<CharSequence> adapterCurrentWeight = ArrayAdapter.createFromResource(getActivity(),
                R.array.privacy_settings_weight, R.layout.item_spinner);
        adapterCurrentWeight.setDropDownViewResource(R.layout.item_spinner_dropdown);

        ArrayAdapter<CharSequence> adapterWeeklyLoss = ArrayAdapter.createFromResource(getActivity(),
                R.array.privacy_settings_weight, R.layout.item_spinner);
        adapterWeeklyLoss.setDropDownViewResource(R.layout.item_spinner_dropdown);


        // Apply the adapter to the spinner

        visiblePrivacySettings.setAdapter(adapterVisibility);
        // The positions of these adapters are what getCodeAlbum and getCodeWeight turn into codes,
        // so the order of items in the two arrays matters.
        albumPrivacySettings.setAdapter(adapterAlbum);
        showWeight.setAdapter(adapterShowWeight);
        currentWeight.setAdapter(adapterCurrentWeight);
        targetWeight.setAdapter(adapterTargetWeight);
        initialWeight.setAdapter(adapterInitialWeight);
        weeklyLossWeight.setAdapter(adapterWeeklyLoss);

        layoutProgressDetails = (LinearLayout) rootView.findViewById(R.id.layout_privacy_settings_progress);
        progressDetails = (AVLoadingIndicatorView) rootView.findViewById(R.id.progress_privacy_settings_commitment);

    }

    @Override
    public void showProgressBar() {

        // Shows the loader only when both views are bound, the loader layout is not already
        // visible and an activity is attached; runOnUiThread puts the visibility change on the
        // main thread whichever thread calls this.
        if (this.progressDetails != null && this.layoutProgressDetails != null && layoutProgressDetails.getVisibility() == View.GONE && getActivity() != null
                || this.progressDetails != null && this.layoutProgressDetails != null && layoutProgressDetails.getVisibility() == View.INVISIBLE && getActivity() != null
                && !getActivity().isFinishing()) {

            Log.d(TAG, "method showRequestInviteProgressBar");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    layoutProgressDetails.setVisibility(View.VISIBLE);
                    progressDetails.show();
                }
            });

        }
    }

    @Override
    public void hideProgressBar() {
        // Hides the loader only when it is currently visible and the activity is attached and not
        // finishing, so repeated calls are harmless.
        if (this.progressDetails != null && this.layoutProgressDetails != null && layoutProgressDetails.getVisibility() == View.VISIBLE && getActivity() != null
                && !getActivity().isFinishing()) {
            Log.d(TAG, "method hideProgress");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    progressDetails.hide();
                    layoutProgressDetails.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Loads the stored codes into the spinners and shows only the spinner group that matches
     * contractType; the Tools helpers map stored codes to spinner positions.
     */
    public void fillData() {

        final Preferences prefs = App.getPreferences();

        Tools.setSpinnerPrivacy(prefs.getCommitmentPrivacySettingsVisibleTo(), visiblePrivacySettings);
        Tools.setSpinnerPrivacy(prefs.getCommitmentPrivacySettingsAlbum(), albumPrivacySettings);

        // "weight" shows the lose-weight group with four spinners, "weightm" shows the maintain
        // group with one, and any other type hides both.
        if ("weight".equalsIgnoreCase(contractType)) {

            privacyLoseWeight.setVisibility(View.VISIBLE);
            privacyMaintainWeight.setVisibility(View.GONE);


            Tools.setSpinnerPrivacyWeight(prefs.getCommitmentPrivacySettingsCurrentWeight(), currentWeight);
            Tools.setSpinnerPrivacyWeight(prefs.getCommitmentPrivacySettingsTargetWeight(), targetWeight);
            Tools.setSpinnerPrivacyWeight(prefs.getCommitmentPrivacySettingsInitialWeight(), initialWeight);
            Tools.setSpinnerPrivacyWeight(prefs.getCommitmentPrivacySettingsWeeklyLoss(), weeklyLossWeight);

        } else if ("weightm".equalsIgnoreCase(contractType)) {

            privacyMaintainWeight.setVisibility(View.VISIBLE);
            privacyLoseWeight.setVisibility(View.GONE);

            Tools.setSpinnerPrivacyWeight(prefs.getCommitmentPrivacySettingsShowWeightMaintain(), showWeight);

        } else {
            // For non-weight contracts only the visibility and album spinners remain, matching the
            // two codes sent in sendPrivacySettings.
            privacyLoseWeight.setVisibility(View.GONE);
            privacyMaintainWeight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        Log.d(TAG, "method onNetworkConnectionChanged: isConnected=" + isConnected);
        // update has an empty body in this class, so regaining a connection changes nothing on
        // this screen.
        if (isConnected) {
            Log.d(TAG, "method onNetworkConnectionChanged:");
            update(getActivity());
        } else {
            DetailSettingsActivity.showMessageNoConnection();
        }

    }

    /**
     * Left empty; nothing is reloaded when onNetworkConnectionChanged reports a connection.
     */
    @Override
    public void update(Context _context) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "method onDestroy ");
        // Clears the static listener only if it still points here, so a listener registered later
        // by another screen is not removed.
        if (ConnectionReceiver.connectionReceiverListener == this) {
            ConnectionReceiver.connectionReceiverListener = null;
        }
    }


    @Override
    public void onClick(View view) {
        // Debounce: clicks at 5000 ms and 5600 ms mean the second is dropped because 600 < 1000;
        // the one at 6100 ms is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
        mLastClickTime = SystemClock.elapsedRealtime();
        final int id = view.getId();
        switch (id) {
            case R.id.close_button:
                close();
                break;
            case R.id.btn_submit_privacy_settings:
                sendPrivacySettings();
                break;
            // Rereads the preferences into the spinners, discarding unsent changes.
            case R.id.btn_try_again:
                fillData();
                break;

        }
    }

    private void loadData(final Context context, final String label, String localUrl, final ArrayList<NameValuePair> parameters) {

        // Starts DownLoadJsonTask with this fragment as callback; the label passed here comes back
        // in onDataJsonTaskComplete or onDataJsonTaskCancel to identify the request.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            DownLoadJsonTask downloadTask = new DownLoadJsonTask(context, this, label, parameters);
            downloadTask.execute(localUrl);
        } else {

            DetailSettingsActivity.showMessageNoConnection();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the request for the current contract type from the selected spinner positions, shows
     * the loader and starts the upload; the loader is hidden again by one of the two task
     * callbacks.
     */
    public void sendPrivacySettings() {

        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {

            showProgressBar();

            final ArrayList<NameValuePair> parameters;

            // Unlike fillData, this compares on contractType itself, so contractType must be set
            // when submit is pressed.
            if (contractType.equalsIgnoreCase("weight")) {

                // Visibility and album positions go through getCodeAlbum; weight spinners go
                // through getCodeWeight.
                valueVisible = getCodeAlbum(visiblePrivacySettings.getSelectedItemPosition());
                valueAlbumVisibility = getCodeAlbum(albumPrivacySettings.getSelectedItemPosition());
                valueTarget = getCodeWeight(targetWeight.getSelectedItemPosition());
                valueWeekly = getCodeWeight(weeklyLossWeight.getSelectedItemPosition());
                valueCurrent = getCodeWeight(currentWeight.getSelectedItemPosition());
                valueInitial = getCodeWeight(initialWeight.getSelectedItemPosition());

                // Besides the codes and cid, the stored session cookie is passed to the request
                // builder.
                parameters = RequestHelper.paramsCommitmentLoseWeightPrivacySettings(cid, valueVisible, valueAlbumVisibility, valueTarget, valueWeekly, valueCurrent, valueInitial, App.prefs.getCookie());

            } else if (contractType.equalsIgnoreCase("weightm")) {

                valueVisible = getCodeAlbum(visiblePrivacySettings.getSelectedItemPosition());
                valueAlbumVisibility = getCodeAlbum(albumPrivacySettings.getSelectedItemPosition());
                valueshowWeight = getCodeWeight(showWeight.getSelectedItemPosition());

                parameters = RequestHelper.paramsCommitmentWeightMaintainPrivacySettings(cid, valueVisible, valueAlbumVisibility, valueshowWeight, App.prefs.getCookie());

            } else {

                valueVisible = getCodeAlbum(visiblePrivacySettings.getSelectedItemPosition());
                valueAlbumVisibility = getCodeAlbum(albumPrivacySettings.getSelectedItemPosition());

                parameters = RequestHelper.paramsCommitmentPrivacySettings(cid, valueVisible, valueAlbumVisibility, App.prefs.getCookie());
            }

            // cid appears both in the query string and in the parameters.
            final String url = "https://www.commitment-service.example/commitment/privacySettings?cid=" + cid + "&save=1&json=1";
            Tools.showInformationRequest(TAG, "url resquest send commitment privacy settings : ", url, parameters);
            // The label LABEL_SEND_PRIVACY_COMMITMENT_SETTINGS is what onDataJsonTaskComplete
            // checks before handling the reply.
            loadData(getActivity(), AppConstants.LABEL_SEND_PRIVACY_COMMITMENT_SETTINGS, url, parameters);
        } else {
            // Without a network the request is not sent, the no-connection message is shown and
            // the loader stays hidden.
            DetailSettingsActivity.showMessageNoConnection();
            hideProgressBar();
        }
    }

    private void savePrivacySettingsInPreferences() {

        // Writes only the weight keys of the current contract type; weight keys of the other type
        // keep their earlier values.
        if (contractType.equalsIgnoreCase("weight")) {
            App.prefs.setCommitmentPrivacySettingsCurrentWeight(valueCurrent);
            App.prefs.setCommitmentPrivacySettingsTargetWeight(valueTarget);
            App.prefs.setCommitmentPrivacySettingsInitialWeight(valueInitial);
            App.prefs.setCommitmentPrivacySettingsWeeklyLoss(valueWeekly);
        } else if (contractType.equalsIgnoreCase("weightm")) {
            App.prefs.setCommitmentPrivacySettingsShowWeightMaintain(valueshowWeight);
        }

        // Visibility and album are saved for every contract type, matching what every request
        // branch sends.
        App.prefs.setCommitmentPrivacySettingsVisibleTo(valueVisible);

        App.prefs.setCommitmentPrivacySettingsAlbum(valueAlbumVisibility);

        // The log lines read the values back from preferences, so they show what was actually
        // stored, including untouched weight keys.
        Log.d(TAG, "method savePrivacySettingsInPreferences : ");
        Log.d(TAG, "VisibleTo = " + App.prefs.getCommitmentPrivacySettingsVisibleTo());
        Log.d(TAG, "Album = " + App.prefs.getCommitmentPrivacySettingsAlbum());
        Log.d(TAG, "Current weight = " + App.prefs.getCommitmentPrivacySettingsCurrentWeight());
        Log.d(TAG, "Target weight =" + App.prefs.getCommitmentPrivacySettingsTargetWeight());
        Log.d(TAG, "Initial weight = " + App.prefs.getCommitmentPrivacySettingsInitialWeight());
        Log.d(TAG, "WeeklyLoss weight = " + App.prefs.getCommitmentPrivacySettingsWeeklyLoss());
        Log.d(TAG, "Show Weight Maintain = " + App.prefs.getCommitmentPrivacySettingsShowWeightMaintain());
    }

    /**
     * Finishes the host activity and picks its exit animation.
     */
    public void close() {

        Log.d(TAG, "method close");

        getActivity().finish();

        // NewDetailsFragment.goBack selects the slide-down exit once and is reset, so the next
        // close uses the push-left animation unless the flag is set again.
        if (NewDetailsFragment.goBack) {
            NewDetailsFragment.goBack = false;
            getActivity().overridePendingTransition(R.anim.staystill, R.anim.slide_bottom_out);
        } else {
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Maps spinner position to code: 2 gives "0", 1 gives "1", and any other value, including 0 or
     * -1 when nothing is selected, gives "2".
     */
    public String getCodeAlbum(int position) {
        String valueAlbum;

        if (position == 2) {
            valueAlbum = String.valueOf(0);
        } else if (position == 1) {
            valueAlbum = String.valueOf(1);
        } else {
            valueAlbum = String.valueOf(2);
        }

        return valueAlbum;
    }

    /**
     * Maps spinner position to code: 1 gives "0", and every other position gives "1"; for example
     * position 0 gives "1".
     */
    public String getCodeWeight(int position) {
        String valueAlbum;

        if (position == 1) {
            valueAlbum = String.valueOf(0);
        } else {
            valueAlbum = String.valueOf(1);
        }

        return valueAlbum;
    }

    /**
     * Callback method from DownLoadJsonTask, responsible for handling the json data retrieved from the server.
     */
    @Override
    public void onDataJsonTaskComplete(String response, String label) {
        // Returns early only when there is no activity and the fragment is also not added.
        if (getActivity() == null && !isAdded()) {
            return;
        }

        try {
            // Preferences are updated and success is reported only when the server answers
            // success under the privacy-settings label; another answer shows the server's message.
            // In every case the progress bar is still hidden.
            if (response != null && label.equalsIgnoreCase(AppConstants.LABEL_SEND_PRIVACY_COMMITMENT_SETTINGS)) {
                Log.d(TAG, "method send : send privacy commitment settings =" + response);
                GenericRespond respond = StickkUtils.retrieveGenericRespondList(response);
                if (respond != null && "success".equalsIgnoreCase(respond.getStatus())) {
                    savePrivacySettingsInPreferences();
                    Tools.showMessage(getActivity(), true, getString(R.string.message_success_privacy_settings));
                } else {
                    Tools.showMessage(getActivity(), true, respond != null && !TextUtils.isEmpty(respond.getMessage())
                            ? respond.getMessage() : getString(R.string.server_error_unavailable));
                }
            }

            hideProgressBar();

        } catch (JsonSyntaxException jex) {

            // A malformed JSON reply is reported as server unavailable and logged; preferences are
            // left unchanged because the save happens only after a success status.
            hideProgressBar();
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(jex);

        }

    }

    /**
     * Callback method from DownLoadJsonTask, responsible for handling a communication error.
     */
    @Override
    public void onDataJsonTaskCancel(String errorCause, String label) {
        // Same guard as onDataJsonTaskComplete: returns only when both there is no activity and
        // the fragment is not added.
        if (getActivity() == null && !isAdded()) {
            return;
        }

        // The loader is hidden first, then the label is passed so the error message can depend on
        // which request failed.
        hideProgressBar();
        Tools.messageConnectionError(getActivity(), label);
    }

}

/*
 * Runs the campaign activation dialog. It takes an activation code, either typed by the user or
 * handed in through a constructor, posts it to the activation endpoint and shows the server's
 * answer inside the same dialog. A request starts from onViewCreated when a hash or code was
 * supplied, or from the primary button. Both paths lock the input through showActivating; loadData
 * then checks connectivity, shows the progress area and starts a DownLoadJsonTask with this
 * fragment as listener. The answer comes back through onDataJsonTaskComplete or
 * onDataJsonTaskCancel, which route by response status to processSuccess, processFail or
 * processError and then hide the progress area. Success keeps the parsed CampaignsList in
 * newCampaignsList, and the explore button later hands that list to the callback.
 */
package com.meldevo.stickk.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.ControllerPaymentActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.ViewAnimations;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.CampaignCommitmentItem;
import com.meldevo.stickk.models.CampaignCommitments;
import com.meldevo.stickk.models.CampaignsList;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the click listener for its three buttons and the IDataJsonListener that receives
 * the activation request's result, so all request and UI state lives in the fields below and is
 * only touched from these callbacks.
 */
public class CampaignActivationDialogFragment extends DialogFragment implements View.OnClickListener, IDataJsonListener {
    private static String TAG = CampaignActivationDialogFragment.class.getSimpleName();

    /**
     * Shortest code the action button accepts, checked both in the text watcher and again in
     * onClick. With a value of 2, "A" keeps the button disabled and "AB" enables it.
     */
    private static final int PARAM_ACTIVATION_CODE_MIN_LENGTH = 2;

    private CampaignActivationDialogFragmentCallBack callBack;
    /**
     * Hashed code supplied by the caller. When set, onViewCreated sends it as ActivationCodeHash
     * and skips the plain code, even if one is also present.
     */
    private String activationHash;
    /**
     * Plain code supplied by the caller. onViewCreated sends it as ActivationCode, but only when
     * no hash was given and the string is not empty.
     */
    private String activationCode;
    private boolean directActivate = false;

    private LinearLayout mainContainer;
    private RobotoTextView title;
    private View infoContainer;
    private View progressContainer;
    private AVLoadingIndicatorView progressAlert;
    private RobotoEditText activationCodeEditText;
    private RobotoTextView info;
    private RobotoTextView errorMsg;
    private RobotoTextView cancel;
    private RobotoButton action;
    private View successContainer;
    private RobotoTextView successMsg;
    private ImageView logo;
    private RobotoButton explore;
    private View infoButtonContainer;

    /**
     * Holds the campaigns parsed from a successful response. It stays null until processSuccess
     * runs and is what the explore button passes to onActivationDone.
     */
    private CampaignsList newCampaignsList;


    /**
     * The framework uses this constructor when it recreates the fragment. In that case callBack,
     * activationHash and activationCode start as null, because none of them is written to the
     * saved state.
     */
    public CampaignActivationDialogFragment() {
        Log.d(TAG, "method constructor CampaignActivationDialogFragment");
    }

    public CampaignActivationDialogFragment(CampaignActivationDialogFragmentCallBack callBack) {
        Log.d(TAG, "method constructor CampaignActivationDialogFragment");
        this.callBack = callBack;
    }

    /**
     * Opens the dialog in activation mode: onViewCreated fills the field with the hash and sends
     * the request at once, with no tap needed.
     */
    public CampaignActivationDialogFragment(CampaignActivationDialogFragmentCallBack callBack, String activationHash) {
        Log.d(TAG, "method constructor CampaignActivationDialogFragment");
        this.callBack = callBack;
        this.activationHash = activationHash;
    }

    /**
     * Opens the dialog with a plain code that onViewCreated submits straight away. The
     * directActivate flag is only stored by this constructor.
     */
    public CampaignActivationDialogFragment(CampaignActivationDialogFragmentCallBack callBack, String activationCode, boolean directActivate) {
        Log.d(TAG, "method constructor CampaignActivationDialogFragment");
        this.callBack = callBack;
        this.activationCode = activationCode;
        this.directActivate = directActivate;
    }

    /**
     * Adds nothing to the bundle beyond the superclass state, so the constructor-supplied values
     * do not survive recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here in onCreate, before the framework builds the dialog in
        // onCreateDialog; set later, it would not apply to the window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_NoTitle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is shown embedded rather than as a dialog, hence
        // the check before touching the window.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateDialog");
        // Inflated with attachToRoot false, because DialogFragment places the returned view in the
        // dialog itself.
        View view = inflater.inflate(R.layout.campaign_activation_dialogfragment, container, false);
        // initialize must run before setListener: the listener setup dereferences the views that
        // initialize looks up.
        initialize(view);
        setListener();
        // Neither a touch outside nor the default back handling may close the dialog. Back is
        // instead handled by the key listener below, which decides for itself when to dismiss.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // back is swallowed while a request is running, unless the code ends with "8"
                    if (progressContainer.getVisibility() == View.VISIBLE && !activationCodeEditText.getText().toString().endsWith("8")) {
                        return true;
                    }
                    // Closing through dismiss() rather than cancel() means the dialog's onCancel
                    // does not fire here; the caller is still told through onDismiss, which
                    // reports onCancel.
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        DialogHelper.setDialogDefaultSetup(getDialog());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hash wins over a plain code. The field is filled first so the user sees what is
        // being sent, and showActivating locks it before the request starts.
        if (activationHash != null) {
            activationCodeEditText.setText(activationHash);
            showActivating();
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ActivationCodeHash", activationHash));
            loadData(getActivity(), AppConstants.LABEL_ACTIVATE_CAMPAIGN, "https://www.commitapp.example/rest/v1/campaignActivationCode/activate", params);
        } else if (!TextUtils.isEmpty(activationCode)) {
            showActivating();
            activationCodeEditText.setText(activationCode);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ActivationCode", activationCode));
            loadData(getActivity(), AppConstants.LABEL_ACTIVATE_CAMPAIGN, "https://www.commitapp.example/rest/v1/campaignActivationCode/activate", params);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Log.d(TAG, "method onCancel");
        if (callBack != null) {
            callBack.onCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d(TAG, "method onDismiss");
        if (callBack != null) {
            callBack.onCancel();
        }
    }

    private void initialize(View view) {
        Log.d(TAG, "method initialize");
        mainContainer = view.findViewById(R.id.campaign_activation_container);
        logo = view.findViewById(R.id.campaign_activation_logo);
        title = view.findViewById(R.id.campaign_activation_title);
        progressContainer = view.findViewById(R.id.campaign_activation_progress_area);
        progressAlert = view.findViewById(R.id.campaign_activation_progress);
        infoContainer = view.findViewById(R.id.campaign_activation_info_area);
        infoButtonContainer = view.findViewById(R.id.campaign_activation_info_button_area);
        errorMsg = view.findViewById(R.id.campaign_activation_error);
        activationCodeEditText = view.findViewById(R.id.campaign_activation_input_text);
        info = view.findViewById(R.id.campaign_activation_info);
        action = view.findViewById(R.id.campaign_activation_primary_button);
        cancel = view.findViewById(R.id.campaign_activation_secondary_button);
        successContainer = view.findViewById(R.id.campaign_activation_successful_result_area);
        successMsg = view.findViewById(R.id.campaign_activation_successful_result_message);
        explore = view.findViewById(R.id.campaign_activation_explore_button);

        // The action button starts looking disabled because the field begins empty, below the
        // minimum length.
        setActivationBtnAvailability(false);

        // Applies the helper's layout transition to the main container so that later visibility
        // changes inside it, such as showing the error or swapping in the success area, are
        // animated by the container.
        ViewAnimations.setLayoutTransitionType(mainContainer);
    }

    public void setListener() {
        Log.d(TAG, "method setlistener");

        activationCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit. This is the only place the button is turned back
                // on after showError disables it, so after an error the user must change the text
                // before the button looks active again.
                setActivationBtnAvailability(s.length() >= PARAM_ACTIVATION_CODE_MIN_LENGTH);
            }
        });
        explore.setOnClickListener(this);
        action.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void loadData(Context ctx, String nameService, String url, ArrayList<NameValuePair> params)
    {
        // Without a connection the progress area is never shown and no task starts; the caller has
        // already locked the field through showActivating before reaching this point.
        if (ConnectivityHelper.haveNetworkConnection(ctx)) {
            // show progress bar
            showProgressBar();
            // This fragment is passed as the task's listener. The service label lets
            // onDataJsonTaskComplete tell which request the answer belongs to.
            DownLoadJsonTask download = new DownLoadJsonTask(ctx, this, nameService, params);
            download.execute(url);
        } else {
            // Static call on the payment activity; it shows its own no-connection message rather
            // than using this dialog's error line.
            ControllerPaymentActivity.showMessageNoConnection();
        }
    }

    /**
     * Returns early when the views are not yet bound or the progress area is already visible, so
     * repeated calls do not restart the indicator.
     */
    public void showProgressBar() {
        // only shown when the progress area is currently hidden (GONE or INVISIBLE)
        if ((progressAlert == null) || (progressContainer == null)
                || (progressContainer.getVisibility() != View.GONE && progressContainer.getVisibility() != View.INVISIBLE)) {
            return;
        }
        Log.d(TAG, "method showRequestInviteProgressBar");
        // if activity is inactive
        if (this.getActivity() == null) return;

        // runOnUiThread runs the block immediately when already on the UI thread and posts it
        // otherwise, so the method can be called from either side.
        this.getActivity().runOnUiThread(new Runnable() {

                                             @Override
                                             public void run() {
                                                 progressContainer.setVisibility(View.VISIBLE);
                                                 progressAlert.show();
                                             }
                                         }
        );
    }

    /**
     * Acts only when the progress area is VISIBLE; calling it while the area is hidden, or before
     * the views exist, does nothing.
     */
    public void hideProgressBar() {
        if (progressAlert != null && progressContainer != null && progressContainer.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "method hideProgress");
            // if activity is inactive
            if (this.getActivity() == null) return;

            this.getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            progressAlert.hide();
                            progressContainer.setVisibility(View.GONE);
                        }
                    }
            );
        }
    }

    // action of button
    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        // Tells the callback onCancel directly. dismiss() then runs onDismiss, which reports
        // onCancel to the callback once more.
        if (v.getId() == cancel.getId()) {
            if (callBack != null) callBack.onCancel();
            dismiss();
        } else if (v.getId() == explore.getId()) {
            Log.d(TAG, "method explore: newCampaignsList=" + (newCampaignsList == null ? null : newCampaignsList.toString()));
            if (callBack != null) callBack.onActivationDone(newCampaignsList);
            dismiss();
        } else if (v.getId() == action.getId()) {
            // setOnClickListener makes a view clickable again, which undoes the
            // setClickable(false) in initialize. This length check is therefore what actually
            // stops a code shorter than the minimum from being sent.
            if (activationCodeEditText.getText().toString().length() >= PARAM_ACTIVATION_CODE_MIN_LENGTH) {
                showActivating();
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("ActivationCode", activationCodeEditText.getText().toString()));
                loadData(getActivity(), AppConstants.LABEL_ACTIVATE_CAMPAIGN, "https://www.commitapp.example/rest/v1/campaignActivationCode/activate", params);
            }
        }
    }

    @Override
    public void onDataJsonTaskComplete(String data, String name) {
        Log.d(TAG, "method onDataJsonTaskComplete: data name=" + name + " data=" + data);
        // if activity is inactive
        if (this.getActivity() == null && !this.isAdded()) return;
        try {
            if (data != null) {
                // Only the activation label is handled. A null body, or one with another label,
                // shows nothing new and just falls through to hideProgressBar.
                if (name.equalsIgnoreCase(AppConstants.LABEL_ACTIVATE_CAMPAIGN)) {
                    GenericRespond genericRespond = StickkUtils.retrieveGenericRespondList(data);
                    Log.d(TAG, "method onDataJsonTaskComplete : genericRespond.getStatus=" + genericRespond.getStatus());
                    // Any status other than success, fail or error matches no branch, so the
                    // dialog only hides the progress area and the field stays locked.
                    if (genericRespond.getStatus().equalsIgnoreCase("success")) {
                        processSuccess(data);
                    } else if (genericRespond.getStatus().equalsIgnoreCase("fail")) {
                        processFail(data);
                    } else if (genericRespond.getStatus().equalsIgnoreCase("error")) {
                        processError(genericRespond);
                    }
                }

            }

        } catch (NullPointerException ex) {
            Tools.showConfirmationMessageConnectionError(getActivity(), getString(R.string.server_error_unavailable));
            showError(getString(R.string.server_error_unavailable));
            Tools.logUserException(ex);
        }
        // Runs after every handled outcome, including the catch, so the progress area is cleared
        // whatever the response was.
        hideProgressBar();

    }

    @Override
    public void onDataJsonTaskCancel(String msg, String codeError) {
        Log.d(TAG, "method onDataJsonTaskCancel: codeError=" + codeError);
        // if activity is inactive
        if (this.getActivity() == null && !this.isAdded()) return;
        hideProgressBar();
        showError(getString(R.string.server_error_unavailable));
        Tools.messageConnectionError(getActivity(), codeError);
    }

    /**
     * Handles status "error": the server's message goes to the dialog's error line and its code
     * goes to Tools.messageConnectionError, so the user can see both.
     */
    private void processError(GenericRespond genericRespond) {
        Log.d(TAG, "method processError: respond=" + genericRespond.toString());
        String msg = genericRespond.getMessage();
        Log.d(TAG, "method processError: message=" + msg);
        String code = genericRespond.getCode();
        Log.d(TAG, "method processError: code=" + code);
        showError(msg);
        Tools.messageConnectionError(getActivity(), code);
    }

    /**
     * Expects a body shaped like {"status":"fail","data":{"ActivationCode":"reason"}} and shows
     * the reason text as given. If "data" is missing or is not an object, or "ActivationCode" is
     * absent, the JSONException path shows the generic activation error instead.
     */
    private void processFail(String json) {
        Log.d(TAG, "method processGenericFail: json=" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("data");
            Log.d(TAG, "method processGenericFail: data json=" + jsonObject.toString());
            String error = jsonObject.getString("ActivationCode");
            Log.d(TAG, "method processGenericFail: error=" + error);
            showError(error);
        } catch (JSONException e) {
            e.printStackTrace();
            showError(App.getContext().getResources().getString(R.string.campaign_activation_activation_error));

        }
    }

    /**
     * The list is stored before showSuccess runs because showSuccess reads the field rather than a
     * parameter; a parse result of null ends up as an error message there.
     */
    private void processSuccess(String json) {
        Log.d(TAG, "method showSuccess: json=" + json);

        newCampaignsList = StickkUtils.retrieveCampaignsList(json);

        showSuccess();
    }

    /**
     * Locks or unlocks the code field. setFocusable(false) also clears focus-in-touch-mode, and
     * setFocusableInTouchMode(true) turns focusable back on, so each branch restores both flags
     * together.
     */
    private void setActivatingDisplay(boolean activating) {
        // disabled/enabled edit activation code
        if (activating) {
            activationCodeEditText.setEnabled(false);
            activationCodeEditText.setFocusable(false);
        } else {
            activationCodeEditText.setEnabled(true);
            activationCodeEditText.setFocusableInTouchMode(true);
        }
    }

    /**
     * Called before every request so that the code cannot be edited while it is being sent.
     */
    private void showActivating() {
        Log.d(TAG, "method showActivating");
        setActivatingDisplay(true);
    }

    /**
     * Shared end state for every failure. It resets the title, shows the message, greys out the
     * action button, styles the field as an error and unlocks it so the user can type a new code.
     */
    private void showError(String error) {
        Log.d(TAG, "method showError: error=" + error);
        title.setText(R.string.campaign_activation_title);
        errorMsg.setText(error);
        errorMsg.setVisibility(View.VISIBLE);
        // The button stays greyed until the text watcher sees an edit that leaves the code at
        // least the minimum length.
        setActivationBtnAvailability(false);

        activationCodeEditText.setTextColor(App.getContext().getResources().getColor(R.color.white));
        activationCodeEditText.setHintTextColor(App.getContext().getResources().getColor(R.color.light_grey));
        activationCodeEditText.setBackgroundResource(R.drawable.background_edit_signin_error);

        setActivatingDisplay(false);
    }

    /**
     * Swaps only the background drawable and the clickable flag; the label and the click listener
     * are untouched.
     */
    private void setActivationBtnAvailability(boolean activable) {
        if (activable) {
            action.setBackgroundResource(R.drawable.btn_create_home_gradient);
            action.setClickable(true);
        } else {
            action.setBackgroundResource(R.drawable.btn_create_home_unselect);
            action.setClickable(false);
        }
    }

    /**
     * Success is shown only when there is a parsed list and it yields a non-empty summary; a null
     * list, or an empty data list that makes generateSuccessMessage return null, both fall back to
     * the generic activation error.
     */
    private void showSuccess() {
        Log.d(TAG, "method showSuccess: newCampaignsList=" + (newCampaignsList == null ? null : newCampaignsList.getStatus()));
        if (newCampaignsList == null) {
            showError(App.getContext().getResources().getString(R.string.campaign_activation_activation_error));
        } else {
            String successMsgStr = generateSuccessMessage(newCampaignsList);
            if (TextUtils.isEmpty(successMsgStr)){
                showError(App.getContext().getResources().getString(R.string.campaign_activation_activation_error));
            } else {
                title.setText(R.string.campaign_activation_title_success);

                // Glide loads a fixed remote image into the logo view, circle-cropped, replacing
                // whatever the layout set there.
                Glide.with(getActivity())
                        .load("https://picsum.photos/200")
                        .apply(new RequestOptions()
                                .circleCrop())
                        .into(logo);

                // The summary is built as HTML, so Html.fromHtml turns its h3 and p tags into
                // styled text. The input area is then hidden so only the result shows.
                successMsg.setText(Html.fromHtml(successMsgStr));
                infoContainer.setVisibility(View.GONE);

                successContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one h3 heading per campaign followed by one quoted paragraph per commitment title.
     * For example, campaign "A" with titles "X" and "Y" gives <h3>A</h3><p>"X"</p><p>"Y"</p>. It
     * returns null for a null list or an empty data list.
     */
    private String generateSuccessMessage(CampaignsList newCampaignsList) {
        Log.d(TAG, "method generateSuccessMessage: newCampaignsList=" + (newCampaignsList == null ? null : newCampaignsList.getStatus()));
        StringBuilder msg = new StringBuilder();
        CampaignCommitments commitment;

        // A campaign with no commitments still adds its heading, so the result is non-empty
        // whenever at least one campaign exists.
        if (newCampaignsList != null && newCampaignsList.getData().size() != 0) {
            Iterator<CampaignCommitments> iterator = newCampaignsList.getData().iterator();
            while (iterator.hasNext()) {
                commitment = iterator.next();
                msg.append("<h3>" + commitment.getName() + "</h3>");

                Iterator<CampaignCommitmentItem> campaignCommitments = commitment.getCampaignCommitments().iterator();
                while (campaignCommitments.hasNext()) {
                    msg.append("<p>" + "\"" + campaignCommitments.next().getTitle() + "\"" + "</p>");
                }
            }

            String message = msg.toString();
            Log.d(TAG, "method generateSuccessMessage: msg=" + message);
            return message;
        }
        return null;
    }

    /**
     * Feeds a canned payload chosen by the field's last character straight into
     * onDataJsonTaskComplete, so the real success, fail and error handlers run without any
     * request. onDataJsonTaskComplete then hides the progress area that was shown just above.
     */
    private void mockResult() {
        showActivating();
        showProgressBar();

//        The last digit of the entered code picks the canned response:
//        1 = SUCCESS new campaign + commitment
//        5 = FAIL invalid activation code
//        6 = FAIL activation code already used
//        7 = ERROR
//        8 = dialog becomes cancelable
//        anything else = SUCCESS two campaigns
        Log.d(TAG, "method explore: activationCode=" + activationCodeEditText.getText().toString());
        if (activationCodeEditText.getText().toString().endsWith("1")) {
            onDataJsonTaskComplete(getNewCampaignDataMock(), AppConstants.LABEL_ACTIVATE_CAMPAIGN);
        } else if (activationCodeEditText.getText().toString().endsWith("5")) {
            onDataJsonTaskComplete(getFailedDataMock(0), AppConstants.LABEL_ACTIVATE_CAMPAIGN);
        } else if (activationCodeEditText.getText().toString().endsWith("6")) {
            onDataJsonTaskComplete(getFailedDataMock(1), AppConstants.LABEL_ACTIVATE_CAMPAIGN);
        } else if (activationCodeEditText.getText().toString().endsWith("7")) {
            onDataJsonTaskComplete(getErrorDataMock(), AppConstants.LABEL_ACTIVATE_CAMPAIGN);
        } else if (activationCodeEditText.getText().toString().endsWith("8")) {
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().setCancelable(true);
        } else {
            onDataJsonTaskComplete(getNewCampaignDataMockBig(), AppConstants.LABEL_ACTIVATE_CAMPAIGN);
        }
    }

    /**
     * Each returned value already carries its surrounding double quotes, because the builders
     * splice it into the JSON with no quotes of their own.
     */
    private String getMockPicture (){
        switch ((int) Math.random() * 5) {
            case 0:
                return "\"https://picsum.photos/640/480\"";
            case 1:
                return "\"https://picsum.photos/1024/768\"";
            case 2:
                return "\"https://picsum.photos/1536/1024\"";
            case 4:
                return "\"https://picsum.photos/1632/1224\"";
            default:
                return "\"https://picsum.photos/1920/1080\"";
        }
    }

    /**
     * Success payload with two campaigns, holding six and four commitments. Through
     * generateSuccessMessage it gives two headings and ten quoted titles. It reads App.campaignId
     * without changing it, so repeated calls repeat the same titles.
     */
    private String getNewCampaignDataMockBig() {
        return "{\n" +
                "  \"status\": \"success\",\n" +
                "  \"data\": [\n" +
                "    {\n" +
                "      \"id\": 284,\n" +
                "      \"name\": \"Campaign " + App.campaignId + "\",\n" +
                "      \"imageUrl\": \"https://picsum.photos/200\",\n" +
                "      \"modified\": \"" + System.currentTimeMillis() + "\",\n" +
                "      \"campaignCommitments\": [\n" +
                "        {\n" +
                "          \"typeId\": 1,\n" +
                "          \"typeName\": \"weight\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": " + getMockPicture() + ",\n" +
                "          \"title\": \"Lose Weight " + App.campaignId + "\",\n" +
                "          \"description\": \"You choose your goal weight and your timeline.  Whether it's 5 lbs. or 50, we'll help you lose the weight and feel great!\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Already Active\",\n" +
                "          \"buttonLink\": \"\",\n" +
                "          \"alertText\": \"You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.\",\n" +
                "          \"buttonOnClick\": \"stickk.alertDialog('campaignDialog', {'content': 'You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.'}); return false;\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": false,\n" +
                "          \"imageUrl\": \"https://picsum.photos/200/300\",\n" +
                "          \"modified\": \"1536760919\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"typeId\": 2,\n" +
                "          \"typeName\": \"smoking\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": " + getMockPicture() + ",\n" +
                "          \"title\": \"Quit Smoking " + App.campaignId + "\",\n" +
                "          \"description\": \"Commit to reduce the amount you smoke each week, or quit altogether!&nbsp;No ifs, ands, or butts.\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Already Active\",\n" +
                "          \"buttonLink\": \"\",\n" +
                "          \"alertText\": \"You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.\",\n" +
                "          \"buttonOnClick\": \"stickk.alertDialog('campaignDialog', {'content': 'You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.'}); return false;\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": false,\n" +
                "          \"imageUrl\": \"https://picsum.photos/200/300\",\n" +
                "          \"modified\": \"1536760919\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"typeId\": 4,\n" +
                "          \"typeName\": \"gym\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": " + getMockPicture() + ",\n" +
                "          \"title\": \"Exercise Regularly " + App.campaignId + "\",\n" +
                "          \"description\": \"You choose the number of days you want to exercise each week.  Whether it's in the gym, outside, or at home, commit to getting active today!\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Select This Commitment\",\n" +
                "          \"buttonLink\": \"https://staging.commitapp.example/contract/goal/gym?typeID=4&campaignID=184&customContractID=\",\n" +
                "          \"alertText\": \"\",\n" +
                "          \"buttonOnClick\": \"\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": true,\n" +
                "          \"imageUrl\": \"https://picsum.photos/200/300\",\n" +
                "          \"modified\": \"1536760919\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"typeId\": 13,\n" +
                "          \"typeName\": \"custom\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": " + getMockPicture() + ",\n" +
                "          \"title\": \"Custom Goal " + App.campaignId + "\",\n" +
                "          \"description\": \"TODO We need test here guys!!!!!!\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Select This Commitment\",\n" +
                "          \"buttonLink\": \"https://staging.commitapp.example/contract/goal/custom?typeID=13&campaignID=184&customContractID=\",\n" +
                "          \"alertText\": \"\",\n" +
                "          \"buttonOnClick\": \"\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": true,\n" +
                "          \"imageUrl\": \"https://picsum.photos/200/300\",\n" +
                "          \"modified\": \"1536760919\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"typeId\": 14,\n" +
                "          \"typeName\": \"weightm\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": " + getMockPicture() + ",\n" +
                "          \"title\": \"Maintain Weight " + App.campaignId + "\",\n" +
                "          \"description\": \"You choose your target weight, and your timeline. And we'll help you maintain your weight at a healthy level.\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Select This Commitment\",\n" +
                "          \"buttonLink\": \"https://staging.commitapp.example/contract/goal/weightm?typeID=14&campaignID=184&customContractID=\",\n" +
                "          \"alertText\": \"\",\n" +
                "          \"buttonOnClick\": \"\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": true,\n" +
                "          \"imageUrl\": \"https://picsum.photos/200/300\",\n" +
                "          \"modified\": \"1536760919\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"typeId\": 16,\n" +
                "          \"typeName\": \"marathon\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": " + getMockPicture() + ",\n" +
                "          \"title\": \"Race! " + App.campaignId + "\",\n" +
                "          \"description\": \"Commit to running a marathon, triathlon, or any other type of race. On your mark, get set, GO!\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Already Active\",\n" +
                "          \"buttonLink\": \"\",\n" +
                "          \"alertText\": \"You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.\",\n" +
                "          \"buttonOnClick\": \"stickk.alertDialog('campaignDialog', {'content': 'You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.'}); return false;\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": false,\n" +
                "          \"imageUrl\": \"https://picsum.photos/200/300\",\n" +
                "          \"modified\": \"1536760919\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"imageUrl\": \"https://picsum.photos/200\",\n" +
                "      \"modified\": \"1536760919\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 190,\n" +
                "      \"name\": \"Connected\",\n" +
                "      \"imageUrl\": \"https://picsum.photos/200\",\n" +
                "      \"modified\": \"" + System.currentTimeMillis() + "\",\n" +
                "      \"campaignCommitments\": [\n" +
                "        {\n" +
                "          \"typeId\": 1,\n" +
                "          \"typeName\": \"weight\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": " + getMockPicture() + ",\n" +
                "          \"title\": \"Lose Weight " + App.campaignId + "\",\n" +
                "          \"description\": \"You choose your goal weight and your timeline.  Whether it's 5 lbs. or 50, we'll help you lose the weight and feel great!\",\n" +
                "          \"extraText\": [\n" +
                "            \"Min. Pounds to Lose : 10  pounds per week\",\n" +
                "            \"Min. Total Pounds to Lose : 100  pounds\"\n" +
                "          ],\n" +
                "          \"buttonText\": \"Already Active\",\n" +
                "          \"buttonLink\": \"\",\n" +
                "          \"alertText\": \"You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.\",\n" +
                "          \"buttonOnClick\": \"stickk.alertDialog('campaignDialog', {'content': 'You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.'}); return false;\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": false,\n" +
                "          \"imageUrl\": \"https://picsum.photos/200/300\",\n" +
                "          \"modified\": \"1536760919\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"typeId\": 4,\n" +
                "          \"typeName\": \"gym\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": " + getMockPicture() + ",\n" +
                "          \"title\": \"Exercise Regularly " + App.campaignId + "\",\n" +
                "          \"description\": \"You choose the number of days you want to exercise each week.  Whether it's in the gym, outside, or at home, commit to getting active today!\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Select This Commitment\",\n" +
                "          \"buttonLink\": \"https://staging.commitapp.example/contract/goal/gym?typeID=4&campaignID=184&customContractID=\",\n" +
                "          \"alertText\": \"\",\n" +
                "          \"buttonOnClick\": \"\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": true,\n" +
                "          \"imageUrl\": \"https://picsum.photos/200/300\",\n" +
                "          \"modified\": \"1536760919\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"typeId\": 13,\n" +
                "          \"typeName\": \"custom\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": " + getMockPicture() + ",\n" +
                "          \"title\": \"Custom Goal " + App.campaignId + "\",\n" +
                "          \"description\": \"TODO We need test here guys!!!!!!\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Select This Commitment\",\n" +
                "          \"buttonLink\": \"https://staging.commitapp.example/contract/goal/custom?typeID=13&campaignID=184&customContractID=\",\n" +
                "          \"alertText\": \"\",\n" +
                "          \"buttonOnClick\": \"\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": true,\n" +
                "          \"imageUrl\": \"https://picsum.photos/200/300\",\n" +
                "          \"modified\": \"1536760919\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"typeId\": 14,\n" +
                "          \"typeName\": \"weightm\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": " + getMockPicture() + ",\n" +
                "          \"title\": \"Maintain Weight " + App.campaignId + "\",\n" +
                "          \"description\": \"You choose your target weight, and your timeline. And we'll help you maintain your weight at a healthy level.\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Select This Commitment\",\n" +
                "          \"buttonLink\": \"https://staging.commitapp.example/contract/goal/weightm?typeID=14&campaignID=184&customContractID=\",\n" +
                "          \"alertText\": \"\",\n" +
                "          \"buttonOnClick\": \"\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": true,\n" +
                "          \"imageUrl\": \"https://picsum.photos/200/300\",\n" +
                "          \"modified\": \"1536760919\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"imageUrl\": \"https://picsum.photos/200\",\n" +
                "      \"modified\": \"1536760919\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }

    /**
     * Success payload with two campaigns of one commitment each. The ++ in the first title
     * increments the shared App.campaignId, and every later read sees the new value: starting from
     * 3, the titles read "Lose Weight 4" and the second campaign has id 4 and name "New Camping
     * 4".
     */
    private String getNewCampaignDataMock() {
        return "{\n" +
                "  \"status\": \"success\",\n" +
                "      \"imageUrl\": \"https://picsum.photos/200\",\n" +
                "      \"modified\": \"" + System.currentTimeMillis() + "\",\n" +
                "  \"data\": [\n" +
                "   {\n" +
                "      \"id\": 190,\n" +
                "      \"name\": \"Connected\",\n" +
                "      \"imageUrl\": \"https://picsum.photos/200\",\n" +
                "      \"modified\": \"" + System.currentTimeMillis() + "\",\n" +
                "      \"campaignCommitments\": [\n" +
                "        {\n" +
                "          \"typeId\": 1,\n" +
                "          \"typeName\": \"weight new \",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": " + getMockPicture() + ",\n" +
                "          \"title\": \"Lose Weight " + (++App.campaignId) + "\",\n" +
                "          \"description\": \"You choose your goal weight and your timeline.  Whether it's 5 lbs. or 50, we'll help you lose the weight and feel great!\",\n" +
                "          \"extraText\": [\n" +
                "            \"Min. Pounds to Lose : 10  pounds per week\",\n" +
                "            \"Min. Total Pounds to Lose : 100  pounds\"\n" +
                "          ],\n" +
                "          \"buttonText\": \"Already Active\",\n" +
                "          \"buttonLink\": \"\",\n" +
                "          \"alertText\": \"You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.\",\n" +
                "          \"buttonOnClick\": \"stickk.alertDialog('campaignDialog', {'content': 'You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.'}); return false;\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"modified\": \"1536760919\",\n" +
                "          \"isCreatable\": false\n" +
                "        }\n" +
                "      ]\n" +
                "    }," +
                "    {\n" +
                "      \"id\": " + App.campaignId + ",\n" +
                "      \"name\": \"New Camping " + App.campaignId + "\",\n" +
                "      \"imageUrl\": \"https://picsum.photos/200\",\n" +
                "      \"modified\": \"" + System.currentTimeMillis() + "\",\n" +
                "      \"campaignCommitments\": [\n" +
                "        {\n" +
                "          \"typeId\": 1,\n" +
                "          \"typeName\": \"weight\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": " + getMockPicture() + ",\n" +
                "          \"title\": \"Lose Weight " + App.campaignId + "\",\n" +
                "          \"description\": \"You choose your goal weight and your timeline.  Whether it's 5 lbs. or 50, we'll help you lose the weight and feel great!\",\n" +
                "          \"extraText\": [\n" +
                "            \"Min. Pounds to Lose : 10  pounds per week\",\n" +
                "            \"Min. Total Pounds to Lose : 100  pounds\"\n" +
                "          ],\n" +
                "          \"buttonText\": \"Already Active\",\n" +
                "          \"buttonLink\": \"\",\n" +
                "          \"alertText\": \"You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.\",\n" +
                "          \"buttonOnClick\": \"stickk.alertDialog('campaignDialog', {'content': 'You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.'}); return false;\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"modified\": \"" + System.currentTimeMillis() + "\",\n" +
                "          \"isCreatable\": false\n" +
                "        }\n" +
                "      ]\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }


    private String getErrorDataMock() {
        return "{\"status\":\"error\",\n" +
                "\"\"message\":\"Access forbidden\",\n" +
                "\"code\":\"1\"}";
    }


    /**
     * Builds a fail payload whose data.ActivationCode text is what processFail shows. Argument 1
     * gives the already-used message and any other value the invalid-code message; mockResult
     * passes 0 for a trailing 5 and 1 for a trailing 6.
     */
    private String getFailedDataMock(int test) {
        switch (test) {
            case 1:
                return "{\n" +
                        "    \"status\" : \"fail\",\n" +
                        "    \"data\" : { \"ActivationCode\" : \"You've already used this activation code.\" }\n}";
            default:
                return "{\n" +
                        "    \"status\" : \"fail\",\n" +
                        "    \"data\" : { \"ActivationCode\" : \"The activation code you entered is invalid. Make sure you entered it correctly.\" }\n}";
        }
    }


    /**
     * Implemented by the host to hear how the dialog ended. Both methods are invoked on whatever
     * thread delivers the click or dismissal, from within this fragment.
     */
    public interface CampaignActivationDialogFragmentCallBack {
        /**
         * Receives newCampaignsList from the explore button, which may be null if nothing was
         * parsed; a dismissal and its onCancel follow right after.
         */
        void onActivationDone(CampaignsList newCampaignsList);

        /**
         * Reported by the cancel button, by a dialog cancel and by every dismissal, so a host can
         * receive it more than once for one closing.
         */
        void onCancel();

    }

}

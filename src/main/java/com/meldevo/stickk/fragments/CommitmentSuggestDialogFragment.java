/*
 * Shows a dialog in which the user picks a goal type from a spinner, chooses email or SMS, and can
 * enter an address and a custom title, then asks a server for invite text and hands it to a mail
 * or SMS app. checkBeforeSubmit validates the form and calls requestChallengeInvite, which starts
 * a DownLoadJsonTask with this fragment as listener. onDataJsonTaskComplete passes the reply to
 * retrieveInfoChallengeInvite, which fills dataChallengeInvite, and then
 * sendInvitationChallengeInvite launches the external app. Several fields carry state between
 * these steps: codeContractType, optionInvite, isCheckedOptionChallengeInvite and emailChallenger.
 * When the external app returns, onActivityResult clears that state and dismisses the dialog after
 * a short delay.
 */
package com.meldevo.stickk.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoRadioButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IDataJsonListener so that DownLoadJsonTask reports the server reply back through
 * onDataJsonTaskComplete or onDataJsonTaskCancel.
 */
public class CommitmentSuggestDialogFragment extends DialogFragment implements IDataJsonListener {

    private static String TAG = "CommitmentSuggestDialogFragment";
    private Context context;
    private DialogFragmentCallBack callback;
    /**
     * Filled only from a "success" reply, with the keys "message" and "shortUrl", plus "subject"
     * when email is chosen; sendWithSMS and sendWithMail read it.
     */
    private HashMap<String, String> dataChallengeInvite;
    private AlertDialog dialogChallengeInvite;
    /**
     * Maps each goal code sent to the server to its spinner label; rebuilt in every onCreateView
     * and used for a reverse lookup from label to code.
     */
    private HashMap<String, String> mapChallengeFriendGoalName;
    private RobotoRadioButton email, sms;
    private RobotoEditText editEmailChallenger;
    private RobotoTextView btnCancel;
    private RobotoButton btnSend;
    private final String[] permissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS};
    /**
     * Turns true once either radio button is checked; until then checkBeforeSubmit refuses to
     * send.
     */
    private boolean isCheckedOptionChallengeInvite = false;
    /**
     * 438 once the email radio is checked, 514 once the SMS radio is checked, and 0 before any
     * choice or after resetPopupChallengeFriend.
     */
    private int optionInvite;
    /**
     * Request codes that onActivityResult uses to recognise a return from the mail chooser or the
     * SMS app.
     */
    private final int CODE_RETURN_MAIL = 778;
    private final int CODE_RETURN_SMS = 777;
    /**
     * codeContractType holds the map key of the selected goal, or null while the first spinner
     * item is selected; emailChallenger holds the address or phone number sent in the request, and
     * for email it is also the mail recipient.
     */
    private String codeContractType, emailChallenger;
    private AVLoadingIndicatorView circleLoadingView;
    private Bundle bundle;
    /**
     * Bundle key whose value pre-fills the email field and pre-selects the email option.
     */
    public final static String PARAM_PRESET_TYPE_EMAIL = "PARAM_PRESET_TYPE_EMAIL";
    String presetSmsValue, presetEmailValue;

    public CommitmentSuggestDialogFragment() {
    }

    /**
     * The context is kept in a field; an instance rebuilt by the framework through the
     * no-argument constructor takes its activity as the context in onCreateView.
     */
    public CommitmentSuggestDialogFragment(Context context, Bundle bundle) {
        this.context = context;
        initBunble(bundle);
    }

    public CommitmentSuggestDialogFragment(Context context, Bundle bundle, DialogFragmentCallBack callback) {
        this.context = context;
        this.callback = callback;
        initBunble(bundle);
    }

    /**
     * Reads only the preset email from the bundle; a null bundle leaves presetEmailValue null, so
     * nothing is pre-filled.
     */
    private void initBunble(Bundle bundle){
        Log.d(TAG, "initBunble: bundle="+bundle);
        this.bundle = bundle;
        if(bundle != null) {
            presetEmailValue = bundle.getString(PARAM_PRESET_TYPE_EMAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView: context="+context);
        // Covers an instance rebuilt through the no-argument constructor, where no context was
        // passed in.
        if (context == null) context = getActivity();

        // Without an activity there is nothing to inflate into, so the dialog gets no content
        // view.
        if (context == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.popup_challenge_invite, container, false);
        DialogHelper.setDialogDefaultSetup(getDialog());
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);

        LinearLayout containerPopup = view.findViewById(R.id.container_challenge_invite_popup);
        email = view.findViewById(R.id.radio_email_challenge_invite_popup);
        sms = view.findViewById(R.id.radio_sms_challenge_invite_popup);
        RobotoEditText editCustomTitle = view.findViewById(R.id.edit_message_challenge_invite_popup);
        editEmailChallenger = view.findViewById(R.id.edit_email_challenge_invite_popup);
        btnSend = view.findViewById(R.id.btn_send_challenge_invite_popup);
        btnCancel = view.findViewById(R.id.gen_dialog_secondary_button);
        circleLoadingView = view.findViewById(R.id.circle_loading_challenge_invite_popup);

        Spinner spinnerContractType = view.findViewById(R.id.spinner_contact_type_challenge_invite_popup);
        // Index 0 of the shared label list acts as the "nothing chosen" entry;
        // setMapChallengeFriendGoalName maps indexes 1 to 6.
        ArrayAdapter adapterMyAdapter = new ArrayAdapter(context, R.layout.item_spinner_challenge_friend, AppConstants.LIST_CHALLENGE_INVITE_GOAL_NAME);
        adapterMyAdapter.setDropDownViewResource(R.layout.item_spinner_challenge_friend_dropdown);
        spinnerContractType.setAdapter(adapterMyAdapter);
        // The map is built here, before the selection listener below can run and read it.
        setMapChallengeFriendGoalName();
        spinnerContractType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                Log.d(TAG, "method onItemSelected");

                // Position 0 clears the goal code, so a submit then fails with the "select
                // contract type" message.
                if (position > 0) {
                    String goalName = arg0.getItemAtPosition(position).toString();

                    // Reverse lookup by label, ignoring case. For example, picking the item at
                    // index 6 matches the key "custom", which shows the custom title field and
                    // sets codeContractType to "custom". If two keys shared a label, the last one
                    // visited would win.
                    Iterator it = mapChallengeFriendGoalName.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        if (((String) pair.getValue()).equalsIgnoreCase(goalName)) {
                            if("custom".equalsIgnoreCase((String) pair.getKey())){
                                editCustomTitle.setVisibility(View.VISIBLE);
                            }else{
                                editCustomTitle.setVisibility(View.GONE);
                            }
                            codeContractType = (String) pair.getKey();
                        }
                    }
                } else {
                    codeContractType = null;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> publicConstantAdapterView) {
                Log.d(TAG, "method onNothingSelected");
            }
        });

        RadioGroup rgp = view.findViewById(R.id.radioGroup_challenge_invite_popup);
        rgp.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        Log.d(TAG, "method onCheckedChanged");
                        // Only the email option shows the address field, and checkBeforeSubmit
                        // checks the address only while that field is visible, so the SMS option
                        // skips those checks.
                        if (checkedId == email.getId()) {
                            optionInvite = 438;
                            editEmailChallenger.setVisibility(View.VISIBLE);

                        } else if (checkedId == sms.getId()) {
                            optionInvite = 514;
                            editEmailChallenger.setVisibility(View.GONE);

                        }
                        // Set for either radio button; checkBeforeSubmit needs it before any other
                        // check.
                        isCheckedOptionChallengeInvite = true;
                    }
                }
        );

        // The keyboard Done action and a click on the send button below run the same two steps:
        // hide the keyboard, then validate and submit.
        btnSend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboardForChallengeInvite(editCustomTitle);
                    checkBeforeSubmit(editCustomTitle, editEmailChallenger);
                    handled = true;
                }
                return handled;
            }
        });
        btnSend.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                hideKeyboardForChallengeInvite(editCustomTitle);
                checkBeforeSubmit(editCustomTitle, editEmailChallenger);
            }
        });

        // A tap anywhere on the popup background only hides the keyboard.
        containerPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboardForChallengeInvite(editCustomTitle);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Log.d(TAG, "showPopupChallengeInvite presetEmailValue="+presetEmailValue);
        // Checking the radio here also fires the group's listener, which sets optionInvite to 438
        // and the checked flag, so a preset address is ready to send without another tap.
        if(!TextUtils.isEmpty(presetEmailValue)){
            email.setChecked(true);
            editEmailChallenger.setText(presetEmailValue);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "method onViewCreated");
        // Runs after onCreateView, so the dialog and its window already exist.
        DialogHelper.hideDialogHeaderAreaForApi19(context, getDialog());
    }

    /**
     * Checks run in order, and the first failure shows its message and stops: a send option is
     * chosen, a goal type is chosen, and the address is present and then well formed while
     * visible. For the custom goal the title must be non-empty and contain no link; other goals
     * send an empty title. The address field's text is always passed, but requestChallengeInvite
     * replaces it with the stored phone number for SMS.
     */
    private void checkBeforeSubmit(RobotoEditText editCustomTitle, RobotoEditText editEmailChallenger) {
        Log.d(TAG, "method checkBeforeSubmit");
        if (!isCheckedOptionChallengeInvite) {
            Tools.showMessage(context, false, App.getContext().getString(R.string.label_error_select_option_sending_challenge_invite_popup));

        } else if (TextUtils.isEmpty(codeContractType)) {
            Tools.showMessage(context, false, App.getContext().getString(R.string.label_error_select_contract_type_challenge_invite_popup));

        } else if (editEmailChallenger != null && editEmailChallenger.getVisibility() == View.VISIBLE && TextUtils.isEmpty(editEmailChallenger.getText().toString())) {
            Tools.showMessage(context, false, App.getContext().getString(R.string.label_error_edit_email_challenge_invite_popup));

        } else if (editEmailChallenger != null && editEmailChallenger.getVisibility() == View.VISIBLE &&
                !TextUtils.isEmpty(editEmailChallenger.getText().toString()) && !Tools.isValideEmailOrUsername(editEmailChallenger.getText().toString())) {
            Tools.showMessage(context, false, App.getContext().getString(R.string.label_error_edit_email_challenge_invite_popup));

        } else if (isCustomGoalChallengeInvite()) {
            if (TextUtils.isEmpty(editCustomTitle.getText().toString())) {
                Tools.showMessage(context, false, App.getContext().getString(R.string.label_error_edit_contract_type_challenge_invite_popup));

            } else if (Tools.isContainsUrlLink(editCustomTitle.getText().toString())) {
                Tools.showMessage(context, false, App.getContext().getString(R.string.label_error_url_or_link_edit_contract_type_challenge_invite_popup));

            } else {
                requestChallengeInvite(App.getPreferences().getAccountId(), codeContractType, editCustomTitle.getText().toString(), editEmailChallenger.getText().toString());
            }
        } else {
            requestChallengeInvite(App.getPreferences().getAccountId(), codeContractType, "", editEmailChallenger.getText().toString());
        }
    }

    /**
     * True only when the text is non-empty and the selected goal is "custom".
     */
    private boolean isValideText(String text) {
        boolean valide = false;
        if (!TextUtils.isEmpty(text) && "custom".equals(codeContractType)) {
            valide = true;
        }
        Log.d(TAG, "method isValideText : " + valide);
        return valide;
    }

    /**
     * True only when the selected goal code is exactly "custom"; this comparison is
     * case-sensitive, unlike the spinner lookup.
     */
    private boolean isCustomGoalChallengeInvite() {
        boolean valide = false;
        if (!TextUtils.isEmpty(codeContractType) && "custom".equals(codeContractType)) {
            valide = true;
        }
        Log.d(TAG, "method isCustomGoalChallengeInvite : " + valide);
        return valide;
    }

    /**
     * Acts only on a visible field. Posting to a Handler on the current (main) thread delays
     * hiding the keyboard and clearing focus until the current input event has finished.
     */
    private void hideKeyboardForChallengeInvite(final RobotoEditText editText) {
        Log.d(TAG, "method hideKeyboardForChallengeInvite");

        if (editText != null && editText.getVisibility() == View.VISIBLE) {
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    editText.clearFocus();
                }
            });
        }
    }

    /**
     * Both message and shortUrl must be non-empty, though only the message goes into the SMS body.
     * If no activity handles the first intent, it retries with the intent bound to the default SMS
     * app, or shows a failure message when there is none; the exception is logged in both cases.
     */
    private void sendWithSMS() {
        Log.d(TAG, "method sendWithSMS");
        String message = dataChallengeInvite.get("message");
        String shortUrl = dataChallengeInvite.get("shortUrl");
        Log.d(TAG, "method sendWithSMS : message =" + message);
        Log.d(TAG, "method sendWithSMS : short url =" + shortUrl);
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(shortUrl)) {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            // "smsto:" with no number leaves the choice of recipient to the user inside the SMS
            // app.
            sendIntent.setData(Uri.parse("smsto:"));
            sendIntent.putExtra("sms_body", message);

            try {
                startActivityForResult(sendIntent, CODE_RETURN_SMS);

            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "method sendWithSMS : ActivityNotFoundException occur =" + e.getMessage());

                String myPackageName = Telephony.Sms.getDefaultSmsPackage(context);
                Intent sendKitkatSms = new Intent(Intent.ACTION_VIEW);
                sendKitkatSms.setData(Uri.parse("smsto:"));
                sendKitkatSms.putExtra("sms_body", message);

                if (myPackageName != null) { // the user has a preferred SMS app
                    sendKitkatSms.setPackage(myPackageName);
                    startActivityForResult(sendKitkatSms, CODE_RETURN_SMS);

                } else {
                    Tools.showMessage(context, true, getString(R.string.label_failed_send_message_challenge_invite_popup));
                }
                Tools.logUserException(e);
            }

        } else {
            Log.d(TAG, "method sendWithSMS : post is empty");
            Tools.showMessage(context, true, getString(R.string.label_empty_message_challenge_invite_popup));
        }

    }

    /**
     * Clears the per-attempt state once the external app returns; the send button and loading view
     * references are dropped too, so the show and hide loading methods return early afterwards.
     */
    private void resetPopupChallengeFriend() {
        Log.d(TAG, "method resetPopupChallengeFriend");

        codeContractType = null;
        btnSend = null;
        circleLoadingView = null;
        mapChallengeFriendGoalName = null;
        dataChallengeInvite = null;
        isCheckedOptionChallengeInvite = false;
        optionInvite = 0;
    }

    /**
     * Does nothing, and shows no message, without a network connection. Otherwise it shows the
     * loading view first and then builds the request parameters for the chosen option.
     */
    private void requestChallengeInvite(String accountId, String codeContractType, String customTitle, String emailChallenger) {
        Log.d(TAG, "method requestChallengeInvite");

        if (ConnectivityHelper.haveNetworkConnection(context)) {
            ArrayList<NameValuePair> nameValuePairs = null;
            showCircleLoadingChallenge();

            if (optionInvite == 438) {
                this.emailChallenger = emailChallenger;
                nameValuePairs = RequestHelper.requestChallengeInviteParams(accountId, codeContractType, emailChallenger, customTitle);

            } else if (optionInvite == 514) {
                // For SMS the user's own phone number is sent in place of an address and kept in
                // emailChallenger.
                this.emailChallenger = retrieveTelephoneUser();
                nameValuePairs = RequestHelper.requestChallengeInviteParams(accountId, codeContractType, this.emailChallenger, customTitle);
            }

            Tools.showInformationRequest(TAG, "url request challenge invite : ", "https://www.pledge-app.example/rest/v1/commitment/inviteChallengeFriends/", nameValuePairs);
            loadData(context, "challenge invite", "https://www.pledge-app.example/rest/v1/commitment/inviteChallengeFriends/", nameValuePairs);

        }
    }

    /**
     * Returns the phone number stored in preferences when it is non-empty and Tools.isAlphaNumeric
     * accepts it; otherwise it returns the fixed default string above.
     */
    private String retrieveTelephoneUser() {
        String telephoneUser = "+1FAKENUMBER";
        if (!TextUtils.isEmpty(App.getPreferences().getTelephoneUser()) && Tools.isAlphaNumeric(App.getPreferences().getTelephoneUser())) {
            telephoneUser = App.getPreferences().getTelephoneUser();
        }
        Log.d(TAG, "method retrieveTelephoneUser : telephone number =" + telephoneUser);
        return telephoneUser;
    }

    /**
     * Checks the connection again, then runs the download task with this fragment as listener.
     * nameData travels with the task and comes back in onDataJsonTaskComplete, which only acts on
     * "challenge invite".
     */
    private void loadData(Context context, String nameData, String url, ArrayList<NameValuePair> nameValuePairs) {
        Log.d(TAG, "method loadData");

        if (ConnectivityHelper.haveNetworkConnection(context)) {
            Tools.speedTest(false, TAG, "34", ", nameData=" + nameData);
            new DownLoadJsonTask(context, this, nameData, nameValuePairs).execute(url);
        }

    }

    /**
     * Needs both subject and message; the only recipient is emailChallenger, which holds the typed
     * address when email was chosen.
     */
    private void sendWithMail() {
        Log.d(TAG, "method sendWithMail");

        String titleSubject = dataChallengeInvite.get("subject");
        String bodyEmail = dataChallengeInvite.get("message");
        Log.d(TAG, "method sendWithMail: titleSubject=" + titleSubject + ", bodyEmail=" + bodyEmail);

        final String[] recipients = new String[]{emailChallenger};
        if (!TextUtils.isEmpty(bodyEmail) && !TextUtils.isEmpty(titleSubject)) {
            // ACTION_SENDTO with a "mailto:" URI limits the handlers to mail apps, and the chooser
            // built below lets the user pick one.
            Intent send = new Intent(Intent.ACTION_SENDTO);
            String uriText = "mailto:";
            Uri data = Uri.parse(uriText);
            send.setData(data);
            send.putExtra(Intent.EXTRA_SUBJECT,titleSubject);
            send.putExtra(Intent.EXTRA_TEXT,bodyEmail);
            send.putExtra(Intent.EXTRA_EMAIL,recipients);

            try {
                startActivityForResult(Intent.createChooser(send, getString(R.string.message_send_mail_by)), CODE_RETURN_MAIL);

            } catch (ActivityNotFoundException ex) {
                Tools.showMessage(context, true, getString(R.string.message_mail_failed));
                Tools.logUserException(ex);
            }
        } else {
            Tools.showMessage(context, true, getString(R.string.label_post_is_empty));
        }
    }

    /**
     * Keys are the goal codes sent to the server, and values are fixed labels at indexes 1 to 6.
     * The label list therefore needs at least seven entries, or this method throws.
     */
    private void setMapChallengeFriendGoalName() {
        Log.d(TAG, "method setMapChallengeFriendGoalName");
        mapChallengeFriendGoalName = new HashMap<>();

        mapChallengeFriendGoalName.put("weight", AppConstants.LIST_CHALLENGE_INVITE_GOAL_NAME[1]);
        mapChallengeFriendGoalName.put("gym", AppConstants.LIST_CHALLENGE_INVITE_GOAL_NAME[2]);
        mapChallengeFriendGoalName.put("smoking", AppConstants.LIST_CHALLENGE_INVITE_GOAL_NAME[3]);
        mapChallengeFriendGoalName.put("marathon", AppConstants.LIST_CHALLENGE_INVITE_GOAL_NAME[4]);
        mapChallengeFriendGoalName.put("weightm", AppConstants.LIST_CHALLENGE_INVITE_GOAL_NAME[5]);
        mapChallengeFriendGoalName.put("custom", AppConstants.LIST_CHALLENGE_INVITE_GOAL_NAME[6]);
    }

    /**
     * Returns early if the views are gone, the loading view is already visible, or the fragment
     * has no activity. It swaps the send and cancel buttons for the loading view on the UI thread,
     * so it can be called from any thread.
     */
    public void showCircleLoadingChallenge() {
        Log.d(TAG, "method showRequestInviteProgressBar");
        if (btnSend == null || circleLoadingView == null || circleLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSend.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                circleLoadingView.setVisibility(View.VISIBLE);
                circleLoadingView.show();
            }
        });
    }

    /**
     * Mirror of showCircleLoadingChallenge: it acts only while the loading view is visible and
     * restores both buttons.
     */
    public void hideCircleLoadingChallenge() {
        Log.d(TAG, "method hideProgress");
        if (btnSend == null || circleLoadingView == null || circleLoadingView.getVisibility() != View.VISIBLE) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                circleLoadingView.hide();
                circleLoadingView.setVisibility(View.GONE);
                btnSend.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The "status" field picks the branch, and any other status does nothing. A missing key throws
     * JSONException, which shows the generic server error. For example, with optionInvite 438 the
     * map ends up with subject, shortUrl and the message converted from HTML to plain text; with
     * 514 the message stays as received.
     */
    private void retrieveInfoChallengeInvite(String jsonStrResponse) {
        Log.d(TAG, "method retrieveInfoChallengeInvite");
        try {
            JSONObject object = new JSONObject(jsonStrResponse);
            if ("success".equalsIgnoreCase(object.getString("status"))) {
                dataChallengeInvite = new HashMap<>();
                String module = "data";
                String fieldSubject = "subject", fieldMessage = "message", fieldShortUrl = "shortUrl";
                String message = object.getJSONObject(module).getString(fieldMessage);
                String shortUrl = object.getJSONObject(module).getString(fieldShortUrl);
                Log.d(TAG, "method retrieveInfoChallengeInvite: message=" + message + ", shortUrl=" + shortUrl);
                dataChallengeInvite.put(fieldMessage, message);
                dataChallengeInvite.put(fieldShortUrl, shortUrl);

                if (optionInvite == 438) {
                    String subject = object.getJSONObject(module).getString(fieldSubject);
                    Log.d(TAG, "method retrieveInfoChallengeInvite: subject=" + subject);

                    dataChallengeInvite.put(fieldSubject, subject);

                    // Overwrites the raw message stored above with its plain-text form for the
                    // mail body.
                    String messageEmail = Html.fromHtml(object.getJSONObject(module).getString(fieldMessage)).toString();
                    dataChallengeInvite.put(fieldMessage, messageEmail);
                }
                sendInvitationChallengeInvite();

            } else if ("error".equalsIgnoreCase(object.getString("status"))) {
                // Error and fail replies both show the server's message with HTML stripped.
                String error = Html.fromHtml(object.getString("message")).toString();
                Tools.showMessage(context, true, error);

            } else if ("fail".equalsIgnoreCase(object.getString("status"))) {
                String error = Html.fromHtml(object.getString("message")).toString();
                Tools.showMessage(context, true, error);
            }

        } catch (JSONException e) {
            Log.d(TAG, "method retrieveInfoChallengeInvite : error occur when retrieve info challenge +" + e.getMessage());
            Tools.showMessage(context, true, App.getContext().getString(R.string.server_error_unavailable));
        }

    }

    /**
     * Dispatches only when invite data exists and an option was chosen; 514 goes to SMS and 438 to
     * mail.
     */
    private void sendInvitationChallengeInvite() {
        Log.d(TAG, "method sendInvitationChallengeInvite");
        if (dataChallengeInvite != null) {
            if (isCheckedOptionChallengeInvite && optionInvite == 514) {
                sendWithSMS();

            } else if (isCheckedOptionChallengeInvite && optionInvite == 438) {
                // With true, showConfirmationMessageSuggest shows nothing.
                showConfirmationMessageSuggest(true);
                sendWithMail();

            }
        }

        Log.d(TAG, "method sendInvitationChallengeInvite: DIMISS SUGGEST");
    }

    /**
     * Shows a toast only for a failure; a success call has no visible effect.
     */
    public void showConfirmationMessageSuggest(boolean isSuccess) {
        Log.d(TAG, "method showConfirmationMessageSuggest : " + isSuccess);
        if (!isSuccess) {
            Toast.makeText(getActivity(), R.string.unsuccessful_confirmation_message_suggest,
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onDataJsonTaskComplete(String jsonStrResponse, String nameData) {
        Log.d(TAG, "method onDataJsonTaskComplete: nameData="+nameData+", data="+jsonStrResponse);

        try {
            // A null reply leaves the spinner visible; only a non-null reply or a cancel hides it.
            // A reply that arrives once the dialog is closed is dropped.
            if (jsonStrResponse != null && isAdded()) {
                if ("challenge invite".equalsIgnoreCase(nameData)) {
                    Log.d(TAG, "method onDataJsonTaskComplete : data  = " + jsonStrResponse);

                    hideCircleLoadingChallenge();

                    // parse the invite data and send it by mail or SMS, depending on the chosen option
                    retrieveInfoChallengeInvite(jsonStrResponse);
                }

            }
        } catch (JsonSyntaxException e) {
            Tools.logUserException(e);
        }

    }

    @Override
    public void onDataJsonTaskCancel(String jsonStrResponse, String extra) {
        Log.d(TAG, "method onDataJsonTaskCancel : codeError =" + extra);
        hideCircleLoadingChallenge();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onCancel();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        if (callback != null) {
            callback.onCancel();
        }
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onCancel();
        }
        super.onCancel(dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Log.d(TAG, "method onActivityResult : requestCode = " + requestCode + " resultCode = " + resultCode);

        if (requestCode == CODE_RETURN_SMS || requestCode == CODE_RETURN_MAIL) {
            // Success needs both RESULT_OK and a non-null Intent, and even then the confirmation
            // call shows nothing for true.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Log.d(TAG, "method onActivityResult : resultCode = " + "Success");
                showConfirmationMessageSuggest(true);
            }
            resetPopupChallengeFriend();

            // The dismissal is posted 100 ms later instead of running inside the result callback
            // itself.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialogChallengeInvite != null) {
                        dialogChallengeInvite.dismiss();
                    }
                    dismiss();
                }
            }, 100);

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialogChallengeInvite != null) {
                        dialogChallengeInvite.dismiss();
                    }
                    dismiss();
                }
            }, 100);
        }
    }

    /**
     * Lets the host learn that the dialog was dismissed, cancelled or destroyed.
     */
    public interface DialogFragmentCallBack {
        void onCancel();
    }
}

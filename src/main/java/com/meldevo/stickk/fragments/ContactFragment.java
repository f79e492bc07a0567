/*
 * Runs a contact form in which the user picks a topic from a spinner, types a message and supplies
 * an email, then posts it to a JSON endpoint and shows the server's reply. The views are looked up
 * in onViewCreated, and listeners and the email mode are set in onActivityCreated. The email field
 * is editable only when the fragment was built with the FAQ/contact activity's tag; otherwise it
 * is prefilled from the stored login and disabled. A send runs validateInfo, then sendMessage,
 * sendFeedback, requestFeedback and loadData, which starts a ContactUsTask whose result returns
 * through onDataJsonTaskComplete or onDataJsonTaskCancel. The first tap on the email field can ask
 * for contacts permission and fill its autocomplete from a contacts cursor, which onDestroy
 * closes.
 */
package com.meldevo.stickk.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;


import com.devspark.robototextview.widget.RobotoAutoCompleteTextView;
import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.FaqContactActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.adapters.ContactListAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.factories.StickkFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.VersionHelper;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.ResponseContact;
import com.meldevo.stickk.receiver.ConnectionReceiver;
import com.meldevo.stickk.tasks.ContactUsTask;
import com.meldevo.stickk.utils.MyClickableSpan;
import com.meldevo.stickk.utils.PermissionUtil;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.StickkTextViewRL;
import com.wang.avi.AVLoadingIndicatorView;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import zendesk.support.CreateRequest;
import zendesk.support.Request;
import zendesk.support.RequestProvider;
import zendesk.support.Support;

/**
 * The fragment is its own listener for button and phone clicks, spinner selection, the keyboard's
 * Done action and the callbacks of the network task, so every handler below reads the shared view
 * fields and state.
 */
public class ContactFragment extends StickkFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, IDataJsonListener, TextView.OnEditorActionListener {

    private final int PERMISSION_REQUEST_CALL = 102;
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 114;
    /**
     * Requested together in one runtime dialog; onRequestPermissionsResult fills the autocomplete
     * only if every entry in this array comes back granted.
     */
    private final String[] permissions = new String[]{(Manifest.permission.READ_CONTACTS), (Manifest.permission.GET_ACCOUNTS)};

    private LinearLayout layoutContact;

    private RobotoTextView titleContactUs, confirmationMessage, phoneContact;
    private RobotoTextView titleActionBar;
    private RobotoButton sendEmailContact;
    private RobotoEditText messageContact;
    private RobotoAutoCompleteTextView userEmail;
    private LinearLayout progressContainerContact;
    private Spinner feedbackContactSpinner;

    private AVLoadingIndicatorView animatedCircleLoadingView;
    /**
     * Same string array that backs the spinner, so a selected item's text can be compared with its
     * entries by position.
     */
    private String[] feedbackContact;

    /**
     * feedback holds the text of the selected spinner item and becomes the request subject.
     * activityName decides whether the email is typed by the user or taken from preferences.
     */
    private String feedback, activityName;
    /**
     * Kept as a field so onDestroy can close the cursor the autocomplete adapter reads from.
     */
    private Cursor mCursor;
    private static String TAG = "ContactFragment";
    /**
     * Shared by the send button and the keyboard Done action, so a tap followed by Done within a
     * second sends only once.
     */
    private long mLastClickTime = 0;
    /**
     * Limits the permission check and contact query to the first tap on the email field during
     * this fragment instance.
     */
    private boolean isFirstTimeAsk = true;

    /**
     * With no name, activityName stays null, so the email field is filled from the stored login
     * and sendFeedback takes the name fields from preferences.
     */
    public ContactFragment() {
        super();
        Log.d(TAG, "method ContactFragment");
    }

    /**
     * A non-empty name makes sendFeedback read the email from the field. Only a name equal,
     * ignoring case, to the FAQ/contact activity's tag also makes that field editable and empty in
     * onActivityCreated.
     */
    public ContactFragment(String name) {
        super();
        Log.d(TAG, "method ContactFragment : with parameter");
        this.activityName = name;
    }

    /**
     * Builds the FAQ popup from a static context, so every link handler closes over the passed
     * context or the final dialog reference rather than over a fragment instance.
     */
    public static void showAlertDialog(final Context context) {
        Log.d(TAG, "method showAlertDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.faq_for_popup, null);
        builder.setView(view);
        // The dialog is created before the spans so that the contact-us handlers below can capture
        // alertDialogFaq and cancel it.
        final AlertDialog alertDialogFaq = builder.create();
        builder.setTitle(R.string.name_faq_stickk_menu);
        StickkTextViewRL questionText1 = (StickkTextViewRL) view.findViewById(R.id.faq_detail_text_what_is_stickk_beta);
        StickkTextViewRL questionUrlText1 = (StickkTextViewRL) view.findViewById(R.id.faq_detail_url_sitckk_referee_supporters);
        StickkTextViewRL questionText2 = (StickkTextViewRL) view.findViewById(R.id.faq_detail_contact_us_recipient_of_stakes);
        StickkTextViewRL questionText3 = (StickkTextViewRL) view.findViewById(R.id.faq_detail_our_list_of_charities_recipient_of_stakes);

        SpannableString string = SpannableString.valueOf(context.getResources().getString(R.string.label_detail_what_is_stickk_beta));
        final MyClickableSpan refereeLink = new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
            @Override
            public void onClick(View widget) {
                Tools.openWebpageWithBrowser(context, App.getContext().getString(R.string.label_detail_url_stickk_referee_supporters));
            }
        };
        // applySpan attaches the span to the part of the answer matching the FAQ link label; a tap
        // opens the referee/supporters page in the browser.
        StringHelper.applySpan(string, App.getContext().getString(R.string.label_detail_url_stickk_faq), refereeLink);

        final MyClickableSpan contactUsLink = new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
            @Override
            public void onClick(View widget) {
                alertDialogFaq.cancel();
            }
        };
        // This span closes the popup rather than opening anything, returning the user to the
        // screen beneath.
        StringHelper.applySpan(string, App.getContext().getString(R.string.label_contact_us_in_faq), contactUsLink);

        SpannableString string2 = SpannableString.valueOf(App.getContext().getString(R.string.label_detail_answer_2_recipient_of_stakes));
        final MyClickableSpan contactUsLink2 = new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
            @Override
            public void onClick(View widget) {
                alertDialogFaq.cancel();
            }
        };
        StringHelper.applySpan(string2, App.getContext().getString(R.string.label_contact_us_in_faq), contactUsLink2);


        SpannableString string3 = SpannableString.valueOf(App.getContext().getString(R.string.label_detail_answer_3_recipient_of_stakes));
        final MyClickableSpan charitiesLink = new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
            @Override
            public void onClick(View widget) {
                openOurListOfCharities();
            }
        };
        // This span links the charities label in the third answer to openOurListOfCharities.
        StringHelper.applySpan(string3, App.getContext().getString(R.string.label_detail_url_link_our_list_of_charities), charitiesLink);

        questionText1.setText(string);
        // Without LinkMovementMethod the TextView would not send taps to the clickable spans.
        questionText1.setMovementMethod(LinkMovementMethod.getInstance());

        questionText2.setText(string2);
        questionText2.setMovementMethod(LinkMovementMethod.getInstance());

        questionText3.setText(string3);
        questionText3.setMovementMethod(LinkMovementMethod.getInstance());

        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // Default animation and setup are applied before show so they take effect on the first
        // display.
        DialogHelper.setDialogDefaultAnimation(alertDialogFaq);
        DialogHelper.setDialogDefaultSetup(alertDialogFaq);
        alertDialogFaq.setCanceledOnTouchOutside(true);
        alertDialogFaq.show();
    }


    public static void openOurListOfCharities() {
        Log.d(TAG, "method openOurListOfCharities");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.configureCrashReports(getActivity());
        // Loaded once here so that validateInfo and the topic remapping can compare against the
        // same entries the spinner shows.
        feedbackContact = App.getContext().getResources().getStringArray(R.array.contact_us);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        View rootView = inflater.inflate(R.layout.contact_us, container, false);
        LinearLayout mainLayout = (LinearLayout) rootView.findViewById(R.id.main_parent_contact);
        // A tap anywhere on the background dismisses the keyboard and clears focus from both text
        // fields.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

        return rootView;
    }

    private void checkAndroidVersion() {
        Log.d(TAG, "method checkAndroidVersion ");
        // Skips the contact lookup when the email field is not yet bound or is hidden.
        if (userEmail != null && userEmail.getVisibility() == View.VISIBLE) {
            checkContactAndroidVersion();
        }

    }

    private void checkContactAndroidVersion() {
        Log.d(TAG, "method checkContactAndroidVersion ");
        // From API 23 contacts access is granted at runtime; older versions grant it at install,
        // so the query runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtil.checkPermission(getActivity(), Manifest.permission.READ_CONTACTS, new PermissionUtil.PermissionAskListener() {
                @Override
                public void onPermissionAsk() {
                    // Both the first-ask and previously-denied cases ask for the READ_CONTACTS and
                    // GET_ACCOUNTS pair, and the answer comes back in onRequestPermissionsResult
                    // under REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS.
                    ContactFragment.this.requestPermissions(
                            permissions,
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS
                    );
                }

                @Override
                public void onPermissionPreviouslyDenied() {
                    Log.d(TAG, "method onPermissionPreviouslyDenied");
                    ContactFragment.this.requestPermissions(
                            permissions,
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS
                    );
                }

                @Override
                public void onPermissionDisabled() {
                    DialogHelper.GenDialogCallBack genDialogCallBack=new DialogHelper.GenDialogCallBack(){

                        @Override
                        public void onPositive(View v) {
                            final Handler handler = new Handler();
                            // After a 500 ms delay, opens this app's system details page, where
                            // the user can turn the permission back on by hand.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            }, 500);
                        }

                        @Override
                        public void onCancel(View v) {

                        }

                        @Override
                        public void onNegative(View v) {

                        }
                    };
                    // The positive button leads to settings and the negative one only closes; the
                    // dialog is shown only if the helper returns one.
                    AlertDialog dialog = DialogHelper.getGenDialog(getActivity(), App.getContext().getString(R.string.label_oops), App.getContext().getString(R.string.message_info_contact_disable_permissions), null, App.getContext().getString(R.string.gen_settings), App.getContext().getString(R.string.gen_close), genDialogCallBack, null, false, false,true);
                    if(dialog!=null){
                        dialog.show();
                    }

                }

                @Override
                public void onPermissionGranted() {
                    Log.d(TAG, "method onPermissionGranted");
                    searchContact();
                }
            });
        } else {
            searchContact();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                Log.d(TAG, "method onRequestPermissionsResult ");
                // The loop stops at the first entry not granted: it shows the permissions-needed
                // message and returns, so with READ_CONTACTS granted but GET_ACCOUNTS denied, no
                // contact query runs.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtil.showMessagePermissionsNeed(getActivity());
                        Log.d(TAG, "method onRequestPermissionsResult : Some Permission is Denied ");
                        return;
                    }
                }
                searchContact();
                break;
            default:
                // Request codes other than this one go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        // Binds the views before onActivityCreated, which reads them in setListener and in the
        // email-mode setup.
        initialize(view);
    }

    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        progressContainerContact = (LinearLayout) view.findViewById(R.id.layout_contact_progress);
        animatedCircleLoadingView = (AVLoadingIndicatorView) view.findViewById(R.id.circle_loading_contact_us);
        titleContactUs = (RobotoTextView) view.findViewById(R.id.txt_title_contact_message);
        confirmationMessage = (RobotoTextView) view.findViewById(R.id.txt_contact_message);
        userEmail = (RobotoAutoCompleteTextView) view.findViewById(R.id.edit_message_email_address_of_contact_us);
        feedbackContactSpinner = (Spinner) view.findViewById(R.id.feedback_contact);
        messageContact = (RobotoEditText) view.findViewById(R.id.message_contact);
        phoneContact = (RobotoTextView) view.findViewById(R.id.phone_contact);
        sendEmailContact = (RobotoButton) view.findViewById(R.id.btn_send_feedback);
        layoutContact = (LinearLayout) view.findViewById(R.id.contact_layout);
        // The spinner shows the same contact_us array loaded in onCreate, with separate layouts
        // for the closed item and the dropdown rows.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.contact_us, R.layout.item_spinner);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        feedbackContactSpinner.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "method onActivityCreated");
        // Clears the home screen's exit flag while this screen is shown.
        HomeActivity.isExit = false;
        setListener();

        // The send button starts enabled only when connected; onConnectionChange keeps it in step
        // afterwards.
        setViewEnable(sendEmailContact, ConnectionReceiver.isConnected(getActivity()));

        // With the FAQ/contact activity's tag, the user types an email in an empty, enabled field.
        // Any other case shows the stored login in a disabled field and hides the title.
        if (!TextUtils.isEmpty(activityName) && FaqContactActivity.TAG.equalsIgnoreCase(activityName)) {
            titleContactUs.setVisibility(View.VISIBLE);
            userEmail.setText("");
            userEmail.setVisibility(View.VISIBLE);
            userEmail.setEnabled(true);
        } else {
            titleContactUs.setVisibility(View.GONE);
            userEmail.setText(App.getPreferences().getUserLogin());
            userEmail.setVisibility(View.VISIBLE);
            userEmail.setEnabled(false);
        }

        layoutContact.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        Log.d(TAG, "method setListener");
        sendEmailContact.setOnClickListener(this);
        feedbackContactSpinner.setOnItemSelectedListener(this);
        phoneContact.setOnClickListener(this);
        userEmail.setOnEditorActionListener(this);
        // A click listener on the email field lets the first tap start the contacts permission
        // flow.
        userEmail.setOnClickListener(this);
    }

    /**
     * Static, so it works only on the view passed in; a null view is ignored. A disabled view is
     * also dimmed to half opacity so the state can be seen.
     */
    private static void setViewEnable(View view, boolean isEnable) {
        Log.d(TAG, "method setViewEnable: isEnable=" + isEnable);
        if (view == null) return;
        view.setEnabled(isEnable);
        view.setAlpha(isEnable ? 1.0f : 0.5f);
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        // Views are told apart by id. Only the email field's first tap triggers the permission
        // check.
        if (v.getId() == userEmail.getId()) {
            if (isFirstTimeAsk) {
                isFirstTimeAsk = false;
                checkAndroidVersion();
            }
        } else if (v.getId() == phoneContact.getId()) {
            hideKeyboard();
            callSupport();
        } else if (v.getId() == sendEmailContact.getId()) {
            // Debounce: with a last send at 5000 ms, a tap at 5600 ms gives 600, which is under
            // 1000 and is dropped; a tap at 6100 ms gives 1100 and sends.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            sendMessage();
        }
    }

    private void showProgressBar() {
        Log.d(TAG, "method showRequestInviteProgressBar");
        if (animatedCircleLoadingView == null || progressContainerContact == null)
            return;
        // Returns early if the spinner is already visible, so repeated calls do not restart the
        // animation.
        if (progressContainerContact.getVisibility() == View.VISIBLE)
            return;

        if (getActivity() == null)
            return;
        // Posted to the UI thread so it can be called from task callbacks; if the fragment has no
        // activity, nothing happens.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressContainerContact.setVisibility(View.VISIBLE);
                animatedCircleLoadingView.show();
            }
        });
    }

    private void hideProgressBar() {
        Log.d(TAG, "method hideProgress");
        if (animatedCircleLoadingView == null || progressContainerContact == null)
            return;

        // Nothing to hide unless the container is visible; this keeps a hide that arrives twice
        // from calling hide on the indicator again.
        if (progressContainerContact.getVisibility() != View.VISIBLE)
            return;

        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                animatedCircleLoadingView.hide();
                progressContainerContact.setVisibility(View.GONE);
            }
        });
    }

    private void back() {
        Log.d(TAG, "method back");
        getActivity().finish();
        // The transition is set right after finish so it applies to this activity's exit.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Checks run in order and only the first failure shows a message, so a form with no topic and
     * no email reports only the topic.
     */
    private boolean validateInfo() {
        boolean flag = true;
        // Selecting the first entry of the topic array counts as no topic chosen.
        if (feedback.equalsIgnoreCase(feedbackContact[0])) {
            Tools.showMessage(getActivity(), false, getString(R.string.label_message_wrong_feedback_contact));
            flag = false;
        } else if (TextUtils.isEmpty(messageContact.getText().toString())) {
            Tools.showMessage(getActivity(), false, getString(R.string.label_message_wrong_information_contact));
            flag = false;
        } else if (TextUtils.isEmpty(userEmail.getText().toString())) {
            Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_empty_email_contact_us));
            flag = false;
        } else if (!userEmail.getText().toString().contains("@")) {
            Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_not_valid_email_contact_us));
            flag = false;

        } else if (userEmail.getText().toString().contains("@") && !Tools.isValideEmailOrUsername(userEmail.getText().toString())) {
            Tools.showMessage(getActivity(), false, getString(R.string.label_message_error_not_valid_email_contact_us));
            flag = false;
        }
        return flag;
    }

    public void sendZenDeskRequest() {
        hideKeyboard();
        if (validateInfo()) {
            // The fourth topic entry is sent under the third entry's text as its subject.
            if (feedback.equalsIgnoreCase(feedbackContact[3])) {
                feedback = feedbackContact[2];
            }
            // Files a request through the support SDK, with the device user-agent as a tag and the
            // message as the description; its callbacks only log the outcome.
            RequestProvider requestProvider = Support.INSTANCE.provider().requestProvider();
            CreateRequest createRequest = new CreateRequest();
            createRequest.setSubject(feedback);
            List<String> list = new ArrayList<String>();
            list.add(VersionHelper.getInfoUserAgentDevice());
            Log.d(TAG, "sendZenDeskRequest: getInfoUserAgentDevice=" + VersionHelper.getInfoUserAgentDevice());
            createRequest.setTags(list);
            createRequest.setDescription(messageContact.getText().toString());
            requestProvider.createRequest(createRequest, new ZendeskCallback<Request>() {
                @Override
                public void onSuccess(Request request) {
                    Log.d(TAG, "sendZenDeskRequest: ZendeskCallback: onSuccess: request=" + request.toString());
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    Log.d(TAG, "sendZenDeskRequest: ZendeskCallback: onError:errorResponse=" + errorResponse.toString());
                }
            });
            String messageSend = messageContact.getText().toString();
            // The same message, wrapped with device info, is also posted to the contact endpoint
            // through sendFeedback.
            String message = StickkUtils.getInfoDeviceWithMessage(messageSend);
            sendFeedback(feedback, message);
        }
    }

    /**
     * Main send path for the button and the keyboard Done action. After validation it appends the
     * device user-agent line, when it is non-empty, before the device-info wrapping. For example,
     * "Hi" with device info D becomes "Hi\nD" before wrapping.
     */
    public void sendMessage() {
        Log.d(TAG, "method sendMessage");
        hideKeyboard();
        if (validateInfo()) {
            if (feedback.equalsIgnoreCase(feedbackContact[3])) {
                feedback = feedbackContact[2];
            }
            String messageSend = messageContact.getText().toString();
            String deviceInfo = VersionHelper.getInfoUserAgentDevice();
            if (!TextUtils.isEmpty(deviceInfo)) {
                messageSend += "\n" + deviceInfo;
            }
            String message = StickkUtils.getInfoDeviceWithMessage(messageSend);
            sendFeedback(feedback, message);
        }
    }

    public void showWebviewAlertDialog(String url) {
        Log.d(TAG, "method showWebviewAlertDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_webview, null);
        WebView webView = (WebView) view.findViewById(R.id.webview_info);
        // JavaScript is enabled so the page loads with its scripts, and the WebView lives in the
        // dialog's inflated layout.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        builder.setView(view);

        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        DialogHelper.setDialogDefaultAnimation(alert);
        DialogHelper.setDialogDefaultSetup(alert);
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    public void callSupport() {
        Log.d(TAG, "method callSupport");
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15550100123"));
        startActivity(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "method onDetach");

    }

    private void searchContact() {
        Log.d(TAG, "method searchContact");
        // Queries every email data row with the adapter's projection, with no filter and no sort
        // order, and the adapter then supplies suggestions to the email field.
        mCursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                ContactListAdapter.PEOPLE_PROJECTION,
                null,
                null, null);

        ContactListAdapter mListAdapter = new ContactListAdapter(getActivity(), mCursor);
        userEmail.setAdapter(mListAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "method onDestroy");
        // Closes the contacts cursor only if searchContact ran; the adapter holding it is not used
        // after the fragment is destroyed.
        if(mCursor!=null){
            mCursor.close();
        }
    }

    public void requestFeedback(String topic, String message, String email, String firstName, String lastname) {
        Log.d(TAG, "method requestFeedback");
        // With no network connection nothing is sent, no progress is shown and no message appears.
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            ArrayList<NameValuePair> parameters = RequestHelper.paramsSendContact(topic, message, email, firstName, lastname);
            String requestUrl = "https://www.app-service.example/contact/?json=1";
            Tools.showInformationRequest(TAG, "url resquest send contact : ", requestUrl, parameters);
            // The task is tagged SEND_CONTACT, and onDataJsonTaskComplete checks that name before
            // reading the reply.
            loadData(getActivity(), AppConstants.SEND_CONTACT, requestUrl, parameters);
        }
    }

    public void sendFeedback(String topic, String message) {
        Log.d(TAG, "method sendFeedback");
        String email = "";
        String nameFirst = "";
        String nameLast = "";
        // Any non-empty activityName takes the email from the field and sends empty first and last
        // names. Otherwise the login, full name and screen name come from preferences.
        if (!TextUtils.isEmpty(activityName)) {
            email = userEmail.getText().toString();
            requestFeedback(topic, message, email, nameFirst, nameLast);
        } else {
            Preferences preferences = App.getPreferences();
            email = preferences.getUserLogin();
            nameFirst = preferences.getAllName();
            nameLast = preferences.getScreenName();
            requestFeedback(topic, message, email, nameFirst, nameLast);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume");
    }

    public void displayResponse(String responseJson) {
        Log.d(TAG, "method displayResponse");
        // Replies of four characters or fewer, such as the literal null, are treated as a failed
        // operation without parsing.
        if (responseJson != null && responseJson.length() > 4) {
            try {
                ResponseContact responseContact = StickkUtils.retrieveResponseContact(responseJson);
                if (responseContact != null) {
                    // On success the form and send button are hidden and the server's message,
                    // stripped of HTML, replaces them. On failure the form stays so the user can
                    // retry.
                    if (responseContact.getSuccess()) {
                        confirmationMessage.setText(Html.fromHtml(responseContact.getMessage()).toString());
                        sendEmailContact.setVisibility(View.GONE);
                        layoutContact.setVisibility(View.GONE);
                        confirmationMessage.setVisibility(View.VISIBLE);
                    } else {
                        Tools.showMessage(getActivity(), true, Html.fromHtml(responseContact.getMessage()).toString());
                    }
                    Log.d(TAG, "reponse : " + Html.fromHtml(responseContact.getMessage()).toString());
                } else {
                    Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
                }
            } catch (JsonSyntaxException e) {
                Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
                Tools.logUserException(e);
            }
        } else {
            Tools.showMessage(getActivity(), true, getString(R.string.label_error_opration_failed_contact));
        }
    }

    public void hideKeyboard() {
        Log.d(TAG, "method hideKeyboard");
        // Skipped before the views are bound, for example when the background is tapped early.
        if (userEmail == null || messageContact == null)
            return;
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        Handler handler = new Handler();
        // Posted to the calling thread's looper so the keyboard is hidden and focus is cleared
        // after the current event finishes; both fields are handled because either may hold focus.
        handler.post(new Runnable() {
            @Override
            public void run() {
                imm.hideSoftInputFromWindow(messageContact.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(userEmail.getWindowToken(), 0);
                userEmail.clearFocus();
                messageContact.clearFocus();
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        Log.d(TAG, "method onEditorAction");
        // Done on the keyboard sends the form under the same one-second debounce as the button. A
        // dropped repeat returns false, so the default Done handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return false;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            sendMessage();
            return true;
        }
        return false;
    }

    private void loadData(final Context context, String taskName, String url, ArrayList<NameValuePair> parameters) {
        // Checked again here because loadData can be reached on its own; the progress spinner is
        // shown before the task starts, and the task reports back to this fragment as its
        // listener.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            showProgressBar();
            ContactUsTask contactUsTask = new ContactUsTask(context, this, taskName, parameters);
            contactUsTask.execute(url);
        }
    }

    @Override
    public void onDataJsonTaskComplete(String response, String nameParam) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        Log.d(TAG, "data name = " + nameParam + " data json :" + response);

        if (getActivity() == null && !isAdded())
            return;
        // A null reply or a reply for another task name hides the progress and shows the
        // server-unavailable message, so only SEND_CONTACT replies reach displayResponse.
        if (response == null || !nameParam.equalsIgnoreCase(AppConstants.SEND_CONTACT)) {
            hideProgressBar();
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            return;
        }
        hideProgressBar();
        displayResponse(response);
    }

    @Override
    public void onDataJsonTaskCancel(String nameTask, String dataName) {
        Log.d(TAG, "method onDataJsonTaskCancel");

        if (getActivity() == null && !isAdded())
            return;
        // A cancelled task hides the progress and shows the connection error message for the
        // task's data name.
        hideProgressBar();
        Tools.messageConnectionError(getActivity(), dataName);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "method onItemSelected");
        // Runs for each selection made on the spinner, and the item's text becomes the topic used
        // by validation and as the request subject.
        feedback = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onConnectionChange(boolean isConnect) {
        Log.d(TAG, "method onConnectionChange");
        // Called when connectivity changes, so the send button is enabled and dimmed to match the
        // current connection.
        setViewEnable(sendEmailContact, isConnect);
    }
}

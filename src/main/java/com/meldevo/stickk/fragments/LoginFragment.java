/*
 * Runs the login screen: it prefills credentials saved in preferences, enables the login button
 * once both fields have content, and sends the credentials as a background JSON request. Every
 * request started here (login, forgot-password, commitment details, timezone update or home data
 * load) reports back to onDataJsonTaskComplete, which dispatches on the request label. A
 * successful login stores the credentials and refreshes the push token. It then either follows a
 * redirect saved from a web-email launch or loads all commitments, caching them before it opens
 * the home or create-commitment screen and finishes the login activity. showProgressBar and
 * hideProgressBar swap the input area and button for a loader and toggle the host activity's
 * logging flag, and mLastClickTime debounces taps and keyboard submits. Views must be looked up in
 * initialize before setListener attaches this fragment as their listener.
 */
package com.meldevo.stickk.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.ChangeSettingsActivity;
import com.meldevo.stickk.activities.CreateCommitmentActivity;
import com.meldevo.stickk.activities.FaqContactActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.LoginActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.ResponseLogin;
import com.meldevo.stickk.service.PushNotificationService;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * login screen
 */

public class LoginFragment extends Fragment        implements IDataJsonListener,
                                                            View.OnClickListener,
                                                            TextWatcher, TextView.OnEditorActionListener {

    // Debug
    private static final String TAG = "LoginFragment";

    // View
    private FrameLayout root;
    /**
     * Container of the input fields. connect bounces it out and sets it GONE, and only
     * hideProgressBar(false) brings it back, so it stays hidden for the whole time a login request
     * is running.
     */
    private View inputArea;
    private RobotoEditText editTypeYourMail;
    private RobotoEditText editTypeYourPassword;
    private RobotoButton btnLogin;
    private RobotoTextView txtForgetPassword;
    /**
     * Email field of the forgot-password dialog. It is null until showDialogResetPassword inflates
     * the dialog and is replaced each time the dialog is rebuilt.
     */
    private RobotoEditText editEmailPassword;
    /**
     * Hidden in initialize and again at every connect, and shown only by showLoginError, so a
     * stale error disappears as soon as the user tries again.
     */
    private RobotoTextView txtLoginError;

    // dialog
    private AlertDialog alertDialog;
    private LinearLayout containerLoader;
    private com.wang.avi.AVLoadingIndicatorView animatedCircleLoadingView;
    /**
     * Time in elapsedRealtime milliseconds of the last accepted tap or editor action, shared by
     * onClick and onEditorAction so that triggers closer than 1000 ms count once. For example, a
     * tap at 5000 ms stores 5000; a second tap at 5600 ms gives 600 < 1000 and is dropped; one at
     * 6100 ms gives 1100 and goes through.
     */
    private long mLastClickTime = 0;
    /**
     * Static flag set to true just before navigation once the home data has been cached. Nothing
     * in this class resets it, and it outlives any single fragment instance.
     */
    public static boolean loadedHome = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restore.
     */
    public LoginFragment() {
        Log.d(TAG, "method constructor without parameter");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tools.configureCrashReports(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        return inflater.inflate(R.layout.login_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");

        // Views are looked up here, before onActivityCreated attaches listeners in setListener. If
        // the order were reversed, setListener would dereference null fields.
        initialize(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, "method onActivityCreated");


        setListener();
    }

    private void setListener() {
        Log.d(TAG, "method setListener");

        // A tap on the empty background also reaches onClick, which hides the keyboard and then
        // matches neither button id.
        root.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        txtForgetPassword.setOnClickListener(this);

        editTypeYourMail.addTextChangedListener(this);
        editTypeYourPassword.addTextChangedListener(this);
        // Only the password field handles the keyboard action, so pressing done there submits
        // through onEditorAction.
        editTypeYourPassword.setOnEditorActionListener(this);
    }

    /**
     * Looks up every view and prefills from stored preferences. With remember-me on, the saved
     * email and password are both restored and the button is enabled at once. Otherwise only the
     * email is restored, the password is emptied, and the button starts disabled until
     * afterTextChanged sees two characters in each field. If preferences are null, the fields and
     * button keep their layout defaults.
     */
    public void initialize(View view) {
        Log.d(TAG, "method initialize");

        root = (FrameLayout) view.findViewById(R.id.parent_login_screen);

        inputArea = view.findViewById(R.id.input_area);

        txtLoginError = (RobotoTextView) view.findViewById(R.id.txt_login_error);
        txtLoginError.setVisibility(View.INVISIBLE);

        editTypeYourMail = (RobotoEditText) view.findViewById(R.id.edit_type_your_mail);
        editTypeYourPassword = (RobotoEditText) view.findViewById(R.id.edit_type_your_password);
        txtForgetPassword = (RobotoTextView) view.findViewById(R.id.txt_forget_password);
        btnLogin = (RobotoButton) view.findViewById(R.id.btn_login);

        animatedCircleLoadingView = (com.wang.avi.AVLoadingIndicatorView)      view.findViewById(R.id.circle_loading_login);


        // load the last mail by default
        Preferences prefs = App.getPreferences();


        if (prefs != null) {
            if (prefs.getRememberMe()) {
                editTypeYourMail.setText(prefs.getUserLogin());
                editTypeYourPassword.setText(prefs.getPasswordLogin());
                enableButtonLogin();

            }else {
                editTypeYourMail.setText(prefs.getUserLogin());
                editTypeYourPassword.setText("");
                disableButtonLogin();
            }
        }
    }

    public void connect() {
        Log.d(TAG, "method connect");

        String mail = editTypeYourMail.getText().toString().replace(" ","");
        String password = editTypeYourPassword.getText().toString();

        txtLoginError.setVisibility(View.INVISIBLE);


        if (!TextUtils.isEmpty(mail) && !TextUtils.isEmpty(password)) {
            String fbId = "";

            ArrayList<NameValuePair> paramsLogin = RequestHelper.getLoginParams(mail, password,  fbId);
            if (ConnectivityHelper.haveNetworkConnection(getActivity())) {

                // The loader is shown and the host's logging flag is raised before the request
                // starts. hideProgressBar lowers the flag again on every outcome that reaches it.
                showProgressBar();
                if(getActivity() != null && getActivity() instanceof LoginActivity){
                    ((LoginActivity)getActivity()).setLogging(true);
                }

                // The inputs are hidden while the request runs, so the fields cannot be edited
                // mid-login.
                inputArea.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.anim_bouncing_out));
                inputArea.setVisibility(View.GONE);
                new DownLoadJsonTask(getActivity(), this,
                        AppConstants.LABEL_SEND_INFO_LOGIN,
                        paramsLogin).execute("https://www.service.example/login?json=1");

            }else {
                // Without a network no request is made, and the inputs and button stay as they
                // were.
                LoginActivity.showMessageNoConnection();
            }
        }

    }

    /**
     * Swaps the login button for the loader. It proceeds only when the loader is GONE or INVISIBLE
     * and an activity is attached. If the loader is already VISIBLE it returns, so a second call
     * during a request does nothing. The view change goes through runOnUiThread, so it runs on the
     * UI thread whichever thread calls it.
     */
    public void showProgressBar() {
        Log.d(TAG, "method showRequestInviteProgressBar");
        if((btnLogin != null && animatedCircleLoadingView != null
                && animatedCircleLoadingView.getVisibility() == View.GONE)
                && getActivity() != null){

        }else {
            if(btnLogin == null)return;
            if(animatedCircleLoadingView == null || animatedCircleLoadingView.getVisibility() != View.INVISIBLE
                    || getActivity() == null){
                return;
            }
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnLogin.setVisibility(View.GONE);
                animatedCircleLoadingView.setVisibility(View.VISIBLE);
                animatedCircleLoadingView.show();

            }
        });

    }

    /**
     * Reverses showProgressBar and returns at once unless the loader is currently VISIBLE. With
     * excludeInput false, the input area bounces back in (animated only if it was hidden) and the
     * button reappears. With true, both stay hidden; the navigation methods use this so the screen
     * stays blank while the next activity opens. In both cases the host's logging flag is cleared
     * and the loader becomes GONE.
     */
    public void hideProgressBar(boolean excludeInput) {
        Log.d(TAG, "method hideProgress");

        if(btnLogin == null || animatedCircleLoadingView == null
                || animatedCircleLoadingView.getVisibility() != View.VISIBLE){
            return;
        }
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!excludeInput){
                        if(inputArea.getVisibility() != View.VISIBLE){
                            inputArea.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.anim_bouncing_in));
                        }
                        inputArea.setVisibility(View.VISIBLE);
                        btnLogin.setVisibility(View.VISIBLE);
                    }
                    if(getActivity() != null && getActivity() instanceof LoginActivity){
                        ((LoginActivity)getActivity()).setLogging(false);
                    }
                    animatedCircleLoadingView.hide();
                    animatedCircleLoadingView.setVisibility(View.GONE);

                }
            });
        }

    }

    /**
     * Called only after a successful login. It saves the email with spaces stripped, matching what
     * connect sent, and the password, and turns remember-me on so initialize prefills both next
     * time. It also zeroes the report-due time and stores the report reminder as the string
     * "true".
     */
    public void storeInfoLogin() {
        Log.d(TAG, "method storeInfoLogin");

        // Store login && situation to prefs
        if (App.prefs != null) {
            App.prefs.setRememberMe(true);
            App.prefs.setUserLogin(editTypeYourMail.getText().toString().replace(" ",""));
            App.prefs.setPasswordLogin(editTypeYourPassword.getText().toString());

            App.prefs.setTimeInSecondReportDue(0);

            // Force turn on report reminder when login to app
            App.prefs.setReportReminder(String.valueOf(true));

        }
    }

    /**
     * Opens CreateCommitmentActivity, forwarding the host's deep link under "url". CLEAR_TOP
     * together with finish keeps the login screen off the back stack. When the host is not a
     * LoginActivity, no screen opens, but the refresh flag is still set and the loader still
     * hidden.
     */
    public void showActivateCampaign() {
        Log.d(TAG, "method showCommunities ");

        App.isRefreshMyCommitment = true;

        // Hide dialog loading
        hideProgressBar(true);

        if (getActivity() instanceof LoginActivity) {
            Intent intent = new Intent(getActivity(), CreateCommitmentActivity.class);

            intent.putExtra("url", ((LoginActivity) getActivity()).getUrlDeeplink());

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            // Finish login activity
            getActivity().finish();

        }
    }

    /**
     * Opens HomeActivity with itemCode SHOW_HOME_SCREEN, "option menu"
     * OPTION_MYCOMMITMENT_HOME_SCREEN and the deep link under "url", then finishes the login
     * activity. Unlike showActivateCampaign, it sets no intent flags. Like it, it hides the loader
     * while keeping the inputs hidden, and it starts nothing unless the host is a LoginActivity.
     */
    public void startHomeScreen() {
        Log.d(TAG, "method startHomeScreen");

        App.isRefreshMyCommitment = true;

        // Hide dialog loading
        hideProgressBar(true);

        if (getActivity() instanceof LoginActivity) {
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("itemCode", HomeActivity.SHOW_HOME_SCREEN);
            // Open list commitment fragment in home activity
            bundle.putInt("option menu", HomeActivity.OPTION_MYCOMMITMENT_HOME_SCREEN);
            bundle.putString("url", ((LoginActivity) getActivity()).getUrlDeeplink());

            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            // Finish login activity
            getActivity().finish();
        }
    }

    /**
     * Failure path for a login response. It brings the inputs back, clears the password and shows
     * the error text. It also disables the button until afterTextChanged sees both fields long
     * enough again. Remember-me is switched off so the next initialize does not prefill the old
     * password.
     */
    public void showLoginError() {
        Log.d(TAG, "method showLoginError");

        // Hide progress bar
        hideProgressBar(false);

        // Clear user pass word
        editTypeYourPassword.setText("");

        // Show message error
        txtLoginError.setVisibility(View.VISIBLE);
        txtLoginError.setText(R.string.textview_message_login_error);
        // Disable btn login
        disableButtonLogin();
        App.prefs.setRememberMe(false);
    }

    /**
     * Half alpha marks the disabled state; enableButtonLogin restores full alpha together with
     * enabling.
     */
    private void disableButtonLogin() {
        btnLogin.setAlpha(0.5f);
        btnLogin.setEnabled(false);
    }

    private void enableButtonLogin() {
        btnLogin.setAlpha(1);
        btnLogin.setEnabled(true);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "method onDetach");

         }

    /**
     * Required by TextWatcher; all the work for both fields happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    /**
     * Shared by both fields. It enables the button when both fields hold at least two characters:
     * "ab" and "cd" pass, but "a" fails. It never disables, so deleting text after the button is
     * enabled leaves it active until showLoginError or initialize disables it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (editTypeYourMail != null) {
            // Check cond enable of button login
            if (editTypeYourMail.getText().length() > 1 &&
                    editTypeYourPassword.getText().length() > 1) {

                enableButtonLogin();
            }
        }

    }

    /**
     * Hides the keyboard on every click, including the background root. The login button and the
     * forgot-password link share the 1000 ms debounce in mLastClickTime, so a login tap also
     * blocks the link for a second.
     */
    @Override
    public void onClick(View view) {

        Log.d(TAG, "method onClick");

        hideKeyboard();

        if (view.getId() == btnLogin.getId()) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            connect();
        } else if (view.getId() == txtForgetPassword.getId()) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            showDialogResetPassword();
        }


    }

    /**
     * Returns quietly without an activity. The transition is applied before the FAQ screen is
     * opened.
     */
    public void showFaq() {
        Log.d(TAG, "method showFaq");

        if(getActivity() == null){
            return;
        }
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

        // Show faq
       StickkUtils.showZendeskFAQ(getActivity());
    }

    private void startRegistration() {
        Log.d(TAG, "method startRegistration");

        if(getActivity() == null){
            return;
        }
    }

    /**
     * Opens FaqContactActivity with itemCode CONTACT and a slide animation. Unlike the login
     * success paths, it leaves the login activity open underneath.
     */
    private void showContactUs() {
        Log.d(TAG, "method showContactUs");

        if(getActivity() == null){
            return;
        }

        Intent intent = new Intent(getActivity(), FaqContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("itemCode", FaqContactActivity.CONTACT);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);
    }

    /**
     * This override and the lifecycle overrides that follow only log, adding nothing beyond the
     * superclass behaviour.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "method onPause");

            }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "method onStart");
               }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "method onStop");
              }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume");

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        Log.d(TAG, "method onDestroy");
    }

    /**
     * Builds the forgot-password dialog from the generic input layout and keeps both the dialog
     * and its email field in fields. The primary button rejects an empty email with a message and
     * otherwise calls requestResetPassword. It leaves the dialog open so that the success branch
     * of onDataJsonTaskComplete can cancel it. Tapping the dialog body or cancel hides the
     * keyboard first.
     */
    public void showDialogResetPassword(){
        Log.d(TAG, "method showDialogResetPassword");

        if(getActivity() == null){
            return;
        }

        RobotoTextView gen_dialog_title;
        RobotoTextView gen_dialog_message;

        RobotoButton gen_dialog_primary_button;
        RobotoTextView gen_dialog_secondary_button;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.gen_dialog_input, null);
        alertDialogBuilder.setView(dialogView);
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboardForgetPassword();
            }
        });
        // Ui
        gen_dialog_title = (RobotoTextView) dialogView.findViewById(R.id.gen_dialog_title);
        gen_dialog_message = (RobotoTextView) dialogView.findViewById(R.id.gen_dialog_message);
        editEmailPassword = (RobotoEditText) dialogView.findViewById(R.id.gen_dialog_input_text);
        gen_dialog_primary_button = (RobotoButton) dialogView.findViewById(R.id.gen_dialog_primary_button);
        gen_dialog_secondary_button = (RobotoTextView) dialogView.findViewById(R.id.gen_dialog_secondary_button);

        gen_dialog_title.setText(R.string.label_title_message_reset_password);
        editEmailPassword.setHint(R.string.edittext_type_your_mail);
        gen_dialog_primary_button.setText(R.string.label_button_reset_password_login);
        gen_dialog_secondary_button.setVisibility(View.VISIBLE);
        gen_dialog_secondary_button.setText(R.string.gen_cancel);
        // The info text is a format string whose placeholder receives the app name.
        String mess = String.format(App.getContext().getString(R.string.txt_info_reset_password), App.getContext().getString(com.meldevo.stickk.R.string.app_name));
        gen_dialog_message.setText(mess);

        gen_dialog_secondary_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardForgetPassword();
                // The alertDialog field is read when the button is clicked, which is after create
                // below has assigned it.
                alertDialog.dismiss();
            }
        });
        gen_dialog_primary_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(editEmailPassword.getText().toString())){
                    Tools.showMessage(getActivity(),false, getString(R.string.message_error_invalid_email_address));
                }else{
                    hideKeyboardForgetPassword();
                    requestResetPassword(editEmailPassword.getText().toString(), alertDialog);
                }
            }
        });
        alertDialog = alertDialogBuilder.create();

        DialogHelper.setDialogDefaultSetup(alertDialog);

        alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        // Touching outside closes the dialog without sending any request.
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.show();

    }

    /**
     * Sends the email under LABEL_RESET_PASSWORD and shows the login loader, which
     * hideProgressBar(false) removes when the response arrives. Without a network, only the
     * no-connection message is shown.
     */
    public void requestResetPassword(String email, AlertDialog dialog){

        if(getActivity() == null){
            return;
        }

        Log.d(TAG, "method requestResetPassword");

        if(ConnectivityHelper.haveNetworkConnection(getActivity())){
            // build param string
            ArrayList<NameValuePair> paramsResetPass = RequestHelper.getResetPassword(email);
            showProgressBar();
            new DownLoadJsonTask(getActivity(), LoginFragment.this,
                    AppConstants.LABEL_RESET_PASSWORD,
                    paramsResetPass).execute("https://www.service.example/rest/v1/site/forgotPassword");
        }else {
            LoginActivity.showMessageNoConnection();
        }

    }


    /**
     * Hides the soft keyboard for both login fields and clears their focus. The work is posted to
     * a Handler on the calling thread's looper, so it runs after the current click or editor event
     * has finished.
     */
    public void hideKeyboard(){
        Log.d(TAG, "method hideKeyboard");


        if(editTypeYourMail != null && editTypeYourPassword != null){


            final InputMethodManager imm = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(editTypeYourMail.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(editTypeYourPassword.getWindowToken(), 0);

                    editTypeYourMail.clearFocus();
                    editTypeYourPassword.clearFocus();
                }
            });
        }

    }

    /**
     * Does the same for the dialog's email field. It relies on editEmailPassword having been set
     * by showDialogResetPassword.
     */
    public void hideKeyboardForgetPassword(){
        Log.d(TAG, "method hideKeyboardForgetPassword");
        Tools.hidekeyboard(getActivity(), editEmailPassword);
    }

    /**
     * Handles keyboard actions from the password field. The debounce is checked and mLastClickTime
     * updated before the action id is tested. So any action, even one other than DONE, starts a
     * 1000 ms window that also blocks the login button. Only DONE submits and returns true to
     * consume the event.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
            connect();
            return true;
        }
        return false;
    }

    /**
     * Show detail's commitment with cid
     * @param cid
     */
    public void getTypeUserWithCid(String cid){

        // Appends cid to the commitment-details path and requests it under
        // LABEL_SHOW_DETAILS_COMMITMENT. onDataJsonTaskComplete then picks the screen from the
        // user's role in that commitment.
        Log.d(TAG, "method requestVerifyUserInfoWithCid");

        String detailsCommitmentURL = "https://www.service.example/rest/v1/commitment/details/cid/" + cid;

        Tools.showInformationRequest(TAG, "show details commitment", detailsCommitmentURL, null);

        loadData(getActivity(), AppConstants.LABEL_SHOW_DETAILS_COMMITMENT, detailsCommitmentURL, null);



    }
    /**
     * Generic request starter whose result returns to onDataJsonTaskComplete under the given
     * label. Without a connection it does nothing at all, unlike connect and fetchDataHome, which
     * show the no-connection message.
     */
    public void loadData(final Context context, String label, final String url, final
    ArrayList<NameValuePair> params) {

        Log.d(TAG, "method loadData url = " + url);

        if (ConnectivityHelper.haveNetworkConnection(context)) {

            new DownLoadJsonTask(context,LoginFragment.this,label,
                    params).execute(url);
        }
    }

    /**
     * Last step of every successful login path that does not jump straight to another screen. It
     * loads all commitments under LABEL_LOAD_ALL_COMMITMENT, and the handler caches the body
     * before navigating.
     */
    private void fetchDataHome() {
        Log.d(TAG, "method fetchDataHome");

        if(ConnectivityHelper.haveNetworkConnection(getActivity())){
            showProgressBar();

            new DownLoadJsonTask(getActivity(),LoginFragment.this, AppConstants.LABEL_LOAD_ALL_COMMITMENT,
                    null).execute("https://www.service.example/rest/v1/commitment");
        }else {
            LoginActivity.showMessageNoConnection();
        }

    }
    /**
     * Single callback for every request this fragment starts, dispatched by label. It returns if
     * the fragment is no longer attached, since every branch touches views or the activity. A null
     * body skips every specific branch and reaches the last else, which only hides the loader.
     * Gson syntax errors hide the loader and report the server as unavailable; a
     * NullPointerException is only logged.
     */
    @Override
    public void onDataJsonTaskComplete(String strJsonData, String label) {
        Log.d(TAG, "method onDataFromServerTaskComplete : data json = " + strJsonData);


        if(!isAdded()){
            return;
        }

        try {
            if (strJsonData != null && AppConstants.LABEL_SEND_INFO_LOGIN.equalsIgnoreCase(label)) {
                // Send info login
                ResponseLogin objResponse = StickkUtils.retrieveLoginResponse(strJsonData);
                if (objResponse != null) {


                    // The logged-in value is compared with the string "true", so any other value,
                    // including null, counts as a failed login.
                    if("true".equals(objResponse.getUserLoggedIn())) {
                        // User login success
                        // Store
                        storeInfoLogin();
                        // reset Token for Push Notification service

                        updatePNSToken();
                        // The redirect action is derived from the intent URL saved in preferences.
                        // It decides where to go after a launch from a web email.
                        String gotoActionLink = Tools.getRedirectAction(App.prefs.getUrlInDataIntent());
                        // Only a launch from a web email takes the redirect branches. The flag is
                        // cleared at once, so later logins go straight to fetchDataHome.
                        if (App.prefs != null && (App.prefs.getStatusLaunchAppSinceWebEmail())) {

                            // reset when login success
                            App.prefs.setStatusLaunchAppSinceWebEmail(false);

                            // Branches are tried in order. An action other than commitment detail
                            // opens that screen after resetting the saved email-link info. A
                            // reset-password action opens the settings screen. A stored cid
                            // fetches that commitment's details. Anything else loads home data.
                            if (Tools.isNoActionViewCommitmentDetail(gotoActionLink)) {

                                // reset ResetPasswordDetails when login success
                                Tools.resetInfoLinkEmail();

                                if (getActivity() != null) {
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Posted to a Handler so the screen opens after this
                                            // callback has returned.
                                            Tools.openScreen(getActivity(), gotoActionLink, null, 5000);
                                        }
                                    });
                                } else {
                                    // Update user timezone automatically
                                    setUpdateUserTimeZone();
                                }

                            } else if (Tools.isActionResetPassword(gotoActionLink)) {

                                startResetPasswordScreen();
                            } else if (!TextUtils.isEmpty(App.prefs.getCidInDataIntent())) {
                                getTypeUserWithCid(App.prefs.getCidInDataIntent());
                            }else {
                                fetchDataHome();
                            }
                        } else {
                            fetchDataHome();
                        }

                    } else {
                        showLoginError();
                    }

                } else {
                    showLoginError();
                }
            }
            else if(strJsonData != null && AppConstants.LABEL_SHOW_DETAILS_COMMITMENT.equals(label)){

                // Commitment details matter only while a redirect action or a cid is still stored.
                // Otherwise the user moves on to the create-commitment screen when the host has a
                // non-empty deep link, or to home.
                if((App.prefs != null && !TextUtils.isEmpty(Tools.getRedirectAction(App.prefs.getUrlInDataIntent())))
                        || (App.prefs != null && !TextUtils.isEmpty(App.prefs.getCidInDataIntent()))){


                    final String action = Tools.getRedirectAction(App.prefs.getUrlInDataIntent());
                    final String cid = App.prefs.getCidInDataIntent();

                    // Roles are checked in the order owner, referee, supporter, recipient, and the
                    // first match wins. openScreen receives the stored action and cid with 1000,
                    // 2000, 3000 or 4000 respectively, or 5000 when no role matches.
                    if(Tools.isOwnerForCommitment(strJsonData)){
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Tools.openScreen(getActivity(), action, cid, 1000);
                            }
                        });


                    }else  if(Tools.isRefereeForCommitment(strJsonData)){
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Tools.openScreen(getActivity(), action, cid, 2000);
                            }
                        });


                    }else  if(Tools.isSupporterForCommitment(strJsonData)){

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Tools.openScreen(getActivity(), action, cid, 3000);
                            }
                        });


                    }else  if(Tools.isRecipientForCommitment(strJsonData)){
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Tools.openScreen(getActivity(), action, cid, 4000);
                            }
                        });



                    } else {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Tools.openScreen(getActivity(), action, cid, 5000);
                            }
                        });

                    }
                }else {
                    if((getActivity() instanceof LoginActivity)&& ( ((LoginActivity) getActivity()).getUrlDeeplink() != null && !TextUtils.isEmpty(((LoginActivity) getActivity())
                            .getUrlDeeplink()))){
                        showActivateCampaign();
                    }else {
                        startHomeScreen();
                    }

                }
            }
            else if(strJsonData != null && AppConstants
                    .LABEL_RESET_PASSWORD.equalsIgnoreCase(label)){

                // hideProgressBar(false) runs first, so the inputs return whatever the outcome.
                // Status "success" with data shows data.message stripped of HTML and closes the
                // dialog. If that message is empty, it shows the unavailable text and keeps the
                // dialog open. "error" shows the top-level message and "fail" shows data.email,
                // both with the dialog left open. A missing key or malformed body raises
                // JSONException, which is only logged.
                try {
                    hideProgressBar(false);
                    Log.d(TAG, "data json forgot password = " + strJsonData);
                    JSONObject objData = new JSONObject(strJsonData);
                    if(objData.has("status")){
                        if("success".equalsIgnoreCase(objData.getString
                                ("status")) && objData.has("data")) {
                            String dataMessage = objData.getJSONObject("data").getString("message");
                            if(!TextUtils.isEmpty(dataMessage)){
                                alertDialog.cancel();
                                Tools.showMessage(getActivity(), true, Html.fromHtml(dataMessage).toString());
                            }else {
                                Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                            }
                        }else if("error".equalsIgnoreCase(objData.getString
                                ("status")) && objData.has("message")) {
                            String dataMessage = objData.getString("message");

                            Tools.showMessage(getActivity(), true, Html.fromHtml(dataMessage).toString());

                        }else if("fail".equalsIgnoreCase(objData.getString
                                ("status"))  && objData.has("data")) {
                            String email = objData.getJSONObject("data").getString("email");

                            Tools.showMessage(getActivity(), true, Html.fromHtml(email).toString());

                        }
                    }

                } catch (JSONException e) {
                    Tools.logUserException(e);
                }
            }
            else  if(strJsonData != null && "timezone".equalsIgnoreCase(label)){
                Log.d(TAG, " data update user timezone = " + strJsonData);

                // The timezone reply is not inspected; any non-null body moves straight on to
                // loading home data.
                fetchDataHome();

            }else  if(strJsonData != null && AppConstants.LABEL_LOAD_ALL_COMMITMENT.equalsIgnoreCase(label)){

                Preferences prefs = App.getPreferences();
                // Save data is got from server to prefs
                if (!TextUtils.isEmpty(strJsonData) && prefs != null) {

                    // The raw body is stored in preferences before any navigation, so it is
                    // already saved when the next screen opens.
                    prefs.setScreenHomeData(strJsonData);

                    // Navigation waits 100 ms on a Handler. Then the same deep-link check as the
                    // commitment-details branch picks the create-commitment or home screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            loadedHome  = true;
                            if((getActivity() instanceof LoginActivity) && ((LoginActivity) getActivity
                                    ()).getUrlDeeplink() != null && !TextUtils.isEmpty(((LoginActivity) getActivity()).getUrlDeeplink())){
                                showActivateCampaign();
                            }else {
                                startHomeScreen();
                            }
                        }
                    },100);


                }
                else {
                    // An empty body or missing preferences brings the inputs back and shows the
                    // server-unavailable message.
                    hideProgressBar(false);
                    // Show message no server connection
                    Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
                }

            }
            else{
                // Null bodies and unrecognised labels end here: the inputs come back without any
                // message.
                hideProgressBar(false);
            }

        }catch (JsonSyntaxException e) {
            hideProgressBar(false);
            // Show message no server connection
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }
        catch (NullPointerException e) {
            Tools.logUserException(e);
        }
    }

    /**
     * Called when a request is cancelled. After the attachment check, it restores the inputs and
     * lets Tools choose the connection error message for the label.
     */
    @Override
    public void onDataJsonTaskCancel(String fileName, String label) {
        Log.d(TAG, "method onDataJsonTaskCancel");

        if(!isAdded()){
            return;
        }

        hideProgressBar(false);
        // SHow message error connection
        Tools.messageConnectionError(getActivity(), label);

    }

    // region Update timezone
    private void setUpdateUserTimeZone() {
        // Sends the device timezone under the "timezone" label. Its handler calls fetchDataHome,
        // so this chains into the normal home load.
        Log.d(TAG, "method setUpdateUserTimeZone");

        if(ConnectivityHelper.haveNetworkConnection(getActivity())){
            showProgressBar();
            ArrayList<NameValuePair> paramsUpdateUserTimeZone = RequestHelper.getUpdateUserTimeZoneParams(Tools.getTimeZone());
            loadData(getActivity(),"timezone","https://www.service.example/rest/v1/profile/updateTimezone/",paramsUpdateUserTimeZone);
        }else {
            LoginActivity.showMessageNoConnection();
        }

    }

    private void startResetPasswordScreen() {
        Log.d(TAG, "method startResetPasswordScreen ");
        // Opens ChangeSettingsActivity with "option menu" 61, clears the stack above it and
        // finishes the login activity.
        Intent intent = new Intent(getActivity(), ChangeSettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("option menu", 61);

        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        // Finish login activity
        getActivity().finish();
    }

    /**
     * Returns true for any non-empty string and false for null or empty, logging the result.
     */
    private boolean isLaunchAppSinceWebEmail(String dataIntent){
        boolean isLaunchApp =  !TextUtils.isEmpty(dataIntent) ? true : false;
        Log.d(TAG, "method isLaunchAppSinceWebEmail : status = " + isLaunchApp);
        return isLaunchApp;

    }

    /**
     * Called right after a successful login. The stored old token is read only to log it;
     * PushNotificationService.updateToken does the refresh.
     */
    private void updatePNSToken() {
        // retrieve old token
        String oldToken = App.getPreferences().getPNSToken();
        Log.d(TAG, "method updatePNSToken : old token =" + oldToken);

        PushNotificationService.updateToken(getActivity());

    }
    // endregion
}

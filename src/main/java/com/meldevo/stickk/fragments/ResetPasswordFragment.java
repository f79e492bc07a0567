/*
 * Lets a user set a new password from a reset link. The reset code is read from a link URL stored
 * in preferences, and the two password fields are checked against each other. A background JSON
 * task then posts the code and new password to the server. Calls run in this order: onViewCreated
 * runs initialize to look up the views and build the text watcher, then onActivityCreated wires
 * the listeners and extracts the code. A submit click leads to sendNewPassword, whose task reports
 * back through onDataJsonTaskComplete or onDataJsonTaskCancel; a successful reply shows a
 * confirmation popup that leads to the login screen. The stored link is cleared in onDestroy.
 */
package com.meldevo.stickk.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.ChangeSettingsActivity;
import com.meldevo.stickk.activities.LoginActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.factories.SettingsFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and as the callback target of DownLoadJsonTask,
 * so the task's results arrive in onDataJsonTaskComplete and onDataJsonTaskCancel.
 */
public class ResetPasswordFragment extends SettingsFragment {

    private static String TAG = "ResetPasswordFragment";

    private EditText newPassword;
    private EditText confirmPassword;

    private RobotoTextView titleActionBar;
    private ImageView iconMenu;
    private TextWatcher editTextListener;
    private AVLoadingIndicatorView progressDetails;
    private LinearLayout layoutProgressDetails;

    /**
     * Set to true by any edit in either password field once the watcher is attached. It is cleared
     * only through setDiscardChange or by confirming the discard popup.
     */
    private boolean isDiscardChange = false;
    /**
     * Time in SystemClock.elapsedRealtime milliseconds of the last accepted click; onClick uses it
     * to drop clicks that come too soon after it.
     */
    private long mLastClickTime = 0;

    private Button submit;
    private AlertDialog dialog;
    /**
     * Stays empty unless retrieveCodePassword finds a code in the stored link; sendNewPassword
     * sends whatever value it holds at that moment.
     */
    private String codeResetPassword = "";
    private Preferences prefs;

    public ResetPasswordFragment() {
        Log.d(TAG, "method ResetPasswordFragment");
        // Preferences are fetched at construction, so the helpers below can read and clear the
        // stored link even before a view exists.
        prefs = App.getPreferences();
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
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "method onCreate");
        super.onCreate(savedInstanceState);
        Tools.configureCrashReports(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        final View rootView = inflater.inflate(R.layout.reset_password_fragment, container, false);
        //  hide softKeyboard if touch outside editTextView
        LinearLayout parentSettings = (LinearLayout) rootView.findViewById(R.id.parent_reset_password_settings);
        // The parent layout takes taps outside the fields, so tapping empty space closes the
        // keyboard.
        parentSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        initialize(view);
    }

    private void retrieveCodePassword() {
        Log.d(TAG, "method retrieveCodePassword");

        // Reads the link stored in preferences twice, once for the empty check and once for the
        // split; if there is no link, codeResetPassword keeps its previous value.
        if (prefs != null && !TextUtils.isEmpty(prefs.getUrlInDataIntent())) {
            //  get code reset password from the deep link stored in prefs:
            //  the code follows the "/changepassword/" segment of the link
            String[] parts = prefs.getUrlInDataIntent().split("(?i)/changepassword/");
            //  get code reset password , index 0 is main link, index 1 is code reset password
            if (parts.length >= 2) {
                // For a stored link ending in /ChangePassword/abc123, the case-insensitive split
                // gives two parts and the code becomes abc123. A link that ends right after the
                // segment splits into one part, because trailing empty strings are dropped, so the
                // code is left unchanged.
                Log.d(TAG, "method retrieveCodePassword : code reset password retrieved");
                codeResetPassword = parts[1];
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "method onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Listeners need the views that initialize looked up during onViewCreated, which runs
        // before this callback.
        setListener();
        titleActionBar.setText(R.string.label_reset_password);
        // The code is extracted only here, so a link stored after this point is not picked up by
        // this fragment instance.
        retrieveCodePassword();
    }

    @Override
    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        iconMenu = (ImageView) view.findViewById(R.id.img_icon_actionbar_page_sign_up);
        // The menu icon is made invisible but still gets a click listener in setListener; onClick
        // ignores any view other than submit.
        iconMenu.setVisibility(View.INVISIBLE);
        titleActionBar = (RobotoTextView) view.findViewById(R.id.title_actionbar);

        //  hide privacy submit button
        RobotoButton shareSettings = (RobotoButton) view.findViewById(R.id.btn_submit_privacy_settings);
        shareSettings.setVisibility(View.INVISIBLE);

        //  progress bar
        layoutProgressDetails = (LinearLayout)view.findViewById(R.id.layout_preferences_settings_progress);
        progressDetails = (AVLoadingIndicatorView) view.findViewById(R.id.progress_reset_password_settings);

        //  edit text with new password
        newPassword = (EditText) view.findViewById(R.id.edit_reset_password_settings);
        //  hide password
        newPassword.setTypeface(Typeface.DEFAULT);
        // Resetting the typeface keeps the masked field in the default font, because the password
        // transformation on its own can change how the text looks.
        newPassword.setTransformationMethod(new PasswordTransformationMethod());

        //  edit text to confirm new password
        confirmPassword = (EditText) view.findViewById(R.id.edit_confirm_reset_password_settings);
        //  hide password
        confirmPassword.setTypeface(Typeface.DEFAULT);
        confirmPassword.setTransformationMethod(new PasswordTransformationMethod());

        //  button submit reset password
        submit = (Button) view.findViewById(R.id.btn_submit_reset_password);

        // The watcher only marks that the user has typed; it is attached in setListener, so this
        // text watcher does not see text set before onActivityCreated.
        editTextListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "method afterTextChanged");
                // Any keystroke, including one that deletes text back to empty, counts as an
                // unsaved change.
                isDiscardChange = true;
            }
        };
    }

    @Override
    public void update(Context context) {
        Log.d(TAG, "method update");
    }

    @Override
    public void setListener() {
        Log.d(TAG, "method setListener");
        iconMenu.setOnClickListener(this);
        submit.setOnClickListener(this);

        // The null check covers setListener being called before initialize has built the watcher.
        if (editTextListener != null) {
            newPassword.addTextChangedListener(editTextListener);
            confirmPassword.addTextChangedListener(editTextListener);
        }
    }

    public boolean isDiscardChange() {
        Log.d(TAG, "method isDiscardChange");
        return isDiscardChange;
    }

    public void setDiscardChange(boolean discardChange) {
        Log.d(TAG, "method setDiscardChange");
        isDiscardChange = discardChange;
    }

    /**
     * Asks the user to confirm leaving; only the discard button acts, and the cancel and dismiss
     * callbacks do nothing.
     */
    public void showPopupDiscardChange() {
        Log.d(TAG, "method showPopupDiscardChange");
        if (getActivity() != null) {
            DialogHelper.GenDialogCallBack callBack = new DialogHelper.GenDialogCallBack() {
                @Override
                public void onPositive(View v) {
                    Handler handler = new Handler();
                    // The 500 ms delay lets the dialog close before the flag is cleared and the
                    // activity is replaced by the login screen.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isDiscardChange = false;
                            showLoginScreen();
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

            // Arguments are passed by position to the shared dialog helper: title, message, a null
            // extra, the positive and negative labels, then the callback and flags.
            AlertDialog genDialog = DialogHelper
                    .getGenDialog(
                            getActivity(),
                            App.getContext().getString(
                                    R.string.gen_are_you_sure),
                            App.getContext().getString(
                                    R.string.label_discard_changes), null,
                            App.getContext().getString(R.string.gen_discard),
                            App.getContext().getString(R.string.gen_cancel),
                            callBack, null, false, true, true);
            if (genDialog != null) {
                genDialog.show();
            }
        }
    }

    private void disableButtonSubmit() {
        Log.d(TAG, "method disableButtonSubmit");
        if (submit != null) {
            // After a successful reset the button is hidden and made unclickable, so the same code
            // cannot be submitted a second time from this screen.
            submit.setVisibility(View.INVISIBLE);
            submit.setClickable(false);
        }
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "method onClick");
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Clicks within one second of the last accepted click are dropped. For example, a click
        // accepted at 5000 ms means one at 5800 ms is ignored and one at 6100 ms goes through.
        if (elapsedRealtime - mLastClickTime < 1000) {
            return;
        }
        // The clock is read again rather than reusing elapsedRealtime; only accepted clicks move
        // the window forward.
        mLastClickTime = SystemClock.elapsedRealtime();
        hideKeyboard();

        if (view.getId() == submit.getId()) {
            submitResetPassword();
        }
    }

    public void submitResetPassword() {
        Log.d(TAG, "method submitResetPassword");

        // Checks run in order, and only the first failure is shown: an empty new password, then an
        // empty confirmation, then a mismatch. Fields holding only spaces count as empty.
        if (TextUtils.isEmpty(newPassword.getText().toString().trim())) {
            Tools.showMessage(getActivity(), false,
                    App.getContext().getString(R.string.message_error_new_password_settings));
        } else if (TextUtils.isEmpty(confirmPassword.getText().toString().trim())) {
            Tools.showMessage(getActivity(), false,
                    App.getContext().getString(R.string.message_error_confirm_password_settings));
        } else if (!newPassword.getText().toString().trim().
                equals(confirmPassword.getText().toString().trim())) {
            // The fields are compared after trimming, so "abc " and "abc" are treated as matching.
            Tools.showMessage(getActivity(), false,
                    App.getContext().getString(R.string.message_error_password_settings));
        } else {
            //  passwords match so send new password to server
            sendNewPassword(newPassword.getText().toString());
        }
    }

    public void sendNewPassword(String password) {
        Log.d(TAG, "method sendNewPassword");
        // When there is no connection, no request is built and the progress bar is not shown.
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            showProgressBar();
            // The request parameters take the reset code and the new-password field's text as
            // typed, without trimming.
            ArrayList<NameValuePair> params = RequestHelper
                    .paramsResetPassowrd(codeResetPassword, newPassword.getText().toString());
            DownLoadJsonTask task = new DownLoadJsonTask(getActivity(),
                    this, AppConstants.LABEL_RESET_PASSWORD, params);
            // The task runs in the background and hands its result to this fragment's callbacks
            // using the reset-password label, which onDataJsonTaskComplete checks.
            task.execute("https://www.pledgeapp.example/rest/v1/site/changePassword/");
        } else {
            ChangeSettingsActivity.showMessageNoConnection();
        }
    }

    public void showLoginScreen() {
        Log.d(TAG, "method showLoginScreen");

        //  go to login screen
        Intent iLogin = new Intent(getActivity(), LoginActivity.class);
        Bundle extra = new Bundle();
        // The extra tells LoginActivity which screen to open; FLAG_ACTIVITY_CLEAR_TOP removes
        // activities above an existing LoginActivity in the task.
        extra.putInt("itemCode", LoginActivity.SHOW_LOGIN_SCREEN);
        iLogin.putExtras(extra);
        iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(iLogin);
        getActivity().overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
        // Finishing the host activity removes the reset screen, so Back does not return to it
        // after the switch to login.
        getActivity().finish();
    }

    @Override
    public void onDataJsonTaskComplete(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + nameData + ", data=" + data);
        // Skips all UI work when the result arrives after the fragment has been detached.
        if (getActivity() == null && !isAdded()) {
            return;
        }
        hideProgressBar();

        // Any reply under another label, or a null body, is treated as the server being
        // unavailable.
        if (data != null && AppConstants.LABEL_RESET_PASSWORD.
                equalsIgnoreCase(nameData)) {
            displayResponse(data);
        } else {
            Tools.showMessage(getActivity(), true, App.getContext().
                    getString(R.string.server_error_unavailable));
        }
    }

    @Override
    public void onDataJsonTaskCancel(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        if (getActivity() == null && !isAdded()) {
            return;
        }
        hideProgressBar();
        // Tools.messageConnectionError receives the request label, so it can shape its message for
        // the request that was cancelled.
        Tools.messageConnectionError(getActivity(), nameData);
    }

    private void displayResponse(String data) {
        Log.d(TAG, "method displayResponse");
        try {
            JSONObject jsonObject = new JSONObject(data);

            // A reply with no status or a null status shows nothing at all; only the progress bar
            // has already been hidden.
            if (!jsonObject.isNull("status")) {
                // Success needs both a status of success, in any letter case, and a data object
                // whose message is shown in the confirmation popup. The message has HTML removed
                // first.
                if ("success".equalsIgnoreCase(
                        jsonObject.getString("status"))
                        && !jsonObject.isNull("data")) {
                    //  disable button submit
                    disableButtonSubmit();

                    JSONObject jObject = jsonObject.getJSONObject("data");
                    final String message = jObject.getString("message");
                    showConfirmationMessagePopup(getActivity(), Html.fromHtml(message).toString());
                } else if(!jsonObject.isNull("data")
                        && !jsonObject.isNull("uniqueId")) {
                    // This branch checks uniqueId at the top level of the reply but reads the text
                    // from inside the data object. A missing key there throws a JSONException and
                    // falls to the catch below.
                    final String message =
                            jsonObject.getJSONObject("data").getString("uniqueId");
                    Tools.showMessage(getActivity(),
                            true,
                            Html.fromHtml(message).toString());
                } else if(!jsonObject.isNull("data")
                        && !jsonObject.isNull("password")) {
                    final String message =
                            jsonObject.getJSONObject("data").getString("password");
                    Tools.showMessage(getActivity(),
                            true,
                            Html.fromHtml(message).toString());
                }  else {
                    // Any other reply that has a status falls back to the local password error
                    // text.
                    Tools.showMessage(getActivity(), true, App.getContext().
                            getString(R.string.message_error_password_settings));
                }
            }
        } catch (final JSONException e) {
            // Malformed JSON, or a key missing where getString or getJSONObject expects one, lands
            // here; the user sees the unavailable message and the exception is logged.
            Tools.showMessage(getActivity(), true,
                    App.getContext().getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }
    }

    public void showConfirmationMessagePopup(Context context, String message) {
        // No popup is shown for a null context or an empty message, so the user is then left on
        // this screen with the submit button already hidden.
        if (context != null && !TextUtils.isEmpty(message)) {
            DialogHelper.GenDialogCallBack callBack = new DialogHelper.GenDialogCallBack() {
                @Override
                public void onPositive(View v) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //  go to login screen
                            showLoginScreen();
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

            // Only a confirm button is given, since the negative label is null; pressing it opens
            // the login screen after a 500 ms delay.
            AlertDialog genDialog = DialogHelper
                    .getGenDialog(
                            context,
                            App.getContext().getString(
                                    R.string.label_title_message_reset_password), message, null,
                            App.getContext().getString(R.string.gen_confirm), null,
                            callBack, null, false, true, true);
            if (genDialog != null) {
                genDialog.show();
            }
        }
    }

    @Override
    public void showProgressBar() {
        // Acts only while the layout is hidden as GONE or INVISIBLE and the fragment is attached,
        // so repeated calls do not restart the indicator.
        if ((progressDetails != null && layoutProgressDetails != null)
                && ((layoutProgressDetails.getVisibility() == View.GONE && getActivity() != null)
                || (layoutProgressDetails.getVisibility() == View.INVISIBLE && getActivity() != null))) {
            Log.d(TAG, "method showRequestInviteProgressBar");
            // runOnUiThread lets this be called from any thread, and it runs the views update
            // directly when already on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutProgressDetails.setVisibility(View.VISIBLE);
                    progressDetails.show();
                }
            });
        }
    }

    @Override
    public void hideProgressBar() {
        // Acts only when the layout is VISIBLE; it sets the layout to GONE, which is a state
        // showProgressBar accepts for the next request.
        if (progressDetails != null && layoutProgressDetails != null
                && (layoutProgressDetails.getVisibility() == View.VISIBLE
                && getActivity() != null)) {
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

    private void hideKeyboard() {
        Log.d(TAG, "method hideKeyboard");
        if (newPassword != null && confirmPassword != null) {
            // The activity is read right away and must be attached; only the hiding itself is
            // deferred.
            final InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // Posting puts the hiding after the current main-thread work, such as the click being
            // handled, before the keyboard closes and both fields lose focus.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(newPassword.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(confirmPassword.getWindowToken(), 0);
                    newPassword.clearFocus();
                    confirmPassword.clearFocus();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "method onDestroy");
        //  remove link in prefs
        if (prefs != null) {
            // Clearing the stored link means a later reset screen does not reuse this code unless
            // a new link is stored.
            prefs.setUrlInDataIntent(null);
        }
    }
}

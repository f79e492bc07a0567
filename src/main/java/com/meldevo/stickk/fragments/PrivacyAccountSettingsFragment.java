/*
 * Shows four privacy choices (profile visibility, search, birthday and full name) as tappable
 * rows, keeps each choice as an index code plus its label, and keeps them in step with the server.
 * On start it shows the values cached in Preferences, then fetches fresh settings; the JSON reply
 * is stored, copied field by field into Preferences, and read back into the rows by fillData.
 * Tapping a row opens a single-choice list dialog; a pick updates the row at once and posts the
 * category id and index to the server. A success reply triggers another fetch, while a failure
 * restores the cached values. Every request goes through loadData and comes back to
 * onDataJsonTaskComplete or onDataJsonTaskCancel, told apart by the passTo label.
 */
package com.meldevo.stickk.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.meldevo.stickk.helper.PermissionManager;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.models.PreferencesSettings;
import com.meldevo.stickk.receiver.ConnectionReceiver;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.MyClickableSpan;
import com.meldevo.stickk.utils.StickkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registers itself as the connection listener held in ConnectionReceiver's static field, so a
 * reconnect refetches the settings while this screen is alive.
 */
public class PrivacyAccountSettingsFragment extends SettingsFragment implements View.OnClickListener, ConnectionReceiver.ConnectionReceiverListener, PermissionManager.PermissionManagerListener {

    /**
     * Category ids sent to the server with a changed choice; each one pairs with one row and its
     * option array.
     */
    public static final String CAT_PROFILE = "4";
    public static final String CAT_SEARCH = "5";
    public static final String CAT_BIRTHDAY = "15";
    public static final String CAT_FULLNAME = "18";
    private static String TAG = "PrivacyAccountSettingsFragment";

    private RelativeLayout profile, search, birthday, fullname;
    private ImageView imgProfile, imgSearch, imgBirthday, imgFullname;
    private TextView txtProfile, txtSearch, txtBirthday, txtFullname, privacyDisclaimer;
    private LinearLayout layoutProgressDetails;
    private AVLoadingIndicatorView progressDetails;

    /**
     * A code is the index, as text, of the chosen label in the matching option array, and a value
     * is that label. The item click sets the code from the list position, and fillData maps a
     * stored code back through getValueOption, so the array order is what each index means.
     */
    private String codeProfile, codeSearch, codeBirthday, codeFullname;
    private String valueProfile, valueSearch, valueBirthday, valueFullname;
    /**
     * Option labels are read once, through the application context, when the fragment object is
     * built. Position 0 is the default shown before any data arrives.
     */
    private final String[] ListOptionsProfile = App.getContext().getResources().getStringArray(R.array.profile_can_see);
    private final String[] ListOptionsSearch = App.getContext().getResources().getStringArray(R.array.search_can_see);
    private final String[] ListOptionsBirthday = App.getContext().getResources().getStringArray(R.array.birthday_can_see);
    private final String[] ListOptionsFullname = App.getContext().getResources().getStringArray(R.array.fullname_can_see);

    private ImageView iconMenu;
    private RobotoButton submit;

    /**
     * Time of the last accepted click, taken from SystemClock.elapsedRealtime, which onClick uses
     * to drop taps less than a second apart.
     */
    private long mLastClickTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.configureCrashReports(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.preferences_settings, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initialize(view);
    }


    /**
     * If a settings reply was cached earlier, fillData first shows the values copied into
     * Preferences so the rows are not blank while the request runs. A fresh fetch follows in both
     * branches. fillData reads the per-category preferences, not the cached JSON string itself.
     */
    private void restoreLastSession() {
        Log.d(TAG, "method restoreLastSession:");
        String lastEmailSetting = App.getPreferences().getPrivacyAccountSettings();
        if (!TextUtils.isEmpty(lastEmailSetting)) {
            fillData();
            update(getActivity());
        } else {
            update(getActivity());
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Listeners are set before the fetch starts. Both steps need the views found in
        // initialize, which runs earlier from onViewCreated.
        setListener();
        restoreLastSession();

        SpannableString text = SpannableString.valueOf(App.getContext().getString(R.string.label_privacy_disclaimer_short));
        final String disclaimerDetails = App.getContext().getString(R.string.label_privacy_disclaimer_details);
        final String clickHereLink = getActivity().getString(R.string.label_click_here_settings);
        // Only the "click here" part of the short disclaimer becomes a clickable span, coloured
        // orange, and tapping it opens a dialog with the full disclaimer text.
        StringHelper.applySpan(text, clickHereLink, new MyClickableSpan(App.getContext().getResources().getColor(R.color.stickk_orange)) {
            @Override
            public void onClick(View widget) {
                showPopupDisclaimerDetails(disclaimerDetails);
            }
        });

        privacyDisclaimer.setText(text);
        // Without LinkMovementMethod, taps on the TextView are not passed to the ClickableSpan, so
        // the link would not respond.
        privacyDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void showPopupDisclaimerDetails(String message) {
        String title = App.getContext().getString(R.string.label_privacy_settings);
        String primary = App.getContext().getString(R.string.gen_ok);
        AlertDialog tempDialog = DialogHelper.getGenDialog(getActivity(), title, message, null, primary, null, null, null, false, true, true);
        if (tempDialog != null) tempDialog.show();
    }


    @Override
    public void setListener() {
        iconMenu.setOnClickListener(this);
        submit.setOnClickListener(this);

        profile.setOnClickListener(this);
        search.setOnClickListener(this);
        birthday.setOnClickListener(this);
        fullname.setOnClickListener(this);

        txtProfile.setOnClickListener(this);
        txtSearch.setOnClickListener(this);
        txtBirthday.setOnClickListener(this);
        txtFullname.setOnClickListener(this);

        imgProfile.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgBirthday.setOnClickListener(this);
        imgFullname.setOnClickListener(this);

        setConnectionListener(this);
    }

    /**
     * The listener slot is static, so only one listener exists for the whole app and the latest
     * registration replaces any earlier one.
     */
    public void setConnectionListener(ConnectionReceiver.ConnectionReceiverListener listener) {
        Log.d(TAG, "method setConnectionListener");
        ConnectionReceiver.connectionReceiverListener = listener;
    }

    @Override
    public void initialize(View rootView) {
        iconMenu = (ImageView) rootView.findViewById(R.id.img_icon_actionbar_page_sign_up);
        RobotoTextView title = (RobotoTextView) rootView.findViewById(R.id.title_actionbar);
        title.setText(R.string.label_privacy_new_account_settings);
        submit = (RobotoButton) rootView.findViewById(R.id.btn_submit_privacy_settings);

        // The submit button stays hidden because each pick is sent to the server as soon as it is
        // chosen.
        submit.setVisibility(View.GONE);
        profile = (RelativeLayout) rootView.findViewById(R.id.layout_profile_see_preferences_settings);
        search = (RelativeLayout) rootView.findViewById(R.id.layout_search_preferences_settings);
        birthday = (RelativeLayout) rootView.findViewById(R.id.layout_birth_preferences_settings);
        fullname = (RelativeLayout) rootView.findViewById(R.id.layout_fullname_preferences_settings);
        txtProfile = (TextView) rootView.findViewById(R.id.edit_profile_see_preferences_settings);
        txtSearch = (TextView) rootView.findViewById(R.id.edit_search_preferences_settings);
        txtBirthday = (TextView) rootView.findViewById(R.id.edit_birth_preferences_settings);
        txtFullname = (TextView) rootView.findViewById(R.id.edit_fullname_preferences_settings);
        privacyDisclaimer = (TextView) rootView.findViewById(R.id.label_privacy_disclaimer);
        imgProfile = (ImageView) rootView.findViewById(R.id.img_profile_see_preferences_settings);
        imgSearch = (ImageView) rootView.findViewById(R.id.img_search_preferences_settings);
        imgBirthday = (ImageView) rootView.findViewById(R.id.img_birth_preferences_settings);
        imgFullname = (ImageView) rootView.findViewById(R.id.img_fullname_preferences_settings);
        layoutProgressDetails = (LinearLayout) rootView.findViewById(R.id.layout_preferences_settings_progress);
        progressDetails = (AVLoadingIndicatorView) rootView.findViewById(R.id.progress_account_preferences_settings);

        txtProfile.setText(ListOptionsProfile[0]);
        txtSearch.setText(ListOptionsSearch[0]);
        Log.d(TAG, "method setConnectionListener: txtBirthday=" + ListOptionsBirthday[0]);
        txtBirthday.setText(ListOptionsBirthday[0]);
        txtFullname.setText(ListOptionsFullname[0]);

        codeProfile = "0";
        codeSearch = "0";
        codeBirthday = "0";
        codeFullname = "0";

    }


    /**
     * passTo travels with the task and comes back unchanged in onDataJsonTaskComplete or
     * onDataJsonTaskCancel, which is how the two request kinds are told apart. Without a network
     * connection no task starts and only the no-connection message is shown.
     */
    private void loadData(Context context, String passTo, String url, ArrayList<NameValuePair> params) {
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            DownLoadJsonTask loadDataJsonTask = new DownLoadJsonTask(context, this, passTo, params);
            loadDataJsonTask.execute(url);
        } else {
            DetailSettingsActivity.showMessageNoConnection();
        }
    }

    @Override
    public void showProgressBar() {
        // The two clauses reduce to "return if a view or the activity is missing, or if the panel
        // is neither GONE nor INVISIBLE". The panel is therefore only shown when it is currently
        // hidden, so a second call while a request runs does nothing.
        if ((progressDetails == null || layoutProgressDetails == null || layoutProgressDetails.getVisibility() != View.GONE || getActivity() == null) && (progressDetails == null || layoutProgressDetails == null || layoutProgressDetails.getVisibility() != View.INVISIBLE || getActivity() == null))
            return;
        Log.d(TAG, "method showRequestInviteProgressBar");
        // The change is posted to the UI thread, so this can be called from the task's callback
        // thread as well.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layoutProgressDetails.setVisibility(View.VISIBLE);
                progressDetails.show();
            }
        });
    }

    @Override
    public void hideProgressBar() {
        // Acts only when the panel is VISIBLE, so calling this twice, as the no-connection and
        // catch paths can, is harmless.
        if (progressDetails != null && layoutProgressDetails != null && layoutProgressDetails.getVisibility() == View.VISIBLE && getActivity() != null) {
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
     * Rebuilds the four rows and codes from Preferences. An empty stored value counts as "0", so
     * an account with nothing saved shows the first label of each array.
     */
    public void fillData() {
        Log.d(TAG, "fillData");
        Preferences prefs = App.getPreferences();
        if (prefs != null) {
            try {
                // The label comes from the parsed number through getValueOption. Non-numeric text
                // makes Integer.valueOf throw, and the catch here resets the code while the label
                // keeps its previous value.
                valueProfile = getValueOption(Integer.valueOf(TextUtils.isEmpty(prefs.getNotificationProfile()) ? "0" : prefs.getNotificationProfile()), R.array.profile_can_see);
            } catch (Exception e) {
                e.printStackTrace();
                codeProfile = "0";
            }
            txtProfile.setText(valueProfile);

            try {
                // The code is rebuilt from the parsed number rather than copied, so it is
                // normalised; for example a stored "02" parses to 2 and becomes the code "2".
                codeProfile = "" + Integer.valueOf(TextUtils.isEmpty(prefs.getNotificationProfile()) ? "0" : prefs.getNotificationProfile());
            } catch (Exception e) {
                e.printStackTrace();
                codeProfile = "0";
            }
            try {
                // Same mapping for search. In this block and the two that follow, a parse failure
                // leaves the literal text "0" as the label.
                valueSearch = getValueOption(Integer.valueOf(TextUtils.isEmpty(prefs.getNotificationSearch()) ? "0" : prefs.getNotificationSearch()), R.array.search_can_see);
            } catch (Exception e) {
                e.printStackTrace();
                valueSearch = "0";
            }
            txtSearch.setText(valueSearch);

            try {
                codeSearch = "" + Integer.valueOf(TextUtils.isEmpty(prefs.getNotificationSearch()) ? "0" : prefs.getNotificationSearch());
            } catch (Exception e) {
                e.printStackTrace();
                codeSearch = "0";
            }


            try {
                // getValueOption can also throw here if the birthday array has fewer than three
                // entries and the stored value is 2, and this catch handles that too.
                valueBirthday = getValueOption(Integer.valueOf(TextUtils.isEmpty(prefs.getNotificationBirthday()) ? "0" : prefs.getNotificationBirthday()), R.array.birthday_can_see);
            } catch (Exception e) {
                e.printStackTrace();
                valueBirthday = "0";
            }
            Log.d(TAG, "method fillData: txtBirthday=" + prefs.getNotificationBirthday());
            Log.d(TAG, "method fillData: txtBirthday=" + valueBirthday);
            txtBirthday.setText(valueBirthday);

            try {
                codeBirthday = "" + Integer.valueOf(TextUtils.isEmpty(prefs.getNotificationBirthday()) ? "0" : prefs.getNotificationBirthday());
            } catch (Exception e) {
                e.printStackTrace();
                codeBirthday = "0";
            }

            try {
                valueFullname = getValueOption(Integer.valueOf(TextUtils.isEmpty(prefs.getNotificationFullname()) ? "0" : prefs.getNotificationFullname()), R.array.fullname_can_see);
            } catch (Exception e) {
                e.printStackTrace();
                valueFullname = "0";
            }

            txtFullname.setText(valueFullname);

            try {
                codeFullname = "" + Integer.valueOf(TextUtils.isEmpty(prefs.getNotificationFullname()) ? "0" : prefs.getNotificationFullname());
            } catch (Exception e) {
                e.printStackTrace();
                codeFullname = "0";
            }
        }
    }

    /**
     * typeOption is the id of the row layout that was tapped, and the item click uses it to decide
     * which category the pick updates. checkedOption is the current code for that category.
     */
    private void displayOptionPreferences(Context context, final String[] options, String title, String checkedOption, final int typeOption) {
        Log.d(TAG, "method displayOptionPreferences");
        if (context != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.gen_dialog_listview, null);
            builder.setView(dialogView);

            final AlertDialog dialog = builder.create();

            RobotoTextView header = (RobotoTextView) dialogView.findViewById(R.id.gen_dialog_title);
            RobotoTextView message = (RobotoTextView) dialogView.findViewById(R.id.gen_dialog_message);
            final ListView parentOptions = (ListView) dialogView.findViewById(R.id.parent_options_preferences);
            dialogView.findViewById(R.id.gen_dialog_primary_button).setVisibility(View.GONE);
            RobotoTextView action_secondary = (RobotoTextView) dialogView.findViewById(R.id.gen_dialog_secondary_button);
            action_secondary.setVisibility(View.VISIBLE);
            action_secondary.setText(R.string.gen_cancel);
            // A title of the form "header - message" is split over both text views
            if (!TextUtils.isEmpty(title)) {
                // For example, a title "Profile - Who can see me" puts "Profile" in the header and
                // "Who can see me" in the message.
                String[] tmp = title.split(" - ");
                if (tmp.length > 1) {
                    header.setText(tmp[0]);
                    message.setText(title.replace(tmp[0] + " - ", ""));
                } else {
                    message.setVisibility(View.GONE);
                    header.setText(title);
                }
            }
            OptionsPreferencesAdapter optionsAdapter = new OptionsPreferencesAdapter(context, options, checkedOption);
            parentOptions.setAdapter(optionsAdapter);
            parentOptions.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // The current code selects the checked row only when it is smaller than the number of
            // options; for example, code "5" with four labels falls back to row 0.
            int checkedPosition = 0;
            if (Tools.getIntegerValueOf(checkedOption) < options.length) {
                checkedPosition = Tools.getIntegerValueOf(checkedOption);
            }
            Log.d(TAG, "method displayOptionPreferences : name option default =" + options[checkedPosition]);
            parentOptions.setItemChecked(checkedPosition, true);

            parentOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each branch stores the list position as the new code and the label at that
                    // position as the value, updates the row text at once, and sends the pick to
                    // the server. If the server then reports a failure, fillData puts the stored
                    // choice back.
                    if (typeOption == profile.getId()) {
                        codeProfile = String.valueOf(position);
                        valueProfile = (String) parent.getItemAtPosition(position);
                        txtProfile.setText(valueProfile);
                        Log.d(TAG, "method onItemClick : value option =" + valueProfile);
                        submitOptionPrivacySettings(view, CAT_PROFILE, codeProfile);
                    } else if (typeOption == search.getId()) {
                        codeSearch = String.valueOf(position);
                        valueSearch = (String) parent.getItemAtPosition(position);
                        txtSearch.setText(valueSearch);
                        Log.d(TAG, "method onItemClick : value option =" + valueSearch);
                        submitOptionPrivacySettings(view, CAT_SEARCH, codeSearch);
                    } else if (typeOption == birthday.getId()) {
                        codeBirthday = String.valueOf(position);
                        valueBirthday = (String) parent.getItemAtPosition(position);
                        Log.d(TAG, "method fillData: txtBirthday=" + valueBirthday);
                        txtBirthday.setText(valueBirthday);
                        Log.d(TAG, "method onItemClick : value option =" + valueBirthday);
                        submitOptionPrivacySettings(view, CAT_BIRTHDAY, codeBirthday);
                    } else if (typeOption == fullname.getId()) {
                        codeFullname = String.valueOf(position);
                        valueFullname = (String) parent.getItemAtPosition(position);
                        txtFullname.setText(valueFullname);
                        Log.d(TAG, "method onItemClick : value option =" + valueFullname);
                        submitOptionPrivacySettings(view, CAT_FULLNAME, codeFullname);
                    }
                    // Marks the new row in the ListView's single-choice state before the dialog
                    // closes.
                    parentOptions.setItemChecked(position, true);
                    dialog.dismiss();

                }
            });

            action_secondary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            DialogHelper.setDialogDefaultAnimation(dialog);
            DialogHelper.setDialogDefaultSetup(dialog);
            // A tap outside or the cancel button closes the dialog without changing any code or
            // label.
            dialog.setCanceledOnTouchOutside(true);

            dialog.show();
        }
    }


    /**
     * Sends nothing when the category or status is empty or the fragment has no activity. The
     * progress panel is shown before the request, and onDataJsonTaskComplete hides it again. The
     * view parameter is not read here.
     */
    private void submitOptionPrivacySettings(View view, String categoryPnsId, final String status) {
        Log.d(TAG, "method submitOptionPrivacySettings");
        if (!TextUtils.isEmpty(categoryPnsId) && !TextUtils.isEmpty(status) && getActivity() != null) {
            Log.d(TAG, "method submitOptionPrivacySettings : catergory pns Id = " + categoryPnsId + " status = " + status);
            if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
                showProgressBar();
                ArrayList<NameValuePair> params = RequestHelper.getParamsConfigEmailSettings(categoryPnsId, status);
                Tools.showInformationRequest(TAG, "url request send privacy account settings : ", "https://www.habits.example/rest/v1/profile/preference", params);
                loadData(getActivity(), AppConstants.LABEL_SEND_PREFERENCES_SETTINGS, "https://www.habits.example/rest/v1/profile/preference", params);

            } else {
                DetailSettingsActivity.showMessageNoConnection();
                hideProgressBar();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        // Taps within 1000 ms of the last accepted one are ignored, and an ignored tap does not
        // move the timestamp. For example, with an accepted tap at 5000 ms, a tap at 5600 is
        // dropped (600 < 1000) and one at 6100 is taken (1100).
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Each row, its label and its icon open that row's dialog, given its option array, title,
        // current code and the row layout id.
        if (v.getId() == iconMenu.getId()) {
            backToAccountSettings();
        } else if (v.getId() == profile.getId() || v.getId() == txtProfile.getId() || v.getId() == imgProfile.getId()) {
            displayOptionPreferences(getActivity(), ListOptionsProfile, getString(R.string.label_profile_see_preferences_settings), codeProfile, profile.getId());
        } else if (v.getId() == search.getId() || v.getId() == txtSearch.getId() || v.getId() == imgSearch.getId()) {
            Log.d(TAG, "method onClick : value code search =" + codeSearch);
            displayOptionPreferences(getActivity(), ListOptionsSearch, getString(R.string.label_search_preferences_settings), codeSearch, search.getId());
        } else if (v.getId() == birthday.getId() || v.getId() == txtBirthday.getId() || v.getId() == imgBirthday.getId()) {
            displayOptionPreferences(getActivity(), ListOptionsBirthday, getString(R.string.label_birth_preferences_settings), codeBirthday, birthday.getId());
        } else if (v.getId() == fullname.getId() || v.getId() == txtFullname.getId() || v.getId() == imgFullname.getId()) {
            displayOptionPreferences(getActivity(), ListOptionsFullname, getString(R.string.label_fullname_preferences_settings), codeFullname, fullname.getId());
        }


    }

    public void backToAccountSettings() {
        Log.d(TAG, "method backAccountSettings");
        // overridePendingTransition has to come right after finish for the slide animation to
        // apply to this exit.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Parses the reply into PreferencesSettings and, on the UI thread, copies every email,
     * reminder and privacy field into Preferences. It then calls fillData, which reads the privacy
     * fields back into the rows.
     */
    private void setSettingsInPreferences(String jsonInfo) {
        try {
            final PreferencesSettings mPreferencesSettings = StickkUtils.retrievePreferencesSettings(jsonInfo);
            // Nothing is written if the parse gives no data or the fragment has lost its activity,
            // so a bad reply leaves the earlier preferences in place.
            if (mPreferencesSettings != null && mPreferencesSettings.getData() != null && App.getPreferences() != null && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Preferences prefs = App.getPreferences();
                        Log.d(TAG, "method setSettingsInPreferences: data=" + mPreferencesSettings.getData().toString());
                        prefs.setNotificationEmailFriends(mPreferencesSettings.getData().getUserPrefs().getEmailGFriend());
                        prefs.setNotificationEmailMessage(mPreferencesSettings.getData().getUserPrefs().getEmailGInbox());
                        prefs.setNotificationEmailWall(mPreferencesSettings.getData().getUserPrefs().getEmailGWall());
                        prefs.setNotificationEmailJournal(mPreferencesSettings.getData().getUserPrefs().getEmailGJournal());
                        prefs.setNotificationEmailPromotion(mPreferencesSettings.getData().getUserPrefs().getEmailMarketing());

                        prefs.setNotificationReminderReport(mPreferencesSettings.getData().getUserPrefs().getEmailCRemind());
                        prefs.setNotificationReminderRefereeReport(mPreferencesSettings.getData().getUserPrefs().getEmailCReferee());
                        prefs.setNotificationUpdateFriendsFoe(mPreferencesSettings.getData().getUserPrefs().getEmailCChallenger());
                        prefs.setNotificationUpdateSupporter(mPreferencesSettings.getData().getUserPrefs().getEmailCSupporter());

                        prefs.setNotificationProfile(mPreferencesSettings.getData().getUserPrefs().getProfilePrivacy());
                        prefs.setNotificationSearch(mPreferencesSettings.getData().getUserPrefs().getSearchPrivacy());
                        prefs.setNotificationBirthday(mPreferencesSettings.getData().getUserPrefs().getBirthPrivacy());
                        prefs.setNotificationFullname(mPreferencesSettings.getData().getUserPrefs().getNamePrivacy());
                        Log.d(TAG, "method setSettingsInPreferences : mPreferencesSettings.getData().getUserPrefs().getBirthPrivacy=" + mPreferencesSettings.getData().getUserPrefs().getBirthPrivacy());
                        Log.d(TAG, "method setSettingsInPreferences : prefs.getNotificationBirthday=" + prefs.getNotificationBirthday());
                        fillData();
                    }
                });

            }

        } catch (NullPointerException e) {
            Log.d(TAG, "method setSettingsInPreferences : NullPointerException occurs and message = " + e.getMessage());
            Tools.logUserException(e);
        }

    }

    /**
     * Turns a 0/1 option index into the opposite code: 1 gives "0", while 0 and every other value
     * give "1".
     */
    public String getBinaryCode(int option) {
        switch (option) {
            case 1:
                return String.valueOf(0);
            case 0:
                return String.valueOf(1);
            default:
                return String.valueOf(1);
        }
    }

    /**
     * Maps a binary value to its label: 1 gives the first option, any other value the second.
     */
    public String getValueOptionBinary(int value, int arrayId) {
        String[] options = App.getContext().getResources().getStringArray(arrayId);
        switch (value) {
            case 0:
                return options[1];
            case 1:
                return options[0];
            default:
                return options[1];
        }
    }

    /**
     * Indexes 0 to 2 return the matching label. Index 3 returns the fourth label only when the
     * array has one; otherwise it falls through to the default. Any other value gives the first
     * label, so for example 3 with a three-entry array gives options[0].
     */
    public String getValueOption(int value, int arrayId) {
        String[] options = App.getContext().getResources().getStringArray(arrayId);
        switch (value) {
            case 0:
                return options[0];
            case 1:
                return options[1];
            case 2:
                return options[2];
            case 3:
                if (options.length > 3)
                    return options[3];
            default:
                return options[0];
        }
    }


    @Override
    public void update(Context context) {
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            showProgressBar();
            ArrayList<NameValuePair> params = null;
            Tools.showInformationRequest(TAG, "update preferences settings", "https://www.habits.example/rest/v1/profile/preferences/?json=1", params);
            loadData(getActivity(), AppConstants.LABEL_UPDATE_PREFERENCES_SETTINGS, "https://www.habits.example/rest/v1/profile/preferences/?json=1", params);
        } else {
            DetailSettingsActivity.showMessageNoConnection();
            hideProgressBar();
        }
    }

    @Override
    public void onDestroy() {
        // The static listener is cleared only if it still points at this fragment, so a listener
        // registered later by another component stays in place.
        super.onDestroy();
        Log.d(TAG, "method onDestroy ");
        if (ConnectionReceiver.connectionReceiverListener == this) {
            ConnectionReceiver.connectionReceiverListener = null;
        }
    }

    @Override
    public void onDataJsonTaskComplete(String json, String passTo) {
        // Nothing to do once the fragment is detached
        if (getActivity() == null && !isAdded()) {
            return;
        }
        try {

            // The raw reply is stored before parsing, and restoreLastSession checks that stored
            // string the next time the screen opens.
            if (json != null && passTo.equalsIgnoreCase(AppConstants.LABEL_UPDATE_PREFERENCES_SETTINGS)) {
                Log.d(TAG, "method update : preferences settings =" + json);
                App.getPreferences().setPrivacyAccountSettings(json);
                setSettingsInPreferences(json);


            } else if (json != null && AppConstants.LABEL_SEND_PREFERENCES_SETTINGS.equalsIgnoreCase(passTo)) {
                // If the reply has no "status" key, get throws a JSONException, which the catch
                // below turns into an error message.
                JSONObject result = new JSONObject(json);
                // Only "success" triggers a toast and a reload. The "fail" and "error" statuses
                // restore the stored labels and codes and show an error message, and the progress
                // panel is still hidden below.
                if ("success".equals(result.get("status"))) {
                    Toast.makeText(getActivity(), R.string.message_update_privacy_account_info, Toast.LENGTH_LONG).show();
                    update(getActivity());

                } else if ("fail".equals(result.get("status")) && result.has("data")) {
                    fillData();
                    Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
                } else if ("error".equals(result.get("status"))) {
                    fillData();
                    Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
                }
            }

            // Reached after every handled reply, so the panel is hidden whether the status was
            // success or failure.
            hideProgressBar();
        } catch (JsonSyntaxException ex) {
            hideProgressBar();
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(ex);
        } catch (JSONException e) {
            hideProgressBar();
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        } catch (NullPointerException e) {
            hideProgressBar();
            Tools.logUserException(e);
        }
    }

    @Override
    public void onDataJsonTaskCancel(String error, String passTo) {
        // A cancelled or failed request hides the panel and shows a connection error; passTo is
        // passed on to the error message.
        if (getActivity() == null && !isAdded()) {
            return;
        }
        hideProgressBar();
        Tools.messageConnectionError(getActivity(), passTo);

    }

    /**
     * Checks the radio button when the row's label equals the current label, ignoring case. An
     * empty or null current label checks nothing, and this method never unchecks a button.
     */
    public void highlightOption(String nameOption, String currentOption, RadioButton checkBox) {
        if (!TextUtils.isEmpty(nameOption) && currentOption.equalsIgnoreCase(nameOption)) {
            Log.d(TAG, "method highlight : name option =" + nameOption + "\n option checked = yes");
            checkBox.setChecked(true);
        }
    }

    public void showPopupDiscardChange() {
        String title = App.getContext().getString(R.string.gen_are_you_sure);
        String negative = App.getContext().getString(R.string.gen_cancel);
        String primary = App.getContext().getString(R.string.gen_discard);
        String message = App.getContext().getString(R.string.label_discard_changes);

        DialogHelper.GenDialogCallBack callBack = new DialogHelper.GenDialogCallBack() {
            @Override
            public void onPositive(final View v) {
                // After a discard is confirmed, leaving waits 500 ms. new Handler() posts the
                // delay to the looper of the thread that runs this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backToAccountSettings();
                    }
                }, 500);
            }

            @Override
            public void onNegative(View v) {
            }

            @Override
            public void onCancel(View v) {

            }

        };
        AlertDialog tempDialog = DialogHelper.getGenDialog(getActivity(), title, message, null, primary, negative, callBack, null, false, true, true);
        if (tempDialog != null) tempDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume");
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.d(TAG, "method onNetworkConnectionChanged: isConnected=" + isConnected);
        if (isConnected) {
            Log.d(TAG, "method onNetworkConnectionChanged:");
            update(getActivity());
        } else {
            DetailSettingsActivity.showMessageNoConnection();
        }
    }

    @Override
    public void onPermissionChanged(int requestCode, String[] permissions, int[] results) {

    }

    /**
     * Caches the two views of one option row so a recycled row can skip findViewById; getView
     * keeps it in the row's tag.
     */
    class ViewHolder {
        TextView name;
        RadioButton select;

        ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.txt_options_preferences_settings);
            select = (RadioButton) view.findViewById(R.id.chechbox_options_preferences_settings);
        }
    }

    /**
     * Lists the option labels for the choice dialog and checks the radio button of the label that
     * matches the code it was given.
     */
    private class OptionsPreferencesAdapter extends ArrayAdapter<String> {
        private Context context;
        private String TAG = OptionsPreferencesAdapter.class.getSimpleName();
        private String[] options;
        private String nameOption;
        private final String ERROR = null;

        private OptionsPreferencesAdapter(Context context, String[] items, String key) {
            super(context, 0, items);
            this.context = context;
            this.options = items;
            int currentOption = Tools.getIntegerValueOf(key);

            // The current label is resolved only for a non-empty key that is below the array
            // length. Otherwise it stays null and no row starts checked.
            if (items != null && !TextUtils.isEmpty(key) && items.length > currentOption) {
                try {
                    nameOption = items[currentOption];
                    Log.d(TAG, "method OptionsPreferencesAdapter : name option =" + nameOption);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    nameOption = items[0];
                    Tools.logUserException(ex);
                }
            } else nameOption = ERROR;

        }

        @Override
        public int getCount() {
            // Count and item come from the adapter's own array, and a null array gives an empty
            // list.
            return options != null ? options.length : 0;
        }

        @Override
        public String getItem(int position) {
            return options != null ? options[position] : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row;
            ViewHolder holder;
            if (convertView == null) {
                row = LayoutInflater.from(context).inflate(R.layout.item_options_preferences_settings, null);
                holder = new ViewHolder(row);
                row.setTag(holder);
            } else {
                row = convertView;
                holder = (ViewHolder) row.getTag();
            }

            // Recycled rows may still carry a checked state from another position, so every row is
            // unchecked before highlightOption decides whether to check it.
            holder.select.setChecked(false);
            String optionItem = getItem(position);
            if (!TextUtils.isEmpty(optionItem)) {
                holder.name.setText(optionItem);
            }
            highlightOption(nameOption, optionItem, holder.select);
            return row;
        }
    }


}

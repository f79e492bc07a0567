/*
 * Shows and edits the signed-in user's account settings: name, username, email, avatar, phone,
 * location, interests, gender and birth date. The fields are first filled from stored preferences
 * and then refreshed from a profile request. Its JSON reply reaches onDataJsonTaskComplete, which
 * routes it by task name to fillData or another handler; these refill the fields and record the
 * server's values in userInfo. Text watchers and spinner listeners compare the fields with
 * userInfo to enable the save button and set isDiscardChange, which makes the back arrow ask
 * before leaving. Saving sends only the groups that changed (avatar upload, details, account
 * info), each as its own request.
 */
package com.meldevo.stickk.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.DetailProfileActivity;
import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.activities.ImageCropActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.ProfileConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.ResponseAccountInfo;
import com.meldevo.stickk.models.ResponseChangePictureProfile;
import com.meldevo.stickk.models.ResponseDetailsSettings;
import com.meldevo.stickk.models.ResponseFullUserInfo;
import com.meldevo.stickk.receiver.ConnectionReceiver;
import com.meldevo.stickk.receiver.ConnectionReceiver.ConnectionReceiverListener;
import com.meldevo.stickk.tasks.ChangePictureForProfileTask;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.PermissionUtil;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoSettingsFragment extends Fragment implements OnClickListener, IDataJsonListener,
        ConnectionReceiverListener {

    public static String TAG = "AccountInfoSettingsFragment";

    /**
     * initialUsername and initialEmail are filled only by the first storeProfile run that finds
     * them empty, from the stored screen name and login. The same run saves the username and email
     * fields' current text colors, and every storeProfile run puts those colors back before
     * setting new text.
     */
    private String initialUsername;
    private String initialEmail;
    private int initialUsernameColor;
    private int initialEmailColor;

    private RoundedImageView avatar;
    private ImageView btnEdit;
    private ImageView infoEmail;
    private ImageView infoPhone;
    private ImageView sexeIcon;
    private RobotoEditText editFirstname;
    private RobotoEditText editLastname;
    private RobotoEditText editUsername;
    private RobotoTextView verifyUsername;
    private RobotoEditText editEmail;

    private RobotoEditText editLocation;
    private RobotoEditText editPhone;
    private RobotoEditText editInterest;
    private Spinner sex;
    private Spinner day;
    private Spinner month;
    private Spinner year;

    private ArrayAdapter<CharSequence> adapterSexe;
    private ArrayAdapter<CharSequence> adapterDay;
    private ArrayAdapter<CharSequence> adapterMonth;
    private android.widget.ArrayAdapter<String> adapterYear;

    private RobotoButton save;

    private RobotoTextView birthdayYear;
    private RobotoTextView changePassword;
    private ChangePasswordSettingsDialogFragment changePasswordSettingsDialogFragment;
    private ImageView iconMenu;
    private LinearLayout layoutProgressDetails;
    private AVLoadingIndicatorView progressDetails;

    private AVLoadingIndicatorView verifyLoader;

    /**
     * Request code for the permission request in checkCameraAndroidVersion;
     * onRequestPermissionsResult handles only results that carry this code and passes others to
     * the superclass.
     */
    private final int REQUEST_CODE_CAMERA = 124;
    /**
     * On API 33 and above, two permissions are asked for: camera and media images. On earlier
     * versions three are asked for: camera, plus external storage read and write. They are always
     * requested together as one set.
     */
    private final String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ? // Android 13+ (API 33+)
        new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES}
        : // Android 12 et antérieur
        new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Elapsed-realtime milliseconds of the last click that onClick accepted. It starts at 0, so
     * the first click always passes the one-second guard.
     */
    private long mLastClickTime = 0;
    /**
     * True while edits are pending. enableButtonSave sets it whenever it enables saving. When it
     * is true, the back arrow shows the discard prompt and the success toasts after a save are
     * shown. Responses, fetches, the activity result and the discard confirmation reset it.
     */
    private boolean isDiscardChange = false;
    /**
     * Set to true only while storeProfile, storeUserDetails and restoreLastSession write values
     * into the fields, and set back to false when they finish.
     */
    private boolean isFillingData = false;
    /**
     * Set when the IME "next" action on the phone field moves the user on to the gender spinner.
     */
    private boolean isStartUsingActionNext = false;
    /**
     * Each watcher is created once. The null checks in the two setListener methods keep a second
     * call from attaching the same watcher to the fields twice.
     */
    private TextWatcher fieldAccountInfoListener;
    private TextWatcher fieldDetailsListener;
    /**
     * Baseline of the values the server last reported. The change checks compare the on-screen
     * fields with it. It stays null until the avatar preference, a fetch, a store step or a
     * cropped image creates it, and while it is null nothing counts as changed.
     */
    private UserInfo userInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crash-report setup receives the host activity; it runs before any view of this
        // fragment exists.
        Tools.configureCrashReports(getActivity());
        Log.d(TAG, "method onCreate");
    }

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment, for
     * example after a configuration change.
     */
    public AccountInfoSettingsFragment() {
        super();
        Log.d(TAG, "method AccountInfoSettingsFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        // The layout is inflated without attaching it; the container attaches it. A tap on the
        // empty root area hides the keyboard and clears focus from the account fields.
        View view = inflater.inflate(R.layout.account_info_new, container, false);

        ((LinearLayout)view.findViewById(R.id.main_parent_account_info)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        // Only looks up views here. Listeners and data are set up later in onActivityCreated,
        // which runs after this callback.
        initialize(view);
    }

    /**
     * Binds every view field and sets up the four spinner adapters. Every other method
     * dereferences these fields, so this must run before onActivityCreated.
     */
    public void initialize(View parent) {
        Log.d(TAG, "method initialize");
        iconMenu = (ImageView) parent.findViewById(R.id.img_icon_actionbar_page_sign_up);
        ((RobotoTextView) parent.findViewById(R.id.title_actionbar))
                .setText(R.string.label_account_info_settings);

        save = (RobotoButton) parent.findViewById(R.id.btn_submit_privacy_settings);
        avatar = (RoundedImageView) parent.findViewById(R.id.avatar_profile);
        btnEdit = (ImageView) parent.findViewById(R.id.btn_edit_profile_setting);
        infoEmail = (ImageView) parent.findViewById(R.id.edit_email_info);
        infoPhone = (ImageView) parent.findViewById(R.id.edit_phonenumber_info);
        sexeIcon = (ImageView) parent.findViewById(R.id.edit_sex_details_sexe_icon);

        editFirstname = (RobotoEditText) parent.findViewById(R.id.edit_firstname);
        editLastname = (RobotoEditText) parent.findViewById(R.id.edit_lastname);
        editUsername = (RobotoEditText) parent.findViewById(R.id.edit_username);
        verifyUsername = (RobotoTextView) parent.findViewById(R.id.edit_username_verify);
        editEmail = (RobotoEditText) parent.findViewById(R.id.edit_email);

        birthdayYear = (RobotoTextView) parent.findViewById(R.id.label_birthday_year);
        editLocation = (RobotoEditText) parent.findViewById(R.id.edit_location);
        editPhone = (RobotoEditText) parent.findViewById(R.id.edit_phonenumber);
        sex = (Spinner) parent.findViewById(R.id.edit_sex_details_settings);
        day = (Spinner) parent.findViewById(R.id.edit_birth_day_details_settings);
        month = (Spinner) parent.findViewById(R.id.edit_birth_month_details_settings);
        year = (Spinner) parent.findViewById(R.id.edit_birth_year_details_settings);

        // Gender, day and month items come from string-array resources. The items' own text is
        // what the change checks compare with userInfo, via String.valueOf(getSelectedItem()).
        adapterSexe = ArrayAdapter.createFromResource(getActivity(), R.array.account_settings_sex, R.layout.item_spinner);
        adapterSexe.setDropDownViewResource(R.layout.item_spinner_dropdown);

        adapterDay = ArrayAdapter.createFromResource(getActivity(), R.array.day, R.layout.item_spinner);
        adapterDay.setDropDownViewResource(R.layout.item_spinner_dropdown);

        adapterMonth = ArrayAdapter.createFromResource(getActivity(), R.array.month, R.layout.item_spinner);
        adapterMonth.setDropDownViewResource(R.layout.item_spinner_dropdown);

        editInterest = (RobotoEditText) parent.findViewById(R.id.edit_interests_details_settings);
        changePassword = (RobotoTextView) parent.findViewById(R.id.btn_change_password_settings);

        // The year items are built by Tools from the start year 1915 with a single-space title
        // argument. They use the same row layouts as the other spinners.
        ArrayList<String> itemsYear = Tools.getAscendantListYearFromDateWithTitle(1915, " ");
        adapterYear = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, itemsYear);
        adapterYear.setDropDownViewResource(R.layout.item_spinner_dropdown);

        // Adapters are set before any OnItemSelectedListener exists (those are attached in
        // setListenerDetailsSettings), so the initial selections made here don't trigger
        // enableButtonSave.
        day.setAdapter(adapterDay);
        month.setAdapter(adapterMonth);
        year.setAdapter(adapterYear);
        sex.setAdapter(adapterSexe);

        layoutProgressDetails = (LinearLayout) parent.findViewById(R.id.layout_account_info_settings_progress);
        progressDetails = (AVLoadingIndicatorView) parent.findViewById(R.id.progressbar_account_info_settings);
        verifyLoader = (AVLoadingIndicatorView) parent.findViewById(R.id.edit_username_verify_loader);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "method onActivityCreated");

        // If a stored avatar URL exists, it is shown at once and recorded as userInfo.avatarPath.
        // This creates userInfo early, so a cropped image or later fetch updates it in place.
        if (!TextUtils.isEmpty(App.getPreferences().getAvatarProfile()) && getActivity() != null) {
            StickkUtils.loadImageSafe(getActivity(), App.getPreferences().getAvatarProfile(), avatar,
                    false, 0, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
            if (this.userInfo == null) {
                this.userInfo = new UserInfo();
            }
            this.userInfo.avatarPath = App.getPreferences().getAvatarProfile();
        }

        final SpannableString disclaimerMessage = SpannableString.valueOf(App.getContext().getString(
                R.string.label_privacy_disclaimer_short));

        final String disclaimerDetails = App.getContext().getString(R.string.label_privacy_disclaimer_details);

        // Tapping the span opens a dialog that shows the full disclaimer details, with one OK
        // button that only closes it.
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setPositiveButton(android.R.string.ok, null)
                        .setIcon(R.drawable.stickk)
                        .setMessage(disclaimerDetails)
                        .create();
                DialogHelper.setDialogDefaultAnimation(dialog);
                dialog.show();
            }
        };
        StringHelper.applySpan(disclaimerMessage, getActivity().getString(R.string.label_click_here_settings), clickableSpan);
        // Save and verify start disabled. restoreLastSession then fills the fields before
        // setListener attaches the watchers. Called on the main thread, runOnUiThread runs its
        // work at once, so the prefilled preference values never reach enableButtonSave.
        disableButtonSave();
        disableButtonVerify();
        restoreLastSession();
        // Listeners go on last. After this, any programmatic setText on a watched field, such as
        // those in storeProfile and storeUserDetails, also triggers enableButtonSave.
        setListener();
    }

    /**
     * Saving is enabled only when something differs from userInfo and the verify label is visible.
     * The label is hidden while a username check is running, so edits made during a check keep
     * save disabled until verifyFinished re-runs this. Enabling also sets isDiscardChange, so
     * leaving will prompt.
     */
    private void enableButtonSave() {
        Log.d(TAG, "method enableButtonSave");
        if (validateIfInfoHasChanged() && verifyUsername.getVisibility() == View.VISIBLE) {
            this.isDiscardChange = true;
            save.setClickable(true);
            save.setAlpha(1f);
        } else {
            disableButtonSave();
        }
    }

    /**
     * Compares the seven detail inputs with userInfo and returns true on the first difference.
     * With userInfo null it returns false.
     */
    private boolean isDetailsInfoChanged() {
        boolean result = false;
        if (this.userInfo != null) {
            Log.d(TAG, "method isDetailsInfoChanged: userInfo=" + this.userInfo.toString());
            Log.d(TAG, "method isDetailsInfoChanged: "
                    + "editPhone=" + editPhone.getText().toString()
                    + ", editInterest=" + editInterest.getText().toString()
                    + ", editLocation=" + editLocation.getText().toString()
                    + ", sex=" + ((sex.getSelectedItemPosition() == 0)
                        ? ProfileConstants.MALE : ProfileConstants.FEMALE));

            // Gender maps to MALE when the spinner's position is 0 and to FEMALE otherwise, so
            // userInfo.gender must hold one of those constants for an untouched spinner to compare
            // equal. For example, phone "555" against a stored "555", with every spinner at its
            // stored item, gives false. Changing only the month item gives true.
            result = !editLocation.getText().toString().equals(this.userInfo.location)
                    || !editPhone.getText().toString().equals(this.userInfo.telephone)
                    || !((sex.getSelectedItemPosition() == 0) ? ProfileConstants.MALE :
                        ProfileConstants.FEMALE).equals(this.userInfo.gender)
                    || !editInterest.getText().toString().equals(this.userInfo.interest)
                    || !String.valueOf(day.getSelectedItem()).equals(this.userInfo.dateOfBirthDay)
                    || !String.valueOf(month.getSelectedItem()).equals(this.userInfo.dateOfBirthMonth)
                    || !String.valueOf(year.getSelectedItem()).equals(this.userInfo.dateOfBirthYear);
        }

        Log.d(TAG, "method isDetailsInfoChanged: result=" + result);
        return result;
    }

    /**
     * True when first name, last name, username or email differs from userInfo. Comparison is
     * exact and case-sensitive, so "Anna" against "anna" counts as a change. With userInfo null it
     * returns false.
     */
    private boolean isAccountInfoChanged() {
        boolean result = false;
        if (this.userInfo != null) {
            result = !editFirstname.getText().toString().equals(this.userInfo.firstname)
                    || !editLastname.getText().toString().equals(this.userInfo.lastname) ||
                    !editUsername.getText().toString().equals(this.userInfo.username) ||
                    !editEmail.getText().toString().equals(this.userInfo.email);
        }
        Log.d(TAG, "method isAccountInfoChanged: result=" + result);
        return result;
    }

    /**
     * Combines the avatar flag with both field checks. submit calls the same two checks separately
     * to decide which requests to send.
     */
    private boolean validateIfInfoHasChanged() {
        boolean valide = false;
        if (this.userInfo != null) {
            Log.d(TAG, "method validateIfInfoHasChanged: userInfo=" + this.userInfo.toString());
            // Any one of three sources counts as a change: a newly cropped avatar, a differing
            // account field, or a differing details field, birth date spinners included.
            valide = this.userInfo.isAvatarChanged || isAccountInfoChanged() || isDetailsInfoChanged();
        }
        Log.d(TAG, "method validateIfInfoHasChanged: result=" + valide);
        return valide;
    }

    /**
     * Builds the body of the discard confirmation dialog from the label_discard_changes string, as
     * a SpannableString for the spannable dialog builder.
     */
    private SpannableString getChangeMessage() {
        final String discardMessage = Tools.getString(R.string.label_discard_changes);
        ArrayList<String> listMessage = new ArrayList<String>();
        SpannableStringBuilder combination = new SpannableStringBuilder(discardMessage);
        SpannableString messageContent = new SpannableString(combination);
        for (String message : listMessage) {
            StringHelper.applySpanAndBold(messageContent, message, null);
        }
        return messageContent;
    }

    /**
     * The button stays attached to the click listener; setClickable(false) plus 0.3 alpha is how
     * "disabled" is shown across this screen.
     */
    private void disableButtonSave() {
        Log.d(TAG, "method disableButtonSave");
        save.setClickable(false);
        save.setAlpha(0.3f);
    }

    /**
     * Resets the label's text and idle color as well as enabling it, so an earlier "available" or
     * "unavailable" result is cleared as soon as the username is edited again.
     */
    private void enableButtonVerify() {
        Log.d(TAG, "method enableButtonVerify");
        verifyUsername.setText(R.string.label_username_verify_account_setting);
        verifyUsername.setTextColor(App.getContext().getResources().getColor(R.color.username_idle));
        verifyUsername.setClickable(true);
        verifyUsername.setAlpha(1f);
    }

    /**
     * Same text and color reset as enableButtonVerify, but left unclickable and dimmed. Responses
     * and fetches call it so that a stale check result is not left on screen.
     */
    private void disableButtonVerify() {
        Log.d(TAG, "method disableButtonVerify ");
        verifyUsername.setText(R.string.label_username_verify_account_setting);
        verifyUsername.setTextColor(App.getContext().getResources().getColor(R.color.username_idle));
        verifyUsername.setClickable(false);
        verifyUsername.setAlpha(0.3f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "method onDestroy ");
        // Drawables of the avatar view are released as the fragment is destroyed.
        StickkUtils.unbindDrawables(avatar);
        // The static listener is cleared only if it still points here. If another instance has
        // registered since, its listener is left in place.
        if (ConnectionReceiver.connectionReceiverListener == this) {
            ConnectionReceiver.connectionReceiverListener = null;
        }
    }

    /**
     * Routes all button clicks to onClick, registers for connectivity changes, attaches the field
     * watchers and spinner listeners, and sets up select-all-on-focus for the seven text fields.
     */
    private void setListener() {
        Log.d(TAG, "method setListener");
        iconMenu.setOnClickListener(this);
        save.setOnClickListener(this);
        avatar.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        infoEmail.setOnClickListener(this);
        infoPhone.setOnClickListener(this);
        verifyUsername.setOnClickListener(this);

        setConnectionListener(this);
        setListenerAccountInfoSettings();
        setListenerDetailsSettings();

        // The cast to RobotoEditText holds because this listener is attached only to the seven
        // RobotoEditText fields below.
        OnFocusChangeListener listenerFocus = new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "method setListener: hasFocus=" + hasFocus + ", toString=" + ((RobotoEditText) v)
                        .getText().toString());
                if (hasFocus) {
                    // select the whole text when the field gains focus
                    ((RobotoEditText) v).setSelection(0, ((RobotoEditText) v).getText().length());
                }
            }
        };
        editInterest.setOnFocusChangeListener(listenerFocus);
        editPhone.setOnFocusChangeListener(listenerFocus);
        editLocation.setOnFocusChangeListener(listenerFocus);
        editEmail.setOnFocusChangeListener(listenerFocus);
        editUsername.setOnFocusChangeListener(listenerFocus);
        editLastname.setOnFocusChangeListener(listenerFocus);
        editFirstname.setOnFocusChangeListener(listenerFocus);
    }

    public void setConnectionListener(ConnectionReceiverListener listener) {
        Log.d(TAG, "method setConnectionListener");
        // The connection receiver holds a single static listener, so this fragment replaces any
        // earlier one and stays referenced until it is destroyed.
        ConnectionReceiver.connectionReceiverListener = (ConnectionReceiverListener) listener;
    }

    /**
     * Acts only when the progress layout is hidden and the fragment is attached, so repeated calls
     * while a request runs don't restart the animation. The visibility change is posted through
     * runOnUiThread so that callers on another thread can use it too.
     */
    public void showProgressBar() {
        if (progressDetails != null && layoutProgressDetails != null
                && (layoutProgressDetails.getVisibility() == View.GONE
                || layoutProgressDetails.getVisibility() == View.INVISIBLE)) {
            Log.d(TAG, "method showRequestInviteProgressBar");
            if (getActivity() == null || !isAdded())
                return;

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
     * Mirror of showProgressBar: it acts only when the layout is visible and the fragment is
     * attached. Every response path calls it, so extra calls while it is already hidden do
     * nothing.
     */
    public void hideProgressBar() {
        if (progressDetails != null && layoutProgressDetails != null && layoutProgressDetails.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "method hideProgress");
            if (getActivity() == null || !isAdded())
                return;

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
     * Without a network this does nothing, not even a message. With one, it hides the verify label
     * and shows the loader in its place, then disables save. verifyFinished reverses this when any
     * JSON task completes.
     */
    private void verifyUsername() {
        Log.d(TAG, "method verifyUsername");
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            verifyUsername.setClickable(false);
            verifyUsername.setVisibility(View.GONE);
            verifyLoader.show();
            disableButtonSave();

            // The username is appended to the path exactly as typed, with no encoding.
            String url = "https://www.pledgekeeper.example/rest/v1/site/checkUsernameAvailability/username/"
                    + editUsername.getText().toString();

            // This title string is the name onDataJsonTaskComplete matches to send the reply to
            // processUsernameValidation.
            loadData(getActivity(), "check valide username", url, null);
        }
    }

    /**
     * Called at the end of every onDataJsonTaskComplete, not only after a username check. Any
     * completed request therefore shows the verify label again and re-evaluates the save button.
     */
    private void verifyFinished() {
        verifyLoader.hide();
        verifyUsername.setVisibility(View.VISIBLE);
        enableButtonSave();
    }

    /**
     * Every click hides the keyboard first, even one the guard then drops. The View id decides the
     * action.
     */
    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        hideKeyboard();
        // Double-tap guard. A click at 5000 ms after one accepted at 4400 ms gives 600, which is
        // under 1000, so it is dropped and mLastClickTime stays at 4400. A click at 5500 gives
        // 1100 and is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == save.getId()) {
            submit();
        } else if (v.getId() == this.verifyUsername.getId()) {
            if (!TextUtils.isEmpty(editUsername.getText().toString())) {
                verifyUsername();
            }
        } else if (v.getId() == iconMenu.getId()) {
            // With pending edits the user is asked to confirm discarding; otherwise the screen
            // closes straight away.
            if (isDiscardChange) {
                showPopupDiscardChange();
            } else {
                back();
            }
        } else if (v.getId() == avatar.getId() || v.getId() == btnEdit.getId()) {
            openGallery();
        } else if (v.getId() == infoEmail.getId() || v.getId() == infoPhone.getId()) {
            Tools.showPopupInformation(getActivity(), v);
        } else if (v.getId() == changePassword.getId()) {
            openChangePasswordSettings();
        }
    }

    /**
     * Shows the password dialog through the activity's platform fragment manager. The dialog is
     * kept in a field so that both callbacks can dismiss it: success shows a toast and then
     * dismisses, cancel only dismisses.
     */
    public void openChangePasswordSettings() {
        Log.d(TAG, "method openChangePassowrdSettings");
        ChangePasswordSettingsDialogFragment.ChangePasswordDialogFragmentCallBack callback = new ChangePasswordSettingsDialogFragment.ChangePasswordDialogFragmentCallBack() {

            @Override
            public void onPasswordChange() {
                Toast.makeText(getActivity(), R.string.message_update_password_account_info, Toast.LENGTH_LONG)
                        .show();
                changePasswordSettingsDialogFragment.dismiss();
            }

            @Override
            public void onCancel() {
                changePasswordSettingsDialogFragment.dismiss();
            }
        };
        changePasswordSettingsDialogFragment = new ChangePasswordSettingsDialogFragment(callback);
        changePasswordSettingsDialogFragment.show(getActivity().getFragmentManager(),
                "ChangePasswordSettingsDialogFragment");
    }

    public void back() {
        Log.d(TAG, "method back");
        ((DetailSettingsActivity) getActivity()).onBackPressed();
    }

    /**
     * Validates the four account fields in order and shows only the first failure: empty first
     * name, empty last name, empty username, empty email, then an email that Tools.isEmailAddress
     * rejects. Only when all pass are the changed groups sent.
     */
    public void submit() {
        Log.d(TAG, "method submit");
        if (editFirstname != null && TextUtils.isEmpty(editFirstname.getText().toString())) {
            Tools.showMessage(getActivity(), false, getString(R.string.message_error_firstname_details_settings));
        } else if (editLastname != null && TextUtils.isEmpty(editLastname.getText().toString())) {
            Tools.showMessage(getActivity(), false, getString(R.string.message_error_lastname_details_settings));
        } else if (editUsername != null && TextUtils.isEmpty(editUsername.getText().toString())) {
            Tools.showMessage(getActivity(), false, getString(R.string.message_error_username_details_settings));
        } else if (editEmail != null && TextUtils.isEmpty(editEmail.getText().toString())) {
            Tools.showMessage(getActivity(), false, getString(R.string.message_error_email_details_settings));
        } else if (editEmail != null &&
                !TextUtils.isEmpty(editEmail.getText().toString()) &&
                !Tools.isEmailAddress(editEmail.getText().toString())) {
            Tools.showMessage(getActivity(), false, getString(R.string.message_error_valid_email_details_settings));
        } else {
            // The three sends are independent and unordered. Each shows the progress bar and is
            // answered separately through onDataJsonTaskComplete. For example, if only the phone
            // changed, only sendDetailsInfoSettings runs. A new avatar with an edited first name
            // sends the picture and the account info.
            if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
                if (this.userInfo != null && this.userInfo.isAvatarChanged) {
                    sendPicture(this.userInfo.avatarPath);
                }

                if (isDetailsInfoChanged()) {
                    sendDetailsInfoSettings();
                }

                if (isAccountInfoChanged()) {
                    sendAccountInfoSettings();
                }
            } else {
                // Without a network nothing is sent and the pending flags are left as they are, so
                // the user can retry.
                hideProgressBar();
                DetailSettingsActivity.showMessageNoConnection();
            }
        }
    }

    /**
     * Writes the account values into the fields and into userInfo, then saves them through
     * Tools.saveProfile. The work runs via runOnUiThread; it returns early when the activity is
     * gone or finishing.
     */
    private void storeProfile(final String username, final String firstname, final String lastname,
                              final String email) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        Log.d(TAG, "method storeProfile");
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                isFillingData = true;
                Log.d(TAG, "method storeProfile: isFillingData=" + isFillingData);

                // Captured once. Later calls reuse the first saved colors, so each refill puts
                // back the colors the fields had at first fill.
                if (TextUtils.isEmpty(initialUsername)) {
                    initialUsername = App.getPreferences().getScreenName();
                    initialUsernameColor = editUsername.getCurrentTextColor();
                }
                if (TextUtils.isEmpty(initialEmail)) {
                    initialEmail = App.getPreferences().getUserLogin();
                    initialEmailColor = editEmail.getCurrentTextColor();
                }
                editUsername.setTextColor(initialUsernameColor);
                editEmail.setTextColor(initialEmailColor);

                // The watchers fire on these setText calls before userInfo is updated below. The
                // save button can therefore be briefly enabled here; callers such as fillData and
                // setResponseAccountInfo disable it afterwards.
                editUsername.setText(username);
                editFirstname.setText(firstname);
                editLastname.setText(lastname);
                editEmail.setText(email);

                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
                // userInfo is updated after the fields, so the new server values become the
                // baseline for later change checks.
                userInfo.firstname = firstname;
                userInfo.lastname = lastname;
                userInfo.username = username;
                userInfo.email = email;

                Tools.saveProfile(username, firstname, lastname, email);
                isFillingData = false;

                Log.d(TAG, "method storeProfile: End isFillingData=" +
                        isFillingData);
            }
        });
    }

    /**
     * Writes the detail values into the fields and spinners, records them in userInfo and saves
     * them through Tools.saveUserDetails. The dob value is only passed on to that save.
     */
    private void storeUserDetails(String dob, final String birthdayYear, final String birthdayMonth,
                                  final String birthdayDay, final String sex, final String location,
                                  final String interest, final String interests, final String phoneNumber) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        Log.d(TAG, "method storeUserDetails");
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                isFillingData = true;
                Log.d(TAG, "method storeUserDetails: isFillingData=" +
                        isFillingData);
                editPhone.setText(phoneNumber);
                editInterest.setText(interests);
                editLocation.setText(location);
                // The email field is reset from the stored login here as well, alongside the
                // details.
                editEmail.setText(App.getPreferences().getUserLogin());
                AccountInfoSettingsFragment.this.birthdayYear.setText(birthdayYear);

                // The Tools helpers pick the spinner items that match the server strings. Their
                // effect is read back right below.
                Tools.setSpinner(birthdayDay, adapterDay, day);
                Tools.setSpinner(birthdayMonth, adapterMonth, month);
                Tools.setSpinnerYear(birthdayYear, adapterYear, AccountInfoSettingsFragment.this.year);
                Tools.setSpinnerGender(sex, adapterSexe, AccountInfoSettingsFragment.this.sex);

                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
                userInfo.telephone = phoneNumber;
                userInfo.location = location;
                userInfo.interest = interests;
                userInfo.gender = sex;
                // The HTML-cleaned hobbies text is what the interests field shows, so it goes into
                // userInfo.interest, which isDetailsInfoChanged compares. The server's about text
                // is kept separately in userInfo.about.
                userInfo.about = interest;
                // The birth date baseline is read from the spinners after they are set, not taken
                // from the raw server strings. An untouched spinner then compares equal in
                // isDetailsInfoChanged even if the server's format differs from the item text.
                userInfo.dateOfBirthYear = String.valueOf(AccountInfoSettingsFragment.this.year.getSelectedItem());
                userInfo.dateOfBirthMonth = String.valueOf(month.getSelectedItem());
                userInfo.dateOfBirthDay = String.valueOf(day.getSelectedItem());

                Log.d(TAG, "method storeUserDetails: userInfo=" + userInfo.toString());

                Tools.saveUserDetails(dob, birthdayYear, birthdayMonth, birthdayDay, sex, location, interest,
                        interests, phoneNumber);
                isFillingData = false;
                Log.d(TAG, "method storeUserDetails: end isFillingData=" +
                        isFillingData);
            }
        });
    }

    /**
     * Handles the reply to sendAccountInfoSettings. On a success status with data, the returned
     * values are stored and the save and verify controls are reset. Any other reply, including an
     * empty one, shows the server-unavailable message.
     */
    public void setResponseAccountInfo(final String result) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        Log.d(TAG, "method setResponseAccountInfo ");
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ResponseAccountInfo objSignUp = !TextUtils.isEmpty(result)
                        ? StickkUtils.retrieveResponseAccountInfo(result) : null;
                if (objSignUp != null) {
                    if ("success".equalsIgnoreCase(objSignUp.getStatus()) && objSignUp.getData() != null) {

                        String username = objSignUp.getData().getUserInfo().getUsername();
                        String firstname = objSignUp.getData().getUserInfo().getFName();
                        String lastname = objSignUp.getData().getUserInfo().getLName();
                        String email = objSignUp.getData().getUserInfo().getEMail();

                        storeProfile(username, firstname, lastname, email);

                        // The success toast depends on isDiscardChange, which means only a save
                        // made while edits were pending announces itself.
                        if (isDiscardChange) {
                            Toast.makeText(getActivity(), R.string.message_update_account_info,
                                    Toast.LENGTH_LONG).show();
                        }

                        setDiscardChange(false);
                        disableButtonSave();
                        disableButtonVerify();
                    } else {
                        Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                    }
                } else {
                    Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                }
            }
        });
        // This reset runs right after posting the runnable. When the caller is already on the main
        // thread, the runnable has finished by then.
        isDiscardChange = false;
    }

    /**
     * Handles the reply to sendDetailsInfoSettings. An empty reply returns silently, with no
     * message. A success status with data refills the detail fields through storeUserDetails and
     * resets the controls. A failure status or missing data shows the server-unavailable message.
     */
    private void setResponseDetailsSettings(final String result) {
        if (getActivity() == null || getActivity().isFinishing() || TextUtils.isEmpty(result))
            return;
        Log.d(TAG, "method setResponseDetailsSettings ");
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ResponseDetailsSettings objDetailsSettings = StickkUtils.retrieveDetailsSettings(result);
                if (objDetailsSettings != null) {
                    if ("success".equalsIgnoreCase(objDetailsSettings.getStatus())) {
                        if (objDetailsSettings.getData() != null) {
                            String dob = objDetailsSettings.getData().getDateOfBirth();
                            String birthdayYear = objDetailsSettings.getData().getDateOfBirthYear();
                            String birthdayMonth = objDetailsSettings.getData().getDateOfBirthMonth();
                            String birthdayDay = objDetailsSettings.getData().getDateOfBirthDay();
                            String sex = objDetailsSettings.getData().getGender();
                            String location = objDetailsSettings.getData().getHometown();
                            String interest = objDetailsSettings.getData().getAbout();

                            String interests = objDetailsSettings.getData().getHobbies();
                            Log.d(TAG, "method setResponseDetailsSettings: hobbies=" + interests);
                            if (!TextUtils.isEmpty(interests)) {
                                // Hobbies are sent by the server as HTML; it is converted to plain
                                // text and then unescaped a second time so that entities left
                                // after fromHtml (for example "&amp;amp;" becoming "&amp;" and
                                // then "&") are resolved. The N check chooses the non-deprecated
                                // overload on API 24 and above.
                                interests = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                        ? Html.fromHtml(interests, Html.FROM_HTML_MODE_LEGACY).toString()
                                        : Html.fromHtml(interests).toString();
                                interests = Tools.unescapeHtml(interests);
                                Log.d(TAG, "method setResponseDetailsSettings: fromHtml hobbies=" +
                                        interests);
                            }
                            String phoneNumber = objDetailsSettings.getData().getTelephone();
                            storeUserDetails(dob, birthdayYear, birthdayMonth, birthdayDay, sex, location, interest,
                                    interests, phoneNumber);

                            if (isDiscardChange) {
                                final String message = objDetailsSettings.getData().getMessage();

                                Toast.makeText(getActivity(), R.string.message_update_account_info,
                                        Toast.LENGTH_LONG).show();
                            }
                            setDiscardChange(false);
                            disableButtonSave();
                            disableButtonVerify();
                        } else {
                            Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                        }
                    } else {
                        Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                    }

                } else {
                    Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                }
            }
        });
        isDiscardChange = false;
    }

    /**
     * Starts the JSON download with this fragment as listener. The title passed here comes back as
     * the name in onDataJsonTaskComplete and onDataJsonTaskCancel, which route the reply by it.
     * Without a network it shows the no-connection message instead.
     */
    private void loadData(Context context, String title, String url, ArrayList<NameValuePair> params) {
        Log.d(TAG, "method loadData: name data: " + title);
        if (ConnectivityHelper.haveNetworkConnection(context))
            new DownLoadJsonTask(context, this, title, params).execute(url);
        else {
            DetailSettingsActivity.showMessageNoConnection();
        }
    }

    /**
     * Fills the fields from preferences so that the screen shows the last known values while the
     * fresh profile request runs. The fetch starts even when the activity is finishing.
     */
    private void restoreLastSession() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Log.d(TAG, "method restoreLastSession:");
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    isFillingData = true;
                    Log.d(TAG, "method restoreLastSession: isFillingData=" +
                            isFillingData);
                    editFirstname.setText(App.getPreferences().getFirstName());
                    editLastname.setText(App.getPreferences().getLastName());
                    editUsername.setText(App.getPreferences().getScreenName());
                    editEmail.setText(App.getPreferences().getUserLogin());

                    editPhone.setText(App.getPreferences().getTelephoneUser());
                    editLocation.setText(App.getPreferences().getLocationUser());
                    editEmail.setText(App.getPreferences().getUserLogin());
                    editInterest.setText(App.getPreferences().getInterestsUser());
                    birthdayYear.setText(App.getPreferences().getYearBirthdayUser());
                    isFillingData =
                            false;
                    Log.d(TAG, "method restoreLastSession: isFillingData=" + isFillingData);
                }
            });
        }

        // Always followed by a network refresh; fillData later replaces these values with the
        // server's.
        fetchData();
    }

    /**
     * Handles the full profile reply. It saves everything through Tools.saveAllInfosProfile, then
     * refills the details, the account fields and the avatar path. Finally it resets the save,
     * verify and discard state. Parse failure or a non-success status shows the server-unavailable
     * message. Either way, the progress bar is hidden at the end.
     */
    public void fillData(String result) {

        Log.d(TAG, "method fillData: data=" + result);
        ResponseFullUserInfo resultGetInfo = !TextUtils.isEmpty(result) ? StickkUtils.retrieveFullUserInfos(result)
                : null;
        if (resultGetInfo != null) {
            if (this.userInfo == null) {
                this.userInfo = new UserInfo();
            }
            // A fresh server snapshot means the avatar is no longer pending, which also covers the
            // refetch that follows a successful picture upload.
            this.userInfo.isAvatarChanged = false;
            if (resultGetInfo.getData() != null && "success".equalsIgnoreCase(resultGetInfo.getStatus())) {

                Tools.saveAllInfosProfile(resultGetInfo);
                // The field that has focus is noted before the refill, so that focus can be
                // restored on it and the keyboard hidden afterwards.
                View currentFocusView = null;
                Window window = getActivity().getWindow();
                if (window != null) {
                    currentFocusView = getActivity().getWindow().getCurrentFocus();
                }
                if (resultGetInfo.getData().getUserDetails() != null) {
                    String dob = resultGetInfo.getData().getUserDetails().getDateOfBirth();
                    String birthdayYear = resultGetInfo.getData().getUserDetails().getDateOfBirthYear();
                    String birthdayMonth = resultGetInfo.getData().getUserDetails().getDateOfBirthMonth();
                    String birthdayDay = resultGetInfo.getData().getUserDetails().getDateOfBirthDay();
                    String sex = resultGetInfo.getData().getUserDetails().getGender();
                    String location = resultGetInfo.getData().getUserDetails().getHometown();
                    String interest = resultGetInfo.getData().getUserDetails().getAbout();

                    String interests = resultGetInfo.getData().getUserDetails().getHobbies();
                    Log.d(TAG, "method fillData: hobbies=" + interests);
                    if (!TextUtils.isEmpty(interests)) {
                        interests = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                ? Html.fromHtml(interests, Html.FROM_HTML_MODE_LEGACY).toString()
                                : Html.fromHtml(interests).toString();
                        interests = Tools.unescapeHtml(interests);
                        Log.d(TAG, "method fillData: fromHtml hobbies=" + interests);
                    }
                    String phoneNumber = resultGetInfo.getData().getUserDetails().getTelephone();
                    storeUserDetails(dob, birthdayYear, birthdayMonth, birthdayDay, sex, location, interest, interests,
                            phoneNumber);
                }

                if (resultGetInfo.getData().getUserInfo() != null) {
                    String username = resultGetInfo.getData().getUserInfo().getUsername();
                    String firstname = resultGetInfo.getData().getUserInfo().getFName();
                    String lastname = resultGetInfo.getData().getUserInfo().getLName();
                    String email = resultGetInfo.getData().getUserInfo().getEMail();

                    storeProfile(username, firstname, lastname, email);
                }

                // Only the path is updated here; the avatar image itself is not reloaded in this
                // branch.
                if (resultGetInfo.getData().getAvatarInfo() != null) {
                    userInfo.avatarPath = resultGetInfo.getData().getAvatarInfo().getAvatarUrl();
                }

                Log.d(TAG, "method fillData: currentFocusView=" + currentFocusView);
                if (currentFocusView != null && currentFocusView instanceof EditText) {
                    Log.d(TAG, "method fillData: getTag=" + currentFocusView.getTag());
                    currentFocusView.requestFocus();
                    hideKeyboard();
                }
                // The refill's setText calls may have enabled saving through the watchers. These
                // calls return the screen to a clean, unchanged state.
                disableButtonSave();
                disableButtonVerify();
                setDiscardChange(false);
            } else {
                // On a non-success reply the avatar falls back to the stored avatar URL, in
                // userInfo and on screen.
                userInfo.avatarPath = App.getPreferences().getAvatarProfile();
                showNewPictureProfile(App.getPreferences().getAvatarProfile());
                Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
            }
        } else {
            Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
        }

        hideProgressBar();
    }

    /**
     * Requests the full profile under LABEL_UPDATE_ACCOUNT_INFO_SETTINGS, and the reply ends in
     * fillData. Pending edits are forgotten first, so a fetch after reconnecting also drops the
     * discard prompt.
     */
    public void fetchData() {
        Log.d(TAG, "method fetchData:");

        Tools.speedTest(false, TAG, "1");

        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            isDiscardChange = false;
            showProgressBar();
            String url = "https://www.pledgekeeper.example/rest/v1/profile/userDetails";
            Tools.showInformationRequest(TAG, "get all account info settings", url, null);
            loadData(getActivity(), AppConstants.LABEL_UPDATE_ACCOUNT_INFO_SETTINGS, url, null);
        } else {
            hideProgressBar();
            DetailSettingsActivity.showMessageNoConnection();
        }

        Tools.speedTest(false, TAG, "4");
    }

    /**
     * Sends the four account fields as form parameters. The reply arrives under
     * LABEL_SEND_ACCOUNT_INFO_SETTINGS and is handled by setResponseAccountInfo.
     */
    public void sendAccountInfoSettings() {
        Log.d(TAG, "method sendAccountInfoSettings");
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            showProgressBar();
            // RequestHelper.paramsAccountInfo takes its arguments in this order: email, last name,
            // first name, username.
            ArrayList<NameValuePair> params = RequestHelper.paramsAccountInfo(editEmail.getText().toString(),
                    editLastname.getText().toString(), editFirstname.getText().toString(),
                    editUsername.getText().toString());

            String url = "https://www.pledgekeeper.example/rest/v1/profile/info/";
            Tools.showInformationRequest(TAG, "account info settings", url, params);
            loadData(getActivity(), AppConstants.LABEL_SEND_ACCOUNT_INFO_SETTINGS, url, params);
        } else {
            hideProgressBar();
            // Without a network the discard flag is cleared, so the back arrow no longer prompts
            // for these edits.
            setDiscardChange(false);
            DetailSettingsActivity.showMessageNoConnection();
        }
    }

    /**
     * Uploads the local image at path under LABEL_ADD_PICTURE_PROFILE. The reply goes to
     * setAvatarDetailSettings. Without a network, isAvatarChanged stays true, so a later submit
     * retries the upload.
     */
    public void sendPicture(String path) {
        Log.d(TAG, "method sendPicture");

        if (ConnectivityHelper.haveNetworkConnection(getContext())) {
            showProgressBar();
            new ChangePictureForProfileTask(getActivity(), this, path, AppConstants.LABEL_ADD_PICTURE_PROFILE)
                    .execute(
                            "https://www.pledgekeeper.example/rest/v1/profile/picture/");
        } else {
            DetailSettingsActivity.showMessageNoConnection();
        }
    }

    /**
     * Sends the birth date, gender, interests, location and phone. The reply arrives under
     * LABEL_SEND_DETAILS_SETTINGS and is handled by setResponseDetailsSettings.
     */
    public void sendDetailsInfoSettings() {
        Log.d(TAG, "method sendDetailsInfoSettings");
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            showProgressBar();
            // The first argument is always the empty string, and gender follows the same position
            // rule as isDetailsInfoChanged: position 0 is MALE, any other is FEMALE. The casts to
            // String hold because all four adapters hold strings.
            ArrayList<NameValuePair> params = RequestHelper.paramsDetailsSettings("", (String) day.getSelectedItem(),
                    (String) month.getSelectedItem(), (String) year.getSelectedItem(),
                    (sex.getSelectedItemPosition() == 0) ? ProfileConstants.MALE :
                            ProfileConstants.FEMALE,
                    editInterest.getText().toString(), editLocation.getText().toString(),
                    editPhone.getText().toString());

            String url = "https://www.pledgekeeper.example/rest/v1/profile/details/";
            Tools.showInformationRequest(TAG, "send details settings", url, params);
            loadData(getActivity(), AppConstants.LABEL_SEND_DETAILS_SETTINGS, url, params);
        } else {
            setDiscardChange(false);
            DetailSettingsActivity.showMessageNoConnection();
            hideProgressBar();
        }
    }

    /**
     * Attaches the shared details text watcher once, and the spinner listeners on every call. Any
     * edit to phone, location or interests re-runs enableButtonSave.
     */
    private void setListenerDetailsSettings() {
        Log.d(TAG, "method setListenerDetailsSettings");
        if (fieldDetailsListener == null) {
            fieldDetailsListener = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    Log.d(TAG, "method afterTextChanged");
                    enableButtonSave();
                }
            };
            editPhone.addTextChangedListener(fieldDetailsListener);
            editLocation.addTextChangedListener(fieldDetailsListener);
            editInterest.addTextChangedListener(fieldDetailsListener);

            // The IME "next" action on the phone field hides the keyboard and opens the gender
            // spinner's dropdown through performClick. Returning true consumes the action, so the
            // default focus move does not happen as well.
            editPhone.setOnEditorActionListener(new OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        isStartUsingActionNext = true;
                        hideKeyboard();
                        sex.requestFocus();
                        Log.d(TAG, "method setOnEditorActionListener: performClick");
                        sex.performClick();
                        return true;
                    }
                    return false;
                }
            });
        }

        // Swaps the gender icon to match the selection. Save is disabled when the selection equals
        // the stored gender preference and re-evaluated otherwise, so picking the stored value
        // again disables the button even if other fields still differ.
        OnItemSelectedListener selectSex = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.d(TAG, "method onItemClick: parent.getId()=" + parent.getId());
                if (sex != null && parent.getId() == sex.getId()) {
                    String value = (String) parent.getItemAtPosition(position);
                    Log.d(TAG, "method onItemClick: value sex=" + value);

                    // The selected label is compared, ignoring case, with the female registration
                    // label. Every other label, including male, gets the male icon.
                    if (value.equalsIgnoreCase(DialogHelper.getStringFromResID(getActivity(),
                            R.string.label_female_registration, "", false))) {
                        sexeIcon.setImageResource(R.drawable.profile_sex_female);
                    } else {
                        sexeIcon.setImageResource(R.drawable.profile_sex_male);
                    }
                    if (value.equalsIgnoreCase(App.getPreferences().getGenderUser())) {
                        disableButtonSave();
                    } else {
                        enableButtonSave();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // When the spinner loses its selection, the discard flag is dropped.
                setDiscardChange(false);
            }

        };
        sex.setOnItemSelectedListener(selectSex);

        // Any day selection, including the one the framework makes at layout time, re-runs
        // enableButtonSave. The id check only gates the log line.
        OnItemSelectedListener selectDay = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (day != null && parent.getId() == day.getId()) {
                    String value = (String) parent.getItemAtPosition(position);
                    Log.d(TAG, "method onItemClick: value day =" + value);
                }
                enableButtonSave();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                setDiscardChange(false);
            }

        };
        day.setOnItemSelectedListener(selectDay);

        // Serves both the month and the year spinners. For year, the id check fails and only
        // enableButtonSave runs.
        OnItemSelectedListener selectMonth = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (month != null && parent.getId() == month.getId()) {
                    String value = (String) parent.getItemAtPosition(position);
                    Log.d(TAG, "method onItemClick: value expirationMonth =" + value);
                }
                enableButtonSave();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                setDiscardChange(false);
            }

        };
        month.setOnItemSelectedListener(selectMonth);
        year.setOnItemSelectedListener(selectMonth);

    }

    /**
     * One watcher is shared by the email, username, last name and first name fields, and every
     * edit re-runs enableButtonSave. It also sets the verify label's state.
     */
    private void setListenerAccountInfoSettings() {
        Log.d(TAG, "method setListenerAccountInfoSettings");
        if (fieldAccountInfoListener == null) {
            fieldAccountInfoListener = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    Log.d(TAG, "method afterTextChanged: s=" + editable.toString());
                    Log.d(TAG, "method afterTextChanged: username=" + (userInfo == null ? null : userInfo.username));

                    // The shared watcher handles the username field when the edited text has the
                    // same length as the username field. It enables verify only when the text
                    // differs from the server username. For example, with baseline "anna", typing
                    // "annab" enables it and deleting back to "anna" disables it.
                    if (editUsername != null && editable != null && editable.length() == editUsername.getText().length()) {
                        if (userInfo != null && !userInfo.username.equals(editable.toString())) {
                            enableButtonVerify();
                        } else {
                            disableButtonVerify();
                        }
                    }
                    enableButtonSave();
                }
            };
            editEmail.addTextChangedListener(fieldAccountInfoListener);
            editUsername.addTextChangedListener(fieldAccountInfoListener);
            editLastname.addTextChangedListener(fieldAccountInfoListener);
            editFirstname.addTextChangedListener(fieldAccountInfoListener);
        }
    }

    /**
     * Does nothing until initialize has bound the four account fields. Precondition: the fragment
     * must be attached, since getActivity() is dereferenced.
     */
    private void hideKeyboard() {
        Log.d(TAG, "method hideKeyboard");
        if (editEmail != null && editUsername != null && editLastname != null && editFirstname != null) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Posted to the current thread's looper so that it runs after the click or focus event
            // being handled. Clearing focus on the four account fields keeps the keyboard from
            // reopening on them.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(editEmail.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(editUsername.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(editLastname.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(editFirstname.getWindowToken(), 0);

                    editEmail.clearFocus();
                    editUsername.clearFocus();
                    editLastname.clearFocus();
                    editFirstname.clearFocus();
                }
            });
        }
    }

    /**
     * Routes a finished request by its task name: username check, profile fetch, account save,
     * details save or picture upload. A JSON syntax error or a NullPointerException while handling
     * a reply becomes the server-unavailable message and is logged. A null result matches no
     * branch.
     */
    @Override
    public void onDataJsonTaskComplete(String result, String name) {
        if (getActivity() == null && !isAdded())
            return;
        try {
            if (result != null
                    && name.equalsIgnoreCase("check valide username")) {
                processUsernameValidation(result);
            } else if (result != null
                    && name.equalsIgnoreCase(AppConstants.LABEL_UPDATE_ACCOUNT_INFO_SETTINGS)) {
                Log.d(TAG, "method onDataJsonTaskComplete: update account info settings =" + result);
                // The raw profile reply is kept in preferences before parsing, so it is stored
                // even when fillData then fails.
                App.getPreferences().setAccountInfo(result);
                fillData(result);
            } else if (result != null
                    && AppConstants.LABEL_SEND_ACCOUNT_INFO_SETTINGS.equalsIgnoreCase(name)) {
                Log.d(TAG, "method onDataJsonTaskComplete: send account info settings =" + result);
                setResponseAccountInfo(result);
            } else if (result != null
                    && AppConstants.LABEL_SEND_DETAILS_SETTINGS.equalsIgnoreCase(name)) {
                Log.d(TAG, "method onDataJsonTaskComplete: send details settings =" + result);
                setResponseDetailsSettings(result);
            } else if (result != null
                    && AppConstants.LABEL_ADD_PICTURE_PROFILE.equalsIgnoreCase(name)) {
                setAvatarDetailSettings(result);
            } else if (result != null
                    && AppConstants.LABEL_UPDATE_ACCOUNT_INFO_SETTINGS.equalsIgnoreCase(name)) {
                initAvatarDetailSettings(result);
            }
            hideProgressBar();

        } catch (JsonSyntaxException e) {
            Log.d(TAG, "method onDataJsonTaskComplete: JsonSyntaxException  exception = " +
                    e.getMessage());
            hideProgressBar();
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        } catch (NullPointerException e) {
            Log.d(TAG, "method onDataJsonTaskComplete: JsonSyntaxException  exception = " +
                    e.getMessage());
            hideProgressBar();
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }

        // Runs for every completed task, whether it succeeded or failed, and puts the verify label
        // back in place of its loader.
        verifyFinished();
    }

    /**
     * Reads data.avatar.avatarUrl from a success reply and stores it as the avatar preference. A
     * missing object or key throws JSONException, which is printed; the preference then stays
     * unchanged.
     */
    private void initAvatarDetailSettings(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("status") && "success".equals(json.getString("status"))) {
                if (json.has("data")) {
                    String avatarUrl = json.getJSONObject("data").getJSONObject("avatar").getString("avatarUrl");
                    Log.d(TAG, "method onDataJsonTaskComplete: avatarUrl = " + avatarUrl);
                    App.getPreferences().setAvatarProfile(avatarUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refetches the full profile under the same label as fetchData, so the reply runs fillData.
     * That refreshes the stored profile and clears isAvatarChanged.
     */
    private void getInfoAvatarPicture() {
        Log.d(TAG, "method getInfoAvatarPicture");

        if (ConnectivityHelper.haveNetworkConnection(getContext())) {
            loadData(getContext(), AppConstants.LABEL_UPDATE_ACCOUNT_INFO_SETTINGS,
                    "https://www.pledgekeeper.example/rest/v1/profile/userDetails", null);
        } else {
            DetailProfileActivity.showMessageNoConnection();
        }
    }

    /**
     * On a success status, the upload is followed by a profile refetch; otherwise an error message
     * is shown. Parse and null failures show the photo-retrieval error and are logged.
     */
    private void setAvatarDetailSettings(String result) {
        Log.d(TAG, "method setAvatarDetailSettings");
        try {
            ResponseChangePictureProfile objChangePicture = StickkUtils.retrieveChangePictureProfile(result);
            if (objChangePicture != null && "success".equalsIgnoreCase(objChangePicture.getSuccess())) {
                Log.d(TAG, "method setAvatarDetailSettings: message=" + Html.fromHtml(objChangePicture
                        .getMessage()).toString());
                getInfoAvatarPicture();
            } else {
                Tools.showMessage(getContext(), true,
                        App.getContext().getString(R.string.message_error_change_picture_settings));
            }
        } catch (JsonSyntaxException e) {
            Tools.showMessage(getContext(), true, App.getContext().getString(R.string.label_error_retrieve_photo));
            e.printStackTrace();
            Tools.logUserException(e);
        } catch (NullPointerException e) {
            Tools.showMessage(getContext(), true, App.getContext().getString(R.string.label_error_retrieve_photo));
            e.printStackTrace();
            Tools.logUserException(e);
        }
    }

    /**
     * Parses the username-check reply. On success, data.result 0 shows "available" and any other
     * value shows "unavailable". A "fail" status shows data.username as the message, and any other
     * status shows the top-level message. An empty reply is ignored.
     */
    private void processUsernameValidation(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                hideProgressBar();
                JSONObject response = new JSONObject(result);

                String status = response.getString("status");
                if (status != null && "success".equalsIgnoreCase(status)) {
                    // getInt throws JSONException when data or result is missing, and the catch
                    // below turns that into the server-unavailable message.
                    int resultCode = response.getJSONObject("data").getInt("result");
                    Log.d(TAG, "method processUsernameValidation: status = " + status + " value code result = " +
                            resultCode);
                    if (resultCode == 0) {
                        verifyUsername.setText(R.string.label_username_verify_available_account_setting);
                        verifyUsername.setTextColor(App.getContext().getResources().getColor(R.color.username_available));
                    } else {
                        verifyUsername.setText(R.string.label_username_verify_unavailable_account_setting);
                        verifyUsername.setTextColor(App.getContext().getResources().getColor(R.color.username_unavailable));
                    }
                } else if (status != null && "fail".equalsIgnoreCase(status)) {
                    String resultMessage = response.getJSONObject("data").getString("username");
                    Tools.showMessage(getActivity(), true, resultMessage);
                } else {
                    String resultMessage = response.getString("message");
                    Tools.showMessage(getActivity(), true, resultMessage);
                }
            } catch (JSONException e) {
                Log.d(TAG, "method processUsernameValidation: " +
                        e.getMessage());
                hideProgressBar();
                Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
                Tools.logUserException(e);
            }

        }
    }

    /**
     * Called when a request is cancelled; the task name lets Tools.messageConnectionError pick its
     * message.
     */
    @Override
    public void onDataJsonTaskCancel(String result, String name) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        if (getActivity() == null && !isAdded())
            return;
        hideProgressBar();
        Tools.messageConnectionError(getActivity(), name);
    }

    /**
     * Read by the host to decide whether leaving needs the discard prompt; logging is the only
     * side effect.
     */
    public boolean isDiscardChange() {
        Log.d(TAG, "method isDiscardChange  :" + isDiscardChange);
        return isDiscardChange;
    }

    public void setDiscardChange(boolean isDiscardChange) {
        Log.d(TAG, "method setDiscardChange: " + isDiscardChange);
        this.isDiscardChange = isDiscardChange;
    }

    /**
     * Asks before discarding edits. Confirming clears the flag and leaves after a 500 ms delay.
     * Cancel and dismiss do nothing, so the edits stay.
     */
    public void showPopupDiscardChange() {
        Log.d(TAG, "method showPopupDiscardChange");
        if (getActivity() == null)
            return;

        DialogHelper.GenDialogCallBack genDialogCallBack = new DialogHelper.GenDialogCallBack() {
            @Override
            public void onPositive(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDiscardChange = false;
                        back();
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

        AlertDialog alertDialog = DialogHelper.getGenDialogSpannable(getActivity(),
                new SpannableString(App.getContext().getString(R.string.gen_are_you_sure)),
                getChangeMessage(), null,
                App.getContext().getString(R.string.gen_discard),
                App.getContext().getString(R.string.gen_cancel),
                genDialogCallBack, null, false, true, true);
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "method onActivityResult: resultCode=" + resultCode);
        // Cleared before the result is handled. A successful crop then sets it again through
        // enableButtonSave in showCroppedImage.
        isDiscardChange = false;
        // 110 is the request code used by launchCamera and openGallery for ImageCropActivity. Its
        // error result carries ERROR_MSG.
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                String imagePath = data.getStringExtra("image-path");
                Log.d(TAG, "method onActivityResult: imagePath=" + imagePath);
                if (imagePath != null) {
                    showCroppedImage(imagePath);
                } else {
                    Toast.makeText(getContext(), getString(R.string.label_error_retrieve_photo), Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == ImageCropActivity.RESULT_ERROR) {
                String errorMsg = data.getStringExtra("ERROR_MSG");
                Log.d(TAG, "method onActivityResult: errorMsg=" + errorMsg);
                if (!TextUtils.isEmpty(errorMsg)) {
                    Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Marks the cropped image as the pending avatar. submit uploads it because isAvatarChanged is
     * now true, and enableButtonSave sees the same flag and enables saving.
     */
    private void showCroppedImage(String mImagePath) {
        Log.d(TAG,
                "method showCroppedImage: retrieve photo  = " + (TextUtils.isEmpty(mImagePath) ? "no" : mImagePath));
        if (mImagePath != null) {
            // The path is replaced by whatever the orientation adjustment returns, and that
            // returned path is what gets shown and uploaded.
            mImagePath = StickkUtils.adjustImageOrientation(mImagePath);
            showNewPictureProfile(mImagePath);
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            userInfo.avatarPath = mImagePath;
            userInfo.isAvatarChanged = true;
            enableButtonSave();
        }
    }

    /**
     * Paths beginning with "http" are passed to the loader as plain strings, and any other path,
     * such as a local crop file, as a File. An empty or null path leaves the avatar as it is.
     */
    public void showNewPictureProfile(String filePath) {
        Log.d(TAG, "method showNewPictureProfile: imagePath=" + filePath);
        if (!TextUtils.isEmpty(filePath)) {
            Object fileObj = filePath.startsWith("http")
                    ? filePath
                    : new File(filePath);

            StickkUtils.loadImageSafe(
                    getActivity(),
                    fileObj,
                    avatar,
                    false,
                    0,
                    R.drawable.stickk,
                    R.drawable.stickk,
                    R.drawable.avatar_default);

        }
    }

    /**
     * Registered through setConnectionListener. Regaining a connection triggers a full refetch,
     * which drops pending edits; losing it only shows the no-connection message.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.d(TAG, "method onNetworkConnectionChanged: isConnected=" + isConnected);
        if (isConnected) {
            Log.d(TAG, "method onNetworkConnectionChanged:");
            fetchData();
        } else {
            DetailSettingsActivity.showMessageNoConnection();
        }
    }

    /**
     * On API levels where Tools.isAtLeastMasmallow is true, the camera permission is checked
     * first. A first ask or an earlier denial both request the full permission set. A permanently
     * disabled permission shows a dialog that can open the app's system settings. If granted, the
     * camera opens after 500 ms. Otherwise the camera opens directly after the same delay.
     */
    private void checkCameraAndroidVersion() {
        Log.d(TAG, "method checkCameraAndroidVersion ");
        if (Tools.isAtLeastMasmallow()) {
            PermissionUtil.checkPermission(getActivity(), Manifest.permission.CAMERA, new PermissionUtil.PermissionAskListener() {
                @Override
                public void onPermissionAsk() {
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            permissions, REQUEST_CODE_CAMERA
                    );
                }

                @Override
                public void onPermissionPreviouslyDenied() {
                    Log.d(TAG, "method onPermissionPreviouslyDenied");
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            permissions, REQUEST_CODE_CAMERA
                    );
                }

                @Override
                public void onPermissionDisabled() {
                    DialogHelper.GenDialogCallBack dialogCallBack = new DialogHelper.GenDialogCallBack() {
                        @Override
                        public void onPositive(View view) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package",
                                            getActivity().getPackageName(),
                                            null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            }, 500);
                        }

                        @Override
                        public void onNegative(View view) {
                            // Closing the dialog acts as a tap on the back arrow, so it goes
                            // through the same one-second guard and discard prompt as a real tap.
                            onClick(iconMenu);
                        }

                        @Override
                        public void onCancel(View view) {
                        }
                    };

                    AlertDialog alertDialog = DialogHelper.getGenDialog(getContext(),
                            App.getContext().getString(R.string.label_oops),
                            App.getContext().getString(R.string.message_info_camera_disable_permissions), null,
                            App.getContext().getString(R.string.gen_settings),
                            App.getContext().getString(R.string.gen_close), dialogCallBack, null, false, false, true);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                }

                @Override
                public void onPermissionGranted() {
                    Log.d(TAG, "method onPermissionGranted");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            launchCamera();
                        }
                    }, 500);
                }

            });
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchCamera();
                }
            }, 500);
        }

    }

    /**
     * Handles the camera permission request. The camera opens after 500 ms only when every result
     * in grantResults is granted. A single denial shows the permissions-needed message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        Log.d(TAG, "method onRequestPermissionsResult");
        if (requestCode == REQUEST_CODE_CAMERA) {
            boolean hasAllPermissionsGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllPermissionsGranted = false;
                    break;
                }
            }

            if (hasAllPermissionsGranted) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        launchCamera();
                    }
                }, 500);
            } else {
                PermissionUtil.showMessagePermissionsNeed(getContext());
                Log.d(TAG, "method onRequestPermissionsResult: Permission is Denied");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Opens the crop screen in camera mode. It shares request code 110 with openGallery, so
     * onActivityResult handles both in the same way.
     */
    private void launchCamera() {
        Log.d(TAG, "method launchCamera");

        Intent intentLaunchImageCrop = new Intent(
                getContext(),
                ImageCropActivity.class);

        intentLaunchImageCrop.putExtra("ACTION", "action-camera");
        startActivityForResult(intentLaunchImageCrop, 110);
    }

    /**
     * Opens the crop screen in gallery mode under the same request code 110 that launchCamera
     * uses.
     */
    private void openGallery() {
        Log.d(TAG, "method openGallery");

        Intent intentLaunchImageCrop = new Intent(
                getContext(),
                ImageCropActivity.class);

        intentLaunchImageCrop.putExtra("ACTION", ImageCropActivity.ACTION_GALLERY);
        startActivityForResult(intentLaunchImageCrop, 110);
    }

    /**
     * Snapshot of the server's values plus the pending-avatar state. Every text field starts as
     * "", so an empty on-screen field matches a fresh UserInfo. toString leaves out the about and
     * birth date fields.
     */
    class UserInfo {
        public UserInfo() {
        }

        /**
         * True only between a successful crop and the next fillData, which sets it back to false.
         */
        boolean isAvatarChanged = false;
        String avatarPath = "";
        String firstname = "";
        String lastname = "";
        String username = "";
        String gender = "";
        String about = "";
        String interest = "";
        String telephone = "";
        String email = "";
        String location = "";
        String dateOfBirth = "";
        String dateOfBirthYear = "";
        String dateOfBirthMonth = "";
        String dateOfBirthDay = "";

        @Override
        public String toString() {
            return "isAvatarChanged=" + isAvatarChanged +
                    ", avatarPath=" + avatarPath +
                    ", firstname=" + firstname +
                    ", lastname=" + lastname +
                    ", username=" + username +
                    ", email=" + email +
                    ", location=" + location +
                    ", telephone=" + telephone +
                    ", interest=" + interest +
                    ", gender=" + gender;
        }
    }

}

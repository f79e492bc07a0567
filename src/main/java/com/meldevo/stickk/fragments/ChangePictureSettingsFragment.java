/*
 * Lets the user choose a new profile picture, preview it and upload it. A click on the avatar or
 * the browse button opens MediaChooserActivity; onActivityResult stores the returned path, after
 * orientation adjustment, in filename and shows it in the avatar. The upload button runs
 * submitPicture, then sendPicture, which shows the progress layout and starts
 * ChangePictureForProfileTask with this fragment as its listener. The task reports through
 * onDataJsonTaskComplete or onDataJsonTaskCancel, which hide the progress and show the outcome.
 * filename and the static isRequestFromHome flag survive recreation through the saved-state
 * bundle, and close() uses the flag to choose how the activity exits.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.MediaChooserActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.ResponseChangePictureProfile;
import com.meldevo.stickk.tasks.ChangePictureForProfileTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

public class ChangePictureSettingsFragment extends Fragment implements View.OnClickListener,IDataJsonListener {
    private Preferences prefs;
    private static final String TAG = "ChangePictureSettingsFragment";
    private RobotoTextView titleActionBar;
    private ImageView iconMenu;
    private Button btnUpload, btnSelectImage;
    private RoundedImageView avatar;
    /**
     * Path of the chosen image after orientation adjustment. Null or empty means no choice yet,
     * and submitPicture then refuses to upload. It is saved under the key "filename" and reloaded
     * into the avatar in onResume.
     */
    private String filename;
    public final int FILECHOOSER_RESULTCODE = 1;
    private AVLoadingIndicatorView progressDetails;
    private LinearLayout layoutProgressDetails;
    /**
     * Network-settings dialog shown by sendPicture when there is no connection, kept so onDestroy
     * can cancel it.
     */
    private AlertDialog dialog;
    /**
     * Time in elapsedRealtime of the last click that onClick accepted. Starting at 0 lets the
     * first click through.
     */
    private long mLastClickTime = 0;
    public static boolean isRequestFromMenu = false;
    /**
     * These flags are static, so every instance shares them. isRequestFromHome is saved and
     * restored under the key "isChangeProfile", and close() reads it.
     */
    public static boolean isRequestFromHome = false;


    /**
     * The arguments are not kept. Each constructor only fetches the shared Preferences, like the
     * no-argument one the framework calls when it recreates the fragment.
     */
    public ChangePictureSettingsFragment(DrawerLayout drawer, LinearLayout llFooter, FragmentManager fragmentManager) {
        Log.d(TAG, "method ChangePictureSettingsFragment");
        prefs = App.getPreferences();
    }

    public ChangePictureSettingsFragment(FragmentManager fragmentManager) {
        Log.d(TAG, "method ChangePictureSettingsFragment");
        prefs = App.getPreferences();
    }

    public ChangePictureSettingsFragment() {
        Log.d(TAG, "method ChangePictureSettingsFragment");
        prefs = App.getPreferences();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "method onCreate");
        super.onCreate(savedInstanceState);
        Tools.configureCrashReports(getActivity());
        // Keeps this instance across configuration changes, so fields such as filename stay set
        // even when no bundle is restored.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView : saved Instance State = " + ((savedInstanceState != null) ? "yes" : "no"));
        // Restores filename and the flag before the view exists, because onResume and close() read
        // them later.
        onRestoreInstanceState(savedInstanceState);
        View rootView = inflater.inflate(R.layout.change_picture_settings, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        initialize(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        Log.d(TAG, "method onActivityCreated");
        // Runs after onViewCreated has called initialize(), so the views set up here are already
        // found. Called earlier, they would still be null.
        setListener();
        titleActionBar.setText(R.string.label_change_picture);
        // Loads the stored avatar only when preferences hold one. The default drawable serves for
        // every fallback image, and a picture chosen earlier is drawn over this later in onResume.
        if (prefs.getAvatarProfile() != null) {
            StickkUtils.loadImageSafe(getActivity(), prefs.getAvatarProfile(), avatar,
                    false, 0, R.drawable.avatar_default,
                    R.drawable.avatar_default,R.drawable.avatar_default);
        }
    }

    private void setListener() {
        Log.d(TAG, "method setListener");
        iconMenu.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        btnSelectImage.setOnClickListener(this);
        avatar.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        Log.d(TAG, "method onSaveInstanceState");
        super.onSaveInstanceState(outBundle);
        outBundle.putBoolean("isChangeProfile", isRequestFromHome);
        // filename is written only when set, so on restore getString returns null and the fragment
        // stays in the no-file state.
        if (filename != null)
            outBundle.putString("filename", filename);
    }

    private void onRestoreInstanceState(Bundle bundle) {
        Log.d(TAG, "method onRestoreInstanceState");
        if (bundle != null) {
            Log.d(TAG, " saved Instance State ");
            isRequestFromHome = bundle.getBoolean("isChangeProfile");
            filename = bundle.getString("filename");
        }
    }


    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        iconMenu = (ImageView) view.findViewById(R.id.img_icon_actionbar_page_sign_up);
        titleActionBar = (RobotoTextView) view.findViewById(R.id.title_actionbar);
        avatar = (RoundedImageView) view.findViewById(R.id.img_change_profile_settings);
        btnUpload = (Button) view.findViewById(R.id.btn_submit_picture_profile);
        btnSelectImage = (Button) view.findViewById(R.id.btn_browse_picture_profile);
        layoutProgressDetails = (LinearLayout) view.findViewById(R.id.layout_change_picture_settings_progress);
        progressDetails = (AVLoadingIndicatorView) view.findViewById(R.id.progress_change_picture_settings);
    }

    public void showProgressBar() {
        // Acts only when both views were found and the layout is GONE or INVISIBLE, so repeated
        // calls while it is showing do nothing. runOnUiThread lets the task callbacks call this
        // from any thread.
        if (progressDetails != null && ((layoutProgressDetails != null && layoutProgressDetails.getVisibility()==View.GONE)
                ||(layoutProgressDetails != null && layoutProgressDetails.getVisibility() == View.INVISIBLE)))
        {
            Log.d(TAG, "method showRequestInviteProgressBar");
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutProgressDetails.setVisibility(View.VISIBLE);
                    progressDetails.show();
                }
            });
        }
    }

    public void hideProgressBar() {
        // Mirror of showProgressBar: acts only while the layout is VISIBLE, and sets it to GONE
        // after stopping the indicator.
        if (progressDetails != null && layoutProgressDetails != null && layoutProgressDetails.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "method hideProgress");
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDetails.hide();
                    layoutProgressDetails.setVisibility(View.GONE);
                }
            });
        }
    }

    public void submitPicture() {
        Log.d(TAG, "method submitPicture");
        // TextUtils.isEmpty treats null and "" the same, so both cases show the no-file message.
        if (!TextUtils.isEmpty(filename)) {
            sendPicture();
        } else
            Tools.showMessage(getActivity(), false, getString(R.string.message_no_file_chosen_picture));
    }

    public void sendPicture() {
        Log.d(TAG, "method sendPicture");
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            showProgressBar();
            // The task receives the result of adjustImageOrientation on filename rather than
            // filename itself. The label passed with it is what onDataJsonTaskComplete compares
            // against data_name.
            String file_stickk_file = StickkUtils.adjustImageOrientation(filename);
            new ChangePictureForProfileTask(getActivity(), this, file_stickk_file, AppConstants.LABEL_ADD_PICTURE_PROFILE).execute(new String[]{"https://www.app.example/rest/v1/profile/picture/"});
        } else {
            // The dialog is kept so onDestroy can cancel it if the fragment goes away while it is
            // showing.
            dialog = StickkUtils.showMessageSettingNetwork(getActivity());
        }
    }

    private void displayResponse(Context context, String data) {
        Log.d(TAG, "method displayResponse");
        try {
            ResponseChangePictureProfile responsePicture = StickkUtils.retrieveChangePictureProfile(data);
            // A response counts as success only when getSuccess equals "success", ignoring case. A
            // null response goes to the generic change-picture error instead. On success the
            // folder is deleted before the server's message pops up.
            if (responsePicture != null && responsePicture.getSuccess().equalsIgnoreCase("success")) {
                StickkUtils.deleteFolder();
                showConfirmationMessagePopup(getActivity(), getString(R.string.app_name), responsePicture.getMessage(), getString(R.string.label_ok));
            } else {
                String error = App.getContext().getString(R.string.message_error_change_picture_settings);
                Tools.showMessage(context, true, error);
            }
        } catch (JsonSyntaxException ex) {
            final String message = App.getContext().getString(R.string.label_error_retrieve_photo);
            Tools.showMessage(context, true, message);
            ex.printStackTrace();
            Tools.logUserException(ex);
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "method onResume");
        Log.d(TAG, "file path = " + filename);
        super.onResume();
        // Shows a chosen but not yet uploaded picture again after recreation or a return to the
        // screen. Otherwise the avatar loaded from preferences stays.
        if (!TextUtils.isEmpty(filename)) {
            StickkUtils.loadFile(getActivity(), new File(filename), avatar, R.drawable.avatar_default, R.drawable.avatar_default);
        }
    }

    private void showConfirmationMessagePopup(Context context, String title, String detail, String positiveBtn) {
        // Falls back to the application context when the fragment has no activity. An empty detail
        // is replaced by the server-unavailable text, so the dialog never shows blank.
        Context ctx = context;
        if (ctx == null)
            ctx = App.getContext();
        String text = detail;
        if (TextUtils.isEmpty(detail))
            text = getString(R.string.server_error_unavailable);
        AlertDialog alertDialog = DialogHelper.getGenDialog(ctx,
                title, text, null, positiveBtn,
                null, null, null, false, true, true);
        if (alertDialog != null)
            alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        // Ignore clicks that follow the previous one within a second
        if(SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Matches the clicked view by id. The avatar and the browse button both open the chooser,
        // and the menu icon closes the screen.
        if (v.getId() == iconMenu.getId()) {
            close();
        } else if (v.getId() == btnSelectImage.getId()) {
            openImageChooser();
        } else if (v.getId() == btnUpload.getId()) {
            submitPicture();
        } else if (v.getId() == avatar.getId()) {
            openImageChooser();
        }
    }

    public void close() {
        // When the screen was opened from home, the static flag is cleared before leaving so a
        // later instance does not inherit it. The activity then finishes with RESULT_OK. Otherwise
        // it finishes without setting a result.
        if (isRequestFromHome) {
            isRequestFromHome = false;
            backAndRefresh();
        } else {
            backToAccountSettings();
        }
    }

    public void backAndRefresh() {
        Log.d(TAG, "method backAndRefresh");
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void backToAccountSettings() {
        Log.d(TAG, "method backToAccountSettings");
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void NavigationAlertScreenToHome() {
        Log.d(TAG, "method backAndRefresh");
        Intent startHome = new Intent(getActivity(), HomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing HomeActivity in the
        // task. The bundle tells HomeActivity which screen and menu option to show, and this
        // activity then finishes.
        startHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("itemCode", HomeActivity.SHOW_HOME_SCREEN);
        bundle.putInt("option menu", HomeActivity.OPTION_MYCOMMITMENT_HOME_SCREEN);
        startHome.putExtras(bundle);
        startActivity(startHome);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        getActivity().finish();
    }

    public void openImageChooser() {
        Log.d(TAG, "method openImageChooser");
        Intent i = new Intent(getActivity(), MediaChooserActivity.class);
        // Request code 1000 must match the check in onActivityResult, or the result is ignored.
        startActivityForResult(i, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with null data is ignored entirely, even a cancel. Example: RESULT_OK with a
        // path stores the adjusted path and previews it. RESULT_OK with an empty path overwrites
        // any earlier choice with empty and shows a toast. RESULT_CANCELED with data shows the
        // same toast and keeps the earlier filename.
        if (requestCode == 1000 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                filename = StickkUtils.adjustImageOrientation(data.getStringExtra("com.meldevo.stickk.EXTRA_PATH"));
                if (!TextUtils.isEmpty(filename)) {
                    StickkUtils.loadFile(getActivity(), new File(filename),
                            avatar, R.drawable.avatar_default, R.drawable.avatar_default);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.label_error_retrieve_photo), Toast.LENGTH_SHORT).show();
                }
                Log.d(TAG, "method onActivityResult : retrieve photo  = " + (((TextUtils.isEmpty(filename)) ? "no" : filename)));
            }

            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity(), getString(R.string.label_error_retrieve_photo), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "method onActivityResult file name  = null");
            }
            Log.d(TAG, "In the method onActivityResult : to retrieve file name ");
        }
    }

    @Override
    public void onDataJsonTaskComplete(String json, String data_name) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        Log.d(TAG, "data name = " + data_name + " data json :" + json);
        // Returns early only when there is no activity and the fragment is not added. Otherwise
        // getActivity() feeds the messages below.
        if (getActivity() == null && !isAdded()) return;
        // A null json or a different label both show the server-unavailable message. The progress
        // is hidden in either branch so it never stays on screen.
        if ((json != null) && (data_name.equalsIgnoreCase(AppConstants.LABEL_ADD_PICTURE_PROFILE))) {
            hideProgressBar();
            displayResponse(getActivity(), json);
        } else {
            hideProgressBar();
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
        }
    }

    @Override
    public void onDataJsonTaskCancel(String json, String data_name) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        if (getActivity() == null && !isAdded()) return;
            // On cancel the progress is hidden, and the connection-error message is chosen by the
            // task's label.
            hideProgressBar();
            Tools.messageConnectionError(getActivity(), data_name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "method onDestroy ");
        // Cancels the network-settings dialog so it does not outlive the activity that owns its
        // window.
        if (dialog != null)
            dialog.cancel();
    }
}

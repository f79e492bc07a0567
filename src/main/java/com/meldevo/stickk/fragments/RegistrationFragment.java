/*
 * Hosts the registration screen and keeps the values the user has entered in a string map that
 * survives recreation through the saved state under the key HashMap. The progress bar, its
 * container and the root layout are static fields, so the static helpers can show or hide progress
 * and post a no-connection message without a fragment instance. onDestroyView clears those statics
 * only when they still belong to this fragment's view. Confirming the exit dialog waits 500 ms and
 * then calls exitRegistrationScreen, which clears Tools.goBackHome.
 */
package com.meldevo.stickk.fragments;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Tools;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class RegistrationFragment extends Fragment {
    /**
     * Null until onViewCreated runs; setData ignores writes while it is null, and noData needs it
     * to be non-null.
     */
    private HashMap<String, String> data;
    private static final String TAG = RegistrationFragment.class.getSimpleName();
    /**
     * Shared by every instance, and the most recent initialize call wins; onDestroyView resets
     * them to null.
     */
    private static AVLoadingIndicatorView progressBar;
    private static LinearLayout progressContainer, root;


    public RegistrationFragment() {
        Log.d(TAG, "method RegistrationFragment");
    }


    public static void showProgressBar() {
        // Proceeds only when both views are non-null and the container is GONE or INVISIBLE; a
        // VISIBLE container, or a missing view, returns early.
        if (progressBar == null || (progressContainer == null || progressContainer.getVisibility() != View.GONE)) {
            if (progressBar == null || (progressContainer == null || progressContainer.getVisibility() != View.INVISIBLE)) {
                return;
            }
        }
        Log.d(TAG, "method showRequestInviteProgressBar");

        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, usually the main thread; the visibility change runs on a
        // later loop pass.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                progressContainer.setVisibility(View.VISIBLE);
                progressBar.show();
            }
        });
    }

    public static void hideProgressBar() {
        // Acts only when the container is VISIBLE, so a hide request queued before the show has
        // run does nothing.
        if (progressBar != null && progressContainer != null && progressContainer.getVisibility() == View.VISIBLE) {

            Log.d(TAG, "method hideProgress");
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    progressBar.hide();
                    progressContainer.setVisibility(View.GONE);
                }
            });
        }
    }


    public static void showMessageNoConnection(){
        Log.d(TAG, "method showMessageNoConnectionDefault");
        // Uses the static root as the anchor, so it depends on a registration view still being
        // bound.
        Tools.showMessageNoConnectionDefault(root, App.getContext().getString(R.string.network_missing), App.getContext().getString(R.string.label_ok));
    }

    public void setData(String key, String value) {
        Log.d(TAG, "method setData");
        if (data != null) {
            data.put(key, value);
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "method onCreate");
        Tools.configureCrashReports(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        return inflater.inflate(R.layout.registration_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        initialize(view);
        setListener();

        // A first creation gets an empty map. On recreation the saved map is reused; if nothing
        // was saved, data keeps its current value, which is null on a new instance.
        if (savedInstanceState == null) {
            data = new HashMap<>();

        } else {
            if (savedInstanceState.getSerializable("HashMap") != null) {
                // The Bundle returns a Serializable, so the cast to a String map is unchecked.
                data = (HashMap<String, String>) savedInstanceState.getSerializable("HashMap");
            }
        }
        openSignUp();
    }

    public void initialize(View view) {
        Log.d(TAG, "method initialize");

        progressContainer = (LinearLayout) view.findViewById(R.id.layout_registration_progress);
        progressBar = (AVLoadingIndicatorView) view.findViewById(R.id.progress_registration);
        root = (LinearLayout) view.findViewById(R.id.registration_container);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map is saved only when it exists, which is why the restore path checks for a null
        // entry.
        if(data != null){
            outState.putSerializable("HashMap", data);
        }
    }

    /**
     * Fragment has no lifecycle callback with this name, so this runs only when something calls
     * it; unlike onViewCreated, it replaces data even with null.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, " method onRestoreInstanceState ");
        if (savedInstanceState != null){
            data = (HashMap<String, String>) savedInstanceState.getSerializable("HashMap");
        }
    }

    public void setListener() {
        Log.d(TAG, "method setlistener");
    }


    public void showAboutYourselfScreen() {

    }

    public void showPopupWarningExit() {
        Log.d(TAG, "method showPopupWarningExit");

        DialogHelper.GenDialogCallBack dialogCallBack = new DialogHelper.GenDialogCallBack() {
            @Override
            public void onPositive(View v) {
                // On confirm, the exit runs 500 ms later on the calling thread's Looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitRegistrationScreen();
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

        AlertDialog alertDialog = DialogHelper.getGenDialog(getActivity(),App.getContext().getString(R.string.gen_are_you_sure), App.getContext().getString(R.string.message_warning_exit_sign_up), null,
                App.getContext().getString(R.string.gen_confirm), App.getContext().getString(R.string.gen_cancel), dialogCallBack, null, false, true, true);
        // getGenDialog may return null, so the dialog is shown only when one was built.
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    public void onBackPressed() {

    }


    public void exitRegistrationScreen() {
        Log.d(TAG, "method exitRegistrationScreen");
        Tools.goBackHome = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "method onConfigurationChanged");
    }

    private void openSignUp() {
        Log.d(TAG, "method openSignUp");

    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "method onPause");
    }

    public boolean noData() {
        // True only when email, username and password are all empty or missing. For example, email
        // "a@b" with the other two empty gives false.
        boolean empty = TextUtils.isEmpty(data.get("valueEmail")) && TextUtils.isEmpty(data.get("valueUsername")) && TextUtils.isEmpty(data.get("valuePassword"));
        Log.d(TAG, "method noData : have Date = " + empty);
        return empty;
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        // The statics are cleared only if this fragment has no view or the statics still point to
        // its own container, so a newer instance's views are left alone.
        if (view == null || progressContainer == view.findViewById(R.id.layout_registration_progress)) {
            progressBar = null;
            progressContainer = null;
            root = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // getData returns this same map object, so callers holding it will see it empty after
        // destruction.
        if(data != null){
            data.clear();
        }
    }

    public HashMap<String, String> getData() {
        return data;
    }
}

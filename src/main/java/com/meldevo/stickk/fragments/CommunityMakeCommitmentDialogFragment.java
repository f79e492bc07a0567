/*
 * Shows a dialog listing community contracts, one row per contract with an image, title and
 * description, and lets the user pick one. Tapping a row requests that contract's goal data over
 * the network while the list is swapped for a loading indicator. When the JSON arrives under the
 * request key, the dialog dismisses itself and passes the response to
 * Tools.retrieveMakeCommitmentResult with the host activity. The views bound in initView are kept
 * in fields and shared with showLoading and hideLoading, which do nothing until those views exist.
 * A cancelled request restores the list.
 */
package com.meldevo.stickk.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommunityActivity;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.CommunityContract;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class CommunityMakeCommitmentDialogFragment extends DialogFragment implements IDataJsonListener {
    /**
     * Used as the log tag and passed to Tools.speedTest.
     */
    private static String TAG = "CommunityMakeCommitmentDialogFragment";

    /**
     * Needed for inflating rows, loading animations and checking connectivity; only the
     * three-argument constructor sets it.
     */
    private Context context;
    ArrayList<CommunityContract> communityContract;
    RobotoTextView titleOption;
    RobotoTextView messageOption;
    LinearLayout listContainer;
    /**
     * Passed to setCanceledOnTouchOutside in onCreateView; the no-argument constructor makes it
     * true.
     */
    boolean isCanceledOnTouchOutside;
    RobotoTextView cancel;
    AVLoadingIndicatorView loading;

    public CommunityMakeCommitmentDialogFragment(Context context, ArrayList<CommunityContract> commitmentInfoList, boolean isCanceledOnTouchOutside) {
        this.context = context;
        this.communityContract = commitmentInfoList;
        this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
    }

    /**
     * Leaves context and the contract list null, so onCreateView returns no view for an instance
     * built this way.
     */
    public CommunityMakeCommitmentDialogFragment() {
        isCanceledOnTouchOutside = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not being shown as a dialog, so the window
        // is touched only when one exists.
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar and uses the device's default minimum-width dialog theme.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gen_dialog_empty_linear, container, false);
        // A transparent window background lets only the inflated layout's own drawing show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        getDialog().setCancelable(true);
        // All three must hold: for example, a list of size 0 or a null context makes the method
        // return null and the dialog shows no content.
        if (context != null && communityContract != null && communityContract.size() != 0) {
            initView(v);
        } else {
            return null;
        }
        return v;
    }

    private void initView(View v) {
        titleOption = v.findViewById(R.id.gen_dialog_title);
        messageOption = v.findViewById(R.id.gen_dialog_message);
        listContainer = v.findViewById(R.id.gen_dialog_empty_linear);
        View primaryButton = v.findViewById(R.id.gen_dialog_primary_button);
        // Only the secondary button is used, relabelled below as the close action.
        primaryButton.setVisibility(View.GONE);
        cancel = v.findViewById(R.id.gen_dialog_secondary_button);
        cancel.setVisibility(View.VISIBLE);
        loading = v.findViewById(R.id.gen_dialog_loading);
        cancel.setText(R.string.gen_close);
        titleOption.setText(R.string.community_detail_make_commitment_title);
        messageOption.setText(R.string.community_detail_make_commitment_description);
        messageOption.setVisibility(View.VISIBLE);
        for (final CommunityContract contract : communityContract) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so layout parameters on the item's root element are not
            // applied until the row is added to listContainer.
            View itemInfo = inflater.inflate(R.layout.item_list_community_make_commitment_goal, null);
            View itemClickTransparent = itemInfo.findViewById(R.id.info_container);
            RoundedImageView avatar = itemInfo.findViewById(R.id.avatar);
            RobotoTextView title = itemInfo.findViewById(R.id.title);
            final RobotoTextView description = itemInfo.findViewById(R.id.description);
            final AVLoadingIndicatorView loadingView = itemInfo.findViewById(R.id.loading_view);
            // With an image URL, the row's spinner runs until Picasso reports back; success and
            // error both hide it, and error also falls back to the app drawable. A null or empty
            // URL shows that drawable directly.
            if (!TextUtils.isEmpty(contract.getImageUrl())) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.show();
                Picasso.get()
                        .load(contract.getImageUrl())
                        .resizeDimen(R.dimen.community_cell_width, R.dimen.community_cell_height) .onlyScaleDown() .centerCrop()
                        .into(avatar, new Callback() {
                            @Override
                            public void onSuccess() {
                                loadingView.hide();
                                loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bouncing_out));
                                loadingView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                loadingView.hide();
                                loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bouncing_out));
                                loadingView.setVisibility(View.GONE);
                                avatar.setImageResource(R.drawable.stickk);
                            }
                        });
            } else {
                avatar.setImageResource(R.drawable.stickk);
            }

            // A null or empty title or description hides that text view instead of leaving a blank
            // line.
            if (TextUtils.isEmpty(contract.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(contract.getTitle());
            }
            if (TextUtils.isEmpty(contract.getDescription())) {
                description.setVisibility(View.GONE);
            } else {
                description.setVisibility(View.VISIBLE);
                description.setText(contract.getDescription());
            }
            // One listener instance serves both the avatar and the row container, so tapping
            // either sends the same request for this contract.
            OnSingleClickListener onSingleClickListener = new OnSingleClickListener(1000L) {
                @Override
                protected void onSingleClick(View v) {
                    // The key string must match the one checked in onDataJsonTaskComplete; the
                    // contract's id is appended as the cccId query value and no extra parameters
                    // are sent.
                    loadData(context, "COMMUNITY_MAKE_COMMITMENT", "https://www.commitments.example/rest/v1/contract/goal?cccId=" + contract.getId(), null);
                }
            };
            avatar.setOnClickListener(onSingleClickListener);
            itemClickTransparent.setOnClickListener(onSingleClickListener);

            listContainer.addView(itemInfo);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * With a connection, the loading state is shown before the task starts, and the task reports
     * back through onDataJsonTaskComplete or onDataJsonTaskCancel on this fragment. Without one,
     * the dialog is dismissed and the host is asked to show its no-connection message.
     */
    private void loadData(Context context, String nameData, String url, ArrayList<NameValuePair> params){
        Log.d(TAG,"method loadData");
        boolean isHaveNetworkConnection = ConnectivityHelper.haveNetworkConnection(context);
        if (isHaveNetworkConnection) {
            Tools.speedTest(false,TAG, "34", ", nameData="+nameData);
            showLoading();
            DownLoadJsonTask mDownLoadJsonTask = new DownLoadJsonTask(context, this, nameData, params);
            mDownLoadJsonTask.execute(url);
        } else {
            this.dismiss();
            showMessageNoConnection();
        }
    }

    private void showMessageNoConnection(){
        Log.d(TAG,"method showMessageNoConnectionDefault");
        // Only a CommunityActivity host gets the message; with any other host the dialog just
        // closes silently.
        if(getActivity() instanceof CommunityActivity){
            ((CommunityActivity)getActivity()).showMessageNoConnection();
        }
    }
    @Override
    public void onDataJsonTaskComplete(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskComplete: nameData="+nameData+", data="+data);
        // Null data returns before hideLoading, so the dialog stays open showing the loading
        // indicator.
        if (data == null) {
            return;
        }
        try {
            // The comparison ignores case; results under any other key are ignored and leave the
            // loading state as it is.
            if ("COMMUNITY_MAKE_COMMITMENT".equalsIgnoreCase(nameData)) {
                Log.d(TAG, "method onDataJsonTaskComplete : data  = " + data);
                hideLoading();
                // The dialog closes before the result is handled, and the handoff happens only
                // while an activity is still attached.
                dismiss();
                if(getActivity() != null){
                    Tools.retrieveMakeCommitmentResult(getActivity(), data);
                }
            }

        } catch (JsonSyntaxException ex) {
            Tools.logUserException(ex);
        }
    }

    @Override
    public void onDataJsonTaskCancel(String data, String codeError) {
        Log.d(TAG,"method onDataJsonTaskCancel : codeError ="+codeError);
        // Restores the list and close button so another row can be tapped.
        hideLoading();
    }

    public void showLoading(){
        Log.d(TAG, "method showRequestInviteProgressBar");
        // Skips the call when initView has not run, when no activity is attached, or when loading
        // is already visible, so repeated taps do not replay the animation.
        if (listContainer == null || loading == null || loading.getVisibility() == View.VISIBLE || getActivity() == null) return;
        // runOnUiThread runs the block at once on the main thread, or posts it there from any
        // other thread, so the task callbacks may call this from either.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing_out));
                listContainer.setVisibility(View.GONE);
                // The close button is hidden during the request; back press still cancels because
                // the dialog is cancelable.
                cancel.setVisibility(View.GONE);
                loading.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing_in));
                loading.setVisibility(View.VISIBLE);
                loading.show();
            }
        });
    }

    public void hideLoading(){
        Log.d(TAG, "method hideProgress");
        // The mirror of showLoading's guard: it acts only while the loading indicator is visible.
        if (listContainer == null || loading == null || loading.getVisibility() != View.VISIBLE || getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading.hide();
                // Checked again because a posted runnable can run after the fragment detaches; the
                // visibility reset below still happens without the animations.
                if (getActivity() != null) {
                    loading.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing_out));
                    listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing_in));
                }
                loading.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            }
        });
    }
}

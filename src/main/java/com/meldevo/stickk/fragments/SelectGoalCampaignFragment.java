/*
 * Shows a campaign's commitment items in a vertical list and hands a tapped item to a
 * CampaignMaster, which opens the goal for that item's type. The campaign comes from the
 * constructor, or from JSON in the saved state when the system re-creates the fragment.
 * onViewCreated runs initialize, which builds the adapter from that campaign; updateCampaignInfo
 * later merges an updated campaign into it and passes the merged list to the same adapter. The
 * fragment also drives two loading indicators and, through ActionBarChildListener, shrinks a
 * transparent header as an alpha value rises. initialize must run before updateCampaignInfo,
 * setHeaderHeight or onSaveInstanceState can do their work, because they use the adapter or header
 * view it sets.
 */
package com.meldevo.stickk.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.adapters.SelectGoalCampaignAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.ActionBarChildListener;
import com.meldevo.stickk.interfaces.CampaignMaster;
import com.meldevo.stickk.interfaces.ProfileContainerListener;
import com.meldevo.stickk.models.CampaignCommitmentItem;
import com.meldevo.stickk.models.CampaignCommitments;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class SelectGoalCampaignFragment extends Fragment implements ActionBarChildListener {
    public static final String TAG = "SelectGoalCampaignFragment";

    private LinearLayout progressBarContainer;
    private LinearLayout progressContainerStep0;
    private AVLoadingIndicatorView progressSelectGoal;
    private ImageView imageLoader;
    private RecyclerView recyclerView;
    private SelectGoalCampaignAdapter adapter;
    private View transparentHeaderView;
    /**
     * Full header height in pixels, read once in initialize; setHeaderHeight always scales from
     * this value and not from the view's current height, so repeated calls don't compound.
     */
    private int transparentHeaderViewHeightOri;

    private int itemCodeGoal = 0;

    /**
     * Starts true; onItemClick ignores every tap while this is false.
     */
    private boolean isFinishLoaded = true;

    private Context context;
    private CampaignCommitments campaignCommitments;
    /**
     * Receives tapped items; after re-creation it is the parent fragment, cast to this interface.
     */
    private CampaignMaster campaignMaster;

    public SelectGoalCampaignFragment() {
        Log.d(TAG, "method constructor SelectGoalCampaignFragment");
    }

    /**
     * The fields set here are what the view code depends on: initialize reads campaignCommitments
     * and onItemClick uses campaignMaster. A fragment built through the no-argument constructor
     * leaves all three null, until onViewCreated restores the first two.
     */
    public SelectGoalCampaignFragment(Context context, CampaignMaster masterCampaign, CampaignCommitments campaignCommitments) {
        Log.d(TAG, "method constructor SelectGoalCampaignFragment");
        this.context = context;
        this.campaignMaster = masterCampaign;
        this.campaignCommitments = campaignCommitments;
        Log.d(TAG, "method constructor: campaignCommitments=" + this.campaignCommitments.toString());
    }

    /**
     * adapter is created in initialize, so this works only once the view exists; the adapter gets
     * the list of the same object that mergeCampaign changed in place.
     */
    public void updateCampaignInfo(CampaignCommitments updatedCampaignCommitments ) {
        Log.d(TAG, "method updateCampaignInfo");
        campaignCommitments = mergeCampaign(updatedCampaignCommitments);
        adapter.setData(campaignCommitments.getCampaignCommitments());
    }

    // Keeps the current items in order, replacing each one whose type also appears in the update.
    public CampaignCommitments mergeCampaign(CampaignCommitments updatedCampaignCommitments) {
        Log.d(TAG, "method mergeCampaign: newCampaign=" + updatedCampaignCommitments.toString());
        Log.d(TAG, "method mergeCampaign: campaignCommitments=" + campaignCommitments.toString());
        // result is the held campaign itself, not a copy, so its name, image URL, modified value
        // and list are overwritten and anyone holding the old reference sees the changes.
        CampaignCommitments result = this.campaignCommitments;
        result.setName(updatedCampaignCommitments.getName());
        result.setImageUrl(updatedCampaignCommitments.getImageUrl());
        result.setModified(updatedCampaignCommitments.getModified());
        // Example: current types [1, 2, 3] and update types [2, 4] give [1, updated 2, 3]; type 4
        // is dropped because only current items drive the loop.
        List<CampaignCommitmentItem> newCommitment = new ArrayList<>();
        for(CampaignCommitmentItem c : campaignCommitments.getCampaignCommitments()) {
            boolean isFound = false;
            for(CampaignCommitmentItem newC : updatedCampaignCommitments.getCampaignCommitments()) {
                // typeId is compared with ==, and break means that when the update has two items
                // of the same type, only the first one is used.
                if (c.getTypeId() == newC.getTypeId()) {
                    isFound = true;
                    newCommitment.add(newC);
                    break;
                }
            }
            if (!isFound) {
                newCommitment.add(c);
            }
        }
        result.setCampaignCommitments(newCommitment);
        Log.d(TAG, "method mergeCampaign: result=" + result.toString());
        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach: context=" + context.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        Tools.configureCrashReports(this.context);
        return inflater.inflate(R.layout.select_your_goal_campaign, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated");
        // A fragment re-created by the system takes its campaign from the saved state and its
        // master from the select-goal screen that holds it.
        if (campaignCommitments == null && savedInstanceState != null) {
            campaignCommitments = new Gson().fromJson(savedInstanceState.getString("campaign"), CampaignCommitments.class);
            campaignMaster = (CampaignMaster) getParentFragment();
        }
        // Runs after the restore above because initialize reads campaignCommitments to build the
        // adapter.
        this.initialize(view);
        this.setListener();
    }

    private boolean isSuggestCommitment(String goalName) {
        boolean result = (!TextUtils.isEmpty(goalName) && AppConstants.PNS_CHALLENGE_FRIEND.equals(goalName));
        Log.d(TAG, "method isSuggestCommitment: " + result);
        return result;
    }

    private boolean isCallActionSuggestCommitmentViaShortUrl(String url) {
        boolean result = (!TextUtils.isEmpty(url) && url.length() > 5);
        Log.d(TAG, "method isCallActionSuggestCommitmentViaShortUrl : " + result);
        return result;
    }

    private boolean isCallActionSuggestCommitmentInApp(String url) {
        boolean result = (!TextUtils.isEmpty(url) && url.length() > 10);
        Log.d(TAG, "method isCallActionSuggestCommitmentInApp : " + result);
        return result;
    }

    private void setProfile() {

        Log.d(TAG, "method setProfile");

        Preferences p = App.getPreferences();
        if (p != null) {
            String url = p.getAvatarProfile();
            if (!TextUtils.isEmpty(url)) {
                if (getActivity() instanceof ProfileContainerListener) {
                    ((ProfileContainerListener) getActivity()).downloadImageProfileBurgerMenu(url);
                }
            }
        }

    }

    public void showProgressBar() {

        // Spinner-area indicator; nothing happens if its views were never found.
        if (progressSelectGoal == null || progressContainerStep0 == null) {
            return;
        }

        // Shows only when the area is hidden and an activity is attached; if the area is already
        // VISIBLE, the call returns so the indicator isn't restarted.
        if (progressContainerStep0.getVisibility() == View.GONE || progressContainerStep0.getVisibility() == View.INVISIBLE) {
            if (getActivity() == null) {
                return;
            }
        } else {
            return;
        }

        Log.d(TAG, "method showRequestInviteProgressBar");

        // runOnUiThread runs at once on the main thread and otherwise posts, so callers on any
        // thread may use this.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressContainerStep0.setVisibility(View.VISIBLE);
                progressSelectGoal.show();
            }
        });

    }

    public void hideProgressBar() {

        if (progressSelectGoal == null || progressContainerStep0 == null) {
            return;
        }

        // Mirror of showProgressBar: acts only when the area is VISIBLE and an activity is
        // attached.
        if (progressContainerStep0.getVisibility() == View.VISIBLE) {
            if (getActivity() == null) {
                return;
            }
        } else {
            return;
        }

        Log.d(TAG, "method hideProgress");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressSelectGoal.hide();
                progressContainerStep0.setVisibility(View.GONE);
            }
        });

    }

    public void showProgressBarOrange() {

        Log.d(TAG, "method showRequestInviteProgressBar");

        if (progressBarContainer == null) {
            return;
        }

        // Starts only from a hidden state, so a second call while the loader is showing doesn't
        // restart the bounce.
        if (progressBarContainer.getVisibility() == View.GONE || progressBarContainer.getVisibility() == View.INVISIBLE) {

            progressBarContainer.setVisibility(View.VISIBLE);

            try {

                Animation bounceAnim = AnimationUtils.loadAnimation(this.context, R.anim.anim_bouncing_in);
                // Both animations are loaded with the fragment's stored context, not the attached
                // activity.
                final Animation animInfinit = AnimationUtils.loadAnimation(this.context, R.anim.anim_bouncing);

                bounceAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Chains the animations: once the entry bounce ends, the second bouncing
                        // animation takes over on the same image.
                        imageLoader.startAnimation(animInfinit);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                // These values go only to the entry animation's interpolator; the follow-up
                // animation keeps whatever its resource sets.
                double mAmplitude = 0.2;
                double mFrequency = 10;
                com.meldevo.stickk.utils.AnimationUtils.MyBounceInterpolator interpolator = new com.meldevo.stickk.utils.AnimationUtils.MyBounceInterpolator(mAmplitude, mFrequency);
                bounceAnim.setInterpolator(interpolator);
                imageLoader.startAnimation(bounceAnim);

            } catch (Resources.NotFoundException e) {
                Tools.logUserException(e);
            }

        }

    }

    public void hideProgressBarOrange() {

        Log.d(TAG, "method hideProgress");

        if (imageLoader == null || progressBarContainer == null) {
            return;
        }

        if (progressBarContainer.getVisibility() == View.VISIBLE){

            if (context == null || this.context == null) {
                return;
            }

            Animation fadeOut = AnimationUtils.loadAnimation(this.context, R.anim.fade_out);
            // Overrides the resource's duration with 600 ms.
            fadeOut.setDuration(600);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // The container turns GONE only when the fade ends; until then it is still
                    // VISIBLE, so a call during the fade passes the check above and starts another
                    // fade.
                    progressBarContainer.setVisibility(View.GONE);
                }
                public void onAnimationRepeat(Animation animation) {}
                public void onAnimationStart(Animation animation) {}
            });

            progressBarContainer.startAnimation(fadeOut);

        }
    }

    public void initialize(View view) {

        Log.d(TAG, "method initialize: view=" + view);

        this.progressContainerStep0 = view.findViewById(R.id.selectGoalProgressArea);
        this.progressSelectGoal = view.findViewById(R.id.selectGoalProgress);
        this.recyclerView = view.findViewById(R.id.selectGoalRecyclerView);

        // Vertical list with smooth scrollbar; auto-measure lets the list size itself to its
        // items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // campaignCommitments must be non-null here, set by the constructor or restored from saved
        // state.
        Log.d(TAG, "method initialize: itemList.size=" + campaignCommitments.getCampaignCommitments().size());
        // The adapter gets the campaign's current item list, and every tap is routed to
        // onItemClick.
        adapter = new SelectGoalCampaignAdapter(this.getActivity(), campaignCommitments.getCampaignCommitments(), new SelectGoalCampaignAdapter.SelectGoalCampaignCallback() {
            @Override
            public void onSelectGoalCampaignItemClick(CampaignCommitmentItem item) {
                onItemClick(item);
            }
        });
        recyclerView.setAdapter(adapter);

        this.transparentHeaderView = view.findViewById(R.id.transparentHeader);
        // getDimension returns pixels as a float, and the cast truncates it; for example, 120.7
        // becomes 120.
        this.transparentHeaderViewHeightOri = (int) App.getContext().getResources().getDimension(R.dimen.select_goal_white_header_margin);
    }

    private void setListener() {
        Log.d(TAG, "method setListener");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "method onDestroy ");
        // Passes the constructor's context, which stays null when the no-argument constructor was
        // used.
        Tools.checkIfNeedCancelHashSuggestCommitment(this.context);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "method onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "method onResume");
        super.onResume();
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
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        // This saves the header's current height under the key "thv", and the campaign as JSON
        // under "campaign" for a re-created fragment. It requires
        // transparentHeaderView to be set, which means the view must have been created before
        // state is saved.
        outState.putFloat("thv", transparentHeaderView.getLayoutParams().height);
        outState.putString("campaign", new Gson().toJson(campaignCommitments));
    }

    public void onItemClick(CampaignCommitmentItem item) {
        Log.d(TAG, "method onItemClick: item=" + item);
        if (!isFinishLoaded) {
            return;
        }
        Log.d(TAG, "method onItemClick : goalName=" + item.getTypeName());
        // Suggest-commitment data is reset before the master opens the new goal.
        Tools.resetDataSuggestCommitment();
        // The numeric campaign id is passed as text, for example 42 as "42", together with the
        // item's type name, a null third argument and the item.
        campaignMaster.openItemTypeGoalByType(String.valueOf(campaignCommitments.getId()), item.getTypeName(), null, item);
    }

    @Override
    public void setHeaderHeight(final float alpha) {
        Log.d(TAG, "method setHeaderHeight: mActivity=" + getActivity());
        // This logs the context and the attached activity, and it runs before the
        // guard below.
        Log.d(TAG, "method setHeaderHeight: context=" + this.context + ", activity >> " + getActivity());
        Log.d(TAG, "method setHeaderHeight: transparentHeaderViewHeightOri=" + transparentHeaderViewHeightOri + ", transparentHeaderView height=" + (transparentHeaderView == null ? null : transparentHeaderView.getLayoutParams().height) + ", alpha=" + alpha);
        // Skips resizing when no activity is attached, the activity is finishing, or initialize
        // hasn't found the header yet.
        if (getActivity() == null || getActivity().isFinishing() || transparentHeaderView == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Height shrinks linearly as alpha rises: with an original height of 120 px, alpha
                // 0.25 gives 120 * 0.75 = 90, alpha 0 keeps 120 and alpha 1 gives 0.
                int nHeight = (int) (transparentHeaderViewHeightOri * (1.0f - alpha));
                transparentHeaderView.getLayoutParams().height = nHeight;
                // Changing the existing LayoutParams in place doesn't trigger a layout pass, so
                // requestLayout is needed for the new height to appear.
                transparentHeaderView.requestLayout();
                Log.d(TAG, "method setHeaderHeight: transparentHeaderViewHeightOri=" + transparentHeaderViewHeightOri + ", nHeight=" + nHeight + ", alpha=" + alpha);
            }
        });

    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        Log.d(TAG, "onAttachFragment: childFragment=" + childFragment);
    }
}

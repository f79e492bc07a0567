/*
 * Shows a goal-selection screen: a tabbed pager with one page per campaign plus an optional
 * custom-goal page, filled from a campaign list fetched over the network, from which picking a
 * goal starts commitment creation. onViewCreated binds views, sets listeners and requests the
 * list; DownLoadJsonTask answers through onDataJsonTaskComplete, which routes by request label
 * either to processCampaignsInfo, which builds pages and tabs, or to
 * retrieveCreateCommitmentStep1, which hands the response to the host activity.
 * campaignsFragmentMap and ViewPagerAdapter together record which page holds each campaign, so
 * later activations update pages in place or append new ones. A small loader wraps each request
 * and an orange loader wraps the first campaign load, while the app-bar scroll offset drives
 * action-bar, tab-background and child-page transparency.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommunityActivity;
import com.meldevo.stickk.activities.CreateCommitmentActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.WebViewActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.factories.CreateCommitmentFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.TabLayoutHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.ActionBarChildListener;
import com.meldevo.stickk.interfaces.CampaignMaster;
import com.meldevo.stickk.interfaces.CreateCommitmentMaster;
import com.meldevo.stickk.interfaces.IActionBarParentListener;
import com.meldevo.stickk.models.CampaignCommitmentItem;
import com.meldevo.stickk.models.CampaignCommitments;
import com.meldevo.stickk.models.CampaignsList;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.MyClickableSpan;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.TopBarView;
import com.wang.avi.AVLoadingIndicatorView;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the CampaignMaster for its campaign pages, which call back into openItemTypeGoalByType
 * and startCreateCommitment, and as the TopBarView listener, forwarding top-bar clicks to the host
 * activity.
 */
public class SelectGoalFragment extends CreateCommitmentFragment implements CampaignMaster,
        TopBarView.TopBarViewListener {

    public final static String TAG = "SelectGoalFragment";
    public static final String USE_INTERNAL_TOP_BAR_VIEW = "USE_INTERNAL_TOP_BAR_VIEW";

    /**
     * Declared for an activation info dialog; the tooltip in showActivationMessageInfoTooltip is
     * what the info area actually opens.
     */
    Dialog activationMessageInfoDialog;

    private TopBarView topBarView;
    private LinearLayout progressContainerStep0;
    private AVLoadingIndicatorView progressSelectGoal;
    AppBarLayout appBar;
    private AppBarLayout.Behavior behavior;

    private TabLayout tabLayout;
    private View tabLayoutBg;
    private ViewPager viewPager;
    private ViewPagerAdapter campaignsAdapter;

    /**
     * Goal code set by openItemTypeGoalByType or redirectForContractType just before a "select
     * goal" request, and passed to the host in retrieveCreateCommitmentStep1, so it must still
     * hold the value of the request being answered.
     */
    private int itemCodeGoal= 0;

    /**
     * Campaign of the goal being created; starts as "0" and is sent as the campaignID post field
     * by createCommitment.
     */
    private String campaignId = "0";
    private CampaignCommitmentItem selectedCampaignCommitmentItem;

    /**
     * Cleared when a goal request starts and set again when its response is handled or the task is
     * cancelled.
     */
    private boolean isFinishLoaded = true;

    /**
     * Maps a campaign id to its page position in campaignsAdapter; the custom-goal page is stored
     * under key 0. It stays empty until createAdapter creates the adapter, which lets the scroll
     * listener iterate it before any data has loaded without touching a null adapter.
     */
    private HashMap<Integer, Integer> campaignsFragmentMap = new HashMap<>();

    /**
     * Compared case-insensitively with "WebViewActivity" in loadData to decide whether to show the
     * no-connection message; it is the only field written to and read back from saved state.
     */
    private String activityName = "";
    /**
     * Campaign id, as text, whose tab should be opened once tabs are built; read from the
     * OPEN_SPECIFIC_GOAL_TAB argument and matched in initTabLayout.
     */
    private String openSpecificGoalTab;
    private String contractTypeChallengeFriend;

    /**
     * When true the fragment's own TopBarView is shown and receives action-bar styling, unless the
     * host activity implements IActionBarParentListener, which takes priority.
     */
    private boolean useInternalTopBarView = true;

    private RobotoTextView selectGoalTitle;
    private RobotoTextView selectGoalDescription;
    private RobotoTextView selectGoalActivateBtn;
    private View selectGoalActivateInfoArea;
    private RobotoTextView selectGoalActivateInfo;

    private FragmentManager fragmentManager;

    /**
     * Controls whether a trailing custom-goal page is added after the fetched campaigns, and which
     * page addActivatedCampaigns selects.
     */
    private boolean hasCustomTab = true;


    /**
     * Records the host name used by loadData to pick the offline behaviour.
     */
    public SelectGoalFragment(String activityName) {
        Log.d(TAG, "method constructor SelectGoalFragment");
        this.activityName = activityName;
    }

    /**
     * Chooses between the fragment's own top bar and the host's action bar for styling.
     */
    public SelectGoalFragment(boolean useInternalTopBar) {
        Log.d(TAG, "method constructor SelectGoalFragment");
        this.useInternalTopBarView = useInternalTopBar;
    }

    public SelectGoalFragment() {
        Log.d(TAG, "method constructor SelectGoalFragment");
    }

    /**
     * Builds the intent that opens the create commitment screen
     */
    public static Intent getShowIntent(Context context, Bundle bundle) {
        if (context == null) {
            return null;
        }

        if (bundle == null) {
            bundle = new Bundle();
        }

        Intent intent = new Intent(context, CreateCommitmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        Tools.configureCrashReports(getActivity());

        Bundle arguments = getArguments();
        if (arguments != null) {
            openSpecificGoalTab = arguments.getString("OPEN_SPECIFIC_GOAL_TAB");
        }

        View rootView = inflater.inflate(R.layout.select_your_goal, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated");

        if (savedInstanceState != null) {
            // Retrieve data
            activityName = savedInstanceState.getString("activityName");
        }

        // The child manager keeps campaign pages nested inside this fragment's lifecycle rather
        // than the activity's.
        fragmentManager = getChildFragmentManager();

        initialize(view);
        showDefaultValue();
        setListener();
        retrieveCampaignInfo();
    }

    @Override
    public void showProgressBar() {
        if (progressSelectGoal == null || progressContainerStep0 == null) {
            return;
        }

        if(progressContainerStep0.getVisibility() == View.GONE && getActivity() != null) {
            Log.d(TAG, "method showRequestInviteProgressBar");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    progressContainerStep0.setVisibility(View.VISIBLE);
                    progressSelectGoal.show();
                }
            });
        }
        else if(progressContainerStep0.getVisibility() == View.INVISIBLE) {
            if(getActivity() != null && !getActivity().isFinishing()) {
                Log.d(TAG, "method showRequestInviteProgressBar");
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        progressContainerStep0.setVisibility(View.VISIBLE);
                        progressSelectGoal.show();
                    }
                });
            }
        }
    }

    @Override
    public void hideProgressBar() {
        if (progressSelectGoal == null || progressContainerStep0 == null) {
            return;
        }

        if (progressContainerStep0.getVisibility() == View.VISIBLE) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Log.d(TAG, "method hideProgress");
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        progressSelectGoal.hide();
                        progressContainerStep0.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Views of the full-screen orange loader, separate from the small progress area above; bound
     * in initialize.
     */
    private LinearLayout progressBarContainer;
    private ImageView imageLoader;

    /**
     * Runs only when the container exists and is not already visible. While shown, the action bar
     * gets its default background, either through the host as IActionBarParentListener or through
     * the internal top bar. A bounce-in animation plays first and its end listener starts the
     * regular bouncing animation on the same image; a missing animation resource is logged instead
     * of failing.
     */
    public void showProgressBarOrange() {
        Log.d(TAG, "method showRequestInviteProgressBar");

        if (progressBarContainer != null &&
                (progressBarContainer.getVisibility() == View.GONE ||
                        progressBarContainer.getVisibility() == View.INVISIBLE)) {
            progressBarContainer.setVisibility(View.VISIBLE);
            if (getActivity() instanceof IActionBarParentListener) {
                ((IActionBarParentListener) getActivity()).setActionBarDefaultBackground();
            }
            else if (useInternalTopBarView) {
                topBarView.setActionBarDefaultBackground();
            }

            try {
                final Animation bouncingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing);
                Animation bouncingInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing_in);
                bouncingInAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation anim) {
                    }

                    public void onAnimationRepeat(Animation anim) {
                    }

                    public void onAnimationEnd(Animation anim) {
                        imageLoader.startAnimation(bouncingAnim);
                    }
                });

                bouncingInAnim.setInterpolator(new com.meldevo.stickk.utils.AnimationUtils.MyBounceInterpolator(0.2, 10));
                imageLoader.startAnimation(bouncingInAnim);
            } catch (Resources.NotFoundException e) {
                Tools.logUserException(e);
            }
        }
    }

    /**
     * Requires the image and container to be bound, the container visible and an activity present.
     * The container fades out over 600 ms and is set to GONE only when the fade ends, so it stays
     * visible during the animation. The action bar then turns transparent with a black alpha
     * background, matching the scroll-driven transparency used while the list is displayed.
     */
    public void hideProgressBarOrange() {
        Log.d(TAG, "method hideProgress");

        if (imageLoader != null && progressBarContainer != null && progressBarContainer.getVisibility() == View.VISIBLE
                && getActivity() != null) {
            if (getActivity() != null) {
                Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
                fadeOutAnimation.setDuration(600);
                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation anim) {
                    }

                    public void onAnimationRepeat(Animation anim) {
                    }

                    public void onAnimationEnd(Animation anim) {
                        progressBarContainer.setVisibility(View.GONE);
                    }
                });

                progressBarContainer.startAnimation(fadeOutAnimation);

                if (getActivity() instanceof IActionBarParentListener) {
                    Log.d(TAG, "method hideProgress: IActionBarParentListener");

                    ((IActionBarParentListener) getActivity()).
                            setActionBarBackground(R.color.transparent);
                    ((IActionBarParentListener) getActivity()).
                            setActionBarAlphaBackground(R.color.stickk_black);
                }
                else if (useInternalTopBarView) {
                    topBarView.setActionBarBackground(R.color.transparent);
                    topBarView.setActionBarAlphaBackground(R.color.stickk_black);
                }
            }
        }
    }

    @Override
    public void initialize(View view) {
        Log.d(TAG, "method initialize");

        topBarView = view.findViewById(R.id.top_bar_view);
        if (useInternalTopBarView) {
            topBarView.setIndicatorNotificationScreen(App.getPreferences().getNumberAlert());
            topBarView.setTopBarDisplay(20);
            topBarView.setMenuIcon(R.drawable.back_fullscreen);
            topBarView.setVisibility(View.VISIBLE);
        }
        else {
            topBarView.setVisibility(View.GONE);
        }

        tabLayout = view.findViewById(R.id.selectGoalTabLayout);
        tabLayoutBg = view.findViewById(R.id.selectGoalTabLayout_bg);

        viewPager = view.findViewById(R.id.selectGoalViewpager);
        // Keeps two pages on each side alive so neighbouring campaign pages are not rebuilt when
        // swiping.
        viewPager.setOffscreenPageLimit(2);

        progressContainerStep0 = view.findViewById(R.id.selectGoalProgressArea);
        progressSelectGoal = view.findViewById(R.id.selectGoalProgress);

        progressBarContainer = view.findViewById(R.id.layout_progressbar_home);
        imageLoader = view.findViewById(R.id.image_loader);

        appBar = view.findViewById(R.id.appbar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Runs when either the host or the internal top bar can take the alpha; when the
                // host implements IActionBarParentListener it receives the value, otherwise the
                // top bar does.
                if (getActivity() instanceof IActionBarParentListener ||
                        topBarView != null) {
                    float offset = (float) Math.abs(verticalOffset);

                    // Fraction of the app bar scrolled away, capped at 1. For example a 400 px bar
                    // at offset -200 gives alpha 0.5, and at -400 or beyond gives 1.
                    float alpha = Math.min(1.0f, offset / (float) appBarLayout.getHeight());

                    if (getActivity() instanceof IActionBarParentListener) {
                        ((IActionBarParentListener) getActivity()).setActionBarAlpha(alpha);
                    }
                    else {
                        topBarView.setActionBarAlpha(alpha);
                    }

                    // The tab background fades in only over the last 20% of the collapse. With a
                    // 400 px bar the threshold is 320; offset -360 gives delta 40 over a zone of
                    // 80, so alpha 0.5, and anything at or above -320 keeps it fully transparent.
                    float primaryTreshold = appBarLayout.getHeight() * 0.8f;

                    if (Math.abs(verticalOffset) > primaryTreshold) {
                        float delta = Math.abs(verticalOffset) - primaryTreshold;
                        float zone = appBarLayout.getHeight() - primaryTreshold;
                        float alphaTab = Math.min(1.0f, delta / zone);
                        tabLayoutBg.setAlpha(alphaTab);
                    }
                    else {
                        tabLayoutBg.setAlpha(0.0f);
                    }

                    // Passes the same header alpha to every mapped page that implements
                    // ActionBarChildListener, including the custom-goal page stored under key 0.
                    Iterator<Map.Entry<Integer, Integer>> it = campaignsFragmentMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, Integer> pair = it.next();
                        Fragment frag = campaignsAdapter.getItem(pair.getValue());
                        if (frag instanceof ActionBarChildListener) {
                            ((ActionBarChildListener) frag).setHeaderHeight(alpha);
                        }
                    }

                }
            }
        });

        selectGoalTitle = view.findViewById(R.id.goal_title);
        selectGoalDescription = view.findViewById(R.id.goal_description);
        selectGoalActivateBtn = view.findViewById(R.id.selectGoalActivateBtn);
        selectGoalActivateInfoArea = view.findViewById(R.id.selectGoalActivateInfoArea);
        selectGoalActivateInfo = view.findViewById(R.id.selectGoalActivateInfo);
    }

    /**
     * Puts the underlined activation-info text on the info view. Tapping the info area builds a
     * description with a bold orange span that opens the contact screen when the host is
     * HomeActivity, then shows the description in a tooltip anchored below the info text.
     */
    public void showDefaultValue() {
        String info = getContext().getResources().getString(R.string.select_goal_activation_code_info);
        SpannableString spanLink = SpannableString.valueOf(info);
        StringHelper.applySpanAndUnderLine(spanLink, info, null);
        selectGoalActivateInfoArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String description = getString(R.string.select_goal_activation_code_info_desc);
                SpannableString spanLink = SpannableString.valueOf(description);
                StringHelper.applySpanAndBold(spanLink, getString(R.string.select_goal_activation_code_info_desc_contact_us),
                        new MyClickableSpan(App.getContext().getResources().getColor(R.color.stickk_orange)) {
                            @Override
                            public void onClick(View widget) {
                                if (getActivity() instanceof HomeActivity) {
                                    ((HomeActivity) getActivity()).showContact();
                                }
                            }
                        });
                showActivationMessageInfoTooltip(getActivity(), selectGoalActivateInfo, spanLink.toString());
            }
        });

        selectGoalActivateInfo.setText(spanLink);
    }

    /**
     * Static so other screens can reuse it; returns silently on a null context or view or an empty
     * message. The tooltip appears below the anchor after 100 ms, closes on any touch without
     * consuming that touch, fits within the screen and has an arrow but no overlay.
     */
    public static void showActivationMessageInfoTooltip(final Context context, final View view, final String message) {
        Log.d(TAG, "method showActivationMessageInfoTooltip");

        if (context == null || view == null || TextUtils.isEmpty(message)) {
            return;
        }

        final Tooltip tooltip = Tooltip.make(context,
                new Tooltip.Builder(101)
                        .anchor(view, Tooltip.Gravity.BOTTOM)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME, 0)
                        .withStyleId(R.style.tooltip_type1B)
                        .text(message).showDelay(100)
                        .fitToScreen(true).withArrow(true).withOverlay(false).build());
        tooltip.show();
    }

    @Override
    public void setListener() {
        Log.d(TAG, "method setListener");

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        SpannableString spanLink = new SpannableString(getString(R.string.select_goal_activation_code_welcome));
        StringHelper.applySpan(spanLink, getString(R.string.select_goal_activation_code_welcome_highlight),
                new MyClickableSpan(App.getContext().getResources().getColor(R.color.white)) {
                    @Override
                    public void onClick(View widget) {
                        showCommunities();
                    }
                });
        StringHelper.voidApplyTextViewSpan(selectGoalDescription, spanLink);

        selectGoalActivateBtn.setOnClickListener(this);
    }

    /**
     * SINGLE_TOP reuses the community screen if it is already at the top of the stack instead of
     * stacking a copy.
     */
    public void showCommunities() {
        Log.d(TAG, "method showCommunities");

        Intent i = new Intent(getActivity(), CommunityActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "method onDestroy");

        // Called after super.onDestroy with the host activity, which may already be null if the
        // fragment is detached.
        Tools.checkIfNeedCancelHashSuggestCommitment(getActivity());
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

        // Paired with the unregister in onStop so top-bar clicks reach this fragment only while it
        // is started.
        topBarView.registerListener(this);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "method onStop");
        super.onStop();

        topBarView.unregisterListener(this);
    }

    /**
     * Save the current state of this fragment
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");

        // Only activityName is written here; onViewCreated reads it back when a saved state is
        // present.
        outState.putString("activityName", activityName);
    }

    /**
     * Only logs; restoration happens in onViewCreated.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "method onRestoreInstanceState");
    }

    /**
     * Sends the logged-in user's login and names plus the stored campaign and the selected item's
     * contract-engine id, or "0" when no item was selected. The "select goal" label makes the
     * response go to retrieveCreateCommitmentStep1 through processSuccess.
     */
    private void createCommitment(String url) {
        Log.d(TAG, "method createCommitment");

        Preferences preferences = App.getPreferences();
        ArrayList<NameValuePair> postData = RequestHelper.paramsCreateCommitmentStep0(
                preferences.getUserLogin(),
                preferences.getFirstName(),
                preferences.getLastName());
        postData.add(new BasicNameValuePair("campaignID", campaignId));
        if (selectedCampaignCommitmentItem != null) {
            postData.add(new BasicNameValuePair("customContractID",
                    String.valueOf(selectedCampaignCommitmentItem.getContractEngineContractId())));
        }
        else {
            postData.add(new BasicNameValuePair("customContractID", "0"));
        }
        loadData(getActivity(), "select goal", url, postData);
    }

    private void retrieveCampaignInfo() {
        Log.d(TAG, "method retrieveCampaignInfo");

        // The orange loader is shown here and hidden when the campaign list request completes,
        // fails or cannot be sent.
        showProgressBarOrange();

        // No post data is sent for the campaign list request.
        ArrayList<NameValuePair> postData = null;
        loadData(getActivity(), AppConstants.LABEL_LOAD_ALL_CAMPAIGN,
                "https://www.commitments.example/rest/v1/contract/index", postData);
        // Offline, loadData sends nothing and never calls back, so the orange loader would
        // otherwise stay up; it is hidden here instead.
        if (!ConnectivityHelper.haveNetworkConnection(getActivity())) {
            hideProgressBarOrange();
        }
    }

    /**
     * Resets the id-to-position map together with the adapter so the two always describe the same
     * pages, then links the tabs to the pager, which creates one tab per page.
     */
    private void createAdapter() {
        Log.d(TAG, "method createAdapter");

        campaignsFragmentMap = new HashMap<>();
        campaignsAdapter = new ViewPagerAdapter(getActivity(), fragmentManager);
        viewPager.setAdapter(campaignsAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Builds a campaign-list JSON text in the same shape processCampaignsInfo parses: a status, a
     * data array of campaigns with id and name, and campaign commitments for each. Every modified
     * field takes the current time at the call, so each is later than any update time stored
     * before, and one title includes App.campaignId.
     */
    private String getCampaignDataMock() {
        return "{\n" +
                "  \"status\": \"success\",\n" +
                "  \"imageUrl\": \"https://picsum.photos/200\",\n" +
                "  \"modified\": \"" + System.currentTimeMillis() + "\",\n" +
                "  \"data\": [\n" +
                "    {\n" +
                "      \"id\": 184,\n" +
                "      \"name\": \"Campaign 1\",\n" +
                "      \"campaignCommitments\": [\n" +
                "        {\n" +
                "          \"typeId\": 1,\n" +
                "          \"typeName\": \"weight\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": \"https://picsum.photos/g/1920/1080\",\n" +
                "          \"modified\": \"" + System.currentTimeMillis() + "\",\n" +
                "          \"title\": \"Lose Weight\",\n" +
                "          \"description\": \"You choose your goal weight and your timeline.  Whether it's 5 lbs. or 50, we'll help you lose the weight and feel great!\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Already Active\",\n" +
                "          \"buttonLink\": \"\",\n" +
                "          \"alertText\": \"You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.\",\n" +
                "          \"buttonOnClick\": \"stickk.alertDialog('campaignDialog', {'content': 'You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.'}); return false;\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": false\n" +
                "        },\n" +
                "        {\n" +
                "          \"typeId\": 2,\n" +
                "          \"typeName\": \"smoking\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": \"https://picsum.photos/g/1920/1080\",\n" +
                "          \"modified\": \"" + System.currentTimeMillis() + "\",\n" +
                "          \"title\": \"Quit Smoking\",\n" +
                "          \"description\": \"Commit to reduce the amount you smoke each week, or quit altogether!&nbsp;No ifs, ands, or butts.\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Already Active\",\n" +
                "          \"buttonLink\": \"\",\n" +
                "          \"alertText\": \"You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.\",\n" +
                "          \"buttonOnClick\": \"stickk.alertDialog('campaignDialog', {'content': 'You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.'}); return false;\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": false\n" +
                "        },\n" +
                "        {\n" +
                "          \"typeId\": 4,\n" +
                "          \"typeName\": \"gym\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": \"https://picsum.photos/g/1920/1080\",\n" +
                "          \"modified\": \"" + System.currentTimeMillis() + "\",\n" +
                "          \"title\": \"Exercise Regularly\",\n" +
                "          \"description\": \"You choose the number of days you want to exercise each week.  Whether it's in the gym, outside, or at home, commit to getting active today!\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Select This Commitment\",\n" +
                "          \"buttonLink\": \"https://staging.commitments.example/contract/goal/gym?typeID=4&campaignID=184&customContractID=\",\n" +
                "          \"alertText\": \"\",\n" +
                "          \"buttonOnClick\": \"\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"typeId\": 13,\n" +
                "          \"typeName\": \"custom\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": \"https://picsum.photos/g/1920/1080\",\n" +
                "          \"modified\": \"" + System.currentTimeMillis() + "\",\n" +
                "          \"title\": \"Custom Goal\",\n" +
                "          \"description\": \"TODO We need test here guys!!!!!!\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Select This Commitment\",\n" +
                "          \"buttonLink\": \"https://staging.commitments.example/contract/goal/custom?typeID=13&campaignID=184&customContractID=\",\n" +
                "          \"alertText\": \"\",\n" +
                "          \"buttonOnClick\": \"\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"typeId\": 14,\n" +
                "          \"typeName\": \"weightm\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": \"https://picsum.photos/g/1920/1080\",\n" +
                "          \"modified\": \"" + System.currentTimeMillis() + "\",\n" +
                "          \"title\": \"Maintain Weight\",\n" +
                "          \"description\": \"You choose your target weight, and your timeline. And we'll help you maintain your weight at a healthy level.\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Select This Commitment\",\n" +
                "          \"buttonLink\": \"https://staging.commitments.example/contract/goal/weightm?typeID=14&campaignID=184&customContractID=\",\n" +
                "          \"alertText\": \"\",\n" +
                "          \"buttonOnClick\": \"\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": true\n" +
                "        },\n" +
                "        {\n" +
                "          \"typeId\": 16,\n" +
                "          \"typeName\": \"marathon\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": \"https://picsum.photos/g/1920/1080\",\n" +
                "          \"modified\": \"" + System.currentTimeMillis() + "\",\n" +
                "          \"title\": \"Race!\",\n" +
                "          \"description\": \"Commit to running a marathon, triathlon, or any other type of race. On your mark, get set, GO!\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Already Active\",\n" +
                "          \"buttonLink\": \"\",\n" +
                "          \"alertText\": \"You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.\",\n" +
                "          \"buttonOnClick\": \"stickk.alertDialog('campaignDialog', {'content': 'You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.'}); return false;\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": false\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 190,\n" +
                "      \"name\": \"Connected\",\n" +
                "      \"campaignCommitments\": [\n" +
                "        {\n" +
                "          \"typeId\": 1,\n" +
                "          \"typeName\": \"weight\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": \"https://picsum.photos/g/1920/1080\",\n" +
                "          \"modified\": \"" + System.currentTimeMillis() + "\",\n" +
                "          \"title\": \"Lose Weight\",\n" +
                "          \"description\": \"You choose your goal weight and your timeline.  Whether it's 5 lbs. or 50, we'll help you lose the weight and feel great!\",\n" +
                "          \"extraText\": [\n" +
                "            \"Min. Pounds to Lose : 10  pounds per week\",\n" +
                "            \"Min. Total Pounds to Lose : 100  pounds\"\n" +
                "          ],\n" +
                "          \"buttonText\": \"Already Active\",\n" +
                "          \"buttonLink\": \"\",\n" +
                "          \"alertText\": \"You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.\",\n" +
                "          \"buttonOnClick\": \"stickk.alertDialog('campaignDialog', {'content': 'You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.'}); return false;\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": false\n" +
                "        },\n" +
                "        {\n" +
                "          \"typeId\": 16,\n" +
                "          \"typeName\": \"marathon\",\n" +
                "          \"contractEngineContractId\": 0,\n" +
                "          \"imageUrl\": \"https://picsum.photos/g/1920/1080\",\n" +
                "          \"modified\": \"" + System.currentTimeMillis() + "\",\n" +
                "          \"title\": \"Race! " + App.campaignId + "\",\n" +
                "          \"description\": \"Commit to running a marathon, triathlon, or any other type of race. On your mark, get set, GO!\",\n" +
                "          \"extraText\": [],\n" +
                "          \"buttonText\": \"Already Active\",\n" +
                "          \"buttonLink\": \"\",\n" +
                "          \"alertText\": \"You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.\",\n" +
                "          \"buttonOnClick\": \"stickk.alertDialog('campaignDialog', {'content': 'You have already created this Commitment. You can only have one of each Commitment type active at a time. Please try again when your current Commitment ends.'}); return false;\",\n" +
                "          \"rewardPoints\": [],\n" +
                "          \"isCreatable\": false\n" +
                "        }\n" +
                "      ]\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }

    /**
     * Rebuilds the pager from scratch: a fresh adapter, the parsed campaigns from position 0, then
     * the custom page. The last update time is stored only after initTabLayout, so the new-icon
     * check compares each campaign's modified time with the previous load, not this one.
     */
    private void processCampaignsInfo(String json) {
        Log.d(TAG, "method processCampaignsInfo");

        CampaignsList campaignsList = StickkUtils.retrieveCampaignsList(json);
        createAdapter();

        // add provided campaigns to adapter
        addCampaignToViewPager(campaignsList, 0);

        // add custom goal tab
        if (hasCustomTab) {
            addCustomGoalToViewPager();
        }

        campaignsAdapter.notifyDataSetChanged();
        viewPager.invalidate();

        initTabLayout(0, false);

        Log.d(TAG, "method processCampaignsInfo: setLastCampaignUpdateTime");
        App.getPreferences().setLastCampaignUpdateTime(System.currentTimeMillis());
    }

    private void addCustomGoalToViewPager() {
        CustomGoalCampaignFragment customCampaignFragment = new CustomGoalCampaignFragment(this);
        // Registers the custom page under key 0 at the current map size, which is its page
        // position when campaign ids are distinct. With campaigns 184 and 190 at positions 0 and
        // 1, the map size is 2 and the custom page lands at position 2.
        campaignsFragmentMap.put(0, campaignsFragmentMap.size());
        campaignsAdapter.addFrag(customCampaignFragment, null, getString(R.string.select_goal_activation_code_tab_custom));
        Log.d(TAG, "method onOffsetChanged: campaignsFragmentMap.size=" + campaignsFragmentMap.size());
    }

    /**
     * Appends or updates campaigns returned by an activation, creating the adapter first if no
     * list has loaded yet. Tabs added at or after the previous page count get the new icon. With
     * three pages, where campaign 200 is new and 190 already exists, 190 is updated in place, 200
     * goes to position 3 and becomes the current page.
     */
    private void addActivatedCampaigns(CampaignsList possibleCampaigns) {
        Log.d(TAG, "method addActivatedCampaigns");

        if (campaignsAdapter == null) {
            createAdapter();
        }

        int beforeAddedFragmentCount = campaignsAdapter.getCount();
        addCampaignToViewPager(possibleCampaigns, beforeAddedFragmentCount);

        campaignsAdapter.notifyDataSetChanged();
        viewPager.invalidate();

        initTabLayout(beforeAddedFragmentCount, true);

        if (hasCustomTab) {
            viewPager.setCurrentItem(campaignsAdapter.getCount() - 1);
        }
        else {
            viewPager.setCurrentItem(campaignsAdapter.getCount());
        }
    }

    /**
     * A campaign id already in the map updates its existing page in place; otherwise a new page is
     * appended at the running position, which advances only for appended pages. Example: starting
     * at 3 with campaigns 190 (known) and 200 and 201 (new) puts 200 at 3 and 201 at 4.
     */
    private void addCampaignToViewPager(CampaignsList possibleCampaigns, int beforeAddedFragmentCount) {
        Log.d(TAG, "method addCampaignToViewPager: beforeAddedFragmentCount=" + beforeAddedFragmentCount);

        Log.d(TAG, "method addCampaignToViewPager: campaignsList.size=" + possibleCampaigns.getData().size());
        SelectGoalCampaignFragment selectGoalCampaignFragment;
        for (CampaignCommitments campaign: possibleCampaigns.getData()) {
            Log.d(TAG, "method addCampaignToViewPager: campaignsFragmentMap.containsKey=" + campaignsFragmentMap.containsKey(campaign.getId()));
            if (campaignsFragmentMap.containsKey(campaign.getId())) {
                selectGoalCampaignFragment = (SelectGoalCampaignFragment) campaignsAdapter
                        .getItem(campaignsFragmentMap.get(campaign.getId()));
                selectGoalCampaignFragment.updateCampaignInfo(campaign);
            }
            else {
                selectGoalCampaignFragment = new SelectGoalCampaignFragment(getActivity(), this, campaign);
                campaignsFragmentMap.put(campaign.getId(), beforeAddedFragmentCount);
                campaignsAdapter.addFrag(selectGoalCampaignFragment, campaign, campaign.getName());
                Log.d(TAG, "method addCampaignToViewPager: campaign.getName=" + campaign.getName());
                beforeAddedFragmentCount++;
            }
        }
    }

    /**
     * Replaces every tab with an inflated custom view. The custom page has no campaign and uses
     * its stored title; campaign tabs use the campaign name and record id to position for the
     * optional preselection. A tab gets the new icon when it was just appended by an activation or
     * when the campaign's modified time is later than the stored last update time.
     */
    private void initTabLayout(int beforeAddedFragmentCount, boolean isAddButDoNotInit) {
        Log.d(TAG, "method initTabLayout: deltaCount=" + beforeAddedFragmentCount + ", hasNewIcon=" + isAddButDoNotInit);

        Map<String, Integer> map = new HashMap<>();
        TabLayoutHelper.wrapTabIndicatorToTitle(tabLayout, 30, 15);

        final Long lastModifiedTime = App.getPreferences().getLastCampaignUpdateTime();
        for (int i = 0; i < campaignsAdapter.getCount(); i++) {
            final CampaignCommitments campaign = campaignsAdapter.getCampaign(i);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View customLayout = inflater.inflate(R.layout.tablayout_custom_campaign, null);

            RobotoTextView customTab = customLayout.findViewById(R.id.tablayout_custom_tab);

            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (campaign == null) {
                customTab.setText(campaignsAdapter.getPageTitle(i));
            }
            else {
                map.put(String.valueOf(campaign.getId()), i);
                customTab.setText(campaign.getName());

                // Parses the campaign's modified value as a long and compares it with the stored
                // update time below.
                final Long modifiedTime = Tools.getParseLong(campaign.getModified());
                Log.d(TAG, "method initTabLayout: modifyDated=" + modifiedTime + ", lastUpdateTime=" + lastModifiedTime +
                        " id = " + campaign.getId());

                if ((i >= beforeAddedFragmentCount && isAddButDoNotInit)
                        || modifiedTime > lastModifiedTime) {
                    final ImageView customIcon = customLayout.findViewById(R.id.tablayout_custom_icon);
                    // The icon is loaded asynchronously, so it becomes visible after the tab view
                    // is already attached.
                    Glide.with(getActivity()).load(R.drawable.report_none).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (tab != null) {
                                customIcon.setImageDrawable(resource);
                                customIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            tab.setCustomView(customLayout);
        }

        // A null or unmatched requested id leaves the pager on its current page.
        if (map.containsKey(openSpecificGoalTab)) {
            viewPager.setCurrentItem(map.get(openSpecificGoalTab));
        }
    }

    /**
     * With a connection, shows the small progress area and starts a DownLoadJsonTask that reports
     * back to this fragment; the label given here is what processSuccess compares nameData
     * against. Offline nothing is sent, and only a WebViewActivity host gets the no-connection
     * message.
     */
    private void loadData(Context context, String labelAction, String url, ArrayList<NameValuePair> postData) {
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            this.showProgressBar();
            DownLoadJsonTask downloadjsonTask = new DownLoadJsonTask(context, this, labelAction, postData);
            downloadjsonTask.execute(url);
        }
        else if(!TextUtils.isEmpty(activityName) && "WebViewActivity".
                equalsIgnoreCase(activityName)) {
            WebViewActivity.showMessageNoConnection();
        }
    }

    @Override
    public void openItemTypeGoalByType(String campaignId, String optionName, String socialActivationCode,
                                       CampaignCommitmentItem selectedCampaignCommitmentItem) {
        Log.d(TAG, "method openItemTypeGoal : option name =" + optionName);

        // Create contract type
        isFinishLoaded = false;
        this.campaignId = campaignId;
        this.selectedCampaignCommitmentItem = selectedCampaignCommitmentItem;

        if (optionName.equals(AppConstants.ITEM_SELECT_GOAL_TYPE[0])) {
            itemCodeGoal= 1188;
            createCommitment("https://www.commitments.example/rest/v1/contract/goal/type/weight/");
        }
        if (optionName.equals(AppConstants.ITEM_SELECT_GOAL_TYPE[1])) {
            itemCodeGoal= 1189;
            createCommitment("https://www.commitments.example/rest/v1/contract/goal/type/gym/");
        }
        if (optionName.equals(AppConstants.ITEM_SELECT_GOAL_TYPE[2])) {
            itemCodeGoal= 1190;
            createCommitment("https://www.commitments.example/rest/v1/contract/goal/type/weightm/");
        }
        if (optionName.equals(AppConstants.ITEM_SELECT_GOAL_TYPE[3])) {
            itemCodeGoal= 1191;
            createCommitment("https://www.commitments.example/rest/v1/contract/goal/type/smoking/");
        }
        if (optionName.equals(AppConstants.ITEM_SELECT_GOAL_TYPE[4])) {
            itemCodeGoal= 1192;
            createCommitment("https://www.commitments.example/rest/v1/contract/goal/type/marathon/");
        }
        if (optionName.equals(AppConstants.ITEM_SELECT_GOAL_TYPE[5])) {
            App.getPreferences().setCustomTitleChallengeFriend(socialActivationCode);
            itemCodeGoal = 1193;
            createCommitment("https://www.commitments.example/rest/v1/contract/goal/type/custom/");
        }
        if (optionName.equals(AppConstants.ITEM_SELECT_GOAL_TYPE[6])) {
            itemCodeGoal = 1194;
            createCommitment("https://www.commitments.example/rest/v1/contract/goal/type/customContract/");
        }
    }

    /**
     * True only when login, first name and last name are all non-empty in preferences.
     */
    private boolean isUserInfoExist() {
        Preferences preferences = App.getPreferences();
        String login = preferences.getUserLogin();
        String first = preferences.getFirstName();
        String last = preferences.getLastName();

        boolean isExist = false;
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(first) && !TextUtils.isEmpty(last)) {
            isExist = true;
        }

        Log.d(TAG, "method isUserInfoExist :" + isExist);

        return isExist;
    }

    /**
     * Marks loading finished, then on success hands the raw JSON with the stored campaign, goal
     * code and item to the host if it implements CreateCommitmentMaster. An "error" status shows
     * the access message; an unparsed response or any other status shows the server-unavailable
     * message.
     */
    private void retrieveCreateCommitmentStep1(String jsonString) {
        Log.d(TAG, "method retrieveCreateCommitmentStep1");

        GenericRespond genericRespond = StickkUtils.retrieveGenericRespondList(jsonString);
        isFinishLoaded = true;

        if (genericRespond != null && "success".equalsIgnoreCase(genericRespond.getStatus())) {
            if (getActivity() instanceof CreateCommitmentMaster) {
                ((CreateCommitmentMaster) getActivity()).
                        openItemFromSelectGoal(jsonString, campaignId, itemCodeGoal, selectedCampaignCommitmentItem);
            }
        }
        else if (genericRespond != null && "error".equalsIgnoreCase(genericRespond.getStatus())) {
            Tools.showMessage(getActivity(), true, getString(R.string.message_access_forbidden_alert));
        }
        else {
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
        }
    }

    /**
     * Maps a goal type text to its goal code and endpoint, like openItemTypeGoalByType but as an
     * else-if chain, so at most one request starts. An empty or unknown type sends nothing, and
     * "custom" also requires a non-empty social activation code, which is stored as the custom
     * challenge title.
     */
    private void redirectForContractType(String contractType, String socialActivationCode) {
        Log.d(TAG, "method redirectForContractType");

        if (!TextUtils.isEmpty(contractType)) {

            if ("weight".equals(contractType)) {
                itemCodeGoal = 1188;
                createCommitment("https://www.commitments.example/rest/v1/contract/goal/type/weight/");
            }
            else if ("gym".equals(contractType)) {
                itemCodeGoal = 1189;
                createCommitment("https://www.commitments.example/rest/v1/contract/goal/type/gym/");
            }
            else if ("weightm".equals(contractType)) {
                itemCodeGoal = 1190;
                createCommitment("https://www.commitments.example/rest/v1/contract/goal/type/weightm/");
            }
            else if ("smoking".equals(contractType)) {
                itemCodeGoal = 1191;
                createCommitment("https://www.commitments.example/rest/v1/contract/goal/type/smoking/");
            }
            else if ("marathon".equals(contractType)) {
                itemCodeGoal = 1192;
                createCommitment("https://www.commitments.example/rest/v1/contract/goal/type/marathon/");
            }
            else if ("custom".equals(contractType)) {
                if (!TextUtils.isEmpty(socialActivationCode)) {
                    App.getPreferences().setCustomTitleChallengeFriend(socialActivationCode);
                    itemCodeGoal = 1193;
                    createCommitment("https://www.commitments.example/rest/v1/contract/goal/type/custom/");
                }
            }
        }
    }

    /**
     * On success reads goalType and goal from the data object and redirects on them. Error and
     * fail statuses show the server's own message. Any other status shows the server-unavailable
     * message, as does a JSONException from a missing key, which is also logged.
     */
    private void retrieveContractTypeWithHash(String jsonString) {
        Log.d(TAG, "method retrieveContractTypeWithHash");

        JSONObject response;
        try {
            response = new JSONObject(jsonString);
            Log.d(TAG, "method retrieveContractTypeWithHash: response=" + response);
            if (!TextUtils.isEmpty(response.getString("status")) &&
                    "success".equalsIgnoreCase(response.getString("status"))) {
                    String contractType = response.getJSONObject("data").getString("goalType");
                    String socialActivationCode = response.getJSONObject("data").getString("goal");
                    redirectForContractType(contractType, socialActivationCode);
            }
            else if (!TextUtils.isEmpty(response.getString("status")) &&
                    "error".equalsIgnoreCase(response.getString("status"))) {
                String errorMessage = response.getString("message");
                Log.d(TAG, "method retrieveContractTypeWithHash: ERROR response=" + errorMessage);
                Tools.showMessage(getActivity(), true, errorMessage);
            }
            else if (!TextUtils.isEmpty(response.getString("status")) &&
                    "fail".equalsIgnoreCase(response.getString("status"))) {
                String failMessage = response.getString("message");
                Log.d(TAG, "method retrieveContractTypeWithHash: FAIL response=" + failMessage);
                Tools.showMessage(getActivity(), true, failMessage);
            }
            else {
                Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            }
        } catch (JSONException e) {
            Log.d(TAG, "method retrieveContractTypeWithHash : " + e.getMessage());
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        }
    }

    @Override
    public void onDataJsonTaskComplete(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskComplet: data name = " + nameData + " data json :" + data);

        if (getActivity() == null && !isAdded()) {
            return;
        }

        hideProgressBar();

        if (data != null) {
            GenericRespond genericRespond = StickkUtils.retrieveGenericRespondList(data);
            // A response that does not parse or has no status shows the server error message.
            // Statuses other than success, fail and error are ignored silently.
            if (genericRespond == null || genericRespond.getStatus() == null) {
                hideProgressBarOrange();
                Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
            } else if (genericRespond.getStatus().equalsIgnoreCase("success")) {
                processSuccess(data, nameData);
            } else if (genericRespond.getStatus().equalsIgnoreCase("fail")) {
                hideProgressBarOrange();
                RequestHelper.processGenericFail(getActivity(), TAG, data, false);
            } else if (genericRespond.getStatus().equalsIgnoreCase("error")) {
                hideProgressBarOrange();
                RequestHelper.processGenericError(getActivity(), TAG, genericRespond,false);
            }
        }
        else {
            hideProgressBarOrange();
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
        }
    }

    /**
     * Routes a successful response by its label: the campaign list rebuilds the pages and "select
     * goal" continues to commitment creation. Any other label, or null data, shows the
     * server-unavailable message.
     */
    private void processSuccess(String data, String nameData) {
        Log.d(TAG, "method processSuccess: json=" + data + ", nameData=" + nameData);

        if (data != null && nameData.equalsIgnoreCase(AppConstants.LABEL_LOAD_ALL_CAMPAIGN)) {
            // On success, the orange loader is hidden only after the campaign list has loaded. A
            // successful "select goal" response leaves it untouched.
            hideProgressBarOrange();
            processCampaignsInfo(data);
        }
        else if (data != null && nameData.equalsIgnoreCase("select goal")) {
            retrieveCreateCommitmentStep1(data);
        }
        else {
            Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
        }
    }

    @Override
    public void onDataJsonTaskCancel(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskCancel : ");

        isFinishLoaded = true;

        if (getActivity() == null && !isAdded()) {
            return;
        }
        hideProgressBar();
        hideProgressBarOrange();
        Tools.messageConnectionError(getActivity(), nameData);
    }

    @Override
    public void startCreateCommitment(String jsonDataStep1) {
        retrieveCreateCommitmentStep1(jsonDataStep1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == selectGoalActivateBtn.getId()) {
            showActivatePopup();
        }
    }

    /**
     * Opens the activation dialog on the host activity's fragment manager; a completed activation
     * appends or updates campaign pages through addActivatedCampaigns, and cancelling changes
     * nothing.
     */
    public void showActivatePopup() {
        CampaignActivationDialogFragment.CampaignActivationDialogFragmentCallBack callBack =
                new CampaignActivationDialogFragment.CampaignActivationDialogFragmentCallBack() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onActivationDone(CampaignsList possibleCampaigns) {
                addActivatedCampaigns(possibleCampaigns);
            }
        };
        CampaignActivationDialogFragment dialog = new CampaignActivationDialogFragment(callBack);
        dialog.show(getActivity().getFragmentManager(), "CampaignActivationDialogFragment");
    }

    /**
     * Same as the variant without arguments, with the commitment code passed on to the dialog.
     */
    public void showActivatePopup(String commintmentCode) {
        CampaignActivationDialogFragment.CampaignActivationDialogFragmentCallBack callBack =
                new CampaignActivationDialogFragment.CampaignActivationDialogFragmentCallBack() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onActivationDone(CampaignsList possibleCampaigns) {
                addActivatedCampaigns(possibleCampaigns);
            }
        };
        CampaignActivationDialogFragment dialog = new CampaignActivationDialogFragment(callBack, commintmentCode);
        dialog.show(getActivity().getFragmentManager(), "CampaignActivationDialogFragment");
    }

    /**
     * Same as the code variant, with an extra true flag passed on to the dialog.
     */
    public void showActivatePopupAndExplore(String commintmentCode) {
        CampaignActivationDialogFragment.CampaignActivationDialogFragmentCallBack callBack =
                new CampaignActivationDialogFragment.CampaignActivationDialogFragmentCallBack() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onActivationDone(CampaignsList possibleCampaigns) {
                addActivatedCampaigns(possibleCampaigns);
            }
        };
        CampaignActivationDialogFragment dialog = new CampaignActivationDialogFragment(callBack, commintmentCode, true);
        dialog.show(getActivity().getFragmentManager(), "CampaignActivationDialogFragment");
    }

    @Override
    public void onMenuClick() {
        if (getActivity() instanceof TopBarView.TopBarViewListener) {
            ((TopBarView.TopBarViewListener) getActivity()).onMenuClick();
        }
    }

    @Override
    public void onSuggestClick() {
        if (getActivity() instanceof TopBarView.TopBarViewListener) {
            ((TopBarView.TopBarViewListener) getActivity()).onSuggestClick();
        }
    }

    /**
     * Time of the last accepted notification click on the elapsedRealtime clock; starts at 0 so
     * the first click always passes.
     */
    public long mLastClickTime = 0;

    @Override
    public void onNotificationClick() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (getActivity() instanceof TopBarView.TopBarViewListener) {
            ((TopBarView.TopBarViewListener) getActivity()).onNotificationClick();
        }
    }

    @Override
    public void onCommunityClick() {
        if (getActivity() instanceof TopBarView.TopBarViewListener) {
            ((TopBarView.TopBarViewListener) getActivity()).onCommunityClick();
        }
    }

    @Override
    public String getActivityName() {
        return activityName;
    }

    @Override
    public boolean isUsingInternalToolbar() {
        return useInternalTopBarView;
    }

    /**
     * Keeps three parallel lists, pages, campaigns and titles, that addFrag extends together, so
     * one position indexes all three; the custom-goal page stores a null campaign.
     */
    private static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();
        private final List<CampaignCommitments> campaignList = new ArrayList<>();
        private Activity activity;

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        public ViewPagerAdapter(Activity activity, FragmentManager manager) {
            super(manager);
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * Pages are only appended; positions recorded in campaignsFragmentMap stay valid until
         * createAdapter replaces the adapter.
         */
        public void addFrag(Fragment fragment, CampaignCommitments campaignCommitments, String title) {
            fragmentList.add(fragment);
            campaignList.add(campaignCommitments);
            fragmentTitleList.add(title);
        }

        /**
         * Null for the custom-goal page, which initTabLayout uses to tell it apart from campaign
         * tabs.
         */
        public CampaignCommitments getCampaign(int position) {
            return campaignList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }
}

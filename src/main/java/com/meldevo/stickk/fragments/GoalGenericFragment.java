/*
 * Runs one screen of a commitment creation flow. It picks a goal editor by the item's type id,
 * puts it in a container, and then reveals the referee, supporter, charity, billing and submit
 * areas one after another as each reports done. Inputs come from the CampaignCommitmentItem passed
 * in or restored from saved state, and from the host activity when it is a CreateCommitmentMaster
 * (campaign id, goal detail response, JSON data). The goal editor reports back through a
 * GoalGenericFragmentCallback that updates the title, the commitment id cid, the week count and
 * the charity amounts. The fragment hands itself to the submit area, and
 * getCreateCommitmentRequiredInfo then validates the goal and charity inputs and gathers every
 * area's choice into one CreateCommitmentRequiredInfo.
 */
package com.meldevo.stickk.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.Gson;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.factories.GoalGenericMasterView;
import com.meldevo.stickk.factories.GoalView;
import com.meldevo.stickk.goalview.AddFriendRefereePopup;
import com.meldevo.stickk.goalview.AddFriendSupporterPopup;
import com.meldevo.stickk.goalview.CreateCommitmentAddFriendRefereeView;
import com.meldevo.stickk.goalview.CreateCommitmentAddFriendsSupporterView;
import com.meldevo.stickk.goalview.CreateCommitmentBillingView;
import com.meldevo.stickk.goalview.CreateCommitmentCharityView;
import com.meldevo.stickk.goalview.CreateCommitmentSubmitView;
import com.meldevo.stickk.goalview.GoalCustomEngineContractView;
import com.meldevo.stickk.goalview.GoalCustomView;
import com.meldevo.stickk.goalview.GoalExerciseRegularlyView;
import com.meldevo.stickk.goalview.GoalLoseWeightView;
import com.meldevo.stickk.goalview.GoalMaintainWeightView;
import com.meldevo.stickk.goalview.GoalMultipleTypeView;
import com.meldevo.stickk.goalview.GoalQuiteSmokingView;
import com.meldevo.stickk.goalview.GoalRaceView;
import com.meldevo.stickk.helper.KeyboardHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.ActionBarChildListener;
import com.meldevo.stickk.interfaces.CreateCommitmentMaster;
import com.meldevo.stickk.interfaces.GoalGenericFragmentCallback;
import com.meldevo.stickk.interfaces.IActionBarParentListener;
import com.meldevo.stickk.interfaces.OverrideBackPressed;
import com.meldevo.stickk.models.AllowedReferee;
import com.meldevo.stickk.models.CampaignCommitmentItem;
import com.meldevo.stickk.models.CommunityCustomGoal;
import com.meldevo.stickk.models.CreateCommitmentGoalDetail;
import com.meldevo.stickk.models.CreateCommitmentGoalDetailContractEngineData;
import com.meldevo.stickk.models.CreateCommitmentGoalDetailRespond;
import com.meldevo.stickk.models.CreateCommitmentOneShotDate;
import com.meldevo.stickk.models.FriendDetail;
import com.meldevo.stickk.widgets.TopBarView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

/**
 * Besides the superclass role, it listens for keyboard editor actions and top bar clicks, and
 * takes over the back key so that open popups close first.
 */
public class GoalGenericFragment extends GoalGenericMasterView implements TextView.OnEditorActionListener, TopBarView.TopBarViewListener, ActionBarChildListener, OverrideBackPressed {

	private static String TAG = "GoalGenericFragment";

    private View mainBodyGoalContainer;
	private View footer;
	private RobotoTextView goalTitle;
	private RobotoTextView goalTitleBold;
	private RobotoTextView goalDescription;
	private TopBarView topBarView;

	/**
	 * Holds the view of whichever goal editor initInfo builds; nothing else is added to it.
	 */
	private FrameLayout goalViewContainer;
    private AddFriendRefereePopup popupAddFriendReferee;
    private CreateCommitmentAddFriendRefereeView inviteFriendRefereeView;
    private AddFriendSupporterPopup popupAddFriendSupporter;
    private CreateCommitmentAddFriendsSupporterView inviteFriendSupporterView;
    private CreateCommitmentCharityView charityView;
    private CreateCommitmentBillingView billingView;
    private CreateCommitmentSubmitView submitView;
    /**
     * Progress overlay container; showProgressBar and hideProgressBar use its visibility to decide
     * whether there is anything to change.
     */
    private LinearLayout progressContainerStep1;
	private AVLoadingIndicatorView progressStep1;
	private NestedScrollView nestedScrollView;

	/**
	 * When true, the fragment's own top bar is shown and styled; when false it is hidden and the
	 * host provides the bar. It is saved with the instance state and reported by
	 * isUsingInternalToolbar.
	 */
	private boolean useInternalTopBarView = true;

	/**
	 * Goal template that decides which editor is built; the constructor replaces null with a
	 * placeholder, and the value is written to the saved state as JSON.
	 */
	private CampaignCommitmentItem selectedCampaignCommitmentItem;
	/**
	 * Fallback title; onTitleChanged and setTitle fall back to it whenever a reported title is
	 * empty.
	 */
	String titleOriginal = "";
	/**
	 * True when the editor is a tabbed GoalMultipleTypeView holding several duration variants.
	 */
	private boolean hasMultipleType = false;
	/**
	 * Cleared only by the custom goal branch, which keeps the item's description hidden.
	 */
	private boolean hasDescription = true;

	/**
	 * Goal detail response taken from a CreateCommitmentMaster host; goalDetail is its data. Both
	 * stay null for other hosts or when the host has none, and initInfo then builds editors
	 * without server limits.
	 */
	private CreateCommitmentGoalDetailRespond goalDetailRespond;
	private CreateCommitmentGoalDetail goalDetail;
	private CommunityCustomGoal communityCustomGoal;

	/**
	 * Assigned once by initInfo; the callbacks, displayArea and the validation methods read it
	 * afterwards.
	 */
	private GoalView goalView = null;

	/**
	 * The platform re-creates the fragment through this constructor; it starts as the editable
	 * placeholder that a null item gives, until onCreate takes the saved goal back.
	 */
	public GoalGenericFragment() {
		this(null, true);
	}

	public GoalGenericFragment(CampaignCommitmentItem item, boolean useInternalTopBarView) {
		Log.d(TAG, "method constructor GoalGenericFragment: selectedCampaignCommitmentItem=" + item);
		// A null item becomes an empty, creatable goal of type 13 named "custom". In initInfo "13"
		// matches none of the fixed ids, so it reaches the custom multi-type branch.
		if(item == null){
			item = new CampaignCommitmentItem();
			item.setTitle("");
			item.setCreatable(true);
			item.setTypeId(Integer.parseInt("13"));
			item.setTypeName("custom");
		}
		this.selectedCampaignCommitmentItem = item;
        this.useInternalTopBarView = useInternalTopBarView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment restored after its process ended takes its goal and top bar choice back from
		// the saved state (a retained one keeps its fields and skips this).
		if (savedInstanceState != null && savedInstanceState.containsKey("selectedCampaignCommitmentItem")) {
			// The item was stored as a Gson JSON string in onSaveInstanceState, so Gson rebuilds a
			// new CampaignCommitmentItem from it here.
			selectedCampaignCommitmentItem = new Gson().fromJson(savedInstanceState.getString("selectedCampaignCommitmentItem"), CampaignCommitmentItem.class);
			useInternalTopBarView = savedInstanceState.getBoolean("useInternalTopBarView");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key written here is the one onCreate checks before it restores anything.
		outState.putString("selectedCampaignCommitmentItem", new Gson().toJson(selectedCampaignCommitmentItem));
		outState.putBoolean("useInternalTopBarView", useInternalTopBarView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "method onCreateView");
		// The fragment manager attaches the view itself, so attachToRoot must be false.
		return inflater.inflate(R.layout.create_commitment_generic_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.d(TAG, "method onViewCreated");
		// Only a CreateCommitmentMaster host supplies the campaign id, goal detail and JSON data.
		// With any other host these stay as they were, and goalDetail stays null.
		if (getActivity() instanceof CreateCommitmentMaster) {
			campaignId = ((CreateCommitmentMaster) getActivity()).getCampaignId();
			goalDetailRespond = ((CreateCommitmentMaster) getActivity()).getGoalDetailRespond();
			Log.d(TAG, "method onViewCreated: goalDetailRespond=" + (goalDetailRespond == null ? null : goalDetailRespond.toString()));
			if(goalDetailRespond != null){
				goalDetail = goalDetailRespond.getData();
				Log.d(TAG, "method onViewCreated: goalDetail=" + (goalDetail == null ? null : goalDetail.toString()));
			}
			jsonData = ((CreateCommitmentMaster) getActivity()).getJsonData();
		}
		// Order matters: initialize finds the views that setListener and initInfo then use.
		initialize(view);
		setListener();
		initInfo();
		// The scroll is posted 10 ms later so that layout has run and the top bar's top offset is
		// real. It then animates scrollY to that offset over 100 ms.
		nestedScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ObjectAnimator.ofInt(nestedScrollView, "scrollY",  new int[]{topBarView.getTop()}).setDuration(100).start();
			}
		}, 10);
	}

	@Override
	public void initialize(View view) {
		Log.d(TAG, "method initialize");
		progressContainerStep1 = (LinearLayout) view.findViewById(R.id.progress_layout);
		progressStep1 = view.findViewById(R.id.progress);
		topBarView = view.findViewById(R.id.top_bar_view);
		// The own top bar gets the stored alert count and display mode 20, or is removed from
		// layout when the host supplies the bar.
		if(useInternalTopBarView){
			topBarView.setIndicatorNotificationScreen(App.getPreferences().getNumberAlert());
			topBarView.setTopBarDisplay(20);
			topBarView.setVisibility(View.VISIBLE);
		}else{
			topBarView.setVisibility(View.GONE);
		}
		// The host's action bar is made transparent when the host exposes one. Otherwise the
		// fragment's own bar gets the same colors, but only when it is in use.
		if (getActivity() instanceof IActionBarParentListener) {
			Log.d(TAG, "method hideProgress: " + "IActionBarParentListener");
			((IActionBarParentListener)getActivity()).setActionBarBackground(R.color.transparent);
			((IActionBarParentListener)getActivity()).setActionBarAlphaBackground(R.color.stickk_black);
		} else if (useInternalTopBarView){
			topBarView.setActionBarBackground(R.color.transparent);
			topBarView.setActionBarAlphaBackground(R.color.stickk_black);
		}
		nestedScrollView = view.findViewById(R.id.nestedScrollView);
		goalTitle = (RobotoTextView) view.findViewById(R.id.goal_title);
		goalTitleBold = (RobotoTextView) view.findViewById(R.id.goal_title_bold);
		goalDescription = (RobotoTextView) view.findViewById(R.id.goal_description);
        mainBodyGoalContainer = view.findViewById(R.id.container);
		goalViewContainer = (FrameLayout) view.findViewById(R.id.container_goal_view);
		inviteFriendRefereeView = view.findViewById(R.id.invite_friend_referee_area);
		popupAddFriendReferee = view.findViewById(R.id.popupAddFriendReferee);
		inviteFriendSupporterView = view.findViewById(R.id.invite_friend_supporter_area);
		popupAddFriendSupporter = view.findViewById(R.id.popupAddFriendSupporter);
		charityView = view.findViewById(R.id.charity_area);
		billingView = view.findViewById(R.id.billing_area);
		submitView = view.findViewById(R.id.submit_area);
		footer = view.findViewById(R.id.footer);
	}

	private void initInfo() {
		Log.d(TAG, "method initInfo: selectedCampaignCommitmentItem=" + (selectedCampaignCommitmentItem == null ? null : selectedCampaignCommitmentItem.toString()));
		if(selectedCampaignCommitmentItem != null){
			titleOriginal = selectedCampaignCommitmentItem.getTitle();
		}
		// The type id is turned into a string so that the branches below can compare it with
		// string literals.
		String goalTypeId = String.valueOf(selectedCampaignCommitmentItem.getTypeId());
		Log.d(TAG, "method initInfo: goalTypeId=" + goalTypeId);
		// One callback object is shared by every editor built below; in the multi-type cases only
		// the wrapper receives it, and the inner variants get null.
		GoalGenericFragmentCallback goalViewCallBack = new GoalGenericFragmentCallback() {
			@Override
			public void onTitleChanged(String title) {
				// An editor that clears its title brings back titleOriginal instead of an empty
				// header.
				if(TextUtils.isEmpty(title)){
					setTitle(titleOriginal);
				}else{
					setTitle(title);
				}
			}

			@Override
			public void showNextStep(String cmId) {
				Log.d(TAG, "method GoalGenericFragmentCallback: showNextStep: cid=" + cmId);
				// Only the first id (cid still null) starts the next step: it scrolls to the
				// footer at once and, 1000 ms later, reveals the referee area. Example: cmId "a"
				// then "b" reveals the area once, and cid ends as "b".
				if(cid == null){
					smoothScrollDownTo(500, 0);
					nestedScrollView.postDelayed(new Runnable() {
						@Override
						public void run() {
							displayArea(50);
						}
					}, 1000);
				}
				cid = cmId;
			}

			@Override
			public void setNumberOfWeeks(String numberWeeks) {
				Log.d(TAG, "method GoalGenericFragmentCallback: setNumberOfWeeks: numberOfWeeks=" + numberWeeks);
				// An empty week count is stored as "0". The charity amounts are refreshed only
				// when the charity area is already showing and the goal is not daily, and a
				// one-shot goal always passes "1" week.
				if(TextUtils.isEmpty(numberWeeks)){
					numberWeeks = "0";
				}
				GoalGenericFragment.this.numberWeeks = String.valueOf(numberWeeks);
				if(charityView.getVisibility() == View.VISIBLE && !goalView.isGoalDaily()){
					charityView.setNumberOfWeeks(cid, goalView.isGoalOneShot() ? "1" : GoalGenericFragment.this.numberWeeks, goalView.isGoalOneShot(), goalView.isGoalDaily());
				}
			}

			@Override
		    public void setTimeEnd(long timeEnd){
				// Daily goals size the charity by days from now to timeEnd, computed by
				// Tools.calculateTotalDay2; for other goals this method does nothing.
				if(goalView.isGoalDaily()) {
					charityView.setNumberOfDays(cid, Tools.calculateTotalDay2(System.currentTimeMillis(), timeEnd), goalView.isGoalOneShot(), goalView.isGoalDaily());
				}
			}

			@Override
			public void onCommitmentTypeChanged(int commitmentTypeId) {
				Log.d(TAG, "method onCommitmentTypeChanged");
				// The charity money is flipped for the new commitment type only after the charity
				// area is on screen; before that, displayArea(70) fills it in.
				if(charityView.getVisibility() == View.VISIBLE){
					charityView.flipMoneyByType(goalView.isGoalOneShot(), goalView.isGoalDaily(), commitmentTypeId);
				}
			}

			@Override
			public void showProgress() {
				Log.d(TAG, "method GoalGenericFragmentCallback: showProgress");
				showProgressBar();
			}

			@Override
			public void hideProgress() {
				Log.d(TAG, "method GoalGenericFragmentCallback: hideProgress");
				hideProgressBar();
			}
		};
		// Dispatch on type id: 1, 14, 4 and 16 each build a single editor, 2 builds a three-tab
		// smoking editor, 17 with goal detail builds contract-engine editors, and every other id
		// builds the custom three-tab editor. A type's built-in title string is used only when the
		// item has no title.
		if("1".equals(goalTypeId)){
			if(TextUtils.isEmpty(titleOriginal)){
				titleOriginal = getString(R.string.goal_lose_weight);
			}
			goalView = new GoalLoseWeightView(getContext(), goalViewCallBack, campaignId, goalDetail == null ? null : goalDetail.getOneShot(), goalDetail == null ? null : goalDetail.getWeekly());
			hasMultipleType = false;
		}else if ("14".equals(goalTypeId)) {
			if(TextUtils.isEmpty(titleOriginal)){
				titleOriginal = getString(R.string.goal_maintain_weight);
			}
			goalView = new GoalMaintainWeightView(getContext(), goalViewCallBack, campaignId, goalDetail == null ? null : goalDetail.getOneShot(), goalDetail == null ? null : goalDetail.getWeekly());
			hasMultipleType = false;
		} else if ("4".equals(goalTypeId)) {
			if(TextUtils.isEmpty(titleOriginal)){
				titleOriginal = getString(R.string.goal_exercise_reguraly);
			}
			goalView = new GoalExerciseRegularlyView(getContext(), goalViewCallBack, campaignId, goalDetail == null ? null : goalDetail.getOneShot(), goalDetail == null ? null : goalDetail.getWeekly());
			goalView.setId(R.id.goalWeekly);
			hasMultipleType = false;
		} else if ("2".equals(goalTypeId)) {
			if(TextUtils.isEmpty(titleOriginal)){
				titleOriginal = getString(R.string.goal_quite_smoking);
			}
			// Judging by the id and tag each variant gets, the trailing flags (false,true),
			// (false,false) and (true,false) give the daily, weekly and one-shot variants, in the
			// tab order passed to GoalMultipleTypeView.
			GoalView goalDaily = new GoalQuiteSmokingView(getContext(), null, campaignId, goalDetail == null? null : goalDetail.getOneShot(), goalDetail == null ? null : goalDetail.getWeekly(), false, true);
			goalDaily.setId(R.id.goalDaily);
			goalDaily.setTag(getString(R.string.create_commitment_tab_daily_title));
			GoalView goalWeekly = new GoalQuiteSmokingView(getContext(), null, campaignId, goalDetail == null ? null : goalDetail.getOneShot(), goalDetail == null ? null : goalDetail.getWeekly(), false, false);
			goalWeekly.setId(R.id.goalWeekly);
			goalWeekly.setTag(getString(R.string.create_commitment_tab_ongoing_title));
			GoalView goalOneShot = new GoalQuiteSmokingView(getContext(), null, campaignId, goalDetail == null ? null : goalDetail.getOneShot(), goalDetail == null ? null : goalDetail.getWeekly(), true, false);
			goalOneShot.setId(R.id.goalOneShot);
			goalOneShot.setTag(getString(R.string.create_commitment_tab_oneshot_title));
			goalView = new GoalMultipleTypeView(getActivity(), goalViewCallBack, goalDaily, goalWeekly, goalOneShot);
			hasMultipleType = true;
		} else if ("16".equals(goalTypeId)) {
			if(TextUtils.isEmpty(titleOriginal)){
				titleOriginal = getString(R.string.goal_race);
			}
			goalView = new GoalRaceView(getContext(), goalViewCallBack, campaignId, goalDetail == null ? null : goalDetail.getOneShot(), goalDetail == null ? null : goalDetail.getWeekly());
			goalView.setId(R.id.goalOneShot);
			hasMultipleType = false;
		} else if (goalDetail == null || !"17".equals(goalTypeId)) {
			communityCustomGoal = ((CreateCommitmentMaster) getActivity()).getCommunityCustomGoal();
			String goalIcon = ((CreateCommitmentMaster) getActivity()).getJsonData();
			if(communityCustomGoal != null && !TextUtils.isEmpty(communityCustomGoal.getHeader())){
				titleOriginal = communityCustomGoal.getHeader();
			}else if (TextUtils.isEmpty(titleOriginal)) {
				titleOriginal = getString(R.string.goal_custom);
			}

			// Copies the server's one-shot limits but forces minStartDays to 0 and
			// defaultStartingDay to 28. Only the daily variant receives this copy, and only when
			// goal detail exists; the weekly and one-shot variants get the server object directly.
			CreateCommitmentOneShotDate oneShotDate = new CreateCommitmentOneShotDate();
			oneShotDate.minStartDays = 0;
			if (goalDetail != null) {
				oneShotDate.maxStartDays = goalDetail.getOneShot().maxStartDays;
				oneShotDate.minEndDays = goalDetail.getOneShot().minEndDays;
				oneShotDate.maxEndDays = goalDetail.getOneShot().maxEndDays;
			}
			oneShotDate.defaultStartingDay = 28;

			GoalView goalDaily = new GoalCustomView(getContext(), null, campaignId, goalDetail == null? null : oneShotDate, goalDetail == null ? null : goalDetail.getWeekly(), communityCustomGoal, goalIcon, false, true);
			goalDaily.setId(R.id.goalDaily);
			goalDaily.setTag(getString(R.string.create_commitment_tab_daily_title));
			GoalView goalWeekly = new GoalCustomView(getContext(), null, campaignId, goalDetail == null ? null : goalDetail.getOneShot(), goalDetail == null ? null : goalDetail.getWeekly(), communityCustomGoal, goalIcon, false, false);
			goalWeekly.setId(R.id.goalWeekly);
			goalWeekly.setTag(getString(R.string.create_commitment_tab_ongoing_title));
			GoalView goalOneShot = new GoalCustomView(getContext(), null, campaignId, goalDetail == null ? null : goalDetail.getOneShot(), goalDetail == null ? null : goalDetail.getWeekly(), communityCustomGoal, goalIcon, true, false);
			goalOneShot.setId(R.id.goalOneShot);
			goalOneShot.setTag(getString(R.string.create_commitment_tab_oneshot_title));
			goalView = new GoalMultipleTypeView(getActivity(), goalViewCallBack, goalDaily, goalWeekly, goalOneShot);
			hasMultipleType = true;
			hasDescription = false;
		} else if (goalDetail != null && "17".equals(goalTypeId)) {
			// With no contract data, or a null duration list, no editor is built in this branch.
			CreateCommitmentGoalDetailContractEngineData goalDetailContractEngineData = goalDetail.getContractEngineData();
			if(goalDetailContractEngineData != null) {
				if(TextUtils.isEmpty(titleOriginal)){
					titleOriginal = getString(R.string.goal_custom_contract);
				}
				List<String> allowedDuration = goalDetailContractEngineData.getAllowedDurations();
				if (allowedDuration != null) {
					// Each allowed duration becomes one variant: "0" is daily, "2" is one-shot,
					// and any other value is weekly, in list order. Example: ["0","2"] fills slot
					// 0 with daily and slot 1 with one-shot, and the two-argument wrapper is used.
					// Exactly three entries use the three-argument wrapper, and any other count
					// above one passes only the first two.
					hasMultipleType = allowedDuration.size() > 1;
					if (hasMultipleType) {
						GoalCustomEngineContractView[] goalViewArray = new GoalCustomEngineContractView[allowedDuration.size()];
						for (int i = 0; i < allowedDuration.size(); i++) {
							String durationType = allowedDuration.get(i);
							Log.d(TAG, "method initInfo: allowedDuration.size()=" + allowedDuration.size() + ", durationType=" + durationType);
							if (durationType.equals(String.valueOf(0))) {
								CreateCommitmentOneShotDate oneShotDate = new CreateCommitmentOneShotDate();
								oneShotDate.minStartDays = 0;
								oneShotDate.maxStartDays = goalDetail.getOneShot().maxStartDays;
								oneShotDate.minEndDays = goalDetail.getOneShot().minEndDays;
								oneShotDate.maxEndDays = goalDetail.getOneShot().maxEndDays;
								oneShotDate.defaultStartingDay = 28;
								GoalCustomEngineContractView goalDaily = new GoalCustomEngineContractView(getContext(), goalViewCallBack, goalDetailContractEngineData, campaignId, goalDetail.getCustomContractID(), goalDetail == null? null : oneShotDate, goalDetail == null ? null : goalDetail.getWeekly(), false, true);
								goalDaily.setId(R.id.goalDaily);
								goalDaily.setTag(getString(R.string.create_commitment_tab_daily_title));
								goalViewArray[i] = goalDaily;
							} else if(durationType.equals(String.valueOf(2))) {
								GoalCustomEngineContractView goalOneShot = new GoalCustomEngineContractView(getContext(), goalViewCallBack, goalDetailContractEngineData, campaignId, goalDetail.getCustomContractID(), goalDetail == null ? null : goalDetail.getOneShot(), goalDetail == null ? null : goalDetail.getWeekly(), true, false);
								goalOneShot.setId(R.id.goalOneShot);
								goalOneShot.setTag(getString(R.string.create_commitment_tab_oneshot_title));
								goalViewArray[i] = goalOneShot;
							} else {
								GoalCustomEngineContractView goalWeekly = new GoalCustomEngineContractView(getContext(), goalViewCallBack, goalDetailContractEngineData, campaignId, goalDetail.getCustomContractID(), goalDetail == null ? null : goalDetail.getOneShot(), goalDetail == null ? null : goalDetail.getWeekly(), false, false);
								goalWeekly.setId(R.id.goalWeekly);
								goalWeekly.setTag(getString(R.string.create_commitment_tab_ongoing_title));
								goalViewArray[i] = goalWeekly;
							}
						}
						if (allowedDuration.size() == 3) {
							goalView = new GoalMultipleTypeView(getActivity(), goalViewCallBack, goalViewArray[0], goalViewArray[1], goalViewArray[2]);
						} else {
							goalView = new GoalMultipleTypeView(getActivity(), goalViewCallBack, goalViewArray[0], goalViewArray[1]);
						}
					} else { //only one type
						// A single allowed duration needs no tabs: "2" builds a one-shot editor,
						// and any other value a weekly one, with the view id set to match.
						boolean isOneShot = allowedDuration.get(0).equals(String.valueOf(2));
						goalView = new GoalCustomEngineContractView(getContext(), goalViewCallBack, goalDetailContractEngineData, campaignId, goalDetail.getCustomContractID(), goalDetail == null ? null : goalDetail.getOneShot(), goalDetail == null ? null : goalDetail.getWeekly(),  isOneShot, false);
						goalView.setId(isOneShot ? R.id.goalOneShot : R.id.goalWeekly);
					}
				}
			}

		}

		// Last fallback, so that setTitle always receives a non-empty title from here.
		if (TextUtils.isEmpty(titleOriginal)) {
			titleOriginal = getString(R.string.select_goal_custom_title_commitment);
		}
		// The description is rendered from HTML, and only when this goal type allows it and the
		// item has non-empty text; otherwise the view is cleared and removed from layout.
		if(hasDescription && selectedCampaignCommitmentItem != null && !TextUtils.isEmpty(selectedCampaignCommitmentItem.getDescription())) {
			goalDescription.setText(Html.fromHtml(selectedCampaignCommitmentItem.getDescription()));
			goalDescription.setVisibility(View.VISIBLE);
		} else {
			goalDescription.setText("");
			goalDescription.setVisibility(View.GONE);
		}

		// The editor's view is attached only if a goal view was built and supplies one.
		if (goalView != null && goalView.getView() != null) {
			goalViewContainer.addView(goalView.getView());
			goalViewContainer.requestFocus();
		}
		handleParallaxSetting();
		setTitle(titleOriginal);
	}

	private void setTitle(String title) {
		if(TextUtils.isEmpty(title)){
			title = titleOriginal;
		}
		// Splits at the first space: the first word goes in the regular view, and the rest,
		// trimmed, in the bold view. Example: "Lose Weight Fast" gives "Lose" and "Weight Fast";
		// "Race" gives "Race" only and hides the bold view.
		String[] arr = title.split(" ");
		String left = arr[0];
		String right = title.substring(left.length()).trim();
		goalTitle.setText(left);
		if (arr.length > 1) {
			goalTitleBold.setText(right);
			goalTitleBold.setVisibility(View.VISIBLE);
		} else {
			goalTitleBold.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "method onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// Retaining the instance keeps these fields when the activity is re-created, so
		// saved-state restore is needed only after the process is gone.
		setRetainInstance(true);
	}

	@Override
	public void setListener() {
		Log.d(TAG, "method setListener");
		mainBodyGoalContainer.setOnClickListener(this);
		// The areas form a chain: referee done reveals supporters (60), supporters done reveals
		// charity (70), charity done reveals billing (80) or skips it, and billing done reveals
		// submit (99). The add-friend buttons open the full-screen popups.
		inviteFriendRefereeView.setCallback(new CreateCommitmentAddFriendRefereeView.AddFriendsRefereeViewCallBack() {
			@Override
			public void done() {
				displayArea(60);
			}

			@Override
			public void onAddFriend() {
				displayAddFriendReferee(true);
			}
		});
		popupAddFriendReferee.setCallback(new AddFriendRefereePopup.ForceRefereeCallback() {
			@Override
			public void onSelected(AllowedReferee referee) {
				// The chosen referee is passed to the referee area before the popup closes.
				inviteFriendRefereeView.setReferee(referee);
				displayAddFriendReferee(false);
			}
		});
		inviteFriendSupporterView.setCallback(new CreateCommitmentAddFriendsSupporterView.AddFriendsSupporterViewCallBack() {

			@Override
			public void done() {
				displayArea(70);
			}

			@Override
			public void onAddFriend() {
				displayAddFriendSupporter(true);
			}
		});
		popupAddFriendSupporter.setCallback(new AddFriendSupporterPopup.FriendSupporterCallback() {

			@Override
			public void onDone(List<FriendDetail> supporters) {
				// The supporter list from the popup replaces the area's list; single deletes are
				// not handled here.
				inviteFriendSupporterView.setSupporterList(supporters);
				displayAddFriendSupporter(false);
			}

			@Override
			public void onDelete(FriendDetail friendDetail) {
			}
		});
		// The charity area is set up with the platform fragment manager, the goal's type id and
		// the host's JSON data.
		charityView.initInfo(getActivity().getFragmentManager(), selectedCampaignCommitmentItem.getTypeId(), jsonData, new CreateCommitmentCharityView.CharityViewCallBack() {

			@Override
			public void done(boolean isNeedInputCharity) {
				// When no charity input is needed, billing is hidden (85) if it was showing, and
				// submit is revealed (99) straight away.
				if(isNeedInputCharity){
					displayArea(80);
				}else{
					displayArea(85);
					displayArea(99);
				}
			}
		});
		billingView.initInfo(getActivity().getFragmentManager(), new CreateCommitmentBillingView.BillingViewCallBack() {

			@Override
			public void done() {
				displayArea(99);
			}
		});
		// The submit area gets this fragment and works with it through the superclass contract.
		submitView.initInfo(this);
	}

	private void displayAddFriendReferee(boolean isDisplay) {
		if(isDisplay){
			popupAddFriendReferee.setVisibility(View.VISIBLE);
		}else{
			popupAddFriendReferee.setVisibility(View.GONE);
		}
	}

	private void displayAddFriendSupporter(boolean isDisplay) {
		if(isDisplay){
			popupAddFriendSupporter.setVisibility(View.VISIBLE);
		}else{
			popupAddFriendSupporter.setVisibility(View.GONE);
		}
	}

	@Override
	public void showProgressBar() {
		Log.d(TAG, "method showProgressBar");
		// Acts only when the overlay exists, is hidden (GONE or INVISIBLE) and the fragment has an
		// activity. The change is posted to the UI thread, so callers on other threads can use it.
		if ((progressStep1 != null && progressContainerStep1 != null && progressContainerStep1.getVisibility() == View.GONE && getActivity() != null)
				|| (progressStep1 != null && progressContainerStep1 != null && progressContainerStep1.getVisibility() == View.INVISIBLE && getActivity() != null)) {
			Log.d(TAG, "method showProgressBar GOOD");
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressContainerStep1.setVisibility(View.VISIBLE);
					progressStep1.show();
				}
			});
		}
	}

	@Override
	public void hideProgressBar() {
		Log.d(TAG, "method hideProgressBar");
		// Acts only when the overlay is visible, so repeated calls do nothing; the change runs on
		// the UI thread.
		if (progressStep1 != null && progressContainerStep1 != null && progressContainerStep1.getVisibility() == View.VISIBLE && getActivity() != null) {
			Log.d(TAG, "method hideProgressBar GOOD");
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressStep1.hide();
					progressContainerStep1.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void onDetach() {
		Log.d(TAG, "method onDetach");
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "method onDestroy");
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Log.d(TAG, "method onPause");
		super.onPause();
		// Leaving the screen always drops any progress overlay still shown.
		hideProgressBar();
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
		// Paired with the unregister in onStop, so the top bar calls back only while the fragment
		// is started.
		topBarView.registerListener(this);
	}

	@Override
	public void onStop() {
		Log.d(TAG, "method onStop");
		super.onStop();
		topBarView.unregisterListener(this);
	}

	@Override
	public boolean isOverrideBackPressed() {
		Log.d(TAG, "method isOverrideBackPressed");
		boolean isOverride = false;
		if(popupAddFriendReferee.getVisibility() == View.VISIBLE){
			isOverride = true;
			displayAddFriendReferee(false);
		}else if(popupAddFriendSupporter.getVisibility() == View.VISIBLE){
			isOverride = true;
			displayAddFriendSupporter(false);
		}else if (getActivity() instanceof CreateCommitmentMaster) {
			isOverride = true;
			((CreateCommitmentMaster)getActivity()).showPopupWarningExit(true);
		}
		return isOverride;
	}

	@Override
	public void onDataJsonTaskComplete(String json, String nametask) {
		Log.d(TAG, "method onDataJsonTaskComplete");
		Log.d(TAG, "data name = " + nametask + " data json :" + json);
		// Returns early only when there is no activity and the fragment is not added; the result
		// itself is only logged.
		if (getActivity() == null && !isAdded()) {
			return;
		}
	}

	@Override
	public void onDataJsonTaskCancel(String message, String nametask) {
		Log.d(TAG, "method onDataJsonTaskCancel");
		// A cancelled data task hides progress and shows a connection error for that task name.
		if (getActivity() == null && !isAdded()) {
			return;
		}
		hideProgressBar();
		Tools.messageConnectionError(getActivity(), nametask);
	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, "method onClick");
		// Taps within 1000 ms of the last one are ignored, using the superclass's mLastClickTime,
		// which the editor action and notification handlers also update. A tap on the body hides
		// the keyboard.
		long elapsedRealtime = SystemClock.elapsedRealtime();
		if (elapsedRealtime - mLastClickTime < 1000) {
			return;
		}
		mLastClickTime = elapsedRealtime;
		if (v.getId() == this.mainBodyGoalContainer.getId()) {
			KeyboardHelper.hideKeyboardFrom(getActivity(), this.mainBodyGoalContainer);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		long elapsedRealtime = SystemClock.elapsedRealtime();
		if (elapsedRealtime - mLastClickTime < 1000) {
			return false;
		}
		mLastClickTime = elapsedRealtime;
		boolean handled = false;
		// 6 is EditorInfo.IME_ACTION_DONE: the keyboard is hidden and the action is consumed. Any
		// other action, or one within the 1000 ms window, returns false.
		if (actionId == 6) {
			KeyboardHelper.hideKeyboardFrom(getActivity(), this.mainBodyGoalContainer);
			handled = true;
		}

		return handled;
	}

	private void displayArea(int areaToDisplay) {
		// Area codes: 50 referee, 60 supporters, 70 charity, 80 billing, 85 hide billing, 99
		// submit. Each reveal scrolls to the footer only the first time the area becomes visible.
		switch (areaToDisplay) {
			case 50:
				// Once the referee step opens, a multi-type editor's tab bar is hidden.
				if(goalView instanceof GoalMultipleTypeView){
					((GoalMultipleTypeView) goalView).setGoalViewTabBarAreaVisibility(View.GONE);
				}
				Log.d(TAG, "method displayArea: AREA_INVITE_FRIEND_REFEREE: areaToDisplay=" + areaToDisplay);
				if(inviteFriendRefereeView.getVisibility() != View.VISIBLE){
					inviteFriendRefereeView.setVisibility(View.VISIBLE);
					// The scroll starts after 200 ms for one-shot goals and 500 ms for others.
					smoothScrollDownTo(1000, goalView.isGoalOneShot() ? 200 : 500);
				}
				if(goalDetail != null){
					if(goalDetail != null){
						Log.d(TAG, "method displayArea: AREA_INVITE_FRIEND_REFEREE: getAllowedReferees=" + goalDetail.getAllowedReferees());
						Log.d(TAG, "method displayArea: AREA_INVITE_FRIEND_REFEREE: getRefereeRequirements=" + goalDetail.getRefereeRequirements());
						try {
							// A digits-only requirement is parsed, and anything else counts as 0.
							// Example: "2" gives 2 and "two" gives 0. A digit string too large for
							// an int throws from parseInt, which the catch absorbs, and the popup
							// is then not updated.
							if(!TextUtils.isEmpty(goalDetail.getRefereeRequirements()) && TextUtils.isDigitsOnly(goalDetail.getRefereeRequirements())){
								popupAddFriendReferee.setRefereeRequirements(Integer.parseInt(goalDetail.getRefereeRequirements()), goalDetail.getAllowedReferees());
							} else {
								popupAddFriendReferee.setRefereeRequirements(0, goalDetail.getAllowedReferees());
							}
						} catch (Exception e){
							e.printStackTrace();
						}
					}
				}else{
					// Without goal detail the popup gets zero requirements and no allowed referee
					// list.
					popupAddFriendReferee.setRefereeRequirements(0, null);
				}
				break;
			case 60:
				Log.d(TAG, "method displayArea: AREA_INVITE_FRIEND_SUPPORTER: areaToDisplay=" + areaToDisplay);
				if(inviteFriendSupporterView.getVisibility() != View.VISIBLE){
					inviteFriendSupporterView.setVisibility(View.VISIBLE);
					smoothScrollDownTo(1000, 100);
				}
				break;
			case 70:
				Log.d(TAG, "method displayArea: AREA_CHARITY: areaToDisplay=" + areaToDisplay + ", goalView.isGoalDaily()=" + goalView.isGoalDaily());
				// Daily goals size the charity by days from now to the goal's end date. Other
				// goals use the week count, or "1" for a one-shot goal, as in setNumberOfWeeks.
				if(goalView.isGoalDaily()){
					Log.d(TAG, "method displayArea: AREA_CHARITY: System.currentTimeMillis()=" + System.currentTimeMillis() + ", goalView.getDateEnd()" + goalView.getDateEnd());
					charityView.setNumberOfDays(cid, Tools.calculateTotalDay2(System.currentTimeMillis(), goalView.getDateEnd()), goalView.isGoalOneShot(), goalView.isGoalDaily());
				}else{
					charityView.setNumberOfWeeks(cid, goalView.isGoalOneShot() ? "1" : numberWeeks, goalView.isGoalOneShot(), goalView.isGoalDaily());
				}
				if(charityView.getVisibility() != View.VISIBLE){
					charityView.setVisibility(View.VISIBLE);
					smoothScrollDownTo(1500, 100);
				}
				break;
			case 80:
				Log.d(TAG, "method displayArea: AREA_BILLING: areaToDisplay=" + areaToDisplay);
				if(billingView.getVisibility() != View.VISIBLE){
					billingView.setVisibility(View.VISIBLE);
					smoothScrollDownTo(1000, 100);
				}
				break;
			case 85:
				Log.d(TAG, "method displayArea: AREA_BILLING_HIDE: areaToDisplay=" + areaToDisplay);
				// Hiding billing scrolls again, since the footer has moved up.
				if(billingView.getVisibility() == View.VISIBLE){
					billingView.setVisibility(View.GONE);
					smoothScrollDownTo(1000, 100);
				}
				break;
			case 99:
				Log.d(TAG, "method displayArea: AREA_SUBMIT: areaToDisplay=" + areaToDisplay);
				if(submitView.getVisibility() != View.VISIBLE){
					submitView.setVisibility(View.VISIBLE);
					smoothScrollDownTo(1000, 100);
				}
				break;
		}
	}

	private void smoothScrollDownTo(final long duration, long delay) {
		Log.d(TAG, "method smoothScrollDownTo: duration=" + duration + ", delay=" + delay);
		nestedScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The footer's top is read when the runnable runs, so areas shown just before
				// count in the target. The scroll starts after delay ms and lasts duration ms.
				ObjectAnimator.ofInt(nestedScrollView, "scrollY",  new int[]{footer.getTop()}).setDuration(duration).start();
			}
		}, delay);
	}

	// Interface Method
	@Override
	public void onMenuClick() {
		if (getActivity() instanceof TopBarView.TopBarViewListener) {
			((TopBarView.TopBarViewListener)getActivity()).onMenuClick();
		}
	}

	@Override
	public void onSuggestClick() {
		if (getActivity() instanceof TopBarView.TopBarViewListener) {
			((TopBarView.TopBarViewListener)getActivity()).onSuggestClick();
		}
	}

	@Override
	public void onNotificationClick() {
		long elapsedRealtime = SystemClock.elapsedRealtime();
		// Notification taps use a shorter 500 ms window but share the same last-click time as
		// onClick.
		if (elapsedRealtime - mLastClickTime < 500) {
			return;
		}
		mLastClickTime = elapsedRealtime;
		if (getActivity() instanceof TopBarView.TopBarViewListener) {
			((TopBarView.TopBarViewListener)getActivity()).onNotificationClick();
		}
	}
	@Override
	public void onCommunityClick() {
		if (getActivity() instanceof TopBarView.TopBarViewListener) {
			((TopBarView.TopBarViewListener)getActivity()).onCommunityClick();
		}
	}

	@Override
	public CreateCommitmentRequiredInfo getCreateCommitmentRequiredInfo() {
		Log.d(TAG, "method getCreateCommitmentRequiredInfo");
		// Returns null when validation fails, by which time the error message has already been
		// shown. Otherwise it gathers the goal URL and params from the editor, the referee,
		// supporters, charity and card from their areas, and the auto-accept flag from the
		// supporter popup.
		if(isAllRequireDataFilledToFinalizeCommitment()){
			return new CreateCommitmentRequiredInfo(cid, campaignId, goalView.getGoalUrl(), goalView.getParams(), selectedCampaignCommitmentItem.getTypeId(), goalView.isGoalOneShot(), popupAddFriendSupporter.getIsAutoAcceptEnabled(), inviteFriendRefereeView.getReferee(), inviteFriendSupporterView.getSupporterList(), charityView.getSelectedCharity(), billingView.getSelectedCard());
		}
		return null;
	}

	@Override
	public boolean isAllRequireDataFilledToFinalizeCommitment() {
		Log.d(TAG, "method isAllRequireDataFilledToFinalizeCommitment");
		// Non-daily goals first push the editor's current week count (or "1" for one-shot) to the
		// charity area, so that the charity check sees up-to-date numbers.
		if(!goalView.isGoalDaily()) {
			charityView.setNumberOfWeeks(cid, goalView.isGoalOneShot() ? "1" : String.valueOf(goalView.getNumberOfWeek()), goalView.isGoalOneShot(), goalView.isGoalDaily());
		}
		boolean result = true;
		// Goal and charity error texts are joined; any non-empty result fails the check and is
		// shown after the error title.
		String errorMsg = "" + goalView.validateRequireDataFilled(true);
		errorMsg += charityView.validateRequireDataFilled();
		Log.d(TAG, "method isAllRequireDataFilledToFinalizeCommitment: errorMsg=" + errorMsg);
		if(!TextUtils.isEmpty(errorMsg)){
			result = false;
			Tools.showMessage(getContext(), false, getString(R.string.create_commitment_submit_error_title) + errorMsg);
		}
		Log.d(TAG, "method isAllRequireDataFilledToFinalizeCommitment: result="+result);
		return result;
	}

	@Override
	public void onCreatedCommitmentSuccessful() {
		Log.d(TAG, "method onCreatedCommitmentSuccessful");
		// Success is passed to a CreateCommitmentMaster host together with the current commitment
		// id.
		if (getActivity() instanceof CreateCommitmentMaster) {
			((CreateCommitmentMaster)getActivity()).onCreatedCommitmentSuccessful(cid);
		}
	}

	@Override
	public boolean isUsingInternalToolbar() {
		return useInternalTopBarView;
	}

	@Override
	public void setHeaderHeight(float height) {
	}

	private void handleParallaxSetting() {
	}
}

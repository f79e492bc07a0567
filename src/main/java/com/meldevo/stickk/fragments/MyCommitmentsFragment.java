/*
 * Home screen fragment that shows the user's commitments in five tabs: refereeing, supporting,
 * commitments, stars and stakes. Each tab has an active and a completed list, toggled by two radio
 * buttons, and a horizontal who-stickking strip sits above them. Data arrives in two steps:
 * DownloadHomeDataTask fetches the home JSON, caches it in preferences and passes it to fillData,
 * whose ListViewLoaderTask parses it on a worker thread, splits the contracts into active and
 * completed lists and builds one adapter per list. Its onPostExecute then binds the adapters,
 * updates the tab badges and the header, and shows the list chosen by currentView and isBtnActive.
 * The cached JSON is rendered on start and on any offline refresh, while alert and payout counters
 * load separately through DownLoadJsonTask and arrive in onDataJsonTaskComplete. Each tab
 * remembers its own app bar collapse offset, which is restored when that tab is selected again.
 */
package com.meldevo.stickk.fragments;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.devspark.robototextview.RobotoTypefaces;
import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoRadioButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommunityActivity;
import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.activities.DetailUserPointActivity;
import com.meldevo.stickk.activities.DynamicFragmentActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.adapters.ActiveCommitmentAdapter;
import com.meldevo.stickk.adapters.ActiveCommitmentRecipientStakesAdapter;
import com.meldevo.stickk.adapters.ActiveCommitmentRefereeingAdapter;
import com.meldevo.stickk.adapters.ActiveCommitmentSupportingAdapter;
import com.meldevo.stickk.adapters.CommitmentWatchAdapter;
import com.meldevo.stickk.adapters.CompletedCommitmentAdapter;
import com.meldevo.stickk.adapters.CompletedCommitmentRecipientStakesAdapter;
import com.meldevo.stickk.adapters.CompletedCommitmentRefereeingAdapter;
import com.meldevo.stickk.adapters.CompletedCommitmentSupportingAdapter;
import com.meldevo.stickk.adapters.WhoStickkingCommitmentAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.factories.HomeFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IRecyclerViewScrollingListener;
import com.meldevo.stickk.interfaces.NotificationContainer;
import com.meldevo.stickk.interfaces.ProfileContainerListener;
import com.meldevo.stickk.models.ActivePeriod;
import com.meldevo.stickk.models.Alert;
import com.meldevo.stickk.models.Commitment;
import com.meldevo.stickk.models.ContractInfoActive;
import com.meldevo.stickk.models.ContractInfoCompleted;
import com.meldevo.stickk.models.ContractInfoRecip;
import com.meldevo.stickk.models.ContractInfoRef;
import com.meldevo.stickk.models.ContractInfoSupp;
import com.meldevo.stickk.models.ContractInfoWatch;
import com.meldevo.stickk.models.CurContractAttribs;
import com.meldevo.stickk.models.DisplayUserInfo;
import com.meldevo.stickk.models.Transaction;
import com.meldevo.stickk.models.WhoStickkingCommitments;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.CoreNavigation;
import com.meldevo.stickk.utils.DividerItemDecoration;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;


/**
 * Serves as its own listener for tab selection, pull-to-refresh, checked changes and AbsListView
 * scrolling. onClick, overridden below, is the click handler that setListener attaches to the
 * header icons, the buttons and the strip's hide area.
 */
public class MyCommitmentsFragment extends HomeFragment implements AbsListView.OnScrollListener, TabLayout.OnTabSelectedListener, SwipeRefreshLayout.OnRefreshListener,
												CompoundButton.OnCheckedChangeListener{

    public static final String TAG = "MyCommitmentsFragment";

	/**
	 * Ids of the ten lists that can hold currentVisibleRecycleView. The show methods pass them to
	 * animateRecyclerView, and when a list is empty they write the same numbers, 0 to 9, as
	 * literals.
	 */
	private static final int KEY_RECYCLE_VIEW_ACTIVE_COMMITEMENT = 0;
	private static final int KEY_RECYCLE_VIEW_COMPLETED_COMMITEMENT = 1;
	private static final int KEY_RECYCLE_VIEW_ACTIVE_REFEREEING= 2;
	private static final int KEY_RECYCLE_VIEW_COMPLETED_REFEREEING = 3;
	private static final int KEY_RECYCLE_VIEW_ACTIVE_SUPPORTING = 4;
	private static final int KEY_RECYCLE_VIEW_COMPLETED_SUPPORTING = 5;
	private static final int KEY_RECYCLE_VIEW_ACTIVE_STAKES = 6;
	private static final int KEY_RECYCLE_VIEW_COMPLETED_STAKES = 7;
	private static final int KEY_RECYCLE_VIEW_ACTIVE_WATCH = 8;
	private static final int KEY_RECYCLE_VIEW_COMPLETED_WATCH = 9;

	/**
	 * Tab positions, which must match the order in which setupTabLayout adds the tab views:
	 * refereeing 0, supporting 1, commitments 2, stars 3 and stakes 4. currentView holds one of
	 * these, and selectTab, onClick, showPanelListCommitment and the app bar offset listener all
	 * branch on it.
	 */
	public static final int COMMITMENTS = 2;
	public static final int SUPPORTING = 1;
	public static final int REFEREEING = 0;
	public static final int WATCH = 3;
	public static final int STAKES = 4;

	/**
	 * Tab used on a fresh start; onCreate overwrites currentView with the saved value when
	 * instance state exists.
	 */
	static final int START_TAB = COMMITMENTS;

	/**
	 * Duration in milliseconds for ajusteTopBarOffset, which uses it only on its animated path;
	 * every call in this class passes animate as false.
	 */
	private static int ajusteTopBarOffsetDuration = 200;

	/**
	 * Model objects written by ListViewLoaderTask on its worker thread and read back on the UI
	 * thread in onPostExecute.
	 */
	public DisplayUserInfo mDisplayUserInfo;
	public CurContractAttribs mCurContractAttribs;

	public Commitment mCommitment;

	/**
	 * Full parsed lists. Each adapter gets a list that Tools.populateDataList* builds from these
	 * with NUMBER_ITEM_LOAD_MORE, and the full list goes to that adapter's load-more listener.
	 */
	public ArrayList<ContractInfoActive> mlistContractInfoActive;
	public ArrayList<ContractInfoCompleted> mlistContractInfoCompleted;
	public ArrayList<WhoStickkingCommitments> mlistWhoStickkingCommitments;
	private WhoStickkingCommitmentAdapter adapterWhoStickking;
	private ActiveCommitmentAdapter adapterActive;
	private CompletedCommitmentAdapter adapterCompleted;
	/**
	 * The refereeing, supporting and stakes lists are each split from a single server list by
	 * setDataCommitment. They are replaced only when the new response holds at least one entry of
	 * that kind.
	 */
	public ArrayList<ContractInfoRef> mlistContractInfoActiveRefereeing;
	public ArrayList<ContractInfoRef> mlistContractInfoCompletedRefereeing;
	private ActiveCommitmentRefereeingAdapter adapterActiveRef;
	private CompletedCommitmentRefereeingAdapter adapterCompletedRef;
	public ArrayList<ContractInfoSupp> mlistContractInfoActiveSupporting;
	private ActiveCommitmentSupportingAdapter adapterActiveSupp;
	public ArrayList<ContractInfoSupp> mlistContractInfoCompletedSupporting;
	private CompletedCommitmentSupportingAdapter adapterCompletedSupp;
	public ArrayList<ContractInfoRecip> mlistContractInfoActiveStakes;
	private ActiveCommitmentRecipientStakesAdapter adapterActiveRecip;
	public ArrayList<ContractInfoRecip> mlistContractInfoCompletedStakes;
	private CompletedCommitmentRecipientStakesAdapter adapterCompletedRecip;
	/**
	 * Recreated empty on every parse, unlike the other split lists, so an empty response clears
	 * them.
	 */
	public ArrayList<ContractInfoWatch> mlistContractInfoActiveWatching;
	public ArrayList<ContractInfoWatch> mlistContractInfoCompletedWatching;
	private CommitmentWatchAdapter adapterActiveWatching;
	private CommitmentWatchAdapter adapterCompletedWatching;
	// header
	private View headerView;
	private TabLayout tabLayout;
	/**
	 * The tab added at position COMMITMENTS in setupTabLayout. onTabSelected clears the selected
	 * state of its icon on the first tab change, then sets this to null so the clearing happens
	 * only once.
	 */
	private TabLayout.Tab startSelectTab = null;
	private View tabLayoutBg;
	private View tabLayoutSpacing;
	public RoundedImageView avatarUser;
	public ImageView avatarTab;
	private RobotoTextView tabDescription;
	private RobotoTextView txtUserName;
	private RobotoTextView txtInterest;
	private ImageView whoFlicking;
	private ImageView communities;
	private LinearLayout progressBarContainerReportNow;
	private AVLoadingIndicatorView progressReportNow;
	private View whoStickkingContainer;
	/**
	 * The offset listener is registered once in initialize and records the collapse offset for
	 * whichever tab is current.
	 */
	AppBarLayout appBar;
	AppBarLayout.OnOffsetChangedListener offset;

	private LinearLayout layoutHome;
	private LinearLayout createView;
	private RecyclerView listActiveCommitment;
	private RecyclerView listCompletedCommitment;
	private RecyclerView listActiveRefereeing;
	private RecyclerView listCompletedRefereeing;
	private RecyclerView listActiveSupporting;
	private RecyclerView listCompletedSupporting;
	private RecyclerView listActiveStakes;
	private RecyclerView listCompletedStakes;
	private RecyclerView listActiveWatching;
	private RecyclerView listCompletedWatching;
	private RecyclerView listWhoStickking;
	private RobotoRadioButton btnActiveList;
	private RobotoRadioButton btnCompletedList;
	private RobotoButton btnCreate;
	private RobotoTextView listEmpty;
	private NestedScrollView listEmptyContainer;
	private ImageView listEmptyImage;
	private SwipeRefreshLayout swipeRefresh;
	private RobotoTextView whoStickkingSeeMore;
	private RobotoTextView whoStickkingTitle;
	private ImageView whoStickkingTitleLogo;
	private ImageView whoStickkingHideIcon;
	private RobotoTextView whoStickkingHideText;
	private LinearLayout whoStickkingHideArea;

	private LinearLayout progressBarContainer;
	private ImageView imageLoader;
	private SelectGoalFragment selectGoalFragment;
	String avatarUrl;
	String username;
	/**
	 * True shows the active list of the current tab and false the completed one; it is saved and
	 * restored together with currentView.
	 */
	private boolean isBtnActive = true;
	private int currentView = START_TAB ;
	private TextView commitmentsHeader;
	/**
	 * Key of the list most recently shown, one of the KEY_RECYCLE_VIEW_ values;
	 * animateRecyclerView compares the requested key against it before sliding a list in.
	 */
	private int currentVisibleRecycleView = 0;
	/**
	 * Written by the shared RecyclerView scroll listener: true while the list that last reported a
	 * state change is idle.
	 */
	public boolean isRvStopScrolling = true;
	/**
	 * Shared by the avatar, communities, who-flicking and create buttons for the 500 ms tap guard.
	 * A tap on any one of them within 500 ms of a tap on another is dropped too: avatar at 10,000
	 * ms and communities at 10,300 ms gives 300 < 500, so the second tap is ignored.
	 */
	private long mLastClickTime = 0;

	/**
	 * Badge views inside the custom tab views. They are assigned in setupTabLayout and stay null
	 * until then, which is why the badge setters check them before use.
	 */
	private TextView badgerReportDueUser;
	private TextView badgerReportDueReferee;
	private TextView badgerReportDueSupport;
	private TextView badgerReportDueStakes;

	/**
	 * Last AppBarLayout vertical offset seen while each tab was current. 0 means fully expanded
	 * and more negative values mean more collapsed; selectTab writes the stored value back to the
	 * app bar behavior.
	 */
	private int referringAppBarOffset = 0;
	private int supportingAppBarOffset = 0;
	private int commitmentsAppBarOffset = 0;
	private int watchAppBarOffset = 0;
	private int stakeAppBarOffset = 0;

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them.
	 */
	public MyCommitmentsFragment(){
		Log.d(TAG, "method MyCommitmentsFragment");
	}

	
	/**
	 * Clears App.isRefreshMyCommitment so the first onResume does not trigger an extra refresh,
	 * and restores the tab and the active/completed choice. It also loads the four slide
	 * animations with a 400 ms duration; they stay null if no activity is attached.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.configureCrashReports(getActivity());
        Log.d(TAG, "method onCreate");

		App.isRefreshMyCommitment = false;
        if(savedInstanceState != null){
        	isBtnActive = savedInstanceState.getBoolean("isBtnActive");
        	currentView =  savedInstanceState.getInt("currentView");
        }

		if(getActivity() != null){
			showRecyclerViewAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_center);
			showRecyclerViewAnimation.setDuration(400);
			hideRecyclerViewAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_center_left);
			hideRecyclerViewAnimation.setDuration(400);

			showStickkingViewAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_in);
			showStickkingViewAnimation.setDuration(400);

			hideStickkingViewAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_out);
			hideStickkingViewAnimation.setDuration(400);
		}

	}
	
	/**
	 * Saves only the tab and the active/completed choice; the lists are rebuilt from the cached
	 * JSON by restoreLastState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "method onSaveInstanceState");
		outState.putBoolean("isBtnActive", isBtnActive);
		outState.putInt("currentView", currentView);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "method onCreateView");
		View view = inflater.inflate(R.layout.my_commitment_fragment, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.d(TAG, "method onViewCreated");
		Tools.speedTest(false, TAG, "1");
		initialize(view);
		Tools.speedTest(false, TAG, "2");
	}
    
    

	/**
	 * Binds all views, registers the app bar offset listener and the shared scroll listener,
	 * configures the eleven RecyclerViews and starts the who-stickking strip collapsed. It must
	 * run before setupTabLayout and setListener, which dereference the views found here.
	 */
	@Override
	public void initialize(View view) {
		Log.d(TAG, "method initialize");
		tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
		tabLayoutBg = view.findViewById(R.id.tabLayoutBg);
		tabLayoutSpacing = view.findViewById(R.id.tabLayoutSpacing);
		headerView = view.findViewById(R.id.root_header_home);
		avatarUser = (RoundedImageView) headerView.findViewById(R.id.avatar_profile);
		avatarTab =  (ImageView) headerView.findViewById(R.id.img_home_icon);
		communities =  (ImageView)headerView.findViewById(R.id.communities);
		communities.setVisibility(View.VISIBLE);
		whoFlicking =  (ImageView)headerView.findViewById(R.id.who_flicking);
		whoFlicking.setVisibility(View.VISIBLE);
		txtUserName = (RobotoTextView) headerView.findViewById(R.id.avatar_title);
		txtInterest = (RobotoTextView) headerView.findViewById(R.id.txt_interest_profile);
		tabDescription = (RobotoTextView) headerView.findViewById(R.id.txt_tab_description);
		whoStickkingContainer =  view.findViewById(R.id.who_stickking_container); 
		createView = (LinearLayout) view.findViewById(R.id.list_action_container);
		btnActiveList = (RobotoRadioButton) createView.findViewById(R.id.radio_button_progress);
		btnCompletedList = (RobotoRadioButton) createView.findViewById(R.id.radio_button_complete);
		btnCreate = (RobotoButton) createView.findViewById(R.id.btn_home_create);
		progressBarContainer = (LinearLayout) view.findViewById(R.id.layout_progressbar_home);
		imageLoader = (ImageView) view.findViewById(R.id.image_loader);
		progressBarContainerReportNow = (LinearLayout) view.findViewById(R.id.layout_progressbar_report_now_home);
		progressReportNow = (AVLoadingIndicatorView) view.findViewById(R.id.progress_report_now);

		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.stickk_water_melon));
		appBar = (AppBarLayout) view.findViewById(R.id.appbar);

		// Keeps pull-to-refresh usable only while the app bar is fully expanded, and stores the
		// offset under the current tab. For example, collapsing the bar to -180 on REFEREEING sets
		// referringAppBarOffset to -180, and returning to that tab sets the behavior offset back
		// to -180.
		offset = new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				Log.d(TAG, "method onOffsetChanged: verticalOffset="+ verticalOffset+", appBarLayout.getHeight="+appBarLayout.getHeight());



				// Only offset 0, fully expanded, enables the gesture; any other offset also
				// cancels a running spinner so it cannot stay on screen while the gesture is
				// disabled.
				if(verticalOffset == 0){
					swipeRefresh.setEnabled(true);
				}else {
					swipeRefresh.setRefreshing(false);
					swipeRefresh.setEnabled(false);
				}

				// Logging only: the condition holds when the bar is within 400 px of its height
				// collapsed, for example height 600 and offset -250, since 250 >= 200.
				if(Math.abs(verticalOffset)>= (appBarLayout.getHeight() - 400 )){
					Log.d(TAG, "method onOffsetChanged: currentView verticalOffset="+ verticalOffset+", appBarLayout.getHeight="+appBarLayout.getHeight());
				}

				if(currentView == REFEREEING){
					referringAppBarOffset = verticalOffset;
				}else if(currentView == SUPPORTING){
					supportingAppBarOffset = verticalOffset;
				}else if(currentView == COMMITMENTS){
					commitmentsAppBarOffset = verticalOffset;
				}else if(currentView == WATCH){
					watchAppBarOffset = verticalOffset;
				}else if(currentView == STAKES){
					stakeAppBarOffset = verticalOffset;
				}
			}
		};
		appBar.addOnOffsetChangedListener(offset);

		listEmpty = (RobotoTextView) view.findViewById(R.id.txt_empty_list_commitment);
		listEmptyImage = (ImageView) view.findViewById(R.id.image_empty_list_commitment);
		listEmptyContainer = (NestedScrollView) view.findViewById(R.id.txt_empty_list_commitment_container);


		 // One listener shared by the scrollable lists. It forwards the idle or not-idle state to
		 // any adapter that implements IRecyclerViewScrollingListener, and isRvStopScrolling
		 // reflects whichever list changed state last.
		 RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
			 @Override
			 public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				 super.onScrollStateChanged(recyclerView, newState);

				 // scrolling stops
				 isRvStopScrolling = newState == RecyclerView.SCROLL_STATE_IDLE;

				 RecyclerView.Adapter adapter = recyclerView.getAdapter();
				 if(adapter instanceof IRecyclerViewScrollingListener){
					 ((IRecyclerViewScrollingListener)adapter).onScrollStateChanged(isRvStopScrolling);
				 }
			 }
		 };

		listActiveCommitment = (RecyclerView) view.findViewById(R.id.list_active_commitment);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		listActiveCommitment.setLayoutManager(linearLayoutManager);
		listActiveCommitment.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.listview_divider));
		listActiveCommitment.setOnScrollListener(scrollListener);

		listCompletedCommitment = (RecyclerView) view.findViewById(R.id.list_completed_commitment);
		listCompletedCommitment.setLayoutManager(new LinearLayoutManager(getActivity()));
		listCompletedCommitment.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.listview_divider));
		listCompletedCommitment.setOnScrollListener(scrollListener);

		listActiveRefereeing = (RecyclerView) view.findViewById(R.id.list_active_refereeing);
		listActiveRefereeing.setLayoutManager(new LinearLayoutManager(getActivity()));
		listActiveRefereeing.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.listview_divider));
		listActiveRefereeing.setOnScrollListener(scrollListener);



		listCompletedRefereeing = (RecyclerView) view.findViewById(R.id.list_completed_refereeing);
		listCompletedRefereeing.setLayoutManager(new LinearLayoutManager(getActivity()));
		listCompletedRefereeing.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.listview_divider));
		listCompletedRefereeing.setOnScrollListener(scrollListener);


		listActiveSupporting = (RecyclerView) view.findViewById(R.id.list_active_supporting);
		listActiveSupporting.setLayoutManager(new LinearLayoutManager(getActivity()));
		listActiveSupporting.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.listview_divider));
		listActiveSupporting.setOnScrollListener(scrollListener);

		listCompletedSupporting = (RecyclerView) view.findViewById(R.id.list_completed_supporting);
		listCompletedSupporting.setLayoutManager(new LinearLayoutManager(getActivity()));
		listCompletedSupporting.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.listview_divider));
		listCompletedSupporting.setOnScrollListener(scrollListener);

		listActiveStakes = (RecyclerView) view.findViewById(R.id.list_active_stakes);
		listActiveStakes.setLayoutManager(new LinearLayoutManager(getActivity()));
		listActiveStakes.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.listview_divider));
		listActiveStakes.setOnScrollListener(scrollListener);

		listCompletedStakes = (RecyclerView) view.findViewById(R.id.list_completed_stakes);
		listCompletedStakes.setLayoutManager(new LinearLayoutManager(getActivity()));
		listCompletedStakes.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.listview_divider));
		listCompletedStakes.setOnScrollListener(scrollListener);

		listActiveWatching = (RecyclerView) view.findViewById(R.id.list_active_watch);
		listActiveWatching.setLayoutManager(new LinearLayoutManager(getActivity()));
		listActiveWatching.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.listview_divider));

		listCompletedWatching = (RecyclerView) view.findViewById(R.id.list_completed_watch);
		listCompletedWatching.setLayoutManager(new LinearLayoutManager(getActivity()));
		listCompletedWatching.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.listview_divider));


		whoStickkingContainer = view.findViewById(R.id.who_stickking_container);
		whoStickkingHideArea = (LinearLayout) whoStickkingContainer.findViewById(R.id.card_slider_hide_area);
		whoStickkingHideIcon = (ImageView)whoStickkingContainer.findViewById(R.id.card_slider_hide_icon);
		whoStickkingHideText = (RobotoTextView) whoStickkingContainer.findViewById(R.id.card_slider_hide_text);
		whoStickkingTitle = (RobotoTextView) whoStickkingContainer.findViewById(R.id.card_slider_title);
		whoStickkingTitle.setVisibility(View.VISIBLE);
		whoStickkingTitle.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		whoStickkingHideArea.setGravity(Gravity.BOTTOM);

		whoStickkingTitle.setText(R.string.label_who_stickking);
		whoStickkingTitleLogo = (ImageView)whoStickkingContainer.findViewById(R.id.card_slider_title_logo);
		whoStickkingTitleLogo.setVisibility(View.GONE);
		whoStickkingSeeMore = (RobotoTextView)  whoStickkingContainer.findViewById(R.id.card_slider_see_more);
		whoStickkingSeeMore.setVisibility(View.GONE);
		listWhoStickking = (RecyclerView) view.findViewById(R.id.who_stickking_recyclerview);
		// Horizontal strip whose canScrollVertically returns false, so vertical drags are left to
		// the surrounding scrolling layout.
		listWhoStickking.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});

		// One controller instance shared by all lists; each list runs the fall-down layout
		// animation when it lays out its items.
		LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);

		listActiveCommitment.setLayoutAnimation(animationController);
		listActiveCommitment.setItemAnimator(new DefaultItemAnimator());

		listCompletedCommitment.setLayoutAnimation(animationController);
		listCompletedCommitment.setItemAnimator(new DefaultItemAnimator());

		listActiveRefereeing.setLayoutAnimation(animationController);
		listActiveRefereeing.setItemAnimator(new DefaultItemAnimator());

		listCompletedRefereeing.setLayoutAnimation(animationController);
		listCompletedRefereeing.setItemAnimator(new DefaultItemAnimator());

		listActiveSupporting.setLayoutAnimation(animationController);
		listActiveSupporting.setItemAnimator(new DefaultItemAnimator());

		listCompletedSupporting.setLayoutAnimation(animationController);
		listCompletedSupporting.setItemAnimator(new DefaultItemAnimator());

		listActiveStakes.setLayoutAnimation(animationController);
		listActiveStakes.setItemAnimator(new DefaultItemAnimator());

		listCompletedStakes.setLayoutAnimation(animationController);
		listCompletedStakes.setItemAnimator(new DefaultItemAnimator());

		listActiveWatching.setLayoutAnimation(animationController);
		listActiveWatching.setItemAnimator(new DefaultItemAnimator());

		listCompletedWatching.setLayoutAnimation(animationController);
		listCompletedWatching.setItemAnimator(new DefaultItemAnimator());

		listWhoStickking.setLayoutAnimation(animationController);
		// A fixed size lets the strip skip remeasuring itself when its adapter content changes.
		listWhoStickking.setHasFixedSize(true);
		listWhoStickking.setItemAnimator(new DefaultItemAnimator());

		// Passing true hides the strip's list and sets the show label, so the strip starts
		// collapsed until the hide area is tapped.
		whoStickkingHideArea.setVisibility(View.VISIBLE);
		changeWhoStickkingDisplay(true);

		commitmentsHeader = (TextView) view.findViewById(R.id.commitments_header);
	}
	
	
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		Log.d(TAG, "method onAttach");
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		Log.d(TAG, "method onDetach");
	}

	/**
	 * Inflates one custom view per tab in position order, adds the tabs, remembers the commitments
	 * tab and selects it, then finds the badge views inside the custom views. It is called once,
	 * from onActivityCreated; a second call would add another set of five tabs, because no tabs
	 * are removed first.
	 */
	private void setupTabLayout() {
		Tools.speedTest(false, TAG, "3");
    	if(tabLayout != null){

			List<View> views = new ArrayList<View>();
    		
    		View referee = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.tablayout_item_refereeing, null);
    		views.add(referee);
    		View supporter = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.tablayout_item_supporting, null);
    		views.add(supporter);
    		View commitment = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.tablayout_item_commitments, null);
    		views.add(commitment);
			View star = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.tablayout_item_stars, null);
			views.add(star);
    		View stake = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.tablayout_item_stakes, null);
    		views.add(stake);
			// i counts tab positions, so i == COMMITMENTS (2) marks the third view added, the
			// commitments tab.
			Iterator<View> it = views.iterator();
    		int i = 0;
    		while(it.hasNext()){
    			View view = it.next();
    			TabLayout.Tab tab = tabLayout.newTab().setCustomView(view);
    			tabLayout.addTab(tab);
    			
    			if(i == COMMITMENTS){
    				startSelectTab = tab;
    			}
				i++;
    		}

    		// set default selected tab
			setSelectTab(COMMITMENTS);


			// onActivityCreated runs on the UI thread, so the runOnUiThread inside setSelectTab
			// has already run the selection before setListener registers the tab listener, and
			// that first selection does not reach onTabSelected. Returning here leaves the badge
			// views null.
			if(getActivity() == null){
				return;
			}

			// The badge lookups use the local tab views; on the UI thread this runnable runs at
			// once.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					badgerReportDueUser = (TextView) commitment.findViewById(R.id.badge_tab_icon);
					badgerReportDueReferee = (TextView) referee.findViewById(R.id.badge_tab_icon);
					badgerReportDueSupport = (TextView) supporter.findViewById(R.id.badge_tab_icon);
					badgerReportDueStakes = (TextView) stake.findViewById(R.id.badge_tab_icon);
				}
			});
    		
    	}
    	Tools.speedTest(false, TAG, "4");
	}
	
	/**
	 * The order matters here. The tabs must exist before setListener adds the tab listener, and
	 * the loader is shown while restoreLastState renders the cached JSON. Fresh data is then
	 * fetched unless the login screen just loaded home; LoginFragment.loadedHome is a one-shot
	 * flag cleared here, so only that single start skips the fetch.
	 */
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "method onActivityCreated");
		HomeActivity.isExit = true;
        setupTabLayout();

        setListener();
        showProgressBar(); // initial loading
        restoreLastState();
        if(LoginFragment.loadedHome){
        	LoginFragment.loadedHome = false;
        }else{
			fetchData();

        }
	}
    
    /**
     * Resets to the commitments tab with active lists; it changes only the two fields and leaves
     * the tab and list views as they are.
     */
    private void setDefaultStateTabMenu() {
    	Log.d(TAG, "method setDefaultStateButton");
    	currentView = COMMITMENTS;
		isBtnActive = true;
	}
    
    /**
     * Renders the last cached home JSON from preferences. fillData ignores null or empty data, so
     * on a first run nothing is drawn until a network load completes.
     */
    private void restoreLastState(){
    	String tag = TAG;
		Log.d(tag, "method restoreLastState ");
		Tools.speedTest(false, tag, "27");
    	String data = App.getPreferences().getScreenHomeData();
    	fillData(getActivity(), data);
    	Tools.speedTest(false, tag, "28");

    }
    
    /**
     * Starts a fresh download only when a network connection exists; offline it starts nothing,
     * and the screen keeps what restoreLastState rendered.
     */
    private void fetchData() {
    	String tag = TAG;
    	Log.d(tag, "method fetchData");
    	if(getActivity() == null){
    		return;
    	}
    	Tools.speedTest(false, tag, "23");
		if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
			// start action load data
			showProgressBar();
			new DownloadHomeDataTask(getActivity()).execute("https://www.goals.example/rest/v1/commitment");

		}
		Tools.speedTest(false, tag, "24");
	}

	/**
	 * Posts to the UI thread so task callbacks can call it; it does nothing when the fragment is
	 * detached or the spinner is not running.
	 */
	private void stopSwipeRefresh(){
		Log.d(TAG, "method stopSwipeRefresh");
		if(getActivity() != null){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(swipeRefresh != null && swipeRefresh.isRefreshing()){
						swipeRefresh.setRefreshing(false);
					}
				}
			});
		}
	}

	/**
	 * Posts to the UI thread and starts the spinner only if it is not already running.
	 */
	private void showSwipeRefresh(){
		Log.d(TAG, "method showSwipeRefresh");
		if(getActivity() != null){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "method showSwipeRefresh: condition="+ (swipeRefresh!= null && !swipeRefresh.isRefreshing()));
					if(swipeRefresh!= null && !swipeRefresh.isRefreshing()){
						swipeRefresh.setRefreshing(true);
					}
				}
			});
		}
	}

	/**
	 * Unlike showSwipeRefresh, this sets the spinner directly on the calling thread, with no check
	 * for a detached fragment.
	 */
	private void spinSwipeRefresh() {
		Log.d(TAG, "method spinSwipeRefresh");
		if(swipeRefresh != null){
			swipeRefresh.setRefreshing(true);
		}
	}

	/**
	 * Counts the active own contracts whose current period has ended without a response, as
	 * decided by getStatusReportOnDue, shows the count on the commitments badge and stores it in
	 * preferences. With three active contracts, two of them past due with response "0", the badge
	 * shows "2". A count of zero hides the badge and stores 0, and nothing is stored while the
	 * badge view is still null.
	 */
	public void setCommitmentViewBadger(){
		Log.d(TAG, "method setUserViewBadger");
		int reportDue = 0;
		if(mlistContractInfoActive != null){
			for (ContractInfoActive curContractInfoActive : mlistContractInfoActive) {
				if(curContractInfoActive.getActivePeriod()!= null){
					if(getStatusReportOnDue(curContractInfoActive.getActivePeriod())){
						reportDue++;
					}
				}
			}
		}
		if(reportDue > 0 && badgerReportDueUser!= null){
			badgerReportDueUser.setText(String.valueOf(reportDue));
			badgerReportDueUser.setVisibility(View.VISIBLE);
			Preferences pref = App.getPreferences();
			pref.setNumberReportDueOwner(reportDue);
		}else if(badgerReportDueUser!= null){
			badgerReportDueUser.setVisibility(View.GONE);
			Preferences pref = App.getPreferences();
			pref.setNumberReportDueOwner(0);
		}
	}

	/**
	 * Same pattern for the refereeing badge, counting active refereed contracts flagged as
	 * awaiting a report; null entries are skipped.
	 */
	public void setRefereeViewBadger(){
		Log.d(TAG, "method setRefereeViewBadger");
		int reportDue = 0;
		if(mlistContractInfoActiveRefereeing!= null){
			for (ContractInfoRef curContractInfoRef : mlistContractInfoActiveRefereeing) {
				if(curContractInfoRef!= null ){
					if(curContractInfoRef.getAwaitingReport()){
						reportDue++;
					}
				}
			}
		}
		if(reportDue > 0 && badgerReportDueReferee != null){
			badgerReportDueReferee.setText(String.valueOf(reportDue));
			badgerReportDueReferee.setVisibility(View.VISIBLE);
			Preferences pref = App.getPreferences();
			pref.setNumberReportDueReferee(reportDue);
		}else if(badgerReportDueReferee != null){
			badgerReportDueReferee.setVisibility(View.GONE);
			Preferences pref = App.getPreferences();
			pref.setNumberReportDueReferee(0);
		}
	}
	
	/**
	 * A period is due when the time from Tools.getCurrentTimeInSecond has reached the period end
	 * and the response is "0". For example, end "1700" at time 1750 with response "0" returns
	 * true, and response "1" returns false. end must be a decimal number string, or Long.valueOf
	 * throws NumberFormatException, which is not caught here.
	 */
	private boolean getStatusReportOnDue(ActivePeriod activePeriod){
		Log.d(TAG, "method getStatusReportOnDue");
		if(activePeriod!= null){
				long reportOnDue = Long.valueOf(activePeriod.getEnd());  
				long currentTime = Tools.getCurrentTimeInSecond();
				if(currentTime >= reportOnDue && activePeriod.getResponse().equalsIgnoreCase("0")){
					return true;
				}
		}
		
		return false;
	}
	
	/**
	 * Checks the active radio and unchecks the completed one, then gives the checked and unchecked
	 * buttons different Roboto typefaces.
	 */
	private void setActiveStateButton(){
    	Log.d(TAG, "method setActiveStateButton");
    	if(btnActiveList != null && btnCompletedList != null){
        	btnCompletedList.setChecked(false);
        	btnActiveList.setChecked(true);
			RobotoTypefaces.setUpTypeface(btnActiveList, 8);
			RobotoTypefaces.setUpTypeface(btnCompletedList, 2);
		    
		}
	}
	
	/**
	 * Mirror of setActiveStateButton for the completed list.
	 */
	private void setCompletedStateButton(){
    	Log.d(TAG, "method setCompletedStateButton");
    	if(btnCompletedList != null && btnActiveList != null){
    		btnCompletedList.setChecked(true);
    		btnActiveList.setChecked(false);
			RobotoTypefaces.setUpTypeface(btnCompletedList, 8);
			RobotoTypefaces.setUpTypeface(btnActiveList, 2);
		    
		}
	}
	/**
	 * Slide animations loaded in onCreate. Each instance is shared by every view that starts it,
	 * and they stay null if onCreate ran without an activity.
	 */
	Animation showRecyclerViewAnimation;
	Animation hideRecyclerViewAnimation;
	Animation showStickkingViewAnimation;
	Animation hideStickkingViewAnimation;

	/**
	 * Shows or hides one list with a slide. Callers hide with key -1 and show with a
	 * KEY_RECYCLE_VIEW_ value; a show records the key and animates only a view that is not visible
	 * yet. Showing listActiveCommitment with key 0 while it is GONE slides it in and sets
	 * currentVisibleRecycleView to 0, and repeating the call does nothing. Show with a negative
	 * key does nothing, and a hide acts only on a visible view, so repeated hides do not restart
	 * the animation.
	 */
	private void animateRecyclerView(int key, View view, boolean show){
		if(view == null){
			return;
		}
		Log.d(TAG, "method animateRecyclerView: view Visible ? ="+(view.getVisibility() == View.VISIBLE)+", isShow="+show+", key="+key+", currentVisibleRecycleView="+currentVisibleRecycleView);
		if(show && key >= 0){
			if(currentVisibleRecycleView != key || view.getVisibility() != View.VISIBLE){
				currentVisibleRecycleView = key;
				if(view.getVisibility() != View.VISIBLE){
					view.startAnimation(showRecyclerViewAnimation);
					view.setVisibility(View.VISIBLE);
				}
			}
		}else if(!show && view.getVisibility() == View.VISIBLE){
			view.startAnimation(hideRecyclerViewAnimation);
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Slides the who-stickking card in or out; the show methods keep it visible on the commitments
	 * and stars tabs and hide it on the other three.
	 */
	private void animateWhoStickkingView(final View view, boolean show){
		if(view == null){
			return;
		}
		Log.d(TAG, "method animateWhoStickkView: view Visible ? ="+(view.getVisibility() == View.VISIBLE)+", isShow="+show);
		if(show ){
			if( view.getVisibility()!= View.VISIBLE && view.getVisibility() != View.VISIBLE){
				view.startAnimation(showStickkingViewAnimation);
				view.setVisibility(View.VISIBLE);
			}
		}else if(!show && view.getVisibility() == View.VISIBLE){
			// Unlike animateRecyclerView, the view is set GONE only when the slide-out ends, so it
			// stays drawn while it slides. The listener replaces any earlier one on the shared
			// animation instance.
			view.startAnimation(hideStickkingViewAnimation);
			hideStickkingViewAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
	}

	/**
	 * Shows the empty-state text, an optional image and an optional attention animation, or hides
	 * the empty state. An emptyTextRes of 0 or less means hide, and then imageRes and animate are
	 * ignored; callers pass 0 whenever their list has items. With animate true the image moves
	 * back and forth and the create button runs the scaling animation, while false clears both.
	 */
	private void animateEmptyList(int emptyTextRes, int imageRes, boolean animate){
		if(emptyTextRes <=0 ){
			if(listEmpty.getVisibility() == View.VISIBLE){
				listEmptyContainer.startAnimation(hideRecyclerViewAnimation);
				listEmptyContainer.setVisibility(View.GONE);
				listEmpty.setVisibility(View.GONE);
			}
		}else{
			if(listEmptyContainer.getVisibility() != View.VISIBLE){
				listEmptyContainer.startAnimation(showRecyclerViewAnimation);
				listEmptyContainer.setVisibility(View.VISIBLE);
				listEmpty.setVisibility(View.VISIBLE);
			}

			if(imageRes > 0){
				listEmptyImage.setVisibility(View.VISIBLE);
				listEmptyImage.setImageResource(imageRes);
			}else{
				listEmptyImage.setVisibility(View.GONE);
			}



			// The translation moves the image 50 px right and 50 px up over 1600 ms and back,
			// repeating without end until a later call with animate false clears it.
			if (animate){
				Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scaling);
				TranslateAnimation translateIn = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 50,
						Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, -50);
				translateIn.setDuration(1600);
				translateIn.setFillAfter(true);
				translateIn.setRepeatCount(Animation.INFINITE);
				translateIn.setRepeatMode(Animation.REVERSE);

				listEmptyImage.startAnimation(translateIn);
				btnCreate.startAnimation(scaleAnimation);
			}else{ //cancel animation
				listEmptyImage.clearAnimation();
				btnCreate.clearAnimation();
			}

			listEmpty.setText(emptyTextRes);
		}

	}
	
	/**
	 * Hides the other nine lists, shows the who-stickking card, and shows either the active
	 * commitments list or its empty state. Nothing happens until adapterActive exists, that is,
	 * before the first parse has finished. This is the only empty state shown with the attention
	 * animation that points at the create button.
	 */
	public void showActiveCommitment() {
		String tag = TAG;
		Log.d(tag, "method showActiveCommitment");
		Tools.speedTest(false, tag, "7");
		if(adapterActive != null){
				animateRecyclerView(-1, listCompletedCommitment, false);
				animateRecyclerView(-1, listActiveRefereeing, false);
				animateRecyclerView(-1, listCompletedRefereeing, false);
				animateRecyclerView(-1, listActiveSupporting, false);
				animateRecyclerView(-1, listCompletedSupporting, false);
				animateRecyclerView(-1, listActiveStakes, false);
				animateRecyclerView(-1, listCompletedStakes, false);
				animateRecyclerView(-1, listActiveWatching, false);
				animateRecyclerView(-1, listCompletedWatching, false);
				animateWhoStickkingView(whoStickkingContainer, true);
				commitmentsHeader.setVisibility(View.GONE);
				if(adapterActive.getItemCount() <= 0){
					currentVisibleRecycleView = 0;
					animateEmptyList(R.string.list_empty_active, R.drawable.ic_empty_list_active_my_goals, true);
				}else{
					animateEmptyList(0,0, false);
					animateRecyclerView(KEY_RECYCLE_VIEW_ACTIVE_COMMITEMENT, listActiveCommitment, true);
				}
				setActiveStateButton();
		}
		
		Tools.speedTest(false, tag, "8");
	}
	

	
	/**
	 * Completed counterpart of showActiveCommitment; its empty state shows without animation.
	 */
	public void showCompletedCommitment() {
		Log.d(TAG, "method showCompletedCommitment");
		if(adapterCompleted != null){
				animateRecyclerView(-1, listActiveCommitment, false);
				animateRecyclerView(-1, listActiveRefereeing, false);
				animateRecyclerView(-1, listCompletedRefereeing, false);
				animateRecyclerView(-1, listActiveSupporting, false);
				animateRecyclerView(-1, listCompletedSupporting, false);
				animateRecyclerView(-1, listActiveStakes, false);
				animateRecyclerView(-1, listCompletedStakes, false);
				animateRecyclerView(-1, listActiveWatching, false);
				animateRecyclerView(-1, listCompletedWatching, false);
				animateWhoStickkingView(whoStickkingContainer, true);
				commitmentsHeader.setVisibility(View.GONE);
				if(adapterCompleted.getItemCount() <= 0){
					currentVisibleRecycleView = 1;
					animateEmptyList(R.string.list_empty_completed, R.drawable.ic_empty_list_completed, false);

				}else{
					animateEmptyList(0,0, false);
					animateRecyclerView(KEY_RECYCLE_VIEW_COMPLETED_COMMITEMENT, listCompletedCommitment, true);
				}
				setCompletedStateButton();
				
		}
	}

	/**
	 * Refereeing lists hide the who-stickking card. When the list is empty, commitmentsHeader
	 * shows a prompt above the empty state; with items, the text argument 0 hides the empty state
	 * and the image argument is ignored.
	 */
	private void showActiveRefereeingList() {
		Log.d(TAG, "method showActiveRefereeingList");
		if(adapterActiveRef != null){
				animateRecyclerView(-1, listActiveCommitment, false);
				animateRecyclerView(-1, listCompletedCommitment, false);
				animateRecyclerView(-1, listCompletedRefereeing, false);
				animateRecyclerView(-1, listActiveSupporting, false);
				animateRecyclerView(-1, listCompletedSupporting, false);
				animateRecyclerView(-1, listActiveStakes, false);
				animateRecyclerView(-1, listCompletedStakes, false);
				animateRecyclerView(-1, listActiveWatching, false);
				animateRecyclerView(-1, listCompletedWatching, false);
				animateWhoStickkingView(whoStickkingContainer, false);
				if(adapterActiveRef.getItemCount() <= 0){
					commitmentsHeader.setVisibility(View.VISIBLE);
					commitmentsHeader.setText(R.string.verify_your_friend_progress);
					currentVisibleRecycleView = 2;
					animateEmptyList(R.string.list_empty_active_refereeing, R.drawable.ic_empty_list_active_referee, false);
				}else{
					commitmentsHeader.setVisibility(View.GONE);
					animateEmptyList(0,R.drawable.ic_empty_list_active_referee, false);
					animateRecyclerView(KEY_RECYCLE_VIEW_ACTIVE_REFEREEING, listActiveRefereeing, true);
				}
				setActiveStateButton();
		}
	}
	
	/**
	 * Completed refereeing list; when it is empty it reuses the active refereeing text and image.
	 */
	private void showCompletedRefereeingList() {
		Log.d(TAG, "method showCompletedRefereeingList");
		if(adapterCompletedRef != null){
				animateRecyclerView(-1, listActiveCommitment, false);
				animateRecyclerView(-1, listCompletedCommitment, false);
				animateRecyclerView(-1, listActiveRefereeing, false);
				animateRecyclerView(-1, listActiveSupporting, false);
				animateRecyclerView(-1, listCompletedSupporting, false);
				animateRecyclerView(-1, listActiveStakes, false);
				animateRecyclerView(-1, listCompletedStakes, false);
				animateRecyclerView(-1, listActiveWatching, false);
				animateRecyclerView(-1, listCompletedWatching, false);
				animateWhoStickkingView(whoStickkingContainer, false);
				if(adapterCompletedRef.getItemCount() <= 0){
					commitmentsHeader.setVisibility(View.VISIBLE);
					commitmentsHeader.setText(R.string.verify_your_friend_progress);
					currentVisibleRecycleView = 3;
					animateEmptyList(R.string.list_empty_active_refereeing, R.drawable.ic_empty_list_active_referee, false);
				}else{
					commitmentsHeader.setVisibility(View.GONE);
					animateEmptyList(0,0, false);
					animateRecyclerView(KEY_RECYCLE_VIEW_COMPLETED_REFEREEING, listCompletedRefereeing, true);
				}
				setCompletedStateButton();
		}
	}
	
	/**
	 * Active supporting list, following the same rules as refereeing but with the supporting
	 * prompt.
	 */
	private void showActiveSupportingList() {
		Log.d(TAG, "method showActiveSupportingList");
		if(adapterActiveSupp != null){
				animateRecyclerView(-1, listActiveCommitment, false);
				animateRecyclerView(-1, listCompletedCommitment, false);
				animateRecyclerView(-1, listActiveRefereeing, false);
				animateRecyclerView(-1, listCompletedRefereeing, false);
				animateRecyclerView(-1, listCompletedSupporting, false);
				animateRecyclerView(-1, listActiveStakes, false);
				animateRecyclerView(-1, listCompletedStakes, false);
				animateRecyclerView(-1, listActiveWatching, false);
				animateRecyclerView(-1, listCompletedWatching, false);
				animateWhoStickkingView(whoStickkingContainer, false);
				if(adapterActiveSupp.getItemCount() <= 0){
					commitmentsHeader.setVisibility(View.VISIBLE);
					commitmentsHeader.setText(R.string.support_your_friends_on_their_goals);
					currentVisibleRecycleView = 4;
					animateEmptyList(R.string.list_empty_active_supporting, R.drawable.ic_empty_list_active_supporter, false);
				}else{
					commitmentsHeader.setVisibility(View.GONE);
					animateEmptyList(0, 0, false);
					animateRecyclerView(KEY_RECYCLE_VIEW_ACTIVE_SUPPORTING, listActiveSupporting, true);
				}
				setActiveStateButton();
		}
	}
	
	/**
	 * Completed supporting list; its empty state reuses the active supporting text and image.
	 */
	private void showCompletedSupportingList() {
		Log.d(TAG, "method showCompletedSupportingList");
		if(adapterCompletedSupp != null){
				animateRecyclerView(-1, listActiveCommitment, false);
				animateRecyclerView(-1, listCompletedCommitment, false);
				animateRecyclerView(-1, listActiveRefereeing, false);
				animateRecyclerView(-1, listCompletedRefereeing, false);
				animateRecyclerView(-1, listActiveSupporting, false);
				animateRecyclerView(-1, listActiveStakes, false);
				animateRecyclerView(-1, listCompletedStakes, false);
				animateRecyclerView(-1, listActiveWatching, false);
				animateRecyclerView(-1, listCompletedWatching, false);
				animateWhoStickkingView(whoStickkingContainer, false);
				if(adapterCompletedSupp.getItemCount() <= 0){
					commitmentsHeader.setVisibility(View.VISIBLE);
					commitmentsHeader.setText(R.string.support_your_friends_on_their_goals);
					currentVisibleRecycleView = 5;
					animateEmptyList(R.string.list_empty_active_supporting, R.drawable.ic_empty_list_active_supporter, false);
				}else{
					commitmentsHeader.setVisibility(View.GONE);
					animateEmptyList(0,0, false);
					animateRecyclerView(KEY_RECYCLE_VIEW_COMPLETED_SUPPORTING, listCompletedSupporting, true);
				}
				setCompletedStateButton();
		}
	}

	/**
	 * Active stakes list, built from the recipient contracts.
	 */
	private void showActiveStakesList() {
		Log.d(TAG, "method showActiveStakesList");
		if(adapterActiveRecip != null){
				animateRecyclerView(-1, listActiveCommitment, false);
				animateRecyclerView(-1, listCompletedCommitment, false);
				animateRecyclerView(-1, listActiveRefereeing, false);
				animateRecyclerView(-1, listCompletedRefereeing, false);
				animateRecyclerView(-1, listActiveSupporting, false);
				animateRecyclerView(-1, listCompletedSupporting, false);
				animateRecyclerView(-1, listCompletedStakes, false);
				animateRecyclerView(-1, listActiveWatching, false);
				animateRecyclerView(-1, listCompletedWatching, false);
				animateWhoStickkingView(whoStickkingContainer, false);
				if(adapterActiveRecip.getItemCount() <= 0){
					commitmentsHeader.setVisibility(View.VISIBLE);
					commitmentsHeader.setText(R.string.collect_the_lost_stakes);
					currentVisibleRecycleView = 6;
					animateEmptyList(R.string.list_empty_active_stakes, R.drawable.ic_empty_list_active_stakes, false);
				}else{
					commitmentsHeader.setVisibility(View.GONE);
					animateEmptyList(0,0, false);
					animateRecyclerView(KEY_RECYCLE_VIEW_ACTIVE_STAKES, listActiveStakes, true);
				}
				setActiveStateButton();
		}
	}

	/**
	 * Completed stakes list; its empty state reuses the active stakes text and image.
	 */
	private void showCompletedStakesList() {
		Log.d(TAG, "method showCompletedStakesList");
		if(adapterCompletedRecip != null){
				animateRecyclerView(-1, listActiveCommitment, false);
				animateRecyclerView(-1, listCompletedCommitment, false);
				animateRecyclerView(-1, listActiveRefereeing, false);
				animateRecyclerView(-1, listCompletedRefereeing, false);
				animateRecyclerView(-1, listActiveSupporting, false);
				animateRecyclerView(-1, listCompletedSupporting, false);
				animateRecyclerView(-1, listActiveStakes, false);
				animateRecyclerView(-1, listActiveWatching, false);
				animateRecyclerView(-1, listCompletedWatching, false);
				animateWhoStickkingView(whoStickkingContainer, false);
				if(adapterCompletedRecip.getItemCount() <= 0){
					commitmentsHeader.setVisibility(View.VISIBLE);
					commitmentsHeader.setText(R.string.collect_the_lost_stakes);
					currentVisibleRecycleView = 7;
					animateEmptyList(R.string.list_empty_active_stakes, R.drawable.ic_empty_list_active_stakes, false);
				}else{
					commitmentsHeader.setVisibility(View.GONE);
					animateEmptyList(0,0, false);
					animateRecyclerView(KEY_RECYCLE_VIEW_COMPLETED_STAKES, listCompletedStakes, true);
				}
				setCompletedStateButton();
		}
	}


	/**
	 * The stars tab keeps the who-stickking card visible, as the commitments tab does.
	 */
	private void showActiveWatchList() {
		Log.d(TAG, "method showActiveWatchList");
		if(adapterActiveWatching != null){
			animateRecyclerView(-1, listActiveCommitment, false);
			animateRecyclerView(-1, listCompletedCommitment, false);
			animateRecyclerView(-1, listActiveRefereeing, false);
			animateRecyclerView(-1, listCompletedRefereeing, false);
			animateRecyclerView(-1, listActiveSupporting, false);
			animateRecyclerView(-1, listCompletedSupporting, false);
			animateRecyclerView(-1, listActiveStakes, false);
			animateRecyclerView(-1, listCompletedStakes, false);
			animateRecyclerView(-1, listCompletedWatching, false);
			animateWhoStickkingView(whoStickkingContainer, true);
			if(adapterActiveWatching.getItemCount() <= 0){
				commitmentsHeader.setVisibility(View.VISIBLE);
				commitmentsHeader.setText(R.string.star_a_commitment_to_follow_it);
				currentVisibleRecycleView = 8;
				animateEmptyList(R.string.list_empty_active_watch, R.drawable.ic_empty_list_active_star, false);
			}else{
				commitmentsHeader.setVisibility(View.GONE);
				animateEmptyList(0,0, false);
				animateRecyclerView(KEY_RECYCLE_VIEW_ACTIVE_WATCH, listActiveWatching, true);
			}
			setActiveStateButton();
		}
	}

	/**
	 * Completed starred list; its empty state reuses the active watch text and image.
	 */
	private void showCompletedWatchList() {
		Log.d(TAG, "method showCompletedWatchList");
		if(adapterCompletedWatching != null){
			animateRecyclerView(-1, listActiveCommitment, false);
			animateRecyclerView(-1, listCompletedCommitment, false);
			animateRecyclerView(-1, listActiveRefereeing, false);
			animateRecyclerView(-1, listCompletedRefereeing, false);
			animateRecyclerView(-1, listActiveSupporting, false);
			animateRecyclerView(-1, listCompletedSupporting, false);
			animateRecyclerView(-1, listActiveStakes, false);
			animateRecyclerView(-1, listCompletedStakes, false);
			animateRecyclerView(-1, listActiveWatching, false);
			animateWhoStickkingView(whoStickkingContainer, true);
			if(adapterCompletedWatching.getItemCount() <= 0){
				commitmentsHeader.setVisibility(View.VISIBLE);
				commitmentsHeader.setText(R.string.star_a_commitment_to_follow_it);
				currentVisibleRecycleView = 9;
				animateEmptyList(R.string.list_empty_active_watch, R.drawable.ic_empty_list_active_star, false);
			}else{
				commitmentsHeader.setVisibility(View.GONE);
				animateEmptyList(0,0, false);
				animateRecyclerView(KEY_RECYCLE_VIEW_COMPLETED_WATCH, listCompletedWatching, true);
			}
			setCompletedStateButton();
		}
	}
	
	
	/**
	 * Must run after initialize and setupTabLayout, because it dereferences their views. The
	 * radios get both a click and a checked-change listener, and only the click switches lists.
	 */
	@Override
	public void setListener() {
		Log.d(TAG, "method setListener");
		whoFlicking.setOnClickListener(this);
		communities.setOnClickListener(this);
		avatarUser.setOnClickListener(this);
		btnCreate.setOnClickListener(this);
		swipeRefresh.setOnRefreshListener(this);
		btnActiveList.setOnCheckedChangeListener(this);
		btnCompletedList.setOnCheckedChangeListener(this);
		btnActiveList.setOnClickListener(this);
		btnCompletedList.setOnClickListener(this);
		tabLayout.addOnTabSelectedListener(this);
		whoStickkingHideArea.setOnClickListener(this);		
	}
	
	/**
	 * Refreshes the header from preferences on every resume. It runs a full refresh once when
	 * App.isRefreshMyCommitment has been set, clearing the flag first so a later resume does not
	 * repeat it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "method onResume");

		setProfile();
		if(App.isRefreshMyCommitment){
			App.isRefreshMyCommitment = false;
			onRefresh();
		}
	}
	
	
	/**
	 * Extract user info data from shared preferences
	 */
	private void setProfile() {
		// The avatar URL read from preferences is written back unchanged and then loaded into the
		// header.
		Log.d(TAG, "method setProfile");
		Preferences prefs = App.getPreferences();
		if(prefs != null){
  			if(!TextUtils.isEmpty(prefs.getScreenName())){
				// setting user name to title
				username = prefs.getScreenName();
  				setUsername(prefs.getScreenName());
  			}
			if(!TextUtils.isEmpty((avatarUrl = prefs.getAvatarProfile()))){
				prefs.setAvatarProfile(avatarUrl);
				setImageProfileUser(avatarUrl);
				if(getActivity() instanceof ProfileContainerListener){
					((ProfileContainerListener)getActivity()).downloadImageProfileBurgerMenu(avatarUrl);
				}
  			}
		}
		
	}
	
	
	/**
	 * Two independent chains: the first handles the header icons, the hide area and the create
	 * button, and the second handles the two radios. A radio tap records isBtnActive, bolds that
	 * radio and shows the matching list of the current tab.
	 */
	@Override
	public void onClick(View v) {
		Log.d(TAG, "method onClick");
		if (v.getId() == avatarUser.getId()) {
            // mis-clicking prevention, using threshold of 500 ms
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
               return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
			openAccountInfo();
		}else if (v.getId() == whoStickkingHideArea.getId()) {
			// Passes whether the strip list is visible now, so each tap toggles it.
			changeWhoStickkingDisplay(listWhoStickking.getVisibility() == View.VISIBLE);
		}else if (v.getId() == communities.getId()) {
			// mis-clicking prevention, using threshold of 500 ms
			if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();
			showCommunities();
		}else if (v.getId() == whoFlicking.getId()) {
			// mis-clicking prevention, using threshold of 500 ms
			if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();
			showStickkFlicYoutube();
		}else if (v.getId() == btnCreate.getId()){
			// mis-clicking prevention, using threshold of 500 ms
			if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();
			createCommitment();
		}
		
		// A separate if rather than an else-if; because the ids differ, only one of the two chains
		// acts on any click.
		if (v.getId() == btnActiveList.getId()) {
			isBtnActive = true;
			highlight(btnActiveList);
			if(currentView == COMMITMENTS){
				showActiveCommitment();
			}else if(currentView == REFEREEING){
				showActiveRefereeingList();
			}else if(currentView == SUPPORTING){
				showActiveSupportingList();
			}else if(currentView == STAKES){
				showActiveStakesList();
			}else if(currentView ==WATCH){
				showActiveWatchList();
			}
			
		} else if (v.getId() == btnCompletedList.getId()) {
			isBtnActive = false;
			highlight(btnCompletedList);
			if(currentView == COMMITMENTS){
				showCompletedCommitment();
			}else if(currentView == REFEREEING){
				showCompletedRefereeingList();
			}else if(currentView == SUPPORTING){
				showCompletedSupportingList();
			}else if(currentView == STAKES){
				showCompletedStakesList();
			}else if(currentView ==WATCH){
				showCompletedWatchList();
			}
		}
	}

	/**
	 * isShowList true means the list is showing now and should be hidden, after which the label
	 * and icon offer to show it again. Example: the list is VISIBLE, a tap passes true, and the
	 * list becomes GONE with the show label.
	 */
	private void changeWhoStickkingDisplay(boolean isShowList) {
		if(isShowList){
			listWhoStickking.setVisibility(View.GONE);
			whoStickkingHideText.setText(R.string.commitment_stickk_flic_show);
			whoStickkingHideIcon.setSelected(true);

		}else{
			listWhoStickking.setVisibility(View.VISIBLE);
			whoStickkingHideText.setText(R.string.commitment_stickk_flic_hide);
			whoStickkingHideIcon.setSelected(false);
		}
	}

	/**
	 * Needs a connection. The web view starts through the activity with request code 12, so its
	 * result reaches the activity, not this fragment.
	 */
	private void showWhatNew() {
		String tag = TAG;
		Log.d(tag, "method showWhatNew");


		if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
			Bundle b  = new Bundle();
			b.putString(DynamicFragmentActivity.ARGS_WEBVIEW_URL_VALUE, "https://www.goals.example/whatsNew");
			Intent intent = DynamicFragmentActivity.getShowIntent(getActivity(), DynamicFragmentActivity.FRAGMENT_WEBVIEW,"",null, -1, -1, tag, false, false, b);
			getActivity().startActivityForResult(intent, 12);
		}
	}

	/**
	 * SINGLE_TOP reuses an existing CommunityActivity at the top of the stack. The result comes
	 * back to this fragment.
	 */
	public void showCommunities() {
		Intent communityIntent = new Intent((getActivity()), CommunityActivity.class);
		communityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(communityIntent, HomeActivity.REQUEST_COMMUNITY_REFRESH);
	}


	/**
	 * With a connection, this opens the in-app video view when the YouTube app has a launch
	 * intent, meaning it is installed; otherwise it opens AppConstants.URL_STICKK_YOUTUBE in a
	 * browser. Offline it does nothing.
	 */
	private void showStickkFlicYoutube() {
		Log.d(TAG, "method showStickkFlicYoutube ");

		if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
			PackageManager packageManager = getActivity().getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage("com.google.android.youtube");
			if(intent != null){
				CoreNavigation.openYoutubeView(getActivity());
			}else{
				Tools.openWebpageWithBrowser(getActivity(), AppConstants.URL_STICKK_YOUTUBE);
			}
		}
	}

	/**
	 * Bolds the given radio and sets the other to normal. setActiveStateButton and
	 * setCompletedStateButton also change the typefaces when lists are shown, and the last call
	 * wins.
	 */
	private void highlight(RadioButton button) {
		Log.d(TAG, "method highlight");
		if (btnActiveList != null && btnCompletedList != null) {
			if (button.getId() == btnActiveList.getId()) {
				btnCompletedList.setTypeface(null, Typeface.NORMAL);
				btnActiveList.setTypeface(null, Typeface.BOLD);
			} else {
				btnActiveList.setTypeface(null, Typeface.NORMAL);
				btnCompletedList.setTypeface(null, Typeface.BOLD);
			}
		}
	}


	

	
	/**
	 * Call to Detail Account info activity
	 */
	public void openAccountInfo() {
		// Starts through the activity with REQUEST_ACCOUNT_SETTINGS, so the result goes to the
		// activity; the bundle asks for the account info page with backToSettings false.
		Log.d(TAG, "method openAccountInfo");
		Intent intent = new Intent(getActivity(), DetailSettingsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("itemCode", DetailSettingsActivity.ACCOUNT_INFO);
		bundle.putBoolean("backToSettings", false);
		intent.putExtras(bundle);
		getActivity().startActivityForResult(intent, HomeActivity.REQUEST_ACCOUNT_SETTINGS);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	
	/**
	 * Dispatches a DownLoadJsonTask result on its label. The alert counter is parsed by
	 * StickkUtils and the activity's notification badge refreshed, while the full alert and payout
	 * JSON are cached in preferences before being counted. Null data and the report-due label do
	 * nothing, and a JsonSyntaxException is logged with the earlier counts left in place.
	 */
	@Override
	public void onDataJsonTaskComplete(String data, String nameData) {
		String tag = TAG;
		Log.d(tag, "method onDataJsonTaskComplete: nameData="+nameData+", data="+ data);
		try {
			Preferences pref = App.getPreferences();

			if (data != null && AppConstants.LABEL_ALERT_COUNTER.equalsIgnoreCase(nameData)) {
				Tools.speedTest(false, tag, "51");
				StickkUtils.getAlertCounterData(data);
				Log.d(tag, "method onDataJsonTaskComplete : condition=" + (getActivity() instanceof NotificationContainer)+", getActivity()="+getActivity());
				if (getActivity() instanceof NotificationContainer) {
					((NotificationContainer) getActivity()).refreshNotificationIndication(false);
				}

			} else if (data != null && AppConstants.LABEL_ALERT.equalsIgnoreCase(nameData)) {
				pref.setScreenAlertData(data);
				setAlertData(data);
			} else if (data != null && AppConstants.LABEL_PAYOUTS.equalsIgnoreCase(nameData)) {
				Log.d(tag, "method onDataJsonTaskComplete : data  = "+data);
				pref.setScreenTransactionData(data);
				setTransactionData(data);

			} else if (data != null && AppConstants.LABEL_REPORT_DUE.equalsIgnoreCase(nameData)) {
			}

		} catch (JsonSyntaxException e) {
			Tools.logUserException(e);
		}
	}

	/**
	 * With a success status, App.AlertCount becomes the total size of invites, requests,
	 * notifications and suggested notifications, skipping null lists. Two invites, one request,
	 * three notifications and no suggestions give 6. Any other status leaves App.AlertCount
	 * unchanged.
	 */
	private void setAlertData(String data) {
		String tag = TAG;
		Tools.speedTest(false, tag, "38", "data="+data);
		Alert alert = StickkUtils.retrieveAlert(data);
		if (alert != null) {
			if ("success".equalsIgnoreCase(alert.getStatus())) {
				int sumAlert = 0;
				if(alert.getData() != null && alert.getData().getInvites() != null){
					sumAlert += alert.getData().getInvites().size();
					Log.d(tag, "method setAlertData: getInvites="+alert.getData().getInvites().size());
				}
				if(alert.getData() != null && alert.getData().getRequests() != null){
					sumAlert += alert.getData().getRequests().size();
					Log.d(tag, "method setAlertData: getRequests="+alert.getData().getRequests().size());
				}

				if(alert.getData() != null && alert.getData().getNotifications() != null){
					sumAlert += alert.getData().getNotifications().size();
					Log.d(tag, "method setAlertData: getNotifications="+alert.getData().getNotifications().size());
				}
				if(alert.getData() != null && alert.getData().getSuggestNotifications() != null){
					sumAlert += alert.getData().getSuggestNotifications().size();
					Log.d(tag, "method setAlertData: getSuggestNotifications="+alert.getData().getSuggestNotifications().size());
				}
				App.AlertCount  = sumAlert;
				Log.d(tag, "method setAlertData: AlertCount="+sumAlert);
				if (getActivity() instanceof NotificationContainer) {
					((NotificationContainer)getActivity()).refreshNotificationIndication(false);
				}
			}
		}
		Tools.speedTest(false, tag, "39");
	}

	/**
	 * Only a success status with a count above zero updates App.AlertPayoutCount and refreshes the
	 * badge; a count of 0 leaves the earlier value in place.
	 */
	private void setTransactionData(String data) {
		String tag = TAG;
		Tools.speedTest(false, tag, "40", "data="+data);
		Transaction transaction = StickkUtils.retrieveTransaction(data);
		if (transaction != null) {
			if ("success".equalsIgnoreCase(transaction.getStatus())) {
				if(transaction.getData() != null && transaction.getData().getCount() > 0){
					App.AlertPayoutCount  = transaction.getData().getCount();
					Log.d(tag, "method setAlertData: AlertPayoutCount="+App.AlertPayoutCount);
					if (getActivity() instanceof NotificationContainer) {
						((NotificationContainer) getActivity()).refreshNotificationIndication(false);
					}
				}


			}
		}
		Tools.speedTest(false, tag, "41");
	}

	/**
	 * A failed or cancelled notification load only hides the home loader.
	 */
	@Override
	public void onDataJsonTaskCancel(String data, String codeError) {
		Log.d(TAG, "method onDataJsonTaskCancel : codeError ="+codeError);
		hideProgressBar();
	}

	/**
	 * Delegates to HomeActivity, and first clears HomeActivity.isExit, which onActivityCreated
	 * sets to true.
	 */
	public void createCommitment() {
		HomeActivity.isExit = false;
		Log.d(TAG, "method openMakeCommitment");
			if(getActivity() != null && getActivity() instanceof HomeActivity){
				((HomeActivity)getActivity()).createCommitment(null);
			}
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
		
		
	
	/**
	 * Makes both radios visible and shows the list that matches isBtnActive and currentView. The
	 * stars tab has no branch here; in onPostExecute the selectTab call that follows covers it.
	 */
	private void showPanelListCommitment() {
		String tag = TAG;
		Log.d(tag, "method showPanelListCommitment");
		Tools.speedTest(false, tag, "13");
		if(btnActiveList != null && btnCompletedList != null){
			
			btnActiveList.setVisibility(View.VISIBLE);
			btnCompletedList.setVisibility(View.VISIBLE);
		}
		if(isBtnActive){
			if(currentView == COMMITMENTS){
				showActiveCommitment();
			}else if(currentView == REFEREEING){
				showActiveRefereeingList();
			}else if(currentView == SUPPORTING){
				showActiveSupportingList();
			}else if(currentView == STAKES){
				showActiveStakesList();
			}
		}else{
			if(currentView == COMMITMENTS){
				showCompletedCommitment();
			}else if(currentView == REFEREEING){
				showCompletedRefereeingList();
			}else if(currentView == SUPPORTING){
				showCompletedSupportingList();
			}else if(currentView == STAKES){
				showCompletedStakesList();
			}
		}
		Tools.speedTest(false, tag, "14");
	}
	
	
	/**
	 * Swaps the tab strip for the full-screen loader, but only while the loader is hidden. It
	 * hides the three tab views, then plays a bounce-in that chains into an endlessly repeating
	 * bounce. A missing animation resource is logged, and the loader stays visible without motion.
	 */
	@Override
	public void showProgressBar() {
		Log.d(TAG, "method showRequestInviteProgressBar");
		if(tabLayoutBg!= null &&  tabLayoutSpacing != null && tabLayout != null &&  progressBarContainer != null && (progressBarContainer.getVisibility() == View.GONE || progressBarContainer.getVisibility() == View.INVISIBLE )){
			tabLayout.setVisibility(View.GONE);
			tabLayoutBg.setVisibility(View.GONE);
			tabLayoutSpacing.setVisibility(View.GONE);
			progressBarContainer.setVisibility(View.VISIBLE);
			try {
					final Animation animBounce = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing_in);
					final Animation animInfinit = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing);
					animBounce.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							imageLoader.startAnimation(animInfinit);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					// Use bounce interpolator with amplitude 0.2 and frequency 10
					com.meldevo.stickk.utils.AnimationUtils.MyBounceInterpolator interpolator = new com.meldevo.stickk.utils.AnimationUtils.MyBounceInterpolator(0.2, 10);
					animBounce.setInterpolator(interpolator);
					imageLoader.startAnimation(animBounce);
			} catch (Resources.NotFoundException e) {
				Tools.logUserException(e);
			}
			
		}
	}
	
	/**
	 * Fades the loader out over 600 ms and sets it GONE when the fade ends, while the tab views
	 * reappear at once. It does nothing if the loader is not visible or no activity is attached.
	 */
	@Override
	public void hideProgressBar() {
		Log.d(TAG, "method hideProgress");
		if(imageLoader != null && progressBarContainer != null && progressBarContainer.getVisibility() == View.VISIBLE){
			if(getActivity()!= null){
				Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
				fadeOut.setDuration(600);

				fadeOut.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						progressBarContainer.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				progressBarContainer.startAnimation(fadeOut);
				tabLayout.setVisibility(View.VISIBLE);
				tabLayoutBg.setVisibility(View.VISIBLE);
				tabLayoutSpacing.setVisibility(View.VISIBLE);
			}


		}
	}
	
	/**
	 * Shows the small report-now indicator through the UI thread, only when it is hidden (GONE or
	 * INVISIBLE) and an activity is attached.
	 */
	public void showProgressReportNow() {
		Log.d(TAG, "method showProgressReportNow");
		if((progressBarContainerReportNow!= null && progressBarContainerReportNow.getVisibility() == View.GONE && getActivity() != null)
				|| (progressBarContainerReportNow!= null && progressBarContainerReportNow.getVisibility() == View.INVISIBLE && getActivity() != null)){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressBarContainerReportNow.setVisibility(View.VISIBLE);
					progressReportNow.show();
				}
			});
		}
	}

	/**
	 * Hides the report-now indicator through the UI thread, only when it is currently visible.
	 */
	public void hideProgressReportNow() {
		Log.d(TAG, "method hideProgressReportNow");
		if(progressReportNow != null && progressBarContainerReportNow != null && progressBarContainerReportNow.getVisibility() == View.VISIBLE){
			if(getActivity() != null){
				if(getActivity() != null){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressReportNow.hide();
							progressBarContainerReportNow.setVisibility(View.GONE);
						}
					});
				}
			}
		}
	}

	
	/**
	 * Parses the home JSON off the UI thread by starting a new ListViewLoaderTask. Null or empty
	 * data starts nothing, so a caller that needs the loader or spinner hidden in that case must
	 * hide them itself, as DownloadHomeDataTask does.
	 */
	public void fillData(Context context, String data) {
		String tag = TAG;
		Log.d(tag, "method fillData: data="+ data);
		Tools.speedTest(false, tag, "15");
		if(!TextUtils.isEmpty(data)){
			ListViewLoaderTask listViewLoader = new ListViewLoaderTask(context);
			listViewLoader.execute(data);
		}
	}
	
	/**
	 * Remembers a non-empty name and shows it as the title only while the commitments tab is
	 * current; an empty name clears the title. Either way, the name is forwarded to the activity
	 * when it implements ProfileContainerListener.
	 */
	public void setUsername(String userName)
	{


		if(txtUserName != null){
			if (!TextUtils.isEmpty(userName)) {
				username = userName;
				if(currentView == COMMITMENTS){
					txtUserName.setText(userName);
				}
			}else{
				txtUserName.setText("");
			}
		}

		if (getActivity() instanceof ProfileContainerListener) {
			((ProfileContainerListener) getActivity()).setUsername(userName);
		}
	}

	public void setAllName(String userName)
	{
		if (!TextUtils.isEmpty(userName)) {

		}
	}
	

	/**
	 * Called on the UI thread from onPostExecute. It reveals the header and the list action bar,
	 * stores the avatar, account id and profile fields, then rereads preferences through
	 * setProfile. With null info, only the two views are revealed.
	 */
	public void setUserInfo(DisplayUserInfo displayUserInfo){
		Log.d(TAG, "method setUserInfo");
		headerView.setVisibility(View.VISIBLE);
		createView.setVisibility(View.VISIBLE);
		
		if (null != displayUserInfo){
			if(!TextUtils.isEmpty(avatarUrl = displayUserInfo.getAvatarUrl())){
				// store avatar url
  				App.prefs.setAvatarProfile(avatarUrl);
  				setImageProfileUser(avatarUrl);
  				// update burger menu avatar image
				if(getActivity() instanceof ProfileContainerListener){
					((ProfileContainerListener)getActivity()).downloadImageProfileBurgerMenu(avatarUrl);
				}
  			}

			
			
			String userName = displayUserInfo.getUsername();
   			setUsername(userName);
  			   			
   			String email = displayUserInfo.getEMail();
  			String fName = displayUserInfo.getFName();
  			String lName = displayUserInfo.getLName();
  			

  			
  			Tools.storeAccountId(displayUserInfo.getID());
  			Tools.saveProfile(userName, fName, lName, email);
  			setProfile();
			
		}
		
	}
	
	
	/**
	 * Returns the value of the last pair whose name contains "LoginForm[username]", or null. Pairs
	 * LoginForm[username]=user1 and LoginForm[password]=x return user1; a null param also returns
	 * null.
	 */
	public String getUserName(ArrayList<NameValuePair> param) {
		String userName = null;
	   	if(param!= null){
  			for (NameValuePair nameValuePair : param) {
				if(nameValuePair.getName().contains("LoginForm[username]")){
  					userName = nameValuePair.getValue();
  				}
  			}
  			
  		}
		return userName;
	}
	
	
	@Override
	public void onLowMemory() {
		Log.d(TAG, "method onLowMemory");
		super.onLowMemory();
	}
	

	/**
	 * Logs only; each load checks connectivity itself through ConnectivityHelper.
	 */
	@Override
	public void onConnectionChange(boolean connected) {
		Log.d(TAG, "method onConnectionChange: isConnected="+ connected);
	}

		/**
		 * Parses the home JSON and builds the adapters on a worker thread, then binds everything
		 * on the UI thread. doInBackground writes the fragment's model fields, and onPostExecute
		 * reads them back.
		 */
		private class ListViewLoaderTask extends AsyncTask<String, Void, ArrayList<RecyclerView.Adapter>> {
			private final String TAG = ListViewLoaderTask.class.getSimpleName();
			
			private Context context;
			
			private ListViewLoaderTask(Context context) {
				this.context = context;
			}

			@Override
			protected void onPreExecute() {
				
				Log.d(TAG, "method onPreExecute");
			}
			 
			/**
			 * Hides the loader and the spinner so neither keeps running after a cancel.
			 */
			@Override
			protected void onCancelled() {
				Log.d(TAG, "method onCancelled");
				hideProgressBar();
				stopSwipeRefresh();

			}
			

			/**
			 * Returns null for empty input, for an unparseable response and for a null parse
			 * result, and onPostExecute then skips all binding. mDisplayUserInfo must be assigned
			 * before setDataCommitment, which reads its ID. Only JsonSyntaxException is caught
			 * here.
			 */
			@Override
			protected ArrayList<RecyclerView.Adapter> doInBackground(String... params) {
				Log.d(TAG, "method doInBackground");
				Tools.speedTest(false, TAG, "16");
				
				ArrayList<RecyclerView.Adapter> adapters = null;
				if(!TextUtils.isEmpty(params[0])){
					try {

						mCommitment = StickkUtils.retrieveAllCommitments(params[0]);

						// get commitment data only when server response successfully
						if(mCommitment != null ){
							mDisplayUserInfo = mCommitment.getDisplayUserInfo();

							setDataCommitment(mCommitment);
							if(mCommitment.getContracts() != null){
								mCurContractAttribs = mCommitment.getContracts().getCurContractAttribs();
							}

						// getCommitmentAdapter creates adapters on this worker thread and
						// posts setAdapter of the who-stickking list to the UI thread.
						adapters = getCommitmentAdapter();// get UI commitment

						}
						
					} catch (JsonSyntaxException e) {
						Log.d(TAG, "JsonSyntaxException exception = "+ e.getMessage());
						Tools.logUserException(e);
					}
				}
				return adapters;
			}

			/**
			 * Runs on the UI thread, and loads notifications on every pass, even when parsing
			 * failed. On success the order matters: the header, then the badges from the freshly
			 * split lists, then setListApdater so the show methods find attached adapters, then
			 * the visible list and the privacy settings. Last comes selectTab for the saved tab,
			 * which also restores its app bar offset and covers the stars tab.
			 */
			@Override
			protected void onPostExecute(ArrayList<RecyclerView.Adapter> adapters) {
				Log.d(TAG, "method onPostExecute");
				Tools.speedTest(false, TAG, "17");
				
				loadNotification();
				if(adapters != null){//show commits on my commitment
					
					setUserInfo(mDisplayUserInfo);
					setCommitmentViewBadger();
					setRefereeViewBadger();
					setListApdater();
					showPanelListCommitment();
					setCurrentContractAttributes(mCurContractAttribs);
					// select lasted tab
					selectTab(currentView);
				}

				// Reached on every pass, so the loader and the spinner stop whether or not parsing
				// succeeded.
				hideProgressBar();
				stopSwipeRefresh();
				
				Tools.speedTest(false, TAG, "18");
			}
			
			
		
		}
	
	/**
	 * Runs for pull-to-refresh and for the App.isRefreshMyCommitment path. Online it shows the
	 * spinner and downloads; offline it stops the spinner and re-renders the cached JSON, so the
	 * lists are still rebuilt from the last saved response.
	 */
	@Override
	public void onRefresh() {
		String tag = TAG;
		Log.d(tag, "method onRefresh");
		if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
			Tools.speedTest(false, tag, "35");
			showSwipeRefresh();
			Tools.speedTest(false, tag, "36");
			new DownloadHomeDataTask(getActivity()).execute("https://www.goals.example/rest/v1/commitment");
			Tools.speedTest(false, tag, "37");
		}else{
			stopSwipeRefresh();
			// if internet connection is not available, restore data from last show
			Tools.speedTest(false, tag, "29");
			String data = App.getPreferences().getScreenHomeData();
			Log.d(tag, "method onRefresh: data="+ data);
			Tools.speedTest(false, tag, "30");
			fillData(getActivity(), data);
		}
	}

	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}
	
	/**
	 * When App.needToLoadFulLAlert returns true, this loads both the full alert list and the
	 * payout transactions; otherwise it loads only the message counter. Each request carries a
	 * label that onDataJsonTaskComplete uses to pick its handler.
	 */
	public void loadNotification() {
    	String tag = TAG;
    	Log.d(tag, "method loadNotification: App.mLastTimeLoadAlert="+ App.mLastTimeLoadAlert);
		boolean loadFulLAlert = App.needToLoadFulLAlert();
		Log.d(tag, "method loadNotification: loadFulLAlert="+ loadFulLAlert);
    	if (loadFulLAlert) {
    		Tools.speedTest(false, tag, "31");
			loadData(getActivity(), AppConstants.LABEL_ALERT, "https://www.goals.example/rest/v1/messages/alert/", null);
			Tools.speedTest(false, tag, "32");
			loadData(getActivity(), AppConstants.LABEL_PAYOUTS, "https://www.goals.example/rest/v1/messages/transaction/", null);
			Tools.speedTest(false, tag, "33");
		}else{
    		Tools.speedTest(false, tag, "50");
    		loadData(getActivity(), AppConstants.LABEL_ALERT_COUNTER, "https://www.goals.example/rest/v1/messages/messageCount/", null);
		}
    }
    
    /**
     * Creates a new DownLoadJsonTask for each call and hands it this fragment with the label.
     * Offline it starts nothing, and no completion callback follows.
     */
    private void loadData(Context context, String nameData, String url, ArrayList<NameValuePair> param){
    	String tag = TAG;
    	Log.d(tag, "method loadData");
    	if(ConnectivityHelper.haveNetworkConnection(context)){
			Tools.speedTest(false, tag, "34", ", nameData="+nameData);
    		DownLoadJsonTask notificationTask = new DownLoadJsonTask(context,this, nameData, param);
	     	notificationTask.execute(url);
	    }
    }





	
	/**
	 * Call to Detail point history activity
	 */
	public void displayPointsHistory() {
		Log.d(TAG, "method displayPointsHistory ");
		
		Intent intent = new Intent(getActivity(),
				DetailUserPointActivity.class);
		// CLEAR_TOP removes any activities above an existing DetailUserPointActivity, so the
		// history screen opens on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle b = new Bundle();
		b.putInt("itemCode", DetailUserPointActivity.POINTS_HISTORY);
		intent.putExtras(b);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Call to Detail point store activity
	 */
	public void displayPointsStore() {
		// Same launch as the points history, but for GET_SOMETHING, and skipped when the fragment
		// is detached.
		Log.d(TAG, "method displayPointsStore ");
		if(getActivity() != null){
			Intent intent = new Intent(getActivity(),
					DetailUserPointActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle b = new Bundle();
			b.putInt("itemCode", DetailUserPointActivity.GET_SOMETHING);
			intent.putExtras(b);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}

	}
	
	/**
	 * The position is the tab index and matches the COMMITMENTS, REFEREEING and other constants.
	 * The first real tab change clears the selected state still kept on the commitments tab icon;
	 * the tab's lists and header are then shown through selectTab.
	 */
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		String tag = TAG;
		Log.d(tag, "method onTabSelected : tab ="+ tab.getText());
		int position = tab.getPosition();
		Log.d(tag, "method onTabSelected : position ="+ position);
		Tools.speedTest(false, tag, "5");

		if(startSelectTab != null && startSelectTab.getCustomView() != null && startSelectTab.getCustomView().findViewById(R.id.tab_icon) != null){
			startSelectTab.getCustomView().findViewById(R.id.tab_icon).setSelected(false);
			startSelectTab = null;
		}
		selectTab(position);
		// notify drop down menu to update current selection item
		if(getActivity() instanceof HomeActivity){
			((HomeActivity)getActivity()).setTobBarSelectedPage(position);
		}

		Tools.speedTest(false, tag, "6");
	}

	/**
	 * Moves the app bar to a stored offset through its AppBarLayout.Behavior; appBar must sit in a
	 * CoordinatorLayout, or the cast throws ClassCastException. Without animation the offset is
	 * set at once; with animation it moves from 0 to the target with deceleration, for example 0
	 * to -180 over 200 ms. A null behavior does nothing.
	 */
	private void ajusteTopBarOffset(final int offset, final int duration, boolean animate){
		Log.d(TAG, "method ajusteTopBarOffset: offset=" + offset+", duration="+ duration);
		AppBarLayout appBarLayout = appBar;
		final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();

		if (behavior != null){
			if(animate){
				ValueAnimator valueAnimator = ValueAnimator.ofInt();
				valueAnimator.setInterpolator(new DecelerateInterpolator());
				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						behavior.setTopAndBottomOffset((Integer) animation.getAnimatedValue());
						appBar.requestLayout();
					}
				});
				valueAnimator.setIntValues(0, offset);
				valueAnimator.setDuration(duration);
				valueAnimator.start();
			}else{
				behavior .setTopAndBottomOffset(offset);
				appBar.requestLayout();
			}
		}
	}

	/**
	 * Shows the active or completed list of the given tab, sets the header icon and title, records
	 * the tab in currentView and restores that tab's stored app bar offset. Position 0 with
	 * isBtnActive false shows the completed refereeing list with the refereeing icon and title. An
	 * unknown position changes nothing.
	 */
	private void selectTab(int position) {

		if(position == COMMITMENTS){
			if(isBtnActive){
				showActiveCommitment();
			}
			else{
				showCompletedCommitment();
			}
			setAvatarDisplay(0, username,  null, false);
			currentView = COMMITMENTS;
			// An avatar id of 0 selects the user-avatar header layout in setAvatarDisplay.
			ajusteTopBarOffset(commitmentsAppBarOffset, ajusteTopBarOffsetDuration, false);

		}else if(position == REFEREEING){
			if(isBtnActive){
				showActiveRefereeingList();
			}else{
				showCompletedRefereeingList();
			}

			setAvatarDisplay(R.drawable.ic_home_avatar_ref_page,App.getContext().getString(R.string.tablayout_refereeing), null, false);
			currentView = REFEREEING;
			ajusteTopBarOffset(referringAppBarOffset, ajusteTopBarOffsetDuration, false);

		}else if(position == SUPPORTING){
			if(isBtnActive){
				showActiveSupportingList();
			}else{
				showCompletedSupportingList();
			}

			setAvatarDisplay(R.drawable.ic_home_avatar_supporter_page, App.getContext().getString(R.string.tablayout_supporting), null, false);
			currentView = SUPPORTING;
			ajusteTopBarOffset(supportingAppBarOffset, ajusteTopBarOffsetDuration, false);

		}else if(position == WATCH){
			if(isBtnActive){
				showActiveWatchList();
			}else{
				showCompletedWatchList();
			}

			setAvatarDisplay(R.drawable.ic_home_avatar_star_page, App.getContext().getString(R.string.tablayout_stars), null, false);
			currentView = WATCH;
			ajusteTopBarOffset(watchAppBarOffset, ajusteTopBarOffsetDuration, false);

		}else if(position == STAKES){
			if(isBtnActive){

				showActiveStakesList();
			}else{
				showCompletedStakesList();
			}

			setAvatarDisplay(R.drawable.ic_home_avatar_stakes_page, App.getContext().getString(R.string.tablayout_stakes), null, false);
			currentView = STAKES;
			ajusteTopBarOffset(stakeAppBarOffset, ajusteTopBarOffsetDuration, false);
		}
	}

	/**
	 * Selects the tab through TabLayout, so any registered tab listener is notified; a position
	 * with no tab is ignored.
	 */
	private void setSelectTab(final int position) {
		Log.d(TAG, ": setSelectTab: position="+position+", tabLayout.getChildCount="+tabLayout.getChildCount());
		if(tabLayout != null){
			if(getActivity() == null){
				return;
			}
			try {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TabLayout.Tab tab = tabLayout.getTabAt(position);
						if (tab != null) {
							tab.select();
						}
					}
				});
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}

	/**
	 * An avatarResId above 0 switches the header to a tab icon: the icon shows, and the user
	 * avatar is hidden and disabled. 0 restores the user avatar and the communities and
	 * who-flicking buttons, and hides the icon and the description. Every call in this class
	 * passes a null description and animation false, so the description ends up hidden and no
	 * bounce runs.
	 */
	private void setAvatarDisplay(int avatarResId, String name, String description, boolean animation){
		String tag = TAG;
		Tools.speedTest(false, tag, "10");
		if(!TextUtils.isEmpty(name)){
			txtUserName.setText(name);
			if(animation){
				Tools.setAnimation(getActivity(), txtUserName, R.anim.anim_bouncing_in);
			}
			txtUserName.setVisibility(View.GONE);
		}else{
			if(animation){
				Tools.setAnimation(getActivity(), txtUserName, R.anim.anim_bouncing_out);
			}
			txtUserName.setVisibility(View.GONE);
		}


		if(avatarResId > 0){
			if(!TextUtils.isEmpty(description)){
				tabDescription.setText(description);
				if(animation){
					Tools.setAnimation(getActivity(), tabDescription, R.anim.anim_bouncing_in);
				}
	        	tabDescription.setVisibility(View.VISIBLE);
			}else{
				if(animation){
					Tools.setAnimation(getActivity(), tabDescription, R.anim.anim_bouncing_out);
				}
	        	tabDescription.setVisibility(View.GONE);
			}
			avatarTab.setImageResource(avatarResId);
			if(animation){
				Tools.setAnimation(getActivity(), avatarTab, R.anim.anim_bouncing_in);
			}
			avatarTab.setVisibility(View.VISIBLE);
			avatarUser.setEnabled(false);
			avatarUser.setVisibility(View.GONE);
			if(communities.getVisibility() == View.VISIBLE && animation){

				Tools.setAnimation(getActivity(), communities, R.anim.anim_bouncing_out);
			}

			if(whoFlicking.getVisibility() == View.VISIBLE && animation){
				Tools.setAnimation(getActivity(), whoFlicking, R.anim.anim_bouncing_out);
			}

		}else{
			avatarUser.setEnabled(true);
			tabDescription.setVisibility(View.GONE);
			if(avatarUser.getVisibility() != View.VISIBLE){
				avatarUser.setVisibility(View.VISIBLE);
				if(animation){
					Tools.setAnimation(getActivity(), avatarUser, R.anim.anim_bouncing_in);
				}
			}
			if(communities.getVisibility() != View.VISIBLE){
				communities.setVisibility(View.VISIBLE);
				if(animation){
					Tools.setAnimation(getActivity(), communities, R.anim.anim_bouncing_in);
				}
			}
			if(whoFlicking.getVisibility() != View.VISIBLE){
				whoFlicking.setVisibility(View.VISIBLE);
				if(animation){
					Tools.setAnimation(getActivity(), whoFlicking, R.anim.anim_bouncing_in);
				}
			}
			avatarTab.setVisibility(View.GONE);
		}


		Tools.speedTest(false, tag, "11");
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		Log.d(TAG, "method onTabUnselected");
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		Log.d(TAG, "method onTabReselected : tab.toString()=" + tab.toString());
		
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "method onDestroy ");

		System.gc();

	}
	
	/**
	 * Saves the URL in preferences and loads it into the round avatar, passing avatar_default for
	 * all three fallback drawables. The stored URL is then forwarded to the activity's side menu
	 * when it implements ProfileContainerListener.
	 */
	public void setImageProfileUser(String avatarUrl) {
		Log.d(TAG, "method setImageProfileUser ");
		App.getPreferences().setAvatarProfile(avatarUrl);
		
		if(avatarUser != null){
			StickkUtils.loadImageSafe(getActivity(), avatarUrl, avatarUser, false, 0, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
		}

		if(getActivity() instanceof ProfileContainerListener){
			((ProfileContainerListener)getActivity()).downloadImageProfileBurgerMenu(App.prefs.getAvatarProfile());
		}
		
	}


	/**
	 * Attaches each adapter built in getCommitmentAdapter to its list on the UI thread; a null
	 * list or adapter is skipped.
	 */
	private void setListApdater(){
		Log.d(TAG, "method setListApdater ");


		if(listActiveCommitment != null && adapterActive != null){
			listActiveCommitment.setAdapter(adapterActive);
		}
		if(listCompletedCommitment != null && adapterCompleted != null){
			listCompletedCommitment.setAdapter(adapterCompleted);
		}

		if(listActiveRefereeing != null && adapterActiveRef != null){
			listActiveRefereeing.setAdapter(adapterActiveRef);
		}
		if(listCompletedRefereeing != null && adapterCompletedRef != null){
			listCompletedRefereeing.setAdapter(adapterCompletedRef);
		}

		if(listActiveSupporting != null && adapterActiveSupp != null){
			listActiveSupporting.setAdapter(adapterActiveSupp);
		}
		if(listCompletedSupporting != null && adapterCompletedSupp != null){
			listCompletedSupporting.setAdapter(adapterCompletedSupp);
		}

		if(listActiveStakes != null && adapterActiveRecip != null){
			listActiveStakes.setAdapter(adapterActiveRecip);
		}
		if(listCompletedStakes != null && adapterCompletedRecip != null){
			listCompletedStakes.setAdapter(adapterCompletedRecip);
		}

		if(listActiveWatching != null && adapterActiveWatching != null){
			listActiveWatching.setAdapter(adapterActiveWatching);
		}
		if(listCompletedWatching != null && adapterCompletedWatching != null){
			listCompletedWatching.setAdapter(adapterCompletedWatching);
		}

		// the who-stickking adapter is attached when it is created, so it is only refreshed here
		if(listWhoStickking != null){
			if(adapterWhoStickking == null){
				listWhoStickking.setAdapter(adapterWhoStickking);
			}else{
				adapterWhoStickking.notifyDataSetChanged();
			}
		}

	}



	/**
	 * Runs on the ListViewLoaderTask worker thread. The who-stickking adapter is created once and
	 * afterwards only fed new data, while the ten list adapters are rebuilt on every load from the
	 * current model lists. The returned list holds 11 adapters on the first load and 10 after
	 * that, and onPostExecute only checks it for null.
	 */
	private ArrayList<RecyclerView.Adapter> getCommitmentAdapter()
	{
		String tag = TAG;
		Log.d(tag, "method getCommitmentAdapter");
		ArrayList<RecyclerView.Adapter> adapters = new ArrayList<>();


		Log.d(tag, "method getCommitmentAdapter: mlistWhoStickkingCommitments="+(mlistWhoStickkingCommitments == null ? null :mlistWhoStickkingCommitments.size()));

		if(adapterWhoStickking == null){
			adapterWhoStickking = new WhoStickkingCommitmentAdapter(getActivity(), listWhoStickking, this, mlistWhoStickkingCommitments, R.layout.item_list_who_stickking_card, R.drawable.who_stickking_pusher);
			adapters.add(adapterWhoStickking);
			listWhoStickking.post(new Runnable() {
				@Override
				public void run() {
					listWhoStickking.setAdapter(adapterWhoStickking);
				}
			});
		}else{
			if(getActivity() != null && listWhoStickking != null){
				try {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Scrolls the strip back to its first card before its data is
							// replaced.
							listWhoStickking.smoothScrollToPosition(0);
						}
					});
				}catch (Exception e){
					e.printStackTrace();
				}

			}
			adapterWhoStickking.setDataUpdate(mlistWhoStickkingCommitments);
		}

		ArrayList<ContractInfoActive> listDataActive =  Tools.populateDataListActive(mlistContractInfoActive, AppConstants.NUMBER_ITEM_LOAD_MORE);
		adapterActive = new ActiveCommitmentAdapter(getActivity(), listActiveCommitment, this, listDataActive);

    	 // Attaches load-more paging when the adapter holds fewer items than the full list, or
    	 // exactly NUMBER_ITEM_LOAD_MORE + 1. && binds tighter than ||, so the second test applies
    	 // even when the full list is null. With 40 parsed contracts and an adapter count below 40
    	 // the listener is attached; when the adapter holds the whole list, it is attached only if
    	 // the count equals NUMBER_ITEM_LOAD_MORE + 1.
    	 if(mlistContractInfoActive!= null && mlistContractInfoActive.size() > adapterActive.getItemCount()
    		|| adapterActive.getItemCount() == (AppConstants.NUMBER_ITEM_LOAD_MORE + 1)){
    		Tools.setLoadMoreContractInfoActiveListener(adapterActive, mlistContractInfoActive);
    	 }
		adapters.add(adapterActive);


		ArrayList<ContractInfoCompleted> listDataCompleted =  Tools.populateDataListCompleted(mlistContractInfoCompleted, AppConstants.NUMBER_ITEM_LOAD_MORE);
		adapterCompleted = new CompletedCommitmentAdapter(getActivity(), listCompletedCommitment, this, listDataCompleted);

    	 // The same paging rule is applied to each list that follows.
    	 if(mlistContractInfoCompleted!= null && mlistContractInfoCompleted.size() > adapterCompleted.getItemCount()|| adapterCompleted.getItemCount() == (AppConstants.NUMBER_ITEM_LOAD_MORE + 1)){
    		Tools.setLoadMoreContractInfoCompletedListener(adapterCompleted,mlistContractInfoCompleted);
    	 }
		adapters.add(adapterCompleted);


		ArrayList<ContractInfoRef> listDataActiveRefereeing =  Tools.populateDataListContractRefereeing(mlistContractInfoActiveRefereeing, AppConstants.NUMBER_ITEM_LOAD_MORE);
		adapterActiveRef = new ActiveCommitmentRefereeingAdapter(getActivity(), listActiveRefereeing, this, listDataActiveRefereeing);

		if(mlistContractInfoActiveRefereeing!= null && mlistContractInfoActiveRefereeing.size() > adapterActiveRef.getItemCount() || adapterActiveRef.getItemCount() == (AppConstants.NUMBER_ITEM_LOAD_MORE + 1)){
			Tools.setLoadMoreContractInfoRefActiveListener(adapterActiveRef, mlistContractInfoActiveRefereeing);
		}
		adapters.add(adapterActiveRef);


		ArrayList<ContractInfoRef> listDataCompletedRefereeing = Tools.populateDataListContractRefereeing(mlistContractInfoCompletedRefereeing, AppConstants.NUMBER_ITEM_LOAD_MORE);
		adapterCompletedRef = new CompletedCommitmentRefereeingAdapter(getActivity(), listCompletedRefereeing, listDataCompletedRefereeing);

		if(mlistContractInfoCompletedRefereeing!= null && mlistContractInfoCompletedRefereeing.size() > adapterCompletedRef.getItemCount() || adapterCompletedRef.getItemCount() == (AppConstants.NUMBER_ITEM_LOAD_MORE + 1)){
			Tools.setLoadMoreContractInfoCompletedRefListener(adapterCompletedRef, mlistContractInfoCompletedRefereeing);
		}
		adapters.add(adapterCompletedRef);

		ArrayList<ContractInfoSupp> listDataSupporting = Tools.populateDataListContractSupporting(mlistContractInfoActiveSupporting, AppConstants.NUMBER_ITEM_LOAD_MORE);
		adapterActiveSupp = new ActiveCommitmentSupportingAdapter(getActivity(), this, listActiveSupporting, listDataSupporting);

		if(mlistContractInfoActiveSupporting!= null && mlistContractInfoActiveSupporting.size() > adapterActiveSupp.getItemCount()|| adapterActiveSupp.getItemCount() == (AppConstants.NUMBER_ITEM_LOAD_MORE + 1)){
			Tools.setLoadMoreContractInfoSuppActiveListener(adapterActiveSupp,mlistContractInfoActiveSupporting);
		}
		Log.d(tag, "method getCommitmentAdapter: listDataSupporting="+ (listDataSupporting == null ? null : listDataSupporting.size()));


		adapters.add(adapterActiveSupp);



		ArrayList<ContractInfoSupp> listDataCompletedSupporting = Tools.populateDataListContractSupporting(mlistContractInfoCompletedSupporting, AppConstants.NUMBER_ITEM_LOAD_MORE);
		adapterCompletedSupp = new CompletedCommitmentSupportingAdapter(getActivity(), listCompletedSupporting, listDataCompletedSupporting);

		if(mlistContractInfoCompletedSupporting!= null && mlistContractInfoCompletedSupporting.size() > adapterCompletedSupp.getItemCount()|| adapterCompletedSupp.getItemCount() == (AppConstants.NUMBER_ITEM_LOAD_MORE + 1)){
			Tools.setLoadMoreContractInfoSuppCompletedListener(adapterCompletedSupp,mlistContractInfoCompletedSupporting);
		}
		adapters.add(adapterCompletedSupp);

		ArrayList<ContractInfoRecip> listDataStakes = Tools.populateDataListContractStakes(mlistContractInfoActiveStakes, AppConstants.NUMBER_ITEM_LOAD_MORE);
		adapterActiveRecip = new ActiveCommitmentRecipientStakesAdapter(getActivity(), listActiveStakes, this, listDataStakes);

		if(mlistContractInfoActiveStakes!= null && mlistContractInfoActiveStakes.size() > adapterActiveRecip.getItemCount()|| adapterActiveRecip.getItemCount() == (AppConstants.NUMBER_ITEM_LOAD_MORE + 1)){
			Tools.setLoadMoreContractInfoRecipActiveListener(adapterActiveRecip, mlistContractInfoActiveStakes);
		}
		adapters.add(adapterActiveRecip);


		ArrayList<ContractInfoRecip> listDataCompletedStakes = Tools.populateDataListContractStakes(mlistContractInfoCompletedStakes, AppConstants.NUMBER_ITEM_LOAD_MORE);
		adapterCompletedRecip = new CompletedCommitmentRecipientStakesAdapter(getActivity(), listCompletedStakes, listDataCompletedStakes);

		if(mlistContractInfoCompletedStakes!= null && mlistContractInfoCompletedStakes.size() > adapterCompletedRecip.getItemCount()|| adapterCompletedRecip.getItemCount() == (AppConstants.NUMBER_ITEM_LOAD_MORE + 1)){
			Tools.setLoadMoreContractInfoRecipCompletedListener(adapterCompletedRecip, mlistContractInfoCompletedStakes);
		}
		adapters.add(adapterCompletedRecip);


		ArrayList<ContractInfoWatch> listDataActiveWatch = Tools.populateDataListContractWatch(mlistContractInfoActiveWatching, AppConstants.NUMBER_ITEM_LOAD_MORE);
		Log.d(tag, "method getCommitmentAdapter: mlistContractInfoActiveWatching="+ (mlistContractInfoActiveWatching == null ? null :mlistContractInfoActiveWatching.size()));
		Log.d(tag, "method getCommitmentAdapter: listDataActiveWatch="+ (listDataActiveWatch == null ? null : listDataActiveWatch.size()));
		adapterActiveWatching = new CommitmentWatchAdapter(getActivity(),this, listActiveWatching, listDataActiveWatch);

		if(mlistContractInfoActiveWatching!= null && mlistContractInfoActiveWatching.size() > adapterActiveWatching.getItemCount()|| adapterActiveWatching.getItemCount() == (AppConstants.NUMBER_ITEM_LOAD_MORE + 1)){
			Tools.setLoadMoreContractInfoWatchActiveListener(adapterActiveWatching, mlistContractInfoActiveWatching);
		}
		Log.d(tag, "method getCommitmentAdapter: listActiveWatching="+ (listDataActiveWatch == null ? null : listDataActiveWatch.size()));
		adapterActiveWatching.notifyDataSetChanged();
		adapters.add(adapterActiveWatching);


		ArrayList<ContractInfoWatch> listDataCompletedWatch = Tools.populateDataListContractWatch(mlistContractInfoCompletedWatching, AppConstants.NUMBER_ITEM_LOAD_MORE);
		adapterCompletedWatching = new CommitmentWatchAdapter(getActivity(),this, listCompletedWatching, listDataCompletedWatch);

		if(mlistContractInfoCompletedWatching!= null && mlistContractInfoCompletedWatching.size() > adapterCompletedWatching.getItemCount() || adapterCompletedWatching.getItemCount() == (AppConstants.NUMBER_ITEM_LOAD_MORE + 1)){
			Tools.setLoadMoreContractInfoWatchCompletedListener(adapterCompletedWatching, mlistContractInfoCompletedWatching);
		}
		adapters.add(adapterCompletedWatching);

		return adapters;
	}


	// get commitment data
	private void setDataCommitment(Commitment commitment){
		// Copies the parsed commitment into the fragment's lists on the worker thread.
		// Who-stickking, active and completed own contracts are taken as returned, while
		// refereeing, supporting, stakes and watched contracts are split into active and completed
		// by the Tools.isActiveContract* tests. For example, five refereeing contracts of which
		// two pass isActiveContractRefereeing give two active entries and three completed ones.
		String tag = TAG;
		Log.d(tag, "method setDataCommitment");
		if(commitment!= null){
			// App.myUserID is set once, while it is still 0, from the parsed display info; the ID
			// must be a decimal integer string for Integer.parseInt.
			if(App.myUserID == 0){
				App.myUserID = Integer.parseInt(mDisplayUserInfo.getID());
			}
			Log.d(tag, "method setDataCommitment: mDisplayUserInfo.getID="+mDisplayUserInfo.getID());

			mlistWhoStickkingCommitments = commitment.getWhoStickkingCommitments();
			Log.d(tag, "list who stickking commitment="+ ((mlistWhoStickkingCommitments == null )? 0 : mlistWhoStickkingCommitments.size()));

			// These casts require the model to return ArrayList instances; any other List type
			// throws ClassCastException.
			mlistContractInfoActive = (ArrayList<ContractInfoActive>) commitment.getContractInfoActive();
			mlistContractInfoCompleted = (ArrayList<ContractInfoCompleted>) commitment.getContractInfoCompleted();

			Log.d(tag, "list active commitment="+ ((mlistContractInfoActive == null )? 0 : mlistContractInfoActive.size()));
			Log.d(tag, "list completed commitment="+ ((mlistContractInfoCompleted == null )? 0 : mlistContractInfoCompleted.size()));
			ArrayList<ContractInfoRef> listContractInfoRef = (ArrayList<ContractInfoRef>) commitment.getContractInfoRef();
			ArrayList<ContractInfoSupp> listContractInfoSupp = (ArrayList<ContractInfoSupp>) commitment.getContractInfoSupp();
			ArrayList<ContractInfoRecip> listContractInfoRecip = commitment.getContractInfoRecip();
			ArrayList<ContractInfoWatch> listContractInfoWatch = commitment.getContractInfoWatching();
			// New lists are created only inside this branch, so null or empty input keeps the
			// lists from the previous parse.
			if(listContractInfoRef != null && listContractInfoRef.size()>0){
				int total = listContractInfoRef.size();
				mlistContractInfoActiveRefereeing = new ArrayList<>();
				mlistContractInfoCompletedRefereeing = new ArrayList<>();
				int activeContract = 0;
				for (ContractInfoRef contractRef : listContractInfoRef) {
					if(Tools.isActiveContractRefereeing(contractRef)){
						mlistContractInfoActiveRefereeing.add(contractRef);
						activeContract ++;
					}else {
						mlistContractInfoCompletedRefereeing.add(contractRef);
					}
				}
				Log.d(tag, "list refereeing active commitment = "+activeContract);
				Log.d(tag, "list refereeing completed commitment = "+(total - activeContract));
			}


			if(listContractInfoSupp != null && listContractInfoSupp.size()>0){
				int total = listContractInfoSupp.size();
				mlistContractInfoActiveSupporting = new ArrayList<>();
				mlistContractInfoCompletedSupporting = new ArrayList<>();
				int activeContract = 0;

				for (ContractInfoSupp supporting : listContractInfoSupp) {
					if(Tools.isActiveContractSupporting(supporting)){
						Log.d(TAG, "methode setDataCommitment: supporting.getId="+supporting.getId());
						mlistContractInfoActiveSupporting.add(supporting);
						activeContract ++;
					}else {
						mlistContractInfoCompletedSupporting.add(supporting);
					}
				}
				Log.d(tag, "list supporting active commitment = "+activeContract);
				Log.d(tag, "list supporting completed commitment = "+(total - activeContract));
			}


			if(listContractInfoRecip != null && listContractInfoRecip.size()>0){
				int total = listContractInfoRecip.size();
				mlistContractInfoActiveStakes = new ArrayList<>();
				mlistContractInfoCompletedStakes = new ArrayList<>();
				int activeContract = 0;
				for (ContractInfoRecip contractStakes : listContractInfoRecip) {
					if(Tools.isActiveContractStakes(contractStakes)){
						mlistContractInfoActiveStakes.add(contractStakes);
						activeContract ++;
					}else {
						mlistContractInfoCompletedStakes.add(contractStakes);
					}
				}
				Log.d(tag, "list stakes active commitment = "+activeContract);
				Log.d(tag, "list stakes completed commitment = "+(total - activeContract));
			}

			// Always recreated, so a response without watched contracts empties both lists.
			mlistContractInfoActiveWatching = new ArrayList<>();
			mlistContractInfoCompletedWatching = new ArrayList<>();
			Log.d(TAG, "methode setDataCommitment: listContractInfoWatch="+ (listContractInfoWatch == null ? null :listContractInfoWatch.size()));
			if(listContractInfoWatch != null && listContractInfoWatch.size() >0){
				int total = listContractInfoWatch.size();
				int activeContract = 0;
				for (ContractInfoWatch watch: listContractInfoWatch) {
					if(Tools.isActiveContractWatch(watch)){
						mlistContractInfoActiveWatching.add(watch);
						activeContract ++;
					}else {
						mlistContractInfoCompletedWatching.add(watch);
					}
				}
				Log.d(tag, "list watching active commitment = "+activeContract);
				Log.d(tag, "list watching completed commitment = "+(total - activeContract));
			}


		}
	}


	/**
	 * Stores the two privacy settings from the parsed attributes in preferences on the UI thread.
	 * Nothing is stored unless both values are non-null, and each is then written only when
	 * non-empty.
	 */
	private void setCurrentContractAttributes(CurContractAttribs curContractAttribs){
		Log.d(TAG, "method setCurrentContractAttributes");


			if(curContractAttribs!= null && curContractAttribs.getPublic()!= null && curContractAttribs.getAlbumPrivacy()!= null){
				final String statusVisibilityAllCommitments = curContractAttribs.getPublic();
				final String statusVisibilityAlbums = curContractAttribs.getAlbumPrivacy();
				final Preferences prefs = App.getPreferences();
				if(getActivity() != null){
					// notify operation to UI thread
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(!TextUtils.isEmpty(statusVisibilityAllCommitments)){
								prefs.setCommitmentPrivacySettingsVisibleToAllCommitment(statusVisibilityAllCommitments);
							}

							if(!TextUtils.isEmpty(statusVisibilityAlbums)){
								App.getPreferences().setCommitmentPrivacySettingsAlbumAllCommitment(statusVisibilityAlbums);
							}
						}
					});
				}
			}

	}


	/**
	 * Enables pull-to-refresh only when the first visible item is index 0 and its top edge is not
	 * above the list top. firstVisibleItem 0 with top 0 enables it, while top -20 or
	 * firstVisibleItem 3 disables it; an empty list counts as top 0.
	 */
	@Override 
    public void onScroll(AbsListView view, int firstVisibleItem,  
            int visibleItemCount, int totalItemCount) {  
		
		int top = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop(); 
		scrollUpToRefreshList(top, firstVisibleItem);
               
    }


	@Override
     public void onScrollStateChanged(AbsListView view, int scrollState) {  
     }  
	

	
	/**
	 * Every scroll event also stops a running refresh spinner.
	 */
	private void scrollUpToRefreshList(int top, int firstVisibleItem) {
		swipeRefresh.setEnabled(firstVisibleItem == 0 && top >= 0);
		stopSwipeRefresh();
	}


	/**
	 * Logs only; list switching is driven by onClick.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.d(TAG, "method onCheckedChanged");
	}

	/**
	 * Downloads the home JSON in the background; any exception from the download is logged and
	 * results in null data.
	 */
	private class DownloadHomeDataTask extends AsyncTask<String, Integer, String> {
		private final String TAG = DownloadHomeDataTask.class.getSimpleName();
		private Context context;

		private DownloadHomeDataTask(Context context) {

			Log.d(TAG, "method DownloadHomeDataTask : constructor with 1 parameter");
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			Log.d(TAG, "method onPreExecute");
		}

		@Override
		protected void onCancelled() {
			Log.d(TAG, "method onCancelled");
			hideProgressBar();
			stopSwipeRefresh();
		}

		@Override
		protected String doInBackground(String... params) {
			Log.d(TAG, "method doInBackground");
			Tools.speedTest(false, TAG, "19");

			String data = null;
			try {
				data = StickkUtils.downloadData(context, params[0], null);
			} catch (Exception e) {
				Log.d(TAG, "method retrieveData : Error retrieve home data : " + e.getMessage());
				Tools.logUserException(e);
			}
			return data;
		}

		/**
		 * Caches non-empty data for restoreLastState and offline refresh, then passes it to
		 * fillData; empty data leaves the previous cache untouched.
		 */
		@Override
		protected void onPostExecute(String data) {
			Log.d(TAG, "method onPostExecute");
			Tools.speedTest(false, TAG, "20");
			Preferences pref = App.getPreferences();
			if(!TextUtils.isEmpty(data)&& pref != null){
				// save home screen data
				pref.setScreenHomeData(data);
			}
			Tools.speedTest(false, TAG, "21");
			// On null or empty data, fillData starts no loader task, so the loader and spinner
			// are hidden here.
			if(TextUtils.isEmpty(data)){
				hideProgressBar();
				stopSwipeRefresh();
			}
			fillData(context, data);
			Tools.speedTest(false, TAG, "22");
		}
	}
}

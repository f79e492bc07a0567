/*
 * Shows the detail screen for one community: a header with counts, title and blurb, a "make
 * commitment" button, and horizontal and vertical card lists. A caller must call setCommunity
 * before the view is created. onViewCreated then binds the views, attaches listeners, shows a
 * full-screen loader, draws cached JSON when offline, and starts a download through onRefresh.
 * DownLoadJsonTask reports back through onDataJsonTaskComplete, which parses and caches the
 * response per community code and hands it to updateInfo for rendering. The loader's visibility is
 * shared state: while it shows, the swipe spinner and the app-bar alpha tracking stay inactive.
 */
package com.meldevo.stickk.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommunityActivity;
import com.meldevo.stickk.activities.DynamicFragmentActivity;
import com.meldevo.stickk.adapters.CommunityJournalPostAdapter;
import com.meldevo.stickk.adapters.WhoStickkingCommitmentAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.factories.HomeFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IActionBarParentListener;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.CommunityDetails;
import com.meldevo.stickk.models.CommunityInfo;
import com.meldevo.stickk.models.CommunityJournal;
import com.meldevo.stickk.models.CommunityType;
import com.meldevo.stickk.models.WhoStickkingCommitments;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.DividerItemDecoration;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.MultiSwipeRefreshLayout;
import com.meldevo.stickk.widgets.OnSingleClickListener;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Acts as its own click listener, JSON-task callback and swipe-refresh listener, so the download
 * task and the refresh layout both report back to this instance.
 */
public class CommunityDetailFragment extends HomeFragment implements View.OnClickListener, IDataJsonListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Used as the log tag, as the fragment-manager tag for the commitment dialog, and as an extra
	 * passed to see-more intents.
	 */
	public static final String TAG = "CommunityDetailFragment";

	private AppBarLayout appbar;
	private View badge;
	private View member;
	private View report;
	private RobotoTextView memberCount;
	private RobotoTextView reportCount;
	private View titleHeaderArea;
	private RobotoTextView title;
	private RobotoTextView titleSub;
	private RobotoButton makeCommitment;
	private LinearLayout progressBarContainer;
	private ImageView imageLoader;
	private MultiSwipeRefreshLayout swipeRefresh;

	private View whoStickkingArea;
	private RobotoTextView whoStickkingTitle;
	private ImageView whoStickkingTitleLogo;
	private RobotoTextView whoStickkingSeeMore;
	private RecyclerView whoStickkingRecyclerView;
	/**
	 * Replaced as a whole by the list from each successful response and then handed to the
	 * existing adapter.
	 */
	private ArrayList<WhoStickkingCommitments> mlistWhoStickkingCommitments;
	private WhoStickkingCommitmentAdapter adapterWhoStickking;
	private WhoStickkingCommitmentAdapter adapterSupportMe;

	private View supportMeArea;
	private RobotoTextView supportMeTitle;
	private ImageView supportMeTitleLogo;
	private RobotoTextView supportMeSeeMore;
	private RecyclerView supportMeRecyclerView;

	private View stickkLiveListArea;
	private View stickkLiveEmptyArea;
	private RobotoTextView stickkLiveTitle;
	private ImageView stickkLiveTitleLogo;
	private RobotoTextView stickkLiveSeeMore;
	private RecyclerView stickkLiveRecyclerView;
	private CommunityJournalPostAdapter adapterStickkLive;

	/**
	 * Filled only by setCommunity, and never saved or restored by this fragment; its community
	 * code keys both the request path and the cached JSON.
	 */
	CommunityDetails community;

	private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;
	private boolean isTitleHeaderAreaExpand = true;

	private ArrayList<CommunityJournal> mlistStickkLive;

	/**
	 * Rebuilt on every render, so the click handler always opens the dialog with the contracts
	 * from the latest response.
	 */
	private OnSingleClickListener makeCommitmentSingleClick;
	private boolean isConnected = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "method onCreateView");
		// onViewCreated always starts a load, so clearing this flag here stops onResume from
		// starting a second load right after it.
		App.isRefreshCommunityDetail = false;
		return inflater.inflate(R.layout.community_detail_layout, container, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		Log.d(TAG, "method onViewCreated");

		// Without a community to work with, go back to the main screen.
		if ((community == null || TextUtils.isEmpty(community.getCommunityCode())) && getActivity() instanceof CommunityActivity) {
			((CommunityActivity) getActivity()).showMainScreen();
			return;
		}

		// initialize must run first: setListener and showProgressBar use the views it looks up.
		initialize(view);
		setListener();
		showProgressBar();
		// The cache holds the last successful raw response for this community code, stored by
		// onDataJsonTaskComplete.
		String dataCache = App.getPreferences().getCommunityDetailData(community.getCommunityCode());
		if (!TextUtils.isEmpty(dataCache)) {
			if (!(community == null || TextUtils.isEmpty(community.getCommunityCode()))) {
				// The cache is drawn only when offline; online, the loader stays up until the
				// fresh response arrives. onRefresh still runs afterwards, and offline it shows
				// the no-connection message and clears the indicators.
				if (!ConnectivityHelper.haveNetworkConnection(getActivity())) {
					processCache(dataCache);
				}
			}
		}
		onRefresh();

	}

	/**
	 * Parses cached JSON in the same format as a network response. It renders only when the status
	 * is "success" in any letter case and the info is non-null, but it hides the loader for any
	 * non-empty input, even unparsable input, so an offline user is not left with a spinner.
	 */
	private void processCache(String data) {
		Log.d(TAG, "method processCache");
		if (!TextUtils.isEmpty(data)) {
			CommunityType communityType = StickkUtils.retrieveCommunitiesInfo(data);
			if (communityType != null) {
				if (communityType.getStatus() != null && "success".equalsIgnoreCase(communityType.getStatus())) {
					CommunityInfo communityInfo = communityType.getCommunityInfo();
					if (communityInfo != null) {
						updateInfo(communityInfo);
					}
				}

			}
			hideProgressBar();
		}
	}

	/**
	 * nameData is echoed back to onDataJsonTaskComplete, which uses it to tell which request
	 * finished. When offline, this branch performs the same cleanup the task callback would, so
	 * neither indicator stays on screen.
	 */
	private void loadData(Context context, String nameData, String url, ArrayList<NameValuePair> params) {
		Log.d(TAG, "method loadData");
		if (ConnectivityHelper.haveNetworkConnection(context)) {
			DownLoadJsonTask loadJson = new DownLoadJsonTask(context, this, nameData, params);
			loadJson.execute(url);
		} else {
			if (getActivity() instanceof CommunityActivity) {
				((CommunityActivity) getActivity()).showMessageNoConnection();
			}
			hideSwipeRefresh();
			hideProgressBar();
		}
	}

	/**
	 * Fills every part of the screen from one parsed response. Any exception thrown while
	 * rendering is printed and swallowed, and the loader is hidden in every case, so a malformed
	 * response leaves a partly filled screen rather than a stuck loader.
	 */
	private void updateInfo(CommunityInfo communityInfo) {
		Log.d(TAG, "method updateInfo");
		if (communityInfo != null) {
			try {
				App.setParentRefreshValue();
				Log.d(TAG, "method updateInfo: title=" + communityInfo.getCommunityDetails().getCommunityName());
				// Done before the header fields, so the button state updates even if a later
				// getter throws.
				initializeMakeCommitement(communityInfo);
				if (getActivity() instanceof CommunityActivity) {
					if (!TextUtils.isEmpty(communityInfo.getCommunityDetails().getHeaderImageUrl())) {
						((CommunityActivity) getActivity()).setDetailBg(communityInfo.getCommunityDetails().getHeaderImageUrl());
					}
				}
				memberCount.setText(communityInfo.getCommunityDetails().getUserCount());
				reportCount.setText(communityInfo.getCommunityDetails().getSuccessfulContractPeriodCount());
				// The name may contain HTML markup, so it is rendered through Html.fromHtml rather
				// than as plain text.
				title.setText(Html.fromHtml(communityInfo.getCommunityDetails().getCommunityName()));
				// Joins the two blurbs with a blank line. With blurb1 "A" and blurb2 "B" the
				// result is "A\n\nB"; with only "B" it is "B"; with neither, the subtitle view is
				// hidden.
				String subTitle = "";
				if (!TextUtils.isEmpty(communityInfo.getCommunityDetails().getBlurbText1())) {
					subTitle = subTitle + communityInfo.getCommunityDetails().getBlurbText1();
				}
				if (!TextUtils.isEmpty(communityInfo.getCommunityDetails().getBlurbText2())) {
					if (TextUtils.isEmpty(subTitle)) {
						subTitle = subTitle + communityInfo.getCommunityDetails().getBlurbText2();
					} else {
						subTitle = subTitle + "\n\n" + communityInfo.getCommunityDetails().getBlurbText2();
					}
				}
				if (TextUtils.isEmpty(subTitle)) {
					titleSub.setVisibility(View.GONE);
				} else {
					titleSub.setText(subTitle);
				}

				Log.d(TAG, "method updateInfo: getWhosStickkingCommitments=" + (communityInfo.getWhosStickkingCommitments() == null ? null : communityInfo.getWhosStickkingCommitments().size()));
				/*
				 * WHO STICK KING
				 */
				if (communityInfo.getWhosStickkingCommitments() == null || communityInfo.getWhosStickkingCommitments().size() == 0) {
					stickkLiveListArea.setVisibility(View.GONE);
					stickkLiveEmptyArea.setVisibility(View.VISIBLE);
				} else {
					stickkLiveListArea.setVisibility(View.VISIBLE);
					stickkLiveEmptyArea.setVisibility(View.GONE);
					mlistWhoStickkingCommitments = communityInfo.getWhosStickkingCommitments();
					if (adapterWhoStickking == null) {
						adapterWhoStickking = new WhoStickkingCommitmentAdapter(getActivity(), whoStickkingRecyclerView, this, mlistWhoStickkingCommitments, R.layout.item_list_who_stickking_card,
								R.drawable.who_stickking_pusher);
						whoStickkingRecyclerView.setAdapter(adapterWhoStickking);
					} else {
						// The scroll is posted to the UI thread because this method runs from the
						// download callback as well as from processCache.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								whoStickkingRecyclerView.smoothScrollToPosition(0);
							}
						});
						adapterWhoStickking.setDataUpdate(mlistWhoStickkingCommitments);
					}
				}

				/*
				 * STICK LIVE
				 */
				supportMeArea.setVisibility(View.GONE);
				// A null or empty journal swaps the list for the empty-state view; otherwise the
				// list is shown and the empty view hidden.
				if (communityInfo.getCommunityJournal() == null || communityInfo.getCommunityJournal().size() == 0) {
					Log.d(TAG, "method updateInfo: adapterStickkLive is empty");
					stickkLiveListArea.setVisibility(View.GONE);
					stickkLiveEmptyArea.setVisibility(View.VISIBLE);
				} else {
					stickkLiveListArea.setVisibility(View.VISIBLE);
					stickkLiveEmptyArea.setVisibility(View.GONE);
					Log.d(TAG, "method updateInfo: adapterStickkLive.getItemCount=" + communityInfo.getCommunityJournal().size());
					mlistStickkLive = communityInfo.getCommunityJournal();
					// The adapter is created once; later responses go through smartUpdate on the
					// same adapter instead of replacing it.
					if (adapterStickkLive == null) {
						adapterStickkLive = new CommunityJournalPostAdapter(getActivity(), this, mlistStickkLive);
						stickkLiveRecyclerView.setAdapter(adapterStickkLive);
					} else {
						adapterStickkLive.smartUpdate(mlistStickkLive);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		hideProgressBar();
	}

	/**
	 * Shows the button only when the response has at least one contract. The bounce-in and
	 * bounce-out animations play only when visibility actually changes, so refreshing with the
	 * same state does not replay them. The listener is replaced on each call so that it captures
	 * this response's contracts.
	 */
	private void initializeMakeCommitement(final CommunityInfo communityInfo) {
		Log.d(TAG, "method initializeMakeCommitement: contracts=" + (communityInfo.getCommunityContracts() == null ? null : communityInfo.getCommunityContracts()));
		if (communityInfo != null && communityInfo.getCommunityContracts() != null && communityInfo.getCommunityContracts().size() > 0) {
			if (makeCommitment.getVisibility() != View.VISIBLE) {
				if (getActivity() != null) {
					makeCommitment.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing_in));
				}
				makeCommitment.setVisibility(View.VISIBLE);
			}
			makeCommitmentSingleClick = new OnSingleClickListener(1000L) {

				@Override
				protected void onSingleClick(View v) {
					// Opens the commitment dialog over the host activity's fragment manager,
					// tagged with TAG.
					new CommunityMakeCommitmentDialogFragment(getActivity(), communityInfo.getCommunityContracts(), true).show(getActivity().getSupportFragmentManager(), TAG);
				}
			};
			makeCommitment.setOnClickListener(makeCommitmentSingleClick);
		} else {
			if (makeCommitment.getVisibility() == View.VISIBLE) {
				if (getActivity() != null) {
					makeCommitment.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing_out));
				}
				makeCommitment.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs both on a pull gesture and from code. With no community code it does nothing at all, so
	 * no spinner appears and no request starts.
	 */
	@Override
	public void onRefresh() {
		Log.d(TAG, "method onRefresh: getCommunityCode=" + (community == null ? null : community.getCommunityCode()));
		if (!(community == null || TextUtils.isEmpty(community.getCommunityCode()))) {
			// showSwipeRefresh does nothing while the full-screen loader is visible, so the first
			// load shows only one indicator.
			showSwipeRefresh();
			// The same path, built from the community code, is passed to the see-more screens.
			String url = "https://www.app.example/rest/v1/communities/index/type/" + community.getCommunityCode();
			loadData(getActivity(), AppConstants.LABEL_COMMUNITY_DETAIL, url, null);
		}
	}

	/**
	 * Looks up and configures every view. The three card sections reuse the same child ids, such
	 * as card_slider_title, so each lookup is scoped to its own container to reach the right
	 * instance.
	 */
	@Override
	public void initialize(View rootView) {
		Log.d(TAG, "method initialize");
		appbar = (AppBarLayout) rootView.findViewById(R.id.appbar);
		badge = rootView.findViewById(R.id.community_detail_badge);
		// The badge is hidden on every layout and never shown again here.
		badge.setVisibility(View.GONE);
		member = rootView.findViewById(R.id.community_detail_member);
		report = rootView.findViewById(R.id.community_detail_report);
		memberCount = (RobotoTextView) rootView.findViewById(R.id.community_detail_member_count);
		reportCount = (RobotoTextView) rootView.findViewById(R.id.community_detail_report_count);
		titleHeaderArea = rootView.findViewById(R.id.community_detail_title_area);
		title = (RobotoTextView) rootView.findViewById(R.id.community_detail_title);
		titleSub = (RobotoTextView) rootView.findViewById(R.id.community_detailtitle_sub);
		makeCommitment = (RobotoButton) rootView.findViewById(R.id.community_detail_make_commitement);
		progressBarContainer = (LinearLayout) rootView.findViewById(R.id.layout_progressbar_home);
		imageLoader = (ImageView) rootView.findViewById(R.id.image_loader);
		swipeRefresh = (MultiSwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
		swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.stickk_water_melon));
		swipeRefresh.setSwipeableChildren(R.id.community_detail_container);

		// One layout animation controller is shared by all three recycler views.
		LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);

		whoStickkingArea = rootView.findViewById(R.id.who_stickking_container);
		whoStickkingTitle = (RobotoTextView) whoStickkingArea.findViewById(R.id.card_slider_title);
		whoStickkingTitle.setVisibility(View.VISIBLE);
		whoStickkingTitle.setText(R.string.label_who_stickking);
		whoStickkingTitleLogo = (ImageView) whoStickkingArea.findViewById(R.id.card_slider_title_logo);
		whoStickkingTitleLogo.setVisibility(View.GONE);
		whoStickkingSeeMore = (RobotoTextView) whoStickkingArea.findViewById(R.id.card_slider_see_more);
		StringHelper.applySpanForRobotoTextView(whoStickkingSeeMore, R.color.stickk_orange);
		whoStickkingSeeMore.setVisibility(View.VISIBLE);
		whoStickkingRecyclerView = (RecyclerView) whoStickkingArea.findViewById(R.id.who_stickking_recyclerview);
		// The who-stickking and support-me lists scroll horizontally; the journal list further
		// down is vertical.
		whoStickkingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		whoStickkingRecyclerView.setLayoutAnimation(controller);
		whoStickkingRecyclerView.setHasFixedSize(true);
		whoStickkingRecyclerView.setItemAnimator(new DefaultItemAnimator());

		supportMeArea = rootView.findViewById(R.id.support_me_container);
		supportMeTitle = (RobotoTextView) supportMeArea.findViewById(R.id.card_slider_title);
		supportMeTitle.setVisibility(View.VISIBLE);
		supportMeTitle.setText(R.string.label_support_me);
		supportMeTitleLogo = (ImageView) supportMeArea.findViewById(R.id.card_slider_title_logo);
		supportMeTitleLogo.setVisibility(View.GONE);
		supportMeSeeMore = (RobotoTextView) supportMeArea.findViewById(R.id.card_slider_see_more);
		supportMeSeeMore.setVisibility(View.VISIBLE);
		supportMeRecyclerView = (RecyclerView) supportMeArea.findViewById(R.id.support_me_recyclerview);
		supportMeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		supportMeRecyclerView.setLayoutAnimation(controller);
		supportMeRecyclerView.setHasFixedSize(true);
		supportMeRecyclerView.setItemAnimator(new DefaultItemAnimator());

		stickkLiveEmptyArea = rootView.findViewById(R.id.stickklive_empty);
		stickkLiveListArea = rootView.findViewById(R.id.stickklive_list_container);
		stickkLiveTitle = (RobotoTextView) stickkLiveListArea.findViewById(R.id.card_slider_title);
		stickkLiveTitle.setText(R.string.community_stickkLive_title);
		stickkLiveTitle.setVisibility(View.VISIBLE);
		stickkLiveTitleLogo = (ImageView) stickkLiveListArea.findViewById(R.id.card_slider_title_logo);
		stickkLiveTitleLogo.setVisibility(View.GONE);
		// The logo image is set even though the logo stays hidden.
		stickkLiveTitleLogo.setImageResource(R.drawable.community_logo);
		stickkLiveSeeMore = (RobotoTextView) stickkLiveListArea.findViewById(R.id.card_slider_see_more);
		stickkLiveSeeMore.setVisibility(View.GONE);
		stickkLiveRecyclerView = (RecyclerView) stickkLiveListArea.findViewById(R.id.stickklive_recyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		// Auto-measure lets the vertical list size itself to its content inside the scrolling
		// container.
		layoutManager.setAutoMeasureEnabled(true);
		stickkLiveRecyclerView.setLayoutManager(layoutManager);
		stickkLiveRecyclerView.setLayoutAnimation(controller);
		stickkLiveRecyclerView.setHasFixedSize(true);
		stickkLiveRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// Adds a divider drawable between journal rows.
		stickkLiveRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.listview_divider, true));

		appbar = (AppBarLayout) rootView.findViewById(R.id.appbar);


		Log.d(TAG, "method initialize End");
	}

	/**
	 * Nothing is written to the bundle, so after recreation the community must be supplied again
	 * through setCommunity; otherwise onViewCreated sends a CommunityActivity host back to its
	 * main screen.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onRestoreInstanceState(Bundle instate) {
	}

	/**
	 * Each see-more handler checks connectivity, then builds a bundle with a type id and the
	 * community path and starts the see-more screen through the host activity with request code
	 * 13. The result is delivered to the activity's onActivityResult, not to this fragment.
	 */
	@Override
	public void setListener() {
		swipeRefresh.setOnRefreshListener(this);
		whoStickkingSeeMore.setOnClickListener(new OnSingleClickListener(1000L) {

			@Override
			protected void onSingleClick(View v) {
				if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
					Bundle bundles = new Bundle();
					// Both this handler and the support-me handler send type id 1 with the
					// who-stickking title; the journal handler sends 3.
					bundles.putInt("ARGS_COMMUNITY_SEE_MORE_TYPE_ID", 1);
					bundles.putString("ARGS_COMMUNITY_SEE_MORE_URL", "https://www.app.example/rest/v1/communities/index/type/" + community.getCommunityCode());
					// The screen title is the community name with its HTML stripped by
					// Html.fromHtml(...).toString().
					Intent intentCommunityDetails = DynamicFragmentActivity.getShowIntent(getActivity(), DynamicFragmentActivity.FRAGMENT_COMMUNITY_SEE_MORE, Html.fromHtml(community.getCommunityName()).toString(),
							App.getContext().getString(R.string.label_who_stickking), -1, -1, TAG, false, false, bundles);
					getActivity().startActivityForResult(intentCommunityDetails, 13);
				} else {
					showMessageNoConnection();
				}
			}
		});
		supportMeSeeMore.setOnClickListener(new OnSingleClickListener(1000L) {

			@Override
			protected void onSingleClick(View v) {
				if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
					Bundle bundles = new Bundle();
					bundles.putInt("ARGS_COMMUNITY_SEE_MORE_TYPE_ID", 1);
					bundles.putString("ARGS_COMMUNITY_SEE_MORE_URL", "https://www.app.example/rest/v1/communities/index/type/" + community.getCommunityCode());
					Intent intentCommunityDetails = DynamicFragmentActivity.getShowIntent(getActivity(), DynamicFragmentActivity.FRAGMENT_COMMUNITY_SEE_MORE, Html.fromHtml(community.getCommunityName()).toString(),
							App.getContext().getString(R.string.label_who_stickking), -1, -1, TAG, false, false, bundles);
					getActivity().startActivityForResult(intentCommunityDetails, 13);
				} else {
					showMessageNoConnection();
				}
			}
		});
		stickkLiveSeeMore.setOnClickListener(new OnSingleClickListener(1000L) {

			@Override
			protected void onSingleClick(View v) {
				if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
					Bundle bundles = new Bundle();
					bundles.putInt("ARGS_COMMUNITY_SEE_MORE_TYPE_ID", 3);
					bundles.putString("ARGS_COMMUNITY_SEE_MORE_URL", "https://www.app.example/rest/v1/communities/index/type/" + community.getCommunityCode());
					Intent intentCommunityDetails = DynamicFragmentActivity.getShowIntent(getActivity(), DynamicFragmentActivity.FRAGMENT_COMMUNITY_SEE_MORE, Html.fromHtml(community.getCommunityName()).toString(),
							App.getContext().getString(R.string.community_stickkLive_title), -1, -1, TAG, false, false, bundles);
					getActivity().startActivityForResult(intentCommunityDetails, 13);
				} else {
					showMessageNoConnection();
				}
			}
		});

		/**
		 * OFFSET CHANGE
		 */
		onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, final int verticalOffset) {
				Log.d(TAG, "method onOffsetChanged: verticalOffset=" + verticalOffset + ", appBarLayout.getHeight=" + appBarLayout.getHeight());
				if ((progressBarContainer == null || progressBarContainer.getVisibility() != View.VISIBLE) && getActivity() instanceof CommunityActivity) {
					final int totalScroll = appBarLayout.getHeight();
					float alpha = ((float) Math.abs(verticalOffset)) / totalScroll;
					// Alpha between 0 and 1
					if (alpha > 1) {
						alpha = 1;
					}
					((CommunityActivity) getActivity()).setActionBarAlpha(alpha);
					if (verticalOffset == 0) {
						swipeRefresh.setEnabled(true);
					} else {
						swipeRefresh.setRefreshing(false);
						swipeRefresh.setEnabled(false);
					}
				}
			}
		};
		appbar.addOnOffsetChangedListener(onOffsetChangedListener);
	}

	/**
	 * Only a CommunityActivity host gets a message; in other hosts this does nothing.
	 */
	private void showMessageNoConnection() {
		Log.d(TAG, "method showMessageNoConnectionDefault");
		if (getActivity() instanceof CommunityActivity) {
			((CommunityActivity) getActivity()).showMessageNoConnection();
		}
	}

	/**
	 * Handles only the community-detail label. On a "success" status the raw JSON is cached and
	 * then rendered; updateInfo hides the loader itself, which is why isHideProgress is cleared. A
	 * null parse or any other status opens an error dialog whose close button leaves the screen.
	 * Null data skips straight to cleanup, and a JSON syntax error is logged before that same
	 * cleanup.
	 */
	@Override
	public void onDataJsonTaskComplete(String data, String nameData) {
		Log.d(TAG, "method loadData: nameData=" + nameData + ", data=" + data);
		boolean isHideProgress = true;
		try {
			Preferences prefs = App.getPreferences();
			if (data != null && AppConstants.LABEL_COMMUNITY_DETAIL.equalsIgnoreCase(nameData)) {
				CommunityType communityType = StickkUtils.retrieveCommunitiesInfo(data);
				if (communityType != null && communityType.getStatus() != null && "success".equalsIgnoreCase(communityType.getStatus())) {
					// The response is stored before rendering, so a later offline visit can draw
					// it through processCache.
					prefs.setCommunityDetailData(community.getCommunityCode(), data);
					CommunityInfo communityInfo = communityType.getCommunityInfo();
					if (communityInfo != null) {
						isHideProgress = false;
						updateInfo(communityInfo);
					}
				} else {
					DialogHelper.GenDialogCallBack dialogCallBack = new DialogHelper.GenDialogCallBack() {
						@Override
						public void onPositive(View v) {
						}

						@Override
						public void onNegative(View v) {
							// The dialog's close action navigates back, leaving this screen.
							getActivity().onBackPressed();
						}

						@Override
						public void onCancel(View v) {
						}
					};
					final AlertDialog dialog = DialogHelper.getGenDialog(getActivity(), App.getContext().getString(R.string.label_oops),
							App.getContext().getString(R.string.server_error_unavailable), null, null, App.getContext().getString(R.string.gen_close), dialogCallBack, null, false, false, true);
					if (dialog != null) {
						dialog.show();
					} else {
						// Fallback used when DialogHelper returns no dialog.
						Tools.showMessage(getActivity(), false, App.getContext().getString(R.string.server_error_unavailable));
					}

				}
			}

		} catch (JsonSyntaxException e) {
			Tools.logUserException(e);
		}

		// Runs on every outcome, so a pull-to-refresh spinner never stays on after a response.
		hideSwipeRefresh();

		if (isHideProgress) {
			hideProgressBar();
		}
	}

	/**
	 * Called when the download is cancelled or fails. It clears both indicators and lets Tools
	 * show a message for the error code.
	 */
	@Override
	public void onDataJsonTaskCancel(String data, String codeError) {
		Log.d(TAG, "method onDataJsonTaskCancel : codeError =" + codeError);
		hideProgressBar();
		hideSwipeRefresh();
		Tools.messageConnectionError(getActivity(), codeError);
	}

	/**
	 * Acts only when the loader is hidden, so repeated calls neither restart its animation nor
	 * reset the action bar again. It forces the action bar fully opaque while loading. The loader
	 * plays a bounce-in with a custom interpolator and, when that ends, starts anim_bouncing.
	 */
	@Override
	public void showProgressBar() {
		Log.d(TAG, "method showRequestInviteProgressBar");
		if (progressBarContainer != null && (progressBarContainer.getVisibility() == View.GONE || progressBarContainer.getVisibility() == View.INVISIBLE)) {
			progressBarContainer.setVisibility(View.VISIBLE);

			if (getActivity() instanceof IActionBarParentListener) {
				((IActionBarParentListener) getActivity()).setActionBarAlpha(1);
				((IActionBarParentListener) getActivity()).setActionBarBackground(R.color.background_action_bar);
			}

			try {
				// Load animation.
				final Animation myAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing_in);
				final Animation animInfinit = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing);
				myAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						imageLoader.startAnimation(animInfinit);
					}
				});

				// Configure bounce animation.
				double mAmplitude = 0.2;
				double mFrequency = 10;
				final com.meldevo.stickk.utils.AnimationUtils.MyBounceInterpolator interpolator = new com.meldevo.stickk.utils.AnimationUtils.MyBounceInterpolator(mAmplitude, mFrequency);
				myAnimation.setInterpolator(interpolator);

				// Start animation.
				imageLoader.startAnimation(myAnimation);

			} catch (Resources.NotFoundException e) {
				Tools.logUserException(e);
			}
		}
	}

	/**
	 * Fades the loader out over 600 ms and sets it GONE only when the fade ends, so for those 600
	 * ms the container still counts as visible to the swipe helpers and the offset listener. It
	 * then resets the action bar to transparent with alpha 0, matching an expanded app bar.
	 */
	@Override
	public void hideProgressBar() {
		Log.d(TAG, "method hideProgress");
		if (imageLoader != null && progressBarContainer != null && progressBarContainer.getVisibility() == View.VISIBLE && getActivity() != null) {

			if (getActivity() != null) {
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
				animation.setDuration(600L);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						progressBarContainer.setVisibility(View.GONE);
					}
				});
				progressBarContainer.startAnimation(animation);

			}

			if (getActivity() instanceof IActionBarParentListener) {
				((IActionBarParentListener) getActivity()).setActionBarBackground(R.color.transparent);
				((IActionBarParentListener) getActivity()).setActionBarAlphaBackground(R.color.stickk_black);
				((IActionBarParentListener) getActivity()).setActionBarAlpha(0);
			}
		}
	}

	/**
	 * Does nothing while the full-screen loader is visible. progressBarContainer is used without a
	 * null check, which relies on initialize having set it whenever swipeRefresh is non-null. The
	 * change is posted to the UI thread.
	 */
	public void hideSwipeRefresh() {
		Log.d(TAG, "method hideSwipeRefresh");
		if (swipeRefresh != null && swipeRefresh.isRefreshing() && getActivity() != null && progressBarContainer.getVisibility() != View.VISIBLE) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					swipeRefresh.setRefreshing(false);
				}
			});

		}
	}

	/**
	 * Mirror of hideSwipeRefresh, with the same condition on the loader and the same posting to
	 * the UI thread.
	 */
	public void showSwipeRefresh() {
		Log.d(TAG, "method showSwipeRefresh");
		if (swipeRefresh != null && !swipeRefresh.isRefreshing() && getActivity() != null && progressBarContainer.getVisibility() != View.VISIBLE) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					swipeRefresh.setRefreshing(true);
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before refreshing, so each request raised through App triggers
		// exactly one reload on resume.
		if (App.isRefreshCommunityDetail) {
			App.isRefreshCommunityDetail = false;
			onRefresh();
		}
	}

	/**
	 * Must be called before the view is created; onViewCreated reads this value at once.
	 */
	public void setCommunity(CommunityDetails community) {
		this.community = community;
	}

	/**
	 * Connectivity is instead checked at each request and click through ConnectivityHelper.
	 */
	@Override
	public void onConnectionChange(boolean isConnected) {
	}
}

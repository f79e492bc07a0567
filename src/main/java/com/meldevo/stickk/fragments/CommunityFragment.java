/*
 * Shows a two-column grid of communities and keeps it in step with the server. When the view is
 * created, any community index JSON cached in the app preferences is parsed and shown at once;
 * with no cache the loading area is shown instead. A server request is then always started.
 * DownLoadJsonTask reports back through onDataJsonTaskComplete or onDataJsonTaskCancel, and a
 * successful parse replaces the adapter. App bar scrolling drives the action bar alpha, shrinks
 * the white header and turns pull-to-refresh on or off. On stop, the app bar offset and scroll row
 * go to CommunityActivity, and refreshData reads an offset and a scroll position back from it.
 */
package com.meldevo.stickk.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommunityActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.factories.HomeFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IActionBarParentListener;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.Communities;
import com.meldevo.stickk.models.Community;
import com.meldevo.stickk.models.CommunityDetails;
import com.meldevo.stickk.models.DataCommunities;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.MultiSwipeRefreshLayout;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CommunityFragment extends HomeFragment implements View.OnClickListener, IDataJsonListener, SwipeRefreshLayout.OnRefreshListener{
	public final static String TAG = "CommunityFragment";

	/*widget*/
	private GridLayoutManager gridLayoutManager;
	private MultiSwipeRefreshLayout swipeRefresh;
	private RecyclerView recyclerView;
	private RobotoTextView topDescription;
	private View whiteHeaderView;
	private AVLoadingIndicatorView loadingIndicator;
	private View loadingArea;
	AppBarLayout appBar;
	private AppBarLayout.Behavior behavior;
	final int numberOfColumns = 2;
	/**
	 * Last vertical offset reported by the app bar: 0 when fully expanded, negative as it
	 * collapses. onStop passes it to the activity.
	 */
	private int vOffset = 0;
	/**
	 * App bar height, updated on every offset change rather than measured once.
	 */
	private int appBarHeightOri;
	/**
	 * Full height of the white header from its dimension resource; the shrunken height is always
	 * computed from this, not from the current height.
	 */
	private int whiteHeaderViewHeightOri;
	
	private CommunityAdapter adapter;
	
	/*models*/
	private Communities communities;

	//extra
	private boolean isConnected = true;

	/*Constructor*/
	public CommunityFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "method onCreateView");
		// Generate a view for the fragment and return it.
		return inflater.inflate(R.layout.community_layout, container, false);		
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		Log.d(TAG, "method onViewCreated");
		initialize(v);
		setListener();

		// A null cache means nothing has ever been stored, so the loading area is shown. A
		// non-null but empty string shows nothing, because processCache returns early.
		String orgDatas = App.getPreferences().getCommunityIndexData();
		if(orgDatas == null) {
			showProgressBar();
		}
		else{
			processCache(orgDatas);
		}
		
		//force refresh from server
		onRefresh();
	}

	@Override
	public void initialize(View v) {
		Log.d(TAG, "method initialize");

		whiteHeaderView = v.findViewById(R.id.community_white_header);
		// Read in pixels and truncated to int; used as the 100% height when the header shrinks.
		whiteHeaderViewHeightOri = (int) App.getContext().getResources().getDimension(R.dimen.community_white_header_margin);

		topDescription = (RobotoTextView) v.findViewById(R.id.top_description);
		loadingArea = v.findViewById(R.id.loading_area);

		loadingIndicator = (AVLoadingIndicatorView) v.findViewById(R.id.loading_indicator);

		swipeRefresh = (MultiSwipeRefreshLayout) v.findViewById(R.id.swiperefresh);
		swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.stickk_water_melon));
		// Only the content container can start a refresh gesture on this MultiSwipeRefreshLayout.
		swipeRefresh.setSwipeableChildren(R.id.community_content_container);

		SpannableString text = new SpannableString(topDescription.getText().toString());
		topDescription.setText(text);

		recyclerView = (RecyclerView) v.findViewById(R.id.community_recyclerview);
		gridLayoutManager = new GridLayoutManager( getActivity(), numberOfColumns);
		gridLayoutManager.setAutoMeasureEnabled(true);
		gridLayoutManager.setSmoothScrollbarEnabled(true);
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

		recyclerView.setLayoutManager(gridLayoutManager);

		appBar = (AppBarLayout) v.findViewById(R.id.appbar);
		// The listener body only runs when the host activity implements IActionBarParentListener.
		appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				Log.d(TAG, "method onOffsetChanged: verticalOffset=" + verticalOffset
						+ ", appBarLayout.getHeight=" + appBarLayout.getHeight());
				appBarHeightOri = appBarLayout.getHeight();

				//set background transparency base on current appBar position
				if(getActivity() instanceof IActionBarParentListener){
					// Collapse fraction, capped at 1. For example, with height 300 and offset
					// -150, the fraction is 0.5, so the action bar alpha is 0.5. A header of 100
					// px then becomes 100 × (1 − 0.5) = 50 px. At offset -300 or beyond, the
					// fraction is 1 and the header height is 0.
					float threshold = Math.min((float) 1.0, (Math.abs(verticalOffset) / (float) appBarLayout.getHeight() ));
					((IActionBarParentListener)getActivity()).setActionBarAlpha(threshold);

					if(getActivity() != null && !getActivity().isFinishing()){
						final float alpha = threshold;
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								//change heading white header height
								int nHeight = (int) ((float) whiteHeaderViewHeightOri * (1.0f - alpha));
								whiteHeaderView.getLayoutParams().height = nHeight;
								whiteHeaderView.requestLayout();
								Log.d(TAG, "method onOffsetChanged: whiteHeaderViewHeightOri=" + whiteHeaderViewHeightOri
										+ ", nHeight=" + nHeight
										+ ", alpha=" + alpha
								);
							}
						});
					}

					vOffset = verticalOffset;

					// Pull-to-refresh works only with the app bar fully expanded. Any other offset
					// also stops a spinner already showing.
					if (verticalOffset == 0) {
						swipeRefresh.setEnabled(true);
					} else {
						swipeRefresh.setRefreshing(false);
						swipeRefresh.setEnabled(false);
					}
				}
			}
		});

		// The cast assumes the app bar sits in a CoordinatorLayout; behavior is null if the layout
		// params have no behavior set, and ajusteTopBarOffset then does nothing.
		behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();

		if(getActivity() instanceof IActionBarParentListener){
			((IActionBarParentListener)getActivity()).setActionBarDefaultBackground();
		}
	}

	/**
	 * Moves the app bar to targetOffset through its behavior. With anim set, a decelerating
	 * animation runs from 0 to targetOffset, not from the current offset, and applies each value
	 * and requests layout. Without anim, the offset is applied once and duration is ignored.
	 */
	private void ajusteTopBarOffset(int targetOffset, int duration, boolean anim){
		Log.d(TAG, "method ajusteTopBarOffset: offset=" + targetOffset + ", duration=" + duration);
		if(behavior != null) {
			if(anim) {
				ValueAnimator valueAnimator = ValueAnimator.ofInt();
				valueAnimator.setInterpolator(new DecelerateInterpolator());
				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						behavior.setTopAndBottomOffset((Integer) animation.getAnimatedValue());
						appBar.requestLayout();
					}
				});
				valueAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
					}
				});
				valueAnimator.setIntValues(0, targetOffset);
				valueAnimator.setDuration(duration);
				valueAnimator.start();
			}
			else{
				behavior.setTopAndBottomOffset(targetOffset);
				appBar.requestLayout();
			}
		}
	}

	private void loadData(final Context context, final String name, final String url, ArrayList<NameValuePair> params){
		Log.d(TAG, "method loadData");
		// With no connection the task is never started, so no callback will come. The spinners are
		// hidden here instead, and CommunityActivity is asked to show its no-connection message.
		if (ConnectivityHelper.haveNetworkConnection(context)) {
			DownLoadJsonTask task = new DownLoadJsonTask(context, this, name,
					params);
			task.execute(url);
		}
		else {
			hideProgressBar();
			hideSwipeRefresh();
			if (getActivity() instanceof CommunityActivity) {
				((CommunityActivity)getActivity()).showMessageNoConnection();
			}
		}
	}

	@Override
	public void setListener() {
		swipeRefresh.setOnRefreshListener(this);
	}

	/**
	 * Parses the cached JSON the same way as a server reply. Only a status of "success", in any
	 * letter case, with a non-null communities object reaches the grid. The cache itself is not
	 * rewritten here.
	 */
	private void processCache(String orgDatas){
		if (TextUtils.isEmpty(orgDatas)) return;

		DataCommunities userP = StickkUtils.retrieveAllCommunities(orgDatas);
		if (userP != null && "success".equalsIgnoreCase(userP.getStatus())) {
			final Communities cc = userP.getCommunities();
			if(cc != null) {
				setCommunities(cc);
			}
		}
	}

	@Override
	public void onDataJsonTaskComplete(String orgDatas, String nameData) {
		Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + nameData + ", data=" + orgDatas);

		if(orgDatas != null) {
			try {
				// Only the community index reply is handled; replies under any other name just
				// hide the spinners below.
				if (AppConstants.LABEL_COMMUNITY_INDEX.equalsIgnoreCase(nameData)) {
					DataCommunities userP = StickkUtils.retrieveAllCommunities(orgDatas);
					if (userP != null && "success".equalsIgnoreCase(userP.getStatus())) {
						// The raw reply is cached only after it parses with status success, so a
						// failed or malformed reply leaves the previous cache in place.
						App.getPreferences().setCommunityIndexData(orgDatas);
						final Communities cc = userP.getCommunities();
						if(cc != null) {
							setCommunities(cc);
						}
					}
				}
			}catch (JsonSyntaxException e){
				Tools.logUserException(e);
			}
		}

		// Runs for every reply, including a null one and a parse failure, so the loading
		// indicators never stay up after a completed task.
		hideProgressBar();
		hideSwipeRefresh();
	}

	@Override
	public void onDataJsonTaskCancel(String nameData, String codeErr) {
		Log.d(TAG, "method onDataJsonTaskCancel : codeError =" + codeErr);
		this.hideProgressBar();
		this.hideSwipeRefresh();
		// The error code from the task is handed on to Tools to show to the user.
		Tools.messageConnectionError(this.getActivity(), codeErr);
	}

	@Override
	public void showProgressBar() {
		try {
			if(this.getActivity() != null) {
				// The visibility check keeps a repeated call from restarting the fade-in
				// animation.
				if (loadingArea.getVisibility() != View.VISIBLE) {
					loadingArea.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
					loadingArea.setVisibility(View.VISIBLE);

					loadingIndicator.show();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void hideProgressBar() {
		try {
			if(this.getActivity() != null) {
				if (loadingArea.getVisibility() == View.VISIBLE) {
					loadingIndicator.hide();

					loadingArea.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
					loadingArea.setVisibility(View.GONE);
				}

				// Reapplied on every call, even when the loading area was already hidden.
				if(getActivity() instanceof IActionBarParentListener) {
					((IActionBarParentListener) getActivity()).setActionBarBackground(R.color.transparent);
					((IActionBarParentListener) getActivity()).setActionBarAlphaBackground(R.color.stickk_black);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideSwipeRefresh(){
		Log.d(TAG, "method hideSwipeRefresh");
		// Skips the UI post when no refresh is showing. The change itself is posted with
		// runOnUiThread, so this can be called off the main thread.
		if(swipeRefresh != null && swipeRefresh.isRefreshing()) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						swipeRefresh.setRefreshing(false);
					}
				});
			}
		}
	}

	public void showSwipeRefresh(){
		Log.d(TAG, "method showSwipeRefresh");
		if(swipeRefresh!=null && !swipeRefresh.isRefreshing()){
			if ( getActivity() != null ) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						swipeRefresh.setRefreshing(true);
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onConnectionChange(boolean isConnected) {
		Log.d(TAG, "method onConnectionChange: isConnected=" + isConnected);
		this.isConnected = isConnected;
	}

	/**
	 * Keeps the model and rebuilds the grid at once. Callers pass non-null values only;
	 * refreshData reads from it without a check.
	 */
	public void setCommunities(Communities communities) {
		this.communities = communities;
		refreshData();
	}


	private void refreshData()
	{
		// Skipped while detached or finishing, because the adapter needs the activity as its
		// context.
		if(getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		final List<Community> communityList = communities.getListCommunity();
		// A null list leaves adapter as it was, so the previous adapter, or null on first load, is
		// set again below.
		if(communityList != null) {

			adapter = new CommunityAdapter(
					getActivity(), 
					communityList
					);
		}

		recyclerView.setAdapter(adapter);

		Log.d(TAG, "method refreshData: isCommunityFragmentAppbarCollapse="
				+ ((CommunityActivity) getActivity()).isCommunityFragmentAppbarCollapse());
		// Restores the app bar to the offset the activity holds, without animation, so the grid
		// appears at its earlier collapse state.
		ajusteTopBarOffset(((CommunityActivity) getActivity()).getCommunityFragmentAppBarOffsetY(), 0, false);

		if(((CommunityActivity) getActivity()).isCommunityFragmentAppbarCollapse()) {
			Log.d(TAG, "method refreshData: getCommunityFragmentScrollPosition="
					+ ((CommunityActivity) getActivity()).getCommunityFragmentScrollPosition());
			// Scrolling back is done only when the activity reports the app bar as collapsed.
			recyclerView.getLayoutManager().scrollToPosition(((CommunityActivity) getActivity()).getCommunityFragmentScrollPosition());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "method refreshData: vOffset="
				+ vOffset
		);
		((CommunityActivity) getActivity()).setActionBarAlphaWithOffset(0.0f, vOffset, vOffset - appBarHeightOri <= 0);

		((CommunityActivity) getActivity()).setRecyclerViewScroll(gridLayoutManager.findLastCompletelyVisibleItemPosition() / numberOfColumns);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void onRefresh() {
		Log.d(TAG, "method onConnectionChange");

		/*Force refresh from server to always update the update data*/
		showSwipeRefresh();
		// The label routes the reply in onDataJsonTaskComplete; no request parameters are sent.
		loadData(getActivity(), AppConstants.LABEL_COMMUNITY_INDEX, "https://www.app.example/rest/v1/communities/index", null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.ViewHolder> {

		private List<Community> itemList;
		private LayoutInflater mInflater;
		Context context;

		// data is passed into the constructor
		CommunityAdapter(Context context, List<Community> data) {
			// All fields stay null when context is null, so the adapter then cannot inflate or
			// count items.
			if(context != null) {
				try{
					this.context = context;
					this.mInflater = LayoutInflater.from(context);
					this.itemList = data;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// inflates the row layout from xml when needed
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = mInflater.inflate(R.layout.community_main_grid_cell, parent, false);
			return new ViewHolder(view);
		}

		// binds the data to the views in each cell
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			final Community item = itemList.get(position);

			// Community names may contain HTML markup, which is rendered instead of shown as raw
			// tags.
			holder.title.setText(Html.fromHtml(item.getCommunityName()));
			// The member count is put into a format string resource.
			holder.desc.setText(String.format(App.getContext().getString(R.string.community_member_count), item.getUserCount()));
			holder.imageLoading.show();

			// Without a thumbnail URL, a built-in drawable is shown and no request is made.
			if(TextUtils.isEmpty(item.getThumbnailImageUrl())) {
				holder.image.setImageResource(R.drawable.stickk);
			}
			else {
				String temp = item.getThumbnailImageUrl();
				// Loads the thumbnail at the cell's dimension size, never enlarging smaller
				// images, and crops to the centre. Both callbacks hide the cell's loading
				// indicator, and a failed load shows a fallback drawable.
				Picasso.get().load(temp)
						.resizeDimen(R.dimen.community_cell_width, R.dimen.community_cell_height)
						.onlyScaleDown()
						.centerCrop()
						.into(holder.image, new Callback() {
					@Override
					public void onSuccess() {
						holder.imageLoading.hide();
					}

					@Override
					public void onError(Exception e) {
						holder.imageLoading.hide();
						holder.image.setImageResource(R.drawable.stickk_notification);
					}
				});
			}

			// Each bind sets a new listener, so a recycled cell always opens the community it now
			// shows.
			holder.root.setOnClickListener(new OnSingleClickListener(750L) {
                @Override
                protected void onSingleClick(View v) {
                    if(getActivity() instanceof CommunityActivity) {
                        // Copies the grid item's fields into a CommunityDetails that
                        // CommunityActivity uses to open the detail fragment; nothing happens in
                        // other hosts.
                        CommunityDetails communityDetails = new CommunityDetails();
                        communityDetails.setCommunityID(item.getCommunityID());
                        communityDetails.setCommunityName(item.getCommunityName());
                        communityDetails.setCommunityCode(item.getCommunityCode());
                        communityDetails.setUserCount(item.getUserCount());
                        communityDetails.setSuccessfulContractPeriodCount(item.getSuccessfulContractPeriodCount());
                        communityDetails.setModified(item.getModified());
                        ((CommunityActivity)getActivity()).showDetailFragment(communityDetails);
                    }
                }
            });
		}

		// total number of items
		@Override
		public int getItemCount() {
			return itemList.size();
		}


		// stores and recycles views as they are scrolled off screen
		public class ViewHolder extends RecyclerView.ViewHolder {
			ImageView image;
			ImageView badge;
			RobotoTextView title;
			RobotoTextView desc;
			AVLoadingIndicatorView imageLoading;

			View root;

			ViewHolder(View itemView) {
				super(itemView);

				root = itemView;

				imageLoading = (AVLoadingIndicatorView) itemView.findViewById(R.id.image_loading);
				image = (ImageView) itemView.findViewById(R.id.image);
				badge = (ImageView) itemView.findViewById(R.id.badge);
				// The badge is hidden for every cell in this grid.
				badge.setVisibility(View.GONE);

				title = (RobotoTextView) itemView.findViewById(R.id.title);
				desc = (RobotoTextView) itemView.findViewById(R.id.desc);
			}

		}

		String getItem(int id) {
			return getItem(id);
		}
	}


}

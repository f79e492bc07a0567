/*
 * Shows a list of watched, completed commitments in a RecyclerView. A null entry in the backing
 * list renders as a loading row, and the first real entry gets a divider image inserted above its
 * content. A scroll listener registered in the constructor asks the OnLoadMoreListener for more
 * data once the last visible row comes within visibleThreshold of the end. It then sets isLoading
 * so it fires only once until the caller calls setLoaded. Tapping a row's title or avatar opens
 * the commitment detail screen for that row's id, at most once per second and only when a network
 * connection exists. setDataUpdate replaces the list contents and raises the isUpdate flag, which
 * callers read and reset through isUpdate and setUpdate.
 */
package com.meldevo.stickk.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.OnLoadMoreListener;
import com.meldevo.stickk.models.ContractInfoWatch;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * Adapter dành cho đối tượng CompletedCommitmentWatchAdapter dùng để xử lý hành động khi người dùng
 * chọn nút Watch hoặc nhấn vào tên Comitment
 * @see  {@link RecyclerView.Adapter androidx.recyclerview.widget.RecyclerView.Adapter}
 */
public class CompletedCommitmentWatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	

	private static String TAG = CompletedCommitmentWatchAdapter.class.getSimpleName();
	/** Định nghĩa chỉ số ViewType là item */
	private final int VIEW_TYPE_ITEM = 0;
	/** Định nghĩa chỉ số ViewType là first item */
	private final int VIEW_TYPE_FIRST_ITEM = 10;
	/** Định nghĩa chỉ số ViewType là loading */
	private final int VIEW_TYPE_LOADING = 1;
	/**
	 * Set to true by setDataUpdate after a non-empty replacement; nothing in this adapter sets it
	 * back, so the owner resets it with setUpdate(false).
	 */
	private boolean isUpdate = false;
	/**
	 * setDataUpdate clears and refills this same list object rather than assigning a new one, so
	 * the list passed to the constructor changes with it.
	 */
	private ArrayList<ContractInfoWatch> mlistContractInfoCompleted;
	private OnLoadMoreListener onLoadMoreListener;
	/**
	 * True from the moment more data is requested until setLoaded is called; while true, further
	 * scrolling triggers no new request.
	 */
	private boolean isLoading;
	/**
	 * Refreshed from the layout manager on every scroll event, together with lastVisibleItem
	 * below.
	 */
	private int totalItemCount;
	private int lastVisibleItem;
	private int visibleThreshold = AppConstants.NUMBER_ITEM_LOAD_MORE; // The minimum amount of items to have below your current scroll position before loading more.
	/**
	 * An Activity rather than a plain Context is needed for runOnUiThread, startActivityForResult
	 * and overridePendingTransition.
	 */
	private final Activity context;
	/** Chuẩn bị integer đo thời gian khi người dùng click vào view */
	private long mLastClickTime = 0;
	
	/**
	 * The RecyclerView must already have a LinearLayoutManager attached, because it is cast and
	 * captured here for the scroll listener to query on every scroll.
	 */
	public CompletedCommitmentWatchAdapter(Activity context,RecyclerView mRecyclerView,ArrayList<ContractInfoWatch> mlistContractInfoCompleted) {
		
		Log.d(TAG, "method CompletedCommitmentWatchAdapter");
		this.context = context;
		this.mlistContractInfoCompleted = mlistContractInfoCompleted;
		
		
		final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView
				.getLayoutManager();

		
		mRecyclerView
				.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrolled(RecyclerView recyclerView,
							int dx, int dy) {
						super.onScrolled(recyclerView, dx, dy);
						totalItemCount = linearLayoutManager.getItemCount();
						lastVisibleItem = linearLayoutManager
								.findLastVisibleItemPosition();
						// If the threshold were 5, with 20 rows and the last visible position at
						// 15, 20 <= 15 + 5 holds and more data is requested; at position 14 it
						// does not.
						if (!isLoading
								&& totalItemCount <= (lastVisibleItem + visibleThreshold)) {
							if (onLoadMoreListener != null) {
								onLoadMoreListener.onLoadMore();
							}
							// Set even when no listener is registered, so no request fires again
							// until setLoaded is called.
							isLoading = true;
						}
					}

				});
	}

	public void setDataUpdate(ArrayList<ContractInfoWatch> dataCompleted) {
		Log.d(TAG, "method setDataUpdate");
		// Null or empty input leaves the current rows untouched and does not raise isUpdate.
		if (dataCompleted == null || dataCompleted.isEmpty()) {
			return;
		}
		// If the adapter was built with a null list, the new data is dropped and isUpdate stays
		// unchanged.
		if (mlistContractInfoCompleted!= null) {
			mlistContractInfoCompleted.clear();
			mlistContractInfoCompleted.addAll(dataCompleted);
			notifyDataSetChanged();
			isUpdate = true;
		}
	}
	@Override
	public int getItemViewType(int position) {
		// A null element marks the loading row; position 0 becomes the first-item type only when
		// its element is non-null.
		if (mlistContractInfoCompleted.get(position) != null) {
			if (position == 0)
				return VIEW_TYPE_FIRST_ITEM;
			return VIEW_TYPE_ITEM;
		} else {
			return VIEW_TYPE_LOADING;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// The first row reuses the normal layout and inserts a divider image as child 0 of its
		// root, which must be a LinearLayout for the cast below.
		if (viewType == VIEW_TYPE_FIRST_ITEM) {
			View viewHolder = LayoutInflater.from(context).inflate(
					R.layout.item_star_list_commitment, parent, false);
			ImageView ivDivider = new ImageView(context);
			ivDivider.setImageResource(R.drawable.listview_divider);
			ivDivider.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			LinearLayout container = (LinearLayout) viewHolder;
			container.addView(ivDivider, 0);
			return new ViewHolder(viewHolder);
		} else if (viewType == VIEW_TYPE_ITEM) {
			View viewHolder = LayoutInflater.from(context).inflate(
					R.layout.item_star_list_commitment, parent, false);
			return new ViewHolder(viewHolder);
		} else if (viewType == VIEW_TYPE_LOADING) {
			View viewHolder = LayoutInflater.from(context).inflate(
					R.layout.item_loading, parent, false);
			return new LoadingViewHolder(viewHolder);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
			 int position) {
		// First and ordinary rows both use ViewHolder, so they bind identically; only the loading
		// row takes the other branch.
		if (holder instanceof ViewHolder) {
			ViewHolder viewHolder = (ViewHolder) holder;
			String avatarURL = null;
			final ContractInfoWatch data = mlistContractInfoCompleted.get(position);
			if (data != null) {
				// Captured here so the click listeners below open the detail screen for this row's
				// id.
				String cidActive = data.getId();
				avatarURL = data.getUserAvatarUrl();
				if (!TextUtils.isEmpty(avatarURL)) {
					// Every occurrence of the substring tiny becomes main, so a URL ending in
					// /tiny/a.png loads /main/a.png instead.
					avatarURL = avatarURL.replace("tiny", "main");
					viewHolder.avatar.setVisibility(View.VISIBLE);
					StickkUtils.loadImageSafe(context, avatarURL,
							viewHolder.avatar, false, 0,
							R.drawable.avatar_default,
							R.drawable.avatar_default,
							R.drawable.avatar_default);
				} else {
					// INVISIBLE rather than GONE keeps the avatar's space in the row layout.
					viewHolder.avatar.setVisibility(View.INVISIBLE);
				}

				

				String type = data.getType();
				// The type text may contain HTML markup or entities; fromHtml resolves them and
				// toString drops any styling, so &amp; shows as &.
				type = Html.fromHtml(type).toString();

				viewHolder.type.setText(type);


				String username = data.getUsername();
				viewHolder.owner.setText(username);


				// Listeners are set on every bind because holders are recycled; each new listener
				// replaces the previous one and captures this row's id.
				viewHolder.type.setOnClickListener(new OnSingleClickListener() {

					@Override
					protected void onSingleClick(View v) {
						startCommitmentDetail(cidActive);
						
					}
				});
				viewHolder.avatar.setOnClickListener(new OnSingleClickListener() {

					@Override
					protected void onSingleClick(View v) {
						startCommitmentDetail(cidActive);
					}
				});

				viewHolder.starBtn.setOnClickListener(new OnSingleClickListener() {

					@Override
					protected void onSingleClick(View v) {
						

					}
				});
			}
		} else if (holder instanceof LoadingViewHolder) {
			// Binding the loading row makes its progress indicator visible and animating.
			startSplashscreen((LoadingViewHolder) holder);
		}
	}
	/**
	 * Start splash screen.
	 * 
	 * @param loadingViewHolder
	 *            the loading view holder
	 */
	public void startSplashscreen(final LoadingViewHolder loadingViewHolder) {

		Log.d(TAG, " method startSplashscreen ");
		if (context != null) {
			// Posting through the activity lets this be called from any thread; on the UI thread
			// the runnable runs at once.
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					loadingViewHolder.containerProgress
							.setVisibility(View.VISIBLE);
					loadingViewHolder.animatedCircleLoadingView.show();
				}
			});
		}
	}
	/**
	 * Stop splash screen.
	 * 
	 * @param loadingViewHolder
	 *            the loading view holder
	 */
	public void stopSplashscreen(final LoadingViewHolder loadingViewHolder) {
		Log.d(TAG, " method stopSplashscreen ");
		if (context != null) {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The indicator is hidden before its container collapses to GONE, which also
					// frees the row's space.
					loadingViewHolder.animatedCircleLoadingView.hide();
					loadingViewHolder.containerProgress.setVisibility(View.GONE);
				}
			});
		}
	}
	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return mlistContractInfoCompleted != null ? mlistContractInfoCompleted
				.size() : 0;
	}

	/**
	 * Looks up the row's views once when the row is inflated, so binding avoids repeated
	 * findViewById calls.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		protected View infoContainer;
		protected RoundedImageView avatar;
		protected ImageView starBtn;
		protected RobotoTextView owner;
		protected RobotoTextView type;

		public ViewHolder(View itemView) {
			super(itemView);
			
			infoContainer = itemView.findViewById(R.id.commitment_info_container);
			avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
			starBtn = (ImageView) itemView.findViewById(R.id.star_btn);
			owner = (RobotoTextView) itemView.findViewById(R.id.commitment_onwer_name);
			type = (RobotoTextView) itemView.findViewById(R.id.commitment_name);
		}
	}

	/**
	 * Holds the progress container and animated indicator of the loading row for startSplashscreen
	 * and stopSplashscreen.
	 */
	private class LoadingViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout containerProgress;
		private AVLoadingIndicatorView animatedCircleLoadingView;

		public LoadingViewHolder(View itemView) {
			super(itemView);
			containerProgress = (LinearLayout) itemView
					.findViewById(R.id.layout_loading_item);
			animatedCircleLoadingView = (AVLoadingIndicatorView) itemView
					.findViewById(R.id.circle_loading_view_item);
		}
	}
	/** Bắt đầu trang chi tiết Commitment
	 * 
	 * @param cid - truyền chỉ số cid
	 */
	private void startCommitmentDetail(String cid) {
		/** Lấy thời gian hiện tại trừ cho thời gian lần click trước đó */		
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
			// A tap within 1000 ms of the last accepted one is ignored; taps at 10000 and 10600 ms
			// of elapsed time open one screen. elapsedRealtime is not affected by wall-clock
			// changes.
			return;
		}
		/** Lưu giá trị thời gian vào biến mLastClickTime */
		mLastClickTime = SystemClock.elapsedRealtime();
		// When offline no screen opens, but mLastClickTime was already updated, so the next tap
		// still waits out the second.
		if (ConnectivityHelper.haveNetworkConnection(context)) {
			Intent intent = new Intent(context, CommitmentDetailActivity.class);
			// CLEAR_TOP means that if a detail screen is already in the task stack, the activities
			// above it are closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			/** Truyền vào tham số chi tiết theo cid được chọn */
			Bundle bundle = Tools.getArgumentCommitmentDetail(cid,
					5000, "", false);
			intent.putExtras(bundle);
			// The result comes back to the activity under HomeActivity.REQUEST_DETAILS_COMMITMENT.
			context.startActivityForResult(intent, HomeActivity.REQUEST_DETAILS_COMMITMENT);
			context.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}
	/** Hàm get trạng thái vế các dữ liệu */
	public boolean isUpdate() {
		return isUpdate;
	}
	/** Hàm chuẩn bị trạng thái vế boolean isLoading */
	public void setLoaded() {
		// Must be called after each load finishes; otherwise the scroll listener never requests
		// another page.
		isLoading = false;
	}
	/** Hàm chuẩn bị bắt sự kiện khi bắt đầu loading thêm dữ liệu */
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	/** Hàm đặt trạng thái cập nhật dữ liệu */
	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
}

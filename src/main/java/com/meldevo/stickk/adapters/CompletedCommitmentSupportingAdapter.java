/*
 * Drives a RecyclerView that lists completed commitments, showing each non-null list entry as a
 * commitment row and each null entry as a loading row. The constructor attaches a scroll listener
 * that asks the registered OnLoadMoreListener for more data when the user nears the end of the
 * list. It then blocks further requests until setLoaded is called. onBindViewHolder fills each row
 * through the Tools and AvatarUtils helpers and wires taps to open the detail screen for that
 * commitment. setDataUpdate replaces the list contents in place and raises the isUpdate flag,
 * which callers read and reset through isUpdate and setUpdate.
 */
package com.meldevo.stickk.adapters;

import android.annotation.SuppressLint;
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
import com.meldevo.stickk.models.ContractInfoSupp;
import com.meldevo.stickk.utils.AvatarUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.ProgressWheel;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class CompletedCommitmentSupportingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tag used by every Log.d call in this adapter.
     */
    private static String TAG = "CompletedCommitmentRefereeingAdapter";
    /**
     * getItemViewType returns these three view type values and onCreateViewHolder compares against
     * them, so each must stay distinct.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_FIRST_ITEM = 10;
    private final int VIEW_TYPE_LOADING = 1;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = AppConstants.NUMBER_ITEM_LOAD_MORE;
    /**
     * Both are refreshed on every scroll event and read only inside the scroll listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * isLoading stops the scroll listener from firing onLoadMore again while a load is pending,
     * and only setLoaded clears it. isUpdate is set by setDataUpdate and is otherwise only read or
     * changed by the caller.
     */
    private boolean isLoading, isUpdate = false;
    private OnLoadMoreListener onLoadMoreListener;
    private final Activity context;
    /**
     * Holds the caller's list reference rather than a copy, so setDataUpdate's clear and addAll
     * change the caller's list too.
     */
    private ArrayList<ContractInfoSupp> mlistContractInfoCompleted;
    // Time of the last accepted click, to ignore rapid repeated clicks on an item
    private long mLastClickTime = 0;

    public CompletedCommitmentSupportingAdapter(Activity activity, RecyclerView recyclerView,
                                                ArrayList<ContractInfoSupp> mlistContractInfoCompleted) {
        Log.d(TAG, "method CompletedCommitmentSupportingAdapter");
        this.context = activity;
        this.mlistContractInfoCompleted = mlistContractInfoCompleted;
        // The cast requires the RecyclerView to already have a LinearLayoutManager. Otherwise it
        // fails here, or fails later in onScrolled if none is set.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // A load is triggered when the last visible row is within visibleThreshold of the
                // end. For example, with a threshold of 5, 20 items and row 15 visible, 20 <= 20
                // holds and onLoadMore runs once.
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so loading stays
                    // blocked until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    public void setDataUpdate(ArrayList<ContractInfoSupp> listRefereeCompleteds) {
        Log.d(TAG, "method setDataUpdate");
        // A null or empty input, or a null current list, leaves the rows unchanged and does not
        // raise isUpdate.
        if (listRefereeCompleteds != null && !listRefereeCompleteds.isEmpty()) {
            if (mlistContractInfoCompleted != null) {
                this.mlistContractInfoCompleted.clear();
                this.mlistContractInfoCompleted.addAll(listRefereeCompleteds);
                notifyDataSetChanged();
                isUpdate = true;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading row, and only a non-null entry at position 0 gets the
        // first-item type. For example, the list [a, b, null] yields 10, 0 and 1.
        return (mlistContractInfoCompleted.get(position) != null ? (position == 0 ? VIEW_TYPE_FIRST_ITEM : VIEW_TYPE_ITEM) : VIEW_TYPE_LOADING);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      final int viewType) {
        // Inflate the layout according to view type
        RecyclerView.ViewHolder viewHolder;
        // The first row uses the same layout as the others, with a divider image inserted at index
        // 0. This requires the inflated root to be a LinearLayout.
        if (viewType == VIEW_TYPE_FIRST_ITEM) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_gen_list_commitment, parent, false);
            ImageView divider = new ImageView(context);
            divider.setImageResource(R.drawable.listview_divider);
            divider.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ((LinearLayout) view).addView(divider, 0);
            viewHolder = new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_gen_list_commitment, parent, false);
            viewHolder = new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);
        } else {
            // getItemViewType only produces the three handled types, so this branch is not reached
            // by this adapter's own types.
            viewHolder = null;
        }
        return viewHolder;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder itemHolder = (ViewHolder) holder;
            ContractInfoSupp itemInfo = mlistContractInfoCompleted.get(position);
            if (itemInfo != null) {
                final String cidActive = itemInfo.getId();
                // A commitment counts as one-shot when its length equals its frequency as
                // integers. For example, a length of "1" and a frequency of "1" give true.
                itemHolder.isOneShot = (Tools.getIntegerValueOf(itemInfo
                        .getLength()).intValue() == Tools.getIntegerValueOf(itemInfo
                        .getFrequency()).intValue());
                // The type text may contain HTML, so it is converted to plain text before display.
                String htmlType = Html.fromHtml(itemInfo.getType()).toString();
                itemHolder.type.setText(htmlType);
                // Campaign
                if (!TextUtils.isEmpty(itemInfo.getCampaignID())
                        && !itemInfo.getCampaignID().equals("0")) {
                    // The name and the image are toggled independently, so a campaign can show a
                    // name without an image or the reverse.
                    if (itemInfo.getContractCampaignInfo() != null) {
                        if (!TextUtils.isEmpty(itemInfo.getContractCampaignInfo().getName())) {
                            itemHolder.campaignName.setText(itemInfo.getContractCampaignInfo().getName());
                            itemHolder.campaignName.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.campaignName.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(itemInfo.getContractCampaignInfo().getImageUrl())) {
                            itemHolder.containerCampaign.setVisibility(View.VISIBLE);
                            AvatarUtils.setAvatar(context, itemInfo.getContractCampaignInfo().getImageUrl(), itemHolder.avatarCampaign);
                        } else {
                            itemHolder.containerCampaign.setVisibility(View.GONE);
                        }
                    } else {
                        itemHolder.campaignName.setVisibility(View.GONE);
                        itemHolder.containerCampaign.setVisibility(View.GONE);
                    }
                } else {
                    itemHolder.campaignName.setVisibility(View.GONE);
                    itemHolder.containerCampaign.setVisibility(View.GONE);
                }
                // Owner
                String owner = itemInfo.getUsername();
                itemHolder.owner.setText(owner);
                // The Tools helper fills in the duration, the week progress wheel, the report
                // count, the next report label and the date for a completed commitment, using the
                // row position and the one-shot flag.
                Tools.setInfoWeekProgressAndNextReportDueForCompletedCommitment(itemInfo, itemHolder.duration,
                        itemHolder.progressWeek,
                        itemHolder.progressReports,
                        itemHolder.reportDueArea,
                        itemHolder.nextReportLabel,
                        itemHolder.date,
                        position,
                        itemHolder.isOneShot);

                // Show referee and supporters
                showAvatar(itemInfo, itemHolder);

                // One listener is shared by five views. It captures this row's id, so a tap on any
                // of them opens the same commitment.
                OnSingleClickListener listener = new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        startCommitmentDetail(cidActive);
                    }
                };
                itemHolder.containerAvatarArea.setOnClickListener(listener);
                itemHolder.owner.setOnClickListener(listener);
                itemHolder.type.setOnClickListener(listener);
                itemHolder.duration.setOnClickListener(listener);
                itemHolder.progressWeek.setOnClickListener(listener);
            }
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Binding a loading row always starts its indicator.
            startSplashscreen(loadingViewHolder);
        }
    }

    @SuppressLint("NewApi")
    public void startSplashscreen(final LoadingViewHolder loadingViewHolder) {
        Log.d(TAG, " method startSplashscreen ");
        if (context != null) {
            // runOnUiThread runs the block at once when already on the UI thread and otherwise
            // posts it there, so this method can be called from any thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingViewHolder.containerProgress.setVisibility(View.VISIBLE);
                    loadingViewHolder.animatedCircleLoadingView.show();
                }
            });
        }
    }

    /**
     * Reverses startSplashscreen on the given loading row, hiding the indicator and collapsing its
     * container on the UI thread.
     */
    public void stopSplashscreen(final LoadingViewHolder loadingViewHolder) {
        Log.d(TAG, " method stopSplashscreen ");
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    loadingViewHolder.animatedCircleLoadingView.hide();
                    loadingViewHolder.containerProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks for a position in it.
        return mlistContractInfoCompleted != null ? mlistContractInfoCompleted.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated layout. isOneShot is recomputed on every bind, so
     * it never carries over from a recycled row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        protected boolean isOneShot;
        // Define Components
        protected View infoContainer;
        protected RobotoTextView owner, type, campaignName,
                nextReportLabel, date, duration, progressReports;
        protected ProgressWheel progressWeek;
        protected LinearLayout reportDueArea, containerAvatarArea, containerRefereeArea,
                containerSupporterArea, containerCampaign;
        protected RobotoTextView titleReferee;
        protected RoundedImageView avatarReferee, avatarCampaign;
        protected RobotoTextView titleSupporter;
        protected RoundedImageView avatarOneSupporter;
        protected LinearLayout panelTwoSupporter;
        protected RoundedImageView avatarTwoSupporter;
        protected LinearLayout panelThreeSupporter;
        protected RoundedImageView avatarThreeSupporter;
        protected RobotoTextView statusSupporter;

        public ViewHolder(View itemView) {
            super(itemView);
            // Find id in item views
            infoContainer = itemView.findViewById(R.id.commitment_info_container);
            // The casts assume the item_gen_list_commitment layout declares each id with these
            // view classes.
            owner = (RobotoTextView) itemView
                    .findViewById(R.id.commitment_onwer_name);
            type = (RobotoTextView) itemView
                    .findViewById(R.id.commitment_name);
            campaignName = (RobotoTextView) itemView.findViewById(R.id.commitment_campaign_name);
            nextReportLabel = (RobotoTextView) itemView
                    .findViewById(R.id.commitment_report_next_goal);
            date = (RobotoTextView) itemView
                    .findViewById(R.id.commitment_date_goal);
            duration = (RobotoTextView) itemView
                    .findViewById(R.id.commitment_progression);
            progressWeek = (ProgressWheel) itemView
                    .findViewById(R.id.commitment_progressbar_week);
            progressReports = (RobotoTextView) itemView
                    .findViewById(R.id.commitment_progress_reports);
            reportDueArea = (LinearLayout) itemView.findViewById(R.id.commitment_report_area);
            containerAvatarArea = (LinearLayout) itemView.findViewById(R.id.container_avatar_area_commitment);
            containerRefereeArea = (LinearLayout) itemView.findViewById(R.id.container_referee_area_commitment);
            titleReferee = (RobotoTextView) itemView.findViewById(R.id.title_name_referee_commitment);
            avatarReferee = (RoundedImageView) itemView.findViewById(R.id.img_referee_commitment);
            avatarCampaign = (RoundedImageView) itemView.findViewById(R.id.img_campaign_commitment);
            containerCampaign = (LinearLayout) itemView.findViewById(R.id.container_campaign_area_commitment);
            // Supporter
            containerSupporterArea = (LinearLayout) itemView.findViewById(R.id.container_supporter_area_commitment);
            titleSupporter = (RobotoTextView) itemView.findViewById(R.id.title_name_supporter_commitment);
            avatarOneSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_one_supporter_commitment);
            panelTwoSupporter = (LinearLayout) itemView.findViewById(R.id.root_avatar_two_supporter_commitment);
            avatarTwoSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_two_supporter_commitment);
            panelThreeSupporter = (LinearLayout) itemView.findViewById(R.id.root_avatar_three_supporter_commitment);
            avatarThreeSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_three_supporter_commitment);
            statusSupporter = (RobotoTextView) itemView.findViewById(R.id.txt_status_supporter_commitment);
        }
    }

    /**
     * Holder for the loading row, which contains only the progress container and the animated
     * indicator that the start and stop methods toggle.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout containerProgress;
        private AVLoadingIndicatorView animatedCircleLoadingView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            containerProgress = itemView.findViewById(R.id.layout_loading_item);
            animatedCircleLoadingView = itemView.findViewById(R.id.circle_loading_view_item);
        }
    }

    /**
     * Rapid taps are ignored. For example, if a click is accepted at 5000 ms, a click at 5800 ms
     * returns early and a click at 6000 ms is accepted.
     */
    private void startCommitmentDetail(String cIdActive) {
        // preventing double, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // The time is recorded before the network check, so a tap made while offline still starts
        // the 1000 ms window.
        mLastClickTime = SystemClock.elapsedRealtime();

        // Without a network connection the tap does nothing and gives no feedback.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            Intent cDetailIntent = new Intent(context,
                    CommitmentDetailActivity.class);
            // CLEAR_TOP brings back an existing detail activity instead of stacking another copy.
            cDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The bundle carries the commitment id plus the fixed arguments the Tools helper
            // expects for this screen.
            Bundle commitmentBundle = Tools.getArgumentCommitmentDetail(
                    cIdActive, 3000, "", false);
            cDetailIntent.putExtras(commitmentBundle);
            // The result returns to the hosting activity's onActivityResult under
            // HomeActivity.REQUEST_DETAILS_COMMITMENT, and the override applies a slide
            // transition.
            context.startActivityForResult(cDetailIntent, HomeActivity.REQUEST_DETAILS_COMMITMENT);
            context.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
    }

    /**
     * Makes the avatar area visible and leaves the referee image and the supporter title, avatars,
     * panels and status to AvatarUtils. Any null argument skips all of this.
     */
    private void showAvatar(ContractInfoSupp itemInfo, ViewHolder itemHolder) {
        if (context != null && itemInfo != null && itemHolder != null) {
            itemHolder.containerAvatarArea.setVisibility(View.VISIBLE);
            // Referee information
            AvatarUtils.showReferee(context, itemInfo, itemHolder.avatarReferee);
            // Supporter information
            AvatarUtils.showSupporters(context, itemInfo,
                    itemHolder.titleSupporter,
                    itemHolder.avatarOneSupporter,
                    itemHolder.panelTwoSupporter,
                    itemHolder.panelThreeSupporter,
                    itemHolder.avatarTwoSupporter,
                    itemHolder.avatarThreeSupporter,
                    itemHolder.statusSupporter);
        }
    }

    /**
     * Lets the caller check whether setDataUpdate has replaced the rows since the flag was last
     * reset with setUpdate.
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Must be called after each load finishes; otherwise the scroll listener never triggers
     * another onLoadMore.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Registering a listener is optional, but without one scrolling to the end only sets
     * isLoading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Resets or sets the flag that setDataUpdate raises.
     */
    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}

/*
 * Binds a list that it shares with its caller into commitment rows. setDataUpdate refills that
 * list in place, and a scroll listener asks for more rows near the end and then waits for
 * setLoaded. Binding fills the text, campaign, progress and avatars through Tools and AvatarUtils,
 * and a tap opens the detail screen. The last bound holder and item are kept in fields so that a
 * scroll-state change can redraw that row's progress.
 */
package com.meldevo.stickk.adapters;

import android.app.Activity;
import android.content.Intent;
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
import com.meldevo.stickk.fragments.MyCommitmentsFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IRecyclerViewScrollingListener;
import com.meldevo.stickk.interfaces.OnLoadMoreListener;
import com.meldevo.stickk.models.ContractInfoRecip;
import com.meldevo.stickk.utils.AvatarUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.ProgressWheel;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * Adapter for the active commitments whose stakes go to the user. A null entry is the loading
 * row; the entry at position 0 carries a divider above it. The progress of the last bound row is
 * redrawn when the list stops scrolling.
 */
public class ActiveCommitmentRecipientStakesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IRecyclerViewScrollingListener {
    private static String TAG = "ActiveCommitmentRecipientStakesAdapter";
    /**
     * The view types keep first, ordinary and loading rows in separate recycling pools. That way
     * the divider added to the first row never appears on a recycled ordinary row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_FIRST_ITEM = 10;
    private final int VIEW_TYPE_LOADING = 1;
    private final Activity context;
    private final MyCommitmentsFragment mMyCommitmentsFragment;
    private ArrayList<ContractInfoRecip> mlistContractInfoActiveStakes;
    /**
     * Holds the elapsedRealtime of the last accepted tap, and is used to drop repeated taps.
     */
    private long mLastClickTime = 0;
    /**
     * These two fields are overwritten by every bind, so they hold the most recently bound row,
     * which is not always the lowest visible one.
     */
    private ViewHolder viewHolder;
    private ContractInfoRecip mContractInfoRecip;
    //Load more control
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * This stays true from the moment more is requested until setLoaded, which blocks duplicate
     * requests while a page is loading.
     */
    private boolean isLoading;
    private int visibleThreshold = AppConstants.NUMBER_ITEM_LOAD_MORE;
    private int lastVisibleItem, totalItemCount;

    public ActiveCommitmentRecipientStakesAdapter(final Activity context, RecyclerView recyclerView, MyCommitmentsFragment myCommitmentsFragment,
                                                  ArrayList<ContractInfoRecip> listContractInfo) {
        Log.d(TAG, "method ActiveCommitmentRecipientStakesAdapter");
        this.context = context;
        this.mMyCommitmentsFragment = myCommitmentsFragment;
        this.mlistContractInfoActiveStakes = listContractInfo;
        // The RecyclerView must already have a LinearLayoutManager.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // isLoading stays true until setLoaded() is called.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Refills the list given to the constructor in place; a null or empty reload is ignored.
     */
    public void setDataUpdate(ArrayList<ContractInfoRecip> listReload) {
        Log.d(TAG, "method setDataUpdate");
        // A null or empty reload and a null backing list all leave the rows as they are. Because
        // the list is cleared in place, the caller's own list changes with it.
        if (listReload != null && !listReload.isEmpty() && mlistContractInfoActiveStakes != null) {
            mlistContractInfoActiveStakes.clear();
            mlistContractInfoActiveStakes.addAll(listReload);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "method getItemViewType");
        // A null entry is the loading row. A non-null entry at position 0 is the first row, and
        // every other non-null entry is an ordinary row.
        return mlistContractInfoActiveStakes.get(position) != null ? (position == 0 ? VIEW_TYPE_FIRST_ITEM : VIEW_TYPE_ITEM) : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "method onCreateViewHolder");
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_gen_list_commitment, parent, false);
        // The item layout's root must be a LinearLayout, because the divider is inserted into it
        // at index 0, above the row content.
        if (viewType == VIEW_TYPE_FIRST_ITEM) {
            // Divider on top of the first item
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.listview_divider);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((LinearLayout) view).addView(imageView, 0);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        Log.d(TAG, "method onBindViewHolder");
        if (holder1 instanceof ViewHolder) {
            viewHolder = (ViewHolder) holder1;
            // The null check repeats the one in getItemViewType, in case the entry changed between
            // creating the holder and binding it.
            mContractInfoRecip = mlistContractInfoActiveStakes.get(position);
            if (mContractInfoRecip == null) return;

            // The id is copied into a final local, so the tap listener keeps this row's id after
            // the shared fields move on.
            final String cidActive = mContractInfoRecip.getId();
            viewHolder.owner.setText(mContractInfoRecip.getUsername());
            // Html.fromHtml turns markup and entities in the type into plain text.
            viewHolder.type.setText(Html.fromHtml(mContractInfoRecip.getType()).toString());

            // Campaign
            boolean hasCampaignContract = !TextUtils.isEmpty(mContractInfoRecip.getCampaignID()) && !mContractInfoRecip.getCampaignID().equals("0");
            if (hasCampaignContract && mContractInfoRecip.getContractCampaignInfo() != null) {
                if (!TextUtils.isEmpty(mContractInfoRecip.getContractCampaignInfo().getName())) {
                    viewHolder.campaignName.setText(mContractInfoRecip.getContractCampaignInfo().getName());
                    viewHolder.campaignName.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.campaignName.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mContractInfoRecip.getContractCampaignInfo().getImageUrl())) {
                    viewHolder.containerCampaign.setVisibility(View.VISIBLE);
                    AvatarUtils.setAvatar(context, mContractInfoRecip.getContractCampaignInfo().getImageUrl(), viewHolder.avatarCampaign);
                } else {
                    viewHolder.containerCampaign.setVisibility(View.GONE);
                }
            } else {
                // Both campaign views are hidden explicitly, because a recycled holder may still
                // show them from an earlier row.
                viewHolder.campaignName.setVisibility(View.GONE);
                viewHolder.containerCampaign.setVisibility(View.GONE);
            }

            setInfoWeekProgressAndNextReportDue(mContractInfoRecip, viewHolder);
            showAvatar(mContractInfoRecip, viewHolder);

            // One listener serves five views of the row, and it is replaced on each bind.
            OnSingleClickListener listener = new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    startCommitmentDetail(cidActive);
                }
            };
            viewHolder.containerAvatarArea.setOnClickListener(listener);
            viewHolder.owner.setOnClickListener(listener);
            viewHolder.infoContainer.setOnClickListener(listener);
            viewHolder.duration.setOnClickListener(listener);
            viewHolder.progressWeek.setOnClickListener(listener);
        } else if (holder1 instanceof LoadingViewHolder) {
            // The loading row shows its container and starts the spinner each time it is bound.
            startSplashscreen((LoadingViewHolder) holder1);
        }
    }

    /**
     * A single report or a frequency of 1 shows progress by day, otherwise by week; the next report
     * is due at the start when it lies in the future, otherwise at the end.
     */
    private void setInfoWeekProgressAndNextReportDue(ContractInfoRecip contractInfo, ViewHolder holder) {
        Log.d(TAG, "method setInfoWeekProgressAndNextReportDue");
        // Tools converts starts, ends, the period count and the frequency from their stored form
        // into numbers.
        long starts = Tools.getLongValueOf(contractInfo.getStarts());
        long ends = Tools.getLongValueOf(contractInfo.getEnds());
        int reportCount = Tools.getIntegerValueOf(contractInfo.getNumPeriods());
        int frequency = Tools.getIntegerValueOf(contractInfo.getFrequency());
        // A commitment with 1 report or a frequency of 1 gets day progress. For example, 12
        // reports with a frequency of 7 get week progress against 12 reports instead.
        if (reportCount == 1 || frequency == 1) {
            Tools.setProgressDayForCommitment(holder.progressReports, holder.duration, holder.progressWeek,
                    Tools.calculateProgressDay(starts), Tools.calculateTotalDay(starts, ends));
        } else {
            Tools.setProgressWeekForCommitment(holder.progressReports, holder.duration, holder.progressWeek,
                    Tools.calculateProgressWeek(starts, Tools.getCurrentTimeInSecond()), reportCount, mMyCommitmentsFragment.isRvStopScrolling);
        }
        // A commitment that has not started yet shows its start as the next due date, and one
        // already running shows its end.
        long nextReportDueAt = Tools.isDateStartForFuture(starts) ? starts : ends;
        Tools.setNextReportDueForActivePeriod(contractInfo.getActivePeriod(), holder.nextReportLabel, holder.date, reportCount, nextReportDueAt, false);
    }

    @Override
    public void onScrollStateChanged(boolean stateScroll) {
        Log.d(TAG, "method onScrollStateChanged");
        // Only the last bound row is redrawn, and nothing happens before the first bind.
        if (viewHolder != null && mContractInfoRecip != null) {
            setInfoWeekProgressAndNextReportDue(mContractInfoRecip, viewHolder);
        }
    }

    public void startSplashscreen(final LoadingViewHolder loadingViewHolder) {
        Log.d(TAG, " method startSplashscreen ");
        // The show runs through runOnUiThread on the activity that was passed in.
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingViewHolder.containerProgress.setVisibility(View.VISIBLE);
                    loadingViewHolder.animatedCircleLoadingView.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "method getItemCount");
        // A null list reads as zero rows.
        return mlistContractInfoActiveStakes != null ? mlistContractInfoActiveStakes.size() : 0;
    }

    /**
     * This must be called after each load finishes, or the scroll listener never requests another
     * page.
     */
    public void setLoaded() {
        Log.d(TAG, "method setLoaded");
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        Log.d(TAG, "method setOnLoadMoreListener");
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private void startCommitmentDetail(String cid) {
        Log.d(TAG, "method startCommitmentDetail");
        // Ignore clicks within one second of the previous one
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Without a network connection the tap does nothing, yet it still counts toward the
        // one-second window above.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            Intent intent = new Intent(context, CommitmentDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // 4000 is the recipient-of-stakes role
            intent.putExtras(Tools.getArgumentCommitmentDetail(cid, 4000, "", false));
            // The detail screen reports back to the activity passed in, under
            // HomeActivity.REQUEST_DETAILS_COMMITMENT.
            context.startActivityForResult(intent, HomeActivity.REQUEST_DETAILS_COMMITMENT);
            context.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    private void showAvatar(ContractInfoRecip contractInfo, ViewHolder holder) {
        Log.d(TAG, "method showAvatar");
        // The avatar area is made visible on every bind, before the referee and up to three
        // supporters are filled in.
        holder.containerAvatarArea.setVisibility(View.VISIBLE);
        AvatarUtils.showReferee(context, contractInfo, holder.avatarReferee);
        AvatarUtils.showSupporters(context, contractInfo, holder.titleSupporter, holder.avatarOneSupporter, holder.panelTwoSupporter,
                holder.panelThreeSupporter, holder.avatarTwoSupporter, holder.avatarThreeSupporter, holder.statusSupporter);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        protected View infoContainer;
        protected RobotoTextView owner;
        protected RobotoTextView type;
        protected RobotoTextView campaignName;
        protected RobotoTextView nextReportLabel;
        protected RobotoTextView date;
        protected RobotoTextView duration;
        protected ProgressWheel progressWeek;
        protected RobotoTextView progressReports;
        protected LinearLayout containerAvatarArea;
        protected RoundedImageView avatarReferee;
        protected RoundedImageView avatarCampaign;
        protected LinearLayout containerCampaign;
        protected RobotoTextView titleSupporter;
        protected RoundedImageView avatarOneSupporter;
        protected LinearLayout panelTwoSupporter;
        protected RoundedImageView avatarTwoSupporter;
        protected LinearLayout panelThreeSupporter;
        protected RoundedImageView avatarThreeSupporter;
        protected RobotoTextView statusSupporter;

        public ViewHolder(View itemView) {
            super(itemView);
            infoContainer = itemView.findViewById(R.id.commitment_info_container);
            owner = (RobotoTextView) itemView.findViewById(R.id.commitment_onwer_name);
            type = (RobotoTextView) itemView.findViewById(R.id.commitment_name);
            campaignName = (RobotoTextView) itemView.findViewById(R.id.commitment_campaign_name);
            nextReportLabel = (RobotoTextView) itemView.findViewById(R.id.commitment_report_next_goal);
            date = (RobotoTextView) itemView.findViewById(R.id.commitment_date_goal);
            duration = (RobotoTextView) itemView.findViewById(R.id.commitment_progression);
            progressWeek = (ProgressWheel) itemView.findViewById(R.id.commitment_progressbar_week);
            // The tag marks the wheel's progress as still to be animated.
            progressWeek.setTag(AppConstants.RUN_ANIMATE_PROGRESS);
            progressReports = (RobotoTextView) itemView.findViewById(R.id.commitment_progress_reports);
            containerAvatarArea = (LinearLayout) itemView.findViewById(R.id.container_avatar_area_commitment);
            avatarReferee = (RoundedImageView) itemView.findViewById(R.id.img_referee_commitment);
            avatarCampaign = (RoundedImageView) itemView.findViewById(R.id.img_campaign_commitment);
            containerCampaign = (LinearLayout) itemView.findViewById(R.id.container_campaign_area_commitment);
            titleSupporter = (RobotoTextView) itemView.findViewById(R.id.title_name_supporter_commitment);
            avatarOneSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_one_supporter_commitment);
            panelTwoSupporter = (LinearLayout) itemView.findViewById(R.id.root_avatar_two_supporter_commitment);
            avatarTwoSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_two_supporter_commitment);
            panelThreeSupporter = (LinearLayout) itemView.findViewById(R.id.root_avatar_three_supporter_commitment);
            avatarThreeSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_three_supporter_commitment);
            statusSupporter = (RobotoTextView) itemView.findViewById(R.id.txt_status_supporter_commitment);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private AVLoadingIndicatorView animatedCircleLoadingView;
        public LinearLayout containerProgress;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            containerProgress = (LinearLayout) itemView.findViewById(R.id.layout_loading_item);
            animatedCircleLoadingView = (AVLoadingIndicatorView) itemView.findViewById(R.id.circle_loading_view_item);
        }
    }
}

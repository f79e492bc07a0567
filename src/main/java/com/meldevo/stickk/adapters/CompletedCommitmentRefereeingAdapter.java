/*
 * Drives a RecyclerView list of completed commitment records, where each non-null ContractInfoRef
 * becomes a commitment row and each null entry becomes a loading row with an animated indicator.
 * The constructor attaches a scroll listener that calls the OnLoadMoreListener when the last
 * visible row comes within the threshold of the end. It then blocks further calls until setLoaded
 * clears the isLoading flag. setDataUpdate replaces the rows in place and raises the isUpdate
 * flag, which the caller can read or reset. Tapping a row's main views opens the commitment detail
 * screen, but only when the network is up and at least one second has passed since the last tap.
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
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.OnLoadMoreListener;
import com.meldevo.stickk.models.ContractInfoRef;
import com.meldevo.stickk.utils.AvatarUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.ProgressWheel;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class CompletedCommitmentRefereeingAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tag passed to Log.d by every logging call in this adapter.
     */
    private static String TAG = "CompletedCommitmentRefereeingAdapter";
    /**
     * Row types returned by getItemViewType: a null list entry maps to LOADING, position 0 maps to
     * FIRST_ITEM, and every other entry maps to ITEM.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_FIRST_ITEM = 10;
    private final int VIEW_TYPE_LOADING = 1;
    private final Activity context;
    /**
     * The same list object the caller passed in, not a copy, so setDataUpdate's clear and addAll
     * also change the caller's list.
     */
    private ArrayList<ContractInfoRef> mlistContractInfoCompleted;
    /**
     * Both are refreshed from the layout manager on every onScrolled call before the load-more
     * test runs.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment load-more fires until setLoaded is called, so one scroll past the
     * threshold triggers at most one onLoadMore.
     */
    private boolean isLoading;
    /**
     * Example: with 20 rows and a threshold of 5, load-more fires once the last visible position
     * reaches 15, because 20 <= 15 + 5.
     */
    private int visibleThreshold = AppConstants.NUMBER_ITEM_LOAD_MORE;
    private OnLoadMoreListener onLoadMoreListener;
    // Data has been loaded one time?
    private boolean isUpdate = false;
    
    /**
     * elapsedRealtime of the last accepted tap, used by startCommitmentDetail to ignore repeat
     * taps.
     */
    private long mLastClickTime = 0;
    
    /**
     * The RecyclerView must already have a LinearLayoutManager set, because it is cast here and
     * used on every scroll.
     */
    public CompletedCommitmentRefereeingAdapter(Activity context,
            RecyclerView recyclerView, ArrayList<ContractInfoRef> getCommitmentCompleted) {
        Log.d(TAG, "method CompletedCommitmentRefereeingAdapter");
        this.context = context;
        this.mlistContractInfoCompleted = getCommitmentCompleted;
        
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        // RecyclerView also calls onScrolled with zero deltas after a layout pass, so the
        // threshold test can run without any user scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // This method will be called when the list on the screen has
            // scrolled and it also gives us the number of pixels scrolled in
            // the Y direction as an argument.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                
                // isLoading is set to true even when no listener is registered, so setLoaded is
                // still needed before the test can pass again.
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Replaces the shown rows with listItem. It does not touch isLoading, so a load-more cycle
     * still needs setLoaded.
     */
    public void setDataUpdate(ArrayList<ContractInfoRef> listItem) {
        Log.d(TAG, "method setDataUpdate");
        // A null or empty result leaves the current rows and isUpdate unchanged.
        if (listItem == null || listItem.isEmpty()) {
            return;
        }

        // With no backing list the update is dropped, since there is nothing to clear and refill.
        if (mlistContractInfoCompleted == null) {
            return;
        }

        mlistContractInfoCompleted.clear();
        mlistContractInfoCompleted.addAll(listItem);
        notifyDataSetChanged();
        // Raised only after a non-empty list has actually been applied.
        isUpdate = true;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: [a, b, null] gives FIRST_ITEM, ITEM, LOADING.
        return mlistContractInfoCompleted.get(position) != null ?
                (position == 0 ? VIEW_TYPE_FIRST_ITEM : VIEW_TYPE_ITEM) :
                VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        RecyclerView.ViewHolder vh;

        // The first row uses the same layout with a divider image inserted above its content. This
        // cast requires the layout's root to be a LinearLayout.
        if (viewType == VIEW_TYPE_FIRST_ITEM) {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.item_gen_list_commitment, parent, false);
            ImageView divider = new ImageView(context);
            divider.setImageResource(R.drawable.listview_divider);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            divider.setLayoutParams(params);
            ((LinearLayout) v).addView(divider, 0);
            vh = new ViewHolder(v);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.item_gen_list_commitment, parent, false);
            vh = new ViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.item_loading, parent, false);
            vh = new LoadingViewHolder(v);
        } else {
            vh = null;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderParent,
            final int position) {
        // A loading row never reaches the first branch, because null entries produce a
        // LoadingViewHolder.
        if (holderParent instanceof ViewHolder) {

            final ViewHolder holder = (ViewHolder) holderParent;
            ContractInfoRef myCommitments = mlistContractInfoCompleted
                    .get(position);
            
            if (myCommitments != null) {
                
                final String cidActive = myCommitments.getId();
                
                // A commitment counts as one-shot when its length equals its frequency; for
                // example, length 4 and frequency 4 gives true. The flag is stored on the holder
                // and passed to the progress helper below.
                int length = Tools.getIntegerValueOf(myCommitments.getLength());
                int frequency = Tools.getIntegerValueOf(myCommitments.getFrequency());
                holder.isOneShot = length == frequency;
                
                // Converts HTML in the type text to plain text, so an entity such as &amp; shows
                // as &.
                String type = Html.fromHtml(myCommitments.getType())
                        .toString();
                holder.type.setText(type);
                
                // show campaign info if this commitment is in a campaign
                if(!TextUtils.isEmpty(myCommitments.getCampaignID()) && !myCommitments.getCampaignID().equals("0")) {
                    if(myCommitments.getContractCampaignInfo() != null) {
                        if(!TextUtils.isEmpty(myCommitments.getContractCampaignInfo().getName())) {
                            holder.campaignName.setText(myCommitments.getContractCampaignInfo().getName());
                            holder.campaignName.setVisibility(View.VISIBLE);
                        } else {
                            holder.campaignName.setVisibility(View.GONE);
                        }
                        
                        if (!TextUtils.isEmpty(myCommitments.getContractCampaignInfo().getImageUrl())) {
                            holder.containerCampaign.setVisibility(View.VISIBLE);
                            AvatarUtils.setAvatar(context, myCommitments.getContractCampaignInfo().getImageUrl(), holder.avatarCampaign);
                        } else {
                            holder.containerCampaign.setVisibility(View.GONE);
                        }
                    } else {
                        holder.campaignName.setVisibility(View.GONE);
                        holder.containerCampaign.setVisibility(View.GONE);
                    }
                } else {
                    holder.campaignName.setVisibility(View.GONE);
                    holder.containerCampaign.setVisibility(View.GONE);
                }
                
                String owner = myCommitments.getUsername();
                holder.owner.setText(owner);

                // Fills the duration, week progress wheel, report count, next-report label and
                // date views from the record, the position and the one-shot flag.
                Tools.setInfoWeekProgressAndNextReportDueForCompletedCommitment(myCommitments, holder.duration, holder.progressWeek,
                        holder.progressReports, holder.reportDueArea, holder.nextReportLabel, holder.date, position, holder.isOneShot);

                showAvatar(myCommitments, holder);

                // process when click button detail commitment
                OnSingleClickListener singleClickListener = new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View view) {
                        startCommitmentDetail(cidActive);
                    }
                };
                holder.containerAvatarArea.setOnClickListener(singleClickListener);
                holder.owner.setOnClickListener(singleClickListener);
                holder.type.setOnClickListener(singleClickListener);
                holder.duration.setOnClickListener(singleClickListener);
                holder.progressWeek.setOnClickListener(singleClickListener);

            }
        } else if (holderParent instanceof LoadingViewHolder) {
            // Each bind of a loading row makes its container visible and starts the indicator.
            startSplashscreen((LoadingViewHolder) holderParent);
        }
    }

    /**
     * Runs the view changes through runOnUiThread, which runs them at once when called on the UI
     * thread and queues them otherwise. Nothing happens without an activity.
     */
    public void startSplashscreen(final LoadingViewHolder loadingViewHolder) {
        Log.d(TAG, " method startSplashscreen ");
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    loadingViewHolder.containerProgress.setVisibility(View.VISIBLE);
                    loadingViewHolder.animatedCircleLoadingView.show();
                }
            });
        }
    }

    /**
     * Reverses startSplashscreen: it hides the indicator and collapses the loading container, also
     * on the UI thread.
     */
    public void stopSplashscreen(final LoadingViewHolder loadingViewHolder) {
        Log.d(TAG, " method stopSplashscreen ");
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    loadingViewHolder.animatedCircleLoadingView.hide();
                    loadingViewHolder.containerProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null loading entries, so the loading row occupies a real position.
        return mlistContractInfoCompleted != null ? mlistContractInfoCompleted
                .size() : 0;
    }

    /**
     * Holds the row's views, looked up once when the row is created. isOneShot is rewritten on
     * every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        protected View infoContainer;
        protected RobotoTextView owner;
        protected RobotoTextView type;
        protected RobotoTextView campaignName;
        protected RobotoTextView nextReportLabel;
        protected RobotoTextView date;
        protected RobotoTextView  duration;
        protected ProgressWheel progressWeek;
        protected RobotoTextView progressReports;
        protected LinearLayout reportDueArea;
        protected LinearLayout containerAvatarArea;
        protected LinearLayout containerRefereeArea;
        protected RobotoTextView titleReferee;
        protected RoundedImageView avatarReferee;
        protected RoundedImageView avatarCampaign;
        protected LinearLayout containerCampaign;
        protected LinearLayout containerSupporterArea;
        protected RobotoTextView titleSupporter;
        protected RoundedImageView avatarOneSupporter;
        protected LinearLayout panelTwoSupporter;
        protected RoundedImageView avatarTwoSupporter;
        protected LinearLayout panelThreeSupporter;
        protected RoundedImageView avatarThreeSupporter;
        protected RobotoTextView statusSupporter;
        protected boolean isOneShot;

        public ViewHolder(View itemView) {
            super(itemView);
            infoContainer = itemView
                    .findViewById(R.id.commitment_info_container);
            owner = (RobotoTextView) itemView
                    .findViewById(R.id.commitment_onwer_name);
            type = (RobotoTextView) itemView
                    .findViewById(R.id.commitment_name);
            campaignName = (RobotoTextView) itemView
                    .findViewById(R.id.commitment_campaign_name);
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
            reportDueArea = (LinearLayout) itemView
                    .findViewById(R.id.commitment_report_area);
            containerAvatarArea = (LinearLayout) itemView.findViewById(R.id.container_avatar_area_commitment);
            containerRefereeArea = (LinearLayout) itemView.findViewById(R.id.container_referee_area_commitment);
            titleReferee = (RobotoTextView) itemView.findViewById(R.id.title_name_referee_commitment);
            avatarReferee = (RoundedImageView) itemView.findViewById(R.id.img_referee_commitment);
            avatarCampaign = (RoundedImageView) itemView.findViewById(R.id.img_campaign_commitment);
            containerCampaign = (LinearLayout) itemView.findViewById(R.id.container_campaign_area_commitment);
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
     * Holds the container and animated indicator of a loading row.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public android.widget.LinearLayout containerProgress;
        private AVLoadingIndicatorView animatedCircleLoadingView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            containerProgress = (LinearLayout) itemView.findViewById(R.id.layout_loading_item);
            animatedCircleLoadingView = (AVLoadingIndicatorView) itemView
                    .findViewById(R.id.circle_loading_view_item);
        }
    }

    private void startCommitmentDetail(String idCommitment) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        // The timestamp is recorded before the network check, so a tap while offline still starts
        // the one-second window.
        mLastClickTime = SystemClock.elapsedRealtime();
        // check network before start commitment detail
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            Intent intent = new Intent(context, CommitmentDetailActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing detail activity in the task, dropping any
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Get all necessary parameters for init commitment detail screen
            intent.putExtras(Tools.getArgumentCommitmentDetail(idCommitment, 2000, "", false));
            // The detail screen's result comes back to the hosting activity's onActivityResult
            // under HomeActivity.REQUEST_DETAILS_COMMITMENT.
            context.startActivityForResult(intent, HomeActivity.REQUEST_DETAILS_COMMITMENT);
            context.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
    }
    /**
     * Shows the avatar area, then has AvatarUtils fill the referee image and up to three supporter
     * avatars plus the supporter status text.
     */
    private void showAvatar(ContractInfoRef contractInfo, ViewHolder holder) {
        if (context != null && contractInfo != null && holder != null) {
            holder.containerAvatarArea.setVisibility(View.VISIBLE);

            AvatarUtils.showReferee(context, contractInfo, holder.avatarReferee);
            AvatarUtils.showSupporters(context, contractInfo, holder.titleSupporter, holder.avatarOneSupporter, holder.panelTwoSupporter,
                    holder.panelThreeSupporter, holder.avatarTwoSupporter, holder.avatarThreeSupporter, holder.statusSupporter);
        }
    }

    /**
     * Get info data update.
     *
     * @return isUpdate
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Set state when finish load more data.
     */
    public void setLoaded() {
        // If this is never called after a load finishes, the scroll listener will not call
        // onLoadMore again.
        isLoading = false;
    }

    /**
     * Set event on load more data.
     *
     * @param onLoadMoreListener listener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Set state update of adapter.
     *
     * @param isUpdate state update
     */
    public void setUpdate(boolean isUpdate) {
        // Passing false lets the caller mark the shown data as stale, so isUpdate reads false
        // until the next non-empty setDataUpdate.
        this.isUpdate = isUpdate;
    }
}

/*
 * Feeds a RecyclerView with the commitments the user supports; a null entry in the list is drawn
 * as a loading spinner row instead of a commitment card. The constructor attaches a scroll
 * listener that asks the OnLoadMoreListener for more data when the end nears, then blocks further
 * requests until the owner calls setLoaded. Binding fills each card with owner, title, campaign,
 * progress and next-report details and avatars, and sends taps to the commitment detail screen
 * after a one-second debounce and a network check. The most recently bound holder and item are
 * kept in fields, and onScrollStateChanged redraws their progress.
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
import com.meldevo.stickk.fragments.MyCommitmentsFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IRecyclerViewScrollingListener;
import com.meldevo.stickk.interfaces.OnLoadMoreListener;
import com.meldevo.stickk.models.ContractInfoSupp;
import com.meldevo.stickk.utils.AvatarUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.ProgressWheel;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * List the active commitments who the user is supporting to.
 */
public class ActiveCommitmentSupportingAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        IRecyclerViewScrollingListener {

    /**
     * Log tag shared by the debug messages in setDataUpdate and the spinner methods.
     */
    private static String TAG = "ActiveCommitmentSupportingAdapter";

    /**
     * Used both for inflating rows and for launching the detail activity, so it must be an
     * Activity rather than a plain Context.
     */
    private final Activity context;

    /**
     * Holds the list passed in by the caller; setDataUpdate clears and refills this same object
     * rather than swapping in the new reference.
     */
    private ArrayList<ContractInfoSupp> mlistContractInfoActiveSupporting;

    /**
     * VIEW_TYPE_FIRST_ITEM is returned only for a non-null item at position 0, and
     * VIEW_TYPE_LOADING for any null entry at any position.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_FIRST_ITEM = 10;
    private final int VIEW_TYPE_LOADING = 1;
    // to check that data is loaded
    private boolean isLoading;
    /**
     * Read at bind time for its isRvStopScrolling flag, which is passed into the week-based
     * progress setup.
     */
    private MyCommitmentsFragment mMyCommitmentsFragment;
    // to check that the data was updated
    private boolean isUpdate = false;

    private ViewHolder viewHolderSupp;
    /**
     * Item of the most recent onBindViewHolder call, reused by onScrollStateChanged together with
     * the viewHolder field.
     */
    private ContractInfoSupp mContractInfoSupp;

    /**
     * The RecyclerView's layout manager must already be a LinearLayoutManager when this runs,
     * because it is cast once here and captured by the scroll listener.
     */
    public ActiveCommitmentSupportingAdapter(final Activity context, MyCommitmentsFragment mMyCommitmentsFragment, RecyclerView recyclerView,
                                             final ArrayList<ContractInfoSupp> mlistContractInfoActiveSupporting) {
        super();
        this.context = context;
        this.mMyCommitmentsFragment = mMyCommitmentsFragment;
        this.mlistContractInfoActiveSupporting = mlistContractInfoActiveSupporting;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView,
                                           int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                        // Example: with 20 items, the last visible position at 17 and a threshold
                        // of 3, 20 <= 17 + 3 holds and a load is requested. isLoading then stays
                        // true until setLoaded, so later scroll events do not repeat the request.
                        if (!isLoading
                                && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so without a listener no
                            // request happens and the latch still closes until setLoaded is
                            // called.
                            isLoading = true;
                        }
                    }
                });
    }

    /**
     * Holder of the most recent bind; stays null until the first commitment row is bound, which is
     * what onScrollStateChanged checks.
     */
    private ViewHolder viewHolder;

    /**
     * Replaces the whole list content and marks isUpdate so the owner can tell a refresh happened;
     * null or empty input leaves the current rows untouched.
     */
    public void setDataUpdate(ArrayList<ContractInfoSupp> data) {
        Log.d(TAG, "method setDataUpdate");
        if (data == null || data.isEmpty()) return;

        // If the adapter was built with a null list there is nothing to refill, so the data is
        // dropped and isUpdate stays unchanged.
        if (mlistContractInfoActiveSupporting != null) {
            mlistContractInfoActiveSupporting.clear();
            mlistContractInfoActiveSupporting.addAll(data);
            notifyDataSetChanged();
            this.isUpdate = true;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The literal 10 equals VIEW_TYPE_FIRST_ITEM. Example: [A, B, null] gives types 10, 0, 1.
        return mlistContractInfoActiveSupporting.get(position) != null ? ((position == 0) ? 10 : VIEW_TYPE_ITEM) : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first row uses the same card layout with a divider image inserted above it, so the
        // list gets a top border that the other rows lack.
        if (viewType == VIEW_TYPE_FIRST_ITEM) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_gen_list_commitment, parent, false);
            ImageView topDevider = new ImageView(context);
            topDevider.setImageResource(R.drawable.listview_divider);
            topDevider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Assumes the root of item_gen_list_commitment is a LinearLayout; another root type
            // would throw a ClassCastException here.
            LinearLayout linearLayout = (LinearLayout) view;
            linearLayout.addView(topDevider, 0);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_gen_list_commitment, parent, false);

            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        // Reached only for a view type outside the three constants, which getItemViewType does not
        // produce.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Overwritten on every bind, so after scrolling it refers to whichever row was bound
            // last, not to a specific item.
            viewHolder = (ViewHolder) holder;
            mContractInfoSupp = mlistContractInfoActiveSupporting.get(position);
            // A null item at this point means a placeholder landed in a card holder; the card is
            // then left showing its previous contents.
            if (mContractInfoSupp == null) return;

            final String cidActive = mContractInfoSupp.getId();
            final String username = mContractInfoSupp.getUsername();

            viewHolder.owner.setText(username);
            String type = mContractInfoSupp.getType();

            // process html
            String htmlWithoutBackgroundColor = Html.fromHtml(type).toString();
            // Html.fromHtml(...).toString() drops all markup and styling, including background
            // colours, and shows only the plain text of the title.
            viewHolder.type.setText(htmlWithoutBackgroundColor);

            // show campaign
            if (!TextUtils.isEmpty(mContractInfoSupp.getCampaignID()) && !mContractInfoSupp.getCampaignID().equals("0")) {
                if (mContractInfoSupp.getContractCampaignInfo() != null) {
                    if (!TextUtils.isEmpty(mContractInfoSupp.getContractCampaignInfo().getName())) {
                        viewHolder.campaignName.setText(mContractInfoSupp.getContractCampaignInfo().getName());
                        viewHolder.campaignName.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.campaignName.setVisibility(View.GONE);
                    }

                    // The image container and the name are toggled separately, so a campaign can
                    // show its name without an image or the reverse.
                    if (!TextUtils.isEmpty(mContractInfoSupp.getContractCampaignInfo().getImageUrl())) {
                        viewHolder.containerCampaign.setVisibility(View.VISIBLE);
                        AvatarUtils.setAvatar(context, mContractInfoSupp.getContractCampaignInfo().getImageUrl(), viewHolder.avatarCampaign);
                    } else {
                        viewHolder.containerCampaign.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.campaignName.setVisibility(View.GONE);
                    viewHolder.containerCampaign.setVisibility(View.GONE);
                }
            } else {
                viewHolder.campaignName.setVisibility(View.GONE);
                viewHolder.containerCampaign.setVisibility(View.GONE);
            }

            // The rows carry no per-row state, so every bind redraws progress and due date from
            // the item's raw fields.
            setInfoWeekProgressAndNextReportDue(mContractInfoSupp, viewHolder.duration,
                    viewHolder.progressWeek, viewHolder.progressReports,
                    viewHolder.reportDueArea, viewHolder.nextReportLabel, viewHolder.date);

            showAvatar(mContractInfoSupp, viewHolder);

            // One listener is shared by five views so that tapping any part of the card opens the
            // same commitment; cidActive is captured per bind, so each row opens its own item.
            OnSingleClickListener listener = new OnSingleClickListener() {

                @Override
                protected void onSingleClick(View v) {
                    ActiveCommitmentSupportingAdapter.this
                            .startCommitmentDetail(cidActive);
                }
            };
            viewHolder.containerAvatarArea.setOnClickListener(listener);
            viewHolder.owner.setOnClickListener(listener);
            viewHolder.infoContainer.setOnClickListener(listener);
            viewHolder.duration.setOnClickListener(listener);
            viewHolder.progressWeek.setOnClickListener(listener);

        } else if (holder instanceof LoadingViewHolder) {
            // Spinner rows start their animation on every bind; stopSplashscreen is the
            // counterpart that hides it again.
            startSplashscreen((LoadingViewHolder) holder);
        }
    }

    /**
     * Posting through runOnUiThread lets callers on other threads show the spinner; nothing
     * happens when context is null.
     */
    public void startSplashscreen(final LoadingViewHolder loadingViewHolder) {
        Log.d(TAG, " method startSplashscreen ");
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

    /**
     * Hides the indicator before collapsing its container, the reverse order of startSplashscreen.
     */
    public void stopSplashscreen(final LoadingViewHolder loadingViewHolder) {
        Log.d(TAG, " method stopSplashscreen ");
        if (context != null) {
            context.runOnUiThread(new Runnable() {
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
        // A null list reports zero rows, so RecyclerView never calls the position-based methods in
        // that case.
        return mlistContractInfoActiveSupporting != null ? mlistContractInfoActiveSupporting
                .size() : 0;
    }

    /**
     * Parses the item's start, end, period count and frequency through Tools, then chooses the
     * progress display. A single report period or a frequency of 1 uses a day count over the whole
     * span; any other combination uses a week count against the number of periods.
     */
    private void setInfoWeekProgressAndNextReportDue(
            ContractInfoSupp mContractInfoSupp, RobotoTextView duration, ProgressWheel progressWeek,
            RobotoTextView progressReports, LinearLayout reportArea,
            RobotoTextView nextReportLabel, RobotoTextView date) {

        // Start and end are compared with Tools.getCurrentTimeInSecond(), so they are treated as
        // seconds, not milliseconds.
        long starts = Tools.getLongValueOf(mContractInfoSupp.getStarts());
        long ends = Tools.getLongValueOf(mContractInfoSupp.getEnds());
        int reportCount = Tools.getIntegerValueOf(mContractInfoSupp.getNumPeriods());
        int week = Tools.calculateProgressWeek(starts, Tools.getCurrentTimeInSecond());

        int frequency = Tools.getIntegerValueOf(mContractInfoSupp.getFrequency());

        // Example: reportCount 4 and frequency 7 go to the week branch, while reportCount 1 with
        // any frequency goes to the day branch.
        if (reportCount == 1 || frequency == 1) {
            int totalDay = Tools.calculateTotalDay(starts, ends);
            int day = Tools.calculateProgressDay(starts);

            Tools.setProgressDayForCommitment(progressReports, duration, progressWeek, day, totalDay);
        } else {
            Tools.setProgressWeekForCommitment(progressReports, duration, progressWeek, week,
                    reportCount, mMyCommitmentsFragment.isRvStopScrolling);
        }
        // next report is due at the start if it lies in the future, otherwise at the end
        long nextReportDueAt = ends;
        if (Tools.isDateStartForFuture(starts)) {
            // Example: a commitment starting next week reports the start as its next due date; one
            // already running reports its end date.
            nextReportDueAt = starts;
        }

        // The final false argument and the active period come straight from the item; the report
        // count given here is the same one used for the progress display above.
        Tools.setNextReportDueForActivePeriod(mContractInfoSupp.getActivePeriod(),
                nextReportLabel, date, reportCount, nextReportDueAt, false);

    }

    // handle event click button
    private long mLastClickTime = 0;

    /**
     * Opens the detail screen for one commitment id, and the result comes back to the Activity
     * under REQUEST_DETAILS_COMMITMENT.
     */
    private void startCommitmentDetail(String cid) {
        // ignore clicks within one second of the previous one
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L)
            return;
        // The timestamp is stored before the network check, so a tap made while offline still
        // starts a new one-second window.
        mLastClickTime = SystemClock.elapsedRealtime();
        // When there is no connection the tap is ignored and gives no feedback.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            Intent intent = new Intent(context, CommitmentDetailActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing detail activity forward instead of
            // stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = Tools.getArgumentCommitmentDetail(cid, 3000, "", false);
            intent.putExtras(bundle);
            context.startActivityForResult(intent, HomeActivity.REQUEST_DETAILS_COMMITMENT);
            // Must follow startActivityForResult, since the transition override applies to the
            // activity change just started.
            context.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }


    /**
     * Redraws progress only for the last bound row and its item, ignoring the stateSroll argument,
     * so the week-progress setup can react to the fragment's scrolling flag.
     */
    @Override
    public void onScrollStateChanged(boolean stateSroll) {
        if (viewHolder != null) {
            setInfoWeekProgressAndNextReportDue(mContractInfoSupp, viewHolder.duration,
                    viewHolder.progressWeek, viewHolder.progressReports,
                    viewHolder.reportDueArea, viewHolder.nextReportLabel, viewHolder.date);
        }
    }

    /**
     * Caches every sub-view of a commitment card once per inflation, so binding does not repeat
     * findViewById calls.
     */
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
        protected LinearLayout reportDueArea;

        // avatar area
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


        public ViewHolder(View itemView) {
            super(itemView);

            infoContainer = itemView.findViewById(R.id.commitment_info_container);
            owner = (RobotoTextView) itemView.findViewById(R.id.commitment_onwer_name);
            type = (RobotoTextView) itemView.findViewById(R.id.commitment_name);
            campaignName = (RobotoTextView) itemView.findViewById(R.id.commitment_campaign_name);

            nextReportLabel = (RobotoTextView) itemView.findViewById(R.id.commitment_report_next_goal);
            date = (RobotoTextView) itemView.findViewById(R.id.commitment_date_goal);
            duration = (RobotoTextView) itemView.findViewById(R.id.commitment_progression);
            progressWeek = (ProgressWheel) itemView
                    .findViewById(R.id.commitment_progressbar_week);
            // Every new holder starts with its progress wheel tagged RUN_ANIMATE_PROGRESS before
            // it is first bound.
            progressWeek.setTag(AppConstants.RUN_ANIMATE_PROGRESS);
            progressReports = (RobotoTextView) itemView
                    .findViewById(R.id.commitment_progress_reports);
            reportDueArea = (LinearLayout) itemView.findViewById(
                    R.id.commitment_report_area);


            // ------avatar area-----------
            containerAvatarArea = (LinearLayout) itemView.findViewById(R.id.container_avatar_area_commitment);
            // ------referee area-----------
            containerRefereeArea = (LinearLayout) itemView.findViewById(R.id.container_referee_area_commitment);
            titleReferee = (RobotoTextView) itemView.findViewById(R.id.title_name_referee_commitment);
            avatarReferee = (RoundedImageView) itemView.findViewById(R.id.img_referee_commitment);
            avatarCampaign = (RoundedImageView) itemView.findViewById(R.id.img_campaign_commitment);
            containerCampaign = (LinearLayout) itemView.findViewById(R.id.container_campaign_area_commitment);
            // ------supporter area-----------
            containerSupporterArea = (LinearLayout) itemView.findViewById(R.id.container_supporter_area_commitment);
            titleSupporter = (RobotoTextView) itemView.findViewById(R.id.title_name_supporter_commitment);

            // Up to three supporter avatars are laid out; the second and third sit inside panels
            // that AvatarUtils.showSupporters receives alongside them.
            avatarOneSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_one_supporter_commitment);
            panelTwoSupporter = (LinearLayout) itemView.findViewById(R.id.root_avatar_two_supporter_commitment);
            avatarTwoSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_two_supporter_commitment);
            panelThreeSupporter = (LinearLayout) itemView.findViewById(R.id.root_avatar_three_supporter_commitment);
            avatarThreeSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_three_supporter_commitment);
            statusSupporter = (RobotoTextView) itemView.findViewById(R.id.txt_status_supporter_commitment);
        }
    }


    // For show data loading
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shown and hidden only through startSplashscreen and stopSplashscreen, and always
         * together with containerProgress.
         */
        private AVLoadingIndicatorView animatedCircleLoadingView;
        public LinearLayout containerProgress;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up in item_loading; the spinner methods dereference them
            // without null checks.
            containerProgress = (LinearLayout) itemView.findViewById(R.id.layout_loading_item);
            animatedCircleLoadingView = (AVLoadingIndicatorView) itemView.findViewById(R.id.circle_loading_view_item);
        }
    }


    // Load more
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Written only by the scroll listener and kept as fields between scroll events.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Number of rows before the end at which loading more begins; a larger value requests the next
     * page earlier.
     */
    private int visibleThreshold = AppConstants.NUMBER_ITEM_LOAD_MORE;

    /**
     * Reports whether setDataUpdate has refilled the list since the flag was last reset through
     * setUpdate.
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    /**
     * Must be called once a requested page has arrived; until then the scroll listener will not
     * request another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * May be set after construction; scroll events before that still close the loading latch
     * without requesting anything.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Makes the avatar area visible on every bind, then fills the referee and supporter avatars
     * from the item; a null context, item or holder leaves the row as it was.
     */
    private void showAvatar(ContractInfoSupp data, ViewHolder holder) {
        if (context == null || data == null || holder == null) {
            return;
        }
        holder.containerAvatarArea.setVisibility(View.VISIBLE);

        AvatarUtils.showReferee(context, data, holder.avatarReferee);

        AvatarUtils.showSupporters(context, data, holder.titleSupporter, holder.avatarOneSupporter, holder.panelTwoSupporter, holder.panelThreeSupporter, holder.avatarTwoSupporter, holder.avatarThreeSupporter, holder.statusSupporter);
    }
}

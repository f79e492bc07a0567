/*
 * Shows, in a RecyclerView, the commitments the user referees, plus a loading row at the end while
 * more items are fetched. Binding a row fills owner, goal, campaign, progress and report-due views
 * from a ContractInfoRef. A click on the row opens the commitment detail screen. A click on the
 * report button starts RetrieveInfoReportTask, which calls back into onDataJsonTaskComplete; that
 * parses the details and opens SubmitReportActivity. The fields mContractInfoRef, viewHolder and
 * periodReportDue are shared between binding, the report click and the task callback, so each
 * overwrites what the next one reads.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.SubmitReportActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.constants.ReportConstants;
import com.meldevo.stickk.fragments.MyCommitmentsFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.interfaces.IRecyclerViewScrollingListener;
import com.meldevo.stickk.interfaces.OnLoadMoreListener;
import com.meldevo.stickk.models.ActivePeriod;
import com.meldevo.stickk.models.ContractInfoRef;
import com.meldevo.stickk.tasks.RetrieveInfoReportTask;
import com.meldevo.stickk.utils.AvatarUtils;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.ProgressWheel;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter listing the active commitments the user referees.
 */
public class ActiveCommitmentRefereeingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        IDataJsonListener, IRecyclerViewScrollingListener {

    /**
     * The TAG.
     */
    private static String TAG = ActiveCommitmentRefereeingAdapter.class
            .getSimpleName();

    /**
     * The context.
     */
    private final Activity context;

    /**
     * The items.
     */
    private int lastVisibleItem, totalItemCount, visibleThreshold;

    /**
     * True from the moment the scroll listener asks for more items until the owner calls
     * setLoaded; while true, further scrolling asks for nothing.
     */
    private boolean isLoading;

    /**
     * The mlistContractInfoActiveRefereeing
     */
    private ArrayList<ContractInfoRef> mlistContractInfoActiveRefereeing = null;

    /**
     * getItemViewType returns one of these. VIEW_TYPE_FIRST_ITEM is the normal row with a divider
     * added on top, and VIEW_TYPE_LOADING is used for a null list element.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_FIRST_ITEM = 10, VIEW_TYPE_LOADING = 1;

    /**
     * Owning fragment: gives the scroll-stopped flag, hides the report progress, and is handed to
     * the report task.
     */
    private MyCommitmentsFragment mMyCommitmentsFragment;

    /**
     * Holder from the most recent onBindViewHolder; onScrollStateChanged refreshes its progress
     * views. viewHolderRef is never assigned in this class.
     */
    private ViewHolder viewHolder, viewHolderRef;
    /**
     * Item of the most recent bind or report click. setPeriodForReportDue and
     * onDataJsonTaskComplete read its frequency, so it must be set before they run.
     */
    private ContractInfoRef mContractInfoRef;

    /**
     * Called by the scroll listener when the end of the list comes within visibleThreshold rows.
     */
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Formatted date text of the period a report is due for. setPeriodForReportDue and the task
     * callback write it; it keeps its old value when they have no period to format.
     */
    private String periodReportDue = "";

    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime. The row click and the
     * report button share it, so a click on either within 1000 ms of an accepted click on the
     * other is ignored.
     */
    private long mLastClickTime = 0;

    /**
     * Report button view from the last accepted report click; it is passed to showSubmitReport
     * when the task completes.
     */
    private View viewAnchor;

    /**
     * Set by setDataUpdate after it replaces the list; the owner reads it with isUpdate() and
     * clears it with setUpdate.
     */
    private boolean isUpdate = false;

    /**
     * Instantiates a new adapter.
     *
     * @param context    the context
     * @param recyclerView    the recycler view showing the list
     * @param pMyCommitmentsFragment    the pMyCommitmentsFragment
     * @param plistContractInfoActiveRefereeing   the plistContractInfoActiveRefereeing
     */
    public ActiveCommitmentRefereeingAdapter(Activity context, RecyclerView recyclerView,
                                             MyCommitmentsFragment pMyCommitmentsFragment, ArrayList<ContractInfoRef> plistContractInfoActiveRefereeing) {
        super();
        // Number of rows left below the last visible one at which a new page is requested.
        this.visibleThreshold = AppConstants.NUMBER_ITEM_LOAD_MORE;
        this.context = context;
        mMyCommitmentsFragment = pMyCommitmentsFragment;
        mlistContractInfoActiveRefereeing = plistContractInfoActiveRefereeing;

        // The cast needs the RecyclerView to already have a LinearLayoutManager before this
        // constructor runs. If it has none, this is null and the first scroll event fails.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example, with a threshold of 5: 20 items and last visible position 15 give 20 <=
                // 20, so one load-more request is made. Position 14 gives 20 <= 19, so none is
                // made.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered. Loading then stays blocked until
                    // setLoaded is called.
                    isLoading = true;
                }
            }
        });
        // Stable ids let RecyclerView keep rows across notifyDataSetChanged. This relies on
        // getItemId giving each commitment a unique id.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The commitment id string is parsed with Long.valueOf, so it must be numeric or a
        // NumberFormatException is thrown. A null element, the loading row, gets NO_ID.
        ContractInfoRef item = mlistContractInfoActiveRefereeing.get(position);
        return item != null ? Long.valueOf(item.getId()) : RecyclerView.NO_ID;
    }

    public void setDataUpdate(ArrayList<ContractInfoRef> listContractInfoRef) {
        Log.d(TAG, "method setDataUpdate");
        // A null or empty incoming list is ignored, so the rows on screen stay as they were. The
        // list cleared here is the same object the constructor received, so the caller's reference
        // sees the new contents too.
        if (listContractInfoRef != null && !listContractInfoRef.isEmpty() && mlistContractInfoActiveRefereeing != null) {
            mlistContractInfoActiveRefereeing.clear();
            mlistContractInfoActiveRefereeing.addAll(listContractInfoRef);
            notifyDataSetChanged();
            // Set only when a replacement really happened.
            isUpdate = true;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks the loading row. The first real row gets its own type so that only
        // it receives the top divider.
        return mlistContractInfoActiveRefereeing.get(position) != null ? (position == 0 ? VIEW_TYPE_FIRST_ITEM : VIEW_TYPE_ITEM) : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both item types use the same layout. The first-item branch inserts a divider image at
        // index 0 of the root, which must be a LinearLayout for the cast on the next lines.
        if (viewType == VIEW_TYPE_FIRST_ITEM) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_gen_list_commitment, viewGroup, false);
            ImageView mImageView = new ImageView(context);
            mImageView.setImageResource(R.drawable.listview_divider);
            mImageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((LinearLayout) v).addView(mImageView, 0);
            return new ViewHolder(v);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_gen_list_commitment, viewGroup, false);
            return new ViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_loading, viewGroup, false);
            return new LoadingViewHolder(v);
        }
        // Reached only for a type getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // Kept in a field so onScrollStateChanged can refresh this holder's progress later.
            viewHolder = (ViewHolder) holder;

            // Overwrites the shared current item. Helpers called below, such as
            // setPeriodForReportDue, read its frequency through this field.
            mContractInfoRef = mlistContractInfoActiveRefereeing.get(position);

            if (mContractInfoRef != null) {
                final String cidActive = mContractInfoRef.getId();

                Log.d(TAG, "method retrieveInfo : cidActive=" + cidActive + ", position=" + position + ", holder.getAdapterPosition()=" + holder.getAdapterPosition());

                String ownerName = mContractInfoRef.getUsername();

                viewHolder.owner.setText(ownerName);

                // The type text can hold HTML markup or entities; Html.fromHtml turns it into
                // plain text for display.
                String type = Html.fromHtml(mContractInfoRef.getType()).toString();

                viewHolder.type.setText(type);

                // Campaign views appear only when the campaign id is non-empty and not "0" and
                // campaign info exists. Name and image are then shown or hidden independently; for
                // id "0" both are hidden. Each branch sets visibility explicitly because recycled
                // rows keep the state of their previous item.
                if (!TextUtils.isEmpty(mContractInfoRef.getCampaignID()) && !mContractInfoRef.getCampaignID().equals("0")) {
                    if (mContractInfoRef.getContractCampaignInfo() != null) {
                        if (!TextUtils.isEmpty(mContractInfoRef.getContractCampaignInfo().getName())) {
                            viewHolder.campaignName.setText(mContractInfoRef.getContractCampaignInfo().getName());
                            viewHolder.campaignName.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.campaignName.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(mContractInfoRef.getContractCampaignInfo().getImageUrl())) {
                            viewHolder.containerCampaign.setVisibility(View.VISIBLE);
                            AvatarUtils.setAvatar(context, mContractInfoRef.getContractCampaignInfo().getImageUrl(), viewHolder.avatarCampaign);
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

                // Refreshes periodReportDue from this item's active period.
                setPeriodForReportDue(mContractInfoRef.getActivePeriod());
                // Captured per row so the detail screen gets this item's period. An item with no
                // active period gets an empty string, not the text left over from another row.
                final String periodDueOfItem = mContractInfoRef.getActivePeriod() != null ? periodReportDue : "";

                setInfoWeekProgressAndNextReportDue(mContractInfoRef, viewHolder.duration, viewHolder.progressWeek,
                        viewHolder.progressReports, viewHolder.imageReportNow, viewHolder.reportDueArea, viewHolder.nextReportLabel, viewHolder.date);

                showAvatar(mContractInfoRef, viewHolder);

                // One listener is shared by the avatar area, info block, owner, duration and
                // progress wheel, so tapping any of them opens the detail screen.
                OnSingleClickListener singleClickListener = new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        startCommitmentDetail(cidActive, periodDueOfItem);
                    }
                };
                viewHolder.containerAvatarArea.setOnClickListener(singleClickListener);
                viewHolder.infoContainer.setOnClickListener(singleClickListener);
                viewHolder.owner.setOnClickListener(singleClickListener);
                viewHolder.duration.setOnClickListener(singleClickListener);
                viewHolder.progressWeek.setOnClickListener(singleClickListener);
                // Report flow: check the 1000 ms click threshold, remember the anchor, reload the
                // item, recompute the due period, then start the async details request. The submit
                // screen opens later from onDataJsonTaskComplete.
                viewHolder.imageReportNow.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Log.d(TAG, " reportNow onClick");

                        // Guard on top of OnSingleClickListener, using mLastClickTime, which the
                        // row click also updates.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            Log.d(TAG, " reportNow mis-click prevention, cancel click");
                            return;
                        }

                        viewAnchor = v;

                        mLastClickTime = SystemClock.elapsedRealtime();

                        Log.d(TAG, " reportNow position=" + position + ", AdapterPosition=" + viewHolder.getAdapterPosition());
                        // Uses the position captured at bind time and makes that item the shared
                        // current item again. This matters because later binds may have replaced
                        // mContractInfoRef with another row's item.
                        mContractInfoRef = mlistContractInfoActiveRefereeing.get(position);
                        setPeriodForReportDue(mContractInfoRef.getActivePeriod());
                        retrieveInfo(mContractInfoRef);
                    }
                });
            }
        } else if (holder instanceof LoadingViewHolder) {
            // The loading row only has its progress indicator shown; it carries no data.
            startSplashscreen((LoadingViewHolder) holder);
        }
    }

    /**
     * Start splash screen.
     */
    public void startSplashscreen(final LoadingViewHolder loadingViewHolder) {
        // Returns without showing anything when there is no activity. Otherwise the view changes
        // are posted to the UI thread, so the caller's thread does not matter.
        Log.d(TAG, " method startSplashscreen ");
        if (context == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingViewHolder.containerProgress.setVisibility(View.VISIBLE);
                loadingViewHolder.animatedCircleLoadingView.show();
            }
        });
    }

    /**
     * Stop splash screen.
     */
    public void stopSplashscreen(final LoadingViewHolder loadingViewHolder) {
        // Counterpart of startSplashscreen: hides the indicator and collapses the container, also
        // through the UI thread.
        Log.d(TAG, " method stopSplashscreen ");
        if (context == null) {
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingViewHolder.animatedCircleLoadingView.hide();
                loadingViewHolder.containerProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Return count of Item in adapter.
     *
     * @return the int count of Item in adapter.
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows. The count includes null loading placeholders.
        return mlistContractInfoActiveRefereeing != null ? mlistContractInfoActiveRefereeing.size() : 0;
    }

    /**
     * Loads the commitment details needed to submit a report.
     */
    private void retrieveInfo(ContractInfoRef contractInfoRef) {
        // Without a network connection, or with an empty commitment id, no request is sent and
        // onDataJsonTaskComplete is never called for this click.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            String cid = contractInfoRef.getId();
            if (!TextUtils.isEmpty(cid)) {
                // The INFO_REPORT name given here is the value onDataJsonTaskComplete checks for
                // before it handles a result.
                new RetrieveInfoReportTask(context, this, AppConstants.INFO_REPORT, null, mMyCommitmentsFragment)
                        .execute(new String[]{"https://www.goalpact.example/rest/v1/commitment/details/cid/" + cid});
            }
        }
    }

    /**
     * Does nothing when activePeriod is null, leaving periodReportDue unchanged. The frequency
     * comes from mContractInfoRef, not from the argument, so callers set that field first.
     */
    private void setPeriodForReportDue(ActivePeriod activePeriod) {
        if (activePeriod != null) {
            // Get date start & end of period
            long start = Tools.getLongValueOf(activePeriod.getStart());
            long end = Tools.getLongValueOf(activePeriod.getEnd());
            int frequency = Tools.getIntegerValueOf(mContractInfoRef.getFrequency());
            // Frequency 1 shows only the start day. Other frequencies show a start-to-end range
            // with a leading space. substring(0, 3) needs month names of at least three
            // characters.
            if (frequency == 1) {
                periodReportDue = String.format(App.getContext().getString(R.string.label_date_format_start_date),
                        Tools.getMonthOfDate(start).substring(0, 3),
                        Tools.getDayOfDate(start));
            } else {
                periodReportDue = " " + String.format(App.getContext().getString(R.string.label_date_format6),
                        Tools.getMonthOfDate(start).substring(0, 3),
                        Tools.getDayOfDate(start),
                        Tools.getMonthOfDate(end).substring(0, 3),
                        Tools.getDayOfDate(end));
            }
        }
    }

    /**
     * Sets the info week progress and next report due.
     *
     * @param pContractDetails the commitment
     * @param duration         the duration
     * @param progressBar      the progress bar
     * @param progressReports  the progress reports label
     */
    private void setInfoWeekProgressAndNextReportDue(ContractInfoRef pContractDetails, RobotoTextView duration,
                                                     final ProgressWheel progressBar, RobotoTextView progressReports, RobotoButton reportNow, LinearLayout reportDueRef,
                                                     RobotoTextView nextReportLabel, RobotoTextView date) {
        // Start and end are parsed numerically from the item's string fields, and so are the
        // period count and frequency.
        long starts = Tools.getLongValueOf(pContractDetails.getStarts());
        long ends = Tools.getLongValueOf(pContractDetails.getEnds());
        int numberOfPeriod = Tools.getIntegerValueOf(pContractDetails.getNumPeriods());
        int weekProgress = Tools.calculateProgressWeek(starts, Tools.getCurrentTimeInSecond());
        int frequency = Tools.getIntegerValueOf(pContractDetails.getFrequency());
        // A single-period or frequency-1 commitment shows progress in days out of the total days.
        // All others show the week index out of numberOfPeriod, and pass the fragment's
        // scroll-stopped flag to the progress helper.
        if (numberOfPeriod == 1 || frequency == 1) {
            int totalDay = Tools.calculateTotalDay(starts, ends);
            Tools.setProgressDayForCommitment(progressReports, duration, progressBar,
                    Tools.calculateProgressDay(starts), totalDay);
        } else {
            Tools.setProgressWeekForCommitment(progressReports, duration, progressBar,
                    weekProgress, numberOfPeriod, mMyCommitmentsFragment.isRvStopScrolling);
        }
        // Check if report due
        if (pContractDetails.getAwaitingReport()) {
            // When a report is awaited, the report button replaces the next-report area. Otherwise
            // the area is shown and filled with the next due date.
            showReportDue(reportNow, reportDueRef);
        } else {
            showNoReportDue(reportNow, reportDueRef);
            // Example: a commitment starting next week computes its next report from its start
            // time; one already running uses its end time.
            long timeCalculate = Tools.isDateStartForFuture(starts) ? starts : ends;
            Tools.setNextReportDueForActivePeriod(pContractDetails.getActivePeriod(),
                    nextReportLabel, date, numberOfPeriod, timeCalculate, false);
        }
    }

    /**
     * Start commitment detail.
     *
     * @param cid the cid
     */
    private void startCommitmentDetail(String cid, String periodDue) {
        // mis-clicking prevention, using threshold 1000ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Recorded before the network check, so the threshold applies even when nothing is opened.
        mLastClickTime = SystemClock.elapsedRealtime();

        Tools.speedTest(false, TAG, "1");

        if (ConnectivityHelper.haveNetworkConnection(context)) {
            Intent intent = new Intent(context, CommitmentDetailActivity.class);
            // CLEAR_TOP ensures that an existing detail activity in the task, with everything
            // above it, is cleared before the new one starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Passes 2000 as the user-type argument, the same value showSubmitReport puts under
            // "typeUserOfCommitment".
            intent.putExtras(Tools.getArgumentCommitmentDetail(cid, 2000, periodDue, false));
            // The result goes to the hosting activity under
            // HomeActivity.REQUEST_DETAILS_COMMITMENT.
            context.startActivityForResult(intent, HomeActivity.REQUEST_DETAILS_COMMITMENT);
            context.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);

            Tools.speedTest(false, TAG, "2");

        }
    }

    /**
     * Show no report due.
     *
     * @param reportDue     the report due
     * @param reportDueArea the report due area
     */
    private void showNoReportDue(Button reportDue, LinearLayout reportDueArea) {
        // Used when no report is awaited: the button is hidden and the next-report area is shown.
        reportDue.setVisibility(View.GONE);
        reportDueArea.setVisibility(View.VISIBLE);
    }

    /**
     * Show report due now.
     *
     * @param reportDue     the report due
     * @param reportDueArea the report due area
     */
    private void showReportDue(Button reportDue, LinearLayout reportDueArea) {
        // Inverse of showNoReportDue: the button is shown and the next-report area is hidden.
        reportDue.setVisibility(View.VISIBLE);
        reportDueArea.setVisibility(View.GONE);
    }

    @Override
    public void onDataJsonTaskComplete(String pDataJson, String pNameData) {
        Log.d(TAG, "method onDataJsonTaskComplete: nameData=" + pNameData + ", data=" + pDataJson);
        // The result is ignored unless the fragment is still attached, the payload is non-null and
        // the data name matches INFO_REPORT ignoring case. The report progress then stays as it
        // is.
        if (mMyCommitmentsFragment.getActivity() != null && mMyCommitmentsFragment.isAdded()
                && pDataJson != null && AppConstants.INFO_REPORT.equalsIgnoreCase(pNameData)) {
            try {
                JSONObject joroot = new JSONObject(pDataJson);
                JSONObject joResponse = null;
                // Without a "data" object nothing further runs, and hideProgress is not called on
                // this path.
                if (!joroot.isNull("data")) {
                    joResponse = joroot.getJSONObject("data");
                }

                if (joResponse != null) {
                    // cid and albumId fall back to empty strings when null. avatarUrl, iCommitTo,
                    // contractType and displayPeriods use getters that throw JSONException when
                    // absent, and the catch below handles that.
                    String cid = !joResponse.isNull(CommitmentConstants.CID) ? joResponse.getString(CommitmentConstants.CID) : "";
                    String albumId = !joResponse.isNull("albumId") ? joResponse.getString("albumId") : "";
                    String avatarUrl = joResponse.getString("avatarUrl");
                    String contractDetail = "";
                    if (!joResponse.isNull("contracts")) {
                        contractDetail = joResponse.getJSONObject("contracts").getJSONObject("curContractAttribs").getString("type");
                    }
                    // rank of progress
                    JSONArray jsaPeriods = joResponse.getJSONArray("displayPeriods");
                    // The number of display periods, e.g. 4 periods give "4".
                    int rankOfProgress = 0;
                    if (jsaPeriods != null) {
                        rankOfProgress = jsaPeriods.length();
                    }

                    String ownerName = null;
                    if (!joResponse.isNull("displayUserInfo")) {
                        // ownerName stays null without "displayUserInfo". It is then formatted
                        // into the title and stored under "username" as null.
                        ownerName = joResponse.getJSONObject("displayUserInfo").getString("Username");
                    }

                    String iCommitTo = joResponse.getString("iCommitTo");

                    String questionReport = App.getContext().getString(R.string.question_referee);

                    String contractType = joResponse.getString("contractType");

                    // check if report due
                    if (!joResponse.isNull("displayForm") && !joResponse.isNull("displayPeriods")) {
                        // A report can be due only when both "displayForm" and a non-empty
                        // "displayPeriods" array are present.
                        int displayForm = joResponse.getInt("displayForm");
                        JSONArray displayPeriods = joResponse.getJSONArray("displayPeriods");

                        if (displayPeriods != null && displayPeriods.length() > 0) {
                            // StickkUtils.isReportForReferee returns the period the referee must
                            // report on, or null; a non-null result means a report is due.
                            JSONObject curPeriodForReferee = StickkUtils.isReportForReferee(displayForm, displayPeriods);
                            boolean isReportOnDue = curPeriodForReferee != null;
                            if (isReportOnDue) {
                                String curPeriodId = null;
                                // Period id and dates are read only when the response has
                                // "currentPeriod". Otherwise the PID stays null and
                                // periodReportDue keeps the value computed on the button click.
                                if (!joResponse.isNull("currentPeriod")) {
                                    curPeriodId = curPeriodForReferee.getString("id");

                                    long start = Tools.getLongValueOf(curPeriodForReferee.getString("start"));
                                    long end = Tools.getLongValueOf(curPeriodForReferee.getString("end"));

                                    // Same formatting as setPeriodForReportDue, but with the dates
                                    // of the period from the response. The frequency still comes
                                    // from mContractInfoRef, the item set by the report click.
                                    int frequency = Tools.getIntegerValueOf(mContractInfoRef.getFrequency());
                                    if (frequency == 1) {
                                        periodReportDue = String.format(App.getContext().getString(R.string.label_date_format_start_date),
                                                Tools.getMonthOfDate(start).substring(0, 3),
                                                Tools.getDayOfDate(start));
                                    } else {
                                        periodReportDue = " " + String.format(App.getContext().getString(R.string.label_date_format6),
                                                Tools.getMonthOfDate(start).substring(0, 3),
                                                Tools.getDayOfDate(start),
                                                Tools.getMonthOfDate(end).substring(0, 3),
                                                Tools.getDayOfDate(end));
                                    }
                                }

                                String actualWeight = "";
                                // The target weight "mytar" is read only for weight and weightm
                                // contracts; other types send an empty string.
                                if ("weight".equalsIgnoreCase(contractType) || "weightm".equalsIgnoreCase(contractType)) {
                                    actualWeight = joResponse.getString("mytar");
                                }

                                // Builds the "<owner> commits to" title from the string resource.
                                String titleICommitTo = String.format(App.getContext().getString(R.string.label_username_with_i_commit_to), ownerName);

                                // Collects the values for the submit screen. showSubmitReport
                                // copies only some of these keys into the intent.
                                HashMap<String, String> hmReport = new HashMap<String, String>();
                                hmReport.put(CommitmentConstants.CID, cid);
                                hmReport.put("albumId", albumId);
                                hmReport.put(CommitmentConstants.PID, curPeriodId);
                                hmReport.put("avatarUrl", avatarUrl);
                                hmReport.put("nameGoal", Html.fromHtml(contractDetail).toString());
                                hmReport.put("titleICommitTo", titleICommitTo);
                                hmReport.put("iCommitTo", Html.fromHtml(iCommitTo).toString());
                                hmReport.put("rankOfProgress", String.valueOf(rankOfProgress));
                                hmReport.put("questionReport", questionReport);
                                hmReport.put(CommitmentConstants.CONTRACT_TYPE, contractType);
                                hmReport.put("reportOnDue", String.valueOf(isReportOnDue));
                                hmReport.put("actualWeight", actualWeight);
                                hmReport.put(ReportConstants.PERIOD_REPORT, periodReportDue);
                                hmReport.put("username", ownerName);

                                Log.d(TAG, "method onDataJsonTaskComplete isReportOnDueRef=" + isReportOnDue);

                                if (isReportOnDue) {
                                    showSubmitReport(hmReport, viewAnchor);
                                }
                            }
                        }
                    }
                    // Hides the report progress after a successfully parsed response, whether or
                    // not the submit screen was opened.
                    hideProgress();
                }
            } catch (JsonSyntaxException e) {
                // All three handlers hide the progress and log the error through
                // Tools.logUserException, so a malformed or partial response never leaves the
                // spinner running.
                hideProgress();
                e.printStackTrace();
                Tools.logUserException(e);
            } catch (JSONException e) {
                hideProgress();
                e.printStackTrace();
                Tools.logUserException(e);
            } catch (NullPointerException e) {
                hideProgress();
                e.printStackTrace();
                Tools.logUserException(e);
            }
        }
    }

    private void hideProgress() {
        Log.d(TAG, "method hideProgress");
        // A null fragment is skipped.
        if (mMyCommitmentsFragment != null) {
            mMyCommitmentsFragment.hideProgressReportNow();
        }
    }

    @Override
    public void onDataJsonTaskCancel(String pDataJson, String pNameData) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        // On cancel, the progress is hidden and a connection error for that data name is shown,
        // but only while the fragment is attached.
        if (mMyCommitmentsFragment.getActivity() != null && mMyCommitmentsFragment.isAdded()) {
            hideProgress();
            Tools.messageConnectionError(context, pNameData);
        }
    }

    /**
     * Start activity to show submit report.
     */
    public void showSubmitReport(HashMap<String, String> hmDataReport, View viewAnchor) {
        Log.d(TAG, "method showSubmitReport");
        // Checks the network again because time has passed since the click; without a connection
        // nothing opens.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            Intent intent = new Intent(context, SubmitReportActivity.class);
            // SINGLE_TOP reuses a SubmitReportActivity already at the top of the task instead of
            // starting a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bunData = new Bundle();
            // String.valueOf turns a missing CID or albumId into the text "null". The other keys
            // pass a missing value through as null.
            bunData.putString(CommitmentConstants.CID, String.valueOf(hmDataReport.get(CommitmentConstants.CID)));
            bunData.putString("albumId", String.valueOf(hmDataReport.get("albumId")));
            bunData.putString(CommitmentConstants.PID, hmDataReport.get(CommitmentConstants.PID));
            bunData.putString("avatarUrl", hmDataReport.get("avatarUrl"));
            bunData.putString("nameGoal", hmDataReport.get("nameGoal"));
            bunData.putString("questionReport", hmDataReport.get("questionReport"));
            bunData.putString(ReportConstants.PERIOD_REPORT, hmDataReport.get(ReportConstants.PERIOD_REPORT));
            bunData.putString("iCommitTo", hmDataReport.get("iCommitTo"));
            bunData.putString(CommitmentConstants.CONTRACT_TYPE, hmDataReport.get(CommitmentConstants.CONTRACT_TYPE));
            bunData.putString("actualWeight", hmDataReport.get("actualWeight"));
            bunData.putString("username", hmDataReport.get("username"));
            bunData.putInt("typeUserOfCommitment", 2000);

            intent.putExtras(bunData);
            // The hosting activity receives the outcome under request code 222.
            context.startActivityForResult(intent, 222);
            context.overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);
        }
    }

    @Override
    public void onScrollStateChanged(boolean viewReleased) {
        // Refreshes the progress views of the last bound holder using the shared current item,
        // which may have been changed since by a report click.
        if (viewHolder != null) {
            setInfoWeekProgressAndNextReportDue(mContractInfoRef,
                    viewHolder.duration, viewHolder.progressWeek,
                    viewHolder.progressReports, viewHolder.imageReportNow,
                    viewHolder.reportDueArea, viewHolder.nextReportLabel, viewHolder.date);
        }
    }

    /**
     * Returns early if the activity, item or holder is null. Otherwise it shows the avatar area
     * and has AvatarUtils fill the referee avatar and up to three supporter avatars with their
     * status text.
     */
    private void showAvatar(ContractInfoRef contractInfoRef, ViewHolder holder) {
        //showing Avatar Areas
        if (context == null || contractInfoRef == null || holder == null) {
            return;
        }

        // Set every time because the holder may be recycled from a row whose area was hidden.
        holder.containerAvatarArea.setVisibility(View.VISIBLE);
        //referee
        AvatarUtils.showReferee(context, contractInfoRef, holder.avatarReferee);
        //supporters
        AvatarUtils.showSupporters(context, contractInfoRef, holder.titleSupporter, holder.avatarOneSupporter,
                holder.panelTwoSupporter, holder.panelThreeSupporter, holder.avatarTwoSupporter, holder.avatarThreeSupporter,
                holder.statusSupporter);
    }

    /**
     * The view holder of a commitment item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The info container.
         */
        protected View infoContainer;

        /**
         * The owner.
         */
        protected RobotoTextView owner;

        /**
         * The name.
         */
        protected RobotoTextView type;

        protected RobotoTextView campaignName;

        /**
         * The report button, next report label and date.
         */
        protected RobotoButton imageReportNow;
        protected RobotoTextView nextReportLabel, date;

        /**
         * The progress.
         */
        protected RobotoTextView duration;

        /**
         * The progress wheel and its label show either day or week progress, as chosen by
         * setInfoWeekProgressAndNextReportDue.
         */
        protected ProgressWheel progressWeek;
        protected RobotoTextView progressReports;
        /**
         * Next-report label and date container, shown only when no report is awaited.
         */
        protected LinearLayout reportDueArea;
        //New View to retrieve Avatar
        protected LinearLayout containerAvatarArea;

        /**
         * Referee area views; only avatarReferee is filled in this class.
         */
        protected LinearLayout containerRefereeArea;
        protected RobotoTextView titleReferee;
        protected RoundedImageView avatarReferee;

        /**
         * Campaign image, shown inside containerCampaign when the campaign has an image URL.
         */
        protected RoundedImageView avatarCampaign;

        protected LinearLayout containerCampaign;

        /**
         * Supporter views passed to AvatarUtils.showSupporters, which fills the one-, two- and
         * three-supporter panels.
         */
        protected LinearLayout containerSupporterArea;
        protected RobotoTextView titleSupporter;
        protected RoundedImageView avatarOneSupporter;
        protected LinearLayout panelTwoSupporter;
        protected RoundedImageView avatarTwoSupporter;
        protected LinearLayout panelThreeSupporter;
        protected RoundedImageView avatarThreeSupporter;
        protected RobotoTextView statusSupporter;

        /**
         * Instantiates a new view holder.
         *
         * @param view the view
         */
        public ViewHolder(View view) {
            // Each view is looked up once per holder and reused on every bind.
            super(view);
            infoContainer = view.findViewById(R.id.commitment_info_container);
            owner = (RobotoTextView) view.findViewById(R.id.commitment_onwer_name);
            type = (RobotoTextView) view.findViewById(R.id.commitment_name);
            campaignName = (RobotoTextView) view.findViewById(R.id.commitment_campaign_name);
            imageReportNow = (RobotoButton) view.findViewById(R.id.commitment_report_due_now);
            nextReportLabel = (RobotoTextView) view.findViewById(R.id.commitment_report_next_goal);
            date = (RobotoTextView) view.findViewById(R.id.commitment_date_goal);
            duration = (RobotoTextView) view.findViewById(R.id.commitment_progression);
            progressWeek = (ProgressWheel) view.findViewById(R.id.commitment_progressbar_week);
            // The progress wheel is tagged with AppConstants.RUN_ANIMATE_PROGRESS when the holder
            // is created.
            progressWeek.setTag(AppConstants.RUN_ANIMATE_PROGRESS);
            progressReports = (RobotoTextView) view.findViewById(R.id.commitment_progress_reports);
            reportDueArea = (LinearLayout) view.findViewById(R.id.commitment_report_area);
            containerAvatarArea = (LinearLayout) view.findViewById(R.id.container_avatar_area_commitment);
            containerRefereeArea = (LinearLayout) view.findViewById(R.id.container_referee_area_commitment);
            titleReferee = (RobotoTextView) view.findViewById(R.id.title_name_referee_commitment);
            avatarReferee = (RoundedImageView) view.findViewById(R.id.img_referee_commitment);
            avatarCampaign = (RoundedImageView) view.findViewById(R.id.img_campaign_commitment);
            containerCampaign = (LinearLayout) view.findViewById(R.id.container_campaign_area_commitment);
            containerSupporterArea = (LinearLayout) view.findViewById(R.id.container_supporter_area_commitment);
            titleSupporter = (RobotoTextView) view.findViewById(R.id.title_name_supporter_commitment);
            avatarOneSupporter = (RoundedImageView) view.findViewById(R.id.avatar_one_supporter_commitment);
            panelTwoSupporter = (LinearLayout) view.findViewById(R.id.root_avatar_two_supporter_commitment);
            avatarTwoSupporter = (RoundedImageView) view.findViewById(R.id.avatar_two_supporter_commitment);
            panelThreeSupporter = (LinearLayout) view.findViewById(R.id.root_avatar_three_supporter_commitment);
            avatarThreeSupporter = (RoundedImageView) view.findViewById(R.id.avatar_three_supporter_commitment);
            statusSupporter = (RobotoTextView) view.findViewById(R.id.txt_status_supporter_commitment);
        }
    }

    /**
     * Holder for the loading row shown for a null list element; it carries only the progress
     * container and its animated indicator.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout containerProgress;
        private AVLoadingIndicatorView animatedCircleLoadingView;

        /**
         * The indicator is shown by startSplashscreen when the row is bound.
         */
        public LoadingViewHolder(View v) {
            super(v);
            containerProgress = (LinearLayout) v.findViewById(R.id.layout_loading_item);
            animatedCircleLoadingView = (AVLoadingIndicatorView) v.findViewById(R.id.circle_loading_view_item);
        }
    }

    /**
     * True after setDataUpdate replaced the list, until the owner resets it with setUpdate.
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * The owner must call this after a page load finishes, otherwise scrolling never requests
     * another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * The listener may be set after construction; scrolling before that marks loading without
     * notifying anyone.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener pOnLoadMoreListener) {
        this.onLoadMoreListener = pOnLoadMoreListener;
    }

    /**
     * Lets the owner clear the flag once it has handled the update.
     */
    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}

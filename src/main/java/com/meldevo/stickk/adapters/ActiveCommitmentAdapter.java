/*
 * Feeds a RecyclerView of a user's active commitments. Each ContractInfoActive becomes a row
 * showing its name, campaign, progress wheel, report-due state and referee and supporter avatars,
 * and a null list entry becomes a loading spinner. A scroll listener set up in the constructor
 * asks an OnLoadMoreListener for more rows, then stays blocked until setLoaded is called. Tapping
 * a row opens CommitmentDetailActivity, launched differently depending on whether a
 * MyCommitmentsFragment was supplied. Tapping the report-now button starts RetrieveInfoReportTask;
 * the JSON reply comes back through onDataJsonTaskComplete, which builds the report fields and
 * opens SubmitReportActivity when a report is owed. The fields viewHolder, mContractInfoActive and
 * periodReportDue are shared by all rows and rewritten on every bind or reply.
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
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.DetailProfileActivity;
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
import com.meldevo.stickk.models.ContractInfoActive;
import com.meldevo.stickk.tasks.RetrieveInfoReportTask;
import com.meldevo.stickk.utils.AvatarUtils;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.ProgressWheel;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the list adapter and the listener for its own network task and for scroll-state
 * changes reported by the host fragment.
 */
public class ActiveCommitmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataJsonListener, IRecyclerViewScrollingListener {

    private static String TAG = ActiveCommitmentAdapter.class.getSimpleName();

    /**
     * Null when the adapter is hosted outside MyCommitmentsFragment, for example on a profile
     * screen. That null decides which detail flow starts, whether report-now can fetch anything,
     * and whether the loading row gets a white background.
     */
    private MyCommitmentsFragment mMyCommitmentsFragment;
    /**
     * The caller's list, used directly and never copied, so setDataUpdate and getData act on the
     * same object. A null element is a placeholder that renders as the loading row.
     */
    private List<ContractInfoActive> mlistContractInfoActive = null;

    /**
     * Scratch text for the report-due period, shared by all rows. It is written by
     * setPeriodForReportDue during each bind and by onDataJsonTaskComplete, so it holds whatever
     * was written last.
     */
    private String periodReportDue = "";
    /**
     * Time of the last accepted report-now tap, from SystemClock.elapsedRealtime(), used for the
     * one-second debounce.
     */
    private long mLastClickTime = 0;
    /**
     * Set to true by setDataUpdate; only setUpdate puts it back to false.
     */
    private boolean isUpdate = false;

    /**
     * The view last tapped for report-now. It is stored before the fetch so the reply handler can
     * pass it to showSubmitReport.
     */
    private View viewAnchor;
    /**
     * The holder and contract most recently bound in onBindViewHolder. onScrollStateChanged reuses
     * them, so they always refer to the last row bound, not to a chosen row.
     */
    private ViewHolder viewHolder;
    private ContractInfoActive mContractInfoActive;

    private final Activity activity;
    /**
     * The first row gets its own type so it can be given a divider at the top. The loading type is
     * used for null entries.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_FIRST_ITEM = 10;
    private final int VIEW_TYPE_LOADING = 1;

    private OnLoadMoreListener onLoadMoreListener;

    private boolean isLoading;
    /**
     * How many rows from the end the last visible row may be before more data is requested.
     */
    private int visibleThreshold = AppConstants.NUMBER_ITEM_LOAD_MORE;
    private int lastVisibleItem, totalItemCount;
    /**
     * False on an external profile view. In that case the avatar area at the bottom of each row is
     * hidden.
     */
    private boolean showBottomDetail = true;

    public ActiveCommitmentAdapter(Activity act, RecyclerView rvActiveCommitment, MyCommitmentsFragment myCommitmentsFragment, ArrayList<ContractInfoActive> listContractInfoActive) {
        this.activity = act;
        this.showBottomDetail = !Tools.isExternalProfileView(activity);
        this.mMyCommitmentsFragment = myCommitmentsFragment;
        this.mlistContractInfoActive = listContractInfoActive;
        // The cast requires the RecyclerView to already have a LinearLayoutManager. It is read
        // once here and used for every scroll event.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvActiveCommitment.getLayoutManager();
        rvActiveCommitment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The count and position are read again on every scroll. For example, with 20
                // items, the last visible item at position 15 and a threshold of 5, 20 <= 20 holds
                // and a load is requested.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        //End has been reached
                        onLoadMoreListener.onLoadMore();
                    }
                    // The flag is raised even when no listener is set, so no further request fires
                    // until setLoaded clears it.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Swaps in new contents while keeping the same list object. Null or empty input, or a null
     * backing list, leaves everything unchanged, so this method never empties the adapter.
     */
    public void setDataUpdate(ArrayList<ContractInfoActive> data) {
        Log.d(TAG, "method setDataUpdate");
        if (data == null || data.isEmpty() || mlistContractInfoActive == null) {
            return;
        }
        mlistContractInfoActive.clear();
        mlistContractInfoActive.addAll(data);
        // notifyDataSetChanged rebinds every row, because the whole contents may have changed.
        ActiveCommitmentAdapter.this.notifyDataSetChanged();
        isUpdate = true;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gives the loading type, even at position 0. A non-null entry at position 0
        // gives the first-item type; every other non-null entry is a normal item.
        return mlistContractInfoActive.get(position) != null ? (position == 0 ? VIEW_TYPE_FIRST_ITEM : VIEW_TYPE_ITEM) : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both item types inflate the same layout. Only the first row gets a divider image,
        // inserted at child index 0, which needs the layout's root to be a LinearLayout.
        if (viewType == VIEW_TYPE_FIRST_ITEM) {
            View viewFirstItem = LayoutInflater.from(activity).inflate(R.layout.item_gen_list_commitment, parent, false);
            ImageView viewDivider = new ImageView(activity);
            viewDivider.setImageResource(R.drawable.listview_divider);
            viewDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ((LinearLayout) viewFirstItem).addView(viewDivider, 0);
            return new ViewHolder(viewFirstItem);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View viewInfoProfile = LayoutInflater.from(activity).inflate(R.layout.item_gen_list_commitment, parent, false);
            return new ViewHolder(viewInfoProfile);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View loadingView = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(loadingView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Binding overwrites the shared viewHolder and mContractInfoActive fields. The click
        // listeners below capture final locals instead, because the shared fields will point at
        // another row later.
        if (holder instanceof ActiveCommitmentAdapter.ViewHolder) {
            viewHolder = ((ViewHolder) holder);
            mContractInfoActive = mlistContractInfoActive.get(position);
            if (mContractInfoActive != null) {
                final String cidActive = mContractInfoActive.getId();
                Log.d(TAG, "method retrieveInfo : cidActive=" + cidActive + ", position=" + position);

                // Html.fromHtml turns HTML entities and tags in the type into plain text before it
                // is displayed.
                String commitmentType = Html.fromHtml(mContractInfoActive.getType()).toString();
                viewHolder.type.setText(commitmentType);

                // A missing campaign id, or the value "0", counts as no campaign, and both the
                // name and the avatar container are hidden. Every branch below sets the visibility
                // explicitly, because a recycled row may still show the previous row's campaign.
                if (TextUtils.isEmpty(mContractInfoActive.getCampaignID()) || mContractInfoActive.getCampaignID().equals("0")) {
                    viewHolder.campaignName.setVisibility(View.GONE);
                    viewHolder.containerCampaign.setVisibility(View.GONE);
                } else {
                    if (mContractInfoActive.getContractCampaignInfo() != null) {
                        // show name
                        if (!TextUtils.isEmpty(mContractInfoActive.getContractCampaignInfo().getName())) {
                            viewHolder.campaignName.setText(mContractInfoActive.getContractCampaignInfo().getName());
                            viewHolder.campaignName.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.campaignName.setVisibility(View.GONE);
                        }
                        // show Avatar
                        if (!TextUtils.isEmpty(mContractInfoActive.getContractCampaignInfo().getImageUrl())) {
                            viewHolder.containerCampaign.setVisibility(View.VISIBLE);
                            AvatarUtils.setAvatar(activity, mContractInfoActive.getContractCampaignInfo().getImageUrl(), viewHolder.avatarCampaign);
                            // Replaces the avatar's click listener with one bound to this row's
                            // campaign id.
                            setOnclick(viewHolder.avatarCampaign, mContractInfoActive.getCampaignID());
                        } else {
                            viewHolder.containerCampaign.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.campaignName.setVisibility(View.GONE);
                        viewHolder.containerCampaign.setVisibility(View.GONE);
                    }
                }

                //set text for report due
                setPeriodForReportDue(mContractInfoActive.getActivePeriod());
                // setPeriodForReportDue writes only when the period is non-null. Without this
                // check, a row with no active period would take the previous row's text from the
                // shared field.
                final String rowPeriodReportDue = mContractInfoActive.getActivePeriod() != null ? periodReportDue : "";

                // The same single-click listener is attached to the avatar area, the info block,
                // the duration text and the progress wheel, so tapping any of them opens the
                // detail screen.
                OnSingleClickListener singleItemClickListener = new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        // The report-due period is taken from this row when it is bound.
                        startCommitmentDetail(cidActive, rowPeriodReportDue);
                    }
                };

                (viewHolder.containerAvatarArea).setOnClickListener(singleItemClickListener);
                (viewHolder.infoContainer).setOnClickListener(singleItemClickListener);
                (viewHolder.duration).setOnClickListener(singleItemClickListener);
                (viewHolder.progressWeek).setOnClickListener(singleItemClickListener);

                (viewHolder.imageReportNow).setOnClickListener(new OnSingleClickListener() {

                    @Override
                    public void onSingleClick(View v) {
                        // A one-second guard added on top of OnSingleClickListener. The timestamp
                        // is shared, so a second tap on any row within 1000 ms is ignored.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        // The anchor and the timestamp are recorded only after the guard passes.
                        viewAnchor = v;
                        mLastClickTime = SystemClock.elapsedRealtime();
                        Log.d(TAG, "method retrieveInfo: setOnClickListener: cidActive=" + mContractInfoActive.getId());
                        // Uses the position captured when this row was bound to fetch the report
                        // details for that contract.
                        retrieveInfo(mlistContractInfoActive.get(position));
                    }
                });

                //set progress for weeks and next report due
                setInfoWeekProgressAndNextReportDue(mContractInfoActive, viewHolder.duration, viewHolder.progressWeek, viewHolder.progressReports,
                        viewHolder.imageReportNow, viewHolder.reportDueArea, viewHolder.nextReportLabel, viewHolder.date);

                // Avatars are loaded only when the bottom area will be visible.
                if (showBottomDetail) {
                    showAvatar(mContractInfoActive, viewHolder);
                    viewHolder.bottomArea.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bottomArea.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // A loading row only starts its spinner; stopSplashscreen is the matching call that
            // hides it.
            startSplashscreen(loadingViewHolder);
        }
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. It does nothing without an
     * activity.
     */
    public void startSplashscreen(final LoadingViewHolder loadingViewHolder) {
        Log.d(TAG, " method startSplashscreen ");
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingViewHolder.containerProgress.setVisibility(View.VISIBLE);
                loadingViewHolder.animatedCircleLoadingView.show();
            }
        });
    }

    /**
     * The reverse of startSplashscreen: hides the indicator, then collapses its container.
     */
    public void stopSplashscreen(final LoadingViewHolder loadingViewHolder) {
        Log.d(TAG, " method stopSplashscreen ");
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingViewHolder.animatedCircleLoadingView.hide();
                loadingViewHolder.containerProgress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null entries are counted too, so a trailing loading placeholder adds one row.
        return (mlistContractInfoActive != null) ? mlistContractInfoActive.size() : 0;
    }

    /**
     * Does nothing without a fragment, a network connection or a non-empty cid, so report-now has
     * no effect on screens with no fragment. The adapter passes itself as the IDataJsonListener,
     * and onDataJsonTaskComplete acts only on the INFO_REPORT type given here.
     */
    private void retrieveInfo(ContractInfoActive contractInfoActive) {
        if (mMyCommitmentsFragment != null && ConnectivityHelper.haveNetworkConnection(activity)) {
            //Get CID
            String cid = contractInfoActive.getId();
            Log.d(TAG, "method retrieveInfo : cid =" + cid);
            if (!TextUtils.isEmpty(cid)) {
                RetrieveInfoReportTask task = new RetrieveInfoReportTask(activity, this, AppConstants.INFO_REPORT, null, mMyCommitmentsFragment);
                String url = "https://www.commitment-service.example/rest/v1/commitment/details/cid/" + cid;
                task.execute(url);
            }
        }
    }

    /**
     * A report is due once the current time in seconds has reached the period end and the period's
     * response is "0". For example, with end 1000, now 1200 and response "0" the result is true;
     * with now 900 it is false. A null period is never due.
     */
    private boolean getStatusReportOnDue(ActivePeriod period) {
        if (period != null) {
            long end = Tools.getLongValueOf(period.getEnd());
            long currentTime = Tools.getCurrentTimeInSecond();
            if (currentTime >= end && "0".equalsIgnoreCase(period.getResponse())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the frequency from the shared mContractInfoActive field, not from the period, so
     * mContractInfoActive must already hold the row's contract. Month names are cut to their first
     * three characters. A daily commitment shows only the start date; any other commitment shows
     * start and end, with a leading space.
     */
    private void setPeriodForReportDue(ActivePeriod period) {
        if (period != null) {
            long start = Tools.getLongValueOf(period.getStart());
            long end = Tools.getLongValueOf(period.getEnd());
            int frequency = Tools.getIntegerValueOf(mContractInfoActive.getFrequency());
            // frequency 1 means a daily commitment
            if (frequency == 1) {
                periodReportDue = String.format(App.getContext().getString(R.string.label_date_format_start_date), Tools.getMonthOfDate(start).substring(0, 3),
                        Tools.getDayOfDate(start));
            } else {
                periodReportDue = " " + String.format(App.getContext().getString(R.string.label_date_format6), Tools.getMonthOfDate(start).substring(0, 3),
                        Tools.getDayOfDate(start), Tools.getMonthOfDate(end).substring(0, 3), Tools.getDayOfDate(end));
            }
        }
    }

    /**
     * Copies the report fields from the map into the Intent extras. String.valueOf turns a missing
     * CID or albumId into the text "null", while the other keys pass null through. The map's
     * titleICommitTo, rankOfProgress and reportOnDue entries are not forwarded. Nothing happens
     * without a network connection.
     */
    public void showSubmitReport(HashMap<String, String> values, View viewAnchor) {
        if (ConnectivityHelper.haveNetworkConnection(activity)) {

            Intent intent = new Intent(activity, SubmitReportActivity.class);
            // SINGLE_TOP reuses an existing SubmitReportActivity instance if it is already at the
            // top of the stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            Bundle bundle = new Bundle();
            bundle.putString(CommitmentConstants.CID, String.valueOf(values.get(CommitmentConstants.CID)));
            bundle.putString("albumId", String.valueOf(values.get("albumId")));
            bundle.putString(CommitmentConstants.PID, values.get(CommitmentConstants.PID));
            bundle.putString("avatarUrl", values.get("avatarUrl"));
            bundle.putString("nameGoal", values.get("nameGoal"));
            bundle.putString("questionReport", values.get("questionReport"));
            bundle.putString(ReportConstants.PERIOD_REPORT, values.get(ReportConstants.PERIOD_REPORT));
            bundle.putString("iCommitTo", values.get("iCommitTo"));
            bundle.putString(CommitmentConstants.CONTRACT_TYPE, values.get(CommitmentConstants.CONTRACT_TYPE));
            bundle.putString("actualWeight", values.get("actualWeight"));
            bundle.putString("username", values.get("username"));
            bundle.putInt("typeUserOfCommitment", 1000);

            intent.putExtras(bundle);
            // The activity is started for a result, so the host activity receives the outcome in
            // onActivityResult under this request code.
            activity.startActivityForResult(intent, 222);
            activity.overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);
        }
    }

    /**
     * Chooses day-based progress when the goal has exactly one period or the frequency is 1, and
     * week-based progress otherwise. On an external profile the end date is always shown.
     * Elsewhere, either the report-now button or the next-due label appears.
     */
    private void setInfoWeekProgressAndNextReportDue(ContractInfoActive cai,
                                                     RobotoTextView duration, ProgressWheel progressWeek,
                                                     RobotoTextView progressReports, RobotoButton imageReportNow,
                                                     LinearLayout reportDueArea, RobotoTextView nextReportLabel,
                                                     RobotoTextView date) {
        long startInSecond = Tools.getLongValueOf(cai.getStarts());
        long endInSecond = Tools.getLongValueOf(cai.getEnds());
        int longGoalTime = Tools.getIntegerValueOf(cai.getNumPeriods());
        // The current week is counted from the start time to now; it is only used by the weekly
        // branch.
        int currentWeek = Tools.calculateProgressWeek(startInSecond, Tools.getCurrentTimeInSecond());
        int frequency = Tools.getIntegerValueOf(cai.getFrequency());
        if (longGoalTime == 1 || frequency == 1) { // commitment is day
            int totalDays = Tools.calculateTotalDay(startInSecond, endInSecond);
            int currentDay = Tools.calculateProgressDay(startInSecond);
            Tools.setProgressDayForCommitment(progressReports, duration, progressWeek, currentDay, totalDays);
        } else {
            boolean animation = true;
            if (mMyCommitmentsFragment != null) {
                // The wheel animates only when the fragment reports that the list has stopped
                // scrolling. Without a fragment it always animates.
                animation = mMyCommitmentsFragment.isRvStopScrolling;
            }
            Tools.setProgressWeekForCommitment(progressReports, duration, progressWeek, currentWeek, longGoalTime, animation);
        }
        if (Tools.isExternalProfileView(activity)) {
            nextReportLabel.setText(App.getContext().getString(R.string.label_ends_on_report));
            // The end date is printed with month, day and year, with a leading space after the
            // label.
            date.setText(" " + String.format(App.getContext().getString(R.string.label_date_format2), Tools.getMonthOfDate(endInSecond), Tools.getDayOfDate(endInSecond), Tools.getYearOfDate(endInSecond)));
        } else {
            // show report due now
            ActivePeriod period = cai.getActivePeriod();
            boolean isReportDue = getStatusReportOnDue(period);
            if (isReportDue) {
                showReportDue(imageReportNow, reportDueArea);
            } else {
                showNoReportDue(imageReportNow, reportDueArea);
                // A commitment that has not started yet counts its next due date from the start
                // time; one already running counts from the end time.
                if (Tools.isDateStartForFuture(startInSecond)) {
                    Tools.setNextReportDueForActivePeriod(period, nextReportLabel, date, longGoalTime, startInSecond, true);
                } else {
                    Tools.setNextReportDueForActivePeriod(period, nextReportLabel, date, longGoalTime, endInSecond, true);
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // region start CommitmentDetailActivity
    ///////////////////////////////////////////////////////////////////////////
    private void startCommitmentDetail(String cid, String weight) {
        Log.d(TAG, "method startCommitmentDetail");

        // A present fragment means a home host, otherwise a profile host. The weight argument
        // carries the row's report-due period text captured at bind time.
        if (mMyCommitmentsFragment != null) {
            setActivityFromHome(cid, weight);
        } else {
            setActivityFromProfile(cid, weight);
        }
    }

    /**
     * Without a network connection this does nothing and shows no message.
     */
    private void setActivityFromHome(String cid, String weight) {
        Log.d(TAG, "method setActivityFromHome");
        if (ConnectivityHelper.haveNetworkConnection(activity)) {
            Intent intent = new Intent(activity, CommitmentDetailActivity.class);
            // Home opens detail for a result with CLEAR_TOP. Profile opens it without either,
            // passing type 5000 instead of 1000.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(Tools.getArgumentCommitmentDetail(cid, 1000, weight, false));
            activity.startActivityForResult(intent, HomeActivity.REQUEST_DETAILS_COMMITMENT);
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * When offline, a message is shown only if the host is a DetailProfileActivity, through its
     * static method; other hosts ignore the tap.
     */
    private void setActivityFromProfile(String cid, String weight) {
        Log.d(TAG, "method setActivityFromProfile");
        if (ConnectivityHelper.haveNetworkConnection(activity)) {
            Intent intent = new Intent(activity, CommitmentDetailActivity.class);
            intent.putExtras(Tools.getArgumentCommitmentDetail(cid, 5000, weight, false));
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            if (activity != null && activity instanceof DetailProfileActivity) {
                DetailProfileActivity.showMessageNoConnection();
            }
        }
    }

    /**
     * This and showReportDue always leave exactly one of the report-now button and the due-date
     * area visible.
     */
    private void showNoReportDue(Button imageViewNow, LinearLayout reportDueArea) {
        imageViewNow.setVisibility(View.GONE);
        reportDueArea.setVisibility(View.VISIBLE);
    }

    private void showReportDue(Button imageViewNow, LinearLayout reportDueArea) {
        imageViewNow.setVisibility(View.VISIBLE);
        reportDueArea.setVisibility(View.GONE);
    }

    /**
     * Stops if the fragment is detached or has no activity; && binds tighter than ||, so both
     * checks apply only when a fragment exists. Otherwise it parses an INFO_REPORT reply into a
     * map of report fields and opens the submit screen only when StickkUtils says the user owes a
     * report.
     */
    @Override
    public void onDataJsonTaskComplete(String content, String type) {
        if (mMyCommitmentsFragment != null && mMyCommitmentsFragment.getActivity() == null ||
                (mMyCommitmentsFragment != null && !mMyCommitmentsFragment.isAdded())) {
            return;
        }
        if (content != null) {
            if (AppConstants.INFO_REPORT.equalsIgnoreCase(type)) {
                try {
                    JSONObject joRoot = new JSONObject(content);
                    // A missing or null "data" object skips all the work below, including
                    // hideProgress.
                    JSONObject joData = joRoot.isNull("data") ? null : joRoot.getJSONObject("data");
                    if (joData != null) {
                        String cid = !joData.isNull(CommitmentConstants.CID) ? String.valueOf(joData.getString(CommitmentConstants.CID)) : "";
                        String albumId = !joData.isNull("albumId") ? String.valueOf(joData.getString("albumId")) : "";
                        // getString throws JSONException when the key is missing, so a reply
                        // without avatarUrl ends in the catch block, which hides the progress.
                        String avatarUrl = joData.getString("avatarUrl");
                        String type_code = "";
                        String frequency = "";
                        String periodId = "";
                        if (!joData.isNull("contracts")) {
                            type_code = joData.getJSONObject("contracts").getJSONObject("curContractAttribs").getString("type");
                            frequency = joData.getJSONObject("contracts").getJSONObject("curContractAttribs").getString("frequency");
                        }
                        // Overwrites the shared periodReportDue with the period from the server,
                        // using the same formats as setPeriodForReportDue. If "currentPeriod" is
                        // absent, the value left by the last bound row is sent instead.
                        if (!joData.isNull("currentPeriod")) {
                            JSONObject jCusrrentPeriod = joData.getJSONObject("currentPeriod");
                            periodId = jCusrrentPeriod.getString("id");
                            // set text for report due
                            long start = Tools.getLongValueOf(jCusrrentPeriod.getString("start"));
                            long end = Tools.getLongValueOf(jCusrrentPeriod.getString("end"));
                            if (frequency.equals("1")) {
                                periodReportDue = String.format(App.getContext().getString(R.string.label_date_format_start_date), Tools.getMonthOfDate(start).substring(0, 3),
                                        Tools.getDayOfDate(start));
                            } else {
                                periodReportDue = " " + String.format(App.getContext().getString(R.string.label_date_format6), Tools.getMonthOfDate(start).substring(0, 3),
                                        Tools.getDayOfDate(start), Tools.getMonthOfDate(end).substring(0, 3), Tools.getDayOfDate(end));
                            }
                        }
                        String username = null;
                        if (!joData.isNull("displayUserInfo")) {
                            JSONObject jDisplayInfo = joData.getJSONObject("displayUserInfo");
                            if (jDisplayInfo != null) {
                                username = jDisplayInfo.getString("Username");
                            }
                        }
                        boolean isReportForUser = false;
                        // Both "displayForm" and "displayPeriods" must be present and the array
                        // non-empty before StickkUtils is asked. In every other case no report is
                        // considered owed.
                        if (!joData.isNull("displayForm") && !joData.isNull("displayPeriods")) {
                            int displayForm = joData.getInt("displayForm");
                            JSONArray jaPeriods = joData.getJSONArray("displayPeriods");
                            if (jaPeriods != null && jaPeriods.length() > 0 && StickkUtils.isReportForUser(displayForm, jaPeriods)) {
                                isReportForUser = true;
                            }
                        }
                        int rankProgress = 0;
                        // Called without an isNull check, so a null or missing "displayPeriods"
                        // throws here and the catch block runs. Otherwise the rank is the number
                        // of display periods; for example, 4 periods give "4".
                        JSONArray jaDisplayPeriods = joData.getJSONArray("displayPeriods");
                        if (jaDisplayPeriods != null) {
                            rankProgress = jaDisplayPeriods.length();
                        }
                        String iCommitTo = joData.getString("iCommitTo");
                        String questionReport = joData.getString("reportText");
                        String contractType = joData.getString("contractType");
                        Log.d(TAG, "method retrieveInfo : contractType = " + contractType);
                        String weightReport = "";
                        // Only the two weight contract types read the target value "mytar"; for
                        // all others, actualWeight is an empty string.
                        if (("weight".equalsIgnoreCase(contractType)) || "weightm".equalsIgnoreCase(contractType)) {
                            weightReport = joData.getString("mytar");
                        }
                        // Marathon questions are wrapped in the label_did_you_msg template unless
                        // they already contain the label_did_you wording, compared without regard
                        // to case.
                        if (("marathon".equalsIgnoreCase(contractType)) && !questionReport.toLowerCase().contains(App.getContext().getString(R.string.label_did_you).toLowerCase())) {
                            questionReport = String.format(App.getContext().getString(R.string.label_did_you_msg), questionReport);
                        }

                        HashMap<String, String> mapReport = new HashMap<>();
                        mapReport.put(CommitmentConstants.CID, cid);
                        mapReport.put("albumId", albumId);
                        mapReport.put(CommitmentConstants.PID, periodId);
                        mapReport.put("avatarUrl", avatarUrl);
                        // Html.fromHtml strips markup so the submit screen receives plain text for
                        // the goal name and commitment.
                        mapReport.put("nameGoal", Html.fromHtml(type_code).toString());
                        mapReport.put("titleICommitTo", Html.fromHtml(iCommitTo).toString());
                        mapReport.put("iCommitTo", Html.fromHtml(iCommitTo).toString());
                        mapReport.put("rankOfProgress", String.valueOf(rankProgress));
                        mapReport.put("questionReport", questionReport);
                        mapReport.put(CommitmentConstants.CONTRACT_TYPE, contractType);
                        mapReport.put("reportOnDue", String.valueOf(isReportForUser));
                        mapReport.put("actualWeight", weightReport);
                        mapReport.put(ReportConstants.PERIOD_REPORT, periodReportDue);
                        mapReport.put("username", username);

                        // The progress is hidden whether or not the submit screen opens.
                        if (isReportForUser) {
                            showSubmitReport(mapReport, viewAnchor);
                        }
                        hideProgress();
                    }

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
    }

    /**
     * Only the fragment owns the report-now progress indicator, so without a fragment this is a
     * no-op.
     */
    private void hideProgress() {
        Log.d(TAG, "method hideProgress");
        if (mMyCommitmentsFragment != null) {
            mMyCommitmentsFragment.hideProgressReportNow();
        }
    }

    /**
     * Uses the same detach guard as onDataJsonTaskComplete, then hides the progress and shows a
     * connection-error message for the task type.
     */
    @Override
    public void onDataJsonTaskCancel(String content, String type) {
        if (mMyCommitmentsFragment != null && mMyCommitmentsFragment.getActivity() == null ||
                (mMyCommitmentsFragment != null && !mMyCommitmentsFragment.isAdded())) {
            return;
        }
        hideProgress();
        Tools.messageConnectionError(activity, type);
    }

    /**
     * Reruns the progress setup only for the row held in viewHolder and mContractInfoActive, the
     * last one bound. That row then picks up the fragment's current isRvStopScrolling value for
     * the wheel animation.
     */
    @Override
    public void onScrollStateChanged(boolean isScrolling) {
        if (viewHolder != null) {
            setInfoWeekProgressAndNextReportDue(mContractInfoActive, viewHolder.duration, viewHolder.progressWeek, viewHolder.progressReports,
                    viewHolder.imageReportNow, viewHolder.reportDueArea, viewHolder.nextReportLabel, viewHolder.date);
        }
    }

    /**
     * Holds the spinner views for a null entry. With no fragment its container is given a white
     * background.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout containerProgress;
        private AVLoadingIndicatorView animatedCircleLoadingView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            containerProgress = (LinearLayout) itemView.findViewById(R.id.layout_loading_item);
            if (mMyCommitmentsFragment == null) {
                containerProgress.setBackgroundColor(App.getContext().getResources().getColor(R.color.white));
            }
            animatedCircleLoadingView = (AVLoadingIndicatorView) itemView.findViewById(R.id.circle_loading_view_item);
        }
    }

    //GoalCommitment container
    //Label Goal name + NumberPeriod
    //Button ReportNow
    //Button Next report due
    //Label Date
    //ProgressWheel
    //Numberweek on total longgoaltime
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder and reused whenever the row is recycled.
         */
        protected View infoContainer;
        protected RobotoTextView owner;
        protected RobotoTextView type;
        protected RobotoTextView campaignName;
        protected RobotoButton imageReportNow;
        protected RobotoTextView nextReportLabel;
        protected RobotoTextView date;
        protected RobotoTextView duration;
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

        protected LinearLayout bottomArea;


        public ViewHolder(View itemView) {
            super(itemView);
            infoContainer = itemView.findViewById(R.id.commitment_info_container);
            owner = (RobotoTextView) itemView.findViewById(R.id.commitment_onwer_name);
            // The owner name is hidden for every row of this adapter.
            owner.setVisibility(View.GONE);
            type = (RobotoTextView) itemView.findViewById(R.id.commitment_name);
            campaignName = (RobotoTextView) itemView.findViewById(R.id.commitment_campaign_name);
            imageReportNow = (RobotoButton) itemView.findViewById(R.id.commitment_report_due_now);
            nextReportLabel = (RobotoTextView) itemView.findViewById(R.id.commitment_report_next_goal);
            date = (RobotoTextView) itemView.findViewById(R.id.commitment_date_goal);
            duration = (RobotoTextView) itemView.findViewById(R.id.commitment_progression);
            progressWeek = (ProgressWheel) itemView.findViewById(R.id.commitment_progressbar_week);
            progressReports = (RobotoTextView) itemView.findViewById(R.id.commitment_progress_reports);
            reportDueArea = (LinearLayout) itemView.findViewById(R.id.commitment_report_area);

            containerAvatarArea = (LinearLayout) itemView.findViewById(R.id.container_avatar_area_commitment);
            containerRefereeArea = (LinearLayout) itemView.findViewById(R.id.container_referee_area_commitment);
            titleReferee = (RobotoTextView) itemView.findViewById(R.id.title_name_referee_commitment);
            avatarReferee = (RoundedImageView) itemView.findViewById(R.id.img_referee_commitment);

            avatarCampaign = (RoundedImageView) itemView.findViewById(R.id.img_campaign_commitment);
            containerCampaign = (LinearLayout) itemView.findViewById(R.id.container_campaign_area_commitment);

            containerSupporterArea = (LinearLayout)itemView.findViewById(R.id.container_supporter_area_commitment);
            titleSupporter = (RobotoTextView) itemView.findViewById(R.id.title_name_supporter_commitment);
            avatarOneSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_one_supporter_commitment);

            panelTwoSupporter = (LinearLayout) itemView.findViewById(R.id.root_avatar_two_supporter_commitment);
            avatarTwoSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_two_supporter_commitment);

            panelThreeSupporter = (LinearLayout) itemView.findViewById(R.id.root_avatar_three_supporter_commitment);
            avatarThreeSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_three_supporter_commitment);
            statusSupporter = (RobotoTextView) itemView.findViewById(R.id.txt_status_supporter_commitment);

            bottomArea = (LinearLayout) itemView.findViewById(R.id.root_avatar_area_bottom);
        }
    }

    /**
     * Returns the live backing list, not a copy, so changes made by the caller show up in the
     * adapter.
     */
    public List<ContractInfoActive> getData() {
        return mlistContractInfoActive;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Each bind replaces the previous listener, so a recycled avatar never opens the campaign of
     * an earlier row.
     */
    private void setOnclick(View component, final String campaignId) {
        component.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a HomeActivity host opens the campaign; other hosts ignore the tap.
                if (activity instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) activity;
                    homeActivity.openCommitmentWithSpecificGoal(campaignId);
                }
            }
        });
    }

    /**
     * Skips silently when there is no activity, contract or holder. Otherwise it makes the avatar
     * area visible and hands the referee and supporter views to AvatarUtils.
     */
    private void showAvatar(ContractInfoActive cai, ViewHolder holder) {
        if (activity == null || cai == null || holder == null) {
            return;
        }

        holder.containerAvatarArea.setVisibility(View.VISIBLE);
        AvatarUtils.showReferee(activity, cai, holder.avatarReferee);
        AvatarUtils.showSupporters(activity, cai, holder.titleSupporter,
                holder.avatarOneSupporter, holder.panelTwoSupporter, holder.panelThreeSupporter,
                holder.avatarTwoSupporter, holder.avatarThreeSupporter, holder.statusSupporter);
    }
    ///////////////////////////////////////////////////////////////////////////
    // End region
    ///////////////////////////////////////////////////////////////////////////

    //////////// implement for loading more //////////////
    public void setLoaded() {
        // The caller must call this once a load-more request finishes; until then the scroll
        // listener will not request another page.
        isLoading = false;
    }

    /**
     * May be left unset; the scroll listener then only raises isLoading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Lets the caller clear the flag that setDataUpdate raises.
     */
    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
}

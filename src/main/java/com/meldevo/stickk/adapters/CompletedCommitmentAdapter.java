/*
 * Drives a RecyclerView list of completed commitments, where each non-null entry becomes a
 * commitment card and each null entry becomes a loading-spinner row. The entry at position 0 gets
 * an extra divider image above its card. A scroll listener added in the constructor calls the
 * load-more listener once the user nears the end of the list, then stays quiet until setLoaded is
 * called. Tapping a card is throttled to one tap per second and opens the commitment detail
 * screen. The route it takes depends on whether a MyCommitmentsFragment was supplied.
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
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.DetailProfileActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.constants.ReportConstants;
import com.meldevo.stickk.fragments.MyCommitmentsFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.OnLoadMoreListener;
import com.meldevo.stickk.models.ContractInfoCompleted;
import com.meldevo.stickk.utils.AvatarUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.ProgressWheel;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class CompletedCommitmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * ************************************************************************************************
     * Constant Definition.
     * ************************************************************************************************
     */
    private static String TAG = CompletedCommitmentAdapter.class.getSimpleName();
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_FIRST_ITEM = 10;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * ************************************************************************************************
     * Member Variable Definition
     * ************************************************************************************************
     */
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * The constructor keeps the caller's list object itself, so setDataUpdate's clear and addAll
     * change the same list the caller passed in.
     */
    private ArrayList<ContractInfoCompleted> mlistContractInfoCompleted;
    /**
     * Set to true right after a load-more trigger and cleared only by setLoaded, so at most one
     * load-more request is in flight at a time.
     */
    private boolean isLoading;
    /**
     * How many rows from the end the last visible row may be before another page is requested.
     */
    private int visibleThreshold = AppConstants.NUMBER_ITEM_LOAD_MORE;
    private int lastVisibleItem, totalItemCount;
    /**
     * Becomes true once setDataUpdate has replaced the rows; only setUpdate clears it again.
     */
    private boolean isUpdate = false;
    private final Activity activity;
    private MyCommitmentsFragment mMyCommitmentsFragment;
    /**
     * Elapsed-realtime timestamp of the last accepted card tap, used by startCommitmentDetail to
     * ignore taps under one second apart.
     */
    private long mLastClickTime = 0;
    /**
     * False when Tools.isExternalProfileView reports the host activity as an external profile
     * view; onBindViewHolder then hides each card's bottom avatar area.
     */
    private boolean showBottomDetail = true;

    /**
     * The RecyclerView must already have a LinearLayoutManager set; otherwise the cast fails here,
     * or a null manager makes onScrolled throw on the first scroll.
     */
    public CompletedCommitmentAdapter(Activity activity, RecyclerView recyclerView,
                                      MyCommitmentsFragment myCommitmentsFragment,
                                      ArrayList<ContractInfoCompleted> listContracInfoCompleted) {
        this.activity = activity;
        this.showBottomDetail = !Tools.isExternalProfileView(activity);
        this.mMyCommitmentsFragment = myCommitmentsFragment;
        this.mlistContractInfoCompleted = listContracInfoCompleted;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with a threshold of 5, 20 rows and row 15 as the last visible one, 20
                // <= 20 fires load-more. isLoading turns true even when no listener is set yet, so
                // nothing more fires until setLoaded.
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
     * A null or empty list is ignored and the current rows stay. A null stored list also makes
     * this a no-op, because the new rows are copied into the existing list rather than replacing
     * it.
     */
    public void setDataUpdate(ArrayList<ContractInfoCompleted> listContracInfoCompleted) {
        Log.d(TAG, "method setDataUpdate");
        if (listContracInfoCompleted != null && !listContracInfoCompleted.isEmpty()) {
            if (mlistContractInfoCompleted != null) {
                mlistContractInfoCompleted.clear();
                mlistContractInfoCompleted.addAll(listContracInfoCompleted);
                notifyDataSetChanged();
                isUpdate = true;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a non-null entry at position 0 gives VIEW_TYPE_FIRST_ITEM, a non-null entry at
        // position 3 gives VIEW_TYPE_ITEM, and a null entry at any position gives
        // VIEW_TYPE_LOADING.
        return mlistContractInfoCompleted.get(position) != null
                ? position == 0
                    ? VIEW_TYPE_FIRST_ITEM
                    : VIEW_TYPE_ITEM
                : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // The first card inflates the normal card layout and inserts a divider image as its first
        // child. This cast needs the layout's root view to be a LinearLayout.
        if (viewType == VIEW_TYPE_FIRST_ITEM) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_gen_list_commitment, parent, false);
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.listview_divider);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((LinearLayout)(view)).addView(imageView, 0);
            return new ViewHolder(view);
        }

        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_gen_list_commitment, parent, false);
            return new ViewHolder(view);
        }

        if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;

            // Null entries get LoadingViewHolder by view type, so this null check only guards an
            // unexpected mismatch.
            final ContractInfoCompleted mContractInfoCompleted = mlistContractInfoCompleted.get(position);
            if (mContractInfoCompleted != null) {
                final String cidActive = mContractInfoCompleted.getId();
                // A commitment counts as one-shot when its numeric length equals its numeric
                // frequency. For example, length 1 and frequency 1 give true, while length 10 and
                // frequency 1 give false.
                itemHolder.isOneShot = Tools.getIntegerValueOf(mContractInfoCompleted.getLength()).intValue() ==
                                        Tools.getIntegerValueOf(mContractInfoCompleted.getFrequency()).intValue();
                // A single throttled listener is shared by the avatar area, title, duration and
                // progress wheel, so tapping any of them opens the same commitment id.
                OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        startCommitmentDetail(cidActive);
                    }
                };

                itemHolder.containerAvatarArea.setOnClickListener(onSingleClickListener);
                itemHolder.type.setOnClickListener(onSingleClickListener);
                itemHolder.duration.setOnClickListener(onSingleClickListener);
                itemHolder.progressWeek.setOnClickListener(onSingleClickListener);

                // The type text may contain HTML; it is parsed and then flattened with toString,
                // so entities are decoded but styling is dropped.
                CharSequence type = Html.fromHtml(mContractInfoCompleted.getType());
                itemHolder.type.setText(type.toString());

                // campaign info
                if (! TextUtils.isEmpty(mContractInfoCompleted.getCampaignID()) && !mContractInfoCompleted.getCampaignID().equals("0")) {
                    if (mContractInfoCompleted.getContractCampaignInfo() != null) {
                        // set campaign name
                        if (! TextUtils.isEmpty(mContractInfoCompleted.getContractCampaignInfo().getName())) {
                            itemHolder.campaignName.setText(mContractInfoCompleted.getContractCampaignInfo().getName());
                            itemHolder.campaignName.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.campaignName.setVisibility(View.GONE);
                        }

                        // set campaign icon
                        if (! TextUtils.isEmpty(mContractInfoCompleted.getContractCampaignInfo().getImageUrl())) {
                            itemHolder.containerCampaign.setVisibility(View.VISIBLE);
                            AvatarUtils.setAvatar(activity, mContractInfoCompleted.getContractCampaignInfo().getImageUrl(), itemHolder.avatarCampaign);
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

                // Duration, week progress, report counts, the next-report label and the date are
                // all filled in by this Tools helper, which also receives the row position and the
                // one-shot flag.
                Tools.setInfoWeekProgressAndNextReportDueForCompletedCommitment(
                    mContractInfoCompleted,
                    itemHolder.duration,
                    itemHolder.progressWeek,
                    itemHolder.progressReports,
                    itemHolder.reportDueArea,
                    itemHolder.nextReportLabel,
                    itemHolder.date,
                    position,
                    itemHolder.isOneShot);

                // The avatar area is bound and shown only outside external profile views;
                // otherwise the whole bottom area is hidden.
                if (showBottomDetail) {
                    this.showAvatar(mContractInfoCompleted, itemHolder);
                    itemHolder.bottomArea.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.bottomArea.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Loading rows start their spinner at bind time.
            startSplashscreen(loadingViewHolder);
        }
    }

    /**
     * Show the loading indicator
     */
    public void startSplashscreen(final LoadingViewHolder loadingViewHolder) {
        Log.d(TAG, " method startSplashscreen ");
        if (activity != null) {
            // Posting through runOnUiThread lets this be called from a background thread; the view
            // change happens later, on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingViewHolder.containerProgress.setVisibility(View.VISIBLE);
                    loadingViewHolder.animatedCircleLoadingView.show();
                }
            });
        }
    }

    /**
     * Hide the loading indicator
     */
    public void stopSplashscreen(final LoadingViewHolder loadingViewHolder) {
        Log.d(TAG, " method stopSplashscreen ");
        // Hides the spinner before collapsing its container, the reverse of startSplashscreen.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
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
        // A null list counts as zero rows, though getItemViewType and onBindViewHolder still read
        // the list directly.
        return mlistContractInfoCompleted != null ? mlistContractInfoCompleted.size() : 0;
    }

    /**
     * Holds the card's view references, looked up once per inflated card and reused across
     * rebinds.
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

        // avatar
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

        /**
         * Recomputed on every bind from the commitment's length and frequency, then handed to the
         * Tools progress helper.
         */
        protected boolean isOneShot;
        protected LinearLayout bottomArea;

        /**
         * The inflated layout must contain each looked-up id with the cast type. A missing owner
         * view, for example, makes the setVisibility call below throw.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.infoContainer = (View) itemView.findViewById(R.id.commitment_info_container);
            this.owner = (RobotoTextView) itemView.findViewById(R.id.commitment_onwer_name);
            // The owner name is hidden here and never shown again by this adapter.
            this.owner.setVisibility(View.GONE);
            this.type = (RobotoTextView) itemView.findViewById(R.id.commitment_name);
            this.campaignName = (RobotoTextView) itemView.findViewById(R.id.commitment_campaign_name);
            this.nextReportLabel = (RobotoTextView) itemView.findViewById(R.id.commitment_report_next_goal);
            this.date = (RobotoTextView) itemView.findViewById(R.id.commitment_date_goal);
            this.duration = (RobotoTextView) itemView.findViewById(R.id.commitment_progression);
            this.progressWeek = (ProgressWheel) itemView.findViewById(R.id.commitment_progressbar_week);
            this.progressReports = (RobotoTextView) itemView.findViewById(R.id.commitment_progress_reports);
            this.reportDueArea = (LinearLayout) itemView.findViewById(R.id.commitment_report_area);

            // init avatar area
            this.containerAvatarArea = (LinearLayout) itemView.findViewById(R.id.container_avatar_area_commitment);

            // init referee panel
            this.containerRefereeArea = (LinearLayout) itemView.findViewById(R.id.container_referee_area_commitment);
            this.titleReferee = (RobotoTextView) itemView.findViewById(R.id.title_name_referee_commitment);
            this.avatarReferee = (RoundedImageView) itemView.findViewById(R.id.img_referee_commitment);

            // init campaign panel
            this.avatarCampaign = (RoundedImageView) itemView.findViewById(R.id.img_campaign_commitment);
            this.containerCampaign = (LinearLayout) itemView.findViewById(R.id.container_campaign_area_commitment);

            // init supporter panel
            this.containerSupporterArea = (LinearLayout) itemView.findViewById(R.id.container_supporter_area_commitment);
            this.titleSupporter = (RobotoTextView) itemView.findViewById(R.id.title_name_supporter_commitment);
            this.avatarOneSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_one_supporter_commitment);

            this.panelTwoSupporter = (LinearLayout) itemView.findViewById(R.id.root_avatar_two_supporter_commitment);
            this.avatarTwoSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_two_supporter_commitment);

            this.panelThreeSupporter = (LinearLayout) itemView.findViewById(R.id.root_avatar_three_supporter_commitment);
            this.avatarThreeSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_three_supporter_commitment);
            this.statusSupporter = (RobotoTextView) itemView.findViewById(R.id.txt_status_supporter_commitment);
            this.bottomArea = (LinearLayout) itemView.findViewById(R.id.root_avatar_area_bottom);
        }
    }

    private void startCommitmentDetail(final String cid) {
        Log.d(TAG, "method startCommitmentDetail");

        // Prevent many times click event at a time.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
            return;
        }

        // The timestamp is stored before the connectivity check, so an offline tap also starts the
        // one-second window.
        mLastClickTime = SystemClock.elapsedRealtime();
        // A supplied fragment selects the home route, which expects a result back; no fragment
        // selects the profile route.
        if (mMyCommitmentsFragment != null) {
            // Start the detail commitment activity from home screen.
            setActivityFromHome(cid);
        } else {
            setActivityFromProfile(cid);
        }
    }

    private void setActivityFromHome(final String cid) {
        Log.d(TAG, "method setActivityFromHome");

        // When offline on the home route, the tap does nothing and shows no message.
        if (ConnectivityHelper.haveNetworkConnection(activity)) {
            Intent intent = new Intent(activity,
                    CommitmentDetailActivity.class);
            // CLEAR_TOP brings back an existing detail activity instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Extras are built by Tools here, whereas the profile route builds its own Bundle with
            // only the id and a user value.
            intent.putExtras(Tools.getArgumentCommitmentDetail(cid, 1000, "", false));
            // The result arrives in the hosting activity's onActivityResult with
            // HomeActivity.REQUEST_DETAILS_COMMITMENT as the request code.
            activity.startActivityForResult(intent, HomeActivity.REQUEST_DETAILS_COMMITMENT);
            activity.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
    }

    private void setActivityFromProfile(String cid) {
        Log.d(TAG, "method setActivityFromProfile");

        if (ConnectivityHelper.haveNetworkConnection(activity)) {
            Intent intent = new Intent(activity,
                CommitmentDetailActivity.class);
            Bundle extras = new Bundle();
            extras.putString(CommitmentConstants.CID, cid);
            extras.putInt(ReportConstants.USER, 5000);
            intent.putExtras(extras);
            // This route uses plain startActivity, so no result comes back to the list.
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
        } else {
            // in case no connection show a message
            if (activity != null) {
                // The no-connection message appears only when the host is a DetailProfileActivity,
                // and it goes through a static method on that class.
                if (activity instanceof DetailProfileActivity) {
                    DetailProfileActivity.showMessageNoConnection();
                }
            }
        }
    }

    private void showAvatar(ContractInfoCompleted mContract, ViewHolder holder) {
        // Makes the avatar area visible, then lets AvatarUtils fill in the referee avatar and up
        // to three supporter avatars plus the supporter title and status.
        if (activity != null && mContract != null && holder != null) {
            holder.containerAvatarArea.setVisibility(View.VISIBLE);
            AvatarUtils.showReferee(activity, mContract, holder.avatarReferee);

            AvatarUtils.showSupporters(activity, mContract,
                holder.titleSupporter,
                holder.avatarOneSupporter,
                holder.panelTwoSupporter,
                holder.panelThreeSupporter,
                holder.avatarTwoSupporter,
                holder.avatarThreeSupporter,
                holder.statusSupporter);
        }
    }

    /**
     * Spinner row used for null list entries. Without a fragment (the profile route), its
     * container gets a white background.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout containerProgress;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            containerProgress = (LinearLayout)itemView.findViewById(R.id.layout_loading_item);
            if (mMyCommitmentsFragment == null) {
                containerProgress.setBackgroundColor(App.getContext().getResources().getColor(R.color.white));
            }

            // The spinner view is stored in a field declared below the constructor; Java allows
            // this, and the field is assigned before any bind uses it.
            animatedCircleLoadingView = (AVLoadingIndicatorView)itemView.findViewById(R.id.circle_loading_view_item);
        }
        private AVLoadingIndicatorView animatedCircleLoadingView;
    }

    /**
     * Lets the caller check whether setDataUpdate has replaced the rows since the flag was last
     * cleared.
     */
    public boolean isUpdate() {
        return this.isUpdate;
    }

    /**
     * Must be called once a load-more request finishes; until then the scroll listener never fires
     * again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Can be set after construction; scrolls past the threshold before this is set still lock
     * isLoading without making any call.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The only way to reset the flag that setDataUpdate sets.
     */
    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
}

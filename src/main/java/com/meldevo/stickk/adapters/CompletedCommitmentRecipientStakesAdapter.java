/*
 * Binds a list of ContractInfoRecip entries into RecyclerView rows, where a null entry becomes a
 * loading row with a spinner and the entry at position 0 gets an extra divider above it. The
 * constructor installs a scroll listener that asks the OnLoadMoreListener for more data once the
 * last visible row nears the end, then blocks further requests until setLoaded is called.
 * setDataUpdate refills the caller's list in place and raises the isUpdate flag, which callers
 * read and reset through isUpdate and setUpdate. Tapping the avatar area, owner, type, duration or
 * progress wheel of a row opens the detail screen for that row's contract id, debounced to one
 * second and only when a network connection is present.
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
import com.meldevo.stickk.models.ContractInfoRecip;
import com.meldevo.stickk.utils.AvatarUtils;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.ProgressWheel;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class CompletedCommitmentRecipientStakesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static String TAG = "CompletedCommitmentRecipientStakesAdapter";
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * Kept distinct from the other two view types so RecyclerView recycles first-row holders, with
     * their added divider, only into position 0.
     */
    private final int VIEW_TYPE_FIRST_ITEM = 10;
    private final int VIEW_TYPE_LOADING = 1;
    private final Activity context;
    /**
     * Holds the reference the caller passed in rather than a copy, so setDataUpdate changes the
     * caller's list as well; a null element marks a loading row.
     */
    private ArrayList<ContractInfoRecip> mlistContractInfoCompleted;
    /**
     * Set to true only by setDataUpdate after a non-empty reload; it is cleared only through
     * setUpdate.
     */
    private boolean isUpdate = false;
    /**
     * elapsedRealtime in milliseconds of the last click accepted by startCommitmentDetail, used
     * for the one-second debounce.
     */
    private long mLastClickTime = 0;
    //load more control
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment onLoadMore is requested until setLoaded is called, so one scroll burst
     * triggers a single request.
     */
    private boolean isLoading;
    private int visibleThreshold = AppConstants.NUMBER_ITEM_LOAD_MORE;
    private int lastVisibleItem, totalItemCount;

    public CompletedCommitmentRecipientStakesAdapter(final Activity context, RecyclerView recyclerView, ArrayList<ContractInfoRecip> listContractInfo) {
        Log.d(TAG, "method CompletedCommitmentRecipientStakesAdapter");
        this.context = context;
        this.mlistContractInfoCompleted = listContractInfo;
        // The cast requires the RecyclerView to already have a LinearLayoutManager before this
        // constructor runs; any other manager type throws ClassCastException here.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        //load more control
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the last visible position is within visibleThreshold of the end, e.g.
                // with 20 items and a threshold of 5, last visible 15 gives 20 <= 20 and requests
                // more, while 14 gives 20 <= 19 and does not.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // End has been reached
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so a listener attached later is not
                    // called until setLoaded clears the flag.
                    isLoading = true;
                }
            }
        });
    }

    public void setDataUpdate(ArrayList<ContractInfoRecip> listReload) {
        Log.d(TAG, "method setDataUpdate");
        // A null or empty reload is ignored: the old rows stay, no refresh happens and isUpdate is
        // not set; a null adapter list also leaves everything unchanged.
        if (listReload != null && !listReload.isEmpty()) {
            if (mlistContractInfoCompleted != null) {
                // Clearing and refilling the same list object keeps the caller's reference and the
                // adapter's data identical.
                mlistContractInfoCompleted.clear();
                mlistContractInfoCompleted.addAll(listReload);
                // notify data changes to list adapter
                notifyDataSetChanged();
                isUpdate = true;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null element always maps to the loading type, even at position 0; only a non-null
        // element at position 0 gets the first-item type.
        return mlistContractInfoCompleted.get(position) != null ? (position == 0 ? VIEW_TYPE_FIRST_ITEM : VIEW_TYPE_ITEM) : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FIRST_ITEM) {
            // The divider is inserted as child 0 of the inflated root, so this layout's root must
            // be a LinearLayout or the cast below throws ClassCastException.
            View first_item_view = LayoutInflater.from(context).inflate(R.layout.item_gen_list_commitment, parent, false);
            // divider on top of the first item
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.listview_divider);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);

            ((LinearLayout) first_item_view).addView(imageView, 0);
            return new ViewHolder(first_item_view);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_gen_list_commitment, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }

        // getItemViewType only produces the three handled types, so this null is reached only for
        // an unknown type.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        if (holder1 instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) holder1;
            final ContractInfoRecip contractInfo = mlistContractInfoCompleted.get(position);

            if (contractInfo != null) {

                final String cidActive = contractInfo.getId();
                // A commitment counts as one-shot when its length and frequency convert to the
                // same integer, e.g. length "1" and frequency "1"; the result is stored on the
                // holder and passed to the progress helper.
                boolean isOneShot1 = Tools.getIntegerValueOf(contractInfo.getLength()).intValue() == Tools.getIntegerValueOf(contractInfo.getFrequency()).intValue();
                holder.isOneShot = isOneShot1;

                //get info commitment
                String typeCommitment = Html.fromHtml(contractInfo.getType()).toString();
                // The type text went through Html.fromHtml and toString, so HTML entities show as
                // plain characters and any styling is dropped.
                holder.type.setText(typeCommitment);

                // campaign
                boolean hasCampaignContract = !TextUtils.isEmpty(contractInfo.getCampaignID()) && !contractInfo.getCampaignID().equals("0");
                // A campaign counts only when its id is non-empty and not "0". Every branch below
                // sets the visibility of both campaignName and containerCampaign, because recycled
                // holders would otherwise keep the previous row's campaign.
                if (hasCampaignContract) {
                    if (contractInfo.getContractCampaignInfo() != null) {
                        if (!TextUtils.isEmpty(contractInfo.getContractCampaignInfo().getName())) {
                            holder.campaignName.setText(contractInfo.getContractCampaignInfo().getName());
                            holder.campaignName.setVisibility(View.VISIBLE);
                        } else {
                            holder.campaignName.setVisibility(View.GONE);
                        }

                        // campaign image url
                        if (!TextUtils.isEmpty(contractInfo.getContractCampaignInfo().getImageUrl())) {
                            holder.containerCampaign.setVisibility(View.VISIBLE);
                            AvatarUtils.setAvatar(context, contractInfo.getContractCampaignInfo().getImageUrl(), holder.avatarCampaign);
                        } else holder.containerCampaign.setVisibility(View.GONE);
                    } else {
                        holder.campaignName.setVisibility(View.GONE);
                        holder.containerCampaign.setVisibility(View.GONE);
                    }

                } else {
                    holder.campaignName.setVisibility(View.GONE);
                    holder.containerCampaign.setVisibility(View.GONE);
                }

                //get info commitment
                String owner = contractInfo.getUsername();
                // After the owner, the Tools helper fills the duration, week progress, report
                // count, report-due area, next-report label and date, using the row position and
                // the one-shot flag.
                holder.owner.setText(owner);

                // week number | status | remain days
                Tools.setInfoWeekProgressAndNextReportDueForCompletedCommitment(contractInfo, holder.duration, holder.progressWeek, holder.progressReports, holder.reportDueArea,
                        holder.nextReportLabel, holder.date, position, isOneShot1);

                // bind avatar info
                showAvatar(contractInfo, holder);

                //click event widget
                OnSingleClickListener listener = new OnSingleClickListener() {
                    // cidActive is captured at bind time, so the click opens the contract this row
                    // showed when it was last bound.
                    @Override
                    protected void onSingleClick(View view) {
                        startCommitmentDetail(cidActive);
                    }
                };
                // A new listener replaces the old one on each rebind, so a recycled row never
                // opens its previous contract; other views in the row, such as infoContainer, get
                // no listener.
                holder.containerAvatarArea.setOnClickListener(listener);
                holder.owner.setOnClickListener(listener);
                holder.type.setOnClickListener(listener);
                holder.duration.setOnClickListener(listener);
                holder.progressWeek.setOnClickListener(listener);

            }
        } else if (holder1 instanceof LoadingViewHolder) {
            // Loading rows start their spinner as soon as they are bound; nothing in binding stops
            // it.
            startSplashscreen((LoadingViewHolder) holder1);
        }

    }

    public void startSplashscreen(final LoadingViewHolder loadingViewHolder) {
        Log.d(TAG, " method startSplashscreen ");
        if (context != null) {
            // runOnUiThread runs the block at once on the UI thread, or posts it there from any
            // other thread; with a null context nothing is shown.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingViewHolder.containerProgress.setVisibility(View.VISIBLE);
                    loadingViewHolder.animatedCircleLoadingView.show();
                }
            });
        }
    }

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
        // A null list yields zero rows instead of failing.
        return mlistContractInfoCompleted != null ? mlistContractInfoCompleted.size() : 0;
    }


    /**
     * Must be called after a requested page has arrived, otherwise the scroll listener never
     * requests another page.
     */
    public void setLoaded() {
        isLoading = false;
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private void startCommitmentDetail(String cid) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // The timestamp is taken before the connectivity check, so a click made without a network
        // still starts the one-second window.
        mLastClickTime = SystemClock.elapsedRealtime();

        // Without a connection the tap does nothing and shows no message.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            Intent intentCommitmentDetailActivity = new Intent(context, CommitmentDetailActivity.class);
            // CLEAR_TOP means that if a CommitmentDetailActivity is already in the task, the
            // activities above it are removed rather than a second copy being stacked.
            intentCommitmentDetailActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentCommitmentDetailActivity.putExtras(
                    Tools.getArgumentCommitmentDetail(cid, 4000, "", false));
            // The result returns to the hosting Activity's onActivityResult under
            // HomeActivity.REQUEST_DETAILS_COMMITMENT, not to this adapter.
            context.startActivityForResult(intentCommitmentDetailActivity, HomeActivity.REQUEST_DETAILS_COMMITMENT);
            context.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * Always makes the avatar area visible when all three arguments are non-null, then lets
     * AvatarUtils fill in the referee and up to three supporter slots plus the supporter title and
     * status.
     */
    private void showAvatar(ContractInfoRecip contractInfo, ViewHolder holder) {
        if (context != null && contractInfo != null && holder != null) {
            holder.containerAvatarArea.setVisibility(View.VISIBLE);

            // referee avatar
            AvatarUtils.showReferee(context, contractInfo, holder.avatarReferee);

            // supporters avatar
            AvatarUtils.showSupporters(
                    context, contractInfo, holder.titleSupporter, holder.avatarOneSupporter, holder.panelTwoSupporter,
                    holder.panelThreeSupporter, holder.avatarTwoSupporter, holder.avatarThreeSupporter, holder.statusSupporter

            );
        }
    }

    /**
     * Lets the caller check whether setDataUpdate has refilled the list since the flag was last
     * reset.
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * The caller resets the flag here once it has handled an update.
     */
    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    /**
     * Looks up every child view of item_gen_list_commitment by id once per inflation, so
     * onBindViewHolder only sets contents and never searches the tree.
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
        /**
         * Refreshed on every bind from the contract's length and frequency, so it always describes
         * the row currently shown.
         */
        protected boolean isOneShot;

        protected LinearLayout containerAvatarArea;
        // referee avatar view
        protected LinearLayout containerRefereeArea;
        protected RobotoTextView titleReferee;
        protected RoundedImageView avatarReferee;
        protected RoundedImageView avatarCampaign;
        protected LinearLayout containerCampaign;
        // supporter avatar view
        protected LinearLayout containerSupporterArea;
        protected RobotoTextView titleSupporter;
        protected RoundedImageView avatarOneSupporter;
        protected LinearLayout panelTwoSupporter;
        protected RoundedImageView avatarTwoSupporter;
        protected LinearLayout panelThreeSupporter;
        protected RoundedImageView avatarThreeSupporter;
        protected RobotoTextView statusSupporter;

        /**
         * Each findViewById cast assumes the layout declares that id with the matching widget
         * type; a missing id leaves the field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            // init all controls card item
            this.infoContainer = itemView.findViewById(R.id.commitment_info_container);
            this.owner = (RobotoTextView) itemView.findViewById(R.id.commitment_onwer_name);
            this.type = (RobotoTextView) itemView.findViewById(R.id.commitment_name);
            this.campaignName = (RobotoTextView) itemView.findViewById(R.id.commitment_campaign_name);
            this.nextReportLabel = (RobotoTextView) itemView.findViewById(R.id.commitment_report_next_goal);
            this.date = (RobotoTextView) itemView.findViewById(R.id.commitment_date_goal);
            this.duration = (RobotoTextView) itemView.findViewById(R.id.commitment_progression);
            this.progressWeek = (ProgressWheel) itemView.findViewById(R.id.commitment_progressbar_week);
            this.progressReports = (RobotoTextView) itemView.findViewById(R.id.commitment_progress_reports);
            this.reportDueArea = (LinearLayout) itemView.findViewById(R.id.commitment_report_area);

            this.containerAvatarArea = (LinearLayout) itemView.findViewById(R.id.container_avatar_area_commitment);

            // referee avatar
            this.containerRefereeArea = (LinearLayout) itemView.findViewById(R.id.container_referee_area_commitment);
            this.titleReferee = (RobotoTextView) itemView.findViewById(R.id.title_name_referee_commitment);
            this.avatarReferee = (RoundedImageView) itemView.findViewById(R.id.img_referee_commitment);
            this.avatarCampaign = (RoundedImageView) itemView.findViewById(R.id.img_campaign_commitment);
            this.containerCampaign = (LinearLayout) itemView.findViewById(R.id.container_campaign_area_commitment);
            // supporter avatar
            this.containerSupporterArea = (LinearLayout) itemView.findViewById(R.id.container_supporter_area_commitment);
            this.titleSupporter = (RobotoTextView) itemView.findViewById(R.id.title_name_supporter_commitment);
            this.avatarOneSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_one_supporter_commitment);
            this.panelTwoSupporter = (LinearLayout) itemView.findViewById(R.id.root_avatar_two_supporter_commitment);
            this.avatarTwoSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_two_supporter_commitment);
            this.panelThreeSupporter = (LinearLayout) itemView.findViewById(R.id.root_avatar_three_supporter_commitment);
            this.avatarThreeSupporter = (RoundedImageView) itemView.findViewById(R.id.avatar_three_supporter_commitment);
            this.statusSupporter = (RobotoTextView) itemView.findViewById(R.id.txt_status_supporter_commitment);
        }
    }

    /**
     * Holder for item_loading rows; startSplashscreen and stopSplashscreen show and hide its
     * container and animated indicator.
     */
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

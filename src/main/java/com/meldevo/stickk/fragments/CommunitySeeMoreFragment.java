/*
 * Shows a full list for one section of a community. The section type and source URL are given at
 * construction. When the view is created, on pull-to-refresh, or on a resume flagged through App,
 * it downloads JSON from that URL. It parses the JSON into community info and caches the raw JSON
 * in preferences under the community code. It then fills the recycler view with either commitment
 * rows or journal posts, depending on the type ID. The full-screen loader and the swipe spinner
 * are shown while a download runs and hidden on success, cancellation or no network. An inner
 * adapter binds community details into grid cells that open a detail screen.
 */
package com.meldevo.stickk.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommunityActivity;
import com.meldevo.stickk.adapters.CommunityJournalPostAdapter;
import com.meldevo.stickk.adapters.WhoStickkingCommitmentAdapter;
import com.meldevo.stickk.factories.HomeFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.CommunityDetails;
import com.meldevo.stickk.models.CommunityInfo;
import com.meldevo.stickk.models.CommunityJournal;
import com.meldevo.stickk.models.CommunityType;
import com.meldevo.stickk.models.WhoStickkingCommitments;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.DividerItemDecoration;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.MultiSwipeRefreshLayout;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CommunitySeeMoreFragment extends HomeFragment implements IDataJsonListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "CommunitySeeMoreFragment";
    public static final String ARGS_COMMUNITY_SEE_MORE_TYPE_ID = "ARGS_COMMUNITY_SEE_MORE_TYPE_ID";
    public static final String ARGS_COMMUNITY_SEE_MORE_URL = "ARGS_COMMUNITY_SEE_MORE_URL";

    //See more view type
    public static final int ARGS_COMMUNITY_SEE_MORE_TYPE_MEMBER_LIST = 0;
    /**
     * Values of loadingTypeID. Only WHO_STICKKING and STICKK_LIVE lead to any list being filled in
     * updateInfo; the other two values leave the list untouched.
     */
    public static final int ARGS_COMMUNITY_SEE_MORE_TYPE_WHO_STICKKING = 1;
    public static final int ARGS_COMMUNITY_SEE_MORE_TYPE_SUPPORT_ME = 2;
    public static final int ARGS_COMMUNITY_SEE_MORE_TYPE_STICKK_LIVE = 3;

    /**
     * Set only by the two-argument constructor; it picks which branch of updateInfo runs.
     */
    private int loadingTypeID;
    /**
     * When this is null or empty, as it is after the no-argument constructor, onRefresh starts no
     * download at all.
     */
    private String urlToLoad;
    public boolean dataChanged = false;
    private MultiSwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private View loadingArea;
    private AVLoadingIndicatorView loadingIndicator;
    /**
     * Holds the last state reported through onConnectionChange. loadData checks connectivity
     * itself through ConnectivityHelper instead of reading this.
     */
    private boolean isConnected;
    private RobotoEditText search;

    /**
     * Each adapter is created lazily on the first non-empty result for its type. Later results
     * update it in place rather than replacing it.
     */
    WhoStickkingCommitmentAdapter adapterWhoStickking;
    CommunityJournalPostAdapter adapterStickkLive;

    public CommunitySeeMoreFragment(int loadingTypeID, String url) {
        this.loadingTypeID = loadingTypeID;
        this.urlToLoad = url;
    }

    public CommunitySeeMoreFragment() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        // Clears the resume flag because onViewCreated loads right away. Without this, the first
        // onResume after creation could start a second download of the same URL.
        App.isRefreshCommunitySeeMore = false;
        return inflater.inflate(R.layout.community_see_more, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Log.d(TAG, "method onViewCreated");
        // initialize must run before setListener, because setListener uses swipeRefresh, which
        // initialize looks up. The loader is shown before the first refresh, so the screen is
        // covered until the first result arrives.
        initialize(view);
        setListener();
        showProgressBar();
        onRefresh();
    }

    @Override
    public void initialize(View view) {

        loadingArea = view.findViewById(R.id.loading_area);
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.loading_indicator);
        swipeRefresh = (MultiSwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.stickk_water_melon));

        // Only the recycler view is registered as a swipeable child, so pull-to-refresh is judged
        // against that view.
        swipeRefresh.setSwipeableChildren(R.id.recyclerview_content);
        search = (RobotoEditText) view.findViewById(R.id.search_input);
        // The search field in the shared layout is hidden, since this screen offers no filtering.
        search.setVisibility(View.GONE);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_content);
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);


        // This layout manager refuses vertical scrolling, and auto-measure is turned on. Together
        // they make the list measure every row and never scroll by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLayoutAnimation(animation);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.listview_divider_slim, true));
    }


    /**
     * With no network, no task is started: the spinners are hidden and the activity's message is
     * shown. A null arg list is passed through to the task unchanged.
     */
    private void loadData(Context context, String type, String url, ArrayList<NameValuePair> arg) {
        Log.d(TAG, "method loadData");
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            // onDataJsonTaskComplete acts only when nameData equals "community_type", which is the
            // type onRefresh passes here.
            new DownLoadJsonTask(context, this, type, arg).execute(url);
        } else {
            hideSwipeRefresh();
            hideProgressBar();
            showMessageNoConnection();
        }
    }

    private void showMessageNoConnection() {
        Log.d(TAG, "method showMessageNoConnectionDefault");
        // The message is only shown when the host is a CommunityActivity; under any other activity
        // the failure stays silent.
        if (getActivity() instanceof CommunityActivity) {
            ((CommunityActivity) getActivity()).showMessageNoConnection();
        }
    }


    @Override
    public void setListener() {
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    @Override
    public void onDataJsonTaskComplete(String json, String nameData) {

        // The raw JSON is logged in full here, and again on the next line.
        Log.d(TAG, "method onDataJsonTaskComplete: " + "nameData=" + nameData + ", data=" + json);


        Log.d(TAG, "method loadData: " + "nameData=" + nameData + ", data=" + json);
        try {
            Preferences preferences = App.getPreferences();
            // Any other nameData, or a null body, falls through with nothing updated; the spinners
            // are still hidden below.
            if (json != null && "community_type".equalsIgnoreCase(nameData)) {
                CommunityType communityType = StickkUtils.retrieveCommunitiesInfo(json);
                // The status must equal "success", ignoring case. Any other status leaves the
                // cache and the list as they were.
                if (communityType != null && communityType.getStatus() != null && "success".equalsIgnoreCase(communityType.getStatus())) {
                    if (communityType.getCommunityInfo() != null && communityType.getCommunityInfo().getCommunityDetails() != null) {
                        // The raw response is cached only when both the info and the details
                        // exist, because the key is the community code taken from the details.
                        preferences.setCommunityDetailData(communityType.getCommunityInfo().getCommunityDetails().getCommunityCode(), json);
                    }

                    CommunityInfo communityInfo = communityType.getCommunityInfo();
                    if (communityInfo != null) {
                        updateInfo(communityInfo);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            // A malformed body is logged and ignored. The current list stays on screen, and the
            // code still goes on to hide both spinners.
            Tools.logUserException(e);
            // Don't update anything
        }
        hideSwipeRefresh();
        hideProgressBar();
    }

    @Override
    public void onDataJsonTaskCancel(String json, String error) {
        Log.d(TAG, "method onDataJsonTaskCancel : codeError =" + error);
        hideProgressBar();
        hideSwipeRefresh();
        // Cancellation hides both indicators before showing the error, so the error never appears
        // over a running spinner.
        Tools.messageConnectionError(getActivity(), error);

    }

    @Override
    public void showProgressBar() {
        if (getActivity() != null) {
            // The visibility check makes repeated calls harmless. The fade-in starts only when the
            // area is hidden, so a second call does not restart the animation.
            if (loadingArea != null && loadingArea.getVisibility() != View.VISIBLE) {
                loadingArea.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
                loadingArea.setVisibility(View.VISIBLE);
                loadingIndicator.show();
            }
        }
    }

    @Override
    public void hideProgressBar() {
        if (getActivity() != null) {
            if (loadingArea != null && loadingArea.getVisibility() == View.VISIBLE) {
                // This mirrors showProgressBar: the fade-out only runs when the area is currently
                // visible.
                loadingIndicator.hide();
                loadingArea.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
                loadingArea.setVisibility(View.GONE);
            }
        }
    }

    public void hideSwipeRefresh() {
        Log.d(TAG, "method hideSwipeRefresh");
        // The isRefreshing check runs on the calling thread, while the change itself is posted to
        // the UI thread. That lets the method be called from task callbacks.
        if (swipeRefresh != null && swipeRefresh.isRefreshing() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        }
    }

    public void showSwipeRefresh() {
        Log.d(TAG, "method showSwipeRefresh");
        // When the spinner is already running, nothing is posted, so a pull-to-refresh followed by
        // onRefresh does not set it twice.
        if (swipeRefresh != null && !swipeRefresh.isRefreshing() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onConnectionChange(boolean connected) {
        Log.d(TAG, "method onConnectionChange: isConnected=" + connected);
        isConnected = connected;
    }

    private void updateInfo(CommunityInfo communityInfo) {
        Log.d(TAG, "method updateInfo: " + "loadingTypeID=" + loadingTypeID);
        if (communityInfo == null) {
            return;
        }
        try {
            // Update fragment
            Log.d(TAG, "method updateInfo: " + "title=" + communityInfo.getCommunityDetails().getCommunityName());

            // doNothing becomes true when the list for the current type is null or empty. The
            // adapter is then not touched, so an empty response keeps the previous rows on screen.
            boolean doNothing = false;
            if (loadingTypeID == ARGS_COMMUNITY_SEE_MORE_TYPE_WHO_STICKKING) {
                if (communityInfo.getWhosStickkingCommitments() == null || communityInfo.getWhosStickkingCommitments().size() == 0) {
                    doNothing = true;
                }
                Log.d(TAG, "method updateInfo: " + "doNothing=" + doNothing);
                if (!doNothing) {
                    ArrayList<WhoStickkingCommitments> listWhoStickkingCommitments = communityInfo.getWhosStickkingCommitments();

                    Log.d(TAG, "method updateInfo: mlistWhoStickkingCommitments=" + (listWhoStickkingCommitments != null ? listWhoStickkingCommitments.size() : null));
                    if (adapterWhoStickking == null) {
                        // The first non-empty result creates the adapter and attaches it, passing
                        // this fragment and the row layout to the adapter.
                        adapterWhoStickking = new WhoStickkingCommitmentAdapter(getActivity(), recyclerView, this, listWhoStickkingCommitments, R.layout.item_list_who_stickking_row, 0);
                        recyclerView.setAdapter(adapterWhoStickking);
                    } else {
                        // On later refreshes the list is scrolled back to the top on the UI
                        // thread, and then its data is replaced.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.smoothScrollToPosition(0);
                            }
                        });
                        adapterWhoStickking.setDataUpdate(listWhoStickkingCommitments);
                    }
                }
            } else if (loadingTypeID == ARGS_COMMUNITY_SEE_MORE_TYPE_STICKK_LIVE) {
                if (communityInfo.getCommunityJournal() == null || communityInfo.getCommunityJournal().size() == 0) {
                    doNothing = true;
                }
                Log.d(TAG, "method updateInfo: " + "doNothing=" + doNothing);
                if (!doNothing) {
                    ArrayList<CommunityJournal> listStickkLive = communityInfo.getCommunityJournal();

                    Log.d(TAG, "method updateInfo: mlistStickkLive=" + (listStickkLive != null ? listStickkLive.size() : null));
                    if (adapterStickkLive == null) {
                        adapterStickkLive = new CommunityJournalPostAdapter(getActivity(), this, listStickkLive);
                        recyclerView.setAdapter(adapterStickkLive);
                    } else {
                        // The journal adapter is updated through smartUpdate on later refreshes;
                        // it is never replaced once it exists.
                        adapterStickkLive.smartUpdate(listStickkLive);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "method onConnectionChange");
        // A missing URL means no spinner and no request. The full-screen loader shown in
        // onViewCreated then stays visible.
        if (!TextUtils.isEmpty(urlToLoad)) {
            showSwipeRefresh();
            loadData(getActivity(), "community_type", urlToLoad, null);
        }
    }

    @Override
    public void onDestroy() {
        // Drawables are unbound from the view tree before the superclass finishes destroying the
        // fragment.
        StickkUtils.unbindDrawables(swipeRefresh);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume");
        // The flag is reset before refreshing, so each time code elsewhere sets it, this causes
        // one reload.
        if (App.isRefreshCommunitySeeMore) {
            App.isRefreshCommunitySeeMore = false;
            onRefresh();
        }
    }

    /**
     * Binds CommunityDetails items into grid cells. Each cell shows a name, the community code, a
     * remote image with its own loader, and an optional badge.
     */
    class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.ViewHolder> {

        private List<CommunityDetails> itemList;
        private LayoutInflater mInflater;
        Context context;

        // data is passed into the constructor
        CommunityAdapter(Context context, List<CommunityDetails> data) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            this.itemList = data;
        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.community_main_grid_cell, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to the textview in each row
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final CommunityDetails item = itemList.get(position);

            // The community name is parsed as HTML, so any markup in it shows as styled text and
            // entities are decoded.
            holder.title.setText(Html.fromHtml(item.getCommunityName()));
            // The description shows the community code. If the image load fails, this text is
            // overwritten below.
            holder.desc.setText(item.getCommunityCode());

            holder.imageLoading.show();
            // The image is resized to the cell dimensions, only ever scaled down, and
            // center-cropped. Both callbacks hide the per-cell loader, so it never keeps spinning
            // after the load ends.
            Picasso.get().load("http://lorempixel.com/120/120").resizeDimen(R.dimen.community_cell_width, R.dimen.community_cell_height).onlyScaleDown().centerCrop().into(holder.image, new Callback() {
                @Override
                public void onSuccess() {
                    holder.imageLoading.hide();
                }

                @Override
                public void onError(Exception e) {
                    holder.imageLoading.hide();
                    // On failure the cell falls back to a bundled drawable and replaces the code
                    // with an error text.
                    holder.image.setImageResource(R.drawable.stickk_notification);
                    holder.desc.setText("Failed to load image");
                }
            });

            // A click opens the detail fragment for this item, but only when the host is a
            // CommunityActivity.
            holder.root.setOnClickListener(new OnSingleClickListener(750) {
                @Override
                protected void onSingleClick(View v) {
                    if (getActivity() instanceof CommunityActivity) {
                        ((CommunityActivity) getActivity()).showDetailFragment(item);
                    }
                }
            });
        }

        // total number of rows
        @Override
        public int getItemCount() {
            // The list handed to the constructor is used directly, so changes to it show up at the
            // next bind.
            return itemList.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder {
            View root;
            private AVLoadingIndicatorView imageLoading;
            ImageView image;
            ImageView badge;
            RobotoTextView title;
            RobotoTextView desc;
            long createTime = 0;

            ViewHolder(View itemView) {
                super(itemView);
                root = itemView;
                imageLoading = (AVLoadingIndicatorView) itemView.findViewById(R.id.image_loading);
                image = (ImageView) itemView.findViewById(R.id.image);
                badge = (ImageView) itemView.findViewById(R.id.badge);
                title = (RobotoTextView) itemView.findViewById(R.id.title);
                desc = (RobotoTextView) itemView.findViewById(R.id.desc);

                // createTime is stored in milliseconds when the holder is built. The badge shows
                // only when that value is divisible by 7, so about one holder in seven gets a
                // badge, with no link to the item bound later.
                if (createTime == 0) {
                    createTime = System.currentTimeMillis();
                }

                if ((createTime % 7) == 0) {
                    badge.setVisibility(View.VISIBLE);
                } else {
                    badge.setVisibility(View.GONE);
                }
            }

        }

        String getItem(int id) {
            return getItem(id);
        }
    }

}

/*
 * Fetches a point history as JSON and lays it out in five categories of rows, each with its own
 * point total. onActivityCreated starts the download; onDataJsonTaskComplete parses the reply and
 * hands each non-empty list to its load method, which builds one row per entry through
 * getChildView. Consecutive rows with the same CID form a block whose first row carries a
 * clickable header with the block's sum, and clicking it shows or hides the block's detail panels.
 * Grouping runs on shared cursor fields, so one category's rows must be built in order before the
 * next. Swipe-to-refresh zeroes the category sums and downloads again.
 */
package com.meldevo.stickk.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.CurrentPointSeasonPurchase;
import com.meldevo.stickk.models.CurrentPointSeasonTransfer;
import com.meldevo.stickk.models.PastPointSeasonPayouts;
import com.meldevo.stickk.models.PastPointSeasonPurchases;
import com.meldevo.stickk.models.PastPointSeasonTransfers;
import com.meldevo.stickk.models.ResponseUserPointHistory;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.MultiSwipeRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;

public class PointsHistoryFragment extends Fragment implements View.OnClickListener, IDataJsonListener {

    private static String TAG = "PointsHistoryFragment";
    /**
     * Tags that tell getChildView which model class an entry is and which of its fields to read;
     * only their being distinct matters, as getChildView compares type against each in turn.
     */
    private final int POINT_TYPE_1 = 222;
    private final int POINT_TYPE_2 = 333;
    private final int POINT_TYPE_3 = 444;
    private final int POINT_TYPE_4 = 666;
    private final int POINT_TYPE_5 = 555;
    /**
     * Set only through the two-argument constructor; when true, backHome opens the home screen
     * before finishing.
     */
    private boolean isBackHome = false;
    private LinearLayout rewards;

    private LinearLayout category1;
    private LinearLayout category2;
    private LinearLayout category3;
    private LinearLayout category4;
    private LinearLayout category5;

    private TextView titleCategory1;
    private TextView titleCategory2;
    private TextView titleCategory3;
    private TextView titleCategory4;
    private TextView titleCategory5;


    /**
     * CID of the block being built, compared case-insensitively by isFirstChild; empty means no
     * block is open.
     */
    private String currentCid = "";
    /**
     * Set to currentCid only when a row joins an open block, so at a block change it holds the CID
     * of the most recent block in this category that had at least two rows, or is empty;
     * isFirstChild uses it to decide whether a new block's list goes into mapView.
     */
    private String previousCid = "";
    /**
     * Running point sum of the open block, written into that block's header after each row.
     */
    private int currentTotalPointChild = 0;
    private int status = 0;


    private LinearLayout listPoint1;
    private LinearLayout listPoint2;
    private LinearLayout listPoint3;
    private LinearLayout listPoint4;
    private LinearLayout listPoint5;

    /**
     * Sums of each category's parsed points, added to by getChildView and shown once the
     * category's rows are built; resetTotalPoint zeroes them before a refresh.
     */
    private int totalPointCategory1 = 0;
    private int totalPointCategory2 = 0;
    private int totalPointCategory3 = 0;
    private int totalPointCategory4 = 0;
    private int totalPointCategory5 = 0;

    private TextView totalCategory1;
    private TextView totalCategory2;
    private TextView totalCategory3;
    private TextView totalCategory4;
    private TextView totalCategory5;

    private LinearLayout containerEmptyPoints;

    /**
     * Maps a CID to the panel list of a block stored under it; setViewExpandedOrCollapsed only
     * checks that a key matches and reads the panels from the header's tag. It is created in
     * initialize and is not cleared between loads.
     */
    private HashMap<String, ArrayList<View>> mapView;
    /**
     * Detail panels of the open block; not the same as the local lists named viewItems in the load
     * methods, which hold whole rows.
     */
    private ArrayList<View> viewItems;
    /**
     * Header total view of the open block, which getChildView rewrites with the running sum after
     * each row.
     */
    private TextView totalPointCid;
    private MultiSwipeRefreshLayout mSwipeRefresh;
    private ImageView iconMenu;
    private RobotoTextView titleActionBar;

    private LinearLayout progressContainer;
    private AVLoadingIndicatorView progressPoints;
    /**
     * elapsedRealtime, in milliseconds, of the last click that onClick accepted.
     */
    private long mLastClickTime = 0;


    /**
     * The FragmentManager argument is not used; only isBackHome is kept.
     */
    public PointsHistoryFragment(FragmentManager fm, boolean isBackHome) {
        this.isBackHome = isBackHome;
    }

    /**
     * Android recreates fragments through a public no-argument constructor; an instance made that
     * way keeps isBackHome false.
     */
    public PointsHistoryFragment() {
    }

    @Override
    public void onStart() {
        Log.d(TAG, "method onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "method onStop");
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "method onCreate");
        super.onCreate(savedInstanceState);
        Tools.configureCrashReports(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment framework adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.points_history_fragment, container, false);

        return view;

    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Looks up every view field here, before onActivityCreated runs and starts using them.
        initialize(v);
    }

    /**
     * Requests the history under the LABEL_USER_POINT_HISTORY tag, which onDataJsonTaskComplete
     * matches to pick the parser; without a connection it only shows the network-settings message
     * and no task is started, so no callback follows.
     */
    private void getUserPointHistory() {
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            loadData(getActivity(), AppConstants.LABEL_USER_POINT_HISTORY,
                    "https://www.goals-app.example/rest/v1/points/history", null);

        } else {
            StickkUtils.showMessageSettingNetwork(getActivity());
        }
    }

    /**
     * Toggles each panel of the block whose header total is totalPoint on its own, based on its
     * current visibility, and sets the arrow and total text to match. The panels come from that
     * view's tag; mapView only has to hold the cid. If panels ever got out of step, they would
     * flip in opposite directions, and the arrow would reflect whichever panel came last. The
     * loaded animations are never started, so the change is immediate.
     */
    public void setViewExpandedOrCollapsed(String cid, ImageView imageView
            , TextView totalPoint, HashMap<String, ArrayList<View>> mapView) {
        Log.d(TAG, "method setViewExpandedOrCollapsed");
        // The CID is matched case-insensitively, the same way isFirstChild groups rows.
        for (String key : mapView.keySet()) {
            if (key.equalsIgnoreCase(cid)) {
                if (mapView.containsKey(key)) {
                    Log.d(TAG, "view cid = " + key);
                    // Only a block's first row gets this click handler, and isFirstChild tags that
                    // row's total view with the block's panel list, so the tag is set whenever
                    // this runs.
                    ArrayList<View> viewItems = (ArrayList<View>) totalPoint.getTag();
                    for (View v : viewItems) {
                        LinearLayout viewContainerInfo = (LinearLayout) v;
                        if (!isPanelShown(viewContainerInfo)) {
                            Log.d(TAG, "view expanded ");
                            Animation slideDown = null;
                            if (getActivity() != null) {
                                slideDown = AnimationUtils.loadAnimation(getActivity(),
                                        R.anim.slide_top_out);
                            }
                            imageView.setImageResource(R.drawable.arrow_down_white);
                            totalPoint.setVisibility(View.GONE);
                            viewContainerInfo.setVisibility(View.VISIBLE);
                        } else {
                            Log.d(TAG, "view collapsed ");
                            Animation slideUp = null;
                            if (getActivity() != null) {
                                slideUp = AnimationUtils.loadAnimation(getActivity(),
                                        R.anim.slide_top_in);
                            }
                            imageView.setImageResource(R.drawable.arrow_right_white);
                            totalPoint.setVisibility(View.VISIBLE);
                            viewContainerInfo.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only VISIBLE counts as shown; GONE and INVISIBLE both count as hidden, so a toggle makes
     * such a panel VISIBLE.
     */
    private boolean isPanelShown(LinearLayout viewItem) {
        return viewItem.getVisibility() == View.VISIBLE;
    }

    /**
     * Makes the list visible and replaces its children with the given rows in list order; removing
     * the old children first means a refresh replaces rows instead of appending a second copy.
     */
    public void AddViewToListPoint(ArrayList<View> viewItems,
                                   LinearLayout listPoint) {
        Log.d(TAG, "method AddViewToListPoint");
        int i;
        listPoint.setVisibility(View.VISIBLE);
        listPoint.removeAllViews();
        for (i = 0; i < viewItems.size(); i++) {
            listPoint.addView(viewItems.get(i));
        }
        // A category's CID blocks end with its list, so the next category or load starts its own.
        currentCid = previousCid = "";
    }


    /**
     * Rows must be built before the total is written, since each getChildView call adds that
     * entry's debit to totalPointCategory1; entries of 10 and 5 points leave the category total at
     * 15 on a first load.
     */
    public void loadCurrentPointSeasonPurchase(ArrayList<CurrentPointSeasonPurchase> currentPointSeasonPurchases) {
        ArrayList<View> viewItems = new ArrayList<>();
        for (CurrentPointSeasonPurchase value : currentPointSeasonPurchases) {
            View view = getChildView(null, value, POINT_TYPE_1, false);
            viewItems.add(view);
        }
        category1.setVisibility(View.VISIBLE);
        titleCategory1.setText(R.string.label_current_purchases);
        totalCategory1.setText(String.valueOf(totalPointCategory1));
        AddViewToListPoint(viewItems, listPoint1);
    }

    /**
     * Same flow as the current purchases, but for this type getChildView sums credits and dates
     * rows by transaction date.
     */
    public void loadCurrentPointSeasonTransfer(ArrayList<CurrentPointSeasonTransfer> currentPointSeasonTransfers) {

        ArrayList<View> viewItems = new ArrayList<>();
        for (CurrentPointSeasonTransfer value : currentPointSeasonTransfers) {
            View view = getChildView(null, value, POINT_TYPE_2, false);
            viewItems.add(view);
        }

        category2.setVisibility(View.VISIBLE);
        titleCategory2.setText(R.string.label_current_transfers);
        totalCategory2.setText(String.valueOf(totalPointCategory2));
        AddViewToListPoint(viewItems, listPoint2);

    }


    /**
     * Past purchases read debits and submission dates like current ones, but add into
     * totalPointCategory3.
     */
    public void loadPastPointSeasonPurchases(ArrayList<PastPointSeasonPurchases> pastPointSeasonPurchases) {

        ArrayList<View> viewItems = new ArrayList<>();
        for (PastPointSeasonPurchases value : pastPointSeasonPurchases) {
            View view = getChildView(null, value, POINT_TYPE_3, false);
            viewItems.add(view);
        }

        category3.setVisibility(View.VISIBLE);
        titleCategory3.setText(R.string.label_past_purchases);
        totalCategory3.setText(String.valueOf(totalPointCategory3));
        AddViewToListPoint(viewItems, listPoint3);
    }


    /**
     * Past transfers read credits and transaction dates and add into totalPointCategory4.
     */
    public void loadPastPointSeasonTransfers(ArrayList<PastPointSeasonTransfers> pastPointSeasonTransfers) {

        ArrayList<View> viewItems = new ArrayList<>();
        for (PastPointSeasonTransfers value : pastPointSeasonTransfers) {
            View view = getChildView(null, value, POINT_TYPE_4, false);
            viewItems.add(view);
        }

        category4.setVisibility(View.VISIBLE);
        titleCategory4.setText(R.string.label_past_transfers);
        totalCategory4.setText(String.valueOf(totalPointCategory4));
        AddViewToListPoint(viewItems, listPoint4);
    }


    /**
     * Payouts read debits and submission dates and add into totalPointCategory5.
     */
    public void loadPastPointSeasonPayouts(ArrayList<PastPointSeasonPayouts> pastPointSeasonPayouts) {

        ArrayList<View> viewItems = new ArrayList<>();
        for (PastPointSeasonPayouts value : pastPointSeasonPayouts) {
            View view = getChildView(null, value, POINT_TYPE_5, false);
            viewItems.add(view);
        }

        category5.setVisibility(View.VISIBLE);
        titleCategory5.setText(R.string.label_past_payouts);
        totalCategory5.setText(String.valueOf(totalPointCategory5));
        AddViewToListPoint(viewItems, listPoint5);
    }

    /**
     * Fills a row's panel: the date goes through Tools.formatDateWithTime, while the detail shows
     * the point string as received.
     */
    private void fillDataChild(TextView txtDate, TextView txtDetail, TextView txtReason,
                               String date, String detail, String reason) {

        txtDate.setText(Tools.formatDateWithTime(date));
        txtDetail.setText(detail);
        txtReason.setText(reason);

    }

    private void fillDataGroup(TextView txtName, String name) {
        txtName.setText(name);
    }

    /**
     * Assigns a row to a CID block and returns whether it opens one. A row whose CID matches the
     * open block joins it; any other CID opens a new block, so the same CID split by another CID
     * forms two blocks. Example: CIDs A (10), A (5), B (3) in order give block A summing 15, then
     * block B at 3; the first and third calls return true.
     */
    private boolean isFirstChild(View viewItem, TextView textViewTotal, String cid,
                                 int totalPointChild) {

        // Joining: the panel goes into the open block's list, which its header's tag already
        // references, so a later toggle of that header sees it too.
        if (cid.equalsIgnoreCase(currentCid)) {
            previousCid = currentCid;
            currentTotalPointChild = currentTotalPointChild + totalPointChild;
            viewItems.add(viewItem);
            return false;
        } else {
            // Opening: this row's own total view becomes the header total, and the running sum
            // restarts at this row's points instead of adding to the previous block's.
            currentCid = cid;
            currentTotalPointChild = totalPointChild;
            totalPointCid = textViewTotal;
            viewItems = new ArrayList<>();
            viewItems.add(viewItem);
            // The header keeps its own block's panels, as a CID can start more than one block.
            textViewTotal.setTag(viewItems);
            if (viewItems.size() >= 1) {
                // The list is stored in mapView under this CID only when the previous block had a
                // different CID. The header's click handler toggles the panels kept on its total
                // view.
                if (!previousCid.equalsIgnoreCase(currentCid)) {
                    mapView.put(cid, viewItems);
                }
            }
            return true;
        }
    }

    /**
     * Builds one row for a history entry: casts the object according to type, adds its points to
     * that category's sum, groups it through isFirstChild, and fills the header and panel texts.
     * The viewItem argument is replaced by a fresh inflation, so any value passed in is ignored.
     */
    public View getChildView(View viewItem, Object object, int type, boolean isLastChild) {

        // Inflating with a null parent returns the row unattached so AddViewToListPoint can add it
        // later; the layout root's own layout attributes are not applied this way.
        viewItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_points_history, null);

        CurrentPointSeasonPurchase currentPointSeasonPurchase;
        CurrentPointSeasonTransfer currentPointSeasonTransfer;
        PastPointSeasonPurchases pastPointSeasonPurchases;
        PastPointSeasonTransfers pastPointSeasonTransfers;
        PastPointSeasonPayouts pastPointSeasonPayouts;

        LinearLayout containerTitle = viewItem
                .findViewById(R.id.container_title_point_history);
        ImageView imgPointHistory = viewItem
                .findViewById(R.id.img_point_history);
        TextView txtTitlePointHistory = viewItem
                .findViewById(R.id.txt_title_point_history);
        TextView txtTotalPoint = viewItem
                .findViewById(R.id.txt_total_points_history);


        LinearLayout containerInfo = viewItem
                .findViewById(R.id.container_info_points);
        TextView txtDate = viewItem
                .findViewById(R.id.txt_date_points);
        TextView txtDetail = viewItem
                .findViewById(R.id.txt_details_points_history);
        TextView txtReason = viewItem
                .findViewById(R.id.txt_reason_points);

        // Every call in this class passes false, so each row starts with header and panel hidden;
        // the type branches below then show the header for a block's first row only.
        if (isLastChild) {
            containerTitle.setVisibility(View.GONE);
            containerInfo.setVisibility(View.VISIBLE);
        } else {
            containerTitle.setVisibility(View.GONE);
            containerInfo.setVisibility(View.GONE);
        }

        if (type == POINT_TYPE_1) {
            currentPointSeasonPurchase = (CurrentPointSeasonPurchase) object;
            // The category sum and the block sum are both parsed from the same debit string.
            totalPointCategory1 = totalPointCategory1 + Integer.valueOf(currentPointSeasonPurchase.getPointDebit());

            if (isFirstChild(containerInfo, txtTotalPoint, currentPointSeasonPurchase.getCID(),
                    Integer.valueOf(currentPointSeasonPurchase.getPointDebit()))) {
                fillDataGroup(txtTitlePointHistory, "CID " + currentPointSeasonPurchase.getCID());
                containerTitle.setVisibility(View.VISIBLE);
                // The header toggles every panel of its block, not just the panel in this row.
                containerTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this row's entry and views, so each header toggles
                        // its own block even after later rows move the shared cursor fields.
                        setViewExpandedOrCollapsed(currentPointSeasonPurchase.getCID(),
                                imgPointHistory, txtTotalPoint, mapView);
                    }
                });

            } else {
                containerTitle.setVisibility(View.GONE);
            }
            // totalPointCid now points at the open block's header, so on a joining row this
            // overwrites the first row's total: with A (10) then A (5), that header shows 10 and
            // then 15.
            totalPointCid.setText(String.valueOf(currentTotalPointChild));

            fillDataChild(txtDate, txtDetail, txtReason, currentPointSeasonPurchase.getDateSubmitted(),
                    currentPointSeasonPurchase.getPointDebit(),
                    currentPointSeasonPurchase.getRewardReason());

        } else if (type == POINT_TYPE_2) {
            // Transfers sum their credit rather than debit, and date the row by the transaction
            // date.
            currentPointSeasonTransfer = (CurrentPointSeasonTransfer) object;
            totalPointCategory2 = totalPointCategory2 + Integer.valueOf(currentPointSeasonTransfer.getPointCredit());

            if (isFirstChild(containerInfo, txtTotalPoint, currentPointSeasonTransfer.getCID()
                    , Integer.valueOf(currentPointSeasonTransfer.getPointCredit()))) {
                fillDataGroup(txtTitlePointHistory, "CID " + currentPointSeasonTransfer.getCID());
                containerTitle.setVisibility(View.VISIBLE);
                containerTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setViewExpandedOrCollapsed(currentPointSeasonTransfer.getCID(),
                                imgPointHistory, txtTotalPoint, mapView);
                    }
                });

            } else {
                containerTitle.setVisibility(View.GONE);
            }
            totalPointCid.setText(String.valueOf(currentTotalPointChild));
            fillDataChild(txtDate, txtDetail, txtReason, currentPointSeasonTransfer.getItemTransDate(),
                    currentPointSeasonTransfer.getPointCredit(),
                    currentPointSeasonTransfer.getRewardReason());
        } else if (type == POINT_TYPE_3) {
            pastPointSeasonPurchases = (PastPointSeasonPurchases) object;
            totalPointCategory3 = totalPointCategory3 + Integer.valueOf(pastPointSeasonPurchases.getPointDebit());

            if (isFirstChild(containerInfo, txtTotalPoint, pastPointSeasonPurchases.getCID(),
                    Integer.valueOf(pastPointSeasonPurchases.getPointDebit()))) {
                fillDataGroup(txtTitlePointHistory, "CID " + pastPointSeasonPurchases.getCID());

                containerTitle.setVisibility(View.VISIBLE);
                containerTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setViewExpandedOrCollapsed(pastPointSeasonPurchases.getCID(),
                                imgPointHistory, txtTotalPoint, mapView);
                    }
                });

            } else {
                containerTitle.setVisibility(View.GONE);
            }
            totalPointCid.setText(String.valueOf(currentTotalPointChild));
            fillDataChild(txtDate, txtDetail, txtReason, pastPointSeasonPurchases.getDateSubmitted(),
                    pastPointSeasonPurchases.getPointDebit(),
                    pastPointSeasonPurchases.getRewardReason());

        } else if (type == POINT_TYPE_4) {
            pastPointSeasonTransfers = (PastPointSeasonTransfers) object;
            totalPointCategory4 = totalPointCategory4 + Integer.valueOf(pastPointSeasonTransfers.getPointCredit());

            if (isFirstChild(containerInfo, txtTotalPoint, pastPointSeasonTransfers.getCID(),
                    Integer.valueOf(pastPointSeasonTransfers.getPointCredit()))) {
                fillDataGroup(txtTitlePointHistory, "CID " + pastPointSeasonTransfers.getCID());

                containerTitle.setVisibility(View.VISIBLE);
                containerTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setViewExpandedOrCollapsed(pastPointSeasonTransfers.getCID(),
                                imgPointHistory, txtTotalPoint, mapView);
                    }
                });

            } else {
                containerTitle.setVisibility(View.GONE);
            }
            totalPointCid.setText(String.valueOf(currentTotalPointChild));
            fillDataChild(txtDate, txtDetail, txtReason, pastPointSeasonTransfers.getItemTransDate(),
                    pastPointSeasonTransfers.getPointCredit(),
                    pastPointSeasonTransfers.getRewardReason());

        } else if (type == POINT_TYPE_5) {
            pastPointSeasonPayouts = (PastPointSeasonPayouts) object;
            totalPointCategory5 = totalPointCategory5 + Integer.valueOf(pastPointSeasonPayouts.getPointDebit());

            if (isFirstChild(containerInfo, txtTotalPoint, pastPointSeasonPayouts.getCID(),
                    Integer.valueOf(pastPointSeasonPayouts.getPointDebit()))) {
                fillDataGroup(txtTitlePointHistory, "CID " + pastPointSeasonPayouts.getCID());

                containerTitle.setVisibility(View.VISIBLE);
                containerTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setViewExpandedOrCollapsed(pastPointSeasonPayouts.getCID(),
                                imgPointHistory, txtTotalPoint, mapView);
                    }
                });

            } else {
                containerTitle.setVisibility(View.GONE);
            }
            totalPointCid.setText(String.valueOf(currentTotalPointChild));
            fillDataChild(txtDate, txtDetail, txtReason, pastPointSeasonPayouts.getDateSubmitted(),
                    pastPointSeasonPayouts.getPointDebit(),
                    pastPointSeasonPayouts.getRewardReason());
        }

        return viewItem;
    }


    /**
     * Starts a DownLoadJsonTask with this fragment as listener; the tag comes back in
     * onDataJsonTaskComplete or onDataJsonTaskCancel to tell requests apart, and the data list
     * goes to the task as given.
     */
    private void loadData(Context context, String tag, String url,
                          ArrayList<NameValuePair> data) {
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            new DownLoadJsonTask(context, this, tag, data).execute(url);
        } else {
            StickkUtils.showMessageSettingNetwork(context);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The menu listener and progress bar need the views found in onViewCreated, and the
        // progress bar is shown before the request so the callbacks have something to hide.
        setListener();
        showProgressBar();
        getUserPointHistory();
        mSwipeRefresh.setSwipeableChildren(R.id.container_reward_earned);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Sums restart at zero before the reload because getChildView adds to them;
                // without this a 15-point category would read 30 after one refresh.
                resetTotalPoint();
                getUserPointHistory();
            }
        });
        titleActionBar.setText(R.string.title_actionbar_points_history);
    }

    private void setListener() {
        // The fragment handles the menu icon's clicks itself in onClick.
        iconMenu.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finds every view the fragment uses and hides all five categories until a load method shows
     * the ones with entries; mapView is created here, so each new view hierarchy starts with an
     * empty map.
     */
    public void initialize(View v) {

        mSwipeRefresh = v.findViewById(R.id.swiperefresh_points);
        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(),
                R.color.stickk_water_melon));
        iconMenu = v.findViewById(R.id.img_icon_actionbar_page_sign_up);
        titleActionBar = v.findViewById(R.id.title_actionbar);
        progressContainer = v.findViewById(R.id.layout_points_progress);
        progressPoints = v.findViewById(R.id.progress_points);

        category1 = v.findViewById(R.id.parent_category1);
        category2 = v.findViewById(R.id.parent_category2);
        category3 = v.findViewById(R.id.parent_category3);
        category4 = v.findViewById(R.id.parent_category4);
        category5 = v.findViewById(R.id.parent_category5);

        category1.setVisibility(View.GONE);
        category2.setVisibility(View.GONE);
        category3.setVisibility(View.GONE);
        category4.setVisibility(View.GONE);
        category5.setVisibility(View.GONE);

        listPoint1 = v
                .findViewById(R.id.container_current_point_season_purchases);
        listPoint2 = v
                .findViewById(R.id.container_current_point_season_transferts);
        listPoint3 = v
                .findViewById(R.id.container_past_point_season_purchases);
        listPoint4 = v
                .findViewById(R.id.container_past_point_season_transferts);
        listPoint5 = v
                .findViewById(R.id.container_past_point_season_payouts);

        titleCategory1 = v.findViewById(R.id.txt_name_point_history1);
        titleCategory2 = v.findViewById(R.id.txt_name_point_history2);
        titleCategory3 = v.findViewById(R.id.txt_name_point_history3);
        titleCategory4 = v.findViewById(R.id.txt_name_point_history4);
        titleCategory5 = v.findViewById(R.id.txt_name_point_history5);

        totalCategory1 = v.findViewById(R.id.txt_total_points_history1);
        totalCategory2 = v.findViewById(R.id.txt_total_points_history2);
        totalCategory3 = v.findViewById(R.id.txt_total_points_history3);
        totalCategory4 = v.findViewById(R.id.txt_total_points_history4);
        totalCategory5 = v.findViewById(R.id.txt_total_points_history5);

        containerEmptyPoints = v
                .findViewById(R.id.message_empty_points);

        mapView = new HashMap<>();
    }

    /**
     * Like loadData without request data, but with no connection it also stops the swipe spinner,
     * since no callback will come to stop it.
     */
    public void loadPointsHistory(Context context, String tag, String url) {
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            new DownLoadJsonTask(context, this, tag, null).execute(url);
        } else {
            StickkUtils.showMessageSettingNetwork(context);
            stopSwipeRefresh();
        }
    }

    /**
     * Shows the progress overlay only when it is GONE or INVISIBLE and the fragment has an
     * activity; runOnUiThread lets it be called from any thread.
     */
    public void showProgressBar() {
        if (progressPoints != null && progressContainer != null) {
            if (progressContainer.getVisibility() == View.GONE && getActivity() != null
                    || progressContainer.getVisibility() == View.INVISIBLE && getActivity() != null) {
                {
                    Log.d(TAG, "method showRequestInviteProgressBar");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressContainer.setVisibility(View.VISIBLE);
                            progressPoints.show();
                        }
                    });
                }
            }

        }
    }

    /**
     * Hides the overlay only when it is VISIBLE, so a call made after it is already gone does
     * nothing.
     */
    public void hideProgressBar() {
        if (progressPoints != null && progressContainer != null) {
            if (progressContainer.getVisibility() == View.VISIBLE && getActivity() != null) {
                if (getActivity() != null) {
                    Log.d(TAG, "method hideProgress");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressPoints.hide();
                            progressContainer.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    /**
     * Clears the pull-to-refresh spinner only if it is running, so after the initial load, which
     * started without a swipe, this does nothing.
     */
    private void stopSwipeRefresh() {
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Hides all five row lists and shows the empty message; the category containers keep whatever
     * visibility they had.
     */
    private void listPointEmpty() {
        listPoint1.setVisibility(View.GONE);
        listPoint2.setVisibility(View.GONE);
        listPoint3.setVisibility(View.GONE);
        listPoint4.setVisibility(View.GONE);
        listPoint5.setVisibility(View.GONE);
        containerEmptyPoints.setVisibility(View.VISIBLE);

    }

    private void showListUserPoint(ResponseUserPointHistory responseUserPointHistory) {
        // The empty message is shown only when all five lists are empty or missing. Otherwise,
        // each non-empty list fills its own category, and the empty lists keep their category
        // hidden.
        if ((responseUserPointHistory.getData().getCurrentPointSeasonPurchases() == null || responseUserPointHistory.getData().getCurrentPointSeasonPurchases().size() == 0)
                && (responseUserPointHistory.getData().getCurrentPointSeasonTransfers() == null || responseUserPointHistory.getData().getCurrentPointSeasonTransfers().size() == 0)
                && (responseUserPointHistory.getData().getPastPointSeasonPurchases() == null || responseUserPointHistory.getData().getPastPointSeasonPurchases().size() == 0)
                && (responseUserPointHistory.getData().getPastPointSeasonTransfers() == null || responseUserPointHistory.getData().getPastPointSeasonTransfers().size() == 0)
                && (responseUserPointHistory.getData().getPastPointSeasonPayouts() == null || responseUserPointHistory.getData().getPastPointSeasonPayouts().size() == 0)) {
            listPointEmpty();
        } else {
            // Each load method ends by clearing the CID cursor, so the categories are built one
            // after another without a block carrying over between them.
            if (responseUserPointHistory.getData().getCurrentPointSeasonPurchases() != null &&
                    responseUserPointHistory.getData().getCurrentPointSeasonPurchases().size() >= 1)
                loadCurrentPointSeasonPurchase(responseUserPointHistory.getData().getCurrentPointSeasonPurchases());

            if (responseUserPointHistory.getData().getCurrentPointSeasonTransfers() != null &&
                    responseUserPointHistory.getData().getCurrentPointSeasonTransfers().size() >= 1)
                loadCurrentPointSeasonTransfer(responseUserPointHistory.getData().getCurrentPointSeasonTransfers());

            if (responseUserPointHistory.getData().getPastPointSeasonPurchases() != null &&
                    responseUserPointHistory.getData().getPastPointSeasonPurchases().size() >= 1)
                loadPastPointSeasonPurchases(responseUserPointHistory.getData().getPastPointSeasonPurchases());

            if (responseUserPointHistory.getData().getPastPointSeasonTransfers() != null &&
                    responseUserPointHistory.getData().getPastPointSeasonTransfers().size() >= 1)
                loadPastPointSeasonTransfers(responseUserPointHistory.getData().getPastPointSeasonTransfers());

            if (responseUserPointHistory.getData().getPastPointSeasonPayouts() != null &&
                    responseUserPointHistory.getData().getPastPointSeasonPayouts().size() >= 1)
               loadPastPointSeasonPayouts(responseUserPointHistory.getData().getPastPointSeasonPayouts());
        }
    }

    @Override
    public void onDataJsonTaskComplete(String data, String tag) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        Log.d(TAG, "data name = " + tag + " data json :" + data);

        // The reply is ignored when the fragment has neither an activity nor is added.
        if (getActivity() != null || isAdded()) {

            try {
                // The spinner is stopped first, so it ends whether the reply is shown, empty or
                // unparsable.
                stopSwipeRefresh();

                // A null body skips parsing and leaves the lists as they were, but the progress
                // bar is still hidden below.
                if (data != null) {
                    if (tag.equalsIgnoreCase(AppConstants.LABEL_USER_POINT_HISTORY)) {
                        ResponseUserPointHistory responseUserPointHistory = StickkUtils.retrieveResponseUserPointHistory(data);
                        // Only a parsed response whose status is "success", in any letter case, is
                        // shown; a null response or any other status shows the empty message.
                        if (responseUserPointHistory != null && "success".equalsIgnoreCase(responseUserPointHistory.getStatus())) {
                            showListUserPoint(responseUserPointHistory);
                        } else {
                            listPointEmpty();
                        }
                    }
                }
                hideProgressBar();

            } catch (JsonSyntaxException e) {
                // A parsing error hides the progress bar, shows the empty message and a
                // server-unavailable notice, and is logged through Tools.logUserException.
                hideProgressBar();
                listPointEmpty();
                Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                stopSwipeRefresh();
                Tools.logUserException(e);
            }
        }
    }

    @Override
    public void onDataJsonTaskCancel(String error, String tag) {

        // A cancelled or failed download stops the refresh spinner and hides the progress bar.
        if (getActivity() != null || isAdded()) {
            stopSwipeRefresh();
            hideProgressBar();
            Tools.messageConnectionError(getActivity(), tag);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last accepted one are dropped, and dropped clicks do not
        // move the window; with an accepted click at 5000 ms, one at 5600 is ignored and one at
        // 6100 goes through.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (v.getId() == iconMenu.getId()) {
            backHome();
        }

    }


    /**
     * Leaves the screen with a push-left transition. With isBackHome set, HomeActivity is started
     * first with FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the task is brought forward
     * and the activities above it are closed; the extras carry SHOW_HOME_SCREEN under "itemCode"
     * and OPTION_MYCOMMITMENT_HOME_SCREEN under "option menu".
     */
    public void backHome() {
        if (isBackHome) {

            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle extras = new Bundle();
            extras.putInt("itemCode", HomeActivity.SHOW_HOME_SCREEN);
            extras.putInt("option menu", HomeActivity.OPTION_MYCOMMITMENT_HOME_SCREEN);

            intent.putExtras(extras);

            startActivity(intent);
            getActivity().finish();
            // Called right after finish, the transition applies to this activity's exit.
            getActivity().overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        } else {

            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }

    /**
     * Only logs; the arguments are unused.
     */
    public void onGroupExpanded(LinearLayout item, View viewChild) {
        Log.d(TAG, "method onGroupExpanded");
    }

    public void onGroupCollapsed(LinearLayout item, View viewChild) {
        Log.d(TAG, "method onGroupCollapsed");
    }

    /**
     * Zeroes the five category sums that getChildView accumulates; it has to run before a reload
     * builds the rows again.
     */
    private void resetTotalPoint() {
        totalPointCategory1 = 0;
        totalPointCategory2 = 0;
        totalPointCategory3 = 0;
        totalPointCategory4 = 0;
        totalPointCategory5 = 0;
    }

}

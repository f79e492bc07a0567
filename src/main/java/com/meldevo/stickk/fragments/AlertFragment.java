/*
 * Builds a swipeable list of friend requests, invitations, notifications, suggested commitments,
 * open payouts and payout history. loadNotification sends an alert request and a transaction
 * request. onDataJsonTaskComplete routes each JSON reply by its label, parses it into the alert or
 * transaction field, caches the raw text in preferences and rebuilds the section lists, which
 * refreshRecyclerView joins under header rows and passes to AlertAdapter a page at a time. Row
 * actions send accept, decline or delete requests and drop the row at once. Each successful reply
 * reloads the alerts, and smartUpdate merges the new rows by key.
 */
package com.meldevo.stickk.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.TransactionActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.factories.HomeFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.interfaces.NotificationContainer;
import com.meldevo.stickk.interfaces.OnLoadMoreListener;
import com.meldevo.stickk.models.Alert;
import com.meldevo.stickk.models.Invite;
import com.meldevo.stickk.models.MessageTransaction;
import com.meldevo.stickk.models.Request;
import com.meldevo.stickk.models.ResponseAcceptAlertInvitation;
import com.meldevo.stickk.models.ResponseAcceptFriendRequest;
import com.meldevo.stickk.models.ResponseDeclineAlertInvitation;
import com.meldevo.stickk.models.ResponseDeclineFriendRequest;
import com.meldevo.stickk.models.ResponseDeleteAlertUserNotification;
import com.meldevo.stickk.models.StickkNotification;
import com.meldevo.stickk.models.SuggestNotification;
import com.meldevo.stickk.models.Transaction;
import com.meldevo.stickk.service.AlertService;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.MultiSwipeRefreshLayout;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the listener for every DownLoadJsonTask it starts, and as the
 * swipe-to-refresh listener. All network replies come back through onDataJsonTaskComplete, and the
 * label passed to loadData decides which branch handles them.
 */
public class AlertFragment extends HomeFragment implements View.OnClickListener, IDataJsonListener
                                                        , SwipeRefreshLayout.OnRefreshListener{

    /**
     * Used as the log tag, as the timing tag for Tools.speedTest, and as the RETURN_TO extra in
     * editCreditCardStakes.
     */
    public static String TAG = "AlertFragment";

    /**
     * Raw lists from the last parsed alert reply. fillDataAlert replaces each one only when the
     * reply carries that list, and onDestroy drops them.
     */
    private ArrayList<StickkNotification> listNotification;
    private ArrayList<Request> listRequest;
    private ArrayList<Invite> listInvite;
    private ArrayList<SuggestNotification> listSuggestNotification;
    /**
     * Last parsed alert reply, from the network or from the cached JSON in restoreLastAlert.
     * fillDataAlert reads it to build the request and update rows.
     */
    private Alert alert;
    /**
     * Per-section row lists, rebuilt from scratch on each fill. refreshRecyclerView joins them in
     * the order requests, updates, payouts, payout history.
     */
    private ArrayList<AlertObject> listViewUpdates;
    private ArrayList<AlertObject> listViewPayouts;
    private ArrayList<AlertObject> listViewReportDue;
    private ArrayList<AlertObject> listViewPayoutsHistory;
    private ArrayList<AlertObject> listViewFriendsRequest;

    /**
     * Shown by displayMessageEmpty when there is nothing to list, and hidden once rows exist.
     */
    private LinearLayout containerEmpty;
    /**
     * Holds the loading indicator used while a payout detail request is running. showProgressBar
     * and hideProgressBar toggle it.
     */
    private LinearLayout progressContainer;
    private AVLoadingIndicatorView progressAlert;
    private RecyclerView recyclerView;
    /**
     * Created once on the first refreshRecyclerView. Later rebuilds go through smartUpdate so the
     * adapter keeps its list object.
     */
    private AlertAdapter alertAdapter;
    private MultiSwipeRefreshLayout mSwipeRefresh;

    /**
     * True from the moment a load-more runs until its posted runnable has updated the adapter. The
     * scroll listener checks it so one scroll burst does not queue several pages.
     */
    private boolean isLoading;
    /**
     * Number of rows from the end at which scrolling asks for the next page. It is also the page
     * size added by refreshRecyclerView and the load-more listener.
     */
    private int visibleThreshold = AppConstants.NUMBER_ITEM_LOAD_MORE;
    private int lastVisibleItem, totalItemCount;
    /**
     * Stays null until refreshRecyclerView finds more rows than the adapter shows. Until then
     * scrolling never pages. Once set, it is only replaced, never cleared.
     */
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Sent as the RETURN_TO extra when a suggested commitment opens the home screen, so that
     * screen can tell where it came from.
     */
    public static final String ALERT_SUGGEST_COMMITMENT = "ALERT_SUGGEST_COMMITMENT";
    /**
     * Set by launchActivity when a notification id is passed along, and cleared when a request-12
     * screen returns RESULT_OK.
     */
    public static boolean isNotification = false;
    /**
     * Set after every successful accept, decline or delete reply and after a RESULT_OK from
     * request 12. Inside this class it is only logged.
     */
    public boolean dataChanged = false;

    private String notificationId = null;// the value is set to null when delete a notification
    /**
     * Holds "collect" or "pending" from updateInfoPayout until the payout detail reply arrives.
     * That reply uses it to pick the screen to open, and showFormPayout and showPendingPayout
     * reset it to null.
     */
    private String nameAction = null;
    /**
     * Payout details gathered by updateInfoPayout and the payout detail reply, then copied into
     * the transaction screen's extras. resetValuePayout clears the first five. cid and
     * commitmentCreator are only overwritten by the next successful detail reply.
     */
    private String transactionId = null, amount = null, recipient = null, message = null, nameCommitment=null
            , cid=null, commitmentCreator = null;
    /**
     * Last parsed transaction reply, from the network or the cache. fillDataPayouts splits its
     * messages into open payouts and history.
     */
    private Transaction transaction;
    /**
     * Shared by onClick and several row handlers, so a tap on any of them within 1000 ms of the
     * last accepted tap is dropped. For example, taps at 5000 ms and 5600 ms keep only the first.
     */
    private long mLastClickTime = 0L;//for prevent multiple click

    public AlertFragment(){
        Log.d(TAG, "method AlertFragment : constructor without parameters");
    }

    /**
     * Sets up crash reporting for the hosting activity before anything else runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "method setProfile");
        super.onCreate(savedInstanceState);
        Tools.configureCrashReports(getActivity());
    }
    
    /**
     * Inflates without attaching to the container; the fragment framework adds the view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.alert_fragment, container, false);
    }

    /**
     * initialize must run before loadNotification. getAlert calls spinSwipeRefresh, which uses
     * mSwipeRefresh without a null check.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        initialize(view);
        loadNotification();

    }

    /**
     * Looks up the views and wires the scroll-driven paging. It must run before any fill, because
     * refreshRecyclerView and displayMessageEmpty use recyclerView and containerEmpty directly.
     */
    @Override
    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        mSwipeRefresh = (MultiSwipeRefreshLayout) view.findViewById(R.id.alert_swipefresh);
        mSwipeRefresh.setSwipeableChildren(R.id.alert_recyclerView);
        mSwipeRefresh.setColorSchemeResources(R.color.stickk_orange);
        mSwipeRefresh.setOnRefreshListener(this);
        containerEmpty = (LinearLayout) view.findViewById(R.id.message_empty_alert);
        progressContainer = (LinearLayout) view.findViewById(R.id.layout_alert_progress);
        progressAlert = (AVLoadingIndicatorView) view.findViewById(R.id.progress_alert);

        recyclerView = (RecyclerView) view.findViewById(R.id.alert_recyclerView);
        // Kept final because the scroll listener below reads the item count and last visible
        // position from it.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                
                // With a threshold of 5, 20 items and the last visible row at position 15, the
                // test 20 <= 15 + 5 passes and the next page is requested.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                
                // isLoading is set only when a listener runs. Until its runnable runs, no further
                // load-more is triggered.
                if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    
                    // Nothing happens here until refreshRecyclerView has installed a listener,
                    // which it does only when rows are held back.
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                        isLoading = true;
                    }
                }
            }
        });

        // Resets the home activity's static isExit flag each time this view is built.
        HomeActivity.isExit = false;
    }

    /**
     * Runs after onViewCreated has already sent the network requests. restoreLastState fills the
     * list from the cached JSON straight away, and the network replies replace it when they land.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "method onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        setListener();
        restoreLastState();
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "method onLowMemory");
        super.onLowMemory();
    }
    
    /**
     * Refreshes the host's badge and reloads the alerts on every resume. On first display this
     * comes right after onViewCreated's loadNotification, so the alert request goes out from both
     * places.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "method onResume");
        super.onResume();
        
        // refresh the notification indicator and reload the alerts
        if (getActivity() != null && getActivity() instanceof NotificationContainer) {
            ((NotificationContainer)getActivity()).refreshNotificationIndication(false);
        }
        
        getAlert();
    }

    /**
     * Fills alerts without a rebuild and then payouts with one, so the list is built once and
     * holds both halves.
     */
    private void fillData(){
        Log.d(TAG, "method fillData");
        fillDataAlert(false);
        fillDataPayouts(true);
    }

    @Override
    public void setListener() {
        Log.d(TAG, "method setlistener");
    }

    /**
     * Only applies the 1000 ms double-tap filter shared through mLastClickTime; no other action
     * follows.
     */
    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "method onDetach");
        super.onDetach();
    }

    //get the alert on tab invitation
    private void getAlert() {
        Log.d(TAG, "method getAlert");
        // Without a connection only the spinner stops, so whatever list is on screen, often the
        // restored cache, stays.
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            // The spinner stays on until onDataJsonTaskComplete or onDataJsonTaskCancel stops it.
            spinSwipeRefresh();
            Tools.speedTest(false, TAG, "41");
            loadData(getActivity(), AppConstants.LABEL_ALERT, "https://api.pledgekeeper.example/rest/v1/messages/alert/", null);
        }else{
            stopSwipeRefresh();
        }
    }

    //get the list payout on tab payout
    private void getTransaction() {
        // Unlike getAlert, this does not start the refresh spinner.
        Log.d(TAG, "method getTransaction");
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            loadData(getActivity(), AppConstants.LABEL_PAYOUTS, "https://api.pledgekeeper.example/rest/v1/messages/transaction/", null);
        }else {
            stopSwipeRefresh();
        }
    }

    /**
     * The raw alert JSON goes to preferences unparsed. restoreLastAlert parses it again when
     * offline, after a cancelled request, or when the activity is created.
     */
    private void saveAlertLaststate(String json){
        Log.d(TAG, "method saveAlertLaststate");
        App.getPreferences().setScreenAlertData(json);
    }

    /**
     * Same cache as the alert one, but for the transaction reply that restoreLastTransaction reads
     * back.
     */
    private void saveTransactionLaststate(String json){
        Log.d(TAG, "method saveTransactionLaststate");
        App.getPreferences().setScreenTransactionData(json);
    }


    /**
     * send the accept invitation request to the web service
     *
     * @param ikey key of the invitation
     */
    private void sendAcceptInvitation(final String ikey) {
        // The parameters are built from the invitation key before the fragment check, and the
        // request is started on the activity's UI thread. Its reply lands in the
        // LABEL_ACCEPT_INVITATION branch.
        Log.d(TAG, "method sendAcceptInvitation");
        final ArrayList<NameValuePair> params = RequestHelper.paramsAcceptAlertInvitation(ikey);
        if (getActivity() != null && !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                loadData(getActivity(), AppConstants.LABEL_ACCEPT_INVITATION, "https://api.pledgekeeper.example/rest/v1/messages/acceptInvitation", params);
            }
        });
    }

    /**
     * send the decline invitation request to the web service
     *
     * @param ikey key of the invitation
     */
    private void sendDeclineInvitation(final String ikey) {
        // Same as the accept case, but the reply lands in the LABEL_DECLINE_INVITATION branch.
        Log.d(TAG, "method sendDeclineInvitation");
        final ArrayList<NameValuePair> params = RequestHelper.paramsDeclineAlertInvitation(ikey);
        if (getActivity() != null && !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                loadData(getActivity(), AppConstants.LABEL_DECLINE_INVITATION, "https://api.pledgekeeper.example/rest/v1/messages/declineInvitation", params);
            }
        });
    }

    /**
     * The user id becomes the request parameter. A success reply reloads the alerts, so the row
     * already removed by the tap stays gone.
     */
    private void sendAcceptFriendRequest(String userId) {
        Log.d(TAG, "method sendAcceptFriendRequest");
        final ArrayList<NameValuePair> params = RequestHelper.paramsAcceptAlertFriendRequest(userId);
        if (getActivity() != null && !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                loadData(getActivity(), AppConstants.LABEL_ACCEPT_REQUEST_FRIEND, "https://api.pledgekeeper.example/rest/v1/messages/acceptFriend", params);
            }
        });
    }

    /**
     * Mirror of sendAcceptFriendRequest, handled by the LABEL_DECLINE_REQUEST_FRIEND branch.
     */
    private void sendDeclineFriendRequest(String userId) {
        Log.d(TAG, "method sendDeclineFriendRequest");
        final ArrayList<NameValuePair> params = RequestHelper.paramsDeclineAlertFriendRequest(userId);
        if (getActivity() != null && !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                loadData(getActivity(), AppConstants.LABEL_DECLINE_REQUEST_FRIEND, "https://api.pledgekeeper.example/rest/v1/messages/declineFriend", params);
            }
        });
    }

    //set the user notification to be delete
    public void sendDeleteUserNotification(String nId, int type) {
        // Sends only when type is negative; any zero or positive value builds the parameters and
        // does nothing more. Every call in this class passes -1.
        Log.d(TAG, "method sendDeleteUserNotification: position=" + type);
        final ArrayList<NameValuePair> params = RequestHelper.paramsDeleteAlertUserNotification(nId);
        if (type < 0) {
            if (getActivity() != null && !isAdded()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    loadData(getActivity(), AppConstants.LABEL_DELETE_USER_NOTIFICATION, "https://api.pledgekeeper.example/rest/v1/messages/deleteNotification", params);
                }
            });
        }
    }

    /**
     * Only logs; no request is sent for a payout row.
     */
    public void sendDeleteItemPayout(String pId) {
        Log.d(TAG, "method sendDeleteItemPayout");
    }

    //open the commitment detail on the requested tab
    public void viewCommitment(String nId, String nType, String message) {
        // Without a connection nothing opens. For invitation-to-join types the details tab always
        // opens. Otherwise the message picks the tab: "details", "journal", "stakes" or "reports",
        // matched without case. Journal, stakes and reports also carry a RETURN_TO extra, and any
        // other text falls back to details. typeNotification passes "journal", for example, so it
        // reaches the journal branch unless Tools.isRequestedToJoinInvitation accepts "11".
        Log.d(TAG, "method viewCommitment");
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            Intent newActivity = new Intent(getActivity(), CommitmentDetailActivity.class);
            newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (Tools.isRequestedToJoinInvitation(nType)) {
                launchActivity(newActivity, Tools.getArgumentCommitmentDetail(nId, 1000, "details", false), notificationId);
            } else {
                if (message.equalsIgnoreCase("details")) {
                    launchActivity(newActivity, Tools.getArgumentCommitmentDetail(nId, 4000, message, false), notificationId);
                }else if (message.equalsIgnoreCase("journal")) {
                    Bundle data = Tools.getArgumentCommitmentDetail(nId, 4000, message, false);
                    data.putString("RETURN_TO", "DynamicFragmentActivity");
                    launchActivity(newActivity, data, notificationId);
                }else if (message.equalsIgnoreCase("stakes")) {
                    Bundle data = Tools.getArgumentCommitmentDetail(nId, 1000, message, false);
                    data.putString("RETURN_TO", "DynamicFragmentActivity");
                    launchActivity(newActivity, data, notificationId);
                }else if (message.equalsIgnoreCase("reports")) {
                    Bundle data = Tools.getArgumentCommitmentDetail(nId, 1000, message, false);
                    data.putString("RETURN_TO", "DynamicFragmentActivity");
                    launchActivity(newActivity, data, notificationId);
                }else {
                    launchActivity(newActivity, Tools.getArgumentCommitmentDetail(nId, 4000, "details", false), notificationId);
                }
            }
        }
    }

    /**
     * Does nothing when the intent or the bundle is null. Both branches attach the same extras and
     * use request code 12, whose result onActivityResult handles. The only difference is that a
     * non-empty event id also sets isNotification.
     */
    private void launchActivity(Intent intent, Bundle data, String eventId){
        if (intent!= null && data!= null) {
            Log.d(TAG, "method launchActivity");
            if (!TextUtils.isEmpty(eventId)) {
                isNotification = true;
                intent.putExtras(data);
                startActivityForResult(intent, 12);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }else {
                intent.putExtras(data);
                startActivityForResult(intent, 12);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }
    }

    /**
     * call method <b>loadData</b> to web service
     * @param context
     * @param nameData
     * @param url
     * @param params
     */
    private void loadData(Context context, String nameData, String url, ArrayList<NameValuePair> params) {
        Log.d(TAG, "method loadData");
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            DownLoadJsonTask task = new DownLoadJsonTask(getActivity(), this, nameData, params);
            task.execute(url);
        }else {

            stopSwipeRefresh();
        }
    }

    // add list payout with messageType submit payment.
    // message type (payment pending, collect, submit)
    public void sortActionSubmitOrPendingPayment(ArrayList<MessageTransaction> messageTransActions){
        // Rebuilds listSubmitTransaction only for a non-empty input, so an empty or null input
        // leaves the earlier list in place. The action text is stripped of HTML first. For
        // example, "<b>Collect</b> stake" becomes "Collect stake", which contains "collect" and is
        // kept. A "pending" action is kept only when processed is "0".
        Log.d(TAG, "method sortSubmitActionPayment");
        if (messageTransActions!= null && messageTransActions.size() > 0) {
            listSubmitTransaction = new ArrayList<MessageTransaction>();
            for (MessageTransaction messageTransAction : messageTransActions) {
                String action = Html.fromHtml(messageTransAction.getAction()).toString();
                String processed = messageTransAction.getProcessed();
                if (action.toLowerCase().contains("submit")
                        || action.toLowerCase().contains("collect")
                        || (action.toLowerCase().contains("pending") && processed.equalsIgnoreCase("0"))) {
                    listSubmitTransaction.add(messageTransAction);
                }
            }
        }
    }

    // Display the message when the alert list empty or display the alert list
    private void displayMessageEmpty(){
        // The empty state needs both the in-memory counters to sum to zero or less and the stored
        // alert count from preferences to be zero or less. If either is positive, the list is
        // shown even with no rows. Each animation plays only when the visibility actually changes,
        // so repeated calls do not bounce the views again.
        Log.d(TAG, "method displayMessageEmpty: App.getPreferences().getNumberAlert="+ App.getPreferences().getNumberAlert());
        int alertInfo =  App.AlertCount + App.AlertPayoutCount + App.AlertReportDueUserCount
                        + App.AlertReportDueRefereeCount;
        if (alertInfo <= 0 && App.getPreferences().getNumberAlert() <= 0) {
            if (containerEmpty.getVisibility() != View.VISIBLE) {
                containerEmpty.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing_in));
                containerEmpty.setVisibility(View.VISIBLE);
            }
            
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing_out));
                recyclerView.setVisibility(View.GONE);
            }
            
        } else {
            if (containerEmpty.getVisibility() == View.VISIBLE) {
                containerEmpty.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing_out));
                containerEmpty.setVisibility(View.GONE);
            }
            
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing_in));
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        
    }

    private void deleteNotificationScreen() {
        Log.d(TAG, "method deleteNotificationScreen");
    }

    /**
     * Only resets the report-due list to empty; no rows are added.
     */
    private void fillDataReportDue() {
        Log.d(TAG, "method fillDataReportDue");

        listViewReportDue = new ArrayList<AlertObject>();

    }

    /**
     * fill the listed data on tab payouts
     * 
     * @param needReloadAdapterView
     *            update the list view when the value is true
     */
    private void fillDataPayouts(boolean needReloadAdapterView) {
        // Messages with processed of 1 or more go to history, and the others go to open payouts.
        // For example, "2" lands in history and "0" in open payouts, using
        // Tools.getIntegerValueOf. App.AlertPayoutCount takes the server's count rather than the
        // list size, and it is written only for a "success" transaction, staying 0 when there are
        // no messages.
        Log.d(TAG, "method fillDataPayouts: reloadRecyclerView=" + needReloadAdapterView);
        /* Create ArrayList and add objects into the list */
        listViewPayouts = new ArrayList<AlertObject>();
        listViewPayoutsHistory = new ArrayList<AlertObject>();
        int payoutCount = 0;

        if (getActivity() != null) {
            new LinearLayout(getActivity());
            Log.d(TAG, "method fillDataPayouts: transaction=" + transaction);
            if (transaction != null && transaction.getStatus().equalsIgnoreCase("success")) {
                
                if (transaction.getData() != null
                        && transaction.getData().getMessages() != null) {
                    // Refreshes listSubmitTransaction from the same messages before they are
                    // split.
                    sortActionSubmitOrPendingPayment(transaction.getData().getMessages());
                    for (MessageTransaction mTransaction : transaction.getData().getMessages()) {
                        if (Tools.getIntegerValueOf(mTransaction.getProcessed()) >= 1){
                            listViewPayoutsHistory.add(new AlertObject(mTransaction, ITEM_PAYOUTS_HISTORY));
                        }else{
                            listViewPayouts.add(new AlertObject(mTransaction, ITEM_PAYOUTS));
                        }

                        if (listViewPayouts != null) {
                            payoutCount = transaction.getData().getCount();
                        }
                    }
                }
                App.AlertPayoutCount = payoutCount;
                Log.d(TAG, "method setAlertData: AlertPayoutCount=" + payoutCount);
            }

        }

        // Lets the host activity redraw its badge now that App.AlertPayoutCount may have changed.
        if (getActivity() != null && getActivity() instanceof NotificationContainer) {
            ((NotificationContainer)getActivity()).refreshNotificationIndication(false);
        }
        
        if (needReloadAdapterView) {
            refreshRecyclerView();
        }

    }

    /**
     * fill the listed data on tab invitation
     * 
     * @param needReloadAdapterView
     *            update the list view when the value is true
     */
    private void fillDataAlert(boolean needReloadAdapterView) {
        // Invitations, notifications and suggestions all go into listViewUpdates in that order,
        // and requests into their own list. For example, 2 invites, 1 request and 3 notifications
        // give 5 updates plus 1 request, so App.AlertCount becomes 6. If the alert is null or not
        // "success", both lists stay empty and App.AlertCount keeps its old value.
        Log.d(TAG, "method fillDataAlert: reloadRecyclerView=" + needReloadAdapterView);
        listViewUpdates = new ArrayList<AlertObject>();
        listViewFriendsRequest = new ArrayList<AlertObject>();
        int alertCount = 0;

        if (alert != null && alert.getStatus().equalsIgnoreCase("success") && alert.getData() != null) {
            if (alert.getData().getInvites() != null) {
                listInvite = alert.getData().getInvites();
                if (listInvite.size() > 0) {
                    loadListInvite(listInvite);
                }
            }
            
            if(alert.getData().getRequests() != null){
                listRequest= alert.getData().getRequests();

                if(listRequest.size() > 0){
                    Tools.speedTest(false, TAG, "45");
                    loadListRequest(listRequest);
                }
            }
            
            if (alert.getData().getNotifications() != null) {
                listNotification = alert.getData().getNotifications();

                if (listNotification.size() > 0) {
                    Tools.speedTest(false, TAG, "46");
                    loadListNotification(listNotification);
                }
            }

            if (alert.getData().getSuggestNotifications() != null) {
                listSuggestNotification = alert.getData().getSuggestNotifications();

                if (listSuggestNotification.size() > 0) {
                    Tools.speedTest(false, TAG, "46");
                    loadSuggestNotification(listSuggestNotification);
                }
            }

            if (listViewUpdates != null){
                alertCount = listViewUpdates.size();
            }

            if (listViewFriendsRequest!= null){
                alertCount += listViewFriendsRequest.size();
            }
            App.AlertCount = alertCount;
            Log.d(TAG, "method setAlertData: AlertCount=" + alertCount);
        }
        Tools.speedTest(false, TAG, "47");
        // Signals the host after App.AlertCount may have changed, even when no alert was parsed.
        if (getActivity() != null && getActivity() instanceof NotificationContainer) {
            ((NotificationContainer)getActivity()).refreshNotificationIndication(false);
        }
        
        if (needReloadAdapterView) {
            refreshRecyclerView();
        }
        
    }
    
    /**
     * Joins the sections, each after its header row: requests, updates, payouts, then history. The
     * first page shows everything up to the end of the payouts section plus one page size more.
     * Example: 1 request, 5 updates and 2 payouts make 2 + 6 + 3 = 11 rows. With a page of 5, 16
     * rows fit. Ten history rows make 22 in total, so the adapter gets the first 16 plus a loading
     * row, and paging brings the rest.
     */
    private void refreshRecyclerView(){
        Log.d(TAG, "method refreshRecyclerView");
        Tools.speedTest(false, TAG, "48");
        // Turns the spinner on. Callers turn it off again: onDataJsonTaskComplete at its end, and
        // restoreLastState right after fillData.
        spinSwipeRefresh();
        allAlertObject = new ArrayList<AlertObject>();
        
        if(listViewFriendsRequest != null && listViewFriendsRequest.size() > 0) {
            // Header rows are AlertObject(int) with alertType ITEM_HEADER. The section id goes
            // into alertTitleType, which bindHeader uses to pick the title and icon.
            allAlertObject.add(new AlertObject(ITEM_HEADER_REQUEST));
            allAlertObject.addAll(listViewFriendsRequest);
        }
        
        if(listViewUpdates != null && listViewUpdates.size() > 0) {
            allAlertObject.add(new AlertObject(ITEM_HEADER_UPDATES));
            allAlertObject.addAll(listViewUpdates);
        }

        if(listViewPayouts != null && listViewPayouts.size() > 0) {
            allAlertObject.add(new AlertObject(ITEM_PAYOUTS));
            allAlertObject.addAll(listViewPayouts);
        }

        // Taken before history is added, so every history row beyond one page starts out held
        // back.
        int counter = allAlertObject.size();

        if(listViewPayoutsHistory != null && listViewPayoutsHistory.size() > 0) {
            allAlertObject.add(new AlertObject(ITEM_PAYOUTS_HISTORY));
            allAlertObject.addAll(listViewPayoutsHistory);
        }

        counter = AppConstants.NUMBER_ITEM_LOAD_MORE + counter;
        ArrayList<AlertObject> dataList = populateDataListActive(allAlertObject, counter);
        Log.d(TAG, "method refreshRecyclerView: tempArray=" + dataList.size());
        Tools.speedTest(false, TAG, "49");

        // setup the adapter just the first time
        if (alertAdapter == null) {
            alertAdapter = new AlertAdapter(dataList);
            recyclerView.setAdapter(alertAdapter); // set the adapter
        } else {
            Tools.speedTest(false, TAG, "50");
            alertAdapter.smartUpdate(dataList);
        }

        // Lets only one row's swipe layout be open at a time.
        alertAdapter.setMode(Attributes.Mode.Single);

        // Paging is installed only when rows are held back. If everything fits, no listener is
        // created here, and a listener from an earlier build stays in place.
        if (allAlertObject.size() > alertAdapter.getItemCount()){
            onLoadMoreListener = new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Captured now for the deeper branch. Example: 17 rows shown (16 plus the
                    // loading row) with a page of 5 asks for 22.
                    final int counter = alertAdapter.getItemCount() + AppConstants.NUMBER_ITEM_LOAD_MORE;
                    Log.d(TAG, "method refreshRecyclerView: allAlertObject="+allAlertObject.size()+", counter="+ counter);

                    // When no more than one page remains, the loading row at the end is dropped
                    // and the full list is shown. Example: 22 rows in total and 17 in the adapter
                    // leave 5, which is not more than 5.
                    if(allAlertObject != null && (allAlertObject.size() - alertAdapter.getItemCount()) <= AppConstants.NUMBER_ITEM_LOAD_MORE){
                        // The 500 ms delay keeps the loading row on screen before the new rows
                        // replace it. isLoading clears only inside the runnable.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if(alertAdapter != null) {

                                    Log.d(TAG, "method refreshRecyclerView: getItemCount="+alertAdapter.getItemCount());
                                    alertAdapter.removeItem((alertAdapter.getItemCount() - 1));
                                    alertAdapter.smartUpdate(allAlertObject);
                                    isLoading = false;
                                }
                            }
                        }, 500);
                    }else if(allAlertObject!= null && (allAlertObject.size() > alertAdapter.getItemCount())){
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if(alertAdapter != null) {

                                    Log.d(TAG, "method refreshRecyclerView: getItemCount="+alertAdapter.getItemCount());
                                    alertAdapter.removeItem((alertAdapter.getItemCount() - 1));
                                    alertAdapter.smartUpdate(populateDataListActive(allAlertObject, counter));
                                    isLoading = false;
                                }
                            }
                        }, 500);
                    }
                }
            };
        }

        // An empty join defers to displayMessageEmpty, whose counters may still show the list.
        // Otherwise the list is shown directly, without the bounce animations.
        if (allAlertObject.size() == 0){
            displayMessageEmpty();
        } else {
            containerEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The key is the row type, a dash, then the lower-cased id. For example, an invitation with id
     * "AB12" gives "10-ab12" and the request header gives "0-20". A null row, the loading row,
     * gives "". Rows with the same type and id share a key, so the map in smartUpdate keeps only
     * the later one.
     */
    private String getKey(AlertObject ao){
        if (ao == null)return "";
        
        return ao.alertType + "-" + (ao.alertID!= null ? ao.alertID.toLowerCase(): "");
    }

    /**
     * Rows taken out by removeItem, header rows excepted. populateDataListActive skips their keys
     * so a paged rebuild does not bring them back before the server reply. It is cleared only by
     * onRefresh when online.
     */
    ArrayList<AlertObject> justRemoveAlert = new ArrayList<AlertObject>();

    /**
     * When the list fits within counter, the same list object is returned with no filtering and no
     * loading row, so the adapter then holds allAlertObject itself. Otherwise the first counter
     * rows are copied, dismissed keys are skipped, and a null loading row is appended. Example:
     * counter 16 with one dismissed row among the first 16 gives 15 rows plus the null.
     */
    public ArrayList<AlertObject> populateDataListActive(ArrayList<AlertObject> originalList, int counter){
        Log.d(TAG, "method populateDataListActive");
        // The counter is both the page size and the cut-off. Lists of length counter or shorter
        // take the return at the bottom.
        if (originalList != null && originalList.size() > counter) {
            ArrayList<AlertObject> dataList = new ArrayList<AlertObject>();
            //for optimize
            HashMap<String, AlertObject> justRemoveMap = new HashMap<String, AlertObject>();
            for (AlertObject aObject: justRemoveAlert) {
                justRemoveMap.put(getKey(aObject), aObject);
            }

            // First populate the local array list
            for (int i=0; i<counter; i++) {
                AlertObject ao = originalList.get(i);
                if (!justRemoveMap.containsKey(getKey(ao)))
                    dataList.add(ao);
            }
            // The null entry becomes the ITEM_BLANK loading row. removeItem and the load-more
            // runnables take it off the end.
            dataList.add(null);
            return dataList;
        }
        return originalList;
    }

    private void acceptRequest(AlertObject alertObject) {
        // Needs the request's user id and a connection. This only sends the request; the tap
        // handler removes the row and lowers App.AlertCount itself.
        Log.d(TAG, "method acceptRequest");
        if (alertObject != null && alertObject.request != null && alertObject.request.getUser().getId() != null
                && ConnectivityHelper.haveNetworkConnection(getActivity())) {
            sendAcceptFriendRequest(alertObject.request.getUser().getId());
        }
    }

    private void acceptInvite(AlertObject alertObject) {
        // The check is on the contract id, but the invitation key is what gets sent.
        Log.d(TAG, "method acceptInvite");
        if (alertObject != null && alertObject.invite != null && alertObject.invite.getContract().getId() != null
                && ConnectivityHelper.haveNetworkConnection(getActivity())) {
            sendAcceptInvitation(alertObject.invite.getIkey());
        }
    }

    private void collectPayout(AlertObject alertObject) {
        // Starts the payout detail request with "collect", which later opens the payout form.
        Log.d(TAG, "method collectPayout");
        Tools.speedTest(false, TAG, "11");
        if (alertObject != null && alertObject.payout != null) {
            updateInfoPayout(alertObject.payout, "collect");
        }
    }

    private void pendingPayout(AlertObject alertObject) {
        // Starts the payout detail request with "pending", which later opens the pending payout
        // screen.
        Log.d(TAG, "method pendingPayout");
        Tools.speedTest(false, TAG, "2");
        if (alertObject != null && alertObject.payout != null) {
            updateInfoPayout(alertObject.payout, "pending");
        }
    }

    private void declineRequest(AlertObject alertObject) {
        Log.d(TAG, "method declineRequest");
        if (alertObject != null && alertObject.request != null && alertObject.request.getUser().getId() != null
                && ConnectivityHelper.haveNetworkConnection(getActivity())) {
            sendDeclineFriendRequest(alertObject.request.getUser().getId());
        }
    }

    private void declineInvite(AlertObject alertObject) {
        Log.d(TAG, "method declineInvite");
        if (alertObject != null && alertObject.invite != null && alertObject.invite.getContract().getId() != null
                && ConnectivityHelper.haveNetworkConnection(getActivity())) {
            sendDeclineInvitation(alertObject.invite.getIkey());
        }
    }

    private void deleteSuggestCommitment(AlertObject alertObject) {
        // The suggestion's id is kept in notificationId until the delete reply clears it. An empty
        // id sends nothing.
        Log.d(TAG, "method declineSuggestCommitment");
        if (alertObject != null && alertObject.suggestNotification != null &&  alertObject.suggestNotification.getId() != null
                && ConnectivityHelper.haveNetworkConnection(getActivity())) {
            notificationId = alertObject.suggestNotification.getId();
            if (!TextUtils.isEmpty(notificationId)) {
                sendDeleteUserNotification(notificationId, -1);
            }
        }
    }

    private void deleteStickKNotification(AlertObject alertObject) {
        // The row is not removed here. The delete reply reloads the alerts, and smartUpdate then
        // drops it.
        Log.d(TAG, "method deleteStickKNotification");
        if (alertObject != null && alertObject.stickkNotification != null
                && ConnectivityHelper.haveNetworkConnection(getActivity())) {
            notificationId = alertObject.stickkNotification.getId();
            if (!TextUtils.isEmpty(notificationId)) {
                sendDeleteUserNotification(notificationId, -1);
            }
        }
    }

    // create array list of invite
    public void loadListInvite(ArrayList<Invite> listInvite) {
        // Appends to listViewUpdates, so fillDataAlert must have created that list first. The same
        // holds for the other three loaders below.
        Log.d(TAG, "method loadListInvite");
        for (Invite invite : listInvite) {
            listViewUpdates.add(new AlertObject(invite));
        }
    }

    // create array list of request notification
    public void loadListRequest(ArrayList<Request> listRequest){
        Log.d(TAG, "method loadListRequest");

        for(Request request: listRequest) {
            listViewFriendsRequest.add(new AlertObject(request));
        }
    }

    // create array list of stickk notification
    public void loadListNotification(ArrayList<StickkNotification> listNotification) {
        Log.d(TAG, "method loadListNotification");
        for (StickkNotification notification : listNotification) {
            listViewUpdates.add(new AlertObject(notification));
        }
    }

    // create array list of suggest notification
    public void loadSuggestNotification(ArrayList<SuggestNotification> listSuggestNotification) {
        Log.d(TAG, "method loadSuggestNotification");
        for (SuggestNotification notification : listSuggestNotification) {
            listViewUpdates.add(new AlertObject(notification));
        }
    }

    //show progressbar when processing request friend or invite
    @Override
    public void showProgressBar() {
        // Stops the pull-to-refresh spinner first, so only one indicator shows. Nothing happens
        // when the views are missing or the indicator is already visible. Otherwise the change is
        // posted to the UI thread.
        Log.d(TAG, "method showRequestInviteProgressBar");
        stopSwipeRefresh();
        if (progressAlert == null || progressContainer == null)
            return;
        
        if (progressContainer.getVisibility() != View.VISIBLE) {
            if (getActivity() != null && !isAdded()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    progressContainer.setVisibility(View.VISIBLE);
                    Log.d(TAG, "method showRequestInviteProgressBar: progressAlert.show");
                    progressAlert.show();
                }
            });
        }
    }

    //hide the progressbar when done process send request
    @Override
    public void hideProgressBar() {
        // Called from onPause, on cancel and in the error handlers. After a payout screen opens,
        // this fragment's onPause is what hides the indicator.
        Log.d(TAG, "method hideProgress");
        if (progressAlert == null || progressContainer == null)
            return;

        if (progressContainer != null && progressContainer.getVisibility() == View.VISIBLE) {
            if (getActivity() != null && !isAdded()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Log.d(TAG, "method hideProgress: progressAlert.hide");
                    progressAlert.hide();
                    progressContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * methode to stop the Swipe to refresh animation .
     */
    private void stopSwipeRefresh() {
        // Safe before initialize, because it checks for a null layout. It only acts while the
        // layout is refreshing.
        Log.d(TAG, "method stopSwipeRefresh");
        if (mSwipeRefresh != null) {
            if (mSwipeRefresh.isRefreshing()) {
                mSwipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * methode to spin the Swipe to refresh animation .
     */
    private void spinSwipeRefresh() {
        // Unlike stopSwipeRefresh, this assumes initialize has already set mSwipeRefresh.
        Log.d(TAG, "method spinSwipeRefresh");
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void onDataJsonTaskComplete(String json, String nameData) {
        Log.d(TAG, "method onDataJsonTaskComplete");
        Log.d(TAG, "name data = " + nameData + " data json = " + json);

        if (getActivity() == null && !isAdded()) {
            return;
        }
        
        try {
            // The reply is cached before its status is checked, so an "error" or unknown status
            // still replaces the stored alert JSON.
            if (json != null && nameData.equalsIgnoreCase(AppConstants.LABEL_ALERT)){
                Tools.speedTest(false, TAG, "42");
                alert = StickkUtils.retrieveAlert(json);
                Tools.speedTest(false, TAG, "43");
                saveAlertLaststate(json);

                // A "success" reply rebuilds the whole list, including the payout rows from the
                // current transaction field.
                if (alert != null && !TextUtils.isEmpty(alert.getStatus()) && alert.getStatus().equalsIgnoreCase("success")) {
                    Tools.speedTest(false, TAG, "44");
                    fillDataAlert(true);
                }else if (!TextUtils.isEmpty(alert.getStatus())
                        && "error".equalsIgnoreCase(alert.getStatus())) {
                    displayMessageEmpty();
                    Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.message_access_forbidden_alert));
                } else {
                    displayMessageEmpty();
                    Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                }
            }else if (json != null && nameData.equalsIgnoreCase(AppConstants.LABEL_PAYOUTS)) {
                // Like the alert branch, the transaction JSON is cached whatever its status.
                transaction = StickkUtils.retrieveTransaction(json);
                saveTransactionLaststate(json);
                if (transaction!= null && !TextUtils.isEmpty(transaction.getStatus())
                        && "success".equalsIgnoreCase(transaction.getStatus())) {
                    fillDataPayouts(true);
                }else if (!TextUtils.isEmpty(transaction.getStatus())
                        && "error".equalsIgnoreCase(transaction.getStatus())) {
                    displayMessageEmpty();
                    Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.message_access_forbidden_alert));
                } else {
                    displayMessageEmpty();
                    Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                }
            }else if (json != null && AppConstants.LABEL_REPORT_DUE.equalsIgnoreCase(nameData)) {
                // report due responses are ignored
            }else if (json != null && AppConstants.LABEL_ACCEPT_REQUEST_FRIEND.equalsIgnoreCase(nameData)) {
                ResponseAcceptFriendRequest response = StickkUtils.retrieveResponseAcceptFriendRequest(json);
                if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                    dataChanged = true;
                    // The toast shows the reply's title and message on two lines.
                    String message = response.getData().getTitle() + "\n"
                            + response.getData().getMessage();
                    Tools.speedTest(false, TAG, "52");
                    AlertService.deleteAlertNotification(getActivity());
                    showResponse(message);
                    getAlert();
                }else if (response != null && "error".equalsIgnoreCase(response.getStatus())) {
                    showResponse(App.getContext().getString(R.string.message_access_forbidden_alert));
                } else {
                    Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                }
            }else if (json != null && AppConstants.LABEL_DECLINE_REQUEST_FRIEND.equalsIgnoreCase(nameData)) {
                ResponseDeclineFriendRequest response = StickkUtils.retrieveResponseDeclineFriendRequest(json);
                if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                    dataChanged = true;
                    String message = response.getData().getMessage();
                    AlertService.deleteAlertNotification(getActivity());
                    showResponse(message);
                    getAlert();
                }else if (response != null && "error".equalsIgnoreCase(response.getStatus())) {
                    showResponse(App.getContext().getString(R.string.message_access_forbidden_alert));
                } else {
                    Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                }
            }else if (json != null && AppConstants.LABEL_ACCEPT_INVITATION.equalsIgnoreCase(nameData)) {
                ResponseAcceptAlertInvitation response = StickkUtils.retrieveResponseAcceptAlertInvitation(json);
                if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                    dataChanged = true;
                    String message = response.getData().getAlertMessage();
                    AlertService.deleteAlertNotification(getActivity());
                    showResponse(message);
                    Tools.speedTest(false, TAG, "40");
                    getAlert();
                }else if (response != null && "error".equalsIgnoreCase(response.getStatus())) {
                    showResponse(App.getContext().getString(R.string.message_access_forbidden_alert));
                } else {
                    Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                }
            }else if (json != null && AppConstants.LABEL_DECLINE_INVITATION.equalsIgnoreCase(nameData)) {
                ResponseDeclineAlertInvitation response = StickkUtils.retrieveResponseDeclineAlertInvitation(json);
                if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                    dataChanged = true;
                    String message = response.getData().getAlertMessage();
                    AlertService.deleteAlertNotification(getActivity());
                    showResponse(message);
                    getAlert();
                }else if (response != null && "error".equalsIgnoreCase(response.getStatus())) {
                    showResponse(App.getContext().getString(R.string.message_access_forbidden_alert));
                } else {
                    Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                }

            }else if (json != null && AppConstants.LABEL_DELETE_USER_NOTIFICATION.equalsIgnoreCase(nameData)) {
                ResponseDeleteAlertUserNotification response = StickkUtils.retrieveResponseDeleteAlertUserNotification(json);
                if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                    dataChanged = true;
                    // Clearing the id means a later RESULT_OK on request 12 does not send this
                    // delete a second time.
                    notificationId = null;
                    AlertService.deleteAlertNotification(getActivity());
                    showResponse(App.getContext().getString(R.string.message_delete_notification_alert));
                    getAlert();
                }else if (response != null && "error".equalsIgnoreCase(response.getStatus())) {
                    showResponse(App.getContext().getString(R.string.message_access_forbidden_alert));
                }else if (response != null && "fail".equalsIgnoreCase(response.getStatus())) {
                    // A "fail" reply shows the server's own message and still reloads, so the list
                    // matches the server again.
                    String message = response.getData().getMessage();
                    Tools.showMessage(getActivity(),true, message);
                    getAlert();
                } else {
                    Tools.showMessage(getActivity(), true, App.getContext().getString(R.string.server_error_unavailable));
                }

            }else if (json != null && AppConstants.LABEL_INFO_PAYOUTS.equalsIgnoreCase(nameData)) {
                Tools.speedTest(false, TAG, "4");
                // Parsed with org.json rather than a model class, so a missing "status" or data
                // field throws JSONException, which the matching catch below handles.
                JSONObject root = new JSONObject(json);
                String statusResponse = root.getString("status");
                Log.d(TAG, "response = " + statusResponse);
                if (statusResponse != null && "success".equalsIgnoreCase(statusResponse)) {
                    if (!root.isNull("data")) {
                        // Writes the message field, not a local variable; the payout screens read
                        // it from there.
                        message = root.getJSONObject("data").getString("message");
                        cid = root.getJSONObject("data").getString("contractId");
                        String commitmentCreatorLName = root.getJSONObject("data").getJSONObject("transferDelivery").getString("LName");
                        String commitmentCreatorFName = root.getJSONObject("data").getJSONObject("transferDelivery").getString("FName");
                        // First name and then last name are passed to the label_full_name format
                        // string.
                        commitmentCreator = String.format(App.getContext().getString(R.string.label_full_name),commitmentCreatorFName,commitmentCreatorLName);
                        Log.d(TAG, "onDataJsonTaskComplete:  cid="+cid+", commitmentCreator="+commitmentCreator);
                        // "collect" opens the payout form with request code 13, and "pending"
                        // opens the pending screen. Both lower App.AlertPayoutCount by one. A null
                        // or other action opens nothing and leaves the count unchanged.
                        if (nameAction != null && "collect".equalsIgnoreCase(nameAction)) {
                            showFormPayout();
                            App.AlertPayoutCount--;
                        } else if (nameAction != null && "pending".equalsIgnoreCase(nameAction)) {
                            showPendingPayout();
                            App.AlertPayoutCount--;
                        }
                    }
                }  else if (statusResponse != null && "error".equalsIgnoreCase(statusResponse)){
                    // The JSON is parsed a second time here to read data.message. The text is
                    // stripped of HTML before the toast, and an empty message shows nothing.
                    JSONObject jsonObject = new JSONObject(json);
                    String message = jsonObject.getJSONObject("data").getString("message");
                    if (!TextUtils.isEmpty(message)) {
                        Tools.showMessage(getActivity(), true, Html.fromHtml(message).toString());
                    }
                    resetValuePayout();
                }else if (statusResponse != null && "fail".equalsIgnoreCase(statusResponse)) {
                    resetValuePayout();
                    JSONObject jsonObject = new JSONObject(json);
                    String message = jsonObject.getJSONObject("data").getString("message");
                    if (!TextUtils.isEmpty(message)) {
                        Tools.showMessage(getActivity(), true, Html.fromHtml(message).toString());
                    }

                } else {
                    resetValuePayout();
                    Tools.showMessage(getActivity(), true, getString(R.string.server_error_unavailable));
                }
            }
            // Reached by every label whose branch did not throw, including the ignored report-due
            // replies.
            stopSwipeRefresh();
        }catch (NullPointerException e){
            // Field access on a parsed reply can fail with a NullPointerException. The screen then
            // falls back to the empty view, and the exception is reported through
            // Tools.logUserException.
            hideProgressBar();
            containerEmpty.setVisibility(View.VISIBLE);
            stopSwipeRefresh();
            Tools.logUserException(e);
        }catch (JsonSyntaxException e) {
            resetValuePayout();
            hideProgressBar();
            Tools.showMessage(getActivity(),true,App.getContext().getString(R.string.server_error_unavailable));
            containerEmpty.setVisibility(View.VISIBLE);
            stopSwipeRefresh();
            Tools.logUserException(e);
        }catch (JSONException e) {
            resetValuePayout();
            hideProgressBar();
            Tools.showMessage(getActivity(),true,App.getContext().getString(R.string.server_error_unavailable));
            containerEmpty.setVisibility(View.VISIBLE);
            stopSwipeRefresh();
            Tools.logUserException(e);
        }
        Log.d(TAG, "onDataJsonTaskComplete END : dataChanged="+ dataChanged);

    }

    @Override
    public void onDataJsonTaskCancel(String json, String nameData) {
        Log.d(TAG, "method onDataJsonTaskCancel");
        if (getActivity() == null && !isAdded()) {
            return;
        }
        stopSwipeRefresh();
        hideProgressBar();
        resetValuePayout();
        restoreLastState();
        
        Tools.messageConnectionError(getActivity(), nameData);

    }

    private void restoreLastState(){
        // Parses both caches, updates the host's badge, rebuilds the list, then stops the spinner
        // that the rebuild turned on. Nothing happens when preferences are not available.
        Log.d(TAG, "method restoreLastState");
        if (App.getPreferences() != null) {
            restoreLastAlert();
            restoreLastTransaction();
            if (getActivity() != null && getActivity() instanceof NotificationContainer) {
                ((NotificationContainer)getActivity()).refreshNotificationIndication(false);
            }
            fillData();
            // Nothing is loading while the cache is shown, so the spinner that the rebuilt list
            // started stops.
            stopSwipeRefresh();
        }
    }

    private void restoreLastAlert(){
        Log.d(TAG, "method restoreLastAlert");
        // An empty cache leaves the current alert untouched, so an older in-memory reply stays in
        // use.
        String json = App.prefs.getScreenAlertData();
        Log.d(TAG, "method restoreLastAlert : json ="+ json);
        if (!TextUtils.isEmpty(json)) {
            alert = StickkUtils.retrieveAlert(json);
        }
    }

    private void restoreLastTransaction(){
        Log.d(TAG, "method restoreLastTransaction");
        // Same rule as restoreLastAlert: an empty cache keeps the current transaction.
        String json = App.prefs.getScreenTransactionData();
        Log.d(TAG, "method restoreLastTransaction: transaction Data Last State="+ json);
        if (!TextUtils.isEmpty(json)) {
            transaction = StickkUtils.retrieveTransaction(json);
        }
    }

    //show the messages on the screen of the application when get response from web service
    public void showResponse(String message) {
        Log.d(TAG, "method showResponse: message=" + message);
        // Shown as a long toast in the host activity.
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    public void viewCommitment(String nId) {
        // Always opens the stakes tab with a RETURN_TO extra and request code 12, without going
        // through launchActivity, so isNotification is left as it is.
        Log.d(TAG, "method viewCommitment: cId=" + nId);
        Tools.speedTest(false, TAG, "20");
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            Intent newActivity = new Intent(getActivity(), CommitmentDetailActivity.class);
            newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Bundle data = Tools.getArgumentCommitmentDetail(nId,
                    4000,
                    "stakes",
                    false);
            data.putString("RETURN_TO", "DynamicFragmentActivity");
            newActivity.putExtras(data);
            startActivityForResult(newActivity, 12);
            getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        }

    }

    private void showPayoutsHistory() {
        // Opens the full transaction list. It uses startActivity, so no result comes back here.
        Log.d(TAG, "method showPayoutsHistory");
        Intent newIntent = new Intent(getActivity(), TransactionActivity.class);

        // Empty payout fields: TransactionActivity gets no specific payout.
        Bundle data = new Bundle();
        data.putString("jsonData", "");
        data.putInt("itemCode", TransactionActivity.LIST_TRANSACTION);
        data.putString("transactionId", "");
        data.putString("recipient", "");
        data.putString("amount", "");
        data.putString("message", "");
        data.putString("nameCommitment", "");
        newIntent.putExtras(data);
        startActivity(newIntent); // launch the transaction activity
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    private void resetValuePayout(){
        // nameAction, cid and commitmentCreator are left as they are; the next detail reply or
        // showFormPayout/showPendingPayout overwrites them.
        Log.d(TAG, "method resetValuePayout");
        transactionId = null;
        amount = null;
        recipient = null;
        message = null;
        nameCommitment = null;
    }

    private void updateInfoPayout(MessageTransaction messageTransaction, String codeAction) {
        // The fields are filled before the request goes out because the detail reply reads them to
        // build the transaction screen. The progress indicator shows before the id check. An empty
        // transaction id sends no request.
        Log.d(TAG, "method updateInfoPayout: codeAction="+ codeAction);
        Tools.speedTest(false, TAG, "3");
        transactionId = messageTransaction.getTransactionId();
        amount = messageTransaction.getAmount();
        recipient = messageTransaction.getUser().getUsername();
        nameCommitment = retrieveNameCommitment(messageTransaction.getItem());
        nameAction = codeAction;
        showProgressBar();
        if (!TextUtils.isEmpty(transactionId)) {
            // The request address ends with the transaction id. The reply comes back under
            // LABEL_INFO_PAYOUTS.
            String urlInfoPayouts = "https://api.pledgekeeper.example/rest/v1/messages/transactionPay/transferId/"+transactionId;
            Tools.showInformationRequest(TAG, "send request to load info payout", urlInfoPayouts, null);
            loadData(getActivity(), AppConstants.LABEL_INFO_PAYOUTS, urlInfoPayouts, null);
        }
    }

    private void showFormPayout(){
        // nameAction is cleared first so a repeated detail reply cannot open the form twice.
        // Request code 13 brings the result back to onActivityResult, which resets the payout
        // fields.
        Log.d(TAG, "method showFormPayout");
        Tools.speedTest(false, TAG, "12");
        nameAction = null;
        Intent newIntent = new Intent(getActivity(), TransactionActivity.class);
        Bundle data = new Bundle();
        data.putInt("itemCode", TransactionActivity.FORM_PAYOUT);
        data.putString("jsonData", "");
        data.putString("CID", cid);
        data.putString("COMMITMENT_CREATOR", commitmentCreator);
        data.putString("transactionId", transactionId);
        data.putString("recipient", recipient);
        data.putString("amount", amount);
        data.putString("message", message);
        data.putString("nameCommitment", nameCommitment);
        newIntent.putExtras(data);
        startActivityForResult(newIntent, 13);
        getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }

    private void showPendingPayout(){
        // Started without a result, so the payout fields stay set until the next reset or detail
        // reply.
        Log.d(TAG, "method showPendingPayout");
        Tools.speedTest(false, TAG, "5");
        nameAction = null;
        Intent newIntent = new Intent(getActivity(), TransactionActivity.class);

        Bundle data = new Bundle();
        data.putInt("itemCode", TransactionActivity.PENDIND_PAYOUT_TRANSACTION);
        data.putString("jsonData", "");
        data.putString("CID", cid);
        data.putString("COMMITMENT_CREATOR", commitmentCreator);
        data.putString("transactionId", transactionId);
        data.putString("recipient", recipient);
        data.putString("amount", amount);
        data.putString("message", message);
        data.putString("nameCommitment", nameCommitment);
        newIntent.putExtras(data);
        startActivity(newIntent); // launch the transaction activity
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    private String setTextcolorNameCommitment(String message, String nameCommitment){
        // nameCommitment must occur in message: otherwise indexOf returns -1 and setSpan rejects
        // the negative start. A null argument throws on the first call.
        Log.d(TAG, "method setTextcolorNameCommitment");
        SpannableString wordtoSpan = new SpannableString(message);
        int indexStart = message.indexOf(nameCommitment);
        int indexEnd = indexStart + nameCommitment.length();
        Log.d(TAG, "set text color = " + nameCommitment + " index start = " + indexStart
                + " index end = " + indexEnd);
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), indexStart, indexEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return wordtoSpan.toString();
    }

    //show popup message when click item notification on type invite
    private void showPopupTypeInvite(String message) {
        // The invitation kind is found by searching the message for the referee label in English
        // or Spanish, then the supporter label, with recipient of stakes as the fallback. Any
        // exception from showing the dialog is printed and dropped.
        Log.d(TAG, "method showPopupTypeInvite");
        int title,msg;
        if (message.contains(App.getContext().getString(R.string.label_as_a_referee_english))
                || message.contains(App.getContext().getString(R.string.label_as_a_referee_spanish))) {
            title = R.string.label_title_popup_invitation_referee;
            msg = R.string.message_popup_invitation_referee;
        }else if (message.contains(App.getContext().getString(R.string.label_as_a_supporter_english))
                || message.contains(App.getContext().getString(R.string.label_as_a_supporter_spanish))){
            title = R.string.label_title_popup_invitation_supporter;
            msg = R.string.message_popup_invitation_supporter;
        }else{
            title = R.string.label_title_popup_invitation_recipient_of_stakes;
            msg = R.string.message_popup_invitation_recipient_of_stakes;
        }

        AlertDialog dialog = DialogHelper.getGenDialog(getActivity(),App.getContext().getString(title), App.getContext().getString(msg), null,
                App.getContext().getString(R.string.gen_ok), null, null, null, false, true, true);
        if (dialog != null) {
            try {
                dialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    // open the billing settings for billing alerts, otherwise the commitment journal
    public void typeNotification(String cId, String message) {
        // Example: a message containing AppConstants.ALERT_BILLING_INFORMATION opens the payment
        // settings. Anything else opens the commitment journal.
        Log.d(TAG, "method typeNotification");
        if (message.contains(AppConstants.ALERT_BILLING_INFORMATION)) {
            editCreditCardStakes(cId);
        } else {
            viewCommitment(cId, "11", "journal");
        }
    }

    public void editCreditCardStakes(String cId) {
        // Uses request code 12, so a RESULT_OK reply also deletes any pending notificationId.
        Log.d(TAG, "method editCreditCardStakes");
        if (getActivity() != null) {
            Intent newActivity = new Intent(getActivity(), DetailSettingsActivity.class);
            newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle data = new Bundle();
            data.putInt("itemCode", DetailSettingsActivity.PAYMENT_OPTIONS);
            data.putString(CommitmentConstants.CID, cId);
            data.putBoolean("backToSettings", false);
            data.putString(CommitmentConstants.CONTRACT_TYPE, "");
            data.putString("RETURN_TO", TAG);
            newActivity.putExtras(data);
            startActivityForResult(newActivity, 12);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * Holds whatever list it is given, without copying it. When a build fits in one page, that
     * list is allAlertObject itself, so removeItem and smartUpdate then change the fragment's full
     * list too.
     */
    public class AlertAdapter extends RecyclerSwipeAdapter<AlertAdapter.ViewHolder> {

        private List<AlertObject> alertList;
        LayoutAnimationController controller = null;

        public AlertAdapter(List<AlertObject> data) {
            this.alertList = data;
        }

        /**
         * The null loading row maps to ITEM_BLANK. Headers return ITEM_HEADER, and content rows
         * return their own type.
         */
        @Override
        public int getItemViewType(int position) {
            AlertObject  ao = alertList.get(position);
            if (ao == null) return ITEM_BLANK; 
            
            return ao.alertType;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.d(TAG, "method alertAdapter: onCreateViewHolder: viewType="+viewType);

            View view;
            if (viewType==ITEM_BLANK) { 
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_notification_alert_loading, parent, false);
            }else if (viewType==ITEM_HEADER) {
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.alert_swipe_header, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.alert_swipe_content, parent, false);
            }

            return new ViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {

            if (viewHolder.holderType==ITEM_HEADER) {
                bindHeader(viewHolder, position);
            }else  { 
                bindContent(viewHolder, position);
            }
        }

        private void bindHeader(ViewHolder viewHolder, final int position) {
            // Only the payout history header gets a click. Every other header gets null, so a
            // recycled header view loses the history listener. ITEM_NOTIFICATION shares the
            // updates title.
            viewHolder.position = position;
            AlertObject ao = alertList.get(position);
            if (ao == null) return;
                
            Log.d(TAG, "method alertAdapter: bindHeader: ao.alertType="+ao.alertTitleType+", position="+position);
            if (ao == null || viewHolder.title == null)
                return;

            // A tap on the payout history header opens the full transaction list.
            viewHolder.root.setOnClickListener(ao.alertTitleType != ITEM_PAYOUTS_HISTORY ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPayoutsHistory();
                }
            });
            switch (ao.alertTitleType) {
                case ITEM_HEADER_UPDATES:
                case ITEM_NOTIFICATION:
                    viewHolder.title.setText(getString(R.string.label_title_update_alert));
                    viewHolder.headerIcon.setImageResource(R.drawable.notifications_updates);
                    break;
                case ITEM_HEADER_REQUEST:
                    viewHolder.title.setText(getString(R.string.label_title_request_alert));
                    viewHolder.headerIcon.setImageResource(R.drawable.notifications_friends);
                    break;
                case ITEM_HEADER_SUGGEST_COMMITMENT:
                    viewHolder.title.setText(getString(R.string.label_title_suggest_commitment_alert));
                    viewHolder.headerIcon.setImageResource(R.drawable.notifications_updates);
                    break;
                case ITEM_PAYOUTS:
                    viewHolder.title.setText(getString(R.string.label_title_payouts_alert));
                    viewHolder.headerIcon.setImageResource(R.drawable.notifications_stakes);
                    break;
                case ITEM_PAYOUTS_HISTORY:
                    viewHolder.title.setText(getString(R.string.label_title_payouts_history_alert));
                    viewHolder.headerIcon.setImageResource(R.drawable.notifications_stakes);
                    break;
                default:
                    break;
            }

        }

        private void bindContent(ViewHolder viewHolder, int position) {
            // The row's type picks the binder. Each binder sets its own title, swipe actions,
            // avatar, message and date.
            viewHolder.position = position;

            AlertObject ao = alertList.get(position);
            if(ao == null) return;
            // A recycled row may come from one that hid its date, message or avatar.
            viewHolder.date.setVisibility(View.VISIBLE);
            viewHolder.message.setVisibility(View.VISIBLE);
            viewHolder.avatar.setVisibility(View.VISIBLE);

            switch (ao.alertType) {
                case ITEM_INVITATION:
                    setInviteHolder(viewHolder, ao.invite);
                    break;
                case ITEM_NOTIFICATION:
                    setStickKNotificationHolder(viewHolder, ao.stickkNotification);
                    break;
                case ITEM_REQUEST:
                    setRequestHolder(viewHolder, ao.request);
                    break;
                case ITEM_PAYOUTS:
                    setPayoutHolder(viewHolder, ao.payout);
                    break;
                case ITEM_PAYOUTS_HISTORY:
                    setPayoutHistoryHolder(viewHolder, ao.payoutHistory);
                    break;
                case ITEM_SUGGEST_NOTIFICATION:
                    setSuggestNotificationHolder(viewHolder, ao.suggestNotification);
                    break;
                default:
                    break;
            }

        }

        private void setRequestHolder(final AlertAdapter.ViewHolder viewHolder, final Request request) {
            Log.d(TAG, "method setRequestHolder: item="+ request);
            // Reject calls declineRequest and accept calls acceptRequest. Both remove the row and
            // lower App.AlertCount at once, without waiting for the reply.
            if (viewHolder == null || request == null) return;


            // The position is captured at bind time. The click handlers use it to look up the
            // adapter's own rows, which a local removal shifts before the reload lands.
            final int position = viewHolder.getAdapterPosition();

            // Registers the right-hand action panel as the drag target for a right swipe.
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.layout_right));
            viewHolder.rightAction1.setVisibility(View.VISIBLE);
            viewHolder.rightAction1.setImageResource(R.drawable.notification_reject);
            viewHolder.rightAction1.setBackgroundResource(R.color.stickk_water_melon);
            viewHolder.rightAction1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "method rightAction1: setOnClickListener: position=" + position);
                    // The size check skips a tap whose captured position is now past the end of
                    // the list.
                    if(alertList.size() > position) {
                        declineRequest(alertList.get(position));
                        alertAdapter.removeItem(position);
                        App.AlertCount--;
                    }
                }
            });

            viewHolder.rightAction2.setVisibility(View.VISIBLE);
            viewHolder.rightAction2.setImageResource(R.drawable.notification_accept);
            viewHolder.rightAction2.setBackgroundResource(R.color.stickk_mint_cream);
            viewHolder.rightAction2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "method rightAction2: setOnClickListener: position=" + position);
                    if(alertList.size() > position) {
                        acceptRequest(alertList.get(position));
                        alertAdapter.removeItem(position);
                        App.AlertCount--;
                    }
                }
            });

            //open the first position right layout
            viewHolder.swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Position 1 is the first row under the first header, so only that row opens
                    // its actions after the 1000 ms delay, and every other row closes them.
                    if (position==1) {
                        viewHolder.swipeLayout.open();
                    }else {
                        viewHolder.swipeLayout.close();
                    }
                }
            }, 1000);
            viewHolder.title.setText(R.string.title_request_alert);
            String urlImage = request.getUser().getAvatarUrl();
            Log.d(TAG, "method onBindViewHolder: urlImage="+ urlImage);
            if (!TextUtils.isEmpty(urlImage)) {
                // String.replace changes every "tiny" in the address to "main", and the result is
                // used for the image and the profile view.
                final String urlAvatar = urlImage.replace("tiny", "main");
                StickkUtils.loadImageSafe(AlertFragment.this.getActivity(),urlAvatar, viewHolder.avatar, false, 0, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);

                viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.showDetailProfile(getActivity(), viewHolder.avatar, request.getUser().getId(), urlAvatar);
                    }
                });
                viewHolder.infoContainerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.showDetailProfile(getActivity(), viewHolder.message, request.getUser().getId(), urlAvatar);
                    }
                });
            }else {
                // INVISIBLE keeps the avatar's space, so the text does not shift.
                viewHolder.avatar.setVisibility(View.INVISIBLE);
            }

            if (request.getMessage() != null){
                // Double quotes become single quotes before the HTML is parsed. The plain text and
                // the label_your and label_commitment strings then go to
                // StringHelper.spanNameCommitmentWithColor.
                String msg = request.getMessage().replace("\"", "\'");
                CharSequence parsedMessage = StringHelper.spanNameCommitmentWithColor(AlertFragment.this.getActivity(),
                        Html.fromHtml(msg).toString(),
                        App.getContext().getString(R.string.label_your),
                        App.getContext().getString(R.string.label_commitment));
                viewHolder.message.setText(parsedMessage, TextView.BufferType.SPANNABLE);
            }else {
                viewHolder.message.setVisibility(View.GONE);
            }

            if (request.getInserted() != null) {
                // Long.valueOf throws NumberFormatException on non-numeric text. Values of 1 or
                // less hide the date.
                long timeDate = Long.valueOf(request.getInserted());
                if (timeDate > 1) {
                    String day = Tools.getDayOfDate(timeDate);
                    String month = Tools.getMonthOfDate(timeDate);
                    String year = Tools.getYearOfDate(timeDate);
                    // The month is cut to its first three characters, so the month name must have
                    // at least three. label_date_format2 gets month, day and year, and
                    // label_date_format8 gets hour, minute, am/pm and that date.
                    String textDate = String.format(App.getContext().getString(R.string.label_date_format2),month.substring(0,3), day, year);
                    String hour = Tools.getHourOfDate(timeDate);
                    String minute = Tools.getMinuteOfDate(timeDate);
                    String amPm = Tools.getAMPMOfDate(timeDate);
                    String textTime = String.format(App.getContext().getString(R.string.label_date_format8),hour, minute, amPm, textDate);
                    viewHolder.date.setText(textTime);
                } else {
                    viewHolder.date.setVisibility(View.GONE);
                }
            }else {
                viewHolder.date.setVisibility(View.GONE);
            }

        }

        private void setInviteHolder(final AlertAdapter.ViewHolder viewHolder, final Invite item) {
            // Works like setRequestHolder, but acts on invitations and adds a tap on the text that
            // opens the commitment details.
            Log.d(TAG, "method setInviteHolder: item=" + item);
            if (viewHolder == null || item == null)
                return;
            

            final int position = viewHolder.getAdapterPosition();

            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.layout_right));
            viewHolder.rightAction1.setVisibility(View.VISIBLE);
            viewHolder.rightAction1.setImageResource(R.drawable.notification_reject);
            viewHolder.rightAction1.setBackgroundResource(R.color.stickk_water_melon);
            viewHolder.rightAction1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "method rightAction1: setOnClickListener: position=" + position);
                    if(alertList.size() > position) {
                        declineInvite(alertList.get(position));
                        alertAdapter.removeItem(position);
                        App.AlertCount--;
                    }
                }
            });

            viewHolder.rightAction2.setVisibility(View.VISIBLE);
            viewHolder.rightAction2.setImageResource(R.drawable.notification_accept);
            viewHolder.rightAction2.setBackgroundResource(R.color.stickk_mint_cream);
            viewHolder.rightAction2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "method rightAction1: setOnClickListener: position=" + position);
                    if(alertList.size() > position) {
                        acceptInvite(alertList.get(position));
                        alertAdapter.removeItem(position);
                        App.AlertCount--;
                    }
                }
            });

            //open the first position right layout
            viewHolder.swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (position==1) {
                        viewHolder.swipeLayout.open();
                    }else {
                        viewHolder.swipeLayout.close();
                    }
                }
            }, 1000);
            Log.d(TAG, "method onBindViewHolder: item.getId="+item.getId()+", item.getIkey="+item.getIkey()+", item.getIkey="+item.getIkey());

            String urlImage = item.getUser().getAvatarUrl();
            Log.d(TAG, "method onBindViewHolder: urlImage="+ urlImage);
            if (!TextUtils.isEmpty(urlImage)) {
                final String urlAvatar = urlImage.replace("tiny", "main");
                StickkUtils.loadImageSafe(AlertFragment.this.getActivity(), urlAvatar, viewHolder.avatar, false, 0, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
                viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.showDetailProfile(getActivity(), viewHolder.avatar, item.getUser().getId(), urlAvatar);
                    }
                });
            }else{
                viewHolder.avatar.setVisibility(View.INVISIBLE);
            }

            if (item.getMessage() != null){
                String msg = item.getMessage().replace("\"", "\'");
                CharSequence parsedMessage = StringHelper.spanNameCommitmentWithColor(AlertFragment.this.getActivity(),
                        Html.fromHtml(msg).toString(),
                        App.getContext().getString(R.string.label_your),
                        App.getContext().getString(R.string.label_commitment));
                viewHolder.message.setText(parsedMessage, TextView.BufferType.SPANNABLE);
            }else {
                viewHolder.message.setVisibility(View.GONE);
            }

            if (item.getInserted() != null) {
                long timeDate = Long.valueOf(item.getInserted());
                if (timeDate > 1) {
                    String day = Tools.getDayOfDate(timeDate);
                    String month = Tools.getMonthOfDate(timeDate);
                    String year = Tools.getYearOfDate(timeDate);
                    String textDate = String.format(App.getContext().getString(R.string.label_date_format2),month.substring(0,3), day, year);
                    String hour = Tools.getHourOfDate(timeDate);
                    String minute = Tools.getMinuteOfDate(timeDate);
                    String amPm = Tools.getAMPMOfDate(timeDate);
                    String textTime = String.format(App.getContext().getString(R.string.label_date_format8),hour, minute, amPm, textDate);
                    viewHolder.date.setText(textTime);
                } else {
                    viewHolder.date.setVisibility(View.GONE);
                }
            }else {
                viewHolder.date.setVisibility(View.GONE);
            }
            viewHolder.title.setText(R.string.title_invitation_alert);

            viewHolder.infoContainerBtn.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // OnSingleClickListener already filters taps. This extra check shares
                    // mLastClickTime with the other rows, so a tap elsewhere less than 1000 ms
                    // earlier also blocks this one.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (item.getContract().getId() != null
                            && ConnectivityHelper.haveNetworkConnection(getActivity())){
                        // The invitation's type id goes along, so viewCommitment can choose the
                        // join flow.
                        viewCommitment(item.getContract().getId(), item.getTypeid(), "details");
                    }
                }
            });
        }

        private void setStickKNotificationHolder(final AlertAdapter.ViewHolder viewHolder, final StickkNotification item) {
            // Adds a left-swipe delete and one right-swipe details action, and hides the second
            // right action. A delete does not remove the row locally; the delete reply's reload
            // does.
            Log.d(TAG, "method setStickKNotificationHolder: item=" + item);
            if (viewHolder == null || item == null)
                return;
            

            final int position = viewHolder.getAdapterPosition();

            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, viewHolder.swipeLayout.findViewById(R.id.layout_left));
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.layout_right));
            viewHolder.leftActionIcon.setImageResource(R.drawable.notification_delete);
            viewHolder.swipeLayout.setBackgroundResource(R.color.stickk_water_melon);
            viewHolder.leftActionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "method leftActionConfirmation: setOnClickListener: position=" + position);
                    if(alertList.size() > position) {
                        deleteStickKNotification(alertList.get(position));
                    }
                }
            });

            viewHolder.rightAction1.setVisibility(View.VISIBLE);
            viewHolder.rightAction1.setImageResource(R.drawable.notification_details);
            viewHolder.rightAction1.setBackgroundResource(R.color.stickk_mint_cream);
            viewHolder.rightAction1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "method rightAction1: setOnClickListener: position=" + position);
                    if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
                        notificationId = item.getId();
                        // Keeping the id lets a RESULT_OK from the opened screen delete this
                        // notification.
                        typeNotification(item.getContract().getId(),item.getMessage());
                    }
                }
            });

            viewHolder.rightAction2.setVisibility(View.GONE);
            Log.d(TAG, "method setStickKNotificationHolder: message="+item.getMessage());
            if (item.getMessage() != null){
                String msg = item.getMessage().replace("\"", "\'");
                Log.d(TAG, "method setStickKNotificationHolder: msg="+msg);
                CharSequence parsedMessage = StringHelper.spanNameCommitmentWithColor(AlertFragment.this.getActivity(),
                        Html.fromHtml(msg).toString(),
                        App.getContext().getString(R.string.label_your),
                        App.getContext().getString(R.string.label_commitment));
                viewHolder.message.setText(parsedMessage, TextView.BufferType.SPANNABLE);
            }else {
                viewHolder.message.setVisibility(View.GONE);
            }

            if (item.getInserted() != null) {
                long timeDate = Long.valueOf(item.getInserted());
                if (timeDate > 1) {
                    String day = Tools.getDayOfDate(timeDate);
                    String month = Tools.getMonthOfDate(timeDate);
                    String year = Tools.getYearOfDate(timeDate);
                    String textDate = String.format(App.getContext().getString(R.string.label_date_format2),month.substring(0,3), day, year);
                    String hour = Tools.getHourOfDate(timeDate);
                    String minute = Tools.getMinuteOfDate(timeDate);
                    String amPm = Tools.getAMPMOfDate(timeDate);
                    String textTime = String.format(App.getContext().getString(R.string.label_date_format8),hour, minute, amPm, textDate);
                    viewHolder.date.setText(textTime);
                } else {
                    viewHolder.date.setVisibility(View.GONE);
                }
            }else {
                viewHolder.date.setVisibility(View.GONE);
            }
            viewHolder.title.setText(R.string.title_notification_alert);

            String urlImage = item.getUser().getAvatarUrl();
            Log.d(TAG, "method onBindViewHolder: urlImage="+ urlImage);
            if (!TextUtils.isEmpty(urlImage)) {
                final String urlAvatar = urlImage.replace("tiny", "main");
                StickkUtils.loadImageSafe(AlertFragment.this.getActivity(), urlAvatar, viewHolder.avatar, false, 0, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
                viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.showDetailProfile(getActivity(), viewHolder.avatar, item.getUser().getId(), urlAvatar);
                    }
                });

            }else {
                // With no sender avatar, the user's own profile image from preferences is shown.
                // If that is empty too, the view keeps whatever image it had.
                if (!TextUtils.isEmpty(App.getPreferences().getAvatarProfile())) {
                    StickkUtils.loadImageSafe(AlertFragment.this.getActivity(), App.getPreferences().getAvatarProfile(), viewHolder.avatar, false, 0, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
                }
            }

            viewHolder.infoContainerBtn.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
                        notificationId = item.getId();
                        typeNotification(item.getContract().getId(),item.getMessage());
                    }
                }
            });

            viewHolder.infoContainerBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.d(TAG, "method onLongClick");
                    List<String> items = new ArrayList<>();
                    items.add(getContext().getString(R.string.label_notification_action_delete));

                    DialogHelper.PopupWindowMenuCallBack callback = new DialogHelper.PopupWindowMenuCallBack() {
                        @Override
                        public void onMenuItemClick(MenuItem menuItem) {
                            // The chosen item is matched by its title text. Only the delete entry
                            // acts, under the shared 1000 ms filter.
                            if (getContext().getString(R.string.label_notification_action_delete).equals(menuItem.getTitle())){
                                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                                    return;
                                }
                                mLastClickTime = SystemClock.elapsedRealtime();
                                if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
                                    notificationId = item.getId();
                                    if (!TextUtils.isEmpty(notificationId)) {
                                        sendDeleteUserNotification(notificationId, -1);
                                    }
                                }
                            }
                        }
                    };
                    DialogHelper.showPopupWindowMenu(getActivity(), v, -1, 0, viewHolder.title.getText().toString(), null, callback, items);
                    // Returning true consumes the long press, so the normal click does not run
                    // after it.
                    return true;
                }
            });

        }

        private void setSuggestNotificationHolder(final AlertAdapter.ViewHolder viewHolder, final SuggestNotification item) {
            // Reject deletes the suggestion and accept creates the commitment. Both remove the row
            // and lower App.AlertCount at once.
            Log.d(TAG, "method setSuggestNotificationHolder: item="+ item);
            if (viewHolder == null || item == null)
                return;
            

            final int position = viewHolder.getAdapterPosition();

            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.layout_right));
            viewHolder.rightAction1.setVisibility(View.VISIBLE);
            viewHolder.rightAction1.setImageResource(R.drawable.notification_reject);
            viewHolder.rightAction1.setBackgroundResource(R.color.stickk_water_melon);
            viewHolder.rightAction1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "method rightAction1: setOnClickListener: position=" + position);
                    if(alertList.size() > position) {
                        deleteSuggestCommitment(alertList.get(position));
                        alertAdapter.removeItem(position);
                        App.AlertCount--;
                    }
                }
            });

            viewHolder.rightAction2.setVisibility(View.VISIBLE);
            viewHolder.rightAction2.setImageResource(R.drawable.notification_accept);
            viewHolder.rightAction2.setBackgroundResource(R.color.stickk_mint_cream);
            viewHolder.rightAction2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "method rightAction1: setOnClickListener: position=" + position);
                    if(alertList.size() > position) {
                        createSuggestCommitment(item.getId(), item.getHash(), item.getGoal(), item.getGoalType());
                        alertAdapter.removeItem(position);
                        App.AlertCount--;
                    }
                }
            });

            //open the first position right layout
            viewHolder.swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (position == 1) {
                        viewHolder.swipeLayout.open();
                    } else {
                        viewHolder.swipeLayout.close();
                    }
                }
            }, 1000);
            Log.d(TAG, "method onBindViewHolder: item.getId=" + item.getId());

            String urlImage = item.getUser().getAvatarUrl();
            Log.d(TAG, "method onBindViewHolder: urlImage="+ urlImage);
            if (!TextUtils.isEmpty(urlImage)) {
                final String urlAvatar = urlImage.replace("tiny", "main");
                StickkUtils.loadImageSafe(AlertFragment.this.getActivity(), urlAvatar, viewHolder.avatar, false, 0, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
                viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.showDetailProfile(getActivity(), viewHolder.avatar, item.getUser().getId(), urlAvatar);
                    }
                });
            }else{
                viewHolder.avatar.setVisibility(View.INVISIBLE);
            }

            if (item.getMessage() != null){
                String msg = item.getMessage().replace("\"", "\'");
                // Unlike the other binders, the message is not parsed as HTML. The "suggests
                // creating a" label is passed as the first delimiter.
                CharSequence parsedMessage = StringHelper.spanNameCommitmentWithColor(AlertFragment.this.getActivity(),
                        msg,
                        App.getContext().getString(R.string.label_suggests_creating_a),
                        App.getContext().getString(R.string.label_commitment));
                viewHolder.message.setText(parsedMessage, TextView.BufferType.SPANNABLE);
            }else {
                viewHolder.message.setVisibility(View.GONE);
            }

            if (item.getInserted() != null) {
                long timeDate = Long.valueOf(item.getInserted());
                if (timeDate > 1) {
                    String day = Tools.getDayOfDate(timeDate);
                    String month = Tools.getMonthOfDate(timeDate);
                    String year = Tools.getYearOfDate(timeDate);
                    // Built by plain concatenation instead of the date format resources the other
                    // binders use.
                    String textDate = month.substring(0,3) + " " + day+", "+year;
                    String hour = Tools.getHourOfDate(timeDate);
                    String minute = Tools.getMinuteOfDate(timeDate);
                    String amPm = Tools.getAMPMOfDate(timeDate);
                    String textTime = hour + ":" + minute +" "+ amPm + " - " + textDate;
                    viewHolder.date.setText(textTime);
                } else {
                    viewHolder.date.setVisibility(View.GONE);
                }
            }else {
                viewHolder.date.setVisibility(View.GONE);
            }
            viewHolder.title.setText(R.string.label_title_suggest_commitment_alert);

            viewHolder.infoContainerBtn.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // A tap on the text creates the commitment but does not remove the row.
                    if (item.getId() != null) {
                        createSuggestCommitment(item.getId(), item.getHash(), item.getGoal(), item.getGoalType());
                    }
                }
            });
        }

        /**
         * create the suggested commitment: stores the suggestion in the preferences
         * and opens the commitment creation screen.
         *
         * @param ncHash hash for the new commitment
         */
        private void createSuggestCommitment(String id, String ncHash, String goalName, String goalDescript) {
            // The three preferences values must be saved before the home screen opens. No event id
            // is passed, so launchActivity leaves isNotification unchanged.
            Log.d(TAG, "method createSuggestCommitment: hash =" + ncHash + "  goal =" + goalName + " goal type =" + goalDescript);
            if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
                Preferences prefs = App.getPreferences();
                prefs.setHashChallengeContract(ncHash); // save hash
                prefs.setGoalTypeChallengeContract(goalDescript);
                prefs.setGoalChallengeContract(goalName);

                Intent newActivity = new Intent(getActivity(), HomeActivity.class);
                newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle data = new Bundle();
                data.putInt("itemCode", HomeActivity.SHOW_HOME_OPTION);
                data.putInt("option menu", HomeActivity.OPTION_CREATE_CHALLENGE_FRIEND);
                data.putString("RETURN_TO", ALERT_SUGGEST_COMMITMENT);
                newActivity.putExtras(data);
                launchActivity(newActivity, data, null);
            }
        }

        private void setPayoutHolder(final AlertAdapter.ViewHolder viewHolder,
                                     final MessageTransaction messageTransaction) {
            // Falls back to the application context when the fragment is detached, since the
            // message span still needs a context.
            Log.d(TAG, "method setPayoutHolder: item="+ messageTransaction);
            Context context = null;
            if (AlertFragment.this.getActivity() != null) {
                context = AlertFragment.this.getActivity();
            }else {
                context = App.getContext();
            }

            if (context == null || viewHolder == null || messageTransaction == null)
                return;

            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.layout_right));
            viewHolder.rightAction1.setVisibility(View.VISIBLE);

            final int position = viewHolder.getAdapterPosition();
            // The row looked up by position, not the parameter, decides between the pending and
            // collect actions.
            final AlertObject ao = alertList.get(position);

            if (ao != null && ao.payout != null) {
                // An action containing "pending", in any case, gets the pending icon and
                // pendingPayout. Anything else, such as "Collect payout", gets collect.
                if (ao.payout.getAction().toLowerCase().contains("pending")) {
                    viewHolder.title.setText(R.string.label_pending_payout);
                    viewHolder.rightAction1.setImageResource(R.drawable.notification_pending);
                    viewHolder.rightAction1.setBackgroundResource(R.color.stickk_mint_cream);
                    viewHolder.rightAction1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG, "method rightAction1: setOnClickListener: position=" + position);
                            Tools.speedTest(false, TAG, "1");
                            pendingPayout(ao);
                        }
                    });
                } else {
                    viewHolder.title.setText(R.string.label_button_collect_payout);
                    viewHolder.rightAction1.setImageResource(R.drawable.notification_collect);
                    viewHolder.rightAction1.setBackgroundResource(R.color.stickk_mint_cream);
                    viewHolder.rightAction1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG, "method rightAction1: setOnClickListener: position=" + position);
                            Tools.speedTest(false, TAG, "10");
                            collectPayout(ao);
                        }
                    });
                }
            }else {
                viewHolder.rightAction1.setVisibility(View.GONE);
            }

            viewHolder.rightAction2.setVisibility(View.GONE);
            if (messageTransaction.getItem() != null){
                viewHolder.message.setVisibility(View.VISIBLE);
                String msg = messageTransaction.getItem().replace("\"", "\'");
                CharSequence parsedMessage = StringHelper.spanNameCommitmentWithColor(context,
                        Html.fromHtml(msg).toString(),
                        App.getContext().getString(R.string.label_s),
                        App.getContext().getString(R.string.label_commitment));
                viewHolder.message.setText(parsedMessage, TextView.BufferType.SPANNABLE);
                viewHolder.message.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Clearing the transaction id first keeps a later detail reply from
                        // pairing with this payout.
                        transactionId = null;//remove Payout info
                        viewCommitment(messageTransaction.getContractId());
                    }
                });
            }else {
                viewHolder.message.setVisibility(View.GONE);
            }

            viewHolder.avatar.setVisibility(View.VISIBLE);
            if (messageTransaction.getUser().getAvatarUrl() != null) {
                final String urlAvatar = messageTransaction.getUser().getAvatarUrl().replace("tiny", "main");
                StickkUtils.loadImageSafe(AlertFragment.this.getActivity(), urlAvatar, viewHolder.avatar, false, 0, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);

                viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.showDetailProfile(getActivity(), viewHolder.avatar,  messageTransaction.getUser().getId(), urlAvatar);
                    }
                });

            }

            if (messageTransaction.getInserted() != null) {
                long timeDate = Long.valueOf(messageTransaction.getInserted());
                if (timeDate > 1) {
                    String day = Tools.getDayOfDate(timeDate);
                    String month = Tools.getMonthOfDate(timeDate);
                    String year = Tools.getYearOfDate(timeDate);
                    String textDate = String.format(App.getContext().getString(R.string.label_date_format2),month.substring(0,3), day, year);
                    String hour = Tools.getHourOfDate(timeDate);
                    String minute = Tools.getMinuteOfDate(timeDate);
                    String amPm = Tools.getAMPMOfDate(timeDate);
                    String textTime = String.format(App.getContext().getString(R.string.label_date_format8),hour, minute, amPm, textDate);
                    viewHolder.date.setText(textTime);
                } else {
                    viewHolder.date.setVisibility(View.GONE);
                }
            }else {
                viewHolder.date.setVisibility(View.GONE);
            }
        }

        private void setPayoutHistoryHolder(final AlertAdapter.ViewHolder holder,
                                     final MessageTransaction item) {
            Log.d(TAG, "method setPayoutHistoryHolder: item="+ item);
            Context context = null;
            if (AlertFragment.this.getActivity() != null) {
                context = AlertFragment.this.getActivity();
            }else {
                context = App.getContext();
            }

            if (context == null || holder == null || item == null)
                return;

            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.layout_right));
            holder.rightAction1.setVisibility(View.VISIBLE);
            holder.rightAction1.setImageResource(R.drawable.notification_details);
            holder.rightAction1.setBackgroundResource(R.color.stickk_mint_cream);
            holder.rightAction1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewCommitment(item.getContractId());
                }
            });

            holder.rightAction2.setVisibility(View.GONE);

            holder.avatar.setVisibility(View.GONE);

            if (item.getInserted() != null) {
                long timeDate = Long.valueOf(item.getInserted());
                if (timeDate > 1) {
                    String day = Tools.getDayOfDate(timeDate);
                    String month = Tools.getMonthOfDate(timeDate);
                    String year = Tools.getYearOfDate(timeDate);
                    String textDate = String.format(App.getContext().getString(R.string.label_date_format2),month.substring(0,3), day, year);
                    String hour = Tools.getHourOfDate(timeDate);
                    String minute = Tools.getMinuteOfDate(timeDate);
                    String amPm = Tools.getAMPMOfDate(timeDate);
                    String textTime = String.format(App.getContext().getString(R.string.label_date_format1),textDate, hour, minute, amPm);
                    holder.date.setText(textTime);
                } else {
                    holder.date.setVisibility(View.GONE);
                }
            }else {
                holder.date.setVisibility(View.GONE);
            }

            if (item.getItem() != null){
                if (item.getMessageType() != null) {
                    holder.title.setVisibility(View.VISIBLE);
                    // The type is stripped of HTML and slashes first. For example,
                    // "payment/Transaction" becomes "paymentTransaction" and gets the fixed
                    // history title. Other types are shown as they are.
                    String title = Html.fromHtml(item.getMessageType()).toString();
                    title = title.replace("/", "");
                    if (title != null
                            && (title.equalsIgnoreCase("paymentTransaction")
                            || title.equalsIgnoreCase("FriendFoe payout due"))){
                        holder.title.setText(R.string.title_payout_history_alert);
                    }else {
                        holder.title.setText(title);
                    }
                }else {
                    holder.title.setVisibility(View.GONE);
                }

                holder.message.setVisibility(View.VISIBLE);
                String msg = item.getItem().replace("\"", "\'");
                // Uses the two payout-history delimiter labels, the second lower-cased, to mark
                // the text span.
                CharSequence parsedMessage = StringHelper.spanNameCommitmentWithColor(context,
                        Html.fromHtml(msg).toString(),
                        App.getContext().getString(R.string.label_delimiter_1_text_payout_history),
                        App.getContext().getString(R.string.label_delimiter_2_text_payout_history).toLowerCase());
                holder.message.setText(parsedMessage, TextView.BufferType.SPANNABLE);
                holder.infoContainerBtn.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                       
                        viewCommitment(item.getContractId());
                    }
                });
            }else {
                holder.message.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (null != alertList ? alertList.size() : 0);
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return 0;
        }

        public void swap(List alertList) {
            // Clears and refills the held list in place, which can be allAlertObject itself, and
            // then redraws everything.
            if (this.alertList == null)
                this.alertList = new ArrayList<>(); 
            
            if (this.alertList != null) {
                this.alertList.clear();
                this.alertList.addAll(alertList);
            } else {
                this.alertList = alertList;
            }
            this.notifyDataSetChanged();
        }

        /**
         * Header holders fill only title and headerIcon, and the other fields stay null. That is
         * why binding is routed by holderType.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder {
            View root;
            SwipeLayout swipeLayout;
            AVLoadingIndicatorView leftLoading;
            ImageView leftActionIcon;
            View leftActionConfirmation;
            ImageView rightAction2;
            ImageView rightAction1;
            AVLoadingIndicatorView rightLoading;
            ImageView headerToogle;
            ImageView headerIcon;
            int holderType;
            int position;
            RoundedImageView avatar;
            TextView title;
            TextView message;
            View infoContainerBtn;
            TextView date;

            public ViewHolder(View itemView, int holderType) {
                super(itemView);
                this.holderType = holderType;
                root = itemView;
                if (holderType==ITEM_HEADER) {
                    title = (TextView) itemView.findViewById(R.id.alert_swipe_header_title);
                    headerIcon =(ImageView) itemView.findViewById(R.id.alert_swipe_header_icon);
                }else { // content item
                    infoContainerBtn = itemView.findViewById(R.id.alert_info_container_btn);
                    title = (TextView) itemView.findViewById(R.id.alert_title);
                    date = (TextView) itemView.findViewById(R.id.alert_date);
                    message = (TextView) itemView.findViewById(R.id.alert_description);
                    avatar = (RoundedImageView) itemView.findViewById(R.id.alert_avatar);
                    swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
                    leftActionIcon = (ImageView) itemView.findViewById(R.id.left_action_icon);
                    leftActionConfirmation = itemView.findViewById(R.id.left_action_btn);
                    leftLoading = (AVLoadingIndicatorView) itemView.findViewById(R.id.left_action_loading);
                    rightAction1 = (ImageView) itemView.findViewById(R.id.right_action1_btn);
                    rightAction2 = (ImageView) itemView.findViewById(R.id.right_action2_btn);
                    rightLoading = (AVLoadingIndicatorView) itemView.findViewById(R.id.right_action_loading);
                }
            }

            @Override
            public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
                // Example: a row 100 pixels high starts 30 pixels up and fully transparent.
                ViewCompat.setTranslationY(itemView, -itemView.getHeight() * .3f);
                ViewCompat.setAlpha(itemView, 0);
            }

            @Override
            public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
                
            }

            @Override
            public void animateAddImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener) {
                // Over 300 ms the row slides back to its place and fades in. animateRemoveImpl
                // plays the reverse.
                itemView.animate()
                        .translationY(0)
                        .alpha(1)
                        .setDuration(300)
                        .setListener(listener)
                        .start();
            }

            @Override
            public void animateRemoveImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener) {
                itemView.animate()
                        .translationY(-itemView.getHeight() * .3f)
                        .alpha(0)
                        .setDuration(300)
                        .setListener(listener)
                        .start();
            }
        }

        public void addItemTo(AlertObject object, int pos) {
            // Rebinds from the insert point to the end, so the positions captured by click
            // handlers below it are refreshed.
            alertList.add(pos, object);
            notifyItemInserted(pos);
            notifyItemRangeChanged(pos, alertList.size());
        }

        public void addItem(AlertObject object) {
            alertList.add(object);
            notifyItemInserted(alertList.size());
        }

        /**
         * The null loading row is removed on its own and the rows below are rebound with their
         * new positions. A real row is also remembered as dismissed, and takes a header left
         * alone with it.
         */
        public void removeItem(int position) {
            // A header is removed with the row when the row above is a header and the row below is
            // missing or of another type. Example: in [request header, request, updates header,
            // invitation], removing the request at 1 also drops the request header, and two rows
            // go from 0. Otherwise only the row goes.
            AlertObject ao = alertList.get(position);
            if (ao == null) {
                alertList.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, alertList.size());
                return;
            }
            
            int prevPos = position - 1;
            AlertObject aoPrev = null;
            if (position > 0) {
                aoPrev = alertList.get(prevPos);
            }
            int nextPos = position + 1;
            AlertObject aoNext = null;
            if (nextPos < alertList.size()) {
                aoNext = alertList.get(nextPos);
            }
            Log.d(TAG, "method setPayoutHistoryHolder: position="+position+", getKey="+getKey(ao));
            // Header rows are not recorded, so headers come back with their sections after a paged
            // rebuild.
            if (ao!= null && ao.alertType!=0)
                justRemoveAlert.add(ao);
            
            alertList.remove(position);

            if (aoPrev != null && aoPrev.alertType == 0 // remove the previous header too
                    && (aoNext==null || (aoNext!=null && aoNext.alertType != ao.alertType))) {

                alertList.remove(prevPos);
                notifyItemRangeRemoved(prevPos, 2);
                notifyItemRangeChanged(prevPos, alertList.size());
            }else {
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, alertList.size());
            }
            Log.d(TAG, "method setPayoutHistoryHolder: alertList="+alertList.size());
        }

        public void smartUpdate(List<AlertObject> newList) {
            // Merges newList into the held list without a full redraw. Rows whose keys are missing
            // from newList are removed from the end backward, so earlier indexes stay valid. The
            // new list is then walked, replacing rows with a matching key and inserting the rest,
            // and the tail is cut. Example: local [request header, R1, updates header, I1] and new
            // [updates header, I1, I2]. Removing R1 takes its header with it, the updates header
            // survives its own check, I1 matches, and I2 is inserted. Exceptions are printed and
            // end the merge.
            Log.d(TAG, "method smartUpdate: list=" + (newList == null ? null : newList.size()));
            if (newList == null)
                return;

            Tools.speedTest(false, TAG + ": smartUpdate", "20");
            // With nothing held, a copy of newList replaces the list and the whole adapter
            // redraws.
            if (alertList == null || alertList.size() == 0) {
                Tools.speedTest(false, TAG + ": smartUpdate", "20B");
                alertList = new ArrayList<>();
                alertList.addAll(newList);
                this.notifyDataSetChanged();
                return;
            }
            try {
                Tools.speedTest(false, TAG + ": smartUpdate", "21");
                List<Integer> local = new ArrayList<>();
                HashMap<String, AlertObject> hn = new HashMap<>();
                for (AlertObject newObject : newList) {
                    // Loading rows are null and share the key "", so a new loading row matches an
                    // old one.
                    hn.put(getKey(newObject), newObject);
                }

                Tools.speedTest(false, TAG + ": smartUpdate", "22");
                Log.d(TAG, "method smartUpdate: alertList=" + alertList.size());

                for (AlertObject localObject : alertList) {
                    // does this array list exist in new array list?
                    if (!hn.containsKey(getKey(localObject))) {
                        local.add(alertList.indexOf(localObject));
                    }
                }

                Tools.speedTest(false, TAG + ": smartUpdate", "24");
                Log.d(TAG, "method smartUpdate: list=" + newList.size());
                // Remove items from local list that do not exist in global list
                Collections.reverse(local);
                for (int localIndex : local) {
                    // A header that went with the last row of its section is gone already.
                    if (localIndex < alertList.size() && !hn.containsKey(getKey(alertList.get(localIndex))))
                        removeItem(localIndex);
                }

                Log.d(TAG, "method smartUpdate: alertList=" + alertList.size());

                Tools.speedTest(false, TAG + ": smartUpdate", "25");
                Log.d(TAG, "method smartUpdate: list=" + newList.size());

                // sort global list - but first insert the items in remote list that dont exist locally
                for (int i = 0; i < newList.size(); i++) {
                    AlertObject ncNew = newList.get(i);
                    if (i < alertList.size()) {
                        AlertObject ncLocal = alertList.get(i);
                        String localKey = getKey(ncLocal);
                        if (getKey(ncNew).equals(localKey)) {
                            alertList.set(i, ncNew);
                        } else {
                            addItemTo(ncNew, i);
                        }
                    } else {
                        addItemTo(ncNew, i);
                    }
                }
                // Rows left past the new list's end are copies of rows already placed.
                for (int i = alertList.size() - 1; i >= newList.size(); i--) {
                    // Removed one at a time from the end, each with its own notification.
                    alertList.remove(i);
                    notifyItemRemoved(i);
                }

                Tools.speedTest(false, TAG + ": smartUpdate", "26");
                Log.d(TAG, "method smartUpdate: alertList=" + alertList.size());
                hn.clear();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        
    }

    @Override
    public void onPause() {
        // A pause, including the one caused by opening a payout screen, hides the payout progress
        // indicator.
        Log.d(TAG, "method onPause");
        super.onPause();

        hideProgressBar();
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
    public void onDestroy() {
        Log.d(TAG, "method onDestroy");
        super.onDestroy();
        alert = null;
        listInvite = null;
        listRequest = null;
        listNotification = null;
        listViewUpdates = null;
        listViewPayouts = null;
        listViewReportDue = null; 
    }

    public void loadNotification(){
        // Both requests run on their own and can answer in either order. Each reply rebuilds the
        // list from both the alert and transaction fields as they stand.
        Log.d(TAG, "method loadNotification");
        getAlert();
        getTransaction();
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "method onRefresh");
        mSwipeRefresh.setRefreshing(false);
        if(ConnectivityHelper.haveNetworkConnection(getActivity())) {
            Log.d(TAG, "method populateDataListActive: justRemoveAlert");
            justRemoveAlert.clear();
            loadNotification();
        }else{
            restoreLastState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "method onActivityResult");
        
        if (requestCode == 12) {
            if(resultCode == Activity.RESULT_OK) {
                isNotification = false;

                if (!TextUtils.isEmpty(notificationId)){
                    sendDeleteUserNotification(notificationId, -1);
                }
                dataChanged = true;
                App.setParentRefreshValue();
            }
        } else if (requestCode == 13) {
            resetValuePayout();
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(getActivity(),
                        getString(R.string.label_your_transaction_was_done), Toast.LENGTH_LONG).show();
                getTransaction();
            } else {
                Toast.makeText(getActivity(),
                        getString(R.string.label_operation_canceled),
                        Toast.LENGTH_LONG).show();
            }
        }else if (requestCode == 1300) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        }
        
    }

    @Override
    public void onConnectionChange(boolean hasConnection) {
        // Only logs; a connection change does not reload anything here.
        Log.d(TAG, "method onConnectionChange");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "method onRestoreInstanceState");
    }
    
    private String retrieveNameCommitment(String mItem){
        // Returns the item text as it is; updateInfoPayout stores it as the commitment name.
        return mItem;
    }
    
    /**
     * One list row. Each constructor fills one payload field, except the header constructor, which
     * fills none. alertID feeds getKey, and alertType picks the view type and binder.
     */
    public static class AlertObject {
        public MessageTransaction payout;
        public MessageTransaction payoutHistory;
        public Invite invite;
        public StickkNotification stickkNotification;
        public SuggestNotification suggestNotification;
        public Request request;
        public String alertID;
        public int alertType = -1;
        public int alertTitleType = -1;
        
        // set the alert type ITEM_PAYOUTS or ITEM_PAYOUTS_HISTORY
        AlertObject(MessageTransaction payout, int paramType) {
            if (paramType == ITEM_PAYOUTS) {
                this.payout = payout;
            }else if (paramType == ITEM_PAYOUTS_HISTORY) {
                this.payoutHistory = payout;
            }
            this.alertID = payout.getId();
            alertType = paramType;
        }

        // set the alert type ITEM_INVITATION
        AlertObject(Invite invite) {
            this.invite = invite;
            this.alertID = invite.getId();
            alertType = ITEM_INVITATION;
        }

        // set the alert type ITEM_NOTIFICATION
        AlertObject(StickkNotification stickkNotification) {
            this.stickkNotification = stickkNotification;
            this.alertID = stickkNotification.getId();
            alertType = ITEM_NOTIFICATION;
        }

        // set the alert type ITEM_REQUEST
        AlertObject(Request request) {
            this.request = request;
            // Requests use their message text as id, so two requests with the same text share a
            // key.
            this.alertID = request.getMessage();
            alertType = ITEM_REQUEST;
        }

        // set the alert type ITEM_SUGGEST_NOTIFICATION
        AlertObject(SuggestNotification suggestNotification) {
            this.suggestNotification = suggestNotification;
            this.alertID = suggestNotification.getId();
            alertType = ITEM_SUGGEST_NOTIFICATION;
        }

        // header item; alertTitleType selects the header title
        AlertObject(int alertTitleType) {
            // The header's id is its title type as text, so its key is, for example, "0-20" for
            // the request header.
            this.alertTitleType = alertTitleType;
            this.alertID = String.valueOf(alertTitleType);
            alertType = ITEM_HEADER;
        }
    }

    /**
     * alert item view types and header title types.
     */
    private static final int ITEM_HEADER = 0;
    /**
     * ITEM_BLANK matches the loading row's null entry. ITEM_HEADER, which is 0, is also written as
     * a literal in removeItem. The item types are distinct from one another.
     */
    private static final int ITEM_BLANK = -1;
    private static final int ITEM_INVITATION = 10;
    private static final int ITEM_REQUEST = 20;
    private static final int ITEM_NOTIFICATION = 30;
    private static final int ITEM_PAYOUTS = 40;
    private static final int ITEM_PAYOUTS_HISTORY = 41;
    private static final int ITEM_SUGGEST_NOTIFICATION = 50;

    /**
     * Header title types sit in alertTitleType, not alertType, so sharing values with item types
     * (10, 20, 50) causes no clash. The payout headers use ITEM_PAYOUTS and ITEM_PAYOUTS_HISTORY
     * as their title types.
     */
    private static final int ITEM_HEADER_UPDATES = 10;
    private static final int ITEM_HEADER_REQUEST = 20;
    private static final int ITEM_HEADER_SUGGEST_COMMITMENT = 50;

    /**
     * Full joined list from the last refreshRecyclerView. The load-more runnables read it to build
     * each next page.
     */
    private ArrayList<AlertObject> allAlertObject;
    /**
     * Filled by sortActionSubmitOrPendingPayment with the submit, collect and unprocessed pending
     * payouts.
     */
    private ArrayList<MessageTransaction> listSubmitTransaction;


}

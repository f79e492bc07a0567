/*
 * Shows another user's profile: their commitments, split into active and completed lists, plus any
 * pending friend request from that user as a row with accept and decline buttons. Every network
 * call goes through loadData, which starts a DownLoadJsonTask tagged with a label, and each result
 * comes back to onDataJsonTaskComplete, which branches on that label. onCreate starts two chains.
 * One is the profile download, whose JSON is parsed and turned into adapters on ListViewLoaderTask
 * before the views are filled on the UI thread. The other is the alert counter, whose reply
 * triggers loadAlert, whose reply feeds processRequestInvite to build the request rows. Accept and
 * decline replies call loadNotification again, so the rows are rebuilt from fresh alert data.
 * Callbacks share mutable fields such as friendRequest, requestInviteViewList, isExpanded,
 * aniListener and requestViewInAction, and the loading indicators are switched through
 * showProgressBar and hideProgressBar.
 */
package com.meldevo.stickk.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.devspark.robototextview.RobotoTypefaces;
import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoRadioButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.adapters.ActiveCommitmentAdapter;
import com.meldevo.stickk.adapters.CompletedCommitmentAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.fragments.CommitmentSuggestDialogFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.Alert;
import com.meldevo.stickk.models.Commitment;
import com.meldevo.stickk.models.ContractInfoActive;
import com.meldevo.stickk.models.ContractInfoCompleted;
import com.meldevo.stickk.models.DisplayUserInfo;
import com.meldevo.stickk.models.Invite;
import com.meldevo.stickk.models.Request;
import com.meldevo.stickk.models.ResponseAcceptAlertInvitation;
import com.meldevo.stickk.models.ResponseAcceptFriendRequest;
import com.meldevo.stickk.models.ResponseDeclineAlertInvitation;
import com.meldevo.stickk.models.ResponseDeclineFriendRequest;
import com.meldevo.stickk.service.AlertService;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.DividerItemDecoration;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.MultiSwipeRefreshLayout;
import com.meldevo.stickk.widgets.OnSingleClickListener;
import com.meldevo.stickk.widgets.RoundedImageView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header icons, the tab buttons and the avatar, as the
 * receiver for every JSON download it starts, and as the pull-to-refresh listener.
 */
public class DetailProfileActivity extends AppCompatActivity implements	View.OnClickListener, IDataJsonListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "DetailProfileActivity";

    public static int DETAIL_PROFILE = 0x6F;

    /**
     * Full server lists for the profile user, replaced by setDataCommitment on each profile load;
     * the adapters get only a first page of them, and the load-more listeners receive these full
     * lists.
     */
    public ArrayList<ContractInfoActive> mlistContractInfoActive = new ArrayList<>();
    public ArrayList<ContractInfoCompleted> mlistContractInfoCompleted = new ArrayList<>();

    /**
     * While this stays true, processRequestInvite skips collecting invitations, so only the friend
     * request row can be built.
     */
    private boolean showFriendRequestOnly = true;

    /**
     * Static so the static showMessageNoConnection can anchor its message; it holds the root view
     * found by the most recent initialize call.
     */
    private static View root;

    /**
     * Id of the user whose profile is shown, read from the launching intent or saved state; it is
     * sent with the profile request and compared case-insensitively with the user ids in alert
     * requests.
     */
    private String uid;

    /**
     * These profile strings travel only through the instance-state bundle, under the keys used in
     * onSaveInstanceState.
     */
    private String username;
    private String fullname;
    private String location;
    private String joined;
    private String image;
    private String dateOfBirth;
    private String message;

    private RecyclerView listActiveCommitment;
    private RecyclerView listCompletedCommitment;

    /**
     * Assigned on the ListViewLoaderTask worker thread and read afterwards on the UI thread, for
     * example by showActiveCommitment to decide whether the suggest button appears.
     */
    private Commitment mCommitment;
    private DisplayUserInfo mDisplayUserInfo;

    private NestedScrollView listEmptyCommitment;

    private RobotoTextView listEmpty;

    private ImageView listEmptyIcon;

    private RobotoButton emptySuggestBtn;

    private RobotoTextView expandBtn;

    private View expandBtnArea;

    private ActiveCommitmentAdapter adapterActive;
    private CompletedCommitmentAdapter adapterCompleted;

    private RobotoTextView txtUsername;
    private RobotoTextView titleActionBar;
    private RobotoTextView txtFullName;
    private ImageView actionLogo;
    private ImageView iconSuggest;
    private ImageView iconMenu;
    private RoundedImageView pictureProfile;

    private RobotoRadioButton btnActiveList;
    private RobotoRadioButton btnCompletedList;

    private ImageView iconNotification;
    private TextView badgeIconNotification;

    private View progressBarContainer;
    private MultiSwipeRefreshLayout swipeRefresh;

    private LinearLayout requestInviteArea;

    private LinearLayout requestInviteVisibleArea;

    /**
     * Row the user last tapped accept or decline on; it is hidden at tap time and made visible
     * again by onDataJsonTaskComplete when that action fails.
     */
    private View requestViewInAction;

    private View requestInviteContainer;

    private View requestInviteLoadingArea;

    /**
     * Matching friend request from the latest alert download, or null; loadAlert clears it before
     * each alert request.
     */
    private Request friendRequest;

    private ArrayList<Invite> invitation;

    /**
     * Request and invitation rows in display order; the first requestInviteNumberOfVisibleItem go
     * into the always-visible container and the rest into the collapsible one. loadAlert replaces
     * it with an empty list.
     */
    private ArrayList<View> requestInviteViewList = new ArrayList<>();

    /**
     * Target state of the collapsible row area; the expand button flips it and loadAlert resets it
     * to collapsed.
     */
    private boolean isExpanded = false;

    /**
     * Lets the full-screen progress overlay appear at most once per activity instance;
     * showProgressBar clears it the first time it shows the overlay.
     */
    private boolean isShowFullLoadingScreen = true;
    /**
     * Remembers the selected tab so showPanelListCommitment can restore it after the lists are
     * rebuilt on refresh.
     */
    private boolean isBtnActive = true;

    /**
     * Number of request rows that stay visible when the area is collapsed; any further rows go
     * into the collapsible container.
     */
    private static final int requestInviteNumberOfVisibleItem = 1;

    private LinearLayout pageCommitment;

    private View separator;

    /**
     * Relies on root, so it must be called after initialize; the text comes from the application
     * context, not this activity.
     */
    public static void showMessageNoConnection() {
        Log.d(TAG, "method showMessageNoConnectionDefault");
        Tools.showMessageNoConnectionDefault(root, App.getContext().getString(R.string.network_missing), App.getContext().getString(R.string.gen_ok));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initialize must run before setListener and before anything below, because both use the
        // views it looks up after setContentView.
        super.onCreate(savedInstanceState);
        Tools.configureCrashReports(this);
        Log.d(TAG, "method onCreate");
        setContentView(R.layout.detail_profile);
        initialize();
        setListener();
        titleActionBar.setText(R.string.label_detail_profile);
        // A fresh launch expects the intent extras to carry uid and image; a recreated activity
        // reads those two plus the cached profile strings from the saved bundle.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            uid = extras.getString("uid");
            image = extras.getString("image");
        } else {
            uid = savedInstanceState.getString("uid");
            image = savedInstanceState.getString("image");
            username = savedInstanceState.getString("username");
            fullname = savedInstanceState.getString("fullname");
            location = savedInstanceState.getString("location");
            joined = savedInstanceState.getString("joined");
            dateOfBirth = savedInstanceState.getString("birth");
            message = savedInstanceState.getString("message");
        }

        // Shows the app-wide cached alert count straight away; the counter download started below
        // replaces it with the server value.
        setIndicatorNotificationScreen(App.AlertCount);

        setImageProfileUser(image);

        // The profile download and the counter download run in parallel; the counter reply then
        // chains into the alert download.
        getDataProfile();

        loadNotification();
    }

    /**
     * Runs only after a successful alert download. It keeps the first request whose sender id
     * equals uid, ignoring case, and, when invitations are enabled, every matching invite. The
     * caller guarantees alert is non-null, and alert.getData() is expected to be non-null. With an
     * empty uid nothing is built and no indicator is hidden here.
     */
    private void processRequestInvite(Alert alert) {
        Log.d(TAG, "method processRequestInvite: alert=" + (alert == null ? null : alert.getStatus()));
        Log.d(TAG, "method processRequestInvite: uid=" + uid);

        if((!TextUtils.isEmpty(uid)))
        {
            if(alert.getData().getRequests() != null) {
                for(Request item : alert.getData().getRequests()) {
                    Log.d(TAG, "method processRequestInvite: item.getUser().getId=" + item.getUser().getId());
                    // The break keeps only the first match, so duplicate requests from the same
                    // user yield a single row.
                    if(uid.equalsIgnoreCase(item.getUser().getId())) {
                        friendRequest = item;
                        break;
                    }

                }
            }
            if(!showFriendRequestOnly) {
                if(alert.getData().getInvites() != null) {
                    ArrayList<Invite> invites = alert.getData().getInvites();
                    // Rebuilt from scratch on each alert so that rows from earlier loads are not
                    // carried over.
                    invitation = new ArrayList<>();
                    for(Invite item : invites) {
                        Log.d(TAG, "method processRequestInvite: item.getUser().getId=" + item.getUser().getId());
                        if(uid.equalsIgnoreCase(item.getUser().getId())) {
                            invitation.add(item);
                        }
                    }
                }
            }

            // Rows are built before hideProgressBar so the request container is filled when it
            // fades back in.
            generateRequestInviteView();
            hideProgressBar();
        }
    }

    /**
     * Appends rows to requestInviteViewList without clearing it, relying on loadAlert having reset
     * the list and both containers first. The friend request row comes first, then invitations
     * from last to first; for invitations [A, B, C] the order is request, C, B, A. The area is
     * then hidden and slid back in.
     */
    private void generateRequestInviteView() {

        Log.d(TAG, "method generateRequestInviteView: friendRequest=" + (friendRequest== null ? null : friendRequest.getUser().getId()) + ", invitation=" + (invitation == null ? null : invitation.size()));

        if(requestInviteArea != null) {

            requestInviteArea.setVisibility(View.GONE);

            View view;

            if(friendRequest != null && friendRequest.getUser() != null && !TextUtils.isEmpty(friendRequest.getUser().getId()))
            {
                view = getAddFriendView(friendRequest);

                requestInviteViewList.add(view);
            }

            if(invitation != null && invitation.size() > 0)
            {
                for(int i = invitation.size() -1; i >= 0; i--)
                {
                    view = getInviteView(invitation.get(i));

                    requestInviteViewList.add(view);
                }
            }

            Log.d(TAG, "method generateRequestInviteView: requestInviteViewList=" + ((requestInviteViewList != null ? requestInviteViewList.size() : null)));

            createRequestInviteItemViews();

            // With more rows than can stay visible, the expand control is shown and, after two
            // seconds, doExpandAction(isExpanded) runs; since loadAlert reset isExpanded, that
            // collapses the extra rows. For three rows, one stays visible and the label becomes
            // "Show more (2)".
            if(requestInviteViewList.size() > requestInviteNumberOfVisibleItem) {
                Animation slideUp = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
                expandBtnArea.setVisibility(View.VISIBLE);
                Log.d(TAG, "method generateRequestInviteView: expandBtn.setEnabled(true)");
                // Kept disabled until the delayed collapse ends; the AnimationListener in
                // doExpandAction turns it back on.
                expandBtn.setEnabled(false);
                // The Handler is created on the UI thread here, so the delayed Runnable runs on
                // the main looper after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doExpandAction(isExpanded);
                    }
                }, 2000);
            } else {
                Animation slideDown = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
                expandBtnArea.setVisibility(View.GONE);
            }

            // Slides the whole request area in over 500 ms each time the rows are regenerated.
            Animation slideDown = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
            slideDown.setDuration(500);
            requestInviteArea.startAnimation(slideDown);
            requestInviteArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-null only while an expand or collapse animation runs; doExpandAction ignores calls
     * during that time, and onAnimationEnd resets it to null.
     */
    Animation.AnimationListener aniListener;

    /**
     * Fills the two containers only when the visible one is empty, so repeated calls do nothing
     * until loadAlert removes all views. delta = min(1, rows): with 0 rows nothing is added; with
     * 3 rows, row 0 goes to the visible container and rows 1 and 2 to the collapsible one.
     */
    public void createRequestInviteItemViews() {

        Log.d(TAG, "method createRequestInviteItemViews");

        int delta = Math.min(requestInviteNumberOfVisibleItem, requestInviteViewList.size());



        if(requestInviteVisibleArea.getChildCount() == 0)
        {
            for(int i =0 ; i < delta; i++)
            {
                View view = requestInviteViewList.get(i);
                requestInviteVisibleArea.addView(view, i);
            }

            for(int i = delta ; i < requestInviteViewList.size(); i++)
            {
                View view = requestInviteViewList.get(i);
                requestInviteArea.addView(view);
            }
        }

        Log.d(TAG, "method createRequestInviteItemViews: delta=" + delta + ", requestInviteViewList.size=" + requestInviteViewList.size() + ", requestInviteArea.getMeasuredHeight=" + requestInviteArea.getMeasuredHeight());
    }

    /**
     * Builds a row whose title is the formatted request label with the sender's username. Each
     * button hides the row at once, records it as requestViewInAction and sends the request;
     * offline, the row stays and the no-connection message appears. Returns null when the request
     * or its user is null.
     */
    private View getAddFriendView(final Request friendRequest) {

        View rootView = null;

        if(friendRequest != null && friendRequest.getUser() != null) {
            LayoutInflater inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent so the row can later be added to either container.
            rootView = inflater.inflate(R.layout.request_invitation_action_layout, null);
            RobotoTextView title = (RobotoTextView) rootView.findViewById(R.id.request_invite_title);
            ImageView accept = (ImageView) rootView.findViewById(R.id.request_invite_accept);
            ImageView decline = (ImageView) rootView.findViewById(R.id.request_invite_decline);
            final View view = rootView;

            // This local message shadows the profile message field, so the saved-state value is
            // untouched.
            String message = String.format(getString(R.string.alert_friend_request_action_label), friendRequest.getUser().getUsername());
            Log.d(TAG, "method generateRequestInviteView: friendRequestID=" + friendRequest.getUser().getUsername());

            title.setText(message);

            accept.setOnClickListener(new OnSingleClickListener(){
                @Override
                protected void onSingleClick(View v) {

                    if(ConnectivityHelper.haveNetworkConnection(DetailProfileActivity.this)) {
                        Animation fadeOut = AnimationUtils.loadAnimation(DetailProfileActivity.this, R.anim.fade_out);
                        fadeOut.setDuration(400);
                        view.startAnimation(fadeOut);
                        view.setVisibility(View.GONE);

                        requestViewInAction = view;

                        // The server call is keyed by the sender's user id, not by a request key.
                        sendAcceptFriendRequest(friendRequest.getUser().getId());
                    } else {
                        showMessageNoConnection();
                    }
                }

            });

            decline.setOnClickListener(new OnSingleClickListener(){
                @Override
                protected void onSingleClick(View v) {

                    if(ConnectivityHelper.haveNetworkConnection(DetailProfileActivity.this)) {
                        Animation fadeOut = AnimationUtils.loadAnimation(DetailProfileActivity.this, R.anim.fade_out);
                        fadeOut.setDuration(400);
                        view.startAnimation(fadeOut);
                        view.setVisibility(View.GONE);

                        requestViewInAction = view;

                        sendDeclineFriendRequest(friendRequest.getUser().getId());
                    } else {
                        showMessageNoConnection();
                    }
                }

            });

        }
        return rootView;
    }

    /**
     * Builds the same row layout for an invitation, returning null for a null invite. The title
     * shows the server-supplied invite message, and the buttons act on the invite key. getTypeid()
     * must not return null, because equalsIgnoreCase is called on it.
     */
    private View getInviteView(final Invite invite) {
        if(invite == null) {
            return null;
        } else {
            LayoutInflater inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = inflater.inflate(R.layout.request_invitation_action_layout, null);
            RobotoTextView title = (RobotoTextView) rootView.findViewById(R.id.request_invite_title);
            ImageView accept = (ImageView) rootView.findViewById(R.id.request_invite_accept);
            ImageView decline = (ImageView) rootView.findViewById(R.id.request_invite_decline);

            final View view = rootView;
            String inviteTypeID = invite.getTypeid();
            String message = null;

            if (inviteTypeID.equalsIgnoreCase("1")) {
                message = String.format(getString(R.string.alert_referee_invite_action_label), invite.getUser().getUsername());
            } else if (inviteTypeID.equalsIgnoreCase("2")) {
                message = String.format(getString(R.string.alert_supporter_invite_action_label), invite.getUser().getUsername());
            } else if (inviteTypeID.equalsIgnoreCase("6")) {
                message = String.format(getString(R.string.alert_supporter_request_action_label), invite.getUser().getUsername());
            } else if(inviteTypeID.equalsIgnoreCase("5")) {
                message = String.format(getString(R.string.alert_recipient_of_stake_invite_action_label), invite.getUser().getUsername());
            }

            Log.d(TAG, "method generateRequestInviteView: inviteTypeID=" + inviteTypeID + ", msg=" + message);

            // The row text comes from the invite itself, not from the type-specific label above.
            title.setText(invite.getMessage());

            accept.setOnClickListener(new OnSingleClickListener(){
                @Override
                protected void onSingleClick(View v) {
                    if(ConnectivityHelper.haveNetworkConnection(DetailProfileActivity.this)) {
                        Animation fadeOut = AnimationUtils.loadAnimation(DetailProfileActivity.this, R.anim.fade_out);
                        fadeOut.setDuration(400);
                        view.startAnimation(fadeOut);
                        view.setVisibility(View.GONE);

                        requestViewInAction = view;

                        // Invitations are accepted and declined by their key, unlike friend
                        // requests, which use the sender id.
                        sendAcceptInvitation(invite.getIkey());
                    } else {
                        showMessageNoConnection();
                    }
                }

            });

            decline.setOnClickListener(new OnSingleClickListener(){
                @Override
                protected void onSingleClick(View v) {
                    if(ConnectivityHelper.haveNetworkConnection(DetailProfileActivity.this)) {
                        Animation fadeOut = AnimationUtils.loadAnimation(DetailProfileActivity.this, R.anim.fade_out);
                        fadeOut.setDuration(400);
                        view.startAnimation(fadeOut);
                        view.setVisibility(View.GONE);

                        requestViewInAction = view;

                        sendDeclineInvitation(invite.getIkey());
                    } else {
                        showMessageNoConnection();
                    }
                }

            });

            return rootView;
        }
    }

    /**
     * Builds the POST parameters on the calling thread, then on the UI thread shows only the
     * inline loading area and starts the download tagged LABEL_ACCEPT_REQUEST_FRIEND, whose reply
     * goes to the matching branch of onDataJsonTaskComplete.
     */
    private void sendAcceptFriendRequest(String userID) {
        Log.d(TAG, "method sendAcceptFriendRequest");

        final ArrayList<NameValuePair> param = RequestHelper.paramsAcceptAlertFriendRequest(userID);

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showProgressBar(true);
                loadData(DetailProfileActivity.this, AppConstants.LABEL_ACCEPT_REQUEST_FRIEND, "https://www.commitments.example/rest/v1/messages/acceptFriend", param);
            }
        });
    }

    /**
     * Same flow as accepting, tagged LABEL_DECLINE_REQUEST_FRIEND, so the decline branch of
     * onDataJsonTaskComplete handles the reply.
     */
    private void sendDeclineFriendRequest(String userID) {
        Log.d(TAG, "method sendDeclineFriendRequest");

        final ArrayList<NameValuePair> param = RequestHelper.paramsDeclineAlertFriendRequest(userID);

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showProgressBar(true);
                loadData(DetailProfileActivity.this, AppConstants.LABEL_DECLINE_REQUEST_FRIEND, "https://www.commitments.example/rest/v1/messages/declineFriend", param);
            }
        });
    }

    /**
     * Same flow for invitations, keyed by the invite key and tagged LABEL_ACCEPT_INVITATION.
     */
    private void sendAcceptInvitation(String invitationKey) {
        Log.d(TAG, "method sendAcceptInvitation");

        final ArrayList<NameValuePair> param = RequestHelper.paramsAcceptAlertInvitation(invitationKey);

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showProgressBar(true);
                loadData(DetailProfileActivity.this, AppConstants.LABEL_ACCEPT_INVITATION, "https://www.commitments.example/rest/v1/messages/acceptInvitation", param);
            }
        });
    }

    /**
     * Same flow, tagged LABEL_DECLINE_INVITATION.
     */
    private void sendDeclineInvitation(String invitationKey) {
        Log.d(TAG, "method sendDeclineInvitation");

        final ArrayList<NameValuePair> param = RequestHelper.paramsDeclineAlertInvitation(invitationKey);

        runOnUiThread(new Runnable() {

             @Override
            public void run() {
                showProgressBar(true);
                loadData(DetailProfileActivity.this, AppConstants.LABEL_DECLINE_INVITATION, "https://www.commitments.example/rest/v1/messages/declineInvitation", param);
            }
        });
    }

    /**
     * Expands or collapses the collapsible row container on the UI thread. A call arriving while
     * aniListener is set is dropped, so taps during an animation have no effect. The button is
     * disabled for the duration; at the end it is enabled again and its label becomes "Show less",
     * or "Show more (n)" where n is the number of rows in the collapsible container.
     */
    public void doExpandAction(final boolean toExpand)
    {
             Log.d(TAG, "method doExpandAction: toExpand=" + toExpand);

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if(aniListener == null) {

                        if(expandBtn != null) {
                            Log.d(TAG, "method doExpandAction: expandBtn.setEnabled(false)");
                            expandBtn.setEnabled(false);
                        }

                        // Rebuilds the rows if the visible container is still empty, so there is
                        // something to expand or collapse.
                        if(requestInviteVisibleArea.getChildCount() == 0) createRequestInviteItemViews();

                        aniListener = new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                try {
                                    Log.d(TAG, "method doExpandAction: onAnimationStart=" + toExpand + ", expandBtn=" + (expandBtn == null ? null : "true"));
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                if(expandBtn != null) {
                                    Log.d(TAG, "method doExpandAction: expandBtn.setEnabled(true)");
                                    expandBtn.setEnabled(true);
                                            if(toExpand) expandBtn.setText("Show less");
                                            else expandBtn.setText("Show more (" + requestInviteArea.getChildCount() + ")");

                                }

                                Log.d(TAG, "method doExpandAction: onAnimationEnd=" + toExpand + ", expandBtn=" + (expandBtn == null ? null : "true") );

                                // Clearing the listener is what lets the next expand or collapse
                                // request through.
                                aniListener = null;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        };

                        if(toExpand) {
                            Log.d(TAG, "method doExpandAction: do Expand");
                            com.meldevo.stickk.utils.AnimationUtils.expand(requestInviteArea, aniListener);
                        } else {

                            Log.d(TAG, "method doExpandAction: do Collapse");
                            com.meldevo.stickk.utils.AnimationUtils.collapse(requestInviteArea, aniListener);
                        }
                    }
                }
            });
        }

    /**
     * Passing true shows only the inline loading area, not the full-screen overlay. The reply is
     * tagged USER_PROFILE. Offline, both indicators are hidden and the no-connection message is
     * shown; loadData checks connectivity again before starting the task.
     */
    private void getDataProfile() {
        Log.d(TAG, "method getDataProfile");
        if (ConnectivityHelper.haveNetworkConnection(this)) {
            showProgressBar(true);
            ArrayList<NameValuePair> param = RequestHelper.getUserProfile(uid);
            loadData(this, AppConstants.USER_PROFILE,
                    "https://www.commitments.example/rest/v1/commitment", param);
        } else {
            hideProgressBar();
            hideSwipeRefresh();
            showMessageNoConnection();
        }
    }

    /**
     * Must run after setContentView, because every lookup targets the detail_profile layout. It
     * also publishes the root view to the static field and hides header parts this screen does not
     * use: the action background, the suggest icon and the create button.
     */
    public void initialize() {
        Log.d(TAG, "method initialize");
        root = findViewById(R.id.detail_profile_root);

        requestInviteContainer  = findViewById(R.id.request_invite_expandable_area);

        requestInviteLoadingArea = findViewById(R.id.request_invite_loading_area);

        requestInviteVisibleArea = (LinearLayout)findViewById(R.id.request_invite_visible_area);

        requestInviteArea = (LinearLayout)findViewById(R.id.request_invite_area);

        progressBarContainer = findViewById(R.id.layout_detail_profile_progress);
        pictureProfile = (RoundedImageView) findViewById(R.id.avatar_profile);

        View backgroundAction = findViewById(R.id.background_action_profile);
        backgroundAction.setVisibility(View.GONE);

        // ACTION BAR
        iconMenu = (ImageView) findViewById(R.id.icon_actionbar);
        titleActionBar = (RobotoTextView) findViewById(R.id.title_actionbar);
        actionLogo = (ImageView) findViewById(R.id.logo_actionbar);
        iconSuggest = (ImageView) findViewById(R.id.actionbar_suggest_icon);

        iconSuggest.setVisibility(View.GONE);

        iconNotification = (ImageView) findViewById(R.id.icon_notification_actionbar);
        badgeIconNotification = (TextView) findViewById(R.id.icon_notification_badge_actionbar);

        View llBtn = findViewById(R.id.list_action_container);
        llBtn.setVisibility(View.VISIBLE);

        txtUsername = (RobotoTextView) findViewById(R.id.avatar_title);
        txtFullName = (RobotoTextView) findViewById(R.id.avatar_title_sub);

        btnActiveList = (RobotoRadioButton) findViewById(R.id.radio_button_progress);
        btnCompletedList = (RobotoRadioButton) findViewById(R.id.radio_button_complete);

        View btnHomeCreate = findViewById(R.id.btn_home_create);
        btnHomeCreate.setVisibility(View.GONE);

        swipeRefresh = (MultiSwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.stickk_water_melon));
        // Only the list container can start a pull-to-refresh gesture.
        swipeRefresh.setSwipeableChildren(R.id.list_container);

        final AppBarLayout appbar = (AppBarLayout) findViewById(R.id.appbar);
        // Refresh is allowed only while the app bar is fully expanded, at offset 0; any other
        // offset cancels a running refresh and disables the gesture, so pulling inside a collapsed
        // header does not reload.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d(TAG, "method onOffsetChanged: verticalOffset=" + verticalOffset + ", appBarLayout.getHeight=" + appBarLayout.getHeight());
                if (verticalOffset == 0) {
                    swipeRefresh.setEnabled(true);
                } else {
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(false);
                }
            }
        });


        // Both lists use a vertical linear layout with the same divider decoration; their adapters
        // are attached later by setListApdater.
        listActiveCommitment = (RecyclerView) findViewById(R.id.list_active_commitment_detail_profile);
        listActiveCommitment.setLayoutManager(new LinearLayoutManager(this));
        listActiveCommitment.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.listview_divider));

        listCompletedCommitment = (RecyclerView) findViewById(R.id.list_completed_commitment_detail_profile);
        listCompletedCommitment.setLayoutManager(new LinearLayoutManager(this));
        listCompletedCommitment.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.listview_divider));

        listEmptyCommitment = (NestedScrollView) findViewById(R.id.list_empty_commitment_detail_profile);
        listEmpty = (RobotoTextView) findViewById(R.id.txt_empty_list_commitment_detail_profile);
        listEmptyIcon = (ImageView) findViewById(R.id.txt_empty_list_commitment_detail_profile_icon);
        emptySuggestBtn = (RobotoButton) findViewById(R.id.txt_empty_list_commitment_detail_profile_suggest_btn);

        expandBtn = (RobotoTextView) findViewById(R.id.expand_btn);
        expandBtnArea = findViewById(R.id.expand_btn_area);

    }

    /**
     * Wires the header, tab and avatar clicks to onClick and pull-to-refresh to onRefresh; the
     * expand button gets its own listener, which flips isExpanded and calls doExpandAction.
     */
    public void setListener() {
        Log.d(TAG, "method setlistener");
        iconMenu.setOnClickListener(this);
        btnActiveList.setOnClickListener(this);
        btnCompletedList.setOnClickListener(this);
        iconSuggest.setOnClickListener(this);
        iconNotification.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);

        expandBtn.setOnClickListener(new OnSingleClickListener(500){

            @Override
            protected void onSingleClick(View v) {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        isExpanded = !isExpanded;
                        doExpandAction(isExpanded);
                    }
                });


            }

        });

        pictureProfile.setOnClickListener(this);
    }

    /**
     * Checks the refreshing state on the calling thread and posts the change to the UI thread,
     * because callers include a worker thread.
     */
    public void hideSwipeRefresh() {
        Log.d(TAG, "method hideSwipeRefresh");
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Mirror of hideSwipeRefresh: it starts the spinner only when it is not already running.
     */
    public void showSwipeRefresh() {
        Log.d(TAG, "method showSwipeRefresh");
        if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "method onDestroy");
        super.onDestroy();
    }

    public void sendEmail() {
        Log.d(TAG, "method sendEmail");
        if (ConnectivityHelper.haveNetworkConnection(this)) {
            showProgressBar(false);
        } else {
            hideProgressBar();
            showMessageNoConnection();
        }
    }

    public void removeFriend() {
        Log.d(TAG, "method sendEmail");
        if (ConnectivityHelper.haveNetworkConnection(this)) {
            showProgressBar(false);
        } else {
            hideProgressBar();
            showMessageNoConnection();
        }
    }

    /**
     * load notification
     *
     */
    public void loadNotification() {
        // Requests the alert counter with no parameters; its reply calls loadAlert, so every call
        // here also rebuilds the request rows.
        Log.d(TAG, "method loadNotification");
        Tools.speedTest(false, TAG, "50");
        loadData(this, AppConstants.LABEL_ALERT_COUNTER, "https://www.commitments.example/rest/v1/messages/messageCount/", null);
    }

    /**
     * Resets all request-row state before downloading alerts: the matched request, both
     * containers, the row list, the button's enabled state and the collapsed flag. Without this
     * reset, generateRequestInviteView would append duplicate rows. Passing false allows the
     * full-screen overlay if it has not yet been shown.
     */
    public void loadAlert() {
        showProgressBar(false);

        friendRequest = null;

        requestInviteVisibleArea.removeAllViews();
        requestInviteArea.removeAllViews();
        requestInviteViewList = new ArrayList<>();

        Log.d(TAG, "method loadAlert: expandBtn.setEnabled(true)");
        expandBtn.setEnabled(true);

        isExpanded = false;

        loadData(this, AppConstants.LABEL_ALERT, "https://www.commitments.example/rest/v1/messages/alert/", null);
    }

    /**
     * loadData.
     *
     * @param typeParam type of data to load
     * @param url of data
     */
    private void loadData(Context ctx, String typeParam, String url, ArrayList<NameValuePair> param) {
        if (ConnectivityHelper.haveNetworkConnection(ctx)) {
            new DownLoadJsonTask(ctx, this, typeParam, param).execute(url);
        } else {
            hideProgressBar();
            showMessageNoConnection();
        }
    }

    /**
     * Marshals to the UI thread because it is called from click handlers and helper methods. It
     * always swaps the request container for its loading area, fading the container out over a
     * second. The full-screen overlay appears only when isRequestInvite is false, it has never
     * been shown, and it is currently gone, so only the first such call shows it.
     */
    public void showProgressBar(final boolean isRequestInvite) {
        Log.d(TAG, "method showRequestInviteProgressBar");

        if (progressBarContainer != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(requestInviteLoadingArea != null) {
                        requestInviteLoadingArea.setVisibility(View.VISIBLE);

                        Animation fadeOut = AnimationUtils.loadAnimation(DetailProfileActivity.this, R.anim.fade_out);
                        fadeOut.setDuration(1000);
                        requestInviteContainer.startAnimation(fadeOut);

                        requestInviteContainer.setVisibility(View.GONE);
                    }

                    if(isShowFullLoadingScreen && !isRequestInvite && progressBarContainer.getVisibility() == View.GONE) {
                        isShowFullLoadingScreen = false;
                        progressBarContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Reverses showProgressBar on the UI thread: if the inline loading area is visible, it fades
     * out and the request container fades back in, and a visible overlay fades out. It reads
     * requestInviteLoadingArea without a null check, so initialize must have found that view. It
     * can be called from ListViewLoaderTask's worker thread, which is why it posts.
     */
    public void hideProgressBar() {
        Log.d(TAG, "method hideProgress");

        if (progressBarContainer != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Animation fadeIn = AnimationUtils.loadAnimation(DetailProfileActivity.this, R.anim.fade_in);
                    fadeIn.setDuration(1000);

                    if(requestInviteLoadingArea.getVisibility() == View.VISIBLE) {
                        Animation fadeOut = AnimationUtils.loadAnimation(DetailProfileActivity.this, R.anim.fade_out);
                        fadeOut.setDuration(1000);
                        requestInviteLoadingArea.startAnimation(fadeOut);

                        requestInviteLoadingArea.setVisibility(View.GONE);

                        requestInviteContainer.startAnimation(fadeIn);

                        requestInviteContainer.setVisibility(View.VISIBLE);
                    }

                    if(progressBarContainer.getVisibility() == View.VISIBLE) {
                        Animation fadeOut = AnimationUtils.loadAnimation(DetailProfileActivity.this, R.anim.fade_out);
                        fadeOut.setDuration(1000);
                        progressBarContainer.startAnimation(fadeOut);

                        progressBarContainer.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "method onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "method onResume");
        super.onResume();
    }

    /**
     * Stores only non-null values, so a missing key reads back as null in onCreate or
     * onRestoreInstanceState. dateOfBirth is stored under "birth", and the readers use the same
     * key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "method onSaveInstanceState");
        super.onSaveInstanceState(outState);
        if (uid != null && uid != null) {
            outState.putString("uid", uid);
        }
        if (image != null && image != null) {
            outState.putString("image", image);
        }
        if (username != null) {
            outState.putString("username", username);
        }
        if (fullname != null) {
            outState.putString("fullname", fullname);
        }
        if (location != null) {
            outState.putString("location", location);
        }
        if (joined != null) {
            outState.putString("joined", joined);
        }
        if (dateOfBirth != null) {
            outState.putString("birth", dateOfBirth);
        }
        if (message != null) {
            outState.putString("message", message);
        }
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "method onStop");
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "method onBackPressed");
        skipScreen();
    }

    public void skipScreen() {
        Log.d(TAG, "method skipScreen");
        finish();
    }

    /**
     * Runs after onCreate during recreation and reads the same keys from the same bundle, so the
     * fields end up with the values onCreate already used for its downloads.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "method onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            uid = savedInstanceState.getString("uid");
            image = savedInstanceState.getString("image");
            username = savedInstanceState.getString("username");
            fullname = savedInstanceState.getString("fullname");
            location = savedInstanceState.getString("location");
            joined = savedInstanceState.getString("joined");
            dateOfBirth = savedInstanceState.getString("birth");
            message = savedInstanceState.getString("message");
        }
    }

    /**
     * use to fill all element use on the screen
     */
    private void fillData(Context context, String data) {
        Log.d(TAG, "method fillData : data" + data);
        if (!TextUtils.isEmpty(data)) {
            ListViewLoaderTask asyncTask = new ListViewLoaderTask(context);
            asyncTask.execute(new String[]{data});
        }
    }

    /* formats the joined timestamp as year/month/day */
    private String getDateJoined(String data) {
        Log.d(TAG, "method getDateJoined : data joined " + data);
        String result = null;
        // A parsed value of 1 or less yields null; otherwise the year, month and day from the
        // Tools helpers are joined with slashes in that order.
        long dateTimestamp = Tools.getLongValueOf(data);
        if (dateTimestamp > 1) {
            String day = Tools.getDayOfDate(dateTimestamp);
            String month = Tools.get2DigitMonthOfDate(dateTimestamp);
            String year = Tools.getYearOfDate(dateTimestamp);
            result = year + "/" + month + "/" + day;
        }
        return result;
    }

    /**
     * Download completed.
     */
    @Override
    public void onDataJsonTaskComplete(String data, String downloadParam) {
        Log.d(TAG, "method onDataJsonTaskComplete: data=" + data);
        try {
            if ((null != data) && (AppConstants.USER_PROFILE.equalsIgnoreCase(downloadParam))) {

                JSONObject json = new JSONObject(data);
                // getString throws a JSONException when the "status" key is absent, which sends
                // control to the catch block below.
                String response = json.getString("status");

                Log.d(TAG, "method onDataJsonTaskComplete: response = " + response);

                if ((null != response) && (response.equalsIgnoreCase("success"))) {
                    fillData(this, data);
                    return;
                } else if ((null != response) && (response.equalsIgnoreCase("fail"))) {
                    txtUsername.setText(Tools.getDialogTitle(true));
                    listEmptyCommitment.setVisibility(View.VISIBLE);
                    listEmptyIcon.setVisibility(View.GONE);
                    emptySuggestBtn.setVisibility(View.GONE);
                    listActiveCommitment.setVisibility(View.GONE);
                    listCompletedCommitment.setVisibility(View.GONE);
                    // display error message
                    JSONObject jdata = json.getJSONObject("data");
                    if (jdata.getJSONObject("errors").getJSONArray("uid") != null) {
                        JSONArray array = jdata.getJSONObject("errors").getJSONArray("uid");
                        String errorMessage = "";
                        // Each entry is stripped of HTML and appended with no separator; entries
                        // "a" and "b" give "ab".
                        for (int i = 0; i < array.length(); i++) {
                            errorMessage += Html.fromHtml(array.getString(i)).toString();
                        }
                        Tools.showMessage(this, true, errorMessage);
                        listEmpty.setText(errorMessage);
                    } else {
                        Tools.showMessage(this, true, App.getContext().getString(R.string.server_error_unavailable));
                        listEmpty.setText(App.getContext().getString(R.string.server_error_unavailable));
                    }
                    View llBtn = findViewById(R.id.list_action_container);
                    llBtn.setVisibility(View.GONE);
                } else {
                    Tools.showMessage(this, true, App.getContext().getString(R.string.server_error_unavailable));
                }
            } else if (data != null && AppConstants.LABEL_ALERT_COUNTER.equalsIgnoreCase(downloadParam)) {
                // Updates the badge from the counter reply, then chains to the alert download that
                // rebuilds the request rows.
                int number = StickkUtils.getAlertCounterData(data);
                setIndicatorNotificationScreen(number);
                loadAlert();
            } else if (data != null && AppConstants.LABEL_ALERT.equalsIgnoreCase(downloadParam)) {

                // Only a reply with status "success" is stored in preferences and processed; any
                // other reply falls through to hide the indicators.
                Alert alert = StickkUtils.retrieveAlert(data);
                if(alert != null && !TextUtils.isEmpty(alert.getStatus()) && alert.getStatus().equalsIgnoreCase("success")) {

                    App.getPreferences().setScreenAlertData(data);
                    processRequestInvite(alert);
                    return;

                }

            } else if (data != null && AppConstants.LABEL_ACCEPT_REQUEST_FRIEND.equalsIgnoreCase(downloadParam)) {

                ResponseAcceptFriendRequest acceptFriendResponse = StickkUtils.retrieveResponseAcceptFriendRequest(data);

                // On success the toast shows title and message on two lines, the alert
                // notification is removed, and loadNotification reloads the counter and alerts so
                // the rows match the server.
                if(acceptFriendResponse != null && "success".equalsIgnoreCase(acceptFriendResponse.getStatus()))
                {
                    String message = acceptFriendResponse.getData().getTitle() + "\n";
                    message += acceptFriendResponse.getData().getMessage();
                    Tools.speedTest(false, TAG, "52");
                    AlertService.deleteAlertNotification(this);
                    showResponse(message);
                    acceptFriendResponse.getData();
                    loadNotification();
                }
                else if(acceptFriendResponse != null && "error".equalsIgnoreCase(acceptFriendResponse.getStatus()))
                {
                    if(requestViewInAction != null) {
                        requestViewInAction.setVisibility(View.VISIBLE);
                    }
                    showResponse(App.getContext().getString(R.string.message_access_forbidden_alert));
                }
                else
                {
                    if(requestViewInAction != null) {
                        requestViewInAction.setVisibility(View.VISIBLE);
                    }
                    Tools.showMessage(this, true, App.getContext().getString(R.string.server_error_unavailable));
                }
            } else if (data != null && AppConstants.LABEL_DECLINE_REQUEST_FRIEND.equalsIgnoreCase(downloadParam)) {
                ResponseDeclineFriendRequest acceptFriendResponse =  StickkUtils.retrieveResponseDeclineFriendRequest(data);

                // Success shows only the server message, without a title, then refreshes the
                // counter and alerts as the accept branch does.
                if(acceptFriendResponse != null && "success".equalsIgnoreCase(acceptFriendResponse.getStatus()))
                {
                    String message = acceptFriendResponse.getData().getMessage();
                    AlertService.deleteAlertNotification(this);
                    showResponse(message);
                    loadNotification();
                }
                else
                {
                    // On failure the row that was faded out when tapped is shown again so the user
                    // can retry. The same is done for accepting a friend request and for both
                    // invitation actions.
                    if(requestViewInAction != null) {
                        requestViewInAction.setVisibility(View.VISIBLE);
                    }
                    if(acceptFriendResponse != null && "error".equalsIgnoreCase(acceptFriendResponse.getStatus()))
                    {
                        showResponse(App.getContext().getString(R.string.message_access_forbidden_alert));
                    }
                    else
                    {
                        Tools.showMessage(this, true, App.getContext().getString(R.string.server_error_unavailable));
                    }
                }
            } else if (data != null && AppConstants.LABEL_ACCEPT_INVITATION.equalsIgnoreCase(downloadParam)) {
                ResponseAcceptAlertInvitation acceptFriendResponse = StickkUtils.retrieveResponseAcceptAlertInvitation(data);

                // Invitation replies carry their text in getAlertMessage rather than the title and
                // message pair used by the friend request replies.
                if(acceptFriendResponse != null && "success".equalsIgnoreCase(acceptFriendResponse.getStatus()))
                {
                    String message = acceptFriendResponse.getData().getAlertMessage();
                    AlertService.deleteAlertNotification(this);
                    showResponse(message);
                    Tools.speedTest(false, TAG, "40");
                    loadNotification();
                }
                else
                {
                    if(requestViewInAction != null) {
                        requestViewInAction.setVisibility(View.VISIBLE);
                    }
                    if(acceptFriendResponse != null && "error".equalsIgnoreCase(acceptFriendResponse.getStatus()))
                    {
                        showResponse(App.getContext().getString(R.string.message_access_forbidden_alert));
                    }
                    else
                    {
                        Tools.showMessage(this, true, App.getContext().getString(R.string.server_error_unavailable));
                    }
                }
            } else if (data != null && AppConstants.LABEL_DECLINE_INVITATION.equalsIgnoreCase(downloadParam)) {
                ResponseDeclineAlertInvitation acceptFriendResponse =  StickkUtils.retrieveResponseDeclineAlertInvitation(data);

                // Same success and failure handling as accepting an invitation; only the response
                // type differs.
                if(acceptFriendResponse != null && "success".equalsIgnoreCase(acceptFriendResponse.getStatus()))
                {
                    String message = acceptFriendResponse.getData().getAlertMessage();
                    AlertService.deleteAlertNotification(this);
                    showResponse(message);
                    loadNotification();
                }
                else
                {
                    if(requestViewInAction != null) {
                        requestViewInAction.setVisibility(View.VISIBLE);
                    }
                    if(acceptFriendResponse != null && "error".equalsIgnoreCase(acceptFriendResponse.getStatus()))
                    {
                        showResponse(App.getContext().getString(R.string.message_access_forbidden_alert));
                    }
                    else
                    {
                        Tools.showMessage(this, true, App.getContext().getString(R.string.server_error_unavailable));
                    }
                }
            }
            // Reached by every branch except the two that return early.
            hideProgressBar();
            hideSwipeRefresh();
        } catch (JSONException e) {
            Log.d(TAG, "method onDataJsonTaskComplete : " + e.getMessage());
            hideProgressBar();
            hideSwipeRefresh();
            Tools.showMessage(this, true, App.getContext().getString(R.string.server_error_unavailable));
            Tools.logUserException(e);
        } catch (NullPointerException ex) {
            Tools.logUserException(ex);
            hideProgressBar();
            hideSwipeRefresh();
        }
    }

    public void showResponse(String message) {
        Log.d(TAG, "method showResponse: message=" + message );
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDataJsonTaskCancel(String data, String downloadParam) {
        hideProgressBar();
        hideSwipeRefresh();
        Tools.messageConnectionError(this, downloadParam);
    }

    private void setIndicatorNotificationScreen(int number) {
        Log.d(TAG, "method setIndicatorNotificationScreen: number=" + number);
        // The badge shows the number only when it is positive and the notification icon is
        // visible; a count of 3 shows "3", and 0 hides the badge.
        if (number > 0 && badgeIconNotification != null && (iconNotification.getVisibility() == View.VISIBLE)) {
            badgeIconNotification.setText(String.valueOf(number));
            badgeIconNotification.setVisibility(View.VISIBLE);
        } else if (badgeIconNotification != null) {
            badgeIconNotification.setVisibility(View.GONE);
        }
    }

    /**
     * Presets the suggestion dialog with the profile's e-mail when one is known; otherwise the
     * dialog gets null arguments.
     */
    private void showSuggest() {
        Log.d(TAG, "method showSuggest");

        Bundle args = null;

        if (mDisplayUserInfo != null) {
            if(!TextUtils.isEmpty(mDisplayUserInfo.getEMail())) {
                args = new Bundle();
                args.putString("PARAM_PRESET_TYPE_EMAIL", mDisplayUserInfo.getEMail());
            }
        }

        CommitmentSuggestDialogFragment dialog = new CommitmentSuggestDialogFragment(this, args);
        dialog.show(getSupportFragmentManager(), iconSuggest.toString());
    }

    /**
     * Dispatches by view id. Tapping the badge opens the alert screen just like the icon. The tab
     * buttons record the chosen tab before switching lists. The avatar opens a one-item
     * full-screen gallery holding the current image URL.
     */
    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        if (v.getId() == iconSuggest.getId()) {
            showSuggest();
        } else if(v.getId() == iconNotification.getId() || (badgeIconNotification != null && v.getId() == badgeIconNotification.getId() )) {
            openAlertScreen();
        }else if (v.getId() == iconMenu.getId()) {
            onBackPressed();
        } else if (v.getId() == btnActiveList.getId()) {
            isBtnActive = true;
            showActiveCommitment();
        } else if (v.getId() == btnCompletedList.getId()) {
            isBtnActive = false;
            showCompletedCommitment();
        } else if (v.getId() == pictureProfile.getId()) {
            ArrayList<String> urlImagesList = new ArrayList<>();
            urlImagesList.add(image);
            StickkUtils.showImageFullScreenByPosition(this, urlImagesList, 0, AppConstants.SHOW_FULL_PHOTO_PROFIL, pictureProfile, true, -1, -1, AppConstants.TRANSITION_NAME_PHOTO);
        }
    }

    public void openAlertScreen() {
        Log.d(TAG, "method openAlertScreen");
        // Opened with request code 10; onActivityResult acts only on code 222, so returning from
        // this screen triggers nothing here.
        Intent i = DynamicFragmentActivity.getShowIntent(this, DynamicFragmentActivity.FRAGMENT_NOTIFICATION, App.getContext().getString(R.string.label_title_actionbar_alert), null, -1, -1, TAG, false, true, null);
        startActivityForResult(i, 10);
    }

    public void setImageProfileUser(final String url) {
        Log.d(TAG, "method setImageProfileUser ");
        if (pictureProfile != null && !TextUtils.isEmpty(url)) {
            StickkUtils.loadImageSafe(this, url, pictureProfile, false, 0, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
        }
    }

    /**
     * Formats first and last name through label_full_name. With forHeader set, a result equal to
     * either private-name label, compared trimmed and in lower case, is replaced by the username.
     * Returns an empty string when no profile info has been parsed.
     */
    private String getUserFullName(boolean forHeader) {
        String fullname = "";
        if (mDisplayUserInfo != null) {
            String first_name = mDisplayUserInfo.getFName();
            String last_name = mDisplayUserInfo.getLName();
            fullname = String.format(getString(R.string.label_full_name), first_name, last_name);

            if(forHeader) {
                if (fullname.toLowerCase().trim().equals(App.getContext().getString(R.string.label_private_english).toLowerCase())
                        || fullname.toLowerCase().trim().equals(App.getContext().getString(R.string.label_private_spanish).toLowerCase())) {
                    fullname = mDisplayUserInfo.getUsername();
                }
            }
        }
        return fullname;
    }

    /**
     * Runs from onPostExecute on the UI thread. It shows the tab container and puts the username
     * and the full name in the header, hiding each when empty. The name uses the non-header
     * variant, so a private label is shown as is. The logo bounces in only when it is not yet
     * visible.
     */
    private void setUserInfo() {
        Log.d(TAG, "method setUserInfo");
        if (mDisplayUserInfo != null) {
            View llBtn = findViewById(R.id.list_action_container);
            llBtn.setVisibility(View.VISIBLE);
            // set user name
            String username = mDisplayUserInfo.getUsername();
            // set First name + Last name
            String userFullname = getUserFullName(false);

            titleActionBar.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(userFullname)) {
                txtFullName.setText(userFullname);
                txtFullName.setVisibility(View.VISIBLE);
            } else {
                titleActionBar.setVisibility(View.GONE);
                txtFullName.setVisibility(View.GONE);
            }

            if (actionLogo.getVisibility() != View.VISIBLE) {
                actionLogo.setVisibility(View.VISIBLE);
                actionLogo.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bouncing_in));
            }

            setMyUserDetails(mCommitment);

            if (!TextUtils.isEmpty(username)) {
                txtUsername.setText(username);
                txtUsername.setVisibility(View.VISIBLE);
            } else {
                txtUsername.setVisibility(View.GONE);
            }
        }
    }

    private void setMyUserDetails(Commitment commitment) {
        Log.d(TAG, "method setMyUserDetails");
    }

    /**
     * Makes both tabs visible and reopens whichever tab was last selected, defaulting to active.
     */
    private void showPanelListCommitment() {
        Log.d(TAG, "method showPanelListCommitment");
        if (btnActiveList != null && btnCompletedList != null) {
            btnActiveList.setVisibility(View.VISIBLE);
            btnCompletedList.setVisibility(View.VISIBLE);
        }
        if(isBtnActive) showActiveCommitment();
        else showCompletedCommitment();
    }

    /**
     * Does nothing until the adapter exists. With items, only the active list shows. When empty,
     * the placeholder message names the user in bold, and the suggest button appears only when the
     * profile belongs to a friend.
     */
    public void showActiveCommitment() {
        Log.d(TAG, "method showActiveCommitment");
        if (adapterActive != null) {
            if (adapterActive.getItemCount() > 0) {
                listEmptyCommitment.setVisibility(View.GONE);
                emptySuggestBtn.setVisibility(View.GONE);
                listEmptyIcon.setVisibility(View.GONE);
                listCompletedCommitment.setVisibility(View.GONE);
                listActiveCommitment.setVisibility(View.VISIBLE);
            } else {
                listCompletedCommitment.setVisibility(View.GONE);
                listActiveCommitment.setVisibility(View.GONE);
                listEmptyCommitment.setVisibility(View.VISIBLE);
                String message;

                if(mCommitment != null && mCommitment.isFriend())
                {
                    emptySuggestBtn.setVisibility(View.VISIBLE);
                    message = getString(R.string.list_empty_external_active_friend);
                    message = String.format(message, getUserFullName(true));

                } else {
                    emptySuggestBtn.setVisibility(View.GONE);
                    message = getString(R.string.list_empty_external_active);
                    message = String.format(message, getUserFullName(true));
                }

                listEmptyIcon.setVisibility(View.VISIBLE);
                listEmptyIcon.setImageResource(R.drawable.commitment_suggest);
                SpannableString ss = new SpannableString(message);
                StringHelper.applySpanAndBold(ss, getUserFullName(true), null);
                listEmpty.setText(ss);

                emptySuggestBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSuggest();
                    }
                });
            }
            setActiveStateButton();
        }
    }

    /**
     * Same pattern as the active tab, except that the empty placeholder never offers the suggest
     * button and uses the completed icon.
     */
    public void showCompletedCommitment() {
        Log.d(TAG, "method showCompletedCommitment");
        if (adapterCompleted != null) {

            if (adapterCompleted.getItemCount() > 0) {
                listEmptyCommitment.setVisibility(View.GONE);
                listActiveCommitment.setVisibility(View.GONE);
                listCompletedCommitment.setVisibility(View.VISIBLE);
                emptySuggestBtn.setVisibility(View.GONE);
                listEmptyIcon.setVisibility(View.GONE);
            } else {
                listCompletedCommitment.setVisibility(View.GONE);
                listActiveCommitment.setVisibility(View.GONE);
                listEmptyCommitment.setVisibility(View.VISIBLE);
                emptySuggestBtn.setVisibility(View.GONE);
                listEmptyIcon.setVisibility(View.VISIBLE);
                listEmptyIcon.setImageResource(R.drawable.commitment_completed);
                String message = getString(R.string.list_empty_external_completed);
                message = String.format(message, getUserFullName(true));
                SpannableString ss = new SpannableString(message);
                StringHelper.applySpanAndBold(ss, getUserFullName(true), null);
                listEmpty.setText(ss);
            }
            setCompletedStateButton();
        }
    }

    /**
     * Sets the checked state and gives the selected and unselected tabs the two typeface values;
     * setCompletedStateButton swaps them.
     */
    private void setActiveStateButton() {
        Log.d(TAG, "method setActiveStateButton");
        if (btnActiveList != null && btnCompletedList != null) {
            btnCompletedList.setChecked(false);
            btnActiveList.setChecked(true);
            RobotoTypefaces.setUpTypeface(btnActiveList, 8);
            RobotoTypefaces.setUpTypeface(btnCompletedList,	2);
        }

    }

    private void setCompletedStateButton() {
        Log.d(TAG, "method setCompletedStateButton");
        if (btnCompletedList != null && btnActiveList != null) {
            btnCompletedList.setChecked(true);
            btnActiveList.setChecked(false);
            RobotoTypefaces.setUpTypeface(btnCompletedList, 8);
            RobotoTypefaces.setUpTypeface(btnActiveList, 2);
        }
    }

    /**
     * Attaches the adapters built on the worker thread; it is called from onPostExecute so the
     * RecyclerViews are touched only on the UI thread.
     */
    private void setListApdater() {
        Log.d(TAG, "method setListApdater ");
        if (listActiveCommitment != null && adapterActive != null) {
            listActiveCommitment.setAdapter(adapterActive);
        }
        if (listCompletedCommitment != null && adapterCompleted != null) {
            listCompletedCommitment.setAdapter(adapterCompleted);
        }
    }

    /**
     * Runs on the worker thread inside doInBackground. Each adapter receives only the first page
     * that Tools builds from the full list, using NUMBER_ITEM_LOAD_MORE. A load-more listener is
     * attached only when the full list is longer than that page; if the page held 10 items and the
     * full list 25, the listener is attached, and with 5 items it is not.
     */
    private ArrayList<RecyclerView.Adapter> getCommitmentAdapter() {
        Log.d(TAG, "method getCommitmentAdapter");
        ArrayList<RecyclerView.Adapter> listAdapter = new ArrayList<>();
        // active
        ArrayList<ContractInfoActive> listContractInfoActive = Tools.populateDataListActive(mlistContractInfoActive, AppConstants.NUMBER_ITEM_LOAD_MORE);
        adapterActive = new ActiveCommitmentAdapter(this, listActiveCommitment, null, listContractInfoActive);
        if (mlistContractInfoActive.size() > adapterActive.getItemCount()) {
            Tools.setLoadMoreContractInfoActiveListener(adapterActive, mlistContractInfoActive);
        }
        listAdapter.add(adapterActive);
        // completed
        ArrayList<ContractInfoCompleted> listContractInfoCompleted = Tools.populateDataListCompleted(mlistContractInfoCompleted, AppConstants.NUMBER_ITEM_LOAD_MORE);
        adapterCompleted = new CompletedCommitmentAdapter(this, listCompletedCommitment, null, listContractInfoCompleted);
        if (mlistContractInfoCompleted.size() > adapterCompleted.getItemCount()) {
            Tools.setLoadMoreContractInfoCompletedListener(adapterCompleted, mlistContractInfoCompleted);
        }
        listAdapter.add(adapterCompleted);
        return listAdapter;
    }

    /**
     * The casts require the model to return ArrayList instances. A null commitment leaves the
     * previous lists in place.
     */
    private void setDataCommitment(Commitment commitment) {
        Log.d(TAG, "method setDataCommitment");
        if (commitment != null) {
            mlistContractInfoActive = (ArrayList<ContractInfoActive>) commitment.getContractInfoActive();
            mlistContractInfoCompleted = (ArrayList<ContractInfoCompleted>) commitment.getContractInfoCompleted();
            Log.d(TAG, "method setDataCommitment: list active commitment=" + (mlistContractInfoActive == null ? 0 : mlistContractInfoActive.size()));
            Log.d(TAG, "method setDataCommitment: list completed commitment=" + (mlistContractInfoCompleted != null ? mlistContractInfoCompleted.size() : 0));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "method onActivityResult : requestCode = " + requestCode + " resultCode = " + resultCode);
        // Only a request code of 222 with RESULT_OK and a non-null intent is forwarded to the
        // report dialog helper.
        if (requestCode == 222 && resultCode == RESULT_OK && intent != null) {
            Tools.callAfterReportDialogFragment(this, intent, getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void onRefresh() {
        showSwipeRefresh();
        getDataProfile();
        loadNotification();
    }

    /**
     * Inner task that parses the profile JSON and builds both adapters on a worker thread, then
     * fills the header and lists in onPostExecute. It writes activity fields such as mCommitment,
     * mDisplayUserInfo, image and the contract lists from the worker thread; the UI reads them
     * only after the task completes.
     */
    private class ListViewLoaderTask extends AsyncTask<String, Void, ArrayList<RecyclerView.Adapter>> {

        private final String TAG = "ListViewLoaderTask";

        private Context context;

        private ListViewLoaderTask(Context context) {
            this.context = context;
            Tools.speedTest(false, TAG, "ListViewLoaderTask 1");
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "method onPreExecute");
        }

        @Override
        protected void onCancelled() {
            Log.d(TAG, "method onCancelled");
            // Cancellation only hides the loading indicators; no views are filled.
            hideProgressBar();
        }

        @Override
        protected ArrayList<RecyclerView.Adapter> doInBackground(String... data) {
            Log.d(TAG, "method doInBackground");
            Tools.speedTest(false, TAG, "ListViewLoaderTask 2");
            ArrayList<RecyclerView.Adapter> listAdapter = null;
            // A JsonSyntaxException while parsing leaves listAdapter null, so onPostExecute takes
            // the no-data path.
            if (!TextUtils.isEmpty(data[0])) {
                try {
                    mCommitment = StickkUtils.retrieveAllCommitments(data[0]);
                    setDataCommitment(mCommitment);
                    mDisplayUserInfo = mCommitment.getDisplayUserInfo();

                    // Reloads the avatar only when the server URL differs, ignoring case, from the
                    // one already shown. It updates image so saved state and the full-screen
                    // viewer use the new URL, and posts the load to the UI thread.
                    if(image == null || !image.equalsIgnoreCase(mDisplayUserInfo.getAvatarUrl())) {
                        image = mDisplayUserInfo.getAvatarUrl();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setImageProfileUser(image);
                            }
                        });
                    }

                    listAdapter = getCommitmentAdapter();
                } catch (JsonSyntaxException jse) {
                    Log.d(TAG, "JsonSyntaxException exception = " + jse.getMessage());
                    hideProgressBar();
                    Tools.logUserException(jse);
                }
            }
            return listAdapter;
        }

        /**
         * After completing background task
         * shows the loaded lists and hides the progress bar
         * **/
        @Override
        protected void onPostExecute(ArrayList<RecyclerView.Adapter> listAdapter) {
            Log.d(TAG, "method onPostExecute");
            Tools.speedTest(false, TAG, "ListViewLoaderTask 3");
            if (listAdapter != null) {
                setUserInfo();
                setListApdater();
                showPanelListCommitment();
                hideProgressBar();
            } else {
                Log.d(TAG, "method onPostExecute : no data ");
                hideProgressBar();
            }
            Tools.speedTest(false, TAG, "ListViewLoaderTask 4");
        }
    }

}

/*
 * Shows a commitment's journal as a list of wall posts and lets the user write a new post with
 * pictures from the gallery or camera, optionally passing through Facebook and Twitter share
 * screens first. onCreate takes the commitment from arguments or saved state; fillData then parses
 * the host activity's commitment JSON, reverses its wall posts and passes them to handleWallPost,
 * which builds or refills NewJournalAdapter. Server calls go through loadData, which starts a
 * DownLoadJsonTask whose result comes back to onDataJsonTaskComplete, keyed by a label. A created
 * post's id then starts one UploadPhotoForServerTask per picture, and the upload callbacks count
 * finished uploads against listNamePicture before resetting the composer. A broadcast receiver
 * refreshes the journal and may show a role banner when a push for the shown commitment arrives.
 */
package com.meldevo.stickk.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.devspark.robototextview.widget.RobotoCheckBox;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.example.filepicker.FilePicker;
import com.example.filepicker.adapter.items.FileItem;
import com.example.filepicker.callback.FilePickerListener;
import com.example.filepicker.utilities.Util;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.ShareFacebookActivity;
import com.meldevo.stickk.activities.TwitterShareActivity;
import com.meldevo.stickk.adapters.NewJournalAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.factories.CommitmentDetailFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.FileHelper;
import com.meldevo.stickk.helper.KeyboardHelper;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.imagezoomcrop.InternalStorageContentProvider;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.interfaces.IUploadPhotoListener;
import com.meldevo.stickk.models.DetailCid;
import com.meldevo.stickk.models.WallPost;
import com.meldevo.stickk.models.WallPostContainer;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.tasks.UploadPhotoForServerTask;
import com.meldevo.stickk.utils.MyClickableSpan;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.utils.VerticalSpaceItemDecoration;
import com.meldevo.stickk.widgets.GallerySelectedPreview;
import com.meldevo.stickk.widgets.MultiSwipeRefreshLayout;
import com.meldevo.stickk.widgets.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the listener for scrolling, pull-to-refresh, clicks, JSON task results, photo
 * upload results and the two share checkboxes, so every callback below reads and writes the same
 * fields.
 */
public class NewJournalFragment extends CommitmentDetailFragment implements
        AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IDataJsonListener,
        IUploadPhotoListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "NewJournalFragment";
    private int typeCommitment;
    /**
     * Raw commitment JSON from the arguments or a saved bundle; onCreate and getData parse it into
     * mDetailCid.
     */
    private String jsonDataCommitment;
    private String data;
    /**
     * Commitment id as text, used in every request URL; getCid fills it from mDetailCid when it is
     * empty.
     */
    private String cid;
    /**
     * Album that picture uploads go into; getAlbumId replaces it with mDetailCid's album whenever
     * mDetailCid is set.
     */
    private String albumId;
    /**
     * Compared with 1000 and 5000: 5000 hides the composer in onActivityCreated, 1000 selects the
     * own-post hint and shows the share checkboxes, any other value gets the other hint and only
     * the send button.
     */
    private int typeUserOfCommitment;
    /**
     * Parsed commitment. Arguments set it first, then fillData replaces it from the activity's
     * JSON and a details refresh replaces it from the response.
     */
    private DetailCid mDetailCid;
    /**
     * Post that adapter.remove receives when a delete response reports success; onDestroy clears
     * it.
     */
    private WallPost mWallPost;
    /**
     * Whole composer area; it is hidden when typeUserOfCommitment is 5000, and a tap on it only
     * hides the keyboard.
     */
    public LinearLayout containerPostMessageJournal;
    private RoundedImageView journalAvatar;
    private ImageView btnCancel;
    public LinearLayout containerWallPost;
    private RecyclerView listJournal;
    private RobotoTextView listEmpty;
    private RobotoTextView journalUsername;
    private RobotoTextView titleLabel;
    private LinearLayoutManager listJournalLayoutManager;
    /**
     * elapsedRealtime of the last send tap that got through; onClick ignores send taps that come
     * less than 1000 ms after it.
     */
    private long mLastClickTime = 0;
    // ///// views for post.
    private boolean isFacebookChecked = false;
    private boolean isTwitterChecked = false;
    private ImageView imagePostJournalGallery;
    private RobotoTextView badgeCamera;
    private RobotoCheckBox imagePostJournalTwitter;
    private RobotoTextView labelPostTo;
    private RobotoCheckBox imagePostJournalFacebook;
    private LinearLayout containerActionPost;
    private ImageView imagePostJournal;
    /**
     * Number of picture uploads that have finished, whether they succeeded or failed. When it
     * equals listNamePicture.size() the batch is over; initialize and resetChatMessage set it back
     * to 0.
     */
    private int numberPhotoUpload = 0;
    /**
     * True from disableSendBtn until enableSendBtn; while it is set, onClick drops taps on the
     * send button.
     */
    private boolean lockSendBtn = false;
    /**
     * System notification id tied to the banner; 0 means none. Closing the banner cancels the
     * notification only when this is non-zero.
     */
    private int notificationID = 0;
    private MultiSwipeRefreshLayout mSwipeRefresh;
    /**
     * File the camera writes into. It is created by createTempFile, added to the selection when
     * request 100 returns OK, and added again after each gallery pick until its preview is
     * removed, which sets it to null.
     */
    private File mFileTemp;
    /**
     * Composer watcher, kept in a field so that it can detach and reattach itself while it runs.
     */
    private TextWatcher mTextWatcher;
    public View pnsBanner;
    private View pnsCloseBanner;
    private View pnsIcon;
    private RobotoTextView pnsDescMsg;
    /**
     * Bundle keys for the picture paths, album id and typed text, used by onSaveInstanceState and
     * the restore methods.
     */
    public static final String LIST_PICTURE = "listNamePicture";
    public static final String ALBUM_ID = "albumId";
    public static final String MESSAGE = "message";
    /**
     * Paths to upload with the next post. Gallery picks replace it, camera shots append to it, and
     * resetChatMessage empties it; its size is both the badge number and the upload total.
     */
    public ArrayList<String> listNamePicture;
    /**
     * Request codes for the share screens; onActivityResult uses them to chain from one share
     * screen to the next and then to sendPost.
     */
    public static final int FACEBOOK = 411;
    public static final int TWITTER = 412;
    public RobotoEditText message;
    /**
     * Host activity given to the one-argument constructor. With the no-argument constructor it
     * stays null, and fillData, loadData and onDataJsonTaskComplete then return without doing
     * anything.
     */
    private CommitmentDetailActivity activity;
    /**
     * Paths whose upload failed in the current batch; doneUploaded lists them in an error toast
     * and clears the list.
     */
    private List<String> failedUploadedPaths;
    /**
     * Folder whose files deleteFolderImageResized removes; that method does nothing while this is
     * null or not a directory.
     */
    private File mFolder;
    /**
     * Strip of picture previews above the composer; each preview's remove callback takes its path
     * out of the selection.
     */
    private LinearLayout gallerySelectedContainer;
    /**
     * Journal header; the keyboard callback slides it out when the keyboard opens and back in when
     * it closes.
     */
    private View header;
    private View root;
    /**
     * Receiver for PNS_COMMIT_RECEIVED. setBroadcastReceiver creates it once and registers it
     * again on each call; onStop unregisters it.
     */
    private BroadcastReceiver pnsReceiver;
    /**
     * Picker items passed back to FilePicker as pre-selected, so reopening the gallery shows the
     * current choice; resetChatMessage sets it to null.
     */
    List<FileItem> selectedItems;

    private NewJournalAdapter adapter;

    /**
     * activity stays null here, so the methods that need the host activity return early until it
     * is set.
     */
    public NewJournalFragment() {
        failedUploadedPaths = new ArrayList<String>();
        Log.d(TAG, "method NewJournalFragment : " + "constructor without parameter");
    }

    public NewJournalFragment(CommitmentDetailActivity activity) {
        failedUploadedPaths = new ArrayList<String>();
        Log.d(TAG, "method NewJournalFragment : " + "constructor without parameter");
        this.activity = activity;
    }

    /**
     * With no saved state the values come from the arguments through getData; otherwise cid, user
     * type, JSON, picture paths and album id are read back from the bundle and the JSON is parsed
     * again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = savedInstanceState;
        if (mBundle == null) {
            getData(getArguments());
        } else if (mBundle != null) {
            cid = mBundle.getString(CommitmentConstants.CID);
            typeUserOfCommitment = mBundle.getInt("typeUserOfCommitment");
            jsonDataCommitment = mBundle.getString("jsonData");
            listNamePicture = mBundle.getStringArrayList(LIST_PICTURE);
            albumId = mBundle.getString(ALBUM_ID);
            mDetailCid = StickkUtils.retrieveDetailCid(jsonDataCommitment);
        }
        // Runs after either branch has set cid, so it removes the commitment being opened from the
        // list of journal notifications.
        Tools.removeCidInListNotificationCommitmentJournal(cid);
    }

    /**
     * get data.
     *
     * @param mBundle Bundle
     */
    private void getData(Bundle mBundle) {
        if (mBundle != null) {
            cid = mBundle.getString(CommitmentConstants.CID);
            jsonDataCommitment = mBundle.getString("jsonData");
            typeCommitment = mBundle.getInt("typeCommitment");
            typeUserOfCommitment = mBundle.getInt("typeUserOfCommitment");
            mDetailCid = StickkUtils.retrieveDetailCid(jsonDataCommitment);
            if (mDetailCid != null) {
                albumId = mDetailCid.getAlbumId();
            }
        }
    }

    /**
     * Uses the field rather than the parameter; onActivityCreated passes that same field. The hint
     * is left as it is when the EditText has not been found yet.
     */
    private void displayMessageInvite(int typeUserOfCommitment) {
        Log.d(TAG, "method displayMessageInvite");
        if (this.typeUserOfCommitment != 1000) {
            if (message != null) {
                message.setHint(R.string.message_invite_other_user_post);
            }
        } else {
            if (message != null) {
                message.setHint(R.string.message_invite_post);
            }
        }
    }

    /**
     * Public counterpart of showMessageNoCommitmentJournalPost with null checks; the delete branch
     * calls it when the adapter ends up with no items.
     */
    public void showMessageEmptyCommitmentJournal() {
        Log.d(TAG, "method showMessageEmptyCommitmentJournal");
        if (listJournal != null && listEmpty != null) {
            listJournal.setVisibility(View.GONE);
            listEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills cid on first use. For example, cid null and mDetailCid.getCid() equal to 42 store and
     * return "42". With no DetailCid it returns whatever cid holds, possibly null or empty.
     */
    public String getCid() {
        if (TextUtils.isEmpty(cid)) {
            if (mDetailCid != null) {
                cid = String.valueOf(mDetailCid.getCid());
            }
        }
        return cid;
    }

    /**
     * Prefers the parsed commitment's album over the stored one and stores it. When mDetailCid is
     * null it falls back to the value from the arguments or the saved bundle.
     */
    public String getAlbumId() {
        if (mDetailCid != null) {
            albumId = mDetailCid.getAlbumId();
        }
        return albumId;
    }

    /**
     * display welcome message as stakeholder.
     *
     * @param mDetailCid  DetailCid
     * @param fromJournal boolean
     */
    private void displayWelcomeBannerFromPNS(DetailCid mDetailCid, boolean fromJournal) {
        Log.d(TAG, "method displayWelcomeBannerFromPNS: typeUserOfCommitment=" + typeUserOfCommitment);
        if (activity != null && fromJournal) {
            // fromHtml removes markup from the title so that the banner shows it as plain text.
            String commitmentName = Html.fromHtml(this.mDetailCid.getTitle()).toString();
            String username = mDetailCid.getDisplayUserInfo().getUsername();
            int asTypeMsg = 0;
            if (Tools.isRecipientForCommitment(this.mDetailCid)) {
                asTypeMsg = R.string.pns_banner_as_recipient_stake;
            } else if (Tools.isRefereeForCommitment(this.mDetailCid)) {
                asTypeMsg = R.string.pns_banner_as_referee;
            } else if (Tools.isSupporterForCommitment(this.mDetailCid)) {
                asTypeMsg = R.string.pns_banner_as_supporter;
            }
            if (asTypeMsg != 0 && typeUserOfCommitment != 1000) {
                showPnsBanner(asTypeMsg, commitmentName, username);
            }
        }
    }

    /**
     * Supporters and referees see the banner only while their preference still allows it;
     * hidePnsBanner turns that preference off, and other roles are not gated. The icon bounces in
     * and then keeps bouncing, while the message is built with styled spans.
     */
    private void showPnsBanner(int asType, String commitmentName, String ownerName) {
        Log.d(TAG, "method showPnsBanner: asType=" + asType + ", commitmentName=" + commitmentName + ", ownerName=" + ownerName);
        if (getActivity() != null && (!Tools.isSupporterForCommitment(this.mDetailCid) || App.getPreferences().getShowJournalPnsBannerForSupporter()) && (!Tools.isRefereeForCommitment(this.mDetailCid) || App.getPreferences().getShowJournalPnsBannerForReferee())) {

            Animation bounceIn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing_in);
            final Animation bounce = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bouncing);

            // The longer bounce starts only after the entry bounce ends, and only if the banner
            // was not hidden in the meantime.
            bounceIn.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    if (pnsBanner.getVisibility() == View.VISIBLE) {
                        pnsIcon.startAnimation(bounce);
                    }
                }
            });

            // Custom bounce interpolator with the arguments 0.2 and 10.0, replacing the default
            // easing of the one-second entry animation.
            com.meldevo.stickk.utils.AnimationUtils.MyBounceInterpolator interpolator =
                    new com.meldevo.stickk.utils.AnimationUtils.MyBounceInterpolator(0.2, 10.0);
            bounceIn.setInterpolator(interpolator);

            bounceIn.setDuration(1000);
            bounce.setDuration(2000);

            pnsIcon.startAnimation(bounceIn);
            pnsCloseBanner.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_bouncing_in));

            String asTypeMsg = App.getContext().getString(asType);
            Log.d(TAG, "method showPnsBanner: asTypeMsg=" + asTypeMsg);
            // Arguments fill pns_banner_msg in the order role, commitment, owner. Then the role
            // and owner are made bold, and the commitment name italic and orange with a click span
            // whose onClick does nothing.
            SpannableString ss = SpannableString.valueOf(String.format(App.getContext().getString(R.string.pns_banner_msg), asTypeMsg, commitmentName, ownerName));
            StringHelper.applySpanAndBold(ss, asTypeMsg, null);
            StringHelper.applySpanAndBold(ss, ownerName, null);
            StringHelper.applySpanAndItalic(ss, commitmentName, null);
            StringHelper.applySpan(ss, commitmentName, new MyClickableSpan(App.getContext().getResources().getColor(R.color.stickk_orange)) {
                @Override
                public void onClick(View tv) {
                }
            });
            pnsDescMsg.setText(ss);

            // The slide-in plays only when the banner is hidden, so a second push updates the text
            // without replaying the slide.
            if (pnsBanner.getVisibility() != View.VISIBLE) {
                pnsBanner.setVisibility(View.VISIBLE);
                Animation animSlide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_center);
                pnsBanner.startAnimation(animSlide);
            }
        }
    }

    /**
     * The view becomes GONE only when the slide-out ends. The preference update below runs even if
     * the banner was not visible; supporter is checked first, so a user with both roles clears
     * only the supporter flag.
     */
    private void hidePnsBanner() {
        if (pnsBanner.getVisibility() == View.VISIBLE && getActivity() != null) {

            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_center_bottom);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    pnsBanner.setVisibility(View.GONE);
                }
            });

            pnsBanner.startAnimation(animation);
        }
        if (Tools.isSupporterForCommitment(this.mDetailCid)) {
            App.getPreferences().setShowJournalPnsBannerForSupporter(false);
        } else if (Tools.isRefereeForCommitment(this.mDetailCid)) {
            App.getPreferences().setShowJournalPnsBannerForReferee(false);
        }
    }

    /**
     * show profile of a user.
     *
     * @param id String
     */
    protected void showProfile(String id, View avatar, String avatarUrl) {
        Tools.showDetailProfile(activity, avatar, id, avatarUrl);
    }

    /**
     * Unregistering throws if the receiver is not registered, which the empty catch absorbs.
     * Resetting CurrentlyInCIDJournal to 0 tells the rest of the app that no journal is on screen;
     * fillData and onResume set it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "method onStop");
        if (pnsReceiver != null) {
            if (getContext() != null) {
                try {
                    getContext().unregisterReceiver(pnsReceiver);
                } catch (Exception e) {
                }
            }
        }
        App.CurrentlyInCIDJournal = 0;
        Log.d(TAG, "method onStop:  App.CurrentlyInCIDJournal=" + App.CurrentlyInCIDJournal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        return inflater.inflate(R.layout.new_journal_fragment, container, false);
    }

    /**
     * Views are looked up here, before onActivityCreated attaches listeners to them in
     * setListener.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        initialize(view);
    }

    /**
     * adds all listener of widgets.
     */
    @Override
    public void setListener() {
        Log.d(TAG, "method setListener");
        mSwipeRefresh.setOnRefreshListener(this);
        journalAvatar.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        containerWallPost.setOnClickListener(this);
        listEmpty.setOnClickListener(this);
        imagePostJournal.setOnClickListener(this);
        badgeCamera.setOnClickListener(this);
        imagePostJournalGallery.setOnClickListener(this);
        containerPostMessageJournal.setOnClickListener(this);
        imagePostJournalTwitter.setOnCheckedChangeListener(this);
        imagePostJournalFacebook.setOnCheckedChangeListener(this);
        pnsCloseBanner.setOnClickListener(this);
        if (getActivity() != null) {
            KeyboardHelper.registerToGlobalKeyboard(getActivity(), new KeyboardHelper.KeyboardCallBack() {
                @Override
                public void onKeyboardClose() {
                    displayHeader(true);
                }

                @Override
                public void onKeyboardOpen() {
                    displayHeader(false);
                }
            });
        }
    }

    /**
     * Acts only when the visibility actually changes, so repeated keyboard events start no new
     * animation. Both directions use the platform's short animation time.
     */
    private void displayHeader(boolean show) {
        Log.d(TAG, "method displayHeader: show=" + show);
        if (header != null && getActivity() != null) {
            if (show) {
                if (header.getVisibility() != View.VISIBLE) {
                    Animation animSlide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_top_center);
                    animSlide.setDuration(App.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
                    header.startAnimation(animSlide);
                    header.setVisibility(View.VISIBLE);
                }
            } else {
                if (header.getVisibility() == View.VISIBLE) {
                    Animation animSlide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_center_top);
                    animSlide.setDuration(App.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
                    header.startAnimation(animSlide);
                    header.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * save state of current instance.
     *
     * @param outState Bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        outState.putString("data", data);
        outState.putInt("typeCommitment", typeCommitment);
        outState.putString(CommitmentConstants.CID, cid);
        outState.putString(ALBUM_ID, albumId);
        outState.putInt("typeUserOfCommitment", typeUserOfCommitment);
        if (message != null) {
            outState.putString(MESSAGE, message.getText().toString());
        } else {
            outState.putString(MESSAGE, "");
        }
        outState.putStringArrayList(LIST_PICTURE, listNamePicture);
    }

    /**
     * retrieve instance when activity is destroy.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState");
        jsonDataCommitment = savedInstanceState.getString("jsonData");
        typeCommitment = savedInstanceState.getInt("typeCommitment");
        cid = savedInstanceState.getString(CommitmentConstants.CID);
        albumId = savedInstanceState.getString(ALBUM_ID);
        typeUserOfCommitment = savedInstanceState.getInt("typeUserOfCommitment");
        if (message != null) {
            message.setText(savedInstanceState.getString(MESSAGE, ""));
        }
        listNamePicture = savedInstanceState.getStringArrayList(LIST_PICTURE);
    }

    /**
     * Order matters: listeners first, then saved pictures and text, because initialize has just
     * reset listNamePicture to an empty list. Then the composer mode and hint are set, fillData
     * loads the posts, and the receiver is registered.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setListener();
        if (savedInstanceState != null) {
            Log.d(TAG, "data bundle not null");
            this.albumId = savedInstanceState.getString(ALBUM_ID);
            this.message.setText(savedInstanceState.getString(MESSAGE));
            this.listNamePicture = savedInstanceState.getStringArrayList(LIST_PICTURE);
        }

        // User type 5000 hides the composer; any other type gets the watcher that shows or hides
        // the action row as text is typed.
        if (this.typeUserOfCommitment == 5000) {
            disableChatJournal();
        } else {
            controlActionChatMessage();
        }
        displayMessageInvite(this.typeUserOfCommitment);
        fillData();
        setBroadcastReceiver();
    }

    /**
     * The receiver reacts only when the PNS_CID extra equals the shown commitment's id; a missing
     * extra reads as 0. On API 33 and later it is registered as not exported, so other apps cannot
     * deliver to it.
     */
    private void setBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("PNS_COMMIT_RECEIVED");
        if (pnsReceiver == null) {
            pnsReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (mDetailCid != null) {
                        if (intent != null) {
                            // On a match it records the notification id for the banner's close
                            // button, reloads the details, and shows the role banner.
                            if (mDetailCid.getCid().intValue() == intent.getIntExtra("PNS_CID", 0)) {
                                notificationID = intent.getIntExtra("PNS_NOTIFICATION_ID", 0);
                                refreshData();
                                displayWelcomeBannerFromPNS(mDetailCid, true);
                            }
                        }
                    }
                }
            };
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(pnsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(pnsReceiver, filter);
        }
    }

    /**
     * Vertical list with a VerticalSpaceItemDecoration of 10 between rows; the empty-list text
     * shares the screen with it.
     */
    private void initializeRecyclerViewJournal(View v) {
        listJournal = (RecyclerView) v.findViewById(R.id.list_commitment_journal);
        listJournalLayoutManager = new LinearLayoutManager(getActivity());
        listJournal.setLayoutManager(listJournalLayoutManager);
        listJournal.addItemDecoration(new VerticalSpaceItemDecoration(10));
        listEmpty = (RobotoTextView) v.findViewById(R.id.empty_list_commitment_journal);
    }

    /**
     * initialize all widgets.
     */
    @Override
    public void initialize(View v) {
        root = v;
        Log.d(TAG, "method initialize");
        header = v.findViewById(R.id.journal_post_header);
        mSwipeRefresh = (MultiSwipeRefreshLayout) v.findViewById(R.id.swiperefresh_commitment_journal);
        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.stickk_water_melon));
        mSwipeRefresh.setSwipeableChildren(R.id.parent_journal);
        mSwipeRefresh.setOnRefreshListener(this);
        journalUsername = (RobotoTextView) v.findViewById(R.id.journal_username);
        journalAvatar = (RoundedImageView) v.findViewById(R.id.journal_avatar);
        btnCancel = (ImageView) v.findViewById(R.id.gen_header_close_btn);
        titleLabel = (RobotoTextView) v.findViewById(R.id.gen_header_close_title);
        titleLabel.setText(R.string.label_commitment_journal);
        containerWallPost = (LinearLayout) v.findViewById(R.id.info_commitment_journal);
        initializeRecyclerViewJournal(v);
        message = (RobotoEditText) v.findViewById(R.id.edit_message_commitment_journal);

        imagePostJournalGallery = (ImageView) v.findViewById(R.id.icon_camera_of_post_commitment_journal);
        badgeCamera = (RobotoTextView) v.findViewById(R.id.badge_icon_new_notification_commitment_journal);

        imagePostJournalTwitter = (RobotoCheckBox) v.findViewById(R.id.checkbox_twitter_commitment_journal);
        labelPostTo = (RobotoTextView) v.findViewById(R.id.label_to_commitment_journal);
        imagePostJournalFacebook = (RobotoCheckBox) v.findViewById(R.id.checkbox_facebook_commitment_journal);
        containerPostMessageJournal = (LinearLayout) v.findViewById(R.id.container_post_message_commitment_journal);
        containerActionPost = (LinearLayout) v.findViewById(R.id.container_chat_message_commitment_journal);
        imagePostJournal = (ImageView) v.findViewById(R.id.button_message_commitment_journal);
        listNamePicture = new ArrayList<String>();
        numberPhotoUpload = 0;

        if (mDetailCid != null) {
            if (!TextUtils.isEmpty(mDetailCid.getAvatarUrl())) {
                // The default avatar drawable is used for all three placeholder slots of
                // loadImageSafe.
                StickkUtils.loadImageSafe(activity, mDetailCid.getAvatarUrl(), journalAvatar, false, 0, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
            }
            if (mDetailCid.getDisplayUserInfo() != null) {
                if (!TextUtils.isEmpty(mDetailCid.getDisplayUserInfo().getUsername())) {
                    journalUsername.setText(mDetailCid.getDisplayUserInfo().getUsername());
                }
            }
        }

        pnsBanner = v.findViewById(R.id.pns_banner);
        pnsCloseBanner = v.findViewById(R.id.pns_banner_close);
        pnsIcon = v.findViewById(R.id.pns_banner_icon);
        pnsDescMsg = (RobotoTextView) v.findViewById(R.id.pns_banner_desc);
        gallerySelectedContainer = (LinearLayout) v.findViewById(R.id.gallery_selected_container);
    }

    /**
     * update data of Commitment.
     */
    public void updateData() {
        Log.d(TAG, "method updateData");
        cid = getCid();
        if (!TextUtils.isEmpty(cid) && getActivity() != null) {
            String url = "https://www.journal-app.example/rest/v1/commitment/details/cid/" + cid;
            this.loadData(getActivity(), AppConstants.LABEL_UPADTE_COMMITMENT_JOURNAL, url, null);
        }
    }

    /**
     * Shows the spinner, hides the keyboard and requests the commitment details. The response
     * returns to onDataJsonTaskComplete under LABEL_REFRESH_DATA_COMMITMENT, which stores the JSON
     * on the activity and calls fillData.
     */
    @Override
    public void refreshData() {
        Log.d(TAG, "method refreshData");
        cid = getCid();
        if (!TextUtils.isEmpty(cid) && getActivity() != null) {
            showSwipeRefresh();
            hideKeyboard();
            String url = "https://www.journal-app.example/rest/v1/commitment/details/cid/" + cid;
            Log.d(TAG, "method refreshData : url request = " + url);
            this.loadData(getActivity(), AppConstants.LABEL_REFRESH_DATA_COMMITMENT, url, null);
        }
    }

    /**
     * control action chat message in journal.
     */
    private void controlActionChatMessage() {
        Log.d(TAG, "method controlActionChatMessage");
        mTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Detaching the watcher while it works means that any text change made during this
                // handling cannot call it again.
                message.removeTextChangedListener(mTextWatcher);
                if (!TextUtils.isEmpty(message.getText().toString()) && !message.getText().toString().equalsIgnoreCase(getString(R.string.message_invite_post))) {
                    showActionJournal();
                } else {
                    hideActionJournal();
                }
                message.addTextChangedListener(mTextWatcher);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        message.addTextChangedListener(mTextWatcher);
    }

    /**
     * disable chat message in journal.
     */
    private void disableChatJournal() {
        Log.d(TAG, "method disableChatJournal");
        if (containerPostMessageJournal != null) {
            containerPostMessageJournal.setVisibility(View.GONE);
        }
    }

    /**
     * show chat message actions in journal.
     */
    public void showActionJournal() {
        Log.d(TAG, "method showActionJournal : is Owner=" + (this.typeUserOfCommitment == 1000 ? true : this.typeUserOfCommitment));
        if (containerActionPost.getVisibility() != View.VISIBLE) {
            containerActionPost.setVisibility(View.VISIBLE);
            if (this.typeUserOfCommitment != 1000) {
                labelPostTo.setVisibility(View.GONE);
                imagePostJournalFacebook.setVisibility(View.GONE);
                imagePostJournalTwitter.setVisibility(View.GONE);
                imagePostJournal.setVisibility(View.VISIBLE);
            } else {
                labelPostTo.setVisibility(View.VISIBLE);
                imagePostJournalFacebook.setVisibility(View.VISIBLE);
                imagePostJournalTwitter.setVisibility(View.VISIBLE);
                imagePostJournal.setVisibility(View.VISIBLE);
            }
            open(containerActionPost);
        }
    }

    /**
     * slides the given view in and shows it.
     *
     * @param root View
     */
    private void open(final View root) {
        Log.d(TAG, "method open");
        if (getActivity() != null) {
            Animation animSlide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_top_out);
            root.startAnimation(animSlide);
            animSlide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    root.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * hide chat message actions in journal.
     */
    public void hideActionJournal() {
        Log.d(TAG, "method hideActionJournal");
        if (containerActionPost.getVisibility() == View.VISIBLE) {
            close(containerActionPost);
        }
    }

    /**
     * slides the given view out and hides it.
     *
     * @param root View
     */
    private void close(final View root) {
        Log.d(TAG, "method close");
        if (getActivity() != null) {
            Animation animSlide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_top_in);
            animSlide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    root.setVisibility(View.GONE);
                }
            });
            root.startAnimation(animSlide);
        }
    }

    /**
     * reduce the length of message to under 140 Characters.
     *
     * @return String
     */
    private String messageMustUnder140Characters(String message, String strViewMorPosts, String shortUrl) {
        Log.d(TAG, "method messageMustUnder140Characters : message =" + this.message);
        if (message.contains(strViewMorPosts) || message.contains(shortUrl)) {
            int lengthUrl = TextUtils.isEmpty(shortUrl) ? 0 : shortUrl.length();
            int lengthStrViewMorPosts = TextUtils.isEmpty(strViewMorPosts) ? 0 : strViewMorPosts.length();
            StringBuilder messageBuilder = new StringBuilder(message.replace(strViewMorPosts, "").replace(shortUrl, ""));
            messageBuilder.delete(131 - lengthUrl - lengthStrViewMorPosts, messageBuilder.length());
            String strMessage = (messageBuilder.toString() + "...") + strViewMorPosts + " " + shortUrl;
            return strMessage;
        }
        return message;
    }

    /**
     * Appends ". ", the "view my other posts" label and the activity's short URL to the typed
     * text. It shortens the result when it reaches 139 characters and opens TwitterShareActivity
     * for the TWITTER result. Missing text or URL shows the empty-post message and unlocks the
     * send button.
     */
    public void postMessageToTwitter() {
        Log.d(TAG, "method postMessageToTwitter");
        if (getActivity() == null) {
            return;
        }
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            Intent intent = new Intent(getActivity(), TwitterShareActivity.class);
            Bundle bundle = new Bundle();
            String message = this.message.getText().toString();
            HashMap<String, String> data = activity != null ? activity.getDataToShare() : null;
            // getDataToShare must return a map with a non-empty "shortUrl" entry, or the post is
            // treated as empty.
            if (data != null && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(data.get("shortUrl"))) {
                String shortUrl = data.get("shortUrl");
                String strViewMorPosts = getString(R.string.label_view_my_other_posts);
                String strUrl = "." + " " + strViewMorPosts + " " + shortUrl;
                message += strUrl;
                Log.d(TAG, "method postMessageToTwitter: link = " + message);
                String twitter;
                if (message.length() >= 139) {
                    twitter = messageMustUnder140Characters(message, strViewMorPosts, shortUrl);
                } else {
                    twitter = message;
                }
                bundle.putString(TwitterShareActivity.TWEETMESSAGE, twitter);
                bundle.putString(TwitterShareActivity.SHORT_URL, shortUrl);
                bundle.putBoolean(TwitterShareActivity.SHOWN_STATUS_POST, false);
                intent.putExtras(bundle);
                startActivityForResult(intent, TWITTER);
            } else {
                Tools.showMessage(getActivity(), true, getString(R.string.label_post_is_empty));
                enableSendBtn();
            }
        } else {
            CommitmentDetailActivity.showMessageNoConnection();
            enableSendBtn();
        }
    }

    /**
     * Sends the typed text with fixed title, link and short-URL values to ShareFacebookActivity,
     * without wall photos. The FACEBOOK result then goes on to Twitter or to sendPost in
     * onActivityResult.
     */
    public void postMessageToFacebook() {
        Log.d(TAG, "method postMessageToFacebook");
        if (getActivity() == null) {
            return;
        }
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            Intent intent = new Intent(getActivity(), ShareFacebookActivity.class);
            Bundle bundle = new Bundle();
            String title = getString(R.string.label_new_stickk_journal);
            String commitTitle = getString(R.string.label_new_stickk_journal);
            String message = this.message.getText().toString();
            Log.d(TAG, "method postMessageToFacebook : message user typed =" + message);

            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message) && TextUtils.isEmpty(commitTitle)
                    && TextUtils.isEmpty("https://www.journal-app.example/") && TextUtils.isEmpty("https://www.journal-app.example/")) {
                Tools.showMessage(getActivity(), true, getString(R.string.label_post_is_empty));
            } else {
                bundle.putString(ShareFacebookActivity.TITLE, title);
                bundle.putString(ShareFacebookActivity.MESSAGE, message);
                bundle.putString(ShareFacebookActivity.COMMITMENT_TITLE, commitTitle);
                bundle.putString(ShareFacebookActivity.COMMITMENT_LINK, "https://www.journal-app.example/");
                bundle.putString(ShareFacebookActivity.AVATAR, "avatar");
                bundle.putString(ShareFacebookActivity.SHORT_URL, "https://www.journal-app.example/");
                bundle.putStringArrayList(ShareFacebookActivity.WALLPHOTOS, null);
                intent.putExtras(bundle);
                startActivityForResult(intent, FACEBOOK);
            }
        } else {
            CommitmentDetailActivity.showMessageNoConnection();
            enableSendBtn();
        }
    }

    /**
     * check permission of photos image, video, file.
     *
     * @return boolean.
     */
    private boolean needValidatePermission() {
        boolean needValidate = true;
        int currentSDK = Build.VERSION.SDK_INT;
        if (currentSDK >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager
                    .PERMISSION_GRANTED) {
                needValidate = false;
            }
        } else {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager
                    .PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                needValidate = false;
            }
        }
        Log.d(TAG, "method needValidatePermission : " + needValidate);
        return needValidate;
    }

    /**
     * Returns true when CAMERA is not granted.
     */
    private boolean needValidateCameraPermission() {
        boolean needValidate = false;
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            needValidate = true;
        }
        Log.d(TAG, "method needValidateCameraPermission : " + needValidate);
        return needValidate;
    }

    /**
     * request the permissions needed for the gallery and the camera.
     */
    protected void checkPermissions() {
        Log.d(TAG, "method checkPermissions");
        List<String> listPermissionsNeeded = new ArrayList<String>();
        List<String> listPermission = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listPermission.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            listPermission.addAll(Arrays.asList(FilePicker.getRequiredPermissions()));
        }
        listPermission.add(Manifest.permission.CAMERA);
        for (String permission : listPermission) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(requireActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 110);
        } else {
            // The direct call reports every entry as granted, so the 110 branch finds no denial
            // and opens the gallery with count 0.
            String[] permissions = new String[]{};
            listPermission.toArray(permissions);
            int[] isGrantedResults = new int[listPermission.size()];
            Arrays.fill(isGrantedResults, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(110, permissions, isGrantedResults);
        }
    }

    /**
     * Requests only CAMERA, with 121 when the request comes from launchCamera and 120 otherwise.
     * When it is already granted, the result handler is called directly with that code.
     */
    protected void checkCameraPermissions(boolean isFromLaunchCamera) {
        Log.d(TAG, "method checkCameraPermissions: isFromLaunchCamera=" + isFromLaunchCamera);
        List<String> listPermissionsNeeded = new ArrayList<String>();
        List<String> listPermission = new ArrayList<String>();
        listPermission.add(Manifest.permission.CAMERA);
        for (String permission : listPermission) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }

        int requestCode = isFromLaunchCamera ? 121 : 120;

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
        } else {
            String[] permissions = new String[]{};
            listPermission.toArray(permissions);
            int[] isGrantedResults = new int[listPermission.size()];
            Arrays.fill(isGrantedResults, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(requestCode, permissions, isGrantedResults);
        }
    }

    /**
     * Each branch scans the results from last to first and stops at the first denial. It then
     * shows a snackbar for 4000 ms whose action asks again. Code 121 launches the camera once
     * everything is granted, and code 110 opens the gallery.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "method onRequestPermissionsResult");
        boolean allPermisionGranded = false;
        switch (requestCode) {
            case 121: {
                boolean isFromLaunchCamera = true;
                allPermisionGranded = true;
                for (int index = permissions.length - 1; index >= 0; --index) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        allPermisionGranded = false;
                        Tools.showSnackBarMessageDefault(getView(), App.getContext().getString(R.string.message_info_accept_all_permissions), App.getContext().getString(R.string.gen_show_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkCameraPermissions(false);
                            }
                        }, 4000);
                        break;
                    }
                }
                Log.d(TAG, "method onRequestPermissionsResult: allPermisionGranded=" + allPermisionGranded + ", isFromCamera=" + isFromLaunchCamera + ", requestCode=" + requestCode);
                if (allPermisionGranded) {
                    if (isFromLaunchCamera) {
                        launchCamera();
                    }
                }
                break;
            }

            case 120: {
                boolean isFromLaunchCamera = false;
                allPermisionGranded = true;
                for (int index = permissions.length - 1; index >= 0; --index) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        allPermisionGranded = false;
                        Tools.showSnackBarMessageDefault(getView(), App.getContext().getString(R.string.message_info_accept_all_permissions), App.getContext().getString(R.string.gen_show_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkCameraPermissions(isFromLaunchCamera);
                            }
                        }, 4000);
                        break;
                    }
                }
                Log.d(TAG, "method onRequestPermissionsResult: allPermisionGranded=" + allPermisionGranded + ", isFromCamera=" + isFromLaunchCamera + ", requestCode=" + requestCode);
                if (allPermisionGranded) {
                    if (isFromLaunchCamera) {
                        launchCamera();
                    }
                }
                break;
            }

            case 110: {
                allPermisionGranded = true;
                for (int index = permissions.length - 1; index >= 0; --index) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        allPermisionGranded = false;
                        Tools.showSnackBarMessageDefault(getView(), App.getContext().getString(R.string.message_info_accept_all_permissions), App.getContext().getString(R.string.gen_show_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkPermissions();
                            }
                        }, 4000);
                        break;
                    }
                }
                Log.d(TAG, "method onRequestPermissionsResult: allPermisionGranded=" + allPermisionGranded + ", requestCode=" + requestCode);
                if (allPermisionGranded) {
                    openGallery(0);
                }
                break;
            }
        }
    }

    /**
     * count is how many pictures are already attached; the picker allows 10 minus count, so 0
     * allows 10. A missing gallery permission leads to the permission request instead. In
     * add-photo mode the picks go to an existing post's album; otherwise they replace the
     * composer's selection.
     */
    public void openGallery(final int count) {
        Log.d(TAG, "method openGallery");
        if (getActivity() == null) {
            return;
        }
        if (needValidatePermission()) {
            checkPermissions();
        } else {
            FilePickerListener listener = new FilePickerListener() {
                @Override
                public void onFileSelectionDone(List<FileItem> list) {
                    Log.d(TAG, " onFileSelectionDone list.size=" + list.size());

                    // When the activity flags an add-to-album action, the flag is cleared and the
                    // chosen paths go to the adapter with the current cid and album instead of the
                    // composer.
                    if (activity != null && activity.isAddPhoto) {
                        activity.isAddPhoto = false;
                        ArrayList<String> listPath = new ArrayList<>();
                        for (FileItem itFileItem : list) {
                            listPath.add(itFileItem.getFilePath());
                        }
                        if (listPath.size() > 0 && adapter != null && activity != null) {
                            Log.d(TAG, "method onFileSelectionDone : retrieve all pictures, the total pictures =" + listPath.size());
                            StickkUtils.retrieveDetailCid(activity.getJsonCommitment());
                            adapter.addPhotoInAlbumPost(listPath, getCid(), getAlbumId());
                        }

                    } else {
                        // Runs on the UI thread because the preview strip is rebuilt here. The
                        // picker result replaces both listNamePicture and selectedItems.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gallerySelectedContainer.setVisibility(View.VISIBLE);
                                gallerySelectedContainer.removeAllViews();
                                listNamePicture = new ArrayList<>();
                                selectedItems = list;
                                for (FileItem file : list) {
                                    listNamePicture.add(file.getFilePath());
                                    GallerySelectedPreview preview = new GallerySelectedPreview(getContext(), file.getFilePath(), new GallerySelectedPreview.Callback() {
                                        @Override
                                        public void removeFile(String path, View selfView) {
                                            gallerySelectedContainer.removeView(selfView);
                                            Log.d(TAG, " onFileSelectionDone selectedItems=" + (selectedItems == null ? null : selectedItems.size()));
                                            Log.d(TAG, " onFileSelectionDone listNamePicture=" + (listNamePicture == null ? null : listNamePicture.size()));
                                            // Removing a preview takes its path and item out of
                                            // the selection, then updates the badge.
                                            listNamePicture.remove(file.getFilePath());
                                            selectedItems.remove(file);
                                            setChatMessage();
                                        }
                                    });
                                    gallerySelectedContainer.addView(preview.getView());
                                }
                                // A camera shot still pending in mFileTemp is appended after the
                                // rebuilt list, so a gallery pick does not drop it. For example,
                                // one shot plus two picks gives three paths.
                                if (mFileTemp != null) {
                                    String path = mFileTemp.getPath();
                                    if (path != null) {
                                        addToSelectedImage(path);
                                    }
                                }
                                setChatMessage();
                            }
                        });
                    }
                }

                @Override
                public void onCameraSelected(List<FileItem> list) {
                    Log.d(TAG, " onCameraSelected list.size=" + list.size());
                    try {
                        launchCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTooManyFileSelected() {
                    Log.d(TAG, " onTooManyFileSelected");
                }

                @Override
                public void onFileSelectedExceedMaxSize() {
                    Log.d(TAG, " onFileSelectedExceedMaxSize");
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, " onCancel");
                }
            };

            FilePicker.FilePicker().with((AppCompatActivity) getActivity())
                    .setListener(listener)
                    .setFileType(FilePicker.FileType.IMAGE)
                    .setSelectionType(FilePicker.SelectionType.MULTIPLE)
                    .setPreSelectedItems(selectedItems)
                    .setMaxSelectionNumber(10 - count)
                    .setMaxSelectionSize(100)
                    .setCompressLevel(FilePicker.CompressLevel.MEDIUM)
                    .enableCamera(true)
                    .build().showView();
        }
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "method onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "method onStart");
        super.onStart();
    }

    /**
     * Creates the adapter once, shows the list instead of the empty text, and scrolls to the last
     * row, which after fillData's reversal is the first post in the server's order.
     */
    private void populateJournalAdapter(ArrayList<WallPost> mWallPosts) {
        Log.d(TAG, "method populateJournalAdapter: mWallPosts.size=" + mWallPosts.size());
        adapter = new NewJournalAdapter(activity, this, listJournal, typeUserOfCommitment, mWallPosts, cid);
        listJournal.setAdapter(adapter);
        listEmpty.setVisibility(View.GONE);
        listJournal.setVisibility(View.VISIBLE);
        listJournal.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Same visibility and scroll handling as populateJournalAdapter, on the existing adapter.
     */
    private void updateJournalAdapter(ArrayList<WallPost> mWallPosts) {
        Log.d(TAG, "method updateJournalAdapter: mWallPosts.size=" + mWallPosts.size());
        adapter.addAll(mWallPosts);
        adapter.notifyDataSetChanged();
        listEmpty.setVisibility(View.GONE);
        listJournal.setVisibility(View.VISIBLE);
        listJournal.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * show empty.
     */
    private void showMessageNoCommitmentJournalPost() {
        Log.d(TAG, "method showMessageNoCommitmentJournalPost");
        listJournal.setVisibility(View.GONE);
        listEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * populates the commitment list for journal.
     */
    @Override
    public void fillData() {
        Log.d(TAG, "method fillData");
        if (activity == null) {
            return;
        }
        mDetailCid = StickkUtils.retrieveDetailCid(activity.getJsonCommitment());
        if (mDetailCid != null) {
            ArrayList<WallPost> mWallPosts = mDetailCid.getWallPosts();
            Collections.reverse(mWallPosts);
            Log.d(TAG, "method fillData: mWallPosts.size=" + mWallPosts.size());

            handleWallPost(mWallPosts);

            App.CurrentlyInCIDJournal = mDetailCid.getCid();

            if (App.PnsNotification != null && App.PnsNotification.size() > 0 && App.CurrentlyInCIDJournal != 0
                    && App.PnsNotification.get(App.CurrentlyInCIDJournal) != null) {
                notificationID = App.PnsNotification.get(App.CurrentlyInCIDJournal).intValue();
                displayWelcomeBannerFromPNS(mDetailCid, true);
            } else {
                displayWelcomeBannerFromPNS(mDetailCid, activity.isFromPNS);
                activity.isFromPNS = false;
            }

        }
    }

    /**
     * Returns true when it updated the list or the empty view, and false when neither view is
     * present, as after onDestroy.
     */
    private boolean handleWallPost(ArrayList<WallPost> mWallPosts) {
        Log.d(TAG, "method handleWallPost: mWallPosts.size=" + mWallPosts.size());
        // The first non-empty load builds the adapter. Later non-empty loads replace its items
        // with addAll. An empty or null list shows the empty view.
        if (adapter == null && mWallPosts != null && mWallPosts.size() > 0 && activity != null && listJournal != null) {
            populateJournalAdapter(mWallPosts);
            return true;
        } else if (adapter != null && mWallPosts != null && !mWallPosts.isEmpty() && listJournal != null) {
            Log.d(TAG, "method handleWallPost: addAll mWallPosts.size=" + mWallPosts.size());
            // The adapter's addAll clears the old items before it takes the full list.
            updateJournalAdapter(mWallPosts);
            return true;
        } else if (listJournal != null && listEmpty != null) {
            Log.d(TAG, "method handleWallPost: Wall Posts size = 0");
            showMessageNoCommitmentJournalPost();
            return true;
        }
        return false;
    }

    /**
     * Marks the commitment as open again and re-registers the receiver that onStop removed; both
     * are skipped until mDetailCid is known.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "method onResume");
        super.onResume();
        if (mDetailCid != null) {
            App.CurrentlyInCIDJournal = mDetailCid.getCid();
            Log.d(TAG, "method onResume:  App.CurrentlyInCIDJournal=" + App.CurrentlyInCIDJournal);
            setBroadcastReceiver();
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "method onPause");
        super.onPause();
    }

    /**
     * Drops the list, adapter and post references, and unbinds the drawables of the swipe layout's
     * views.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "method onDestroy");
        super.onDestroy();
        listEmpty = null;
        adapter = null;
        listJournal = null;
        mWallPost = null;
        StickkUtils.unbindDrawables(mSwipeRefresh);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onConnectionChange(boolean isOnline) {
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        Log.d(TAG, "method onScrollStateChanged ");
    }

    /**
     * Allows pull-to-refresh only at the very top: the first row is visible and its top is not
     * above the list. For example, first row 0 with top -12 disables it.
     */
    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        Log.d(TAG, "method onScroll");
        int topRowVerticalPosition = (listView == null || listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();
        mSwipeRefresh.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
    }

    /**
     * Dispatches on the label given to loadData. The journal list label refreshes the posts, the
     * details label reloads the whole commitment, the two delete labels remove a post, and the
     * create label starts the picture uploads. Parse errors fall into the catches, which unlock
     * the post icon and hide the spinners.
     */
    @Override
    public void onDataJsonTaskComplete(String result, String nameData) {
        WallPostContainer mWallPostContainer;
        Log.d(TAG, "method onDataJsonTaskComplete : activity= =" + (activity != null) + " nameData = " + nameData + " data = " + result);
        // Returns when the fragment is unbound from the activity or not added; the handlers below
        // run only with both present and use activity.
        if (activity == null || !isAdded()) {
            return;
        }
        try {
            // On a "success" status the new list is stored on mDetailCid and shown. Any other
            // status falls back to a full details request.
            if (result != null && nameData.equalsIgnoreCase(AppConstants.LABEL_REFRESH_DATA_COMMITMENT_JOURNAL)) {

                mWallPostContainer = StickkUtils.retrieveWallPostList(result);
                Log.d(TAG, "method onDataJsonTaskComplete: wallPostContainer=" + mWallPostContainer);
                if (mWallPostContainer != null && mWallPostContainer.getStatus().equalsIgnoreCase("success")) {
                    ArrayList<WallPost> wallPosts = mWallPostContainer.getData();
                    Log.d(TAG, "method onDataJsonTaskComplete: wallPostList.size()=" + wallPosts.size());
                    mDetailCid.setWallPosts(wallPosts);
                    boolean completed = handleWallPost(wallPosts);
                    Log.d(TAG, "method onDataJsonTaskComplete: handleWallPost=" + completed);
                    activity.hideProgressBar();
                    hideSwipeRefresh();
                } else {
                    String url = "https://www.journal-app.example/rest/v1/commitment/details/cid/" + cid;
                    this.loadData(getActivity(), AppConstants.LABEL_REFRESH_DATA_COMMITMENT, url, null);
                }

            } else if (result != null && nameData.equalsIgnoreCase(AppConstants.LABEL_REFRESH_DATA_COMMITMENT)) {
                mDetailCid = StickkUtils.retrieveDetailCid(result);
                activity.setJsonCommitment(result);
                activity.setPublicOrAlbumCommitmentPrivacySettings(mDetailCid);
                activity.checkGrantedRightForCommitment(mDetailCid);
                this.fillData();
                activity.hideProgressBar();
                hideSwipeRefresh();
            } else if (result != null
                    && (nameData.equalsIgnoreCase(AppConstants.LABEL_DELETE_POST) || nameData.equalsIgnoreCase(AppConstants.LABEL_DELETE_POST_IN_SILENCE))) {
                JSONObject jobject = new JSONObject(result);
                String status = jobject.getString("status");
                if (status.equalsIgnoreCase("success")) {
                    adapter.remove(mWallPost);
                    adapter.notifyDataSetChanged();
                    if (adapter != null && adapter.getItemCount() <= 0) {
                        showMessageEmptyCommitmentJournal();
                    }
                    if (!nameData.equalsIgnoreCase(AppConstants.LABEL_DELETE_POST_IN_SILENCE)) {
                        Toast.makeText(activity, getString(R.string.message_post_delete_commitment_journal), Toast.LENGTH_SHORT).show();
                        this.refreshData();
                    }
                }
                hideSwipeRefresh();
            } else if (result != null && AppConstants.LABEL_CREATE_POST.equals(nameData)) {
                Log.d(TAG, "method onDataJsonTaskComplete : data response create post = " + result);
                JSONObject jobject = new JSONObject(result);
                String status = jobject.getString("status");
                if ("success".equalsIgnoreCase(status)) {
                    String messageId = StickkUtils.retrieveResponseCreatePost(result).getData().getID();
                    albumId = getAlbumId();
                    Log.d(TAG, "method onDataJsonTaskComplete : cid = " + cid + " albumId = " + albumId + " messageId = " + messageId
                            + " message = " + message.getText().toString());
                    if (listNamePicture != null && listNamePicture.size() > 0) {
                        for (String str : listNamePicture) {
                            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(messageId)) {
                                sendPhoto(str, messageId);
                            }
                        }
                    } else {
                        hideSwipeRefresh();
                        enableImagePostJournal();
                        resetChatMessage();
                        deleteFolderImageResized();
                        this.refreshData();
                        activity.hideProgressBar();
                    }
                } else {
                    // "error" and "fail" statuses that carry a message show the server's text; any
                    // other status shows the generic journal error. All three reset the composer.
                    if ("error".equalsIgnoreCase(status) && jobject.has("message")) {
                        String strMessage = jobject.getString("message");
                        hideSwipeRefresh();
                        enableImagePostJournal();
                        activity.hideProgressBar();
                        resetChatMessage();
                        showMessageErrorUploadPhoto(strMessage);
                    } else if ("fail".equalsIgnoreCase(status) && jobject.has("message")) {
                        String strMessage = jobject.getString("message");
                        hideSwipeRefresh();
                        enableImagePostJournal();
                        activity.hideProgressBar();
                        resetChatMessage();
                        showMessageErrorUploadPhoto(strMessage);
                    } else {
                        hideSwipeRefresh();
                        enableImagePostJournal();
                        activity.hideProgressBar();
                        resetChatMessage();
                        showMessageErrorUploadPhoto(App.getContext().getString(R.string.error_message_journal));
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            hideSwipeRefresh();
            enableImagePostJournal();
            activity.hideProgressBar();
            Tools.showMessage(activity, true, getString(R.string.server_error_unavailable));
            e.printStackTrace();
            Tools.logUserException(e);
        } catch (JSONException e1) {
            hideSwipeRefresh();
            enableImagePostJournal();
            activity.hideProgressBar();
            Toast.makeText(activity, getString(R.string.message_operation_is_failed), Toast.LENGTH_SHORT).show();
            e1.printStackTrace();
            Tools.logUserException(e1);
        }
    }

    /**
     * enable ImagePostJournal journal.
     */
    private void enableImagePostJournal() {
        Log.d(TAG, "method enableImagePostJournal ");
        imagePostJournal.setEnabled(true);
    }

    /**
     * disable.
     */
    private void disableImagePostJournal() {
        Log.d(TAG, "method disableImagePostJournal ");
        imagePostJournal.setEnabled(false);
    }

    /**
     * send picture to server.
     */
    private void sendPhoto(String path, String messageId) {
        Log.d(TAG, "method sendPhoto ");
        if (getActivity() == null) {
            return;
        }
        String rotatePath = StickkUtils.adjustImageOrientation(path);
        new UploadPhotoForServerTask(getActivity(), this, rotatePath, albumId, messageId).execute("https://www.journal-app.example/userUpload/uploadImage");
    }

    /**
     * The send button is unlocked before any check. The early return needs both a null activity
     * and a detached fragment; otherwise the spinner stops and a connection error for the label is
     * shown.
     */
    @Override
    public void onDataJsonTaskCancel(String data, String nameData) {
        Log.d(TAG, "method onDataJsonTaskCancel ");
        enableSendBtn();
        if (activity == null && !isAdded()) {
            return;
        }
        hideSwipeRefresh();
        enableImagePostJournal();
        Tools.messageConnectionError(activity, nameData);
    }

    /**
     * reset mess.
     */
    private void resetChatMessage() {
        Log.d(TAG, "method resetChatMessage");
        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gallerySelectedContainer.removeAllViews();
            }
        });

        listNamePicture = new ArrayList<>();
        gallerySelectedContainer.setVisibility(View.GONE);
        selectedItems = null;
        numberPhotoUpload = 0;
        message.setText("");
        unCheckedFacebook();
        unCheckedTwitter();
        hideViewBadger();
        hideActionJournal();
        enableSendBtn();
    }

    /**
     * Pull-to-refresh gesture; runs the same reload as a push or a finished post.
     */
    @Override
    public void onRefresh() {
        Log.d(TAG, "method onRefresh ");
        refreshData();
    }

    /**
     * Posted to the UI thread because task callbacks may call it. It does nothing unless the
     * spinner is currently showing.
     */
    @Override
    public void hideSwipeRefresh() {
        Log.d(TAG, "method hideSwipeRefresh :");
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void showSwipeRefresh() {
        Log.d(TAG, "method showSwipeRefresh ");
        if (mSwipeRefresh != null && !mSwipeRefresh.isRefreshing() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Request 100 adds the camera file to the selection only on RESULT_OK. The share codes ignore
     * the result code and always move on. For example, with both boxes checked: Facebook returns,
     * Twitter opens, Twitter returns, and with Facebook already unchecked sendPost runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "method onActivityResult ");
        switch (requestCode) {
            case 100: {
                if (resultCode == Activity.RESULT_OK) {
                    if (mFileTemp != null) {
                        String path = mFileTemp.getPath();
                        if (path != null) {
                            addToSelectedImage(path);
                        }
                    }
                }
                break;
            }

            case FACEBOOK: {
                unCheckedFacebook();
                if (isTwitterChecked) {
                    postMessageToTwitter();
                } else {
                    sendPost();
                }
                break;
            }

            case TWITTER: {
                unCheckedTwitter();
                if (isFacebookChecked) {
                    postMessageToFacebook();
                } else {
                    sendPost();
                }
                break;
            }
        }
    }

    /**
     * Clears the flag itself as well, since the checkbox listener may not fire when the box is
     * already unchecked.
     */
    private void unCheckedFacebook() {
        Log.d(TAG, "method unCheckedFacebook");
        isFacebookChecked = false;
        imagePostJournalFacebook.setChecked(false);
    }

    private void unCheckedTwitter() {
        Log.d(TAG, "method unCheckedTwitter");
        isTwitterChecked = false;
        imagePostJournalTwitter.setChecked(false);
    }

    /**
     * Buttons are told apart by view id; other buttons leave both flags unchanged.
     */
    @Override
    public void onCheckedChanged(CompoundButton btnCompoundButton, boolean isChecked) {
        Log.d(TAG, "method onCheckedChanged");
        if (btnCompoundButton.getId() == imagePostJournalTwitter.getId()) {
            isTwitterChecked = isChecked;
        } else if (btnCompoundButton.getId() == imagePostJournalFacebook.getId()) {
            isFacebookChecked = isChecked;
        }
    }

    /**
     * show chat message journal.
     */
    private void setChatMessage() {
        Log.d(TAG, "method setChatMessage");
        if (listNamePicture != null && listNamePicture.size() > 0) {
            Log.d(TAG, "number photo = " + listNamePicture.size());
            setValueBadgerCamera(listNamePicture.size());
            showActionJournal();
        } else {
            hideViewBadger();
        }
    }

    /**
     * increasing of badge.
     *
     * @param d int
     */
    public void setValueBadgerCamera(int d) {
        Log.d(TAG, "method setValueBadgerCamera");
        if (d > 0 && badgeCamera != null) {
            badgeCamera.setText(String.valueOf(d));
            badgeCamera.setVisibility(View.VISIBLE);
        } else {
            // Hide Badge of message.
            hideViewBadger();
        }
    }

    /**
     * hide notification.
     */
    public void hideViewBadger() {
        Log.d(TAG, "method hideViewBadger");
        if (badgeCamera != null) {
            badgeCamera.setVisibility(View.GONE);
        }
    }

    /**
     * Locks the composer while a post is being sent, fading the text field and both icons to half
     * opacity and hiding the preview strip.
     */
    private void disableSendBtn() {
        Log.d(TAG, "method disableSendBtn");
        lockSendBtn = true;
        message.setAlpha(0.5f);
        message.setEnabled(false);
        imagePostJournal.setAlpha(0.5f);
        imagePostJournal.setEnabled(false);
        imagePostJournal.setClickable(false);
        imagePostJournalGallery.setAlpha(0.5f);
        imagePostJournalGallery.setEnabled(false);
        imagePostJournalGallery.setClickable(false);
        if (gallerySelectedContainer != null && gallerySelectedContainer.getVisibility() == View.VISIBLE) {
            gallerySelectedContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses disableSendBtn. The preview strip comes back only if it still holds previews, so
     * after resetChatMessage it stays hidden.
     */
    private void enableSendBtn() {
        Log.d(TAG, "method enableSendBtn");
        lockSendBtn = false;
        message.setAlpha(1f);
        message.setEnabled(true);
        imagePostJournal.setAlpha(1f);
        imagePostJournal.setEnabled(true);
        imagePostJournal.setClickable(true);
        imagePostJournalGallery.setAlpha(1f);
        imagePostJournalGallery.setEnabled(true);
        imagePostJournalGallery.setClickable(true);
        if (gallerySelectedContainer != null && gallerySelectedContainer.getVisibility() != View.VISIBLE && gallerySelectedContainer.getChildCount() > 0) {
            gallerySelectedContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With blank text and no pictures it unlocks the button and shows an error. Whitespace-only
     * text with pictures is cleared so the post carries only pictures. submitPost runs 50 ms
     * later, after the runnable hideKeyboard has just posted.
     */
    public void checkBeforeSubmit() {
        Log.d(TAG, "method checkBeforeSubmit");
        hideKeyboard();
        if (TextUtils.isEmpty(message.getText().toString().trim()) && (listNamePicture == null || listNamePicture.size() <= 0)) {
            enableSendBtn();
            if (getActivity() != null) {
                Tools.showMessage(getActivity(), false, getString(R.string.message_error_type_commitment_journal));
            }
        } else {
            if (TextUtils.isEmpty(message.getText().toString().trim())) {
                message.setText("");
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // execute the task
                    submitPost();
                }
            }, 50);
        }
    }

    /**
     * hide Keyboard.
     */
    public void hideKeyboard() {
        Log.d(TAG, "method hideKeyboard ");
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (message != null && imm != null) {
            final android.os.Handler h = new android.os.Handler();
            h.post(new Runnable() {
                public void run() {
                    imm.hideSoftInputFromWindow(message.getWindowToken(), 0);
                    message.clearFocus();
                }
            });
        }
    }

    /**
     * Facebook goes first, then Twitter, then the direct post; onActivityResult continues the
     * chain after each share screen.
     */
    public void submitPost() {
        Log.d(TAG, "method submitPost");
        if (isFacebookChecked) {
            postMessageToFacebook();
        } else if (isTwitterChecked) {
            postMessageToTwitter();
        } else {
            sendPost();
        }
    }

    /**
     * Shows the spinner and progress bar, disables the send icon, and posts the typed text for cid
     * with "0" as the third parameter. The reply arrives as LABEL_CREATE_POST; without a network
     * connection only the message is shown.
     */
    public void sendPost() {
        Log.d(TAG, "method sendPost");
        if (getActivity() == null) {
            return;
        }
        if (ConnectivityHelper.haveNetworkConnection(getActivity())) {
            showSwipeRefresh();
            disableImagePostJournal();
            activity.showProgressBar();
            cid = getCid();
            Log.d(TAG, "method sendPost : cid = " + cid + " message = " + message.getText().toString());
            ArrayList<NameValuePair> params = RequestHelper.createCommitmentJournalParams(message.getText().toString(), cid, "0");
            Tools.showInformationRequest(TAG, "create post in commitment journal", "https://www.journal-app.example/rest/v1/message/createCommitmentJournalPost", params);
            this.loadData(getActivity(), AppConstants.LABEL_CREATE_POST, "https://www.journal-app.example/rest/v1/message/createCommitmentJournalPost", params);
        } else {
            CommitmentDetailActivity.showMessageNoConnection();
        }
    }

    /**
     * send a request to server.
     *
     * @param context Context
     * @param name    String
     * @param url     String
     * @param params  ArrayList<NameValuePair>
     */
    public void loadData(Context context, String name, String url, ArrayList<NameValuePair> params) {
        Log.d(TAG, "method loadData");
        if (context != null && activity != null) {
            if (ConnectivityHelper.haveNetworkConnection(context)) {
                DownLoadJsonTask task = new DownLoadJsonTask(context, this, name, params);
                task.execute(url);
            } else {
                activity.hideProgressBar();
                CommitmentDetailActivity.showMessageNoConnection();
            }
        }
    }

    /**
     * Each success counts one finished upload; a failure or a different label goes to
     * onUploadPhotoTaskCancel, which also counts it. For example, with three pictures the reset
     * runs on whichever result arrives third.
     */
    @Override
    public void onUploadPhotoTaskComplete(boolean success, String nameData, String pathFile, String messageId) {
        Log.d(TAG, "method onUploadPhotoTaskComplete: nameData=" + nameData);
        if (success && nameData.equals(AppConstants.LABEL_UPLOAD_PHOTO)) {
            numberPhotoUpload += 1;
            if (listNamePicture != null && numberPhotoUpload == listNamePicture.size()) {
                hideSwipeRefresh();
                activity.hideProgressBar();
                enableImagePostJournal();
                resetChatMessage();
                deleteFolderImageResized();
                this.refreshData();
                doneUploaded(messageId);
            }
            Log.d(TAG, "method onUploadPhotoTaskComplete: numberPhotoUpload=" + numberPhotoUpload + ", pathFile=" + pathFile);
        } else {
            Log.d(TAG, "method onUploadPhotoTaskComplete : cid = " + cid + ", albumId = " + albumId + ", message = " + message.getText().toString() + ", pathFile = " + pathFile);
            this.onUploadPhotoTaskCancel(pathFile, messageId);
        }
    }

    /**
     * Records the failed path and counts it as finished. doneUploaded runs before resetChatMessage
     * because it compares the failures with listNamePicture and reads the message text, both of
     * which the reset clears.
     */
    @Override
    public void onUploadPhotoTaskCancel(String failedPath, String messageId) {
        cid = getCid();
        Log.d(TAG, "method onUploadPhotoTaskCancel : cid = " + cid + ", albumId = " + albumId + ", message = " + message.getText().toString() + ", failedPath = " + failedPath);
        failedUploadedPaths.add(failedPath);
        numberPhotoUpload += 1;
        if (listNamePicture != null && numberPhotoUpload == listNamePicture.size()) {
            doneUploaded(messageId);
            resetChatMessage();
            cid = getCid();
            activity.hideProgressBar();
            enableImagePostJournal();
            hideSwipeRefresh();
            enableSendBtn();
            deleteFolderImageResized();
        }
    }

    /**
     * Joins the failed paths with newlines for the toast. If every picture failed, the text is
     * empty and a message id exists, the created post is deleted silently. For example, two
     * pictures, both failed, with no text, send the delete request. It then refreshes.
     */
    private void doneUploaded(String messageId) {
        boolean isUploadFailed = failedUploadedPaths != null & failedUploadedPaths.size() > 0;
        if (isUploadFailed) {
            String failPaths = "";
            for (String path : failedUploadedPaths) {
                if (!TextUtils.isEmpty(failPaths)) {
                    failPaths += "\n";
                }
                failPaths += path;
            }
            if (!TextUtils.isEmpty(messageId) && TextUtils.isEmpty(message.getText().toString()) && failedUploadedPaths.size() == listNamePicture.size()) {
                this.loadData(activity, AppConstants.LABEL_DELETE_POST_IN_SILENCE, "https://www.journal-app.example/message/delete?messageId=" + messageId, null);
            }
            failedUploadedPaths.clear();
            showMessageErrorUploadPhoto(String.format(App.getContext().getString(R.string.error_upload_photo_journal), failPaths));
            onRefresh();
        }
    }

    /**
     * Deletes only the entries directly inside mFolder, one File.delete each.
     */
    private void deleteFolderImageResized() {
        Log.d(TAG, "method deleteFolderImageResized ");
        if (mFolder != null && mFolder.isDirectory()) {
            // clear folder.
            String[] children = mFolder.list();
            for (String child : children) {
                File file = new File(mFolder, child);
                if (file.exists()) {
                    Log.d(TAG, "method deleteFolderImageResized : path = " + file.getPath());
                    file.delete();
                }
            }
        }
    }

    /**
     * Shows a short toast near the top of the screen, 80 pixels down; empty text or a detached
     * fragment shows nothing.
     */
    private void showMessageErrorUploadPhoto(String message) {
        Log.d(TAG, "method showMessageErrorUploadPhoto : message =" + message);
        if (!TextUtils.isEmpty(message) && getActivity() != null) {
            Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 80);
            toast.show();
        }
    }

    /**
     * Clicks are dispatched by comparing view ids. The send button is guarded twice: by
     * lockSendBtn and by a one-second window. For example, taps at 5000 and 5600 ms elapsed time
     * keep only the first.
     */
    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick ");
        if (v.getId() == containerPostMessageJournal.getId()) {
            hideKeyboard();
        } else if (v.getId() == btnCancel.getId()) {
            if (activity != null) {
                hideKeyboard();
                activity.showDetails(true);
            }
        } else if (v.getId() == pnsCloseBanner.getId()) {
            if (activity != null) {
                // Cancels the system notification tied to the banner, then removes the current cid
                // from App.PnsNotification; failures of that removal are only printed.
                if (notificationID != 0) {
                    NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(notificationID);
                    try {
                        App.PnsNotification.remove(Integer.valueOf(App.CurrentlyInCIDJournal));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                hidePnsBanner();
            }
        } else if (v.getId() == journalAvatar.getId()) {
            if (activity != null && mDetailCid != null) {
                hideKeyboard();
                showProfile(mDetailCid.getDisplayUserInfo().getID(), journalAvatar, mDetailCid.getDisplayUserInfo().getAvatarUrl());
            }
        } else if (v.getId() == imagePostJournal.getId()) {
            Log.d(TAG, "method onClick: lockSendBtn=" + lockSendBtn);
            if (lockSendBtn) {
                return;
            }
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            disableSendBtn();
            checkBeforeSubmit();
        } else if (v.getId() == imagePostJournalGallery.getId()) {
            hideKeyboard();
            this.openGallery(0);
        }

    }

    /**
     * take a picture from camera.
     */
    private void launchCamera() {
        Log.d(TAG, "method launchCamera");

        if (needValidateCameraPermission()) {
            checkCameraPermissions(true);
        } else {
            createTempFile();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                // The default is InternalStorageContentProvider's URI. With external storage
                // mounted and a temp file, Nougat and later use a FileProvider URI with read
                // access granted; older versions use a plain file URI.
                Uri mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && mFileTemp != null) {
                    if (Tools.isAtLeastNougat()) {
                        mImageCaptureUri = FileProvider.getUriForFile(getActivity(), "com.meldevo.stickk.provider", mFileTemp);
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        mImageCaptureUri = Uri.fromFile(mFileTemp);
                    }
                }
                Log.d(TAG, "method takePicture: mImageCaptureUri=" + mImageCaptureUri.getPath());
                Log.d(TAG, "method takePicture: mFileTemp=" + mFileTemp.getPath());
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                cameraIntent.putExtra("return-data", true);
                startActivityForResult(cameraIntent, 100);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "Can't take picture", e);
                Toast.makeText(getActivity(), R.string.label_cant_take_picture, Toast.LENGTH_LONG).show();
                Tools.logUserException(e);
            }
        }

    }

    /**
     * Replaces mFileTemp on each call, so only the latest capture target is remembered.
     */
    private void createTempFile() {
        Log.d(TAG, "method createTempFile");
        mFileTemp = FileHelper.createImageTempFile();
        Log.d(TAG, "method createTempFile: mFileTemp=" + mFileTemp.getPath());
    }

    /**
     * Runs on the UI thread, appending the path and a matching FileItem so that the picker shows
     * the shot as pre-selected. Removing its preview also clears mFileTemp, so later gallery picks
     * stop re-adding it.
     */
    private void addToSelectedImage(final String path) {
        if (!TextUtils.isEmpty(path) && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gallerySelectedContainer.setVisibility(View.VISIBLE);
                    if (selectedItems == null) {
                        selectedItems = new ArrayList<>();
                    }
                    if (listNamePicture == null) {
                        listNamePicture = new ArrayList<>();
                    }
                    listNamePicture.add(path);

                    // FileItem type 3 is used for video MIME types and 1 for everything else.
                    int type = Util.isVideoType(Util.getMimeType(path)) ? 3 : 1;
                    File file = new File(path);
                    int size = (int) FileHelper.getFilSize(path);
                    String fileMimeType = String.valueOf(file.lastModified());
                    String name = file.getName();
                    String lastModified = String.valueOf(file.lastModified());
                    Boolean isSdcard = false;
                    final FileItem newItem = new FileItem(path, type, size, fileMimeType, name, lastModified, isSdcard);
                    selectedItems.add(newItem);
                    GallerySelectedPreview preview = new GallerySelectedPreview(getContext(), path, new GallerySelectedPreview.Callback() {
                        @Override
                        public void removeFile(String path, View selfView) {
                            gallerySelectedContainer.removeView(selfView);
                            listNamePicture.remove(newItem.getFilePath());
                            selectedItems.remove(newItem);
                            mFileTemp = null;
                            setChatMessage();
                        }
                    });
                    gallerySelectedContainer.addView(preview.getView());
                    setChatMessage();
                }
            });
        }
    }

    /**
     * Null until the first non-empty load builds the adapter, and again after onDestroy.
     */
    public NewJournalAdapter getAdapter() {
        return adapter;
    }
}

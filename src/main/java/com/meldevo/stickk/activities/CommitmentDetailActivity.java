/*
 * Shows one commitment and its four tabs. The screen reads the commitment id and launch options
 * from the intent or saved state, shows a progress overlay and downloads the commitment details. A
 * successful reply fixes the user's role and the active or completed state, opens the requested
 * tab, and for the owner of an active commitment fetches share texts into a map that the mail,
 * SMS, social and copy-link handlers read. The details tab lives in the main container, while
 * journal, reports and stakes slide into an overlay frame; back from a tab returns to details, and
 * back from details leaves according to several static flags. Photo picking or capture leads to
 * the photo editor, and static listener fields on two receivers deliver connectivity and
 * video-upload events here.
 */
package com.meldevo.stickk.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.devspark.robototextview.style.RobotoTypefaceSpan;
import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoEditText;
import com.devspark.robototextview.widget.RobotoTextView;
import com.example.filepicker.FilePicker;
import com.example.filepicker.adapter.items.FileItem;
import com.example.filepicker.callback.FilePickerListener;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.adapters.NewJournalAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.constants.ReportConstants;
import com.meldevo.stickk.fragments.AlertFragment;
import com.meldevo.stickk.fragments.ContactFragment;
import com.meldevo.stickk.fragments.InvitationSupporterFragment;
import com.meldevo.stickk.fragments.NewDetailsFragment;
import com.meldevo.stickk.fragments.NewJournalFragment;
import com.meldevo.stickk.fragments.NewReportsFragment;
import com.meldevo.stickk.fragments.NewStakesFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.FileHelper;
import com.meldevo.stickk.helper.PermissionManager;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.imagezoomcrop.InternalStorageContentProvider;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.models.DetailCid;
import com.meldevo.stickk.receiver.ConnectionReceiver;
import com.meldevo.stickk.receiver.UploadVideoReceiver;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages the commitment screen which has several tabs (details, journal, reports and stakes)
 * for the commitment identified by the cid passed in the intent extras
 */
public class CommitmentDetailActivity extends AppCompatActivity implements IDataJsonListener, ConnectionReceiver.ConnectionReceiverListener,
        UploadVideoReceiver.UploadVideoReceiverListener, AdapterView.OnItemClickListener, PermissionManager.PermissionManagerListener {
    /**
     * Log tag for every message here, and also the label passed to Tools.speedTest.
     */
    public static final String TAG = "CommitmentDetailActivity";

    public static final String CALL_FROM_EXTERNAL_PROFILE = "CALL_FROM_EXTERNAL_PROFILE";
    //CONTAINER SCREEN
    private static LinearLayout root; /*to apply animotion on screen*/
    /**
     * Frame that hosts the journal, reports and stakes fragments; startOverlayFragment makes it
     * visible before replacing its content.
     */
    View overlayFragmentArea;
    /**
     * Progress layer; its current visibility is checked so that repeated show or hide calls do not
     * restart the one-second fade.
     */
    private View layoutProgress; /*FL shown when a screen display need to .be load*/
    /**
     * Splash layout; showProgressBar and hideProgressBar also need it non-null, so neither does
     * anything before initialize has run.
     */
    private LinearLayout layoutSplash; /*FL for init data*/
    /**
     * Logo on the splash layout; startSplashscreen animates it, and stopSplashscreen checks it
     * before fading the splash out.
     */
    private ImageView imageLoader; /*IV on splashscreen*/
    /**
     * Share texts keyed by name ("defaultMessage", "shortUrl" and so on). It is filled on a
     * background thread by storeDataToShare through setDataToShare and read by every send method
     * through getDataToShare.
     */
    private HashMap<String, String> dataLink;/*{key=modeName, data=value} */
    //fragments OPEN>REFERENCE
    private NewDetailsFragment details; /*detail tab */
    /**
     * Rebuilt by each showJournal call, so getJournal returns the most recent instance; request
     * codes 100, 110 and photo deletions are routed to it.
     */
    private NewJournalFragment journal; /*journal tab*/
    /**
     * Rebuilt on each showStakes call; getStakes returns the latest instance, or null if the tab
     * was never opened.
     */
    private NewStakesFragment stakes; /*stakes tab */
    /**
     * Rebuilt on each showReport call; getReports returns the latest instance, or null if the tab
     * was never opened.
     */
    private NewReportsFragment reports; /*reports tab*/
    //datakeeper
    private String cid; /*key pass into intent extra */
    /**
     * Role code: 1000 owner, 2000 referee, 3000 supporter, 4000 stake recipient, 5000 starred,
     * 6000 friend. It starts from the intent's USER extra and is overwritten once the details
     * arrive; it is 0 when neither sets it.
     */
    private int typeUserOfCommitment; /*value indicate the role of the user is referee,maintener ,starred supporter*/
    /**
     * 1 when the contract's billed attribute is "0" (active), 2 when it is "1" (completed); any
     * other value leaves the previous value, which is 0 on a fresh start.
     */
    private int typeCommitment; /*value indicate type of commitment active or completed */
    /**
     * Raw body of the last successful details reply. Each use needing the title or album id parses
     * it again with StickkUtils.retrieveDetailCid.
     */
    private String jsonDataCommitment; /*json of commitment contract*/
    /**
     * Raw body of the share-link reply, kept so that dataLink can be rebuilt from it when state is
     * restored.
     */
    private String dataToShare; /*json string which contains data to share all links*/
    /**
     * One field is shared by both popups, so opening one replaces the reference to the other.
     * hideDialog and onItemClick dismiss whichever popup is stored.
     */
    private AlertDialog dialog; /* popup currently shown by this activity*/
    /**
     * Output file for the camera capture. After a successful capture with a readable bitmap it is
     * replaced by a new PNG holding the correctly rotated image.
     */
    private File mFileTemp;
    /**
     * Three permissions the file picker needs: camera plus media images and video from API 33
     * (TIRAMISU), or camera plus external storage read and write on earlier versions. The same
     * array is registered with PermissionManager and requested under code 111.
     */
    private final String[] permissionBase = {Manifest.permission.CAMERA, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
            Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
            Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /*boolean indicate to update or not the home screen*/
    public boolean updateHomeData = false; /*value indicate that need to reload json home*/

    /**
     * Boolean indicator to know if we came from a notification or not.
     */
    private boolean isFromNotification = false;

    //FOR SUB-ACTION
    public boolean isFromPNS = false;
    /**
     * Sub-action name forwarded in every fragment bundle; doSubAction acts on one specific value.
     */
    private String subAction; /*bundle value pass into intent which indicate sub-action to plan on developer side when we display detail commitment*/
    /*indicate which fragment loaded added for handled back press*/
    private TYPEFRAGMENTNAME fragment = TYPEFRAGMENTNAME.DETAIL;
    /*string indicate return to external place */
    private String returnTo = "";
    /*value which define the tab to display*/
    private String itemScreen;

    /**
     * <p>To indicate that status video indicator with value timeout is display </p>
     */
    public boolean statusIndicatorShowed = false;

    /**
     * <p>To indicate that stickkflic video indicator with value timeout is display </p>
     */
    public boolean stickkFlickVideoIndicatorShowed = false;

    /**
     * request code used when starting the share activities
     */
    private final int CODE_RETURN = 888;
    private final int REQUEST_CODE_ASK_SMS_PERMISSIONS = 124;
    /**
     * Indicates whether the user wants to add a photo
     */
    public boolean isAddPhoto = false;

    /**
     * This method is static, so it reads the static root left by the latest initialize call rather
     * than any instance field; fragments and callbacks can therefore call it without a reference
     * to the activity.
     */
    public static void showMessageNoConnection() {
        Log.d(TAG, "method showMessageNoConnectionDefault");
        Tools.showMessageNoConnectionDefault(root, App.getContext().getString(R.string.network_missing), App.getContext().getString(R.string.label_ok));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "method onCreate");
        // The labels "1" to "15" passed to Tools.speedTest tag successive points along the load
        // path, from onCreate through the network callback.
        Tools.speedTest(false, TAG, "1");
        //Init Permission manager
        registerPermissionChangedListener();
        // The permission listener is registered on the line above, before the layout is set;
        // onDestroy unregisters it.
        setContentView(R.layout.commitment_detail_activity);
        // Must run before readCid, showProgressBar and requestData, because those use the views
        // and the dataLink map created here.
        initialize();

        //1-Attempt read bundle cid value
        /*after reading intent extra bundle or state bundle data we display the default tab*/
        if (savedInstanceState == null) {
            // Fresh launch: all commitment options come from the intent extras.
            readCid(getIntent()); /*extra bundle contains cid(commitment-id) value and user which indicate role of user regarding commitment*/
        } else {
            //2-Attempt read state bundle cid and typeUserCommitment value
            itemScreen = savedInstanceState.getString(ReportConstants.PERIOD_REPORT);
            // Recreated activity: the same values are read back from the saved bundle under the
            // keys shown, and the details are downloaded again below.
            cid = savedInstanceState.getString(CommitmentConstants.CID);
            isFromPNS = savedInstanceState.getBoolean(ReportConstants.OPEN_VIA_EMAIL_LINK, false);
            isFromNotification = savedInstanceState.getBoolean(ReportConstants.FROM_NOTIFICATION, false);
            // getInt returns 0 when the key is missing, so the role stays unknown until the
            // details reply sets it.
            typeUserOfCommitment = savedInstanceState.getInt("typeUserOfCommitment");
            typeCommitment = savedInstanceState.getInt("typeCommitment");
            /*store the json which contains data to share and also the different links*/
            dataToShare = savedInstanceState.getString("JSON_DATA_TO_SHARE");
            // Rebuilds dataLink from the saved share JSON; a null or empty string skips parsing
            // and leaves the map empty.
            storeDataToShare(dataToShare);
            // Both values default to "" so the later equalsIgnoreCase and isEmpty checks have a
            // string to work on.
            returnTo = savedInstanceState.getString("RETURN_TO", "");
            subAction = savedInstanceState.getString("SUB_ACTION_KEY", "");
            Log.d(TAG, "method onCreate : same instance reuse and item screen = " + itemScreen);
        }
        Tools.speedTest(false, TAG, "2");
        // The overlay stays visible until the details callback, the cancel callback or the offline
        // branch of loadData hides it.
        showProgressBar();
        Tools.speedTest(false, TAG, "3");
        // Starts an asynchronous download; nothing is shown in the container until
        // onDataJsonTaskComplete routes the reply.
        requestData();
        Tools.speedTest(false, TAG, "4");
        //Initialization of broadcast receiver
        setConnectionListener(this);
        // Both receivers hold their listener in a static field, so the activity registered last
        // receives the events. onDestroy clears the connection listener only while it still points
        // here.
        setUploadVideoListener(this);
    }

    /**
     * @param showMessage if true the report notification stored for this commitment is deleted
     */
    private void removeNotificationIfNeed(boolean showMessage) {
        if (showMessage)
            App.deleteReportNotified(cid);
    }

    /**
     * set the listener to ConnectionReceiver in order to be notified about network changes
     *
     * @param listener the listener to notify
     */
    public void setConnectionListener(ConnectionReceiver.ConnectionReceiverListener listener) {
        Log.d(TAG, "method setConnectionListener");
        // Assigning the static field replaces any listener registered before, so at most one
        // screen receives connectivity changes.
        ConnectionReceiver.connectionReceiverListener = listener;
    }

    /**
     * set the listener to UploadVideoReceiver in order to be notified about the ongoing upload progression
     *
     * @param listener the listener to notify
     */
    public void setUploadVideoListener(UploadVideoReceiver.UploadVideoReceiverListener listener) {
        Log.d(TAG, "method setUploadVideoListener");
        // Same single-slot scheme as the connection listener: the last caller receives upload
        // start, progress and finish events.
        UploadVideoReceiver.uploadVideoReceiverListener = listener;
    }

    /**
     * find and initialise views
     */
    public void initialize() {
        Log.d(TAG, "method initialize");
        // root is static so that the static showMessageNoConnection can reach it. It is the same
        // container that holds the details fragment.
        root = (LinearLayout) findViewById(R.id.commitment_detail_container);
        // Overlay frame for the journal, reports and stakes tabs; it starts hidden and is made
        // visible when one of those tabs opens.
        overlayFragmentArea = findViewById(R.id.overlay_content_frame);
        // Progress layer toggled with fades by showProgressBar and hideProgressBar.
        layoutProgress = findViewById(R.id.layout_progress);

        //init splash commitment
        layoutSplash = (LinearLayout) findViewById(R.id.layout_splash_commitment);
        imageLoader = (ImageView) findViewById(R.id.image_loader);

        //store data
        dataLink = new HashMap<String, String>();
    }

    /**
     * read data if found set value of cid and value of user role according intent bundle
     *
     * @param intent the intent which start this activity
     */
    private void readCid(Intent intent) {
        Log.d(TAG, "method readCid");
        //intent extras
        if (intent != null && intent.getExtras() != null) {
            // Missing extras fall back to Bundle defaults: null for cid and itemScreen, 0 for the
            // role, false for the flags, and "" for returnTo and subAction.
            Bundle extrasBundle = intent.getExtras();
            //intent contains bundle cid value
            cid = extrasBundle.getString(CommitmentConstants.CID);
            // Initial role from the caller; checkGrantedRightForCommitment replaces it once the
            // commitment is known, unless no role matches.
            typeUserOfCommitment = extrasBundle.getInt(ReportConstants.USER);
            // Tab name that setScreen compares against "details", "journal", "reports" and
            // "stakes".
            itemScreen = extrasBundle.getString(ReportConstants.PERIOD_REPORT);
            //For sub-action
            isFromPNS = extrasBundle.getBoolean(ReportConstants.OPEN_VIA_EMAIL_LINK, false);
            isFromNotification = extrasBundle.getBoolean(ReportConstants.FROM_NOTIFICATION, false);
            // When this is "DynamicFragmentActivity" (any case), showDetails finishes the activity
            // with RESULT_OK instead of showing the details tab.
            returnTo = extrasBundle.getString("RETURN_TO", "");
            // Sub-action name passed on to the fragments in their argument bundles.
            subAction = extrasBundle.getString("SUB_ACTION_KEY", "");
            Log.d(TAG, "method readCid : item screen =" + itemScreen + ", returnTo=" + returnTo + ", subAction=" + subAction + " isFromPNS =" + isFromPNS);
        }
    }

    /**
     * Set the role of the user for the commitment
     *
     * @param jsonDataCommitment the details of the commitment
     */
    public void checkGrantedRightForCommitment(DetailCid jsonDataCommitment) {
        Log.d(TAG, "method checkGrantedRightForCommitment ");
        // The checks run in a fixed precedence and the first match wins, so a user who is both
        // supporter and friend gets 3000. Friend (6000) is tested before starred (5000). When
        // nothing matches, the earlier value, from the intent or 0, is kept.
        if (Tools.isOwnerForCommitment(jsonDataCommitment)) {
            typeUserOfCommitment = 1000;
            Log.d(TAG, "method checkGrantedRightForCommitment: we set type User Of Commitment to owner ");
        } else if (Tools.isRefereeForCommitment(jsonDataCommitment)) {
            typeUserOfCommitment = 2000;
            Log.d(TAG, "method checkGrantedRightForCommitment: we set type User Of Commitment to referee ");
        } else if (Tools.isSupporterForCommitment(jsonDataCommitment)) {
            typeUserOfCommitment = 3000;
            Log.d(TAG, "method checkGrantedRightForCommitment: we set type User Of Commitment to supporter ");
        } else if (Tools.isRecipientForCommitment(jsonDataCommitment)) {
            typeUserOfCommitment = 4000;
            Log.d(TAG, "method checkGrantedRightForCommitment: we set type User Of Commitment to recipient of stake ");
        } else if (Tools.isFriendForCommitment(jsonDataCommitment)) {
            typeUserOfCommitment = 6000;
            Log.d(TAG, "method checkGrantedRightForCommitment: we set friend of User");
        } else if (Tools.isStarredCommitment(jsonDataCommitment)) {
            typeUserOfCommitment = 5000;
            Log.d(TAG, "method checkGrantedRightForCommitment: we set type User Of Commitment to starred ");
        }
    }

    /**
     * Function that hides the dialog
     */

    public void hideDialog() {
        // Posted to the UI thread so that fragments or background callbacks can call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // dialog is null until one of the popups has been built.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Get the type of user (owner, referee, supporter, recipient, friend or starred) and store it in typeUserOfCommitment
     */
    public int getTypeUserOfCommitment(DetailCid jsonDataCommitment) {
        // Same precedence chain as checkGrantedRightForCommitment, but it also returns the code;
        // when no role matches it returns the value already stored.
        if (Tools.isOwnerForCommitment(jsonDataCommitment)) {
            typeUserOfCommitment = 1000;
            Log.d(TAG, "method getTypeUserOfCommitment: we set type User Of Commitment to owner ");
        } else if (Tools.isRefereeForCommitment(jsonDataCommitment)) {
            typeUserOfCommitment = 2000;
            Log.d(TAG, "method getTypeUserOfCommitment: we set type User Of Commitment to referee ");
        } else if (Tools.isSupporterForCommitment(jsonDataCommitment)) {
            typeUserOfCommitment = 3000;
            Log.d(TAG, "method getTypeUserOfCommitment: we set type User Of Commitment to supporter ");
        } else if (Tools.isRecipientForCommitment(jsonDataCommitment)) {
            typeUserOfCommitment = 4000;
            Log.d(TAG, "method getTypeUserOfCommitment: we set type User Of Commitment to recipient of stake ");
        } else if (Tools.isFriendForCommitment(jsonDataCommitment)) {
            typeUserOfCommitment = 6000;
            Log.d(TAG, "method getTypeUserOfCommitment: we set friend of User");
        } else if (Tools.isStarredCommitment(jsonDataCommitment)) {
            typeUserOfCommitment = 5000;
            Log.d(TAG, "method getTypeUserOfCommitment: we set type User Of Commitment to starred ");
        }
        // The result is also written to the field, so calling this changes the role that later
        // bundles carry.
        return typeUserOfCommitment;
    }

    /**
     * get detail of selected commitment
     */
    public void requestData() {
        Log.d(TAG, "method requestData(), cid:" + cid);

        // Logs the request; the actual download starts on the next call through loadData.
        Tools.showInformationRequest(TAG, "show details commitment", "https://www.commitments.example/rest/v1/commitment/details/cid/" + cid, null);
        Tools.speedTest(false, TAG, "5");
        // The LABEL_SHOW_DETAILS_COMMITMENT tag travels with the task and comes back as nameData,
        // which is how onDataJsonTaskComplete tells this reply from the share-link reply.
        loadData(this, AppConstants.LABEL_SHOW_DETAILS_COMMITMENT, "https://www.commitments.example/rest/v1/commitment/details/cid/" + cid, null);
    }

    /**
     * set value of boolean refresh Data from alert fragment or NewStakesFragment or newJournalFragment
     *
     * @param refresh boolean indicator to know if change are detected
     */
    public void setRefreshData(boolean refresh) {
        Log.d(TAG, " method setRefreshData: refreshData=" + refresh);
        // Read back through getRefreshData in onBackPressed; when true, leaving the details tab
        // goes through refreshHomeScreen, which finishes with RESULT_OK.
        updateHomeData = refresh;
    }

    /**
     * show progress and block/disabled view that displays a commitment
     */
    public void showProgressBar() {
        Log.d(TAG, " method showRequestInviteProgressBar");
        // Skips the fade when the layer is already visible, so several calls during one load start
        // the animation only once.
        if (layoutSplash != null && layoutProgress != null && layoutProgress.getVisibility() != View.VISIBLE) {
            // Runs on the UI thread because the network callbacks may call this.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Animation fadein = AnimationUtils.loadAnimation(CommitmentDetailActivity.this, R.anim.fade_in);
                    fadein.setDuration(1000);
                    layoutProgress.startAnimation(fadein);
                    layoutProgress.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hideProgressBar() {
        Log.d(TAG, " method hideProgress");
        // Mirror of showProgressBar: acts only while the layer is visible, which makes repeated
        // hides harmless.
        if (layoutSplash != null && layoutProgress != null && layoutProgress.getVisibility() == View.VISIBLE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Animation fadeOut = AnimationUtils.loadAnimation(CommitmentDetailActivity.this, R.anim.fade_out);
                    fadeOut.setDuration(1000);
                    layoutProgress.startAnimation(fadeOut);
                    layoutProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Request the data used to share the commitment link.
     * Only done when the user is the owner of an active commitment.
     */
    private void getInfoShare() {
        Log.d(TAG, "method getInfoShare");
        // Share data is fetched only with a non-empty cid, an active commitment (typeCommitment 1)
        // and the owner role (1000). For anyone else dataLink keeps only what was restored, and
        // the share methods report an empty post.
        if (!TextUtils.isEmpty(cid) && typeCommitment == 1 && typeUserOfCommitment == 1000) {
            Tools.showInformationRequest(TAG, "Request info to share indirect link", "https://www.commitments.example/rest/v1/contract/supporters/cid/" + cid, null);
            Tools.speedTest(false, TAG, "12");
            // The "commitment link" tag is matched case-insensitively in onDataJsonTaskComplete,
            // which then passes a successful body to storeDataToShare.
            loadData(this, "commitment link", "https://www.commitments.example/rest/v1/contract/supporters/cid/" + cid, null);
        }
    }

    /**
     * start the bouncing animation of the logo on the splashscreen, then keep it bouncing
     */
    public void startSplashscreen() {
        Log.d(TAG, " method startSplashscreen ");
        if (imageLoader != null) {
            try {
                // Two animations: a one-time bounce-in, and a looping bounce that starts from the
                // first animation's end callback.
                final Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_bouncing_in);
                final Animation animInfinit = AnimationUtils.loadAnimation(this, R.anim.anim_bouncing);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        imageLoader.startAnimation(animInfinit);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // The interpolator from the app's own AnimationUtils shapes the entrance bounce;
                // its two arguments are passed as given.
                animation.setInterpolator(new com.meldevo.stickk.utils.AnimationUtils.MyBounceInterpolator(0.2, 10.0));
                // Starting the entrance animation here triggers the looping bounce once it
                // finishes.
                imageLoader.startAnimation(animation);
            } catch (Resources.NotFoundException e) {
                Tools.logUserException(e);
            }
        }
    }

    /**
     * hide the splashscreen with a fade out animation
     */
    public void stopSplashscreen() {
        Log.d(TAG, " method stopSplashscreen ");
        // Acts only while the splash is visible, so calling this twice does not start a second
        // fade.
        if (imageLoader != null && layoutSplash != null && layoutSplash.getVisibility() == View.VISIBLE) {
            Animation fade = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            fade.setDuration(600);
            fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is set only when the 600 ms fade ends, so the layout stays drawn while
                    // it fades.
                    layoutSplash.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layoutSplash.startAnimation(fade);
        }
    }

    /**
     * basic function to load data from server
     */
    public void loadData(Context context, String nameData, String urlSettings, ArrayList<NameValuePair> values) {
        Log.d(TAG, "method loadData urlSettings=" + urlSettings);
        // Offline, no task is started, so neither callback will fire: the progress layer is hidden
        // and the no-connection message is shown instead.
        if (ConnectivityHelper.haveNetworkConnection(context)) {
            // The activity itself is the task's listener; nameData and values are handed to the
            // task, and nameData comes back in onDataJsonTaskComplete or onDataJsonTaskCancel.
            new DownLoadJsonTask(context, this, nameData, values).execute(urlSettings);
        } else {
            hideProgressBar();
            showMessageNoConnection();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * this function is used to return json string of commitment when we refreshing data for all fragment or update screen sub fragment
     *
     * @return jsonString
     */
    public String getJsonCommitment() {
        // Null until the first successful details reply, or until setJsonCommitment or a restored
        // state supplies a value.
        Log.d(TAG, " method getJsonCommitment: jsonDataCommitment=" + jsonDataCommitment);
        return jsonDataCommitment;
    }

    /**
     * this function is used to store the json string of commitment
     *
     * @param jsonString json of the commitment
     */
    public void setJsonCommitment(String jsonString) {
        Log.d(TAG, " method setJsonCommitment: json=" + jsonString);
        // Replaces the stored body that getJsonCommitment returns and that later tab bundles
        // carry; it does not re-derive the role or state.
        jsonDataCommitment = jsonString;
    }

    public void setDataToShare(String mode, String data) {
        // Called from the background thread in storeDataToShare; a second value for the same key
        // replaces the first.
        if (dataLink != null)
            dataLink.put(mode, data);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The framework calls this after onStart, so these values overwrite those read in
        // onCreate; unlike onCreate it also restores the raw commitment JSON.
        Log.d(TAG, " method onRestoreInstanceState ");
        Tools.speedTest(false, TAG, "15");
        if (savedInstanceState != null) {
            // Missing keys yield null for strings and 0 for ints, replacing whatever the intent
            // gave.
            cid = savedInstanceState.getString(CommitmentConstants.CID);
            itemScreen = savedInstanceState.getString(ReportConstants.PERIOD_REPORT);
            typeUserOfCommitment = savedInstanceState.getInt("typeUserOfCommitment");
            typeCommitment = savedInstanceState.getInt("typeCommitment");
            // Restores the raw body so getJsonCommitment and the tab bundles have data before the
            // new download completes.
            jsonDataCommitment = savedInstanceState.getString("jsonData");
            dataToShare = savedInstanceState.getString("JSON_DATA_TO_SHARE");
            // Parses the share JSON again, which starts a second background fill of dataLink after
            // the one from onCreate.
            storeDataToShare(dataToShare);
            subAction = savedInstanceState.getString("SUB_ACTION_KEY", "");
        }
    }

    /**
     * check if commitment active or completed and store it in typeCommitment
     *
     * @param jsonDataCommitment the detail commitment to display
     */
    private void setTypeCommitment(DetailCid jsonDataCommitment) {
        Log.d(TAG, "method setTypeCommitment");
        Tools.speedTest(false, TAG, "7");
        try {
            // Billed "0" means active (1); this branch needs non-null contracts, attributes and
            // billed value.
            if (jsonDataCommitment.getContracts() != null && jsonDataCommitment.getContracts().getCurContractAttribs() != null &&
                    jsonDataCommitment.getContracts().getCurContractAttribs().getBilled() != null
                    && jsonDataCommitment.getContracts().getCurContractAttribs().getBilled().equals("0")) {
                typeCommitment = 1;
                Log.d(TAG, "method setTypeCommitment : type Commitment = active");

            } else if (jsonDataCommitment.getContracts().getCurContractAttribs().getBilled() != null
                    && jsonDataCommitment.getContracts().getCurContractAttribs().getBilled().equals("1")) {
                // Billed "1" means completed (2). This branch dereferences contracts and
                // attributes without checking them, so a null there throws the
                // NullPointerException caught below, and typeCommitment keeps its previous value.
                typeCommitment = 2;
                Log.d(TAG, "method setTypeCommitment : type Commitment = completed");

            }
        } catch (NullPointerException ex) {
            // A malformed commitment only leaves typeCommitment unchanged; the screen still opens
            // through setScreen afterwards.
            Tools.logUserException(ex);
        }
        Tools.speedTest(false, TAG, "8");
    }

    /**
     * this method will display the requested tab or the details tab by default
     */
    private void setScreen() {
        Log.d(TAG, "method setScreen");
        Tools.speedTest(false, TAG, "9");
        // Exact, case-sensitive match on the tab name. A null or unknown value, for example
        // "Journal", falls through to the details tab.
        if ("details".equals(itemScreen)) showDetails(false);
        else if ("journal".equals(itemScreen)) showJournal();
        else if ("reports".equals(itemScreen)) showReport();
        else if ("stakes".equals(itemScreen)) showStakes();
            /*NOW DEFAULT TAB*/
        else showDetails(false);

        Tools.speedTest(false, TAG, "10");
    }

    /**
     * display the details tab, or close the screen when it must return to DynamicFragmentActivity
     */
    public void showDetails(boolean fromBackButtonPressed) {
        Log.d(TAG, "method showDetails: returnTo=" + returnTo);
        try {
            // Compared ignoring case, so "dynamicfragmentactivity" also finishes. Back from any
            // tab ends up here too, so with this returnTo, leaving a tab closes the whole screen.
            if (returnTo.equalsIgnoreCase("DynamicFragmentActivity")) {
                /*in this case we must return on activity which call DynamicFragmentActivity*/
                setResult(RESULT_OK);
                // RESULT_OK goes back to the calling activity; the transition override follows
                // finish so that the exit slides down.
                finish();

                overridePendingTransition(R.anim.staystill, R.anim.slide_bottom_out);
            } else {
                // The overlay is removed first so that the details tab behind it becomes visible.
                removeOverlayFragmentInfNeed();
                Bundle bundle = new Bundle();
                bundle.putString(CommitmentConstants.CID, cid); //cid de commitment
                bundle.putInt("typeCommitment", typeCommitment);
                bundle.putInt("typeUserOfCommitment", typeUserOfCommitment);
                bundle.putString("SUB_ACTION_KEY", subAction);
                fragment = TYPEFRAGMENTNAME.DETAIL;
                // isFragmentAlreadyLoad is false when the container is empty or already holds
                // NewDetailsFragment, so a new details fragment replaces the content; only a
                // differently tagged fragment in the container leads to refreshFragment on the
                // kept reference.
                if (!isFragmentAlreadyLoad(NewDetailsFragment.TAG)) {
                    Log.d(TAG, "method showDetails: NewDetailsFragment.TAG=" + NewDetailsFragment.TAG);
                    // The fragment gets the activity in its constructor as well as the argument
                    // bundle below.
                    details = new NewDetailsFragment(this);
                    details.setArguments(bundle);
                    FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                    // Replaces whatever occupies the main container and pushes the transaction
                    // under the details tag.
                    transaction.replace(R.id.commitment_detail_container, details, NewDetailsFragment.TAG);
                    transaction.addToBackStack(NewDetailsFragment.TAG);
                    // commitAllowingStateLoss lets this run from the network callback even after
                    // state has been saved, when a plain commit would throw IllegalStateException.
                    transaction.commitAllowingStateLoss();
                } else {
                    // Passes the fresh cid, role, state and sub-action to the existing fragment
                    // instead of creating a new one.
                    details.refreshFragment(bundle);
                }

            }
        } catch (IllegalStateException ex) {
            // Fragment transactions made while the activity is finishing or after state is lost
            // end here and are only logged.
            Tools.logUserException(ex);
        }
    }

    /**
     * display the journal tab
     */
    public void showJournal() {
        Log.d(TAG, "method showJournal");
        // Setting the enum before the transaction makes onBackPressed treat the next back press as
        // closing a tab.
        fragment = TYPEFRAGMENTNAME.JOURNAL;
        // A new instance each time, replacing the previous reference; the argument bundle carries
        // the current JSON and role.
        journal = new NewJournalFragment(this);
        journal.setArguments(generateDefaultOverlayBundle());
        startOverlayFragment(journal, NewJournalFragment.TAG);
    }

    /**
     * display the reports tab
     */
    public void showReport() {
        Log.d(TAG, "method showReport");
        fragment = TYPEFRAGMENTNAME.REPORT;
        reports = new NewReportsFragment(this);
        reports.setArguments(generateDefaultOverlayBundle());
        startOverlayFragment(reports, NewReportsFragment.TAG);
    }

    /**
     * display the stakes tab
     */
    public void showStakes() {
        Log.d(TAG, "method showStakes");
        fragment = TYPEFRAGMENTNAME.STAKES;
        Tools.speedTest(false, TAG, "15");
        stakes = new NewStakesFragment(this);
        stakes.setArguments(generateDefaultOverlayBundle());
        startOverlayFragment(stakes, NewStakesFragment.TAG);
    }

    /**
     * generate a default bundle to pass as argument for overlay fragment
     *
     * @return bundle with generic data like commitment data json and type of user
     */
    private Bundle generateDefaultOverlayBundle() {
        // The log message names startOverlayFragment although it comes from this builder.
        Log.d(TAG, "method startOverlayFragment");
        Bundle bundle = new Bundle();
        bundle.putString(CommitmentConstants.CID, cid); //cid de commitment
        // Unlike the details bundle, this one includes the raw commitment JSON, so the overlay
        // tabs can render without another request.
        bundle.putString("jsonData", jsonDataCommitment);
        bundle.putInt("typeCommitment", typeCommitment);
        bundle.putInt("typeUserOfCommitment", typeUserOfCommitment);
        bundle.putString("SUB_ACTION_KEY", subAction);
        return bundle;
    }

    /**
     * this method replace content of the overlay area with new fragment
     */
    private void startOverlayFragment(Fragment fragment, String tag) {
        Log.d(TAG, "method startOverlayFragment: tag=" + tag);
        try {

            // A null fragment or an empty tag does nothing, and the overlay frame keeps its
            // visibility.
            if (fragment != null && !TextUtils.isEmpty(tag)) {
                // The frame is made visible before the transaction so that the slide-in animation
                // has a visible parent.
                overlayFragmentArea.setVisibility(View.VISIBLE);
                // The new tab slides in from the bottom while the content below stays still; the
                // entry goes on the back stack under its tag.
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_bottom_in, R.anim.staystill)
                        .replace(R.id.overlay_content_frame, fragment, tag)
                        .addToBackStack(tag)
                        .commit();

            }
        } catch (Exception e) {
            // Any failure, such as a commit after state was saved, is only printed and the tab is
            // not shown.
            e.printStackTrace();
        }

    }

    /**
     * public method to remove the overlay fragment if one is displayed
     */
    public void removeOverlayFragmentInfNeed() {
        Log.d(TAG, "method removeOverlayFragmentInfNeed");
        // Looks only in the overlay frame, so a fragment in the main container is never removed
        // here.
        Fragment fragment = getCurrentOverlayFragment();

        Log.d(TAG, "method removeOverlayFragmentInfNeed: fragment=" + fragment);
        // With no overlay fragment present this is a no-op, which lets showDetails call it every
        // time.
        if (fragment != null) {
            Log.d(TAG, "method removeOverlayFragmentInfNeed: fragment=" + fragment);
            // The same slide-out pair is given for pop animations, so the exit looks the same
            // either way.
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.staystill, R.anim.slide_bottom_out, R.anim.staystill, R.anim.slide_bottom_out)
                    .remove(fragment)
                    .commit();
        }
    }

    /**
     * public method which check name of fragment to display and actually displayed
     *
     * @param tag fragment name e.g. NewDetailsFragment.TAG
     * @return true if a fragment is displayed and its tag differs from the given one
     */
    private boolean isFragmentAlreadyLoad(String tag) {
        Log.d(TAG, "method isFragmentAlreadyLoad: tag=" + tag);
        Fragment fragment = getCurrentFragment();
        // True only when the tag is non-empty, a fragment sits in the main container and its tag
        // differs from the given one, ignoring case.
        return !TextUtils.isEmpty(tag) && fragment != null && !fragment.getTag().equalsIgnoreCase(tag);
    }

    //SUB ACTION OPEN
    public void doSubAction(String subAction) {
        // Only the "SUB_ACTION_OPEN_STICKKFLIC" value is acted on, and only once a details
        // fragment exists; any other value is ignored.
        if (!TextUtils.isEmpty(subAction) && subAction.equalsIgnoreCase("SUB_ACTION_OPEN_STICKKFLIC") && details != null) {
            // Any open tab is closed so that the details fragment handling the sub-action is
            // visible.
            removeOverlayFragmentInfNeed();
            details.checkSubAction(subAction);
        }
    }

    /**
     * this value is key to help to determine which fragment is currently display (detail ,reports, journal or stakes)
     *
     * @return fragment
     */
    public TYPEFRAGMENTNAME getCurrentFragmentTypeName() {
        Log.d(TAG, "method getCurrentFragment");
        return fragment;
    }

    /**
     * get current fragment displayed
     */
    private Fragment getCurrentFragment() {
        Log.d(TAG, "method getCurrentFragment");
        // Returns the fragment in the main container, which is the details fragment once one has
        // been shown.
        return getSupportFragmentManager().findFragmentById(R.id.commitment_detail_container);
    }

    private Fragment getCurrentOverlayFragment() {
        Log.d(TAG, "method getCurrentOverlayFragment");
        // Returns the journal, reports or stakes fragment in the overlay frame, or null when none
        // is open.
        return getSupportFragmentManager().findFragmentById(R.id.overlay_content_frame);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        // Only the main container is inspected, so overlay tabs are reached only through the
        // journal special case below.
        Fragment fragment = getCurrentFragment();
        boolean instanceof_ = fragment instanceof NewDetailsFragment;
        Log.d(TAG, "method onRequestPermissionsResult : requestCode = " + requestCode + ", instanceof=" + instanceof_);
        // Code 110 goes to the latest journal whenever one exists, whichever fragment is in view.
        if (requestCode == 110 && getJournal() != null) {
            getJournal().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (fragment != null && fragment instanceof NewJournalFragment) {
            // Other results go to a journal or details fragment in the main container; that is
            // where results for codes 120 and 121 from checkCameraPermissions end up.
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (fragment != null && instanceof_) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (requestCode == 111) {
            // Code 111 comes from the file picker request in buildFilePicker. openGallery checks
            // the permissions again, so denial leads back to the request rather than to the
            // picker.
            openGallery();
        } else {
            // Results matching none of the cases above go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "method onActivityResult : requestCode = " + requestCode + " resultCode = " + resultCode);

        // Code 100 is forwarded to the latest journal whenever one exists.
        if (requestCode == 100 && getJournal() != null) {
            getJournal().onActivityResult(requestCode, resultCode, intent);
        } else if (requestCode == 130) {

            // Code 130 is the camera capture from launchCamera; a cancelled capture skips the
            // image handling but still reaches the refresh below.
            if (resultCode == RESULT_OK) {
                if (mFileTemp != null && mFileTemp.getPath() != null) {
                    try {
                        // Reads the EXIF orientation of the captured file; the default 0 (no tag)
                        // leaves the bitmap unrotated.
                        ExifInterface exif = new ExifInterface(mFileTemp.getAbsolutePath());
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

                        // getBitmapFromPath returns null if the file cannot be decoded;
                        // rotateImage then gets no bitmap.
                        Bitmap bitmap = getBitmapFromPath((mFileTemp).getAbsolutePath());
                        // Maps the EXIF flag to degrees: for example ORIENTATION_ROTATE_90 rotates
                        // by 90. Other orientations, including mirrored ones, are left as decoded.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                bitmap = rotateImage(bitmap, 90);
                                //rotate the actual image itself
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                bitmap = rotateImage(bitmap, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                bitmap = rotateImage(bitmap, 270);
                                break;
                        }

                        // With a bitmap in hand the image is written to a new PNG and mFileTemp is
                        // repointed to it, so the editor receives the upright copy.
                        if (bitmap != null) {
                            // If saving throws IOException, mFileTemp keeps the original capture
                            // and the editor opens that file.
                            mFileTemp = saveImageBitmap(bitmap);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The editor starts even if the rotation step failed, using whichever file
                    // mFileTemp points to.
                    Intent intent1 = new Intent(App.getContext(), PhotoEditorActivity.class);
                    intent1.putExtra("IMAGE", Uri.fromFile(mFileTemp).toString());
                    intent1.putExtra("CID", cid);
                    // The stored body is parsed twice, once for the album id and once for the
                    // title.
                    intent1.putExtra("ALBUM_ID", StickkUtils.retrieveDetailCid(jsonDataCommitment).getAlbumId());
                    intent1.putExtra("COMMITMENT_NAME", StickkUtils.retrieveDetailCid(jsonDataCommitment).getTitle());
                    startActivity(intent1);
                }

            }
        }
        // Separate from the chain above, so any code-130 result, including a cancelled capture,
        // marks home for refresh and reloads the details.
        if (requestCode == 130) {
            // Leaving the details tab will then go through refreshHomeScreen, unless an earlier
            // flag in onBackPressed takes over.
            updateHomeData = true;
            if (details != null) {
                details.refreshData();
            }
        } else if (requestCode == NewJournalAdapter.CODE_DELETE_PHOTO && intent != null) {
            // The deleted photos arrive as an Integer list under "photoToDelete"; an empty or
            // missing list does nothing.
            ArrayList<Integer> pictureToDelete = intent.getIntegerArrayListExtra("photoToDelete");
            if (pictureToDelete != null && pictureToDelete.size() > 0) {
                Log.d(TAG, "method onActivityResult : picture must delete on wall post = " + pictureToDelete.size());
                // refresh journal
                try {
                    // Only a journal with an adapter can update its posts; otherwise the deletion
                    // is not reflected until the next load.
                    if (getJournal() != null && getJournal().getAdapter() != null) {

                        getJournal().getAdapter().deletePhotoPost(pictureToDelete);
                    }
                } catch (IndexOutOfBoundsException e) {
                    Log.d(TAG, "method onActivityResult : IndexOutOfBoundsException occurs and message is " + e.getMessage());
                    Tools.logUserException(e);
                }

            }
        }

    }

    public void hideKeyboard() {
        Log.d(TAG, "method hideKeyboard");
        try {
            // Posting defers the work until after the current message, so focus has settled; the
            // Handler binds to the calling thread's looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    View focus = getCurrentFocus();
                    if (focus == null) {
                        return;
                    }
                    // With no focused view there is no window token to hide from, so the runnable
                    // returns early above.
                    InputMethodManager imm = (InputMethodManager) CommitmentDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // HIDE_IMPLICIT_ONLY hides the keyboard only when it was not opened explicitly
                    // by the user.
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            });
        } catch (NullPointerException ex) {
            Tools.logUserException(ex);
        }
    }

    /**
     * returns the details fragment
     */
    public NewDetailsFragment getDetails() {
        Log.d(TAG, "method getDetails");
        return details;
    }

    /**
     * returns the journal fragment
     */
    public NewJournalFragment getJournal() {
        Log.d(TAG, "method getJournal");
        return journal;
    }

    /**
     * returns the reports fragment
     */
    public NewReportsFragment getReports() {
        Log.d(TAG, "method getReports");
        return reports;
    }

    /**
     * returns the stakes fragment
     */
    public NewStakesFragment getStakes() {
        Log.d(TAG, "method getStakes");
        return stakes;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "method onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d(TAG, "method onPause");
    }


    @Override
    public void onBackPressed() {
        Log.d(TAG, "method onBackPressed");
        FragmentManager fm = getSupportFragmentManager();
        // ContactFragment is added to the window's content view by the options popup, so it is
        // looked up there rather than in either container.
        Fragment fragment = fm.findFragmentById(this.getWindow().getDecorView().findViewById(android.R.id.content).getId());
        // A visible contact screen is removed and back goes no further, so the commitment screen
        // stays open.
        if (fragment != null && fragment instanceof ContactFragment && fragment.isVisible()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();
        } else if (this.fragment == TYPEFRAGMENTNAME.DETAIL) {
            // The branches below are tried in order and each clears its own flag before acting.
            Log.d(TAG, "method onBackPressed: isFromNotification=" + isFromNotification);
            Log.d(TAG, "method onBackPressed: Tools.goBackHome=" + Tools.goBackHome);
            Log.d(TAG, "method onBackPressed: getRefreshData=" + getRefreshData());
            Log.d(TAG, "method onBackPressed: InvitationSupporterFragment.skipInvitation=" + InvitationSupporterFragment.skipInvitation);
            // Precedence: notification, then goBackHome, then skipInvitation, then refresh. For
            // example, opened from a notification with updateHomeData true, the user lands on a
            // fresh home screen and the refresh path is not taken.
            if (isFromNotification) {
                isFromNotification = false;
                // startNewHomeScreen clears both static flags as well, but only when online;
                // offline it only shows the message.
                startNewHomeScreen();
            } else if (Tools.goBackHome) {
                // goBackHome is a static flag on Tools, so it can be set by another screen and is
                // reset here before use.
                Tools.goBackHome = false;
                startNewHomeScreen();
            } else if (InvitationSupporterFragment.skipInvitation) {
                // The invitation flag is static on InvitationSupporterFragment; both flags are
                // cleared so the next screen does not repeat this route.
                InvitationSupporterFragment.skipInvitation = false;
                Tools.goBackHome = false;
                startNewHomeScreen();
            } /*refresh data contained on the home activity*/ else if (getRefreshData() || AlertFragment.isNotification) {
                // The static notification flag on AlertFragment also forces the refresh route and
                // is reset here.
                AlertFragment.isNotification = false;
                refreshHomeScreen();
            } else {
                // No flag set: simply finish and return to the screen below.
                backPreviousScreen();
            }
        } /*for all tabs*/ else {
            // From any tab, back returns to details, or closes the screen when returnTo asks for
            // that.
            showDetails(true);
        }
    }

    //BACK ACTION

    /**
     * allow to refresh Home screen
     */
    private void refreshHomeScreen() {
        Log.d(TAG, "method refreshHomeScreen");
        // Offline, the screen stays open with a message, so the home data is never left stale
        // behind a closed screen.
        if (ConnectivityHelper.haveNetworkConnection(this)) {
            //inform to refresh data when the home is call or resume
            updateHomeData = false;
            // RESULT_OK tells the caller that its data changed; updateHomeData is reset because
            // the result now carries that fact.
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        } else {
            showMessageNoConnection();
        }
    }

    /**
     * allow to come back on home screen
     */
    private void startNewHomeScreen() {
        Log.d(TAG, "method startNewHomeScreen");
        // Needs a connection like the refresh route; offline, back only shows the no-connection
        // message.
        if (ConnectivityHelper.haveNetworkConnection(this)) {
            //inform to not refresh data
            Tools.goBackHome = false;
            InvitationSupporterFragment.skipInvitation = false;
            Intent homeActivity = new Intent(this, HomeActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity on the task forward and
            // closes everything above it, instead of stacking a second home.
            homeActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            // The two extras select the home screen and the my-commitments option inside
            // HomeActivity.
            bundle.putInt("itemCode", HomeActivity.SHOW_HOME_SCREEN);
            bundle.putInt("option menu", HomeActivity.OPTION_MYCOMMITMENT_HOME_SCREEN);
            homeActivity.putExtras(bundle);
            startActivity(homeActivity);
            // Finished after the start so this screen does not stay behind the new home.
            finish();//destroy the ctivity
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            showMessageNoConnection();
        }
    }

    /**
     * allow to come back on previous screen
     */
    private void backPreviousScreen() {
        Log.d(TAG, "method backPreviousScreen");
        //end activity
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "method onDestroy");
        // Pairs with the registration in onCreate so that PermissionManager does not keep this
        // activity.
        unregisterPermissionChangedListener();
        // Cleared only if still ours, so a newer activity that registered since keeps receiving
        // connectivity events.
        if (ConnectionReceiver.connectionReceiverListener == this) {
            ConnectionReceiver.connectionReceiverListener = null;
        }
        super.onDestroy();
    }

    /**
     * Parse the JsonString to store the data to share in HashMap dataLink
     */
    public void storeDataToShare(final String dataJson) {
        Log.d(TAG, "method storeDataToShare : data =" + dataJson);
        Tools.speedTest(false, TAG, "13");
        // The raw string is stored even when empty, so a later restore sees exactly what arrived.
        dataToShare = dataJson;
        // A null or empty body returns without touching dataLink.
        if (!TextUtils.isEmpty(dataToShare)) {
            try {

                /*store all links in dataLink hashMap to allows to share data*/

                final String defaultMessage = new JSONObject(dataJson).getJSONObject("data").getString("defaultMessage");
                // Every field is read from data before the thread starts. Each read parses the
                // whole body again, and if any key is missing the JSONException below is thrown
                // and nothing is stored.
                final String twitterMessage = new JSONObject(dataJson).getJSONObject("data").getString("twitterMessage");
                final String facebookTitle = new JSONObject(dataJson).getJSONObject("data").getString("facebookTitle");
                final String facebookMessage = new JSONObject(dataJson).getJSONObject("data").getString("facebookMessage");
                final String facebookAvatar = new JSONObject(dataJson).getJSONObject("data").getString("facebookAvatar");
                final String commitmentTitle = new JSONObject(dataJson).getJSONObject("data").getString("commitmentTitle");
                final String commitmentLink = new JSONObject(dataJson).getJSONObject("data").getString("commitmentLink");
                final String shortUrl = new JSONObject(dataJson).getJSONObject("data").getString("shortUrl");
                // The map is filled on a separate thread, so a share action started right after
                // the reply can find keys missing and report an empty post.
                new Thread() {
                    @Override
                    public void run() {
                        // Messages and titles go through Html.fromHtml so that markup and entities
                        // become plain text; the avatar, link and short URL are stored as they
                        // are. Empty values are skipped, so an older entry for that key stays.
                        if (!TextUtils.isEmpty(defaultMessage))
                            setDataToShare("defaultMessage", Html.fromHtml(defaultMessage).toString());
                        if (!TextUtils.isEmpty(twitterMessage))
                            setDataToShare("twitterMessage", Html.fromHtml(twitterMessage).toString());
                        if (!TextUtils.isEmpty(facebookTitle))
                            setDataToShare("facebookTitle", Html.fromHtml(facebookTitle).toString());
                        if (!TextUtils.isEmpty(facebookMessage))
                            setDataToShare("facebookMessage", Html.fromHtml(facebookMessage).toString());
                        if (!TextUtils.isEmpty(facebookAvatar))
                            setDataToShare("facebookAvatar", facebookAvatar);
                        if (!TextUtils.isEmpty(commitmentTitle))
                            setDataToShare("commitmentTitle", Html.fromHtml(commitmentTitle).toString());
                        if (!TextUtils.isEmpty(commitmentLink))
                            setDataToShare("commitmentLink", commitmentLink);
                        if (!TextUtils.isEmpty(shortUrl))
                            setDataToShare("shortUrl", shortUrl);

                    }
                }.start();

            } catch (JSONException ex) {
                // A share body without the expected fields hides the progress layer and shows the
                // server-unavailable message.
                Log.d(TAG, "method storeDataToShare : " + ex.getMessage());
                hideProgressBar();
                Tools.showMessage(this, true, App.getContext().getString(R.string.server_error_unavailable));
                Tools.logUserException(ex);

            }
        }
        Tools.speedTest(false, TAG, "14");
    }


    public HashMap<String, String> getDataToShare() {
        // Returns the live map, so values written later by the background thread show up through
        // this reference.
        return dataLink;
    }

    public boolean getRefreshData() {
        return updateHomeData;
    }

    /**
     * Save the privacy settings of the commitment and its album, and whether the user is a friend, in the preferences
     */
    public void setPublicOrAlbumCommitmentPrivacySettings(DetailCid jsonDataCommitment) {
        Log.d(TAG, "method setPublicOrAlbumCommitmentPrivacySettings");
        try {
            Preferences preferences = App.getPreferences();
            // The privacy values are saved only when the contract attributes exist; the friend
            // flag is saved either way.
            if (jsonDataCommitment.getContracts().getCurContractAttribs() != null) {
                preferences.setCommitmentPrivacySettingsVisibleTo(jsonDataCommitment.getContracts().getCurContractAttribs().getPublic()); //we save value for access album populated with media of commitment public/private/friend
                preferences.setCommitmentPrivacySettingsAlbum(jsonDataCommitment.getContracts().getCurContractAttribs().getAlbumPrivacy());//we save value for access photo/video populated in album  public/private/friend
            }
            // A null contracts object throws before this line; the catch below then leaves the
            // friend flag in preferences unchanged.
            preferences.setIsFriendForCommitment(jsonDataCommitment.getIsFriend());
        } catch (NullPointerException ee) {
            Tools.logUserException(ee);
        }
    }

    /**
     * Get data from REST:
     * commitment details with nameData=AppConstants.LABEL_SHOW_DETAILS_COMMITMENT
     * data to share with nameData="commitment link"
     */
    //REST CALL BACK
    @Override
    public void onDataJsonTaskComplete(String dataJson, String nameData) {
        Log.d(TAG, "method onDataJsonTaskComplete : nameData = " + nameData + " json data = " + dataJson);
        try {
            Tools.speedTest(false, TAG, "6", "nameData=" + nameData + " json data =" + dataJson);
            // Replies are routed by the tag given to loadData; a null body, or an unknown tag, is
            // ignored and the progress layer stays.
            if (dataJson != null && AppConstants.LABEL_SHOW_DETAILS_COMMITMENT.equals(nameData)) {
                try {
                    JSONObject info = new JSONObject(dataJson);
                    String status = info.getString("status");
                    // Only a "success" status, in any case, is processed; "status" must exist or
                    // the JSONException branch runs.
                    if ("success".equalsIgnoreCase(status)) {
                        // The raw body is stored before parsing so that the tabs opened next can
                        // read it from their bundles.
                        jsonDataCommitment = dataJson;
                        // The reply is converted into a DetailCid once here, and the same object
                        // feeds the three steps below.
                        DetailCid data = StickkUtils.retrieveDetailCid(dataJson);
                        setPublicOrAlbumCommitmentPrivacySettings(data);
                        // Role and state are fixed before setScreen because the tab bundles copy
                        // them.
                        checkGrantedRightForCommitment(data);
                        setTypeCommitment(data);
                        // setScreen opens the tab named by itemScreen, or details by default.
                        setScreen();
                        hideProgressBar();
                        Tools.speedTest(false, TAG, "11");
                        // Runs last because it depends on the state and role derived just above.
                        getInfoShare();
                    } else if ("error".equalsIgnoreCase(status) && !info.isNull("message")) {
                        // An "error" status with a message shows a dialog; each of its buttons
                        // triggers back navigation.
                        showMessageForPrivateCommitment(info.getString("message"));
                    } else {
                        // Any other status, or "error" without a message, shows the generic server
                        // error while the progress layer stays.
                        Tools.showMessage(this, true, App.getContext().getString(R.string.server_error_unavailable));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON, or lacks "status", ends here.
                    Tools.showMessage(this, true, App.getContext().getString(R.string.server_error_unavailable));
                    Tools.logUserException(e);
                }
            } else if (dataJson != null && "commitment link".equalsIgnoreCase(nameData)) {
                try {
                    // The share-link reply needs only a "success" status; its data fields are read
                    // by storeDataToShare.
                    String response = new JSONObject(dataJson).getString("status");
                    Log.d(TAG, "method onDataJsonTaskComplete : response = " + response);
                    Tools.speedTest(false, TAG, "13");
                    // A non-success status is dropped without a message, leaving dataLink as it
                    // was.
                    if (response != null && "success".equalsIgnoreCase(response)) {
                        storeDataToShare(dataJson);
                    }
                } catch (JSONException ex) {
                    Log.d(TAG, "method onDataJsonTaskComplete : " + ex.getMessage());
                    Tools.showMessage(this, true, App.getContext().getString(R.string.server_error_unavailable));
                    Tools.logUserException(ex);

                }

            }
        } catch (JsonSyntaxException ex) {
            // A Gson syntax error raised while handling either reply hides the progress layer and
            // shows the server error.
            Log.d(TAG, "method JsonSyntaxException : " + ex);
            hideProgressBar();
            Tools.showMessage(this, true, App.getContext().getString(R.string.server_error_unavailable));
            Tools.logUserException(ex);

        } catch (NullPointerException ex) {
            // A null value met while handling a reply hides the progress layer and is only logged,
            // without any message to the user.
            Log.d(TAG, "method JsonSyntaxException : " + ex);
            hideProgressBar();
            Tools.logUserException(ex);
        }

    }

    //REST CALL BACK
    @Override
    public void onDataJsonTaskCancel(String nameData, String codeError) {
        // Hides the progress layer, then lets Tools choose the message from the error code; the
        // tag is only used for logging.
        Log.d(TAG, "method onDataJsonTaskCancel : codeError =" + codeError);
        //hide progress
        hideProgressBar();
        //and show dialog according the error code
        Tools.messageConnectionError(this, codeError);
    }

    private void showMessageForPrivateCommitment(String message) {
        // All three outcomes go through onBackPressed, so dismissing the error leaves the screen
        // by the same flag-driven path as a back press on the details tab.
        DialogHelper.GenDialogCallBack cb = new DialogHelper.GenDialogCallBack() {
            @Override
            public void onPositive(View view) {
                // fragment is still DETAIL when the details request fails, so this takes the exit
                // branch of onBackPressed.
                CommitmentDetailActivity.this.onBackPressed();
            }

            @Override
            public void onCancel(View view) {
                CommitmentDetailActivity.this.onBackPressed();
            }

            @Override
            public void onNegative(View view) {
                CommitmentDetailActivity.this.onBackPressed();
            }
        };

        AlertDialog d = DialogHelper.getGenDialog(CommitmentDetailActivity.this,
                App.getContext().getString(R.string.label_oops),
                message,
                null,
                App.getContext().getString(R.string.gen_ok),
                App.getContext().getString(R.string.gen_cancel),
                cb,
                null, false, true, true);
        // The dialog may be null; a failure to show it is printed and the screen stays without
        // content.
        if (d != null) {
            try {
                d.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //**********VIDEO
    @Override
    public void onUploadVideoStart(boolean isStart) {
        Log.d(TAG, "method onUploadVideoStart : start =" + isStart);
        // The upload notice is posted with a 100 ms delay through a Handler on the calling
        // thread's looper, rather than shown at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Shown on the static root container with the app's default notice duration.
                Tools.displayPopupMessageUpload(root, App.getContext().getString(R.string.video_submitting_video_for_moderation), App.getContext().getString(R.string.txt_btn__notification_ok), AppConstants.SNACKBAR_DEFAULT_DURATION);
            }
        }, 100);
    }

    @Override
    public void onUploadVideoFinish(final String response) {
        Log.d(TAG, "method onUploadVideoFinish : json =" + response);
        // An empty or null response counts as a failed upload.
        if (!TextUtils.isEmpty(response)) {
            // The reply is parsed only while the details fragment is visible; otherwise only the
            // generic upload response display below runs.
            if (details != null && details.isVisible()) {
                try {
                    // Html.fromHtml turns entities in the body into plain characters before JSON
                    // parsing.
                    JSONObject json = new JSONObject(Html.fromHtml(response).toString());
                    final String status = json.getString("status");
                    // Success requires "status" equal to "success" and a missing or JSON-null
                    // "statusText".
                    if ("success".equalsIgnoreCase(status) && json.isNull("statusText")) {
                        //show status of the video
                        details.showStatusVideo();
                        //need to refresh data
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The details are reloaded 100 ms after the status is shown,
                                // through the details reference held at that time.
                                CommitmentDetailActivity.this.details.refreshData();
                            }
                        }, 100);
                    }

                } catch (JSONException e) {
                    Tools.showMessage(this, true, App.getContext().getString(R.string.video_sent_file_failed));
                    Tools.logUserException(e);
                }

            }

            // Runs for every non-empty response, whether or not the JSON parsed.
            Tools.displayResponseUpload(root, response);
        } else {
            // An empty response shows only the failure message, without the upload display.
            Tools.showMessage(this, true, App.getContext().getString(R.string.video_sent_file_failed));
        }
    }

    //percent of progression of upload
    @Override
    public void onUploadVideoProgress(int indexProgress) {
        Log.d(TAG, "method onUploadVideoProgress : " + indexProgress);
    }

    //CONNECTIVITY
    @Override
    public void onNetworkConnectionChanged(final boolean isConnected) {
        Log.d(TAG, "method onNetworkConnectionChanged: isConnected=" + isConnected);
        // Only a lost connection is reported; reconnecting does not reload anything.
        if (!isConnected) { //inform the user when the network is not available
            showMessageNoConnection();
        }
    }

    //CALL BACK SHARE
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int i, long l) {
        Log.d(TAG, "method onItemClick");
        // The share popup is dismissed before the chosen channel opens its own screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The adapter item is an Integer that openTypeShearableLinks compares with the entries of
        // AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON.
        openTypeShearableLinks((Integer) arg0.getAdapter().getItem(i));
    }

    /**
     * selected item from popup message
     */
    public void openTypeShearableLinks(Integer type) {
        // Each position of ITEM_SELECT_SHAREABLE_LINKS_ICON is tested in a separate if and
        // compared with equals, so values match by number. SMS is the only channel sent without a
        // network check.
        Log.d(TAG, "method openItemTypeGoal");
        //mail
        if (type.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[0])) {
            if (ConnectivityHelper.haveNetworkConnection(this)) {
                sendWithMail();
            } else {
                showMessageNoConnection();
            }
        }
        //SMS
        if (type.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[1])) {
            // SMS is sent without a connectivity check, unlike every other channel in this method.
            sendWithSMS();
        }
        //FACEBOOK
        if (type.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[2])) {
            if (ConnectivityHelper.haveNetworkConnection(this)) {
                sendWithFacebook();
            } else {
                showMessageNoConnection();
            }
        }
        //TWITTER
        if (type.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[3])) {
            if (ConnectivityHelper.haveNetworkConnection(this)) {
                sendWithTwitter();
            } else {
                showMessageNoConnection();
            }
        }
        //GOOGLE+
        if (type.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[4])) {
            if (ConnectivityHelper.haveNetworkConnection(this)) {
                sendWithGooglePlus();
            } else {
                showMessageNoConnection();
            }
        }
        //COPY LINK
        if (type.equals(AppConstants.ITEM_SELECT_SHAREABLE_LINKS_ICON[5])) {
            if (ConnectivityHelper.haveNetworkConnection(this)) {
                sendWithCopyLink();
            } else {
                showMessageNoConnection();
            }
        }
    }

    //MAIL
    private void sendWithMail() {
        Log.d(TAG, "method sendWithMail");
        // Mail needs both defaultMessage and shortUrl; the body is the message, a blank line, then
        // the link.
        String message = getDataToShare().get("defaultMessage");
        String shortUrl = getDataToShare().get("shortUrl");

        // If the share data has not arrived, which happens for every user except the owner of an
        // active commitment, the empty-post message appears instead.
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(shortUrl)) {
            // ACTION_SENDTO with a bare "mailto:" limits the chooser to mail apps.
            Intent intent2 = new Intent(android.content.Intent.ACTION_SENDTO);
            intent2.setData(Uri.parse("mailto:"));
            intent2.putExtra(Intent.EXTRA_SUBJECT, App.getContext().getString(R.string.message_subject_invite_send_mail_by));
            // The message and the short link are joined with two newlines into EXTRA_TEXT.
            intent2.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + shortUrl);
            try {
                // CODE_RETURN (888) matches no branch in onActivityResult, so returning from the
                // mail app changes nothing here.
                startActivityForResult(Intent.createChooser(intent2, App.getContext().getString(R.string.message_send_mail_by)), CODE_RETURN);
            } catch (ActivityNotFoundException ex) {
                Tools.showMessage(this, true, App.getContext().getString(R.string.message_mail_failed));
                Tools.logUserException(ex);
            }
        } else {
            Tools.showMessage(this, true, App.getContext().getString(R.string.label_post_is_empty));
        }

    }

    //SMS
    private void sendWithSMS() {
        Log.d(TAG, "method sendWithSMS");
        // SMS uses the shorter twitterMessage text and needs shortUrl present as well; only the
        // message goes into sms_body.
        String message = getDataToShare().get("twitterMessage");
        String shortUrl = getDataToShare().get("shortUrl");
        Log.d(TAG, "method sendWithSMS : message =" + message);
        Log.d(TAG, "method sendWithSMS : short url =" + shortUrl);

        // Both texts must be non-empty, otherwise the empty-post message is shown.
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(shortUrl)) {


            // ACTION_VIEW with "smsto:" and the sms_body extra opens a messaging app with the text
            // prefilled.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("smsto:"));
            sendIntent.putExtra("sms_body", message);
            //check is send sms app exist
            try {
                // If no app takes the intent, the catch retries against the default SMS package.
                startActivityForResult(sendIntent, CODE_RETURN);
            } catch (android.content.ActivityNotFoundException ex) {
                Log.d(TAG, "method sendWithSMS : ActivityNotFoundException occur =" + ex.getMessage());
                // Asks Telephony for the default SMS app; when there is none, a failure message is
                // shown instead.
                final String defaultApplication = Telephony.Sms.getDefaultSmsPackage(this);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("smsto:"));
                intent.putExtra("sms_body", message);
                // The retry targets that package explicitly and runs outside the try, so its own
                // failure is not caught here.
                if (defaultApplication != null) {
                    intent.setPackage(defaultApplication);
                    startActivityForResult(intent, CODE_RETURN);
                } else {
                    Tools.showMessage(this, true, getString(R.string.label_failed_send_message_challenge_invite_popup));
                }
                Tools.logUserException(ex);
            }
        } else {
            Log.d(TAG, "method sendWithSMS : post is empty");
            Tools.showMessage(this, true, App.getContext().getString(R.string.label_post_is_empty));
        }

    }


    //FACEBOOK
    private void sendWithFacebook() {

        Log.d(TAG, "method sendWithFacebook");
        // The empty message appears only when title, message, commitment title, commitment link
        // and short URL are all empty; the avatar is not checked, and absent values are passed on
        // as null extras.
        Intent socialIntent = new Intent(this, ShareFacebookActivity.class);
        Bundle bundle = new Bundle();
        String title = getDataToShare().get("facebookTitle");
        String message = getDataToShare().get("facebookMessage");
        String avatar = getDataToShare().get("facebookAvatar");
        String commitmentMessage = getDataToShare().get("commitmentTitle");
        String commitmentLink = getDataToShare().get("commitmentLink");
        String shortUrl = getDataToShare().get("shortUrl");

        // One non-empty field of the five is enough to open ShareFacebookActivity.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message) && TextUtils.isEmpty(commitmentMessage) && TextUtils.isEmpty(commitmentLink) && TextUtils.isEmpty(shortUrl)) {
            Tools.showMessage(this, true, App.getContext().getString(R.string.label_post_is_empty));
        } else {
            bundle.putString(ShareFacebookActivity.TITLE, title);
            bundle.putString(ShareFacebookActivity.MESSAGE, message);
            bundle.putString(ShareFacebookActivity.COMMITMENT_TITLE, commitmentMessage);
            bundle.putString(ShareFacebookActivity.COMMITMENT_LINK, commitmentLink);
            bundle.putString(ShareFacebookActivity.AVATAR, avatar);
            bundle.putString(ShareFacebookActivity.SHORT_URL, shortUrl);
            // No wall photos are attached for this kind of share.
            bundle.putStringArrayList(ShareFacebookActivity.WALLPHOTOS, null);
            socialIntent.putExtras(bundle);
            // Uses CODE_RETURN, so the result is ignored like the other shares.
            startActivityForResult(socialIntent, CODE_RETURN);
        }
    }

    //GOOGLE+
    private void sendWithGooglePlus() {
        Log.d(TAG, "method sendWithGooglePlus");
        Intent socialIntent = new Intent(this, ShareGooglePlusActivity.class);
        Bundle bundle = new Bundle();
        // Needs defaultMessage and shortUrl, the same pair as mail, passed under
        // ShareGooglePlusActivity's keys.
        String message = getDataToShare().get("defaultMessage");
        String shortUrl = getDataToShare().get("shortUrl");


        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(shortUrl)) {
            bundle.putString(ShareGooglePlusActivity.MESSAGE_GPLUS, message);
            bundle.putString(ShareGooglePlusActivity.COMMITMENT_LINK_GPLUS, shortUrl);
            socialIntent.putExtras(bundle);
            startActivityForResult(socialIntent, CODE_RETURN);
        } else {
            Tools.showMessage(this, true, App.getContext().getString(R.string.label_post_is_empty));
        }


    }

    //TWITTER
    private void sendWithTwitter() {
        Log.d(TAG, "method sendWithTwitter");
        Intent socialIntent = new Intent(this, TwitterShareActivity.class);
        Bundle bundle = new Bundle();
        // Twitter uses twitterMessage plus shortUrl, and both must be present.
        String message = getDataToShare().get("twitterMessage");
        String shortUrl = getDataToShare().get("shortUrl");

        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(shortUrl)) {
            bundle.putString(TwitterShareActivity.TWEETMESSAGE, message);
            bundle.putString(TwitterShareActivity.SHORT_URL, shortUrl);
            // The activity is told to show the post status.
            bundle.putBoolean(TwitterShareActivity.SHOWN_STATUS_POST, true);
            socialIntent.putExtras(bundle);
            startActivityForResult(socialIntent, CODE_RETURN);
        } else {
            Tools.showMessage(this, true, App.getContext().getString(R.string.label_post_is_empty));
        }
    }

    // OTHERS COPY LINK
    private void sendWithCopyLink() {
        Log.d(TAG, "method sendWithCopyLink");
        String defaultMessage = getDataToShare().get("defaultMessage");
        String shortUrl = getDataToShare().get("shortUrl");

        if (!TextUtils.isEmpty(defaultMessage) && !TextUtils.isEmpty(shortUrl)) {
            // The copied text is the message and the link separated by a single newline, unlike
            // the two used for mail.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // "Copied Text" is only the clip's label; the content follows.
            clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", defaultMessage + "\n" + shortUrl));
            Log.d(TAG, "method sendWithCopyLink : option 2 - Copied Text =" + defaultMessage + "\n" + shortUrl);
            Toast.makeText(this, App.getContext().getString(R.string.label_message_share_with_copy_link), Toast.LENGTH_LONG).show();
        } else {
            Tools.showMessage(this, true, App.getContext().getString(R.string.label_post_is_empty));
        }
    }

    public void showPopupShare() {
        // Builds the share popup with a photo choice and a link choice; the dialog is stored in
        // the field so that hideDialog can close it.
        Log.d(TAG, "method showPopupShare");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent because the dialog becomes the container through setView.
        View share_view = inflater.inflate(R.layout.container_share_popup, null);
        builder.setView(share_view);
        dialog = builder.create();
        ImageView photo = (ImageView) share_view.findViewById(R.id.share_popup_photo_img);
        ImageView url = (ImageView) share_view.findViewById(R.id.share_popup_url_img);
        RobotoTextView title = (RobotoTextView) share_view.findViewById(R.id.share_popup_title);
        RobotoTextView cancel = (RobotoTextView) share_view.findViewById(R.id.share_popup_close_skip_button);
        RobotoTextView skip_description = (RobotoTextView) share_view.findViewById(R.id.share_popup_skip_description);

        //specific for title
        String[] split = getString(R.string.share_popup_title).split("\n");
        // A title with at least two lines gets two typeface spans. For "AB\nCDEF" the first span
        // covers [0,2), and the second starts at split[1].length(), 4, and runs to the full
        // length, 7.
        if (split.length >= 2) {
            RobotoTypefaceSpan firstSpan = new RobotoTypefaceSpan(App.getContext(), 0);
            RobotoTypefaceSpan secondSpan = new RobotoTypefaceSpan(App.getContext(), 8);
            Spannable spnable = new SpannableString(getString(R.string.share_popup_title));
            // The first span covers exactly the first line of the title.
            spnable.setSpan(firstSpan, 0, split[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span's start comes from the length of the second line, not from its
            // position in the string.
            spnable.setSpan(secondSpan, split[1].length(), spnable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(spnable, TextView.BufferType.SPANNABLE);
        } else {
            title.setText(getString(R.string.share_popup_title));
        }

        // The whole close label is underlined so that it reads as a link.
        Spannable objSpan = new SpannableString(getString(R.string.share_popup_close));
        objSpan.setSpan(new UnderlineSpan(), 0, objSpan.length(), 0);
        cancel.setText(objSpan);
        // Outside touches and default cancellation are disabled; the key listener below still
        // closes it on back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back dismisses the popup and consumes the key, so the activity's own back
                // handling does not run.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                    return true;
                }
                return false;
            }
        });

        //=========================LISTENER=================================================
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo choice goes through openGallery, which checks permissions before
                // opening the picker.
                openGallery();
                dialog.dismiss();
            }
        });

        url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link choice opens the system share chooser; the popup is dismissed right
                // after.
                shareWithOther();
                dialog.dismiss();
            }
        });
        //cancel
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        DialogHelper.setDialogDefaultSetup(dialog);
        dialog.show();
    }

    public void showPopupCommitmentOptions(String name, String description, boolean showPrivacy, boolean canEditName, boolean showEdit, boolean showDelete) {
        // One dialog holds four panels: the option list, the name and description editor, the
        // delete confirmation and a progress view. The click handlers switch between them by
        // visibility, and nothing here dismisses the dialog after a save or a delete starts;
        // hideDialog can, since the same field holds it.
        Log.d(TAG, "method showPopupCommitmentOptions");

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View commitmentOptions = inflater.inflate(R.layout.container_commitment_options_popup, null);
        builder.setView(commitmentOptions);
        // The options dialog replaces any share popup in the dialog field.
        dialog = builder.create();

        // define the views
        final View optionsContainer = commitmentOptions.findViewById(R.id.commitment_options_container);
        View editNameDescriptionView = commitmentOptions.findViewById(R.id.commitment_option_edit_name_description);
        View editDescriptionView = commitmentOptions.findViewById(R.id.commitment_option_edit_description);
        View deleteView = commitmentOptions.findViewById(R.id.commitment_option_delete);
        View viewPrivacySettings = commitmentOptions.findViewById(R.id.commitment_option_privacy_settings);
        View viewContactStickKSupport = commitmentOptions.findViewById(R.id.commitment_option_contact_support);
        final View editNameDescriptionContainer = commitmentOptions.findViewById(R.id.commitment_option_edit_name_description_container);
        final RobotoEditText nameInput = (RobotoEditText) commitmentOptions.findViewById(R.id.commitment_option_edit_name_input);
        final RobotoEditText descriptionInput = (RobotoEditText) commitmentOptions.findViewById(R.id.commitment_option_edit_description_input);
        final RobotoButton saveEditButton = (RobotoButton) commitmentOptions.findViewById(R.id.commitment_option_edit_name_description_save_btn);
        // The current name and description are shown only as hints, so both inputs start empty.
        if (!TextUtils.isEmpty(name)) {
            nameInput.setHint(name);
        }
        if (!TextUtils.isEmpty(description)) {
            descriptionInput.setHint(description);
        }
        final View deleteContainer = commitmentOptions.findViewById(R.id.commitment_option_delete_container);
        RobotoButton confirmDelete = (RobotoButton) commitmentOptions.findViewById(R.id.commitment_option_delete_confirm_btn);
        RobotoButton cancelDelete = (RobotoButton) commitmentOptions.findViewById(R.id.commitment_option_delete_cancel_btn);
        final View progressContainer = commitmentOptions.findViewById(R.id.commitment_options_progress_container);

        // set default values
        if (showEdit) {
            // With editing allowed, the combined name-and-description entry appears when the name
            // may change; otherwise a description-only entry appears.
            if (canEditName) {
                editNameDescriptionView.setVisibility(View.VISIBLE);
            } else {
                editDescriptionView.setVisibility(View.VISIBLE);

            }
        }
        // The delete entry appears only when the caller allows deletion.
        if (showDelete) {
            deleteView.setVisibility(View.VISIBLE);
        }

        // define listeners
        dialog.setCanceledOnTouchOutside(true);
        // Cancelable until save or delete starts; those handlers turn cancellation off while the
        // request runs.
        dialog.setCancelable(true);
        // The fragment is captured when the popup opens, and the privacy, save and delete actions
        // reach it only if it is a NewDetailsFragment.
        final Fragment currentFragment = getCurrentFragment();
        dialog.setOnKeyListener((arg0, keyCode, event) -> {
            // Back closes the dialog only while the progress view is hidden, so a running save or
            // delete cannot be dismissed this way.
            if (keyCode == KeyEvent.KEYCODE_BACK && progressContainer.getVisibility() == View.GONE) {
                arg0.dismiss();
                return true;
            }
            return false;
        });
        // The description-only path opens the same editor panel as the combined path, but hides
        // its name row.
        editDescriptionView.setOnClickListener(v -> {
            optionsContainer.setVisibility(View.GONE);
            deleteContainer.setVisibility(View.GONE);
            editNameDescriptionContainer.setVisibility(View.VISIBLE);
            // Hiding the name row leaves only the description input visible in the editor.
            editNameDescriptionContainer.findViewById(R.id.commitment_option_edit_name_container).setVisibility(View.GONE);
        });
        // Shows the editor panel with both inputs, hiding the option list and the delete
        // confirmation.
        editNameDescriptionView.setOnClickListener(v -> {
            optionsContainer.setVisibility(View.GONE);
            deleteContainer.setVisibility(View.GONE);
            editNameDescriptionContainer.setVisibility(View.VISIBLE);
        });
        // Switches to the delete confirmation panel, hiding the option list and the editor.
        deleteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                optionsContainer.setVisibility(View.GONE);
                editNameDescriptionContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.VISIBLE);
            }
        });
        // The privacy settings screen opens only when the captured fragment is the details
        // fragment; the dialog closes either way.
        viewPrivacySettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (currentFragment instanceof NewDetailsFragment) {
                    ((NewDetailsFragment) currentFragment).showPrivacySettingsCommitment();
                }
                dialog.dismiss();
            }
        });
        // The contact screen is added on top of the whole window content, so it covers both
        // containers.
        viewContactStickKSupport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Added with the "ContactFragment" back stack name; onBackPressed removes it when
                // it is visible.
                final ContactFragment contactFragment = new ContactFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(getWindow().getDecorView().findViewById(android.R.id.content).getId(), contactFragment)
                        .addToBackStack("ContactFragment")
                        .commit();
            }
        });


        // Switches to the progress panel and locks the dialog before sending. If the captured
        // fragment is not the details fragment, no request is sent and the progress panel stays.
        saveEditButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The editor panel is hidden so that only the progress view remains visible.
                editNameDescriptionContainer.setVisibility(View.GONE);
                progressContainer.setVisibility(View.VISIBLE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                if (currentFragment instanceof NewDetailsFragment) {
                    // Each edit request is sent only when its field was filled in and differs
                    // from the current value.
                    if (!TextUtils.isEmpty(nameInput.getText()) && !TextUtils.equals(name, nameInput.getText().toString())) {
                        ((NewDetailsFragment) currentFragment).requestEditCommitmentName(nameInput.getText().toString());
                    }
                    if (!TextUtils.isEmpty(descriptionInput.getText()) && !TextUtils.equals(description, descriptionInput.getText().toString())) {
                        ((NewDetailsFragment) currentFragment).requestEditCommitmentDescription(descriptionInput.getText().toString());
                    }
                }
            }
        });

        // Delete follows the same pattern as save: progress view, locked dialog, then a request
        // through the details fragment.
        confirmDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteContainer.setVisibility(View.GONE);
                progressContainer.setVisibility(View.VISIBLE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // No request is sent when another fragment was in the main container when the
                // popup opened.
                if (currentFragment instanceof NewDetailsFragment) {
                    ((NewDetailsFragment) currentFragment).requestDeleteCommitment();
                }
            }
        });
        cancelDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each watcher re-evaluates the save button after every edit, looking at both inputs, so
        // typing in either one can enable or disable it.
        TextWatcher nameTextWatcher = new TextWatcher() {
            // The button also needs text in at least one of the two inputs.
            public void afterTextChanged(Editable s) {
                boolean update = !description.equals(descriptionInput.getText()) && !name.equals(s.toString());
                saveEditButton.setEnabled((s.length() > 0 || descriptionInput.getText().length() > 0) && update);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        nameInput.addTextChangedListener(nameTextWatcher);
        // Mirror of the name watcher, with the roles of the two inputs swapped.
        descriptionInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                boolean update = !description.equals(s.toString()) && !name.equals(nameInput.getText());
                saveEditButton.setEnabled((s.length() > 0 || nameInput.getText().length() > 0) && update);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        DialogHelper.setDialogDefaultSetup(dialog);
        dialog.show();
    }

    /*
     * UPLOAD PICTURE
     */
    /**
     * Open the file picker
     */

    private void openGallery() {
        // Opening the gallery always goes through buildFilePicker, which holds the permission
        // check.
        Log.d(TAG, "method openGallery");
        buildFilePicker();
    }

    private void buildFilePicker() {
        // All three permissions for the running API level must be granted before the picker opens;
        // otherwise they are requested under code 111, whose result calls openGallery again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionManager.checkPermissions(this,
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission
                        .READ_MEDIA_VIDEO) : PermissionManager.checkPermissions(this,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The listener is the only way picker results reach this screen; cancelling, too many
            // files and oversized files only log.
            FilePickerListener listener = new FilePickerListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onCameraSelected(List<FileItem> pickedFiles) {
                    // The picker's camera entry does not use the picked list; it starts a separate
                    // capture flow.
                    Log.d(TAG, " onCameraSelected list.size=" + pickedFiles.size());
                    // launchCamera does its own camera permission check before capturing.
                    CommitmentDetailActivity.this.launchCamera();
                }

                @Override
                public void onFileSelectionDone(List<FileItem> pickedFiles) {
                    Log.d(TAG, " onFileSelectionDone list.size=" + pickedFiles.size());
                    // Only the first picked file is used, since the picker is set to single
                    // selection.
                    if (pickedFiles != null && pickedFiles.size() >= 1) {
                        // The file path goes to the photo editor together with cid, title and
                        // album id.
                        String imagePath = pickedFiles.get(0).getFilePath();
                        Log.d(TAG, " onFileSelectionDone imagePath=" + imagePath);
                        Intent imgIntent = new Intent(App.getContext(), PhotoEditorActivity.class);
                        imgIntent.putExtra("IMAGE",
                                Uri.parse(new File(imagePath).toString()).toString());
                        imgIntent.putExtra("CID", cid);
                        imgIntent.putExtra("COMMITMENT_NAME", StickkUtils.retrieveDetailCid(jsonDataCommitment).getTitle());
                        imgIntent.putExtra("ALBUM_ID", StickkUtils.retrieveDetailCid(jsonDataCommitment).getAlbumId());
                        startActivity(imgIntent);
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
            };
            // Image-only picker with single selection, the camera entry enabled and medium
            // compression.
            new FilePicker.Builder()
                    .with(this)
                    .setFileType(FilePicker.FileType.IMAGE)
                    .setSelectionType(FilePicker.SelectionType.SINGLE)
                    .setMaxSelectionSize(100)
                    .enableCamera(true)
                    .setCompressLevel(FilePicker.CompressLevel.MEDIUM)
                    .setListener(listener)
                    .build()
                    .showView();
        } else {
            // Requests the whole permissionBase array under code 111, which both
            // onRequestPermissionsResult and onPermissionChanged react to.
            ActivityCompat.requestPermissions(this, permissionBase, 111);
        }
    }

    /**
     * launch capture photo cam
     */
    private void launchCamera() {
        // Checks the camera permission, prepares a temporary output file, then starts the capture
        // under request code 130.
        Log.d(TAG, "method launchCamera");
        // Without the camera permission, checkCameraPermissions requests it under code 121 and no
        // capture starts in this call.
        if (needValidateCameraPermission()) {
            checkCameraPermissions(true);
        } else {
            // The temporary file must exist before the intent is built, because its URI becomes
            // EXTRA_OUTPUT.
            createTempFile();
            Intent intentTakePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            try {
                // The internal provider's URI is the fallback when external storage is not mounted
                // or no temporary file was created.
                Uri mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
                // "mounted" is the Environment.MEDIA_MOUNTED value, meaning external storage is
                // available.
                if ("mounted".equals(Environment.getExternalStorageState()) && mFileTemp != null) {
                    if (Tools.isAtLeastNougat()) {
                        mImageCaptureUri = FileProvider.getUriForFile(this,
                                "com.meldevo.stickk.provider",
                                mFileTemp);
                        intentTakePicture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        // Before Nougat a plain file URI is passed to the camera app.
                        mImageCaptureUri = Uri.fromFile(mFileTemp);
                    }
                }
                Log.d(TAG, "method takePicture: mImageCaptureUri=" + mImageCaptureUri.getPath());
                Log.d(TAG, "method takePicture: mFileTemp=" + mFileTemp.getPath());
                // The camera writes the full image to this URI; onActivityResult then reads
                // mFileTemp, not the returned intent.
                intentTakePicture.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                intentTakePicture.putExtra("return-data", true);
                // Code 130 is handled in onActivityResult: EXIF rotation, the photo editor, then a
                // details refresh.
                startActivityForResult(intentTakePicture, 130);
            } catch (ActivityNotFoundException e) {

                // With no camera app the user sees a toast and the exception is logged.
                Log.e(TAG, "Can't take picture", e);
                Toast.makeText(this, R.string.label_cant_take_picture, Toast.LENGTH_LONG).show();
                Tools.logUserException(e);
            }
        }
    }


    /**
     * Writes the bitmap as a PNG named with the current time in milliseconds at the root of
     * external storage, and returns the new file.
     */
    public static File saveImageBitmap(Bitmap image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value 60 for this format.
        image.compress(Bitmap.CompressFormat.PNG, 60, bytes);
        // A millisecond timestamp name keeps successive captures from overwriting each other.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".png");
        f.createNewFile();
        FileOutputStream fo = new FileOutputStream(f);
        fo.write(bytes.toByteArray());
        fo.close();
        return f;
    }


    /**
     * Returns a new bitmap turned by the given angle with filtering on; for 90 or 270 the sides
     * swap, so 4000x3000 becomes 3000x4000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // createBitmap with the rotation matrix builds a new bitmap and leaves the source
        // untouched.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * create temp camera file
     */
    private void createTempFile() {
        Log.d(TAG, "method createTempFile");
        // FileHelper decides where the temporary file lives; its path is logged on the next line.
        mFileTemp = FileHelper.createImageTempFile();
        Log.d(TAG, "method createTempFile: mFileTemp=" + mFileTemp.getPath());
    }

    private boolean needValidateCameraPermission() {
        // True when the camera permission is missing, which sends launchCamera to the permission
        // request instead.
        boolean needed = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        Log.d(TAG, "method needValidateCameraPermission : " + needed);
        return needed;
    }

    protected void checkCameraPermissions(boolean isCapture) {
        // Checks the camera permission and, when it is missing, requests it; when it is already
        // granted it calls onRequestPermissionsResult itself, so both cases follow the same
        // routing.
        Log.d(TAG, "method checkCameraPermissions: isFromLaunchCamera=" + isCapture);
        List<String> listPermissionNeeded = new ArrayList<>();
        List<String> listPermissions = new ArrayList<>();
        listPermissions.add(Manifest.permission.CAMERA);
        for (String item : listPermissions) {
            if (ContextCompat.checkSelfPermission(this, item) != PackageManager.PERMISSION_GRANTED) {
                listPermissionNeeded.add(item);
            }
        }
        // 121 marks a request made for a capture, 120 any other.
        int code = isCapture ? 121 : 120;
        // Only missing permissions are requested; here the list holds the camera permission alone.
        if (!listPermissionNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionNeeded.toArray(
                    new String[listPermissionNeeded.size()]), code);
        } else {
            // When everything is granted, a matching all-granted result array is built by hand.
            int[] grantResults = new int[listPermissions.size()];
            String[] arr_items = listPermissions.toArray(new String[0]);
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            // For example, with the camera granted and isCapture true, this calls
            // onRequestPermissionsResult(121, [CAMERA], [GRANTED]), which reaches the details
            // fragment when it fills the main container.
            onRequestPermissionsResult(code, arr_items, grantResults);
        }
    }

    private Bitmap getBitmapFromPath(String path) {
        Log.d(TAG, "getBitmapFromPath");
        Bitmap bitmap = null;
        try {
            // Decodes the full-size image through the content resolver; an IOException leaves the
            // result null.
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(new File(path)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /*** Share for OTHERS   ***/
    //show app available
    public void shareWithOther() {
        // Builds a chooser for a message/rfc822 share and adds one labeled intent for each app
        // that handles text/plain, skipping packages whose names contain "twitter" or "facebook".
        // The extra intents appear as additional choices in the same chooser.
        Log.d(TAG, "method shareWithOther");
        if (ConnectivityHelper.haveNetworkConnection(this)) {
            // The message text is fixed English with the commitment title inserted; the title
            // comes from parsing the stored JSON again.
            String message = "I created a Commitment Contract on stickK to " + StickkUtils.retrieveDetailCid(jsonDataCommitment).getTitle() + ". Come join me on my " +
                    "journey and help me stickK to my Commitment! \uD83D\uDCAA";
            // The link is taken from dataLink, which is filled only for owners of active
            // commitments.
            String rof_uri = getDataToShare().get("shortUrl");
            // This base intent is what the chooser wraps; the per-app intents are added to it
            // further down.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "I commit to " + StickkUtils.retrieveDetailCid(jsonDataCommitment).getTitle());
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + "\n\n" + rof_uri);
            // message/rfc822 leans the chooser's own list toward mail apps.
            shareIntent.setType("message/rfc822");
            // The chooser wraps the base intent; the per-app intents are attached later as
            // EXTRA_INITIAL_INTENTS.
            Intent intent = Intent.createChooser(shareIntent, App.getContext().getString(R.string.label_share_to));

            // Used only to find every app that accepts plain-text sends.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            PackageManager manager = getPackageManager();
            // Flags 0 returns all matching activities, not only default ones.
            List<ResolveInfo> infos = manager.queryIntentActivities(sendIntent, 0);
            List<LabeledIntent> intentList = new ArrayList<>();

            // Packages are matched by substring: the two social packages are skipped, mail and
            // messaging packages get the subject as well, and all others get the text only.
            for (int i = 0; i < infos.size(); i++) {
                ResolveInfo info = infos.get(i);
                // Each match is identified by its package name; the activity name is added to make
                // an explicit component.
                String packageName = info.activityInfo.packageName;

                //mask from other social network
                if (packageName.contains("twitter") || packageName.contains("facebook")) {
                    //skipped
                } else if (packageName.contains("android.email") || packageName.contains("android.gm") || packageName.contains("com.whatsapp") || packageName.contains("com.yahoo") || packageName.contains("outlook")) {
                    /* mail***/
                    Intent intent1 = new Intent();
                    // An explicit component sends each entry straight to that app's activity.
                    intent1.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    intent1.putExtra(android.content.Intent.EXTRA_SUBJECT, "I commit to " + StickkUtils.retrieveDetailCid(jsonDataCommitment).getTitle());
                    intent1.setAction(Intent.ACTION_SEND);
                    intent1.setType("text/plain");

                    intent1.putExtra(android.content.Intent.EXTRA_TEXT, message + "\n\n" + rof_uri);
                    // The label and icon come from the resolved activity, so each entry looks like
                    // the app's own.
                    intentList.add(new LabeledIntent(intent1, packageName, info.loadLabel(manager), info.icon));
                } else {
                    // Other apps get the same text without the subject.
                    Intent intent1 = new Intent();
                    intent1.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    intent1.setAction(Intent.ACTION_SEND);
                    intent1.setType("text/plain");

                    intent1.putExtra(android.content.Intent.EXTRA_TEXT, message + "\n\n" + rof_uri);
                    intentList.add(new LabeledIntent(intent1, packageName, info.loadLabel(manager), info.icon));
                }
            }

            // All collected intents go into the chooser as extra initial choices.
            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
            // EXTRA_INITIAL_INTENTS places these entries ahead of the chooser's own resolved list.
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            startActivityForResult(intent, CODE_RETURN);
            // Uses CODE_RETURN like the other shares, so the result is ignored; the transition
            // runs as the chooser opens.
            this.overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);
        } else {
            showMessageNoConnection();
        }

    }


    @Override
    public void onPermissionChanged(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "method onPermissionChanged: requestCode=" + requestCode);
        // Only code 111 is handled: after a permission change the picker is tried again.
        if (requestCode == 111) {
            openGallery();
        }
    }

    /**
     * Use this method to register the permission change listener within the activity
     */
    public void registerPermissionChangedListener() {
        Log.d(TAG, "method registerPermissionChangedListener ");
        // Registers for changes to the permissionBase permissions; onPermissionChanged receives
        // them.
        PermissionManager.getInstance().addPermissionListener(this, permissionBase);
    }

    /**
     * Use this method to un-register the permission change listener
     */
    public void unregisterPermissionChangedListener() {
        Log.d(TAG, "method unregisterPermissionChangedListener ");
        // Counterpart of the registration, called from onDestroy.
        PermissionManager.getInstance().removePermissionListener(this);
    }

    /**
     * Which tab is in front; onBackPressed compares it with DETAIL to decide between closing a tab
     * and leaving the screen.
     */
    public enum TYPEFRAGMENTNAME {
        DETAIL, JOURNAL, REPORT, STAKES
    }

}

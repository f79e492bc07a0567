/*
 * Runs the home screen: a side drawer menu next to a card whose content frame shows one fragment
 * at a time, plus a top bar whose menu, notification, suggest and community buttons call back into
 * this activity. onCreate picks the first screen from intent extras or saved state, schedules
 * alarms and starts background JSON downloads. Those downloads report back through
 * onDataJsonTaskComplete, keyed by a label, and update stored friend data and the alert badge.
 * Menu items either replace the fragment in the content frame or start another activity for a
 * result, and onActivityResult mostly answers by refreshing or rebuilding the commitments list.
 * Static fields shared with other classes carry state across screens: isExit, the receivers'
 * listener slots, the App alert counters and Tools.goBackHome.
 */
package com.meldevo.stickk.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.devspark.robototextview.RobotoTypefaces;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Callback;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.factories.StickkFragment;
import com.meldevo.stickk.fragments.AboutFragment;
import com.meldevo.stickk.fragments.AccountSettingsFragment;
import com.meldevo.stickk.fragments.AlertFragment;
import com.meldevo.stickk.fragments.CommitmentSuggestDialogFragment;
import com.meldevo.stickk.fragments.ContactFragment;
import com.meldevo.stickk.fragments.FaqFragment;
import com.meldevo.stickk.fragments.MyCommitmentsFragment;
import com.meldevo.stickk.fragments.NewDetailsFragment;
import com.meldevo.stickk.fragments.SelectGoalFragment;
import com.meldevo.stickk.fragments.StickkTutorialFragment;
import com.meldevo.stickk.fragments.WebViewFragment;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.RequestHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IActionBarParentListener;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.interfaces.MasterContainerListener;
import com.meldevo.stickk.interfaces.NotificationContainer;
import com.meldevo.stickk.interfaces.ProfileContainerListener;
import com.meldevo.stickk.models.Alert;
import com.meldevo.stickk.models.Transaction;
import com.meldevo.stickk.receiver.AlertAlarmReceiver;
import com.meldevo.stickk.receiver.ConnectionReceiver;
import com.meldevo.stickk.receiver.ReminderReportAlarmReceiver;
import com.meldevo.stickk.receiver.UploadVideoReceiver;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.RoundedImageView;
import com.meldevo.stickk.widgets.TopBarView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * The implemented interfaces are how the top bar, the drawer, the connectivity and upload
 * receivers, the JSON download tasks and hosted fragments reach this activity.
 */
public class HomeActivity extends FragmentActivity implements MasterContainerListener,
		NotificationContainer, IDataJsonListener, DrawerLayout.DrawerListener, ConnectionReceiver.ConnectionReceiverListener,
		UploadVideoReceiver.UploadVideoReceiverListener, View.OnClickListener,
		IActionBarParentListener, TopBarView.TopBarViewListener, ProfileContainerListener
{

	public static final String TAG = "HomeActivity";

	/**
	 * Screen codes come from the "itemCode" extra or saved state, and setHomeScreen switches on
	 * them. Any other value picks nothing, including 0 when the key is absent, and onResume then
	 * shows home because the content frame is empty.
	 */
	public static final int SHOW_COMMUNITY_OPTION = 85;
	
	public static final int SHOW_SETTINGS = 86;
	
	public static final int SHOW_HOME_OPTION = 87;
	
	public static final int SHOW_ALERT_SCREEN = 88;
	
	public static final int SHOW_HOME_SCREEN = 89;
	
	/**
	 * Option codes come from the "option menu" extra. showSettings dispatches the settings codes
	 * and showMenuOption the creation, FAQ and terms codes; a code neither switch lists opens
	 * nothing.
	 */
	public static final int OPTION_SETTINGS_CHANGE_PASSWORD = 105;
	
	public static final int OPTION_SHOW_GENERAL_ACCOUNT_SETTINGS_SCREEN = 90;


	public static final int OPTION_SETTINGS_CHANGE_NOTIFICATION = 108;

	public static final int OPTION_NOTIFICATION_ALERT_SCREEN = 90;

	public static final int OPTION_PAYOUT_ALERT_SCREEN = 91;

	
	public static final int OPTION_MYCOMMITMENT_HOME_SCREEN = 92;
	
	public static final int OPTION_REFEREEING_HOME_SCREEN = 93;

	public static final int OPTION_SUPPORTING_HOME_SCREEN = 94;

	
	public static final int OPTION_ROS_HOME_SCREEN = 95;

	public static final int OPTION_FAQ_SCREEN = 96;
	
	public static final int OPTION_TERMS_AND_CONDITIONS_SCREEN = 97;

	public static final int OPTION_CREATE_NEW_COMITMENT_SCREEN = 98;

	public static final int OPTION_CREATE_NEW_COMITMENT_SCREEN_WEIGHT = 99;
	
	public static final int OPTION_CREATE_NEW_COMITMENT_SCREEN_WEIGHTM = 100;
	
	public static final int OPTION_CREATE_NEW_COMITMENT_SCREEN_RACE = 101;
	
	public static final int OPTION_CREATE_NEW_COMITMENT_SCREEN_QUIT_SMOKING = 102;

	public static final int OPTION_CREATE_NEW_COMITMENT_SCREEN_CUSTOM = 103;
	
	public static final int OPTION_CREATE_NEW_COMITMENT_SCREEN_GYM = 104;

	public static final int OPTION_CREATE_NEW_COMMUNITY_COMITMENT_SCREEN_CUSTOM = 107;

	
	public static final int OPTION_CREATE_CHALLENGE_FRIEND = 106;

	/**
	 * Passed twice to setCustomAnimations, so a popped transaction animates like the forward one.
	 */
	private static final int fragmentAnimationIn = R.anim.push_left_in;

	private static final int fragmentAnimationOut = R.anim.push_left_out;
	
	public static final int DISABLE_HIGHLIGHT = -111;
	
	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult; the alert
	 * screen (10) and report-due (222) codes appear there as literals instead.
	 */
	public static final int REQUEST_DETAILS_COMMITMENT = 189;
	
	public static final int REQUEST_CREATE_COMMITMENT = 199;

	public static final int REQUEST_DELETE_COMMITMENT = 200;
	
	public static final int REQUEST_ACCOUNT_SETTINGS = 190;

	public static final int REQUEST_CHANGE_PICTURE = 191;

	public static final int REQUEST_COMMUNITY_REFRESH = 192;

	/**
	 * Static, so shared by every instance. When it is true and the drawer is closed, back on the
	 * commitments list finishes the activity. showHome and resfreshHome set it; showAboutStickk
	 * and onDestroy clear it.
	 */
	public static boolean isExit;

	public static boolean isExitCreationCommitment;

	/**
	 * Top-bar modes handed unchanged to TopBarView.setTopBarDisplay through setTopBarIconsDisplay.
	 */
	private static final int TOP_BAR_CONFIG_SHOW_DEFAULT = 0;

	private static final int TOP_BAR_CONFIG_SHOW_NONE = 1;

	private static final int TOP_BAR_CONFIG_SHOW_CREATE_COMMITMENT = 2;

	private static final int TOP_BAR_CONFIG_SHOW_ABOUT = 3;
	
	private TopBarView topBarView;

	private DrawerLayout drawerLayout;

	private RelativeLayout rootLayout;

	protected CardView homepageCardView;

	private ImageView mainDetailBg;

	private View fragmentContainer;

	private LinearLayout containerActionSettingsMenu;

	private RobotoTextView warningTextView;

	public RoundedImageView imageProfileMenu;

	public ImageView actionSettingsMenu;

	public RobotoTextView usernameLabel;

	public RobotoTextView interest;

	/**
	 * Its alarm is scheduled again on every onCreate.
	 */
	private ReminderReportAlarmReceiver alarmReminder = new ReminderReportAlarmReceiver();

	public FrameLayout rootImageProfileMenu;

	private RobotoTextView home;

	private RobotoTextView accountSettingsText;

	private RobotoTextView howItWorks;

	private RobotoTextView news;
	
	private RobotoTextView faq;

    private RobotoTextView contactUs;

	private RobotoTextView about;

	private RobotoTextView termsConditions;

	private RobotoTextView logout;

	private ImageView imageTwitter;

	private ImageView imageFacebook;

	private ImageView imageYoutube;

	private ImageView imageInstagram;

	private AlertFragment mAlertFragment;

	private MyCommitmentsFragment mMyCommitmentsFragment;

	private ContactFragment contactFragment;

	private FaqFragment faqFragment;
	
	private AboutFragment aboutStickkFragment;
	
	private WebViewFragment termsAndConditionsFragment;
	
	private AccountSettingsFragment accountSettingsFragment;

	/**
	 * Saved under "itemCode" and "option menu", so a recreated activity reads back the same entry
	 * point.
	 */
	private int itemScreen = SHOW_HOME_SCREEN;

	private int itemOptionMenu = OPTION_MYCOMMITMENT_HOME_SCREEN;

	/**
	 * Drawer entries that highlight() selects or clears by id; the terms item is not among them.
	 */
	private ArrayList<View> arrayViewMenu;

	/**
	 * True only until the first onResume ends. Until then the badge shows the count stored in
	 * preferences; afterwards the live App counters are summed and written back.
	 */
	private boolean isForceUsingPreferenceFirst = true;

	/**
	 * Shared by the logout guard (1000 ms) and the notification guard (500 ms). Example: opening
	 * the logout dialog and tapping the notification icon 300 ms later ignores the tap.
	 */
	private long mLastClickTime = 0;

	/**
	 * Holds the absolute value of the last alpha from setActionBarAlpha.
	 */
	private float actionBarAlpha = 0;

	/**
	 * Read from the "RETURN_TO" extra or saved state. onBackPressed compares it
	 * case-insensitively, and null or empty means no special target.
	 */
	private String returnTo;

	/**
	 * Fraction by which the card shrinks when the drawer is fully open: at slideOffset 1 it scales
	 * to 0.9.
	 */
	private static final float HOME_ACTIVITY_MENU_SCALE = .1f;

	/**
	 * Set true only by the posted runnable in onDrawerOpened. It is cleared by onDrawerClosed's
	 * runnable and by closeMenu, and onBackPressed reads it.
	 */
	private boolean isMenuOpen = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.d(TAG, "method onCreate");
		
		// Crash reporting is configured before any layout or network work starts.
		Tools.configureCrashReports(this);
		
		setContentView(R.layout.activity_home_drawer);

		// initialize binds every view that setListener, setHomeScreen and later callbacks
		// dereference, so it must run before them.
		initialize();
		
		setListener();

		// Fills the static ConnectionReceiver slot; onDestroy empties it only if it still points
		// at this instance.
		setConnectionListener(this);

		// On a first launch savedInstanceState is null, so the intent extras choose the starting
		// screen.
		setHomeScreen(savedInstanceState);
		
		// update timezone
		setUpdateUserTimeZone();

		// Both receivers schedule their alarms on each creation of this activity.
		alarmReminder.setAlarm(this);
		new AlertAlarmReceiver().setAlarm(this);

        // The response is stored in preferences by the LABEL_FRIENDS_LIST branch of
        // onDataJsonTaskComplete. Offline, loadData shows the warning banner instead.
        loadData(this, AppConstants.LABEL_FRIENDS_LIST, "https://www.pledgeapp.example/rest/v1/friends/index/", null);

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		Log.d(TAG, "method onResume");

		// Registered here and removed in onPause, so top-bar clicks only reach a resumed activity.
		topBarView.registerListener(this);

		// Reapplies name and avatar from preferences in case another screen changed them.
		updateProfile();

		refreshNotificationIndication(isForceUsingPreferenceFirst);

		// From now on this activity's own badge refreshes store the computed App total rather than
		// reading preferences.
		isForceUsingPreferenceFirst = false;

		// Called for its side effect: binds drawerLayout and registers the drawer listener if the
		// field is null.
		getDrawerLayout();

		// Covers launches that put no fragment in the frame, such as itemCode 0 or codes that only
		// start another activity.
		if (getCurrentFragment() == null)
		{
			showHome();
		}


		// manage warning connection's display
		internetWarningDisplay(!ConnectionReceiver.isConnected(this));

	}

	/**
	 * super.onBackPressed is never called, so the back-stack entries added by the show methods are
	 * never popped here; each branch chooses the next screen itself.
	 */
	@Override
	public void onBackPressed()
	{
		Log.d(TAG, "method onBackPressed: returnTo="+returnTo);

		// An empty or null returnTo skips both special targets.
		if (!TextUtils.isEmpty(returnTo) && returnTo.equalsIgnoreCase("CommunityActivity"))
		{
			Log.d(TAG, "method onBackPressed : back to CommunityActivity");

			setResult(Activity.RESULT_OK);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		}
		else if (!TextUtils.isEmpty(returnTo) && returnTo.equalsIgnoreCase("ALERT_SUGGEST_COMMITMENT"))
		{
			Log.d(TAG, "method onBackPressed : back to view suggest commitment in Alert screen");

			// Cleared first, so the next back press goes through the normal chain instead of
			// reopening alerts.
			returnTo = "";
			// back to suggest commitment screen
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// Runs one second after the press and starts the alert activity with request
					// code 10.
					showAlertScreen();
				}
			}, 1000);
			// Leaves before the chain below, so this press changes nothing else.
			return;
		}

		// The CommunityActivity check above does not end the method. This chain still runs after it,
		// so a back press can both finish via returnTo and take one of the branches below.
		if (NewDetailsFragment.goBack)
		{
			Log.d(TAG, "method onBackPressed : back to detail commitmsnt screen");

			// The static flag is reset before finishing, so the next HomeActivity does not treat
			// its first back press the same way.
			NewDetailsFragment.goBack = false;
			setResult(Activity.RESULT_OK);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		else if (accountSettingsFragment != null && accountSettingsFragment.isAdded())
		{
			Log.d(TAG, "method onBackPressed : back to accountSettings");

			// Name and avatar are reloaded before returning home, in case the settings screen
			// changed them.
			updateProfile();
			showHome();
		}
		else if (mMyCommitmentsFragment != null && mMyCommitmentsFragment.isAdded())
		{
			// Example: on the list with the drawer closed after showHome set isExit, back
			// finishes. With the drawer open, the first press only closes it and a second press
			// finishes.
			if (isExit && !isMenuOpen)
			{
				Log.d(TAG, "method onBackPressed : close app");

				finish();
			}
			else
			{
				Log.d(TAG, "method onBackPressed : open home screen");

				closeMenu();

				isExit = true;

				highlight(home.getId()); // default value
			}
		}
		else
		{
			// Any other content (about, contact, terms, or an empty frame) leads to a fresh
			// commitments list.
			Log.d(TAG, "method onBackPressed : open new home screen");
			// open default home screen
			setTopBarIconsDisplay(TOP_BAR_CONFIG_SHOW_DEFAULT, 0, 0);
			topBarView.setTitleActionBar(App.getContext().getString(R.string.option_menu_home));
			// The badge here uses the stored preference count, not the live App counters.
			topBarView.setIndicatorNotificationScreen(App.getPreferences().getNumberAlert());

			highlight(home.getId());

			closeMenu();
			isExit = true;
			// default highlight item code
			highlight(home.getId());
			// The reference is kept so the isAdded checks above recognise the list on the next
			// back press.
			mMyCommitmentsFragment = new MyCommitmentsFragment();
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(fragmentAnimationIn, fragmentAnimationOut, fragmentAnimationIn, fragmentAnimationOut)
					.replace(R.id.content_frame, mMyCommitmentsFragment, MyCommitmentsFragment.TAG)
					.addToBackStack(MyCommitmentsFragment.TAG)
					.commit();
		}

	}

	@Override
	protected void onPause()
	{

		Log.d(TAG, "method onPause");

		super.onPause();

		// Pairs with registerListener in onResume.
		topBarView.unregisterListener(this);
	}

	@Override
	protected void onDestroy()
	{
		Log.d(TAG, "method onDestroy");

		super.onDestroy();

		// Another component may have replaced the static listener since; clearing it only when it
		// still holds this instance leaves theirs intact.
		if (ConnectionReceiver.connectionReceiverListener == this) {
			ConnectionReceiver.connectionReceiverListener = null;
		}
		// A null field makes getDrawerLayout look the view up and register the listener again if
		// it is used later.
		drawerLayout = null;

		// Static, so reset here rather than carried into the next instance.
		isExit = false;

		// Fragment references are dropped so later null checks cannot reach fragments of a
		// destroyed activity.
		mMyCommitmentsFragment = null;
		mAlertFragment = null;
		contactFragment = null;
		faqFragment = null;
		aboutStickkFragment = null;
		termsAndConditionsFragment = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		Log.d(TAG, "method onSaveInstanceState");
		
		// These keys must match the ones read in setHomeScreen and onRestoreInstanceState.
		outState.putInt("itemCode", itemScreen);

		outState.putInt("option menu", itemOptionMenu);

		outState.putString("RETURN_TO", returnTo);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{

		Log.d(TAG, "method onRestoreInstanceState");
		
		// This runs after onCreate, which already read the same keys in setHomeScreen. The screen
		// is therefore chosen before these assignments.
		itemScreen = savedInstanceState.getInt("itemCode");

		itemOptionMenu = savedInstanceState.getInt("option menu");

		// An absent key gives "", so returnTo is not null after a restore.
		returnTo = savedInstanceState.getString("RETURN_TO", "");
	}
	
	private void setUpdateUserTimeZone()
	{
		Log.d(TAG, "method setUpdateUserTimeZone");
		
		// update timezone
		if (ConnectivityHelper.haveNetworkConnection(this))
		{
			// The response label "timezone" matches no branch in onDataJsonTaskComplete, so the
			// reply is not acted on. Offline, the update is skipped without showing the banner.
			ArrayList<NameValuePair> params = RequestHelper.getUpdateUserTimeZoneParams(Tools.getTimeZone());
			
			new DownLoadJsonTask(this, this, "timezone", params).execute("https://www.pledgeapp.example/rest/v1/profile/updateTimezone/");
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		Log.d(TAG, "method onConfigurationChanged");
	}

	private Fragment getCurrentFragment()
	{
		// Returns null when the frame is empty. onResume, onRequestPermissionsResult and
		// onNetworkConnectionChanged rely on this.
		return getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private void setHomeScreen(Bundle savedInstanceState)
	{
		Log.d(TAG, "method setHomeScreen");

		// Runs while isForceUsingPreferenceFirst is still true, so the badge shows the stored
		// count.
		refreshNotificationIndication(isForceUsingPreferenceFirst);

		// Extras are used only on a fresh start; after recreation the saved bundle wins, even if
		// the launch intent still carries extras.
		if (savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null)
		{
			Bundle extras = getIntent().getExtras();

			// getInt returns 0 for a missing key, and no case matches 0.
			itemScreen = extras.getInt("itemCode");

			itemOptionMenu = extras.getInt("option menu");

			// returnTo stays null only when neither bundle is present; the TextUtils.isEmpty
			// checks in onBackPressed accept that.
			returnTo = extras.getString("RETURN_TO", "");
			
			Log.d(TAG, "method setHomeScreen : returnTo=" + returnTo);
			Log.d(TAG, "method setHomeScreen : new instance run and item screen = " + itemScreen);
		}
		else if (savedInstanceState != null)
		{
			itemScreen = savedInstanceState.getInt("itemCode");

			itemOptionMenu = savedInstanceState.getInt("option menu");

			returnTo = savedInstanceState.getString("RETURN_TO", "");
			
			Log.d(TAG, "method setHomeScreen : old instance retrieve item screen = " + itemScreen);
		}

		Log.d(TAG, "method setHomeScreen: returnTo="+returnTo);
		
		// Each case except default either replaces the content frame or starts another activity.
		switch (itemScreen)
		{
		case SHOW_COMMUNITY_OPTION:
		{
			
			showCommunity();
		}
		case SHOW_SETTINGS:
		{
			showSettings();
			// load preferences
			loadNotification();
			break;
		}
		case SHOW_HOME_OPTION:
		{
			// Dispatches on itemOptionMenu; loadNotification then fetches alert data for the
			// badge.
			showMenuOption();
			// load preferences
			loadNotification();
			break;
		}
		case SHOW_ALERT_SCREEN:
		{
			showAlertScreen();
			break;
		}
		case SHOW_HOME_SCREEN:
		{
			showHome();
			break;
		}
		default:
		{
			break;
		}
		}

	}
	
    /**
     * Takes one of two paths. An existing list reference is asked to reload itself; otherwise the
     * top bar, badge and highlight are reset and a new list fragment is committed. Only the field
     * is checked, not whether that fragment is still attached.
     */
    private void resfreshHome()
    {
    	Log.d(TAG, "method resfreshHome ");
    	
		if (mMyCommitmentsFragment != null)
		{
			Log.d(TAG, "method resfreshHome : call MyCommitmentsFragment.onRefresh()");
			
			isExit = true;
			
			closeMenu();
			// force fragment update
			mMyCommitmentsFragment.onRefresh();
			
		}
		else
		{
			Log.d(TAG, "method resfreshHome : call new MyCommitmentsFragment");
			// refresh other fragment's type 
			setTopBarIconsDisplay(TOP_BAR_CONFIG_SHOW_DEFAULT, 0, 0);
			topBarView.setTitleActionBar(App.getContext().getString(R.string.option_menu_home));
			// refresh notification indication
			refreshNotificationIndication(false);
			// highlight home option
			highlight(home.getId());

			isExit = true;

			// Static flag also cleared by showHome.
			Tools.goBackHome = false;
			
			if (getSupportFragmentManager() != null)
			{
				closeMenu();
				
				mMyCommitmentsFragment = new MyCommitmentsFragment();
				// staystill as the enter animation makes the new list appear in place while the
				// outgoing fragment slides out.
				getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.staystill,
								fragmentAnimationOut, R.anim.staystill, fragmentAnimationOut).replace(R.id.content_frame, mMyCommitmentsFragment, MyCommitmentsFragment.TAG)
								.addToBackStack(MyCommitmentsFragment.TAG).commit();
			}
		}
    }

	/**
	 * Maps a page index 0–4 to the title shown in the top bar. Index 2 shows the logo instead of a
	 * title, and indexes outside 0–4 change nothing. Nothing happens before initialize has bound
	 * topBarView.
	 */
	public void setTobBarSelectedPage(int index)
	{
		if(topBarView != null)
		{
            switch (index)
            {
				case 0:
					topBarView.setLogoVisibility(false);
					topBarView.setTitleVisibility(true);
					topBarView.setTitleActionBar(getString(R.string.name_refereeing_menu));
					break;

				case 1:
					topBarView.setLogoVisibility(false);
					topBarView.setTitleVisibility(true);
					topBarView.setTitleActionBar(getString(R.string.name_supporting_menu));
					break;

				case 2:
					topBarView.setLogoVisibility(true);
					topBarView.setTitleVisibility(false);
					break;

				case 3:
					topBarView.setLogoVisibility(false);
					topBarView.setTitleVisibility(true);
					topBarView.setTitleActionBar(getString(R.string.name_starred_goals));
					break;

				case 4:
					topBarView.setLogoVisibility(false);
					topBarView.setTitleVisibility(true);
					topBarView.setTitleActionBar(getString(R.string.name_stakes));
					break;
            }
		}
	}

	public void initialize()
	{
		Log.d(TAG, "method initialize");

		// The getter also registers this as drawer listener and closes the drawer if it is open.
		drawerLayout = getDrawerLayout();

		homepageCardView = (CardView) findViewById(R.id.activity_home_page_cardview);

		fragmentContainer = findViewById(R.id.content_frame);

		topBarView = (TopBarView) findViewById(R.id.top_bar_view);

		// Sets the home title before any screen is chosen.
		topBarView.setTitleActionBar(App.getContext().getString(R.string.option_menu_home));

		this.rootLayout = (RelativeLayout) findViewById(R.id.container_root_home);

		this.mainDetailBg = (ImageView) findViewById(R.id.main_home_overlay_bg);

		warningTextView = (RobotoTextView) findViewById(R.id.warning_text);

		rootImageProfileMenu = (FrameLayout) findViewById(R.id.root_user_profile);

		imageProfileMenu = (RoundedImageView) findViewById(R.id.img_profile_burger_menu);

		containerActionSettingsMenu = (LinearLayout) findViewById(R.id.background_action_profile);

		actionSettingsMenu = (ImageView) findViewById(R.id.action_img_settings_menu);

		imageTwitter = (ImageView) findViewById(R.id.img_twitter_stickk);

		imageFacebook = (ImageView) findViewById(R.id.img_facebook_stickk);

		imageYoutube = (ImageView) findViewById(R.id.img_youtube_stickk);

		imageInstagram = (ImageView) findViewById(R.id.img_instagram_stickk);

		usernameLabel = (RobotoTextView) findViewById(R.id.txt_username_profile);

		interest = (RobotoTextView) findViewById(R.id.txt_interest_profile);

		home = (RobotoTextView) findViewById(R.id.txt_home_profile);

		news = (RobotoTextView) findViewById(R.id.txt_news);

		howItWorks = (RobotoTextView) findViewById(R.id.txt_how_it_works);

		accountSettingsText = (RobotoTextView) findViewById(R.id.txt_account_settings);
		
		faq = (RobotoTextView) findViewById(R.id.txt_faq_profile);

        contactUs = (RobotoTextView) findViewById(R.id.txt_contact_profile);

		about = (RobotoTextView) findViewById(R.id.txt_about_profile);

		termsConditions = (RobotoTextView) findViewById(R.id.txt_terms_profile);
		// Hidden from the drawer even though it keeps a click listener and showTermsAndConditions
		// can still open the screen.
		termsConditions.setVisibility(View.GONE);

		logout = (RobotoTextView) findViewById(R.id.txt_logout_profile);

		// Order does not matter: highlight matches entries by id.
		arrayViewMenu = new ArrayList<View>();

		arrayViewMenu.add(home);

		arrayViewMenu.add(accountSettingsText);

		arrayViewMenu.add(howItWorks);
		
		arrayViewMenu.add(faq);

        arrayViewMenu.add(contactUs);

        arrayViewMenu.add(news);
		
		arrayViewMenu.add(about);

		arrayViewMenu.add(logout);

		// Starting state: overlay hidden and the default app bar background requested.
		setTopBarIconsDisplay(TOP_BAR_CONFIG_SHOW_DEFAULT, 0, 0);

	}


	/**
	 * Every listener is this activity, and onClick tells the views apart by id. The initial menu
	 * icon reflects the current drawer state; onDrawerOpened and onDrawerClosed keep it in step
	 * afterwards.
	 */
	private void setListener()
	{
		Log.d(TAG, "method setListener");

		// manage menu icon of topBarView
		topBarView.setMenuIcon(isDrawerOpened() ? R.drawable.icon_menu_close : R.drawable.icon_menu);

		news.setOnClickListener(this);

		imageProfileMenu.setOnClickListener(this);

		actionSettingsMenu.setOnClickListener(this);
		
		containerActionSettingsMenu.setOnClickListener(this);

		imageTwitter.setOnClickListener(this);
		imageFacebook.setOnClickListener(this);
		imageYoutube.setOnClickListener(this);
		imageInstagram.setOnClickListener(this);

		home.setOnClickListener(this);

		howItWorks.setOnClickListener(this);

		accountSettingsText.setOnClickListener(this);
		
		faq.setOnClickListener(this);

        contactUs.setOnClickListener(this);
		
		about.setOnClickListener(this);
		
		termsConditions.setOnClickListener(this);
		
		logout.setOnClickListener(this);

		setConnectionListener(this);

		// Fills the static UploadVideoReceiver slot, so the last registrant receives upload
		// callbacks.
		setUploadVideoListener(this);
	}

	/**
	 * A mainOverlayBg of 0 hides the overlay; any other value is loaded by Glide. appBarBackground
	 * always goes to Glide, and a failed load turns the bar orange. All callers shown here pass 0
	 * for both.
	 */
	private void setTopBarIconsDisplay(int action, int mainOverlayBg, int appBarBackground)
	{
		Log.d(TAG, "method setTopBarIconsDisplay: topBarConfig="+action);

		//set main overlay bg
	    setMainOverlayBg(mainOverlayBg);

		//set appBar bg
		setAppBarBgOnScroll(appBarBackground);

		// Fixes which top-bar icons are shown for this screen.
		topBarView.setTopBarDisplay(action);

	}

	/**
	 * Sums four App counters, e.g. 2 alerts + 1 payout + 0 user reports + 3 referee reports = 6.
	 * Forced calls ignore the sum and show the last stored total. Other calls store the sum so the
	 * next forced read shows it.
	 */
	@Override
	public void refreshNotificationIndication(boolean isForceUsingPreference) {
		//get alert count
		int alertCounter = App.AlertCount + App.AlertPayoutCount + App.AlertReportDueUserCount + App.AlertReportDueRefereeCount;

		Log.d(TAG, "method refreshNotificationIndication: isForceUsingPreference=" + isForceUsingPreference + ", App.AlertCount=" + App.AlertCount
				+ ", App.AlertPayoutCount=" + App.AlertPayoutCount
				+ ", App.AlertReportDueUserCount=" + App.AlertReportDueUserCount
				+ ", App.AlertReportDueRefereeCount=" + App.AlertReportDueRefereeCount
				+ ", totalAlertsNumber=" + alertCounter);

		if(isForceUsingPreference)
		{
			 alertCounter = App.getPreferences().getNumberAlert();
		}
		else
		{// store counter into preference
			App.getPreferences().setNumberAlert(alertCounter);
		}

		topBarView.setIndicatorNotificationScreen(alertCounter);
	}

	public void setMainOverlayBg(Object resource)
	{
		Log.d(TAG, "method setMainOverlayBg: objectToLoad="+resource);

		// Only a boxed Integer equal to 0 hides the overlay. A Long 0 or any other object goes to
		// Glide.
		if(resource instanceof Integer && (int) resource == 0)
		{
			//clear bg
			if(mainDetailBg.getVisibility() == View.VISIBLE)
		{
			// The fade runs only when the overlay is visible, so repeated clears do not replay it.
			mainDetailBg.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.fade_out));

			mainDetailBg.setVisibility(View.INVISIBLE);
		}
		}
		else
		{
		Glide.with(this)
				.load(resource)
					.listener(new RequestListener<Drawable>()
					{
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model,
								Target<Drawable> target, boolean isFirstResource)
						{
							Log.d(TAG, "method setMainOverlayBg: onLoadFailed");

							if(mainDetailBg.getVisibility() == View.VISIBLE)
							{
								mainDetailBg.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.fade_out));

								mainDetailBg.setVisibility(View.INVISIBLE);
							}

							// Returning false lets Glide go on with its normal handling of the
							// target; the listener only adds the visibility change and fade.
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model,
								Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
						{
							Log.d(TAG, "method setMainOverlayBg: onResourceReady");

							mainDetailBg.setImageDrawable(resource);

							// The fade-in runs only when the overlay is hidden, so replacing one
							// image with another does not flash.
							if(mainDetailBg.getVisibility() != View.VISIBLE)
							{
								mainDetailBg.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.fade_in));

								mainDetailBg.setVisibility(View.VISIBLE);
							}
							return false;
						}
					})
                .apply(new RequestOptions()
                        .centerCrop())
                    .into(mainDetailBg);
	}
	}


	public void setAppBarBgOnScroll(Object resource)
	{
		// A SimpleTarget is used because the drawable goes to topBarView rather than into an
		// ImageView.
		Glide.with(this)
				.load(resource)
					.into(new SimpleTarget<Drawable>()
					{
						@Override
						public void onResourceReady(Drawable resource, Transition<? super Drawable> transition)
						{
							Log.d(TAG, "method setTopBarIconsDisplay: onResourceReady");

							topBarView.setActionBarBackground(resource);
						}

						@Override
						public void onLoadFailed(@Nullable Drawable placeholder)
						{
							Log.d(TAG, "method setTopBarIconsDisplay: onLoadFailed");

							super.onLoadFailed(placeholder);

							// Fallback is a colour resource id.
							topBarView.setActionBarBackground(R.color.stickk_orange);
						}
					});
	}

	public void setConnectionListener(ConnectionReceiver.ConnectionReceiverListener connectionReceiverListener)
	{
		Log.d(TAG, "method setConnectionListener");

		// A single static slot: the most recent caller from any screen receives connectivity
		// changes.
		ConnectionReceiver.connectionReceiverListener = connectionReceiverListener;
	}

	public void setUploadVideoListener(UploadVideoReceiver.UploadVideoReceiverListener uploadVideoReceiverListener)
	{
		Log.d(TAG, "method setUploadVideoListener");

		UploadVideoReceiver.uploadVideoReceiverListener = uploadVideoReceiverListener;
	}

	public void loadNotification()
	{
		Log.d(TAG, "method loadNotification: App.mLastTimeLoadAlert="+App.mLastTimeLoadAlert);
		
		// check if it is necessary to load full alert's data or quick alert's data
		boolean needToLoadFulLAlert = App.needToLoadFulLAlert();
		
		Log.d(TAG, "method loadNotification: loadFulLAlert="+needToLoadFulLAlert);
		
		// App.needToLoadFulLAlert decides between the full and the quick load.
		if(needToLoadFulLAlert)
		{
			// load fullAlert data
			loadData(this, AppConstants.LABEL_ALERT, "https://www.pledgeapp.example/rest/v1/messages/alert/", null);
			
			// The full path issues two requests. Their replies land in the LABEL_ALERT and
			// LABEL_PAYOUTS branches, which set App.AlertCount and App.AlertPayoutCount and
			// refresh the badge. The quick path fetches only the counter, which
			// StickkUtils.getAlertCounterData parses.
			loadData(this, AppConstants.LABEL_PAYOUTS, "https://www.pledgeapp.example/rest/v1/messages/transaction/", null);
		}
		else
		{
			// quick alert
			loadData(this, AppConstants.LABEL_ALERT_COUNTER, "https://www.pledgeapp.example/rest/v1/messages/messageCount/", null);
		}
		
	}

	public void showMenuOption()
	{
		Log.d(TAG, "method showMenuOption: itemOptionMenu="+itemOptionMenu);

		// Codes not listed, including 0 and the settings codes, open nothing.
		switch (itemOptionMenu)
		{
		case OPTION_FAQ_SCREEN:
		{
			showFaq();
			break;
		}
		case OPTION_CREATE_NEW_COMITMENT_SCREEN:
		{
			// A null contract type opens goal selection with nothing preselected.
			createCommitment(null);
			break;
		}
		case OPTION_CREATE_NEW_COMITMENT_SCREEN_WEIGHT:
		{
			openMakeCommitmentWeight();
			break;
		}
		case OPTION_CREATE_NEW_COMITMENT_SCREEN_WEIGHTM:
		{
			openMakeCommitmentWeightM();
			break;
		}
		case OPTION_CREATE_NEW_COMITMENT_SCREEN_RACE:
		{
			openMakeCommitmentRace();
			break;
		}
		case OPTION_CREATE_NEW_COMITMENT_SCREEN_QUIT_SMOKING:
		{
			openMakeCommitmentQuitSmoking();
			break;
		}
		case OPTION_CREATE_NEW_COMITMENT_SCREEN_CUSTOM:
		{
			openMakeCommitmentCustomGoal();
			break;
		}
		case OPTION_CREATE_NEW_COMITMENT_SCREEN_GYM:
		{
			openMakeCommitmentExerciseRegularly();
			break;
		}
		case OPTION_CREATE_NEW_COMMUNITY_COMITMENT_SCREEN_CUSTOM:
		{
			openMakeCommitmentCommunityCustomGoal();
			break;
		}
		
		case OPTION_CREATE_CHALLENGE_FRIEND:
		{
			openMakeChallengeFriend();
			break;
		}
		case OPTION_TERMS_AND_CONDITIONS_SCREEN:
		{
			showTermsAndConditions();
			break;
		}
		default:
		{
			break;
		}
		}
	}
	

	public void showAlertScreen()
	{
		Log.d(TAG, "method showAlertScreen");
		
		Intent i = DynamicFragmentActivity.getShowIntent(HomeActivity.this, DynamicFragmentActivity.FRAGMENT_NOTIFICATION,
				App.getContext().getString(R.string.label_title_actionbar_alert), null, -1, -1, "HomeActivity", false, true, null);
		// Request code 10 matches the literal branch in onActivityResult, which refreshes the list
		// on RESULT_OK.
		startActivityForResult(i, 10);
	}

	/**
	 * Top bar and highlight are updated before the transaction.
	 */
	public void showAccountSettings()
	{
		Log.d(TAG, "method showAccountSettings");
		// manage top bar configuration icons' display
		setTopBarIconsDisplay(TOP_BAR_CONFIG_SHOW_NONE, 0, 0);
		// to highlight the other fragment
		highlight(accountSettingsText.getId());

		// If the screen is already visible, only the drawer closes and no second copy is stacked.
		if (accountSettingsFragment != null && accountSettingsFragment.isVisible())
		{
			// close menu if it is opened
			closeMenu();
		}
		else
		{
			closeMenu();
			accountSettingsFragment = new AccountSettingsFragment();
			// The same string serves as the fragment tag and the back-stack name.
			getSupportFragmentManager().beginTransaction().setCustomAnimations(fragmentAnimationIn, fragmentAnimationOut, fragmentAnimationIn, fragmentAnimationOut)
					.replace(R.id.content_frame, accountSettingsFragment, "AccountSettingsFragment").addToBackStack("AccountSettingsFragment").commit();
		}
	}
	
	public void showAccountInfo()
	{
		Log.d(TAG, "method showAccountInfo");
		
		Intent intent = new Intent(this, DetailSettingsActivity.class);

		Bundle extras = new Bundle();
		// Extras read by DetailSettingsActivity: the ACCOUNT_INFO item with an empty CID and
		// contract type.
		extras.putInt("itemCode", DetailSettingsActivity.ACCOUNT_INFO);
		extras.putString(CommitmentConstants.CID, "");
		extras.putBoolean("backToSettings", false);
		extras.putString(CommitmentConstants.CONTRACT_TYPE, "");

		intent.putExtras(extras);

		// On RESULT_OK, onActivityResult reloads name and avatar.
		startActivityForResult(intent, REQUEST_ACCOUNT_SETTINGS);

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void showSettings()
	{
		Log.d(TAG, "showSettings: itemOptionMenu="+itemOptionMenu);

		// Codes other than the three listed do nothing.
		switch (itemOptionMenu)
		{
		
		case OPTION_SETTINGS_CHANGE_PASSWORD:
		{
			openChangeProfile();
			break;
		}
		case OPTION_SETTINGS_CHANGE_NOTIFICATION:
		{
			openChangeProfileNotification();
			break;
		}
		// Goes to the same notification settings screen as OPTION_SETTINGS_CHANGE_NOTIFICATION.
		case OPTION_NOTIFICATION_ALERT_SCREEN:
		{
			openChangeProfileNotification();
			break;
		}
		default:
		{
			break;
		}
		}
	}
	
	/**
	 * Resets the top bar, title and highlight before the transaction.
	 */
	public void showHome()
	{
		Log.d(TAG, "method showHome");

		// manage topBar configuration icons' display
		setTopBarIconsDisplay(TOP_BAR_CONFIG_SHOW_DEFAULT, 0, 0);
		// update title
		topBarView.setTitleActionBar(App.getContext().getString(R.string.option_menu_home));
		// highlight home option
		highlight(home.getId());

		// Arms the exit: the next back press on the list with the drawer closed finishes the
		// activity.
		isExit = true;

		Tools.goBackHome = false;

		// isVisible is false when the fragment is detached, hidden or replaced; a fresh list then
		// replaces the current content.
		if (mMyCommitmentsFragment != null && mMyCommitmentsFragment.isVisible())
		{
			Log.d(TAG, "method showMyCommitment : close menu");

			closeMenu();
		}
		else if (getSupportFragmentManager() != null)
		{
			closeMenu();
			
			mMyCommitmentsFragment = new MyCommitmentsFragment();
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.staystill, fragmentAnimationOut, R.anim.staystill, fragmentAnimationOut)
					.replace(R.id.content_frame, mMyCommitmentsFragment, MyCommitmentsFragment.TAG)
					.addToBackStack(MyCommitmentsFragment.TAG)
					.commit();
		}
	}

	public void showCommunities() {

		closeMenu();

		Intent intent = new Intent(this, CommunityActivity.class);
		// SINGLE_TOP reuses CommunityActivity if it is already at the top of the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// On RESULT_OK the commitments list is refreshed.
		startActivityForResult(intent, REQUEST_COMMUNITY_REFRESH);
	}


	public void showHowItWorks()
	{
		Log.d(TAG, "method showHowItWorks");
		
		 StickkTutorialFragment.StickkTutorialFragmentCallBack callBack = new StickkTutorialFragment.StickkTutorialFragmentCallBack()
		 {
			@Override
			public void onLastPage(StickkTutorialFragment fragment)
			{
				Log.d("StickkTutorialFragment", "method onLastPage");	
			}
			
			@Override
			public void onFirstPage(StickkTutorialFragment fragment)
			{
				Log.d("StickkTutorialFragment", "method onFirstPage");
			}
			
			@Override
			public void onDismiss(StickkTutorialFragment fragment)
			{
				Log.d("StickkTutorialFragment", "method onDismiss");
			}
		};

		// Shown through the platform FragmentManager rather than the support one; the callbacks
		// above only log.
		new StickkTutorialFragment(callBack, true, true, true).show(getFragmentManager(), "StickkTutorialFragment");	
	}

	/**
	 * Clears isExit, so the next back press takes another branch of onBackPressed than the
	 * two-press exit.
	 */
	public void showAboutStickk()
	{
		Log.d(TAG, "method showAboutStickk");

		// reset exit
		isExit = false;

		// manage configuration title icons' display
		setTopBarIconsDisplay(TOP_BAR_CONFIG_SHOW_ABOUT, 0, 0);
		// highlight about option
		highlight(about.getId());

		// Already visible: only the drawer closes.
		if (aboutStickkFragment != null && aboutStickkFragment.isVisible())
		{
			closeMenu();
		}
		else
		{
			closeMenu();

			aboutStickkFragment = new AboutFragment();
			// Added without a fragment tag; only the back-stack entry is named.
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(fragmentAnimationIn, fragmentAnimationOut, fragmentAnimationIn, fragmentAnimationOut)
					.replace(R.id.content_frame, aboutStickkFragment)
					.addToBackStack("aboutStickkFragment")
					.commit();
		}
	}

	public void showTermsAndConditions()
	{
		Log.d(TAG, "method showTermsAndConditions");

		// Offline, nothing is replaced and only the banner appears.
		if (ConnectivityHelper.haveNetworkConnection(this))
		{
			// set top bar icons display
			setTopBarIconsDisplay(TOP_BAR_CONFIG_SHOW_NONE, 0, 0);
			// reset title's top bar
			topBarView.setTitleActionBar(App.getContext().getString(R.string.option_menu_terms_condition));
			// highlight tab
			highlight(termsConditions.getId());
			
			// termsConditions is not in arrayViewMenu, so the highlight call just above clears
			// every drawer item.
			if (termsAndConditionsFragment != null && termsAndConditionsFragment.isVisible())
			{
				// close menu if it is opened
				closeMenu();
			}
			else
			{
				closeMenu();
				
				// A new WebViewFragment is created each time the screen is not already visible.
				termsAndConditionsFragment = new WebViewFragment("https://www.pledgeapp.example/faq/tac/", false);
				getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(fragmentAnimationIn, fragmentAnimationOut, fragmentAnimationIn, fragmentAnimationOut)
						.replace(R.id.content_frame, termsAndConditionsFragment)
						.addToBackStack("termsAndConditionsFragment")
						.commit();
			}
			// manage warning status
			internetWarningDisplay(false);
		}
		else
		{
			// manage warning status
			internetWarningDisplay(true);
		}
	}


	public void showChangePictureProfileSettings(View view)
	{
		Log.d(TAG, "method showChangePictureProfileSettings");

		Intent intent = new Intent(this, PicturePreviewActivity.class);

		// With a view, a shared-element transition uses that view's transition name; without one,
		// a slide animation is used. Both report back under REQUEST_CHANGE_PICTURE.
		if(view != null)
		{
			ActivityCompat.startActivityForResult(this, intent, REQUEST_CHANGE_PICTURE,
					ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, ViewCompat.getTransitionName(view)).toBundle());
		}
		else
		{
			startActivityForResult(intent, REQUEST_CHANGE_PICTURE);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}


	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults)
	{
		Fragment currentFragment = getCurrentFragment();

		Log.d(TAG, "method onRequestPermissionsResult : requestCode = " + requestCode + ", instanceof=" + (currentFragment instanceof NewDetailsFragment));

		// Only MyCommitmentsFragment gets permission results from here; any other fragment or an
		// empty frame goes to FragmentActivity's own handling.
		if(currentFragment != null && currentFragment instanceof MyCommitmentsFragment)
		{
			currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		
		super.onActivityResult(requestCode, resultCode, intent);

		Log.d(TAG, "method onActivityResult: requestCode="+requestCode+", resultCode="+resultCode);

		// Example: the details screen returning RESULT_OK refreshes the list, while any other
		// result code leaves it as it is.
		if (requestCode == REQUEST_DETAILS_COMMITMENT)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				Log.d(TAG, "method onActivityResult: REQUEST_DETAILS_COMMITMENT");

				resfreshHome();
			}
		}
		else if (requestCode == REQUEST_CHANGE_PICTURE)
		{
			Log.d(TAG, "method onActivityResult: REQUEST_CHANGE_PICTURE");

			if (resultCode == Activity.RESULT_OK)
			{
				updateProfile();
			}
		}
		else if (requestCode == REQUEST_ACCOUNT_SETTINGS)
		{
			Log.d(TAG, "method onActivityResult: REQUEST_ACCOUNT_SETTINGS");

			if (resultCode == Activity.RESULT_OK)
			{
				updateProfile();
			}
		}
		else if (requestCode == 222)
		{
			// On RESULT_OK the list is refreshed and the returned intent goes to
			// Tools.callAfterReportDialogFragment.
			Log.d(TAG, "method onActivityResult: REQUEST_REPORT_DUE");

			if (resultCode == RESULT_OK)
			{
				resfreshHome();

				Tools.callAfterReportDialogFragment(this, intent, getSupportFragmentManager(), HomeActivity.TAG);
			}
		}
		else if (requestCode == 10)
		{
			Log.d(TAG, "method onActivityResult: FRAGMENT_NOTIFICATION");

			if (resultCode == Activity.RESULT_OK)
			{
				resfreshHome();
			}

		}
		else if (requestCode == REQUEST_CREATE_COMMITMENT)
		{
			Log.d(TAG, "method onActivityResult: REQUEST_CREATE_COMMITMENT App.isRefreshMyCommitment = " + App.isRefreshMyCommitment);

			// Create and delete refresh the list whatever the result code, so even a cancelled
			// creation reloads it.
			resfreshHome();
		}
		else if (requestCode == REQUEST_DELETE_COMMITMENT)
		{

			resfreshHome();
		}
		else if (requestCode == REQUEST_COMMUNITY_REFRESH)
		{
			Log.d(TAG, "method onActivityResult: REQUEST_COMMUNITY_REFRESH");

			if (resultCode == RESULT_OK)
			{
				resfreshHome();
			}
		}
	}
	
	/**
	 * A tap within 1000 ms of the last guarded click returns without a dialog. Example: two taps
	 * 400 ms apart open only one dialog.
	 */
	private void showDialogConfirmLogout()
	{
		Log.d(TAG, "method showDialogConfirmLogout");
		
		// manage clickListener
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
		{
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		
		DialogHelper.GenDialogCallBack callBack = new DialogHelper.GenDialogCallBack()
		{
			
			@Override
			public void onPositive(View convertView)
			{
				// Logout runs 100 ms later, after the dialog's click handling has returned.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						logout();
					}
				}, 100);
			}
			
			@Override
			public void onNegative(View ConvertView)
			{
			}

			@Override
			public void onCancel(View convertView)
			{
			}
		};
		
		// get and displays the generic dialog
        AlertDialog genDialog = DialogHelper.getGenDialog(this, 
        		App.getContext().getString(R.string.label_log_out),
	            String.format(App.getContext().getString(R.string.label_message_warning_logout),App.getContext().getString(R.string.app_name)),
	            null,
	            App.getContext().getString(R.string.gen_confirm),
	            App.getContext().getString(R.string.gen_cancel),
	            callBack, 
	            null,
	            false,
	            true, 
	            true);
        // display the generic dialog
        if(genDialog != null)
        {
	        // If the helper returns no dialog, nothing is shown.
	        genDialog.show();
        }
		
	}
	
	/**
	 * Fragment references and the static alert counters are cleared before Tools.logout runs, so
	 * this session's badge counts do not carry over.
	 */
	public void logout()
	{
		Log.d(TAG, "method logout");

		// clear static data
		mMyCommitmentsFragment = null;
		mAlertFragment = null;
		aboutStickkFragment = null;


		// clear alert notification count
		App.clearStaticAlert();

		Tools.logout(this);
	}
	
	public void showContact()
	{
		Log.d(TAG, "method showContact");
		// manage top bar configuration icons' display
		setTopBarIconsDisplay(TOP_BAR_CONFIG_SHOW_NONE, 0, 0);
		// set title top bar 
		topBarView.setTitleActionBar(App.getContext().getString(R.string.option_menu_contact_us));
		// highlight tab
		highlight(contactUs.getId());

		closeMenu();

		// A new ContactFragment is always committed, even when one is already showing; about and
		// terms check visibility first.
		contactFragment = new ContactFragment();
		
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(fragmentAnimationIn, fragmentAnimationOut, fragmentAnimationIn, fragmentAnimationOut)
				.replace(R.id.content_frame, contactFragment)
				.addToBackStack("ContactFragment")
			.commit();
	}

	public void showCommunity()
	{
		Log.d(TAG, "method openChangeProfile");

		// Opens the ACCOUNT_INFO item of DetailSettingsActivity with contract type
		// SHOW_HOME_SCREEN.
		Intent intent = new Intent(this, DetailSettingsActivity.class);

		Bundle extras = new Bundle();
		extras.putInt("itemCode", DetailSettingsActivity.ACCOUNT_INFO);
		extras.putString(CommitmentConstants.CID, "");
		extras.putBoolean("backToSettings", false);
		extras.putString(CommitmentConstants.CONTRACT_TYPE, AppConstants.SHOW_HOME_SCREEN);

		intent.putExtras(extras);

		// Started without a request code, so no result comes back here.
		startActivity(intent);

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	private void showWhatNew()
	{
		Log.d(TAG, "method showWhatNew");
		
		 // Offline, nothing happens and no banner is shown.
		 if(ConnectivityHelper.haveNetworkConnection(this))
		 {	
			closeMenu();
			Bundle args = new Bundle();
			args.putString("ARGS_WEBVIEW_URL_VALUE", "https://www.pledgeapp.example/whatsNew");
			Intent i = DynamicFragmentActivity.getShowIntent(HomeActivity.this, DynamicFragmentActivity.FRAGMENT_WEBVIEW,
					"", null, -1, -1, MyCommitmentsFragment.TAG, false, false, args);
			// Request code 12 has no branch in onActivityResult, so its result is not acted on.
			startActivityForResult(i, 12);
		}
		 
	}

	public void openChangeProfileNotification()
	{
		Log.d(TAG, "method openChangeProfile");

		Intent intent = new Intent(this, DetailSettingsActivity.class);

		Bundle extras = new Bundle();
		// Same extras as openChangeProfile except the NOTIFICATION item code.
		extras.putInt("itemCode", DetailSettingsActivity.NOTIFICATION);
		extras.putString(CommitmentConstants.CID, "");
		extras.putBoolean("backToSettings", false);
		extras.putString(CommitmentConstants.CONTRACT_TYPE, AppConstants.SHOW_HOME_SCREEN);

		intent.putExtras(extras);

		startActivity(intent);

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void openChangeProfile()
	{
		Log.d(TAG, "method openChangeProfile");

		Intent intent = new Intent(this, DetailSettingsActivity.class);

		Bundle extras = new Bundle();
		extras.putInt("itemCode", DetailSettingsActivity.ACCOUNT_INFO);
		extras.putString(CommitmentConstants.CID, "");
		extras.putBoolean("backToSettings", false);
		extras.putString(CommitmentConstants.CONTRACT_TYPE, AppConstants.SHOW_HOME_SCREEN);

		intent.putExtras(extras);


		startActivity(intent);

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void createCommitment(String contractType)
	{
		Log.d(TAG, "method openMakeCommitment: contractType="+contractType);

		// All the openMake* helpers end up here.
		openScreenContractType(contractType);
	}

	/**
	 * summon screen with specific goal already selected
	 *
	 * @param specificGoal string
	 */
	public void openCommitmentWithSpecificGoal(String specificGoal)
	{
		Log.d(TAG, "method openCommitmentWithSpecificGoal: specificGoal=" + specificGoal);

		if (ConnectivityHelper.haveNetworkConnection(this))
		{
			Bundle args = new Bundle();
			// The goal is passed under "OPEN_SPECIFIC_GOAL_TAB", not the "itemName" key that
			// openScreenContractType uses.
			args.putString("OPEN_SPECIFIC_GOAL_TAB", specificGoal);
			Intent intent = SelectGoalFragment.getShowIntent(this, args);
			// getShowIntent may return null; nothing starts then.
			if (intent != null)
			{
				startActivityForResult(intent, REQUEST_CREATE_COMMITMENT);
			}
		}
		else
		{
			StickkUtils.showMessageSettingNetwork(this);
		}
	}


	private void openScreenContractType(String contractType)
	{
		Log.d(TAG, "method openScreenContractType: contractType="+contractType);
		
		if (ConnectivityHelper.haveNetworkConnection(this))
		{
			Bundle args = new Bundle();
			
			// A null or empty contract type leaves the bundle empty, so no goal is preselected.
			if (!TextUtils.isEmpty(contractType))
			{
				args.putString("itemName", contractType);
			}
			
			Intent intent = SelectGoalFragment.getShowIntent(this, args);
			if (intent != null)
			{
				// REQUEST_CREATE_COMMITMENT refreshes the list on return whatever the result.
				startActivityForResult(intent, REQUEST_CREATE_COMMITMENT);
			}
		}
		else
		{
			// Offline, this path shows the network-settings message, not the banner.
			StickkUtils.showMessageSettingNetwork(this);
		}
		
	}

	
	public void openMakeChallengeFriend()
	{
		Log.d(TAG, "method openMakeChallengeFriend");

		// Passes the challenge-friend constant as the contract type.
		createCommitment(AppConstants.PNS_CHALLENGE_FRIEND);
	}

	public void openMakeCommitmentWeight()
	{
		Log.d(TAG, "method openMakeCommitmentWeight");

		// These helpers pick entries 0 to 5 of AppConstants.ITEM_SELECT_GOAL_TYPE, one index each.
		createCommitment(AppConstants.ITEM_SELECT_GOAL_TYPE[0]);
	}

	public void openMakeCommitmentExerciseRegularly()
	{
		Log.d(TAG, "method openMakeCommitmentExerciseRegularly");

		createCommitment(AppConstants.ITEM_SELECT_GOAL_TYPE[1]);
	}

	public void openMakeCommitmentWeightM()
	{
		Log.d(TAG, "method openMakeCommitmentWeightM");

		createCommitment(AppConstants.ITEM_SELECT_GOAL_TYPE[2]);
	}

	public void openMakeCommitmentQuitSmoking()
	{
		Log.d(TAG, "method openMakeCommitmentQuitSmoking");

		createCommitment(AppConstants.ITEM_SELECT_GOAL_TYPE[3]);
	}


	public void openMakeCommitmentRace()
	{
		Log.d(TAG, "method openMakeCommitmentRace");

		createCommitment(AppConstants.ITEM_SELECT_GOAL_TYPE[4]);
	}


	public void openMakeCommitmentCustomGoal()
	{
		Log.d(TAG, "method openMakeCommitmentCustomGoal");

		createCommitment(AppConstants.ITEM_SELECT_GOAL_TYPE[5]);
	}


	public void openMakeCommitmentCommunityCustomGoal()
	{
		Log.d(TAG, "method openMakeCommitmentCustomGoal");

		// Uses index 5, the same entry as openMakeCommitmentCustomGoal.
		createCommitment(AppConstants.ITEM_SELECT_GOAL_TYPE[5]);
	}

	private void loadData(Context context, String nameData, String url, ArrayList<NameValuePair> params)
	{
		Log.d(TAG, "method loadData");

		// Offline, no task starts and the banner is shown instead; nothing retries later.
		if(ConnectivityHelper.haveNetworkConnection(this))
		{
			// This activity is the listener, so the reply reaches onDataJsonTaskComplete tagged
			// with nameData.
			new DownLoadJsonTask(context, this, nameData, params).execute(url);
		}
		else
		{
			// manage warning status
			internetWarningDisplay(true);
		}

	}

	@Override
	public void onDataJsonTaskComplete(String dataJson, String nameData)
	{
		Log.d(TAG, "method onDataJsonTaskComplete: nameData="+nameData);

		try
		{
			// A null body is ignored, labels match case-insensitively, and labels with no branch
			// here (such as "timezone") are not acted on.
			if (dataJson != null && AppConstants.LABEL_FRIENDS_LIST.equalsIgnoreCase(nameData))
			{
				// Stored as the raw JSON string.
				App.getPreferences().setFriendsListData(dataJson);
			}
			else if (dataJson != null && AppConstants.LABEL_ALERT_COUNTER.equalsIgnoreCase(nameData))
			{
				StickkUtils.getAlertCounterData(dataJson);
				// refresh notification count
				refreshNotificationIndication(false);
			}
			else if (dataJson != null && AppConstants.LABEL_ALERT.equalsIgnoreCase(nameData))
			{
				// store full alert's data in sharedPreferences
				App.getPreferences().setScreenAlertData(dataJson);

				// Full alert data is saved first, then parsed for the badge count.
				setAlertInfos(dataJson);

			}
			else if (dataJson != null && AppConstants.LABEL_PAYOUTS.equalsIgnoreCase(nameData))
			{
				Log.d(TAG, "method onDataJsonTaskComplete : data  = " + dataJson);

				// store full transaction's data in sharedPreferences
				App.getPreferences().setScreenTransactionData(dataJson);

				// Transaction data is saved first, then parsed for the payout count.
				setTransactionInfos(dataJson);
			}

		} catch (JsonSyntaxException e) {
			// Only Gson syntax errors are caught and logged; any other runtime exception escapes.
			Tools.logUserException(e);
		}
	}

	private void setAlertInfos(final String nameData)
	{
		Log.d(TAG, "method setAlertInfos");
		
		// The parameter holds the JSON body, despite its name.
		Alert newAlert = StickkUtils.retrieveAlert(nameData);
		
		if(newAlert != null && "success".equalsIgnoreCase(newAlert.getStatus()))
		{
			// Adds the sizes of the four lists; a null list counts as 0. Example: 2 invites + 1
			// request + 3 notifications + 0 suggestions = 6, which replaces App.AlertCount.
			int alertCount = 0;

			if(newAlert.getData() != null && newAlert.getData().getInvites() != null)
			{
				alertCount += newAlert.getData().getInvites().size();
			}

			if(newAlert.getData() != null && newAlert.getData().getRequests() != null)
			{
				alertCount += newAlert.getData().getRequests().size();
			}

			if(newAlert.getData() != null && newAlert.getData().getNotifications() != null)
			{
				alertCount += newAlert.getData().getNotifications().size();
			}

			if(newAlert.getData() != null && newAlert.getData().getSuggestNotifications() != null)
			{
				alertCount += newAlert.getData().getSuggestNotifications().size();
			}
			// alert number retrieved
			App.AlertCount = alertCount;

			Log.d(TAG, "method setAlertData: AlertCount=" + alertCount);
			// refresh topBar number alert
			refreshNotificationIndication(false);

		}

	}

	private void setTransactionInfos(final String nameData)
	{
		Log.d(TAG, "method setTransactionInfos");

		Transaction transaction = StickkUtils.retrieveTransaction(nameData);

		Log.d(TAG, "method setTransactionInfos: nameData=" + nameData);

		if(transaction != null && "success".equalsIgnoreCase(transaction.getStatus()))
		{
			if(transaction.getData() != null)
			{
				// Reads the payout count from the transaction data.
				int alertCount = transaction.getData().getCount();

				// A count of 0 or less leaves the previous App.AlertPayoutCount and the badge
				// unchanged.
				if(alertCount > 0)
				{
					// alert number retrieved
					App.AlertPayoutCount = alertCount;

					Log.d(TAG, "method setAlertData: AlertPayoutCount=" + alertCount);
					// refresh topBar number alert
					refreshNotificationIndication(false);
				}
			}
		}
	}
	
	private void updateProfile()
	{
		Log.d(TAG, "method updateProfile");
		
		final Preferences prefs = App.getPreferences();
		
		// Without preferences, neither name nor avatar changes.
		if (prefs != null)
		{
			// The name is set inside runOnUiThread; the avatar loads below run on the calling
			// thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (!TextUtils.isEmpty(prefs.getScreenName()))
					{
						usernameLabel.setText(prefs.getScreenName());

						if(mMyCommitmentsFragment != null)
						{
							mMyCommitmentsFragment.setUsername(prefs.getScreenName());
						}
					}
				}
			});
			
			// An empty avatar path leaves both images as they were.
			if (!TextUtils.isEmpty(prefs.getAvatarProfile()))
			{
				StickkUtils.loadImageSafe(this, prefs.getAvatarProfile(), imageProfileMenu, false, 0,
						R.drawable.stickk,
						R.drawable.stickk,
						R.drawable.avatar_default);

				// The list fragment's avatarUser view gets the same image as the drawer.
				if(mMyCommitmentsFragment != null)
				{
					StickkUtils.loadImageSafe(this, prefs.getAvatarProfile(), mMyCommitmentsFragment.avatarUser, false, 0,
							R.drawable.stickk,
							R.drawable.stickk,
							R.drawable.avatar_default);
				}

			}
		}
	}

	/**
	 * Cancelled downloads end in a connection error message tied to the request's label.
	 */
	@Override
	public void onDataJsonTaskCancel(String domaine, String label)
	{
		Log.d(TAG, "method onDataJsonTaskCancel");

		// manage message cancel
		Tools.messageConnectionError(this, label);
	}

	private void highlight(int itemSelected)
	{
		for (View view : arrayViewMenu)
		{
			// The cast holds because initialize adds only RobotoTextViews to this list.
			RobotoTextView textViewItem = (RobotoTextView) view;

			if (view.getId() == itemSelected)
			{
				Log.d(TAG, "method highlight : enable id view = " + itemSelected);

				textViewItem.setSelected(true);
				// The selected item gets typeface style 6 and every other item style 0.
				RobotoTypefaces.setUpTypeface(textViewItem, 6);
			}
			else
			{
				Log.d(TAG, "method highlight : disable id view = " + itemSelected);

				textViewItem.setSelected(false);
				RobotoTypefaces.setUpTypeface(textViewItem, 0);
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		Log.d(TAG, "method onClick");
		
		// Compares ids; the settings icon, its container and the account settings text all open
		// the same screen.
		if (view.getId() == imageProfileMenu.getId())
		{
			// open profile screen
			showAccountInfo();
		}
		else if (view.getId() == actionSettingsMenu.getId() 
				|| view.getId() == containerActionSettingsMenu.getId() 
				|| view.getId() == accountSettingsText.getId())
		{
			// open account setting screen
			showAccountSettings();
		}
		else if (view.getId() == home.getId())
		{
			// open home screen
			showHome();
		}
		else if (view.getId() == news.getId())
		{
			// open news screen
			showWhatNew();
		}
		else if (view.getId() == howItWorks.getId())
		{
			// open tutorial screen
			showHowItWorks();
		}
		else if (view.getId() == faq.getId())
		{
			// open FAQ screen
			showFaq();
		}
		else if (view.getId() == contactUs.getId())
		{
			// open contact screen
			showContact();
		}
		else if (view.getId() == about.getId())
		{
			// open about screen
			showAboutStickk();
		}
		else if (view.getId() == termsConditions.getId())
		{
			// open terms and condition screen
			showTermsAndConditions();
		}
		else if (view.getId() == logout.getId())
		{
			// display logout's confirmation dialog
			showDialogConfirmLogout();
		}
		else if (view.getId() == imageTwitter.getId())
		{
			// open twitter page
			showTwitter();
		}
		else if (view.getId() == imageFacebook.getId())
		{
			// open facebook page
			showFacebook();
		}
		else if (view.getId() == imageYoutube.getId())
		{
			// open youtube page
			showYoutube();
		}
		else if (view.getId() == imageInstagram.getId())
		{
			// open instagram page
			showInstagram();
		}
		
	}

	public void showFaq()
	{
		Log.d(TAG, "method showFaq");

		overridePendingTransition(fragmentAnimationIn, fragmentAnimationOut);

		// The FAQ opens through a StickkUtils helper rather than a fragment in the content frame.
		StickkUtils.showZendeskFAQ(this);
	}

	private void showFacebook()
	{
		Log.d(TAG, "method showFacebook ");

		// All four social-page methods share this shape. Offline shows the banner; online closes
		// the drawer, opens the page in a browser and hides the banner.
		if(ConnectivityHelper.haveNetworkConnection(this))
		{
			closeMenu();

			String uri = AppConstants.URL_STICKK_FACEBOOK;

			Tools.openWebpageWithBrowser(this, uri);

			internetWarningDisplay(false);
		}
		else
		{
			internetWarningDisplay(true);
		}
	}

	private void showTwitter()
	{
		Log.d(TAG, "method showTwitter ");

		if(ConnectivityHelper.haveNetworkConnection(this))
		{
			closeMenu();

			String uri = AppConstants.URL_STICKK_TWITTER;

			Tools.openWebpageWithBrowser(this, uri);

			internetWarningDisplay(false);
		}
		else
		{
			internetWarningDisplay(true);
		}
	}

	private void showYoutube()
	{
		Log.d(TAG, "method showYoutube ");

		if(ConnectivityHelper.haveNetworkConnection(this))
		{
			closeMenu();

			String uri = AppConstants.URL_STICKK_YOUTUBE;

			Tools.openWebpageWithBrowser(this, uri);

			internetWarningDisplay(false);
		}
		else
		{
			internetWarningDisplay(true);
		}
	}


	private void showInstagram()
	{
		Log.d(TAG, "method showYoutube ");

		if(ConnectivityHelper.haveNetworkConnection(this))
		{
			closeMenu();

			String uri = AppConstants.URL_STICKK_INSTAGRAM;

			Tools.openWebpageWithBrowser(this, uri);

			internetWarningDisplay(false);
		}
		else
		{
			internetWarningDisplay(true);
		}
	}

	////////////////////////
	/////DRAWER LAYOUT//////
	////////////////////////

	private void closeMenu()
	{
		Log.d(TAG, "method closeMenu");

		// Closes only when the start drawer is open. isMenuOpen is cleared at once rather than
		// waiting for onDrawerClosed's posted runnable.
		if(getDrawerLayout() != null && getDrawerLayout().isDrawerOpen(Gravity.START))
		{
			Log.d(TAG, "method closeMenu: drawerLayout call closeDrawers method");

			getDrawerLayout().closeDrawers();
			isMenuOpen = false;
		}
	}

	private DrawerLayout getDrawerLayout()
	{
		// Lazy lookup: once the field is set, the nested closeMenu call gets the cached layout
		// back.
		if (drawerLayout == null)
		{
			drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

			Log.d(TAG, "method isDrawerOpened: recreate drawerLayout");

			if (drawerLayout != null)
			{
				// Registering here sends slide, open and close events to the callbacks below.
				drawerLayout.addDrawerListener(this);
			}
			closeMenu();
		}

		return this.drawerLayout;
	}

	private boolean isDrawerOpened()
	{
		// Assumes getDrawerLayout returns a layout; the toggle path checks that first.
		boolean result = getDrawerLayout().isDrawerOpen(Gravity.START);

		Log.d(TAG, "method isDrawerOpened: " + result);

		return result;
	}

	private void toggleDrawer()
	{
		Log.d(TAG, "method toggleDrawer: drawerLayout=" + drawerLayout);

		if (getDrawerLayout() != null)
		{
			Log.d(TAG, "method toggleDrawer: drawerLayout is Drawer Open=" + drawerLayout.isDrawerOpen(Gravity.START));

			// Opens the start drawer when closed and closes all drawers when open.
			if (isDrawerOpened())
			{
				Log.d(TAG, "method toggleDrawer: drawerLayout call closeDrawers method");
				getDrawerLayout().closeDrawers();
			}
			else
			{
				Log.d(TAG, "method toggleDrawer: drawerLayout call openDrawer method");
				getDrawerLayout().openDrawer(Gravity.START);
			}
		}
	}

	@Override
	public void onDrawerStateChanged(int newState)
	{
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset)
	{
		Log.d(TAG, ": ActionBarDrawerToggle: onDrawerSlide: slideOffset="+slideOffset);

		// Scrim and elevation are reset on every slide event, so the drawer casts no overlay on
		// the card.
		getDrawerLayout().setScrimColor(Color.TRANSPARENT); //reset overlay
		getDrawerLayout().setDrawerElevation(0);

		//scale menu
		float slide = slideOffset / 2 + 0.5f;
		// The menu grows from half size to full: slideOffset 0 gives 0.5, 0.5 gives 0.75, 1 gives
		// 1.0.
		drawerView.setScaleX(slide);
		drawerView.setScaleY(slide);

		// card Scale
		float scaleCard = 1 - (slideOffset * HOME_ACTIVITY_MENU_SCALE);
		// At slideOffset 1 the card scales to 0.9. With a 1000 px card, offsetScale is 100, so
		// translationX is the drawer width minus 33.3 and translationY is 25.
		float offsetScale = homepageCardView.getWidth() * (1 - scaleCard);
		homepageCardView.setScaleY(scaleCard);
		homepageCardView.setScaleX(scaleCard);
		homepageCardView.setTranslationX(drawerView.getWidth() * slideOffset - offsetScale / 3);
		homepageCardView.setTranslationY(slideOffset * (offsetScale / 4));
	}

	@Override
	public void onDrawerOpened(View drawerView)
	{
		Log.d(TAG, "method onDrawerOpened");

		// Posted to the main looper, so isMenuOpen turns true slightly after the drawer reports it
		// is open.
		new Handler().post(new Runnable()
		{
			@Override
			public void run()
			{
				topBarView.setMenuIcon(R.drawable.icon_menu_close);

				isMenuOpen = true;
			}
		});
	}

	@Override
	public void onDrawerClosed(View drawerView)
	{
		// Posted like the open handler; isMenuOpen turns false once the runnable runs.
		new Handler().post(new Runnable()
		{
			@Override
			public void run()
			{
				topBarView.setMenuIcon(R.drawable.icon_menu);

				isMenuOpen = false;
			}
		});
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected)
	{
		Log.d(TAG, "method onNetworkConnectionChanged: isConnected="+isConnected);

		// manage warning status
		internetWarningDisplay(!isConnected);

		// retrieve the current fragment displayed
		Fragment currentFragment = getCurrentFragment();

		// Only fragments that extend StickkFragment are told about the change.
		if(currentFragment != null && currentFragment instanceof StickkFragment)
		{
			((StickkFragment)currentFragment).onConnectionChange(isConnected);
		}
	}

	public void internetWarningDisplay(boolean show)
	{
		Log.d(TAG, ", internetWarningDisplay: show="+show+", isConnected="+ConnectionReceiver.isConnected(this));
		Log.d(TAG, ", internetWarningDisplay: warningTextView Visibility="+this.warningTextView.getVisibility());

		if (show)
		{
			// Animates only on a change from hidden to shown; repeated calls with the same value
			// do nothing visible.
			if (warningTextView != null && (warningTextView.getVisibility() == View.GONE || warningTextView.getVisibility() == View.INVISIBLE))
			{
				warningTextView.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.slide_bottom_in));

				warningTextView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// The slide-out runs only when the banner is currently visible.
			if (warningTextView != null && warningTextView.getVisibility() == View.VISIBLE)
			{
				warningTextView.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.slide_bottom_out));

				warningTextView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onUploadVideoStart(boolean isVideoValid)
	{
		Log.d(TAG, "method onUploadVideoStart : start =" + isVideoValid);

		// After 100 ms a message anchored on the drawer layout confirms the upload; isVideoValid
		// is only logged.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// show a popup message confirm the upload's beginning
				Tools.displayPopupMessageUpload(getDrawerLayout(), App.getContext().getString(R.string.video_submitting_video_for_moderation), App.getContext().getString(R.string.txt_btn__notification_ok), AppConstants.SNACKBAR_DEFAULT_DURATION);
			}
		}, 100);

	}

	@Override
	public void onUploadVideoFinish(String json)
	{
		Log.d(TAG, "method onUploadVideoFinish : json =" + json);

		// An empty or null reply shows the failure message instead of parsing a response.
		if (!TextUtils.isEmpty(json))
		{
			Tools.displayResponseUpload(getDrawerLayout(), json);
		}
		else
		{
			Tools.showMessage(this, true, App.getContext().getString(R.string.video_sent_file_failed));
		}

	}

	@Override
	public void onUploadVideoProgress(int percent)
	{
		Log.d(TAG, "method onUploadVideoProgress : " + percent);
	}

	@Override
	public void setActionBarAlpha(float alpha)
	{
		Log.d(TAG, "method setActionBarAlpha: alpha="+alpha);

		// The stored value is the absolute alpha, but the top bar receives the signed value.
		actionBarAlpha = Math.abs(alpha);

		topBarView.setActionBarAlpha(alpha);
	}

	@Override
	public void setActionBarDefaultBackground()
	{
		topBarView.setActionBarDefaultBackground();
	}

	@Override
	public void setActionBarBackground(int id)
	{
		Log.d(TAG, "method setActionBarBackground: resId="+id);
		// Any exception from the top bar, e.g. a bad resource id, falls back to the default
		// background.
		try
		{
            topBarView.setActionBarBackground(id);
        }
        catch (Exception e) {
            e.printStackTrace();
            setActionBarDefaultBackground();
        }

	}

	@Override
	public void setActionBarAlphaBackground(int id)
	{
		Log.d(TAG, "method setActionBarBackground: resId="+id);

		try {
			topBarView.setActionBarAlphaBackground(id);
		}
		catch (Exception e) {
			e.printStackTrace();
			setActionBarDefaultBackground();
		}

	}


	@Override
	public void onMenuClick()
	{
		// The toggle is posted, so the contact keyboard is hidden before the drawer moves.
		new Handler().post(new Runnable()
		{
			@Override
			public void run()
			{
				toggleDrawer();
			}
		});


		if(contactFragment != null && contactFragment.isVisible())
		{
			contactFragment.hideKeyboard();
		}
	}

	@Override
	public void onSuggestClick()
	{
		// show the suggest dialog
		CommitmentSuggestDialogFragment fragment = new CommitmentSuggestDialogFragment(HomeActivity.this, null);
		// A new suggest dialog is shown on each click, with no guard against repeated taps.
		fragment.show(getSupportFragmentManager(), "suggestDialogFragment");

	}

	@Override
	public void onNotificationClick()
	{
		// Taps within 500 ms of the last guarded click are ignored.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
		{
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		showAlertScreen();
	}

	@Override
	public void onCommunityClick()
	{
		showCommunities();
	}

	@Override
	public void downloadImageProfileBurgerMenu(String imagePath)
	{
		Log.d(TAG, "method downloadImageProfileBurgerMenu");

		// Runs only once both views are bound; on error the default avatar drawable is shown.
		if(imageProfileMenu != null && rootImageProfileMenu != null)
		{
			StickkUtils.loadImageWithCallback(this, imagePath, imageProfileMenu, new Callback()
			{
				@Override
				public void onSuccess()
				{
					Log.d(TAG, "method downloadImageProfileBurgerMenu : onSuccess");

					rootImageProfileMenu.setVisibility(View.VISIBLE);
				}

				@Override
				public void onError(Exception e)
				{
					Log.d(TAG, "method downloadImageProfileBurgerMenu : onError");

					// The frame becomes visible whether or not the image loaded.
					rootImageProfileMenu.setVisibility(View.VISIBLE);
				}
			}, false, 0, R.drawable.avatar_default, R.drawable.avatar_default);
		}

	}

	@Override
	public boolean isUsingInternalToolbar()
	{
		// Tells fragments that this activity supplies the top bar rather than each fragment using
		// its own toolbar.
		return false;
	}

	@Override
	public void setUsername(String username) {
		// A null username shows empty text.
		this.usernameLabel.setText(username != null ? username : "");
	}

	/**
	 * Checks connectivity again rather than always showing the banner, so a call made while online
	 * hides it.
	 */
	@Override
	public void showMessageNoConnection()
	{
		// manage warning status
		internetWarningDisplay(!ConnectionReceiver.isConnected(this));
	}
}

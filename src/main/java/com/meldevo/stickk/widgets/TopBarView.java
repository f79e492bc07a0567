/*
 * Custom action bar that inflates its layout into itself and keeps references to the logo, menu,
 * title, community, suggest and notification views. Clicks on the menu, suggest, notification icon
 * and badge are forwarded to every registered TopBarViewListener. setTopBarDisplay switches
 * between preset arrangements of icons and background. While attached to a window, the bar listens
 * for a broadcast that bumps the notification badge and, when no request is pending, downloads an
 * alert count. The count's result passes through onDataJsonTaskComplete and
 * refreshNotificationIndication, which sums App's alert counters, stores the total in preferences
 * and shows it on the badge.
 */
package com.meldevo.stickk.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.helper.ConnectivityHelper;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.interfaces.IActionBarParentListener;
import com.meldevo.stickk.interfaces.IDataJsonListener;
import com.meldevo.stickk.interfaces.NotificationIndicatorContainer;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class TopBarView extends FrameLayout implements IActionBarParentListener, NotificationIndicatorContainer, View.OnClickListener, IDataJsonListener {

	public static final String TAG = "TopBarView";

	private View rootView;
	
	/**
	 * Separate background view whose color, drawable and alpha are set independently of toolBar's
	 * background color.
	 */
	private View actionBarBg;

	private RelativeLayout toolBar;

	private ImageView logoIcon;

	private ImageView iconMenu;

	private RobotoTextView titleActionBar;

	private ImageView iconCommunity;

	private ImageView iconSuggest;

	private ImageView iconNotification;

	private TextView badgeIconNotification;

	/**
	 * Values accepted by setTopBarDisplay. Any other value only hides the title and shows the
	 * logo, leaving icons and background as they were.
	 */
	public static final int TOP_BAR_CONFIG_SHOW_DEFAULT = 0;
	public static final int TOP_BAR_CONFIG_SHOW_CREATE_COMMITMENT = 20;
	public static final int TOP_BAR_CONFIG_SHOW_CREATE_COMMITMENT_SUMMARY = 21;
	public static final int TOP_BAR_CONFIG_SHOW_NONE = 10;
	public static final int TOP_BAR_CONFIG_SHOW_ABOUT = 30;
	public static final int TOP_BAR_CONFIG_SHOW_ACCOUNT_SETTINGS = 40;
	public static final int TOP_BAR_CONFIG_SHOW_COMMUNITY = 50;
	public static final int TOP_BAR_CONFIG_ANTI_CHARITY = 60;

	/**
	 * Listeners are notified in registration order. Adding the same listener twice makes it fire
	 * twice per click, and each unregister call removes one entry.
	 */
	private List<TopBarViewListener> listeners = new ArrayList<TopBarViewListener>();

	private BroadcastReceiver pnsReceiver;

	/**
	 * Last count passed to setIndicatorNotificationScreen. The broadcast handler increments it to
	 * raise the badge at once.
	 */
	private int notificationCounter = 0;

	/**
	 * Guards against overlapping broadcasts starting more than one count download. It is cleared
	 * when a download completes or when there is no network.
	 */
	private boolean isLoadingNotificationCount = false;

	public interface TopBarViewListener {
		void onMenuClick();
		void onNotificationClick();
		void onSuggestClick();
		void onCommunityClick();
		boolean isUsingInternalToolbar();
	}

	public TopBarView(Context context) {
		super(context);
		Log.d(TAG, "method TopBarView: constructor 1");
		init();
	}

	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d(TAG, "method TopBarView: constructor 2");
		init();
	}

	public TopBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.d(TAG, "method TopBarView: constructor 3");
		init();
	}

	/**
	 * initialize top bar view
	 */
	private void init(){
		
		Log.d(TAG, "method init");
		
		//inflate
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the inflated layout becomes a child of this FrameLayout, and the
		// returned rootView is this view itself.
		rootView = inflater.inflate(R.layout.actionbar_layout, this, true);

		//get resources
		
		actionBarBg = rootView.findViewById(R.id.actionbar_bg);
		toolBar = (RelativeLayout) rootView.findViewById(R.id.container_action_bar);
		logoIcon = (ImageView) rootView.findViewById(R.id.actionbar_logo);
		iconMenu = (ImageView) rootView.findViewById(R.id.icon_actionbar);
		titleActionBar = (RobotoTextView) rootView.findViewById(R.id.title_actionbar);
		iconCommunity = (ImageView) rootView.findViewById(R.id.actionbar_icon);
		iconSuggest = (ImageView) rootView.findViewById(R.id.actionbar_suggest_icon);
		iconNotification = (ImageView) rootView.findViewById(R.id.action_bar_icon_new_notification);
		badgeIconNotification = (TextView) rootView.findViewById(R.id.badge_icon_new_notification);


		//set click listener
		setListener();
	}

	@Override
	protected void onAttachedToWindow(){
		Log.d(TAG, "method onAttachedToWindow");
		super.onAttachedToWindow();
		// The receiver is registered on every attach and unregistered on every detach. The same
		// receiver object is reused after its first creation.
		setBroadcastReceiver();
	}

	@Override
	protected void onDetachedFromWindow(){
		Log.d(TAG, "method onDetachedFromWindow");
		super.onDetachedFromWindow();
		if(pnsReceiver != null){
			getContext().unregisterReceiver(pnsReceiver);
		}
	}

	public void setTopBarDisplay(int topBarConfiguration) {
		
		// The title is always hidden and the logo shown first; individual cases then override
		// these.
		titleActionBar.setVisibility(GONE);

		setLogoVisibility(true);

		switch (topBarConfiguration) {
			case TOP_BAR_CONFIG_SHOW_NONE:
				setTopBarIconsDisplay(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, false);
				hideIndicatorNotification();
				break;
			case TOP_BAR_CONFIG_SHOW_COMMUNITY:
				setTopBarIconsDisplay(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, true);
				setMenuIcon(R.drawable.back_fullscreen);
				hideIndicatorNotification();
				break;
			case TOP_BAR_CONFIG_SHOW_CREATE_COMMITMENT:
				setTopBarIconsDisplay(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, false);
				setMenuIcon(R.drawable.back_fullscreen);
				setLogoVisibility(false);
				break;
			case TOP_BAR_CONFIG_SHOW_CREATE_COMMITMENT_SUMMARY:
				setTopBarIconsDisplay(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, false);
				setMenuIcon(R.drawable.back_fullscreen);
				setLogoVisibility(true);
				break;
			case TOP_BAR_CONFIG_SHOW_ABOUT:
				setTopBarIconsDisplay(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, true);
				hideIndicatorNotification();
				break;
			case TOP_BAR_CONFIG_SHOW_ACCOUNT_SETTINGS:
				setTopBarIconsDisplay(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, false);
				hideIndicatorNotification();
				break;
			case TOP_BAR_CONFIG_ANTI_CHARITY:
				setTopBarIconsDisplay(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, true);
				setLogoVisibility(false);
				setMenuIcon(R.drawable.back_fullscreen);
				hideIndicatorNotification();
				break;
			case TOP_BAR_CONFIG_SHOW_DEFAULT:
				// The only preset that shows the suggest and notification icons while keeping the
				// solid bar background.
				setTopBarIconsDisplay(View.INVISIBLE, View.VISIBLE, View.VISIBLE, false);
				break;
			default:
				break;
		}
	}


	/**
	 * @param communityIconVisibility
	 * @param suggestIconVisibility
	 * @param notificationIconVisibility
	 * @param isNeedDefaultBackground true makes the tool bar background transparent
	 */
	public void setTopBarIconsDisplay(int communityIconVisibility, int suggestIconVisibility, int notificationIconVisibility, boolean isNeedDefaultBackground) {


		// When the notification icon is to be shown, the badge is shown only if it already holds
		// text; otherwise it is made INVISIBLE and keeps its space. For example, after
		// setIndicatorNotificationScreen(0) the text is empty, so the badge stays hidden.
		if (notificationIconVisibility == View.VISIBLE && (this.badgeIconNotification.getText() != null && (!TextUtils.isEmpty(this.badgeIconNotification.getText()) || "0".equalsIgnoreCase(this.badgeIconNotification.getText().toString())))) {
			//let it alone, leave the notification icon as it is
			this.badgeIconNotification.setVisibility(notificationIconVisibility);
		} else if (notificationIconVisibility != View.VISIBLE) {
			badgeIconNotification.setVisibility(notificationIconVisibility);
		} else {
			badgeIconNotification.setVisibility(View.INVISIBLE);
		}

		iconNotification.setVisibility(notificationIconVisibility);
		iconSuggest.setVisibility(suggestIconVisibility);
		iconCommunity.setVisibility(communityIconVisibility);

		Log.d(TAG, "method setTopBarIconsDisplay: toolBar=" + toolBar + ", hideBg=" + isNeedDefaultBackground);

		// This colors toolBar, not actionBarBg: true gives a transparent bar and false gives the
		// action bar color.
		setActionBarBackground((isNeedDefaultBackground ? R.color.transparent : R.color.background_action_bar));
	}


	@Override
	public void setActionBarBackground(int colorResourceId) {
		Log.d(TAG, "method setActionBarBackground: resId=" + colorResourceId);
		toolBar.setBackgroundColor(ContextCompat.getColor(getContext(), colorResourceId));
	}

	@Override
	public void setActionBarAlphaBackground(int colorResourceId) {
		Log.d(TAG, "method setActionBarBackground: resId=" + colorResourceId);
		actionBarBg.setBackgroundColor(ContextCompat.getColor(getContext(), colorResourceId));
	}

	public void setActionBarBackground(Drawable bgDrawable) {
		Log.d(TAG, "method setActionBarBackground");
		actionBarBg.setBackground(bgDrawable);
	}

	@Override
	public void setActionBarDefaultBackground() {
		Log.d(TAG, "method setActionBarDefaultBackground");
		actionBarBg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_action_bar));
	}

	@Override
	public void setActionBarAlpha(float alphaValue) {
		Log.d(TAG, "method setActionBarAlpha: alpha="+alphaValue);
		// Uses the magnitude, so an alpha of -0.4 is applied as 0.4.
		actionBarBg.setAlpha(Math.abs(alphaValue));
	}
	
	//================= LISTENERS =================

	public void registerListener(TopBarViewListener listener){
		listeners.add(listener);
	}

	public void unregisterListener(TopBarViewListener listener){
		listeners.remove(listener);
	}


	/**
	 * set click listener for the view
	 */
	private void setListener(){
		iconMenu.setOnClickListener(this);
		iconSuggest.setOnClickListener(this);
		iconNotification.setOnClickListener(this);
		badgeIconNotification.setOnClickListener(this);
	}

	/**
	 * if we want to change the title
	 * @param title
	 */
	public void setTitleActionBar(String title){
		this.titleActionBar.setText(title);
	}

	/**
	 * if we want to change the menu icon to indicate the type
	 * @param resIcon
	 */
	public void setMenuIcon(int resIcon){
		this.iconMenu.setImageResource(resIcon);
	}

	public void setLogoVisibility(boolean isVisible) {
		logoIcon.setVisibility((isVisible ? View.VISIBLE : View.GONE));
	}

	public void setTitleVisibility(boolean isVisible) {
		titleActionBar.setVisibility((isVisible ? View.VISIBLE : View.GONE));
	}

	@Override
	public void setIndicatorNotificationScreen(int counter) {
		notificationCounter = counter;
		Log.d(TAG, "method setIndicatorNotificationScreen: notificationCounter="+notificationCounter);

		if(badgeIconNotification != null && iconNotification != null) {
			// While the notification icon is hidden, the count is stored but the badge text is
			// left untouched. A later setTopBarIconsDisplay call then decides visibility from that
			// stale text.
			if (iconNotification.getVisibility() == View.VISIBLE){
				badgeIconNotification.setText(String.valueOf(counter));
				if (counter > 0) {
					badgeIconNotification.setVisibility(View.VISIBLE);
				} else {
					// A count of zero or below clears the text and sets the badge GONE, so the
					// next setTopBarIconsDisplay also keeps it hidden.
					badgeIconNotification.setText("");
					hideIndicatorNotification();
				}
			}
		}

	}

	@Override
	public void hideIndicatorNotification() {
		Log.d(TAG, "method hideIndicatorNotification");
		if(badgeIconNotification != null) {
			badgeIconNotification.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, "method onClick");
		// Views are matched by id, and the first match returns, so only one kind of callback fires
		// per click.
		if(v.getId() == iconSuggest.getId()){
			for(TopBarViewListener listener : listeners){
				listener.onSuggestClick();
			}
			return;
		}
		if(v.getId() == iconMenu.getId()){
			for(TopBarViewListener listener : listeners){
				listener.onMenuClick();
			}
			return;
		}
		// The badge forwards clicks the same way as the notification icon, so tapping the count
		// also counts as a notification click.
		if(v.getId() == iconNotification.getId() || (badgeIconNotification != null && v.getId() == badgeIconNotification.getId())){
			for(TopBarViewListener listener : listeners){
				listener.onNotificationClick();
			}
			return;
		}

		if(v.getId() == iconCommunity.getId()){
			for(TopBarViewListener listener : listeners){
				listener.onCommunityClick();
			}
		}
	}

	/**
	 * set new event receiver when there is alert count
	 */
	private void setBroadcastReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("PNS_COMMIT_RECEIVED");

		if(pnsReceiver == null) {
			pnsReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					Log.d(TAG, "method setBroadcastReceiver: onReceive");
					// Only the first broadcast while no request is pending starts a download;
					// later ones just raise the badge.
					if(!isLoadingNotificationCount) {
						isLoadingNotificationCount = true;
						loadData(getContext(),AppConstants.LABEL_ALERT_COUNTER, "https://www.app-host.example/rest/v1/messages/messageCount/", null);
					}

					// Incremented on every broadcast, even while a download is pending, so the
					// badge rises at once. The value is later replaced when
					// refreshNotificationIndication runs with the downloaded totals.
					setIndicatorNotificationScreen(++notificationCounter);
				}
			};
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// from android 13 a receiver has to declare whether other apps may send to it;
			// this one is registered as not exported
			getContext().registerReceiver(pnsReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver(pnsReceiver, intentFilter);
		}
		
	}
	
	private void loadData(Context context,String nameDownload,String url, ArrayList<NameValuePair> postData){
		Log.d(TAG, "method loadData");
		// Without a connection nothing is downloaded, and the flag is cleared so the next
		// broadcast tries again.
		if (ConnectivityHelper.haveNetworkConnection(getContext())) {
			new DownLoadJsonTask(context,this,nameDownload,postData).execute(url);
		} else {
			if(isLoadingNotificationCount){
				isLoadingNotificationCount = false;
			}
        }
	}

	@Override
	public void onDataJsonTaskComplete(String json, String nameDownload) {
		Log.d(TAG, "method onDataJsonTaskComplete: nameData="+nameDownload);
		try {

			// Cleared before parsing, so a JSON syntax error does not block later downloads.
			isLoadingNotificationCount = false;

			if(json != null){
				if(AppConstants.LABEL_ALERT_COUNTER.equalsIgnoreCase(nameDownload)){
					StickkUtils.getAlertCounterData(json);
					// false makes refresh sum App's alert counters, save that sum to preferences
					// and show it.
					refreshNotificationIndication(false);
				}
			}

		} catch (JsonSyntaxException e) {
			Tools.logUserException(e);
		}
	}

	@Override
	public void onDataJsonTaskCancel(String url, String nameDownload) {
		Log.d(TAG, "method onDataJsonTaskCancel");
	}

	public void refreshNotificationIndication(boolean isForceUsingPreference) {
		// Sum of the four alert counters held on App; for example, 2 + 1 + 0 + 3 gives 6.
		int totalAlertsNumber = (App.AlertCount + App.AlertPayoutCount + App.AlertReportDueUserCount + App.AlertReportDueRefereeCount);

		Log.d(TAG, "method refreshNotificationIndication: isForceUsingPreference="+isForceUsingPreference+", App.AlertCount="+App.AlertCount+", App.AlertPayoutCount="+App.AlertPayoutCount+", App.AlertReportDueUserCount="+App.AlertReportDueUserCount+", App.AlertReportDueRefereeCount="+App.AlertReportDueRefereeCount+", totalAlertsNumber="+totalAlertsNumber);

		// true shows the number stored in preferences instead of the sum. false saves the sum, so
		// a later forced call shows the same value.
		if (isForceUsingPreference) {
			totalAlertsNumber = App.getPreferences().getNumberAlert();
		} else {
			App.getPreferences().setNumberAlert(totalAlertsNumber);
		}

		setIndicatorNotificationScreen(totalAlertsNumber);
	}
}

package com.meldevo.stickk.helper;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.transition.Explode;
import android.transition.Slide;
import android.transition.Transition;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ShareCompat;
import androidx.core.view.MenuItemCompat;
import com.google.android.material.snackbar.Snackbar;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.DetailProfileActivity;
import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.activities.LoginActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.models.DetailCid;
import com.meldevo.stickk.models.DisplayPeriod;
import com.meldevo.stickk.service.AlertService;
import com.meldevo.stickk.service.PushNotificationService;
import com.meldevo.stickk.service.ReminderService;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.StickkUtils;

import it.sephiroth.android.library.tooltip.Tooltip;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Scanner;
import org.apache.http.NameValuePair;

public class Tools {

	public static String TAG = "Tools";

	/**
	 * check whether the string can be read as a boolean value.
	 */
	public static boolean isBoolean(String bool){
		boolean result = false;
		if(!TextUtils.isEmpty(bool)){
			// hasNextBoolean checks only the first token, case-insensitively, so "TRUE" and "true
			// later" both pass while null or empty input returns false.
			Scanner s = new Scanner(bool);
			result = s.hasNextBoolean();
		}
		Log.d(TAG, "method isBoolean : "+result);
		return result;
	}

	/**
	 * use for send Photo
	 */
	public static void sendPhotoWithIntent(Context context, Uri uri){
		if(context != null && uri != null){
			Log.d(TAG, "method sendPhotoWithIntent");
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			context.startActivity(Intent.createChooser(intent, App.getContext().getString(R.string.label_share_via)));
		}
	}

	/**
	 * use for send Text
	 */
	public static void sendTextWithIntent(Context context, String text){
		if(context != null && !TextUtils.isEmpty(text)){
			Log.d(TAG, "method sendTextWithIntent");
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, text);
			sendIntent.setType("text/plain");
			context.startActivity(Intent.createChooser(sendIntent, App.getContext().getString(R.string.label_share_via)));
		}
	}

	/**
	 * use for send Photo and Text
	 */
	public static void sendPhotoAndTextWithIntent(Context context, String text, Uri uri){
		if(context != null && uri != null && !TextUtils.isEmpty(text)){
			Log.d(TAG, "method sendPhotoWithIntent");
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			context.startActivity(Intent.createChooser(intent, App.getContext().getString(R.string.label_share_via)));
		}
	}

	/**
	 * use for send Photo with a ShareActionProvider
	 */
	public static void sendPhotoWithShareActionProvider(Activity activity, MenuItem item, Uri uri){
		if(activity != null && item != null && uri != null){
			Log.d(TAG, "method sendPhotoWithShareActionProvider");
			ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
			Intent intentNew = ShareCompat.IntentBuilder.from(activity)
					.setType("image/*").getIntent();
			intentNew.putExtra(Intent.EXTRA_STREAM, uri);
			// The item must carry a ShareActionProvider, or the cast fails; a null provider throws
			// here.
			mShareActionProvider.setShareIntent(intentNew);
		}
	}
	/**
	 * use for send Text with a ShareActionProvider
	 */
	public static void sendTextWithShareActionProvider(Activity activity, MenuItem item,String text){
		if(activity != null && item != null && ! TextUtils.isEmpty(text)){
			Log.d(TAG, "method sendTextWithShareActionProvider");
			ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
			Intent intentNew = ShareCompat.IntentBuilder.from(activity)
					.setType("image/*")
					.setText(text)
					.getIntent();
			mShareActionProvider.setShareIntent(intentNew);
		}
	}

	/**
	 * use for send Photo and Text with a ShareActionProvider
	 */
	public static void sendPhotoAndTextWithShareActionProvider(Activity activity, MenuItem item, String text, Uri uri){
		if(activity != null && item != null && uri != null && !TextUtils.isEmpty(text)){
			Log.d(TAG, "method sendPhotoAndTextWithShareActionProvider");
			ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
			Intent intentNew = ShareCompat.IntentBuilder.from(activity)
					.setType("image/*")
					.setText(text)
					.getIntent();
			intentNew.putExtra(Intent.EXTRA_STREAM, uri);
			mShareActionProvider.setShareIntent(intentNew);
		}
	}

	public static void showMessageNoConnectionDefault(View root,String message,String action){
		showMessageNoConnectionCustom(root, message, action,  R.color.white, R.color.background_no_connection);
	}
	public static void showMessageNoConnectionCustom(View root,String message,String action,int textColor,int backGroundColor){
		Log.d(TAG, "method showMessageNoConnectionDefault");
		if(root != null && ! TextUtils.isEmpty(message)){
			// Only the message is shown; action and both colors are not applied to the bar.
			Snackbar
			.make(root, message, Snackbar.LENGTH_LONG)
			.show();
		}
	}
	public static void showMessageStickkFlic(View root,String message,String action,int duration){
		Log.d(TAG, "method showMessageStickkFlic: ");
		if(root != null && ! TextUtils.isEmpty(message)){
			final Snackbar snackbar=Snackbar
				.make(root, message, Snackbar.LENGTH_LONG);
			// The action only dismisses the bar; the duration argument is not applied.
			snackbar.setAction(action, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						snackbar.dismiss();
					}
				});
			snackbar.setActionTextColor(App.getContext().getResources().getColor(R.color.stickk_water_melon));
			snackbar.show();
		}
	}
	
	public static int getColor(int color,int colorDefault){
		try{
			// Resource ids of zero or below fall back to colorDefault; any lookup failure returns
			// black instead of throwing.
			if(color<= 0){color= colorDefault;}
			return App.getContext().getResources().getColor(color);
		}catch(Exception e){
			e.printStackTrace();
			return App.getContext().getResources().getColor(R.color.stickk_black);

		}
	}
	public static Snackbar showSnackBarHowItWorks(View root,String message,String action,View.OnClickListener onClick,final int duration){
		Log.d(TAG, "method showSnackBarHowItWorks: root="+root);
		// The bar is indefinite and stays until its action or code dismisses it; the duration
		// argument is not applied. root must be non-null here, since it is not checked.
		final Snackbar snackbar=Snackbar.make(root, message, Snackbar.LENGTH_INDEFINITE);
		snackbar.getView().setPadding(10, 0, 0, 0);
		Log.d(TAG, "method showSnackBarHowItWorks: actionName="+action+", action="+onClick);
		if(!TextUtils.isEmpty(action)){
			snackbar.setAction(action, (onClick == null)?new View.OnClickListener() {

				@Override
					public void onClick(View v) {
						snackbar.dismiss();
					}
					}:onClick);
				snackbar.setActionTextColor(getColor(R.color.stickk_orange,R.color.stickk_water_melon));
		}
			snackbar.show();
		return snackbar;
		}
	
	public static void showSnackBarMessageDefault(View root,String message,String action,View.OnClickListener onClick,final int duration){
		showSnackBarMessage(root,message, R.color.white, R.color.stickk_black, action, R.color.stickk_orange,onClick, duration, false);
	}
	
	
	public static void showSnackBarMessage(View root,String message,int colorText,int colorBackground,String action,int colorAction,View.OnClickListener onClick,final int duration,final boolean fag){
		 Log.d(TAG, "method showSnackBarMessage: root="+root);
		if(root != null && ! TextUtils.isEmpty(message)){
			final Snackbar snackbar=Snackbar.make(root, message, Snackbar.LENGTH_LONG);
			// Durations below 500 ms are raised to 500, so a 0 or negative value still shows the
			// bar briefly.
			snackbar.setDuration((duration <500)?500:duration);
			snackbar.getView().setBackgroundColor(getColor(colorBackground, R.color.stickk_black));
			// The swipe behavior can only be removed when the bar's layout params are
			// CoordinatorLayout ones; the listener removes itself so it runs on the first draw
			// only.
			if (fag && snackbar.getView() instanceof CoordinatorLayout) {
			    final View snackbarView = snackbar.getView();
			    // remove the swipe behavior once the snackbar is laid out
			    snackbarView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			        @Override
			        public boolean onPreDraw() {
			            snackbarView.getViewTreeObserver().removeOnPreDrawListener(this);
			            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
			            layoutParams.setBehavior(null);
			            return true;
			        }
			    });
			}
			Log.d(TAG, "method showSnackBarMessage: actionName="+action+", action="+onClick);
			if(!TextUtils.isEmpty(action)){
				// Without a listener supplied, the action button just dismisses the bar.
				snackbar.setAction(action, (onClick == null)?new View.OnClickListener() {

					@Override
						public void onClick(View v) {
							snackbar.dismiss();
						}
						}:onClick);
					snackbar.setActionTextColor(getColor(colorAction,R.color.stickk_water_melon));
			}
			snackbar.show();
		}
	}

	/**
	 * add year from now down to Start Year
	 * @param startYear
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getAscendantListYearFromDate(int startYear){
		// Years run from the current year down to startYear, so with the current year Y and
		// startYear Y-2 this gives [Y, Y-1, Y-2]; a startYear later than now returns null, not an
		// empty list.
		int now = Calendar.getInstance().get(Calendar.YEAR);
		ArrayList<String> listyears = null;
		if(now >= startYear){
			listyears = new ArrayList<String>();
			while(now >= startYear){
				listyears.add(String.valueOf(now));
				now--;
			}
		}
		return listyears;
	}
	/**
	 * add year from Start Year to now, after the title
	 * @param startYear
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getAscendantListYearFromDateWithTitle(int startYear,String title){
		int now = Calendar.getInstance().get(Calendar.YEAR);
		ArrayList<String> listyears = null;
		if(now >= startYear){
			listyears = new ArrayList<String>();
			// The title stays at index 0 while every year is inserted at index 1, which flips the
			// countdown loop into ascending order: [title, Y-2, Y-1, Y] for startYear Y-2.
			listyears.add(0,title);
			while(now >= startYear){
				listyears.add(1, String.valueOf(now));
				now--;
			}
		}
		return listyears;
	}
	/**
	 * add year from Start Year down to now
	 * @param startYear
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getDescendantListYearFromDate(int startYear){
		int now = Calendar.getInstance().get(Calendar.YEAR);
		ArrayList<String> listyears = null;
		// Only a startYear at or after the current year yields a list, running from startYear down
		// to the current year; an earlier startYear returns null.
		if(startYear >= now){
			listyears = new ArrayList<String>();
			while(startYear >= now){
				listyears.add(String.valueOf(startYear));
				startYear--;
			}
		}
		return listyears;
	}
	/**
	 * add year from now to Start Year, after the title
	 * @param startYear
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getDescendantListYearFromDateWithTitle(int startYear,String title){
		int now = Calendar.getInstance().get(Calendar.YEAR);
		ArrayList<String> listyears = null;
		if(startYear >= now){
			listyears = new ArrayList<String>();
			// Each year is inserted at index 1 behind the title, so the list ends up ascending
			// from the current year up to startYear.
			listyears.add(0,title);
			while(startYear >= now){
				listyears.add(1, String.valueOf(startYear));
				startYear--;
			}
		}
		return listyears;
	}

	public static void hidekeyboard(final Activity act,final EditText editText){
		//hide keyboard.
		if(editText != null){
			final InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The Handler binds to the calling thread's looper, so this must be called from a
			// looper thread such as the main thread; the posted work runs after the current
			// message finishes. The activity must be non-null even though only the EditText is
			// checked.
			Handler handler = new Handler();
			handler.post(new Runnable() {
			  @Override
			  public void run() {
				  imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				  editText.clearFocus();
			  }
			});
		}
	}
	public static void hidekeyboards(final Activity act,final ArrayList<EditText> editTexts){
		//hide keyboard.
		if(editTexts != null){
			final InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Same posting as hidekeyboard; every entry in the list must be non-null, since each
			// one is dereferenced in the loop.
			Handler handler = new Handler();
			handler.post(new Runnable() {
			  @Override
			  public void run() {
				  for(EditText editText:editTexts){
					  imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					  editText.clearFocus();
				  }
			  }
			});
		}
	}

	/**
	 * enable content transitions with a slide on enter and an explode on exit.
	 * @param activity
	 */
	public static void enableWindowContentTransition(Activity activity){
		Log.d(TAG, "method enableWindowContentTransition");
		// requestFeature must run before the activity sets its content view, or the window rejects
		// it.
		activity.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		Transition slide = new Slide();
		Transition explode = new Explode();
		slide.setDuration(2000);
		explode.setDuration(2000);
		activity.getWindow().setEnterTransition(slide);
		activity.getWindow().setExitTransition(explode);
	}

	/***
	 * <p>display details of user when click on his photo.</p>
	 * @param activity
	 * @param view
	 * @param uid
	 * @param urlPicture
	 */
	public static void showDetailProfile(Activity activity,View view,String uid, String urlPicture){
		Log.d(TAG, "method showDetailProfile : activity="+activity);
		Log.d(TAG, "method showDetailProfile :ID Owner Account ="+App.getPreferences().getAccountId());

		Log.d(TAG, "method showDetailProfile : uid="+uid);
		Log.d(TAG, "method showDetailProfile : urlPicture="+urlPicture);
		if(TextUtils.isEmpty(uid)){
			showMessage(activity, true, App.getContext().getString(R.string.label_message_error_show_detail_profile));
		}else{
			if(App.getPreferences() != null && App.getPreferences().getAccountId() != null && !App.getPreferences().getAccountId().equalsIgnoreCase(uid)){//uid != account id
				if(ConnectivityHelper.haveNetworkConnection(activity)){
					Log.d(TAG, "method showDetailProfile : ID Owner Account ="+App.getPreferences().getAccountId() +" ID Owner Commitment ="+uid);
					Intent intent = new Intent(activity, DetailProfileActivity.class);
					Bundle content = new Bundle();
					content.putString("uid", uid);
					content.putString("image", urlPicture);
					intent.putExtras(content);
					activity.startActivity(intent);
				}else{
					//show message.
					StickkUtils.showMessageSettingNetwork(activity);
				}
			}
		}

	}


	public static void openAccountInfo(Activity activity, int requestCode) {
		Log.d(TAG,"method openAccountInfo");
		Intent intent = new Intent(activity, DetailSettingsActivity.class);
		Bundle content = new Bundle();
		// The activity is opened for a result, so the caller receives the outcome in
		// onActivityResult with the same requestCode.
		content.putInt("itemCode", 1800);
		content.putString(CommitmentConstants.CID,"");
		content.putBoolean("backToSettings", false);
		content.putString("contractType","");
		intent.putExtras(content);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public static void storeAccountId(String id) {
		Log.d(TAG,"method storeAccountId");
		App.getPreferences().setAccountId(id);
	}
	
	/**
	 * use to display message session expired
	 * @param context
	 */
	public static void showMessageSessionExpired(Context context) {
		showMessage(context, true, App.getContext().getString(R.string.session_expired));
    }
	
	/**
     * set Color and Text for TextView
     *  &bull;Text color is always dark gray<br>
     *  &bull;If isSuccess=false <br>
     *  	- display: SuccessRate<br>
     *  &bull;If isSuccess=true <br>
     *  	- check: if Success Rate=100% -> display Label Success Commitment<br>
     *  	- else, display Label unsuccessful
     * @param tvStatusReport
     * @param successRate
     * @param isSuccess
     */
	public static void setTextColorStatusReport(TextView tvStatusReport, float successRate, boolean isSuccess)
	{
		tvStatusReport.setTextColor(App.getContext().getResources().getColor(R.color.dark_gray));
		// 1. if isSuccess = true:
		if(isSuccess){
			// Only an exact 100 counts as success; 99.9 shows the unsuccessful label.
			if(successRate == 100){
				tvStatusReport.setText(App.getContext().getString(R.string.label_success_commitment));
			}else{
				tvStatusReport.setText(App.getContext().getString(R.string.label_unsuccessful_commitment));
			}
		}
		// 2. if isSuccess = false --> success rate
		else{
			// The cast truncates, so 66.9 is shown as 66.
			int successRateInt = (int) successRate;
			String successRateString = String.valueOf(successRateInt);
			tvStatusReport.setText(String.format(App.getContext().getString(R.string.label_success_rate_with_value), successRateInt));
		}
	}

	/**
     * set Color and Text for TextView
     *  &bull;If isSuccess=true, text color is mint cream, else orange peach<br>
     *  &bull;Text is always the success rate
     * @param tvStatusReport
     * @param isSuccess
     * @param successRate
     */
	public static void setTextColorStatusReport(TextView tvStatusReport, boolean isSuccess, float successRate)
	{
		if(isSuccess){
			tvStatusReport.setTextColor(App.getContext().getResources().getColor(R.color.stickk_mint_cream));

		}else{
			tvStatusReport.setTextColor(App.getContext().getResources().getColor(R.color.stickk_orange_peach));
		}
		int successRateInt = (int) successRate;
		String successRateString = String.valueOf(successRateInt);
		tvStatusReport.setText(String.format(App.getContext().getString(R.string.label_success_rate_with_value), successRateInt));
	}

	/**
	 * calculate for percent.
	 * @param tmpDenominator
	 * @param tmpNumerator
	 * @param isRound
	 */
	public static int calculatePercent(int tmpDenominator,int tmpNumerator,boolean isRound){
		int progressReports=0;
			if(tmpNumerator >=0){//don't get the negative number.
				if(isRound){//round success rate.
					// The first argument is divided by the second, so (3, 4) gives 75. A zero
					// second argument makes the float division Infinity, which round and cast turn
					// into Integer.MAX_VALUE, and 0/0 gives NaN, which becomes 0. A negative
					// second argument skips the calculation and returns 0.
					progressReports = Math.round((((float)tmpDenominator / (float)tmpNumerator) * (float)100));
				}else{//floor success rate.
					// Flooring instead of rounding means (2, 3) gives 66 here but 67 in the
					// rounded branch.
					progressReports =(int) Math.floor(((float)tmpDenominator / (float)tmpNumerator) * (float)100);
				}
				Log.d(TAG, "method calculatePercent :  floor progressReports =(("+tmpDenominator+"/"+tmpNumerator+")* 100)="+progressReports);

			}

		return progressReports;
	}
	/**
	 * calculate the number of weeks between two dates in seconds (each week=604801 seconds).
	 * @param startDate
	 * @param endDate
	 */
	public static int calculateProgressWeek(long startDate,long endDate){
		int progressWeek=0;
			// Math.ceil counts any started interval as a whole one, so any positive difference
			// below the divisor gives 1 and a difference of zero gives 0.
			progressWeek=(int) Math.ceil((double)(endDate - startDate)/604801.0);
		return progressWeek;
	}

	/**
	 * calculate the number of days from startDate (in seconds) until now.
	 * @param startDate
	 */
	public static int calculateProgressDay(long startDate){
		// Both values are in seconds; a startDate in the future gives zero or a negative count.
		return (int) Math.ceil((double)(getCurrentTimeInSecond() - startDate)/86400.14285714286);
	}

	public static int calculateTotalDay(long startDate,long endDate){
		return (int) Math.ceil((double)(endDate - startDate)/86400.14285714286);
	}

	public static int calculateTotalDay2(long startDate,long endDate){
		// Unlike calculateTotalDay, this divisor expects the dates in milliseconds: a difference
		// of 86400000 gives 1.
		return (int) Math.ceil((double)(endDate - startDate)/(double)(86400 * 1000));
	}

	/**recall the login to reconnect to stickk when the session expired.
	 * @param context
	 */
	public static void reconnect(final Context context){
		Log.d(TAG,"method reconnect ");
		if(context  != null){
			Preferences pref = App.getPreferences();
			String username= pref.getUserLogin();
			String password = pref.getPasswordLogin();
			//check 
			if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)){//session expired but don't have user name or password -->show mes.
				showConfirmationMessageConnectionError(context, App.getContext().getString(R.string.session_expired));
			}else{
				//reconnect.
				ArrayList<NameValuePair> nameValuePairs = RequestHelper.getLoginParams(username, password,"");
				new DownLoadJsonTask(context, nameValuePairs).execute(new String[]{"https://www.service.example/login?json=1"});
			}

		}
	}

	/**
	 * <p>
	 * Note:if codeError=403 (Session expired): the client will call method the login again to reconnect to stickk when receiver code error "403".
	 * the other codeError is showed as a connection error message.
	 * </p>
	 * @param context
	 * @param codeError
	 */
	public static void messageConnectionError(Context context,String codeError){
		Log.d(TAG,"method messageConnectionError : codeError ="+codeError);
		/**if session expired --> reconnect **/
		if( (Tools.getIntegerValueOf(codeError) == 403)){//session expired
			// A 403 code triggers a silent login with the stored credentials instead of showing an
			// error dialog; any other code, including one that does not parse, goes to the error
			// dialog.
			reconnect(context);
		}else{
			DialogHelper.getInstance().showMessageConnectionError(context, codeError);
		}
	}

	
	
	/**
	 * show message confirm no  connection
	 * @param context
	 * @param message
	 */
	public static void showConfirmationMessageConnectionError(Context context,String message){
		Log.d(TAG,"method showConfirmationMessageConnectionError");
		//stop service display many type.
		App.stopRepeatingDisplayManyTimes();
		//check activity 
		if(context != null && ! TextUtils.isEmpty(message)){
			 
			// The context is cast to Activity, so a non-Activity context throws ClassCastException
			// here; a finishing activity gets no dialog.
			if (((Activity)context).isFinishing()) 
			{  
			  return;
			}
			 
			final AlertDialog alertDialog = DialogHelper.getGenDialog(context, App.getContext().getString(R.string.app_name), message,null, App.getContext().getString(R.string.gen_ok), null,null, null, false,true,true);
			if (alertDialog != null) {
				alertDialog.show();
			}			
		}
	}

	/**
	 * use to log out from stickk
	 * @param activity
	 */
	public static void logout(final Activity activity){
		// The username and push tokens are read before the session cache is cleared and written
		// back afterwards, so they survive logout; moving the clear before the reads would lose
		// them.
		String username = App.getPreferences().getUserLogin();
		String pnsToken = App.getPreferences().getPNSToken();
		String oldPNSToken = App.getPreferences().getOldTokenPNS();
		clearLastSessionCache();
		App.getPreferences().setUserLogin(username);
		App.getPreferences().setPNSToken(pnsToken);
		App.getPreferences().setOldTokenPNS(oldPNSToken);
		resetAllCidInListNotificationCommitmentJournal();
		// Preferences and cached journal ids are reset even when the activity is null or
		// finishing; only the notification cleanup and the navigation need a live activity.
		if(activity != null && ! activity.isFinishing()){
			Log.d(TAG, "method logout");
			PushNotificationService.deleteToken(activity);
			ReminderService.deleteNotification(activity);
			AlertService.deleteAlertNotification(activity);
			AlertService.deleteNotificationRecipientPayout(activity);
			AlertService.deleteReportDueNotification(activity);
			// The login screen opens one second later on this thread's looper, and CLEAR_TOP with
			// finish() drops the current screen from the back stack.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// [START] Start activity log out
					Intent intent = new Intent(activity, LoginActivity.class);
					LoginActivity.isExitApp = true;
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle content = new Bundle();
					content.putInt("itemCode", 50);
					intent.putExtras(content);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					// [END] Start activity log out
					activity.finish();
				}
			}, 1000);
			
		}
	}

	/**
	 * get string file path form Uri
	 * @param context
	 * @param contentUri
	 * @return
	 */
	public static String getVideoFilepathFromUri(Context context, Uri contentUri) {
		Log.d(TAG, "method getVideoFilepathFromUri");
		String result =null;
	    String[] proj = { MediaStore.Video.Media.DATA };
	    Cursor cursor= null;
	    try {
	    cursor	= context.getContentResolver().query(contentUri, proj, null, null, null);
	    // The query is expected to return a cursor with at least one row; a null cursor or an
	    // empty result fails before a path is read.
	    cursor.moveToFirst();
	    result = cursor.getString(cursor.getColumnIndex(proj[0]));
	    }
	    finally{
	    	 if(cursor != null){
	    		 cursor.close();
	    	 }
	    }
	    Log.d(TAG, "method getVideoFilepathFromUri : video file path = "+result);
	    return result;
	}
	
	public static File createPhotoTempFile(Context context){
		Log.d(TAG, "method createPhotoTempFile");
		File externalDir = null;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			// The file name is fixed, so every call returns the same path and a new capture
			// overwrites the previous one.
			externalDir = new File(Environment.getExternalStorageDirectory(), "stickk_photo.jpg");
		}else{
			externalDir = new File(context.getFilesDir(), "stickk_photo.jpg");
		}
		return externalDir; 
	}
	
	public static File createVideoTempFile(Context context){
		Log.d(TAG, "method createVideoTempFile");
		File externalDir = null;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			externalDir = new File(Environment.getExternalStorageDirectory(), "stickk_video.mp4");
		}else{
			externalDir = new File(context.getFilesDir(), "stickk_video.mp4");
		}
		return externalDir;
	}
	
	public static void copyStream(InputStream inputStream, OutputStream outputStream){
		Log.d(TAG, "method copyStream");
		byte[] buffer = new byte[1024];
		int readByte;
		try {
			// Neither stream is closed here; the caller owns both. A read or write error is logged
			// and stops the copy, leaving partial output.
			while((readByte = inputStream.read(buffer)) != -1){
				outputStream.write(buffer, 0, readByte);
			}
		} catch (IOException exception) {
			logUserException(exception);
		}
	}

	/**
	 * count total day to ReportDue.
	 * @param detailCid
	 * @return
	 */
	public static int getTotalDayToReportDue(DetailCid detailCid) {
        Log.d(TAG, "method getTotalDayToReportDue");
        int progressReportDue = 0;
		// Only the first display period is used; an empty list makes get(0) throw, so the caller
		// must pass at least one period.
		ArrayList<DisplayPeriod> displayPeriods = detailCid.getDisplayPeriods();
		if(displayPeriods.get(0).getStart() != null && displayPeriods.get(0).getEnd() != null){
			double startDate = Tools.getParseLong(detailCid.getDisplayPeriods().get(0).getStart());
			double endDate= Tools.getParseLong(detailCid.getDisplayPeriods().get(0).getEnd());
			// Partial days round up, so 90000 seconds between start and end count as 2 days.
			double ProgressD = (endDate-startDate) / 86400.0d;// 86400 is number of seconds per day.


			progressReportDue = (int) Math.ceil(ProgressD);
			Log.d(TAG, "value progress "+Math.ceil(ProgressD));
		}

		return progressReportDue;
	}

	/**
	 * show Bubble info.
	 * @param context
	 * @param anchor
	 * @param message
	 */
	public static void showBubbleInfosStickkFlic(Context context,
			View anchor, String message) {
		Log.d(TAG, "method showActivationMessageInfoTooltip");
		if (context != null && anchor != null
				&& !TextUtils.isEmpty(message)) {
			// Both bubble methods use the same tooltip id, and they are dismissed by a touch
			// inside or outside or after the default snackbar duration.
			Tooltip.Builder builder = new Tooltip.Builder(101)
 
					.anchor(anchor, Tooltip.Gravity.BOTTOM)
					.closePolicy(
							new Tooltip.ClosePolicy().insidePolicy(true,false)
									.outsidePolicy(true, false),
							AppConstants.SNACKBAR_DEFAULT_DURATION)
					.withStyleId(R.style.tooltip_type1).text(message)
					.showDelay(100).fitToScreen(false).withArrow(true)
					.withOverlay(false);
			Tooltip.make(context, builder.build()).show();
		}
	}

	/**
	 * position for bubble :Tooltip.Gravity.BOTTOM,Tooltip.Gravity.TOP,Tooltip.Gravity.RIGHT,Tooltip.Gravity.LEFT...
	 * @param context
	 * @param anchor
	 * @param gravity
	 * @param message
	 */
	public static void showBubbleSubmitVideo(Context context, View anchor, Tooltip.Gravity gravity, String message) {
		Log.d(TAG, "method showBubbleSubmitVideo");
		if (context != null && anchor != null && !TextUtils.isEmpty(message)) {
			Tooltip.Builder builder = new Tooltip.Builder(101).anchor(anchor, gravity).closePolicy(new Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false), AppConstants.SNACKBAR_DEFAULT_DURATION)
					.withStyleId(R.style.tooltip_type1).text(message).showDelay(100).fitToScreen(false).withArrow(true).withOverlay(false);
			Tooltip.make(context, builder.build()).show();
		}

	}

}

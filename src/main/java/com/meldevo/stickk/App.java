/*
 * Holds process-wide state in static fields: the application context, a lazily built Preferences,
 * alert counters, refresh flags, notification lists and a per-commitment map of report notices.
 * onCreate stores the context and builds Preferences, so getContext, getPreferences and getEditor
 * rely on it having run. needToLoadFulLAlert rate-limits full alert loads through a shared
 * timestamp. submitVideo hands a file path and commitment id to UploadVideoService. Screens read
 * and reset the counters and flags directly.
 */
package com.meldevo.stickk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.service.UploadVideoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public class App extends Application {
  private static final String TAG = "App";

  private static Context mContext;

  public static Preferences prefs;
  public static boolean isFirstUpgradeApp = true;

  public static ArrayList<String> listNewNotification = new ArrayList<>();
  public static ArrayList<String> listNewCommitmentJournal = new ArrayList<>();

  public static int CurrentlyInCIDJournal = 0;

  public static long mLastClickTime = 0;
  public static final long DELAY_BEWTEEN_FULL_ALERT_LOAD = 3000;
  public static long mLastTimeLoadAlert = 0;
  public static boolean isRefreshMyCommitment = false;
  public static boolean isRefreshCommitmentDetail = false;
  public static boolean isRefreshCommunityDetail = false;
  public static boolean isRefreshCommunitySeeMore = false;

  /**
   * Works in whole seconds, so the 3000 limit means 3000 seconds, and it returns true and restamps
   * mLastTimeLoadAlert only when strictly more than that has passed. With the stamp at 1000, a
   * call at 4001 (delta 3001) returns true and moves the stamp to 4001, while a call at 4000
   * (delta 3000) returns false. Since the stamp starts at 0, the first call returns true.
   */
  public static boolean needToLoadFulLAlert() {
    long temp = System.currentTimeMillis() / 1000;
    Log.d(TAG, "method needToLoadFulLAlert: " +
        "mLastTimeLoadAlert=" + mLastTimeLoadAlert + ", " +
        "currentTime=" + temp +
        ", delta=" + (temp - mLastTimeLoadAlert) +
        ", isTimeUp=" + ((temp - mLastTimeLoadAlert) > DELAY_BEWTEEN_FULL_ALERT_LOAD));

    if ((temp - mLastTimeLoadAlert) > DELAY_BEWTEEN_FULL_ALERT_LOAD) {
      mLastTimeLoadAlert = temp;
      return true;
    } else {
      return false;
    }
  }

  public static void submitVideo(Context context, String path, String cid) {
    Log.d(TAG, "method submitVideo");
    String API_VIDEO_URL = "https://service.example/rest/v1/videoUpload/contract/";
    UploadVideoService.startservice(context, API_VIDEO_URL, path, cid);
  }

  /**
   * Restamps mLastClickTime from elapsedRealtime only when at least 25000 ms have passed since the
   * previous stamp; otherwise it leaves the field unchanged.
   */
  public static void stopRepeatingDisplayManyTimes(){
    Log.d(TAG, "method stopRepeatingDisplayManyTimes");
    if(SystemClock.elapsedRealtime() - mLastClickTime < 25000) {
      return;
    }
    mLastClickTime = SystemClock.elapsedRealtime();
  }

  public static int myUserID = 0;
  public static int AlertCount = 0;
  public static int AlertPayoutCount = 0;
  public static int AlertReportDueUserCount = 0;
  public static int AlertReportDueRefereeCount = 0;

  public static int campaignId = 2000;
  public static boolean isFirstShownHaveConnectedMobile = true;

  public static HashMap<Integer, Integer> PnsNotification = new HashMap<Integer, Integer>();

  public static String dataAccountSettings;

  public static synchronized Context getContext() {
    return mContext;
  }

  /**
   * Builds Preferences on first use from mContext, so it needs onCreate to have set the context
   * first; getEditor below follows the same rule.
   */
  public static Preferences getPreferences(){
    if (prefs == null){
      prefs = new Preferences(mContext);
    }
    return prefs;
  }

  public static SharedPreferences.Editor getEditor(){
    if (prefs == null){
      prefs = new Preferences(mContext);
    }
    return prefs.getEditor();
  }
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex.install comes right after super.attachBaseContext so that classes in secondary dex
    // files can load before onCreate runs.
    MultiDex.install(this);
  }
  @Override
  public void onCreate() {
    super.onCreate();
    mContext = this;
    if (prefs == null){
      prefs = new Preferences(mContext);
    }
  }

  /**
   * Keyed by commitment id; isReportNotified checks only the key, and adding the same id again
   * replaces the stored int.
   */
  static Map<String, Integer> notifiedReport = new HashMap<>();

  public static boolean isReportNotified(String cid) {
    return (notifiedReport.containsKey(cid));
  }

  public static void addReportNotified(String cid, int date) {
    notifiedReport.put(cid, date);
  }

  public static void deleteReportNotified(String cid) {
    notifiedReport.remove(cid);
  }

  public void onLowmemory() {
    Log.d(TAG, "method onLowmemory");
    Runtime.getRuntime().gc();
  }

  public static void clearStaticAlert() {
    AlertCount = 0;
    AlertPayoutCount = 0;
    AlertReportDueUserCount = 0;
    AlertReportDueRefereeCount = 0;
  }

  public static String getDataAccountSettings() {
    return dataAccountSettings;
  }

  public static void setDataAccountSettings(String dataAccountSettings) {
    App.dataAccountSettings = dataAccountSettings;
  }

  public static void setParentRefreshValue() {
    isRefreshMyCommitment = true;
    isRefreshCommitmentDetail = true;
    isRefreshCommunityDetail = true;
    isRefreshCommunitySeeMore = true;
  }
}

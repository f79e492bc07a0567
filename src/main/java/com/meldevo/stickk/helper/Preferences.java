/*
 * Keeps the app's saved settings, cached screen payloads, login details and push-notification
 * state in one Android SharedPreferences file named "private", which the constructor opens. Each
 * typed getter first checks contains() and returns a fixed fallback (null, "", "0", 0, false or
 * true) for a key that was never written. Each setter puts its value on the one shared editor and
 * commits it synchronously. Some payloads are saved together with a System.currentTimeMillis()
 * stamp under a companion key, and some keys are built at run time from the stored user login or a
 * community id. User-scoped reads such as getCookie and getDateLastNotify only find data after
 * setUserLogin, setCookie or setDateLastNotify has stored the login.
 */
package com.meldevo.stickk.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

/**
 * Context.getSharedPreferences returns the same SharedPreferences object for the same name within
 * a process. Separate Preferences instances therefore see each other's committed values, but each
 * instance holds its own editor with its own pending puts.
 */
public class Preferences {

    private final String TAG = "Preferences";

    /**
     * In this class only the constructor reads it, to open the preferences file.
     */
    protected Context context;
    /**
     * Assigned once in the constructor and never reassigned in this class; every getter reads
     * through it, so all of them see the same committed values.
     */
    private SharedPreferences prefs = null;
    /**
     * One editor is created per instance and reused by every setter. Pending puts stay on it until
     * the next commit() or apply(), so a value put through getEditor() without committing is
     * written by whichever setter runs next on this instance.
     */
    private SharedPreferences.Editor editor = null;

    /**
     * Despite its name, this is the file name passed to getSharedPreferences; the access mode is
     * the separate Context.MODE_PRIVATE flag in the constructor. Changing this string opens a
     * different file, and none of the values stored earlier would be found.
     */
    private static final String MODE_PRIVATE = "private";

    private static final String COOKIES = "PHPSESSID";
    private static final String PNS_TOKEN = "PNS_TOKEN";
    /**
     * Holds a long that only getTimeInSecondReportDue and setTimeInSecondReportDue touch; the
     * getter returns 0 while the key is absent.
     */
    private static final String REPORT_NOW = "report";
    private static final String REPORT_REMINDER = "report reminder";
    private static final String PNS_OLD_TOKEN = "PNS_OLD_TOKEN";
    /**
     * This counter and the two report counters below are stored as ints; each getter returns 0
     * until its setter has run once.
     */
    private static final String NUMBER_ALERT = "number alert";
    /**
     * The account id is kept as a String, so getAccountId returns null, not 0, before setAccountId
     * has run.
     */
    private static final String USER_ID = "uid";
    /**
     * setUserLogin, setCookie and setDateLastNotify all write this key. Whichever of them ran last
     * decides which user getCookie and getDateLastNotify look up.
     */
    private static final String USER_LOGIN = "username";
    private static final String NUMBER_REPORT_OWNER = "number report owner";
    private static final String NUMBER_REPORT_REFEREE = "number report referee";
    private static final String SCREEN_NAME_LOGIN = "screenName";
    private static final String PASSWORD_LOGIN = "password";
    private static final String REMEMBER_LOGIN = "remember";
    private static final String ALL_NAME = "allName";

    /**
     * Stored as a plain String. A null from getAccessTokenFacebook means either it was never
     * stored or it was put as null, which on Android removes the key.
     */
    private static final String ACCESS_TOKEN_FACEBOOK = "ACCESS_TOKEN_FACEBOOK";
    /**
     * Read back as a long; setLastCampaignUpdateTime is its only writer in this class.
     */
    private static final String CAMPAIGN_UPDATE_DATE = "CAMPAIGN_UPDATE_DATE";

    /**
     * Key access twitter
     */
    public static final String ACCESS_TOKEN = "access token";
    /**
     * These two keys are public, so other classes can pass them to the key-based methods such as
     * isExistKey as well as using the dedicated accessors further down.
     */
    public static final String ACCESS_SECRET = "access secret";

    /**
     * Key Screen Home data
     */
    private static final String HOME_DATA = "home data";
    /**
     * Written in the same commit as HOME_DATA, with System.currentTimeMillis(), so the stamp
     * always belongs to the payload beside it. getLastTimeSaveCommitment reads it through
     * getLongPref and yields 0 before the first save.
     */
    public static final String HOME_DATA_LAST_SAVE_TIME = "home data last save time";

    /**
     * Key Screen Alert counter data
     */
    private static final String ALERT_DATA = "alert data";
    /**
     * Kept apart from ALERT_DATA, yet a successful save of either payload refreshes the one
     * ALERT_DATA_LAST_SAVE_TIME stamp below.
     */
    private static final String ALERT_COUNTER_DATA = "alert data counter";
    /**
     * setScreenAlertData and setScreenAlertCounterData share this stamp. It records the later of
     * their successful saves, not the age of either payload on its own.
     */
    public static final String ALERT_DATA_LAST_SAVE_TIME = "alert data last save time";

    /**
     * Key for Community Index Page;
     */
    private static final String COMMUNITY_INDEX = "community main page";

    /**
     * Key for Community Detail Page;
     */
    private static final String COMMUNITY_DETAIL = "community detail page + detial code";

    /**
     * Key transaction data
     */
    private static final String TRANSACTION_DATA = "transaction data";
    /**
     * Set to System.currentTimeMillis() in the same commit as TRANSACTION_DATA. Being public, it
     * can also be read directly with getLongPref.
     */
    public static final String TRANSACTION_DATA_LAST_SAVE_TIME = "transaction data last save time";
    /**
     * Boolean flag behind isExitDirectoryPictureCamera and setDirectoryPictureCamera; it reads
     * false until it is set.
     */
    private static final String DIRECTORY_EXIST = "directory";


    /**
     * The profile-detail getters backed by these keys return "" rather than null when the key is
     * absent, so their results can be shown without a null check.
     */
    private static final String GENDER_USER = "gender";
    private static final String LOCATION_USER = "location";
    private static final String TELEPHONE_USER = "telephone";
    private static final String INTERESTS_USER = "interests";
    private static final String ABOUT_USER = "about me";
    private static final String LASTNAME = "lastname";
    private static final String FIRSTNAME = "firstname";

    /**
     * Stored as a long. getTotalBalancePoint returns 0 when the key is absent, which cannot be
     * told apart from a stored balance of 0 without isExistKey.
     */
    private static final String TOTAL_BALANCE_POINT = "total balance point";

    private static final String AVATAR_PROFILE = "avatar profile";
    private static final String JOINED_PROFILE = "joined profile";


    /**
     * Boolean toggle that reads false until set. The payout username next to it is a separate
     * String whose getter returns null until set.
     */
    private static final String ENABLE_RECIPIENT_PAYOUT = "enable recipient payout";
    private static final String RECIPIENT_PAYOUT_USERNAME = "recipient payout";

    /**
     * Key friend for commitment
     */
    private static final String USER_FRIEND = "friend for commitment";


    /**
     * The short names "day", "month" and "year" share one flat namespace with every other key in
     * the file, including keys built from the user login, so a new key must not reuse them.
     */
    private static final String DAY_BIRTHDAY_USER = "day";
    private static final String MONTH_BIRTHDAY_USER = "month";
    private static final String YEAR_BIRTHDAY_USER = "year";

    /**
     * Notification notify when logout
     */
    private static final String DATE_LAST_NOTIFY = "date last notify";

    /**
     * setting push notification
     */
    private static final String PNS_PUSH_COMMITMENT_JOURNAL = "PNS_PUSH_COMMITMENT_JOURNAL";
    /**
     * The three push-status keys here hold Strings whose getters return null until first set, even
     * though "1" is passed to getString as the default.
     */
    private static final String PNS_PUSH_OWNER_REPORT = "PNS_PUSH_OWNER_REPORT";
    private static final String PNS_PUSH_REFEREE_REPORT = "PNS_PUSH_REFEREE_REPORT";


    /**
     * The invite statuses follow the same pattern: String values, and null from the getter while
     * the key is absent.
     */
    private static final String PNS_PUSH_INVITE_REFEREE = "PNS_PUSH_INVITE_REFEREE";
    private static final String PNS_PUSH_INVITE_SUPPORTER = "PNS_PUSH_INVITE_SUPPORTER";
    private static final String PNS_PUSH_INVITE_ROS = "PNS_PUSH_INVITE_ROS";

    /**
     * setting push notification
     */
    private static final String ID_CATEGORITY_PNS_PUSH_REFEREE_REPORT = "ID_CATEGORITY_PNS_PUSH_REFEREE_REPORT";
    /**
     * Category ids are Strings. Their getters return null while absent; the inner "0" only reaches
     * getString once contains() has found the key.
     */
    private static final String ID_CATEGORITY_PNS_PUSH_OWNER_REPORT = "ID_CATEGORITY_PNS_PUSH_OWNER_REPORT";
    private static final String ID_CATEGORITY_PNS_PUSH_CJ = "ID_CATEGORITY_PNS_PUSH_CJ";
    private static final String ID_CATEGORITY_PNS_PUSH_INVITE_REFEREE = "ID_CATEGORITY_PNS_PUSH_INVITE_REFEREE";
    private static final String ID_CATEGORITY_PNS_PUSH_INVITE_SUPPORTER = "ID_CATEGORITY_PNS_PUSH_INVITE_SUPPORTER";
    private static final String ID_CATEGORITY_PNS_PUSH_INVITE_ROS = "ID_CATEGORITY_PNS_PUSH_INVITE_ROS";

    /**
     * Key account info
     */
    private static final String ACCOUNT_INFO_DATA = "ACCOUNT_INFO_DATA";
    /**
     * The account-settings payloads below back getters that return "" when absent, never null.
     */
    private static final String NOTIFICATION_ACCOUNT_SETTINGS_DATA = "NOTIFICATION_ACCOUNT_SETTINGS_DATA";
    private static final String PRIVACY_ACCOUNT_SETTINGS_DATA = "PRIVACY_ACCOUNT_SETTINGS_DATA";
    private static final String PAYMENT_ACCOUNT_SETTINGS_DATA = "PAYMENT_ACCOUNT_SETTINGS_DATA";
    private static final String DETAILS_ACCOUNT_INFO_DATA = "DETAILS_ACCOUNT_INFO_DATA";

    /**
     * Cached friends-list payload. Unlike the account payloads, its getter returns null while the
     * key is absent.
     */
    private static final String FRIENDS_LIST_DATA = "FRIENDS_LIST_DATA";


    /**
     * Key commitment privacy settings
     */
    private static final String PRIVACY_SETTINGS_VISIBLE_ALL_COMMITMENT = "visibleToAllCommitment";
    private static final String PRIVACY_SETTINGS_ALBUM_ALL_COMMITMENT = "albumVisibilityToAllCommitment";
    private static final String PRIVACY_SETTINGS_VISIBLE = "visibleTo";
    private static final String PRIVACY_SETTINGS_ALBUM = "albumVisibility";
    /**
     * The privacy flags here are stored as Strings, not booleans. Reading one of these keys with
     * getBoolean, for example through getBooleanPreference, would throw ClassCastException.
     */
    private static final String PRIVACY_SETTINGS_SHOW_MY_WEIGHT_MAINTAIN = "show my maintain weight";
    private static final String PRIVACY_SETTINGS_SHOW_MY_WEIGHT = "show my weight";
    private static final String PRIVACY_SETTINGS_SHOW_INITIAL_WEIGHT = "show initial weight";
    private static final String PRIVACY_SETTINGS_SHOW_CURRENT_WEIGHT = "show current weight";
    private static final String PRIVACY_SETTINGS_SHOW_TARGET_WEIGHT = "show target weight";
    private static final String PRIVACY_SETTINGS_SHOW_LOSS_WEIGHT = "show weekly loss";

    /**
     * Notification profile setting
     */

    private static final String NOTIFICATION_PROFILE = "profile";
    /**
     * These visibility settings are Strings whose getters return "0" both when the key is absent
     * and when "0" is stored.
     */
    private static final String NOTIFICATION_SEARCH = "search";
    private static final String NOTIFICATION_BIRTHDAY = "birthday";
    private static final String NOTIFICATION_FULLNAME = "fullname";

    /**
     * Notification email setting
     */
    private static final String NOTIFICATION_EMAIL_FRIENDS = "emailFriends";
    private static final String NOTIFICATION_EMAIL_WALL = "emailWall";
    private static final String NOTIFICATION_EMAIL_MESSAGE = "emailMessage";
    private static final String NOTIFICATION_EMAIL_PROMOTION = "emailPromotion";
    private static final String NOTIFICATION_EMAIL_JOURNAL = "emailJournal";

    private static final String TITLE_CUSTOM_CHALLENGE_FRIEND = "title custom challenge";

    /**
     * Notification email temporatry value
     */
    public static final String NOTIFICATION_EMAIL_JOURNAL_TEMPORATRY_VALUE = "emailJournalTemp";
    /**
     * These public temporary-value keys have no dedicated accessor in this class. The key-based
     * methods isExistKey, getLongPref, showAgainBoolean and get/setBooleanPreference accept any
     * key, as does the editor exposed by getEditor.
     */
    public static final String NOTIFICATION_EMAIL_PROMOTION_TEMPORATRY_VALUE = "emailPromotionTemp";
    public static final String NOTIFICATION_EMAIL_MESSAGE_TEMPORATRY_VALUE = "emailMessageTemp";
    public static final String NOTIFICATION_EMAIL_REMINDER_REPORT_TEMPORATRY_VALUE = "emailReminderReportTemp";
    public static final String NOTIFICATION_EMAIL_UPDATE_COMMITMENT_TEMPORATRY_VALUE = "emailUpdateCommitmentTemp";
    public static final String NOTIFICATION_EMAIL_STAKE_TEMPORATRY_VALUE = "emailStakeTemp";

    /**
     * Notification email setting
     */
    private static final String NOTIFICATION_REMINDER_REPORT = "reminderReport";
    private static final String NOTIFICATION_REMINDER_REFEREE_REPORT = "reminderRefereeReport";
    private static final String NOTIFICATION_UPDATE_FRIENDS_FOE = "updateFriendsFoe";
    private static final String NOTIFICATION_UPDATE_SUPPORTER = "updateSupporter";

    /**
     * Read by getShowDozeMode, which yields false until setShowDozeMode(true) has committed.
     */
    private static final String DOZE_MODE_API23_DONT_SHOW_AGAIN = "DOZE_MODE_API23_DONT_SHOW_AGAIN";

    /**
     * Support Notifications tray
     */
    private static final String WEB_LOGIN = "webEmail";
    /**
     * The web-intent values below are Strings whose getters return null until set. Putting null
     * through a setter removes the key again.
     */
    private static final String WEB_CID = "webCid";
    private static final String WEB_ANCHOR = "webAnchor";
    private static final String WEB_URL_NOTIFICATION = "webUrl";

    /**
     * Allow Launch app when user get Notifications from the Email
     */
    private static final String STATUS_LAUNCH_APP_SINCE_WEB_EMAIL = "status launch app";

    /**
     * Key For PNS (Challenge Contract - Friends) Campaign
     */
    private static final String PNS_HASH_CHALLENGE_CONTRACT = "hash challenge contract";
    /**
     * The challenge URL, hash, goal and goal type are four independent keys, each committed by its
     * own setter. Between two setter calls a reader can see a mix of old and new values.
     */
    private static final String PNS_CHALLENGE_CONTRACT = "pns challenge contract";
    private static final String PNS_GOAL_CHALLENGE_CONTRACT = "PNS_GOAL_CHALLENGE_CONTRACT";
    private static final String PNS_GOALTYPE_CHALLENGE_CONTRACT = "PNS_GOALTYPE_CHALLENGE_CONTRACT";

    /**
     * Key for Custom challenge Friend;
     */
    private final String NUMBER_COMMUNITY_CUSTOM_GOAL = "NUMBER_COMMUNITY_CUSTOM_GOAL";

    /**
     * Key for stickK Flic Settings;
     */
    private final String MAX_DURATION_SECONDE_STICKK_FLIC = "MAX_DURATION_SECONDE_STICKK_FLIC";
    /**
     * Unlike the other keys, these are instance fields rather than static ones. Their values are
     * fixed, so every accessor behaves the same either way.
     */
    private final String MAX_SIZE_BYTE_STICKK_FLIC = "MAX_SIZE_BYTE_STICKK_FLIC";
    private final String MIN_WIDTH_STICKK_FLIC = "MIN_WIDTH_STICKK_FLIC";
    private final String MIN_HEIGHT_STICKK_FLIC = "MIN_HEIGHT_STICKK_FLIC";

    /**
     * Opens or creates the shared file and creates the one editor that every setter of this
     * instance reuses. The context must not be null, because getSharedPreferences is called on it
     * straight away.
     */
    public Preferences(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences(MODE_PRIVATE, Context.MODE_PRIVATE);
        this.editor = prefs.edit();

    }

    /**
     * True for any key present in the file, whatever type is stored under it. This is the way to
     * tell an absent key from a stored fallback value such as 0, "" or false.
     */
    public boolean isExistKey(String key) {
        return prefs.contains(key);
    }

    /**
     * Hands out the same editor the setters use, so anything put here without commit() or apply()
     * is written by the next setter's commit on this instance.
     */
    public SharedPreferences.Editor getEditor() {
        return this.editor;
    }

    /**
     * Returns the live SharedPreferences object, so reads through it see the same committed values
     * as the getters here.
     */
    public SharedPreferences getPreferences() {
        return this.prefs;
    }

    /**
     * Returns null when no token was ever stored, and "" only if an empty string was stored, so
     * callers can tell those two cases apart.
     */
    public String getPNSToken() {
        return prefs.contains(PNS_TOKEN) ? prefs.getString(PNS_TOKEN, "") : null;
    }

    /**
     * commit() writes synchronously on the calling thread. Its boolean result is ignored here, as
     * in every commit-based setter below.
     */
    public void setPNSToken(String token) {
        editor.putString(PNS_TOKEN, token);
        editor.commit();
    }

    /**
     * Kept under its own key. Storing a new token through setPNSToken does not copy the previous
     * one here; setOldTokenPNS has to be called separately.
     */
    public String getOldTokenPNS() {
        return prefs.contains(PNS_OLD_TOKEN) ? prefs.getString(PNS_OLD_TOKEN, "") : null;
    }

    /**
     * Overwrites any earlier old token in one synchronous commit.
     */
    public void setOldTokenPNS(String oldTokenPNS) {
        editor.putString(PNS_OLD_TOKEN, oldTokenPNS);
        editor.commit();
    }

    /* -------------- Url for PNS custom challenge -------------- */
    public String getUrlChallengeContract() {
        // Null until setUrlChallengeContract stores a non-null value.
        return prefs.contains(PNS_CHALLENGE_CONTRACT) ? prefs.getString(PNS_CHALLENGE_CONTRACT, "") : null;
    }

    public void setUrlChallengeContract(String urlChallengeContract) {
        editor.putString(PNS_CHALLENGE_CONTRACT, urlChallengeContract);
        editor.commit();
    }

    public String getHashChallengeContract() {
        // Null while the hash was never stored. Like the URL, it is written on its own and not
        // together with the goal fields.
        return prefs.contains(PNS_HASH_CHALLENGE_CONTRACT) ? prefs.getString(PNS_HASH_CHALLENGE_CONTRACT, "") : null;
    }

    public void setHashChallengeContract(String value) {
        editor.putString(PNS_HASH_CHALLENGE_CONTRACT, value);
        editor.commit();
    }

    public String getGoalTypeChallengeContract() {
        // Null until setGoalTypeChallengeContract runs; "" only if an empty string was stored.
        return prefs.contains(PNS_GOALTYPE_CHALLENGE_CONTRACT) ? prefs.getString(PNS_GOALTYPE_CHALLENGE_CONTRACT, "") : null;
    }

    public void setGoalTypeChallengeContract(String value) {
        editor.putString(PNS_GOALTYPE_CHALLENGE_CONTRACT, value);
        editor.commit();
    }


    public String getGoalChallengeContract() {
        return prefs.contains(PNS_GOAL_CHALLENGE_CONTRACT) ? prefs.getString(PNS_GOAL_CHALLENGE_CONTRACT, "") : null;
    }

    public void setGoalChallengeContract(String value) {
        editor.putString(PNS_GOAL_CHALLENGE_CONTRACT, value);
        editor.commit();
    }


    public String getCustomTitleChallengeFriend() {
        // Null until a title is stored, so a null result can be used to detect that no custom
        // title exists.
        return prefs.contains(TITLE_CUSTOM_CHALLENGE_FRIEND) ? prefs.getString(TITLE_CUSTOM_CHALLENGE_FRIEND, "") : null;
    }

    public void setCustomTitleChallengeFriend(String value) {
        editor.putString(TITLE_CUSTOM_CHALLENGE_FRIEND, value);
        editor.commit();
    }

    /**
     * Key For Custom Challenge Friend
     */
    public Integer getMaxNumberOfCommunitiesCustomGoal() {
        // The ternary produces an int that is then boxed, so the Integer is never null. A result
        // of 0 means either absent or a stored 0.
        return prefs.contains(NUMBER_COMMUNITY_CUSTOM_GOAL) ? prefs.getInt(NUMBER_COMMUNITY_CUSTOM_GOAL, 0) : 0;
    }

    public void setMaxNumberOfCommunitiesCustomGoal(int value) {
        editor.putInt(NUMBER_COMMUNITY_CUSTOM_GOAL, value);
        editor.commit();
    }


    /**
     * Key For stickk Flic Settings
     */
    public Integer getMaxDurationStickkFlic() {
        // Each of the four limits below returns 0 until its setter runs, so a 0 cannot be told
        // apart from an unset limit without isExistKey.
        return prefs.contains(MAX_DURATION_SECONDE_STICKK_FLIC) ? prefs.getInt(MAX_DURATION_SECONDE_STICKK_FLIC, 0) : 0;
    }

    public void setMaxDurationStickkFlic(int value) {
        editor.putInt(MAX_DURATION_SECONDE_STICKK_FLIC, value);
        editor.commit();
    }

    public Integer getMaxSizeBytesStickkFlic() {
        // Stored as an int, so the largest size it can hold is 2,147,483,647 bytes.
        return prefs.contains(MAX_SIZE_BYTE_STICKK_FLIC) ? prefs.getInt(MAX_SIZE_BYTE_STICKK_FLIC, 0) : 0;
    }

    public void setMaxSizeBytesStickkFlic(int value) {
        editor.putInt(MAX_SIZE_BYTE_STICKK_FLIC, value);
        editor.commit();
    }

    public Integer getMinWidthStickkFlic() {
        return prefs.contains(MIN_WIDTH_STICKK_FLIC) ? prefs.getInt(MIN_WIDTH_STICKK_FLIC, 0) : 0;
    }

    public void setMinWidthStickkFlic(int value) {
        editor.putInt(MIN_WIDTH_STICKK_FLIC, value);
        editor.commit();
    }

    public Integer getMinHeightStickkFlic() {
        return prefs.contains(MIN_HEIGHT_STICKK_FLIC) ? prefs.getInt(MIN_HEIGHT_STICKK_FLIC, 0) : 0;
    }

    public void setMinHeightStickkFlic(int value) {
        editor.putInt(MIN_HEIGHT_STICKK_FLIC, value);
        editor.commit();
    }

    /**
     * Generic long reader used by the three last-save-time getters. It returns 0 for a null or
     * empty key, a null prefs or an absent key, since 0 is the default passed to getLong.
     */
    public long getLongPref(String key) {
        // Logs the key and the prefs object on every call, including each timestamp read.
        Log.d("Preferences", "method getLongPref: key=" + key + ", prefs=" + prefs);
        return !TextUtils.isEmpty(key) & prefs != null ? prefs.getLong(key, 0) : 0;
    }

    /* -------------- Data Screen Home -------------- */
    public long getLastTimeSaveCommitment() {
        return getLongPref(HOME_DATA_LAST_SAVE_TIME);
    }

    /**
     * Uses an explicit if rather than a ternary so the result can be logged before it is returned;
     * null means no home payload was ever saved.
     */
    public String getScreenHomeData() {
        String str = null;
        if (prefs.contains(HOME_DATA)) {
            str = prefs.getString(HOME_DATA, "");
        }
        Log.d("Preferences", "method getScreenHomeData: result=" + str);
        return str;
    }

    /**
     * Stores the payload and its save time in one commit, so both change together. The closing
     * getScreenHomeData call only logs the stored value; its result is discarded.
     */
    public void setScreenHomeData(String data) {
        Log.d("Preferences", "method setScreenHomeData: data=" + data);
        editor.putString(HOME_DATA, data);
        // The stamp is in epoch milliseconds. The cache's age is the current time minus this
        // value: saved at 1,000,000 and read at 1,060,000 gives an age of 60,000 ms.
        editor.putLong(HOME_DATA_LAST_SAVE_TIME, System.currentTimeMillis());
        editor.commit();
        getScreenHomeData();
    }

    /* -------------- Alert Data Screen - Counter Notification -------------- */
    public long getLastTimeAlertData() {
        return getLongPref(ALERT_DATA_LAST_SAVE_TIME);
    }

    public String getScreenAlertData() {
        return prefs.contains(ALERT_DATA) ? prefs.getString(ALERT_DATA, "") : null;
    }

    /**
     * Writes only when Tools.isDataForAlert accepts the data. Otherwise neither the payload nor
     * the shared timestamp changes, and the earlier cached alert data stays in place.
     */
    public void setScreenAlertData(String data) {
        if (Tools.isDataForAlert(data)) {
            editor.putString(ALERT_DATA, data);
            editor.putLong(ALERT_DATA_LAST_SAVE_TIME, System.currentTimeMillis());
            editor.commit();
        }
    }

    public String getScreenAlertCounterData() {
        return prefs.contains(ALERT_COUNTER_DATA) ? prefs.getString(ALERT_COUNTER_DATA, "") : null;
    }

    /**
     * Uses the same gate with Tools.isDataForNumberAlert. A successful save here also advances the
     * timestamp that getLastTimeAlertData reports for ALERT_DATA.
     */
    public void setScreenAlertCounterData(String data) {
        if (Tools.isDataForNumberAlert(data)) {
            editor.putString(ALERT_COUNTER_DATA, data);
            editor.putLong(ALERT_DATA_LAST_SAVE_TIME, System.currentTimeMillis());
            editor.commit();
        }
    }


    /**
     * Plain cache with no timestamp. Storing null removes the key, after which
     * getCommunityIndexData returns null.
     */
    public void setCommunityIndexData(String data) {
        editor.putString(COMMUNITY_INDEX, data);
        editor.commit();
    }

    public String getCommunityIndexData() {
        return prefs.contains(COMMUNITY_INDEX) ? prefs.getString(COMMUNITY_INDEX, null) : null;
    }

    /* -------------- Community Detail Screen -------------- */
    public void setCommunityDetailData(String id, String data) {
        // The key is the fixed prefix followed directly by the id, with no separator. For example,
        // id "42" gives "community detail page + detial code42", so each id keeps its own cached
        // entry, and a null id becomes the suffix "null".
        editor.putString(COMMUNITY_DETAIL + id, data);
        editor.commit();
    }

    public String getCommunityDetailData(String id) {
        // Must be called with exactly the id string used when saving; ids that differ only in
        // format, such as "042" and "42", map to different keys.
        return prefs.contains(COMMUNITY_DETAIL + id) ? prefs.getString(COMMUNITY_DETAIL + id, null) : null;
    }

    /* -------------- Transaction Data Screen - Premium Wallet -------------- */
    public long getLastTimeTransactionData() {
        return getLongPref(TRANSACTION_DATA_LAST_SAVE_TIME);
    }

    public String getScreenTransactionData() {
        return prefs.contains(TRANSACTION_DATA) ? prefs.getString(TRANSACTION_DATA, "") : null;
    }

    /**
     * Commits the payload and its save time together, as setScreenHomeData does, but without the
     * validation step used for alert data.
     */
    public void setScreenTransactionData(String data) {
        editor.putString(TRANSACTION_DATA, data);
        editor.putLong(TRANSACTION_DATA_LAST_SAVE_TIME, System.currentTimeMillis());
        editor.commit();
    }


    public String getAccountId() {
        return prefs.contains(USER_ID) ? prefs.getString(USER_ID, "") : null;
    }

    public void setAccountId(String accountId) {
        editor.putString(USER_ID, accountId);
        editor.commit();
    }


    /* -------------- Notification state when logouId -------------- */
    public long getDateLastNotify() {
        // The key depends on the stored login. If no login is stored, user is null and string
        // concatenation turns the key into "nulldate last notify".
        String user = getUserLogin();
        return prefs.contains(user + DATE_LAST_NOTIFY) ? prefs.getLong(user + DATE_LAST_NOTIFY, 0) : 0;
    }

    /**
     * Also overwrites USER_LOGIN with user, so after this call getCookie and getDateLastNotify
     * both look up this user.
     */
    public void setDateLastNotify(String user, long timeLogout) {
        editor.putString(USER_LOGIN, user);
        // Per-user key with no separator: user "u1" gives "u1date last notify". Each login
        // therefore keeps its own timestamp.
        editor.putLong(user + DATE_LAST_NOTIFY, timeLogout);
        editor.commit();
    }


    /* -------------- Total balance point (virtual wallet) -------------- */
    public long getTotalBalancePoint() {
        // Returns 0 when the key is absent; the stored value must be a long, since it is read with
        // getLong.
        return prefs.contains(TOTAL_BALANCE_POINT) ? prefs.getLong(TOTAL_BALANCE_POINT, 0) : 0;
    }

    public void setTotalBalancePoint(long balancePoint) {
        editor.putLong(TOTAL_BALANCE_POINT, balancePoint);
        editor.commit();
    }

    /* -------------- Number Notification reported due -------------- */
    public int getNumberAlert() {
        // Logs the result before returning it; the result is 0 when the key is absent.
        int number = 0;
        if (prefs.contains(NUMBER_ALERT)) {
            number = prefs.getInt(NUMBER_ALERT, 0);
        }
        Log.d("Preferences", "method getNumberAlert: result=" + number);
        return number;
    }

    /**
     * Logs the new number, then commits it synchronously.
     */
    public void setNumberAlert(int number) {
        Log.d("Preferences", "method setNumberAlert: number=" + number);
        editor.putInt(NUMBER_ALERT, number);
        editor.commit();
    }

    public int getNumberReportDueOwner() {
        // Returns 0 when absent. It is independent of getNumberAlert and of the referee count
        // below; none of them is derived from another here.
        return prefs.contains(NUMBER_REPORT_OWNER) ? prefs.getInt(NUMBER_REPORT_OWNER, 0) : 0;
    }

    public void setNumberReportDueOwner(int number) {
        editor.putInt(NUMBER_REPORT_OWNER, number);
        editor.commit();
    }

    public int getNumberReportDueReferee() {
        return prefs.contains(NUMBER_REPORT_REFEREE) ? prefs.getInt(NUMBER_REPORT_REFEREE, 0) : 0;
    }

    public void setNumberReportDueReferee(int number) {
        editor.putInt(NUMBER_REPORT_REFEREE, number);
        editor.commit();
    }

    /* -------------- Facebook Access Token -------------- */
    public String getAccessTokenFacebook() {
        return prefs.contains(ACCESS_TOKEN_FACEBOOK) ? prefs.getString(ACCESS_TOKEN_FACEBOOK, "") : null;
    }

    public void setAccessTokenFacebook(String value) {
        editor.putString(ACCESS_TOKEN_FACEBOOK, value);
        editor.commit();
    }

    /**
     * Allow Show Again Dialog
     */
    public boolean showAgainBoolean(String key, boolean defValue) {
        // && binds tighter than ?:, so defValue is returned when the key is null, empty or absent.
        // For example, an absent key "k" with defValue true returns true; only a present key reads
        // the stored boolean.
        return !TextUtils.isEmpty(key) && prefs.contains(key) ? prefs.getBoolean(key, defValue) : defValue;
    }

    /**
     * The boxed result is never null; it is false when the key is absent.
     */
    public Boolean getShowDozeMode() {
        return prefs.contains(DOZE_MODE_API23_DONT_SHOW_AGAIN) ? prefs.getBoolean(DOZE_MODE_API23_DONT_SHOW_AGAIN, false) : false;
    }

    public void setShowDozeMode(boolean value) {
        editor.putBoolean(DOZE_MODE_API23_DONT_SHOW_AGAIN, value);
        editor.commit();
    }

    /**
     * Key Avatar Profile
     */
    public String getAvatarProfile() {
        // Null before the first setAvatarProfile, and again after null is stored, since that
        // removes the key.
        return prefs.contains(AVATAR_PROFILE) ? prefs.getString(AVATAR_PROFILE, "") : null;
    }

    public void setAvatarProfile(String urlAvatar) {
        editor.putString(AVATAR_PROFILE, urlAvatar);
        editor.commit();
    }

    /**
     * Key Joined Profile
     */
    public String getJoinedProfile() {
        // Returned exactly as stored; there is no parsing or formatting here.
        return prefs.contains(JOINED_PROFILE) ? prefs.getString(JOINED_PROFILE, "") : null;
    }

    public void setJoinedProfile(String timeJoined) {
        editor.putString(JOINED_PROFILE, timeJoined);
        editor.commit();
    }

    /**
     * Key Access Token
     */
    public String getAccessTokenTwitter() {
        return prefs.contains(ACCESS_TOKEN) ? prefs.getString(ACCESS_TOKEN, "") : null;
    }

    public void setAccessTokenTwitter(String accessToken) {
        editor.putString(ACCESS_TOKEN, accessToken);
        editor.commit();
    }

    /**
     * Key Access Secret
     */
    public String getAccessSecretTwitter() {
        return prefs.contains(ACCESS_SECRET) ? prefs.getString(ACCESS_SECRET, "") : null;
    }

    public void setAccessSecretTwitter(String accessSecret) {
        editor.putString(ACCESS_SECRET, accessSecret);
        editor.commit();
    }


    /**
     * Key Recipient Payout Enabled
     */
    public boolean getEnableRecipientPayout() {
        // False when absent, so a missing key and a stored false read the same.
        return prefs.contains(ENABLE_RECIPIENT_PAYOUT) ? prefs.getBoolean(ENABLE_RECIPIENT_PAYOUT, false) : false;
    }

    public void setEnableRecipientPayout(boolean enable) {
        editor.putBoolean(ENABLE_RECIPIENT_PAYOUT, enable);
        editor.commit();
    }

    /**
     * Key Recipient Payout Username
     */
    public String getRecipientPayoutUsername() {
        return prefs.contains(RECIPIENT_PAYOUT_USERNAME) ? prefs.getString(RECIPIENT_PAYOUT_USERNAME, "") : null;
    }

    public void setRecipientPayoutUsername(String recipientPayoutUserName) {
        editor.putString(RECIPIENT_PAYOUT_USERNAME, recipientPayoutUserName);
        editor.commit();
    }

    /**
     * Key commitment privacy setting visible to all commitment
     */
    public String getCommitmentPrivacySettingsVisibleToAllCommitment() {
        // Null while absent; the inner "" default only reaches getString once the key is known to
        // exist.
        return prefs.contains(PRIVACY_SETTINGS_VISIBLE_ALL_COMMITMENT) ? prefs.getString(PRIVACY_SETTINGS_VISIBLE_ALL_COMMITMENT, "") : null;
    }

    public void setCommitmentPrivacySettingsVisibleToAllCommitment(String visibleToAllCommitment) {
        editor.putString(PRIVACY_SETTINGS_VISIBLE_ALL_COMMITMENT, visibleToAllCommitment);
        editor.commit();
    }

    /**
     * Key commitment privacy setting album to all commitment
     */
    public String getCommitmentPrivacySettingsAlbumAllCommitment() {
        return prefs.contains(PRIVACY_SETTINGS_ALBUM_ALL_COMMITMENT) ? prefs.getString(PRIVACY_SETTINGS_ALBUM_ALL_COMMITMENT, "") : null;
    }

    public void setCommitmentPrivacySettingsAlbumAllCommitment(String albumAllCommitment) {
        editor.putString(PRIVACY_SETTINGS_ALBUM_ALL_COMMITMENT, albumAllCommitment);
        editor.commit();
    }

    /**
     * Key commitment privacy setting visibility to
     */
    public String getCommitmentPrivacySettingsVisibleTo() {
        // When the key is absent the method returns null. The inner "2" is passed to getString
        // only after contains() has found the key, so in practice the stored value is what comes
        // back.
        return prefs.contains(PRIVACY_SETTINGS_VISIBLE) ? prefs.getString(PRIVACY_SETTINGS_VISIBLE, "2") : null;
    }

    public void setCommitmentPrivacySettingsVisibleTo(String visibilityTo) {
        editor.putString(PRIVACY_SETTINGS_VISIBLE, visibilityTo);
        editor.commit();
    }

    /**
     * Key commitment privacy setting album visibility
     */
    public String getCommitmentPrivacySettingsAlbum() {
        // Same rule as getCommitmentPrivacySettingsVisibleTo: null while absent, the stored String
        // otherwise.
        return prefs.contains(PRIVACY_SETTINGS_ALBUM) ? prefs.getString(PRIVACY_SETTINGS_ALBUM, "2") : null;
    }

    public void setCommitmentPrivacySettingsAlbum(String albumVisibility) {
        editor.putString(PRIVACY_SETTINGS_ALBUM, albumVisibility);
        editor.commit();
    }

    /**
     * Key friend for commitment
     */
    public Boolean getIsFriendForCommitment() {
        // The boxed result is never null; it is false until setIsFriendForCommitment stores true.
        return prefs.contains(USER_FRIEND) ? prefs.getBoolean(USER_FRIEND, false) : false;
    }

    public void setIsFriendForCommitment(boolean isFriend) {
        editor.putBoolean(USER_FRIEND, isFriend);
        editor.commit();
    }


    /**
     * Key commitment privacy setting show my maintain Weight
     */
    public String getCommitmentPrivacySettingsShowWeightMaintain() {
        // Null while absent. The inner "true" does not act as a default for a missing key, because
        // contains() is checked first.
        return prefs.contains(PRIVACY_SETTINGS_SHOW_MY_WEIGHT_MAINTAIN) ? prefs.getString(PRIVACY_SETTINGS_SHOW_MY_WEIGHT_MAINTAIN, "true") : null;
    }

    public void setCommitmentPrivacySettingsShowWeightMaintain(String showMyMaintainWeight) {
        editor.putString(PRIVACY_SETTINGS_SHOW_MY_WEIGHT_MAINTAIN, showMyMaintainWeight);
        editor.commit();
    }

    /**
     * Key commitment privacy setting show my Weight
     */
    public String getCommitmentPrivacySettingsShowWeight() {
        // The remaining weight privacy getters return null while their key is absent and the
        // stored String otherwise.
        return prefs.contains(PRIVACY_SETTINGS_SHOW_MY_WEIGHT) ? prefs.getString(PRIVACY_SETTINGS_SHOW_MY_WEIGHT, "") : null;
    }

    public void setCommitmentPrivacySettingsShowWeight(String showMyWeight) {
        editor.putString(PRIVACY_SETTINGS_SHOW_MY_WEIGHT, showMyWeight);
        editor.commit();
    }


    /**
     * Key commitment privacy setting show Initial Weight
     */
    public String getCommitmentPrivacySettingsInitialWeight() {
        return prefs.contains(PRIVACY_SETTINGS_SHOW_INITIAL_WEIGHT) ? prefs.getString(PRIVACY_SETTINGS_SHOW_INITIAL_WEIGHT, "") : null;
    }

    public void setCommitmentPrivacySettingsInitialWeight(String showInitialWeight) {
        editor.putString(PRIVACY_SETTINGS_SHOW_INITIAL_WEIGHT, showInitialWeight);
        editor.commit();
    }

    /**
     * Key commitment privacy setting show Current Weight
     */

    public String getCommitmentPrivacySettingsCurrentWeight() {
        return prefs.contains(PRIVACY_SETTINGS_SHOW_CURRENT_WEIGHT) ? prefs.getString(PRIVACY_SETTINGS_SHOW_CURRENT_WEIGHT, "") : null;
    }

    public void setCommitmentPrivacySettingsCurrentWeight(String showCurrentWeight) {
        editor.putString(PRIVACY_SETTINGS_SHOW_CURRENT_WEIGHT, showCurrentWeight);
        editor.commit();
    }

    /**
     * Key commitment privacy setting show Target Weight
     */

    public String getCommitmentPrivacySettingsTargetWeight() {
        return prefs.contains(PRIVACY_SETTINGS_SHOW_TARGET_WEIGHT) ? prefs.getString(PRIVACY_SETTINGS_SHOW_TARGET_WEIGHT, "") : null;
    }

    public void setCommitmentPrivacySettingsTargetWeight(String showTargetWeight) {
        editor.putString(PRIVACY_SETTINGS_SHOW_TARGET_WEIGHT, showTargetWeight);
        editor.commit();
    }

    /**
     * Key commitment privacy setting show Weekly Loss
     */

    public String getCommitmentPrivacySettingsWeeklyLoss() {
        return prefs.contains(PRIVACY_SETTINGS_SHOW_LOSS_WEIGHT) ? prefs.getString(PRIVACY_SETTINGS_SHOW_LOSS_WEIGHT, "") : null;
    }

    public void setCommitmentPrivacySettingsWeeklyLoss(String showWeeklyLoss) {
        editor.putString(PRIVACY_SETTINGS_SHOW_LOSS_WEIGHT, showWeeklyLoss);
        editor.commit();
    }

    /**
     * Key Notifications for profile change setting
     */
    public String getNotificationProfile() {
        // Returns "0" when the key is absent as well, so the result is never null and an unset
        // value reads the same as a stored "0".
        return prefs.contains(NOTIFICATION_PROFILE) ? prefs.getString(NOTIFICATION_PROFILE, "0") : "0";
    }

    public void setNotificationProfile(String whoCanSeeMyProfile) {
        editor.putString(NOTIFICATION_PROFILE, whoCanSeeMyProfile);
        editor.commit();
    }

    /**
     * Key Notifications for search setting
     */
    public String getNotificationSearch() {
        return prefs.contains(NOTIFICATION_SEARCH) ? prefs.getString(NOTIFICATION_SEARCH, "0") : "0";
    }

    public void setNotificationSearch(String whoCanFindMyProfileInSearch) {
        editor.putString(NOTIFICATION_SEARCH, whoCanFindMyProfileInSearch);
        editor.commit();
    }

    /**
     * Key Notifications for birthday setting
     */
    public String getNotificationBirthday() {
        return prefs.contains(NOTIFICATION_BIRTHDAY) ? prefs.getString(NOTIFICATION_BIRTHDAY, "0") : "0";
    }

    public void setNotificationBirthday(String whoCanSeeMyBirthday) {
        editor.putString(NOTIFICATION_BIRTHDAY, whoCanSeeMyBirthday);
        editor.commit();
    }

    /**
     * Key Notifications for fullname setting
     */
    public String getNotificationFullname() {
        return prefs.contains(NOTIFICATION_FULLNAME) ? prefs.getString(NOTIFICATION_FULLNAME, "0") : "0";
    }

    public void setNotificationFullname(String whoCanSeeMyFullname) {
        editor.putString(NOTIFICATION_FULLNAME, whoCanSeeMyFullname);
        editor.commit();
    }

    /**
     * Key notifications email friends setting
     */
    public String getNotificationEmailFriends() {
        // The email notification getters follow the same "0" fallback, so none of them returns
        // null.
        return prefs.contains(NOTIFICATION_EMAIL_FRIENDS) ? prefs.getString(NOTIFICATION_EMAIL_FRIENDS, "0") : "0";
    }

    public void setNotificationEmailFriends(String emailFriends) {
        editor.putString(NOTIFICATION_EMAIL_FRIENDS, emailFriends);
        editor.commit();
    }

    /**
     * Key notifications email wall setting
     */
    public String getNotificationEmailWall() {
        return prefs.contains(NOTIFICATION_EMAIL_WALL) ? prefs.getString(NOTIFICATION_EMAIL_WALL, "0") : "0";
    }

    public void setNotificationEmailWall(String emailWall) {
        editor.putString(NOTIFICATION_EMAIL_WALL, emailWall);
        editor.commit();
    }


    /**
     * Key notifications email journal setting
     */
    public String getNotificationEmailJournal() {
        return prefs.contains(NOTIFICATION_EMAIL_JOURNAL) ? prefs.getString(NOTIFICATION_EMAIL_JOURNAL, "0") : "0";
    }

    public void setNotificationEmailJournal(String emailJournal) {
        editor.putString(NOTIFICATION_EMAIL_JOURNAL, emailJournal);
        editor.commit();
    }

    /**
     * Key notifications email promotion setting
     */
    public String getNotificationEmailPromotion() {
        return prefs.contains(NOTIFICATION_EMAIL_PROMOTION) ? prefs.getString(NOTIFICATION_EMAIL_PROMOTION, "0") : "0";
    }

    public void setNotificationEmailPromotion(String emailPromotion) {
        editor.putString(NOTIFICATION_EMAIL_PROMOTION, emailPromotion);
        editor.commit();
    }


    /**
     * Key notifications email message setting
     */
    public String getNotificationEmailMessage() {
        return prefs.contains(NOTIFICATION_EMAIL_MESSAGE) ? prefs.getString(NOTIFICATION_EMAIL_MESSAGE, "0") : "0";
    }

    public void setNotificationEmailMessage(String emailMessage) {
        editor.putString(NOTIFICATION_EMAIL_MESSAGE, emailMessage);
        editor.commit();
    }

    /**
     * Key notifications email Report Reminder setting
     */
    public String getReportReminder() {
        // String.valueOf(false) is "false", but like the other inner defaults it only reaches
        // getString for a key that exists; the method returns null while the key is absent.
        return prefs.contains(REPORT_REMINDER) ? prefs.getString(REPORT_REMINDER, String.valueOf(false)) : null;
    }

    public void setReportReminder(String reportReminder) {
        editor.putString(REPORT_REMINDER, reportReminder);
        editor.commit();
    }


    /**
     * Key notifications email Reminder Report setting
     */
    public String getNotificationReminderReport() {
        // Separate from REPORT_REMINDER above: this key falls back to "0", while getReportReminder
        // returns null when absent.
        return prefs.contains(NOTIFICATION_REMINDER_REPORT) ? prefs.getString(NOTIFICATION_REMINDER_REPORT, "0") : "0";
    }

    public void setNotificationReminderReport(String reminderReport) {
        editor.putString(NOTIFICATION_REMINDER_REPORT, reminderReport);
        editor.commit();
    }

    /**
     * Key notifications email Reminder Referee Report setting
     */

    public String getNotificationReminderRefereeReport() {
        return prefs.contains(NOTIFICATION_REMINDER_REFEREE_REPORT) ? prefs.getString(NOTIFICATION_REMINDER_REFEREE_REPORT, "0") : "0";
    }

    public void setNotificationReminderRefereeReport(String reminderRefereeReport) {
        editor.putString(NOTIFICATION_REMINDER_REFEREE_REPORT, reminderRefereeReport);
        editor.commit();
    }

    /**
     * Key notifications email Update Friends setting
     */
    public String getNotificationUpdateFriendsFoe() {
        return prefs.contains(NOTIFICATION_UPDATE_FRIENDS_FOE) ? prefs.getString(NOTIFICATION_UPDATE_FRIENDS_FOE, "0") : "0";
    }

    public void setNotificationUpdateFriendsFoe(String updateFriends) {
        editor.putString(NOTIFICATION_UPDATE_FRIENDS_FOE, updateFriends);
        editor.commit();
    }

    /**
     * Key notifications email Update Supporter setting
     */
    public String getNotificationUpdateSupporter() {
        return prefs.contains(NOTIFICATION_UPDATE_SUPPORTER) ? prefs.getString(NOTIFICATION_UPDATE_SUPPORTER, "0") : "0";
    }

    public void setNotificationUpdateSupporter(String updateSupporter) {
        editor.putString(NOTIFICATION_UPDATE_SUPPORTER, updateSupporter);
        editor.commit();
    }

    /**
     * Key birthday for user
     */
    public String getDayBirthdayUser() {
        // The day, month and year of the birthday are three separate keys, each committed by its
        // own setter, so a partly updated date is possible between calls.
        return prefs.contains(DAY_BIRTHDAY_USER) ? prefs.getString(DAY_BIRTHDAY_USER, "") : null;
    }

    public void setDayBirthdayUser(String dayUser) {
        editor.putString(DAY_BIRTHDAY_USER, dayUser);
        editor.commit();
    }

    public String getMonthBirthdayUser() {
        return prefs.contains(MONTH_BIRTHDAY_USER) ? prefs.getString(MONTH_BIRTHDAY_USER, "") : null;
    }

    public void setMonthBirthdayUser(String monthUser) {
        editor.putString(MONTH_BIRTHDAY_USER, monthUser);
        editor.commit();
    }

    public String getYearBirthdayUser() {
        return prefs.contains(YEAR_BIRTHDAY_USER) ? prefs.getString(YEAR_BIRTHDAY_USER, "") : null;
    }

    /**
     * Key Create BooleanPrefenrences;
     */
    public void setBooleanPreference(String key, boolean value) {
        // Ignores a null or empty key. editor is set in the constructor, so in this class the null
        // check only matters if that assignment never happened.
        if (editor == null || TextUtils.isEmpty(key)) {
            return;
        }
        // apply() updates memory at once and writes to disk in the background, unlike the commit()
        // used elsewhere. It also writes anything else still pending on the shared editor.
        editor.putBoolean(key, value).apply();
    }

    public boolean getBooleanPreference(String key, boolean defaultValue) {
        // There is no key check here, unlike the setter. A key holding another type, such as one
        // of the String keys above, makes getBoolean throw ClassCastException.
        return prefs.getBoolean(key, defaultValue);
    }

    public void setYearBirthdayUser(String yearUser) {

        // Commits on its own, independent of the day and month setters.
        editor.putString(YEAR_BIRTHDAY_USER, yearUser);
        editor.commit();
    }

    /**
     * Save user information info page Account Setting
     */
    public String getAccountInfo() {
        // Returns "" rather than null when absent, like every account-settings payload getter
        // below.
        return prefs.contains(ACCOUNT_INFO_DATA) ? prefs.getString(ACCOUNT_INFO_DATA, "") : "";
    }

    public void setAccountInfo(String value) {
        editor.putString(ACCOUNT_INFO_DATA, value);
        editor.commit();
    }

    /**
     * Save Notification Account Setting
     */
    public String getNotificationAccountSettings() {
        return prefs.contains(NOTIFICATION_ACCOUNT_SETTINGS_DATA) ? prefs.getString(NOTIFICATION_ACCOUNT_SETTINGS_DATA, "") : "";
    }

    public void setNotificationAccountSettings(String value) {
        editor.putString(NOTIFICATION_ACCOUNT_SETTINGS_DATA, value);
        editor.commit();
    }

    /**
     * Save Privacy Account Setting
     */
    public String getPrivacyAccountSettings() {
        return prefs.contains(PRIVACY_ACCOUNT_SETTINGS_DATA) ? prefs.getString(PRIVACY_ACCOUNT_SETTINGS_DATA, "") : "";
    }

    public void setPrivacyAccountSettings(String value) {
        editor.putString(PRIVACY_ACCOUNT_SETTINGS_DATA, value);
        editor.commit();
    }

    /**
     * Save Payment Account Setting
     */
    public String getPaymentAccountSettings() {
        return prefs.contains(PAYMENT_ACCOUNT_SETTINGS_DATA) ? prefs.getString(PAYMENT_ACCOUNT_SETTINGS_DATA, "") : "";
    }

    public void setPaymentAccountSettings(String value) {
        editor.putString(PAYMENT_ACCOUNT_SETTINGS_DATA, value);
        editor.commit();
    }

    /**
     * Save details information info page Account Setting
     */
    public String getDetailsAccountInfo() {
        return prefs.contains(DETAILS_ACCOUNT_INFO_DATA) ? prefs.getString(DETAILS_ACCOUNT_INFO_DATA, "") : "";
    }

    public void setDetailsAccountInfo(String contentPage) {
        editor.putString(DETAILS_ACCOUNT_INFO_DATA, contentPage);
        editor.commit();
    }


    /**
     * Save Gender in page Details Account Info
     */
    public String getGenderUser() {
        // The profile-detail getters from here to getFirstName return "" for an absent key, so
        // they never return null.
        return prefs.contains(GENDER_USER) ? prefs.getString(GENDER_USER, "") : "";
    }

    public void setGenderUser(String gender) {
        editor.putString(GENDER_USER, gender);
        editor.commit();
    }

    /**
     * Save Location in page Details Account Info
     */
    public String getLocationUser() {
        return prefs.contains(LOCATION_USER) ? prefs.getString(LOCATION_USER, "") : "";
    }

    public void setLocationUser(String location) {
        editor.putString(LOCATION_USER, location);
        editor.commit();
    }

    /**
     * Save Telephone in page Details Account Info
     */
    public String getTelephoneUser() {
        return prefs.contains(TELEPHONE_USER) ? prefs.getString(TELEPHONE_USER, "") : "";
    }

    public void setTelephoneUser(String telephone) {
        editor.putString(TELEPHONE_USER, telephone);
        editor.commit();
    }

    /**
     * Save Interests in page Details Account Info
     */
    public String getInterestsUser() {
        return prefs.contains(INTERESTS_USER) ? prefs.getString(INTERESTS_USER, "") : "";
    }

    public void setInterestsUser(String interests) {
        editor.putString(INTERESTS_USER, interests);
        editor.commit();
    }

    /**
     * Save About in page Details Account Info
     */
    public String getAboutUser() {
        return prefs.contains(ABOUT_USER) ? prefs.getString(ABOUT_USER, "") : "";
    }

    public void setAboutUser(String aboutUser) {
        editor.putString(ABOUT_USER, aboutUser);
        editor.commit();
    }

    /**
     * Save Lastname in Details
     */

    public String getLastName() {
        return prefs.contains(LASTNAME) ? prefs.getString(LASTNAME, "") : "";
    }

    public void setLastName(String lastname) {
        editor.putString(LASTNAME, lastname);
        editor.commit();
    }

    /**
     * Save Firstname in Details
     */

    public String getFirstName() {
        return prefs.contains(FIRSTNAME) ? prefs.getString(FIRSTNAME, "") : "";
    }

    public void setFirstName(String firstname) {
        editor.putString(FIRSTNAME, firstname);
        editor.commit();
    }

    /* -------------- Cookie stored under the user login -------------- */
    public String getCookie() {
        // Looks up the cookie under a key equal to the stored login string, using whatever
        // getUserLogin returns.
        String user = getUserLogin();
        return prefs.contains(user) ? prefs.getString(user, "") : null;
    }

    public void setCookie(String user, String cookie) {
        // Commits the login and the cookie together so getCookie can later find the cookie through
        // the stored login. The cookie's key is the login itself: login "u1" stores the cookie
        // under "u1".
        editor.putString(USER_LOGIN, user);
        editor.putString(user, cookie);
        editor.commit();
    }

    /*--------- Email when user coming via Email Link ----------*/

    public String getEmailUserInDataIntent() {
        // Null until an email from an incoming link has been stored.
        return prefs.contains(WEB_LOGIN) ? prefs.getString(WEB_LOGIN, "") : null;
    }

    public void setEmailUserInDataIntent(String emailUser) {
        editor.putString(WEB_LOGIN, emailUser);
        editor.commit();
    }


    /**
     * Cid in data intent
     */
    public String getCidInDataIntent() {
        // Null while absent. The cid, anchor and URL are separate keys, each committed on its own.
        return prefs.contains(WEB_CID) ? prefs.getString(WEB_CID, "") : null;
    }

    public void setCidInDataIntent(String cid) {
        editor.putString(WEB_CID, cid);
        editor.commit();
    }

    /**
     * Anchor in data intent
     */
    public String getAnchorInDataIntent() {
        return prefs.contains(WEB_ANCHOR) ? prefs.getString(WEB_ANCHOR, "") : null;
    }

    public void setAnchorInDataIntent(String anchor) {
        editor.putString(WEB_ANCHOR, anchor);
        editor.commit();
    }

    /**
     * Url in data intent
     */
    public String getUrlInDataIntent() {
        // Null until setUrlInDataIntent stores a value; putting null clears it again.
        return prefs.contains(WEB_URL_NOTIFICATION) ? prefs.getString(WEB_URL_NOTIFICATION, "") : null;
    }

    public void setUrlInDataIntent(String webUrl) {

        editor.putString(WEB_URL_NOTIFICATION, webUrl);
        editor.commit();
    }

    /**
     * Key Status Launch App when user get Notifications from the Email
     */
    public boolean getStatusLaunchAppSinceWebEmail() {
        // False when absent, so the flag reads as not launched until it is set.
        return prefs.contains(STATUS_LAUNCH_APP_SINCE_WEB_EMAIL) ? prefs.getBoolean(STATUS_LAUNCH_APP_SINCE_WEB_EMAIL, false) : false;
    }

    /**
     * isLaunch is unboxed for putBoolean, so passing null throws NullPointerException before
     * anything is written.
     */
    public void setStatusLaunchAppSinceWebEmail(Boolean isLaunch) {
        editor.putBoolean(STATUS_LAUNCH_APP_SINCE_WEB_EMAIL, isLaunch);
        editor.commit();
    }

    /* -------------- User Login -------------- */
    public String getUserLogin() {
        // Null when no login is stored. getDateLastNotify then turns that null into the key prefix
        // "null".
        return prefs.contains(USER_LOGIN) ? prefs.getString(USER_LOGIN, "") : null;
    }

    public void setUserLogin(String login) {
        editor.putString(USER_LOGIN, login);
        editor.commit();
    }

    /* -------------- Screen Name -------------- */
    public String getScreenName() {
        // Null until setScreenName runs. It is stored apart from USER_LOGIN, and nothing here
        // keeps the two in step.
        return prefs.contains(SCREEN_NAME_LOGIN) ? prefs.getString(SCREEN_NAME_LOGIN, "") : null;
    }

    public void setScreenName(String screenName) {
        editor.putString(SCREEN_NAME_LOGIN, screenName);
        editor.commit();
    }

    /**
     * Null while absent; it is independent of the first-name and last-name keys.
     */
    public String getAllName() {
        return prefs.contains(ALL_NAME) ? prefs.getString(ALL_NAME, "") : null;
    }

    public void setAllName(String allName) {
        editor.putString(ALL_NAME, allName);
        editor.commit();
    }

    /* -------------- Directory Picture -------------- */
    public boolean isExitDirectoryPictureCamera() {
        // False until setDirectoryPictureCamera(true) commits.
        return prefs.contains(DIRECTORY_EXIST) ? prefs.getBoolean(DIRECTORY_EXIST, false) : false;
    }

    public void setDirectoryPictureCamera(boolean status) {
        editor.putBoolean(DIRECTORY_EXIST, status);
        editor.commit();
    }

    /* -------------- Remember Me -------------- */
    public boolean getRememberMe() {
        // False when absent, so "remember me" reads as off until it is stored.
        return prefs.contains(REMEMBER_LOGIN) ? prefs.getBoolean(REMEMBER_LOGIN, false) : false;
    }

    public void setRememberMe(boolean remember) {
        editor.putBoolean(REMEMBER_LOGIN, remember);
        editor.commit();
    }

    /* -------------- password of user -------------- */
    public String getPasswordLogin() {
        // Returned exactly as stored; null while absent.
        return prefs.contains(PASSWORD_LOGIN) ? prefs.getString(PASSWORD_LOGIN, "") : null;
    }

    public void setPasswordLogin(String password) {
        editor.putString(PASSWORD_LOGIN, password);
        editor.commit();
    }

    /* -------------- Report Due -------------- */
    public long getTimeInSecondReportDue() {
        // The value is a long; 0 when absent.
        return prefs.contains(REPORT_NOW) ? prefs.getLong(REPORT_NOW, 0) : 0;
    }

    public void setTimeInSecondReportDue(long second) {
        editor.putLong(REPORT_NOW, second);
        editor.commit();
    }

    /* -------------- PNS state -------------- */
    public String getStatusPNSCommitmentJournal() {
        // Null while absent. The inner "1" only reaches getString once contains() has found the
        // key, so callers must handle null, not assume "1".
        return prefs.contains(PNS_PUSH_COMMITMENT_JOURNAL) ? prefs.getString(PNS_PUSH_COMMITMENT_JOURNAL, "1") : null;
    }

    public void setStatusPNSCommitmentJournal(String statusPNSCommitmentJournal) {
        editor.putString(PNS_PUSH_COMMITMENT_JOURNAL, statusPNSCommitmentJournal);
        editor.commit();
    }

    public String getStatusPNSOwnerReport() {
        return prefs.contains(PNS_PUSH_OWNER_REPORT) ? prefs.getString(PNS_PUSH_OWNER_REPORT, "1") : null;
    }

    public void setStatusPNSOwnerReport(String statusPNSOwnerReport) {
        editor.putString(PNS_PUSH_OWNER_REPORT, statusPNSOwnerReport);
        editor.commit();
    }

    public String getStatusPNSRefereeReport() {
        return prefs.contains(PNS_PUSH_REFEREE_REPORT) ? prefs.getString(PNS_PUSH_REFEREE_REPORT, "1") : null;
    }

    public void setStatusPNSRefereeReport(String statusPNSRefereeReport) {
        editor.putString(PNS_PUSH_REFEREE_REPORT, statusPNSRefereeReport);
        editor.commit();
    }


    /**
     * @return id categority Referee Report
     */
    public String getPNSCategoryIdRefereeReport() {
        // Null while absent; once set, the stored id String is returned unchanged.
        return prefs.contains(ID_CATEGORITY_PNS_PUSH_REFEREE_REPORT) ? prefs.getString(ID_CATEGORITY_PNS_PUSH_REFEREE_REPORT, "0") : null;
    }

    public void setPNSCategoryIdRefereeReport(String idCategorityPNSRefereeReport) {
        editor.putString(ID_CATEGORITY_PNS_PUSH_REFEREE_REPORT, idCategorityPNSRefereeReport);
        editor.commit();
    }


    /**
     * @return id categority Owner Report
     */
    public String getPNSCategoryIdOwnerReport() {
        return prefs.contains(ID_CATEGORITY_PNS_PUSH_OWNER_REPORT) ? prefs.getString(ID_CATEGORITY_PNS_PUSH_OWNER_REPORT, "0") : null;
    }

    public void setPNSCategoryIdOwnerReport(String idCategorityPNSOwnerReport) {
        editor.putString(ID_CATEGORITY_PNS_PUSH_OWNER_REPORT, idCategorityPNSOwnerReport);
        editor.commit();
    }


    /**
     * @return id categority Commitment Journal
     */
    public String getPNSCategoryIdCommitmentJournal() {
        return prefs.contains(ID_CATEGORITY_PNS_PUSH_CJ) ? prefs.getString(ID_CATEGORITY_PNS_PUSH_CJ, "0") : null;
    }

    public void setPNSCategoryIdCommitmentJournal(String idCategorityPNSCommitmentJournal) {
        editor.putString(ID_CATEGORITY_PNS_PUSH_CJ, idCategorityPNSCommitmentJournal);
        editor.commit();
    }


    /**
     * @return id categority Invite Referee
     */
    public String getPNSCategoryIdInviteReferee() {
        return prefs.contains(ID_CATEGORITY_PNS_PUSH_INVITE_REFEREE) ? prefs.getString(ID_CATEGORITY_PNS_PUSH_INVITE_REFEREE, "0") : null;
    }

    public void setPNSCategoryIdInviteReferee(String idCategorityPNSInviteReferee) {
        editor.putString(ID_CATEGORITY_PNS_PUSH_INVITE_REFEREE, idCategorityPNSInviteReferee);
        editor.commit();
    }

    /**
     * @return id categority Invite Supporter
     */
    public String getPNSCategoryIdInviteSupporter() {
        return prefs.contains(ID_CATEGORITY_PNS_PUSH_INVITE_SUPPORTER) ? prefs.getString(ID_CATEGORITY_PNS_PUSH_INVITE_SUPPORTER, "0") : null;
    }

    public void setPNSCategoryIdInviteSupporter(String idCategorityPNSInviteSupporter) {
        editor.putString(ID_CATEGORITY_PNS_PUSH_INVITE_SUPPORTER, idCategorityPNSInviteSupporter);
        editor.commit();
    }


    /**
     * @return id categority Invite ROS
     */
    public String getPNSCategoryIdInviteROs() {
        return prefs.contains(ID_CATEGORITY_PNS_PUSH_INVITE_ROS) ? prefs.getString(ID_CATEGORITY_PNS_PUSH_INVITE_ROS, "0") : null;
    }

    public void setPNSCategoryIdInviteROs(String idCategorityPNSInviteROs) {
        editor.putString(ID_CATEGORITY_PNS_PUSH_INVITE_ROS, idCategorityPNSInviteROs);
        editor.commit();
    }


    /**
     * The invite-status getters below follow the same pattern: null while absent, the stored
     * String otherwise.
     */
    public String getStatusPNSInviteReferee() {
        return prefs.contains(PNS_PUSH_INVITE_REFEREE) ? prefs.getString(PNS_PUSH_INVITE_REFEREE, "1") : null;
    }

    public void setStatusPNSInviteReferee(String statusPNSInviteReferree) {
        editor.putString(PNS_PUSH_INVITE_REFEREE, statusPNSInviteReferree);
        editor.commit();
    }


    public String getStatusPNSInviteSupporter() {
        return prefs.contains(PNS_PUSH_INVITE_SUPPORTER) ? prefs.getString(PNS_PUSH_INVITE_SUPPORTER, "1") : null;
    }

    public void setStatusPNSInviteSupporter(String statusPNSInviteSupporter) {
        editor.putString(PNS_PUSH_INVITE_SUPPORTER, statusPNSInviteSupporter);
        editor.commit();
    }

    public String getStatusPNSInviteRos() {
        return prefs.contains(PNS_PUSH_INVITE_ROS) ? prefs.getString(PNS_PUSH_INVITE_ROS, "1") : null;
    }

    public void setStatusPNSInviteRos(String statusPNSInviteRos) {
        editor.putString(PNS_PUSH_INVITE_ROS, statusPNSInviteRos);
        editor.commit();
    }

    /**
     * Campaign Update commitment
     */
    public void setLastCampaignUpdateTime(Long lastCampaign) {
        // lastCampaign is unboxed for putLong, so null throws NullPointerException before anything
        // is written.
        editor.putLong(CAMPAIGN_UPDATE_DATE, lastCampaign);
        editor.commit();
    }

    public Long getLastCampaignUpdateTime() {
        // The ternary yields a long (stored value or 0), which is boxed, so the returned Long is
        // never null.
        return prefs.contains(CAMPAIGN_UPDATE_DATE) ? prefs.getLong(CAMPAIGN_UPDATE_DATE, 0) : 0;
    }

    /*---- Friends List in Screen Community (Circle Page) ----*/
    public void setFriendsListData(String value) {
        // Plain cache with no timestamp; storing null removes the key.
        editor.putString(FRIENDS_LIST_DATA, value);
        editor.commit();
    }

    public String getFriendsListData() {
        // Null while absent; unlike the account payload getters, there is no "" fallback.
        return prefs.contains(FRIENDS_LIST_DATA) ? prefs.getString(FRIENDS_LIST_DATA, null) : null;
    }

    /* ---- Show PNS banner for journal updates ---- */

    private static final String SHOW_JOURNAL_PNS_BANNER_REFEREE = "SHOW_JOURNAL_PNS_BANNER_REFEREE";
    /**
     * These two banner keys are declared next to their accessors rather than with the other
     * constants, but they live in the same file namespace.
     */
    private static final String SHOW_JOURNAL_PNS_BANNER_SUPPORTER = "SHOW_JOURNAL_PNS_BANNER_SUPPORTER";

    public Boolean getShowJournalPnsBannerForReferee() {
        // Defaults to true when absent, so the referee banner reads as shown until
        // setShowJournalPnsBannerForReferee(false) commits.
        return prefs.contains(SHOW_JOURNAL_PNS_BANNER_REFEREE) ? prefs.getBoolean(SHOW_JOURNAL_PNS_BANNER_REFEREE, true) : true;
    }

    public void setShowJournalPnsBannerForReferee(boolean show) {
        editor.putBoolean(SHOW_JOURNAL_PNS_BANNER_REFEREE, show);
        editor.commit();
    }

    public Boolean getShowJournalPnsBannerForSupporter() {
        // Same true default for the supporter banner. The two flags are independent, and each
        // setter commits only its own key.
        return prefs.contains(SHOW_JOURNAL_PNS_BANNER_SUPPORTER) ? prefs.getBoolean(SHOW_JOURNAL_PNS_BANNER_SUPPORTER, true) : true;
    }

    public void setShowJournalPnsBannerForSupporter(boolean show) {
        editor.putBoolean(SHOW_JOURNAL_PNS_BANNER_SUPPORTER, show);
        editor.commit();
    }


}

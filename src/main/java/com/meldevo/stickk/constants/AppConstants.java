/*
 * Gathers string, number and array constants that the app shares. Several arrays are read by
 * position, so their order is part of their meaning. Because it extends PnsConstants, that class's
 * push action names can also be reached through AppConstants.
 */
package com.meldevo.stickk.constants;

import com.meldevo.stickk.R;

/**
 * App-wide constants: the labels that tell a listener's requests apart, push notification actions
 * (most inherited from PnsConstants), keys, limits and fixed lists.
 */
public class AppConstants extends PnsConstants {

    /**
     * Push actions that PnsConstants lacks.
     */
    public static final String PNS_CREATE_ACTIVATE_SAAS = "create activate saas";
    public static final String PNS_REGISTER_FROM_HOME = "register fromhome";

    /**
     * Request labels. A label only names a request for its listener, so each value just has to
     * differ from the others.
     */
    public static final String LABEL_SEND_INFO_LOGIN = "label send info login";
    public static final String LABEL_RESET_PASSWORD = "label reset password";
    public static final String LABEL_REGISTER_NEW_USER = "label register new user";
    public static final String LABEL_LOAD_ALL_COMMITMENT = "label load all commitment";
    public static final String LABEL_SHOW_DETAILS_COMMITMENT = "label show details commitment";
    public static final String LABEL_REFRESH_DATA_COMMITMENT = "label refresh data commitment";
    public static final String LABEL_REFRESH_DATA_COMMITMENT_JOURNAL = "label refresh data commitment journal";
    public static final String LABEL_UPADTE_COMMITMENT_JOURNAL = "label update commitment journal";
    public static final String LABEL_STARING_COMMITMENT = "label staring commitment";
    public static final String LABEL_FRIENDS_LIST = "label friends list";
    public static final String LABEL_ALERT = "label alert";
    public static final String LABEL_ALERT_COUNTER = "label alert counter";
    public static final String LABEL_PAYOUTS = "label payouts";
    public static final String LABEL_INFO_PAYOUTS = "label info payouts";
    public static final String LABEL_SUBMIT_PAYOUTS = "label submit payouts";
    public static final String LABEL_REPORT_DUE = "label report due";
    public static final String LABEL_REPORT_QUESTION = "label report question";
    public static final String LABEL_SUBMIT_REPORT = "label submit report";
    public static final String LABEL_ACCEPT_REQUEST_FRIEND = "label accept request friend";
    public static final String LABEL_DECLINE_REQUEST_FRIEND = "label decline request friend";
    public static final String LABEL_ACCEPT_INVITATION = "label accept invitation";
    public static final String LABEL_DECLINE_INVITATION = "label decline invitation";
    public static final String LABEL_DELETE_USER_NOTIFICATION = "label delete user notification";
    public static final String LABEL_CREATE_POST = "label create post";
    public static final String LABEL_UPLOAD_PHOTO = "label upload photo";
    public static final String LABEL_MODIFY_MESSAGE_POST = "label modify message post";
    public static final String LABEL_DELETE_POST = "label delete post";
    public static final String LABEL_DELETE_POST_IN_SILENCE = "label delete post in silence";
    public static final String LABEL_DELETE_ALBUM_POST = "label delete album post";
    public static final String LABEL_DELETE_PICTURE_POST = "label delete picture post";
    public static final String LABEL_UPDATE_ACCOUNT_INFO_SETTINGS = "label update account info settings";
    public static final String LABEL_SEND_ACCOUNT_INFO_SETTINGS = "label send account info settings";
    public static final String LABEL_SEND_DETAILS_SETTINGS = "label send details settings";
    public static final String LABEL_ADD_PICTURE_PROFILE = "label add picture profile";
    public static final String LABEL_CHANGE_PASSWORD = "label change password";
    public static final String LABEL_SEND_PREFERENCES_SETTINGS = "label send preferences settings";
    public static final String LABEL_UPDATE_PREFERENCES_SETTINGS = "label update preferences settings";
    public static final String LABEL_SEND_PRIVACY_COMMITMENT_SETTINGS = "label send privacy commitment settings";
    public static final String LABEL_UPDATE_PAYMENT_OPTION_SETTINGS = "label update payment option settings";
    public static final String LABEL_ADD_NEW_CARD_PAYMENT_OPTION_SETTINGS = "label add new card payment option settings";
    public static final String LABEL_EDIT_CARD_PAYMENT_OPTION_SETTINGS = "label edit card payment option settings";
    public static final String LABEL_DELETE_CARD_PAYMENT_OPTION_SETTINGS = "label delete card payment option settings";
    public static final String LABEL_CHANGE_CARD_PAYMENT_OPTION_SETTINGS = "label change card payment option settings";
    public static final String LABEL_EDIT_CARD_COMMITMENT = "label edit card commitment";
    public static final String LABEL_LOAD_ALL_CAMPAIGN = "label load all campaign";
    public static final String LABEL_ACTIVATE_CAMPAIGN = "label activate campaign";
    public static final String LABEL_COMMUNITY_INDEX = "label community index";
    public static final String LABEL_COMMUNITY_DETAIL = "label community detail";
    public static final String LABEL_USER_POINT_HISTORY = "label user point history";
    /**
     * These names lack the LABEL_ prefix but sit in the same block. A new value must not repeat
     * any string above, since two equal strings cannot be told apart with equals.
     */
    public static final String GET_NOTIFICATION_SETTINGS = "get notification settings";
    public static final String REFRESH_NOTIFICATION_SETTINGS = "refresh notification settings";
    public static final String USER_PROFILE = "user profile";
    public static final String INFO_REPORT = "info report";
    public static final String SEND_CONTACT = "send contact";
    public static final String LOAD_ALERT_MESSAGES = "load alert messages";
    public static final String LOAD_ALERT_PAYOUTS = "load alert payouts";
    public static final String LOAD_ALERT_REPORT_DUE = "load alert report due";
    public static final String LOAD_REPORT_DUE = "load report due";
    public static final String ALERT_MESSAGES = "alert messages";
    public static final String ALERT_PAYOUTS = "alert payouts";
    public static final String ALERT_REPORT_DUE = "alert report due";
    public static final String REMINDER_REPORT_DUE = "reminder report due";

    /**
     * Keys of the map returned by Tools.calculateBMI.
     */
    public static final String LABEL_CRITICAL_WEIGHT = "critical weight";
    /**
     * The three keys must stay distinct, or one value in the map would overwrite another.
     */
    public static final String LABEL_CRITICAL_BMI = "critical bmi";
    public static final String LABEL_VALUE_BMI = "value bmi";

    /**
     * Passed as the wall post owner to the full screen image viewer: the picture is a profile
     * photo, which may be shared but not deleted.
     */
    public static final String SHOW_FULL_PHOTO_PROFIL = "show full photo profil";
    public static final String TRANSITION_NAME_PHOTO = "transition photo";
    /**
     * Contract type passed to the detail settings screen when the home screen opens it.
     */
    public static final String SHOW_HOME_SCREEN = "show home screen";
    /**
     * View tag of a progress wheel whose progress is still to be animated.
     */
    public static final String RUN_ANIMATE_PROGRESS = "run animate progress";
    /**
     * Text a notification message contains when it is about the user's billing information.
     */
    public static final String ALERT_BILLING_INFORMATION = "billing information";

    /**
     * Value of an enabled notification preference.
     */
    public static final String CODE_YES = "1";

    /**
     * Gender codes, male first.
     */
    public static final String[] SEX = {ProfileConstants.MALE, ProfileConstants.FEMALE};

    /**
     * Goal type codes, as the server names them: weight, exercise, maintain weight, smoking,
     * race, custom and contract engine goal. The index of each one is used throughout the app.
     */
    public static final String[] ITEM_SELECT_GOAL_TYPE = {"weight", "gym", "weightm", "smoking", "marathon",
            "custom", "customContract"};

    /**
     * Goal names of the challenge invitation list; index 0 is the prompt and picks no goal.
     */
    public static final String[] LIST_CHALLENGE_INVITE_GOAL_NAME = {"Select a goal", "Lose Weight",
            "Exercise Regularly", "Quit Smoking", "Race", "Maintain Weight", "Custom Goal"};

    /**
     * Icons of the share choices, in this order: mail, SMS, Facebook, Twitter, Google+, copy link.
     */
    public static final int[] ITEM_SELECT_SHAREABLE_LINKS_ICON = {R.drawable.invite_mail, R.drawable.invite_sms,
            R.drawable.invite_facebook, R.drawable.invite_twitter, R.drawable.invite_google_plus,
            R.drawable.invite_copy_link};

    /**
     * The app's pages on the social networks (placeholder account names).
     */
    public static final String URL_STICKK_FACEBOOK = "https://www.facebook.com/commitments.example";
    public static final String URL_STICKK_TWITTER = "https://twitter.com/commitments_example";
    /**
     * YoutubeWebviewActivity loads this URL as its start page.
     */
    public static final String URL_STICKK_YOUTUBE = "https://www.youtube.com/user/commitmentsexample";
    public static final String URL_STICKK_INSTAGRAM = "https://www.instagram.com/commitments.example";

    /**
     * Items shown per page of a list that loads more on scrolling.
     */
    public static final int NUMBER_ITEM_LOAD_MORE = 10;
    public static final int NUMBER_ITEM_WALLPOST_LOAD_MORE = 5;

    /**
     * Stakes per report and in total must stay below this amount.
     */
    public static final int AMOUNT_PER_REPORTING_MAX = 10000;

    /**
     * Accepted range of a weight entered in a weight goal.
     */
    public static final int MIN_WEIGHT_IN_LBS = 50;
    public static final int MAX_WEIGHT_IN_LBS = 1000;
    public static final int MIN_WEIGHT_IN_KG = 23;
    public static final int MAX_WEIGHT_IN_KG = 454;

    /**
     * Milliseconds.
     */
    public static final long PROGRESS_WHEEL_DURATION_DETAUL_VALUE = 1000;
    public static final int SNACKBAR_DEFAULT_DURATION = 5000;
}

/*
 * String tags for push-notification kinds, covering token updates, commitment-journal posts,
 * reports, settings screens and commitment creation. Each tag has a distinct value.
 */
package com.meldevo.stickk.constants;

public class PnsConstants {
    public static String PNS_UPDATE_TOKEN = "pns update token";
    public static String PNS_DELETE_TOKEN = "pns delete token";

    /**
     * Shares the value "message" with PayoutConstants.MESSAGE and
     * ProfileConstants.ProfileView.MESSAGE.
     */
    public static String PNS_MESSAGE = "message";
    /**
     * Exact matching is needed here. "pns cj" is a prefix of the three role-specific values, so a
     * startsWith test for it would also accept owner, referee and supporter posts.
     */
    public static String PNS_CJ_POST_OWNER = "pns cj owner";
    public static String PNS_CJ_POST_REFEREE = "pns cj referee";
    public static String PNS_CJ_POST_SUPPORTER = "pns cj supporter";
    public static String PNS_CJ_POST = "pns cj";

    public static String PNS_REPORT_OWNER = "report user";
    public static String PNS_REPORT_REFEREE = "report referee";
    public static String PNS_REPORT = "pns report";

    public static String PNS_TERMS_AND_CONDITIONS = "terms";
    public static String PNS_REQUEST_INVITE = "invite request";
    public static String PNS_FAQ = "faq";

    public static String PNS_CHALLENGE_FRIEND = "challenge contract";

    public static String PNS_CHANGE_PASSWORD = "changepassword";

    /**
     * Likewise, "create commitment" begins all six typed variants, and "create commitment weight"
     * begins "create commitment weightm", so only equals tells them apart. The community value
     * starts differently.
     */
    public static String PNS_CREATE_NEW_COMMITMENT = "create commitment";
    public static String PNS_CREATE_NEW_COMMITMENT_WEIGHT = "create commitment weight";
    public static String PNS_CREATE_NEW_COMMITMENT_WEIGHTM = "create commitment weightm";
    public static String PNS_CREATE_NEW_COMMITMENT_RACE = "create commitment race";
    public static String PNS_CREATE_NEW_COMMITMENT_QUIT_SMOKING = "create commitment quit smoking";
    public static String PNS_CREATE_NEW_COMMITMENT_EXERCISE_REGULARLY = "create commitment exercise";
    public static String PNS_CREATE_NEW_COMMITMENT_CUSTOM = "create commitment custom";
    public static String PNS_CREATE_NEW_COMMITMENT_CUSTOM_COMMUNITY = "create community commitment custom";

    public static String PNS_REGISTER_NEW_ACCOUNT = "register";

    public static String PNS_ENABLE_OR_DISABLE_CATEGORY = "PNS_ENABLE_OR_DISABLE_CATEGORY";
    public static String PNS_PROFILE_NOTIFICATION_PREFERENCE = "PNS_PROFILE_NOTIFICATION_PREFERENCE";

    public static String PNS_VIEW_COMMITMENT_DETAIL="view commitment";

    public static String PNS_OPEN_APP ="open app";
    public static String PNS_OPEN_COMMUNITY="open community";

}

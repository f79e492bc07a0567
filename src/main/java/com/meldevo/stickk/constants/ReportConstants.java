/*
 * String keys, report answer codes and two enums for progress reports.
 */
package com.meldevo.stickk.constants;

public class ReportConstants {
    public static final String EXERCISE_REGULARLY = "gym";
    public static final String LOSE_WEIGHT = "weight";
    public static final String MAINTAIN_WEIGHT = "weightm";

    /**
     * Plain and user answers use "1" for yes and "0" for no. Referee answers use "3" and "4", so a
     * referee answer is told apart from a user answer by value alone.
     */
    public static String REPORT_VALUE_BINARY_YES = "1";
    public static String REPORT_VALUE_BINARY_NO = "0";

    public static String REPORT_VALUE_BINARY_USER_YES = "1";
    public static String REPORT_VALUE_BINARY_USER_NO = "0";

    public static String REPORT_VALUE_BINARY_REFEREE_YES = "3";
    public static String REPORT_VALUE_BINARY_REFEREE_NO = "4";

    /**
     * For quitting smoking the meaning is inverted: "1" is no and "0" is a user yes, so the
     * generic yes/no codes cannot be reused for it.
     */
    public static String REPORT_VALUE_BINARY_QUITE_SMOKING_NO = "1";

    public static String REPORT_VALUE_BINARY_QUITE_SMOKING_USER_YES = "0";


    public static String FROM_NOTIFICATION = "fromNotification";
    public static String REPORT_TEXT_DETAIL = "REPORT_TEXT_DETAIL";

    public static String FROM_PNS_COMMITMENT_JOURNAL = "FROM_PNS_COMMITMENT_JOURNAL";

    public static String OPEN_VIA_EMAIL_LINK = "OPEN_VIA_EMAIL_LINK";

    public enum REPORT_VALUE_BINARY {
        YES,
        NO,
    }

    /**
     * Four outcomes of a weight report. Their ordinals follow declaration order, so reordering
     * them changes any ordinal-based logic.
     */
    public enum REPORT_VALUE_WEIGHT{
        VALID,
        UNDER_AND_UPPER_5_PERCENT,
        BETWEEN_5_AND_25_PERCENT,
        UNDER_AND_UPPER_25_PERCENT
    }

    public static final String ACTUAL_WEIGHT = "actualWeight";
    public static final String QUESTION_FOR_REPORT = "questionReport";

    public static String PID = "pid";
    public static String CNAME = "cname";
    public static String PERIOD_REPORT = "periodReport";
    public static String CONTRACT_TYPE = "contractType";

    public static final String WEEK_PROGRESS = "rankOfProgress";
    public static final String REPORT_ON_DUE = "reportOnDue";
    public static final String ICOMMIT_TO = "iCommitTo";
    public static final String USERNAME = "username";

    public static final String TITLE_I_COMMIT_TO = "titleICommitTo";


    public static String USER = "user";


    /**
     * Action string namespaced under the app's package.
     */
    public static String INTENT_ACTION_NOTIFICATION_CANCELLED = "com.meldevo.stickk.action.NOTIFICATION_CANCELLED";

    public static final String SUB_ACTION_KEY = "SUB_ACTION_KEY";
    public static final String SUB_ACTION_OPEN_STICKKFLIC = "SUB_ACTION_OPEN_STICKKFLIC";

    public static String ALBUM_ID = "albumId";
}

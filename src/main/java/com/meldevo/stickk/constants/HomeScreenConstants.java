/*
 * Integer option codes for home-screen navigation, and every value is distinct.
 */
package com.meldevo.stickk.constants;

public class HomeScreenConstants {

    /**
     * Codes run in blocks: SHOW_* 85 to 89, home tabs 92 to 95, FAQ and terms 96 and 97,
     * create-commitment screens 98 to 104, and other options 105 to 108. Values 90 and 91 are
     * free. A new code must not reuse an existing value, because two options sharing one int could
     * not be told apart.
     */
    public static final int OPTION_CREATE_NEW_COMITMENT_SCREEN = 98;
    public static final int OPTION_CREATE_NEW_COMITMENT_SCREEN_WEIGHT = 99;
    public static final int OPTION_CREATE_NEW_COMITMENT_SCREEN_WEIGHTM = 100;
    public static final int OPTION_CREATE_NEW_COMITMENT_SCREEN_RACE = 101;
    public static final int OPTION_CREATE_NEW_COMITMENT_SCREEN_QUIT_SMOKING = 102;
    public static final int OPTION_CREATE_NEW_COMITMENT_SCREEN_CUSTOM = 103;
    public static final int OPTION_CREATE_NEW_COMITMENT_SCREEN_GYM = 104;
    public static final int OPTION_SETTINGS_CHANGE_PASSWORD = 105;
    public static final int OPTION_CREATE_CHALLENGE_FRIEND = 106;
    public static final int OPTION_CREATE_NEW_COMMUNITY_COMITMENT_SCREEN_CUSTOM = 107;
    public static final int OPTION_SETTINGS_CHANGE_NOTIFICATION = 108;
    public static final int OPTION_FAQ_SCREEN = 96;
    public static final int OPTION_TERMS_AND_CONDITIONS_SCREEN = 97;

    public static final int OPTION_MYCOMMITMENT_HOME_SCREEN = 92;
    public static final int OPTION_REFEREEING_HOME_SCREEN = 93;
    public static final int OPTION_SUPPORTING_HOME_SCREEN = 94;
    public static final int OPTION_ROS_HOME_SCREEN = 95;

    public static final int SHOW_COMMUNITY_OPTION = 85;
    public static final int SHOW_SETTINGS = 86;
    public static final int SHOW_HOME_OPTION = 87;
    public static final int SHOW_ALERT_SCREEN = 88;
    public static final int SHOW_HOME_SCREEN = 89;
}

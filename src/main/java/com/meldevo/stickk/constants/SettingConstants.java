/*
 * Groups request parameter names by the settings call they belong to: privacy options, saved card
 * details, push notification categories, push token registration and email preferences. Each
 * nested interface holds only string constants, which are implicitly public static final, so
 * callers read them as SettingConstants.Privacy.SHOW_WEIGHT and the like.
 */
package com.meldevo.stickk.constants;

public class SettingConstants {

    public interface Privacy {
        /**
         * ACTION holds the action value sent together with the privacy keys below, and SETTING_ID
         * holds the key name for the setting id.
         */
        public static final String ACTION = "settings";
        public static final String SETTING_ID = "sid";
        public static final String SHOW_CURRENT = "show_current";
        public static final String SHOW_TARGET = "show_target";
        public static final String SHOW_INITIAL = "show_initial";
        public static final String PUBLIC = "public";
        public static final String ALBUM = "albumPrivacy";
        public static final String SHOW_WEIGHT = "show_weight";
        public static final String SHOW_WEEKLY_LOSS = "show_weekly_loss";
    }

    public interface PaymentInfo {
        public static final String PID = "pid";
        /**
         * ACTION, SECURITY_TYPE and SECURITY_TYPE_VALUE are fixed values sent alongside the card
         * fields; SECURITY_TYPE is the key and SECURITY_TYPE_VALUE the value it takes.
         */
        public static final String ACTION = "saveCreditCard";
        public static final String SECURITY_TYPE = "stype";
        public static final String SECURITY_TYPE_VALUE  = "secured";
        public static final String CREDIT_CARD_ID = "creditCardID";
        public static final String USER_ADDRESS_ID = "userAddressID";
        /**
         * The address and card keys are capitalised, unlike the camel-case ids above. Keys match
         * case-sensitively, so they must be sent exactly as written.
         */
        public static final String FIRST_NAME = "FirstName";
        public static final String LAST_NAME = "LastName";
        public static final String PHONE_NUMBER = "PhoneNumber";
        public static final String ADDRESS1 = "Address1";
        public static final String ADDRESS2 = "Address2";
        public static final String CITY = "City";
        public static final String STATE = "State";
        public static final String COUNTRY = "Country";
        public static final String ZIPCODE = "Zipcode";
        public static final String CARD_NUMBER = "CardNumber";
        public static final String CVV = "CVV";
        public static final String EXP_MONTH = "ExpMonth";
        public static final String EXP_YEAR = "ExpYear";

    }

    /**
     * Shares its simple name with ServerConstants.Pns, so a class that imports both must qualify
     * them.
     */
    public interface Pns {
        public static final String TOKEN = "token";
        public static final String CAT_ID = "pnsCatId";
        public static final String STATUS = "status";

    }

    public interface PnsToken {
        /**
         * Same key string as Pns.TOKEN; the two interfaces are separate, but the value sent is
         * identical.
         */
        public static final String TOKEN = "token";
        public static final String SERVICE_TYPE = "serviceType";
        public static final String DEVICE_TYPE = "deviceType";

    }

    public interface Email {
        public static final String PREFERENCE_ID = "preferenceId";
        public static final String VALUE = "value";
    }
}

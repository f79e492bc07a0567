/*
 * Form field names and values for profile editing, password reset and change, profile details,
 * two-step registration and profile display. They are grouped in nested interfaces, whose
 * constants are implicitly public static final.
 */
package com.meldevo.stickk.constants;

public class ProfileConstants {

    public static String MALE = "M";
    public static String FEMALE = "F";
    public static String EMAIL = "email";

    //edit Profile
    public interface Edit{
        /**
         * Edit wraps names as "User[Field]", while RegistrationStep1 uses the bare names, so the
         * two groups are not interchangeable even where the fields match.
         */
        String USERNAME = "User[Username]";
        String FISRT_NAME = "User[FName]";
        String LAST_NAME = "User[LName]";
        String EMAIL = "User[EMail]";
    }

    //reset password
    public interface ResetPassword{
        String UNIQUE_ID = "uniqueId";
        String PASSWORD = "password";
    }

    //Edit Password
    public interface EditPassword{
        /**
         * ACTION is "password" and NEW_PASSWORD is "Password". They differ only in case, which
         * matters to string matching.
         */
        String ACTION = "password";
        String OLD_PASSWORD = "oldPassword";
        String NEW_PASSWORD = "Password";
        String NEW_PASSWORD_CONFIRMATION = "Password2";
    }

    //Profile Details
    public interface Detail{
        String ACTION = "details";
        String LOCATION = "Hometown";
        String GENDER = "Gender";
        String HOBBIES = "Hobbies";
        String ABOUT = "About";
        /**
         * Birth_d, Birth_m, Birth_y and Gender repeat in RegistrationStep1, so in both groups the
         * date is split across three fields.
         */
        String BIRTH_DAY = "Birth_d";
        String BIRTH_MONTH = "Birth_m";
        String BIRTH_YEAR = "Birth_y";
        String TELEPHONE = "Telephone";
    }

    //Registration Step 1
    public interface RegistrationStep1{
        String STEP = "Step";
        /**
         * The step values differ in form: step one's value is "1" and step two's is "Step2", both
         * under the key "Step".
         */
        String STEP_VALUE = "1";
        String USERNAME = "Username";
        String PASSWORD = "Password";
        String PASSWORD_CONFIRMATION = "conf_Password";
        String EMAIL = "EMail";
        String EMAIL_CONFIRMATION = "conf_EMail";
        String FISRT_NAME = "FName";
        String LAST_NAME = "LName";
        String GENDER = "Gender";
        String BIRTH_DAY = "Birth_d";
        String BIRTH_MONTH = "Birth_m";
        String BIRTH_YEAR = "Birth_y";
        String TERMS_CONDITIONS = "TermsConditions";
    }

    //Registration Step 2
    public interface RegistrationStep2{
        String STEP = "Step";
        String STEP_VALUE = "Step2";
        String PICTURE = "Picture";
        String PICTURE_VALUE = "nothing";
        String ABOUT = "About";
        String HOBBIES = "Hobbies";
    }

    public interface ProfileView {
        String UID = "uid";
        String FULLNAME = "fullname";
        String USERNAME = "username";
        String MESSAGE = "message";
        String JOINED = "joined";
        String LOCATION = "location";
        String BIRTH = "birth";
        String URL_AVATAR = "image";
    }
}

/*
 * Classifies a stake-type string against the menu titles in CharityConstants and returns the title
 * or icon stored at the same index for each of four stake kinds. The type checks compare
 * case-insensitively and return false for null or empty input. The getters index the title array
 * and the icon array with one shared constant, so both arrays must keep the same order.
 */
package com.meldevo.stickk.helper;

import android.text.TextUtils;

import com.meldevo.stickk.constants.CharityConstants;

public class CharityHelper {

    /**
     * Matches either the whole string or only its first space-separated word against the
     * anti-charity title, so a type made of that title followed by a space and more words still
     * counts.
     */
    public static boolean isAntiCharityType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        boolean isAntiCharity = false;

        if (CharityConstants.ITEM_TITLE_MENU_STAKE[CharityConstants.ITEM_TITLE_MENU_STAKE_ANTI_CHARITY]
                .equalsIgnoreCase(type)) {
            isAntiCharity = true;
        }

        // The second check runs only when the exact match failed. Splitting on a single space
        // yields the text before the first space, or the whole string when it has none.
        if (!isAntiCharity) {
            if (CharityConstants.ITEM_TITLE_MENU_STAKE[CharityConstants.ITEM_TITLE_MENU_STAKE_ANTI_CHARITY]
                    .equalsIgnoreCase(type.split(" ")[0])) {
                isAntiCharity = true;
            }
        }

        return isAntiCharity;
    }

    /**
     * Unlike isAntiCharityType, this check and the two below need an exact, case-insensitive match
     * and accept no trailing words.
     */
    public static boolean isCharityType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        return CharityConstants.ITEM_TITLE_MENU_STAKE[CharityConstants.ITEM_TITLE_MENU_STAKE_CHARITY]
                .equalsIgnoreCase(type);

    }

    public static boolean isFriendOrFoeType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        return CharityConstants.ITEM_TITLE_MENU_STAKE[CharityConstants.ITEM_TITLE_MENU_STAKE_FRIEND_OR_FOE]
                .equalsIgnoreCase(type);
    }

    public static boolean isStickKCharityType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        return CharityConstants.ITEM_TITLE_MENU_STAKE[CharityConstants.ITEM_TITLE_MENU_STAKE_STICKK]
                .equalsIgnoreCase(type);
    }

    /**
     * Icon getters read ITEM_MENU_STAKE_ICON with the same index as the matching title getter, so
     * the icon and title at one index belong to the same stake kind.
     */
    public static int getAntiCharityIcon() {
        return CharityConstants.ITEM_MENU_STAKE_ICON[CharityConstants.ITEM_TITLE_MENU_STAKE_ANTI_CHARITY];
    }

    public static int getCharityIcon() {
        return CharityConstants.ITEM_MENU_STAKE_ICON[CharityConstants.ITEM_TITLE_MENU_STAKE_CHARITY];
    }

    public static int getFriendOrFoeIcon() {
        return CharityConstants.ITEM_MENU_STAKE_ICON[CharityConstants.ITEM_TITLE_MENU_STAKE_FRIEND_OR_FOE];
    }

    public static int getStickKStakeIcon() {
        return CharityConstants.ITEM_MENU_STAKE_ICON[CharityConstants.ITEM_TITLE_MENU_STAKE_STICKK];
    }

    public static String getAntiCharityTitle() {
        return CharityConstants.ITEM_TITLE_MENU_STAKE[CharityConstants.ITEM_TITLE_MENU_STAKE_ANTI_CHARITY];
    }

    public static String getCharityTitle() {
        return CharityConstants.ITEM_TITLE_MENU_STAKE[CharityConstants.ITEM_TITLE_MENU_STAKE_CHARITY];
    }

    public static String getFriendOrFoeTitle() {
        return CharityConstants.ITEM_TITLE_MENU_STAKE[CharityConstants.ITEM_TITLE_MENU_STAKE_FRIEND_OR_FOE];
    }

    public static String getStickKStakeTitle() {
        return CharityConstants.ITEM_TITLE_MENU_STAKE[CharityConstants.ITEM_TITLE_MENU_STAKE_STICKK];
    }

}

/*
 * Supports a card entry form: validates expiry month and year strings, detects the card brand from
 * the leading digits, and maps a brand name to a maximum length, a logo and a background.
 * getCardType builds a shared static prefix table on first use and scans it in insertion order, so
 * the first matching entry wins. The brand name it returns is what getCardMaxLength and the two
 * resource setters expect; they lower-case it and match it by substring. The expiry checks build
 * on the number helpers and compare against the device calendar.
 */
package com.meldevo.stickk.helper;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.meldevo.stickk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CreditCardHelper {

    private static String TAG = "CreditCardHelper";

    /**
     * Prepended to a two-digit card year so it can be compared with the four-digit calendar year;
     * for example "27" becomes "2027".
     */
    public final static String prefixYear = "20";

    // card names
    public static String CARD_VISA = "visa";
    public static String CARD_MASTERCARD = "mastercard";
    /**
     * Brand keys are matched with contains(), so each acts as a substring of whatever brand text
     * the caller passes.
     */
    public static String CARD_AMERICAN_EXPRESS = "express";
    public static String CARD_DINERS_CLUB = "diners club";
    public static String CARD_DISCOVER = "discover";
    public static String CARD_JCB = "jcb";
    public static final int MAX_PREFIX_LENGTH = 6;

    public static int CARD_VISA_MAX_LENGTH = 19;
    public static int CARD_MASTERCARD_MAX_LENGTH = 16;
    public static int CARD_AMERICAN_EXPRESS_MAX_LENGTH = 15;
    public static int CARD_DINERS_CLUB_MAX_LENGTH = 16;
    public static int CARD_DISCOVER_MAX_LENGTH = 19;
    public static int CARD_JCB_MAX_LENGTH = 19;
    /**
     * Fallback length used when the brand is empty or unrecognized.
     */
    public static int CARD_DEFAULT_MAX_LENGTH = 35;

    public static String SPACING_CHAR = " ";

    //Map Prefix of card to card name.
    private static List<CardPrefix> cardPrefixList;

    /**
     * One row of the prefix table. When prefixEnd is null, the prefix is matched with startsWith;
     * otherwise prefix..prefixEnd is a numeric range compared against the leading digits of the
     * card number.
     */
    static class CardPrefix {
        String cardName;
        String prefix;
        //end of the range for prefixes given as a range
        String prefixEnd;
        int maxLength = CARD_DEFAULT_MAX_LENGTH;

        public CardPrefix(String cardName, String prefix, String prefixEnd, int maxLength) {
            this.cardName = cardName;
            this.prefix = prefix;
            this.prefixEnd = prefixEnd;
            if (maxLength <= 0) {
                maxLength = CARD_DEFAULT_MAX_LENGTH;
            }
        }
    }

    public static boolean isValidCardMonth(String value){
        return isValidMaxNumber(value, 12);
    }

    /**
     * Passes when the normalized year is at or after the current calendar year. A one-digit value
     * is padded first, so "7" is read as 2007.
     */
    public static boolean isValidCardYear(String value){
        int year = getCurrentYear();
        Log.d(TAG, "method isValidCardYear: value=" + value + ", year=" + year);
        return isValidMinNumber(normalizeYear(value), year);
    }

    /**
     * Month and year must each pass on their own. Only when the year equals the current year is
     * the month also compared against getCurrentMonth.
     */
    public static boolean isValidExpirationDate(String month, String year){
        // The normalized year is kept here for the current-year comparison, while isValidCardYear
        // normalizes its own copy.
        String fyear = normalizeYear(year);
        boolean result = isValidCardYear(year) && isValidCardMonth(month);
        if (result) {
            //check if the year is equal to current year
            int y = getCurrentYear();
            if (fyear.equalsIgnoreCase(String.valueOf(y))) {
                int m = getCurrentMonth();
                Log.d(TAG, "method isValidExpirationDate: cm=" + m + ", cy=" + y);
                result = isValidMinNumber(month, m);
            }
        }
        Log.d(TAG, "method isValidExpirationDate: result=" + result);

        return result;
    }

    /**
     * Pads a single digit with a leading zero, then prepends "20": "5" becomes "2005" and "27"
     * becomes "2027". An empty value is not padded and yields just "20".
     */
    public static String normalizeYear(String value) {
        if (!TextUtils.isEmpty(value) && value.length() == 1){
            value = "0" + value;
        }
        return prefixYear + value;
    }

    //get current year
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    //get current month
    public static int getCurrentMonth() {
        //NOTE: January is 0
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * @return false if value is empty, below zero or above maxValue
     */
    public static boolean isValidMaxNumber(String value, int maxValue) {
        Log.d(TAG, "method isValidMaxNumber: value=" + value + ", maxValue=" + maxValue);
        boolean result = true;

        try {
            // Parses the value once for each bound. With maxValue 12, "12" and "0" pass and "13"
            // fails.
            result = !TextUtils.isEmpty(value)
                    && (Integer.parseInt(value)) <= maxValue
                    && (Integer.parseInt(value)) >= 0;
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d(TAG, "method isValidMaxNumber: result=" + result);

        return result;
    }

    /**
     * @return false if value is empty or below minValue
     */
    public static boolean isValidMinNumber(String value, int minValue) {
        Log.d(TAG, "method isValidMinNumber: value=" + value + ", minValue=" + minValue);
        boolean result = true;

        try {
            // With minValue 2027, "2026" fails and "2027" passes.
            result = !TextUtils.isEmpty(value) && (Integer.parseInt(value)) >= minValue;
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.d(TAG, "method isValidMinNumber: result=" + result);

        return result;
    }

    /**
     * Builds the table in a fixed order that getCardType relies on. The six-digit Discover range
     * is tested before the shorter entries, and the one-digit "4" comes last, so the first match
     * in list order decides the brand.
     */
    private static void initCardPrefix(){
        cardPrefixList = new ArrayList<>();

        cardPrefixList.add(new CardPrefix(CARD_DISCOVER, "622126", "622925", CARD_DISCOVER_MAX_LENGTH));
        cardPrefixList.add(new CardPrefix(CARD_DISCOVER, "6011", null, CARD_DISCOVER_MAX_LENGTH));
        cardPrefixList.add(new CardPrefix(CARD_JCB, "3528", "3589", CARD_JCB_MAX_LENGTH));
        cardPrefixList.add(new CardPrefix(CARD_DISCOVER, "644", "649", CARD_DISCOVER_MAX_LENGTH));
        cardPrefixList.add(new CardPrefix(CARD_DINERS_CLUB, "300", "305", CARD_DINERS_CLUB_MAX_LENGTH));
        cardPrefixList.add(new CardPrefix(CARD_DINERS_CLUB, "309", null, CARD_DINERS_CLUB_MAX_LENGTH));
        cardPrefixList.add(new CardPrefix(CARD_DINERS_CLUB, "39", null, CARD_DINERS_CLUB_MAX_LENGTH));
        cardPrefixList.add(new CardPrefix(CARD_DINERS_CLUB, "38", null, CARD_DINERS_CLUB_MAX_LENGTH));
        cardPrefixList.add(new CardPrefix(CARD_DINERS_CLUB, "55", null, CARD_DINERS_CLUB_MAX_LENGTH));
        cardPrefixList.add(new CardPrefix(CARD_DINERS_CLUB, "54", null, CARD_DINERS_CLUB_MAX_LENGTH));
        cardPrefixList.add(new CardPrefix(CARD_AMERICAN_EXPRESS, "34", null, CARD_AMERICAN_EXPRESS_MAX_LENGTH));
        cardPrefixList.add(new CardPrefix(CARD_AMERICAN_EXPRESS, "37", null, CARD_AMERICAN_EXPRESS_MAX_LENGTH));
        cardPrefixList.add(new CardPrefix(CARD_MASTERCARD, "50", "57", CARD_MASTERCARD_MAX_LENGTH));
        cardPrefixList.add(new CardPrefix(CARD_DISCOVER, "65", null, CARD_DISCOVER_MAX_LENGTH));
        cardPrefixList.add(new CardPrefix(CARD_VISA, "4", null, CARD_VISA_MAX_LENGTH));
    }

    /**
     * Strips spaces and returns null for input that is not all digits. Otherwise it returns the
     * brand of the first table entry whose prefix matches, or null when the input is empty or no
     * entry matches.
     */
    public static String getCardType(String prefix) {
        String result = null;
        if (!TextUtils.isEmpty(prefix)) {
            // Trimming and removing spaces lets a formatted number such as "4111 1111" be matched
            // like unformatted digits.
            prefix = prefix.trim().replace(" ", "");
            if (!TextUtils.isDigitsOnly(prefix)){
                return null;
            }

            if (cardPrefixList == null){
                initCardPrefix();
            }

            for(CardPrefix card: cardPrefixList){
                // Single prefixes match with startsWith, so "4" claims any number that begins with
                // 4.
                if (card.prefixEnd == null){
                    if (prefix.startsWith(card.prefix)){
                        result = card.cardName;
                        break;
                    }
                } else {
                    // A range entry needs at least as many digits as its bound, and shorter input
                    // skips the entry instead of matching partially. Example: for "3530", the
                    // first four digits give 3530, which lies within 3528..3589, so the JCB name
                    // is returned.
                    if (prefix.length() >= card.prefix.length()) {
                        int start = Integer.parseInt(card.prefix);
                        int end = Integer.parseInt(card.prefixEnd);
                        // Only the first prefixEnd.length() digits are parsed, which keeps the
                        // value small enough for Integer.parseInt even when a full card number is
                        // passed.
                        int value = Integer.parseInt(prefix.substring(0, card.prefixEnd.length()));
                        Log.d(TAG, "getCardType: prefix=" + prefix
                                + ", prefixValue=" + value
                                + ", card.prefix=" + card.prefix
                                + ", card.prefixEnd=" + card.prefixEnd);
                        if (value >= start && value <=end){
                            result = card.cardName;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the length of the first brand whose key is contained in the lower-cased type,
     * checked in a fixed order. Unknown or empty types give CARD_DEFAULT_MAX_LENGTH.
     */
    public static int getCardMaxLength(String cardType) {
        int length = CARD_DEFAULT_MAX_LENGTH;

        if (!TextUtils.isEmpty(cardType)){
            cardType = cardType.toLowerCase();

            if (cardType.contains(CARD_VISA)) {
                length = CARD_VISA_MAX_LENGTH;
            }else if (cardType.contains(CARD_MASTERCARD)){
                length = CARD_MASTERCARD_MAX_LENGTH;
            }else if (cardType.contains(CARD_AMERICAN_EXPRESS)){
                length = CARD_AMERICAN_EXPRESS_MAX_LENGTH;
            }else if (cardType.contains(CARD_DINERS_CLUB)){
                length = CARD_DINERS_CLUB_MAX_LENGTH;
            }else if (cardType.contains(CARD_DISCOVER)){
                length = CARD_DISCOVER_MAX_LENGTH;
            }else if (cardType.contains(CARD_JCB)){
                length = CARD_JCB_MAX_LENGTH;
            }
        }
        return length;
    }

    /**
     * Counts the separators needed to split maxLength characters into groups of spaceCharCount,
     * and drops one when the last group is exactly full. Example: 16 in groups of 4 gives 16/4 =
     * 4, minus 1, so 3; 15 gives 3 with no adjustment. spaceCharCount must not be zero, because
     * the division would throw.
     */
    public static int getNumberOfSpace(int spaceCharCount, int maxLength) {
        int spaceCount = maxLength/spaceCharCount;
        if (maxLength % spaceCharCount == 0) {
            spaceCount = spaceCount -1;
        }
        return spaceCount;
    }

    /**
     * Leaves the image unchanged for an empty or unrecognized brand. isSmallIcon chooses between
     * the small and the big logo drawable.
     */
    public static void setCardImageResource(String cardType, ImageView imgView, boolean isSmallIcon) {
        if (!TextUtils.isEmpty(cardType)){
            cardType = cardType.toLowerCase();

            if (cardType.contains(CARD_VISA)) {
                imgView.setImageResource(isSmallIcon ? R.drawable.logo_small_visa : R.drawable.logo_big_visa);
            }else if (cardType.contains(CARD_MASTERCARD)){
                imgView.setImageResource(isSmallIcon ? R.drawable.logo_small_mastercard : R.drawable.logo_big_mastercard);
            }else if (cardType.contains(CARD_AMERICAN_EXPRESS)){
                imgView.setImageResource(isSmallIcon ? R.drawable.logo_small_american_express : R.drawable.logo_big_american_express);
            }else if (cardType.contains(CARD_DINERS_CLUB)){
                imgView.setImageResource(isSmallIcon ? R.drawable.logo_small_diners_club : R.drawable.logo_big_dinersclub);
            }else if (cardType.contains(CARD_DISCOVER)){
                imgView.setImageResource(isSmallIcon ? R.drawable.logo_small_discover : R.drawable.logo_big_discover);
            }else if (cardType.contains(CARD_JCB)){
                imgView.setImageResource(isSmallIcon ? R.drawable.logo_small_jcb : R.drawable.logo_big_jcb);
            }
        }
    }

    /**
     * Checks brands in the same order as setCardImageResource. An unknown brand keeps the view's
     * current background.
     */
    public static void setCardBackgroundResource(String cardType, View viewBackground) {
        if (!TextUtils.isEmpty(cardType)){
            cardType = cardType.toLowerCase();

            if (cardType.contains(CARD_VISA)) {
                viewBackground.setBackgroundResource(R.drawable.card_bg_visa);
            }else if (cardType.contains(CARD_MASTERCARD)){
                viewBackground.setBackgroundResource(R.drawable.card_bg_mastercard);
            }else if (cardType.contains(CARD_AMERICAN_EXPRESS)){
                viewBackground.setBackgroundResource(R.drawable.card_bg_american_express);
            }else if (cardType.contains(CARD_DINERS_CLUB)){
                viewBackground.setBackgroundResource(R.drawable.card_bg_diners_club);
            }else if (cardType.contains(CARD_DISCOVER)){
                viewBackground.setBackgroundResource(R.drawable.card_bg_discover);
            }else if (cardType.contains(CARD_JCB)){
                viewBackground.setBackgroundResource(R.drawable.card_bg_jcb);
            }
        }
    }

    /**
     * Builds a masked card string that ends with the given digits; with maskCharacter "•" and
     * "1234" the result is "•••• •••• •••• 1234". An empty maskCharacter keeps the asterisks, and
     * empty digits give an empty span.
     */
    public static SpannableString getFormatLastFourDigit(String lastFourDigit, String maskCharacter) {
        SpannableString textSpannable;

        if (TextUtils.isEmpty(lastFourDigit)) {
            textSpannable = new SpannableString("");

        } else {
            String mask  = "**** **** **** ";

            if (!TextUtils.isEmpty(maskCharacter)) {
                mask = mask.replace("*", maskCharacter);
            }

            String text = mask + lastFourDigit;
            textSpannable = new SpannableString(text);
        }

        return textSpannable;
    }
}

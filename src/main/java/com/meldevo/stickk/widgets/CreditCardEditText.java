/*
 * EditText subclass that reformats its own text after each edit through a TextWatcher. setCallBack
 * or enableTextWatcher attaches the watcher, and disableTextWatcher detaches it. The watcher
 * strips everything but digits and asks CreditCardHelper for the card type, using at most
 * MAX_PREFIX_LENGTH leading digits, and for that type's maximum length. It then regroups the
 * digits, writes them back into the Editable and passes the type to the callback. The isFormatting
 * flag guards against the re-entry that its own replace call causes.
 */
package com.meldevo.stickk.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.meldevo.stickk.helper.CreditCardHelper;

/**
 * Card number field: while its watcher is enabled it keeps only digits, groups them by four with
 * CreditCardHelper.SPACING_CHAR, cuts them at the detected card's maximum length and reports the
 * card type detected from the leading digits.
 */
public class CreditCardEditText extends AppCompatEditText {

    private static final int GROUP_SIZE = 4;

    private CreditCardTextWatchCallback callBack;
    private String maskSymbol;
    /**
     * Set while the watcher rewrites the text; replace fires afterTextChanged again, and that
     * nested call returns at once while this is true.
     */
    private boolean isFormatting = false;

    private final TextWatcher cardNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isFormatting) {
                return;
            }
            isFormatting = true;
            String raw = s.toString();
            if (maskSymbol != null && maskSymbol.length() > 0) {
                // A masked number (e.g. "xxxx xxxx xxxx 1234") is not a typed number
                raw = raw.replace(maskSymbol, "");
            }
            // Separators and any other non-digit, pasted dashes included, are dropped before the
            // type is detected and the length is cut.
            String digits = raw.replaceAll("[^0-9]", "");
            String cardType = CreditCardHelper.getCardType(
                    digits.length() > CreditCardHelper.MAX_PREFIX_LENGTH ? digits.substring(0, CreditCardHelper.MAX_PREFIX_LENGTH) : digits);
            int maxLength = CreditCardHelper.getCardMaxLength(cardType);
            if (digits.length() > maxLength) {
                digits = digits.substring(0, maxLength);
            }
            // The capacity is only a sizing hint; the loop below decides the content.
            StringBuilder formatted = new StringBuilder(digits.length() + CreditCardHelper.getNumberOfSpace(GROUP_SIZE, maxLength));
            for (int i = 0; i < digits.length(); i++) {
                // A separator goes before the digits at indexes 4, 8, 12 and so on: "41111111"
                // becomes "4111 1111", never with a trailing separator.
                if (i > 0 && i % GROUP_SIZE == 0) {
                    formatted.append(CreditCardHelper.SPACING_CHAR);
                }
                formatted.append(digits.charAt(i));
            }
            // Writing only when the text differs avoids a needless replace and the extra watcher
            // pass it would trigger.
            if (!formatted.toString().equals(s.toString())) {
                s.replace(0, s.length(), formatted);
            }
            // Cleared before the callback, so if the callback edits this field, that edit is
            // formatted again.
            isFormatting = false;
            if (callBack != null) {
                // The type is reported after every edit, even when the text was already formatted.
                callBack.fireSetCardType(cardType);
            }
        }
    };

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param maskSymbol the character that masks hidden digits of a stored card
     */
    public void setCallBack(CreditCardTextWatchCallback callBack, String maskSymbol) {
        this.callBack = callBack;
        this.maskSymbol = maskSymbol;
        enableTextWatcher();
    }

    public void enableTextWatcher() {
        // Removing first keeps repeated enables from attaching the watcher more than once.
        removeTextChangedListener(cardNumberWatcher);
        addTextChangedListener(cardNumberWatcher);
    }

    public void disableTextWatcher() {
        removeTextChangedListener(cardNumberWatcher);
    }

    public interface CreditCardTextWatchCallback {
        void fireSetCardType(String cardType);
    }
}

/*
 * Builds styled text for TextViews and formats numeric strings to two decimals. Each styling
 * method finds the first occurrence of a target substring with indexOf and attaches one or more
 * spans (colour, bold, italic, underline, relative size or clickable) over that range. The setter
 * methods check their inputs and wrap the message in a SpannableString or SpannableStringBuilder.
 * They then hand it to the applySpan* helpers and put the result on a RobotoTextView, adding
 * LinkMovementMethod where a clickable span is involved. spanNameCommitmentWithColor tests the
 * message for marker words from string resources to pick the part to colour, then passes the work
 * to Tools.retrieveNameCommitment or applySpanWithColor.
 */
package com.meldevo.stickk.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.utils.MyClickableSpan;

public class StringHelper {
    private static final String TAG = "StringHelper";

    /**
     * Returns null or empty input unchanged; otherwise the value is parsed by
     * Tools.getFloatValueOf and printed with String.format("%.2f"), which follows the default
     * locale. In a dot-decimal locale, "3" becomes "3.00" through the integer branch and "2,5"
     * becomes "2.50" after the comma swap.
     */
    public static String displayFloatWith2Decimal(String value) {

        Log.d(TAG, "method displayFloatWith2Decimal: value = " + value);
        // Change comma into dot to be sure we have float in English format
        if (TextUtils.isEmpty(value)) {
            return value;
        } else {
            // Check if value is like 1.0E-8
            if (value.contains("E")) {
                // Cuts the string so only the text from the first E onward is kept; for 1.0E-8 the
                // checks below then see "E-8".
                int posToCoupe = value.indexOf("E");
                value = value.substring(posToCoupe, value.length());
            }

            // Check if value is just integer
            if (!value.contains(".") && !value.contains(",")) {
                // No decimal separator is present, so ".00" is appended before parsing; the output
                // is formatted the same way as in the other branch.
                float valueFloat = Tools.getFloatValueOf(value + ".00");
                String valueStringWith2Decimal = String.format("%.2f", valueFloat);
                Log.d(TAG, "method displayFloatWith2Decimal: value = " + valueStringWith2Decimal);
                return valueStringWith2Decimal;
            } else {
                // Commas become dots so that "2,5" reaches the parser as "2.5".
                value = value.replace(",", ".");
                float valueFloat = Tools.getFloatValueOf(value);
                String valueStringWith2Decimal = String.format("%.2f", valueFloat);
                Log.d(TAG, "method displayFloatWith2Decimal: value = " + valueStringWith2Decimal);
                return valueStringWith2Decimal;
            }
        }
    }

    /**
     * This method aims to be call to color part of set text following the indicated arguments
     *
     * @param context         this method is called from
     * @param textView        to set with colored text
     * @param colorId         of 'color resource' to apply on target
     * @param message         to be displayed on textView
     * @param target          a section of message to be colored
     */
    public static void setColorOnTextTarget(final Context context, RobotoTextView textView, int colorId, String message, String target) {
        Log.d(TAG, "method setColorOnTextTarget: message=" + message);
        // A null context or view, or an empty message or target, leaves the view as it was.
        if (context == null || textView == null || TextUtils.isEmpty(message) || TextUtils.isEmpty(target))
            return;

        // The colour resource is resolved through App.getContext(); the context argument is only
        // null-checked, both here and inside applySpanWithColor.
        SpannableStringBuilder textColored = StringHelper.applySpanWithColor(context, message, target, App.getContext().getResources().getColor(colorId));
        // BufferType.SPANNABLE makes the TextView keep the text as a Spannable, so its spans can
        // still be changed after it is set.
        textView.setText(textColored, TextView.BufferType.SPANNABLE);
    }

    /**
     * This method aims to be call to set a Boldtext following the indicated arguments
     *
     * @param textView to set with bold & colored text
     * @param message  to be displayed on textView
     * @param target   a section of message to be Bold in
     */
    public static void setBoldAndColorOnTextTarget(RobotoTextView textView, int colorId, String message, String target) {
        Log.d(TAG, "method setBoldAndColorOnTextTarget: message=" + message);
        // Returns without touching the view when it is null or when the message or target is
        // empty.
        if (textView == null || TextUtils.isEmpty(message) || TextUtils.isEmpty(target))
            return;

        SpannableString ss = SpannableString.valueOf(message);
        // The bold range also gets a MyClickableSpan built from the resolved colour value, with an
        // empty onClick.
        applySpanAndBold(ss, target, new MyClickableSpan(App.getContext().getResources().getColor(colorId)) {
            @Override
            public void onClick(View widget) {
            }
        });

        textView.setText(ss);
        // LinkMovementMethod is needed for ClickableSpan objects in the text to receive touch
        // events.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * This aim to set message on textView with a part of text around target the platform call color and underlined
     *
     * @param textView        to set with colored and underlined text
     * @param colorId         of 'color resources'
     * @param message         to be on textView
     * @param target          a part of message to underline
     * @param myClickableSpan to determine the action intended
     */
    public static void setColorAndUnderlineOnTextWithTarget(RobotoTextView textView, int colorId, String message, String target, MyClickableSpan myClickableSpan) {
        Log.d(TAG, "method setBoldAndColorOnTextWithTarget");
        // Unlike the bold variant, this one also requires a non-null clickable span supplied by
        // the caller.
        if (textView == null || TextUtils.isEmpty(message) || TextUtils.isEmpty(target) || myClickableSpan == null)
            return;

        SpannableString ss = SpannableString.valueOf(message);
        // Attaches the caller's span to the first occurrence of target in place on ss, before ss
        // is set on the view.
        applySpan(ss, target, myClickableSpan);

        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Despite its name, it adds no UnderlineSpan; it only attaches the given ClickableSpan over
     * the first occurrence of target. EXCLUSIVE_EXCLUSIVE means text inserted at either edge of
     * that range is not covered.
     */
    public static void underlineString(SpannableString ss, String target, ClickableSpan span) {
        if (ss == null || span == null || TextUtils.isEmpty(target)) return;

        String plainString = ss.toString();
        int start = plainString.indexOf(target);
        int end = start + target.length();

        ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Returns a new builder with an UnderlineSpan over the first occurrence of target, or null
     * when context is null or text or target is empty. With INCLUSIVE_INCLUSIVE, text inserted at
     * either edge of the range extends the underline.
     */
    public static SpannableStringBuilder applyUnderlineString(Context context, String text, String target) {

        if (context == null || TextUtils.isEmpty(text) || TextUtils.isEmpty(target))
            return null;

        SpannableStringBuilder coloredText = new SpannableStringBuilder(text);
        int start = text.indexOf(target);
        int end = start + target.length();

        coloredText.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return coloredText;
    }

    /**
     * Sets the prepared spannable and enables link movement so any clickable spans in it respond
     * to taps; the log prints whether textView is null.
     */
    public static void voidApplyTextViewSpan(RobotoTextView textView, SpannableString spanString) {
        Log.d(TAG, "voidApplyTextViewSpan: textView=" + (textView == null) + " spanString=" + spanString);

        textView.setText(spanString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Changes ss in place, so the caller's SpannableString carries the span afterwards. Example:
     * target "here" in "Tap here" gives start 4 and end 8.
     */
    public static void applySpan(SpannableString ss, String target, ClickableSpan span) {
        Log.d(TAG, "applySpan: span Clickable=" + (span == null) + " target=" + target + " spannable=" + ss);
        if (ss == null || TextUtils.isEmpty(target)) return;

        String plainString = ss.toString();
        int start = plainString.indexOf(target);
        int end = start + target.length();

        // Apply the span to the SpannableString
        Log.d(TAG, "applySpan: spannableString=" + plainString + " start=" + start + " end=" + end);
        ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Adds a bold StyleSpan over the first occurrence of target, plus the optional clickable span
     * over the same range.
     */
    public static void applySpanAndBold(SpannableString ss, String target, ClickableSpan span) {
        Log.d(TAG, "applySpanAndBold: target=" + target + " spannable=" + ss);
        if (ss == null || TextUtils.isEmpty(target)) return;

        String plainString = ss.toString();
        int start = plainString.indexOf(target);
        // A target that is not found (indexOf gives -1) is mapped to the empty range 0..0. end
        // must be computed from the raw index before start is clamped; swapping these two lines
        // would give the range 0..length. Example: "Hi Bob" with target "Bob" gives 3..6, and
        // target "Ann" gives 0..0.
        int end = (start < 0) ? 0 : start + target.length();
        start = (start < 0) ? 0 : start;

        // Apply the span to the SpannableString
        Log.d(TAG, "applySpanAndBold: spannableString=" + plainString + " start=" + start + " end=" + end);
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
        // The clickable span is optional; when it is null only the bold style is added.
        if (span != null)
            ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * An aim to apply a resize on sub part of the whole
     *
     * @param ss            text to format
     * @param target        sub part to resize
     * @param span          new span to apply on target if it's different from the whole's
     * @param ratioToScalar ratio to scale
     * @param colorId       new color to apply on the target
     */
    public static void applySpanSizeAndColor(SpannableString ss, String target, ClickableSpan span, float ratioToScalar, int colorId) {
        // Calls the two helpers in turn, and each one finds target again. A non-null span is
        // attached by both calls, but setting the same span object twice only resets it to the
        // same range. colorId is passed on as a colour value, not a resource id.
        applySpanSize(ss, target, span, ratioToScalar);
        applySpanColor(ss, target, span, colorId);
    }

    public static void applySpanSize(SpannableString ss, String target, ClickableSpan span, float ratioToScalar) {
        Log.d(TAG, "applySpanAndBold: target=" + target + " spannable=" + ss);
        if (ss == null || TextUtils.isEmpty(target)) return;

        String plainString = ss.toString();
        int start = plainString.indexOf(target);
        int end = (start < 0) ? 0 : start + target.length();
        start = (start < 0) ? 0 : start;

        // Ratios below 1 are raised to 1, so the target's text can only keep its size or grow; for
        // example, 0.8 becomes 1 and 1.5 stays 1.5.
        ratioToScalar = ratioToScalar < 1f ? 1f : ratioToScalar;

        // Apply the span to the SpannableString
        Log.d(TAG, "applySpanAndBold: spannableString=" + plainString + " start=" + start + " end=" + end);
        ss.setSpan(new RelativeSizeSpan(ratioToScalar), start, end, 0);
        if (span != null)
            ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Uses the same lookup and missing-target clamping as applySpanAndBold. colorId goes straight
     * into ForegroundColorSpan, so callers must pass a resolved colour, not a resource id.
     */
    public static void applySpanColor(SpannableString ss, String target, ClickableSpan span, int colorId) {
        Log.d(TAG, "applySpanAndBold: target=" + target + " spannable=" + ss);
        if (ss == null || TextUtils.isEmpty(target)) return;

        String plainString = ss.toString();
        int start = plainString.indexOf(target);
        int end = (start < 0) ? 0 : start + target.length();
        start = (start < 0) ? 0 : start;

        // Apply the span to the SpannableString
        Log.d(TAG, "applySpanAndBold: spannableString=" + plainString + " start=" + start + " end=" + end);
        ss.setSpan(new ForegroundColorSpan(colorId), start, end, 0);
        if (span != null)
            ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Uses the same lookup, clamping and optional clickable span as applySpanAndBold, but with an
     * italic style.
     */
    public static void applySpanAndItalic(SpannableString ss, String target, ClickableSpan span) {
        Log.d(TAG, "applySpanAndBold: target=" + target + " spannable=" + ss);
        if (ss == null || TextUtils.isEmpty(target)) return;

        String plainString = ss.toString();
        int start = plainString.indexOf(target);
        int end = (start < 0) ? 0 : start + target.length();
        start = (start < 0) ? 0 : start;

        // Apply the span to the SpannableString
        ss.setSpan(new StyleSpan(Typeface.ITALIC), start, end, 0);
        if (span != null)
            ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * Uses the same lookup, clamping and optional clickable span as applySpanAndBold, but with an
     * UnderlineSpan.
     */
    public static void applySpanAndUnderLine(SpannableString ss, String target, ClickableSpan span) {
        Log.d(TAG, "applySpanAndBold: target=" + target + " spannable=" + ss);
        if (ss == null || TextUtils.isEmpty(target)) return;

        String plainString = ss.toString();
        int start = plainString.indexOf(target);
        int end = (start < 0) ? 0 : start + target.length();
        start = (start < 0) ? 0 : start;

        // Apply the span to the SpannableString
        ss.setSpan(new UnderlineSpan(), start, end, 0);
        if (span != null)
            ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void applySpanForRobotoTextView(RobotoTextView textView, int position) {
        // Because target is the view's whole text, indexOf returns 0 and the underline covers
        // every character.
        if (!(textView == null || TextUtils.isEmpty(textView.getText()))) {
            SpannableString ss = SpannableString.valueOf(textView.getText());
            Log.d(TAG, "applySpanForRobotoTextView: text=" + ss + ", view.getText()=" + textView.getText());
            StringHelper.applySpanAndUnderLine(ss, textView.getText().toString(), null);
            textView.setText(ss);
        }
    }

    /**
     * Returns a new builder with a ForegroundColorSpan over the first occurrence of target, or
     * null when context is null or text or target is empty. colorId is a colour value; the callers
     * in this class pass the result of getColor.
     */
    public static SpannableStringBuilder applySpanWithColor(final Context context, String text, String target, int colorId) {

        if (context == null || TextUtils.isEmpty(text) || TextUtils.isEmpty(target))
            return null;

        SpannableStringBuilder coloredText = new SpannableStringBuilder(text);
        int start = text.indexOf(target);
        int end = (start < 0) ? 0 : start + target.length();

        coloredText.setSpan(new ForegroundColorSpan(colorId), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return coloredText;
    }

    /**
     * Tests the message against localized marker phrases in a fixed order, and the first outer
     * branch that matches decides which part is coloured. If a matching branch assigns nothing,
     * the plain builder without spans is returned. Returns null when context is null or any string
     * argument is empty.
     */
    public static SpannableStringBuilder spanNameCommitmentWithColor(final Context context, String message, String wordStart, String wordEnd) {

        if (context == null || TextUtils.isEmpty(message) || TextUtils.isEmpty(wordStart) || TextUtils.isEmpty(wordEnd))
            return null;

        SpannableStringBuilder coloredText = new SpannableStringBuilder(message);

        Log.d(TAG, "spanNameCommitmentWithColor: wordStart=" + wordStart + ", wordEnd=" + wordEnd);
        Log.d(TAG, "spanNameCommitmentWithColor: text=" + message + ", condition ' > " + message.contains(" '"));
        Log.d(TAG, "spanNameCommitmentWithColor: text=" + message + ", condition words > " + (message.contains(wordStart) && message.contains(wordEnd)));
        Log.d(TAG, "spanNameCommitmentWithColor: text=" + message + ", condition their > " + (message.toLowerCase().contains(App.getContext().getString(R.string.label_their).toLowerCase())));

        // Checked first, so a message containing label_their is handled here even if it would also
        // match a later pattern. Inside, label_commitment is matched case-sensitively and label_as
        // case-insensitively.
        if (message.contains(App.getContext().getString(R.string.label_their))) {
            if (message.contains(App.getContext().getString(R.string.label_commitment)))
                coloredText = Tools.retrieveNameCommitment(context, message, App.getContext().getString(R.string.label_their), App.getContext().getString(R.string.label_commitment));
            else if (message.toLowerCase().contains(App.getContext().getString(R.string.label_as).toLowerCase())) {
                coloredText = Tools.retrieveNameCommitment(context, message, App.getContext().getString(R.string.label_their), App.getContext().getString(R.string.label_as));
            } else if (message.toLowerCase().contains(App.getContext().getString(R.string.label_their).toLowerCase())) {
                coloredText = Tools.retrieveNameCommitment(context, message, App.getContext().getString(R.string.label_their), App.getContext().getString(R.string.label_their));
            }
        } else if (message.contains(" '") && (message.contains(")") || message.contains("' "))) {
            try {
                int start = message.indexOf(" '");
                int end = message.indexOf(")") + 1;
                // If no ")" comes after the quote, end falls back to just past the last "' ".
                // Example: in "a 'Run daily' commitment", start is 1, indexOf(")")+1 is 0, and
                // lastIndexOf("' ")+1 is 13, so the target is " 'Run daily'".
                end = end <= start ? message.lastIndexOf("' ") + 1 : end;

                String target = message.substring(start, end);
                coloredText = StringHelper.applySpanWithColor(context, message, target, App.getContext().getResources().getColor(R.color.stickk_orange_peach));

            } catch (Exception e) {
                e.printStackTrace();
                // If substring throws on a bad range, the method falls back to
                // Tools.retrieveNameCommitment with the caller's own start and end words.
                coloredText = Tools.retrieveNameCommitment(context, message, wordStart, wordEnd);
            }
        } else if (message.contains(App.getContext().getString(R.string.label_s)) && message.contains(App.getContext().getString(R.string.label_commitment))) {
            // Colours the name between the label_s and label_commitment phrases.
            coloredText = Tools.retrieveNameCommitment(context, message, App.getContext().getString(R.string.label_s), App.getContext().getString(R.string.label_commitment));
        } else if (message.toLowerCase().contains(App.getContext().getString(R.string.label_your).toLowerCase())) {
            // label_your is matched case-insensitively. The inner tests then try, in order,
            // label_commitment_as, label_commitment, a quoted name and finally a parenthesised
            // part.
            Log.d(TAG, "spanNameCommitmentWithColor: text=" + message);
            if (message.contains(App.getContext().getString(R.string.label_commitment_as)))
                coloredText = Tools.retrieveNameCommitment(context, message, App.getContext().getString(R.string.label_your), App.getContext().getString(R.string.label_commitment_as));
            else if (message.contains(App.getContext().getString(R.string.label_commitment))) {
                try {
                    // Colours the text between the end of the last label_your and the start of the
                    // last label_commitment; a reversed range makes substring throw, which the
                    // catch below handles.
                    String target = message.substring(message.lastIndexOf(App.getContext().getString(R.string.label_your)) + App.getContext().getString(R.string.label_your).length(), message.lastIndexOf(App.getContext().getString(R.string.label_commitment)));
                    coloredText = StringHelper.applySpanWithColor(context, message, target, App.getContext().getResources().getColor(R.color.stickk_orange_peach));

                } catch (Exception e) {
                    e.printStackTrace();
                    coloredText = Tools.retrieveNameCommitment(context, message, wordStart, wordEnd);
                }
            } else if (message.contains(" '") && (message.contains(")") || message.contains("' "))) {
                try {
                    int start = message.indexOf(" '");
                    int end = message.indexOf(")") + 1;
                    end = end <= start ? message.lastIndexOf("' ") + 1 : end;

                    String target = message.substring(start, end);
                    coloredText = StringHelper.applySpanWithColor(context, message, target, App.getContext().getResources().getColor(R.color.stickk_orange_peach));

                } catch (Exception e) {
                    e.printStackTrace();
                    coloredText = Tools.retrieveNameCommitment(context, message, wordStart, wordEnd);
                }
            } else if (message.contains(")")) {
                // Colours the first parenthesised part including both brackets, for example "(x)"
                // in "your goal (x)".
                String target = message.substring(message.indexOf("("), message.indexOf(")") + 1);
                coloredText = StringHelper.applySpanWithColor(context, message, target, App.getContext().getResources().getColor(R.color.stickk_orange_peach));
            }
        } else if (message.contains(App.getContext().getString(R.string.label_for)) && message.contains(App.getContext().getString(R.string.label_commitment))) {
            // Colours the name between label_for and label_commitment.
            coloredText = Tools.retrieveNameCommitment(context, message, App.getContext().getString(R.string.label_for), App.getContext().getString(R.string.label_commitment));

        } else if (message.toLowerCase().contains(App.getContext().getString(R.string.label_on).toLowerCase()) && message.toLowerCase().contains(App.getContext().getString(R.string.label_commitment))) {
            // label_on is compared in lower case, while label_commitment is searched in the
            // lowercased message as it is.
            coloredText = Tools.retrieveNameCommitment(context, message, App.getContext().getString(R.string.label_on), App.getContext().getString(R.string.label_commitment));

        } else if (message.contains(wordStart) && message.contains(wordEnd)) {
            // Last resort: uses the caller's own start and end words when both occur in the
            // message.
            coloredText = Tools.retrieveNameCommitment(context, message, wordStart, wordEnd);
        }
        return coloredText;
    }

}

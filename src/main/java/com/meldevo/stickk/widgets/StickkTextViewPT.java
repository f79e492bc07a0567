/*
 * Text view that, on construction, replaces its typeface with one of three PT Sans font files from
 * the app's assets. Which file is used depends on whether the typeface already set up by the
 * superclass is bold or italic. Every constructor ends in init, which picks the file.
 */
package com.meldevo.stickk.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *
 * An Appcompat implementation of TextViews.
 *
 */
public class StickkTextViewPT extends AppCompatTextView {

    private static final String TAG = StickkTextViewPT.class.getSimpleName();

    public StickkTextViewPT(Context context) {
        super(context);
        init(null);
    }

    public StickkTextViewPT(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StickkTextViewPT(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Applies the PT Sans font matching the current bold or italic style; falls back to regular.
     */
    private void init(AttributeSet attrs) {
        // Starts false so that if the first getTypeface() call throws, both flags end up false and
        // the regular font is chosen.
        boolean isBold = false;
        boolean isItalic;
        try {
            isBold = getTypeface().isBold();

            isItalic = getTypeface().isItalic();
        } catch (Exception e) {
            Log.d(TAG, "Error occur to get textStyle bold or italic of Typeface");
            isItalic = false;
        }

        // If the asset cannot be loaded, the exception is swallowed and the typeface set up by the
        // superclass stays in place.
        try {
            // Bold is checked before italic, so a bold-italic typeface gets the bold file with
            // style BOLD.
            if (isBold) {
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/PT_Sans-Web-Bold.ttf"), Typeface.BOLD);
            } else if (isItalic) {
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/PT_Sans-Web-Italic.ttf"), Typeface.ITALIC);
            } else {
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/PT_Sans-Web-Regular.ttf"), Typeface.NORMAL);
            }
        } catch (Exception e) {
        }
    }
}

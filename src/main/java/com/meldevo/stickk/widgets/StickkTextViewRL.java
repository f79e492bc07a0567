/*
 * Text view whose constructors all end in init, which sets a single light Raleway font from the
 * app's assets whatever text style or attributes were given.
 */
package com.meldevo.stickk.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *
 * An Appcompat implementation of TextViews.
 *
 */
public class StickkTextViewRL extends AppCompatTextView {

    private static final String TAG = StickkTextViewRL.class.getSimpleName();

    public StickkTextViewRL(Context context) {
        super(context);
        init(null);
    }

    public StickkTextViewRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StickkTextViewRL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Runs after the superclass constructor, so it overrides any typeface that XML attributes
        // or a style applied.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-Light.ttf"));
    }
}

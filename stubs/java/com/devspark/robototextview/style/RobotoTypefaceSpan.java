// Stand-in for the RobotoTextView library (not served for AndroidX): a span drawing and measuring its text in a Roboto typeface.
package com.devspark.robototextview.style;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.devspark.robototextview.RobotoTypefaces;

public class RobotoTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public RobotoTypefaceSpan(Context context, int typefaceValue) {
        typeface = RobotoTypefaces.obtainTypeface(context, typefaceValue);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        apply(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}

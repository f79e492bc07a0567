// Stand-in for the RobotoTextView library (not served for AndroidX): Roboto typefaces loaded from assets/fonts by the library's index.
package com.devspark.robototextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

public final class RobotoTypefaces {

    /** Font file suffixes in the library's index order: 0 thin ... 4 regular ... 8 bold ... 11 black italic. */
    private static final String[] FONT_NAMES = {"Thin", "ThinItalic", "Light", "LightItalic", "Regular", "Italic",
            "Medium", "MediumItalic", "Bold", "BoldItalic", "Black", "BlackItalic"};
    private static final int TYPEFACE_ROBOTO_REGULAR = 4;
    private static final SparseArray<Typeface> typefaces = new SparseArray<>();

    private RobotoTypefaces() {
    }

    public static Typeface obtainTypeface(Context context, int typefaceValue) {
        Typeface typeface = typefaces.get(typefaceValue);
        if (typeface == null) {
            // Values outside 0 to 11 throw ArrayIndexOutOfBoundsException in this stub, while the
            // library also has condensed, slab and mono faces at higher values.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-" + FONT_NAMES[typefaceValue] + ".ttf");
            typefaces.put(typefaceValue, typeface);
        }
        return typeface;
    }

    public static void setUpTypeface(TextView textView, int typefaceValue) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        textView.setTypeface(obtainTypeface(textView.getContext(), typefaceValue));
    }

    /** Applies the typeface named by the view's robotoTypeface attribute (regular when absent). */
    public static void setUpTypeface(TextView textView, Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
        int typefaceValue = a.getInt(R.styleable.RobotoTextView_robotoTypeface, TYPEFACE_ROBOTO_REGULAR);
        a.recycle();
        setUpTypeface(textView, typefaceValue);
    }
}

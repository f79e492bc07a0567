// Stand-in for the RobotoTextView library (not served for AndroidX): a text view in the Roboto typeface chosen by robotoTypeface.
package com.devspark.robototextview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.devspark.robototextview.RobotoTypefaces;

public class RobotoTextView extends AppCompatTextView {

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RobotoTypefaces.setUpTypeface(this, context, attrs);
    }
}

// Stand-in for the RobotoTextView library (not served for AndroidX): an auto-complete text view in the Roboto typeface chosen by robotoTypeface.
package com.devspark.robototextview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.devspark.robototextview.RobotoTypefaces;

public class RobotoAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public RobotoAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RobotoTypefaces.setUpTypeface(this, context, attrs);
    }
}

// Stand-in for the RobotoTextView library (not served for AndroidX): an edit text in the Roboto typeface chosen by robotoTypeface.
package com.devspark.robototextview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.devspark.robototextview.RobotoTypefaces;

public class RobotoEditText extends AppCompatEditText {

    public RobotoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        RobotoTypefaces.setUpTypeface(this, context, attrs);
    }
}

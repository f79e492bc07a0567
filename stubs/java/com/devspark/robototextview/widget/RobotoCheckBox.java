// Stand-in for the RobotoTextView library (not served for AndroidX): a check box in the Roboto typeface chosen by robotoTypeface.
package com.devspark.robototextview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.devspark.robototextview.RobotoTypefaces;

public class RobotoCheckBox extends AppCompatCheckBox {

    public RobotoCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        RobotoTypefaces.setUpTypeface(this, context, attrs);
    }
}

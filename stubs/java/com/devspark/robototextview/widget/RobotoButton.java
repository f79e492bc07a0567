// Stand-in for the RobotoTextView library (not served for AndroidX): a button in the Roboto typeface chosen by robotoTypeface.
package com.devspark.robototextview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.devspark.robototextview.RobotoTypefaces;

public class RobotoButton extends AppCompatButton {

    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        RobotoTypefaces.setUpTypeface(this, context, attrs);
    }
}

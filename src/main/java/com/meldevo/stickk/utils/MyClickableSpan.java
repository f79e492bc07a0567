/*
 * Gives a clickable text span a fixed link colour while clicking it does nothing.
 */
package com.meldevo.stickk.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MyClickableSpan extends ClickableSpan {

    private final int textColor;

    public MyClickableSpan(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The colour goes into linkColor before the parent call, which applies it to the paint and
        // underlines the text.
        textPaint.linkColor = textColor;
        super.updateDrawState(textPaint);
    }

    @Override
    public void onClick(View textView) {
        // do nothing for onClick
    }
}

/*
 * An edit text that passes each key event seen in onKeyPreIme, before the input method gets it, to
 * an optional listener.
 */
package com.meldevo.stickk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.devspark.robototextview.widget.RobotoEditText;

public class PhotoEditorEditText extends RobotoEditText {

    private KeyImeChange keyImeChangeListener;

    public PhotoEditorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null) {
            keyImeChangeListener.onKeyIme(keyCode, event);
        }
        // Returning false leaves the event unconsumed, so dispatch to the input method goes on.
        return false;
    }

    public void setKeyImeChangeListener(KeyImeChange listener) {
        keyImeChangeListener = listener;
    }

    public interface KeyImeChange {
        void onKeyIme(int keyCode, KeyEvent event);
    }
}

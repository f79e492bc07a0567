/*
 * Both helpers work on views the caller passes in. One asks the input method service to hide the
 * keyboard for a view's window. The other adds a layout listener to the activity's content view;
 * that listener keeps the last known state and reports only changes to the callback.
 */
package com.meldevo.stickk.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {
    private static final String TAG = "KeyboardHelper";

    public static void hideKeyboardFrom(Context context, View view) {
        Log.d(TAG, "method hideKeyboardFrom");
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 sets no hide conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Calls back when the soft keyboard opens or closes, detected from the visible height of the
     * activity's window: the keyboard counts as open when it hides more than a quarter of it.
     */
    public static void registerToGlobalKeyboard(Activity activity, final KeyboardCallBack callBack) {
        Log.d(TAG, "method registerToGlobalKeyboard");
        final View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so the first layout pass fires a callback only if the keyboard is
            // already open.
            private boolean isOpen;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                // Example: with a root height of 2000, a visible bottom of 1200 hides 800, which
                // is over 500, so the keyboard counts as open; a bottom of 1900 hides 100, so it
                // counts as closed.
                boolean open = screenHeight - visible.bottom > screenHeight / 4;
                if (open != isOpen) {
                    isOpen = open;
                    if (open) {
                        callBack.onKeyboardOpen();
                    } else {
                        callBack.onKeyboardClose();
                    }
                }
            }
        });
    }

    public interface KeyboardCallBack {
        void onKeyboardOpen();

        void onKeyboardClose();
    }
}

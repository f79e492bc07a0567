/*
 * Linear layout that also serves as a touch listener for a view. It records where a press starts
 * and, on release, classifies the movement as one of four swipe directions. The result goes to the
 * single OnSwipeListener set through setOnSwipeListener, which must be set before any release that
 * moves past the threshold.
 */
package com.meldevo.stickk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SwipeLayoutTouchListener extends LinearLayout implements View.OnTouchListener {

    static final String TAG = "SwipeLayoutTouchListener";
    /**
     * Distance in the event's pixel coordinates that a move must exceed, so a move of exactly 10
     * is not a swipe.
     */
    static final int MIN_DISTANCE = 10;

    private float downX, downY, upX, upY;

    public SwipeLayoutTouchListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSwipeListener {
        void onTopToBottomSwipe();
        void onBottomToTopSwipe();
        void onRightToLeftSwipe();
        void onLeftToRightSwipe();
    }

    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                // Deltas are down minus up, so a positive deltaX means the finger moved left. For
                // example, down at x 200 and up at x 150 gives 50, which is reported as
                // right-to-left.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if(Math.abs(deltaX) > MIN_DISTANCE){
                    // left or right
                    if(deltaX < 0) {this.listener.onLeftToRightSwipe(); return true;}
                    if(deltaX > 0) {this.listener.onRightToLeftSwipe(); return true;}
                }

                // swipe vertical?
                if(Math.abs(deltaY) > MIN_DISTANCE){
                    // top or down
                    if(deltaY < 0) {this.listener.onTopToBottomSwipe(); return true;}
                    if(deltaY > 0) {this.listener.onBottomToTopSwipe(); return true;}
                }
                else {
                    // Neither axis moved more than MIN_DISTANCE, so the release is not treated as
                    // a swipe and is left to other handlers.
                    return false; // We don't consume the event
                }

            }
        }
        return false;
    }

    private OnSwipeListener listener;
    public void setOnSwipeListener(OnSwipeListener listener){
        this.listener = listener;
    }


}

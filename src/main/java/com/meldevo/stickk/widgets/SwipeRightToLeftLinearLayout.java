/*
 * Linear layout that detects a fast leftward fling and reports it through
 * OnSwipeListener.onSwipeLeft. It takes the touch stream away from its children once a drag turns
 * mainly horizontal. onInterceptTouchEvent records the down position that both the intercept test
 * and the fling test measure from. After interception, events reach onTouchEvent and are passed on
 * to the GestureDetector.
 */
package com.meldevo.stickk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class SwipeRightToLeftLinearLayout extends LinearLayout {
	private GestureDetector gestureDetector;
	private int lastMotionX;
	private int lastMotionY;

	public SwipeRightToLeftLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.gestureDetector = new GestureDetector(getContext(), new LeftSwipeListener());
	}

	@Override  
	public boolean onInterceptTouchEvent(MotionEvent event) {  
		int action = event.getAction();  
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				this.lastMotionX = (int) event.getX();
				this.lastMotionY = (int) event.getY();
				break;
			default:
				break;
		}

		// The touch slop is scaled to the screen density. For example, with a slop of 16, dx -30
		// and dy 10 gives absDx 30, which beats both 16 and 10, so the layout intercepts.
		final int touchSlop = ViewConfiguration.get(getContext())
				.getScaledTouchSlop();
		int dx = (int) event.getX() - this.lastMotionX;
		int dy = (int) event.getY() - this.lastMotionY;
		int absDx = Math.abs(dx);
		int absDy = Math.abs(dy);

		// Only a move event can intercept, so the down event always reaches the children and taps
		// on them still work.
		return action == MotionEvent.ACTION_MOVE & absDx > touchSlop & absDx > absDy;
	}

	@
	Override
	public boolean onTouchEvent(MotionEvent event) {
		// The down event is claimed even when the detector does not consume it, so the later move
		// and up events the detector needs to see a fling keep coming here.
		return gestureDetector.onTouchEvent(event) | event.getAction() == MotionEvent.ACTION_DOWN;
	}

	private class LeftSwipeListener extends GestureDetector.SimpleOnGestureListener {

		private static final int SWIPE_MIN_DISTANCE = 70;
		private static final int SWIPE_THRESHOLD_VELOCITY = 1200;

		@
		Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean flag = false;
			// Distance is measured from the down x recorded in onInterceptTouchEvent, not from e1,
			// and only leftward travel counts. For example, down at 300 and fling end at 200 gives
			// 100, which is over 70. Velocity is compared by magnitude in pixels per second.
			if ((SwipeRightToLeftLinearLayout.this.lastMotionX - e2.getX() > SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {
				// With no listener set, the fling is not consumed and onFling returns false.
				if (SwipeRightToLeftLinearLayout.this.listener != null) {
					SwipeRightToLeftLinearLayout.this.listener.onSwipeLeft();
					flag = true;
				}
			}
			return flag;
		}

	}

	private OnSwipeListener listener;

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.listener = listener;
	}

	public interface OnSwipeListener {
		public abstract void onSwipeLeft();
	}

}

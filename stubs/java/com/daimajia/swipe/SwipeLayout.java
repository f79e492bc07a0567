// Stand-in for the AndroidSwipeLayout library (not served for AndroidX): a FrameLayout whose last child slides sideways to pull out the views added with addDrag.
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    /**
     * Only Left and Right exist in this stub; the library's DragEdge also has Top and Bottom.
     */
    public enum DragEdge {
        Left, Right
    }

    private final Map<DragEdge, View> dragEdges = new EnumMap<>(DragEdge.class);
    private final int touchSlop;
    /** Horizontal shift of the surface: above 0 shows the left view, below 0 the right one. */
    private float offset;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Puts {@code child} (one of this layout's views) on {@code dragEdge}, pulled out by a swipe from that side. */
    public void addDrag(DragEdge dragEdge, View child) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        params.gravity = dragEdge == DragEdge.Left ? Gravity.LEFT : Gravity.RIGHT;
        child.setLayoutParams(params);
        dragEdges.put(dragEdge, child);
        applyOffset();
    }

    /** Opens to the right view when there is one, else to the left one. */
    public void open() {
        View right = dragEdges.get(DragEdge.Right);
        View left = dragEdges.get(DragEdge.Left);
        if (right != null) {
            smoothTo(-right.getWidth());
        } else if (left != null) {
            smoothTo(left.getWidth());
        }
    }

    public void close() {
        smoothTo(0);
    }

    private void smoothTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.start();
    }

    private void applyOffset() {
        if (getChildCount() == 0) {
            return;
        }
        getChildAt(getChildCount() - 1).setTranslationX(offset);
        View left = dragEdges.get(DragEdge.Left);
        if (left != null) {
            left.setTranslationX(offset - left.getWidth());
        }
        View right = dragEdges.get(DragEdge.Right);
        if (right != null) {
            right.setTranslationX(offset + right.getWidth());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        int action = event.getActionMasked();
        if (dragging && action == MotionEvent.ACTION_MOVE) {
            View left = dragEdges.get(DragEdge.Left);
            View right = dragEdges.get(DragEdge.Right);
            float min = right != null ? -right.getWidth() : 0;
            float max = left != null ? left.getWidth() : 0;
            offset = Math.max(min, Math.min(max, downOffset + event.getX() - downX));
            applyOffset();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                // Settles open when pulled past half of the revealed view, closed otherwise.
                View shown = dragEdges.get(offset < 0 ? DragEdge.Right : DragEdge.Left);
                smoothTo(shown != null && Math.abs(offset) > shown.getWidth() / 2f ? Math.signum(offset) * shown.getWidth() : 0);
            }
            dragging = false;
        }
        return true;
    }

    /** Starts a drag once the finger has moved sideways further than the touch slop. */
    private void track(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downOffset = offset;
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY) && !dragEdges.isEmpty()) {
                dragging = true;
                if (animator != null) {
                    animator.cancel();
                }
                downX = event.getX();
                downOffset = offset;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}

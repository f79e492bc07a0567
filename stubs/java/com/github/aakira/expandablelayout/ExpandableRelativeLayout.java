// Stand-in for the ExpandableLayout library (not served): a RelativeLayout that animates its height (or width) between its content size and zero.
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {

    private static final int HORIZONTAL = 0;

    private final int duration;
    private final boolean vertical;
    private boolean expanded;
    private ValueAnimator animator;
    private Integer pendingSize;

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.expandableLayout, defStyleAttr, 0);
        duration = a.getInteger(R.styleable.expandableLayout_ael_duration, 300);
        expanded = a.getBoolean(R.styleable.expandableLayout_ael_expanded, false);
        vertical = a.getInteger(R.styleable.expandableLayout_ael_orientation, 1) != HORIZONTAL;
        a.recycle();
        if (!expanded) {
            setSize(0);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /** Grows to the size of the content, then wraps it. */
    public void expand() {
        expanded = true;
        View parent = (View) getParent();
        int target;
        if (vertical) {
            int width = getWidth() > 0 ? getWidth() : parent != null ? parent.getWidth() : 0;
            measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            target = getMeasuredHeight();
        } else {
            int height = getHeight() > 0 ? getHeight() : parent != null ? parent.getHeight() : 0;
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, height > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED));
            target = getMeasuredWidth();
        }
        animateTo(target, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shrinks to nothing; before the first layout it just starts closed. */
    public void collapse() {
        expanded = false;
        animateTo(0, 0);
    }

    private void animateTo(int target, final int endSize) {
        if (animator != null) {
            animator.cancel();
        }
        int current = vertical ? getHeight() : getWidth();
        if (!isLaidOut() || current == target) {
            setSize(endSize);
            return;
        }
        animator = ValueAnimator.ofInt(current, target);
        animator.setDuration(duration);
        // Always eases in and out; the library reads the curve from the ael_interpolator
        // attribute, which this stub ignores.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSize((int) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    setSize(endSize);
                }
            }
        });
        animator.start();
    }

    private void setSize(int size) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // Not yet in a layout: applied when it is added, see setLayoutParams.
            pendingSize = size;
            return;
        }
        if (vertical) {
            params.height = size;
        } else {
            params.width = size;
        }
        setLayoutParams(params);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (pendingSize != null) {
            int size = pendingSize;
            pendingSize = null;
            if (vertical) {
                params.height = size;
            } else {
                params.width = size;
            }
        }
        super.setLayoutParams(params);
    }
}

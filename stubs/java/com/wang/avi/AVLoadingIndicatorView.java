// Stand-in for the AVLoadingIndicatorView library (not served): a view drawing three pulsing balls while it is shown.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AVLoadingIndicatorView extends View {

    private static final long PERIOD = 750;
    private static final float BALL_DELAY = 0.16f;
    private static final float SPACING = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int minWidth;
    private int minHeight;
    private ValueAnimator animator;
    private float phase;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Always draws the three pulsing balls; the library picks one of many drawings by the
        // indicatorName attribute, with these balls as its default.
        this(context, attrs, defStyleAttr, R.style.AVLoadingIndicatorView);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView, defStyleAttr,
                defStyleRes == 0 ? R.style.AVLoadingIndicatorView : defStyleRes);
        minWidth = a.getDimensionPixelSize(R.styleable.AVLoadingIndicatorView_minWidth, 24);
        minHeight = a.getDimensionPixelSize(R.styleable.AVLoadingIndicatorView_minHeight, 24);
        paint.setColor(a.getColor(R.styleable.AVLoadingIndicatorView_indicatorColor, Color.WHITE));
        a.recycle();
    }

    /**
     * Shows at once in this stub; the library's show() waits briefly before appearing, and its
     * hide() keeps a shown indicator up for a minimum time, so short loads never flash it.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dw = minWidth + getPaddingLeft() + getPaddingRight();
        int dh = minHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0), resolveSizeAndState(dh, heightMeasureSpec, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = (Math.min(w, h) - SPACING * 2) / 6;
        float x = getPaddingLeft() + w / 2f - (radius * 2 + SPACING);
        float y = getPaddingTop() + h / 2f;
        for (int i = 0; i < 3; i++) {
            // Each ball shrinks to 30% and grows back once per period, the next one a little later.
            float t = (phase - BALL_DELAY * (i + 1) + 1) % 1;
            float scale = t < 0.3f ? 1 - 0.7f * t / 0.3f : 0.3f + 0.7f * (t - 0.3f) / 0.7f;
            canvas.drawCircle(x + i * (radius * 2 + SPACING), y, radius * scale, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    /** Animates only while attached and shown, so a hidden indicator costs nothing. */
    private void updateAnimation() {
        boolean run = isAttachedToWindow() && isShown();
        if (run && animator == null) {
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(PERIOD);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    phase = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else if (!run && animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}

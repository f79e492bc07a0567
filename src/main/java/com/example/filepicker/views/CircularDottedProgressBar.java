/*
 * Draws eight dots on a circle around the view's centre and pulses them one after another.
 * startAnimation builds the dots and their ObjectAnimators in init, then runs a repeating view
 * animation used only as a timer: each repeat moves dotIndex on and starts that dot's radius and
 * alpha animators. The animators set properties on ProgressBarDot, whose setters call onUpdate to
 * invalidate the view, and onDraw reads each dot's current radius, alpha and colour. onMeasure
 * takes the size from the layout params and sets the circle radius the dots sit on.
 */
package com.example.filepicker.views;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;

public class CircularDottedProgressBar extends View {
    private static final String TAG = CircularDottedProgressBar.class.getSimpleName();

    private static final int ROTATION_SPEED = 20000;
    private static final int MAX_DOT_RADIUS = 35;
    private static final int DOT_RADIUS = 20;
    private static final float DOT_ALPHA = 0.25f;
    private static final float MAX_DOT_ALPHA = 1f;
    private static final int ROTATION_DIRECTION = 1;
    private static final boolean IS_RESIZING_ENABLED = true;
    private static final boolean IS_ROTATION_ENABLED = false;
    private static final boolean IS_ALPHA_ENABLED = true;
    private static final int SPINNER_SPEED = 135;
    private static final int DOT_AMOUNT = 8;
    private static final int DURATION = 300;

    /**
     * -1 means no colour was given; init replaces it with opaque black, so an explicit -1 (opaque
     * white) also ends up black.
     */
    private int color;
    /**
     * Index of the dot whose pulse starts next, cycling from 0 to DOT_AMOUNT − 1.
     */
    private int dotIndex = 0;
    /**
     * Distance from the view centre to each dot centre; onMeasure recomputes it.
     */
    private int circleRadius = 100;

    private List<ProgressBarDot> dots;
    private List<ObjectAnimator> radiusAnimators;
    private List<ObjectAnimator> alphaAnimators;

    public CircularDottedProgressBar(Context context) {
        super(context);
        color = -1;
    }

    public CircularDottedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = -1;
    }

    public CircularDottedProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        color = -1;
    }

    public CircularDottedProgressBar(Context context, int color) {
        super(context);
        this.color = color;
    }

    /**
     * Rebuilds every dot and animator from scratch, so each startAnimation call begins from the
     * base radius and alpha.
     */
    private void init() {
        dots = new ArrayList<>();
        radiusAnimators = new ArrayList<>();
        alphaAnimators = new ArrayList<>();
        if ( color == -1 ) {
            color = 0xFF000000;
        }
        for ( int i = 0; i < DOT_AMOUNT; i++ ) {
            dots.add(new ProgressBarDot(DOT_ALPHA, color, DOT_RADIUS, MAX_DOT_RADIUS));
            //radius Animation
            PropertyValuesHolder radiusHolder = PropertyValuesHolder.ofKeyframe("radius", Keyframe.ofFloat(0, DOT_RADIUS), Keyframe.ofFloat(1, MAX_DOT_RADIUS), Keyframe.ofFloat(0.5f, MAX_DOT_RADIUS));
            // ObjectAnimator drives the dot's setRadius through the property name "radius"; with
            // REVERSE and one repeat, each run plays forward and then back, 2 × 300 = 600 ms in
            // all.
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(dots.get(i), radiusHolder);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(DURATION);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.setRepeatCount(1);
            radiusAnimators.add(animator);
            //alpha Animation
            PropertyValuesHolder hld2 = PropertyValuesHolder.ofKeyframe("alpha", Keyframe.ofFloat(0, DOT_ALPHA), Keyframe.ofFloat(1, MAX_DOT_ALPHA), Keyframe.ofFloat(0.5f, MAX_DOT_ALPHA));
            // Same timing as the radius animator, so a dot's alpha changes through setAlpha in
            // step with its size.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(dots.get(i), hld2);
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.setDuration(DURATION);
            alphaAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            alphaAnimator.setRepeatCount(1);
            alphaAnimators.add(alphaAnimator);
        }
    }

    /**
     * Cancels the spinner animation, so no further repeat reads the alpha list, then clears it.
     */
    public void stopAnimation() {
        clearAnimation();
        alphaAnimators.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moving the origin to the centre lets dot positions be computed relative to it.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // A new Paint each frame; createDotInCircle sets colour and alpha per dot before each
        // circle is drawn.
        final Paint paint = new Paint();
        createDotInCircle(canvas, paint);
    }

    private void createDotInCircle(Canvas canvas, Paint paint) {
        // The dots exist only once startAnimation has run; until then nothing is drawn.
        if (dots == null) return;

        for ( int i = 0; i < DOT_AMOUNT; i++ ) {
            //finding x and y of dot(with respect to trigonometry)
            final float x = (float) (circleRadius * Math.cos(45 * i * Math.PI / 180));
            final float y = (float) (circleRadius * Math.sin(45 * i * Math.PI / 180));
            final ProgressBarDot dot = dots.get(i);
            float radius = dot.getRadius();
            float alpha = dot.getAlpha();
            // Colour is set before alpha because setColor also replaces the paint's alpha with the
            // colour's own.
            paint.setColor(dot.getColor());
            // An alpha of 0.25 becomes (int) 63.75 = 63 out of 255.
            paint.setAlpha((int) (alpha * 255));
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size comes straight from the layout params, not from the measure specs, so the view
        // needs exact pixel sizes in its layout params.
        final int height = getLayoutParams().height;
        final int width = getLayoutParams().width;
        final int min = Math.min(width, height);
        // Leaves room for a dot at full size: for 300 × 200, min is 200 and circleRadius is 100 −
        // 35 = 65, so the widest dot reaches 100 pixels from the centre.
        circleRadius = min / 2 - MAX_DOT_RADIUS;
        setMeasuredDimension(width, height);
    }

    /**
     * Class that contains all info about single dot
     */
    private class ProgressBarDot {

        private float alpha;
        private float radius;
        private int color;
        private float maxRadius;

        public ProgressBarDot(final float alpha, final int color, final float radius, final float maxRadius) {
            this.alpha = alpha;
            this.radius = radius;
            this.maxRadius = maxRadius;
            this.color = color;
        }

        public void setColor(int color) {
            // Each setter skips equal values and otherwise calls the outer view's onUpdate, so
            // every animator frame that changes a value redraws the view.
            if ( this.color != color ) {
                this.color = color;
                onUpdate();
            }
        }

        public void setAlpha(float alpha) {
            if ( this.alpha != alpha ) {
                this.alpha = alpha;
                onUpdate();
            }
        }

        public void setRadius(float radius) {
            if ( this.radius != radius ) {
                this.radius = radius;
                onUpdate();
            }
        }

        public float getAlpha() {
            return alpha;
        }

        public int getColor() {
            return color;
        }

        public float getRadius() {
            return radius;
        }
    }

    /**
     * Repeating animation without a transformation of its own;
     * each repeat starts the animations of the next dot
     */
    private class MainAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
        }
    }

    public void startAnimation() {
        // init runs first, so the dot lists exist before the timer's start callback uses them and
        // before onDraw draws any dot.
        init();
        MainAnimation an = new MainAnimation();
        // Each 135 ms repeat starts the next dot, so a round of eight takes 1080 ms; with each
        // pulse lasting 600 ms, four or five dots are animating at once.
        an.setDuration(SPINNER_SPEED);
        an.setRepeatCount(Animation.INFINITE);
        an.setInterpolator(new LinearInterpolator());
        an.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                // The first dot starts with the timer itself; the repeats start the rest.
                startDotAnimations();
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
                // Wraps from 7 back to 0 so the pulse keeps circling.
                dotIndex++;
                if ( dotIndex >= DOT_AMOUNT ) {
                    dotIndex = 0;
                }
                startDotAnimations();
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });

        // The timer runs inside an AnimationSet started on this view; clearAnimation in
        // stopAnimation cancels it.
        AnimationSet s = new AnimationSet(true);
        s.addAnimation(an);
        this.startAnimation(s);
    }

    private void startDotAnimations() {

        // Both animators of the current dot start together, so size and alpha rise and fall at the
        // same time.
        radiusAnimators.get(dotIndex).start();
        alphaAnimators.get(dotIndex).start();
    }

    public void onUpdate() {
        // ProgressBarDot setters call this on each animator frame; invalidate schedules onDraw.
        invalidate();
    }

}

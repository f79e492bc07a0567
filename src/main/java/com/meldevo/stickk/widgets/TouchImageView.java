/*
 * Shows a picture through one shared Matrix that the user can pinch to zoom and drag. fitImage
 * resets the matrix so the picture is fitted and centred at scale 1 whenever the drawable or the
 * view size changes. The scale listener and the drag branch of onTouchEvent post their changes
 * onto that same matrix. Each then calls fixTranslation to pull the picture back over the view and
 * pushes the result with setImageMatrix. The scale field tracks zoom relative to the fitted
 * picture, and dragging is allowed only while it is above 1.
 */
package com.meldevo.stickk.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with pinch zoom (1x to 4x over the fitted picture) and drag while zoomed. The picture
 * is fitted and centred whenever the view or the drawable changes size.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final RectF rect = new RectF();
    /**
     * Zoom relative to the fitted picture, kept within MIN_SCALE..MAX_SCALE. fitImage sets it back
     * to 1.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With any other scale type ImageView lays out the drawable itself and ignores the matrix
        // given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The new scale is clamped first and the factor is then recomputed from it. At
                // scale 3.5, a gesture factor of 2 gives newScale 4, so the matrix grows by only
                // 4/3.5 ≈ 1.14 and never passes MAX_SCALE.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // Before layout the view is 0 by 0, and a drawable without an intrinsic size reports -1.
        // Either would give a degenerate rectangle, so fitting waits for a later size or drawable
        // change.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    /**
     * Keeps the picture over the view: a side smaller than the view is centred, a larger one may
     * not leave a gap at either edge.
     */
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the drawable's own bounds through the current matrix to find where the picture lies
        // in view coordinates.
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(fixOffset(rect.left, rect.right, getWidth()), fixOffset(rect.top, rect.bottom, getHeight()));
    }

    /**
     * Returns the shift along one axis. start and end are the picture's edges in view coordinates.
     */
    private float fixOffset(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            // A picture narrower than the view is centred. A 300 px picture at left 20 in a 400 px
            // view gets (400 - 300) / 2 - 20 = 30, which moves its left edge to 50.
            return (viewSize - size) / 2 - start;
        }
        // A picture larger than the view may not show a gap. Left edge at 20 gives -20, and a
        // right edge 15 px short of the view's edge gives +15.
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first so it can follow the pointers, even for actions
        // this switch ignores.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                // A zoomed picture keeps the gesture away from a parent pager
                getParent().requestDisallowInterceptTouchEvent(scale > MIN_SCALE);
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only while zoomed and not mid-pinch, so pointer movement during a pinch
                // isn't applied twice.
                if (!scaleDetector.isInProgress() && scale > MIN_SCALE) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                    setImageMatrix(matrix);
                }
                // last is updated even when nothing moves, so the first drag step after a pinch
                // starts from the current finger and doesn't jump.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the drag continues from a finger that stays down. If
                // pointer index 0 left, index 1 takes over; otherwise index 0 does.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(remaining), event.getY(remaining));
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
        }
        // Always consumes the event, so this view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

/*
 * Clips the image to a rounded rectangle. onSizeChanged rebuilds one shared path for each new
 * size, and onDraw clips the canvas to that path around the normal drawing.
 */
package com.meldevo.stickk.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose content is clipped to a rounded rectangle with a corner radius of half the
 * shorter side, so a square view shows its picture as a circle.
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is half the shorter side. A 200x120 view gets a radius of 60, so the two
        // short ends become full semicircles.
        float radius = Math.min(w, h) / 2f;
        bounds.set(0, 0, w, h);
        // addRoundRect appends to the path, so without the reset each resize would stack another
        // shape onto it.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Keeping the save count lets restoreToCount remove the clip afterwards, so it doesn't
        // affect later drawing on this canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

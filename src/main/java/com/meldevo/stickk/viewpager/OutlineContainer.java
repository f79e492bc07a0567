/*
 * FrameLayout that strokes a rectangle over its content after its children have drawn, with the
 * stroke width fixed at 2 dp.
 */
package com.meldevo.stickk.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;

/**
 * Page wrapper used by JazzyViewPager when outlines are enabled: draws a border of the outline
 * colour around its single child.
 */
public class OutlineContainer extends FrameLayout {

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OutlineContainer(Context context, int outlineColor) {
        super(context);
        // Clears the ViewGroup default of skipping its own drawing, so the outline is drawn even
        // without a background.
        setWillNotDraw(false);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        outlinePaint.setColor(outlineColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children draw first so the border lies on top of the page.
        super.dispatchDraw(canvas);
        // Insetting by half the stroke keeps the whole line inside the view: at density 2 the
        // stroke is 4 px, so the rectangle runs from 2 px to width - 2.
        float half = outlinePaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, outlinePaint);
    }
}

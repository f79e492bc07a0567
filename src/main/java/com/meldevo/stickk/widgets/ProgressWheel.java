/*
 * Custom View that draws a ring-shaped progress indicator. The constructor reads colours, widths,
 * contour size and text from XML over the field defaults, and setupPaints then copies them into
 * the five Paints once. After that, only setProgress and setText change anything, and each just
 * invalidates. onSizeChanged computes circleBounds, the square every circle and arc is drawn in,
 * and onDraw reuses it each frame; before the first size pass it is an empty rectangle.
 */
package com.meldevo.stickk.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meldevo.stickk.R;

/**
 * Circular progress: a rim, an optional filled circle and contour, an arc of progress degrees
 * (0..360) starting at twelve o'clock, and a centred text.
 */
public class ProgressWheel extends View {

    /**
     * Defaults apply when the XML leaves an attribute unset; barWidth, rimWidth and textSize hold
     * pixels.
     */
    private int barColor = 0xAA000000;
    private int barWidth = 20;
    private int circleColor = Color.TRANSPARENT;
    private int contourColor = 0xAA000000;
    private float contourSize = 0;
    private int rimColor = 0xAADDDDDD;
    private int rimWidth = 20;
    private int textColor = Color.BLACK;
    private int textSize = 20;
    private String text = "";

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint contourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();

    /** Progress in degrees, 0..360 */
    private int progress = 0;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        try {
            barColor = a.getColor(R.styleable.ProgressWheel_barColor, barColor);
            // getDimension turns the XML dp or sp value into pixels, and the cast truncates, so
            // 20.7 px becomes 20.
            barWidth = (int) a.getDimension(R.styleable.ProgressWheel_barWidth, barWidth);
            circleColor = a.getColor(R.styleable.ProgressWheel_circleColor, circleColor);
            contourColor = a.getColor(R.styleable.ProgressWheel_contourColor, contourColor);
            contourSize = a.getDimension(R.styleable.ProgressWheel_contourSize, contourSize);
            rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
            rimWidth = (int) a.getDimension(R.styleable.ProgressWheel_rimWidth, rimWidth);
            textColor = a.getColor(R.styleable.ProgressWheel_textColor, textColor);
            textSize = (int) a.getDimension(R.styleable.ProgressWheel_textSize, textSize);
            if (a.hasValue(R.styleable.ProgressWheel_text)) {
                // hasValue keeps the empty default text when the attribute is absent.
                text = a.getString(R.styleable.ProgressWheel_text);
            }
        } finally {
            a.recycle();
        }
        setupPaints();
    }

    /**
     * Runs once from the constructor; no setter changes colours or widths, so they come only from
     * XML or the defaults.
     */
    private void setupPaints() {
        barPaint.setColor(barColor);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(rimColor);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
        contourPaint.setColor(contourColor);
        contourPaint.setStyle(Paint.Style.STROKE);
        contourPaint.setStrokeWidth(contourSize);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // size is the side of the largest square that fits inside the padding.
        int size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        // Strokes are centred on the path, so insetting by half the wider stroke plus the contour
        // keeps every line inside the square.
        float inset = Math.max(barWidth, rimWidth) / 2f + contourSize;
        // The square is centred along the longer side: for w = 300, h = 200 and no padding, size
        // is 200 and left is 50 plus inset.
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f + inset;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f + inset;
        // With both widths at 20 and contourSize 0, inset is 10, so the example above gives bounds
        // from (60, 10) to (240, 190), a 180 px circle.
        circleBounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Full 360-degree sweeps draw whole circles; the drawing order puts the fill at the
        // bottom, then the rim, then the contour, with the progress bar on top.
        canvas.drawArc(circleBounds, 360, 360, false, circlePaint);
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        // A stroke width of 0 would draw a hairline, so a zero contour is skipped entirely.
        if (contourSize > 0) {
            canvas.drawArc(circleBounds, 360, 360, false, contourPaint);
        }
        // Start angle -90 is twelve o'clock and the sweep runs clockwise: progress 90 draws a
        // quarter arc ending at three o'clock.
        canvas.drawArc(circleBounds, -90, progress, false, barPaint);
        if (text != null && text.length() > 0) {
            // ascent is negative, so subtracting half of (descent + ascent) moves the baseline
            // down until the glyphs sit centred on centerY.
            float y = circleBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, circleBounds.centerX(), y, textPaint);
        }
    }

    /**
     * Sets the arc in degrees, clamped to 0..360; also the "progress" property animated by
     * ObjectAnimator.
     */
    public void setProgress(int degrees) {
        // Clamping keeps the sweep in range: -10 draws no bar and 400 draws a full ring.
        progress = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    /**
     * Sets the arc from a percentage: 50 fills half the wheel; values of 100 or more fill it.
     */
    public void setRelativeProgress(int percent) {
        // Integer maths truncates: 33 percent gives 33 * 360 / 100 = 118 degrees, not 118.8.
        setProgress(percent * 360 / 100);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}

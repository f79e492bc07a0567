/*
 * Measures one item from the adapter's first view and sizes itself to visibleItems of them. It
 * draws the items around currentItem shifted by scrollingOffset, keeping one cached view per
 * index. Touches drive the base class: down holds any running scroll, moves call doScroll with the
 * pixel change, and up or cancel fling with the measured velocity.
 */
package com.meldevo.stickk.spinnerwheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.meldevo.stickk.R;

/**
 * Vertical wheel: shows visibleItems adapter views stacked around the current item, which sits
 * between two selection dividers; the other items are dimmed. Dragging scrolls, releasing flings
 * and then settles on an item.
 */
public class WheelVerticalView extends AbstractWheel {

    private int selectionDividerHeight = 2;
    /**
     * Stays 0 until onMeasure has seen an item; while 0, onDraw draws nothing and doScroll does
     * nothing.
     */
    private int itemHeight = 0;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    /**
     * Views keyed by adapter index and handed back to the adapter as convertView, so each index
     * reuses one view.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelVerticalView, defStyle, 0);
        try {
            selectionDividerHeight = a.getDimensionPixelSize(R.styleable.WheelVerticalView_selectionDividerHeight, selectionDividerHeight);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void setViewAdapter(WheelViewAdapter adapter) {
        // The cached views and item size belong to the old adapter, so they are dropped before
        // switching.
        itemViews.clear();
        itemHeight = 0;
        super.setViewAdapter(adapter);
    }

    @Override
    protected int getItemDimension() {
        return itemHeight;
    }

    /**
     * The adapter's view for index, measured to the given width and laid out at its own height.
     */
    private View getItemView(int index, int width) {
        // No parent is passed, so the adapter inflates without layout parameters from a parent.
        View view = viewAdapter.getItem(index, itemViews.get(index), null);
        itemViews.put(index, view);
        // The width is forced to the wheel's inner width and the height is left to the view, so
        // text can be laid out across the full wheel.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (getItemsCount() > 0) {
            View first = viewAdapter.getItem(0, null, null);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Every item is assumed to be as tall as the first one, plus padding above and below.
            // For example, a 30 px view with itemsPadding 5 gives itemHeight 40.
            itemHeight = first.getMeasuredHeight() + 2 * itemsPadding;
            if (widthMode != MeasureSpec.EXACTLY) {
                int wanted = first.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
                // EXACTLY keeps the given width, AT_MOST takes the smaller of it and the first
                // item's width plus padding, and UNSPECIFIED takes the item's width.
                width = widthMode == MeasureSpec.AT_MOST ? Math.min(width, wanted) : wanted;
            }
        }
        // Asks for visibleItems rows plus padding, so 4 rows of 40 px with no padding request 160
        // px; resolveSize then applies the parent's limit.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the current item's row, centred vertically; with height 160 and itemHeight 40 it
        // is 60.
        int centerTop = (getHeight() - itemHeight) / 2;
        // With 4 visible items, half is 3, so seven rows from -3 to 3 are drawn. The extra row on
        // each side covers items sliding in while the offset is non-zero.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View view = getItemView(index, width);
            // Only the current item at rest is drawn without a layer. Every other item goes
            // through a layer with itemsDimmedAlpha, and the current item mid-scroll through a
            // layer with full alpha.
            int save = i == 0 && scrollingOffset == 0
                    ? canvas.save()
                    : canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), i == 0 ? 255 : itemsDimmedAlpha);
            // Row i is drawn at centerTop + i * itemHeight + offset + padding; with the values
            // above, row 1 at offset 10 starts at 60 + 40 + 10 + 5 = 115.
            canvas.translate(getPaddingLeft(), centerTop + i * itemHeight + scrollingOffset + itemsPadding);
            view.draw(canvas);
            // Undoes both the translation and any layer, so each row starts from the untranslated
            // canvas.
            canvas.restoreToCount(save);
        }
        if (selectionDivider != null) {
            // One divider lies along the top edge of the centre row and the other ends at its
            // bottom edge, both selectionDividerHeight tall.
            selectionDivider.setBounds(0, centerTop, getWidth(), centerTop + selectionDividerHeight);
            selectionDivider.draw(canvas);
            selectionDivider.setBounds(0, centerTop + itemHeight - selectionDividerHeight, getWidth(), centerTop + itemHeight);
            selectionDivider.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture to the parent while disabled or empty.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            // Obtained at the first event of a gesture and recycled at its end.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                holdScrolling();
                lastTouchY = event.getY();
                // Stops a scrolling parent from taking over the drag once the wheel has the touch.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouchY moves only when the whole-pixel delta is non-zero, so small moves add
                // up: two moves of 0.6 px give 0, then 1.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    doScroll(delta);
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The unit 1000 gives velocity in pixels per second, the unit fling expects.
                velocityTracker.computeCurrentVelocity(1000);
                fling((int) velocityTracker.getYVelocity());
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Returns true for every event so the wheel keeps getting the rest of the gesture.
        return true;
    }
}

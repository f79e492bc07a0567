/*
 * Stores the wheel's position as a current item plus a pixel offset smaller than one item, and
 * both touch drags and the Scroller move it only through doScroll. A scroll runs in phases: the
 * first doScroll tells listeners it started. After the finger lifts, fling drives the Scroller and
 * computeScroll feeds its movement back through doScroll. Then justify animates the remaining
 * offset to the nearest item, and only after that are listeners told the scroll finished. While a
 * finger is down, isTouching holds off this settling.
 */
package com.meldevo.stickk.spinnerwheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.meldevo.stickk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wheel widgets: holds the adapter, the current item and the scroll offset of the
 * items along the wheel's axis, and tells the scrolling listeners when a scroll starts and when
 * it has settled on an item. Subclasses measure, draw and turn touches into doScroll/fling calls.
 */
public abstract class AbstractWheel extends View {

    protected WheelViewAdapter viewAdapter;
    protected int currentItem = 0;
    /**
     * Number of items shown at once; the vertical wheel sizes its height from it.
     */
    protected int visibleItems = 4;
    protected boolean isCyclic = false;
    /**
     * Alpha on a 0 to 255 scale, used for every item except the current one.
     */
    protected int itemsDimmedAlpha = 50;
    protected int itemsPadding = 0;
    protected Drawable selectionDivider;

    /** Offset in pixels of the items from their resting place, less than one item */
    protected int scrollingOffset = 0;
    protected final Scroller scroller;

    /**
     * Set by the first doScroll of a scroll and cleared only when computeScroll settles, so
     * onScrollingStarted fires once per scroll.
     */
    private boolean isScrollingPerformed = false;
    private boolean isJustifying = false;
    private boolean isTouching = false;
    /**
     * Scroller position already passed to doScroll. computeScroll sends only the difference, so
     * this is reset to 0 each time the Scroller restarts from 0.
     */
    private int lastScrollerPosition = 0;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /**
     * Any adapter change re-measures and redraws, since the item count or item size may differ.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
            invalidate();
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each attribute falls back to the field's initial value when it is not set in XML or the
        // style.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbstractWheelView, defStyle, 0);
        try {
            visibleItems = a.getInt(R.styleable.AbstractWheelView_visibleItems, visibleItems);
            isCyclic = a.getBoolean(R.styleable.AbstractWheelView_isCyclic, isCyclic);
            itemsDimmedAlpha = a.getInt(R.styleable.AbstractWheelView_itemsDimmedAlpha, itemsDimmedAlpha);
            itemsPadding = a.getDimensionPixelSize(R.styleable.AbstractWheelView_itemsPadding, itemsPadding);
            selectionDivider = a.getDrawable(R.styleable.AbstractWheelView_selectionDivider);
        } finally {
            a.recycle();
        }
        scroller = new Scroller(context);
    }

    /**
     * @return size of one item along the wheel's axis, 0 while unknown
     */
    protected abstract int getItemDimension();

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Unregisters from the old adapter so its later changes no longer trigger layout on this
        // wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        requestLayout();
        invalidate();
    }

    public int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items there is no valid index, so the call is ignored.
        if (count == 0) {
            return;
        }
        if (isCyclic) {
            // Wraps into range, also for negatives: with 5 items, -1 becomes ((-1 % 5) + 5) % 5 =
            // 4 and 7 becomes 2. Without the cyclic option, 7 is clamped to 4 and -1 to 0.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Stops any running fling or settle so it cannot move the wheel away from the chosen item.
        scroller.forceFinished(true);
        currentItem = index;
        scrollingOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Moves the items by delta pixels; whole items passed change the current item. Without the
     * cyclic option the first and the last item cannot be scrolled past.
     */
    protected void doScroll(int delta) {
        int size = getItemDimension();
        int count = getItemsCount();
        // Size is 0 until the subclass has measured an item, and nothing can scroll before then.
        if (size == 0 || count == 0) {
            return;
        }
        startScrolling();
        scrollingOffset += delta;
        // For example, with 40 px items, current item 3 and offset 0, a delta of 50 gives offset
        // 50, passed 1, item 2 and offset 10. A delta of -50 gives passed -1, because integer
        // division truncates toward zero, then item 4 and offset -10. So a positive delta brings
        // earlier items to the centre.
        int passed = scrollingOffset / size;
        int pos = currentItem - passed;
        int offset = scrollingOffset - passed * size;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else {
            // Past either end the item is clamped and the offset dropped. With 40 px items at item
            // 0, a delta of 50 ends at item 0 with offset 0. The next check stops a partial pull
            // past the first or last item.
            if (pos < 0 || pos > count - 1) {
                pos = Math.max(0, Math.min(count - 1, pos));
                offset = 0;
            }
            if ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0)) {
                offset = 0;
            }
        }
        currentItem = pos;
        scrollingOffset = offset;
        invalidate();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Called when the finger leaves the wheel: flings with the given velocity (pixels per second
     * along the axis), then settles on the nearest item.
     */
    protected void fling(int velocity) {
        isTouching = false;
        // The fling starts at position 0, matching this reset; isJustifying is cleared so the
        // settling step can run again after this fling.
        lastScrollerPosition = 0;
        isJustifying = false;
        // Vertical-only fling whose bounds are so wide that, in practice, only the velocity
        // decides how far it goes.
        scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        invalidate();
    }

    /**
     * Called when a finger touches the wheel: stops any running scroll and holds the settling
     * until fling is called.
     */
    protected void holdScrolling() {
        // Stops the Scroller so a running fling or settle stops where it is; isTouching keeps
        // computeScroll from settling until fling clears it.
        scroller.forceFinished(true);
        isTouching = true;
    }

    private void justify() {
        int size = getItemDimension();
        int distance = -scrollingOffset;
        // Moves to whichever item is nearer. With 40 px items, offset 10 gives distance -10, back
        // to the current item. Offset 25 gives 15, so the offset reaches 40 and doScroll steps to
        // the previous item. Offset -25 gives -15, reaching -40 and the next item.
        if (Math.abs(scrollingOffset) > size / 2) {
            distance = scrollingOffset > 0 ? size - scrollingOffset : -size - scrollingOffset;
        }
        isJustifying = true;
        lastScrollerPosition = 0;
        // A 300 ms animation that computeScroll replays through doScroll.
        scroller.startScroll(0, 0, 0, distance, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int position = scroller.getCurrY();
            // Passes only the movement since the last frame, so doScroll can add it to the offset.
            doScroll(position - lastScrollerPosition);
            lastScrollerPosition = position;
            // Requests another frame so computeScroll runs again until the Scroller finishes.
            postInvalidateOnAnimation();
        } else if (isScrollingPerformed && !isTouching) {
            // justify runs at most once per settle: when its animation ends, isJustifying sends
            // control to the finishing branch, which zeroes the offset and tells listeners the
            // scroll finished.
            if (!isJustifying && scrollingOffset != 0) {
                justify();
            } else {
                isJustifying = false;
                isScrollingPerformed = false;
                scrollingOffset = 0;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                invalidate();
            }
        }
    }
}

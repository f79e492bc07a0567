/*
 * Draws a divider drawable between the rows or columns of a list. getItemOffsets reserves room for
 * the divider after every item, and onDrawOver then paints the divider into that gap for each
 * laid-out child. The orientation chosen at construction decides both the offset side and the draw
 * pass, and it is checked to be one of the two list orientations.
 */
package com.meldevo.stickk.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Reads the theme's list divider when no drawable resource is given.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private Drawable mDivider;
    /**
     * Only stops drawing the last divider; space for it is still reserved by getItemOffsets.
     */
    private boolean hideLastDividerForLastItem = false;
    /**
     * Current orientation. Either {@link #HORIZONTAL_LIST} or {@link #VERTICAL_LIST}
     */
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The typed array must be recycled after reading; the drawable is kept.
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public DividerItemDecoration(Context context, int orientation, int idDrawableDivider) {
        mDivider = ContextCompat.getDrawable(context, idDrawableDivider);
        setOrientation(orientation);
    }

    public DividerItemDecoration(Context context, int orientation, int idDrawableDivider, boolean hideLastDividerForLastItem) {
        mDivider = ContextCompat.getDrawable(context, idDrawableDivider);
        setOrientation(orientation);
        this.hideLastDividerForLastItem = hideLastDividerForLastItem;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            // Only the two list orientations are accepted; anything else fails at construction.
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawing over the children places the divider above any item backgrounds.
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // Dividers span the list's width inside its padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        if (hideLastDividerForLastItem && childCount > 0) {
            // Drops only the last child that is currently laid out, so with 8 visible rows 7
            // dividers are drawn.
            childCount--;
        }

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The divider starts below the child's bottom margin, so a 100px-tall row at top 0
            // with a 4px margin and a 2px drawable gets a divider from 104 to 106.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // Vertical bounds come from the padding, so dividers in a horizontal list run the full
        // inner height.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        int childCount = parent.getChildCount();

        if (hideLastDividerForLastItem && childCount > 0) {
            childCount--;
        }

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Starts after the child's right margin, mirroring drawVertical on the other axis.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            // Every item gets a gap as tall as the drawable below it; the width is used instead in
            // a horizontal list.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    public boolean isHideLastDividerForLastItem() {
        return hideLastDividerForLastItem;
    }

    public void setHideLastDividerForLastItem(boolean hideLastDividerForLastItem) {
        this.hideLastDividerForLastItem = hideLastDividerForLastItem;
    }
}

/*
 * Spreads spacing evenly over a grid of spanCount columns. Each cell's left and right insets come
 * from its column, so two neighbouring insets add up to one full gap and every cell gives up the
 * same width. Every row after the first gets spacing above it, so there is no gap above the first
 * row.
 */
package com.example.filepicker.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid of spanCount columns: every cell gets the same share
 * of the gaps, and the first row gets the top gap.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;

    public GridItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With spacing 12 and spanCount 3, columns 0, 1 and 2 get left 0, 4 and 8 and right 8, 4
        // and 0. Each cell gives up 8, and each inner gap is 8 + 4 = 12.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}

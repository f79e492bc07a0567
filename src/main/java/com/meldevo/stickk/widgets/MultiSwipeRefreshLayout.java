/*
 * Lets one refresh layout host several scrollable areas: once setSwipeableChildren has recorded
 * them, canChildScrollUp answers for them instead of for the single direct child.
 */
package com.meldevo.stickk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout whose pull gesture is judged on chosen descendants rather than on its
 * direct child: the refresh starts only when none of them can still scroll up.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    private View[] swipeableChildren;

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks the ids up among this layout's descendants; ids that are not found are ignored.
     */
    public void setSwipeableChildren(final int... ids) {
        // Lookups happen once, here, so call this after the children are in the hierarchy; a
        // missing id leaves a null slot.
        swipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            swipeableChildren[i] = findViewById(ids[i]);
        }
    }

    @Override
    public boolean canChildScrollUp() {
        if (swipeableChildren != null && swipeableChildren.length > 0) {
            for (View view : swipeableChildren) {
                // Hidden views are skipped, so only the areas on screen decide; -1 asks whether
                // the content can still scroll toward its top.
                if (view != null && view.isShown() && view.canScrollVertically(-1)) {
                    return true;
                }
            }
            // None of the visible areas can scroll up, so a downward pull starts the refresh.
            return false;
        }
        // With no list, or an empty one, the default check on the direct child applies.
        return super.canChildScrollUp();
    }
}

package com.meldevo.stickk.helper;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/**
 * Helpers that adjust a TabLayout after its tabs have been added.
 */
public class TabLayoutHelper {

    /*
    * This function emulate a 'wrap_content' on indicator the first param is the TabLayout which owns it. the second is parent's margin and the final one is self item's margin
    *
    * */
    public static void wrapTabIndicatorToTitle(TabLayout tabLayout, int externalMargin, int internalMargin) {
        // The first child is taken to be the strip that holds the tab views. Anything else is left
        // untouched.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            int childCount = tabStripGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tabView = tabStripGroup.getChildAt(i);
                //set minimum width to 0 for instead for small texts, indicator is not wrapped as expected
                tabView.setMinimumWidth(0);
                // set padding to startOf and endOf tabIndicator
                tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
                // setting margin to create and egal space between tabIndicator to each said tabs
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                    // The first and last tabs take the outer margin on their outside edge. A
                    // single tab counts as the first.
                    if (i == 0) {
                        // left
                        settingMargin(layoutParams, externalMargin, internalMargin);
                    } else if (i == (childCount - 1)) {
                        // right
                        settingMargin(layoutParams, internalMargin, externalMargin);
                    } else {
                        // internal
                        settingMargin(layoutParams, internalMargin, internalMargin);
                    }
                }
            }

            // Margin changes only take effect after a new layout pass.
            tabLayout.requestLayout();
        }
    }

    /**
     * Sets both relative and absolute margins, so the result is the same whichever pair the layout
     * reads.
     */
    private static void settingMargin(ViewGroup.MarginLayoutParams layoutParams, int start, int end) {
        layoutParams.setMarginStart(start);
        layoutParams.setMarginEnd(end);
        layoutParams.leftMargin = start;
        layoutParams.rightMargin = end;
    }
}

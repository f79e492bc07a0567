// Stand-in for the ViewPagerBottomSheet library (not served): material's BottomSheetBehavior that follows the scrolling list of a ViewPager's current page.
package biz.laenger.android.vpbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public ViewPagerBottomSheetBehavior() {
    }

    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    }

    /**
     * Material's behavior takes the first nested-scrolling view of the sheet as the one it drags
     * with; leaving nested scrolling on only in the current page makes that the current page's list.
     */
    void invalidateScrollingChild(ViewPager viewPager, View bottomSheet) {
        View current = currentPage(viewPager);
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            if (!((ViewPager.LayoutParams) page.getLayoutParams()).isDecor) {
                setNestedScrolling(page, page == current);
            }
        }
        bottomSheet.requestLayout();
    }

    /** The page laid out at the current item's offset. */
    private static View currentPage(ViewPager viewPager) {
        int pageWidth = viewPager.getWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight() + viewPager.getPageMargin();
        int target = viewPager.getPaddingLeft() + viewPager.getCurrentItem() * pageWidth;
        View current = null;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            if (!((ViewPager.LayoutParams) page.getLayoutParams()).isDecor
                    && (current == null || Math.abs(page.getLeft() - target) < Math.abs(current.getLeft() - target))) {
                current = page;
            }
        }
        return current;
    }

    private static void setNestedScrolling(View view, boolean enabled) {
        if (view instanceof androidx.core.view.NestedScrollingChild || view instanceof android.widget.AbsListView
                || view instanceof android.widget.ScrollView) {
            ViewCompat.setNestedScrollingEnabled(view, enabled);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNestedScrolling(group.getChildAt(i), enabled);
            }
        }
    }
}

// Stand-in for the ViewPagerBottomSheet library (not served): ties a ViewPager's page changes to its bottom sheet's behavior.
package biz.laenger.android.vpbs;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

public final class BottomSheetUtils {

    private BottomSheetUtils() {
    }

    public static void setupViewPager(final ViewPager viewPager) {
        final View bottomSheet = findBottomSheet(viewPager);
        if (bottomSheet == null) {
            return;
        }
        final ViewPagerBottomSheetBehavior<?> behavior = (ViewPagerBottomSheetBehavior<?>)
                ((CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams()).getBehavior();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        behavior.invalidateScrollingChild(viewPager, bottomSheet);
                    }
                });
            }
        });
    }

    /** The nearest ancestor laid out by a ViewPagerBottomSheetBehavior. */
    private static View findBottomSheet(View view) {
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            ViewGroup.LayoutParams params = ((View) parent).getLayoutParams();
            if (params instanceof CoordinatorLayout.LayoutParams
                    && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof ViewPagerBottomSheetBehavior) {
                return (View) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }
}

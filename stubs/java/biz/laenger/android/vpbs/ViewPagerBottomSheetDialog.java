// Stand-in for the ViewPagerBottomSheet library (not served): material's modal bottom sheet dialog laid out by a ViewPagerBottomSheetBehavior.
package biz.laenger.android.vpbs;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ViewPagerBottomSheetDialog extends AppCompatDialog {

    public ViewPagerBottomSheetDialog(Context context, int theme) {
        super(context, themeResId(context, theme));
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setContentView(View view) {
        // Only this overload is wrapped in the sheet; setContentView(int) and the LayoutParams
        // overload reach AppCompatDialog unwrapped, whereas material's BottomSheetDialog wraps all
        // three.
        super.setContentView(wrapInBottomSheet(view));
    }

    /** Material's sheet container, its sheet given a ViewPagerBottomSheetBehavior that cancels the dialog once hidden. */
    private View wrapInBottomSheet(View view) {
        View container = View.inflate(getContext(), R.layout.design_bottom_sheet_dialog, null);
        FrameLayout bottomSheet = container.findViewById(R.id.design_bottom_sheet);
        ViewPagerBottomSheetBehavior<FrameLayout> behavior = new ViewPagerBottomSheetBehavior<>();
        behavior.setHideable(true);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View sheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    cancel();
                }
            }

            @Override
            public void onSlide(View sheet, float slideOffset) {
            }
        });
        ((CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams()).setBehavior(behavior);
        bottomSheet.addView(view);
        container.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels on any outside tap while showing, even after setCancelable(false) or
                // setCanceledOnTouchOutside(false), both of which material's BottomSheetDialog
                // checks first.
                if (isShowing()) {
                    cancel();
                }
            }
        });
        return container;
    }

    private static int themeResId(Context context, int themeId) {
        if (themeId != 0) {
            return themeId;
        }
        TypedValue outValue = new TypedValue();
        return context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)
                ? outValue.resourceId : R.style.Theme_Design_Light_BottomSheetDialog;
    }
}

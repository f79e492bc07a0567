// Stand-in for the ViewPagerBottomSheet library (not served): a bottom sheet dialog fragment whose sheet follows a ViewPager's current page.
package biz.laenger.android.vpbs;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ViewPagerBottomSheetDialog(getContext(), getTheme());
    }
}

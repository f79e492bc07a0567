/*
 * Builds a context menu as a dialog whose content view is created entirely in code from a
 * MenuParams carried in the fragment arguments. newInstance parcels the params, onCreateDialog
 * drops the title bar, onCreateView reads the params back and stacks one row per MenuObject, and
 * onStart stretches the window over the screen with a tinted background. A row tap reports its
 * index to the listener set through setItemClickListener and then dismisses. The listener is a
 * plain field that is not stored in the arguments, so it has to be set again whenever the fragment
 * is rebuilt.
 */
package com.meldevo.stickk.contextmenu;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

/**
 * Full-screen dialog listing the menu entries (title and icon) at the top right, below the action
 * bar height. A tap on an entry closes the dialog and reports the entry's view and position; a
 * tap elsewhere closes it only when the params allow it.
 */
public class ContextMenuDialogFragment extends DialogFragment {
    private static final String TAG = "ContextMenuDialogFragment";

    private static final String MENU_PARAMS = "MENU_PARAMS";

    /**
     * Kept only in this field; when it is null, a row tap still dismisses the dialog but reports
     * nothing.
     */
    private OnMenuItemClickListener itemClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        Log.d(TAG, "method newInstance");
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        Bundle args = new Bundle();
        // The params travel in the arguments bundle so onCreateView can read them back after the
        // framework recreates the fragment.
        args.putParcelable(MENU_PARAMS, menuParams);
        fragment.setArguments(args);
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        Log.d(TAG, "method setItemClickListener");
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateDialog");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature has to run before the dialog gets its content view, which is why it
        // happens here and not in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "method onStart");
        super.onStart();
        Window window = getDialog().getWindow();
        // Matching the parent makes the root layout fill the screen, so taps outside the rows land
        // on it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(0xCC000000));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        final MenuParams params = getArguments().getParcelable(MENU_PARAMS);
        // setCancelable also governs the back key, so a menu that is not closable outside can only
        // be closed by tapping a row.
        setCancelable(params.isClosableOutside());

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.END);
        // The top padding equals the action bar height, so the first row starts just below the
        // bar; with 0 the rows start at the very top.
        root.setPadding(0, params.getActionBarSize(), 0, 0);
        // Rows handle their own clicks, so only taps on the dimmed area reach this listener.
        if (params.isClosableOutside()) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        List<MenuObject> menuObjects = params.getMenuObjects();
        // A size of 0 or less falls back to 56dp, so rows and the square icons never collapse. For
        // example, an actionBarSize of 168 px gives 168 px rows with 168x168 icons.
        int rowHeight = params.getActionBarSize() > 0 ? params.getActionBarSize() : dp(56);
        // A null list produces an empty menu rather than failing.
        for (int i = 0; menuObjects != null && i < menuObjects.size(); i++) {
            // Copied into a final local so that each row's listener captures its own index.
            final int position = i;
            MenuObject menuObject = menuObjects.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

            TextView title = new TextView(getContext());
            title.setText(menuObject.getTitle());
            title.setTextColor(Color.WHITE);
            title.setPadding(dp(16), 0, dp(16), 0);
            row.addView(title);

            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER);
            icon.setBackgroundColor(Color.WHITE);
            // Resource 0 means no icon, and the view stays a plain white square.
            if (menuObject.getResource() != 0) {
                icon.setImageResource(menuObject.getResource());
            }
            row.addView(icon, new LinearLayout.LayoutParams(rowHeight, rowHeight));

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onMenuItemClick(v, position);
                    }
                    // The callback runs before dismiss, while the fragment is still attached.
                    dismiss();
                }
            });
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight));
        }
        return root;
    }

    private int dp(int value) {
        Log.d(TAG, "method dp");
        // Converts dp to pixels using the display density and truncates the result; for example,
        // 16dp at density 2.0 gives 32 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

package com.example.filepicker.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.example.filepicker.R;

import java.util.List;

/**
 * Builds popup menus whose optional title row is styled with bold and italic spans.
 */
public class DialogHelper {

    private static final String TAG = "DialogHelper";
    /**
     * Shared span instances; a span object can be attached to a Spannable only once, so every
     * title built here reuses these same two objects.
     */
    static final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
    static final StyleSpan iss = new StyleSpan(Typeface.ITALIC);

    /**
     * Shows a popup menu
     *
     * @param context    Android context
     * @param anchor     The view the popup menu is anchored to
     * @param icon       Icon resource; a positive value shows the title item, 0 if none
     * @param menuTitle  String title main text menu
     * @param menuTitleSub String title additional text menu
     * @param callback   Callback to act upon user choice
     * @param options    List of options e.g: {"Item 1", "Item 2"}
     */
    public static void showPopupWindowMenu(Context context, View anchor, int icon,
                                           String menuTitle, String menuTitleSub,
                                           PopupWindowMenuCallBack callback, List<String> options) {
        Log.d(TAG, ": showPopupWindowMenu: context=" + context + ", icon=" + icon + ", anchor=" + (anchor != null) +
                ", callback=" + (callback != null)
                + ", menuTitle=" + menuTitle
                + ", menuTitleSub=" + menuTitleSub
                + ", options=" + options);

        // With a null context no menu can be built, so the call does nothing and the callback is
        // never invoked.
        if (context == null) {
            return;
        }

        PopupMenu popupMenu = new PopupMenu(context, anchor);

        Menu menu = popupMenu.getMenu();

        boolean isDrawableValid = icon > 0;

        Log.d(TAG, ": showPopupWindowMenu: title condition=" +
                (!TextUtils.isEmpty(menuTitle) || !TextUtils.isEmpty(menuTitleSub) || isDrawableValid)
        );

        // Show the menuTitle only if at least some of the arguments are passed
        if (!TextUtils.isEmpty(menuTitle) || !TextUtils.isEmpty(menuTitleSub) || isDrawableValid) {
            // We pass -1 to itemId to signal that this should be the menuTitle; the icon value is its group id
            int menuItemId = -1;
            int order = 0;
            // The title row is added with item id -1 so it never collides with option ids, which
            // start at 0.
            menu.add(icon, menuItemId, order,
                    getDialogTitleSpannable(context, menuTitle, menuTitleSub));
        }

        // Each option gets its list index as both group id and item id, so the callback can map
        // item.getItemId() back to the options list, e.g. the third option has id 2.
        int id = 0;
        for (String option : options) {
            menu.add(id, id, 0, option);
            id++;
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (callback != null) {
                    callback.onMenuItemClick(item);
                }
                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        });
        popupMenu.show();
    }

    public interface PopupWindowMenuCallBack {
        void onMenuItemClick(MenuItem item);
    }

    /**
     * Create a Spannable with the title in bold and the subtitle in italic if any.
     */
    public static Spannable getDialogTitleSpannable(Context context, String contactName, String number) {
        Log.d(TAG, ": getDialogTitleSpannable: menuTitle=" + contactName + ", menuTitleSub=" + number);
        if (contactName == null) {
            contactName = "";
        }
        if (number == null) {
            number = "";
        }
        int boldIndexEnd = contactName.length();
        int italicIndexEnd = boldIndexEnd + number.length();
        Spannable s = new SpannableString(contactName + number);
        if (!TextUtils.isEmpty(contactName)) {
            s.setSpan(boldSpan, 0, boldIndexEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (!TextUtils.isEmpty(number)) {
            s.setSpan(iss, boldIndexEnd, italicIndexEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // Without a context the theme colour cannot be read, so only the bold and italic spans are
        // applied.
        if (context == null) {
            return s;
        }
        ForegroundColorSpan style = new ForegroundColorSpan(Util
                .getThemedColor(context, R.attr.filepickerlib_textColorPrimary));
        s.setSpan(style, 0, italicIndexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return s;
    }
}

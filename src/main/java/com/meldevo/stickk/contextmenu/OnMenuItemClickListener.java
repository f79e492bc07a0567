package com.meldevo.stickk.contextmenu;

import android.view.View;

/**
 * Click on an entry of a ContextMenuDialogFragment.
 */
public interface OnMenuItemClickListener {
    /**
     * @param clickedView the entry's view
     * @param position the entry's index in the menu's list of MenuObject
     */
    void onMenuItemClick(View clickedView, int position);
}

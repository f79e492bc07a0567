/*
 * Implements PopupMenuCompat by forwarding every call to one platform PopupMenu created for the
 * anchor view at construction; menu, inflater, inflate, show and dismiss all act on that single
 * instance.
 */
package com.meldevo.stickk.popupmenu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Popup menu anchored to a view, backed by the platform PopupMenu.
 */
class HoneycombHelper extends PopupMenuCompat {
    private final PopupMenu popupMenu;

    public HoneycombHelper(Context context, View anchor) {
        super(context);
        popupMenu = new PopupMenu(context, anchor);
    }

    @Override
    public Menu getMenu() {
        return popupMenu.getMenu();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return popupMenu.getMenuInflater();
    }

    @Override
    public void inflate(int menuRes) {
        popupMenu.inflate(menuRes);
    }

    @Override
    public void show() {
        popupMenu.show();
    }

    @Override
    public void dismiss() {
        popupMenu.dismiss();
    }

    @Override
    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        // Wraps the app's listener in the platform listener type and passes its return value
        // through; a null listener clears the platform listener instead of being wrapped, since a
        // wrapper around null would throw on the first click.
        popupMenu.setOnMenuItemClickListener(listener == null ? null : new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener.onMenuItemClick(item);
            }
        });
    }
}

/*
 * Shows a menu as a list dialog rather than an anchored popup. inflate() fills a DialogMenu, and
 * show() turns its enabled, visible items into an AlertDialog list. A tapped row goes to the
 * menu-wide listener if one is set, otherwise to that item's own listener. The dialog is kept from
 * show() until dismiss().
 */
package com.meldevo.stickk.popupmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

class DonutHelper extends PopupMenuCompat {
    private DialogMenu menu;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private OnMenuItemClickListener menuItemClickListener;

    public DonutHelper(Context context) {
        super(context);
        menu = new DialogMenu(context);
        builder = new AlertDialog.Builder(context);
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A fresh inflater is built on each call, bound to the constructor's context.
        return new MenuInflater(getContext());
    }

    @Override
    public void inflate(int menuRes) {
        // Items go into the same DialogMenu that show() later reads, so inflate must run before
        // show.
        getMenuInflater().inflate(menuRes, getMenu());
    }

    @Override
    public void show() {
        List<MenuItem> items = menu.getItems();

        final List<CharSequence> titles = new ArrayList<CharSequence>();
        // enabled keeps items at the same positions as titles, so the dialog's which index finds
        // the tapped item; e.g. if menu item 0 is hidden, row 0 is menu item 1.
        final List<MenuItem> enabled = new ArrayList<MenuItem>();
        for (MenuItem item : items) {
            if (!item.isEnabled() || !item.isVisible()) {
                continue;
            }
            titles.add(item.getTitle());
            enabled.add(item);
        }

        builder.setItems(titles.toArray(new CharSequence[titles.size()]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogMenu.DialogMenuItem item = (DialogMenu.DialogMenuItem) enabled.get(which);
                        // without a menu-wide listener, fall back to the item's own listener
                        if (menuItemClickListener == null && (item.menuItemClickListener != null)) {
                            item.menuItemClickListener.onMenuItemClick(item);
                        } else if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(item);
                        }
                    }
                });
        // builder.show() creates and displays the dialog; keeping it lets dismiss() close it and
        // clear the field, so a second dismiss does nothing.
        dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

}

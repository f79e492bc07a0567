/*
 * Popup menu abstraction over android.view Menu and MenuInflater that keeps the construction
 * Context. The newInstance factory always returns a HoneycombHelper for the given anchor view.
 * Implementations inflate, show, dismiss and pass taps to OnMenuItemClickListener.
 */
package com.meldevo.stickk.popupmenu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class PopupMenuCompat {
    private Context context;

    protected PopupMenuCompat(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static PopupMenuCompat newInstance(Context context, View anchor) {
        return new HoneycombHelper(context, anchor);
    }

    public abstract Menu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract void inflate(int menuRes);

    public abstract void show();

    public abstract void dismiss();

    public abstract void setOnMenuItemClickListener(
            OnMenuItemClickListener listener);

    public interface OnMenuItemClickListener {
        public boolean onMenuItemClick(MenuItem item);
    }
}

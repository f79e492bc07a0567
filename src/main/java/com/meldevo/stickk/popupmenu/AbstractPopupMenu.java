/*
 * Abstract popup menu, generic over a menu type M and an inflater type MI, that keeps the Context
 * given at construction; implementations supply inflating, showing, dismissing and item-click
 * routing through the nested listener interface.
 */
package com.meldevo.stickk.popupmenu;

import android.content.Context;

abstract class AbstractPopupMenu<M, MI> {
    private Context context;

    protected AbstractPopupMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract M getMenu();

    public abstract MI getMenuInflater();

    public abstract void inflate(int menuRes);

    public abstract void show();

    public abstract void dismiss();

    public abstract void setOnMenuItemClickListener(
            OnMenuItemClickListener listener);

    public interface OnMenuItemClickListener {
        public <MI> boolean onMenuItemClick(MI item);
    }
}

/*
 * Collects the settings of a context menu and flattens them to a Parcel so they survive in
 * fragment arguments across recreation. writeToParcel writes the size, the entry list and the
 * closable flag in that order, and CREATOR reads them back in the same order, so any new field
 * must be added to both. setMenuObjects stores the list it is given without copying it.
 */
package com.meldevo.stickk.contextmenu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a ContextMenuDialogFragment: its entries, the height left free at the top for the
 * action bar, and whether a touch outside the entries closes it.
 */
public class MenuParams implements Parcelable {

    /**
     * Used in pixels, both as the dialog's top padding and as the row height. A value of 0 gives
     * no top gap and 56dp rows.
     */
    private int actionBarSize = 0;
    private List<MenuObject> menuObjects = new ArrayList<>();
    private boolean isClosableOutside = false;

    public MenuParams() {
    }

    public int getActionBarSize() {
        return actionBarSize;
    }

    public void setActionBarSize(int actionBarSize) {
        this.actionBarSize = actionBarSize;
    }

    public List<MenuObject> getMenuObjects() {
        return menuObjects;
    }

    public void setMenuObjects(List<MenuObject> menuObjects) {
        this.menuObjects = menuObjects;
    }

    public boolean isClosableOutside() {
        return isClosableOutside;
    }

    public void setClosableOutside(boolean isClosableOutside) {
        this.isClosableOutside = isClosableOutside;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(actionBarSize);
        dest.writeTypedList(menuObjects);
        // The flag is written as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (isClosableOutside ? 1 : 0));
    }

    public static final Creator<MenuParams> CREATOR = new Creator<MenuParams>() {
        @Override
        public MenuParams createFromParcel(Parcel in) {
            MenuParams params = new MenuParams();
            params.actionBarSize = in.readInt();
            // createTypedArrayList returns null when a null list was written; the dialog's loop
            // checks for that.
            params.menuObjects = in.createTypedArrayList(MenuObject.CREATOR);
            params.isClosableOutside = in.readByte() != 0;
            return params;
        }

        @Override
        public MenuParams[] newArray(int size) {
            return new MenuParams[size];
        }
    };
}

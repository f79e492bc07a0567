/*
 * Holds one menu entry: a fixed title and a settable icon resource id. It is flattened to a Parcel
 * so it can travel inside MenuParams in fragment arguments. writeToParcel writes the title and
 * then the resource, and CREATOR reads them back in that same order, so the two must always change
 * together.
 */
package com.meldevo.stickk.contextmenu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the context menu: a title and an icon resource.
 */
public class MenuObject implements Parcelable {

    private final String title;
    /**
     * Defaults to 0, which the dialog treats as having no icon.
     */
    private int resource;

    public MenuObject(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(resource);
    }

    public static final Creator<MenuObject> CREATOR = new Creator<MenuObject>() {
        @Override
        public MenuObject createFromParcel(Parcel in) {
            MenuObject menuObject = new MenuObject(in.readString());
            menuObject.setResource(in.readInt());
            return menuObject;
        }

        @Override
        public MenuObject[] newArray(int size) {
            return new MenuObject[size];
        }
    };
}

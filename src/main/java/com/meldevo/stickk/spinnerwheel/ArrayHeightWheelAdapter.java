/*
 * Supplies wheel item views from a list of strings. Each view is inflated from itemResource once,
 * then reused through convertView, with its text set to the string at that index. Registered
 * observers are kept in their own list.
 */
package com.meldevo.stickk.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over a list of strings; each item is the given layout, whose root is a TextView.
 */
public class ArrayHeightWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final int itemResource;
    /**
     * Stored as given, not copied, so the count and texts follow the caller's list.
     */
    private final ArrayList<String> items;
    private final List<DataSetObserver> observers = new ArrayList<>();

    public ArrayHeightWheelAdapter(Context context, int itemResource, ArrayList<String> items) {
        this.context = context;
        this.itemResource = itemResource;
        this.items = items;
    }

    /**
     * @return the text of the item at index, or null outside the list
     */
    public String getDay(int index) {
        // An out-of-range index gives null text instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent only supplies layout parameters and the view is not attached; the cast
            // below needs the layout's root to be a TextView.
            convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        ((TextView) convertView).setText(getDay(index));
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Returns convertView unchanged, which is null when none is passed in.
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}

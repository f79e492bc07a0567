package com.meldevo.stickk.spinnerwheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The adapter for Wheel.
 */
public interface WheelViewAdapter {
	
    /**
     * Gets items count
     * @return the count of wheel items
     */
	int getItemsCount();
	
	/**
	 * Get a View that displays the data at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file. When the View is inflated, the parent View (GridView, ListView...) will apply layout parameters defined in the layout file. You can also specify whether you want the View to be attached to the parent View.
	 * @param index
	 * @param convertView
	 * @param parent
	 * @return
	 */
	View getItem(int index, View convertView, ViewGroup parent) ;
	
	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer
	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer that has previously been registered with this adapter via registerDataSetObserver(android.database.DataSetObserver).
	 * @param observer
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Get empty item view
	 * @param convertView
	 * @param parent
	 * @return
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
}

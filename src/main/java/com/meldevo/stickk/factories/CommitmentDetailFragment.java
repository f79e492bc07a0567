/*
 * Declares the contract for commitment detail screens: set up views and listeners, load data
 * through the JSON task callbacks, fill the views, and show or hide a swipe-refresh indicator, on
 * top of the connection and state methods StickkFragment requires.
 */
package com.meldevo.stickk.factories;

import android.view.View;

import com.meldevo.stickk.interfaces.IDataJsonListener;

public abstract class CommitmentDetailFragment extends StickkFragment implements
		View.OnClickListener, IDataJsonListener {
	@Override
	public abstract void onDataJsonTaskComplete(String tag, String message);

	@Override
	public abstract void onDataJsonTaskCancel(String tag, String message);

	@Override
	public abstract void onClick(View v);

	public abstract void initialize(View v);

	public abstract void setListener();

	public abstract void refreshData();

	public abstract void fillData();

	public abstract void hideSwipeRefresh();

	public abstract void showSwipeRefresh();
}

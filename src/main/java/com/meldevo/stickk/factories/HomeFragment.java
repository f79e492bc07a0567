/*
 * Declares the home screen contract: view setup, listeners, click and JSON task handling, and a
 * progress bar, plus the connection and saved-state methods that StickkFragment leaves abstract.
 */
package com.meldevo.stickk.factories;

import android.view.View;

import com.meldevo.stickk.interfaces.IDataJsonListener;

public abstract class HomeFragment extends StickkFragment implements
View.OnClickListener, IDataJsonListener {
	@Override
	public abstract void onDataJsonTaskComplete(String tag, String message);
	@Override
	public abstract void onDataJsonTaskCancel(String tag, String message);
	@Override
	public abstract void onClick(View v);
	public abstract void initialize(View v);
	public abstract void setListener();
	public abstract void showProgressBar();
	public abstract void hideProgressBar();
}

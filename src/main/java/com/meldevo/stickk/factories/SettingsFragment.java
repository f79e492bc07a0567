/*
 * Settings screens must set up views and listeners, handle clicks and JSON task results, show or
 * hide a progress bar, and refresh themselves through update, which uses a Context supplied by the
 * caller.
 */
package com.meldevo.stickk.factories;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.meldevo.stickk.interfaces.IDataJsonListener;

public abstract class SettingsFragment extends Fragment implements View.OnClickListener, IDataJsonListener {
	@Override
	public abstract void onDataJsonTaskComplete(String tag, String message);

	@Override
	public abstract void onDataJsonTaskCancel(String tag, String message);

	@Override
	public abstract void onClick(View v);

	public abstract void initialize(View mRootView);

	public abstract void setListener();
	
	public abstract void update(Context context);

	public abstract void showProgressBar();

	public abstract void hideProgressBar();
}

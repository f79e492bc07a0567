/*
 * Registration screens must set up their views and listeners, show default values, and handle
 * clicks and the results or cancellation of JSON tasks. It extends plain Fragment, not
 * StickkFragment.
 */
package com.meldevo.stickk.factories;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.meldevo.stickk.interfaces.IDataJsonListener;

/**
 * Fragment used for registration.
 * 
 */
public abstract class RegisterFragment extends Fragment implements
		View.OnClickListener, IDataJsonListener {

	@Override
	public abstract void onDataJsonTaskComplete(String tag, String message);

	@Override
	public abstract void onDataJsonTaskCancel(String tag, String message);

	@Override
	public abstract void onClick(View v);

	public abstract void initialize(View mRootView);

	public abstract void setListener();

	public abstract void showDefaultValue();
}

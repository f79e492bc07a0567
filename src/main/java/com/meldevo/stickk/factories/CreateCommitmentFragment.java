/*
 * Base for the commitment creation screens, requiring view setup, listener wiring, click handling,
 * JSON task result handling, and a progress bar that can be shown and hidden.
 */
package com.meldevo.stickk.factories;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.meldevo.stickk.interfaces.IDataJsonListener;

/**
 * Fragment used to create commitment.
 *
 */
public abstract class CreateCommitmentFragment extends Fragment implements View.OnClickListener,IDataJsonListener
{
	/**
	 * Protected so subclasses can read and update it; it starts at 0.
	 */
	protected long mLastClickTime = 0;
	@Override
	public abstract void onDataJsonTaskComplete(String tag, String message);
	@Override
	public abstract void onDataJsonTaskCancel(String tag, String message);
	@Override
	public abstract void onClick(View v);
	public abstract void initialize(View mRootView);
	public abstract void setListener();
	public abstract void showProgressBar();
	public abstract void hideProgressBar();
}

/*
 * Base fragment that makes subclasses react to connectivity changes and implement both saving and
 * restoring of state.
 */
package com.meldevo.stickk.factories;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class StickkFragment extends Fragment {
	
	public abstract void onConnectionChange(boolean isConnected);
	
	@Override
	public abstract void onSaveInstanceState (Bundle outState);

	/**
	 * This is not a Fragment callback, so the platform never calls it; the app must call it
	 * itself.
	 */
	public abstract void onRestoreInstanceState (Bundle savedInstanceState);
}

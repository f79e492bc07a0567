/*
 * Passes only the first click of a burst to onSingleClick and ignores later clicks until a reset
 * runs; each forwarded click posts that reset on the view after clickDelayedMs, which defaults to
 * one second.
 */
package com.meldevo.stickk.widgets;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

	private final long clickDelayedMs;
	private int clickCount = 0;

	public OnSingleClickListener(long clickDelayedMs) {
		this.clickDelayedMs = clickDelayedMs;
	}

	public OnSingleClickListener() {
		this(1000L);
	}

	@Override
	public final void onClick(final View view) {
		if (++clickCount == 1) {
			try {
				onSingleClick(view);
			} finally {
				// Posted in finally so the counter resets even when onSingleClick throws.
				view.postDelayed(resetClickCountRunnable, clickDelayedMs);
			}
		}
	}

	private final Runnable resetClickCountRunnable = new Runnable() {
		@Override
		public void run() {
			clickCount = 0;
		}
	};

	protected abstract void onSingleClick(final View v);

}

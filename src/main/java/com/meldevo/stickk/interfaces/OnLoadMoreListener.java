/*
 * A single callback with no arguments; the listener decides what to fetch next.
 */
package com.meldevo.stickk.interfaces;

/**
 * Called by a list adapter when the end of its list is reached.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}

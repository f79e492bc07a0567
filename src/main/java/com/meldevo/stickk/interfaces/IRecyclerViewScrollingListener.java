/*
 * Scroll state reduced to one flag: true while scrolling, false once it stops.
 */
package com.meldevo.stickk.interfaces;

/**
 * An adapter told when its list starts or stops scrolling.
 */
public interface IRecyclerViewScrollingListener {
    void onScrollStateChanged(boolean isScrolling);
}

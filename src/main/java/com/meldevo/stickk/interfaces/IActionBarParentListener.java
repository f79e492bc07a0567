/*
 * Content can set the bar's transparency and its background color by resource id, or restore the
 * default background.
 */
package com.meldevo.stickk.interfaces;

/**
 * The owner of the top bar, whose look the shown content may change.
 */
public interface IActionBarParentListener {
    void setActionBarAlpha(float alpha);

    void setActionBarBackground(int colorResourceId);

    void setActionBarAlphaBackground(int colorResourceId);

    void setActionBarDefaultBackground();
}

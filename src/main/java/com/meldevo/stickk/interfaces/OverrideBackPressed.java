package com.meldevo.stickk.interfaces;

/**
 * A fragment that may handle the back key itself.
 */
public interface OverrideBackPressed {
    /**
     * @return true when the fragment has handled the back key
     */
    boolean isOverrideBackPressed();
}

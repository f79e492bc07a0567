/*
 * Three outcome callbacks, none of them carrying data about the share.
 */
package com.meldevo.stickk.interfaces;

/**
 * Outcome of a share to Facebook.
 */
public interface IActionShareFacebookListener {
    void onDataShareFacebookSuccess();

    void onDataShareFacebookFail();

    void onDataShareFacebookCancel();
}

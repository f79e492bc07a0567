/*
 * A single push-style callback; the implementer never asks for the height itself.
 */
package com.meldevo.stickk.interfaces;

/**
 * A fragment under a collapsing header; the parent passes it the header's current height.
 */
public interface ActionBarChildListener {
    void setHeaderHeight(float height);
}

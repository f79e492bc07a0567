/*
 * Exposes only the no-connection message to the screens it holds.
 */
package com.meldevo.stickk.interfaces;

/**
 * The main screen that holds the other screens.
 */
public interface MasterContainerListener {
    void showMessageNoConnection();
}

/*
 * A finished read returns its result as text; a cancel carries no reason.
 */
package com.meldevo.stickk.interfaces;

/**
 * Result of a task that reads a page from the server.
 */
public interface IDataFromServerTaskListener {
    void onDataFromServerTaskComplete(String result);

    void onDataFromServerTaskCancel();
}

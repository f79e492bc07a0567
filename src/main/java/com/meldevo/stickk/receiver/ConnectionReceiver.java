/*
 * Turns each broadcast it gets into a fresh connectivity check through ConnectivityHelper and
 * passes the result to the listener in the static field; with no listener set, the result is only
 * logged.
 */
package com.meldevo.stickk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meldevo.stickk.helper.ConnectivityHelper;

/**
 * Receives CONNECTIVITY_CHANGE and tells the screen that registered itself whether the device is
 * now connected.
 */
public class ConnectionReceiver extends BroadcastReceiver {

    private static final String TAG = ConnectionReceiver.class.getSimpleName();

    /**
     * Static so a screen can set it without holding a receiver instance; only one listener is
     * kept, and setting it again replaces the previous one.
     */
    public static ConnectionReceiverListener connectionReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is not checked, so any broadcast delivered here triggers a check.
        boolean connected = isConnected(context);
        Log.d(TAG, "method onReceive: isConnected=" + connected);
        if (connectionReceiverListener != null) {
            connectionReceiverListener.onNetworkConnectionChanged(connected);
        }
    }

    /**
     * Static, so a screen can read the current state directly without waiting for a broadcast.
     */
    public static boolean isConnected(Context context) {
        Log.d(TAG, "method isConnected");
        return ConnectivityHelper.haveNetworkConnection(context);
    }

    public interface ConnectionReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}

/*
 * Holds the username of a paid-out period's referee, read from the JSON object at construction;
 * when the "username" key is missing, the field stays null.
 */
package com.meldevo.stickk.models;

import android.util.Log;

import com.meldevo.stickk.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The referee of a paid-out period, built by hand from org.json like ContractPeriodPayout.
 */
public class RefereeContractPayout {
    static private String TAG = "RefereeContractPayout";

    private String username;

    public RefereeContractPayout(JSONObject data) {
        try {
            // JSONObject.getString throws when the key is absent, so incomplete data leads to the
            // catch below rather than out of the constructor.
            this.username = data.getString("username");
        } catch (JSONException ex) {
            Log.d(TAG, "method RefereeContractPayout : JSONException occurs with error = " + ex.getMessage());
            Tools.logUserException(ex);
        }
    }

    public String getUsername() {
        return username;
    }
}

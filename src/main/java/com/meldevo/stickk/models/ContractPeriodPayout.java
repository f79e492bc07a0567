/*
 * Builds one period payout record from a JSONObject by reading four keys; the last is a nested
 * object handed to RefereeContractPayout. A JSONException is logged and passed to
 * Tools.logUserException instead of being thrown. The constructor therefore always returns an
 * object, and callers must allow for null fields. Getters and setters then expose the values.
 */
package com.meldevo.stickk.models;

import android.util.Log;

import com.meldevo.stickk.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractPeriodPayout {
    static private String TAG = "ContractPeriodPayout";

    private String periodDuration;
    private String failureDateTime;
    private String amount;
    private RefereeContractPayout referee;

    public ContractPeriodPayout(JSONObject data) {
        try {
            Log.d(TAG, "method ContractPeriodPayout: data=" + data);
            // Keys are read in this order, and getString and getJSONObject throw when a key is
            // missing. For example, if "amount" is absent, periodDuration and failureDateTime are
            // already set, while amount and referee stay null.
            this.periodDuration = data.getString("periodDuration");
            this.failureDateTime = data.getString("failureDateTime");
            this.amount  = data.getString("amount");
            this.referee = new RefereeContractPayout(data.getJSONObject("referee"));

        } catch (JSONException ex) {
            Log.d(TAG, "method ContractPeriodPayout : JSONException occurs with error = " + ex.getMessage());
            Tools.logUserException(ex);
        }
    }

    public String getAmount() {
        return amount;
    }

    public String getFailureDateTime() {
        return failureDateTime;
    }

    public String getPeriodDuration() {
        return periodDuration;
    }

    public RefereeContractPayout getReferee() {
        return referee;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setFailureDateTime(String failureDateTime) {
        this.failureDateTime = failureDateTime;
    }

    public void setPeriodDuration(String periodDuration) {
        this.periodDuration = periodDuration;
    }

    public void setReferee(RefereeContractPayout referee) {
        this.referee = referee;
    }
}

/*
 * Adds an activePeriod object and a username string, each mapped to the same-named JSON key and
 * null when absent, on top of the completed-contract fields.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class ContractInfoSupp extends ContractInfoCompleted{

    @Expose
    private ActivePeriod activePeriod;
    @Expose
    private String username;

    public ActivePeriod getActivePeriod() {
        return activePeriod;
    }

    public void setActivePeriod(ActivePeriod activePeriod) {
        this.activePeriod = activePeriod;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

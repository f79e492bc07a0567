/*
 * Extends the completed-contract fields with an activePeriod object and a username string, each
 * read from the same-named JSON key and left null when that key is absent.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class ContractInfoRecip extends ContractInfoCompleted {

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

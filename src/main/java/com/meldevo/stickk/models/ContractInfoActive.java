/*
 * Adds an activePeriod object, read from the same-named JSON key, to all the fields inherited from
 * ContractInfoCompleted.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class ContractInfoActive extends ContractInfoCompleted {

    @Expose
    private ActivePeriod activePeriod;

    public ActivePeriod getActivePeriod() {
        return activePeriod;
    }

    public void setActivePeriod(ActivePeriod activePeriod) {
        this.activePeriod = activePeriod;
    }
}

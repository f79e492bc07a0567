/*
 * Extends the completed-contract fields with activePeriod, username and awaitingReport, each read
 * from the same-named JSON key.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class ContractInfoRef extends ContractInfoCompleted {

    @Expose
    private ActivePeriod activePeriod;
    @Expose
    private String username;
    /**
     * A Boolean wrapper, so a missing key leaves null rather than false; unboxing it directly in a
     * condition then throws a NullPointerException.
     */
    @Expose
    private Boolean awaitingReport;

    public ActivePeriod getActivePeriod() {
        return activePeriod;
    }

    public void setActivePeriod(ActivePeriod activePeriod) {
        this.activePeriod = activePeriod;
    }

    public Boolean getAwaitingReport() {
        return awaitingReport;
    }

    public void setAwaitingReport(Boolean awaitingReport) {
        this.awaitingReport = awaitingReport;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

/*
 * Holds six counters decoded by Gson from the keys in each @SerializedName, with plain accessors.
 * Nothing here checks that the parts add up to total, so any consistency rule has to be applied by
 * callers.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeriodStats {

    /**
     * Boxed Integers, so a missing key leaves null. A fractional JSON number such as 2.5 makes
     * Gson's decoding fail rather than round.
     */
    @SerializedName("failed")
    @Expose
    private Integer failed;
    @SerializedName("remain")
    @Expose
    private Integer remain;
    @SerializedName("successful")
    @Expose
    private Integer successful;
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("unsubmitted")
    @Expose
    private Integer unsubmitted;
    @SerializedName("unsubmittedInARow")
    @Expose
    private Integer unsubmittedInARow;

    public Integer getFailed() {
        return failed;
    }

    public Integer getRemain() {
        return remain;
    }

    public Integer getSuccessful() {
        return successful;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getUnsubmitted() {
        return unsubmitted;
    }

    public Integer getUnsubmittedInARow() {
        return unsubmittedInARow;
    }

    /**
     * Setters accept null and negative values alike.
     */
    public void setFailed(Integer failed) {
        this.failed = failed;
    }

    public void setRemain(Integer remain) {
        this.remain = remain;
    }

    public void setSuccessful(Integer successful) {
        this.successful = successful;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setUnsubmitted(Integer unsubmitted) {
        this.unsubmitted = unsubmitted;
    }

    public void setUnsubmittedInARow(Integer unsubmittedInARow) {
        this.unsubmittedInARow = unsubmittedInARow;
    }

}

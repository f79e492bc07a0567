/*
 * Holds start and end day limits for a weekly commitment as public ints that Gson fills.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class CreateCommitmentWeeklyDate {

    /**
     * These fields have no initializers, but Java still starts each int at 0. Absent keys
     * therefore give the same 0 as the one-shot limits.
     */
    @Expose
    public int minStartDays;
    @Expose
    public int maxStartDays;
    @Expose
    public int minEndDays;
    @Expose
    public int maxEndDays;

    @Override
    public String toString() {

        StringBuilder result = new StringBuilder();
        result.append("> minStartDays=");
        result.append(minStartDays);

        result.append(", maxStartDays=");
        result.append(maxStartDays);

        result.append(", maxEndDays=");
        result.append(maxEndDays);

        result.append(", maxEndDays=");
        result.append(maxEndDays);

        return result.toString();
    }
}

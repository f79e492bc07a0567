/*
 * Holds start and end day limits for a one-shot commitment in public int fields that Gson fills.
 * Each field defaults to 0 when its key is absent.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class CreateCommitmentOneShotDate {

    @Expose
    public int minStartDays = 0;
    @Expose
    public int maxStartDays = 0;
    @Expose
    public int minEndDays = 0;
    @Expose
    public int maxEndDays = 0;
    public int defaultStartingDay = -1;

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

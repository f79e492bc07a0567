/*
 * Holds a user's point balance as a boxed Integer, which Gson reads from the key pointBalance. It
 * is null, not 0, when the key is absent.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class DataUserCurrentPoint {

    @Expose
    private Integer pointBalance;

    public Integer getPointBalance() {
        return pointBalance;
    }

    public void setPointBalance(Integer pointBalance) {
        this.pointBalance = pointBalance;
    }
}

/*
 * Envelope holding a status string and a DataUserHistoryPoint payload.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class ResponseUserPointHistory {
    /**
     * The key comes from the field name itself, so renaming the field breaks the mapping; a
     * missing key leaves data null.
     */
    @Expose
    private DataUserHistoryPoint data;
    @Expose
    private String status;

    public DataUserHistoryPoint getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(DataUserHistoryPoint data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Envelope holding a status string and a DataUserCurrentPoint payload.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class ResponseUserCurrentPoint {
    @Expose
    private DataUserCurrentPoint data;
    @Expose
    private String status;

    public DataUserCurrentPoint getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(DataUserCurrentPoint data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

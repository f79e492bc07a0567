/*
 * Pairs a status string with a list of ReportTextDetail entries; with no setters, only reflection
 * such as Gson assigns them.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ReportQuestion {

    @Expose
    private List<ReportTextDetail> data;
    @Expose
    private String status;

    public List<ReportTextDetail> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}

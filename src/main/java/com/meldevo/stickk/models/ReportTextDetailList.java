/*
 * Holds the reportTexts list from JSON; it stays null if that key is absent.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ReportTextDetailList {

    @Expose
    private List<ReportTextDetail> reportTexts;

    public List<ReportTextDetail> getReportTexts() {
        return reportTexts;
    }
}

/*
 * Carries a Language object and a printQueries flag for Gson. No @SerializedName is given, so the
 * JSON keys are the field names.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class Data {

    @Expose
    private Language language;
    @Expose
    private boolean printQueries;

    public Language getLanguage() {
        return language;
    }

    public boolean isPrintQueries() {
        return printQueries;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void setPrintQueries(boolean printQueries) {
        this.printQueries = printQueries;
    }
}

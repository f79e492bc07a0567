/*
 * One typeId and text pair from a report list.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class ReportTextDetail {

    @Expose
    int typeId;
    @Expose
    private String text;

    @Override
    public String toString() {
        // Renders, e.g., typeId=3, text=Hi, and prints null for unset text.
        return "typeId=" +typeId +", text=" +text;
    }

    public String getText() {
        return this.text;
    }

    public int getTypeId() {
        return this.typeId;
    }
}

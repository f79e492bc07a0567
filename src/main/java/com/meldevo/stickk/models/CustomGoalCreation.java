/*
 * Wraps a response made of a status string and a nested DataCustomGoalCreation under "data"; both
 * are bound by Gson and null if absent.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomGoalCreation {

    /**
     * The annotation fixes the key "data", so renaming the field keeps it bound.
     */
    @SerializedName("data")
    @Expose
    private DataCustomGoalCreation data;
    @Expose
    private String status;

    /**
     * 
     * @return
     *     The data
     */
    public DataCustomGoalCreation getData() {
        // Returns the nested instance itself, not a copy.
        return data;
    }

    /**
     * 
     * @param data
     *     The data
     */
    public void setData(DataCustomGoalCreation data) {
        this.data = data;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        // Returns the status text as sent, with no interpretation here.
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

}

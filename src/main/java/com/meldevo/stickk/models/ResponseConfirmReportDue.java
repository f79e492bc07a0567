/*
 * Flat Gson model of a report confirmation. It holds the ids attemptID, cid and pid, the
 * confirmMessage and reported strings, nested Contracts, CurrentPeriod and Language objects, and
 * two free-form custom responses. Fields without @SerializedName are matched by exact name, so
 * attemptID must appear with that capitalization in the JSON.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseConfirmReportDue {
    /**
     * Ids are boxed Integers, so a missing or JSON-null value stays null. Unboxing one into an int
     * without a check would throw NullPointerException.
     */
    @Expose
    private Integer attemptID;
    @Expose
    private Integer cid;
    @Expose
    private String confirmMessage;
    @Expose
    private Contracts contracts;
    @Expose
    private CurrentPeriod currentPeriod;
    /**
     * Typed as Object, so with Gson's default settings the shape comes from the JSON itself. An
     * object becomes a map, an array becomes a list, and a number becomes a Double, e.g. 5 arrives
     * as 5.0.
     */
    @Expose
    @SerializedName("customContractResponse_1")
    private Object customContractResponse1;
    /**
     * The underscore key customContractResponse_2 differs from the field name, so this annotation
     * is needed for the value to be read at all.
     */
    @Expose
    @SerializedName("customContractResponse_2")
    private Object customContractResponse2;
    @Expose
    private Language language;
    @Expose
    private Integer pid;
    @Expose
    private String reported;

    public Integer getAttemptID() {
        return this.attemptID;
    }

    public Integer getCid() {
        return this.cid;
    }

    public String getConfirmMessage() {
        return this.confirmMessage;
    }

    public Contracts getContracts() {
        return this.contracts;
    }

    public CurrentPeriod getCurrentPeriod() {
        return this.currentPeriod;
    }

    public Object getCustomContractResponse1() {
        return this.customContractResponse1;
    }

    public Object getCustomContractResponse2() {
        return this.customContractResponse2;
    }

    public Language getLanguage() {
        return this.language;
    }

    public Integer getPid() {
        return this.pid;
    }

    public String getReported() {
        return this.reported;
    }

    public void setAttemptID(Integer attemptID) {
        this.attemptID = attemptID;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public void setConfirmMessage(String confirmMessage) {
        this.confirmMessage = confirmMessage;
    }

    public void setContracts(Contracts contracts) {
        this.contracts = contracts;
    }

    public void setCurrentPeriod(CurrentPeriod currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public void setCustomContractResponse1(Object customContractResponse1) {
        this.customContractResponse1 = customContractResponse1;
    }

    public void setCustomContractResponse2(Object customContractResponse2) {
        this.customContractResponse2 = customContractResponse2;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public void setReported(String reported) {
        this.reported = reported;
    }
}

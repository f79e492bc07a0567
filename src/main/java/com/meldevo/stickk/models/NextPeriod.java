/*
 * Holds one period record decoded by Gson. Each field is filled from the JSON key named in its
 * @SerializedName, and the getters and setters only read and assign, with no checks or
 * conversions. The fields and keys are the same as in Period, so one JSON period object can be
 * read into either class. A key absent from the JSON leaves its field null. When Gson is built to
 * honour @Expose, every field here is included in both directions.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NextPeriod {

    /**
     * Numeric and date-like values such as this one, billedamount, start and end are held as text,
     * so any arithmetic or comparison needs the caller to parse them first. A JSON number sent
     * here is stored in its string form.
     */
    @SerializedName("adjustedtarget")
    @Expose
    private String adjustedtarget;
    @SerializedName("billed")
    @Expose
    private String billed;
    @SerializedName("billedamount")
    @Expose
    private String billedamount;
    @SerializedName("billeddate")
    @Expose
    private String billeddate;
    @SerializedName("closed")
    @Expose
    private String closed;
    @SerializedName("closeddate")
    @Expose
    private String closeddate;
    @SerializedName("closedstatus")
    @Expose
    private String closedstatus;
    /**
     * Typed as Object so any JSON shape is accepted. Gson's default handling turns an object into
     * a map, an array into a list, a number into a Double and a string into a String, so callers
     * must check the runtime type before casting.
     */
    @SerializedName("customContractResponse_1")
    @Expose
    private Object customContractResponse1;
    @SerializedName("customContractResponse_2")
    @Expose
    private Object customContractResponse2;
    @SerializedName("end")
    @Expose
    private String end;
    @SerializedName("fend")
    @Expose
    private String fend;
    @SerializedName("fstart")
    @Expose
    private String fstart;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("reachedtarget")
    @Expose
    private String reachedtarget;
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("responsedate")
    @Expose
    private String responsedate;
    /**
     * Has the same Object typing as the custom responses above, so a numeric value arrives as a
     * Double (3 becomes 3.0), not as an Integer or a String.
     */
    @SerializedName("responsevalue")
    @Expose
    private Object responsevalue;
    @SerializedName("responseverifierid")
    @Expose
    private String responseverifierid;
    @SerializedName("start")
    @Expose
    private String start;
    @SerializedName("target")
    @Expose
    private String target;
    /**
     * Gson key matching is case-sensitive, so this camel-case key must match the server spelling
     * exactly.
     */
    @SerializedName("transactionStatus")
    @Expose
    private String transactionStatus;

    public String getAdjustedtarget() {
        return adjustedtarget;
    }

    public String getBilled() {
        return billed;
    }

    public String getBilledamount() {
        return billedamount;
    }

    public String getBilleddate() {
        return billeddate;
    }

    public String getClosed() {
        return closed;
    }

    public String getCloseddate() {
        return closeddate;
    }

    public String getClosedstatus() {
        return closedstatus;
    }

    /**
     * Returns the decoded reference itself, which may be a map or a list. Mutating it changes what
     * this model holds.
     */
    public Object getCustomContractResponse1() {
        return customContractResponse1;
    }

    public Object getCustomContractResponse2() {
        return customContractResponse2;
    }

    public String getEnd() {
        return end;
    }

    public String getFend() {
        return fend;
    }

    public String getFstart() {
        return fstart;
    }

    public String getId() {
        return id;
    }

    public String getReachedtarget() {
        return reachedtarget;
    }

    public String getResponse() {
        return response;
    }

    public String getResponsedate() {
        return responsedate;
    }

    public Object getResponsevalue() {
        return responsevalue;
    }

    public String getResponseverifierid() {
        return responseverifierid;
    }

    public String getStart() {
        return start;
    }

    public String getTarget() {
        return target;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    /**
     * Setters store the value as given, including null. Nothing ties related fields together, so
     * for example setting closed does not update closeddate.
     */
    public void setAdjustedtarget(String adjustedtarget) {
        this.adjustedtarget = adjustedtarget;
    }

    public void setBilled(String billed) {
        this.billed = billed;
    }

    public void setBilledamount(String billedamount) {
        this.billedamount = billedamount;
    }

    public void setBilleddate(String billeddate) {
        this.billeddate = billeddate;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public void setCloseddate(String closeddate) {
        this.closeddate = closeddate;
    }

    public void setClosedstatus(String closedstatus) {
        this.closedstatus = closedstatus;
    }

    public void setCustomContractResponse1(Object customContractResponse1) {
        this.customContractResponse1 = customContractResponse1;
    }

    public void setCustomContractResponse2(Object customContractResponse2) {
        this.customContractResponse2 = customContractResponse2;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setFend(String fend) {
        this.fend = fend;
    }

    public void setFstart(String fstart) {
        this.fstart = fstart;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReachedtarget(String reachedtarget) {
        this.reachedtarget = reachedtarget;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setResponsedate(String responsedate) {
        this.responsedate = responsedate;
    }

    public void setResponsevalue(Object responsevalue) {
        this.responsevalue = responsevalue;
    }

    public void setResponseverifierid(String responseverifierid) {
        this.responseverifierid = responseverifierid;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

}

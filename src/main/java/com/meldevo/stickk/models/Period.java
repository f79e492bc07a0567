/*
 * Holds one period record decoded by Gson, binding each field to the JSON key in its
 * @SerializedName, with getters and setters that only read and assign. Its twenty-one fields and
 * keys match NextPeriod exactly. The two classes declare no common supertype besides Object, so a
 * Period cannot be passed where a NextPeriod is expected.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Period {

/**
 * target and adjustedtarget are separate text fields. Nothing here derives one from the other, so
 * both hold whatever the JSON supplies.
 */
@SerializedName("adjustedtarget")
@Expose
private String adjustedtarget;
/**
 * Flags such as billed and closed are Strings, not booleans. A JSON true becomes "true" and a JSON
 * 1 becomes "1", so callers comparing them must know which form arrives.
 */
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
 * Object-typed. Gson yields a map for a JSON object, a list for an array, a Double for a number, a
 * String for text, and null when the key is missing or null. Check the runtime type before
 * casting.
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
/**
 * reachedtarget is text like target, so comparing the two means parsing both. As strings, "7"
 * sorts after "10", but as numbers 7 is less than 10.
 */
@SerializedName("reachedtarget")
@Expose
private String reachedtarget;
@SerializedName("response")
@Expose
private String response;
@SerializedName("responsedate")
@Expose
private String responsedate;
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
     * Returns the decoded object itself, not a copy. Changes made through a returned map or list
     * are seen by every later reader of this period.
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
     * Setters store values unchecked and independently, so the model can hold combinations such as
     * closed set while closeddate stays null.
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

/*
 * Holds one period's state as Gson reads it from JSON: its bounds, target figures, billing,
 * closing and response details, and a nested Presentation. Only active is typed as a Boolean;
 * every other scalar is raw String text that callers parse themselves. Accessors read and write
 * fields directly with no checks, so a key absent from the response shows up as a null from its
 * getter.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson can use the implicit one and fields stay null until set.
 */
public class CurrentPeriod {

    /**
     * The only Boolean here. A JSON true or false becomes a boxed value, and a missing key leaves
     * null, so code such as if (getActive()) throws NullPointerException on unboxing in that case.
     */
    @Expose
    private Boolean active;
    /**
     * target, adjustedtarget and reachedtarget are separate Strings. Comparing them numerically,
     * for example "10" against "8", needs a parse, because string comparison would order "10"
     * before "8".
     */
    @Expose
    private String adjustedtarget;
    /**
     * The billing fields use the same key names as the contract attribute model but are bound
     * separately for each period.
     */
    @Expose
    private String billed;
    @Expose
    private String billedamount;
    @Expose
    private String billeddate;
    /**
     * closed, closeddate and closedstatus come from independent keys, and nothing here checks that
     * they agree.
     */
    @Expose
    private String closed;
    @Expose
    private String closeddate;
    @Expose
    private String closedstatus;
    @SerializedName("customContractResponse_1")
    @Expose
    private String customContractResponse1;
    @SerializedName("customContractResponse_2")
    @Expose
    private String customContractResponse2;
    /**
     * end and fend, like start and fstart, are separate keys. Each is kept exactly as sent.
     */
    @Expose
    private String end;
    @Expose
    private String fend;
    @Expose
    private String fstart;
    @Expose
    private String id;
    /**
     * The "presentation" JSON object is read into a Presentation through that type's own fields,
     * and a missing key leaves it null.
     */
    @Expose
    private Presentation presentation;
    @Expose
    private String reachedtarget;
    /**
     * The response fields are raw text, including responsevalue, which needs parsing before any
     * numeric use.
     */
    @Expose
    private String response;
    @Expose
    private String responsedate;
    @Expose
    private String responsevalue;
    @Expose
    private String responseverifierid;
    @Expose
    private String start;
    @Expose
    private String target;
    /**
     * Camel-case key "transactionStatus", matched exactly by the field name.
     */
    @Expose
    private String transactionStatus;

    /**
     * 
     * @return
     *     The active
     */
    public Boolean getActive() {
        // May return null as well as TRUE or FALSE; callers decide how null is treated.
        return active;
    }

    /**
     * 
     * @param active
     *     The active
     */
    public void setActive(Boolean active) {
        // Accepts null, which clears the flag back to the state of a missing key.
        this.active = active;
    }

    /**
     * 
     * @return
     *     The adjustedtarget
     */
    public String getAdjustedtarget() {
        return adjustedtarget;
    }

    /**
     * 
     * @param adjustedtarget
     *     The adjustedtarget
     */
    public void setAdjustedtarget(String adjustedtarget) {
        this.adjustedtarget = adjustedtarget;
    }

    /**
     * 
     * @return
     *     The billed
     */
    public String getBilled() {
        // Returns the text stored for the key "billed", or null.
        return billed;
    }

    /**
     * 
     * @param billed
     *     The billed
     */
    public void setBilled(String billed) {
        this.billed = billed;
    }

    /**
     * 
     * @return
     *     The billedamount
     */
    public String getBilledamount() {
        return billedamount;
    }

    /**
     * 
     * @param billedamount
     *     The billedamount
     */
    public void setBilledamount(String billedamount) {
        this.billedamount = billedamount;
    }

    /**
     * 
     * @return
     *     The billeddate
     */
    public String getBilleddate() {
        return billeddate;
    }

    /**
     * 
     * @param billeddate
     *     The billeddate
     */
    public void setBilleddate(String billeddate) {
        this.billeddate = billeddate;
    }

    /**
     * 
     * @return
     *     The closed
     */
    public String getClosed() {
        return closed;
    }

    /**
     * 
     * @param closed
     *     The closed
     */
    public void setClosed(String closed) {
        this.closed = closed;
    }

    /**
     * 
     * @return
     *     The closeddate
     */
    public String getCloseddate() {
        return closeddate;
    }

    /**
     * 
     * @param closeddate
     *     The closeddate
     */
    public void setCloseddate(String closeddate) {
        this.closeddate = closeddate;
    }

    /**
     * 
     * @return
     *     The closedstatus
     */
    public String getClosedstatus() {
        return closedstatus;
    }

    /**
     * 
     * @param closedstatus
     *     The closedstatus
     */
    public void setClosedstatus(String closedstatus) {
        this.closedstatus = closedstatus;
    }

    /**
     * 
     * @return
     *     The customContractResponse1
     */
    public String getCustomContractResponse1() {
        // Returns the value read from the key "customContractResponse_1".
        return customContractResponse1;
    }

    /**
     * 
     * @param customContractResponse1
     *     The customContractResponse_1
     */
    public void setCustomContractResponse1(String customContractResponse1) {
        this.customContractResponse1 = customContractResponse1;
    }

    /**
     * 
     * @return
     *     The customContractResponse2
     */
    public String getCustomContractResponse2() {
        return customContractResponse2;
    }

    /**
     * 
     * @param customContractResponse2
     *     The customContractResponse_2
     */
    public void setCustomContractResponse2(String customContractResponse2) {
        this.customContractResponse2 = customContractResponse2;
    }

    /**
     * 
     * @return
     *     The end
     */
    public String getEnd() {
        return end;
    }

    /**
     * 
     * @param end
     *     The end
     */
    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * 
     * @return
     *     The fend
     */
    public String getFend() {
        return fend;
    }

    /**
     * 
     * @param fend
     *     The fend
     */
    public void setFend(String fend) {
        this.fend = fend;
    }

    /**
     * 
     * @return
     *     The fstart
     */
    public String getFstart() {
        return fstart;
    }

    /**
     * 
     * @param fstart
     *     The fstart
     */
    public void setFstart(String fstart) {
        this.fstart = fstart;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The presentation
     */
    public Presentation getPresentation() {
        // Returns the nested instance itself, so edits through it change this period.
        return presentation;
    }

    /**
     * 
     * @param presentation
     *     The presentation
     */
    public void setPresentation(Presentation presentation) {
        this.presentation = presentation;
    }

    /**
     * 
     * @return
     *     The reachedtarget
     */
    public String getReachedtarget() {
        return reachedtarget;
    }

    /**
     * 
     * @param reachedtarget
     *     The reachedtarget
     */
    public void setReachedtarget(String reachedtarget) {
        this.reachedtarget = reachedtarget;
    }

    /**
     * 
     * @return
     *     The response
     */
    public String getResponse() {
        // Returns the response text exactly as received.
        return response;
    }

    /**
     * 
     * @param response
     *     The response
     */
    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * 
     * @return
     *     The responsedate
     */
    public String getResponsedate() {
        return responsedate;
    }

    /**
     * 
     * @param responsedate
     *     The responsedate
     */
    public void setResponsedate(String responsedate) {
        this.responsedate = responsedate;
    }

    /**
     * 
     * @return
     *     The responsevalue
     */
    public String getResponsevalue() {
        return responsevalue;
    }

    /**
     * 
     * @param responsevalue
     *     The responsevalue
     */
    public void setResponsevalue(String responsevalue) {
        this.responsevalue = responsevalue;
    }

    /**
     * 
     * @return
     *     The responseverifierid
     */
    public String getResponseverifierid() {
        return responseverifierid;
    }

    /**
     * 
     * @param responseverifierid
     *     The responseverifierid
     */
    public void setResponseverifierid(String responseverifierid) {
        this.responseverifierid = responseverifierid;
    }

    /**
     * 
     * @return
     *     The start
     */
    public String getStart() {
        return start;
    }

    /**
     * 
     * @param start
     *     The start
     */
    public void setStart(String start) {
        this.start = start;
    }

    /**
     * 
     * @return
     *     The target
     */
    public String getTarget() {
        // Returns the target unparsed; see the note on the target fields for ordering.
        return target;
    }

    /**
     * 
     * @param target
     *     The target
     */
    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * 
     * @return
     *     The transactionStatus
     */
    public String getTransactionStatus() {
        return transactionStatus;
    }

    /**
     * 
     * @param transactionStatus
     *     The transactionStatus
     */
    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

}

package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one display period of a contract; the presentation field is a single object,
 * unlike DisplayPeriod_ which holds a list under the same key.
 */
public class DisplayPeriod {

	@Expose
	private String billedamount;
	@Expose
	private String transactionStatus;
	@Expose
	private String responsedate;
	/**
	 * The JSON key carries an underscore that a Java field name here does not, so the mapping must
	 * stay in step with the server key.
	 */
	@Expose
	@SerializedName("customContractResponse_1")
	private Object customContractResponse1;
	/**
	 * Declared as Object because its JSON shape is not fixed here; Gson fills it with whatever
	 * generic type matches the value, so callers must check the type before casting.
	 */
	@Expose
	private String reachedtarget;
	@Expose
	private Object responsevalue;
	@Expose
	private String id;
	@Expose
	private String end;
	@Expose
	private String adjustedtarget;
	@Expose
	@SerializedName("customContractResponse_2")
	private Object customContractResponse2;
	@Expose
	private String closed;
	/**
	 * Boxed Boolean, so a missing key gives null and unboxing it in a condition would throw.
	 */
	@Expose
	private Boolean active;
	@Expose
	private String start;
	@Expose
	private String target;
	@Expose
	private String closeddate;
	@Expose
	private String billeddate;
	@Expose
	private String fend;
	@Expose
	private String billed;
	@Expose
	private String response;
	@Expose
	private String fstart;
	@Expose
	private String closedstatus;
	@Expose
	private String responseverifierid;
	/**
	 * If the server sends an array under this key, Gson fails to parse it into a single object;
	 * DisplayPeriod_ exists for that shape.
	 */
	@Expose
	private Presentation presentation;

	/**
	 * @return The billedamount
	 */
	public String getBilledamount() {
		return billedamount;
	}

	/**
	 * @return The transactionStatus
	 */
	public String getTransactionStatus() {
		return transactionStatus;
	}

	/**
	 * @param create
	 *            The transactionStatus
	 */
	public void setTransactionStatus(String create) {
		this.transactionStatus = create;
	}

	/**
	 * @return The responsedate
	 */
	public String getResponsedate() {
		return responsedate;
	}

	/**
	 * @return The customContractResponse1
	 */
	public Object getCustomContractResponse1() {
		return customContractResponse1;
	}

	/**
	 * @return The reachedtarget
	 */
	public String getReachedtarget() {
		return reachedtarget;
	}

	/**
	 * @return The responsevalue
	 */
	public Object getResponsevalue() {
		return responsevalue;
	}

	/**
	 * @return The id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return The end
	 */
	public String getEnd() {
		return end;
	}

	/**
	 * @return The adjustedtarget
	 */
	public String getAdjustedtarget() {
		return adjustedtarget;
	}

	/**
	 * @return The customContractResponse2
	 */
	public Object getCustomContractResponse2() {
		return customContractResponse2;
	}

	/**
	 * @return The closed
	 */
	public String getClosed() {
		return closed;
	}

	/**
	 * @return The active
	 */
	public Boolean getActive() {
		return active;
	}

	/**
	 * @return The start
	 */
	public String getStart() {
		return start;
	}

	/**
	 * @return The target
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * @return The closeddate
	 */
	public String getCloseddate() {
		return closeddate;
	}

	/**
	 * @return The billeddate
	 */
	public String getBilleddate() {
		return billeddate;
	}

	/**
	 * @return The fend
	 */
	public String getFend() {
		return fend;
	}

	/**
	 * @return The billed
	 */
	public String getBilled() {
		return billed;
	}

	/**
	 * @return The response
	 */
	public String getResponse() {
		return response;
	}

	/**
	 * @return The fstart
	 */
	public String getFstart() {
		return fstart;
	}

	/**
	 * @return The closedstatus
	 */
	public String getClosedstatus() {
		return closedstatus;
	}

	/**
	 * @return The responseverifierid
	 */
	public String getResponseverifierid() {
		return responseverifierid;
	}

	/**
	 * Returns null when the key is absent, since the field has no default.
	 */
	public Presentation getPresentation() {
		return presentation;
	}

	public void setPresentation(Presentation presentation) {
		this.presentation = presentation;
	}

	/**
	 * @param billedamount
	 *            The billedamount
	 */
	public void setBilledamount(String billedamount) {
		this.billedamount = billedamount;
	}

	/**
	 * @param responsedate
	 *            The responsedate
	 */
	public void setResponsedate(String responsedate) {
		this.responsedate = responsedate;
	}

	/**
	 * @param customContractResponse1
	 *            The customContractResponse_1
	 */
	public void setCustomContractResponse1(Object customContractResponse1) {
		this.customContractResponse1 = customContractResponse1;
	}

	/**
	 * @param reachedtarget
	 *            The reachedtarget
	 */
	public void setReachedtarget(String reachedtarget) {
		this.reachedtarget = reachedtarget;
	}

	/**
	 * @param responsevalue
	 *            The responsevalue
	 */
	public void setResponsevalue(Object responsevalue) {
		this.responsevalue = responsevalue;
	}

	/**
	 * @param id
	 *            The id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param end
	 *            The end
	 */
	public void setEnd(String end) {
		this.end = end;
	}

	/**
	 * @param adjustedtarget
	 *            The adjustedtarget
	 */
	public void setAdjustedtarget(String adjustedtarget) {
		this.adjustedtarget = adjustedtarget;
	}

	/**
	 * @param customContractResponse2
	 *            The customContractResponse_2
	 */
	public void setCustomContractResponse2(Object customContractResponse2) {
		this.customContractResponse2 = customContractResponse2;
	}

	/**
	 * @param closed
	 *            The closed
	 */
	public void setClosed(String closed) {
		this.closed = closed;
	}

	/**
	 * @param active
	 *            The active
	 */
	public void setActive(Boolean active) {
		this.active = active;
	}

	/**
	 * @param start
	 *            The start
	 */
	public void setStart(String start) {
		this.start = start;
	}

	/**
	 * @param target
	 *            The target
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * @param closeddate
	 *            The closeddate
	 */
	public void setCloseddate(String closeddate) {
		this.closeddate = closeddate;
	}

	/**
	 * @param billeddate
	 *            The billeddate
	 */
	public void setBilleddate(String billeddate) {
		this.billeddate = billeddate;
	}

	/**
	 * @param fend
	 *            The fend
	 */
	public void setFend(String fend) {
		this.fend = fend;
	}

	/**
	 * @param billed
	 *            The billed
	 */
	public void setBilled(String billed) {
		this.billed = billed;
	}

	/**
	 * @param response
	 *            The response
	 */
	public void setResponse(String response) {
		this.response = response;
	}

	/**
	 * @param fstart
	 *            The fstart
	 */
	public void setFstart(String fstart) {
		this.fstart = fstart;
	}

	/**
	 * @param closedstatus
	 *            The closedstatus
	 */
	public void setClosedstatus(String closedstatus) {
		this.closedstatus = closedstatus;
	}

	/**
	 * @param responseverifierid
	 *            The responseverifierid
	 */
	public void setResponseverifierid(String responseverifierid) {
		this.responseverifierid = responseverifierid;
	}

}

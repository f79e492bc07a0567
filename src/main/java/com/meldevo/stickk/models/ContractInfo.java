/*
 * Holds one contract record as Gson reads it from JSON, one field per key, with a plain getter and
 * setter for each field and no logic of its own. Nearly every value is kept as the raw String Gson
 * produced, even where the name hints at an amount, a date or a flag, so any parsing, comparison
 * or arithmetic is left to callers. Three fields, paymentProfileID, portalURL and title, are typed
 * Object and take whatever JSON shape arrives. The class shares most field names with
 * ContractInfoCompleted but does not inherit from it.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills only the keys present in the JSON and leaves every other field null, so any getter
 * here can return null and callers must check before parsing a value.
 */
public class ContractInfo {

    @Expose
    private String albumPrivacy;
    /**
     * Kept as text: Gson's String adapter also accepts a JSON number or boolean, turning 1 into
     * "1" and true into "true", so a test on this value must match the form the server sends.
     */
    @Expose
    private String billed;
    /**
     * A JSON number is stored as its literal text, so 12.5 arrives as "12.5"; code needing a
     * numeric value must parse it and handle null or malformed text.
     */
    @Expose
    private String billedamount;
    @Expose
    private String billeddate;
    @Expose
    @SerializedName("CampaignID")
    private String campaignID;
    @Expose
    private String completed;
    @Expose
    private String created;
    @Expose
    private String customContractTypeID;
    @Expose
    private String ends;
    @Expose
    private String fends;
    @Expose
    private String frequency;
    @Expose
    private String frequencyislength;
    @Expose
    private String fstarts;
    /**
     * The identifier is a String, so two contracts must be compared with equals(), not ==; a
     * numeric JSON id 42 arrives as "42".
     */
    @Expose
    private String id;
    @Expose
    private String inserted;
    @Expose
    private String isPostedOnFB;
    @Expose
    private String length;
    @Expose
    private String lengthmultiplier;
    @Expose
    private String modified;
    /**
     * Typed Object, so Gson picks the Java type from the JSON token: a string gives String, a
     * number gives Double (7 becomes 7.0), an object gives a map and null leaves null. Callers
     * must check the runtime type before casting.
     */
    @SerializedName("PaymentProfileID")
    @Expose
    private Object paymentProfileID;
    @Expose
    private String piid;
    @SerializedName("PortalCode")
    @Expose
    private String portalCode;
    @SerializedName("PortalID")
    @Expose
    private String portalID;
    @SerializedName("PortalName")
    @Expose
    private String portalName;
    /**
     * Also Object-typed, so a string URL comes back as String, while any other JSON shape comes
     * back as a number, boolean, list or map.
     */
    @SerializedName("PortalURL")
    @Expose
    private Object portalURL;
    @SerializedName("public")
    @Expose
    private String _public;
    @Expose
    private String revertedToNonFinancialDate;
    @Expose
    private String revertedToNonRewardDate;
    @Expose
    private String rewardtypeid;
    @Expose
    private String stake;
    @Expose
    private String stakecharitytype;
    @Expose
    private String stakeid;
    @Expose
    private String stakeuserid;
    @Expose
    private String stakevalue;
    @Expose
    private String starts;
    @Expose
    private String success;
    /**
     * Object-typed title: a JSON string comes back as String, but calling toString() on a map or
     * number gives that value's text instead, such as 3.0 for a JSON 3.
     */
    @Expose
    private Object title;
    @Expose
    private String type;
    @Expose
    private String typeid;
    @Expose
    private String typeparam;
    @SerializedName("UserPaymentProfileID")
    @Expose
    private String userPaymentProfileID;
    @Expose
    private String userid;
    @Expose
    private String verifiertype;
    @Expose
    private String verifiertypeid;
    @Expose
    private String verifieruserid;
    @Expose
    private String supporttypeid;

    public String getAlbumPrivacy() {
        return albumPrivacy;
    }

    public void setAlbumPrivacy(String albumPrivacy) {
        this.albumPrivacy = albumPrivacy;
    }

    public String getBilled() {
        return billed;
    }

    public void setBilled(String billed) {
        this.billed = billed;
    }

    public String getBilledamount() {
        return billedamount;
    }

    public void setBilledamount(String billedamount) {
        this.billedamount = billedamount;
    }

    public String getBilleddate() {
        return billeddate;
    }

    public void setBilleddate(String billeddate) {
        this.billeddate = billeddate;
    }

    public String getCampaignID() {
        return campaignID;
    }

    public void setCampaignID(String campaignID) {
        this.campaignID = campaignID;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCustomContractTypeID() {
        return customContractTypeID;
    }

    public void setCustomContractTypeID(String customContractTypeID) {
        this.customContractTypeID = customContractTypeID;
    }

    public String getEnds() {
        return ends;
    }

    public void setEnds(String ends) {
        this.ends = ends;
    }

    public String getFends() {
        return fends;
    }

    public void setFends(String fends) {
        this.fends = fends;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getFrequencyislength() {
        return frequencyislength;
    }

    public void setFrequencyislength(String frequencyislength) {
        this.frequencyislength = frequencyislength;
    }

    public String getFstarts() {
        return fstarts;
    }

    public void setFstarts(String fstarts) {
        this.fstarts = fstarts;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInserted() {
        return inserted;
    }

    public void setInserted(String inserted) {
        this.inserted = inserted;
    }

    public String getIsPostedOnFB() {
        return isPostedOnFB;
    }

    public void setIsPostedOnFB(String isPostedOnFB) {
        this.isPostedOnFB = isPostedOnFB;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLengthmultiplier() {
        return lengthmultiplier;
    }

    public void setLengthmultiplier(String lengthmultiplier) {
        this.lengthmultiplier = lengthmultiplier;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * Returns the stored object unconverted; its runtime type is whatever Gson built from the
     * JSON, as described on the field.
     */
    public Object getPaymentProfileID() {
        return paymentProfileID;
    }

    /**
     * Accepts any object; when serialised, Gson writes it by its runtime type, so a String becomes
     * a JSON string and a map becomes a JSON object.
     */
    public void setPaymentProfileID(Object paymentProfileID) {
        this.paymentProfileID = paymentProfileID;
    }

    public String getPiid() {
        return piid;
    }

    public void setPiid(String piid) {
        this.piid = piid;
    }

    public String getPortalCode() {
        return portalCode;
    }

    public void setPortalCode(String portalCode) {
        this.portalCode = portalCode;
    }

    public String getPortalID() {
        return portalID;
    }

    public void setPortalID(String portalID) {
        this.portalID = portalID;
    }

    public String getPortalName() {
        return portalName;
    }

    public void setPortalName(String portalName) {
        this.portalName = portalName;
    }

    public Object getPortalURL() {
        return portalURL;
    }

    /**
     * Same rule as setPaymentProfileID: the runtime type of the argument decides how the value is
     * written back to JSON.
     */
    public void setPortalURL(Object portalURL) {
        this.portalURL = portalURL;
    }

    public String getPublic() {
        return _public;
    }

    /**
     * Sets the field that is serialised under the JSON key public.
     */
    public void setPublic(String _public) {
        this._public = _public;
    }

    public String getRevertedToNonFinancialDate() {
        return revertedToNonFinancialDate;
    }

    public void setRevertedToNonFinancialDate(String revertedToNonFinancialDate) {
        this.revertedToNonFinancialDate = revertedToNonFinancialDate;
    }

    public String getRevertedToNonRewardDate() {
        return revertedToNonRewardDate;
    }

    public void setRevertedToNonRewardDate(String revertedToNonRewardDate) {
        this.revertedToNonRewardDate = revertedToNonRewardDate;
    }

    public String getRewardtypeid() {
        return rewardtypeid;
    }

    public void setRewardtypeid(String rewardtypeid) {
        this.rewardtypeid = rewardtypeid;
    }

    public String getStake() {
        return stake;
    }

    public void setStake(String stake) {
        this.stake = stake;
    }

    public String getStakecharitytype() {
        return stakecharitytype;
    }

    public void setStakecharitytype(String stakecharitytype) {
        this.stakecharitytype = stakecharitytype;
    }

    public String getStakeid() {
        return stakeid;
    }

    public void setStakeid(String stakeid) {
        this.stakeid = stakeid;
    }

    public String getStakeuserid() {
        return stakeuserid;
    }

    public void setStakeuserid(String stakeuserid) {
        this.stakeuserid = stakeuserid;
    }

    public String getStakevalue() {
        return stakevalue;
    }

    public void setStakevalue(String stakevalue) {
        this.stakevalue = stakevalue;
    }

    public String getStarts() {
        return starts;
    }

    public void setStarts(String starts) {
        this.starts = starts;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public Object getTitle() {
        return title;
    }

    /**
     * Any object is accepted here, so readers of getTitle() cannot assume a String.
     */
    public void setTitle(Object title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypeparam() {
        return typeparam;
    }

    public void setTypeparam(String typeparam) {
        this.typeparam = typeparam;
    }

    public String getUserPaymentProfileID() {
        return userPaymentProfileID;
    }

    public void setUserPaymentProfileID(String userPaymentProfileID) {
        this.userPaymentProfileID = userPaymentProfileID;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVerifiertype() {
        return verifiertype;
    }

    public void setVerifiertype(String verifiertype) {
        this.verifiertype = verifiertype;
    }

    public String getVerifiertypeid() {
        return verifiertypeid;
    }

    public void setVerifiertypeid(String verifiertypeid) {
        this.verifiertypeid = verifiertypeid;
    }

    public String getVerifieruserid() {
        return verifieruserid;
    }

    public void setVerifieruserid(String verifieruserid) {
        this.verifieruserid = verifieruserid;
    }

    public String getSupporttypeid() {
        return supporttypeid;
    }

    public void setSupporttypeid(String supporttypeid) {
        this.supporttypeid = supporttypeid;
    }

}

/*
 * Holds one contract's attributes as Gson binds them from a JSON object. Each field is filled from
 * the key named in its @SerializedName, or else from a key spelled exactly like the field, and is
 * reached through a plain getter and setter pair. Almost every value is kept as a String, so
 * dates, amounts, ids and flags arrive unparsed and callers convert them; only lengthReadable is a
 * nested object. No method checks or transforms anything. A key missing from the JSON leaves its
 * field null, and the matching getter returns that null.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson can create instances through the implicit no-argument one,
 * and every field stays null until its key is read.
 */
public class CurContractAttribs {

    @SerializedName("public")
    @Expose
    private String _public;
    /**
     * The explicit names in this block keep the capitalised JSON keys (CampaignID, NextReport,
     * PaymentProfileID, the Portal keys, PrivacyOverrideCode, StartsOn, UserPaymentProfileID)
     * while the fields use lower camel case; without the annotation Gson would look for the
     * lower-case spelling and leave the field null.
     */
    @SerializedName("CampaignID")
    @Expose
    private String campaignID;
    /**
     * Kept as raw text like the other date-like values here, so any comparison or formatting needs
     * the caller's own parse.
     */
    @SerializedName("NextReport")
    @Expose
    private String nextReport;
    @SerializedName("PaymentProfileID")
    @Expose
    private String paymentProfileID;
    @SerializedName("PortalCode")
    @Expose
    private String portalCode;
    @SerializedName("PortalID")
    @Expose
    private String portalID;
    @SerializedName("PortalName")
    @Expose
    private String portalName;
    @SerializedName("PortalURL")
    @Expose
    private String portalURL;
    @SerializedName("PrivacyOverrideCode")
    @Expose
    private String privacyOverrideCode;
    @SerializedName("StartsOn")
    @Expose
    private String startsOn;
    @SerializedName("UserPaymentProfileID")
    @Expose
    private String userPaymentProfileID;
    @Expose
    private String completed;
    /**
     * Stake values are Strings. Gson's string adapter also accepts a JSON number, so
     * {"stakevalue": 25} yields "25", and any arithmetic needs an explicit parse that also copes
     * with null.
     */
    @Expose
    private String stake;
    @Expose
    private String stakecharitytype;
    @Expose
    private String stakecharitytypename;
    @Expose
    private String stakeid;
    @Expose
    private String stakeuserid;
    @Expose
    private String stakevalue;
    /**
     * success and completed are raw text, not Boolean. A JSON true is stored as "true", so callers
     * compare strings rather than rely on a primitive default.
     */
    @Expose
    private String success;
    @Expose
    private String title;
    @Expose
    private String verifiertype;
    @Expose
    private String verifiertypeid;
    @Expose
    private String verifieruserid;
    /**
     * The JSON key uses underscores, and the annotation maps it to iCommitTo; its accessors are
     * getICommitTo and setICommitTo near the end of the class.
     */
    @SerializedName("i_commit_to")
    @Expose
    private String iCommitTo;
    @Expose
    private String action;
    @Expose
    private String albumPrivacy;
    @Expose
    private String billed;
    @Expose
    private String billedamount;
    @Expose
    private String billeddate;
    @Expose
    private String created;
    @Expose
    private String customContractTypeID;
    /**
     * ends and fends, like starts and fstarts, come from separate keys. Gson fills each one on its
     * own, so nothing here keeps a pair consistent.
     */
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
    @Expose
    private String goal;
    @Expose
    private String id;
    @Expose
    private String inserted;
    @Expose
    private String isPostedOnFB;
    @Expose
    private String length;
    /**
     * The only non-String field. Gson reads the "lengthReadable" JSON object into a LengthReadable
     * through that type's own fields, and a missing or null key leaves it null.
     */
    @Expose
    private LengthReadable lengthReadable;
    @Expose
    private String lengthmultiplier;
    @Expose
    private String modified;
    @Expose
    private String piid;
    @Expose
    private String profilePrivacy;
    /**
     * Both reverted dates stay null for any response that omits them. A caller must test for null
     * before parsing them.
     */
    @Expose
    private String revertedToNonFinancialDate;
    @Expose
    private String revertedToNonRewardDate;
    @Expose
    private String rewardtypeid;
    @Expose
    private String starts;
    @Expose
    private String supporttypeid;
    @Expose
    private String type;
    @Expose
    private String typeid;
    @Expose
    private String typeparam;
    @Expose
    private String userid;

    /**
     * 
     * @return
     *     The action
     */
    public String getAction() {
        // Returns the stored reference as is, which is null if the key was absent from the JSON.
        return action;
    }

    /**
     * 
     * @param action
     *     The action
     */
    public void setAction(String action) {
        // Stores the argument without validation, including null. If the object is later
        // serialised, Gson writes exactly this value back.
        this.action = action;
    }

    /**
     * 
     * @return
     *     The albumPrivacy
     */
    public String getAlbumPrivacy() {
        return albumPrivacy;
    }

    /**
     * 
     * @param albumPrivacy
     *     The albumPrivacy
     */
    public void setAlbumPrivacy(String albumPrivacy) {
        this.albumPrivacy = albumPrivacy;
    }

    /**
     * 
     * @return
     *     The billed
     */
    public String getBilled() {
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
     *     The campaignID
     */
    public String getCampaignID() {
        // Filled from the capitalised "CampaignID" key, not from a key matching the field name.
        return campaignID;
    }

    /**
     * 
     * @param campaignID
     *     The CampaignID
     */
    public void setCampaignID(String campaignID) {
        this.campaignID = campaignID;
    }

    /**
     * 
     * @return
     *     The completed
     */
    public String getCompleted() {
        // Returns the raw text Gson stored, for example "1" if the JSON carried the number 1.
        return completed;
    }

    /**
     * 
     * @param completed
     *     The completed
     */
    public void setCompleted(String completed) {
        this.completed = completed;
    }

    /**
     * 
     * @return
     *     The created
     */
    public String getCreated() {
        return created;
    }

    /**
     * 
     * @param created
     *     The created
     */
    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * 
     * @return
     *     The customContractTypeID
     */
    public String getCustomContractTypeID() {
        return customContractTypeID;
    }

    /**
     * 
     * @param customContractTypeID
     *     The customContractTypeID
     */
    public void setCustomContractTypeID(String customContractTypeID) {
        this.customContractTypeID = customContractTypeID;
    }

    /**
     * 
     * @return
     *     The ends
     */
    public String getEnds() {
        // Same raw text as the JSON key "ends"; no conversion to a date type happens here.
        return ends;
    }

    /**
     * 
     * @param ends
     *     The ends
     */
    public void setEnds(String ends) {
        this.ends = ends;
    }

    /**
     * 
     * @return
     *     The fends
     */
    public String getFends() {
        return fends;
    }

    /**
     * 
     * @param fends
     *     The fends
     */
    public void setFends(String fends) {
        this.fends = fends;
    }

    /**
     * 
     * @return
     *     The frequency
     */
    public String getFrequency() {
        return frequency;
    }

    /**
     * 
     * @param frequency
     *     The frequency
     */
    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    /**
     * 
     * @return
     *     The frequencyislength
     */
    public String getFrequencyislength() {
        return frequencyislength;
    }

    /**
     * 
     * @param frequencyislength
     *     The frequencyislength
     */
    public void setFrequencyislength(String frequencyislength) {
        this.frequencyislength = frequencyislength;
    }

    /**
     * 
     * @return
     *     The fstarts
     */
    public String getFstarts() {
        return fstarts;
    }

    /**
     * 
     * @param fstarts
     *     The fstarts
     */
    public void setFstarts(String fstarts) {
        this.fstarts = fstarts;
    }

    /**
     * 
     * @return
     *     The goal
     */
    public String getGoal() {
        return goal;
    }

    /**
     * 
     * @param goal
     *     The goal
     */
    public void setGoal(String goal) {
        this.goal = goal;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        // The id arrives as a String even when the JSON sends a number, so comparisons with
        // numeric ids need a parse first.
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
     *     The inserted
     */
    public String getInserted() {
        return inserted;
    }

    /**
     * 
     * @param inserted
     *     The inserted
     */
    public void setInserted(String inserted) {
        this.inserted = inserted;
    }

    /**
     * 
     * @return
     *     The isPostedOnFB
     */
    public String getIsPostedOnFB() {
        return isPostedOnFB;
    }

    /**
     * 
     * @param isPostedOnFB
     *     The isPostedOnFB
     */
    public void setIsPostedOnFB(String isPostedOnFB) {
        this.isPostedOnFB = isPostedOnFB;
    }

    /**
     * 
     * @return
     *     The length
     */
    public String getLength() {
        return length;
    }

    /**
     * 
     * @param length
     *     The length
     */
    public void setLength(String length) {
        this.length = length;
    }

    /**
     * 
     * @return
     *     The lengthReadable
     */
    public LengthReadable getLengthReadable() {
        // Returns the same nested instance this object holds, so changes made through it change
        // this object's state.
        return lengthReadable;
    }

    /**
     * 
     * @param lengthReadable
     *     The lengthReadable
     */
    public void setLengthReadable(LengthReadable lengthReadable) {
        // Replaces the nested object outright; passing null drops it, and serialisation then omits
        // or nulls that key according to the Gson settings.
        this.lengthReadable = lengthReadable;
    }

    /**
     * 
     * @return
     *     The lengthmultiplier
     */
    public String getLengthmultiplier() {
        return lengthmultiplier;
    }

    /**
     * 
     * @param lengthmultiplier
     *     The lengthmultiplier
     */
    public void setLengthmultiplier(String lengthmultiplier) {
        this.lengthmultiplier = lengthmultiplier;
    }

    /**
     * 
     * @return
     *     The modified
     */
    public String getModified() {
        return modified;
    }

    /**
     * 
     * @param modified
     *     The modified
     */
    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * 
     * @return
     *     The piid
     */
    public String getPiid() {
        return piid;
    }

    /**
     * 
     * @param piid
     *     The piid
     */
    public void setPiid(String piid) {
        this.piid = piid;
    }

    /**
     * 
     * @return
     *     The profilePrivacy
     */
    public String getProfilePrivacy() {
        return profilePrivacy;
    }

    /**
     * 
     * @param profilePrivacy
     *     The profilePrivacy
     */
    public void setProfilePrivacy(String profilePrivacy) {
        this.profilePrivacy = profilePrivacy;
    }

    /**
     * 
     * @return
     *     The revertedToNonFinancialDate
     */
    public String getRevertedToNonFinancialDate() {
        return revertedToNonFinancialDate;
    }

    /**
     * 
     * @param revertedToNonFinancialDate
     *     The revertedToNonFinancialDate
     */
    public void setRevertedToNonFinancialDate(String revertedToNonFinancialDate) {
        this.revertedToNonFinancialDate = revertedToNonFinancialDate;
    }

    /**
     * 
     * @return
     *     The revertedToNonRewardDate
     */
    public String getRevertedToNonRewardDate() {
        return revertedToNonRewardDate;
    }

    /**
     * 
     * @param revertedToNonRewardDate
     *     The revertedToNonRewardDate
     */
    public void setRevertedToNonRewardDate(String revertedToNonRewardDate) {
        this.revertedToNonRewardDate = revertedToNonRewardDate;
    }

    /**
     * 
     * @return
     *     The rewardtypeid
     */
    public String getRewardtypeid() {
        return rewardtypeid;
    }

    /**
     * 
     * @param rewardtypeid
     *     The rewardtypeid
     */
    public void setRewardtypeid(String rewardtypeid) {
        this.rewardtypeid = rewardtypeid;
    }

    /**
     * 
     * @return
     *     The starts
     */
    public String getStarts() {
        return starts;
    }

    /**
     * 
     * @param starts
     *     The starts
     */
    public void setStarts(String starts) {
        this.starts = starts;
    }

    /**
     * 
     * @return
     *     The supporttypeid
     */
    public String getSupporttypeid() {
        return supporttypeid;
    }

    /**
     * 
     * @param supporttypeid
     *     The supporttypeid
     */
    public void setSupporttypeid(String supporttypeid) {
        this.supporttypeid = supporttypeid;
    }

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 
     * @return
     *     The typeid
     */
    public String getTypeid() {
        return typeid;
    }

    /**
     * 
     * @param typeid
     *     The typeid
     */
    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    /**
     * 
     * @return
     *     The typeparam
     */
    public String getTypeparam() {
        return typeparam;
    }

    /**
     * 
     * @param typeparam
     *     The typeparam
     */
    public void setTypeparam(String typeparam) {
        this.typeparam = typeparam;
    }

    /**
     * 
     * @return
     *     The userid
     */
    public String getUserid() {
        return userid;
    }

    /**
     * 
     * @param userid
     *     The userid
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * The accessors from here on have no Javadoc but work the same way, reading or writing the
     * field with no conversion.
     */
    public String getNextReport() {
        return nextReport;
    }

    public void setNextReport(String nextReport) {
        this.nextReport = nextReport;
    }

    /**
     * Backed by a field bound to "PaymentProfileID"; the separate userPaymentProfileID field comes
     * from its own key and is unrelated in this class.
     */
    public String getPaymentProfileID() {
        return paymentProfileID;
    }

    public void setPaymentProfileID(String paymentProfileID) {
        this.paymentProfileID = paymentProfileID;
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

    public String getPortalURL() {
        return portalURL;
    }

    public void setPortalURL(String portalURL) {
        this.portalURL = portalURL;
    }

    public String getPrivacyOverrideCode() {
        return privacyOverrideCode;
    }

    public void setPrivacyOverrideCode(String privacyOverrideCode) {
        this.privacyOverrideCode = privacyOverrideCode;
    }

    /**
     * startsOn is bound to "StartsOn" and is independent of starts and fstarts, which come from
     * other keys.
     */
    public String getStartsOn() {
        return startsOn;
    }

    public void setStartsOn(String startsOn) {
        this.startsOn = startsOn;
    }

    public String getUserPaymentProfileID() {
        return userPaymentProfileID;
    }

    public void setUserPaymentProfileID(String userPaymentProfileID) {
        this.userPaymentProfileID = userPaymentProfileID;
    }

    /**
     * Returns the stake exactly as received. Callers needing a number parse it themselves and must
     * allow for null when the key was missing.
     */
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

    public String getStakecharitytypename() {
        return stakecharitytypename;
    }

    public void setStakecharitytypename(String stakecharitytypename) {
        this.stakecharitytypename = stakecharitytypename;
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

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    /**
     * The accessor name follows the field iCommitTo, not the JSON key "i_commit_to".
     */
    public String getICommitTo() {
        return iCommitTo;
    }

    public void setICommitTo(String iCommitTo) {
        this.iCommitTo = iCommitTo;
    }

    /**
     * Reads the value of the JSON key "public" through the renamed _public field.
     */
    public String getPublic() {
        return _public;
    }

    /**
     * Sets the value that Gson writes back under the key "public".
     */
    public void setPublic(String _public) {
        this._public = _public;
    }

}

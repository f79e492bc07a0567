/*
 * Models one contract as Gson reads it from JSON, with the flat string fields of ContractInfo plus
 * nested data: a campaign object holding a name and an image URL, a list of supporters, a period
 * count and avatar URLs for the user, stake user and verifier. It holds no logic, since each field
 * has a plain getter and setter and absent keys stay null. ContractInfoActive, ContractInfoRecip,
 * ContractInfoRef, ContractInfoSupp and ContractInfoWatch extend it, so every field declared here
 * is also read and written for them.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson gathers fields from this class and its subclasses together, so a subclass must not declare
 * a field that maps to a JSON name already used here; Gson rejects such a class with an error
 * about multiple JSON fields of the same name.
 */
public class ContractInfoCompleted {

    /**
     * Filled from the nested JSON object under campaign. As a non-static inner class, code outside
     * ContractInfoCompleted must create it through an enclosing instance, as in contract.new
     * ContractCampaignInfo().
     */
    public class ContractCampaignInfo{
        /**
         * Java allows modifiers and annotations in any order, so placing private first still
         * leaves the field exposed and mapped to the capitalised key Name.
         */
        private @Expose
        @SerializedName("Name")
        String name;
        private @Expose
        @SerializedName("ImageUrl")
        String imageUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the URL text exactly as received, with no validation or resolution.
         */
        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    @Expose
    private String albumPrivacy;
    @Expose
    private String billed;
    @Expose
    private String billedamount;
    @Expose
    private String billeddate;
    /**
     * The JSON key is capitalised, and Gson matches names case-sensitively, so without this
     * mapping the field would stay null.
     */
    @Expose
    @SerializedName("CampaignID")
    private String campaignID;
    @Expose
    private String completed;
    @Expose
    @SerializedName("campaign")
    private ContractCampaignInfo contractCampaignInfo;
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
     * A count kept as a String, so a JSON 4 arrives as "4" and must be parsed before any
     * arithmetic.
     */
    @Expose
    private String numPeriods;
    /**
     * Unlike the Object field in ContractInfo, this one is a String: a JSON number 7 becomes "7",
     * but a JSON object under this key makes Gson fail with a JsonSyntaxException.
     */
    @Expose
    @SerializedName("PaymentProfileID")
    private String paymentProfileID;
    @Expose
    private String piid;
    @Expose
    @SerializedName("PortalCode")
    private String portalCode;
    @Expose
    @SerializedName("PortalID")
    private String portalID;
    @Expose
    @SerializedName("PortalName")
    private String portalName;
    /**
     * Object-typed, so a string URL arrives as String, while any other JSON shape arrives as a
     * Double, Boolean, list or map; check the runtime type before use.
     */
    @Expose
    @SerializedName("PortalURL")
    private Object portalURL;
    @Expose
    @SerializedName("public")
    private String _public;
    @Expose
    private String revertedToNonFinancialDate;
    @Expose
    private String revertedToNonRewardDate;
    @Expose
    private String rewardtypeid;
    @Expose
    private String stake;
    /**
     * One of three avatar URL fields, with userAvatarUrl and verifierUserAvatarUrl, that this
     * class has and ContractInfo lacks.
     */
    @Expose
    private String stakeUserAvatarUrl;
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
     * Gson builds an ArrayList of SupporterContractInfo from the supporters array; an empty array
     * gives an empty list, while a missing key or JSON null gives null, so callers must handle
     * both cases.
     */
    @Expose
    @SerializedName("supporters")
    private ArrayList<SupporterContractInfo> supportersInfo;
    /**
     * Object-typed: a JSON string title comes back as String, other shapes as numbers, booleans,
     * lists or maps.
     */
    @Expose
    private Object title;
    @Expose
    private String type;
    @Expose
    private String typeid;
    @Expose
    private String typeparam;
    @Expose
    private String userAvatarUrl;
    @Expose
    @SerializedName("UserPaymentProfileID")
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
    private String verifierUserAvatarUrl;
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

    /**
     * Returns null when the response had no campaign object.
     */
    public ContractCampaignInfo getContractCampaignInfo() {
        return contractCampaignInfo;
    }

    /**
     * The argument must be an instance of the inner class, created through an enclosing
     * ContractInfoCompleted.
     */
    public void setContractCampaignInfo(ContractCampaignInfo contractCampaignInfo) {
        this.contractCampaignInfo = contractCampaignInfo;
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

    public String getNumPeriods() {
        return numPeriods;
    }

    public void setNumPeriods(String numPeriods) {
        this.numPeriods = numPeriods;
    }

    public String getPaymentProfileID() {
        return paymentProfileID;
    }

    public void setPaymentProfileID(String paymentProfileID) {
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

    public void setPortalURL(Object portalURL) {
        this.portalURL = portalURL;
    }

    public String getPublic() {
        return _public;
    }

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

    public String getStakeUserAvatarUrl() {
        return stakeUserAvatarUrl;
    }

    public void setStakeUserAvatarUrl(String stakeUserAvatarUrl) {
        this.stakeUserAvatarUrl = stakeUserAvatarUrl;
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object.
     */
    public ArrayList<SupporterContractInfo> getSupportersInfo() {
        return supportersInfo;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up through
     * getSupportersInfo().
     */
    public void setSupportersInfo(ArrayList<SupporterContractInfo> supportersInfo) {
        this.supportersInfo = supportersInfo;
    }

    public Object getTitle() {
        return title;
    }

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

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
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

    /**
     * Returns the URL text as received, or null when the key was absent.
     */
    public String getVerifierUserAvatarUrl() {
        return verifierUserAvatarUrl;
    }

    public void setVerifierUserAvatarUrl(String verifierUserAvatarUrl) {
        this.verifierUserAvatarUrl = verifierUserAvatarUrl;
    }

    public String getSupporttypeid() {
        return supporttypeid;
    }

    public void setSupporttypeid(String supporttypeid) {
        this.supporttypeid = supporttypeid;
    }
}

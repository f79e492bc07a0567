/*
 * Holds one point purchase record as Gson reads it from JSON. Most field names keep the JSON keys'
 * upper-case spelling, so Gson matches them without @SerializedName. Point amounts, quantity and
 * dates are all Strings, and callers parse them. Each getter returns its field directly and each
 * setter overwrites it without checks.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * No constructor is declared, so every field starts null until Gson fills it.
 */
public class CurrentPointSeasonPurchase {

    @Expose
    private String CID;
    @Expose
    private String DateProcessed;
    @Expose
    private String DateSubmitted;
    @Expose
    private String ID;
    /**
     * inserted and modified are the two lower-case keys in this record; they bind the same way as
     * the rest.
     */
    @Expose
    private String inserted;
    @Expose
    private String ItemTransDate;
    @Expose
    private String modified;
    @Expose
    private String PID;
    /**
     * Credit and debit are separate Strings. A net change such as "50" minus "0" requires parsing
     * both and allowing for null.
     */
    @Expose
    private String PointCredit;
    @Expose
    private String PointDebit;
    @Expose
    private String PortalID;
    /**
     * The quantity is also raw text, so multiplying it by a point amount needs a parse.
     */
    @Expose
    private String QTY;
    @Expose
    private String RewardReason;
    @Expose
    private String RewardType;
    @Expose
    private String UID;

    /**
     * 
     * @return
     *     The CID
     */
    public String getCID() {
        // Returns the stored text, or null when the key was absent.
        return CID;
    }

    /**
     * 
     * @param CID
     *     The CID
     */
    public void setCID(String CID) {
        // Overwrites the value with no validation.
        this.CID = CID;
    }

    /**
     * 
     * @return
     *     The DateProcessed
     */
    public String getDateProcessed() {
        return DateProcessed;
    }

    /**
     * 
     * @param DateProcessed
     *     The DateProcessed
     */
    public void setDateProcessed(String DateProcessed) {
        this.DateProcessed = DateProcessed;
    }

    /**
     * 
     * @return
     *     The DateSubmitted
     */
    public String getDateSubmitted() {
        return DateSubmitted;
    }

    /**
     * 
     * @param DateSubmitted
     *     The DateSubmitted
     */
    public void setDateSubmitted(String DateSubmitted) {
        this.DateSubmitted = DateSubmitted;
    }

    /**
     * 
     * @return
     *     The ID
     */
    public String getID() {
        return ID;
    }

    /**
     * 
     * @param ID
     *     The ID
     */
    public void setID(String ID) {
        this.ID = ID;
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
     *     The ItemTransDate
     */
    public String getItemTransDate() {
        return ItemTransDate;
    }

    /**
     * 
     * @param ItemTransDate
     *     The ItemTransDate
     */
    public void setItemTransDate(String ItemTransDate) {
        this.ItemTransDate = ItemTransDate;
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
     *     The PID
     */
    public String getPID() {
        return PID;
    }

    /**
     * 
     * @param PID
     *     The PID
     */
    public void setPID(String PID) {
        this.PID = PID;
    }

    /**
     * 
     * @return
     *     The PointCredit
     */
    public String getPointCredit() {
        // Returns the credit amount unparsed.
        return PointCredit;
    }

    /**
     * 
     * @param PointCredit
     *     The PointCredit
     */
    public void setPointCredit(String PointCredit) {
        this.PointCredit = PointCredit;
    }

    /**
     * 
     * @return
     *     The PointDebit
     */
    public String getPointDebit() {
        return PointDebit;
    }

    /**
     * 
     * @param PointDebit
     *     The PointDebit
     */
    public void setPointDebit(String PointDebit) {
        this.PointDebit = PointDebit;
    }

    /**
     * 
     * @return
     *     The PortalID
     */
    public String getPortalID() {
        return PortalID;
    }

    /**
     * 
     * @param PortalID
     *     The PortalID
     */
    public void setPortalID(String PortalID) {
        this.PortalID = PortalID;
    }

    /**
     * 
     * @return
     *     The QTY
     */
    public String getQTY() {
        // Returns the quantity as received, for example "2" for a JSON 2.
        return QTY;
    }

    /**
     * 
     * @param QTY
     *     The QTY
     */
    public void setQTY(String QTY) {
        this.QTY = QTY;
    }

    /**
     * 
     * @return
     *     The RewardReason
     */
    public String getRewardReason() {
        return RewardReason;
    }

    /**
     * 
     * @param RewardReason
     *     The RewardReason
     */
    public void setRewardReason(String RewardReason) {
        this.RewardReason = RewardReason;
    }

    /**
     * 
     * @return
     *     The RewardType
     */
    public String getRewardType() {
        return RewardType;
    }

    /**
     * 
     * @param RewardType
     *     The RewardType
     */
    public void setRewardType(String RewardType) {
        this.RewardType = RewardType;
    }

    /**
     * 
     * @return
     *     The UID
     */
    public String getUID() {
        return UID;
    }

    /**
     * 
     * @param UID
     *     The UID
     */
    public void setUID(String UID) {
        this.UID = UID;
    }

}

/*
 * Holds one record decoded by Gson whose keys and field types are identical to
 * PastPointSeasonPayouts, so the same JSON row could be read into either class. Each field is
 * bound by its @SerializedName, and the accessors only read and assign. All fifteen fields are
 * Strings, so numbers and dates arrive as unparsed text. Any key missing from the JSON leaves its
 * field null.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PastPointSeasonPurchases {

    @SerializedName("CID")
    @Expose
    private String CID;
    /**
     * This, DateSubmitted, ItemTransDate, inserted and modified are all date-like values kept as
     * plain text. They sort correctly as strings only if the server uses a fixed-width,
     * most-significant-first format.
     */
    @SerializedName("DateProcessed")
    @Expose
    private String DateProcessed;
    @SerializedName("DateSubmitted")
    @Expose
    private String DateSubmitted;
    @SerializedName("ID")
    @Expose
    private String ID;
    @SerializedName("ItemTransDate")
    @Expose
    private String ItemTransDate;
    @SerializedName("PID")
    @Expose
    private String PID;
    /**
     * Credit and debit arrive as separate fields, and either is null if the server omits its key.
     */
    @SerializedName("PointCredit")
    @Expose
    private String PointCredit;
    @SerializedName("PointDebit")
    @Expose
    private String PointDebit;
    @SerializedName("PortalID")
    @Expose
    private String PortalID;
    /**
     * QTY is text, so a JSON number 3 is stored as "3". A fractional value such as 1.5 is also
     * accepted as "1.5", so callers parsing it as an integer must handle that case.
     */
    @SerializedName("QTY")
    @Expose
    private String QTY;
    @SerializedName("RewardReason")
    @Expose
    private String RewardReason;
    @SerializedName("RewardType")
    @Expose
    private String RewardType;
    @SerializedName("UID")
    @Expose
    private String UID;
    @SerializedName("inserted")
    @Expose
    private String inserted;
    @SerializedName("modified")
    @Expose
    private String modified;

    public String getCID() {
        return CID;
    }

    public String getDateProcessed() {
        return DateProcessed;
    }

    public String getDateSubmitted() {
        return DateSubmitted;
    }

    public String getID() {
        return ID;
    }

    public String getInserted() {
        return inserted;
    }

    public String getItemTransDate() {
        return ItemTransDate;
    }

    public String getModified() {
        return modified;
    }

    public String getPID() {
        return PID;
    }

    public String getPointCredit() {
        return PointCredit;
    }

    public String getPointDebit() {
        return PointDebit;
    }

    public String getPortalID() {
        return PortalID;
    }

    public String getQTY() {
        return QTY;
    }

    public String getRewardReason() {
        return RewardReason;
    }

    public String getRewardType() {
        return RewardType;
    }

    public String getUID() {
        return UID;
    }

    /**
     * Setters store the given value without validation or trimming.
     */
    public void setCID(String CID) {
        this.CID = CID;
    }

    public void setDateProcessed(String DateProcessed) {
        this.DateProcessed = DateProcessed;
    }

    public void setDateSubmitted(String DateSubmitted) {
        this.DateSubmitted = DateSubmitted;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setInserted(String inserted) {
        this.inserted = inserted;
    }

    public void setItemTransDate(String ItemTransDate) {
        this.ItemTransDate = ItemTransDate;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public void setPointCredit(String PointCredit) {
        this.PointCredit = PointCredit;
    }

    public void setPointDebit(String PointDebit) {
        this.PointDebit = PointDebit;
    }

    public void setPortalID(String PortalID) {
        this.PortalID = PortalID;
    }

    public void setQTY(String QTY) {
        this.QTY = QTY;
    }

    public void setRewardReason(String RewardReason) {
        this.RewardReason = RewardReason;
    }

    public void setRewardType(String RewardType) {
        this.RewardType = RewardType;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

}

/*
 * Holds one record decoded by Gson with the same keys as PastPointSeasonPayouts except
 * DateProcessed, DateSubmitted and QTY. Because Gson skips unknown keys by default, those three
 * are ignored if a transfer row contains them. Each of the twelve String fields is bound by its
 * @SerializedName, and the accessors only read and assign.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PastPointSeasonTransfers {

    @SerializedName("CID")
    @Expose
    private String CID;
    @SerializedName("ID")
    @Expose
    private String ID;
    /**
     * ItemTransDate, inserted and modified are the only dates here, and all are held as unparsed
     * text.
     */
    @SerializedName("ItemTransDate")
    @Expose
    private String ItemTransDate;
    @SerializedName("PID")
    @Expose
    private String PID;
    /**
     * Credit and debit are separate strings, so a signed amount needs each parsed. For example,
     * credit "0" and debit "25" give -25. A null in either must be handled before parsing.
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
     * Setters assign as given, so setting one of the credit and debit pair leaves the other
     * unchanged.
     */
    public void setCID(String CID) {
        this.CID = CID;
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

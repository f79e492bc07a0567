/*
 * Holds one record decoded by Gson, each field bound to the JSON key in its @SerializedName, with
 * getters and setters that only read and assign. Its keys and types match PastPointSeasonPurchases
 * exactly. PastPointSeasonTransfers shares all of them except DateProcessed, DateSubmitted and
 * QTY. Every field is a String, so credit, debit, quantity and date values stay as unparsed text.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PastPointSeasonPayouts {

    /**
     * Field names start with capitals to echo the JSON keys, but binding relies only on the
     * annotation. The Java name can change without affecting decoding.
     */
    @SerializedName("CID")
    @Expose
    private String CID;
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
     * Credit and debit are separate text fields, so a net value needs both parsed: "10" and "4"
     * give 6. Parsing fails on null or non-numeric text.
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
    /**
     * inserted and modified use lowercase keys, unlike the capitalised keys above. Gson matching
     * is case-sensitive, so each spelling must match the server exactly.
     */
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
     * Setters assign without checks, so they can store null or text that will not parse.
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

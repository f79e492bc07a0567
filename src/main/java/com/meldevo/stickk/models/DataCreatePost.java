/*
 * Represents one post record as Gson maps it from JSON. It holds message text, owner and type IDs,
 * timestamps kept as strings, several integer flags and a share URL. The keys are capitalized
 * through @SerializedName (ID, UserID, TypeID and so on), except shareUrl and isPostedOnFB. The
 * numeric fields are boxed Integer, so a key missing from the JSON leaves null rather than 0, and
 * callers must check for null before unboxing.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataCreatePost {
    /**
     * The field iD maps to the JSON key ID; its accessors are getID and setID.
     */
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("MessageData")
    @Expose
    private Integer messageData;
    @SerializedName("UserID")
    @Expose
    private Integer userID;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Inserted and Modified stay as raw strings. Nothing here parses them into dates, so their
     * format is whatever the JSON sends.
     */
    @SerializedName("Inserted")
    @Expose
    private String inserted;
    @SerializedName("Modified")
    @Expose
    private String modified;
    @SerializedName("TypeID")
    @Expose
    private Integer typeID;
    @SerializedName("ReferenceID")
    @Expose
    private String referenceID;
    /**
     * Deleted, Posted, ReadFlag and MarkedAsSpam arrive as Integer values, not booleans. A
     * comparison such as getDeleted() == 1 unboxes the value and throws NullPointerException if
     * the key was absent.
     */
    @SerializedName("Deleted")
    @Expose
    private Integer deleted;
    @SerializedName("Posted")
    @Expose
    private Integer posted;
    @SerializedName("ReadFlag")
    @Expose
    private Integer readFlag;
    @SerializedName("Read")
    @Expose
    private String read;
    @SerializedName("MarkedAsSpam")
    @Expose
    private Integer markedAsSpam;
    @SerializedName("shareUrl")
    @Expose
    private String shareUrl;

    @Expose
    private String isPostedOnFB;

    public String getID() {
        return iD;
    }

    public Integer getMessageData() {
        return messageData;
    }

    public Integer getUserID() {
        return userID;
    }

    public String getMessage() {
        return message;
    }

    public String getInserted() {
        return inserted;
    }

    public String getModified() {
        return modified;
    }

    public Integer getTypeID() {
        return typeID;
    }

    public String getReferenceID() {
        return referenceID;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public Integer getPosted() {
        return posted;
    }

    public Integer getReadFlag() {
        return readFlag;
    }

    public String getRead() {
        return read;
    }

    public Integer getMarkedAsSpam() {
        return markedAsSpam;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getIsPostedOnFB() {
        return isPostedOnFB;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public void setMessageData(Integer messageData) {
        this.messageData = messageData;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setInserted(String inserted) {
        this.inserted = inserted;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setTypeID(Integer typeID) {
        this.typeID = typeID;
    }

    public void setReferenceID(String referenceID) {
        this.referenceID = referenceID;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public void setPosted(Integer posted) {
        this.posted = posted;
    }

    public void setReadFlag(Integer readFlag) {
        this.readFlag = readFlag;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setMarkedAsSpam(Integer markedAsSpam) {
        this.markedAsSpam = markedAsSpam;
    }

    public void setReadFlag(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setIsPostedOnFB(String isPostedOnFB){ this.isPostedOnFB = isPostedOnFB;};

}

/*
 * Holds one message record decoded by Gson, each field bound to the key in its @SerializedName,
 * with accessors that only read and assign. It uses the same eight keys as Note, but here replyid
 * and status are Strings and subject is an Object, so a numeric subject arrives as a Double.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Post {

    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("messagedata")
    @Expose
    private String messagedata;
    @SerializedName("posted")
    @Expose
    private String posted;
    /**
     * As a String, replyid takes a JSON number in its text form (42 becomes "42") and stays null
     * when the key is absent.
     */
    @SerializedName("replyid")
    @Expose
    private String replyid;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("subject")
    @Expose
    private Object subject;
    @SerializedName("userid")
    @Expose
    private String userid;

    public String getID() {
        return iD;
    }

    public String getMessage() {
        return message;
    }

    public String getMessagedata() {
        return messagedata;
    }

    public String getPosted() {
        return posted;
    }

    public String getReplyid() {
        return replyid;
    }

    public String getStatus() {
        return status;
    }

    public Object getSubject() {
        return subject;
    }

    public String getUserid() {
        return userid;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessagedata(String messagedata) {
        this.messagedata = messagedata;
    }

    public void setPosted(String posted) {
        this.posted = posted;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubject(Object subject) {
        this.subject = subject;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}

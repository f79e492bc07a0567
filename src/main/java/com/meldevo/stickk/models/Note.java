/*
 * Holds one message record decoded by Gson, with each field bound to the JSON key in its
 * @SerializedName and plain getters and setters around them. It carries the same eight keys as
 * Post, but here replyid and status are typed Object while subject is a String, so the same JSON
 * can yield different Java types in the two classes.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Note {

    /**
     * The JSON key is upper-case ID while the field is iD. Gson binds through the annotation, so
     * only the annotation value must match the server.
     */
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
    @SerializedName("replyid")
    @Expose
    private Object replyid;
    @SerializedName("status")
    @Expose
    private Object status;
    @SerializedName("subject")
    @Expose
    private String subject;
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

    public Object getReplyid() {
        return replyid;
    }

    public Object getStatus() {
        return status;
    }

    public String getSubject() {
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

    public void setReplyid(Object replyid) {
        this.replyid = replyid;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}

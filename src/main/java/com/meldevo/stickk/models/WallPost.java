/*
 * Holds one wall post read by Gson: the post's own fields, the poster as a nested UserWallPost,
 * and a list of UserUpload attachments. Only ID uses @SerializedName; all other keys match the
 * field names.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WallPost {
    @SerializedName("ID")
    @Expose
    private String iD;
    @Expose
    private String userid;
    @Expose
    private String posted;
    @Expose
    private String message;
    @Expose
    private String messagedata;
    /**
     * replyid, subject and status are Objects, so a JSON null reads as null, and any other value
     * comes in as Gson's default mapping, such as a String for text.
     */
    @Expose
    private Object replyid;
    @Expose
    private Object subject;
    @Expose
    private Object status;
    @Expose
    private UserWallPost user;
    /**
     * Starts as an empty list, so a post whose JSON has no "userUploads" key still gives callers a
     * list to loop over. An explicit null in the JSON replaces it with null.
     */
    @Expose
    private ArrayList<UserUpload> userUploads = new ArrayList<>();

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPosted() {
        return posted;
    }

    public void setPosted(String posted) {
        this.posted = posted;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessagedata() {
        return messagedata;
    }

    public void setMessagedata(String messagedata) {
        this.messagedata = messagedata;
    }

    public Object getReplyid() {
        return replyid;
    }

    public void setReplyid(Object replyid) {
        this.replyid = replyid;
    }

    public Object getSubject() {
        return subject;
    }

    public void setSubject(Object subject) {
        this.subject = subject;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public UserWallPost getUser() {
        return user;
    }

    public void setUser(UserWallPost user) {
        this.user = user;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this post.
     */
    public ArrayList<UserUpload> getUserUploads() {
        return userUploads;
    }

    public void setUserUploads(ArrayList<UserUpload> userUploads) {
        this.userUploads = userUploads;
    }
}

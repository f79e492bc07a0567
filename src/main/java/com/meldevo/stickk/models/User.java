/*
 * Carries an account record built by Gson from JSON, with nested Data and Userperms objects. No
 * field has @SerializedName, so each JSON key must match its field name exactly, and each field
 * has a plain getter and setter with no checks.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class User {

    /**
     * Keys are case-sensitive, so the server must send, e.g., "chooseYouSessionID" with that exact
     * spelling for the value to land here.
     */
    @Expose
    private String userid;
    @Expose
    private String username;
    @Expose
    private String usergrpid;
    @Expose
    private String usergrid;
    /**
     * A boxed Integer, so it stays null when the key is absent; a JSON number such as 7 fills it.
     */
    @Expose
    private Integer adminuid;
    @Expose
    private Data data;
    @Expose
    private String sessionid;
    /**
     * Typed as a String rather than a Boolean, so whatever token the server sends is kept as text;
     * a JSON true arrives as "true".
     */
    @Expose
    private String validated;
    @Expose
    private Userperms userperms;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: by default a string
     * stays a String, a number becomes a Double and an object becomes a map. The same holds for
     * usersippass.
     */
    @Expose
    private Object usersipid;
    @Expose
    private Object usersippass;
    @Expose
    private String chooseYouSessionID;
    /**
     * A boxed Boolean, so callers must check for null before unboxing when the key was absent.
     */
    @Expose
    private Boolean printInboxCountMessages;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsergrpid() {
        return usergrpid;
    }

    public void setUsergrpid(String usergrpid) {
        this.usergrpid = usergrpid;
    }

    public String getUsergrid() {
        return usergrid;
    }

    public void setUsergrid(String usergrid) {
        this.usergrid = usergrid;
    }

    public Integer getAdminuid() {
        return adminuid;
    }

    public void setAdminuid(Integer adminuid) {
        this.adminuid = adminuid;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getValidated() {
        return validated;
    }

    public void setValidated(String validated) {
        this.validated = validated;
    }

    public Userperms getUserperms() {
        return userperms;
    }

    public void setUserperms(Userperms userperms) {
        this.userperms = userperms;
    }

    public Object getUsersipid() {
        return usersipid;
    }

    public void setUsersipid(Object usersipid) {
        this.usersipid = usersipid;
    }

    public Object getUsersippass() {
        return usersippass;
    }

    public void setUsersippass(Object usersippass) {
        this.usersippass = usersippass;
    }

    public String getChooseYouSessionID() {
        return chooseYouSessionID;
    }

    public void setChooseYouSessionID(String chooseYouSessionID) {
        this.chooseYouSessionID = chooseYouSessionID;
    }

    public Boolean getPrintInboxCountMessages() {
        return printInboxCountMessages;
    }

    public void setPrintInboxCountMessages(Boolean printInboxCountMessages) {
        this.printInboxCountMessages = printInboxCountMessages;
    }

}

/*
 * Carries one notification as Gson maps it from JSON: the user and contract it concerns, a type
 * id, the insert time, a link and the message text, all behind plain accessors.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StickkNotification {

    @Expose
    private String id;
    @SerializedName("user")
    private UserAlert user;
    @Expose
    @SerializedName("contract")
    private ContractAlert contract;
    /**
     * typeid is a String here, whereas SuggestNotification holds the same key as an int.
     */
    @Expose
    private String typeid;
    @Expose
    private String inserted;
    @Expose
    private String link;
    @Expose
    private String message;

    public ContractAlert getContract() {
        return contract;
    }

    public String getId() {
        return id;
    }

    public String getInserted() {
        return inserted;
    }

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }

    public String getTypeid() {
        return typeid;
    }

    public UserAlert getUser() {
        return user;
    }

    public void setContract(ContractAlert contract) {
        this.contract = contract;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInserted(String inserted) {
        this.inserted = inserted;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setUser(UserAlert user) {
        this.user = user;
    }

}

/*
 * Gson model holding error and notice strings and a list of failed invitations read from the JSON
 * key failed_invitations.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseAddSupporter {
    @Expose
    private String error;
    /**
     * The list starts empty, so a reply without failed_invitations yields an empty list. Entries
     * are typed Object, so Gson builds generic maps, lists or primitives for them.
     */
    @Expose
    @SerializedName("failed_invitations")
    private ArrayList<Object> failedInvitations = new ArrayList();
    @Expose
    private String notice;

    public String getError() {
        return this.error;
    }

    /**
     * The list is returned as a List although it is stored as an ArrayList, while the setter still
     * requires an ArrayList.
     */
    public List<Object> getFailedInvitations() {
        return this.failedInvitations;
    }

    public String getNotice() {
        return this.notice;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFailedInvitations(ArrayList<Object> failedInvitations) {
        this.failedInvitations = failedInvitations;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}

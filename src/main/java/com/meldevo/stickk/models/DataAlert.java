/*
 * Groups four lists parsed by Gson: requests, invites, notifications and suggestNotifications.
 * When the JSON lacks a key, the initial empty list stays, because Gson builds the object through
 * its no-argument constructor. An explicit null in the JSON still yields null.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class DataAlert {
    @Expose
    private ArrayList<Request> requests = new ArrayList<>();
    @Expose
    private ArrayList<Invite> invites = new ArrayList<>();
    @Expose
    private ArrayList<StickkNotification> notifications = new ArrayList<>();
    @Expose
    private ArrayList<SuggestNotification> suggestNotifications = new ArrayList<>();
    /**
     * The getters return the live lists, so a caller that adds or removes items changes this
     * object.
     */
    public ArrayList<Invite> getInvites() {
        return invites;
    }
    public ArrayList<StickkNotification> getNotifications() {
        return notifications;
    }
    public ArrayList<Request> getRequests() {
        return requests;
    }
    public ArrayList<SuggestNotification> getSuggestNotifications() {
        return suggestNotifications;
    }
    /**
     * Each setter replaces the whole list reference; passing null makes the matching getter return
     * null.
     */
    public void setInvites(ArrayList<Invite> invites) {
        this.invites = invites;
    }
    public void setNotifications(ArrayList<StickkNotification> notifications) {
        this.notifications = notifications;
    }
    public void setRequests(ArrayList<Request> requests) {
        this.requests = requests;
    }
    public void setSuggestNotifications(ArrayList<SuggestNotification> suggestNotifications) {
        this.suggestNotifications = suggestNotifications;
    }
}

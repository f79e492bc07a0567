/*
 * Holds per-category alert counts that Gson fills from JSON, such as friend requests, invites,
 * journal posts, billing alerts, payouts and reimbursements. Three more counters, total,
 * stickkerNotes and reports, are plain fields set only through setters. Nothing here sums the
 * other counts into total, so a caller must set it.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class DataAlertCounter {

    /**
     * Counters missing from the JSON stay at 0, because Gson creates the object with its
     * no-argument constructor and so runs these initializers.
     */
    @Expose
    private int friendRequests = 0;
    @Expose
    private int invites = 0;
    /**
     * This field has no initializer, but as an int it still defaults to 0.
     */
    @Expose
    private int suggestNotifications;
    @Expose
    private int invitationSuggestions = 0;
    @Expose
    private int commitmentJournalPosts = 0;
    @Expose
    private int billingAlerts = 0;
    @Expose
    private int payout = 0;
    @Expose
    private int reimbursement = 0;
    private int total = 0;
    private int stickkerNotes = 0;
    private int reports = 0;

    public int getBillingAlerts() {
        return billingAlerts;
    }
    public int getCommitmentJournalPosts() {
        return commitmentJournalPosts;
    }
    public int getFriendRequests() {
        return friendRequests;
    }
    public int getInvitationSuggestions() {
        return invitationSuggestions;
    }
    public int getInvites() {
        return invites;
    }
    public int getPayout() {
        return payout;
    }
    public int getReimbursement() {
        return reimbursement;
    }
    public int getReports() {
        return reports;
    }
    public int getStickkerNotes() {
        return stickkerNotes;
    }
    public int getSuggestNotifications() {
        return suggestNotifications;
    }
    public int getTotal() {
        return total;
    }
    public void setBillingAlerts(int billingAlerts) {
        this.billingAlerts = billingAlerts;
    }
    public void setCommitmentJournalPosts(int commitmentJournalPosts) {
        this.commitmentJournalPosts = commitmentJournalPosts;
    }
    public void setFriendRequests(int friendRequests) {
        this.friendRequests = friendRequests;
    }
    public void setInvitationSuggestions(int invitationSuggestions) {
        this.invitationSuggestions = invitationSuggestions;
    }
    public void setInvites(int invites) {
        this.invites = invites;
    }
    public void setPayout(int payout) {
        this.payout = payout;
    }
    public void setReimbursement(int reimbursement) {
        this.reimbursement = reimbursement;
    }
    public void setReports(int reports) {
        this.reports = reports;
    }
    public void setStickkerNotes(int stickkerNotes) {
        this.stickkerNotes = stickkerNotes;
    }
    public void setSuggestNotifications(int suggestNotifications) {
        this.suggestNotifications = suggestNotifications;
    }
    public void setTotal(int total) {
        this.total = total;
    }
}

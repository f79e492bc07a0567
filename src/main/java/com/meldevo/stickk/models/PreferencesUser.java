/*
 * Plain mutable holder for thirteen user preference values. Each value is kept as a String with a
 * matching getter and setter. Nothing validates or converts the values, so callers get back
 * exactly what was last set, or null for any field never assigned.
 */
package com.meldevo.stickk.models;

public class PreferencesUser {
    /**
     * The class never parses these strings, so any comparison against a particular value must be
     * done by the caller.
     */
    private String announcementsFromStickk;
    /**
     * This is a String, while PrivacySettings holds a field of the same name as an int, so the two
     * models cannot be swapped for each other.
     */
    private String birthDatePrivacy;
    private String friendRequest;
    private String friendUpdates;
    private String postOnCommitmentJournal;
    private String postOnStickkNote;
    private String privateMessage;
    private String profilePrivacy;
    private String realNamePrivacy;
    private String refereeReminders;
    private String searchPrivacy;
    private String supporterUpdates;
    private String userReportReminders;

    /**
     * Getters return the stored reference directly with no defaulting, so an unset preference
     * comes back as null.
     */
    public String getAnnouncementsFromStickk() {
        return this.announcementsFromStickk;
    }

    public String getBirthDatePrivacy() {
        return this.birthDatePrivacy;
    }

    public String getFriendRequest() {
        return this.friendRequest;
    }

    public String getFriendUpdates() {
        return this.friendUpdates;
    }

    public String getPostOnCommitmentJournal() {
        return this.postOnCommitmentJournal;
    }

    public String getPostOnStickkNote() {
        return this.postOnStickkNote;
    }

    public String getPrivateMessage() {
        return this.privateMessage;
    }

    public String getProfilePrivacy() {
        return this.profilePrivacy;
    }

    public String getRealNamePrivacy() {
        return this.realNamePrivacy;
    }

    public String getRefereeReminders() {
        return this.refereeReminders;
    }

    public String getSearchPrivacy() {
        return this.searchPrivacy;
    }

    public String getSupporterUpdates() {
        return this.supporterUpdates;
    }

    public String getUserReportReminders() {
        return this.userReportReminders;
    }

    /**
     * Setters accept any string, including null or empty, and overwrite the previous value without
     * checks.
     */
    public void setAnnouncementsFromStickk(String announcementsFromStickk) {
        this.announcementsFromStickk = announcementsFromStickk;
    }

    public void setBirthDatePrivacy(String birthDatePrivacy) {
        this.birthDatePrivacy = birthDatePrivacy;
    }

    public void setFriendRequest(String friendRequest) {
        this.friendRequest = friendRequest;
    }

    public void setFriendUpdates(String friendUpdates) {
        this.friendUpdates = friendUpdates;
    }

    public void setPostOnCommitmentJournal(String postOnCommitmentJournal) {
        this.postOnCommitmentJournal = postOnCommitmentJournal;
    }

    public void setPostOnStickkNote(String postOnStickkNote) {
        this.postOnStickkNote = postOnStickkNote;
    }

    public void setPrivateMessage(String privateMessage) {
        this.privateMessage = privateMessage;
    }

    public void setProfilePrivacy(String profilePrivacy) {
        this.profilePrivacy = profilePrivacy;
    }

    public void setRealNamePrivacy(String realNamePrivacy) {
        this.realNamePrivacy = realNamePrivacy;
    }

    public void setRefereeReminders(String refereeReminders) {
        this.refereeReminders = refereeReminders;
    }

    public void setSearchPrivacy(String searchPrivacy) {
        this.searchPrivacy = searchPrivacy;
    }

    public void setSupporterUpdates(String supporterUpdates) {
        this.supporterUpdates = supporterUpdates;
    }

    public void setUserReportReminders(String userReportReminders) {
        this.userReportReminders = userReportReminders;
    }
}

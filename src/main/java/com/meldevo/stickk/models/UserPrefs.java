/*
 * Holds a user's preference settings read by Gson, mapping snake_case JSON keys such as
 * "email_g_inbox" onto camelCase fields through @SerializedName. Every setting is a String kept as
 * sent, except owner, which is an Integer. Each field has a plain getter and setter with no
 * checks.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPrefs {

    @Expose
    private Integer owner;
    /**
     * The four email_g_ keys (inbox, journal, wall and friend) follow one pattern. A new setting
     * needs both a field and its exact key string, or Gson ignores the incoming value.
     */
    @SerializedName("email_g_inbox")
    @Expose
    private String emailGInbox;
    @SerializedName("email_g_journal")
    @Expose
    private String emailGJournal;
    @SerializedName("email_g_wall")
    @Expose
    private String emailGWall;
    @SerializedName("email_g_friend")
    @Expose
    private String emailGFriend;
    /**
     * Its key has no g_ or c_ part, unlike the keys around it.
     */
    @SerializedName("email_marketing")
    @Expose
    private String emailMarketing;
    @SerializedName("email_c_challenger")
    @Expose
    private String emailCChallenger;
    @SerializedName("email_c_supporter")
    @Expose
    private String emailCSupporter;
    @SerializedName("email_c_referee")
    @Expose
    private String emailCReferee;
    @SerializedName("email_c_remind")
    @Expose
    private String emailCRemind;
    /**
     * The four privacy settings are plain Strings, so their allowed values are not checked here;
     * whatever the server sends is stored.
     */
    @SerializedName("search_privacy")
    @Expose
    private String searchPrivacy;
    @SerializedName("name_privacy")
    @Expose
    private String namePrivacy;
    @SerializedName("birth_privacy")
    @Expose
    private String birthPrivacy;
    @SerializedName("profile_privacy")
    @Expose
    private String profilePrivacy;
    /**
     * Last key in the class; like the others, it stays null when the JSON does not carry it.
     */
    @SerializedName("profile_welcome")
    @Expose
    private String profileWelcome;

    /**
     * Returns null rather than zero when the key was absent, so unboxing into an int needs a null
     * check first.
     */
    public Integer getOwner() {
        return owner;
    }

    public void setOwner(Integer owner) {
        this.owner = owner;
    }

    public String getEmailGInbox() {
        return emailGInbox;
    }

    public void setEmailGInbox(String emailGInbox) {
        this.emailGInbox = emailGInbox;
    }

    public String getEmailGJournal() {
        return emailGJournal;
    }

    public void setEmailGJournal(String emailGJournal) {
        this.emailGJournal = emailGJournal;
    }

    public String getEmailGWall() {
        return emailGWall;
    }

    public void setEmailGWall(String emailGWall) {
        this.emailGWall = emailGWall;
    }

    public String getEmailGFriend() {
        return emailGFriend;
    }

    public void setEmailGFriend(String emailGFriend) {
        this.emailGFriend = emailGFriend;
    }

    public String getEmailMarketing() {
        return emailMarketing;
    }

    public void setEmailMarketing(String emailMarketing) {
        this.emailMarketing = emailMarketing;
    }

    public String getEmailCChallenger() {
        return emailCChallenger;
    }

    public void setEmailCChallenger(String emailCChallenger) {
        this.emailCChallenger = emailCChallenger;
    }

    public String getEmailCSupporter() {
        return emailCSupporter;
    }

    public void setEmailCSupporter(String emailCSupporter) {
        this.emailCSupporter = emailCSupporter;
    }

    public String getEmailCReferee() {
        return emailCReferee;
    }

    public void setEmailCReferee(String emailCReferee) {
        this.emailCReferee = emailCReferee;
    }

    public String getEmailCRemind() {
        return emailCRemind;
    }

    public void setEmailCRemind(String emailCRemind) {
        this.emailCRemind = emailCRemind;
    }

    public String getSearchPrivacy() {
        return searchPrivacy;
    }

    public void setSearchPrivacy(String searchPrivacy) {
        this.searchPrivacy = searchPrivacy;
    }

    public String getNamePrivacy() {
        return namePrivacy;
    }

    public void setNamePrivacy(String namePrivacy) {
        this.namePrivacy = namePrivacy;
    }

    public String getBirthPrivacy() {
        return birthPrivacy;
    }

    public void setBirthPrivacy(String birthPrivacy) {
        this.birthPrivacy = birthPrivacy;
    }

    public String getProfilePrivacy() {
        return profilePrivacy;
    }

    public void setProfilePrivacy(String profilePrivacy) {
        this.profilePrivacy = profilePrivacy;
    }

    public String getProfileWelcome() {
        return profileWelcome;
    }

    public void setProfileWelcome(String profileWelcome) {
        this.profileWelcome = profileWelcome;
    }

}

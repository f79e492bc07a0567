/*
 * Holds the strings used to share a commitment: the commitment link and title, a default message,
 * Facebook and Twitter texts and a short URL. All of them are Gson-exposed with getters only. They
 * are therefore set solely by deserialization and stay null when the reply omits them.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class CreateCommitmentShareInfoDetail {

    @Expose
    private String commitmentLink;
    @Expose
    private String commitmentTitle;
    @Expose
    private String defaultMessage;
    @Expose
    private String facebookAvatar;
    @Expose
    private String facebookMessage;
    @Expose
    private String facebookTitle;
    @Expose
    private String shortUrl;
    @Expose
    private String twitterMessage;


    public String getCommitmentLink() {
        return commitmentLink;
    }


    public String getCommitmentTitle() {
        return commitmentTitle;
    }



    public String getDefaultMessage() {
        return defaultMessage;
    }



    public String getFacebookAvatar() {
        return facebookAvatar;
    }



    public String getFacebookMessage() {
        return facebookMessage;
    }



    public String getFacebookTitle() {
        return facebookTitle;
    }



    public String getShortUrl() {
        return shortUrl;
    }



    public String getTwitterMessage() {
        return twitterMessage;
    }


}

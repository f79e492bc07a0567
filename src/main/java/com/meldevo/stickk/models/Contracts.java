/*
 * Maps a contract record from JSON through Gson. It groups identifiers, attributes, parameter and
 * privacy lists, a user id and a nested Data object, with a getter and setter for each. No method
 * validates or derives anything; the class only carries what Gson fills and what callers set.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Contracts {

    @Expose
    private String curCampaignID;
    @Expose
    private CurContractAttribs curContractAttribs;
    @Expose
    private String curContractID;
    /**
     * Starts as an empty list. Gson uses the implicit no-arg constructor, so a reply without this
     * key leaves getCurContractParams returning an empty list rather than null.
     * setCurContractParams(null) still replaces the list with null.
     */
    @Expose
    private ArrayList<CurContractParam> curContractParams = new ArrayList<>();
    @Expose
    private CurContractParamsFlat curContractParamsFlat;
    @Expose
    private ArrayList<CurContractPrivacy> curContractPrivacy = new ArrayList<>();
    @Expose
    private String curContractType;
    @Expose
    private String curCustomContractID;
    @Expose
    private String curPortalID;
    /**
     * A primitive int, so an absent key leaves 0 rather than null.
     */
    @Expose
    private int curuserid;
    @Expose
    private Data data;

    public String getCurCampaignID() {
        return curCampaignID;
    }

    public CurContractAttribs getCurContractAttribs() {
        return curContractAttribs;
    }

    public String getCurContractID() {
        return curContractID;
    }

    /**
     * Returns the stored list itself, typed as List, so any change a caller makes shows up in this
     * object.
     */
    public List<CurContractParam> getCurContractParams() {
        return curContractParams;
    }

    public CurContractParamsFlat getCurContractParamsFlat() {
        return curContractParamsFlat;
    }

    /**
     * Returns the stored instance typed as ArrayList, so caller changes here also affect this
     * object.
     */
    public ArrayList<CurContractPrivacy> getCurContractPrivacy() {
        return curContractPrivacy;
    }

    public String getCurContractType() {
        return curContractType;
    }

    public String getCurCustomContractID() {
        return curCustomContractID;
    }

    public String getCurPortalID() {
        return curPortalID;
    }

    public int getCuruserid() {
        return curuserid;
    }

    public Data getData() {
        return data;
    }

    public void setCurCampaignID(String curCampaignID) {
        this.curCampaignID = curCampaignID;
    }

    public void setCurContractAttribs(CurContractAttribs curContractAttribs) {
        this.curContractAttribs = curContractAttribs;
    }

    public void setCurContractID(String curContractID) {
        this.curContractID = curContractID;
    }

    public void setCurContractParams(ArrayList<CurContractParam> curContractParams) {
        this.curContractParams = curContractParams;
    }

    public void setCurContractParamsFlat(CurContractParamsFlat curContractParamsFlat) {
        this.curContractParamsFlat = curContractParamsFlat;
    }

    public void setCurContractPrivacy(ArrayList<CurContractPrivacy> curContractPrivacy) {
        this.curContractPrivacy = curContractPrivacy;
    }

    public void setCurContractType(String curContractType) {
        this.curContractType = curContractType;
    }

    public void setCurCustomContractID(String curCustomContractID) {
        this.curCustomContractID = curCustomContractID;
    }

    public void setCurPortalID(String curPortalID) {
        this.curPortalID = curPortalID;
    }

    public void setCuruserid(int curuserid) {
        this.curuserid = curuserid;
    }

    public void setData(Data data) {
        this.data = data;
    }
}

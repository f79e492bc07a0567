/*
 * Read-only Gson model: every field is set only by deserialization and has a plain getter, so a
 * missing list comes back null rather than empty. Each role list has its own element type, and the
 * watched list is read through getContractInfoWatching.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Gson model of a user's dashboard: the user, the current contract and the commitment lists by
 * role (own active and completed ones, refereed, supported, received stakes, watched), plus the
 * commitments shown under "who is committing".
 */
public class Commitment {
    @Expose
    private DisplayUserInfo displayUserInfo;
    @Expose
    private Contracts contracts;
    /**
     * True when the shown user is a friend of the signed-in user.
     */
    @Expose
    private boolean isFriend;
    /**
     * Declared as ArrayList, and the getters return the list Gson built, so changes a caller makes
     * show in this object.
     */
    @Expose
    private ArrayList<ContractInfoActive> contractInfoActive;
    @Expose
    private ArrayList<ContractInfoCompleted> contractInfoCompleted;
    @Expose
    private ArrayList<ContractInfoRef> contractInfoRef;
    @Expose
    private ArrayList<ContractInfoSupp> contractInfoSupp;
    @Expose
    private ArrayList<ContractInfoRecip> contractInfoRecip;
    /**
     * The JSON key is contractInfoWatching, the field's own name, while its elements are
     * ContractInfoWatch.
     */
    @Expose
    private ArrayList<ContractInfoWatch> contractInfoWatching;
    @Expose
    private ArrayList<WhoStickkingCommitments> whoStickkingCommitments;

    public DisplayUserInfo getDisplayUserInfo() {
        return displayUserInfo;
    }

    public Contracts getContracts() {
        return contracts;
    }

    /**
     * The getter shares the field's name; Gson takes the JSON key isFriend from the field alone.
     */
    public boolean isFriend() {
        return isFriend;
    }

    public ArrayList<ContractInfoActive> getContractInfoActive() {
        return contractInfoActive;
    }

    public ArrayList<ContractInfoCompleted> getContractInfoCompleted() {
        return contractInfoCompleted;
    }

    public ArrayList<ContractInfoRef> getContractInfoRef() {
        return contractInfoRef;
    }

    public ArrayList<ContractInfoSupp> getContractInfoSupp() {
        return contractInfoSupp;
    }

    public ArrayList<ContractInfoRecip> getContractInfoRecip() {
        return contractInfoRecip;
    }

    public ArrayList<ContractInfoWatch> getContractInfoWatching() {
        return contractInfoWatching;
    }

    public ArrayList<WhoStickkingCommitments> getWhoStickkingCommitments() {
        return whoStickkingCommitments;
    }
}

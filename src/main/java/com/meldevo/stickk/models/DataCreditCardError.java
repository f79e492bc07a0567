/*
 * Mirrors DataCreditCard for a failed credit card response. It keeps cid, pid, loadedCCDetails and
 * the addresses, and adds an Errors object.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class DataCreditCardError {
    @Expose
    private String cid;
    @Expose
    private String pid;
    /**
     * Here the addresses are a list of Object, not UserAddress, so Gson fills each element as a
     * generic map or value. The list starts empty and stays empty when the key is missing.
     */
    @Expose
    private ArrayList<Object> userAddresses = new ArrayList<>();
    @Expose
    private Errors errors;
    @Expose
    private LoadedCCDetails loadedCCDetails;

    public String getCid() {
        return cid;
    }

    public Errors getErrors() {
        return errors;
    }

    public LoadedCCDetails getLoadedCCDetails() {
        return loadedCCDetails;
    }

    public String getPid() {
        return pid;
    }

    public ArrayList<Object> getUserAddresses() {
        return userAddresses;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setErrors(Errors errors) {
        this.errors = errors;
    }

    public void setLoadedCCDetails(LoadedCCDetails loadedCCDetails) {
        this.loadedCCDetails = loadedCCDetails;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setUserAddresses(ArrayList<Object> userAddresses) {
        this.userAddresses = userAddresses;
    }
}

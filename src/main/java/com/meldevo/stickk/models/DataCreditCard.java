/*
 * Holds data from a Gson-parsed credit card response: two string IDs, a list of UserAddress
 * entries, a LoadedCCDetails object and a success text. DataCreditCardError shares the cid, pid,
 * address and card-detail fields, but carries Errors in place of successText.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class DataCreditCard {
    @Expose
    private String cid;
    @Expose
    private String pid;
    @Expose
    private List<UserAddress> userAddresses = new ArrayList<>();
    /**
     * This field is typed as Object, so Gson returns whatever JSON shape arrives: a string, a
     * number, a map or a list. Callers must check the runtime type before casting.
     */
    @Expose
    private Object successText;
    @Expose
    private LoadedCCDetails loadedCCDetails;

    public String getCid() {
        return cid;
    }
    public LoadedCCDetails getLoadedCCDetails() {
        return loadedCCDetails;
    }
    public String getPid() {
        return pid;
    }
    public Object getSuccessText() {
        return successText;
    }
    public List<UserAddress> getUserAddresses() {
        return userAddresses;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }
    public void setLoadedCCDetails(LoadedCCDetails loadedCCDetails) {
        this.loadedCCDetails = loadedCCDetails;
    }
    public void setPid(String pid) {
        this.pid = pid;
    }
    public void setSuccessText(Object successText) {
        this.successText = successText;
    }
    public void setUserAddresses(List<UserAddress> userAddresses) {
        this.userAddresses = userAddresses;
    }
}

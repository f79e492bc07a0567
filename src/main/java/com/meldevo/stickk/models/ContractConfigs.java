/*
 * Holds a contract setting read by Gson: the maximum number of communities, which stays 0 when the
 * key is absent.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContractConfigs {

    @SerializedName("maxNumberOfCommunities")
    @Expose
    private int maxNumberOfCommunities;

    public int getMaxNumberOfCommunities() {
        return maxNumberOfCommunities;
    }

    public void setMaxNumberOfCommunities(int maxNumberOfCommunities) {
        this.maxNumberOfCommunities = maxNumberOfCommunities;
    }
}

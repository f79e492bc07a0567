/*
 * Wraps two configuration objects that Gson reads from the JSON keys stickkFlic and contract. The
 * Java field names differ from those keys. The accessors follow the key names (getContract,
 * getStickkFlic) rather than the field names.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataClientConfigs {

    @SerializedName("stickkFlic")
    @Expose
    private StickkFlicConfigs stickkFlicConfigs;
    @SerializedName("contract")
    @Expose
    private ContractConfigs contractConfigs;

    public ContractConfigs getContract() {
        return contractConfigs;
    }

    public StickkFlicConfigs getStickkFlic() {
        return stickkFlicConfigs;
    }

    public void setContract(ContractConfigs contractConfigs) {
        this.contractConfigs = contractConfigs;
    }

    public void setStickkFlic(StickkFlicConfigs stickkFlicConfigs) {
        this.stickkFlicConfigs = stickkFlicConfigs;
    }
}

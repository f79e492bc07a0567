/*
 * Gson fills every field from the campaign reply and maps the JSON key isCreatable onto creatable.
 * The setters let code build or adjust an item, but they cover only type, title, description and
 * creatability. Numeric fields missing from the JSON stay 0, and the others stay null.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a goal offered by a campaign. typeName is the goal type code ("weight", "gym",
 * "custom", ...); a goal that is not creatable shows alertText instead.
 */
public class CampaignCommitmentItem {
    @Expose
    private int typeId;
    @Expose
    private String typeName;
    /**
     * Not 0 only for goals built by the contract engine.
     */
    @Expose
    private int contractEngineContractId;
    @Expose
    private String mobileImageUrl;
    @Expose
    private String title;
    /**
     * May hold HTML.
     */
    @Expose
    private String description;
    /**
     * Null rather than empty when the reply has no extraText key.
     */
    @Expose
    private List<String> extraText;
    @Expose
    private String buttonText;
    @Expose
    private String alertText;
    /**
     * Without this name, Gson would look for the key creatable.
     */
    @Expose
    @SerializedName("isCreatable")
    private boolean creatable;

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getContractEngineContractId() {
        return contractEngineContractId;
    }

    public String getMobileImageUrl() {
        return mobileImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getExtraText() {
        return extraText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getAlertText() {
        return alertText;
    }

    public boolean isCreatable() {
        return creatable;
    }

    /**
     * Only five fields can be set; image, extra text, button and alert text and the contract
     * engine id keep their parsed values or stay null or 0.
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreatable(boolean creatable) {
        this.creatable = creatable;
    }
}

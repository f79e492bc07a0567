/*
 * Holds a flat set of cMarathon values bound by Gson. Each value field has a companion filled from
 * the same key with "_ID" appended, for example "cMarathonName" and "cMarathonName_ID". All fields
 * are Strings with plain accessors. Nothing links a value to its companion, so either may be null
 * on its own when the JSON omits that key.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * As in the other model classes, no constructor is declared, so every field starts null until Gson
 * fills it.
 */
public class CurContractParamsFlat {

    @Expose
    private String cMarathonID;
    @SerializedName("cMarathonID_ID")
    @Expose
    private String cMarathonIDID;
    @Expose
    private String cMarathonLocation;
    @SerializedName("cMarathonLocation_ID")
    @Expose
    private String cMarathonLocationID;
    @Expose
    private String cMarathonName;
    @SerializedName("cMarathonName_ID")
    @Expose
    private String cMarathonNameID;
    /**
     * Hours and minutes arrive as two separate Strings. A caller combining "3" and "45" into one
     * duration must parse both and handle either being null.
     */
    @Expose
    private String cMarathonTimeHours;
    @SerializedName("cMarathonTimeHours_ID")
    @Expose
    private String cMarathonTimeHoursID;
    @Expose
    private String cMarathonTimeMinutes;
    @SerializedName("cMarathonTimeMinutes_ID")
    @Expose
    private String cMarathonTimeMinutesID;
    /**
     * Read as raw text; no mapping to an enum or constant is done here.
     */
    @Expose
    private String cMarathonType;
    @SerializedName("cMarathonType_ID")
    @Expose
    private String cMarathonTypeID;

    /**
     * 
     * @return
     *     The cMarathonID
     */
    public String getCMarathonID() {
        // Returns the stored text, or null when the key was absent.
        return cMarathonID;
    }

    /**
     * 
     * @param cMarathonID
     *     The cMarathonID
     */
    public void setCMarathonID(String cMarathonID) {
        // Stores the value without validation; the companion cMarathonIDID is not touched.
        this.cMarathonID = cMarathonID;
    }

    /**
     * 
     * @return
     *     The cMarathonIDID
     */
    public String getCMarathonIDID() {
        // Returns the value read from the key "cMarathonID_ID".
        return cMarathonIDID;
    }

    /**
     * 
     * @param cMarathonIDID
     *     The cMarathonID_ID
     */
    public void setCMarathonIDID(String cMarathonIDID) {
        this.cMarathonIDID = cMarathonIDID;
    }

    /**
     * 
     * @return
     *     The cMarathonLocation
     */
    public String getCMarathonLocation() {
        return cMarathonLocation;
    }

    /**
     * 
     * @param cMarathonLocation
     *     The cMarathonLocation
     */
    public void setCMarathonLocation(String cMarathonLocation) {
        this.cMarathonLocation = cMarathonLocation;
    }

    /**
     * 
     * @return
     *     The cMarathonLocationID
     */
    public String getCMarathonLocationID() {
        return cMarathonLocationID;
    }

    /**
     * 
     * @param cMarathonLocationID
     *     The cMarathonLocation_ID
     */
    public void setCMarathonLocationID(String cMarathonLocationID) {
        this.cMarathonLocationID = cMarathonLocationID;
    }

    /**
     * 
     * @return
     *     The cMarathonName
     */
    public String getCMarathonName() {
        return cMarathonName;
    }

    /**
     * 
     * @param cMarathonName
     *     The cMarathonName
     */
    public void setCMarathonName(String cMarathonName) {
        this.cMarathonName = cMarathonName;
    }

    /**
     * 
     * @return
     *     The cMarathonNameID
     */
    public String getCMarathonNameID() {
        return cMarathonNameID;
    }

    /**
     * 
     * @param cMarathonNameID
     *     The cMarathonName_ID
     */
    public void setCMarathonNameID(String cMarathonNameID) {
        this.cMarathonNameID = cMarathonNameID;
    }

    /**
     * 
     * @return
     *     The cMarathonTimeHours
     */
    public String getCMarathonTimeHours() {
        // Returns the hours text unparsed.
        return cMarathonTimeHours;
    }

    /**
     * 
     * @param cMarathonTimeHours
     *     The cMarathonTimeHours
     */
    public void setCMarathonTimeHours(String cMarathonTimeHours) {
        this.cMarathonTimeHours = cMarathonTimeHours;
    }

    /**
     * 
     * @return
     *     The cMarathonTimeHoursID
     */
    public String getCMarathonTimeHoursID() {
        return cMarathonTimeHoursID;
    }

    /**
     * 
     * @param cMarathonTimeHoursID
     *     The cMarathonTimeHours_ID
     */
    public void setCMarathonTimeHoursID(String cMarathonTimeHoursID) {
        this.cMarathonTimeHoursID = cMarathonTimeHoursID;
    }

    /**
     * 
     * @return
     *     The cMarathonTimeMinutes
     */
    public String getCMarathonTimeMinutes() {
        return cMarathonTimeMinutes;
    }

    /**
     * 
     * @param cMarathonTimeMinutes
     *     The cMarathonTimeMinutes
     */
    public void setCMarathonTimeMinutes(String cMarathonTimeMinutes) {
        this.cMarathonTimeMinutes = cMarathonTimeMinutes;
    }

    /**
     * 
     * @return
     *     The cMarathonTimeMinutesID
     */
    public String getCMarathonTimeMinutesID() {
        return cMarathonTimeMinutesID;
    }

    /**
     * 
     * @param cMarathonTimeMinutesID
     *     The cMarathonTimeMinutes_ID
     */
    public void setCMarathonTimeMinutesID(String cMarathonTimeMinutesID) {
        this.cMarathonTimeMinutesID = cMarathonTimeMinutesID;
    }

    /**
     * 
     * @return
     *     The cMarathonType
     */
    public String getCMarathonType() {
        return cMarathonType;
    }

    /**
     * 
     * @param cMarathonType
     *     The cMarathonType
     */
    public void setCMarathonType(String cMarathonType) {
        this.cMarathonType = cMarathonType;
    }

    /**
     * 
     * @return
     *     The cMarathonTypeID
     */
    public String getCMarathonTypeID() {
        return cMarathonTypeID;
    }

    /**
     * 
     * @param cMarathonTypeID
     *     The cMarathonType_ID
     */
    public void setCMarathonTypeID(String cMarathonTypeID) {
        this.cMarathonTypeID = cMarathonTypeID;
    }

}

/*
 * Holds six marathon contract parameters as strings. Gson can fill each one, and each has a plain
 * getter and setter. No method checks or converts a value, so hours and minutes stay text and any
 * number parsing falls to the caller. A field that is never set or is absent from the JSON stays
 * null.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class ContractParams {

    @Expose
    private String cMarathonID;
    @Expose
    private String cMarathonLocation;
    @Expose
    private String cMarathonName;
    @Expose
    private String cMarathonTimeHours;
    @Expose
    private String cMarathonTimeMinutes;
    @Expose
    private String cMarathonType;


    public String getCMarathonID() {
        return cMarathonID;
    }


    public String getCMarathonLocation() {
        return cMarathonLocation;
    }


    public String getCMarathonName() {
        return cMarathonName;
    }



    public String getCMarathonTimeHours() {
        return cMarathonTimeHours;
    }



    public String getCMarathonTimeMinutes() {
        return cMarathonTimeMinutes;
    }


    public String getCMarathonType() {
        return cMarathonType;
    }


    public void setCMarathonID(String cMarathonID) {
        this.cMarathonID = cMarathonID;
    }



    public void setCMarathonLocation(String cMarathonLocation) {
        this.cMarathonLocation = cMarathonLocation;
    }




    public void setCMarathonName(String cMarathonName) {
        this.cMarathonName = cMarathonName;
    }



    public void setCMarathonTimeHours(String cMarathonTimeHours) {
        this.cMarathonTimeHours = cMarathonTimeHours;
    }




    public void setCMarathonTimeMinutes(String cMarathonTimeMinutes) {
        this.cMarathonTimeMinutes = cMarathonTimeMinutes;
    }




    public void setCMarathonType(String cMarathonType) {
        this.cMarathonType = cMarathonType;
    }
}

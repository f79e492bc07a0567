/*
 * Holds one permission record for a User, read by Gson. The keys are capitalized, such as "GrpID",
 * "DirID", "Inserted" and "Modified", or single letters: "R", "W", "E", "D" and "A".
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Userperms {

    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("GrpID")
    @Expose
    private String grpID;
    @SerializedName("DirID")
    @Expose
    private String dirID;
    /**
     * R, W, E and D are boxed Integers, so each is null when its key is absent and a JSON number
     * fills it.
     */
    @SerializedName("R")
    @Expose
    private Integer r;
    @SerializedName("W")
    @Expose
    private Integer w;
    @SerializedName("E")
    @Expose
    private Integer e;
    @SerializedName("D")
    @Expose
    private Integer d;
    /**
     * Unlike the four before it, A is read as a String.
     */
    @SerializedName("A")
    @Expose
    private String a;
    /**
     * Inserted and Modified are kept as the text sent; nothing here parses them.
     */
    @SerializedName("Inserted")
    @Expose
    private String inserted;
    @SerializedName("Modified")
    @Expose
    private String modified;

    /**
     * getID and setID wrap the field iD, whose key is "ID".
     */
    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getGrpID() {
        return grpID;
    }

    public void setGrpID(String grpID) {
        this.grpID = grpID;
    }

    public String getDirID() {
        return dirID;
    }

    public void setDirID(String dirID) {
        this.dirID = dirID;
    }

    public Integer getR() {
        return r;
    }

    public void setR(Integer r) {
        this.r = r;
    }

    public Integer getW() {
        return w;
    }

    public void setW(Integer w) {
        this.w = w;
    }

    public Integer getE() {
        return e;
    }

    public void setE(Integer e) {
        this.e = e;
    }

    public Integer getD() {
        return d;
    }

    public void setD(Integer d) {
        this.d = d;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getInserted() {
        return inserted;
    }

    public void setInserted(String inserted) {
        this.inserted = inserted;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

}

/*
 * Holds status, report, display-flag, weight and post values decoded by Gson, each bound to the
 * key in its @SerializedName. The accessors only read and assign.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PeriodPresInfo {

    @SerializedName("periodStatus")
    @Expose
    private String periodStatus;
    /**
     * Integer rather than int, so a missing key leaves null, and unboxing that null into an int
     * throws NullPointerException. showPeriod below behaves the same way.
     */
    @SerializedName("periodStatusCode")
    @Expose
    private Integer periodStatusCode;
    /**
     * Starts as an empty list, so an absent posts key yields an empty list rather than null. Its
     * elements are Object, so Gson builds maps for JSON objects instead of Post instances.
     */
    @SerializedName("posts")
    @Expose
    private List<Object> posts = new ArrayList<Object>();
    @SerializedName("refereeReport")
    @Expose
    private String refereeReport;
    @SerializedName("showPeriod")
    @Expose
    private Integer showPeriod;
    @SerializedName("userReport")
    @Expose
    private String userReport;
    @SerializedName("userResponse")
    @Expose
    private String userResponse;
    @SerializedName("weightDetails")
    @Expose
    private String weightDetails;

    public String getPeriodStatus() {
        return periodStatus;
    }

    public Integer getPeriodStatusCode() {
        return periodStatusCode;
    }

    /**
     * Returns the live list, so adding to it or clearing it changes this object's state.
     */
    public List<Object> getPosts() {
        return posts;
    }

    public String getRefereeReport() {
        return refereeReport;
    }

    public Integer getShowPeriod() {
        return showPeriod;
    }

    public String getUserReport() {
        return userReport;
    }

    public String getUserResponse() {
        return userResponse;
    }

    public String getWeightDetails() {
        return weightDetails;
    }

    public void setPeriodStatus(String periodStatus) {
        this.periodStatus = periodStatus;
    }

    public void setPeriodStatusCode(Integer periodStatusCode) {
        this.periodStatusCode = periodStatusCode;
    }

    public void setPosts(List<Object> posts) {
        this.posts = posts;
    }

    public void setRefereeReport(String refereeReport) {
        this.refereeReport = refereeReport;
    }

    public void setShowPeriod(Integer showPeriod) {
        this.showPeriod = showPeriod;
    }

    public void setUserReport(String userReport) {
        this.userReport = userReport;
    }

    public void setUserResponse(String userResponse) {
        this.userResponse = userResponse;
    }

    public void setWeightDetails(String weightDetails) {
        this.weightDetails = weightDetails;
    }

}

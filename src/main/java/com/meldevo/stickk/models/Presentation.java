/*
 * Gson-mapped period record holding a status string and numeric code, a list of posts, referee and
 * user report texts, a user response, a showPeriod number and weight details. Every field is
 * marked @Expose and is read or replaced through plain accessors.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Presentation {
    /**
     * Boxed Integer and String fields start as null, so a key absent from the JSON stays
     * distinguishable from zero or an empty string.
     */
    @Expose
    private String periodStatus = null;
    @Expose
    private Integer periodStatusCode = null;
    /**
     * Gson runs the implicit no-argument constructor, so a reply that omits posts keeps this empty
     * list instead of null. With Gson's default settings, Object elements arrive as generic maps,
     * lists, strings or numbers.
     */
    @Expose
    private List<Object> posts = new ArrayList();
    @Expose
    private String refereeReport = null;
    @Expose
    private Integer showPeriod = null;
    @Expose
    private String userReport = null;
    @Expose
    private String userResponse = null;
    @Expose
    private String weightDetails = null;

    public String getPeriodStatus() {
        return this.periodStatus;
    }

    public Integer getPeriodStatusCode() {
        return this.periodStatusCode;
    }

    public List<Object> getPosts() {
        return this.posts;
    }

    public String getRefereeReport() {
        return this.refereeReport;
    }

    public Integer getShowPeriod() {
        return this.showPeriod;
    }

    public String getUserReport() {
        return this.userReport;
    }

    public String getUserResponse() {
        return this.userResponse;
    }

    public String getWeightDetails() {
        return this.weightDetails;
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

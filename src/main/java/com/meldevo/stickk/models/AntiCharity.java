/*
 * Read-only Gson model with four exposed string fields and a getter for each; none can be changed
 * after parsing, and a missing key leaves its field null.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * Gson model of an anti-charity that can receive the stakes; country is a code such as "US" or
 * "UK".
 */
public class AntiCharity {
    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String type;
    @Expose
    private String country;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCountry() {
        return country;
    }
}

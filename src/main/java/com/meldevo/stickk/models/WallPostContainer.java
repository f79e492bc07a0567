/*
 * Wraps a status string and a list of WallPost entries. It has no setters, so Gson fills both
 * fields from the "status" and "data" keys, and data stays an empty list when that key is absent.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WallPostContainer {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ArrayList<WallPost> data = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public ArrayList<WallPost> getData() {
        return data;
    }


}

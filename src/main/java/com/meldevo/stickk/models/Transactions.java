/*
 * Wraps only the "data" member as a DataTransaction; unlike Transaction it has no status field.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transactions {
     @Expose
     @SerializedName("data")
    private DataTransaction data;

    public DataTransaction getData() {
        return data;
    }

    public void setData(DataTransaction data) {
        this.data = data;
    }

}

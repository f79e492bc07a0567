/*
 * Wraps one count under the JSON key "2", which is not a legal Java name, so @SerializedName maps
 * it onto _2.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInvolvement {

    @SerializedName("2")
    @Expose
    private Integer _2;

    public Integer get2() {
        return _2;
    }

    public void set2(Integer _2) {
        this._2 = _2;
    }

}

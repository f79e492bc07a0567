/*
 * Wraps a Gson-decoded response whose data key holds a DataPosts object and whose curuser key may
 * be any JSON shape, held as Object.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Posts {

    @SerializedName("curuser")
    @Expose
    private Object curuser;
    @SerializedName("data")
    @Expose
    private DataPosts data;

    public Object getCuruser() {
        return curuser;
    }

    public DataPosts getData() {
        return data;
    }

    public void setCuruser(Object curuser) {
        this.curuser = curuser;
    }

    public void setData(DataPosts data) {
        this.data = data;
    }

}

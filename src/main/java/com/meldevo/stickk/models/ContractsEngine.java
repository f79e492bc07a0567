package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * Thin wrapper so Gson can unpack a top-level "data" object.
 */
public class ContractsEngine {

    @Expose
    private DataPosts data;

    public DataPosts getData() {
        return data;
    }

    public void setData(DataPosts data) {
        this.data = data;
    }
}

/*
 * Gson maps the JSON key communities onto listCommunity; without that key, the getter returns
 * null.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The list of communities of the community index reply.
 */
public class Communities {
    @Expose
    @SerializedName("communities")
    private List<Community> listCommunity;

    public List<Community> getListCommunity() {
        return listCommunity;
    }
}

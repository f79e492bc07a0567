/*
 * Gson model grouping an Email object, a name string and a Pns object, read from the keys email,
 * name and pns.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {
    @Expose
    @SerializedName("email")
    private Email email;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("pns")
    private Pns pns;

    public Email getEmail() {
        return this.email;
    }

    public String getName() {
        return this.name;
    }

    public Pns getPns() {
        return this.pns;
    }

    public void setEmail(Email email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPns(Pns pns) {
        this.pns = pns;
    }
}

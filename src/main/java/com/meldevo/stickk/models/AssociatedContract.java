/*
 * Read-only Gson model of an id, a name and a link text, each set only when the reply is parsed;
 * missing keys leave null.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * A commitment paid with a saved card; while a card has any, it cannot be deleted.
 */
public class AssociatedContract {
    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String detailsLinkText;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDetailsLinkText() {
        return detailsLinkText;
    }
}

/*
 * Only the commitment id is read; Gson ignores any other key.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

/**
 * The commitment an invitation or notification is about.
 */
public class ContractAlert {
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}

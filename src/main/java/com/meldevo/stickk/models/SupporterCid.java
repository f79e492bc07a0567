/*
 * Pairs a Supporter with a CommitmentConstants.TypeSupporter tag and holds both by reference
 * behind plain accessors.
 */
package com.meldevo.stickk.models;

import com.meldevo.stickk.constants.CommitmentConstants;

public class SupporterCid {
    private Supporter supporter;
    private CommitmentConstants.TypeSupporter type;


    /**
     * The no-argument constructor leaves both fields null until the setters run, so the getters
     * can return null.
     */
    public SupporterCid() {
    }

    public SupporterCid(Supporter supporter, CommitmentConstants.TypeSupporter type) {
        this.supporter = supporter;
        this.type = type;
    }

    public Supporter getSupporter() {
        return supporter;
    }

    public CommitmentConstants.TypeSupporter getType() {
        return type;
    }

    public void setSupporter(Supporter supporter) {
        this.supporter = supporter;
    }

    public void setType(CommitmentConstants.TypeSupporter type) {
        this.type = type;
    }
}

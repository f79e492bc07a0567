/*
 * Carries the label, example strings and optional flag that Gson reads for a commitment
 * description, with read-only getters and a one-line toString.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateCommitmentGoalDetailContractEngineDataDescription {

    @SerializedName("label")
    @Expose
    String label;
    @SerializedName("examples")
    @Expose
    List<String> examples;
    /**
     * A primitive boolean, so a reply without "isOptional" reads as false. The getter isOptional()
     * keeps the same name as the key.
     */
    @SerializedName("isOptional")
    @Expose
    boolean isOptional;

    public List<String> getExamples() {
        return examples;
    }

    public String getLabel() {
        return label;
    }

    public boolean isOptional() {
        return isOptional;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append("label=");
        result.append(label);

        result.append(", examples size=");
        result.append(examples == null ? null : examples.size());

        result.append(", isOptional=");
        result.append(isOptional);

        return result.toString();
    }
}

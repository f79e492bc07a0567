/*
 * Pairs goal text with its list of input variables as Gson reads them. It gives read-only access
 * and a toString that reports the text and the variable count.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateCommitmentGoalDetailContractEngineDataGoal {

    @SerializedName("text")
    @Expose
    String text;
    @SerializedName("variables")
    @Expose
    List<CreateCommitmentGoalDetailContractEngineDataGoalVariable> variables;

    public String getText() {
        return text;
    }

    public List<CreateCommitmentGoalDetailContractEngineDataGoalVariable> getVariables() {
        return variables;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append("text=");
        result.append(text);

        result.append(", variables size=");
        // Only the count is written; each variable's toString is not called here, so entered
        // values never appear in this output.
        result.append(variables == null ? null : variables.size());

        return result.toString();
    }
}

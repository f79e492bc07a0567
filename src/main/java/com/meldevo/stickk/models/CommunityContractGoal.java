/*
 * Gson fills the inherited CommunityContractGoalCarryParams fields and this header text from the
 * same JSON object; the header key is named explicitly but equals the field name.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of the community make-commitment reply: the custom goal it carries to the form and the
 * form's heading.
 */
public class CommunityContractGoal extends CommunityContractGoalCarryParams {

    @Expose
    @SerializedName("commitmentCreationHeaderText")
    private String commitmentCreationHeaderText;

    public String getCommitmentCreationHeaderText() {
        return commitmentCreationHeaderText;
    }
}

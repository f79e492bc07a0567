/*
 * Describes one goal input variable read by Gson: a post id, a numeric type id, placeholder text
 * and the value the user entered. It has getters only and a toString that lists all four.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCommitmentGoalDetailContractEngineDataGoalVariable {

    @SerializedName("postId")
    @Expose
    String postId;
    /**
     * A primitive int, so a reply without "typeId" yields 0 instead of null.
     */
    @SerializedName("typeId")
    @Expose
    int typeId;
    @SerializedName("placeholder")
    @Expose
    String placeholder;
    /**
     * There is no setter, so this value comes only from the JSON; code that collects user input
     * cannot store it in this object.
     */
    @SerializedName("userInputValue")
    @Expose
    String userInputValue;

    public String getPlaceholder() {
        return placeholder;
    }

    public String getPostId() {
        return postId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getUserInputValue() {
        return userInputValue;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append("postId=");
        result.append(postId);

        result.append(", typeId=");
        result.append(typeId);

        result.append(", placeholder=");
        result.append(placeholder);

        result.append(", userInputValue=");
        result.append(userInputValue);

        return result.toString();
    }
}

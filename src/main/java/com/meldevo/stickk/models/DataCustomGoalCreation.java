/*
 * Holds the list of communities offered when creating a custom goal, which Gson reads from the key
 * communities.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataCustomGoalCreation {
    @SerializedName("communities")
    @Expose
    private ArrayList<CustomGoalCreationCommunities> communities = null;

    public ArrayList<CustomGoalCreationCommunities> getCommunities() {
        return communities;
    }

    public void setCommunities(ArrayList<CustomGoalCreationCommunities> communities) {
        this.communities = communities;
    }
}

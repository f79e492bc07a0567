/*
 * Holds one community entry, an ID and a name. Gson reads and writes it under the keys CommunityID
 * and CommunityName. DataCustomGoalCreation keeps a list of these entries.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomGoalCreationCommunities {
    @SerializedName("CommunityID")
    @Expose
    private String CommunityID;
    @SerializedName("CommunityName")
    @Expose
    private String CommunityName;

    public String getCommunityID() {
        return CommunityID;
    }

    public void setCommunityID(String communityID) {
        CommunityID = communityID;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public void setCommunityName(String communityName) {
        CommunityName = communityName;
    }
}

/*
 * Bundles a custom goal's header, title, description and matched community IDs, set once through
 * the constructor since the class has no setters.
 */
package com.meldevo.stickk.models;

import java.util.ArrayList;

public class CommunityCustomGoal {
    private String header;
    private String title;
    private String description;
    private ArrayList<Integer> matchedCommunities;

    /**
     * Keeps the caller's list itself, so later changes to that list show through
     * getMatchedCommunities.
     */
    public CommunityCustomGoal(String header, String title, String description, ArrayList<Integer> matchedCommunities) {
        this.header = header;
        this.title = title;
        this.description = description;
        this.matchedCommunities = matchedCommunities;
    }

    @Override
    public String toString() {
        // Reports only the list size, or null for a null list; three IDs give "matchedCommunities
        // size =3".
        return "header=" + header + ", title="+ title + ", description=" + description
                + ", matchedCommunities size =" + (matchedCommunities == null ? null : matchedCommunities.size());
    }

    public String getDescription() {
        return description;
    }

    public String getHeader() {
        return header;
    }

    public ArrayList<Integer> getMatchedCommunities() {
        return matchedCommunities;
    }

    public String getTitle() {
        return title;
    }

}

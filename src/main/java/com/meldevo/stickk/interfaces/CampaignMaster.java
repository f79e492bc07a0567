/*
 * Lets a tab hand work back to its host: opening a goal form for a chosen campaign item, starting
 * commitment creation from first-step JSON, and giving the activity's name.
 */
package com.meldevo.stickk.interfaces;

import com.meldevo.stickk.models.CampaignCommitmentItem;

/**
 * The screen that hosts the campaign tabs, seen from one tab.
 */
public interface CampaignMaster {
    void openItemTypeGoalByType(String campaignId, String optionName, String socialActivationCode,
                                CampaignCommitmentItem selectedCampaignCommitmentItem);

    void startCreateCommitment(String jsonDataStep1);

    String getActivityName();
}

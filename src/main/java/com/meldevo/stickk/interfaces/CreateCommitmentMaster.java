/*
 * The shared state of commitment creation lives in the host and is read through these getters: the
 * campaign id, the goal detail reply, the JSON data, the custom community goal and the referee.
 * The remaining methods move between item screens, warn before leaving, report a successful
 * creation with its data and show the no-connection message.
 */
package com.meldevo.stickk.interfaces;

import com.meldevo.stickk.models.CampaignCommitmentItem;
import com.meldevo.stickk.models.CommunityCustomGoal;
import com.meldevo.stickk.models.CreateCommitmentGoalDetailRespond;
import com.meldevo.stickk.models.RefereeUserInfo;

/**
 * The create-commitment screen, seen from its fragments and goal views.
 */
public interface CreateCommitmentMaster {
    String getCampaignId();

    CreateCommitmentGoalDetailRespond getGoalDetailRespond();

    String getJsonData();

    CommunityCustomGoal getCommunityCustomGoal();

    void clearCommunityCustomGoal();

    void showPopupWarningExit(boolean isFromCommitmentForm);

    void onCreatedCommitmentSuccessful(String data);

    void showMessageNoConnection();

    void openItemFromSelectGoal(String jsonData, String campaignId, int itemCode, CampaignCommitmentItem campaignCommitmentItem);

    void openItemTypeGoalByType(String campId, String optionGoalName, String customTitle);

    void openItemScreen(int itemCode);

    RefereeUserInfo getReferee();

    String getRefereeRequirements();
}

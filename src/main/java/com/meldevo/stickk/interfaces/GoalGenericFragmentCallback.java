/*
 * Form-to-fragment events: title and commitment type changes, the duration as weeks or an end
 * time, moving to the next step by id, and showing or hiding progress.
 */
package com.meldevo.stickk.interfaces;

/**
 * Events a goal form sends to the fragment that shows it.
 */
public interface GoalGenericFragmentCallback {
    void onTitleChanged(String title);

    void showNextStep(String cid);

    void setNumberOfWeeks(String numberOfWeeks);

    void setTimeEnd(long timeEnd);

    void onCommitmentTypeChanged(int commitmentTypeId);

    void showProgress();

    void hideProgress();
}

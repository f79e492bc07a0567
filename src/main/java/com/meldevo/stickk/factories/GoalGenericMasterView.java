/*
 * Extends the commitment creation fragment with the state of a goal being set up. Subclasses must
 * gather everything needed to finalize the goal into a CreateCommitmentRequiredInfo, report
 * whether that data is complete, and react once the commitment is created. The inner class is a
 * plain holder whose values are set at construction and read back through getters.
 */
package com.meldevo.stickk.factories;

import com.meldevo.stickk.goalview.CreateCommitmentCharityView;
import com.meldevo.stickk.models.AllowedReferee;
import com.meldevo.stickk.models.ExistingCard;
import com.meldevo.stickk.models.FriendDetail;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fragment used to create commitment.
 * 
 */
public abstract class GoalGenericMasterView extends CreateCommitmentFragment {
	protected String cid;
	protected String jsonData;
	/**
	 * Campaign id and week count are kept as strings and default to "0" until a subclass sets
	 * them.
	 */
	protected String campaignId = "0";
	protected String numberWeeks = "0";

	public abstract CreateCommitmentRequiredInfo getCreateCommitmentRequiredInfo();

	public abstract boolean isAllRequireDataFilledToFinalizeCommitment();

	public abstract void onCreatedCommitmentSuccessful();

	/**
	 * This inner class holds the required params (goal url and params,
	 * referee, supporters, charity, payment card...) of the goal.
	 * 
	 */
	public class CreateCommitmentRequiredInfo {
		/**
		 * These fields are package-private, so classes in this package can read them without the
		 * getters. The cid and campaignId fields below shadow the outer class fields of the same
		 * names.
		 */
		AllowedReferee selectedReferee;
		List<FriendDetail> supporterList;
		CreateCommitmentCharityView.CharityObject selectedCharity;
		ExistingCard selectedPaymentCard;
		boolean isAutoAcceptSupportersEnabled;
		String cid;
		String campaignId;
		String goalUrl;
		String typeId;
		boolean isGoalOneShot;
		ArrayList<NameValuePair> goalParams;

		public CreateCommitmentRequiredInfo(String cid, String campaignId,
				String goalUrl, ArrayList<NameValuePair> goalParams,
				int goalTypeId, boolean isGoalOneShot,
				boolean isAutoAcceptSupportersEnabled,
				AllowedReferee selectedReferee,
				List<FriendDetail> supporterList, CreateCommitmentCharityView.CharityObject selectedCharity,
				ExistingCard selectedPaymentCard){
			super();

			this.cid = cid;
			this.campaignId = campaignId;
			this.goalUrl = goalUrl;
			// The list references are stored as given, with no copy made here, so later changes by
			// the caller show up through the getters.
			this.goalParams = goalParams;
			// The numeric type id is kept as text, so 3 becomes "3".
			this.typeId = String.valueOf(goalTypeId);
			this.isGoalOneShot = isGoalOneShot;
			this.selectedReferee = selectedReferee;
			this.supporterList = supporterList;
			this.selectedCharity = selectedCharity;
			this.selectedPaymentCard = selectedPaymentCard;
			this.isAutoAcceptSupportersEnabled = isAutoAcceptSupportersEnabled;
		}

		public String getCampaignId() {
			return campaignId;
		}

		public String getCid() {
			return cid;
		}

		public ArrayList<NameValuePair> getGoalParams() {
			return goalParams;
		}

		public String getGoalUrl() {
			return goalUrl;
		}

		public CreateCommitmentCharityView.CharityObject getSelectedCharity() {
			return selectedCharity;
		}

		public ExistingCard getSelectedPaymentCard() {
			return selectedPaymentCard;
		}

		public AllowedReferee getSelectedReferee() {
			return selectedReferee;
		}

		public List<FriendDetail> getSupporterList() {
			return supporterList;
		}

		public String getTypeId() {
			return typeId;
		}

		public boolean isAutoAcceptSupportersEnabled() {
			return isAutoAcceptSupportersEnabled;
		}

		public boolean isGoalOneShot() {
			return isGoalOneShot;
		}

	}

}

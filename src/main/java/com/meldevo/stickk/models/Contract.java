/*
 * Models a contract record as Gson reads it from JSON: identifiers and their hashed forms, title
 * and type IDs, frequency and length, start and end dates, status flags, billing and stake
 * details, verifier and payment IDs, and timestamps. Every field is a String with no
 * @SerializedName, so under Gson's default naming each JSON key is the exact Java field name. The
 * getters and setters only read or replace those strings, without parsing, checking or defaults.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class Contract {

    //Contract details, mapped from JSON by Gson
    @Expose
    private String ID, ContractID_hash, Title, autoSupporter, GroupID, PortalID,
            TypeID, customContractTypeID,Frequency, Length, LengthMultiplier, startDate,
            endDate, endDateBasic, disabled, Status, suspended, Success, completed, cancelledDuringCreation,
            revertedToNonFinancialDate, RewardTypeID, Billed, BilledAmount, StakeCharityType, StakeValue,
            CampaignID, CampaignReferral, SupportTypeID, UserAgent,
            StakeID, StakeUserID, StakeUserID_hash, VerifierUserID, VerifierUserID_hash, VerifierTypeID,
            UserID, UserID_hash, ReportRate, UserPaymentProfileID, PaymentProfileID, PIID,
            contractRefID, ContractCommunityContractID, albumPrivacy, game,startDateBasic, isPostedOnFB,revertedToNonRewardDate,
            FrequencyIsLength,UserSessionLogID, PrivacyOverrideCode,BilledDate, Created, Inserted, Modified;

    /**
     * Each getter returns the stored string as received, which is null when its key was absent or
     * JSON null; no default value stands in.
     */
    public String getAlbumPrivacy() {return albumPrivacy;}
    public String getAutoSupporter() {return autoSupporter;}
    /**
     * Billing fields, like the stake fields below, are strings, so any arithmetic needs parsing by
     * the caller, who must also handle null and non-numeric text.
     */
    public String getBilled() {return Billed;}
    public String getBilledAmount() {return BilledAmount;}
    public String getBilledDate() {return BilledDate;}
    public String getCampaignID() {return CampaignID;}
    public String getCampaignReferral() {return CampaignReferral;}
    public String getCancelledDuringCreation() {return cancelledDuringCreation;}
    public String getCompleted() {return completed;}
    public String getContractCommunityContractID() {return ContractCommunityContractID;}
    public String getContractID_hash() {return ContractID_hash;}
    public String getContractRefID() {return contractRefID;}
    public String getCreated() {return Created;}
    public String getCustomContractTypeID() {return customContractTypeID;}
    public String getDisabled() {return disabled;}
    /**
     * endDate and endDateBasic come from two separate keys; neither getter derives one from the
     * other, and the same holds for startDate and startDateBasic.
     */
    public String getEndDate() {return endDate;}
    public String getEndDateBasic() {return endDateBasic;}
    public String getFrequency() {return Frequency;}
    public String getFrequencyIsLength() {return FrequencyIsLength;}
    public String getGame() {return game;}
    public String getGroupID() {return GroupID;}
    /**
     * ID and ContractID_hash are independent fields; nothing here keeps them in step.
     */
    public String getID() {return ID;}
    public String getInserted() {return Inserted;}
    /**
     * Flag-like values such as isPostedOnFB are strings, not booleans; any true or false reading
     * rests on the caller.
     */
    public String getIsPostedOnFB() {return isPostedOnFB;}
    public String getLength() {return Length;}
    public String getLengthMultiplier() {return LengthMultiplier;}
    public String getModified() {return Modified;}
    public String getPIID() {return PIID;}
    public String getPaymentProfileID() {return PaymentProfileID;}
    public String getPortalID() {return PortalID;}
    public String getPrivacyOverrideCode() {return PrivacyOverrideCode;}
    public String getReportRate() {return ReportRate;}
    public String getRevertedToNonFinancialDate() {return revertedToNonFinancialDate;}
    public String getRevertedToNonRewardDate() {return revertedToNonRewardDate;}
    public String getRewardTypeID() {return RewardTypeID;}
    public String getStakeCharityType() {return StakeCharityType;}
    public String getStakeID() {return StakeID;}
    public String getStakeUserID() {return StakeUserID;}
    public String getStakeUserID_hash() {return StakeUserID_hash;}
    /**
     * StakeValue is text; Integer.parseInt or Double.parseDouble on it throws when it is null or
     * not a number.
     */
    public String getStakeValue() {return StakeValue;}
    public String getStartDate() {return startDate;}
    public String getStartDateBasic() {return startDateBasic;}
    public String getStatus() {return Status;}
    public String getSuccess() {return Success;}
    public String getSupportTypeID() {return SupportTypeID;}
    public String getSuspended() {return suspended;}
    public String getTitle() {return Title;}
    public String getTypeID() {return TypeID;}
    public String getUserAgent() {return UserAgent;}
    /**
     * UserID, StakeUserID and VerifierUserID each have a separate _hash twin, and each getter
     * reads only its own field.
     */
    public String getUserID() {return UserID;}
    public String getUserID_hash() {return UserID_hash;}
    public String getUserPaymentProfileID() {return UserPaymentProfileID;}
    public String getUserSessionLogID() {return UserSessionLogID;}
    public String getVerifierTypeID() {return VerifierTypeID;}
    public String getVerifierUserID() {return VerifierUserID;}
    public String getVerifierUserID_hash() {return VerifierUserID_hash;}

    /**
     * Each setter overwrites the field with the argument as given, null included; the new value is
     * what Gson will write out under that field's key.
     */
    public void setAlbumPrivacy(String albumPrivacy) {this.albumPrivacy = albumPrivacy;}
    public void setAutoSupporter(String autoSupporter) {this.autoSupporter = autoSupporter;}
    /**
     * Java names are case-sensitive, so the lowercase parameter billed is distinct from the field
     * Billed and the bare assignment reaches the field.
     */
    public void setBilled(String billed) {Billed = billed;}
    public void setBilledAmount(String billedAmount) {BilledAmount = billedAmount;}
    public void setBilledDate(String billedDate) {BilledDate = billedDate;}
    public void setCampaignID(String campaignID) {CampaignID = campaignID;}
    public void setCampaignReferral(String campaignReferral) {CampaignReferral = campaignReferral;}
    public void setCancelledDuringCreation(String cancelledDuringCreation) {this.cancelledDuringCreation = cancelledDuringCreation;}
    public void setCompleted(String completed) {this.completed = completed;}
    public void setContractCommunityContractID(String contractCommunityContractID) {ContractCommunityContractID = contractCommunityContractID;}
    public void setContractID_hash(String contractID_hash) {ContractID_hash = contractID_hash;}
    public void setContractRefID(String contractRefID) {this.contractRefID = contractRefID;}
    public void setCreated(String created) {Created = created;}
    public void setCustomContractTypeID(String customContractTypeID) {this.customContractTypeID = customContractTypeID;}
    public void setDisabled(String disabled) {this.disabled = disabled;}
    public void setEndDate(String endDate) {this.endDate = endDate;}
    public void setEndDateBasic(String endDateBasic) {this.endDateBasic = endDateBasic;}
    public void setFrequency(String frequency) {Frequency = frequency;}
    public void setFrequencyIsLength(String frequencyIsLength) {FrequencyIsLength = frequencyIsLength;}
    public void setGame(String game) {this.game = game;}
    public void setGroupID(String groupID) {GroupID = groupID;}
    /**
     * Here the parameter shares the field's exact name, so this. is required; without it the
     * parameter would be assigned to itself and the field left unchanged.
     */
    public void setID(String ID) {this.ID = ID;}
    public void setInserted(String inserted) {Inserted = inserted;}
    public void setIsPostedOnFB(String isPostedOnFB) {this.isPostedOnFB = isPostedOnFB;}
    public void setLength(String length) {Length = length;}
    public void setLengthMultiplier(String lengthMultiplier) {LengthMultiplier = lengthMultiplier;}
    public void setModified(String modified) {Modified = modified;}
    /**
     * Same shadowing as setID: PIID names both the parameter and the field.
     */
    public void setPIID(String PIID) {this.PIID = PIID;}
    public void setPaymentProfileID(String paymentProfileID) {PaymentProfileID = paymentProfileID;}
    public void setPortalID(String portalID) {PortalID = portalID;}
    public void setPrivacyOverrideCode(String privacyOverrideCode) {PrivacyOverrideCode = privacyOverrideCode;}
    public void setReportRate(String reportRate) {ReportRate = reportRate;}
    public void setRevertedToNonFinancialDate(String revertedToNonFinancialDate) {this.revertedToNonFinancialDate = revertedToNonFinancialDate;}
    public void setRevertedToNonRewardDate(String revertedToNonRewardDate) {this.revertedToNonRewardDate = revertedToNonRewardDate;}
    public void setRewardTypeID(String rewardTypeID) {RewardTypeID = rewardTypeID;}
    public void setStakeCharityType(String stakeCharityType) {StakeCharityType = stakeCharityType;}
    public void setStakeID(String stakeID) {StakeID = stakeID;}
    public void setStakeUserID(String stakeUserID) {StakeUserID = stakeUserID;}
    public void setStakeUserID_hash(String stakeUserID_hash) {StakeUserID_hash = stakeUserID_hash;}
    public void setStakeValue(String stakeValue) {StakeValue = stakeValue;}
    public void setStartDate(String startDate) {this.startDate = startDate;}
    public void setStartDateBasic(String startDateBasic) {this.startDateBasic = startDateBasic;}
    /**
     * Status, Success and the other capitalized fields rely on the bare-assignment pattern; a
     * parameter renamed to match its field would need this. added.
     */
    public void setStatus(String status) {Status = status;}
    public void setSuccess(String success) {Success = success;}
    public void setSupportTypeID(String supportTypeID) {SupportTypeID = supportTypeID;}
    public void setSuspended(String suspended) {this.suspended = suspended;}
    public void setTitle(String title) {Title = title;}
    public void setTypeID(String typeID) {TypeID = typeID;}
    public void setUserAgent(String userAgent) {UserAgent = userAgent;}
    public void setUserID(String userID) {UserID = userID;}
    public void setUserID_hash(String userID_hash) {UserID_hash = userID_hash;}
    public void setUserPaymentProfileID(String userPaymentProfileID) {UserPaymentProfileID = userPaymentProfileID;}
    public void setUserSessionLogID(String userSessionLogID) {UserSessionLogID = userSessionLogID;}
    public void setVerifierTypeID(String verifierTypeID) {VerifierTypeID = verifierTypeID;}
    public void setVerifierUserID(String verifierUserID) {VerifierUserID = verifierUserID;}
    /**
     * The hash is set apart from VerifierUserID; setting one leaves the other as it was.
     */
    public void setVerifierUserID_hash(String verifierUserID_hash) {VerifierUserID_hash = verifierUserID_hash;}

}

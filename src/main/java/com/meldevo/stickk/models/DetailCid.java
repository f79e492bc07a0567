/*
 * Holds the detail record of one commitment as a mutable bean: boxed scalars, text fields, nested
 * model objects and lists, read and written through plain getters and setters. Fields marked
 * @Expose are the ones Gson reads and writes when its builder is set to exclude fields without
 * that annotation. The remaining fields change only through their setters. The only logic is in
 * getICommitTo, which passes the stored text through cleanHtmlTags to turn br tags into newlines,
 * and in toString, which yields cTitle. Setters neither check nor copy their argument, so callers
 * share the objects and lists they pass in or read out.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only the implicit no-argument constructor. A new instance therefore starts with every object
 * and boxed field null, the three primitive can-flags false, reportTexts null, and the other list
 * fields holding empty lists from their initializers.
 */
public class DetailCid {
    /**
     * Boxed, so a missing value stays null rather than zero. Unboxing it into an int without a
     * null check throws NullPointerException; the same holds for every Integer, Boolean and Float
     * field here.
     */
    @Expose
    private Integer activePeriod;
    /**
     * Kept as text, as are lost, totalAmount, remainingstakes and stakesPerPeriod. Callers that
     * need a number must parse it themselves and handle null or non-numeric content.
     */
    @Expose
    private String adjustedDiff;
    @Expose
    private String albumId;
    private Integer avatarHeight;
    @Expose
    private String avatarUrl;
    private Integer avatarWidth;
    @Expose
    private Integer cComp;
    @Expose
    private String cGoal;
    @Expose
    private Integer cLeft;
    @Expose
    private String cTitle;
    @Expose
    private Integer cid;
    @Expose
    private Contract contract;
    @Expose
    private ContractParams contractParams;
    private String contractTitle;
    @Expose
    private String contractType;
    @Expose
    private String contractTypeId;
    @Expose
    private Integer displayForm;
    /**
     * Typed DisplayPeriod_, a different class from the DisplayPeriod elements of displayPeriods,
     * so values cannot be moved between the two without conversion.
     */
    @Expose
    private DisplayPeriod_ displayPeriod;
    @Expose
    private String displayUserId;
    @Expose
    private DisplayUserInfo displayUserInfo;
    @Expose
    private String gender;
    @Expose
    private Boolean isFriend;
    /**
     * Stored raw, with any br tags intact. getICommitTo returns a cleaned copy while getiCommitTo
     * returns it unchanged.
     */
    @Expose
    private String iCommitTo;
    @Expose
    private Boolean isInvited;
    /**
     * Despite the is- prefix this is an Integer, as is isRequest, so tests must compare numbers
     * rather than treat it as a Boolean like isOwner.
     */
    @Expose
    private Integer isInvolved;
    @Expose
    private Boolean isOwner;
    @Expose
    private Boolean isReferee;
    @Expose
    private Integer isRequest;
    @Expose
    private Boolean isFinancial;
    @Expose
    private Boolean isSupporter;
    @Expose
    private Boolean isWatching;
    private L l;
    private Language language;
    @Expose
    private String lost;
    private String moneyCharged;
    @Expose
    private String mytar;
    @Expose
    private Integer n;
    private NextPeriod nextPeriod;
    private Integer nn;
    @Expose
    private String ownerUserId;
    @Expose
    private Boolean pendingSupporterInvite;
    @Expose
    private Boolean pendingSupporterRequest;
    @Expose
    private Integer percent;
    private Period period;
    @Expose
    private PeriodStats periodStats;
    @Expose
    private Integer periodStatus;
    @Expose
    private Integer periodsLeft;
    @Expose
    private String pid;
    private Post post;
    private Posts posts;
    @Expose
    private Integer refereeMessage;
    @Expose
    private RefereeUserInfo refereeUserInfo;
    @Expose
    private String remainingstakes;
    @Expose
    private String reportText;
    /**
     * The one list field with no initializer, so it stays null until something assigns it, and
     * nothing in this class does. getReportTexts can therefore return null where the other list
     * getters return an empty list.
     */
    @Expose
    private List<ReportTextDetail> reportTexts;
    @Expose
    private Boolean showCurrent;
    @Expose
    private Boolean showInitial;
    @Expose
    private Boolean showTarget;
    @Expose
    private Boolean showWeekly;
    @Expose
    private Boolean showWeight;
    @Expose
    private StakeUserInfo stakeUserInfo;
    @Expose
    private String stakesPerPeriod;
    @Expose
    private String stakesTypeId;
    @Expose
    private Integer supporterMessage;
    @Expose
    private Integer thisweek;
    @Expose
    private String title;
    @Expose
    private String totalAmount;
    private Uinf uinf;
    private ArrayList<Object> scaleProfile = new ArrayList<Object>();
    private ArrayList<ArrJournalPeriod> arrJournalPeriods = new ArrayList<ArrJournalPeriod>();
    private ArrayList<Object> contractsEngines = new ArrayList<Object>();
    private ArrayList<Object> postsArray = new ArrayList<Object>();
    @Expose
    private User user;
    /**
     * Starts empty, and stays empty when the parsed input has no such key, so callers can iterate
     * without a null check unless a setter has since stored null.
     */
    @Expose
    private ArrayList<SupporterRequest> supporterRequest = new ArrayList<SupporterRequest>();
    /**
     * Float, unlike the String-typed adjustedDiff, so it can be used in arithmetic directly once
     * checked for null.
     */
    @Expose
    private Float weeklyAdjustedDiff;
    @Expose
    private Float weeklyLoss;
    @Expose
    private Float weightOnPace;
    @Expose
    private Contracts contracts;
    @Expose
    private ArrayList<InvitedSupporters> invitedSupporters =
            new ArrayList<InvitedSupporters>();
    @Expose
    private ArrayList<Supporter> arrSupporters =
            new ArrayList<Supporter>();
    @Expose
    private ArrayList<DisplayPeriod> displayPeriods =
            new ArrayList<DisplayPeriod>();
    @Expose
    private ArrayList<Object> periodPosts =
            new ArrayList<Object>();
    @Expose
    private ArrayList<WallPost> wallPosts =
            new ArrayList<WallPost>();

    private Integer validPeriodCount;
    /**
     * Primitive, so it reads false rather than null when the key is absent. It is read through
     * getcanDeleteCommitment, and no method in this class assigns it.
     */
    @Expose
    private boolean canDelete;
    /**
     * Primitive like canDelete and likewise never assigned by this class; false whenever the input
     * lacks it.
     */
    @Expose
    private boolean canEditTitle;
    @Expose
    private boolean canEditDescription;
    /**
     * Declared as Object, so whatever is stored here must be type-checked by the caller before
     * use.
     */
    private Object upfrontDeposit;
    @Expose
    private StickkFlicVideo stickkFlicVideo;
    @Expose
    private Boolean currentPrivate;
    @Expose
    private Boolean targetPrivate;
    @Expose
    private Boolean weightPrivate;
    @Expose
    private Boolean weeklyPrivate;
    @Expose
    private Boolean initialPrivate;
    /**
     * Not exposed, so it never comes from or goes into expose-only JSON; only setInvitationEmail
     * fills it.
     */
    private String invitationEmail;
    private Boolean hasFurtherReports;
    /**
     * An Integer with no unit fixed by this class; callers must agree on what it counts.
     */
    private Integer currentTime;
    @Expose
    private InvitedRecipient invitedRecipient;
    @Expose
    private PeriodPresInfo periodPresInfo;

    @Expose
    private Boolean isRevertedToNonFinancial;
    @Expose
    private String verifierType;
    @Expose
    private String verifierUser;
    private String invitedUserCode;
    @Expose
    private InvitedReferee invitedReferee;
    @Expose
    private InvitedRefereeUser invitedRefereeUser;
    /*Period details*/
    private Integer refereeStatus;
    private Integer userStatus;
    private Boolean periodSuccess;
    private Boolean periodFailure;
    private Boolean periodRefereeSuccess;
    private Boolean periodOwnerSuccess;
    private Boolean periodOwnerFailure;

    private UserInvolvement userInvolvement;

    /**
     * An Integer, not a Boolean, and not exposed, so it is set only through setFoundOverdue.
     */
    private Integer foundOverdue;

    @Expose
    private CurrentPeriod currentPeriod;

    private ContractsEngine contractsEngine;
    private Boolean verifierSuspended;

    /**
     * Returns the field after cleanHtmlTags, so a stored "a<br/>b" comes back as "a", newline,
     * "b", and an unset field returns null. Each call runs the regex again and leaves the stored
     * value unchanged.
     */
    public String getICommitTo() {
        return cleanHtmlTags(iCommitTo);
    }


    // Turns self-closing <br/> tags into line breaks
    private String cleanHtmlTags(String htmlString) {
        // Passing null through lets getICommitTo return null for an unset field instead of
        // throwing from replaceAll.
        if (htmlString == null) {
            return null;
        }
        // Matches "<", optional spaces, lowercase "br", optional spaces, "/", optional spaces,
        // ">". So "<br/>", "<br />" and "< br / >" all become a newline, while "<br>" with no
        // slash, uppercase "<BR/>" and every other tag are left as they are. Example: "a<br/>b<br
        // />c" becomes "a\nb\nc". Reassigning the parameter has no effect on the caller's string.
        htmlString = htmlString.replaceAll("\\< *(br) */ *>", "\n");
        return htmlString;
    }

    @Override
    public String toString() {
        // Returns cTitle, not the separate title field, and returns null when cTitle is unset.
        // Anything that renders this object through toString shows that value.
        return this.getCTitle();
    }

    public Integer getActivePeriod() {
        return activePeriod;
    }

    public String getAdjustedDiff() {
        return adjustedDiff;
    }

    public String getAlbumId() {
        return albumId;
    }

    /**
     * Returns the stored list itself, typed as List, so adding to or removing from it changes this
     * object's state.
     */
    public List<ArrJournalPeriod> getArrJournalPeriods() {
        return arrJournalPeriods;
    }

    /**
     * Same shared reference as the field; mutations by the caller are seen by every other reader
     * of this object.
     */
    public List<Supporter> getArrSupporters() {
        return arrSupporters;
    }

    public Integer getAvatarHeight() {
        return avatarHeight;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Integer getAvatarWidth() {
        return avatarWidth;
    }

    public String getCGoal() {
        return cGoal;
    }

    public String getCTitle() {
        return cTitle;
    }

    /**
     * Primitive result, so it cannot signal that the value was missing; absence and false look the
     * same.
     */
    public boolean getCanEditDescription() {
        return canEditDescription;
    }

    public boolean getCanEditTitle() {
        return canEditTitle;
    }

    public Integer getCid() {
        return cid;
    }

    public Contract getContract() {
        return contract;
    }

    public ContractParams getContractParams() {
        return contractParams;
    }

    public String getContractTitle() {
        return contractTitle;
    }

    public String getContractType() {
        return contractType;
    }

    public String getContractTypeId() {
        return contractTypeId;
    }

    public Contracts getContracts() {
        return contracts;
    }

    public ContractsEngine getContractsEngine() {
        return contractsEngine;
    }

    /**
     * Elements are typed Object, so a cast by the caller can fail at runtime with
     * ClassCastException.
     */
    public ArrayList<Object> getContractsEngines() {
        return contractsEngines;
    }

    public CurrentPeriod getCurrentPeriod() {
        return currentPeriod;
    }

    public Boolean getCurrentPrivate() {
        return currentPrivate;
    }

    public Integer getCurrentTime() {
        return currentTime;
    }

    public Integer getDisplayForm() {
        return displayForm;
    }

    /**
     * Returns the single DisplayPeriod_ value, unrelated to the DisplayPeriod list from
     * getDisplayPeriods.
     */
    public DisplayPeriod_ getDisplayPeriod() {
        return displayPeriod;
    }

    public ArrayList<DisplayPeriod> getDisplayPeriods() {
        return displayPeriods;
    }

    public String getDisplayUserId() {
        return displayUserId;
    }

    public DisplayUserInfo getDisplayUserInfo() {
        return displayUserInfo;
    }

    public Integer getFoundOverdue() {
        return foundOverdue;
    }

    public String getGender() {
        return gender;
    }

    public Boolean getHasFurtherReports() {
        return hasFurtherReports;
    }

    public Boolean getInitialPrivate() {
        return initialPrivate;
    }

    public String getInvitationEmail() {
        return invitationEmail;
    }

    public InvitedRecipient getInvitedRecipient() {
        return invitedRecipient;
    }

    public InvitedReferee getInvitedReferee() {
        return invitedReferee;
    }

    public InvitedRefereeUser getInvitedRefereeUser() {
        return invitedRefereeUser;
    }

    public ArrayList<InvitedSupporters> getInvitedSupporters() {
        return invitedSupporters;
    }

    public String getInvitedUserCode() {
        return invitedUserCode;
    }

    /**
     * Returns a boxed Boolean that is null when unset. "if (getIsFinancial())" then throws
     * NullPointerException, while Boolean.TRUE.equals(getIsFinancial()) treats null as false.
     */
    public Boolean getIsFinancial() {
        return isFinancial;
    }

    public Boolean getIsFriend() {
        return isFriend;
    }

    public Boolean getIsInvited() {
        return isInvited;
    }

    /**
     * Integer result; compare it as a number, since it cannot be used in a condition directly.
     */
    public Integer getIsInvolved() {
        return isInvolved;
    }

    public Boolean getIsOwner() {
        return isOwner;
    }

    public Boolean getIsReferee() {
        return isReferee;
    }

    public Integer getIsRequest() {
        return isRequest;
    }

    public Boolean getIsRevertedToNonFinancial() {
        return isRevertedToNonFinancial;
    }

    public Boolean getIsSupporter() {
        return isSupporter;
    }

    public Boolean getIsWatching() {
        return isWatching;
    }

    public L getL() {
        return l;
    }

    public Language getLanguage() {
        return language;
    }

    public String getLost() {
        return lost;
    }

    public String getMoneyCharged() {
        return moneyCharged;
    }

    public String getMytar() {
        return mytar;
    }

    public Integer getN() {
        return n;
    }

    public NextPeriod getNextPeriod() {
        return nextPeriod;
    }

    public Integer getNn() {
        return nn;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public Boolean getPendingSupporterInvite() {
        return pendingSupporterInvite;
    }

    public Boolean getPendingSupporterRequest() {
        return pendingSupporterRequest;
    }

    public Integer getPercent() {
        return percent;
    }

    public Period getPeriod() {
        return period;
    }

    public Boolean getPeriodFailure() {
        return periodFailure;
    }

    public Boolean getPeriodOwnerFailure() {
        return periodOwnerFailure;
    }

    public Boolean getPeriodOwnerSuccess() {
        return periodOwnerSuccess;
    }

    public ArrayList<Object> getPeriodPosts() {
        return periodPosts;
    }

    public PeriodPresInfo getPeriodPresInfo() {
        return periodPresInfo;
    }

    public Boolean getPeriodRefereeSuccess() {
        return periodRefereeSuccess;
    }

    public PeriodStats getPeriodStats() {
        return periodStats;
    }

    public Integer getPeriodStatus() {
        return periodStatus;
    }

    public Boolean getPeriodSuccess() {
        return periodSuccess;
    }

    public String getPid() {
        return pid;
    }

    public Post getPost() {
        return post;
    }

    public Posts getPosts() {
        return posts;
    }

    public ArrayList<Object> getPostsArray() {
        return postsArray;
    }

    public Integer getRefereeMessage() {
        return refereeMessage;
    }

    public Integer getRefereeStatus() {
        return refereeStatus;
    }

    public RefereeUserInfo getRefereeUserInfo() {
        return refereeUserInfo;
    }

    public String getRemainingstakes() {
        return remainingstakes;
    }

    public String getReportText() {
        return reportText;
    }

    /**
     * May return null, unlike the other list getters, because reportTexts has no initializer.
     */
    public List<ReportTextDetail> getReportTexts() {
        return reportTexts;
    }

    /**
     * Returns the stored list typed as List of Object; elements need a cast before use.
     */
    public List<Object> getScaleProfile() {
        return scaleProfile;
    }

    public Boolean getShowCurrent() {
        return showCurrent;
    }

    public Boolean getShowInitial() {
        return showInitial;
    }

    public Boolean getShowTarget() {
        return showTarget;
    }

    public Boolean getShowWeekly() {
        return showWeekly;
    }

    public Boolean getShowWeight() {
        return showWeight;
    }

    public StakeUserInfo getStakeUserInfo() {
        return stakeUserInfo;
    }

    public String getStakesPerPeriod() {
        return stakesPerPeriod;
    }

    public String getStakesTypeId() {
        return stakesTypeId;
    }

    public StickkFlicVideo getStickkFlicVideo() {
        return stickkFlicVideo;
    }

    public Integer getSupporterMessage() {
        return supporterMessage;
    }

    /**
     * Returns the live list, which is empty rather than null when nothing was parsed or set.
     */
    public ArrayList<SupporterRequest> getSupporterRequest() {
        return supporterRequest;
    }

    public Boolean getTargetPrivate() {
        return targetPrivate;
    }

    public Integer getThisweek() {
        return thisweek;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public Uinf getUinf() {
        return uinf;
    }

    /**
     * The value has whatever runtime type was stored, so callers must check it with instanceof
     * before casting.
     */
    public Object getUpfrontDeposit() {
        return upfrontDeposit;
    }

    public User getUser() {
        return user;
    }

    public UserInvolvement getUserInvolvement() {
        return userInvolvement;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    public Integer getValidPeriodCount() {
        return validPeriodCount;
    }

    public Boolean getVerifierSuspended() {
        return verifierSuspended;
    }

    public String getVerifierType() {
        return verifierType;
    }

    public String getVerifierUser() {
        return verifierUser;
    }

    public ArrayList<WallPost> getWallPosts() {
        return wallPosts;
    }

    public Float getWeeklyAdjustedDiff() {
        return weeklyAdjustedDiff;
    }

    public Float getWeeklyLoss() {
        return weeklyLoss;
    }

    public Boolean getWeeklyPrivate() {
        return weeklyPrivate;
    }

    public Float getWeightOnPace() {
        return weightOnPace;
    }

    public Boolean getWeightPrivate() {
        return weightPrivate;
    }

    /**
     * Reads the canDelete field despite the longer name, and returns false when the value was
     * absent.
     */
    public boolean getcanDeleteCommitment() {
        return canDelete;
    }

    /**
     * Differs from getICommitTo only in the case of one letter but returns the raw text with br
     * tags still in it, so the choice of getter decides whether line breaks are converted.
     */
    public String getiCommitTo() {
        return iCommitTo;
    }

    public void setActivePeriod(Integer activePeriod) {
        this.activePeriod = activePeriod;
    }

    public void setAdjustedDiff(String adjustedDiff) {
        this.adjustedDiff = adjustedDiff;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * Takes ArrayList though the getter returns List. The reference is stored, so caller and
     * object share one list, and passing null makes getArrJournalPeriods return null.
     */
    public void setArrJournalPeriods(ArrayList<ArrJournalPeriod> arrJournalPeriods) {
        this.arrJournalPeriods = arrJournalPeriods;
    }

    /**
     * Stores the given list reference; null replaces the empty default and makes getArrSupporters
     * return null.
     */
    public void setArrSupporters(ArrayList<Supporter> arrSupporters) {
        this.arrSupporters = arrSupporters;
    }

    public void setAvatarHeight(Integer avatarHeight) {
        this.avatarHeight = avatarHeight;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setAvatarWidth(Integer avatarWidth) {
        this.avatarWidth = avatarWidth;
    }

    public void setCGoal(String cGoal) {
        this.cGoal = cGoal;
    }

    public void setCTitle(String cTitle) {
        this.cTitle = cTitle;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public void setContract(Contract contract) {
        this.contract = contract;
    }

    public void setContractParams(ContractParams contractParams) {
        this.contractParams = contractParams;
    }

    public void setContractTitle(String contractTitle) {
        this.contractTitle = contractTitle;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public void setContractTypeId(String contractTypeId) {
        this.contractTypeId = contractTypeId;
    }

    public void setContracts(Contracts contracts) {
        this.contracts = contracts;
    }

    public void setContractsEngine(ContractsEngine contractsEngine) {
        this.contractsEngine = contractsEngine;
    }

    public void setContractsEngines(ArrayList<Object> contractsEngines) {
        this.contractsEngines = contractsEngines;
    }

    public void setCurrentPeriod(CurrentPeriod currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public void setCurrentPrivate(Boolean currentPrivate) {
        this.currentPrivate = currentPrivate;
    }

    public void setCurrentTime(Integer currentTime) {
        this.currentTime = currentTime;
    }

    public void setDisplayForm(Integer displayForm) {
        this.displayForm = displayForm;
    }

    public void setDisplayPeriod(DisplayPeriod_ displayPeriod) {
        this.displayPeriod = displayPeriod;
    }

    /**
     * Replaces the list wholesale rather than merging, so periods already held are dropped.
     */
    public void setDisplayPeriods(ArrayList<DisplayPeriod> displayPeriods) {
        this.displayPeriods = displayPeriods;
    }

    public void setDisplayUserId(String displayUserId) {
        this.displayUserId = displayUserId;
    }

    public void setDisplayUserInfo(DisplayUserInfo displayUserInfo) {
        this.displayUserInfo = displayUserInfo;
    }

    public void setFoundOverdue(Integer foundOverdue) {
        this.foundOverdue = foundOverdue;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHasFurtherReports(Boolean hasFurtherReports) {
        this.hasFurtherReports = hasFurtherReports;
    }

    /**
     * Stores raw text; cleaning happens only when read through getICommitTo. Both setICommitTo and
     * setiCommitTo write the same field, so whichever runs last wins.
     */
    public void setICommitTo(String iCommitTo) {
        this.iCommitTo = iCommitTo;
    }

    public void setInitialPrivate(Boolean initialPrivate) {
        this.initialPrivate = initialPrivate;
    }

    public void setInvitationEmail(String invitationEmail) {
        this.invitationEmail = invitationEmail;
    }

    public void setInvitedRecipient(InvitedRecipient invitedRecipient) {
        this.invitedRecipient = invitedRecipient;
    }

    public void setInvitedReferee(InvitedReferee invitedReferee) {
        this.invitedReferee = invitedReferee;
    }

    public void setInvitedRefereeUser(InvitedRefereeUser invitedRefereeUser) {
        this.invitedRefereeUser = invitedRefereeUser;
    }

    public void setInvitedSupporters(ArrayList<InvitedSupporters> invitedSupporters) {
        this.invitedSupporters = invitedSupporters;
    }

    public void setInvitedUserCode(String invitedUserCode) {
        this.invitedUserCode = invitedUserCode;
    }

    /**
     * Accepts null, which puts the field back in the unset state that getIsFinancial callers must
     * guard against.
     */
    public void setIsFinancial(Boolean isFinancial) {
        this.isFinancial = isFinancial;
    }

    public void setIsFriend(Boolean isFriend) {
        this.isFriend = isFriend;
    }

    public void setIsInvited(Boolean isInvited) {
        this.isInvited = isInvited;
    }

    /**
     * Takes an Integer, matching the field, so a boolean from elsewhere must be turned into a
     * number before calling.
     */
    public void setIsInvolved(Integer isInvolved) {
        this.isInvolved = isInvolved;
    }

    public void setIsOwner(Boolean isOwner) {
        this.isOwner = isOwner;
    }

    public void setIsReferee(Boolean isReferee) {
        this.isReferee = isReferee;
    }

    public void setIsRequest(Integer isRequest) {
        this.isRequest = isRequest;
    }

    public void setIsRevertedToNonFinancial(Boolean isRevertedToNonFinancial) {
        this.isRevertedToNonFinancial = isRevertedToNonFinancial;
    }

    public void setIsSupporter(Boolean isSupporter) {
        this.isSupporter = isSupporter;
    }

    public void setIsWatching(Boolean isWatching) {
        this.isWatching = isWatching;
    }

    public void setL(L l) {
        this.l = l;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void setLost(String lost) {
        this.lost = lost;
    }

    public void setMoneyCharged(String moneyCharged) {
        this.moneyCharged = moneyCharged;
    }

    public void setMytar(String mytar) {
        this.mytar = mytar;
    }

    public void setN(Integer n) {
        this.n = n;
    }

    public void setNextPeriod(NextPeriod nextPeriod) {
        this.nextPeriod = nextPeriod;
    }

    public void setNn(Integer nn) {
        this.nn = nn;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setPendingSupporterInvite(Boolean pendingSupporterInvite) {
        this.pendingSupporterInvite = pendingSupporterInvite;
    }

    public void setPendingSupporterRequest(Boolean pendingSupporterRequest) {
        this.pendingSupporterRequest = pendingSupporterRequest;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public void setPeriodFailure(Boolean periodFailure) {
        this.periodFailure = periodFailure;
    }

    public void setPeriodOwnerFailure(Boolean periodOwnerFailure) {
        this.periodOwnerFailure = periodOwnerFailure;
    }

    public void setPeriodOwnerSuccess(Boolean periodOwnerSuccess) {
        this.periodOwnerSuccess = periodOwnerSuccess;
    }

    /**
     * Stores the given list reference without copying; later changes by the caller show through
     * getPeriodPosts.
     */
    public void setPeriodPosts(ArrayList<Object> periodPosts) {
        this.periodPosts = periodPosts;
    }

    public void setPeriodPresInfo(PeriodPresInfo periodPresInfo) {
        this.periodPresInfo = periodPresInfo;
    }

    public void setPeriodRefereeSuccess(Boolean periodRefereeSuccess) {
        this.periodRefereeSuccess = periodRefereeSuccess;
    }

    public void setPeriodStats(PeriodStats periodStats) {
        this.periodStats = periodStats;
    }

    public void setPeriodStatus(Integer periodStatus) {
        this.periodStatus = periodStatus;
    }

    public void setPeriodSuccess(Boolean periodSuccess) {
        this.periodSuccess = periodSuccess;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public void setPosts(Posts posts) {
        this.posts = posts;
    }

    public void setPostsArray(ArrayList<Object> postsArray) {
        this.postsArray = postsArray;
    }

    public void setRefereeMessage(Integer refereeMessage) {
        this.refereeMessage = refereeMessage;
    }

    public void setRefereeStatus(Integer refereeStatus) {
        this.refereeStatus = refereeStatus;
    }

    public void setRefereeUserInfo(RefereeUserInfo refereeUserInfo) {
        this.refereeUserInfo = refereeUserInfo;
    }

    public void setRemainingstakes(String remainingstakes) {
        this.remainingstakes = remainingstakes;
    }

    public void setReportText(String reportText) {
        this.reportText = reportText;
    }

    /**
     * Accepts any ArrayList of Object; nothing checks the element types it holds.
     */
    public void setScaleProfile(ArrayList<Object> scaleProfile) {
        this.scaleProfile = scaleProfile;
    }

    public void setShowCurrent(Boolean showCurrent) {
        this.showCurrent = showCurrent;
    }

    public void setShowInitial(Boolean showInitial) {
        this.showInitial = showInitial;
    }

    public void setShowTarget(Boolean showTarget) {
        this.showTarget = showTarget;
    }

    public void setShowWeekly(Boolean showWeekly) {
        this.showWeekly = showWeekly;
    }

    public void setShowWeight(Boolean showWeight) {
        this.showWeight = showWeight;
    }

    public void setStakeUserInfo(StakeUserInfo stakeUserInfo) {
        this.stakeUserInfo = stakeUserInfo;
    }

    public void setStakesPerPeriod(String stakesPerPeriod) {
        this.stakesPerPeriod = stakesPerPeriod;
    }

    public void setStakesTypeId(String stakesTypeId) {
        this.stakesTypeId = stakesTypeId;
    }

    public void setStickkFlicVideo(StickkFlicVideo stickkFlicVideo) {
        this.stickkFlicVideo = stickkFlicVideo;
    }

    public void setSupporterMessage(Integer supporterMessage) {
        this.supporterMessage = supporterMessage;
    }

    /**
     * Passing null here removes the guarantee that getSupporterRequest returns a non-null list.
     */
    public void setSupporterRequest(ArrayList<SupporterRequest> supporterRequest) {
        this.supporterRequest = supporterRequest;
    }

    public void setTargetPrivate(Boolean targetPrivate) {
        this.targetPrivate = targetPrivate;
    }

    public void setThisweek(Integer thisweek) {
        this.thisweek = thisweek;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUinf(Uinf uinf) {
        this.uinf = uinf;
    }

    /**
     * Accepts a value of any type, since the field is declared as Object.
     */
    public void setUpfrontDeposit(Object upfrontDeposit) {
        this.upfrontDeposit = upfrontDeposit;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserInvolvement(UserInvolvement userInvolvement) {
        this.userInvolvement = userInvolvement;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Not exposed, so this setter is the only way the count gets a value; it stays null otherwise.
     */
    public void setValidPeriodCount(Integer validPeriodCount) {
        this.validPeriodCount = validPeriodCount;
    }

    public void setVerifierSuspended(Boolean verifierSuspended) {
        this.verifierSuspended = verifierSuspended;
    }

    public void setVerifierType(String verifierType) {
        this.verifierType = verifierType;
    }

    public void setVerifierUser(String verifierUser) {
        this.verifierUser = verifierUser;
    }

    /**
     * Stores the list reference; passing null makes getWallPosts return null instead of an empty
     * list.
     */
    public void setWallPosts(ArrayList<WallPost> wallPosts) {
        this.wallPosts = wallPosts;
    }

    /**
     * Boxed Float, so null is accepted and later unboxing by a reader would throw.
     */
    public void setWeeklyAdjustedDiff(Float weeklyAdjustedDiff) {
        this.weeklyAdjustedDiff = weeklyAdjustedDiff;
    }

    public void setWeeklyLoss(Float weeklyLoss) {
        this.weeklyLoss = weeklyLoss;
    }

    public void setWeeklyPrivate(Boolean weeklyPrivate) {
        this.weeklyPrivate = weeklyPrivate;
    }

    public void setWeightOnPace(Float weightOnPace) {
        this.weightOnPace = weightOnPace;
    }

    public void setWeightPrivate(Boolean weightPrivate) {
        this.weightPrivate = weightPrivate;
    }

    /**
     * Twin of setICommitTo; both write iCommitTo with no cleaning.
     */
    public void setiCommitTo(String iCommitTo) {
        this.iCommitTo = iCommitTo;
    }
}

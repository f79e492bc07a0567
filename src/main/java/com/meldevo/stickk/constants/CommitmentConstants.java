/*
 * Collects the request keys, fixed values and enums used when creating, reporting on and managing
 * commitments, grouped into nested interfaces whose fields are implicitly public, static and
 * final. Several groups repeat the same key strings, such as "contractId", "cMeasuringUnit" and
 * "commitmentEndsOn_calendar". A key changed in one group therefore has to be checked in the
 * others. The one method builds a share link for adding supporters from a commitment id.
 */
package com.meldevo.stickk.constants;

public class CommitmentConstants {
	
	/**
	 *  commitment info constant
	 */
	public static final String CONTRACT_NAME = "nameGoal";
	public static String CONTRACT_TYPE = "contractType";
	public static final String CONTRACT_TYPE_ID = "typeID";
	public static final String CONTRACT_TYPE_NAME = "type";
	public static final String CUSTOM_CONTRACT_ID = "customContractID";
	public static final String AVATAR = "avatarUrl";
	public static final String CAMPAIGN_ID = "campaignID";
	/**
	 * Holds the same string as Supporter.CONTRACT_ID and the other nested CONTRACT_ID keys. Inside
	 * those interfaces, the nested field hides this one.
	 */
	public static String CONTRACT_ID = "contractId";
	public static final String NEXT_STEP = "next_step";
	public static String CID = "cid";
	public static String PID = "pid";
	public static final String PORTAL_ID = "portalID";
	
	
	/**
	 * Supporting commitment
	 */
	public interface Supporter
	{
		/**
		 * CreateStep4 extends this interface and adds no fields, so every constant here, ACTION
		 * included, also serves as a step 4 constant.
		 */
		public static final String ACTION = "supporter";
		
		public static final String CONTRACT_ID = "contractId";
				
		//for add supporter by list of friend
		public static final String SUPPORTER_TYPE_INVITE = "stype";
		public static final String SUPPORTER_INVITE = "SupporterInvite";
		public static final String AUTO_SUPPORT = "autoSupport";
		public static final String SUPPORTER_AJAX_REQUEST = "ajaxRequest";
		/**
		 * Sent as the strings "0" and "1", not as booleans.
		 */
		public static final String AUTO_ACCEPT_SUPPORTER_DISABLED="0";
		public static final String AUTO_ACCEPT_SUPPORTER_ENABLED="1";
		
		//for add supporter by share commit link
		public static final String SUPPORTER_COMMITMENT_LINK = "commitmentLink";
		public static final String SUPPORTER_INVITE_MESSAGE = "inviteMessage";
	}

	/**
	 * Remove supporter
	 */
	public interface SupporterRemove
	{
		public static final String CONTRACT_ID = "contractId";
		public static final String USER_ID = "userId";
	}

	/**
	 * Edit commitment name/description
	 */
	public interface EditCommitment
	{
		public static final String TITLE = "title";
		public static final String DESCRIPTION = "description";
		public static final String CONTRACT_ID = "contractId";
	}

	/**
	 * Supporter FriendorFoe
	 */
	public enum TypeSupporter
	{
		/**
		 * The declaration order fixes each constant's ordinal() and its position in values().
		 */
		ACCEPTED, INVITED, REQUESTED
	}
	
	/**
	 * Referee commitment
	 */
	public interface Referee
	{
		public static final String ACTION = "referee";
		
		//for add referee by list of friend
		public static final String REFEREE_TYPE_INVITE = "xref";
		public static final String REFEREE_INVITE = "RefereeInvite";
	}
	
	/** Referee type **/
	public enum TypeReferee
	{
		HONOR, ACCEPTED, INVITED
	}
	
	
	/**
	 * JournalPost fragment after finished a commitment
	 *
	 */
	public interface JournalPost 
	{
		public static final String FILE = "file";
		public static final String MESSAGE = "message";
		/**
		 * The bracketed names are whole keys, brackets included, and must keep their exact
		 * spelling and case.
		 */
		public static final String IS_POSTED_ON_FB = "Message[isPostedOnFB]";
		public static final String REFERENCE_ID = "Message[ReferenceID]";
		public static final String CREATE_MESSAGE = "Message[Message]";
		public static final String ALBUM_ID = "albumId";
		public static final String DEVICE_TYPE = "deviceType";
		public static final String NAME = "name";
		public static final String POST_ID = "postId";
		public static final String MESSAGE_ID = "messageId";
		
	}
	
	/*
	 * Status of post
	 */
	public enum StatusPost
	{
		VIEW, SEND
	}
	/**
	 * Report commitment API constants
	 */
	public interface Report
	{

		public static final String CONTRACT_PERIOD_ID = "contractPeriodId";
		public static final String STATUS = "status";
		public static final String MESSAGE = "Message";
		public static final String MESSAGE_DATA = "MessageData";
	}
	/**
	 * Report commitment due API
	 */
	
	public interface ReportDue
	{

		public static final String CONTRACT_PERIOD_ID = "contractPeriodId";
		/**
		 * The trailing "[]" is part of the key string.
		 */
		public static final String REPORT_VALUES = "reportValues[]";
		public static final String MESSAGE = "Message";
	}
	/** Contract engine data
	 */
	public interface ContractEngineData
	{
		/**
		 * Field type ids and report type ids both use "0" and "1" with different meanings, so each
		 * should be compared only with values from its own pair.
		 */
		public static final String TYPE_ID_INTEGER = "0";
		public static final String TYPE_ID_TEXT = "1";
		
		/*the summary data that is used to create specific report forms and charts */
		public static final String REPORT_TYPE_ID_INTEGER = "0";
		public static final String REPORT_TYPE_ID_BINARY = "1";
		
		/** ALLOWED DURATION **/
		public static final int ALLOWED_DURATION_DAILY = 0;
		/**
		 * Duration codes are the ints 0 to 2, unlike the string codes in Frequency.
		 */
		public static final int ALLOWED_DURATION_WEEKLY = 1;
		public static final int ALLOWED_DURATION_ONESHOT = 2;
	}

	/**
	 *  Report commitment constants
	 */
	public interface  ReportConstants
	{
		public static final String QUESTION_FOR_REPORT = "questionReport";
		public static final String MAINTAIN_WEIGHT = "weightm";
		/**
		 * These three values equal entries of ContractTypeName: "weight" is LOST_WEIGHT, "weightm"
		 * is MAINTAIN_WEIGHT and "gym" is EXERCISE_REGULARLY. They have to change together.
		 */
		public static final String LOSE_WEIGHT = "weight";
		public static final String EXERCISE_REGULARLY = "gym";
		public static final String CONTRACT_TYPE = "contractType";
		public static final String PERIOD_REPORT = "periodReport";
		public static final String WEEK_PROGRESS = "rankOfProgress";
		public static final String REPORT_ON_DUE = "reportOnDue";
		public static final String USER = "user";
		public static final String USERNAME = "username";
		public static final String TITLE_I_COMMIT_TO = "titleICommitTo";
		/**
		 * The same key string as the outer CONTRACT_NAME.
		 */
		public static final String GOAL_NAME = "nameGoal";
		public static final String ICOMMIT_TO = "iCommitTo";
		public static final String CNAME = "cname";
		public static final String ACTUAL_WEIGHT = "actualWeight";
		public static final String AVATAR = "avatarUrl";
		public static final String FROM_PNS_COMMITMENT_JOURNAL = "FROM_PNS_COMMITMENT_JOURNAL";
		public static final String FROM_NOTIFICATION = "fromNotification";
		/**
		 * Qualified with the package name, the usual form for a custom Android intent action.
		 */
		public static final String INTENT_ACTION_NOTIFICATION_CANCELLED = "com.meldevo.stickk.action.NOTIFICATION_CANCELLED";

		public static final String SUB_ACTION_KEY = "SUB_ACTION_KEY";
		public static final String SUB_ACTION_OPEN_STICKKFLIC = "SUB_ACTION_OPEN_STICKKFLIC";

		//open view report via email
		public static final String OPEN_VIA_EMAIL_LINK = "OPEN_VIA_EMAIL_LINK";
	}
	
	/**
	 * StakeChangeRecipient 
	 *
	 */
	public interface StakeChangeRecipient
	{
		public static final String CONTRACT_ID = "contractId";
		public static final String RECIPIENT = "recipient";
	}
	
	/**
	 * @category Contract Type Names - do not modify the values below
	 */
	public interface ContractTypeName 
	{
		/**
		 * Each name pairs with the ContractType field of the same name. For example, RACE is
		 * "marathon" here and "16" there.
		 */
		public static final String LOST_WEIGHT = "weight";
		public static final String MAINTAIN_WEIGHT = "weightm";
		public static final String EXERCISE_REGULARLY = "gym";
		public static final String SMOKING = "smoking";
		public static final String CUSTOM = "custom";
		public static final String RACE = "marathon";	
		public static final String CUSTOM_ENGINE_CONTRACT = "customContract";
	}
	
	/**
	 * @category Ext ID
	 */
	public interface ContractType
	{
		/**
		 * The ids are strings and are not numbered in order. The full mapping is weight 1, smoking
		 * 2, gym 4, custom 13, weightm 14, marathon 16 and customContract 17.
		 */
		public static final String LOST_WEIGHT = "1";
		public static final String SMOKING = "2";
		public static final String EXERCISE_REGULARLY = "4";
		public static final String MAINTAIN_WEIGHT = "14";
		public static final String CUSTOM = "13";
		public static final String RACE = "16";
		public static final String CUSTOM_ENGINE_CONTRACT = "17";
	}
	
	/**
	 * @category Commitment start and end date
	 *
	 */
	public interface CommitmentDate
	{
		
		/** Start date**/
		public static final String START_DATE = "startDay";
		/**
		 * Each date is split into three keys ending in _d, _m and _y. START_DATE is a separate
		 * single key.
		 */
		public static final String START_DATE_DAY = "cStartDate_d";
		public static final String START_DATE_MONTH = "cStartDate_m";
		public static final String START_DATE_YEAR = "cStartDate_y";
		
		/** End date**/
		public static final String END_DATE_DAY = "cEndDate_d";
		public static final String END_DATE_MONTH = "cEndDate_m";
		public static final String END_DATE_YEAR = "cEndDate_y";
	}
	
	/**
	 *
	 * Type of frequency. // 1: Daily, 7: Ongoing (weekly), -1: One-time (Length: 1 time)
	 *
	 */
	public interface Frequency
	{
		public static final String DAILY_VALUE = "1";
		public static final String ON_GOING_VALUE = "7";
		/**
		 * One-time uses -1 here, while its multiplier in CreateStep1CommonVariable is "1".
		 */
		public static final String ONE_SHOT_VALUE = "-1";
	}
	
	/**
	 * @category CreateStep0
	 *
	 */
	public interface CreateStep0 {
		public static final String FISRT_NAME = "User[FName]";
		public static final String LAST_NAME = "User[LName]";
		public static final String EMAIL = "User[EMail]";
	}

	/**
	 * @category CreateStep1
	 *
	 */
	public interface CreateStep1CommonVariable {
		/**
		 * Step 1 sends "step01" and names "2" as the next step. CreateStep2 follows the same
		 * pattern with "step02" and "3".
		 */
		public static final String ACTION_STEP_VALUE = "step01";
		public static final String NEXT_STEP_VALUE = "2";
		public static final String FREQUENCY = "cFrequency";
		public static final String MULTIPLIER = "cMultiplier";
		public static final String GOAL_LENGTH = "cLength";
		/**
		 * Multipliers are strings: one-time and daily are both "1", weekly is "7".
		 */
		public static final String CREATE_MULTIPLIER_ONE_SHOT_VALUE = "1";
		public static final String CREATE_MULTIPLIER_DAILY_VALUE = "1";
		public static final String CREATE_MULTIPLIER_WEEKLY_VALUE = "7";
	}
	/**
	 * @category Check commitment exercise regularly
	 */
	public interface CreateStep1GoalExerciseRegularly
	{
		public static final String GYM_FREQUENCY = "cGymFrequency";
	}
	
	/**
	 * @category Check commitment Maintain weight 
	 */
	public interface CreateStep1GoalMaintainWeight
	{
		public static final String MEASURING_UNIT = "cMeasuringUnit";
		public static final String CURRENT_WEIGHT = "cCurrentWeight";
		public static final String CURRENT_HEIGHT = "cCurrentHeight";
		public static final String CURRENT_HEIGHT_INCHES = "cCurrentHeightInches";
	}
	
	/**
	 * @category Check commitment lose weight
	 */
	public interface CreateStep1GoalLoseWeight
	{
		/**
		 * Lose weight uses the same measuring-unit and current-size keys as maintain weight, and
		 * adds only TARGET_WEIGHT.
		 */
		public static final String MEASURING_UNIT = "cMeasuringUnit";
		public static final String TARGET_WEIGHT = "cTargetWeight";
		public static final String CURRENT_WEIGHT = "cCurrentWeight";
		public static final String CURRENT_HEIGHT = "cCurrentHeight";
		public static final String CURRENT_HEIGHT_INCHES = "cCurrentHeightInches";
	}
	
	/** 
	 * @category Check commitment quite smoking
	 */
	public interface CreateStep1GoalQuiteSmoking
	{
		/**
		 * ENDS_ON_CALENDAR has the same value in the smoking, race and custom groups.
		 * FREQUENCY_GROUP is shared by the smoking and custom groups.
		 */
		public static final String ENDS_ON_CALENDAR = "commitmentEndsOn_calendar";
		public static final String FREQUENCY_GROUP = "cFrequencyGroup";
		public static final String CURRENT_COUNT = "cCurrentCount";
	}
	
	/**
	 * @category Check commitment race
	 */
	public interface CreateStep1GoalRace
	{
		public static final String MARATHON_DATE_MONTH = "cMarathonDate_m";
		public static final String MARATHON_DATE_DAY = "cMarathonDate_d"; 
		public static final String MARATHON_DATE_YEAR = "cMarathonDate_y"; 
		public static final String MARATHON_ID = "cMarathonID";
		public static final String MARATHON_LOCATION = "cMarathonLocation";
		public static final String MARATHON_NAME = "cMarathonName";
		public static final String MARATHON_TIME_HOURS = "cMarathonTimeHours";
		public static final String MARATHON_TIME_MINUTES = "cMarathonTimeMinutes";
		public static final String MARATHON_TYPE = "cMarathonType";
		public static final String ENDS_ON_CALENDAR = "commitmentEndsOn_calendar";
	}
	
	/**
	 * @category Check commitment customize
	 */
	public interface CreateStep1GoalCustom
	{
		public static final String FREQUENCY_GROUP = "cFrequencyGroup";
		public static final String ENDS_ON_CALENDAR = "commitmentEndsOn_calendar";
		/**
		 * The "[]" is part of the key.
		 */
		public static final String CUSTOM_CATEGORY = "cCustomGoalCat[]";
		public static final String CUSTOM_TITLE = "cCustomGoalTitle";
		public static final String CUSTOM_DESCRIPTION = "cCustomGoal";
	}
	
	/**
	 * @category Create commitment step 2 constants
	 *
	 */
	public interface CreateStep2
	{
		public static final String ACTION_STEP_VALUE = "step02";
		public static final String NEXT_STEP_VALUE = "3";
		
		/**
		 * The stakes type
		 */
		public static final String F_TYPE = "fType";
		public static final String F_TYPE_GROUP = "fTypeGroup";
		public static final String R_AMOUNT = "rAmount";
		public static final String R_NUMBER_PERIODS = "rNumPeriods";
		public static final String R_AMOUNT_TOTAL ="rAmountTot";
		public static final String CHARITY_TYPE = "charityType";
		public static final String CHARITY_COUNTRY_TYPE = "countryCharityType";
		public static final String CHARITY_TYPE_US = "charityType_US";
		public static final String CHARITY_TYPE_UK = "charityType_UK";
		
		// card information
		public static final String EX_CCE_MONTH = "exCCEMonth";
		public static final String EX_CCE_YEAR = "exCCEYear";
		/**
		 * The _0 and _1 variants sit beside the plain month and year keys, and all six are
		 * distinct strings.
		 */
		public static final String EX_CCE_MONTH_0 = "exCCEMonth_0";
		public static final String EX_CCE_MONTH_1 = "exCCEMonth_1";
		public static final String EX_CCE_YEAR_0 = "exCCEYear_0";
		public static final String EX_CCE_YEAR_1 = "exCCEYear_1";
		public static final String USER_ADDRESS_ID = "userAddressID";
		
		public static final String SELECT_PAYMENT = "selectPayment";
		public static final String MINIMUM_STAKE = "minimumStake";
		/**
		 * Kept as the string "5", not as a number.
		 */
		public static final String MINIMUM_STAKE_DEFAULT_VALUE = "5";
		
		/**
		 * Group invitation & Friend invitation
		 */
		public static final String GROUP_INVITE = "chGroupInvite";
		public static final String FRIEND_INVITE = "chFriendInvite";
	}
	
	/**
	 * @category Create commitment step 3 constants
	 */
	public interface CreateStep3
	{
		public static final String TYPE = "vType";
		public static final String VERIFIED = "vVerifier";

	}
	
	/**
	 * @category Create commitment step 4 constants
	 *
	 */
	public interface CreateStep4 extends Supporter
	{
		
	}

	/**
	 * Start
	 */
	public interface Start
	{
		public static final  String CONTRACT_ID = "contractId";
		public static final String WATCH = "watch";

	}

	/**
	 * Challenge
	 */
	public interface Challenge
	{
		public static final  String GOAL = "goal";
		/**
		 * Spelled "userID" with a capital D, unlike the "userId" keys in other groups, and that
		 * case must be kept.
		 */
		public static final  String USER_ID = "userID";
		public static final  String SENDING_MEANS = "sendingMeans";
		public static final String GOAL_TYPE = "goalType";
		public static final String USER_AGENT = "userAgent";

	}

	/**
	 * Appends the fixed site prefix, "commitment/details/", the id, a slash and a fixed suffix, so
	 * id "123" yields a link that continues "commitment/details/123/" and ends with that suffix.
	 * StringBuilder appends a null id as the text "null", so a real id has to be passed.
	 */
	public static String getAddSupporterCommitmentLink(String commitmentId) {
		StringBuilder addSupporterLink = new StringBuilder();
		addSupporterLink.append("https://www.stickk.example/").append("commitment/details/")
				.append(commitmentId)
				.append("/").append("543e4f0c1f342");
		return addSupporterLink.toString();
	}
}

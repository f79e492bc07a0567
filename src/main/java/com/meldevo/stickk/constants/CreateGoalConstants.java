/*
 * Holds the string keys, goal-type codes, stake bounds, country codes and integer section and
 * referee-rule codes used when a goal is created. Nothing here runs, so correctness rests on each
 * value staying unique within its group and matching what other code compares it against.
 */
package com.meldevo.stickk.constants;

public class CreateGoalConstants {
    //Creation very first steps option
    public static final String I_COMMIT_TO = "iCommitTo";
    public static final String I_COMMIT_TO_2 = "iCommitTo2";
    public static final String TITLE = "titleGoal";
    public static final String NAME_RECIPIENT = "nameRecipient";
    public static final String ID_NAME_CHARITY = "idNameCharity";
    public static final String COUNTRY_CHARITY_TYPE = "countryCharityType";
    public static final String FTYPE_GROUP = "fTypeGroup";
    public static final String CHARITY_TYPE = "charityType";
    public static final String CHARITY_TYPE_UK= "charityType_UK";
    public static final String CHARITY_TYPE_US ="charityType_US";
    public static final String STAKE = "stake";
    public static final String AMOUNT_AT_STAKE = "amountAtStake";
    public static final String MINIMUN_STAKE = "minimumStake";
    public static final String DATE_START = "dateStart";
    public static final String DATE_END = "dateEnd";
    public static final String FIRST_REPORT = "firstReportDue";
    public static final String TOTAL_AMOUNT = "totalAmountAtStake";
    public static final String TYPE = "type";

    /**
     * Goal type codes. The gym, weight and weightm values are the same strings as
     * ReportConstants.EXERCISE_REGULARLY, LOSE_WEIGHT and MAINTAIN_WEIGHT, so changing one side
     * breaks equality between them.
     */
    public static final String TYPE_GYM = "gym";
    public static final String TYPE_LOSE_WEIGHT = "weight";
    public static final String TYPE_MAINTAIN_WEIGHT = "weightm";
    public static final String TYPE_RACE = "marathon";
    public static final String TYPE_CUSTOM = "custom";
    public static final String TYPE_SMOKING = "smoking";


    //New summary layout
    public static final String NUMBER_WEEK = "numberWeek";
    public static final String TOTAL_MONEY = "totalMoney";
    public static final String TOTAL_WEEK = "totalWeek";
    public static final String MONEY_PER_WEEK = "moneyPerWeek";

    public static final String TYPE_CHARITY = "typeCharity";

    public static final String TYPE_COMMITMENT = "typeCommitment";
    //Boundaries

    public static final float STAKE_MINIMUM_AMOUNT = 5;
    public static final float STAKE_MAXIMUM_AMOUNT = 9999.99f;

    //Country types
    public static final String US = "us";
    public static final String UK = "uk";


    public static final String MAP_COMMUNITIES_SELECTED_CUSTOM_GOAL = "map communities";



    /**
     * Section codes are grouped by tens: race 10 to 12, weight 20 and 21, custom 30, dates 40 and
     * 41, invites 50 and 60, charity 70, billing 80 and 85, and submit 99. A new area needs an
     * unused value, and the weight pair is declared out of numeric order.
     */
    public interface AreaToDisplay{
        int AREA_COMMUNITY_LIST = 0;
        int AREA_LOSE_WEIGHT_BMI = 21;
        int AREA_LOSE_WEIGHT_TARGET = 20;
        int AREA_RACE_NAME = 10;
        int AREA_RACE_LOCATION = 11;
        int AREA_RACE_TIME = 12;
        int AREA_CUSTOM_CONTRACT_DESCRIPTION = 30;
        int AREA_COMMON_DATE_COMMITMENT = 40;
        int AREA_COMMON_DATE_COMMITMENT_SUMMARY = 41;
        int AREA_INVITE_FRIEND_REFEREE = 50;
        int AREA_INVITE_FRIEND_SUPPORTER = 60;
        int AREA_CHARITY = 70;
        int AREA_BILLING = 80;
        int AREA_BILLING_HIDE = 85;

        int AREA_SUBMIT = 99;

    }

    /**
     * Four distinct codes, 0 to 3, for how referees are required.
     */
    public interface RefereeRequirements{
        int OPTIONAL = 0;
        int AT_LEAST_ONE = 1;
        int FORCE_REFEREE = 2;
        int BY_GROUP = 3;
    }
}

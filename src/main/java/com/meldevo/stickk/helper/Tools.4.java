package com.meldevo.stickk.helper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.ChangeSettingsActivity;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.CommunityActivity;
import com.meldevo.stickk.activities.CreateCommitmentActivity;
import com.meldevo.stickk.activities.DynamicFragmentActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.LoginActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.constants.ReportConstants;
import com.meldevo.stickk.fragments.SelectGoalFragment;
import com.meldevo.stickk.models.ContractInfoCompleted;
import com.meldevo.stickk.models.ContractInfoRecip;
import com.meldevo.stickk.models.ContractInfoRef;
import com.meldevo.stickk.models.ContractInfoSupp;
import com.meldevo.stickk.models.DetailCid;
import com.meldevo.stickk.widgets.ProgressWheel;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
    public static String TAG = Tools.class.getSimpleName();

    public static boolean goBackHome;

    /**
     * Opens the screen matching a notification action, depending on the user type
     * (1000, 2000, 3000, 4000 or 5000; other types open nothing).
     */
    public static void openScreen(Activity activity, String action, String cid, int userType) {
        Log.d(TAG, "method openScreen, action =" + action + " type user = " + userType);
        if (userType == 1000) {
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_OWNER) && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_OWNER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_VIEW_COMMITMENT_DETAIL)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_SUPPORTER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REQUEST_INVITE)) {
                // An invite request opens the details tab even when cid is empty, unlike the other
                // detail actions, which all need a cid.
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (isChallengeFriend(action)) {
                setChallengeFriendforCommitment(activity, action);
            } else if (isCreateCommitmentContract(action)) {
                setCreateCommitment(activity, action, null);
            } else {
                // Anything not matched above falls through to setActivity, which does nothing for
                // unknown or empty actions.
                setActivity(activity, action, cid);
            }
        } else if (userType == 2000) {
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_OWNER) && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_OWNER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_VIEW_COMMITMENT_DETAIL)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REQUEST_INVITE)) {
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_SUPPORTER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (isChallengeFriend(action)) {
                setChallengeFriendforCommitment(activity, action);
            } else if (isCreateCommitmentContract(action)) {
                setCreateCommitment(activity, action, null);
            } else {
                setActivity(activity, action, cid);
            }
        } else if (userType == 3000 || userType == 4000) {
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_OWNER) && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_OWNER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_VIEW_COMMITMENT_DETAIL)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REQUEST_INVITE)) {
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_SUPPORTER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (isChallengeFriend(action)) {
                setChallengeFriendforCommitment(activity, action);
            } else if (isCreateCommitmentContract(action)) {
                setCreateCommitment(activity, action, null);
            } else {
                setActivity(activity, action, cid);
            }
        } else if (userType == 5000) {
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_OWNER) && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_OWNER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_VIEW_COMMITMENT_DETAIL)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_SUPPORTER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REQUEST_INVITE)) {
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (isChallengeFriend(action)) {
                setChallengeFriendforCommitment(activity, action);
            } else if (isCreateCommitmentContract(action)) {
                setCreateCommitment(activity, action, null);
            } else {
                setActivity(activity, action, cid);
            }
        }
    }

    /**
     * Substring match, case-sensitive: any action containing the challenge constant counts. Null
     * or empty gives false.
     */
    public static boolean isChallengeFriend(String action) {
        boolean isChallengeFriend = !TextUtils.isEmpty(action) && action.contains(AppConstants.PNS_CHALLENGE_FRIEND);
        Log.d(TAG, "method isChallengeFriend : " + isChallengeFriend);
        return isChallengeFriend;
    }

    public static boolean isLogoStickkLink(String action) {
        boolean isAddClick = !TextUtils.isEmpty(action) && action.contains(AppConstants.PNS_OPEN_APP);
        Log.d(TAG, "method isLogoStickkLink : " + isAddClick);
        return isAddClick;
    }

    /**
     * Matches "activate" or "Activate" anywhere in the action; other casings such as "ACTIVATE" do
     * not match.
     */
    public static boolean isActivateStickkLink(String action) {
        boolean isAddClick = !TextUtils.isEmpty(action) &&
                (action.contains("activate") || action.contains("Activate"));
        Log.d(TAG, "method isLogoStickkLink : " + isAddClick);
        return isAddClick;
    }

    /**
     * True when the action equals, ignoring case, one of the create-commitment constants or the
     * challenge constant. Null or empty gives false.
     */
    public static boolean isCreateCommitmentContract(String action) {
        boolean isAddClick = (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT))
                || (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_CUSTOM))
                || (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHT))
                || (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHTM))
                || (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_RACE))
                || (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_QUIT_SMOKING))
                || (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_EXERCISE_REGULARLY))
                || (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CHALLENGE_FRIEND));
        Log.d(TAG, "method isCreateCommitmentContract : " + isAddClick);
        return isAddClick;
    }

    /**
     * Launches the commitment detail screen on the given tab ("reports", "journal" or "details"),
     * flagged as opened from an email link. Sets goBackHome before launching; with a null activity
     * nothing happens and the flag stays unchanged.
     */
    public static void setCommitmentDetail(final Activity activity, String cid, int userType, String periodReport) {
        Log.d(TAG, "method setCommitmentDetail ");
        if (activity != null) {
            goBackHome = true;
            Intent cdIntent = new Intent(activity.getBaseContext(), CommitmentDetailActivity.class);
            launchActivity(activity, cdIntent, getArgumentCommitmentDetail(cid, userType, periodReport, true));
        }
    }

    /**
     * Builds the extras that the commitment detail screen reads: cid, tab name, user type and the
     * email-link flag. A null cid or tab is stored as null.
     */
    public static Bundle getArgumentCommitmentDetail(String cid, int userType, String periodReport, boolean isoOpenViaEmailLink) {
        Log.d(TAG, "method getArgumentCommitmentDetail ");
        Bundle args = new Bundle();
        args.putString(CommitmentConstants.CID, cid);
        args.putString(ReportConstants.PERIOD_REPORT, periodReport);
        args.putInt(ReportConstants.USER, userType);
        args.putBoolean(ReportConstants.OPEN_VIA_EMAIL_LINK, isoOpenViaEmailLink);
        return args;
    }

    /**
     * Handles the remaining plain actions (FAQ, messages, sign-up, change password). Unknown, null
     * or empty actions start nothing, and the calling activity is then not finished.
     */
    public static void setActivity(Activity activity, String aps, String cid) {
        Log.d(TAG, "method setActivity : action:" + aps);

        if (!TextUtils.isEmpty(aps) && aps.equalsIgnoreCase(AppConstants.PNS_FAQ)) {
            Intent faqIntent = new Intent(activity, HomeActivity.class);
            Bundle arg = new Bundle();
            // The itemCode and "option menu" numbers are read by the target screen; they have to
            // match what that screen expects.
            arg.putInt("itemCode", 87);
            arg.putInt("option menu", 96);
            launchActivity(activity, faqIntent, arg);
        } else if (!TextUtils.isEmpty(aps) && aps.equalsIgnoreCase(AppConstants.PNS_MESSAGE)) {
            launchNotificationActivity(activity);
        } else if (!TextUtils.isEmpty(aps) && aps.equalsIgnoreCase(AppConstants.PNS_REGISTER_NEW_ACCOUNT)) {
            // Only the sign-up route sets goBackHome; the FAQ, message and password routes leave
            // it as it was.
            goBackHome = true;
            Intent signup = new Intent(activity, LoginActivity.class);
            Bundle arg = new Bundle();
            arg.putInt("itemCode", 40);
            launchActivity(activity, signup, arg);
        } else if (!TextUtils.isEmpty(aps) && aps.equalsIgnoreCase(AppConstants.PNS_CHANGE_PASSWORD)) {
            Intent changePassword = new Intent(activity, ChangeSettingsActivity.class);
            Bundle arg = new Bundle();
            arg.putInt("option menu", 61);
            launchActivity(activity, changePassword, arg);
        }
    }

    /**
     * Method set Create commitment mode challenge
     *
     * @param activity Activity
     */
    public static void setChallengeFriendforCommitment(Activity activity, String action) {
        Log.d(TAG, "method setChallengeFriendforCommitment : action = " + action);
        Bundle arg = new Bundle();
        arg.putString("itemName", AppConstants.PNS_CHALLENGE_FRIEND);
        launchActivity(activity,
                SelectGoalFragment.getShowIntent(activity, arg),
                arg);
    }

    /**
     * Opens commitment creation with itemName set to a goal type chosen from the action. A null
     * arg is replaced by an empty bundle. With a null activity the method returns before any
     * launch.
     */
    public static void setCreateCommitment(Activity activity, String aps, Bundle arg) {
        Log.d(TAG, "method setCreateCommitment : action=" + aps);
        // This replacement must happen before the fallback lookup below reads
        // "COMMUNITY_CUSTOM_GOAL_HEADER" from arg.
        if (arg == null) {
            arg = new Bundle();
        }
        if (activity == null) {
            return;
        }
        String screenName = null;
        Context c = activity.getBaseContext();
        Intent createCommitmentIntent = new Intent(c, CreateCommitmentActivity.class);
        // A null or empty action leaves screenName null, so itemName is stored as null.
        if (!TextUtils.isEmpty(aps)) {
            if (aps.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHT)) {
                // The action constants are mapped to ITEM_SELECT_GOAL_TYPE indexes in a different
                // order from the array; for example, the race action uses index 4 and exercise
                // regularly uses index 1. Keep this table matched to the array order.
                screenName = AppConstants.ITEM_SELECT_GOAL_TYPE[0];
            } else if (aps.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHTM)) {
                screenName = AppConstants.ITEM_SELECT_GOAL_TYPE[2];
            } else if (aps.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_RACE)) {
                screenName = AppConstants.ITEM_SELECT_GOAL_TYPE[4];
            } else if (aps.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_QUIT_SMOKING)) {
                screenName = AppConstants.ITEM_SELECT_GOAL_TYPE[3];
            } else if (aps.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_CUSTOM)) {
                screenName = AppConstants.ITEM_SELECT_GOAL_TYPE[5];
            } else if (aps.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_EXERCISE_REGULARLY)) {
                screenName = AppConstants.ITEM_SELECT_GOAL_TYPE[1];
            } else {
                // Actions with no goal mapping, including the challenge constant that passes
                // isCreateCommitmentContract, take the header passed in by the caller. When it is
                // absent this gives null.
                screenName = arg.getString("COMMUNITY_CUSTOM_GOAL_HEADER");
            }
        }
        Log.d(TAG, "method setCreateCommitment : screenName=" + screenName);
        arg.putString("itemName", screenName);

        launchActivity(activity, createCommitmentIntent, arg);
    }

    private static void launchNotificationActivity(Activity activity) {
        // Opens the alerts screen through DynamicFragmentActivity; 10 and the -1 values are
        // positional arguments whose meaning lives in getShowIntent.
        launchActivity(activity, DynamicFragmentActivity.getShowIntent(activity, 10,
                App.getContext().getString(R.string.label_title_actionbar_alert), null, -1, -1,
                TAG, false, true, null), null);
    }

    /**
     * Launch activity after verification is valid
     *
     * @param activity {@link Activity}
     * @param intent   {@link Intent}
     */
    public static void launchActivity(final Activity activity, final Intent intent, final Bundle bundle) {
        Log.d(TAG, "method launchActivity");
        // A null activity or intent makes this a silent no-op; nothing is started and nothing is
        // logged past the first line.
        if (activity != null && intent != null) {
            Log.d(TAG, "method launchActivity: arg=" + (bundle != null));
            // Every launch is marked as MAIN with the LAUNCHER category, whatever target class the
            // intent already names.
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            if (activity instanceof CommunityActivity) {
                Bundle arg = bundle;
                // A fresh bundle is made when none is given so that "RETURN_TO" always has
                // somewhere to go; a caller's own bundle is changed in place.
                if (bundle == null) {
                    arg = new Bundle();
                    arg.putString("itemName", null);
                }
                Log.d(TAG, "method launchActivity: INTENT_FLAG_RETURN_TO=CommunityActivity");
                arg.putString("RETURN_TO", "CommunityActivity");
                // From CommunityActivity the target starts in a new task and the caller is not
                // finished, so the community screen stays on the back stack; the "RETURN_TO" extra
                // tells the target where it came from.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(arg);
                activity.startActivity(intent);
            } else {
                // Each setFlags call replaces the whole flag set, so after the next line only
                // FLAG_ACTIVITY_SINGLE_TOP is set and NO_HISTORY is dropped; combine them with
                // addFlags or bitwise OR to keep both.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                activity.startActivity(intent);
                // Outside CommunityActivity the calling activity is always finished after the
                // start, so this helper is meant for screens that hand off and do not stay behind.
                activity.finish();
            }
        }
    }

    /**
     * True only when the user is referee and also either supporter or recipient. The JSON is
     * parsed again for each check.
     */
    public static boolean isRefereeAlsoSupporterOrROSForCommitment(String json) {
        boolean isRefereeAlsoSupporterOrROS = Tools.isRefereeForCommitment(json) && Tools.isSupporterForCommitment(json) ||
                Tools.isRefereeForCommitment(json) && Tools.isRecipientForCommitment(json);
        Log.d(TAG, "method isRefereeAlsoSupporterOrROSForCommitment : " + isRefereeAlsoSupporterOrROS);
        return isRefereeAlsoSupporterOrROS;
    }

    /**
     * Reads data.isReferee. A missing or null "data" object, a null isReferee, malformed JSON or a
     * null string all give false; parse errors are logged, not thrown.
     */
    public static boolean isRefereeForCommitment(String json) {
        Log.d(TAG, "method isRefereeForCommitment");
        boolean isReferee = false;
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject data = jsonObj.isNull("data") ? null : jsonObj.getJSONObject("data");
            if (data != null && !data.isNull("isReferee")) {
                isReferee = data.getBoolean("isReferee");
            }
        } catch (JSONException e) {
            Log.d(TAG, "method isRefereeForCommitment : " + e.getMessage());
            Tools.logUserException(e);
        } catch (NullPointerException np) {
            Tools.logUserException(np);
        }
        Log.d(TAG, "method isRefereeForCommitment : " + isReferee);
        return isReferee;
    }

    /**
     * A null commitment counts as not referee.
     */
    public static boolean isRefereeForCommitment(DetailCid commitment) {
        Log.d(TAG, "method isRefereeForCommitment");
        boolean isReferee = false;
        if (commitment != null) {
            isReferee = commitment.getIsReferee();
        }
        Log.d(TAG, "method isRefereeForCommitment : " + isReferee);
        return isReferee;
    }

    /**
     * Reads data.isOwner in the same way as isRefereeForCommitment; every failure gives false.
     */
    public static boolean isOwnerForCommitment(String json) {
        Log.d(TAG, "method isOwnerForCommitment");
        boolean isOwner = false;
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject data = jsonObj.isNull("data") ? null : jsonObj.getJSONObject("data");
            if (data != null && !data.isNull("isOwner")) {
                isOwner = data.getBoolean("isOwner");
            }

        } catch (JSONException e) {
            Log.d(TAG, "method isOwnerForCommitment : " + e.getMessage());
            Tools.logUserException(e);
        } catch (NullPointerException np) {
            Tools.logUserException(np);
        }
        Log.d(TAG, "method isOwnerForCommitment : " + isOwner);
        return isOwner;
    }

    /**
     * Shows a finished commitment: the end date is labelled as the completed report date, and the
     * ring is drawn full (360 degrees, "100%") whatever the success value is. The start value is
     * computed and not used.
     */
    public static void setInfoWeekProgressAndNextReportDueForCompletedCommitment(ContractInfoCompleted completedCommitment, RobotoTextView progressValue,
                                                                                 ProgressWheel progressPercent, RobotoTextView txtEndProgressPercent, LinearLayout dateLinearLayout,
                                                                                 RobotoTextView txtDateLabel, RobotoTextView txtDateValue, int dueDays, boolean isNgo) {
        Tools.getLongValueOf(completedCommitment.getStarts());
        long end = Tools.getLongValueOf(completedCommitment.getEnds());

        String label = App.getContext().getString(R.string.label_completed_report);
        txtDateLabel.setText(label);
        String date = String.format(App.getContext().getString(R.string.label_date_format2),
                Tools.getMonthOfDate(end), Tools.getDayOfDate(end), Tools.getYearOfDate(end));
        txtDateValue.setText(" " + date);
        float report = 0.0f;
        try {
            // A success string that is not a number leaves report at 0, which is then used for the
            // status colour. A null string throws NullPointerException, which this catch does not
            // handle.
            report = Float.parseFloat(completedCommitment.getSuccess());
        } catch (NumberFormatException e) {
            Log.e("CompletedCommitmentAdapter", e.toString());
            logUserException(e);
        }
        Tools.setTextColorStatusReport(progressValue, report, isNgo);
        txtEndProgressPercent.setText("100%");
        progressPercent.setRelativeProgress(360);
    }

    /**
     * A refereed contract is active only when billed is non-empty. With an active-period start it
     * counts as active when billed is "0", a report is awaiting, or the period start is in the
     * future. Without one it needs billed "0" and a future contract start.
     */
    public static boolean isActiveContractRefereeing(ContractInfoRef mContractInfo) {
        boolean active = false;
        if (mContractInfo != null) {
            if (!TextUtils.isEmpty(mContractInfo.getBilled())) {
                if (mContractInfo.getActivePeriod() != null
                        && !TextUtils.isEmpty(mContractInfo.getActivePeriod().getStart())) {
                    active = mContractInfo.getBilled().equals("0")
                            || mContractInfo.getAwaitingReport() ||
                            Tools.isDateStartForFuture(Tools.getLongValueOf(mContractInfo.getActivePeriod().getStart()));
                } else if (!TextUtils.isEmpty(mContractInfo.getStarts())
                        && mContractInfo.getBilled().equals("0")) {
                    active = Tools.isDateStartForFuture(Tools.getLongValueOf(mContractInfo.getStarts()));
                }
            }
        }
        return active;
    }

    /**
     * Same rule as for refereeing, without the awaiting-report case.
     */
    public static boolean isActiveContractSupporting(ContractInfoSupp mContractInfo) {
        boolean active = false;
        if (mContractInfo != null) {
            if (!TextUtils.isEmpty(mContractInfo.getBilled())) {
                if (mContractInfo.getActivePeriod() != null
                        && !TextUtils.isEmpty(mContractInfo.getActivePeriod().getStart())) {
                    active = mContractInfo.getBilled().equals("0") ||
                            Tools.isDateStartForFuture(Tools.getLongValueOf(mContractInfo.getActivePeriod().getStart()));
                } else if (!TextUtils.isEmpty(mContractInfo.getStarts())
                        && mContractInfo.getBilled().equals("0")) {
                    active = Tools.isDateStartForFuture(Tools.getLongValueOf(mContractInfo.getStarts()));
                }
            }
        }
        return active;
    }

    /**
     * Same rule as for supporting, applied to the stakes recipient's contract.
     */
    public static boolean isActiveContractStakes(ContractInfoRecip mContractInfo) {
        boolean active = false;
        if (mContractInfo != null) {
            if (!TextUtils.isEmpty(mContractInfo.getBilled())) {
                if (mContractInfo.getActivePeriod() != null
                        && !TextUtils.isEmpty(mContractInfo.getActivePeriod().getStart())) {
                    active = mContractInfo.getBilled().equals("0") ||
                            Tools.isDateStartForFuture(Tools.getLongValueOf(mContractInfo.getActivePeriod().getStart()));
                } else if (!TextUtils.isEmpty(mContractInfo.getStarts())
                        && mContractInfo.getBilled().equals("0")) {
                    active = Tools.isDateStartForFuture(Tools.getLongValueOf(mContractInfo.getStarts()));
                }
            }
        }
        return active;
    }
}

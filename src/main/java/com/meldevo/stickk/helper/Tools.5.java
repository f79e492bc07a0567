package com.meldevo.stickk.helper;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.models.ActivePeriod;
import com.meldevo.stickk.models.ContractInfoWatch;
import com.meldevo.stickk.models.DetailCid;
import com.meldevo.stickk.models.Supporter;
import com.meldevo.stickk.widgets.ProgressWheel;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
	public static String TAG = "Tools";

	/**
	 * Returns false for a null contract, or when neither the period start nor the top-level start
	 * is set.
	 */
	public static boolean isActiveContractWatch(ContractInfoWatch contractInfo) {
		boolean status = false;
		if (contractInfo != null) {
			if (!TextUtils.isEmpty(contractInfo.getBilled())
					&& contractInfo.getActivePeriod() != null
					&& !TextUtils.isEmpty(contractInfo.getActivePeriod()
							.getStart())) {
				// A period with a start date counts as active when billing is "0" or the start is
				// still ahead. A contract with only a top-level start needs both conditions.
				status = contractInfo.getBilled().equals("0")
						|| Tools.isDateStartForFuture(Tools
								.getLongValueOf(contractInfo
										.getActivePeriod().getStart()));
			} else if (!TextUtils.isEmpty(contractInfo.getStarts())) {
				// Both conditions are required here, unlike the either-or rule above.
				status = contractInfo.getBilled().equals("0")
						&& Tools.isDateStartForFuture(Tools
								.getLongValueOf(contractInfo.getStarts()));
			}
		}
		Log.d(TAG, "method isActiveContractWatch : " + status);
		return status;
	}

	/**
	 * valueDay must be in seconds since the epoch, the same unit as getCurrentTimeInSecond().
	 */
	public static boolean isDateStartForFuture(long valueDay) {
		boolean status = false;
		status = valueDay > getCurrentTimeInSecond();
		return status;
	}

	/**
	 * dueValueInSecond is in epoch seconds. The result is negative once the due time has passed by
	 * more than a day.
	 */
	public static int getRemainDayToNextReportDue(long dueValueInSecond) {
		Log.d(TAG, "method getRemainDayToNextReportDue");
		final int dayInSeconds = (int) TimeUnit.DAYS.toSeconds(1); // 86 400
																	// (s)
		double valueRemainInSecond = dueValueInSecond - getCurrentTimeInSecond();
		double valueRemainInDay = valueRemainInSecond / dayInSeconds;
		// Rounding up means any partial day counts as a whole one. For example, 1.5 days left
		// gives 2 and 0.2 days left gives 1, while 1.5 days overdue gives -1.
		int valueInt = (int) Math.ceil(valueRemainInDay); // round
		Log.d(TAG, "method getRemainDayToNextReportDue : value progress "
				+ valueInt);
		return valueInt;
	}

	public static void setNextReportDueForActivePeriod(ActivePeriod activePeriod,
													   RobotoTextView txtReportDueMessage, RobotoTextView txtReportDueValue,
													   int totalActivePeriod, long nextReportDue, boolean isFuture) {
		// When a period start is set, the label depends on whether the start is in the future. If
		// it is, the start date is shown; otherwise the period end date is shown.
		if (activePeriod != null && !TextUtils.isEmpty(activePeriod.getStart())) {
			long valueStart = getLongValueOf(activePeriod.getStart());
			long valueEnd = getLongValueOf(activePeriod.getEnd());
			// Once the period has begun, the end date is what is shown as the report due date.
			if (isDateStartForFuture(valueStart)) {
				txtReportDueMessage.setText(App.getContext().getString(
						R.string.label_will_start_on));
				txtReportDueValue.setText(String.format(
						App.getContext().getString(R.string.label_date_format2),
						getMonthOfDate(valueStart), getDayOfDate(valueStart),
						getYearOfDate(valueStart)));
			} else {
				txtReportDueMessage.setText(App.getContext().getString(
						isFuture ? R.string.label_next_report_due_on : R.string.label_user_report_due_on));
				txtReportDueValue.setText(String.format(
						App.getContext().getString(R.string.label_date_format2),
						getMonthOfDate(valueEnd), getDayOfDate(valueEnd),
						getYearOfDate(valueEnd)));
			}
		} else {
			// Without a period start, nextReportDue decides the text. A future value reads as a
			// start date; anything else, including a null period, reads as completed.
			if (activePeriod != null
					&& isDateStartForFuture(nextReportDue)) {
				txtReportDueMessage.setText(App.getContext().getString(
						R.string.label_will_start_on));
				txtReportDueValue.setText(String.format(
						App.getContext().getString(R.string.label_date_format2),
						getMonthOfDate(nextReportDue),
						getDayOfDate(nextReportDue),
						getYearOfDate(nextReportDue)));
			} else {
				txtReportDueMessage.setText(App.getContext().getString(
						R.string.label_completed_report));
				txtReportDueValue.setText(String.format(
						App.getContext().getString(R.string.label_date_format2),
						getMonthOfDate(nextReportDue),
						getDayOfDate(nextReportDue),
						getYearOfDate(nextReportDue)));
			}
		}
	}

	/**
	 * Values at or below 0 pin the wheel to empty, and values at or above max pin it to full. So
	 * the angle division only runs when 0 < value < max, which also means max is at least 2 and
	 * never zero there.
	 */
	public static void setProgressWeekForCommitment(RobotoTextView txtValue,
													RobotoTextView txtLabel, ProgressWheel progressWheel, int value,
													int max, boolean isPost) {
		String prefix = App.getContext().getString(R.string.label_week_commitment);
		String separator = App.getContext().getString(R.string.label_name_of); // "of"
		// For example, value 3 of max 7 gives 3 * 360 / 7 = 154 degrees, using integer division.
		// The percent text comes from calculatePercent instead.
		if (value <= 0) {
			txtValue.setText("0%");
			txtLabel.setText(prefix + " 0 " + separator + " " + max);
			progressWheel.setRelativeProgress(0);
		} else if (value >= max) {
			txtValue.setText("100%");
			txtLabel.setText(prefix + " " + max + " " + separator + " " + max);
			progressWheel.setRelativeProgress(360); // max
		} else {
			// progress as an angle in degrees
			int currentAngle = value * 360 / max;
			txtValue.setText(calculatePercent(value, max, false) + "%");
			txtLabel.setText(prefix + " " + value + " " + separator + " " + max);
			// Only the post case animates. Otherwise the wheel jumps straight to the angle.
			if (isPost) {
				animateProgressWheel(progressWheel, currentAngle,
						AppConstants.PROGRESS_WHEEL_DURATION_DETAUL_VALUE);
			} else {
				progressWheel.setProgress(currentAngle);
			}
		}
	}

	/**
	 * This uses the same clamping and angle rule as setProgressWeekForCommitment but always
	 * animates.
	 */
	public static void setProgressDayForCommitment(RobotoTextView txtValue,
												   RobotoTextView txtLabel, ProgressWheel progressWheel, int value,
												   int max) {
		String prefix = App.getContext().getString(
				R.string.label_day_commitment_one_shot);
		String separator = App.getContext().getString(R.string.label_name_of); // "of"
		if (value <= 0) {
			txtValue.setText("0%");
			txtLabel.setText(prefix + " 0 " + separator + " " + max);
			progressWheel.setRelativeProgress(0);
		} else if (value >= max) {
			txtValue.setText("100%");
			txtLabel.setText(prefix + " " + max + " " + separator + " " + max);
			progressWheel.setRelativeProgress(360); // max
		} else {
			// progress as an angle in degrees
			int currentAngle = value * 360 / max;
			txtValue.setText(calculatePercent(value, max, false) + "%");
			txtLabel.setText(prefix + " " + value + " " + separator + " " + max);
			animateProgressWheel(progressWheel, currentAngle,
					AppConstants.PROGRESS_WHEEL_DURATION_DETAUL_VALUE);
		}
	}

	public static boolean haveCompletedCommitment(long endValue, int valueDone,
												  int valueTarget) {
		final long weekInMilliSeconds = TimeUnit.DAYS.toMillis(7);
		long afterNextDue = getCurrentTimeInSecond() + weekInMilliSeconds;
		return (endValue > afterNextDue && valueDone >= valueTarget);
	}

	/**
	 * The contract is one-shot when its length equals its report frequency. data and its nested
	 * contract attributes must be non-null.
	 */
	public static boolean isOneShotCommitment(DetailCid data) {
		Log.d(TAG, "method isOneShotCommitment");
		boolean haveOneShot = false;
		int totalDay = getIntegerValueOf(data.getContracts()
				.getCurContractAttribs().getLength());
		int frequency = getIntegerValueOf(data.getContracts()
				.getCurContractAttribs().getFrequency());
		if (totalDay == frequency) {
			haveOneShot = true;
			Log.d(TAG, " is One Shot Commitment = " + haveOneShot
					+ ", total day = " + totalDay + " frequency report = "
					+ frequency);
		}
		return haveOneShot;
	}

	public static boolean isOwnerForCommitment(DetailCid data) {
		Log.d(TAG, "method isOwnerForCommitment");
		boolean isOwner = false;
		if (data != null) {
			isOwner = data.getIsOwner();
		}
		Log.d(TAG, "method isOwnerForCommitment : " + isOwner);
		return isOwner;
	}

	/**
	 * msg is a JSON response body. A missing or null "data" object, or a missing or null
	 * "isSupporter", yields false. Parse and null-pointer errors are logged and also yield false.
	 */
	public static boolean isSupporterForCommitment(String msg) {
		Log.d(TAG, "method isSupporterForCommitment");
		boolean isSupporter = false;
		try {
			JSONObject json = new JSONObject(msg);
			JSONObject data = (json.isNull("data") ? null
					: json.getJSONObject("data"));
			if (data != null) {
				isSupporter = (data.isNull("isSupporter") ? false
						: data.getBoolean("isSupporter"));
			}
		} catch (JSONException e) {
			Log.d(TAG, "method isSupporterForCommitment : " + e.getMessage());
			logUserException(e);
		} catch (NullPointerException e) {
			logUserException(e);
		}
		Log.d(TAG, "method isSupporterForCommitment : " + isSupporter);
		return isSupporter;
	}

	public static boolean isSupporterForCommitment(DetailCid data) {
		Log.d(TAG, "method isSupporterForCommitment");
		boolean isSupporter = false;
		if (data != null) {
			isSupporter = data.getIsSupporter();
		}
		Log.d(TAG, "method isSupporterForCommitment : " + isSupporter);
		return isSupporter;
	}

	public static boolean isFriendForCommitment(DetailCid data) {
		boolean isFriend = false;
		if (data != null) {
			isFriend = data.getIsFriend();
		}
		Log.d(TAG, "method isFriendCommitment : " + isFriend);
		return isFriend;
	}

	/**
	 * Matching requires a non-empty stored screen name. When both the supporter id and the stored
	 * account id are present, only the ids are compared and the username is ignored. The username
	 * fallback matches either the screen name or the login. On a match, the screen name is stored
	 * through setEmailUserInDataIntent.
	 */
	public static boolean isSupporterForCommitment(Supporter account) {
		Log.d(TAG, "method isSupporterForCommitment");
		Preferences preferences = App.getPreferences();
		boolean isSupporter = false;
		if (account != null && preferences != null) {
			try {
				if (!TextUtils.isEmpty(preferences.getScreenName())) {
					String accountId = preferences.getAccountId();
					String usernameUser = preferences.getScreenName();
					String userLogin = preferences.getUserLogin();
					String username = account.getUsername();
					Log.d(TAG,
							"method isSupporterForCommitment : same supporter = "
									+ username);
					String uidSupporter = account.getId();
					Log.d(TAG,
							"method isSupporterForCommitment : uid supporter = "
									+ uidSupporter);
					// same UID supporter
					if (!TextUtils.isEmpty(uidSupporter)
							&& !TextUtils.isEmpty(accountId)) {
						isSupporter = accountId.equals(uidSupporter);
						Log.d(TAG,
								"method isSupporterForCommitment : "
										+ isSupporter);
						// Returning early gives the same result as falling through; it only skips
						// the final log line.
						if (isSupporter) {
							preferences.setEmailUserInDataIntent(usernameUser);
							return isSupporter;
						}
					} else if (!TextUtils.isEmpty(username)) {
						// no UID to compare, match by username
						if (username.equals(usernameUser)
								|| username.equals(userLogin)) {
							isSupporter = true;
						}
						Log.d(TAG,
								"method isSupporterForCommitment : "
										+ isSupporter);
						if (isSupporter) {
							preferences.setEmailUserInDataIntent(usernameUser);
						}
					}
				}
			} catch (NullPointerException e) {
				logUserException(e);
			}
		}
		Log.d(TAG, "method isSupporterForCommitment : " + isSupporter);
		return isSupporter;
	}

	/**
	 * This uses the same matching and the same side effect as isSupporterForCommitment(Supporter).
	 */
	public static boolean isSupporterInvitedForCommitment(Supporter account) {
		Log.d(TAG, "method isSupporterInvitedForCommitment");
		Preferences preferences = App.getPreferences();
		boolean isSupporter = false;
		if (account != null && preferences != null) {
			try {
				if (!TextUtils.isEmpty(preferences.getScreenName())) {
					String accountId = preferences.getAccountId();
					String usernameUser = preferences.getScreenName();
					String userLogin = preferences.getUserLogin();
					String username = account.getUsername();
					String uidSupporter = account.getId();
					Log.d(TAG,
							"method isSupporterInvitedForCommitment : same supporter = "
									+ username);
					// same UID supporter
					if (!TextUtils.isEmpty(uidSupporter)
							&& !TextUtils.isEmpty(accountId)) {
						isSupporter = accountId.equals(uidSupporter);
						Log.d(TAG,
								"method isSupporterInvitedForCommitment : "
										+ isSupporter);
						if (isSupporter) {
							preferences.setEmailUserInDataIntent(usernameUser);
						}
					} else if (!TextUtils.isEmpty(username)) {
						// no UID to compare, match by username
						if (username.equals(usernameUser)
								|| username.equals(userLogin)) {
							isSupporter = true;
						}
						Log.d(TAG,
								"method isSupporterInvitedForCommitment : "
										+ isSupporter);
						if (isSupporter) {
							preferences.setEmailUserInDataIntent(usernameUser);
						}
					}
				}
			} catch (NullPointerException e) {
				logUserException(e);
			}
		}
		Log.d(TAG, "method isSupporterInvitedForCommitment : " + isSupporter);
		return isSupporter;
	}

	/**
	 * The check applies only when stakesTypeId is 2 and stakeUserInfo is present. The first
	 * identifier pair with both sides non-empty decides the result, even if it does not match:
	 * first the ids, then the email against the login, then the username against the screen name.
	 * Each decision also stores the recipient's email or username.
	 */
	public static boolean isRecipientForCommitment(String data) {
		Log.d(TAG, "method isRecipientForCommitment");
		Preferences preferences = App.getPreferences();
		boolean isRecipient = false;
		try {
			JSONObject json = new JSONObject(data);
			JSONObject jsonData = (json.isNull("data") ? null
					: json.getJSONObject("data"));
			if (jsonData != null && preferences != null
					&& !jsonData.isNull("stakesTypeId")
					&& getIntegerValueOf(jsonData.getString("stakesTypeId")).intValue() == 2
					&& !jsonData.isNull("stakeUserInfo")) {
				String uid = preferences.getAccountId();
				// getString throws if "ID", "Username" or "EMail" is absent. The catch below then
				// turns that into false.
				String uidRecipient = jsonData.getJSONObject(
						"stakeUserInfo").getString("ID");
				String usernameRecipient = jsonData.getJSONObject(
						"stakeUserInfo").getString("Username");
				String emailRecipient = jsonData.getJSONObject(
						"stakeUserInfo").getString("EMail");
				if (!TextUtils.isEmpty(uidRecipient)
						&& !TextUtils.isEmpty(uid)) {
					isRecipient = uid.equals(uidRecipient);
					preferences.setEmailUserInDataIntent(emailRecipient);
					Log.d(TAG, "method isRecipientForCommitment : account Id = "
							+ uid);
					Log.d(TAG,
							"method isRecipientForCommitment : uid recipient of stake Id = "
									+ uidRecipient);
					Log.d(TAG, "method isRecipientForCommitment : = "
							+ isRecipient);
					return isRecipient;
				}
				if (!TextUtils.isEmpty(emailRecipient)
						&& !TextUtils.isEmpty(preferences.getUserLogin())) {
					isRecipient = emailRecipient.equals(preferences.getUserLogin());
					preferences.setEmailUserInDataIntent(emailRecipient);
					Log.d(TAG,
							"method isRecipientForCommitment : email Login = "
									+ emailRecipient);
					Log.d(TAG, "method isRecipientForCommitment : = "
							+ isRecipient);
					return isRecipient;
				}
				if (!TextUtils.isEmpty(usernameRecipient)
						&& !TextUtils.isEmpty(preferences.getScreenName())) {
					isRecipient = usernameRecipient.equals(preferences.getScreenName());
					preferences.setEmailUserInDataIntent(usernameRecipient);
					Log.d(TAG,
							"method isRecipientForCommitment : username = "
									+ usernameRecipient);
					Log.d(TAG, "method isRecipientForCommitment : "
							+ isRecipient);
					return isRecipient;
				}
			}
		} catch (JSONException e) {
			Log.d(TAG, "method isRecipientForCommitment : " + e.getMessage());
			logUserException(e);
		} catch (JsonSyntaxException e) {
			Log.d(TAG, "method isRecipientForCommitment : " + e.getMessage());
			logUserException(e);
		} catch (NullPointerException e) {
			logUserException(e);
		}
		Log.d(TAG, "method isRecipientForCommitment : " + isRecipient);
		return isRecipient;
	}

	/**
	 * This follows the same precedence as the JSON variant. It reads from the parsed model, and
	 * the type is checked after the ids are read.
	 */
	public static boolean isRecipientForCommitment(DetailCid data) {
		Log.d(TAG, "method isRecipientForCommitment");
		Preferences preferences = App.getPreferences();
		boolean isRecipient = false;
		if (data != null) {
			try {
				if (data.getStakeUserInfo() != null && preferences != null) {
					String uid = preferences.getAccountId();
					String uidRecipient = data.getStakeUserInfo().getID();
					int type = getIntegerValueOf(data.getStakesTypeId());
					// Stake type 2 is the only type with a recipient here.
					if (type == 2) { // and is recipient
						String usernameRecipient = data.getStakeUserInfo()
								.getUsername();
						String emailRecipient = data.getStakeUserInfo().getEMail();
						if (!TextUtils.isEmpty(uidRecipient)
								&& !TextUtils.isEmpty(uid)) {
							isRecipient = uid.equals(uidRecipient);
							preferences.setEmailUserInDataIntent(emailRecipient);
							Log.d(TAG, "method isRecipientForCommitment : account id  = "
									+ uid);
							Log.d(TAG,
									"method isRecipientForCommitment : uid recipient of take  = "
											+ uidRecipient);
							Log.d(TAG, "method isRecipientForCommitment : = "
									+ isRecipient);
						} else if (!TextUtils.isEmpty(emailRecipient)
								&& !TextUtils.isEmpty(preferences.getUserLogin())) {
							isRecipient = emailRecipient.equals(preferences.getUserLogin());
							preferences.setEmailUserInDataIntent(emailRecipient);
							Log.d(TAG,
									"method isRecipientForCommitment : email Login = "
											+ emailRecipient);
							Log.d(TAG, "method isRecipientForCommitment : = "
									+ isRecipient);
						} else if (!TextUtils.isEmpty(usernameRecipient)
								&& !TextUtils.isEmpty(preferences.getScreenName())) {
							isRecipient = usernameRecipient.equals(preferences.getScreenName());
							preferences.setEmailUserInDataIntent(usernameRecipient);
							Log.d(TAG,
									"method isRecipientForCommitment : username = "
											+ usernameRecipient);
							Log.d(TAG, "method isRecipientForCommitment : "
									+ isRecipient);
						}
					}
				}
			} catch (JsonSyntaxException e) {
				Log.d(TAG, "method isRecipientForCommitment : " + e.getMessage());
				logUserException(e);
			} catch (NullPointerException e) {
				logUserException(e);
			}
		}
		Log.d(TAG, "method isRecipientForCommitment : " + isRecipient);
		return isRecipient;
	}

	public static boolean isStarredCommitment(DetailCid data) {
		boolean starred = false;
		if (data != null) {
			starred = data.getIsWatching();
		}
		Log.d(TAG, "method isStarredCommitment : " + starred);
		return starred;
	}

	public static boolean isPendingSupporterRequest(DetailCid data) {
		boolean starred = false;
		if (data != null) {
			starred = data.getPendingSupporterRequest();
		}
		Log.d(TAG, "method isPendingSupporterRequest : " + starred);
		return starred;
	}

	/**
	 * Requesting is allowed only when the user is none of supporter, owner or referee and has no
	 * pending request. A null data passes the first two checks as false.
	 */
	public static boolean canRequestToBeSupporter(DetailCid data) {
		boolean starred = false;
		if (!isSupporterForCommitment(data) && !isOwnerForCommitment(data)
				&& !isRefereeForCommitment(data)
				&& !isPendingSupporterRequest(data)) {
			starred = true;
		}
		Log.d(TAG, "method isCanRequestToBeSupporter : " + starred);
		return starred;
	}

	public static void clearLastSessionCache() {
		Log.d(TAG, "method clearLastSessionCache");
		// This wipes every stored preference, including login data, not just session keys. commit
		// writes synchronously.
		App.getEditor().clear();
		App.getEditor().commit();
	}

	/**
	 * This clears the link and cid carried in from an email, so a later launch does not reopen
	 * them.
	 */
	public static void resetInfoLinkEmail() {
		Log.d(TAG, "method resetUrl");
		Preferences preferences = App.getPreferences();
		if (preferences != null) {
			preferences.setUrlInDataIntent("");
			preferences.setCidInDataIntent("");
			preferences.setStatusLaunchAppSinceWebEmail(false);
		}
	}

	/**
	 * These push actions open without a commitment detail. Matching ignores case, and an empty or
	 * null action gives false.
	 */
	public static boolean isNoActionViewCommitmentDetail(String action) {
		Log.d(TAG, "method isActionNotNeedCid");
		boolean rs = false;
		if (!TextUtils.isEmpty(action)) {
			if (action
					.equalsIgnoreCase(AppConstants.PNS_REGISTER_NEW_ACCOUNT)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CHALLENGE_FRIEND)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHT)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHTM)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_RACE)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_EXERCISE_REGULARLY)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_QUIT_SMOKING)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_CUSTOM)
					|| action.equalsIgnoreCase(AppConstants.PNS_MESSAGE)
					|| action.equalsIgnoreCase(AppConstants.PNS_FAQ)) {
				rs = true;
			}
		}
		Log.d(TAG, "method isActionNotNeedCid = " + rs);
		return rs;
	}

	public static boolean isActionResetPassword(String action) {
		Log.d(TAG, "method isActionResetPassword");
		boolean rs = false;
		if (!TextUtils.isEmpty(action)) {
			rs = action.equalsIgnoreCase(AppConstants.PNS_CHANGE_PASSWORD);
		}
		Log.d(TAG, "method isActionResetPassword = " + rs);
		return rs;
	}

	public static boolean isActionRegisterFromHome(String action) {
		Log.d(TAG, "method isActionRegisterFromHome");
		boolean rs = false;
		if (!TextUtils.isEmpty(action)) {
			rs = action.equalsIgnoreCase(AppConstants.PNS_REGISTER_FROM_HOME);
		}
		Log.d(TAG, "method isActionRegisterFromHome = " + rs);
		return rs;
	}

	public static boolean isActionOpenCommunity(String action) {
		Log.d(TAG, "method isActionOpenCommunity");
		boolean rs = false;
		if (!TextUtils.isEmpty(action)) {
			rs = action.equalsIgnoreCase(AppConstants.PNS_OPEN_COMMUNITY);
		}
		Log.d(TAG, "method isActionOpenCommunity = " + rs);
		return rs;
	}

	public static boolean isActionCommunityMakeCommitment(String action) {
		Log.d(TAG, "method isActionCommunityMakeCommitment");
		boolean rs = false;
		if (!TextUtils.isEmpty(action)) {
			rs = action
					.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_CUSTOM_COMMUNITY);
		}
		Log.d(TAG, "method isActionCommunityMakeCommitment = " + rs);
		return rs;
	}

	/**
	 * Both strings must be non-empty, so two empty values do not count as equal.
	 */
	public static boolean isActionCheck(String action, String target) {
		Log.d(TAG, "method isActionCheck");
		boolean rs = false;
		if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(target)) {
			rs = action.equalsIgnoreCase(target);
		}
		Log.d(TAG, "method isActionCheck = " + rs);
		return rs;
	}

	/**
	 * Being logged in is inferred only from a non-empty stored password.
	 */
	public static boolean isUserLoggedIn() {
		boolean loggedIn = false;
		Log.d(TAG, "method isUserLoggedIn");
		Preferences preferences = App.getPreferences();
		if (preferences != null) {
			if (preferences.getPasswordLogin() != null) {
				loggedIn = !TextUtils.isEmpty(preferences.getPasswordLogin());
			}
		}
		return loggedIn;
	}

	/* Error Reports */
	public static void configureCrashReports(Context context) {
		Log.d(TAG, "method configureCrashReports");
	}

	public static void logUserMessage(String tag, String s) {
		Log.d(TAG, "method logUserMessage");
	}

	/**
	 * Only the stack trace is printed. Nothing is reported elsewhere.
	 */
	public static void logUserException(Throwable e) {
		Log.d(TAG, "method logUserException");
		e.printStackTrace();
	}

	public static void preventsErrorIllegalStateException(Activity activity) {
		if (activity != null) {
			activity.isFinishing();
		}
	}

	public static boolean isFloatNumber(String msg) {
		boolean status = false;
		if (!TextUtils.isEmpty(msg)) {
			// Scanner inspects only the first whitespace-separated token, so "12 abc" passes.
			// Float and double parsing follow the default locale's decimal separator.
			Scanner scanner = new Scanner(msg);
			status = scanner.hasNextFloat();
		}
		Log.d(TAG, "method isFloatNumber : " + status);
		return status;
	}

	public static boolean isIntegerNumber(String msg) {
		boolean status = false;
		if (!TextUtils.isEmpty(msg)) {
			// The value must fit in an int, so "3000000000" fails here but passes isLongNumber.
			Scanner scanner = new Scanner(msg);
			status = scanner.hasNextInt();
		}
		Log.d(TAG, "method isIntegerNumber : " + status);
		return status;
	}

	public static boolean isDoubleNumber(String msg) {
		boolean status = false;
		if (!TextUtils.isEmpty(msg)) {
			Scanner scanner = new Scanner(msg);
			status = scanner.hasNextDouble();
		}
		Log.d(TAG, "method isDoubleNumber : " + status);
		return status;
	}

	public static boolean isLongNumber(String msg) {
		boolean status = false;
		if (!TextUtils.isEmpty(msg)) {
			Scanner scanner = new Scanner(msg);
			status = scanner.hasNextLong();
		}
		Log.d(TAG, "method isLongNumber : " + status);
		return status;
	}
}

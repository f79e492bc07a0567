/*
 * Builds the name/value form-field lists that the app sends with its HTTP requests, one static
 * builder per server action, and turns failed server responses into an error message. Each builder
 * makes a new ArrayList, appends its pairs in a fixed order and returns it, so each caller owns a
 * fresh list it may extend. The commitment-creation step 1 and step 2 builders first get a shared
 * base list from private helpers, then append their own type markers and fields. The class keeps
 * no state between calls. The two processing methods at the end read a message from a raw JSON
 * string or a GenericRespond and may show it to the user.
 */
package com.meldevo.stickk.helper;

import android.content.Context;
import android.util.Log;

import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.constants.ProfileConstants;
import com.meldevo.stickk.models.GenericRespond;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class that builds the parameter lists sent with requests.
 * 
 */
public class RequestHelper {

	/**
	 * Log tag used by paramsReportOnDueWithRestApi. processGenericFail and processGenericError
	 * take their own TAG parameter, which shadows this field inside them, and some other builders
	 * log under a literal tag instead.
	 */
	private static final String	TAG	= "RequestHelper";

	/**
	 * Login form body of two pairs. The email argument is sent under the LoginForm[username] key,
	 * so callers pass an email where the form names a username.
	 */
	public static ArrayList<NameValuePair> getLoginParams(String email, String password, String PHPSession) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The bracketed key format groups both values under one LoginForm name on the server side;
		// the keys must keep this exact spelling.
		params.add(new BasicNameValuePair("LoginForm[username]", email));
		params.add(new BasicNameValuePair("LoginForm[password]", password));

		return params;
	}

	/**
	 * Single-pair body carrying the time zone string exactly as the caller formats it; nothing is
	 * checked or converted here.
	 */
	public static ArrayList<NameValuePair> getUpdateUserTimeZoneParams(String timeZone) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("timezone", timeZone));

		return params;
	}

	/**
	 * Same two credential pairs as getLoginParams, followed by two fixed pairs, so every call from
	 * this builder produces exactly four pairs in this order.
	 */
	public static ArrayList<NameValuePair> getLoginStoreParams(String email, String password) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("LoginForm[username]", email));
		params.add(new BasicNameValuePair("LoginForm[password]", password));
		// rememberMe is always sent as 1; callers cannot turn it off through this builder.
		params.add(new BasicNameValuePair("LoginForm[rememberMe]", "1"));
		params.add(new BasicNameValuePair("yt0", "Ingresar"));
		return params;
	}

	/**
	 * Report question params for restv2 API
	 * 
	 * @param contractPeriodId
	 * @return
	 */

	public static ArrayList<NameValuePair> paramsReportQuestion(String contractPeriodId) {
		// One pair keyed contractPeriodId; the id string goes through unchanged, and a null id
		// becomes a pair with a null value.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("contractPeriodId", contractPeriodId));
		return params;
	}

	/**
	 * Report on due params for restv2 API
	 * 
	 * @param contractPeriodId
	 * @param reportValues
	 * @param message
	 * @return
	 */

	public static ArrayList<NameValuePair> paramsReportOnDueWithRestApi(String contractPeriodId, String[] reportValues, String message) {
		Log.d(TAG,
				"method paramsReportOnDueWithRestApi: contractPeriodId=" + contractPeriodId + ", reportValues=" + (reportValues == null ? null : reportValues.toString())
						+ ", message=" + message);
		Log.d(TAG,
				"method paramsReportOnDueWithRestApi: contractPeriodId=" + contractPeriodId + ", reportValues=" + (reportValues == null ? null : Arrays.toString(reportValues))
						+ ", message=" + message);
		// Pair order is contractPeriodId, then every report value, then Message, regardless of how
		// many report values there are.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("contractPeriodId", contractPeriodId));

		// Adds one reportValues[] pair per array element in array order, so the same key repeats,
		// e.g. {"3","5"} yields two reportValues[] pairs with values 3 and 5. An empty array adds
		// none; the array is iterated directly, so callers must pass a non-null array.
		for (String reportValue : reportValues) {
			params.add(new BasicNameValuePair("reportValues[]", reportValue));
		}

		// Message is appended after the report values, so with two values it is the fourth pair.
		params.add(new BasicNameValuePair("Message", message));

		return params;
	}

	/**
	 * Report on due params
	 * 
	 * @param commitmentId
	 * @param message
	 * @param messageData
	 * @param value
	 * @return
	 */

	public static ArrayList<NameValuePair> paramsReportOnDue(String commitmentId, String message, String messageData, String value) {

		// Body for a report on due: a fixed Action of post, the commitment id under the
		// CommitmentConstants.PID key, then the message text, its extra data and the status value.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "post"));
		// The key name comes from CommitmentConstants, so changing that constant changes this
		// request and every other builder that uses PID.
		params.add(new BasicNameValuePair(CommitmentConstants.PID, commitmentId));
		params.add(new BasicNameValuePair("Message", message));
		params.add(new BasicNameValuePair("MessageData", messageData));
		params.add(new BasicNameValuePair("status", value));
		return params;
	}

	/**
	 * Referee version of the report body: the same Action, PID, Message and status pairs as
	 * paramsReportOnDue, with no MessageData pair, giving four pairs in all.
	 */
	public static ArrayList<NameValuePair> paramsRefereeReportOnDue(String commitmentId, String message, String messageData, String value) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "post"));
		params.add(new BasicNameValuePair(CommitmentConstants.PID, commitmentId));
		params.add(new BasicNameValuePair("Message", message));
		params.add(new BasicNameValuePair("status", value));
		return params;
	}

	/**
	 * Builds the same five keys in the same order as paramsReportOnDue; the id placed under PID
	 * here is the commitment-user id that the caller passes.
	 */
	public static ArrayList<NameValuePair> paramsReportOnDueConfirm(String commitmentUserId, String message, String messageData, String status) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "post"));
		params.add(new BasicNameValuePair(CommitmentConstants.PID, commitmentUserId));
		params.add(new BasicNameValuePair("Message", message));
		params.add(new BasicNameValuePair("MessageData", messageData));
		params.add(new BasicNameValuePair("status", status));
		return params;
	}

	/**
	 * One pair, the commitment-user id under the CommitmentConstants.CID key.
	 */
	public static ArrayList<NameValuePair> getCommitmentJournalParams(String commitmentUserId, String PHPSession) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair(CommitmentConstants.CID, commitmentUserId));

		return params;
	}

	/**
	 * Journal post body using Message[...] bracketed keys for the text, the referenced
	 * commitment-user id and the Facebook flag string, which is passed through unchanged.
	 */
	public static ArrayList<NameValuePair> createCommitmentJournalParams(String message, String commitmentUserId, String isPosteOnFb) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Message[Message]", message));
		params.add(new BasicNameValuePair("Message[ReferenceID]", commitmentUserId));
		params.add(new BasicNameValuePair("Message[isPostedOnFB]", isPosteOnFb));
		// deviceType is fixed at 2 for every post built here; getParamsUpdatePNSToken, by
		// contrast, takes the device type from its caller.
		params.add(new BasicNameValuePair("deviceType", "2"));

		return params;
	}

	/**
	 * Edit body for an existing journal post. The keys are postId and lowercase message, unlike
	 * the capitalised Message used by the create and report builders, so the two must not be
	 * swapped.
	 */
	public static ArrayList<NameValuePair> modifyMessageCommitmentJournalParams(String message, String messageId) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// The post id goes first, ahead of the new message text.
		params.add(new BasicNameValuePair("postId", messageId));
		params.add(new BasicNameValuePair("message", message));

		return params;
	}

	/**
	 * One messageId pair; compare getDeleteCommitmentJournalParams, which sends the same key plus
	 * a session pair.
	 */
	public static ArrayList<NameValuePair> deleteCommitmentJournalParams(String messageId) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("messageId", messageId));

		return params;
	}

	// TODO find examples with filled params
	public static ArrayList<NameValuePair> addPhotoJournalParams(String album, String messageId, String aux, String fileTest) {

		// All four values go out as plain string pairs, including the file argument, so any file
		// content must already be encoded as a string by the caller.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("albumId", album));
		params.add(new BasicNameValuePair("messageId", messageId));
		params.add(new BasicNameValuePair("name", aux));
		// Order of the list is albumId, messageId, name, file.
		params.add(new BasicNameValuePair("file", fileTest));

		return params;

	}

	/**
	 * Returns a new empty list on each call, so callers can add pairs without affecting other
	 * requests.
	 */
	public static ArrayList<NameValuePair> getDetailsCommitmentIdParams() {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		return params;

	}

	/**
	 * Report lookup body: the commitment-user id under CID, the message id under PID, a fixed json
	 * flag, and the session id as an ordinary PHPSESSID form field.
	 */
	public static ArrayList<NameValuePair> getCommitmentReportIdParams(String commitmentUserId, String messageId, String PHPSession) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair(CommitmentConstants.CID, commitmentUserId));
		params.add(new BasicNameValuePair(CommitmentConstants.PID, messageId));
		// json is always 1 for this request.
		params.add(new BasicNameValuePair("json", "1"));
		params.add(new BasicNameValuePair("PHPSESSID", PHPSession));

		return params;

	}

	/**
	 * Delete body carrying the message id together with the session id as a PHPSESSID form field.
	 */
	public static ArrayList<NameValuePair> getDeleteCommitmentJournalParams(String messageId, String PHPSession) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("messageId", messageId));
		// The session value is sent exactly as given; a null PHPSession becomes a pair with a null
		// value.
		params.add(new BasicNameValuePair("PHPSESSID", PHPSession));

		return params;
	}

	/**
	 * One pair whose key comes from ProfileConstants.EMAIL, so the wire name follows that
	 * constant.
	 */
	public static ArrayList<NameValuePair> getResetPassword(String email) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair(ProfileConstants.EMAIL, email));

		return params;
	}

	/**
	 * Always sends Action=referee and the invite email. The xref flag is appended only when the
	 * type equals INVITED, so any other TypeReferee value yields a two-pair list. equals is called
	 * on typeRefree, so it must not be null.
	 */
	public static ArrayList<NameValuePair> ChangeReferee(String refereeEmail, CommitmentConstants.TypeReferee typeRefree) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("Action", "referee"));
		params.add(new BasicNameValuePair("RefereeInvite", refereeEmail));

		// Invited referees are flagged with xref
		if (typeRefree.equals(CommitmentConstants.TypeReferee.INVITED))
			params.add(new BasicNameValuePair("xref", "1"));

		return params;
	}

	/**
	 * Supporter invitation body. The inviter name travels under the inviteMessage key, and the
	 * contract-user id appears twice: under CID and inside the generated commitment link.
	 */
	public static ArrayList<NameValuePair> AddSupporter(String contractUserId, String invite, String inviterName) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("Action", "supporter"));
		params.add(new BasicNameValuePair("SupporterInvite", invite));
		params.add(new BasicNameValuePair("inviteMessage", inviterName));
		params.add(new BasicNameValuePair(CommitmentConstants.CID, contractUserId));
		// The link is derived from the same contractUserId by CommitmentConstants, so the link and
		// the CID pair always refer to the same commitment.
		params.add(new BasicNameValuePair("commitmentLink", CommitmentConstants.getAddSupporterCommitmentLink(contractUserId)));
		params.add(new BasicNameValuePair("ajaxRequest", "1"));
		params.add(new BasicNameValuePair("stype", "1"));

		return params;
	}

	/**
	 * One pair keyed CommitmentConstants.CONTRACT_ID; paramsbecomeASupporter builds an identical
	 * list, so the two requests differ only in where the caller sends them.
	 */
	public static ArrayList<NameValuePair> paramsRequestToBeSupporter(String contractUserId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair(CommitmentConstants.CONTRACT_ID, contractUserId));

		return params;
	}

	/**
	 * Same single CONTRACT_ID pair as paramsRequestToBeSupporter.
	 */
	public static ArrayList<NameValuePair> paramsbecomeASupporter(String contractUserId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair(CommitmentConstants.CONTRACT_ID, contractUserId));

		return params;
	}

	/**
	 * Contact form body. Action is step01 and the contact fields are passed through as given; the
	 * order sent is alphabetical by key, not the parameter order.
	 */
	public static ArrayList<NameValuePair> paramsSendContact(String Topic, String Message, String ContactEMail, String ContactName, String ContactUsername) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("Action", "step01"));
		params.add(new BasicNameValuePair("ContactEMail", ContactEMail));
		params.add(new BasicNameValuePair("ContactName", ContactName));
		params.add(new BasicNameValuePair("ContactUsername", ContactUsername));
		// ContractNumber is always sent as an empty string, so this form never ties the message to
		// a contract.
		params.add(new BasicNameValuePair("ContractNumber", ""));
		params.add(new BasicNameValuePair("Message", Message));
		params.add(new BasicNameValuePair("Topic", Topic));
		params.add(new BasicNameValuePair("cb", "1")); // TODO magic number
		params.add(new BasicNameValuePair("next_step", "2")); // TODO magic
																// number
		return params;
	}

	/**
	 * Arguments arrive as Email, LName, FName, Username but are sent as Username, EMail, FName,
	 * LName under User[...] keys; callers must follow the signature order, not the wire order.
	 */
	public static ArrayList<NameValuePair> paramsAccountInfo(String Email, String LName, String FName, String Username) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("User[Username]", Username));
		params.add(new BasicNameValuePair("User[EMail]", Email));
		params.add(new BasicNameValuePair("User[FName]", FName));
		params.add(new BasicNameValuePair("User[LName]", LName));

		return params;
	}

	/**
	 * Password change body. The new password and its repeat are sent as two separate values with
	 * no comparison here, followed by the old password.
	 */
	public static ArrayList<NameValuePair> paramsChangePassowrd(String oldPassword, String Password, String Password2) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "password"));
		params.add(new BasicNameValuePair("Password", Password));
		params.add(new BasicNameValuePair("Password2", Password2));
		params.add(new BasicNameValuePair("oldPassword", oldPassword));

		return params;
	}

	/**
	 * Reset body pairing the caller's uniqueId with the new password.
	 */
	public static ArrayList<NameValuePair> paramsResetPassowrd(String uniqueId, String password) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uniqueId", uniqueId));
		params.add(new BasicNameValuePair("password", password));

		return params;
	}

	/**
	 * Profile details body with Action=details. The birth date is split into three separate day,
	 * month and year strings, and all values are sent unvalidated.
	 */
	public static ArrayList<NameValuePair> paramsDetailsSettings(String About, String Birth_d, String Birth_m, String Birth_y, String Gender, String Hobbies, String Hometown,
			String Telephone) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "details"));
		params.add(new BasicNameValuePair("About", About));
		params.add(new BasicNameValuePair("Birth_d", Birth_d));
		params.add(new BasicNameValuePair("Birth_m", Birth_m));
		params.add(new BasicNameValuePair("Birth_y", Birth_y));
		params.add(new BasicNameValuePair("Gender", Gender));
		params.add(new BasicNameValuePair("Hobbies", Hobbies));
		params.add(new BasicNameValuePair("Hometown", Hometown));
		params.add(new BasicNameValuePair("Telephone", Telephone));

		return params;
	}

	/**
	 * Sends the twelve preference values under keys of the same names, but in alphabetical key
	 * order after Action=preferences, so the pair order does not match the parameter order.
	 */
	public static ArrayList<NameValuePair> paramsNotificationSettings(String email_g_friend, String email_g_inbox, String email_g_journal, String email_marketing,
			String email_c_remind, String email_c_referee, String email_c_challenger, String email_c_supporter, String profile_privacy, String search_privacy,
			String birth_privacy, String name_privacy) {

		// Declared as List but built as an ArrayList, which is why the cast at the return
		// succeeds.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("Action", "preferences"));
		params.add(new BasicNameValuePair("birth_privacy", birth_privacy));
		params.add(new BasicNameValuePair("email_c_challenger", email_c_challenger));
		params.add(new BasicNameValuePair("email_c_referee", email_c_referee));
		params.add(new BasicNameValuePair("email_c_remind", email_c_remind));
		params.add(new BasicNameValuePair("email_c_supporter", email_c_supporter));
		params.add(new BasicNameValuePair("email_g_friend", email_g_friend));
		params.add(new BasicNameValuePair("email_g_inbox", email_g_inbox));
		params.add(new BasicNameValuePair("email_g_journal", email_g_journal));
		params.add(new BasicNameValuePair("email_marketing", email_marketing));
		params.add(new BasicNameValuePair("name_privacy", name_privacy));
		params.add(new BasicNameValuePair("profile_privacy", profile_privacy));
		params.add(new BasicNameValuePair("search_privacy", search_privacy));

		// Logs every pair, values included, under a literal tag rather than the TAG field.
		Log.d("RequestUtils", "method submitNotificationSettings: params=" + params.toString());

		// Safe cast only because the list was created as an ArrayList a few lines up.
		return (ArrayList<NameValuePair>) params;
	}

	/**
	 * Shared base for the three commitment privacy builders. Note the key mapping: showPhotos goes
	 * to albumPrivacy, showPublic to public and showJournal to sid. It returns an ArrayList typed
	 * as List so callers may append and then cast back.
	 */
	private static List<NameValuePair> getGenericPrivacySetting(String commitmentId, String showPublic, String showPhotos, String showJournal) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("Action", "settings"));
		params.add(new BasicNameValuePair(CommitmentConstants.CID, commitmentId));
		params.add(new BasicNameValuePair("albumPrivacy", showPhotos));
		params.add(new BasicNameValuePair("public", showPublic));
		// The journal flag is last in the base list, so every fields appended by a caller follows
		// sid.
		params.add(new BasicNameValuePair("sid", showJournal));
		return params;
	}

	/**
	 * The plain privacy body is the generic list unchanged: Action, CID, albumPrivacy, public,
	 * sid.
	 */
	public static ArrayList<NameValuePair> paramsCommitmentPrivacySettings(String commitmentId, String showPublic, String showPhotos, String showJournal) {
		List<NameValuePair> params = getGenericPrivacySetting(commitmentId, showPublic, showPhotos, showJournal);
		return (ArrayList<NameValuePair>) params;
	}

	/**
	 * Weight-maintenance privacy: the generic five pairs plus show_weight appended last, six pairs
	 * in all.
	 */
	public static ArrayList<NameValuePair> paramsCommitmentWeightMaintainPrivacySettings(String commitmentId, String showPublic, String showPhotos, String showWeight, String showJournal) {
		List<NameValuePair> params = getGenericPrivacySetting(commitmentId, showPublic, showPhotos, showJournal);
		params.add(new BasicNameValuePair("show_weight", showWeight));
		return (ArrayList<NameValuePair>) params;
	}

	/**
	 * Lose-weight privacy: the generic five pairs plus four show_* flags, nine pairs in all,
	 * appended in the order weekly loss, current, initial, target.
	 */
	public static ArrayList<NameValuePair> paramsCommitmentLoseWeightPrivacySettings(String commitmentId, String showPublic, String showPhotos, String showTarget,
			String showTargetWeeklyLossAvg, String showCurrentWeight, String showInitialWeight, String showJournal) {
		List<NameValuePair> params = getGenericPrivacySetting(commitmentId, showPublic, showPhotos, showJournal);

		// This are the extra data requested for the lose weight
		// Privacy Setting
		params.add(new BasicNameValuePair("show_weekly_loss", showTargetWeeklyLossAvg));
		// Each flag value is passed through as the caller supplies it; nothing here converts
		// booleans.
		params.add(new BasicNameValuePair("show_current", showCurrentWeight));
		params.add(new BasicNameValuePair("show_initial", showInitialWeight));
		params.add(new BasicNameValuePair("show_target", showTarget));

		return (ArrayList<NameValuePair>) params;
	}

	/**
	 * Card-save body with action=saveCreditCard and stype=secured. The card number, CVV, expiry
	 * and zip code are passed as raw strings, then a block of address keys is appended.
	 */
	public static ArrayList<NameValuePair> paramsAddPaymentSettings(String CardNumber, String CVV, String ExpMonth, String ExpYear, String Zipcode) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("action", "saveCreditCard"));
		params.add(new BasicNameValuePair("CardNumber", CardNumber));
		params.add(new BasicNameValuePair("CVV", CVV));
		params.add(new BasicNameValuePair("ExpMonth", ExpMonth));
		params.add(new BasicNameValuePair("ExpYear", ExpYear));
		params.add(new BasicNameValuePair("Zipcode", Zipcode));
		// stype is fixed at secured for both the add and edit payment bodies.
		params.add(new BasicNameValuePair("stype", "secured"));

		// Address fields are sent empty
		params.add(new BasicNameValuePair("FirstName", ""));
		params.add(new BasicNameValuePair("LastName", ""));
		params.add(new BasicNameValuePair("PhoneNumber", ""));
		params.add(new BasicNameValuePair("State", ""));
		params.add(new BasicNameValuePair("Address1", ""));
		params.add(new BasicNameValuePair("Address2", ""));
		params.add(new BasicNameValuePair("City", ""));
		params.add(new BasicNameValuePair("Country", ""));
		params.add(new BasicNameValuePair("userAddressID", ""));

		return params;
	}

	/**
	 * Card-edit body built on the same shape as the add body, with pid and creditCardID
	 * identifying the stored card and the same block of empty address keys appended.
	 */
	public static ArrayList<NameValuePair> paramsEditPaymentSettings(String PaymentId, String CardNumber, String CVV, String ExpMonth, String ExpYear, String creditCardId,
			String first, String zipcode) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// pid leads the list here, before the action pair.
		params.add(new BasicNameValuePair("pid", PaymentId));
		params.add(new BasicNameValuePair("action", "saveCreditCard"));
		params.add(new BasicNameValuePair("CVV", CVV));
		params.add(new BasicNameValuePair("ExpMonth", ExpMonth));
		params.add(new BasicNameValuePair("ExpYear", ExpYear));
		params.add(new BasicNameValuePair("Zipcode", zipcode));
		params.add(new BasicNameValuePair("creditCardID", creditCardId));
		params.add(new BasicNameValuePair("stype", "secured"));

		// Address fields are sent empty
		params.add(new BasicNameValuePair("FirstName", ""));
		params.add(new BasicNameValuePair("LastName", ""));
		params.add(new BasicNameValuePair("PhoneNumber", ""));
		params.add(new BasicNameValuePair("State", ""));
		params.add(new BasicNameValuePair("Address1", ""));
		params.add(new BasicNameValuePair("Address2", ""));
		params.add(new BasicNameValuePair("City", ""));
		params.add(new BasicNameValuePair("Country", ""));
		params.add(new BasicNameValuePair("userAddressID", ""));

		return params;
	}

	/**
	 * Friend-request decline body: one userId pair, identical in shape to the accept body.
	 */
	public static ArrayList<NameValuePair> paramsDeclineAlertFriendRequest(String userId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		return params;
	}

	/**
	 * Same single userId pair as the decline body.
	 */
	public static ArrayList<NameValuePair> paramsAcceptAlertFriendRequest(String userId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		return params;
	}

	/**
	 * The userId argument is sent under the ik key, as in paramsDeclineAlertInvitation.
	 */
	public static ArrayList<NameValuePair> paramsAcceptAlertInvitation(String userId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ik", userId));
		return params;
	}

	/**
	 * Identical list to paramsAcceptAlertInvitation: one ik pair.
	 */
	public static ArrayList<NameValuePair> paramsDeclineAlertInvitation(String userId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ik", userId));
		return params;
	}

	/**
	 * The userId argument is sent under the notificationId key.
	 */
	public static ArrayList<NameValuePair> paramsDeleteAlertUserNotification(String userId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("notificationId", userId));
		return params;
	}

	/*** Create Commitment Params ************/
	public static ArrayList<NameValuePair> paramsCreateCommitmentStep0(String email, String lastName, String FirstName) {

		// Sends the three identity fields under User[...] keys. The arguments arrive as email,
		// lastName, FirstName, but first name is sent before last name.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("User[EMail]", email));
		params.add(new BasicNameValuePair("User[FName]", FirstName));
		params.add(new BasicNameValuePair("User[LName]", lastName));

		return params;
	}

	/*
	 * There are 3 kind of needed params for these classes and here was created
	 * the generic part for each
	 */
	private static List<NameValuePair> getStep1GenericOnGoingParams(String commitmentId, String campaignId, String cLength, String startDateYear, String startDateMonth,
			String startDateDay, String startDay) {

		// Ongoing variant: fixed Action, portalID, cFrequency, cMultiplier and next_step values
		// around the caller's ids, length and start date, with no end-date keys.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "step01"));
		params.add(new BasicNameValuePair(CommitmentConstants.CID, commitmentId));
		params.add(new BasicNameValuePair("portalID", "0"));
		params.add(new BasicNameValuePair("campaignID", campaignId));
		// cFrequency and cMultiplier are fixed here, so every ongoing commitment built through
		// this helper sends the same two values.
		params.add(new BasicNameValuePair("cFrequency", "7")); // TODO there
																// should be
																// another
																// field FOR
																// WHICH DAYS OF
																// THE WEEK ARE
																// REQUIRED
		params.add(new BasicNameValuePair("cMultiplier", "7"));
		// cLength comes before the start date in this helper, while the one-shot and daily helpers
		// send it after startDay.
		params.add(new BasicNameValuePair("cLength", cLength));
		params.add(new BasicNameValuePair("cStartDate_y", startDateYear));
		params.add(new BasicNameValuePair("cStartDate_m", startDateMonth));
		params.add(new BasicNameValuePair("cStartDate_d", startDateDay));
		params.add(new BasicNameValuePair("startDay", startDay));
		params.add(new BasicNameValuePair("next_step", "2"));

		return params;
	}

	/**
	 * One-shot variant of the step 1 base: different fixed cFrequency and cMultiplier values, and
	 * the end date added as three separate strings.
	 */
	private static List<NameValuePair> getStep1GenericOneShotParams(String commitmentId, String campaignId, String cLength, String startDateYear, String startDateMonth,
			String startDateDay, String startDay, String cEndDateMonth, String cEndDateDay, String cEndDateYear) {

		// Returns an ArrayList typed as List, so the public builders can append and cast back.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "step01"));
		params.add(new BasicNameValuePair(CommitmentConstants.CID, commitmentId));
		params.add(new BasicNameValuePair("portalID", "0"));
		params.add(new BasicNameValuePair("campaignID", campaignId));
		// Only the fixed frequency and multiplier values distinguish this helper's start from the
		// daily helper's.
		params.add(new BasicNameValuePair("cFrequency", "-1")); // TODO there
																// should be
																// another
																// field FOR
																// WHICH DAYS OF
																// THE WEEK ARE
																// REQUIRED
		params.add(new BasicNameValuePair("cMultiplier", "1"));
		params.add(new BasicNameValuePair("cStartDate_y", startDateYear));
		params.add(new BasicNameValuePair("cStartDate_m", startDateMonth));
		params.add(new BasicNameValuePair("cStartDate_d", startDateDay));

		// End date keys are year, month, day in that order, while the parameters arrive as month,
		// day, year; callers must pass them in signature order.
		params.add(new BasicNameValuePair("cEndDate_y", cEndDateYear));
		params.add(new BasicNameValuePair("cEndDate_m", cEndDateMonth));
		params.add(new BasicNameValuePair("cEndDate_d", cEndDateDay));

		// startDay, cLength and next_step close the list, so builder-specific pairs always follow
		// next_step.
		params.add(new BasicNameValuePair("startDay", startDay));
		params.add(new BasicNameValuePair("cLength", cLength));
		params.add(new BasicNameValuePair("next_step", "2"));

		return params;
	}

	/**
	 * Daily variant of the step 1 base: the same keys and order as the one-shot helper, including
	 * the end date, but with its own fixed cFrequency value.
	 */
	private static List<NameValuePair> getStep1GenericDailyParams(String commitmentId, String campaignId, String cLength, String startDateYear, String startDateMonth,
			String startDateDay, String startDay, String cEndDateMonth, String cEndDateDay, String cEndDateYear) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "step01"));
		params.add(new BasicNameValuePair(CommitmentConstants.CID, commitmentId));
		params.add(new BasicNameValuePair("portalID", "0"));
		params.add(new BasicNameValuePair("campaignID", campaignId));
		// This fixed frequency, together with the cMultiplier below, is the only thing that
		// separates the daily base list from the one-shot base list.
		params.add(new BasicNameValuePair("cFrequency", "1")); // TODO there
																// should be
																// another
																// field FOR
																// WHICH DAYS OF
																// THE WEEK ARE
																// REQUIRED
		params.add(new BasicNameValuePair("cMultiplier", "1"));
		// Start date, then end date, each split into year, month and day keys.
		params.add(new BasicNameValuePair("cStartDate_y", startDateYear));
		params.add(new BasicNameValuePair("cStartDate_m", startDateMonth));
		params.add(new BasicNameValuePair("cStartDate_d", startDateDay));

		params.add(new BasicNameValuePair("cEndDate_y", cEndDateYear));
		params.add(new BasicNameValuePair("cEndDate_m", cEndDateMonth));
		params.add(new BasicNameValuePair("cEndDate_d", cEndDateDay));

		params.add(new BasicNameValuePair("startDay", startDay));
		params.add(new BasicNameValuePair("cLength", cLength));

		params.add(new BasicNameValuePair("next_step", "2"));

		return params;
	}

	/***** LOSE WEIGHT ****/
	public static ArrayList<NameValuePair> paramsCreateLoseWeightStep1(String commitmentId, String campaignId, String cCurrentWeight, String cMeasuringUnit, String cCurrentHeight,
			String cCurrentHeightInches, String cTargetWeight, String cLength, String startDateYear, String startDateMonth, String startDateDay, String startDay) {

		// Lose-weight step 1 starts from the ongoing base, then appends the type markers and the
		// five body measurement values, so the weight pairs always come after next_step.
		List<NameValuePair> params = getStep1GenericOnGoingParams(commitmentId, campaignId, cLength, startDateYear, startDateMonth, startDateDay, startDay);

		// Magic numbers
		params.add(new BasicNameValuePair("type", "weight"));
		// Both type and typeID carry the same literal weight here, whereas the other goal types
		// send a numeric typeID.
		params.add(new BasicNameValuePair("typeID", "weight"));
		// Specific ones
		params.add(new BasicNameValuePair("cCurrentWeight", cCurrentWeight));
		// Current and target weights are sent as strings with the unit given separately, so no
		// conversion happens here.
		params.add(new BasicNameValuePair("cTargetWeight", cTargetWeight));
		params.add(new BasicNameValuePair("cMeasuringUnit", cMeasuringUnit));
		params.add(new BasicNameValuePair("cCurrentHeight", cCurrentHeight));
		params.add(new BasicNameValuePair("cCurrentHeightInches", cCurrentHeightInches));

		return (ArrayList<NameValuePair>) params;
	}

	/**** Exercise regularly ***/
	public static ArrayList<NameValuePair> paramsCreateExerciseRegularlyStep1(String commitmentId, String campaignId, String cGymFrequency, String cLength, String startDateYear,
			String startDateMonth, String startDateDay, String startDay) {

		// Exercise step 1: the ongoing base, a fixed gym type with its typeID, then the caller's
		// gym frequency as the only goal-specific pair.
		List<NameValuePair> params = getStep1GenericOnGoingParams(commitmentId, campaignId, cLength, startDateYear, startDateMonth, startDateDay, startDay);

		// Magic numbers
		params.add(new BasicNameValuePair("type", "gym"));
		// The typeID string is fixed for this goal type.
		params.add(new BasicNameValuePair("typeID", "4"));

		// Specific ones

		params.add(new BasicNameValuePair("cGymFrequency", cGymFrequency));

		// The cast holds because the helper builds an ArrayList.
		return (ArrayList<NameValuePair>) params;
	}

	/*** Maintain Weight Params ****/
	public static ArrayList<NameValuePair> paramsCreateMaintainWeightStep1(String commitmentId, String campaignId, String cCurrentWeight, String cMeasuringUnit, String cCurrentHeight,
			String cCurrentHeightInches, String cLength, String startDateYear, String startDateMonth, String startDateDay, String startDay) {

		// Maintain-weight step 1: like the lose-weight builder on the same ongoing base, but with
		// its own type markers and no target weight pair.
		List<NameValuePair> params = getStep1GenericOnGoingParams(commitmentId, campaignId, cLength, startDateYear, startDateMonth, startDateDay, startDay);
		// Magic numbers
		params.add(new BasicNameValuePair("type", "weightm"));
		// Fixed typeID for this goal type, differing from the lose-weight builder's.
		params.add(new BasicNameValuePair("typeID", "14"));

		// Specific ones
		params.add(new BasicNameValuePair("cCurrentWeight", cCurrentWeight));
		params.add(new BasicNameValuePair("cMeasuringUnit", cMeasuringUnit));
		params.add(new BasicNameValuePair("cCurrentHeight", cCurrentHeight));
		params.add(new BasicNameValuePair("cCurrentHeightInches", cCurrentHeightInches));

		return (ArrayList<NameValuePair>) params;
	}

	/**** Create a Race Commitment ******/
	public static ArrayList<NameValuePair> paramsCreateRaceStep1(String commitmentId, String campaignId, String cMarathonName, String commitmentEndsOn,
			String cMarathonLocation, String cMarathonType, String commitmentEndsOn_calendar, String cMarathonDate_m, String cMarathonDate_d, String cMarathonDate_y,
			String cMarathonTimeHours, String cMarathonTimeMinutes, String startDateYear, String startDateMonth, String startDateDay, String startDay) {

		// Race step 1 builds its list directly instead of using a shared helper, so it has its own
		// fixed fields and no cMultiplier, cLength or end-date keys.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "step01"));
		// CID is sent as a fixed 0 here rather than taken from the arguments.
		params.add(new BasicNameValuePair(CommitmentConstants.CID, "0"));
		params.add(new BasicNameValuePair("portalID", "0"));
		params.add(new BasicNameValuePair("campaignID", campaignId));
		// The fixed cFrequency matches the one-shot helper's value.
		params.add(new BasicNameValuePair("cFrequency", "-1"));
		params.add(new BasicNameValuePair("cStartDate_y", startDateYear));
		params.add(new BasicNameValuePair("cStartDate_m", startDateMonth));
		params.add(new BasicNameValuePair("cStartDate_d", startDateDay));
		params.add(new BasicNameValuePair("startDay", startDay));
		params.add(new BasicNameValuePair("next_step", "2"));
		params.add(new BasicNameValuePair("type", "marathon"));
		params.add(new BasicNameValuePair("typeID", "16"));

		// Specific now
		params.add(new BasicNameValuePair("cMarathonID", "0"));

		// Race name and location are sent as typed; cMarathonID is fixed at 0 just above them.
		params.add(new BasicNameValuePair("cMarathonName", cMarathonName));
		params.add(new BasicNameValuePair("cMarathonLocation", cMarathonLocation));

		params.add(new BasicNameValuePair("cMarathonType", cMarathonType));
		params.add(new BasicNameValuePair("commitmentEndsOn_calendar", commitmentEndsOn_calendar));

		params.add(new BasicNameValuePair("cMarathonTimeHours", cMarathonTimeHours));
		params.add(new BasicNameValuePair("cMarathonTimeMinutes", cMarathonTimeMinutes));
		params.add(new BasicNameValuePair("cMarathonDate_y", cMarathonDate_y));
		params.add(new BasicNameValuePair("cMarathonDate_m", cMarathonDate_m));
		params.add(new BasicNameValuePair("cMarathonDate_d", cMarathonDate_d));

		return (ArrayList<NameValuePair>) params;
	}

	/*** Smoking the specific Creations ****/
	public static ArrayList<NameValuePair> paramsCreateSmokingOngoingStep1(String commitmentId, String campaignId, String cCurrentCount, String commitmentEndsOn_calendar,
			String cLength, String startDateYear, String startDateMonth, String startDateDay, String startDay, String cEndDateMonth, String cEndDateDay, String cEndDateYear) {
		// TODO NOT ALL PARAMS ARE REQUIRED, MAYBE THE FUNCTION SHOULD NOT HAVE
		// THEM

		List<NameValuePair> params = getStep1GenericOnGoingParams(commitmentId, campaignId, cLength, startDateYear, startDateMonth, startDateDay, startDay);

		// Magic numbers
		params.add(new BasicNameValuePair("type", "smoking"));
		// Smoking ongoing step 1 sits on the ongoing base, so none of the end-date arguments are
		// sent; the pairs after next_step are the type markers, a fixed cFrequencyGroup, the
		// current count and the calendar end value.
		params.add(new BasicNameValuePair("typeID", "2"));

		// Specific ones
		params.add(new BasicNameValuePair("cFrequencyGroup", "7"));

		// Current count and the calendar end value are the only caller-supplied goal fields for
		// smoking.
		params.add(new BasicNameValuePair("cCurrentCount", cCurrentCount));
		params.add(new BasicNameValuePair("commitmentEndsOn_calendar", commitmentEndsOn_calendar));

		return (ArrayList<NameValuePair>) params;
	}

	/**
	 * Smoking daily step 1 uses the daily base, so the caller's end date is included, and then
	 * appends the smoking markers, a cFrequencyGroup, a cMultiplier, the count and the calendar
	 * end value.
	 */
	public static ArrayList<NameValuePair> paramsCreateSmokingDailyStep1(String commitmentId, String campaignId, String cCurrentCount, String commitmentEndsOn_calendar,
			String cLength, String startDateYear, String startDateMonth, String startDateDay, String startDay, String cEndDateMonth, String cEndDateDay, String cEndDateYear) {
		// TODO NOT ALL PARAMS ARE REQUIRED, MAYBE THE FUNCTION SHOULD NOT HAVE
		// THEM

		List<NameValuePair> params = getStep1GenericDailyParams(commitmentId, campaignId, cLength, startDateYear, startDateMonth, startDateDay, startDay, cEndDateMonth, cEndDateDay,
				cEndDateYear);

		// Magic numbers
		params.add(new BasicNameValuePair("type", "smoking"));
		params.add(new BasicNameValuePair("typeID", "2"));

		// Specific ones
		params.add(new BasicNameValuePair("cFrequencyGroup", "1"));
		// The cMultiplier value here equals the one the daily helper already wrote.
		params.add(new BasicNameValuePair("cMultiplier", "1"));

		params.add(new BasicNameValuePair("cCurrentCount", cCurrentCount));
		params.add(new BasicNameValuePair("commitmentEndsOn_calendar", commitmentEndsOn_calendar));

		return (ArrayList<NameValuePair>) params;
	}

	/**
	 * Smoking one-shot step 1 on the one-shot base, including the end date, with its own fixed
	 * cFrequencyGroup, cMultiplier and cFrequency pairs appended after the base.
	 */
	public static ArrayList<NameValuePair> paramsCreateSmokingOneShotStep1(String commitmentId, String campaignId, String cCurrentCount, String commitmentEndsOn_calendar,
			String cLength, String startDateYear, String startDateMonth, String startDateDay, String startDay, String cEndDateMonth, String cEndDateDay, String cEndDateYear) {
		// TODO NOT ALL PARAMS ARE REQUIRED, MAYBE THE FUNCTION SHOULD NOT HAVE
		// THEM

		List<NameValuePair> params = getStep1GenericOneShotParams(commitmentId, campaignId, cLength, startDateYear, startDateMonth, startDateDay, startDay, cEndDateMonth, cEndDateDay,
				cEndDateYear);

		// Magic numbers
		params.add(new BasicNameValuePair("type", "smoking"));
		params.add(new BasicNameValuePair("typeID", "2"));

		// Specific ones
		params.add(new BasicNameValuePair("cFrequencyGroup", "-1"));

		// These two values equal the ones the one-shot helper already placed in the list.
		params.add(new BasicNameValuePair("cMultiplier", "1"));
		params.add(new BasicNameValuePair("cFrequency", "-1"));

		params.add(new BasicNameValuePair("cCurrentCount", cCurrentCount));
		params.add(new BasicNameValuePair("commitmentEndsOn_calendar", commitmentEndsOn_calendar));

		return (ArrayList<NameValuePair>) params;
	}

	/**** Custom commitments step 1 **********/
	public static ArrayList<NameValuePair> paramsCreateCustomOngoingStep1(String commitmentId, String campaignId, String customContractId, String Title, String contractDescription,
			String commitmentEndsOn_calendar, String cLength, String startDateYear, String startDateMonth, String startDateDay, String startDay, String cEndDateMonth, String cEndDateDay,
			String cEndDateYear, HashMap<String, String> customLabelsMap) {
		// TODO ONCE AGAIN NOT ALL PARAMS REQUIRED
		// Best solution for this situation is set checks for needed params like
		// campaignId
		List<NameValuePair> params = getStep1GenericOnGoingParams(commitmentId, campaignId, cLength, startDateYear, startDateMonth, startDateDay, startDay);

		// Custom Commitments
		if (!campaignId.equals("0")) {
			// Branch on campaignId: any value other than the string 0 yields a customContract type
			// with its typeID and customContractID, e.g. 12 gives those three pairs. Exactly 0
			// yields a plain custom type with no contract id. campaignId must not be null because
			// equals is called on it.
			params.add(new BasicNameValuePair("type", "customContract"));
			params.add(new BasicNameValuePair("typeID", "17"));
			params.add(new BasicNameValuePair("customContractID", customContractId));

		} else {
			// Only two pairs are added on this branch, so customContractId is not sent when
			// campaignId is 0.
			params.add(new BasicNameValuePair("type", "custom"));
			params.add(new BasicNameValuePair("typeID", "13"));
		}
		// Ongoing custom goals send this fixed cFrequencyGroup; the daily and one-shot builders
		// send their own values.
		params.add(new BasicNameValuePair("cFrequencyGroup", "7"));

		params.add(new BasicNameValuePair("commitmentEndsOn_calendar", commitmentEndsOn_calendar));
		params.add(new BasicNameValuePair("cCustomGoalTitle", Title));
		params.add(new BasicNameValuePair("cCustomGoal", contractDescription));

		// If the values are not null, include them to params
		if (customLabelsMap != null) {
			// Only the map's keys are sent, each as a cCustomGoalCat[] pair; the values are
			// ignored. HashMap iteration order is unspecified, so category order in the request
			// can vary. A null map is skipped and an empty map adds nothing.
			for (Map.Entry<String, String> entry : customLabelsMap.entrySet()) {
				String key = (String) entry.getKey();
				Log.d("RequestUtils", " method paramsCreateCustomOngoingStep1: cCustomGoalCat=" + (String) entry.getKey());
				// Repeating the bracketed key sends the categories as a list, one pair per map
				// key.
				params.add(new BasicNameValuePair("cCustomGoalCat[]", (String) entry.getKey()));
			}
		}
		return (ArrayList<NameValuePair>) params;
	}

	/**
	 * Daily custom step 1: same campaignId branch and category handling as the ongoing builder,
	 * but on the daily base with the end date and a different cFrequencyGroup.
	 */
	public static ArrayList<NameValuePair> paramsCreateCustomDailyStep1(String commitmentId, String campaignId, String customContractId, String Title, String contractDescription,
			String commitmentEndsOn_calendar, String cLength, String startDateYear, String startDateMonth, String startDateDay, String startDay, String cEndDateMonth, String cEndDateDay,
			String cEndDateYear, HashMap<String, String> customLabelsMap) {
		// TODO ONCE AGAIN NOT ALL PARAMS REQUIRED
		// Best solution for this situation is set checks for needed params like
		// campaignId
		List<NameValuePair> params = getStep1GenericDailyParams(commitmentId, campaignId, cLength, startDateYear, startDateMonth, startDateDay, startDay, cEndDateMonth, cEndDateDay,
				cEndDateYear);

		// Custom Commitments
		if (!campaignId.equals("0")) {
			params.add(new BasicNameValuePair("type", "customContract"));
			params.add(new BasicNameValuePair("typeID", "17"));
			params.add(new BasicNameValuePair("customContractID", customContractId));

		} else {
			params.add(new BasicNameValuePair("type", "custom"));
			params.add(new BasicNameValuePair("typeID", "13"));
		}
		// cFrequencyGroup for daily custom goals; with the daily base this separates the request
		// from the ongoing and one-shot ones.
		params.add(new BasicNameValuePair("cFrequencyGroup", "1"));

		params.add(new BasicNameValuePair("commitmentEndsOn_calendar", commitmentEndsOn_calendar));
		params.add(new BasicNameValuePair("cCustomGoalTitle", Title));
		params.add(new BasicNameValuePair("cCustomGoal", contractDescription));
		// If the values are not null, include them to params
		if (customLabelsMap != null) {
			for (Map.Entry<String, String> entry : customLabelsMap.entrySet()) {
				String key = (String) entry.getKey();
				Log.d("RequestUtils", " method paramsCreateCustomOneShotStep1: cCustomGoalCat=" + (String) entry.getKey());
				params.add(new BasicNameValuePair("cCustomGoalCat[]", (String) entry.getKey()));
			}
		}

		return (ArrayList<NameValuePair>) params;
	}

	/**
	 * One-shot custom step 1: the same branch and category loop as the other two custom builders,
	 * on the one-shot base with its own cFrequencyGroup.
	 */
	public static ArrayList<NameValuePair> paramsCreateCustomOneShotStep1(String commitmentId, String campaignId, String customContractId, String Title, String contractDescription,
			String commitmentEndsOn_calendar, String cLength, String startDateYear, String startDateMonth, String startDateDay, String startDay, String cEndDateMonth, String cEndDateDay,
			String cEndDateYear, HashMap<String, String> customLabelsMap) {
		// TODO ONCE AGAIN NOT ALL PARAMS REQUIRED
		// Best solution for this situation is set checks for needed params like
		// campaignId
		List<NameValuePair> params = getStep1GenericOneShotParams(commitmentId, campaignId, cLength, startDateYear, startDateMonth, startDateDay, startDay, cEndDateMonth, cEndDateDay,
				cEndDateYear);

		// Custom Commitments
		if (!campaignId.equals("0")) {
			params.add(new BasicNameValuePair("type", "customContract"));
			params.add(new BasicNameValuePair("typeID", "17"));
			params.add(new BasicNameValuePair("customContractID", customContractId));

		} else {
			params.add(new BasicNameValuePair("type", "custom"));
			params.add(new BasicNameValuePair("typeID", "13"));
		}
		// The one-shot cFrequencyGroup, matching the smoking one-shot builder's value.
		params.add(new BasicNameValuePair("cFrequencyGroup", "-1"));

		params.add(new BasicNameValuePair("commitmentEndsOn_calendar", commitmentEndsOn_calendar));
		params.add(new BasicNameValuePair("cCustomGoalTitle", Title));
		params.add(new BasicNameValuePair("cCustomGoal", contractDescription));
		// If the values are not null, include them to params
		if (customLabelsMap != null) {
			for (Map.Entry<String, String> entry : customLabelsMap.entrySet()) {
				String key = (String) entry.getKey();
				Log.d("RequestUtils", " method paramsCreateCustomOneShotStep1: cCustomGoalCat=" + (String) entry.getKey());
				params.add(new BasicNameValuePair("cCustomGoalCat[]", (String) entry.getKey()));
			}
		}

		return (ArrayList<NameValuePair>) params;
	}

	/* The following are REALLY similar */
	private static List<NameValuePair> getStep2GenericParams(String fTypeGroup, String exCCEMonth) {

		// Step 2 base list with a fixed Action, minimumStake and next_step. The fTypeGroup
		// argument becomes the type pair and the argument named exCCEMonth becomes userAddressID,
		// so callers pass their type and address id in those two positions.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "step02"));
		params.add(new BasicNameValuePair("minimumStake", "5")); // TODO MAGIC
																	// NUMBER 5
		params.add(new BasicNameValuePair("type", fTypeGroup));
		// The second argument is written under userAddressID, whatever its parameter name.
		params.add(new BasicNameValuePair("userAddressID", exCCEMonth));
		params.add(new BasicNameValuePair("next_step", "3"));

		return params;
	}

	// TODO OTHER PARAMS ARE EMPTY, TRY TO MAKE THEM VISIBLE if possible
	public static ArrayList<NameValuePair> paramsCreateStakeAntiCharityStep2(String fType, String fTypeGroup, String charityType, String chellangeCharityTypeUK,
			String chellangeCharityTypeUS, String countryCharityType, String CCEMonth, String CCEMonth01, String CCEYear, String CCEYear01, String selectedCardMonth,
			String rAmount, String rAmountTot, String rNumPeriods, String showCreditCardAgainstCharity, String type, String userAddressID) {

		// Anti-charity stake step 2 on the step 2 base, passing type and userAddressID into the
		// helper, then charity choices, card expiry and amount fields.
		List<NameValuePair> params = getStep2GenericParams(type, userAddressID);
		params.add(new BasicNameValuePair("Action", "step02"));
		// TODO check magic numbers fTypeGroup, fType
		params.add(new BasicNameValuePair("chFriendInvite", ""));
		params.add(new BasicNameValuePair("chGroupInvite", ""));
		params.add(new BasicNameValuePair("charityType", charityType));
		params.add(new BasicNameValuePair("charityType_UK", chellangeCharityTypeUK));
		params.add(new BasicNameValuePair("charityType_US", chellangeCharityTypeUS));
		params.add(new BasicNameValuePair("countryCharityType", countryCharityType));
		// The main expiry month uses CCEMonth, while both numbered variants _0 and _1 share
		// CCEMonth01, e.g. CCEMonth 04 and CCEMonth01 06 send 04, 06, 06.
		params.add(new BasicNameValuePair("exCCEMonth", CCEMonth));
		params.add(new BasicNameValuePair("exCCEMonth_0", CCEMonth01));
		params.add(new BasicNameValuePair("exCCEMonth_1", CCEMonth01));
		// Years follow the same pattern: CCEYear for the main key and CCEYear01 for both numbered
		// keys.
		params.add(new BasicNameValuePair("exCCEYear", CCEYear));
		params.add(new BasicNameValuePair("exCCEYear_0", CCEYear01));
		params.add(new BasicNameValuePair("exCCEYear_1", CCEYear01));
		params.add(new BasicNameValuePair("fType", fType));
		params.add(new BasicNameValuePair("fTypeGroup", fTypeGroup));
		params.add(new BasicNameValuePair("rAmount", rAmount));
		params.add(new BasicNameValuePair("rAmountTot", rAmountTot));
		params.add(new BasicNameValuePair("rNumPeriods", rNumPeriods));
		params.add(new BasicNameValuePair("selectPayment", showCreditCardAgainstCharity));

		return (ArrayList<NameValuePair>) params;
	}

	public static ArrayList<NameValuePair> paramsCreateStakeForFriendStep2(String friendInviteEmail, String friendName, String type, String rAmount, String exCCEMonth,
			String exCCEYear, String userAddressID, String rAmountTot, String rNumPeriods, String showCreditCardAgainstFriend) {

		// Friend stake step 2: the step 2 base, the friend's invite email, fixed charity fields,
		// the expiry copied into three keys each, fixed fType and fTypeGroup, then amounts and the
		// payment choice.
		List<NameValuePair> params = getStep2GenericParams(type, userAddressID);
		// The friend's email is the invite; the group invite is always empty.
		params.add(new BasicNameValuePair("chFriendInvite", friendInviteEmail));
		params.add(new BasicNameValuePair("chGroupInvite", ""));

		// MAGIC NUMBERS
		params.add(new BasicNameValuePair("charityType", "0"));
		params.add(new BasicNameValuePair("charityType_UK", "0"));
		params.add(new BasicNameValuePair("charityType_US", "0"));
		params.add(new BasicNameValuePair("countryCharityType", "US"));

		// One expiry value fills three keys, e.g. exCCEMonth 04 gives exCCEMonth, exCCEMonth_0 and
		// exCCEMonth_1 all set to 04; the years below repeat this pattern.
		params.add(new BasicNameValuePair("exCCEMonth", exCCEMonth));
		params.add(new BasicNameValuePair("exCCEMonth_0", exCCEMonth));
		params.add(new BasicNameValuePair("exCCEMonth_1", exCCEMonth));
		params.add(new BasicNameValuePair("exCCEYear", exCCEYear));
		params.add(new BasicNameValuePair("exCCEYear_0", exCCEYear));
		params.add(new BasicNameValuePair("exCCEYear_1", exCCEYear));
		// fType and fTypeGroup are fixed for this stake type.
		params.add(new BasicNameValuePair("fType", "2"));
		params.add(new BasicNameValuePair("fTypeGroup", "2"));
		params.add(new BasicNameValuePair("rAmount", rAmount));
		params.add(new BasicNameValuePair("rAmountTot", rAmountTot));
		params.add(new BasicNameValuePair("rNumPeriods", rNumPeriods));
		params.add(new BasicNameValuePair("selectPayment", showCreditCardAgainstFriend));
		// TODO check values don't transmitted like, Year01, exRAmount02,
		// exRAmountTot02

		return (ArrayList<NameValuePair>) params;
	}

	public static ArrayList<NameValuePair> paramsCreateNoStakeStep2(String rAmount, String type, String userAddressID) {

		// No-stake step 2: the step 2 base and the same keys as the stake builders, but with every
		// invite, expiry and amount field blank and fixed type values.
		List<NameValuePair> params = getStep2GenericParams(type, userAddressID);

		params.add(new BasicNameValuePair("chFriendInvite", ""));
		params.add(new BasicNameValuePair("chGroupInvite", ""));

		// MAGIC NUMBERS SEND ALL EMPTY
		params.add(new BasicNameValuePair("charityType", "0"));
		params.add(new BasicNameValuePair("charityType_UK", "0"));
		params.add(new BasicNameValuePair("charityType_US", "0"));
		params.add(new BasicNameValuePair("countryCharityType", "US"));
		// Expiry keys here are only the unnumbered pair, unlike the stake builders, which also
		// send _0 and _1.
		params.add(new BasicNameValuePair("exCCEMonth", ""));
		params.add(new BasicNameValuePair("exCCEYear", ""));

		params.add(new BasicNameValuePair("fType", "0"));
		params.add(new BasicNameValuePair("fTypeGroup", "0"));
		// Amounts are sent empty and the period count fixed at 1.
		params.add(new BasicNameValuePair("rAmount", ""));
		params.add(new BasicNameValuePair("rAmountTot", ""));
		params.add(new BasicNameValuePair("rNumPeriods", "1"));
		return (ArrayList<NameValuePair>) params;
	}

	/**
	 * Recipient change body: the contract id and the new recipient value, sent as given.
	 */
	public static ArrayList<NameValuePair> paramsChangeRecipientStakes(String contractUsertId, String news) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("contractId", contractUsertId));
		params.add(new BasicNameValuePair("recipient", news));

		return params;
	}

	/**
	 * Referee invite step 3: commitment-user id under CID, then the verifier name under vVerifier
	 * and its type under vType.
	 */
	public static ArrayList<NameValuePair> paramsInviteRefereeStep3(String verifierName, String commitmentUserId, String verifierType) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair(CommitmentConstants.CID, commitmentUserId));
		params.add(new BasicNameValuePair("vVerifier", verifierName));
		params.add(new BasicNameValuePair("vType", verifierType));

		return params;
	}

	/**
	 * Auto-accept toggle body; the new setting string goes under autoSupport exactly as passed.
	 */
	public static ArrayList<NameValuePair> paramsToggleAutoAcceptSupporters(String contractUsertId, String news) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("contractId", contractUsertId));
		params.add(new BasicNameValuePair("autoSupport", news));

		return params;
	}

	/**
	 * Same seven keys as AddSupporter, but here the commitment link is taken verbatim from the
	 * caller's commitmentName argument rather than derived from the id.
	 */
	public static ArrayList<NameValuePair> paramsInviteSupporterStep4(String commitmentUserId, String inviteName, String commitmentName, String inviteMessage) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("Action", "supporter"));
		params.add(new BasicNameValuePair(CommitmentConstants.CID, commitmentUserId));
		params.add(new BasicNameValuePair("SupporterInvite", inviteName));
		params.add(new BasicNameValuePair("ajaxRequest", "1"));
		// The commitmentName argument is sent under the commitmentLink key.
		params.add(new BasicNameValuePair("commitmentLink", commitmentName));
		params.add(new BasicNameValuePair("inviteMessage", inviteMessage));
		params.add(new BasicNameValuePair("stype", "1")); // TODO magic number

		return params;
	}

	/****** Sign Up User *********************************************/
	public static ArrayList<NameValuePair> paramsRegisterUser(String FName, String LName, String EMail, String conf_EMail, String Username, String Password, String conf_Password,
			String Gender, String Birth_d, String Birth_m, String Birth_y, String TermsConditions) {
		// Registration body with a fixed Step of 1, then identity, credential, birth date, gender
		// and terms fields passed through as given.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// The step value here is the digit 1, while paramsAddPictureProfileRegisterUser sends the
		// word-form Step2.
		params.add(new BasicNameValuePair("Step", "1"));
		params.add(new BasicNameValuePair("FName", FName));
		params.add(new BasicNameValuePair("LName", LName));
		params.add(new BasicNameValuePair("EMail", EMail));
		// Email and password are each sent with their confirmation copy; no comparison happens
		// here.
		params.add(new BasicNameValuePair("conf_EMail", conf_EMail));
		params.add(new BasicNameValuePair("Username", Username));
		params.add(new BasicNameValuePair("Password", Password));
		params.add(new BasicNameValuePair("conf_Password", conf_Password));
		params.add(new BasicNameValuePair("Birth_d", Birth_d));
		params.add(new BasicNameValuePair("Birth_m", Birth_m));
		params.add(new BasicNameValuePair("Birth_y", Birth_y));
		params.add(new BasicNameValuePair("Gender", Gender));
		params.add(new BasicNameValuePair("TermsConditions", TermsConditions));

		return params;
	}

	/****** Add Picture Param When Register User *********************************************/
	public static ArrayList<NameValuePair> paramsAddPictureProfileRegisterUser(String about, String hobbies) {
		// Registration follow-up body: a step marker, a fixed Picture placeholder, then the about
		// and hobbies text.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// The step value here is the string Step2, not a bare number.
		params.add(new BasicNameValuePair("Step", "Step2"));
		params.add(new BasicNameValuePair("Picture", "nothing"));// TODO Magic
		// Number
		// nothing
		// here
		params.add(new BasicNameValuePair("About", about));
		params.add(new BasicNameValuePair("Hobbies", hobbies));

		return params;
	}

	/****** Receive Payout Param ************************************************************/
	public static ArrayList<NameValuePair> paramsReceivePayout(String FName, String LName, String EMail, String confirmEmail, String Phone) {
		// Payout delivery body under TransferDelivery[...] keys, with email and its confirmation
		// sent separately.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("TransferDelivery[FName]", FName));
		params.add(new BasicNameValuePair("TransferDelivery[LName]", LName));
		params.add(new BasicNameValuePair("TransferDelivery[EMail]", EMail));
		params.add(new BasicNameValuePair("TransferDelivery[confirmEmail]", confirmEmail));
		params.add(new BasicNameValuePair("TransferDelivery[Phone1]", Phone));
		// The single phone argument fills both phone slots, so Phone1 and Phone2 are always equal.
		params.add(new BasicNameValuePair("TransferDelivery[Phone2]", Phone));
		params.add(new BasicNameValuePair("TransferDelivery[TermsConditions]", "1")); // TODO
		// Magic
		// Number
		return params;
	}

	/***** GET USER PROFILE */
	public static ArrayList<NameValuePair> getUserProfile(String userProfileId) {

		// One uid pair naming the profile to fetch.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", userProfileId));

		return params;

	}

	/****** PNS TOKENS *************************************************************************/

	/***** Update Push Notifications Token ************************************************* */
	public static ArrayList<NameValuePair> getParamsUpdatePNSToken(String PNSToken, String PHPSession, String serviceType, String deviceType) {
		// Push-token update body: token, service type and device type. This builder produces the
		// same three keys as the delete and category-list builders.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("token", PNSToken));
		params.add(new BasicNameValuePair("serviceType", serviceType));
		params.add(new BasicNameValuePair("deviceType", deviceType));

		return params;
	}

	/***** Delete Push Notifications Token ************************************************* */
	public static ArrayList<NameValuePair> getParamsDeletePNSToken(String PNSToken, String serviceType, String deviceType) {
		// Delete body with the same three pairs, same order, as the update body.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", PNSToken));
		params.add(new BasicNameValuePair("serviceType", serviceType));
		params.add(new BasicNameValuePair("deviceType", deviceType));
		return params;
	}

	/***** Configure Push Notifications Settings ********************************************** */
	public static ArrayList<NameValuePair> getParamsConfigPNSSettings(String PNSCategoryId, String token, String status) {
		// Per-category push setting: the token first, then the category id under pnsCatId and the
		// status string.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("pnsCatId", PNSCategoryId));
		params.add(new BasicNameValuePair("status", status));
		return params;
	}

	/***** Configure Email Notifications Settings ********************************************** */
	public static ArrayList<NameValuePair> getParamsConfigEmailSettings(String preferenceId, String value) {
		// Email preference body: the preference id and its new value, sent as given.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("preferenceId", preferenceId));
		params.add(new BasicNameValuePair("value", value));
		return params;
	}

	/***** Get Category List Push Notification Services *************************************** */
	public static ArrayList<NameValuePair> getParamsListCategoryPNS(String token, String serviceType, String deviceType) {
		// Category-list body, again the token, service type and device type trio.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("serviceType", serviceType));
		params.add(new BasicNameValuePair("deviceType", deviceType));
		return params;
	}

	/***** Upload Video Method *************************************** */
	public static ArrayList<NameValuePair> requestUploadVideoParams(String uid, String vdata) {
		// The video data is sent as a string form value under video-blob, so it must already be
		// encoded as text; uid goes under contractId.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("contractId", uid));
		params.add(new BasicNameValuePair("video-blob", vdata));
		return params;
	}

	/**
	 * Requests the star of a commitment
	 * 
	 * @param uid
	 *            the commitment user's id
	 * @return the star request parameters
	 */
	public static ArrayList<NameValuePair> requestStarOrUnstarCommitmentParams(String uid, String watch) {
		// The same body serves both starring and unstarring; the caller's watch value decides
		// which.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("contractId", uid));
		params.add(new BasicNameValuePair("watch", watch));
		return params;
	}

	/***** Request a COntract call ********************************************************************/
	public static ArrayList<NameValuePair> requestChallengeInviteParams(String userID, String goalType, String sendType, String goal) {
		// Challenge invite body. The sendType argument is sent under sendingMeans, and a
		// user-agent string is added last.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userID", userID));
		params.add(new BasicNameValuePair("goalType", goalType));
		params.add(new BasicNameValuePair("goal", goal));
		params.add(new BasicNameValuePair("sendingMeans", sendType));
		// The user-agent string is computed by VersionHelper each time this builder runs, not
		// cached.
		params.add(new BasicNameValuePair("userAgent", VersionHelper.getInfoUserAgentDevice()));

		return params;
	}

	/***** Cancel Commitment ********************************************************************/
	public static ArrayList<NameValuePair> getCancelContractParams(String commitmentId) {
		// One pair, the commitment id under CommitmentConstants.CID.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(CommitmentConstants.CID, commitmentId));
		return params;
	}

	/***** Remove a Commitment Supporter ***********************************************************/
	public static ArrayList<NameValuePair> requestRemoveSupporterParams(String removeSupporterId, String cid) {
		// The supporter to remove goes under userId and the commitment under contractId.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", removeSupporterId));
		params.add(new BasicNameValuePair("contractId", cid));
		return params;
	}

	/***** Edit CommitmentName ***********************************************************/
	public static ArrayList<NameValuePair> requestEditCommitmentNameParams(String uid, String name) {
		// Rename body: the uid argument under contractId and the new name under title.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("contractId", uid));
		params.add(new BasicNameValuePair("title", name));
		return params;

	}

	/***** Edit Commitment Description ********************************************************************/
	public static ArrayList<NameValuePair> requestEditCommitmentDescriptionParams(String uid, String description) {
		// Description edit body: contractId and the new description text.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("contractId", uid));
		params.add(new BasicNameValuePair("description", description));
		return params;

	}

	/**
	 * Delete commitment param
	 * 
	 * @param uid
	 * @return
	 */
	public static ArrayList<NameValuePair> requestDeleteCommitmentParams(String uid) {
		// One contractId pair naming the commitment to delete.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("contractId", uid));

		return params;
	}

	/**
	 * Turns a raw failure response into a message string. It parses the JSON and returns its
	 * message field; if parsing or reading that field throws JSONException, it returns the
	 * server-unavailable string resource instead. Either message is shown to the user only when
	 * showNotification is false.
	 */
	public static String processGenericFail(Context context, String TAG, String response, boolean showNotification) {

		Log.d(TAG, "method processGenericFail: json=" + response);

		JSONObject json;
		try {
			// The whole response must be one JSON object; e.g. a plain HTML error page throws here
			// and takes the fallback path.
			json = new JSONObject(response);
			Log.d(TAG, "method processGenericFail: data json=" + json.toString());

			// getString throws JSONException when the message key is missing, so a reply of
			// {"code":5} also ends in the fallback message.
			String errorMsg = json.getString("message");
			Log.d(TAG, "method processGenericFail: errorMsg=" + errorMsg);
			// The message is shown only when showNotification is false; when it is true the method
			// just returns the text.
			if (!showNotification)
				Tools.showMessage(context, true, errorMsg);

			return errorMsg;
		} catch (JSONException e) {
			// After logging the exception, control falls through to the resource-based fallback
			// below.
			e.printStackTrace();
		}
		// if all goes fail, return this message
		String error = context.getString(R.string.server_error_unavailable);
		// Same rule as in the try block: the fallback is shown only when showNotification is
		// false, and it is returned either way.
		if (!showNotification)
			Tools.showMessage(context, true, error);
		return error;
	}

	/**
	 * Process generic error from a respond RESTv2 object; if silent is false,
	 * shows the respond message and the connection error for its code
	 * 
	 * @param context
	 * @param TAG
	 * @param genericRespond
	 * @param silent
	 *            True if it doesn't need to show a message
	 * @return the respond message
	 */
	public static String processGenericError(Context context, String TAG, GenericRespond genericRespond, boolean silent) {

		// toString, getMessage and getCode are called on genericRespond without a check, so it
		// must not be null.
		Log.d(TAG, "method processError: respond=" + genericRespond.toString());

		String errorMsg = genericRespond.getMessage();

		Log.d(TAG, "method processError: message=" + errorMsg);
		String errorCode = genericRespond.getCode();
		Log.d(TAG, "method processError: code=" + errorCode);

		// When not silent, two notices run in order: first the respond message, then the
		// connection-error handling for the error code.
		if (!silent) {
			Tools.showMessage(context, true, errorMsg);
			Tools.messageConnectionError(context, errorCode);
		}

		// The message is returned whether or not anything was shown, so callers can use it in both
		// modes.
		return errorMsg;
	}

}

/*
 * Holds the fixed strings the client needs to talk to its web backend: full endpoint addresses for
 * REST and page routes, display labels for links, form field names for the login post, reply
 * status words, and a nested group of push-token endpoints. Every member is a public static final
 * String, so each is a compile-time constant that the compiler copies into any class reading it,
 * and such a class keeps an old value until it is rebuilt. Many endpoints end in '/', '?' or '='
 * and only form a whole request once the caller appends an id, a path segment or query parameters.
 */
package com.meldevo.stickk.constants;

/**
 * No constructor is declared, so the default public one exists even though every member is static
 * and an instance holds nothing.
 */
public class ServerConstants {

	/**
	 * A bare name with no scheme, host or path, unlike the address constants below.
	 */
	public static final String portal = "stickk";

	/**
	 * Host name only, with no scheme or path, so it cannot be opened as an address by itself; it
	 * equals the host part of the main-site addresses that follow.
	 */
	public static final String URL_DOMAIN_SERVER = "www.stickk.com";
	/**
	 * Uses a different subdomain from the other endpoints, so a change to the main host does not
	 * carry over here.
	 */
	public static final String URL_WEBPAGE_CREATE_COMMITMENT = "https://econtrack.stickk.com/contract";
	public static final String URL_WEBPAGE_POINT_HISTORY = "https://www.stickk.com/points/history";
	public static final String URL_WHAT_NEW = "https://www.stickk.com/whatsNew";

	/**
	 * A json=1 query is already attached, so any extra parameter must be joined with '&', not '?'.
	 */
	public static final String URL_SEND_INFO_LOGIN = "https://www.stickk.com/login?json=1";
	public static final String URL_RESET_PASSWORD = "https://www.stickk.com/rest/v1/site/forgotPassword";
	public static final String URL_TERMS_AND_CONDITIONS = "https://www.stickk.com/faq/tac/";
	/**
	 * Display text rather than a loadable address, since it has no scheme. Its path is the
	 * terms-of-use page with a forceWeb flag, not the tac path used by URL_TERMS_AND_CONDITIONS.
	 */
	public static final String LABEL_TERMS_AND_CONDITIONS_FOR_SIGN_UP = "stickk.com/faq/tou/?forceWeb";
	public static final String LABEL_TERMS_AND_CONDITIONS = "stickk.com/faq/tac/";
	public static final String URL_TERMS_OF_USE = "https://www.stickk.com/faq/tou/";
	public static final String URL_SEND_CONTACT = "https://www.stickk.com/contact/?json=1";
	/**
	 * Ends in '?', so the caller appends key=value pairs joined by '&' directly after it.
	 */
	public static final String URL_COMMITMENT_PRIVACY_SETTINGS = "https://www.stickk.com/commitment/privacySettings?";

	public static final String URL_CHANGE_RECIPIENT_OF_STAKE = "https://www.stickk.com/contract/changeChallenger";
	public static final String URL_CHANGE_REFEREE = "https://www.stickk.com/commitment/referee?";
	public static final String URL_ADD_SUPPORTER = "https://www.stickk.com/commitment/supporters?";
	public static final String URL_UPDATE_ACCOUNT_INFO = "https://www.stickk.com/rest/v1/profile/userDetails";
	/**
	 * The trailing slash means a path segment is appended, not a query string.
	 */
	public static final String URL_GET_DETAILS_SETTINGS = "https://www.stickk.com/rest/v1/profile/details/";
	public static final String URL_UPDATE_PASSWORD = "https://www.stickk.com/rest/v1/profile/changepassword/";
	public static final String URL_REQUEST_LIST_COMMUNITY = "https://www.stickk.com/rest/v1/communities/index";
	public static final String URL_REQUEST_TYPE_COMMUNITY_INFO = "https://www.stickk.com/rest/v1/communities/index/type/";
	/**
	 * Ends in 'cccId=', so the id value is appended as is; for example, appending 12 yields a
	 * query of cccId=12.
	 */
	public static final String URL_REQUEST_TYPE_COMMUNITY_MAKE_COMMITMENT = "https://www.stickk.com/rest/v1/contract/goal?cccId=";
	/**
	 * Holds exactly the same string as URL_LOAD_USER_PROFILE, so editing one of the two leaves the
	 * other unchanged.
	 */
	public static final String URL_LOAD_COMMITMENT_USER = "https://www.stickk.com/rest/v1/commitment";
	public static final String URL_LOAD_USER_PROFILE = "https://www.stickk.com/rest/v1/commitment";
	public static final String URL_BECOME_SUPPORTER = "https://www.stickk.com/rest/v1/commitment/support/";
	/**
	 * Unlike URL_BECOME_SUPPORTER, this path sits outside the rest/v1 prefix and lies on the
	 * page-style routes.
	 */
	public static final String URL_STOP_TO_BE_SUPPORTER = "https://www.stickk.com/commitment/unsupport/";
	public static final String URL_TO_BE_SUPPORTER = "https://www.stickk.com/rest/v1/commitment/requestSupporter";
	public static final String URL_REMOVE_SUPPORTER = "https://www.stickk.com/rest/v1/commitment/removeSupporter";
	public static final String URL_SEND_CHALLENGE_INVITE = "https://www.stickk.com/rest/v1/commitment/inviteChallengeFriends/";
	public static final String URL_TOGGLE_AUTO_ACCEPT_SUPPORTER = "https://www.stickk.com/rest/v1/commitment/setAutoSupporting/";
	public static final String URL_SEND_OPTION_NOTIFICATIONS_SETTING = "https://www.stickk.com/rest/v1/profile/preference";
	public static final String URL_USER_SEARCH = "https://www.stickk.com/rest/v1/profile/userSearch/";
	public static final String URL_LOAD_TRANSACTION_MESSAGE = "https://www.stickk.com/rest/v1/messages/transaction/";
	/**
	 * Page-style report route taking query parameters. URL_SUBMIT_REPORT_PERIOD_ID_WITH_REST_API
	 * is the REST form that takes a path segment instead, and URL_REPORT_PERIOD_ID holds this same
	 * string.
	 */
	public static final String URL_SUBMIT_REPORT_PERIOD_ID = "https://www.stickk.com/commitment/report?";
	public static final String URL_SUBMIT_REPORT_PERIOD_ID_WITH_REST_API = "https://www.stickk.com/rest/v1/commitment/report/";
	public static final String URL_LOAD_TRANSACTION_PAY = "https://www.stickk.com/rest/v1/messages/transactionPay";
	public static final String URL_USER_CURRENT_POINT_BALANCE = "https://www.stickk.com/rest/v1/points/getBalance";
	public static final String URL_USER_POINT_HISTORY = "https://www.stickk.com/rest/v1/points/history";
	public static final String URL_GET_STORE_POINTS = "https://www.stickk.com/points/stores";
	public static final String URL_GET_ALERT_COUNTER = "https://www.stickk.com/rest/v1/messages/messageCount/";
	public static final String URL_GET_ALERT_MESSAGES = "https://www.stickk.com/rest/v1/messages/alert/";
	public static final String URL_GET_DETAIL_COMMITMENT_ID = "https://www.stickk.com/rest/v1/commitment/details/cid/";
	/**
	 * This and the goal-type constants after it differ only in the final path segment, and each
	 * ends in '/' ready for a further segment.
	 */
	public static final String URL_CUSTOM_GOAL = "https://www.stickk.com/rest/v1/contract/goal/type/custom/";
	public static final String URL_CUSTOM_CONTRACT = "https://www.stickk.com/rest/v1/contract/goal/type/customContract/";
	public static final String URL_LOSE_WEIGHT = "https://www.stickk.com/rest/v1/contract/goal/type/weight/";
	public static final String URL_MAINTAIN_WEIGHT = "https://www.stickk.com/rest/v1/contract/goal/type/weightm/";
	public static final String URL_EXERCISE_REGULARLY = "https://www.stickk.com/rest/v1/contract/goal/type/gym/";
	public static final String URL_RACE = "https://www.stickk.com/rest/v1/contract/goal/type/marathon/";
	public static final String URL_QUIT_SMOKING = "https://www.stickk.com/rest/v1/contract/goal/type/smoking/";
	public static final String URL_GET_COMMITMENT_JOURNAL_POST = "https://www.stickk.com/rest/v1/message/getCommitmentJournalPosts/cid/";
	public static final String URL_CHECK_VALIDE_USERNAME = "https://www.stickk.com/rest/v1/site/checkUsernameAvailability/username/";
	public static final String URL_COMMITMENT_FOR_SHARE = "https://www.stickk.com/";
	public static final String URL_ADD_PHOTO_JOURNAL_POST = "https://www.stickk.com/userUpload/uploadImage";
	/**
	 * Ends in 'messageId=', so the message id is appended straight after it.
	 */
	public static final String URL_DELETE_COMMITMENT_JOURNAL_POST = "https://www.stickk.com/message/delete?messageId=";
	public static final String URL_CREATE_COMMITMENT_JOURNAL_POST = "https://www.stickk.com/rest/v1/message/createCommitmentJournalPost";
	public static final String URL_DECLINE_INVITATION = "https://www.stickk.com/rest/v1/messages/declineInvitation";
	public static final String URL_ACCEPT_INVITATION = "https://www.stickk.com/rest/v1/messages/acceptInvitation";
	public static final String URL_DECLINE_FRIEND_REQUEST = "https://www.stickk.com/rest/v1/messages/declineFriend";
	public static final String URL_ACCEPT_FRIEND_REQUEST = "https://www.stickk.com/rest/v1/messages/acceptFriend";
	public static final String URL_STORY_DEAN_KARLAN = "https://www.stickk.com/founders#cofounder-one";
	/**
	 * This and the next several link constants carry no scheme, so any code that needs an absolute
	 * address must add one before opening them.
	 */
	public static final String URL_STORY_BARRY_NALEBUFF = "www.honesttea.com/";
	public static final String URL_STORY_LAN_AYRES = "www.faculty.example/profile-two.htm";
	public static final String URL_STICKK_IN_NEW_TODAY = "www.today.com";
	public static final String URL_STICKK_IN_NEW_HBS = "hbswk.hbs.edu/";
	public static final String URL_STICKK_IN_NEW_MONEY_US_NEWS = "money.usnews.com/";
	public static final String URL_STICKK_IN_NEW_WEALTHMANAGEMENT = "wealthmanagement.com";
	public static final String URL_STICKK_IN_NEW_FORBES = "www.forbes.com";
	public static final String URL_STICKK_IN_NEW_STANDARD = "www.standard.co.uk";
	public static final String URL_DELETE_USER_NOTIFICATION = "https://www.stickk.com/rest/v1/messages/deleteNotification";
	public static final String URL_DELETE_COMMITMENT = "https://www.stickk.com/rest/v1/commitment/userInitiatedDelete/";
	public static final String URL_EDIT_COMMITMENT_DESCRIPTION = "https://www.stickk.com/rest/v1/commitment/editDescription/";
	public static final String URL_EDIT_COMMITMENT_NAME = "https://www.stickk.com/rest/v1/commitment/editTitle/";
	public static final String URL_MODIFY_MESSAGE_COMMITMENT_JOURNAL_POST = "https://www.stickk.com/rest/v1/userUpload/editPost/";
	public static final String URL_ACCEPT_PAYOUT = "https://www.stickk.com/rest/v1/payout/";
	public static final String URL_RESET_NEW_PASSWORD = "https://www.stickk.com/rest/v1/site/changePassword/";
	public static final String URL_CONTRACT_CREATION_CANCELLATION = "https://www.stickk.com/rest/v1/contract/cancel";
	public static final String URL_GET_ALL_CAMPAIGN = "https://www.stickk.com/rest/v1/contract/index";
	public static final String URL_WEBPAGE_GUIDELINES_STICKK_FLIC = "https://www.stickk.com/faq?section=stickkFlic_guidelines";
	public static final String URL_WEBPAGE_CODE_CONDUCT_STICKK_FLIC = "https://www.stickk.com/faq/code/";
	public static final String URL_SEND_VIDEO_COMMITMENT= "https://www.stickk.com/rest/v1/videoUpload/contract/";
	public static final String URL_REQUEST_CONTRACT_TYPE_CHALLENGE_FRIEND = "https://www.stickk.com/rest/v1/contract/challengeContract/ch/";
	public static final String URL_REQUEST_SERVER_CONFIGS = "https://www.stickk.com/rest/v1/site/config";
	public static final String URL_ADD_NEW_CARD = "https://www.stickk.com/rest/v1/paymentOptions/create/";
	/**
	 * This, URL_CHANGE_CARD and URL_DELETE_CARD end in an open query parameter, pid= or cid=, that
	 * the caller fills in by appending the id.
	 */
	public static final String URL_EDIT_CARD = "https://www.stickk.com/rest/v1/paymentOptions/update/?pid=";
	public static final String URL_UPDATE_CARD = "https://www.stickk.com/rest/v1/paymentOptions/";
	public static final String URL_CHANGE_CARD = "https://www.stickk.com/rest/v1/paymentOptions/contractCard/?cid=";
	public static final String URL_DELETE_CARD = "https://www.stickk.com/rest/v1/paymentOptions/delete/?pid=";
	public static final String URL_REPORT_PERIOD_ID = "https://www.stickk.com/commitment/report?";
	public static final String URL_REPORT_QUESTION = "https://www.stickk.com/rest/v1/commitment/reportQuestions?";
	public static final String URL_DELETE_PICTURE_COMMITMENT_JOURNAL_POST = "https://www.stickk.com/rest/v1/userUpload/delete/uploadId/";
	public static final String URL_DELETE_ALBUM_COMMITMENT_JOURNAL_POST = "https://www.stickk.com/rest/v1/messages/deleteUploads/messageId/";
	public static final String URL_STORY_AMAZON = "www.amazon.com";
	public static final String URL_CHANGE_PICTURE_PROFILE = "https://www.stickk.com/rest/v1/profile/picture/";
	/**
	 * The WATCH segment is upper case and is sent exactly as written.
	 */
	public static final String URL_SEND_STARING_COMMITMENT ="https://www.stickk.com/rest/v1/commitment/WATCH/";
	public static final String URL_LIST_OPTION_NOTIFICATIONS_SETTINGS ="https://www.stickk.com/rest/v1/profile/notificationSettings";
	public static final String URL_LIST_CATEGORY_PNS ="https://www.stickk.com/rest/v1/userPNSDevice/generatePNSNotifications";
	public static final String URL_CONFIG_SETTING_PNS ="https://www.stickk.com/rest/v1/userPNSDevice/setPNSCategory";
	/**
	 * Already carries json=1, so any further parameter needs '&'.
	 */
	public static final String URL_UPDATE_NOTIFICATION_SETTINGS = "https://www.stickk.com/rest/v1/profile/preferences/?json=1";
	public static final String URL_UPDATE_USER_TIMEZONE = "https://www.stickk.com/rest/v1/profile/updateTimezone/";
	/**
	 * Points at the mobile subdomain, and its parameters are fixed in the path as slash-separated
	 * segments, so nothing has to be appended.
	 */
	public static final String URL_RECEIVE_RECIPIENT_OF_STAKES ="https://m.stickk.com/mobile/_iphone/members/mail.php/m/bill/st/4/cm/1/tb/mail";
	/**
	 * Ends in 'CID=' for an appended id. Note the upper-case key, unlike the lower-case cid used
	 * elsewhere.
	 */
	public static final String URL_FRIEND_FOE_TERMS_AND_CONDITIONS_STAKES = "https://www.stickk.com/faq/ffoe/index.php?CID=";
	public static final String URL_FRIEND_FOE_TERMS_AND_CONDITIONS_PAYOUT = "https://www.stickk.com/faq/ffoe";
	/**
	 * The onLoginGoto value is the path part of URL_MOBILE_MAKE_COMMITMENT, so the two must change
	 * together if that page moves.
	 */
	public static final String URL_MOBILE_LOGIN_BEFORE_MAKE_COMMITMENT = "https://m.stickk.com/mobile/_iphone/login.php?onLoginGoto=/mobile/_iphone/members/commitment-create.php";
	public static final String URL_MOBILE_MAKE_COMMITMENT ="https://m.stickk.com/mobile/_iphone/members/commitment-create.php";
	/**
	 * Ends in 'sid=', so a session id value is appended directly.
	 */
	public static final String URL_MOBILE_OPEN_FORM_COMMITMENT ="https://www.stickk.com/login_sso.php?sid=";
	public static final String URL_MOBILE_REGISTER_PAGE_CONFIRM ="https://m.stickk.com/mobile/_iphone/login.php/accountcreated/true";
	/**
	 * The spaces are already percent-encoded as %20, so encoding this string again would turn them
	 * into %2520.
	 */
	public static final String URL_MOBILE_REMOVE_LINK_OF_FAQ_PAGE = "https://m.stickk.com/mobile/_iphone/Medical%20Excuse%20Form.pdf";
	public static final String URL_FRIEND_LIST = "https://www.stickk.com/rest/v1/friends/index/";
	public static final String URL_SEND_ACCOUNT_INFO = "https://www.stickk.com/rest/v1/profile/info/";
	public static final String URL_REGISTER = "https://www.stickk.com/rest/v1/site/register";
	public static final String URL_INVITE_REFEREE = "https://www.stickk.com/rest/v1/contract/referee/";
	public static final String URL_INVITE_SUPPORTER = "https://www.stickk.com/rest/v1/contract/supporters/cid/";
	public static final String URL_CREATE_STAKE = "https://www.stickk.com/rest/v1/contract/stakes/cid/";
	public static final String URL_ACTIVATE_CAMAPAIGN = "https://www.stickk.com/rest/v1/campaignActivationCode/activate";

	/**
	 * The LABEL constants mix bare display text with full addresses; for example,
	 * LABEL_PRIVACY_POLICY carries a scheme while LABEL_PRIVACY_POLICY_FOR_SIGN_UP does not.
	 */
	public static final String LABEL_CONTACT_US_FOR_ABOUT_STICKK = "stickk.com/contact";
	public static final String LABEL_PRIVACY_POLICY = "https://www.stickk.com/faq/privacy";
	public static final String LABEL_SEND_INFO_LOGIN = "https://www.stickk.com/login";
	public static final String LABEL_LOAD_COMMITMENT_USER = "https://www.stickk.com/commitment";
	public static final String LABEL_PRIVACY_POLICY_FOR_SIGN_UP = "stickk.com/faq/privacy";

	public static final String JSON = "json";
	/**
	 * YT0 is a form key and YT0_VALUE is the string paired with it by name.
	 */
	public static final String YT0 ="yt0";
	public static final String YT0_VALUE ="Ingresar";
	/**
	 * These keys use the PHP bracket convention, where fields named LoginForm[x] arrive on the
	 * server as one array keyed by x. LOGINFORM holds the shared prefix.
	 */
	public static final String LOGINFORM ="LoginForm";
	public static final String USERNAME ="LoginForm[username]";
	public static final String PASSWORD ="LoginForm[password]";
	public static final String REMEMBER_ME ="LoginForm[rememberMe]";
	/**
	 * The standard cookie name PHP uses to carry its session id.
	 */
	public static final String PHPSESSID ="PHPSESSID";

	/**
	 * ACTION and ACTION_MIN differ only in case. Keys and string comparisons are case-sensitive,
	 * so the two are not interchangeable.
	 */
	public static final String ACTION ="Action";
	public static final String ACTION_POST_VALUE ="post";
	public static final String ACTION_MIN ="action";
	/**
	 * Lower-case status words. String.equals is case-sensitive, so a reply of 'Success' would not
	 * match SUCCESS.
	 */
	public static final String SUCCESS ="success";
	public static final String FAIL ="fail";
	public static final String ERROR ="error";
	/**
	 * The method codes are the strings "0" and "1", not ints, so they must be compared with equals
	 * rather than ==.
	 */
	public static final String METHOD_GET ="0";
	public static final String METHOD_POST ="1";
	public static final String RESULT ="result";

	public static final String TIMEZONE = "timezone";
	/**
	 * String forms of the booleans; Boolean.parseBoolean turns LOGIN_TRUE into true and
	 * LOGIN_FALSE into false.
	 */
	public static final String LOGIN_TRUE ="true";
	public static final String LOGIN_FALSE ="false";
	
	/**
	 * Fields in an interface are implicitly public static final. SettingConstants also has a
	 * nested Pns, so code using both must qualify each one by its outer class.
	 */
	public interface Pns {
		// URL for PNS
		public static final String URL_DELETE_PNS_TOKEN = "https://www.stickk.com/rest/v1/userPNSDevice/deleteToken";
		/**
		 * Counterpart to the delete-token route above; the two differ only in the last path
		 * segment.
		 */
		public static final String URL_UPDATE_PNS_TOKEN = "https://www.stickk.com/rest/v1/userPNSDevice/updateToken";
	}
}

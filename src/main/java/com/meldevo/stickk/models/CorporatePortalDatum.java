/*
 * Holds one portal settings record that Gson fills from a JSON object whose keys are mostly
 * capitalized names, and from which Gson can write the same keys back out. Gson builds the object
 * through the implicit no-argument constructor and reads and writes the private fields directly by
 * reflection. The getters and setters therefore run only when application code calls them, and any
 * check added to a setter is skipped while parsing. Nearly every value is kept as text, even where
 * it holds a number, a flag or a date. A few fields are typed Object, so they keep whatever JSON
 * type arrives. Instances are plain mutable objects with no validation and no synchronization.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorporatePortalDatum {

    /**
     * Gson's String adapter accepts a JSON number here and keeps its text, so a limit sent as 5
     * arrives as "5" and must be parsed before any numeric comparison. An absent key or a JSON
     * null leaves the field null, so parse only after a null check.
     */
    @SerializedName("ActiveContractsLimit")
    @Expose
    private String activeContractsLimit;
    @SerializedName("AdvertisingContent")
    @Expose
    private String advertisingContent;
    /**
     * A JSON boolean under this key is stored as its text, so true becomes "true" and a JSON 1
     * becomes "1". Code testing this flag has to match the form the JSON actually uses.
     * Boolean.parseBoolean("1") returns false, so calling it blindly misreads a numeric flag.
     */
    @SerializedName("AllowUserToBackOutOfRequiredStakes")
    @Expose
    private String allowUserToBackOutOfRequiredStakes;
    @SerializedName("AlwaysShowCampaignsModule")
    @Expose
    private String alwaysShowCampaignsModule;
    /**
     * The key is "CCTabs" while the field is cCTabs, and only the annotation links them. Gson
     * matches keys case-sensitively, so a key spelled "ccTabs" would be ignored and this field
     * left null.
     */
    @SerializedName("CCTabs")
    @Expose
    private String cCTabs;
    /**
     * Kept as text like the other switches. An empty JSON string is stored as "", not null, so a
     * check that only tests for null treats an empty value as set.
     */
    @SerializedName("ClosedPortal")
    @Expose
    private String closedPortal;
    /**
     * A String field accepts only JSON strings, numbers, booleans and null. A JSON object or array
     * under this key makes Gson throw JsonSyntaxException, which fails the parse of the whole
     * record, not just this value.
     */
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("CommitmentWatchingDisabled")
    @Expose
    private String commitmentWatchingDisabled;
    @SerializedName("CommunitiesEnabled")
    @Expose
    private String communitiesEnabled;
    /**
     * Stored exactly as received, with no trimming and no format check. An empty string and null
     * stay distinct states here, and callers must handle both.
     */
    @SerializedName("ContactEmail")
    @Expose
    private String contactEmail;
    /**
     * Held apart from the contact email above, and nothing here derives one from the other. Each
     * value is present only if its own key was in the JSON.
     */
    @SerializedName("ContactEmailDomain")
    @Expose
    private String contactEmailDomain;
    /**
     * The four default privacy settings are independent strings. Nothing in this class ties them
     * together or limits them to a fixed set of values, so any text the JSON carries is accepted.
     */
    @SerializedName("DefaultBirthdayPrivacySetting")
    @Expose
    private String defaultBirthdayPrivacySetting;
    @SerializedName("DefaultCountry")
    @Expose
    private String defaultCountry;
    /**
     * No conversion to java.util.Currency happens here. A caller that needs one must convert the
     * text itself and handle codes that Currency.getInstance rejects with
     * IllegalArgumentException, as well as the null left by a missing key.
     */
    @SerializedName("DefaultCurrency")
    @Expose
    private String defaultCurrency;
    /**
     * This value and the force-default-language value under "ForceDefaultLanguage" are separate
     * keys and separate fields. Setting one through its setter leaves the other unchanged.
     */
    @SerializedName("DefaultLanguage")
    @Expose
    private String defaultLanguage;
    /**
     * Raw text under this key. No unit conversion or checking is done, so a caller comparing units
     * must agree on the exact spelling the JSON uses.
     */
    @SerializedName("DefaultMeasurementUnit")
    @Expose
    private String defaultMeasurementUnit;
    @SerializedName("DefaultProfilePrivacySetting")
    @Expose
    private String defaultProfilePrivacySetting;
    @SerializedName("DefaultRealNamePrivacySetting")
    @Expose
    private String defaultRealNamePrivacySetting;
    @SerializedName("DefaultSearchPrivacySetting")
    @Expose
    private String defaultSearchPrivacySetting;
    /**
     * Sorting records by this text orders them lexically, so "10" comes before "9". To sort by the
     * numeric order, parse each value first, for example with Integer.parseInt, after handling
     * null.
     */
    @SerializedName("DisplayOrder")
    @Expose
    private String displayOrder;
    @SerializedName("EditProfileLink")
    @Expose
    private String editProfileLink;
    /**
     * An identifier held as text: a JSON 12 arrives as "12". Compare such ids with equals, because
     * == on two separately parsed strings with the same characters can be false.
     */
    @SerializedName("EmailHeaderID")
    @Expose
    private String emailHeaderID;
    @SerializedName("EmailUniversalFooterID")
    @Expose
    private String emailUniversalFooterID;
    @SerializedName("EmailUnsubscribeFooterBGC")
    @Expose
    private String emailUnsubscribeFooterBGC;
    /**
     * This switch and the campaign count under "NoOfCampaigns" are independent keys. Nothing here
     * checks that they agree, so a caller may see the switch off with a nonzero count, or the
     * reverse.
     */
    @SerializedName("EnableCampaigns")
    @Expose
    private String enableCampaigns;
    @SerializedName("EnableCreateContractButton")
    @Expose
    private String enableCreateContractButton;
    @SerializedName("EnableGooglePlus")
    @Expose
    private String enableGooglePlus;
    @SerializedName("EnableImagelink")
    @Expose
    private String enableImagelink;
    @SerializedName("EnableMenuLink")
    @Expose
    private String enableMenuLink;
    @SerializedName("EnableMessagePhotos")
    @Expose
    private String enableMessagePhotos;
    @SerializedName("EnableOdometer")
    @Expose
    private String enableOdometer;
    @SerializedName("EnableRandomWeightLossRate")
    @Expose
    private String enableRandomWeightLossRate;
    @SerializedName("EnableRegistrationZipCode")
    @Expose
    private String enableRegistrationZipCode;
    /**
     * The switch is a String, while the login and registration URLs it pairs with are typed
     * Object. Reading them together therefore takes a text check on this field and an instanceof
     * check on the other two.
     */
    @SerializedName("EnableSSO")
    @Expose
    private String enableSSO;
    @SerializedName("EnableStoreCheckoutAddress")
    @Expose
    private String enableStoreCheckoutAddress;
    @SerializedName("EnableTermAndCondOnStep")
    @Expose
    private String enableTermAndCondOnStep;
    @SerializedName("EnableTheNumbers")
    @Expose
    private String enableTheNumbers;
    @SerializedName("EnableWelcomePopup")
    @Expose
    private String enableWelcomePopup;
    /**
     * JavaBeans naming yields getEnabled, not isEnabled, because the type is String rather than
     * boolean. Tools that look only for an is-prefixed accessor will not find this property.
     */
    @SerializedName("Enabled")
    @Expose
    private String enabled;
    /**
     * Whatever list this text holds stays one string. No splitting, trimming or de-duplication is
     * done here, so a caller must parse the contents itself.
     */
    @SerializedName("EnabledPreRegistrationFields")
    @Expose
    private String enabledPreRegistrationFields;
    @SerializedName("Encrypted")
    @Expose
    private String encrypted;
    @SerializedName("ExpertBlogsEnabled")
    @Expose
    private String expertBlogsEnabled;
    /**
     * Typed Object, so Gson keeps the JSON shape. A string stays a String, and a number becomes a
     * Double by default, so 3 reads as 3.0. A JSON object becomes a LinkedTreeMap and an array an
     * ArrayList. Use instanceof checks before any cast to avoid ClassCastException.
     */
    @SerializedName("ExpertWordMenu")
    @Expose
    private Object expertWordMenu;
    @Expose
    private String expertWorldShareArticle;
    /**
     * Also keyed by its own field name, "expertWorldShareArticleExcept", and typed Object. A
     * missing or null value leaves it null, while any present value keeps its JSON type.
     */
    @Expose
    private Object expertWorldShareArticleExcept;
    @SerializedName("FacebookEnabled")
    @Expose
    private String facebookEnabled;
    @SerializedName("FacebookLink")
    @Expose
    private String facebookLink;
    @Expose
    private Object fbKey;
    /**
     * Keyed by the field name "fbSecret". The value sits in a plain field that its getter returns
     * as is. Any Gson serialization of this object writes it out again whenever it is non-null.
     */
    @Expose
    private Object fbSecret;
    @SerializedName("FinancialSupporters")
    @Expose
    private String financialSupporters;
    @SerializedName("ForceDefaultLanguage")
    @Expose
    private String forceDefaultLanguage;
    /**
     * Held as raw text, with no parsing into a day of the week or a number. A caller mapping it to
     * DayOfWeek must convert it itself and handle values that do not match.
     */
    @SerializedName("ForcedReportingDay")
    @Expose
    private String forcedReportingDay;
    @SerializedName("FundraiserPortal")
    @Expose
    private String fundraiserPortal;
    /**
     * Plain text under this key. A JSON number would arrive as its digits, so a numeric id keeps
     * no leading zeros it lacked in the JSON.
     */
    @SerializedName("GooglePlusClientId")
    @Expose
    private String googlePlusClientId;
    /**
     * The key "ID" maps to the field iD, and bean naming gives getID and setID. A numeric ID such
     * as 42 in the JSON is held as "42", so records compare by equals on these strings.
     */
    @SerializedName("ID")
    @Expose
    private String iD;
    /**
     * Kept verbatim; no date parsing happens here. A malformed value therefore passes through
     * silently and only fails where a caller parses it, for example with a DateTimeParseException.
     */
    @SerializedName("Inserted")
    @Expose
    private String inserted;
    @SerializedName("InviteColleague")
    @Expose
    private String inviteColleague;
    @SerializedName("InvitedTab")
    @Expose
    private String invitedTab;
    @SerializedName("LoginStyle")
    @Expose
    private String loginStyle;
    /**
     * Numeric text. A JSON 2.5 arrives as "2.5", which Integer.parseInt rejects with
     * NumberFormatException, so choose the parse method that fits the values actually sent.
     */
    @SerializedName("MaxFBMessagePostsPerDayAndContract")
    @Expose
    private String maxFBMessagePostsPerDayAndContract;
    /**
     * A missing key leaves this null, and Integer.parseInt(null) throws NumberFormatException. Any
     * code comparing it with a running total needs a separate branch for absence.
     */
    @SerializedName("MaxFBPointsPerWeek")
    @Expose
    private String maxFBPointsPerWeek;
    @SerializedName("MaxRaceContracts")
    @Expose
    private String maxRaceContracts;
    @SerializedName("MaxTwMessagePostsPerDayAndContract")
    @Expose
    private String maxTwMessagePostsPerDayAndContract;
    @SerializedName("MaxTwPointsPerWeek")
    @Expose
    private String maxTwPointsPerWeek;
    /**
     * Numeric text like the other limits. Nothing here bounds it, so a negative or zero value such
     * as "0" is stored as readily as a positive one.
     */
    @SerializedName("MaxUsersForPoints")
    @Expose
    private String maxUsersForPoints;
    @SerializedName("MemcacheEnabled")
    @Expose
    private String memcacheEnabled;
    @SerializedName("Modified")
    @Expose
    private String modified;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * A count held as text. A value beyond int range, such as "3000000000", makes Integer.parseInt
     * throw NumberFormatException, while Long.parseLong reads it.
     */
    @SerializedName("NoOfCampaigns")
    @Expose
    private String noOfCampaigns;
    @SerializedName("NoOfCommitments")
    @Expose
    private String noOfCommitments;
    @SerializedName("NoOfUsers")
    @Expose
    private String noOfUsers;
    /**
     * The key "OAuthAuthenticationSource" maps to the field oAuthAuthenticationSource. Bean naming
     * capitalizes the first letter back, giving getOAuthAuthenticationSource.
     */
    @SerializedName("OAuthAuthenticationSource")
    @Expose
    private String oAuthAuthenticationSource;
    @SerializedName("OrganizationRewardsPartners")
    @Expose
    private String organizationRewardsPartners;
    @SerializedName("PersonalAssistantCheckOtherPrograms")
    @Expose
    private String personalAssistantCheckOtherPrograms;
    /**
     * A switch held as text. It is independent of the point amounts below, which are filled from
     * their own keys whether or not this one is on.
     */
    @SerializedName("PointsAllowed")
    @Expose
    private String pointsAllowed;
    /**
     * These point values are all strings, and none is derived from another. A caller combining
     * them must parse first: with PointsPerFBMessage "2" and three messages, "2" + 3 concatenates
     * to "23", while Integer.parseInt("2") * 3 gives 6.
     */
    @SerializedName("PointsForFB")
    @Expose
    private String pointsForFB;
    @SerializedName("PointsForTw")
    @Expose
    private String pointsForTw;
    @SerializedName("PointsPerFBContract")
    @Expose
    private String pointsPerFBContract;
    @SerializedName("PointsPerFBMessage")
    @Expose
    private String pointsPerFBMessage;
    @SerializedName("PointsPerFBReport")
    @Expose
    private String pointsPerFBReport;
    @SerializedName("PointsPerTwContract")
    @Expose
    private String pointsPerTwContract;
    @SerializedName("PointsPerTwMessage")
    @Expose
    private String pointsPerTwMessage;
    @SerializedName("PointsPerTwReport")
    @Expose
    private String pointsPerTwReport;
    /**
     * Display text stored as received. No escaping, trimming or length limit is applied here.
     */
    @SerializedName("PointsText")
    @Expose
    private String pointsText;
    @SerializedName("PortalProductsEnabled")
    @Expose
    private String portalProductsEnabled;
    @SerializedName("PortalStat")
    @Expose
    private String portalStat;
    @SerializedName("ProfilePreference")
    @Expose
    private String profilePreference;
    @SerializedName("RefereeAndSupporterPortal")
    @Expose
    private String refereeAndSupporterPortal;
    @SerializedName("RegistrationAllowed")
    @Expose
    private String registrationAllowed;
    /**
     * Typed Object, so a JSON number here becomes a Double and a JSON string stays a String. The
     * two forms need different handling when read.
     */
    @SerializedName("RegistrationFee")
    @Expose
    private Object registrationFee;
    /**
     * A fee sent as the number 25 reads as Double 25.0. String.valueOf then gives "25.0", not
     * "25", so format explicitly if the text is shown or compared.
     */
    @SerializedName("RegistrationFeeAmt")
    @Expose
    private Object registrationFeeAmt;
    @SerializedName("RegistrationRequiresInvitation")
    @Expose
    private String registrationRequiresInvitation;
    @SerializedName("RelAgreePoint")
    @Expose
    private String relAgreePoint;
    /**
     * Typed Object, so a JSON true becomes Boolean.TRUE, a number becomes a Double and a string
     * stays a String. A caller must check which one arrived.
     */
    @SerializedName("RestrictionOnContractAtTime")
    @Expose
    private Object restrictionOnContractAtTime;
    /**
     * The key "SAMLAuthenticationSource" maps to the field sAMLAuthenticationSource, and the
     * getter is getSAMLAuthenticationSource. Only the annotation ties the key's casing to this
     * field.
     */
    @SerializedName("SAMLAuthenticationSource")
    @Expose
    private String sAMLAuthenticationSource;
    /**
     * A URL sent as a JSON string stays a String but must still be cast from Object. Calling
     * toString on a LinkedTreeMap gives map text, not a URL, so check the type first.
     */
    @SerializedName("SSOLoginUrl")
    @Expose
    private Object sSOLoginUrl;
    @SerializedName("SSORegistrationUrl")
    @Expose
    private Object sSORegistrationUrl;
    @SerializedName("SearchDisabled")
    @Expose
    private String searchDisabled;
    @SerializedName("ShowFAQ")
    @Expose
    private String showFAQ;
    @SerializedName("ShowHomeCampaignWidget")
    @Expose
    private String showHomeCampaignWidget;
    @SerializedName("ShowPoweredByStickk")
    @Expose
    private String showPoweredByStickk;
    /**
     * If the JSON sends a list here, Gson stores an ArrayList of its elements, which are Strings
     * for string items and Doubles for numbers. A single string stays a plain String, so both
     * shapes need handling.
     */
    @SerializedName("SoapAllowedIPs")
    @Expose
    private Object soapAllowedIPs;
    /**
     * The key contains an underscore, "SoapApiKey_HRAFeedUpload", while the field, getter and
     * setter drop it. The annotation is the only link, and changing its text breaks the mapping.
     */
    @SerializedName("SoapApiKey_HRAFeedUpload")
    @Expose
    private Object soapApiKeyHRAFeedUpload;
    /**
     * The same underscore rule applies to "SoapApiKey_UserListUpload": the annotation keeps the
     * underscore and the Java names do not.
     */
    @SerializedName("SoapApiKey_UserListUpload")
    @Expose
    private Object soapApiKeyUserListUpload;
    @SerializedName("StakeTypesEnabled")
    @Expose
    private String stakeTypesEnabled;
    @SerializedName("StakesAllowed")
    @Expose
    private String stakesAllowed;
    /**
     * Numeric text under its own key. The switch under "UseStartingBonus" is a separate field, and
     * nothing here makes one depend on the other.
     */
    @SerializedName("StartingBonus")
    @Expose
    private String startingBonus;
    @SerializedName("StickkRewardsPartners")
    @Expose
    private String stickkRewardsPartners;
    @SerializedName("SupportersAllowed")
    @Expose
    private String supportersAllowed;
    @SerializedName("SwitchToggleMode")
    @Expose
    private String switchToggleMode;
    @SerializedName("Tour")
    @Expose
    private String tour;
    @SerializedName("TwitterEnabled")
    @Expose
    private String twitterEnabled;
    @SerializedName("TwitterLink")
    @Expose
    private String twitterLink;
    /**
     * Typed Object, so a numeric id 123 reads as Double 123.0 by default. equals against Integer
     * 123 or against "123" is therefore false.
     */
    @SerializedName("UniqueID")
    @Expose
    private Object uniqueID;
    /**
     * Typed Object and read independently of UrlPrefix2. The two are never combined or compared
     * here.
     */
    @SerializedName("UrlPrefix")
    @Expose
    private Object urlPrefix;
    @SerializedName("UrlPrefix2")
    @Expose
    private Object urlPrefix2;
    @SerializedName("UseCustomEmailBranding")
    @Expose
    private String useCustomEmailBranding;
    @SerializedName("UsePhotoAlbums")
    @Expose
    private String usePhotoAlbums;
    @SerializedName("UseRegistrationEligibilityList")
    @Expose
    private String useRegistrationEligibilityList;
    @SerializedName("UseStartingBonus")
    @Expose
    private String useStartingBonus;
    @SerializedName("UseVideoAlbums")
    @Expose
    private String useVideoAlbums;
    @SerializedName("UserPrivacy")
    @Expose
    private String userPrivacy;
    @SerializedName("UserStakesRequired")
    @Expose
    private String userStakesRequired;
    @SerializedName("UsesCompany")
    @Expose
    private String usesCompany;
    @SerializedName("UsesEmail")
    @Expose
    private String usesEmail;
    @SerializedName("UsesEmailsOffers")
    @Expose
    private String usesEmailsOffers;
    @SerializedName("UsesRegisterLocation")
    @Expose
    private String usesRegisterLocation;
    @SerializedName("UsesThirdPartyAuthorization")
    @Expose
    private String usesThirdPartyAuthorization;
    /**
     * Kept as one string exactly as sent. Any field list it holds is not split or matched against
     * the enabled pre-registration fields here.
     */
    @SerializedName("ValidatedPreRegistrationFields")
    @Expose
    private String validatedPreRegistrationFields;
    @SerializedName("Website")
    @Expose
    private String website;
    @SerializedName("WelcomePortalMode")
    @Expose
    private String welcomePortalMode;
    /**
     * A text switch under its own key, independent of the rules text below. Either can be present
     * without the other.
     */
    @SerializedName("WhosStickkingEnabled")
    @Expose
    private String whosStickkingEnabled;
    /**
     * The last mapped field. Its text is stored whole, with no parsing of any structure it may
     * hold.
     */
    @SerializedName("WhosStickkingRules")
    @Expose
    private String whosStickkingRules;

    /**
     * @return The activeContractsLimit
     */
    public String getActiveContractsLimit() {
        // Returns the field as stored. A null here means the key was absent or was JSON null, and
        // this class cannot tell those two cases apart.
        return activeContractsLimit;
    }

    /**
     * @param activeContractsLimit The ActiveContractsLimit
     */
    public void setActiveContractsLimit(String activeContractsLimit) {
        // Stores the argument without checks. With Gson's default settings, a null set here drops
        // the key from serialized output unless serializeNulls is enabled on the Gson instance.
        this.activeContractsLimit = activeContractsLimit;
    }

    /**
     * @return The advertisingContent
     */
    public String getAdvertisingContent() {
        return advertisingContent;
    }

    /**
     * @param advertisingContent The AdvertisingContent
     */
    public void setAdvertisingContent(String advertisingContent) {
        this.advertisingContent = advertisingContent;
    }

    /**
     * @return The allowUserToBackOutOfRequiredStakes
     */
    public String getAllowUserToBackOutOfRequiredStakes() {
        return allowUserToBackOutOfRequiredStakes;
    }

    /**
     * @param allowUserToBackOutOfRequiredStakes The AllowUserToBackOutOfRequiredStakes
     */
    public void setAllowUserToBackOutOfRequiredStakes(String allowUserToBackOutOfRequiredStakes) {
        this.allowUserToBackOutOfRequiredStakes = allowUserToBackOutOfRequiredStakes;
    }

    /**
     * @return The alwaysShowCampaignsModule
     */
    public String getAlwaysShowCampaignsModule() {
        return alwaysShowCampaignsModule;
    }

    /**
     * @param alwaysShowCampaignsModule The AlwaysShowCampaignsModule
     */
    public void setAlwaysShowCampaignsModule(String alwaysShowCampaignsModule) {
        this.alwaysShowCampaignsModule = alwaysShowCampaignsModule;
    }

    /**
     * @return The cCTabs
     */
    public String getCCTabs() {
        // The getter name capitalizes the field's first letter, so cCTabs is read through
        // getCCTabs. Bean-based tools see the property name cCTabs.
        return cCTabs;
    }

    /**
     * @param cCTabs The CCTabs
     */
    public void setCCTabs(String cCTabs) {
        this.cCTabs = cCTabs;
    }

    /**
     * @return The closedPortal
     */
    public String getClosedPortal() {
        return closedPortal;
    }

    /**
     * @param closedPortal The ClosedPortal
     */
    public void setClosedPortal(String closedPortal) {
        this.closedPortal = closedPortal;
    }

    /**
     * @return The code
     */
    public String getCode() {
        // Returns the stored reference. Strings are immutable, so a caller cannot change the
        // stored code through it.
        return code;
    }

    /**
     * @param code The Code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return The commitmentWatchingDisabled
     */
    public String getCommitmentWatchingDisabled() {
        return commitmentWatchingDisabled;
    }

    /**
     * @param commitmentWatchingDisabled The CommitmentWatchingDisabled
     */
    public void setCommitmentWatchingDisabled(String commitmentWatchingDisabled) {
        this.commitmentWatchingDisabled = commitmentWatchingDisabled;
    }

    /**
     * @return The communitiesEnabled
     */
    public String getCommunitiesEnabled() {
        return communitiesEnabled;
    }

    /**
     * @param communitiesEnabled The CommunitiesEnabled
     */
    public void setCommunitiesEnabled(String communitiesEnabled) {
        this.communitiesEnabled = communitiesEnabled;
    }

    /**
     * @return The contactEmail
     */
    public String getContactEmail() {
        return contactEmail;
    }

    /**
     * @param contactEmail The ContactEmail
     */
    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    /**
     * @return The contactEmailDomain
     */
    public String getContactEmailDomain() {
        return contactEmailDomain;
    }

    /**
     * @param contactEmailDomain The ContactEmailDomain
     */
    public void setContactEmailDomain(String contactEmailDomain) {
        this.contactEmailDomain = contactEmailDomain;
    }

    /**
     * @return The defaultBirthdayPrivacySetting
     */
    public String getDefaultBirthdayPrivacySetting() {
        return defaultBirthdayPrivacySetting;
    }

    /**
     * @param defaultBirthdayPrivacySetting The DefaultBirthdayPrivacySetting
     */
    public void setDefaultBirthdayPrivacySetting(String defaultBirthdayPrivacySetting) {
        this.defaultBirthdayPrivacySetting = defaultBirthdayPrivacySetting;
    }

    /**
     * @return The defaultCountry
     */
    public String getDefaultCountry() {
        return defaultCountry;
    }

    /**
     * @param defaultCountry The DefaultCountry
     */
    public void setDefaultCountry(String defaultCountry) {
        this.defaultCountry = defaultCountry;
    }

    /**
     * @return The defaultCurrency
     */
    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    /**
     * @param defaultCurrency The DefaultCurrency
     */
    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    /**
     * @return The defaultLanguage
     */
    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    /**
     * @param defaultLanguage The DefaultLanguage
     */
    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    /**
     * @return The defaultMeasurementUnit
     */
    public String getDefaultMeasurementUnit() {
        return defaultMeasurementUnit;
    }

    /**
     * @param defaultMeasurementUnit The DefaultMeasurementUnit
     */
    public void setDefaultMeasurementUnit(String defaultMeasurementUnit) {
        this.defaultMeasurementUnit = defaultMeasurementUnit;
    }

    /**
     * @return The defaultProfilePrivacySetting
     */
    public String getDefaultProfilePrivacySetting() {
        return defaultProfilePrivacySetting;
    }

    /**
     * @param defaultProfilePrivacySetting The DefaultProfilePrivacySetting
     */
    public void setDefaultProfilePrivacySetting(String defaultProfilePrivacySetting) {
        this.defaultProfilePrivacySetting = defaultProfilePrivacySetting;
    }

    /**
     * @return The defaultRealNamePrivacySetting
     */
    public String getDefaultRealNamePrivacySetting() {
        return defaultRealNamePrivacySetting;
    }

    /**
     * @param defaultRealNamePrivacySetting The DefaultRealNamePrivacySetting
     */
    public void setDefaultRealNamePrivacySetting(String defaultRealNamePrivacySetting) {
        this.defaultRealNamePrivacySetting = defaultRealNamePrivacySetting;
    }

    /**
     * @return The defaultSearchPrivacySetting
     */
    public String getDefaultSearchPrivacySetting() {
        return defaultSearchPrivacySetting;
    }

    /**
     * @param defaultSearchPrivacySetting The DefaultSearchPrivacySetting
     */
    public void setDefaultSearchPrivacySetting(String defaultSearchPrivacySetting) {
        this.defaultSearchPrivacySetting = defaultSearchPrivacySetting;
    }

    /**
     * @return The displayOrder
     */
    public String getDisplayOrder() {
        return displayOrder;
    }

    /**
     * @param displayOrder The DisplayOrder
     */
    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * @return The editProfileLink
     */
    public String getEditProfileLink() {
        return editProfileLink;
    }

    /**
     * @param editProfileLink The EditProfileLink
     */
    public void setEditProfileLink(String editProfileLink) {
        this.editProfileLink = editProfileLink;
    }

    /**
     * @return The emailHeaderID
     */
    public String getEmailHeaderID() {
        return emailHeaderID;
    }

    /**
     * @param emailHeaderID The EmailHeaderID
     */
    public void setEmailHeaderID(String emailHeaderID) {
        this.emailHeaderID = emailHeaderID;
    }

    /**
     * @return The emailUniversalFooterID
     */
    public String getEmailUniversalFooterID() {
        return emailUniversalFooterID;
    }

    /**
     * @param emailUniversalFooterID The EmailUniversalFooterID
     */
    public void setEmailUniversalFooterID(String emailUniversalFooterID) {
        this.emailUniversalFooterID = emailUniversalFooterID;
    }

    /**
     * @return The emailUnsubscribeFooterBGC
     */
    public String getEmailUnsubscribeFooterBGC() {
        return emailUnsubscribeFooterBGC;
    }

    /**
     * @param emailUnsubscribeFooterBGC The EmailUnsubscribeFooterBGC
     */
    public void setEmailUnsubscribeFooterBGC(String emailUnsubscribeFooterBGC) {
        this.emailUnsubscribeFooterBGC = emailUnsubscribeFooterBGC;
    }

    /**
     * @return The enableCampaigns
     */
    public String getEnableCampaigns() {
        return enableCampaigns;
    }

    /**
     * @param enableCampaigns The EnableCampaigns
     */
    public void setEnableCampaigns(String enableCampaigns) {
        this.enableCampaigns = enableCampaigns;
    }

    /**
     * @return The enableCreateContractButton
     */
    public String getEnableCreateContractButton() {
        return enableCreateContractButton;
    }

    /**
     * @param enableCreateContractButton The EnableCreateContractButton
     */
    public void setEnableCreateContractButton(String enableCreateContractButton) {
        this.enableCreateContractButton = enableCreateContractButton;
    }

    /**
     * @return The enableGooglePlus
     */
    public String getEnableGooglePlus() {
        return enableGooglePlus;
    }

    /**
     * @param enableGooglePlus The EnableGooglePlus
     */
    public void setEnableGooglePlus(String enableGooglePlus) {
        this.enableGooglePlus = enableGooglePlus;
    }

    /**
     * @return The enableImagelink
     */
    public String getEnableImagelink() {
        return enableImagelink;
    }

    /**
     * @param enableImagelink The EnableImagelink
     */
    public void setEnableImagelink(String enableImagelink) {
        this.enableImagelink = enableImagelink;
    }

    /**
     * @return The enableMenuLink
     */
    public String getEnableMenuLink() {
        return enableMenuLink;
    }

    /**
     * @param enableMenuLink The EnableMenuLink
     */
    public void setEnableMenuLink(String enableMenuLink) {
        this.enableMenuLink = enableMenuLink;
    }

    /**
     * @return The enableMessagePhotos
     */
    public String getEnableMessagePhotos() {
        return enableMessagePhotos;
    }

    /**
     * @param enableMessagePhotos The EnableMessagePhotos
     */
    public void setEnableMessagePhotos(String enableMessagePhotos) {
        this.enableMessagePhotos = enableMessagePhotos;
    }

    /**
     * @return The enableOdometer
     */
    public String getEnableOdometer() {
        return enableOdometer;
    }

    /**
     * @param enableOdometer The EnableOdometer
     */
    public void setEnableOdometer(String enableOdometer) {
        this.enableOdometer = enableOdometer;
    }

    /**
     * @return The enableRandomWeightLossRate
     */
    public String getEnableRandomWeightLossRate() {
        return enableRandomWeightLossRate;
    }

    /**
     * @param enableRandomWeightLossRate The EnableRandomWeightLossRate
     */
    public void setEnableRandomWeightLossRate(String enableRandomWeightLossRate) {
        this.enableRandomWeightLossRate = enableRandomWeightLossRate;
    }

    /**
     * @return The enableRegistrationZipCode
     */
    public String getEnableRegistrationZipCode() {
        return enableRegistrationZipCode;
    }

    /**
     * @param enableRegistrationZipCode The EnableRegistrationZipCode
     */
    public void setEnableRegistrationZipCode(String enableRegistrationZipCode) {
        this.enableRegistrationZipCode = enableRegistrationZipCode;
    }

    /**
     * @return The enableSSO
     */
    public String getEnableSSO() {
        return enableSSO;
    }

    /**
     * @param enableSSO The EnableSSO
     */
    public void setEnableSSO(String enableSSO) {
        this.enableSSO = enableSSO;
    }

    /**
     * @return The enableStoreCheckoutAddress
     */
    public String getEnableStoreCheckoutAddress() {
        return enableStoreCheckoutAddress;
    }

    /**
     * @param enableStoreCheckoutAddress The EnableStoreCheckoutAddress
     */
    public void setEnableStoreCheckoutAddress(String enableStoreCheckoutAddress) {
        this.enableStoreCheckoutAddress = enableStoreCheckoutAddress;
    }

    /**
     * @return The enableTermAndCondOnStep
     */
    public String getEnableTermAndCondOnStep() {
        return enableTermAndCondOnStep;
    }

    /**
     * @param enableTermAndCondOnStep The EnableTermAndCondOnStep
     */
    public void setEnableTermAndCondOnStep(String enableTermAndCondOnStep) {
        this.enableTermAndCondOnStep = enableTermAndCondOnStep;
    }

    /**
     * @return The enableTheNumbers
     */
    public String getEnableTheNumbers() {
        return enableTheNumbers;
    }

    /**
     * @param enableTheNumbers The EnableTheNumbers
     */
    public void setEnableTheNumbers(String enableTheNumbers) {
        this.enableTheNumbers = enableTheNumbers;
    }

    /**
     * @return The enableWelcomePopup
     */
    public String getEnableWelcomePopup() {
        return enableWelcomePopup;
    }

    /**
     * @param enableWelcomePopup The EnableWelcomePopup
     */
    public void setEnableWelcomePopup(String enableWelcomePopup) {
        this.enableWelcomePopup = enableWelcomePopup;
    }

    /**
     * @return The enabled
     */
    public String getEnabled() {
        // Returns whatever text was parsed, for example "true" or "1". No conversion to boolean is
        // done here.
        return enabled;
    }

    /**
     * @param enabled The Enabled
     */
    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    /**
     * @return The enabledPreRegistrationFields
     */
    public String getEnabledPreRegistrationFields() {
        return enabledPreRegistrationFields;
    }

    /**
     * @param enabledPreRegistrationFields The EnabledPreRegistrationFields
     */
    public void setEnabledPreRegistrationFields(String enabledPreRegistrationFields) {
        this.enabledPreRegistrationFields = enabledPreRegistrationFields;
    }

    /**
     * @return The encrypted
     */
    public String getEncrypted() {
        return encrypted;
    }

    /**
     * @param encrypted The Encrypted
     */
    public void setEncrypted(String encrypted) {
        this.encrypted = encrypted;
    }

    /**
     * @return The expertBlogsEnabled
     */
    public String getExpertBlogsEnabled() {
        return expertBlogsEnabled;
    }

    /**
     * @param expertBlogsEnabled The ExpertBlogsEnabled
     */
    public void setExpertBlogsEnabled(String expertBlogsEnabled) {
        this.expertBlogsEnabled = expertBlogsEnabled;
    }

    /**
     * @return The expertWordMenu
     */
    public Object getExpertWordMenu() {
        // Returns the very object held in the field. A Map or List read from JSON can be changed
        // in place by the caller, and that change shows in any later serialization.
        return expertWordMenu;
    }

    /**
     * @param expertWordMenu The ExpertWordMenu
     */
    public void setExpertWordMenu(Object expertWordMenu) {
        // Gson serializes an Object field by the runtime type of what is stored. Setting a Map
        // here writes a JSON object, and setting a String writes a JSON string.
        this.expertWordMenu = expertWordMenu;
    }

    /**
     * @return The expertWorldShareArticle
     */
    public String getExpertWorldShareArticle() {
        // Reads the value Gson filled from the key "expertWorldShareArticle", which is spelled
        // like the field, not capitalized.
        return expertWorldShareArticle;
    }

    /**
     * @param expertWorldShareArticle The expertWorldShareArticle
     */
    public void setExpertWorldShareArticle(String expertWorldShareArticle) {
        // Storing a new value here changes what Gson writes under the key
        // "expertWorldShareArticle", since that key comes from the field name.
        this.expertWorldShareArticle = expertWorldShareArticle;
    }

    /**
     * @return The expertWorldShareArticleExcept
     */
    public Object getExpertWorldShareArticleExcept() {
        // Like the other Object getters, this hands back the stored reference, not a copy.
        return expertWorldShareArticleExcept;
    }

    /**
     * @param expertWorldShareArticleExcept The expertWorldShareArticleExcept
     */
    public void setExpertWorldShareArticleExcept(Object expertWorldShareArticleExcept) {
        this.expertWorldShareArticleExcept = expertWorldShareArticleExcept;
    }

    /**
     * @return The facebookEnabled
     */
    public String getFacebookEnabled() {
        return facebookEnabled;
    }

    /**
     * @param facebookEnabled The FacebookEnabled
     */
    public void setFacebookEnabled(String facebookEnabled) {
        this.facebookEnabled = facebookEnabled;
    }

    /**
     * @return The facebookLink
     */
    public String getFacebookLink() {
        return facebookLink;
    }

    /**
     * @param facebookLink The FacebookLink
     */
    public void setFacebookLink(String facebookLink) {
        this.facebookLink = facebookLink;
    }

    /**
     * @return The fbKey
     */
    public Object getFbKey() {
        // Returns an Object. Callers needing text must cast after an instanceof String check, or
        // use String.valueOf, which turns null into the text "null".
        return fbKey;
    }

    /**
     * @param fbKey The fbKey
     */
    public void setFbKey(Object fbKey) {
        this.fbKey = fbKey;
    }

    /**
     * @return The fbSecret
     */
    public Object getFbSecret() {
        // The stored value is returned unchanged, with no masking or copying.
        return fbSecret;
    }

    /**
     * @param fbSecret The fbSecret
     */
    public void setFbSecret(Object fbSecret) {
        this.fbSecret = fbSecret;
    }

    /**
     * @return The financialSupporters
     */
    public String getFinancialSupporters() {
        return financialSupporters;
    }

    /**
     * @param financialSupporters The FinancialSupporters
     */
    public void setFinancialSupporters(String financialSupporters) {
        this.financialSupporters = financialSupporters;
    }

    /**
     * @return The forceDefaultLanguage
     */
    public String getForceDefaultLanguage() {
        return forceDefaultLanguage;
    }

    /**
     * @param forceDefaultLanguage The ForceDefaultLanguage
     */
    public void setForceDefaultLanguage(String forceDefaultLanguage) {
        this.forceDefaultLanguage = forceDefaultLanguage;
    }

    /**
     * @return The forcedReportingDay
     */
    public String getForcedReportingDay() {
        return forcedReportingDay;
    }

    /**
     * @param forcedReportingDay The ForcedReportingDay
     */
    public void setForcedReportingDay(String forcedReportingDay) {
        this.forcedReportingDay = forcedReportingDay;
    }

    /**
     * @return The fundraiserPortal
     */
    public String getFundraiserPortal() {
        return fundraiserPortal;
    }

    /**
     * @param fundraiserPortal The FundraiserPortal
     */
    public void setFundraiserPortal(String fundraiserPortal) {
        this.fundraiserPortal = fundraiserPortal;
    }

    /**
     * @return The googlePlusClientId
     */
    public String getGooglePlusClientId() {
        return googlePlusClientId;
    }

    /**
     * @param googlePlusClientId The GooglePlusClientId
     */
    public void setGooglePlusClientId(String googlePlusClientId) {
        this.googlePlusClientId = googlePlusClientId;
    }

    /**
     * @return The iD
     */
    public String getID() {
        // Bean naming turns the field iD into getID. Reflection-based tools therefore see the
        // property name iD.
        return iD;
    }

    /**
     * @param iD The ID
     */
    public void setID(String iD) {
        // Any text is accepted, including an empty string. Nothing here enforces uniqueness across
        // records.
        this.iD = iD;
    }

    /**
     * @return The inserted
     */
    public String getInserted() {
        return inserted;
    }

    /**
     * @param inserted The Inserted
     */
    public void setInserted(String inserted) {
        this.inserted = inserted;
    }

    /**
     * @return The inviteColleague
     */
    public String getInviteColleague() {
        return inviteColleague;
    }

    /**
     * @param inviteColleague The InviteColleague
     */
    public void setInviteColleague(String inviteColleague) {
        this.inviteColleague = inviteColleague;
    }

    /**
     * @return The invitedTab
     */
    public String getInvitedTab() {
        return invitedTab;
    }

    /**
     * @param invitedTab The InvitedTab
     */
    public void setInvitedTab(String invitedTab) {
        this.invitedTab = invitedTab;
    }

    /**
     * @return The loginStyle
     */
    public String getLoginStyle() {
        return loginStyle;
    }

    /**
     * @param loginStyle The LoginStyle
     */
    public void setLoginStyle(String loginStyle) {
        this.loginStyle = loginStyle;
    }

    /**
     * @return The maxFBMessagePostsPerDayAndContract
     */
    public String getMaxFBMessagePostsPerDayAndContract() {
        return maxFBMessagePostsPerDayAndContract;
    }

    /**
     * @param maxFBMessagePostsPerDayAndContract The MaxFBMessagePostsPerDayAndContract
     */
    public void setMaxFBMessagePostsPerDayAndContract(String maxFBMessagePostsPerDayAndContract) {
        this.maxFBMessagePostsPerDayAndContract = maxFBMessagePostsPerDayAndContract;
    }

    /**
     * @return The maxFBPointsPerWeek
     */
    public String getMaxFBPointsPerWeek() {
        return maxFBPointsPerWeek;
    }

    /**
     * @param maxFBPointsPerWeek The MaxFBPointsPerWeek
     */
    public void setMaxFBPointsPerWeek(String maxFBPointsPerWeek) {
        this.maxFBPointsPerWeek = maxFBPointsPerWeek;
    }

    /**
     * @return The maxRaceContracts
     */
    public String getMaxRaceContracts() {
        return maxRaceContracts;
    }

    /**
     * @param maxRaceContracts The MaxRaceContracts
     */
    public void setMaxRaceContracts(String maxRaceContracts) {
        this.maxRaceContracts = maxRaceContracts;
    }

    /**
     * @return The maxTwMessagePostsPerDayAndContract
     */
    public String getMaxTwMessagePostsPerDayAndContract() {
        return maxTwMessagePostsPerDayAndContract;
    }

    /**
     * @param maxTwMessagePostsPerDayAndContract The MaxTwMessagePostsPerDayAndContract
     */
    public void setMaxTwMessagePostsPerDayAndContract(String maxTwMessagePostsPerDayAndContract) {
        this.maxTwMessagePostsPerDayAndContract = maxTwMessagePostsPerDayAndContract;
    }

    /**
     * @return The maxTwPointsPerWeek
     */
    public String getMaxTwPointsPerWeek() {
        return maxTwPointsPerWeek;
    }

    /**
     * @param maxTwPointsPerWeek The MaxTwPointsPerWeek
     */
    public void setMaxTwPointsPerWeek(String maxTwPointsPerWeek) {
        this.maxTwPointsPerWeek = maxTwPointsPerWeek;
    }

    /**
     * @return The maxUsersForPoints
     */
    public String getMaxUsersForPoints() {
        return maxUsersForPoints;
    }

    /**
     * @param maxUsersForPoints The MaxUsersForPoints
     */
    public void setMaxUsersForPoints(String maxUsersForPoints) {
        this.maxUsersForPoints = maxUsersForPoints;
    }

    /**
     * @return The memcacheEnabled
     */
    public String getMemcacheEnabled() {
        return memcacheEnabled;
    }

    /**
     * @param memcacheEnabled The MemcacheEnabled
     */
    public void setMemcacheEnabled(String memcacheEnabled) {
        this.memcacheEnabled = memcacheEnabled;
    }

    /**
     * @return The modified
     */
    public String getModified() {
        return modified;
    }

    /**
     * @param modified The Modified
     */
    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The noOfCampaigns
     */
    public String getNoOfCampaigns() {
        return noOfCampaigns;
    }

    /**
     * @param noOfCampaigns The NoOfCampaigns
     */
    public void setNoOfCampaigns(String noOfCampaigns) {
        this.noOfCampaigns = noOfCampaigns;
    }

    /**
     * @return The noOfCommitments
     */
    public String getNoOfCommitments() {
        return noOfCommitments;
    }

    /**
     * @param noOfCommitments The NoOfCommitments
     */
    public void setNoOfCommitments(String noOfCommitments) {
        this.noOfCommitments = noOfCommitments;
    }

    /**
     * @return The noOfUsers
     */
    public String getNoOfUsers() {
        return noOfUsers;
    }

    /**
     * @param noOfUsers The NoOfUsers
     */
    public void setNoOfUsers(String noOfUsers) {
        this.noOfUsers = noOfUsers;
    }

    /**
     * @return The oAuthAuthenticationSource
     */
    public String getOAuthAuthenticationSource() {
        // The getter restores a capital first letter, giving getOAuthAuthenticationSource for the
        // field oAuthAuthenticationSource.
        return oAuthAuthenticationSource;
    }

    /**
     * @param oAuthAuthenticationSource The OAuthAuthenticationSource
     */
    public void setOAuthAuthenticationSource(String oAuthAuthenticationSource) {
        this.oAuthAuthenticationSource = oAuthAuthenticationSource;
    }

    /**
     * @return The organizationRewardsPartners
     */
    public String getOrganizationRewardsPartners() {
        return organizationRewardsPartners;
    }

    /**
     * @param organizationRewardsPartners The OrganizationRewardsPartners
     */
    public void setOrganizationRewardsPartners(String organizationRewardsPartners) {
        this.organizationRewardsPartners = organizationRewardsPartners;
    }

    /**
     * @return The personalAssistantCheckOtherPrograms
     */
    public String getPersonalAssistantCheckOtherPrograms() {
        return personalAssistantCheckOtherPrograms;
    }

    /**
     * @param personalAssistantCheckOtherPrograms The PersonalAssistantCheckOtherPrograms
     */
    public void setPersonalAssistantCheckOtherPrograms(String personalAssistantCheckOtherPrograms) {
        this.personalAssistantCheckOtherPrograms = personalAssistantCheckOtherPrograms;
    }

    /**
     * @return The pointsAllowed
     */
    public String getPointsAllowed() {
        return pointsAllowed;
    }

    /**
     * @param pointsAllowed The PointsAllowed
     */
    public void setPointsAllowed(String pointsAllowed) {
        this.pointsAllowed = pointsAllowed;
    }

    /**
     * @return The pointsForFB
     */
    public String getPointsForFB() {
        return pointsForFB;
    }

    /**
     * @param pointsForFB The PointsForFB
     */
    public void setPointsForFB(String pointsForFB) {
        this.pointsForFB = pointsForFB;
    }

    /**
     * @return The pointsForTw
     */
    public String getPointsForTw() {
        return pointsForTw;
    }

    /**
     * @param pointsForTw The PointsForTw
     */
    public void setPointsForTw(String pointsForTw) {
        this.pointsForTw = pointsForTw;
    }

    /**
     * @return The pointsPerFBContract
     */
    public String getPointsPerFBContract() {
        return pointsPerFBContract;
    }

    /**
     * @param pointsPerFBContract The PointsPerFBContract
     */
    public void setPointsPerFBContract(String pointsPerFBContract) {
        this.pointsPerFBContract = pointsPerFBContract;
    }

    /**
     * @return The pointsPerFBMessage
     */
    public String getPointsPerFBMessage() {
        return pointsPerFBMessage;
    }

    /**
     * @param pointsPerFBMessage The PointsPerFBMessage
     */
    public void setPointsPerFBMessage(String pointsPerFBMessage) {
        this.pointsPerFBMessage = pointsPerFBMessage;
    }

    /**
     * @return The pointsPerFBReport
     */
    public String getPointsPerFBReport() {
        return pointsPerFBReport;
    }

    /**
     * @param pointsPerFBReport The PointsPerFBReport
     */
    public void setPointsPerFBReport(String pointsPerFBReport) {
        this.pointsPerFBReport = pointsPerFBReport;
    }

    /**
     * @return The pointsPerTwContract
     */
    public String getPointsPerTwContract() {
        return pointsPerTwContract;
    }

    /**
     * @param pointsPerTwContract The PointsPerTwContract
     */
    public void setPointsPerTwContract(String pointsPerTwContract) {
        this.pointsPerTwContract = pointsPerTwContract;
    }

    /**
     * @return The pointsPerTwMessage
     */
    public String getPointsPerTwMessage() {
        return pointsPerTwMessage;
    }

    /**
     * @param pointsPerTwMessage The PointsPerTwMessage
     */
    public void setPointsPerTwMessage(String pointsPerTwMessage) {
        this.pointsPerTwMessage = pointsPerTwMessage;
    }

    /**
     * @return The pointsPerTwReport
     */
    public String getPointsPerTwReport() {
        return pointsPerTwReport;
    }

    /**
     * @param pointsPerTwReport The PointsPerTwReport
     */
    public void setPointsPerTwReport(String pointsPerTwReport) {
        this.pointsPerTwReport = pointsPerTwReport;
    }

    /**
     * @return The pointsText
     */
    public String getPointsText() {
        return pointsText;
    }

    /**
     * @param pointsText The PointsText
     */
    public void setPointsText(String pointsText) {
        this.pointsText = pointsText;
    }

    /**
     * @return The portalProductsEnabled
     */
    public String getPortalProductsEnabled() {
        return portalProductsEnabled;
    }

    /**
     * @param portalProductsEnabled The PortalProductsEnabled
     */
    public void setPortalProductsEnabled(String portalProductsEnabled) {
        this.portalProductsEnabled = portalProductsEnabled;
    }

    /**
     * @return The portalStat
     */
    public String getPortalStat() {
        return portalStat;
    }

    /**
     * @param portalStat The PortalStat
     */
    public void setPortalStat(String portalStat) {
        this.portalStat = portalStat;
    }

    /**
     * @return The profilePreference
     */
    public String getProfilePreference() {
        return profilePreference;
    }

    /**
     * @param profilePreference The ProfilePreference
     */
    public void setProfilePreference(String profilePreference) {
        this.profilePreference = profilePreference;
    }

    /**
     * @return The refereeAndSupporterPortal
     */
    public String getRefereeAndSupporterPortal() {
        return refereeAndSupporterPortal;
    }

    /**
     * @param refereeAndSupporterPortal The RefereeAndSupporterPortal
     */
    public void setRefereeAndSupporterPortal(String refereeAndSupporterPortal) {
        this.refereeAndSupporterPortal = refereeAndSupporterPortal;
    }

    /**
     * @return The registrationAllowed
     */
    public String getRegistrationAllowed() {
        return registrationAllowed;
    }

    /**
     * @param registrationAllowed The RegistrationAllowed
     */
    public void setRegistrationAllowed(String registrationAllowed) {
        this.registrationAllowed = registrationAllowed;
    }

    /**
     * @return The registrationFee
     */
    public Object getRegistrationFee() {
        // Returns the raw Object. Whether it is a Double, a String or null depends on the JSON
        // that was parsed, or on the last setter call.
        return registrationFee;
    }

    /**
     * @param registrationFee The RegistrationFee
     */
    public void setRegistrationFee(Object registrationFee) {
        this.registrationFee = registrationFee;
    }

    /**
     * @return The registrationFeeAmt
     */
    public Object getRegistrationFeeAmt() {
        // A caller doing arithmetic must check for Number before casting. ((Number)
        // value).doubleValue() then works for both Double and Integer values set by code.
        return registrationFeeAmt;
    }

    /**
     * @param registrationFeeAmt The RegistrationFeeAmt
     */
    public void setRegistrationFeeAmt(Object registrationFeeAmt) {
        this.registrationFeeAmt = registrationFeeAmt;
    }

    /**
     * @return The registrationRequiresInvitation
     */
    public String getRegistrationRequiresInvitation() {
        return registrationRequiresInvitation;
    }

    /**
     * @param registrationRequiresInvitation The RegistrationRequiresInvitation
     */
    public void setRegistrationRequiresInvitation(String registrationRequiresInvitation) {
        this.registrationRequiresInvitation = registrationRequiresInvitation;
    }

    /**
     * @return The relAgreePoint
     */
    public String getRelAgreePoint() {
        return relAgreePoint;
    }

    /**
     * @param relAgreePoint The RelAgreePoint
     */
    public void setRelAgreePoint(String relAgreePoint) {
        this.relAgreePoint = relAgreePoint;
    }

    /**
     * @return The restrictionOnContractAtTime
     */
    public Object getRestrictionOnContractAtTime() {
        return restrictionOnContractAtTime;
    }

    /**
     * @param restrictionOnContractAtTime The RestrictionOnContractAtTime
     */
    public void setRestrictionOnContractAtTime(Object restrictionOnContractAtTime) {
        this.restrictionOnContractAtTime = restrictionOnContractAtTime;
    }

    /**
     * @return The sAMLAuthenticationSource
     */
    public String getSAMLAuthenticationSource() {
        return sAMLAuthenticationSource;
    }

    /**
     * @param sAMLAuthenticationSource The SAMLAuthenticationSource
     */
    public void setSAMLAuthenticationSource(String sAMLAuthenticationSource) {
        this.sAMLAuthenticationSource = sAMLAuthenticationSource;
    }

    /**
     * @return The sSOLoginUrl
     */
    public Object getSSOLoginUrl() {
        // Returns the Object as stored. A LinkedTreeMap, String or null are all possible.
        return sSOLoginUrl;
    }

    /**
     * @param sSOLoginUrl The SSOLoginUrl
     */
    public void setSSOLoginUrl(Object sSOLoginUrl) {
        this.sSOLoginUrl = sSOLoginUrl;
    }

    /**
     * @return The sSORegistrationUrl
     */
    public Object getSSORegistrationUrl() {
        return sSORegistrationUrl;
    }

    /**
     * @param sSORegistrationUrl The SSORegistrationUrl
     */
    public void setSSORegistrationUrl(Object sSORegistrationUrl) {
        this.sSORegistrationUrl = sSORegistrationUrl;
    }

    /**
     * @return The searchDisabled
     */
    public String getSearchDisabled() {
        return searchDisabled;
    }

    /**
     * @param searchDisabled The SearchDisabled
     */
    public void setSearchDisabled(String searchDisabled) {
        this.searchDisabled = searchDisabled;
    }

    /**
     * @return The showFAQ
     */
    public String getShowFAQ() {
        return showFAQ;
    }

    /**
     * @param showFAQ The ShowFAQ
     */
    public void setShowFAQ(String showFAQ) {
        this.showFAQ = showFAQ;
    }

    /**
     * @return The showHomeCampaignWidget
     */
    public String getShowHomeCampaignWidget() {
        return showHomeCampaignWidget;
    }

    /**
     * @param showHomeCampaignWidget The ShowHomeCampaignWidget
     */
    public void setShowHomeCampaignWidget(String showHomeCampaignWidget) {
        this.showHomeCampaignWidget = showHomeCampaignWidget;
    }

    /**
     * @return The showPoweredByStickk
     */
    public String getShowPoweredByStickk() {
        return showPoweredByStickk;
    }

    /**
     * @param showPoweredByStickk The ShowPoweredByStickk
     */
    public void setShowPoweredByStickk(String showPoweredByStickk) {
        this.showPoweredByStickk = showPoweredByStickk;
    }

    /**
     * @return The soapAllowedIPs
     */
    public Object getSoapAllowedIPs() {
        // Returns the stored ArrayList or String itself. Adding to a returned list changes this
        // record.
        return soapAllowedIPs;
    }

    /**
     * @param soapAllowedIPs The SoapAllowedIPs
     */
    public void setSoapAllowedIPs(Object soapAllowedIPs) {
        this.soapAllowedIPs = soapAllowedIPs;
    }

    /**
     * @return The soapApiKeyHRAFeedUpload
     */
    public Object getSoapApiKeyHRAFeedUpload() {
        return soapApiKeyHRAFeedUpload;
    }

    /**
     * @param soapApiKeyHRAFeedUpload The SoapApiKey_HRAFeedUpload
     */
    public void setSoapApiKeyHRAFeedUpload(Object soapApiKeyHRAFeedUpload) {
        // The setter takes any Object. What it stores determines the JSON type written under
        // "SoapApiKey_HRAFeedUpload".
        this.soapApiKeyHRAFeedUpload = soapApiKeyHRAFeedUpload;
    }

    /**
     * @return The soapApiKeyUserListUpload
     */
    public Object getSoapApiKeyUserListUpload() {
        return soapApiKeyUserListUpload;
    }

    /**
     * @param soapApiKeyUserListUpload The SoapApiKey_UserListUpload
     */
    public void setSoapApiKeyUserListUpload(Object soapApiKeyUserListUpload) {
        this.soapApiKeyUserListUpload = soapApiKeyUserListUpload;
    }

    /**
     * @return The stakeTypesEnabled
     */
    public String getStakeTypesEnabled() {
        return stakeTypesEnabled;
    }

    /**
     * @param stakeTypesEnabled The StakeTypesEnabled
     */
    public void setStakeTypesEnabled(String stakeTypesEnabled) {
        this.stakeTypesEnabled = stakeTypesEnabled;
    }

    /**
     * @return The stakesAllowed
     */
    public String getStakesAllowed() {
        return stakesAllowed;
    }

    /**
     * @param stakesAllowed The StakesAllowed
     */
    public void setStakesAllowed(String stakesAllowed) {
        this.stakesAllowed = stakesAllowed;
    }

    /**
     * @return The startingBonus
     */
    public String getStartingBonus() {
        return startingBonus;
    }

    /**
     * @param startingBonus The StartingBonus
     */
    public void setStartingBonus(String startingBonus) {
        this.startingBonus = startingBonus;
    }

    /**
     * @return The stickkRewardsPartners
     */
    public String getStickkRewardsPartners() {
        return stickkRewardsPartners;
    }

    /**
     * @param stickkRewardsPartners The StickkRewardsPartners
     */
    public void setStickkRewardsPartners(String stickkRewardsPartners) {
        this.stickkRewardsPartners = stickkRewardsPartners;
    }

    /**
     * @return The supportersAllowed
     */
    public String getSupportersAllowed() {
        return supportersAllowed;
    }

    /**
     * @param supportersAllowed The SupportersAllowed
     */
    public void setSupportersAllowed(String supportersAllowed) {
        this.supportersAllowed = supportersAllowed;
    }

    /**
     * @return The switchToggleMode
     */
    public String getSwitchToggleMode() {
        return switchToggleMode;
    }

    /**
     * @param switchToggleMode The SwitchToggleMode
     */
    public void setSwitchToggleMode(String switchToggleMode) {
        this.switchToggleMode = switchToggleMode;
    }

    /**
     * @return The tour
     */
    public String getTour() {
        return tour;
    }

    /**
     * @param tour The Tour
     */
    public void setTour(String tour) {
        this.tour = tour;
    }

    /**
     * @return The twitterEnabled
     */
    public String getTwitterEnabled() {
        return twitterEnabled;
    }

    /**
     * @param twitterEnabled The TwitterEnabled
     */
    public void setTwitterEnabled(String twitterEnabled) {
        this.twitterEnabled = twitterEnabled;
    }

    /**
     * @return The twitterLink
     */
    public String getTwitterLink() {
        return twitterLink;
    }

    /**
     * @param twitterLink The TwitterLink
     */
    public void setTwitterLink(String twitterLink) {
        this.twitterLink = twitterLink;
    }

    /**
     * @return The uniqueID
     */
    public Object getUniqueID() {
        // Returns the stored value, which after parsing is a Double for a numeric id, a String for
        // a quoted id, or null.
        return uniqueID;
    }

    /**
     * @param uniqueID The UniqueID
     */
    public void setUniqueID(Object uniqueID) {
        this.uniqueID = uniqueID;
    }

    /**
     * @return The urlPrefix
     */
    public Object getUrlPrefix() {
        return urlPrefix;
    }

    /**
     * @param urlPrefix The UrlPrefix
     */
    public void setUrlPrefix(Object urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    /**
     * @return The urlPrefix2
     */
    public Object getUrlPrefix2() {
        return urlPrefix2;
    }

    /**
     * @param urlPrefix2 The UrlPrefix2
     */
    public void setUrlPrefix2(Object urlPrefix2) {
        this.urlPrefix2 = urlPrefix2;
    }

    /**
     * @return The useCustomEmailBranding
     */
    public String getUseCustomEmailBranding() {
        return useCustomEmailBranding;
    }

    /**
     * @param useCustomEmailBranding The UseCustomEmailBranding
     */
    public void setUseCustomEmailBranding(String useCustomEmailBranding) {
        this.useCustomEmailBranding = useCustomEmailBranding;
    }

    /**
     * @return The usePhotoAlbums
     */
    public String getUsePhotoAlbums() {
        return usePhotoAlbums;
    }

    /**
     * @param usePhotoAlbums The UsePhotoAlbums
     */
    public void setUsePhotoAlbums(String usePhotoAlbums) {
        this.usePhotoAlbums = usePhotoAlbums;
    }

    /**
     * @return The useRegistrationEligibilityList
     */
    public String getUseRegistrationEligibilityList() {
        return useRegistrationEligibilityList;
    }

    /**
     * @param useRegistrationEligibilityList The UseRegistrationEligibilityList
     */
    public void setUseRegistrationEligibilityList(String useRegistrationEligibilityList) {
        this.useRegistrationEligibilityList = useRegistrationEligibilityList;
    }

    /**
     * @return The useStartingBonus
     */
    public String getUseStartingBonus() {
        return useStartingBonus;
    }

    /**
     * @param useStartingBonus The UseStartingBonus
     */
    public void setUseStartingBonus(String useStartingBonus) {
        this.useStartingBonus = useStartingBonus;
    }

    /**
     * @return The useVideoAlbums
     */
    public String getUseVideoAlbums() {
        return useVideoAlbums;
    }

    /**
     * @param useVideoAlbums The UseVideoAlbums
     */
    public void setUseVideoAlbums(String useVideoAlbums) {
        this.useVideoAlbums = useVideoAlbums;
    }

    /**
     * @return The userPrivacy
     */
    public String getUserPrivacy() {
        return userPrivacy;
    }

    /**
     * @param userPrivacy The UserPrivacy
     */
    public void setUserPrivacy(String userPrivacy) {
        this.userPrivacy = userPrivacy;
    }

    /**
     * @return The userStakesRequired
     */
    public String getUserStakesRequired() {
        return userStakesRequired;
    }

    /**
     * @param userStakesRequired The UserStakesRequired
     */
    public void setUserStakesRequired(String userStakesRequired) {
        this.userStakesRequired = userStakesRequired;
    }

    /**
     * @return The usesCompany
     */
    public String getUsesCompany() {
        return usesCompany;
    }

    /**
     * @param usesCompany The UsesCompany
     */
    public void setUsesCompany(String usesCompany) {
        this.usesCompany = usesCompany;
    }

    /**
     * @return The usesEmail
     */
    public String getUsesEmail() {
        return usesEmail;
    }

    /**
     * @param usesEmail The UsesEmail
     */
    public void setUsesEmail(String usesEmail) {
        this.usesEmail = usesEmail;
    }

    /**
     * @return The usesEmailsOffers
     */
    public String getUsesEmailsOffers() {
        return usesEmailsOffers;
    }

    /**
     * @param usesEmailsOffers The UsesEmailsOffers
     */
    public void setUsesEmailsOffers(String usesEmailsOffers) {
        this.usesEmailsOffers = usesEmailsOffers;
    }

    /**
     * @return The usesRegisterLocation
     */
    public String getUsesRegisterLocation() {
        return usesRegisterLocation;
    }

    /**
     * @param usesRegisterLocation The UsesRegisterLocation
     */
    public void setUsesRegisterLocation(String usesRegisterLocation) {
        this.usesRegisterLocation = usesRegisterLocation;
    }

    /**
     * @return The usesThirdPartyAuthorization
     */
    public String getUsesThirdPartyAuthorization() {
        return usesThirdPartyAuthorization;
    }

    /**
     * @param usesThirdPartyAuthorization The UsesThirdPartyAuthorization
     */
    public void setUsesThirdPartyAuthorization(String usesThirdPartyAuthorization) {
        this.usesThirdPartyAuthorization = usesThirdPartyAuthorization;
    }

    /**
     * @return The validatedPreRegistrationFields
     */
    public String getValidatedPreRegistrationFields() {
        return validatedPreRegistrationFields;
    }

    /**
     * @param validatedPreRegistrationFields The ValidatedPreRegistrationFields
     */
    public void setValidatedPreRegistrationFields(String validatedPreRegistrationFields) {
        this.validatedPreRegistrationFields = validatedPreRegistrationFields;
    }

    /**
     * @return The website
     */
    public String getWebsite() {
        return website;
    }

    /**
     * @param website The Website
     */
    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * @return The welcomePortalMode
     */
    public String getWelcomePortalMode() {
        return welcomePortalMode;
    }

    /**
     * @param welcomePortalMode The WelcomePortalMode
     */
    public void setWelcomePortalMode(String welcomePortalMode) {
        this.welcomePortalMode = welcomePortalMode;
    }

    /**
     * @return The whosStickkingEnabled
     */
    public String getWhosStickkingEnabled() {
        return whosStickkingEnabled;
    }

    /**
     * @param whosStickkingEnabled The WhosStickkingEnabled
     */
    public void setWhosStickkingEnabled(String whosStickkingEnabled) {
        this.whosStickkingEnabled = whosStickkingEnabled;
    }

    /**
     * @return The whosStickkingRules
     */
    public String getWhosStickkingRules() {
        return whosStickkingRules;
    }

    /**
     * @param whosStickkingRules The WhosStickkingRules
     */
    public void setWhosStickkingRules(String whosStickkingRules) {
        // Stores the text as given. Like every setter here, it does not affect a JSON string
        // already produced; only a later serialization picks it up.
        this.whosStickkingRules = whosStickkingRules;
    }

}

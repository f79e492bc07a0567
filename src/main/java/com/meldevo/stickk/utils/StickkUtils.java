/*
 * Holds static helpers used across the app. It builds one shared Apache HTTP client and sends GET
 * or form POST requests through it, carrying the PHP session between the client's cookie store and
 * the preferences. It also parses server answers into model objects with one shared Gson, decides
 * from display periods whether a report is due, and loads, rotates and stores images. The session
 * flow is ordered: a request sends the kept session while the client has none, the response fills
 * the cookie store, and after a login the new cookie is copied to the preferences under the user
 * name. setServerBaseUrl discards the client, so the next getHttpClient call rebuilds it with the
 * new routing.
 */
package com.meldevo.stickk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.FullScreenImageActivity;
import com.meldevo.stickk.constants.ServerConstants;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.VersionHelper;
import com.meldevo.stickk.models.Alert;
import com.meldevo.stickk.models.AlertCounter;
import com.meldevo.stickk.models.AntiCharity;
import com.meldevo.stickk.models.CampaignsList;
import com.meldevo.stickk.models.Commitment;
import com.meldevo.stickk.models.DataCommunityContractGoal;
import com.meldevo.stickk.models.CommunityType;
import com.meldevo.stickk.models.CreateCommitmentGoalDetailRespond;
import com.meldevo.stickk.models.CreateCommitmentShareInfo;
import com.meldevo.stickk.models.CurrentPeriod;
import com.meldevo.stickk.models.CustomGoalCreation;
import com.meldevo.stickk.models.DataAlertCounter;
import com.meldevo.stickk.models.DataClientConfigs;
import com.meldevo.stickk.models.DataCommunities;
import com.meldevo.stickk.models.DataNotificationSettings;
import com.meldevo.stickk.models.DetailCid;
import com.meldevo.stickk.models.DisplayPeriod;
import com.meldevo.stickk.models.FriendListRespond;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.models.NewCommitment;
import com.meldevo.stickk.models.NewDetailCid;
import com.meldevo.stickk.models.NotificationSettings;
import com.meldevo.stickk.models.NotificationStickk;
import com.meldevo.stickk.models.PreferencesSettings;
import com.meldevo.stickk.models.ReportQuestion;
import com.meldevo.stickk.models.ReportTextDetail;
import com.meldevo.stickk.models.ResponseAcceptAlertInvitation;
import com.meldevo.stickk.models.ResponseAcceptFriendRequest;
import com.meldevo.stickk.models.ResponseAccountInfo;
import com.meldevo.stickk.models.ResponseChangeCardPayment;
import com.meldevo.stickk.models.ResponseChangePictureProfile;
import com.meldevo.stickk.models.ResponseContact;
import com.meldevo.stickk.models.ResponseCreatePost;
import com.meldevo.stickk.models.ResponseDeclineAlertInvitation;
import com.meldevo.stickk.models.ResponseDeclineFriendRequest;
import com.meldevo.stickk.models.ResponseDeleteAlertUserNotification;
import com.meldevo.stickk.models.ResponseDeleteCardPayment;
import com.meldevo.stickk.models.ResponseDetailsSettings;
import com.meldevo.stickk.models.ResponseFullUserInfo;
import com.meldevo.stickk.models.ResponseLogin;
import com.meldevo.stickk.models.ResponsePaymentOptions;
import com.meldevo.stickk.models.ResponseUserPointHistory;
import com.meldevo.stickk.models.Settings;
import com.meldevo.stickk.models.Transaction;
import com.meldevo.stickk.models.UpdatePnsToken;
import com.meldevo.stickk.models.UserSearchDetail;
import com.meldevo.stickk.models.WallPostContainer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Network, JSON and image helpers shared by the whole app. Every HTTP request goes through the
 * client of getHttpClient(); when a server base URL is set (setServerBaseUrl or the system
 * property "app.server"), that client sends each request to it, keeping only the path and query.
 */
public class StickkUtils {

    private static final String TAG = "StickkUtils";

    /**
     * The system property is read once, when the class loads, to seed serverBaseUrl;
     * setServerBaseUrl can override it later.
     */
    public static final String SERVER_BASE_URL_PROPERTY = "app.server";
    private static final String IMAGE_FOLDER = "commitments";
    /**
     * Both timeouts are in milliseconds: 30 s to open a connection and 60 s of socket silence
     * before the request fails with an IOException.
     */
    private static final int TIMEOUT_CONNECTION = 30000;
    private static final int TIMEOUT_SOCKET = 60000;

    /**
     * Gson is thread-safe, so this one instance serves every parser below.
     */
    private static final Gson gson = new Gson();
    private static String serverBaseUrl = System.getProperty(SERVER_BASE_URL_PROPERTY);
    /**
     * Built lazily by getHttpClient and reset to null by setServerBaseUrl. Both methods are
     * synchronized, so a rebuild and a reset never interleave.
     */
    private static DefaultHttpClient httpClient;

    /* -------------------------- Server and HTTP client -------------------------- */

    /**
     * Sends every later request to baseUrl (scheme://host:port) instead of the host written in
     * the code; null sends requests to the URL as written. A new client (and cookie store) is made.
     */
    public static synchronized void setServerBaseUrl(String baseUrl) {
        serverBaseUrl = baseUrl;
        if (httpClient != null) {
            // Shutting down the old manager closes its pooled connections and drops the old cookie
            // store. The next request therefore starts with no session cookie and relies on the
            // session kept in the preferences.
            httpClient.getConnectionManager().shutdown();
        }
        httpClient = null;
    }

    /**
     * A page of the app's site as a web view must load it: on the server base URL when one is set
     * (path and query kept), since web views do not go through getHttpClient().
     */
    public static synchronized String serverUrl(String url) {
        // With no base URL the page keeps its own host.
        if (TextUtils.isEmpty(serverBaseUrl)) {
            return url;
        }
        // URI.create throws IllegalArgumentException on a malformed URL. Example: a URL with path
        // /goal/view and query id=5 becomes the base URL followed by /goal/view?id=5. The written
        // host, port and any fragment are dropped, and the raw forms keep percent-encoding as it
        // was.
        URI uri = URI.create(url);
        return serverBaseUrl + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            PoolingClientConnectionManager connectionManager = new PoolingClientConnectionManager();
            // With a base URL set, every request shares one route, so at most ten connections to
            // that server are open at once; further requests wait for a free one.
            connectionManager.setDefaultMaxPerRoute(10);
            DefaultHttpClient client = new DefaultHttpClient(connectionManager);
            // Applies the two timeouts to every request made by this client.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT_SOCKET);
            if (!TextUtils.isEmpty(serverBaseUrl)) {
                URI base = URI.create(serverBaseUrl);
                final HttpHost server = new HttpHost(base.getHost(), base.getPort(), base.getScheme());
                // The connection goes to the server and the request line keeps only path and
                // query; the virtual host makes the Host header and the cookie origin the server's,
                // so a session cookie set through one placeholder host is sent to all of them.
                client.setRoutePlanner(new HttpRoutePlanner() {
                    @Override
                    public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) {
                        // Every target, whatever host it was written for, is routed straight to
                        // the server with no proxy.
                        return new HttpRoute(server);
                    }
                });
                client.getParams().setParameter(ClientPNames.VIRTUAL_HOST, server);
            }
            // After a new start the session lives in the preferences only: a request to the app's
            // own server that has no session cookie from the client's store (an upload too) sends
            // the kept one. Other hosts (Twitter, image hosts) never get it.
            client.addRequestInterceptor(new HttpRequestInterceptor() {
                @Override
                public void process(HttpRequest request, HttpContext context) {
                    // While no preferences exist yet, nothing is added.
                    String kept = App.getPreferences() != null ? App.getPreferences().getCookie() : null;
                    // A Cookie header already set by getMethodPost or downloadData, or one the
                    // client added from its cookie store, takes precedence. This check keeps the
                    // session from being sent twice.
                    if (!request.containsHeader("Cookie") && !TextUtils.isEmpty(kept) && isOwnServer(request)) {
                        request.addHeader("Cookie", ServerConstants.PHPSESSID + "=" + kept);
                    }
                }
            });
            // The field is assigned only after routing and the interceptor are in place, so
            // callers never get a half-configured client.
            httpClient = client;
        }
        return httpClient;
    }

    /**
     * Whether the request was written for the app's own server: a host in the domain of
     * ServerConstants.URL_DOMAIN_SERVER, or one of the placeholder hosts (".example") the callers
     * carry for it. The host is read from the request as written, as a server base URL reroutes
     * every request.
     */
    private static boolean isOwnServer(HttpRequest request) {
        // The client wraps the request before the interceptors run. getOriginal gives back the
        // request the caller built, whose URI still carries the written host rather than the
        // rerouted one.
        HttpRequest written = request instanceof RequestWrapper ? ((RequestWrapper) request).getOriginal() : request;
        String host = written instanceof HttpUriRequest ? ((HttpUriRequest) written).getURI().getHost() : null;
        // The domain is the part of URL_DOMAIN_SERVER from its first dot onward, dot included, so
        // any host ending in it counts, including every subdomain.
        String domain = ServerConstants.URL_DOMAIN_SERVER.substring(ServerConstants.URL_DOMAIN_SERVER.indexOf('.'));
        // A request with no readable URI host never gets the kept session.
        return host != null && (host.endsWith(domain) || host.endsWith(".example"));
    }

    /**
     * Sends the app version as the User-Agent. The session is set only when phpsessid is
     * non-empty, and that header also keeps the interceptor from adding a second one. A null nvp
     * gives a POST with no body, and an unsupported encoding surfaces as an IOException.
     */
    public static HttpPost getMethodPost(String url, ArrayList<NameValuePair> nvp, String phpsessid) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setHeader("User-Agent", VersionHelper.getVersionApp());
        if (!TextUtils.isEmpty(phpsessid)) {
            post.setHeader("Cookie", ServerConstants.PHPSESSID + "=" + phpsessid);
        }
        if (nvp != null) {
            post.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
        }
        return post;
    }

    /**
     * GET when nvp is null, otherwise a form POST. Returns the body for HTTP 200 and the status
     * code as text for any other status, which the tasks treat as an error. Until the client holds
     * a session cookie (a new start), the session kept for the user login is sent.
     */
    public static String downloadData(Context context, String url, ArrayList<NameValuePair> nvp) throws IOException {
        Tools.showInformationRequest(TAG, "downloadData", url, nvp);
        // Read before the request, so a session that this response sets does not count. The kept
        // session is used only while the client's store has no PHPSESSID.
        String keptSession = getSessionCookie() == null && App.getPreferences() != null ? App.getPreferences().getCookie() : null;
        HttpUriRequest request;
        if (nvp == null) {
            request = new HttpGet(url);
            request.setHeader("User-Agent", VersionHelper.getVersionApp());
            if (!TextUtils.isEmpty(keptSession)) {
                request.setHeader("Cookie", ServerConstants.PHPSESSID + "=" + keptSession);
            }
        } else {
            // The POST branch passes the kept session through getMethodPost, which applies the
            // same empty check.
            request = getMethodPost(url, nvp, keptSession);
        }
        HttpResponse response = getHttpClient().execute(request);
        int status = response.getStatusLine().getStatusCode();
        // The body is read for every status. That consumes the entity and frees the pooled
        // connection even when the result is an error code.
        String body = convertInputStreamToString(context, response);
        Log.d(TAG, "method downloadData: status=" + status + ", url=" + url);
        // Runs after the response, so the cookie store already holds any session that a login just
        // set.
        storeSessionCookie(nvp);
        // Example: a 404 answer returns the text "404" whatever the body held, so callers must
        // tell such codes apart from JSON.
        return status == 200 ? body : String.valueOf(status);
    }

    public static String getCodeServer(Context context, String url, ArrayList<NameValuePair> nvp) throws IOException {
        // Behaves exactly like downloadData; getSignupData and loginSSO below do the same.
        return downloadData(context, url, nvp);
    }

    public static String getSignupData(Context context, String url, ArrayList<NameValuePair> nvp) throws IOException {
        return downloadData(context, url, nvp);
    }

    public static String loginSSO(String tag, Context context, String url, ArrayList<NameValuePair> nvp) throws IOException {
        // The caller tag is only logged.
        Log.d(TAG, "method loginSSO: caller=" + tag);
        return downloadData(context, url, nvp);
    }

    /**
     * The response body as text; the entity is always consumed so the connection is released.
     */
    public static String convertInputStreamToString(Context context, HttpResponse response) throws IOException {
        // A response with no entity yields an empty string.
        return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
    }

    public static void displayHeaderResponse(HttpResponse response) {
        Log.d(TAG, "method displayHeaderResponse: " + response.getStatusLine());
        // Logs every header at debug level, including cookies.
        for (Header header : response.getAllHeaders()) {
            Log.d(TAG, "method displayHeaderResponse: " + header.getName() + "=" + header.getValue());
        }
    }

    /**
     * The session id sent with the request: a PHPSESSID form field, else the client's cookie, else
     * the one stored for the logged-in user.
     */
    public static String retrieveCookie(ArrayList<NameValuePair> nvp) {
        // A non-empty PHPSESSID form field takes precedence. Example: the fields [PHPSESSID=abc]
        // return abc even when the client holds another cookie.
        if (nvp != null) {
            for (NameValuePair pair : nvp) {
                if (ServerConstants.PHPSESSID.equals(pair.getName()) && !TextUtils.isEmpty(pair.getValue())) {
                    return pair.getValue();
                }
            }
        }
        String sessionId = getSessionCookie();
        // Falls back to the cookie the preferences keep for the current user.
        return sessionId != null ? sessionId : App.getPreferences().getCookie();
    }

    public static void savePHPSESSID(ArrayList<NameValuePair> nvp, String phpsessid) {
        // An empty id leaves the stored session as it was; otherwise the id is stored under the
        // current user login.
        if (!TextUtils.isEmpty(phpsessid)) {
            Preferences prefs = App.getPreferences();
            prefs.setCookie(prefs.getUserLogin(), phpsessid);
        }
    }

    private static String getSessionCookie() {
        // Reads the live cookie store of the shared client, building the client if needed. After
        // setServerBaseUrl this is a fresh, empty store, so the method returns null until a
        // response sets the cookie.
        for (Cookie cookie : ((DefaultHttpClient) getHttpClient()).getCookieStore().getCookies()) {
            if (ServerConstants.PHPSESSID.equals(cookie.getName())) {
                return cookie.getValue();
            }
        }
        return null;
    }

    /**
     * After a login request the session cookie is kept under the login name, where the web views
     * read it for single sign-on.
     */
    private static void storeSessionCookie(ArrayList<NameValuePair> nvp) {
        // A GET carries no form fields, so it is never treated as a login.
        if (nvp == null) return;
        for (NameValuePair pair : nvp) {
            // Only a form with the field LoginForm[username] counts as a login, and its value with
            // spaces removed becomes the key. Example: the user name "jo doe" stores the session
            // under "jodoe".
            if ("LoginForm[username]".equals(pair.getName())) {
                String sessionId = getSessionCookie();
                // Nothing is stored when the login response set no session cookie, or when no
                // preferences exist.
                if (sessionId != null && App.getPreferences() != null) {
                    App.getPreferences().setCookie(pair.getValue().replace(" ", ""), sessionId);
                }
            }
        }
    }

    public static boolean haveWifiNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Returns false when the device has no Wi-Fi interface or it is not connected.
        return wifi != null && wifi.isConnected();
    }

    /* -------------------------- JSON parsers -------------------------- */

    /**
     * The "data" member of a {"status":…,"data":…} answer, or the whole answer when it has none.
     */
    private static JsonElement dataOf(String json) {
        // Malformed JSON makes JsonParser throw JsonSyntaxException, which reaches the caller.
        JsonElement root = JsonParser.parseString(json);
        if (root.isJsonObject() && root.getAsJsonObject().has("data")) {
            return root.getAsJsonObject().get("data");
        }
        return root;
    }

    public static DetailCid retrieveDetailCid(String json) {
        NewDetailCid detail = gson.fromJson(json, NewDetailCid.class);
        // A null wrapper yields null instead of a NullPointerException; retrieveAllCommitments and
        // retrieveReportTextDetailList unwrap the same way.
        return detail != null ? detail.getDetailCid() : null;
    }

    public static Commitment retrieveAllCommitments(String json) {
        NewCommitment commitment = gson.fromJson(json, NewCommitment.class);
        return commitment != null ? commitment.getCommitment() : null;
    }

    public static GenericRespond retrieveGenericRespondList(String json) {
        return gson.fromJson(json, GenericRespond.class);
    }

    public static Alert retrieveAlert(String json) {
        return gson.fromJson(json, Alert.class);
    }

    public static AlertCounter retrieveAlertCounter(String json) {
        return gson.fromJson(json, AlertCounter.class);
    }

    /**
     * Stores the counters of a successful answer: the payout count apart, every other count in
     * App.AlertCount. Returns the total shown on the notification badge.
     */
    public static int getAlertCounterData(String json) {
        // A failed or malformed answer leaves both counters and the saved JSON as they were.
        AlertCounter alertCounter = retrieveAlertCounter(json);
        if (alertCounter != null && "success".equalsIgnoreCase(alertCounter.getStatus()) && alertCounter.getData() != null) {
            App.getPreferences().setScreenAlertCounterData(json);
            DataAlertCounter data = alertCounter.getData();
            // Example: 2 friend requests, 1 invite and 0 for the other kinds give AlertCount 3;
            // with 3 payouts the method returns 6.
            App.AlertCount = data.getFriendRequests() + data.getInvites() + data.getInvitationSuggestions()
                    + data.getReimbursement() + data.getCommitmentJournalPosts() + data.getBillingAlerts();
            App.AlertPayoutCount = data.getPayout();
        }
        // The total is returned even when the answer failed, so the badge keeps the last known
        // counts.
        return App.AlertCount + App.AlertPayoutCount;
    }

    public static Transaction retrieveTransaction(String json) {
        return gson.fromJson(json, Transaction.class);
    }

    public static ResponseAcceptFriendRequest retrieveResponseAcceptFriendRequest(String json) {
        return gson.fromJson(json, ResponseAcceptFriendRequest.class);
    }

    public static ResponseDeclineFriendRequest retrieveResponseDeclineFriendRequest(String json) {
        return gson.fromJson(json, ResponseDeclineFriendRequest.class);
    }

    public static ResponseAcceptAlertInvitation retrieveResponseAcceptAlertInvitation(String json) {
        return gson.fromJson(json, ResponseAcceptAlertInvitation.class);
    }

    public static ResponseDeclineAlertInvitation retrieveResponseDeclineAlertInvitation(String json) {
        return gson.fromJson(json, ResponseDeclineAlertInvitation.class);
    }

    public static ResponseDeleteAlertUserNotification retrieveResponseDeleteAlertUserNotification(String json) {
        return gson.fromJson(json, ResponseDeleteAlertUserNotification.class);
    }

    public static CreateCommitmentGoalDetailRespond retrieveCreateCommitmentRespondStep1(String json) {
        return gson.fromJson(json, CreateCommitmentGoalDetailRespond.class);
    }

    public static DataCommunityContractGoal retrieveCommunityContractGoal(String json) {
        return gson.fromJson(json, DataCommunityContractGoal.class);
    }

    public static CreateCommitmentShareInfo retrieveCreateCommitmentShareInfoRespond(String json) {
        return gson.fromJson(json, CreateCommitmentShareInfo.class);
    }

    public static CustomGoalCreation retrieveCustomGoalCreation(String json) {
        return gson.fromJson(json, CustomGoalCreation.class);
    }

    public static ResponseCreatePost retrieveResponseCreatePost(String json) {
        return gson.fromJson(json, ResponseCreatePost.class);
    }

    public static WallPostContainer retrieveWallPostList(String json) {
        return gson.fromJson(json, WallPostContainer.class);
    }

    public static ResponseChangePictureProfile retrieveChangePictureProfile(String json) {
        return gson.fromJson(json, ResponseChangePictureProfile.class);
    }

    public static List<ReportTextDetail> retrieveReportTextDetailList(String json) {
        ReportQuestion question = gson.fromJson(json, ReportQuestion.class);
        return question != null ? question.getData() : null;
    }

    public static ResponseAccountInfo retrieveResponseAccountInfo(String json) {
        return gson.fromJson(json, ResponseAccountInfo.class);
    }

    public static ResponseDetailsSettings retrieveDetailsSettings(String json) {
        return gson.fromJson(json, ResponseDetailsSettings.class);
    }

    public static ResponseFullUserInfo retrieveFullUserInfos(String json) {
        return gson.fromJson(json, ResponseFullUserInfo.class);
    }

    public static ResponseChangeCardPayment retrieveResponseChangeCardPayment(String json) {
        return gson.fromJson(json, ResponseChangeCardPayment.class);
    }

    public static ResponseDeleteCardPayment retrieveResponseDeleteCardPayment(String json) {
        return gson.fromJson(json, ResponseDeleteCardPayment.class);
    }

    public static ResponsePaymentOptions retrieveResponsePaymentOptions(String json) {
        return gson.fromJson(json, ResponsePaymentOptions.class);
    }

    public static CampaignsList retrieveCampaignsList(String json) {
        return gson.fromJson(json, CampaignsList.class);
    }

    /**
     * The anti-charities offered with a goal: the "antiCharities" array of the goal detail's data.
     */
    public static ArrayList<AntiCharity> retrieveListAntiCharity(String json) {
        JsonElement data = dataOf(json);
        // Returns null when the data part is not an object or has no antiCharities member; an
        // empty array gives an empty list.
        if (!data.isJsonObject() || !data.getAsJsonObject().has("antiCharities")) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic element type. With a plain ArrayList
        // class, Gson would fill the list with maps instead of AntiCharity objects.
        return gson.fromJson(data.getAsJsonObject().get("antiCharities"), new TypeToken<ArrayList<AntiCharity>>() {}.getType());
    }

    public static CommunityType retrieveCommunitiesInfo(String json) {
        return gson.fromJson(json, CommunityType.class);
    }

    public static DataCommunities retrieveAllCommunities(String json) {
        return gson.fromJson(json, DataCommunities.class);
    }

    public static ResponseContact retrieveResponseContact(String json) {
        return gson.fromJson(json, ResponseContact.class);
    }

    public static ResponseLogin retrieveLoginResponse(String json) {
        return gson.fromJson(json, ResponseLogin.class);
    }

    /**
     * One header row (category name, no settings) per category followed by one row per setting.
     */
    public static ArrayList<NotificationStickk> retrieveCurrentNotificationSettings(String json) {
        NotificationSettings notificationSettings = gson.fromJson(json, NotificationSettings.class);
        // Returns null for an unparsed answer or one with no data, which differs from an empty
        // list when there are no categories.
        if (notificationSettings == null || notificationSettings.getData() == null) {
            return null;
        }
        ArrayList<NotificationStickk> rows = new ArrayList<>();
        // Example: category A with two settings and category B with none give four rows: A header,
        // A setting 1, A setting 2, B header.
        for (DataNotificationSettings category : notificationSettings.getData()) {
            NotificationStickk header = new NotificationStickk();
            header.setCategoryName(category.getCategoryName());
            // Only the missing settings object tells a header row apart from a setting row; both
            // carry the category name.
            rows.add(header);
            // A category with a null settings list still gets its header row.
            if (category.getSettings() != null) {
                for (Settings settings : category.getSettings()) {
                    NotificationStickk row = new NotificationStickk();
                    row.setCategoryName(category.getCategoryName());
                    row.setSettings(settings);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    public static ResponseUserPointHistory retrieveResponseUserPointHistory(String json) {
        return gson.fromJson(json, ResponseUserPointHistory.class);
    }

    public static PreferencesSettings retrievePreferencesSettings(String json) {
        return gson.fromJson(json, PreferencesSettings.class);
    }

    public static FriendListRespond retrieveFriendListRespond(String json) {
        return gson.fromJson(json, FriendListRespond.class);
    }

    public static UserSearchDetail retrieveUserSearch(String json) {
        // Unlike most parsers here, this one and retrieveClientConfigs map the data member, or the
        // whole answer when there is none.
        return gson.fromJson(dataOf(json), UserSearchDetail.class);
    }

    public static DataClientConfigs retrieveClientConfigs(String json) {
        return gson.fromJson(dataOf(json), DataClientConfigs.class);
    }

    public static UpdatePnsToken retrieveUpdatePNSToken(String json) {
        return gson.fromJson(json, UpdatePnsToken.class);
    }

    /* -------------------------- Reports -------------------------- */

    /**
     * A report is due for the owner when the server shows the report form (displayForm != 0) and
     * a period that is not closed has ended with no response yet ("0").
     */
    public static boolean isReportForUser(int displayForm, JSONArray displayPeriods) {
        // When the form is not displayed or the array is missing, nothing is due.
        if (displayForm == 0 || displayPeriods == null) return false;
        // Each period's end is compared with this single timestamp, taken once for the whole scan.
        long now = Tools.getCurrentTimeInSecond();
        for (int i = 0; i < displayPeriods.length(); i++) {
            JSONObject period = displayPeriods.optJSONObject(i);
            // optString gives an empty string for a missing member. An empty closed value never
            // equals "0", so such a period is never due.
            if (period != null && isOwnerDue(period.optString("closed"), period.optString("end"), period.optString("response"), now)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isReportForUser(int displayForm, ArrayList<DisplayPeriod> displayPeriods) {
        if (displayForm == 0 || displayPeriods == null) return false;
        long now = Tools.getCurrentTimeInSecond();
        for (DisplayPeriod period : displayPeriods) {
            // Applies the same rule as the JSON overload, stopping at the first period that is
            // due.
            if (isOwnerDue(period.getClosed(), period.getEnd(), period.getResponse(), now)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The period a referee has to verify: ended, not closed, reported by the owner and not yet
     * verified; null when there is none.
     */
    public static JSONObject isReportForReferee(int displayForm, JSONArray displayPeriods) {
        // Returns the first matching period in array order.
        if (displayForm == 0 || displayPeriods == null) return null;
        long now = Tools.getCurrentTimeInSecond();
        for (int i = 0; i < displayPeriods.length(); i++) {
            JSONObject period = displayPeriods.optJSONObject(i);
            if (period != null && isRefereeDue(period.optString("closed"), period.optString("end"),
                    period.optString("response"), period.isNull("responseverifierid") ? null : period.optString("responseverifierid"), now)) {
                return period;
            }
        }
        return null;
    }

    public static DisplayPeriod isReportForReferee(int displayForm, ArrayList<DisplayPeriod> displayPeriods) {
        if (displayForm == 0 || displayPeriods == null) return null;
        long now = Tools.getCurrentTimeInSecond();
        for (DisplayPeriod period : displayPeriods) {
            if (isRefereeDue(period.getClosed(), period.getEnd(), period.getResponse(), period.getResponseverifierid(), now)) {
                return period;
            }
        }
        return null;
    }

    private static boolean isOwnerDue(String closed, String end, String response, long now) {
        // Example: closed "0", end 100, now 150 and an empty response make the period due. A now
        // equal to end also counts as ended. Any response other than "0", or a closed period, ends
        // the duty.
        return "0".equals(closed) && now >= Tools.getLongValueOf(end) && (TextUtils.isEmpty(response) || "0".equals(response));
    }

    /**
     * This is the referee's side of isOwnerDue: ended and still open, but the owner's response
     * must be present and non-zero. The verifier id must be empty or "0". Example: response "1"
     * with verifier "0" is due, while verifier "42" means the period is already verified.
     */
    private static boolean isRefereeDue(String closed, String end, String response, String verifierId, long now) {
        return "0".equals(closed) && now >= Tools.getLongValueOf(end)
                && !TextUtils.isEmpty(response) && !"0".equals(response)
                && (TextUtils.isEmpty(verifierId) || "0".equals(verifierId));
    }

    /**
     * The current period as shown on the report screen: its start day for daily commitments,
     * otherwise " start - end".
     */
    public static String getReportPeriod(DetailCid detailCid) {
        // detailCid and its current period must be non-null.
        CurrentPeriod period = detailCid.getCurrentPeriod();
        // A missing contract or attribute set gives an empty frequency, so the range format is
        // used; only frequency "1" gives the single-day format.
        String frequency = detailCid.getContracts() != null && detailCid.getContracts().getCurContractAttribs() != null
                ? detailCid.getContracts().getCurContractAttribs().getFrequency() : "";
        return formatReportPeriod(Tools.getLongValueOf(period.getStart()), Tools.getLongValueOf(period.getEnd()), "1".equals(frequency));
    }

    public static String getReportPeriod(DisplayPeriod displayPeriod, int position) {
        long start = Tools.getLongValueOf(displayPeriod.getStart());
        long end = Tools.getLongValueOf(displayPeriod.getEnd());
        Log.d(TAG, "method getReportPeriod: position=" + position);
        // Decides by length rather than frequency: a span of at most 86400 seconds shows only its
        // start. Example: start 1000 and end 87400 differ by 86400, so it is daily; end 87401
        // gives a range. position is only logged.
        return formatReportPeriod(start, end, end - start <= 86400);
    }

    private static String formatReportPeriod(long start, long end, boolean isDaily) {
        if (isDaily) {
            // Keeps the first three characters of the month name, so January shows as Jan.
            return String.format(App.getContext().getString(R.string.label_date_format_start_date),
                    Tools.getMonthOfDate(start).substring(0, 3), Tools.getDayOfDate(start));
        }
        // The range form starts with a space, unlike the daily form.
        return " " + String.format(App.getContext().getString(R.string.label_date_format6),
                Tools.getMonthOfDate(start).substring(0, 3), Tools.getDayOfDate(start),
                Tools.getMonthOfDate(end).substring(0, 3), Tools.getDayOfDate(end));
    }

    /* -------------------------- Images and files -------------------------- */

    private static boolean canLoad(Context context, ImageView imageView) {
        // Glide throws for a destroyed activity, so the call is dropped instead.
        if (context == null || imageView == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Contexts that are not activities, such as the application, are always allowed.
        return true;
    }

    /**
     * Loads a URL, File or resource with Glide. The error image is used only when enableErrorImage
     * is true (otherwise the placeholder stays), the fallback for a null source; cornerRadius > 0
     * rounds the corners.
     */
    public static void loadImageSafe(Context context, Object source, ImageView imageView, boolean enableErrorImage,
                                     int cornerRadius, int placeholderImage, int errorImage, int fallbackImage) {
        if (!canLoad(context, imageView)) return;
        // Glide shows the placeholder while loading and the fallback when source is null.
        RequestOptions options = new RequestOptions().placeholder(placeholderImage).fallback(fallbackImage);
        if (enableErrorImage) {
            options = options.error(errorImage);
        }
        if (cornerRadius > 0) {
            // The radius is in pixels.
            options = options.transform(new RoundedCorners(cornerRadius));
        }
        // Glide.with(context) ties the request to the context's lifecycle, so it is cancelled when
        // that activity is destroyed.
        Glide.with(context).load(source).apply(options).into(imageView);
    }

    public static void loadImageWithCallback(Context context, String url, ImageView imageView, Callback callback,
                                             boolean enableErrorImage, int cornerRadius, int placeholderImage, int errorImage) {
        if (!canLoad(context, imageView)) return;
        // An empty URL is passed as null because Picasso rejects an empty path with an exception;
        // with null it only shows the placeholder.
        RequestCreator request = Picasso.get().load(TextUtils.isEmpty(url) ? null : url).placeholder(placeholderImage);
        if (enableErrorImage) {
            request = request.error(errorImage);
        }
        Log.d(TAG, "method loadImageWithCallback: cornerRadius=" + cornerRadius);
        // Uses the global Picasso instance rather than Glide, so this image has its own cache and
        // is not tied to an activity lifecycle.
        request.into(imageView, callback);
    }

    public static void loadFile(Context context, File file, ImageView imageView, int placeholderImage, int errorImage) {
        if (!canLoad(context, imageView)) return;
        // Unlike loadImageSafe, the error image is always set here.
        Glide.with(context).load(file).apply(new RequestOptions().placeholder(placeholderImage).error(errorImage)).into(imageView);
    }

    public static void showImageFullScreenByPosition(Activity activity, ArrayList<String> urls, int position, String wallPostUsername,
                                                     View anchorView, boolean isIncomingPost, int typeUserOfCommitment,
                                                     int requestCode, String transitionName) {
        Intent intent = new Intent(activity, FullScreenImageActivity.class);
        // SINGLE_TOP reuses a full-screen viewer already on top instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int[] screenLocation = new int[2];
        anchorView.getLocationOnScreen(screenLocation);
        // Position and size go in the order x, y, width, height and travel under the key
        // positionView.
        ArrayList<Integer> location = new ArrayList<>();
        location.add(screenLocation[0]);
        location.add(screenLocation[1]);
        location.add(anchorView.getWidth());
        location.add(anchorView.getHeight());
        intent.putStringArrayListExtra("gallery", urls);
        intent.putExtra("position", position);
        intent.putExtra("isIncomingPost", isIncomingPost);
        intent.putExtra("typeUserOfCommitment", typeUserOfCommitment);
        intent.putExtra("wallPostUsername", wallPostUsername);
        intent.putExtra("transitionName", transitionName);
        intent.putIntegerArrayListExtra("positionView", location);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, anchorView,
                ViewCompat.getTransitionName(anchorView) != null ? ViewCompat.getTransitionName(anchorView) : transitionName);
        // The result comes back to the activity's onActivityResult with requestCode.
        ActivityCompat.startActivityForResult(activity, intent, requestCode, options.toBundle());
    }

    /**
     * Downloads an image through the app's HTTP client; null when it cannot be read.
     */
    public static Bitmap retrieve(String url) {
        try {
            // Goes through the shared client, so the request follows any server base URL and gets
            // the kept session only for the app's own hosts.
            HttpResponse response = getHttpClient().execute(new HttpGet(url));
            InputStream in = response.getEntity().getContent();
            try {
                // decodeStream returns null for data that is not an image, and the stream is
                // closed either way.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Returns null on any I/O failure, after logging it.
            Tools.logUserException(e);
            return null;
        }
    }

    public static void unbindDrawables(View view) {
        if (view == null) return;
        if (view.getBackground() != null) {
            // Clearing the callback breaks the drawable's link back to the view, so the view is
            // not held through its background.
            view.getBackground().setCallback(null);
        }
        // Children are handled depth-first before their parent is emptied. AdapterView is skipped
        // because it does not support removeAllViews.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }

    public static void disableImageView(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 renders the image in greys, and an alpha of 128 out of 255 makes it
        // about half transparent.
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        imageView.setImageAlpha(128);
    }

    public static void enableImageView(ImageView imageView) {
        imageView.clearColorFilter();
        // Restores colour and full opacity, undoing disableImageView.
        imageView.setImageAlpha(255);
    }

    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // Lowercasing lets "JPG" map like "jpg". A missing or unknown extension gives an empty
        // string, never null.
        String mimeType = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()) : null;
        return mimeType != null ? mimeType : "";
    }

    private static File getImageFolder() {
        // Sits under the app's external pictures directory, which is removed when the app is
        // uninstalled.
        File folder = new File(App.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), IMAGE_FOLDER);
        // mkdirs creates the folder on first use and does nothing when it already exists.
        folder.mkdirs();
        return folder;
    }

    /**
     * A new, uniquely named file in the app's image folder (emptied by deleteFolder).
     */
    public static File createPathImage() {
        // Returns only a path; the file exists once something writes to it. The name comes from
        // the current time in milliseconds.
        return new File(getImageFolder(), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static void deleteFolder() {
        // Deletes only the files directly inside the folder; listFiles returns null when the
        // folder cannot be read.
        File[] files = getImageFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Applies the EXIF rotation of the photo: a rotated copy is written to the image folder and
     * its path returned; a photo that needs no rotation (or cannot be read) keeps its path.
     */
    public static String adjustImageOrientation(String path) {
        try {
            // A photo with no orientation tag counts as normal.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are handled; mirrored orientations map to 0 and keep
            // the original path.
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            // Decoding is skipped for a photo that needs no rotation, and a failed decode also
            // returns the original path.
            Bitmap bitmap = degrees == 0 ? null : BitmapFactory.decodeFile(path);
            if (bitmap == null) return path;
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // Example: ROTATE_90 turns the bitmap 90 degrees clockwise, so a 4000x3000 image
            // becomes 3000x4000; the final true smooths the resampling.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            File file = createPathImage();
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Written as JPEG at quality 90 into a new file, so the original photo stays
                // untouched.
                rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Tools.logUserException(e);
            // An IOException from reading the EXIF data or writing the copy is logged, and the
            // original path is returned.
            return path;
        }
    }

    /* -------------------------- Dialogs and messages -------------------------- */

    /**
     * Shows the "no network" dialog whose primary button opens the wireless settings; null when
     * there is no context.
     */
    public static AlertDialog showMessageSettingNetwork(final Context context) {
        AlertDialog dialog = DialogHelper.getGenDialog(context, App.getContext().getString(R.string.app_name),
                App.getContext().getString(R.string.network_missing), null,
                App.getContext().getString(R.string.gen_settings), App.getContext().getString(R.string.gen_cancel),
                new DialogHelper.GenDialogCallBack() {
                    @Override
                    public void onPositive(View view) {
                        // ACTION_WIRELESS_SETTINGS opens the system page for Wi-Fi and mobile
                        // networks.
                        context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                    }

                    @Override
                    public void onNegative(View view) {
                    }

                    @Override
                    public void onCancel(View view) {
                    }
                }, null, false, true, false);
        // Shown only when built; the same dialog is returned so the caller can dismiss it.
        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }

    public static void showZendeskFAQ(Activity activity) {
        // Opens the support library's help center screen, with default settings, on top of the
        // activity.
        zendesk.support.guide.HelpCenterActivity.builder().show(activity);
    }

    public static String getInfoDeviceWithMessage(String message) {
        // Example: the message "Help" becomes "Help", a blank line, then the maker, model, Android
        // release and app version on one line.
        return message + "\n\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + ", " + VersionHelper.getVersionApp();
    }
}

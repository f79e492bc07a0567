/*
 * Shares a message and a short link on Twitter, either by handing them to an installed app whose
 * package name contains "twitter" and which accepts plain-text ACTION_SEND, or through an OAuth
 * 1.0a flow run in a WebView inside this activity. onCreate reads message, url and the status flag
 * from saved state or launch extras, then picks the route. In the WebView route, PreProcessToken
 * gets a temporary token and loads the authorize page, and a WebViewClient waits for the callback
 * URL. ProcessToken then trades the token and verifier for access credentials, stores them in
 * Preferences, and posts through sendMessage. The handled flag and one OAuthHmacSigner carry state
 * between these steps.
 */
package com.meldevo.stickk.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.api.client.auth.oauth.OAuthAuthorizeTemporaryTokenUrl;
import com.google.api.client.auth.oauth.OAuthCredentialsResponse;
import com.google.api.client.auth.oauth.OAuthGetAccessToken;
import com.google.api.client.auth.oauth.OAuthGetTemporaryToken;
import com.google.api.client.auth.oauth.OAuthHmacSigner;
import com.google.api.client.http.apache.ApacheHttpTransport;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.utils.TwitterUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwitterShareActivity extends Activity {

	public static final String TAG = TwitterShareActivity.class.getSimpleName();
	/**
	 * These keys are used both for the launch extras and for the saved-state bundle, so the two
	 * sources in onCreate are read the same way.
	 */
	public static String SHORT_URL = "shortUrl";
	public static String PHOTOS = "photo";
	public static String TWEETMESSAGE = "message";
	public static String SHOWN_STATUS_POST = "status";
	public static final String AUTHORIZE_URL = "https://api.twitter.com/oauth/authorize";
	public static final String ACCESS_URL = "https://api.twitter.com/oauth/access_token";
	public static final String REQUEST_URL = "https://api.twitter.com/oauth/request_token";
	// Remember these values from Twitter when setting up the app - normally
	// SECRET should not be put here in source!
	public static String CONSUMERKEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static String CONSUMERSECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	// field to actually store the callback url
	private String callballUrl = "x-latify-oauth-twitter://callback";
	/**
	 * Guards against starting ProcessToken twice for the same callback page; reset to false each
	 * time a WebView flow starts.
	 */
	private boolean handled;
	private WebView webview;
	private Preferences prefs;
	private String message = null;
	private String url = null;
	/**
	 * Filled by isTwitterAppAvailable and read by sendTweetViaAppInstalled, so the availability
	 * check must run first.
	 */
	private ResolveInfo mResolveInfo;
	private boolean shownStatusPost = false;

	@Override
	public void onStart(){
		Log.d(TAG, "method onStart");
		super.onStart();
	}

	@Override
	public void onStop(){
		Log.d(TAG, "method onStop");
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Tools.configureCrashReports(this);//Init report
		Log.d(TAG, "method onCreate ");
		prefs = App.getPreferences();
		if (savedInstanceState != null){
			message = savedInstanceState.getString(TWEETMESSAGE);
			url = savedInstanceState.getString(SHORT_URL);
			shownStatusPost = savedInstanceState.getBoolean(SHOWN_STATUS_POST);
			Log.d(TAG, "method onCreate : message = "+message+" and link ="+url);
		}else{
			Intent intent = getIntent();
			// The launching intent must carry extras, because bundle is dereferenced without a
			// null check; a missing key yields null or false.
			Bundle bundle = intent.getExtras();
			message = bundle.getString(TWEETMESSAGE);
			url = bundle.getString(SHORT_URL);
			shownStatusPost = bundle.getBoolean(SHOWN_STATUS_POST);
		}
		Log.d(TAG, "method onCreate : meesage to post = "+message);
		// isTwitterAppAvailable also stores the matched ResolveInfo, which
		// sendTweetViaAppInstalled needs to target that activity.
		if (isTwitterAppAvailable()){
			sendTweetViaAppInstalled();
		}else{
			sendTweetViaWebview();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "method onResume ");
	}
	@Override
	protected void onDestroy() {
		Log.d(TAG, "method onDestroy");
		super.onDestroy();
		System.gc();
	}
	@Override
	protected void onSaveInstanceState (Bundle outState){
		Log.d(TAG, "method onSaveInstanceState ");
		super.onSaveInstanceState(outState);
		// Null values are skipped, so after recreation getString returns null for them, as it
		// would for a missing extra.
		if (message != null){
			outState.putString(TWEETMESSAGE, message);
		}
		if (url != null){
			outState.putString(SHORT_URL, url);
		}
		outState.putBoolean(SHOWN_STATUS_POST,shownStatusPost);
	}

	/**
	 * Posts synchronously with the credentials held in prefs and reports the outcome by toast. A
	 * message longer than 139 characters, e.g. 140, is rejected before any network call and
	 * returns false. Called from a task's background thread, from ProcessToken.onPostExecute and
	 * directly from sendTweetViaWebview.
	 */
	private boolean sendMessage(Context context){
		Log.d(TAG, "method sendMessage");
		if (message.length() <= 139){
			try {
				Log.d(TAG, "method sendMessage : "+message);
				TwitterUtils.sendTweet(prefs,message,null);		
				Toast.makeText(context, App.getContext().getString(R.string.label_message_send_successful_twitter) , Toast.LENGTH_LONG).show();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "method sendMessage : "+e.getMessage());
				Toast.makeText(context, App.getContext().getString(R.string.label_message_send_successful_twitter)+":"+App.getContext().getString(R.string.label_message_send_error_twitter_post), Toast.LENGTH_LONG).show();
				Tools.logUserException(e);
				return false;
			}
		}else{
			Log.d(TAG, "method sendMessage : "+message );
			Toast.makeText(context, App.getContext().getString(R.string.label_message_send_error_twitter), Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * Shows a non-cancelable progress dialog, runs sendMessage off the UI thread, then dismisses
	 * the dialog and finishes the activity.
	 */
	class PostTwitterTask extends AsyncTask<Void, Void, Boolean> {
		public final String TAG1 = PostTwitterTask.class.getSimpleName();
		ProgressDialog pDialog;
		final Context context;
		public PostTwitterTask(Context context) {
			Log.d(TAG1, "method PostTwitterTask");
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			Log.d(TAG1, "method onPreExecute");
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Posting Twitter...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Log.d(TAG1, "method doInBackground");
			return sendMessage(context);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.d(TAG1, "method onPostExecute");
			super.onPostExecute(result);
			pDialog.dismiss();
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "method onActivityResult");
		finish();
	}

	public boolean isTwitterAppAvailable(){
		Log.d(TAG, "method isTwitterAppAvailable");
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Lists activities that accept plain-text ACTION_SEND; the first whose package name
		// contains "twitter" is chosen, in the order PackageManager returns them.
		List<ResolveInfo> resInfo = getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
		//check if twitter App is available
		for (int i = 0; i < resInfo.size(); i++) {
			ResolveInfo info = resInfo.get(i);
			if (info.activityInfo.packageName.contains("twitter")){
				mResolveInfo = info;
				return true;
			}
		}
		return false;
	}

	public void sendTweetViaAppInstalled(){
		Log.d(TAG, "method sendTweetViaAppInstalled");
		// Any missing piece sends the flow to the WebView route: no matched app, or a message or
		// url that is null or empty.
		if (mResolveInfo == null || TextUtils.isEmpty(message) || TextUtils.isEmpty(url)){
			sendTweetViaWebview();
		}else{
			try {
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.setClassName(mResolveInfo.activityInfo.packageName, mResolveInfo.activityInfo.name);
				// The link is appended to the text. A ClassCastException raised
				// while starting the activity is caught below and also leads to the WebView flow.
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + " " + url);
				startActivityForResult(shareIntent,0);
			} catch (ClassCastException e) {
				Tools.logUserException(e);
				sendTweetViaWebview();
			}
		}
	}

	public void sendTweetViaWebview(){
		Log.d(TAG, "method sendTweetViaWebview");
		// A fresh WebView replaces the content view; JavaScript is enabled for the authorize page
		// it will load.
		webview = new WebView(this);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.setVisibility(View.VISIBLE);
		setContentView(webview);
		handled = false;
		// Permits every operation that StrictMode would flag on the calling thread; the
		// authenticated branch below calls sendMessage here rather than in a task.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
		StrictMode.setThreadPolicy(policy);
		// Without stored credentials, the two-leg OAuth exchange starts; otherwise the message is
		// posted at once and the activity ends.
		if (!TwitterUtils.isAuthenticated(prefs)){
			// pre process
			new PreProcessToken(this).execute();
		}else{
			sendMessage(this);
			finish();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d(TAG, "method onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		savedInstanceState.putString("message",message);
		savedInstanceState.putString("url",url);
	}

	/**
	 * First OAuth leg: it requests a temporary token signed with the consumer secret, then builds
	 * the authorize URL that onPostExecute loads.
	 */
	private class PreProcessToken extends AsyncTask<Uri, Void, Void> {
		private Context context;

		public PreProcessToken(Context context) {
			this.context = context;
		}

		private String authorizationUrl;

		/**
		 * The same signer is passed on to ProcessToken, so the temporary token secret set here
		 * also signs the access-token request.
		 */
		final OAuthHmacSigner signer = new OAuthHmacSigner();

		@Override
		protected Void doInBackground(Uri... params) {
			try {
				signer.clientSharedSecret = CONSUMERSECRET;
				OAuthGetTemporaryToken temporaryToken = new OAuthGetTemporaryToken(
						REQUEST_URL);
				temporaryToken.transport = new ApacheHttpTransport(StickkUtils.getHttpClient());
				temporaryToken.signer = signer;
				temporaryToken.consumerKey = CONSUMERKEY;
				temporaryToken.callback = callballUrl;
				OAuthCredentialsResponse tempCredentials = temporaryToken
						.execute();
				signer.tokenSharedSecret = tempCredentials.tokenSecret;
				OAuthAuthorizeTemporaryTokenUrl authorizeUrl = new OAuthAuthorizeTemporaryTokenUrl(
						AUTHORIZE_URL);
				authorizeUrl.temporaryToken = tempCredentials.token;
				authorizationUrl = authorizeUrl.build();
				Log.d(TAG, "Using authorizationUrl = "+authorizationUrl);
				handled = false;
			} catch (Exception e) {
				e.printStackTrace();
				Tools.logUserException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d(TAG, "Retrieving request token from Google servers");
			// The client is installed before the null check, but it only matters once loadUrl runs
			// below.
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap icon) {
					Log.d(TAG, "onPageStarted : " + url + " handled = "
							+ handled);
				}

				@Override
				public void onPageFinished(WebView webView, String url) {
					Log.d(TAG, "onPageFinished : " + url + " handled = "
							+ handled);
					// Pages of the authorize flow that don't start with the callback prefix are
					// ignored; a callback without oauth_token keeps the WebView shown.
					if (url.startsWith(callballUrl)) {
						if (url.indexOf("oauth_token=") != -1) {
							// finish, verify and create
							webview.setVisibility(View.INVISIBLE);
							// handled is set here on the UI thread, because
							// onPageFinished can fire more than once for the same callback.
							if (!handled) {// process the callback only once
								handled = true;
								new ProcessToken(context, url, signer)
								.execute();
							}
						} else {
							webview.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			if (authorizationUrl == null) {
				Toast.makeText(context, App.getContext().getString(R.string.label_message_send_error_twitter), Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			webview.loadUrl(authorizationUrl);
		}
	}

	/**
	 * Second OAuth leg: it parses oauth_token and oauth_verifier from the callback URL and
	 * exchanges them for access credentials.
	 */
	private class ProcessToken extends AsyncTask<Uri, Void, Void> {
		private OAuthHmacSigner signer;
		String url;
		private Context context;

		public ProcessToken(Context context, String url, OAuthHmacSigner signer) {
			this.url = url;
			this.signer = signer;
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Uri... params) {
			Log.d(TAG, "doInbackground called with url " + url);
			if (url.startsWith(callballUrl)) {
				try {
					if (url.indexOf("oauth_token=") != -1) {
						handled = true;
						String temporaryToken = extractParamFromUrl(url,
								"oauth_token");
						String verifier = extractParamFromUrl(url,
								"oauth_verifier");
						signer.clientSharedSecret = CONSUMERSECRET;
						OAuthGetAccessToken accessToken = new OAuthGetAccessToken(
								ACCESS_URL);
						accessToken.transport = new ApacheHttpTransport(StickkUtils.getHttpClient());
						accessToken.temporaryToken = temporaryToken;
						accessToken.signer = signer;
						accessToken.consumerKey = CONSUMERKEY;
						accessToken.verifier = verifier;
						OAuthCredentialsResponse credentials = accessToken
								.execute();
						// The access token and secret are stored in Preferences, where
						// TwitterUtils reads them when sendMessage posts.
						signer.tokenSharedSecret = credentials.tokenSecret;
						prefs.setAccessTokenTwitter(credentials.token);
						prefs.setAccessSecretTwitter(credentials.tokenSecret);
					} else if (url.indexOf("error=") != -1) {
						// An error callback removes these two preference keys.
						prefs.getEditor().remove("access token").commit();
						prefs.getEditor().remove("access secret").commit();
						Log.d(TAG, "method doInBackground : "+url);
						Toast.makeText(context, App.getContext().getString(R.string.label_message_send_error_twitter), Toast.LENGTH_LONG).show();
					}
				} catch (IOException e) {
					e.printStackTrace();
					Tools.logUserException(e);
				}
			}
			return null;
		}

		/**
		 * Parses everything after the first '?'. With no '?', indexOf gives -1, plus 1 is 0, so
		 * the whole URL is parsed; e.g. "...callback?oauth_token=a&oauth_verifier=b" becomes
		 * "oauth_token=a&oauth_verifier=b". A parameter that isn't there comes back as null.
		 */
		private String extractParamFromUrl(String url, String param) {
			int startIndex = 0;
			int endIndex = url.length();
			startIndex = url.indexOf("?", startIndex) + 1;
			String queryString = url.substring(startIndex, endIndex);
			QueryStringParser queryStringParser = new QueryStringParser(
					queryString);
			String paramValue = queryStringParser.getQueryParamValue(param);
			return paramValue;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after the exchange, whether or not it succeeded, then ends the
			// activity.
			sendMessage(context);
			finish();
		}
	}

	/**
	 * Splits a query string on '&' into a name-to-value map when it is built; a repeated name
	 * keeps the last value, because HashMap.put overwrites it.
	 */
	public class QueryStringParser {
		public final String TAG2 = QueryStringParser.class.getSimpleName();
		private final String queryString;
		private int paramBegin;
		private int paramNameEnd;
		/**
		 * -1 marks that nothing has been parsed yet, so next starts at index 0.
		 */
		private int paramEnd = -1;
		private String paramName;
		private String paramValue;
		private Map<String, String> paramPairs = new HashMap<String, String>();

		public QueryStringParser(String queryString) {
			Log.d(TAG2, "method QueryStringParser");
			this.queryString = queryString;

			while (next()) {
				String name = getName();
				String value = getValue();
				paramPairs.put(name, value);
			}
		}

		public String getQueryParamValue(String paramName) {
			Log.d(TAG, "method getQueryParamValue");
			return paramPairs.get(paramName);
		}

		/**
		 * Moves to the next non-empty parameter and records its bounds. For "a=1&&b", the first
		 * call covers 0..3 with name "a". The second call first finds an empty slot (begin 4, end
		 * 4), loops, then covers 5..6 as "b", which has no '='. A third call sees paramEnd equal
		 * to length and returns false. An empty string returns false on the first call.
		 */
		private boolean next() {
			Log.d(TAG, "method next");
			int length = queryString.length();

			// skip empty parameters
			do {
				if (paramEnd == length) {
					return false;
				}

				paramBegin = paramEnd == -1 ? 0 : paramEnd + 1;
				paramEnd = queryString.indexOf('&', paramBegin);

				if (paramEnd == -1) {
					paramEnd = length;
				}
			} while (paramEnd <= paramBegin);

			int equals = queryString.indexOf('=', paramBegin);

			// An '=' beyond paramEnd belongs to a later parameter, so the name then runs to the
			// end of this one.
			if (equals == -1 || equals > paramEnd) {
				paramNameEnd = paramEnd;
			} else {
				paramNameEnd = equals;
			}

			paramName = null;
			paramValue = null;

			return true;
		}

		private String getName() {
			Log.d(TAG, "method getName");
			if (paramName == null) {
				paramName = queryString.substring(paramBegin, paramNameEnd);
			}

			return paramName;
		}

		private String getValue() {
			Log.d(TAG, "method getValue");
			if (paramValue == null) {
				// A parameter without '=' has a null value, not an empty one.
				if (paramNameEnd == paramEnd) {
					return null;
				}

				try {
					// The one-argument URLDecoder.decode uses the platform default charset. It
					// throws IllegalArgumentException on a malformed escape such as "%zz", which
					// is rethrown below as an Error out of the constructor.
					paramValue = URLDecoder.decode(queryString.substring(
							paramNameEnd + 1, paramEnd));
				} catch (Exception e) {
					Tools.logUserException(e);
					throw new Error(e);
				}
			}

			return paramValue;
		}
	}

}

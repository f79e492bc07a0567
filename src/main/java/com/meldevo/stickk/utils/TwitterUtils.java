/*
 * Signs and sends one status update using OAuth 1.0a HMAC credentials. The consumer pair comes
 * from TwitterShareActivity and the token pair from Preferences. isAuthenticated checks that both
 * stored values are present, and sendTweet reads those same two preference values to sign its
 * request.
 */
package com.meldevo.stickk.utils;

import android.text.TextUtils;

import com.google.api.client.auth.oauth.OAuthHmacSigner;
import com.google.api.client.auth.oauth.OAuthParameters;
import com.google.api.client.http.EmptyContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.apache.ApacheHttpTransport;
import com.meldevo.stickk.activities.TwitterShareActivity;
import com.meldevo.stickk.helper.Preferences;

import java.io.IOException;

/**
 * Posts a status with the OAuth 1.0a access token that TwitterShareActivity stored. The request
 * goes through StickkUtils' HTTP client, so it follows the server setting like every other call.
 */
public class TwitterUtils {

    public static final String UPDATE_STATUS_URL = "https://api.twitter.com/1.1/statuses/update.json";

    /**
     * True only when the token and the secret are both non-null and non-empty; TextUtils.isEmpty
     * treats null and "" alike, so a half-stored pair counts as not authenticated.
     */
    public static boolean isAuthenticated(Preferences prefs) {
        return !TextUtils.isEmpty(prefs.getAccessTokenTwitter()) && !TextUtils.isEmpty(prefs.getAccessSecretTwitter());
    }

    /**
     * Parameters go in the query so they are part of the OAuth signature; inReplyToStatusId is
     * sent only when given. Throws on a network error or a non-2xx answer.
     */
    public static void sendTweet(Preferences prefs, String msg, String inReplyToStatusId) throws IOException {
        // The HMAC signing key combines the consumer secret with the user's token secret, so both
        // must belong to the same authorization as the consumer key and token set below.
        OAuthHmacSigner signer = new OAuthHmacSigner();
        signer.clientSharedSecret = TwitterShareActivity.CONSUMERSECRET;
        signer.tokenSharedSecret = prefs.getAccessSecretTwitter();

        OAuthParameters oauth = new OAuthParameters();
        oauth.consumerKey = TwitterShareActivity.CONSUMERKEY;
        oauth.token = prefs.getAccessTokenTwitter();
        oauth.signer = signer;

        GenericUrl url = new GenericUrl(UPDATE_STATUS_URL);
        url.put("status", msg);
        if (inReplyToStatusId != null) {
            url.put("in_reply_to_status_id", inReplyToStatusId);
        }
        // The OAuthParameters act as the request initializer, so the POST is signed over the URL
        // including its query parameters; the body is empty, the response body is never read, and
        // disconnect releases the connection.
        new ApacheHttpTransport(StickkUtils.getHttpClient()).createRequestFactory(oauth)
                .buildPostRequest(url, new EmptyContent())
                .execute()
                .disconnect();
    }
}

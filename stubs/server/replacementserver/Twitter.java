// Stand-in for Twitter's OAuth 1.0a endpoints and status updates, which the app's share screen calls (host rewritten here).
package replacementserver;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static replacementserver.Reply.o;

final class Twitter {
    /** The app registered with this service: its consumer key and secret as the app is configured. */
    private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY", CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
    /** Requests are signed for the service's own address, whatever host carried them. */
    private static final String API = "https://api.twitter.com";

    private static final class Token {
        String secret, callback, verifier, screenName;
        boolean access;
    }

    private final Store store;
    private final Map<String, Token> tokens = new LinkedHashMap<>();

    Twitter(Store store) {
        this.store = store;
    }

    void register(ReplacementServer s) {
        s.on("/oauth/request_token", this::requestToken);
        s.on("/oauth/authorize", this::authorize);
        s.on("/oauth/access_token", this::accessToken);
        s.on("/1.1/statuses/update.json", this::update);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    /** The oauth_* parameters of the Authorization header. */
    private static Map<String, String> header(Req r) {
        Map<String, String> oauth = new TreeMap<>();
        if (!r.authorization.startsWith("OAuth ")) return oauth;
        for (String part : r.authorization.substring(6).split(",")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2) oauth.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), StandardCharsets.UTF_8));
        }
        return oauth;
    }

    /** The header's parameters when its HMAC-SHA1 signature is right for the consumer and token secret, else null. */
    private static Map<String, String> verified(Req r, String tokenSecret) {
        // The app's session cookie is for its own server: a call that carries one has leaked it.
        if (r.sessionId != null) return null;
        Map<String, String> oauth = header(r);
        // Unlike Twitter, which rejects a request whose oauth_timestamp is too far from its own
        // clock, this stub never checks oauth_timestamp or oauth_nonce; they only enter the signed
        // base string.
        if (!CONSUMER_KEY.equals(oauth.get("oauth_consumer_key")) || !"HMAC-SHA1".equals(oauth.get("oauth_signature_method"))) return null;
        TreeMap<String, List<String>> all = new TreeMap<>();
        r.params.forEach((k, v) -> all.computeIfAbsent(enc(k), x -> new ArrayList<>()).addAll(v.stream().map(Twitter::enc).toList()));
        oauth.forEach((k, v) -> {
            if (!k.equals("oauth_signature")) all.computeIfAbsent(enc(k), x -> new ArrayList<>()).add(enc(v));
        });
        StringBuilder normalized = new StringBuilder();
        all.forEach((k, vs) -> vs.stream().sorted().forEach(v -> normalized.append(normalized.length() == 0 ? "" : "&").append(k).append('=').append(v)));
        String base = r.method + "&" + enc(API + r.path) + "&" + enc(normalized.toString());
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((enc(CONSUMER_SECRET) + "&" + enc(tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
            return signature.equals(oauth.get("oauth_signature")) ? oauth : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply unauthorized() {
        return Reply.text(401, "{\"errors\":[{\"code\":32,\"message\":\"Could not authenticate you.\"}]}").type("application/json; charset=utf-8");
    }

    private static Reply form(String text) {
        return Reply.text(200, text).type("application/x-www-form-urlencoded");
    }

    private Reply requestToken(Req r) {
        Map<String, String> oauth = verified(r, "");
        if (oauth == null || !oauth.containsKey("oauth_callback")) return unauthorized();
        Token t = new Token();
        t.secret = store.token(16);
        t.callback = oauth.get("oauth_callback");
        String token = store.token(12);
        tokens.put(token, t);
        return form("oauth_token=" + token + "&oauth_token_secret=" + t.secret + "&oauth_callback_confirmed=true");
    }

    /** The sign-in page: the account holder names their account and allows the app, then goes back to the app's callback. */
    private Reply authorize(Req r) {
        String token = r.p("oauth_token");
        Token t = tokens.get(token);
        if (t == null || t.access) return Reply.text(400, "<html><body><h1>This request token is not valid.</h1></body></html>").type("text/html; charset=utf-8");
        // Any well-formed screen name is accepted without a password, whereas Twitter's authorize
        // page makes the user sign in to that account before the app is allowed.
        if (!r.p("screen_name").matches("[A-Za-z0-9_]{1,15}")) {
            return Reply.text(200, "<html><body><h1>Authorize the app to post for you?</h1><form method=\"post\" action=\"/oauth/authorize\">"
                    + "<input type=\"hidden\" name=\"oauth_token\" value=\"" + token + "\"><input name=\"screen_name\" placeholder=\"Username\">"
                    + "<button type=\"submit\">Authorize app</button></form></body></html>").type("text/html; charset=utf-8");
        }
        t.screenName = r.p("screen_name");
        t.verifier = store.token(8);
        return Reply.text(302, "").header("Location", t.callback + (t.callback.contains("?") ? "&" : "?") + "oauth_token=" + token
                + "&oauth_verifier=" + t.verifier);
    }

    private Reply accessToken(Req r) {
        Map<String, String> oauth = header(r);
        Token t = tokens.get(oauth.getOrDefault("oauth_token", ""));
        if (t == null || t.access || t.verifier == null || verified(r, t.secret) == null
                || !t.verifier.equals(oauth.getOrDefault("oauth_verifier", r.p("oauth_verifier")))) {
            return unauthorized();
        }
        tokens.values().remove(t);
        Token access = new Token();
        access.access = true;
        access.secret = store.token(16);
        access.screenName = t.screenName;
        String token = store.token(12);
        tokens.put(token, access);
        // user_id here is derived from the screen name's hash, where Twitter returns the account's
        // own stored id.
        return form("oauth_token=" + token + "&oauth_token_secret=" + access.secret + "&user_id=" + Math.abs(t.screenName.hashCode())
                + "&screen_name=" + t.screenName);
    }

    private Reply update(Req r) {
        Token t = tokens.get(header(r).getOrDefault("oauth_token", ""));
        if (t == null || !t.access || verified(r, t.secret) == null) return unauthorized();
        String status = r.p("status");
        // Length is counted in code points, whereas Twitter weighs characters (URLs and many
        // scripts count extra) before applying its 280 limit.
        if (status.isEmpty() || status.codePointCount(0, status.length()) > 280) {
            return Reply.text(403, "{\"errors\":[{\"code\":186,\"message\":\"A status has 1 to 280 characters.\"}]}").type("application/json; charset=utf-8");
        }
        store.tweets.add("@" + t.screenName + ": " + status);
        return Reply.json(o("id_str", String.valueOf(store.nextId()), "text", status, "created_at", String.valueOf(Store.now()),
                "user", o("screen_name", t.screenName)));
    }
}

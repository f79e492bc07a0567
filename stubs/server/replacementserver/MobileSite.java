// Stand-in for the app's server: the mobile site's member pages that the app's web views open (plain HTML).
package replacementserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class MobileSite {
    static final String LOGIN = "/mobile/_iphone/login.php";
    private final Store store;

    MobileSite(Store store) {
        this.store = store;
    }

    void register(ReplacementServer s) {
        s.on(LOGIN, this::logIn);
        s.on("/mobile/_iphone/members/commitment-create.php", r -> page(r, "Create a commitment",
                "<p>Set your goal, your stakes and your referee.</p>"));
        s.on("/mobile/_iphone/members/mail.php/*", r -> page(r, "Recipient payout",
                "<p>Collect the stakes you receive.</p><a href=\"/faq/ffoe/index.php?CID=\">Friend-or-foe terms</a>"));
    }

    /** A member page: the content for a live session, else the log-in form that comes back to it. */
    private Reply page(Req r, String title, String content) {
        Store.User user = store.sessionUser(r.sessionId);
        return user == null ? logInForm(r.path, "") : html(title, "<h1>" + title + "</h1><p>" + user.username + "</p>" + content);
    }

    /** The log-in form (username or e-mail, password); logging in goes on to the page asked for. */
    static Reply logInForm(String next, String problem) {
        return html("Log in", "<h1>Please log in</h1>" + problem + "<form method=\"post\" action=\"" + LOGIN + "?onLoginGoto="
                + URLEncoder.encode(next, StandardCharsets.UTF_8) + "\"><input name=\"LoginForm[username]\" placeholder=\"Username or e-mail\">"
                + "<input name=\"LoginForm[password]\" type=\"password\" placeholder=\"Password\"><button type=\"submit\">Log in</button></form>");
    }

    /** The form's post: opens a session and sends the browser on (only within this site); wrong credentials show the form again. */
    private Reply logIn(Req r) {
        String next = r.p("onLoginGoto").matches("/[^/].*") ? r.p("onLoginGoto") : "/mobile/_iphone/members/commitment-create.php";
        Store.User user = Site.credentials(store, r);
        if (!"POST".equals(r.method) || user == null) {
            return logInForm(next, "POST".equals(r.method) ? "<p>Wrong username, e-mail or password.</p>" : "");
        }
        return Site.withSession(Reply.text(303, "").header("Location", next), store.openSession(user));
    }

    /** A plain HTML page. */
    static Reply html(String title, String body) {
        return Reply.text(200, "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>").type("text/html; charset=utf-8");
    }
}

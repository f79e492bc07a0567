// Stand-in for the app's server: the mobile site's member pages that the app's web views open (plain HTML).
package replacementserver;

final class MobileSite {
    private final Store store;

    MobileSite(Store store) {
        this.store = store;
    }

    void register(ReplacementServer s) {
        s.on("/mobile/_iphone/members/commitment-create.php", r -> page(r, "Create a commitment",
                "<p>Set your goal, your stakes and your referee.</p>"));
        s.on("/mobile/_iphone/members/mail.php/*", r -> page(r, "Recipient payout",
                "<p>Collect the stakes you receive.</p><a href=\"/faq/ffoe/index.php?CID=\">Friend-or-foe terms</a>"));
    }

    /** A member page: the content for a live session, else the log-in prompt. */
    private Reply page(Req r, String title, String content) {
        Store.User user = store.sessionUser(r.sessionId);
        String body = user == null ? "<h1>Please log in</h1>" : "<h1>" + title + "</h1><p>" + user.username + "</p>" + content;
        return Reply.text(user == null ? 403 : 200, "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>")
                .type("text/html; charset=utf-8");
    }
}

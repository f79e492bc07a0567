// Stand-in for the app's server: log-in, sign-up, passwords, site config, push tokens, contact and web pages.
package replacementserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static replacementserver.Reply.o;

final class Site {
    private static final int MIN_PASSWORD = 6;
    static final int MAX_VIDEO_BYTES = 50 * 1024 * 1024;
    private static final Map<String, String> PAGES = Map.of(
            "faq", "Frequently asked questions", "faq/tac", "Terms and conditions", "faq/tou", "Terms of use",
            "faq/privacy", "Privacy policy", "faq/ffoe", "Friend-or-foe terms", "faq/code", "Code of conduct",
            "whatsnew", "What's new", "founders", "Our founders", "contact", "Contact us");

    private final Store store;

    Site(Store store) {
        this.store = store;
    }

    void register(ReplacementServer s) {
        s.on("/login", this::login);
        s.on("/login_sso.php", this::loginSso);
        s.on("/rest/v1/site/register", this::signUp);
        s.on("/rest/v1/site/forgotPassword", this::forgotPassword);
        s.on("/rest/v1/site/changePassword", this::resetPassword);
        s.on("/rest/v1/site/checkUsernameAvailability/*", this::checkUsername);
        s.on("/rest/v1/site/config", r -> Reply.ok(o(
                "stickkFlic", o("maxSizeBytes", MAX_VIDEO_BYTES, "maxDurationSeconds", 60, "minHeight", 240, "minWidth", 320),
                "contract", o("maxNumberOfCommunities", Communities.MAX_PER_CONTRACT))));
        s.on("/rest/v1/userPNSDevice/updateToken", this::updateToken);
        s.on("/rest/v1/userPNSDevice/deleteToken", this::deleteToken);
        s.on("/rest/v1/userPNSDevice/setPNSCategory", this::setPushCategory);
        for (String page : PAGES.keySet()) s.on("/" + page, this::page);
        s.on("/contact", this::contact);
        s.on("/faq/*", this::page);
    }

    static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static boolean validUsername(String username) {
        return username.matches("[A-Za-z0-9_.-]{3,30}");
    }

    static void err(Map<String, Object> errors, String field, String message) {
        @SuppressWarnings("unchecked")
        List<String> list = (List<String>) errors.computeIfAbsent(field, k -> new ArrayList<String>());
        list.add(message);
    }

    static Reply withSession(Reply reply, String sessionId) {
        return reply.header("Set-Cookie", "PHPSESSID=" + sessionId + "; Path=/");
    }

    /** The user the log-in form's username or e-mail and password name, null when they do not match. */
    static Store.User credentials(Store store, Req r) {
        Store.User user = store.find(r.p("LoginForm[username]").replace(" ", ""));
        return user != null && user.password.equals(r.p("LoginForm[password]")) ? user : null;
    }

    private Reply login(Req r) {
        Store.User user = credentials(store, r);
        if (user == null) {
            return Reply.json(o("userLoggedIn", "false"));
        }
        return withSession(Reply.json(o("userLoggedIn", "true")), store.openSession(user));
    }

    private Reply loginSso(Req r) {
        String sid = r.p("sid");
        if (store.sessionUser(sid) == null) {
            return Reply.text(403, "<html><body><h1>Please log in</h1></body></html>").type("text/html; charset=utf-8");
        }
        return withSession(Reply.text(200, "<html><body><h1>You are logged in</h1></body></html>")
                .type("text/html; charset=utf-8"), sid);
    }

    private Reply signUp(Req r) {
        Map<String, Object> errors = new LinkedHashMap<>();
        String email = r.p("EMail"), username = r.p("Username"), password = r.p("Password");
        if (!validEmail(email)) err(errors, "EMail", "Please enter a valid e-mail address.");
        else if (store.find(email) != null) err(errors, "EMail", "This e-mail address is already registered.");
        if (!email.equalsIgnoreCase(r.p("conf_EMail"))) err(errors, "conf_EMail", "The e-mail addresses do not match.");
        usernameErrors(store, errors, "Username", username, null);
        if (password.length() < MIN_PASSWORD) err(errors, "Password", "Passwords must have at least " + MIN_PASSWORD + " characters.");
        if (!password.equals(r.p("conf_Password"))) err(errors, "conf_Password", "The passwords do not match.");
        if (r.p("FName").isEmpty()) err(errors, "FName", "Please enter your first name.");
        if (r.p("LName").isEmpty()) err(errors, "LName", "Please enter your last name.");
        if (!r.p("Gender").matches("[MF]")) err(errors, "Gender", "Please select your gender.");
        if (birthDate(r.p("Birth_y"), r.p("Birth_m"), r.p("Birth_d")) == null) err(errors, "Birth_y", "Please enter a valid date of birth.");
        if (!"1".equals(r.p("TermsConditions"))) err(errors, "TermsConditions", "You must accept the terms of use.");
        if (!errors.isEmpty()) return Reply.fail("Please correct the errors in the form.", errors);

        Store.User u = new Store.User();
        u.id = store.nextId();
        u.email = email;
        u.username = username;
        u.password = password;
        u.fName = r.p("FName");
        u.lName = r.p("LName");
        u.gender = r.p("Gender");
        u.birthY = r.p("Birth_y");
        u.birthM = r.p("Birth_m");
        u.birthD = r.p("Birth_d");
        u.joined = u.modified = Store.now();
        for (String pref : Profile.PREFERENCE_IDS.values()) {
            u.prefs.put(pref, pref.endsWith("_privacy") ? "0" : "1");
        }
        store.users.put(u.id, u);
        return withSession(Reply.ok(o("message", "Your account has been created.", "userId", String.valueOf(u.id))),
                store.openSession(u));
    }

    /** Adds the username problems (empty, malformed, taken by a user other than self) under field. */
    static void usernameErrors(Store store, Map<String, Object> errors, String field, String username, Store.User self) {
        Store.User other = store.find(username);
        if (username.isEmpty()) err(errors, field, "Please choose a username.");
        else if (!validUsername(username)) err(errors, field, "A username has 3 to 30 letters, digits, '.', '-' or '_'.");
        else if (other != null && other != self) err(errors, field, "This username is already taken.");
    }

    static LocalDate birthDate(String y, String m, String d) {
        try {
            LocalDate date = LocalDate.of(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d));
            return date.isAfter(LocalDate.now()) || date.getYear() < 1900 ? null : date;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Reply forgotPassword(Req r) {
        String email = r.p("email");
        if (!validEmail(email)) return Reply.fail("Please enter a valid e-mail address.", o("email", "Please enter a valid e-mail address."));
        Store.User user = store.find(email);
        if (user == null || !user.email.equalsIgnoreCase(email)) {
            return Reply.fail("No account uses this e-mail address.", o("email", "No account uses this e-mail address."));
        }
        String code = store.token(16);
        store.resetCodes.put(code, user.id);
        // The reset link only goes into the store's outbox and is never mailed out, so a reset is
        // finished by reading the code there, unlike the app's server, whose reply says an e-mail
        // was sent.
        store.mail(user.email, "Reset your password", "Open this link to choose a new password:\n"
                + Store.SITE + "/changepassword/" + code);
        return Reply.ok(o("message", "We have sent you an e-mail with a link to reset your password."));
    }

    private Reply resetPassword(Req r) {
        Integer id = store.resetCodes.get(r.p("uniqueId").toLowerCase());
        String password = r.p("password");
        if (id == null) {
            String m = "This password reset link is invalid or has already been used.";
            return Reply.json(o("status", "fail", "message", m, "uniqueId", m, "data", o("uniqueId", m)));
        }
        if (password.length() < MIN_PASSWORD) {
            String m = "Passwords must have at least " + MIN_PASSWORD + " characters.";
            return Reply.json(o("status", "fail", "message", m, "password", m, "data", o("password", m)));
        }
        store.users.get(id).password = password;
        store.resetCodes.values().remove(id);
        return Reply.ok(o("message", "Your password has been changed. You can now log in with your new password."));
    }

    private Reply checkUsername(Req r) {
        String username = r.seg("username");
        if (username.isEmpty()) return Reply.fail("Please enter a username.", o("username", "Please enter a username."));
        int result = !validUsername(username) ? 2 : store.find(username) != null ? 1 : 0;
        return Reply.ok(o("result", result));
    }

    private Reply updateToken(Req r) {
        Store.User user = r.user();
        String token = r.p("token");
        if (token.isEmpty()) return Reply.fail("A device token is required.", o("token", "A device token is required."));
        Map<String, String> categories = null;
        for (Store.User u : store.users.values()) {
            Map<String, String> held = u.pushTokens.remove(token);
            if (u == user) categories = held;
        }
        if (categories == null) {
            categories = new LinkedHashMap<>();
            for (String[] row : Profile.SETTINGS) categories.put(row[4], "1");
        }
        user.pushTokens.put(token, categories);
        List<Object> data = new ArrayList<>();
        for (String[] row : Profile.SETTINGS) {
            data.add(o("status", categories.get(row[4]), "UserID", String.valueOf(user.id), "token", token,
                    "pnsCatKey", row[5], "pnsCategoryID", row[4], "pnsCategoryDesc", row[1], "pnsCategoryName", row[1]));
        }
        return Reply.ok(data);
    }

    private Reply deleteToken(Req r) {
        for (Store.User u : store.users.values()) u.pushTokens.remove(r.p("token"));
        return Reply.ok();
    }

    private Reply setPushCategory(Req r) {
        Map<String, String> categories = r.user().pushTokens.get(r.p("token"));
        if (categories == null || !categories.containsKey(r.p("pnsCatId"))) {
            return Reply.fail("Unknown device or notification category.", o("pnsCatId", "Unknown device or notification category."));
        }
        categories.put(r.p("pnsCatId"), "1".equals(r.p("status")) ? "1" : "0");
        return Reply.ok();
    }

    private Reply contact(Req r) {
        if (!r.has("json") && "GET".equals(r.method)) return page(r);
        String email = r.p("ContactEMail");
        if (!validEmail(email)) return Reply.json(o("success", false, "message", "Please enter a valid e-mail address."));
        if (r.p("Message").isEmpty()) return Reply.json(o("success", false, "message", "Please write your message."));
        store.mail("support@commitments.example", "[" + r.p("Topic") + "] from " + r.p("ContactName") + " " + r.p("ContactUsername"),
                "Reply to: " + email + "\nContract: " + r.p("ContractNumber") + "\n\n" + r.p("Message"));
        return Reply.json(o("success", true, "message", "Thank you for your message. We will answer you shortly."));
    }

    private Reply page(Req r) {
        String key = r.path.replaceAll("^/+|/+$|/index\\.php$", "").toLowerCase();
        String title = PAGES.getOrDefault(key, PAGES.get(key.split("/")[0]));
        return MobileSite.html(title, "<h1>" + title + "</h1>");
    }
}

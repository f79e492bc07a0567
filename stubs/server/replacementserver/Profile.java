// Stand-in for the app's server: profile, account settings, preferences, user search and friends.
package replacementserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static replacementserver.Reply.o;

final class Profile {
    /** Preference id (as posted to /profile/preference) -> user preference key. */
    static final Map<String, String> PREFERENCE_IDS = new LinkedHashMap<>();
    /** Notification settings rows: category, name, e-mail preference id, its key, push category id, push key. */
    static final String[][] SETTINGS = {
            {"My commitments", "Reminders to report", "13", "email_c_remind", "1", "userReportReminders"},
            {"My commitments", "Reminders to referee", "12", "email_c_referee", "2", "refereeReminders"},
            {"My commitments", "Supporter updates", "11", "email_c_supporter", "3", "supporterUpdates"},
            {"My commitments", "Friend-or-foe updates", "10", "email_c_challenger", "4", "friendUpdates"},
            {"Community", "Journal posts", "7", "email_g_journal", "5", "postOnCommitmentJournal"},
            {"Community", "Friend requests", "9", "email_g_friend", "6", "friendRequest"},
            {"Community", "Private messages", "6", "email_g_inbox", "7", "privateMessage"},
            {"Community", "Notes on my wall", "8", "email_g_wall", "8", "postOnStickkNote"},
            {"News", "Announcements and promotions", "19", "email_marketing", "9", "announcements"}};

    static {
        PREFERENCE_IDS.put("4", "profile_privacy");
        PREFERENCE_IDS.put("5", "search_privacy");
        PREFERENCE_IDS.put("15", "birth_privacy");
        PREFERENCE_IDS.put("18", "name_privacy");
        PREFERENCE_IDS.put("14", "profile_welcome");
        for (String[] row : SETTINGS) PREFERENCE_IDS.put(row[2], row[3]);
    }

    private final Store store;

    Profile(Store store) {
        this.store = store;
    }

    void register(ReplacementServer s) {
        s.on("/rest/v1/profile/updateTimezone", r -> {
            r.user().timezone = r.p("timezone");
            return Reply.ok(o("message", "Your time zone has been saved."));
        });
        s.on("/rest/v1/profile/userDetails", r -> Reply.ok(fullInfo(r.user())));
        s.on("/rest/v1/profile/info", this::accountInfo);
        s.on("/rest/v1/profile/details", this::details);
        s.on("/rest/v1/profile/picture", this::picture);
        s.on("/rest/v1/profile/changepassword", this::changePassword);
        s.on("/rest/v1/profile/preferences", r -> preferences(r.user()));
        s.on("/rest/v1/profile/preference", this::setPreference);
        s.on("/rest/v1/profile/notificationSettings", this::notificationSettings);
        s.on("/rest/v1/profile/userSearch", this::search);
        s.on("/rest/v1/friends/index", this::friends);
    }

    Map<String, Object> details(Store.User u, String message) {
        // two digits, as the app's day and month pickers list them
        String month = u.birthM.isEmpty() ? "" : String.format("%02d", Integer.parseInt(u.birthM));
        String day = u.birthD.isEmpty() ? "" : String.format("%02d", Integer.parseInt(u.birthD));
        String dob = u.birthY.isEmpty() ? "" : u.birthY + "-" + month + "-" + day;
        return o("message", message, "dateOfBirth", dob, "dateOfBirthYear", u.birthY, "dateOfBirthMonth", month,
                "dateOfBirthDay", day, "gender", u.gender, "hometown", u.hometown, "about", u.about,
                "hobbies", u.hobbies, "telephone", u.telephone);
    }

    private Map<String, Object> fullInfo(Store.User u) {
        return o("userDetails", details(u, ""), "profile", store.userInfo(u), "avatar", o("avatarUrl", store.avatar(u)));
    }

    private Reply accountInfo(Req r) {
        Store.User u = r.user();
        Map<String, Object> errors = new LinkedHashMap<>();
        String username = r.p("User[Username]"), email = r.p("User[EMail]");
        Site.usernameErrors(store, errors, "error", username, u);
        Store.User other = store.find(email);
        if (!Site.validEmail(email)) Site.err(errors, "error", "Please enter a valid e-mail address.");
        else if (other != null && other != u) Site.err(errors, "error", "This e-mail address is already registered.");
        if (r.p("User[FName]").isEmpty() || r.p("User[LName]").isEmpty()) Site.err(errors, "error", "Please enter your first and last name.");
        if (!errors.isEmpty()) {
            return Reply.json(o("status", "fail", "message", "Your account information could not be saved.",
                    "data", o("userInfo", store.userInfo(u), "errors", o("errorStartText", "Please correct the following:",
                            "error", errors.get("error")))));
        }
        u.username = username;
        u.email = email;
        u.fName = r.p("User[FName]");
        u.lName = r.p("User[LName]");
        u.modified = Store.now();
        return Reply.ok(o("userInfo", store.userInfo(u), "errors", o("errorStartText", "", "error", new ArrayList<>())));
    }

    private Reply details(Req r) {
        Store.User u = r.user();
        Map<String, Object> errors = new LinkedHashMap<>();
        if (Site.birthDate(r.p("Birth_y"), r.p("Birth_m"), r.p("Birth_d")) == null) Site.err(errors, "Birth_y", "Please enter a valid date of birth.");
        if (!r.p("Gender").matches("[MF]")) Site.err(errors, "Gender", "Please select your gender.");
        if (!errors.isEmpty()) return Reply.fail("Your details could not be saved.", errors);
        u.birthY = r.p("Birth_y");
        u.birthM = r.p("Birth_m");
        u.birthD = r.p("Birth_d");
        u.gender = r.p("Gender");
        u.about = r.p("About");
        u.hobbies = r.p("Hobbies");
        u.hometown = r.p("Hometown");
        u.telephone = r.p("Telephone");
        u.modified = Store.now();
        return Reply.ok(details(u, "Your details have been saved."));
    }

    private Reply picture(Req r) {
        Store.User u = r.user();
        byte[] image = r.files.get("usrfile");
        Reply reply;
        if (image == null || image.length == 0) {
            reply = Reply.json(o("status", "error", "success", "error", "message", "No picture was received."));
        } else {
            u.avatarUrl = store.saveFile("avatar", image, "jpg");
            reply = Reply.json(o("status", "success", "success", "success", "message", "Your profile picture has been changed."));
        }
        reply.gzip = true;
        return reply;
    }

    private Reply changePassword(Req r) {
        Store.User u = r.user();
        String password = r.p("Password");
        String error = !u.password.equals(r.p("oldPassword")) ? "Your current password is not correct."
                : password.length() < 6 ? "Passwords must have at least 6 characters."
                : !password.equals(r.p("Password2")) ? "The new passwords do not match." : null;
        if (error != null) return Reply.json(o("status", "fail", "message", error, "data", o("message", "", "errors", error)));
        u.password = password;
        return Reply.ok(o("message", "Your password has been changed.", "errors", ""));
    }

    private Reply preferences(Store.User u) {
        Map<String, Object> prefs = o("owner", u.id);
        prefs.putAll(u.prefs);
        return Reply.ok(o("message", "", "userPrefs", prefs));
    }

    private Reply setPreference(Req r) {
        Store.User u = r.user();
        String key = PREFERENCE_IDS.get(r.p("preferenceId"));
        if (key == null || !r.p("value").matches("[0-9]")) {
            return Reply.fail("This preference cannot be changed.", o("preferenceId", "Unknown preference or value."));
        }
        u.prefs.put(key, r.p("value"));
        return Reply.ok();
    }

    private Reply notificationSettings(Req r) {
        Store.User u = r.user();
        Map<String, String> push = u.pushTokens.getOrDefault(r.p("token"), Map.of());
        Map<String, List<Object>> categories = new LinkedHashMap<>();
        for (String[] row : SETTINGS) {
            categories.computeIfAbsent(row[0], k -> new ArrayList<>()).add(o("name", row[1],
                    "email", o("id", row[2], "value", u.prefs.get(row[3])),
                    "pns", o("id", row[4], "value", push.getOrDefault(row[4], "0"))));
        }
        List<Object> data = new ArrayList<>();
        categories.forEach((name, settings) -> data.add(o("categoryName", name, "settings", settings)));
        return Reply.ok(data);
    }

    private Reply search(Req r) {
        r.user();
        String text = r.p("searchString");
        Store.User found = text.isEmpty() ? null : store.find(text);
        if (found == null) {
            return Reply.fail("No user was found.", o("searchString", text.isEmpty()
                    ? "Please enter a username or e-mail address." : "No user was found for " + text + "."));
        }
        return Reply.ok(o("id", String.valueOf(found.id), "username", found.username, "name", found.name(),
                "avatarUrl", store.avatar(found), "modified", String.valueOf(found.modified),
                "joined", String.valueOf(found.joined), "privacySettings", store.privacy(found)));
    }

    private Reply friends(Req r) {
        Store.User u = r.user();
        List<Object> list = new ArrayList<>();
        store.friends.getOrDefault(u.id, Map.of()).forEach((id, since) -> {
            Store.User f = store.users.get(id);
            list.add(o("id", String.valueOf(f.id), "username", f.username, "name", f.name(), "email", f.email,
                    "becameFriendsOn", String.valueOf(since), "modified", String.valueOf(f.modified),
                    "avatarUrl", store.avatar(f), "joined", String.valueOf(f.joined), "friendshipStatus", 1,
                    "hometown", f.hometown, "privacySettings", store.privacy(f)));
        });
        return Reply.ok(o("friends", list));
    }
}

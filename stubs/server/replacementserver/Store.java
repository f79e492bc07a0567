// Stand-in for the app's server: the in-memory state (users, sessions, friends, alerts, mails, files).
package replacementserver;

import java.security.SecureRandom;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static replacementserver.Reply.o;

final class Store {
    /** Links the server mails or shares point at the site's host, which the app opens as deep links. */
    static final String SITE = "https://www.commitments.example";

    static final class User {
        int id;
        String username, email, password, fName, lName, gender = "", birthD = "", birthM = "", birthY = "";
        String hometown = "", telephone = "", about = "", hobbies = "", timezone = "", avatarUrl;
        long joined, modified;
        final Map<String, String> prefs = new LinkedHashMap<>();
        /** Push token -> push category id -> "1" enabled / "0" disabled. */
        final Map<String, Map<String, String>> pushTokens = new LinkedHashMap<>();

        String name() {
            return (fName + " " + lName).trim();
        }
    }

    static final class FriendRequest {
        int from, to;
        long inserted;
        String message;
    }

    static final class Notice {
        int id, to, from, contractId;
        String typeid, link, message;
        long inserted;
    }

    /** An invitation to a contract (referee, supporter, stakes recipient), answered by its ikey. */
    static final class Invite {
        int id, from, to, contractId;
        String ikey, typeid, message;
        long inserted;
    }

    /** A challenge to make a commitment, sent by one user to another. */
    static final class Suggestion {
        int id, from, to, typeid;
        String hash, goal, goalType, shortUrl, message;
        long inserted;
    }

    static final class Mail {
        final String to, subject, body;

        Mail(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
        }

        @Override
        public String toString() {
            return "To: " + to + "\nSubject: " + subject + "\n\n" + body;
        }
    }

    final String baseUrl;
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new LinkedHashMap<>();
    final Map<String, Integer> resetCodes = new LinkedHashMap<>();
    final Map<Integer, Map<Integer, Long>> friends = new LinkedHashMap<>();
    final List<FriendRequest> friendRequests = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Invite> invites = new ArrayList<>();
    final List<Suggestion> suggestions = new ArrayList<>();
    final List<Mail> outbox = new ArrayList<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final long started = System.currentTimeMillis();
    final Map<Integer, Contract> contracts = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> activatedCampaigns = new LinkedHashMap<>();
    final Map<Integer, Cards.Card> cards = new LinkedHashMap<>();
    final Map<Integer, Journal.Post> posts = new LinkedHashMap<>();
    final List<Payouts.Transfer> transfers = new ArrayList<>();
    final List<Points.Entry> points = new ArrayList<>();
    final List<String> tweets = new ArrayList<>();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    int nextId() {
        return ids.incrementAndGet();
    }

    String token(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    User sessionUser(String sessionId) {
        Integer id = sessionId == null ? null : sessions.get(sessionId);
        return id == null ? null : users.get(id);
    }

    String openSession(User user) {
        String sessionId = token(13);
        sessions.put(sessionId, user.id);
        return sessionId;
    }

    /** A user by e-mail address or username, ignoring case. */
    User find(String login) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(login) || u.username.equalsIgnoreCase(login)) return u;
        }
        return null;
    }

    /** The entry of a map keyed by id, from an id sent as text; null when absent or not a number. */
    <T> T byId(Map<Integer, T> map, String id) {
        try {
            return map.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The user's time zone (as the app last reported it), which decides where a day starts. */
    ZoneId zone(User u) {
        try {
            return u.timezone.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(u.timezone);
        } catch (RuntimeException e) {
            return ZoneId.systemDefault();
        }
    }

    User byId(String id) {
        try {
            return users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Stores an uploaded file and returns the URL it is served at. */
    String saveFile(String folder, byte[] data, String extension) {
        String name = folder + "/" + nextId() + "." + extension;
        files.put(name, data);
        return baseUrl + "/uploads/" + name;
    }

    String avatar(User u) {
        return u.avatarUrl != null ? u.avatarUrl : baseUrl + "/uploads/avatar/default.png";
    }

    /**
     * Mail is only queued in outbox and never delivered, so reset links and contact messages are
     * read from there rather than from a mailbox.
     */
    void mail(String to, String subject, String body) {
        outbox.add(new Mail(to, subject, body));
    }

    boolean areFriends(int a, int b) {
        return friends.getOrDefault(a, Map.of()).containsKey(b);
    }

    void makeFriends(int a, int b) {
        long since = now();
        friends.computeIfAbsent(a, k -> new LinkedHashMap<>()).put(b, since);
        friends.computeIfAbsent(b, k -> new LinkedHashMap<>()).put(a, since);
        friendRequests.removeIf(r -> (r.from == a && r.to == b) || (r.from == b && r.to == a));
    }

    void notify(int to, int from, int contractId, String typeid, String link, String message) {
        Notice n = new Notice();
        n.id = nextId();
        n.to = to;
        n.from = from;
        n.contractId = contractId;
        n.typeid = typeid;
        n.link = link;
        n.message = message;
        n.inserted = now();
        notices.add(n);
    }

    /* ---------- JSON views of a user ---------- */

    /** The full user record (DisplayUserInfo, AccountInfo, StakeUserInfo keys); no password is sent. */
    Map<String, Object> userInfo(User u) {
        return o("ID", String.valueOf(u.id), "Username", u.username, "EMail", u.email, "Password", "",
                "FName", u.fName, "LName", u.lName, "Joined", String.valueOf(u.joined), "GroupID", "1",
                "ValidKey", "", "TimeOffset", "0", "CountryCode", "", "GeoCity", u.hometown,
                "PortalGroupID", null, "TwitterID", "", "facebookID", "", "ChooseYouID", null,
                "detectedTimezone", u.timezone, "detectedTimeOffset", "0", "userConfirmedOffset", null,
                "userConfirmedOffsetOn", null, "avatarUrl", avatar(u), "owner", u.id);
    }

    Map<String, Object> alertUser(User u) {
        return o("id", String.valueOf(u.id), "username", u.username, "avatarUrl", avatar(u));
    }

    Map<String, Object> privacy(User u) {
        return o("birthDatePrivacy", code(u, "birth_privacy"), "namePrivacy", code(u, "name_privacy"),
                "profilePrivacy", code(u, "profile_privacy"), "searchPrivacy", code(u, "search_privacy"));
    }

    private static int code(User u, String pref) {
        return Integer.parseInt(u.prefs.getOrDefault(pref, "0"));
    }
}

// Stand-in for the app's server: alerts (friend requests, invitations, notifications, challenges) and their counters.
package replacementserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static replacementserver.Reply.o;

final class Messages {
    private final Store store;

    Messages(Store store) {
        this.store = store;
    }

    void register(ReplacementServer s) {
        s.on("/rest/v1/messages/alert", r -> Reply.ok(alerts(r.user())));
        s.on("/rest/v1/messages/messageCount", r -> Reply.ok(counters(r.user())));
        s.on("/rest/v1/friends/request", this::requestFriend);
        s.on("/rest/v1/messages/acceptFriend", r -> answerFriend(r, true));
        s.on("/rest/v1/messages/declineFriend", r -> answerFriend(r, false));
        s.on("/rest/v1/messages/acceptInvitation", r -> answerInvitation(r, true));
        s.on("/rest/v1/messages/declineInvitation", r -> answerInvitation(r, false));
        s.on("/rest/v1/messages/deleteNotification", this::deleteNotification);
    }

    private Map<String, Object> alerts(Store.User u) {
        List<Object> requests = new ArrayList<>(), invites = new ArrayList<>(), notices = new ArrayList<>(), suggestions = new ArrayList<>();
        for (Store.FriendRequest f : store.friendRequests) {
            if (f.to == u.id) {
                requests.add(o("inserted", String.valueOf(f.inserted), "message", f.message, "user", store.alertUser(store.users.get(f.from))));
            }
        }
        for (Store.Invite i : store.invites) {
            if (i.to == u.id) {
                invites.add(o("id", String.valueOf(i.id), "ikey", i.ikey, "typeid", i.typeid, "inserted", String.valueOf(i.inserted),
                        "message", i.message, "user", store.alertUser(store.users.get(i.from)), "contract", o("id", String.valueOf(i.contractId))));
            }
        }
        for (Store.Notice n : store.notices) {
            if (n.to == u.id) {
                notices.add(o("id", String.valueOf(n.id), "typeid", n.typeid, "inserted", String.valueOf(n.inserted), "link", n.link,
                        "message", n.message, "user", store.alertUser(store.users.get(n.from)), "contract", o("id", String.valueOf(n.contractId))));
            }
        }
        for (Store.Suggestion g : store.suggestions) {
            if (g.to == u.id) {
                suggestions.add(o("id", String.valueOf(g.id), "typeid", g.typeid, "hash", g.hash, "inserted", String.valueOf(g.inserted),
                        "message", g.message, "shortUrl", g.shortUrl, "goal", g.goal, "goalType", g.goalType,
                        "user", store.alertUser(store.users.get(g.from))));
            }
        }
        return o("requests", requests, "invites", invites, "notifications", notices, "suggestNotifications", suggestions);
    }

    private Map<String, Object> counters(Store.User u) {
        Map<String, Object> alerts = alerts(u);
        int requests = ((List<?>) alerts.get("requests")).size();
        int invites = ((List<?>) alerts.get("invites")).size();
        int notices = ((List<?>) alerts.get("notifications")).size();
        int suggestions = ((List<?>) alerts.get("suggestNotifications")).size();
        int payouts = (Integer) Payouts.transactions(store, u).get("count");
        return o("friendRequests", requests, "invites", invites, "suggestNotifications", suggestions,
                "invitationSuggestions", suggestions, "commitmentJournalPosts", notices, "billingAlerts", 0,
                "payout", payouts, "reimbursement", 0, "total", requests + invites + notices + suggestions + payouts,
                "stickkerNotes", 0, "reports", Reports.due(store, u));
    }

    /** The site's "add as friend" (no app caller): asks the user named by username or e-mail. */
    private Reply requestFriend(Req r) {
        Store.User u = r.user();
        Store.User other = store.find(r.p("username"));
        if (other == null || other == u || store.areFriends(u.id, other.id)) return Reply.fail("No such member to ask.", o("username", "No such member to ask."));
        Store.FriendRequest f = new Store.FriendRequest();
        f.from = u.id;
        f.to = other.id;
        f.inserted = Store.now();
        f.message = u.username + " wants to be your friend.";
        store.friendRequests.add(f);
        return Reply.ok(o("message", "Your friend request has been sent."));
    }

    private Reply answerFriend(Req r, boolean accept) {
        Store.User u = r.user();
        Store.User other = store.byId(r.p("userId"));
        boolean pending = other != null && store.friendRequests.removeIf(f -> f.from == other.id && f.to == u.id);
        if (!pending) return Reply.error("This friend request no longer exists.", 2);
        if (!accept) return Reply.ok(o("message", "The friend request has been declined.", "alertMessage", "Friend request declined."));
        store.makeFriends(u.id, other.id);
        store.notify(other.id, u.id, 0, "friend", Store.SITE + "/profile/" + u.id, u.username + " accepted your friend request.");
        return Reply.ok(o("title", "Friend request accepted", "message", "You and " + other.username + " are now friends."));
    }

    private Reply answerInvitation(Req r, boolean accept) {
        Store.User u = r.user();
        Store.Invite invite = null;
        for (Store.Invite i : store.invites) {
            if (i.to == u.id && i.ikey.equals(r.p("ik"))) invite = i;
        }
        if (invite == null) return Reply.error("This invitation no longer exists.", 2);
        store.invites.remove(invite);
        String message = Contracts.answered(store, invite, u, accept);
        return Reply.ok(o("message", message, "friendMessage", "", "alertMessage", message));
    }

    private Reply deleteNotification(Req r) {
        Store.User u = r.user();
        String id = r.p("notificationId");
        if (!store.notices.removeIf(n -> n.to == u.id && String.valueOf(n.id).equals(id))
                & !store.suggestions.removeIf(g -> g.to == u.id && String.valueOf(g.id).equals(id))) {
            return Reply.fail("This notification no longer exists.", o("message", "This notification no longer exists."));
        }
        return Reply.ok(o("message", "The notification has been deleted."));
    }
}

// Stand-in for the app's server: the points ledger (points earned for reports, per season = calendar year).
package replacementserver;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static replacementserver.Reply.o;

final class Points {
    static final class Entry {
        int id, user, contractId, periodId, credit, debit;
        String reason, type;
        long inserted;
    }

    private final Store store;

    Points(Store store) {
        this.store = store;
    }

    void register(ReplacementServer s) {
        s.on("/rest/v1/points/history", r -> Reply.ok(history(r.user())));
        s.on("/points/stores", this::storePage);
    }

    static void credit(Store store, int user, Contract k, Contract.Period p, int points, String reason) {
        Entry e = new Entry();
        e.id = store.nextId();
        e.user = user;
        e.contractId = k.id;
        e.periodId = p.id;
        e.credit = points;
        e.reason = reason;
        e.type = "report";
        e.inserted = Store.now();
        store.points.add(e);
    }

    /** The store web page: the member's balance to spend (no session: the log-in form). */
    private Reply storePage(Req r) {
        Store.User u = store.sessionUser(r.sessionId);
        if (u == null) return MobileSite.logInForm(r.path, "");
        return MobileSite.html("Points store", "<h1>Points store</h1><p>" + u.username + ", you have " + balance(store, u.id) + " points to spend.</p>");
    }

    static int balance(Store store, int user) {
        int sum = 0;
        for (Entry e : store.points) if (e.user == user) sum += e.credit - e.debit;
        return sum;
    }

    private Map<String, Object> history(Store.User u) {
        ZoneId zone = store.zone(u);
        int season = Instant.ofEpochSecond(Store.now()).atZone(zone).getYear();
        List<Object> current = new ArrayList<>(), past = new ArrayList<>();
        for (Entry e : store.points) {
            if (e.user != u.id) continue;
            Map<String, Object> row = o("CID", String.valueOf(e.contractId), "ID", String.valueOf(e.id), "ItemTransDate", String.valueOf(e.inserted),
                    "PID", String.valueOf(e.periodId), "PointCredit", String.valueOf(e.credit), "PointDebit", String.valueOf(e.debit),
                    "PortalID", "0", "RewardReason", e.reason, "RewardType", e.type, "UID", String.valueOf(e.user),
                    "inserted", String.valueOf(e.inserted), "modified", String.valueOf(e.inserted));
            (Instant.ofEpochSecond(e.inserted).atZone(zone).getYear() == season ? current : past).add(row);
        }
        return o("stickkBalance", balance(store, u.id), "currentPointSeasonPurchases", new ArrayList<>(), "currentPointSeasonTransfers", current,
                "pastPointSeasonPurchases", new ArrayList<>(), "pastPointSeasonTransfers", past, "pastPointSeasonPayouts", new ArrayList<>());
    }
}

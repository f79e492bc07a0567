// Stand-in for the app's server: money moved by failed periods (charges of the owner, payouts to the recipient).
package replacementserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static replacementserver.Reply.o;

final class Payouts {
    /** One failed period's stake: charged to the owner, paid to the recipient (to = 0: a charity or the house). */
    static final class Transfer {
        int id, contractId, periodId, from, to;
        double amount;
        long inserted, claimed;
        final Map<String, String> delivery = new LinkedHashMap<>();
    }

    private final Store store;

    Payouts(Store store) {
        this.store = store;
    }

    void register(ReplacementServer s) {
        s.on("/rest/v1/messages/transaction", r -> Reply.ok(transactions(store, r.user())));
        s.on("/rest/v1/messages/transactionPay/*", this::pay);
    }

    static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    /** Charges the stake of a failed period and, for a friend who accepted, records the payout to collect. */
    static void charge(Store store, Contract k, Contract.Period p) {
        Transfer t = new Transfer();
        t.id = store.nextId();
        t.contractId = k.id;
        t.periodId = p.id;
        t.from = k.owner;
        t.to = k.stakeGroup == 2 && k.recipientAccepted ? k.recipient : 0;
        t.amount = k.amount;
        t.inserted = Store.now();
        p.billed = k.amount;
        store.transfers.add(t);
        if (t.to != 0) {
            store.notify(t.to, k.owner, k.id, "payout", Contracts.link(k), store.users.get(k.owner).username + " failed a period of \""
                    + k.name() + "\": you can collect $" + money(t.amount) + ".");
        }
    }

    /** The payouts the user receives (to collect, then paid), newest first. */
    static Map<String, Object> transactions(Store store, Store.User u) {
        List<Object> messages = new ArrayList<>();
        int open = 0;
        for (Transfer t : store.transfers) {
            if (t.to != u.id) continue;
            Contract k = store.contracts.get(t.contractId);
            Store.User owner = store.users.get(t.from);
            if (t.claimed == 0) open++;
            messages.add(0, o("id", String.valueOf(t.id), "transactionId", String.valueOf(t.id), "contractId", String.valueOf(k.id),
                    "action", t.claimed == 0 ? "collect" : "paid", "amount", money(t.amount), "item", owner.username + "'s commitment " + k.name(),
                    "date", String.valueOf(t.inserted), "inserted", String.valueOf(t.inserted), "messageType", "payout",
                    "processed", t.claimed == 0 ? "0" : "1", "status", t.claimed == 0 ? "open" : "paid", "mergedId", 0,
                    "user", store.alertUser(owner)));
        }
        return o("count", open, "messages", messages);
    }

    /** The charges made to the user's cards. */
    static Map<String, Object> charges(Store store, Store.User u) {
        List<Object> messages = new ArrayList<>();
        for (Transfer t : store.transfers) {
            if (t.from != u.id) continue;
            Contract k = store.contracts.get(t.contractId);
            messages.add(o("id", String.valueOf(t.id), "transactionId", String.valueOf(t.id), "contractId", String.valueOf(k.id),
                    "action", "charged", "amount", money(t.amount), "item", k.name(), "date", String.valueOf(t.inserted),
                    "inserted", String.valueOf(t.inserted), "messageType", "charge", "processed", "1", "status", "paid", "mergedId", 0,
                    "user", store.alertUser(u)));
        }
        return o("count", messages.size(), "messages", messages);
    }

    private String day(long seconds, Store.User u) {
        return java.time.format.DateTimeFormatter.ofPattern("MMM d, yyyy", java.util.Locale.US)
                .format(java.time.Instant.ofEpochSecond(seconds).atZone(store.zone(u)));
    }

    private Reply pay(Req r) {
        Store.User u = r.user();
        Transfer found = null;
        for (Transfer t : store.transfers) if (String.valueOf(t.id).equals(r.seg("transferId")) && t.to == u.id) found = t;
        if (found == null) return Reply.json(o("status", "error", "message", "Payment transfer not found", "data", o("message", "Payment transfer not found")));
        Contract k = store.contracts.get(found.contractId);
        if (!r.has("TransferDelivery[EMail]")) {
            List<Object> periods = new ArrayList<>();
            double total = 0;
            for (Transfer t : store.transfers) {
                if (t.to == u.id && t.contractId == k.id && t.claimed == 0) {
                    Contract.Period p = k.period(t.periodId);
                    Store.User ref = store.users.get(p.verifier);
                    periods.add(o("periodDuration", day(p.start, u) + " - " + day(p.end - 1, u), "failureDateTime", day(p.closedAt, u),
                            "amount", money(t.amount), "referee", o("username", ref == null ? "On my honor" : ref.username)));
                    total += t.amount;
                }
            }
            return Reply.ok(o("message", "You can collect $" + money(total) + " from " + store.users.get(k.owner).username + "'s commitment.",
                    "contractId", String.valueOf(k.id),
                    "transferDelivery", o("FName", u.fName, "LName", u.lName, "EMail", u.email, "Phone1", u.telephone),
                    "payoutDetails", o("contractPeriods", periods, "totalPayout", money(total))));
        }
        if (found.claimed != 0) return Reply.fail("This payout has already been collected.", o("message", "This payout has already been collected."));
        String email = r.p("TransferDelivery[EMail]");
        String problem = r.p("TransferDelivery[FName]").isEmpty() || r.p("TransferDelivery[LName]").isEmpty() ? "Please enter your name."
                : !Site.validEmail(email) || !email.equalsIgnoreCase(r.p("TransferDelivery[confirmEmail]")) ? "Please enter the same valid e-mail address twice."
                : !"1".equals(r.p("TransferDelivery[TermsConditions]")) ? "Please accept the terms and conditions." : null;
        if (problem != null) return Reply.fail(problem, o("message", problem));
        for (Transfer t : store.transfers) {
            if (t.to == u.id && t.contractId == k.id && t.claimed == 0) {
                t.claimed = Store.now();
                for (String key : List.of("FName", "LName", "EMail", "Phone1", "Phone2")) t.delivery.put(key, r.p("TransferDelivery[" + key + "]"));
            }
        }
        store.mail(email, "Your payout is on its way", "The money from " + store.users.get(k.owner).username + "'s commitment \""
                + k.name() + "\" will be sent to " + email + ".");
        return Reply.ok(o("message", "Your payout is on its way."));
    }
}

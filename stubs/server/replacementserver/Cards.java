// Stand-in for the app's server: saved payment cards (masked), the commitments using each, and card changes.
package replacementserver;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static replacementserver.Reply.o;

final class Cards {
    static final class Card {
        int id, owner, addressId;
        String type, lastFour, expMonth, expYear, zipcode;
        long inserted, modified;
    }

    private final Store store;

    Cards(Store store) {
        this.store = store;
    }

    void register(ReplacementServer s) {
        s.on("/rest/v1/paymentOptions", r -> Reply.ok(options(r.user())));
        s.on("/rest/v1/paymentOptions/create", this::create);
        s.on("/rest/v1/paymentOptions/update", this::update);
        s.on("/rest/v1/paymentOptions/delete", this::delete);
        s.on("/rest/v1/paymentOptions/contractCard", this::useForContract);
    }

    /** The user's card with this id, or null. */
    Card card(Store.User u, String id) {
        Card c = store.byId(store.cards, id);
        return c != null && c.owner == u.id ? c : null;
    }

    private Map<String, Object> options(Store.User u) {
        List<Object> cards = new ArrayList<>();
        for (Card c : store.cards.values()) {
            if (c.owner == u.id) cards.add(view(c));
        }
        return o("paymentServiceError", "", "paymentGatewayName", "Secure card processor", "existingCardCount", cards.size(),
                "reimbursementCount", "0", "changePaymentOptionLinkText", "Change card",
                "transactions", o("data", Payouts.charges(store, u)), "existingCards", cards);
    }

    private Map<String, Object> view(Card c) {
        List<Object> contracts = new ArrayList<>();
        for (Contract k : store.contracts.values()) {
            if (k.cardId == c.id && k.isRunning()) {
                contracts.add(o("id", String.valueOf(k.id), "name", k.name(), "detailsLinkText", "View commitment"));
            }
        }
        return o("id", String.valueOf(c.id), "cardType", c.type, "cardTypeID", String.valueOf(typeId(c.type)), "lastFour", c.lastFour,
                "cardNumber", "XXXX-XXXX-XXXX-" + c.lastFour, "expMonth", c.expMonth, "expYear", c.expYear.substring(2),
                "userAddressID", String.valueOf(c.addressId), "address", address(c), "status", "1",
                "inserted", String.valueOf(c.inserted), "modified", String.valueOf(c.modified),
                "changePaymentOptionLinkText", "Change card", "associatedContracts", contracts);
    }

    private Map<String, Object> address(Card c) {
        Store.User u = store.users.get(c.owner);
        return o("AddressID", String.valueOf(c.addressId), "UserID", String.valueOf(c.owner), "Zipcode", c.zipcode, "Company", null,
                "FullName", u.name(), "PhoneNumber", u.telephone, "Address1", "", "Address2", "", "City", "", "State", "",
                "Country", "", "FirstName", u.fName, "LastName", u.lName, "CountryName", "");
    }

    private static int typeId(String type) {
        return switch (type) {
            case "Visa" -> 1;
            case "MasterCard" -> 2;
            case "American Express" -> 3;
            default -> 4;
        };
    }

    private static String brand(String number) {
        return number.startsWith("4") ? "Visa" : number.matches("5[1-5].*|2[2-7].*") ? "MasterCard"
                : number.matches("3[47].*") ? "American Express" : number.startsWith("6") ? "Discover" : null;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** The first problem with the card data, or null. */
    private static String check(String number, Req r) {
        if (number != null && (!number.matches("[0-9]{13,19}") || !luhn(number) || brand(number) == null)) {
            return "The card number is not valid.";
        }
        if (!r.p("CVV").matches("[0-9]{3,4}")) return "The security code (CVV) is not valid.";
        try {
            YearMonth expiry = YearMonth.of(Integer.parseInt(year(r)), Integer.parseInt(r.p("ExpMonth")));
            if (expiry.isBefore(YearMonth.now())) return "The card has expired.";
        } catch (RuntimeException e) {
            return "The expiry date is not valid.";
        }
        return r.p("Zipcode").isEmpty() ? "Please enter the billing zip code." : null;
    }

    /** ExpYear as four digits: the card dialogs send "20" + YY, the stakes tab's card screens YY as typed. */
    private static String year(Req r) {
        return r.p("ExpYear").length() == 2 ? "20" + r.p("ExpYear") : r.p("ExpYear");
    }

    private static Reply declined(String error) {
        Map<String, Object> errors = o("errorStartText", "Your card could not be saved:", "error", error);
        return Reply.json(o("status", "fail", "message", error, "data", o("cid", "", "pid", "", "userAddresses", new ArrayList<>(),
                "errors", errors, "loadedCCDetails", o())));
    }

    private Reply create(Req r) {
        Store.User u = r.user();
        String number = r.p("CardNumber").replaceAll("[ -]", "");
        String error = check(number, r);
        if (error != null) return declined(error);
        Card c = new Card();
        c.id = store.nextId();
        c.addressId = store.nextId();
        c.owner = u.id;
        c.type = brand(number);
        c.lastFour = number.substring(number.length() - 4);
        save(c, r);
        c.inserted = c.modified;
        store.cards.put(c.id, c);
        return Reply.ok(o("cid", r.p("cid"), "pid", String.valueOf(c.id), "userAddresses", Reply.list(address(c)),
                "successText", "Your card has been saved.", "loadedCCDetails", o()));
    }

    private void save(Card c, Req r) {
        c.expMonth = String.format("%02d", Integer.parseInt(r.p("ExpMonth")));
        c.expYear = year(r);
        c.zipcode = r.p("Zipcode");
        c.modified = Store.now();
    }

    private Reply update(Req r) {
        Card c = card(r.user(), r.p("pid"));
        if (c == null) return declined("This card does not exist.");
        String error = check(null, r);
        if (error != null) return declined(error);
        save(c, r);
        return Reply.ok(o("cid", "", "pid", String.valueOf(c.id), "userAddresses", Reply.list(address(c)),
                "successText", "Your card has been updated.", "loadedCCDetails", o()));
    }

    private static Reply result(boolean success, String message) {
        String status = success ? "success" : "fail";
        return Reply.json(o("status", status, "success", status, "message", message));
    }

    private Reply delete(Req r) {
        Card c = card(r.user(), r.p("pid"));
        if (c == null) return result(false, "This card does not exist.");
        if (!((List<?>) view(c).get("associatedContracts")).isEmpty()) {
            return result(false, "This card pays the stakes of a running commitment. Choose another card for it first.");
        }
        store.cards.remove(c.id);
        return result(true, "Your card has been deleted.");
    }

    private Reply useForContract(Req r) {
        Store.User u = r.user();
        Card c = card(u, r.p("pid"));
        Contract k = store.byId(store.contracts, r.p("cid"));
        if (c == null || k == null || k.owner != u.id || k.deleted) return result(false, "This card or commitment does not exist.");
        k.cardId = c.id;
        k.modified = Store.now();
        return result(true, "The " + c.type + " ending in " + c.lastFour + " now pays the stakes of " + k.name() + ".");
    }
}

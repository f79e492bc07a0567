// Stand-in for the app's server: commitment dashboards (own and other users') and commitment details.
package replacementserver;

import java.util.ArrayList;
import java.util.Map;

import static replacementserver.Reply.o;

final class Commitments {
    private final Store store;

    Commitments(Store store) {
        this.store = store;
    }

    void register(ReplacementServer s) {
        s.on("/rest/v1/commitment", this::dashboard);
        s.on("/rest/v1/commitment/details/*", r -> {
            r.user();
            return Reply.error("This commitment does not exist.", 404);
        });
    }

    private Reply dashboard(Req r) {
        Store.User me = r.user();
        Store.User shown = me;
        if (r.has("uid")) {
            shown = store.byId(r.p("uid"));
            if (shown == null) {
                return Reply.json(o("status", "fail", "message", "This member does not exist.",
                        "data", o("errors", o("uid", Reply.list("This member does not exist.")))));
            }
        }
        Map<String, Object> contracts = o("curuserid", shown.id, "curContractID", null,
                "curContractAttribs", o("public", "0", "albumPrivacy", "0"));
        return Reply.ok(o("displayUserInfo", store.userInfo(shown), "contracts", contracts,
                "isFriend", store.areFriends(me.id, shown.id),
                "contractInfoActive", new ArrayList<>(), "contractInfoCompleted", new ArrayList<>(),
                "contractInfoRef", new ArrayList<>(), "contractInfoSupp", new ArrayList<>(),
                "contractInfoRecip", new ArrayList<>(), "contractInfoWatching", new ArrayList<>(),
                "whoStickkingCommitments", new ArrayList<>()));
    }
}

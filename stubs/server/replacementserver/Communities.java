// Stand-in for the app's server: the seeded communities, their ready-made commitments and who is committed in each.
package replacementserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static replacementserver.Reply.o;

final class Communities {
    static final int MAX_PER_CONTRACT = 3;
    /** id, code, name, blurb title, blurb text, quote by. */
    static final String[][] COMMUNITIES = {
            {"1", "fitness", "Fitness", "Move more, together", "Runners, walkers and gym goers keeping each other honest.", "A member"},
            {"2", "health", "Health", "Small habits, big changes", "Sleep, water, food: commitments for a healthier life.", "A member"},
            {"3", "money", "Money", "Save with a plan", "Budgets and savings goals with real stakes.", "A member"},
            {"4", "learning", "Learning", "Keep learning", "Languages, books and skills, one period at a time.", "A member"}};
    /** Ready-made community commitments: id (cccId), community id, title, description. */
    static final String[][] OFFERS = {
            {"101", "1", "Run three times a week", "run at least three times every week"},
            {"102", "1", "Walk 10,000 steps", "walk 10,000 steps every day"},
            {"201", "2", "Drink more water", "drink eight glasses of water every day"},
            {"301", "3", "Save every week", "put aside $20 every week"},
            {"401", "4", "Read every day", "read twenty pages every day"}};

    static final class Offer {
        String id, communityId, title, description;
    }

    private final Store store;

    Communities(Store store) {
        this.store = store;
    }

    void register(ReplacementServer s) {
        s.on("/rest/v1/communities/index", r -> {
            r.user();
            List<Object> list = new ArrayList<>();
            for (String[] c : COMMUNITIES) list.add(details(c));
            return Reply.ok(o("communities", list));
        });
        s.on("/rest/v1/communities/index/type/*", this::community);
    }

    static String[] community(String idOrCode) {
        for (String[] c : COMMUNITIES) if (c[0].equals(idOrCode) || c[1].equalsIgnoreCase(idOrCode)) return c;
        return null;
    }

    static Offer offer(String id) {
        for (String[] f : OFFERS) {
            if (f[0].equals(id)) {
                Offer offer = new Offer();
                offer.id = f[0];
                offer.communityId = f[1];
                offer.title = f[2];
                offer.description = f[3];
                return offer;
            }
        }
        return null;
    }

    /** The communities a custom goal may be filed under (CustomGoalCreationCommunities). */
    static List<Object> choices() {
        List<Object> list = new ArrayList<>();
        for (String[] c : COMMUNITIES) list.add(o("CommunityID", c[0], "CommunityName", c[2]));
        return list;
    }

    private List<Contract> contracts(String communityId) {
        List<Contract> list = new ArrayList<>();
        for (Contract k : store.contracts.values()) {
            if (k.created > 0 && !k.deleted && "2".equals(k.visibility) && k.params.getOrDefault("cCustomGoalCat[]", List.of()).contains(communityId)) {
                list.add(k);
            }
        }
        return list;
    }

    private Map<String, Object> details(String[] c) {
        Set<Integer> users = new LinkedHashSet<>();
        int successes = 0;
        for (Contract k : contracts(c[0])) {
            users.add(k.owner);
            successes += k.count(Contract.SUCCESS);
        }
        return o("CommunityID", c[0], "CommunityCode", c[1], "CommunityName", c[2],
                "ThumbnailImageUrl", Contracts.image(store, "community-" + c[1]), "HeaderImageUrl", Contracts.image(store, "community-" + c[1]),
                "UserCount", String.valueOf(users.size()), "SuccessfulContractPeriodCount", String.valueOf(successes),
                "Modified", String.valueOf(store.started / 1000), "blurbTitle", c[3], "blurbText_1", c[4], "blurbText_2", "", "blurbQuoteBy", c[5]);
    }

    private Reply community(Req r) {
        Store.User u = r.user();
        String[] c = community(r.tail.replaceAll("/.*", ""));
        if (c == null) return Reply.error("This community does not exist.", 404);
        Map<String, Object> community = details(c);
        List<Object> who = new ArrayList<>(), journal = new ArrayList<>(), offers = new ArrayList<>();
        for (Contract k : contracts(c[0])) {
            Store.User owner = store.users.get(k.owner);
            if (k.isRunning()) {
                who.add(o("ID", String.valueOf(k.id), "title", k.name(), "UserID", String.valueOf(owner.id), "Username", owner.username,
                        "avatarUrl", store.avatar(owner), "watching", k.watchers.contains(u.id)));
            }
            for (Journal.Post p : store.posts.values()) {
                if (p.contractId == k.id && "2".equals(k.albumPrivacy)) {
                    Store.User author = store.users.get(p.author);
                    journal.add(o("avatarUrl", store.avatar(author), "ContractID", String.valueOf(k.id), "Message", p.message,
                            "Posted", String.valueOf(p.posted), "UserID", String.valueOf(author.id), "Username", author.username));
                }
            }
        }
        for (String[] f : OFFERS) {
            if (f[1].equals(c[0])) offers.add(o("id", f[0], "title", f[2], "description", f[3], "imageUrl", Contracts.image(store, "offer-" + f[0])));
        }
        return Reply.ok(o("community", community, "contractCreationUrl", Store.SITE + "/contract/goal/custom?communityID=" + c[0],
                "userCount", community.get("UserCount"), "successfulContractPeriodCount", community.get("SuccessfulContractPeriodCount"),
                "whosStickkingCommitments", who, "communityJournal", journal, "communityContracts", offers));
    }
}

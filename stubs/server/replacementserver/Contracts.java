// Stand-in for the app's server: making a commitment (campaigns, goal, stakes, referee, supporters) and challenges.
package replacementserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static replacementserver.Reply.o;

final class Contracts {
    /** Seeded campaigns: id, name, activation code (null = offered to everyone), referee rule, goal type codes. */
    static final String[][] CAMPAIGNS = {
            {"1", "Get started", null, "0", "weight,gym,smoking,weightm,marathon"},
            {"184", "Wellness at work", "WELLNESS", "1", "gym,customContract"},
            {"190", "Coached running", "COACHED", "2", "marathon,gym"}};
    /** The coach account of the coached campaign: the only referee its commitments may have (username, e-mail, password). */
    static final String[] COACH = {"coach_kim", "coach.kim@commitments.example", "coach-pass1"};
    /** The contract-engine goal offered by the customContract items (engine contract id 7). */
    static final int ENGINE_ID = 7;
    static final String[][] ANTI_CHARITIES = {{"11", "Rival Club Foundation", "The rival football club's foundation", "US"},
            {"12", "Late Night Snack Council", "The late night snack council", "US"},
            {"21", "Other Team Trust", "The other team's supporters' trust", "UK"}};
    private static final int MIN_STAKE = 5;

    private final Store store;

    Contracts(Store store) {
        this.store = store;
    }

    void register(ReplacementServer s) {
        Store.User coach = new Store.User();
        coach.id = store.nextId();
        coach.username = COACH[0];
        coach.email = COACH[1];
        coach.password = COACH[2];
        coach.fName = "Kim";
        coach.lName = "Coach";
        coach.joined = coach.modified = Store.now();
        for (String pref : Profile.PREFERENCE_IDS.values()) coach.prefs.put(pref, pref.endsWith("_privacy") ? "0" : "1");
        store.users.put(coach.id, coach);
        s.on("/rest/v1/contract/index", r -> Reply.json(campaigns(r.user(), null)));
        s.on("/rest/v1/campaignActivationCode/activate", this::activate);
        s.on("/rest/v1/contract/goal/type/*", this::goal);
        s.on("/rest/v1/contract/goal", this::communityGoal);
        s.on("/rest/v1/contract/stakes/*", this::stakes);
        s.on("/rest/v1/contract/referee", this::referee);
        s.on("/rest/v1/commitment/setAutoSupporting", this::autoSupport);
        s.on("/rest/v1/contract/supporters/*", this::supporters);
        s.on("/rest/v1/contract/cancel", this::cancel);
        s.on("/rest/v1/commitment/inviteChallengeFriends", this::challenge);
        s.on("/rest/v1/contract/challengeContract/*", this::challengeGoal);
    }

    static String hash(String code) {
        return Integer.toHexString(("campaign:" + code).hashCode());
    }

    static String link(Contract k) {
        return Store.SITE + "/commitment/details/" + k.id;
    }

    /* ---------- campaigns ---------- */

    private boolean offered(Store.User u, String[] campaign) {
        return campaign[2] == null || store.activatedCampaigns.getOrDefault(u.id, Set.of()).contains(Integer.parseInt(campaign[0]));
    }

    static String[] campaign(String id) {
        for (String[] c : CAMPAIGNS) if (c[0].equals(id)) return c;
        return null;
    }

    /** The running contract of this type the user already has (one of each type at a time), or null. */
    private Contract running(Store.User u, String type) {
        if (type.startsWith("custom")) return null;
        for (Contract k : store.contracts.values()) {
            if (k.owner == u.id && k.type.equals(type) && k.isRunning()) return k;
        }
        return null;
    }

    private Map<String, Object> campaigns(Store.User u, String only) {
        List<Object> data = new ArrayList<>();
        for (String[] c : CAMPAIGNS) {
            if (!offered(u, c) || (only != null && !only.equals(c[0]))) continue;
            List<Object> items = new ArrayList<>();
            for (String code : c[4].split(",")) {
                String[] t = Contract.type(code);
                boolean creatable = running(u, code) == null;
                String alert = creatable ? "" : "You have already created this Commitment. You can only have one of each Commitment type "
                        + "active at a time. Please try again when your current Commitment ends.";
                int engine = code.equals("customContract") ? ENGINE_ID : 0;
                items.add(o("typeId", Integer.parseInt(t[1]), "typeName", code, "contractEngineContractId", engine,
                        "imageUrl", image(store, "goal-" + code), "mobileImageUrl", image(store, "goal-" + code), "modified", String.valueOf(store.started),
                        "title", engine == 0 ? t[2] : "Walk every day", "description", description(code), "extraText", new ArrayList<>(),
                        "buttonText", creatable ? "Select This Commitment" : "Already Active",
                        "buttonLink", creatable ? Store.SITE + "/contract/goal/" + code + "?typeID=" + t[1] + "&campaignID=" + c[0]
                                + "&customContractID=" + (engine == 0 ? "" : engine) : "",
                        "alertText", alert, "buttonOnClick", "", "rewardPoints", new ArrayList<>(), "isCreatable", creatable));
            }
            data.add(o("id", Integer.parseInt(c[0]), "name", c[1], "imageUrl", image(store, "campaign-" + c[0]),
                    "modified", String.valueOf(store.started), "campaignCommitments", items));
        }
        return o("status", "success", "imageUrl", image(store, "campaigns"), "modified", String.valueOf(store.started), "data", data);
    }

    /** URL of a generated picture for a campaign or goal (drawn once, then served from the uploads). */
    static String image(Store store, String name) {
        String file = "campaign/" + name + ".png";
        if (!store.files.containsKey(file)) store.files.put(file, Images.banner(name));
        return store.baseUrl + "/uploads/" + file;
    }

    private static String description(String code) {
        return switch (code) {
            case "weight" -> "You choose your goal weight and your timeline, and we help you get there.";
            case "gym" -> "You choose the number of days you want to exercise each week.";
            case "smoking" -> "Commit to smoke less each week, or to quit altogether.";
            case "weightm" -> "You choose the weight to keep and your timeline.";
            case "marathon" -> "Commit to running a marathon, a triathlon or any other race.";
            case "customContract" -> "Walk a number of steps of your choice every day.";
            default -> "Any goal you set yourself.";
        };
    }

    private Reply activate(Req r) {
        Store.User u = r.user();
        String code = r.p("ActivationCode"), hash = r.p("ActivationCodeHash");
        for (String[] c : CAMPAIGNS) {
            if (c[2] != null && (c[2].equalsIgnoreCase(code) || hash(c[2]).equals(hash))) {
                store.activatedCampaigns.computeIfAbsent(u.id, k -> new java.util.LinkedHashSet<>()).add(Integer.parseInt(c[0]));
                return Reply.json(campaigns(u, c[0]));
            }
        }
        String m = code.isEmpty() && hash.isEmpty() ? "Please enter an activation code." : "This activation code is not valid.";
        return Reply.fail(m, o("ActivationCode", m));
    }

    /* ---------- goal: step 0 (constraints) and step 1 (the goal itself) ---------- */

    private Reply goal(Req r) {
        Store.User u = r.user();
        String[] t = Contract.type(r.tail);
        if (t == null) return Reply.error("This kind of commitment does not exist.", 404);
        String campaignId = r.p("campaignID").isEmpty() ? "0" : r.p("campaignID");
        String[] campaign = campaign(campaignId);
        if (!campaignId.equals("0") && (campaign == null || !offered(u, campaign))) {
            return Reply.error("This campaign is not available to you.", 2);
        }
        if (!"step01".equals(r.p("Action"))) {
            Contract running = running(u, t[0]);
            if (running != null) return Reply.error("You already have an active " + t[2] + " commitment.", 2);
            return Reply.ok(goalDetail(u, t, campaignId, null, null));
        }
        return createGoal(r, u, t[0], campaignId);
    }

    /** The goal's constraints and choices (CreateCommitmentGoalDetail), optionally prefilled from a community contract. */
    private Map<String, Object> goalDetail(Store.User u, String[] t, String campaignId, Contract draft, Communities.Offer offer) {
        String[] campaign = campaign(campaignId);
        List<Object> antiCharities = new ArrayList<>();
        for (String[] a : ANTI_CHARITIES) antiCharities.add(o("id", a[0], "name", a[1], "type", a[2], "country", a[3]));
        Map<String, Object> detail = o("cid", draft == null ? "" : String.valueOf(draft.id), "typeID", t[1],
                "minDate", LocalDate.now(store.zone(u)).toString(), "refereeRequirements", campaign == null ? "0" : campaign[3],
                "allowedReferees", allowedReferees(campaign), "customContractID", t[0].equals("customContract") ? String.valueOf(ENGINE_ID) : "0",
                "campaignID", campaignId,
                "oneShot", o("minStartDays", 0, "maxStartDays", 0, "minEndDays", 1, "maxEndDays", 365),
                "weekly", o("minStartDays", 0, "maxStartDays", 30, "minEndDays", 7, "maxEndDays", 52 * 7),
                "contractEngineData", t[0].equals("customContract") ? engine() : null,
                "communities", Communities.choices(), "commitmentCreationHeaderText", offer == null ? t[2] : offer.title,
                "cType", Integer.parseInt(t[1]), "antiCharities", antiCharities);
        if (offer != null) {
            detail.put("cCustomGoalTitle", offer.title);
            detail.put("cCustomGoal", offer.description);
            detail.put("matchedCommunities", Reply.list(offer.communityId));
        }
        return detail;
    }

    /** The referees a campaign imposes (rules 2 and 3): its coach. */
    private List<Object> allowedReferees(String[] campaign) {
        List<Object> list = new ArrayList<>();
        Store.User coach = store.find(COACH[0]);
        if (campaign != null && campaign[3].matches("[23]")) {
            list.add(o("id", String.valueOf(coach.id), "username", coach.username, "name", coach.name(), "email", coach.email, "avatarUrl", store.avatar(coach)));
        }
        return list;
    }

    private static Map<String, Object> engine() {
        return o("title", "Walk every day", "allowedDurations", Reply.list("0", "1", "2"),
                "iCommitTo", o("label", "Why does it matter to you?", "examples", Reply.list("to feel fitter", "to sleep better"), "isOptional", true),
                "goal", o("text", "Walk $$VAR1$$ steps", "variables", Reply.list(o("postId", "cEngineVar1", "typeId", 0,
                        "placeholder", "$$VAR1$$", "userInputValue", ""))));
    }

    private static LocalDate parse(String y, String m, String d) {
        try {
            return LocalDate.of(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Double number(String text) {
        try {
            double v = Double.parseDouble(text.replace(',', '.'));
            return v >= 0 ? v : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Reply createGoal(Req r, Store.User u, String type, String campaignId) {
        if (running(u, type) != null) {
            return Reply.fail("You already have an active commitment of this kind.", o("type", "You can only have one of each Commitment type active at a time."));
        }
        Contract k = null;
        String cid = r.p("cid");
        for (Contract c : store.contracts.values()) {
            boolean same = cid.isEmpty() || cid.equals("0") ? c.type.equals(type) : String.valueOf(c.id).equals(cid);
            if (c.owner == u.id && c.isDraft() && same) k = c;
        }
        if (k == null && !(cid.isEmpty() || cid.equals("0"))) return Reply.error("This commitment cannot be changed any more.", 2);

        Map<String, Object> errors = new LinkedHashMap<>();
        ZoneId zone = store.zone(u);
        LocalDate today = LocalDate.now(zone);
        int frequency = type.equals("marathon") ? -1 : r.p("cFrequency").matches("-?[0-9]+") ? Integer.parseInt(r.p("cFrequency")) : 0;
        // The race form sends the race date as the start too: a race commitment runs from today up to the race.
        LocalDate start = type.equals("marathon") ? today : parse(r.p("cStartDate_y"), r.p("cStartDate_m"), r.p("cStartDate_d"));
        LocalDate end = type.equals("marathon") ? parse(r.p("cMarathonDate_y"), r.p("cMarathonDate_m"), r.p("cMarathonDate_d"))
                : parse(r.p("cEndDate_y"), r.p("cEndDate_m"), r.p("cEndDate_d"));
        Double weeks = number(r.p("cLength"));
        if (frequency != 7 && frequency != 1 && frequency != -1) errors.put("cFrequency", "Please choose how often you report.");
        if (start == null || start.isBefore(today) || start.isAfter(today.plusDays(30))) {
            errors.put("cStartDate", "The start date must be between today and 30 days from today.");
        } else if (frequency == 7 && (weeks == null || weeks < 1 || weeks > 52 || weeks % 1 != 0)) {
            errors.put("cLength", "A commitment lasts from 1 to 52 weeks.");
        } else if (frequency != 7 && (end == null || !end.isAfter(start) && frequency == -1 || end.isBefore(start) || end.isAfter(today.plusDays(365)))) {
            errors.put(type.equals("marathon") ? "cMarathonDate" : "cEndDate", "The end date must be after the start date and within a year.");
        }
        String title = "", goal = "";
        Double current = number(r.p("cCurrentWeight")), target = number(r.p("cTargetWeight"));
        String unit = r.p("cMeasuringUnit").isEmpty() ? "lbs" : "kg";
        switch (type) {
            case "weight" -> {
                if (current == null || current <= 0) errors.put("cCurrentWeight", "Please enter your current weight.");
                else if (target == null || target <= 0 || target >= current) errors.put("cTargetWeight", "Your goal weight must be below your current weight.");
                else goal = "lose " + fmt(current - target) + " " + unit + " (from " + fmt(current) + " to " + fmt(target) + " " + unit + ")";
            }
            case "weightm" -> {
                if (current == null || current <= 0) errors.put("cCurrentWeight", "Please enter the weight you want to keep.");
                else goal = "maintain my weight at " + fmt(current) + " " + unit;
            }
            case "gym" -> {
                Double days = number(r.p("cGymFrequency"));
                if (days == null || days < 1 || days > 7) errors.put("cGymFrequency", "Please choose from 1 to 7 days a week.");
                else goal = "exercise " + fmt(days) + " day" + (days == 1 ? "" : "s") + " a week";
            }
            case "smoking" -> {
                Double count = number(r.p("cCurrentCount"));
                if (count == null) errors.put("cCurrentCount", "Please enter how many cigarettes you smoke a day.");
                else goal = "quit smoking (I smoke " + fmt(count) + " cigarettes a day now)";
            }
            case "marathon" -> {
                if (r.p("cMarathonName").isEmpty()) errors.put("cMarathonName", "Please enter the name of the race.");
                else goal = "finish the " + r.p("cMarathonName") + (r.p("cMarathonLocation").isEmpty() ? "" : " in " + r.p("cMarathonLocation"))
                        + (r.p("cMarathonTimeHours").isEmpty() ? "" : " in under " + r.p("cMarathonTimeHours") + ":"
                        + String.format("%02d", r.p("cMarathonTimeMinutes").matches("[0-9]+") ? Integer.parseInt(r.p("cMarathonTimeMinutes")) : 0));
                title = r.p("cMarathonName");
            }
            default -> {
                title = r.p("cCustomGoalTitle");
                goal = r.p("cCustomGoal");
                if (title.isEmpty() || title.length() > 100) errors.put("cCustomGoalTitle", "Please give your goal a title of at most 100 characters.");
                if (type.equals("customContract")) {
                    String steps = r.p("cEngineVar1");
                    if (number(steps) == null || number(steps) < 1) errors.put("cEngineVar1", "Please enter the number of steps.");
                    else goal = "walk " + fmt(number(steps)) + " steps" + (goal.isEmpty() ? "" : " " + goal);
                } else if (goal.isEmpty()) {
                    errors.put("cCustomGoal", "Please describe what you commit to.");
                }
                List<String> categories = r.all("cCustomGoalCat[]");
                if (categories.size() > Communities.MAX_PER_CONTRACT) errors.put("cCustomGoalCat", "Please choose at most "
                        + Communities.MAX_PER_CONTRACT + " communities.");
                for (String c : categories) if (Communities.community(c) == null) errors.put("cCustomGoalCat", "Unknown community.");
            }
        }
        if (!errors.isEmpty()) return Reply.fail("Please correct the goal of your commitment.", errors);

        if (k == null) {
            k = new Contract();
            k.id = store.nextId();
            k.owner = u.id;
            k.albumId = store.nextId();
            k.inserted = Store.now();
            store.contracts.put(k.id, k);
        }
        k.type = type;
        k.typeId = Integer.parseInt(Contract.type(type)[1]);
        k.campaignId = Integer.parseInt(campaignId);
        k.customContractId = type.equals("customContract") ? ENGINE_ID : 0;
        k.title = title;
        k.goal = goal;
        k.frequency = frequency;
        k.params.clear();
        k.params.putAll(r.params);
        k.schedule(zone, start, end, weeks == null ? 0 : (int) (double) weeks, store::nextId);
        k.modified = Store.now();
        return Reply.ok(o("cid", String.valueOf(k.id), "message", "Your goal has been saved."));
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** A custom goal prefilled from a community's contract (the community "make this commitment" link). */
    private Reply communityGoal(Req r) {
        Store.User u = r.user();
        Communities.Offer offer = Communities.offer(r.p("cccId"));
        if (offer == null) return Reply.error("This community commitment does not exist.", 404);
        return Reply.ok(goalDetail(u, Contract.type("custom"), "0", null, offer));
    }

    /* ---------- stakes, referee, supporters ---------- */

    /** The user's own contract named by the cid (path segment or parameter), or null. */
    Contract own(Store.User u, String cid) {
        Contract k = store.byId(store.contracts, cid);
        return k != null && k.owner == u.id && !k.deleted ? k : null;
    }

    private Reply stakes(Req r) {
        Store.User u = r.user();
        Contract k = own(u, r.seg("cid"));
        if (k == null) return Reply.error("This commitment does not exist.", 404);
        if (!k.isDraft()) return Reply.fail("The stakes of a commitment cannot be changed once it is made.", o("cid", "The commitment is already made."));
        int group;
        try {
            group = Integer.parseInt(r.p("fTypeGroup"));
        } catch (NumberFormatException e) {
            group = 99;
        }
        Map<String, Object> errors = new LinkedHashMap<>();
        Double amount = number(r.p("rAmount")), total = number(r.p("rAmountTot")), periods = number(r.p("rNumPeriods"));
        Cards.Card card = null;
        Store.User friend = null;
        if (group != 0 && group != 2 && group != 4 && group != -1 && group != 7) {
            errors.put("fTypeGroup", "Please choose who gets the money if you fail.");
        } else if (group != 0) {
            if (amount == null || amount < MIN_STAKE) errors.put("rAmount", "The stakes are at least $" + MIN_STAKE + ".");
            card = new Cards(store).card(u, r.p("selectPayment"));
            if (card == null) errors.put("selectPayment", "Please choose the card that pays the stakes.");
            if (group == 2) {
                String invite = r.p("chFriendInvite");
                friend = store.find(invite);
                if (friend == u) errors.put("chFriendInvite", "You cannot be the recipient of your own stakes.");
                else if (friend == null && !Site.validEmail(invite)) errors.put("chFriendInvite", "Please enter the username or e-mail address of your friend.");
            }
            if (group == -1 && antiCharity(r.p("charityType")) == null) errors.put("charityType", "Please choose an anti-charity.");
        }
        if (!errors.isEmpty()) return Reply.fail("Please correct the stakes of your commitment.", errors);

        k.stakeGroup = group;
        k.amount = group == 0 ? 0 : amount;
        k.cardId = card == null ? 0 : card.id;
        k.charityId = group == -1 ? r.p("charityType") : "0";
        k.charityCountry = group == -1 ? antiCharity(k.charityId)[3] : "US";
        k.total = group == 0 ? 0 : total != null && total > 0 ? total : amount * (periods == null ? 1 : periods);
        k.created = Store.now();
        k.modified = k.created;
        if (group == 2) {
            if (friend != null) {
                k.recipient = friend.id;
                invite(k, u.id, friend, "5", u.username + " wants you to receive the stakes of the commitment \"" + k.name() + "\".");
            } else {
                k.recipientEmail = r.p("chFriendInvite");
                store.mail(k.recipientEmail, u.username + " wants you to receive the stakes of a commitment",
                        u.name() + " made the commitment \"" + k.name() + "\" and chose you to receive the money if it fails.\n" + link(k));
            }
        }
        return Reply.ok(o("cid", String.valueOf(k.id), "message", "Your commitment has been made."));
    }

    static String[] antiCharity(String id) {
        for (String[] a : ANTI_CHARITIES) if (a[0].equals(id)) return a;
        return null;
    }

    /** Records an invitation to a contract for a member; it shows among the member's alerts until answered. */
    void invite(Contract k, int from, Store.User to, String typeid, String message) {
        store.invites.removeIf(i -> i.contractId == k.id && i.to == to.id && i.typeid.equals(typeid));
        Store.Invite i = new Store.Invite();
        i.id = store.nextId();
        i.from = from;
        i.to = to.id;
        i.contractId = k.id;
        i.typeid = typeid;
        i.ikey = store.token(8);
        i.message = message;
        i.inserted = Store.now();
        store.invites.add(i);
        store.mail(to.email, "An invitation to a commitment", message + "\n" + link(k));
    }

    private Reply referee(Req r) {
        Store.User u = r.user();
        Contract k = own(u, r.p("cid"));
        if (k == null) return Reply.error("This commitment does not exist.", 404);
        String verifier = r.p("vVerifier");
        String[] campaign = campaign(String.valueOf(k.campaignId));
        String rule = campaign == null ? "0" : campaign[3];
        Store.User ref = verifier.isEmpty() ? null : store.find(verifier);
        if (verifier.isEmpty() && !rule.equals("0")) return Reply.fail("This commitment needs a referee.", o("vVerifier", "Please choose a referee."));
        if (ref == u) return Reply.fail("You cannot be your own referee.", o("vVerifier", "You cannot be your own referee."));
        if (rule.matches("[23]") && (ref == null || !ref.username.equals(COACH[0]))) {
            return Reply.fail("This commitment is refereed by its campaign's coach.", o("vVerifier", "Please choose the campaign's coach."));
        }
        if (!verifier.isEmpty() && ref == null && !Site.validEmail(verifier)) {
            return Reply.fail("No member has this username.", o("vVerifier", "Please enter the username or e-mail address of your referee."));
        }
        store.invites.removeIf(i -> i.contractId == k.id && i.typeid.equals("1"));
        k.referee = ref == null ? 0 : ref.id;
        k.refereeAccepted = false;
        k.refereeEmail = ref == null ? verifier : "";
        if (ref != null) {
            invite(k, u.id, ref, "1", u.username + " asks you to referee the commitment \"" + k.name() + "\".");
        } else if (!verifier.isEmpty()) {
            store.mail(verifier, u.username + " asks you to be a referee", u.name() + " asks you to referee the commitment \"" + k.name()
                    + "\". Join to accept:\n" + link(k));
        }
        String m = verifier.isEmpty() ? "You will report on your honor." : "Your referee has been invited.";
        return Reply.ok(o("message", m));
    }

    private Reply autoSupport(Req r) {
        Store.User u = r.user();
        Contract k = own(u, r.p("contractId"));
        if (k == null) return Reply.error("This commitment does not exist.", 404);
        k.autoSupport = "1".equals(r.p("autoSupport"));
        return Reply.ok(o("message", k.autoSupport ? "Supporters are accepted automatically." : "You will approve new supporters."));
    }

    private Reply supporters(Req r) {
        Store.User u = r.user();
        Contract k = own(u, r.seg("cid"));
        if (k == null) return Reply.json(o("status", "error", "message", "This commitment does not exist.", "notice", "", "code", 404));
        if (!r.has("SupporterInvite")) return Reply.ok(shareInfo(k, u));
        // The field may list several members or addresses (the app sends them one a line)
        String[] whos = r.p("SupporterInvite").replaceFirst("^[\\s,;]+", "").split("[\\s,;]+");
        for (String who : whos) {
            Store.User s = store.find(who);
            String problem = s == u ? "You cannot support your own commitment."
                    : s != null && k.supporters.contains(s.id) ? s.username + " already supports this commitment."
                    : s == null && !Site.validEmail(who) ? who + " is neither a member nor an e-mail address." : null;
            if (problem != null) return Reply.json(o("status", "fail", "message", problem, "notice", problem));
        }
        String message = r.p("inviteMessage").isEmpty() ? u.username + " asks you to support the commitment \"" + k.name() + "\"." : r.p("inviteMessage");
        for (String who : whos) {
            Store.User s = store.find(who);
            if (s != null) {
                invite(k, u.id, s, "2", message);
            } else {
                Contract.EmailInvite e = new Contract.EmailInvite();
                e.ikey = store.token(8);
                e.email = who;
                e.inserted = Store.now();
                k.emailInvites.removeIf(x -> x.email.equalsIgnoreCase(who));
                k.emailInvites.add(e);
                store.mail(who, u.username + " asks you to support a commitment", message + "\n" + link(k));
            }
        }
        return Reply.json(o("status", "success", "notice", (whos.length == 1 ? "An invitation was sent to " : "Invitations were sent to ")
                + String.join(", ", whos) + "."));
    }

    Map<String, Object> shareInfo(Contract k, Store.User owner) {
        String name = k.name();
        return o("defaultMessage", "I have made a commitment: " + name + ". Support me and follow my progress!",
                "twitterMessage", "I committed to " + (k.goal.isEmpty() ? name : k.goal) + ". Follow me:",
                "facebookTitle", owner.username + "'s commitment: " + name, "facebookMessage", "I committed to "
                        + (k.goal.isEmpty() ? name : k.goal) + ". Support me!",
                "facebookAvatar", store.avatar(owner), "commitmentTitle", name, "commitmentLink", link(k), "shortUrl", link(k));
    }

    private Reply cancel(Req r) {
        Store.User u = r.user();
        Contract k = own(u, r.p("cid"));
        if (k == null || !k.isDraft()) return Reply.error("Only a commitment that is not made yet can be cancelled.", 2);
        k.deleted = true;
        return Reply.ok(o("message", "The commitment has been cancelled."));
    }

    /** Effect of answering an invitation (referee, supporter, recipient, supporter request); returns the message shown. */
    static String answered(Store store, Store.Invite i, Store.User u, boolean accept) {
        Contract k = store.contracts.get(i.contractId);
        if (k == null || k.deleted) return "This commitment no longer exists.";
        Store.User owner = store.users.get(k.owner);
        String verb = accept ? " accepted" : " declined";
        switch (i.typeid) {
            case "1" -> {
                if (k.referee == u.id) {
                    k.refereeAccepted = accept;
                    if (!accept) k.referee = 0;
                }
                store.notify(owner.id, u.id, k.id, "1", link(k), u.username + verb + " to referee \"" + k.name() + "\".");
                return accept ? "You are now the referee of \"" + k.name() + "\"." : "You have declined to referee \"" + k.name() + "\".";
            }
            case "5" -> {
                if (k.recipient == u.id) {
                    k.recipientAccepted = accept;
                    if (!accept) k.recipient = 0;
                }
                store.notify(owner.id, u.id, k.id, "5", link(k), u.username + verb + " to receive the stakes of \"" + k.name() + "\".");
                return accept ? "You will receive the stakes of \"" + k.name() + "\"." : "You have declined the stakes of \"" + k.name() + "\".";
            }
            case "6" -> {
                Store.User requester = store.users.get(i.from);
                if (accept) k.supporters.add(requester.id);
                store.notify(requester.id, u.id, k.id, "6", link(k), u.username + verb + " your request to support \"" + k.name() + "\".");
                return accept ? requester.username + " now supports \"" + k.name() + "\"." : "You have declined the request of " + requester.username + ".";
            }
            default -> {
                if (accept) k.supporters.add(u.id);
                store.notify(owner.id, u.id, k.id, "2", link(k), u.username + verb + " to support \"" + k.name() + "\".");
                return accept ? "You now support \"" + k.name() + "\"." : "You have declined to support \"" + k.name() + "\".";
            }
        }
    }

    /* ---------- challenges ---------- */

    private Reply challenge(Req r) {
        Store.User u = r.user();
        String[] t = Contract.type(r.p("goalType"));
        String means = r.p("sendingMeans");
        if (t == null) return Reply.fail("Please choose a goal.", o("goalType", "Please choose a goal."));
        if (t[0].equals("custom") && r.p("goal").isEmpty()) return Reply.fail("Please describe the goal.", o("goal", "Please describe the goal."));
        if (means.isEmpty()) return Reply.fail("Please enter an e-mail address or a phone number.", o("sendingMeans", "Missing address."));
        Store.Suggestion g = new Store.Suggestion();
        g.id = store.nextId();
        g.from = u.id;
        Store.User to = store.find(means);
        g.to = to == null ? 0 : to.id;
        g.typeid = 1;
        g.hash = store.token(6);
        g.goalType = t[0];
        g.goal = r.p("goal");
        g.shortUrl = Store.SITE + "/contract/challengeContract/ch/" + g.hash;
        String goalName = t[0].equals("custom") ? g.goal : t[2];
        g.message = u.username + " challenges you to make a commitment: " + goalName + ".";
        g.inserted = Store.now();
        store.suggestions.add(g);
        String subject = u.username + " challenges you: " + goalName;
        if (Site.validEmail(means)) store.mail(means, subject, g.message + "\n" + g.shortUrl);
        return Reply.ok(o("message", g.message + " Accept the challenge here: " + g.shortUrl, "shortUrl", g.shortUrl, "subject", subject));
    }

    private Reply challengeGoal(Req r) {
        r.user();
        String hash = r.seg("ch");
        for (Store.Suggestion g : store.suggestions) {
            if (g.hash.equals(hash)) return Reply.ok(o("goalType", g.goalType, "goal", g.goal));
        }
        return Reply.json(o("status", "error", "message", "This challenge link is not valid.", "code", 404));
    }
}

// Stand-in for the app's server: commitment dashboards (own and other users'), commitment details and their actions.
package replacementserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static replacementserver.Reply.o;

final class Commitments {
    private final Store store;

    Commitments(Store store) {
        this.store = store;
    }

    void register(ReplacementServer s) {
        s.on("/rest/v1/commitment", this::dashboard);
        s.on("/rest/v1/commitment/details/*", this::details);
        s.on("/rest/v1/commitment/WATCH", this::watch);
        s.on("/rest/v1/commitment/editTitle", r -> edit(r, true));
        s.on("/rest/v1/commitment/editDescription", r -> edit(r, false));
        s.on("/rest/v1/commitment/userInitiatedDelete", this::delete);
        s.on("/rest/v1/commitment/requestSupporter", this::requestSupporter);
        s.on("/rest/v1/commitment/removeSupporter", this::removeSupporter);
        s.on("/rest/v1/commitment/support", this::support);
        s.on("/commitment/unsupport", this::unsupport);
        s.on("/contract/changeChallenger", this::changeRecipient);
        s.on("/commitment/privacySettings", this::privacy);
    }

    /** Everyone taking part in a commitment: owner, accepted referee, supporters and accepted recipient. */
    static Set<Integer> involved(Contract k) {
        Set<Integer> ids = new LinkedHashSet<>();
        ids.add(k.owner);
        if (k.verifier() != 0) ids.add(k.verifier());
        ids.addAll(k.supporters);
        if (k.recipientAccepted) ids.add(k.recipient);
        return ids;
    }

    /** Whether the viewer may see the commitment: parties and invitees always, others as its visibility allows. */
    boolean canSee(Contract k, Store.User viewer) {
        if (k.owner == viewer.id) return !k.deleted;
        if (k.deleted || k.created == 0) return false;
        if (involved(k).contains(viewer.id) || k.referee == viewer.id || k.recipient == viewer.id) return true;
        return "2".equals(k.visibility) || "1".equals(k.visibility) && store.areFriends(k.owner, viewer.id);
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
        List<Object> active = new ArrayList<>(), completed = new ArrayList<>(), ref = new ArrayList<>(), supp = new ArrayList<>(),
                recip = new ArrayList<>(), watching = new ArrayList<>(), who = new ArrayList<>();
        long now = Store.now();
        for (Contract k : store.contracts.values()) {
            if (k.created == 0 || k.deleted || !canSee(k, me)) continue;
            if (k.owner == shown.id) (k.isCompleted() ? completed : active).add(info(k, now));
            if (shown != me) continue;
            if (k.verifier() == me.id) ref.add(info(k, now));
            if (k.supporters.contains(me.id)) supp.add(info(k, now));
            if (k.recipientAccepted && k.recipient == me.id) recip.add(info(k, now));
            if (k.watchers.contains(me.id)) watching.add(info(k, now));
            if (k.owner != me.id && k.isRunning() && "2".equals(k.visibility)) who.add(0, whoIs(k, me));
        }
        Map<String, Object> contracts = o("curuserid", shown.id, "curContractID", null,
                "curContractAttribs", o("public", "2", "albumPrivacy", "2"));
        return Reply.ok(o("displayUserInfo", store.userInfo(shown), "contracts", contracts,
                "isFriend", store.areFriends(me.id, shown.id), "contractInfoActive", active, "contractInfoCompleted", completed,
                "contractInfoRef", ref, "contractInfoSupp", supp, "contractInfoRecip", recip, "contractInfoWatching", watching,
                "whoStickkingCommitments", who.subList(0, Math.min(10, who.size()))));
    }

    Map<String, Object> whoIs(Contract k, Store.User viewer) {
        Store.User owner = store.users.get(k.owner);
        return o("ID", String.valueOf(k.id), "title", k.name(), "UserID", String.valueOf(owner.id), "Username", owner.username,
                "avatarUrl", store.avatar(owner), "watching", k.watchers.contains(viewer.id));
    }

    /** The contract's attributes as the lists and the detail's curContractAttribs show them. */
    private Map<String, Object> attribs(Contract k) {
        Store.User owner = store.users.get(k.owner);
        String[] campaign = Contracts.campaign(String.valueOf(k.campaignId));
        boolean done = k.isCompleted();
        int total = k.periods.size();
        String success = total == 0 ? "0" : String.valueOf(100 * k.count(Contract.SUCCESS) / total);
        Store.User ref = store.users.get(k.verifier());
        Store.User recipient = k.recipientAccepted ? store.users.get(k.recipient) : null;
        Map<String, Object> m = o("id", String.valueOf(k.id), "userid", String.valueOf(k.owner), "title", k.name(), "type", k.name(),
                "typeid", String.valueOf(k.typeId), "typeparam", k.type, "i_commit_to", k.goal, "goal", k.goal,
                "frequency", String.valueOf(k.frequency), "frequencyislength", k.frequency == -1 ? "1" : "0",
                "length", String.valueOf(total), "lengthmultiplier", k.frequency == 7 ? "7" : "1",
                "numPeriods", String.valueOf(total), "starts", String.valueOf(k.starts), "ends", String.valueOf(k.ends),
                "fstarts", String.valueOf(k.starts), "fends", String.valueOf(k.ends), "StartsOn", String.valueOf(k.starts),
                "created", String.valueOf(k.created), "inserted", String.valueOf(k.inserted), "modified", String.valueOf(k.modified),
                "billed", done ? "1" : "0", "billedamount", Payouts.money(k.lost()), "billeddate", done ? String.valueOf(k.ends) : "0",
                "completed", done ? "1" : "0", "success", success, "CampaignID", String.valueOf(k.campaignId),
                "customContractTypeID", String.valueOf(k.customContractId), "public", k.visibility, "albumPrivacy", k.albumPrivacy,
                "isPostedOnFB", "0", "stake", k.hasStakes() ? Payouts.money(k.amount) : "0", "stakevalue", Payouts.money(k.total),
                "stakeid", k.stakesTypeId(), "stakecharitytype", k.charityId, "stakeuserid", recipient == null ? "0" : String.valueOf(recipient.id),
                "verifiertype", k.verifier() == 0 ? "honor" : "referee", "verifiertypeid", k.verifier() == 0 ? "1" : "2",
                "verifieruserid", String.valueOf(k.verifier()), "supporttypeid", k.autoSupport ? "1" : "0", "rewardtypeid", "0",
                "PaymentProfileID", String.valueOf(k.cardId), "UserPaymentProfileID", String.valueOf(k.cardId), "piid", "0",
                "PortalCode", "", "PortalID", "0", "PortalName", "", "PortalURL", null,
                "revertedToNonFinancialDate", "0", "revertedToNonRewardDate", "0",
                "userAvatarUrl", store.avatar(owner), "verifierUserAvatarUrl", ref == null ? "" : store.avatar(ref),
                "stakeUserAvatarUrl", recipient == null ? "" : store.avatar(recipient));
        if (campaign != null) m.put("campaign", o("Name", campaign[1], "ImageUrl", Contracts.image(store, "campaign-" + campaign[0])));
        return m;
    }

    /** One row of a dashboard list (ContractInfo*: attributes, running period, owner's name, supporters). */
    private Map<String, Object> info(Contract k, long now) {
        Map<String, Object> m = attribs(k);
        List<Object> supporters = new ArrayList<>();
        for (int id : k.supporters) supporters.add(o("ID", String.valueOf(id), "avatarUrl", store.avatar(store.users.get(id))));
        m.put("supporters", supporters);
        m.put("activePeriod", period(k.activePeriod(now), k, now));
        m.put("username", store.users.get(k.owner).username);
        m.put("awaitingReport", k.awaitingVerification(now));
        return m;
    }

    /** A report period with its presentation (DisplayPeriod / CurrentPeriod keys). */
    Map<String, Object> period(Contract.Period p, Contract k, long now) {
        if (p == null) return null;
        boolean due = p.status == Contract.OPEN && p.end <= now;
        String result = p.status == Contract.SUCCESS ? "Successful" : p.status == Contract.FAILURE ? "Not Successful" : "";
        String own = "0".equals(p.response) ? "" : "1".equals(p.response) ? "Successful" : "Not Successful";
        String status = !result.isEmpty() ? result : due && "0".equals(p.response) ? "Report due"
                : due ? "Awaiting referee" : p.start <= now ? "Current" : "Upcoming";
        String refereeReport = k.verifier() == 0 && p.verifier == 0 ? "" : "0".equals(p.verdict) ? "Pending"
                : "3".equals(p.verdict) ? "Successful" : "Not Successful";
        String unit = k.p("cMeasuringUnit").isEmpty() ? "lbs" : "kg";
        String weight = k.type.startsWith("weight") ? "Goal: " + Reports.target(k, p) + " " + unit : "";
        Map<String, Object> presentation = o("periodStatus", status, "periodStatusCode", p.status, "posts", new ArrayList<>(),
                "refereeReport", refereeReport, "showPeriod", 1, "userReport", own, "userResponse", p.value.isEmpty() ? "" : p.value + " " + unit,
                "weightDetails", weight);
        return o("id", String.valueOf(p.id), "start", String.valueOf(p.start), "end", String.valueOf(p.end),
                "fstart", String.valueOf(p.start), "fend", String.valueOf(p.end), "active", due, "response", p.response,
                "responsevalue", p.value, "responsedate", String.valueOf(p.reportedAt), "responseverifierid", String.valueOf(p.verifier),
                "closed", p.status == Contract.OPEN ? "0" : "1", "closedstatus", String.valueOf(p.status), "closeddate", String.valueOf(p.closedAt),
                "target", Reports.target(k, p), "adjustedtarget", Reports.target(k, p), "reachedtarget", p.status == Contract.SUCCESS ? "1" : "0",
                "billed", p.billed > 0 ? "1" : "0", "billedamount", Payouts.money(p.billed), "billeddate", p.billed > 0 ? String.valueOf(p.closedAt) : "0",
                "transactionStatus", p.billed > 0 ? "charged" : "", "customContractResponse_1", null, "customContractResponse_2", null,
                "presentation", presentation);
    }

    private Reply details(Req r) {
        Store.User me = r.user();
        Contract k = store.byId(store.contracts, r.seg("cid"));
        if (k == null || k.deleted) return Reply.error("This commitment does not exist or has been deleted.", 404);
        if (!canSee(k, me)) return Reply.error("This commitment is private. Only its owner and the people taking part in it can see it.", 2);
        return Reply.ok(detail(k, me));
    }

    Map<String, Object> detail(Contract k, Store.User me) {
        long now = Store.now();
        Store.User owner = store.users.get(k.owner);
        boolean isOwner = k.owner == me.id, isReferee = k.verifier() == me.id && k.verifier() != 0;
        Contract.Period current = k.activePeriod(now);
        List<Object> periods = new ArrayList<>();
        for (Contract.Period p : k.periods) if (p.start <= now || p == k.periods.get(0)) periods.add(0, period(p, k, now));
        List<Object> supporters = new ArrayList<>(), invited = new ArrayList<>(), requests = new ArrayList<>();
        for (int id : k.supporters) supporters.add(store.alertUser(store.users.get(id)));
        boolean pendingRequest = false, pendingInvite = false;
        for (Store.Invite i : store.invites) {
            if (i.contractId != k.id) continue;
            if (i.typeid.equals("2")) {
                Store.User u = store.users.get(i.to);
                invited.add(o("id", String.valueOf(u.id), "Username", u.username, "email", u.email, "avatarUrl", store.avatar(u),
                        "ikey", i.ikey, "inserted", String.valueOf(i.inserted), "source", "invite"));
                pendingInvite |= i.to == me.id;
            } else if (i.typeid.equals("6")) {
                Store.User u = store.users.get(i.from);
                requests.add(o("id", String.valueOf(u.id), "ikey", i.ikey, "email", u.email, "username", u.username,
                        "avatarUrl", store.avatar(u), "source", "request", "inserted", String.valueOf(i.inserted)));
                pendingRequest |= i.from == me.id;
            }
        }
        for (Contract.EmailInvite e : k.emailInvites) {
            invited.add(o("id", "", "Username", "", "email", e.email, "avatarUrl", store.avatar(new Store.User()), "ikey", e.ikey,
                    "inserted", String.valueOf(e.inserted), "source", "email"));
        }
        Store.User ref = store.users.get(k.referee);
        Store.User recipient = store.users.get(k.recipient);
        Map<String, Object> invitedReferee = k.refereeAccepted ? null : ref != null ? store.userInfo(ref)
                : k.refereeEmail.isEmpty() ? null : o("ID", "", "Username", "", "EMail", k.refereeEmail, "avatarUrl", store.avatar(new Store.User()), "owner", 0);
        Map<String, Object> invitedRecipient = k.stakeGroup != 2 || k.recipientAccepted ? null
                : o("ID", recipient == null ? "" : String.valueOf(recipient.id), "Username", recipient == null ? "" : recipient.username,
                "email", recipient == null ? k.recipientEmail : recipient.email,
                "invitedRecipientText", (recipient == null ? k.recipientEmail : recipient.username) + " has been invited to receive $"
                        + Payouts.money(k.amount) + " for each failed period.");
        List<Object> wall = new ArrayList<>();
        boolean showJournal = isOwner || involved(k).contains(me.id) || "2".equals(k.albumPrivacy)
                || "1".equals(k.albumPrivacy) && store.areFriends(k.owner, me.id);
        for (Journal.Post p : store.posts.values()) if (p.contractId == k.id && showJournal) wall.add(0, Reports.wallPost(store, p));
        int done = k.count(Contract.SUCCESS) + k.count(Contract.FAILURE);
        int unsubmitted = 0;
        for (Contract.Period p : k.periods) if (p.status == Contract.OPEN && p.end <= now && "0".equals(p.response)) unsubmitted++;
        Map<String, Object> attribs = attribs(k);
        return o("cid", k.id, "pid", current == null ? "" : String.valueOf(current.id), "title", k.name(),
                "cTitle", k.name(), "cGoal", k.goal, "iCommitTo", k.goal, "contractType", k.type, "contractTypeId", String.valueOf(k.typeId),
                "albumId", String.valueOf(k.albumId), "avatarUrl", store.avatar(owner), "displayUserId", String.valueOf(owner.id),
                "ownerUserId", String.valueOf(owner.id), "displayUserInfo", store.userInfo(owner), "gender", owner.gender,
                "user", o("userid", String.valueOf(me.id), "username", me.username, "validated", "1"),
                "isOwner", isOwner, "isReferee", isReferee, "isSupporter", k.supporters.contains(me.id),
                "isFriend", store.areFriends(k.owner, me.id), "isWatching", k.watchers.contains(me.id),
                "isInvited", k.referee == me.id && !k.refereeAccepted || pendingInvite, "isInvolved", involved(k).contains(me.id) ? 1 : 0,
                "isRequest", pendingRequest ? 1 : 0, "pendingSupporterRequest", pendingRequest, "pendingSupporterInvite", pendingInvite,
                "isFinancial", k.hasStakes(), "isRevertedToNonFinancial", false,
                "displayForm", (isOwner || isReferee) && k.created > 0 ? 1 : 0, "displayPeriods", periods,
                "currentPeriod", period(current, k, now), "activePeriod", current == null ? null : current.id,
                "reportText", Reports.question(k, store, !isOwner), "reportTexts", Reports.questions(k, store, !isOwner),
                "periodStats", o("failed", k.count(Contract.FAILURE), "remain", k.periods.size() - done, "successful", k.count(Contract.SUCCESS),
                        "total", k.periods.size(), "unsubmitted", unsubmitted, "unsubmittedInARow", unsubmitted),
                "cComp", done, "cLeft", k.periods.size() - done, "periodsLeft", k.periods.size() - done, "n", k.periods.size(),
                "percent", k.periods.isEmpty() ? 0 : 100 * done / k.periods.size(), "thisweek", current == null ? 0 : k.periods.indexOf(current) + 1,
                "periodStatus", current == null ? 0 : current.status,
                "mytar", k.type.startsWith("weight") ? Reports.target(k, k.periods.get(k.periods.size() - 1)) : "",
                "stakesTypeId", k.stakesTypeId(), "stakesPerPeriod", k.hasStakes() ? Payouts.money(k.amount) : "",
                "totalAmount", k.hasStakes() ? Payouts.money(k.total) : "", "lost", Payouts.money(k.lost()),
                "remainingstakes", k.hasStakes() ? Payouts.money(Math.max(0, k.total - k.lost())) : "",
                "stakeUserInfo", k.recipientAccepted ? store.userInfo(recipient) : null, "invitedRecipient", invitedRecipient,
                "refereeUserInfo", k.refereeAccepted ? store.alertUser(ref) : null, "invitedReferee", invitedReferee,
                "invitedRefereeUser", invitedReferee, "verifierType", k.verifier() == 0 ? "honor" : "referee",
                "verifierUser", ref == null ? k.refereeEmail : ref.username, "refereeMessage", 0, "supporterMessage", 0,
                "arrSupporters", supporters, "invitedSupporters", invited, "supporterRequest", requests,
                "wallPosts", wall, "periodPosts", new ArrayList<>(),
                "canEditTitle", isOwner && k.type.startsWith("custom"), "canEditDescription", isOwner,
                "canDelete", isOwner && canDelete(k, now),
                "stickkFlicVideo", k.videoId == null ? null : o("videoUploadId", k.videoId, "videoThumbnailUrl", Contracts.image(store, "video"),
                        "youTubeVideoId", "", "statusText", k.videoStatus, "statusId", "1", "moderatorComment", ""),
                "currentPrivate", "0".equals(k.privacy.get("show_current")), "targetPrivate", "0".equals(k.privacy.get("show_target")),
                "weightPrivate", "0".equals(k.privacy.get("show_weight")), "weeklyPrivate", "0".equals(k.privacy.get("show_weekly_loss")),
                "initialPrivate", "0".equals(k.privacy.get("show_initial")),
                "showCurrent", !"0".equals(k.privacy.get("show_current")), "showTarget", !"0".equals(k.privacy.get("show_target")),
                "showWeight", !"0".equals(k.privacy.get("show_weight")), "showWeekly", !"0".equals(k.privacy.get("show_weekly_loss")),
                "showInitial", !"0".equals(k.privacy.get("show_initial")),
                "contract", o("ID", String.valueOf(k.id), "Title", k.name(), "TypeID", String.valueOf(k.typeId), "Frequency", String.valueOf(k.frequency),
                        "Length", attribs.get("length"), "startDate", String.valueOf(k.starts), "endDate", String.valueOf(k.ends),
                        "UserID", String.valueOf(k.owner), "autoSupporter", k.autoSupport ? "1" : "0", "albumPrivacy", k.albumPrivacy,
                        "CampaignID", String.valueOf(k.campaignId), "Billed", attribs.get("billed")),
                "contractParams", o("cMarathonID", k.p("cMarathonID"), "cMarathonLocation", k.p("cMarathonLocation"), "cMarathonName",
                        k.p("cMarathonName"), "cMarathonTimeHours", k.p("cMarathonTimeHours"), "cMarathonTimeMinutes", k.p("cMarathonTimeMinutes"),
                        "cMarathonType", k.p("cMarathonType")),
                "contracts", o("curContractID", String.valueOf(k.id), "curuserid", k.owner, "curContractType", k.type,
                        "curCampaignID", String.valueOf(k.campaignId), "curCustomContractID", String.valueOf(k.customContractId),
                        "curPortalID", "0", "curContractAttribs", attribs, "curContractParams", new ArrayList<>(), "curContractPrivacy", new ArrayList<>()));
    }

    /* ---------- actions ---------- */

    private Reply watch(Req r) {
        Store.User me = r.user();
        Contract k = store.byId(store.contracts, r.p("contractId"));
        if (k == null || !canSee(k, me) || k.owner == me.id) return Reply.error("You cannot star this commitment.", 2);
        if ("1".equals(r.p("watch"))) k.watchers.add(me.id);
        else k.watchers.remove(me.id);
        return Reply.ok(o("message", k.watchers.contains(me.id) ? "The commitment is starred." : "The commitment is no longer starred."));
    }

    private Contract mine(Req r, Store.User me) {
        Contract k = store.byId(store.contracts, r.p("contractId"));
        return k != null && k.owner == me.id && !k.deleted && k.created > 0 ? k : null;
    }

    private Reply edit(Req r, boolean title) {
        Store.User me = r.user();
        Contract k = mine(r, me);
        if (k == null) return Reply.error("This commitment does not exist.", 2);
        String text = r.p(title ? "title" : "description").trim();
        if (title && !k.type.startsWith("custom")) return Reply.error("The name of this kind of commitment cannot be changed.", 2);
        if (text.isEmpty() || text.length() > 100 && title) {
            String m = title ? "Please enter a name of at most 100 characters." : "Please enter a description.";
            return Reply.fail(m, o(title ? "title" : "description", m));
        }
        if (title) k.title = text;
        else k.goal = text;
        k.modified = Store.now();
        return Reply.ok(o("message", title ? "The name has been changed." : "The description has been changed."));
    }

    /** Without money at stake always; with stakes only until the first period ends. */
    private static boolean canDelete(Contract k, long now) {
        return !k.hasStakes() || k.periods.get(0).end > now;
    }

    private Reply delete(Req r) {
        Store.User me = r.user();
        Contract k = mine(r, me);
        if (k == null) return Reply.error("This commitment does not exist.", 2);
        if (!canDelete(k, Store.now())) {
            return Reply.error("A commitment with money at stake cannot be deleted once its first period has ended.", 2);
        }
        k.deleted = true;
        store.invites.removeIf(i -> i.contractId == k.id);
        for (int id : involved(k)) if (id != me.id) store.notify(id, me.id, k.id, "deleted", "", me.username + " deleted the commitment \"" + k.name() + "\".");
        return Reply.ok(o("message", "The commitment has been deleted."));
    }

    private Reply requestSupporter(Req r) {
        Store.User me = r.user();
        Contract k = store.byId(store.contracts, r.p("contractId"));
        if (k == null || !canSee(k, me) || !k.isRunning()) return Reply.error("This commitment does not exist.", 2);
        if (k.owner == me.id || k.supporters.contains(me.id) || k.verifier() == me.id) {
            return Reply.fail("You already take part in this commitment.", o("contractId", "You already take part in this commitment."));
        }
        if (k.autoSupport) {
            k.supporters.add(me.id);
            store.notify(k.owner, me.id, k.id, "2", Contracts.link(k), me.username + " now supports \"" + k.name() + "\".");
            return Reply.ok(o("message", "You now support this commitment."));
        }
        new Contracts(store).invite(k, me.id, store.users.get(k.owner), "6", me.username + " asks to support your commitment \"" + k.name() + "\".");
        return Reply.ok(o("message", "Your request has been sent to " + store.users.get(k.owner).username + "."));
    }

    /** Accepts the viewer's invitation to support the commitment. */
    private Reply support(Req r) {
        Store.User me = r.user();
        Contract k = store.byId(store.contracts, r.p("contractId"));
        Store.Invite invite = store.invites.stream().filter(i -> k != null && i.contractId == k.id && i.to == me.id && i.typeid.equals("2"))
                .findFirst().orElse(null);
        if (invite == null) return Reply.error("You have not been invited to support this commitment.", 2);
        store.invites.remove(invite);
        return Reply.ok(o("message", Contracts.answered(store, invite, me, true)));
    }

    private Reply unsupport(Req r) {
        Store.User me = r.user();
        Contract k = store.byId(store.contracts, r.p("contractId"));
        if (k == null || !k.supporters.remove(me.id)) return Reply.error("You do not support this commitment.", 2);
        store.notify(k.owner, me.id, k.id, "2", Contracts.link(k), me.username + " no longer supports \"" + k.name() + "\".");
        return Reply.ok(o("message", "You no longer support \"" + k.name() + "\"."));
    }

    private Reply removeSupporter(Req r) {
        Store.User me = r.user();
        Contract k = mine(r, me);
        Store.User s = store.byId(r.p("userId"));
        if (k == null || s == null || !k.supporters.remove(s.id)) return Reply.error("This supporter does not exist.", 2);
        return Reply.ok(o("message", s.username + " no longer supports this commitment."));
    }

    private Reply changeRecipient(Req r) {
        Store.User me = r.user();
        Contract k = mine(r, me);
        if (k == null || k.stakeGroup != 2) return Reply.error("This commitment has no friend receiving its stakes.", 2);
        if (k.recipientAccepted) return Reply.error("The recipient has already accepted and cannot be changed.", 2);
        String who = r.p("recipient");
        Store.User friend = store.find(who);
        if (friend == me || friend == null && !Site.validEmail(who)) return Reply.error("Please enter the username or e-mail address of a friend.", 2);
        store.invites.removeIf(i -> i.contractId == k.id && i.typeid.equals("5"));
        k.recipient = friend == null ? 0 : friend.id;
        k.recipientEmail = friend == null ? who : "";
        if (friend != null) {
            new Contracts(store).invite(k, me.id, friend, "5", me.username + " wants you to receive the stakes of the commitment \"" + k.name() + "\".");
        } else {
            store.mail(who, me.username + " wants you to receive the stakes of a commitment", me.name() + " made the commitment \""
                    + k.name() + "\" and chose you to receive the money if it fails.\n" + Contracts.link(k));
        }
        return Reply.ok(o("message", who + " has been invited to receive the stakes."));
    }

    private Reply privacy(Req r) {
        Store.User me = r.user();
        Contract k = store.byId(store.contracts, r.p("cid"));
        if (k == null || k.owner != me.id || k.deleted) return Reply.error("This commitment does not exist.", 2);
        if (r.p("public").matches("[012]")) k.visibility = r.p("public");
        if (r.p("albumPrivacy").matches("[012]")) k.albumPrivacy = r.p("albumPrivacy");
        for (String key : List.of("show_weekly_loss", "show_current", "show_initial", "show_target", "show_weight")) {
            if (r.p(key).matches("[01]")) k.privacy.put(key, r.p(key));
        }
        return Reply.json(o("status", "success", "visible", k.visibility, "album", k.albumPrivacy, "currentWeight", k.privacy.get("show_current"),
                "initialWeight", k.privacy.get("show_initial"), "targetWeight", k.privacy.get("show_target"),
                "weeklyWeight", k.privacy.get("show_weekly_loss"), "showWeight", k.privacy.get("show_weight")));
    }
}

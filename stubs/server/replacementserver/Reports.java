// Stand-in for the app's server: report questions, the owner's reports and the referee's verdicts, and their effects.
package replacementserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static replacementserver.Reply.o;

final class Reports {
    /** Question types as the report form reads them: 1 yes/no, 2 a number. */
    private static final int YES_NO = 1, NUMBER = 2;
    private static final int POINTS_SUCCESS = 10, POINTS_VERIFY = 5;

    private final Store store;

    Reports(Store store) {
        this.store = store;
    }

    void register(ReplacementServer s) {
        s.on("/rest/v1/commitment/reportQuestions", this::questions);
        s.on("/rest/v1/commitment/report", this::report);
    }

    /** The weight a weight goal aims at by the end of the period (a straight line from start to goal), else "". */
    static String target(Contract k, Contract.Period p) {
        if (!k.type.startsWith("weight")) return "";
        double start = Double.parseDouble(k.p("cCurrentWeight").replace(',', '.'));
        if (k.type.equals("weightm")) return fmt(start);
        double goal = Double.parseDouble(k.p("cTargetWeight").replace(',', '.'));
        int i = k.periods.indexOf(p) + 1;
        return fmt(start - (start - goal) * i / k.periods.size());
    }

    private static String fmt(double v) {
        return String.format(java.util.Locale.ROOT, "%.1f", v).replace(".0", "");
    }

    /** The questions of a report: the owner answers about the goal, the referee gives a yes/no verdict. */
    static List<Object> questions(Contract k, Store store, boolean referee) {
        String owner = store.users.get(k.owner).username;
        String unit = k.p("cMeasuringUnit").isEmpty() ? "lbs" : "kg";
        if (referee) return Reply.list(o("typeId", YES_NO, "text", "Did " + owner + " keep the commitment \"" + k.name() + "\" in this period?"));
        return Reply.list(switch (k.type) {
            case "weight", "weightm" -> o("typeId", NUMBER, "text", "What is your weight today (" + unit + ")?");
            case "gym" -> o("typeId", NUMBER, "text", "On how many days did you exercise in this period?");
            case "smoking" -> o("typeId", YES_NO, "text", "Did you smoke in this period?");
            case "marathon" -> o("typeId", YES_NO, "text", "Did you " + k.goal + "?");
            default -> o("typeId", YES_NO, "text", "Did you " + k.goal + " in this period?");
        });
    }

    /** How many reports the user has to give: own periods ended and unreported, refereed periods awaiting a verdict. */
    static int due(Store store, Store.User u) {
        long now = Store.now();
        int n = 0;
        for (Contract k : store.contracts.values()) {
            if (k.deleted || k.created == 0) continue;
            for (Contract.Period p : k.periods) {
                if (p.status != Contract.OPEN || p.end > now) continue;
                if (k.owner == u.id && "0".equals(p.response) || k.verifier() == u.id && !"0".equals(p.response)) n++;
            }
        }
        return n;
    }

    static String question(Contract k, Store store, boolean referee) {
        return (String) ((Map<?, ?>) questions(k, store, referee).get(0)).get("text");
    }

    static Map<String, Object> wallPost(Store store, Journal.Post p) {
        Store.User author = store.users.get(p.author);
        List<Object> uploads = new ArrayList<>();
        for (Journal.Upload up : p.uploads) uploads.add(Journal.upload(up));
        return o("ID", String.valueOf(p.id), "userid", String.valueOf(author.id), "posted", String.valueOf(p.posted), "message", p.message,
                "messagedata", "", "replyid", null, "subject", null, "status", null,
                "user", o("ID", String.valueOf(author.id), "Username", author.username, "avatarThumbnailUrl", store.avatar(author)),
                "userUploads", uploads);
    }

    private Contract contractOf(String periodId) {
        for (Contract k : store.contracts.values()) {
            if (!k.deleted && k.created > 0 && k.period(Integer.parseInt(periodId)) != null) return k;
        }
        return null;
    }

    private static Reply periodFail(String message) {
        return Reply.fail(message, o("contractPeriodId", message));
    }

    private Reply questions(Req r) {
        Store.User me = r.user();
        String pid = r.p("contractPeriodId");
        Contract k = pid.matches("[0-9]+") ? contractOf(pid) : null;
        if (k == null || k.owner != me.id && k.verifier() != me.id) return periodFail("This report period does not exist.");
        return Reply.ok(questions(k, store, k.owner != me.id));
    }

    private Reply report(Req r) {
        Store.User me = r.user();
        String pid = r.p("contractPeriodId");
        Contract k = pid.matches("[0-9]+") ? contractOf(pid) : null;
        if (k == null || k.owner != me.id && k.verifier() != me.id) return periodFail("This report period does not exist.");
        Contract.Period p = k.period(Integer.parseInt(pid));
        long now = Store.now();
        List<String> values = r.all("reportValues[]");
        String value = values.isEmpty() ? "" : values.get(0).trim();
        if (p.status != Contract.OPEN) return periodFail("This period has already been reported.");
        if (p.end > now) return periodFail("This period has not ended yet.");
        Store.User owner = store.users.get(k.owner);
        if (k.owner == me.id) {
            if (!"0".equals(p.response)) return periodFail("You have already reported on this period.");
            String refused = refusal(k, p, value);
            if (refused != null) return periodFail(refused);
            Boolean success = judge(k, p, value);
            if (success == null) return periodFail("Please answer the question of the report.");
            p.response = success ? "1" : "2";
            p.value = ((Map<?, ?>) questions(k, store, false).get(0)).get("typeId").equals(NUMBER) ? value : "";
            p.reportedAt = now;
            if (k.verifier() == 0) {
                close(k, p, success, 0);
            } else {
                store.notify(k.verifier(), me.id, k.id, "report", Contracts.link(k) + "/sreport", me.username + " reported on \""
                        + k.name() + "\". Please confirm the report.");
            }
        } else {
            if ("0".equals(p.response)) return periodFail(owner.username + " has not reported on this period yet.");
            if (!"3".equals(value) && !"4".equals(value)) return periodFail("Please confirm or deny the report.");
            p.verdict = value;
            p.verifiedAt = now;
            close(k, p, "3".equals(value), me.id);
        }
        return Reply.ok(o("contractVideoId", k.videoId == null ? "" : k.videoId, "isOneShot", k.frequency == -1,
                "isOwner", k.owner == me.id, "reportingContractPeriodPosition", k.periods.indexOf(p) + 1,
                "totalContractPeriods", k.periods.size(), "supporterInvite", new Contracts(store).shareInfo(k, owner)));
    }

    /** The app's sanity rules for a number: whole days within the period for exercise, a weight within 25% of the goal. */
    private static String refusal(Contract k, Contract.Period p, String value) {
        double v;
        try {
            v = Double.parseDouble(value.replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
        long days = (p.end - p.start) / Contract.DAY;
        if (k.type.equals("gym") && (v != Math.floor(v) || v < 0 || v > days)) return "Please enter a number of days from 0 to " + days + ".";
        if (!k.type.startsWith("weight")) return null;
        double goal = Double.parseDouble(target(k, k.periods.get(k.periods.size() - 1)));
        return Math.abs(v - goal) > goal / 4 ? "You entered an invalid weight." : null;
    }

    /** Whether the owner's answer means the period succeeded; null when the answer is not usable. */
    private static Boolean judge(Contract k, Contract.Period p, String value) {
        switch (k.type) {
            case "weight", "weightm", "gym" -> {
                double v;
                try {
                    v = Double.parseDouble(value.replace(',', '.'));
                } catch (NumberFormatException e) {
                    return null;
                }
                if (v < 0) return null;
                if (k.type.equals("gym")) return v >= Double.parseDouble(k.p("cGymFrequency"));
                double target = Double.parseDouble(target(k, p));
                return k.type.equals("weight") ? v <= target : v <= target * 1.02;
            }
            default -> {
                return "1".equals(value) ? Boolean.TRUE : "0".equals(value) ? Boolean.FALSE : null;
            }
        }
    }

    /** Closes a period: points for success and verification, the stake charged on failure, everyone told. */
    private void close(Contract k, Contract.Period p, boolean success, int verifier) {
        p.status = success ? Contract.SUCCESS : Contract.FAILURE;
        p.verifier = verifier;
        p.closedAt = Store.now();
        Store.User owner = store.users.get(k.owner);
        if (success) Points.credit(store, k.owner, k, p, POINTS_SUCCESS, "Successful period of " + k.name());
        if (verifier != 0) Points.credit(store, verifier, k, p, POINTS_VERIFY, "Refereed a period of " + k.name());
        if (!success && k.hasStakes()) Payouts.charge(store, k, p);
        String result = owner.username + (success ? " succeeded" : " failed") + " a period of \"" + k.name() + "\"."
                + (k.isCompleted() ? " The commitment is complete." : "");
        for (int id : Commitments.involved(k)) {
            if (id != owner.id && id != verifier) store.notify(id, owner.id, k.id, "report", Contracts.link(k) + "/creports", result);
        }
        if (verifier != 0) {
            store.notify(owner.id, verifier, k.id, "report", Contracts.link(k) + "/creports", store.users.get(verifier).username
                    + (success ? " confirmed" : " did not confirm") + " your report on \"" + k.name() + "\".");
        }
    }
}

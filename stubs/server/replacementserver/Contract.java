// Stand-in for the app's server: one commitment contract, its schedule of report periods and its parties.
package replacementserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntSupplier;

final class Contract {
    /** Goal type code, type id and display name. */
    static final String[][] TYPES = {{"weight", "1", "Lose Weight"}, {"smoking", "2", "Quit Smoking"},
            {"gym", "4", "Exercise Regularly"}, {"custom", "13", "Custom Goal"}, {"weightm", "14", "Maintain Weight"},
            {"marathon", "16", "Race"}, {"customContract", "17", "Custom Goal"}};
    static final int OPEN = 0, SUCCESS = 1, FAILURE = 2;
    static final long DAY = 86400;

    static final class Period {
        int id;
        long start, end, reportedAt, verifiedAt, closedAt;
        /** Owner's answer: "0" none, "1" success, "2" failure; value is a reported number. */
        String response = "0", value = "";
        /** Referee's verdict: "0" none, "3" success, "4" failure. */
        String verdict = "0";
        int status = OPEN, verifier;
        double billed;
    }

    /** A supporter invited by e-mail who has no account. */
    static final class EmailInvite {
        String ikey, email;
        long inserted;
    }

    int id, owner, typeId, campaignId, customContractId, albumId, frequency, cardId, stakeGroup, numPeriods;
    String type, title = "", goal = "", charityId = "0", charityCountry = "US";
    final Map<String, List<String>> params = new LinkedHashMap<>();
    long starts, ends, created, inserted, modified;
    boolean deleted, autoSupport;
    double amount, total;
    /** Recipient of the stakes and referee: a user id (accepted or invited) or an invited e-mail address. */
    int recipient, referee;
    boolean recipientAccepted, refereeAccepted;
    String recipientEmail = "", refereeEmail = "";
    final Set<Integer> supporters = new LinkedHashSet<>(), watchers = new LinkedHashSet<>();
    final List<EmailInvite> emailInvites = new ArrayList<>();
    /** Privacy codes as the privacy form posts them: "2" everyone, "1" friends, "0" only the people taking part. */
    String visibility = "2", albumPrivacy = "2";
    final Map<String, String> privacy = new LinkedHashMap<>();
    final List<Period> periods = new ArrayList<>();
    String videoId, videoUrl, videoStatus;

    static String[] type(String code) {
        for (String[] t : TYPES) if (t[0].equalsIgnoreCase(code) || t[1].equals(code)) return t;
        return null;
    }

    String p(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? "" : v.get(0).trim();
    }

    boolean isDraft() {
        return created == 0 && !deleted;
    }

    boolean isRunning() {
        return created > 0 && !deleted && !isCompleted();
    }

    boolean isCompleted() {
        if (periods.isEmpty()) return false;
        for (Period p : periods) if (p.status == OPEN) return false;
        return true;
    }

    String name() {
        return title.isEmpty() ? type(type)[2] : title;
    }

    boolean hasStakes() {
        return stakeGroup != 0;
    }

    /** Id shown as the kind of stakes: 2 friend, 4 charity or anti-charity, 7 the house, 0 none. */
    String stakesTypeId() {
        return stakeGroup == -1 ? "4" : String.valueOf(stakeGroup);
    }

    /** The referee who verifies reports (accepted); 0 means the owner reports on their honour. */
    int verifier() {
        return refereeAccepted ? referee : 0;
    }

    /**
     * Builds the report periods from the start date and the frequency: weekly periods for cLength
     * weeks, daily periods up to the end date, or one period up to the end date.
     */
    void schedule(ZoneId zone, LocalDate start, LocalDate end, int weeks, IntSupplier ids) {
        periods.clear();
        starts = start.atStartOfDay(zone).toEpochSecond();
        if (frequency == 7) {
            for (int i = 0; i < weeks; i++) addPeriod(ids, start.plusWeeks(i), start.plusWeeks(i + 1), zone);
        } else if (frequency == 1) {
            for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) addPeriod(ids, d, d.plusDays(1), zone);
        } else {
            addPeriod(ids, start, end.plusDays(1), zone);
        }
        ends = periods.get(periods.size() - 1).end;
        numPeriods = periods.size();
    }

    private void addPeriod(IntSupplier ids, LocalDate from, LocalDate to, ZoneId zone) {
        Period p = new Period();
        p.id = ids.getAsInt();
        p.start = from.atStartOfDay(zone).toEpochSecond();
        p.end = to.atStartOfDay(zone).toEpochSecond();
        periods.add(p);
    }

    Period period(int periodId) {
        for (Period p : periods) if (p.id == periodId) return p;
        return null;
    }

    /** The period that needs attention: a report due, then a verification due, then the running or next one, else the last. */
    Period activePeriod(long now) {
        for (Period p : periods) if (p.status == OPEN && p.end <= now && "0".equals(p.response)) return p;
        for (Period p : periods) if (p.status == OPEN && p.end <= now) return p;
        for (Period p : periods) if (p.end > now) return p;
        return periods.isEmpty() ? null : periods.get(periods.size() - 1);
    }

    /** True while the owner has reported and the referee's verdict is awaited. */
    boolean awaitingVerification(long now) {
        for (Period p : periods) if (p.status == OPEN && p.end <= now && !"0".equals(p.response)) return true;
        return false;
    }

    int count(int status) {
        int n = 0;
        for (Period p : periods) if (p.status == status) n++;
        return n;
    }

    double lost() {
        double sum = 0;
        for (Period p : periods) sum += p.billed;
        return sum;
    }

    /** Shifts the whole schedule back, as if the given number of seconds had passed. */
    void backdate(long seconds) {
        starts -= seconds;
        ends -= seconds;
        for (Period p : periods) {
            p.start -= seconds;
            p.end -= seconds;
        }
    }
}

/*
 * Robolectric tests of reporting on a commitment's due period, through the real screens against
 * the test server that AppHost runs. Each test creates its commitment with REST calls as ann and
 * backdates it so a period is due. It then drives the report form, using reportFromHome, then
 * answer, then send, in that order. Results are checked by re-reading the commitment's details
 * from the server through details and period. The cid field links the setup helpers to those
 * readers.
 */
package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldevo.stickk.AppHost.Member;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.fragments.CommitmentSuggestDialogFragment;
import com.meldevo.stickk.fragments.MyCommitmentsFragment;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private Member ann, bob;
    /**
     * Id of the commitment under test, as the server returned it; set by dueCommitment or dueGoal
     * and parsed to an int for backdate.
     */
    private String cid;

    @After
    public void end() {
        // Pairs with AppHost.newRun in setUp so each test starts from a fresh run.
        AppHost.end();
    }

    @Before
    public void setUp() {
        // The new run must exist before the device is prepared and the members are created against
        // it.
        AppHost.newRun();
        JournalTest.device();
        ann = Member.fresh("ann");
        bob = Member.fresh("bob");
    }

    /** Ann's gym commitment refereed by bob, its first week over. */
    void dueCommitment() {
        cid = ann.commit(bob);
        // Bob accepts ann's invitation to referee.
        bob.acceptInvitations();
        // Shifting the commitment back by 7, its cFrequency, puts the end of its first period
        // behind today, so the period is due.
        AppHost.server().backdate(Integer.parseInt(cid), 7);
    }

    /** Ann's weekly goal of this type from today (the rest of its form in {@code fields}), its first week over. */
    void dueGoal(String type, String fields) {
        LocalDate t = LocalDate.now();
        // The regex reduces the whole response to the digits after "cid": with an optional quote,
        // so {"cid":"42"} and {"cid":42} both give "42". If no cid is present the text is left
        // unchanged, and parseInt on it fails below.
        cid = ann.call("/rest/v1/contract/goal/type/" + type + "/", "Action=step01&cid=0&cFrequency=7&cMultiplier=7&cStartDate_y=" + t.getYear()
                + "&cStartDate_m=" + t.getMonthValue() + "&cStartDate_d=" + t.getDayOfMonth() + "&type=" + type + fields)
                .replaceAll(".*\"cid\":\"?([0-9]+).*", "$1");
        // The second step of the commitment form, posted for the cid from the first step.
        ann.call("/rest/v1/contract/stakes/cid/" + cid, "Action=step02&fTypeGroup=0&rNumPeriods=1");
        AppHost.server().backdate(Integer.parseInt(cid), 7);
    }

    JsonObject details() {
        // Each call fetches the details again, so every check sees the server's state at that
        // moment.
        return JsonParser.parseString(ann.call("/rest/v1/commitment/details/cid/" + cid, null)).getAsJsonObject().getAsJsonObject("data");
    }

    /** A value of the commitment's period (0 = the first), or of its presentation. */
    String period(int i, String name) {
        JsonArray shown = details().getAsJsonArray("displayPeriods");
        // Periods are counted from the end of the array, so i = 0 is the last element. With three
        // shown, i = 0 reads index 2 and i = 1 reads index 1.
        JsonObject period = shown.get(shown.size() - 1 - i).getAsJsonObject();
        // A name the period object lacks is read from its nested presentation object. If neither
        // has it, Gson's get returns null and the call throws.
        return (period.has(name) ? period : period.getAsJsonObject("presentation")).get(name).getAsString();
    }

    /** Taps "report now" on the first row of a home list and returns the report form it opens. */
    static Activity reportFromHome(HomeActivity home, int list) {
        RecyclerView rows = home.findViewById(list);
        // Rows arrive asynchronously, so this waits for the first row and its report button to
        // show before clicking.
        AppHost.waitFor("the report button", () -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.commitment_report_due_now).isShown());
        AppHost.idle(1100);
        rows.getChildAt(0).findViewById(R.id.commitment_report_due_now).performClick();
        // The click only starts an activity; follow then returns the form that home started.
        AppHost.waitFor("the report form", () -> shadowOf(home).peekNextStartedActivity() != null);
        return AppHost.follow(home);
    }

    static void answer(Activity form, String value) {
        // The number input appears only once the form has built its question, so setText waits for
        // it.
        AppHost.waitFor("the question", () -> form.findViewById(R.id.report_dynamic_view_number_input) != null);
        ((EditText) form.findViewById(R.id.report_dynamic_view_number_input)).setText(value);
    }

    /** Sends the report and confirms the answers; with {@code sent}, waits until the form is done. */
    static void send(Activity form, boolean sent) {
        AppHost.idle(1100);
        form.findViewById(R.id.btn_send_report_on_due).performClick();
        JournalTest.confirm();
        // With sent false the form is left open, for a report the server is expected to refuse.
        if (sent) AppHost.waitFor("the report sent", form::isFinishing);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ownerReportsTheDueWeekFromHomeWithAJournalEntryAndIsOfferedWhatNext() throws Exception {
        // Puts one picture in the Camera album, so that pickPhotos(form, 1) has something to pick.
        MediaTest.addPicture("Camera", "gym.jpg", MediaTest.GREEN);
        dueCommitment();
        // The stored login makes launch open home as ann.
        AppHost.rememberLogin(ann.name, "secret1");
        HomeActivity home = (HomeActivity) AppHost.launch();
        Activity form = reportFromHome(home, R.id.list_active_commitment);
        answer(form, "3");
        form.findViewById(R.id.txt_add_journal_entry_report_on_due).performClick();
        ((EditText) form.findViewById(R.id.edit_your_journal_entry_report)).setText("Gym three times");
        form.findViewById(R.id.report_journal_add_picture).performClick();
        JournalTest.pickPhotos(form, 1);
        AppHost.idle(1000);
        AppHost.screenshot(form, "report-form");
        send(form, true);
        // After the send, the first period on the server holds response 1 and the answered value
        // 3.
        assertEquals("1", period(0, "response"));
        assertEquals("3", period(0, "responsevalue"));
        JsonObject post = details().getAsJsonArray("wallPosts").get(0).getAsJsonObject();
        assertEquals("Gym three times", post.get("message").getAsString());
        assertEquals(1, post.getAsJsonArray("userUploads").size());

        JournalTest.back(home, form);
        // After going back, home shows its after-report dialog under HomeActivity.TAG.
        View next = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.TAG)).getView();
        TextView action = next.findViewById(R.id.after_report_dialog_action);
        assertEquals(home.getString(R.string.after_report_stickkflic_button), action.getText().toString());
        action.performClick();
        // The dialog's action opens the commitment's detail with the sub-action that opens its
        // stickkflic.
        Intent flic = shadowOf(home).getNextStartedActivity();
        assertEquals(CommitmentDetailActivity.class.getName(), flic.getComponent().getClassName());
        assertEquals("SUB_ACTION_OPEN_STICKKFLIC", flic.getStringExtra("SUB_ACTION_KEY"));
    }

    @Test
    public void reportOnTheOnlyWeekOffersSuggestionsAndItsButtonOpensThem() {
        // A cLength of 1 makes this the commitment's only week, which leads the prompt to offer
        // suggestions instead of stickkflic.
        dueGoal("gym", "&cLength=1&portalID=0&campaignID=0&startDay=x&next_step=2&typeID=4&cGymFrequency=3");
        AppHost.rememberLogin(ann.name, "secret1");
        HomeActivity home = (HomeActivity) AppHost.launch();
        Activity form = reportFromHome(home, R.id.list_active_commitment);
        answer(form, "3");
        send(form, true);
        JournalTest.back(home, form);
        // the prompt and then the suggestions stay as they were when the screen is recreated
        home = AppHost.recreate(home);
        View next = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.TAG)).getView();
        TextView action = next.findViewById(R.id.after_report_dialog_action);
        assertEquals(home.getString(R.string.after_report_suggest_button), action.getText().toString());
        action.performClick();
        AppHost.idle(500);
        // Tapping the action swaps in a CommitmentSuggestDialogFragment under the
        // "AfterReportDialogFragment" tag.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("AfterReportDialogFragment") instanceof CommitmentSuggestDialogFragment);
        home = AppHost.recreate(home);
        View suggestions = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("AfterReportDialogFragment")).getView();
        assertTrue(suggestions.findViewById(R.id.btn_send_challenge_invite_popup).isShown());
    }


    @Test
    public void refereeConfirmsFromHomeAndDeniesFromTheReportsTabAndEachPeriodsResultFollows() {
        dueCommitment();
        // Ann reports the first period directly through the API, so bob has something to confirm.
        ann.call("/rest/v1/commitment/report/", "contractPeriodId=" + period(0, "id") + "&reportValues[]=3");
        AppHost.rememberLogin(bob.name, "secret1");
        HomeActivity home = (HomeActivity) AppHost.launch();
        AppHost.waitFor("home lists", () -> home.findViewById(R.id.tabLayout).isShown());
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(MyCommitmentsFragment.REFEREEING).select();
        Activity form = reportFromHome(home, R.id.list_active_refereeing);
        AppHost.idle(1000);
        form.findViewById(R.id.btn_send_report_on_due).performClick();
        // Sending with no answer is refused with a toast, and the form stays open.
        assertEquals(form.getString(R.string.label_please_answer_question), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.report_on_due_yes).performClick();
        send(form, true);
        assertEquals("Successful", period(0, "refereeReport"));
        assertEquals("Successful", period(0, "periodStatus"));
        JournalTest.back(home, form);

        // Backdating again makes the second period due. From here period(1, ...) reads that second
        // period.
        AppHost.server().backdate(Integer.parseInt(cid), 7);
        ann.call("/rest/v1/commitment/report/", "contractPeriodId=" + period(1, "id") + "&reportValues[]=4");
        ((RecyclerView) home.findViewById(R.id.list_active_refereeing)).getChildAt(0).findViewById(R.id.commitment_info_container).performClick();
        CommitmentDetailActivity detail = (CommitmentDetailActivity) AppHost.follow(home);
        AppHost.waitFor("the detail", () -> detail.findViewById(R.id.tab_reports_commitment_detail) != null);
        detail.findViewById(R.id.tab_reports_commitment_detail).performClick();
        AppHost.idle(1000);
        detail.findViewById(R.id.btn_action_report_commitment).performClick();
        form = AppHost.follow(detail);
        AppHost.idle(1000);
        form.findViewById(R.id.report_on_due_no).performClick();
        send(form, true);
        assertEquals("Not Successful", period(1, "refereeReport"));
        assertEquals("Not Successful", period(1, "periodStatus"));
        JournalTest.back(detail, form);
        // The reports list reloads after the form closes, so the test waits until the unsuccessful
        // label appears in it.
        AppHost.waitFor("the reports shown again", () -> AlertsTest.texts(detail.findViewById(R.id.list_reports))
                .contains("|" + detail.getString(R.string.label_unsuccessful_commitment_report) + "|"));
    }

    @Test
    public void weightTheFormOrTheServerRefusesShowsWhyAndAGoodOneEndsTheWeek() {
        // A weight goal from 200 down to 180, in a 4-length goal.
        dueGoal("weight", "&cLength=4&typeID=weight&cCurrentWeight=200&cTargetWeight=180");
        AppHost.rememberLogin(ann.name, "secret1");
        Activity form = reportFromHome((HomeActivity) AppHost.launch(), R.id.list_active_commitment);
        answer(form, "1234");
        // The input keeps nothing of "1234", and the send button stays hidden, so the form itself
        // rejects this entry.
        assertEquals("", ((EditText) form.findViewById(R.id.report_dynamic_view_number_input)).getText().toString());
        assertFalse(form.findViewById(R.id.btn_send_report_on_due).isShown());

        answer(form, "500");
        // The form accepts 500, but the server refuses it, so the form must not be waited on to
        // finish.
        send(form, false);
        AppHost.waitFor("the refusal", () -> "You entered an invalid weight.".equals(((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.gen_dialog_message)).getText().toString()));
        // The refused report leaves the period's response at 0.
        assertEquals("0", period(0, "response"));

        answer(form, "194.5");
        send(form, true);
        // The decimal answer is stored as given, and it settles the week as Successful.
        assertEquals("194.5", period(0, "responsevalue"));
        assertEquals("Successful", period(0, "periodStatus"));
    }
}

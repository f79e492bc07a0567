/*
 * Robolectric tests drive the commitment detail screen end to end. Static helpers first build the
 * server-side state through member REST calls: a commitment, its stakes, cards, referee and
 * supporters. Then open, link, next or an alert tap starts the app as a member and reaches the
 * detail screen, and the test asserts on what is visible. All visible text is flattened into one
 * "|"-separated string, so one assertion can match a run of adjacent labels. The static home field
 * carries the home screen from open to the delete test, which hands home the detail's result.
 */
package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.RedirectionActivity;
import com.meldevo.stickk.fragments.ContactFragment;
import com.meldevo.stickk.fragments.MyCommitmentsFragment;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/** The commitment's detail screen: its tabs per role, the owner's options, stakes and supporters. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Set by each open call and read later to deliver the detail screen's result to the home
     * screen that started it; a test that launches home itself uses its own local variable.
     */
    static Activity home;
    /**
     * Recreated for every test in setUp, so no member carries commitments over from an earlier
     * test.
     */
    private AppHost.Member ann;
    private AppHost.Member bob;

    @After
    public void end() {
        // Paired with AppHost.newRun in setUp, so every test runs between one newRun and one end.
        AppHost.end();
    }

    @Before
    public void setUp() {
        // Must come before Member.fresh, since the members are created inside the run this call
        // opens.
        AppHost.newRun();
        ann = AppHost.Member.fresh("ann");
        bob = AppHost.Member.fresh("bob");
    }

    /** A weekly custom goal of four weeks from today ("TITLE daily") with the given stakes form; its cid. */
    static String commit(AppHost.Member m, String title, String stakes) {
        // Today's date is split into year, month and day fields, with getMonthValue giving the
        // month as 1 to 12, so the goal starts on the day the test runs.
        LocalDate t = LocalDate.now();
        // The greedy leading ".*" makes the regex take the digits after the last "cid" key, and
        // the optional quote accepts both string and numeric ids, so {"cid":"42"} yields "42"; if
        // nothing matches, replaceAll returns the whole response unchanged.
        String cid = m.call("/rest/v1/contract/goal/type/custom/", "Action=step01&cid=0&campaignID=0&cFrequency=7&cMultiplier=7&cLength=4"
                + "&cStartDate_y=" + t.getYear() + "&cStartDate_m=" + t.getMonthValue() + "&cStartDate_d=" + t.getDayOfMonth()
                + "&type=custom&typeID=13&cCustomGoalTitle=" + title + "&cCustomGoal=" + title + "+daily").replaceAll(".*\"cid\":\"?([0-9]+).*", "$1");
        // Four periods at 5.00 each gives the 20.00 total, which the stakes tab later shows as
        // $20.00 and $5.00; the stakes argument is appended verbatim, so callers can add
        // parameters such as chFriendInvite or selectPayment.
        m.call("/rest/v1/contract/stakes/cid/" + cid, "Action=step02&rNumPeriods=4&rAmount=5.00&rAmountTot=20.00&fTypeGroup=" + stakes);
        return cid;
    }

    /** Stakes paid with a new card of the member. */
    static String paid(AppHost.Member m, String stakes) {
        // The new card's pid is pulled out with the same regex shape as the cid, and the result is
        // the stakes form plus "&selectPayment=<pid>", ready to pass to commit.
        return stakes + "&selectPayment=" + m.call("/rest/v1/paymentOptions/create/", "CardNumber=4111111111111111&CVV=123&ExpMonth=12"
                + "&ExpYear=2031&Zipcode=10001").replaceAll(".*\"pid\":\"?([0-9]+).*", "$1");
    }

    static String details(AppHost.Member m, String cid) {
        // Returns the raw server response, which tests only probe with contains on exact JSON
        // fragments.
        return m.call("/rest/v1/commitment/details/cid/" + cid, null);
    }

    /** Starts the app as the member and taps the first commitment of a home tab. */
    static CommitmentDetailActivity open(AppHost.Member m, int tab, int list, String shows) {
        AppHost.rememberLogin(m.name, "secret1");
        home = AppHost.launch();
        // Waits for the tab layout, because the home screen loads after launch and a tab selected
        // too early would not exist yet.
        AppHost.waitFor("home", () -> home.findViewById(R.id.tabLayout).isShown());
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        RecyclerView rows = home.findViewById(list);
        // The list fills asynchronously, so it waits for at least one row; only row 0 is tapped,
        // so the member's wanted commitment must come first on that tab.
        AppHost.waitFor("the row", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.commitment_info_container).performClick();
        return next(home, shows);
    }

    static CommitmentDetailActivity next(Activity from, String shows) {
        // The cast fails if the screen started from `from` is not the detail screen, which makes a
        // wrong navigation fail loudly here.
        CommitmentDetailActivity detail = (CommitmentDetailActivity) AppHost.follow(from);
        see(detail, shows);
        return detail;
    }

    /** Opens the site's link to the commitment as the device does, as the member. */
    static Activity link(AppHost.Member m, String cid) {
        AppHost.rememberLogin(m.name, "secret1");
        Activity screen = AppHost.start(RedirectionActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.commitments.example/details/" + cid)));
        // The link may pass through several screens before the detail screen, so each started
        // screen is followed in turn until the detail screen appears.
        while (!(screen instanceof CommitmentDetailActivity)) {
            // A final copy of the current screen for the lambda, since screen itself is reassigned
            // in the loop and cannot be captured.
            Activity from = screen;
            AppHost.waitFor("the next screen", () -> shadowOf(from.getApplication()).peekNextStartedActivity() != null);
            screen = AppHost.follow(from);
        }
        return screen;
    }

    /** Waits until the screen (with the dialog on top) shows the text. */
    static void see(Activity screen, String text) {
        try {
            // When waitFor gives up with an AssertionError, it is rethrown carrying the text
            // actually on screen, so a failed test shows what was there instead.
            AppHost.waitFor(text, () -> shown(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + shown(screen));
        }
    }

    static String shown(Activity screen) {
        // Only the most recent dialog is considered, and only while it is showing, so a dismissed
        // dialog's text never leaks into the result.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return texts(screen.getWindow().getDecorView()) + (dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "");
    }

    static String texts(View view) {
        // A hidden view hides its whole subtree, so text inside a gone or invisible container
        // never counts as shown.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Each TextView adds its text plus "|", walking depth-first in child order; two labels
        // stacked in one group give "A|B|", which is why tests match "|Swim daily|25%|".
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    static void tap(View view) {
        view.performClick();
        // Every tap is followed by AppHost.idle(1500), so a dialog or screen opened by the click
        // can be looked up right after.
        AppHost.idle(1500);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps an entry of the options popup. */
    static void option(Activity detail, int entry) {
        tap(detail.findViewById(R.id.btn_options_commitment_detail));
        // The options popup is a Dialog, so its entry is found through the latest dialog rather
        // than the activity.
        tap(dialog().findViewById(entry));
    }

    /** Taps the action of the first row of the supporters dialog and confirms. */
    static void unsupport(Activity detail) {
        tap(detail.findViewById(R.id.container_supporter));
        // The supporters dialog opens first, and the action of its first row is tapped; the
        // primary button of the confirm dialog then completes the removal.
        tap(((RecyclerView) dialog().findViewById(R.id.list_more_supporter)).getChildAt(0).findViewById(R.id.action_img_invite_supporter));
        tap(dialog().findViewById(R.id.gen_dialog_primary_button));
        // Waiting for a count of 0 means the caller must start with exactly one supporter.
        see(detail, "|Supporters|0|");
    }

    /**
     * Native graphics and a fixed 360x640dp xhdpi configuration are set so this test's screenshots
     * render at a fixed size.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ownerSeesDetailsJournalReportsAndStakesAsTheServerHoldsThem() {
        AppHost.Member carl = AppHost.Member.fresh("carl");
        // Bob is both the invited stakes recipient and, after accepting, a supporter; dora is
        // invited only by mail, so she stays "Awaiting response".
        String cid = commit(ann, "Swim", paid(ann, "2&chFriendInvite=" + bob.name));
        ann.call("/rest/v1/contract/referee/", "cid=" + cid + "&vVerifier=" + carl.name + "&vType=2");
        ann.call("/rest/v1/contract/supporters/cid/" + cid, "SupporterInvite=" + bob.name);
        ann.call("/rest/v1/contract/supporters/cid/" + cid, "SupporterInvite=dora@mail.example");
        bob.acceptInvitations();
        carl.acceptInvitations();
        CommitmentDetailActivity detail = open(ann, MyCommitmentsFragment.COMMITMENTS, R.id.list_active_commitment, "Swim|Share|");
        see(detail, "|Swim daily|25%|Week 1 of 4|");
        // One string checks the referee, the supporter count of 1 (bob, not dora), both invitees
        // and the recipient in their on-screen order.
        see(detail, "|Referee|" + carl.name + "|Supporters|1|" + bob.name + "|dora@mail.example|Awaiting response|Recipient of stakes|" + bob.name + "|Share via|");
        AppHost.screenshot(detail, "detail-owner");
        ((ScrollView) detail.findViewById(R.id.container_root_detail_commitment)).fullScroll(View.FOCUS_DOWN);
        AppHost.idle(500);
        AppHost.screenshot(detail, "detail-owner-end");
        tap(detail.findViewById(R.id.container_supporter));
        AppHost.screenshot(dialog(), "detail-supporters");
        dialog().dismiss();
        tap(detail.findViewById(R.id.btn_options_commitment_detail));
        AppHost.screenshot(dialog(), "detail-options");
        dialog().dismiss();
        tap(detail.findViewById(R.id.btn_share_commitment_detail));
        AppHost.screenshot(dialog(), "detail-share");
        dialog().dismiss();
        tap(detail.findViewById(R.id.tab_journal_commitment_detail));
        AppHost.screenshot(detail, "detail-journal");
        // The test keeps using this same detail instance afterwards, so back is expected to close
        // what the journal tab opened, not the detail screen.
        detail.onBackPressed();
        tap(detail.findViewById(R.id.tab_reports_commitment_detail));
        see(detail, "|Reports|" + ann.name + "|" + carl.name + "|Next report due in 7 days|");
        AppHost.screenshot(detail, "detail-reports");
        detail.onBackPressed();
        tap(detail.findViewById(R.id.tab_stakes_commitment_detail));
        // These figures come straight from commit's stakes form: 4 × $5.00 = $20.00.
        see(detail, "|Total amount at stake|$20.00|Amount at stake per reporting period|$5.00|");
        AppHost.screenshot(detail, "detail-stakes");
    }

    @Test
    public void eachRoleSeesItFromItsHomeTabWithoutTheOwnersActions() {
        AppHost.Member carl = AppHost.Member.fresh("carl"), dan = AppHost.Member.fresh("dan"), eve = AppHost.Member.fresh("eve");
        String cid = commit(ann, "Row", paid(ann, "2&chFriendInvite=" + dan.name));
        ann.call("/rest/v1/contract/referee/", "cid=" + cid + "&vVerifier=" + carl.name + "&vType=2");
        ann.call("/rest/v1/contract/supporters/cid/" + cid, "SupporterInvite=" + bob.name);
        eve.call("/rest/v1/commitment/WATCH/", "watch=1&contractId=" + cid);
        for (AppHost.Member m : new AppHost.Member[] {bob, carl, dan}) m.acceptInvitations();
        // Each row holds the member, the home tab constant, that tab's list id, and whether the
        // request-to-support button should show: false for referee and supporter, true for
        // recipient and watcher.
        Object[][] roles = {{carl, MyCommitmentsFragment.REFEREEING, R.id.list_active_refereeing, false},
                {bob, MyCommitmentsFragment.SUPPORTING, R.id.list_active_supporting, false},
                {dan, MyCommitmentsFragment.STAKES, R.id.list_active_stakes, true}, {eve, MyCommitmentsFragment.WATCH, R.id.list_active_watch, true}};
        for (Object[] role : roles) {
            Activity detail = open((AppHost.Member) role[0], (int) role[1], (int) role[2], "|Row daily|");
            see(detail, "|Referee|" + carl.name + "|Supporters|1|" + bob.name + "|Recipient of stakes|" + dan.name + "|");
            // Share and options are the owner's actions, so every other role must see neither.
            assertFalse(detail.findViewById(R.id.btn_share_commitment_detail).isShown() || detail.findViewById(R.id.btn_options_commitment_detail).isShown());
            // role[3] is a boxed Boolean, and isShown is boxed to match, so assertEquals compares
            // equal objects.
            assertEquals(role[3], detail.findViewById(R.id.btn_request_to_supporter_commitment).isShown());
            // Each role's screen is finished before the next role opens its own.
            detail.finish();
        }
    }

    @Test
    public void friendsOnlyCommitmentShowsToAFriendAlsoFromTheProfileAndThePrivateMessageToOthers() {
        AppHost.Member eve = AppHost.Member.fresh("eve");
        String cid = commit(ann, "Read", "0");
        // The privacy change goes through the settings form, not the REST path; the rest of the
        // test checks that a friend sees the commitment and a non-friend does not.
        ann.call("/commitment/privacySettings?cid=" + cid + "&save=1&json=1", "Action=settings&cid=" + cid + "&public=1&albumPrivacy=1");
        eve.call("/rest/v1/friends/request", "username=" + ann.name);
        // Ann reads her alerts and takes the first quoted id after "requests" (lazy match), so
        // {"requests":[{"id":"17"}]} accepts request 17, making eve her friend.
        ann.call("/rest/v1/messages/acceptFriend", "userId=" + ann.call("/rest/v1/messages/alert/", null).replaceAll(".*\"requests\".*?\"id\":\"([0-9]+)\".*", "$1"));
        AppHost.rememberLogin(eve.name, "secret1");
        Activity start = AppHost.launch(); // her app has run before: it knows her account
        AppHost.waitFor("home", () -> start.findViewById(R.id.tabLayout).isShown());
        Activity friend = link(eve, cid);
        see(friend, "|Read daily|");
        // From the commitment, eve moves to the owner's profile and opens the commitment again
        // from its list, the second way a friend can reach it.
        tap(friend.findViewById(R.id.avatar_profile));
        Activity profile = AppHost.follow(friend);
        RecyclerView rows = profile.findViewById(R.id.list_active_commitment_detail_profile);
        AppHost.waitFor("the friend's commitments", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.commitment_info_container).performClick();
        next(profile, "|Read daily|");
        // Bob is not ann's friend, so the link must end on the private-commitment message instead
        // of the details.
        Activity stranger = link(bob, cid);
        see(stranger, "This commitment is private.");
        tap(dialog().findViewById(R.id.gen_dialog_primary_button));
        // Confirming the message is expected to close the screen.
        assertTrue(stranger.isFinishing());
    }

    @Test
    public void optionsEditNameAndDescriptionOpenPrivacyAndContactAndDeleteTakesItOffHome() {
        String cid = commit(ann, "Walk", "0");
        CommitmentDetailActivity detail = open(ann, MyCommitmentsFragment.COMMITMENTS, R.id.list_active_commitment, "|Walk daily|");
        option(detail, R.id.commitment_option_edit_name_description);
        ((TextView) dialog().findViewById(R.id.commitment_option_edit_name_input)).setText("Hike");
        ((TextView) dialog().findViewById(R.id.commitment_option_edit_description_input)).setText("Hike weekly");
        tap(dialog().findViewById(R.id.commitment_option_edit_name_description_save_btn));
        see(detail, "Hike|Share|");
        see(detail, "|Hike weekly|");
        // The new name must reach the server as both title and cTitle, with the description as
        // cGoal, in that order.
        assertTrue(details(ann, cid).contains("\"title\":\"Hike\",\"cTitle\":\"Hike\",\"cGoal\":\"Hike weekly\""));

        option(detail, R.id.commitment_option_privacy_settings);
        // getNextStartedActivity removes the intent from the queue, so later started activities
        // are not mixed up with this one.
        Intent privacy = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(".activities.DetailSettingsActivity", privacy.getComponent().getShortClassName());
        assertEquals(cid, privacy.getStringExtra("cid"));
        option(detail, R.id.commitment_option_contact_support);
        // Contact support puts a ContactFragment in the content area instead of starting a screen,
        // and back removes it before the delete step.
        assertTrue(detail.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ContactFragment);
        detail.onBackPressed();

        option(detail, R.id.commitment_option_delete);
        tap(dialog().findViewById(R.id.commitment_option_delete_confirm_btn));
        AppHost.waitFor("the screen closed", detail::isFinishing);
        // Once deleted, the details call answers with an error status.
        assertTrue(details(ann, cid).contains("\"status\":\"error\""));
        // The detail's result code is handed to home by hand, keyed by the detail's intent, so
        // home's result handling runs and reloads its list.
        shadowOf(home).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        RecyclerView rows = home.findViewById(R.id.list_active_commitment);
        AppHost.waitFor("home without it", () -> rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void anEmptyNameIsRefusedAndAFailedDeleteKeepsTheCommitment() {
        String cid = commit(ann, "Cook", paid(ann, "7"));
        CommitmentDetailActivity detail = open(ann, MyCommitmentsFragment.COMMITMENTS, R.id.list_active_commitment, "|Cook daily|");
        option(detail, R.id.commitment_option_edit_name_description);
        TextView name = dialog().findViewById(R.id.commitment_option_edit_name_input);
        // Going from "x" to "" makes a real change to empty text, and with empty text the save
        // button must be disabled.
        name.setText("x");
        name.setText("");
        assertFalse(dialog().findViewById(R.id.commitment_option_edit_name_description_save_btn).isEnabled());
        // Blank spaces enable the button, but saving is refused with a message and the server
        // keeps the old title.
        name.setText("  ");
        tap(dialog().findViewById(R.id.commitment_option_edit_name_description_save_btn));
        see(detail, "Please enter a name");
        assertTrue(details(ann, cid).contains("\"title\":\"Cook\""));

        // The commitment is moved back through the server's backdate, so the delete below is
        // refused.
        AppHost.server().backdate(Integer.parseInt(cid), 7);
        option(detail, R.id.commitment_option_delete);
        tap(dialog().findViewById(R.id.commitment_option_delete_confirm_btn));
        see(detail, "cannot be deleted once");
        // The refused delete keeps the screen open and the commitment on the server.
        assertFalse(detail.isFinishing());
        assertTrue(details(ann, cid).contains("\"status\":\"success\""));
    }

    @Test
    public void stakesTabChangesTheInvitedRecipient() {
        AppHost.Member dan = AppHost.Member.fresh("dan");
        String cid = commit(ann, "Bike", paid(ann, "2&chFriendInvite=" + bob.name));
        CommitmentDetailActivity detail = open(ann, MyCommitmentsFragment.COMMITMENTS, R.id.list_active_commitment, "|Bike daily|");
        tap(detail.findViewById(R.id.tab_stakes_commitment_detail));
        // The recipient's name and the invitation note are in one TextView, separated by a blank
        // line.
        see(detail, bob.name + "\n\nhas been invited");
        tap(detail.findViewById(R.id.btn_change_recipient_stakes));
        ((TextView) dialog().findViewById(R.id.edit_change_recipient)).setText(dan.name);
        tap(dialog().findViewById(R.id.btn_invite_recipient));
        see(detail, dan.name + "\n\nhas been invited");
        // The change must show both on the server's commitment and as a stakes invitation in dan's
        // alerts.
        assertTrue(details(ann, cid).contains("\"invitedRecipient\":{\"ID\":\"") && dan.call("/rest/v1/messages/alert/", null).contains("receive the stakes"));
    }

    @Test
    public void stakesTabChangesTheCardThatPays() {
        String cid = commit(ann, "Bake", paid(ann, "7"));
        // "&selectPayment=" is 15 characters, so paid(ann, "") minus its first 15 gives just the
        // second card's pid.
        String other = paid(ann, "").substring(15);
        CommitmentDetailActivity detail = open(ann, MyCommitmentsFragment.COMMITMENTS, R.id.list_active_commitment, "|Bake daily|");
        tap(detail.findViewById(R.id.tab_stakes_commitment_detail));
        tap(detail.findViewById(R.id.btn_change_credit_card_stakes));
        // The card dialog is found by tag in the framework fragment manager, not the support one.
        ListView cards = detail.getFragmentManager().findFragmentByTag("creditCardChangeCardDialogFragment").getView()
                .findViewById(R.id.change_credit_card_commitment_associated_list);
        // Two rows are expected: the card from commit at the top and the one just added.
        AppHost.waitFor("the cards", () -> cards.getChildCount() == 2);
        // Picking row 1 must switch the commitment to the second card, as the server check below
        // confirms.
        cards.performItemClick(cards.getChildAt(1), 1, 0);
        AppHost.waitFor("the card changed", () -> details(ann, cid).contains("\"PaymentProfileID\":\"" + other + "\""));
        tap(detail.findViewById(R.id.btn_edit_credit_card_stakes));
        // The edit button starts the payment screen, read here from the started intent without
        // following it.
        assertEquals(".activities.ControllerPaymentActivity", shadowOf(detail.getApplication()).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void stakesTabEditsTheCardThatPays() {
        commit(ann, "Bake", paid(ann, "7"));
        CommitmentDetailActivity detail = open(ann, MyCommitmentsFragment.COMMITMENTS, R.id.list_active_commitment, "|Bake daily|");
        tap(detail.findViewById(R.id.tab_stakes_commitment_detail));
        tap(detail.findViewById(R.id.btn_edit_credit_card_stakes));
        Activity edit = AppHost.follow(detail);
        TextView zip = edit.findViewById(R.id.edit_zip_card_new_payment);
        // The edit screen loads the card asynchronously; the zip from paid shows that loading
        // finished.
        AppHost.waitFor("the card", () -> "10001".equals(zip.getText().toString()));
        zip.setText("94105");
        ((TextView) edit.findViewById(R.id.edit_cvv_card_new_payment)).setText("123");
        tap(edit.findViewById(R.id.btn_save_payment_settings));
        AppHost.waitFor("the card saved", () -> ann.call("/rest/v1/paymentOptions", null).contains("\"Zipcode\":\"94105\""));
    }

    @Test
    public void ownerRemovesASupporterAndInvitesOneByMail() {
        String cid = commit(ann, "Yoga", "0");
        ann.call("/rest/v1/contract/supporters/cid/" + cid, "SupporterInvite=" + bob.name);
        bob.acceptInvitations();
        CommitmentDetailActivity detail = open(ann, MyCommitmentsFragment.COMMITMENTS, R.id.list_active_commitment, "|Supporters|1|" + bob.name + "|");
        unsupport(detail);
        // Removing the only supporter leaves the server's supporter list empty.
        assertTrue(details(ann, cid).contains("\"arrSupporters\":[]"));

        tap(detail.findViewById(R.id.container_supporter));
        tap(dialog().findViewById(R.id.btn_dialog_add_supporter));
        // the invitation screen keeps its commitment when the screen is recreated
        detail = AppHost.recreate(detail);
        ((TextView) detail.findViewById(R.id.edit_to_send_contact)).setText("dora@mail.example, eve@mail.example");
        tap(detail.findViewById(R.id.txt_btn_next_step_goal));
        // Both addresses typed into the field appear in one confirmation, in the order given.
        see(detail, "Invitations were sent to dora@mail.example, eve@mail.example.");
        for (String to : new String[] {"dora@mail.example", "eve@mail.example"}) {
            // Each address must appear in at least one mail recorded by the server.
            assertTrue(to, AppHost.server().sentMails().stream().anyMatch(m -> m.contains(to)));
        }
        tap(detail.findViewById(R.id.txt_message_type_invite_supporter));
        // The tap leads to a detail screen where the mailed invitee is listed as awaiting
        // response.
        next(detail, "|dora@mail.example|Awaiting response|");
    }

    /** The device's contacts: e-mail rows of (_id, data, display_name, photo_uri), filtered by the name's start. */
    public static class Contacts extends ContentProvider {
        /**
         * Set by a test before the provider is registered; each row must have one value per column
         * the app queries.
         */
        static String[][] rows;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            // With no selection args, every row is returned; otherwise the display name is
            // upper-cased and compared with the first arg minus its "*", so "BO*" keeps "Bob Lee"
            // and drops "Eli Moss".
            for (String[] row : rows) if (args == null || row[2].toUpperCase().startsWith(args[0].replace("*", ""))) c.addRow(row);
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void ownerInvitesASupporterPickedFromTheDevicesContacts() {
        Contacts.rows = new String[][] {{"1", "eli@mail.example", "Eli Moss", null}, {"2", bob.name + "@mail.example", "Bob Lee", null}};
        // The provider is registered under the contacts authority, so the app's contact lookups
        // reach these rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        commit(ann, "Knit", "0");
        CommitmentDetailActivity detail = open(ann, MyCommitmentsFragment.COMMITMENTS, R.id.list_active_commitment, "|Knit daily|");
        // Permission is granted before the invitation screen opens, so the contact search can work
        // once the field is tapped.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        tap(detail.findViewById(R.id.container_supporter));
        tap(dialog().findViewById(R.id.btn_dialog_add_supporter));
        MultiAutoCompleteTextView to = detail.findViewById(R.id.edit_to_send_contact);
        // a permission request that was interrupted grants nothing, so the contacts are not searched
        detail.getSupportFragmentManager().findFragmentByTag("InvitationSupporterFragment").onRequestPermissionsResult(124, new String[0], new int[0]);
        // No adapter means the empty permission result started no contact search.
        assertNull(to.getAdapter());
        tap(to);
        to.append("bo");
        // Typing "bo" should leave one suggestion, bob's address.
        AppHost.waitFor("the contact found", () -> to.getAdapter().getCount() == 1);
        to.showDropDown(); // the widget's own step, which it skips here as Robolectric's windows stay invisible
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        // The comma and space after the address come from the field's tokenizer, ready for another
        // recipient.
        assertEquals(bob.name + "@mail.example, ", to.getText().toString());
        tap(detail.findViewById(R.id.txt_btn_next_step_goal));
        see(detail, "An invitation was sent to " + bob.name + "@mail.example.");
        // Besides the screen's confirmation, bob's alerts must name the commitment.
        assertTrue(bob.call("/rest/v1/messages/alert/", null).contains("Knit"));
    }

    @Test
    public void invitedMemberBecomesASupporterFromAlertsAndStopsAndAnotherAsksToSupport() {
        AppHost.Member eve = AppHost.Member.fresh("eve");
        String cid = commit(ann, "Draw", "0");
        ann.call("/rest/v1/contract/supporters/cid/" + cid, "SupporterInvite=" + bob.name);
        AppHost.rememberLogin(bob.name, "secret1");
        // A local home, separate from the static field, since this test reaches the detail through
        // alerts rather than open.
        Activity home = AppHost.launch();
        AppHost.waitFor("home", () -> home.findViewById(R.id.tabLayout).isShown());
        tap(home.findViewById(R.id.action_bar_icon_new_notification));
        Activity alerts = AppHost.follow(home);
        // findViewById returns null until the alert row is drawn, so the wait is on the button
        // existing.
        AppHost.waitFor("the invitation", () -> alerts.findViewById(R.id.alert_info_container_btn) != null);
        tap(alerts.findViewById(R.id.alert_info_container_btn));
        CommitmentDetailActivity detail = next(alerts, "|Draw daily|");
        tap(detail.findViewById(R.id.btn_request_to_supporter_commitment));
        // Bob is invited but not yet a supporter, so the request button opens a confirm dialog
        // naming the commitment.
        see(detail, "|Become a supporter|Draw|");
        tap(dialog().findViewById(R.id.gen_dialog_primary_button));
        // After confirming, the count shows bob as the one supporter, which unsupport requires.
        see(detail, "|Supporters|1|" + bob.name + "|");
        unsupport(detail);
        assertTrue(details(ann, cid).contains("\"arrSupporters\":[]"));

        Activity other = link(eve, cid);
        see(other, "|Draw daily|");
        tap(other.findViewById(R.id.btn_request_to_supporter_commitment));
        // Eve was never invited, so her tap sends a request to the owner instead of a confirm
        // dialog.
        see(other, "Your request has been sent to " + ann.name);
        // The request reaches ann as an alert naming eve.
        assertTrue(ann.call("/rest/v1/messages/alert/", null).contains(eve.name + " asks to support"));
    }
}

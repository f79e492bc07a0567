package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.RedirectionActivity;
import com.meldevo.stickk.fragments.ContactFragment;
import com.meldevo.stickk.fragments.MyCommitmentsFragment;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    static Activity home;
    private AppHost.Member ann;
    private AppHost.Member bob;

    @Before
    public void setUp() {
        AppHost.server();
        ann = AppHost.Member.fresh("ann");
        bob = AppHost.Member.fresh("bob");
    }

    /** A weekly custom goal of four weeks from today with the given stakes form; its cid. */
    static String commit(AppHost.Member m, String title, String stakes) {
        LocalDate t = LocalDate.now();
        String cid = m.call("/rest/v1/contract/goal/type/custom/", "Action=step01&cid=0&campaignID=0&cFrequency=7&cMultiplier=7&cLength=4"
                + "&cStartDate_y=" + t.getYear() + "&cStartDate_m=" + t.getMonthValue() + "&cStartDate_d=" + t.getDayOfMonth()
                + "&type=custom&typeID=13&cCustomGoalTitle=" + title + "&cCustomGoal=" + title + "+daily").replaceAll(".*\"cid\":\"?([0-9]+).*", "$1");
        m.call("/rest/v1/contract/stakes/cid/" + cid, "Action=step02&rNumPeriods=4&rAmount=5.00&rAmountTot=20.00&fTypeGroup=" + stakes);
        return cid;
    }

    static String card(AppHost.Member m) {
        return m.call("/rest/v1/paymentOptions/create/", "CardNumber=4111111111111111&CVV=123&ExpMonth=12&ExpYear=2031&Zipcode=10001")
                .replaceAll(".*\"pid\":\"?([0-9]+).*", "$1");
    }

    static String details(AppHost.Member m, String cid) {
        return m.call("/rest/v1/commitment/details/cid/" + cid, null);
    }

    /** Starts the app as the member and taps the first commitment of a home tab. */
    static CommitmentDetailActivity open(AppHost.Member m, int tab, int list, String shows) {
        AppHost.rememberLogin(m.name, "secret1");
        home = AppHost.launch();
        AppHost.waitFor("home lists", () -> home.findViewById(R.id.tabLayout).getVisibility() == View.VISIBLE);
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        RecyclerView rows = home.findViewById(list);
        AppHost.waitFor("the row", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.commitment_info_container).performClick();
        return next(home, shows);
    }

    /** Opens the site's link to the commitment as the device does, as the member. */
    static Activity link(AppHost.Member m, String cid) {
        AppHost.rememberLogin(m.name, "secret1");
        Activity screen = AppHost.start(RedirectionActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.commitments.example/details/" + cid)));
        while (!(screen instanceof CommitmentDetailActivity)) {
            Activity from = screen;
            AppHost.waitFor("the next screen", () -> shadowOf(from.getApplication()).peekNextStartedActivity() != null);
            screen = AppHost.follow(from);
        }
        return screen;
    }

    static CommitmentDetailActivity next(Activity from, String shows) {
        CommitmentDetailActivity detail = (CommitmentDetailActivity) AppHost.follow(from);
        AppHost.waitFor(shows, () -> shown(detail).contains(shows));
        return detail;
    }

    /** The texts on screen, with those of the dialog shown on top. */
    static String shown(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return texts(screen.getWindow().getDecorView()) + (dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "");
    }

    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    static void tap(View view) {
        view.performClick();
        AppHost.idle(1500);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps OK on the confirmation shown. */
    static void ok() {
        tap(dialog().findViewById(R.id.gen_dialog_primary_button));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ownerSeesDetailsJournalReportsAndStakesAsTheServerHoldsThem() {
        AppHost.Member carl = AppHost.Member.fresh("carl");
        String cid = commit(ann, "Swim", "2&chFriendInvite=" + bob.name + "&selectPayment=" + card(ann));
        ann.call("/rest/v1/contract/referee/", "cid=" + cid + "&vVerifier=" + carl.name + "&vType=2");
        ann.call("/rest/v1/contract/supporters/cid/" + cid, "SupporterInvite=" + bob.name);
        ann.call("/rest/v1/contract/supporters/cid/" + cid, "SupporterInvite=dora@mail.example");
        bob.acceptInvitations();
        carl.acceptInvitations();
        CommitmentDetailActivity detail = open(ann, MyCommitmentsFragment.COMMITMENTS, R.id.list_active_commitment, "Swim daily");
        AppHost.idle(1000);
        AppHost.screenshot(detail, "detail-owner");
        assertTrue(shown(detail).contains("|Swim|Share|") && shown(detail).contains("|Referee|" + carl.name + "|Supporters|1|" + bob.name
                + "|dora@mail.example|Awaiting response|Recipient of stakes|" + bob.name + "|Share via|"));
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
        detail.onBackPressed();
        tap(detail.findViewById(R.id.tab_reports_commitment_detail));
        AppHost.screenshot(detail, "detail-reports");
        AppHost.waitFor("the reports", () -> shown(detail).contains("|Reports|" + ann.name + "|" + carl.name + "|Next report due in 7 days|"));
        detail.onBackPressed();
        tap(detail.findViewById(R.id.tab_stakes_commitment_detail));
        AppHost.waitFor("the stakes", () -> shown(detail).contains("|Total amount at stake|$20.00|Amount at stake per reporting period|$5.00|"));
        AppHost.screenshot(detail, "detail-stakes");
    }

    @Test
    public void eachRoleSeesTheCommitmentFromItsHomeTabWithoutTheOwnersActions() {
        AppHost.Member carl = AppHost.Member.fresh("carl"), dan = AppHost.Member.fresh("dan"), eve = AppHost.Member.fresh("eve");
        String cid = commit(ann, "Row", "2&chFriendInvite=" + dan.name + "&selectPayment=" + card(ann));
        ann.call("/rest/v1/contract/referee/", "cid=" + cid + "&vVerifier=" + carl.name + "&vType=2");
        ann.call("/rest/v1/contract/supporters/cid/" + cid, "SupporterInvite=" + bob.name);
        eve.call("/rest/v1/commitment/WATCH/", "watch=1&contractId=" + cid);
        for (AppHost.Member m : new AppHost.Member[] {bob, carl, dan}) m.acceptInvitations();
        Object[][] roles = {{carl, MyCommitmentsFragment.REFEREEING, R.id.list_active_refereeing, false},
                {bob, MyCommitmentsFragment.SUPPORTING, R.id.list_active_supporting, false},
                {dan, MyCommitmentsFragment.STAKES, R.id.list_active_stakes, true}, {eve, MyCommitmentsFragment.WATCH, R.id.list_active_watch, true}};
        for (Object[] role : roles) {
            CommitmentDetailActivity detail = open((AppHost.Member) role[0], (int) role[1], (int) role[2], "|Row daily|");
            assertTrue(shown(detail).contains("|Referee|" + carl.name + "|Supporters|1|" + bob.name + "|Recipient of stakes|" + dan.name + "|"));
            assertFalse(detail.findViewById(R.id.btn_share_commitment_detail).isShown() || detail.findViewById(R.id.btn_options_commitment_detail).isShown());
            assertEquals(role[3], detail.findViewById(R.id.btn_request_to_supporter_commitment).isShown());
            detail.finish();
        }
    }

    @Test
    public void privateCommitmentShowsThePrivateMessageToOthersAndFriendsOnlyToFriends() {
        AppHost.Member eve = AppHost.Member.fresh("eve");
        String cid = commit(ann, "Read", "0");
        ann.call("/commitment/privacySettings?cid=" + cid + "&save=1&json=1", "Action=settings&cid=" + cid + "&public=1&albumPrivacy=1");
        eve.call("/rest/v1/friends/request", "username=" + ann.name);
        ann.call("/rest/v1/messages/acceptFriend", "userId=" + ann.call("/rest/v1/messages/alert/", null).replaceAll(".*\"friendRequests\".*?\"id\":\"([0-9]+)\".*", "$1"));
        Activity friend = link(eve, cid);
        AppHost.waitFor("the friend's view", () -> shown(friend).contains("|Read daily|"));
        Activity stranger = link(bob, cid);
        AppHost.waitFor("the private message", () -> shown(stranger).contains("This commitment is private."));
        ok();
        assertTrue(stranger.isFinishing());
    }

    @Test
    public void optionsEditNameAndDescriptionOpenPrivacyAndContactAndDeleteTakesItOffHome() {
        String cid = commit(ann, "Walk", "0");
        CommitmentDetailActivity detail = open(ann, MyCommitmentsFragment.COMMITMENTS, R.id.list_active_commitment, "|Walk daily|");
        tap(detail.findViewById(R.id.btn_options_commitment_detail));
        tap(dialog().findViewById(R.id.commitment_option_edit_name_description));
        ((TextView) dialog().findViewById(R.id.commitment_option_edit_name_input)).setText("Hike");
        ((TextView) dialog().findViewById(R.id.commitment_option_edit_description_input)).setText("Hike weekly");
        tap(dialog().findViewById(R.id.commitment_option_edit_name_description_save_btn));
        AppHost.waitFor("the new name", () -> shown(detail).contains("|Hike|") && shown(detail).contains("|Hike weekly|"));
        assertTrue(details(ann, cid).contains("\"title\":\"Hike\",\"cTitle\":\"Hike\",\"cGoal\":\"Hike weekly\""));

        tap(detail.findViewById(R.id.btn_options_commitment_detail));
        tap(dialog().findViewById(R.id.commitment_option_privacy_settings));
        Intent privacy = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(".activities.DetailSettingsActivity", privacy.getComponent().getShortClassName());
        assertEquals(cid, privacy.getStringExtra("cid"));
        tap(detail.findViewById(R.id.btn_options_commitment_detail));
        tap(dialog().findViewById(R.id.commitment_option_contact_support));
        assertTrue(detail.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ContactFragment);
        detail.onBackPressed();
        AppHost.idle(500);

        tap(detail.findViewById(R.id.btn_options_commitment_detail));
        tap(dialog().findViewById(R.id.commitment_option_delete));
        tap(dialog().findViewById(R.id.commitment_option_delete_confirm_btn));
        AppHost.waitFor("the screen closed", detail::isFinishing);
        assertTrue(details(ann, cid).contains("\"status\":\"error\""));
        shadowOf(home).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        RecyclerView rows = home.findViewById(R.id.list_active_commitment);
        AppHost.waitFor("home without it", () -> rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void anEmptyNameIsRefusedAndAFailedDeleteKeepsTheCommitment() {
        String cid = commit(ann, "Cook", "7&selectPayment=" + card(ann));
        CommitmentDetailActivity detail = open(ann, MyCommitmentsFragment.COMMITMENTS, R.id.list_active_commitment, "|Cook daily|");
        tap(detail.findViewById(R.id.btn_options_commitment_detail));
        tap(dialog().findViewById(R.id.commitment_option_edit_name_description));
        TextView name = dialog().findViewById(R.id.commitment_option_edit_name_input);
        View save = dialog().findViewById(R.id.commitment_option_edit_name_description_save_btn);
        name.setText("x");
        name.setText("");
        assertFalse(save.isEnabled());
        name.setText("  ");
        tap(save);
        AppHost.waitFor("the refusal", () -> shown(detail).contains("Please enter a name"));
        assertTrue(details(ann, cid).contains("\"title\":\"Cook\""));

        AppHost.server().backdate(Integer.parseInt(cid), 7);
        tap(detail.findViewById(R.id.btn_options_commitment_detail));
        tap(dialog().findViewById(R.id.commitment_option_delete));
        tap(dialog().findViewById(R.id.commitment_option_delete_confirm_btn));
        AppHost.waitFor("the refusal", () -> shown(detail).contains("cannot be deleted once its first period has ended"));
        assertFalse(detail.isFinishing());
        assertTrue(details(ann, cid).contains("\"status\":\"success\""));
    }

    @Test
    public void stakesTabChangesTheInvitedRecipient() {
        AppHost.Member dan = AppHost.Member.fresh("dan");
        String cid = commit(ann, "Bike", "2&chFriendInvite=" + bob.name + "&selectPayment=" + card(ann));
        CommitmentDetailActivity detail = open(ann, MyCommitmentsFragment.COMMITMENTS, R.id.list_active_commitment, "|Bike daily|");
        tap(detail.findViewById(R.id.tab_stakes_commitment_detail));
        AppHost.waitFor("the invited recipient", () -> shown(detail).contains(bob.name + "|has been invited"));
        tap(detail.findViewById(R.id.btn_change_recipient_stakes));
        ((TextView) dialog().findViewById(R.id.edit_change_recipient)).setText(dan.name);
        tap(dialog().findViewById(R.id.btn_invite_recipient));
        AppHost.waitFor("the new recipient", () -> shown(detail).contains(dan.name + "|has been invited"));
        assertTrue(details(ann, cid).contains("\"invitedRecipient\":{\"ID\":\"") && dan.call("/rest/v1/messages/alert/", null).contains("receive the stakes"));
    }

    @Test
    public void stakesTabChangesTheCardThatPays() {
        card(ann);
        String cid = commit(ann, "Bake", "7&selectPayment=" + card(ann));
        String other = card(ann);
        CommitmentDetailActivity detail = open(ann, MyCommitmentsFragment.COMMITMENTS, R.id.list_active_commitment, "|Bake daily|");
        tap(detail.findViewById(R.id.tab_stakes_commitment_detail));
        tap(detail.findViewById(R.id.btn_change_credit_card_stakes));
        ListView cards = ((android.app.DialogFragment) detail.getFragmentManager().findFragmentByTag("creditCardChangeCardDialogFragment")).getView()
                .findViewById(R.id.change_credit_card_commitment_associated_list);
        AppHost.waitFor("the cards", () -> cards.getChildCount() == 3);
        cards.performItemClick(cards.getChildAt(2), 2, 0);
        AppHost.waitFor("the card changed", () -> details(ann, cid).contains("\"PaymentProfileID\":\"" + other + "\""));
        tap(detail.findViewById(R.id.btn_edit_credit_card_stakes));
        assertEquals(".activities.ControllerPaymentActivity", shadowOf(detail.getApplication()).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void ownerRemovesASupporterAndInvitesOneByMail() {
        String cid = commit(ann, "Yoga", "0");
        ann.call("/rest/v1/contract/supporters/cid/" + cid, "SupporterInvite=" + bob.name);
        bob.acceptInvitations();
        CommitmentDetailActivity detail = open(ann, MyCommitmentsFragment.COMMITMENTS, R.id.list_active_commitment, "|Supporters|1|" + bob.name + "|");
        tap(detail.findViewById(R.id.container_supporter));
        tap(((RecyclerView) dialog().findViewById(R.id.list_more_supporter)).getChildAt(0).findViewById(R.id.action_img_invite_supporter));
        ok();
        AppHost.waitFor("the supporter removed", () -> shown(detail).contains("|Supporters|0|"));
        assertTrue(details(ann, cid).contains("\"arrSupporters\":[]"));

        tap(detail.findViewById(R.id.container_supporter));
        tap(dialog().findViewById(R.id.btn_dialog_add_supporter));
        ((TextView) detail.findViewById(R.id.edit_to_send_contact)).setText("dora@mail.example");
        tap(detail.findViewById(R.id.txt_btn_next_step_goal));
        AppHost.waitFor("the notice", () -> shown(detail).contains("An invitation was sent to dora@mail.example."));
        assertTrue(AppHost.server().sentMails().stream().anyMatch(m -> m.contains("dora@mail.example")));
        tap(detail.findViewById(R.id.txt_message_type_invite_supporter));
        next(detail, "|dora@mail.example|Awaiting response|");
    }

    @Test
    public void invitedMemberBecomesASupporterFromAlertsAndStopsAndAnotherAsksToSupport() {
        AppHost.Member eve = AppHost.Member.fresh("eve");
        String cid = commit(ann, "Draw", "0");
        ann.call("/rest/v1/contract/supporters/cid/" + cid, "SupporterInvite=" + bob.name);
        AppHost.rememberLogin(bob.name, "secret1");
        Activity home = AppHost.launch();
        AppHost.waitFor("home lists", () -> home.findViewById(R.id.tabLayout).getVisibility() == View.VISIBLE);
        tap(home.findViewById(R.id.action_bar_icon_new_notification));
        Activity alerts = AppHost.follow(home);
        RecyclerView list = alerts.findViewById(R.id.alert_recyclerView);
        AppHost.waitFor("the invitation", () -> list.getChildCount() > 0);
        tap(list.getChildAt(0).findViewById(R.id.alert_info_container_btn));
        CommitmentDetailActivity detail = next(alerts, "|Draw daily|" );
        TextView become = detail.findViewById(R.id.btn_request_to_supporter_commitment);
        assertEquals("Become a supporter", become.getText().toString());
        tap(become);
        ok();
        AppHost.waitFor("the new supporter", () -> shown(detail).contains("|Supporters|1|" + bob.name + "|"));
        tap(detail.findViewById(R.id.container_supporter));
        tap(((RecyclerView) dialog().findViewById(R.id.list_more_supporter)).getChildAt(0).findViewById(R.id.action_img_invite_supporter));
        ok();
        AppHost.waitFor("no supporter", () -> shown(detail).contains("|Supporters|0|"));

        Activity other = link(eve, cid);
        AppHost.waitFor("the commitment", () -> shown(other).contains("|Draw daily|"));
        tap(other.findViewById(R.id.btn_request_to_supporter_commitment));
        AppHost.waitFor("the answer", () -> shown(other).contains("Your request has been sent to " + ann.name));
        assertTrue(ann.call("/rest/v1/messages/alert/", null).contains(eve.name + " asks to support"));
    }
}

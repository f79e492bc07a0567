/*
 * Walks the app's create-commitment flow under Robolectric: each test registers two members, logs
 * one in through saved preferences, launches from the splash screen and taps into the goal
 * chooser. The static helpers find only views that are on screen, since a goal's hidden tabs reuse
 * ids, then type or click and idle the main looper for a fixed time so the app's delayed work
 * runs. Steps that need a server answer use AppHost.waitFor, which polls until a view shows.
 * Results are checked on screen, through direct server calls made with a new login session each
 * time, or in the server's sent mails.
 */
package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.RedirectionActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CreateCommitmentTest {

    /** Members of this test only (the server lives as long as the test run). */
    String ann, bob;

    @After
    public void end() {
        // Lets background tasks land so nothing from this test reaches the next one.
        AppHost.end();
    }

    @Before
    public void setUp() {
        // nanoTime in base 36 gives a short suffix that differs per test; for example 1000000
        // becomes "lfls" and ann becomes "annlfls". The server and its accounts live for the whole
        // run, so fixed names would collide.
        String run = Long.toString(System.nanoTime(), 36);
        ann = "ann" + run;
        bob = "bob" + run;
        // Starts the server before register posts to it.
        AppHost.newRun();
        AppHost.register(ann, ann + "@mail.example", "secret1");
        // The two members get different passwords; later calls log in with the matching one.
        AppHost.register(bob, bob + "@mail.example", "secret2");
    }

    @Test
    public void loseWeightFromACampaignChecksTheTargetWeight() {
        // openCreate leaves ann on the goal chooser with its campaigns loaded.
        AppCompatActivity create = openCreate();
        View form = chooseGoal(create, "Get started", 0, "GoalLoseWeightView");
        type(form, R.id.edit_current_weight, "200");
        // A target of 210 above a current 200 is a gain, which the form must reject with the
        // gain-weight error.
        type(form, R.id.edit_target_weight, "210");
        assertEquals(create.getString(R.string.goal_lose_weight_error_gain_weight), text(form, R.id.edit_target_weight_error));
        type(form, R.id.edit_target_weight, "180");
        // The error hides again once the target drops below the current weight.
        assertEquals(View.GONE, form.findViewById(R.id.edit_target_weight_error).getVisibility());
        planWeeks(form, "10");
        // The referee step showing means step 1 reached the server and a contract came back.
        waitForNextStep(form);
    }

    @Test
    public void loseWeightReadsACommaAsADotAndALoneDotAsNoWeight() {
        View form = chooseGoal(openCreate(), "Get started", 0, "GoalLoseWeightView");
        type(form, R.id.edit_current_weight, "200.5");
        String bmi = text(form, R.id.current_bmi);
        // A lone dot typed between the two weights must not stop the form; the comma version that
        // follows must then give the same BMI text as "200.5".
        type(form, R.id.edit_current_weight, ".");
        type(form, R.id.edit_current_weight, "200,5");
        assertEquals(bmi, text(form, R.id.current_bmi));
    }

    @Test
    public void quitSmokingOnce() {
        AppCompatActivity create = openCreate();
        View form = chooseGoal(create, "Get started", 2, "GoalQuitSmokingView");
        // The tab layout's first child is the strip that holds the tabs themselves.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) form.findViewById(R.id.multiple_goal_view_tab_layout)).getChildAt(0);
        // Index 2 picks the third tab; the stored "frequency":"-1" checked below is the result of
        // that choice.
        tabs.getChildAt(2).performClick();
        AppHost.idle(1100);
        type(form, R.id.create_commitment_quite_smoking_input, "15");
        pickDate(form);
        waitForNextStep(form);
        // The latest dialog is still the date picker opened by pickDate, so its fields hold the
        // chosen day.
        DatePicker quitBy = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // The new contract's cid is read from the form fragment's private field.
        String cid = ReflectionHelpers.getField(create.getSupportFragmentManager().findFragmentByTag("GoalQuitSmokingView"), "cid");
        String stored = call(ann, "secret1", "/rest/v1/commitment/details/cid/" + cid, "");
        assertTrue(stored, stored.contains("\"typeparam\":\"smoking\"") && stored.contains("\"frequency\":\"-1\""));
        assertTrue(stored, stored.contains("\"goal\":\"quit smoking (I smoke 15 cigarettes a day now)\""));
        // The one period runs through the chosen day.
        long ends = Long.parseLong(stored.replaceAll("(?s).*?\"ends\":\"(\\d+)\".*", "$1"));
        // DatePicker months are 0-based, hence the +1. The stored end is epoch seconds and lands
        // one day after the chosen day in the system zone: choosing 10 March gives an end on 11
        // March.
        assertEquals(LocalDate.of(quitBy.getYear(), quitBy.getMonth() + 1, quitBy.getDayOfMonth()).plusDays(1),
                Instant.ofEpochSecond(ends).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    @Test
    public void raceWithoutStakesOnMyHonourIsMade() {
        // Item 4 of the Get started campaign opens the race form.
        View form = chooseGoal(openCreate(), "Get started", 4, "GoalRaceView");
        pickFromList(form, R.id.goal_race_event_type, 0);
        type(form, R.id.goal_race_event_name, "City Marathon");
        type(form, R.id.goal_race_event_location, "Springfield");
        type(form, R.id.goal_race_event_target_hour, "4");
        type(form, R.id.goal_race_event_target_minute, "30");
        pickDate(form);
        waitForNextStep(form);
        // Opens the referee chooser, picks the on-my-honour avatar and confirms, so the contract
        // has no referee.
        click(form, R.id.add_friends_referee_view_button_area);
        click(form, R.id.friend_avatar_view_my_honor);
        click(form, R.id.popup_add_friend_confirm_button);
        noSupportersNoStakes(form);
        submit(form, "City Marathon");
    }

    @Test
    public void friendPickedAsRefereeIsInvited() {
        // Makes ann and bob friends through the server: ann asks, bob reads his alerts and accepts
        // her by id.
        call(ann, "secret1", "/rest/v1/friends/request", "username=" + bob);
        // With DOTALL, the lazy match takes the first "id" after the opening of the requests
        // array, which is ann's request.
        String annId = call(bob, "secret2", "/rest/v1/messages/alert/", "").replaceAll("(?s).*\"requests\":\\[\\{.*?\"id\":\"(\\d+)\".*", "$1");
        call(bob, "secret2", "/rest/v1/messages/acceptFriend", "userId=" + annId);
        View form = chooseGoal(openCreate(), "Get started", 3, "GoalMaintainWeightView");
        type(form, R.id.edit_current_weight, "150");
        planWeeks(form, "8");
        waitForNextStep(form);
        click(form, R.id.add_friends_referee_view_button_area);
        // shown returns the visible e-mail field, not a copy on a hidden tab.
        AutoCompleteTextView friends = (AutoCompleteTextView) shown(form, R.id.popup_add_friend_referee_email);
        friends.requestFocus();
        type(form, R.id.popup_add_friend_referee_email, "Ann");
        // Opens the suggestion list directly after "Ann" was typed into the focused field.
        friends.showDropDown();
        ListPopupWindow list = ShadowListPopupWindow.getLatestListPopupWindow();
        // The popup's list is off screen here, so it is laid out at 400 px for its first row to
        // exist before the click.
        lay(list.getListView(), 400);
        list.performItemClick(0);
        noSupportersNoStakes(form);
        submit(form, "Maintain Weight");
        // bob's alerts, read over the server, must now hold ann's referee request.
        assertTrue(call(bob, "secret2", "/rest/v1/messages/alert/", "").contains(ann + " asks you to referee"));
    }

    @Test
    public void coachedCampaignTakesItsAllowedReferee() {
        AppCompatActivity create = openCreate();
        // The COACHED code adds the coached campaign whose tab chooseGoal opens next.
        activate(create, "COACHED");
        View form = chooseGoal(create, "Coached running", 1, "GoalExerciseRegularlyView");
        pickFromList(form, R.id.days_per_week, 2);
        planWeeks(form, "4");
        waitForNextStep(form);
        click(form, R.id.add_friends_referee_view_button_area);
        // The campaign's forced-referee list replaces the free choice; it is laid out so its rows
        // exist.
        RecyclerView coaches = (RecyclerView) shown(form, R.id.friend_avatar_view_force_referee_recycler);
        lay(coaches, 400);
        assertEquals("coach_kim", text(coaches, R.id.friend_avatar_view_name));
        click(coaches, R.id.friend_avatar_view_picture);
        click(form, R.id.popup_add_friend_confirm_button);
        noSupportersNoStakes(form);
        submit(form, "Exercise Regularly");
        // Logs in as the coach account to confirm the invitation reached it.
        assertTrue(call("coach_kim", "coach-pass1", "/rest/v1/messages/alert/", "").contains(ann + " asks you to referee"));
    }

    /**
     * Native graphics and a fixed 360x640 dp xhdpi screen (720x1280 px) let the screenshots below
     * hold real pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void customGoalWithAntiCharityCardRefereeAndSupporterIsMade() {
        AppCompatActivity create = openCreate();
        // The Custom tab starts a goal from a typed title instead of from a list item.
        View page = tab(create, "Custom");
        type(page, R.id.selectGoal_start_custom_goal_title, "Read every day");
        click(page, R.id.selectGoal_custom_start_goal);
        View form = form(create, "GoalCustomView");
        type(form, R.id.edit_describe_goal, "read 20 pages");
        ((CompoundButton) shown(form, R.id.community_item_cb)).setChecked(true);
        // Idles so the community check takes effect before the screenshot.
        AppHost.idle(1100);
        AppHost.screenshot(create, "create-custom-goal-form");
        pickDate(form);
        waitForNextStep(form);

        click(form, R.id.add_friends_referee_view_button_area);
        // The referee is given by a mail address that has no account, so an invitation mail is
        // expected at the end.
        type(form, R.id.popup_add_friend_referee_email, "rita@mail.example");
        click(form, R.id.popup_add_friend_referee_email_add);
        // The supporters step shows only after the referee step was accepted.
        AppHost.waitFor("the supporters", () -> form.findViewById(R.id.invite_friend_supporter_area).isShown());
        click(form, R.id.add_friends_supporter_view_button_area);
        type(form, R.id.popup_add_friend_supporter_email, bob);
        click(form, R.id.popup_add_friend_supporter_email_add);
        RecyclerView supporters = form.findViewById(R.id.popup_add_friend_supporter_recycler);
        // The supporter search runs on the server; exactly one result means bob's account was
        // found.
        AppHost.waitFor("bob found", () -> supporters.getAdapter().getItemCount() == 1);
        click(form, R.id.popup_add_friend_supporter_auto_accept);
        click(form, R.id.popup_add_friend_confirm_button);
        AppHost.idle(1100);

        // A stake of 10 per week brings up the charity and billing choices.
        type(form, R.id.stakePerWeek, "10");
        click(form, R.id.charity_option_action_anti_charity);
        AppHost.idle(1000);
        // Stakes and card dialogs sit in the platform fragment manager, which dialog() reads, not
        // in the support one.
        View antiCharities = dialog(create, "stakesDialogFragment");
        ((ViewGroup) antiCharities.findViewById(R.id.container_us_anti_charity_stake)).getChildAt(0).performClick();
        AppHost.idle(1000);
        click(form, R.id.billing_choose_card);
        // The card dialog opens only after the server has answered, so the test polls for its tag.
        AppHost.waitFor("the cards", () -> create.getFragmentManager().findFragmentByTag("creditCardChangeCardDialogFragment") != null);
        View cards = dialog(create, "creditCardChangeCardDialogFragment");
        click(cards, R.id.change_credit_card_add_button);
        AppHost.idle(1000);
        View card = dialog(create, "CreditCardAddModifyDialogFragment");
        // A standard test card number, with an expiry, CVV and postal code, fills the add-card
        // form.
        type(card, R.id.addCreditCard_CardNumber, "4111111111111111");
        type(card, R.id.addCreditCard_ExpirationMonth, "12");
        type(card, R.id.addCreditCard_ExpirationYear, "30");
        type(card, R.id.addCreditCard_CVV, "123");
        type(card, R.id.addCreditCard_PostalCode, "12345");
        click(card, R.id.addCreditCard_primary_button);
        ListView list = cards.findViewById(R.id.change_credit_card_commitment_associated_list);
        // Exactly one card in the list means the newly added card came back from the server.
        AppHost.waitFor("the new card", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row view comes from the adapter itself, since the list has not been laid out.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppHost.idle(1000);

        // An empty title must block Submit with a message dialog; the title is then restored
        // before the real submit.
        type(form, R.id.edit_title_goal, "");
        click(form, R.id.submit_button);
        AppHost.idle(1000);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(create.getString(R.string.label_message_empty_title_to_custom_goal)));
        ShadowDialog.getLatestDialog().dismiss();
        type(form, R.id.edit_title_goal, "Read every day");
        // Scrolls the charity area into view for the stakes screenshot.
        form.findViewById(R.id.nestedScrollView).scrollTo(0, form.findViewById(R.id.charity_area).getTop());
        AppHost.idle(1000);
        AppHost.screenshot(create, "create-custom-goal-stakes");
        Activity detail = submit(form, "Read every day");
        AppHost.screenshot(detail, "create-new-commitment-detail");
        assertTrue(texts(detail).contains("|read 20 pages|"));
        // Mails are matched as text in the form "To: address" then a newline and "Subject: text".
        String mails = AppHost.server().sentMails().toString();
        assertTrue(mails.contains("To: rita@mail.example\nSubject: " + ann + " asks you to be a referee"));
        assertTrue(mails.contains("To: " + bob + "@mail.example\nSubject: An invitation to a commitment"));
        assertTrue("the invitation carries the share message", mails.contains("Support me and follow my progress!"));
        // Relaunching must list the new commitment on the home screen.
        Activity home = AppHost.launch();
        AppHost.waitFor("the home list", () -> texts(home).contains("|Read every day|"));
    }

    @Test
    public void customContractOfACampaignThatNeedsAReferee() {
        AppCompatActivity create = openCreate();
        // The WELLNESS campaign's custom contract needs a referee.
        activate(create, "WELLNESS");
        View form = chooseGoal(create, "Wellness at work", 1, "GoalCustomContractView");
        // Fills the contract's variable field with 8000 before the description and date.
        type(form, R.id.customContractVarInput, "8000");
        type(form, R.id.edit_describe_goal, "to feel fitter");
        pickDate(form);
        waitForNextStep(form);
        click(form, R.id.add_friends_referee_view_button_area);
        // With a referee required, the on-my-honour option must not be shown at all.
        assertEquals(null, shown(form, R.id.friend_avatar_view_my_honor));
    }

    @Test
    public void activationCodeAddsItsCampaignAndAnInvalidOneShowsTheError() {
        AppCompatActivity create = openCreate();
        // An invalid code leaves the dialog up; activate returns it so its error text can be read.
        assertEquals("This activation code is not valid.", text(activate(create, "NOPE"), R.id.campaign_activation_error));
        activate(create, "WELLNESS");
        // A valid code followed by explore moves the pager to the new campaign's tab.
        assertEquals("Wellness at work", pager(create).getAdapter().getPageTitle(pager(create).getCurrentItem()));
    }

    @Test
    public void challengeAFriendHandsTheMessageToTheMailApp() {
        FragmentActivity home = challenge();
        // Sending hands the challenge to the server; the mail chooser opens only once the answer
        // is back.
        click(home.getSupportFragmentManager().findFragmentByTag("suggestDialogFragment").getView(), R.id.btn_send_challenge_invite_popup);
        Intent[] chooser = new Intent[1];
        AppHost.waitFor("the mail app", () -> {
            ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
            // getNextStartedActivityForResult removes each intent it returns, so the chooser is
            // kept in the array once seen; other intents are skipped.
            if (started != null && Intent.ACTION_CHOOSER.equals(started.intent.getAction())) chooser[0] = started.intent;
            return chooser[0] != null;
        });
        // The chooser wraps the mail intent in EXTRA_INTENT.
        Intent mail = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(bob + "@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(ann + " challenges you: Run 5k", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("/contract/challengeContract/ch/"));
    }

    /** The top bar's challenge dialog, filled for an e-mail to bob; the home screen under it. */
    FragmentActivity challenge() {
        AppHost.rememberLogin(ann, "secret1");
        FragmentActivity home = (FragmentActivity) AppHost.launch();
        // Gives the home screen time to load before the top bar's icon is tapped.
        AppHost.idle(3000);
        click(home, R.id.actionbar_suggest_icon);
        AppHost.idle(1000);
        View dialog = home.getSupportFragmentManager().findFragmentByTag("suggestDialogFragment").getView();
        click(dialog, R.id.radio_email_challenge_invite_popup);
        ((Spinner) dialog.findViewById(R.id.spinner_contact_type_challenge_invite_popup)).setSelection(6);
        AppHost.idle(500);
        type(dialog, R.id.edit_message_challenge_invite_popup, "Run 5k");
        type(dialog, R.id.edit_email_challenge_invite_popup, bob + "@mail.example");
        return home;
    }

    @Test
    public void challengeAnsweredAfterItsDialogWasClosedOpensNothing() {
        FragmentActivity home = challenge();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("suggestDialogFragment");
        // The server's store object stays locked across the send, the cancel and a 500 ms step.
        // step is used instead of idle because idle would wait for the background task that is to
        // bring the answer.
        synchronized (ReflectionHelpers.getField(AppHost.server(), "store")) {
            click(dialog.getView(), R.id.btn_send_challenge_invite_popup);
            dialog.getDialog().cancel();
            AppHost.step(500);
        }
        // After the lock is released, the answer lands with the dialog already cancelled.
        AppHost.idle(1000);
        // Drains every started intent; none may be the mail chooser.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            assertFalse(Intent.ACTION_CHOOSER.equals(started.intent.getAction()));
        }
    }

    @Test
    public void goalFormComesBackWhenTheAppIsRestoredAfterItsProcessEnded() {
        AppCompatActivity create = openCreate();
        chooseGoal(create, "Get started", 0, "GoalLoseWeightView");
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(create), "controller");
        Bundle saved = new Bundle();
        // Saving state and then destroying the activity stands for the process ending after the
        // state was kept.
        controller.saveInstanceState(saved).pause().stop().destroy();
        // A new activity built from the saved bundle must bring the chosen goal form back by its
        // tag.
        Activity restored = Robolectric.buildActivity(create.getClass(), create.getIntent()).setup(saved).get();
        AppHost.idle(1000);
        assertTrue(texts(form(restored, "GoalLoseWeightView")).contains("|Lose weight|"));
    }

    @Test
    public void challengeLinkOpensTheChallengedGoal() {
        // ann makes a challenge through the server; the regex takes the short link from the JSON
        // answer.
        String answer = call(ann, "secret1", "/rest/v1/commitment/inviteChallengeFriends/", "goalType=custom&goal=Run+5k&sendingMeans=" + bob + "@mail.example");
        AppHost.rememberLogin(bob, "secret2");
        // bob is logged in and on the home screen before the link is opened.
        AppHost.launch();
        View form = form(openLink(answer.replaceAll(".*\"shortUrl\":\"([^\"]*)\".*", "$1")), "GoalCustomView");
        assertEquals("Run 5k", text(form, R.id.edit_title_goal));
    }

    @Test
    public void communityCommitmentLinkOpensTheFilledCustomGoal() {
        AppHost.rememberLogin(ann, "secret1");
        AppHost.launch();
        // cccId=401 names a community commitment the server knows; the form must come filled from
        // it.
        View form = form(openLink("https://www.commitments.example/contract/goal?cccId=401"), "GoalCustomView");
        assertEquals("Read every day", text(form, R.id.edit_title_goal));
        assertEquals("read twenty pages every day", text(form, R.id.edit_describe_goal));
        ViewGroup communities = (ViewGroup) shown(form, R.id.community_list);
        // Child 3 of the community list is the fourth community, Learning, which must come
        // checked.
        assertEquals("Learning", text(communities.getChildAt(3), R.id.community_item_cb));
        assertTrue(((CompoundButton) shown(communities.getChildAt(3), R.id.community_item_cb)).isChecked());
    }

    AppCompatActivity openCreate() {
        AppHost.rememberLogin(ann, "secret1");
        Activity home = AppHost.launch();
        // Gives the home screen time to load before the create button is tapped.
        AppHost.idle(3000);
        click(home, R.id.btn_home_create);
        AppHost.idle(500);
        AppCompatActivity create = (AppCompatActivity) AppHost.follow(home);
        // The campaigns come from the server, so the chooser counts as ready only when the pager
        // has at least one page.
        AppHost.waitFor("the campaigns", () -> pager(create).getAdapter() != null && pager(create).getAdapter().getCount() > 0);
        return create;
    }

    static ViewPager pager(AppCompatActivity create) {
        return create.findViewById(R.id.selectGoalViewpager);
    }

    /** Shows the campaign tab of this title and returns its page. */
    static View tab(AppCompatActivity create, String title) {
        ViewPager pager = pager(create);
        int tab = 0;
        while (!title.equals(pager.getAdapter().getPageTitle(tab))) tab++;
        pager.setCurrentItem(tab, false);
        AppHost.idle(1000);
        // instantiateItem hands back the page's fragment, whose view holds the tab's content.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
    }

    /** Taps the goal at {@code item} of a campaign's tab and returns the form it opens. */
    static View chooseGoal(AppCompatActivity create, String campaign, int item, String form) {
        RecyclerView list = tab(create, campaign).findViewById(R.id.selectGoalRecyclerView);
        // 4000 px is tall enough for the first few goal rows, so the view holder at the position
        // asked for exists.
        lay(list, 4000);
        list.findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.label_start_create_commitment).performClick();
        return form(create, form);
    }

    /** Lays out a list that is off screen here, so its items exist. */
    static void lay(View list, int height) {
        // Measures at exactly 1080 px wide and at most the given height, then lays out at that
        // size, since these views never get a layout pass of their own here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, height);
    }

    static View form(Activity create, String tag) {
        FragmentActivity screen = (FragmentActivity) create;
        // The form fragment may come after a server answer, so this waits for both the fragment
        // and its view.
        AppHost.waitFor("the form", () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        AppHost.idle(1000);
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The view with this id that is on screen (a goal's other tabs hold the same ids). */
    static View shown(View root, int id) {
        // Searches depth first and returns the first matching view that is shown, or null if none
        // is; a root that matches is returned before its children are looked at.
        if (root.getId() == id && root.isShown()) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** The view of the dialog fragment shown under this tag. */
    static View dialog(Activity screen, String tag) {
        // Reads the platform fragment manager, where the stakes, card and activation dialogs live.
        return screen.getFragmentManager().findFragmentByTag(tag).getView();
    }

    static void click(Object screen, int id) {
        // Takes an activity's decor view or the view itself as the search root.
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        shown(root, id).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) shown(root, id)).getText().toString();
    }

    /** The texts on screen, each between bars. */
    static String texts(Object screen) {
        View v = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
                : screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView() : (View) screen;
        // Each shown TextView adds its text between bars, so a TextView "Swim" followed by "Ann"
        // gives "|Swim||Ann|". Hidden TextViews add nothing, but their children are still
        // searched.
        StringBuilder sb = new StringBuilder(v instanceof TextView && v.isShown() ? "|" + ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static void type(View root, int id, String text) {
        ((TextView) shown(root, id)).setText(text);
        // The 1100 ms idle lets the app's delayed reaction to typed text run before the next step.
        AppHost.idle(1100);
    }

    static void pickFromList(View form, int id, int item) {
        form.findViewById(id).performClick();
        // Picks the row from the popup that the click opened.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(item);
        AppHost.idle(1100);
    }

    /** Enters the number of weeks and takes the start date the date picker offers. */
    static void planWeeks(View form, String weeks) {
        type(form, R.id.common_date_number_week, weeks);
        pickDate(form);
    }

    static void pickDate(View form) {
        click(form, R.id.common_date_start_date_area);
        AppHost.idle(500);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(1100);
    }

    /** Step 1 answered with the new contract: the form goes on to the referee. */
    static void waitForNextStep(View form) {
        // Polls until the referee area shows, with no other signal that step 1 is done.
        AppHost.waitFor("the referee step", () -> form.findViewById(R.id.invite_friend_referee_area).isShown());
    }

    /** Passes the supporters and stakes steps without choosing any. */
    static void noSupportersNoStakes(View form) {
        AppHost.waitFor("the supporters", () -> form.findViewById(R.id.invite_friend_supporter_area).isShown());
        click(form, R.id.add_friends_supporter_view_button_area);
        // Confirms the supporter chooser with nobody picked.
        click(form, R.id.popup_add_friend_confirm_button);
        AppHost.idle(1100);
        click(form, R.id.charity_no_thanks);
        // Declining stakes opens a confirmation whose primary button must be tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.gen_dialog_primary_button).performClick();
        AppHost.idle(1100);
        // With no stakes, the billing area must be gone.
        assertEquals(View.GONE, form.findViewById(R.id.billing_area).getVisibility());
    }

    /** Taps Submit, agrees to the terms and returns the detail screen the chain opens on the new commitment. */
    static Activity submit(View form, String title) {
        click(form, R.id.submit_button);
        AppHost.idle(1000);
        // The primary button of the terms dialog agrees and sends the contract.
        ShadowDialog.getLatestDialog().findViewById(R.id.gen_dialog_primary_button).performClick();
        Activity create = (Activity) form.getContext();
        // Polls until the create screen asks for the next screen, which happens only once the
        // server has answered.
        AppHost.waitFor("the commitment", () -> shadowOf(create).peekNextStartedActivity() != null);
        Activity detail = AppHost.follow(create);
        assertEquals(CommitmentDetailActivity.class, detail.getClass());
        // Waits until the detail screen shows the title, since it loads the commitment in the
        // background.
        AppHost.waitFor("the commitment's detail", () -> texts(detail).contains("|" + title + "|"));
        return detail;
    }

    /** Enters the code in the activation dialog; a valid one goes on to explore the campaign. */
    static View activate(AppCompatActivity create, String code) {
        click(create, R.id.selectGoalActivateBtn);
        AppHost.idle(500);
        View dialog = dialog(create, "CampaignActivationDialogFragment");
        type(dialog, R.id.campaign_activation_input_text, code);
        click(dialog, R.id.campaign_activation_primary_button);
        View explore = dialog.findViewById(R.id.campaign_activation_explore_button);
        // Polls until the server's answer shows either the error or the explore button.
        AppHost.waitFor("the answer", () -> dialog.findViewById(R.id.campaign_activation_error).isShown() || explore.isShown());
        if (explore.isShown()) {
            explore.performClick();
            AppHost.idle(1000);
        }
        return dialog;
    }

    /** Opens a link of the site as the device does and returns the screen the app shows for it. */
    static Activity openLink(String url) {
        Activity redirect = AppHost.start(RedirectionActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // The redirect may start its screen from itself or through the application, so both queues
        // are watched.
        AppHost.waitFor("the link's screen", () -> shadowOf(redirect).peekNextStartedActivity() != null
                || shadowOf(redirect.getApplication()).peekNextStartedActivity() != null);
        return AppHost.follow(redirect);
    }

    /** A call to the server as a member logged in on the site; returns the answer. */
    static String call(String user, String password, String path, String form) {
        try {
            // Each call logs in anew: the login response's Set-Cookie supplies the session for the
            // second request.
            HttpURLConnection login = (HttpURLConnection) new URL(AppHost.server().baseUrl() + "/login?json=1").openConnection();
            login.setDoOutput(true);
            login.getOutputStream().write(("LoginForm[username]=" + user + "&LoginForm[password]=" + password).getBytes());
            HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl() + path).openConnection();
            // Takes only the part before the first semicolon, the name=value pair the server reads
            // back.
            c.setRequestProperty("Cookie", login.getHeaderField("Set-Cookie").split(";")[0]);
            c.setDoOutput(true);
            // The request always posts its body; an empty form is sent when there is nothing to
            // post.
            c.getOutputStream().write(form.getBytes());
            return new String(c.getInputStream().readAllBytes());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}

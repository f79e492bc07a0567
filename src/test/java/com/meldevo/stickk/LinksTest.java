/*
 * Checks that web links opened from outside the app land on the right screen. Each Link names a
 * path, who has a session, the activity expected and a text that must be shown there. setUp builds
 * a commitment and a challenge whose path is taken from the server's reply. open() gives a VIEW
 * intent to RedirectionActivity and follows the activities it starts, stepping past home, while
 * the second test opens links without a session and signs in through the login popup before the
 * link must continue.
 */
package com.meldevo.stickk;

import static com.meldevo.stickk.DetailTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.testing.junit.testparameterinjector.TestParameter;
import com.meldevo.stickk.activities.ChangeSettingsActivity;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.CommunityActivity;
import com.meldevo.stickk.activities.CreateCommitmentActivity;
import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.activities.DynamicFragmentActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.LoginActivity;
import com.meldevo.stickk.activities.RedirectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestParameterInjector;
import org.robolectric.shadows.ShadowDialog;

import zendesk.support.guide.HelpCenterActivity;

@RunWith(RobolectricTestParameterInjector.class)
public class LinksTest {

    /**
     * The links the site sends (mails, pushes): who opens it with a session (ann made a commitment refereed by
     * bob; bob challenged ann; null: no session), the screen it leads to and a text shown there.
     */
    enum Link {
        /**
         * {cid} and {challenge} are filled in by open(); the part after # chooses which section of
         * the detail screen the link targets.
         */
        OWNER_REPORT("/details/{cid}#creports", "ann", CommitmentDetailActivity.class, "You can report from"),
        REFEREE_REPORT("/details/{cid}#sreport", "bob", CommitmentDetailActivity.class, "You can report from"),
        JOURNAL("/details/{cid}#commitmentJournalContainer", "ann", CommitmentDetailActivity.class, "No posts yet."),
        MESSAGES("/messages", "bob", DynamicFragmentActivity.class, "Alerts"),
        WEIGHT("/contract/weight", "bob", CreateCommitmentActivity.class, "Lose weight"),
        EXERCISE("/contract/gym", "bob", CreateCommitmentActivity.class, "Exercise regularly"),
        MAINTAIN_WEIGHT("/contract/weightm", "bob", CreateCommitmentActivity.class, "Maintain weight"),
        QUIT_SMOKING("/contract/smoking", "bob", CreateCommitmentActivity.class, "Smoking"),
        RACE("/contract/marathon", "bob", CreateCommitmentActivity.class, "Race"),
        CUSTOM("/contract/custom", "bob", CreateCommitmentActivity.class, "Custom goal"),
        /**
         * The whole path is the challenge placeholder, replaced by the /contract path cut from
         * bob's invitation reply.
         */
        CHALLENGE("{challenge}", "ann", CreateCommitmentActivity.class, "Smoking"),
        COMMUNITY_COMMITMENT("/contract/goal?cccId=101", "bob", CreateCommitmentActivity.class, "Run three times a week"),
        /**
         * The ach value is the hex form of the hashCode of "campaign:WELLNESS"; String.hashCode is
         * fixed by Java, so the link is the same on every run.
         */
        CAMPAIGN_ACTIVATION("/contract/saasActivation?ach=" + Integer.toHexString("campaign:WELLNESS".hashCode()), "bob",
                CreateCommitmentActivity.class, "Wellness at work"),
        REGISTER("/register", "bob", LoginActivity.class, "Create your account"),
        REGISTER_FROM_HOME("/register/fromhome", "bob", CreateCommitmentActivity.class, "Get started"),
        CHANGE_PASSWORD("/changepassword/0123abcd", "bob", ChangeSettingsActivity.class, "Choose a new password"),
        FAQ("/faq", "bob", HelpCenterActivity.class, "No articles found"),
        PROFILE("/profile", "bob", DetailSettingsActivity.class, "Reminders to report"),
        COMMUNITIES("/communities", "bob", CommunityActivity.class, "Fitness"),
        /**
         * A null opener means no login is remembered, yet these two links must still reach their
         * screens.
         */
        FAQ_WITHOUT_SESSION("/faq", null, HelpCenterActivity.class, "No articles found"),
        CHANGE_PASSWORD_WITHOUT_SESSION("/changepassword/0123abcd", null, ChangeSettingsActivity.class, "Choose a new password");

        final String path;
        /**
         * "ann", "bob" or null; member() maps every value but "ann" to bob.
         */
        final String opener;
        final Class<? extends Activity> screen;
        final String shows;

        Link(String path, String opener, Class<? extends Activity> screen, String shows) {
            this.path = path;
            this.opener = opener;
            this.screen = screen;
            this.shows = shows;
        }
    }

    private AppHost.Member ann;
    private AppHost.Member bob;
    private String cid;
    private String challenge;

    @After
    public void end() {
        AppHost.end();
    }

    @Before
    public void setUp() {
        AppHost.newRun();
        ann = AppHost.Member.fresh("ann");
        bob = AppHost.Member.fresh("bob");
        cid = ann.commit(bob);
        bob.acceptInvitations();
        // Keeps only the path from /contract to the end of the shortUrl value, then unescapes the
        // JSON slashes: a reply holding "shortUrl":"https:\/\/host\/contract\/abc" gives the group
        // "/contract\/abc", which becomes "/contract/abc".
        challenge = bob.call("/rest/v1/commitment/inviteChallengeFriends", "goalType=smoking&goal=&sendingMeans=" + ann.name + "@mail.example")
                .replaceAll(".*\"shortUrl\":\"[^\"]*(/contract[^\"]*)\".*", "$1").replace("\\/", "/");
    }

    @Test
    public void linkOpensItsScreen(@TestParameter Link link) {
        if (link.opener != null) {
            // The session is set up only for links with an opener, before the link is opened.
            AppHost.rememberLogin(member(link).name, "secret1");
        }
        Activity screen = open(link.path);
        assertEquals(link.screen, screen.getClass());
        AppHost.waitFor(link.shows, () -> shown(screen).contains(link.shows));
    }

    @Test
    public void linkContinuesToItsScreenAfterLogIn(@TestParameter({"OWNER_REPORT", "EXERCISE"}) Link link) {
        Activity login = open(link.path);
        assertEquals(LoginActivity.class, login.getClass());
        AppHost.waitFor("the sign-up form", () -> shown(login).contains("Create your account"));
        // The sign-in button opens a popup where the member name goes into the mail field, with
        // the password every member gets here.
        login.findViewById(R.id.login_signin_btn).performClick();
        AppHost.idle(500);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((TextView) popup.findViewById(R.id.edit_type_your_mail)).setText(member(link).name);
        ((TextView) popup.findViewById(R.id.edit_type_your_password)).setText("secret1");
        AppHost.idle(1000);
        popup.findViewById(R.id.btn_login).performClick();
        // After login the app must start the link's own screen, not home.
        Activity screen = next(login);
        assertEquals(link.screen, screen.getClass());
        AppHost.waitFor(link.shows, () -> shown(screen).contains(link.shows));
    }

    private AppHost.Member member(Link link) {
        return "ann".equals(link.opener) ? ann : bob;
    }

    /** The mail program's part: opens the link; then the screen the app leads to (past home where it passes through). */
    private Activity open(String path) {
        // Both placeholders are replaced on every path; paths without them pass through unchanged.
        Uri link = Uri.parse("https://www.commitments.example" + path.replace("{cid}", cid).replace("{challenge}", challenge));
        Activity screen = next(AppHost.start(RedirectionActivity.class, new Intent(Intent.ACTION_VIEW, link)));
        // When the redirection lands on home, or on a screen whose intent carries
        // LoginActivity.SHOW_FAQ_SCREEN as its itemCode, one more started activity is followed; an
        // absent itemCode reads as 0.
        return screen instanceof HomeActivity || screen.getIntent().getIntExtra("itemCode", 0) == LoginActivity.SHOW_FAQ_SCREEN
                ? next(screen) : screen;
    }

    /** The screen the given one opens, once it has asked for it. */
    private static Activity next(Activity from) {
        // Peeks rather than takes the started intent, so it is left in the queue for
        // AppHost.follow to consume.
        AppHost.waitFor("the next screen", () -> shadowOf((Application) ApplicationProvider.getApplicationContext()).peekNextStartedActivity() != null);
        return AppHost.follow(from);
    }
}

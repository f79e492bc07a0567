/*
 * Robolectric tests of the help and information screens, run against a fresh ReplacementServer
 * that AppHost.newRun hands each test and AppHost.end releases. A test reaches a screen by tapping
 * a view, then follows the activity that was started or reads the fragment now in content_frame.
 * It then checks what the server saw or served: recorded mails, pages fetched from it, and URLs
 * the web views loaded. Logged-in tests go through home(), which registers and remembers a member
 * before launching. The helpers send, started and get handle form timing, the two records of
 * started intents, and fetching a page with a session cookie.
 */
package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.activities.YoutubeWebviewActivity;
import com.meldevo.stickk.constants.AppConstants;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import replacementserver.ReplacementServer;
import zendesk.support.guide.HelpCenterActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * An outside address; a link to it is expected to leave the app as a browser VIEW intent
     * rather than load in the web view.
     */
    private static final String SITE = "https://www.commitments.example";
    /**
     * Replaced before every test, so mail counts and served pages never carry over from one test
     * to the next.
     */
    private ReplacementServer server;

    @After
    public void end() {
        // Runs after every test, failing ones included, so the next setUp starts a run of its own.
        AppHost.end();
    }

    @Before
    public void setUp() {
        server = AppHost.newRun();
    }

    @Test
    public void contactFromTheLoginScreenSendsTheMessageAndTheDeviceToTheServer() {
        Activity login = AppHost.launch();
        login.findViewById(R.id.login_contact_us).performClick();
        // The contact form is a fragment tagged ContactFragment inside the activity that login
        // started, so it is found through that activity's fragment manager rather than through
        // login.
        View form = ((FragmentActivity) AppHost.follow(login)).getSupportFragmentManager().findFragmentByTag("ContactFragment").getView();
        EditText email = form.findViewById(R.id.edit_message_email_address_of_contact_us);
        // Logged out, the address field must be editable and empty, unlike the drawer path below
        // where it is disabled.
        assertTrue("logged out, the e-mail is asked", email.isEnabled() && email.length() == 0);
        // Counting first lets the checks below measure exactly one new ticket, whatever the server
        // already holds.
        int tickets = server.sentMails().size();
        send(form, 2, "bob@mail.example", "");
        // An empty message is refused on the device: a dialog asks for it, and the mail count
        // stays unchanged.
        assertEquals("Please write your message.", dialogMessage());
        assertEquals(tickets, server.sentMails().size());

        send(form, 2, "bob@mail.example", "The app forgets my referee.");
        TextView answer = form.findViewById(R.id.txt_contact_message);
        // The answer text only becomes visible once the server replies, so the test polls instead
        // of asserting at once.
        AppHost.waitFor("the server's answer", () -> answer.getVisibility() == View.VISIBLE);
        assertEquals("Thank you for your message. We will answer you shortly.", answer.getText().toString());
        assertEquals(tickets + 1, server.sentMails().size());
        // the ticket: topic, sender, message and, on the line after it, the device it came from
        assertTrue(lastMail(), lastMail().contains("[Technical problem]") && lastMail().contains("Reply to: bob@mail.example")
                && lastMail().matches("(?s).*The app forgets my referee\\.\n[^\n]*; sdk \\d+; release .*"));
    }

    @Test
    public void contactFromTheDrawerSendsAsTheLoggedInUser() {
        Activity home = home();
        home.findViewById(R.id.txt_contact_profile).performClick();
        // Drawer entries swap the fragment in content_frame; idling lets that transaction complete
        // before content(home) reads it.
        AppHost.idle(1000);
        View form = content(home).getView();
        EditText email = form.findViewById(R.id.edit_message_email_address_of_contact_us);
        // Logged in, the address field is disabled, and the ticket must still name the member as
        // sender, as checked below.
        assertFalse(email.isEnabled());
        send(form, 1, "ann@mail.example", "How do I add a referee?");
        AppHost.waitFor("the server's answer", () -> form.findViewById(R.id.txt_contact_message).getVisibility() == View.VISIBLE);
        assertTrue(lastMail(), lastMail().contains("Reply to: ann@mail.example"));
    }

    @Test
    public void faqFromTheDrawerOpensTheHelpCentre() {
        Activity home = home();
        home.findViewById(R.id.txt_faq_profile).performClick();
        // The FAQ entry opens the Zendesk help centre activity, not an in-app fragment.
        assertEquals(HelpCenterActivity.class, AppHost.follow(home).getClass());
    }

    @Test
    public void aboutShowsTheVersionTheCreditsAndThePrivacyPageWhoseFoundersLinkOpensTheBrowser() {
        Activity home = home();
        home.findViewById(R.id.txt_about_profile).performClick();
        AppHost.idle(1000);
        View about = content(home).getView();
        // Only the prefix is checked, so the test does not depend on the build's version number.
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().startsWith("Version "));
        about.findViewById(R.id.txt_about_credits).performClick();
        RecyclerView credits = AppHost.follow(home).findViewById(R.id.core_credit_list);
        // Exactly eight credit rows with Jetpack first; adding or removing a credited library
        // changes this count.
        assertEquals(8, credits.getAdapter().getItemCount());
        assertEquals("Android Jetpack (AndroidX)",
                ((TextView) credits.getChildAt(0).findViewById(R.id.core_credit_row_title)).getText().toString());

        about.findViewById(R.id.txt_about_privacy).performClick();
        Activity privacy = AppHost.follow(home);
        WebView web = privacy.findViewById(R.id.webView);
        // The privacy page comes from the replacement server, so the expected URL is built from
        // server.baseUrl().
        assertEquals(server.baseUrl() + "/faq/privacy", shadowOf(web).getLastLoadedUrl());
        // A Robolectric web view only records URLs, so fetching the page here checks that the
        // server really serves it.
        assertTrue(get(shadowOf(web).getLastLoadedUrl(), null).contains("Privacy policy"));
        // Calls the web view client directly, as if the page's founders link were tapped; the same
        // URL, fragment included, must come back as a started intent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SITE + "/founders#cofounder");
        assertEquals(SITE + "/founders#cofounder", started(privacy).getDataString());
    }

    @Test
    public void termsAndWhatsNewLoadTheirPagesWithProgressAndOfflineShowTheWarning() {
        Activity home = home();
        home.findViewById(R.id.txt_terms_profile).performClick();
        AppHost.idle(1000);
        View page = content(home).getView();
        WebView web = page.findViewById(R.id.webView);
        // The terms path ends in a slash and the privacy path does not; each must match exactly.
        assertEquals(server.baseUrl() + "/faq/tac/", shadowOf(web).getLastLoadedUrl());
        assertTrue(get(shadowOf(web).getLastLoadedUrl(), null).contains("Terms and conditions"));
        // The shadow never fires these callbacks, so they are called by hand: page start shows the
        // progress layout and hides the web view.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_progres_webview).getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // When finished, the progress layout becomes GONE, while during loading the web view was
        // only INVISIBLE.
        assertEquals(View.GONE, page.findViewById(R.id.layout_progres_webview).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        home.findViewById(R.id.txt_news).performClick();
        WebView news = AppHost.follow(home).findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "/whatsNew", shadowOf(news).getLastLoadedUrl());
        assertTrue(get(shadowOf(news).getLastLoadedUrl(), null).contains("What's new"));

        // Both Wi-Fi and mobile info are cleared so that neither network type reports a
        // connection.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(home.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        home.findViewById(R.id.txt_terms_profile).performClick();
        home.findViewById(R.id.txt_news).performClick();
        AppHost.idle(1000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.warning_text).getVisibility());
        // started returns null only when neither the application nor home recorded a new start
        // after the two taps.
        assertNull("nothing opens offline", started(home));
    }

    @Test
    public void socialIconsOpenTheBrowserAndFlicVideosTheYoutubeViewWhenItsAppIsInstalled() throws Exception {
        Activity home = home();
        // icons and urls are parallel arrays: tapping icons[i] must open urls[i].
        int[] icons = {R.id.img_facebook_stickk, R.id.img_twitter_stickk, R.id.img_instagram_stickk, R.id.img_youtube_stickk};
        String[] urls = {AppConstants.URL_STICKK_FACEBOOK, AppConstants.URL_STICKK_TWITTER, AppConstants.URL_STICKK_INSTAGRAM,
                AppConstants.URL_STICKK_YOUTUBE};
        for (int i = 0; i < icons.length; i++) {
            home.findViewById(icons[i]).performClick();
            // Read right after each tap; started consumes the intent, so the next iteration sees
            // only its own.
            Intent view = started(home);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
        home.findViewById(R.id.who_flicking).performClick();
        // With no YouTube app installed, the flicking video falls back to a browser VIEW of the
        // channel URL.
        assertEquals(AppConstants.URL_STICKK_YOUTUBE, started(home).getDataString());

        // Registering a launcher activity under this package makes the package manager report the
        // YouTube app as installed.
        ComponentName youtube = new ComponentName("com.google.android.youtube", "com.google.android.youtube.Home");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(youtube);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(youtube, launcher);
        AppHost.idle(600);
        home.findViewById(R.id.who_flicking).performClick();
        Activity video = AppHost.follow(home);
        // Once the app counts as installed, the same tap opens YoutubeWebviewActivity, which loads
        // the channel URL in its own web view.
        assertEquals(YoutubeWebviewActivity.class, video.getClass());
        assertEquals(AppConstants.URL_STICKK_YOUTUBE, shadowOf((WebView) video.findViewById(R.id.youtube_webview)).getLastLoadedUrl());
    }

    @Test
    public void commitmentFormInAWebViewIsLoggedInThroughSingleSignOn() {
        Activity home = home();
        // The session id stored in preferences at login is what the single sign-on address must
        // carry.
        String sid = App.getPreferences().getCookie();
        home.findViewById(R.id.txt_news).performClick();
        WebView web = AppHost.follow(home).findViewById(R.id.webView);
        // Simulates the news page loading the commitment-create form; the client must then load
        // login_sso.php with the session id in its place.
        shadowOf(web).getWebViewClient().onLoadResource(web, "https://m.commitments.example/mobile/_iphone/members/commitment-create.php");
        assertEquals(server.baseUrl() + "/login_sso.php?sid=" + sid, shadowOf(web).getLastLoadedUrl());
        assertTrue(get(shadowOf(web).getLastLoadedUrl(), null).contains("You are logged in"));
        // With that session as a cookie, the form page itself then serves its content.
        assertTrue(get(server.baseUrl() + "/mobile/_iphone/members/commitment-create.php", sid).contains("Create a commitment"));
    }

    @Test
    public void recipientPayoutPageOpensTheFriendOrFoeTermsInADialog() {
        home();
        // Opens the settings detail directly with itemCode 900; home() runs first so that a member
        // is logged in.
        Activity settings = AppHost.start(DetailSettingsActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), DetailSettingsActivity.class).putExtra("itemCode", 900));
        WebView web = settings.findViewById(R.id.webView_recipient_payout);
        assertEquals(server.baseUrl() + "/mobile/_iphone/members/mail.php/m/bill/st/4/cm/1/tb/mail", shadowOf(web).getLastLoadedUrl());
        // A friend-or-foe terms link on another host is not followed in place; a dialog opens, and
        // its web view loads the same path and query from the replacement server.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.pledgesite.example/faq/ffoe/index.php?CID=7");
        WebView terms = ShadowDialog.getLatestDialog().findViewById(R.id.webview_info);
        assertEquals(server.baseUrl() + "/faq/ffoe/index.php?CID=7", shadowOf(terms).getLastLoadedUrl());
        assertTrue(get(shadowOf(terms).getLastLoadedUrl(), null).contains("Friend-or-foe terms"));
    }

    /**
     * Registers the member and stores the login, so launch() starts already logged in rather than
     * on the login screen.
     */
    private static Activity home() {
        AppHost.register("ann", "ann@mail.example", "secret1");
        AppHost.rememberLogin("ann@mail.example", "secret1");
        return AppHost.launch();
    }

    private static Fragment content(Activity home) {
        // The drawer's screens are placed in content_frame, so this returns whichever one the last
        // tap put there.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Picks the topic, fills the fields and taps send, a second after any earlier tap. */
    private static void send(View form, int topic, String email, String message) {
        ((Spinner) form.findViewById(R.id.feedback_contact)).setSelection(topic);
        ((EditText) form.findViewById(R.id.edit_message_email_address_of_contact_us)).setText(email);
        ((EditText) form.findViewById(R.id.message_contact)).setText(message);
        // 1100 ms keeps the tap clear of the one-second spacing with a margin, and the 500 ms
        // after lets the dialog or request get under way before the caller checks.
        AppHost.idle(1100);
        form.findViewById(R.id.btn_send_feedback).performClick();
        AppHost.idle(500);
    }

    private static String dialogMessage() {
        // Reads the message of the most recent dialog; with no dialog shown, getLatestDialog gives
        // null and this throws.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gen_dialog_message)).getText().toString();
    }

    private String lastMail() {
        List<String> mails = server.sentMails();
        // Throws an index error when no mail is recorded, so callers use it only after a send
        // reached the server.
        return mails.get(mails.size() - 1);
    }

    /** The intent the activity last asked Android to start, if any. */
    private static Intent started(Activity from) {
        // Starts made from the application context are recorded on the application, so it is
        // checked first, then the activity. Each call consumes the intent it returns.
        Intent next = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        return next != null ? next : shadowOf(from).getNextStartedActivity();
    }

    /** The page as a web view gets it, with the session cookie when sid is given. */
    private static String get(String url, String sid) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (sid != null) {
                // The session is sent as the PHPSESSID cookie, the way a logged-in web view would
                // send it.
                c.setRequestProperty("Cookie", "PHPSESSID=" + sid);
            }
            return AppHost.read(c);
        } catch (Exception e) {
            // Any connection or read failure fails the test as an assertion, so callers need no
            // throws clause.
            throw new AssertionError(e);
        }
    }
}

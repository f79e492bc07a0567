/*
 * Robolectric tests of the share grid on a commitment's detail screen, using the share texts the
 * server sends for a commitment named Knit. setUp creates a member and the commitment, opens its
 * detail screen through DetailTest, and waits until all eight share texts have arrived. Each test
 * taps one grid entry (0 mail, 1 SMS, 2 Facebook, 3 Twitter, 4 Google+, 5 copy link) and checks
 * the intent handed to Android, the clipboard, or the service screen started with that intent. The
 * services' answers are passed back by hand through Robolectric shadows.
 */
package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.facebook.FacebookActivity;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.ShareFacebookActivity;
import com.meldevo.stickk.activities.ShareGooglePlusActivity;
import com.meldevo.stickk.activities.TwitterShareActivity;
import com.meldevo.stickk.constants.ServerConstants;
import com.meldevo.stickk.fragments.MyCommitmentsFragment;
import com.meldevo.stickk.utils.StickkUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The share menu of a commitment's detail screen, with the texts the server gives for it. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The long share text that mail, the clipboard and Google+ all expect, each followed by the
     * link.
     */
    private static final String MESSAGE = "I have made a commitment: Knit. Support me and follow my progress!";
    private CommitmentDetailActivity detail;
    private String link;

    @After
    public void end() {
        AppHost.end();
    }

    @Before
    public void setUp() {
        AppHost.newRun();
        AppHost.Member ann = AppHost.Member.fresh("ann");
        // The link is built from the commitment id that DetailTest.commit returns.
        link = "https://www.commitments.example/commitment/details/" + DetailTest.commit(ann, "Knit", "0");
        detail = DetailTest.open(ann, MyCommitmentsFragment.COMMITMENTS, R.id.list_active_commitment, "Share via");
        // The texts come from the server after the screen opens; the grid needs them before any
        // entry is tapped.
        AppHost.waitFor("the share texts", () -> detail.getDataToShare().size() == 8);
    }

    /** Taps an entry of the share grid and returns the screen it asked Android for. */
    private Intent share(int entry) {
        GridView grid = detail.findViewById(R.id.gallery_share_commitment_detail);
        // getChildAt needs the grid laid out; the entry is its position.
        grid.performItemClick(grid.getChildAt(entry), entry, 0);
        AppHost.idle(500);
        // Reading the next started activity removes it from the queue, so each tap is checked
        // against its own intent.
        return shadowOf(detail.getApplication()).getNextStartedActivity();
    }

    @Test
    public void mailSmsCopyLinkAndOtherAppsGetTheTextAndLink() {
        // The mail entry starts a chooser that wraps the mail intent in EXTRA_INTENT.
        Intent mail = share(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        // Mail puts a blank line before the link; the clipboard below uses a single newline.
        assertEquals(MESSAGE + "\n\n" + link, mail.getStringExtra(Intent.EXTRA_TEXT));
        Intent sms = share(1);
        assertEquals("smsto:", sms.getDataString());
        assertEquals("I committed to Knit daily. Follow me:", sms.getStringExtra("sms_body"));
        // Copying the link starts no screen; only the clipboard is checked.
        share(5);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(MESSAGE + "\n" + link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        DetailTest.tap(detail.findViewById(R.id.btn_share_commitment_detail));
        // The share button's popup offers other apps through another chooser.
        DetailTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_popup_url_img));
        Intent other = shadowOf(detail.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(other.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\n" + link));
    }

    @Test
    public void facebookLogsInThenSharesTheLinkTitleAndText() {
        // an installed app is signed
        shadowOf(detail.getPackageManager()).getInternalMutablePackageInfo(detail.getPackageName()).signatures = new Signature[] {new Signature("0a0b")};
        // The first screen the Facebook screen starts is the log-in, and the second, after the
        // log-in's answer, is the share itself.
        Activity facebook = AppHost.start(ShareFacebookActivity.class, share(2));
        answer(facebook, shadowOf(facebook).getNextStartedActivity());
        Intent post = shadowOf(facebook).getNextStartedActivity();
        assertEquals(link, post.getStringExtra(FacebookActivity.EXTRA_URL));
        // The title starts with the member's name, so only its ending is checked.
        assertTrue(post.getStringExtra(FacebookActivity.EXTRA_TITLE).endsWith("'s commitment: Knit"));
        assertEquals("I committed to Knit daily. Support me!", post.getStringExtra(FacebookActivity.EXTRA_DESCRIPTION));
        answer(facebook, post);
        assertTrue(facebook.isFinishing());
    }

    @Test
    public void facebookStaysOpenAfterTheLoginUntilTheShareAnswers() {
        shadowOf(detail.getPackageManager()).getInternalMutablePackageInfo(detail.getPackageName()).signatures = new Signature[] {new Signature("0a0b")};
        Activity facebook = AppHost.start(ShareFacebookActivity.class, share(2));
        answer(facebook, shadowOf(facebook).getNextStartedActivity());
        // The log-in's answer alone must not close the screen.
        assertFalse("the screen waits for the share's answer", facebook.isFinishing());
    }

    /** The service's screen answers the request, and Android hands the answer back. */
    private static void answer(Activity from, Intent request) {
        // A real FacebookActivity is built with the request, and its result code and intent are
        // what Android hands back.
        Activity service = Robolectric.buildActivity(FacebookActivity.class, request).setup().get();
        shadowOf(from).receiveResult(request, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
        AppHost.idle(500);
    }

    @Test
    public void twitterAuthorisesThroughItsPageAndPostsTheMessage() throws Exception {
        Activity twitter = AppHost.start(TwitterShareActivity.class, share(3));
        // The Twitter screen's WebView is the first child of its content view.
        WebView page = (WebView) ((ViewGroup) twitter.findViewById(android.R.id.content)).getChildAt(0);
        // the service answers only calls that bring no session of the app: that cookie is for the app's server alone
        AppHost.waitFor("the authorise page", () -> shadowOf(page).getLastLoadedUrl() != null);
        // the browser's part: the account holder allows the app, and the page sends them to the app's callback
        HttpURLConnection allow = (HttpURLConnection) new URL(StickkUtils.serverUrl(shadowOf(page).getLastLoadedUrl()) + "&screen_name=ann_knits").openConnection();
        allow.setInstanceFollowRedirects(false);
        // The redirect's Location, the app's callback, is reported as a finished page, as the
        // WebView would report it.
        shadowOf(page).getWebViewClient().onPageFinished(page, allow.getHeaderField("Location"));
        AppHost.waitFor("the tweet", () -> AppHost.server().tweets().contains("@ann_knits: I committed to Knit daily. Follow me:"));
        AppHost.waitFor("the screen closed", twitter::isFinishing);
        // while a call of the same client to the app's own server still brings the kept session
        HttpResponse own = StickkUtils.getHttpClient().execute(new HttpGet(ServerConstants.URL_UPDATE_ACCOUNT_INFO));
        EntityUtils.consume(own.getEntity());
        assertEquals(200, own.getStatusLine().getStatusCode());
    }

    @Test
    public void googlePlusHandsTheTextAndLinkToItsApp() throws Exception {
        ComponentName plus = new ComponentName("com.google.android.apps.plus", "com.google.android.apps.plus.Share");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        // another app that takes text and has "plus" in its name comes first
        for (ComponentName app : new ComponentName[] {new ComponentName("com.example.notesplus", "com.example.notesplus.Share"), plus}) {
            shadowOf(detail.getPackageManager()).addActivityIfNotPresent(app);
            shadowOf(detail.getPackageManager()).addIntentFilterForActivity(app, send);
        }
        Activity google = AppHost.start(ShareGooglePlusActivity.class, share(4));
        Intent post = shadowOf(google).getNextStartedActivity();
        // The share must go to the Google+ component itself, not to the first app that matches.
        assertEquals(plus, post.getComponent());
        assertEquals(MESSAGE + "\n\n" + link, post.getStringExtra(Intent.EXTRA_TEXT));
    }
}

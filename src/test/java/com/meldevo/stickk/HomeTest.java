/*
 * Robolectric tests that drive the home screen against a replacement server. setUp starts a new
 * run with two fresh members and remembers ann's login. Each test first seeds commitments, stars,
 * invitations or alerts through the members' REST calls, and only then calls launch(), which waits
 * for the tab bar before any assertion. The helpers read the screen as one string of |-delimited
 * texts from AlertsTest.texts, so assertions look for "|Name|" to match a whole entry rather than
 * part of one. end() closes the run that newRun() opened.
 */
package com.meldevo.stickk;

import static com.meldevo.stickk.AlertsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meldevo.stickk.AppHost.Member;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.fragments.MyCommitmentsFragment;
import com.meldevo.stickk.utils.StickkUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The run's server, kept so tests can backdate commitments and expire sessions.
     */
    private ReplacementServer server;
    private HomeActivity home;
    private Member ann;
    private Member bob;

    @After
    public void end() {
        AppHost.end();
    }

    @Before
    public void setUp() {
        // Each test gets a fresh run, and the server it returns is stored for backdate and
        // expireSessions.
        server = AppHost.newRun();
        ann = Member.fresh("ann");
        bob = Member.fresh("bob");
        // Only ann is logged in on the device; bob acts purely through server calls.
        AppHost.rememberLogin(ann.name, "secret1");
    }

    private void launch() {
        home = (HomeActivity) AppHost.launch();
        // Waiting for the tab layout to turn visible (labelled as the home lists arriving) keeps
        // tests from reading the screen before it is filled.
        AppHost.waitFor("home lists", () -> home.findViewById(R.id.tabLayout).getVisibility() == View.VISIBLE);
        // settle lets queued work finish before the caller reads any views.
        AlertsTest.settle(home);
    }

    /** The texts of the screen under the top bar. */
    private String screen() {
        // Reading from content_frame leaves out the top bar, so badges and titles there never
        // reach tab assertions.
        return texts(home.findViewById(R.id.content_frame));
    }

    /** Shows a home tab (and draws it to home-NAME.png unless name is null), returning its texts. */
    private String tab(int position, String name) {
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(position).select();
        AlertsTest.settle(home);
        // A null name skips the screenshot, which is how the tests without native graphics call
        // it.
        if (name != null) AppHost.screenshot(home, "home-" + name);
        return screen();
    }

    /** Taps a view and names where it led: the started screen (or web address), else the fragment shown. */
    private String tap(int id) {
        home.findViewById(id).performClick();
        AlertsTest.settle(home);
        Intent next = shadowOf(home.getApplication()).getNextStartedActivity();
        if (next != null) {
            // An explicit component yields its short class name, such as
            // ".activities.LoginActivity". An implicit view intent has no component, so its data
            // URL is returned instead, which the drawer test checks for the social links.
            return next.getComponent() != null ? next.getComponent().getShortClassName() : next.getDataString();
        }
        // When nothing was started, the tap swapped the fragment in content_frame, and it is named
        // by its simple class name, such as "AboutFragment".
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName();
    }

    /** What the refresh layout does when pulled down: calls its refresh listener. */
    private void pullToRefresh() {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(home.findViewById(R.id.swiperefresh), "mListener")).onRefresh();
    }

    /**
     * Native graphics and a fixed phone size are needed because this test writes a screenshot of
     * every tab.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeTabsListWhatTheServerHoldsReloadAndPageThroughLongLists() {
        // Eleven goals make the active list long enough that Goal11 is expected only after
        // scrolling loads a further page.
        for (int i = 1; i <= 11; i++) AlertsTest.custom(ann, "Goal" + i, 4, "0");
        String done = AlertsTest.custom(ann, "Done", 1, "0");
        // Backdating Done gives it a current period to report on; the next line cuts that period's
        // id out of the details JSON, keeping only the digits.
        server.backdate(Integer.parseInt(done), 7);
        String period = ann.call("/rest/v1/commitment/details/cid/" + done, null).replaceAll(".*\"currentPeriod\":\\{\"id\":\"([0-9]+).*", "$1");
        // Reporting a value for that period is what this test relies on to find Done under the
        // completed filter later.
        ann.call("/rest/v1/commitment/report/", "reportValues%5B%5D=1&contractPeriodId=" + period);
        // Bob's Run names ann as referee, so it feeds the refereeing tab.
        bob.call("/rest/v1/contract/referee/", "vType=2&vVerifier=" + ann.name + "&cid=" + AlertsTest.custom(bob, "Run", 4, "0"));
        String swim = AlertsTest.custom(bob, "Swim", 4, "0");
        // Ann is invited as a supporter of Swim; this and the other invitations are accepted
        // together further down.
        bob.call("/rest/v1/contract/supporters/cid/" + swim, "Action=supporter&stype=1&SupporterInvite=" + ann.name + "&cid=" + swim);
        // A payment option is created so that Read can carry money stakes with ann as the friend.
        // Its pid is pulled out with a regex that accepts either a quoted or a bare number.
        String card = bob.call("/rest/v1/paymentOptions/create/", "CardNumber=4111111111111111&CVV=123&ExpMonth=12&ExpYear=2031&Zipcode=10001");
        AlertsTest.custom(bob, "Read", 4, "2&chFriendInvite=" + ann.name + "&rAmount=5.00&rAmountTot=20.00&selectPayment=" + card.replaceAll(".*\"pid\":\"?([0-9]+).*", "$1"));
        // Ann stars bob's Cook directly on the server.
        ann.call("/rest/v1/commitment/WATCH/", "watch=1&contractId=" + AlertsTest.custom(bob, "Cook", 4, "0"));
        // This runs after every invitation above has been sent, so each one is there to accept
        // before home loads.
        ann.acceptInvitations();
        launch();

        assertTrue(tab(MyCommitmentsFragment.COMMITMENTS, "goals").contains("|Goal1|"));
        RecyclerView active = home.findViewById(R.id.list_active_commitment);
        // Scrolling to position 10 triggers the next page, and the same list is then expected to
        // hold Goal11.
        active.scrollToPosition(10);
        AlertsTest.settle(home);
        assertTrue("the next page is loaded", texts(active).contains("|Goal11|"));
        // The completed filter shows the reported goal. Progress is clicked again before the tabs
        // are changed.
        home.findViewById(R.id.radio_button_complete).performClick();
        AlertsTest.settle(home);
        AppHost.screenshot(home, "home-goals-completed");
        assertTrue(screen().contains("|Done|"));
        home.findViewById(R.id.radio_button_progress).performClick();
        assertTrue(tab(MyCommitmentsFragment.REFEREEING, "refereeing").contains("|Run|"));
        assertTrue(tab(MyCommitmentsFragment.SUPPORTING, "supporting").contains("|Swim|"));
        assertTrue(tab(MyCommitmentsFragment.STAKES, "stakes").contains("|Read|"));
        String stars = tab(MyCommitmentsFragment.WATCH, "stars");
        // Swim is supported but not starred, so it must stay out of the stars tab until it is
        // starred below.
        assertTrue(stars.contains("|Cook|") && !stars.contains("|Swim|"));

        // Starring happens behind the app's back, so only the reload from pull-to-refresh can
        // bring Swim into the list.
        ann.call("/rest/v1/commitment/WATCH/", "watch=1&contractId=" + swim);
        pullToRefresh();
        AppHost.waitFor("the reloaded stars", () -> screen().contains("|Swim|"));
    }

    @Test
    public void emptyTabsShowTheirEmptyStateAndCreateOpensGoalChoice() {
        launch();
        // One empty-state view serves every tab; its text changes with the selected tab, as the
        // two assertions show.
        TextView empty = home.findViewById(R.id.txt_empty_list_commitment);
        assertEquals(home.getString(R.string.list_empty_active), empty.getText().toString());
        tab(MyCommitmentsFragment.SUPPORTING, null);
        assertEquals(home.getString(R.string.list_empty_active_supporting), empty.getText().toString());
        assertTrue(home.findViewById(R.id.btn_home_create).isShown());
        // The create button leads to a new activity, so tap returns that activity's short class
        // name.
        assertEquals(".activities.CreateCommitmentActivity", tap(R.id.btn_home_create));
    }

    @Test
    public void offlineTheCachedHomeIsShown() {
        // Walk exists before the first launch, so it lands in the cached home.
        AlertsTest.custom(ann, "Walk", 4, "0");
        launch();
        // The first home is finished before going offline, so the second launch starts without it.
        home.finish();
        // Swim exists only on the server, so seeing it would mean the offline launch reached the
        // network.
        AlertsTest.custom(ann, "Swim", 4, "0");
        ConnectivityManager network = (ConnectivityManager) ApplicationProvider.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both the wifi and the mobile network info leaves the shadowed
        // ConnectivityManager with no network to report.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        launch();
        assertTrue(screen().contains("|Walk|"));
        assertFalse(screen().contains("|Swim|"));
    }

    @Test
    public void aStaleSessionIsRenewedWithoutACrashAndPullToRefreshShowsTheHome() throws Exception {
        AlertsTest.custom(ann, "Walk", 4, "0");
        // A bogus cookie for ann makes her kept session stale.
        App.getPreferences().setCookie(ann.name, "stale");
        // This confirms the setup took effect: downloadData returns the status text "403" for the
        // refused request.
        assertEquals("the server refuses the kept session", "403", StickkUtils.downloadData(ApplicationProvider.getApplicationContext(),
                "https://www.goals.example/rest/v1/commitment", null));
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions that escape any thread during launch are collected here, so the test can
        // assert there were none; the default handler is cleared straight after.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        launch();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(new ArrayList<>(), crashes);
        // After the renewal, a pull-to-refresh is expected to bring back the seeded Walk.
        pullToRefresh();
        AppHost.waitFor("the renewed home", () -> screen().contains("|Walk|"));
    }

    @Test
    public void starringShowsTheCommitmentInTheStarsTabUntilItIsUnstarred() {
        AlertsTest.custom(bob, "Cook", 4, "0");
        launch();
        home.findViewById(R.id.card_slider_hide_area).performClick();
        AlertsTest.settle(home);
        RecyclerView strip = home.findViewById(R.id.who_stickking_recyclerview);
        assertTrue(texts(strip).contains("|Cook|"));
        // This stars the first strip row, which is Cook, the only commitment of another member.
        strip.getChildAt(0).findViewById(R.id.img_star_who_stickking_commiment).performClick();
        // Checked on the server: the watching array is no longer empty.
        AppHost.waitFor("the star on the server", () -> ann.call("/rest/v1/commitment", null).contains("\"contractInfoWatching\":[{"));
        RecyclerView stars = home.findViewById(R.id.list_active_watch);
        // The watch list reloads on its own; waiting for one item before switching tabs avoids
        // reading a stale list.
        AppHost.waitFor("the reload", () -> stars.getAdapter() != null && stars.getAdapter().getItemCount() == 1);
        tab(MyCommitmentsFragment.WATCH, null);
        assertTrue(texts(stars).contains("|Cook|"));

        stars.getChildAt(0).findViewById(R.id.star_btn).performClick();
        // Unstarring is checked on the server first, and then in the adapter.
        AppHost.waitFor("the star gone from the server", () -> ann.call("/rest/v1/commitment", null).contains("\"contractInfoWatching\":[]"));
        AppHost.waitFor("the row gone", () -> stars.getAdapter().getItemCount() == 0);
        // With the row gone, the stars tab shows its own empty-state text as a whole entry.
        assertTrue(tab(MyCommitmentsFragment.WATCH, null).contains("|" + home.getString(R.string.list_empty_active_watch) + "|"));
    }

    @Test
    public void aStarRefusedForAnExpiredSessionIsSentAgainOnTheNextTap() {
        ann.call("/rest/v1/commitment/WATCH/", "watch=1&contractId=" + AlertsTest.custom(bob, "Cook", 4, "0"));
        launch();
        RecyclerView stars = home.findViewById(R.id.list_active_watch);
        tab(MyCommitmentsFragment.WATCH, null);
        // Expiring every session means the first tap below meets a refused request. The row only
        // goes once the second tap's request succeeds.
        server.expireSessions();
        stars.getChildAt(0).findViewById(R.id.star_btn).performClick();
        AlertsTest.settle(home);
        stars.getChildAt(0).findViewById(R.id.star_btn).performClick();
        AppHost.waitFor("the row gone", () -> stars.getAdapter().getItemCount() == 0);
    }

    @Test
    public void topBarBadgeShowsTheServersAlertsAndButtonsOpenTheirScreens() {
        // Bob's commitment naming ann is the seed for her alert; the badge is expected to read 1.
        bob.commit(ann);
        launch();
        TextView badge = home.findViewById(R.id.badge_icon_new_notification);
        assertEquals("1", badge.getText().toString());
        assertTrue(badge.isShown());
        assertEquals(".activities.DynamicFragmentActivity", tap(R.id.action_bar_icon_new_notification));
        assertEquals(".activities.CommunityActivity", tap(R.id.communities));
        home.findViewById(R.id.actionbar_suggest_icon).performClick();
        // The suggest dialog is found by tag after a short idle that lets its fragment commit.
        AppHost.idle(500);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("suggestDialogFragment").isVisible());
    }

    @Test
    public void drawerEntriesOpenTheirDestinations() {
        launch();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // This icon opens the drawer, which the next assertion confirms before the entries are
        // tapped.
        home.findViewById(R.id.icon_actionbar).performClick();
        AlertsTest.settle(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals("AccountSettingsFragment", tap(R.id.txt_account_settings));
        assertEquals("ContactFragment", tap(R.id.txt_contact_profile));
        assertEquals("AboutFragment", tap(R.id.txt_about_profile));
        assertEquals("WebViewFragment", tap(R.id.txt_terms_profile));
        assertEquals("MyCommitmentsFragment", tap(R.id.txt_home_profile));
        assertEquals(".activities.DetailSettingsActivity", tap(R.id.img_profile_burger_menu));
        assertEquals(".activities.DynamicFragmentActivity", tap(R.id.txt_news));
        // The FAQ entry starts the Zendesk help-center activity, whose package differs from the
        // app's, so the full class name comes back.
        assertEquals("zendesk.support.guide.HelpCenterActivity", tap(R.id.txt_faq_profile));
        // Social links open as URLs and are checked only by their prefix.
        assertTrue(tap(R.id.img_twitter_stickk).startsWith("https://twitter.com/"));
        assertTrue(tap(R.id.img_facebook_stickk).startsWith("https://www.facebook.com/"));
        assertTrue(tap(R.id.img_youtube_stickk).startsWith("https://www.youtube.com/"));
        assertTrue(tap(R.id.img_instagram_stickk).startsWith("https://www.instagram.com/"));
        tap(R.id.txt_logout_profile);
        // Logout asks for confirmation in an alert dialog, and its primary button confirms.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gen_dialog_primary_button).performClick();
        AppHost.idle(2000);
        // follow(home) moves to the activity that home started, which after logout is the login
        // screen.
        assertEquals(".activities.LoginActivity", AppHost.follow(home).getComponentName().getShortClassName());
    }

    @Test
    public void tutorialFromTheDrawerTurnsItsPagesAndClosesBackToHome() {
        launch();
        tap(R.id.txt_how_it_works);
        // The tutorial is a framework DialogFragment, so it is looked up in getFragmentManager
        // rather than in the support manager.
        DialogFragment tutorial = (DialogFragment) home.getFragmentManager().findFragmentByTag("StickkTutorialFragment");
        ViewPager pager = tutorial.getView().findViewById(R.id.tutorial_viewpager);
        // The loop starts at page 1 because page 0 shows on opening. Each page is set without a
        // smooth scroll and then checked.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            AppHost.idle(300);
            assertEquals(page, pager.getCurrentItem());
        }
        tutorial.getView().findViewById(R.id.tutorial_close_btn).performClick();
        AppHost.idle(1000);
        // Closing removes the dialog fragment but leaves home running with its commitments
        // fragment in place.
        assertNull(home.getFragmentManager().findFragmentByTag("StickkTutorialFragment"));
        assertFalse(home.isFinishing());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyCommitmentsFragment);
    }

    @Test
    public void tutorialFromTheDrawerKeepsItsCloseButtonWhenHomeIsRecreated() {
        launch();
        tap(R.id.txt_how_it_works);
        // recreate returns the new activity, whose restored tutorial must still show its close
        // button.
        DialogFragment tutorial = (DialogFragment) AppHost.recreate(home).getFragmentManager().findFragmentByTag("StickkTutorialFragment");
        assertEquals(View.VISIBLE, tutorial.getView().findViewById(R.id.tutorial_close_btn).getVisibility());
    }
}

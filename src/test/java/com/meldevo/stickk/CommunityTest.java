/*
 * Exercises the community screens against the replacement server: each test starts a new run with
 * two fresh members, one of them builds a goal filed under a community through direct server
 * calls, and the other opens that community in the app. The test then checks the community's
 * counts, its member and journal rows, the contract suggestions, starring and the screens those
 * rows open. Screens are read as bar-joined text through the AlertsTest helpers, and waits poll
 * the main looper until the expected text appears.
 */
package com.meldevo.stickk;

import static com.meldevo.stickk.AlertsTest.await;
import static com.meldevo.stickk.AlertsTest.row;
import static com.meldevo.stickk.AlertsTest.screen;
import static com.meldevo.stickk.AlertsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldevo.stickk.AppHost.Member;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.fragments.CommunityDetailFragment;
import com.meldevo.stickk.fragments.CommunitySeeMoreFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Both are registered and logged in anew for each test; Member.fresh adds a counter, so no two
     * tests share an account while the server outlives them.
     */
    private Member ann, bob;

    @After
    public void end() {
        // Waits for the app's background tasks and main looper, so results from this test cannot
        // arrive during the next test's start.
        AppHost.end();
    }

    @Before
    public void setUp() {
        // Must run before the members are made: Member calls the server field directly, and newRun
        // is what starts the server and points the app at it.
        AppHost.newRun();
        ann = Member.fresh("ann");
        bob = Member.fresh("bob");
    }

    /** A custom goal in a community (1 fitness .. 4 learning), its first week kept, a journal post; its cid. */
    static String communityGoal(Member owner, String title, int community) {
        // The community number is appended to the title as an extra form field (cCustomGoalCat[]
        // URL-encoded), so it travels in the same request as the goal.
        String cid = AlertsTest.custom(owner, title + "&cCustomGoalCat%5B%5D=" + community, 4, "0");
        AlertsTest.report(owner, cid, "1");
        // The post text "First laps" is what openCommunity waits for and what the test later finds
        // the journal row by.
        owner.call("/rest/v1/message/createCommitmentJournalPost", "Message%5BReferenceID%5D=" + cid + "&Message%5BMessage%5D=First+laps");
        return cid;
    }

    /** Starts the app and opens a community from the home card's communities icon. */
    static FragmentActivity openCommunity(Member member, String name) {
        // The saved login and cookie must be in place before launch, so the splash screen goes
        // straight to the home screen.
        AppHost.rememberLogin(member.name, "secret1");
        Activity home = AppHost.launch();
        home.findViewById(R.id.communities).performClick();
        FragmentActivity communities = (FragmentActivity) AppHost.follow(home);
        // Matches "Fitness|1 members|" only once the list has loaded with exactly one member,
        // which communityGoal's single owner gives.
        await(communities, "the list", () -> screen(communities).contains(name + "|1 members|"));
        row(communities, communities.findViewById(R.id.community_recyclerview), name).performClick();
        // Waiting for the journal post means the community's data has loaded before callers read
        // the screen.
        await(communities, name, () -> screen(communities).contains("First laps"));
        return communities;
    }

    @Test
    public void communityShowsItsNumbersMembersJournalAndContractsAndStarsAndOpensCommitments() {
        // Community 1 is the one the app shows as Fitness.
        String swim = communityGoal(bob, "Swim", 1);
        FragmentActivity community = openCommunity(ann, "Fitness");
        // startsWith also pins the order: name, description, member count, then report count.
        assertTrue(screen(community).startsWith("Fitness|Runners, walkers and gym goers keeping each other honest.|1|Members|1|Reports|"));
        View who = community.findViewById(R.id.who_stickking_container);
        assertTrue(texts(who).contains(bob.name + "|Swim|"));

        community.findViewById(R.id.community_detail_make_commitement).performClick();
        AppHost.idle(500);
        // The suggestions dialog is looked up by the fragment's own tag once the click has been
        // idled through.
        DialogFragment contracts = (DialogFragment) community.getSupportFragmentManager().findFragmentByTag(CommunityDetailFragment.TAG);
        assertTrue(texts(contracts.getDialog().getWindow().getDecorView()).contains("|Run three times a week|run at least three times every week|"));
        contracts.dismiss();

        row(community, who.findViewById(R.id.who_stickking_recyclerview), "Swim").findViewById(R.id.img_star_who_stickking_commiment).performClick();
        // The star is sent in the background, so the check polls ann's own commitment list on the
        // server until a watched contract appears.
        AppHost.waitFor("the star", () -> ann.call("/rest/v1/commitment", null).contains("\"contractInfoWatching\":[{"));

        who.findViewById(R.id.card_slider_see_more).performClick();
        Activity more = AppHost.follow(community);
        await(more, "everyone committed", () -> screen(more).contains("Who is committing|" + bob.name + "|Swim|"));

        // Tapping the journal post's info area opens the commitment it belongs to; its intent must
        // carry bob's Swim cid.
        row(community, community.findViewById(R.id.stickklive_recyclerview), "First laps").findViewById(R.id.info_container).performClick();
        Activity detail = AppHost.follow(community);
        assertEquals(CommitmentDetailActivity.class, detail.getClass());
        assertEquals(swim, detail.getIntent().getStringExtra(CommitmentConstants.CID));

        // Offline, a refresh of everyone committed shows the message and stops its spinners.
        ConnectivityManager network = more.getSystemService(ConnectivityManager.class);
        // Clearing both the wifi and the mobile entries leaves the shadow connectivity manager
        // reporting no network.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        for (Fragment f : ((FragmentActivity) more).getSupportFragmentManager().getFragments()) {
            // Calls onRefresh directly, as a swipe would, on every see-more fragment found.
            if (f instanceof CommunitySeeMoreFragment) ((CommunitySeeMoreFragment) f).onRefresh();
        }
        AppHost.idle(500);
        // The spinner must stop even though no request could be made.
        assertFalse(((SwipeRefreshLayout) more.findViewById(R.id.swiperefresh)).isRefreshing());
    }
}

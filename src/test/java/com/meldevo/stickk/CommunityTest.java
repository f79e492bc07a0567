package com.meldevo.stickk;

import static com.meldevo.stickk.AlertsTest.settle;
import static com.meldevo.stickk.AlertsTest.texts;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.meldevo.stickk.AppHost.Member;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private Member ann, bob;

    @Before
    public void setUp() {
        AppHost.server();
        ann = Member.fresh("ann");
        bob = Member.fresh("bob");
    }

    /** A weekly custom goal filed under a community (1 fitness .. 4 learning); its cid. */
    static String communityGoal(Member owner, String title, int community) {
        LocalDate t = LocalDate.now();
        String cid = owner.call("/rest/v1/contract/goal/type/custom/", "Action=step01&cid=0&campaignID=0&cFrequency=7&cMultiplier=7&cLength=4"
                + "&cStartDate_y=" + t.getYear() + "&cStartDate_m=" + t.getMonthValue() + "&cStartDate_d=" + t.getDayOfMonth()
                + "&type=custom&typeID=13&cCustomGoalTitle=" + title + "&cCustomGoal=" + title + "&cCustomGoalCat%5B%5D=" + community)
                .replaceAll(".*\"cid\":\"?([0-9]+).*", "$1");
        owner.call("/rest/v1/contract/stakes/cid/" + cid, "Action=step02&fTypeGroup=0&rNumPeriods=1");
        return cid;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void explore() {
        String cid = communityGoal(bob, "Swim", 1);
        bob.call("/rest/v1/message/createCommitmentJournalPost", "Message%5BReferenceID%5D=" + cid + "&Message%5BMessage%5D=First+laps");
        AppHost.rememberLogin(ann.name, "secret1");
        Activity home = AppHost.launch();
        settle(home);
        home.findViewById(R.id.communities).performClick();
        FragmentActivity communities = (FragmentActivity) AppHost.follow(home);
        try { AppHost.waitFor("list", () -> texts(communities.getWindow().getDecorView()).contains("Fitness")); } catch (AssertionError e) { System.out.println("TIMEOUT1"); }
        settle(communities);
        System.out.println("SCREEN1 " + texts(communities.getWindow().getDecorView()));
        AppHost.screenshot(communities, "communities");
        androidx.recyclerview.widget.RecyclerView list = communities.findViewById(R.id.community_recyclerview);
        list.getChildAt(0).performClick();
        try { AppHost.waitFor("detail", () -> texts(communities.getWindow().getDecorView()).contains("Swim")); } catch (AssertionError e) { System.out.println("TIMEOUT2"); }
        settle(communities);
        System.out.println("SCREEN2 " + texts(communities.getWindow().getDecorView()));
        AppHost.screenshot(communities, "community");
        communities.findViewById(R.id.card_slider_see_more).performClick();
        Activity more = AppHost.follow(communities);
        try { AppHost.waitFor("more", () -> texts(more.getWindow().getDecorView()).contains("Swim")); } catch (AssertionError e) { System.out.println("TIMEOUT3"); }
        settle(more);
        System.out.println("SCREEN3 " + texts(more.getWindow().getDecorView()));
        AppHost.screenshot(more, "community-more");
        dump(more.getWindow().getDecorView(), "");
        settle(more);
        AppHost.screenshot(more, "community-more2");
        AppHost.screenshot(more.findViewById(R.id.recyclerview_content), "community-more3");
    }

    static void dump(android.view.View v, String indent) {
        System.out.println("DUMP " + indent + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " a=" + v.getAlpha() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + " anim=" + (v.getAnimation() == null ? "-" : v.getAnimation().getClass().getSimpleName() + v.getAnimation().hasEnded()) + " tx=" + v.getTranslationX() + " ty=" + v.getTranslationY() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  ");
    }
}

package com.meldevo.stickk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldevo.stickk.AppHost.Member;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    private Member ann, bob, carl;

    @Before
    public void setUp() {
        AppHost.server();
        ann = Member.fresh("ann");
        bob = Member.fresh("bob");
        carl = Member.fresh("carl");
    }

    static String texts(View view) {
        if (!view.isShown()) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Lets the main looper run while frames are drawn at the looper's time, so view animations finish as on a screen. */
    static void settle(Activity a) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        View decor = a.getWindow().getDecorView();
        for (int frame = 0; frame < 50; frame++) {
            AppHost.idle(20);
            ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            decor.draw(canvas);
        }
    }

    /** A weekly custom goal of the owner whose stakes go to the recipient; its cid. */
    static String stake(Member owner, Member recipient, String title) {
        String pid = owner.call("/rest/v1/paymentOptions/create/", "CardNumber=4111111111111111&CVV=123&ExpMonth=12&ExpYear=2031&Zipcode=10001")
                .replaceAll(".*\"pid\":\"?([0-9]+).*", "$1");
        LocalDate t = LocalDate.now();
        String cid = owner.call("/rest/v1/contract/goal/type/custom/", "Action=step01&cid=0&campaignID=0&cFrequency=7&cMultiplier=7&cLength=4"
                + "&cStartDate_y=" + t.getYear() + "&cStartDate_m=" + t.getMonthValue() + "&cStartDate_d=" + t.getDayOfMonth()
                + "&type=custom&typeID=13&cCustomGoalTitle=" + title + "&cCustomGoal=" + title).replaceAll(".*\"cid\":\"?([0-9]+).*", "$1");
        owner.call("/rest/v1/contract/stakes/cid/" + cid, "Action=step02&fTypeGroup=2&chFriendInvite=" + recipient.name
                + "&rAmount=5.00&rAmountTot=20.00&rNumPeriods=4&selectPayment=" + pid);
        return cid;
    }

    /** The owner fails the first week of the commitment (its stake goes to the recipient). */
    static void fail(Member owner, String cid) {
        AppHost.server().backdate(Integer.parseInt(cid), 7);
        String period = owner.call("/rest/v1/commitment/details/cid/" + cid, null).replaceAll(".*\"currentPeriod\":\\{\"id\":\"([0-9]+).*", "$1");
        owner.call("/rest/v1/commitment/report/", "reportValues%5B%5D=0&contractPeriodId=" + period);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void explore() {
        bob.commit(ann);
        String swim = carl.commit(null);
        carl.call("/rest/v1/contract/supporters/cid/" + swim, "Action=supporter&stype=1&SupporterInvite=" + ann.name + "&cid=" + swim);
        carl.call("/rest/v1/friends/request", "username=" + ann.name);
        ann.commit(bob);
        bob.acceptInvitations();
        bob.call("/rest/v1/commitment/inviteChallengeFriends", "goalType=smoking&goal=&sendingMeans=" + ann.name + "@mail.example");
        String read = stake(bob, ann, "Read");
        System.out.println("STAKE " + ann.call("/rest/v1/messages/alert/", null));
        String ik = ann.call("/rest/v1/messages/alert/", null).replaceAll(".*\"ikey\":\"([^\"]+)\",\"typeid\":\"5\".*", "$1");
        System.out.println("IK " + ik + " " + ann.call("/rest/v1/messages/acceptInvitation", "ik=" + ik));
        fail(bob, read);
        System.out.println("TRANS " + ann.call("/rest/v1/messages/transaction/", null));
        AppHost.rememberLogin(ann.name, "secret1");
        Activity home = AppHost.launch();
        settle(home);
        home.findViewById(R.id.action_bar_icon_new_notification).performClick();
        Activity alerts = AppHost.follow(home);
        try { AppHost.waitFor("alerts", () -> texts(alerts.getWindow().getDecorView()).contains("wants")); } catch (AssertionError e) { System.out.println("TIMEOUT"); }
        settle(alerts);
        System.out.println("SCREEN " + texts(alerts.getWindow().getDecorView()));
        AppHost.screenshot(alerts, "alerts");
    }
}

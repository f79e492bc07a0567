/*
 * Robolectric tests of the alerts list and the screens it leads to (another member's profile, the
 * payout claim form and its history), plus the points history and the points store. Each test gets
 * a fresh server from AppHost.newRun and three fresh members, who build the server-side state
 * directly through Member.call and the commit, custom and report helpers before a test opens a
 * screen and taps real views. The static helpers turn visible text into one searchable string
 * (texts, screen), advance the looper while drawing frames so animations end (settle, drawFrame,
 * await), and find, scroll to and act on list rows (row, alert, act). AccountTest also uses
 * screen. Two tests hold the lock on the server's store field so they can check the screen after a
 * tap and before the server answers.
 */
package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldevo.stickk.AppHost.Member;
import com.meldevo.stickk.activities.CreateCommitmentActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.fragments.AlertFragment;
import com.meldevo.stickk.fragments.MyCommitmentsFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    /**
     * Created anew in setUp for every test, so no test sees another test's alerts or commitments.
     */
    private Member ann, bob, carl;

    @After
    public void end() {
        AppHost.end();
    }

    @Before
    public void setUp() {
        AppHost.newRun();
        ann = Member.fresh("ann");
        bob = Member.fresh("bob");
        carl = Member.fresh("carl");
    }

    /**
     * Walks the views depth-first and joins the text of every shown TextView, each followed by a
     * bar. A hidden view is skipped together with its whole subtree, and a TextView's own children
     * are not visited. The bars let tests match whole labels: a shown label of exactly Read that
     * follows another label gives |Read|, while a label such as Reading does not match it.
     */
    static String texts(View view) {
        if (!view.isShown()) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static void settle(Activity a) {
        settle(a, true);
    }

    /**
     * Runs the main looper while frames are drawn at its time, so view animations finish as on a screen;
     * the app's background tasks land at each frame, unless the test holds the server back ({@code land} false).
     */
    static void settle(Activity a, boolean land) {
        View decor = a.getWindow().getDecorView();
        // createBitmap rejects zero sizes, so a decor view that has not been laid out still gets a
        // 1 by 1 bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        // Fifty frames of 20 ms each cover one second of looper time.
        for (int frame = 0; frame < 50; frame++) {
            if (land) AppHost.idle(20); else AppHost.step(20);
            drawFrame(decor, canvas, SystemClock.uptimeMillis());
        }
    }

    /** Draws the screen as a frame at {@code time}, without running the looper. */
    static void drawFrame(View decor, Canvas canvas, long time) {
        // Writes the time into the private drawing time of the decor view's attach info, which
        // animations read while drawing; the view must be attached, or the attach info is null and
        // setField fails.
        ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", time);
        decor.draw(canvas);
    }

    static void await(Activity a, String what, BooleanSupplier condition) {
        // After the condition holds, a second of frames lets any animation it started finish
        // before the caller checks the screen.
        AppHost.waitFor(what, condition);
        settle(a);
    }

    /** The row of the list that shows the text, scrolled into view. */
    static View row(Activity a, RecyclerView list, String text) {
        // Starting at -1 checks the rows already on screen before any scrolling; after that, each
        // position is scrolled to and settled in turn. For example, text on the first visible row
        // is returned without a scroll, and text on no row fails once every position has been
        // tried.
        for (int pos = -1; pos < list.getAdapter().getItemCount(); pos++) {
            if (pos >= 0) list.scrollToPosition(pos);
            if (pos >= 0) settle(a);
            for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    static View alert(Activity alerts, String text) {
        return row(alerts, alerts.findViewById(R.id.alert_recyclerView), text);
    }

    /** Starts the app as the member and opens the alerts from the top bar's bell. */
    static Activity openAlerts(Member member, String shows) {
        // The bell is tapped only after its badge shows, so every caller needs at least one alert
        // for the member on the server; the shows text is then awaited on the opened screen.
        AppHost.rememberLogin(member.name, "secret1");
        Activity home = AppHost.launch();
        AppHost.waitFor("the badge", () -> home.findViewById(R.id.badge_icon_new_notification).isShown());
        home.findViewById(R.id.action_bar_icon_new_notification).performClick();
        Activity alerts = AppHost.follow(home);
        await(alerts, shows, () -> screen(alerts).contains(shows));
        return alerts;
    }

    /** Taps an action of the row and waits for the server's answer and the reloaded list. */
    static void act(Activity alerts, String text, int action, String answer) {
        // Earlier toasts are cleared so that showedToast matches only the answer to this tap. The
        // wait also needs the row's text to leave the screen, which shows that the list was
        // reloaded.
        ShadowToast.reset();
        alert(alerts, text).findViewById(action).performClick();
        await(alerts, answer, () -> ShadowToast.showedToast(answer) && !screen(alerts).contains(text));
    }

    /** A weekly custom goal of the owner from today with the given stakes form; its cid. */
    static String custom(Member owner, String title, int weeks, String stakes) {
        // Step one creates the commitment from today's date, and the cid is taken from the reply:
        // a reply containing "cid":"42" gives 42, whether or not the number is quoted.
        LocalDate t = LocalDate.now();
        String cid = owner.call("/rest/v1/contract/goal/type/custom/", "Action=step01&cid=0&campaignID=0&cFrequency=7&cMultiplier=7&cLength=" + weeks
                + "&cStartDate_y=" + t.getYear() + "&cStartDate_m=" + t.getMonthValue() + "&cStartDate_d=" + t.getDayOfMonth()
                + "&type=custom&typeID=13&cCustomGoalTitle=" + title + "&cCustomGoal=" + title).replaceAll(".*\"cid\":\"?([0-9]+).*", "$1");
        // The stakes text goes in raw after fTypeGroup, so callers can add more parameters inside
        // it, as the payout tests do with the friend and payment fields.
        owner.call("/rest/v1/contract/stakes/cid/" + cid, "Action=step02&rNumPeriods=" + weeks + "&fTypeGroup=" + stakes);
        return cid;
    }

    /** The owner reports on the first week, just ended (1 kept, 0 failed; gym: days). */
    static void report(Member owner, String cid, String value) {
        // Each call moves the commitment back seven more days before it reads the current period,
        // so that period's id is the one reported on.
        AppHost.server().backdate(Integer.parseInt(cid), 7);
        // The id comes from the first currentPeriod object, so a reply with
        // "currentPeriod":{"id":"17" gives 17; the brackets of reportValues are percent-encoded in
        // the form.
        String period = owner.call("/rest/v1/commitment/details/cid/" + cid, null).replaceAll(".*\"currentPeriod\":\\{\"id\":\"([0-9]+).*", "$1");
        owner.call("/rest/v1/commitment/report/", "reportValues%5B%5D=" + value + "&contractPeriodId=" + period);
    }

    @Test
    public void alertsListTheServersAlertsAndEachActionChangesThem() {
        // Each call leaves an alert for ann that is checked below: bob's referee request, carl's
        // support and friend requests, bob accepting to referee ann's own commitment, and bob's
        // challenge.
        bob.commit(ann);
        String swim = carl.commit(null);
        carl.call("/rest/v1/contract/supporters/cid/" + swim, "Action=supporter&stype=1&SupporterInvite=" + ann.name + "&cid=" + swim);
        carl.call("/rest/v1/friends/request", "username=" + ann.name);
        ann.commit(bob);
        bob.acceptInvitations();
        bob.call("/rest/v1/commitment/inviteChallengeFriends", "goalType=smoking&goal=&sendingMeans=" + ann.name + "@mail.example");
        Activity alerts = openAlerts(ann, "wants to be your friend");

        // On these rows right_action2 accepts and right_action1 declines; the other member's own
        // alerts confirm that the server recorded each answer.
        act(alerts, "asks you to referee", R.id.right_action2_btn, "You are now the referee of \"Exercise Regularly\".");
        assertTrue(bob.call("/rest/v1/messages/alert/", null).contains(ann.name + " accepted to referee"));
        act(alerts, "asks you to support", R.id.right_action1_btn, "You have declined to support \"Exercise Regularly\".");
        assertTrue(carl.call("/rest/v1/messages/alert/", null).contains(ann.name + " declined to support"));
        // The accepted request's row goes at once; a tap before the server answers acts on the row tapped.
        ShadowToast.reset();
        // While the lock is held the server cannot answer, and settle with land false moves time
        // forward without letting background tasks finish, so the second tap comes before the
        // first answer.
        synchronized (ReflectionHelpers.getField(AppHost.server(), "store")) {
            alert(alerts, "wants to be your friend").findViewById(R.id.right_action2_btn).performClick();
            settle(alerts, false);
            // The left icon deletes the alert, which the delete toast and the row's removal
            // confirm once the lock is released.
            alert(alerts, "accepted to referee").findViewById(R.id.left_action_icon).performClick();
        }
        await(alerts, "both answers", () -> ShadowToast.showedToast("Friend request accepted\nYou and " + carl.name + " are now friends.")
                && ShadowToast.showedToast(alerts.getString(R.string.message_delete_notification_alert)) && !screen(alerts).contains("accepted to referee"));
        assertTrue(ann.call("/rest/v1/friends/index/", null).contains("\"username\":\"" + carl.name + "\""));
        assertFalse(ann.call("/rest/v1/messages/alert/", null).contains("accepted to referee"));

        AppHost.idle(1000);
        // A challenge row leads through home to the commitment form, which must open with the
        // challenged goal filled in.
        alert(alerts, "challenges you").findViewById(R.id.alert_info_container_btn).performClick();
        Activity home = AppHost.follow(alerts);
        AppHost.idle(1000);
        Activity form = AppHost.follow(home);
        assertEquals(CreateCommitmentActivity.class, form.getClass());
        AppHost.waitFor("the challenge's goal", () -> screen(form).contains("Smoking"));
    }

    @Test
    public void acceptingTheOnlyRequestTakesItsSectionTitleAwayAtOnce() {
        ann.commit(bob);
        bob.acceptInvitations();
        carl.call("/rest/v1/friends/request", "username=" + ann.name);
        Activity alerts = openAlerts(ann, "wants to be your friend");
        String requests = alerts.getString(R.string.label_title_request_alert);
        // A bar after the section title matches the title only as a whole label.
        assertTrue(screen(alerts).contains(requests + "|") && screen(alerts).contains("accepted to referee"));
        synchronized (ReflectionHelpers.getField(AppHost.server(), "store")) {
            alert(alerts, "wants to be your friend").findViewById(R.id.right_action2_btn).performClick();
            settle(alerts, false);
            // The section title must go as soon as its only request is accepted, while the
            // server's answer is still held back by the lock.
            assertFalse(screen(alerts).contains(requests + "|"));
        }
        await(alerts, "the answer", () -> ShadowToast.showedToast("Friend request accepted\nYou and " + carl.name + " are now friends."));
        assertTrue(screen(alerts).contains("accepted to referee") && !screen(alerts).contains(requests + "|"));

        // A held finger opens the row's menu and not the row.
        AppHost.idle(1100);
        View row = alert(alerts, "accepted to referee").findViewById(R.id.alert_info_container_btn);
        long down = SystemClock.uptimeMillis();
        // The finger stays down for a second of looper time, longer than the platform's long-press
        // timeout, before it is lifted at the same point.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppHost.idle(1000);
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        AppHost.idle(1000);
        // No activity is started, so the long press did not act as a tap on the row.
        assertNull(shadowOf(alerts).getNextStartedActivity());
    }

    @Test
    public void alertsThatComeAfterAnEmptyListShowAndAnOfflineRefreshStopsItsSpinner() {
        AppHost.rememberLogin(ann.name, "secret1");
        Activity home = AppHost.launch();
        home.findViewById(R.id.action_bar_icon_new_notification).performClick();
        Activity alerts = AppHost.follow(home);
        // The list starts empty, because ann has no alerts yet.
        await(alerts, "the empty list", () -> alerts.findViewById(R.id.message_empty_alert).isShown());
        carl.call("/rest/v1/friends/request", "username=" + ann.name);
        SwipeRefreshLayout swipe = alerts.findViewById(R.id.alert_swipefresh);
        // The listener is the swipe layout's private field, so calling it runs exactly what a pull
        // would.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        pull.onRefresh();
        await(alerts, "the request", () -> screen(alerts).contains("wants to be your friend"));
        assertFalse(alerts.findViewById(R.id.message_empty_alert).isShown());

        ConnectivityManager network = alerts.getSystemService(ConnectivityManager.class);
        // Removing both network types leaves the app without a connection for the next refresh.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // The spinner is switched on as a pull would do, so the check below shows that the offline
        // refresh switches it off and keeps the rows already listed.
        swipe.setRefreshing(true);
        pull.onRefresh();
        settle(alerts);
        assertFalse(swipe.isRefreshing());
        assertTrue(screen(alerts).contains("wants to be your friend"));
    }

    @Test
    public void pastPayoutsPageInWhenTheyCameAfterAShortList() {
        // The single friend request keeps the first list short, so the payouts that arrive later
        // must come in through paging.
        carl.call("/rest/v1/friends/request", "username=" + ann.name);
        Activity alerts = openAlerts(ann, "wants to be your friend");
        // twelve payouts of bob's failed weeks, collected
        String pid = bob.call("/rest/v1/paymentOptions/create/", "CardNumber=4111111111111111&CVV=123&ExpMonth=12&ExpYear=2031&Zipcode=10001")
                .replaceAll(".*\"pid\":\"?([0-9]+).*", "$1");
        for (int c = 0; c < 3; c++) {
            String read = custom(bob, "Read" + c, 4, "2&chFriendInvite=" + ann.name + "&rAmount=5.00&rAmountTot=20.00&selectPayment=" + pid);
            ann.acceptInvitations();
            for (int week = 0; week < 4; week++) report(bob, read, "0");
            // The lazy prefix and the bar on crossing a closing brace take the first transaction
            // object whose processed flag is 0, which ann then claims.
            String transfer = ann.call("/rest/v1/messages/transaction/", null).replaceAll(".*?\"transactionId\":\"([0-9]+)\",[^}]*\"processed\":\"0\".*", "$1");
            ann.call("/rest/v1/messages/transactionPay/transferId/" + transfer, "TransferDelivery[FName]=Ann&TransferDelivery[LName]=Lee&TransferDelivery[EMail]=ann@mail.example"
                    + "&TransferDelivery[confirmEmail]=ann@mail.example&TransferDelivery[TermsConditions]=1");
        }
        AlertFragment fragment = (AlertFragment) ((FragmentActivity) alerts).getSupportFragmentManager().findFragmentByTag("10");
        fragment.onRefresh();
        RecyclerView list = alerts.findViewById(R.id.alert_recyclerView);
        // The load-more listener is read by reflection and is set only after the first page has
        // loaded.
        await(alerts, "the first page", () -> ReflectionHelpers.getField(fragment, "onLoadMoreListener") != null);
        int firstPage = list.getAdapter().getItemCount();
        // Scrolling to the last row asks for the next page, and the count must grow past the first
        // page.
        list.scrollToPosition(firstPage - 1);
        await(alerts, "the next page", () -> list.getAdapter().getItemCount() > firstPage);
    }

    @Test
    public void anotherUsersProfileShowsTheirCommitmentsAndTheirFriendRequest() {
        carl.commit(null);
        // Read lasts one week and is reported kept, so it counts as complete and is expected only
        // under the complete tab, while Exercise Regularly shows at once.
        report(carl, custom(carl, "Read", 1, "0"), "1");
        carl.call("/rest/v1/friends/request", "username=" + ann.name);
        Activity alerts = openAlerts(ann, "wants to be your friend");
        alert(alerts, "wants to be your friend").findViewById(R.id.alert_avatar).performClick();
        Activity profile = AppHost.follow(alerts);
        await(profile, "the profile", () -> screen(profile).contains("Exercise Regularly") && screen(profile).contains("wants to be your friend"));
        assertTrue(screen(profile).contains(carl.name) && !screen(profile).contains("|Read|"));
        profile.findViewById(R.id.radio_button_complete).performClick();
        settle(profile);
        assertTrue(screen(profile).contains("|Read|"));

        profile.findViewById(R.id.request_invite_accept).performClick();
        // Accepting from the profile must make carl ann's friend on the server and remove the
        // request from the profile once it reloads.
        await(profile, "the reloaded requests", () -> ann.call("/rest/v1/friends/index/", null).contains("\"username\":\"" + carl.name + "\"")
                && !screen(profile).contains("wants to be your friend"));
    }

    @Test
    public void payoutOfAFailedPeriodIsClaimedWithTheFormAndThenListedInTheHistory() {
        String pid = bob.call("/rest/v1/paymentOptions/create/", "CardNumber=4111111111111111&CVV=123&ExpMonth=12&ExpYear=2031&Zipcode=10001");
        String read = custom(bob, "Read", 4, "2&chFriendInvite=" + ann.name + "&rAmount=5.00&rAmountTot=20.00&selectPayment="
                + pid.replaceAll(".*\"pid\":\"?([0-9]+).*", "$1"));
        Activity alerts = openAlerts(ann, "receive the stakes");
        // Accepting the stakes alert makes ann the receiver, and a failed week reported afterwards
        // creates the payout row.
        act(alerts, "receive the stakes", R.id.right_action2_btn, "You will receive the stakes of \"Read\".");
        report(bob, read, "0");
        ((AlertFragment) ((FragmentActivity) alerts).getSupportFragmentManager().findFragmentByTag("10")).onRefresh();
        // After the refresh, either the payout row or the Payouts section is awaited.
        AppHost.waitFor("the payout", () -> screen(alerts).contains("commitment Read") || screen(alerts).contains("Payouts"));
        alert(alerts, "commitment Read").findViewById(R.id.right_action1_btn).performClick();
        AppHost.waitFor("the form", () -> shadowOf(alerts.getApplication()).peekNextStartedActivity() != null);
        Activity form = AppHost.follow(alerts);
        await(form, "the filled form", () -> screen(form).contains(ann.name + "@mail.example"));
        assertTrue(screen(form).contains("You can collect $5.00 from " + bob.name));

        ((TextView) form.findViewById(R.id.edit_firstname_of_payout)).setText("");
        form.findViewById(R.id.btn_submit_payout).performClick();
        AppHost.idle(1000);
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains(form.getString(R.string.label_message_error_firstname_of_payout)));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((TextView) form.findViewById(R.id.edit_firstname_of_payout)).setText("Ann");
        form.findViewById(R.id.btn_submit_payout).performClick();
        AppHost.idle(500);
        // The second submit asks for confirmation, and only its primary button sends the claim and
        // closes the form.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gen_dialog_primary_button).performClick();
        AppHost.waitFor("the claim", form::isFinishing);
        assertTrue(ann.call("/rest/v1/messages/transaction/", null).contains("\"action\":\"paid\""));

        // The form's result is passed back to the alerts screen as a finished child activity's
        // result, before the history row is opened.
        shadowOf(alerts).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        alert(alerts, alerts.getString(R.string.label_title_payouts_history_alert)).performClick();
        Activity list = AppHost.follow(alerts);
        await(list, "the history", () -> screen(list).contains(bob.name + "'s commitment Read"));
    }

    @Test
    public void pointsHistoryUncoversARefusedLoadAndEachTitleOpensItsOwnBlock() {
        // Three reports, gym, read and then gym again, give three ledger entries; gym values count
        // days and read values count kept or failed.
        String gym = ann.commit(null), read = custom(ann, "Read", 4, "0");
        report(ann, gym, "3");
        report(ann, read, "1");
        report(ann, gym, "3");
        AppHost.rememberLogin(ann.name, "secret1");
        HomeActivity home = (HomeActivity) AppHost.launch();
        // Expired sessions make the first load of the points history fail, and the wait checks
        // that the failure still hides the progress view.
        AppHost.server().expireSessions();
        ((MyCommitmentsFragment) home.getSupportFragmentManager().findFragmentByTag(MyCommitmentsFragment.TAG)).displayPointsHistory();
        Activity points = AppHost.follow(home);
        await(points, "the refused load uncovered", () -> !points.findViewById(R.id.layout_points_progress).isShown());

        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(points.findViewById(R.id.swiperefresh_points), "mListener")).onRefresh();
        ViewGroup ledger = points.findViewById(R.id.container_current_point_season_transferts);
        // The refresh after that failure must bring the ledger back with all three entries.
        await(points, "the ledger", () -> ledger.isShown() && ledger.getChildCount() == 3);
        ledger.getChildAt(0).findViewById(R.id.container_title_point_history).performClick();
        settle(points);
        // Tapping a title opens only its own block, so the third entry stays closed.
        assertTrue(ledger.getChildAt(0).findViewById(R.id.container_info_points).isShown());
        assertFalse(ledger.getChildAt(2).findViewById(R.id.container_info_points).isShown());
    }

    @Test
    public void pointsHistoryListsTheLedgerAndTheStoreShowsTheBalance() throws Exception {
        // One report of 3 gym days earns the 10 points checked below.
        report(ann, ann.commit(null), "3");
        AppHost.rememberLogin(ann.name, "secret1");
        HomeActivity home = (HomeActivity) AppHost.launch();
        MyCommitmentsFragment card = (MyCommitmentsFragment) home.getSupportFragmentManager().findFragmentByTag(MyCommitmentsFragment.TAG);
        card.displayPointsHistory();
        Activity points = AppHost.follow(home);
        await(points, "the history", () -> screen(points).contains(points.getString(R.string.label_current_transfers)));
        // Ledger lines stay hidden until the block title is tapped.
        assertFalse(screen(points).contains("Successful period"));
        points.findViewById(R.id.container_title_point_history).performClick();
        settle(points);
        assertTrue(screen(points).contains("|Successful period of Exercise Regularly|10|"));
        // Refreshed, the same ledger comes back under its own block title, which opens it again.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(points.findViewById(R.id.swiperefresh_points), "mListener")).onRefresh();
        settle(points);
        assertFalse(screen(points).contains("Successful period"));
        points.findViewById(R.id.container_title_point_history).performClick();
        settle(points);
        assertTrue(screen(points).contains("|Successful period of Exercise Regularly|10|"));

        card.displayPointsStore();
        Activity store = AppHost.follow(home);
        AppHost.idle(500);
        // The store is a web view pointed at the server's store page.
        assertEquals(AppHost.server().baseUrl() + "/points/stores", shadowOf((WebView) store.findViewById(R.id.webView_store)).getLastLoadedUrl());
        // ann's own session sees the balance of 10 points on that page.
        assertTrue(ann.call("/points/stores", null).contains("you have 10 points"));
        // The web view has no session: the store asks it to log in first.
        assertTrue(AppHost.read((HttpURLConnection) new URL(AppHost.server().baseUrl() + "/points/stores").openConnection())
                .contains("name=\"LoginForm[password]\""));
    }
}

/*
 * Tests what the app does away from its screens: push tokens and messages, notifications, alarms,
 * and the boot and network broadcasts. Each test starts a new run and makes a fresh member, ann,
 * on the shared server. The test then plays Android's part by calling the messaging services,
 * firing scheduled alarms, sending broadcasts and running started services by hand. Checks read
 * the shadow notification and alarm managers, the recorded started intents and the replacement
 * server's state.
 */
package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.CreateCommitmentActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.RedirectionActivity;
import com.meldevo.stickk.receiver.AlertAlarmReceiver;
import com.meldevo.stickk.receiver.ReminderReportAlarmReceiver;
import com.meldevo.stickk.service.StickkFirebaseInstanceIDService;
import com.meldevo.stickk.service.StickkFirebaseMessagingService;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;

import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    /**
     * What armed() returns when both receivers' alarms are scheduled with immutable pending
     * intents; a mutable one carries the " (mutable)" marker and so fails the comparison.
     */
    private static final Set<String> ARMED = Set.of(AlertAlarmReceiver.class.getName(), ReminderReportAlarmReceiver.class.getName());
    private ReplacementServer server;
    private AppHost.Member ann;

    @After
    public void end() {
        AppHost.end();
    }

    @Before
    public void setUp() {
        // newRun must come first: it sets the server field that Member.call uses to build its
        // URLs.
        server = AppHost.newRun();
        ann = AppHost.Member.fresh("ann");
    }

    @Test
    public void newPushTokenIsKeptAndSentToTheServerOnceThereIsASession() {
        // A token that arrives before any log-in is stored in preferences, but with no session no
        // service is started to send it.
        Robolectric.setupService(StickkFirebaseMessagingService.class).onNewToken("token-1");
        assertEquals("token-1", App.getPreferences().getPNSToken());
        assertNull("no session: nothing is sent", shadowOf(app).getNextStartedService());

        AppHost.rememberLogin(ann.name, "secret1");
        AppHost.launch();
        AppHost.runStartedServices();
        // A second token arrives through the other service. The first token becomes the old token,
        // and the service that is started sends the new one until the server lists it for ann.
        Robolectric.setupService(StickkFirebaseInstanceIDService.class).onNewToken("token-2");
        assertEquals("token-1", App.getPreferences().getOldTokenPNS());
        AppHost.runStartedServices();
        AppHost.waitFor("the server to hold the token", () -> server.pushTokens(ann.name).contains("token-2"));
    }

    @Test
    public void pushShowsANotificationWhoseTapOpensItsLink() throws Exception {
        AppHost.rememberLogin(ann.name, "secret1");
        Activity home = AppHost.launch();
        // Another member challenges ann by e-mail. The short link is cut from the JSON answer, and
        // its escaped slashes (\/) are turned back into /.
        String link = AppHost.Member.fresh("bob").call("/rest/v1/commitment/inviteChallengeFriends",
                "goalType=gym&goal=&sendingMeans=" + ann.name + "@mail.example").replaceAll(".*\"shortUrl\":\"([^\"]*)\".*", "$1").replace("\\/", "/");

        push(message("m-1", "bob challenges you", "Make a commitment: exercise regularly", link));
        TextView badge = home.findViewById(R.id.badge_icon_new_notification);
        // The badge is updated on the main looper after the push is handled, so the test polls for
        // it rather than reading it at once.
        AppHost.waitFor("the badge", () -> "1".contentEquals(badge.getText()));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("bob challenges you", shadowOf(shown).getContentTitle().toString());

        // Sending the content intent is the tap. The activity it starts is only recorded, so
        // RedirectionActivity is started by hand with that intent, and its own next start is then
        // followed.
        shown.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(link, tap.getDataString());
        Activity redirection = AppHost.start(RedirectionActivity.class, tap);
        assertEquals(CreateCommitmentActivity.class, AppHost.follow(redirection).getClass());
    }

    @Test
    public void repeatedJournalPushIsShownOnceUntilDismissed() throws Exception {
        // a push whose link names no commitment first; the app numbers its notifications by the second
        String journal = "https://www.commitments.example/details/4242#commitmentJournalContainer";
        push(message("m-2", "New alert", "bob sent you a friend request", "https://www.commitments.example/messages"));
        // Waits just over a second of real time between pushes, so each one falls in a new second.
        Thread.sleep(1100);
        push(message("m-3", "New journal post", "bob wrote in your journal", journal));
        Thread.sleep(1100);
        push(message("m-4", "New journal post", "bob wrote again", journal));
        // Three pushes but two notifications: the second journal push for the same link does not
        // add one.
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());

        // Sending the first delete intent found plays a swipe-away. The next push for the same
        // link is then shown again, making three.
        shadowOf(notifications).getAllNotifications().stream().filter(n -> n.deleteIntent != null).findFirst().get().deleteIntent.send();
        AppHost.idle(0);
        Thread.sleep(1100);
        push(message("m-5", "New journal post", "bob wrote once more", journal));
        assertEquals(3, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void pushWithoutALinkShowsNothingAndDoesNotCrash() {
        // click_action is null here: the service must neither throw nor post a notification.
        push(message("m-6", "New alert", "bob sent you a message", null));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void dueReportReminderOpensTheReports() throws Exception {
        String cid = ann.commit(null);
        // Backdates the new commitment on the server, so a report is due when the reminder runs.
        server.backdate(Integer.parseInt(cid), 7);
        AppHost.rememberLogin(ann.name, "secret1");
        AppHost.launch();
        // Wi-Fi is reported connected before the alarm fires, so the app sees a network when its
        // receiver runs.
        wifi();
        // fireAlarm delivers the alarm's pending intent to the reminder receiver. idle then lands
        // the receiver's posted work, and runStartedServices runs any service it started.
        shadowOf(alarms).fireAlarm(alarm(ReminderReportAlarmReceiver.class));
        AppHost.idle(0);
        AppHost.runStartedServices();
        AppHost.waitFor("the reminder", () -> shadowOf(notifications).size() == 1);

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        shown.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(CommitmentDetailActivity.class.getName(), tap.getComponent().getClassName());
        // The tap opens that commitment's detail screen, with its cid passed as a String extra.
        assertEquals(cid, tap.getStringExtra("cid"));
    }

    @Test
    public void afterARebootTheAlarmsComeBackAndTheAlertCheckLogsInAndNotifies() throws Exception {
        AppHost.rememberLogin(ann.name, "secret1");
        AppHost.launch();
        // launch reached the home screen, which has scheduled both alarms by now.
        assertEquals("the home screen arms both alarms", ARMED, armed());
        // Another member makes a commitment naming ann as referee, so an invitation alert waits
        // for ann.
        AppHost.Member.fresh("bob").commit(ann);

        // the reboot: the alarms and the server session are gone, then Android says it has booted
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation);
        }
        server.expireSessions();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idle(0);
        // Every alarm was cancelled before the broadcast, so only the boot receiver can have armed
        // them again, and they must come back immutable.
        assertEquals(ARMED, armed());

        wifi();
        // Fires every re-armed alarm. The server sessions were expired, so the alert check has to
        // log in again with the remembered credentials before it can count the alerts.
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            shadowOf(alarms).fireAlarm(alarm);
        }
        AppHost.idle(0);
        AppHost.runStartedServices();
        AppHost.waitFor("the alert notification", () -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The single invitation is the waiting alert, so the notification text contains 1.
        assertTrue(shadowOf(shown).getContentText().toString().contains("1"));
        shown.contentIntent.send();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the site's limits, asked for as the app started
        AppHost.waitFor("the site's limits", () -> App.getPreferences().getMaxNumberOfCommunitiesCustomGoal() == 3);
    }

    @Test
    public void homeWarnsWhileTheNetworkIsGone() {
        AppHost.rememberLogin(ann.name, "secret1");
        Activity home = AppHost.launch();
        View warning = home.findViewById(R.id.warning_text);
        // The warning must be visible right after the broadcast is handled, with no extra looper
        // time.
        network(ConnectivityManager.TYPE_MOBILE, false);
        assertEquals(View.VISIBLE, warning.getVisibility());
        network(ConnectivityManager.TYPE_MOBILE, true);
        // Gives the app 2000 ms of looper time after the network returns before checking that the
        // warning is hidden.
        AppHost.idle(2000);
        assertTrue(warning.getVisibility() != View.VISIBLE);
    }

    /** The receivers the scheduled alarms wake, each marked when its pending intent is mutable (Android 12+ refuses those). */
    private Set<String> armed() {
        Set<String> armed = new HashSet<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            ShadowPendingIntent operation = shadowOf(alarm.operation);
            // Each alarm's saved intent names its receiver. A set is used, so two alarms for one
            // receiver with the same mark count once.
            armed.add(operation.getSavedIntent().getComponent().getClassName() + (operation.isImmutable() ? "" : " (mutable)"));
        }
        return armed;
    }

    private ScheduledAlarm alarm(Class<?> receiver) {
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Returns the first scheduled alarm aimed at this receiver; if there is none, the test
            // fails.
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + receiver.getSimpleName());
    }

    private void wifi() {
        network(ConnectivityManager.TYPE_WIFI, true);
    }

    /** Android's part when a network comes or goes: the new state and the broadcast. */
    private void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow NetworkInfo's state changes before the broadcast, so receivers that query the
        // connectivity manager during it already see the new state.
        shadowOf(cm.getNetworkInfo(type)).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle(0);
    }

    /** The push service's part: hands the app a message as the service builds it from the push it received. */
    private static void push(RemoteMessage message) {
        // Each push gets a new service instance created by Robolectric; idle(0) then runs what its
        // handling posted and lands its background tasks.
        Robolectric.setupService(StickkFirebaseMessagingService.class).onMessageReceived(message);
        AppHost.idle(0);
    }

    private static RemoteMessage message(String id, String title, String body, String link) {
        Bundle b = new Bundle();
        // google.message_id and from are the messaging library's own bundle keys. title, body,
        // click_action and icon are data for the app's service, click_action holding the link; a
        // null link is stored as a null value.
        b.putString("google.message_id", id);
        b.putString("from", "1234567890");
        b.putString("title", title);
        b.putString("body", body);
        b.putString("click_action", link);
        b.putString("icon", "ic_notification");
        return new RemoteMessage(b);
    }
}

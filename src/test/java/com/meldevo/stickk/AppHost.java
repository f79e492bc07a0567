package com.meldevo.stickk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.meldevo.stickk.activities.SplashscreenActivity;
import com.meldevo.stickk.utils.StickkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import replacementserver.ReplacementServer;

/** The host's part that Android plays for the app: the server, activities, time and screens. */
public final class AppHost {

    private static ReplacementServer server;

    private AppHost() {}

    /**
     * A new run of the app, where a test starts: starts the replacement server once and points the
     * app's server setting at it; the app's cached preferences object goes with the previous run.
     */
    public static ReplacementServer newRun() {
        App.prefs = null;
        StickkUtils.setServerBaseUrl(server().baseUrl());
        createProviders();
        return server;
    }

    /** The replacement server, started once; reading it changes nothing in the app. */
    public static ReplacementServer server() {
        if (server == null) {
            server = ReplacementServer.start(0);
        }
        return server;
    }

    /** Android creates the manifest's content providers (Picasso's, Firebase's) as the app starts. */
    @SuppressWarnings("unchecked")
    private static void createProviders() {
        try {
            android.content.Context app = ApplicationProvider.getApplicationContext();
            for (android.content.pm.ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider((Class<android.content.ContentProvider>) Class.forName(info.name)).create(info);
            }
            // each test has new storage folders: FileProvider must not keep an earlier test's roots
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Where a test ends: nothing of this run may land in the next test's start. */
    public static void end() {
        landed();
    }

    /**
     * Waits until the app's AsyncTasks (all on AsyncTask's serial executor) have finished and their
     * results have run on the main looper, so that a test reads what they load only once it is there.
     * The looper's clock stands meanwhile, so a slow machine runs no more of the app's timers.
     */
    public static void landed() {
        waitFor("the app's background tasks to land", 0, () -> {
            synchronized (AsyncTask.SERIAL_EXECUTOR) {
                if (ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null) return false;
            }
            return shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** Signs a user up on the server, as the sign-up form would, and returns the server's answer. */
    public static String register(String username, String email, String password) {
        return post(server().baseUrl() + "/rest/v1/site/register", "EMail=" + email + "&conf_EMail=" + email
                + "&Username=" + username + "&Password=" + password + "&conf_Password=" + password
                + "&FName=Ann&LName=Lee&Gender=F&Birth_y=1990&Birth_m=5&Birth_d=17&TermsConditions=1");
    }

    /** The state a log-in with "remember me" leaves, as the next start finds it (with its session cookie). */
    public static void rememberLogin(String username, String password) {
        App.getPreferences().setUserLogin(username);
        App.getPreferences().setPasswordLogin(password);
        App.getPreferences().setRememberMe(true);
        App.getPreferences().setReportReminder(String.valueOf(true));
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/login?json=1").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("LoginForm[username]=" + username + "&LoginForm[password]=" + password).getBytes(StandardCharsets.UTF_8));
            String cookie = c.getHeaderField("Set-Cookie");
            App.getPreferences().setCookie(username, cookie == null ? "" : cookie.replaceAll("^PHPSESSID=([^;]*).*", "$1"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app from its launcher, past the first-run tutorial, and returns the screen it opens. */
    public static Activity launch() {
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("PREF_FIRST_HOW_IT_WORKS", false).commit();
        Activity splash = start(SplashscreenActivity.class, new Intent(Intent.ACTION_MAIN));
        idle(2000);
        return follow(splash);
    }

    static String post(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            return read(c);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The body the server answered, an error's too. */
    static String read(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        idle(0);
        return controller.get();
    }

    /** Recreates the activity as Android does on a rotation, and returns the new instance. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        activity.recreate();
        idle(1500);
        return (T) ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(activity), "controller")).get();
    }

    /** Starts the activity that {@code from} asked Android to start. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        try {
            return start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the services the app asked Android to start. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(i.getComponent().getClassName()), i)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper run the tasks due within the next {@code millis}, then the background tasks land. */
    public static void idle(long millis) {
        step(millis);
        landed();
    }

    /** Lets the main looper run the tasks due within the next {@code millis}, whatever runs in the background. */
    static void step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper while background work (network tasks) goes on, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 10, condition);
    }

    /** As waitFor, the looper's clock moving on by {@code millis} at each look. */
    private static void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            step(millis);
        }
    }

    /** A member using the site outside the app (the app's user too): signs up once, logs in, calls in their session. */
    public static final class Member {
        private static int made;
        public final String name;
        private String session;

        /** A member whose name (the given one and a number) no earlier test of this run has taken. */
        public static Member fresh(String name) {
            return new Member(name + (++made));
        }

        public Member(String name) {
            this.name = name;
            call("/rest/v1/site/register", "EMail=" + name + "@mail.example&conf_EMail=" + name + "@mail.example&Username=" + name
                    + "&Password=secret1&conf_Password=secret1&FName=Ann&LName=Lee&Gender=F&Birth_y=1990&Birth_m=5&Birth_d=17&TermsConditions=1");
            call("/login?json=1", "LoginForm[username]=" + name + "&LoginForm[password]=secret1");
        }

        public String call(String path, String form) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
                if (session != null) c.setRequestProperty("Cookie", "PHPSESSID=" + session);
                if (form != null) {
                    c.setDoOutput(true);
                    c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
                }
                String cookie = c.getHeaderField("Set-Cookie");
                if (cookie != null) session = cookie.replaceAll("PHPSESSID=([^;]*).*", "$1");
                try (InputStream in = c.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        /** Makes a weekly gym commitment from today (4 weeks, no stakes), inviting the referee if any; its cid. */
        public String commit(Member referee) {
            java.time.LocalDate t = java.time.LocalDate.now();
            String cid = call("/rest/v1/contract/goal/type/gym/", "Action=step01&cid=0&portalID=0&campaignID=0&cFrequency=7&cMultiplier=7"
                    + "&cLength=4&cStartDate_y=" + t.getYear() + "&cStartDate_m=" + t.getMonthValue() + "&cStartDate_d=" + t.getDayOfMonth()
                    + "&startDay=x&next_step=2&type=gym&typeID=4&cGymFrequency=3").replaceAll(".*\"cid\":\"?([0-9]+).*", "$1");
            call("/rest/v1/contract/stakes/cid/" + cid, "Action=step02&fTypeGroup=0&rNumPeriods=1");
            if (referee != null) {
                call("/rest/v1/contract/referee/", "cid=" + cid + "&vVerifier=" + referee.name + "&vType=2");
            }
            return cid;
        }

        /** Accepts every invitation waiting in this member's alerts. */
        public void acceptInvitations() {
            java.util.regex.Matcher ik = java.util.regex.Pattern.compile("\"ikey\":\"([^\"]+)").matcher(call("/rest/v1/messages/alert/", null));
            while (ik.find()) call("/rest/v1/messages/acceptInvitation", "ik=" + ik.group(1));
        }
    }

    public static File screenshot(Activity activity, String name) {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    public static File screenshot(Dialog dialog, String name) {
        return screenshot(dialog.getWindow().getDecorView(), name);
    }

    /** Draws the view to target/screens/NAME.png. */
    public static File screenshot(View root, String name) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot.dir", "target/screens"), name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return out;
    }
}

/*
 * Robolectric tests of the account screens: log-in, sign-up, the forgotten-password mail and its
 * reset link, and log-out. They run against a ReplacementServer that AppHost.newRun starts before
 * each test, where ann and resetter are registered. Each test taps real views, then waits for the
 * app's background work with AppHost.waitFor or idle before it checks the screen, the stored
 * preferences or the server's own records (push tokens, sent mails, login replies). Shared helpers
 * open the login form, fill fields and read the latest message dialog.
 */
package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.meldevo.stickk.activities.ChangeSettingsActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.LoginActivity;
import com.meldevo.stickk.activities.LoginActivityOld;
import com.meldevo.stickk.activities.RedirectionActivity;
import com.meldevo.stickk.activities.RegistrationActivity;
import com.meldevo.stickk.service.StickkFirebaseMessagingService;
import com.meldevo.stickk.utils.StickkUtils;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Set in setUp; tests read its push tokens, sent mails and base URL to check what the app did
     * on the server side.
     */
    private ReplacementServer server;

    @After
    public void end() {
        // Pairs with AppHost.newRun in setUp, so each test's run is closed before the next one
        // starts.
        AppHost.end();
    }

    @Before
    public void setUp() {
        server = AppHost.newRun();
        // Both accounts use secret1; resetter is used only by the reset-link tests, so a password
        // changed there never affects ann's log-ins.
        AppHost.register("ann", "ann@mail.example", "secret1");
        AppHost.register("resetter", "resetter@mail.example", "secret1");
    }

    @Test
    public void logInSendsThePushTokenLoadsHomeAndRemembersTheUser() {
        // The token reaches the messaging service before log-in, so the later waitFor proves that
        // the log-in sends a token it already holds to the server.
        Robolectric.setupService(StickkFirebaseMessagingService.class).onNewToken("account-device");
        Activity home = logIn();
        assertEquals(HomeActivity.class, home.getClass());
        // The upload runs in the background, so the server is polled rather than checked once.
        AppHost.waitFor("the token on the server", () -> server.pushTokens("ann").contains("account-device"));
        // The home data is stored as raw JSON text, and a substring match on the Username key
        // shows that it belongs to ann.
        assertTrue(App.getPreferences().getScreenHomeData().contains("\"Username\":\"ann\""));
        assertTrue(App.getPreferences().getRememberMe());
        assertEquals("ann@mail.example", App.getPreferences().getUserLogin());
        assertEquals("secret1", App.getPreferences().getPasswordLogin());
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnTheForm() {
        Activity login = AppHost.launch();
        View form = openLoginForm(login);
        fill(form, "ann@mail.example", "secret9");
        form.findViewById(R.id.btn_login).performClick();
        TextView error = form.findViewById(R.id.txt_login_error);
        // The server's refusal arrives through a background task, so the error view is polled
        // until it becomes visible.
        AppHost.waitFor("the login error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong email or password.", error.getText().toString());
        // A failed try empties the password field, and an empty field disables the button, so the
        // wrong password cannot be sent again as it stands.
        assertEquals("", text(form, R.id.edit_type_your_password));
        assertFalse("the empty password field blocks the button", form.findViewById(R.id.btn_login).isEnabled());
        // A login screen that is not finishing shows that no move to home took place.
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpInTwoStepsOpensHome() {
        Activity landing = AppHost.launch();
        fillSignUp(landing, "newcomer@mail.example", "secret2", "newcomer");
        landing.findViewById(R.id.button_signup).performClick();
        // The done button belongs to the second step, and findViewById returns null for it until
        // that step is shown in the same activity.
        AppHost.waitFor("the second step", () -> landing.findViewById(R.id.button_done) != null);
        fillAboutYourself(landing);
        landing.findViewById(R.id.button_done).performClick();
        AppHost.waitFor("home", landing::isFinishing);
        assertEquals(HomeActivity.class, AppHost.follow(landing).getClass());
        assertEquals("newcomer@mail.example", App.getPreferences().getUserLogin());
        assertTrue(App.getPreferences().getRememberMe());
        // homeData uses the app's own HTTP client, so a Username match shows that the sign-up left
        // a live session and not just stored preferences.
        assertTrue("the sign-up opened a session", homeData().contains("\"Username\":\"newcomer\""));
        // Logging in directly at the server's JSON endpoint checks that the account was created
        // with the typed password; a successful reply contains a quoted true.
        assertTrue(AppHost.post(server.baseUrl() + "/login?json=1",
                "LoginForm[username]=newcomer&LoginForm[password]=secret2").contains("\"true\""));
    }

    @Test
    public void aRecreatedLandingScreenHoldsOneSignUpStep() {
        AppCompatActivity again = (AppCompatActivity) AppHost.recreate(AppHost.launch());
        // Recreating the landing screen must restore the sign-up step rather than add another, so
        // the back stack holds exactly one entry.
        assertEquals(1, again.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(again.findViewById(R.id.button_signup).isShown());
    }

    @Test
    public void signUpShowsTheServersFailMessages() {
        Activity landing = AppHost.launch();
        // Two fields fail at once: the username ann is taken and abc is too short, so both server
        // messages must appear together.
        fillSignUp(landing, "ann@mail.example", "abc", "ann");
        landing.findViewById(R.id.button_signup).performClick();
        AppHost.waitFor("the fail messages", () -> message().contains("registered"));
        assertTrue(message().contains("This username is already taken."));
        assertTrue(message().contains("at least 6 characters"));
        // A refused first step never shows the second, so its done button is still absent.
        assertEquals(null, landing.findViewById(R.id.button_done));
    }

    @Test
    public void forgotPasswordMailsAKnownAddressAndRefusesAnUnknownOne() {
        // The count is taken first so that the mail this test adds is found at index sent,
        // whatever mails came before it.
        int sent = server.sentMails().size();
        View form = openLoginForm(AppHost.launch());
        form.findViewById(R.id.txt_forget_password).performClick();
        // The dialog opens through the main looper, so it is run before the latest dialog is read.
        AppHost.idle(100);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.gen_dialog_input_text)).setText("nobody@mail.example");
        ask.findViewById(R.id.gen_dialog_primary_button).performClick();
        // An unknown address leaves the dialog open, and the same input field is then reused for
        // the second try.
        AppHost.waitFor("the error", () -> message().equals("No account uses this e-mail address."));
        ((TextView) ask.findViewById(R.id.gen_dialog_input_text)).setText("ann@mail.example");
        ask.findViewById(R.id.gen_dialog_primary_button).performClick();
        AppHost.waitFor("the success message", () -> message().startsWith("We have sent you an e-mail"));
        // A successful request closes the input dialog.
        assertFalse(ask.isShowing());
        List<String> mails = server.sentMails();
        assertEquals(sent + 1, mails.size());
        assertTrue(mails.get(sent).startsWith("To: ann@mail.example"));
    }

    @Test
    public void theMailedLinkSetsANewPassword() {
        Activity reset = openResetLink();
        fillReset(reset, "newpass1");
        reset.findViewById(R.id.btn_submit_reset_password).performClick();
        AppHost.waitFor("the confirmation", () -> message().startsWith("Your password has been changed."));
        // Confirming the success dialog sends the user to the login screen after a short delay,
        // which the idle covers.
        ShadowDialog.getLatestDialog().findViewById(R.id.gen_dialog_primary_button).performClick();
        AppHost.idle(600);
        assertEquals(LoginActivity.class, AppHost.follow(reset).getClass());
        String login = server.baseUrl() + "/login?json=1";
        // The new password must log in and the old one must fail, which proves that the link
        // changed the stored password.
        assertTrue(AppHost.post(login, "LoginForm[username]=resetter&LoginForm[password]=newpass1").contains("\"true\""));
        assertTrue(AppHost.post(login, "LoginForm[username]=resetter&LoginForm[password]=secret1").contains("\"false\""));
    }

    @Test
    public void aNewPasswordTypedInTheMailedLinkSurvivesTheScreenBeingRecreated() {
        // A second ChangeSettingsActivity is built from the reset link's intent under an
        // ActivityController, so that recreate runs the full save-and-restore cycle on it.
        ActivityController<ChangeSettingsActivity> reset = Robolectric.buildActivity(ChangeSettingsActivity.class, openResetLink().getIntent()).setup().visible();
        AppHost.idle(1000);
        fillReset(reset.get(), "newpass1");
        reset.recreate();
        AppHost.idle(1000);
        // After recreate, reset.get() returns the new instance, so the field is read from the
        // restored screen.
        assertEquals("newpass1", text(reset.get().getWindow().getDecorView(), R.id.edit_reset_password_settings));
    }

    @Test
    public void signUpValuesSurviveTheRegistrationScreenBeingRecreated() {
        ActivityController<RegistrationActivity> signUp = Robolectric.buildActivity(RegistrationActivity.class).setup().visible(); // started by nothing in the present code
        // Values kept in the activity's data map stand for typed sign-up fields that recreation
        // must carry over.
        signUp.get().getData().put("valueEmail", "ann@mail.example");
        signUp.recreate();
        AppHost.idle(500);
        assertEquals("ann@mail.example", signUp.get().getData().get("valueEmail"));
    }

    @Test
    public void olderLoginScreenShowsTheNoConnectionMessage() {
        Activity login = AppHost.start(LoginActivityOld.class, new Intent()); // started by nothing in the present code
        // The static call shows the message on the open screen, and screen finds its text anywhere
        // in the window.
        LoginActivityOld.showMessageNoConnection();
        AppHost.idle(100);
        assertTrue(AlertsTest.screen(login).contains(login.getString(R.string.network_missing)));
    }

    @Test
    public void logOutForgetsTheCredentialsAndDeletesThePushToken() {
        Robolectric.setupService(StickkFirebaseMessagingService.class).onNewToken("account-device");
        Activity home = logIn();
        AppHost.waitFor("the token on the server", () -> server.pushTokens("ann").contains("account-device"));
        home.findViewById(R.id.txt_logout_profile).performClick();
        // The log-out confirmation is a dialog, and its primary button carries out the log-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.gen_dialog_primary_button).performClick();
        AppHost.idle(1200);
        assertEquals(LoginActivity.class, AppHost.follow(home).getClass());
        // Robolectric only records started services, so the token deletion runs only when the test
        // runs them.
        AppHost.runStartedServices();
        AppHost.waitFor("the token deleted", () -> !server.pushTokens("ann").contains("account-device"));
        assertFalse(App.getPreferences().getRememberMe());
        assertTrue(TextUtils.isEmpty(App.getPreferences().getPasswordLogin()));
        // With rememberMe cleared, a fresh launch stops at the login screen instead of going to
        // home.
        assertEquals(LoginActivity.class, AppHost.launch().getClass());
    }

    /**
     * Logs ann in through the form and returns the home activity. The finishing login screen
     * signals the move, started services such as the token upload are then run, and one more
     * second lets home load its data.
     */
    private static Activity logIn() {
        Activity login = AppHost.launch();
        View form = openLoginForm(login);
        fill(form, "ann@mail.example", "secret1");
        form.findViewById(R.id.btn_login).performClick();
        AppHost.waitFor("home", login::isFinishing);
        AppHost.runStartedServices();
        Activity home = AppHost.follow(login);
        AppHost.idle(1000);
        return home;
    }

    /**
     * Asks the server directly to mail resetter, takes the last line of the newest mail as the
     * link, and opens it with an ACTION_VIEW intent in RedirectionActivity, which must lead to
     * ChangeSettingsActivity.
     */
    private Activity openResetLink() {
        AppHost.post(server.baseUrl() + "/rest/v1/site/forgotPassword", "email=resetter@mail.example");
        List<String> mails = server.sentMails();
        // The post above has just added a mail, so the list is not empty and its last entry is
        // that mail.
        String[] lines = mails.get(mails.size() - 1).split("\n");
        Activity redirection = AppHost.start(RedirectionActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(lines[lines.length - 1])));
        Activity reset = AppHost.follow(redirection);
        assertEquals(ChangeSettingsActivity.class, reset.getClass());
        AppHost.idle(1000);
        return reset;
    }

    /**
     * The app must open on LoginActivity. The sign-in button adds a fragment tagged LoginFragment,
     * and the form fields live in that fragment's view, not in the activity's content.
     */
    private static View openLoginForm(Activity landing) {
        assertEquals(LoginActivity.class, landing.getClass());
        landing.findViewById(R.id.login_signin_btn).performClick();
        AppHost.idle(500);
        return ((AppCompatActivity) landing).getSupportFragmentManager().findFragmentByTag("LoginFragment").getView();
    }

    private static void fill(View form, String login, String password) {
        ((TextView) form.findViewById(R.id.edit_type_your_mail)).setText(login);
        ((TextView) form.findViewById(R.id.edit_type_your_password)).setText(password);
    }

    /**
     * These fields belong to the first sign-up step and are found through the activity's window.
     */
    private static void fillSignUp(Activity a, String email, String password, String username) {
        ((TextView) a.findViewById(R.id.edit_type_your_mail_registration)).setText(email);
        ((TextView) a.findViewById(R.id.edit_type_your_password_registration)).setText(password);
        ((TextView) a.findViewById(R.id.edit_type_your_username_registration)).setText(username);
    }

    private static void fillAboutYourself(Activity a) {
        ((TextView) a.findViewById(R.id.edit_type_your_firstname_registration)).setText("Bob");
        ((TextView) a.findViewById(R.id.edit_type_your_lastname_registration)).setText("Stone");
        // performClick on a radio button checks it.
        a.findViewById(R.id.radio_male_registration).performClick();
        ((TextView) a.findViewById(R.id.edit_type_date_of_birth_registration)).setText("1985");
    }

    /**
     * Both fields get the same text so that the confirmation matches.
     */
    private static void fillReset(Activity a, String password) {
        ((TextView) a.findViewById(R.id.edit_reset_password_settings)).setText(password);
        ((TextView) a.findViewById(R.id.edit_confirm_reset_password_settings)).setText(password);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest message dialog. */
    private static String message() {
        // Returns an empty string when there is no dialog or the dialog has no message view, so
        // waitFor conditions can call contains or startsWith without a null check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.gen_dialog_message);
        return text == null ? "" : text.getText().toString();
    }

    /** The home data as the app's own client gets them now (the status code when refused). */
    private static String homeData() {
        // Any exception from the download is rethrown as an AssertionError, which fails the
        // calling test without a throws clause.
        try {
            return StickkUtils.downloadData(ApplicationProvider.getApplicationContext(),
                    "https://www.service.example/rest/v1/commitment", null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

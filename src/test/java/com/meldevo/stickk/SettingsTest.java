/*
 * Robolectric tests of the app's settings screens, run against a fresh server from AppHost.newRun
 * for each test, with a new member as the logged-in user. Each test logs in through a remembered
 * log-in and reaches a settings screen, usually the drawer's Settings hub and one of its rows. It
 * waits until no loading spinner is shown, then types and taps, and checks what the screen shows
 * and what the member's REST calls return. The fields are filled in order: setUp sets base and me,
 * launch sets home, open sets screen, and dialog reads screen, so launch must come before open or
 * dialog.
 */
package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.service.StickkFirebaseMessagingService;
import com.wang.avi.AVLoadingIndicatorView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (J34-J41): the hub, account info, password, picture, privacy, notifications, commitment privacy, cards. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The run's server base URL, used only to build the log-in URL in the password test.
     */
    String base;
    /**
     * The member created for each test; its call method sends a request to a REST path as this
     * member, with the form body or null.
     */
    AppHost.Member me;
    HomeActivity home;
    /**
     * The settings screen last followed; open sets it, and dialog and the card helpers look
     * fragments up in it.
     */
    Activity screen;

    @After
    public void end() {
        AppHost.end();
    }

    @Before
    public void setUp() {
        // Tests use me.name rather than the literal given here, since the full name comes from
        // fresh.
        base = AppHost.newRun().baseUrl();
        me = AppHost.Member.fresh("ann");
    }

    /** Starts the app as a remembered log-in with the member's e-mail leaves it. */
    void launch() {
        // "secret1" is the password the password test later expects the server to refuse once it
        // has been changed.
        AppHost.rememberLogin(me.name + "@mail.example", "secret1");
        home = (HomeActivity) AppHost.launch();
    }

    /** Drawer "Settings", then the hub's row: the view of the screen's fragment, once loaded. */
    View open(int row, String tag) {
        home.findViewById(R.id.txt_account_settings).performClick();
        // Lets the hub load before its list is read.
        AppHost.idle(1000);
        ListView list = home.findViewById(R.id.list_new_account_settings);
        // getView builds a fresh row for the position, so the click works even if the list has not
        // laid out its children; position and id are both the row index.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // follow returns the activity the tap started, a DetailSettingsActivity holding the chosen
        // fragment.
        screen = AppHost.follow(home);
        // findFragmentByTag returns null for an unknown tag, so a wrong tag fails here with a
        // NullPointerException.
        return loaded(((DetailSettingsActivity) screen).getSupportFragmentManager().findFragmentByTag(tag).getView());
    }

    /** The dialog fragment shown under the tag, once loaded. */
    View dialog(String tag) {
        AppHost.idle(500);
        // Dialog fragments live in the framework FragmentManager of screen, not in the support one
        // that open uses.
        return loaded(((DialogFragment) screen.getFragmentManager().findFragmentByTag(tag)).getView());
    }

    static View loaded(View view) {
        // waitFor polls the condition and throws an AssertionError, which shows catches, if the
        // spinners never go away.
        AppHost.waitFor("loaded", () -> !busy(view));
        return view;
    }

    static boolean busy(View v) {
        // Depth-first over the view tree, stopping at the first busy child; a view that is not a
        // ViewGroup skips the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (busy(((ViewGroup) v).getChildAt(i))) return true;
        // isShown also needs every ancestor to be visible, so a spinner inside a hidden layout
        // does not count as loading.
        return v instanceof AVLoadingIndicatorView && v.isShown();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /** Taps, then lets the screens' one-tap-a-second guard and short delays pass. */
    static void tap(View v) {
        v.performClick();
        AppHost.idle(1000);
    }

    /**
     * Waits for the app's dialog to show exactly this message, and on timeout reports what was
     * shown instead, which may be null.
     */
    static void shows(String expected) {
        try {
            AppHost.waitFor(expected, () -> expected.equals(shown()));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + expected + " but shown " + shown());
        }
    }

    /** The message of the app's dialog on screen. */
    static String shown() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog was created or the latest one is no longer showing.
        return d != null && d.isShowing() ? text(d.getWindow().getDecorView(), R.id.gen_dialog_message) : null;
    }

    static View inDialog(int id) {
        // The latest alert dialog, whether or not it is still showing.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
    }

    static String string(String name) {
        // Looks a string resource up by its name at run time, so tests can build names; an unknown
        // name gives id 0, for which getString throws.
        return App.getContext().getString(App.getContext().getResources().getIdentifier(name, "string", App.getContext().getPackageName()));
    }

    /**
     * Creates a card for the member on the server and returns its id, taken from the digits after
     * "pid"; for example {"pid":"42",...} gives 42, with or without quotes.
     */
    String card(String number) {
        return me.call("/rest/v1/paymentOptions/create/", "CardNumber=" + number + "&CVV=123&ExpMonth=12&ExpYear=2031&Zipcode=10001")
                .replaceAll(".*\"pid\":\"?([0-9]+).*", "$1");
    }

    /**
     * Native graphics and fixed screen qualifiers let the screenshots be drawn at one known size.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void hubOpensEachSettingsScreen() {
        // The card is created first, so the payment screen at the end has a row to tap.
        card("4111111111111111");
        launch();
        // The tags follow the hub's rows in order: row i opens tags[i].
        String[] tags = {"AccountInfoSettingsFragment", "NotificationSettingsFragment", "PrivacyAccountSettingsFragment", "SelectMethodPayment"};
        for (int row = 0; row < tags.length; row++) {
            open(row, tags[row]);
            if (row == 0) AppHost.screenshot(home, "settings-0-hub");
            AppHost.screenshot(screen, "settings-" + (row + 1) + "-" + tags[row]);
            screen.onBackPressed();
            // Back must close the settings screen, so the next open starts again from home.
            assertTrue(tags[row], screen.isFinishing());
        }
        ListView cards = open(3, "SelectMethodPayment").findViewById(R.id.list_credit_card_payment_settings);
        // getChildAt(0) is the laid-out row of the card created at the start.
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        AppHost.screenshot(dialog("CreditCardViewModifyDialogFragment").getRootView(), "settings-5-card");
    }

    @Test
    public void accountInfoIsCheckedSavedAndShownAgain() {
        // Bob is created only so that his name is already taken.
        AppHost.Member bob = AppHost.Member.fresh("bob");
        launch();
        View info = open(0, "AccountInfoSettingsFragment");
        assertEquals(me.name + "@mail.example", text(info, R.id.edit_email));
        // Three names are checked in turn: Bob's name and "x!" must be refused, and the member's
        // own name plus "b" must be offered.
        for (String[] check : new String[][]{{bob.name, "unavailable"}, {"x!", "unavailable"}, {me.name + "b", "available"}}) {
            type(info, R.id.edit_username, check[0]);
            tap(info.findViewById(R.id.edit_username_verify));
            // Builds the resource name from the expected result, for example
            // label_username_verify_available_account_setting.
            String said = string("label_username_verify_" + check[1] + "_account_setting");
            // The verdict replaces the text of the verify button itself, so the button's text is
            // polled.
            AppHost.waitFor(check[0] + " " + said, () -> said.equals(text(info, R.id.edit_username_verify)));
        }
        type(info, R.id.edit_firstname, "Anna");
        type(info, R.id.edit_email, me.name + "b@mail.example");
        type(info, R.id.edit_location, "Lyon");
        type(info, R.id.edit_interests_details_settings, "chess & go");
        ((Spinner) info.findViewById(R.id.edit_sex_details_settings)).setSelection(0);
        ((Spinner) info.findViewById(R.id.edit_birth_month_details_settings)).setSelection(3);
        tap(info.findViewById(R.id.btn_submit_privacy_settings));
        // Month position 3 is saved as "04" inside dateOfBirth; the regex also expects the new
        // gender, town, hobbies, username, e-mail and first name, and an empty Password field.
        AppHost.waitFor("saved", () -> me.call("/rest/v1/profile/userDetails", null).matches(".*\"dateOfBirth\":\"1990-04-17\","
                + "\"dateOfBirthYear\".*\"gender\":\"M\",\"hometown\":\"Lyon\",.*\"hobbies\":\"chess & go\".*\"Username\":\"" + me.name
                + "b\",\"EMail\":\"" + me.name + "b@mail.example\",\"Password\":\"\",\"FName\":\"Anna\".*"));
        screen.onBackPressed();
        // Reopening loads the details back from the server, so the values checked below come from
        // the server and not from the fields typed earlier.
        View again = open(0, "AccountInfoSettingsFragment");
        // The month spinner fills only after the load, so its selected item, the string "04", is
        // polled.
        AppHost.waitFor("the month shown", () -> "04".equals(((Spinner) again.findViewById(R.id.edit_birth_month_details_settings)).getSelectedItem()));
        assertEquals(me.name + "b/chess & go", text(again, R.id.edit_username) + "/" + text(again, R.id.edit_interests_details_settings));
    }

    @Test
    public void birthDateAloneIsSaved() {
        launch();
        View info = open(0, "AccountInfoSettingsFragment");
        ((Spinner) info.findViewById(R.id.edit_birth_month_details_settings)).setSelection(3);
        AppHost.idle(1000);
        // Full opacity of the submit button shows that the month change alone counts as something
        // to save.
        assertEquals(1f, info.findViewById(R.id.btn_submit_privacy_settings).getAlpha(), 0f);
        tap(info.findViewById(R.id.btn_submit_privacy_settings));
        AppHost.waitFor("saved", () -> me.call("/rest/v1/profile/userDetails", null).contains("\"dateOfBirthMonth\":\"04\""));
    }

    @Test
    public void changePasswordRefusesAWrongOldOneAndDifferentNewOnes() {
        launch();
        tap(open(0, "AccountInfoSettingsFragment").findViewById(R.id.btn_change_password_settings));
        View form = dialog("ChangePasswordSettingsDialogFragment");
        for (String[] t : new String[][]{{"wrong1", "secret8", "Your current password is not correct."},
                {"secret1", "secret7", "The new passwords do not match."}, {"secret1", "secret9", null}}) {
            type(form, R.id.changePassword_currentPassword, t[0]);
            type(form, R.id.changePassword_newPassword, "secret9");
            type(form, R.id.changePassword_retypeNewPassword, t[1]);
            tap(form.findViewById(R.id.changePassword_primary_button));
            if (t[2] != null) shows(t[2]);
        }
        // On success the remembered log-in password becomes the new one.
        AppHost.waitFor("the new password kept", () -> "secret9".equals(App.getPreferences().getPasswordLogin()));
        assertEquals(string("message_update_password_account_info"), ShadowToast.getTextOfLatestToast());
        String login = base + "/login?json=1", as = "LoginForm[username]=" + me.name + "&LoginForm[password]=";
        // The server must now accept secret9 and refuse secret1; its JSON answer holds "true" or
        // "false" in quotes.
        assertTrue(AppHost.post(login, as + "secret9").contains("\"true\"") && AppHost.post(login, as + "secret1").contains("\"false\""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureFromTheGalleryIsCroppedUploadedAndShownInTheDrawer() throws Exception {
        launch();
        // The drawer's avatar opens the settings screen with the account info fragment already in
        // it.
        tap(home.findViewById(R.id.img_profile_burger_menu));
        screen = AppHost.follow(home);
        View info = loaded(((DetailSettingsActivity) screen).getSupportFragmentManager().findFragmentByTag("AccountInfoSettingsFragment").getView());
        tap(info.findViewById(R.id.avatar_profile));
        // Tapping the avatar opens a crop screen, which itself asks Android for a picture with
        // ACTION_PICK.
        Activity crop = AppHost.follow(screen);
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        // Each pixel gets red rising from 0 at the left toward 255 at the right, no green and blue
        // 160. At the centre column 320, red is 320*255/640 = 127, so blue exceeds red by 33.
        for (int x = 0; x < 640 * 480; x++) image.setRGB(x % 640, x / 640, (x % 640 * 255 / 640) << 16 | 160);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The crop screen reads the picked URI through its content resolver, which now returns
        // these JPEG bytes.
        shadowOf(crop.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
        // Robolectric does not route activity results, so the gallery's answer is handed to the
        // crop screen by hand, as the crop screen's result is handed on below.
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        tap(crop.findViewById(R.id.btn_done));
        shadowOf(screen).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        tap(info.findViewById(R.id.btn_submit_privacy_settings));
        // The avatar preference leaves the default image's path once the upload is done.
        AppHost.waitFor("the uploaded avatar", () -> !App.getPreferences().getAvatarProfile().endsWith("/default.png"));
        assertTrue(me.call("/rest/v1/profile/userDetails", null).contains("\"avatarUrl\":\"" + App.getPreferences().getAvatarProfile() + "\""));
        screen.onBackPressed();
        // Passes the settings screen's result code back to home, as Android would after back.
        shadowOf(home).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
        ImageView drawer = home.findViewById(R.id.img_profile_burger_menu);
        // The drawer must show a bitmap whose centre is bluish, which tells the uploaded photo
        // apart from a grey image.
        AppHost.waitFor("the photo (bluish, not grey) in the drawer", () -> drawer.getDrawable() instanceof BitmapDrawable && bluish(drawer));
    }

    static boolean bluish(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is read, at the centre of the crop whatever its size.
        int pixel = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // A grey pixel has equal channels, a difference of 0, so the margin of 20 needs the
        // photo's blue.
        return Color.blue(pixel) - Color.red(pixel) > 20;
    }

    @Test
    public void accountPrivacyChoiceIsPostedAndKept() {
        launch();
        // Row 2 opens account privacy; tapping the "who can see" row opens a list of options in a
        // dialog.
        tap(open(2, "PrivacyAccountSettingsFragment").findViewById(R.id.layout_profile_see_preferences_settings));
        ListView options = (ListView) inDialog(R.id.parent_options_preferences);
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
        // Option 2 is stored on the server as profile_privacy "2".
        AppHost.waitFor("saved", () -> me.call("/rest/v1/profile/preferences/?json=1", null).contains("\"profile_privacy\":\"2\""));
        screen.finish();
        // Reopened, the field shows entry 2 of the profile_can_see array, loaded back from the
        // server.
        assertEquals(App.getContext().getResources().getStringArray(R.array.profile_can_see)[2],
                text(open(2, "PrivacyAccountSettingsFragment"), R.id.edit_profile_see_preferences_settings));
    }

    @Test
    public void notificationSwitchesArePostedAndPromotionsAskFirst() {
        launch();
        // A new push token makes the app start a service, which runStartedServices runs, to send
        // the token to the server.
        new StickkFirebaseMessagingService().onNewToken("fcm-1");
        AppHost.runStartedServices();
        // journalPush is the start of the JSON entry for journal-post pushes, id 5; the value
        // after it is 1 when on and 0 when off.
        String settings = "/rest/v1/profile/notificationSettings", journalPush = "\"pns\":{\"id\":\"5\",\"value\":\"";
        AppHost.waitFor("the device's token", () -> me.call(settings, "token=fcm-1").contains(journalPush + "1"));
        RecyclerView list = open(1, "NotificationSettingsFragment").findViewById(R.id.list_options_push_notification);
        row(list, "Journal posts").findViewById(R.id.pns_option_notification).performClick();
        AppHost.waitFor("push off", () -> me.call(settings, "token=fcm-1").contains(journalPush + "0"));
        // Turning off promotion e-mails first asks for confirmation in a dialog.
        tap(row(list, "Announcements and promotions").findViewById(R.id.email_option_notification));
        shows(string("notification_setting_disable_promo_desc"));
        // Confirming is what sends email_marketing 0 to the server.
        inDialog(R.id.gen_dialog_primary_button).performClick();
        AppHost.waitFor("promotions off", () -> me.call("/rest/v1/profile/preferences/?json=1", null).contains("\"email_marketing\":\"0\""));
    }

    @Test
    public void aPushSwitchTheServerRefusesIsReloadedAndExplained() {
        launch();
        new StickkFirebaseMessagingService().onNewToken("fcm-1");
        AppHost.runStartedServices();
        AppHost.waitFor("the device's token", () -> AppHost.server().pushTokens(me.name).contains("fcm-1"));
        RecyclerView list = open(1, "NotificationSettingsFragment").findViewById(R.id.list_options_push_notification);
        // The token is deleted on the server after the list has loaded, so the screen still shows
        // the switch as usable.
        me.call("/rest/v1/userPNSDevice/deleteToken", "token=fcm-1");
        row(list, "Journal posts").findViewById(R.id.pns_option_notification).performClick();
        // The refused switch brings up the error dialog.
        shows(string("server_error_unavailable"));
    }

    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A RecyclerView binds holders only for positions near the screen, so each position is
            // scrolled to and given time before its holder is read.
            list.scrollToPosition(i);
            AppHost.idle(100);
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            // Rows with no title view, such as headers, are skipped.
            if (item.findViewById(R.id.title_option_notification) != null && title.equals(text(item, R.id.title_option_notification))) return item;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void commitmentPrivacyIsChosenFromItsOptionsAndKept() {
        // Creates a commitment for the member and keeps its id, used by the server checks below.
        String cid = me.commit(null);
        launch();
        RecyclerView rows = home.findViewById(R.id.list_active_commitment);
        AppHost.waitFor("the commitment on home", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.commitment_info_container).performClick();
        Activity detail = AppHost.follow(home);
        AppHost.waitFor("its options", () -> detail.findViewById(R.id.btn_options_commitment_detail) != null
                && detail.findViewById(R.id.btn_options_commitment_detail).isShown());
        for (int time = 0; ; time++) {
            tap(detail.findViewById(R.id.btn_options_commitment_detail));
            tap(inDialog(R.id.commitment_option_privacy_settings));
            // Each pass opens a new privacy screen from the commitment's options dialog.
            View privacy = ((DetailSettingsActivity) AppHost.follow(detail)).getSupportFragmentManager().findFragmentByTag("PrivacyCommitmentSettingsFragment").getView();
            Spinner visible = privacy.findViewById(R.id.edit_visible_privacy_settings), album = privacy.findViewById(R.id.edit_album_visible_privacy_settings);
            if (time == 1) {
                // Positions 1 and 2 are the choices saved on the first pass.
                assertEquals("friends / private", "1/2", visible.getSelectedItemPosition() + "/" + album.getSelectedItemPosition());
                // deleted meanwhile elsewhere, the commitment's choice is refused and not kept
                me.call("/rest/v1/commitment/userInitiatedDelete", "contractId=" + cid);
                // The stored choice before the refused change; it must stay the same.
                String kept = App.getPreferences().getCommitmentPrivacySettingsVisibleTo();
                visible.setSelection(2);
                tap(privacy.findViewById(R.id.btn_submit_privacy_settings));
                shows("This commitment does not exist.");
                assertEquals(kept, App.getPreferences().getCommitmentPrivacySettingsVisibleTo());
                return;
            }
            visible.setSelection(1);
            album.setSelection(2);
            tap(privacy.findViewById(R.id.btn_submit_privacy_settings));
            shows(string("message_success_privacy_settings"));
            // The server stores spinner positions 1 and 2 as public "1" and albumPrivacy "0".
            assertTrue(me.call("/rest/v1/commitment/details/cid/" + cid, null).contains("\"public\":\"1\",\"albumPrivacy\":\"0\""));
            // Closing returns to the commitment's detail screen for the second pass.
            tap(privacy.findViewById(R.id.close_button));
        }
    }

    /** The payment settings' card list. */
    ListView cards() {
        launch();
        return open(3, "SelectMethodPayment").findViewById(R.id.list_credit_card_payment_settings);
    }

    /** Taps the listed card: its view dialog. */
    View tapCard(ListView list, String lastFour) {
        // The cards load from the server, so the adapter is polled until it has at least one row.
        AppHost.waitFor("card " + lastFour, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows are matched on the last four digits shown for each card.
            if (lastFour.equals(text(row, R.id.creditCardDetail_number))) {
                list.performItemClick(row, i, i);
                return dialog("CreditCardViewModifyDialogFragment");
            }
        }
        throw new AssertionError("no card " + lastFour);
    }

    void fill(View form, String number, String month, String year, String cvv, String zip) {
        int[] ids = {R.id.addCreditCard_CardNumber, R.id.addCreditCard_ExpirationMonth, R.id.addCreditCard_ExpirationYear, R.id.addCreditCard_CVV, R.id.addCreditCard_PostalCode};
        String[] values = {number, month, year, cvv, zip};
        // A null value leaves that field as it is, so later calls on the same form change only the
        // fields given.
        for (int i = 0; i < ids.length; i++) if (values[i] != null) type(form, ids[i], values[i]);
        tap(form.findViewById(R.id.addCreditCard_primary_button));
    }

    @Test
    public void cardsAreAddedWithTheHelpersRefusalsShownAndEdited() {
        ListView list = cards();
        tap(screen.findViewById(R.id.btn_add_payment_settings));
        View add = dialog("CreditCardAddModifyDialogFragmentOld");
        // Month 13 and a two-digit year from the past, such as 24 when the year is 2025, fail the
        // app's own checks before anything is sent.
        fill(add, "4111111111111112", "13", String.valueOf(LocalDate.now().getYear() - 2001), "123", "10001");
        // The app's message is a heading, a colon and one line for each wrong field, joined by
        // newlines.
        shows(string("label_message_error_add_invalid_field") + ":\n" + string("label_message_error_add_new_card_month")
                + "\n" + string("label_message_error_add_new_card_year"));
        // With a valid expiry of 12/31, the number goes to the server and is refused there.
        fill(add, null, "12", "31", null, null);
        shows("Your card could not be saved:\nThe card number is not valid.");
        // Only the number changes; the month, year, CVV and postal code stay as typed before.
        fill(add, "5555555555554444", null, null, null, null);
        AppHost.waitFor("the new card listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The server keeps only a masked number ending in the last four digits.
        assertTrue(me.call("/rest/v1/paymentOptions/", null).contains("\"cardNumber\":\"XXXX-XXXX-XXXX-4444\""));

        tap(tapCard(list, "4444").findViewById(R.id.creditCardDetail_actionEdit));
        View edit = dialog("CreditCardAddModifyDialogFragment");
        // The edit form opens filled with the saved expiry and postal code.
        assertEquals("12/31/10001", text(edit, R.id.addCreditCard_ExpirationMonth) + "/" + text(edit, R.id.addCreditCard_ExpirationYear)
                + "/" + text(edit, R.id.addCreditCard_PostalCode));
        fill(edit, null, "06", "32", "456", "94105");
        // The server must now hold month 06, year 32 and postal code 94105.
        AppHost.waitFor("the edit saved", () -> me.call("/rest/v1/paymentOptions/", null).matches(".*\"expMonth\":\"06\",\"expYear\":\"32\".*\"Zipcode\":\"94105\".*"));
    }

    @Test
    public void recipientPayoutPageAsksAVisitorWithoutSessionToLogInAndThenShowsIt() throws Exception {
        launch();
        screen = AppHost.start(DetailSettingsActivity.class, new Intent(home, DetailSettingsActivity.class).putExtra("itemCode", 900));
        URL page = new URL(shadowOf((WebView) screen.findViewById(R.id.webView_recipient_payout)).getLastLoadedUrl());
        String form = AppHost.read((HttpURLConnection) page.openConnection());
        assertTrue(form, form.contains("name=\"LoginForm[username]\"") && form.contains("name=\"LoginForm[password]\""));
        // The form's action attribute is resolved against the page's URL.
        HttpURLConnection login = (HttpURLConnection) new URL(page, form.replaceAll("(?s).*action=\"([^\"]+)\".*", "$1")).openConnection();
        // Redirects are not followed, so the 303 status and its Set-Cookie header can be read.
        login.setInstanceFollowRedirects(false);
        login.setDoOutput(true);
        login.getOutputStream().write(("LoginForm[username]=" + me.name + "@mail.example&LoginForm[password]=secret1").getBytes(StandardCharsets.UTF_8));
        assertEquals(303, login.getResponseCode());
        HttpURLConnection asked = (HttpURLConnection) new URL(page, login.getHeaderField("Location")).openConnection();
        // Only the cookie's name=value part, before the first ";", is sent back.
        asked.setRequestProperty("Cookie", login.getHeaderField("Set-Cookie").split(";")[0]);
        assertTrue(AppHost.read(asked).contains("<h1>Recipient payout</h1>"));

        // recreated, the screen loads the same page
        Activity again = AppHost.recreate(screen);
        assertEquals(page.toString(), shadowOf((WebView) again.findViewById(R.id.webView_recipient_payout)).getLastLoadedUrl());
    }

    @Test
    public void aCardPayingACommitmentIsKeptUntilTheCommitmentChoosesAnother() {
        String used = card("4111111111111111");
        card("5555555555554444");
        LocalDate t = LocalDate.now();
        // Creates a gym commitment starting today through the server's first step; the regex keeps
        // the digits after "cid".
        String cid = me.call("/rest/v1/contract/goal/type/gym/", "Action=step01&cid=0&campaignID=0&cFrequency=7&cMultiplier=7&cLength=4"
                + "&cStartDate_y=" + t.getYear() + "&cStartDate_m=" + t.getMonthValue() + "&cStartDate_d=" + t.getDayOfMonth()
                + "&type=gym&typeID=4&cGymFrequency=3").replaceAll(".*\"cid\":\"?([0-9]+).*", "$1");
        // The stakes step picks the first card as the commitment's payment.
        me.call("/rest/v1/contract/stakes/cid/" + cid, "Action=step02&fTypeGroup=7&rAmount=5.00&rNumPeriods=4&selectPayment=" + used);
        ListView list = cards();
        View card = tapCard(list, "1111");
        // The card view counts one commitment paid by this card.
        assertEquals("1", text(card, R.id.creditCardDetail_associatedNumber));
        tap(card.findViewById(R.id.creditCardDetail_actionDelete));
        tap(inDialog(R.id.gen_dialog_primary_button));
        shows("This card pays the stakes of a running commitment. Choose another card for it first.");

        ListView contracts = card.findViewById(R.id.viewCreditCard_commitmentAssociatedList);
        tap(contracts.getAdapter().getView(0, null, contracts).findViewById(R.id.itemAssociated_changeCardBtn));
        ListView others = dialog("creditCardChangeCardDialogFragment").findViewById(R.id.change_credit_card_commitment_associated_list);
        // Only the member's other card is offered, since the card in use is left out.
        assertEquals("the card in use is not offered", 1, others.getAdapter().getCount());
        others.performItemClick(others.getAdapter().getView(0, null, others), 0, 0);
        AppHost.waitFor("the other card paying", () -> me.call("/rest/v1/paymentOptions/", null)
                .matches(".*\"lastFour\":\"4444\".*\"associatedContracts\":\\[\\{\"id\":\"" + cid + "\".*"));
        tap(card.findViewById(R.id.viewCreditCard_close_button));
        tap(tapCard(list, "1111").findViewById(R.id.creditCardDetail_actionDelete));
        tap(inDialog(R.id.gen_dialog_primary_button));
        // After the move the first card can be deleted, leaving one card on the server and in the
        // list.
        AppHost.waitFor("the card deleted", () -> !me.call("/rest/v1/paymentOptions/", null).contains("1111") && list.getAdapter().getCount() == 1);
    }
}

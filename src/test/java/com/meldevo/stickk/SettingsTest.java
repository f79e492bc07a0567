package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.ImageCropActivity;
import com.meldevo.stickk.service.PushNotificationService;
import com.meldevo.stickk.service.StickkFirebaseMessagingService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static int users;
    static String base;
    String user, EMAIL;
    HomeActivity home;

    @Before
    public void setUp() {
        user = "ann" + ++users;
        EMAIL = user + "@mail.example";
        AppHost.register(user, EMAIL, "secret1");
        AppHost.register("bob" + users, "bob" + users + "@mail.example", "secret2");
        AppHost.rememberLogin(EMAIL, "secret1");
        base = AppHost.server().baseUrl();
        home = (HomeActivity) AppHost.launch();
    }

    /** Drawer "Settings", then the hub's row; returns the fragment the settings screen shows. */
    static Fragment openSettings(HomeActivity home, int row, String tag) {
        home.findViewById(R.id.txt_account_settings).performClick();
        AppHost.idle(1000);
        ListView list = home.getSupportFragmentManager().findFragmentByTag("AccountSettingsFragment").getView()
                .findViewById(R.id.list_new_account_settings);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        DetailSettingsActivity detail = (DetailSettingsActivity) AppHost.follow(home);
        Fragment screen = detail.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, screen);
        AppHost.waitFor("the screen's data", () -> !busy(screen.getView()));
        return screen;
    }

    /** True while a loading indicator of the screen is shown. */
    static boolean busy(View root) {
        for (int id : new int[]{R.id.layout_account_info_settings_progress, R.id.layout_preferences_settings_progress,
                R.id.layout_pns_notification_settings_progress, R.id.layout_payment_settings_progress}) {
            View v = root.findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** The message of the dialog the app shows last. */
    static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog is shown", dialog);
        return ((TextView) dialog.findViewById(R.id.gen_dialog_message)).getText().toString();
    }

    /** Asks the server as another client of the same account: logs in, then GETs or POSTs path. */
    static String api(String login, String password, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/login?json=1").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("LoginForm[username]=" + login + "&LoginForm[password]=" + password).getBytes(StandardCharsets.UTF_8));
            String cookie = c.getHeaderField("Set-Cookie");
            if (cookie == null) return null;
            c = (HttpURLConnection) new URL(base + path).openConnection();
            c.setRequestProperty("Cookie", cookie.split(";")[0]);
            if (form != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void hubOpensEachSettingsScreen() {
        String[] tags = {"AccountInfoSettingsFragment", "NotificationSettingsFragment", "PrivacyAccountSettingsFragment", "SelectMethodPayment"};
        for (int row = 0; row < tags.length; row++) {
            Fragment screen = openSettings(home, row, tags[row]);
            screen.getActivity().onBackPressed();
            AppHost.idle(500);
            assertTrue(screen.getActivity().isFinishing());
        }
    }

    @Test
    public void accountInfoIsEditedCheckedSavedAndShownAgain() {
        View screen = openSettings(home, 0, "AccountInfoSettingsFragment").getView();
        assertEquals(user, text(screen, R.id.edit_username));
        assertEquals(EMAIL, text(screen, R.id.edit_email));
        String[][] checks = {{"bob" + users, "label_username_verify_unavailable_account_setting"},
                {"anna_" + users, "label_username_verify_available_account_setting"},
                {"x!", "label_username_verify_unavailable_account_setting"}};
        for (String[] check : checks) {
            type(screen, R.id.edit_username, check[0]);
            AppHost.idle(1000);
            screen.findViewById(R.id.edit_username_verify).performClick();
            String expected = home.getString(home.getResources().getIdentifier(check[1], "string", home.getPackageName()));
            AppHost.waitFor("username check of " + check[0], () -> expected.equals(text(screen, R.id.edit_username_verify)));
        }
        type(screen, R.id.edit_firstname, "Anna");
        type(screen, R.id.edit_lastname, "Berg");
        type(screen, R.id.edit_username, "anna_" + users);
        type(screen, R.id.edit_email, "anna" + users + "@mail.example");
        type(screen, R.id.edit_location, "Lyon");
        type(screen, R.id.edit_phonenumber, "0612345678");
        type(screen, R.id.edit_interests_details_settings, "chess & go");
        ((Spinner) screen.findViewById(R.id.edit_sex_details_settings)).setSelection(0);
        ((Spinner) screen.findViewById(R.id.edit_birth_day_details_settings)).setSelection(2);
        ((Spinner) screen.findViewById(R.id.edit_birth_month_details_settings)).setSelection(3);
        AppHost.idle(1000);
        screen.findViewById(R.id.btn_submit_privacy_settings).performClick();
        AppHost.waitFor("the saved profile", () -> String.valueOf(api("anna" + users + "@mail.example", "secret1", "/rest/v1/profile/userDetails", null))
                .contains("\"hometown\":\"Lyon\""));
        String saved = api("anna_" + users, "secret1", "/rest/v1/profile/userDetails", null);
        for (String part : new String[]{"\"FName\":\"Anna\"", "\"LName\":\"Berg\"", "\"telephone\":\"0612345678\"",
                "\"hobbies\":\"chess & go\"", "\"gender\":\"M\"", "\"dateOfBirth\":\"1990-04-03\""}) {
            assertTrue(saved, saved.contains(part));
        }

        openSettingsActivity(screen).onBackPressed();
        View again = openSettings(home, 0, "AccountInfoSettingsFragment").getView();
        assertEquals("anna_" + users, text(again, R.id.edit_username));
        assertEquals("Lyon", text(again, R.id.edit_location));
        assertEquals("chess & go", text(again, R.id.edit_interests_details_settings));
        Spinner month = again.findViewById(R.id.edit_birth_month_details_settings);
        AppHost.waitFor("the birth month", () -> "04".equals(month.getSelectedItem()));
    }

    static android.app.Activity openSettingsActivity(View screen) {
        return (android.app.Activity) screen.getContext();
    }

    @Test
    public void changePasswordRefusesAWrongOldOneAndDifferentNewOnes() {
        Fragment info = openSettings(home, 0, "AccountInfoSettingsFragment");
        info.getView().findViewById(R.id.btn_change_password_settings).performClick();
        AppHost.idle(500);
        DialogFragment dialog = (DialogFragment) info.getActivity().getFragmentManager().findFragmentByTag("ChangePasswordSettingsDialogFragment");
        View form = dialog.getView();
        String[][] tries = {{"wrong1", "secret9", "secret9", "Your current password is not correct."},
                {"secret1", "secret9", "secret8", "The new passwords do not match."}};
        for (String[] attempt : tries) {
            type(form, R.id.changePassword_currentPassword, attempt[0]);
            type(form, R.id.changePassword_newPassword, attempt[1]);
            type(form, R.id.changePassword_retypeNewPassword, attempt[2]);
            AppHost.idle(1000);
            form.findViewById(R.id.changePassword_primary_button).performClick();
            AppHost.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null && attempt[3].equals(shownMessage()));
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        type(form, R.id.changePassword_currentPassword, "secret1");
        type(form, R.id.changePassword_newPassword, "secret9");
        type(form, R.id.changePassword_retypeNewPassword, "secret9");
        AppHost.idle(1000);
        form.findViewById(R.id.changePassword_primary_button).performClick();
        AppHost.waitFor("the change", () -> "secret9".equals(App.getPreferences().getPasswordLogin()));
        assertEquals(home.getString(R.string.message_update_password_account_info), ShadowToast.getTextOfLatestToast());
        assertNotNull("the new password logs in", api(EMAIL, "secret9", "/rest/v1/profile/userDetails", null));
        assertEquals("the old one does not", null, api(EMAIL, "secret1", "/rest/v1/profile/userDetails", null));
    }

    @Test
    public void accountPrivacyChoiceIsPostedAndKept() {
        View screen = openSettings(home, 2, "PrivacyAccountSettingsFragment").getView();
        screen.findViewById(R.id.layout_profile_see_preferences_settings).performClick();
        AppHost.idle(500);
        ListView options = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.parent_options_preferences);
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
        AppHost.waitFor("the saved choice", () -> api(EMAIL, "secret1", "/rest/v1/profile/preferences/?json=1", null)
                .contains("\"profile_privacy\":\"2\""));
        String chosen = home.getResources().getStringArray(R.array.profile_can_see)[2];
        openSettingsActivity(screen).finish();
        View again = openSettings(home, 2, "PrivacyAccountSettingsFragment").getView();
        assertEquals(chosen, text(again, R.id.edit_profile_see_preferences_settings));
    }

    @Test
    public void notificationSwitchesArePostedAndPromotionsAskFirst() {
        Application app = ApplicationProvider.getApplicationContext();
        new StickkFirebaseMessagingService().onNewToken("fcm-device-1");
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!PushNotificationService.class.getName().equals(start.getComponent().getClassName()));
        Robolectric.buildIntentService(PushNotificationService.class, start).create().handleIntent();
        AppHost.waitFor("the token on the server", () -> api(EMAIL, "secret1", "/rest/v1/profile/notificationSettings",
                "token=fcm-device-1").contains("\"pns\":{\"id\":\"5\",\"value\":\"1\"}"));

        RecyclerView list = openSettings(home, 1, "NotificationSettingsFragment").getView().findViewById(R.id.list_options_push_notification);
        AppHost.waitFor("the rows", () -> list.getAdapter() != null && list.getChildCount() > 0);
        row(list, "Journal posts").findViewById(R.id.pns_option_notification).performClick();
        AppHost.waitFor("the push switch", () -> api(EMAIL, "secret1", "/rest/v1/profile/notificationSettings",
                "token=fcm-device-1").contains("\"pns\":{\"id\":\"5\",\"value\":\"0\"}"));
        row(list, "Announcements and promotions").findViewById(R.id.email_option_notification).performClick();
        AppHost.idle(500);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.notification_setting_disable_promo_desc), shownMessage());
        confirm.findViewById(R.id.gen_dialog_primary_button).performClick();
        AppHost.waitFor("the e-mail switch", () -> api(EMAIL, "secret1", "/rest/v1/profile/preferences/?json=1", null)
                .contains("\"email_marketing\":\"0\""));
    }

    @Test
    public void pictureFromTheGalleryIsCroppedUploadedAndShownInTheDrawer() throws Exception {
        home.findViewById(R.id.img_profile_burger_menu).performClick();
        DetailSettingsActivity detail = (DetailSettingsActivity) AppHost.follow(home);
        View screen = detail.getSupportFragmentManager().findFragmentByTag("AccountInfoSettingsFragment").getView();
        AppHost.waitFor("the profile", () -> !busy(screen));
        AppHost.idle(1000);
        screen.findViewById(R.id.avatar_profile).performClick();
        ImageCropActivity crop = (ImageCropActivity) AppHost.follow(detail);
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(crop.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg()));
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        crop.findViewById(R.id.btn_done).performClick();
        assertTrue(crop.isFinishing());
        shadowOf(detail).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppHost.idle(1000);
        screen.findViewById(R.id.btn_submit_privacy_settings).performClick();
        String defaultAvatar = base + "/uploads/avatar/default.png";
        AppHost.waitFor("the new avatar", () -> !defaultAvatar.equals(App.getPreferences().getAvatarProfile()));
        String avatar = App.getPreferences().getAvatarProfile();
        assertTrue(api(EMAIL, "secret1", "/rest/v1/profile/userDetails", null).contains("\"avatarUrl\":\"" + avatar + "\""));
        detail.onBackPressed();
        shadowOf(home).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        AppHost.idle(1000);
        assertEquals(avatar, App.getPreferences().getAvatarProfile());
    }

    /** A photo as a camera app would store it. */
    static byte[] jpeg() throws Exception {
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) {
            for (int y = 0; y < 480; y++) image.setRGB(x, y, new java.awt.Color(x * 255 / 640, y * 255 / 480, 160).getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHost.idle(100);
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            TextView t = item.findViewById(R.id.title_option_notification);
            if (t != null && title.equals(t.getText().toString())) return item;
        }
        throw new AssertionError("no row " + title);
    }
}

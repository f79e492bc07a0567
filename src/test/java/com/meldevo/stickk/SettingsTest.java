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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.service.StickkFirebaseMessagingService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static String base;
    AppHost.Member me;
    HomeActivity home;

    @Before
    public void setUp() {
        base = AppHost.server().baseUrl();
        me = AppHost.Member.fresh("ann");
    }

    /** Starts the app as the member, as a remembered log-in with the e-mail leaves it. */
    static HomeActivity launch(AppHost.Member m) {
        AppHost.rememberLogin(m.name + "@mail.example", "secret1");
        return (HomeActivity) AppHost.launch();
    }

    /** Drawer "Settings", then the hub's row; the screen's fragment once loaded. */
    static Fragment open(HomeActivity home, int row, String tag) {
        home.findViewById(R.id.txt_account_settings).performClick();
        AppHost.idle(1000);
        ListView list = home.findViewById(R.id.list_new_account_settings);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Fragment screen = ((DetailSettingsActivity) AppHost.follow(home)).getSupportFragmentManager().findFragmentByTag(tag);
        AppHost.waitFor(tag, () -> !busy(screen.getView()));
        return screen;
    }

    static boolean busy(View root) {
        for (int id : new int[]{R.id.layout_account_info_settings_progress, R.id.layout_preferences_settings_progress,
                R.id.layout_pns_notification_settings_progress, R.id.layout_payment_settings_progress, R.id.addCreditCard_progress,
                R.id.viewCreditCard_progress, R.id.change_credit_card_progress, R.id.layout_privacy_settings_progress}) {
            View v = root.findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /** Taps, then lets the screen's one-tap-a-second guard and animations pass. */
    static void tap(View v) {
        v.performClick();
        AppHost.idle(1000);
    }

    /** Waits until the app's dialog shows the message. */
    static void shows(String expected) {
        try {
            AppHost.waitFor(expected, () -> expected.equals(shown()));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + expected + " but shown " + shown());
        }
    }

    static String shown() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? text(d.getWindow().getDecorView(), R.id.gen_dialog_message) : null;
    }

    /** The confirming button of the app's dialog. */
    static View confirm() {
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gen_dialog_primary_button);
    }

    static String string(String name) {
        return App.getContext().getString(App.getContext().getResources().getIdentifier(name, "string", App.getContext().getPackageName()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void hubOpensEachSettingsScreen() {
        me.call("/rest/v1/paymentOptions/create/", "CardNumber=4111111111111111&CVV=123&ExpMonth=12&ExpYear=2031&Zipcode=10001");
        home = launch(me);
        String[] tags = {"AccountInfoSettingsFragment", "NotificationSettingsFragment", "PrivacyAccountSettingsFragment", "SelectMethodPayment"};
        for (int row = 0; row < tags.length; row++) {
            Fragment screen = open(home, row, tags[row]);
            if (row == 0) AppHost.screenshot(home, "settings-0-hub");
            AppHost.screenshot(screen.getActivity(), "settings-" + (row + 1) + "-" + tags[row]);
            screen.getActivity().onBackPressed();
            assertTrue(tags[row], screen.getActivity().isFinishing());
        }
    }

    @Test
    public void accountInfoIsCheckedSavedAndShownAgain() {
        AppHost.Member bob = AppHost.Member.fresh("bob");
        home = launch(me);
        View screen = open(home, 0, "AccountInfoSettingsFragment").getView();
        assertEquals(me.name + "@mail.example", text(screen, R.id.edit_email));
        String[][] checks = {{bob.name, "unavailable"}, {"x!", "unavailable"}, {me.name + "b", "available"}};
        for (String[] check : checks) {
            type(screen, R.id.edit_username, check[0]);
            tap(screen.findViewById(R.id.edit_username_verify));
            String said = string("label_username_verify_" + check[1] + "_account_setting");
            AppHost.waitFor(check[0] + " " + said, () -> said.equals(text(screen, R.id.edit_username_verify)));
        }
        type(screen, R.id.edit_firstname, "Anna");
        type(screen, R.id.edit_email, me.name + "b@mail.example");
        type(screen, R.id.edit_location, "Lyon");
        type(screen, R.id.edit_interests_details_settings, "chess & go");
        ((Spinner) screen.findViewById(R.id.edit_sex_details_settings)).setSelection(0);
        ((Spinner) screen.findViewById(R.id.edit_birth_month_details_settings)).setSelection(3);
        tap(screen.findViewById(R.id.btn_submit_privacy_settings));
        AppHost.waitFor("saved", () -> me.call("/rest/v1/profile/userDetails", null).contains("\"hometown\":\"Lyon\""));
        String saved = me.call("/rest/v1/profile/userDetails", null);
        for (String part : new String[]{"\"Username\":\"" + me.name + "b\"", "\"EMail\":\"" + me.name + "b@mail.example\"",
                "\"FName\":\"Anna\"", "\"hobbies\":\"chess & go\"", "\"gender\":\"M\"", "\"dateOfBirth\":\"1990-04-17\""}) {
            assertTrue(saved, saved.contains(part));
        }
        ((Activity) screen.getContext()).onBackPressed();
        View again = open(home, 0, "AccountInfoSettingsFragment").getView();
        Spinner month = again.findViewById(R.id.edit_birth_month_details_settings);
        AppHost.waitFor("the month shown", () -> "04".equals(month.getSelectedItem()));
        assertEquals(me.name + "b", text(again, R.id.edit_username));
        assertEquals("chess & go", text(again, R.id.edit_interests_details_settings));
    }

    @Test
    public void changePasswordRefusesAWrongOldOneAndDifferentNewOnes() {
        home = launch(me);
        Fragment info = open(home, 0, "AccountInfoSettingsFragment");
        tap(info.getView().findViewById(R.id.btn_change_password_settings));
        View form = ((DialogFragment) info.getActivity().getFragmentManager().findFragmentByTag("ChangePasswordSettingsDialogFragment")).getView();
        String[][] tries = {{"wrong1", "secret8", "Your current password is not correct."},
                {"secret1", "secret7", "The new passwords do not match."}, {"secret1", "secret9", null}};
        for (String[] t : tries) {
            type(form, R.id.changePassword_currentPassword, t[0]);
            type(form, R.id.changePassword_newPassword, "secret9");
            type(form, R.id.changePassword_retypeNewPassword, t[1]);
            tap(form.findViewById(R.id.changePassword_primary_button));
            if (t[2] != null) shows(t[2]);
        }
        AppHost.waitFor("the new password kept", () -> "secret9".equals(App.getPreferences().getPasswordLogin()));
        assertEquals(string("message_update_password_account_info"), ShadowToast.getTextOfLatestToast());
        String login = base + "/login?json=1", as = "LoginForm[username]=" + me.name + "&LoginForm[password]=";
        assertTrue(AppHost.post(login, as + "secret9").contains("\"true\""));
        assertTrue(AppHost.post(login, as + "secret1").contains("\"false\""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureFromTheGalleryIsCroppedUploadedAndShownInTheDrawer() throws Exception {
        home = launch(me);
        tap(home.findViewById(R.id.img_profile_burger_menu));
        DetailSettingsActivity detail = (DetailSettingsActivity) AppHost.follow(home);
        View screen = detail.getSupportFragmentManager().findFragmentByTag("AccountInfoSettingsFragment").getView();
        AppHost.waitFor("the profile", () -> !busy(screen));
        tap(screen.findViewById(R.id.avatar_profile));
        Activity crop = AppHost.follow(detail);
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(crop.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(photo()));
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        tap(crop.findViewById(R.id.btn_done));
        shadowOf(detail).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        tap(screen.findViewById(R.id.btn_submit_privacy_settings));
        AppHost.waitFor("the uploaded avatar", () -> !App.getPreferences().getAvatarProfile().endsWith("/default.png"));
        assertTrue(me.call("/rest/v1/profile/userDetails", null).contains("\"avatarUrl\":\"" + App.getPreferences().getAvatarProfile() + "\""));
        detail.onBackPressed();
        shadowOf(home).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        ImageView drawer = home.findViewById(R.id.img_profile_burger_menu);
        AppHost.waitFor("the photo (bluish, not grey) in the drawer", () -> drawer.getDrawable() instanceof BitmapDrawable
                && bluish(((BitmapDrawable) drawer.getDrawable()).getBitmap()) > 20);
    }

    static int bluish(Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.blue(pixel) - Color.red(pixel);
    }

    /** A photo as the camera app stores it: a gradient, blue 160 everywhere. */
    static byte[] photo() throws Exception {
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) {
            for (int y = 0; y < 480; y++) image.setRGB(x, y, (x * 255 / 640) << 16 | (y * 255 / 480) << 8 | 160);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void accountPrivacyChoiceIsPostedAndKept() {
        home = launch(me);
        View screen = open(home, 2, "PrivacyAccountSettingsFragment").getView();
        tap(screen.findViewById(R.id.layout_profile_see_preferences_settings));
        ListView options = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.parent_options_preferences);
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
        AppHost.waitFor("saved", () -> me.call("/rest/v1/profile/preferences/?json=1", null).contains("\"profile_privacy\":\"2\""));
        ((Activity) screen.getContext()).finish();
        View again = open(home, 2, "PrivacyAccountSettingsFragment").getView();
        assertEquals(App.getContext().getResources().getStringArray(R.array.profile_can_see)[2], text(again, R.id.edit_profile_see_preferences_settings));
    }

    @Test
    public void notificationSwitchesArePostedAndPromotionsAskFirst() {
        home = launch(me);
        new StickkFirebaseMessagingService().onNewToken("fcm-1");
        AppHost.runStartedServices();
        String settings = "/rest/v1/profile/notificationSettings";
        AppHost.waitFor("the device's token", () -> me.call(settings, "token=fcm-1").contains("\"pns\":{\"id\":\"5\",\"value\":\"1\"}"));
        RecyclerView list = open(home, 1, "NotificationSettingsFragment").getView().findViewById(R.id.list_options_push_notification);
        AppHost.waitFor("the rows", () -> list.getChildCount() > 0);
        row(list, "Journal posts").findViewById(R.id.pns_option_notification).performClick();
        AppHost.waitFor("push off", () -> me.call(settings, "token=fcm-1").contains("\"pns\":{\"id\":\"5\",\"value\":\"0\"}"));
        tap(row(list, "Announcements and promotions").findViewById(R.id.email_option_notification));
        shows(string("notification_setting_disable_promo_desc"));
        confirm().performClick();
        AppHost.waitFor("promotions off", () -> me.call("/rest/v1/profile/preferences/?json=1", null).contains("\"email_marketing\":\"0\""));
    }

    @Test
    public void commitmentPrivacyIsChosenFromItsOptionsAndKept() {
        String cid = me.commit(null);
        home = launch(me);
        RecyclerView rows = home.findViewById(R.id.list_active_commitment);
        AppHost.waitFor("the commitment on home", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.commitment_info_container).performClick();
        Activity detail = AppHost.follow(home);
        AppHost.waitFor("its options", () -> detail.findViewById(R.id.btn_options_commitment_detail).isShown());
        for (int time = 0; time < 2; time++) {
            tap(detail.findViewById(R.id.btn_options_commitment_detail));
            tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.commitment_option_privacy_settings));
            View screen = ((DetailSettingsActivity) AppHost.follow(detail)).getSupportFragmentManager().findFragmentByTag("PrivacyCommitmentSettingsFragment").getView();
            Spinner visible = screen.findViewById(R.id.edit_visible_privacy_settings), album = screen.findViewById(R.id.edit_album_visible_privacy_settings);
            if (time == 1) {
                assertEquals("friends / private", "1/2", visible.getSelectedItemPosition() + "/" + album.getSelectedItemPosition());
                return;
            }
            visible.setSelection(1);
            album.setSelection(2);
            tap(screen.findViewById(R.id.btn_submit_privacy_settings));
            shows(string("message_success_privacy_settings"));
            assertTrue(me.call("/rest/v1/commitment/details/cid/" + cid, null).matches(".*\"public\":\"1\",\"albumPrivacy\":\"0\".*"));
            tap(screen.findViewById(R.id.close_button));
        }
    }

    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHost.idle(100);
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (item.findViewById(R.id.title_option_notification) != null && title.equals(text(item, R.id.title_option_notification))) return item;
        }
        throw new AssertionError("no row " + title);
    }
}

package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.example.filepicker.fragments.GridGalleryFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meldevo.stickk.AppHost.Member;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.FullScreenImageActivity;
import com.meldevo.stickk.activities.PhotoEditorActivity;
import com.meldevo.stickk.fragments.StickersEmojiDialogFragment;
import com.meldevo.stickk.adapters.NewJournalAdapter;
import com.meldevo.stickk.models.WallPost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JournalTest {
    private Member ann, bob;
    private String cid;

    @Before
    public void setUp() {
        AppHost.server();
        Robolectric.setupContentProvider(MediaTest.DeviceMedia.class, MediaStore.AUTHORITY);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ann = Member.fresh("ann");
        bob = Member.fresh("bob");
        cid = ann.commit(bob);
        bob.acceptInvitations();
        AppHost.rememberLogin(ann.name, "secret1");
    }

    /** The texts on screen under a view. */
    static String texts(View view) {
        if (!view.isShown()) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** From the start to the commitment's detail screen. */
    static CommitmentDetailActivity detail() {
        Activity home = AppHost.launch();
        AppHost.waitFor("the commitment on home", () -> home.findViewById(R.id.commitment_info_container) != null);
        AppHost.idle(1000);
        home.findViewById(R.id.commitment_info_container).performClick();
        CommitmentDetailActivity detail = (CommitmentDetailActivity) AppHost.follow(home);
        AppHost.waitFor("the detail", () -> detail.findViewById(R.id.tab_journal_commitment_detail) != null);
        AppHost.idle(1000);
        return detail;
    }

    /** From the start to the commitment's journal tab. */
    static CommitmentDetailActivity journal() {
        CommitmentDetailActivity detail = detail();
        detail.findViewById(R.id.tab_journal_commitment_detail).performClick();
        AppHost.idle(1000);
        return detail;
    }

    static void pickPhotos(Activity screen, int count) {
        GridGalleryFragment picker = MediaTest.picker(screen);
        RecyclerView grid = picker.getView().findViewById(android.R.id.list);
        for (int i = 0; i < count; i++) MediaTest.tap(grid, i);
        picker.getView().findViewById(com.example.filepicker.R.id.filepicker_fab).performClick();
        ((ViewGroup) picker.getView().findViewById(com.example.filepicker.R.id.progressBar)).getChildAt(0).clearAnimation();
    }

    /** Writes a post on the journal screen with the text and the first {@code photos} pictures of the device. */
    void writePost(CommitmentDetailActivity detail, String text, int photos) {
        detail.findViewById(R.id.icon_camera_of_post_commitment_journal).performClick();
        pickPhotos(detail, photos);
        AppHost.waitFor("the picked photos", () -> ((ViewGroup) detail.findViewById(R.id.gallery_selected_container)).getChildCount() == photos);
        ((EditText) detail.findViewById(R.id.edit_message_commitment_journal)).setText(text);
        AppHost.idle(1100);
        detail.findViewById(R.id.button_message_commitment_journal).performClick();
        AppHost.waitFor("the post with its photos", () -> uploads() == photos);
    }

    JsonArray posts() {
        return JsonParser.parseString(ann.call("/rest/v1/commitment/details/cid/" + cid, null)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("wallPosts");
    }

    int uploads() {
        int n = 0;
        for (JsonElement post : posts()) n += post.getAsJsonObject().getAsJsonArray("userUploads").size();
        return n;
    }

    String message(int post) {
        return posts().get(post).getAsJsonObject().get("message").getAsString();
    }

    /** Long-presses the first post and picks the entry of its menu, then confirms the dialog the entry opens. */
    static void menu(RecyclerView list, String entry) {
        list.getChildAt(0).findViewById(R.id.root_post_commitment_journal).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(entry)) shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        }
        AppHost.idle(100);
    }

    /** The journal reloads its posts after a change: waits until the list it shows is the reloaded one. */
    static void reloaded(NewJournalAdapter adapter, Runnable change) {
        WallPost before = adapter.getItem(0);
        change.run();
        AppHost.waitFor("the reloaded journal", () -> adapter.getItem(0) != before);
    }

    /** Taps the primary button of the dialog on screen, a second after the last tap (the app ignores quicker ones). */
    static void confirm() {
        AppHost.idle(1100);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gen_dialog_primary_button).performClick();
        AppHost.idle(600);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void journalShowsPostsAndAPhotoPostIsWrittenAndOnePhotoDeletedFullScreen() throws Exception {
        MediaTest.addPicture("Camera", "gym.jpg", MediaTest.GREEN);
        MediaTest.addPicture("Camera", "run.jpg", MediaTest.BLUE);
        bob.call("/rest/v1/message/createCommitmentJournalPost", "Message[Message]=Keep going&Message[ReferenceID]=" + cid);
        CommitmentDetailActivity detail = journal();
        RecyclerView list = detail.findViewById(R.id.list_commitment_journal);
        assertTrue(texts(list).contains("|Keep going|"));
        bob.call("/rest/v1/message/createCommitmentJournalPost", "Message[Message]=Well done&Message[ReferenceID]=" + cid);
        detail.getJournal().onRefresh();
        AppHost.waitFor("the refreshed journal", () -> texts(list).contains("|Well done|"));

        writePost(detail, "First run", 2);
        AppHost.waitFor("the post on screen", () -> texts(list).contains("|First run|"));
        AppHost.idle(2000);
        AppHost.screenshot(detail, "journal-photo-post");

        RecyclerView gallery = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.gallery_journal);
        gallery.getChildAt(1).findViewById(R.id.image).performClick();
        Activity full = AppHost.follow(detail);
        assertEquals(FullScreenImageActivity.class, full.getClass());
        assertEquals("1 of 2", ((TextView) full.findViewById(R.id.title_fullscreen)).getText().toString());
        AppHost.waitFor("the photo", () -> ((ImageView) full.findViewById(R.id.imgDisplay)).getDrawable() instanceof BitmapDrawable);
        AppHost.screenshot(full, "journal-photo-fullscreen");
        full.findViewById(R.id.icon_delete_fullscreen).performClick();
        confirm();
        assertEquals("1 of 1", ((TextView) full.findViewById(R.id.title_fullscreen)).getText().toString());
        full.findViewById(R.id.icon_back_fullscreen).performClick();
        MediaTest.answer(detail, full);
        AppHost.waitFor("one photo left", () -> uploads() == 1);
        assertEquals("First run", message(0));
    }

    @Test
    public void ownPostIsEditedItsAlbumDeletedAndThenThePostDeletedFromItsMenu() throws Exception {
        MediaTest.addPicture("Camera", "gym.jpg", MediaTest.GREEN);
        CommitmentDetailActivity detail = journal();
        RecyclerView list = detail.findViewById(R.id.list_commitment_journal);
        writePost(detail, "Rest day", 1);
        AppHost.waitFor("the post on screen", () -> list.getChildCount() == 1);

        NewJournalAdapter adapter = detail.getJournal().getAdapter();
        reloaded(adapter, () -> {
            menu(list, "Edit message");
            EditText edit = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gen_dialog_input_text);
            assertEquals("Rest day", edit.getText().toString());
            edit.setText("Rest day, then swim");
            confirm();
        });
        assertEquals("Rest day, then swim", message(0));
        assertTrue(texts(list).contains("|Rest day, then swim|"));

        reloaded(adapter, () -> {
            menu(list, "Delete album");
            confirm();
        });
        assertEquals(0, uploads());
        assertEquals("Rest day, then swim", message(0));

        menu(list, "Delete post");
        confirm();
        AppHost.waitFor("the empty journal", () -> detail.findViewById(R.id.empty_list_commitment_journal).isShown());
        assertEquals(0, posts().size());
    }

    @Test
    public void emptyPostOrEditIsRefused() {
        ann.call("/rest/v1/message/createCommitmentJournalPost", "Message[Message]=Hello&Message[ReferenceID]=" + cid);
        CommitmentDetailActivity detail = journal();
        ((EditText) detail.findViewById(R.id.edit_message_commitment_journal)).setText("   ");
        AppHost.idle(1100);
        detail.findViewById(R.id.button_message_commitment_journal).performClick();
        AppHost.idle(500);
        assertEquals(detail.getString(R.string.message_error_type_commitment_journal),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gen_dialog_message)).getText().toString());

        menu(detail.findViewById(R.id.list_commitment_journal), "Edit message");
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gen_dialog_input_text)).setText("");
        confirm();
        assertEquals(detail.getString(R.string.label_text_empty_message_wallpost), ShadowToast.getTextOfLatestToast());
        assertEquals(1, posts().size());
        assertEquals("Hello", message(0));
    }

    static ResolveInfo app(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = name;
        info.activityInfo.name = name + ".Share";
        info.nonLocalizedLabel = name;
        return info;
    }

    @Test
    public void photoEditedWithTextDrawingAndEmojiIsPostedAndOfferedForSharingWithThePostsLink() throws Exception {
        MediaTest.addPicture("Camera", "gym.jpg", MediaTest.GREEN);
        Application device = ApplicationProvider.getApplicationContext();
        for (String app : new String[]{"com.android.email", "com.android.mms"}) {
            shadowOf(device.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), app(app));
        }
        CommitmentDetailActivity detail = detail();
        detail.findViewById(R.id.btn_share_commitment_detail).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.share_popup_photo_img).performClick();
        MediaTest.tap(MediaTest.picker(detail).getView().findViewById(android.R.id.list), 0);
        AppHost.waitFor("the editor", () -> shadowOf(device).peekNextStartedActivity() != null);
        PhotoEditorActivity editor = (PhotoEditorActivity) AppHost.follow(detail);
        ViewGroup photo = editor.findViewById(R.id.photo_editor_view);
        int layers = photo.getChildCount();

        editor.findViewById(R.id.photo_editor_text_btn).performClick();
        AppHost.idle(1000);
        ((EditText) editor.findViewById(R.id.photo_editor_add_text)).setText("Day 1");
        editor.findViewById(R.id.photo_editor_done_tools_btn).performClick();
        AppHost.idle(1000);
        editor.findViewById(R.id.photo_editor_brush_btn).performClick();
        AppHost.idle(1000);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100 + 50 * action, 100 + 30 * action, 0));
        }
        assertTrue("a stroke can be undone", editor.findViewById(R.id.photo_editor_undo_btn).isEnabled());
        editor.findViewById(R.id.photo_editor_done_tools_btn).performClick();
        AppHost.idle(1000);
        editor.findViewById(R.id.photo_editor_sticker_btn).performClick();
        AppHost.idle(1000);
        StickersEmojiDialogFragment stickers = (StickersEmojiDialogFragment) editor.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) stickers.getDialog().findViewById(R.id.stickers_emojis_viewpager)).setCurrentItem(1, false);
        AppHost.idle(500);
        ((RecyclerView) stickers.getDialog().findViewById(R.id.emoji_recycler_view)).getChildAt(0).performClick();
        AppHost.idle(1000);
        assertTrue("text and emoji are on the photo", photo.getChildCount() >= layers + 2);

        editor.findViewById(R.id.photo_editor_send_button).performClick();
        AppHost.waitFor("the post with the edited photo", () -> uploads() == 1);
        AppHost.idle(5000);
        Intent chooser = shadowOf(device).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String link = "/post/" + posts().get(0).getAsJsonObject().get("ID").getAsString();
        Parcelable[] choices = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(2, choices.length);
        for (Parcelable choice : choices) assertTrue(((Intent) choice).getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
    }
}

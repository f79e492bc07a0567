/*
 * Drives the journal tab of the commitment detail screen end to end under Robolectric. Each test
 * starts a fresh run with ann's commitment refereed by bob and ann logged in, then taps from home
 * into the detail screen. Posts are written through the screen's own widgets, with photos picked
 * from a seeded device media store. Results are checked both on the list and in the server's
 * commitment details JSON through posts() and uploads(). Helpers such as menu, confirm, reloaded
 * and back stand in for gestures and for results passed between screens, and most of them idle
 * because taps that come too close together are ignored.
 */
package com.meldevo.stickk;

import static com.meldevo.stickk.AlertsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.example.filepicker.fragments.GridGalleryFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldevo.stickk.AppHost.Member;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.FullScreenImageActivity;
import com.meldevo.stickk.activities.PhotoEditorActivity;
import com.meldevo.stickk.adapters.NewJournalAdapter;
import com.meldevo.stickk.fragments.StickersEmojiDialogFragment;
import com.meldevo.stickk.models.WallPost;

import org.junit.After;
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
    /**
     * ann owns the commitment and is the member logged in on the device; bob only acts through
     * REST calls.
     */
    private Member ann, bob;
    /**
     * Id returned by ann.commit; it is put into the REST paths that read and write this
     * commitment's posts.
     */
    private String cid;

    /** The device's media store, with the app allowed to read it and to use the camera. */
    static void device() {
        // Registers MediaTest.DeviceMedia under the MediaStore authority, so the picker's queries
        // read the pictures each test adds with MediaTest.addPicture.
        Robolectric.setupContentProvider(MediaTest.DeviceMedia.class, MediaStore.AUTHORITY);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void end() {
        AppHost.end();
    }

    @Before
    public void setUp() {
        // Order matters: the run is reset before the provider and members are set up, and the
        // login is remembered last, once the commitment and its accepted invitation exist, so that
        // launching opens ann's home.
        AppHost.newRun();
        device();
        ann = Member.fresh("ann");
        bob = Member.fresh("bob");
        cid = ann.commit(bob);
        bob.acceptInvitations();
        AppHost.rememberLogin(ann.name, "secret1");
    }

    /** From the start to the commitment's detail screen, optionally on its journal tab. */
    static CommitmentDetailActivity detail(boolean journal) {
        Activity home = AppHost.launch();
        // Home fills its list after launch, so the test waits for the container before idling and
        // clicking it.
        AppHost.waitFor("the commitment on home", () -> home.findViewById(R.id.commitment_info_container) != null);
        AppHost.idle(1000);
        home.findViewById(R.id.commitment_info_container).performClick();
        CommitmentDetailActivity detail = (CommitmentDetailActivity) AppHost.follow(home);
        AppHost.waitFor("the detail", () -> detail.findViewById(R.id.tab_journal_commitment_detail) != null);
        AppHost.idle(1000);
        // The journal tab is clicked only on request; the sharing test stays on the tab the screen
        // opens with.
        if (journal) detail.findViewById(R.id.tab_journal_commitment_detail).performClick();
        AppHost.idle(1000);
        return detail;
    }

    /**
     * Taps the first count photos of the gallery picker, presses its done button and waits until
     * exactly count thumbnails appear in the post's selection strip.
     */
    static void pickPhotos(Activity screen, int count) {
        GridGalleryFragment picker = MediaTest.picker(screen);
        for (int i = 0; i < count; i++) MediaTest.tap(picker.getView().findViewById(android.R.id.list), i);
        picker.getView().findViewById(com.example.filepicker.R.id.filepicker_fab).performClick();
        ((ViewGroup) picker.getView().findViewById(com.example.filepicker.R.id.progressBar)).getChildAt(0).clearAnimation();
        AppHost.waitFor("the picked photos", () -> ((ViewGroup) screen.findViewById(R.id.gallery_selected_container)).getChildCount() == count);
    }

    void writePost(CommitmentDetailActivity detail, String text, int photos) {
        // The camera icon opens the picker only for photo posts; text-only posts go straight to
        // the message field.
        if (photos > 0) detail.findViewById(R.id.icon_camera_of_post_commitment_journal).performClick();
        if (photos > 0) pickPhotos(detail, photos);
        ((EditText) detail.findViewById(R.id.edit_message_commitment_journal)).setText(text);
        // Over a second of idle time separates the last tap from the send tap, matching the rule
        // in confirm that quicker taps are ignored.
        AppHost.idle(1100);
        detail.findViewById(R.id.button_message_commitment_journal).performClick();
        AppHost.idle(500);
    }

    /**
     * Reads the posts from the server as ann, from data.wallPosts. Index 0 is the newest post,
     * which is why the tests check post(0) after ann writes.
     */
    JsonArray posts() {
        return JsonParser.parseString(ann.call("/rest/v1/commitment/details/cid/" + cid, null)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("wallPosts");
    }

    JsonObject post(int i) {
        return posts().get(i).getAsJsonObject();
    }

    /**
     * Counts every photo on the server by summing the userUploads arrays of all posts; 0 when
     * there are no posts.
     */
    int uploads() {
        int n = 0;
        for (JsonElement post : posts()) n += post.getAsJsonObject().getAsJsonArray("userUploads").size();
        return n;
    }

    /** Long-presses the first post and picks the entry of its menu. */
    static void menu(RecyclerView list, String entry) {
        // Always acts on the first visible post. Each entry whose title matches is clicked, and if
        // none matches nothing happens.
        list.getChildAt(0).findViewById(R.id.root_post_commitment_journal).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(entry)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
    }

    /** A change of a post reloads the journal: runs it and waits until the list shows the reloaded posts. */
    static void reloaded(NewJournalAdapter adapter, Runnable change) {
        // Compares by identity: the reload must put a new WallPost object at position 0, even when
        // its content equals the old one.
        WallPost before = adapter.getItem(0);
        change.run();
        AppHost.waitFor("the reloaded journal", () -> adapter.getItem(0) != before);
    }

    /** Taps the primary button of the latest dialog, a second after the last tap (the app ignores quicker ones). */
    static void confirm() {
        AppHost.idle(1100);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gen_dialog_primary_button).performClick();
        AppHost.idle(600);
    }

    /** Hands the result of the finished screen back to the screen that started it. */
    static void back(Activity asker, Activity done) {
        // Robolectric does not hand a finished activity's result back by itself, so the done
        // screen's request intent, result code and result intent are passed to the asker here.
        shadowOf(asker).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppHost.idle(600);
    }

    /** Writes a post with the first photos of the gallery and waits until it and its uploads have landed. */
    void postWithPhotos(CommitmentDetailActivity detail, RecyclerView list, String message, int photos) {
        writePost(detail, message, photos);
        // Waits first for the server to hold all photos, then for the message on screen, wrapped
        // in bars so that only a whole text matches and not part of a longer one.
        AppHost.waitFor("the post with its photos", () -> uploads() == photos);
        AppHost.waitFor("the post on screen", () -> texts(list).contains("|" + message + "|"));
        AppHost.idle(2000);
    }

    /**
     * Input field of the latest alert dialog; the edit-message tests read and change it through
     * this.
     */
    static EditText dialogInput() {
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gen_dialog_input_text);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void journalShowsPostsAndAPhotoPostIsWrittenAndOnePhotoDeletedFullScreen() throws Exception {
        MediaTest.addPicture("Camera", "gym.jpg", MediaTest.GREEN);
        MediaTest.addPicture("Camera", "run.jpg", MediaTest.BLUE);
        // bob posts through REST before the screen opens, so the first load already shows his
        // post.
        bob.call("/rest/v1/message/createCommitmentJournalPost", "Message[Message]=Keep going&Message[ReferenceID]=" + cid);
        CommitmentDetailActivity detail = detail(true);
        RecyclerView list = detail.findViewById(R.id.list_commitment_journal);
        assertTrue(texts(list).contains("|Keep going|"));
        bob.call("/rest/v1/message/createCommitmentJournalPost", "Message[Message]=Well done&Message[ReferenceID]=" + cid);
        // A post made while the screen is open only appears after the journal is refreshed by
        // hand.
        detail.getJournal().onRefresh();
        AppHost.waitFor("the refreshed journal", () -> texts(list).contains("|Well done|"));

        postWithPhotos(detail, list, "First run", 2);
        AppHost.screenshot(detail, "journal-photo-post");

        // ann's new post is the last visible row of the list, while it is post(0) on the server.
        RecyclerView gallery = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.gallery_journal);
        gallery.getChildAt(1).findViewById(R.id.image).performClick();
        Activity full = AppHost.follow(detail);
        TextView title = full.findViewById(R.id.title_fullscreen);
        assertEquals(FullScreenImageActivity.class, full.getClass());
        assertEquals("1 of 2", title.getText().toString());
        full.findViewById(R.id.icon_delete_fullscreen).performClick();
        confirm();
        // Deleting from the full-screen viewer updates its counter at once, from "1 of 2" to "1 of
        // 1".
        assertEquals("1 of 1", title.getText().toString());
        full.findViewById(R.id.icon_back_fullscreen).performClick();
        // The detail screen only learns about the deletion once the viewer's result is handed
        // back; the server then holds one photo.
        back(detail, full);
        AppHost.waitFor("one photo left", () -> uploads() == 1);
        // The message of the post survives the removal of one of its photos.
        assertEquals("First run", post(0).get("message").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void twoPhotosDeletedFullScreenOneAfterTheOtherBothLeaveThePost() throws Exception {
        MediaTest.addPicture("Camera", "gym.jpg", MediaTest.GREEN);
        MediaTest.addPicture("Camera", "run.jpg", MediaTest.BLUE);
        MediaTest.addPicture("Camera", "swim.jpg", MediaTest.ORANGE);
        CommitmentDetailActivity detail = detail(true);
        RecyclerView list = detail.findViewById(R.id.list_commitment_journal);
        postWithPhotos(detail, list, "Three runs", 3);

        // The only post is the first row.
        RecyclerView gallery = list.getChildAt(0).findViewById(R.id.gallery_journal);
        gallery.getChildAt(1).findViewById(R.id.image).performClick();
        Activity full = AppHost.follow(detail);
        TextView title = full.findViewById(R.id.title_fullscreen);
        full.findViewById(R.id.icon_delete_fullscreen).performClick();
        // Two deletions in a row: confirm's leading pause keeps the second delete tap from being
        // ignored. Three photos minus two leaves one, which the counter and the server both show.
        confirm();
        full.findViewById(R.id.icon_delete_fullscreen).performClick();
        confirm();
        assertEquals("1 of 1", title.getText().toString());
        full.findViewById(R.id.icon_back_fullscreen).performClick();
        back(detail, full);
        AppHost.waitFor("one photo left", () -> uploads() == 1);
    }

    @Test
    public void ownPostIsEditedItsAlbumDeletedAndThenThePostDeletedFromItsMenuAndEmptyTextIsRefused() throws Exception {
        MediaTest.addPicture("Camera", "gym.jpg", MediaTest.GREEN);
        CommitmentDetailActivity detail = detail(true);
        RecyclerView list = detail.findViewById(R.id.list_commitment_journal);
        // Spaces only are refused before any request: the error dialog shows and the server still
        // holds no posts.
        writePost(detail, "   ", 0);
        assertEquals(detail.getString(R.string.message_error_type_commitment_journal),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gen_dialog_message)).getText().toString());
        assertEquals(0, posts().size());
        writePost(detail, "Rest day", 1);
        // Waits for both the photo on the server and a single row on screen before the menu is
        // used.
        AppHost.waitFor("the post on screen", () -> uploads() == 1 && list.getChildCount() == 1);

        menu(list, "Edit message");
        assertEquals("Rest day", dialogInput().getText().toString());
        dialogInput().setText("");
        // An emptied field is refused on the device with a toast, and the dialog remains for the
        // next try.
        confirm();
        assertEquals(detail.getString(R.string.label_text_empty_message_wallpost), ShadowToast.getTextOfLatestToast());
        dialogInput().setText("   ");
        confirm();
        // Spaces only get past that check but fail, so the test waits for the failure toast; the
        // stored message stays "Rest day".
        AppHost.waitFor("the refusal", () -> detail.getString(R.string.message_operation_is_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Rest day", post(0).get("message").getAsString());
        // The menu is opened again before the successful edit, whose save reloads the journal.
        menu(list, "Edit message");
        NewJournalAdapter adapter = detail.getJournal().getAdapter();
        reloaded(adapter, () -> {
            dialogInput().setText("Rest day, then swim");
            confirm();
        });
        assertEquals("Rest day, then swim", post(0).get("message").getAsString());
        assertTrue(texts(list).contains("|Rest day, then swim|"));

        // Deleting the album reloads the journal too; it removes every photo but keeps the post
        // and its message.
        reloaded(adapter, () -> {
            menu(list, "Delete album");
            confirm();
        });
        assertEquals(0, uploads());
        assertEquals("Rest day, then swim", post(0).get("message").getAsString());

        menu(list, "Delete post");
        confirm();
        // Deleting the last post leaves the empty-journal view shown and no posts on the server.
        AppHost.waitFor("the empty journal", () -> detail.findViewById(R.id.empty_list_commitment_journal).isShown());
        assertEquals(0, posts().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoEditedWithTextDrawingAndEmojiIsPostedAndOfferedForSharingWithThePostsLink() throws Exception {
        MediaTest.addPicture("Camera", "gym.jpg", MediaTest.GREEN);
        Application device = ApplicationProvider.getApplicationContext();
        // Registers two apps that accept ACTION_SEND of any type, so the share chooser has exactly
        // two initial intents to check at the end.
        for (String app : new String[]{"com.android.email", "com.android.mms"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".Share";
            info.nonLocalizedLabel = app;
            shadowOf(device.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), info);
        }
        // Stays on the default tab, where the share button lives; its photo option opens the
        // picker, and tapping one picture starts the editor.
        CommitmentDetailActivity detail = detail(false);
        detail.findViewById(R.id.btn_share_commitment_detail).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.share_popup_photo_img).performClick();
        MediaTest.tap(MediaTest.picker(detail).getView().findViewById(android.R.id.list), 0);
        AppHost.waitFor("the editor", () -> shadowOf(device).peekNextStartedActivity() != null);
        PhotoEditorActivity editor = (PhotoEditorActivity) AppHost.follow(detail);
        ViewGroup photo = editor.findViewById(R.id.photo_editor_view);
        // Child count before editing; the text and emoji each add at least one view on top of it.
        int layers = photo.getChildCount();

        editor.findViewById(R.id.photo_editor_text_btn).performClick();
        AppHost.idle(1000);
        ((EditText) editor.findViewById(R.id.photo_editor_add_text)).setText("Day 1");
        editor.findViewById(R.id.photo_editor_done_tools_btn).performClick();
        editor.findViewById(R.id.photo_editor_brush_btn).performClick();
        AppHost.idle(1000);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Coordinates grow with the action constant: DOWN (0) at 60,180, MOVE (2) at 140,220,
            // UP (1) at 100,200, giving one stroke that the undo button then allows to be undone.
            photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 60 + 40 * action, 180 + 20 * action, 0));
        }
        assertTrue("a stroke can be undone", editor.findViewById(R.id.photo_editor_undo_btn).isEnabled());
        editor.findViewById(R.id.photo_editor_done_tools_btn).performClick();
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
        // Downloads the uploaded file from the URL stored with the post, so the check covers what
        // reached the server.
        byte[] sent = MediaTest.download(post(0).getAsJsonArray("userUploads").get(0).getAsJsonObject().get("url").getAsString());
        Bitmap edited = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        int changed = 0;
        // Walks every pixel with a single index: with a width of 100, i = 250 is x 50, y 2. Pixels
        // not near the seeded green count as changed, and more than 1000 must differ.
        for (int i = 0; i < edited.getWidth() * edited.getHeight(); i++) {
            if (!MediaTest.near(MediaTest.GREEN, edited.getPixel(i % edited.getWidth(), i / edited.getWidth()))) changed++;
        }
        assertTrue("the drawing, text and emoji are in the sent photo", changed > 1000);
        // After the upload the app offers to share; its chooser is the next activity started.
        AppHost.idle(5000);
        Intent chooser = shadowOf(device).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Parcelable[] choices = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(2, choices.length);
        for (Parcelable choice : choices) {
            // Every share option's text must end with the new post's link, built from the ID of
            // post(0).
            assertTrue(((Intent) choice).getStringExtra(Intent.EXTRA_TEXT).endsWith("/post/" + post(0).get("ID").getAsString()));
        }
    }
}

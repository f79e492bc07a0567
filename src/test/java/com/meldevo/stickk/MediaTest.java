package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.filepicker.fragments.GridGalleryFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.ImageCropActivity;
import com.meldevo.stickk.activities.MediaChooserActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MediaTest {
    static int added;
    static AppHost.Member user;
    static final int BLUE = 0xFF2196F3, GREEN = 0xFF4CAF50, ORANGE = 0xFFFF9800;

    /** The device's media store as camera and gallery apps fill it: one SQL table of files. */
    public static final class DeviceMedia extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, media_type INTEGER, mime_type TEXT,"
                    + " title TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String where = selection == null || selection.isEmpty() ? "1" : "(" + selection + ")";
            if (uri.getPath().contains("/images/")) where += " AND media_type=1";
            if (uri.getPath().contains("/video/")) where += " AND media_type=3";
            if (uri.getLastPathSegment().matches("\\d+")) where += " AND _id=" + ContentUris.parseId(uri);
            return db.query("files", projection, where, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            values.put("media_type", uri.getPath().contains("/video/") ? 3 : 1);
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
                if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("files", values, "_id=" + ContentUris.parseId(uri), null);
        }
    }

    @Before
    public void setUp() {
        AppHost.server();
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** A real JPEG of one colour, written as a camera app would. */
    static void writeJpeg(OutputStream out, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** A detailed photo (a grain of random pixels) at full quality, for the compression to work on. */
    static byte[] detailedJpeg(long seed) {
        Random random = new Random(seed);
        int[] pixels = new int[320 * 240];
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, 320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** A file in the device's DCIM/folder, added to the media store as the camera app would. */
    static Uri addMedia(Uri collection, String folder, String name, String mime, byte[] data) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, 1700000000 + ++added);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1700000000 + added);
        return ApplicationProvider.getApplicationContext().getContentResolver().insert(collection, values);
    }

    static Uri addPicture(String folder, String name, int color) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        writeJpeg(jpeg, 320, 240, color);
        return addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folder, name, "image/jpeg", jpeg.toByteArray());
    }

    static String path(Uri media) {
        try (Cursor c = ApplicationProvider.getApplicationContext().getContentResolver().query(media, new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    static int centerColor(byte[] jpeg) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static boolean near(int expected, int color) {
        return Math.abs(Color.red(expected) - Color.red(color)) < 12 && Math.abs(Color.green(expected) - Color.green(color)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(color)) < 12;
    }

    static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A new user's gym commitment (4 weeks from today, no stakes), remembered as logged in; its cid. */
    static String commitment() {
        return signUp().commit(null);
    }

    /** The commitment's page as the server gives it to its owner. */
    static JsonObject details(String cid) {
        return JsonParser.parseString(user.call("/rest/v1/commitment/details/cid/" + cid, null)).getAsJsonObject().getAsJsonObject("data");
    }

    /** From the start to the commitment's detail screen, as the user taps it on home. */
    static CommitmentDetailActivity detail() {
        Activity home = AppHost.launch();
        AppHost.waitFor("the commitment on home", () -> home.findViewById(R.id.commitment_info_container) != null);
        AppHost.idle(1000);
        home.findViewById(R.id.commitment_info_container).performClick();
        CommitmentDetailActivity detail = (CommitmentDetailActivity) AppHost.follow(home);
        AppHost.idle(2000);
        return detail;
    }

    static void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.idle(100);
    }

    /** A new user (the server lives on from test to test), remembered as logged in. */
    static AppHost.Member signUp() {
        user = AppHost.Member.fresh("ann");
        AppHost.rememberLogin(user.name, "secret1");
        return user;
    }

    /** A short real MP4: a movie header of the given length and some media data. */
    static byte[] mp4(int seconds) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(16);
        out.writeBytes("ftypisom");
        out.writeInt(512);
        out.writeInt(116);
        out.writeBytes("moov");
        out.writeInt(108);
        out.writeBytes("mvhd");
        for (int v : new int[]{0, 0, 0, 1000, seconds * 1000, 0x10000}) out.writeInt(v);
        out.writeShort(0x100);
        out.write(new byte[10]);
        for (int v : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) out.writeInt(v);
        out.write(new byte[24]);
        out.writeInt(2);
        out.writeInt(8 + 4096);
        out.writeBytes("mdat");
        out.write(new byte[4096]);
        return bytes.toByteArray();
    }

    /** What the device's media framework reads from the clip at {@code path}. */
    static void clip(String path, int width, int height, int seconds) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
    }

    static Uri addVideo(String name, int width, int height, int seconds) throws IOException {
        Uri video = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Camera", name, "video/mp4", mp4(seconds));
        clip(path(video), width, height, seconds);
        return video;
    }

    /** The detail screen after the app's start has loaded the server's video limits. */
    static CommitmentDetailActivity detailWithLimits() {
        CommitmentDetailActivity detail = detail();
        AppHost.runStartedServices();
        AppHost.waitFor("the video limits", () -> App.getPreferences().getMinWidthStickkFlic() == 320);
        return detail;
    }

    /** Opens the video dialog of the commitment and chooses record or upload. */
    static void flic(Activity detail, int choice) {
        detail.findViewById(R.id.btn_stickk_flic_commitment_detail).performClick();
        AppHost.idle(500);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        AppHost.idle(100);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    static Activity home() {
        signUp();
        return AppHost.launch();
    }

    /** The next activity the app asked Android to start. */
    static Intent started() {
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    /** Plays the part of the app that {@code asker} started with {@code request}: answers it. */
    static void answer(Activity asker, Intent request, int code, Intent data) {
        shadowOf(asker).receiveResult(request, code, data);
        AppHost.idle(600);
    }

    /** Hands the result {@code done} finished with back to the screen that started it. */
    static void answer(Activity asker, Activity done) {
        assertTrue(done.isFinishing());
        answer(asker, done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Plays the camera app: writes a photo into the capture intent's output Uri and answers OK. */
    static void takePhoto(Activity asker, int color) throws IOException {
        takePhoto(asker, started(), color);
    }

    static void takePhoto(Activity asker, Intent capture, int color) throws IOException {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(asker.getContentResolver().openOutputStream(output), 640, 480, color);
        answer(asker, capture, Activity.RESULT_OK, new Intent());
    }

    /** Plays the gallery app: the user picks {@code media}. */
    static void pick(Activity asker, Uri media) {
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        answer(asker, pick, Activity.RESULT_OK, new Intent().setData(media));
    }

    static GridGalleryFragment picker(Activity screen) {
        AppHost.waitFor("the picker", () -> {
            GridGalleryFragment f = (GridGalleryFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("dialog");
            return f != null && f.getView() != null
                    && ((RecyclerView) f.getView().findViewById(android.R.id.list)).getAdapter().getItemCount() > 0;
        });
        return (GridGalleryFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void profilePictureTakenWithTheCameraIsCroppedShownAndUploaded() throws IOException {
        addPicture("Camera", "beach.jpg", BLUE);
        addPicture("Holidays", "hill.jpg", GREEN);
        HomeActivity home = (HomeActivity) home();
        // nothing in the present code calls it: the screen is started as this method does
        home.showChangePictureProfileSettings(null);
        Activity screen = AppHost.follow(home);
        AppHost.idle(600);
        GridGalleryFragment picker = picker(screen);
        RecyclerView grid = picker.getView().findViewById(android.R.id.list);
        assertEquals(2, grid.getAdapter().getItemCount());
        AppHost.waitFor("the thumbnails", () -> ((ImageView) grid.getChildAt(1).findViewById(com.example.filepicker.R.id.imageView)).getDrawable() != null);
        AppHost.screenshot(picker.getDialog(), "media-1-picker-grid"); // starts the thumbnails' cross-fade
        AppHost.idle(500);
        AppHost.screenshot(picker.getDialog(), "media-1-picker-grid");
        grid.getChildAt(0).performLongClick();
        AppHost.waitFor("the preview", () -> ((ImageView) ShadowDialog.getLatestDialog().findViewById(com.example.filepicker.R.id.previewer_image)).getDrawable() != null);
        AppHost.screenshot(ShadowDialog.getLatestDialog(), "media-2-picker-preview");
        AppHost.idle(500);
        AppHost.screenshot(ShadowDialog.getLatestDialog(), "media-2-picker-preview");
        ShadowDialog.getLatestDialog().dismiss();
        picker.getView().findViewById(com.example.filepicker.R.id.filepicker_fab).performClick();
        AppHost.idle(100);
        Activity crop = AppHost.follow(screen);
        assertEquals(ImageCropActivity.class, crop.getClass());
        takePhoto(crop, ORANGE);
        AppHost.screenshot(crop, "media-3-crop");
        crop.findViewById(R.id.btn_done).performClick();
        answer(screen, crop);
        AppHost.screenshot(screen, "media-4-profile-picture");
        screen.findViewById(R.id.btn_submit_picture_profile).performClick();
        AppHost.waitFor("the new avatar", () -> App.getPreferences().getAvatarProfile().contains("/uploads/avatar/")
                && !App.getPreferences().getAvatarProfile().endsWith("default.png"));
        assertTrue(near(ORANGE, centerColor(download(App.getPreferences().getAvatarProfile()))));
    }

    @Test
    public void accountPictureFromTheGalleryIsCroppedAndSavedAndABrokenOneIsRefused() throws IOException {
        Uri broken = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Download", "notes.jpg", "image/jpeg",
                "not a picture".getBytes(StandardCharsets.UTF_8));
        Uri hill = addPicture("Holidays", "hill.jpg", GREEN);
        Activity home = home();
        home.findViewById(R.id.img_profile_burger_menu).performClick();
        Activity settings = AppHost.follow(home);
        AppHost.idle(1000);
        settings.findViewById(R.id.avatar_profile).performClick();
        Activity crop = AppHost.follow(settings);
        pick(crop, broken);
        answer(settings, crop);
        assertEquals(settings.getString(R.string.you_have_broken_file), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.avatar_profile).performClick();
        crop = AppHost.follow(settings);
        pick(crop, hill);
        crop.findViewById(R.id.btn_done).performClick();
        answer(settings, crop);
        View save = settings.findViewById(R.id.btn_submit_privacy_settings);
        assertEquals(1f, save.getAlpha(), 0);
        save.performClick();
        AppHost.waitFor("the new avatar", () -> App.getPreferences().getAvatarProfile().contains("/uploads/avatar/")
                && !App.getPreferences().getAvatarProfile().endsWith("default.png"));
        assertTrue(near(GREEN, centerColor(download(App.getPreferences().getAvatarProfile()))));
    }

    @Test
    public void mediaChooserReturnsThePathOfThePickedOrTakenPictureOrACancel() throws IOException {
        Uri hill = addPicture("Holidays", "hill.jpg", GREEN);
        Activity chooser = AppHost.start(MediaChooserActivity.class, new Intent());
        AppHost.idle(1000);
        chooser.findViewById(R.id.pick_puture).performClick();
        pick(chooser, hill);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(path(hill), shadowOf(chooser).getResultIntent().getStringExtra(MediaChooserActivity.EXTRA_PATH));

        chooser = AppHost.start(MediaChooserActivity.class, new Intent());
        AppHost.idle(1000);
        chooser.findViewById(R.id.capture_picture).performClick();
        takePhoto(chooser, ORANGE);
        String taken = shadowOf(chooser).getResultIntent().getStringExtra(MediaChooserActivity.EXTRA_PATH);
        assertTrue(near(ORANGE, centerColor(Files.readAllBytes(new File(taken).toPath()))));

        chooser = AppHost.start(MediaChooserActivity.class, new Intent());
        AppHost.idle(1000);
        chooser.findViewById(R.id.layout).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void journalPhotosArePickedCompressedAndPosted() throws IOException {
        byte[] first = detailedJpeg(1), second = detailedJpeg(2);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Camera", "gym1.jpg", "image/jpeg", first);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Camera", "gym2.jpg", "image/jpeg", second);
        String cid = commitment();
        CommitmentDetailActivity detail = detail();
        detail.findViewById(R.id.tab_journal_commitment_detail).performClick();
        AppHost.idle(1000);
        detail.findViewById(R.id.icon_camera_of_post_commitment_journal).performClick();
        GridGalleryFragment picker = picker(detail);
        RecyclerView grid = picker.getView().findViewById(android.R.id.list);
        tap(grid, 0);
        tap(grid, 1);
        picker.getView().findViewById(com.example.filepicker.R.id.compression_checkbox).performClick();
        picker.getView().findViewById(com.example.filepicker.R.id.filepicker_fab).performClick();
        // the spinner's endless animation would outlive the closed picker here (on a device it stops with the drawing)
        ((ViewGroup) picker.getView().findViewById(com.example.filepicker.R.id.progressBar)).getChildAt(0).clearAnimation();
        ViewGroup picked = detail.findViewById(R.id.gallery_selected_container);
        AppHost.waitFor("the picked photos", () -> picked.getChildCount() == 2);
        ((EditText) detail.findViewById(R.id.edit_message_commitment_journal)).setText("Two gym selfies");
        AppHost.idle(1100);
        detail.findViewById(R.id.button_message_commitment_journal).performClick();
        AppHost.waitFor("the post with its photos", () -> {
            JsonArray wall = details(cid).getAsJsonArray("wallPosts");
            return wall.size() == 1 && wall.get(0).getAsJsonObject().getAsJsonArray("userUploads").size() == 2;
        });
        JsonObject post = details(cid).getAsJsonArray("wallPosts").get(0).getAsJsonObject();
        assertEquals("Two gym selfies", post.get("message").getAsString());
        for (JsonElement upload : post.getAsJsonArray("userUploads")) {
            assertTrue("sent at the medium level", download(upload.getAsJsonObject().get("url").getAsString()).length < first.length / 2);
        }
    }

    @Test
    public void journalPickerRefusesAPhotoOverTheSizeLimitAndAnEleventhPhoto() throws IOException {
        Uri big = addPicture("Camera", "panorama.jpg", BLUE);
        try (RandomAccessFile file = new RandomAccessFile(path(big), "rw")) {
            file.setLength(101L << 20); // 101 MB, as the media store then records it
        }
        ContentValues size = new ContentValues();
        size.put(MediaStore.MediaColumns.SIZE, new File(path(big)).length());
        ApplicationProvider.getApplicationContext().getContentResolver().update(big, size, null, null);
        for (int i = 1; i <= 11; i++) addPicture("Camera", "gym" + i + ".jpg", GREEN);
        commitment();
        CommitmentDetailActivity detail = detail();
        detail.findViewById(R.id.tab_journal_commitment_detail).performClick();
        AppHost.idle(1000);
        detail.findViewById(R.id.icon_camera_of_post_commitment_journal).performClick();
        GridGalleryFragment picker = picker(detail);
        RecyclerView grid = picker.getView().findViewById(android.R.id.list);
        View fab = picker.getView().findViewById(com.example.filepicker.R.id.filepicker_fab);
        TextView counter = fab.findViewById(com.example.filepicker.R.id.selected_counter);
        tap(grid, 11);
        assertTrue(logged(" onFileSelectedExceedMaxSize"));
        for (int i = 0; i < 11; i++) tap(grid, i);
        assertEquals("10", counter.getText().toString());
        assertTrue(logged(" onTooManyFileSelected"));
        fab.performClick();
        AppHost.idle(500);
        assertEquals(10, ((ViewGroup) detail.findViewById(R.id.gallery_selected_container)).getChildCount());
    }

    static boolean logged(String message) {
        return ShadowLog.getLogsForTag("NewJournalFragment").stream().anyMatch(l -> message.equals(l.msg));
    }

    @Test
    public void reportPickerTakesAPhotoWithTheCameraAndAttachesIt() throws IOException {
        addPicture("Camera", "beach.jpg", BLUE);
        String cid = commitment();
        AppHost.server().backdate(Integer.parseInt(cid), 7);
        Activity home = AppHost.launch();
        AppHost.waitFor("the due report on home", () -> home.findViewById(R.id.commitment_report_due_now) != null
                && home.findViewById(R.id.commitment_report_due_now).isShown());
        AppHost.idle(1000);
        home.findViewById(R.id.commitment_report_due_now).performClick();
        AppHost.waitFor("the report screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Activity report = AppHost.follow(home);
        AppHost.idle(1000);
        report.findViewById(R.id.txt_add_journal_entry_report_on_due).performClick();
        report.findViewById(R.id.report_journal_add_picture).performClick();
        GridGalleryFragment picker = picker(report);
        picker.getView().findViewById(com.example.filepicker.R.id.filepicker_fab).performClick();
        AppHost.idle(100);
        Intent capture = started();
        assertEquals("com.meldevo.stickk.provider", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        takePhoto(report, capture, ORANGE);
        assertEquals(1, ((ViewGroup) report.findViewById(R.id.gallery_selected_container)).getChildCount());
        assertTrue(near(ORANGE, centerColor(Files.readAllBytes(new File(report.getFilesDir(), "temp_photo.jpg").toPath()))));
    }

    @Test
    public void videoRecordedForTheCommitmentIsPreviewedUploadedAndAwaitsReview() throws IOException {
        String cid = commitment();
        CommitmentDetailActivity detail = detailWithLimits();
        flic(detail, R.id.btn_record_video_stickk_flic_popup);
        Intent record = started();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        clip(new File(Environment.getExternalStorageDirectory(), "stickk_video.mp4").getPath(), 400, 300, 20);
        try (OutputStream out = detail.getContentResolver().openOutputStream(record.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(mp4(20));
        }
        answer(detail, record, Activity.RESULT_OK, new Intent());
        Activity preview = AppHost.follow(detail);
        AppHost.idle(1000);
        assertTrue(((TextView) preview.findViewById(R.id.icon_play_status)).getText().toString().endsWith(" / 0:20"));
        preview.findViewById(R.id.icon_submit_video).performClick();
        answer(detail, preview);
        AppHost.runStartedServices();
        AppHost.waitFor("the upload's end on the screen", () -> shows(detail.getWindow().getDecorView(), detail.getString(R.string.video_uploaded_successfully)));
        assertEquals("Waiting for review", details(cid).getAsJsonObject("stickkFlicVideo").get("statusText").getAsString());
        Notification done = shadowOf((NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(detail.getString(R.string.submitting_video_success_stickk_flic), done.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void videoOutsideTheServersLimitsIsRefusedWithItsMessageAndRecordedAgain() throws IOException {
        String cid = commitment();
        Uri small = addVideo("small.mp4", 300, 200, 20);
        Uri longer = addVideo("long.mp4", 400, 300, 70);
        Uri big = addVideo("big.mp4", 400, 300, 20);
        try (RandomAccessFile file = new RandomAccessFile(path(big), "rw")) {
            file.setLength(51L << 20);
        }
        CommitmentDetailActivity detail = detailWithLimits();
        Object[][] cases = {{small, R.string.label_error_resolution_video}, {longer, R.string.label_error_limit_duration_video},
                {big, R.string.label_error_size_video}};
        for (Object[] c : cases) {
            flic(detail, R.id.btn_upload_video_stickk_flic_popup);
            pick(detail, (Uri) c[0]);
            Activity preview = AppHost.follow(detail);
            AppHost.idle(1000);
            preview.findViewById(R.id.icon_submit_video).performClick();
            Dialog refused = ShadowDialog.getLatestDialog();
            assertEquals(detail.getString((Integer) c[1]), ((TextView) refused.findViewById(R.id.gen_dialog_message)).getText().toString());
            refused.findViewById(R.id.gen_dialog_primary_button).performClick();
            answer(detail, preview);
            Intent record = started();
            assertEquals("try again records anew", MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
            answer(detail, record, Activity.RESULT_CANCELED, null);
        }
        assertTrue(shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService() == null);
        assertTrue(!details(cid).has("stickkFlicVideo") || details(cid).get("stickkFlicVideo").isJsonNull());
    }
}

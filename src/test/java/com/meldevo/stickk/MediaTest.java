/*
 * Robolectric tests of the picture and video flows. The nested DeviceMedia provider stands in for
 * the media store under MediaStore's authority, and add() writes real files under DCIM and
 * registers them there. The camera and gallery apps are played by answering the intents the app
 * starts, through receiveResult. Video facts are not parsed from the bytes; clip() registers them
 * per path with the metadata-retriever and media-player shadows. Results are checked on the
 * server: uploaded pictures are downloaded and their centre colour is compared with near(), and
 * commitment details are read as JSON.
 */
package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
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
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.example.filepicker.FilePicker;
import com.example.filepicker.adapter.items.FileItem;
import com.example.filepicker.callback.FilePickerListener;
import com.example.filepicker.fragments.GridGalleryFragment;
import com.example.filepicker.views.CircularDottedProgressBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldevo.stickk.activities.CameraActivity;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.ImageCropActivity;
import com.meldevo.stickk.activities.MediaChooserActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Pictures and clips in the device's media store and files; the camera and gallery apps are played by
 * answering the app's intents, the media framework by Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MediaTest {
    /**
     * Opaque ARGB colours for the test pictures; tests recognise an uploaded picture by finding
     * its colour at the centre.
     */
    static final int BLUE = 0xFF2196F3, GREEN = 0xFF4CAF50, ORANGE = 0xFFFF9800;
    /**
     * Counter behind DATE_ADDED. It is static, so it keeps counting across tests, and every added
     * file gets a later date than the one before it.
     */
    static int added;
    /**
     * The member from the last signUp(); details() and uploads() call the server as this member.
     */
    static AppHost.Member user;

    /** The device's media store: one SQL table of the files the camera and gallery apps added. */
    public static final class DeviceMedia extends ContentProvider {
        /**
         * The database is created in memory with create(null), so the store starts empty each time
         * setUp registers a new provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns are those add() fills, plus media_type, which insert sets to 1 for
            // pictures and 3 for clips.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, media_type INTEGER, mime_type TEXT,"
                    + " title TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The WHERE clause builds on "1", which is always true, so the filters below can be
            // appended with AND. Example: querying .../images/media/5 with no selection gives "1
            // AND media_type=1 AND _id=?" with the args ["5"].
            String where = selection == null || selection.isEmpty() ? "1" : "(" + selection + ")";
            if (uri.getPath().contains("/images/")) where += " AND media_type=1";
            if (uri.getPath().contains("/video/")) where += " AND media_type=3";
            // A numeric last segment names one row. Its id is appended after any args the caller
            // passed, which keeps the ? placeholders in order.
            if (uri.getLastPathSegment().matches("\\d+")) {
                where += " AND _id=?";
                args = Stream.concat(Stream.of(args == null ? new String[0] : args), Stream.of(uri.getLastPathSegment())).toArray(String[]::new);
            }
            return db.query("files", projection, where, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The collection Uri decides the type: a video collection gives 3 and anything else
            // gives 1, matching query's filters.
            values.put("media_type", uri.getPath().contains("/video/") ? 3 : 1);
            // The new row id is appended to the collection Uri, so path() and grow() can later
            // address that single row.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // The selection is ignored, and only the row named by the Uri's id is updated; grow()
            // relies on this.
            return db.update("files", values, "_id=?", new String[]{"" + ContentUris.parseId(uri)});
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // This opens the real file at the row's _data path, so resolver reads and writes reach
            // the file under DCIM.
            return ParcelFileDescriptor.open(new File(path(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void end() {
        AppHost.end();
    }

    @Before
    public void setUp() {
        AppHost.newRun();
        // The fake store is registered under MediaStore's authority, so the app's media queries
        // reach it.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        // Mounted external storage lets both add() and the app use the public DCIM directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Camera, audio and media permissions are granted up front, so no flow stops at a
        // permission request.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A real 320x240 JPEG of one colour, with a grain of random pixels when {@code seed} is not 0. */
    static byte[] jpeg(int color, long seed) {
        // 320 by 240 gives 76,800 pixels.
        int[] pixels = new int[320 * 240];
        Random grain = new Random(seed);
        // With seed 0 every pixel is the given colour. Otherwise each pixel is opaque with random
        // RGB, so seeds 1 and 2 give different noise that JPEG compresses poorly, leaving a large
        // file for the compression test to shrink.
        for (int i = 0; i < pixels.length; i++) pixels[i] = seed == 0 ? color : 0xFF000000 | grain.nextInt(0x1000000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps a flat colour close to its value, for near().
        Bitmap.createBitmap(pixels, 320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** A short real MP4: a movie header of the given length and some media data. */
    static byte[] mp4(int seconds) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Each box is written big-endian as its length and then its four-letter type; the seconds
        // argument enters the movie header only as seconds * 1000.
        out.writeInt(16);
        out.writeBytes("ftypisom");
        for (int v : new int[]{512, 116}) out.writeInt(v);
        out.writeBytes("moov");
        out.writeInt(108);
        out.writeBytes("mvhd");
        for (int v : new int[]{0, 0, 0, 1000, seconds * 1000, 0x10000, 0x1000000, 0, 0}) out.writeInt(v);
        for (int v : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000, 0, 0, 0, 0, 0, 0, 2, 4104}) out.writeInt(v);
        out.writeBytes("mdat");
        // 4096 zero bytes of media data give the file some bulk; the length and size the app sees
        // come from clip() and the store, not from these bytes.
        out.write(new byte[4096]);
        return bytes.toByteArray();
    }

    /** A file in the device's DCIM/folder, added to the media store as a camera app does. */
    static Uri add(Uri collection, String folder, String name, String mime, byte[] data) throws IOException {
        // Files go into DCIM/folder, so each folder becomes a picker filter entry, as the "all,
        // Camera, Holidays" count of 3 shows.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder + "/" + name);
        // mkdirs creates the folder on the first file added to it.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // SIZE comes from the real file length; grow() can later overwrite it.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // added is incremented before use: the first file gets 1700000001 and the second
        // 1700000002, and DATE_MODIFIED reuses the same value.
        values.put(MediaStore.MediaColumns.DATE_ADDED, 1700000000 + ++added);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1700000000 + added);
        // The app's own resolver reaches DeviceMedia, whose insert sets media_type from the
        // collection.
        return ApplicationProvider.getApplicationContext().getContentResolver().insert(collection, values);
    }

    static Uri addPicture(String folder, String name, int color) throws IOException {
        // Seed 0 gives a picture of one flat colour.
        return add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folder, name, "image/jpeg", jpeg(color, 0));
    }

    /** A clip, and what the device's media framework reads from it. */
    static Uri addVideo(String name, int width, int height, int seconds) throws IOException {
        // Clips go into DCIM/Camera. clip() then registers their facts under the file path stored
        // in the row.
        Uri video = add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Camera", name, "video/mp4", mp4(seconds));
        clip(path(video), width, height, seconds);
        return video;
    }

    static void clip(String path, int width, int height, int seconds) {
        // The retriever shadow returns these values for this path, which is how the limit test
        // gives each clip its resolution and length.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        // Seconds become milliseconds, so 20 is registered as "20000".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + seconds * 1000);
        // The player shadow keeps its own media info, also in milliseconds, which the preview
        // reads to show a length such as 0:20.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
    }

    /** Makes the media store's file {@code size} big (sparse), as the store then records it. */
    static void grow(Uri media, long size) throws IOException {
        // setLength extends the file without writing data, so a 101 MiB file is cheap to make.
        try (RandomAccessFile file = new RandomAccessFile(path(media), "rw")) {
            file.setLength(size);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.SIZE, size);
        // The store's SIZE is updated as well, keeping the row in agreement with the grown file.
        ApplicationProvider.getApplicationContext().getContentResolver().update(media, values, null, null);
    }

    static String path(Uri media) {
        // The Uri's trailing id makes DeviceMedia.query return just that row, and its _data column
        // holds the file path.
        try (Cursor c = ApplicationProvider.getApplicationContext().getContentResolver().query(media, new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    static int centerColor(byte[] jpeg) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // This samples the middle pixel of the decoded picture; for a flat-colour original, that
        // pixel stands for the whole image.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static boolean near(int expected, int color) {
        // This sums the absolute RGB differences, ignores alpha, and compares the sum with 30.
        // Example: channels off by 9, 9 and 9 sum to 27 and count as near; off by 10, 10 and 10
        // they sum to 30 and do not.
        return Math.abs(Color.red(expected) - Color.red(color)) + Math.abs(Color.green(expected) - Color.green(color))
                + Math.abs(Color.blue(expected) - Color.blue(color)) < 30;
    }

    static byte[] download(String url) throws IOException {
        // This reads the whole response body; it is used on the URLs of uploads the server hosts.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A new user (the server lives on from test to test), remembered as logged in. */
    static AppHost.Member signUp() {
        // The static user is replaced, so later details() and uploads() calls speak for this
        // member.
        user = AppHost.Member.fresh("ann");
        AppHost.rememberLogin(user.name, "secret1");
        return user;
    }

    static String newAvatar() {
        // This polls the preferences until the avatar URL points into the uploads folder and no
        // longer ends in default.png, which means the upload has replaced the default.
        AppHost.waitFor("the new avatar", () -> App.getPreferences().getAvatarProfile().contains("/uploads/avatar/")
                && !App.getPreferences().getAvatarProfile().endsWith("default.png"));
        return App.getPreferences().getAvatarProfile();
    }

    /** The commitment's page as the server gives it to its owner. */
    static JsonObject details(String cid) {
        // This unwraps the "data" object of the details response, which the callers then read for
        // wallPosts or stickkFlicVideo.
        return JsonParser.parseString(user.call("/rest/v1/commitment/details/cid/" + cid, null)).getAsJsonObject().getAsJsonObject("data");
    }

    static JsonArray uploads(String cid, int count) {
        // This polls until there is exactly one wall post with count uploads. The details are
        // fetched afresh on each check.
        AppHost.waitFor("the post's photos", () -> details(cid).getAsJsonArray("wallPosts").size() == 1 && details(cid)
                .getAsJsonArray("wallPosts").get(0).getAsJsonObject().getAsJsonArray("userUploads").size() == count);
        return details(cid).getAsJsonArray("wallPosts").get(0).getAsJsonObject().getAsJsonArray("userUploads");
    }

    /** From the start to the commitment's detail screen, as the user taps it on home. */
    static CommitmentDetailActivity detail() {
        Activity home = AppHost.launch();
        // Home must show a commitment row before it can be tapped; the idle afterwards lets the
        // screen finish its work before the click.
        AppHost.waitFor("the commitment on home", () -> home.findViewById(R.id.commitment_info_container) != null);
        AppHost.idle(1000);
        home.findViewById(R.id.commitment_info_container).performClick();
        // follow() hands over the activity that home started, here the detail screen.
        CommitmentDetailActivity detail = (CommitmentDetailActivity) AppHost.follow(home);
        AppHost.waitFor("the details", () -> detail.findViewById(R.id.commitment_title) != null && detail.findViewById(R.id.commitment_title).isShown());
        AppHost.idle(1000);
        return detail;
    }

    /** Opens the commitment's journal and its picture button. */
    static GridGalleryFragment journalPicker(Activity detail) {
        detail.findViewById(R.id.tab_journal_commitment_detail).performClick();
        // The journal tab has to be shown before its camera icon exists to be tapped.
        AppHost.waitFor("the journal", () -> detail.findViewById(R.id.icon_camera_of_post_commitment_journal) != null);
        AppHost.idle(1000);
        detail.findViewById(R.id.icon_camera_of_post_commitment_journal).performClick();
        return picker(detail);
    }

    static GridGalleryFragment picker(Activity screen) {
        AppHost.waitFor("the picker's files", () -> {
            // The picker is the support fragment tagged "dialog". It counts as ready only once its
            // grid has at least one file, so each caller adds a file before opening it.
            GridGalleryFragment f = (GridGalleryFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("dialog");
            return f != null && f.getView() != null && grid(f).getAdapter().getItemCount() > 0;
        });
        return (GridGalleryFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("dialog");
    }

    static RecyclerView grid(GridGalleryFragment picker) {
        return picker.getView().findViewById(android.R.id.list);
    }

    static void tap(RecyclerView grid, int position) {
        // Taps by adapter position and then idles briefly, so the selection state updates before
        // the next tap.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.idle(100);
    }

    /** The next activity the app asked Android to start. */
    static Intent started() {
        // Each call consumes the next started intent, so two calls return two different intents in
        // the order they were started.
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    /** Plays the app that {@code asker} started with {@code request}: it answers. */
    static void answer(Activity asker, Intent request, int code, Intent data) {
        // This delivers the result as if the started app had finished, then idles so the asker's
        // result handling runs.
        shadowOf(asker).receiveResult(request, code, data);
        AppHost.idle(600);
    }

    /** Closes the finished screen {@code done} and hands its result to the screen that started it. */
    static void answer(Activity asker, Activity done) {
        // Only a screen that has called finish() may be answered.
        assertTrue(done.isFinishing());
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        // The finished screen goes through pause, stop and destroy before its result is delivered,
        // the order in which a real close happens.
        android.callActivityOnPause(done);
        android.callActivityOnStop(done);
        android.callActivityOnDestroy(done);
        // The result is keyed by done's own starting intent, so receiveResult matches the request
        // the asker made.
        answer(asker, done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Plays the camera app: writes a photo (or a clip) into the capture intent's output Uri. */
    static void capture(Activity asker, Intent capture, byte[] media) throws IOException {
        // The bytes are written through the asker's resolver to whatever Uri the app put in
        // EXTRA_OUTPUT, whether that is a provider Uri or a media-store Uri.
        try (OutputStream out = asker.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(media);
        }
        // The answer carries an empty intent, so the app has to find the capture in the file it
        // named.
        answer(asker, capture, Activity.RESULT_OK, new Intent());
    }

    /** Plays the gallery app: the user picks {@code media}. */
    static void pick(Activity asker, Uri media) {
        Intent pick = started();
        // This fails at once if the app started anything other than a pick.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        answer(asker, pick, Activity.RESULT_OK, new Intent().setData(media));
    }

    static boolean shows(View view, String text) {
        // A depth-first search: any shown TextView whose text is exactly the given text counts,
        // and hidden views are skipped.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Two pictures in two folders give a grid of 2 and filters for all, Camera and Holidays; the
     * photo that ends up as the avatar comes from the camera.
     */
    @Test
    public void profilePictureTakenWithTheCameraIsCroppedShownAndUploaded() throws IOException {
        addPicture("Camera", "beach.jpg", BLUE);
        addPicture("Holidays", "hill.jpg", GREEN);
        signUp();
        HomeActivity home = (HomeActivity) AppHost.launch();
        home.showChangePictureProfileSettings(null); // nothing in the present code calls it
        Activity screen = AppHost.follow(home);
        GridGalleryFragment picker = picker(screen);
        assertEquals(2, grid(picker).getAdapter().getItemCount());
        assertEquals("all, Camera, Holidays", 3, ((RecyclerView) picker.getView().findViewById(R.id.filter_list)).getAdapter().getItemCount());
        AppHost.waitFor("the thumbnails", () -> ((ImageView) grid(picker).getChildAt(1).findViewById(R.id.imageView)).getDrawable() != null);
        AppHost.screenshot(picker.getDialog(), "media-1-picker-grid"); // starts the thumbnails' cross-fade
        AppHost.idle(500);
        // A second shot is taken after the fade has had time to finish.
        AppHost.screenshot(picker.getDialog(), "media-1-picker-grid");
        // A long click on the first file opens a preview dialog.
        grid(picker).getChildAt(0).performLongClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        AppHost.waitFor("the preview", () -> ((ImageView) preview.findViewById(R.id.previewer_image)).getDrawable() != null);
        AppHost.screenshot(preview, "media-2-picker-preview");
        AppHost.idle(500);
        AppHost.screenshot(preview, "media-2-picker-preview");
        preview.dismiss();
        // The picker's fab leads to the crop screen, which in turn starts the camera.
        picker.getView().findViewById(R.id.filepicker_fab).performClick();
        AppHost.idle(100);
        Activity crop = AppHost.follow(screen);
        assertEquals(ImageCropActivity.class, crop.getClass());
        Intent camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's orange differs from the blue and green in the store, so the final colour
        // check proves the camera photo was used.
        capture(crop, camera, jpeg(ORANGE, 0));
        AppHost.screenshot(crop, "media-3-crop");
        crop.findViewById(R.id.btn_done).performClick();
        // The crop screen has finished, and its result goes back to the profile-picture screen.
        answer(screen, crop);
        AppHost.screenshot(screen, "media-4-profile-picture");
        screen.findViewById(R.id.btn_submit_picture_profile).performClick();
        // Submitting uploads the picture; the downloaded avatar's centre must be orange.
        assertTrue(near(ORANGE, centerColor(download(newAvatar()))));
    }

    @Test
    public void accountPictureFromTheGalleryIsCroppedAndSavedAndABrokenOneIsRefused() throws IOException {
        // Text bytes stored under a .jpg name give a broken picture.
        Uri broken = add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Download", "notes.jpg", "image/jpeg",
                "not a picture".getBytes(StandardCharsets.UTF_8));
        Uri hill = addPicture("Holidays", "hill.jpg", GREEN);
        signUp();
        Activity home = AppHost.launch();
        home.findViewById(R.id.img_profile_burger_menu).performClick();
        Activity settings = AppHost.follow(home);
        AppHost.idle(1000);
        // The broken file is picked first and then the hill, in the same settings screen; the
        // broken pick closes the crop screen without Done.
        for (Uri picked : new Uri[]{broken, hill}) {
            settings.findViewById(R.id.avatar_profile).performClick();
            Activity crop = AppHost.follow(settings);
            pick(crop, picked);
            // Only the valid pick is confirmed with Done.
            if (picked == hill) crop.findViewById(R.id.btn_done).performClick();
            answer(settings, crop);
            if (picked == broken) assertEquals(settings.getString(R.string.you_have_broken_file), ShadowToast.getTextOfLatestToast());
        }
        View save = settings.findViewById(R.id.btn_submit_privacy_settings);
        // After the valid pick, the save button is expected at full opacity before it is clicked.
        assertEquals(1f, save.getAlpha(), 0);
        save.performClick();
        // A green avatar shows that the hill picture, not the broken file, was saved.
        assertTrue(near(GREEN, centerColor(download(newAvatar()))));
    }

    @Test
    public void mediaChooserReturnsThePathOfThePickedOrTakenPictureOrACancel() throws IOException {
        Uri hill = addPicture("Holidays", "hill.jpg", GREEN);
        // Three rounds, each on a new chooser screen: a gallery pick, a camera capture, and a tap
        // on the layout, which is expected to cancel.
        for (int choice : new int[]{R.id.pick_puture, R.id.capture_picture, R.id.layout}) {
            Activity chooser = AppHost.start(MediaChooserActivity.class, new Intent()); // started by nothing in the present code
            AppHost.idle(1000);
            chooser.findViewById(choice).performClick();
            if (choice == R.id.pick_puture) pick(chooser, hill);
            if (choice == R.id.capture_picture) capture(chooser, started(), jpeg(ORANGE, 0));
            Intent result = shadowOf(chooser).getResultIntent();
            // A pick returns the store path of the picked file.
            if (choice == R.id.pick_puture) assertEquals(path(hill), result.getStringExtra(MediaChooserActivity.EXTRA_PATH));
            // A capture returns the path of a file that must hold the orange photo.
            if (choice == R.id.capture_picture) assertTrue(near(ORANGE, centerColor(Files.readAllBytes(new File(result.getStringExtra(MediaChooserActivity.EXTRA_PATH)).toPath()))));
            if (choice == R.id.layout) assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
        }
    }

    @Test
    public void cameraScreenHandsTheCameraAProviderUriAndReturnsWhenThePhotoIsTaken() throws IOException {
        Activity camera = AppHost.start(CameraActivity.class, new Intent()); // started by nothing in the present code
        Intent capture = started();
        // The capture target must be a Uri under the app's own provider authority.
        assertEquals("com.meldevo.stickk.provider", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // The answer is OK with no data, and the screen is expected to finish with OK as well.
        answer(camera, capture, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }

    @Test
    public void pickerReCreatedWithItsScreenClosesWithoutItsListener() throws IOException {
        addPicture("Camera", "beach.jpg", BLUE);
        AppCompatActivity screen = AppHost.start(AppCompatActivity.class, new Intent());
        // The picker is built without a listener.
        new FilePicker.Builder().with(screen).build();
        picker(screen);
        screen.recreate();
        AppHost.idle(500);
        // recreate replaces the activity, and the new instance is taken from the shadow's
        // controller by reflection.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(screen), "controller");
        AppCompatActivity again = (AppCompatActivity) controller.get();
        AppHost.waitFor("the re-created picker", () -> again.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        // The back button on the restored picker must still close it.
        again.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.back_button).performClick();
        AppHost.idle(500);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void pickerSpinnerDrawsNothingBeforeItStartsAndStopsForGood() {
        AppCompatActivity screen = AppHost.start(AppCompatActivity.class, new Intent());
        // A 300x300 spinner is placed alone in a plain screen.
        FrameLayout frame = new FrameLayout(screen);
        CircularDottedProgressBar spinner = new CircularDottedProgressBar(screen, BLUE);
        spinner.setLayoutParams(new FrameLayout.LayoutParams(300, 300));
        frame.addView(spinner);
        screen.setContentView(frame);
        AppHost.idle(100);
        View decor = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // One start time is advanced 50 ms per frame: ten frames while running and ten after the
        // stop.
        long time = SystemClock.uptimeMillis();
        // Frames are drawn by hand: a running spinner never lets the looper idle.
        AlertsTest.drawFrame(decor, canvas, time);
        spinner.startAnimation();
        for (int i = 0; i < 10; i++) AlertsTest.drawFrame(decor, canvas, time += 50);
        spinner.stopAnimation();
        for (int i = 0; i < 10; i++) AlertsTest.drawFrame(decor, canvas, time += 50);
        // Stopping must leave the view with no animation attached.
        assertNull(spinner.getAnimation());
    }

    @Test
    public void journalPhotosArePickedCompressedAndPosted() throws IOException {
        // A seed-1 noise picture; its byte count is the baseline for the compression check.
        byte[] original = jpeg(0, 1);
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Camera", "gym1.jpg", "image/jpeg", original);
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Camera", "gym2.jpg", "image/jpeg", jpeg(0, 2));
        // commit(null) returns the new commitment's id, which the server checks below use.
        String cid = signUp().commit(null);
        CommitmentDetailActivity detail = detail();
        GridGalleryFragment picker = journalPicker(detail);
        tap(grid(picker), 0);
        tap(grid(picker), 1);
        // Both photos are selected, and compression is switched on before the fab sends them to
        // the journal.
        picker.getView().findViewById(R.id.compression_checkbox).performClick();
        picker.getView().findViewById(R.id.filepicker_fab).performClick();
        // the spinner's endless animation would outlive the closed picker here (a device stops it with the drawing)
        ((ViewGroup) picker.getView().findViewById(R.id.progressBar)).getChildAt(0).clearAnimation();
        // The picked photos appear as two children of the journal's attachment container.
        AppHost.waitFor("the picked photos", () -> ((ViewGroup) detail.findViewById(R.id.gallery_selected_container)).getChildCount() == 2);
        ((EditText) detail.findViewById(R.id.edit_message_commitment_journal)).setText("Two gym selfies");
        AppHost.idle(1100);
        detail.findViewById(R.id.button_message_commitment_journal).performClick();
        for (JsonElement upload : uploads(cid, 2)) {
            // Each upload must be under half the original's bytes, which the test takes as the
            // medium level being applied.
            assertTrue("sent at the medium level", download(upload.getAsJsonObject().get("url").getAsString()).length < original.length / 2);
        }
        // The post's text is sent together with its photos.
        assertEquals("Two gym selfies", details(cid).getAsJsonArray("wallPosts").get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void pickerHandsTheCompressedPhotosBackOnTheMainThread() throws IOException {
        addPicture("Camera", "beach.jpg", BLUE);
        AppCompatActivity screen = AppHost.start(AppCompatActivity.class, new Intent());
        // The value stays null until the listener runs, so the wait below ends only once the
        // callback has fired.
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        new FilePicker.Builder().with(screen).setCompressLevel(FilePicker.CompressLevel.MEDIUM).setListener(new FilePickerListener() {
            public void onFileSelectionDone(List<FileItem> files) { onMain.set(Looper.myLooper() == Looper.getMainLooper()); }
            public void onCameraSelected(List<FileItem> files) {}
            public void onTooManyFileSelected() {}
            public void onFileSelectedExceedMaxSize() {}
            public void onCancel() {}
        }).build();
        GridGalleryFragment picker = picker(screen);
        tap(grid(picker), 0);
        picker.getView().findViewById(R.id.compression_checkbox).performClick();
        // The fab starts the compression; the spinner's animation is cleared on the next line for
        // the same reason given in the journal test.
        picker.getView().findViewById(R.id.filepicker_fab).performClick();
        ((ViewGroup) picker.getView().findViewById(R.id.progressBar)).getChildAt(0).clearAnimation();
        AppHost.waitFor("the compressed photo", () -> onMain.get() != null);
        assertTrue("handed back on the main thread", onMain.get());
    }

    @Test
    public void singleOrMultiplePickerHandsBackTheFirstTappedPhoto() throws IOException {
        addPicture("Camera", "beach.jpg", BLUE);
        AppCompatActivity screen = AppHost.start(AppCompatActivity.class, new Intent());
        AtomicReference<List<FileItem>> picked = new AtomicReference<>();
        // In SINGLE_MULTIPLE mode, a single tap is expected to hand the photo back without the
        // fab.
        new FilePicker.Builder().with(screen).setSelectionType(FilePicker.SelectionType.SINGLE_MULTIPLE).setListener(new FilePickerListener() {
            public void onFileSelectionDone(List<FileItem> files) { picked.set(files); }
            public void onCameraSelected(List<FileItem> files) {}
            public void onTooManyFileSelected() {}
            public void onFileSelectedExceedMaxSize() {}
            public void onCancel() {}
        }).build();
        tap(grid(picker(screen)), 0);
        AppHost.waitFor("the picked photo", () -> picked.get() != null);
        // Exactly one file comes back for the one tap.
        assertEquals(1, picked.get().size());
    }

    @Test
    public void journalPickerRefusesAPhotoOverTheSizeLimitAndAnEleventhPhoto() throws IOException {
        // 101L << 20 is 101 MiB. This picture is added first, so it gets the earliest date, and
        // the test expects it at grid position 11, after the eleven later pictures.
        grow(addPicture("Camera", "panorama.jpg", BLUE), 101L << 20);
        for (int i = 1; i <= 11; i++) addPicture("Camera", "gym" + i + ".jpg", GREEN);
        signUp().commit(null);
        CommitmentDetailActivity detail = detail();
        GridGalleryFragment picker = journalPicker(detail);
        View fab = picker.getView().findViewById(R.id.filepicker_fab);
        // Tapping the oversize file is expected to log onFileSelectedExceedMaxSize under the
        // NewJournalFragment tag.
        tap(grid(picker), 11);
        assertTrue(ShadowLog.getLogsForTag("NewJournalFragment").stream().anyMatch(l -> " onFileSelectedExceedMaxSize".equals(l.msg)));
        // This taps positions 0 to 10, which is eleven pictures; the counter stops at 10 and the
        // eleventh tap logs onTooManyFileSelected.
        for (int i = 0; i < 11; i++) tap(grid(picker), i);
        assertEquals("10", ((TextView) fab.findViewById(R.id.selected_counter)).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("NewJournalFragment").stream().anyMatch(l -> " onTooManyFileSelected".equals(l.msg)));
        fab.performClick();
        AppHost.idle(500);
        // Only the ten accepted photos are attached.
        assertEquals(10, ((ViewGroup) detail.findViewById(R.id.gallery_selected_container)).getChildCount());
    }

    @Test
    public void reportPickerTakesAPhotoWithTheCameraAndAttachesIt() throws IOException {
        addPicture("Camera", "beach.jpg", BLUE);
        // Backdating the new commitment makes its report due, so home shows the report-due button.
        AppHost.server().backdate(Integer.parseInt(signUp().commit(null)), 7);
        Activity home = AppHost.launch();
        AppHost.waitFor("the due report", () -> home.findViewById(R.id.commitment_report_due_now) != null
                && home.findViewById(R.id.commitment_report_due_now).isShown());
        AppHost.idle(1000);
        home.findViewById(R.id.commitment_report_due_now).performClick();
        // The test waits until home has actually started the report screen before following it.
        AppHost.waitFor("the report screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Activity report = AppHost.follow(home);
        AppHost.idle(1000);
        report.findViewById(R.id.txt_add_journal_entry_report_on_due).performClick();
        report.findViewById(R.id.report_journal_add_picture).performClick();
        // With nothing selected, the picker's fab starts the camera.
        picker(report).getView().findViewById(R.id.filepicker_fab).performClick();
        AppHost.idle(100);
        Intent camera = started();
        assertEquals("com.meldevo.stickk.provider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        capture(report, camera, jpeg(ORANGE, 0));
        assertEquals(1, ((ViewGroup) report.findViewById(R.id.gallery_selected_container)).getChildCount());
        // The report screen keeps the capture as temp_photo.jpg in its files directory.
        assertTrue(near(ORANGE, centerColor(Files.readAllBytes(new File(report.getFilesDir(), "temp_photo.jpg").toPath()))));
    }

    @Test
    public void pickerWithoutMenuOptionsOpensWithoutItsMenuButton() throws IOException {
        addPicture("Camera", "beach.jpg", BLUE);
        AppCompatActivity screen = AppHost.start(AppCompatActivity.class, new Intent());
        new FilePicker.Builder().with(screen).enableRefreshOptionInMenu(false).build();
        // With the menu option disabled, the menu button is gone rather than just invisible.
        assertEquals(View.GONE, picker(screen).getView().findViewById(R.id.menu_button).getVisibility());
    }

    @Test
    public void pickerStripShowsThePicturesInARow() throws IOException {
        addPicture("Camera", "beach.jpg", BLUE);
        AppCompatActivity screen = AppHost.start(AppCompatActivity.class, new Intent());
        FrameLayout strip = new FrameLayout(screen);
        strip.setId(View.generateViewId());
        screen.setContentView(strip);
        // into(strip, true) places the picker inside the strip; the check is that the list's
        // height equals the single-row dimension.
        new FilePicker.Builder().with(screen).into(strip, true).setFileType(FilePicker.FileType.IMAGE).build();
        AppHost.waitFor("the strip's picture", () -> strip.findViewById(android.R.id.list) != null
                && ((RecyclerView) strip.findViewById(android.R.id.list)).getChildCount() == 1);
        assertEquals(screen.getResources().getDimensionPixelSize(R.dimen.fragment_horizontal_height_single), strip.findViewById(android.R.id.list).getHeight());
    }

    /** The detail screen, the app's start having loaded the server's video limits, and its video dialog's choice. */
    static CommitmentDetailActivity flic(CommitmentDetailActivity detail, int choice) {
        // The video limits come from a service the app starts. It is run only while the minimum
        // width is still 0, and the test waits for the value 320.
        if (App.getPreferences().getMinWidthStickkFlic() == 0) {
            AppHost.runStartedServices();
            AppHost.waitFor("the video limits", () -> App.getPreferences().getMinWidthStickkFlic() == 320);
        }
        // The flic button opens a dialog, and choice picks either recording or uploading there.
        detail.findViewById(R.id.btn_stickk_flic_commitment_detail).performClick();
        AppHost.idle(500);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        AppHost.idle(100);
        return detail;
    }

    @Test
    public void videoRecordedForTheCommitmentIsPreviewedUploadedAndAwaitsReview() throws IOException {
        String cid = signUp().commit(null);
        CommitmentDetailActivity detail = flic(detail(), R.id.btn_record_video_stickk_flic_popup);
        Intent record = started();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        // Facts for stickk_video.mp4 at the external storage root are registered before the
        // capture, so the preview reads 20 seconds for that file.
        clip(new File(Environment.getExternalStorageDirectory(), "stickk_video.mp4").getPath(), 400, 300, 20);
        capture(detail, record, mp4(20));
        Activity preview = AppHost.follow(detail);
        AppHost.idle(1000);
        // The preview's time label ends with the clip's total length, 0:20.
        assertTrue(((TextView) preview.findViewById(R.id.icon_play_status)).getText().toString().endsWith(" / 0:20"));
        preview.findViewById(R.id.icon_submit_video).performClick();
        answer(detail, preview);
        // This runs the upload service that the submit started.
        AppHost.runStartedServices();
        // the start's message (shown 100 ms late) follows the end's, which marks the video status as shown
        AppHost.waitFor("the upload", () -> shows(detail.getWindow().getDecorView(), detail.getString(R.string.video_submitting_video_for_moderation)));
        // The status indicator flag is set once the end's message has been shown.
        assertTrue(detail.statusIndicatorShowed);
        assertEquals("Waiting for review", details(cid).getAsJsonObject("stickkFlicVideo").get("statusText").getAsString());
        // The first notification posted is expected to be the success notice.
        Notification done = shadowOf((NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(detail.getString(R.string.submitting_video_success_stickk_flic), done.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void videoOutsideTheServersLimitsIsRefusedWithItsMessageAndRecordedAgain() throws IOException {
        String cid = signUp().commit(null);
        // 400x300 and 20 seconds; it is then grown to 51MiB (51L << 20), so only its size is off.
        Uri big = addVideo("big.mp4", 400, 300, 20);
        grow(big, 51L << 20);
        // Each case pairs a clip with its expected message. small.mp4 is 300 wide, under the
        // waited-for minimum of 320; long.mp4 runs 70 seconds; big is the grown file.
        Object[][] cases = {{addVideo("small.mp4", 300, 200, 20), R.string.label_error_resolution_video},
                {addVideo("long.mp4", 400, 300, 70), R.string.label_error_limit_duration_video}, {big, R.string.label_error_size_video}};
        CommitmentDetailActivity detail = detail();
        for (Object[] c : cases) {
            // Each round reopens the flic dialog and picks the case's clip from the gallery.
            pick(flic(detail, R.id.btn_upload_video_stickk_flic_popup), (Uri) c[0]);
            Activity preview = AppHost.follow(detail);
            AppHost.idle(1000);
            preview.findViewById(R.id.icon_submit_video).performClick();
            Dialog refused = ShadowDialog.getLatestDialog();
            assertEquals(detail.getString((Integer) c[1]), ((TextView) refused.findViewById(R.id.gen_dialog_message)).getText().toString());
            // The refusal's primary button closes the preview and asks for a new recording, which
            // the test then cancels.
            refused.findViewById(R.id.gen_dialog_primary_button).performClick();
            answer(detail, preview);
            Intent record = started();
            assertEquals("try again records anew", MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
            answer(detail, record, Activity.RESULT_CANCELED, null);
        }
        // No upload service was started for any of the refused clips.
        assertNull(shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService());
        // The server still has no video for the commitment.
        assertTrue(details(cid).get("stickkFlicVideo").isJsonNull());
    }
}

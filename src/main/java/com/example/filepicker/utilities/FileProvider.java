/*
 * Lists files from the MediaStore "external" Files collection as FileItems, newest first.
 * config.fileType picks which media-type rows are selected. Each cursor row becomes one FileItem
 * built from its path, media type, size, dates and title. getBucketId turns a folder path into a
 * case-insensitive hash id, used here for the camera folder.
 */
package com.example.filepicker.utilities;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.example.filepicker.FilePickerConfig;
import com.example.filepicker.adapter.items.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileProvider {

    public static final String TAG = "PhotoGalleryProvider";

    /**
     * The camera folder on external storage, with its bucket id derived below from the same path.
     */
    public static final String CAMERA_IMAGE_BUCKET_NAME =
            Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
    public static final String CAMERA_IMAGE_BUCKET_ID =
            com.example.filepicker.utilities.FileProvider.getBucketId(CAMERA_IMAGE_BUCKET_NAME);

    public static List<FileItem> getFileItems(Context context, FilePickerConfig config) {

        String[] projection = new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED
        };

        String selection;
        // Each type filters on a single MEDIA_TYPE value, except IMAGE_VIDEO, which ORs the image
        // and video values; DOCUMENT selects the NONE type, and any other type leaves the
        // selection as an empty string.
        switch (config.fileType) {
            case IMAGE:
                selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
                break;
            case VIDEO:
                selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                break;
            case IMAGE_VIDEO:
                selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                        + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                        + " OR "
                        + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                        + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                break;
            case AUDIO:
                selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                        + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
                break;
            case DOCUMENT:
                selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                        + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
                break;
            default:
                selection = "";
                break;
        }

        // DATE_ADDED descending puts the most recently added files first.
        String sort = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
        Uri collection;

        collection = MediaStore.Files.getContentUri("external");

        ContentResolver resolver = context.getContentResolver();

        Cursor cur = resolver.query(collection, projection, selection, null, sort);

        cur.getColumnIndex(MediaStore.Files.FileColumns._ID);
        int count = cur.getCount();
        List<FileItem> items = new ArrayList<>(count);
        // Rows are visited by position, so the returned list keeps the cursor's newest-first order
        // and has exactly one item per row.
        for (int i = 0; i < count; i++) {
            cur.moveToPosition(i);

            int dataColumnIndex = cur.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int mediaTypeColumnIndex = cur.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
            int mediaSizeColumnIndex = cur.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            int dataCreatedColumnIndex = cur.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED);
            int titleColumnIndex = cur.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
            int dateModifiedColumnIndex = cur.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);


            String path = cur.getString(dataColumnIndex);
            int typeMedia = cur.getInt(mediaTypeColumnIndex);
            int fileSize = cur.getInt(mediaSizeColumnIndex);
            // MediaStore stores these dates as seconds since the epoch; they are kept as the
            // cursor's string form.
            String createdDate = cur.getString(dataCreatedColumnIndex);
            String title = cur.getString(titleColumnIndex);
            String dateModified = cur.getString(dateModifiedColumnIndex);

            FileItem item = new FileItem(path, typeMedia, fileSize, createdDate, title, dateModified, false);
            Log.d(TAG, "onLoadFinished typeMedia=" + typeMedia + ", path" + path + " folder=" + item.getFolder()  + ", size=" + fileSize);

            items.add(item);
        }
        // The cursor is closed after every row has been copied into FileItems.
        cur.close();

        return items;
    }

    /**
     * Reads the "image_id" column of the given cursor and looks up that row's DATA path in the
     * images table. It returns the path parsed as a Uri, or a Uri parsed from an empty string when
     * no row matches; the second cursor is closed either way.
     */
    private static Uri uriToFullImage(Cursor cursor, Context mContext) {
        String myPathSegment = cursor.getString(cursor.getColumnIndex("image_id"));
        String[] filePathColumn = { MediaStore.Files.FileColumns.DATA };

        Cursor cursor2 =mContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                filePathColumn,
                MediaStore.Files.FileColumns._ID + "=?",
                new String[]{ myPathSegment  }, null);
        if (cursor2 != null && cursor2.moveToFirst() ) {
            int column_index = cursor2.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor2.getString(column_index);
            // Use the path to return a Uri
            cursor2.close();
            return Uri.parse(picturePath);
        } else {
            if (cursor2 != null) {
                cursor2.close();
            }
            return Uri.parse("");
        }
    }

    /**
     * A missing file gives null; otherwise the decode uses IMAGE_RESOLUTION as inSampleSize, so a
     * small preview is decoded instead of the full image.
     */
    private static Bitmap bitmapFromPath(String path) {
        Bitmap preview = null;
        File previewThumbFile = new File(path);
        if (previewThumbFile.exists()) {
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            bfo.inSampleSize = IMAGE_RESOLUTION;
            preview = BitmapFactory.decodeFile(previewThumbFile.getAbsolutePath(),bfo);
        }
        return preview;
    }

    public static final int IMAGE_RESOLUTION = 15;

    /**
     * Lower-casing first makes "/DCIM/Camera" and "/dcim/camera" share an id; the id is
     * String.hashCode in decimal and can be negative.
     */
    public static String getBucketId(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }
}

/*
 * Every request maps to one fixed file, whatever its uri: openFile creates the file if it is
 * missing and opens it read-write, truncating for write modes, and getType always answers JPEG.
 * Query, insert, delete and update touch nothing and return null or 0, so the file descriptor is
 * the only way to reach the data.
 */
package com.meldevo.stickk.imagezoomcrop;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Gives the camera a place to write its picture when external storage is not available: every
 * uri of this provider opens the file TEMP_PHOTO_FILE_NAME in the app's private files folder, for
 * reading and writing.
 */
public class InternalStorageContentProvider extends ContentProvider {
    private static final String TAG = "InternalStorageContentProvider";

    public static final String AUTHORITY = "com.meldevo.stickk.imagezoomcrop";
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * openFile never reads the uri, so any uri under this authority opens the same file.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TEMP_PHOTO_FILE_NAME);

    @Override
    public boolean onCreate() {
        Log.d(TAG, "method onCreate");
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Log.d(TAG, "method openFile");
        File file = new File(getContext().getFilesDir(), TEMP_PHOTO_FILE_NAME);
        try {
            // Created empty first, since the open below does not ask for MODE_CREATE.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            // Rewrapped because openFile may only throw FileNotFoundException.
            throw new FileNotFoundException(e.getMessage());
        }
        int fileMode = ParcelFileDescriptor.MODE_READ_WRITE;
        // Example: "w" or "rwt" truncates, so a new picture fully replaces the old one; "rw" keeps
        // the content, and even "r" gets a read-write descriptor.
        if ("w".equals(mode) || (mode != null && mode.contains("t"))) {
            fileMode |= ParcelFileDescriptor.MODE_TRUNCATE;
        }
        return ParcelFileDescriptor.open(file, fileMode);
    }

    @Override
    public String getType(Uri uri) {
        Log.d(TAG, "method getType");
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.d(TAG, "method query");
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.d(TAG, "method insert");
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.d(TAG, "method delete");
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.d(TAG, "method update");
        return 0;
    }
}

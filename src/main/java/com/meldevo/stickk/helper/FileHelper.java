/*
 * Two static helpers that log each call and then delegate: one builds the camera temp file's path
 * in the app's files folder, the other returns a size from the file picker's Util.
 */
package com.meldevo.stickk.helper;

import android.util.Log;

import com.example.filepicker.utilities.Util;
import com.meldevo.stickk.App;
import com.meldevo.stickk.imagezoomcrop.InternalStorageContentProvider;

import java.io.File;

public class FileHelper {
    private static final String TAG = "FileHelper";

    /**
     * The camera temp file that InternalStorageContentProvider.CONTENT_URI exposes.
     */
    public static File createImageTempFile() {
        Log.d(TAG, "method createImageTempFile");
        // Builds the path only; nothing is created on disk here.
        return new File(App.getContext().getFilesDir(), InternalStorageContentProvider.TEMP_PHOTO_FILE_NAME);
    }

    public static long getFilSize(String path) {
        Log.d(TAG, "method getFilSize");
        return Util.getFilSize(path);
    }
}

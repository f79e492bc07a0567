package com.meldevo.stickk.helper;

import com.example.filepicker.utilities.Util;
import com.meldevo.stickk.App;
import com.meldevo.stickk.imagezoomcrop.InternalStorageContentProvider;

import java.io.File;

public class FileHelper {

    /**
     * The camera temp file that InternalStorageContentProvider.CONTENT_URI exposes.
     */
    public static File createImageTempFile() {
        return new File(App.getContext().getFilesDir(), InternalStorageContentProvider.TEMP_PHOTO_FILE_NAME);
    }

    public static long getFilSize(String path) {
        return Util.getFilSize(path);
    }
}

/*
 * Shrinks picked image files into JPEG copies in a "sent" folder and records each copy's path on
 * its FileItem. startCompressAllFilesTask hands the list to CompressFilesTask, whose worker thread
 * calls compressAllFiles. That method first counts the eligible files, which are image MIME types
 * from the extension, GIF excluded. Each eligible file is then downsampled, fitted to 800 px on
 * its longer side, rotated by EXIF and written as a JPEG under a free name. Progress, completion
 * and error go to FileCompressionCallbacks, and intermediate bitmaps are recycled once replaced.
 */
package com.example.filepicker.utilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.example.filepicker.FilePickerConfig;
import com.example.filepicker.adapter.items.FileItem;
import com.example.filepicker.callback.FileCompressionCallbacks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FileCompressionUtil {

    private static final int COMPRESSION_FILE_TRANSFER_MAX_SIDE = 800;
    private static final int COMPRESS_IF_FILE_BIGGER_THAN = 200 * 1024; // 200kb;
    private static final int NO_COMPRESSION_IF_FILE_SMALLER_THAN = 60 * 1024; // 60kb;

    public static void  startCompressAllFilesTask(Context context,
                                      ArrayList<FileItem> files,
                                      FilePickerConfig config,
                                      final FileCompressionCallbacks callbacks) {
        CompressFilesTask compressFilesTask =
                new CompressFilesTask(context, files, config, callbacks);
        compressFilesTask.execute();
    }

    /**
     * Runs synchronously on the caller's thread. Ineligible items get no compressed path but still
     * reach onFileCompressionCompleted. Any exception ends the run: later files are skipped,
     * earlier ones keep their compressed path, and only onFileCompressionError is called.
     */
    public static void compressAllFiles(Context context,
                                        ArrayList<FileItem> filesItem,
                                        FilePickerConfig config,
                                        FileCompressionCallbacks callbacks) {
        Log.d("FileCompressionUtil", " compressAllFiles");
        setupSentFolder(context);
        try {
            // Eligible files are counted in a first pass so each progress call has a fixed total;
            // e.g. three items with two JPEGs report (1, 2) then (2, 2).
            int currentImage = 0;
            int totalToSend = 0;
            for (FileItem filePath : filesItem) {
                if (FileCompressionUtil.isFileCompressionPossible(filePath.getFilePath())) {
                    totalToSend++;
                }
            }

            for (FileItem fileItem : filesItem) {
                String fPath = fileItem.getFilePath();
                if (FileCompressionUtil.isFileCompressionPossible(fPath)) {
                    currentImage++;

                    Bitmap scaledBmp = FileCompressionUtil.resizeForFileTransfer(fPath);
                    // A failed decode becomes an exception, so the catch below reports an error
                    // instead of writing a file.
                    if (scaledBmp == null) {
                        throw new IllegalArgumentException("this image failed to be resized: " + fPath);
                    }

                    String newFolderPath = FileCompressionUtil.getOutgoingFilesFolder(context);
                    // The copy keeps the source name, suffixed if taken; the folder path ends in a
                    // slash, so concatenation gives the full path.
                    String newFileName = FileCompressionUtil.getAvailableFilename(
                            newFolderPath, FileCompressionUtil.getFilename(fPath));
                    String newFilePath = newFolderPath + newFileName;

                    FileOutputStream fOutput = new FileOutputStream(new File(newFilePath));
                    scaledBmp.compress(Bitmap.CompressFormat.JPEG, config.compressLevel.getValue(), fOutput);
                    fOutput.close();

                    fileItem.setFilePathCompressed(newFilePath);

                    FileCompressionUtil.recycleBitmap(scaledBmp);

                    callbacks.onFileCompressionProgress(currentImage, totalToSend);

                    Thread.sleep(10);

                }
            }

            callbacks.onFileCompressionCompleted(filesItem);

        } catch (Exception e) {
            Log.d("Exception:", String.valueOf(e.getMessage()));
            e.getStackTrace();
            callbacks.onFileCompressionError();
        }
    }

    private static void setupSentFolder(Context context) {
        String outgoingFolder = getOutgoingFilesFolder(context);
        File dirSent = new File(outgoingFolder);
        dirSent.mkdirs();
    }

    /**
     * Reads only the bounds first, then decodes with a sample size and scales exactly. For
     * 4000x3000, xyratio = 800/4000 = 0.2, the target is 800x600 and inSampleSize = min(5, 5) = 5;
     * the sampled bitmap is then fitted to 800x600. Returns null if decoding fails.
     */
    public static Bitmap resizeForFileTransfer(
            String filePath) {
        Bitmap resizedBitmap;

        BitmapFactory.Options info = new BitmapFactory.Options();
        info.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, info);
        int srcWidth = info.outWidth;
        int srcHeight = info.outHeight;

        double xyratio = (double) 800 / (double) Math.max(srcWidth, srcHeight);
        // Only a longer side above 800 px gives a ratio in (0, 1); any other ratio falls through
        // to a plain full-size decode.
        if (xyratio > 0 && xyratio < 1) {
            int destW = (int) (srcWidth * xyratio);
            int destH = (int) (srcHeight * xyratio);
            int inSampleSize = Math.min(srcWidth / destW, srcHeight / destH);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            resizedBitmap = BitmapFactory.decodeFile(filePath, options);
            if (resizedBitmap == null) {
                return null;
            }

            resizedBitmap = scaledBitmap(resizedBitmap, destW, destH);
        } else {
            resizedBitmap = BitmapFactory.decodeFile(filePath);
        }

        if (resizedBitmap != null) {
            Bitmap rotatedBitmap = resizedBitmap;
            // If reading EXIF or rotating throws, the exception is printed and the unrotated
            // bitmap is returned.
            try {
                int imageRotation = getImageRotation(filePath);
                rotatedBitmap = rotate(resizedBitmap,
                        imageRotation, false);

                resizedBitmap.recycle();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            resizedBitmap = rotatedBitmap;

        }

        return resizedBitmap;
    }

    /**
     * Fits bmp inside newWidth x newHeight, keeping its aspect ratio. E.g. 1000x500 into 800x600:
     * widthRatio 2.0 >= 1.33, so destH = 500*800/1000 = 400, giving 800x400. The source is
     * recycled when a different bitmap comes back.
     */
    public static Bitmap scaledBitmap(Bitmap bmp, int newWidth, int newHeight) {
        int srcWidth = bmp.getWidth();
        int srcHeight = bmp.getHeight();
        int destW = newWidth;
        int destH = newHeight;
        float widthRatio = (float) srcWidth / (float) srcHeight;
        float newWidthRatio = (float) newWidth / (float) newHeight;
        if (widthRatio >= newWidthRatio) {
            destH = (int) ((srcHeight * newWidth) / srcWidth);
        } else {
            destW = (int) ((srcWidth * newHeight) / srcHeight);
        }

        Bitmap newBitmap = Bitmap.createScaledBitmap(bmp, destW, destH, true);
        if (newBitmap != null) {
            if (newBitmap != bmp) {
                recycleBitmap(bmp);
            }
        }
        return newBitmap;
    }

    /**
     * Only files whose extension maps to a JPEG type are read; EXIF tags for 90, 180 and 270
     * become degrees, and any other tag, type or IOException yields 0.
     */
    public static int getImageRotation(String imagePath) {
        String mimeType = getMimeType(imagePath);
        if ("image/jpeg".equalsIgnoreCase(mimeType)
                || "image/jpg".equalsIgnoreCase(mimeType)) {
            try {
                ExifInterface exif = new ExifInterface(imagePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    return 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    return 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    return 270;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Applies the optional vertical flip, then the rotation, into a filtered bitmap; a null input
     * returns null.
     */
    public static Bitmap rotate(Bitmap bitmap, float angle, boolean flip) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();

        if (flip) {
            matrix.preScale(1.0f, -1.0f);
        }
        matrix.postRotate(angle);
        matrix.postTranslate(h, 0);

        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        if (result != null) {
            if (result != bitmap) {
                recycleBitmap(bitmap);
            }
        }
        return result;
    }

    /**
     * Null is ignored and any Throwable is printed, never thrown, so callers cannot fail here.
     */
    public static void recycleBitmap(Bitmap bmp) {
        try {
            if (bmp != null) {
                bmp.recycle();
                System.gc();
            }
            return;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True for any image/ type except image/gif; a path without a usable extension gives a null
     * type and so false.
     */
    public static boolean isFileCompressionPossible(String path) {
        boolean result;
        String mime = FileCompressionUtil.getMimeType(path);
        result = (mime != null) && mime.startsWith("image/")
                && !"image/gif".equals(getMimeType(path));
        Log.d("FileCompressionUtil", " isFileCompressionPossible=" + result);
        return result;
    }

    public void compressImage() {

    }

    public void compressVideo() {

    }

    public static String getMimeType(String filePath) {
        String extension = getFileExtension(filePath);
        if (extension == null) {
            return null;
        }
        return getMimeTypeFromExtension(extension);
    }

    /**
     * "a/b.JPG" gives "JPG"; a path with no dot, or ending in one, gives null.
     */
    public static String getFileExtension(String filePath) {
        String extension = null;
        if (filePath != null) {
            int lastDotIndex = filePath.lastIndexOf('.') + 1;
            if (lastDotIndex > 0 && lastDotIndex < filePath.length()) {
                extension = filePath.substring(lastDotIndex);
            }
        }
        return extension;
    }

    /**
     * Tries the extension as given, then lower-cased; if both fail, 3ga in any case becomes
     * audio/3ga, and other unknown extensions give null.
     */
    public static String getMimeTypeFromExtension(String extension) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (extension != null) {
            if (mime == null) {
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
            if (mime == null) {
                //.3ga disambiguation
                if ("3ga".equalsIgnoreCase(extension)) {
                    mime = "audio/3ga";
                }
            }
        }
        return mime;
    }

    /**
     * "/dcim/b.jpg" gives "b.jpg"; a path with no slash or ending in one is returned unchanged,
     * and null stays null.
     */
    public static String getFilename(String filePath) {
        if (filePath == null) {
            return null;
        }
        int lastSlashIndex = filePath.lastIndexOf('/') + 1;
        return (lastSlashIndex > 0 && lastSlashIndex < filePath.length()) ? filePath.substring(lastSlashIndex) : filePath;
    }

    /**
     * dirPath must end with a separator. Suffixes are built from the original name each time, so
     * "photo.jpg" becomes "photo_2.jpg", then "photo_3.jpg"; a name without a dot just gets "_2".
     */
    public static String getAvailableFilename(String dirPath, String filename) {
        String name = null;
        String extension = null;
        int i = 2;

        String newFilename = filename;
        while (new File(dirPath + newFilename).exists()) {
            int lastDotIndex = filename.lastIndexOf('.');
            if (lastDotIndex < 0) {
                name = filename;
                extension = null;
            } else {
                name = filename.substring(0, lastDotIndex);
                extension = filename.substring(lastDotIndex);
            }
            newFilename = name + "_" + i;
            if (extension != null) {
                newFilename += extension;
            }
            i++;
        }
        return newFilename;
    }

    public static String getOutgoingFilesFolder(Context context) {
        return getIncomingFilesFolder(context) + "sent/";
    }

    /**
     * Always ends with a slash, which callers rely on when appending names.
     */
    public static String getIncomingFilesFolder(Context context) {
        String sdcard = Environment.getExternalStorageDirectory().getPath() + "/";
        String appName = getApplicationName(context);

        return sdcard + appName + "/";
    }

    /**
     * A non-zero labelRes is resolved as a string resource; otherwise the literal label is used.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Runs compressAllFiles on a background thread; callbacks are therefore called off the main
     * thread, and GridGalleryFragment posts the result back to the main thread.
     */
    private static class CompressFilesTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private ArrayList<FileItem> files;
        private FileCompressionCallbacks callbacks;
        private FilePickerConfig config;

        public CompressFilesTask(Context context,
                                 ArrayList<FileItem> files,
                                 FilePickerConfig config,
                                 FileCompressionCallbacks callbacks) {
            this.context = context;
            this.files = files;
            this.config = config;
            this.callbacks = callbacks;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The whole run, every callback included, happens here on the worker thread.
            FileCompressionUtil.compressAllFiles(context, files, config, callbacks);
            return null;
        }

        protected void onPostExecute() {

        }

        protected void onProgressUpdate() {

        }
    }

}

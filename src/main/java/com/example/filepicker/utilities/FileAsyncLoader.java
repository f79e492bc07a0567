package com.example.filepicker.utilities;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.example.filepicker.FilePicker;
import com.example.filepicker.FilePickerConfig;
import com.example.filepicker.adapter.items.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads file items from MediaStore off the main thread and caches the last result, redelivering it
 * when the loader starts again.
 */
public class FileAsyncLoader extends AsyncTaskLoader<List<FileItem>> {

    private List<FileItem> fileItems;
    private FilePickerConfig config;

    public FileAsyncLoader(Context context, FilePickerConfig config) {
        super(context);
        this.config = config;
    }

    /**
     * For DOCUMENT, directories are collected first and removed afterwards, because removing
     * entries inside the for-each over the same list would throw ConcurrentModificationException.
     */
    public List<FileItem> loadInBackground() {
        // Hit MediaStore

        List<FileItem> itemList = com.example.filepicker.utilities.FileProvider.getFileItems(getContext(), config);

        // Filter data if needed

        if (config.fileType == FilePicker.FileType.DOCUMENT) {
            List<FileItem> items = new ArrayList<>();

            for (FileItem item : itemList) {
                File file = new File(item.getFilePath());
                if (file.isDirectory()) {
                    items.add(item);
                }
            }

            itemList.removeAll(items);
        }

        return itemList;
    }

    @Override
    public void deliverResult(List<FileItem> data) {
        // A result arriving after reset is released here but still replaces the cached list below.
        if (isReset()) {
            // An async query came in while the loader is stopped. We
            // don't need the result.
            if (data != null) {
                onReleaseResources(data);
            }
        }
        // The previous result is kept aside and released only after the new one has been
        // delivered, so the client never holds released data.
        List<FileItem> oldApps = fileItems;
        fileItems = data;

        if (isStarted()) {
            // If the Loader is in a started state, deliver the results to the
            // client. The superclass method does this for us.
            super.deliverResult(data);
        }

        // Invalidate the old data as we don't need it any more.
        if (oldApps != null) {
            onReleaseResources(oldApps);
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override protected void onStartLoading() {
        // A cached result is handed out at once instead of querying again; only a missing result
        // forces a new load.
        if (fileItems != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(fileItems);
        } else {
            // Force the loader to load the data.
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override public void onCanceled(List<FileItem> data) {
        super.onCanceled(data);

        // At this point we can release the resources associated with 'data'
        // if needed.
        onReleaseResources(data);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override protected void onReset() {
        // After reset the cache is cleared, so the next start runs a fresh query.
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated with 'fileItems'
        // if needed.
        if (fileItems != null) {
            onReleaseResources(fileItems);
            fileItems = null;
        }
    }

    /**
     * Helper function to take care of releasing resources associated with an
     * actively loaded data set.
     */
    protected void onReleaseResources(List<FileItem> data) {
        // For a simple List<> there is nothing to do.  For something
        // like a Cursor, we would close it here.
    }

    /**
     * Bucket id is the hash of the lower-cased path, so paths differing only in letter case share
     * one id.
     */
    public static String getBucketId(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }
}

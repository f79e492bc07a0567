/*
 * Builds a standalone view that shows one picked image file, centre-cropped by Glide, with a
 * remove button. The caller adds getView() to its container. On remove, the callback gets back the
 * path and this same root view, and taking the view out of the layout is up to the callback.
 */
package com.meldevo.stickk.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meldevo.stickk.R;

import java.io.File;

/**
 * Thumbnail of one picked file with a remove button; the callback receives the file path and the
 * thumbnail's root view so the caller can take both out.
 */
public class GallerySelectedPreview {

    private final View view;

    public GallerySelectedPreview(Context context, final String filePath, final Callback callback) {
        // Inflated with a null parent, so the root's XML layout_ attributes are not applied; the
        // caller's container supplies layout params when it adds the view.
        view = LayoutInflater.from(context).inflate(R.layout.gallery_selected_preview_view, null);
        ImageView image = view.findViewById(R.id.gallery_selected_preview_image);
        Glide.with(context).load(new File(filePath)).centerCrop().into(image);
        view.findViewById(R.id.gallery_selected_preview_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the remove button does nothing.
                if (callback != null) {
                    callback.removeFile(filePath, view);
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    public interface Callback {
        void removeFile(String path, View view);
    }
}

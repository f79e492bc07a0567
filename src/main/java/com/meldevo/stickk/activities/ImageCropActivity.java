/*
 * Runs one capture-or-pick round and crops its result. Both sources end up in tempFile: the camera
 * writes there through the provider URI, and a gallery pick is copied there. showImage then
 * decodes tempFile, shrunk, into bitmap. The done button maps the overlay rectangle through the
 * inverse image matrix into bitmap pixels and writes that region as a new JPEG. bitmap is the
 * shared state: while it is null nothing has been loaded, and a cancelled result then ends the
 * screen. Every failure ends the screen through finishWithError.
 */
package com.meldevo.stickk.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.meldevo.stickk.R;
import com.meldevo.stickk.imagezoomcrop.InternalStorageContentProvider;
import com.meldevo.stickk.widgets.TouchImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera (extra ACTION "action-camera") or picks one from the gallery
 * ("action-gallery"), lets the user move and zoom it under the crop frame and returns the framed
 * part as a JPEG file: RESULT_OK with extra "image-path", RESULT_ERROR with extra "ERROR_MSG", or
 * RESULT_CANCELED when the user backs out.
 */
public class ImageCropActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ImageCropActivity";
    public static final String ACTION_GALLERY = "action-gallery";
    /**
     * Kept apart from RESULT_OK (-1) and RESULT_CANCELED (0) so the caller can tell an error from
     * a cancel.
     */
    public static final int RESULT_ERROR = -2;
    /**
     * These request codes tell onActivityResult which source returned. Only the gallery code needs
     * an extra copy step.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 1;
    private static final int REQUEST_CODE_PICK_GALLERY = 2;
    /** Longest side of the decoded picture, to stay within memory */
    private static final int MAX_SIZE = 1024;

    private TouchImageView imageView;
    private View cropOverlay;
    /**
     * This stays null until a decode succeeds. onActivityResult and saveCroppedImage both read it
     * to decide whether an image is on screen.
     */
    private Bitmap bitmap;
    /**
     * One fixed file is shared by the camera output, the gallery copy and the restore path, so
     * each new capture or pick overwrites the previous one.
     */
    private File tempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "method onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        imageView = findViewById(R.id.crop_image);
        cropOverlay = findViewById(R.id.crop_overlay);
        findViewById(R.id.btnRetakePic).setOnClickListener(this);
        findViewById(R.id.btnFromGallery).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        // The camera writes into the file that InternalStorageContentProvider serves
        tempFile = new File(getFilesDir(), InternalStorageContentProvider.TEMP_PHOTO_FILE_NAME);

        // Only a fresh start launches the camera or gallery. A recreated screen reloads tempFile
        // instead of launching again, and it stays empty if that file is absent.
        if (savedInstanceState == null) {
            // Any other ACTION value, or none at all, takes the camera path.
            if (ACTION_GALLERY.equals(getIntent().getStringExtra("ACTION"))) {
                pickImage();
            } else {
                takePicture();
            }
        } else if (tempFile.exists()) {
            showImage();
        }
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");
        int id = v.getId();
        if (id == R.id.btnRetakePic) {
            takePicture();
        } else if (id == R.id.btnFromGallery) {
            pickImage();
        } else if (id == R.id.btn_done) {
            saveCroppedImage();
        }
    }

    private void takePicture() {
        Log.d(TAG, "method takePicture");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, InternalStorageContentProvider.CONTENT_URI);
        // Without these grants the camera app could not write to the URI that the provider serves.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "method takePicture: no camera app", e);
            finishWithError(getString(R.string.label_cant_take_picture));
        }
    }

    private void pickImage() {
        Log.d(TAG, "method pickImage");
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_CODE_PICK_GALLERY);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "method pickImage: no gallery app", e);
            finishWithError(getString(R.string.label_error_retrieve_photo));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "method onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        // On a cancel or failure after an image is already shown, the method returns early and the
        // earlier image stays for cropping.
        if (resultCode != RESULT_OK) {
            // Backing out of the first capture or pick leaves nothing to crop.
            if (bitmap == null) {
                setResult(RESULT_CANCELED);
                finish();
            }
            return;
        }
        // A camera result needs no copy because the camera already wrote into tempFile. A gallery
        // result arrives as a content URI and is copied so that showImage always reads one path.
        if (requestCode == REQUEST_CODE_PICK_GALLERY) {
            if (data == null || data.getData() == null) {
                finishWithError(getString(R.string.label_error_retrieve_photo));
                return;
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = getContentResolver().openInputStream(data.getData());
                out = new FileOutputStream(tempFile);
                // The copy streams 8 KB at a time, so the picked file never has to fit in memory
                // in one piece.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException | NullPointerException e) {
                Log.e(TAG, "method onActivityResult: copy failed", e);
                finishWithError(getString(R.string.label_error_retrieve_photo));
                return;
            } finally {
                // The finally block runs after the return above too, so both streams are always
                // closed. closeQuietly skips the one that never opened.
                closeQuietly(in);
                closeQuietly(out);
            }
        }
        showImage();
    }

    private void showImage() {
        Log.d(TAG, "method showImage");
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only reads the picture's dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
            int sample = 1;
            // The sample doubles until the longest side, divided by it, is at most MAX_SIZE. A
            // 4000×3000 photo gives 4000, then 2000, then 1000, so sample is 4 and the decode is
            // about 1000×750.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
        } catch (OutOfMemoryError e) {
            finishWithError(getString(R.string.label_memory_storage_low));
            return;
        }
        // A null decode means tempFile holds nothing that BitmapFactory could read as an image.
        if (bitmap == null) {
            finishWithError(getString(R.string.you_have_broken_file));
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Maps the crop frame back through the image matrix to the bitmap and saves that part.
     */
    private void saveCroppedImage() {
        Log.d(TAG, "method saveCroppedImage");
        if (bitmap == null) {
            return;
        }
        // The overlay bounds are shifted into the image view's coordinates. This only holds when
        // both views share one parent.
        RectF frame = new RectF(cropOverlay.getLeft() - imageView.getLeft(), cropOverlay.getTop() - imageView.getTop(),
                cropOverlay.getRight() - imageView.getLeft(), cropOverlay.getBottom() - imageView.getTop());
        Matrix inverse = new Matrix();
        // The inverse of the image matrix turns view coordinates into bitmap pixels. If the image
        // is drawn scaled 2× and shifted by 100, view x 300 maps to (300 − 100) / 2 = 100.
        imageView.getImageMatrix().invert(inverse);
        inverse.mapRect(frame);
        // The mapped frame is truncated to whole pixels and clamped to the bitmap, so the part of
        // the frame outside the image is dropped.
        int left = Math.max(0, (int) frame.left);
        int top = Math.max(0, (int) frame.top);
        int right = Math.min(bitmap.getWidth(), (int) frame.right);
        int bottom = Math.min(bitmap.getHeight(), (int) frame.bottom);
        // A frame that lies wholly outside the image leaves no pixels, and the screen finishes
        // with an error.
        if (right <= left || bottom <= top) {
            finishWithError(getString(R.string.label_error_retrieve_photo));
            return;
        }
        // The timestamp in the name means each save makes a new file in the app's files directory,
        // instead of overwriting the last crop.
        File cropped = new File(getFilesDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(cropped);
            // The crop is a new bitmap of just the clamped region, written as a JPEG at quality
            // 90.
            Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | OutOfMemoryError e) {
            Log.e(TAG, "method saveCroppedImage", e);
            finishWithError(getString(R.string.label_memory_storage_low));
            return;
        } finally {
            closeQuietly(out);
        }
        Toast.makeText(this, R.string.label_message_cropped_picture, Toast.LENGTH_SHORT).show();
        Intent result = new Intent();
        result.putExtra("image-path", cropped.getAbsolutePath());
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Skips null streams and only logs a failed close, so a close never interrupts the caller's
     * own error handling.
     */
    private static void closeQuietly(Closeable closeable) {
        Log.d(TAG, "method closeQuietly");
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, "method closeQuietly", e);
            }
        }
    }

    /**
     * The message travels under "ERROR_MSG" with result code RESULT_ERROR, and then the screen
     * closes.
     */
    private void finishWithError(String message) {
        Log.d(TAG, "method finishWithError");
        Intent result = new Intent();
        result.putExtra("ERROR_MSG", message);
        setResult(RESULT_ERROR, result);
        finish();
    }
}

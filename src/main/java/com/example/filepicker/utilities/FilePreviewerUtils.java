/*
 * Builds a blurred copy of what a view currently shows. The view's drawing cache is turned into a
 * bitmap and shrunk to 30% of its size. That small bitmap is blurred with RenderScript's intrinsic
 * blur and wrapped in a BitmapDrawable.
 */
package com.example.filepicker.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

/**
 * A simple utility class with screenshot and blur methods.
 */
public class FilePreviewerUtils {

    public static BitmapDrawable getBlurredScreenDrawable(Context context, View v) {
        Bitmap screenshot = takeScreenshot(v);
        Bitmap blurredBitmap = blur(context, screenshot);
        return new BitmapDrawable(context.getResources(), blurredBitmap);
    }

    private static Bitmap takeScreenshot(View v) {
        v.setDrawingCacheEnabled(true);
        // The cache is only enabled long enough to build this bitmap from it.
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    private static Bitmap blur(Context c, Bitmap image) {
        float BLUR_RADIUS = 10;
        float BITMAP_SCALE = 0.3f;
        // A 1080x1920 view becomes 324x576, so the blur works on far fewer pixels and radius 10
        // spreads wider once the drawable is stretched back.
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(c);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The intrinsic writes into tmpOut; copyTo moves the result into outputBitmap.
        tmpOut.copyTo(outputBitmap);
        return outputBitmap;
    }
}

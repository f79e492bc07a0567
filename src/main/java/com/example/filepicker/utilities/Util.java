/*
 * Static helpers for the file picker. They derive a file's extension and MIME type, sort MIME
 * types into image, audio and video, and format durations and byte sizes for display. They also
 * pick a drawable icon for a file by its extension and resolve themed colours. Most methods stand
 * alone: getMimeType chains getFileExtension into getMimeTypeFromExtension, and
 * generateFileIconFromPath relies on getFileExtension and getExtensionsList.
 */
package com.example.filepicker.utilities;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.example.filepicker.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Util {

    private static final String TAG = Util.class.getSimpleName();

    /**
     * Prefix of drawable names for per-extension icons; generateFileIconFromPath appends the bare
     * extension, so "pdf" looks up a drawable named filepickerlib_file_type_pdf.
     */
    public final static String extensionDef = "filepickerlib_file_type_";

    public static void setLayoutTransitionType(View layout) {
        // Any exception, such as a cast failure for a view that is not a ViewGroup or a ViewGroup
        // with no LayoutTransition, is printed and swallowed, leaving the view unchanged.
        try {
            ViewGroup viewGroup = (ViewGroup) layout;
            if (layout != null && viewGroup != null) {
                // Enabling CHANGING makes the transition animate siblings when a child's size
                // changes, not only when children are added or removed.
                viewGroup.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    public static String getStringFromRes(Resources res, int stringResId, String keyString) {
        // keyString is the fallback, returned when res is null, the id is -1, or the lookup
        // throws.
        String str = keyString;
        if ( res != null && stringResId != -1 ) {
            try {
                str = res.getString(stringResId);
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        return str;
    }

    public static String getMimeType(String url) {
        String ext = getFileExtension(url);
        if ( ext == null ) {
            return null;
        } else {
            return getMimeTypeFromExtension(ext);
        }
    }

    public static String getFileExtension(String fileName) {
        if ( fileName == null ) {
            return null;
        } else {
            // Adding 1 turns "not found" (-1) into 0. For "photo.JPG" point is 6 and the result is
            // "JPG"; "notes" gives point 0 and "file." gives point equal to the length, both
            // returning null; ".hidden" gives "hidden".
            int point = fileName.lastIndexOf('.') + 1;
            return point > 0 && point < fileName.length() ? fileName.substring(point) : null;
        }
    }

    public static String getMimeTypeFromExtension(String extension) {
        String mime = null;
        mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The platform map is tried with the extension as given, then lower-cased, so "JPG" still
        // maps like "jpg".
        if ( mime == null ) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }

        if ( mime == null ) {
            // 3ga is mapped by hand only when the platform map knows neither form.
            if ( "3ga".equalsIgnoreCase(extension) ) {
                return "audio/3ga";
            }
        }
        return mime;
    }

    public static boolean isImageType(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isAudioType(String mimeType) {
        // video/3gpp counts as audio here and is excluded in isVideoType, so no MIME type passes
        // both checks.
        return mimeType != null && (mimeType.startsWith("audio/") || "video/3gpp".equalsIgnoreCase(mimeType));
    }

    public static boolean isVideoType(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/") && !"video/3gpp".equalsIgnoreCase(mimeType);
    }

    public static String getReadableDuration(long duration) {
        if ( duration <= 0 ) return "0:00";
        long millis = duration;
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        // Each unit is the total in that unit minus what the next larger unit already covers. For
        // 3,725,000 ms: hours 1, minutes 62 − 60 = 2, seconds 3725 − 3720 = 5, giving "1:02:05";
        // 65,000 ms gives "1:05" because a zero hour part is dropped.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));

        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%d:%02d", minutes, seconds);

    }

    public static long getFilSize(String fileLink) {
        // Returns 0 for a null or empty path and for a path that does not exist, so 0 cannot tell
        // a missing file from an empty one.
        long size = 0;
        if ( !TextUtils.isEmpty(fileLink) ) {
            File file = new File(fileLink);
            if ( file.exists() ) {
                size = file.length();
            }
        }
        return size;
    }

    public static String getFileSize(String sizeString) {
        // sizeString must parse as a number or Double.parseDouble throws NumberFormatException;
        // zero and negative sizes return a bare "0" with no unit.
        double size = Double.parseDouble(sizeString);
        if ( size <= 0 ) return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The index is the floor of log base 1024 of the size. For "1536": 3.186 / 3.010 ≈ 1.06,
        // index 1, so 1536 / 1024 = 1.5 and the result is "1.5 KB"; "500" gives index 0 and "500
        // B".
        int unitIndex = (int) (Math.log10(Double.parseDouble(sizeString)) / Math.log10(1024));
        // Grouping separators and at most one decimal, so 1,048,576 bytes shows as "1 MB" rather
        // than "1.0 MB".
        DecimalFormat dec = new DecimalFormat("#,##0.#");
        return dec.format(size / Math.pow(1024, unitIndex)) + " " + units[unitIndex];
    }

    public static List<String> getExtensionsList(Context context) {
        // Wrapped in an ArrayList so callers get a modifiable list; each call reads the array
        // resource again.
        return new ArrayList<>(Arrays.asList(context.getResources().
                getStringArray(R.array.string_array_extensions_icons_list)));
    }

    public static boolean generateFileIconFromPath(Context context, String filePath, ImageView imageView, List<String> extensionsList) {
        // A list cached by the caller avoids reloading the resource array for every icon.
        if ( extensionsList == null )
            extensionsList = getExtensionsList(context);

        String extension = getFileExtension(filePath);
        // Matching is case-sensitive, so "PDF" matches only if the list holds "PDF"; the drawable
        // must also exist, because getIdentifier returns 0 for an unknown name and the default
        // icon is used instead.
        if ( !TextUtils.isEmpty(extension) && extensionsList.contains(extension) ) {
            int resourceId = context.getResources().getIdentifier(extensionDef + extension, "drawable", context.getPackageName());
            if ( resourceId != 0 ) {
                imageView.setImageDrawable(context.getResources().getDrawable(resourceId));
                return true;
            }
        }
        // Reached for no extension, an unlisted extension or a missing drawable; false tells the
        // caller the generic icon was shown.
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.filepickerlib_file_default));
        return false;
    }


    public static int getThemedColor(Context context, int colorPrimary) {
        // The fresh theme copies the context's theme and then takes the application theme with
        // force false, so attributes the context theme already sets keep their values and the
        // application theme only fills gaps.
        Resources.Theme theme = context.getResources().newTheme();
        Resources.Theme theme_packet = context.getTheme();
        if ( theme_packet != null ) {
            theme.setTo(theme_packet);
        }

        theme.applyStyle(context.getApplicationInfo().theme, false);
        return Util.getThemedColor(colorPrimary, theme);
    }

    public static int getThemedColor(int resourceId, Resources.Theme theme) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, references are followed to the final value; if the attribute is
        // not found, data keeps its default of 0, which reads as a fully transparent colour.
        theme.resolveAttribute(resourceId, typedValue, true);
        return typedValue.data;
    }
}

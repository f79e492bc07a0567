/*
 * Launches activities and system screens from an activity: store rating and sharing, external
 * links, settings pages and an in-app video screen. The protected helpers start activities,
 * optionally for a result, with a scene transition when shared views are given and basic options
 * otherwise. getPairs gives every shared view its transition name and adds the system bar
 * backgrounds to the shared set before the transition options are built.
 */
package com.meldevo.stickk.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.YoutubeWebviewActivity;

import java.util.ArrayList;
import java.util.List;

public class CoreNavigation {

    public static void rateApp(Activity activity) {
        // Rates the calling app itself by passing its own package name.
        rateApp(activity, activity.getPackageName());
    }

    public static void rateApp(Activity activity, String packageName) {
        try {
            // Tries the store app's market URI first; if no activity can handle it, the catch
            // opens the same listing as a web page.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            activity.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // This second launch is not guarded, so it throws if no browser is installed either.
            activity.startActivity(rateIntent);
        }
    }

    public static void shareApp(Activity activity, String packageName, String title, String chooserTitle) {
        // Shares a web link to the store listing, so it opens on devices without the store app.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, uri.toString());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.setType("text/plain");

        // The chooser makes the system show its share picker every time instead of reusing a
        // remembered default app.
        activity.startActivity(Intent.createChooser(shareIntent, chooserTitle));
    }

    public static void shareApp(Activity activity, String title, String chooserTitle) {
        shareApp(activity, activity.getPackageName(), title, chooserTitle);
    }

    public static void openLink(Activity activity, String url) {
        // The URL is parsed as given, so it must already carry its scheme for a viewer to be
        // found.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    public static void openLocationSettings(Activity activity) {
        // Passes no shared elements, so the basic-options branch of startActivity is used.
        startActivity(activity, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void openConnectivitySettings(Activity activity) {
        startActivity(activity, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void openYoutubeView(Activity activity) {

        Intent intent = new Intent(activity, YoutubeWebviewActivity.class);
        // SINGLE_TOP reuses the video activity if it is already on top instead of stacking a
        // second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);

        // The override must come right after startActivity to replace the default transition for
        // this launch.
        activity.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);

    }

    protected static void startActivity(final Context context, final Intent intent, final Pair<View, String>... sharedElements) {
        // A scene transition needs an Activity window, so a plain Context, or an empty or missing
        // shared-element list, falls back to basic options.
        if (context instanceof Activity && sharedElements != null && sharedElements.length > 0) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, getPairs((Activity) context, sharedElements));
            ActivityCompat.startActivity(context, intent, options.toBundle());
        } else {
            ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeBasic().toBundle());
        }
    }

    protected static void startActivityForResult(final Activity activity, final int requestCode, final Intent intent, final Pair<View, String>... sharedElements) {
        // Unlike startActivity, the caller here is always an Activity, so only the shared elements
        // decide the branch.
        if (sharedElements != null && sharedElements.length > 0) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, getPairs(activity, sharedElements));
            ActivityCompat.startActivityForResult(activity, intent, requestCode, options.toBundle());
        } else {
            ActivityCompat.startActivityForResult(activity, intent, requestCode, ActivityOptionsCompat.makeBasic().toBundle());
        }
    }

    protected static void startActivityForResult(FragmentActivity activity, Fragment fragment, int requestCode, Intent intent, Pair<View, String>... sharedElements) {
        if (sharedElements != null && sharedElements.length > 0) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, getPairs(activity, sharedElements));
            // Starting through the host activity routes the result back to the given fragment's
            // onActivityResult.
            activity.startActivityFromFragment(fragment, intent, requestCode, options.toBundle());
        } else {
            activity.startActivityFromFragment(fragment, intent, requestCode);
        }
    }

    protected static PendingIntent getPendingIntent(Context context, Class<?> activity) {
        // Uses flags of 0, so the intent gets no launch flags.
        return getPendingIntent(context, 0, activity);
    }

    protected static PendingIntent getPendingIntent(Context context, int flags, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        intent.setFlags(flags);
        // Request code 0 is used for every call.
        return PendingIntent.getActivity(context, 0, intent, 0);
    }


    private static Pair<View, String>[] getPairs(Activity activity, final Pair<View, String>... sharedElements) {
        List<Pair<View, String>> pairs = new ArrayList<>();
        for (final Pair<View, String> sharedElement : sharedElements) {
            // Views must carry the transition name that the target screen looks up; it is set here
            // so callers need not set it in layouts.
            sharedElement.first.setTransitionName(sharedElement.second);
            pairs.add(sharedElement);
        }

        // Include the system bar backgrounds as shared elements too
        View decor = activity.getWindow().getDecorView();
        View statusBackground = decor.findViewById(android.R.id.statusBarBackground);
        View navigationBackground = decor.findViewById(android.R.id.navigationBarBackground);

        if (navigationBackground != null) {
            // The bar backgrounds join the shared set, so they stay in place instead of fading
            // with the rest of the window; either may be absent, hence the null checks.
            pairs.add(Pair.create(navigationBackground, "android:navigation:background"));
        }

        if (statusBackground != null) {
            pairs.add(Pair.create(statusBackground, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }

        //noinspection unchecked
        Pair<View, String>[] result = new Pair[pairs.size()];
        pairs.toArray(result);
        return result;
    }

}

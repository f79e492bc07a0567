/*
 * Drives the app's first start and records it as pictures rather than checking it: nothing is
 * asserted, and each step only prints and writes a screenshot. The splash activity is started with
 * a launcher intent. After a pause, the tutorial dialog fragment is looked up by its tag; when it
 * is there, it is paged through and closed with its snackbar action. The screen that comes next is
 * then taken with AppHost.follow and shot by show().
 */
package com.meldevo.stickk;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.meldevo.stickk.activities.SplashscreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the app's Android host. Starts the replacement server, creates the
 * application and its launcher activity as Android does, lets the app run through its first start
 * (splash, tutorial, login) and writes a PNG of each screen to target/screens/.
 * Run with: mvn -B -ntp test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @After
    public void end() {
        AppHost.end();
    }

    @Test
    public void start() {
        // Prints the base URL of the run that newRun starts.
        System.out.println("server: " + AppHost.newRun().baseUrl());
        Activity screen = AppHost.start(SplashscreenActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        show(screen, "1-splash");

        AppHost.idle(1000);
        DialogFragment tutorial = (DialogFragment) screen.getFragmentManager().findFragmentByTag("StickkTutorialFragment");
        // When no tutorial fragment is found, the tutorial steps are skipped and the next screen
        // is shot directly.
        if (tutorial != null) {
            AppHost.screenshot(tutorial.getDialog(), "2-tutorial");
            System.out.println("on screen: the tutorial");
            ViewPager pager = tutorial.getView().findViewById(R.id.tutorial_viewpager);
            // Page 0 was already shot as 2-tutorial, so the loop starts at 1 and numbers from 2:
            // with four pages, the files are 2-tutorial-2 to 2-tutorial-4.
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                AppHost.idle(300);
                AppHost.screenshot(tutorial.getDialog(), "2-tutorial-" + (page + 1));
            }
            AppHost.idle(1000);
            AppHost.screenshot(tutorial.getDialog(), "2-tutorial-end");
            // The OK action is a snackbar inside the dialog's own window, so it is searched from
            // that window's decor view, not from the activity's.
            View ok = tutorial.getDialog().getWindow().getDecorView()
                    .findViewById(com.google.android.material.R.id.snackbar_action);
            System.out.println("tapping: " + ((android.widget.TextView) ok).getText());
            ok.performClick();
        }
        AppHost.idle(2000);
        show(AppHost.follow(screen), "3-next");
    }

    private static void show(Activity activity, String name) {
        // A picture is named by the step and the activity's simple name, as in
        // 1-splash-SplashscreenActivity; what follows the arrow is whatever AppHost.screenshot
        // returns.
        System.out.println("on activity: " + activity.getClass().getSimpleName()
                + " -> " + AppHost.screenshot(activity, name + "-" + activity.getClass().getSimpleName()));
    }
}

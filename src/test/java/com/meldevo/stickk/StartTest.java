/*
 * Checks three ways the splash screen can end. On a first start, the tutorial is shown and its
 * closing action leads to login. With the preference set false, leaving at once starts no screen.
 * With a registered member's login remembered, launching lands on home. setUp starts a new AppHost
 * run before each test, and end() ends it afterwards.
 */
package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.LoginActivity;
import com.meldevo.stickk.activities.SplashscreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void end() {
        AppHost.end();
    }

    @Before
    public void setUp() {
        AppHost.newRun();
    }

    @Test
    public void firstStartShowsTheTutorialWhoseLastPageLeadsToLogin() {
        Activity splash = AppHost.start(SplashscreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.idle(1000);
        DialogFragment tutorial = (DialogFragment) splash.getFragmentManager().findFragmentByTag("StickkTutorialFragment");
        assertNotNull("the tutorial is shown", tutorial);
        ViewPager pager = tutorial.getView().findViewById(R.id.tutorial_viewpager);
        // Every page after the first is selected in turn, up to the last, before the closing
        // action is tapped.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            AppHost.idle(300);
        }
        AppHost.idle(1000);
        // The action is looked up in the tutorial dialog's own window, where its snackbar sits.
        tutorial.getDialog().getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        AppHost.idle(2000);
        assertEquals(LoginActivity.class, AppHost.follow(splash).getClass());
        assertTrue("the tutorial is not shown again", splash.isFinishing());
    }

    @Test
    public void leavingTheStartScreenAtOnceOpensNoOtherScreen() {
        // commit() writes the preference at once, after setUp's new run and before the splash
        // starts.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("PREF_FIRST_HOW_IT_WORKS", false).commit();
        Activity splash = AppHost.start(SplashscreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // Back is pressed right after the start, before any idle, so whatever the splash would
        // start later must not happen.
        splash.onBackPressed();
        AppHost.idle(2000);
        assertNull("no screen opens after leaving", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void startWithASavedSessionOpensHome() {
        // Registers ann and stores her login before launch(), so the app starts with that login in
        // place.
        AppHost.register("ann", "ann@mail.example", "secret1");
        AppHost.rememberLogin("ann", "secret1");
        assertEquals(HomeActivity.class, AppHost.launch().getClass());
    }
}

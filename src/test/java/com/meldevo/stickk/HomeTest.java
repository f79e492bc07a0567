package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.meldevo.stickk.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        AppHost.server();
    }

    @Test
    public void emptyHome() {
        AppHost.register("ann", "ann@mail.example", "secret1");
        AppHost.rememberLogin("ann", "secret1");
        Activity home = AppHost.launch();
        assertEquals(HomeActivity.class, home.getClass());
        AppHost.idle(3000);
        try { Thread.sleep(3000);} catch (Exception e) {}
        AppHost.idle(3000);
    }
}

package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.register("ann", "ann@mail.example", "secret1");
        AppHost.rememberLogin("ann", "secret1");
        home = (HomeActivity) AppHost.launch();
    }

    private ListView openSettings() {
        home.findViewById(R.id.txt_account_settings).performClick();
        AppHost.idle(1000);
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("AccountSettingsFragment");
        assertNotNull(f);
        return f.getView().findViewById(R.id.list_new_account_settings);
    }

    private Fragment openEntry(int row, String tag) {
        ListView list = openSettings();
        list.performItemClick(list.getChildAt(row), row, row);
        DetailSettingsActivity detail = (DetailSettingsActivity) AppHost.follow(home);
        AppHost.idle(500);
        Fragment f = detail.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f;
    }

    @Test
    public void hubOpensEachSettingsScreen() {
        String[] tags = {"AccountInfoSettingsFragment", "NotificationSettingsFragment", "PrivacyAccountSettingsFragment", "SelectMethodPayment"};
        for (int i = 0; i < tags.length; i++) {
            Fragment f = openEntry(i, tags[i]);
            f.getActivity().finish();
        }
    }
}

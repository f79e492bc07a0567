package com.meldevo.stickk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private ReplacementServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
    }

    @Test
    public void logInOpensHomeAndRemembersTheUser() {
        AppHost.register("ann", "ann@mail.example", "secret1");
        Activity login = AppHost.launch();
        View form = openLoginForm(login);
        fill(form, "ann@mail.example", "secret1");
        form.findViewById(R.id.btn_login).performClick();
        AppHost.waitFor("home", () -> login.isFinishing());
        assertEquals(HomeActivity.class, AppHost.follow(login).getClass());
        assertTrue(App.getPreferences().getRememberMe());
        assertEquals("ann@mail.example", App.getPreferences().getUserLogin());
        assertEquals("secret1", App.getPreferences().getPasswordLogin());
    }

    static View openLoginForm(Activity landing) {
        assertEquals(LoginActivity.class, landing.getClass());
        landing.findViewById(R.id.login_signin_btn).performClick();
        AppHost.idle(500);
        return ((AppCompatActivity) landing).getSupportFragmentManager().findFragmentByTag("LoginFragment").getView();
    }

    static void fill(View form, String login, String password) {
        ((TextView) form.findViewById(R.id.edit_type_your_mail)).setText(login);
        ((TextView) form.findViewById(R.id.edit_type_your_password)).setText(password);
    }
}

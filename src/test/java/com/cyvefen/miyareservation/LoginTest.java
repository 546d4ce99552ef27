package com.cyvefen.miyareservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.login.View.LoginActivity;
import com.cyvefen.miyareservation.login.View.MainActivity;
import com.cyvefen.miyareservation.utils.SPUtils;

import org.junit.Test;

/** J01 splash, J03 SMS code, J04 phone login. */
public class LoginTest extends AppTestBase {

    /** J01: with the permission and a stored session the splash checks the token and lands on home. */
    @Test
    public void splashKeepsAValidSessionAndLandsOnHome() {
        login("13912345678");
        String token = (String) SPUtils.get(app, "token", "");
        locate(38.8568, 115.4820);
        MainActivity splash = launch(MainActivity.class);
        waitFor(() -> !token.equals(SPUtils.get(app, "token", "")));
        settle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        next(splash, HomePageActivity.class);
        assertNotEquals("", SPUtils.get(app, "userId", ""));
    }

    /** J04: the code the server sent logs the user in; a wrong code does not. */
    @Test
    public void phoneLoginWithTheSentCode() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.id_login_username_edittext, "13912345678");
        click(login, R.id.id_login_getcode_text);
        waitFor(() -> server.lastSmsCode("13912345678") != null);
        type(login, R.id.id_login_code_edittext, "000000".equals(server.lastSmsCode("13912345678")) ? "111111" : "000000");
        click(login, R.id.id_login_byphone_button);
        settle();
        assertEquals("", SPUtils.get(app, "userId", ""));
        type(login, R.id.id_login_code_edittext, server.lastSmsCode("13912345678"));
        click(login, R.id.id_login_byphone_button);
        waitFor(() -> !"".equals(SPUtils.get(app, "userId", "")));
        assertTrue(((String) SPUtils.get(app, "token", "")).length() > 0);
    }
}

/*
 * Robolectric tests drive the app's sign-in paths through real activities against the `server`
 * object inherited from AppTestBase. Covered are the splash's location prompt and token renewal,
 * the home tabs that need a session, the SMS code countdown, phone and third-party login, and the
 * agreement pages. The session lives in SPUtils under the keys token, userId and userPhone. Tests
 * read those keys to see whether a login happened, and clear them to act as a logged-out user. The
 * private helpers at the end wrap the repeated waits: a fresh server code, the splash reaching
 * home, and a tab switch.
 */
package com.cyvefen.miyareservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvefen.miyareservation.constant.Constant;
import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.homepage.view.HomePageFragment;
import com.cyvefen.miyareservation.login.View.LoginActivity;
import com.cyvefen.miyareservation.login.View.MainActivity;
import com.cyvefen.miyareservation.message.view.MessageFragment;
import com.cyvefen.miyareservation.model.MyCommoTabLayout;
import com.cyvefen.miyareservation.orderform.TabEntity;
import com.cyvefen.miyareservation.user.view.AllAgreementActivity;
import com.cyvefen.miyareservation.user.view.BindPhoneActivity;
import com.cyvefen.miyareservation.user.view.JoinAgreementActivity;
import com.cyvefen.miyareservation.user.view.UserFragment;
import com.cyvefen.miyareservation.utils.SPUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Splash, tabs and login guard, SMS code, phone login, WeChat/QQ login, agreements. */
public class LoginTest extends AppTestBase {

    /**
     * PHONE has eleven digits. The ten-digit numbers typed elsewhere are the ones the screens
     * refuse, so this number must stay valid for every login and code request.
     */
    private static final String PHONE = "13912345678";
    /**
     * Both location permissions, in the order the hand-delivered permission results use; each
     * result array below has one entry per name.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The toast the login screen shows when the server rejects a code. The wrong-code, reused-code
     * and expired-code checks all wait for this exact text.
     */
    private static final String REFUSED = "验证码错误或已过期";

    /** The splash asks for location (again after a refusal), renews the stored session's token and lands on home. */
    @Test
    public void splashAsksForLocationRenewsTheSessionAndLandsOnHome() {
        // Starts from a logged-in session so the splash has a token to renew. The stored token is
        // captured before launch so the renewal can be detected as a change.
        login(PHONE);
        String token = (String) SPUtils.get(app, "token", "");
        MainActivity splash = launch(MainActivity.class);
        // No permission is granted yet, so launching the splash records a request whose first name
        // is fine location.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // A denial for both names is delivered by hand, which makes the splash show its dialog
        // asking to turn location on.
        splash.onRequestPermissionsResult(Constant.LOCATION_CODE, LOCATION,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNotNull(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请开启定位权限"));
        // Tapping the dialog's confirm button must issue a fresh request, so the last recorded
        // request is a different object from the first.
        tapDialog("开启");
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());
        // The permissions are granted on the application shadow before the grant result arrives,
        // so any later check by the splash sees them held.
        shadowOf(app).grantPermissions(LOCATION);
        splash.onRequestPermissionsResult(Constant.LOCATION_CODE, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The renewal is asynchronous, and a changed token is the first visible sign that it
        // finished; landsOnHome then runs the clock until home starts.
        waitFor(() -> !token.equals(SPUtils.get(app, "token", "")));
        landsOnHome(splash);
        assertNotEquals("", SPUtils.get(app, "userId", ""));
    }

    /** Logged out, a tab behind login opens LoginActivity and home keeps its first tab; logged in, the tabs switch. */
    @Test
    public void tabsBehindLoginSendALoggedOutUserToLogin() {
        // The position held in the Variable singleton outlives a single test, so it is reset to
        // the first tab before home is built.
        Variable.getInstance().setPosition(0);
        HomePageActivity home = launch(HomePageActivity.class);
        // With no session, tapping the messages tab must start LoginActivity instead of switching;
        // next() takes that started intent.
        tab(home, "消息");
        next(home, LoginActivity.class);
        // Neither the tab bar, nor the stored position, nor the visible fragment may move while
        // logged out.
        assertEquals(0, ((CommonTabLayout) home.findViewById(R.id.tab)).getCurrentTab());
        assertEquals(0, Variable.getInstance().getPosition());
        assertTrue(shown(home, HomePageFragment.class));
        // Logging in after home is already open shows that the guard looks at the session at tap
        // time: the same home instance now lets the tab switch.
        login(PHONE);
        tab(home, "消息");
        assertTrue(shown(home, MessageFragment.class));
        assertFalse(shown(home, HomePageFragment.class));
        // After a successful switch to the messages tab, Variable holds 2.
        assertEquals(2, Variable.getInstance().getPosition());
        tab(home, "我的");
        assertTrue(shown(home, UserFragment.class));
        assertFalse(shown(home, MessageFragment.class));
    }

    /** Home made anew (the device turned) keeps one page per tab; tabs that switch pages themselves show the chosen one. */
    @Test
    public void tabPagesStayOnePerTab() {
        login(PHONE);
        // Same reset as in the previous test, because the position would otherwise carry over.
        Variable.getInstance().setPosition(0);
        // A controller is built directly instead of through launch(), because recreate() is called
        // on it below.
        ActivityController<HomePageActivity> screen = Robolectric.buildActivity(HomePageActivity.class).setup();
        tab(shown(screen), "消息");
        // recreate() gives a new activity from the same controller, and the fragment manager
        // restores the earlier fragments into it.
        HomePageActivity home = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pages = home.findViewById(R.id.homepage_framelayout);
        // Counts the visible children of the page container. Exactly one means the restored pages
        // and any newly added ones did not stack up.
        int visible = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            visible += pages.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, visible);
        assertTrue(shown(home, MessageFragment.class));

        // A standalone MyCommoTabLayout, given its own two fragments and the home container id,
        // checks the setTabData overload that swaps fragments on click.
        MyCommoTabLayout tabs = new MyCommoTabLayout(home);
        ArrayList<Fragment> own = new ArrayList<>(Arrays.asList(new Fragment(), new Fragment()));
        tabs.setTabData(new ArrayList<>(Arrays.asList(new TabEntity("甲"), new TabEntity("乙"))), home, R.id.homepage_framelayout, own);
        // Clicking the second label must hide the first fragment and show the second.
        viewWithText(tabs, "乙").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(own.get(0).isHidden() && !own.get(1).isHidden());
    }

    /** A bad phone number is refused on the device; a good one gets a code and a 60 s countdown on the get-code text. */
    @Test
    public void smsCodeIsSentWithACountdown() {
        LoginActivity login = launch(LoginActivity.class);
        // Ten digits fail the local check. The toast is read at once, and after settle() the
        // server holds no code for that number.
        type(login, R.id.id_login_username_edittext, "1391234567");
        click(login, R.id.id_login_getcode_text);
        assertEquals("请输入正确的手机号", toast());
        settle();
        assertNull(server.lastSmsCode("1391234567"));
        // sendCode returns only once the server has a new code and the success toast is shown.
        sendCode(login, PHONE);
        TextView getCode = login.findViewById(R.id.id_login_getcode_text);
        assertEquals("验证码发送成功,请注意查收", toast());
        // The countdown starts at 60, and the text is disabled so it cannot be tapped again.
        assertEquals("60秒后重新获取", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // Advancing the main looper by 30 s leaves 30 s on the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒后重新获取", getCode.getText().toString());
        // Another 31 s (61 s in total) runs past zero, so the label resets and the text is enabled
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    /** The sent code logs in only with the terms accepted and the right code; the session is kept and the screen closes. */
    @Test
    public void phoneLoginWithTheSentCode() {
        LoginActivity login = launch(LoginActivity.class);
        String code = sendCode(login, PHONE);
        // The clause box starts checked, so this click unchecks it and a login with the right code
        // is refused with the terms toast.
        click(login, R.id.id_login_clause_checkbox);
        type(login, R.id.id_login_code_edittext, code);
        click(login, R.id.id_login_byphone_button);
        assertEquals("请先阅读《用户注册服务条款》", toast());
        // The second click checks the box again, so the next attempts reach the server.
        click(login, R.id.id_login_clause_checkbox);
        // Picks a six-digit code that is guaranteed to differ from the real one, so the server
        // must refuse it.
        type(login, R.id.id_login_code_edittext, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.id_login_byphone_button);
        waitFor(() -> REFUSED.equals(toast()));
        assertEquals("", SPUtils.get(app, "userId", ""));
        type(login, R.id.id_login_code_edittext, code);
        click(login, R.id.id_login_byphone_button);
        // A successful login finishes the screen; the session keys are checked only after that.
        waitFor(login::isFinishing);
        assertNotEquals("", SPUtils.get(app, "userId", ""));
        assertNotEquals("", SPUtils.get(app, "token", ""));
        assertEquals(PHONE, SPUtils.get(app, "userPhone", ""));
    }

    /** No QQ account is signed in; a WeChat account without a phone binds one (a bad number once), then logs straight in. */
    @Test
    public void weChatLoginBindsAPhoneWhenTheAccountHasNone() {
        LoginActivity login = launch(LoginActivity.class);
        // No sign-in answer is queued with UMShareAPI at this point, and the QQ attempt ends in
        // the user-info failure toast.
        click(login, R.id.qq_img);
        waitFor(() -> "获取用户信息失败".equals(toast()));
        // The profile queued for the next WeChat sign-in. The same map is queued again later, so
        // the second login matches the account bound here.
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "wx-openid-7");
        profile.put("unionid", "wx-union-7");
        profile.put("name", "小雨");
        profile.put("gender", "女");
        UMShareAPI.answerNextSignIn(SHARE_MEDIA.WEIXIN, profile);
        click(login, R.id.wechat_img);
        // The sign-in result arrives asynchronously, so the test waits for a started intent before
        // checking that it is the bind screen.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        // Ten digits starting with 2 are refused locally, with the same toast as on the login
        // screen.
        type(bind, R.id.id_bind_phone_edittext, "2391234567");
        click(bind, R.id.id_bind_phone_getcode_text);
        assertEquals("请输入正确的手机号", toast());
        type(bind, R.id.id_bind_phone_edittext, PHONE);
        click(bind, R.id.id_bind_phone_getcode_text);
        waitFor(() -> "验证码发送成功,请注意查收".equals(toast()));
        // Types the code the server just sent to this phone, as the user would.
        type(bind, R.id.id_bind_phone_code_edittext, server.lastSmsCode(PHONE));
        click(bind, R.id.id_bind_phone_button);
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        next(bind, HomePageActivity.class);
        assertEquals("绑定成功", toast());

        // Clearing SPUtils logs out locally, while the server keeps the WeChat profile linked to
        // the bound phone.
        SPUtils.clear(app);
        LoginActivity again = launch(LoginActivity.class);
        UMShareAPI.answerNextSignIn(SHARE_MEDIA.WEIXIN, profile);
        click(again, R.id.wechat_img);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        // The account now has a phone, so WeChat login skips binding, opens home directly and
        // stores that phone.
        next(again, HomePageActivity.class);
        assertNotEquals("", SPUtils.get(app, "userId", ""));
        assertEquals(PHONE, SPUtils.get(app, "userPhone", ""));
    }

    /** The login screen's two links and the three rows of the agreements menu open their pages. */
    @Test
    public void agreementsOpenTheirPages() throws IOException {
        LoginActivity login = launch(LoginActivity.class);
        // Each link opens JoinAgreementActivity. assertPage checks its title and the asset loaded
        // into its WebView.
        click(login, R.id.check_box_regsit_textview);
        assertPage(next(login, JoinAgreementActivity.class), "米亚预约平台用户服务协议", "service.html");
        click(login, R.id.check_box_yinsi_textview);
        assertPage(next(login, JoinAgreementActivity.class), "米亚预约隐私权条款", "privacy.html");
        // The agreements menu is its own screen. Each row opens the same JoinAgreementActivity
        // with a different title and asset.
        AllAgreementActivity all = launch(AllAgreementActivity.class);
        assertEquals("协议及声明", text(all, R.id.id_titlebar_title));
        click(all, R.id.id_one_layout);
        assertPage(next(all, JoinAgreementActivity.class), "米亚预约平台用户入驻协议", "index.html");
        click(all, R.id.id_two_layout);
        assertPage(next(all, JoinAgreementActivity.class), "米亚预约隐私权条款", "privacy.html");
        click(all, R.id.id_three_layout);
        assertPage(next(all, JoinAgreementActivity.class), "米亚预约平台用户服务协议", "service.html");
    }

    /** Rules: the server takes a code once only, and not after it ran out. */
    @Test
    public void aCodeIsRefusedOnceUsedOrRunOut() {
        login(PHONE);
        // After login(), the last code sent to this phone is one already spent on that login, so
        // the server must refuse it a second time.
        String used = server.lastSmsCode(PHONE);
        // Clearing storage gives a logged-out login screen without touching the server's record of
        // used codes.
        SPUtils.clear(app);
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.id_login_username_edittext, PHONE);
        type(login, R.id.id_login_code_edittext, used);
        click(login, R.id.id_login_byphone_button);
        waitFor(() -> REFUSED.equals(toast()));
        // A fresh code is sent and then expired on the server before use, so a never-used code is
        // refused for its age alone.
        String code = sendCode(login, PHONE);
        server.expireSmsCode(PHONE);
        type(login, R.id.id_login_code_edittext, code);
        click(login, R.id.id_login_byphone_button);
        waitFor(() -> REFUSED.equals(toast()));
        assertEquals("", SPUtils.get(app, "userId", ""));
        // A refusal keeps the login screen open.
        assertFalse(login.isFinishing());
    }

    /** Rules: a renewal retires the old token; a splash holding a token the server doesn't know clears the session. */
    @Test
    public void splashClearsASessionWhoseTokenTheServerDoesNotKnow() {
        login(PHONE);
        String old = (String) SPUtils.get(app, "token", "");
        shadowOf(app).grantPermissions(LOCATION);
        // The first splash run, with permissions granted, renews the token, so the stored value
        // differs from the old one afterwards.
        landsOnHome(launch(MainActivity.class));
        assertNotEquals(old, SPUtils.get(app, "token", ""));
        // Writing the retired token back makes the next splash present a token the server no
        // longer knows.
        SPUtils.put(app, "token", old);
        MainActivity splash = launch(MainActivity.class);
        // The splash clears userId and token on the rejection but still goes on to home.
        waitFor(() -> "".equals(SPUtils.get(app, "userId", "")));
        assertEquals("", SPUtils.get(app, "token", ""));
        landsOnHome(splash);
    }

    /** Rules: with the server unreachable the splash keeps the session and lands on home; a code request says so. */
    @Test
    public void unreachableServerKeepsTheSessionAndEndsTheCodeRequest() {
        login(PHONE);
        String token = (String) SPUtils.get(app, "token", "");
        // Stopping the server makes every later request fail at the connection.
        server.stop();
        shadowOf(app).grantPermissions(LOCATION);
        landsOnHome(launch(MainActivity.class));
        // A failed renewal leaves the stored token unchanged.
        assertEquals(token, SPUtils.get(app, "token", ""));
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.id_login_username_edittext, PHONE);
        click(login, R.id.id_login_getcode_text);
        waitFor(() -> "服务器访问失败".equals(toast()));
        // The loading dialog from the code request is dismissed, and the get-code text stays
        // enabled because no countdown started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(login.findViewById(R.id.id_login_getcode_text).isEnabled());
    }

    /** Types the phone, taps get-code and returns the new code the server sent. */
    private String sendCode(LoginActivity login, String phone) {
        // The previous code is captured so the wait can end only on a code sent by this request,
        // never on a stale one.
        String before = server.lastSmsCode(phone);
        type(login, R.id.id_login_username_edittext, phone);
        click(login, R.id.id_login_getcode_text);
        // The toast must also match, so the screen has handled the success answer and not only the
        // server.
        waitFor(() -> server.lastSmsCode(phone) != null && !server.lastSmsCode(phone).equals(before)
                && "验证码发送成功,请注意查收".equals(toast()));
        return server.lastSmsCode(phone);
    }

    /** Lets the splash's clock run until, after the session check and its second's pause, it opens home. */
    private static void landsOnHome(MainActivity splash) {
        // Each poll advances the main looper by 100 ms so the splash's delayed start can run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(splash).peekNextStartedActivity();
            // An intent without a component is popped so that the explicit home intent queued
            // after it becomes the next one peeked.
            if (started != null && started.getComponent() == null) {
                shadowOf(splash).getNextStartedActivity();   // the permission request
            }
            return started != null && started.getComponent() != null;
        });
        // next() checks that the started intent targets HomePageActivity, and the splash must be
        // finishing behind it.
        next(splash, HomePageActivity.class);
        assertTrue(splash.isFinishing());
    }

    private static void tab(HomePageActivity home, String label) {
        // Clicks the bar entry showing the label, then idles the main looper so the fragment
        // transaction commits before any assertion.
        viewWithText(home.findViewById(R.id.tab), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(HomePageActivity home, Class<? extends Fragment> type) {
        // Only the first fragment of the given type is judged. An added but hidden fragment counts
        // as not shown, and no fragment of the type gives false.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.isAdded() && !f.isHidden();
            }
        }
        return false;
    }

    private static void assertPage(JoinAgreementActivity page, String title, String file) throws IOException {
        assertEquals(title, text(page, R.id.id_titlebar_title));
        // The WebView must have been pointed at the bundled asset under web/.
        assertEquals("file:///android_asset/web/" + file, shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
        // open() throws if the asset does not exist, and read() returns -1 on an empty file, so
        // this proves the page exists and has content.
        assertTrue(page.getAssets().open("web/" + file).read() >= 0);
    }
}

/*
 * Robolectric tests for the profile side of the app, each driving real activities against the
 * local test backend `server` from `AppTestBase`. They cover the 我的 tab rows, the settings screen,
 * the user and technician profile editors, the photo viewer and phone binding. Most tests log in
 * through `profile` or `login` and then click through screens. Each step pulls the next started
 * intent with `next` or `assertStarted`, and hands finished screens' results back with `returnTo`.
 * `pick` answers image pickers with files written by `picture`, and `works` reads how many work
 * slots are filled from which plus icons are hidden.
 */
package com.cyvefen.miyareservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.login.View.LoginActivity;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.model.MyImgsListModel;
import com.cyvefen.miyareservation.user.view.AddressLongListActivity;
import com.cyvefen.miyareservation.user.view.BindPhoneActivity;
import com.cyvefen.miyareservation.user.view.ChangePassActivity;
import com.cyvefen.miyareservation.user.view.CollectionActivity;
import com.cyvefen.miyareservation.user.view.ContactUsActivity;
import com.cyvefen.miyareservation.user.view.EditUserDataActivity;
import com.cyvefen.miyareservation.user.view.JoinBeforeActivity;
import com.cyvefen.miyareservation.user.view.JoinProgressActivity;
import com.cyvefen.miyareservation.user.view.MyMoneyBagActivity;
import com.cyvefen.miyareservation.user.view.PhotoViewPagerActivity;
import com.cyvefen.miyareservation.user.view.ProveActivity;
import com.cyvefen.miyareservation.user.view.TechnicianLableActivity;
import com.cyvefen.miyareservation.user.view.TechnicianUserSettingActivity;
import com.cyvefen.miyareservation.user.view.UserInfoSettingActivity;
import com.cyvefen.miyareservation.user.view.UserSettingActivity;
import com.cyvefen.miyareservation.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Profile tab, settings, profile edit, technician profile, photo viewer, bind phone. */
public class ProfileTest extends AppTestBase {

    /**
     * Plus icons of the six work slots, in slot order; a slot counts as filled when its icon is
     * GONE.
     */
    private static final int[] WORK_PLUS = {R.id.id_technician_big_image_plus, R.id.id_technician_two_image_plus,
            R.id.id_technician_three_image_plus, R.id.id_technician_four_image_plus,
            R.id.id_technician_five_image_plus, R.id.id_technician_six_image_plus};

    /** Logged out the 我的 tab asks for a login; logged in its rows open their screens, the join row by enter state. */
    @Test
    public void profileTabRowsAndJoinEntry() throws IOException {
        // `Variable` is a singleton, so its position survives between tests; resetting it before
        // the activity is built gives every run the same starting value.
        Variable.getInstance().setPosition(0);
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = shown(controller);
        // A logged-out tap on the tab must open `LoginActivity` instead of showing the profile.
        viewWithText(home.findViewById(R.id.tab), "我的").performClick();
        assertStarted(home, LoginActivity.class);
        login("13912340001");
        viewWithText(home.findViewById(R.id.tab), "我的").performClick();
        // The expected name carries the last four digits of the number logged in with.
        waitFor(() -> "用户0001".equals(text(home, R.id.id_user_name_text)));
        assertEquals("去认证", text(home, R.id.isprove_text));
        // Each row pairs a clickable view id with the screen it must open; the join row opens
        // `JoinBeforeActivity` while the user has no application filed.
        Object[][] rows = {{R.id.id_user_setting_image, UserSettingActivity.class}, {R.id.id_user_head_image, UserInfoSettingActivity.class},
                {R.id.id_user_sesame_layout, ProveActivity.class}, {R.id.id_user_collection_layout, CollectionActivity.class},
                {R.id.id_user_address_layout, AddressLongListActivity.class}, {R.id.id_user_phone_us_layout, ContactUsActivity.class},
                {R.id.id_user_change_pass_layout, ChangePassActivity.class}, {R.id.id_user_my_money_layout, MyMoneyBagActivity.class},
                {R.id.join_place_layout, JoinBeforeActivity.class}};
        // `getNextStartedActivity` removes the intent it returns, so each check sees only the
        // intent from the click just made.
        for (Object[] row : rows) {
            click(home, (Integer) row[0]);
            assertStarted(home, (Class<?>) row[1]);
        }
        // The application is filed straight at the backend; pausing and resuming then makes the
        // home screen show the new join state, after which the same row must open
        // `JoinProgressActivity`.
        applyToJoin();
        controller.pause().resume();
        waitFor(() -> "审核中".equals(text(home, R.id.user_join_text)));
        click(home, R.id.join_place_layout);
        assertStarted(home, JoinProgressActivity.class);
    }

    /** Clear cache, the update check against the server's version, and switching account. */
    @Test
    public void settingsClearCacheUpdateAndSwitchAccount() throws IOException {
        HomePageActivity home = profile("13912340001");
        click(home, R.id.id_user_setting_image);
        UserSettingActivity settings = next(home, UserSettingActivity.class);
        assertEquals("版本:1.0", text(settings, R.id.version_text));
        // An empty file dropped in the cache dir must be gone after the clear, which shows the
        // cache was really emptied.
        File cached = new File(settings.getCacheDir(), "old.tmp");
        new FileOutputStream(cached).close();
        click(settings, R.id.id_user_setting_clear_layout);
        assertFalse(cached.exists());
        assertEquals("清理成功", toast());
        // The first check runs before the backend's latest version is raised, so it must only
        // toast; raising it to 2, above the shown 1.0, must bring up the upgrade dialog.
        click(settings, R.id.upload_layout);
        waitFor(() -> "已经是最新版本了".equals(toast()));
        server.setLatestVersion(2);
        click(settings, R.id.upload_layout);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本升级", shadowOf(update).getTitle().toString());
        // The negative button dismisses the upgrade dialog so the next click reaches the settings
        // screen.
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        click(settings, R.id.id_user_setting_switch_layout);
        tapDialog("确定");
        // After confirming the account switch the stored user id is empty, login is started with
        // `LoginType` 1 and the shared position is back at 0.
        assertEquals("", SPUtils.get(app, "userId", ""));
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("LoginType", 0));
        assertEquals(0, Variable.getInstance().getPosition());
    }

    /** A user changes avatar (through the picker), name and sex; an empty name is not sent. */
    @Test
    public void userEditsAvatarNameAndSex() throws IOException {
        HomePageActivity home = profile("13912340001");
        click(home, R.id.id_user_data_layout);
        UserInfoSettingActivity edit = next(home, UserInfoSettingActivity.class);
        // Starting values for this user: sex 女 and a phone already bound.
        assertEquals("女", text(edit, R.id.id_userinfo_sex_text));
        assertEquals("已绑定", text(edit, R.id.id_userinfo_setting_tobind_phone));
        // The permission is granted before the tap so the screen opens the picker that `pick`
        // expects.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(edit, R.id.id_userinfo_setting_headimage);
        pick(edit, picture("a.png"));
        waitFor(() -> "头像上传成功".equals(toast()));
        // With an empty name, saving must leave the screen open once pending work has settled,
        // meaning nothing was sent.
        type(edit, R.id.id_userinfo_setting_input_name_edittext, "");
        click(edit, R.id.id_titlebar_mune);
        settle();
        assertFalse(edit.isFinishing());
        type(edit, R.id.id_userinfo_setting_input_name_edittext, "小明");
        click(edit, R.id.id_titlebar_mune);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        // The finished editor's result goes back to home, which must then show the new name while
        // the sex icon stays the woman image.
        returnTo(home, edit);
        waitFor(() -> "小明".equals(text(home, R.id.id_user_name_text)));
        ImageView sex = home.findViewById(R.id.id_user_sex_image);
        assertEquals(R.mipmap.user_woman_image, shadowOf(sex.getDrawable()).getCreatedFromResId());
        click(home, R.id.id_user_data_layout);
        UserInfoSettingActivity again = next(home, UserInfoSettingActivity.class);
        click(again, R.id.select_sex_layout);
        // The top item of the sex popup sets 男; saving it must swap the home sex icon to the man
        // image.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_top).performClick();
        assertEquals("男", text(again, R.id.id_userinfo_sex_text));
        click(again, R.id.id_titlebar_mune);
        waitFor(again::isFinishing);
        returnTo(home, again);
        waitFor(() -> shadowOf(sex.getDrawable()).getCreatedFromResId() == R.mipmap.user_man_image);
    }

    /** Leaving with an unsaved change (back arrow or back key) asks first; 继续编辑 stays, 确定 leaves without saving. */
    @Test
    public void leavingUnsavedEditsAsksFirst() {
        HomePageActivity home = profile("13912340001");
        click(home, R.id.id_user_data_layout);
        UserInfoSettingActivity edit = next(home, UserInfoSettingActivity.class);
        // Changing the sex gives the screen an unsaved change, which is what makes both ways out
        // ask first.
        click(edit, R.id.select_sex_layout);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_top).performClick();
        backKey(edit);
        tapDialog("继续编辑");
        assertFalse(edit.isFinishing());
        click(edit, R.id.id_titlebar_img);
        tapDialog("继续编辑");
        assertFalse(edit.isFinishing());
        click(edit, R.id.id_titlebar_img);
        tapDialog("确定");
        assertTrue(edit.isFinishing());
        // Leaving through 确定 sets no OK result, so the caller is handed nothing to apply.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }

    /** Technician 101 changes avatar, adds and deletes works, picks labels (two at most) and edits the intro; 保存 with no labels loaded. */
    @Test
    public void technicianEditsWorksLabelsAndIntro() throws IOException {
        HomePageActivity home = profile("13800000101");
        click(home, R.id.id_user_head_image);
        TechnicianUserSettingActivity tech = next(home, TechnicianUserSettingActivity.class);
        // This technician starts with two works and two labels.
        assertEquals(2, works(tech));
        assertEquals("手法专业,耐心细致", text(tech, R.id.id_technician_label_text));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(tech, R.id.techniaian_head_layout);
        pick(tech, picture("head.png"));
        waitFor(() -> "头像上传成功".equals(toast()));
        // Tapping the third slot, the first empty one, opens the picker; answering with two files
        // fills two slots at once, 2 + 2 = 4.
        click(tech, R.id.id_technician_three_image);
        pick(tech, picture("w1.png"), picture("w2.png"));
        waitFor(() -> works(tech) == 4);
        // A long press on the first slot must not open the viewer but ask to delete; confirming
        // leaves 4 - 1 = 3 works.
        longPress(tech.findViewById(R.id.id_technician_big_image));
        assertTrue("a long press only asks to delete", shadowOf(tech).peekNextStartedActivity() == null);
        tapDialog("确定");
        waitFor(() -> works(tech) == 3);

        click(tech, R.id.label_layout);
        TechnicianLableActivity labels = next(tech, TechnicianLableActivity.class);
        RecyclerView grid = labels.findViewById(R.id.lable_recycler);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6);
        // Three taps with a limit of two: the third is refused with the toast, and the label text
        // shows the two that were kept.
        for (int i : new int[]{0, 3, 5}) {
            item(grid, i).findViewById(R.id.lable_item_box).performClick();
        }
        assertEquals("最多选择两项哦", toast());
        click(labels, R.id.id_titlebar_mune);
        returnTo(tech, labels);
        assertEquals("手法专业,技术精湛", text(tech, R.id.id_technician_label_text));

        click(tech, R.id.data_layout);
        EditUserDataActivity intro = next(tech, EditUserDataActivity.class);
        assertEquals("擅长短发设计与日系烫染。", text(intro, R.id.edittext_input_data_edit));
        // An empty intro is refused and the screen stays open; a non-empty one finishes and is
        // handed back with `returnTo`.
        type(intro, R.id.edittext_input_data_edit, "");
        click(intro, R.id.id_titlebar_mune);
        assertFalse(intro.isFinishing());
        type(intro, R.id.edittext_input_data_edit, "十年烫染经验。");
        click(intro, R.id.id_titlebar_mune);
        returnTo(tech, intro);
        // The intro and labels are not saved yet, so the back key asks; 继续编辑 keeps the screen and
        // the save button then sends everything.
        backKey(tech);
        tapDialog("继续编辑");
        assertFalse(tech.isFinishing());
        click(tech, R.id.id_titlebar_mune);
        waitFor(tech::isFinishing);
        assertEquals("修改成功", toast());

        // A new home screen reloads from the backend, so the checks below prove labels, intro and
        // the three works were stored and the sex was left as it was.
        HomePageActivity again = launch(HomePageActivity.class);
        waitFor(() -> "李娜".equals(text(again, R.id.id_user_name_text)));
        click(again, R.id.id_user_head_image);
        TechnicianUserSettingActivity saved = next(again, TechnicianUserSettingActivity.class);
        assertEquals("手法专业,技术精湛", text(saved, R.id.id_technician_label_text));
        assertEquals("十年烫染经验。", text(saved, R.id.id_technician_data_text));
        assertEquals("女", text(saved, R.id.technician_sex_text));
        assertEquals(3, works(saved));

        // The port is closed again before any request, so calls to it fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {   // no backend: the labels do not load, 保存 hands back none
            RetrofitUtil.setBaseUrl("http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        TechnicianLableActivity unloaded = launch(TechnicianLableActivity.class);
        waitFor(() -> "网络连接失败".equals(toast()));
        click(unloaded, R.id.id_titlebar_mune);
        assertTrue(unloaded.isFinishing());
        // With no labels loaded, 保存 still finishes and hands back an empty `mLables` list rather
        // than none.
        assertTrue(shadowOf(unloaded).getResultIntent().getStringArrayListExtra("mLables").isEmpty());
    }

    /** A tap on a shown work opens the photo viewer on the works, at the tapped one. */
    @Test
    public void photoViewerOpensAtTheTappedWork() {
        HomePageActivity home = profile("13800000101");
        click(home, R.id.id_user_head_image);
        TechnicianUserSettingActivity tech = next(home, TechnicianUserSettingActivity.class);
        assertEquals(2, works(tech));
        // Tapping the second slot must open the viewer at index 1 over both works, in slot order.
        click(tech, R.id.id_technician_two_image);
        PhotoViewPagerActivity viewer = next(tech, PhotoViewPagerActivity.class);
        ViewPager pager = viewer.findViewById(R.id.photo_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        List<String> shown = ((MyImgsListModel) viewer.getIntent().getSerializableExtra("dataBean")).getData();
        assertTrue(shown.toString(), shown.get(0).endsWith("/w101a.png") && shown.get(1).endsWith("/w101b.png"));
    }

    /** From the profile edit screen a user binds a new phone; a bad number and one another user holds are refused. */
    @Test
    public void bindPhoneFromProfileEdit() throws IOException {
        HomePageActivity home = profile("13912340001");
        // The id is kept so the end of the test can show the new number logs into this same
        // account.
        String userId = (String) SPUtils.get(app, "userId", "");
        click(home, R.id.id_user_data_layout);
        UserInfoSettingActivity edit = next(home, UserInfoSettingActivity.class);
        click(edit, R.id.id_userinfo_setting_tobind_phone);
        BindPhoneActivity bind = next(edit, BindPhoneActivity.class);
        // A three-digit number is refused before any code is requested.
        type(bind, R.id.id_bind_phone_edittext, "123");
        click(bind, R.id.id_bind_phone_getcode_text);
        assertEquals("请输入正确的手机号", toast());
        // The 138 number already belongs to another account and is refused; the other binds. Both
        // first get a code, read back from the backend with `lastSmsCode`.
        for (String phone : new String[]{"13800000102", "13912340009"}) {
            type(bind, R.id.id_bind_phone_edittext, phone);
            click(bind, R.id.id_bind_phone_getcode_text);
            waitFor(() -> toast().startsWith("验证码发送成功"));
            type(bind, R.id.id_bind_phone_code_edittext, server.lastSmsCode(phone));
            click(bind, R.id.id_bind_phone_button);
            waitFor(() -> toast().startsWith(phone.startsWith("138") ? "该手机号已注册" : "绑定成功"));
        }
        // A successful bind starts the home screen.
        assertStarted(bind, HomePageActivity.class);
        // Clearing stored preferences drops the current session, so the login below starts fresh
        // with the new number.
        SPUtils.clear(app);
        login("13912340009");
        assertEquals(userId, SPUtils.get(app, "userId", ""));
    }

    // ------------------------------------------------------------------ helpers

    private static void assertStarted(Activity from, Class<?> expected) {
        // Consumes the next started intent and fails with the expected class name when nothing was
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started for " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // Only a finished child has a result to hand back. The child's own launch intent is passed
        // so the shadow can match it to the parent's `startActivityForResult` call.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Answers the image picker the screen opened with the given files. */
    private static void pick(Activity activity, File... files) {
        // The picker request is consumed here, so a later `next` or `assertStarted` sees only
        // intents started after it.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // The data URI is always the first file; with several files the `ClipData` lists all of
        // them, the first again. For example, `pick(w1, w2)` gives data w1 and clip [w1, w2].
        Intent answer = new Intent().setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            answer.setClipData(clip);
        }
        // Answering with `RESULT_OK` makes the screen handle the files as chosen.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    /**
     * Writes a file in the app's files dir whose bytes are its own name in UTF-8, not image data,
     * and returns it for `pick`.
     */
    private File picture(String name) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** Filled work slots: those whose plus icon is hidden. */
    private static int works(Activity tech) {
        // Counts hidden plus icons over all six slots. For example, two works hide the first two
        // icons, giving 2.
        int n = 0;
        for (int id : WORK_PLUS) {
            n += tech.findViewById(id).getVisibility() == View.GONE ? 1 : 0;
        }
        return n;
    }

    /** Files a join application for the logged-in user at the backend, as the join form does. */
    private void applyToJoin() throws IOException {
        // Posts straight to the test backend, bypassing the app's join form.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/applyEnter").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The stored token ties the application to the logged-in user, so a login must come first.
        c.setRequestProperty("token", (String) SPUtils.get(app, "token", ""));
        // Each use closes the previous key's value as "AAAA" and opens the next key, so
        // `"shopBgPhoto" + image + "shopPhoto"` reads `"shopBgPhoto":"AAAA","shopPhoto"`.
        String image = "\":\"AAAA\",\"";
        c.getOutputStream().write(("{\"shopName\":\"小店\",\"address\":\"保定\",\"shopPhone\":\"13912340001\",\"userName\":\"张三\","
                + "\"shopType\":\"到店服务\",\"openDate\":\"09:00\",\"closeDate\":\"21:00\",\"shopBgPhoto" + image + "shopPhoto" + image
                + "stopLicence" + image + "frontIdCard" + image + "versoIdCard\":\"AAAA\"}").getBytes(StandardCharsets.UTF_8));
        // `getInputStream` throws on an HTTP error status, and the body must also report code 200
        // for the filing to count.
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":200"));
        }
    }
}

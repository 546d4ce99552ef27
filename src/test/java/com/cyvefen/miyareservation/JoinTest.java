/*
 * Robolectric tests for the shop join application, the address book and real-name verification,
 * driven through the screens' views against the server the tests share. Screens opened for a
 * result get their results fed back by hand through receiveResult, since Robolectric does not
 * deliver them. Photo slots are filled by answering each picker intent with a small PNG written to
 * the cache directory. The test changes review state on the server between steps, so each later
 * progress screen is launched fresh to read it.
 */
package com.cyvefen.miyareservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.view.AddAddressActivity;
import com.cyvefen.miyareservation.user.view.AddressLongListActivity;
import com.cyvefen.miyareservation.user.view.JoinBeforeActivity;
import com.cyvefen.miyareservation.user.view.JoinPlaceActivity;
import com.cyvefen.miyareservation.user.view.JoinProgressActivity;
import com.cyvefen.miyareservation.user.view.NewJoinPlaceActivity;
import com.cyvefen.miyareservation.user.view.ProveActivity;
import com.cyvefen.miyareservation.user.view.SearchLocationActivity;
import com.cyvefen.miyareservation.utils.ExampleDialog;
import com.cyvefen.miyareservation.utils.SPUtils;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Join application, addresses, real-name verification. */
public class JoinTest extends AppTestBase {

    /** A 1x1 PNG, the photo the picker hands back. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /**
     * Only dialogs still showing are searched, so a dismissed dialog with the same text cannot
     * satisfy the check.
     */
    private static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && viewWithText(d.getWindow().getDecorView(), text) != null) return true;
        }
        return false;
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Hands the result the finished screen set back to the screen that started it, as the host does. */
    private static void giveResult(Activity to, Activity finished) {
        // The finished screen must already be finishing; its own launch intent is passed as the
        // request intent.
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The join form that {@code from} started, kept with its controller so it can be destroyed once it finishes. */
    private static ActivityController<NewJoinPlaceActivity> form(Activity from) {
        // Takes the next started intent from the given screen, so it must be called right after
        // the click that opens the form.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(NewJoinPlaceActivity.class.getName(), intent.getComponent().getClassName());
        // Built with a controller rather than next, so the test can later pause, stop and destroy
        // it.
        ActivityController<NewJoinPlaceActivity> form = Robolectric.buildActivity(NewJoinPlaceActivity.class, intent).setup();
        shown(form);
        return form;
    }

    /**
     * Collects every NumberPicker under root depth-first in view order, so list indices follow the
     * layout's order of wheels.
     */
    private static void pickers(View root, List<NumberPicker> into) {
        if (root instanceof NumberPicker) into.add((NumberPicker) root);
        // The loop runs only for ViewGroups; for a leaf view the condition fails at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            pickers(((ViewGroup) root).getChildAt(i), into);
        }
    }

    /** The photo file the picker hands back. */
    private File photo() throws IOException {
        // Every call rewrites the same cache file, so all slots and forms share one file.
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        return photo;
    }

    /** Picks a photo for each of the six slots and fills the text fields; each slot shows its photo. */
    private void fill(NewJoinPlaceActivity form) throws IOException {
        File photo = photo();
        // Each pair is a clickable slot and the placeholder icon inside it; the icon is expected
        // to hide once a photo is set.
        int[][] slots = {{R.id.shop_face_layout, R.id.shop_face_icon}, {R.id.shop_bee_layout, R.id.shop_bee_icon},
                {R.id.shop_logo_layout, R.id.shop_logo_icon}, {R.id.shop_license_layout, R.id.shop_license_icon},
                {R.id.shop_card_on_layout, R.id.shop_card_on_icon}, {R.id.shop_card_off_layout, R.id.shop_card_off_icon}};
        for (int[] slot : slots) {
            click(form, slot[0]);
            // Each slot opens a content picker for a result; answering it with the file URI is how
            // the form receives the photo.
            Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
            shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            assertEquals(View.GONE, form.findViewById(slot[1]).getVisibility());
        }
        type(form, R.id.join_name, "指尖美甲(新店)");
        type(form, R.id.shop_address, "河北省保定市莲池区裕华西路300号");
        type(form, R.id.shop_people, "张三");
    }

    /** Submits the form: the loading dialog shows over it, the application goes in, the progress page opens. */
    private JoinProgressActivity submit(ActivityController<NewJoinPlaceActivity> form) {
        click(form.get(), R.id.join_button);
        // The loading dialog's context must wrap the form itself, so the dialog belongs to the
        // form and not to the screen that follows.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertSame(form.get(), ((ContextWrapper) loading.getContext()).getBaseContext());
        // Submission is asynchronous; the form finishes only after the reply.
        waitFor(form.get()::isFinishing);
        assertEquals("提交申请成功", toast());
        JoinProgressActivity progress = next(form.get(), JoinProgressActivity.class);
        // The form is destroyed through its controller before settle, so the progress screen is
        // checked with the form gone.
        form.pause().stop().destroy();
        settle();   // "under review" keeps the layout's own state
        // Under review the button row shows and the pass section, which holds the login, stays
        // hidden.
        assertTrue(shown(progress, R.id.button_layout) && !shown(progress, R.id.pass_layout));
        assertEquals("审核中", text(progress, R.id.join_state_text));
        return progress;
    }

    /** Intro, example photo, hours, photos and fields (incomplete once), progress, the 门头 photo sent; a second one while under review is refused; refused, re-applied, approved with the login the server made. */
    @Test
    public void joinApplicationReviewAndReapply() throws IOException {
        HomePageActivity home = profile("13912340034");
        // The user id saved at login is kept for the server review calls later.
        String userId = (String) SPUtils.get(app, "userId", "");
        click(home, R.id.join_place_layout);
        JoinBeforeActivity intro = next(home, JoinBeforeActivity.class);
        click(intro, R.id.join_before_button);
        ActivityController<NewJoinPlaceActivity> first = form(intro);
        NewJoinPlaceActivity form = first.get();
        // The form fills its phone field from the logged-in account.
        assertEquals("13912340034", text(form, R.id.joinPhone));

        click(form, R.id.example_one);
        // The example button opens ExampleDialog as an activity titled with the shop-front example
        // string.
        assertEquals(app.getString(R.string.example_shop_front), text(next(form, ExampleDialog.class), R.id.example_title));

        click(form, R.id.joinTime);
        List<NumberPicker> wheels = new ArrayList<>();
        // The time dialog's four wheels come in order: start hour, start minute, end hour, end
        // minute, giving 10:00 - 22:30 once confirmed.
        pickers(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(10);
        wheels.get(1).setValue(0);
        wheels.get(2).setValue(22);
        wheels.get(3).setValue(30);
        tapDialog("确定");
        assertEquals("10:00 - 22:30", text(form, R.id.joinTime));

        // With no photos or fields, submitting brings up the incomplete-info dialog instead of
        // sending anything.
        click(form, R.id.join_button);
        assertTrue(dialogShows("请将信息填写完整!"));
        tapDialog("确定");

        // The first slot click shows a prompt; confirming it leads to a CAMERA permission request,
        // which is then granted so the picker path in fill runs.
        click(form, R.id.shop_face_layout);
        tapDialog("确定");
        assertEquals(Manifest.permission.CAMERA, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        fill(form);
        JoinProgressActivity review = submit(first);
        // The stored application, read back through the API, has a shop front photo path starting
        // with upload/, so the photo was uploaded.
        assertTrue(new Gson().toJson(RetrofitUtil.getRetrofit().getJoinProgress().execute().body().getData()).contains("\"shopFacePhoto\":\"upload/"));
        // Applying again while under review is refused with a toast and the second form stays
        // open.
        click(review, R.id.join_progress_button);
        ActivityController<NewJoinPlaceActivity> twice = form(review);
        fill(twice.get());
        click(twice.get(), R.id.join_button);
        waitFor(() -> "入驻申请审核中".equals(toast()));
        assertFalse(twice.get().isFinishing());
        twice.pause().stop().destroy();

        // The server rejects the application; a freshly launched progress screen shows the failure
        // and lets the user reapply.
        server.reviewJoin(userId, false);
        JoinProgressActivity refused = launch(JoinProgressActivity.class);
        waitFor(() -> "审核失败".equals(text(refused, R.id.join_state_text)));
        click(refused, R.id.join_progress_button);
        ActivityController<NewJoinPlaceActivity> again = form(refused);
        fill(again.get());
        submit(again);

        // After approval the pass section shows the account phone and the password the server
        // generated, which is read back from the API to compare.
        server.reviewJoin(userId, true);
        JoinProgressActivity approved = launch(JoinProgressActivity.class);
        waitFor(() -> shown(approved, R.id.pass_layout));
        assertFalse(shown(approved, R.id.button_layout));
        assertEquals("审核通过", text(approved, R.id.join_state_text));
        assertEquals("13912340034", text(approved, R.id.join_progress_username));
        String password = RetrofitUtil.getRetrofit().getJoinProgress().execute().body().getData().getPassword();
        assertFalse(password.isEmpty());
        assertEquals(password, text(approved, R.id.join_progress_password));
    }

    /** The older join form: a press dragged off 提交 sends nothing, a double tap sends one application. */
    @Test
    public void olderJoinFormSubmitsOncePerClick() throws IOException {
        login("13912340037");
        // The camera permission is granted up front so slot clicks go straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        JoinPlaceActivity form = launch(JoinPlaceActivity.class);
        View button = form.findViewById(R.id.join_button);
        // A press that starts on the button and ends in ACTION_CANCEL far outside it must not
        // count as a click, so no validation dialog may appear.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 5, 500, 0));
        assertFalse(dialogShows("请将信息填写完整!"));
        File photo = photo();
        // The older form has five photo slots, each answered with the same file.
        for (int slot : new int[]{R.id.logo_layout, R.id.license_layout, R.id.idcard_on_layout, R.id.idcard_off_layout, R.id.bee_layout}) {
            click(form, slot);
            Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
            shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        type(form, R.id.join_name, "指尖美甲(老店)");
        type(form, R.id.join_address, "河北省保定市莲池区裕华西路302号");
        type(form, R.id.join_username, "李四");
        // Two clicks in a row must send one application: only the success toast appears, with no
        // failure toast from a second request.
        click(form, R.id.join_button);
        click(form, R.id.join_button);
        waitFor(form::isFinishing);
        // settle after finishing lets pending toasts show before they are checked.
        settle();
        assertEquals("提交申请成功", toast());
        assertFalse(ShadowToast.showedToast("提交申请失败"));
    }

    /** List (empty), add through the place search (incomplete and bad phone once), pick (a long press only asks to delete), delete. */
    @Test
    public void addressesListAddPickAndDelete() {
        HomePageActivity home = profile("13912340035");
        click(home, R.id.id_user_address_layout);
        AddressLongListActivity list = next(home, AddressLongListActivity.class);
        // A user with no addresses sees the empty image.
        waitFor(() -> shown(list, R.id.address_nodata_img));
        click(list, R.id.address_list_add_layout);
        AddAddressActivity add = next(list, AddAddressActivity.class);
        // The title bar menu item saves; with empty fields it only shows a toast.
        click(add, R.id.id_titlebar_mune);
        assertEquals("请将信息填写完整", toast());
        type(add, R.id.input_name_edit, "张三");
        // The seven-digit phone passes the completeness check but is refused as a phone number
        // once the place is chosen.
        type(add, R.id.input_phone_edit, "1391234");
        type(add, R.id.input_detali_address_edit, "3单元201");
        // The place comes from the place search screen, not from typing.
        click(add, R.id.select_address_layout);
        SearchLocationActivity search = next(add, SearchLocationActivity.class);
        type(search, R.id.keyWord, "总督署");
        RecyclerView tips = search.findViewById(R.id.inputtip_list);
        waitFor(() -> tips.getAdapter() != null && tips.getAdapter().getItemCount() == 1);
        item(tips, 0).performClick();
        // The search screen's result goes to the add screen, which then shows the chosen place
        // name.
        giveResult(add, search);
        assertEquals("直隶总督署", text(add, R.id.address_address));
        click(add, R.id.id_titlebar_mune);
        assertEquals("请输入正确的手机号", toast());
        type(add, R.id.input_phone_edit, "13912340035");
        click(add, R.id.id_titlebar_mune);
        waitFor(add::isFinishing);
        assertEquals("添加地址成功", toast());
        // Handing the add screen's result to the list reloads it; the row joins the place name
        // with the detail address.
        giveResult(list, add);
        RecyclerView rows = list.findViewById(R.id.address_list_recyclerview);
        waitFor(() -> shown(list, R.id.address_list_recyclerview) && rows.getAdapter().getItemCount() == 1);
        assertEquals("直隶总督署3单元201", ((TextView) item(rows, 0).findViewById(R.id.item_address)).getText().toString());

        // With sign set to 1 the list is a picker: tapping a row sets result code 1001 with the
        // address and phone.
        AddressLongListActivity picker = launch(AddressLongListActivity.class, new Intent().putExtra("sign", 1));
        RecyclerView pickRows = picker.findViewById(R.id.address_list_recyclerview);
        waitFor(() -> pickRows.getAdapter() != null);
        // Cancelling the delete prompt must leave the picker open, so the long press did not also
        // pick the row.
        longPress(item(pickRows, 0));
        tapDialog("取消");
        assertFalse("a long press only asks to delete", picker.isFinishing());
        item(pickRows, 0).performClick();
        assertEquals(1001, shadowOf(picker).getResultCode());
        assertEquals("直隶总督署", shadowOf(picker).getResultIntent().getStringExtra("address"));
        assertEquals("13912340035", shadowOf(picker).getResultIntent().getStringExtra("phonenum"));

        // Back on the first list, a long press and confirm delete the only address, bringing back
        // the empty image.
        item(rows, 0).performLongClick();
        tapDialog("确定");
        waitFor(() -> shown(list, R.id.address_nodata_img));
        assertEquals("删除成功", toast());
    }

    /** A lapsed session is told; an ID number with a bad checksum fails; a valid one verifies the user. */
    @Test
    public void realNameVerification() throws IOException {
        HomePageActivity home = profile("13912340036");
        // An unverified user sees the go-verify label.
        assertEquals("去认证", text(home, R.id.isprove_text));
        click(home, R.id.id_user_sesame_layout);
        ProveActivity prove = next(home, ProveActivity.class);
        assertEquals("13912340036", text(prove, R.id.phone_edit));
        type(prove, R.id.name_edit, "张三");
        type(prove, R.id.id_edit, "110105194912310021");
        // The saved token is swapped for an invalid one to get the login-required reply, then
        // restored.
        String token = (String) SPUtils.get(app, "token", "");
        SPUtils.put(app, "token", "lapsed");
        click(prove, R.id.push_button);
        waitFor(() -> "请先登录".equals(toast()));
        SPUtils.put(app, "token", token);
        // The two ID numbers differ only in their last, check character; the first is refused and
        // the screen stays open.
        click(prove, R.id.push_button);
        waitFor(() -> dialogShows("身份验证失败，请核对信息后重新提交"));
        tapDialog("确定");
        assertFalse(prove.isFinishing());
        type(prove, R.id.id_edit, "11010519491231002X");
        click(prove, R.id.push_button);
        waitFor(() -> dialogShows("恭喜,认证成功!"));
        tapDialog("确定");
        assertTrue(prove.isFinishing());
        // After verification the user info reports auth as 1.
        assertEquals("1", RetrofitUtil.getRetrofit().getUserInfo().execute().body().getData().getAuth());
    }
}

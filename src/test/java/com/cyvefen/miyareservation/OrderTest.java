/*
 * Exercises the orders tab of HomePageActivity and the order endpoints of ServiceApi against the
 * `server` object from AppTestBase. A test first makes a customer and books orders on separate
 * days. It then moves the orders through server states: accepted, paid, refund reviewed,
 * technicians proposed. Finally it opens the tab and checks the paged lists of the five sub-tabs,
 * the row buttons, dialogs and popups. The all-orders and shop pages use different recycler and
 * refresh-layout ids, so the list helpers try one id and fall back to the other. Lists page five
 * orders at a time.
 */
package com.cyvefen.miyareservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.alipay.sdk.app.PayTask;
import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.networkutils.ServiceApi;
import com.cyvefen.miyareservation.orderform.adapter.OrderAllAdapter;
import com.cyvefen.miyareservation.orderform.model.OrderAllBean;
import com.cyvefen.miyareservation.orderform.presenter.CommentPresenter;
import com.cyvefen.miyareservation.orderform.view.OrderAllFragment;
import com.cyvefen.miyareservation.orderform.view.OrderCommentActivity;
import com.cyvefen.miyareservation.orderform.view.OrderFormFragment;
import com.cyvefen.miyareservation.orderform.view.OrderHomeFragment;
import com.cyvefen.miyareservation.orderform.view.OrderMoneyNoFragment;
import com.cyvefen.miyareservation.orderform.view.OrderMoneyReadyFragment;
import com.cyvefen.miyareservation.orderform.view.OrderShopFragment;
import com.cyvefen.miyareservation.reservation.model.CommentBean;
import com.cyvefen.miyareservation.reservation.view.NewTechnicianListActivity;
import com.cyvefen.miyareservation.utils.DialogActivity;
import com.cyvefen.miyareservation.utils.EventMessage;
import com.cyvefen.miyareservation.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The orders tab and its actions; the backend's order states and money; the order rows by state. */
public class OrderTest extends AppTestBase {

    /**
     * Set by customer() and sent by book() as the ordering user, so customer() must run before any
     * booking.
     */
    private String userId;
    /**
     * Days ahead of today for the next booking. It is raised before use, so the first order is
     * tomorrow and no two share a day. JUnit makes a new instance per test, so it restarts at
     * zero.
     */
    private int day;

    /** Logs in through the app and gives the user a delivery address; returns the address id. */
    private String customer() throws IOException {
        login("13912340018");
        userId = (String) SPUtils.get(app, "userId", "");
        // The address call's data is the new address id, which tests pass to book() to make a
        // home-visit order.
        return RetrofitUtil.getRetrofit().addAddress(userId, "河北省保定市莲池区裕华西路300号", "13912340018", "2单元",
                "38.8600", "115.4900", "张三").execute().body().getData();
    }

    /** Books as ReservationActivity does (addOrder), each on its own later day; addressId null = to the shop. */
    private String book(String abilityId, String addressId) throws IOException {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, ++day);
        String time = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime()) + " 10:00";
        // The second argument is the ability id's first character. The order type sent is 1 with
        // an address and 0 without.
        BaseResult<?> r = RetrofitUtil.getRetrofit().addOrder(time, abilityId, abilityId.substring(0, 1), addressId,
                addressId == null ? 0 : 1, userId).execute().body();
        assertTrue(r.getMessage(), r.isOK());
        // The data of a successful addOrder is the new order's id, which the tests use to drive
        // server states.
        return (String) r.getData();
    }

    /** Home with the orders tab tapped. */
    private HomePageActivity orders() {
        // Reset because the position outlives tests; home then opens on its first tab.
        Variable.getInstance().setPosition(0);
        HomePageActivity home = launch(HomePageActivity.class);
        tab(home.findViewById(R.id.tab), "订单");
        // Lets the first page load of the default sub-tab run before callers wait on rows.
        settle();
        return home;
    }

    /** Taps the tab with this title in the bar. */
    private static void tab(View bar, String title) {
        viewWithText(bar, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the orders page of that type. */
    private static View page(HomePageActivity home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Returns the view of the first fragment of the type; if there is none, an
            // AssertionError names the type.
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type);
    }

    private static RecyclerView list(View page) {
        View v = page.findViewById(R.id.id_orderall_recycler);
        // The shop-style pages use their own recycler id, and the fallback lets one helper serve
        // every sub-tab.
        return (RecyclerView) (v != null ? v : page.findViewById(R.id.id_ordershop_recycler));
    }

    private static int rows(View page) {
        RecyclerView rv = list(page);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(View page, int position) {
        return item(list(page), position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void refresh(View page, boolean more) {
        // The refresh layout id also differs between the two page kinds; the all-orders id is
        // tried first.
        SmartRefreshLayout layout = (SmartRefreshLayout) page.findViewById(
                page.findViewById(R.id.id_order_all_refreshlayout) != null ? R.id.id_order_all_refreshlayout : R.id.id_order_shop_refreshlayout);
        // autoLoadMore asks for the next page and autoRefresh reloads the first; settle() then
        // runs the work they start.
        if (more) layout.autoLoadMore(); else layout.autoRefresh();
        settle();
    }

    /** Each tab shows its orders five at a time, loads more, refreshes, shows the empty view and opens the shop. */
    @Test
    public void ordersTabsFilterPageRefreshAndOpenTheShop() throws IOException {
        String address = customer();
        // Six shop orders alternate two services, and one home visit follows, seven orders in all.
        for (int i = 0; i < 6; i++) book(i % 2 == 0 ? "1011" : "1021", null);
        String door = book("1012", address);
        HomePageActivity home = orders();
        View all = page(home, OrderAllFragment.class);
        // The first page holds five rows, and load-more adds the remaining two.
        waitFor(() -> rows(all) == 5);
        refresh(all, true);
        waitFor(() -> rows(all) == 7);

        tab(home.findViewById(R.id.id_orderform_selectbar), "到店服务");
        View shop = page(home, OrderShopFragment.class);
        // The shop sub-tab sees only the six shop orders: five, then six after load-more.
        waitFor(() -> rows(shop) == 5);
        refresh(shop, true);
        waitFor(() -> rows(shop) == 6);
        assertEquals("到店服务", text(row(shop, 5), R.id.id_order_title_red_type));

        tab(home.findViewById(R.id.id_orderform_selectbar), "待付款");
        View unpaid = page(home, OrderMoneyNoFragment.class);
        // Waiting orders cannot be paid yet, so the unpaid sub-tab starts on its empty layout.
        waitFor(() -> shown(unpaid, R.id.order_shop_no_layout));
        assertFalse(shown(unpaid, R.id.order_shop_have_layout));
        // Once the home visit is accepted it becomes unpaid, and a pull refresh shows it as the
        // only row.
        server.acceptOrder(door);
        refresh(unpaid, false);
        waitFor(() -> rows(unpaid) == 1);
        assertTrue(shown(unpaid, R.id.order_shop_have_layout));

        tab(home.findViewById(R.id.id_orderform_selectbar), "上门服务");
        View visit = page(home, OrderHomeFragment.class);
        waitFor(() -> rows(visit) == 1);
        assertEquals("上门服务", text(row(visit, 0), R.id.id_order_title_red_type));
        // The row's jump area opens the technician list of the order's shop and passes its shopId.
        row(visit, 0).findViewById(R.id.jump_layout).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(NewTechnicianListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("shopId"));

        // the orders page's view is made again: its tabs and pages once more, the 全部 list filled
        Fragment form = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof OrderFormFragment) form = f;
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view but
        // keeps the instance, so its child tabs and pages are built a second time.
        home.getSupportFragmentManager().beginTransaction().detach(form).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(form).commitNow();
        settle();
        View again = page(home, OrderAllFragment.class);
        // The rebuilt all-orders page must load again, and the bar must still switch sub-tabs.
        waitFor(() -> rows(again) == 5);
        tab(home.findViewById(R.id.id_orderform_selectbar), "上门服务");
        waitFor(() -> rows(page(home, OrderHomeFragment.class)) == 1);
    }

    /** A first page loaded for any reason (here the event of a posted comment) starts paging again on every tab; load-more before a page came does nothing. */
    @Test
    public void everyFirstPageStartsPagingAgain() throws IOException {
        String address = customer();
        // Each pass makes one accepted home visit, unpaid, and one paid shop order. That gives six
        // orders on every sub-tab and twelve on the all tab.
        for (int i = 0; i < 6; i++) {
            server.acceptOrder(book("1012", address));
            String paid = book("1011", null);
            server.acceptOrder(paid);
            server.markPaid(paid);
        }
        String[] titles = {"全部", "到店服务", "上门服务", "待付款", "已付款"};
        List<Class<? extends Fragment>> types = Arrays.asList(OrderAllFragment.class, OrderShopFragment.class,
                OrderHomeFragment.class, OrderMoneyNoFragment.class, OrderMoneyReadyFragment.class);
        // Because the first loads fail, load-more is tried on every tab before any page arrived,
        // and it must not fetch a page of its own.
        RetrofitUtil.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/down/");   // the first loads fail
        HomePageActivity home = orders();
        for (int i = 0; i < 5; i++) {
            tab(home.findViewById(R.id.id_orderform_selectbar), titles[i]);
            refresh(page(home, types.get(i)), true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the footer closes
        }
        // Restores the base URL so later requests succeed.
        RetrofitUtil.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 5; i++) {
                tab(home.findViewById(R.id.id_orderform_selectbar), titles[i]);
                View p = page(home, types.get(i));
                // Round 0 pulls each first page by hand. Round 1 relies on the event posted at the
                // end of round 0 to reload every tab.
                if (round == 0) refresh(p, false);
                waitFor(() -> rows(p) == 5);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                refresh(p, true);
                // Page two gives ten rows on the all tab (two pages of five) and six elsewhere.
                // These counts hold only if paging restarted at the first page.
                int more = i == 0 ? 10 : 6;
                waitFor(() -> rows(p) == more);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // The same event as after a posted comment; it causes the reloads checked in the next
            // round.
            EventBus.getDefault().post(new EventMessage<>(1001, "EventData"));
            settle();
        }
    }

    /** A waiting order (到店服务 tab) and an accepted unpaid one are cancelled after the confirm dialog. */
    @Test
    public void cancelOrders() throws IOException {
        customer();
        String waiting = book("1011", null);
        String accepted = book("1021", null);
        server.acceptOrder(accepted);
        HomePageActivity home = orders();
        tab(home.findViewById(R.id.id_orderform_selectbar), "到店服务");
        View shop = page(home, OrderShopFragment.class);
        // Rows are newest first, so row 1 is the waiting order, cancelled with its one_cancle
        // button.
        waitFor(() -> rows(shop) == 2);
        row(shop, 1).findViewById(R.id.one_cancle).performClick();
        tapDialog("取消订单");
        // A cancelled order has server state 0.
        waitFor(() -> server.orderState(waiting) == 0);
        // After the list reloads, the row is bound as view type 0 with the expired label.
        waitFor(() -> list(shop).getAdapter().getItemViewType(1) == 0);
        assertEquals("已失效", text(row(shop, 1), R.id.id_order_title_black_right_text));
        // The accepted order uses a different cancel button in its layout but the same confirm
        // dialog.
        row(shop, 0).findViewById(R.id.id_order_home_cancle_order_layout).performClick();
        tapDialog("取消订单");
        waitFor(() -> server.orderState(accepted) == 0);
    }

    /** Alipay answers unpaid (支付失败); the popup opens on WeChat again, which is not installed; a paid answer and the payment notice move the order to 已付款. */
    @Test
    public void payAnAcceptedOrder() throws Exception {
        customer();
        String id = book("1011", null);
        server.acceptOrder(id);
        HomePageActivity home = orders();
        tab(home.findViewById(R.id.id_orderform_selectbar), "待付款");
        View unpaid = page(home, OrderMoneyNoFragment.class);
        waitFor(() -> rows(unpaid) == 1);

        // With no Alipay answer queued, the payment ends in the failure toast, and the order stays
        // in state 3, as after acceptance.
        payByAlipay(openPay(unpaid));
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals(3, server.orderState(id));
        // The toast count is saved to prove later that the WeChat attempt produced no Alipay
        // result.
        int toasts = ShadowToast.shownToastCount();

        PopupWindow popup = openPay(unpaid);   // opens on WeChat again and pays with it
        // The pay button's text carries the order amount, 68.
        assertEquals("去支付68元", text(popup.getContentView(), R.id.pay_button));
        popup.getContentView().findViewById(R.id.pay_button).performClick();
        waitFor(() -> !popup.isShowing());
        Thread.sleep(300);   // an Alipay answer would be on its way by now
        settle();
        assertEquals("no Alipay answer", toasts, ShadowToast.shownToastCount());
        // Nothing was started either, and the order is still in state 3.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(3, server.orderState(id));

        Map<String, String> paid = new HashMap<>();
        // The queued answer is the one the app treats as paid, so it shows its success toast.
        paid.put("resultStatus", "9000");
        PayTask.answerNextPay(paid);
        payByAlipay(openPay(unpaid));
        waitFor(() -> "支付成功".equals(toast()));
        settle();   // its reload is done
        // markPaid applies the payment notice on the server; the app's success toast alone does
        // not change the order's state.
        server.markPaid(id);
        refresh(unpaid, false);
        waitFor(() -> shown(unpaid, R.id.order_shop_no_layout));
        tab(home.findViewById(R.id.id_orderform_selectbar), "已付款");
        View ready = page(home, OrderMoneyReadyFragment.class);
        refresh(ready, false);
        // The paid sub-tab shows the single order, bound as view type 4.
        waitFor(() -> rows(ready) == 1 && list(ready).getAdapter().getItemViewType(0) == 4);
    }

    private PopupWindow openPay(View page) {
        // Clicks the first row's pay area and takes the newest popup from the application shadow,
        // which must already be showing.
        row(page, 0).findViewById(R.id.id_order_home_paymenty_order_layout).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static void payByAlipay(PopupWindow popup) {
        // The Alipay row is selected before pressing pay, because the popup opens on WeChat.
        popup.getContentView().findViewById(R.id.pay_paybao_layout).performClick();
        popup.getContentView().findViewById(R.id.pay_button).performClick();
    }

    /** A paid order asks for a refund, shows the review, then the merchant's approval. */
    @Test
    public void refundAPaidOrder() throws IOException {
        customer();
        String id = book("1011", null);
        server.acceptOrder(id);
        server.markPaid(id);
        View all = page(orders(), OrderAllFragment.class);
        waitFor(() -> rows(all) == 1);
        RetrofitUtil.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/down/");   // answers HTTP 404
        row(all, 0).findViewById(R.id.id_order_home_apply_order_layout).performClick();
        tapDialog("退款");
        // The first refund attempt therefore ends with the request-failed toast, whose text ends
        // in a space.
        waitFor(() -> "请求失败,请稍后再试 ".equals(toast()));
        RetrofitUtil.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        row(all, 0).findViewById(R.id.id_order_home_apply_order_layout).performClick();
        tapDialog("退款");
        waitFor(() -> "申请退款成功".equals(toast()));
        // While in review, the row is view type 8 and its status text ends with the review
        // wording.
        waitFor(() -> list(all).getAdapter().getItemViewType(0) == 8
                && text(row(all, 0), R.id.id_order_title_make_an_appointment_nopay_red_two_text).endsWith("审核中"));
        // The server records refund state "2" while the refund is pending.
        assertEquals("2", server.refundState(id));
        // Approving the refund and refreshing rebinds the row with the refund-success text and
        // layout.
        server.reviewRefund(id, true);
        refresh(all, false);
        waitFor(() -> "退款成功".equals(text(row(all, 0), R.id.id_order_title_make_an_appointment_nopay_red_two_text)));
        assertTrue(shown(row(all, 0), R.id.refund_ok_layout));
    }

    /** Of the technicians the merchant proposes, the one tapped is confirmed in the consult dialog and serves the order, on 全部 and on 到店服务. */
    @Test
    public void confirmAProposedTechnician() throws IOException {
        customer();
        String id = book("1011", null);
        // Two technicians, ids 101 and 102, are proposed; confirm() picks the second.
        server.proposeTechnicians(id, null, "101", "102");
        HomePageActivity home = orders();
        View all = page(home, OrderAllFragment.class);
        waitFor(() -> rows(all) == 1);
        confirm(home, all, id);

        // The second order is the newest, so it is row 0 on the shop sub-tab, and the refresh
        // brings both rows in.
        String next = book("1011", null);
        server.proposeTechnicians(next, null, "101", "102");
        tab(home.findViewById(R.id.id_orderform_selectbar), "到店服务");
        View shop = page(home, OrderShopFragment.class);
        refresh(shop, false);
        waitFor(() -> rows(shop) == 2);
        confirm(home, shop, next);
    }

    /** Confirms the second proposed technician of the first row; the row shows him at once. */
    private void confirm(HomePageActivity home, View page, String id) {
        RecyclerView techs = row(page, 0).findViewById(R.id.id_order_consul_recycler);
        // The row's nested list holds the two proposals; clicking the second selects it.
        assertEquals(2, techs.getAdapter().getItemCount());
        item(techs, 1).performClick();
        row(page, 0).findViewById(R.id.id_order_home_okteacher_layout).performClick();
        // The confirm button opens DialogActivity, which shows the selected technician's name.
        DialogActivity consult = next(home, DialogActivity.class);
        assertTrue(text(consult, R.id.dialog_consul_name).contains("王强"));
        click(consult, R.id.dialog_right_button);
        assertTrue(consult.isFinishing());
        // The dialog's result is not delivered to home on its own here, so it is passed by hand
        // with the result code the dialog set.
        shadowOf(home).receiveResult(consult.getIntent(), shadowOf(consult).getResultCode(), null);
        // The server moves the order to state 3, and the row rebinds as view type 3 with the
        // technician's name.
        waitFor(() -> server.orderState(id) == 3);
        waitFor(() -> list(page).getAdapter().getItemViewType(0) == 3);
        assertEquals("王强", text(row(page, 0), R.id.technician_name));
    }

    /** A paid order is commented with stars, text, a label and a picked photo; the screen asks for a photo, its presenter sends a comment without. */
    @Test
    public void commentAPaidOrder() throws IOException {
        customer();
        String id = null, first = null;
        for (int i = 0; i < 6; i++) {
            id = book(i % 2 == 0 ? "1011" : "1021", null);
            // After the loop, id holds the newest paid order and first holds the oldest.
            first = first == null ? id : first;
            server.acceptOrder(id);
            server.markPaid(id);
        }
        HomePageActivity home = orders();
        tab(home.findViewById(R.id.id_orderform_selectbar), "已付款");
        View paid = page(home, OrderMoneyReadyFragment.class);
        waitFor(() -> rows(paid) == 5);
        refresh(paid, true);
        waitFor(() -> rows(paid) == 6);
        // Row 0 is the newest paid order, id, which is the one commented.
        row(paid, 0).findViewById(R.id.id_order_home_comment_order_layout).performClick();
        OrderCommentActivity comment = next(home, OrderCommentActivity.class);
        RecyclerView labels = comment.findViewById(R.id.comment_lable_recycler);
        // The five labels must have loaded from the server before the form is used.
        waitFor(() -> labels.getAdapter() != null && labels.getAdapter().getItemCount() == 5);

        // Posting without a picture is refused locally with the pick-a-picture toast.
        click(comment, R.id.post_comment);
        assertEquals("请选择至少一张图片", toast());
        View star = comment.findViewById(R.id.star_two);
        // A down and up touch on the second star sets that rating row to two stars and changes its
        // caption.
        star.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        star.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("很差", text(comment, R.id.star_tv_two));
        type(comment, R.id.id_edit, "手法很好");
        // The counter shows the typed length over the 100 limit: four characters give 4/100.
        assertEquals("4/100", text(comment, R.id.id_number_text));
        TextView label = item(labels, 0).findViewById(R.id.lable_item_box);
        label.performClick();
        // A selected label turns its text white.
        assertEquals(comment.getResources().getColor(R.color.white), label.getCurrentTextColor());

        // Read storage is granted first so the picker can start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView images = comment.findViewById(R.id.comment_image_recycler);
        item(images, 0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(comment).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {   // a 1x1 PNG
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        }
        // Returning the file's Uri as the picker result adds the photo, after which the grid holds
        // two items.
        shadowOf(comment).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, images.getAdapter().getItemCount());

        click(comment, R.id.post_comment);
        waitFor(comment::isFinishing);
        assertEquals("评论成功", toast());
        // Commenting moves the order to state 6. The paid list then reloads to five rows, with the
        // commented order bound as view type 6.
        assertEquals(6, server.orderState(id));
        waitFor(() -> rows(paid) == 5 && list(paid).getAdapter().getItemViewType(0) == 6);
        // The comment read back from shop 102 is the new one, with its text, average star and a
        // stored image.
        CommentBean posted = RetrofitUtil.getRetrofit().getShopComment("102").execute().body().getData().get(0);
        assertEquals("手法很好", posted.getComment());
        assertEquals("4.0", posted.getAverageStar());
        assertFalse(posted.getCommentImg1().isEmpty());
        // A raw POST to the same endpoint checks that the JSON carries the chosen label's text,
        // which CommentBean is not asked for.
        String raw = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.getPort() + "/getShopComment?buserId=102")
                .post(RequestBody.create(null, new byte[0])).build()).execute().body().string();
        assertTrue(raw, raw.contains("\"label\":\"" + label.getText() + "\""));

        OrderCommentActivity plain = launch(OrderCommentActivity.class, new Intent().putExtra("orderId", first));
        // The presenter is built on a fresh screen for the oldest order. With an empty photo list,
        // the server still accepts the comment and moves that order to state 6.
        new CommentPresenter(plain, plain).postComment(new ArrayList<>(), first, "5,5,5,5", "", null);
        waitFor(plain::isFinishing);
        assertEquals(6, server.orderState(first));
    }

    /** Rules: cancel only while open, pay only once accepted, refund and comment only when paid; the technician's share follows payment and refund. */
    @Test
    public void orderStatesAndMoney() throws IOException {
        customer();
        ServiceApi api = RetrofitUtil.getRetrofit();
        String kept = book("1011", null);
        String refunded = book("1012", null);
        // A waiting order can be neither paid nor refunded; the messages are compared exactly.
        assertEquals("订单不是待支付状态", api.ZFBPay(userId, kept).execute().body().getMessage());
        assertEquals("该订单不可申请退款", api.toRefund(userId, kept).execute().body().getMessage());
        server.acceptOrder(kept);
        server.acceptOrder(refunded);
        // A one-byte part is enough for the multipart request; the refusal comes from the order
        // being accepted but unpaid.
        MultipartBody.Part photo = MultipartBody.Part.createFormData("photoList", "a.png",
                RequestBody.create(MediaType.parse("image/png"), new byte[]{1}));
        assertEquals("该订单不可评价", api.postOrderComment(Collections.singletonList(photo), userId, kept, "5,5,5,5", "")
                .execute().body().getMessage());
        server.markPaid(kept);
        server.markPaid(refunded);
        // Paid orders can no longer be cancelled.
        assertEquals("订单当前状态不可取消", api.clearOrder(kept, userId).execute().body().getMessage());
        // A refund is allowed once; after approval a second request is refused.
        assertTrue(api.toRefund(userId, refunded).execute().body().isOK());
        server.reviewRefund(refunded, true);
        assertEquals("该订单不可申请退款", api.toRefund(userId, refunded).execute().body().getMessage());

        // Switches the session to the technician's account, so getIncomeMoney reports that
        // account.
        login("13800000101");
        // the seed's 200, plus 30% of 68; 30% of 288 came and went back
        assertEquals("220.40", api.getIncomeMoney().execute().body().getData());
    }

    /** Order rows scrolled out and bound to other orders: the countdown of the order shown before stops, its expired look goes. */
    @Test
    public void recycledOrderRowsKeepTheirOwnCountdowns() throws IOException {
        customer();
        ServiceApi api = RetrofitUtil.getRetrofit();
        String[] n = new String[2], r = new String[2];
        book("1011", null);
        book("1011", null);
        // Two waiting orders, then two with proposals, then two paid with refunds requested. Only
        // r[1]'s refund is refused, which leaves r[0] in review.
        for (int i = 0; i < 2; i++) server.proposeTechnicians(n[i] = book("1011", null), null, "101", "102");
        for (int i = 0; i < 2; i++) {
            server.acceptOrder(r[i] = book("1011", null));
            server.markPaid(r[i]);
            assertTrue(api.toRefund(userId, r[i]).execute().body().isOK());
        }
        server.reviewRefund(r[1], false);
        // One page of ten with filter 0 returns all six orders newest first: r[1], r[0], n[1],
        // n[0], then the two waiting ones.
        List<OrderAllBean.ListBean> got = api.getAllOrderData(userId, "1", "10", "0").execute().body().getData().getList();
        // waiting, refund in review, proposal (each at its end in 5 s); then a waiting one, a refused refund, a proposal
        List<OrderAllBean.ListBean> beans = new ArrayList<>(Arrays.asList(got.get(5), got.get(1), got.get(3), got.get(4), got.get(0), got.get(2)));
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        // The first three rows get a stop time five seconds ahead, so their countdowns end during
        // the six-second idle below.
        for (int i = 0; i < 3; i++) beans.get(i).setSeatStopDate(full.format(new Date(System.currentTimeMillis() + 5000)));
        HomePageActivity home = orders();
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        // A detached list with no view cache sends each row that leaves the screen straight to the
        // recycled pool, from which the next bind of the same type takes it.
        list.setItemViewCacheSize(0);
        list.setAdapter(new OrderAllAdapter(beans, home, "0"));
        RecyclerView.ViewHolder[] rows = new RecyclerView.ViewHolder[6];
        for (int i = 0; i < 6; i++) rows[i] = alone(list, i);
        // Rows i and i+3 share a view type, so binding i+3 must reuse row i's holder; the
        // assertion proves the pool handed it over.
        for (int i = 0; i < 3; i++) assertTrue("row " + (i + 3) + " in the view of row " + i, rows[i] == rows[i + 3]);
        // After the first orders' stop times pass, the reused views must still show the later
        // orders' own states, with their buttons enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("等待商家确认", text(rows[0].itemView, R.id.waiting_for_confirmation));
        assertTrue(rows[0].itemView.findViewById(R.id.one_cancle).isEnabled());
        assertEquals("商家审核未通过", text(rows[1].itemView, R.id.id_order_title_make_an_appointment_nopay_red_two_text));
        assertFalse(shown(rows[1].itemView, R.id.refund_ok_layout));
        assertEquals("确认技师", text(rows[2].itemView, R.id.canale_text));
        assertTrue(rows[2].itemView.findViewById(R.id.id_order_home_okteacher_layout).isEnabled());

        // Moving the first order's stop time into the past and binding it again shows the
        // not-accepted text.
        beans.get(0).setSeatStopDate(full.format(new Date(System.currentTimeMillis() - 1000)));   // its time is up
        assertEquals("商家未接单", text(alone(list, 0).itemView, R.id.waiting_for_confirmation));
        // Binding row 1 in between returns row 0's view to the pool. Row 3, bound into that view,
        // must lose the expired look and show the live waiting text, red color and cancel label.
        alone(list, 1);
        View live = alone(list, 3).itemView;
        assertEquals("等待商家确认", text(live, R.id.waiting_for_confirmation));
        assertEquals(home.getResources().getColor(R.color.order_title_red_color), ((TextView) live.findViewById(R.id.waiting_for_confirmation)).getCurrentTextColor());
        assertEquals("取消订单", text(live, R.id.cancle_order_text));
    }

    /** Shows the row alone, in a list one pixel high that keeps no row aside: its view is one a row scrolled out left. */
    private static RecyclerView.ViewHolder alone(RecyclerView list, int position) {
        // At 1080 by 1 px only one child fits, so the previous child is recycled before this row
        // is bound.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1);
        assertEquals(1, list.getChildCount());
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Order rows by state: a waiting order counts down, an accepted home visit shows its fee and discount, a refused refund says so. */
    @Test
    public void orderRowsByState() throws IOException {
        String address = customer();
        // Three orders, listed newest first: a waiting shop order, an accepted home visit, and a
        // paid order whose refund was refused.
        String refused = book("1011", null);
        server.acceptOrder(refused);
        server.markPaid(refused);
        assertTrue(RetrofitUtil.getRetrofit().toRefund(userId, refused).execute().body().isOK());
        server.reviewRefund(refused, false);
        server.acceptOrder(book("1012", address));
        book("1021", null);
        View all = page(orders(), OrderAllFragment.class);
        waitFor(() -> rows(all) == 3);

        // Either 29 or 30 minutes is accepted, since some seconds may pass between booking and
        // binding.
        waitFor(() -> text(row(all, 0), R.id.order_timer_view).matches("剩余:(29|30)分\\d+秒"));   // the merchant has 30 minutes
        View visit = row(all, 1);
        assertEquals("上门服务", text(visit, R.id.id_order_title_red_type));
        assertEquals("¥ 3", text(visit, R.id.id_order_home_money_text));
        assertEquals("¥ -10", text(visit, R.id.id_order_home_full_text));
        assertEquals("301.0", text(visit, R.id.id_order_price_term_name));
        // 291 is 301 less the discount of 10 shown in the row.
        assertEquals("291", text(visit, R.id.id_order_price_term_money));
        View refund = row(all, 2);
        assertEquals("商家审核未通过", text(refund, R.id.id_order_title_make_an_appointment_nopay_red_two_text));
        // The refused refund shows the 68 amount and the error mark, and its action buttons are
        // hidden.
        assertEquals("退款金额：¥68", text(refund, R.id.consul_miney));
        assertTrue(shown(refund, R.id.refund_error));
        assertFalse(shown(refund, R.id.button_layout));
    }
}

/*
 * Tests booking through the shop page, the booking page, the time picker, verification, address
 * choice and the confirm screen, running each on the real app against the server. Other tests call
 * the backend's price, order and cancel endpoints directly through RetrofitUtil to pin its rules.
 * Every test first fixes the default time zone to Asia/Shanghai and restores it afterwards,
 * because day() and pastNow() compute dates and minutes from the default zone. Tests that call the
 * backend directly log in first and keep the saved userId for those calls.
 */
package com.cyvefen.miyareservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.orderform.view.OrderAllFragment;
import com.cyvefen.miyareservation.reservation.model.entity.OrderPrice;
import com.cyvefen.miyareservation.reservation.view.NewTechnicianListActivity;
import com.cyvefen.miyareservation.reservation.view.ReservationActivity;
import com.cyvefen.miyareservation.reservation.view.TimeSelecterActivity;
import com.cyvefen.miyareservation.user.view.AddressLongListActivity;
import com.cyvefen.miyareservation.user.view.ProveActivity;
import com.cyvefen.miyareservation.utils.CommonUtil;
import com.cyvefen.miyareservation.utils.DialogActivity;
import com.cyvefen.miyareservation.utils.SPUtils;
import com.cyvefen.miyareservation.utils.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Predicate;

/** Booking page, time picking, booking; the backend's price and addOrder rules; the picker's time check. */
public class BookingTest extends AppTestBase {

    /**
     * The zone is saved so it can be restored, because TimeZone.setDefault changes the whole JVM
     * and would leak into later tests.
     */
    private TimeZone zone;
    /**
     * This is set from SPUtils after login(); addAddress, price and addOrder send it with each
     * call.
     */
    private String userId;

    /** The app's times are local times of China (TimeUtils compares "h:mm" values against 9:00 in UTC+8). */
    @Before
    public void pinZone() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The page shows the technician and her comments; choosing a service shows it and narrows the recommended technicians; tapping one switches to him. */
    @Test
    public void bookingPageServiceRecommendationsAndComments() {
        // With goShop set, the page hides the address row, as the last assertion of this block
        // checks.
        Variable.getInstance().setGoShop(true);
        ReservationActivity page = bookingPage();
        assertEquals("首席发型师", text(page, R.id.technician_position));
        assertEquals(2, rows(page.findViewById(R.id.comment_rv)));
        assertEquals("效果自然。", ((TextView) item(page.findViewById(R.id.comment_rv), 0).findViewById(R.id.comment_context)).getText().toString());
        assertEquals(2, rows(page.findViewById(R.id.recommend_technician_rv)));
        assertEquals(View.GONE, page.findViewById(R.id.address_layout).getVisibility());

        // Index 1 of the service list dialog is the 298 perm whose details are checked next.
        chooseService(page, 1);
        assertEquals("¥ 298 时尚烫发 含护理", text(page, R.id.ability_price) + " " + text(page, R.id.ability_name) + " " + text(page, R.id.ability_particulars));
        RecyclerView recommended = page.findViewById(R.id.recommend_technician_rv);
        // The recommended list reloads by request after the choice, so the test waits for it to
        // narrow to one row.
        waitFor(() -> rows(recommended) == 1);
        assertEquals("王强 ¥258", ((TextView) item(recommended, 0).findViewById(R.id.name)).getText() + " "
                + ((TextView) item(recommended, 0).findViewById(R.id.price)).getText());

        item(recommended, 0).performClick();
        waitFor(() -> "王强".equals(text(page, R.id.technician_name)));
        // settle() lets the new technician's price request finish before the price is read.
        settle();
        assertEquals("¥ 258 时尚烫发", text(page, R.id.ability_price) + " " + text(page, R.id.ability_name));
        assertEquals(View.GONE, page.findViewById(R.id.comment_rv).getVisibility());
    }

    /** The picker marks the technician's booked time of the chosen day busy, asks before booking it, and returns a free time to the page. */
    @Test
    public void timePickerFollowsTheTechniciansSchedule() throws IOException {
        login("13912340161");
        userId = (String) SPUtils.get(app, "userId", "");
        // Two orders for tomorrow are booked straight through the API, at 14:00 and 9:00. Their
        // times are what the picker must then show as busy.
        assertTrue(addOrder("1011", day(1) + " 14:00").isOK());
        assertTrue(addOrder("1012", day(1) + " 9:00").isOK());
        Variable.getInstance().setGoShop(true);
        ReservationActivity page = bookingPage();
        click(page, R.id.select_time_layout);
        TimeSelecterActivity picker = next(page, TimeSelecterActivity.class);
        assertEquals("预约时间 保存", text(picker, R.id.id_titlebar_title) + " " + text(picker, R.id.id_titlebar_mune));
        // The time is chosen before the day. The busy state updates only once the day's schedule
        // request, run by pickDay, has returned.
        pickTime(picker, "2时", "30分");
        pickDay(picker, 1);
        waitFor(() -> "忙碌".equals(text(picker, R.id.reservation_state)));
        // Hour "2时" is shown on a 12-hour face with 下午, so 02:30 here is 14:30, which the 14:00
        // order makes busy.
        assertEquals("02:30 下午", text(picker, R.id.select_time) + " " + text(picker, R.id.time_frame));
        click(picker, R.id.id_titlebar_mune);
        assertTrue(dialogShows("当前技师日程已满，是否继续预约"));
        tapDialog("取消");
        assertFalse(picker.isFinishing());
        // Cancelling the warning keeps the picker open, and no result has been set.
        assertEquals("leaving now returns no time", Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

        pickTime(picker, "9时", "0分");
        assertEquals("忙碌", text(picker, R.id.reservation_state));
        pickTime(picker, "12时", "30分");
        assertEquals("空闲", text(picker, R.id.reservation_state));
        // 3时 is 15:00, after the 14:00 order, so it is free again.
        pickTime(picker, "3时", "0分");
        assertEquals("空闲", text(picker, R.id.reservation_state));
        View ruler = picker.findViewById(R.id.scale_control);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the ruler's right edge and its vertical middle select the last
            // slot of the day, which is 8:50 PM.
            ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ruler.getWidth(), ruler.getHeight() / 2f, 0));
        }
        assertEquals("8:50 下午 空闲", text(picker, R.id.select_time) + " " + text(picker, R.id.time_frame) + " " + text(picker, R.id.reservation_state));
        click(picker, R.id.id_titlebar_mune);
        returnTo(page, picker);
        // The page shows the returned time in 24-hour form, so 8:50 下午 becomes 20:50.
        assertEquals(" : " + day(1) + "   20:50", text(page, R.id.appointment_time));
    }

    /** An unverified user is sent to verify; the mistakes (no time, no address, no service) are refused once each; the visit is priced and confirmed, and the order shows in the orders tab. */
    @Test
    public void bookAHomeVisit() throws IOException {
        login("13912340171");
        userId = (String) SPUtils.get(app, "userId", "");
        addAddress("38.8690");
        Variable.getInstance().setGoShop(false);
        ReservationActivity page = bookingPage();
        click(page, R.id.reservation_btn);
        assertTrue(dialogShows("您还没有认证"));
        tapDialog("去认证");
        ProveActivity prove = next(page, ProveActivity.class);
        type(prove, R.id.name_edit, "张三");
        // The verification screen submits name and ID number, and the booking page reads the
        // result through CommonUtil.isProve.
        type(prove, R.id.id_edit, "11010519491231002X");
        click(prove, R.id.push_button);
        waitFor(() -> CommonUtil.isProve(app));

        // Each missing piece is refused with its own toast, in the order time, address, service,
        // and each one is supplied before the next click.
        click(page, R.id.reservation_btn);
        assertEquals("请选择预约时间", toast());
        click(page, R.id.select_time_layout);
        TimeSelecterActivity picker = next(page, TimeSelecterActivity.class);
        pickDay(picker, 1);
        pickTime(picker, "2时", "0分");
        click(picker, R.id.id_titlebar_mune);
        returnTo(page, picker);

        click(page, R.id.reservation_btn);
        assertEquals("请选择预约地址", toast());
        click(page, R.id.address_layout);
        AddressLongListActivity addresses = next(page, AddressLongListActivity.class);
        RecyclerView list = addresses.findViewById(R.id.address_list_recyclerview);
        waitFor(() -> rows(list) == 1);
        item(list, 0).performClick();
        returnTo(page, addresses);
        assertEquals("河北省保定市莲池区裕华西路1号", text(page, R.id.my_address));

        click(page, R.id.reservation_btn);
        assertEquals("请选择预约服务", toast());
        chooseService(page, 1);
        click(page, R.id.reservation_btn);
        // The confirm screen starts only after the price request returns, so the test waits for
        // the start.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        DialogActivity confirm = next(page, DialogActivity.class);
        // 1.36 km started = 2 km at ¥3, and 298 + 6 reaches the shop's 满100减10 (the page hands the discount over as the allowance)
        assertEquals("项目价格: ¥ 298|上门补贴: ¥ 6|平台补贴: ¥ -10|合计: ¥ 294", text(confirm, R.id.dialog_ability_price) + "|"
                + text(confirm, R.id.dialog_visit_subsidy) + "|" + text(confirm, R.id.dialog_allowance) + "|" + text(confirm, R.id.dialog_money));
        // The prefix is 22 characters: "预约时间: " is 6, the date 10, the space 1 and "14:00" 5.
        // Anything after the time is not compared.
        assertEquals("预约时间: " + day(1) + " 14:00", text(confirm, R.id.dialog_order_time).substring(0, 22));
        click(confirm, R.id.dialog_right_button);
        returnTo(page, confirm);
        waitFor(() -> "预约成功".equals(toast()));
        // Order state 1 is what the server holds right after the booking is confirmed.
        assertEquals(1, server.orderState(server.lastOrderId(userId)));

        HomePageActivity home = next(page, HomePageActivity.class);
        View orders = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The orders tab is found by fragment type among the home screen's fragments.
            if (f instanceof OrderAllFragment) orders = f.getView();
        }
        RecyclerView rv = orders.findViewById(R.id.id_orderall_recycler);
        waitFor(() -> rows(rv) == 1);
        assertEquals("时尚烫发", ((TextView) item(rv, 0).findViewById(R.id.order_name)).getText().toString());
    }

    /** Rule: the price is the service, plus the visit fee (every km started at the shop's rate), less the shop's discount once that sum reaches its threshold. */
    @Test
    public void priceFeeAndDiscount() throws IOException {
        login("13912340172");
        userId = (String) SPUtils.get(app, "userId", "");
        String far = addAddress("38.9518");
        // Each answer reads "service fee discount total". 68 at the shop stays below the
        // threshold, so nothing is taken off.
        assertEquals("68 0 0 68", price("1011", 0, "0", "1"));
        assertEquals("298 0 10 288", price("1012", 0, "0", "1"));
        // The far address adds 33, which is 11 started km at ¥3. 68 plus 33 is 101, which reaches
        // 100, so 10 comes off and the total is 91.
        assertEquals("68 33 10 91", price("1011", 1, far, "1"));
        assertEquals("88 0 0 88", price("2011", 0, "0", "2"));
        assertEquals("该店铺不提供上门服务", price("2011", 1, far, "2"));
        // Address id "0" with a home visit is refused, as is a technician whose shop is not the
        // one given.
        assertEquals("请选择预约地址", price("1011", 1, "0", "1"));
        assertEquals("该技师不属于此店铺", price("1011", 0, "0", "2"));
    }

    /** Rule: addOrder refuses a past time and a time that overlaps the technician's live orders (any service); a cancelled order frees its time. */
    @Test
    public void addOrderRefusesPastTimesAndClashes() throws IOException {
        login("13912340173");
        userId = (String) SPUtils.get(app, "userId", "");
        BaseResult<?> first = addOrder("1011", day(1) + " 10:00");
        assertTrue(first.isOK());
        assertEquals("预约时间已过，请重新选择", addOrder("1011", day(-1) + " 10:00").getMessage());
        // A 10:30 booking overlaps the 10:00 order, while 11:00 does not.
        assertEquals("该技师此时段已有预约", addOrder("1011", day(1) + " 10:30").getMessage());
        // 1012 at 9:00 clashes with the 10:00 order, although it is a different service.
        assertEquals("该技师此时段已有预约", addOrder("1012", day(1) + " 9:00").getMessage());
        assertTrue(addOrder("1011", day(1) + " 11:00").isOK());
        // 1021 belongs to shop 2, so the same 10:00 is free for that technician: clashes are
        // counted per technician.
        assertTrue(addOrder("1021", day(1) + " 10:00").isOK());
        // Cancelling the first order through clearOrder frees its time, so 1012 at 9:00 is then
        // accepted.
        assertTrue(RetrofitUtil.getRetrofit().clearOrder((String) first.getData(), userId).execute().body().isOK());
        assertTrue(addOrder("1012", day(1) + " 9:00").isOK());
    }

    /** Rule: on today's date the picker refuses a time before the current minute while the shop day (9:00-20:59) runs; another day is never refused. */
    @Test
    public void timeCheckRefusesPastTimesOfToday() {
        // Each case is the picker's time text and its minute of the day. The picker writes
        // afternoon hours in 12-hour form, so "1:10" is 13:10 (790) and "8:50" is 20:50 (1250).
        String[][] cases = {{"9:00", "540"}, {"12:30", "750"}, {"1:10", "790"}, {"8:50", "1250"}};
        for (String[] c : cases) {
            int minute = Integer.parseInt(c[1]);
            boolean before = pastNow(minute);
            TimeSelecterActivity picker = launch(TimeSelecterActivity.class, new Intent()
                    .putExtra("technicianId", "102").putExtra("confirmDate", day(0)).putExtra("confirmTime", c[0]));
            settle();
            int toasts = ShadowToast.shownToastCount();
            click(picker, R.id.id_titlebar_mune);
            boolean refused = ShadowToast.shownToastCount() > toasts && "不能预约过去的时间".equals(toast());
            // Past is computed both before and after the click, so a minute rolling over during
            // the click cannot fail the case.
            assertTrue(c[0] + " refused: " + refused, refused == before || refused == pastNow(minute));
            assertEquals(c[0], !refused, picker.isFinishing());
            // An accepted time finishes the picker with result code 1001; a refused one leaves it
            // open with no result.
            assertEquals(c[0], refused ? Activity.RESULT_CANCELED : 1001, shadowOf(picker).getResultCode());
        }
        TimeSelecterActivity picker = launch(TimeSelecterActivity.class, new Intent()
                .putExtra("technicianId", "102").putExtra("confirmDate", day(1)).putExtra("confirmTime", "9:00"));
        settle();
        click(picker, R.id.id_titlebar_mune);
        // Tomorrow's 9:00 is accepted whatever the current time, and the result intent carries the
        // date and time as given.
        assertTrue(picker.isFinishing());
        assertEquals(1001, shadowOf(picker).getResultCode());
        assertEquals(day(1) + " 9:00", shadowOf(picker).getResultIntent().getStringExtra("date") + " "
                + shadowOf(picker).getResultIntent().getStringExtra("time"));
    }

    /** Rule: a time's hour, read from index 4 up to the colon, says morning or afternoon, one digit or two. */
    @Test
    public void morningOrAfternoonOfATime() {
        assertEquals("上午", TimeUtils.getMorning("星期一 9:30"));
        assertEquals("上午", TimeUtils.getMorning("星期一 10:30"));
        // "3:30" has an hour below 9 and counts as afternoon, the same 12-hour reading the picker
        // uses.
        assertEquals("下午", TimeUtils.getMorning("星期一 3:30"));
    }

    // ---------------------------------------------------------------- helpers

    /** Whether a time of today (minute of the day) is past by the picker's rule at this moment. */
    private static boolean pastNow(int minute) {
        Calendar now = Calendar.getInstance();
        int m = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Only while now falls between minute 540 and 1259 is anything past. At 13:00 (780), 9:00
        // and 12:30 are past but 1:10 (790) is not.
        return m >= 9 * 60 && m < 21 * 60 && minute < m;
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Locale.ROOT keeps the digits ASCII, and the date is in the default zone that pinZone
        // sets.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    /** Shop 1's page; its first technician (李娜) opens the booking page. */
    private static ReservationActivity bookingPage() {
        NewTechnicianListActivity shop = launch(NewTechnicianListActivity.class, new Intent().putExtra("shopId", "1"));
        RecyclerView technicians = shop.findViewById(R.id.technician_rv);
        // Shop 1 lists three technicians; the row at position 1 is tapped to open the booking
        // page.
        waitFor(() -> rows(technicians) == 3);
        item(technicians, 1).findViewById(R.id.technician_layout).performClick();
        ReservationActivity page = next(shop, ReservationActivity.class);
        waitFor(() -> "李娜".equals(text(page, R.id.technician_name)));
        settle();
        return page;
    }

    private static void chooseService(ReservationActivity page, int index) {
        click(page, R.id.ability_layout);
        // The newest dialog is the service list the click just opened.
        item(ShadowDialog.getLatestDialog().findViewById(R.id.ability_rv), index).performClick();
        settle();
    }

    private static void pickDay(TimeSelecterActivity picker, int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        click(picker, R.id.date_select);
        // The date wheels show entries such as "5月", and Calendar.MONTH counts from 0, hence the
        // +1.
        choose(c.get(Calendar.YEAR) + "年", (c.get(Calendar.MONTH) + 1) + "月", c.get(Calendar.DAY_OF_MONTH) + "日");
    }

    private static void pickTime(TimeSelecterActivity picker, String hour, String minute) {
        click(picker, R.id.time_select);
        choose(hour, minute);
    }

    /** Taps these entries in the picker dialog on screen, chosen already or not (the time the page starts with may be the picker's own), letting each change's request finish. */
    private static void choose(String... entries) {
        for (String entry : entries) {
            ListView column = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    v -> v instanceof ListView && index((ListView) v, entry) >= 0);
            assertNotNull(entry, column);
            int i = index(column, entry);
            // performItemClick takes no row view, and i as both position and id, which is enough
            // to run the list's click listener.
            column.performItemClick(null, i, i);
            settle();
        }
    }

    private static int index(ListView column, String entry) {
        for (int i = 0; i < column.getCount(); i++) if (entry.equals(column.getItemAtPosition(i))) return i;
        return -1;
    }

    private static boolean dialogShows(String text) {
        return viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    private static View find(View root, Predicate<View> match) {
        if (match.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), match);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The screen that {@code callee} finished hands its result to {@code caller}, as Android does. */
    private static void returnTo(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        // receiveResult hands the callee's result to the caller's onActivityResult, and the idle
        // then runs what that posts.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(RecyclerView list) {
        // A list with no adapter yet counts as 0 rows, so waits can poll before the data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }


    private String addAddress(String latitude) throws IOException {
        // Only the latitude varies between calls and the longitude is fixed; the reply's data is
        // the new address id.
        return RetrofitUtil.getRetrofit().addAddress(userId, "河北省保定市莲池区裕华西路1号", "13912340000", "3单元",
                latitude, "115.4820", "张三").execute().body().getData();
    }

    /** The price of a prospective order as "service fee discount total", or the server's refusal. */
    private String price(String abilityId, int orderType, String addressId, String shopId) throws IOException {
        BaseResult<OrderPrice> r = RetrofitUtil.getRetrofit().getOrderDetails(userId, abilityId, orderType, addressId, shopId).execute().body();
        if (!r.isOK()) return r.getMessage();
        OrderPrice p = r.getData();
        // The four values are joined in the order service, fee, discount and total that the rules
        // above compare.
        return p.getOriginalPrice() + " " + p.getSubsidy() + " " + p.getDiscounted() + " " + p.getPrice();
    }

    private BaseResult<?> addOrder(String abilityId, String time) throws IOException {
        // The shop id is the first character of the service id, so "1011" books at shop "1" and
        // "2011" at shop "2".
        return RetrofitUtil.getRetrofit().addOrder(time, abilityId, abilityId.substring(0, 1), null, 0, userId).execute().body();
    }
}

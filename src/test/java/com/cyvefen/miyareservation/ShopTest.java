/*
 * Robolectric tests of the shop page (NewTechnicianListActivity), following shops, the technician
 * detail page and the paged technician query. Each UI test opens screens through the AppTestBase
 * helpers, blocks on waitFor until the screen's asynchronous load shows the expected rows or text,
 * and then asserts. The @Before method fixes the device position in the Variable singleton, and
 * the shown distances depend on it. Private helpers wrap repeated steps: opening a shop and
 * waiting for its rows, tapping a view with real touch events, toggling the follow star and
 * reading its drawable, and choosing from the navigation popup. The last test calls the Retrofit
 * service directly.
 */
package com.cyvefen.miyareservation;

import static com.cyvefen.miyareservation.HomeTest.rowText;
import static com.cyvefen.miyareservation.HomeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.login.View.LoginActivity;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.reservation.model.entity.TechnicianInfoResult;
import com.cyvefen.miyareservation.reservation.view.NewTechnicianListActivity;
import com.cyvefen.miyareservation.reservation.view.ReservationActivity;
import com.cyvefen.miyareservation.reservation.view.TechnicianDetalisActivity;
import com.cyvefen.miyareservation.user.view.CollectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

/** Shop page, follow and followed shops, technician detail; paging of a shop's technicians. */
public class ShopTest extends AppTestBase {

    @Before
    public void atTheFirstShop() {
        // Every test starts from this position. The distances asserted below, such as 6.4km to
        // shop 8 and 3.5km to 国医堂推拿, are measured from it, so moving it breaks those asserts.
        Variable.getInstance().setLatitude(38.8568);
        Variable.getInstance().setLongitude(115.4820);
    }

    /**
     * Opens a shop page by id and waits until its list holds one header row (distance, service
     * fee, dial and address) plus one row per technician, so row 1 is the first technician; with
     * technicians = 2 it waits for 3 rows.
     */
    private static NewTechnicianListActivity shop(String id, int technicians) {
        NewTechnicianListActivity shop = launch(NewTechnicianListActivity.class, new Intent().putExtra("shopId", id));
        RecyclerView list = shop.findViewById(R.id.technician_rv);
        waitFor(() -> rows(list) == technicians + 1);
        settle();   // the follow state too, which may say "not followed" as the layout does
        return shop;
    }

    /** The shop page shows the shop and its technicians, folds long service lists, dials the shop and navigates to it. */
    @Test
    public void shopPageShowsTechniciansFoldsCallsAndNavigates() {
        Variable.getInstance().setGoShop(false);
        NewTechnicianListActivity shop = shop("8", 2);
        RecyclerView list = shop.findViewById(R.id.technician_rv);
        assertEquals("舒心到家按摩", text(shop, R.id.id_titlebar_title));
        assertEquals("距离当前位置6.4km", rowText(list, 0, R.id.distance));
        assertEquals("上门服务费¥6/公里", rowText(list, 0, R.id.home_money));
        assertEquals("杨帆", rowText(list, 1, R.id.technician_name));
        assertEquals(View.GONE, item(list, 2).findViewById(R.id.fold).getVisibility());

        // Row 1's service list starts folded at 2 services; the fold control shows all 3 and
        // changes its label to 收起, and a second tap folds it back to 2 with 展开全部.
        RecyclerView services = item(list, 1).findViewById(R.id.ability_rv);
        assertEquals(2, rows(services));
        item(list, 1).findViewById(R.id.fold).performClick();
        assertEquals(3, rows(services));
        assertEquals("收起", rowText(list, 1, R.id.fold_state));
        // The third service can only be reached while the list is unfolded; tapping it opens
        // booking for technician 801, and that service, 肩颈放松, is loaded on the new screen.
        item(services, 2).performClick();
        ReservationActivity booking = next(shop, ReservationActivity.class);
        assertEquals("801", booking.getIntent().getStringExtra("TechnicianId"));
        waitFor(() -> "肩颈放松".equals(text(booking, R.id.ability_name)));
        item(list, 1).findViewById(R.id.fold).performClick();
        assertEquals(2, rows(services));
        assertEquals("展开全部", rowText(list, 1, R.id.fold_state));

        // ACTION_DIAL only opens the dialer with the number filled in, so unlike a direct call no
        // CALL_PHONE permission is granted here.
        item(list, 0).findViewById(R.id.dial).performClick();
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0312-5550108", dial.getDataString());

        // With no package named com.autonavi.minimap installed, the navigation choice only shows a
        // toast. After the test installs one through the shadow package manager, the same choice
        // starts an androidamap route intent whose destination is the shop's coordinates.
        item(list, 0).findViewById(R.id.address_layout).performClick();
        navigationChoice(R.id.item_popupwindows_bottom);
        assertEquals("请先安装高德地图客户端", toast());
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(gaode);
        item(list, 0).findViewById(R.id.address_layout).performClick();
        navigationChoice(R.id.item_popupwindows_bottom);
        String route = shadowOf(shop).getNextStartedActivity().getDataString();
        assertTrue(route, route.startsWith("androidamap://route?") && route.contains("dlat=38.852&dlon=115.556"));

        // Tapped with touch events rather than performClick, so the test also fails if another
        // view covers the back arrow.
        touch(shop, R.id.id_titlebar_img);
        assertTrue("the back arrow closes the shop page", shop.isFinishing());

        // The holder is rebound after the page has finished; this checks that binding a technician
        // without labels hides the label views rather than leaving the previous technician's
        // labels showing.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        list.getAdapter().bindViewHolder(row, 2);   // 杨帆's row, recycled for 朱琴, who has no labels
        assertEquals("朱琴", ((TextView) row.itemView.findViewById(R.id.technician_name)).getText().toString());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.technician_label_one).getVisibility());
    }

    /** Following needs a login; followed shops are listed newest first and can be unfollowed on the shop page or the list. */
    @Test
    public void followAndUnfollowShops() {
        // Before anyone signs in, the star only offers a login dialog, and its button opens
        // LoginActivity.
        NewTechnicianListActivity shop = shop("1", 2);
        click(shop, R.id.id_titlebar_star);
        tapDialog("去登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        // From here the user is signed in; me is kept open so the followed list can be reopened
        // twice.
        HomePageActivity me = profile("13912340013");
        follow(shop("1", 2), "收藏成功", R.mipmap.collection_on);
        // Shop 7 is followed last, so the list shows it first: row 0 is 国医堂推拿 and row 1 is shop
        // 1's 青丝美发(莲池店).
        follow(shop("7", 2), "收藏成功", R.mipmap.collection_on);

        click(me, R.id.id_user_collection_layout);
        CollectionActivity followed = next(me, CollectionActivity.class);
        RecyclerView shops = followed.findViewById(R.id.collection_recyclerview);
        waitFor(() -> rows(shops) == 2);
        assertEquals("国医堂推拿 3.5km", rowText(shops, 0, R.id.name) + " " + rowText(shops, 0, R.id.distance));
        assertEquals("青丝美发(莲池店)", rowText(shops, 1, R.id.name));
        item(shops, 0).performClick();
        NewTechnicianListActivity seven = next(followed, NewTechnicianListActivity.class);
        // Waits for both the followed star and the technician rows, so the touch toggles from the
        // followed state instead of racing the page's load.
        waitFor(() -> star(seven) == R.mipmap.collection_on && rows(seven.findViewById(R.id.technician_rv)) == 3);
        follow(seven, "取消收藏", R.mipmap.collection_off);

        // A new list screen is opened so the followed shops are loaded again after the unfollow.
        click(me, R.id.id_user_collection_layout);
        followed = next(me, CollectionActivity.class);
        RecyclerView left = followed.findViewById(R.id.collection_recyclerview);
        waitFor(() -> rows(left) == 1);
        assertEquals("青丝美发(莲池店)", rowText(left, 0, R.id.name));
        // A long press offers removal; confirming it empties the list, which then shows the
        // no-data layout.
        item(left, 0).performLongClick();
        tapDialog("确定");
        // Copied to a new local because followed was reassigned above, and a lambda may only
        // capture an effectively final variable.
        CollectionActivity screen = followed;
        waitFor(() -> screen.findViewById(R.id.collection_nodata_layout).getVisibility() == View.VISIBLE);
        assertEquals("已取消关注", toast());
    }

    /** A technician's detail page shows the profile, labels, introduction and works. */
    @Test
    public void technicianDetailShowsProfileAndWorks() {
        NewTechnicianListActivity shop = shop("1", 2);
        // Row 1 is shop 1's first technician, 李娜, and tapping her data area opens her detail page.
        item(shop.findViewById(R.id.technician_rv), 1).findViewById(R.id.technician_data).performClick();
        TechnicianDetalisActivity detail = next(shop, TechnicianDetalisActivity.class);
        waitFor(() -> "李娜".equals(text(detail, R.id.detalis_name)));
        assertEquals("首席发型师", text(detail, R.id.detalis_position));
        // The expected years follow the clock (the current year minus 2012), so the assert holds
        // in any year; the two leading spaces are part of the text.
        assertEquals("  从业" + (Calendar.getInstance().get(Calendar.YEAR) - 2012) + "年", text(detail, R.id.detalis_years));
        assertEquals("860", text(detail, R.id.detalis_numbers));
        assertEquals("手法专业 耐心细致", text(detail, R.id.detalis_lable_one) + " " + text(detail, R.id.detalis_lable_two));
        // The expected introduction begins with two ideographic spaces (U+3000), and they are part
        // of the compared text.
        assertEquals("　　擅长短发设计与日系烫染。", text(detail, R.id.detalis_text_context));
        assertEquals(2, rows(detail.findViewById(R.id.detalis_works_list)));
    }

    /** Rule: queryUserByShop pages a shop's technicians and refuses a page below 1. */
    @Test
    public void technicianListIsPaged() throws Exception {
        // With a page size of 1, page 1 holds technician 101 and page 2 holds 102. Page 3 lies
        // past the two technicians and is empty, and page 0 is refused with a message rather than
        // returned as an empty page.
        assertEquals("101", page(1, 1).getData().getList().get(0).getId());
        assertEquals("102", page(1, 2).getData().getList().get(0).getId());
        assertEquals(0, page(1, 3).getData().getList().size());
        BaseResult<TechnicianInfoResult> refused = page(1, 0);
        assertFalse(refused.isOK());
        assertEquals("分页参数不正确", refused.getMessage());
    }

    private static BaseResult<TechnicianInfoResult> page(int size, int no) throws Exception {
        // Calls the service synchronously on the test thread, passing 1 as the first argument and
        // then the page size and the page number, and returns the parsed body.
        return RetrofitUtil.getRetrofit().getTechnicianList(1, size, no).execute().body();
    }

    private static int star(NewTechnicianListActivity shop) {
        // Robolectric records which resource a drawable was created from, so the star's state is
        // compared with R.mipmap.collection_on or collection_off rather than with pixels.
        return shadowOf(((ImageView) shop.findViewById(R.id.id_titlebar_star)).getDrawable()).getCreatedFromResId();
    }

    /** A finger's tap at the middle of the view, so that whatever lies on top of it takes the tap. */
    private static void touch(Activity screen, int id) {
        View window = screen.getWindow().getDecorView();
        window.requestLayout();   // as the frame lays it out, not as item() stretched the list
        // Runs the pending layout pass so the view's position and size are current before they are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View view = screen.findViewById(id);
        int[] at = new int[2];
        // Window coordinates are used because the events are dispatched to the decor view; a view
        // at (40, 10) that is 80 by 40 is tapped at (80, 30).
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point form a tap for whichever view the
        // decor view routes them to.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The view runs its click from a message posted on the up event, so the main looper is
        // drained before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void follow(NewTechnicianListActivity shop, String said, int icon) {
        // Uses touch rather than click, then waits until the star shows the expected drawable
        // before checking the toast.
        touch(shop, R.id.id_titlebar_star);
        waitFor(() -> star(shop) == icon);
        assertEquals(said, toast());
    }

    private static void navigationChoice(int id) {
        // The popup is taken from the application shadow as the last one shown; asserting that it
        // is showing makes a tap that opened nothing fail here.
        PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(choices.isShowing());
        choices.getContentView().findViewById(id).performClick();
    }
}

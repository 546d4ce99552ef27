/*
 * Robolectric tests that drive the home screen, place search, search history, shop search and
 * booking screens through their views. Each test first sets the shared Variable singleton (service
 * position, coordinates, go-shop flag) so every run starts from the same selection. Lists are
 * filled by asynchronous replies, so checks follow waitFor or reload, which poll until the list
 * shows the expected rows or gets a new adapter. Screens opened by a click are taken with next,
 * and results are passed back to the caller by hand with receiveResult.
 */
package com.cyvefen.miyareservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.homepage.view.SeachActivity;
import com.cyvefen.miyareservation.homepage.view.SearchHistoryActivity;
import com.cyvefen.miyareservation.model.PicassoHelper;
import com.cyvefen.miyareservation.reservation.view.NewTechnicianListActivity;
import com.cyvefen.miyareservation.reservation.view.ReservationActivity;
import com.cyvefen.miyareservation.user.view.SearchLocationActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Home, another place, search history, shop search and booking from a result. */
public class HomeTest extends AppTestBase {

    /**
     * Sets the fix and resets the service position to 0 before launch, so the home screen starts
     * on the first service; settle lets queued work run before the caller inspects it.
     */
    private HomePageActivity home(double latitude, double longitude) {
        locate(latitude, longitude);
        Variable.getInstance().setPosition(0);
        HomePageActivity home = launch(HomePageActivity.class);
        settle();
        return home;
    }

    /** Home locates the user, shows the banner and the shops of the chosen service and category, nearest first. */
    @Test
    public void homeListsShopsByServiceAndCategory() {
        HomePageActivity home = home(38.8568, 115.4820);
        assertNull("each screen draws its own title bar", home.getSupportActionBar());
        RecyclerView shops = home.findViewById(R.id.store_list);
        // The list can fill before the fix arrives, with empty distances; waiting for both two
        // rows and 0m makes sure the located reply is the one checked.
        waitFor(() -> rows(shops) == 2 && "0m".equals(rowText(shops, 0, R.id.distance)));
        // The banner's first child is its ViewPager, and the adapter count is the number of banner
        // pages.
        assertEquals(3, ((ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("青丝美发(莲池店)", rowText(shops, 0, R.id.name));
        assertEquals("1.9km", rowText(shops, 1, R.id.distance));

        // Index 1 of the first tab row switches service; afterwards isGoShop is false and the row
        // shows the per-kilometre door fee.
        reload(shops, () -> tab(home.findViewById(R.id.tab_one), 1));
        assertEquals(1, rows(shops));
        assertEquals("   |   ¥3/公里", rowText(shops, 0, R.id.the_door_cost));
        assertFalse(Variable.getInstance().isGoShop());

        // Index 3 of the second tab row picks a category; rows come nearest first, 3.5km before
        // 6.4km.
        reload(shops, () -> tab(home.findViewById(R.id.tab_two), 3));
        assertEquals("国医堂推拿 3.5km", rowText(shops, 0, R.id.name) + " " + rowText(shops, 0, R.id.distance));
        assertEquals("舒心到家按摩 6.4km", rowText(shops, 1, R.id.name) + " " + rowText(shops, 1, R.id.distance));

        // A pull-to-refresh may return the same row count, so reload waits for the replacement
        // adapter rather than a count.
        reload(shops, () -> ((SmartRefreshLayout) home.findViewById(R.id.refreshlayout)).autoRefresh());
        assertEquals(2, rows(shops));
        // Clicking the second row opens the technician list with that shop's id as a string extra.
        item(shops, 1).performClick();
        assertEquals("8", next(home, NewTechnicianListActivity.class).getIntent().getStringExtra("shopId"));
    }

    /** Without a fix: the label says so and the shops still come, without a distance. */
    @Test
    public void homeWithoutAFixListsShopsWithoutDistance() {
        // locate is not called, so the screen never gets a fix; the position is still reset so the
        // same service list loads.
        Variable.getInstance().setPosition(0);
        HomePageActivity home = launch(HomePageActivity.class);
        RecyclerView shops = home.findViewById(R.id.store_list);
        waitFor(() -> rows(shops) == 2);
        assertEquals("定位失败", text(home, R.id.select_location));
        // With no fix the distance field is empty rather than 0m.
        assertEquals("", rowText(shops, 0, R.id.distance));
    }

    /** A home closed before its fix comes takes none. */
    @Test
    public void closedHomeTakesNoLateFix() {
        // Latitude is zeroed first, so any write from the destroyed activity would show in the
        // final assertion.
        Variable.getInstance().setLatitude(0);
        Variable.getInstance().setPosition(0);
        locate(38.8568, 115.4820);
        // The activity is taken all the way to destroy before settle lets the queued location
        // reply run.
        Robolectric.buildActivity(HomePageActivity.class).create().start().resume().pause().stop().destroy();
        settle();
        assertEquals(0, Variable.getInstance().getLatitude(), 0);
    }

    /** A banner or technician photo with an empty path shows the stand-in picture. */
    @Test
    public void emptyPhotoPathsShowTheStandIn() {
        ImageView banner = new ImageView(app);
        ImageView photo = new ImageView(app);
        // With an empty path each helper is expected to set R.mipmap.err_banner_two, which the
        // shadow reports as the drawable's source resource id.
        PicassoHelper.loadBannerImage(app, "", banner);
        PicassoHelper.loadTechnicianImage(app, "", photo);
        assertEquals(R.mipmap.err_banner_two, shadowOf(banner.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.err_banner_two, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    /** A place chosen from the place tips becomes the label and the centre of the shop list; a tip with no point (a bus route) is not offered. */
    @Test
    public void choosingAnotherPlaceReloadsTheShops() {
        HomePageActivity home = home(38.8568, 115.4820);
        RecyclerView shops = home.findViewById(R.id.store_list);
        waitFor(() -> rows(shops) == 2 && "0m".equals(rowText(shops, 0, R.id.distance)));
        click(home, R.id.select_location);
        // The request is peeked, not taken, so the started intent stays queued for next, and its
        // intent is kept to route the result back later.
        ShadowActivity.IntentForResult asked = shadowOf(home).peekNextStartedActivityForResult();
        SearchLocationActivity place = next(home, SearchLocationActivity.class);
        RecyclerView tips = place.findViewById(R.id.inputtip_list);
        // The broader keyword gives eight tips and the narrower one a single tip; the drop in
        // count shows the second query replaced the first.
        type(place, R.id.keyWord, "保定");
        waitFor(() -> rows(tips) == 8);
        type(place, R.id.keyWord, "古莲");
        waitFor(() -> rows(tips) == 1);
        assertEquals("古莲花池", rowText(tips, 0, R.id.address_name));
        // Picking a tip sets the result and finishes the place screen.
        item(tips, 0).performClick();
        assertTrue(place.isFinishing());

        // Robolectric does not deliver results between activities by itself, so the finished
        // screen's code and intent are handed to home here.
        shadowOf(home).receiveResult(asked.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("古莲花池", text(home, R.id.select_location));
        // The first shop now reads 210m, showing the list was reloaded around the chosen place
        // instead of the fix.
        waitFor(() -> "210m".equals(rowText(shops, 0, R.id.distance)));
    }

    /** Searches are kept newest first without repeats, a tag searches again, and the history can be cleared. */
    @Test
    public void searchHistoryKeepsOrderAndClears() {
        HomePageActivity home = home(38.8568, 115.4820);
        click(home, R.id.search_layout);
        SearchHistoryActivity history = next(home, SearchHistoryActivity.class);
        assertEquals(0, ((ViewGroup) history.findViewById(R.id.flowlayout)).getChildCount());
        // Submitting opens results with the typed text and finishes the history screen, so each
        // later search needs a freshly launched one.
        search(history, "剪发");
        assertEquals("剪发", next(history, SeachActivity.class).getIntent().getStringExtra("searchText"));
        assertTrue(history.isFinishing());
        search(launch(SearchHistoryActivity.class), "推拿");
        search(launch(SearchHistoryActivity.class), "剪发");

        // After searching the same word twice with another between, there are still two tags, the
        // other word at index 0 and the repeated word at index 1.
        history = launch(SearchHistoryActivity.class);
        ViewGroup tags = history.findViewById(R.id.flowlayout);
        assertEquals(2, tags.getChildCount());
        assertEquals("推拿", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("剪发", ((TextView) tags.getChildAt(1)).getText().toString());
        // Tapping a tag runs that search again and fills the results screen's search box with it.
        tags.getChildAt(1).performClick();
        SeachActivity results = next(history, SeachActivity.class);
        assertEquals("剪发", text(results, R.id.search_content));

        // The results screen lists the same stored history; after clearing, a newly launched
        // history screen is empty too, so the stored list was cleared and not only the adapter.
        RecyclerView kept = results.findViewById(R.id.search_history_list);
        assertEquals(2, rows(kept));
        click(results, R.id.search_clear);
        assertEquals(0, rows(kept));
        assertEquals(0, ((ViewGroup) launch(SearchHistoryActivity.class).findViewById(R.id.flowlayout)).getChildCount());
    }

    /** A search finds shops by name or service in the chosen service type; a service of a result opens its booking. */
    @Test
    public void searchFindsShopsAndBooksAResultService() {
        // The search screen is launched without home, so coordinates and the go-shop flag are set
        // directly.
        Variable.getInstance().setLatitude(38.8568);
        Variable.getInstance().setLongitude(115.4820);
        Variable.getInstance().setGoShop(true);
        SeachActivity search = launch(SeachActivity.class, new Intent().putExtra("searchText", "剪发"));
        RecyclerView shops = search.findViewById(R.id.store_list);
        waitFor(() -> rows(shops) == 2);
        assertEquals("精致剪发 李娜 ¥  68", rowText(shops, 0, R.id.ability_name) + " "
                + rowText(shops, 0, R.id.name_one) + " " + rowText(shops, 0, R.id.ability_price));

        // A word with no match hides the list and shows the empty layout.
        type(search, R.id.search_content, "烫染拉直");
        waitFor(() -> search.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shops.getVisibility());
        // Typing alone starts the search; reload waits for the adapter the reply installs.
        reload(shops, () -> type(search, R.id.search_content, "剪发"));
        reload(shops, () -> tab(search.findViewById(R.id.tab_one), 1));
        assertEquals(1, rows(shops));
        assertEquals("青丝美发(莲池店)", rowText(shops, 0, R.id.name));

        // The click goes to the service inside the row, not the row, and opens booking for that
        // technician.
        item(shops, 0).findViewById(R.id.ability_layout).performClick();
        ReservationActivity booking = next(search, ReservationActivity.class);
        assertEquals("101", booking.getIntent().getStringExtra("TechnicianId"));
        RecyclerView comments = booking.findViewById(R.id.comment_rv);
        RecyclerView recommended = booking.findViewById(R.id.recommend_technician_rv);
        // Comments, technician name and recommendations arrive separately, so all three are
        // awaited together.
        waitFor(() -> rows(comments) == 2 && "李娜".equals(text(booking, R.id.technician_name)) && rows(recommended) > 0);
        assertEquals("精致剪发", text(booking, R.id.ability_name));
        assertEquals("李娜", text(booking, R.id.id_titlebar_title));
    }

    /**
     * Sets the text and fires the search editor action directly, as the keyboard's search key
     * would, which is what submits on this screen.
     */
    private static void search(SearchHistoryActivity history, String words) {
        EditText field = history.findViewById(R.id.search_content);
        field.setText(words);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Runs the action and waits until the list has a new adapter, as every reply of these screens gives it. */
    private static void reload(RecyclerView list, Runnable action) {
        // The adapter is compared by identity, so the wait ends only when a new adapter object is
        // set, not when the old one changes its data.
        RecyclerView.Adapter<?> before = list.getAdapter();
        action.run();
        waitFor(() -> list.getAdapter() != before);
    }

    /**
     * A list with no adapter yet counts as empty, so waits can poll before the first reply
     * arrives.
     */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Reads the text of the view with this id inside the row at the given position.
     */
    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }

    /**
     * The tab view's first child holds the tab buttons; the one at index is clicked.
     */
    static void tab(View tabs, int index) {
        ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(index).performClick();
    }
}

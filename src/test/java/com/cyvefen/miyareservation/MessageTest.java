/*
 * Checks the messages tab end to end with a logged-in user. The list first shows its empty view.
 * An order booked straight through the Retrofit service then appears after the reload button. A
 * server-side acceptance appears after EventBus event 1001. rows() treats a hidden list as empty,
 * so every wait follows what is on screen.
 */
package com.cyvefen.miyareservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.utils.EventMessage;
import com.cyvefen.miyareservation.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Messages tab. */
public class MessageTest extends AppTestBase {

    /** The tab shows "no messages" at first; its reload, then a new event, bring the user's order messages, newest first. */
    @Test
    public void messagesTabShowsTheUsersOrderMessages() throws IOException {
        // Reset because Variable's position would carry over from earlier tests.
        Variable.getInstance().setPosition(0);
        login("13912345678");
        String userId = (String) SPUtils.get(app, "userId", "");
        HomePageActivity home = launch(HomePageActivity.class);
        viewWithText(home.findViewById(R.id.tab), "消息").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View noData = home.findViewById(R.id.message_no_date_layout);
        RecyclerView list = home.findViewById(R.id.message_recyclerview);
        // The first load finds no messages, so the empty layout shows.
        waitFor(() -> noData.getVisibility() == View.VISIBLE);

        // the user books a service as the booking screen does
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() + 86400000L));
        // The booking goes through the service API, not the UI, so the list changes only when
        // reloaded.
        BaseResult<?> booked = RetrofitUtil.getRetrofit().addOrder(day + " 10:00", "1011", "1", null, 0, userId).execute().body();
        // The server's message is the assertion text, so a refusal shows its reason.
        assertTrue(booked.getMessage(), booked.isOK());
        click(home, R.id.msg_reload_bt);
        waitFor(() -> rows(list) == 1);
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals("订单已提交", rowText(list, 0, R.id.msg_item_title));
        assertEquals("您预约的精致剪发已提交，等待商家接单", rowText(list, 0, R.id.msg_item_msg));
        // Only the shape of the time is checked, as a full date and time, because the value
        // depends on when the server created the message.
        assertTrue(rowText(list, 0, R.id.msg_item_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.arrow).getVisibility());

        // Accepting the order creates a second message on the server. Only the posted event makes
        // the tab fetch it.
        server.acceptOrder(server.lastOrderId(userId));
        EventBus.getDefault().post(new EventMessage<>(1001, "EventData"));   // as OrderCommentActivity does
        waitFor(() -> rows(list) == 2);
        // Newest first: the acceptance is row 0, and the submission moves down to row 1.
        assertEquals("商家已接单", rowText(list, 0, R.id.msg_item_title));
        assertEquals("订单已提交", rowText(list, 1, R.id.msg_item_title));
    }

    private static int rows(RecyclerView list) {
        // A hidden list or one with no adapter counts as zero rows, so stale adapter data behind
        // the empty view is ignored.
        return list.getVisibility() != View.VISIBLE || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }
}

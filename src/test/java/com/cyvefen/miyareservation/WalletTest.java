/*
 * Robolectric tests of the wallet screens, the withdrawal password, withdrawing and the contact
 * page, plus direct service calls that pin down the backend's withdraw rules. Most tests sign in
 * as TECH, whose wallet starts at 200.00, and walk the screens with AppTestBase helpers, waiting
 * on each asynchronous load before asserting. The password screens are driven through their
 * on-screen number pad with keys, and their text_one label tells which stage a screen is in (设置密码,
 * 输入密码, 输入原密码, 设置新密码). After a UI flow, balance and password are read back from the server through
 * RetrofitUtil, so each step is checked against what was stored.
 */
package com.cyvefen.miyareservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.networkutils.ServiceApi;
import com.cyvefen.miyareservation.user.model.InComeBean;
import com.cyvefen.miyareservation.user.view.AllAgreementActivity;
import com.cyvefen.miyareservation.user.view.ChangePassActivity;
import com.cyvefen.miyareservation.user.view.ContactUsActivity;
import com.cyvefen.miyareservation.user.view.IncomeDetailsActivity;
import com.cyvefen.miyareservation.user.view.MyMoneyBagActivity;
import com.cyvefen.miyareservation.user.view.NewCashMoneyActivity;
import com.cyvefen.miyareservation.user.view.PasswordActivity;
import com.cyvefen.miyareservation.user.view.PasswordTwoActivity;
import com.cyvefen.miyareservation.user.view.TransactionDetailsActivity;

import org.junit.Test;

import java.io.IOException;
import java.util.List;

/** Wallet, withdrawal password and withdraw, change of that password, contact us; the withdraw rules. */
public class WalletTest extends AppTestBase {

    /** Technician 101 of the seed: a commission of 200.00 in the wallet. */
    private static final String TECH = "13800000101";

    /** Taps the keys of the screen's number pad: digits, or '<' for the delete key. */
    private static void keys(Activity screen, String keys) {
        for (char k : keys.toCharArray()) {
            // Each key is found by its label inside the pad view, and '<' maps to the key labelled
            // "<<". For example, "<<<<<<123456" clears six digits and then types 123456.
            viewWithText(screen.findViewById(R.id.KeyboardView_pay), k == '<' ? "<<" : String.valueOf(k)).performClick();
        }
    }

    /**
     * Unlike HomeTest.rowText, this always reads the first row.
     */
    private static String rowText(RecyclerView list, int id) {
        return ((TextView) item(list, 0).findViewById(id)).getText().toString();
    }

    /** The wallet shows the balance; the transaction and income details show the commission. */
    @Test
    public void walletShowsBalanceTransactionsAndIncome() {
        HomePageActivity home = profile(TECH);
        click(home, R.id.id_user_my_money_layout);
        MyMoneyBagActivity bag = next(home, MyMoneyBagActivity.class);
        // The balance loads asynchronously, so the test waits for the seeded 200.00 commission
        // before opening the details.
        waitFor(() -> "200.00".equals(text(bag, R.id.id_moneybag_income_money)));
        click(bag, R.id.id_moneybag_red_layout);
        TransactionDetailsActivity trans = next(bag, TransactionDetailsActivity.class);
        RecyclerView transList = trans.findViewById(R.id.trans_recycler);
        // Waits until an adapter is set before counting, since getAdapter() is null until then.
        waitFor(() -> transList.getAdapter() != null);
        assertEquals(1, transList.getAdapter().getItemCount());
        assertEquals("精致剪发", rowText(transList, R.id.project_text));
        assertEquals("+200", rowText(transList, R.id.money_text));

        click(bag, R.id.id_moneybag_blue_layout);
        IncomeDetailsActivity income = next(bag, IncomeDetailsActivity.class);
        RecyclerView incomeList = income.findViewById(R.id.income_list);
        waitFor(() -> incomeList.getAdapter() != null && "200".equals(text(income, R.id.income_number))
                && "200.00".equals(text(income, R.id.bottom_money)));
        assertEquals("李娜", text(income, R.id.income_name));
        assertEquals("+200", rowText(incomeList, R.id.money_text));
        assertEquals(View.GONE, income.findViewById(R.id.fold).getVisibility());
    }

    /** Set the password (a wrong confirmation first), withdraw (too much first), then the wrong password is refused. */
    @Test
    public void setPasswordAndWithdraw() throws IOException {
        login(TECH);
        // Launched directly after signing in, rather than reached through the wallet.
        IncomeDetailsActivity income = launch(IncomeDetailsActivity.class);
        waitFor(() -> "200.00".equals(text(income, R.id.bottom_money)));
        click(income, R.id.cash_layout);
        PasswordActivity set = next(income, PasswordActivity.class);
        // 设置密码 shows that no password is set yet, so the six digits go to a confirmation screen
        // instead of being checked.
        waitFor(() -> "设置密码".equals(text(set, R.id.text_one)));
        keys(set, "123456");
        PasswordTwoActivity confirm = next(set, PasswordTwoActivity.class);
        // A confirmation that does not match (123465 against 123456) leaves the button
        // unclickable; deleting all six digits and retyping 123456 enables it.
        keys(confirm, "123465");
        assertFalse(confirm.findViewById(R.id.two_button).isClickable());
        keys(confirm, "<<<<<<123456");
        assertTrue(confirm.findViewById(R.id.two_button).isClickable());
        click(confirm, R.id.two_button);
        // Saving finishes the confirmation screen, which has started the withdrawal form, so next
        // reads that form from confirm.
        waitFor(confirm::isFinishing);

        NewCashMoneyActivity cash = next(confirm, NewCashMoneyActivity.class);
        assertEquals("当前可用余额:¥ 200.00", text(cash, R.id.below_text));
        // 300 is more than the 200.00 balance, so the confirmed request is refused with a toast
        // and the form stays open.
        type(cash, R.id.cash_money_edit, "300");
        type(cash, R.id.cash_name_edit, "李娜");
        type(cash, R.id.cash_account_edit, "lina@example.com");
        assertTrue("filled in screen order, the form can be sent", cash.findViewById(R.id.cash_post).isClickable());
        click(cash, R.id.cash_post);
        tapDialog("确定");
        waitFor(() -> "请确认信息是否正确或稍后再试".equals(toast()));
        // Only the amount is retyped; the name and account typed earlier are kept.
        type(cash, R.id.cash_money_edit, "50");
        click(cash, R.id.cash_post);
        tapDialog("确定");
        waitFor(() -> "提现成功!".equals(toast()));
        assertTrue(cash.isFinishing());
        // 200.00 minus the 50 withdrawn leaves 150.00 on the server.
        assertEquals("150.00", RetrofitUtil.getRetrofit().getIncomeMoney().execute().body().getData());

        click(income, R.id.cash_layout);
        PasswordActivity pay = next(income, PasswordActivity.class);
        // Now that a password is set, the same entry asks for it (输入密码) instead of setting one.
        waitFor(() -> "输入密码".equals(text(pay, R.id.text_one)));
        // A wrong password only shows a toast and starts nothing. After clearing it and typing the
        // right one, the password is handed to the withdrawal form as its "password" extra.
        keys(pay, "111111");
        assertEquals("密码错误!", toast());
        assertTrue(shadowOf(pay).peekNextStartedActivity() == null);
        keys(pay, "<<<<<<123456");
        assertEquals("123456", next(pay, NewCashMoneyActivity.class).getIntent().getStringExtra("password"));
    }

    /** With no password the new one is set at once; then the old one must match before a new one is saved. */
    @Test
    public void changeWithdrawalPassword() throws IOException {
        HomePageActivity home = profile(TECH);
        click(home, R.id.id_user_change_pass_layout);
        ChangePassActivity first = next(home, ChangePassActivity.class);
        // With no password set, the change screen skips asking for the old one and goes straight
        // to 设置新密码.
        waitFor(() -> "设置新密码".equals(text(first, R.id.text_one)));
        keys(first, "123456");
        PasswordTwoActivity save = next(first, PasswordTwoActivity.class);
        keys(save, "123456");
        click(save, R.id.two_button);
        waitFor(save::isFinishing);

        click(home, R.id.id_user_change_pass_layout);
        ChangePassActivity change = next(home, ChangePassActivity.class);
        waitFor(() -> "输入原密码".equals(text(change, R.id.text_one)));
        // A wrong old password shows a toast and keeps the stage; the right one moves on to 设置新密码
        // on the same screen.
        keys(change, "654321");
        assertEquals("密码错误!", toast());
        assertEquals("输入原密码", text(change, R.id.text_one));
        keys(change, "123456");
        assertEquals("设置新密码", text(change, R.id.text_one));
        keys(change, "246810");
        PasswordTwoActivity confirm = next(change, PasswordTwoActivity.class);
        // 246811 against 246810 keeps the save button off until it is corrected.
        keys(confirm, "246811");
        assertFalse(confirm.findViewById(R.id.two_button).isClickable());
        keys(confirm, "<<<<<<246810");
        click(confirm, R.id.two_button);
        waitFor(confirm::isFinishing);
        // Unlike the withdrawal flow, saving a changed password starts no further screen, and the
        // server then returns 246810.
        assertTrue(shadowOf(confirm).peekNextStartedActivity() == null);
        assertEquals("246810", RetrofitUtil.getRetrofit().getPassword().execute().body().getData());
    }

    /** Contact us shows the service contacts from the server, dials the service phone and opens the agreements. */
    @Test
    public void contactUsShowsTheServiceContacts() {
        HomePageActivity home = profile("13912340033");
        click(home, R.id.id_user_phone_us_layout);
        ContactUsActivity us = next(home, ContactUsActivity.class);
        waitFor(() -> "客服QQ：0312-5550000".equals(text(us, R.id.phonetext)));
        assertEquals("举报邮箱：service@miya.example", text(us, R.id.e_mailtext));
        // CALL_PHONE is granted first, since the 拨打 dialog leads to a tel: intent for the service
        // number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(us, R.id.id_service_phone_layout);
        tapDialog("拨打");
        assertEquals("tel:0312-5550000", shadowOf(us).getNextStartedActivity().getDataString());
        click(us, R.id.id_agreement_layout);
        next(us, AllAgreementActivity.class);
    }

    /** The backend pays out only with the set password, to an account, a positive sum within the balance; the password is not in the URL. */
    @Test
    public void withdrawNeedsPasswordAccountAndBalance() throws IOException {
        login(TECH);
        ServiceApi api = RetrofitUtil.getRetrofit();
        // request() builds the HTTP request without sending it, so these two lines check that the
        // password travels outside the URL.
        assertFalse(api.setUserPassword("123456").request().url().toString().contains("123456"));
        assertFalse(api.toCashZFB("10", "lina@example.com", "李娜", "123456").request().url().toString().contains("123456"));
        // Before any password is set, a withdrawal is refused even with the right digits; a
        // five-digit password is refused as well.
        assertFalse(api.toCashZFB("10", "lina@example.com", "李娜", "123456").execute().body().isOK());
        assertFalse(api.setUserPassword("12345").execute().body().isOK());
        assertTrue(api.setUserPassword("123456").execute().body().isOK());
        // Each refusal tests one rule against the 200.00 balance: a wrong password, an empty
        // account, a zero sum, and 200.01, one cent over; exactly 200 is paid out.
        assertFalse(api.toCashZFB("10", "lina@example.com", "李娜", "654321").execute().body().isOK());
        assertFalse(api.toCashZFB("10", "", "李娜", "123456").execute().body().isOK());
        assertFalse(api.toCashZFB("0", "lina@example.com", "李娜", "123456").execute().body().isOK());
        assertFalse(api.toCashZFB("200.01", "lina@example.com", "李娜", "123456").execute().body().isOK());
        assertTrue(api.toCashZFB("200", "lina@example.com", "李娜", "123456").execute().body().isOK());
        // The full withdrawal leaves 0.00, so even 0.01 is refused afterwards.
        assertEquals("0.00", api.getIncomeMoney().execute().body().getData());
        List<InComeBean> lines = api.getIncomeDetalis().execute().body().getData();
        assertEquals("1", lines.get(0).getType());
        assertEquals("200", lines.get(0).getSum());
        assertFalse(api.toCashZFB("0.01", "lina@example.com", "李娜", "123456").execute().body().isOK());
    }
}

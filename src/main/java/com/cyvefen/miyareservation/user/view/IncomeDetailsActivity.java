/*
 * Shows the user's income list, balance and dividend figures, and opens PasswordActivity to cash
 * out. A MoneyPresenter is created once in onCreate and supplies the income list through
 * getInComeDetalisSuccess. A new GetInComeMoneyPresenter is made on every onResume and supplies
 * the balance through getInComeSuccess and the dividends through getThanData. The balance is kept
 * in mMoney and handed to PasswordActivity. Other members' dividends can be folded to their first
 * entry or expanded, with the state held on the ThanBean.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.adapter.InComeDetalisAdapter;
import com.cyvefen.miyareservation.user.adapter.OtherAdapter;
import com.cyvefen.miyareservation.user.connector.GetInComeContract;
import com.cyvefen.miyareservation.user.connector.MoneyContract;
import com.cyvefen.miyareservation.user.model.InComeBean;
import com.cyvefen.miyareservation.user.model.ThanBean;
import com.cyvefen.miyareservation.user.model.TransDetalisBean;
import com.cyvefen.miyareservation.user.presenter.GetInComeMoneyPresenter;
import com.cyvefen.miyareservation.user.presenter.MoneyPresenter;

import java.util.ArrayList;
import java.util.List;

public class IncomeDetailsActivity extends BaseActivity implements View.OnClickListener, MoneyContract.View, GetInComeContract.View {
    private TextView idTitlebarTitle, incomeName, bottomMoney, income_number, income_name, fold_state;
    private ImageView idTitlebarImg, trans_nodate_img, income_nodate_img, unfold;
    private RecyclerView incomeList, other_recycler;
    private InComeDetalisAdapter mAdapter;
    private RelativeLayout cashLayout;
    private MoneyPresenter moneyPresenter;
    private GetInComeMoneyPresenter getInComeMoneyPresenter;
    private String mMoney;
    private LinearLayout fold, otherlayout;
    private OtherAdapter otherAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detalis);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the balance and dividend data are fetched again,
        // for example after coming back from PasswordActivity.
        getInComeMoneyPresenter = new GetInComeMoneyPresenter(this);
        getInComeMoneyPresenter.getInCome();
        getInComeMoneyPresenter.getThanData();
    }

    private void initData() {
        moneyPresenter = new MoneyPresenter(this, this);
        // The list comes back through getInComeDetalisSuccess; getTransDetalisSuccess is left
        // empty here.
        moneyPresenter.getInComeDetalisData();
    }

    private void initView() {
        otherlayout = findViewById(R.id.otherlayout);
        fold_state = findViewById(R.id.fold_state);
        unfold = findViewById(R.id.unfold);
        fold = findViewById(R.id.fold);
        other_recycler = findViewById(R.id.other_recycler);
        income_name = findViewById(R.id.income_name);
        income_number = findViewById(R.id.income_number);
        trans_nodate_img = findViewById(R.id.trans_nodate_img);
        income_nodate_img = findViewById(R.id.income_nodate_img);
        idTitlebarImg = findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = findViewById(R.id.id_titlebar_title);
        incomeList = findViewById(R.id.income_list);
        bottomMoney = findViewById(R.id.bottom_money);
        cashLayout = findViewById(R.id.cash_layout);
        idTitlebarTitle.setText("收入明细");
        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarImg.setOnClickListener(this);
        cashLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_titlebar_img:
                finish();
                break;
            case R.id.cash_layout:
                Intent intent = new Intent();
                // mMoney is still null if the cash row is tapped before getInComeSuccess has run,
                // and the extra is then null.
                intent.putExtra("money", mMoney);
                intent.setClass(this, PasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getInComeDetalisSuccess(List<InComeBean> list) {
        // An empty list swaps the RecyclerView for the placeholder image.
        if (list.size() > 0) {
            income_nodate_img.setVisibility(View.GONE);
            incomeList.setVisibility(View.VISIBLE);
            // The layout manager and adapter are set up only on the first non-empty result; later
            // results reuse them.
            if (mAdapter == null) {
                mAdapter = new InComeDetalisAdapter(R.layout.item_income, list, this);
                incomeList.setLayoutManager(new LinearLayoutManager(this));
                incomeList.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            income_nodate_img.setVisibility(View.VISIBLE);
            incomeList.setVisibility(View.GONE);
        }
    }

    @Override
    public void getInComeSuccess(String money) {
        bottomMoney.setText(money);
        mMoney = money;
    }

    @Override
    public void getThanData(ThanBean item) {
        income_name.setText(item.getMyDividend().getName());
        income_number.setText(item.getMyDividend().getDividend());
        // Zero entries hide the section; one or two are shown in full with no fold control; three
        // or more show the control and start folded. For example, five entries show one row folded
        // and all five expanded.
        if (item.getOtherDividend().size() > 0) {
            otherlayout.setVisibility(View.VISIBLE);
            if (item.getOtherDividend().size() < 3) {
                fold.setVisibility(View.GONE);
                initAllAdapter(item);
            } else {
                fold.setVisibility(View.VISIBLE);
                unfold.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_unfold));
                fold_state.setText("展开全部");
                initFoldAdapter(item);
                // The listener is replaced each time getThanData runs and acts on that call's
                // item.
                fold.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean's flag is flipped on each tap; when it reads true all rows and
                        // "收起" are shown, otherwise one row and "展开全部".
                        item.setFold(!item.isFold());
                        if (item.isFold()) {
                            unfold.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_fold));
                            fold_state.setText("收起");
                            initAllAdapter(item);
                        } else {
                            unfold.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_unfold));
                            fold_state.setText("展开全部");
                            initFoldAdapter(item);
                        }
                    }
                });
            }
        } else {
            otherlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new layout manager and adapter over the bean's full other-dividend list each time
     * it is called.
     */
    private void initAllAdapter(ThanBean item) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(IncomeDetailsActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        other_recycler.setLayoutManager(layoutManager);
        otherAdapter = new OtherAdapter(R.layout.layout_other, item.getOtherDividend());
        other_recycler.setAdapter(otherAdapter);
    }

    private void initFoldAdapter(ThanBean item) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(IncomeDetailsActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        other_recycler.setLayoutManager(layoutManager);
        List list = new ArrayList<>();
        // The bound of 1 copies only index 0; callers reach this only with three or more entries,
        // so that index exists.
        for (int i = 0; i < 1; i++) {
            list.add(item.getOtherDividend().get(i));
        }
        otherAdapter = new OtherAdapter(R.layout.layout_other, list);
        other_recycler.setAdapter(otherAdapter);

    }

    @Override
    public void getTransDetalisSuccess(List<TransDetalisBean> list) {

    }
}

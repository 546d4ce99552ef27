/*
 * Wallet screen that shows the income amount and links to transaction and income details. onCreate
 * loads the layout, reads the UserInfo extra "userInfo" to decide which entries are visible, and
 * creates a GetInComeMoneyPresenter. Each onResume asks that presenter for income again, so the
 * amount is refreshed on the first show and whenever a details screen is closed. getInComeSuccess
 * stores the amount in mMoney and displays it. The income details entry passes that stored value
 * on as its "money" extra.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.login.model.UserInfo;
import com.cyvefen.miyareservation.user.connector.GetInComeContract;
import com.cyvefen.miyareservation.user.model.ThanBean;
import com.cyvefen.miyareservation.user.presenter.GetInComeMoneyPresenter;

/**
 * 我的钱包
 */
public class MyMoneyBagActivity extends BaseActivity implements View.OnClickListener, GetInComeContract.View {
    private RelativeLayout idMoneybagRedLayout;
    private RelativeLayout idMoneybagBlueLayout;
    private ImageView idTitlebarLeftImage;
    private TextView idTitlebarCenterText;
    private TextView idMoneybagIncomeMoney;
    private GetInComeMoneyPresenter getInComeMoneyPresenter;
    private UserInfo userInfo;
    /**
     * Holds the last amount received by getInComeSuccess. It stays null until the first result
     * arrives, and in that case the income details screen is given a null "money" extra.
     */
    private String mMoney;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_bag);
        initView();
        initData();
    }

    /**
     * The presenter is created in onCreate, and onResume always runs after onCreate, so getInCome
     * in onResume never sees a null presenter.
     */
    private void initData() {
        getInComeMoneyPresenter = new GetInComeMoneyPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getInComeMoneyPresenter.getInCome();
    }

    private void initView() {
        idTitlebarLeftImage = findViewById(R.id.id_titlebar_img);
        idTitlebarCenterText = findViewById(R.id.id_titlebar_title);
        idMoneybagRedLayout = findViewById(R.id.id_moneybag_red_layout);
        idMoneybagBlueLayout = findViewById(R.id.id_moneybag_blue_layout);
        idMoneybagIncomeMoney = findViewById(R.id.id_moneybag_income_money);
        idTitlebarLeftImage.setVisibility(View.VISIBLE);
        idTitlebarCenterText.setText("我的钱包");
        idTitlebarLeftImage.setOnClickListener(this);
        idMoneybagRedLayout.setOnClickListener(this);
        idMoneybagBlueLayout.setOnClickListener(this);
        if (getIntent() != null) {
            // The extra is cast straight to UserInfo, and setViewType reads its type to choose the
            // visible entries.
            userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
            setViewType(userInfo);
        }

    }

    /**
     * The red entry is shown for types "1", "2" and "3", and the blue income entry only for type
     * "2". Any other type matches no case and leaves the layout's own visibility.
     */
    private void setViewType(UserInfo userInfo) {
        switch (userInfo.getUserType()) {
            case "1":
                idMoneybagRedLayout.setVisibility(View.VISIBLE);
                idMoneybagBlueLayout.setVisibility(View.GONE);
                break;
            case "2":
                idMoneybagRedLayout.setVisibility(View.VISIBLE);
                idMoneybagBlueLayout.setVisibility(View.VISIBLE);
                break;
            case "3":
                idMoneybagRedLayout.setVisibility(View.VISIBLE);
                idMoneybagBlueLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.id_moneybag_red_layout:
                intent = new Intent(this, TransactionDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.id_moneybag_blue_layout:
                // The amount passed along is the string from the latest income result, not a value
                // read back from the text view.
                intent = new Intent();
                intent.putExtra("money", mMoney);
                intent.setClass(this, IncomeDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.id_titlebar_img:
                finish();
                break;
        }
    }

    @Override
    public void getInComeSuccess(String mMoney) {
        this.mMoney = mMoney;
        idMoneybagIncomeMoney.setText(mMoney);
    }

    @Override
    public void getThanData(ThanBean thanBean) {
        // This screen ignores ThanBean data and only uses the income amount.
        return;
    }
}

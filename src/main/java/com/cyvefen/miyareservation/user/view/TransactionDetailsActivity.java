/*
 * Shows the user's transaction history as a vertical list, or an empty-state image when there is
 * none. onCreate binds the title bar, then a MoneyPresenter built with this activity as its view
 * requests the data. The result comes back through getTransDetalisSuccess. Only the back image is
 * wired, and it just closes the screen.
 */
package com.cyvefen.miyareservation.user.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.adapter.TransationDetalisAdapter;
import com.cyvefen.miyareservation.user.connector.MoneyContract;
import com.cyvefen.miyareservation.user.model.InComeBean;
import com.cyvefen.miyareservation.user.model.TransDetalisBean;
import com.cyvefen.miyareservation.user.presenter.MoneyPresenter;

import java.util.List;

/**
 * description ：交易明细
 */
public class TransactionDetailsActivity extends BaseActivity implements View.OnClickListener, MoneyContract.View {
    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle;
    private TextView idTitlebarMune;
    private RecyclerView transRecycler;
    /**
     * Empty-state picture, shown only when a result list is empty.
     */
    private ImageView trans_nodate_img;

    private TransationDetalisAdapter mAdapter;
    /**
     * Created in initData with this activity as its MoneyContract view.
     */
    private MoneyPresenter moneyPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_detalis);
        initView();
        initData();
    }

    private void initData() {
        moneyPresenter=new MoneyPresenter(this,this);
        moneyPresenter.getTransDetalisData();
    }

    private void initView() {
        trans_nodate_img=findViewById(R.id.trans_nodate_img);
        idTitlebarImg = (ImageView) findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = (TextView) findViewById(R.id.id_titlebar_title);
        idTitlebarMune = (TextView) findViewById(R.id.id_titlebar_mune);
        transRecycler = (RecyclerView) findViewById(R.id.trans_recycler);

        idTitlebarImg.setOnClickListener(this);
        idTitlebarImg.setVisibility(View.VISIBLE);
        // The menu text is neither made visible nor given a click listener on this screen.
        idTitlebarTitle.setText("交易明细");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_titlebar_img:
                finish();
                break;
        }
    }

    @Override
    public void getTransDetalisSuccess(List<TransDetalisBean> list) {
        // An empty list hides the recycler and shows the picture instead; a non-empty one makes
        // the recycler visible.
        if(list.size()>0){
            transRecycler.setVisibility(View.VISIBLE);
            // The adapter and layout manager are set up once, on the first non-empty result; after
            // that only notifyDataSetChanged is called, so the adapter keeps the list it was built
            // with.
            if (mAdapter==null) {
                mAdapter=new TransationDetalisAdapter(R.layout.item_transation,list,this);
                transRecycler.setLayoutManager(new LinearLayoutManager(this));
                transRecycler.setAdapter(mAdapter);
            }else {
                mAdapter.notifyDataSetChanged();
            }
        }else{
            trans_nodate_img.setVisibility(View.VISIBLE);
            transRecycler.setVisibility(View.GONE);
        }

    }

    @Override
    public void getInComeDetalisSuccess(List<InComeBean> list) {

    }
}

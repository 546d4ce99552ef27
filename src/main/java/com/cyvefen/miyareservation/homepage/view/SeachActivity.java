/*
 * Shows store search results for the text passed in the "searchText" extra, and searches again
 * through the presenter whenever the text changes or a service tab is picked. Each result arrives
 * in gainSearchShopsSucceed, which rebuilds the store adapter and shows either the list or the
 * empty layout. When the box is emptied, saved records from SqlUtils are shown instead, and
 * tapping one refills the box, which starts a new search through the text watcher. Tapping a store
 * saves the box text as a record if it is new and opens the technician list; tapping an ability
 * cell opens the reservation screen.
 */
package com.cyvefen.miyareservation.homepage.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.homepage.connector.SeachConnector;
import com.cyvefen.miyareservation.homepage.model.SeachShopAdapter;
import com.cyvefen.miyareservation.homepage.model.SearchHistoryAdapter;
import com.cyvefen.miyareservation.homepage.model.entity.StoreInfoReResult;
import com.cyvefen.miyareservation.homepage.presenter.SeachPresenter;
import com.cyvefen.miyareservation.model.SqlUtils;
import com.cyvefen.miyareservation.orderform.TabEntity;
import com.cyvefen.miyareservation.reservation.model.entity.TechnicianInfoResult;
import com.cyvefen.miyareservation.reservation.view.NewTechnicianListActivity;
import com.cyvefen.miyareservation.reservation.view.ReservationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果界面  【进行搜索后返回数据展示】
 *
 * */
public class SeachActivity extends BaseActivity implements View.OnClickListener,SeachConnector.View {
    private EditText searchContent;
    private TextView searchBtn,search_clear;
    private RecyclerView storeList,search_history_list;
    private CommonTabLayout tabOne;
    private String searchText;
    private SeachConnector.Presenter mPresenter;
    private SeachShopAdapter adapter;
    private SearchHistoryAdapter searchHistoryAdapter;
    private SqlUtils sqlUtils = new SqlUtils();
    private LinearLayout noDataLayout;
    /**
     * Sent to the presenter as strings; initView replaces the "0" defaults with values from
     * Variable before the first search.
     */
    private String latitude="0",longitude="0";
    /**
     * Holds the selected tab index, so tab 0 gives 0 and tab 1 gives 1, and it is passed to every
     * request and to the result adapter.
     */
    private int serve_type=0;// 0：到店 1：上门

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach);

        // The presenter must exist before initView, because initView sends the first search.
        mPresenter= new SeachPresenter(this);
        initView();
        initData();
    }

    private void initView() {
        // Passed on unchanged and untrimmed, both to the box and to the first request below.
        searchText=getIntent().getStringExtra("searchText");
        latitude=String.valueOf(Variable.getInstance().getLatitude());
        longitude=String.valueOf(Variable.getInstance().getLongitude());

        search_clear=findViewById(R.id.search_clear);
        search_history_list=findViewById(R.id.search_history_list);
        LinearLayoutManager layoutManager2=new LinearLayoutManager(this);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        search_history_list.setLayoutManager(layoutManager2);

        search_clear.setOnClickListener(this);

        searchContent= findViewById(R.id.search_content);
        searchContent.setText(searchText);
        searchContent.setFocusable(true);
        searchContent.setFocusableInTouchMode(true);
        searchContent.requestFocus();

        // The first search uses the intent text and the default serve_type of 0, before the tabs
        // are set up.
        mPresenter.getSearchShops(searchText,latitude,longitude,serve_type);

        searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows history instead of searching; text of only spaces is not empty,
                // so it reaches the presenter trimmed to "".
                if (TextUtils.isEmpty(s)){
                    getHistory();
                    return;
                }
                // Every edit sends a new request, and each response replaces the adapter, so the
                // list shows whichever response is handled last.
                mPresenter.getSearchShops(s.toString().trim(),latitude,longitude,serve_type);
            }
        });

        tabOne = findViewById(R.id.tab_one);
        ArrayList<CustomTabEntity> arrName = new ArrayList<>();
        arrName.add(new TabEntity("到店服务"));
        arrName.add(new TabEntity("上门服务"));
        tabOne.setTabData(arrName);
        tabOne.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Stored so that later text edits and the next result adapter use the same service
                // type.
                serve_type=position;
                if (position==0) {
                    // Keeps the shared goShop flag in Variable in step with the tab, true only for
                    // tab 0.
                    Variable.getInstance().setGoShop(true);
                }else {
                    Variable.getInstance().setGoShop(false);
                }
                // Searches again only when the box holds non-blank text; otherwise the history
                // list stays as it is.
                if (!TextUtils.isEmpty(searchContent.getText().toString().trim())){
                    mPresenter.getSearchShops(searchContent.getText().toString().trim(),latitude,longitude,serve_type);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        searchBtn= findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(this);

        //店铺列表展示
        storeList= findViewById(R.id.store_list);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        storeList.setLayoutManager(linearLayoutManager);
        noDataLayout=findViewById(R.id.no_data_layout);

        // Runs after the first request has been sent; if records exist it hides both the store
        // list and the empty layout until gainSearchShopsSucceed shows one of them again.
        getHistory();
    }

    private void getHistory() {
        // Records are read again on each call and on each click, so a tapped position indexes the
        // records as they stand at that moment.
        if (sqlUtils.getSearchRecord().size()>0){
            searchHistoryAdapter=new SearchHistoryAdapter(R.layout.item_history_layout,sqlUtils.getSearchRecord());
            search_history_list.setAdapter(searchHistoryAdapter);
            storeList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);

            searchHistoryAdapter.setOnItemClickListener((adapter1, view, position) -> {
                // Setting the text fires afterTextChanged, which runs the search; the selection
                // then puts the cursor at the end of the text.
                searchContent.setText(sqlUtils.getSearchRecord().get(position).getContent());
                searchContent.setSelection(sqlUtils.getSearchRecord().get(position).getContent().length());
            });
        } else {
            // 没有记录时清空已显示的历史列表
            search_history_list.setAdapter(null);
        }
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The button closes the screen instead of searching, because searches already run on
            // each edit.
            case R.id.search_btn:
                finish();
                break;
            case R.id.search_clear:
                // After clearing, getHistory finds no records and takes the adapter off the
                // history list.
                sqlUtils.clearSearchRecord();
                getHistory();
                break;
        }
    }

    @Override
    public void gainSearchShopsSucceed(List<StoreInfoReResult> data) {
        // The adapter gets the serve_type in effect when the response is handled, not when the
        // request was sent.
        adapter=new SeachShopAdapter(R.layout.item_search_shop,data,serve_type,this);
        storeList.setAdapter(adapter);

        if (data.size()==0){
            storeList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }else {
            noDataLayout.setVisibility(View.GONE);
            storeList.setVisibility(View.VISIBLE);
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Saves the text in the box at the moment of the click.
                saveHistory();

                Intent intent = new Intent(SeachActivity.this, NewTechnicianListActivity.class);
                intent.putExtra("shopId", data.get(position).getId());
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SeachActivity.this, ReservationActivity.class);
                TechnicianInfoResult.TechnicianInfo technician = new TechnicianInfoResult.TechnicianInfo();
                // Index 0 is used for every child view except ability_layout_two, which picks the
                // second entry; for example, tapping ability_layout_two in row 3 reads
                // data.get(3).getAbilityList().get(1).
                int abilityposition=0;
                switch (view.getId()){
                    case R.id.ability_layout_two:
                        abilityposition=1;
                        break;
                }
                // Builds a technician object that holds only id, shop id and name, taken from the
                // chosen ability entry and its store.
                technician.setId(data.get(position).getAbilityList().get(abilityposition).getTechnicianId());
                technician.setShopId(data.get(position).getId());
                technician.setUserName(data.get(position).getAbilityList().get(abilityposition).getTechnicianName());
                intent.putExtra("TechnicianBean",technician);
                intent.putExtra("TechnicianId", technician.getId());
                intent.putExtra("Ability", data.get(position).getAbilityList().get(abilityposition));
                // The whole store object is put in the intent, so StoreInfoReResult must be
                // Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("shopInfo", data.get(position));
                startActivity(intent);
            }
        });
    }

    private void saveHistory(){
        if (isSave()){
            sqlUtils.saveSearchRecord(searchContent.getText().toString());
        }
    }

    /**
     * A linear scan with exact, case-sensitive and untrimmed matching; with "spa" stored, "spa "
     * still counts as new and is saved.
     */
    private boolean isSave(){
        for(int i=0;i<sqlUtils.getSearchRecord().size();i++){
            if (searchContent.getText().toString().equals(sqlUtils.getSearchRecord().get(i).getContent())){
                return false;
            }
        }
        return true;
    }
}

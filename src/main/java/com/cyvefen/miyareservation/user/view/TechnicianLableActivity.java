/*
 * Lets the user pick personal labels and hands the chosen names back to the screen that started
 * it. onCreate binds the title bar and list, then asks a LablePresenter for the labels. The
 * presenter answers through getLableSuccess, which fills a four-column staggered grid. Tapping the
 * 保存 menu reads the selection back out of the adapter and returns it as the "mLables" extra with
 * RESULT_OK. The back image just closes the screen without setting a result.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.adapter.LableAdapter;
import com.cyvefen.miyareservation.user.connector.LableContract;
import com.cyvefen.miyareservation.user.model.LableBean;
import com.cyvefen.miyareservation.user.presenter.LablePresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description ：选择标签
 */
public class TechnicianLableActivity extends BaseActivity implements View.OnClickListener, LableContract.View {

    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle;
    private TextView idTitlebarMune;
    private RecyclerView lableRecycler;
    /**
     * Label beans read back from the adapter on save; it stays the initial empty list until an
     * adapter exists.
     */
    private List<LableBean> mList=new ArrayList<>();
    /**
     * Names of the selected labels, rebuilt on every save tap.
     */
    private List<String> mLables=new ArrayList<>();
    private LableAdapter lableAdapter;
    private LableContract.Presenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lable);
        initView();
        initData();
    }

    private void initData() {
        presenter=new LablePresenter(this,this);
        presenter.getMyLable();
    }

    private void initView() {
        idTitlebarImg = (ImageView) findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = (TextView) findViewById(R.id.id_titlebar_title);
        idTitlebarMune = (TextView) findViewById(R.id.id_titlebar_mune);
        lableRecycler = (RecyclerView) findViewById(R.id.lable_recycler);

        idTitlebarMune.setOnClickListener(this);
        idTitlebarImg.setOnClickListener(this);

        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarMune.setVisibility(View.VISIBLE);
        idTitlebarMune.setText("保存");
        idTitlebarTitle.setText("选择个人标签");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_titlebar_img:
                finish();
                break;
            case R.id.id_titlebar_mune:
                // Cleared first so names collected by an earlier pass are not sent twice.
                mLables.clear();
                if (lableAdapter != null) {
                    mList = lableAdapter.getData();
                }

                // Only selected labels are returned, in adapter order. With none selected, or no
                // labels loaded yet, the caller still gets RESULT_OK and an empty list.
                for (int i = 0; i <mList.size() ; i++) {
                    if (mList.get(i).isSelect()) {
                        mLables.add(mList.get(i).getName());
                    }
                }
                Intent intent = new Intent();
                // The cast picks the Serializable overload of putExtra, which works because the
                // list is an ArrayList; the receiver reads it back under the key "mLables".
                intent.putExtra("mLables", (Serializable) mLables);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    public void getLableSuccess(List<LableBean> list) {
        // Only the first result builds the adapter around the given list; later results just tell
        // the existing adapter to redraw the data it already holds.
        if (lableAdapter==null) {
            lableAdapter=new LableAdapter(R.layout.item_lable,list);
            StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL);
            // GAP_HANDLING_NONE keeps the grid from moving items between spans to close gaps after
            // scrolling.
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            lableRecycler.setLayoutManager(staggeredGridLayoutManager);
            lableRecycler.setAdapter(lableAdapter);
        }else {
            lableAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getLableFailure(String msg) {

    }
}

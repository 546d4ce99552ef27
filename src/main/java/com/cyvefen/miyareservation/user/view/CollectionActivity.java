/*
 * Lists the shops the user follows, as returned by the presenter, and lets the user open or
 * unfollow each one. Every onResume requests the list with the stored latitude and longitude.
 * getListSuccess either shows the empty layout or builds a fresh adapter, and its click handlers
 * capture that same list. A long press confirms through a dialog before asking the presenter to
 * delete the shop. deleteItemSuccess then reloads, so the rows always reflect the latest server
 * reply.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.homepage.model.entity.StoreInfoReResult;
import com.cyvefen.miyareservation.reservation.view.NewTechnicianListActivity;
import com.cyvefen.miyareservation.user.adapter.CollectionAcapter;
import com.cyvefen.miyareservation.user.connector.CollectionContract;
import com.cyvefen.miyareservation.user.presenter.CollectionPresenter;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.ToastUtils;

import java.util.List;

/**
 * 我的收藏: the shops the user follows, with the distance from the last known position. A tap opens
 * the shop, a long press asks before unfollowing it.
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener, CollectionContract.View {
    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle;
    private RecyclerView collectionRecyclerview;
    private LinearLayout collectionNodataLayout;
    private CollectionContract.Presenter presenter;
    private CollectionAcapter collectionAcapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initView();
        initData();
    }

    private void initView() {
        idTitlebarImg = findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = findViewById(R.id.id_titlebar_title);
        collectionRecyclerview = findViewById(R.id.collection_recyclerview);
        collectionNodataLayout = findViewById(R.id.collection_nodata_layout);

        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarImg.setOnClickListener(this);
        idTitlebarTitle.setText(R.string.collection_title);
        // The list is vertical, and its adapter is set only once data arrives.
        collectionRecyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        // The presenter must exist before onResume, which follows onCreate and calls getList
        // straight away.
        presenter = new CollectionPresenter(this, this);
    }

    /**
     * Loads on every resume, so a shop unfollowed on its own page is gone when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getList();
    }

    /**
     * The presenter's two parameters go to the server as latitude and longitude, which it uses
     * for the distance of each shop.
     */
    private void getList() {
        // Appending "" turns the two numbers into their decimal text for the request.
        presenter.getCollList(Variable.getInstance().getLatitude() + "",
                Variable.getInstance().getLongitude() + "");
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar image is registered with this listener, so this is the only case.
        switch (v.getId()) {
            case R.id.id_titlebar_img:
                finish();
                break;
        }
    }

    @Override
    public void getListSuccess(final List<StoreInfoReResult> list) {
        // Null and empty both show the no-data layout. This also covers a reload after the last
        // shop was unfollowed, if that reload comes back empty.
        if (list == null || list.size() == 0) {
            collectionRecyclerview.setVisibility(View.GONE);
            collectionNodataLayout.setVisibility(View.VISIBLE);
            return;
        }
        collectionRecyclerview.setVisibility(View.VISIBLE);
        collectionNodataLayout.setVisibility(View.GONE);
        // A new adapter is built on every load. The listeners below capture this load's list, so
        // positions and ids always come from the same data.
        collectionAcapter = new CollectionAcapter(R.layout.item_collection, list, this);
        collectionRecyclerview.setAdapter(collectionAcapter);
        collectionAcapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(CollectionActivity.this, NewTechnicianListActivity.class);
                // The shop id is read from the captured list at the tapped position.
                intent.putExtra("shopId", list.get(position).getId());
                startActivity(intent);
            }
        });
        collectionAcapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showDeleteDialog(list.get(position).getId());
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    @Override
    public void deleteItemSuccess() {
        ToastUtils.showShortToast(getString(R.string.collection_delete_success));
        // The list is reloaded rather than the row removed locally, so it is rebuilt from the
        // server's answer, distances included.
        getList();
    }

    /**
     * shopId is final so the listener can capture it. Nothing is deleted until the sure button is
     * pressed.
     */
    private void showDeleteDialog(final String shopId) {
        new DialogBuilder(this)
                .title(getString(R.string.collection_delete_title))
                .message(getString(R.string.collection_delete_message))
                .setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.delCollItem(shopId);
                    }
                }).build().show();
    }
}

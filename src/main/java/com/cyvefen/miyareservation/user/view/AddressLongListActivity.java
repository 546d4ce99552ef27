/*
 * Shows the user's saved addresses and lets a long press delete one after a confirmation dialog.
 * The list is loaded through the presenter, which reports back through the view callbacks: a
 * successful load rebuilds the adapter, an empty or failed load shows the no-data image, and a
 * successful delete starts a fresh load. If the launching intent sets "sign" to 1, tapping an
 * entry returns that address to the caller and closes the screen. The add row opens
 * AddAddressActivity for a result, and a returned "result" string triggers a reload.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Constant;
import com.cyvefen.miyareservation.user.adapter.AddressListAdapter;
import com.cyvefen.miyareservation.user.adapter.AddressListLongAdapter;
import com.cyvefen.miyareservation.user.connector.GetAddressListContract;
import com.cyvefen.miyareservation.user.model.GetAddressListBean;
import com.cyvefen.miyareservation.user.presenter.GetAddressListPresenter;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.ToastUtils;

import java.util.List;

public class AddressLongListActivity extends BaseActivity implements View.OnClickListener,
        GetAddressListContract.View, AddressListAdapter.OnItemClickListener {
    private ImageView msgNoDataImg;
    private TextView idTitlebarTitle, idTitlebarMenu;
    private ImageView idTitlebarImg;
    private RecyclerView addressListRecyclerview;
    private RelativeLayout addressListAddLayout;
    private GetAddressListContract.Presenter presenter;
    private AddressListLongAdapter addressListAdapter;
    /**
     * Read from the launching intent's "sign" extra in initView. A value of 1 makes item taps
     * return the chosen address; any other value, including the default 0, leaves taps without
     * effect.
     */
    private int sign = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        initView();
        // initView runs first so the views that the presenter callbacks change are already looked
        // up.
        initData();
    }

    private void initView() {
        idTitlebarMenu = findViewById(R.id.id_titlebar_mune);
        addressListAddLayout = findViewById(R.id.address_list_add_layout);
        msgNoDataImg = findViewById(R.id.address_nodata_img);
        idTitlebarImg = findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = findViewById(R.id.id_titlebar_title);
        addressListRecyclerview = findViewById(R.id.address_list_recyclerview);

        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarImg.setOnClickListener(this);
        addressListAddLayout.setOnClickListener(this);
        idTitlebarMenu.setOnClickListener(this);

        idTitlebarTitle.setText("我的地址");
        idTitlebarMenu.setText("编辑");
        sign = getIntent().getIntExtra("sign", 0);
        if (sign == 1) {
        }
    }

    private void initData() {
        // Results of the presenter's calls come back through the GetAddressListContract.View
        // methods below.
        presenter = new GetAddressListPresenter(this, this);
        presenter.getMyAddress();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_titlebar_img:
                finish();
                break;
            case R.id.address_list_add_layout:
                Intent intent = new Intent(AddressLongListActivity.this, AddAddressActivity.class);
                // Request code 1 is not checked in onActivityResult, which reloads only when the
                // returned intent carries a non-null "result" string.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Leaving the add screen without setting a result delivers a null intent, so no reload
        // happens.
        if (data != null) {
            if (data.getExtras().getString("result") != null) {
                presenter.getMyAddress();
            }
        }
    }

    @Override
    public void getAddressSuccess(final List<GetAddressListBean> addressListBean) {
        addressListRecyclerview.setVisibility(View.VISIBLE);
        msgNoDataImg.setVisibility(View.GONE);
        addressListAdapter = new AddressListLongAdapter(R.layout.item_address_list, addressListBean);
        addressListRecyclerview.setLayoutManager(new LinearLayoutManager(AddressLongListActivity.this));
        addressListRecyclerview.setAdapter(addressListAdapter);
        addressListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped entry's id to the dialog. Returning true marks the long press
                // as handled.
                showExitDialog("提示", "确认删除地址?", addressListBean.get(position).getId());
                return true;
            }
        });
        addressListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: launched with sign=1, tapping position 2 returns the third entry's id,
                // address and phone number. With sign=0, nothing happens.
                if (sign == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("addressId", addressListBean.get(position).getId());
                    intent.putExtra("address", addressListBean.get(position).getAddress());
                    intent.putExtra("phonenum", addressListBean.get(position).getPhonenum());
                    // The caller receives result code ACTIVITY_RESULT_SUCCEED (1001) with the extras
                    // "addressId", "address" and "phonenum".
                    setResult(Constant.ACTIVITY_RESULT_SUCCEED, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void getAddresseFailure(String msg) {
        addressListRecyclerview.setVisibility(View.GONE);
        msgNoDataImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void deleteSuccess(String msg) {
        ToastUtils.showShortToast("删除成功");
        // Reloading builds a new adapter from the fresh list, so the deleted entry disappears from
        // the screen.
        presenter.getMyAddress();
    }

    @Override
    public void deleteFailure(String msg) {
        // On failure the current list stays as it is; the toast text is fixed and msg is not
        // shown.
        ToastUtils.showShortToast("删除失败");
    }

    @Override
    public void getNullData() {
        addressListRecyclerview.setVisibility(View.GONE);
        msgNoDataImg.setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemClickListener(int position, List<GetAddressListBean> list) {

    }

    /**
     * The id is the address to delete. The dialog is not cancelable, so the user has to press one
     * of its two buttons.
     */
    private void showExitDialog(String title, String message, final String id) {
        // The "cancel" button is labelled as the confirm action and performs the deletion
        new DialogBuilder(this)
                .title(title)
                .message(message)
                .cancelText("确定")
                .sureText("取消")
                .setCancelable(false)
                .setCancelOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        deleteItems(id);
                    }
                })
                .setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).build().show();
    }

    private void deleteItems(String id) {
        // The outcome arrives later through deleteSuccess or deleteFailure, and only success
        // reloads the list.
        presenter.deleteMyAddress(id);
        addressListAdapter.notifyDataSetChanged();
    }
}

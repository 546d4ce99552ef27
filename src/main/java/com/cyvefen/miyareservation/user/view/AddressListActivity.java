/*
 * Lists the user's saved addresses and supports adding, multi-selecting for deletion, or, when
 * opened with extra sign == 1, picking one address to return to the caller. Loading goes through
 * GetAddressListPresenter, and each successful load rebuilds the adapter from the server list. The
 * title-bar menu switches between view and edit mode. In edit mode, item taps toggle each bean's
 * select flag. The delete bar asks for confirmation, then sends one delete request per selected
 * address. A successful delete leaves edit mode and reloads the list.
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

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Constant;
import com.cyvefen.miyareservation.user.adapter.AddressListAdapter;
import com.cyvefen.miyareservation.user.connector.GetAddressListContract;
import com.cyvefen.miyareservation.user.model.GetAddressListBean;
import com.cyvefen.miyareservation.user.presenter.GetAddressListPresenter;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 地址列表页
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener, GetAddressListContract.View, AddressListAdapter.OnItemClickListener {


    /**
     * Mode values passed to the adapter's setEditMode: 0 for plain viewing, 1 for selecting items
     * to delete.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle;
    private RelativeLayout addressListAddLayout;
    private RecyclerView addressListRecyclerview;
    private RelativeLayout delete_layout;
    private TextView idTitlebarMenu;
    private ImageView msgNoDataImg;

    private GetAddressListContract.Presenter presenter;
    private int mEditMode = MYLIVE_MODE_CHECK;
    /**
     * Replaced by the presenter's list on each successful load. It starts empty, so updataEditMode
     * does not touch the adapter before the first load.
     */
    List<GetAddressListBean> addressListBean = new ArrayList<>();
    /**
     * Replaced by a fresh adapter on every successful load. This first instance is only what the
     * edit toggle and the failure handler see until a load succeeds.
     */
    private AddressListAdapter mAdapter = new AddressListAdapter(this);
    /**
     * Mirrors whether mEditMode is the edit value. Item taps change selection only while it is
     * true.
     */
    private boolean editorStatus = false;
    private int selectedCount = 0;//跟点击事件有关
    /**
     * 1 means the screen was opened as a picker. Any other value means normal management,
     * including 0 when the extra is absent.
     */
    private int sign = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {
        idTitlebarImg = (ImageView)findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = (TextView)findViewById(R.id.id_titlebar_title);
        addressListAddLayout = (RelativeLayout)findViewById(R.id.address_list_add_layout);
        addressListRecyclerview = (RecyclerView) findViewById(R.id.address_list_recyclerview);
        delete_layout = (RelativeLayout)findViewById(R.id.delete_layout);
        idTitlebarMenu = (TextView)findViewById(R.id.id_titlebar_mune);
        msgNoDataImg = (ImageView) findViewById(R.id.address_nodata_img);
        idTitlebarMenu.setVisibility(View.VISIBLE);
        msgNoDataImg.setVisibility(View.GONE);
        idTitlebarMenu.setText("编辑");
        idTitlebarMenu.setOnClickListener(this);
        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarTitle.setText("我的地址");
        idTitlebarImg.setOnClickListener(this);
        addressListAddLayout.setOnClickListener(this);
        delete_layout.setOnClickListener(this);
        addressListAddLayout.setVisibility(View.VISIBLE);
        presenter = new GetAddressListPresenter(this,this);
        presenter.getMyAddress();
        //确定调用地址的源头是从哪儿来的
        sign = getIntent().getIntExtra("sign", 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.address_list_add_layout:
                Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                // The request code is not checked on return; onActivityResult only looks at the
                // returned extra.
                startActivityForResult(intent,1);
                break;
            case R.id.delete_layout:
                showExitDialog("提示", "确定要删除吗");
                break;
            case R.id.id_titlebar_img:
                finish();
                break;
            case R.id.id_titlebar_mune:
                if (mAdapter.getAddressList().size() == 0){
                    ToastUtils.showShortToast("暂无可删除条目");
                }else {
                    updataEditMode();
                }
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent whose extras hold a non-null "result" string triggers a reload,
        // whatever the request or result code. AddAddressActivity supplies it only after a
        // successful save.
        if (data != null){
            if (data.getExtras().getString("result") != null) {
                presenter.getMyAddress();
            }
        }
    }

    @Override
    public void getAddressSuccess(List<GetAddressListBean> addressListBean) {
        this.addressListBean = addressListBean;
        addressListRecyclerview.setVisibility(View.VISIBLE);
        // A new adapter is created on each load and filled through notifyAdapter(list, false). The
        // delete bar is hidden and the add bar shown to match.
        mAdapter = new AddressListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAdapter.notifyAdapter(addressListBean,false);
        addressListRecyclerview.setLayoutManager(layoutManager);
        addressListRecyclerview.setAdapter(mAdapter);
        delete_layout.setVisibility(View.GONE);
        addressListAddLayout.setVisibility(View.VISIBLE);
        // The listener has to be attached again because the adapter instance is new.
        mAdapter.setOnItemClickListener(this);

        msgNoDataImg.setVisibility(View.GONE);
    }

    @Override
    public void getAddresseFailure(String message) {
        // A failed load clears the adapter's data and swaps the list for the empty-state image.
        mAdapter.setNullData();
        msgNoDataImg.setVisibility(View.VISIBLE);
        addressListRecyclerview.setVisibility(View.GONE);
    }

    @Override
    public void getNullData() {

    }

    @Override
    public void deleteSuccess(String message) {
        // Returns the menu, bars and both mode fields to view mode before reloading. The reload
        // then replaces the adapter and drops the old selection flags.
        ToastUtils.showShortToast("删除成功");
        idTitlebarMenu.setText("编辑");
        mEditMode = MYLIVE_MODE_CHECK;
        delete_layout.setVisibility(View.GONE);
        addressListAddLayout.setVisibility(View.VISIBLE);
        editorStatus = false;
        presenter.getMyAddress();
    }

    @Override
    public void deleteFailure(String message) {
        ToastUtils.showShortToast("删除失败");
    }



    private void updataEditMode() {
        // Flips between the two modes. For example, going from 0 to 1 shows 取消 on the menu, and
        // the delete bar replaces the add bar.
        mEditMode = (mEditMode == MYLIVE_MODE_CHECK) ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {
            idTitlebarMenu.setText("取消");
            delete_layout.setVisibility(View.VISIBLE);
            addressListAddLayout.setVisibility(View.GONE);
            editorStatus = true;
        } else {
            idTitlebarMenu.setText("编辑");
            delete_layout.setVisibility(View.GONE);
            addressListAddLayout.setVisibility(View.VISIBLE);
            editorStatus = false;
        }
        // Passes the mode to the adapter only when the last loaded list is non-empty. The menu
        // click already refuses to toggle while the adapter's list is empty.
        if (addressListBean.size() > 0) {
            mAdapter.setEditMode(mEditMode);
        }
    }

    @Override
    public void onItemClickListener(int position, List<GetAddressListBean> myLiveBeans) {

        // Picker mode returns id, address and phone with result code ACTIVITY_RESULT_SUCCEED
        // (1001), whatever the edit state.
        if (sign == 1){
            Intent intent = new Intent();
            intent.putExtra("addressId",myLiveBeans.get(position).getId());
            intent.putExtra("address",myLiveBeans.get(position).getAddress());
            intent.putExtra("phonenum",myLiveBeans.get(position).getPhonenum());
            setResult(Constant.ACTIVITY_RESULT_SUCCEED,intent);
            finish();
        }
        else {
            if (editorStatus) {
                // Toggles the tapped bean's flag in the list handed over by the adapter.
                // selectedCount tracks the net number selected; for example, selecting two and
                // deselecting one leaves 1.
                GetAddressListBean mMyLiveBean = myLiveBeans.get(position);

                if (!mMyLiveBean.isSelect()) {
                    selectedCount++;
                    mMyLiveBean.setSelect(true);
                } else {
                    selectedCount--;
                    mMyLiveBean.setSelect(false);
                }
                // Redraws every row so the changed selection mark shows.
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    // 对话框
    private void showExitDialog(String title, String message) {
        // The cancel button, labelled 确定, runs the deletion. The sure button, labelled 取消, has an
        // empty handler, so nothing is deleted.
        new DialogBuilder(AddressListActivity.this)
                .title(title)
                .message(message)
                .cancelText("确定")
                .sureText("取消")
                .setCancelable(false)
                .setCancelOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteItems();
                    }
                })
                .setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .build()
                .show();
    }

    private void deleteItems() {
        // Walks the adapter's list from last index to first and sends a separate delete request
        // for each selected id. Nothing is removed locally; the list changes only when
        // deleteSuccess triggers a reload.
        for (int i = mAdapter.getAddressList().size(); i > 0; i--) {
            GetAddressListBean myLiveBean = mAdapter.getAddressList().get(i - 1);
            String addressId = myLiveBean.getId();
            if (myLiveBean.isSelect()) {
                presenter.deleteMyAddress(addressId);
            }
        }
        // Only redraws. Selection flags stay set until a reload replaces the list.
        mAdapter.notifyDataSetChanged();
    }



}

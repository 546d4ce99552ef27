/*
 * Shows one shop's details and its technicians, starting from the shop id passed in the launching
 * intent. onCreate asks the presenter for the shop info, and getShopInfoSuccess stores the shop
 * and requests the technician list. When the list arrives, gainTechnicianInfoSucceed builds the
 * adapter, and that adapter gets a store header built from the stored shop. Clicks on list items
 * open the technician detail screen or the reservation screen, which receive the technician and
 * the shop. The title-bar star follows isCollection, which the presenter callbacks set on every
 * resume while logged in and after each add or cancel.
 */
package com.cyvefen.miyareservation.reservation.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.cyvefen.miyareservation.login.View.LoginActivity;
import com.cyvefen.miyareservation.model.MapDialog;
import com.cyvefen.miyareservation.model.PicassoHelper;
import com.cyvefen.miyareservation.reservation.connector.TechnicianListConnector;
import com.cyvefen.miyareservation.reservation.model.TechnicianListAdapter;
import com.cyvefen.miyareservation.reservation.model.entity.TechnicianInfoResult;
import com.cyvefen.miyareservation.reservation.presenter.TechnicianListPresenter;
import com.cyvefen.miyareservation.utils.CommonUtil;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.ToastUtils;

import java.util.List;

/**
 * Serves as the presenter's view and as the adapter's item-click callback, so presenter results
 * and ability clicks both land in this activity.
 */
public class NewTechnicianListActivity extends BaseActivity implements TechnicianListConnector.View, TechnicianListAdapter.MyItemClick {
    private TechnicianListConnector.Presenter mPresenter;
    private RecyclerView technicianRv;
    private List<TechnicianInfoResult.TechnicianInfo> technicianList;
    private ImageView collection_stars;
    private ImageView backImg;
    private TextView title;
    /**
     * Tells whether the shop is in the user's collection, and so whether a star click cancels or
     * adds. Only the four collection callbacks change it.
     */
    private boolean isCollection;
    /**
     * Shop id read from the intent. It is used for the shop-info and collection-state queries,
     * while add and cancel use the id from storeInfo.
     */
    private String requestId = "";
    private LinearLayoutManager layoutManager;

    //店铺信息
    private TextView distance;
    private LinearLayout service_money;
    private TextView home_money;
    private TextView operationState;
    private ImageView publicityImg;
    private ImageView iconAddress;
    private ImageView logoImg;
    private TextView operationTime;
    private TextView actvityOne;
    private TextView address;
    private LinearLayout address_layout;
    private TextView actvityTwo;
    private ImageView dial;
    private Dialog dialog;
    /**
     * Null until getShopInfoSuccess runs. The header, the star clicks and the reservation intents
     * all read it, so none of them may run before that callback.
     */
    private StoreInfoReResult storeInfo;
    private Dialog mapDialog;
    /**
     * Cached header. Once it is set, getHeadView returns it as is, so later changes to storeInfo
     * never reach the header's views.
     */
    private View headView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_list);
        // The presenter must exist before initData, which calls it right away.
        mPresenter = new TechnicianListPresenter(this, this);
        initView();
        initData();
    }

    private void initView() {
        // The launching intent must carry extras with a String under "shopId". Missing extras
        // throw a NullPointerException, and a non-String value throws a ClassCastException.
        requestId = (String) getIntent().getExtras().get("shopId");
        collection_stars = (ImageView) findViewById(R.id.id_titlebar_star);
        backImg = (ImageView) findViewById(R.id.id_titlebar_img);
        title = findViewById(R.id.id_titlebar_title);
        backImg.setVisibility(View.VISIBLE);
        collection_stars.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTechnicianListActivity.this.finish();
            }
        });
        technicianRv = findViewById(R.id.technician_rv);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        technicianRv.setLayoutManager(layoutManager);
        technicianRv.setFocusable(false);
        technicianRv.setFocusableInTouchMode(false);

    }

    private void initData() {
        // Coordinates are turned into strings by concatenation, so a double 30.5 is sent as
        // "30.5".
        mPresenter.getShopInfo(requestId, Variable.getInstance().getLatitude() + "", Variable.getInstance().getLongitude() + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on return from LoginActivity, so the star state refreshes right after
        // a login. Logged-out users keep the default unfilled state.
        boolean isLogin = CommonUtil.isLogin(this);
        if (isLogin) {
            mPresenter.isCollectioned(requestId);
        }
    }


    // Builds the store header once and reuses it afterwards
    private View getHeadView() {
        if(headView != null){
            return  headView;
        }
        // The title bar shows the shop name only once the header is first built, which happens
        // after the technician list arrives.
        title.setText(storeInfo.getShopName());
        headView = getLayoutInflater().inflate(R.layout.store_info_item, null);
        service_money = headView.findViewById(R.id.service_money);
        home_money = headView.findViewById(R.id.home_money);
        publicityImg = headView.findViewById(R.id.publicity_img);
        logoImg = headView.findViewById(R.id.logo_img);
        operationTime = headView.findViewById(R.id.operation_time);
        operationState = headView.findViewById(R.id.operation_state);
        address = headView.findViewById(R.id.address);
        address_layout = headView.findViewById(R.id.address_layout);
        address_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new map dialog from the shop's coordinates and address.
                MapDialog mapDialog = new MapDialog();
                mapDialog.initDialog(NewTechnicianListActivity.this, storeInfo.getLatitude(), storeInfo.getLongitude(), storeInfo.getAddress());
            }
        });
        distance = headView.findViewById(R.id.distance);
        address.setText(storeInfo.getAddress());
        // The prefix means "distance from current location", and the distance value is appended as
        // the shop info gives it.
        distance.setText("距离当前位置" + storeInfo.getDistance());
        actvityOne = headView.findViewById(R.id.actvity_one);

        // Both branches set the same per-kilometre home-service fee text. Only the visibility of
        // the service_money row depends on isGoShop.
        if (!Variable.getInstance().isGoShop()) {
            service_money.setVisibility(View.VISIBLE);
            home_money.setText("上门服务费¥" + storeInfo.getFuwuSby() + "/公里");
        } else {
            service_money.setVisibility(View.GONE);
            home_money.setText("上门服务费¥" + storeInfo.getFuwuSby() + "/公里");

        }
        dial = headView.findViewById(R.id.dial);
        // The login prompt is built before the star listener that shows it, so dialog is non-null
        // when a logged-out user taps the star.
        initDialog();
        dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(storeInfo.getShopPhone())) {
                    ToastUtils.showShortToastCenter("该商家暂无电话");
                } else {
                    CommonUtil.callPhone(NewTechnicianListActivity.this, storeInfo.getShopPhone());
                }
            }
        });
        // The star gets its listener only here, so star taps do nothing until the technician list
        // has loaded and the header is built.
        collection_stars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = CommonUtil.isLogin(NewTechnicianListActivity.this);
                if (isLogin) {
                    // Which call is made depends on the last known state, e.g. after CollectionOk
                    // a tap cancels, and after CollectionNo a tap adds.
                    if (isCollection) {
                        mPresenter.cancelCollection(Integer.valueOf(storeInfo.getId()));
                    } else {
                        mPresenter.addCollection(Integer.valueOf(storeInfo.getId()));
                    }
                } else {
                    dialog.show();
                }
            }
        });
        PicassoHelper.loadNoErrImage(this, storeInfo.getShopBgPhoto(), publicityImg);
        PicassoHelper.loadCircularBeadImage(this, storeInfo.getShopPhoto(), logoImg, 10);
        operationTime.setText(storeInfo.getOpenTime());
        // Only "0" shows "open" in the title colour. Every other value shows "resting" in the
        // discount colour, and a null value throws.
        if (storeInfo.getIsopen().equals("0")) {
            operationState.setText("营业中");
            operationState.setTextColor(getResources().getColor(R.color.titleColor));
        } else {
            operationState.setText("休息中");
            operationState.setTextColor(getResources().getColor(R.color.discounts));

        }
        // The first activity label is hidden when it is null or empty.
        if (storeInfo.getActivity1() != null && !storeInfo.getActivity1().equals("")) {
            actvityOne.setText(storeInfo.getActivity1());
            actvityOne.setVisibility(View.VISIBLE);

        } else {
            actvityOne.setVisibility(View.GONE);
        }
        return headView;


    }


    @Override
    public void getShopInfoSuccess(StoreInfoReResult info) {
        // The shop must be stored before the technician request, because the resulting header and
        // intents read storeInfo.
        this.storeInfo = info;
        // Requests technicians for this shop's id with the fixed arguments 10 and 1.
        mPresenter.getTechnicianInfo(Integer.valueOf(storeInfo.getId()), 10, 1);
    }

    @Override
    public void addCollectionSuccess() {
        isCollection = true;
        collection_stars.setImageResource(R.mipmap.collection_on);
        ToastUtils.showShortToastCenter("收藏成功");
    }

    @Override
    public void gainTechnicianInfoSucceed(List<TechnicianInfoResult.TechnicianInfo> mDatas) {
        initAdapter(mDatas);
    }


    private void initAdapter(List<TechnicianInfoResult.TechnicianInfo> mDatas) {
        // The list is kept so the click handlers can look up the clicked technician by index.
        technicianList = mDatas;
        // Passing this as MyItemClick routes clicks on a technician's abilities to clickInfo.
        TechnicianListAdapter mAdapter = new TechnicianListAdapter(R.layout.technician_item, mDatas, this);
        // The header comes from getHeadView, so a second list result reuses the same cached header
        // view.
        mAdapter.addHeaderView(getHeadView());
        technicianRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.technician_data:
                        Intent intent1 = new Intent(NewTechnicianListActivity.this, TechnicianDetalisActivity.class);
                        // The detail screen gets only the technician's id.
                        intent1.putExtra("TechnicianId", technicianList.get(position).getId());
                        startActivity(intent1);
                        break;
                    case R.id.technician_layout:
                        Intent intent = new Intent(NewTechnicianListActivity.this, ReservationActivity.class);
                        // The reservation screen gets the whole technician, its id and the shop,
                        // but no ability.
                        intent.putExtra("TechnicianBean", technicianList.get(position));
                        intent.putExtra("TechnicianId", technicianList.get(position).getId());
                        intent.putExtra("shopInfo", storeInfo);
                        startActivity(intent);
                        break;
                }
            }
        });
    }


    private void initDialog() {
        // A non-cancelable prompt that opens LoginActivity on confirm. Its cancel action does
        // nothing itself.
        dialog = new DialogBuilder(this).title("您还没有登录")
                .message("收藏店铺请先进行登录")
                .cancelText("取消")
                .sureText("去登录")
                .setCancelable(false)
                .setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(NewTechnicianListActivity.this, LoginActivity.class));
                    }
                }).setCancelOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).build();
    }

    @Override
    public void CollectionOk() {
        isCollection = true;
        collection_stars.setImageResource(R.mipmap.collection_on);
    }

    @Override
    public void CollectionNo() {
        isCollection = false;
        collection_stars.setImageResource(R.mipmap.collection_off);
    }

    @Override
    public void cancleOk() {
        isCollection = false;
        collection_stars.setImageResource(R.mipmap.collection_off);
        ToastUtils.showShortToastCenter("取消收藏");
    }

    @Override
    public void clickInfo(int parentPosition, int position) {
        // Like the technician_layout click, but it also passes the chosen ability. parentPosition
        // indexes technicianList and position indexes that technician's ability list.
        Intent intent = new Intent(NewTechnicianListActivity.this, ReservationActivity.class);
        intent.putExtra("TechnicianBean", technicianList.get(parentPosition));
        intent.putExtra("Ability", technicianList.get(parentPosition).getAbility().get(position));
        intent.putExtra("TechnicianId", technicianList.get(parentPosition).getId());
        intent.putExtra("shopInfo", storeInfo);
        startActivity(intent);
    }

}

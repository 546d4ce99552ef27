/*
 * Lists the technicians of one shop, under a header that shows the shop's details, and lets the
 * user favorite the shop. onCreate creates the presenter, initView reads the shop from the
 * "shopInfo" extra and prepares the list, and initData requests the technicians. When they arrive,
 * initAdapter builds the adapter with the cached header from getHeadView, and that header wires
 * the map, phone, favorite and login-prompt actions. onResume asks for the favorite state when the
 * user is logged in. The four favorite callbacks keep isCollection and the star icon in step. Item
 * taps open the booking or detail screen with the chosen technician in the Intent extras.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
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

public class TechnicianListActivity extends BaseActivity implements TechnicianListConnector.View,TechnicianListAdapter.MyItemClick{

    private ImageView backImg;
    private ImageView collection_stars;
    /**
     * Mirrors the favorite state reported by the presenter and decides whether a star tap adds or
     * cancels; false until a callback sets it.
     */
    private boolean isCollection;
    private TextView title;
    private RecyclerView technicianRv;
    private LinearLayoutManager layoutManager;
    private TechnicianListConnector.Presenter mPresenter;
    private StoreInfoReResult storeInfo;
    private View headView;
    private TextView operation_score;
    private ImageView publicityImg;//店铺宣传图
    private ImageView logoImg;//店铺logo
    private TextView operationTime;
    private TextView operationState;
    private TextView address;
    private TextView distance;
    private TextView actvityOne;
    private ImageView dial;
    private TextView actvityTwo;
    /**
     * Set in initAdapter so that the click handlers can turn an adapter position into a
     * technician.
     */
    private List<TechnicianInfoResult.TechnicianInfo> technicianList;
    /**
     * Login prompt shown when a logged-out user taps the star; built by initDialog, which
     * getHeadView calls.
     */
    private Dialog dialog;

    private LinearLayout address_layout;
    private TextView home_money;
    private ImageView iconAddress;
    private Dialog mapDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_list);
        // Created before initView and initData because initData, onResume and the click handlers
        // all call it.
        mPresenter = new TechnicianListPresenter(this,this);
        initView();
        initData();
    }

    private void initView() {
        // The launching Intent must carry a "shopInfo" extra of type StoreInfoReResult; every
        // other method reads shop data from this field.
        storeInfo = (StoreInfoReResult) getIntent().getExtras().get("shopInfo");
        collection_stars = (ImageView) findViewById(R.id.id_titlebar_star);
        backImg = (ImageView)findViewById(R.id.id_titlebar_img);
        title = (TextView) findViewById(R.id.id_titlebar_title);
        backImg.setVisibility(View.VISIBLE);
        collection_stars.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(storeInfo.getShopName());
        technicianRv = (RecyclerView) findViewById(R.id.technician_rv);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        technicianRv.setLayoutManager(layoutManager);
        technicianRv.setFocusable(false);
        technicianRv.setFocusableInTouchMode(false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the star reflects the state again after the user returns from
        // logging in; logged-out users get no query.
        if (CommonUtil.isLogin(TechnicianListActivity.this)){
            mPresenter.isCollectioned(storeInfo.getId());
        }
    }

    private View getHeadView(){
        // The header is inflated once and cached, so its listeners and the login dialog are set up
        // only on the first call.
        if (null != headView){
            return headView;
        }

        headView = getLayoutInflater().inflate(R.layout.store_info_item,null);
        home_money = (TextView)headView.findViewById(R.id.home_money);
        publicityImg = (ImageView) headView.findViewById(R.id.publicity_img);
        logoImg = (ImageView) headView.findViewById(R.id.logo_img);
        operationTime = (TextView) headView.findViewById(R.id.operation_time);
        operationState = (TextView) headView.findViewById(R.id.operation_state);
        address = (TextView) headView.findViewById(R.id.address);
        address_layout = (LinearLayout) headView.findViewById(R.id.address_layout);
        operation_score = (TextView) headView.findViewById(R.id.operation_score);
        // Example: a grade of 4.8 is shown as "4.8分".
        operation_score.setText(storeInfo.getGrade() + "分");
        //地址管理
        address_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a map dialog centred on the shop's latitude and longitude and labelled
                // with its address.
                MapDialog mapDialog = new MapDialog();
                mapDialog.initDialog(TechnicianListActivity.this,storeInfo.getLatitude(),storeInfo.getLongitude(),storeInfo.getAddress());
            }
        });

        distance = (TextView) headView.findViewById(R.id.distance);
        actvityOne = (TextView)headView.findViewById(R.id.actvity_one);
        dial = (ImageView) headView.findViewById(R.id.dial);

        // Builds the login dialog before the star listener below can show it.
        initDialog();

        dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone value shows a toast instead of starting a call.
                if(TextUtils.isEmpty( storeInfo.getShopPhoto())){
                    ToastUtils.showShortToastCenter("该商家暂无电话");
                }else {
                    CommonUtil.callPhone(TechnicianListActivity.this, storeInfo.getShopPhoto());
                }
            }
        });
        // The star listener is registered here, so taps on the star do nothing until the first
        // technician list has arrived and the header has been built.
        collection_stars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断 是否登录
                if (CommonUtil.isLogin(TechnicianListActivity.this)){
                    if (isCollection){
                        // The shop id must parse as an int. The result comes back through
                        // addCollectionSuccess or cancleOk, which flip isCollection.
                        mPresenter.cancelCollection(Integer.parseInt(storeInfo.getId()));
                    }else {
                        mPresenter.addCollection(Integer.parseInt(storeInfo.getId()));
                    }
                }else {
                    // A logged-out user gets the login prompt instead of a favorite request.
                    dialog.show();
                }
            }
        });

        PicassoHelper.loadNoErrImage(TechnicianListActivity.this,storeInfo.getShopBgPhoto(),publicityImg);
        PicassoHelper.loadCircularBeadImage(TechnicianListActivity.this,storeInfo.getShopPhoto(),logoImg,10);
        operationTime.setText(storeInfo.getOpenTime());
        // "0" means the shop is open; any other value shows it as closed with a different colour.
        // getIsopen must not be null.
        if (storeInfo.getIsopen().equals("0")) {
            operationState.setText("营业中");
            operationState.setTextColor(getResources().getColor(R.color.titleColor));
        } else {
            operationState.setText("休息中");
            operationState.setTextColor(getResources().getColor(R.color.discounts));
        }
        address.setText(storeInfo.getAddress());
        distance.setText("距离当前位置"+storeInfo.getDistance());
        // The activity line shows only for a non-null, non-empty value; otherwise it is removed
        // from the layout.
        if (null!= storeInfo.getActivity1()&& !storeInfo.getActivity1().equals("")){
            actvityOne.setText(storeInfo.getActivity1());
            actvityOne.setVisibility(View.VISIBLE);
        }else {
            actvityOne.setVisibility(View.GONE);
        }
        return headView;
    }

    private void initData() {
        // The shop id must parse as an int; this is the only technician request this screen makes.
        mPresenter.getTechnicianInfo(Integer.parseInt(storeInfo.getId()),10,1);
    }

    @Override
    public void getShopInfoSuccess(StoreInfoReResult shopInfo) {

    }

    @Override
    public void addCollectionSuccess() {
        isCollection = true;
        collection_stars.setImageResource(R.mipmap.collection_on);
        ToastUtils.showShortToastCenter("收藏成功");
    }

    @Override
    public void gainTechnicianInfoSucceed( List<TechnicianInfoResult.TechnicianInfo> technicianList) {
        initAdapter(technicianList);
    }

    /**
     * Reports the state queried in onResume; unlike addCollectionSuccess and cancleOk it changes
     * only the flag and the icon and shows no toast.
     */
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

    /**
     * Each successful load replaces the adapter with a new one and reuses the cached header view.
     */
    private void initAdapter(List<TechnicianInfoResult.TechnicianInfo> technicianList){
        this.technicianList = technicianList;
        TechnicianListAdapter adapter = new TechnicianListAdapter(R.layout.technician_item,technicianList,this);
        adapter.addHeaderView(getHeadView());
        technicianRv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // Booking from the whole card passes the technician, its id and the shop, with
                    // no chosen ability.
                    case R.id.technician_layout:
                        //预约
                        Intent intent = new Intent(TechnicianListActivity.this, ReservationActivity.class);
                        intent.putExtra("TechnicianBean",technicianList.get(position));
                        intent.putExtra("TechnicianId",technicianList.get(position).getId());
                        intent.putExtra("shopInfo",storeInfo);
                        startActivity(intent);
                        break;
                    case R.id.technician_data:
                        //技师详情
                        Intent detalis = new Intent(TechnicianListActivity.this,TechnicianDetalisActivity.class);
                        detalis.putExtra("TechnicianId",technicianList.get(position).getId());
                        startActivity(detalis);
                        break;
                }
            }
        });
    }

    @Override
    public void clickInfo(int group, int child) {
        //预约
        Intent intent = new Intent(TechnicianListActivity.this, ReservationActivity.class);
        intent.putExtra("TechnicianBean",technicianList.get(group));
        intent.putExtra("Ability",technicianList.get(group).getAbility().get(child));
        intent.putExtra("TechnicianId",technicianList.get(group).getId());
        intent.putExtra("shopInfo",storeInfo);
        startActivity(intent);
    }


    private void initDialog(){
        // The dialog cannot be cancelled from outside its buttons; the confirm button opens
        // LoginActivity and the cancel listener has an empty body.
        dialog = new DialogBuilder(TechnicianListActivity.this).title("您还没有登录").message("收藏店铺请先进行登录")
                .cancelText("取消").sureText("去登录")
                .setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(TechnicianListActivity.this,
                                LoginActivity.class));
                    }
                })
                .setCancelOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setCancelable(false).build();
    }
}

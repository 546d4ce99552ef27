/*
 * Builds the home page: a banner carousel, two tab rows for service mode and shop category, a
 * location label and a store list, all fed through HomePagePresenter. Coordinates start as "0".
 * They are replaced by the single location fix or by the address picked in the location search
 * screen. Each of these, and each tab change or pull-to-refresh, asks the presenter again for the
 * store list with the current latitude, longitude, shop_type and serve_type. Replies come back
 * through gainBannerSucceed and gainStoreListSucceed, which rebuild the banner pages and replace
 * the list adapter. The service mode is also written to the shared Variable singleton.
 */
package com.cyvefen.miyareservation.homepage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.cyvefen.miyareservation.BaseFragment;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.homepage.connector.HomePageConnector;
import com.cyvefen.miyareservation.homepage.model.ShopListAdapter;
import com.cyvefen.miyareservation.homepage.model.entity.BannerResult;
import com.cyvefen.miyareservation.homepage.model.entity.StoreInfoReResult;
import com.cyvefen.miyareservation.homepage.presenter.HomePagePresenter;
import com.cyvefen.miyareservation.model.PicassoHelper;
import com.cyvefen.miyareservation.orderform.TabEntity;
import com.cyvefen.miyareservation.reservation.view.NewTechnicianListActivity;
import com.cyvefen.miyareservation.user.view.SearchLocationActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment implements HomePageConnector.View {
    private View view;
    private HomePageConnector.Presenter mPersenter;

    /**
     * Kept as strings because they go straight into requests and intent extras; "0" until a
     * location is known.
     */
    private String latitude = "0";
    private String longitude = "0";
    /**
     * Address returned by the location search screen and shown in the location label.
     */
    private String selectAddress;
    /**
     * Category value sent with store requests: 18 plus the index of the selected category tab, so
     * 18 for the first tab.
     */
    private int shop_type = 18;
    /**
     * Index of the service-mode tab (0 or 1), sent with store requests and given to the list
     * adapter.
     */
    private int serve_type = 0;
    private CommonTabLayout tabOne;
    private CommonTabLayout tabTwo;
    private RecyclerView storeListRv;
    private MZBannerView banner;
    private RelativeLayout bannerLayout;
    private TextView selectLocation;
    private String loction = "保定";
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Created in initLocation when the view is built and destroyed in onDestroyView.
     */
    public AMapLocationClient mLocationClient = null;

    private SmartRefreshLayout refreshLayout;

    //启动搜索界面
    private LinearLayout searchLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_homepage, container, false);
        // The host activity is passed as the presenter's context, so it must be a BaseActivity for
        // any request to run.
        mPersenter = new HomePagePresenter(this, getActivity());
        initView();
        // Only the banner is asked for here; the location callback asks for the store list.
        mPersenter.getBanner();
        return view;
    }


    private void initView() {
        // Matches serve_type's initial 0, so the shared flag agrees with the default service mode
        // before any tab is touched.
        Variable.getInstance().setGoShop(true);
        searchLayout = view.findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
                // The search screen gets the coordinates held at click time, "0" if no location
                // has arrived yet.
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startActivity(intent);
            }
        });

        initTabView();

        storeListRv = view.findViewById(R.id.store_list);
        storeListRv.requestDisallowInterceptTouchEvent(false);
        initRecyclerView();

        //定位功能
        initLocation();

        selectLocation = view.findViewById(R.id.select_location);
        selectLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                // Sends the label's current text and waits for a result under request code 0,
                // which onActivityResult turns into new coordinates.
                it.putExtra("myAddress", selectLocation.getText().toString());
                it.setClass(getActivity(), SearchLocationActivity.class);
                startActivityForResult(it, 0);
            }
        });

        bannerLayout = view.findViewById(R.id.banner_layout);
        banner = view.findViewById(R.id.banner);
        // Pages advance every 5000 ms while the carousel runs; onResume starts it and onPause
        // pauses it.
        banner.setDelayedTime(5000);
        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {

            }
        });

        refreshLayout = view.findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Asks for both banner and store list again. The refresh indicator closes after
                // 1000 ms whether or not the replies have arrived.
                initData();
                refreshlayout.finishRefresh(1000);
            }
        });


    }

    private void initTabView() {
        tabOne = view.findViewById(R.id.tab_one);
        final ArrayList<CustomTabEntity> tabEntitiesOne = new ArrayList<>();
        tabEntitiesOne.add(new TabEntity("到店服务"));
        tabEntitiesOne.add(new TabEntity("上门服务"));
        tabOne.setTabData(tabEntitiesOne);
        tabOne.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // The tab index is the service type itself: 0 is the in-store tab and 1 the
                // home-visit tab, as their titles say.
                serve_type = i;
                if (i == 0) {
                    //到店服务
                    Variable.getInstance().setGoShop(true);
                } else {
                    Variable.getInstance().setGoShop(false);

                }
                // Reloads the list with the current category and coordinates.
                mPersenter.getStorelist(latitude, longitude, shop_type, serve_type);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });


        tabTwo = view.findViewById(R.id.tab_two);
        final ArrayList<CustomTabEntity> tabEntitiesTwo = new ArrayList<>();
        tabEntitiesTwo.add(new TabEntity("美发养发", R.mipmap.icon_hairdressing, R.mipmap.icon_hairdressing));
        tabEntitiesTwo.add(new TabEntity("美容美体", R.mipmap.icon_moulding, R.mipmap.icon_moulding));
        tabEntitiesTwo.add(new TabEntity("美甲美睫", R.mipmap.icon_manicure, R.mipmap.icon_manicure));
        tabEntitiesTwo.add(new TabEntity("推拿按摩", R.mipmap.icon_massage, R.mipmap.icon_massage));
        tabTwo.setTabData(tabEntitiesTwo);
        tabTwo.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Example: the fourth category tab (index 3) gives shop_type 21.
                shop_type = i + 18;
                mPersenter.getStorelist(latitude, longitude, shop_type, serve_type);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        storeListRv.setLayoutManager(layoutManager);
    }

    /**
     * Reloads the banner and the store list with the current selection; only pull-to-refresh calls
     * it.
     */
    private void initData() {

        mPersenter.getBanner();
        mPersenter.getStorelist(latitude, longitude, shop_type, serve_type);

    }

    private void initLocation() {
        // The dialog stays up until the first location callback arrives, whether it succeeds or
        // fails.
        showLoadingDailog();

        //声明定位回调监听器
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                dismissLoadingDailog();
                if (null != aMapLocation) {

                    // A zero error code is treated as a successful fix: the coordinates are stored
                    // both here as strings and in Variable as doubles, and then the list is
                    // requested.
                    if (aMapLocation.getErrorCode() == 0) {
                        latitude = String.valueOf(aMapLocation.getLatitude());
                        longitude = String.valueOf(aMapLocation.getLongitude());
                        Variable.getInstance().setLatitude(aMapLocation.getLatitude());
                        Variable.getInstance().setLongitude(aMapLocation.getLongitude());

                        mPersenter.getStorelist(latitude, longitude, shop_type, serve_type);
                        // The label prefers the point-of-interest name and falls back to the
                        // street when that name is empty.
                        if (TextUtils.isEmpty(aMapLocation.getPoiName())) {
                            selectLocation.setText(aMapLocation.getStreet());
                            loction = aMapLocation.getStreet();
                        } else {
                            selectLocation.setText(aMapLocation.getPoiName());
                            loction = aMapLocation.getPoiName();
                        }
                    } else {
                        //定位失败
                        mPersenter.getStorelist(latitude, longitude, shop_type, serve_type);
                        Log.i("定位失败", "错误码:" + aMapLocation.getErrorCode() + ", 信息:" + aMapLocation.getErrorInfo());
                        // The list was still requested above, with whatever coordinates are held:
                        // "0" unless a location was picked earlier.
                        selectLocation.setText("定位失败");
                    }


                }
            }


        };
        mLocationClient = new AMapLocationClient(getActivity());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();

        // This option set, with the sign-in purpose, is applied and location restarted at once.
        // The fuller set built below is applied afterwards and location started again.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位场景为签到
        mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);

        //应用定位场景并重新启动定位
        if (mLocationClient != null) {
            mLocationClient.setLocationOption(mOption);
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }

        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //单次定位
        mLocationOption.setOnceLocation(true);

        //返回地址信息
        mLocationOption.setNeedAddress(true);

        //设置请求超时时间为8秒
        mLocationOption.setHttpTimeOut(8000);
        //允许模拟位置
        mLocationOption.setMockEnable(true);
        //不使用缓存
        mLocationOption.setLocationCacheEnable(false);
        //单次定位时获取最新的定位结果
        mLocationOption.setOnceLocationLatest(true);


        // Applies the second set: one latest, uncached, high-accuracy fix with address, an 8000 ms
        // timeout and mock locations allowed.
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void gainBannerSucceed(List<BannerResult> list) {
        // An empty list hides the whole banner area; a non-empty one shows it and replaces all
        // pages.
        if (list.size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            banner.setPages(list, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * createView inflates one page and keeps its ImageView, and onBind loads that page's image
     * into it, so onBind relies on createView having run first on the same holder.
     */
    public static class BannerViewHolder implements MZViewHolder<BannerResult> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        /**
         * The banner's path is appended to a fixed host prefix with no trailing slash, so the path
         * must supply its own leading slash.
         */
        @Override
        public void onBind(Context context, int position, BannerResult data) {
            // 数据绑定
            PicassoHelper.loadBannerImage(context, "https://www.app.example" + data.getPath(), mImageView);
        }
    }


    @Override
    public void gainStoreListSucceed(final List<StoreInfoReResult> storeList) {

        // Each reply builds a new adapter instead of updating the old one.
        initAdapter(storeList);
    }

    /**
     * 初始化适配器
     *
     * @param storeList
     */
    private void initAdapter(final List<StoreInfoReResult> storeList) {
        // The adapter gets serve_type as it is when the reply arrives, which may differ from the
        // value the request was sent with.
        ShopListAdapter adapter = new ShopListAdapter(R.layout.homepage_shop_item, storeList, serve_type);
        storeListRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(getActivity(), NewTechnicianListActivity.class);
                // The store is looked up by position in the list this adapter was built with, so
                // the id matches the row that was tapped.
                intent.putExtra("shopId", storeList.get(position).getId());
                Log.d("tester", "" + Variable.getInstance().isGoShop());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onFaild(String s) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request and result codes are not consulted: any returned Intent supplies the
        // location, and a missing latitude or longitude extra reads as 0.0 and is sent as "0.0".
        if (data != null) {
            latitude = String.valueOf(data.getExtras().getDouble("latitude"));
            longitude = String.valueOf(data.getExtras().getDouble("longitude"));
            selectAddress = data.getExtras().getString("address");

            selectLocation.setText(selectAddress);
            mPersenter.getStorelist(latitude, longitude, shop_type, serve_type);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停轮播
        banner.pause();
    }

    @Override
    public void onResume() {
        // The carousel runs only while the fragment is resumed; onPause pauses it again.
        super.onResume();
        //开始轮播
        banner.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The location client made with the view goes with it.
        mLocationClient.onDestroy();
    }


}

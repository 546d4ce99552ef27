/*
 * Lets the user pick a place by typing: every text change sends an AMap input-tips query scoped to
 * DEFAULT_CITY, and the asynchronous reply fills a RecyclerView. Tips without a district or a
 * coordinate are dropped, so every listed row can return latitude and longitude. Tapping a row
 * sets result code RESULT_CODE_INPUTTIPS with the Tip, its name and its coordinates, then
 * finishes. In parallel a one-shot AMap location request runs behind a loading dialog, storing the
 * current address and coordinates when it succeeds. An address passed in as "myAddress" is put
 * into the search box, which starts the first search.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.adapter.LocationSearchAdapter;

import java.util.List;

public class SearchLocationActivity extends BaseActivity implements Inputtips.InputtipsListener, View.OnClickListener {
    private EditText searchView;
    private RecyclerView mInputListView;
    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle, idTitlebarMune;
    private String mAddress;
    private double latitude, longitude;
    private List<Tip> mCurrentTipList;
    private List<Tip> TrueCurrentTipList;
    private LocationSearchAdapter mIntipAdapter;
    private String myAddress;

    /**
     * Result code the caller receives along with the chosen tip's extras.
     */
    public static final int RESULT_CODE_INPUTTIPS = 101;//poi返回的结果
    /**
     * rCode value onGetInputtips treats as success; any other value shows the failure toast.
     */
    public static final int REQUEST_SUC = 1000;  //输入提示请求成功回调码
    /**
     * City given to every InputtipsQuery to scope the suggestions.
     */
    public static String DEFAULT_CITY = "保定";   //默认从保定市开始搜索

    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchlocation);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLocationClient is created by initLocation during onCreate, so it is set by the time
        // onDestroy runs.
        mLocationClient.onDestroy();
    }

    private void initView() {
        myAddress = getIntent().getStringExtra("myAddress");
        idTitlebarImg = (ImageView) findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = (TextView) findViewById(R.id.id_titlebar_title);
        idTitlebarMune = (TextView) findViewById(R.id.id_titlebar_mune);
        searchView = (EditText) findViewById(R.id.keyWord);
        mInputListView = (RecyclerView) findViewById(R.id.inputtip_list);

        idTitlebarImg.setOnClickListener(this);
        idTitlebarTitle.setText("当前位置");
        idTitlebarImg.setVisibility(View.VISIBLE);

        initLocation();

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box clears the shown list instead of querying; the adapter and list
                // exist only after a first successful reply, hence the null checks.
                if (!TextUtils.isEmpty(s.toString())) {
                    searchLocation(s.toString().trim());
                } else {
                    if (mIntipAdapter != null && mCurrentTipList != null) {
                        mCurrentTipList.clear();
                        mIntipAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Set after the watcher is attached, so the prefilled text triggers afterTextChanged and a
        // search at once; setSelection puts the cursor at its end.
        if (!TextUtils.isEmpty(myAddress)) {
            searchView.setText(myAddress);
            searchView.setSelection(myAddress.length());
        }

    }

    private void initData() {


    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // The loading dialog is dismissed only inside mLocationListener, on success or on an error
        // code.
        showLoadingDailog();
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        // 设置定位监听
        mLocationClient.setLocationListener(mLocationListener);


        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        // A separate option carrying only the SignIn purpose is applied first, with a stop and
        // start; mLocationOption, set up below, then replaces it before the second startLocation.
        AMapLocationClientOption option = new AMapLocationClientOption();
        /**
         * 设置定位场景，目前支持三种场景（签到、出行、运动，默认无场景）
         */
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(option);
            //设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }


        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        /**
         * 单次定位的含义是指当调用startLocation()方法后进行一次定位，然后定位结束并不再进行新的定位，在不调用stopLocation()的情况下并且定位间隔设置的是大于0的数字，sdk会自动进行循环定位
         */
        mLocationOption.setOnceLocation(true);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置网络请求超时时间
        mLocationOption.setHttpTimeOut(8000);
        //设置是否允许模拟位置,默认为true，允许模拟位置
        mLocationOption.setMockEnable(true);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位  开启定位
        mLocationClient.startLocation();
    }


    // 声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Error code 0 is success; a null callback argument changes nothing, the loading
            // dialog included.
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    mAddress = aMapLocation.getAddress();
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
                    Log.e("位置：", aMapLocation.getAddress());

                    dismissLoadingDailog();

                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    Log.i("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    dismissLoadingDailog();
                }
            }
        }
    };

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        if (rCode == REQUEST_SUC) {
            // mCurrentTipList becomes the list handed over by the SDK itself, which is then
            // filtered in place.
            mCurrentTipList = tipList;
            // Removing at i shifts the next tip down, so i-- makes the loop check that index
            // again; for [A, B without district, C], B is removed at i = 1 and C, now at 1, is
            // checked next.
            for (int i = 0; i < mCurrentTipList.size(); i++) {
                if (TextUtils.isEmpty(mCurrentTipList.get(i).getDistrict()) || mCurrentTipList.get(i).getPoint() == null) {
                    mCurrentTipList.remove(i);
                    i--;
                }
            }
            // A new adapter is built and attached for every successful reply, with its click
            // listener set below.
            mIntipAdapter = new LocationSearchAdapter(R.layout.adapter_inputtips, mCurrentTipList);

            mInputListView.setLayoutManager(new LinearLayoutManager(this));
            mInputListView.setAdapter(mIntipAdapter);
            mIntipAdapter.notifyDataSetChanged();

            mIntipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (null != mCurrentTipList) {
                        // Reads the row from the adapter's data, which is the filtered list, so
                        // getPoint is non-null here.
                        Tip tip = (Tip) adapter.getData().get(position);
                        Intent intent = new Intent();
                        intent.putExtra("tip", tip);
                        intent.putExtra("address", tip.getName());
                        intent.putExtra("latitude", tip.getPoint().getLatitude());
                        intent.putExtra("longitude", tip.getPoint().getLongitude());
                        setResult(RESULT_CODE_INPUTTIPS, intent);
                        finish();
                    }
                }
            });
        } else {
            // Any non-success rCode lands here, and the list already on screen is left as it was.
            Toast.makeText(this, "定位失败,请检查信号是否正常", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_titlebar_img:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * 输入提示 搜索
     *
     * @param keyWord 搜索关键字
     */
    private void searchLocation(String keyWord) {

        // The request runs asynchronously with this activity as listener, so each keystroke
        // produces one reply in onGetInputtips.
        InputtipsQuery inputquery = new InputtipsQuery(keyWord, DEFAULT_CITY);
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }
}

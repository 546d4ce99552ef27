/*
 * Splash screen that asks for location permission before anything else, then checks the stored
 * login. Once permission is granted, a logged-out user has their SPUtils data cleared, while a
 * logged-in one has the token checked by MainPresenter through verificationToken. Every outcome,
 * whether success, failure, request error or timeout, ends by opening HomePageActivity after a
 * one-second delay. Refusing the permission leaves the user at a dialog that either asks again or
 * closes this screen.
 */
package com.cyvefen.miyareservation.login.View;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Constant;
import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.login.connector.WelcomeContract;
import com.cyvefen.miyareservation.login.presenter.MainPresenter;
import com.cyvefen.miyareservation.utils.CommonUtil;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.SPUtils;

public class MainActivity extends BaseActivity implements WelcomeContract.View {
    WelcomeContract.Presenter welcomePresenter;
    ImageView main_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitle();
        setContentView(R.layout.activity_main);
        initView();
    }

    /**
     * Reached only after location permission is granted; the presenter is created here only when
     * logged in, so verificationToken never runs with it null.
     */
    private void initData() {
        if (!CommonUtil.isLogin(this)) {
            tokenFailure("");
            return;
        }
        welcomePresenter = new MainPresenter(this);
        verificationToken();
    }

    private void initView() {
        main_image = (ImageView) findViewById(R.id.main_image);
        requestPermission();
    }


    private void hideTitle() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }

    private void delayedLogin() {
        // Posts a 500 ms delayed jump to LoginActivity on a Handler bound to the current thread's
        // looper.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }, 500);
    }

    private void verificationToken() {
        Log.i("haoran", "SP存储数据:UserId-----" + SPUtils.get(this, "userId", "null"));
        welcomePresenter.verificationToken();
    }

    @Override
    public void tokenSuccess(String msg) {
        Log.i("haoran", "onSuccess无需重新登录: " + msg);
        jumpHomePage();
    }

    @Override
    public void tokenFailure(String msg) {
        // Clears every stored preference, so an invalid token also drops userId and any other
        // saved value before the home page opens.
        SPUtils.clear(this);
        Log.i("haoran", "onError需要重新登录: " + msg);
        jumpHomePage();
    }

    @Override
    public void askError() {
        Log.i("haoran", "onError请求失败: ");
        jumpHomePage();
    }

    @Override
    public void tokenTimeOut() {
        jumpHomePage();
    }

    private void jumpHomePage() {
        // Every token outcome funnels here; the 1000 ms delay keeps the splash visible before
        // HomePageActivity replaces it and this activity finishes.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(MainActivity.this, HomePageActivity.class));
            finish();
        }, 1000);
    }


    @Override
    public void doLocationPermission(int[] grantResults) {
        super.doLocationPermission(grantResults);
        // Only the first result decides, which is ACCESS_FINE_LOCATION given the order of
        // locationPermissionsAndroid.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initData();
        } else {
            showPremissionDialog("提示", "请开启定位权限");
        }



    }

    private void showPremissionDialog(String title, String msg) {
        // The button labelled 开启 is set as the cancel action and asks for permission again; the
        // one labelled 取消 is the sure action and finishes the activity. setCancelable(false)
        // forces one of the two.
        new DialogBuilder(this)
                .title(title).message(msg).cancelText("开启").sureText("取消")
                .setCancelable(false)
                .setCancelOnClickListener(view -> {
                    requestPermission();
                })
                .setSureOnClickListener(view -> {
                    finish();
                }).build().show();
    }

    //需要动态申请的定位权限
    private String[] locationPermissionsAndroid = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private void requestPermission() {
        // If hasPermission reports both granted, no request is made and initData runs at once;
        // otherwise the result comes back through doLocationPermission.
        if (!hasPermission(locationPermissionsAndroid)) {
            Log.d("haoran", "没有访问定位权限");
            requestPermission(Constant.LOCATION_CODE, locationPermissionsAndroid);
        } else {
            Log.d("haoran", "有访问定位文件权限");
            initData();
        }

    }


}

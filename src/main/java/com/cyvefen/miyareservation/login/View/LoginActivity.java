/*
 * Drives the login screen: phone number plus SMS code, or third-party sign-in through the Umeng
 * share SDK for WeChat or QQ. Clicks are routed through one onClick switch to a LoginContract
 * presenter, which reports back through the send-code and login success and failure callbacks
 * below. The LoginType extra read at startup decides whether leaving the screen just finishes it
 * or opens HomePageActivity first. A third-party login whose account has no phone goes on to
 * BindPhoneActivity instead of the home page, and the clause checkbox state is passed with every
 * phone login.
 */
package com.cyvefen.miyareservation.login.View;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaeger.library.StatusBarUtil;
import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Constant;
import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.login.connector.LoginContract;
import com.cyvefen.miyareservation.login.model.LoginUserInfo;
import com.cyvefen.miyareservation.login.presenter.LoginPresenter;
import com.cyvefen.miyareservation.model.TimingUtils;
import com.cyvefen.miyareservation.user.model.ByWXuserBean;
import com.cyvefen.miyareservation.user.view.BindPhoneActivity;
import com.cyvefen.miyareservation.user.view.JoinAgreementActivity;
import com.cyvefen.miyareservation.utils.CommonUtil;
import com.cyvefen.miyareservation.utils.SPUtils;
import com.cyvefen.miyareservation.utils.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Implements LoginContract.View so the presenter can push results back here; initData passes this
 * activity for both of the presenter's constructor arguments.
 */
public class LoginActivity extends BaseActivity implements LoginContract.View, View.OnClickListener {

    //获取验证码
    private TextView idLoginGetcodeText;
    private RelativeLayout idLoginPassCodeLayout;
    private RelativeLayout idLoginUnameLayout;
    private RelativeLayout idLoginPassLayout;
    //用户名
    private EditText idLoginUsernameEdittext;
    //验证码编辑框
    private EditText idLoginCodeEdittext;
    //手机号登录
    private Button loginByPhoneButton;
    //隐私政策
    private TextView check_box_yinsi_textview;
    //注册协议
    private TextView check_box_regsit_textview;
    //微信
    private ImageView weChatImg;
    //QQ
    private ImageView qqImg;
    //新浪
    private ImageView sinaImg;
    private IWXAPI api;
    //返回
    private ImageView id_login_toparrow_gohome;
    private LoginContract.Presenter loginPresenter;
    /**
     * Mirrors the clause checkbox and is sent to loginByMobile; it starts true and changes only
     * when the checkbox fires a change event.
     */
    private boolean isRead = true;
    private CheckBox id_login_clause_checkbox;      //服务条款
    private int LoginType = 0;   //0: 返回时直接关闭, 1: 返回时进入首页

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();

        // The listener is attached after initView because id_login_clause_checkbox is only looked
        // up there; before that call the field is still null.
        id_login_clause_checkbox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                isRead = true;
            } else {
                isRead = false;
            }
        });
    }


    private void initView() {
        StatusBarUtil.setTransparent(this);
        if (getIntent() != null) {
            // Only an extra of exactly 1 selects the go-home behaviour; a missing extra defaults
            // to 0, and any other number, such as 2, also gives 0.
            if (1 == getIntent().getIntExtra("LoginType", 0)) {
                LoginType = 1;
            } else {
                LoginType = 0;
            }
        }

        check_box_yinsi_textview = (TextView) findViewById(R.id.check_box_yinsi_textview);
        check_box_regsit_textview = (TextView) findViewById(R.id.check_box_regsit_textview);
        weChatImg = (ImageView) findViewById(R.id.wechat_img);
        qqImg = (ImageView) findViewById(R.id.qq_img);
        idLoginGetcodeText = (TextView) findViewById(R.id.id_login_getcode_text);
        idLoginPassCodeLayout = (RelativeLayout) findViewById(R.id.id_login_pass_code_layout);
        idLoginUnameLayout = (RelativeLayout) findViewById(R.id.id_login_uname_layout);
        idLoginPassLayout = (RelativeLayout) findViewById(R.id.id_login_pass_layout);
        idLoginUsernameEdittext = (EditText) findViewById(R.id.id_login_username_edittext);
        idLoginCodeEdittext = (EditText) findViewById(R.id.id_login_code_edittext);
        loginByPhoneButton = (Button) findViewById(R.id.id_login_byphone_button);
        id_login_clause_checkbox = (CheckBox) findViewById(R.id.id_login_clause_checkbox);
        id_login_toparrow_gohome = (ImageView) findViewById(R.id.id_login_toparrow_gohome);
        loginByPhoneButton.setOnClickListener(this);
        check_box_yinsi_textview.setOnClickListener(this);
        check_box_regsit_textview.setOnClickListener(this);
        idLoginGetcodeText.setOnClickListener(this);
        weChatImg.setOnClickListener(this);
        qqImg.setOnClickListener(this);
        // Alpha ranges from 0 to 255, so 120 leaves the two input backgrounds about 47% opaque.
        idLoginPassLayout.getBackground().setAlpha(120);  //设置背景透明度
        idLoginUnameLayout.getBackground().setAlpha(120);  //设置背景透明度
        id_login_toparrow_gohome.setOnClickListener(this);
    }

    private void initData() {
        Log.i("haoran是否登录状态", CommonUtil.isLogin(this) + "");
        loginPresenter = new LoginPresenter(this, this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //发送验证码
            case R.id.id_login_getcode_text:
                // The raw phone text goes to the presenter with no check here, and focus moves to
                // the code field at once, before the send result arrives through sendCodeSuccess
                // or sendCodeFailure.
                loginPresenter.sendCode(idLoginUsernameEdittext.getText().toString());
                idLoginCodeEdittext.setFocusable(true);
                idLoginCodeEdittext.setFocusableInTouchMode(true);
                idLoginCodeEdittext.requestFocus();
                break;
            //返回
            case R.id.id_login_toparrow_gohome:
                // Type 0 only closes this screen; type 1 first sets position 0 on the shared
                // Variable instance and opens HomePageActivity, then closes.
                switch (LoginType) {
                    case 0:
                        finish();
                        overridePendingTransition(0, R.anim.pophidden_anim);
                        break;
                    case 1:
                        Variable.getInstance().setPosition(0);  //切换首页
                        startActivity(new Intent(this, HomePageActivity.class));
                        finish();
                        overridePendingTransition(R.anim.popshow_anim, R.anim.pophidden_anim);
                        break;
                }
                break;
            //微信登录
            case R.id.wechat_img:
                // WeChat and QQ share the same authorization path, and both end in the same
                // loginPresenter.loginByWX call.
                authorization(SHARE_MEDIA.WEIXIN);
                break;
            //QQ登录
            case R.id.qq_img:
                authorization(SHARE_MEDIA.QQ);
                break;

            //注册协议
            case R.id.check_box_regsit_textview:
                Intent intent = new Intent();
                // JoinAgreementActivity chooses the page from mUrlType. SERVICE_TYPE (1005) here and
                // PRIVACYTYPE (1006) for the privacy link must stay distinct.
                intent.putExtra("mUrlType", Constant.SERVICE_TYPE);
                intent.setClass(LoginActivity.this, JoinAgreementActivity.class);
                startActivity(intent);
                break;
            //隐私政策
            case R.id.check_box_yinsi_textview:
                Intent privacyIntent = new Intent();
                privacyIntent.putExtra("mUrlType", Constant.PRIVACYTYPE);
                privacyIntent.setClass(LoginActivity.this, JoinAgreementActivity.class);
                startActivity(privacyIntent);
                break;
            //登录
            case R.id.id_login_byphone_button:
                // The checkbox state travels with the credentials, so this activity does not block
                // the request itself when the box is unchecked.
                loginPresenter.loginByMobile(idLoginUsernameEdittext.getText().toString(),
                        idLoginCodeEdittext.getText().toString(), isRead);
                break;
            default:
                break;
        }
    }


    /**
     * 第三方授权
     *
     * @param share_media 平台
     */
    private void authorization(final SHARE_MEDIA share_media) {
        //UMShareAPI获取用户信息
        UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
            // Each UI change in these callbacks is posted through runOnUiThread so it runs on the
            // main thread whichever thread the SDK calls back on.
            @Override
            public void onStart(SHARE_MEDIA share_media) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDailog();
                    }
                });
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Map.get returns null for missing keys; unionid, openid, name and iconUrl are
                // turned into empty strings when null or empty, while gender, city and province
                // are passed on as they came and may be null.
                String uid = map.get("uid");
                String openid = map.get("openid");
                String unionid = map.get("unionid");
                String city = map.get("city");
                String province = map.get("province");
                String name = map.get("name");
                String gender = map.get("gender");
                String iconUrl = map.get("iconurl");
                unionid = TextUtils.isEmpty(unionid) ? "" : unionid;
                openid = TextUtils.isEmpty(openid) ? "" : openid;
                name = TextUtils.isEmpty(name) ? "" : name;
                iconUrl = TextUtils.isEmpty(iconUrl) ? "" : iconUrl;
                loginPresenter.loginByWX(name, openid, iconUrl, gender, city, province, unionid);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the loading dialog opened in onStart before showing the failure
                        // toast.
                        dismissLoadingDailog();
                        ToastUtils.showShortToast("获取用户信息失败");
                    }
                });
                Log.d("sssssssss", "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDailog();
                        ToastUtils.showShortToast("登录取消");
                    }
                });

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the activity result to the Umeng SDK, which needs it to finish the getPlatformInfo
        // flow started in authorization and deliver the platform result to the listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 发送验证码成功
     *
     * @param res 结果
     */
    @Override
    public void sendCodeSuccess(String res) {
        ToastUtils.showLongToastCenter("验证码发送成功,请注意查收");
        // Starts TimingUtils on the get-code text with 60000 ms and 1000 ms, that is sixty
        // one-second steps, and only after a successful send.
        new TimingUtils(60000L, 1000L, idLoginGetcodeText, this, "white").start();
    }

    /**
     * 发送验证码失败
     *
     * @param err 错误信息
     */
    @Override
    public void sendCodeFailure(String err) {
        ToastUtils.showLongToastCenter(err);
    }

    /**
     * 手机号登录成功
     *
     * @param loginUserInfo 用户信息
     */
    @Override
    public void loginByMobileSuccess(LoginUserInfo loginUserInfo) {
        // This method writes nothing to SPUtils; it only logs the stored userId and the login
        // state.
        Log.i("haoran", "-----" + SPUtils.get(this, "userId", ""));
        // Both types finish with the same exit animation; type 1 also opens HomePageActivity, but
        // unlike the back arrow it does not set Variable's position.
        switch (LoginType) {
            case 0:
                finish();
                overridePendingTransition(0, R.anim.pophidden_anim);
                break;
            case 1:
                Intent mainIntent = new Intent(LoginActivity.this, HomePageActivity.class);
                startActivity(mainIntent);
                finish();
                overridePendingTransition(0, R.anim.pophidden_anim);
                break;
        }

        Log.i("haoran是否登录状态", CommonUtil.isLogin(this) + "");
    }

    /**
     * 手机号登录失败
     *
     * @param err 错误信息
     */
    @Override
    public void loginByMobileFailure(String err) {
        ToastUtils.showLongToastCenter(err);
    }

    /**
     * 微信登录成功
     *
     * @param byWXuserBean 微信用户信息
     */
    @Override
    public void loginByWXSuccess(ByWXuserBean byWXuserBean) {
        // The token is stored before the phone check, so it is saved in both branches.
        SPUtils.put(this, "token", byWXuserBean.getToken());
        // Without a phone the user goes to BindPhoneActivity with type 1, isBindPhone false, the
        // token and the id; this activity stays open and userId is not saved yet. With a phone,
        // userId is saved and the home page replaces this screen.
        if (TextUtils.isEmpty(byWXuserBean.getPhone())) {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            intent.putExtra("isBindPhone", false);
            intent.putExtra("token", byWXuserBean.getToken());
            intent.putExtra("userId", byWXuserBean.getId());
            intent.setClass(LoginActivity.this, BindPhoneActivity.class);
            startActivity(intent);
        } else {
            SPUtils.put(this, "userId", byWXuserBean.getId());
            Intent mainIntent = new Intent(LoginActivity.this, HomePageActivity.class);
            startActivity(mainIntent);
            finish();
            overridePendingTransition(0, R.anim.pophidden_anim);
        }

    }

    @Override
    public void loginByWXFailure(String err) {

    }


}

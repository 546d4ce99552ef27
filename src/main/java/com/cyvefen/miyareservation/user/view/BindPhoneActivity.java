/*
 * Binds a phone number to an account in two steps. First the user requests a verification code for
 * the typed number. Then the number, the code and the "userId" extra are submitted through the
 * presenter. A successful code request starts a 60-second countdown on the send-code text. A
 * successful bind restarts the app at HomePageActivity in a new task.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.login.model.UserInfo;
import com.cyvefen.miyareservation.model.TimingUtils;
import com.cyvefen.miyareservation.user.connector.BindPhoneContract;
import com.cyvefen.miyareservation.user.presenter.BindPhonePresenter;
import com.cyvefen.miyareservation.utils.ToastUtils;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, BindPhoneContract.View {

    private RelativeLayout idLoginUnameLayout;
    private TextView idTitlebarCenterText;      //titlebar的文本内容
    private ImageView idTitlebarLeftImage;      //返回键
    private TextView idTitlebarRightText;       //右侧文本值
    private RelativeLayout loginPhoneHead, loginPassHead, idLoginPassLayout, idLoginPassCodeLayout;
    private View idLoginPhoneView, idLoginPassView;
    private TextView idBindPhoneIsbindText, idBindPhoneGetcodeText;//绑定状态文本，发送验证码按钮
    private EditText idBindPhoneEdittext, idBindPhoneCodeEdittext;         //手机号，验证码
    private Button idBindPhoneButton;           //绑定按钮
    private int mType;
    /**
     * Taken from the launching intent in initData and passed unchanged, together with the typed
     * phone and code, when binding.
     */
    String userId;
    String token;
    private BindPhoneContract.Presenter getCodePresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initView();
        initData();
    }

    /**
     * The presenter is used only from click handlers, so creating it after initView still makes it
     * ready before any click.
     */
    private void initData() {
        getCodePresenter = new BindPhonePresenter(this, this);
        userId = getIntent().getStringExtra("userId");
        token = getIntent().getStringExtra("token");
        mType = getIntent().getIntExtra("type", 0);
    }


    private void initView() {
        idTitlebarLeftImage = (ImageView) findViewById(R.id.id_titlebar_img);
        idTitlebarCenterText = (TextView) findViewById(R.id.id_titlebar_title);
        idTitlebarRightText = (TextView) findViewById(R.id.id_titlebar_mune);

        idBindPhoneIsbindText = (TextView) findViewById(R.id.id_bind_phone_isbind_text);
        idBindPhoneEdittext = (EditText) findViewById(R.id.id_bind_phone_edittext);

        idBindPhoneCodeEdittext = (EditText) findViewById(R.id.id_bind_phone_code_edittext);
        idBindPhoneGetcodeText = (TextView) findViewById(R.id.id_bind_phone_getcode_text);
        idBindPhoneButton = (Button) findViewById(R.id.id_bind_phone_button);

        idTitlebarCenterText.setText("绑定手机号");
        idBindPhoneGetcodeText.setOnClickListener(this);
        idTitlebarLeftImage.setOnClickListener(this);
        idBindPhoneButton.setOnClickListener(this);
        idTitlebarLeftImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.id_bind_phone_getcode_text:
                // Focus moves to the code field when a code is requested, so the user can type the
                // code next. The phone number is passed as typed, with no check in this class.
                idBindPhoneCodeEdittext.setFocusable(true);
                idBindPhoneCodeEdittext.setFocusableInTouchMode(true);
                idBindPhoneCodeEdittext.requestFocus();
                getCodePresenter.bindPhoneSendCode(idBindPhoneEdittext.getText().toString());
                break;
            case R.id.id_bind_phone_button:
                // Both fields are read as raw text at click time, so an empty number or code
                // reaches the presenter as an empty string.
                getCodePresenter.bindPhoneChangePhone(userId, idBindPhoneEdittext.getText().toString(), idBindPhoneCodeEdittext.getText().toString());
                break;
            case R.id.id_titlebar_img:
                finish();
                break;

        }
    }


    @Override
    public void sendCodeSuccess() {
        ToastUtils.showLongToastCenter("验证码发送成功,请注意查收");
        // 60000 ms in 1000 ms ticks gives a 60-step countdown on the send-code text; the "gray"
        // argument is passed straight to TimingUtils.
        new TimingUtils(60000L, 1000L, idBindPhoneGetcodeText, this,"gray").start();

    }

    @Override
    public void sendCodeFailure(String msg) {
        // The toast text is fixed; msg is not shown.
        ToastUtils.showLongToastCenter("验证码发送失败");
    }

    @Override
    public void changePhoneeSuccess(UserInfo userInfo) {
        ToastUtils.showShortToastCenter("绑定成功");
        Intent intent = new Intent();
        intent.setClass(this, HomePageActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
        // pressing back on the home page does not return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    @Override
    public void changePhoneFailure(String msg) {
        // Every bind failure shows this fixed "number already registered" toast, whatever msg
        // contains.
        ToastUtils.showShortToastCenter("该手机号已注册");
    }
}

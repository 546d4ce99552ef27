/*
 * Lets the user either enter the existing withdrawal password or start setting a new one, using a
 * custom keypad that feeds a PayEditText. On each resume the presenter is asked for the password.
 * The getPassHave or getPassNone callback then sets havePass, the stored value and the prompt
 * text. When the PayEditText reports a finished entry, havePass picks the path. A match opens
 * NewCashMoneyActivity with the money and password, and a mismatch shows a toast. With no stored
 * password, the entry goes to PasswordTwoActivity for confirmation. The "money" extra received at
 * start is carried along on either forward path.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.connector.PasswordContract;
import com.cyvefen.miyareservation.user.model.Keyboard;
import com.cyvefen.miyareservation.user.model.PayEditText;
import com.cyvefen.miyareservation.user.presenter.PasswordPresenter;
import com.cyvefen.miyareservation.utils.ToastUtils;

public class PasswordActivity extends BaseActivity implements PasswordContract.View {

    /**
     * Keypad labels by position: 0 to 8 are digits 1 to 9, 9 is backspace, 10 is 0 and 11 is the
     * finish key; the key listener below relies on these indexes.
     */
    private static final String[] KEY = {"1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            "<<", "0", "完成"};
    private Keyboard KeyboardViewPay;
    private PayEditText PayEditTextPay;
    private TextView textOne;
    private TextView textTwo;
    private TextView cancle;
    private String mMoney;
    private String mTruePass;

    /**
     * Stays false until getPassHave runs, so an entry finished before that callback goes down the
     * set-password path.
     */
    private boolean havePass = false;
    private PasswordPresenter passwordPresenter;
    private boolean isTwo = false;
    private String passOne;
    private String passTwo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        }
        setContentView(R.layout.activity_password);
        initView();
        initData();
    }

    private void initData() {
        passwordPresenter = new PasswordPresenter(this, this);
    }

    /**
     * Asking on every resume rather than once in onCreate refreshes havePass and the prompt each
     * time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        passwordPresenter.getPassword();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mMoney = intent.getStringExtra("money");
        }
        cancle = findViewById(R.id.cancle);
        textOne = findViewById(R.id.text_one);
        textTwo = findViewById(R.id.text_two);
        PayEditTextPay = findViewById(R.id.PayEditText_pay);
        KeyboardViewPay = findViewById(R.id.KeyboardView_pay);
        KeyboardViewPay.setKeyboardKeys(KEY);
        KeyboardViewPay.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Positions 0 to 8 and 10 append their label, 9 deletes one character and 11 is
                // ignored; for example tapping index 10 adds "0" and index 4 adds "5".
                if (position < 11 && position != 9) {
                    PayEditTextPay.add(value);
                } else if (position == 9) {
                    PayEditTextPay.remove();
                }
            }
        });
        PayEditTextPay.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                // havePass alone picks the branch; mTruePass is only compared once getPassHave has
                // stored it.
                if (havePass) {
                    if (password.equals(mTruePass)) {
                        Intent intent = new Intent();
                        intent.putExtra("money", mMoney);
                        intent.putExtra("password", password);
                        intent.setClass(PasswordActivity.this, NewCashMoneyActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showShortToast("密码错误!");
                    }
                } else {
                    passOne = password;
                    Intent intent = new Intent();

                    // The typed entry goes forward unconfirmed, with isChange false so the next
                    // screen continues to the cash screen after saving.
                    intent.putExtra("password", password);
                    intent.putExtra("money", mMoney);
                    intent.putExtra("isChange", false);
                    intent.setClass(PasswordActivity.this, PasswordTwoActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });

        // Closing here returns to the previous screen without passing any result.
        cancle.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void getPassHave(String true_pass) {
        textOne.setText("输入密码");
        textTwo.setText("请输入提现密码便于验证身份");
        havePass = true;
        mTruePass = true_pass;
    }

    @Override
    public void getPassNone() {
        textOne.setText("设置密码");
        textTwo.setText("请设置提现密码用于验证提现");
        havePass = false;
    }

    @Override
    public void setPassSuccess() {

    }
}

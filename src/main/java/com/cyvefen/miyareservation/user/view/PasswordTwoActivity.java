/*
 * Confirms a password passed in from the previous screen: the user types it again on the same
 * keypad layout, and only an exact match enables two_button. Pressing that button hands the
 * password to the presenter's setPassword. The setPassSuccess callback then opens
 * NewCashMoneyActivity with money and password, or simply closes when isChange is true. Backspace
 * turns the button off again, so an edited entry must be finished and matched anew. The extras
 * password, money and isChange are read once in initView and kept for the whole screen.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.connector.PasswordContract;
import com.cyvefen.miyareservation.user.model.Keyboard;
import com.cyvefen.miyareservation.user.model.PayEditText;
import com.cyvefen.miyareservation.user.presenter.PasswordPresenter;

public class PasswordTwoActivity extends BaseActivity implements PasswordContract.View {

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
    private String mPass;
    private boolean isChange = false;
    private Button two_button;
    private String TruePass;

    private PasswordPresenter passwordPresenter;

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

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mPass = intent.getStringExtra("password");
            mMoney = intent.getStringExtra("money");
            isChange = intent.getBooleanExtra("isChange", false);
        }
        cancle = findViewById(R.id.cancle);
        textOne = findViewById(R.id.text_one);
        textTwo = findViewById(R.id.text_two);
        textOne.setText("确认密码");
        textTwo.setText("请再次输入以便确认");
        two_button = findViewById(R.id.two_button);
        // The shared activity_password layout is reused, so the confirm button has to be made
        // visible here.
        two_button.setVisibility(View.VISIBLE);

        PayEditTextPay = findViewById(R.id.PayEditText_pay);
        KeyboardViewPay = findViewById(R.id.KeyboardView_pay);
        KeyboardViewPay.setKeyboardKeys(KEY);
        KeyboardViewPay.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Same key indexes as KEY: 0 to 8 and 10 add a digit, 9 deletes one and disables
                // the button, 11 does nothing.
                if (position < 11 && position != 9) {
                    PayEditTextPay.add(value);
                } else if (position == 9) {
                    PayEditTextPay.remove();
                    setButtonClick(false);
                }
            }
        });
        PayEditTextPay.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {

            @Override
            public void onInputFinished(String password) {
                // Either way a match with mPass enables the button; a mismatch leaves it off and
                // shows no message.
                if (isChange) {
                    if (password.equals(mPass)) {
                        setButtonClick(true);
                    }
                } else {
                    if (password.equals(mPass)) {
                        setButtonClick(true);
                    }
                }
            }
        });

        two_button.setOnClickListener(view -> {
            // Sends mPass, the first entry, which the match check has shown equals what was typed
            // here.
            passwordPresenter.setPassword(mPass);
        });
        // Placed after setOnClickListener, which in Android marks a view clickable; disabling
        // before it would be undone.
        setButtonClick(false);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void getPassHave(String true_pass) {
        TruePass = true_pass;
    }

    @Override
    public void setPassSuccess() {
        // Without isChange the flow continues to the cash screen with the same money and password;
        // in both cases this screen finishes.
        if (!isChange) {
            Intent intent = new Intent();
            intent.putExtra("money", mMoney);
            intent.putExtra("password", mPass);
            intent.setClass(this, NewCashMoneyActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Clickability and the on/off background drawable always change together, so the button's look
     * matches whether a tap reaches its listener.
     */
    private void setButtonClick(Boolean isClick) {
        if (isClick) {
            two_button.setClickable(true);
            two_button.setBackground(getResources().getDrawable(R.drawable.cash_button_circle_shape_on));
        } else {
            two_button.setClickable(false);
            two_button.setBackground(getResources().getDrawable(R.drawable.cash_button_circle_shape));
        }
    }

    @Override
    public void getPassNone() {

    }


}

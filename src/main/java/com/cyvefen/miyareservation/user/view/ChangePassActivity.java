/*
 * Runs a change of the withdrawal password on a six-box field fed by a twelve-key pad. onCreate
 * asks the presenter for the stored password, and the answer comes back through getPassHave or
 * getPassNone, which set passKnown and checkOld. Every full entry then reaches the input-finished
 * listener, and those two flags choose its branch: ask again, compare with the old password, or
 * hand the digits on. The screen finishes as soon as the new digits are handed on, so it is not
 * shown twice for one change.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.connector.PasswordContract;
import com.cyvefen.miyareservation.user.model.Keyboard;
import com.cyvefen.miyareservation.user.model.PayEditText;
import com.cyvefen.miyareservation.user.presenter.PasswordPresenter;
import com.cyvefen.miyareservation.utils.ToastUtils;

/**
 * 修改提现密码. When a password exists the old one must be typed first; then six new digits go to
 * PasswordTwoActivity in its "isChange" mode, which confirms and saves them.
 */
public class ChangePassActivity extends BaseActivity implements PasswordContract.View {

    /**
     * Index 9 is delete, 10 is zero and 11 is the done key. The key listener depends on these
     * positions, so reordering the array breaks input.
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

    private PasswordPresenter passwordPresenter;
    /**
     * The stored password; null until the reply says one exists.
     */
    private String mTruePass;
    /**
     * True while the typed digits are checked against the old password, false once the new
     * password is being typed.
     */
    private boolean checkOld = false;
    /**
     * False until getPassword has answered; digits typed before that (e.g. after a failed
     * request) are dropped and the password is asked for again, so the old one is never skipped.
     */
    private boolean passKnown = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        }
        setContentView(R.layout.activity_password);
        initView();
        initData();
    }

    private void initData() {
        passwordPresenter = new PasswordPresenter(this, this);
        // Until the reply arrives, passKnown stays false and any finished entry triggers another
        // request.
        passwordPresenter.getPassword();
    }

    private void initView() {
        cancle = findViewById(R.id.cancle);
        textOne = findViewById(R.id.text_one);
        textTwo = findViewById(R.id.text_two);
        PayEditTextPay = findViewById(R.id.PayEditText_pay);
        KeyboardViewPay = findViewById(R.id.KeyboardView_pay);
        KeyboardViewPay.setKeyboardKeys(KEY);
        KeyboardViewPay.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Positions 0 to 8 and 10 add their digit. Position 11 matches neither branch, so
                // the done key does nothing here.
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
                if (!passKnown) {
                    clearInput();
                    passwordPresenter.getPassword();
                } else if (checkOld) {
                    // The boxes are cleared before comparing, so a wrong guess leaves them empty
                    // for a retry and a right one leaves them empty for the new password.
                    clearInput();
                    // mTruePass is non-null here because checkOld turns true only in getPassHave,
                    // right after mTruePass is set to a non-empty value.
                    if (password.equals(mTruePass)) {
                        showNewPass();
                    } else {
                        ToastUtils.showShortToast(getString(R.string.change_pass_wrong));
                    }
                } else {
                    // The new digits leave unconfirmed, and finishing here takes this screen off
                    // the back stack.
                    Intent intent = new Intent();
                    intent.putExtra("password", password);
                    intent.putExtra("isChange", true);
                    intent.setClass(ChangePassActivity.this, PasswordTwoActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        cancle.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Reached after a correct old password or when none exists. From then on, every full entry
     * goes to the listener's last branch.
     */
    private void showNewPass() {
        checkOld = false;
        textOne.setText(R.string.change_pass_new_title);
        textTwo.setText(R.string.change_pass_new_hint);
    }

    /**
     * Empties the six boxes so the next six digits can be typed.
     */
    private void clearInput() {
        for (int i = 0; i < 6; i++) {
            PayEditTextPay.remove();
        }
    }

    @Override
    public void getPassHave(String true_pass) {
        // An empty stored value counts as no password.
        if (TextUtils.isEmpty(true_pass)) {
            getPassNone();
            return;
        }
        mTruePass = true_pass;
        // passKnown lets the next full entry be judged, and checkOld sends it to the old-password
        // comparison.
        passKnown = true;
        checkOld = true;
        textOne.setText(R.string.change_pass_old_title);
        textTwo.setText(R.string.change_pass_old_hint);
    }

    /**
     * Also reached from getPassHave with an empty value. mTruePass is cleared so no earlier
     * password stays behind.
     */
    @Override
    public void getPassNone() {
        mTruePass = null;
        passKnown = true;
        showNewPass();
    }

    @Override
    public void setPassSuccess() {

    }
}

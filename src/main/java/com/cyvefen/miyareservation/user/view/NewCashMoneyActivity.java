/*
 * Withdrawal form that takes an amount, a name and an account and submits them after a
 * confirmation dialog. One TextWatcher shared by the three fields calls setButton on every edit,
 * which enables and styles the submit button only when all three are non-empty and isSoBig is
 * false. An InputFilter limits the amount's format. On submit, cashDialog shows the fee notice,
 * and its confirm button passes the amount, account, name and the "password" extra to
 * ToCashPresenter.toCash. cashSuccess toasts and closes the screen, while cashError shows a fixed
 * message.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.connector.ToCashContract;
import com.cyvefen.miyareservation.user.presenter.ToCashPresenter;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.ToastUtils;

/**
 * 提现
 */
public class NewCashMoneyActivity extends BaseActivity implements View.OnClickListener, ToCashContract.View {
    private EditText cash_money_edit;
    private MaterialEditText cashNameEdit;
    private MaterialEditText cashAccountEdit;
    private Button cash_post;
    private boolean isSoBig = false;
    private static final double minMoney = 1.0;
    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle;
    private TextView below_text;
    private String mMoney;
    private String mPassword;
    private int mCashType = 1;
    private ToCashPresenter toCashPresenter;
    private TextView idTitlebarMune;
    private LinearLayout zfbLayout;
    private LinearLayout wechatLayout;
    private RadioButton rbZfb;
    private RadioButton rbWechart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cashmoney);
        initView();
    }

    /**
     * This runs from onResume, so each return to the foreground replaces the presenter with a new
     * one. A presenter therefore exists before any tap on the submit button can reach the dialog.
     */
    private void initData() {
        toCashPresenter = new ToCashPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        below_text = findViewById(R.id.below_text);
        idTitlebarImg = findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = findViewById(R.id.id_titlebar_title);
        idTitlebarMune = findViewById(R.id.id_titlebar_mune);
        cash_money_edit = findViewById(R.id.cash_money_edit);
        cashNameEdit = findViewById(R.id.cash_name_edit);
        cashAccountEdit = findViewById(R.id.cash_account_edit);
        cash_post = findViewById(R.id.cash_post);
        cash_post.setOnClickListener(this);

        zfbLayout = findViewById(R.id.zfb_layout);
        rbZfb = findViewById(R.id.rb_zfb);
        wechatLayout = findViewById(R.id.wechat_layout);


        // The button starts disabled and grey until the watcher sees all three fields filled.
        setButtonClick(false);
        cash_money_edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // 以"."开头时补"0.",小数点后最多两位
        cash_money_edit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If the first character typed into an empty field is ".", it is replaced with
                // "0.", so "." becomes "0." rather than an amount with no leading digit.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // substring(index) keeps the dot, so "12.34" gives ".34" of length 3, and any
                // further input after the dot is rejected; digits typed before the dot still go
                // through. Deletions still go through, because their source is already empty.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    if (mlength == 3 && dstart > index) {
                        return "";
                    }
                }
                // Returning null accepts the input as typed.
                return null;
            }
        }});
        zfbLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        Intent intent = getIntent();
        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarTitle.setText("提现");
        // If the "money" extra is missing, mMoney stays null and string concatenation shows "null"
        // in the balance label.
        if (intent != null) {
            mPassword = intent.getStringExtra("password");
            mMoney = intent.getStringExtra("money");
        }
        below_text.setText("当前可用余额:¥ " + mMoney);
        // One watcher serves all three fields, so an edit to any of them re-evaluates the button.
        // For example, clearing the account while the amount and name are filled disables it.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setButton();

            }
        };
        cash_money_edit.addTextChangedListener(watcher);
        cashNameEdit.addTextChangedListener(watcher);
        cashAccountEdit.addTextChangedListener(watcher);

        // The back image gets its own listener, so the activity's onClick only has to handle the
        // submit button.
        idTitlebarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * setButton applies its verdict to the button and also returns it, so a caller can both
     * refresh the button and gate an action. For example, amount "10", name "A" and an empty
     * account give false and the grey background.
     */
    private boolean setButton() {
        if (!TextUtils.isEmpty(cash_money_edit.getText().toString())
                && !isSoBig
                && !TextUtils.isEmpty(cashNameEdit.getText().toString())
                && !TextUtils.isEmpty(cashAccountEdit.getText().toString())) {
            setButtonClick(true);
            return true;
        } else {
            setButtonClick(false);
            return false;
        }
    }

    /**
     * Clickability and background are always switched together, so the button's look matches
     * whether it responds.
     */
    private void setButtonClick(Boolean isClick) {
        if (isClick) {
            cash_post.setClickable(true);
            cash_post.setBackground(getResources().getDrawable(R.drawable.cash_button_circle_shape_on));
        } else {
            cash_post.setClickable(false);
            cash_post.setBackground(getResources().getDrawable(R.drawable.cash_button_circle_shape));
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cash_post:
                // The fields are checked again at tap time, and the flow only continues to the
                // confirmation dialog when the same conditions that enable the button still hold.
                if (setButton()) {
                    toCashMoney(1);
                }
                break;

        }
    }

    /**
     * onClick always passes 1 here, and cashDialog only submits for type 1.
     */
    private void toCashMoney(int type) {
        switch (type) {
            case 1:
                cashDialog(1);
                break;
            case 2:
                cashDialog(2);
                break;
        }
    }

    @Override
    public void cashSuccess() {
        ToastUtils.showShortToast("提现成功!");
        finish();
    }

    @Override
    public void cashError(String error) {
        // The error text is ignored, and the user always sees the same generic message.
        ToastUtils.showShortToast("请确认信息是否正确或稍后再试");
    }

    /**
     * 提现提示弹窗
     */
    private void cashDialog(final int type) {
        new DialogBuilder(this)
                .title("温馨提示").message("每个自然月前两次提现免费，超过两次收取0.15元手续费")
                .cancelText("取消")
                .sureText("确定")
                .setCancelable(false)
                .setCancelOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fields are read when the confirm button is pressed, so the values
                        // sent are the ones current at that moment. The argument order is amount,
                        // account, name, then the password extra.
                        if (type == 1) {
                            toCashPresenter.toCash(cash_money_edit.getText().toString(), cashAccountEdit.getText().toString(), cashNameEdit.getText().toString(), mPassword);
                        }
                    }
                })
                .build()
                .show();
    }


}

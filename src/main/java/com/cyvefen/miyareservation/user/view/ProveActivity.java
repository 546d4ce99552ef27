/*
 * Submits a real-name check: the user's name and ID number go to ProvePresenter, and its
 * postSuccess callback reports the result through dialogs. The phone field is prefilled from the
 * "userPhone" preference. The isok and code values of ProveBean choose the dialog. With isok 0,
 * codes 0, 11 and 20 each get a two-button notice. With any other isok, code 1 records IsProve = 1
 * in preferences and code 2 asks the user to check the data. The title bar image and push_button
 * both go through onClick by view id.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.login.View.LoginActivity;
import com.cyvefen.miyareservation.user.connector.ProveContract;
import com.cyvefen.miyareservation.user.model.ProveBean;
import com.cyvefen.miyareservation.user.presenter.ProvePresenter;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.SPUtils;

public class ProveActivity extends BaseActivity implements ProveContract.View, View.OnClickListener {
    private TextView idTitlebarMune,idTitlebarTitle;
    private ImageView idTitlebarImg;
    private EditText  phone_edit,name_edit,id_edit;
    private ProvePresenter provePresenter;
    private Button pushButton;
    private boolean isProve;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prove);
        initView();
        initData();
    }

    private void initData() {
        provePresenter=new ProvePresenter(this,this);
    }

    private void initView() {
        getIntent();
        phone_edit=(EditText) findViewById(R.id.phone_edit);
        name_edit=(EditText) findViewById(R.id.name_edit);
        id_edit=(EditText) findViewById(R.id.id_edit);
        idTitlebarTitle = (TextView) findViewById(R.id.id_titlebar_title);
        idTitlebarMune = (TextView) findViewById(R.id.id_titlebar_mune);
        idTitlebarImg = (ImageView) findViewById(R.id.id_titlebar_img);
        pushButton=(Button) findViewById(R.id.push_button);

        idTitlebarTitle.setText("实名认证");
        // Only the phone is prefilled; name and ID start empty and are what toProve receives.
        phone_edit.setText(SPUtils.get(this,"userPhone","").toString());

        idTitlebarImg.setOnClickListener(this);
        pushButton.setOnClickListener(this);
        idTitlebarImg.setVisibility(View.VISIBLE);

    }

    @Override
    public void postSuccess(ProveBean info) {
        // Codes not listed in the matching switch, such as 5 with isok 0 or 3 otherwise, fall
        // through with no dialog and no stored state.
        if (0 == info.getIsok()) {
            switch (info.getCode()) {
                case 0:
                    MyDialog(0, "抱歉,无法查询请稍后再试");
                    break;
                case 11:
                    MyDialog(11, "抱歉,请求参数不正确,请稍后再试");
                    break;
                case 20:
                    MyDialog(20, "抱歉,系统维护中请稍后再试");
                    break;
            }
        } else {
            switch (info.getCode()){
                case 1:
                    // Stored before the dialog appears, so the flag is saved even if the user
                    // leaves without tapping its button.
                    SPUtils.put(this, "IsProve", 1);
                    showOkDialog(1,"恭喜,认证成功!");
                    break;
                case 2:
                    // showOkDialog does nothing on tap for type 2, so the activity stays open for
                    // the user to correct the fields and submit again.
                    showOkDialog(2,"身份验证失败，请核对信息后重新提交");
                    break;
            }

        }

    }

    @Override
    public void postError() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_titlebar_img:
                finish();
                break;

            case R.id.push_button:
                // Both fields are sent as typed, with no trimming or empty check in this class;
                // the phone field is not part of the request.
                provePresenter.toProve(name_edit.getText().toString(),id_edit.getText().toString());
                break;
            default:
                break;

        }
    }


    /**
     * Builds a notice that cannot be cancelled by back or outside touch, with cancel and confirm
     * buttons; neither listener here finishes the activity or starts another.
     */
    private void MyDialog(final int type, String msg) {
        new DialogBuilder(this)
                .title("温馨提示")
                .message(msg)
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
                        if (type != 0) {
                        }else {

                        }
                    }
                })
                .build()
                .show();

    }

    private void MyOkDialog(final int type, String msg) {
        new DialogBuilder(this)
                .title("温馨提示")
                .message(msg)
                .cancelText("取消")
                .sureText("确定")
                .setCancelable(false)
                .setCancelOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("isProve", isProve);
                            setResult(RESULT_OK, intent);
                            finish();
                        }else if(type==2){
                            startActivity(new Intent(ProveActivity.this, LoginActivity.class));
                            finish();
                        }
                    }
                })
                .build()
                .show();

    }

    /**
     * 弹出只有确定按钮的对话框
     */
    private void showOkDialog(int type,String msg) {
        // Only type 1 closes the activity when the big button is tapped; any other type leaves the
        // screen as it is.
        new DialogBuilder(this)
                .title("提示")
                .message(msg)
                .bigText("确定")
                .setBigShow(true)
                .setBigOnClickListener(v -> {
                    if(type==1){
                        finish();
                    }
                }).build().show();
    }



}

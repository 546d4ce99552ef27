/*
 * Shows contact details loaded from the server and lets the user dial the service number. On
 * creation the views are bound, then a GetUsPresenter is asked for data, which comes back through
 * getUsDataSuccess to fill the phone and e-mail labels and replace the Phone field. Tapping the
 * phone row opens a confirmation dialog. Confirming checks CALL_PHONE and either dials at once or
 * asks BaseActivity for the permission, whose answer arrives in doCallPhonePermission. The
 * agreement row opens AllAgreementActivity, and the title-bar image closes the screen.
 */
package com.cyvefen.miyareservation.user.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Constant;
import com.cyvefen.miyareservation.user.connector.UsContract;
import com.cyvefen.miyareservation.user.model.ContactUsBean;
import com.cyvefen.miyareservation.user.presenter.GetUsPresenter;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.ToastUtils;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener, UsContract.View {
    private RelativeLayout idServicePhoneLayout, idE_mailLayout, idAgreementLayout;
    private TextView idTitlebarCenterText, idTitlebarRightText, phonetext, e_mailtext, one_text;
    private ImageView idTitlebarLeftImage;
    private GetUsPresenter getUsPresenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contac_us);
        // Views must be bound before the presenter is started, because getUsDataSuccess writes
        // into phonetext and e_mailtext.
        initView();
        initData();
    }

    private void initData() {
        // The activity passes itself as the UsContract.View, so results come back through
        // getUsDataSuccess.
        getUsPresenter = new GetUsPresenter(this);
        getUsPresenter.getUsData();
    }

    private void initView() {
        phonetext = findViewById(R.id.phonetext);
        e_mailtext = findViewById(R.id.e_mailtext);
        //总布局控件
        idTitlebarLeftImage = findViewById(R.id.id_titlebar_img);
        idTitlebarCenterText = findViewById(R.id.id_titlebar_title);
        idTitlebarRightText = findViewById(R.id.id_titlebar_mune);
        idServicePhoneLayout = findViewById(R.id.id_service_phone_layout);
        idE_mailLayout = findViewById(R.id.id_e_mail_layout);
        idAgreementLayout = findViewById(R.id.id_agreement_layout);
        //设置文字-->setText
        idTitlebarCenterText.setText("联系我们");
        //图片
        idTitlebarLeftImage.setVisibility(View.VISIBLE);
        //设置点击-->setOnClick
        idTitlebarLeftImage.setOnClickListener(this);
        idServicePhoneLayout.setOnClickListener(this);
        idE_mailLayout.setOnClickListener(this);
        idAgreementLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any id without a case, including the e-mail row's, reaches the
        // default branch and does nothing.
        switch (v.getId()) {
            case R.id.id_titlebar_img:
                finish();
                break;
            case R.id.id_agreement_layout:
                startActivity(new Intent(this,AllAgreementActivity.class));
                break;
            case R.id.id_service_phone_layout:
                // Passes the current Phone, so before getUsDataSuccess has run the dialog shows
                // the default number.
                showPhoneDialog("联系客服", Phone);
                break;
            default:
                break;
        }
    }

    /**
     * 提示打电话对话框
     */
    private void showPhoneDialog(String title, String msg) {
        // setCancelable(false) keeps the dialog open on back or outside taps; the cancel listener
        // adds no action of its own.
        new DialogBuilder(this)
                .title(title)
                .message(msg)
                .cancelText("取消")
                .sureText("拨打")
                .setCancelable(false)
                .setCancelOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming goes through the permission check rather than dialing
                        // directly.
                        requestPermission();
                    }
                })
                .build().show();
    }

    /**
     * Dials the Phone number at once if CALL_PHONE is already held; otherwise asks
     * BaseActivity for it with request code CALL_PHONE_CODE.
     */
    private void requestPermission() {
        if (hasPermission(Manifest.permission.CALL_PHONE)) {
            Log.d("appdev", "有拨打文件权限");
            callPhone(Phone);
        } else {
            Log.d("appdev", "没有拨打权限");
            // This is BaseActivity's two-argument overload, not a recursive call to this private
            // method; the request code CALL_PHONE_CODE identifies the answer.
            requestPermission(Constant.CALL_PHONE_CODE, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void doCallPhonePermission(int[] grantResults) {
        super.doCallPhonePermission(grantResults);
        // Only one permission was requested, so only the first result is read; an empty array
        // would throw ArrayIndexOutOfBoundsException.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone(Phone);
        } else {
            ToastUtils.showShortToastCenter("权限被禁用");
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
     */
    public void callPhone(String telNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // For example, "98766" becomes the URI "tel:98766".
        Uri data = Uri.parse("tel:" + telNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * The number dialed by requestPermission and doCallPhonePermission: the one loaded from the
     * server, "98766" until it has answered.
     */
    protected String Phone = "98766";

    @Override
    public void getUsDataSuccess(ContactUsBean mBean) {
        phonetext.setText("客服QQ："+mBean.getContactPhone());
        // Overwriting Phone makes later dialogs and dial requests use the server's number.
        Phone = mBean.getContactPhone();
        e_mailtext.setText("举报邮箱："+mBean.getEMail());
    }
}

/*
 * Settings screen that offers cache clearing, account switching and an update check. The update
 * check asks the server through RetrofitUtil and compares the returned versionCode with the
 * installed one. When the server's is higher, a dialog offers to download it through
 * DownloadUtils. Switching account asks for confirmation and then calls exitThis, which resets
 * shared position state, clears stored preferences and restarts at LoginActivity in a new task.
 * The version label is filled once from the package manager when the views are built.
 */
package com.cyvefen.miyareservation.user.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ansen.http.net.HTTPCaller;
import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.entity.BaseResult;
import com.cyvefen.miyareservation.login.View.LoginActivity;
import com.cyvefen.miyareservation.networkutils.CallbackLoadingPreprocessor;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.user.model.VersionBean;
import com.cyvefen.miyareservation.utils.CommonUtil;
import com.cyvefen.miyareservation.utils.DataCleanManagers;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.DownloadUtils;
import com.cyvefen.miyareservation.utils.SPUtils;
import com.cyvefen.miyareservation.utils.ToastUtils;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的设置
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout idUserSettingClearLayout;
    private RelativeLayout idUserSettingSwitchLayout;
    private ImageView idTitlebarLeftImage;//返回按钮
    private TextView idTitlebarCenterText;//标题
    private TextView idTitlebarRightText;//菜单按钮
    private RelativeLayout uploadLayout;
    private TextView version_text;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        version_text = findViewById(R.id.version_text);
        idTitlebarLeftImage = (ImageView) findViewById(R.id.id_titlebar_img);
        idTitlebarCenterText = (TextView) findViewById(R.id.id_titlebar_title);
        idTitlebarRightText = (TextView) findViewById(R.id.id_titlebar_mune);
        idUserSettingClearLayout = (RelativeLayout) findViewById(R.id.id_user_setting_clear_layout);
        idUserSettingSwitchLayout = (RelativeLayout) findViewById(R.id.id_user_setting_switch_layout);
        uploadLayout = findViewById(R.id.upload_layout);

        // getVersionName falls back to "1.0" only when the package lookup fails.
        version_text.setText("版本:" + getVersionName());

        idTitlebarCenterText.setText(R.string.user_setting_title);
        idTitlebarLeftImage.setVisibility(View.VISIBLE);
        idUserSettingSwitchLayout.setOnClickListener(this);
        idTitlebarLeftImage.setOnClickListener(this);
        idUserSettingSwitchLayout.setOnClickListener(this);
        idUserSettingClearLayout.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_titlebar_img:
                finish();
                break;
            case R.id.id_user_setting_clear_layout:
                new DataCleanManagers().clearAllCache(this);
                // The toast follows clearAllCache directly, without checking any result.
                ToastUtils.showShortToastCenter("清理成功");
                break;
            case R.id.id_user_setting_switch_layout:
                showExitDialog("提示", "确定要切换账号吗?");
                break;
            case R.id.upload_layout:
                // The callback base class is given this activity; only onSuccessful is overridden
                // here, so other outcomes are left to the base class.
                RetrofitUtil.getRetrofit().checkUpdate().enqueue(new CallbackLoadingPreprocessor<BaseResult<VersionBean>>(this) {
                    @Override
                    public void onSuccessful(Call<BaseResult<VersionBean>> call, Response<BaseResult<VersionBean>> response) {
                        // The server sends versionCode as a string, which must be a decimal
                        // integer or Integer.valueOf throws. For example, installed 5 against "6"
                        // opens the update dialog, while "5" or lower shows the up-to-date toast.
                        if (CommonUtil.getVersionCode(UserSettingActivity.this) < Integer.valueOf(response.body().getData().getVersionCode())) {
                            showUpdaloadDialog(response.body().getData());
                        } else {
                            ToastUtils.showShortToastCenter("已经是最新版本了");
                        }
                    }
                });
                break;
        }
    }

    private void showUpdaloadDialog(VersionBean versionBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("版本升级")
                .setMessage("发现新版本！请及时更新")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // Confirming builds a DownloadUtils from a fixed base address joined with the
                    // server's relative downloadUrl, plus the download name; the object is not
                    // kept. Cancel has a null listener, so it only dismisses the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                        //实现下载
                        new DownloadUtils(UserSettingActivity.this, "https://www.booking-service.example/" + versionBean.getDownloadUrl(), versionBean.getDownloadName());
                    }
                }).setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Downloads url to CommonUtil's APK save path behind a horizontal progress dialog that cannot
     * be cancelled, then opens the saved file.
     */
    private void startUpload(String url) {
        progressDialog = new ProgressDialog(this);
        //设置参数
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本");
        progressDialog.setCancelable(false);

        String fileSavePath = CommonUtil.getSaveApkPath();

        HTTPCaller.getInstance().downloadFile(
                url,
                fileSavePath,
                null,
                new ProgressUIListener() {
                    @Override
                    public void onUIProgressStart(long totalBytes) {
                        // The dialog's max and progress hold byte counts cast to int, and the
                        // dialog appears only once the total size is known.
                        progressDialog.setMax((int) totalBytes);
                        progressDialog.show();
                    }

                    @Override
                    public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                        progressDialog.setProgress((int) numBytes);
                    }

                    @Override
                    public void onUIProgressFinish() {
                        ToastUtils.showShortToastCenter("下载完成");
                        progressDialog.dismiss();
                        // Installation starts only in the finish callback, after the progress
                        // dialog is dismissed.
                        openAPK(fileSavePath);
                    }
                });
    }

    private void openAPK(String filePath) {
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Here the cancel button does nothing more, and only the sure button runs exitThis.
     */
    private void showExitDialog(String title, String message) {
        new DialogBuilder(this)
                .title(title)
                .message(message)
                .cancelText("取消")
                .sureText("确定")
                .setCancelable(false)
                .setCancelOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitThis();
                    }
                })
                .build().show();
    }

    private void exitThis() {
        // The shared position held by Variable is reset to 0 before stored preferences are
        // cleared.
        Variable.getInstance().setPosition(0);
        SPUtils.clear(this);
        Intent intent = new Intent();
        intent.putExtra("LoginType", 1);
        intent.setClass(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, this one included,
        // so LoginActivity becomes the only screen; LoginType 1 goes along as an extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 获取本地软件版本号versionCode
     *
     */
    private int getVersionCode() {
        // Stays 0 if the package lookup throws NameNotFoundException.
        int versionCode = 0;
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取本地软件版本号名称
     */
    private String getVersionName() {
        String versionName = "1.0";
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}

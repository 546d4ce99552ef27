/*
 * Lets the user edit their profile: avatar, nickname, sex and phone binding. The profile arrives
 * as a serialized UserInfo extra, and setData copies it into the form. On save, the nickname and
 * the sex code in mSex go to the presenter together. A new avatar is previewed and uploaded
 * through the presenter as soon as it is picked, from either the picture selector (request 188) or
 * the system gallery (RC_CHOOSE_PHOTO). The presenter answers through the contract's View
 * callbacks, and a successful name/sex save hands RESULT_OK back to the caller before closing. The
 * isChange flag decides whether leaving asks for confirmation first.
 */
package com.cyvefen.miyareservation.user.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Constant;
import com.cyvefen.miyareservation.login.model.UserInfo;
import com.cyvefen.miyareservation.user.connector.UserSettingContract;
import com.cyvefen.miyareservation.user.model.ImgsBean;
import com.cyvefen.miyareservation.user.presenter.UserSettingPresenter;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.FileUtil;
import com.cyvefen.miyareservation.utils.GlideHelper;
import com.cyvefen.miyareservation.utils.ToastUtils;
import com.cyvefen.miyareservation.utils.WindowUtil;

import java.io.File;
import java.util.List;

/**
 * 编辑用户信息
 */
public class UserInfoSettingActivity extends BaseActivity implements View.OnClickListener, UserSettingContract.View {

    /**
     * Request code for the system gallery pick started by choosePhoto; onActivityResult turns its
     * Uri into a file path before uploading.
     */
    protected static final int RC_CHOOSE_PHOTO = 1;
    //绑定手机请求码
    protected static final int RC_BIND_PHONE = 2;

    private RelativeLayout userinfo_bind_layout;//手机布局
    private ImageView userinfo_head_circleimg;//头像
    private RelativeLayout idUserinfoSettingHeadimage;//头像布局
    private TextView id_userinfo_sex_text;
    private RelativeLayout select_sex_layout;
    private TextView idUserinfoSettingNameTitle;//昵称
    private EditText idUserinfoSettingInputNameEdittext;//用户昵称
    private TextView idUserinfoSettingPhoneTitle;//手机号码标题
    private TextView idUserSettingPhoneNumber;//手机号码
    private ImageView idUserinfoSettingIsbindImage;//是否绑定
    private TextView idUserinfoSettingTobindPhone;//去绑定

    private UserInfo userInfo;
    /**
     * Passed to BindPhoneActivity so it receives the current binding state; setData sets it from
     * whether the profile has a phone.
     */
    private boolean isBindPhone;//是否绑定手机号

    private ImageView idTitlebarLeftImage;//返回按钮
    private TextView idTitlebarCenterText;//标题
    private TextView idTitlebarRightText;//菜单按钮

    private UserSettingContract.Presenter presenter;
    /**
     * The code sent on save; setData sets "2" for any profile sex other than "1", and the sex
     * popup overwrites it with the user's choice.
     */
    private String mSex = "1";//性别 1 男 2 女
    /**
     * Becomes true only after a name/sex upload succeeds, and is then returned to the caller as
     * the isChanged extra.
     */
    private boolean isChanged = false;//是否修改昵称/性别

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_setting);
        initView();
        // Views are bound and filled from the profile before the presenter exists; setData never
        // calls the presenter, so this order holds.
        initData();
    }

    private void initData() {
        presenter = new UserSettingPresenter(this, this);
    }

    /**
     * Marks unsaved edits; set by tapping the nickname field or the sex row and never cleared, it
     * is read by the title-bar back button and the back key to choose between finishing and
     * showing the confirm dialog.
     */
    private boolean isChange = false;

    private void initView() {
        userinfo_bind_layout = findViewById(R.id.userinfo_bind_layout);
        userinfo_head_circleimg = findViewById(R.id.userinfo_head_circleimg);
        idUserinfoSettingHeadimage = findViewById(R.id.id_userinfo_setting_headimage);
        id_userinfo_sex_text = findViewById(R.id.id_userinfo_sex_text);
        select_sex_layout = findViewById(R.id.select_sex_layout);
        idUserinfoSettingNameTitle = findViewById(R.id.id_userinfo_setting_name_title);
        idUserinfoSettingInputNameEdittext = findViewById(R.id.id_userinfo_setting_input_name_edittext);
        idUserinfoSettingPhoneTitle = findViewById(R.id.id_userinfo_setting_phone_title);
        idUserSettingPhoneNumber = findViewById(R.id.id_user_setting_phone_number);
        idUserinfoSettingIsbindImage = findViewById(R.id.id_userinfo_setting_isbind_image);
        idUserinfoSettingTobindPhone = findViewById(R.id.id_userinfo_setting_tobind_phone);

        idTitlebarLeftImage = (ImageView) findViewById(R.id.id_titlebar_img);
        idTitlebarCenterText = (TextView) findViewById(R.id.id_titlebar_title);
        idTitlebarRightText = (TextView) findViewById(R.id.id_titlebar_mune);

        idTitlebarCenterText.setText(R.string.user_info_setting_title);
        idTitlebarRightText.setText(R.string.save);
        idTitlebarRightText.setVisibility(View.VISIBLE);
        idTitlebarLeftImage.setVisibility(View.VISIBLE);

        idUserinfoSettingInputNameEdittext.setOnClickListener(this);
        idTitlebarLeftImage.setOnClickListener(this);
        idTitlebarRightText.setOnClickListener(this);
        userinfo_head_circleimg.setOnClickListener(this);
        userinfo_bind_layout.setOnClickListener(this);
        idUserinfoSettingHeadimage.setOnClickListener(this);
        select_sex_layout.setOnClickListener(this);
        idUserinfoSettingTobindPhone.setOnClickListener(this);
        if (getIntent() != null) {
            // Callers must put a UserInfo under the "userInfo" key, because setData reads its
            // fields directly.
            userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
            setData();
        }
    }

    /**
     * Opens the picture selector for exactly one image, with compression on and cropping off; the
     * result returns under request code 188 and is read as the compressed path.
     */
    private void select() {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())// 全部，图片，视频，音频
                .theme(R.style.picture_white_style)// 主题样式配置
                .maxSelectNum(1)// 最大可选择数量 int
                .minSelectNum(1)// 最小可选择数量 int
                .selectionMode(PictureConfig.MULTIPLE)// 单选或多选
                .enableCrop(false)// 是否开启裁剪
                .compress(true)// 是否开启压缩
                .previewImage(true)// 是否可预览图片
                .cropCompressQuality(20)// 压缩质量0~100
                .withAspectRatio(1, 1)// int x,int y 裁剪比例
                .forResult(188);// 图片选择请求码

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_titlebar_img://返回按钮
                // With unsaved edits, a confirm dialog is shown instead of leaving at once.
                if (isChange) {
                    showDialog("确认退出吗?", "当前更改的内容并未保存");
                } else {
                    finish();
                }
                break;
            case R.id.id_titlebar_mune://保存更新的信息
                // Save sends only when the nickname is non-empty, and an empty field does nothing;
                // the two trailing empty strings are passed as they are.
                if (!TextUtils.isEmpty(idUserinfoSettingInputNameEdittext.getText())) {
                    presenter.upLoaduserNameSex(idUserinfoSettingInputNameEdittext.getText().toString(), mSex, "", "");
                }
                break;
            case R.id.id_userinfo_setting_headimage://选择头像

            // The avatar row falls through to this case, so tapping either the row or the image
            // starts the permission check.
            case R.id.userinfo_head_circleimg:
                requestPermission();
                break;
            case R.id.select_sex_layout:
                isChange = true;
                // Taps on the popup's rows go to itemsOnClick, which updates the label and mSex.
                WindowUtil.showPopwindow(UserInfoSettingActivity.this, itemsOnClick, "男", "女");
                WindowUtil.openPopWindow();
                break;
            case R.id.id_userinfo_setting_input_name_edittext:
                // Only a tap on the nickname field marks a change; typing is not watched
                // separately.
                isChange = true;
                break;
            case R.id.userinfo_bind_layout:
            case R.id.id_userinfo_setting_tobind_phone:
                jumpToBindPhone();
                break;
        }
    }

    /**
     * The buttons are crossed over: the cancel button, labeled to confirm, finishes the activity,
     * while the sure button, labeled to keep editing, runs an empty listener.
     */
    private void showDialog(String title, String message) {
        new DialogBuilder(this)
                .title(title)
                .message(message)
                .cancelText("确定")
                .sureText("继续编辑")
                .setCancelable(false)
                .setCancelOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .build().show();
    }

    /**
     * If read permission is already held, the picture selector opens at once; otherwise
     * BaseActivity requests it and the answer arrives in doReadExternalPermission.
     */
    private void requestPermission() {
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Log.d("UserInfoSetting", "有读取文件权限");
            select();
        } else {
            Log.d("UserInfoSetting", "没有有读取文件权限");
            requestPermission(Constant.READ_EXTERNAL_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_BIND_PHONE:
                // BindPhoneActivity returns the new number in the mNewPhone extra; the label
                // changes only when that extra is present and non-empty.
                if (data != null && !TextUtils.isEmpty(data.getExtras().getString("mNewPhone"))) {
                    idUserSettingPhoneNumber.setText(data.getExtras().getString("mNewPhone"));
                }
                break;
            case RC_CHOOSE_PHOTO:
                if (data != null) {
                    // The gallery returns a content Uri, which FileUtil turns into a file path; an
                    // empty path skips both the preview and the upload.
                    String filePathByUri = FileUtil.getFilePathByUri(this, data.getData());
                    if (!TextUtils.isEmpty(filePathByUri)) {
                        new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                        // The picked file is shown as the avatar at once, before the upload result
                        // is known.
                        GlideHelper.loadAvatar(this, userinfo_head_circleimg, filePathByUri);
                        File file = new File(filePathByUri);
                        presenter.upLoadUserHead(file);
                    }
                }
                break;
            case 188:
                if (data != null) {
                    // Because maxSelectNum is 1, only index 0 is read.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 以压缩后的图片为准
                    String path = selectList.get(0).getCompressPath();
                    GlideHelper.loadAvatar(this, userinfo_head_circleimg, path);
                    File file = new File(path);
                    // The upload starts immediately; its outcome comes back through
                    // upLoadImageSuccess or upLoadImageFailure.
                    presenter.upLoadUserHead(file);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void doReadExternalPermission(int[] grantResults) {
        super.doReadExternalPermission(grantResults);
        // Only the first grant result is checked, because a single permission was requested; on
        // grant, the system gallery opens.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            choosePhoto();
        } else {
            ToastUtils.showShortToastCenter("权限被禁用");
        }
    }

    private void choosePhoto() {
        // ACTION_PICK over the external images collection, limited to image types; the result
        // returns under RC_CHOOSE_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, RC_CHOOSE_PHOTO);
    }

    @Override
    public void upLoadImageSuccess() {
        ToastUtils.showShortToast("头像上传成功");
    }

    @Override
    public void upLoadImageFailure(String errorMsg) {
        // The error message is appended directly after the fixed text, with no separator.
        ToastUtils.showShortToast("头像上传失败" + errorMsg);

    }

    @Override
    public void upLoadNameSexSuccess() {
        isChanged = true;
        ToastUtils.showShortToast("修改成功");
        // The caller receives isChanged=true with RESULT_OK, and this screen then closes.
        Intent intent = new Intent();
        intent.putExtra("isChanged", isChanged);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void upLoadNameSexFailure(String errorMsg) {
        ToastUtils.showShortToast("修改失败" + errorMsg);
    }


    private void setData() {
        GlideHelper.loadAvatar(this, userinfo_head_circleimg, userInfo.getPhoto());
        idUserinfoSettingInputNameEdittext.setText(userInfo.getUserName());
        // Places the cursor after the last character of the loaded name.
        idUserinfoSettingInputNameEdittext.setSelection(userInfo.getUserName().length());
        // Any value other than "1", null included, shows 女 and sets mSex to "2"; for example, a
        // profile sex of "0" would be saved back as "2".
        if ("1".equals(userInfo.getSex())) {
            id_userinfo_sex_text.setText("男");
        } else {
            id_userinfo_sex_text.setText("女");
            mSex = "2";
        }
        // A non-empty phone counts as bound: the check image shows, the number is displayed and
        // the link reads 已绑定; otherwise the number label keeps its layout text.
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            isBindPhone = true;
            idUserinfoSettingIsbindImage.setVisibility(View.VISIBLE);
            idUserSettingPhoneNumber.setText(userInfo.getPhone());
            idUserinfoSettingTobindPhone.setText("已绑定");
        } else {
            isBindPhone = false;
            idUserinfoSettingIsbindImage.setVisibility(View.GONE);
            idUserinfoSettingTobindPhone.setText("绑定");
        }
    }

    private void jumpToBindPhone() {
        Intent intent = new Intent();
        intent.putExtra("isBindPhone", isBindPhone);
        intent.setClass(this, BindPhoneActivity.class);
        // The bind screen's answer comes back through onActivityResult under RC_BIND_PHONE.
        startActivityForResult(intent, RC_BIND_PHONE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here in every case, so this method never falls through to the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isChange) {
                showDialog("确认退出吗?", "当前更改的内容并未保存");
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // When the back key is released with no edits, the activity finishes here; the event
            // still continues to super, which routes the press to onKeyDown.
            if (event.getAction() == KeyEvent.ACTION_UP && !isChange) {
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 修改性别
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup closes first whichever row was tapped; any other view id leaves the sex
            // unchanged.
            WindowUtil.dissPopWindow();
            switch (v.getId()) {
                case R.id.item_popupwindows_top:
                    id_userinfo_sex_text.setText("男");
                    mSex = "1";
                    break;
                case R.id.item_popupwindows_bottom:
                    id_userinfo_sex_text.setText("女");
                    mSex = "2";
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Image-list callbacks required by the contract; this screen does nothing with them.
     */
    @Override
    public void uploadImgSuccess(List<ImgsBean> imgsBeans) {

    }

    @Override
    public void delImgSuccess(List<ImgsBean> imgsBeans) {

    }

    @Override
    public void uploadImgError(String errorMsg) {

    }
}

/*
 * Hosts a merchant sign-up form: shop name, address, phone, contact name, service type, opening
 * hours and five photos, which are a logo, a licence, both sides of an ID card and a shop
 * background image. Each photo area checks the camera permission and then opens a single-image
 * picker, and onActivityResult stores the returned file path. Submitting validates every field and
 * photo. A background thread then compresses each photo to Base64 into the shared JoinPlaceBean,
 * and a main-thread Handler serialises the bean to JSON for JoinPresenter. The visible progress
 * bar marks a submission in flight until a presenter callback hides it.
 */
package com.cyvefen.miyareservation.user.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Constant;
import com.cyvefen.miyareservation.user.connector.JoinContract;
import com.cyvefen.miyareservation.user.model.JoinPlaceBean;
import com.cyvefen.miyareservation.user.presenter.JoinPresenter;
import com.cyvefen.miyareservation.utils.BitmapUtil;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.GlideHelper;
import com.cyvefen.miyareservation.utils.SPUtils;
import com.cyvefen.miyareservation.utils.TimeRangePickerDialog;
import com.cyvefen.miyareservation.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.angmarch.views.NiceSpinner;

/**
 * 商家入驻
 */
public class JoinPlaceActivity extends FragmentActivity implements View.OnClickListener, JoinContract.View {
    /**
     * Request codes passed to PictureSelector.forResult by selectPic; onActivityResult switches on
     * the same values to decide which image view and path field receive the picked photo, so each
     * value must stay distinct.
     */
    protected static final int LOGO_TYPE = 1;
    protected static final int LICENSE_TYPE = 2;
    protected static final int IDCARD_ON_TYPE = 3;
    protected static final int IDCARD_OFF_TYPE = 4;
    protected static final int BEE_TYPE = 5;
    private TextView check_box_layout;
    private TextView yinsi_text;
    private JoinPresenter joinPresenter;
    /**
     * Declared but not read anywhere in this class.
     */
    private List<String> hour = new ArrayList<>();
    private List<String> min = new ArrayList<>();
    private NiceSpinner typeSpinner;
    //标题头部 返回按钮
    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle;

    /**
     * Read on the UI thread in setDatas and copied into locals before the upload thread starts.
     */
    private EditText joinName, joinAddress, joinPhone, joinUsername;
    private TextView joinTime;
    private CheckBox joinCheckbox;
    private ImageView shopLogo, shopLogoPlus, licenseImg, licensePlus, idcardOnImg, idcarOnPlus, idcardOffImg, idcardOffPlus, shopBeeImg, beePlus;
    private Button joinButton;
    private ProgressBar progressBar;
    private TimeRangePickerDialog dialog;
    private RelativeLayout bee_layout, idcard_on_layout, idcard_off_layout, license_layout, logo_layout;
    private LinearLayout time_layout;
    private TextView bee_text, idcard_on_text, idcard_off_text;
    //店铺类型
    private String mShopType = "到店服务";
    //营业时间
    private String mStartTime = "", mEndTime = "";
    /**
     * Values sent as the opening hours until the time dialog is confirmed; onRightClick then
     * replaces them with the "HH:MM" halves of the chosen range.
     */
    private String openTime = "9:00", closeTime = "21:00";

    //logo照片
    private String logoPath = "";
    //营业执照
    private String licensePath = "";
    //身份证(正面)
    private String idCardOnPath = "";
    //身份证(反面)
    private String idCardOffPath = "";

    private String beePath = "";
    /**
     * Starts true and only follows the checkbox after its first change, so the agreement gate in
     * setDatas passes if the box is never toggled.
     */
    private boolean isRead = true;

    //base64头
    private String baseHead = "data:image/png;base64,";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar colour is set before setContentView, then views are bound, then the
        // presenter and the time dialog are built. The dialog must exist before any click on the
        // time row calls dialog.show().
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBar();
        }
        setContentView(R.layout.activity_join_place);
        initView();
        initData();
        initTimeOne();
    }

    private void initData() {
        joinPresenter = new JoinPresenter(this, this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void setStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.titleColor));
    }

    private void initView() {
        yinsi_text = findViewById(R.id.yinsi_text);
        progressBar = findViewById(R.id.progress);
        // Tints the indeterminate spinner with the title colour; SRC_ATOP keeps the drawable's
        // shape and replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.titleColor), PorterDuff.Mode.SRC_ATOP);
        check_box_layout = findViewById(R.id.check_box_layout);
        bee_layout = findViewById(R.id.bee_layout);
        bee_text = findViewById(R.id.bee_text);
        idcard_on_text = findViewById(R.id.idcard_on_text);
        idcard_off_text = findViewById(R.id.idcard_off_text);
        idcard_on_layout = findViewById(R.id.idcard_on_layout);
        idcard_off_layout = findViewById(R.id.idcard_off_layout);
        license_layout = findViewById(R.id.license_layout);
        logo_layout = findViewById(R.id.logo_layout);
        time_layout = findViewById(R.id.time_layout);

        idTitlebarImg = findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = findViewById(R.id.id_titlebar_title);

        joinName = findViewById(R.id.join_name);
        typeSpinner = findViewById(R.id.type_spinner);
        typeSpinner.setTextColor(Color.BLACK);
        joinTime = findViewById(R.id.join_time);
        joinAddress = findViewById(R.id.join_address);
        joinPhone = findViewById(R.id.join_phone);
        joinUsername = findViewById(R.id.join_username);
        shopLogo = findViewById(R.id.shop_logo);//店铺logo
        shopLogoPlus = findViewById(R.id.shop_logo_plus);
        licenseImg = findViewById(R.id.license_img);
        licensePlus = findViewById(R.id.license_plus);
        idcardOnImg = findViewById(R.id.idcard_on_img);
        idcarOnPlus = findViewById(R.id.idcar_on_plus);
        idcardOffImg = findViewById(R.id.idcard_off_img);
        idcardOffPlus = findViewById(R.id.idcard_off_plus);
        shopBeeImg = findViewById(R.id.shop_bee_img);
        beePlus = findViewById(R.id.bee_plus);

        joinCheckbox = findViewById(R.id.join_checkbox);
        joinButton = findViewById(R.id.join_button);

        List<String> dataset = new ArrayList<>();
        dataset.add("到店服务");
        dataset.add("上门服务");
        dataset.add("到店/上门服务");
        // Prefills the phone with the stored user phone; concatenating "" turns the stored Object
        // into a String for setText.
        joinPhone.setText(SPUtils.get(this, "userPhone", "") + "");
        typeSpinner.attachDataSource(dataset);

        idTitlebarImg.setVisibility(View.VISIBLE);

        SpannableString spannableString = new SpannableString("2.此证件信息只作为商家入驻申请认证，详见《隐私保护协议》。");
        //给《隐私保护协议》加字体颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5F7BDB")),
                21, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //给《隐私保护协议》加事件
        spannableString.setSpan(new NoLineCllikcSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.putExtra("mUrlType", Constant.PRIVACYTYPE);
                intent.setClass(JoinPlaceActivity.this, JoinAgreementActivity.class);
                startActivity(intent);
            }
        }, 21, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yinsi_text.setText(spannableString);
        //使文字中的点击事件生效
        yinsi_text.setMovementMethod(LinkMovementMethod.getInstance());
        check_box_layout.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        bee_layout.setOnClickListener(this);
        idcard_off_layout.setOnClickListener(this);
        idcard_on_layout.setOnClickListener(this);
        time_layout.setOnClickListener(this);
        logo_layout.setOnClickListener(this);
        idTitlebarImg.setOnClickListener(this);
        joinTime.setOnClickListener(this);
        license_layout.setOnClickListener(this);
        idTitlebarTitle.setText("商家入驻");

        /***
         * 店铺类型 spinner 监听
         */
        typeSpinner.setOnSpinnerItemSelectedListener((parent, view, position, id) -> mShopType = parent.getItemAtPosition(position) + "");
        joinCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isRead = true;
            } else {
                isRead = false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Photo rows share one pattern: without the CAMERA permission they only show the
        // explanatory dialog, and the picker opens on a later tap once the permission is granted,
        // since the permission callback does not reopen it.
        switch (v.getId()) {
            case R.id.bee_layout:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    showPremissionDialog();
                } else {
                    selectPic(BEE_TYPE);
                }

                break;
            case R.id.check_box_layout:
                // Opens the sign-up agreement page; JoinAgreementActivity picks its content from
                // the "mUrlType" extra, as the privacy link does with PRIVACYTYPE.
                Intent intent = new Intent();
                intent.putExtra("mUrlType", Constant.JOIN_TYPE);
                intent.setClass(JoinPlaceActivity.this, JoinAgreementActivity.class);
                startActivity(intent);

                break;
            case R.id.id_titlebar_img:
                finish();
                break;
            case R.id.join_button:
                // Submits on a completed click; while the spinner shows, one submission is already
                // under way.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                    setDatas();
                }
                break;
            case R.id.time_layout:
                // The time row and the time text both open the same range dialog created in
                // initTimeOne.
                dialog.show();
                break;
            case R.id.join_time:
                dialog.show();
                break;
            case R.id.logo_layout:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    showPremissionDialog();
                } else {
                    selectPic(LOGO_TYPE);
                }

                break;
            case R.id.license_layout:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    showPremissionDialog();
                } else {
                    selectPic(LICENSE_TYPE);
                }

                break;
            case R.id.idcard_on_layout:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    showPremissionDialog();
                } else {
                    selectPic(IDCARD_ON_TYPE);
                }
                break;
            case R.id.idcard_off_layout:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    showPremissionDialog();
                } else {
                    selectPic(IDCARD_OFF_TYPE);
                }
                break;
        }
    }


    private void requestPremission() {
        // Requests CAMERA with request code 1, which onRequestPermissionsResult matches. The call
        // is skipped if the permission was granted meanwhile.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                //申请权限，字符串数组内是一个或多个要申请的权限，1是申请权限结果的返回参数，在onRequestPermissionsResult可以得知申请结果
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
    }

    /**
     * 6.0+申请权限回调方法
     * @param requestCode   1
     * @param permissions   请求的权限
     * @param grantResults   请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the camera request, is handled, and neither outcome triggers any
        // further action; the user retaps a photo row to continue.
        switch (requestCode) {
            //1为自己设定的一个申请单据
            case 1:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // permission granted，表示权限允许了
                    } else {
                        // permission denied,表示权限拒绝了
                    }
                }
                break;
        }
    }

    private void initTimeOne() {

        // The dialog opens preset to 09:00 - 21:00. onRightClick expects the "HH:MM - HH:MM"
        // layout: for "09:00 - 21:00", substring(0, 5) gives "09:00" and substring(8, 13) gives
        // "21:00", skipping the " - " at indices 5 to 7.
        dialog = new TimeRangePickerDialog(this, "09:00 - 21:00", new TimeRangePickerDialog.ConfirmAction() {
            @Override
            public void onRightClick(String mTime) {
                joinTime.setText(mTime);
                openTime = mTime.substring(0, 5);
                closeTime = mTime.substring(8, 13);
            }

            @Override
            public void onLeftClick() {
            }
        });

    }


    /***
     * 加载图片
     * @param requestCode
     */
    private void selectPic(int requestCode) {
        // Opens the gallery with a camera entry and single selection, no crop and compression on;
        // requestCode is one of the *_TYPE constants and comes back unchanged in onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .isCamera(true)
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(false)
                .compress(true)
                .cropCompressQuality(40)
                .previewImage(true)
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks return without RESULT_OK and leave the previous photo and path
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LOGO_TYPE:
                    // In single-selection mode the result list holds the chosen image at index 0.
                    // Its path is shown through Glide, the placeholder plus icon is hidden, and
                    // the path is kept for validation and upload.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    GlideHelper.loadFull(this, shopLogo, selectList.get(0).getPath());
                    shopLogoPlus.setVisibility(View.GONE);
                    logoPath = selectList.get(0).getPath();
                    break;
                case LICENSE_TYPE:
                    List<LocalMedia> licenseList = PictureSelector.obtainMultipleResult(data);
                    GlideHelper.loadFull(this, licenseImg, licenseList.get(0).getPath());
                    licensePlus.setVisibility(View.GONE);
                    licensePath = licenseList.get(0).getPath();
                    break;
                case IDCARD_ON_TYPE:
                    List<LocalMedia> idCardOnList = PictureSelector.obtainMultipleResult(data);
                    GlideHelper.loadFull(this, idcardOnImg, idCardOnList.get(0).getPath());
                    idcarOnPlus.setVisibility(View.GONE);
                    // The ID card and background rows also hide their hint text once a photo is
                    // shown.
                    idcard_on_text.setVisibility(View.GONE);
                    idCardOnPath = idCardOnList.get(0).getPath();
                    break;
                case IDCARD_OFF_TYPE:
                    List<LocalMedia> idCardOffList = PictureSelector.obtainMultipleResult(data);
                    GlideHelper.loadFull(this, idcardOffImg, idCardOffList.get(0).getPath());
                    idcardOffPlus.setVisibility(View.GONE);
                    idcard_off_text.setVisibility(View.GONE);
                    idCardOffPath = idCardOffList.get(0).getPath();
                    break;
                case BEE_TYPE:
                    List<LocalMedia> beeList = PictureSelector.obtainMultipleResult(data);
                    GlideHelper.loadFull(this, shopBeeImg, beeList.get(0).getPath());
                    bee_text.setVisibility(View.GONE);
                    beePlus.setVisibility(View.GONE);
                    beePath = beeList.get(0).getPath();
                    break;
            }

        }
    }

    /**
     * Every exit path must hide the progress bar that the submit click showed. That covers the
     * agreement refusal, incomplete data, postJoinSuccess, postJoinError and Error.
     */
    private void setDatas() {
        // The user id comes from shared preferences and is set on the UI thread before the checks,
        // so the bean carries it even when submission stops early.
        joinPlaceBean.setUserId((String) SPUtils.get(this, "userId", ""));
        // Refusing the agreement ends the attempt before any validation or photo work.
        if (!isRead) {
            progressBar.setVisibility(View.GONE);
            showOkDialog("请同意用户入驻协议!");
            return;
        }
        if (verificationPhotoAndText()) {
            String joinname = joinName.getText().toString();
            String joinaddress = joinAddress.getText().toString();
            String joinphone = joinPhone.getText().toString();
            String joinusername = joinUsername.getText().toString();
            // Decoding and compressing five full images is slow, so it runs off the UI thread.
            // Each photo is decoded from its path, passed through BitmapUtil.compressImage and
            // stored as a Base64 string. The text fields and choices captured earlier are copied
            // into the same bean.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //这里压缩图片
                    Bitmap logoPathBitmap = BitmapFactory.decodeFile(logoPath);
                    logoPathBitmap = BitmapUtil.compressImage(logoPathBitmap);
                    joinPlaceBean.setShopPhoto(BitmapUtil.bitmapToBase64(logoPathBitmap));
                    Bitmap licensePathBitmap = BitmapFactory.decodeFile(licensePath);
                    licensePathBitmap = BitmapUtil.compressImage(licensePathBitmap);
                    joinPlaceBean.setStopLicence(BitmapUtil.bitmapToBase64(licensePathBitmap));
                    Bitmap idCardOnPathBitmap = BitmapFactory.decodeFile(idCardOnPath);
                    idCardOnPathBitmap = BitmapUtil.compressImage(idCardOnPathBitmap);
                    joinPlaceBean.setFrontIdCard(BitmapUtil.bitmapToBase64(idCardOnPathBitmap));
                    Bitmap idCardOffPathBitmap = BitmapFactory.decodeFile(idCardOffPath);
                    idCardOffPathBitmap = BitmapUtil.compressImage(idCardOffPathBitmap);
                    joinPlaceBean.setVersoIdCard(BitmapUtil.bitmapToBase64(idCardOffPathBitmap));

                    Bitmap beeBitmap = BitmapFactory.decodeFile(beePath);
                    beeBitmap = BitmapUtil.compressImage(beeBitmap);
                    joinPlaceBean.setShopBgPhoto(BitmapUtil.bitmapToBase64(beeBitmap));
                    joinPlaceBean.setShopName(joinname);
                    joinPlaceBean.setAddress(joinaddress);
                    joinPlaceBean.setShopPhone(joinphone);
                    joinPlaceBean.setUserName(joinusername);
                    joinPlaceBean.setShopType(mShopType);
                    joinPlaceBean.setOpenDate(openTime);
                    joinPlaceBean.setCloseDate(closeTime);
                    // Hands control back to the main thread; the Handler serialises the fully
                    // filled bean only after every setter above has run.
                    handler.sendEmptyMessage(0);

                }
            }).start();
        } else {
            progressBar.setVisibility(View.GONE);
            showOkDialog("请将信息填写完整!");
        }

    }

    /**
     * Shared between the UI thread, which sets the user id, the upload thread, which fills the
     * photos and fields, and the Handler, which serialises it. Each submission reuses this single
     * instance.
     */
    JoinPlaceBean joinPlaceBean = new JoinPlaceBean();

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it binds to the main looper; messages with what == 0 start the network post.
     */
    private Handler handler = new Handler() {
        private int process = 0;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                postData(new Gson().toJson(joinPlaceBean));
            }
        }
    };

    /**
     * 判断当前页面是否填写完整
     *
     * @return
     */
    private boolean verificationPhotoAndText() {
        // Checks run in order and stop at the first gap: five photo paths, four text fields, then
        // type and hours. Whitespace-only text counts as filled because only emptiness is tested.
        if (TextUtils.isEmpty(logoPath)) {
            return false;
        }
        if (TextUtils.isEmpty(licensePath)) {
            return false;
        }
        if (TextUtils.isEmpty(idCardOnPath)) {
            return false;
        }
        if (TextUtils.isEmpty(idCardOffPath)) {
            return false;
        }
        if (TextUtils.isEmpty(beePath)) {
            return false;
        }
        if (TextUtils.isEmpty(joinName.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(joinAddress.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(joinPhone.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(joinUsername.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(mShopType)) {
            return false;
        }
        if (TextUtils.isEmpty(openTime)) {
            return false;
        }
        if (TextUtils.isEmpty(closeTime)) {
            return false;
        }
        return true;
    }

    /**
     * 提交数据
     *
     * @param jsonData
     */
    private void postData(String jsonData) {
        // The JSON is sent as an application/json UTF-8 body; JoinPresenter reports back through
        // postJoinSuccess, postJoinError or Error.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        joinPresenter.postJoinData(body);
    }

    @Override
    public void postJoinSuccess() {
        // On success the picker's cached files are cleared, the progress page opens and this form
        // closes.
        PictureFileUtils.deleteCacheDirFile(this);
        ToastUtils.showShortToast("提交申请成功");
        progressBar.setVisibility(View.GONE);
        startActivity(new Intent(JoinPlaceActivity.this, JoinProgressActivity.class));
        finish();
    }

    @Override
    public void postJoinError() {
        // Failure keeps the form and its picked photos, so hiding the progress bar lets the user
        // submit again.
        ToastUtils.showShortToast("提交申请失败");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void Error() {
        ToastUtils.showShortToast("错误");
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Simple one-button notice; the button's listener does nothing beyond the dialog's own
     * handling.
     */
    private void showOkDialog(String text) {
        new DialogBuilder(this)
                .title("提示")
                .message(text)
                .bigText("确定")
                .setBigShow(true)
                .setBigOnClickListener(view -> {

                }).build().show();
    }

    /**
     * The button starts the camera permission request.
     */
    private void showPremissionDialog() {
        new DialogBuilder(this)
                .title("提示")
                .message("为保证功能正常使用请打开权限")
                .bigText("确定")
                .setBigShow(true)
                .setBigOnClickListener(view -> requestPremission()).build().show();
    }

    /**
     * Base span for the privacy link: its own onClick is empty and callers override it.
     * updateDrawState paints the text in R.color.READ and turns off the default link underline.
     */
    public class NoLineCllikcSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //设置颜色
            ds.setColor(getResources().getColor(R.color.READ));
            ds.setUnderlineText(false);
        }
    }

}

/*
 * Collects a merchant's join application and submits it as JSON through JoinPresenter. The
 * application holds six photos picked with PictureSelector plus shop name, address, contact
 * person, phone, service type and opening hours. Tapping a photo tile checks the camera permission
 * and opens the picker, using one of the *_TYPE constants as the request code; onActivityResult
 * matches that code to choose which preview and path field to fill. Submit shows the shared
 * loading dialog, then setDatas validates and a worker thread fills joinPlaceBean. The handler
 * then serializes the bean on the main thread and posts it, and the JoinContract callbacks dismiss
 * the loading dialog and either move to the progress screen or stay with a toast.
 */
package com.cyvefen.miyareservation.user.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.cyvefen.miyareservation.model.JoinLoadingDialog;
import com.cyvefen.miyareservation.user.connector.JoinContract;
import com.cyvefen.miyareservation.user.model.JoinPlaceBean;
import com.cyvefen.miyareservation.user.presenter.JoinPresenter;
import com.cyvefen.miyareservation.utils.BitmapUtil;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.ExampleDialog;
import com.cyvefen.miyareservation.utils.FileHelper;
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
 * Serves as the click listener for every tappable view and as the view side of JoinContract, so
 * JoinPresenter reports results back through postJoinSuccess, postJoinError and Error.
 */
public class NewJoinPlaceActivity extends FragmentActivity implements View.OnClickListener, JoinContract.View {

    /**
     * Each constant is passed to selectPic as the picker request code and matched again in
     * onActivityResult, so the six values have to stay distinct.
     */
    protected static final int FACE_TYPE = 0;//头部
    protected static final int BEE_TYPE = 1;//背景
    protected static final int LOGO_TYPE = 2;//法人图片
    protected static final int LICENSE_TYPE = 3;//营业执照
    protected static final int CARD_TYPE = 4;//身份证1
    protected static final int CARD_TYPE_OFF = 5;//身份证2


    /**
     * These hours are sent if the time dialog is never confirmed; onRightClick overwrites both
     * with the two HH:mm halves of the chosen range.
     */
    private String openTime = "9:00";
    private String closeTime = "21:00";
    private CheckBox join_checkbox;//协议同意
    private TextView yinsi_text;
    private TimeRangePickerDialog dialog;
    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle, joinTime, joinPhone;
    private TextView example_one;//示例
    private TextView example_two;//示例
    private TextView example_three;//示例
    private TextView example_four;//示例
    private JoinPresenter joinPresenter;

    private ImageView shop_license;//营业执照
    private ImageView shop_license_icon;//营业执照

    private ImageView shop_bee;//横向背景
    private ImageView shop_bee_icon;

    private ImageView shop_card;//身份证正面
    private ImageView shop_card_icon;

    private ImageView shop_card_off;//身份证反面
    private ImageView shop_card_off_icon;

    private ImageView shop_face;//头像图片
    private ImageView shop_face_icon;

    private ImageView shop_logo;//法人头像
    private ImageView shop_logo_icon;

    private EditText shop_address, join_name, shop_people;
    private RelativeLayout shop_face_layout;//头像
    private RelativeLayout shop_logo_layout;//法人
    private RelativeLayout shop_license_layout;//营业执照
    private RelativeLayout shop_card_off_layout;//身份证
    private RelativeLayout shop_card_layout;//身份证
    private RelativeLayout shop_bee_layout;//横向背景

    private Button join_button;
    private TextView check_box_layout;
    private ProgressBar progressBar;

    /**
     * Local file paths of the picked images, null until onActivityResult sets them;
     * verificationPhotoAndText requires all six, and the worker thread decodes each one into the
     * bean.
     */
    private String logoPath;
    private String licensePath;
    private String beePath;
    private String cardPath;
    private String cardOffPath;
    private String facePath;

    /**
     * One bean is reused for every submit attempt; the worker thread writes its fields and the
     * handler serializes it afterwards.
     */
    private JoinPlaceBean joinPlaceBean = new JoinPlaceBean();
    private NiceSpinner shop_type;

    /**
     * Follows the agreement checkbox through its change listener; setDatas stops the submit when
     * it is false.
     */
    private boolean isRead = true;
    /**
     * The initial value equals the first spinner entry, so submitting without touching the spinner
     * sends that entry as the shop type.
     */
    private String mShopType = "到店服务";

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main thread; message 0 is the worker's signal that joinPlaceBean is filled.
     */
    private Handler handler = new Handler() {
        private int process = 0;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Turns the filled bean into the JSON text that postData wraps as the request
                // body.
                String jsonStr = new Gson().toJson(joinPlaceBean);
                Log.d("NewJoinPlace", jsonStr);
                postData(jsonStr);
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring needs API 21, matching the @RequiresApi on setStatusBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBar();
        }
        setContentView(R.layout.new_activity_join_place);
        // initView must follow setContentView because it looks up views from that layout; initData
        // then creates the presenter used on submit, and initTimeOne builds the hours dialog that
        // the joinTime click shows.
        initView();
        initData();
        initTimeOne();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        example_one = findViewById(R.id.example_one);
        example_two = findViewById(R.id.example_two);
        example_three = findViewById(R.id.example_three);
        example_four = findViewById(R.id.example_four);

        //身份证正面
        shop_card_layout = findViewById(R.id.shop_card_on_layout);
        shop_card = findViewById(R.id.shop_card_on);
        shop_card_icon = findViewById(R.id.shop_card_on_icon);
        //身份证反面
        shop_card_off_layout = findViewById(R.id.shop_card_off_layout);
        shop_card_off = findViewById(R.id.shop_card_off);
        shop_card_off_icon = findViewById(R.id.shop_card_off_icon);

        shop_type = findViewById(R.id.shop_type);
        shop_type.setTextColor(Color.BLACK);

        join_checkbox = findViewById(R.id.join_checkbox);
        join_button = findViewById(R.id.join_button);

        //隐私布局
        check_box_layout = findViewById(R.id.check_box_layout);
        yinsi_text = findViewById(R.id.yinsi_text);

        idTitlebarImg = findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = findViewById(R.id.id_titlebar_title);
        joinTime = findViewById(R.id.joinTime);
        joinPhone = findViewById(R.id.joinPhone);
        shop_face = findViewById(R.id.shop_face);
        shop_address = findViewById(R.id.shop_address);
        shop_face_icon = findViewById(R.id.shop_face_icon);
        shop_face_layout = findViewById(R.id.shop_face_layout);
        shop_bee_layout = findViewById(R.id.shop_bee_layout);
        shop_logo_layout = findViewById(R.id.shop_logo_layout);
        shop_logo = findViewById(R.id.shop_logo);
        shop_logo_icon = findViewById(R.id.shop_logo_icon);
        shop_license = findViewById(R.id.shop_license);
        shop_license_icon = findViewById(R.id.shop_license_icon);
        shop_license_layout = findViewById(R.id.shop_license_layout);
        shop_bee = findViewById(R.id.shop_bee);
        shop_bee_icon = findViewById(R.id.shop_bee_icon);

        join_name = findViewById(R.id.join_name);
        progressBar = findViewById(R.id.progress);
        shop_people = findViewById(R.id.shop_people);

        shop_license_layout.setOnClickListener(this);
        shop_card_layout.setOnClickListener(this);
        shop_face_layout.setOnClickListener(this);
        shop_logo_layout.setOnClickListener(this);
        shop_bee_layout.setOnClickListener(this);
        joinTime.setOnClickListener(this);
        idTitlebarImg.setOnClickListener(this);
        check_box_layout.setOnClickListener(this);
        join_button.setOnClickListener(this);
        example_one.setOnClickListener(this);
        example_two.setOnClickListener(this);
        example_three.setOnClickListener(this);
        example_four.setOnClickListener(this);
        shop_card_off_layout.setOnClickListener(this);
        idTitlebarTitle.setText("商家入驻申请");
        // Shows the phone stored under userPhone; appending an empty string turns the stored
        // object into text, and this text is later submitted as the shop phone.
        joinPhone.setText(SPUtils.get(this, "userPhone", "") + "");
        //协议
        SpannableString spString = new SpannableString("2.此证件信息只作为商家入驻申请认证，详见《隐私保护协议》。");
        // Offsets 21 to 29 cover the bracketed agreement title: counting from 0, 《 sits at 21 and
        // 》 at 28, and the end index is exclusive.
        spString.setSpan(new ForegroundColorSpan(Color.parseColor("#5F7BDB")), 21, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The anonymous subclass supplies the onClick that opens the agreement page, while the
        // updateDrawState inherited from NoLineCllikcSpan removes the underline.
        spString.setSpan(new NoLineCllikcSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                // The agreement screen gets PRIVACYTYPE from this link and JOIN_TYPE from
                // check_box_layout. The value selects which page it shows.
                intent.putExtra("mUrlType", Constant.PRIVACYTYPE);
                intent.setClass(NewJoinPlaceActivity.this, JoinAgreementActivity.class);
                startActivity(intent);
            }
        }, 21, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        yinsi_text.setText(spString);
        // Without LinkMovementMethod the TextView would not pass taps on the text to the
        // ClickableSpan.
        yinsi_text.setMovementMethod(LinkMovementMethod.getInstance());

        check_box_layout.setOnClickListener(this);
        join_button.setOnClickListener(this);
        // Keeps isRead equal to the checkbox state, which setDatas checks before anything else.
        join_checkbox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                isRead = true;
            } else {
                isRead = false;
            }
        });

        // The three service types offered; the selected entry's text is stored in mShopType and
        // sent unchanged as the shop type.
        List<String> dataset = new ArrayList<>();
        dataset.add("到店服务");
        dataset.add("上门服务");
        dataset.add("到店/上门服务");
        joinPhone.setText(SPUtils.get(this, "userPhone", "") + "");
        shop_type.attachDataSource(dataset);
        // Stores the text of the chosen item, not its position, so the submitted value is the
        // label shown in the spinner.
        shop_type.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {
            mShopType = parent.getItemAtPosition(position) + "";
        });

    }

    private void initData() {
        // The presenter gets both the context and this activity as its view, and it is the only
        // object that posts the application.
        joinPresenter = new JoinPresenter(this, this);

    }

    private void initTimeOne() {
        // The dialog opens on the default range; the confirm callback expects text shaped like
        // "09:00 - 21:00".
        dialog = new TimeRangePickerDialog(NewJoinPlaceActivity.this, "09:00 - 21:00", new TimeRangePickerDialog.ConfirmAction() {
            @Override
            public void onRightClick(String time) {
                joinTime.setText(time);
                // Fixed offsets split the range: for "09:00 - 21:00", characters 0 to 4 give
                // "09:00" and 8 to 12 give "21:00", skipping the space-dash-space separator.
                openTime = time.substring(0, 5);
                closeTime = time.substring(8, 13);
            }

            @Override
            public void onLeftClick() {
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void setStatusBar() {
        // Lets the window draw the status bar background itself, so the white colour set below
        // shows instead of a translucent bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
    }


    /**
     * Requests the camera permission with request code 1, and only when it is not already granted;
     * showPremissionDialog calls it from its confirm button.
     */
    private void requestPremission() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(NewJoinPlaceActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                ActivityCompat.requestPermissions(NewJoinPlaceActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls clearDialog on the loading dialog instance that this screen shows while
        // submitting.
        JoinLoadingDialog.getInstance(this).clearDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches requestPremission; nothing is opened from here, so after granting, the
        // user taps the photo tile again to reach the picker.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                int cameraResult = grantResults[0];

            }
        }
    }

    /**
     * 打开相册
     */
    private void selectPic(int requestCode) {
        // Opens the image picker for a single image, with the camera option and compression on.
        // requestCode is the *_TYPE value that onActivityResult uses to route the result.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .isCamera(true)
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .cropCompressQuality(40)// 裁剪压缩质量 int
                .previewImage(true)// 是否可预览图片 true or false
                .forResult(requestCode);//结果回调onActivityResult code
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous path and preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList;
            // Each case takes the first selected item because selection mode is single. It loads
            // that item into the matching preview, hides the placeholder icon and keeps the path
            // for validation and upload.
            switch (requestCode) {
                case FACE_TYPE://头像
                    selectList = PictureSelector.obtainMultipleResult(data);
                    GlideHelper.loadFull(this, shop_face, selectList.get(0).getPath());
                    shop_face_icon.setVisibility(View.GONE);
                    facePath = selectList.get(0).getPath();
                    break;
                case BEE_TYPE://背景
                    selectList = PictureSelector.obtainMultipleResult(data);
                    GlideHelper.loadFull(this, shop_bee, selectList.get(0).getPath());
                    shop_bee_icon.setVisibility(View.GONE);
                    beePath = selectList.get(0).getPath();
                    break;
                case LOGO_TYPE://法人图片
                    selectList = PictureSelector.obtainMultipleResult(data);
                    GlideHelper.loadFull(this, shop_logo, selectList.get(0).getPath());
                    shop_logo_icon.setVisibility(View.GONE);
                    logoPath = selectList.get(0).getPath();

                    break;
                case LICENSE_TYPE://营业执照
                    selectList = PictureSelector.obtainMultipleResult(data);
                    GlideHelper.loadFull(this, shop_license, selectList.get(0).getPath());
                    shop_license_icon.setVisibility(View.GONE);
                    licensePath = selectList.get(0).getPath();

                    break;
                case CARD_TYPE://身份证
                    selectList = PictureSelector.obtainMultipleResult(data);
                    GlideHelper.loadFull(this, shop_card, selectList.get(0).getPath());
                    shop_card_icon.setVisibility(View.GONE);
                    cardPath = selectList.get(0).getPath();

                    break;
                case CARD_TYPE_OFF://
                    selectList = PictureSelector.obtainMultipleResult(data);
                    GlideHelper.loadFull(this, shop_card_off, selectList.get(0).getPath());
                    shop_card_off_icon.setVisibility(View.GONE);
                    cardOffPath = selectList.get(0).getPath();
                    break;


            }
        }
    }


    /**
     * 获取所有数据
     */
    private void setDatas() {
        // The user id is set before any check, so it is already in the bean even when the submit
        // stops at validation.
        joinPlaceBean.setUserId((String) SPUtils.get(this, "userId", ""));
        //必须填写
        if (!isRead){
            JoinLoadingDialog.getInstance(this).dismiss();
            showOkDialog("请同意用户入驻协议!");
            return;
        }
        if (verificationPhotoAndText()) {
            // Text is read from the views here on the main thread and handed to the worker as
            // captured locals.
            String name = join_name.getText().toString();
            String address = shop_address.getText().toString();
            String phone = joinPhone.getText().toString();
            String people = shop_people.getText().toString();
            String type = mShopType;
            // Decoding and encoding six images is too slow for the UI thread. The worker only
            // fills the bean and then hands back through the handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each photo is decoded from its stored path into a bitmap, and
                    // FileHelper.getPicList_one converts the bitmap into the value the bean
                    // stores.
                    joinPlaceBean.setShopBgPhoto(FileHelper.getPicList_one(BitmapUtil.getBitmapByPath(beePath)));
                    joinPlaceBean.setShopFacePhoto(FileHelper.getPicList_one(BitmapUtil.getBitmapByPath(facePath)));
                    joinPlaceBean.setShopPhoto(FileHelper.getPicList_one(BitmapUtil.getBitmapByPath(logoPath)));
                    joinPlaceBean.setStopLicence(FileHelper.getPicList_one(BitmapUtil.getBitmapByPath(licensePath)));
                    joinPlaceBean.setFrontIdCard(FileHelper.getPicList_one(BitmapUtil.getBitmapByPath(cardPath)));
                    joinPlaceBean.setVersoIdCard(FileHelper.getPicList_one(BitmapUtil.getBitmapByPath(cardOffPath)));
                    joinPlaceBean.setShopName(name);
                    joinPlaceBean.setAddress(address);
                    joinPlaceBean.setShopPhone(phone);
                    joinPlaceBean.setUserName(people);
                    joinPlaceBean.setShopType(type);
                    joinPlaceBean.setOpenDate(openTime);
                    joinPlaceBean.setCloseDate(closeTime);
                    // Hands control back to the main-thread handler, which serializes the bean and
                    // starts the network post.
                    handler.sendEmptyMessage(0);
                }
            }).start();


        } else {
            JoinLoadingDialog.getInstance(this).dismiss();
            showOkDialog("请将信息填写完整!");
            return;
        }

    }


    /**
     * Returns false at the first missing value: first the six image paths, then name, address,
     * phone, contact person, type and both hours. TextUtils.isEmpty treats null and "" alike, so
     * an image that was never picked fails here.
     */
    private boolean verificationPhotoAndText() {
        if (TextUtils.isEmpty(facePath))
            return false;
        if (TextUtils.isEmpty(logoPath))
            return false;
        if (TextUtils.isEmpty(licensePath))
            return false;
        if (TextUtils.isEmpty(beePath))
            return false;
        if (TextUtils.isEmpty(cardPath))
            return false;
        if (TextUtils.isEmpty(cardOffPath))
            return false;
        if (TextUtils.isEmpty(join_name.getText().toString()))
            return false;
        if (TextUtils.isEmpty(shop_address.getText().toString()))
            return false;
        if (TextUtils.isEmpty(joinPhone.getText().toString()))
            return false;
        if (TextUtils.isEmpty(shop_people.getText().toString()))
            return false;
        if (TextUtils.isEmpty(mShopType))
            return false;
        if (TextUtils.isEmpty(openTime))
            return false;
        if (TextUtils.isEmpty(closeTime))
            return false;

        return true;
    }


    private void postData(String data) {
        // Wraps the JSON as a UTF-8 application/json body for the presenter's post.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        joinPresenter.postJoinData(body);
    }

    @Override
    public void postJoinSuccess() {
        // On success the picker's cache files are removed and the loading dialog closes. The
        // progress screen then replaces this one, and finish() keeps back navigation from
        // returning to the form.
        PictureFileUtils.deleteCacheDirFile(this);
        ToastUtils.showShortToast("提交申请成功");
        JoinLoadingDialog.getInstance(this).dismiss();
        startActivity(new Intent(this, JoinProgressActivity.class));
        this.finish();
    }

    @Override
    public void postJoinError() {
        // On failure the form and its picked images stay in place, so the user can tap submit
        // again.
        ToastUtils.showShortToast("提交申请失败");
        JoinLoadingDialog.getInstance(this).dismiss();
    }

    @Override
    public void Error() {
        // Same handling as postJoinError apart from the message: a toast and the loading dialog
        // dismissed.
        ToastUtils.showShortToast("错误");
        JoinLoadingDialog.getInstance(this).dismiss();
    }

    /**
     * One-button notice used for validation messages; the button is given an empty listener.
     */
    private void showOkDialog(String contentMsg) {
        new DialogBuilder(this)
                .title("提示")
                .message(contentMsg)
                .bigText("确定")
                .setBigShow(true)
                .setBigOnClickListener(view -> {})
                .build()
                .show();
    }

    /**
     * The confirm button calls requestPremission, which is the only place in this screen that
     * requests the camera permission.
     */
    private void showPremissionDialog() {
        new DialogBuilder(this)
                .title("提示")
                .message("为保证功能正常使用请打开权限")
                .bigText("确定")
                .setBigShow(true)
                .setBigOnClickListener(view -> {requestPremission();})
                .build()
                .show();
    }

    @Override
    public void onClick(View view) {
        // Routes by view id to back navigation, the hours dialog, the join agreement, submit, the
        // four example pages or the six photo tiles.
        switch (view.getId()) {
            case R.id.id_titlebar_img://返回
                this.finish();
                break;
            case R.id.joinTime://商家营业时间
                dialog.show();
                break;
            case R.id.check_box_layout://入驻协议
                Intent aggIntent = new Intent();
                aggIntent.putExtra("mUrlType", Constant.JOIN_TYPE);
                aggIntent.setClass(NewJoinPlaceActivity.this, JoinAgreementActivity.class);
                startActivity(aggIntent);
                break;
            case R.id.join_button://提交
                // The loading dialog is shown before setDatas runs. setDatas dismisses it when
                // validation fails; otherwise it stays open until a presenter callback dismisses
                // it.
                JoinLoadingDialog.getInstance(this).show();
                setDatas();
                break;
            case R.id.example_one://示例一
                // Indices 0 to 3 follow the order of the four example links and are passed on
                // unchanged.
                showExample(0);
                break;
            case R.id.example_two://示例二
                showExample(1);
                break;
            case R.id.example_three://示例三
                showExample(2);
                break;
            case R.id.example_four://示例四
                showExample(3);
                break;
            case R.id.shop_face_layout://头像
                // Every photo tile needs the camera permission first, because the picker offers
                // the camera; without the permission, the tap only shows the permission prompt.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    {showPremissionDialog();
                    return;
                    }
                selectPic(FACE_TYPE);
                break;
            case R.id.shop_bee_layout://背景
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    {showPremissionDialog();
                    return;
                }
                selectPic(BEE_TYPE);
                break;
            case R.id.shop_logo_layout://法人照片
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    {showPremissionDialog();
                    return;
                    }
                selectPic(LOGO_TYPE);
                break;
            case R.id.shop_license_layout://营业执照
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    {showPremissionDialog();
                    return;
                    }
                selectPic(LICENSE_TYPE);
                break;
            case R.id.shop_card_on_layout://身份证
                // This tile uses if/else instead of an early return; the outcome is the same as
                // for the other tiles.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    {showPremissionDialog();
                    }else {
                    selectPic(CARD_TYPE);
                }
                break;
            case R.id.shop_card_off_layout://身份证反面
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    {showPremissionDialog();
                    return;
                    }
                selectPic(CARD_TYPE_OFF);
                break;

        }
    }

    /**
     * 传入一个标识 type,调转传不同的图片
     */
    private void showExample(int type) {
        // Starts ExampleDialog as an activity and passes the index as the int extra "type".
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(this, ExampleDialog.class);
        startActivity(intent);
    }

    /**
     * Span that draws its text in the READ colour without an underline. Its own onClick does
     * nothing, so the action has to come from a subclass, as with the privacy link.
     */
    public class NoLineCllikcSpan extends ClickableSpan {

        public NoLineCllikcSpan() {
            super();
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Called when the spanned text is drawn; it replaces the paint colour and removes the
            // default link underline.
            ds.setColor(getResources().getColor(R.color.READ));
            ds.setUnderlineText(false); //设置没有下划线
        }
    }
}

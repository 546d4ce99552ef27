/*
 * Lets a technician edit their profile: avatar, name, sex, personal description, labels, the bound
 * phone number and up to six portfolio photos. onCreate builds the views and fills them from the
 * UserInfo in the launching intent. Taps open popups, photo pickers or child screens through
 * startActivityForResult, and onActivityResult routes each result back into the views or hands
 * files to the presenter. The presenter answers through the UserSettingContract.View callbacks.
 * BeanList, mImgList and the two slot lists are all indexed by photo slot 0 to 5, and isChange
 * decides whether leaving asks for confirmation.
 */
package com.cyvefen.miyareservation.user.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyvefen.miyareservation.user.model.MyImgsListModel;
import com.cyvefen.miyareservation.user.presenter.UserSettingPresenter;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.FileUtil;
import com.cyvefen.miyareservation.utils.GlideHelper;
import com.cyvefen.miyareservation.utils.ToastUtils;
import com.cyvefen.miyareservation.utils.WindowUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click, long-click and contract-view listener, so every handler below switches on
 * the view id.
 */
public class TechnicianUserSettingActivity extends BaseActivity implements View.OnClickListener, UserSettingContract.View, View.OnLongClickListener {
    /**
     * 大图片
     */
    private ImageView idTechnicianBigImage;
    /**
     * 第二图片
     */
    private ImageView idTechnicianTwoImage;
    /**
     * 第三图片
     */
    private ImageView idTechnicianThreeImage;
    /**
     * 第四图片
     */
    private ImageView idTechnicianFourImage;
    /**
     * 第五图片
     */
    private ImageView idTechnicianFiveImage;
    /**
     * 第六图片
     */
    private ImageView idTechnicianSixImage;
    /**
     * 头像
     */
    private ImageView idTechnicianHeadimage;
    /**
     * 图片添加按钮
     */
    private ImageView idTechnicianBigImagePlus, idTechnicianTwoImagePlus, idTechnicianThreeImagePlus, idTechnicianFourImagePlus, idTechnicianFiveImagePlus, idTechnicianSixImagePlus;
    /**
     * 图片父容器
     */
    private LinearLayout imgs_layout;
    /**
     * 性别
     */
    private TextView technician_sex_text;
    /**
     * 技师名称
     */
    private EditText idTechnicianInputNameEdittext;
    /**
     * 手机号
     */
    private TextView idTechnicianPhoneNumber;
    /**
     * 绑定图片
     */
    private ImageView idTechnicianSettingIsbindImage;
    /**
     * 绑定文本
     */
    private TextView idTechnicianTobindPhone;

    /**
     * Set by setData from whether the user info carries a phone number.
     */
    private boolean isBindPhone;

    /**
     * Holds the personal description; its text is sent on save and handed to EditUserDataActivity
     * as the starting value.
     */
    private TextView id_technician_data_text;

    /**
     * Holds the labels as shown (one label, or two joined by a comma); this text is sent as-is on
     * save.
     */
    private TextView id_technician_label_text;

    /**
     * 手机
     */
    private RelativeLayout techniaian_phone_layout;

    /**
     * Tapping this row does the same as tapping the avatar: it opens the single-image avatar
     * picker.
     */
    private RelativeLayout techniaian_head_layout;

    private ImageView idTitlebarLeftImage;

    private TextView idTitlebarCenterText;

    /**
     * Serves as the save button; a tap reaches the id_titlebar_mune case in onClick.
     */
    private TextView idTitlebarRightText;

    private TextView idUserinfoSettingPhoneTitle;
    /**
     * 选择性别布局
     */
    private RelativeLayout technician_select_sex_layout;

    /**
     * Created in initData, which runs after initView, so setData must not use it.
     */
    private UserSettingContract.Presenter presenter;

    /**
     * Read from the launching intent's "userInfo" extra.
     */
    private UserInfo userInfo;

    /**
     * Sex code sent on save: "1" is shown as male and "2" as female. setData stores "2" for any
     * sex value other than "1".
     */
    private String mSex = "1";

    /**
     * Last description returned by EditUserDataActivity under the DATAS request code.
     */
    private String mDatas;

    private RelativeLayout dataLayout;

    private RelativeLayout labelLayout;
    /**
     * 裁剪识别码
     */
    private static final int CODE_CROP_REQUEST = 0xA0;
    /**
     * 相机识别码
     */
    private static final int CODE_CAMERA_REQUEST = 0xA1;
    /**
     * 图库识别码
     */
    private static final int CODE_PIC_REQUEST = 0xA2;
    /**
     * 相机
     */
    protected static final int PHOTO_CAMERA = 1;
    /**
     * 相册
     */
    protected static final int PHOTO_PICTURE = 2;

    /**
     * Selects the multi-image portfolio picker in requestPermission. PHOTO_CAMERA and
     * PHOTO_PICTURE choose the camera and the avatar picker; all three are picker kinds, not
     * request codes.
     */
    protected static final int PHOTO_SELECT = 3;

    /**
     * Request code for EditUserDataActivity; its result updates the description text.
     */
    protected static final int DATAS = 4;

    /**
     * Request code for TechnicianLableActivity. It shares its value with PHOTO_SELECT, but the two
     * are used in different switches, so they never meet.
     */
    protected static final int LABLES = 3;

    /**
     * Has the value 2, which the literal case 2 in onActivityResult matches to read the returned
     * "mNewPhone".
     */
    protected static final int BIND_PHONE_REQUEST = 2;
    /**
     * 照片查看code
     */
    protected static final int PHOTO_VIEW_CODE = 5;

    /**
     * Set by takePohto to the timestamped base name of the capture file.
     */
    private String fileName;
    /**
     * 存储拍摄图片的地址
     */
    private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    /**
     * Replaced with the list returned by the label screen; only a size of one or two changes the
     * label text.
     */
    private List<String> mLables = new ArrayList<>();
    /**
     * Layout first, then initView, which also reads the intent and fills the views, then initData
     * to create the presenter.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_techniciansetting_layout);
        initView();
        initData();
    }

    /**
     * Binds every view and registers the listeners. It then builds the slot lists, blanks all six
     * slots and only after that fills data, because setImages indexes the slot lists.
     */
    private void initView() {
        idTechnicianBigImagePlus = (ImageView) findViewById(R.id.id_technician_big_image_plus);
        idTechnicianTwoImagePlus = (ImageView) findViewById(R.id.id_technician_two_image_plus);
        idTechnicianThreeImagePlus = (ImageView) findViewById(R.id.id_technician_three_image_plus);
        idTechnicianFourImagePlus = (ImageView) findViewById(R.id.id_technician_four_image_plus);
        idTechnicianFiveImagePlus = (ImageView) findViewById(R.id.id_technician_five_image_plus);
        idTechnicianSixImagePlus = (ImageView) findViewById(R.id.id_technician_six_image_plus);
        imgs_layout = findViewById(R.id.imgs_layout);
        id_technician_data_text = findViewById(R.id.id_technician_data_text);
        id_technician_label_text = findViewById(R.id.id_technician_label_text);
        techniaian_phone_layout = findViewById(R.id.techniaian_phone_layout);
        techniaian_head_layout = findViewById(R.id.techniaian_head_layout);
        technician_select_sex_layout = findViewById(R.id.technician_select_sex_layout);
        dataLayout = findViewById(R.id.data_layout);
        labelLayout = findViewById(R.id.label_layout);
        idTechnicianBigImage = (ImageView) findViewById(R.id.id_technician_big_image);
        idTechnicianTwoImage = (ImageView) findViewById(R.id.id_technician_two_image);
        idTechnicianThreeImage = (ImageView) findViewById(R.id.id_technician_three_image);
        idTechnicianFourImage = (ImageView) findViewById(R.id.id_technician_four_image);
        idTechnicianFiveImage = (ImageView) findViewById(R.id.id_technician_five_image);
        idTechnicianSixImage = (ImageView) findViewById(R.id.id_technician_six_image);
        idTechnicianHeadimage = (ImageView) findViewById(R.id.id_technician_headimage);
        technician_sex_text = (TextView) findViewById(R.id.technician_sex_text);
        idTechnicianInputNameEdittext = (EditText) findViewById(R.id.id_technician_input_name_edittext);
        idTechnicianPhoneNumber = (TextView) findViewById(R.id.id_technician_phone_number);
        idTechnicianSettingIsbindImage = (ImageView) findViewById(R.id.id_technician_setting_isbind_image);
        idTechnicianTobindPhone = (TextView) findViewById(R.id.id_technician_tobind_phone);
        idTitlebarLeftImage = findViewById(R.id.id_titlebar_img);
        idTitlebarCenterText = findViewById(R.id.id_titlebar_title);
        idTitlebarRightText = findViewById(R.id.id_titlebar_mune);
        // The title bar is shared markup: this screen shows the back icon and turns the right text
        // into the save action.
        idTitlebarCenterText.setText(R.string.user_data_title);
        idTitlebarLeftImage.setVisibility(View.VISIBLE);
        idTitlebarRightText.setVisibility(View.VISIBLE);
        idTitlebarRightText.setText(R.string.save);

        // The image slots get both click and long-click listeners: a tap views or adds a photo,
        // and a long press deletes or adds one.
        technician_select_sex_layout.setOnClickListener(this);
        techniaian_head_layout.setOnClickListener(this);
        idTitlebarLeftImage.setOnClickListener(this);
        idTitlebarRightText.setOnClickListener(this);
        idTechnicianHeadimage.setOnClickListener(this);
        idTechnicianTobindPhone.setOnClickListener(this);
        idTitlebarRightText.setOnClickListener(this);
        dataLayout.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
        techniaian_phone_layout.setOnLongClickListener(this);
        idTechnicianBigImage.setOnClickListener(this);
        idTechnicianTwoImage.setOnClickListener(this);
        idTechnicianThreeImage.setOnClickListener(this);
        idTechnicianFourImage.setOnClickListener(this);
        idTechnicianFiveImage.setOnClickListener(this);
        idTechnicianSixImage.setOnClickListener(this);
        idTechnicianBigImage.setOnLongClickListener(this);
        idTechnicianTwoImage.setOnLongClickListener(this);
        idTechnicianThreeImage.setOnLongClickListener(this);
        idTechnicianFourImage.setOnLongClickListener(this);
        idTechnicianFiveImage.setOnLongClickListener(this);
        idTechnicianSixImage.setOnLongClickListener(this);
        // Must run before setData, because setImages reaches slots by index through imgViewList
        // and mPlusImgList.
        setImageViewList();
        // Clears all six drawables first. A null drawable is how the click handlers tell an empty
        // slot from a filled one.
        initImageLoad();
        // Fills the views from the UserInfo serialized under "userInfo".
        if (getIntent() != null) {
            userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
            setData();
        }
    }

    private void initData() {
        presenter = new UserSettingPresenter(this, this);
    }


    /**
     * Routes taps by view id. Sex, label and description edits mark the screen as changed, back
     * asks before leaving if anything changed, and save uploads the text fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择性别
            case R.id.technician_select_sex_layout:
                // Marked as changed when the popup opens, even if the user then picks nothing.
                isChange = true;
                WindowUtil.showPopwindow(this, itemsOnClick, "男", "女");
                WindowUtil.openPopWindow();
                break;
            //标签文本
            case R.id.id_technician_label_text:
                isChange = true;
                break;
            //头像
            case R.id.techniaian_head_layout:
            case R.id.id_technician_headimage:
                // Goes through the read-storage check to selectHead, whose result comes back under
                // HEAD_REQUEST.
                requestPermission(PHOTO_PICTURE);
                break;
            //返回
            case R.id.id_titlebar_img:
                // With unsaved changes the exit dialog decides; otherwise the screen closes at
                // once.
                if (isChange) {
                    showExitDialog("确认退出吗?", "当前更改的内容并未保存");
                } else {
                    finish();
                }
                break;
            //标签
            case R.id.label_layout:
                isChange = true;
                Intent labelIntent = new Intent();
                labelIntent.setClass(this, TechnicianLableActivity.class);
                startActivityForResult(labelIntent, LABLES);
                break;
            //个人描述
            case R.id.data_layout:
                isChange = true;
                Intent intent = new Intent();
                // Passes the current description so the editor opens with it; the edited text
                // returns under DATAS.
                intent.putExtra("mDatas", id_technician_data_text.getText().toString());
                intent.setClass(this, EditUserDataActivity.class);
                startActivityForResult(intent, DATAS);
                break;
            //提交
            case R.id.id_titlebar_mune:
                // Saving needs a non-empty name; with an empty name the tap does nothing. Name,
                // sex code, description text and label text are sent together.
                if (!TextUtils.isEmpty(idTechnicianInputNameEdittext.getText())) {
                    presenter.upLoaduserNameSex(idTechnicianInputNameEdittext.getText().toString(), mSex, id_technician_data_text.getText().toString(), id_technician_label_text.getText().toString());
                }
                break;
            //图片
            case R.id.id_technician_big_image:
                // An empty slot opens the multi-image picker; a filled slot opens the photo pager
                // at that slot index.
                if (idTechnicianBigImage.getDrawable() == null) {
                    requestPermission(PHOTO_SELECT);
                } else {
                    initentImgPager(0);
                }
                break;
            case R.id.id_technician_two_image:
                if (idTechnicianTwoImage.getDrawable() == null) {
                    requestPermission(PHOTO_SELECT);
                } else {
                    initentImgPager(1);
                }

                break;
            case R.id.id_technician_three_image:
                if (idTechnicianThreeImage.getDrawable() == null) {
                    requestPermission(PHOTO_SELECT);
                } else {
                    initentImgPager(2);
                }

                break;
            case R.id.id_technician_four_image:
                if (idTechnicianFourImage.getDrawable() == null) {
                    requestPermission(PHOTO_SELECT);
                } else {
                    initentImgPager(3);
                }

                break;
            case R.id.id_technician_five_image:
                if (idTechnicianFiveImage.getDrawable() == null) {
                    requestPermission(PHOTO_SELECT);
                } else {
                    initentImgPager(4);
                }

                break;
            case R.id.id_technician_six_image:
                if (idTechnicianSixImage.getDrawable() == null) {
                    requestPermission(PHOTO_SELECT);
                } else {
                    initentImgPager(5);
                }

                break;
        }

    }


    /**
     * 检查权限后拍照或选择图片
     *
     * @param request 请求类型
     */
    private void requestPermission(int request) {
        // Maps a picker kind to the permission it needs. If granted, it opens the camera or picker
        // at once; otherwise it calls the inherited two-argument requestPermission, whose outcome
        // arrives in doCameraPermission or doReadExternalPermission.
        switch (request) {
            case PHOTO_CAMERA:
                if (hasPermission(Manifest.permission.CAMERA)) {
                    Log.d("devlog", "有相机权限");
                    takePohto();
                } else {
                    Log.d("devlog", "没有相机权限");
                    requestPermission(Constant.CAMERA_CODE, Manifest.permission.CAMERA);
                }
                break;

            case PHOTO_PICTURE:
                if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Log.d("devlog", "有读取文件权限");
                    selectHead();
                } else {
                    Log.d("devlog", "没有有读取文件权限");
                    requestPermission(Constant.READ_EXTERNAL_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
            case PHOTO_SELECT:
                // 选择照片
                if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Log.d("devlog", "有读取文件权限");
                    select();
                } else {
                    Log.d("devlog", "没有有读取文件权限");
                    requestPermission(Constant.READ_EXTERNAL_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                break;
            default:
                break;
        }

    }

    /**
     * 权限回调
     */
    @Override
    public void doReadExternalPermission(int[] grantResults) {
        super.doReadExternalPermission(grantResults);
        // Only one permission is requested at a time, so grantResults[0] is its result. Only a
        // denial is reported here; a grant opens nothing, so the picker opens on the next tap.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShortToastCenter("权限被禁用");
        }
    }

    @Override
    public void doCameraPermission(int[] grantResults) {
        super.doCameraPermission(grantResults);
        // A granted camera permission goes straight on to capture, so the user does not have to
        // tap again.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePohto();
        } else {
            ToastUtils.showShortToastCenter("权限被禁用");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; cancelled pickers and screens leave everything as
        // it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //调用相机返回
                case CODE_CAMERA_REQUEST:
                    // The camera wrote into the file whose Uri takePohto stored in imageUri, so
                    // that same Uri is sent to the crop screen.
                    cropPic(imageUri);

                    break;
                //调用图库返回
                case CODE_PIC_REQUEST:
                    // Result of the system picker in choosePhoto: the content Uri is resolved to a
                    // file path, and an empty path skips both the preview and the upload.
                    String picPath = FileUtil.getFilePathByUri(this, data.getData());
                    if (!TextUtils.isEmpty(picPath)) {
                        //先绕过缓存
                        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                        GlideHelper.loadAvatar(this, idTechnicianHeadimage, picPath);
                        File imgFile = new File(picPath);

                        presenter.upLoadUserHead(imgFile);
                    }
                    break;
                //裁剪返回
                case CODE_CROP_REQUEST:

                    break;
                case HEAD_REQUEST:
                    // selectHead allows one image and enables compression, so the first entry's
                    // compressed path is the new avatar. It is shown locally at once and then
                    // uploaded; upLoadImageSuccess reports the outcome.
                    String headPath = (PictureSelector.obtainMultipleResult(data).get(0)).getCompressPath();
                    if (!TextUtils.isEmpty(headPath)) {
                        GlideHelper.loadAvatar(this, idTechnicianHeadimage, headPath);
                        File imgFile = new File(headPath);

                        presenter.upLoadUserHead(imgFile);
                    }

                    break;
                //选择照片完成
                case 188:
                    // Result of select(). mImgList briefly holds only the new local paths until
                    // uploadImgSuccess rebuilds it from all beans. For example, with 2 stored
                    // photos and 3 picked, it holds 3 paths, then after success 5 URLs, leaving
                    // imageSize at 1.
                    final List<LocalMedia> selectedList = PictureSelector.obtainMultipleResult(data);

                    mImgList.clear();
                    for (int i = 0; i < selectedList.size(); i++) {
                        mImgList.add(selectedList.get(i).getCompressPath());
                    }

                    List<File> files = new ArrayList<>();
                    if (mImgList.size() > 0) {
                        for (int i = 0; i < mImgList.size(); i++) {
                            files.add(new File(mImgList.get(i)));
                        }
                        presenter.upLoaduserImgs(files);
                    }

                    break;
                //返回手机
                case 2:
                    // The phone screen returns the new number under "mNewPhone"; an empty value
                    // keeps the shown number.
                    if (!TextUtils.isEmpty(data.getExtras().getString("mNewPhone"))) {
                        idTechnicianPhoneNumber.setText(data.getExtras().getString("mNewPhone"));

                    }
                    break;
                //返回个人标签
                case LABLES:
                    if (data != null) {
                        // Two labels are joined with a comma, for example ["a","b"] becomes "a,b".
                        // One label is shown alone, and any other count leaves the text unchanged
                        // and ends the method here.
                        mLables = data.getStringArrayListExtra("mLables");
                        if (mLables.size() == 2) {
                            id_technician_label_text.setText(mLables.get(0) + "," + mLables.get(1));
                        } else if (mLables.size() == 1) {
                            id_technician_label_text.setText(mLables.get(0));
                        } else {
                            return;
                        }
                    }

                    break;
                case DATAS:
                    if (data != null) {
                        // Shows the edited description; it is only sent to the server when the
                        // user saves.
                        mDatas = data.getStringExtra("mDatas");
                        id_technician_data_text.setText(mDatas);
                    }
                    break;
            }
        }
    }

    /**
     * 初始化图片加载
     */
    public void initImageLoad() {
        idTechnicianBigImage.setImageDrawable(null);
        idTechnicianTwoImage.setImageDrawable(null);
        idTechnicianThreeImage.setImageDrawable(null);
        idTechnicianFourImage.setImageDrawable(null);
        idTechnicianFiveImage.setImageDrawable(null);
        idTechnicianSixImage.setImageDrawable(null);

        idTechnicianBigImagePlus.setVisibility(View.VISIBLE);
        idTechnicianTwoImagePlus.setVisibility(View.VISIBLE);
        idTechnicianThreeImagePlus.setVisibility(View.VISIBLE);
        idTechnicianFourImagePlus.setVisibility(View.VISIBLE);
        idTechnicianFiveImagePlus.setVisibility(View.VISIBLE);
        idTechnicianSixImagePlus.setVisibility(View.VISIBLE);


    }

    /**
     * Redraws the slots from the beans. Slot i shows bean i's photo with its plus icon hidden, and
     * the rest show the plus icon with no drawable; only the first six beans are shown. mImgList
     * is rebuilt from the bean URLs in the same order, so pager positions match the slots.
     */
    private void setImages(List<ImgsBean> imgList) {
        mImgList.clear();
        for (int i = 0; i < 6; i++) {

            if (imgList.size() > i) {
                mImgList.add(GlideHelper.withHead(imgList.get(i).getPhotoUrl()));
                imgViewList.get(i).setVisibility(View.VISIBLE);
                mPlusImgList.get(i).setVisibility(View.GONE);
                GlideHelper.loadWithHead(this, imgViewList.get(i), imgList.get(i).getPhotoUrl());
            } else {
                mPlusImgList.get(i).setVisibility(View.VISIBLE);
                imgViewList.get(i).setImageDrawable(null);
            }
        }

        // Free slots left, used as the picker's maximum selection; for example, 4 beans leave 2.
        imageSize = 6 - imgList.size();

    }

    /**
     * Free slot count; it starts at 6 and is recomputed by setImages.
     */
    private int imageSize = 6;
    /**
     * 调用相册
     */
    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CODE_PIC_REQUEST);

    }

    /**
     * 裁剪图片
     *
     * @param uri 需要裁剪的图片的Uri
     */
    private void cropPic(Uri uri) {
        // A null Uri returns early, so no crop screen opens.
        if (uri == null) {
            return;
        }
        // Asks the crop screen for a 1:1 selection scaled to 320 by 320. With return-data set, the
        // image comes back in the result intent under CODE_CROP_REQUEST.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //设置源文件和类型,类型为图片类型
        intent.setDataAndType(uri, "image/*");
        //设置裁剪
        intent.putExtra("crop", "true");
        //裁剪框的宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置裁剪图片宽高,裁剪后返回的数据
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CODE_CROP_REQUEST);
    }

    /**
     * Creates an empty JPEG in the public DCIM folder and stores its Uri in imageUri before
     * launching the camera. The CODE_CAMERA_REQUEST branch reads imageUri to find the shot.
     */
    public void takePohto() {
        //用于保存调用相机拍照后所生成的文件
        fileName = "easyasset" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));

        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(path, fileName + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            // If the file cannot be created, the stack trace is only printed and the camera is
            // still launched with the same Uri.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //跳转到调用系统相机
        imageUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //"android.media.action.IMAGE_CAPTURE"
        //设置拍摄照片后图片保存到文件的Uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CODE_CAMERA_REQUEST);
    }

    /**
     * Static, so it is set before the imageUri field is built from it. It points to temp.jpg at
     * the external storage root and is used only until takePohto replaces imageUri.
     */
    private static final String IMAGE_FILE_LOCATION = "file:///" + Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";

    /**
     * Copies the user info into the views. The cursor goes to the end of the name, sex maps to a
     * code, and the phone row shows bound or unbound. Portfolio slots are filled only when the
     * opus list is non-empty; otherwise they stay blank from initImageLoad.
     */
    private void setData() {
        GlideHelper.loadAvatar(this, idTechnicianHeadimage, userInfo.getPhoto());
        idTechnicianInputNameEdittext.setText(userInfo.getUserName());
        idTechnicianInputNameEdittext.setSelection(userInfo.getUserName().length());
        //设置性别
        if ("1".equals(userInfo.getSex())) {
            technician_sex_text.setText("男");
        } else {
            technician_sex_text.setText("女");
            mSex = "2";
        }
        //设置手机号码
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            // Bound: the phone number and the bound icon are shown and the action text reads
            // "已绑定". Unbound: the icon is hidden and the text reads "绑定".
            isBindPhone = true;
            idTechnicianSettingIsbindImage.setVisibility(View.VISIBLE);
            idTechnicianPhoneNumber.setText(userInfo.getPhone());
            idTechnicianTobindPhone.setText("已绑定");
        } else {
            isBindPhone = false;
            idTechnicianSettingIsbindImage.setVisibility(View.GONE);
            idTechnicianTobindPhone.setText("绑定");
        }

        //设置个人描述
        id_technician_data_text.setText(userInfo.getRemarks());
        id_technician_label_text.setText(userInfo.getAppuserLabel());

        //设置图片
        if (userInfo.getOpus().size() > 0) {
            setImgsData(userInfo.getOpus());
        }


    }

    /**
     * Server-side photo beans in slot order. Slot i's delete id is BeanList.get(i).getId(), so
     * this list must stay aligned with what setImages drew.
     */
    List<ImgsBean> BeanList = new ArrayList<>();

    /**
     * Keeps the given list itself as BeanList, with no copy, then redraws every slot from it.
     */
    private void setImgsData(List<ImgsBean> imgsBeanList) {

        BeanList = imgsBeanList;

        setImages(imgsBeanList);
    }

    @Override
    public void upLoadImageSuccess() {
        // Reports only a successful avatar upload; the failure callback below shows nothing.
        ToastUtils.showShortToast("头像上传成功");
    }

    @Override
    public void upLoadImageFailure(String error) {

    }

    /**
     * Called after the save upload succeeds: it confirms and closes the screen.
     */
    @Override
    public void upLoadNameSexSuccess() {
        isChange = true;
        ToastUtils.showShortToast("修改成功");
        finish();
    }

    @Override
    public void upLoadNameSexFailure(String error) {

    }

    /**
     * Appends the newly stored beans after the existing ones and redraws. New photos fill the next
     * free slots, so bean order and slot order stay the same.
     */
    @Override
    public void uploadImgSuccess(List<ImgsBean> imgsBeanList) {

        for (int i = 0; i < imgsBeanList.size(); i++) {
            BeanList.add(imgsBeanList.get(i));
        }

        setImgsData(BeanList);

    }

    @Override
    public void uploadImgError(String error) {

    }

    /**
     * The presenter hands back the full list after deletion; redrawing moves the remaining photos
     * up so no gap is left.
     */
    @Override
    public void delImgSuccess(List<ImgsBean> imgsBeanList) {

        setImgsData(imgsBeanList);

    }

    /**
     * Set by the sex, label and description actions. When true, the back button and back key ask
     * for confirmation before closing.
     */
    private boolean isChange = false;

    /**
     * 提示窗口
     *
     * @param title
     * @param msg
     */
    private void showExitDialog(String title, String msg) {
        new DialogBuilder(this)
                .title(title)
                .message(msg)
                .cancelText("确定")
                .sureText("继续编辑")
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

                    }
                })
                .build().show();
    }

    /**
     * Image addresses handed to the photo pager, in slot order after setImages.
     */
    private List<String> mImgList = new ArrayList<>();

    /**
     * Wraps mImgList in a serializable MyImgsListModel under "dataBean" and passes the tapped slot
     * as "currentPosition", so the pager opens on that photo.
     */
    private void initentImgPager(int currentPostiton) {
        ToastUtils.showShortToastCenter("有图片");
        MyImgsListModel model = new MyImgsListModel();
        model.setData(mImgList);
        Intent intent = new Intent(this, PhotoViewPagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", model);
        intent.putExtras(bundle);
        intent.putExtra("currentPosition", currentPostiton);

        this.startActivityForResult(intent, PHOTO_VIEW_CODE);
    }

    /**
     * Handles the sex popup opened with "男","女": the top item sets male "1" and the bottom item
     * sets female "2". The popup is dismissed before either choice.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            WindowUtil.dissPopWindow();
            switch (v.getId()) {
                case R.id.item_popupwindows_bottom:
                    technician_sex_text.setText("女");
                    mSex = "2";
                    break;
                case R.id.item_popupwindows_top:
                    technician_sex_text.setText("男");
                    mSex = "1";
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Camera-or-album popup handler: the bottom item goes to the avatar picker and the top item to
     * camera capture, both through the permission check.
     */
    private View.OnClickListener cameraItemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            WindowUtil.dissPopWindow();
            switch (v.getId()) {
                case R.id.item_popupwindows_bottom:
                    // 打开相册
                    requestPermission(PHOTO_PICTURE);
                    break;
                case R.id.item_popupwindows_top:
                    // 打开拍照
                    requestPermission(PHOTO_CAMERA);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 图片控件与添加按钮列表
     */
    List<ImageView> imgViewList = new ArrayList<>();
    /**
     * Plus icons in the same slot order as imgViewList.
     */
    private List<ImageView> mPlusImgList = new ArrayList<>();

    /**
     * The order here fixes the slot index used everywhere else: 0 is the big image through 5 the
     * sixth. It is called once from initView; a second call would append the views again.
     */
    private void setImageViewList() {

        imgViewList.add(idTechnicianBigImage);
        imgViewList.add(idTechnicianTwoImage);
        imgViewList.add(idTechnicianThreeImage);
        imgViewList.add(idTechnicianFourImage);
        imgViewList.add(idTechnicianFiveImage);
        imgViewList.add(idTechnicianSixImage);
        mPlusImgList.add(idTechnicianBigImagePlus);
        mPlusImgList.add(idTechnicianTwoImagePlus);
        mPlusImgList.add(idTechnicianThreeImagePlus);
        mPlusImgList.add(idTechnicianFourImagePlus);
        mPlusImgList.add(idTechnicianFiveImagePlus);
        mPlusImgList.add(idTechnicianSixImagePlus);
    }

    /**
     * A long press on an empty slot opens the picker like a tap. On a filled slot it offers
     * deletion using the bean at the same index, which relies on setImages having drawn BeanList
     * in slot order.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            //大图片
            case R.id.id_technician_big_image:
                if (idTechnicianBigImage.getDrawable() == null) {
                    requestPermission(PHOTO_SELECT);
                } else {
                    showDelDialog(BeanList.get(0).getId(), 0);
                }


                break;
            //第二图片
            case R.id.id_technician_two_image:
                if (idTechnicianTwoImage.getDrawable() == null) {
                    requestPermission(PHOTO_SELECT);
                } else {

                    showDelDialog(BeanList.get(1).getId(), 1);
                }
                break;
            //第三图片
            case R.id.id_technician_three_image:
                if (idTechnicianThreeImage.getDrawable() == null) {
                    requestPermission(PHOTO_SELECT);
                } else {
                    showDelDialog(BeanList.get(2).getId(), 2);

                }
                break;
            //第四图片
            case R.id.id_technician_four_image:
                if (idTechnicianFourImage.getDrawable() == null) {
                    requestPermission(PHOTO_SELECT);
                } else {

                    showDelDialog(BeanList.get(3).getId(), 3);
                }
                break;
            //第五图片
            case R.id.id_technician_five_image:
                if (idTechnicianFiveImage.getDrawable() == null) {
                    requestPermission(PHOTO_SELECT);
                } else {
                    showDelDialog(BeanList.get(4).getId(), 4);
                }
                break;
            //第六图片
            case R.id.id_technician_six_image:
                if (idTechnicianSixImage.getDrawable() == null) {
                    requestPermission(PHOTO_SELECT);
                } else {

                    showDelDialog(BeanList.get(5).getId(), 5);
                }
                break;
        }
        // Returning true consumes the long press, so the same press does not also fire onClick.
        return true;
    }


    /**
     * Only the sure button acts: it passes the whole bean list, the photo id and the slot index to
     * the presenter, and the new list comes back through delImgSuccess.
     */
    private void showDelDialog(String id, int position) {
        new DialogBuilder(this)
                .title("提示")
                .message("确定删除此图片?")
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
                        presenter.delImg(BeanList, id, position);
                    }
                })
                .build().show();
    }

    /**
     * Picks between 1 and imageSize photos, each cropped to 4:3 and compressed at quality 20. They
     * return under request code 188, where the compressed paths are read.
     */
    private void select() {
        // 多选模式,结果请求码 188
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(imageSize)
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .enableCrop(true)
                .compress(true)
                .previewImage(true)
                .cropCompressQuality(20)
                .withAspectRatio(4, 3)
                .forResult(188);

    }

    /**
     * Same picker limited to a single 1:1 crop, used for the avatar; the result returns under
     * HEAD_REQUEST.
     */
    private void selectHead() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .enableCrop(true)
                .compress(true)
                .previewImage(true)
                .cropCompressQuality(20)
                .withAspectRatio(1, 1)
                .forResult(HEAD_REQUEST);

    }

    private static final int HEAD_REQUEST = 0x6E;

    /**
     * Intercepts the back key when it is pressed and returns true, so the default back handling
     * never runs and only the exit dialog or finish applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://监控/拦截/屏蔽返回键
                if (isChange) {
                    showExitDialog("确认退出吗?", "当前更改的内容并未保存");
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the back key is released with no unsaved changes, the activity finishes here as
        // well, and the event still goes on to normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !isChange) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }
}

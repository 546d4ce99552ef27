/*
 * Builds the personal-profile tab: avatar, name, sex icon, settlement status and verification
 * status, plus rows that open the related screens. Views are bound in onViewCreated. Every
 * onResume creates a new UserPresenter and requests the user again, so the page refreshes each
 * time it comes back into view. getUserInfoSuccess stores the UserInfo and the joinJumpFrom flag,
 * which onClick and the jump helpers then read when building intents. Screens opened for a result
 * are told apart by the three request codes in onActivityResult, which either reloads the user or
 * updates the verification row directly.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvefen.miyareservation.BaseFragment;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.login.model.UserInfo;
import com.cyvefen.miyareservation.user.connector.UserContract;
import com.cyvefen.miyareservation.user.presenter.UserPresenter;
import com.cyvefen.miyareservation.utils.GlideHelper;

/**
 * description 个人页fragment
 */
public class UserFragment extends BaseFragment implements View.OnClickListener, UserContract.View {
    private ImageView idTitlebarLeftImage;
    private TextView idTitlebarCenterText;
    private TextView idTitlebarRightText;
    private ImageView idUserSettingImage;
    private ImageView idUserHeadImage;

    private LinearLayout idUserDataLayout;
    private TextView idUserNameText;
    private TextView idUserDataText;
    private RelativeLayout idUserMyMoneyLayout;
    private RelativeLayout idUserSesameLayout;
    private RelativeLayout idUserCollectionLayout;
    private TextView idUserSesameText;
    private RelativeLayout idUserAddressLayout;
    private RelativeLayout idUserPhoneUsLayout;
    private ImageView id_user_sex_image;//性别
    private RelativeLayout join_place_layout;//入驻入口
    private RelativeLayout id_user_change_pass_layout;//修改密码
    private TextView user_join_text;//用户入驻状态
    private TextView isprove_text;//认证状态
    private ImageView prove_img;//认证图标是否显示


    //请求码
    protected static final int USER_CODE = 1;
    /**
     * The request codes must stay distinct, since onActivityResult picks its branch by the code
     * alone.
     */
    protected static final int TECHNICIAN_CODE = 2;
    protected static final int PROVE = 3;

    /**
     * True sends the settlement row to JoinBeforeActivity and false to JoinProgressActivity. It
     * starts true, so taps before the first load go to JoinBeforeActivity, and getUserInfoSuccess
     * sets it from the enter state.
     */
    protected boolean joinJumpFrom=true;//入驻跳转判断


    private UserContract.Presenter presenter;
    /**
     * Holds the last loaded user; initView sets a freshly constructed UserInfo, so clicks before
     * the first load read that object instead of null.
     */
    private UserInfo userInfo;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected void initView(View view) {
       user_join_text = (TextView) view.findViewById(R.id.user_join_text);
        join_place_layout = (RelativeLayout) view.findViewById(R.id.join_place_layout);
        id_user_change_pass_layout = (RelativeLayout) view.findViewById(R.id.id_user_change_pass_layout);


        isprove_text = (TextView) view.findViewById(R.id.isprove_text);
        prove_img = (ImageView) view.findViewById(R.id.prove_img);


        idUserSettingImage = (ImageView) view.findViewById(R.id.id_user_setting_image);
        idUserHeadImage = (ImageView) view.findViewById(R.id.id_user_head_image);

        idUserDataLayout = (LinearLayout) view.findViewById(R.id.id_user_data_layout);
        idUserNameText = (TextView) view.findViewById(R.id.id_user_name_text);
        idUserDataText = (TextView) view.findViewById(R.id.id_user_data_text);

        idUserMyMoneyLayout = (RelativeLayout) view.findViewById(R.id.id_user_my_money_layout);

        idUserSesameLayout = (RelativeLayout) view.findViewById(R.id.id_user_sesame_layout);

        idUserCollectionLayout = (RelativeLayout) view.findViewById(R.id.id_user_collection_layout);

        idUserSesameText = (TextView) view.findViewById(R.id.id_user_sesame_text);

        idUserAddressLayout = (RelativeLayout) view.findViewById(R.id.id_user_address_layout);

        idUserPhoneUsLayout = (RelativeLayout) view.findViewById(R.id.id_user_phone_us_layout);

        id_user_sex_image=view.findViewById(R.id.id_user_sex_image);

        join_place_layout.setOnClickListener(this);
        id_user_change_pass_layout.setOnClickListener(this);

        idUserSesameLayout.setOnClickListener(this);
        idUserCollectionLayout.setOnClickListener(this);
        idUserAddressLayout.setOnClickListener(this);
        idUserSettingImage.setOnClickListener(this);
        idUserDataLayout.setOnClickListener(this);
        idUserHeadImage.setOnClickListener(this);
        idUserPhoneUsLayout.setOnClickListener(this);
        idUserMyMoneyLayout.setOnClickListener(this);
        userInfo=new UserInfo();

    }

    protected void initData() {
        // A new presenter replaces the old one on each call, bound to the hosting activity.
        presenter = new UserPresenter(this, mActivity);
        presenter.getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here, rather than once in onViewCreated, reloads the profile after any screen
        // opened from this page closes.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_user_setting_image:
                startActivity(new Intent(mActivity, UserSettingActivity.class));
                break;
            case R.id.id_user_head_image:
                accordingTypeJump();
                break;
            case R.id.id_user_data_layout:
                accordingTypeJump();
                break;
            case R.id.id_user_sesame_layout://芝麻认证
                Intent intent=new Intent();
                // Passes the phone from whatever UserInfo is current, so before the first load it
                // comes from the placeholder object.
                intent.putExtra("phone",userInfo.getPhone());
                intent.setClass(mActivity,ProveActivity.class);
                // Started for a PROVE result so the verification row can be updated on return.
                startActivityForResult(intent,PROVE);

                break;
            case R.id.id_user_collection_layout:
                startActivity(new Intent(mActivity, CollectionActivity.class));
                break;
            case R.id.id_user_address_layout:
                startActivity(new Intent(mActivity, AddressLongListActivity.class));
                break;
            case R.id.id_user_phone_us_layout:
                startActivity(new Intent(mActivity, ContactUsActivity.class));
                break;
            case R.id.join_place_layout:

                // The flag is read at tap time, so the target follows the most recent successful
                // load.
                if (joinJumpFrom) {
                    startActivity(new Intent(mActivity,JoinBeforeActivity.class));
                }else {
                    startActivity(new Intent(mActivity, JoinProgressActivity.class));
                }


                break;
            case R.id.id_user_change_pass_layout:
                startActivity(new Intent(mActivity, ChangePassActivity.class));
                break;
            case R.id.id_user_my_money_layout:
                jumpMoneyType();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The resultCode is not checked; each branch acts only when an Intent came back.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case USER_CODE:
                if (data != null) {
                    // A missing extra defaults to true, so a returned Intent without "isChanged"
                    // still triggers a reload.
                    boolean isChanged = data.getBooleanExtra("isChanged", true);
                    if (isChanged) {
                        // presenter is already set here: onResume ran before this fragment could
                        // start the screen, and the result is delivered before the next onResume.
                        presenter.getUserInfo();
                    }
                }
                break;
            case TECHNICIAN_CODE:
                if (data != null) {
                    // The technician screen reports back under "isProve", which also defaults to
                    // true.
                    boolean isChanged = data.getBooleanExtra("isProve", true);
                    if (isChanged) {
                        presenter.getUserInfo();
                    }
                }

                break;
            case PROVE:
                    if (data!=null) {
                        // Updates the verification row locally instead of refetching; as above, a
                        // missing extra counts as verified.
                        boolean isProve = data.getBooleanExtra("isProve", true);
                        if (isProve) {
                            prove_img.setVisibility(View.VISIBLE);
                            isprove_text.setText("已认证完成");

                        }else {
                            prove_img.setVisibility(View.GONE);
                            isprove_text.setText("去认证");
                        }
                    }

                break;
        }

    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        this.userInfo=userInfo;
        GlideHelper.loadAvatar(mActivity,idUserHeadImage,userInfo.getPhoto());
        idUserNameText.setText(userInfo.getUserName());
        // Only "1" gives the male icon; any other value, null included, gives the female one.
        if ("1".equals(userInfo.getSex())) {
            id_user_sex_image.setImageResource(R.mipmap.user_man_image);
        }else {
            id_user_sex_image.setImageResource(R.mipmap.user_woman_image);
        }
        // Enter state "0" means not settled and keeps joinJumpFrom true. States "1" to "3" show
        // the review text and route later taps to the progress screen. Any other string leaves the
        // text and the flag as they were.
        switch (userInfo.getEnterState()){
            case "0" ://0:未入驻
                user_join_text.setText("");
                joinJumpFrom=true;

                break;
            case "1":  //1:审核中
                user_join_text.setText("审核中");
                joinJumpFrom=false;

                break;
            case "2":  //2:审核通过
                user_join_text.setText("审核通过");
                joinJumpFrom=false;

                break;
            case "3":  //3:审核未通过
                user_join_text.setText("审核未通过");
                joinJumpFrom=false;

                break;
        }
        // When auth is "1", the verified icon and text are shown and the verification row stops
        // taking clicks.
        if ("1".equals(userInfo.getAuth())) {
          prove_img.setVisibility(View.VISIBLE);
          isprove_text.setText("已认证完成");
          idUserSesameLayout.setClickable(false);

        }else {
            prove_img.setVisibility(View.GONE);
            isprove_text.setText("去认证");
        }


    }

    @Override
    public void getUserInfoFailure(String msg) {

    }

    //根据不同的用户身份跳转不同的页面
    private void accordingTypeJump() {
        Intent intent = new Intent();
        // User type "2" opens the technician settings screen under TECHNICIAN_CODE. Every other
        // type opens the plain user settings screen under USER_CODE. Both receive the current
        // UserInfo as the "userInfo" extra.
        if ("2".equals(userInfo.getUserType())) {
            intent.setClass(mActivity, TechnicianUserSettingActivity.class);
            intent.putExtra("userInfo", userInfo);
            startActivityForResult(intent, TECHNICIAN_CODE);
        } else {
            intent.setClass(mActivity, UserInfoSettingActivity.class);
            intent.putExtra("userInfo", userInfo);
            startActivityForResult(intent, USER_CODE);
        }
    }

    //跳转我的钱包
    private void jumpMoneyType() {
        Intent intent = new Intent();
        intent.setClass(mActivity, MyMoneyBagActivity.class);
        // The wallet screen is started without a request code, so the only refresh on return is
        // the onResume reload.
        intent.putExtra("userInfo", userInfo);
        startActivity(intent);
    }
}

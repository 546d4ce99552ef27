/*
 * Form for adding a contact address: name, phone, a place chosen in SearchLocationActivity and a
 * detailed address, saved through AddAddressPresenter. Tapping the address row opens the picker
 * for a result. onActivityResult stores the place name and coordinates and sets isAddressPicked,
 * which the save button requires. After a successful save the screen returns RESULT_OK with a
 * "result" string extra and finishes. AddressListActivity reloads its list whenever that extra is
 * non-null. Once the picker has been opened, the back button asks before leaving.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.services.help.Tip;
import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.connector.AddAddressContract;
import com.cyvefen.miyareservation.user.presenter.AddAddressPresenter;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.ToastUtils;

/**
 * Description:
 * 添加个人地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener, AddAddressContract.View {

    /**
     * Request code for SearchLocationActivity; its result is accepted only together with result
     * code SearchLocationActivity.RESULT_CODE_INPUTTIPS.
     */
    private static final int REQUEST_PLACE = 1;
    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle;
    private TextView idTitlebarMune;
    /**
     * Filled only from the picker result. They stay 0.0 until a place is picked and are sent as
     * decimal strings on save.
     */
    private double longitude;
    private double latitude;

    private EditText inputDetaliAddressEdit;
    private RelativeLayout selectAddressLayout;
    private TextView mAddress;
    private EditText inputNameEdit;
    private EditText inputPhoneEdit;
    /**
     * Becomes true once the picker returns a Tip with a non-null name and is never reset. A later
     * pick without a name keeps the earlier place and coordinates.
     */
    private boolean isAddressPicked = false;
    /**
     * Set the moment the picker is opened, even if nothing is chosen, and never cleared. Typing in
     * the text fields alone does not set it.
     */
    private boolean isChange = false;

    private AddAddressContract.Presenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {

        mAddress = (TextView) findViewById(R.id.address_address);

        idTitlebarImg = (ImageView)findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = (TextView)findViewById(R.id.id_titlebar_title);
        idTitlebarMune = (TextView)findViewById(R.id.id_titlebar_mune);

        inputNameEdit = (EditText)findViewById(R.id.input_name_edit);
        inputPhoneEdit = (EditText)findViewById(R.id.input_phone_edit);
        selectAddressLayout = (RelativeLayout)findViewById(R.id.select_address_layout);
        inputDetaliAddressEdit = (EditText)findViewById(R.id.input_detali_address_edit);

        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarTitle.setText("我的地址");
        idTitlebarMune.setVisibility(View.VISIBLE);
        idTitlebarMune.setText(R.string.save);

        idTitlebarImg.setOnClickListener(this);
        idTitlebarMune.setOnClickListener(this);
        selectAddressLayout.setOnClickListener(this);
        // The activity acts both as the presenter's view and as its context.
        presenter = new AddAddressPresenter(this,this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_titlebar_img:
                // Only the picker flag counts as a change, so leaving after typing alone skips the
                // dialog.
                if (isChange) {
                    showExitDialog("确认退出吗?", "当前更改的内容并未保存");
                }else {
                    finish();
                }
                break;
            case R.id.id_titlebar_mune:
                // The emptiness checks come first. If any of the four fields is blank, the user
                // sees 请将信息填写完整 even when no place was picked; the 请选择地址 toast only shows once
                // every field has text.
                if (!TextUtils.isEmpty(mAddress.getText().toString())
                        &&!TextUtils.isEmpty(inputPhoneEdit.getText().toString())
                        &&!TextUtils.isEmpty(inputDetaliAddressEdit.getText().toString())
                        &&!TextUtils.isEmpty(inputNameEdit.getText().toString())){
                    if (isAddressPicked){
                        String name = inputNameEdit.getText().toString();
                        String phone = inputPhoneEdit.getText().toString();
                        String detailAddress = inputDetaliAddressEdit.getText().toString();
                        String address = mAddress.getText().toString();
                        // Coordinates are turned into strings by concatenation, e.g. 39.9 becomes
                        // "39.9". Argument order is address, phone, detail, latitude, longitude,
                        // name.
                        presenter.addMyAddress(address,phone,detailAddress,latitude+"",longitude+"",name);
                    }
                    else {
                        ToastUtils.showShortToast("请选择地址");
                    }
                }
                else {
                    ToastUtils.showShortToast("请将信息填写完整");
                }
                break;
            case R.id.select_address_layout:
                isChange = true;
                Intent intent = new Intent(AddAddressActivity.this, SearchLocationActivity.class);
                startActivityForResult(intent,REQUEST_PLACE);
                break;
            default:
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on this screen's request code with the picker's RESULT_CODE_INPUTTIPS and a
        // non-null intent. A matching result is expected to carry a Tip under "tip".
        if (requestCode == REQUEST_PLACE && resultCode == SearchLocationActivity.RESULT_CODE_INPUTTIPS && data != null){
            Tip tipItem = data.getParcelableExtra("tip");
            if (tipItem.getName() != null){
                isAddressPicked = true;
                mAddress.setText(tipItem.getName());
                // Both coordinates fall back to 0.0 when the extras are absent.
                longitude = data.getDoubleExtra("longitude", 0.0);
                latitude = data.getDoubleExtra("latitude", 0.0);
            }
        }
    }

    @Override
    public void addAddressSuccess() {
        ToastUtils.showShortToast("添加地址成功");
        // AddressListActivity checks only that the "result" string is non-null. It ignores the
        // result code and the string's content.
        Intent intent =new Intent();
        intent.putExtra("result", "My name is Sam Example");
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void addCodeFailure(String message) {

    }

    private void showExitDialog(String title, String message) {
        // The roles are swapped in the labels. The cancel button, labelled 确定, finishes the screen
        // and drops the unsaved input. The sure button, labelled 继续编辑, has an empty handler, so
        // the form stays as it is.
        new DialogBuilder(AddAddressActivity.this)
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
                .build()
                .show();
    }
}

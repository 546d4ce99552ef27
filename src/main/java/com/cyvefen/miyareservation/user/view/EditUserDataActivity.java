/*
 * Edits one piece of text and returns it to the screen that launched it. The text arrives in the
 * "mDatas" extra, is shown in an EditText, and the title-bar "保存" button sends the edited text
 * back under the same key with RESULT_OK before closing. The back image closes without setting a
 * result, so the caller gets the default RESULT_CANCELED.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;

/**
 * 编辑用户信息
 */
public class EditUserDataActivity extends BaseActivity implements View.OnClickListener {


    private EditText edittextInputDataEdit;//输入框
    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle, idTitlebarMune;
    /**
     * Text passed in by the caller; it stays null when the extra is absent.
     */
    private String mDatas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edittext_data);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mDatas = intent.getStringExtra("mDatas");

        }
        //toolbar
        idTitlebarImg = findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = findViewById(R.id.id_titlebar_title);
        idTitlebarMune = findViewById(R.id.id_titlebar_mune);
        //输入框
        edittextInputDataEdit = findViewById(R.id.edittext_input_data_edit);
        //点击事件
        idTitlebarImg.setOnClickListener(this);
        idTitlebarMune.setOnClickListener(this);
        idTitlebarMune.setVisibility(View.VISIBLE);
        idTitlebarMune.setText("保存");
        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarTitle.setText("个人简介");
        //设置数据
        edittextInputDataEdit.setText(mDatas);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_titlebar_img:
                finish();
                break;
            case R.id.id_titlebar_mune:
                //内容不为空时返回结果
                if (!TextUtils.isEmpty(edittextInputDataEdit.getText().toString())) {
                    Intent intent = new Intent();
                    // The reply uses the same "mDatas" key as the incoming extra, so the caller
                    // reads it back with that key.
                    intent.putExtra("mDatas", edittextInputDataEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}

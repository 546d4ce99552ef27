/*
 * Shows three agreement rows and opens JoinAgreementActivity for the tapped one, passing a type
 * code in the "mUrlType" extra. The title-bar image closes the screen.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Constant;

public class AllAgreementActivity extends BaseActivity implements View.OnClickListener {
    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle, idTitlebarMune;
    /**
     * Three tappable rows; which one is tapped decides the type code sent to the next screen.
     */
    private RelativeLayout idOneLayout, idTwoLayout, idThreeLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_agreement);
        initView();
    }

    private void initView() {
        idTitlebarImg = findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = findViewById(R.id.id_titlebar_title);
        idTitlebarMune = findViewById(R.id.id_titlebar_mune);
        idOneLayout = findViewById(R.id.id_one_layout);
        idTwoLayout = findViewById(R.id.id_two_layout);
        idThreeLayout = findViewById(R.id.id_three_layout);

        // The back image is made visible and wired to finish() through onClick.
        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarImg.setOnClickListener(this);
        idOneLayout.setOnClickListener(this);
        idTwoLayout.setOnClickListener(this);
        idThreeLayout.setOnClickListener(this);

        idTitlebarTitle.setText("协议及声明");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_titlebar_img:
                finish();
                break;
            // The rows pass JOIN_TYPE, PRIVACYTYPE and SERVICE_TYPE (1004, 1006 and 1005) in that
            // order. Each value must match one that JoinAgreementActivity handles.
            case R.id.id_one_layout:
                // Each case builds its own explicit intent, and only the "mUrlType" value differs
                // between them, so a new row needs a new case and a matching type code.
                Intent intent1 = new Intent();
                intent1.putExtra("mUrlType", Constant.JOIN_TYPE);
                intent1.setClass(AllAgreementActivity.this, JoinAgreementActivity.class);
                startActivity(intent1);
                break;
            case R.id.id_two_layout:
                Intent intent2 = new Intent();
                intent2.putExtra("mUrlType", Constant.PRIVACYTYPE);
                intent2.setClass(AllAgreementActivity.this, JoinAgreementActivity.class);
                startActivity(intent2);
                break;
            case R.id.id_three_layout:
                Intent intent3 = new Intent();
                intent3.putExtra("mUrlType", Constant.SERVICE_TYPE);
                intent3.setClass(AllAgreementActivity.this, JoinAgreementActivity.class);
                startActivity(intent3);
                break;
        }
    }
}

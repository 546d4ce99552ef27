/*
 * Intro screen shown before applying to join. It holds no data and makes no requests. The
 * title-bar image closes it, the agreement text opens JoinAgreementActivity with a type extra, and
 * the apply button opens NewJoinPlaceActivity and then finishes this screen. All three views share
 * one click listener, which tells them apart by id.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Constant;

/**
 * 入驻前: what joining means and what the application needs, a link to the join agreement, and
 * the button into the application form.
 */
public class JoinBeforeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle;
    private TextView joinBeforeAgreement;
    private Button joinBeforeButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_before);
        initView();
    }

    private void initView() {
        idTitlebarImg = findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = findViewById(R.id.id_titlebar_title);
        joinBeforeAgreement = findViewById(R.id.join_before_agreement);
        joinBeforeButton = findViewById(R.id.join_before_button);

        // The shared title bar's image is shown and used as the back control on this screen.
        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarTitle.setText(R.string.join_before_title);
        idTitlebarImg.setOnClickListener(this);
        joinBeforeAgreement.setOnClickListener(this);
        joinBeforeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.id_titlebar_img:
                finish();
                break;
            case R.id.join_before_agreement:
                intent = new Intent(this, JoinAgreementActivity.class);
                // The key and the value must match what JoinAgreementActivity reads, or the
                // agreement screen cannot tell which content to show.
                intent.putExtra("mUrlType", Constant.JOIN_TYPE);
                startActivity(intent);
                break;
            case R.id.join_before_button:
                // The form is started before finish(), so it opens on top and this intro is
                // removed underneath it.
                intent = new Intent(this, NewJoinPlaceActivity.class);
                startActivity(intent);
                // As on the progress page: after a successful application the form opens the
                // progress page, and back from there should not land on this intro again.
                finish();
                break;
        }
    }
}

/*
 * Shows how far the user's entry application has got. onCreate loads the layout, colours the
 * status bar, looks up the views and then creates a JoinProgressPresenter and asks it for the
 * progress. getMyProgress, the contract's View method, takes the resulting JoinPlaceBean, and its
 * isDispose code picks the image, texts and which of two areas is visible. Code "2" shows login
 * details, made of the phone saved under "userPhone" and the bean's password. The other handled
 * codes show the button area instead, whose button opens NewJoinPlaceActivity and closes this
 * screen.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.connector.JoinProgressContrect;
import com.cyvefen.miyareservation.user.model.JoinPlaceBean;
import com.cyvefen.miyareservation.user.presenter.JoinProgressPresenter;
import com.cyvefen.miyareservation.utils.SPUtils;

/**
 * 入驻申请进度
 */
public class JoinProgressActivity extends BaseActivity implements View.OnClickListener, JoinProgressContrect.View {
    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle;
    private ImageView idTitlebarStar;
    private LinearLayout passLayout;
    private TextView joinProgressPassword;
    private TextView joinProgressUsername;
    private Button joinProgressButton;
    private RelativeLayout button_layout;
    private ImageView joinStateImg;
    private TextView joinStateText;
    private TextView joinStateTextLittle;
    private JoinProgressPresenter joinProgressPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_progress);
        // setStatusBar is marked as needing Lollipop, because the window status bar colour calls
        // do not exist on older APIs. This check keeps older devices from reaching them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBar();
        }
        // Views are looked up before the presenter is created and asked for progress, so every
        // field getMyProgress writes to is already set.
        initView();
        initData();
    }


    private void initView() {
        button_layout = findViewById(R.id.button_layout);
        idTitlebarImg = findViewById(R.id.id_titlebar_img);
        idTitlebarTitle = findViewById(R.id.id_titlebar_title);
        idTitlebarStar = findViewById(R.id.id_titlebar_star);
        joinStateImg = findViewById(R.id.join_state_img);
        joinStateText = findViewById(R.id.join_state_text);
        joinStateTextLittle = findViewById(R.id.join_state_text_little);
        passLayout = findViewById(R.id.pass_layout);
        joinProgressUsername = findViewById(R.id.join_progress_username);
        joinProgressPassword = findViewById(R.id.join_progress_password);
        joinProgressButton = findViewById(R.id.join_progress_button);

        // The title bar image is used as the back control, and onClick finishes the screen when it
        // is tapped.
        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarImg.setOnClickListener(this);
        joinProgressButton.setOnClickListener(this);
        idTitlebarTitle.setText("申请进度");
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void setStatusBar() {
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // translucent status flag is cleared, so both flags are set first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
    }

    private void initData() {
        joinProgressPresenter = new JoinProgressPresenter(this);
        joinProgressPresenter.getMyProgress();
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the title image and the join button register this listener, so only those two ids
        // are handled.
        switch (v.getId()) {
            case R.id.id_titlebar_img:
                finish();
                break;
            case R.id.join_progress_button:
                // Reapplying opens the application form and finishes this screen, so going back
                // from the form does not return to the old progress.
                intent = new Intent(this, NewJoinPlaceActivity.class);
                startActivity(intent);
                finish();
                break;

        }
    }

    @Override
    public void getMyProgress(JoinPlaceBean joinPlaceBean) {
        // isDispose is compared as a string. A value other than "0" to "3" matches no case and
        // leaves the layout's default views untouched. Case "0" only swaps the visible areas and
        // keeps the default image and texts, while case "1" also changes the image.
        switch (joinPlaceBean.getIsDispose()) {
            case "0":
                passLayout.setVisibility(View.GONE);
                button_layout.setVisibility(View.VISIBLE);
                break;
            case "1":
                passLayout.setVisibility(View.GONE);
                button_layout.setVisibility(View.VISIBLE);
                joinStateImg.setImageResource(R.mipmap.join_progress_no);
                break;
            case "2":
                joinStateImg.setImageResource(R.mipmap.join_progress_ok);
                joinStateText.setText("审核通过");
                joinStateTextLittle.setText("您的入驻申请已通过, 请使用以下信息登录商家后台");
                passLayout.setVisibility(View.VISIBLE);
                button_layout.setVisibility(View.GONE);
                // The empty-string concatenation turns whatever SPUtils returns into text, with ""
                // as the default when no phone was saved. The username shown is that stored phone.
                joinProgressUsername.setText(""+SPUtils.get(this, "userPhone", ""));
                joinProgressPassword.setText(joinPlaceBean.getPassword());
                break;
            case "3":
                passLayout.setVisibility(View.GONE);
                button_layout.setVisibility(View.VISIBLE);
                joinStateImg.setImageResource(R.mipmap.join_progress_error);
                joinStateText.setText("审核失败");
                // Only this case recolours the main status text; the other cases keep the layout's
                // colour.
                joinStateText.setTextColor(getResources().getColor(R.color.redText));
                joinStateTextLittle.setText("请根据提示填写正确信息");
                break;
        }
    }
}

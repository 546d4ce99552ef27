package com.cyvefen.miyareservation.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;

/**
 * Sample photo for the join form, shown as a dialog. The int extra "type" picks it: 0 shop front,
 * 1 legal person, 2 business licence, 3 ID card. A tap anywhere closes it.
 */
public class ExampleDialog extends BaseActivity implements View.OnClickListener {

    private static final int[] TITLES = {R.string.example_shop_front, R.string.example_legal_person,
            R.string.example_licence, R.string.example_id_card};
    private static final int[] IMAGES = {R.drawable.example_shop_front, R.drawable.example_legal_person,
            R.drawable.example_licence, R.drawable.example_id_card};

    private LinearLayout exampleLayout;
    private TextView exampleTitle;
    private ImageView exampleImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example_dialog);
        setFinishOnTouchOutside(true);
        initView();
    }

    private void initView() {
        exampleLayout = findViewById(R.id.example_layout);
        exampleTitle = findViewById(R.id.example_title);
        exampleImage = findViewById(R.id.example_image);
        exampleLayout.setOnClickListener(this);
        exampleImage.setOnClickListener(this);

        int type = getIntent().getIntExtra("type", 0);
        if (type < 0 || type >= IMAGES.length) {
            type = 0;
        }
        exampleTitle.setText(TITLES[type]);
        exampleImage.setImageResource(IMAGES[type]);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

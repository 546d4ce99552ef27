/*
 * Full-screen image pager. It reads the image model and a start index from the intent, hands the
 * model's list to MyImageAdapter, then moves to that index. It makes no requests, and paging is
 * left to the ViewPager.
 */
package com.cyvefen.miyareservation.user.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.adapter.MyImageAdapter;
import com.cyvefen.miyareservation.user.model.MyImgsListModel;

import java.util.List;

/**
 * 图片查看: the images of the Serializable "dataBean" (MyImgsListModel), one per page, opened at
 * the int "currentPosition". Back closes it.
 */
public class PhotoViewPagerActivity extends BaseActivity {
    private ViewPager photoViewPager;
    private MyImageAdapter myImageAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_pager);
        initView();
    }

    private void initView() {
        photoViewPager = findViewById(R.id.photo_view_pager);
        Intent intent = getIntent();
        // A missing extra gives null, which the cast lets through, and the adapter then receives a
        // null list.
        MyImgsListModel model = (MyImgsListModel) intent.getSerializableExtra("dataBean");
        // The start index defaults to the first image.
        int currentPosition = intent.getIntExtra("currentPosition", 0);
        List<String> images = model != null ? model.getData() : null;
        myImageAdapter = new MyImageAdapter(images, this);
        photoViewPager.setAdapter(myImageAdapter);
        // This call must come after setAdapter, because ViewPager ignores it with no adapter. An
        // index past the end is clamped to the last page.
        photoViewPager.setCurrentItem(currentPosition);
    }
}

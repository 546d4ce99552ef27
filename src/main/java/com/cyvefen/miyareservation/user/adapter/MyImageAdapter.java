/*
 * Pages through image URLs in a ViewPager, creating one zoomable PhotoView per page and loading
 * its URL with GlideHelper. Each page view is both added to the container and returned as the page
 * key, so isViewFromObject is a plain identity test and destroyItem removes that same view. A null
 * URL list counts as zero pages.
 */
package com.cyvefen.miyareservation.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.luck.picture.lib.photoview.PhotoView;
import com.cyvefen.miyareservation.utils.GlideHelper;

import java.util.List;

public class MyImageAdapter extends PagerAdapter {

    public static final String TAG = "MyImageAdapter";

    private List<String> imageUrls;

    private Context context;
    public MyImageAdapter(List<String> imageUrls, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        String url = imageUrls.get(position);
        PhotoView mPhotoView = new PhotoView(context);

        GlideHelper.loadFull(context,mPhotoView,url);
        container.addView(mPhotoView);

        return mPhotoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes the ViewPager drop and re-create every page whenever
     * notifyDataSetChanged is called, so URL list changes reach pages that are already showing.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    //声明自定义的接口
    private OnItemClickListener mOnItemClickListener;

    //定义方法并传给外面的使用者
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }




    public interface OnItemClickListener{

        void onItemClickListener();

    }
}

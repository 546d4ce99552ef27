/*
 * Lists the images of an order comment, loading each one through GlideHelper from either a path
 * string or a resource id.
 */
package com.cyvefen.miyareservation.orderform.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.orderform.model.ImageInfo;
import com.cyvefen.miyareservation.utils.GlideHelper;

import java.util.List;

/**
 * 订单评价图片adapter
 */
public class CommentImgAdapter extends BaseQuickAdapter<ImageInfo, BaseViewHolder> {
    /**
     * Passes the layout and the nullable initial list to the base adapter.
     */
    public CommentImgAdapter(int layoutResId, @Nullable List<ImageInfo> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageInfo item) {
        ImageView imageView = helper.getView(R.id.item_comment_view);
        // The source is an Object, so its runtime type picks the loader: a String goes to
        // loadFull, and any other value is cast to Integer.
        Object imagePathOrResId = item.getImagePathOrResId();
        if (imagePathOrResId instanceof String) {
            GlideHelper.loadFull(mContext, imageView, (String) imagePathOrResId);
        } else {
            // anything that is not a path is a resource id
            GlideHelper.loadFullInteger(mContext, imageView, (Integer) imagePathOrResId);
        }
    }
}

/*
 * Shows each image address string in one cell of a comment's image grid, loading it through
 * GlideHelper with the context given at construction.
 */
package com.cyvefen.miyareservation.reservation.model;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.utils.GlideHelper;

import java.util.List;

public class CommentImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public CommentImgAdapter(int layoutResId, @Nullable List<String> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.item_comment_list_view);
        // The string is passed unchanged as the image source, so it must already be a loadable
        // address.
        GlideHelper.loadWithHead(context,imageView,item);
    }

}

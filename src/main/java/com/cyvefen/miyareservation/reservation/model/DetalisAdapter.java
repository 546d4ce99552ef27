/*
 * Binds a technician's work photos. Each OpusBean's photo name is appended to a fixed upload path
 * and loaded with rounded corners through GlideHelper.
 */
package com.cyvefen.miyareservation.reservation.model;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.reservation.view.TechnicianBean;
import com.cyvefen.miyareservation.utils.GlideHelper;

import java.util.List;

public class DetalisAdapter extends BaseQuickAdapter<TechnicianBean.OpusBean, BaseViewHolder> {


    Context context;

    /**
     * Accepts a raw List, so the element type is not checked here and each element must be an
     * OpusBean when it is bound.
     */
    public DetalisAdapter(int layoutResId, @Nullable List data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TechnicianBean.OpusBean item) {
        ImageView img = helper.getView(R.id.item_detalis_img);
        // The photo URL is simple concatenation, so it must be a relative file name without a
        // leading path. The 20 is passed as the corner radius.
        GlideHelper.loadWithRadius(context,img,"https://www.booking-app.example/upload/images/photoList/" + item.getPhotoUrl(),20);
    }
}

/*
 * Binds recommended technicians into rows with an avatar, user name, nickname and an optional
 * price. The price label appears only when a price exists.
 */
package com.cyvefen.miyareservation.reservation.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.model.PicassoHelper;
import com.cyvefen.miyareservation.reservation.model.entity.RecommendResult;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<RecommendResult, BaseViewHolder> {

    private Context context;


    public RecommendAdapter(int layoutResId, @Nullable List<RecommendResult> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendResult item) {

        // The sex value is passed along with the photo to PicassoHelper when loading the avatar.
        PicassoHelper.loadHeadImage(context, item.getPhoto(), (ImageView) helper.getView(R.id.head), item.getSex());
        helper.setText(R.id.name, item.getUserName());
        helper.setText(R.id.position, item.getNickname());

        // Uses GONE rather than INVISIBLE so a missing price takes no space. Both branches are
        // needed because recycled rows keep the previous visibility.
        if (item.getPrice() != null) {
            helper.getView(R.id.price).setVisibility(View.VISIBLE);
            helper.setText(R.id.price, "¥" + item.getPrice());
        } else {
            helper.getView(R.id.price).setVisibility(View.GONE);
        }

    }
}

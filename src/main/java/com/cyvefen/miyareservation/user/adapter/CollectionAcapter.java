/*
 * Binds store results in a BaseQuickAdapter list. Each row loads the store's background photo
 * through GlideHelper, using the Context given to the constructor, and fills in the name, address,
 * distance and activity text. The door-cost view is hidden on every row, and the sold count is
 * built from the store's comment size.
 */
package com.cyvefen.miyareservation.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.homepage.model.entity.StoreInfoReResult;
import com.cyvefen.miyareservation.utils.GlideHelper;

import java.util.List;

public class CollectionAcapter extends BaseQuickAdapter<StoreInfoReResult, BaseViewHolder> {


    private Context context;

    public CollectionAcapter(int layoutResId, @Nullable List<StoreInfoReResult> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreInfoReResult item) {
        LinearLayout all_layout = helper.getView(R.id.all_layout);
        ImageView show_image = helper.getView(R.id.show_image);

        GlideHelper.loadFull(context,show_image,item.getShopBgPhoto());
        helper.setText(R.id.name,item.getShopName());
        helper.setText(R.id.location,item.getAddress());
        helper.setText(R.id.distance,item.getDistance());
        helper.setText(R.id.discounts_info,item.getActivity1());

        // Hidden on every bind, so a recycled row shows it in no case, whatever the layout's
        // default.
        helper.getView(R.id.the_door_cost).setVisibility(View.GONE);
        // The number placed between the two literal parts is getCommentSize(), e.g. 12 gives
        // "已售12单".
        helper.setText(R.id.sold_number,"已售"+item.getCommentSize()+"单");
    }

}

/*
 * Renders order comment labels as clickable text boxes, one per OrderLableBean.
 */
package com.cyvefen.miyareservation.orderform.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.orderform.model.OrderLableBean;

import java.util.List;

/**
 *评论标签Adapter
 */
public class OrderLableAdapter extends BaseQuickAdapter<OrderLableBean, BaseViewHolder> {

    /**
     * The raw List is handed to the base adapter unchecked, so its elements must be
     * OrderLableBean.
     */
    public OrderLableAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderLableBean item) {
        TextView lableBox=helper.getView(R.id.lable_item_box);
        helper.setText(R.id.lable_item_box, item.getValue());
        // Taps on the box go to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.lable_item_box);
    }
}

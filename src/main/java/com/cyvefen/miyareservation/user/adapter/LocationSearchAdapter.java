/*
 * Lists Tip search suggestions, one row per Tip, writing its name to address_name and its address
 * to address_context in the layout the caller supplies.
 */
package com.cyvefen.miyareservation.user.adapter;

import androidx.annotation.Nullable;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;

import java.util.List;

public class LocationSearchAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {


    public LocationSearchAdapter(int layoutResId, @Nullable List<Tip> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tip item) {
        helper.setText(R.id.address_name,item.getName());
        helper.setText(R.id.address_context,item.getAddress());
    }
}

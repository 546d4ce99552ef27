/*
 * Binds a technician's service items into rows. Each row shows the content as a name and the price
 * prefixed with a currency sign, and both texts get one of three colours chosen by the row's
 * position. TechnicianListAdapter creates one of these for each technician row.
 */
package com.cyvefen.miyareservation.reservation.model;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.reservation.model.entity.TechnicianInfoResult;

import java.util.List;

public class AbilityAdapter extends BaseQuickAdapter<TechnicianInfoResult.Ability, BaseViewHolder> {
    //构造
    public AbilityAdapter(int layoutResId, @Nullable List<TechnicianInfoResult.Ability> data) {
        super(layoutResId, data);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // Passes null instead of the parent, so the row is inflated with no parent to supply its
        // layout parameters.
        return super.getItemView(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TechnicianInfoResult.Ability item) {
        helper.setText(R.id.ability_price,"¥ "+item.getPrice());
        TextView price = (TextView) helper.getView(R.id.ability_price);
        TextView name = (TextView) helper.getView(R.id.ability_name);
        name.setText(item.getContent());
        // 设置不同的颜色
        switch (helper.getAdapterPosition()%3) {
            case 0:
                name.setTextColor(Color.parseColor("#1EC0BD"));
                price.setTextColor(Color.parseColor("#1EC0BD"));
                break;
            case 1:
                name.setTextColor(Color.parseColor("#FF5C6E"));
                price.setTextColor(Color.parseColor("#FF5C6E"));
                break;
            case 2:
                name.setTextColor(Color.parseColor("#FF61A7"));
                price.setTextColor(Color.parseColor("#FF61A7"));
                break;
        }
    }
}

/*
 * Shows other dividend entries as name and dividend pairs through BaseQuickAdapter, keeping a
 * reference to the caller's data list in a field.
 */
package com.cyvefen.miyareservation.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.model.ThanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * describe ： 其他适配器
 */

public class OtherAdapter extends BaseQuickAdapter<ThanBean.OtherDividendBean,BaseViewHolder> {

    List<ThanBean.OtherDividendBean> data = new ArrayList<>();

    public OtherAdapter(int layoutResId, @Nullable List<ThanBean.OtherDividendBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // Inflating with a null parent means the layout root's XML width and height parameters are
        // not applied, so the RecyclerView's layout manager supplies its default parameters for
        // each row instead.
        return super.getItemView(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThanBean.OtherDividendBean item) {

        helper.setText(R.id.other_name,item.getName());
        helper.setText(R.id.other_name_number,item.getDividend());

    }
}

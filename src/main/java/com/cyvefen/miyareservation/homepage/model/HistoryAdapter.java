/*
 * Shows each SearchRecord's content in the history_lable text view of the row layout passed to the
 * constructor; BaseQuickAdapter calls convert for each row it binds, recycled ones included.
 */
package com.cyvefen.miyareservation.homepage.model;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.model.bean.SearchRecord;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<SearchRecord, BaseViewHolder> {

    public HistoryAdapter(int layoutResId, @Nullable List<SearchRecord> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SearchRecord item) {
        helper.setText(R.id.history_lable,item.getContent());
    }
}

/*
 * Binds search records to rows by writing each record's content into search_text; the row layout
 * id and the initial list come from the constructor and go straight to BaseQuickAdapter.
 */
package com.cyvefen.miyareservation.homepage.model;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.model.bean.SearchRecord;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<SearchRecord, BaseViewHolder> {
    public SearchHistoryAdapter(int layoutResId, @Nullable List<SearchRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchRecord item) {
        helper.setText(R.id.search_text,item.getContent());
    }
}

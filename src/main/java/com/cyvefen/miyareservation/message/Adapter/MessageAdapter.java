/*
 * Binds each MessageBean to a list row, filling its title, creation date and remarks, and hides
 * the row arrow when the adapter is built for a teacher.
 */
package com.cyvefen.miyareservation.message.Adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.message.model.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    private boolean isTeacher;

    public MessageAdapter(int layoutResId, @Nullable List<MessageBean> data, boolean isTeacher) {
        super(layoutResId, data);
        this.isTeacher = isTeacher;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.msg_item_title, item.getTitle());
        helper.setText(R.id.msg_item_time, item.getCreateDate());
        helper.setText(R.id.msg_item_msg, item.getRemarks());
        // isTeacher is fixed per adapter, so every recycled row gets the same choice, and the
        // arrow is never set back to visible here.
        if (isTeacher) {

            helper.setVisible(R.id.arrow, false);
        }
    }
}

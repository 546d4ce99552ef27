/*
 * Shows labels as toggle buttons and lets the user select at most two at a time. Each bind draws
 * the item's current state, and a click flips the LableBean's select flag together with the view's
 * background and text colour. Selections are counted in mCount, which starts at zero and is
 * changed only by clicks, so items that arrive already selected are not counted.
 */
package com.cyvefen.miyareservation.user.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.model.LableBean;
import com.cyvefen.miyareservation.utils.ToastUtils;

import java.util.List;

public class LableAdapter extends BaseQuickAdapter<LableBean, BaseViewHolder> {

    /**
     * Number of labels selected by clicks in this adapter; the click handler keeps it within 0..2.
     */
    private int mCount = 0;

    public LableAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LableBean item) {

        final TextView checkBox = helper.getView(R.id.lable_item_box);

        helper.setText(R.id.lable_item_box,item.getName());
        // A recycled view still shows its last item's state, so each bind sets this item's.
        checkBox.setBackgroundResource(item.isSelect() ? R.drawable.label_no : R.drawable.label_off);
        checkBox.setTextColor(helper.itemView.getResources().getColor(item.isSelect() ? R.color.white : R.color._9));

        // A new listener is attached on every bind, capturing this bind's item and view, so a
        // recycled view always toggles the item it currently shows.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deselecting always lowers the count and restores the off drawable with colour
                // _9.
                if (item.isSelect()){
                    mCount--;
                    item.setSelect(false);
                    checkBox.setBackgroundResource(R.drawable.label_off);
                    checkBox.setTextColor(helper.itemView.getResources().getColor(R.color._9));
                }else {
                    // With two already selected, a third click only shows a centred toast. For
                    // example the count stays at 2 and the clicked item stays unselected.
                    if (mCount == 2){
                        ToastUtils.showShortToastCenter("最多选择两项哦");
                    }else {
                        mCount++;
                        checkBox.setTextColor(helper.itemView.getResources().getColor(R.color.white));
                        checkBox.setBackgroundResource(R.drawable.label_no);
                        item.setSelect(true);
                    }
                }
            }
        });
    }
}

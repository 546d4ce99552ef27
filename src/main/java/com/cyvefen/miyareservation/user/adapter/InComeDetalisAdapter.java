/*
 * Binds income records. Entries of type "1" show the bank view, a "提现到" project label with the
 * way, and a red amount with a minus sign. Every other type hides the bank view and shows the
 * order name and a plus-signed amount in the title colour. Name and time are filled the same way
 * in both cases, and the Context from the constructor supplies the colour resources.
 */
package com.cyvefen.miyareservation.user.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.model.InComeBean;

import java.util.List;

public class InComeDetalisAdapter extends BaseQuickAdapter<InComeBean, BaseViewHolder> {

    private Context context;

    public InComeDetalisAdapter(int layoutResId, @Nullable List<InComeBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, InComeBean item) {
        // The literal comes first in equals, so a null type falls into the else branch instead of
        // throwing.
        if ("1".equals(item.getType())){
            helper.setVisible(R.id.bank,true);
            helper.setText(R.id.project_text,"提现到  "+item.getWay());
            helper.setText(R.id.bank,item.getWay());
        }else {
            helper.setVisible(R.id.bank,false);
            // The bank view is hidden here, yet it is still given way and account text separated
            // by three spaces.
            helper.setText(R.id.bank,item.getWay()+"   "+item.getAccount());
            helper.setText(R.id.project_text,item.getOrdername()+"  ");

        }
        // Same type test, this time for the amount: type "1" with sum "50" shows "-50" in redText,
        // and any other type shows "+50" in titleColor.
        if ("1".equals(item.getType())){
            helper.setText(R.id.money_text,"-"+item.getSum());
            helper.setTextColor(R.id.money_text,context.getResources().getColor(R.color.redText));
        }else {
            helper.setText(R.id.money_text,"+"+item.getSum());
            helper.setTextColor(R.id.money_text,context.getResources().getColor(R.color.titleColor));
        }
        helper.setText(R.id.name_text,item.getAlipaynmae());
        helper.setText(R.id.time_text,item.getTime());

    }
}

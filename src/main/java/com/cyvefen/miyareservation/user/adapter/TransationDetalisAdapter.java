/*
 * Binds transaction records, showing the service name, technician name and time, plus an amount
 * whose sign and colour follow the record's type string. Type "1" gets a minus prefix in redText
 * and type "2" a plus prefix in titleColor.
 */
package com.cyvefen.miyareservation.user.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.user.model.TransDetalisBean;

import java.util.List;

public class TransationDetalisAdapter extends BaseQuickAdapter<TransDetalisBean, BaseViewHolder> {

    private Context context;

    public TransationDetalisAdapter(int layoutResId, @Nullable List<TransDetalisBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TransDetalisBean item) {
        helper.setText(R.id.project_text,item.getServicename());
        helper.setText(R.id.name_text,item.getTechnicianname());
        helper.setText(R.id.time_text,item.getTime());
        // A switch on a String calls hashCode on it, so a null type throws NullPointerException.
        // Any type other than "1" or "2" leaves money_text untouched by this bind.
        switch (item.getType()){
            case "1":
                helper.setText(R.id.money_text,"-"+item.getSum());
                helper.setTextColor(R.id.money_text,context.getResources().getColor(R.color.redText));
                break;
            case "2":
                helper.setText(R.id.money_text,"+"+item.getSum());
                helper.setTextColor(R.id.money_text,context.getResources().getColor(R.color.titleColor));
                break;
        }
    }
}

/*
 * Lists technicians with photo, name and order time, and puts a check mark on rows whose
 * TechnicianBean is marked checked. Selection is kept in the beans: notifyAdapter marks one bean
 * checked and setNoClick clears every flag in a given list, and each is followed by a full redraw.
 * The position given to the constructor is stored and read back through getPosition.
 */
package com.cyvefen.miyareservation.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.orderform.model.TechnicianBean;
import com.cyvefen.miyareservation.utils.GlideHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * describe ： 技师适配器
 */
public class OrderTeacherAdapter extends BaseQuickAdapter<TechnicianBean, BaseViewHolder> {

    int position;
    Context context;

    private List<TechnicianBean> myList = new ArrayList<>();

    public OrderTeacherAdapter(Context context, int layoutResId, @Nullable List<TechnicianBean> data,int pos) {
        super(layoutResId, data);
        this.context = context;
        this.position = pos;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Marks the bean at the given index of the passed list as checked without clearing the others,
     * so a single check mark relies on setNoClick beforehand. The index must lie in 0..size-1, or
     * get throws.
     */
    public void notifyAdapter(List<TechnicianBean> list,int position) {
        this.myList = list;
        this.myList.get(position).setChecked(true);
        this.notifyDataSetChanged();
    }
    /**
     * Clears the flag on every bean in the given list; an empty list just triggers the redraw.
     */
    public void setNoClick(List<TechnicianBean> beanList) {
        for (int i = 0;i < beanList.size();i++){
            beanList.get(i).setChecked(false);
        }
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TechnicianBean item) {

        ImageView image = helper.getView(R.id.onsul_teacher_image);

        GlideHelper.loadFull(context,image,item.getPhoto());


        helper.setText(R.id.consul_twoeacher_name,item.getName());
        helper.setText(R.id.consul_twoeacher_time,item.getOrderTime());

        // Visibility is set both ways on every bind, so a recycled row never keeps an earlier
        // check mark.
        if (item.isChecked()){
            helper.setVisible(R.id.consul_twoeacher_okimage,true);
        }else {
            helper.setVisible(R.id.consul_twoeacher_okimage,false);
        }

    }
}

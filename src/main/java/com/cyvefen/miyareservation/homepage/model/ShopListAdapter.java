/*
 * Binds a store to a home-list row: photo, grade defaulting to 5.0, up to three idle-technician
 * heads, name, address, distance, activity1 text, an optional per-kilometre door fee and a sold
 * count. Optional parts are set to VISIBLE or GONE on each bind because rows are recycled. Unlike
 * SeachShopAdapter, it binds no technician service cards.
 */
package com.cyvefen.miyareservation.homepage.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.MyApplication;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.homepage.model.entity.StoreInfoReResult;
import com.cyvefen.miyareservation.model.PicassoHelper;

import java.util.List;

public class ShopListAdapter extends BaseQuickAdapter<StoreInfoReResult, BaseViewHolder> {
    private int fuwu_type = 0;
    /**
     * Holds the same list reference that is handed to BaseQuickAdapter.
     */
    private List<StoreInfoReResult> data;
    public ShopListAdapter(int layoutResId, @Nullable List<StoreInfoReResult> data, int fuwu_type) {
        super(layoutResId, data);
        this.data = data;
        this.fuwu_type = fuwu_type;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreInfoReResult item) {

        // The shop photo loads with the application context from MyApplication.
        PicassoHelper.loadImage(MyApplication.getAppContext(), item.getShopPhoto(), (ImageView) helper.getView(R.id.show_image));

        //评分
        if(TextUtils.isEmpty(item.getGrade())){
            // A null or empty grade displays 5.0分.
            helper.setText(R.id.grade_number, "5.0" + ("分"));
        }else {
            helper.setText(R.id.grade_number, item.getGrade() + ("分"));
        }

        // getLeisureList must be non-null. The heads and hint are reset to GONE, then each of
        // indices 0 to 2 with a non-empty entry shows its head and the hint; later entries are
        // ignored, and an empty list hides the whole block.
        if(item.getLeisureList().size()>0){
            helper.getView(R.id.leisure_layout).setVisibility(View.VISIBLE);
            helper.getView(R.id.leisure_hint).setVisibility(View.GONE);
            helper.getView(R.id.leisure_head_one).setVisibility(View.GONE);
            helper.getView(R.id.leisure_head_two).setVisibility(View.GONE);
            helper.getView(R.id.leisure_head_three).setVisibility(View.GONE);
            for(int i =0;i<item.getLeisureList().size();i++){
                switch (i){
                    case 0:
                        if(!TextUtils.isEmpty(item.getLeisureList().get(i))){
                            helper.getView(R.id.leisure_head_one).setVisibility(View.VISIBLE);
                            PicassoHelper.loadHeadImage(MyApplication.getAppContext(), item.getLeisureList().get(i), (ImageView) helper.getView(R.id.leisure_head_one), "1");
                            helper.getView(R.id.leisure_hint).setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if(!TextUtils.isEmpty(item.getLeisureList().get(i))){
                            helper.getView(R.id.leisure_head_two).setVisibility(View.VISIBLE);
                            PicassoHelper.loadHeadImage(MyApplication.getAppContext(), item.getLeisureList().get(i), (ImageView) helper.getView(R.id.leisure_head_two), "1");
                            helper.getView(R.id.leisure_hint).setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if(!TextUtils.isEmpty(item.getLeisureList().get(i))){
                            helper.getView(R.id.leisure_head_three).setVisibility(View.VISIBLE);
                            PicassoHelper.loadHeadImage(MyApplication.getAppContext(), item.getLeisureList().get(i), (ImageView) helper.getView(R.id.leisure_head_three), "1");
                            helper.getView(R.id.leisure_hint).setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }else {
            helper.getView(R.id.leisure_layout).setVisibility(View.GONE);
        }

        //店名
        helper.setText(R.id.name, item.getShopName())
                //地址
                .setText(R.id.location,item.getAddress())
                //距离
                .setText(R.id.distance,item.getDistance());

        //营销
        helper.setText(R.id.discounts_info,item.getActivity1());

        // Only fuwu_type 1, fixed at construction, shows the door fee; for example, a getFuwuSby
        // of 3 gives "   |   ¥3/公里". Otherwise it is hidden, so recycled rows lose it.
        if(fuwu_type==1){
            helper.setText(R.id.the_door_cost,("   |   ¥")+item.getFuwuSby()+("/公里"));
            helper.getView(R.id.the_door_cost).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.the_door_cost).setVisibility(View.GONE);
        }
        //销售
        helper.setText(R.id.sold_number,"已售"+item.getCommentSize()+"单");
    }
}

/*
 * Binds a store search result to a row: shop photo, name, address, distance, grade, activity0
 * text, sold count, an optional per-kilometre door fee, up to two technician service cards and up
 * to three idle-technician heads. Because rows are recycled, each optional block is set to VISIBLE
 * or GONE on every bind rather than only when it is shown. The card text colours rotate with the
 * row position, so neighbouring rows differ.
 */
package com.cyvefen.miyareservation.homepage.model;

import android.content.Context;
import android.graphics.Color;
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

public class SeachShopAdapter extends BaseQuickAdapter<StoreInfoReResult, BaseViewHolder> {
    /**
     * Used for loading technician head images; the shop photo and idle heads use the application
     * context instead.
     */
    private Context context;
    /**
     * A value of 1 shows the door-fee text; any other value hides it.
     */
    private int fuwu_type = 0;
    public SeachShopAdapter(int layoutResId, @Nullable List<StoreInfoReResult> data, int fuwu_type, Context context) {
        super(layoutResId, data);
        this.fuwu_type = fuwu_type;
        this.context =context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreInfoReResult item) {

        PicassoHelper.loadImage(MyApplication.getAppContext(), item.getShopPhoto(), (ImageView) helper.getView(R.id.show_image));

        //店名
        helper.setText(R.id.name, item.getShopName())
                //地址
                .setText(R.id.location,item.getAddress())
                //距离
                .setText(R.id.distance,item.getDistance());

        //评分
        if(TextUtils.isEmpty(item.getGrade())){
            // A null or empty grade shows the default 5.0.
            helper.setText(R.id.grade_number, "5.0" + ("分"));
        }else {
            helper.setText(R.id.grade_number, item.getGrade() + ("分"));
        }

        //营销
        helper.setText(R.id.discounts_info,item.getActivity0());

        if(fuwu_type==1){
            // For example, a getFuwuSby of 3 shows "   |   ￥3/公里".
            helper.setText(R.id.the_door_cost,("   |   ￥")+item.getFuwuSby()+("/公里"));
            helper.getView(R.id.the_door_cost).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.the_door_cost).setVisibility(View.GONE);
        }
        //销售
        helper.setText(R.id.sold_number,"已售"+item.getCommentSize()+"单");

        // getAbilityList must not be null; an empty list hides both cards, one entry fills only
        // the first card, and entries past the second are not shown.
        if(item.getAbilityList().size()>0 ){
            helper.getView(R.id.ability_layout).setVisibility(View.VISIBLE);
            // Registers the card as a child view, so the adapter's item-child click listener
            // receives its taps.
            helper.addOnClickListener(R.id.ability_layout);
            helper.setText(R.id.ability_price,"¥  "+item.getAbilityList().get(0).getPrice());
            helper.setText(R.id.ability_name, item.getAbilityList().get(0).getContent());
            helper.setText(R.id.name_one, item.getAbilityList().get(0).getTechnicianName());
            PicassoHelper.loadHeadImage(context, item.getAbilityList().get(0).getPhoto(), (ImageView) helper.getView(R.id.head), item.getAbilityList().get(0).getSex());
        }else {
            helper.getView(R.id.ability_layout).setVisibility(View.GONE);
        }
        if(item.getAbilityList().size()>1){
            helper.getView(R.id.ability_layout_two).setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.ability_layout_two);
            helper.setText(R.id.ability_price_two,"¥  "+item.getAbilityList().get(1).getPrice());
            helper.setText(R.id.ability_name_two, item.getAbilityList().get(1).getContent());
            helper.setText(R.id.name_two, item.getAbilityList().get(1).getTechnicianName());
            PicassoHelper.loadHeadImage(context, item.getAbilityList().get(1).getPhoto(), (ImageView) helper.getView(R.id.head_two), item.getAbilityList().get(1).getSex());
        }else {
            // Hiding in the else branch matters because a recycled row may still show the card
            // from its previous store.
            helper.getView(R.id.ability_layout_two).setVisibility(View.GONE);
        }

        // Rows cycle three colour pairs by position: 0 gives #FF61A7 then #1EC0BD, 1 gives #1EC0BD
        // then #FF5C6E, 2 gives #FF5C6E then #FF61A7, and 3 starts over. The second card's colour
        // is the first card's colour of the next row.
        int color = helper.getAdapterPosition()%3;
        switch (color){
            case 0:
                helper.setTextColor(R.id.ability_price,Color.parseColor("#FF61A7"));
                helper.setTextColor(R.id.ability_name,Color.parseColor("#FF61A7"));
                helper.setTextColor(R.id.name_one,Color.parseColor("#FF61A7"));

                helper.setTextColor(R.id.ability_price_two,Color.parseColor("#1EC0BD"));
                helper.setTextColor(R.id.ability_name_two,Color.parseColor("#1EC0BD"));
                helper.setTextColor(R.id.name_two,Color.parseColor("#1EC0BD"));
                break;
            case 1:
                helper.setTextColor(R.id.ability_price,Color.parseColor("#1EC0BD"));
                helper.setTextColor(R.id.ability_name,Color.parseColor("#1EC0BD"));
                helper.setTextColor(R.id.name_one,Color.parseColor("#1EC0BD"));

                helper.setTextColor(R.id.ability_price_two,Color.parseColor("#FF5C6E"));
                helper.setTextColor(R.id.ability_name_two,Color.parseColor("#FF5C6E"));
                helper.setTextColor(R.id.name_two,Color.parseColor("#FF5C6E"));
                break;
            case 2:
                helper.setTextColor(R.id.ability_price,Color.parseColor("#FF5C6E"));
                helper.setTextColor(R.id.ability_name,Color.parseColor("#FF5C6E"));
                helper.setTextColor(R.id.name_one,Color.parseColor("#FF5C6E"));

                helper.setTextColor(R.id.ability_price_two,Color.parseColor("#FF61A7"));
                helper.setTextColor(R.id.ability_name_two,Color.parseColor("#FF61A7"));
                helper.setTextColor(R.id.name_two,Color.parseColor("#FF61A7"));
                break;
            // Only a negative position reaches here, since x % 3 is negative for negative x; the
            // colours then stay as the previous bind set them.
            default:
                break;
        }

        // All three heads and the hint are hidden first, then each of indices 0 to 2 whose entry
        // is non-empty shows its head and turns the hint on; later entries are ignored, and a list
        // of only empty strings leaves the layout visible but blank.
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
            // getLeisureList must not be null; an empty list hides the whole block.
            helper.getView(R.id.leisure_layout).setVisibility(View.GONE);
        }
    }
}

/*
 * Binds a shop's technicians into rows. Each row shows name, nickname, rating text and count,
 * years of experience, an availability marker, up to two labels and an avatar. Each row embeds an
 * AbilityAdapter list of service items: fewer than three items are shown in full, and three or
 * more start with the first two plus a toggle that swaps between the short and full lists. Clicks
 * on a service item are reported to the hosting Context through MyItemClick as the row position
 * minus one and the item position.
 */
package com.cyvefen.miyareservation.reservation.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.MyApplication;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.model.PicassoHelper;
import com.cyvefen.miyareservation.reservation.model.entity.TechnicianInfoResult;
import com.cyvefen.miyareservation.utils.DateUtils;
import com.cyvefen.miyareservation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TechnicianListAdapter extends BaseQuickAdapter<TechnicianInfoResult.TechnicianInfo, BaseViewHolder> {
    private Context context;
    /**
     * Reassigned on every bind and toggle, so these fields only hold the most recently built
     * nested list and adapter.
     */
    private RecyclerView abilityRv;
    private AbilityAdapter abilityAdapter;
    private MyItemClick myItemClick;

    public TechnicianListAdapter(int layoutResId, @Nullable List<TechnicianInfoResult.TechnicianInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        // The Context must implement MyItemClick, or construction fails with a ClassCastException.
        myItemClick = (MyItemClick) context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TechnicianInfoResult.TechnicianInfo item) {

        //设置监听 获得当前position
        helper.addOnClickListener(
                R.id.technician_layout
        );
        helper.addOnClickListener(
                R.id.technician_data
        );
        helper.setText(R.id.technician_name, item.getUserName());
        helper.setText(R.id.technician_position, item.getNickName());
        helper.setText(R.id.technician_estimate, item.getComment());
        helper.setText(R.id.technician_estimate_number, item.getCommentSize() + "好评");
        // Experience is the current year minus the first four characters of nickTime, with a floor
        // of one. For example, a start year five less than the current year shows 5, and the same
        // year gives 0, shown as 1. nickTime must start with four digits.
        if (!TextUtils.isEmpty(item.getNickTime())) {
            String technicianData = item.getNickTime().substring(0, 4);
            String nowData = DateUtils.getStringDate().substring(0, 4);
            int sub = Integer.parseInt(nowData) - Integer.parseInt(technicianData);
            helper.setText(R.id.technician_experience, "从业" + (sub < 1 ? 1 : sub) + "年");
        } else {
            helper.setText(R.id.technician_experience, "从业1年");
        }
        //判断是否有空
        if (item.isLeisure()) {
            helper.getView(R.id.leisure).setVisibility(View.VISIBLE);
            helper.getView(R.id.no_leisure).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.leisure).setVisibility(View.GONE);
            helper.getView(R.id.no_leisure).setVisibility(View.VISIBLE);
        }

        // Labels come from splitting on commas, and only the first two are shown. For "a,b,c", "a"
        // and "b" appear and "c" is dropped.
        if (!TextUtils.isEmpty(item.getAppuserLabel())) {
            //拆分字符串 判断能显示几个
            List<String> labelList = StringUtils.partition(item.getAppuserLabel(), ",");
            if (labelList.size() > 0) {
                helper.getView(R.id.technician_label_one).setVisibility(View.VISIBLE);
                helper.setText(R.id.technician_label_one, labelList.get(0));
            } else {
                helper.getView(R.id.technician_label_one).setVisibility(View.GONE);
            }

            if (labelList.size() > 1) {
                helper.getView(R.id.technician_label_two).setVisibility(View.VISIBLE);
                helper.setText(R.id.technician_label_two, labelList.get(1));
            } else {
                helper.getView(R.id.technician_label_two).setVisibility(View.GONE);
            }

        } else {
            helper.getView(R.id.technician_label_one).setVisibility(View.GONE);
            helper.getView(R.id.technician_label_two).setVisibility(View.GONE);
        }
        //加载技师头像
        PicassoHelper.loadHeadImage(MyApplication.getAppContext(), item.getPhoto(), (ImageView) helper.getView(R.id.technician_img), item.getSex());
        /*设置点击 收起 展开*/
        LinearLayout foldLayout = helper.getView(R.id.fold);
        ImageView foldImg = helper.getView(R.id.unfold);
        // 项目不足三个时全部展开
        if (item.getAbility().size() < 3) {
            foldLayout.setVisibility(View.GONE);
            initAllAdapter(helper, item);
        } else {
            foldLayout.setVisibility(View.VISIBLE);
            // Every bind shows the folded list, so the flag, text and icon start folded too.
            item.setFold(false);
            foldImg.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_unfold));
            helper.setText(R.id.fold_state, "展开全部");
            initFoldAdapter(helper, item);
            // The listener is reattached on every bind and captures this holder and item. The fold
            // flag lives on the item, and the list is rebuilt on each tap.
            foldLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setFold(!item.isFold());
                    if (item.isFold()) {
                        foldImg.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.icon_fold));
                        helper.setText(R.id.fold_state, "收起");
                        initAllAdapter(helper, item);
                    } else {
                        foldImg.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.icon_unfold));
                        helper.setText(R.id.fold_state, "展开全部");
                        initFoldAdapter(helper,item);
                    }
                }

            });
        }
    }

    /**
     * 展开全部
     */
    private void initAllAdapter(BaseViewHolder helper, TechnicianInfoResult.TechnicianInfo item) {
        // A new vertical layout manager is created per call, because the RecyclerView may already
        // have held one from a previous bind.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        abilityRv = helper.itemView.findViewById(R.id.ability_rv);
        abilityRv.setLayoutManager(layoutManager);
        abilityAdapter = new AbilityAdapter(R.layout.ability_item, item.getAbility());
        abilityRv.setAdapter(abilityAdapter);
        // The layout position is captured now and later used in click reports. It stays at the
        // value from the last bind or toggle.
        itemClick(abilityAdapter, helper.getLayoutPosition());
    }

    /**
     * 展开一部分
     */
    private void initFoldAdapter(BaseViewHolder helper, TechnicianInfoResult.TechnicianInfo item) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        abilityRv = helper.itemView.findViewById(R.id.ability_rv);
        abilityRv.setLayoutManager(layoutManager);
        List<TechnicianInfoResult.Ability> foldList = new ArrayList<>();
        // Copies exactly the first two items. The caller only reaches this path with three or more
        // items, so get(k) stays in range.
        for (int k = 0; k < 2; k++) {
            foldList.add(item.getAbility().get(k));
        }
        abilityAdapter = new AbilityAdapter(R.layout.ability_item, foldList);
        abilityRv.setAdapter(abilityAdapter);
        itemClick(abilityAdapter, helper.getLayoutPosition());
    }

    /**
     * 点击Item 回调所在位置
     */
    private void itemClick(AbilityAdapter adapter, int parentPosition) {

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //传递当前position
                myItemClick.clickInfo(parentPosition - 1, position);
            }
        });
    }

    /**
     * Implemented by the Context passed to the constructor; it receives the adjusted row position
     * and the service item's position.
     */
    public interface MyItemClick {
        void clickInfo(int ParentPosition, int position);
    }
}

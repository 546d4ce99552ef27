/*
 * Binds a RecyclerView list of orders, choosing a row layout by each order's item type and filling
 * shop, technician, address, time and price texts from an OrderAllBean.ListBean. Types 1 and 2,
 * and type 8 rows whose refund state is "2", start a one-second CountDownTimer. Its length is the
 * gap between the current date and the order's seat stop date, and when it runs out it rewrites
 * the row as expired or reviewed. Type 2 rows also hold a nested technician list whose taps update
 * the outer order's negotiate list and the shared childPosition field. Buttons are only registered
 * here as child click ids, and the BaseQuickAdapter listeners set by whoever owns this adapter
 * handle the taps.
 */
package com.cyvefen.miyareservation.orderform.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.model.RoundImageView;
import com.cyvefen.miyareservation.orderform.model.OrderAllBean;
import com.cyvefen.miyareservation.orderform.model.TechnicianBean;
import com.cyvefen.miyareservation.user.adapter.OrderTeacherAdapter;
import com.cyvefen.miyareservation.utils.ConvertUtil;
import com.cyvefen.miyareservation.utils.DateUtils;
import com.cyvefen.miyareservation.utils.GlideHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单
 */
public class OrderAllAdapter extends BaseMultiItemQuickAdapter<OrderAllBean.ListBean, BaseViewHolder> {
    /**
     * Rows are bound by item type. The countdown timers started while binding types 1 and 2, and
     * type 8 with isPay "2", are held in three lists until the matching clearTimer method cancels
     * them. Each is also kept as its row view's tag, so that binding the view again stops it.
     */
    private Context context;
    /**
     * The same list reference handed to the base adapter; the nested technician click handler
     * looks orders up in it by outer row index.
     */
    private List<OrderAllBean.ListBean> data;
    private String string;
    /**
     * The timer lists only grow while binding: cancelled and finished timers stay listed until the
     * matching clear method runs.
     */
    private List<CountDownTimer> oneTimerList = new ArrayList();
    private List<CountDownTimer> twoTimerList = new ArrayList();
    private List<CountDownTimer> threeTimerList = new ArrayList();
    private List<OrderTeacherAdapter> adapterList = new ArrayList<>();
    private OrderTeacherAdapter orderTeacherAdapter;
    /**
     * Replaced on every type 2 bind, so it holds only the technicians of the type 2 row bound
     * last.
     */
    private List<TechnicianBean> list;
    /**
     * Index of the technician last tapped in any type 2 row's nested list. All rows share this one
     * value, and it starts at 0, the index of the technician every bind marks as checked.
     */
    public int childPosition = 0;
    /**
     * Hands data to the base adapter and registers each item type with its row layout. The string
     * argument is only stored.
     */
    public OrderAllAdapter(@Nullable List<OrderAllBean.ListBean> data, Context context, String string) {
        super(data);
        this.data = data;
        this.context = context;
        this.string = string;

        // Types -4 to 0 and type 7 all inflate the same timeout layout, and types 3 and 8 share
        // the unpaid appointment layout, so only the switch in convert makes those rows differ.
        addItemType(-4, R.layout.item_order__home_ordertimeout_layout);
        addItemType(-3, R.layout.item_order__home_ordertimeout_layout);
        addItemType(-2, R.layout.item_order__home_ordertimeout_layout);
        addItemType(-1, R.layout.item_order__home_ordertimeout_layout);
        addItemType(0, R.layout.item_order__home_ordertimeout_layout);
        addItemType(1, R.layout.item_order_home_waiting_for_confirmation);
        addItemType(2, R.layout.item_order_home_consul_layout);
        addItemType(3, R.layout.item_order_home_make_an_appointment_nopay_layout);
        addItemType(4, R.layout.item_order__home_payok_nocomment_layout);
        addItemType(5, R.layout.item_order_home_nocomment_layout);
        addItemType(6, R.layout.item_order__home_commentok_layout);
        addItemType(7, R.layout.item_order__home_ordertimeout_layout);
        addItemType(8, R.layout.item_order_home_make_an_appointment_nopay_layout);
    }

    /**
     * Cancels every type 1 countdown started so far, including ones already stopped through a row
     * tag, and then empties the list; on an empty list it does nothing. A row whose timer is
     * cancelled keeps the last text it was given.
     */
    public void clearTimerOne() {
        for (int i = 0; i < oneTimerList.size(); i++) {
            oneTimerList.get(i).cancel();
        }
        oneTimerList.clear();
    }

    /**
     * Same as clearTimerOne for the type 2 countdowns.
     */
    public void clearTimerTwo() {
        for (int i = 0; i < twoTimerList.size(); i++) {
            twoTimerList.get(i).cancel();
        }
        twoTimerList.clear();
    }

    /**
     * Same as clearTimerOne for the type 8 refund review countdowns.
     */
    public void clearTimerThree() {
        for (int i = 0; i < threeTimerList.size(); i++) {
            threeTimerList.get(i).cancel();
        }
        threeTimerList.clear();
    }


    /**
     * Called by the base adapter for every row it binds, often on a recycled view. Any view that
     * one case changes must therefore be set again in that case, or it keeps the value from the
     * order shown there before. The image view is looked up once for all types, and a type that
     * matches no case gets no field set here.
     */
    @Override
    protected void convert(BaseViewHolder helper, OrderAllBean.ListBean item) {

        RoundImageView imageView = (RoundImageView) helper.getView(R.id.id_order_body_imageview);
        // A recycled row view still runs the countdown of the order it showed before; it stops
        // here, so it cannot write into the order bound now.
        if (helper.itemView.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) helper.itemView.getTag()).cancel();
        }
        // The holder's item type, registered in the constructor, picks which fields, labels and
        // click ids the row receives.
        switch (helper.getItemViewType()) {
            // Types -4 to 0 share one expired layout and get the same fixed status label in the
            // title's right text.
            case -4:
            case -3:
            case -2:
            case -1:
            case 0:

                GlideHelper.loadFull(context, imageView, item.getShopPhoto());
                // Only an order type of exactly "0" takes the shop address and its label. Any
                // other value, null included, takes the home visit address.
                if ("0".equals(item.getOrderType())) {//1:到门 0 到店
                    helper.setText(R.id.order_address, "\u5e97\u94fa\u5730\u5740\uff1a" + item.getShopAddress());
                    helper.setText(R.id.id_order_title_black_type, "\u5230\u5e97\u670d\u52a1");
                } else {
                    helper.setText(R.id.order_address, "\u4e0a\u95e8\u5730\u5740\uff1a" + item.getOrderaddress());
                    helper.setText(R.id.id_order_title_black_type, "\u4e0a\u95e8\u670d\u52a1");
                }
                helper.setText(R.id.id_order_title_black_right_text, "\u5df2\u5931\u6548");
                helper.setText(R.id.id_order_body_ordernum_text, "\u8ba2\u5355\u7f16\u53f7" + item.getOrdernumber());
                helper.setText(R.id.technician_name, item.getTechnicianName());
                helper.setText(R.id.shop_name, item.getShopName());
                helper.setText(R.id.order_name, item.getAbilityName());
                helper.setText(R.id.id_order_body_ordertime_text, "\u4e0b\u5355\u65f6\u95f4" + DateUtils.timeStamp2Date(item.getCreateTime(), ""));
                helper.setText(R.id.id_order_body_order_pretime_text, "\u9884\u7ea6\u65f6\u95f4" + DateUtils.timeStamp2Date(item.getOrdertime(), ""));
                // jump_layout is registered as a child click id in every case, so the owner can
                // react to a tap on it for an order of any type.
                helper.addOnClickListener(R.id.jump_layout);
                break;
            case 1:

                TextView cancleText = helper.getView(R.id.cancle_order_text);
                TextView timeText = helper.getView(R.id.order_timer_view);
                TextView waitText = helper.getView(R.id.waiting_for_confirmation);
                RelativeLayout one_cancle = (RelativeLayout) helper.getView(R.id.one_cancle);
                // Countdown length that DateUtils.getTimeExpend gives between the current date
                // string and the seat stop date. CountDownTimer reads it as milliseconds, so a
                // value of 0 or below makes start() call onFinish at once, and the row shows the
                // expired state straight away.
                long time = DateUtils.getTimeExpend(DateUtils.getStringDate(), item.getSeatStopDate());
                // Reset on every bind because a recycled row may still carry the expired texts,
                // gray colors and setEnabled(false) from an earlier onFinish.
                waitText.setText("\u7b49\u5f85\u5546\u5bb6\u786e\u8ba4");
                cancleText.setText("\u53d6\u6d88\u8ba2\u5355");
                waitText.setTextColor(helper.itemView.getResources().getColor(R.color.order_title_red_color));
                timeText.setTextColor(helper.itemView.getResources().getColor(R.color.order_title_red_color));
                cancleText.setTextColor(helper.itemView.getResources().getColor(R.color.blackText));
                one_cancle.setEnabled(true);
                // Ticks once a second on the thread that created it; onTick and onFinish write
                // straight into the views captured from this holder.
                CountDownTimer oneTimer = new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //计算剩余时间
                        long millisTemp = millisUntilFinished;
                        // Days and hours are split off first, and only minutes and seconds reach
                        // the text. For 125,000 ms left, days and hours are 0, min is 2 and sec is
                        // 5.
                        long days = millisTemp / (24 * 60 * 60 * 1000);//天
                        millisTemp = millisTemp - days * (24 * 60 * 60 * 1000);
                        long hours = millisTemp / (60 * 60 * 1000);//小时
                        millisTemp = millisTemp - hours * (60 * 60 * 1000);
                        long min = millisTemp / (60 * 1000);//分钟
                        millisTemp = millisTemp - min * (60 * 1000);
                        long sec = millisTemp / (1000);//秒
                        timeText.setText("\u5269\u4f59:" + min + "\u5206" + sec + "\u79d2");
                    }

                    @Override
                    public void onFinish() {
                        // Turns the row to the timed-out state. Disabling the cancel layout stops
                        // it from firing clicks, so no cancel tap arrives for an order that has
                        // already expired.
                        helper.setText(R.id.waiting_for_confirmation, "\u5546\u5bb6\u672a\u63a5\u5355");
                        helper.setText(R.id.order_timer_view, "\u8ba2\u5355\u8d85\u65f6");
                        helper.setText(R.id.cancle_order_text, "\u5df2\u5931\u6548");
                        waitText.setTextColor(helper.itemView.getResources().getColor(R.color.gray));
                        timeText.setTextColor(helper.itemView.getResources().getColor(R.color.gray));
                        cancleText.setTextColor(helper.itemView.getResources().getColor(R.color.gray));
                        one_cancle.setEnabled(false);
                    }
                };
                oneTimer.start();
                // The timer keeps ticking until clearTimerOne is called, the row view is bound
                // again or it runs out.
                oneTimerList.add(oneTimer);
                helper.itemView.setTag(oneTimer);
                // Loaded after the timer starts; the order of these two steps does not matter,
                // because onTick only touches the timer and status texts.
                GlideHelper.loadFull(context, imageView, item.getShopPhoto());
                if ("0".equals(item.getOrderType())) {//1:到门 0 到店
                    helper.setText(R.id.order_address, "\u5e97\u94fa\u5730\u5740\uff1a" + item.getShopAddress());
                    helper.setText(R.id.id_order_title_red_type, "\u5230\u5e97\u670d\u52a1");
                } else {
                    helper.setText(R.id.order_address, "\u4e0a\u95e8\u5730\u5740\uff1a" + item.getOrderaddress());
                    helper.setText(R.id.id_order_title_red_type, "\u4e0a\u95e8\u670d\u52a1");
                }


                helper.setText(R.id.id_order_body_ordernum_text, "\u8ba2\u5355\u7f16\u53f7\uff1a" + item.getOrdernumber());
                helper.setText(R.id.technician_name, item.getTechnicianName());
                helper.setText(R.id.shop_name, item.getShopName());
                helper.setText(R.id.order_name, item.getAbilityName());
                helper.setText(R.id.id_order_body_ordertime_text, "\u4e0b\u5355\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getCreateTime(), ""));
                helper.setText(R.id.id_order_body_order_pretime_text, "\u9884\u7ea6\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getOrdertime(), ""));
                // Registers the cancel layout as a child click id; onFinish disables it once the
                // countdown runs out.
                helper.addOnClickListener(R.id.one_cancle);
                helper.addOnClickListener(R.id.jump_layout);
                break;
            case 2:

                // A new list on every bind that copies the order's negotiate entries by reference,
                // so setChecked below also changes the bean held inside the order.
                list = new ArrayList<>();
                RecyclerView recyclerView = helper.getView(R.id.id_order_consul_recycler);

                if (item.getNegotiateList().size() > 0) {
                    for (int i = 0; i < item.getNegotiateList().size(); i++) {
                        list.add(item.getNegotiateList().get(i));
                    }
                }
                // The first technician is marked as checked on every bind, whatever was tapped in
                // this row before.
                list.get(0).setChecked(true);
                // The child adapter receives the outer row's adapter position, and the click
                // handler later finds this order in data through teacherAdapter.getPosition().
                orderTeacherAdapter = new OrderTeacherAdapter(context, R.layout.order_consul_item, list, helper.getAdapterPosition());
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(orderTeacherAdapter);
                orderTeacherAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Takes the negotiate list of the order at the child adapter's outer
                        // position, passes it to setNoClick and then to notifyAdapter with the
                        // tapped child index, and stores that index in childPosition for the owner
                        // to read. Tapping the third technician sets childPosition to 2.
                        OrderTeacherAdapter teacherAdapter = (OrderTeacherAdapter) adapter;
                        teacherAdapter.setNoClick(data.get(teacherAdapter.getPosition()).getNegotiateList());
                        teacherAdapter.notifyAdapter(data.get(teacherAdapter.getPosition()).getNegotiateList(), position);
                        childPosition = position;

                    }
                });
                TextView canale_text = helper.getView(R.id.canale_text);
                TextView one_text = helper.getView(R.id.consul_one_text);
                TextView two_text = helper.getView(R.id.consul_two_text);
                RelativeLayout id_order_home_okteacher_layout = (RelativeLayout) helper.getView(R.id.id_order_home_okteacher_layout);
                helper.addOnClickListener(R.id.id_order_home_okteacher_layout);

                // Countdown length found the same way as for type 1, with the same start-at-once
                // behaviour when it is 0 or below.
                long timeB = DateUtils.getTimeExpend(DateUtils.getStringDate(), item.getSeatStopDate());
                // Undoes what this case's onFinish changes: the negotiation label's visibility,
                // the colors, the confirm label and the enabled state of the confirm layout.
                one_text.setVisibility(View.VISIBLE);
                two_text.setTextColor(helper.itemView.getResources().getColor(R.color.order_title_red_color));
                canale_text.setText("\u786e\u8ba4\u6280\u5e08");
                canale_text.setTextColor(helper.itemView.getResources().getColor(R.color.titleColor));
                id_order_home_okteacher_layout.setEnabled(true);
                CountDownTimer twoTimer = new CountDownTimer(timeB, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //计算剩余时间
                        long millisTemp = millisUntilFinished;
                        // As in type 1, days and hours are split off and only minutes and seconds
                        // reach two_text.
                        long days = millisTemp / (24 * 60 * 60 * 1000);//天
                        millisTemp = millisTemp - days * (24 * 60 * 60 * 1000);
                        long hours = millisTemp / (60 * 60 * 1000);//小时
                        millisTemp = millisTemp - hours * (60 * 60 * 1000);
                        long min = millisTemp / (60 * 1000);//分钟
                        millisTemp = millisTemp - min * (60 * 1000);
                        long sec = millisTemp / (1000);//秒
                        two_text.setText("\u5269\u4f59:" + min + "\u5206" + sec + "\u79d2");
                    }

                    @Override
                    public void onFinish() {
                        // Empties and hides the negotiation label and greys out both texts.
                        // Disabling the confirm layout stops the technician confirmation from
                        // being tapped after expiry.
                        helper.setText(R.id.consul_one_text, "");
                        one_text.setVisibility(View.GONE);
                        canale_text.setTextColor(helper.itemView.getResources().getColor(R.color.gray));
                        two_text.setTextColor(helper.itemView.getResources().getColor(R.color.gray));
                        canale_text.setText("\u5df2\u5931\u6548");
                        two_text.setText("\u5df2\u5931\u6548");
                        id_order_home_okteacher_layout.setEnabled(false);
                    }
                };
                twoTimer.start();
                // Runs until clearTimerTwo is called, the row view is bound again or it finishes.
                twoTimerList.add(twoTimer);
                // Holding the newest timer as the tag lets the check at the top of convert stop
                // exactly this countdown when the view shows a different order.
                helper.itemView.setTag(twoTimer);
                GlideHelper.loadFull(context, imageView, item.getShopPhoto());


                if ("0".equals(item.getOrderType())) {//1:到门 0 到店
                    helper.setText(R.id.order_address, "\u5e97\u94fa\u5730\u5740\uff1a" + item.getShopAddress());
                    helper.setText(R.id.id_order_title_red_type, "\u5230\u5e97\u670d\u52a1");
                } else {
                    helper.setText(R.id.order_address, "\u4e0a\u95e8\u5730\u5740\uff1a" + item.getOrderaddress());
                    helper.setText(R.id.id_order_title_red_type, "\u4e0a\u95e8\u670d\u52a1");
                }
                // Runs after the timer starts. When the length was 0 or below, onFinish has
                // already emptied and hidden this label, so the text comes back here but the label
                // stays hidden.
                helper.setText(R.id.consul_one_text, "\u534f\u5546\u8ba2\u5355");
                helper.setText(R.id.id_order_body_ordernum_text, "\u8ba2\u5355\u7f16\u53f7\uff1a" + item.getOrdernumber());
                helper.setText(R.id.technician_name, item.getTechnicianName());
                helper.setText(R.id.shop_name, item.getShopName());
                helper.setText(R.id.order_name, item.getAbilityName());
                helper.setText(R.id.id_order_body_ordertime_text, "\u4e0b\u5355\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getCreateTime(), ""));
                helper.setText(R.id.id_order_body_order_pretime_text, "\u9884\u7ea6\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getOrdertime(), ""));
                helper.addOnClickListener(R.id.id_order_home_okteacher_layout);
                helper.addOnClickListener(R.id.jump_layout);
                break;
            case 3:

                GlideHelper.loadFull(context, imageView, item.getShopPhoto());
                // In-shop orders hide the visit fee row, and home visit orders show the visit
                // subsidy in it with a currency prefix.
                if ("0".equals(item.getOrderType())) {//1:到门 0 到店
                    helper.setVisible(R.id.id_is_door_layout, false);
                    helper.setText(R.id.order_address, "\u5e97\u94fa\u5730\u5740\uff1a" + item.getShopAddress());
                    helper.setText(R.id.id_order_title_red_type, "\u5230\u5e97\u670d\u52a1");
                } else {
                    helper.setText(R.id.id_order_home_money_text, "\u00a5 " + item.getVisitSubsidy());
                    helper.setVisible(R.id.id_is_door_layout, true);
                    helper.setText(R.id.order_address, "\u4e0a\u95e8\u5730\u5740\uff1a" + item.getOrderaddress());
                    helper.setText(R.id.id_order_title_red_type, "\u4e0a\u95e8\u670d\u52a1");
                }
                // When ConvertUtil.convertToFloat returns 0 for the activity amount, the activity
                // row is hidden. Any other result shows the activity remark and the amount with a
                // minus sign.
                if (ConvertUtil.convertToFloat(item.getActivity(), 0) == 0) {
                    helper.setVisible(R.id.id_activity_layout, false);
                } else {
                    helper.setText(R.id.id_order_home_full_count, item.getActivityRemarks());
                    helper.setText(R.id.id_order_home_full_text, "\u00a5 -" + item.getActivity());
                    helper.setVisible(R.id.id_activity_layout, true);
                }
                // Same rule for the allowance: a converted value of 0 hides the row, and anything
                // else shows the amount with a minus sign.
                if (ConvertUtil.convertToFloat(item.getAllowance(), 0) == 0) {
                    helper.setVisible(R.id.id_allowance_layout, false);
                } else {
                    helper.setText(R.id.id_order_home_discount_text, "\u00a5 -" + item.getAllowance());
                    helper.setVisible(R.id.id_allowance_layout, true);
                }


                // The paid amount is shown as the raw string from the order, with no conversion.
                helper.setText(R.id.id_order_price_term_money, item.getMoney());
                helper.setText(R.id.id_order_title_make_an_appointment_nopay_term_money, "\u00a5  " + item.getAbilityPrice());
                helper.setText(R.id.id_order_title_make_an_appointment_nopay_term_name, item.getAbilityName());
                helper.setText(R.id.id_order_body_ordernum_text, "\u8ba2\u5355\u7f16\u53f7\uff1a" + item.getOrdernumber());
                helper.setText(R.id.technician_name, item.getTechnicianName());
                helper.setText(R.id.shop_name, item.getShopName());
                helper.setText(R.id.order_name, item.getAbilityName());
                helper.setText(R.id.id_order_body_ordertime_text, "\u4e0b\u5355\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getCreateTime(), ""));
                helper.setText(R.id.id_order_body_order_pretime_text, "\u9884\u7ea6\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getOrdertime(), ""));


                // TextUtils.isEmpty treats both null and "" as empty, and then the ability price
                // text is shown unchanged. Otherwise both strings are converted and added as
                // doubles. If they read as 100 and 20, the label shows "120.0", because joining a
                // double to "" keeps its decimal part.
                if (!TextUtils.isEmpty(item.getVisitSubsidy())) {
                    double abilityPrice = ConvertUtil.convertToDouble(item.getAbilityPrice(), 0);
                    double visitSubsidy = ConvertUtil.convertToDouble(item.getVisitSubsidy(), 0);
                    double totalPrice = abilityPrice + visitSubsidy;
                    helper.setText(R.id.id_order_price_term_name, totalPrice + "");
                } else {
                    helper.setText(R.id.id_order_price_term_name, item.getAbilityPrice());
                }


                // Cancel, pay and the two question icons become child click ids; the owner's child
                // click listener tells them apart by view id.
                helper.addOnClickListener(R.id.id_order_home_cancle_order_layout);
                helper.addOnClickListener(R.id.id_order_home_full_round_question);
                helper.addOnClickListener(R.id.id_order_home_paymenty_order_layout);//立即支付
                helper.addOnClickListener(R.id.order_round_question);
                helper.addOnClickListener(R.id.jump_layout);
                break;
            case 4:
                // Paid orders without a comment: the comment and refund buttons are registered
                // before the fields are filled, and both stay tappable whatever the fields hold.
                helper.addOnClickListener(R.id.id_order_home_comment_order_layout);//立即评价
                helper.addOnClickListener(R.id.id_order_home_apply_order_layout);//申请退款

                GlideHelper.loadFull(context, imageView, item.getShopPhoto());
                // The same order type split as type 3, with home_money_layout as the visit fee
                // row.
                if ("0".equals(item.getOrderType())) {//1:到门 0 到店
                    helper.setVisible(R.id.home_money_layout, false);
                    helper.setText(R.id.order_address, "\u5e97\u94fa\u5730\u5740\uff1a" + item.getShopAddress());
                    helper.setText(R.id.id_order_title_red_type, "\u5230\u5e97\u670d\u52a1");
                } else {
                    helper.setText(R.id.id_order_payok_mocomment_money_text, "\u00a5 " + item.getVisitSubsidy());
                    helper.setVisible(R.id.home_money_layout, true);
                    helper.setText(R.id.order_address, "\u4e0a\u95e8\u5730\u5740\uff1a" + item.getOrderaddress());
                    helper.setText(R.id.id_order_title_red_type, "\u4e0a\u95e8\u670d\u52a1");
                }


                // The activity and allowance rows follow the same zero-hides rule as in type 3,
                // but write into this layout's own amount views.
                if (ConvertUtil.convertToFloat(item.getActivity(), 0) == 0) {
                    helper.setVisible(R.id.id_activity_layout, false);
                } else {
                    helper.setText(R.id.id_order_home_full_count, item.getActivityRemarks());
                    helper.setText(R.id.id_order_payok_mocomment_full_text, "\u00a5 -" + item.getActivity());
                    helper.setVisible(R.id.id_activity_layout, true);
                }
                if (ConvertUtil.convertToFloat(item.getAllowance(), 0) == 0) {
                    helper.setVisible(R.id.id_allowance_layout, false);
                } else {
                    helper.setText(R.id.id_order_payok_mocomment_discount_text, "\u00a5 -" + item.getAllowance());
                    helper.setVisible(R.id.id_allowance_layout, true);
                }
                // The original price uses the same sum as type 3: the ability price plus the visit
                // subsidy, or the ability price alone when the subsidy is null or empty.
                if (!TextUtils.isEmpty(item.getVisitSubsidy())) {
                    double abilityPrice = ConvertUtil.convertToDouble(item.getAbilityPrice(), 0);
                    double visitSubsidy = ConvertUtil.convertToDouble(item.getVisitSubsidy(), 0);
                    double totalPrice = abilityPrice + visitSubsidy;
                    helper.setText(R.id.id_order_yuanjia_price_money, totalPrice + "");
                } else {
                    helper.setText(R.id.id_order_yuanjia_price_money, item.getAbilityPrice());
                }

                helper.setText(R.id.id_order_title_make_an_appointment_nopay_term_name, item.getAbilityName());
                helper.setText(R.id.id_order_price_term_money, item.getMoney());
                helper.setText(R.id.id_order_title_payok_mocomment_term_money, item.getAbilityPrice());
                helper.setText(R.id.id_order_body_ordernum_text, "\u8ba2\u5355\u7f16\u53f7\uff1a" + item.getOrdernumber());
                helper.setText(R.id.technician_name, item.getTechnicianName());
                helper.setText(R.id.shop_name, item.getShopName());
                helper.setText(R.id.order_name, item.getAbilityName());
                helper.setText(R.id.id_order_body_ordertime_text, "\u4e0b\u5355\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getCreateTime(), ""));
                helper.setText(R.id.id_order_body_order_pretime_text, "\u9884\u7ea6\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getOrdertime(), ""));
                helper.addOnClickListener(R.id.id_order_home_full_round_question);//服务有效期
                helper.addOnClickListener(R.id.jump_layout);
                break;
            case 5:

                // This case fills only the address, labels and order texts, and it takes the order
                // name from getName where the other cases use getAbilityName.
                if ("0".equals(item.getOrderType())) {//1:到门 0 到店
                    helper.setText(R.id.order_address, "\u5e97\u94fa\u5730\u5740\uff1a" + item.getShopAddress());
                    helper.setText(R.id.id_order_title_red_type, "\u5230\u5e97\u670d\u52a1");
                } else {
                    helper.setText(R.id.id_order_home_money_text, "\u00a5 " + item.getVisitSubsidy());

                    helper.setText(R.id.order_address, "\u4e0a\u95e8\u5730\u5740\uff1a" + item.getOrderaddress());
                    helper.setText(R.id.id_order_title_red_type, "\u4e0a\u95e8\u670d\u52a1");
                }
                helper.setText(R.id.id_order_body_ordernum_text, "\u8ba2\u5355\u7f16\u53f7\uff1a" + item.getOrdernumber());
                helper.setText(R.id.technician_name, item.getTechnicianName());
                helper.setText(R.id.shop_name, item.getShopName());
                helper.setText(R.id.order_name, item.getName());
                helper.setText(R.id.id_order_body_ordertime_text, "\u4e0b\u5355\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getCreateTime(), ""));
                helper.setText(R.id.id_order_body_order_pretime_text, "\u9884\u7ea6\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getOrdertime(), ""));
                // The comment button is registered for this type only, together with jump_layout.
                helper.addOnClickListener(R.id.id_order_home_comment_order_layout);
                helper.addOnClickListener(R.id.jump_layout);
                break;
            case 6:

                GlideHelper.loadFull(context, imageView, item.getShopPhoto());
                // Commented orders: home_layout is shown only for home visit orders, with the
                // visit subsidy, and hidden for in-shop ones.
                if ("0".equals(item.getOrderType())) {//1:到门 0 到店
                    helper.setVisible(R.id.home_layout, false);
                    helper.setText(R.id.order_address, "\u5e97\u94fa\u5730\u5740\uff1a" + item.getShopAddress());
                    helper.setText(R.id.id_order_title_black_type, "\u5230\u5e97\u670d\u52a1");
                } else {
                    helper.setText(R.id.id_order_payok_mocomment_money_text, "\u00a5 " + item.getVisitSubsidy());
                    helper.setVisible(R.id.home_layout, true);

                    helper.setText(R.id.order_address, "\u4e0a\u95e8\u5730\u5740\uff1a" + item.getOrderaddress());
                    helper.setText(R.id.id_order_title_black_type, "\u4e0a\u95e8\u670d\u52a1");
                }
                // The same zero-hides rule for the activity and allowance rows as in types 3 and
                // 4.
                if (ConvertUtil.convertToFloat(item.getActivity(), 0) == 0) {
                    helper.setVisible(R.id.id_activity_layout, false);
                } else {
                    helper.setText(R.id.id_order_home_full_count, item.getActivityRemarks());
                    helper.setText(R.id.id_order_payok_mocomment_full_text, "\u00a5 -" + item.getActivity());
                    helper.setVisible(R.id.id_activity_layout, true);
                }
                if (ConvertUtil.convertToFloat(item.getAllowance(), 0) == 0) {
                    helper.setVisible(R.id.id_allowance_layout, false);
                } else {
                    helper.setText(R.id.id_order_payok_mocomment_discount_text, "\u00a5 -" + item.getAllowance());
                    helper.setVisible(R.id.id_allowance_layout, true);
                }

                helper.setText(R.id.id_order_payok_term_money, item.getMoney());
                helper.setText(R.id.id_order_term_name, item.getAbilityName());
                helper.setText(R.id.id_order_term_money, "\u00a5  " + item.getAbilityPrice());
                // The original price text follows the same null-or-empty subsidy rule as in types
                // 3 and 4.
                if (!TextUtils.isEmpty(item.getVisitSubsidy())) {
                    double abilityPrice = ConvertUtil.convertToDouble(item.getAbilityPrice(), 0);
                    double visitSubsidy = ConvertUtil.convertToDouble(item.getVisitSubsidy(), 0);
                    double totalPrice = abilityPrice + visitSubsidy;
                    helper.setText(R.id.id_order_payok_mocomment_Original_price_text, totalPrice + "");
                } else {
                    helper.setText(R.id.id_order_payok_mocomment_Original_price_text, item.getAbilityPrice());
                }
                helper.setText(R.id.id_order_body_ordernum_text, "\u8ba2\u5355\u7f16\u53f7\uff1a" + item.getOrdernumber());
                helper.setText(R.id.technician_name, item.getTechnicianName());
                helper.setText(R.id.shop_name, item.getShopName());
                helper.setText(R.id.order_name, item.getAbilityName());
                helper.setText(R.id.id_order_body_ordertime_text, "\u4e0b\u5355\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getCreateTime(), ""));
                helper.setText(R.id.id_order_body_order_pretime_text, "\u9884\u7ea6\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getOrdertime(), ""));
                helper.addOnClickListener(R.id.jump_layout);
                break;
            case 7:

                // Writes the same fixed label to both the comment status view and the title's
                // right text.
                GlideHelper.loadFull(context, imageView, item.getShopPhoto());
                if ("0".equals(item.getOrderType())) {//1:到门 0 到店
                    helper.setText(R.id.order_address, "\u5e97\u94fa\u5730\u5740\uff1a" + item.getShopAddress());
                    helper.setText(R.id.id_order_title_black_type, "\u5230\u5e97\u670d\u52a1");
                } else {
                    helper.setText(R.id.order_address, "\u4e0a\u95e8\u5730\u5740\uff1a" + item.getOrderaddress());
                    helper.setText(R.id.id_order_title_black_type, "\u4e0a\u95e8\u670d\u52a1");
                }
                helper.setText(R.id.id_order_home_commentok_textview, "\u5df2\u8bc4\u8bba");
                helper.setText(R.id.id_order_title_black_right_text, "\u5df2\u8bc4\u8bba");

                helper.setText(R.id.id_order_body_ordernum_text, "\u8ba2\u5355\u7f16\u53f7\uff1a" + item.getOrdernumber());
                helper.setText(R.id.technician_name, item.getTechnicianName());
                helper.setText(R.id.shop_name, item.getShopName());
                helper.setText(R.id.order_name, item.getAbilityName());
                helper.setText(R.id.id_order_body_ordertime_text, "\u4e0b\u5355\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getCreateTime(), ""));
                helper.setText(R.id.id_order_body_order_pretime_text, "\u9884\u7ea6\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getOrdertime(), ""));
                helper.addOnClickListener(R.id.jump_layout);
                break;
            // Refund orders use the unpaid appointment layout, with the button row swapped for the
            // refund amount row.
            case 8:
                GlideHelper.loadFull(context, imageView, item.getShopPhoto());

                if ("0".equals(item.getOrderType())) {//1:到门 0 到店
                    helper.setVisible(R.id.id_is_door_layout, false);
                    helper.setText(R.id.order_address, "\u5e97\u94fa\u5730\u5740\uff1a" + item.getShopAddress());
                    helper.setText(R.id.id_order_title_red_type, "\u5230\u5e97\u670d\u52a1");
                } else {
                    helper.setText(R.id.id_order_home_money_text, "\u00a5 " + item.getVisitSubsidy());
                    helper.setVisible(R.id.id_is_door_layout, true);
                    helper.setText(R.id.order_address, "\u4e0a\u95e8\u5730\u5740\uff1a" + item.getOrderaddress());
                    helper.setText(R.id.id_order_title_red_type, "\u4e0a\u95e8\u670d\u52a1");
                }


                // Set on every bind, because type 3 rows share this layout and a recycled view may
                // still show the buttons.
                helper.setVisible(R.id.button_layout, false);
                helper.setVisible(R.id.consul_money_layout, true);

                helper.setText(R.id.consul_miney, "\u9000\u6b3e\u91d1\u989d\uff1a\u00a5" + item.getMoney());
                helper.setText(R.id.xiaoji, "\u5df2\u652f\u4ed8\uff1a\u00a5");
                // Refund review state. "2" starts a countdown, and "3" and "4" set a fixed result.
                // For null, empty or any other value none of the review views change, so a
                // recycled view keeps what it showed before.
                String isPay = item.getIsPay();
                if (!TextUtils.isEmpty(isPay)) {
                    switch (isPay) {
                        case "2"://等待审核
                            helper.setVisible(R.id.refund_ok_layout, false);
                            helper.setVisible(R.id.pink_view, true);
                            helper.setVisible(R.id.refund_error, false);
                            TextView refundTimeTextt = helper.getView(R.id.id_order_title_make_an_appointment_nopay_red_two_text);
                            // Countdown length found the same way as for types 1 and 2; a value of
                            // 0 or below makes start() show the passed state at once.
                            long times = DateUtils.getTimeExpend(DateUtils.getStringDate(), item.getSeatStopDate());
                            CountDownTimer timer = new CountDownTimer(times, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    //计算剩余时间
                                    long millisTemp = millisUntilFinished;
                                    // Unlike types 1 and 2, the text shows days, hours and
                                    // minutes. For 90,061,000 ms left, days is 1, the remaining
                                    // 3,661,000 gives 1 hour, and the remaining 61,000 gives 1
                                    // minute.
                                    long days = millisTemp / (24 * 60 * 60 * 1000);//天
                                    millisTemp = millisTemp - days * (24 * 60 * 60 * 1000);
                                    long hours = millisTemp / (60 * 60 * 1000);//小时
                                    millisTemp = millisTemp - hours * (60 * 60 * 1000);
                                    long min = millisTemp / (60 * 1000);//分钟
                                    millisTemp = millisTemp - min * (60 * 1000);
                                    long sec = millisTemp / (1000);//秒

                                    // Hidden again on every tick, before the review text is
                                    // rewritten.
                                    helper.setVisible(R.id.id_order_title_make_an_appointment_nopay_red_one_text, false);
                                    refundTimeTextt.setText(days + "\u5929" + hours + "\u65f6" + min + "\u5206\u5ba1\u6838\u4e2d");
                                }

                                @Override
                                public void onFinish() {
                                    // When the countdown ends the row switches to the passed
                                    // state. It shows the success layout and hides the pending and
                                    // error views, the same visibility that case "3" sets.
                                    helper.setVisible(R.id.id_order_title_make_an_appointment_nopay_red_one_text, false);
                                    helper.setText(R.id.id_order_title_make_an_appointment_nopay_red_two_text, "\u5ba1\u6838\u901a\u8fc7");
                                    helper.setVisible(R.id.refund_ok_layout, true);
                                    helper.setVisible(R.id.pink_view, false);
                                    helper.setVisible(R.id.refund_error, false);
                                }
                            };
                            timer.start();
                            // Runs until clearTimerThree is called, the row view is bound again
                            // or it finishes.
                            threeTimerList.add(timer);
                            // Only this branch tags the view with a timer. Rows with states "3"
                            // and "4" keep any earlier tag, which has already been cancelled at
                            // the top of convert, and a second cancel does nothing.
                            helper.itemView.setTag(timer);
                            break;
                        case "3"://成功
                            // A finished refund needs no timer: the result text and the success
                            // layout are set directly.
                            helper.setVisible(R.id.id_order_title_make_an_appointment_nopay_red_one_text, false);
                            helper.setText(R.id.id_order_title_make_an_appointment_nopay_red_two_text, "\u9000\u6b3e\u6210\u529f");
                            helper.setVisible(R.id.refund_ok_layout, true);
                            helper.setVisible(R.id.pink_view, false);
                            helper.setVisible(R.id.refund_error, false);
                            break;
                        case "4"://失败
                            // A rejected refund shows the error view and hides both the success
                            // layout and the pending view.
                            helper.setVisible(R.id.id_order_title_make_an_appointment_nopay_red_one_text, false);
                            helper.setText(R.id.id_order_title_make_an_appointment_nopay_red_two_text, "\u5546\u5bb6\u5ba1\u6838\u672a\u901a\u8fc7");
                            helper.setVisible(R.id.refund_ok_layout, false);
                            helper.setVisible(R.id.pink_view, false);
                            helper.setVisible(R.id.refund_error, true);
                            break;
                    }
                }
                // The activity and allowance rows follow the same zero-hides rule as in type 3,
                // with the same view ids.
                if (ConvertUtil.convertToFloat(item.getActivity(), 0) == 0) {
                    helper.setVisible(R.id.id_activity_layout, false);
                } else {
                    helper.setText(R.id.id_order_home_full_count, item.getActivityRemarks());
                    helper.setText(R.id.id_order_home_full_text, "\u00a5 -" + item.getActivity());
                    helper.setVisible(R.id.id_activity_layout, true);
                }
                if (ConvertUtil.convertToFloat(item.getAllowance(), 0) == 0) {
                    helper.setVisible(R.id.id_allowance_layout, false);
                } else {
                    helper.setText(R.id.id_order_home_discount_text, "\u00a5 -" + item.getAllowance());
                    helper.setVisible(R.id.id_allowance_layout, true);
                }


                helper.setText(R.id.id_order_price_term_money, item.getMoney());
                // Both price labels show getOriginalPrice here, where type 3 shows the ability
                // price and the computed sum.
                helper.setText(R.id.id_order_title_make_an_appointment_nopay_term_money, "\u00a5  " + item.getOriginalPrice());
                helper.setText(R.id.id_order_title_make_an_appointment_nopay_term_name, item.getAbilityName());
                helper.setText(R.id.id_order_body_ordernum_text, "\u8ba2\u5355\u7f16\u53f7\uff1a" + item.getOrdernumber());
                helper.setText(R.id.technician_name, item.getTechnicianName());
                helper.setText(R.id.shop_name, item.getShopName());
                helper.setText(R.id.order_name, item.getAbilityName());
                helper.setText(R.id.id_order_body_ordertime_text, "\u4e0b\u5355\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getCreateTime(), ""));
                helper.setText(R.id.id_order_body_order_pretime_text, "\u9884\u7ea6\u65f6\u95f4\uff1a" + DateUtils.timeStamp2Date(item.getOrdertime(), ""));
                helper.setText(R.id.id_order_price_term_name, item.getOriginalPrice());
                helper.addOnClickListener(R.id.id_order_home_cancle_order_layout);
                helper.addOnClickListener(R.id.id_order_home_full_round_question);
                helper.addOnClickListener(R.id.id_order_home_paymenty_order_layout);//立即支付
                helper.addOnClickListener(R.id.order_round_question);
                helper.addOnClickListener(R.id.jump_layout);
                break;
        }

    }


    /**
     * Callback taking a view and an int; setListener stores a single instance of it in the field
     * below.
     */
    public interface onListener {
        void OnListener(View v, int i);
    }

    private onListener listener;

    /**
     * Replaces any listener set before; passing null clears it.
     */
    public void setListener(onListener onListener) {
        this.listener = onListener;
    }

}

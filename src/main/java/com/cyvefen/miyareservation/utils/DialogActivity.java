/*
 * Confirmation dialog for an order passed in the intent. initView reads the extras once, then
 * setData fills the lines from orderData. setLine hides any line whose value is empty, and the
 * consult section appears only for a consult order whose childPos is inside the negotiate list.
 * Each button ends the activity with a result code chosen by isCousul, which a caller that started
 * it for a result receives.
 */
package com.cyvefen.miyareservation.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Constant;
import com.cyvefen.miyareservation.orderform.model.OrderAllBean;
import com.cyvefen.miyareservation.orderform.model.TechnicianBean;

import java.util.List;

/**
 * Order confirmation shown as a dialog. It reads "orderData" (OrderAllBean.ListBean).
 * <ul>
 * <li>Booking (ReservationActivity): the order and its prices; 确认预约 returns
 * {@link Constant#ACTIVITY_RESULT_SUCCEED}, 取消 closes with no result.</li>
 * <li>Consult order ("isCousul" true, "childPos" = the chosen entry of the negotiate list): also
 * the chosen technician; 确认技师 returns {@link Constant#CONSUL_SUCCESS}, 申请退款 returns
 * {@link Constant#REFUND_SUCCESS}.</li>
 * </ul>
 * Back or a tap outside closes it with no result.
 */
public class DialogActivity extends BaseActivity implements View.OnClickListener {
    private TextView dialogTitle;
    private ImageView dialogShopPhoto;
    private TextView dialogShopName, dialogAbilityName, dialogTechnicianName;
    private TextView dialogOrderTime, dialogOrderAddress, dialogShopAddress, dialogOrderPhone;
    private LinearLayout dialogConsulLayout;
    private ImageView dialogConsulPhoto;
    private TextView dialogConsulName, dialogConsulTime;
    private TextView dialogAbilityPrice, dialogVisitSubsidy, dialogActivity, dialogAllowance, dialogMoney;
    private Button dialogLeftButton, dialogRightButton;

    /**
     * Null when the extra is missing; setData then sets only the title and the buttons.
     */
    private OrderAllBean.ListBean orderData;
    /**
     * Chooses the title, the button labels, the result codes and whether the consult section may
     * appear.
     */
    private boolean isCousul = false;
    /**
     * Index into the order's negotiate list. An out-of-range value leaves the consult section
     * untouched.
     */
    private int childPos = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        // initView must run first, because it reads the extras that setData depends on.
        initView();
        setData();
    }

    private void initView() {
        dialogTitle = findViewById(R.id.dialog_title);
        dialogShopPhoto = findViewById(R.id.dialog_shop_photo);
        dialogShopName = findViewById(R.id.dialog_shop_name);
        dialogAbilityName = findViewById(R.id.dialog_ability_name);
        dialogTechnicianName = findViewById(R.id.dialog_technician_name);
        dialogOrderTime = findViewById(R.id.dialog_order_time);
        dialogOrderAddress = findViewById(R.id.dialog_order_address);
        dialogShopAddress = findViewById(R.id.dialog_shop_address);
        dialogOrderPhone = findViewById(R.id.dialog_order_phone);
        dialogConsulLayout = findViewById(R.id.dialog_consul_layout);
        dialogConsulPhoto = findViewById(R.id.dialog_consul_photo);
        dialogConsulName = findViewById(R.id.dialog_consul_name);
        dialogConsulTime = findViewById(R.id.dialog_consul_time);
        dialogAbilityPrice = findViewById(R.id.dialog_ability_price);
        dialogVisitSubsidy = findViewById(R.id.dialog_visit_subsidy);
        dialogActivity = findViewById(R.id.dialog_activity);
        dialogAllowance = findViewById(R.id.dialog_allowance);
        dialogMoney = findViewById(R.id.dialog_money);
        dialogLeftButton = findViewById(R.id.dialog_left_button);
        dialogRightButton = findViewById(R.id.dialog_right_button);
        dialogLeftButton.setOnClickListener(this);
        dialogRightButton.setOnClickListener(this);

        Intent intent = getIntent();
        // The sender must put an OrderAllBean.ListBean under this key, or the cast fails. A
        // missing extra gives null.
        orderData = (OrderAllBean.ListBean) intent.getSerializableExtra("orderData");
        isCousul = intent.getBooleanExtra("isCousul", false);
        // Defaults to the first negotiate entry.
        childPos = intent.getIntExtra("childPos", 0);
    }

    private void setData() {
        // Titles and labels are set before the null check, so the buttons match the mode even
        // without order data.
        if (isCousul) {
            dialogTitle.setText(R.string.dialog_consul_title);
            dialogLeftButton.setText(R.string.dialog_refund);
            dialogRightButton.setText(R.string.dialog_confirm_consul);
        } else {
            dialogTitle.setText(R.string.dialog_order_title);
            dialogLeftButton.setText(R.string.dialog_cancel);
            dialogRightButton.setText(R.string.dialog_confirm_order);
        }
        if (orderData == null) {
            // With no order, every line keeps its layout state, and only the buttons do anything.
            return;
        }
        GlideHelper.loadFull(this, dialogShopPhoto, orderData.getShopPhoto());
        dialogShopName.setText(orderData.getShopName());
        setLine(dialogAbilityName, R.string.dialog_ability_name, orderData.getAbilityName());
        setLine(dialogTechnicianName, R.string.dialog_technician_name, orderData.getTechnicianName());
        // The order time is a millisecond timestamp, and "" selects the default "yyyy-MM-dd HH:mm"
        // pattern. If it is null, timeStamp2Date returns "" and the line stays hidden.
        setLine(dialogOrderTime, R.string.dialog_order_time, DateUtils.timeStamp2Date(orderData.getOrdertime(), ""));
        setLine(dialogShopAddress, R.string.dialog_shop_address, orderData.getShopAddress());
        setLine(dialogOrderPhone, R.string.dialog_order_phone, orderData.getOrderPhone());
        // "1" is a home visit: the visit address and its subsidy count; "0" is in the shop.
        boolean isDoor = "1".equals(orderData.getOrderType());
        // Passing null hides the address and subsidy lines, and any order type other than "1"
        // counts as in-shop.
        setLine(dialogOrderAddress, R.string.dialog_order_address, isDoor ? orderData.getOrderaddress() : null);
        setLine(dialogVisitSubsidy, R.string.dialog_visit_subsidy, isDoor ? orderData.getVisitSubsidy() : null);

        setLine(dialogAbilityPrice, R.string.dialog_ability_price, orderData.getAbilityPrice());
        // As in the order list, a discount that is 0 has no row.
        setLine(dialogActivity, R.string.dialog_activity,
                ConvertUtil.convertToFloat(orderData.getActivity(), 0) == 0 ? null : orderData.getActivity());
        // Example: an allowance of "0.00" converts to 0 and hides the line, an unreadable value
        // also converts to 0 and hides it, and "5" is shown as given.
        setLine(dialogAllowance, R.string.dialog_allowance,
                ConvertUtil.convertToFloat(orderData.getAllowance(), 0) == 0 ? null : orderData.getAllowance());
        // The total is shown as received; nothing here recomputes it from the lines above.
        setLine(dialogMoney, R.string.dialog_money, orderData.getMoney());

        List<TechnicianBean> negotiateList = orderData.getNegotiateList();
        // All three checks guard get(childPos). With no list, or an index outside it, the consult
        // section stays untouched instead of the call throwing.
        if (isCousul && negotiateList != null && childPos >= 0 && childPos < negotiateList.size()) {
            TechnicianBean technician = negotiateList.get(childPos);
            dialogConsulLayout.setVisibility(View.VISIBLE);
            GlideHelper.loadFull(this, dialogConsulPhoto, technician.getPhoto());
            setLine(dialogConsulName, R.string.dialog_consul_name, technician.getName());
            // The technician's time is shown as the string it already is, unlike the order time,
            // which is converted from a timestamp.
            setLine(dialogConsulTime, R.string.dialog_consul_time, technician.getOrderTime());
        }
    }

    /**
     * Shows the labelled value, or hides the line when there is no value.
     */
    private void setLine(TextView textView, int format, String value) {
        // TextUtils.isEmpty treats null and "" alike, which is what lets callers pass null to hide
        // a line.
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            // getString fills the resource's placeholder with value, so each line's string
            // resource needs exactly one format argument.
            textView.setText(getString(format, value));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_left_button:
                // In booking mode the left button is 取消 and finishes with no result set, which the
                // caller sees as RESULT_CANCELED. In consult mode it is 申请退款.
                if (isCousul) {
                    setResult(Constant.REFUND_SUCCESS);
                }
                finish();
                break;
            case R.id.dialog_right_button:
                // The right button always confirms: CONSUL_SUCCESS for a consult order,
                // ACTIVITY_RESULT_SUCCEED otherwise.
                setResult(isCousul ? Constant.CONSUL_SUCCESS : Constant.ACTIVITY_RESULT_SUCCEED);
                finish();
                break;
        }
    }
}

package com.cyvefen.miyareservation.orderform.view;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvefen.miyareservation.R;

/**
 * A countdown that writes the remaining time into one row's timer view on each tick.
 */
public class TimerUtil extends CountDownTimer {

    BaseViewHolder helper;

    /**
     * Must be called before start(), otherwise onTick has no view to write to.
     */
    public void setHelper(BaseViewHolder helper) {
        this.helper = helper;
        this.textView = helper.getView(R.id.order_timer_view);
    }

    TextView textView;

    public TimerUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long hours, minutes, seconds;
        // 剩余的毫秒数
        long diff = millisUntilFinished;
        // 根据毫秒差值计算天数
        long day = diff / (24 * 60 * 60 * 1000);
        diff = diff - day * (24 * 60 * 60 * 1000);
        // 根据毫秒差值计算小时数
        hours = diff / (60 * 60 * 1000);
        diff = diff - hours * (60 * 60 * 1000);
        // 根据毫秒差值计算分钟数
        minutes = diff / (60 * 1000);
        diff = diff - minutes * (60 * 1000);
        // 根据毫秒差值计算秒数
        seconds = diff / 1000;

        // Days and hours are shown only when there are any. For example, 3,903,000 ms gives 1
        // hour with 303,000 left, then 5 minutes and 3 seconds, so the text reads 1时5分3秒.
        textView.setText("剩余:"+(day>0?day+"天":"")+(day>0||hours>0?hours+"时":"")+minutes+"分"+seconds+"秒");
        helper.setText(R.id.waiting_for_confirmation, "等待商家确认");
    }

    @Override
    public void onFinish() {

    }



}

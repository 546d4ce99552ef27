/*
 * Lets the user pick a reservation date and time for the technician whose id arrives in the
 * intent, and hands the pick back to the caller. Setup fills the starting date and time, either
 * from the intent extras or from the current hour, and only then asks the presenter for that day's
 * schedules, which come back through queryOrderTimeSucceed. The time wheel and the scale view feed
 * the two timeProcess methods, which keep the hour and minute labels, confirmTime and the
 * morning/afternoon label in step, while the date wheel changes confirmDate and queries again.
 * confirmDate, confirmTime and the stored schedules are the shared state that the save button
 * checks before returning the values.
 */
package com.cyvefen.miyareservation.reservation.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cyvefen.miyareservation.BaseActivity;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.constant.Constant;
import com.cyvefen.miyareservation.model.ScaleControlView;
import com.cyvefen.miyareservation.reservation.connector.TimeSelecterConnector;
import com.cyvefen.miyareservation.reservation.model.entity.AssistScale;
import com.cyvefen.miyareservation.reservation.model.entity.Schedule;
import com.cyvefen.miyareservation.reservation.presenter.TimeSelecterPresenter;
import com.cyvefen.miyareservation.utils.DialogBuilder;
import com.cyvefen.miyareservation.utils.TimeUtils;
import com.cyvefen.miyareservation.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeSelecterActivity extends BaseActivity implements View.OnClickListener, TimeSelecterConnector.View {
    /**
     * Read from the intent in initView and sent with every schedule query.
     */
    private String technicianId;
    private ImageView idTitlebarImg;
    private TextView idTitlebarTitle;
    private TextView idTitlebarMune;
    /**
     * Two-wheel hour and minute picker built from the hour and min lists.
     */
    private OptionsPickerView timePicker;
    private TimePickerView datePicker;
    private RelativeLayout dateSelect;
    private LinearLayout timeSelect;
    private TextView hourText, minText, timeFrame, dateText, reservationState, selectTime;
    private ScaleControlView scaleControl;
    /**
     * Labels 1时 to 12时, so index i stands for hour i + 1, an offset that the initial selection and
     * the time_select click both rely on.
     */
    private List<String> hour = new ArrayList<>();
    /**
     * Six labels 0分 to 50分 in ten-minute steps, so index i is minute i * 10 and the first digit of
     * a two-digit minute text is its index.
     */
    private List<String> min = new ArrayList<>();
    /**
     * The date followed by two spaces and the weekday, as shown in dateText.
     */
    private String confirmWeek;
    /**
     * Date string used for the schedule query, the today check in verificationTime and the saved
     * result.
     */
    private String confirmDate;
    /**
     * Time as hours:minutes, overwritten by both timeProcess methods and returned on save.
     */
    private String confirmTime;
    private TimeSelecterConnector.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_selecter);
        mPresenter = new TimeSelecterPresenter(this);
        // initView must run first, since it sets technicianId and confirmDate, which initData
        // sends to the presenter.
        initView();
        initData();
    }

    private void initData() {
        mPresenter.getQueryOrderTime(confirmDate, technicianId);
    }

    private void initView() {
        technicianId = getIntent().getStringExtra("technicianId");
        idTitlebarImg = (ImageView) findViewById(R.id.id_titlebar_img);
        idTitlebarImg.setVisibility(View.VISIBLE);
        idTitlebarImg.setOnClickListener(this);
        idTitlebarTitle = (TextView) findViewById(R.id.id_titlebar_title);
        idTitlebarTitle.setVisibility(View.VISIBLE);
        idTitlebarTitle.setText("预约时间");
        idTitlebarMune = (TextView) findViewById(R.id.id_titlebar_mune);
        idTitlebarMune.setVisibility(View.VISIBLE);
        idTitlebarMune.setText("保存");
        idTitlebarMune.setOnClickListener(this);
        dateSelect = (RelativeLayout) findViewById(R.id.date_select);
        dateSelect.setOnClickListener(this);
        timeSelect = (LinearLayout) findViewById(R.id.time_select);
        timeSelect.setOnClickListener(this);
        hourText = (TextView) findViewById(R.id.hour_text);
        minText = (TextView) findViewById(R.id.min_text);
        timeFrame = (TextView) findViewById(R.id.time_frame);
        dateText = (TextView) findViewById(R.id.date_text);
        reservationState = (TextView) findViewById(R.id.reservation_state);
        selectTime = (TextView) findViewById(R.id.select_time);
        scaleControl = (ScaleControlView) findViewById(R.id.scale_control);
        initTimeChange();
        initTime();
    }

    private void initTime() {
        Intent intent = getIntent();
        String dateExtra = intent.getStringExtra("confirmDate");
        String timeExtra = intent.getStringExtra("confirmTime");
        // The extras are used only when both are non-empty; otherwise the default depends on the
        // hour of day.
        if (!TextUtils.isEmpty(dateExtra) && !TextUtils.isEmpty(timeExtra)) {
            this.confirmDate = dateExtra;
            this.confirmTime = timeExtra;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // On a ParseException the stack trace is printed and confirmWeek is left unset,
                // while the date and time are already taken from the extras.
                this.confirmWeek = dateExtra + "  " + TimeUtils.date2Week(sdf.parse(dateExtra));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Case 0 (9 to 20 o'clock) starts at the current time, case 1 (21 to 23) moves to
            // tomorrow at 9:00, and case 2 (before 9) keeps today at 9:00.
            if (isOpeningHours() == 0) {
                confirmWeek = TimeUtils.getCurrentToDay() + "  " + TimeUtils.getCurrentToWeek();
                confirmDate = TimeUtils.getCurrentToDay();
                confirmTime = TimeUtils.getCurrentTime();
            } else if (isOpeningHours() == 1) {
                confirmWeek = TimeUtils.getTomorrowToDay() + "  " + TimeUtils.getTomorrowToWeek();
                confirmDate = TimeUtils.getTomorrowToDay();
                confirmTime = "9:00";
            } else {
                //凌晨00.00-9.00
                confirmWeek = TimeUtils.getCurrentToDay() + "  " + TimeUtils.getCurrentToWeek();
                confirmDate = TimeUtils.getCurrentToDay();
                confirmTime = "9:00";
            }
        }

        dateText.setText(confirmWeek);
        // The schedules list is still empty here because the query starts only in initData, so the
        // state reads 空闲 until results arrive.
        timeProcess(confirmTime);
        scaleControl.time2Scale(confirmTime);
    }

    /**
     * Classifies the 24-hour clock hour: 21, 22 and 23 give 1, below 9 or exactly 24 gives 2, and
     * 9 through 20 give 0; hour 20 is not above 20, so it returns 0.
     */
    private int isOpeningHours() {
        String currentHour = TimeUtils.getCurrentHour24();
        if (Integer.valueOf(currentHour) > 20 && Integer.valueOf(currentHour) < 24) {
            return 1;
        } else if (Integer.valueOf(currentHour) < 9 || Integer.valueOf(currentHour) == 24) {
            return 2;
        } else {
            return 0;
        }
    }

    private void initTimeChange() {
        for (int i = 1; i <= 12; i++) {
            hour.add(String.valueOf(i + "时"));
        }
        for (int i = 0; i < 60; i = i + 10) {
            min.add(String.valueOf(i + "分"));
        }
        // The hour and minute wheels loop and the third does not; the starting hour index is
        // TimeUtils.getCurrentHour minus one. The choice is taken from the change listener, since
        // the confirm listener does nothing.
        timePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                        // Wheel indexes map straight into the label lists, e.g. options1 8 and
                        // option2 3 give 9时 and 30分, which timeProcess turns into 09:30.
                        timeProcess(hour.get(options1), min.get(option2));
                    }
                })
                .setCyclic(true, true, false).setSelectOptions(Integer.valueOf(TimeUtils.getCurrentHour()) - 1, 0)
                .setSubmitText("_").setCancelText("_")
                .setSubmitColor(0x156794).setCancelColor(0x156794)
                .setTitleText("选择时间")
                .setTitleColor(getResources().getColor(R.color.blackText)).build();
        // Only two label lists are passed, so the third wheel has no entries.
        timePicker.setNPicker(hour, min, null);

        //开始时间
        Calendar startDate = Calendar.getInstance();
        //结束时间
        Calendar endDate = Calendar.getInstance();
        //时间段
        startDate.set(TimeUtils.getCurrentYear(), TimeUtils.getCurrentMonth(), TimeUtils.getCurrentDay());
        // Calendar months count from zero, so 11 is December and the range ends on the last day of
        // next year.
        endDate.set(TimeUtils.getCurrentYear() + 1, 11, 31);

        datePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        dateText.setText(TimeUtils.date2Day(date) + "  " + TimeUtils.date2Week(date));
                        confirmWeek = TimeUtils.date2Day(date) + "  " + TimeUtils.date2Week(date);
                        confirmDate = TimeUtils.date2Day(date);
                        // Each date change queries that day's schedules again, which refreshes the
                        // scale and the busy state in queryOrderTimeSucceed.
                        mPresenter.getQueryOrderTime(confirmDate, technicianId);
                    }
                })
                .setRangDate(startDate, endDate)//时间段间隔
                .setSubmitText("_").setCancelText("_")
                .setSubmitColor(0x156794).setCancelColor(0x156794)
                .setTitleText("选择日期")
                .setTitleColor(getResources().getColor(R.color.blackText)).build();

        scaleControl.setOnScaleChangeListener(new ScaleControlView.OnScaleChangeListener() {
            @Override
            public void change(String time) {
                // The scale view reports an hours:minutes string, which the one-argument
                // timeProcess handles.
                timeProcess(time);
            }
        });
    }

    /**
     * Handles picker labels by dropping the trailing unit character and padding one-digit numbers
     * with a leading zero; 9时 and 0分 give 09 and 00, so confirmTime becomes 09:00 and the scale
     * moves there. Only 09 to 11 count as 上午.
     */
    private void timeProcess(String hour, String min) {
        String hourTemp = hour.substring(0, hour.length() - 1);
        if (hourTemp.length() != 2) {
            hourTemp = "0" + hourTemp;
        }
        String minTemp = min.substring(0, min.length() - 1);
        if (minTemp.length() != 2) {
            minTemp = "0" + minTemp;
        }
        hourText.setText(hourTemp);
        minText.setText(minTemp);
        selectTime.setText(hourTemp + ":" + minTemp);

        scaleControl.time2Scale(hourTemp + ":" + minTemp);
        this.confirmTime = hourTemp + ":" + minTemp;

        if (Integer.valueOf(hourTemp) >= 9 && Integer.valueOf(hourTemp) < 12) {
            timeFrame.setText("上午");
        } else {
            timeFrame.setText("下午");
        }
    }

    /**
     * @param time 10：20
     */
    private void timeProcess(String time) {
        // The time must contain a colon; the parts go to hourText and minText as they are, with no
        // padding.
        String[] times = time.split(":");
        hourText.setText(times[0]);
        minText.setText(times[1]);
        selectTime.setText(time);
        // isLeisure reads hourText and minText, so they must be set above before this check.
        if (isLeisure()) {
            reservationState.setText("空闲");
        } else {
            reservationState.setText("忙碌");
        }
        this.confirmTime = time;
        // Hours 9, 10 and 11 count as 上午 and anything else as 下午, so 12:30 shows 下午.
        if (Integer.valueOf(times[0]) >= 9 && Integer.valueOf(times[0]) <= 11) {
            timeFrame.setText("上午");
        } else {
            timeFrame.setText("下午");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_titlebar_img:
                finish();
                break;
            case R.id.id_titlebar_mune:
                Intent intent = new Intent();
                intent.putExtra("date", confirmDate);
                intent.putExtra("time", confirmTime);
                // The values go back with code 1001 only when the time is saved; a refused time or a
                // cancelled busy dialog sets no result.
                if (verificationTime()) {
                    // A busy time can still be saved once the user confirms in the dialog, which
                    // cannot be dismissed by cancelling.
                    if (isLeisure()) {
                        setResult(Constant.ACTIVITY_RESULT_SUCCEED, intent);
                        finish();
                    } else {
                        new DialogBuilder(this).title("温馨提示")
                                .message("当前技师日程已满，是否继续预约")
                                .cancelText("取消")
                                .sureText("继续")
                                .setCancelable(false)
                                .setCancelOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).setSureOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setResult(Constant.ACTIVITY_RESULT_SUCCEED, intent);
                                finish();
                            }
                        }).build().show();
                    }
                }
                break;
            case R.id.date_select:
                datePicker.show();
                break;
            case R.id.time_select:
                // Moves the wheels to the shown time: hour text 09 gives index 8, and minute text
                // 30 gives its first digit 3, which is the 30分 entry.
                timePicker.setSelectOptions(Integer.valueOf(hourText.getText().toString()) - 1, Integer.valueOf(minText.getText().toString().substring(0, 1)));
                timePicker.show();
                break;
        }
    }

    /**
     * Any date other than today passes. For today the chosen time is compared with the current
     * time, or with 9:00 when TimeUtils.isDaytime is false.
     */
    private boolean verificationTime() {
        if (!confirmDate.equals(TimeUtils.getCurrentToDay()))
            return true;
        long chosenTime;
        chosenTime = TimeUtils.timeStrToMillis(confirmTime);
        long nowTime;
        if (TimeUtils.isDaytime()) {
            nowTime = TimeUtils.timeStrToMillis(TimeUtils.getTimeFromMillisecond(new Date().getTime()));
        } else {
            nowTime = TimeUtils.timeStrToMillis("9:00");
        }
        // Values under 3600000 ms (one hour) get 43200000 ms (twelve hours) added, so a time in
        // the zero hour sorts as the twelve o'clock hour; 1800000 becomes 45000000.
        if (chosenTime < 3600000) {
            chosenTime += 43200000;
        }
        if (nowTime < 3600000) {
            nowTime += 43200000;
        }
        // The 6000 ms allowance lets a time a few seconds behind now still pass.
        if (chosenTime < nowTime - 6000) {
            ToastUtils.showShortToastCenter("不能预约过去的时间");
            return false;
        }
        return true;
    }

    /**
     * Returns false at the first schedule whose span from start up to, but not including, its end
     * holds the shown time; an empty schedule list gives true.
     */
    private boolean isLeisure() {
        //1.比较当前点
        //2.当前点相对于上一点是间隔内还是间隔外
        boolean isLeisure = true;
        for (int i = 0; i < schedules.size(); i++) {
            long sT = TimeUtils.timeStrToMillis(schedules.get(i).getSeatServeStart());
            long eT = TimeUtils.timeStrToMillis(schedules.get(i).getSeatServeStop());
            long ds = TimeUtils.timeStrToMillis("9:00");
            // A span that starts before 9:00 and ends after it is cut to end at 9:00.
            if (sT < ds && eT > ds) {
                eT = ds;
            }
            long theT = TimeUtils.timeStrToMillis(hourText.getText() + ":" + minText.getText());
            // An end earlier than its start is replaced by the start plus 36000000 ms, which is
            // ten hours.
            if (eT < sT) {
                eT = sT + 36000000;
            }
            // Hour text 12 adds twelve hours to the shown time before the comparison.
            if (hourText.getText().toString().equals("12")) {
                theT += 43200000;
            }
            // With a 10:00 to 11:00 schedule, 10:30 falls inside and marks the time busy, while
            // 11:00 is outside because the end is excluded.
            if (theT >= sT && theT < eT) {
                isLeisure = false;
                break;
            } else {
                isLeisure = true;
                continue;
            }
        }
        return isLeisure;
    }

    @Override
    public void queryOrderTimeSucceed(List<Schedule> schedules) {
        // Stored before the loop so that the isLeisure check below uses the new day's list.
        this.schedules = schedules;
        List<AssistScale> assistScales = new ArrayList<>();
        for (int i=0;i<schedules.size();i++){
            // Arcs count ten-minute steps (600000 ms) from 06:00; a start at 09:30 is 3.5 hours
            // later, giving 21, and an end at 10:00 gives 24.
            int startArc = (int) ((TimeUtils.timeStrToMillis(schedules.get(i).getSeatServeStart()) - TimeUtils.timeStrToMillis("06:00")) / 600000);
            int endArc = (int) ((TimeUtils.timeStrToMillis(schedules.get(i).getSeatServeStop())- TimeUtils.timeStrToMillis("06:00")) / 600000);
            AssistScale assistScale = new AssistScale();
            assistScale.setStartArc(startArc);
            assistScale.setEndArc(endArc);
            assistScales.add(assistScale);
        }
        scaleControl.initWorkTime(assistScales);
        if (isLeisure()) {
            reservationState.setText("空闲");
        } else {
            reservationState.setText("忙碌");
        }
    }
    /**
     * Starts as an empty list, not null, so isLeisure can run from initTime before any query
     * result arrives.
     */
    private List<Schedule> schedules = new ArrayList<>();
}

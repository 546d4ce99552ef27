// Stand-in for Android-PickerView 4.x (view.TimePickerView): picks a day (year, month, day columns) within the range set.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Starts on today (kept inside the range). Each tap on a year, month or day reports the new date
 * to the change listener; submit reports it to the select listener. The time of day is today's.
 */
public class TimePickerView extends BasePickerView {
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;

    private final Calendar start;
    private final Calendar end;
    /**
     * The picker always opens on today here; a starting day given to the library's builder with
     * setDate is not read, while the library would open on it.
     */
    private final Calendar date = Calendar.getInstance();

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        start = pickerOptions.startDate != null ? pickerOptions.startDate : dayOf(1900, 0, 1);
        end = pickerOptions.endDate != null ? pickerOptions.endDate : dayOf(2100, 11, 31);
        clamp();
        List<List<String>> empty = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            empty.add(new ArrayList<String>());
        }
        setColumns(empty);
        refreshColumns();
    }

    private static Calendar dayOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    private static int key(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /** Keeps the chosen day inside the range. */
    private void clamp() {
        if (key(date) < key(start)) {
            setDay(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        } else if (key(date) > key(end)) {
            setDay(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        }
    }

    /** Sets year, month and day; a day past the month's end becomes its last day. */
    private void setDay(int year, int month, int day) {
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, month);
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private int firstMonth() {
        return date.get(Calendar.YEAR) == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) : 0;
    }

    private int lastMonth() {
        return date.get(Calendar.YEAR) == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) : 11;
    }

    private int firstDay() {
        return date.get(Calendar.YEAR) == start.get(Calendar.YEAR) && date.get(Calendar.MONTH) == start.get(Calendar.MONTH)
                ? start.get(Calendar.DAY_OF_MONTH) : 1;
    }

    private int lastDay() {
        return date.get(Calendar.YEAR) == end.get(Calendar.YEAR) && date.get(Calendar.MONTH) == end.get(Calendar.MONTH)
                ? end.get(Calendar.DAY_OF_MONTH) : date.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * There are only year, month and day columns here, so the library's setType flags for hours,
     * minutes and seconds have no effect.
     */
    private void refreshColumns() {
        List<String> years = new ArrayList<>();
        for (int y = start.get(Calendar.YEAR); y <= end.get(Calendar.YEAR); y++) {
            years.add(y + "年");
        }
        List<String> months = new ArrayList<>();
        for (int m = firstMonth(); m <= lastMonth(); m++) {
            months.add((m + 1) + "月");
        }
        List<String> days = new ArrayList<>();
        for (int d = firstDay(); d <= lastDay(); d++) {
            days.add(d + "日");
        }
        setColumnItems(YEAR, years, date.get(Calendar.YEAR) - start.get(Calendar.YEAR));
        setColumnItems(MONTH, months, date.get(Calendar.MONTH) - firstMonth());
        setColumnItems(DAY, days, date.get(Calendar.DAY_OF_MONTH) - firstDay());
    }

    @Override
    protected void onPick(int column, int index) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        if (column == YEAR) {
            year = start.get(Calendar.YEAR) + index;
        } else if (column == MONTH) {
            month = firstMonth() + index;
        } else {
            day = firstDay() + index;
        }
        setDay(year, month, day);
        clamp();
        refreshColumns();
        if (mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(date.getTime());
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(date.getTime(), v);
        }
    }
}

// Stand-in for Android-PickerView 4.x (listener.OnTimeSelectListener): the date chosen when the submit button is pressed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}

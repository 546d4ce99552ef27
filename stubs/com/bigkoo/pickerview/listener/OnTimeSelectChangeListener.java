// Stand-in for Android-PickerView 4.x (listener.OnTimeSelectChangeListener): the date as the user changes it.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}

// Stand-in for Android-PickerView 4.x (listener.OnOptionsSelectListener): the options chosen when the submit button is pressed.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

// Stand-in for Android-PickerView 4.x (listener.OnOptionsSelectChangeListener): the options as the user changes them.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}

// Stand-in for Android-PickerView 4.x (view.OptionsPickerView): picks one entry in each of up to three lists.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/** Each tap on an entry reports all current choices to the change listener; submit reports them to the select listener. */
public class OptionsPickerView<T> extends BasePickerView {
    private final int[] options = new int[3];

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        options[0] = pickerOptions.option1;
        options[1] = pickerOptions.option2;
    }

    /** One column per non-null list; an entry shows its toString(). */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        List<List<String>> texts = new ArrayList<>();
        addColumn(texts, options1Items);
        if (options1Items != null) {
            addColumn(texts, options2Items);
            if (options2Items != null) {
                addColumn(texts, options3Items);
            }
        }
        setColumns(texts);
        applySelection();
    }

    private void addColumn(List<List<String>> texts, List<T> items) {
        if (items == null) {
            return;
        }
        List<String> column = new ArrayList<>();
        for (T item : items) {
            column.add(String.valueOf(item));
        }
        texts.add(column);
    }

    public void setSelectOptions(int option1, int option2) {
        options[0] = option1;
        options[1] = option2;
        applySelection();
    }

    private void applySelection() {
        for (int i = 0; i < columnCount(); i++) {
            checkColumn(i, options[i]);
        }
    }

    @Override
    protected void onPick(int column, int index) {
        options[column] = index;
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(options[0], options[1], options[2]);
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(options[0], options[1], options[2], v);
        }
    }
}

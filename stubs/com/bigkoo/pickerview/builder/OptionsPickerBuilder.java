// Stand-in for Android-PickerView's options builder (not served here): keeps the title, colours and
// the preselected indexes; the look-only settings (labels, text sizes, spacing) are accepted and
// left to the platform wheels.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private CharSequence title = "";
    private int bgColor;
    private final int[] selected = new int[3];

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(CharSequence title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        return setSelectOptions(option1, option2, 0);
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        return this;
    }

    public OptionsPickerBuilder isRestoreItem(boolean restore) {
        return this;
    }

    public OptionsPickerBuilder isCenterLabel(boolean center) {
        return this;
    }

    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean dialog) {
        return this;
    }

    public OptionsPickerBuilder setTextColorOut(int color) {
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public OptionsPickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, title, bgColor, listener, selected.clone());
    }
}

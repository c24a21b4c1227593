/*
 * Wraps the pickerview library's options picker for two linked wheels. Callers set the title, the
 * listener, the first list with its per-entry child lists and optionally the preselected indexes,
 * then call show. show builds a new dialog each time and keeps its view for dismiss. The library
 * callback's third index and view are dropped, so the listener gets only the first two indexes.
 */
package com.luojilab.ddui.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luojilab.ddui.R;

import java.util.List;

public class OptionsPickerBuilder<T,F> {

    private Context mContext;
    private OptionsPickerView optionsPickerView;

    private OnOptionsSelectListener onOptionsSelectListener;

    private List<T> firstOptions;

    /**
     * secondOptions.get(i) lists the choices shown under firstOptions entry i.
     */
    private List<List<F>> secondOptions;

    private CharSequence title;

    /**
     * Indexes passed to the library as the initial selection; both start at 0.
     */
    private int selectOptionOne = 0 ;
    private int selectOptionTwo = 0;


    public interface OnOptionsSelectListener {
        void OnSelect(int optionsOne, int optionsTwo);
    }

    public OptionsPickerBuilder(Context context){
        mContext = context;
    }


    public OptionsPickerBuilder<T,F> setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        onOptionsSelectListener = listener;
        return this;
    }

    public OptionsPickerBuilder<T,F> setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder<T,F> setPicker(List<T> options1Items, List<List<F>> options2Items) {
        this.firstOptions = options1Items;
        this.secondOptions = options2Items;
        return this;
    }


    public void show() {
        com.bigkoo.pickerview.builder.OptionsPickerBuilder optionsPickerBuilder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(mContext, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (onOptionsSelectListener != null) {
                    onOptionsSelectListener.OnSelect(options1, options2);
                }
            }
        });
        // A null or empty title becomes an empty string before it reaches the library.
        if (TextUtils.isEmpty(title)) {
            optionsPickerBuilder.setTitleText("");
        }else {
            optionsPickerBuilder.setTitleText(title);
        }
        // Throws before anything is built when either list is missing.
        if (firstOptions == null || secondOptions == null) {
            throw new RuntimeException("没有设置数据源");
        }

        // The preselection is passed as raw indexes with no lookup, unlike the text matching in
        // the three-level builder.
        optionsPickerBuilder.setSelectOptions(selectOptionOne, selectOptionTwo)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .isDialog(true)
                .setTextColorOut(mContext.getResources().getColor(R.color.common_base_color_999999_666666))
                .setTextColorCenter(mContext.getResources().getColor(R.color.common_base_color_333333_999999))
                .setBgColor(mContext.getResources().getColor(R.color.common_base_color_ffffff_181919))
                .setDividerColor(mContext.getResources().getColor(R.color.common_base_color_e5e5e5_333333))
                .setContentTextSize(24)
                .setLineSpacingMultiplier(2)
                .setItemVisibleCount(5);
        optionsPickerView = optionsPickerBuilder.build();
        optionsPickerView.setPicker(firstOptions, secondOptions);//二级选择器
        optionsPickerView.show();
    }

    /**
     * Returns nothing, so it can't be chained; it must run before show to affect the next dialog.
     */
    public void setSelect(int selectOptionOne, int selectOptionTwo){
        this.selectOptionOne = selectOptionOne;
        this.selectOptionTwo = selectOptionTwo;
    }

    /**
     * Clearing the field makes a repeated call do nothing.
     */
    public void dismiss() {
        if (optionsPickerView != null) {
            optionsPickerView.dismiss();
            optionsPickerView = null;
        }
    }

    public OptionsPickerBuilder<T,F> build() {
        return this;
    }

}

/*
 * Wraps the pickerview library's time picker. Callers set a listener, an initial date, an optional
 * start–end range, a title and flags, then call show, which builds and shows a new dialog straight
 * away. No view is kept, so this class has no dismiss. The library's selection callback is
 * forwarded with its date and isChange flag unchanged.
 */
package com.luojilab.ddui.picker;

import android.content.Context;
import android.text.TextUtils;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.luojilab.ddui.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickerBuilder {

    private Context mContext;

    private OnDataSelectListener dataSelectListener;

    public interface OnDataSelectListener {

        void OnSelect(Date date, boolean isChange);
    }

    /**
     * Initial date. When it is null, show skips setDate and the library chooses the starting date.
     */
    private Calendar selectData;

    /**
     * The range is applied only when both ends are set; a single end is ignored.
     */
    private Calendar startDate, endDate;

    /**
     * Starts true and is passed straight to the library.
     */
    private boolean isSupportSoFar = true;
    private CharSequence title;

    /**
     * Controls the third column; it is false by default, so only the first two columns show.
     */
    private boolean showDay = false;
    public TimePickerBuilder(Context context){
        mContext = context;
    }


    public TimePickerBuilder setDataSelectListener(OnDataSelectListener dataSelectListener) {
        this.dataSelectListener = dataSelectListener;
        return this;
    }


    public TimePickerBuilder setDate(Calendar date) {
        this.selectData = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }


    public TimePickerBuilder setSupportSoFar(boolean supportSoFar) {
        isSupportSoFar = supportSoFar;
        return this;
    }


    public TimePickerBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public TimePickerBuilder setShowDay(boolean showDay){
        this.showDay = showDay;
        return this;
    }

    public void show() {
        com.bigkoo.pickerview.builder.TimePickerBuilder timePickerBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, boolean isChange) {
                if (dataSelectListener != null) {
                    dataSelectListener.OnSelect(date, isChange);
                }
            }
        });
        if(selectData != null){
            timePickerBuilder.setDate(selectData);
        }

        if (TextUtils.isEmpty(title)) {
            timePickerBuilder.setTitleText("");
        }else {
            timePickerBuilder.setTitleText(title);
        }

        if(startDate != null && endDate != null){
            timePickerBuilder.setRangDate(startDate, endDate);
        }
        // The six labels and six flags line up by column. The first two columns always show, the
        // third shows only when showDay is true, and the last three never show, so their labels
        // are never seen.
        timePickerBuilder
                .setLabel("", "月", "日", "", "", "")
                .setType(new boolean[]{true, true, showDay, false, false, false})
                .setSupportSoFar(isSupportSoFar)
                .setTextColorOut(mContext.getResources().getColor(R.color.common_base_color_999999_666666))
                .setTextColorCenter(mContext.getResources().getColor(R.color.common_base_color_333333_999999))
                .setBgColor(mContext.getResources().getColor(R.color.common_base_color_ffffff_181919))
                .setDividerColor(mContext.getResources().getColor(R.color.common_base_color_e5e5e5_333333))
                .isDialog(true)
                .setContentTextSize(20)
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2)
                .isAlphaGradient(true)
                .build().show();
    }

    public TimePickerBuilder build() {
        return this;
    }

}

// Stand-in for the app's fork of Android-PickerView (not served here): year / month / day wheels
// (as the type flags ask) within a range, plus a last "至今" (so far) year when that is supported.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.Button;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final Calendar start;
    private final Calendar end;
    private final boolean[] type;
    private final String[] labels;
    private final boolean supportSoFar;
    private NumberPicker year, month, day;

    public TimePickerView(Context context, CharSequence title, int bgColor, OnTimeSelectListener listener, Calendar date,
                          Calendar start, Calendar end, boolean[] type, String[] labels, boolean supportSoFar) {
        super(context, title, bgColor);
        this.listener = listener;
        this.date = date == null ? Calendar.getInstance() : date;
        this.start = start;
        this.end = end;
        this.type = type;
        this.labels = labels;
        this.supportSoFar = supportSoFar;
    }

    private int firstYear() {
        return start != null ? start.get(Calendar.YEAR) : 1900;
    }

    private int lastYear() {
        return end != null ? end.get(Calendar.YEAR) : 2100;
    }

    @Override
    protected void buildWheels() {
        List<String> years = new ArrayList<>();
        for (int y = firstYear(); y <= lastYear(); y++) {
            years.add(y + label(0));
        }
        if (supportSoFar) {
            years.add("至今");
        }
        year = addWheel(years, date.get(Calendar.YEAR) - firstYear());
        if (type == null || type[1]) {
            month = addWheel(numbers(1, 12, label(1)), date.get(Calendar.MONTH));
        }
        if (type != null && type[2]) {
            day = addWheel(numbers(1, 31, label(2)), date.get(Calendar.DAY_OF_MONTH) - 1);
        }
    }

    private String label(int i) {
        return labels == null || labels[i] == null ? "" : labels[i];
    }

    private static List<String> numbers(int from, int to, String label) {
        List<String> out = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            out.add(i + label);
        }
        return out;
    }

    @Override
    protected void onConfirm(Button confirm) {
        if (listener == null) {
            return;
        }
        boolean soFar = supportSoFar && year.getValue() == year.getMaxValue();
        Calendar chosen = Calendar.getInstance();
        if (!soFar) {
            chosen.clear();
            chosen.set(firstYear() + year.getValue(), month == null ? 0 : month.getValue(), 1);
            if (day != null) {
                chosen.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue() + 1, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
        }
        listener.onTimeSelect(chosen.getTime(), soFar);
    }
}

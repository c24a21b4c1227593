// Stand-in for Android-PickerView (not served here): one to three linked option wheels; the second
// and third follow the item chosen on the wheel before them.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.Button;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final int[] selected;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(Context context, CharSequence title, int bgColor, OnOptionsSelectListener listener, int[] selected) {
        super(context, title, bgColor);
        this.listener = listener;
        this.selected = selected;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
    }

    @Override
    protected void buildWheels() {
        wheel1 = addWheel(texts(options1), selected[0]);
        if (options2 != null) {
            wheel2 = addWheel(texts(at(options2, wheel1.getValue())), selected[1]);
            wheel1.setOnValueChangedListener((p, o, n) -> follow());
        }
        if (options3 != null) {
            wheel3 = addWheel(texts(at(at(options3, wheel1.getValue()), wheel2.getValue())), selected[2]);
            wheel2.setOnValueChangedListener((p, o, n) -> follow());
        }
    }

    private void follow() {
        setTexts(wheel2, texts(at(options2, wheel1.getValue())), 0);
        if (wheel3 != null) {
            setTexts(wheel3, texts(at(at(options3, wheel1.getValue()), wheel2.getValue())), 0);
        }
    }

    @Override
    protected void onConfirm(Button confirm) {
        if (listener != null) {
            listener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(),
                    wheel3 == null ? 0 : wheel3.getValue(), confirm);
        }
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        return lists == null || index >= lists.size() || lists.get(index) == null ? Collections.emptyList() : lists.get(index);
    }

    private static List<String> texts(List<?> items) {
        List<String> out = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                out.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        return out;
    }
}

// Stand-in for Android-PickerView (not served here): the picker as a dialog with a title, a row of
// android.widget.NumberPicker wheels and cancel / confirm buttons.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public abstract class BasePickerView {
    protected final Context context;
    protected final CharSequence title;
    protected final int bgColor;
    protected Dialog dialog;
    protected LinearLayout wheels;

    protected BasePickerView(Context context, CharSequence title, int bgColor) {
        this.context = context;
        this.title = title;
        this.bgColor = bgColor;
    }

    /** Fills {@link #wheels} before the dialog shows. */
    protected abstract void buildWheels();

    /** The confirm button was tapped. */
    protected abstract void onConfirm(Button confirm);

    protected NumberPicker addWheel(List<String> texts, int selected) {
        NumberPicker wheel = new NumberPicker(context);
        setTexts(wheel, texts, selected);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected static void setTexts(NumberPicker wheel, List<String> texts, int selected) {
        String[] values = texts.isEmpty() ? new String[]{""} : texts.toArray(new String[0]);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }

    public void show() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor == 0 ? Color.WHITE : bgColor);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText("确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(confirm);
        root.addView(bar);
        wheels = new LinearLayout(context);
        root.addView(wheels);
        buildWheels();
        dialog = new Dialog(context);
        dialog.setContentView(root);
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            onConfirm(confirm);
            dismiss();
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}

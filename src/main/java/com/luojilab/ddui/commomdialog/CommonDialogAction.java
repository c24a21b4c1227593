/*
 * Describes one dialog button. The constructors fix its text, colors and view id, either from a
 * two-value style or from explicit colors. buildActionView later turns these into a rounded,
 * centered RoundTextView whose clicks go to an ActionListener together with the dialog and the
 * button's index. The builder creates these actions up front and calls buildActionView once per
 * button while it assembles a dialog.
 */
package com.luojilab.ddui.commomdialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;

import com.luojilab.ddui.R;
import com.luojilab.ddui.roundwidget.RoundDrawable;
import com.luojilab.ddui.roundwidget.RoundTextView;
import com.luojilab.ddui.utils.ViewHelper;

public class CommonDialogAction {

    public interface ActionListener {
        /**
         * which is the index the builder passes to buildActionView, that is, the button's position
         * in the action row.
         */
        void onClick(CommonDialog dialog, int which);
    }

    private ActionListener mOnClickListener;

    private Context mContext;
    private CharSequence mStr;
    private RoundTextView mButton;
    private int mTextColor;
    private int mBgColor;
    private int mViewId;

    public CommonDialogAction(Context context, int titleResId, int viewId, ActionListener listener) {
        // Loads the text from a string resource and uses style 1.
        this(context, context.getResources().getString(titleResId), 1, viewId, listener);
    }

    /**
     * style = 1, 主要按钮
     * style = 2,次要按钮
     */
    public CommonDialogAction(Context context, CharSequence text, int viewId, ActionListener listener) {
        this(context, text, 1, viewId, listener);
    }

    /**
     * style = 1, 主要按钮
     * style = 2,次要按钮
     */
    public CommonDialogAction(Context context, int titleResId, int style, int viewId, ActionListener listener) {
        this(context, context.getResources().getString(titleResId), style, viewId, listener);
    }

    /**
     * style = 1, 主要按钮
     * style = 2,次要按钮
     */
    public CommonDialogAction(Context context, CharSequence text, int style, int viewId, ActionListener listener) {
        mContext = context;
        mStr = text;
        mOnClickListener = listener;
        mViewId = viewId;

        // Style 1 and style 2 use the same color resource, swapped between background and text.
        // Any other style value leaves both colors at their default of 0.
        if (style == 1) {
            mBgColor = mContext.getResources().getColor(R.color.common_base_color_ff6b00_7F3500);
            mTextColor = mContext.getResources().getColor(R.color.common_base_color_ffffff_7f7f7f);
        } else if (style == 2) {
            mBgColor = mContext.getResources().getColor(R.color.common_base_color_f7f7f7_7f7f7f);
            mTextColor = mContext.getResources().getColor(R.color.common_base_color_ff6b00_7F3500);
        }
    }

    /**
     * 自定义按钮文字、背景颜色
     */
    public CommonDialogAction(Context context, CharSequence text, int textColor, int bgColor, int viewId, ActionListener listener) {
        // Explicit color ints are used as given, with no style lookup.
        mContext = context;
        mStr = text;
        mOnClickListener = listener;
        mTextColor = textColor;
        mBgColor = bgColor;
        mViewId = viewId;
    }

    public void setOnClickListener(ActionListener listener) {
        mOnClickListener = listener;
    }

    public RoundTextView buildActionView(final CommonDialog dialog, final int which) {
        // A new view is made on every call, and mButton keeps only the latest one.
        mButton = generateActionButton(dialog.getContext(), mStr, mTextColor, mBgColor);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read when the click happens, so setOnClickListener also
                // takes effect on buttons already built. Clicks on a disabled button are dropped.
                if (mOnClickListener != null && view.isEnabled()) {
                    mOnClickListener.onClick(dialog, which);
                }
            }
        });
        return mButton;
    }

    private RoundTextView generateActionButton(Context context, CharSequence text, int textColor, int bgColor) {
        RoundTextView btn = new RoundTextView(context);
        RoundDrawable bg = new RoundDrawable();
        bg.setIsRadiusAdjustBounds(true);
        // One color for every state, so the background does not change on press or disable.
        bg.setBgData(ColorStateList.valueOf(bgColor));
        btn.setText(text);
        btn.setTextColor(textColor);
        // The size is 15 in scaled pixels, the unit setTextSize(float) uses.
        btn.setTextSize(15);
        btn.getPaint().setFakeBoldText(true);
        btn.setGravity(Gravity.CENTER);
        ViewHelper.setBackgroundKeepingPadding(btn, bg);
        // The caller-supplied id lets the button be found again inside the dialog's layout.
        btn.setId(mViewId);
        return btn;
    }
}

package com.luojilab.common.dialog;

/**
 * A dialog of any layout: CommonDialog.init().setLayoutId(..).setConvertListener(..)...show(fm).
 */
public class CommonDialog extends BaseCommonDialog {

    private int layoutId;
    private ViewConvertListener convertListener;

    public static CommonDialog init() {
        return new CommonDialog();
    }

    public CommonDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CommonDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public int intLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseCommonDialog dialog) {
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }
}

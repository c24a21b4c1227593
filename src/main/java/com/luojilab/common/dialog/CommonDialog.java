package com.luojilab.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

    /**
     * The layout and its listener live in this instance only, so a dialog the system re-creates
     * (after a rotation or a restart of the process) has neither: it closes instead of showing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId == 0) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutId == 0 ? null : super.onCreateView(inflater, container, savedInstanceState);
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

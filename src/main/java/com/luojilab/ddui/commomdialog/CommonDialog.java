package com.luojilab.ddui.commomdialog;

import android.content.Context;

import com.luojilab.ddui.bottomsheet.BaseDialog;

/**
 * The dialog CommonDialogBuilder fills: a plain dialog of the given style, without a title.
 */
public class CommonDialog extends BaseDialog {

    public CommonDialog(Context context, int style) {
        super(context, style);
    }
}

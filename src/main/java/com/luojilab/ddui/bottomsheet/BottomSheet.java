package com.luojilab.ddui.bottomsheet;

import android.content.Context;

/**
 * The sheet dialog built by BottomSheetBaseBuilder; it behaves like BottomSheet2.
 */
public class BottomSheet extends BottomSheet2 {

    public BottomSheet(Context context) {
        super(context);
    }

    public BottomSheet(Context context, int theme) {
        super(context, theme);
    }
}

package com.luojilab.ddui.bottomsheet;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Builds a BottomSheet2 whose content is a view the caller supplies, above the divider and the
 * cancel button.
 */
public class BottomCustomViewSheetBuilder2 extends BottomSheetBaseBuilder2<BottomCustomViewSheetBuilder2> {

    private View mContentView;
    private LinearLayout.LayoutParams mContentLayoutParams;

    public BottomCustomViewSheetBuilder2(Context context, String sceneId) {
        super(context, sceneId);
    }

    public BottomCustomViewSheetBuilder2 setContentView(View view, LinearLayout.LayoutParams params) {
        mContentView = view;
        mContentLayoutParams = params;
        return this;
    }

    @Override
    protected View onCreateContentView(BottomSheet2 dialog, BottomSheetRootLayout rootLayout, Context context) {
        if (mContentView != null && mContentLayoutParams != null) {
            mContentView.setLayoutParams(mContentLayoutParams);
        }
        return mContentView;
    }
}

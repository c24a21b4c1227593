/*
 * Shows a loading dialog built from an inflated layout, whose background drawable is chosen in the
 * constructor and may be replaced through setHUDEnabled before or after showing. The chosen id is
 * kept in bgId and applied to the ll_bg view in onCreate, so whichever value is current when the
 * dialog is first shown wins. setHUDEnabled and setLoadingDesc return the dialog so calls can be
 * chained before show().
 */
package com.luojilab.bschool.widgt.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.luojilab.bschool.R;
import com.luojilab.ddlibrary.common.manage.NightModelManage;

/**
 * Loading dialog whose background follows night mode; the background is chosen at
 * construction unless setHUDEnabled changes it.
 */
public class PDialog extends ProgressDialog {

    private View dialogView;
    /**
     * Drawable or color resource for the ll_bg view; set by a constructor or setHUDEnabled and
     * read in onCreate.
     */
    private int bgId;

    public PDialog(Context context) {
        super(context, R.style.dialog_style);
        // The layout is inflated with no parent so the setters can reach its views before onCreate
        // attaches it as the content view.
        dialogView = LayoutInflater.from(context).inflate(R.layout.common_loading_dialog, null);
        if (NightModelManage.getInstance(context).getIsNightMode()) {
            bgId = R.drawable.ddlibrary_toast_night_bg;
        } else {
            bgId = R.drawable.ddlibrary_toast_bg;
        }
    }

    /**
     * Same as the one-argument constructor, except that isMormal true forces the day background
     * even when night mode is on.
     */
    public PDialog(Context context,boolean isMormal) {
        super(context, R.style.dialog_style);
        dialogView = LayoutInflater.from(context).inflate(R.layout.common_loading_dialog, null);
        if (NightModelManage.getInstance(context).getIsNightMode() && !isMormal) {
            bgId = R.drawable.ddlibrary_toast_night_bg;
        } else {
            bgId = R.drawable.ddlibrary_toast_bg;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there is no view to show, the dialog closes itself instead of showing an empty
        // window.
        if (null != dialogView) {
            setContentView(dialogView);
            dialogView.findViewById(R.id.ll_bg).setBackgroundResource(bgId);
        } else {
            dismiss();
        }
    }

    public PDialog setHUDEnabled(boolean isHUDEnabled) {

            // The choice is kept in bgId so onCreate applies it if this is called before show().
            // False clears the background to the transparent color.
            bgId = isHUDEnabled ? R.drawable.ddlibrary_toast_bg : R.color.tranparent;
            // The view is updated right away as well, so a call after show() takes effect without
            // another onCreate.
            dialogView.findViewById(R.id.ll_bg).setBackgroundResource(bgId);
        return this;
    }

    /**
     * An empty or null desc falls back to the common_status_loading string.
     */
    public PDialog setLoadingDesc(String desc) {
        ((TextView) dialogView.findViewById(R.id.tvLoading))
                .setText(TextUtils.isEmpty(desc) ? getContext().getResources()
                        .getString(R.string.common_status_loading) : desc);
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Any exception from the base dismiss is caught and dropped, so a dismiss that fails does
        // not reach the caller.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

}

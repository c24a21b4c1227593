/*
 * Routes draft reads and writes to whichever DraftStrategy is currently set, and offers a dialog
 * that asks whether to keep the text being edited. Discarding overwrites the strategy's draft with
 * empty values, and keeping stores the given title, content and type. Either choice then closes
 * the dialog and passes the tapped view on to the caller's listener.
 */
package com.luojilab.bschool.ui.publisher.draft;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.luojilab.bschool.R;
import com.luojilab.common.dialog.BaseCommonDialog;
import com.luojilab.common.dialog.CommonDialog;
import com.luojilab.common.dialog.ViewConvertListener;
import com.luojilab.common.dialog.ViewHolder;

public class DraftCalculator {

    /**
     * Must be set through setDraftStrategy before any other method is used, or those calls throw
     * NullPointerException.
     */
    private DraftStrategy draftStrategy;

    public void setDraftStrategy(DraftStrategy draftStrategy) {
        this.draftStrategy = draftStrategy;
    }

    public String calculateDraft() {
        return draftStrategy.getdraft();
    }

    public DraftStrategy getDraftStrategy() {
        return draftStrategy;
    }

    public void saveDraft(String draft) {
        draftStrategy.saveDraft(draft);
    }

    /**
     * The three writes are independent, so a strategy ends up with all of title, content and type
     * replaced together.
     */
    public void saveDraft(String draftTitle, String draft, int type) {
        draftStrategy.saveDraft(draft);
        draftStrategy.saveDraftTitle(draftTitle);
        draftStrategy.saveDraftType(type);
    }

    /**
     * The strategy in use is read when a button is tapped, not when the dialog is built. Changing
     * it while the dialog is open changes where the draft is written.
     */
    public void showDraftDialog(FragmentActivity activity, int type, String draftTitle, String draft, View.OnClickListener clickListener) {
        CommonDialog.init()
                .setLayoutId(R.layout.dialog_whether_keep_editing_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseCommonDialog dialog) {
                        holder.setOnClickListener(R.id.tv_editing_not_hold,v -> {
                            // Discarding stores empty strings and type -1 rather than null, so
                            // later getdraft or getDraftTitle calls return "".
                            saveDraft("","",-1);
                            dialog.dismiss();
                            // Runs after dismiss and receives the tapped view, so the caller can
                            // tell keep from discard by the view's id.
                            clickListener.onClick(v);
                        });
                        holder.setOnClickListener(R.id.tv_editing_hold,v -> {
                            saveDraft(draftTitle,draft,type);
                            dialog.dismiss();
                            clickListener.onClick(v);
                        });
                    }
                })
                .setOutCancel(true)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(activity.getSupportFragmentManager());

    }
}

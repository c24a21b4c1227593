// Stand-in for the Volcengine scene kit's dialog layer, which can't be had here: a full-size layer whose
// view comes from createDialogView; a back press closes it while it shows.
package com.bytedance.volc.vod.scenekit.ui.video.layer.base;

import android.view.View;
import android.view.ViewGroup;

public abstract class DialogLayer extends AnimateLayer {

    protected abstract View createDialogView(ViewGroup parent);

    @Override
    protected View createView(ViewGroup parent) {
        return createDialogView(parent);
    }

    @Override
    public boolean onBackPressed() {
        if (isShowing()) {
            animateDismiss();
            return true;
        }
        return false;
    }

    @Override
    protected int backPressedPriority() {
        return com.bytedance.volc.vod.scenekit.ui.video.layer.Layers.BackPriority.DIALOG_LAYER_BACK_PRIORITY;
    }
}

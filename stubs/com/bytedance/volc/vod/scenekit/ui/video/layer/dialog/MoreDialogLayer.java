// Stand-in for the Volcengine scene kit's more dialog, which can't be had here: a list that opens the
// speed, quality or subtitle dialog of the same host.
package com.bytedance.volc.vod.scenekit.ui.video.layer.dialog;

import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.volc.vod.scenekit.ui.video.layer.Layers;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;

import java.util.ArrayList;
import java.util.List;

public class MoreDialogLayer extends DialogListLayer<Class<? extends AnimateLayer>> {

    public MoreDialogLayer() {
        List<Item<Class<? extends AnimateLayer>>> items = new ArrayList<>();
        items.add(new Item<>(SpeedSelectDialogLayer.class, "倍速"));
        items.add(new Item<>(QualitySelectDialogLayer.class, "清晰度"));
        items.add(new Item<>(SubtitleSelectDialogLayer.class, "字幕"));
        adapter().setList(items);
        adapter().setOnItemClickListener((position, holder) -> {
            Item<Class<? extends AnimateLayer>> item = adapter().getItem(position);
            dismiss();
            VideoLayerHost host = layerHost();
            AnimateLayer layer = host == null ? null : host.findLayer(item.obj);
            if (layer != null) {
                layer.animateShow(false);
            }
        });
    }

    @Override
    protected int backPressedPriority() {
        return Layers.BackPriority.MORE_DIALOG_LAYER_BACK_PRIORITY;
    }

    @Override
    public String tag() {
        return "more_dialog";
    }
}

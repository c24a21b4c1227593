// Stand-in for the Volcengine scene kit's speed dialog, which can't be had here: lists the speeds of the
// app's speed table (VodUtils) and sets the one picked on the player and in VodUtils.
package com.bytedance.volc.vod.scenekit.ui.video.layer.dialog;

import com.bytedance.playerkit.player.Player;
import com.bytedance.volc.vod.scenekit.ui.video.layer.Layers;
import com.luojilab.common.utils.vod.VodUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeedSelectDialogLayer extends DialogListLayer<Float> {

    public SpeedSelectDialogLayer() {
        List<Item<Float>> items = new ArrayList<>();
        for (int i = 0; i < VodUtils.SPEEDS.length; i++) {
            items.add(new Item<>(VodUtils.SPEEDS[i], VodUtils.SPEEDS[i] + "x"));
        }
        adapter().setList(items);
        adapter().setOnItemClickListener((position, holder) -> {
            Item<Float> item = adapter().getItem(position);
            Player player = player();
            if (player != null) {
                player.setSpeed(item.obj);
                VodUtils.getInstance().setVodSpeed(item.obj);
            }
            adapter().setSelected(item);
            animateDismiss();
        });
    }

    @Override
    public void show() {
        super.show();
        Player player = player();
        float speed = player != null ? player.getSpeed() : VodUtils.getInstance().getVodSpeed();
        adapter().setSelected(adapter().findItem(speed));
    }

    @Override
    protected int backPressedPriority() {
        return Layers.BackPriority.SPEED_SELECT_DIALOG_LAYER_BACK_PRIORITY;
    }

    @Override
    public String tag() {
        return "speed_select";
    }
}

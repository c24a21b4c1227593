// Stand-in for the Volcengine scene kit's subtitle dialog, which can't be had here: turns the player's
// subtitles on or off (the app draws the captions itself in its SubtitleLayer).
package com.bytedance.volc.vod.scenekit.ui.video.layer.dialog;

import com.bytedance.playerkit.player.Player;
import com.bytedance.volc.vod.scenekit.ui.video.layer.Layers;

import java.util.ArrayList;
import java.util.List;

public class SubtitleSelectDialogLayer extends DialogListLayer<Boolean> {

    public SubtitleSelectDialogLayer() {
        List<Item<Boolean>> items = new ArrayList<>();
        items.add(new Item<>(true, "字幕开"));
        items.add(new Item<>(false, "字幕关"));
        adapter().setList(items);
        adapter().setOnItemClickListener((position, holder) -> {
            Item<Boolean> item = adapter().getItem(position);
            Player player = player();
            if (player != null) {
                player.setSubtitleEnabled(item.obj);
            }
            adapter().setSelected(item);
            animateDismiss();
        });
    }

    @Override
    public void show() {
        super.show();
        Player player = player();
        adapter().setSelected(adapter().findItem(player != null && player.isSubtitleEnabled()));
    }

    @Override
    protected int backPressedPriority() {
        return Layers.BackPriority.SUBTITLE_SELECT_DIALOG_LAYER_BACK_PRIORITY;
    }

    @Override
    public String tag() {
        return "subtitle_select";
    }
}

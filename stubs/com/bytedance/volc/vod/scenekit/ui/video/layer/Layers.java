// Stand-in for the Volcengine scene kit's layer constants, which can't be had here: the back-press
// priorities of the dialog layers (higher goes first).
package com.bytedance.volc.vod.scenekit.ui.video.layer;

public class Layers {
    public static class BackPriority {
        public static final int FULL_SCREEN_LAYER_BACK_PRIORITY = 0;
        public static final int DIALOG_LAYER_BACK_PRIORITY = 10;
        public static final int MORE_DIALOG_LAYER_BACK_PRIORITY = 11;
        public static final int QUALITY_SELECT_DIALOG_LAYER_BACK_PRIORITY = 12;
        public static final int SPEED_SELECT_DIALOG_LAYER_BACK_PRIORITY = 13;
        public static final int SUBTITLE_SELECT_DIALOG_LAYER_BACK_PRIORITY = 14;
        public static final int CATALOG_DIALOG_LAYER_BACK_PRIORITY = 15;
    }
}

// Stand-in for the Volcengine scene kit's base layer, which can't be had here: the scene kit's layers and
// the app's own layers build on it. The layer mechanics are in the player kit's VideoLayer.
package com.bytedance.volc.vod.scenekit.ui.video.layer.base;

import com.bytedance.playerkit.player.playback.VideoLayer;

public abstract class BaseLayer extends VideoLayer {
}

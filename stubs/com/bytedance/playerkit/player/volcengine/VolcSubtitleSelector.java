// Stand-in for the Volcengine player kit's subtitle selector, which can't be had here. The stand-in engine
// has no subtitle tracks of its own; a selector given to VolcPlayerInit only turns subtitles on for new
// players (the app draws captions itself from their URL).
package com.bytedance.playerkit.player.volcengine;

public class VolcSubtitleSelector {
}

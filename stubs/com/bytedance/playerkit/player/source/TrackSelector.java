// Stand-in for the Volcengine player kit's track selector, which can't be had here: picks the track a
// player opens a source with.
package com.bytedance.playerkit.player.source;

import java.util.List;

public interface TrackSelector {
    /**
     * Picks among the tracks of one type; index is the position of the pick (0 for the first).
     */
    Track selectTrack(int trackType, int index, List<Track> tracks, MediaSource source);
}

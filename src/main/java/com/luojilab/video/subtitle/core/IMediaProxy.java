package com.luojilab.video.subtitle.core;

/**
 * The player as the subtitle view sees it: whether it plays and where it is (ms).
 */
public interface IMediaProxy {
    boolean isPlaying();

    long getCurrentPosition();
}

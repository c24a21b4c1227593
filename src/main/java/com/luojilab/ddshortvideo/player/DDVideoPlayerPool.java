/*
 * Keeps created players in one process-wide SparseArray keyed by each player's hashCode, so
 * callers can keep an int key and look the player up later; obtainPlayer() creates and registers,
 * and release(key) only removes the entry.
 */
package com.luojilab.ddshortvideo.player;

import android.util.SparseArray;

public class DDVideoPlayerPool {
    private SparseArray<DDShortVideoPlayer> mPlayerPool;
    private static DDVideoPlayerPool sInstance = new DDVideoPlayerPool();

    private DDVideoPlayerPool() {
        mPlayerPool = new SparseArray<>();
    }

    public static DDVideoPlayerPool getInstance() {
        return sInstance;
    }

    public int getPlayerKey(DDShortVideoPlayer player) {
        return player.hashCode();
    }

    public DDShortVideoPlayer obtainPlayer() {
        DDShortVideoPlayer player = new DDShortVideoPlayer();
        mPlayerPool.put(player.hashCode(), player);
        return player;
    }

    /**
     * Returns null when the key was never registered or has been removed.
     */
    public DDShortVideoPlayer obtainPlayer(int playerKey) {
        return mPlayerPool.get(playerKey);
    }

    public void release(int playerKey) {
        mPlayerPool.remove(playerKey);
    }
}

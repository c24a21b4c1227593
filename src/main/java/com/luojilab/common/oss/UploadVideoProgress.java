package com.luojilab.common.oss;

/**
 * EventBus event of a video upload's progress: bytes sent so far of the file's total.
 */
public class UploadVideoProgress {

    private final long currentSize;
    private final long totalSize;

    public UploadVideoProgress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}

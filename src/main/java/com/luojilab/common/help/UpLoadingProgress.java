/*
 * Progress value posted on the EventBus while photos upload. The five-argument constructor derives
 * hasUploadBytes and progressPercent once, and the setters do not recompute them.
 */
package com.luojilab.common.help;

/**
 * @desc 上传进度实体对象
 */

public class UpLoadingProgress {
    private int totalCount;
    private int currentIndex;
    private long totalBytes;
    private long remainingBytes;
    private boolean isDone = true;
    private long hasUploadBytes;

    private int progressPercent = 1;

    /**
     * The default constructor leaves isDone true and progressPercent at its initial value of 1,
     * with every count and byte total set to 1.
     */
    public UpLoadingProgress() {
        totalCount = 1;
        totalBytes = 1;
        remainingBytes = 1;
        hasUploadBytes = 1;
    }
/**
 *@param totalCount  需要上传总的文件数
 * @param currentIndex  当前上传的数量
 * @param totalBytes  当前上传图片的总大小bytes
 * @param remainingBytes  当前上传还剩余大小bytes
 * @param done is all uploaded
 * */

    public UpLoadingProgress(int totalCount, int currentIndex, long totalBytes, long remainingBytes, boolean done) {
        this.totalCount = totalCount;
        this.currentIndex = currentIndex;
        this.totalBytes = totalBytes;
        this.remainingBytes = remainingBytes;
        isDone = done;
        // Worked example: with totalBytes 4096 and remainingBytes 1024, hasUploadBytes is 3072 and
        // the percent is 3072*100/4096 = 75. The float division keeps fractions before the cast
        // truncates.
        hasUploadBytes = totalBytes - remainingBytes;
        int max_percent = MAX_PERCENT;
        // Math.min caps the value at 100. When totalBytes and remainingBytes are both 0, 0/0 is
        // NaN, and casting NaN to int gives 0.
        float min = Math.min(hasUploadBytes * (float) max_percent / totalBytes, max_percent);
        progressPercent = (int) min;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getRemainingBytes() {
        return remainingBytes;
    }

    public void setRemainingBytes(long remainingBytes) {
        this.remainingBytes = remainingBytes;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public long getHasUploadBytes() {
        return hasUploadBytes;
    }

    public void setHasUploadBytes(long hasUploadBytes) {
        this.hasUploadBytes = hasUploadBytes;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public static final int MAX_PERCENT = 100;
}

package com.luojilab.ddrncore.downloader;

/**
 * 新包更新类型
 */
public class UpdateMode {
    /**
     * 静默升级
     */
    public final static int UPDATE_MODE_SILENT = 0;

    /**
     * 提示升级
     */
    public final static int UPDATE_MODE_HINT = 1;

    /**
     * 强制升级
     */
    public final static int UPDATE_MODE_FORCE = 2;
}

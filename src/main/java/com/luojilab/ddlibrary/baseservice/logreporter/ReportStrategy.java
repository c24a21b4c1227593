package com.luojilab.ddlibrary.baseservice.logreporter;

/**
 * One log channel that collects logs, stores them locally and uploads them in batches, with a
 * result reported for each batch key.
 */
public interface ReportStrategy {
    /**
     * 定时引擎设置
     * @param sendInterval 数据发送轮询间隔
     * @param storageExpires 本地存储过期时限
     */
    void setTimeEngine(final long sendInterval, final long storageExpires);

    /**
     * 单次数据发送批量大小
     * @param size
     */
    void setBatchSize(final int size);

    /**
     * 唤醒，触发数据上传
     */
    void reawaken();

    /**
     * 上报缓存的日志
     */
    void reportCachedLogs();

    /**
     * 初始化是否成功
     */
    boolean isInitSuccessful();

    /**
     * 日志采集
     * @param log
     */
    void saveLog(final String log);

    /**
     * 启动上报
     */
    void start();

    /**
     * DataReporter实例的uuid，同时用作缓存目录名
     */
    String getUUID();

    /**
     * 数据上报结果通知
     * @param key
     * @param successful
     */
    void notifyUploadResult(final long key, final boolean successful);

    /**
     * Deletes the cache directory named by getUUID.
     */
    void clearLogCache();

    /**
     * 释放资源
     */
    void release();

}

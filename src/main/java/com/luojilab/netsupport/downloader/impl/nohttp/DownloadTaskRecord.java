/*
 * Value object for one stored download task: its id, the URL it fetches and the local file path it
 * writes to, as read from or written to the task table.
 */
package com.luojilab.netsupport.downloader.impl.nohttp;

public class DownloadTaskRecord {
    private long taskId;
    private String downloadUrl;
    private String localFilePath;

    public DownloadTaskRecord(long taskId,String downloadUrl,String localFilePath){
        this.taskId=taskId;
        this.downloadUrl=downloadUrl;
        this.localFilePath=localFilePath;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }


    public String getLocalFilePath() {
        return localFilePath;
    }


}

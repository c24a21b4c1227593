/*
 * Runs downloads through a NoHttp download queue and ties each one to a row in the task table. The
 * row id, narrowed to int, serves as NoHttp's what value and as the key of two maps holding the
 * live request and its NoHttpDownloadListener. Starting a task stores the record, fills both maps,
 * sends the start event and then queues the request. Stopping removes both map entries and
 * cancels, while finish and error come back through the package-level remove methods. Every entry
 * point is synchronized on the manager, which guards both maps.
 */
package com.luojilab.netsupport.downloader.impl.nohttp;

import android.content.Context;

import com.luojilab.netsupport.downloader.Config;
import com.luojilab.netsupport.downloader.DownloadManger;
import com.luojilab.netsupport.downloader.impl.DownloadTaskRecorder;
import com.luojilab.netsupport.downloader.impl.nohttp.downloadlistener.DownloadListener;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.URLConnectionFactory;
import com.yanzhenjie.nohttp.cache.DiskCacheStore;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NohttpDownloadManagerImpl extends DownloadManger {
    private DownloadQueue queue;
    private DownloadTaskRecorder downloadTaskRecorder;
    private Map<Integer,NoHttpDownloadListener> requestListenerMap=new HashMap<>();
    private Map<Integer,DownloadRequest> downloadRequestMap=new HashMap<>();
    public NohttpDownloadManagerImpl(Context context, DownloadConfig config){
        downloadTaskRecorder= DownloadTaskRecorder.createInstance(context);
        // With a DNS set, the shared OkHttp client is rebuilt with it and stored back before it is
        // handed to the URL connection factory, so both use the same resolver.
        if (config.getDns()!=null){
            Config.setOkHttpClient(Config.getOkHttpClient().newBuilder().dns(config.getDns()).build());
        }
        URLConnectionFactory.getInstance().setOkHttpClient(Config.getOkHttpClient());
        // Retries are off, and the one timeout is converted to milliseconds and used for both read
        // and connect; 30 seconds, for example, gives 30000.
        NoHttp.initialize(InitializationConfig.newBuilder(context)
                .retry(0)
                .networkExecutor(new OkHttpNetworkExecutor())
                .cacheStore(new DiskCacheStore(context,config.getLocalTmpDir().getAbsolutePath()))
                .readTimeout((int)TimeUnit.MILLISECONDS.convert(config.getRequestTimeOut(),config.getRequestTimeOutUnit()))
                .connectionTimeout((int)TimeUnit.MILLISECONDS.convert(config.getRequestTimeOut(),config.getRequestTimeOutUnit()))
                .build());
        // The worker count from the config sets the size of the queue's thread pool.
        queue = NoHttp.newDownloadQueue(config.getWorkderCount());
    }

    @Override
    public synchronized long startDownload( String downloadUrl,  String localFilePath) {
        // The record is written first because its autoincrement id is the task id; for row id 7,
        // the request is queued as what 7 and the callbacks report 7.
        long taskId=(int)downloadTaskRecorder.addDownloadTaskByParams(downloadUrl,localFilePath).getTaskId();
        File file=new File(localFilePath);
        DownloadRequest request=new DownloadRequest(downloadUrl, RequestMethod.GET,file.getParent(),file.getName(),true,true);
        NoHttpDownloadListener listener=new NoHttpDownloadListener(this);
        requestListenerMap.put((int)taskId,listener);
        downloadRequestMap.put((int)taskId,request);
        // Both maps are filled before the start event and the queueing, so any callback that
        // reaches the manager finds the entry; the start event is sent here, before NoHttp runs
        // anything.
        listener.onPreDownload(taskId);
        queue.add((int)taskId, request, listener);
        return taskId;
    }

    @Override
    public  synchronized boolean recoveryStartDownload(long taskId){
        // A task already in the maps is left alone and still reports true; otherwise the stored
        // record rebuilds the request, and false means no record has that id.
        if(!downloadRequestMap.containsKey((int)taskId)){
            DownloadTaskRecord record=downloadTaskRecorder.findTaskByTaskId(taskId);
            if (record==null){
                return false;
            }else {
                File file=new File(record.getLocalFilePath());
                DownloadRequest request=new DownloadRequest(record.getDownloadUrl(), RequestMethod.GET,file.getParent(),file.getName(),true,true);
                NoHttpDownloadListener listener=new NoHttpDownloadListener(this);
                requestListenerMap.put((int)taskId,listener);
                downloadRequestMap.put((int)taskId,request);
                listener.onPreDownload((int)taskId);
                queue.add((int)taskId, request, listener);
            }
        }
        return true;
    }

    synchronized void removeListenerByDownloadError(long taskId){
        if (downloadRequestMap.containsKey((int)taskId)){
            downloadRequestMap.remove((int)taskId);
            requestListenerMap.remove((int)taskId);
        }
    }

    /**
     * Unlike the error path, this deletes the stored record even when the maps no longer hold the
     * task.
     */
    synchronized void removeListenerByDownloadFinished(long taskId){
        if (downloadRequestMap.containsKey((int)taskId)){
            downloadRequestMap.remove((int)taskId);
            requestListenerMap.remove((int)taskId);
        }
        downloadTaskRecorder.deleteDownloadTask(taskId);
    }

    @Override
    public synchronized long startDownload( String downloadUrl,  String localFilePath, DownloadListener beNotifyDownloadListener) {
        long taskId=(int)downloadTaskRecorder.addDownloadTaskByParams(downloadUrl,localFilePath).getTaskId();
        File file=new File(localFilePath);
        DownloadRequest request=new DownloadRequest(downloadUrl, RequestMethod.GET,file.getParent(),file.getName(),true,true);
        NoHttpDownloadListener listener=new NoHttpDownloadListener(this);
        // The listener is added before onPreDownload, so it gets the start event live; the replay
        // inside addListener finds nothing on a new adapter.
        listener.addListener(beNotifyDownloadListener);
        requestListenerMap.put((int)taskId,listener);
        downloadRequestMap.put((int)taskId,request);
        listener.onPreDownload(taskId);
        queue.add((int)taskId, request, listener);
        return taskId;
    }

    @Override
    public synchronized boolean recoveryStartDownload(long taskId, DownloadListener beNotifyDownloadListener) {
        if(downloadRequestMap.containsKey((int)taskId)){
            // For a running task the listener is only attached, and the adapter replays its last
            // events to it.
            requestListenerMap.get((int)taskId).addListener(beNotifyDownloadListener);
        }else {
            DownloadTaskRecord record=downloadTaskRecorder.findTaskByTaskId(taskId);
            if (record==null){
                return false;
            }else {
                File file=new File(record.getLocalFilePath());
                DownloadRequest request=new DownloadRequest(record.getDownloadUrl(), RequestMethod.GET,file.getParent(),file.getName(),true,true);
                NoHttpDownloadListener listener=new NoHttpDownloadListener(this);
                listener.addListener(beNotifyDownloadListener);
                requestListenerMap.put((int)taskId,listener);
                downloadRequestMap.put((int)taskId,request);
                listener.onPreDownload((int)taskId);
                queue.add((int)taskId, request, listener);
            }
        }
        return true;
    }


    @Override
    public synchronized void stopDownload(long taskId) {
        // Map entries are removed before cancel, so the cancel callback and any later error or
        // finish find no entry; the stored record stays for recovery.
        if (downloadRequestMap.containsKey((int)taskId)){
            requestListenerMap.remove((int)taskId);
            downloadRequestMap.remove((int)taskId).cancel();
        }
    }

    @Override
    public synchronized void stopAllTask() {
        // Clears all active tasks but keeps every stored record.
        queue.cancelAll();
        downloadRequestMap.clear();
        requestListenerMap.clear();
    }

    @Override
    public  synchronized  void removeDownload(long taskId) {
        if (downloadRequestMap.containsKey((int)taskId)){
            downloadRequestMap.remove((int)taskId).cancel();
            requestListenerMap.remove((int)taskId);
        }
        // The record is deleted even when the task is not running, so a stopped or failed task can
        // be discarded by id.
        downloadTaskRecorder.deleteDownloadTask(taskId);
    }

    @Override
    public synchronized  void addDownloadListener(long taskId,DownloadListener downloadListener) {
        // Ids with no running task are ignored without notice.
        if(requestListenerMap.containsKey((int)taskId)){
            requestListenerMap.get((int)taskId).addListener(downloadListener);
        }
    }

    @Override
    public synchronized void removeDownloadListener(long taskId, DownloadListener downloadListener) {
        if(requestListenerMap.containsKey((int)taskId)){
            requestListenerMap.get((int)taskId).removeListener(downloadListener);
        }
    }



}

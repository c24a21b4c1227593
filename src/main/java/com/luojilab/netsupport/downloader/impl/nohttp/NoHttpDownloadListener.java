/*
 * Turns NoHttp's download callbacks for one task into calls on the app's own DownloadListener
 * list. It keeps the latest callback of each kind so that a listener added mid-download is brought
 * up to date at once. Every callback and every add or remove holds the helper list's monitor, so
 * replay and live delivery never interleave. After a finish or an error it tells the owning
 * manager, which drops the task from its maps. onPreDownload is called by the manager, not by
 * NoHttp, before the request is queued.
 */
package com.luojilab.netsupport.downloader.impl.nohttp;

import com.luojilab.netsupport.downloader.impl.nohttp.downloadlistener.DownloadListenerListHelper;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;

import java.io.File;

public class NoHttpDownloadListener implements DownloadListener{
    private NohttpDownloadManagerImpl downloadManger;
    /**
     * Replay state for late listeners; its runnables read the target listener from this object at
     * run time, so the target must be set before doNotify.
     */
    private ListenerLastNotify listenerLastNotify=new ListenerLastNotify();
    public NoHttpDownloadListener(NohttpDownloadManagerImpl nohttpDownloadManager) {
        downloadManger =nohttpDownloadManager;
    }

    private static class ListenerLastNotify{
        public com.luojilab.netsupport.downloader.impl.nohttp.downloadlistener.DownloadListener beNotifyDownloadListener;
        public Runnable onStartRunnable;
        public Runnable onProgressRunnable;
        public Runnable onFinishRunnable;
        public Runnable onCancleRunnable;
        public Runnable onDownloadErrorRunnable;
        /**
         * Replays in the fixed order start, progress, finish, cancel, error and skips kinds not
         * yet seen; with no target set, nothing runs.
         */
        public void doNotify(){
            if (beNotifyDownloadListener!=null){
                if (onStartRunnable!=null)
                    onStartRunnable.run();
                if (onProgressRunnable!=null)
                    onProgressRunnable.run();
                if (onFinishRunnable!=null)
                    onFinishRunnable.run();
                if (onCancleRunnable!=null)
                    onCancleRunnable.run();
                if (onDownloadErrorRunnable!=null)
                    onDownloadErrorRunnable.run();
            }
        }
        public void clearAllRunnable(){
            onStartRunnable=null;
            onProgressRunnable=null;
            onFinishRunnable=null;
            onCancleRunnable=null;
            onDownloadErrorRunnable=null;
        }
    }

    private DownloadListenerListHelper downloadListenerListHelper = new DownloadListenerListHelper();
    /**
     * Empties the listener list but keeps the replay state, so a listener added later still gets
     * the last events.
     */
    public void release(){
        synchronized (downloadListenerListHelper){
            downloadListenerListHelper.clearListner();
        }
    }
    public void addListener(com.luojilab.netsupport.downloader.impl.nohttp.downloadlistener.DownloadListener listener){
        synchronized (downloadListenerListHelper){
            // Replay comes before registration, so the new listener sees past events once and then
            // live ones; both steps run under the same lock, so no event lands in between.
            notifOnce(listener);
            downloadListenerListHelper.addListener(listener);
        }
    }

    private void notifOnce(com.luojilab.netsupport.downloader.impl.nohttp.downloadlistener.DownloadListener beNotifyDownloadListener) {
        listenerLastNotify.beNotifyDownloadListener =beNotifyDownloadListener;
        listenerLastNotify.doNotify();
    }

    public void removeListener(com.luojilab.netsupport.downloader.impl.nohttp.downloadlistener.DownloadListener listener){
        synchronized (downloadListenerListHelper){
            downloadListenerListHelper.removeListener(listener);
        }
    }

    /**
     * 下载开始。
     *
     * @param taskId 标示。
     */
    public void onPreDownload(final long taskId) {
        synchronized (downloadListenerListHelper){
            // Clearing first drops any progress, finish, cancel or error kept from an earlier run,
            // so a restarted task replays only what happened since this start.
            listenerLastNotify.clearAllRunnable();
            listenerLastNotify.onStartRunnable=new Runnable() {
                @Override
                public void run() {
                    listenerLastNotify.beNotifyDownloadListener.onDownloadStart(taskId);
                }
            };
            downloadListenerListHelper.iteratorStart();
            while(downloadListenerListHelper.iteratorHasNext()){
                downloadListenerListHelper.iteratorNext().onDownloadStart(taskId);
            }
            downloadListenerListHelper.iteratorFinish();
        }

    }

    /**
     * Total size reported to listeners; it stays 100 until NoHttp's onStart passes the real count.
     */
    private long totalFileLength=100;
    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        synchronized (downloadListenerListHelper){
            totalFileLength=allCount;

        }

    }

    /**
     * 下载进度的回调。
     *
     * @param what       标示。
     * @param progress   进度。
     * @param fileCount  已下载的文件大小。
     * @param speed      当前下载的网速。
     */
    @Override
    public void onProgress(final int what, final int progress, final long fileCount, final long speed) {
        synchronized (downloadListenerListHelper){
            listenerLastNotify.onProgressRunnable=new Runnable() {
                @Override
                public void run() {
                    // The field is read when the replay runs, so a late listener gets the total
                    // current at that moment. Only the latest progress is kept, because each call
                    // replaces the previous runnable.
                    listenerLastNotify.beNotifyDownloadListener.onDownloading(what, progress, fileCount, totalFileLength);
                }
            };
            downloadListenerListHelper.iteratorStart();
            while(downloadListenerListHelper.iteratorHasNext()){
                downloadListenerListHelper.iteratorNext().onDownloading(what, progress, fileCount, totalFileLength);
            }
            downloadListenerListHelper.iteratorFinish();
        }
    }

    /**
     * 下载完成。
     *
     * @param what     标示。
     * @param filePath 下载成功后文件在本地的路径。
     */
    @Override
    public void onFinish(final int what, final String filePath) {
        synchronized (downloadListenerListHelper){
            // The finished path is wrapped once, and the same File goes to the live listeners and
            // to the replay.
            final File file=new File(filePath);
            listenerLastNotify.onFinishRunnable=new Runnable() {
                @Override
                public void run() {
                    listenerLastNotify.beNotifyDownloadListener.onDownloadFinish(what, file);
                }
            };
            downloadListenerListHelper.iteratorStart();
            while(downloadListenerListHelper.iteratorHasNext()){
                downloadListenerListHelper.iteratorNext().onDownloadFinish(what, file);
            }
            downloadListenerListHelper.iteratorFinish();
        }
        // After the listeners are notified, the manager drops this task and deletes its stored
        // record. Its lock is taken after this listener's lock is let go, as the manager's own
        // calls take the two in the other order.
        downloadManger.removeListenerByDownloadFinished(what);
    }

    /**
     * 下载被取消。
     *
     * @param what 标示。
     */
    @Override
    public void onCancel(final int what) {
        // Cancel does not call back into the manager; stopDownload has already removed the task
        // from its maps before it cancels.
        synchronized (downloadListenerListHelper){
            listenerLastNotify.onCancleRunnable=new Runnable() {
                @Override
                public void run() {
                    listenerLastNotify.beNotifyDownloadListener.onDownloadStopped(what);
                }
            };
            downloadListenerListHelper.iteratorStart();
            while(downloadListenerListHelper.iteratorHasNext()){
                downloadListenerListHelper.iteratorNext().onDownloadStopped(what);
            }
            downloadListenerListHelper.iteratorFinish();
        }
    }

    /**
     * 下载出现错误。
     *
     * @param what      标示。
     * @param exception 异常。
     */
    @Override
    public void onDownloadError(final int what, final Exception exception) {
        synchronized (downloadListenerListHelper){
            listenerLastNotify.onDownloadErrorRunnable=new Runnable() {
                @Override
                public void run() {
                    listenerLastNotify.beNotifyDownloadListener.onDownloadError(what, exception);
                }
            };
            downloadListenerListHelper.iteratorStart();
            while(downloadListenerListHelper.iteratorHasNext()){
                downloadListenerListHelper.iteratorNext().onDownloadError(what, exception);
            }
            downloadListenerListHelper.iteratorFinish();
        }
        // Error removes the task from the manager's maps but, unlike finish, keeps its stored
        // record, so recoveryStartDownload can rebuild the request from it. The call sits outside
        // the lock, as it does in onFinish.
        downloadManger.removeListenerByDownloadError(what);
    }
}

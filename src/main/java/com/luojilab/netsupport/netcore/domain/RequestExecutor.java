/*
 * Runs network requests on a thread pool, but requests that share a URL path and flat parameters
 * run one at a time. submitRequest queues a RequestRunnable in the RequestRunnableRecord for its
 * key and starts it if nothing with that key is active. Each runnable, when it ends, removes its
 * future record and starts the next runnable for its key. Running tasks are tracked by request id
 * so the cancel methods can mark a request canceled, cancel its call and interrupt its future.
 * Every method that touches the two HashMaps is synchronized on the executor, including the calls
 * made from pool threads.
 */
package com.luojilab.netsupport.netcore.domain;

import android.net.Uri;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.luojilab.baselibrary.utils.DDLogger;
import com.luojilab.baselibrary.utils.MD5Util;
import com.luojilab.netsupport.netcore.domain.executor.RequestFutureRecord;
import com.luojilab.netsupport.netcore.domain.executor.RequestRunnableRecord;
import com.luojilab.netsupport.netcore.domain.request.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestExecutor extends ThreadPoolExecutor {

    /**
     * Maps the path-and-parameter key to the queue of waiting runnables and the one active
     * runnable for that key.
     */
    private Map<String, RequestRunnableRecord> mRequestRunnableRecords = new HashMap<>();
    /**
     * Maps request id to the futures that were started and have not yet finished; it holds a list
     * because several requests may share one id.
     */
    private Map<String, List<RequestFutureRecord>> mRequestFutureRecords = new HashMap<>();

    /**
     * With no core threads, no upper limit and a SynchronousQueue, each submitted task either
     * takes an idle thread or gets a new one, and threads idle for 60 seconds end. Queuing comes
     * only from the per-key records.
     */
    RequestExecutor() {
        super(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new MyThreadFactory());
    }

    // requests with the same path and parameters share one record and run one after another
    private String getRequestRunnableRecordKey(Request request) {
        String url = request.getRequestUrl();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String query = request.getFlatParameters();
        return MD5Util.makeMD5(path + "?" + query);
    }

    public synchronized void submitRequest(Request request) {
        Preconditions.checkNotNull(request);
        Preconditions.checkArgument(!TextUtils.isEmpty(request.getRequestId()), "request id 不能为空");

        String recordKey = getRequestRunnableRecordKey(request);
        RequestRunnableRecord record = mRequestRunnableRecords.get(recordKey);

        if (record == null) {
            record = new RequestRunnableRecord();
            mRequestRunnableRecords.put(recordKey, record);
        }

        // When something with this key is already active, the new runnable waits; the active
        // runnable's finally block starts it later.
        record.offerRequestRunnable(new RequestRunnable(request));

        if (record.active == null) {
            scheduleNextRequestRunnable(recordKey);
        }
    }

    @Deprecated
    public synchronized void cancelRequest(String requestId) {
        Preconditions.checkArgument(!TextUtils.isEmpty(requestId), "试图取消的request id非法,requestId:" + requestId);

        // The whole call holds the executor lock. A worker interrupted here cannot advance its
        // queue until the queued copies below are removed, so none of them is started.
        cancelRunningRequest(requestId);
        cancelEnqueuedRequest(requestId);

    }

    private synchronized void cancelEnqueuedRequest(String requestId) {
        // Iterates over a copy because entries are removed from the map inside the loop; removing
        // them while iterating the live entry set would throw ConcurrentModificationException.
        HashSet<Map.Entry<String, RequestRunnableRecord>> entries = new HashSet<>(mRequestRunnableRecords.entrySet());
        for (Map.Entry<String, RequestRunnableRecord> entry : entries) {
            String key = entry.getKey();
            int remainedCount = entry.getValue().removeEnqueuedRequestRunnable(requestId);
            if (remainedCount == 0) {
                mRequestRunnableRecords.remove(key);
            }
        }
    }

    private synchronized void cancelRunningRequest(String requestId) {
        // Every started request with this id is canceled, not just one; the list is then emptied
        // but left in the map.
        List<RequestFutureRecord> records = mRequestFutureRecords.get(requestId);

        if (records == null) {
            return;
        }

        for (RequestFutureRecord record : records) {
            Request requestToCancel = record.request;

            if (requestToCancel != null) {
                requestToCancel.setCanceled(true);
                requestToCancel.getCall().cancel();//cancel ok call
            }

            Future future = record.future;

            // cancel(true) interrupts the worker thread if the task is running; a task not yet
            // started will skip its runnable.
            if (!future.isDone() && !future.isCancelled()) {
                future.cancel(true);//cancel running request
            }
        }
        records.clear();
    }

    public synchronized void cancelRequest(Request request) {
        Preconditions.checkNotNull(request);

        cancelRunningRequest(request);
        cancelEnqueuedRequest(request);

    }

    /**
     * The queues are cleared first, so when interrupted workers later call
     * scheduleNextRequestRunnable they find no record and start nothing.
     */
    public synchronized void cancelAllRequest() {
        cancelAllEnqueuedRequest();
        cancelAllRunningRequest();
    }

    private synchronized void cancelEnqueuedRequest(Request request) {
        String recordKey = getRequestRunnableRecordKey(request);
        RequestRunnableRecord record = mRequestRunnableRecords.get(recordKey);

        if (record == null) {
            return;
        }

        int remainedCount = record.removeEnqueuedRequestRunnable(request);

        if (remainedCount == 0) {
            mRequestRunnableRecords.remove(recordKey);
        }
    }

    /**
     * Matches by identity, so only this exact Request object is canceled even when others share
     * its request id.
     */
    private synchronized void cancelRunningRequest(Request request) {
        String requestId = request.getRequestId();
        List<RequestFutureRecord> records = mRequestFutureRecords.get(requestId);

        if (records == null) {
            return;
        }

        for (RequestFutureRecord record : records) {
            Request requestToCancel = record.request;
            if (requestToCancel == request) {
                requestToCancel.setCanceled(true);
                requestToCancel.getCall().cancel();//cancel ok call

                Future future = record.future;
                if (!future.isCancelled() && !future.isDone()) {
                    future.cancel(true);//cancel running request
                }
                // The break right after the removal stops the for-each loop before its iterator
                // runs over the changed list.
                records.remove(record);
                break;
            }
        }

        if (records.isEmpty()) {
            mRequestFutureRecords.remove(requestId);
        }
    }

    private synchronized void cancelAllEnqueuedRequest() {
        mRequestRunnableRecords.clear();
    }

    private synchronized void cancelAllRunningRequest() {
        for (List<RequestFutureRecord> futureList : mRequestFutureRecords.values()) {
            if (futureList == null) {
                continue;
            }

            for (RequestFutureRecord record : futureList) {
                Request requestToCancel = record.request;

                requestToCancel.setCanceled(true);
                requestToCancel.getCall().cancel();//cancel ok call

                Future future = record.future;

                if (!future.isCancelled() && !future.isDone()) {
                    future.cancel(true);//cancel running request
                }
            }
        }
        mRequestFutureRecords.clear();
    }

    /**
     * Called from the worker's finally block. It removes the match nearest the end, by identity,
     * and drops the id's entry once its list is empty.
     */
    private synchronized void removeRequestFutureRecord(Request request) {
        String requestId = request.getRequestId();
        List<RequestFutureRecord> futureList = mRequestFutureRecords.get(requestId);

        if (futureList == null) {
            return;
        }

        for (int i = futureList.size() - 1; i >= 0; i--) {
            RequestFutureRecord request_future = futureList.get(i);
            if (request_future.request == request) {
                futureList.remove(i);
                break;
            }
        }

        if (futureList.isEmpty()) {
            mRequestFutureRecords.remove(requestId);
        }
    }

    /**
     * Polls the next runnable for the key and makes it active. It wraps it in a FutureTask,
     * records that task under the request id and hands it to the pool. When the queue is empty,
     * active becomes null and the record is removed, so the next submit with this key starts at
     * once.
     */
    private synchronized void scheduleNextRequestRunnable(String requestRunnableRecordKey) {
        RequestRunnableRecord record = mRequestRunnableRecords.get(requestRunnableRecordKey);

        if (record == null) {
            return;
        }

        record.active = record.pollRequestRunnable();
        if (record.active != null) {
            Request request = record.active.request;
            String requestId = request.getRequestId();
            List<RequestFutureRecord> futureList = mRequestFutureRecords.get(requestId);
            if (futureList == null) {
                futureList = new ArrayList<>();
                mRequestFutureRecords.put(requestId, futureList);
            }
            final RequestRunnable runnable = record.active;
            RunnableFuture future = new FutureTask<Void>(runnable, null) {
                @Override
                public void run() {
                    super.run();
                    // A task cancelled before it started never ran the runnable, whose finally
                    // advances the queue, so the queue is advanced here.
                    if (!runnable.started) {
                        runnable.scheduleNext();
                    }
                }
            };
            futureList.add(new RequestFutureRecord(future, request));
            execute(future);
        }

        if (record.active == null) {
            mRequestRunnableRecords.remove(requestRunnableRecordKey);
        }
    }

    /**
     * Counts both queued runnables with this id across every key and started tasks that have not
     * yet finished.
     */
    public synchronized int getRunningRequestCount(String requestId) {
        Preconditions.checkNotNull(requestId);
        int count = 0;
        for (RequestRunnableRecord record : mRequestRunnableRecords.values()) {
            count += record.countEnqueuedRequestRunnable(requestId);
        }

        List<RequestFutureRecord> futureList = mRequestFutureRecords.get(requestId);

        if (futureList != null) {
            count += futureList.size();
        }

        return count;
    }

    /**
     * Runs one request; its finally block always clears the future record and starts the next
     * runnable for the same key, even after an exception.
     */
    public class RequestRunnable implements Runnable {
        Request request;
        boolean started;

        RequestRunnable(Request request) {
            this.request = request;
        }

        public Request getRequest() {
            return request;
        }

        @Override
        public void run() {
            // Set before perform so the FutureTask wrapper, which runs on the same thread, can
            // tell that this runnable ran and its finally block already advanced the queue.
            started = true;
            try {
                request.perform();
            } catch (Exception e) {
                DDLogger.e(e, "runnable crash！！！");
            } finally {
                removeRequestFutureRecord(request);
                scheduleNext();
            }
        }

        private void scheduleNext() {
            String recordKey = getRequestRunnableRecordKey(request);
            scheduleNextRequestRunnable(recordKey);
        }
    }

    /**
     * Builds non-daemon threads named pool-N-thread-M, where N counts factories and M counts
     * threads in this factory. Each thread gets priority 2, below the normal priority of 5, and a
     * stack size of 0, which leaves the platform default.
     */
    static class MyThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        MyThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "pool-" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != 2) {
                t.setPriority(2);
            }
            return t;
        }
    }
}

/*
 * Keeps a first-in-first-out queue of RequestRunnable objects waiting to run, plus a slot for the
 * one that is active. Runnables are added at the tail and polled from the head. Queued entries are
 * removed or counted either by request id, where every match counts, or by request identity, where
 * only one entry goes. Both removal methods return how many entries are left, so a caller can tell
 * when the queue has emptied.
 */
package com.luojilab.netsupport.netcore.domain.executor;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.netcore.domain.RequestExecutor.RequestRunnable;
import com.luojilab.netsupport.netcore.domain.request.Request;

import java.util.ArrayList;
import java.util.List;

public class RequestRunnableRecord {
    /**
     * Volatile, so a write from one thread is seen by others; no method here reads or writes it.
     */
    public volatile RequestRunnable active;
//    Runnable下的子类 ，Request 集合
    private List<RequestRunnable> mRequestRunnables = new ArrayList<>();


    public RequestRunnable pollRequestRunnable() {
        // Returns null on an empty queue instead of throwing.
        return mRequestRunnables.size() > 0 ? mRequestRunnables.remove(0) : null;
    }

    public void offerRequestRunnable(RequestRunnable runnable) {
        Preconditions.checkNotNull(runnable);
        mRequestRunnables.add(runnable);
    }

    public int removeEnqueuedRequestRunnable(String requestId) {
        Preconditions.checkNotNull(requestId);
        // Walks from the end so removing index i does not shift entries still to be visited; every
        // entry whose id equals requestId is removed.
        for (int i = mRequestRunnables.size() - 1; i >= 0; i--) {
            RequestRunnable runnable = mRequestRunnables.get(i);
            String tempKey = runnable.getRequest().getRequestId();
            if (requestId.equals(tempKey)) {
                mRequestRunnables.remove(i);
            }
        }
        return mRequestRunnables.size();
    }

    public int removeEnqueuedRequestRunnable(Request request) {
        Preconditions.checkNotNull(request);
        for (int i = mRequestRunnables.size() - 1; i >= 0; i--) {
            RequestRunnable runnable = mRequestRunnables.get(i);
            Request tempRequest = runnable.getRequest();
            // Compares by reference and stops at the first hit from the tail, so a request queued
            // twice loses only its last copy.
            if (tempRequest == request) {
                mRequestRunnables.remove(i);
                break;
            }
        }

        return mRequestRunnables.size();
    }

    public int countEnqueuedRequestRunnable(String requestId) {
        Preconditions.checkNotNull(requestId);

        int count = 0;

        for (int i = mRequestRunnables.size() - 1; i >= 0; i--) {
            RequestRunnable runnable = mRequestRunnables.get(i);
            String tempId = runnable.getRequest().getRequestId();
            if (requestId.equals(tempId)) {
                count++;
            }
        }

        return count;
    }
}

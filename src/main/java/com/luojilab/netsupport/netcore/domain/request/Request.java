package com.luojilab.netsupport.netcore.domain.request;

import com.google.gson.JsonElement;
import com.luojilab.netsupport.netcore.domain.CustomResponseCallback;

import java.util.concurrent.atomic.AtomicLong;

import retrofit2.Call;

/**
 * One API call: its ids, tag, state flags and, once answered, its result. {@link #perform()} runs
 * it on the calling thread; RequestManager runs it on its executor.
 *
 * @param <T> the type of {@link #getResult()}: the data class, or an array of it
 */
public abstract class Request<T> {
    private static final AtomicLong sInternalIdSeed = new AtomicLong();

    private final String mInternalId = "netcore_request_" + sInternalIdSeed.incrementAndGet();
    private String mRequestId;
    private Object mTag;
    private volatile T mResult;
    private volatile boolean mCanceled;
    private volatile boolean mDone;
    private CustomResponseCallback mCustomResponseCallback;

    /**
     * Unique for each request object, unlike the request id, which many requests can share.
     */
    public String getInternalId() {
        return mInternalId;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public T getResult() {
        return mResult;
    }

    protected void setResult(T result) {
        mResult = result;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void setCanceled(boolean canceled) {
        mCanceled = canceled;
    }

    /**
     * True once the last answer for this request (data, error or cancel) has been given.
     */
    public boolean isDone() {
        return mDone;
    }

    protected void setDone(boolean done) {
        mDone = done;
    }

    public CustomResponseCallback getCustomResponseCallback() {
        return mCustomResponseCallback;
    }

    /**
     * The callback is told on the thread that performs the request, before the responders.
     */
    public void setCustomResponseCallback(CustomResponseCallback customResponseCallback) {
        mCustomResponseCallback = customResponseCallback;
    }

    public abstract String getRequestUrl();

    /**
     * Query and body parameters flattened in the order they were added.
     */
    public abstract String getFlatParameters();

    /**
     * The transport call of this request, made on first use.
     */
    public abstract Call<JsonElement> getCall();

    /**
     * The id under which this request's result is cached.
     */
    public abstract String getCacheId();

    /**
     * Runs the request to its end on the calling thread.
     */
    public abstract void perform();
}

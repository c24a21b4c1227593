/*
 * Watches a LiveData stream of request statuses and sends each one to a hook for its concrete
 * subtype: loading, network error, response or canceled. Every hook does nothing by default, so
 * subclasses override only the ones they need. When a status reports that its request is done, the
 * observer removes itself from the LiveData it was built with. The status that triggered the
 * removal is still dispatched afterwards.
 */
package com.luojilab.common.request;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class RequestObserver implements Observer<RequestStatus> {
    private LiveData<RequestStatus> mLiveData;

    public RequestObserver(LiveData<RequestStatus> liveData) {
        mLiveData = liveData;
    }

    @Override
    public final void onChanged(RequestStatus requestStatus) {
        // The observer is removed before dispatch, so the final status still reaches its hook. A
        // null status skips both the removal and every hook.
        if (requestStatus != null && requestStatus.request.isDone()) {
            cancelObserver();
        }

        if (requestStatus instanceof StatusLoading) {
            onPreNet((StatusLoading) requestStatus);
        } else if (requestStatus instanceof StatusNetError) {
            onNetError((StatusNetError) requestStatus);
        } else if (requestStatus instanceof StatusResponse) {
            onResponse((StatusResponse) requestStatus);
        } else if (requestStatus instanceof StatusCanceled) {
            onCanceled((StatusCanceled) requestStatus);
        }
    }

    public void onPreNet(StatusLoading statusLoading) {
    }

    public void onNetError(StatusNetError statusNetError) {
    }

    public void onResponse(StatusResponse statusResponse) {
    }

    public void onCanceled(StatusCanceled canceled) {
    }

    public void cancelObserver() {
        mLiveData.removeObserver(this);
    }
}

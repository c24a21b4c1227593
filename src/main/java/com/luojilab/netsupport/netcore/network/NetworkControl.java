package com.luojilab.netsupport.netcore.network;

import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.netcore.domain.RequestManager;
import com.luojilab.netsupport.netcore.domain.eventbus.EventPreNetRequest;
import com.luojilab.netsupport.netcore.domain.eventbus.EventRequestCanceled;
import com.luojilab.netsupport.netcore.domain.eventbus.EventRequestError;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.domain.request.controller.RequestControllable;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The requests of one owner (a screen, a view model, a dialog). Their steps reach the registered
 * listeners on the main thread; {@link #cancelRequest()} cancels those still running and stops
 * their answers.
 */
public class NetworkControl implements RequestControllable {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<NetworkControlListener> mListeners = new CopyOnWriteArrayList<>();
    private final Set<Request> mRequests = ConcurrentHashMap.newKeySet();

    private NetworkControl() {
    }

    public static NetworkControl create() {
        return new NetworkControl();
    }

    public void registerControlListener(NetworkControlListener listener) {
        Preconditions.checkNotNull(listener);
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterControlListener(NetworkControlListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void enqueueRequest(Request request) {
        Preconditions.checkNotNull(request);
        mRequests.add(request);
        RequestManager.getInstance().enqueueRequest(request, this);
    }

    @Override
    public void cancelRequest() {
        for (Request request : mRequests) {
            RequestManager.getInstance().cancelRequest(request);
        }
        mRequests.clear();
    }

    private void post(final Request request, final Runnable runnable) {
        if (request.isDone()) {
            mRequests.remove(request);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Answers that were on their way when the request was canceled are dropped.
                if (request.isCanceled()) {
                    return;
                }
                runnable.run();
            }
        });
    }

    @Override
    public void onPreNetRequest(final EventPreNetRequest event) {
        post(event.mRequest, new Runnable() {
            @Override
            public void run() {
                for (NetworkControlListener listener : mListeners) {
                    listener.handlePreNetRequest(event.mRequest);
                }
            }
        });
    }

    @Override
    public void onRequestError(final EventRequestError event) {
        // Decided here, on the worker: an error a fallback answer follows (net else cache) leaves
        // the request not done, and goes no further.
        if (!event.mRequest.isDone()) {
            return;
        }
        post(event.mRequest, new Runnable() {
            @Override
            public void run() {
                for (NetworkControlListener listener : mListeners) {
                    listener.handleNetRequestError(event.mRequest, event.mErrorInfo);
                }
            }
        });
    }

    @Override
    public void onRequestCanceled(final EventRequestCanceled event) {
        mRequests.remove(event.mRequest);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (NetworkControlListener listener : mListeners) {
                    if (listener instanceof RequestCancelListener) {
                        ((RequestCancelListener) listener).handleRequestCanceled(event.mRequest);
                    }
                }
            }
        });
    }

    @Override
    public void onReceiveResponse(final EventResponse event) {
        post(event.mRequest, new Runnable() {
            @Override
            public void run() {
                for (NetworkControlListener listener : mListeners) {
                    listener.handleReceivedResponse(event);
                }
            }
        });
    }
}

package com.luojilab.netsupport.netcore.domain.request.controller;

import com.luojilab.netsupport.netcore.domain.RequestRespondable;
import com.luojilab.netsupport.netcore.domain.request.Request;

/**
 * Provides methods to enqueue or cancel a request.
 */
public interface RequestControllable extends RequestRespondable {

    /**
     * Extends RequestRespondable, so every controller must also implement its response methods.
     */
    void enqueueRequest(Request request);

    void cancelRequest();

}

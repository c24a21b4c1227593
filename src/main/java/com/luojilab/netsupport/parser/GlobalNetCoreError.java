/*
 * Wraps an EventRequestError in a public field; the no-argument constructor leaves it null.
 */
package com.luojilab.netsupport.parser;

import com.luojilab.netsupport.netcore.domain.eventbus.EventRequestError;

public class GlobalNetCoreError {
    public GlobalNetCoreError(EventRequestError error) {
        this.error = error;
    }

    public GlobalNetCoreError() {

    }

    public EventRequestError error;

}

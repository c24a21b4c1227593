/*
 * Tells whether the delivered data came from the cache or from the network.
 */
package com.luojilab.netsupport.netcore.domain;

public enum DataFrom {
    CACHE, NET
}

/*
 * A single method that takes a URL string and returns a replacement URL string.
 */
package com.luojilab.netsupport.netcore.domain;

public interface DomainSwapper {
    String swapDomain(String url);
}

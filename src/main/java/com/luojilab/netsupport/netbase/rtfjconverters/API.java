package com.luojilab.netsupport.netbase.rtfjconverters;

/**
 * Marks the legacy request façades built on APIBaseService.
 */
public interface API {
}

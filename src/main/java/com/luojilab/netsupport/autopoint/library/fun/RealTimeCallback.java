package com.luojilab.netsupport.autopoint.library.fun;

/**
 * Supplies the app's corrected clock for page-stay times; without it the system clock is used.
 */
public interface RealTimeCallback {

    long getRealMilliseconds();

}

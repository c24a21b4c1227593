/*
 * Result codes: SERVER_SUCCESS is zero, and the error codes sit in the 700, 800 and 900 ranges so
 * they stay apart from it.
 */
package com.luojilab.netsupport.netcore.datasource.retrofit;

public interface StatusCode {
    int SERVER_SUCCESS = 0;

    // -- 错误码 --
    /**
     * 无网络 - 00 - none
     */
    int NET_NONE = 800;
    /**
     * 网络不好 - 00 - error
     */
    int NET_ERROR = 900;
    /**
     * 网络连接超时
     */
    int NET_TIMEOUT = 700;
    /**
     * 网络不可用
     */
    int NET_UNKNOWN_HOST = 701;
    /**
     * 网络连接错误
     */
    int NET_CONNECT_ERROR = 702;
    /**
     * 返回数据解析失败
     */
    int NET_DATA_ERROR = 940;
    int DATA_LOAD_FAILED = 944;
    // -- end --
}

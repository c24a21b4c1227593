package com.luojilab.utils.router;

/**
 * @description： 点击扫描标签的功能
 */

public interface CaptureActionListener {
    /**
     * Only the failure callback carries a message; result and reset take none.
     */
    void scanFail(String msg);     //扫描失败
    void scanResult();        //扫描的结果
    void scanReset();               //重新扫描
}

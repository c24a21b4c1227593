// Stand-in for the X5 WebView SDK (Tencent TBS), which can't be had here. No X5 core is ever
// downloaded or installed, so nothing calls these.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int result);

    void onInstallFinish(int result);

    void onDownloadProgress(int progress);
}

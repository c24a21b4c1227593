// Stand-in for the X5 WebView SDK (Tencent TBS), which can't be had here. The X5 core is never
// loaded, so WebView.getX5WebViewExtension() answers null as with the system kernel.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
    void scrollTo(int x, int y);
}

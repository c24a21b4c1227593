/*
 * Keeps a list of download listeners with no duplicates, and lets callers walk it while listeners
 * are still being added or removed. A walk is iteratorStart, then iteratorNext while
 * iteratorHasNext is true, then iteratorFinish. Each returned listener moves to a holding list, so
 * a removal during the walk reaches it in either list. A listener added mid-walk is appended to
 * the main list and is visited in the same walk. iteratorFinish moves visited listeners back; for
 * [A,B,C] the order is again A,B,C.
 */
package com.luojilab.netsupport.downloader.impl.nohttp.downloadlistener;

import java.util.ArrayList;
import java.util.List;

public class DownloadListenerListHelper {
    private List<DownloadListener> downloadListeners = new ArrayList<>();
    /**
     * Holds the listeners already returned by iteratorNext in the current walk; it is empty
     * outside a walk.
     */
    private List<DownloadListener> tmpDownloadListeners = new ArrayList<>();
    private boolean isIteratoring = false;
    public void removeListener(DownloadListener l) {
        downloadListeners.remove(l);
        tmpDownloadListeners.remove(l);
    }
    public void clearListner() {
        downloadListeners.clear();
        tmpDownloadListeners.clear();
    }
    public boolean addListener(DownloadListener downloadListener) {
        if (downloadListener == null) {
            return false;
        }
        // Checking both lists stops a listener visited mid-walk from being added again and then
        // appearing twice after iteratorFinish merges the lists.
        if (downloadListeners.contains(downloadListener) || tmpDownloadListeners.contains(downloadListener)) {
            return false;
        }
        return downloadListeners.add(downloadListener);
    }

    public void iteratorStart() {
        isIteratoring = true;
    }

    public boolean iteratorHasNext(){
        return !downloadListeners.isEmpty();
    }

    public DownloadListener iteratorNext() {
        // Throws IndexOutOfBoundsException if called while iteratorHasNext is false.
        DownloadListener downloadListener = downloadListeners.remove(0);
        tmpDownloadListeners.add(downloadListener);
        return downloadListener;
    }

    public void iteratorFinish() {
        downloadListeners.addAll(tmpDownloadListeners);
        tmpDownloadListeners.clear();
        isIteratoring = false;
    }
}
